/*
 * Represents a component as a type string and a version string, both required, and moves them to
 * and from protostuff's tagged format as fields 1 and 2. The nested schema supplies the tag
 * mapping; mergeFrom reads tags until the end marker, and writeTo refuses to emit a message with
 * either string null. Java serialization goes through the same shared SCHEMA in length-prefixed
 * graph form.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.dyuproject.protostuff.UninitializedMessageException;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

public class InstalledComponent implements Externalizable,
        Message<InstalledComponent> {

    public static Schema<InstalledComponent> getSchema() {
        return SCHEMA;
    }

    public static InstalledComponent getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * One shared instance with both strings null; it cannot be written until both are set, and
     * setting them changes it for every caller.
     */
    static final InstalledComponent DEFAULT_INSTANCE = new InstalledComponent();

    String type;
    String version;

    public InstalledComponent() {
    }

    /**
     * Fills both required fields, so the result passes isInitialized whenever neither argument is
     * null.
     */
    public InstalledComponent(
        String type,
        String version
    ) {
        this.type = type;
        this.version = version;
    }

    // getters and setters

    // type

    public String getType() {
        return type;
    }

    public InstalledComponent setType(String type) {
        this.type = type;
        return this;
    }

    // version

    public String getVersion() {
        return version;
    }

    public InstalledComponent setVersion(String version) {
        this.version = version;
        return this;
    }

    // java serialization

    @Override
    public void readExternal(ObjectInput in) throws IOException {
        // Merges into this instance; tags absent from the stream keep their current values.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // Throws the unchecked UninitializedMessageException when type or version is null.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<InstalledComponent> cachedSchema() {
        return SCHEMA;
    }

    static final Schema<InstalledComponent> SCHEMA = new InstalledComponentSchema();

    // schema

    public static class InstalledComponentSchema implements Schema<InstalledComponent> {

        /**
         * Lookup behind getFieldNumber; getFieldName holds the same pairs in a separate switch, so
         * both must change together.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

        public InstalledComponentSchema() {
            fieldMap.put("type", 1);
            fieldMap.put("version", 2);
        }

        public InstalledComponent newMessage() {
            return new InstalledComponent();
        }

        public Class<InstalledComponent> typeClass() {
            return InstalledComponent.class;
        }

        public String messageName() {
            return InstalledComponent.class.getSimpleName();
        }

        public String messageFullName() {
            return InstalledComponent.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema) {
            return schema;
        }

        /**
         * No-op hook that receives each field's old and new value before assignment.
         */
        protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue) {}

        public boolean isInitialized(InstalledComponent message) {
            return
                message.type != null &&
                message.version != null;
        }

        public void mergeFrom(Input input, InstalledComponent message) throws IOException {
            String _type = null;
            String _version = null;
            // A field number of 0 marks the end of input; a tag seen twice keeps its last value.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this)) {
                switch(number) {
                    case 0:
                        return;
                    case 1:
                        _type = input.readString();
                        onMerge(message, number, message.type, _type);
                        message.type = _type;
                        break;
                    case 2:
                        _version = input.readString();
                        onMerge(message, number, message.version, _version);
                        message.version = _version;
                        break;
                    default:
                        // Skips tags other than 1 and 2 rather than failing.
                        input.handleUnknownField(number, this);
                }
            }
        }

        /**
         * type is checked and written before version is checked, so a null version throws after
         * tag 1 is already on the output.
         */
        public void writeTo(Output output, InstalledComponent message) throws IOException {
            if(message.type == null)
                throw new UninitializedMessageException(message);
            output.writeString(1, message.type, false);
            if(message.version == null)
                throw new UninitializedMessageException(message);
            output.writeString(2, message.version, false);
        }

        public String getFieldName(int number) {
            switch(number) {
                case 1: return "type";
                case 2: return "version";
                default: return null;
            }
        }

        public int getFieldNumber(String name) {
            final Integer number = fieldMap.get(name);
            // Returns 0 for names not in fieldMap, which mergeFrom also reads as the end marker.
            return number == null ? 0 : number.intValue();
        }

    }

}
