/*
 * Records a peer target's id together with a list of TgtConStatus entries, and converts it to and
 * from protostuff's tagged binary form. The id is a required unsigned 64-bit field 1; the list is
 * a repeated field 2, where each element is written as its own nested message. On reading, each
 * occurrence of field 2 appends one new element, building the list lazily. Java serialization and
 * the list helpers share the same fields, and both serialization paths go through the single
 * SCHEMA.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.dyuproject.protostuff.UninitializedMessageException;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;

public class TgtConInfo implements java.io.Externalizable, Message<TgtConInfo>
{

    public static Schema<TgtConInfo> getSchema()
    {
        return SCHEMA;
    }

    public static TgtConInfo getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared instance with a null id and no list, so writing it fails the peerTgtId check.
     */
    static final TgtConInfo DEFAULT_INSTANCE = new TgtConInfo();

    Long peerTgtId;
    /**
     * Stays null until the first element is added or a list is set; the count and index helpers
     * treat null as an empty list.
     */
    List<TgtConStatus> conStatus;

    public TgtConInfo()
    {
        
    }

    /**
     * Externalizable needs the public no-arg constructor above to create the object before
     * readExternal; this one only sets the required id.
     */
    public TgtConInfo(
        Long peerTgtId
    )
    {
        this.peerTgtId = peerTgtId;
    }

    // getters and setters

    public Long getPeerTgtId()
    {
        return peerTgtId;
    }


    public TgtConInfo setPeerTgtId(Long peerTgtId)
    {
        this.peerTgtId = peerTgtId;
        return this;
    }

    // conStatus

    public List<TgtConStatus> getConStatusList()
    {
        return conStatus;
    }


    /**
     * Stores the caller's list object itself, so later changes to that list show up here and in
     * what writeTo emits.
     */
    public TgtConInfo setConStatusList(List<TgtConStatus> conStatus)
    {
        this.conStatus = conStatus;
        return this;
    }

    public TgtConStatus getConStatus(int index)
    {
        // Returns null when no list exists; otherwise List.get applies, and an index outside 0 to
        // size minus 1 throws.
        return conStatus == null ? null : conStatus.get(index);
    }

    public int getConStatusCount()
    {
        return conStatus == null ? 0 : conStatus.size();
    }

    /**
     * Creates an ArrayList on first use; a null argument is accepted here, but writeTo skips null
     * elements.
     */
    public TgtConInfo addConStatus(TgtConStatus conStatus)
    {
        if(this.conStatus == null)
            this.conStatus = new ArrayList<TgtConStatus>();
        this.conStatus.add(conStatus);
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges one length-delimited message into this object, so elements read from the stream
        // are appended after any already in the list.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<TgtConInfo> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<TgtConInfo> SCHEMA = new TgtConInfoSchema();

    // schema details

    public static class TgtConInfoSchema implements Schema<TgtConInfo>
    {

        /**
         * Name-to-number lookup for getFieldNumber; it must match the case labels in mergeFrom,
         * writeTo and getFieldName.
         */
        final java.util.HashMap<String,Integer> fieldMap = new java.util.HashMap<String,Integer>();

        public TgtConInfoSchema()
        {
            fieldMap.put("peerTgtId", 1);
            fieldMap.put("conStatus", 2);
        }

        public TgtConInfo newMessage()
        {
            return new TgtConInfo();
        }

        public Class<TgtConInfo> typeClass()
        {
            return TgtConInfo.class;
        }

        public String messageName()
        {
            return TgtConInfo.class.getSimpleName();
        }

        public String messageFullName()
        {
            return TgtConInfo.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }

        protected <T> void onMerge(T owner, Object fieldValue, Object existingValue, Object newValue)
        {
        }


        public boolean isInitialized(TgtConInfo message)
        {
            // Only the id is checked; an empty or null list still counts as initialized.
            return
                message.peerTgtId != null;
        }

        public void mergeFrom(Input input, TgtConInfo message) throws IOException
        {
            // Reads tags until readFieldNumber returns 0 at the end of the message.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    
                    case 1:
                        {
                            // The unsigned 64-bit value is read into a Long, and the last field 1
                            // read replaces any earlier one.
                            Long $v = input.readUInt64();
                            onMerge(message, number, message.peerTgtId, $v);
                            message.peerTgtId = $v;
                        }
                        break;

                    case 2:
                        if(message.conStatus == null)
                            message.conStatus = new ArrayList<TgtConStatus>();
                        // Passing null makes mergeObject build a new TgtConStatus for each
                        // occurrence, so every field 2 becomes a separate list element rather than
                        // updating an existing one.
                        message.conStatus.add(input.mergeObject(null, TgtConStatus.getSchema()));
                        break;
                    
                    default:
                        // Numbers other than 1 and 2 go to the input to handle, and reading
                        // continues.
                        input.handleUnknownField(number, this);
                }   
            }
        }


        public void writeTo(Output output, TgtConInfo message) throws IOException
        {
            // The id check comes before any output, so a message without an id writes nothing.
            if(message.peerTgtId == null)
                throw new UninitializedMessageException(message);
            output.writeUInt64(1, message.peerTgtId, false);

            if(message.conStatus != null)
            {
                for(TgtConStatus conStatus : message.conStatus)
                {
                    // Null elements are skipped, so a list of a, null, b is written as two
                    // elements and reads back with size 2; true marks each write as part of a
                    // repeated field.
                    if(conStatus != null)
                        output.writeObject(2, conStatus, TgtConStatus.getSchema(), true);
                }
            }

        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "peerTgtId";
                case 2: return "conStatus";
                // Unknown numbers return null; getFieldNumber returns 0 for unknown names, the
                // same value that signals end of input.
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
