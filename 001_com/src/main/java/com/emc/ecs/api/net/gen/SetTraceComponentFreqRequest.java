/*
 * Carries two unsigned 32-bit values, comp and freq, and serializes them through a hand-written
 * protostuff schema kept in the static SCHEMA, which Java serialization also routes into. Both are
 * read with readUInt32 and written with writeUInt32 but held in Java Integer, so a wire value
 * above Integer.MAX_VALUE appears negative here and a negative Integer is written as a large
 * unsigned one. writeTo needs both set.
 */
package com.emc.ecs.api.net.gen;

public class SetTraceComponentFreqRequest implements
        com.emc.ecs.api.net.Request,
        java.io.Externalizable,
        com.dyuproject.protostuff.Message<SetTraceComponentFreqRequest>
{

    public static com.dyuproject.protostuff.Schema<SetTraceComponentFreqRequest> getSchema()
    {
        return SCHEMA;
    }

    public static SetTraceComponentFreqRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    static final SetTraceComponentFreqRequest DEFAULT_INSTANCE = new SetTraceComponentFreqRequest();

    /**
     * Signed storage for unsigned values; null means unset and blocks writeTo.
     */
    Integer comp;
    Integer freq;

    public SetTraceComponentFreqRequest()
    {
        
    }

    public SetTraceComponentFreqRequest(
            Integer comp,
            Integer freq
    )
    {
        this.comp = comp;
        this.freq = freq;
    }

    // getters and setters

    // comp

    public Integer getComp()
    {
        return comp;
    }

    public SetTraceComponentFreqRequest setComp(Integer comp)
    {
        this.comp = comp;
        return this;
    }

    // freq

    public Integer getFreq()
    {
        return freq;
    }

    /**
     * Returns this for chaining; setFreq(-1) is later written as the unsigned value 4294967295.
     */
    public SetTraceComponentFreqRequest setFreq(Integer freq)
    {
        this.freq = freq;
        return this;
    }

    // java serialization

    public void readExternal(java.io.ObjectInput in) throws java.io.IOException
    {
        // Merges a length-delimited protostuff graph message into this instance through
        // SCHEMA.mergeFrom.
        com.dyuproject.protostuff.GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException
    {
        com.dyuproject.protostuff.GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public com.dyuproject.protostuff.Schema<SetTraceComponentFreqRequest> cachedSchema()
    {
        return SCHEMA;
    }

    static final com.dyuproject.protostuff.Schema<SetTraceComponentFreqRequest> SCHEMA = new SetTraceComponentFreqRequestSchema();

    public static class SetTraceComponentFreqRequestSchema implements com.dyuproject.protostuff.Schema<SetTraceComponentFreqRequest>
    {
        /**
         * Must match the getFieldName switch: comp is 1, freq is 2.
         */
        final java.util.HashMap<String, Integer> fieldMap = new java.util.HashMap<String, Integer>();

        public SetTraceComponentFreqRequestSchema()
        {
            fieldMap.put("comp", 1);
            fieldMap.put("freq", 2);
        }

        public SetTraceComponentFreqRequest newMessage()
        {
            return new SetTraceComponentFreqRequest();
        }

        public Class<SetTraceComponentFreqRequest> typeClass()
        {
            return SetTraceComponentFreqRequest.class;
        }

        public String messageName()
        {
            return SetTraceComponentFreqRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return SetTraceComponentFreqRequest.class.getName();
        }

        public boolean isInitialized(SetTraceComponentFreqRequest message)
        {
            // True only with both fields non-null, the same condition writeTo enforces by
            // throwing.
            return
                message.comp != null
                && message.freq != null;
        }

        public void mergeFrom(com.dyuproject.protostuff.Input input, SetTraceComponentFreqRequest message) throws java.io.IOException
        {
            // Runs until readFieldNumber returns 0, the end-of-message marker; a field seen twice
            // keeps its later value.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        // The 32 bits come back as a signed int: a wire value of 3000000000 is
                        // stored as -1294967296.
                        Integer valueComp = input.readUInt32();
                        // Empty hook sees old and new values before assignment; subclasses may
                        // override it.
                        onMerge(message, number, message.comp, valueComp);
                        message.comp = valueComp;
                        break;
                    case 2:
                        Integer valueFreq = input.readUInt32();
                        onMerge(message, number, message.freq, valueFreq);
                        message.freq = valueFreq;
                        break;
                    default:
                        // Other numbers are left to the input to handle and leave the message
                        // unchanged.
                        input.handleUnknownField(number, this);
                }   
            }
        }

        public void writeTo(com.dyuproject.protostuff.Output output, SetTraceComponentFreqRequest message) throws java.io.IOException
        {
            // Checked first because writeUInt32 takes a primitive int and unboxing null would
            // throw NullPointerException.
            if(message.comp == null)
                throw new com.dyuproject.protostuff.UninitializedMessageException(message);
            output.writeUInt32(1, message.comp, false);

            // comp has already been written at this point, so a null freq throws after part of the
            // message reached output.
            if(message.freq == null)
                throw new com.dyuproject.protostuff.UninitializedMessageException(message);
            output.writeUInt32(2, message.freq, false);
        }

        public String getFieldName(int number)
        {
            switch (number)
            {
                case 1: return "comp";
                case 2: return "freq";
                // Numbers other than 1 and 2 give null.
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Unknown names give 0, which mergeFrom treats as end of message.
            return number == null ? 0 : number.intValue();
        }

        public <T> com.dyuproject.protostuff.Schema<T> getReferenceSchema(com.dyuproject.protostuff.Schema<T> otherSchema) {
            return otherSchema;
        }

        protected <T> void onMerge(T message, Object fieldKey, Object oldValue, Object newValue) {
            // no-op
        }
    }
}
