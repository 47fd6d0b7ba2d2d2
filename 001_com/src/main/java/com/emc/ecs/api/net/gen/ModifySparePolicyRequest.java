/*
 * Pairs an SPKey with a required Integer sparePct and lets protostuff and Java serialization move
 * them as one message. The nested schema writes spKey as nested-message field 1 and sparePct as
 * int32 field 3; no field uses number 2. writeTo requires both values and throws
 * UninitializedMessageException at the first null. mergeFrom reads until the input reports field 0
 * and sends any number other than 1 or 3 to unknown-field handling. getSchema and cachedSchema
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

public class ModifySparePolicyRequest implements Request, Externalizable, Message<ModifySparePolicyRequest> {

    public static Schema<ModifySparePolicyRequest> getSchema() {
        return SCHEMA;
    }

    public static ModifySparePolicyRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared empty instance; both fields are null, so writeTo throws for it.
     */
    static final ModifySparePolicyRequest DEFAULT_INSTANCE = new ModifySparePolicyRequest();

    SPKey spKey;
    Integer sparePct;

    public ModifySparePolicyRequest() {
    }

    /**
     * Arguments are stored unchecked; a null shows up only when writeTo runs.
     */
    public ModifySparePolicyRequest(SPKey spKey, Integer sparePct) {
        this.spKey = spKey;
        this.sparePct = sparePct;
    }

    // getters and setters

    public SPKey getSpKey() {
        return spKey;
    }

    public ModifySparePolicyRequest setSpKey(SPKey spKey) {
        this.spKey = spKey;
        return this;
    }

    public Integer getSparePct() {
        return sparePct;
    }

    public ModifySparePolicyRequest setSparePct(Integer sparePct) {
        this.sparePct = sparePct;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException {
        // Merges one length-prefixed graph-format message into this object; fields absent from the
        // stream keep their current values.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<ModifySparePolicyRequest> cachedSchema() {
        return SCHEMA;
    }

    static final Schema<ModifySparePolicyRequest> SCHEMA = new ModifySparePolicyRequestSchema();

    // schema impl

    public static class ModifySparePolicyRequestSchema implements Schema<ModifySparePolicyRequest> {

        public ModifySparePolicyRequestSchema() {
            fieldMap.put("spKey", 1);
            // sparePct is number 3; changing it requires the same change in mergeFrom, writeTo and
            // getFieldName.
            fieldMap.put("sparePct", 3);
        }

        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

        public ModifySparePolicyRequest newMessage() {
            return new ModifySparePolicyRequest();
        }

        public Class<ModifySparePolicyRequest> typeClass() {
            return ModifySparePolicyRequest.class;
        }

        public String messageName() {
            return ModifySparePolicyRequest.class.getSimpleName();
        }

        public String messageFullName() {
            return ModifySparePolicyRequest.class.getName();
        }

        @SuppressWarnings("unchecked")
        public <T> Schema<T> getReferenceSchema(Schema<T> schema) {
            return schema;
        }

        protected <T> void onMerge(T message, Object field, Object oldValue, Object newValue) {
        }

        public boolean isInitialized(ModifySparePolicyRequest message) {
            // True only when both fields are set, the condition writeTo needs to complete.
            return message.spKey != null && message.sparePct != null;
        }

        public void mergeFrom(Input input, ModifySparePolicyRequest message) throws IOException {
            for (int number = input.readFieldNumber(this);; number = input.readFieldNumber(this)) {
                switch (number) {
                case 0:
                    return;
                case 1:
                    // The existing spKey is passed to mergeObject with SPKey's schema, and the
                    // field takes the returned object.
                    message.spKey = input.mergeObject(message.spKey, SPKey.getSchema());
                    break;
                // An incoming field 2 matches no case here and falls to the default branch.
                case 3:
                    // A repeated field 3 keeps its last value; for example, 10 followed by 20
                    // leaves sparePct at 20.
                    Integer sparePct = input.readInt32();
                    onMerge(message, number, message.sparePct, sparePct);
                    message.sparePct = sparePct;
                    break;
                default:
                    // Unrecognized numbers go to the input's unknown-field handling, and reading
                    // continues.
                    input.handleUnknownField(number, this);
                }
            }
        }

        public void writeTo(Output output, ModifySparePolicyRequest message) throws IOException {
            if (message.spKey == null)
                throw new UninitializedMessageException(message);
            output.writeObject(1, message.spKey, SPKey.getSchema(), false);

            // spKey has already been written when this throws, so the output can hold a partial
            // message.
            if (message.sparePct == null)
                throw new UninitializedMessageException(message);
            // Written under number 3 to match mergeFrom; the false argument marks it non-repeated.
            output.writeInt32(3, message.sparePct, false);
        }

        public String getFieldName(int number) {
            switch (number) {
            case 1:
                return "spKey";
            case 3:
                return "sparePct";
            default:
                return null;
            }
        }

        public int getFieldNumber(String name) {
            Integer number = fieldMap.get(name);
            // Unknown names give 0, a number no field uses.
            return number == null ? 0 : number.intValue();
        }

    }

}
