/*
 * Carries a trace frequency map as a single string together with its entry count, and serializes
 * both as required fields through the nested protostuff schema. map is field 1, a string, and
 * mapSize is field 2, an unsigned 32-bit value. writeTo refuses to write unless both are set, and
 * isInitialized reports the same condition. mergeFrom accepts the fields in any order and calls
 * the empty onMerge hook with the old and new value before each assignment. Java serialization
 * uses GraphIOUtil with the same SCHEMA.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.dyuproject.protostuff.UninitializedMessageException;
import com.emc.ecs.api.net.Response;

import java.io.IOException;

/**
 * <p>Response return for {@link QueryTraceFreqMapRequest}</p>
 *
 */
public class QueryTraceFreqMapResponse implements Response,
    java.io.Externalizable,
    Message<QueryTraceFreqMapResponse> {

    public static Schema<QueryTraceFreqMapResponse> getSchema() {
        return SCHEMA;
    }

    public static QueryTraceFreqMapResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared instance with both fields null, so isInitialized is false for it and writeTo on it
     * throws.
     */
    static final QueryTraceFreqMapResponse DEFAULT_INSTANCE = new QueryTraceFreqMapResponse();

    /**
     * map of items and frequency of events
     */
    String map;
     /**
      * number of entries in the map
      */
    Integer mapSize;

    /**
     * Leaves both fields null. Set them before writing, or writeTo throws
     * UninitializedMessageException.
     */
    public QueryTraceFreqMapResponse() {

    }

    /**
     * map of items and frequency of events
     * number of entries in the map
     */
    public QueryTraceFreqMapResponse(
        String map, Integer mapSize) {
        this.map = map;
        this.mapSize = mapSize;
    }

    // getters and setters

    // required map

    /** map of items and frequency of events **/
    public String getMap() {
        return map;
    }

    /** map of items and frequency of events **/
    public QueryTraceFreqMapResponse setMap(String map) {
        this.map = map;
        return this;
    }
    // required mapSize

    /** number of entries in the map **/
    public Integer getMapSize() {
        return mapSize;
    }

    /** number of entries in the map **/
    public QueryTraceFreqMapResponse setMapSize(Integer mapSize) {
        this.mapSize = mapSize;
        return this;
    }

    // java serialization

    public void readExternal(java.io.ObjectInput in) throws java.io.IOException {
        // Merges one length-prefixed message into this instance. A field absent from the input
        // keeps its current value.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<QueryTraceFreqMapResponse> cachedSchema() {
        return SCHEMA;
    }

    static final Schema<QueryTraceFreqMapResponse> SCHEMA = new QueryTraceFreqMapResponseSchema();

    public static class QueryTraceFreqMapResponseSchema implements Schema<QueryTraceFreqMapResponse> {

        final java.util.HashMap<String, Integer> fieldMap = new java.util.HashMap<>();
        public QueryTraceFreqMapResponseSchema() {
            fieldMap.put("map", 1);
            fieldMap.put("mapSize", 2);
        }

        public QueryTraceFreqMapResponse newMessage() {
            return new QueryTraceFreqMapResponse();
        }

        public Class<QueryTraceFreqMapResponse> typeClass() {
            return QueryTraceFreqMapResponse.class;
        }

        public String messageName() {
            return QueryTraceFreqMapResponse.class.getSimpleName();
        }

        public String messageFullName() {
            return QueryTraceFreqMapResponse.class.getName();
        }

        public boolean isInitialized(QueryTraceFreqMapResponse message) {
            // Both required fields must be non-null. The content of map is not checked against
            // mapSize.
            return
                message.map != null
                    && message.mapSize != null;
        }

        public void mergeFrom(Input input, QueryTraceFreqMapResponse message) throws IOException {
            for(int number = input.readFieldNumber(this); ; number = input.readFieldNumber(this)) {
                switch(number) {
                    case 0:
                        return;

                // If field 1 appears twice, the later string replaces the earlier one, so the last
                // value read wins.
                case 1:
                    String map = input.readString();
                    onMerge(message, number, message.map, map);
                    message.map = map;
                    break;

                case 2:
                    // readUInt32 yields a signed Java int that is then boxed, so a wire value
                    // above Integer.MAX_VALUE comes back negative.
                    Integer mapSize = input.readUInt32();
                    // onMerge receives the previous value before it is overwritten; its default
                    // body does nothing.
                    onMerge(message, number, message.mapSize, mapSize);
                    message.mapSize = mapSize;
                    break;

                    default:
                        input.handleUnknownField(number, this);
                }
            }
        }


        public void writeTo(Output output, QueryTraceFreqMapResponse message) throws IOException {

            // map is written before mapSize is checked, so when only mapSize is missing, field 1
            // has already gone to the output when the exception is thrown.
            if (message.map == null) {
                throw new UninitializedMessageException(message);
            }
            output.writeString(1, message.map, false);

            if (message.mapSize == null) {
                throw new UninitializedMessageException(message);
            }
            // The false flag marks mapSize as a single, non-repeated field.
            output.writeUInt32(2, message.mapSize, false);

        }

        public String getFieldName(int number) {
            switch(number) {
                case 1:
                    return "map";

                case 2:
                    return "mapSize";

                default:
                    return null;
            }
        }

        public int getFieldNumber(String name) {
            final Integer number = fieldMap.get(name);
            // Names other than map and mapSize return 0, a number no field uses.
            return number == null ? 0 : number.intValue();
        }

        /**
         * Empty by default. mergeFrom calls it once for each known field it reads.
         */
        protected <T> void onMerge(T owner, Object fieldKey, Object oldValue, Object newValue) {}

        public <T> Schema<T> getReferenceSchema(Schema<T> schema) {
            return schema;
        }

    }
}
