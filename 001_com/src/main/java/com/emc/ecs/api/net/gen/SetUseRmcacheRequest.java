/*
 * Carries a nested SPKey and a Boolean flag and serializes them through a hand-written protostuff
 * schema kept in the static SCHEMA, which Java serialization also routes into. spKey is read and
 * written through the schema returned by SPKey.getSchema, so its layout belongs to that type,
 * while the flag uses readBool and writeBool. writeTo needs both fields set and writes spKey
 * first.
 */
package com.emc.ecs.api.net.gen;

public class SetUseRmcacheRequest implements
        com.emc.ecs.api.net.Request,
        java.io.Externalizable,
        com.dyuproject.protostuff.Message<SetUseRmcacheRequest>
{

    public static com.dyuproject.protostuff.Schema<SetUseRmcacheRequest> getSchema()
    {
        return SCHEMA;
    }

    public static SetUseRmcacheRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    static final SetUseRmcacheRequest DEFAULT_INSTANCE = new SetUseRmcacheRequest();

    /**
     * Null means unset for either field; isInitialized and writeTo test for it.
     */
    SPKey spKey;
    Boolean bUseRmcache;

    public SetUseRmcacheRequest()
    {
        
    }

    public SetUseRmcacheRequest(
            SPKey spKey,
            Boolean bUseRmcache
    )
    {
        this.spKey = spKey;
        this.bUseRmcache = bUseRmcache;
    }

    // getters and setters

    // spKey

    public SPKey getSpKey()
    {
        return spKey;
    }

    public SetUseRmcacheRequest setSpKey(SPKey spKey)
    {
        this.spKey = spKey;
        return this;
    }

    // bUseRmcache

    public Boolean getBUseRmcache()
    {
        return bUseRmcache;
    }

    /**
     * Returns this for chaining, like setSpKey.
     */
    public SetUseRmcacheRequest setBUseRmcache(Boolean bUseRmcache)
    {
        this.bUseRmcache = bUseRmcache;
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

    public com.dyuproject.protostuff.Schema<SetUseRmcacheRequest> cachedSchema()
    {
        return SCHEMA;
    }

    static final com.dyuproject.protostuff.Schema<SetUseRmcacheRequest> SCHEMA = new SetUseRmcacheRequestSchema();

    public static class SetUseRmcacheRequestSchema implements com.dyuproject.protostuff.Schema<SetUseRmcacheRequest>
    {
        /**
         * Must match the getFieldName switch: spKey is 1, bUseRmcache is 2.
         */
        final java.util.HashMap<String, Integer> fieldMap = new java.util.HashMap<String, Integer>();

        public SetUseRmcacheRequestSchema()
        {
            fieldMap.put("spKey", 1);
            fieldMap.put("bUseRmcache", 2);
        }

        public SetUseRmcacheRequest newMessage()
        {
            return new SetUseRmcacheRequest();
        }

        public Class<SetUseRmcacheRequest> typeClass()
        {
            return SetUseRmcacheRequest.class;
        }

        public String messageName()
        {
            return SetUseRmcacheRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return SetUseRmcacheRequest.class.getName();
        }

        public boolean isInitialized(SetUseRmcacheRequest message)
        {
            return
                message.spKey != null
                && message.bUseRmcache != null;
        }

        public void mergeFrom(com.dyuproject.protostuff.Input input, SetUseRmcacheRequest message) throws java.io.IOException
        {
            // Stops when readFieldNumber returns 0, the end-of-message marker.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        // The current spKey is handed to mergeObject so the input can merge into
                        // it; unlike field 2, this path never calls onMerge.
                        message.spKey = input.mergeObject(message.spKey, com.emc.ecs.api.net.gen.SPKey.getSchema());
                        break;

                    case 2:
                        // A repeated field 2 overwrites, so the last value in the stream wins.
                        Boolean valueBUseRmcache = input.readBool();
                        onMerge(message, number, message.bUseRmcache, valueBUseRmcache);
                        message.bUseRmcache = valueBUseRmcache;
                        break;
                    default:
                        // Other numbers are left to the input and do not change the message.
                        input.handleUnknownField(number, this);
                }   
            }
        }

        public void writeTo(com.dyuproject.protostuff.Output output, SetUseRmcacheRequest message) throws java.io.IOException
        {
            // A null spKey is rejected before anything reaches output.
            if(message.spKey == null)
                throw new com.dyuproject.protostuff.UninitializedMessageException(message);
            // Encodes spKey as nested field 1 with SPKey's schema; false marks it as non-repeated.
            output.writeObject(1, message.spKey, com.emc.ecs.api.net.gen.SPKey.getSchema(), false);

            // spKey is already written here, so a null flag throws after part of the message
            // reached output; checking first also avoids unboxing null in writeBool.
            if(message.bUseRmcache == null)
                throw new com.dyuproject.protostuff.UninitializedMessageException(message);
            output.writeBool(2, message.bUseRmcache, false);
        }

        public String getFieldName(int number)
        {
            switch (number)
            {
                case 1: return "spKey";
                case 2: return "bUseRmcache";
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

        /**
         * Empty hook, called from mergeFrom only for bUseRmcache.
         */
        protected <T> void onMerge(T message, Object fieldKey, Object oldValue, Object newValue) {
            // no-op
        }
    }
}
