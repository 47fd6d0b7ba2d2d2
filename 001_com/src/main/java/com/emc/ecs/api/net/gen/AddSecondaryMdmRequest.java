/*
 * Request message holding a list of secondary IP strings as repeated field 1 and an optional int32
 * secondaryPort as field 2. List entries build up through addSecondaryIP or through mergeFrom,
 * which appends one entry for each field-1 occurrence. writeTo emits each non-null list entry and
 * the port only when set, and isInitialized always returns true. Java serialization goes through
 * GraphIOUtil with the shared SCHEMA.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.emc.ecs.api.net.Request;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddSecondaryMdmRequest implements Request, Externalizable, Message<AddSecondaryMdmRequest>
{

    public static Schema<AddSecondaryMdmRequest> getSchema()
    {
        return SCHEMA;
    }

    public static AddSecondaryMdmRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    static final AddSecondaryMdmRequest DEFAULT_INSTANCE = new AddSecondaryMdmRequest();

    /**
     * Stays null until a list is set or the first entry is added; getters treat null as an empty
     * list for counting.
     */
    List<String> secondaryIP;
    Integer secondaryPort;

    public AddSecondaryMdmRequest()
    {
        
    }

    // getters and setters

    // secondaryIP

    public List<String> getSecondaryIPList()
    {
        return secondaryIP;
    }


    /**
     * Keeps the caller's list reference, so later changes to that list show up in this message and
     * in what it writes.
     */
    public AddSecondaryMdmRequest setSecondaryIPList(List<String> secondaryIP)
    {
        this.secondaryIP = secondaryIP;
        return this;
    }

    public String getSecondaryIP(int index)
    {
        // With no list, any index returns null; with a list, an index outside its size throws
        // IndexOutOfBoundsException from List.get.
        return secondaryIP == null ? null : secondaryIP.get(index);
    }

    public int getSecondaryIPCount()
    {
        return secondaryIP == null ? 0 : secondaryIP.size();
    }

    public AddSecondaryMdmRequest addSecondaryIP(String secondaryIP)
    {
        // The list is created on the first add, so addSecondaryIP("a") on a new request yields a
        // one-element ArrayList.
        if(this.secondaryIP == null)
            this.secondaryIP = new ArrayList<String>();
        this.secondaryIP.add(secondaryIP);
        return this;
    }

    // secondaryPort

    public Integer getSecondaryPort()
    {
        return secondaryPort;
    }


    public AddSecondaryMdmRequest setSecondaryPort(Integer secondaryPort)
    {
        this.secondaryPort = secondaryPort;
        return this;
    }

    // java serialization

    @Override
    public void readExternal(ObjectInput in) throws IOException
    {
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method
    public Schema<AddSecondaryMdmRequest> cachedSchema()
    {
        return SCHEMA;
    }

    /**
     * Single schema object for getSchema, cachedSchema and both Externalizable methods.
     */
    static final Schema<AddSecondaryMdmRequest> SCHEMA = new AddSecondaryMdmRequestSchema();

    // schema methods

    public static class AddSecondaryMdmRequestSchema implements Schema<AddSecondaryMdmRequest>
    {
        /**
         * Name-to-number table; "secondaryIP" and "secondaryPort" must keep the numbers used in
         * mergeFrom and writeTo.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

        public AddSecondaryMdmRequestSchema()
        {
            fieldMap.put("secondaryIP", 1);
            fieldMap.put("secondaryPort", 2);
        }

        public AddSecondaryMdmRequest newMessage()
        {
            return new AddSecondaryMdmRequest();
        }

        public Class<AddSecondaryMdmRequest> typeClass()
        {
            return AddSecondaryMdmRequest.class;
        }

        public String messageName()
        {
            return AddSecondaryMdmRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return AddSecondaryMdmRequest.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }

        /**
         * Called only for secondaryPort in mergeFrom; list entries are appended without it. The
         * body is empty.
         */
        protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue) 
        {

        }

        public boolean isInitialized(AddSecondaryMdmRequest message)
        {
            // Neither field is required, so even a request with no IPs and no port counts as
            // initialized.
            return true;
        }

        public void mergeFrom(Input input, AddSecondaryMdmRequest message) throws IOException
        {
            // Reads until field number 0; field 1 may appear many times and field 2 is overwritten
            // by its last occurrence.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        {
                            if(message.secondaryIP == null)
                                message.secondaryIP = new ArrayList<String>();
                            // Appends after any entries already present, so merging a stream with
                            // "a", "b" into a request holding "x" gives ["x", "a", "b"].
                            message.secondaryIP.add(input.readString());
                        }
                        break;
                    case 2:
                        {
                            Integer secondaryPort = input.readInt32();
                            onMerge(message, number, message.secondaryPort, secondaryPort);
                            message.secondaryPort = secondaryPort;
                        }
                        break;
                    default:
                        // Field numbers other than 1 and 2 are handed to the input rather than
                        // ending the loop.
                        input.handleUnknownField(number, this);
                }   
            }
        }


        public void writeTo(Output output, AddSecondaryMdmRequest message) throws IOException
        {
            if(message.secondaryIP != null)
            {
                for(String secondaryIP : message.secondaryIP)
                {
                    // Null entries are skipped, so the list ["a", null, "b"] is written as two
                    // values and reads back as ["a", "b"].
                    if(secondaryIP != null)
                        output.writeString(1, secondaryIP, true);
                }
            }

            // Port is optional and is left out entirely when null.
            if(message.secondaryPort != null)
                 output.writeInt32(2, message.secondaryPort, false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "secondaryIP";
                case 2: return "secondaryPort";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Unknown names give 0, the value mergeFrom takes as the end of a message.
            return number == null ? 0 : number.intValue();
        }
    }


}
