/*
 * Holds the list of NetTest results sent back for a QueryTgtNetTestRequest and serializes it with
 * protostuff through the nested schema object. Callers fill the list with addNetTestArr or
 * setNetTestArrList. writeTo emits each non-null entry as repeated field 1, and mergeFrom appends
 * one new NetTest for every field-1 entry it reads, so the decoded list keeps wire order. Java
 * serialization goes through the same SCHEMA via GraphIOUtil, so the Externalizable path and the
 * protostuff path share one field layout.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.emc.ecs.api.net.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Response return for {@link QueryTgtNetTestRequest}</p>
 *
 */
public class QueryTgtNetTestResponse implements Response,
    java.io.Externalizable,
    Message<QueryTgtNetTestResponse> {

    public static Schema<QueryTgtNetTestResponse> getSchema() {
        return SCHEMA;
    }

    public static QueryTgtNetTestResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared instance with no list set, so getNetTestArrCount on it returns 0.
     */
    static final QueryTgtNetTestResponse DEFAULT_INSTANCE = new QueryTgtNetTestResponse();

    /**
     * send the network test result with this api
     */
    List<NetTest> netTestArr;

    /** send the network test result with this api **/
    public List<NetTest> getNetTestArrList() {
        return netTestArr;
    }

    /** send the network test result with this api **/
    public QueryTgtNetTestResponse setNetTestArrList(List<NetTest> tests) {
        // Stores the caller's list object itself, so later changes the caller makes to that list
        // show up in this response.
        this.netTestArr = tests;
        return this;
    }

    /** send the network test result with this api **/
    public NetTest getNetTestArr(int index) {
        // A null list gives null for any index. Once the list exists, an index outside 0..size-1
        // throws IndexOutOfBoundsException from List.get.
        return netTestArr == null ? null : netTestArr.get(index);
    }

    /** send the network test result with this api **/
    public int getNetTestArrCount() {
        return netTestArr == null ? 0 : netTestArr.size();
    }

    /** send the network test result with this api **/
    public QueryTgtNetTestResponse addNetTestArr(NetTest netTest) {
        // The list is created on the first add, so a response that never gets an entry keeps a
        // null list and writeTo writes nothing for it.
        if (this.netTestArr == null) {
            this.netTestArr = new ArrayList<>();
        }
        this.netTestArr.add(netTest);
        return this;
    }

    // java serialization

    public void readExternal(java.io.ObjectInput in) throws java.io.IOException {
        // Reads one length-prefixed message and merges it into this instance: entries already in
        // the list stay, and decoded ones are appended after them.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<QueryTgtNetTestResponse> cachedSchema() {
        return SCHEMA;
    }

    static final Schema<QueryTgtNetTestResponse> SCHEMA = new QueryTgtNetTestResponseSchema();

    public static class QueryTgtNetTestResponseSchema implements Schema<QueryTgtNetTestResponse> {

        /**
         * Name-to-number lookup for getFieldNumber. It must match the numbers used in mergeFrom,
         * writeTo and getFieldName.
         */
        final java.util.HashMap<String, Integer> fieldMap = new java.util.HashMap<>();
        public QueryTgtNetTestResponseSchema() {
            fieldMap.put("netTestArr", 1);
        }

        public QueryTgtNetTestResponse newMessage() {
            return new QueryTgtNetTestResponse();
        }

        public Class<QueryTgtNetTestResponse> typeClass() {
            return QueryTgtNetTestResponse.class;
        }

        public String messageName() {
            return QueryTgtNetTestResponse.class.getSimpleName();
        }

        public String messageFullName() {
            return QueryTgtNetTestResponse.class.getName();
        }

        public boolean isInitialized(QueryTgtNetTestResponse message) {
            // Always true because the list field is optional, so an empty response is still valid.
            return true;
        }

        public void mergeFrom(Input input, QueryTgtNetTestResponse message) throws IOException {
            // readFieldNumber returns 0 once the message ends, which leaves the loop through case
            // 0.
            for(int number = input.readFieldNumber(this); ; number = input.readFieldNumber(this)) {
                switch(number) {
                    case 0:
                        return;

                    case 1:
                        if (message.netTestArr == null) {
                            message.netTestArr = new ArrayList<>();
                        }
                        // Each field-1 occurrence is decoded into a fresh NetTest (null seed), so
                        // three entries on the wire give a three-element list.
                        message.netTestArr.add(input.mergeObject(null, NetTest.getSchema()));
                        break;

                    default:
                        // Field numbers this schema does not know are handed back to the input to
                        // be skipped rather than stored.
                        input.handleUnknownField(number, this);
                }
            }
        }


        public void writeTo(Output output, QueryTgtNetTestResponse message) throws IOException {

            if(message.netTestArr != null)
            {
                for(NetTest netTest : message.netTestArr) {
                    // Null elements are skipped, so a list [a, null, b] is written as two entries
                    // and reads back as [a, b]. The true flag marks field 1 as repeated.
                    if(netTest != null)
                        output.writeObject(1, netTest, NetTest.getSchema(), true);
                }
            }

        }

        public String getFieldName(int number) {
            switch(number) {
                case 1:
                    return "netTestArr";

                default:
                    return null;
            }
        }

        public int getFieldNumber(String name) {
            final Integer number = fieldMap.get(name);
            // Unknown names map to 0, the same number that marks the end of a message, so 0 means
            // no such field.
            return number == null ? 0 : number.intValue();
        }

        /**
         * Empty hook; this schema's mergeFrom never calls it.
         */
        protected <T> void onMerge(T owner, Object fieldKey, Object oldValue, Object newValue) {}

        public <T> Schema<T> getReferenceSchema(Schema<T> schema) {
            return schema;
        }

    }
}
