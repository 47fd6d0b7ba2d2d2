/*
 * Carries a single FSKey as a protostuff message that can also travel through Java serialization,
 * with both paths going through the same nested schema. The static SCHEMA drives every read and
 * write: readExternal and writeExternal hand this object to GraphIOUtil with it, and the schema's
 * mergeFrom and writeTo map field number 1 to fskey. The key is required, so isInitialized reports
 * false and writeTo throws when fskey is null.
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

public class ClearFaultSetRequest implements Request,
        Externalizable, Message<ClearFaultSetRequest> {

    public static Schema<ClearFaultSetRequest> getSchema() {
        return SCHEMA;
    }

    public static ClearFaultSetRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared and mutable: setFskey changes it in place, so setting a key on it changes what every
     * caller of getDefaultInstance sees.
     */
    static final ClearFaultSetRequest DEFAULT_INSTANCE = new ClearFaultSetRequest();

    FSKey fskey;

    /**
     * Externalizable and newMessage both need this public no-argument constructor; fskey stays
     * null until it is set or merged.
     */
    public ClearFaultSetRequest() {

    }

    public ClearFaultSetRequest(
            FSKey fskey) {
        this.fskey = fskey;
    }

    // getters and setters

    public FSKey getFskey() {
        return fskey;
    }


    /**
     * Returns this so calls can be chained.
     */
    public ClearFaultSetRequest setFskey(FSKey fskey) {
        this.fskey = fskey;
        return this;
    }

    // java serialization

    @Override
    public void readExternal(ObjectInput in) throws IOException {
        // Reads a length-prefixed message and merges it into this object, so fskey keeps its
        // current value unless the stream carries field 1.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<ClearFaultSetRequest> cachedSchema() {
        return SCHEMA;
    }

    /**
     * Built once; its field map is filled only in the constructor and only read afterwards, so one
     * instance serves every message.
     */
    static final Schema<ClearFaultSetRequest> SCHEMA = new ClearFaultSetRequestSchema();

    // schema impl

    public static class ClearFaultSetRequestSchema implements Schema<ClearFaultSetRequest> {

        /**
         * Name-to-number lookup for getFieldNumber; the reverse direction is the switch in
         * getFieldName, so both must change together when a field is added.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

        public ClearFaultSetRequestSchema() {

            fieldMap.put("fskey", 1);

        }

        public ClearFaultSetRequest newMessage() {
            return new ClearFaultSetRequest();
        }

        public Class<ClearFaultSetRequest> typeClass() {
            return ClearFaultSetRequest.class;
        }

        public String messageName() {
            return ClearFaultSetRequest.class.getSimpleName();
        }

        public String messageFullName() {
            return ClearFaultSetRequest.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(final Schema<T> schema) {
            return schema;
        }

        /**
         * Hook for old and new values of a scalar field; its body is empty and this schema's
         * mergeFrom never calls it.
         */
        protected <T> void onMerge(final T message, final Object owner, final Object previousValue,
                final Object newValue) {
        }

        public boolean isInitialized(ClearFaultSetRequest message) {
            return message.fskey != null;
        }

        public void mergeFrom(Input input, ClearFaultSetRequest message) throws IOException {
            // Loops until readFieldNumber returns 0, the end-of-message marker; numbers other than
            // 1 go to handleUnknownField, so a stream with extra fields still parses.
            for (int number = input.readFieldNumber(this);; number = input
                    .readFieldNumber(this)) {
                switch (number) {
                    case 0:
                        return;
                    case 1:
                        // Passes the current key so a repeated field 1 merges into the existing
                        // FSKey instead of replacing it.
                        message.fskey = input.mergeObject(message.fskey, FSKey.getSchema());
                        break;
                    default:
                        input.handleUnknownField(number, this);
                }
            }
        }

        public void writeTo(Output output, ClearFaultSetRequest message) throws IOException {
            // Field 1 is required: a message with no key throws before anything is written to the
            // output.
            if (message.fskey == null) {
                throw new UninitializedMessageException(message);
            }
            output.writeObject(1, message.fskey, FSKey.getSchema(), false);
        }

        public String getFieldName(int number) {
            switch (number) {
                case 1:
                    return "fskey";
                default:
                    return null;
            }
        }

        public int getFieldNumber(String name) {
            final Integer number = fieldMap.get(name);
            // Unknown names map to 0, which is never a field number; e.g. "fskey" gives 1, while
            // "fsKey" gives 0 because the lookup is case-sensitive.
            return number == null ? 0 : number.intValue();
        }

    }

}
