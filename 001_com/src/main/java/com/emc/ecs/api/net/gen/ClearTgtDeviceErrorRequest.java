/*
 * Describes a request to clear device errors on a target as a protostuff message with three
 * optional fields: a TgtKey as field 1, a DevKey as field 2 and a Boolean flag as field 3. Java
 * serialization and protostuff share the static SCHEMA, whose mergeFrom fills fields by number and
 * whose writeTo emits only the fields that are non-null. Nothing here is required, so an empty
 * message is valid and writes no fields at all.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.emc.ecs.api.net.Request;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

public class ClearTgtDeviceErrorRequest implements Request,
        Externalizable, Message<ClearTgtDeviceErrorRequest> {

    public static Schema<ClearTgtDeviceErrorRequest> getSchema() {
        return SCHEMA;
    }

    public static ClearTgtDeviceErrorRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Built by the implicit no-argument constructor, which Externalizable also needs because no
     * other constructor is declared; it is mutable, so setters called on it change what every
     * caller of getDefaultInstance sees.
     */
    static final ClearTgtDeviceErrorRequest DEFAULT_INSTANCE = new ClearTgtDeviceErrorRequest();

    /**
     * A null field means absent: writeTo leaves it out and the getter returns null after a read
     * that did not carry it.
     */
    TgtKey tgtKey;
    DevKey tgtDevKey;
    /**
     * Boxed so that a flag that was never sent (null) can be told apart from false.
     */
    Boolean clearAllDevices;

    // getters and setters

    public TgtKey getTgtKey() {
        return tgtKey;
    }


    public ClearTgtDeviceErrorRequest setTgtKey(TgtKey tgtKey) {
        this.tgtKey = tgtKey;
        return this;
    }

    public DevKey getTgtDevKey() {
        return tgtDevKey;
    }


    public ClearTgtDeviceErrorRequest setTgtDevKey(DevKey tgtDevKey) {
        this.tgtDevKey = tgtDevKey;
        return this;
    }

    public Boolean getClearAllDevices() {
        return clearAllDevices;
    }


    /**
     * Chainable, e.g. new ClearTgtDeviceErrorRequest().setTgtKey(k).setClearAllDevices(true)
     * builds a request in one expression.
     */
    public ClearTgtDeviceErrorRequest setClearAllDevices(Boolean clearAllDevices) {
        this.clearAllDevices = clearAllDevices;
        return this;
    }

    // java serialization

    @Override
    public void readExternal(ObjectInput in) throws IOException {
        // Merges a length-prefixed message into this object; fields missing from the stream keep
        // their current values.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<ClearTgtDeviceErrorRequest> cachedSchema() {
        return SCHEMA;
    }

    static final Schema<ClearTgtDeviceErrorRequest> SCHEMA = new ClearTgtDeviceErrorRequestSchema();

    // schema impl

    public static class ClearTgtDeviceErrorRequestSchema implements Schema<ClearTgtDeviceErrorRequest> {

        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

        public ClearTgtDeviceErrorRequestSchema() {

            fieldMap.put("tgtKey", 1);
            fieldMap.put("tgtDevKey", 2);
            fieldMap.put("clearAllDevices", 3);

        }

        public ClearTgtDeviceErrorRequest newMessage() {
            return new ClearTgtDeviceErrorRequest();
        }

        public Class<ClearTgtDeviceErrorRequest> typeClass() {
            return ClearTgtDeviceErrorRequest.class;
        }

        public String messageName() {
            return ClearTgtDeviceErrorRequest.class.getSimpleName();
        }

        public String messageFullName() {
            return ClearTgtDeviceErrorRequest.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(final Schema<T> schema) {
            return schema;
        }

        protected <T> void onMerge(final T message, final Object owner, final Object previousValue,
                final Object newValue) {
        }

        /**
         * Always true because all three fields are optional, matching writeTo, which only skips
         * null fields and never throws for them.
         */
        public boolean isInitialized(ClearTgtDeviceErrorRequest message) {
            return true;
        }

        public void mergeFrom(Input input, ClearTgtDeviceErrorRequest message) throws IOException {
            // Reads field numbers until 0 marks the end of the message; any number other than 1, 2
            // or 3 is passed to handleUnknownField and skipped.
            for (int number = input.readFieldNumber(this);; number = input
                    .readFieldNumber(this)) {
                switch (number) {
                    case 0:
                        return;
                    case 1:
                        message.tgtKey = input.mergeObject(message.tgtKey, TgtKey.getSchema());
                        break;
                    case 2:
                        // Merges into a DevKey already present instead of replacing it, so a
                        // repeated field 2 combines with the earlier one.
                        message.tgtDevKey = input.mergeObject(message.tgtDevKey, DevKey.getSchema());
                        break;
                    case 3:
                        // Arguments are evaluated left to right, so onMerge receives the old
                        // clearAllDevices before the assignment in the last argument stores the
                        // newly read value; the field number, boxed, is passed as owner.
                        onMerge(
                                message,
                                number,
                                message.clearAllDevices,
                                message.clearAllDevices = input.readBool());
                        break;
                    default:
                        input.handleUnknownField(number, this);
                }
            }
        }

        public void writeTo(Output output, ClearTgtDeviceErrorRequest message) throws IOException {
            // Each field is written only when set: a message holding just clearAllDevices=false
            // still sends field 3, while a null flag sends nothing.
            if (message.tgtKey != null) {
                output.writeObject(1, message.tgtKey, TgtKey.getSchema(), false);
            }

            if (message.tgtDevKey != null) {
                output.writeObject(2, message.tgtDevKey, DevKey.getSchema(), false);
            }

            if (message.clearAllDevices != null) {
                // Auto-unboxes the Boolean; the null check above keeps this from throwing.
                output.writeBool(3, message.clearAllDevices, false);
            }
        }

        /**
         * Reverse of fieldMap: numbers 1 to 3 give names and anything else gives null.
         */
        public String getFieldName(int number) {
            switch (number) {
                case 1:
                    return "tgtKey";
                case 2:
                    return "tgtDevKey";
                case 3:
                    return "clearAllDevices";
                default:
                    return null;
            }
        }

        public int getFieldNumber(String name) {
            final Integer number = fieldMap.get(name);
            // e.g. "clearAllDevices" gives 3; any name not in the map gives 0.
            return number == null ? 0 : number.intValue();
        }

    }

}
