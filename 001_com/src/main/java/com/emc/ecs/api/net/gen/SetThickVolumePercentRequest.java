/*
 * Carries a single int32 thickVolumePercent and serializes it through a hand-written protostuff
 * schema kept in the static SCHEMA, which Java serialization also routes into. The value is read
 * in mergeFrom and written in writeTo under field number 1; writeTo refuses a null value, and
 * nothing here limits the range, so 150 or -5 pass through unchanged.
 */
package com.emc.ecs.api.net.gen;

public class SetThickVolumePercentRequest implements
        com.emc.ecs.api.net.Request,
        java.io.Externalizable,
        com.dyuproject.protostuff.Message<SetThickVolumePercentRequest>
{

    public static com.dyuproject.protostuff.Schema<SetThickVolumePercentRequest> getSchema()
    {
        return SCHEMA;
    }

    public static SetThickVolumePercentRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Its field is null, so isInitialized is false for it and writing it throws
     * UninitializedMessageException.
     */
    static final SetThickVolumePercentRequest DEFAULT_INSTANCE = new SetThickVolumePercentRequest();

    /**
     * Boxed so that null can mean unset; isInitialized and writeTo test for that.
     */
    Integer thickVolumePercent;

    public SetThickVolumePercentRequest()
    {
        
    }

    public SetThickVolumePercentRequest(
            Integer thickVolumePercent
    )
    {
        this.thickVolumePercent = thickVolumePercent;
    }

    // getters and setters

    // thickVolumePercent

    public Integer getThickVolumePercent()
    {
        return thickVolumePercent;
    }

    /**
     * Returns this for chaining; stores the value without any range check.
     */
    public SetThickVolumePercentRequest setThickVolumePercent(Integer thickVolumePercent)
    {
        this.thickVolumePercent = thickVolumePercent;
        return this;
    }

    // java serialization

    public void readExternal(java.io.ObjectInput in) throws java.io.IOException
    {
        // Merges a length-delimited protostuff graph message from the stream into this instance
        // through SCHEMA.mergeFrom.
        com.dyuproject.protostuff.GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException
    {
        com.dyuproject.protostuff.GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public com.dyuproject.protostuff.Schema<SetThickVolumePercentRequest> cachedSchema()
    {
        return SCHEMA;
    }

    static final com.dyuproject.protostuff.Schema<SetThickVolumePercentRequest> SCHEMA = new SetThickVolumePercentRequestSchema();

    public static class SetThickVolumePercentRequestSchema implements com.dyuproject.protostuff.Schema<SetThickVolumePercentRequest>
    {
        /**
         * Must mirror the getFieldName switch, which maps 1 back to the same name.
         */
        final java.util.HashMap<String, Integer> fieldMap = new java.util.HashMap<String, Integer>();

        public SetThickVolumePercentRequestSchema()
        {
            fieldMap.put("thickVolumePercent", 1);
        }

        public SetThickVolumePercentRequest newMessage()
        {
            return new SetThickVolumePercentRequest();
        }

        public Class<SetThickVolumePercentRequest> typeClass()
        {
            return SetThickVolumePercentRequest.class;
        }

        public String messageName()
        {
            return SetThickVolumePercentRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return SetThickVolumePercentRequest.class.getName();
        }

        public boolean isInitialized(SetThickVolumePercentRequest message)
        {
            return
                message.thickVolumePercent != null;
        }

        public void mergeFrom(com.dyuproject.protostuff.Input input, SetThickVolumePercentRequest message) throws java.io.IOException
        {
            // readFieldNumber returns 0 at the end of the message, which ends the loop.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        // A repeated field 1 in the stream overwrites, so the last value wins.
                        Integer valueThickVolumePercent = input.readInt32();
                        onMerge(message, number, message.thickVolumePercent, valueThickVolumePercent);
                        message.thickVolumePercent = valueThickVolumePercent;
                        break;
                    default:
                        // Other numbers go to the input to handle; the message is not changed by
                        // them.
                        input.handleUnknownField(number, this);
                }   
            }
        }

        public void writeTo(com.dyuproject.protostuff.Output output, SetThickVolumePercentRequest message) throws java.io.IOException
        {
            // Checked first because writeInt32 takes a primitive int and unboxing null would throw
            // NullPointerException.
            if(message.thickVolumePercent == null)
                throw new com.dyuproject.protostuff.UninitializedMessageException(message);
            // false marks a non-repeated field; with protobuf encoding a negative value such as -5
            // takes a ten-byte varint.
            output.writeInt32(1, message.thickVolumePercent, false);
        }

        public String getFieldName(int number)
        {
            switch (number)
            {
                case 1: return "thickVolumePercent";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Unknown names yield 0, which mergeFrom treats as end of message, so it never
            // collides with field 1.
            return number == null ? 0 : number.intValue();
        }

        public <T> com.dyuproject.protostuff.Schema<T> getReferenceSchema(com.dyuproject.protostuff.Schema<T> otherSchema) {
            return otherSchema;
        }

        /**
         * Empty hook called before each assignment in mergeFrom; overriding it is the way to
         * observe merged values.
         */
        protected <T> void onMerge(T message, Object fieldKey, Object oldValue, Object newValue) {
            // no-op
        }
    }
}
