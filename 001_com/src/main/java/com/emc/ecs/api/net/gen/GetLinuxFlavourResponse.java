/*
 * Carries a repeated list of flavour strings as field 1 and a required uname string as field 2,
 * serialized with protostuff through the shared SCHEMA. readExternal and writeExternal route Java
 * serialization through GraphIOUtil with the same schema. When decoding, mergeFrom appends every
 * field 1 string to the list and overwrites uname with each field 2 value. When encoding, writeTo
 * first emits the non-null flavours and then requires uname. The list stays null until something
 * is added, and the count and index accessors treat null as empty.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.dyuproject.protostuff.UninitializedMessageException;
import com.emc.ecs.api.net.Response;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GetLinuxFlavourResponse implements Response, Externalizable, Message<GetLinuxFlavourResponse>
{


    public static Schema<GetLinuxFlavourResponse> getSchema()
    {
        return SCHEMA;
    }

    public static GetLinuxFlavourResponse getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared by all callers of getDefaultInstance; its uname is null, so it cannot be written
     * until uname is set.
     */
    static final GetLinuxFlavourResponse DEFAULT_INSTANCE = new GetLinuxFlavourResponse();

    /**
     * Null until the first add, set or decode, so getFlavoursList can return null.
     */
    List<String> flavours;
    String uname;

    public GetLinuxFlavourResponse()
    {
        
    }

    /**
     * Sets only uname, the one required field; flavours stay null.
     */
    public GetLinuxFlavourResponse(
        String uname
    )
    {
        this.uname = uname;
    }

    // getters and setters

    // flavours

    public List<String> getFlavoursList()
    {
        return flavours;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later edits to that list change
     * what is written.
     */
    public GetLinuxFlavourResponse setFlavoursList(List<String> flavours)
    {
        this.flavours = flavours;
        return this;
    }

    /**
     * Returns null for any index while the list is null; once a list exists, an index outside 0 to
     * size-1 throws from List.get.
     */
    public String getFlavours(int index)
    {
        return flavours == null ? null : flavours.get(index);
    }

    public int getFlavoursCount()
    {
        return flavours == null ? 0 : flavours.size();
    }

    /**
     * Creates the list on first use, so the first call on a fresh message turns a null list into a
     * one-element list.
     */
    public GetLinuxFlavourResponse addFlavours(String flavours)
    {
        if(this.flavours == null)
            this.flavours = new ArrayList<String>();
        this.flavours.add(flavours);
        return this;
    }

    // uname

    public String getUname()
    {
        return uname;
    }

    public GetLinuxFlavourResponse setUname(String uname)
    {
        this.uname = uname;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<GetLinuxFlavourResponse> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<GetLinuxFlavourResponse> SCHEMA = new GetLinuxFlavourResponseSchema();

    public static class GetLinuxFlavourResponseSchema implements Schema<GetLinuxFlavourResponse>
    {
        final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();

        public GetLinuxFlavourResponseSchema()
        {
            fieldMap.put("flavours", 1);
            fieldMap.put("uname", 2);
        }

        // schema methods

        public GetLinuxFlavourResponse newMessage()
        {
            return new GetLinuxFlavourResponse();
        }

        public Class<GetLinuxFlavourResponse> typeClass()
        {
            return GetLinuxFlavourResponse.class;
        }

        public String messageName()
        {
            return GetLinuxFlavourResponse.class.getSimpleName();
        }

        public String messageFullName()
        {
            return GetLinuxFlavourResponse.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }

        // hook called before a field value is replaced during a merge
        protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue)
        {
        }

        public boolean isInitialized(GetLinuxFlavourResponse message)
        {
            // Only uname is checked; a null or empty flavours list still passes.
            return true
                && message.uname != null
            ;
        }

        public void mergeFrom(Input input, final GetLinuxFlavourResponse message) throws IOException
        {
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        if(message.flavours == null)
                            message.flavours = new ArrayList<String>();
                        // Each occurrence of field 1 appends one string, so merging into a message
                        // that already has flavours extends the list rather than replacing it.
                        message.flavours.add(input.readString());
                        break;
                    case 2:
                    {
                        // uname holds a single value: the last field 2 seen wins, and onMerge
                        // receives the old and new values before the assignment.
                        String uname = input.readString();
                        onMerge(message, number, message.uname, uname);
                        message.uname = uname;
                        break;
                    }
                    default:
                        // Other numbers go to the input's unknown-field handling, so only fields 1
                        // and 2 are stored.
                        input.handleUnknownField(number, this);
                }   
            }
        }


        public void writeTo(Output output, GetLinuxFlavourResponse message) throws IOException
        {
            if(message.flavours != null)
            {
                for(String flavours : message.flavours)
                {
                    // Null entries are dropped, so ["a", null, "b"] goes out as two strings.
                    if(flavours != null)
                        output.writeString(1, flavours, true);
                }
            }


            // This check runs after the flavours have been written, so when uname is null the
            // output may already hold field 1 entries at the moment UninitializedMessageException
            // is thrown.
            if(message.uname == null)
                throw new UninitializedMessageException(message);
            output.writeString(2, message.uname, false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "flavours";
                case 2: return "uname";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }
    }
}
