/*
 * Holds one required unsigned 64-bit id, with the nested schema doing all encoding and decoding.
 * mergeFrom reads tags until field number 0, storing field 1 and passing any other number to the
 * Input; writeTo refuses an unset id and otherwise writes it as field 1. Java serialization goes
 * through GraphIOUtil with the same schema, so Externalizable output carries the same field
 * layout, preceded by a length.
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

@SuppressWarnings("unchecked")
public class AddStoragePoolResponse implements Response, Externalizable, Message<AddStoragePoolResponse>
{
    public static Schema<AddStoragePoolResponse> getSchema() {
        return SCHEMA;
    }
    
    public static AddStoragePoolResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Empty shared instance from getDefaultInstance; since id is null, isInitialized is false for
     * it.
     */
    static final AddStoragePoolResponse DEFAULT_INSTANCE = new AddStoragePoolResponse();
    
    /**
     * Boxed so null stands for "not set"; isInitialized and writeTo both require it.
     */
    Long id;

    public AddStoragePoolResponse()
    {
        
    }

    public AddStoragePoolResponse(
            Long id
    )
    {
        this.id = id;
    }

    // getters and setters

    // id

    public Long getId() {
        return id;
    }
    /**
     * Chainable setter; setting null makes the next write through the schema throw.
     */
    public AddStoragePoolResponse setId(Long id) {
        this.id = id;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Reads one length-delimited message and merges it into this object instead of building a
        // new one.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<AddStoragePoolResponse> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<AddStoragePoolResponse> SCHEMA = new AddStoragePoolResponseSchema();

    
    // Schema implementation
    
    public static class AddStoragePoolResponseSchema implements Schema<AddStoragePoolResponse>
    {
        /**
         * Holds the single mapping from "id" to 1 for getFieldNumber.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<String,Integer>();

        public AddStoragePoolResponseSchema()
        {
            fieldMap.put("id", 1);
        }

        public AddStoragePoolResponse newMessage()
        {
            return new AddStoragePoolResponse();
        }

        public Class<AddStoragePoolResponse> typeClass()
        {
            return AddStoragePoolResponse.class;
        }

        public String messageName()
        {
            return AddStoragePoolResponse.class.getSimpleName();
        }

        public String messageFullName()
        {
            return AddStoragePoolResponse.class.getName();
        }
        
        public <T> Schema<T> getReferenceSchema(Schema<T> cached)
        {
            return cached;
        }

        protected <T> void onMerge(T owner, Object member, Object before, Object after)
        {
        }

        public boolean isInitialized(AddStoragePoolResponse message)
        {
            return message.id != null;
        }
        
        public void mergeFrom(Input input, AddStoragePoolResponse message) throws IOException
        {
            // Each pass reads the next tag; number 0 means the message has ended and is the loop's
            // only return.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                    {
                        
                        // An unsigned value is read into a signed long, so wire values past
                        // Long.MAX_VALUE come back negative.
                        Long id = input.readUInt64();
                        // No-op hook called with the field number, old id and new id before the
                        // new id is stored.
                        onMerge(message, number, message.id, id);
                        message.id = id;
                        break;
                                
                    }
                    default:
                        // Tags other than 1 are not errors here; the Input decides what to do with
                        // them.
                        input.handleUnknownField(number, this);
                }
            }
        }

        public void writeTo(Output output, AddStoragePoolResponse message) throws IOException
        {
            // Checked first, so a missing id throws before writeUInt64 would have to unbox null.
            if(message.id == null)
                throw new UninitializedMessageException(message);

            output.writeUInt64(1, message.id, false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "id";
                // Only number 1 has a name; every other number returns null.
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            Integer number = fieldMap.get(name);
            // Unknown names map to 0, which is reserved for the end of a message.
            return number == null ? 0 : number.intValue();
        }
        
    }
}
