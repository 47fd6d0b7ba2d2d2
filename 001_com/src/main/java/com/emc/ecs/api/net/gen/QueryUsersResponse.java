/*
 * Returns a list of User records for a users query, serialized as repeated nested message field 1
 * through the inner protostuff schema. addUserData creates the list on first use. writeTo writes
 * every non-null user, and mergeFrom appends one new User per field-1 entry, so order on the wire
 * is order in the list. No field is required, so an empty response encodes to no fields and still
 * counts as initialized. Externalizable support reuses the same SCHEMA through GraphIOUtil.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.emc.ecs.api.model.gen.User;
import com.emc.ecs.api.net.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Response for {@link QueryUsersRequest}</p>
 *
 */
public class QueryUsersResponse implements Response,
    java.io.Externalizable,
    Message<QueryUsersResponse> {

    public static Schema<QueryUsersResponse> getSchema() {
        return SCHEMA;
    }

    public static QueryUsersResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared instance with a null list; getUserDataCount on it returns 0.
     */
    static final QueryUsersResponse DEFAULT_INSTANCE = new QueryUsersResponse();

    /**
     * user information
     */
    List<User> userData;

    // getters and setters

    /** user information **/
    public List<User> getUserDataList() {
        return userData;
    }

    /** user information **/
    public QueryUsersResponse setUserDataList(List<User> users) {
        // Keeps the caller's list object itself, so later changes the caller makes to it are seen
        // here.
        this.userData = users;
        return this;
    }

    /** user information **/
    public User getUserData(int index) {
        // A null list gives null for every index. Otherwise an index outside 0..size-1 throws
        // IndexOutOfBoundsException from List.get.
        return userData == null ? null : userData.get(index);
    }

    /** user information **/
    public int getUserDataCount() {
        // Counts a null list as 0 entries, the same as an empty one.
        return userData == null ? 0 : userData.size();
    }

    /** user information **/
    public QueryUsersResponse addUserData(User user) {
        // Creates the list lazily, so a response with no users keeps a null list.
        if (this.userData == null) {
            this.userData = new ArrayList<>();
        }
        this.userData.add(user);
        return this;
    }

    // java serialization

    public void readExternal(java.io.ObjectInput in) throws java.io.IOException {
        // Merges a length-prefixed message: users already in the list stay, and decoded ones are
        // appended after them.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<QueryUsersResponse> cachedSchema() {
        return SCHEMA;
    }

    static final Schema<QueryUsersResponse> SCHEMA = new QueryUsersResponseSchema();

    public static class QueryUsersResponseSchema implements Schema<QueryUsersResponse> {

        final java.util.HashMap<String, Integer> fieldMap = new java.util.HashMap<>();
        public QueryUsersResponseSchema() {
            fieldMap.put("userData", 1);
        }

        public QueryUsersResponse newMessage() {
            return new QueryUsersResponse();
        }

        public Class<QueryUsersResponse> typeClass() {
            return QueryUsersResponse.class;
        }

        public String messageName() {
            return QueryUsersResponse.class.getSimpleName();
        }

        public String messageFullName() {
            return QueryUsersResponse.class.getName();
        }

        public boolean isInitialized(QueryUsersResponse message) {
            // Always true, since the only field is an optional list.
            return true;
        }

        public void mergeFrom(Input input, QueryUsersResponse message) throws IOException {
            // The loop ends when readFieldNumber returns 0 at the end of the message.
            for(int number = input.readFieldNumber(this); ; number = input.readFieldNumber(this)) {
                switch(number) {
                    case 0:
                        return;

                    case 1:
                        if (message.userData == null) {
                            message.userData = new ArrayList<>();
                        }
                        // The null seed makes each field-1 entry a new User, so two entries on the
                        // wire add two list elements.
                        message.userData.add(input.mergeObject(null, User.getSchema()));
                        break;

                    default:
                        // Field numbers not known to this schema are skipped through the input.
                        input.handleUnknownField(number, this);
                }
            }
        }


        public void writeTo(Output output, QueryUsersResponse message) throws IOException {
            if(message.userData != null)
            {
                for(User user : message.userData) {
                    // Null users are skipped, so [u1, null, u2] is written as two entries and
                    // reads back as [u1, u2]. The true flag marks field 1 as repeated.
                    if(user != null)
                        output.writeObject(1, user, User.getSchema(), true);
                }
            }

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
            // Names other than userData give 0, which is also the end-of-message number.
            return number == null ? 0 : number.intValue();
        }

        /**
         * Empty hook, not called by this schema's mergeFrom.
         */
        protected <T> void onMerge(T owner, Object fieldKey, Object oldValue, Object newValue) {}

        public <T> Schema<T> getReferenceSchema(Schema<T> schema) {
            return schema;
        }

    }
}
