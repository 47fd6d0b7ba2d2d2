/*
 * Carries three counter values as a protostuff message that can also travel through Java
 * serialization. The nested schema is the single place that maps each field to its wire number (1
 * to 3) and back. It reads the fields in a loop until the end marker and writes them in number
 * order. Both readExternal and writeExternal route through that same shared schema instance, so
 * the two serialization paths produce the same field layout. All three fields are required: the
 * schema reports the message as uninitialized, or refuses to write it, while any of them is null.
 */
package com.emc.ecs.api.model.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.dyuproject.protostuff.UninitializedMessageException;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

public class BandwidthCounter
implements Externalizable, Message<BandwidthCounter>
{

    public static Schema<BandwidthCounter> getSchema()
    {
        return SCHEMA;
    }

    public static BandwidthCounter getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Built during static initialization before SCHEMA is assigned; this works because the
     * no-argument constructor never touches SCHEMA.
     */
    static final BandwidthCounter DEFAULT_INSTANCE = new BandwidthCounter();

    /**
     * Boxed types so that null can mean "not set"; isInitialized and writeTo both treat null as a
     * missing required value.
     */
    Long totalWeight;
    Long numOccured;
    Integer numSeconds;

    public BandwidthCounter()
    {
        
    }

    public BandwidthCounter(
        Long totalWeight,
        Long numOccured,
        Integer numSeconds
    )
    {
        this.totalWeight = totalWeight;
        this.numOccured = numOccured;
        this.numSeconds = numSeconds;
    }

    // getters + setters

    public Long getTotalWeight()
    {
        return totalWeight;
    }

    public BandwidthCounter setTotalWeight(Long totalWeight)
    {
        this.totalWeight = totalWeight;
        return this;
    }

    public Long getNumOccured()
    {
        return numOccured;
    }

    public BandwidthCounter setNumOccured(Long numOccured)
    {
        this.numOccured = numOccured;
        return this;
    }

    public Integer getNumSeconds()
    {
        return numSeconds;
    }

    public BandwidthCounter setNumSeconds(Integer numSeconds)
    {
        this.numSeconds = numSeconds;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges rather than replaces: fields present in the stream overwrite this instance's
        // values, while fields absent from the stream keep whatever this object already held.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<BandwidthCounter> cachedSchema()
    {
        return SCHEMA;
    }

    /**
     * One schema instance is shared by every BandwidthCounter; its fieldMap is only filled in the
     * constructor and read afterwards.
     */
    static final Schema<BandwidthCounter> SCHEMA = new BandwidthCounterSchema();

    public static class BandwidthCounterSchema implements Schema<BandwidthCounter>
    {
        /**
         * Name-to-number lookup used by getFieldNumber; it must stay consistent with the switch in
         * getFieldName, which does the reverse mapping.
         */
        final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();

	    public BandwidthCounterSchema()
	    {
            fieldMap.put("totalWeight", 1);
            fieldMap.put("numOccured", 2);
            fieldMap.put("numSeconds", 3);
	    }

        // schema methods

        public BandwidthCounter newMessage()
        {
            return new BandwidthCounter();
        }

        public Class<BandwidthCounter> typeClass()
        {
            return BandwidthCounter.class;
        }

        public String messageName()
        {
            return BandwidthCounter.class.getSimpleName();
        }

        public String messageFullName()
        {
            return BandwidthCounter.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema) {
		    return schema;
        }

        /**
         * Hook called with the old and new value just before each field is overwritten during
         * mergeFrom; it is empty here, and a subclass of this schema can override it to observe
         * merges.
         */
        protected <T> void onMerge(T message, Object fieldName, Object value, Object merged) {
        }

        public boolean isInitialized(BandwidthCounter message)
        {
            return
                message.totalWeight != null &&
                message.numOccured != null &&
                message.numSeconds != null;
        }

        public void mergeFrom(Input input, BandwidthCounter message) throws IOException
        {
            // readFieldNumber yields 0 at the end of the message, which exits through the case 0
            // return. For example, input holding field 2 then the end sets only numOccured and
            // returns, leaving totalWeight and numSeconds untouched.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                    {
                        Long totalWeight = input.readInt64();
                        onMerge(message, number, message.totalWeight, totalWeight);
                        message.totalWeight = totalWeight;
                        break;
                    }
                    case 2:
                    {
                        Long numOccured = input.readInt64();
                        onMerge(message, number, message.numOccured, numOccured);
                        message.numOccured = numOccured;
                        break;
                    }
                    case 3:
                    {
                        Integer numSeconds = input.readInt32();
                        onMerge(message, number, message.numSeconds, numSeconds);
                        message.numSeconds = numSeconds;
                        break;
                    }
                    default:
                        // Numbers other than 1 to 3 are passed to the input to deal with, and the
                        // loop carries on reading the next field.
                        input.handleUnknownField(number, this);
                }
            }
        }

        public void writeTo(Output output, BandwidthCounter message) throws IOException
        {
            // Checks are interleaved with writes in field order, so a null field stops the write
            // partway. For example, if numOccured is null, field 1 has already gone to the output
            // when the exception is thrown.
            if(message.totalWeight == null)
                throw new UninitializedMessageException(message);
            output.writeInt64(1, message.totalWeight, false);

            if(message.numOccured == null)
                throw new UninitializedMessageException(message);
            output.writeInt64(2, message.numOccured, false);

            if(message.numSeconds == null)
                throw new UninitializedMessageException(message);
            output.writeInt32(3, message.numSeconds, false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "totalWeight";
                case 2: return "numOccured";
                case 3: return "numSeconds";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // An unknown name yields 0, the same number mergeFrom treats as end of message, so 0
            // never denotes a real field.
            return number == null ? 0 : number.intValue();
        }
    }


}
