/*
 * Response message holding one required Long id, encoded as unsigned 64-bit field 1 by the nested
 * schema. Java serialization goes through GraphIOUtil with the shared SCHEMA, so it uses the same
 * encoding. A null id makes isInitialized false and makes writeTo throw
 * UninitializedMessageException, so an id must be set before the message is written.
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

public class AddScsiInitiatorResponse implements Response, Externalizable, Message<AddScsiInitiatorResponse>
{

    public static Schema<AddScsiInitiatorResponse> getSchema()
    {
        return SCHEMA;
    }

    public static AddScsiInitiatorResponse getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared instance returned by getDefaultInstance; its id is null, so it cannot be written.
     */
    static final AddScsiInitiatorResponse DEFAULT_INSTANCE = new AddScsiInitiatorResponse();

    Long id;

    public AddScsiInitiatorResponse()
    {
        
    }

    public AddScsiInitiatorResponse(Long id)
    {
        this.id = id;
    }

    // getters and setters

    // id

    public Long getId()
    {
        return id;
    }


    public AddScsiInitiatorResponse setId(Long id)
    {
        this.id = id;
        return this;
    }

    // java serialization

    @Override
    public void readExternal(ObjectInput in) throws IOException
    {
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method
    public Schema<AddScsiInitiatorResponse> cachedSchema()
    {
        return SCHEMA;
    }

    /**
     * One schema object used by getSchema, cachedSchema, readExternal and writeExternal.
     */
    static final Schema<AddScsiInitiatorResponse> SCHEMA = new AddScsiInitiatorResponseSchema();

    // schema methods

    public static class AddScsiInitiatorResponseSchema implements Schema<AddScsiInitiatorResponse>
    {
        /**
         * Maps the single name "id" to 1; getFieldNumber returns 0 for every other name.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

        public AddScsiInitiatorResponseSchema()
        {
            fieldMap.put("id", 1);
        }

        public AddScsiInitiatorResponse newMessage()
        {
            return new AddScsiInitiatorResponse();
        }

        public Class<AddScsiInitiatorResponse> typeClass()
        {
            return AddScsiInitiatorResponse.class;
        }

        public String messageName()
        {
            return AddScsiInitiatorResponse.class.getSimpleName();
        }

        public String messageFullName()
        {
            return AddScsiInitiatorResponse.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }

        /**
         * Receives the old and new id before assignment in mergeFrom; the body is empty.
         */
        protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue) 
        {

        }

        public boolean isInitialized(AddScsiInitiatorResponse message)
        {
            return message.id != null;
        }

        public void mergeFrom(Input input, AddScsiInitiatorResponse message) throws IOException
        {
            // Each field-1 occurrence replaces the previous id, so the last one read wins; field
            // number 0 ends the message.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        {
                            // Java has no unsigned long, so an id at or above 2^63 on the wire
                            // reads back as a negative Long, and writeUInt64 sends the same 64
                            // bits back out.
                            Long id = input.readUInt64();
                            onMerge(message, number, message.id, id);
                            message.id = id;
                        }
                        break;
                    default:
                        // Numbers other than 0 and 1 go to the input to deal with rather than
                        // stopping the loop.
                        input.handleUnknownField(number, this);
                }   
            }
        }


        public void writeTo(Output output, AddScsiInitiatorResponse message) throws IOException
        {
            // Fails before anything is written, since id is the only field.
            if(message.id == null)
                throw new UninitializedMessageException(message);
            output.writeUInt64(1, message.id, false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "id";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }
    }


}
