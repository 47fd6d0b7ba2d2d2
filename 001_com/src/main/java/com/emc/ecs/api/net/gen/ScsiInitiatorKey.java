/*
 * Holds three optional identifying values for a SCSI initiator (a numeric id, a name and an iqn
 * string) and encodes them with protostuff. The nested ScsiInitiatorKeySchema does all of the
 * encoding. writeTo emits each non-null field under tags 1 to 3. mergeFrom reads tags until the
 * input reports 0, overwriting the fields it finds and leaving the others untouched. Java
 * serialization goes through the same schema, wrapped as a length-delimited graph encoding. The
 * two request classes embed this key as a nested object and encode it with its shared SCHEMA.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class ScsiInitiatorKey implements Externalizable, Message<ScsiInitiatorKey>
{

    public static Schema<ScsiInitiatorKey> getSchema()
    {
        return SCHEMA;
    }

    public static ScsiInitiatorKey getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Single instance returned by getDefaultInstance; it is built with the no-arg constructor, so
     * all three fields start out null.
     */
    static final ScsiInitiatorKey DEFAULT_INSTANCE = new ScsiInitiatorKey();

    /**
     * All fields are nullable boxes where null means absent; absent fields are skipped when
     * writing.
     */
    Long initiatorId;
    String initiatorName;
    String iqn;

    /**
     * Externalizable deserialization and the schema's newMessage both need this public no-arg
     * constructor.
     */
    public ScsiInitiatorKey()
    {
        
    }
    public Long getInitiatorId()
    {
        return initiatorId;
    }
    /**
     * Setters return this so calls chain, e.g. new
     * ScsiInitiatorKey().setInitiatorId(7L).setIqn(s).
     */
    public ScsiInitiatorKey setInitiatorId(Long initiatorId)
    {
        this.initiatorId = initiatorId;
        return this;
    }
    public String getInitiatorName()
    {
        return initiatorName;
    }
    public ScsiInitiatorKey setInitiatorName(String initiatorName)
    {
        this.initiatorName = initiatorName;
        return this;
    }
    public String getIqn()
    {
        return iqn;
    }
    public ScsiInitiatorKey setIqn(String iqn)
    {
        this.iqn = iqn;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges into this object rather than replacing it, so fields missing from the stream keep
        // their current values.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<ScsiInitiatorKey> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<ScsiInitiatorKey> SCHEMA = new ScsiInitiatorKeySchema();

    // schema impl

    public static class ScsiInitiatorKeySchema implements Schema<ScsiInitiatorKey>
    {
        /**
         * Name-to-tag lookup used by getFieldNumber; getFieldName covers the reverse direction
         * with a switch, so both must list the same pairs.
         */
        final java.util.HashMap<String,Integer> fieldMap = new java.util.HashMap<String,Integer>();

        public ScsiInitiatorKeySchema()
        {
            fieldMap.put("initiatorId", 1);
            fieldMap.put("initiatorName", 2);
            fieldMap.put("iqn", 3);
            
        }

        public ScsiInitiatorKey newMessage()
        {
            return new ScsiInitiatorKey();
        }

        public Class<ScsiInitiatorKey> typeClass()
        {
            return ScsiInitiatorKey.class;
        }

        public String messageName()
        {
            return ScsiInitiatorKey.class.getSimpleName();
        }

        public String messageFullName()
        {
            return ScsiInitiatorKey.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> cachedSchema)
        {
            return cachedSchema;
        }

        protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue)
        {
        }

        /**
         * Every field is optional, so any instance, even an empty one, is complete.
         */
        public boolean isInitialized(ScsiInitiatorKey message)
        {
            return true;
        }

        public void mergeFrom(Input input, ScsiInitiatorKey message) throws IOException
        {
            // readFieldNumber returns 0 at the end of the message, which ends the loop; a tag seen
            // twice overwrites the earlier value.
            for(int number; (number = input.readFieldNumber(this)) != 0;)
            {
                switch (number)
                {
                    case 0:
                        return;
                    case 1:
                        // The uint64 value is held in a signed Long, so wire values above
                        // Long.MAX_VALUE read back negative.
                        java.lang.Long initiatorId = input.readUInt64();
                        // onMerge is an empty hook; a subclass of this public schema can override
                        // it to see each old and new value before assignment.
                        onMerge(message, number, message.initiatorId, initiatorId);
                        message.initiatorId = initiatorId;
                        break;
                    case 2:
                        String initiatorName = input.readString();
                        onMerge(message, number, message.initiatorName, initiatorName);
                        message.initiatorName = initiatorName;
                        break;
                    case 3:
                        String iqn = input.readString();
                        onMerge(message, number, message.iqn, iqn);
                        message.iqn = iqn;
                        break;
                    default:
                        // Unknown tags are handed back to the input, so data carrying extra fields
                        // can still be read.
                        input.handleUnknownField(number, this);
                }   
            }
        }

        public void writeTo(Output output, ScsiInitiatorKey message) throws IOException
        {
            // Null fields are omitted, so an empty key writes no fields at all.
            if(message.initiatorId != null)
            {
                output.writeUInt64(1, message.initiatorId, false);
            }

            if(message.initiatorName != null)
            {
                output.writeString(2, message.initiatorName, false);
            }

            if(message.iqn != null)
            {
                output.writeString(3, message.iqn, false);
            }

            
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "initiatorId";
                case 2: return "initiatorName";
                case 3: return "iqn";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            Integer number = fieldMap.get(name);
            // Unknown names map to 0, which no field uses; e.g. "iqn" gives 3, but "IQN" gives 0
            // because the map lookup is case-sensitive.
            return number == null ? 0 : number.intValue();
        }
    }

}
