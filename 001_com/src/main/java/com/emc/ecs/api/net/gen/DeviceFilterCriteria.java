/*
 * Groups four optional keys (fdKey, spKey, tgtKey and tgtDevKey) and converts them to and from
 * protostuff binary form as nested messages. Unlike the other messages in this package, no field
 * is required. isInitialized always returns true, and writeTo simply omits null keys, so an empty
 * instance writes as an empty message. Each key is encoded with the schema returned by its own
 * class's getSchema. Java serialization goes through the shared SCHEMA as length-delimited graph
 * data.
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
import java.util.HashMap;

/**
 * Has only the implicit public no-argument constructor, which Externalizable and newMessage rely
 * on; keys are set through the chaining setters.
 */
public class DeviceFilterCriteria
implements Externalizable, Message<DeviceFilterCriteria>
{

    public static Schema<DeviceFilterCriteria> getSchema()
    {
        return SCHEMA;
    }

    public static DeviceFilterCriteria getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared instance with all four keys null; since none is required, it is a valid message and
     * writes as an empty one.
     */
    static final DeviceFilterCriteria DEFAULT_INSTANCE = new DeviceFilterCriteria();

    
    /**
     * Each key may stay null; a null key is left out of the encoded form and stays null after
     * decoding.
     */
    FDKey fdKey;
    
    SPKey spKey;
    
    TgtKey tgtKey;
    
    /**
     * The field's type is DevKey but its wire name is tgtDevKey, under number 4.
     */
    DevKey tgtDevKey;

    // getters and setters

    // fdKey

    public FDKey getFdKey()
    {
        return fdKey;
    }

    /**
     * Setters return this so several keys can be set in one chained expression.
     */
    public DeviceFilterCriteria setFdKey(FDKey fdKey)
    {
        this.fdKey = fdKey;
        return this;
    }

    // spKey

    public SPKey getSpKey()
    {
        return spKey;
    }

    public DeviceFilterCriteria setSpKey(SPKey spKey)
    {
        this.spKey = spKey;
        return this;
    }

    // tgtKey

    public TgtKey getTgtKey()
    {
        return tgtKey;
    }

    public DeviceFilterCriteria setTgtKey(TgtKey tgtKey)
    {
        this.tgtKey = tgtKey;
        return this;
    }

    // tgtDevKey

    public DevKey getTgtDevKey()
    {
        return tgtDevKey;
    }

    public DeviceFilterCriteria setTgtDevKey(DevKey tgtDevKey)
    {
        this.tgtDevKey = tgtDevKey;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges a length-delimited message into this object; keys absent from the stream keep
        // their current values.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<DeviceFilterCriteria> cachedSchema()
    {
        return SCHEMA;
    }

    /**
     * One schema instance serves all messages of this type; fieldMap is filled in its constructor
     * only.
     */
    static final Schema<DeviceFilterCriteria> SCHEMA = new DeviceFilterCriteriaSchema();

    public static class DeviceFilterCriteriaSchema implements Schema<DeviceFilterCriteria>
    {
        /**
         * Must agree with getFieldName and the case labels in mergeFrom and writeTo; renumbering
         * breaks decoding of earlier data.
         */
        final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();

        public DeviceFilterCriteriaSchema()
        {
            fieldMap.put("fdKey", 1);
            fieldMap.put("spKey", 2);
            fieldMap.put("tgtKey", 3);
            fieldMap.put("tgtDevKey", 4);
        }

        public DeviceFilterCriteria newMessage()
        {
            return new DeviceFilterCriteria();
        }

        public Class<DeviceFilterCriteria> typeClass()
        {
            return DeviceFilterCriteria.class;
        }

        public String messageName()
        {
            return DeviceFilterCriteria.class.getSimpleName();
        }

        public String messageFullName()
        {
            return DeviceFilterCriteria.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> fieldSchema)
        {
            return fieldSchema;
        }

        /**
         * Empty hook that, unlike in the scalar messages, this schema's mergeFrom never calls.
         */
        protected <T> void onMerge(T obj, Object fieldName, Object oldValue, Object newValue)
        {}

        /**
         * Always true, because all four keys are optional and writeTo never throws for a missing
         * one.
         */
        public boolean isInitialized(DeviceFilterCriteria message)
        {
            return
                true;
        }

        public void mergeFrom(Input input, DeviceFilterCriteria message) throws IOException
        {
            // Loops over tags until readFieldNumber returns 0, the end-of-message value handled by
            // case 0.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        // mergeObject receives the current fdKey, so when a key is already set,
                        // the nested fields read are merged into it rather than into a fresh
                        // object; the returned object is stored back.
                        message.fdKey = input.mergeObject(message.fdKey, FDKey.getSchema());
                        break;
                    case 2:
                        message.spKey = input.mergeObject(message.spKey, SPKey.getSchema());
                        break;
                    case 3:
                        message.tgtKey = input.mergeObject(message.tgtKey, TgtKey.getSchema());
                        break;
                    case 4:
                        message.tgtDevKey = input.mergeObject(message.tgtDevKey, DevKey.getSchema());
                        break;
                    default:
                        // Any other tag goes to handleUnknownField and is not stored.
                        input.handleUnknownField(number, this);
                        break;
                }
            }
        }


        public void writeTo(Output output, DeviceFilterCriteria message) throws IOException
        {
            // Each key is written only when non-null, in wire-number order 1 to 4, using its own
            // class's schema; false marks it non-repeated.
            if(message.fdKey != null)
                output.writeObject(1, message.fdKey, FDKey.getSchema(), false);


            if(message.spKey != null)
                output.writeObject(2, message.spKey, SPKey.getSchema(), false);


            if(message.tgtKey != null)
                output.writeObject(3, message.tgtKey, TgtKey.getSchema(), false);


            if(message.tgtDevKey != null)
                output.writeObject(4, message.tgtDevKey, DevKey.getSchema(), false);

        }


        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "fdKey";
                case 2: return "spKey";
                case 3: return "tgtKey";
                case 4: return "tgtDevKey";
                // Numbers outside 1 to 4 give null.
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Unknown names give 0, which no field uses.
            return number == null ? 0 : number.intValue();
        }

    }


}
