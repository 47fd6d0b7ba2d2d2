/*
 * Holds one required numeric id as a protostuff message, and Java serialization uses the same wire
 * form. The nested schema drives both directions. writeTo sends id as unsigned 64-bit field 1 and
 * refuses to write when id is null. mergeFrom reads field numbers until it gets 0. readExternal
 * and writeExternal pass this instance and the shared SCHEMA to GraphIOUtil, so an Externalizable
 * stream carries a length-delimited protostuff encoding.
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

public class AddTgtDevResponse implements Response, Externalizable, Message<AddTgtDevResponse> {

    public static Schema<AddTgtDevResponse> getSchema() {
        return SCHEMA;
    }

    public static AddTgtDevResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Built once at class load with id unset. getDefaultInstance returns this same object each
     * time, so a setter called on it changes what every later caller sees.
     */
    static final AddTgtDevResponse DEFAULT_INSTANCE = new AddTgtDevResponse();

    Long id;

    public AddTgtDevResponse() {
    }

    public AddTgtDevResponse(
        Long id
    ) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public AddTgtDevResponse setId(Long id) {
        this.id = id;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException {
        // Merges into this existing object, which Java serialization has already created through
        // the no-argument constructor.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<AddTgtDevResponse> cachedSchema() {
        return SCHEMA;
    }

    static final Schema<AddTgtDevResponse> SCHEMA = new AddTgtDevResponseSchema();

    // schema methods

    public static class AddTgtDevResponseSchema implements Schema<AddTgtDevResponse> {
        final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();

        public AddTgtDevResponseSchema() {
            fieldMap.put("id", 1);
        }

        public AddTgtDevResponse newMessage() {
            return new AddTgtDevResponse();
        }

        public Class<AddTgtDevResponse> typeClass() {
            return AddTgtDevResponse.class;
        }

        public String messageName() {
            return AddTgtDevResponse.class.getSimpleName();
        }

        public String messageFullName() {
            return AddTgtDevResponse.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> s)
        {
            return s;
        }

        /**
         * Called with the old and new value before a scalar field is overwritten during a merge.
         * It does nothing here, so the last id read wins.
         */
        protected <T> void onMerge(T target, Object key, Object value, Object merged)
        {
            // do nothing
        }

        public boolean isInitialized(AddTgtDevResponse message) {
            return 
                message.id != null;
        }

        public void mergeFrom(Input input, AddTgtDevResponse message) throws IOException {
            // readFieldNumber returns 0 once the message ends, so only case 0 leaves the loop. Any
            // number other than 1 goes to handleUnknownField and reading continues.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this)) {
                switch(number) {
                    case 0:
                        return;
                    case 1:
                        Long id = input.readUInt64();
                        this.onMerge(message, number, message.id, id);
                        message.id = id;
                        break;
                    default:
                        input.handleUnknownField(number, this);
                }   
            }
        }


        public void writeTo(Output output, AddTgtDevResponse message) throws IOException {
            // id is required: a null id throws UninitializedMessageException before anything is
            // written, in line with isInitialized.
            if(message.id == null)
                throw new UninitializedMessageException(message);
            output.writeUInt64(1, message.id, false);
        }

        public String getFieldName(int number) {
            switch(number) {
                case 1: return "id";
                default: return null;
            }
        }

        public int getFieldNumber(String name) {
            final Integer number = fieldMap.get(name);
            // Unknown names give 0, the same value that marks end of message, so no real field
            // uses 0.
            return number == null ? 0 : number.intValue();
        }
    }


}
