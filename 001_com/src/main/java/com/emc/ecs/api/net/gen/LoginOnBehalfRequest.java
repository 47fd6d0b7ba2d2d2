/*
 * Holds two required strings, username as tag 1 and auditName as tag 2, and reads and writes them
 * in protostuff's tagged format as a request message. The nested schema maps names to tags, fills
 * fields in mergeFrom until the end marker, and in writeTo throws if either string is null. Java
 * serialization reuses the shared SCHEMA in length-prefixed graph form.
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

public class LoginOnBehalfRequest implements Request, Externalizable,
        Message<LoginOnBehalfRequest> {

    public static Schema<LoginOnBehalfRequest> getSchema() {
        return SCHEMA;
    }

    public static LoginOnBehalfRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared instance with both strings null; it fails to write until both are set, and setters
     * change it for every caller.
     */
    static final LoginOnBehalfRequest DEFAULT_INSTANCE = new LoginOnBehalfRequest();

    String username;
    String auditName;

    public LoginOnBehalfRequest() {
    }

    /**
     * Sets both required fields; the result passes isInitialized only if neither argument is null.
     */
    public LoginOnBehalfRequest(
        String username,
        String auditName
    ) {
        this.username = username;
        this.auditName = auditName;
    }

    // getters and setters

    // username

    public String getUsername() {
        return username;
    }

    public LoginOnBehalfRequest setUsername(String username) {
        this.username = username;
        return this;
    }

    // auditName

    public String getAuditName() {
        return auditName;
    }

    public LoginOnBehalfRequest setAuditName(String auditName) {
        this.auditName = auditName;
        return this;
    }

    // java serialization

    @Override
    public void readExternal(ObjectInput in) throws IOException {
        // Merges into this instance, so a field missing from the stream keeps its current value.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // Raises the unchecked UninitializedMessageException from writeTo when either string is
        // null.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<LoginOnBehalfRequest> cachedSchema() {
        return SCHEMA;
    }

    static final Schema<LoginOnBehalfRequest> SCHEMA = new LoginOnBehalfRequestSchema();

    // schema

    public static class LoginOnBehalfRequestSchema implements Schema<LoginOnBehalfRequest> {

        /**
         * Lookup used by getFieldNumber; getFieldName holds the same two pairs in a switch, so
         * both must change together.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

        public LoginOnBehalfRequestSchema() {
            fieldMap.put("username", 1);
            fieldMap.put("auditName", 2);
        }

        public LoginOnBehalfRequest newMessage() {
            return new LoginOnBehalfRequest();
        }

        public Class<LoginOnBehalfRequest> typeClass() {
            return LoginOnBehalfRequest.class;
        }

        public String messageName() {
            return LoginOnBehalfRequest.class.getSimpleName();
        }

        public String messageFullName() {
            return LoginOnBehalfRequest.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema) {
            return schema;
        }

        /**
         * Empty hook receiving each field's old and new value just before assignment.
         */
        protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue) {}

        /**
         * Both tags are required, matching the null checks in writeTo.
         */
        public boolean isInitialized(LoginOnBehalfRequest message) {
            return
                message.username != null &&
                message.auditName != null;
        }

        public void mergeFrom(Input input, LoginOnBehalfRequest message) throws IOException {
            String _username = null;
            String _auditName = null;
            // A field number of 0 ends the loop; a tag that appears twice keeps its later value.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this)) {
                switch(number) {
                    case 0:
                        return;
                    case 1:
                        _username = input.readString();
                        onMerge(message, number, message.username, _username);
                        message.username = _username;
                        break;
                    case 2:
                        _auditName = input.readString();
                        onMerge(message, number, message.auditName, _auditName);
                        message.auditName = _auditName;
                        break;
                    default:
                        // Tags other than 1 and 2 are skipped instead of raising an error.
                        input.handleUnknownField(number, this);
                }
            }
        }

        /**
         * username is written before auditName is checked, so a null auditName throws after tag 1
         * is already on the output.
         */
        public void writeTo(Output output, LoginOnBehalfRequest message) throws IOException {
            if(message.username == null)
                throw new UninitializedMessageException(message);
            output.writeString(1, message.username, false);
            if(message.auditName == null)
                throw new UninitializedMessageException(message);
            output.writeString(2, message.auditName, false);
        }

        public String getFieldName(int number) {
            switch(number) {
                case 1: return "username";
                case 2: return "auditName";
                default: return null;
            }
        }

        public int getFieldNumber(String name) {
            final Integer number = fieldMap.get(name);
            // Returns 0 for any name other than username or auditName.
            return number == null ? 0 : number.intValue();
        }

    }

}
