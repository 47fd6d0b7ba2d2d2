/*
 * Holds a request of two optional 32-bit percentage thresholds, a high one and a critical one, and
 * converts it to and from the protostuff wire format at fields 1 and 2. Both values may be left
 * null: isInitialized always returns true and writeTo omits a null value, so an empty object
 * serializes to a message with no fields. Java serialization goes through GraphIOUtil with the
 * single static schema. Values are set through chained setters, since only the no-argument
 * constructor exists.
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
import java.util.HashMap;

public class SetCapAlrtThresholdRequest implements Request, Externalizable, Message<SetCapAlrtThresholdRequest>
{

    public static Schema<SetCapAlrtThresholdRequest> getSchema()
    {
        return SCHEMA;
    }

    public static SetCapAlrtThresholdRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared instance with both thresholds null; because nothing is required, it is already a
     * complete, writable message.
     */
    static final SetCapAlrtThresholdRequest DEFAULT_INSTANCE = new SetCapAlrtThresholdRequest();


    Integer capHighThresholdPct;
    Integer capCriticalThresholdPct;

    /**
     * Public no-argument constructor that Java serialization of Externalizable types calls before
     * readExternal runs; it is also the only way to create the object.
     */
    public SetCapAlrtThresholdRequest()
    {

    }

    // getters and setters

    // capHighThresholdPct

    public Integer getCapHighThresholdPct()
    {
        return capHighThresholdPct;
    }

    /**
     * Stores the value unchanged and returns this so the other setter can be chained.
     */
    public SetCapAlrtThresholdRequest setCapHighThresholdPct(Integer capHighThresholdPct)
    {
        this.capHighThresholdPct = capHighThresholdPct;
        return this;
    }

    // capCriticalThresholdPct

    public Integer getCapCriticalThresholdPct()
    {
        return capCriticalThresholdPct;
    }

    public SetCapAlrtThresholdRequest setCapCriticalThresholdPct(Integer capCriticalThresholdPct)
    {
        this.capCriticalThresholdPct = capCriticalThresholdPct;
        return this;
    }

    // java serialization

    @Override
    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges a length-prefixed graph-format message into this object, so a threshold absent
        // from the stream keeps its current value rather than being cleared.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<SetCapAlrtThresholdRequest> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<SetCapAlrtThresholdRequest> SCHEMA = new SetCapAlrtThresholdRequestSchema();

    // schema methods

    public static class SetCapAlrtThresholdRequestSchema implements Schema<SetCapAlrtThresholdRequest>
    {
        /**
         * Name-to-number lookup for getFieldNumber, filled once in the constructor.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<>();

        public SetCapAlrtThresholdRequestSchema()
        {
            fieldMap.put("capHighThresholdPct", 1);
            fieldMap.put("capCriticalThresholdPct", 2);
        }

        public SetCapAlrtThresholdRequest newMessage()
        {
            return new SetCapAlrtThresholdRequest();
        }

        public Class<SetCapAlrtThresholdRequest> typeClass()
        {
            return SetCapAlrtThresholdRequest.class;
        }

        public String messageName()
        {
            return SetCapAlrtThresholdRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return SetCapAlrtThresholdRequest.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }

        protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue)
        {
        }

        /**
         * Always true, since neither threshold is required.
         */
        public boolean isInitialized(SetCapAlrtThresholdRequest message)
        {
            return
                true;
        }

        public void mergeFrom(Input input, SetCapAlrtThresholdRequest message) throws IOException
        {
            // The loop ends when readFieldNumber returns 0 at the end of the message; a repeated
            // field number overwrites the earlier value.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                    {
                        // Read as a signed 32-bit varint, the same encoding writeInt32 uses for
                        // field 1.
                        Integer capHighThresholdPct = input.readInt32();
                        onMerge(message, number, message.capHighThresholdPct, capHighThresholdPct);
                        message.capHighThresholdPct = capHighThresholdPct;
                        break;
                    }
                    case 2:
                    {
                        Integer capCriticalThresholdPct = input.readInt32();
                        onMerge(message, number, message.capCriticalThresholdPct, capCriticalThresholdPct);
                        message.capCriticalThresholdPct = capCriticalThresholdPct;
                        break;
                    }
                    default:
                        // Any field other than 1 or 2 goes to the input's unknown-field handling,
                        // and reading goes on.
                        input.handleUnknownField(number, this);
                }
            }
        }


        public void writeTo(Output output, SetCapAlrtThresholdRequest message) throws IOException
        {
            // Each threshold is written only when set, so with both null nothing is written; the
            // false argument marks the field as non-repeated.
            if(message.capHighThresholdPct != null)
                output.writeInt32(1, message.capHighThresholdPct, false);

            if(message.capCriticalThresholdPct != null)
                output.writeInt32(2, message.capCriticalThresholdPct, false);
        }

        /**
         * Inverse of fieldMap: 1 gives "capHighThresholdPct", 2 gives "capCriticalThresholdPct",
         * and anything else gives null.
         */
        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "capHighThresholdPct";
                case 2: return "capCriticalThresholdPct";
                default: return null;
            }
        }

        /**
         * Unknown names give 0, which no field uses and which ends mergeFrom's loop.
         */
        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }
    }
}
