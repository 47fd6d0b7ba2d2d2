/*
 * Carries one required Boolean as a response message and reads and writes it in protostuff's
 * tagged format as field 1. The nested schema reads tag 1 in mergeFrom, skips other tags, and
 * writes it in writeTo, throwing when the flag is null. Java serialization uses the same shared
 * SCHEMA in length-prefixed graph form. The flag is boxed, so null means not set and is distinct
 * from false.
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

public class IsPythonInstalledResponse implements Response, Externalizable,
        Message<IsPythonInstalledResponse> {

    public static Schema<IsPythonInstalledResponse> getSchema() {
        return SCHEMA;
    }

    public static IsPythonInstalledResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared instance with the flag null, so writing it unchanged throws; a setter call changes it
     * for all callers.
     */
    static final IsPythonInstalledResponse DEFAULT_INSTANCE = new IsPythonInstalledResponse();

    /**
     * Boxed so an unset value is null rather than false; isInitialized and writeTo both depend on
     * that.
     */
    Boolean isPythonInstalled;

    public IsPythonInstalledResponse() {
    }

    public IsPythonInstalledResponse(
        Boolean isPythonInstalled
    ) {
        this.isPythonInstalled = isPythonInstalled;
    }

    // getters and setters

    // isPythonInstalled

    public Boolean getIsPythonInstalled() {
        return isPythonInstalled;
    }

    public IsPythonInstalledResponse setIsPythonInstalled(Boolean isPythonInstalled) {
        this.isPythonInstalled = isPythonInstalled;
        return this;
    }

    // java serialization

    @Override
    public void readExternal(ObjectInput in) throws IOException {
        // Merges into this instance; if the stream has no tag 1, the current flag is kept.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // Throws the unchecked UninitializedMessageException if the flag is null.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<IsPythonInstalledResponse> cachedSchema() {
        return SCHEMA;
    }

    static final Schema<IsPythonInstalledResponse> SCHEMA = new IsPythonInstalledResponseSchema();

    // schema

    public static class IsPythonInstalledResponseSchema implements Schema<IsPythonInstalledResponse> {

        /**
         * Lookup behind getFieldNumber, kept in step with the switch in getFieldName.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

        public IsPythonInstalledResponseSchema() {
            fieldMap.put("isPythonInstalled", 1);
        }

        public IsPythonInstalledResponse newMessage() {
            return new IsPythonInstalledResponse();
        }

        public Class<IsPythonInstalledResponse> typeClass() {
            return IsPythonInstalledResponse.class;
        }

        public String messageName() {
            return IsPythonInstalledResponse.class.getSimpleName();
        }

        public String messageFullName() {
            return IsPythonInstalledResponse.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema) {
            return schema;
        }

        /**
         * Empty hook called with the old and new flag before each assignment.
         */
        protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue) {}

        public boolean isInitialized(IsPythonInstalledResponse message) {
            return
                message.isPythonInstalled != null;
        }

        public void mergeFrom(Input input, IsPythonInstalledResponse message) throws IOException {
            Boolean _isPythonInstalled = null;
            // readFieldNumber gives 0 at end of input; if tag 1 repeats, the last value is kept.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this)) {
                switch(number) {
                    case 0:
                        return;
                    case 1:
                        _isPythonInstalled = input.readBool();
                        onMerge(message, number, message.isPythonInstalled, _isPythonInstalled);
                        message.isPythonInstalled = _isPythonInstalled;
                        break;
                    default:
                        // Any tag but 1 is handed to the input to be skipped.
                        input.handleUnknownField(number, this);
                }
            }
        }

        public void writeTo(Output output, IsPythonInstalledResponse message) throws IOException {
            // The null check comes first because unboxing a null Boolean in writeBool would raise
            // NullPointerException instead of the message exception.
            if(message.isPythonInstalled == null)
                throw new UninitializedMessageException(message);
            output.writeBool(1, message.isPythonInstalled, false);
        }

        public String getFieldName(int number) {
            switch(number) {
                case 1: return "isPythonInstalled";
                default: return null;
            }
        }

        public int getFieldNumber(String name) {
            final Integer number = fieldMap.get(name);
            // Names other than isPythonInstalled give 0.
            return number == null ? 0 : number.intValue();
        }

    }

}
