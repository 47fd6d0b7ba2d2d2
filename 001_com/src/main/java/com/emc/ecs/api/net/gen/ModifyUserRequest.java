/*
 * Pairs a UserKey with a required UserRole and lets protostuff and Java serialization move them as
 * one message. The nested schema writes userKey as nested-message field 1 and the role as enum
 * field 2, carried as the constant's int number. writeTo throws UninitializedMessageException at
 * the first null field. mergeFrom reads until the input reports field 0 and turns the enum number
 * back into a UserRole through UserRole.valueOf. The single SCHEMA instance serves getSchema,
 * cachedSchema and both Externalizable methods.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.dyuproject.protostuff.UninitializedMessageException;
import com.emc.ecs.api.model.gen.UserRole;
import com.emc.ecs.api.net.Request;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

public class ModifyUserRequest implements Request, Externalizable, Message<ModifyUserRequest> {

    public static Schema<ModifyUserRequest> getSchema() {
        return SCHEMA;
    }

    public static ModifyUserRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared empty instance; both fields are null, so it cannot be written.
     */
    static final ModifyUserRequest DEFAULT_INSTANCE = new ModifyUserRequest();

    UserKey userKey;
    UserRole userRole;

    /**
     * Public no-arg constructor, needed by Externalizable and by newMessage.
     */
    public ModifyUserRequest() {
    }

    public ModifyUserRequest(UserKey userKey, UserRole userRole) {
        this.userKey = userKey;
        this.userRole = userRole;
    }

    // getters and setters

    public UserKey getUserKey() {
        return userKey;
    }

    public ModifyUserRequest setUserKey(UserKey userKey) {
        this.userKey = userKey;
        return this;
    }

    public UserRole getUserRole() {
        return userRole;
    }

    public ModifyUserRequest setUserRole(UserRole userRole) {
        this.userRole = userRole;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException {
        // Merges one length-prefixed graph-format message into this object; fields not in the
        // stream keep their values.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<ModifyUserRequest> cachedSchema() {
        return SCHEMA;
    }

    static final Schema<ModifyUserRequest> SCHEMA = new ModifyUserRequestSchema();

    // schema impl

    public static class ModifyUserRequestSchema implements Schema<ModifyUserRequest> {

        public ModifyUserRequestSchema() {
            fieldMap.put("userKey", 1);
            fieldMap.put("userRole", 2);
        }

        /**
         * Populated by the constructor body, which runs after this initializer; it must agree with
         * getFieldName and mergeFrom.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

        public ModifyUserRequest newMessage() {
            return new ModifyUserRequest();
        }

        public Class<ModifyUserRequest> typeClass() {
            return ModifyUserRequest.class;
        }

        public String messageName() {
            return ModifyUserRequest.class.getSimpleName();
        }

        public String messageFullName() {
            return ModifyUserRequest.class.getName();
        }

        @SuppressWarnings("unchecked")
        public <T> Schema<T> getReferenceSchema(Schema<T> schema) {
            return schema;
        }

        protected <T> void onMerge(T message, Object field, Object oldValue, Object newValue) {
        }

        public boolean isInitialized(ModifyUserRequest message) {
            // True only when both fields are set, which is also when writeTo can finish.
            return message.userKey != null && message.userRole != null;
        }

        public void mergeFrom(Input input, ModifyUserRequest message) throws IOException {
            for (int number = input.readFieldNumber(this);; number = input.readFieldNumber(this)) {
                switch (number) {
                case 0:
                    return;
                case 1:
                    // The existing userKey is passed to mergeObject with UserKey's schema, and the
                    // field takes the returned object.
                    message.userKey = input.mergeObject(message.userKey, UserKey.getSchema());
                    break;
                case 2:
                    // readEnum yields the int that writeTo took from the number field of a
                    // constant, and UserRole.valueOf must map it back for a role to round-trip.
                    UserRole userRole = UserRole.valueOf(input.readEnum());
                    onMerge(message, number, message.userRole, userRole);
                    message.userRole = userRole;
                    break;
                default:
                    // Unrecognized numbers go to the input's unknown-field handling, and the loop
                    // continues.
                    input.handleUnknownField(number, this);
                }
            }
        }

        public void writeTo(Output output, ModifyUserRequest message) throws IOException {
            if (message.userKey == null)
                throw new UninitializedMessageException(message);
            output.writeObject(1, message.userKey, UserKey.getSchema(), false);

            // userKey is already written when this throws, so a failed write can leave partial
            // output.
            if (message.userRole == null)
                throw new UninitializedMessageException(message);
            // Sends the role's number field rather than its Java ordinal; the false argument marks
            // the field non-repeated.
            output.writeEnum(2, message.userRole.number, false);
        }

        public String getFieldName(int number) {
            switch (number) {
            case 1:
                return "userKey";
            case 2:
                return "userRole";
            default:
                return null;
            }
        }

        public int getFieldNumber(String name) {
            Integer number = fieldMap.get(name);
            // Names not in fieldMap give 0, which no field uses.
            return number == null ? 0 : number.intValue();
        }

    }

}
