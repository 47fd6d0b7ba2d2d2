/*
 * Asks for one user's details by carrying a single required UserKey, serialized as nested message
 * field 1 through the inner protostuff schema. writeTo throws UninitializedMessageException when
 * the key is null, and isInitialized applies the same check. Reading merges incoming data into any
 * key already present instead of replacing it. Java Externalizable support reuses the same SCHEMA
 * through GraphIOUtil.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.dyuproject.protostuff.UninitializedMessageException;
import com.emc.ecs.api.net.Request;

import java.io.IOException;

/**
 * <p>Pass userkey to get information on user</p>
 *
 */
public class QueryUserRequest implements Request,
    java.io.Externalizable,
    Message<QueryUserRequest> {

    public static Schema<QueryUserRequest> getSchema() {
        return SCHEMA;
    }

    public static QueryUserRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared instance with no key. Writing it throws, since userKey is required.
     */
    static final QueryUserRequest DEFAULT_INSTANCE = new QueryUserRequest();

    /**
     * key to fetch user details
     */
    UserKey userKey;

    /**
     * Externalizable and newMessage both create an empty instance first and fill it afterwards, so
     * this no-argument form is needed.
     */
    public QueryUserRequest() {

    }

    /**
     * key to fetch user details
     */
    public QueryUserRequest(
        UserKey userKey) {
        this.userKey = userKey;
    }

    // getters and setters

    // required userKey

    /** key to fetch user details **/
    public UserKey getUserKey() {
        return userKey;
    }

    /** key to fetch user details **/
    public QueryUserRequest setUserKey(UserKey userKey) {
        this.userKey = userKey;
        return this;
    }

    // java serialization

    public void readExternal(java.io.ObjectInput in) throws java.io.IOException {
        // Merges a length-prefixed message into this object. An existing userKey is merged into,
        // not swapped out.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<QueryUserRequest> cachedSchema() {
        return SCHEMA;
    }

    static final Schema<QueryUserRequest> SCHEMA = new QueryUserRequestSchema();

    public static class QueryUserRequestSchema implements Schema<QueryUserRequest> {

        final java.util.HashMap<String, Integer> fieldMap = new java.util.HashMap<>();
        public QueryUserRequestSchema() {
            // Field number 1 here must agree with mergeFrom, writeTo and getFieldName.
            fieldMap.put("userKey", 1);
        }

        public QueryUserRequest newMessage() {
            return new QueryUserRequest();
        }

        public Class<QueryUserRequest> typeClass() {
            return QueryUserRequest.class;
        }

        public String messageName() {
            return QueryUserRequest.class.getSimpleName();
        }

        public String messageFullName() {
            return QueryUserRequest.class.getName();
        }

        public boolean isInitialized(QueryUserRequest message) {
            // Only presence is checked; the contents of the UserKey are not validated here.
            return
                message.userKey != null;
        }

        public void mergeFrom(Input input, QueryUserRequest message) throws IOException {
            // A field number of 0 from readFieldNumber marks the end of the message.
            for(int number = input.readFieldNumber(this); ; number = input.readFieldNumber(this)) {
                switch(number) {
                case 0:
                    return;

                case 1:
                     // Passing the current userKey makes mergeObject fill that same instance, so
                     // two field-1 entries combine their fields. When it is null, the UserKey
                     // schema creates a new one.
                     message.userKey = input.mergeObject(message.userKey, UserKey.getSchema());
                     break;

                default:
                    // Unknown field numbers are skipped through the input.
                    input.handleUnknownField(number, this);
                }
            }
        }


        public void writeTo(Output output, QueryUserRequest message) throws IOException {

            // The required key is checked before anything is written, so a request without a key
            // produces no output at all.
            if (message.userKey == null) {
                throw new UninitializedMessageException(message);
            }
            output.writeObject(1, message.userKey, UserKey.getSchema(), false);

        }

        public String getFieldName(int number) {
            switch(number) {
                case 1:
                    return "userKey";

                default:
                    return null;
            }
        }

        public int getFieldNumber(String name) {
            final Integer number = fieldMap.get(name);
            // Returns 0 for any name other than userKey.
            return number == null ? 0 : number.intValue();
        }

        /**
         * Empty hook; this schema's mergeFrom does not call it.
         */
        protected <T> void onMerge(T owner, Object fieldKey, Object oldValue, Object newValue) {}

        public <T> Schema<T> getReferenceSchema(Schema<T> schema) {
            return schema;
        }

    }
}
