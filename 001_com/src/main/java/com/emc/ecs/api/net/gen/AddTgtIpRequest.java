/*
 * Encodes a request carrying a target key, a host name and an optional IP role as a protostuff
 * message. writeTo emits tgtKey as nested message field 1 through TgtKey's schema, newTgtHostName
 * as string field 2, and role as enum field 3 only when it is set. mergeFrom reverses this until
 * the input reports field 0. The two-argument constructor sets only the two required fields, so
 * role stays null and stays off the wire unless setRole is called. Java serialization goes through
 * GraphIOUtil with the same SCHEMA.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.dyuproject.protostuff.UninitializedMessageException;
import com.emc.ecs.api.model.gen.SdsIpRole;
import com.emc.ecs.api.net.Request;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

public class AddTgtIpRequest implements Request, Externalizable, Message<AddTgtIpRequest> {

    public static Schema<AddTgtIpRequest> getSchema() {
        return SCHEMA;
    }

    public static AddTgtIpRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static final AddTgtIpRequest DEFAULT_INSTANCE = new AddTgtIpRequest();

    /**
     * tgtKey and newTgtHostName are required by both isInitialized and writeTo; role is optional.
     */
    TgtKey tgtKey;
    String newTgtHostName;
    SdsIpRole role;

    public AddTgtIpRequest() {
    }

    public AddTgtIpRequest(
        TgtKey tgtKey,
        String newTgtHostName
    ) {
        this.tgtKey = tgtKey;
        this.newTgtHostName = newTgtHostName;
    }

    public TgtKey getTgtKey() {
        return tgtKey;
    }

    public AddTgtIpRequest setTgtKey(TgtKey tgtKey) {
        this.tgtKey = tgtKey;
        return this;
    }

    public String getNewTgtHostName() {
        return newTgtHostName;
    }

    public AddTgtIpRequest setNewTgtHostName(String newTgtHostName) {
        this.newTgtHostName = newTgtHostName;
        return this;
    }

    public SdsIpRole getRole() {
        return role;
    }

    public AddTgtIpRequest setRole(SdsIpRole role) {
        this.role = role;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException {
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<AddTgtIpRequest> cachedSchema() {
        return SCHEMA;
    }

    static final Schema<AddTgtIpRequest> SCHEMA = new AddTgtIpRequestSchema();

    // schema methods

    public static class AddTgtIpRequestSchema implements Schema<AddTgtIpRequest> {
        /**
         * Name-to-number table, built once per schema instance. getFieldName holds the reverse
         * mapping in a switch, so a new field must be added to both.
         */
        final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();

        public AddTgtIpRequestSchema() {
            fieldMap.put("tgtKey", 1);
            fieldMap.put("newTgtHostName", 2);
            fieldMap.put("role", 3);
        }

        public AddTgtIpRequest newMessage() {
            return new AddTgtIpRequest();
        }

        public Class<AddTgtIpRequest> typeClass() {
            return AddTgtIpRequest.class;
        }

        public String messageName() {
            return AddTgtIpRequest.class.getSimpleName();
        }

        public String messageFullName() {
            return AddTgtIpRequest.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> s)
        {
            return s;
        }

        protected <T> void onMerge(T target, Object key, Object value, Object merged)
        {
            // do nothing
        }

        public boolean isInitialized(AddTgtIpRequest message) {
            return 
                message.tgtKey != null &&
                message.newTgtHostName != null;
        }

        public void mergeFrom(Input input, AddTgtIpRequest message) throws IOException {
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this)) {
                switch(number) {
                    case 0:
                        return;
                    case 1:
                        // Nested message: mergeObject merges into the existing tgtKey when one is
                        // already set. Unlike the scalar fields, onMerge is not called for this
                        // field.
                        message.tgtKey = input.mergeObject(message.tgtKey, TgtKey.getSchema());

                        break;
                    case 2:
                        String newTgtHostName = input.readString();
                        this.onMerge(message, number, message.newTgtHostName, newTgtHostName);
                        message.newTgtHostName = newTgtHostName;
                        break;
                    case 3:
                        // The wire carries the enum's number: SdsIpRole.valueOf turns it back into
                        // a value, and writeTo sends role.number. The two must agree for a role to
                        // round-trip.
                        SdsIpRole role = SdsIpRole.valueOf(input.readEnum());
                        this.onMerge(message, number, message.role, role);
                        message.role = role;
                        break;
                    default:
                        input.handleUnknownField(number, this);
                }   
            }
        }


        public void writeTo(Output output, AddTgtIpRequest message) throws IOException {
            // Required checks run in field order. A null tgtKey throws before anything is written,
            // but a null newTgtHostName throws after field 1 has already gone to output. The false
            // argument marks a single field, not a repeated one.
            if(message.tgtKey == null)
                throw new UninitializedMessageException(message);
            output.writeObject(1, message.tgtKey, TgtKey.getSchema(), false);


            if(message.newTgtHostName == null)
                throw new UninitializedMessageException(message);
            output.writeString(2, message.newTgtHostName, false);

            // When role is null, field 3 is omitted entirely and a reader leaves role null.
            if(message.role != null)
                output.writeEnum(3, message.role.number, false);
        }

        public String getFieldName(int number) {
            switch(number) {
                case 1: return "tgtKey";
                case 2: return "newTgtHostName";
                case 3: return "role";
                default: return null;
            }
        }

        /**
         * For example, getFieldNumber("role") gives 3, while a name not in the map gives 0.
         */
        public int getFieldNumber(String name) {
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }
    }


}
