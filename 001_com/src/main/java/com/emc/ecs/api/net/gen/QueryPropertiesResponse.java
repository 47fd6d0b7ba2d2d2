/*
 * Carries a required system ID and a list of PropertiesSetResponse entries, encoded by its nested
 * schema under field numbers 1 and 2. writeTo refuses to encode a message whose systemID is null
 * by throwing UninitializedMessageException, and isInitialized reports the same condition. Each
 * field-2 entry read by mergeFrom is decoded with PropertiesSetResponse's schema and appended to
 * the list. Java serialization goes through the same schema in GraphIOUtil's length-delimited
 * form.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.dyuproject.protostuff.UninitializedMessageException;
import com.emc.ecs.api.net.Response;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

@SuppressWarnings("unused")
public class QueryPropertiesResponse implements Response, Externalizable, Message<QueryPropertiesResponse> {

    public static Schema<QueryPropertiesResponse> getSchema() {
        return SCHEMA;
    }

    public static QueryPropertiesResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared instance with a null systemID, so writing it as it stands throws in writeTo.
     */
    static final QueryPropertiesResponse DEFAULT_INSTANCE = new QueryPropertiesResponse();

    Long systemID;
    /**
     * Null until the first add, set or decoded field-2 entry, and the count and index accessors
     * treat null as empty.
     */
    java.util.List<PropertiesSetResponse> propSetRsps;

    public QueryPropertiesResponse() {
    }

    /**
     * Fills only the required field and leaves the list null.
     */
    public QueryPropertiesResponse(Long systemID) {
        this.systemID = systemID;
    }

    public Long getSystemID() {
        return systemID;
    }

    public QueryPropertiesResponse setSystemID(Long systemID) {
        this.systemID = systemID;
        return this;
    }

    // propSetRsps

    public java.util.List<PropertiesSetResponse> getPropSetRspsList() {
        return propSetRsps;
    }

    /**
     * Keeps a reference to the given list rather than a copy, so changes the caller makes later
     * show up here.
     */
    public QueryPropertiesResponse setPropSetRspsList(java.util.List<PropertiesSetResponse> propSetRsps) {
        this.propSetRsps = propSetRsps;
        return this;
    }

    public PropertiesSetResponse getPropSetRsps(int index) {
        // Gives null for any index while the list is null; otherwise an out-of-range index throws
        // IndexOutOfBoundsException.
        return propSetRsps == null ? null : propSetRsps.get(index);
    }

    public int getPropSetRspsCount() {
        return propSetRsps == null ? 0 : propSetRsps.size();
    }

    public QueryPropertiesResponse addPropSetRsps(PropertiesSetResponse propSetRsps) {
        // Creates the list on the first add; a null element added here is later skipped by
        // writeTo.
        if (this.propSetRsps == null)
            this.propSetRsps = new java.util.ArrayList<PropertiesSetResponse>();
        this.propSetRsps.add(propSetRsps);
        return this;
    }

    // java serialization

    @Override
    public void readExternal(ObjectInput in) throws IOException {
        // Merges rather than resets, so entries already in the list remain and decoded ones are
        // added after them.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    @Override
    public Schema<QueryPropertiesResponse> cachedSchema() {
        return SCHEMA;
    }

    static final Schema<QueryPropertiesResponse> SCHEMA = new QueryPropertiesResponseSchema();

    public static class QueryPropertiesResponseSchema implements Schema<QueryPropertiesResponse> {

        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

        public QueryPropertiesResponseSchema() {
            fieldMap.put("systemID", 1);
            fieldMap.put("propSetRsps", 2);
        }

        public QueryPropertiesResponse newMessage() {
            return new QueryPropertiesResponse();
        }

        public Class<QueryPropertiesResponse> typeClass() {
            return QueryPropertiesResponse.class;
        }

        public String messageName() {
            return QueryPropertiesResponse.class.getSimpleName();
        }

        public String messageFullName() {
            return QueryPropertiesResponse.class.getName();
        }

        @SuppressWarnings("UnusedParameters")
        public <T> Schema<T> getReferenceSchema(Schema<T> schema) {
            return schema;
        }

        @SuppressWarnings("UnusedParameters")
        protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue) {
        }

        public boolean isInitialized(QueryPropertiesResponse message) {
            // The list may be empty or null; only the missing systemID makes the message
            // uninitialized.
            return message.systemID != null;
        }

        public void mergeFrom(Input input, QueryPropertiesResponse message) throws IOException {
            int number = input.readFieldNumber(this);
            for ( ; ; number = input.readFieldNumber(this)) {
                switch (number) {
                    case 0:
                        return;
                    case 1: {
                        // Unsigned 64-bit read, so values above Long.MAX_VALUE appear as negative
                        // Longs with the same bits.
                        Long systemID = input.readUInt64();
                        onMerge(message, number, message.systemID, systemID);
                        message.systemID = systemID;
                        break;
                    }
                    case 2: {
                        // Each field-2 occurrence adds one element in stream order, e.g. three
                        // encoded entries give a list of size 3.
                        if (message.propSetRsps == null)
                            message.propSetRsps = new java.util.ArrayList<PropertiesSetResponse>();
                        // With null as the first argument, mergeObject creates a new element
                        // through PropertiesSetResponse's schema before filling it.
                        PropertiesSetResponse propSetRsps = (PropertiesSetResponse) input.mergeObject(null, PropertiesSetResponse.getSchema());
                        message.propSetRsps.add(propSetRsps);
                        break;
                    }
                    default: {
                        input.handleUnknownField(number, this);
                        break;
                    }
                }
            }
        }

        public void writeTo(Output output, QueryPropertiesResponse message) throws IOException {
            // Checked before anything is written, so a failing message leaves no partial output.
            if (message.systemID == null)
                throw new UninitializedMessageException(message);
            output.writeUInt64(1, message.systemID, false);

            if (message.propSetRsps != null) {
                for (PropertiesSetResponse propSetRsps : message.propSetRsps) {
                    if (propSetRsps != null) {
                        // true marks field 2 as repeated; null elements are skipped, so a list [x,
                        // null] writes a single entry.
                        output.writeObject(2, propSetRsps, PropertiesSetResponse.getSchema(), true);
                    }
                }
            }
        }

        /**
         * Returns null for any number other than 1 and 2, which matches the numbers that mergeFrom
         * stores.
         */
        public String getFieldName(int number) {
            switch (number) {
                case 1: return "systemID";
                case 2: return "propSetRsps";
                default: return null;
            }
        }

        public int getFieldNumber(String name) {
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number;
        }
    }

}
