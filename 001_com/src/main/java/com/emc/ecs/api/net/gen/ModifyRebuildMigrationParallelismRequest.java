/*
 * Carries an SPKey and an Integer limit, both required, and lets protostuff and Java serialization
 * move the pair as one message. The nested schema maps spKey to field 1, written as a nested
 * message with SPKey's own schema, and limit to field 2 as a 32-bit int. writeTo emits field 1 and
 * then field 2, throwing UninitializedMessageException at the first null it meets. mergeFrom reads
 * fields in whatever order they arrive until the input reports field 0. getSchema and cachedSchema
 * both return the single SCHEMA instance.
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

public class ModifyRebuildMigrationParallelismRequest implements Request, Externalizable,
        Message<ModifyRebuildMigrationParallelismRequest> {

    public static Schema<ModifyRebuildMigrationParallelismRequest> getSchema() {
        return SCHEMA;
    }

    public static ModifyRebuildMigrationParallelismRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared empty instance with both fields null, so isInitialized reports false for it and
     * writeTo throws.
     */
    static final ModifyRebuildMigrationParallelismRequest DEFAULT_INSTANCE = new ModifyRebuildMigrationParallelismRequest();

    SPKey spKey;
    Integer limit;

    /**
     * Public no-arg constructor, needed by Externalizable and by newMessage.
     */
    public ModifyRebuildMigrationParallelismRequest() {
    }

    /**
     * Neither argument is checked here; a null only surfaces when writeTo throws.
     */
    public ModifyRebuildMigrationParallelismRequest(SPKey spKey, Integer limit) {
        this.spKey = spKey;
        this.limit = limit;
    }

    // getters and setters

    public SPKey getSpKey() {
        return spKey;
    }

    public ModifyRebuildMigrationParallelismRequest setSpKey(SPKey spKey) {
        this.spKey = spKey;
        return this;
    }

    public Integer getLimit() {
        return limit;
    }

    public ModifyRebuildMigrationParallelismRequest setLimit(Integer limit) {
        this.limit = limit;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException {
        // Reads one length-prefixed graph-format message into this object; fields absent from the
        // stream keep their current values.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<ModifyRebuildMigrationParallelismRequest> cachedSchema() {
        return SCHEMA;
    }

    static final Schema<ModifyRebuildMigrationParallelismRequest> SCHEMA = new ModifyRebuildMigrationParallelismRequestSchema();

    // schema impl

    public static class ModifyRebuildMigrationParallelismRequestSchema implements
            Schema<ModifyRebuildMigrationParallelismRequest> {

        public ModifyRebuildMigrationParallelismRequestSchema() {
            fieldMap.put("spKey", 1);
            fieldMap.put("limit", 2);
        }

        /**
         * Filled by the constructor body, which runs after this initializer; it must agree with
         * getFieldName and mergeFrom's case labels.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

        public ModifyRebuildMigrationParallelismRequest newMessage() {
            return new ModifyRebuildMigrationParallelismRequest();
        }

        public Class<ModifyRebuildMigrationParallelismRequest> typeClass() {
            return ModifyRebuildMigrationParallelismRequest.class;
        }

        public String messageName() {
            return ModifyRebuildMigrationParallelismRequest.class.getSimpleName();
        }

        public String messageFullName() {
            return ModifyRebuildMigrationParallelismRequest.class.getName();
        }

        @SuppressWarnings("unchecked")
        public <T> Schema<T> getReferenceSchema(Schema<T> schema) {
            return schema;
        }

        protected <T> void onMerge(T message, Object field, Object oldValue, Object newValue) {
        }

        public boolean isInitialized(ModifyRebuildMigrationParallelismRequest message) {
            // True only when both fields are set, the same condition under which writeTo
            // completes.
            return message.spKey != null && message.limit != null;
        }

        public void mergeFrom(Input input, ModifyRebuildMigrationParallelismRequest message) throws IOException {
            for (int number = input.readFieldNumber(this);; number = input.readFieldNumber(this)) {
                switch (number) {
                case 0:
                    return;
                case 1:
                    // The current spKey is handed to mergeObject along with SPKey's schema, and
                    // the field takes whatever object that call returns.
                    message.spKey = input.mergeObject(message.spKey, SPKey.getSchema());
                    break;
                case 2:
                    // If field 2 appears twice, the last value wins; for example, 4 followed by 8
                    // leaves limit at 8.
                    Integer limit = input.readInt32();
                    onMerge(message, number, message.limit, limit);
                    message.limit = limit;
                    break;
                default:
                    // Unrecognized numbers go to the input's unknown-field handling, and reading
                    // continues.
                    input.handleUnknownField(number, this);
                }
            }
        }

        public void writeTo(Output output, ModifyRebuildMigrationParallelismRequest message) throws IOException {
            if (message.spKey == null)
                throw new UninitializedMessageException(message);
            // The false argument marks a single, non-repeated field.
            output.writeObject(1, message.spKey, SPKey.getSchema(), false);

            // spKey has already been written when this throws, so the output can hold a partial
            // message.
            if (message.limit == null)
                throw new UninitializedMessageException(message);
            output.writeInt32(2, message.limit, false);
        }

        public String getFieldName(int number) {
            switch (number) {
            case 1:
                return "spKey";
            case 2:
                return "limit";
            default:
                return null;
            }
        }

        public int getFieldNumber(String name) {
            Integer number = fieldMap.get(name);
            // Unknown names map to 0, a number no field uses.
            return number == null ? 0 : number.intValue();
        }

    }

}
