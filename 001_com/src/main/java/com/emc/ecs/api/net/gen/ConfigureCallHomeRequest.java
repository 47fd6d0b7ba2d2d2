/*
 * Wraps a CallHomeConfiguration in a request that serializes with protostuff and through Java's
 * Externalizable. The static SCHEMA handles both paths: readExternal and writeExternal pass it to
 * GraphIOUtil, mergeFrom reads field 1 through the CallHomeConfiguration schema, and writeTo
 * writes it back. The configuration is required, so a request made with the no-argument
 * constructor needs setConfiguration before it is written.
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

public class ConfigureCallHomeRequest implements Request,
        Externalizable, Message<ConfigureCallHomeRequest> {

    public static Schema<ConfigureCallHomeRequest> getSchema() {
        return SCHEMA;
    }

    public static ConfigureCallHomeRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Mutable and shared: setConfiguration on it changes what every caller of getDefaultInstance
     * sees.
     */
    static final ConfigureCallHomeRequest DEFAULT_INSTANCE = new ConfigureCallHomeRequest();

    CallHomeConfiguration configuration;

    /**
     * Externalizable and newMessage both need this constructor; configuration stays null until set
     * or merged, so isInitialized reports false.
     */
    public ConfigureCallHomeRequest() {

    }

    public ConfigureCallHomeRequest(
            CallHomeConfiguration configuration) {
        this.configuration = configuration;
    }

    // getters and setters

    public CallHomeConfiguration getConfiguration() {
        return configuration;
    }


    /**
     * Returns this so the call can be chained after construction.
     */
    public ConfigureCallHomeRequest setConfiguration(CallHomeConfiguration configuration) {
        this.configuration = configuration;
        return this;
    }

    // java serialization

    @Override
    public void readExternal(ObjectInput in) throws IOException {
        // Merges a length-prefixed message into this object; configuration keeps its value unless
        // the stream carries field 1.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // Goes through writeTo, so a null configuration surfaces here as an
        // UninitializedMessageException.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<ConfigureCallHomeRequest> cachedSchema() {
        return SCHEMA;
    }

    /**
     * Created once; the field map inside is only read after construction, so one schema serves
     * every message.
     */
    static final Schema<ConfigureCallHomeRequest> SCHEMA = new ConfigureCallHomeRequestSchema();

    // schema impl

    public static class ConfigureCallHomeRequestSchema implements Schema<ConfigureCallHomeRequest> {

        /**
         * Holds the single name-to-number entry; getFieldName's switch is its reverse and must
         * change with it.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

        public ConfigureCallHomeRequestSchema() {

            fieldMap.put("configuration", 1);

        }

        public ConfigureCallHomeRequest newMessage() {
            return new ConfigureCallHomeRequest();
        }

        public Class<ConfigureCallHomeRequest> typeClass() {
            return ConfigureCallHomeRequest.class;
        }

        public String messageName() {
            return ConfigureCallHomeRequest.class.getSimpleName();
        }

        public String messageFullName() {
            return ConfigureCallHomeRequest.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(final Schema<T> schema) {
            return schema;
        }

        /**
         * Empty hook taking old and new field values; mergeFrom here never calls it.
         */
        protected <T> void onMerge(final T message, final Object owner, final Object previousValue,
                final Object newValue) {
        }

        public boolean isInitialized(ConfigureCallHomeRequest message) {
            return message.configuration != null;
        }

        public void mergeFrom(Input input, ConfigureCallHomeRequest message) throws IOException {
            // Reads field numbers until 0 marks the end of the message; numbers other than 1 are
            // skipped through handleUnknownField.
            for (int number = input.readFieldNumber(this);; number = input
                    .readFieldNumber(this)) {
                switch (number) {
                    case 0:
                        return;
                    case 1:
                        // Passes the current configuration so a repeated field 1 merges into it
                        // rather than replacing it.
                        message.configuration = input.mergeObject(message.configuration,
                                CallHomeConfiguration.getSchema());
                        break;
                    default:
                        input.handleUnknownField(number, this);
                }
            }
        }

        public void writeTo(Output output, ConfigureCallHomeRequest message) throws IOException {
            // Required field: a request with no configuration throws before anything is written.
            if (message.configuration == null) {
                throw new UninitializedMessageException(message);
            }
            output.writeObject(1, message.configuration, CallHomeConfiguration.getSchema(), false);
        }

        /**
         * Only 1 has a name; any other number gives null.
         */
        public String getFieldName(int number) {
            switch (number) {
                case 1:
                    return "configuration";
                default:
                    return null;
            }
        }

        public int getFieldNumber(String name) {
            final Integer number = fieldMap.get(name);
            // e.g. "configuration" gives 1; an unknown name gives 0, which is never a field
            // number.
            return number == null ? 0 : number.intValue();
        }

    }

}
