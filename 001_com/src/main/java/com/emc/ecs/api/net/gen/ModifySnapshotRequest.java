/*
 * Pairs a VolumeKey snapKey with a required Boolean disposable and lets protostuff and Java
 * serialization move them as one message. The nested schema writes snapKey as field 1, a nested
 * message encoded with VolumeKey's schema, and disposable as boolean field 2. writeTo requires
 * both fields and throws UninitializedMessageException for the first null. mergeFrom fills the
 * fields from whatever numbers the input yields until it reports 0. The single SCHEMA instance
 * serves getSchema, cachedSchema and both Externalizable methods.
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

public class ModifySnapshotRequest implements Request, Externalizable, Message<ModifySnapshotRequest> {

    public static Schema<ModifySnapshotRequest> getSchema() {
        return SCHEMA;
    }

    public static ModifySnapshotRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared empty instance; both fields are null, so it cannot be written.
     */
    static final ModifySnapshotRequest DEFAULT_INSTANCE = new ModifySnapshotRequest();

    VolumeKey snapKey;
    Boolean disposable;

    /**
     * Public no-arg constructor, needed by Externalizable and by newMessage; both fields start
     * null.
     */
    public ModifySnapshotRequest() {
    }

    public ModifySnapshotRequest(VolumeKey snapKey, Boolean disposable) {
        this.snapKey = snapKey;
        this.disposable = disposable;
    }

    // getters and setters

    public VolumeKey getSnapKey() {
        return snapKey;
    }

    public ModifySnapshotRequest setSnapKey(VolumeKey snapKey) {
        this.snapKey = snapKey;
        return this;
    }

    public Boolean getDisposable() {
        return disposable;
    }

    public ModifySnapshotRequest setDisposable(Boolean disposable) {
        this.disposable = disposable;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException {
        // Merges one length-prefixed graph-format message into this object; fields absent from the
        // stream keep their values.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<ModifySnapshotRequest> cachedSchema() {
        return SCHEMA;
    }

    static final Schema<ModifySnapshotRequest> SCHEMA = new ModifySnapshotRequestSchema();

    // schema impl

    public static class ModifySnapshotRequestSchema implements Schema<ModifySnapshotRequest> {

        public ModifySnapshotRequestSchema() {
            fieldMap.put("snapKey", 1);
            fieldMap.put("disposable", 2);
        }

        /**
         * Populated by the constructor body, which runs after this initializer; its numbers must
         * match getFieldName, mergeFrom and writeTo.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

        public ModifySnapshotRequest newMessage() {
            return new ModifySnapshotRequest();
        }

        public Class<ModifySnapshotRequest> typeClass() {
            return ModifySnapshotRequest.class;
        }

        public String messageName() {
            return ModifySnapshotRequest.class.getSimpleName();
        }

        public String messageFullName() {
            return ModifySnapshotRequest.class.getName();
        }

        @SuppressWarnings("unchecked")
        public <T> Schema<T> getReferenceSchema(Schema<T> schema) {
            return schema;
        }

        /**
         * Empty hook called before disposable is replaced, with the old and new values; snapKey
         * does not pass through it.
         */
        protected <T> void onMerge(T message, Object field, Object oldValue, Object newValue) {
        }

        public boolean isInitialized(ModifySnapshotRequest message) {
            // True only when both fields are set, which is also when writeTo can finish.
            return message.snapKey != null && message.disposable != null;
        }

        public void mergeFrom(Input input, ModifySnapshotRequest message) throws IOException {
            for (int number = input.readFieldNumber(this);; number = input.readFieldNumber(this)) {
                switch (number) {
                case 0:
                    return;
                case 1:
                    // The current snapKey is passed to mergeObject with VolumeKey's schema, and
                    // the field takes the returned object.
                    message.snapKey = input.mergeObject(message.snapKey, VolumeKey.getSchema());
                    break;
                case 2:
                    // A repeated field 2 keeps its last value; for example, true followed by false
                    // leaves disposable false.
                    Boolean disposable = input.readBool();
                    onMerge(message, number, message.disposable, disposable);
                    message.disposable = disposable;
                    break;
                default:
                    // Other numbers go to the input's unknown-field handling, and the loop
                    // continues.
                    input.handleUnknownField(number, this);
                }
            }
        }

        public void writeTo(Output output, ModifySnapshotRequest message) throws IOException {
            if (message.snapKey == null)
                throw new UninitializedMessageException(message);
            // The false argument marks a single, non-repeated field.
            output.writeObject(1, message.snapKey, VolumeKey.getSchema(), false);

            // snapKey is already in the output when this throws, so a failed write can leave
            // partial output.
            if (message.disposable == null)
                throw new UninitializedMessageException(message);
            output.writeBool(2, message.disposable, false);
        }

        public String getFieldName(int number) {
            switch (number) {
            case 1:
                return "snapKey";
            case 2:
                return "disposable";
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
