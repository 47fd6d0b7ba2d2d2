/*
 * Carries a login's username and password as a protostuff message with field numbers 1 and 2. The
 * nested schema, created once as SCHEMA and returned by getSchema and cachedSchema, does all
 * reading and writing: mergeFrom copies fields from an Input into an existing message, and writeTo
 * emits them, refusing a message with either field unset. Java serialization goes through the same
 * schema, so serialized objects and protostuff streams share one field layout.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.ByteString;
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

/**
 * Login request message: the required username string and the required obfuscated password bytes;
 * writeTo throws if either is null.
 */
public class LoginRequest implements Request, Externalizable,
        Message<LoginRequest> {

    /**
     * Returns the shared schema instance; it keeps no per-message state, so one instance serves
     * every message.
     */
    public static Schema<LoginRequest> getSchema() {
        return SCHEMA;
    }

    public static LoginRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Built with no fields set, so isInitialized returns false for it and writeTo throws on it.
     */
    static final LoginRequest DEFAULT_INSTANCE = new LoginRequest();

    String username;
    ByteString password;

    public LoginRequest() {
    }

    public LoginRequest(
        String username,
        ByteString password
    ) {
        this.username = username;
        this.password = password;
    }

    // getters and setters

    // username

    public String getUsername() {
        return username;
    }

    /**
     * Setters return this so calls can be chained, e.g. new
     * LoginRequest().setUsername(u).setPassword(p).
     */
    public LoginRequest setUsername(String username) {
        this.username = username;
        return this;
    }

    // password

    public ByteString getPassword() {
        return password;
    }

    public LoginRequest setPassword(ByteString password) {
        this.password = password;
        return this;
    }

    // java serialization

    @Override
    public void readExternal(ObjectInput in) throws IOException {
        // Merges into this object instead of building a new one: only the fields present in the
        // stream are replaced. The data is read as one length-delimited message, which matches
        // what writeExternal writes.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // Writes the message with a length prefix so readExternal knows where it ends; throws as
        // writeTo does when a field is null.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<LoginRequest> cachedSchema() {
        return SCHEMA;
    }

    static final Schema<LoginRequest> SCHEMA = new LoginRequestSchema();

    // schema

    public static class LoginRequestSchema implements Schema<LoginRequest> {

        /**
         * Name-to-number lookup for getFieldNumber; its entries must match the numbers used in
         * mergeFrom, writeTo and getFieldName.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

        public LoginRequestSchema() {
            fieldMap.put("username", 1);
            fieldMap.put("password", 2);
        }

        public LoginRequest newMessage() {
            return new LoginRequest();
        }

        public Class<LoginRequest> typeClass() {
            return LoginRequest.class;
        }

        public String messageName() {
            return LoginRequest.class.getSimpleName();
        }

        public String messageFullName() {
            return LoginRequest.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema) {
            return schema;
        }

        /**
         * Empty hook invoked before each field is replaced during merge.
         */
        protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue) {}

        /**
         * Mirrors writeTo: non-null is enough.
         */
        public boolean isInitialized(LoginRequest message) {
            return
                message.username != null &&
                message.password != null;
        }

        public void mergeFrom(Input input, LoginRequest message) throws IOException {
            String _username = null;
            ByteString _password = null;
            // Reads field numbers until the Input returns 0, which ends the message. A field seen
            // twice keeps its last value, since each read replaces the previous one; onMerge is
            // given the old and new values first.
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
                        _password = input.readBytes();
                        onMerge(message, number, message.password, _password);
                        message.password = _password;
                        break;
                    default:
                        // Any number other than 1 or 2 is handed to the Input to deal with, and
                        // the loop then reads the next field number.
                        input.handleUnknownField(number, this);
                }
            }
        }

        /**
         * The username is written before the password is checked, so when only the password is
         * null, field 1 is already in the output when the exception is thrown.
         */
        public void writeTo(Output output, LoginRequest message) throws IOException {
            if(message.username == null)
                throw new UninitializedMessageException(message);
            output.writeString(1, message.username, false);
            if(message.password == null)
                throw new UninitializedMessageException(message);
            output.writeBytes(2, message.password, false);
        }

        public String getFieldName(int number) {
            switch(number) {
                case 1: return "username";
                case 2: return "password";
                default: return null;
            }
        }

        public int getFieldNumber(String name) {
            final Integer number = fieldMap.get(name);
            // Unknown names map to 0, the same number that ends mergeFrom, so 0 never names a
            // field.
            return number == null ? 0 : number.intValue();
        }

    }

}
