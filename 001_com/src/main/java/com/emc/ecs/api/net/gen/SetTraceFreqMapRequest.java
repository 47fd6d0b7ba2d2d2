/*
 * Carries a string map and an unsigned 32-bit mapSize and serializes them through a hand-written
 * protostuff schema kept in the static SCHEMA, which Java serialization also routes into. The two
 * fields travel independently as fields 1 and 2; nothing here checks mapSize against the length or
 * content of map. writeTo needs both set and writes map first.
 */
package com.emc.ecs.api.net.gen;

public class SetTraceFreqMapRequest implements
        com.emc.ecs.api.net.Request,
        java.io.Externalizable,
        com.dyuproject.protostuff.Message<SetTraceFreqMapRequest>
{

    public static com.dyuproject.protostuff.Schema<SetTraceFreqMapRequest> getSchema()
    {
        return SCHEMA;
    }

    public static SetTraceFreqMapRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    static final SetTraceFreqMapRequest DEFAULT_INSTANCE = new SetTraceFreqMapRequest();

    /**
     * Null means unset for either field; mapSize holds an unsigned value in a signed Integer.
     */
    String map;
    Integer mapSize;

    public SetTraceFreqMapRequest()
    {
        
    }

    public SetTraceFreqMapRequest(
            String map,
            Integer mapSize
    )
    {
        this.map = map;
        this.mapSize = mapSize;
    }

    // getters and setters

    // map

    public String getMap()
    {
        return map;
    }

    /**
     * Returns this for chaining; mapSize is not updated to match.
     */
    public SetTraceFreqMapRequest setMap(String map)
    {
        this.map = map;
        return this;
    }

    // mapSize

    public Integer getMapSize()
    {
        return mapSize;
    }

    public SetTraceFreqMapRequest setMapSize(Integer mapSize)
    {
        this.mapSize = mapSize;
        return this;
    }

    // java serialization

    public void readExternal(java.io.ObjectInput in) throws java.io.IOException
    {
        com.dyuproject.protostuff.GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException
    {
        // Runs SCHEMA.writeTo, so Java serialization fails with UninitializedMessageException if
        // either field is null.
        com.dyuproject.protostuff.GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public com.dyuproject.protostuff.Schema<SetTraceFreqMapRequest> cachedSchema()
    {
        return SCHEMA;
    }

    static final com.dyuproject.protostuff.Schema<SetTraceFreqMapRequest> SCHEMA = new SetTraceFreqMapRequestSchema();

    public static class SetTraceFreqMapRequestSchema implements com.dyuproject.protostuff.Schema<SetTraceFreqMapRequest>
    {
        /**
         * Must hold the same pairs as the getFieldName switch.
         */
        final java.util.HashMap<String, Integer> fieldMap = new java.util.HashMap<String, Integer>();

        public SetTraceFreqMapRequestSchema()
        {
            fieldMap.put("map", 1);
            fieldMap.put("mapSize", 2);
        }

        public SetTraceFreqMapRequest newMessage()
        {
            return new SetTraceFreqMapRequest();
        }

        public Class<SetTraceFreqMapRequest> typeClass()
        {
            return SetTraceFreqMapRequest.class;
        }

        public String messageName()
        {
            return SetTraceFreqMapRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return SetTraceFreqMapRequest.class.getName();
        }

        public boolean isInitialized(SetTraceFreqMapRequest message)
        {
            // True only when both fields are non-null, mirroring the checks in writeTo.
            return
                message.map != null
                && message.mapSize != null;
        }

        public void mergeFrom(com.dyuproject.protostuff.Input input, SetTraceFreqMapRequest message) throws java.io.IOException
        {
            // Ends when readFieldNumber returns 0; each pass handles one field, and a repeated
            // field keeps its last value.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        String valueMap = input.readString();
                        onMerge(message, number, message.map, valueMap);
                        message.map = valueMap;
                        break;
                    case 2:
                        // Read as unsigned but stored signed, so a wire value of 3000000000
                        // becomes -1294967296.
                        Integer valueMapSize = input.readUInt32();
                        // Empty hook given old and new values before assignment; subclasses may
                        // override it to watch merges.
                        onMerge(message, number, message.mapSize, valueMapSize);
                        message.mapSize = valueMapSize;
                        break;
                    default:
                        // Other numbers go to the input to handle and do not touch the message.
                        input.handleUnknownField(number, this);
                }   
            }
        }

        public void writeTo(com.dyuproject.protostuff.Output output, SetTraceFreqMapRequest message) throws java.io.IOException
        {
            // A null map is rejected before anything reaches output.
            if(message.map == null)
                throw new com.dyuproject.protostuff.UninitializedMessageException(message);
            output.writeString(1, message.map, false);

            // Field 1 is already written here, so a null mapSize throws after part of the message
            // reached output.
            if(message.mapSize == null)
                throw new com.dyuproject.protostuff.UninitializedMessageException(message);
            // Unboxes mapSize; a negative Integer is written as its unsigned 32-bit value, e.g. -1
            // as 4294967295.
            output.writeUInt32(2, message.mapSize, false);
        }

        public String getFieldName(int number)
        {
            switch (number)
            {
                case 1: return "map";
                case 2: return "mapSize";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Unknown names give 0, which mergeFrom treats as end of message, so no real field
            // matches it.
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
