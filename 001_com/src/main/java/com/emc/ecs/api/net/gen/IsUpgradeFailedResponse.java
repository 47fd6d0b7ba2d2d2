/*
 * Wraps a single required Boolean, tag 1, as a response message and converts it to and from
 * protostuff's tagged format. mergeFrom loops over incoming tags until the end marker, storing tag
 * 1 and skipping the rest. writeTo emits the flag only when it is set and throws otherwise. Both
 * Java serialization hooks delegate to the shared SCHEMA using the length-prefixed graph format.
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

public class IsUpgradeFailedResponse implements Response, Externalizable,
        Message<IsUpgradeFailedResponse> {

    public static Schema<IsUpgradeFailedResponse> getSchema() {
        return SCHEMA;
    }

    public static IsUpgradeFailedResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Single shared instance whose flag is null; changing it through the setter affects every
     * caller, and writing it unset throws.
     */
    static final IsUpgradeFailedResponse DEFAULT_INSTANCE = new IsUpgradeFailedResponse();

    /**
     * Null stands for not set, separate from false, which is why it is a Boolean and not a
     * boolean.
     */
    Boolean isUpgradeFailed;

    public IsUpgradeFailedResponse() {
    }

    /**
     * Sets the only field, so a non-null argument gives a message ready to write.
     */
    public IsUpgradeFailedResponse(
        Boolean isUpgradeFailed
    ) {
        this.isUpgradeFailed = isUpgradeFailed;
    }

    // getters and setters

    // isUpgradeFailed

    public Boolean getIsUpgradeFailed() {
        return isUpgradeFailed;
    }

    public IsUpgradeFailedResponse setIsUpgradeFailed(Boolean isUpgradeFailed) {
        this.isUpgradeFailed = isUpgradeFailed;
        return this;
    }

    // java serialization

    @Override
    public void readExternal(ObjectInput in) throws IOException {
        // Merges the decoded tag into this instance instead of building a new one.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // Raises the unchecked UninitializedMessageException from writeTo when the flag is null.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<IsUpgradeFailedResponse> cachedSchema() {
        return SCHEMA;
    }

    static final Schema<IsUpgradeFailedResponse> SCHEMA = new IsUpgradeFailedResponseSchema();

    // schema

    public static class IsUpgradeFailedResponseSchema implements Schema<IsUpgradeFailedResponse> {

        /**
         * Backs getFieldNumber; getFieldName repeats the pair in its switch.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

        public IsUpgradeFailedResponseSchema() {
            fieldMap.put("isUpgradeFailed", 1);
        }

        public IsUpgradeFailedResponse newMessage() {
            return new IsUpgradeFailedResponse();
        }

        public Class<IsUpgradeFailedResponse> typeClass() {
            return IsUpgradeFailedResponse.class;
        }

        public String messageName() {
            return IsUpgradeFailedResponse.class.getSimpleName();
        }

        public String messageFullName() {
            return IsUpgradeFailedResponse.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema) {
            return schema;
        }

        /**
         * No-op hook that sees the previous and incoming flag before the field is overwritten.
         */
        protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue) {}

        public boolean isInitialized(IsUpgradeFailedResponse message) {
            return
                message.isUpgradeFailed != null;
        }

        public void mergeFrom(Input input, IsUpgradeFailedResponse message) throws IOException {
            Boolean _isUpgradeFailed = null;
            // The loop ends only when readFieldNumber returns 0; later copies of tag 1 replace
            // earlier ones.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this)) {
                switch(number) {
                    case 0:
                        return;
                    case 1:
                        _isUpgradeFailed = input.readBool();
                        onMerge(message, number, message.isUpgradeFailed, _isUpgradeFailed);
                        message.isUpgradeFailed = _isUpgradeFailed;
                        break;
                    default:
                        // Other tags are skipped through the input rather than causing a failure.
                        input.handleUnknownField(number, this);
                }
            }
        }

        public void writeTo(Output output, IsUpgradeFailedResponse message) throws IOException {
            // Checked before writeBool, since unboxing null there would throw NullPointerException
            // in place of the message exception.
            if(message.isUpgradeFailed == null)
                throw new UninitializedMessageException(message);
            output.writeBool(1, message.isUpgradeFailed, false);
        }

        public String getFieldName(int number) {
            switch(number) {
                case 1: return "isUpgradeFailed";
                default: return null;
            }
        }

        public int getFieldNumber(String name) {
            final Integer number = fieldMap.get(name);
            // Unmapped names give 0, the value mergeFrom treats as the end of input.
            return number == null ? 0 : number.intValue();
        }

    }

}
