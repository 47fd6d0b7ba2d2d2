/*
 * Carries a system ID and a list of PropertiesSetRequest entries, and encodes them with protostuff
 * through its nested schema. systemID is required: isInitialized reports false without it, and
 * writeTo throws UninitializedMessageException before writing anything. The list is repeated field
 * 10, where each encoded occurrence becomes one element that is read and written through
 * PropertiesSetRequest's own schema. Java serialization reuses the same schema in GraphIOUtil's
 * length-delimited form.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.dyuproject.protostuff.UninitializedMessageException;
import com.emc.ecs.api.net.Request;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

@SuppressWarnings("unused")
public class QueryPropertiesRequest implements Request, Externalizable, Message<QueryPropertiesRequest> {

    public static Schema<QueryPropertiesRequest> getSchema() {
        return SCHEMA;
    }

    public static QueryPropertiesRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared instance with a null systemID and a null list, so writing it unchanged fails the
     * systemID check in writeTo.
     */
    static final QueryPropertiesRequest DEFAULT_INSTANCE = new QueryPropertiesRequest();

    Long systemID;
    /**
     * Stays null until the first add or set, and getPropSetReqsCount and getPropSetReqs treat null
     * as empty.
     */
    java.util.List<PropertiesSetRequest> propSetReqs;

    public QueryPropertiesRequest() {
    }

    /**
     * Sets only the required field; the list stays null until something is added.
     */
    public QueryPropertiesRequest(Long systemID) {
        this.systemID = systemID;
    }

    public Long getSystemID() {
        return systemID;
    }

    public QueryPropertiesRequest setSystemID(Long systemID) {
        this.systemID = systemID;
        return this;
    }

    // propSetReqs

    public java.util.List<PropertiesSetRequest> getPropSetReqsList() {
        return propSetReqs;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes made through either reference
     * show up in both.
     */
    public QueryPropertiesRequest setPropSetReqsList(java.util.List<PropertiesSetRequest> propSetReqs) {
        this.propSetReqs = propSetReqs;
        return this;
    }

    public PropertiesSetRequest getPropSetReqs(int index) {
        // With a null list every index gives null; with a list present, an index outside 0..size-1
        // throws IndexOutOfBoundsException.
        return propSetReqs == null ? null : propSetReqs.get(index);
    }

    public int getPropSetReqsCount() {
        return propSetReqs == null ? 0 : propSetReqs.size();
    }

    public QueryPropertiesRequest addPropSetReqs(PropertiesSetRequest propSetReqs) {
        // Creates the ArrayList on the first add; null elements are accepted here but skipped by
        // writeTo.
        if (this.propSetReqs == null)
            this.propSetReqs = new java.util.ArrayList<PropertiesSetRequest>();
        this.propSetReqs.add(propSetReqs);
        return this;
    }

    // java serialization

    @Override
    public void readExternal(ObjectInput in) throws IOException {
        // Merges into this object, so entries from the stream are appended to any already in the
        // list.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    @Override
    public Schema<QueryPropertiesRequest> cachedSchema() {
        return SCHEMA;
    }

    static final Schema<QueryPropertiesRequest> SCHEMA = new QueryPropertiesRequestSchema();

    public static class QueryPropertiesRequestSchema implements Schema<QueryPropertiesRequest> {

        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

        public QueryPropertiesRequestSchema() {
            fieldMap.put("systemID", 1);
            fieldMap.put("propSetReqs", 10);
        }

        public QueryPropertiesRequest newMessage() {
            return new QueryPropertiesRequest();
        }

        public Class<QueryPropertiesRequest> typeClass() {
            return QueryPropertiesRequest.class;
        }

        public String messageName() {
            return QueryPropertiesRequest.class.getSimpleName();
        }

        public String messageFullName() {
            return QueryPropertiesRequest.class.getName();
        }

        @SuppressWarnings("UnusedParameters")
        public <T> Schema<T> getReferenceSchema(Schema<T> schema) {
            return schema;
        }

        @SuppressWarnings("UnusedParameters")
        protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue) {
        }

        public boolean isInitialized(QueryPropertiesRequest message) {
            // Checks only systemID, so an empty or null list still counts as initialized.
            return message.systemID != null;
        }

        public void mergeFrom(Input input, QueryPropertiesRequest message) throws IOException {
            int number = input.readFieldNumber(this);
            for ( ; ; number = input.readFieldNumber(this)) {
                switch (number) {
                    case 0:
                        return;
                    case 1: {
                        Long systemID = input.readUInt64();
                        onMerge(message, number, message.systemID, systemID);
                        message.systemID = systemID;
                        break;
                    }
                    case 10: {
                        // Each field-10 occurrence appends one element, so merging twice into the
                        // same message accumulates entries rather than replacing them.
                        if (message.propSetReqs == null)
                            message.propSetReqs = new java.util.ArrayList<PropertiesSetRequest>();
                        // Passing null makes mergeObject build a fresh element from
                        // PropertiesSetRequest's schema and fill it from the input.
                        PropertiesSetRequest propSetReqs = (PropertiesSetRequest) input.mergeObject(null, PropertiesSetRequest.getSchema());
                        message.propSetReqs.add(propSetReqs);
                        break;
                    }
                    default: {
                        input.handleUnknownField(number, this);
                        break;
                    }
                }
            }
        }

        public void writeTo(Output output, QueryPropertiesRequest message) throws IOException {
            // Checked before any output, so a message without systemID writes nothing at all.
            if (message.systemID == null)
                throw new UninitializedMessageException(message);
            output.writeUInt64(1, message.systemID, false);

            if (message.propSetReqs != null) {
                for (PropertiesSetRequest propSetReqs : message.propSetReqs) {
                    if (propSetReqs != null) {
                        // true marks field 10 as repeated, and each non-null element becomes its
                        // own entry, e.g. a list [a, null, b] writes two entries.
                        output.writeObject(10, propSetReqs, PropertiesSetRequest.getSchema(), true);
                    }
                }
            }
        }

        public String getFieldName(int number) {
            switch (number) {
                case 1: return "systemID";
                case 10: return "propSetReqs";
                default: return null;
            }
        }

        /**
         * Returns 0 for any name other than "systemID" and "propSetReqs".
         */
        public int getFieldNumber(String name) {
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number;
        }
    }

}
