/*
 * Returns the User record for a user query as one required nested message, field 1, handled by the
 * inner protostuff schema. Encoding fails with UninitializedMessageException if userData is null,
 * which matches isInitialized. Decoding merges incoming user fields into any User already held.
 * Externalizable reads and writes use GraphIOUtil with the same SCHEMA, so Java serialization and
 * protostuff share one layout.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.dyuproject.protostuff.UninitializedMessageException;
import com.emc.ecs.api.model.gen.User;
import com.emc.ecs.api.net.Response;

import java.io.IOException;

/**
 * <p>Response for {@link QueryUserRequest}</p>
 *
 */
public class QueryUserResponse implements Response,
    java.io.Externalizable,
    Message<QueryUserResponse> {

    public static Schema<QueryUserResponse> getSchema() {
        return SCHEMA;
    }

    public static QueryUserResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared empty instance. Its userData is null, so writing it throws.
     */
    static final QueryUserResponse DEFAULT_INSTANCE = new QueryUserResponse();

    /**
     * user information
     */
    User userData;

    /**
     * Needed by Externalizable and by newMessage; userData stays null until it is set.
     */
    public QueryUserResponse() {

    }

    /**
     * user information
     */
    public QueryUserResponse(
        User userData) {
        this.userData = userData;
    }

    // getters and setters

    // required userData

    /** user information **/
    public User getUserData() {
        return userData;
    }

    /** user information **/
    public QueryUserResponse setUserData(User userData) {
        this.userData = userData;
        return this;
    }

    // java serialization

    public void readExternal(java.io.ObjectInput in) throws java.io.IOException {
        // Reads one length-prefixed message into this object, merging into the existing userData
        // if there is one.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<QueryUserResponse> cachedSchema() {
        return SCHEMA;
    }

    static final Schema<QueryUserResponse> SCHEMA = new QueryUserResponseSchema();

    public static class QueryUserResponseSchema implements Schema<QueryUserResponse> {

        final java.util.HashMap<String, Integer> fieldMap = new java.util.HashMap<>();
        public QueryUserResponseSchema() {
            // Field number 1 must agree with mergeFrom, writeTo and getFieldName.
            fieldMap.put("userData", 1);
        }

        public QueryUserResponse newMessage() {
            return new QueryUserResponse();
        }

        public Class<QueryUserResponse> typeClass() {
            return QueryUserResponse.class;
        }

        public String messageName() {
            return QueryUserResponse.class.getSimpleName();
        }

        public String messageFullName() {
            return QueryUserResponse.class.getName();
        }

        public boolean isInitialized(QueryUserResponse message) {
            // Only checks that a User is present, not what it contains.
            return
                message.userData != null;
        }

        public void mergeFrom(Input input, QueryUserResponse message) throws IOException {
            // Reading stops when readFieldNumber returns 0 at the end of the message.
            for(int number = input.readFieldNumber(this); ; number = input.readFieldNumber(this)) {
                switch(number) {
                case 0:
                    return;

                case 1:
                     // An existing User is passed in and filled in place, so repeated field-1
                     // entries combine into one User. With null, User's schema creates a new
                     // instance.
                     message.userData = input.mergeObject(message.userData, User.getSchema());
                     break;

                default:
                    // Unknown fields are skipped rather than stored.
                    input.handleUnknownField(number, this);
                }
            }
        }


        public void writeTo(Output output, QueryUserResponse message) throws IOException {

            // The required field is checked before anything is written, so nothing reaches the
            // output when userData is missing.
            if (message.userData == null) {
                throw new UninitializedMessageException(message);
            }
            // The false flag writes field 1 once, not as a repeated entry.
            output.writeObject(1, message.userData, User.getSchema(), false);

        }

        public String getFieldName(int number) {
            switch(number) {
                case 1:
                    return "userData";

                default:
                    return null;
            }
        }

        public int getFieldNumber(String name) {
            final Integer number = fieldMap.get(name);
            // Returns 0 for any name other than userData.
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
