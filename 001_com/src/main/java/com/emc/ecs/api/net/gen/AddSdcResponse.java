/*
 * Response message carrying a single required Long id as unsigned 64-bit field 1. The nested
 * schema reads it back in mergeFrom and refuses to write it in writeTo while it is null, throwing
 * UninitializedMessageException, and isInitialized reports the same condition. Java serialization
 * reuses that schema through GraphIOUtil.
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

public class AddSdcResponse implements Response, Externalizable, Message<AddSdcResponse>
{

    public static Schema<AddSdcResponse> getSchema()
    {
        return SCHEMA;
    }

    public static AddSdcResponse getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Instance returned by getDefaultInstance; its id is null, so writing it throws.
     */
    static final AddSdcResponse DEFAULT_INSTANCE = new AddSdcResponse();

    Long id;

    public AddSdcResponse()
    {
        
    }

    public AddSdcResponse(Long id)
    {
        this.id = id;
    }

    // getters and setters

    // id

    public Long getId()
    {
        return id;
    }


    public AddSdcResponse setId(Long id)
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
    public Schema<AddSdcResponse> cachedSchema()
    {
        return SCHEMA;
    }

    /**
     * Shared schema used by getSchema, cachedSchema and the Externalizable methods.
     */
    static final Schema<AddSdcResponse> SCHEMA = new AddSdcResponseSchema();

    // schema methods

    public static class AddSdcResponseSchema implements Schema<AddSdcResponse>
    {
        /**
         * Holds the one mapping "id" to 1; other names look up as 0.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

        public AddSdcResponseSchema()
        {
            fieldMap.put("id", 1);
        }

        public AddSdcResponse newMessage()
        {
            return new AddSdcResponse();
        }

        public Class<AddSdcResponse> typeClass()
        {
            return AddSdcResponse.class;
        }

        public String messageName()
        {
            return AddSdcResponse.class.getSimpleName();
        }

        public String messageFullName()
        {
            return AddSdcResponse.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }

        /**
         * Gets the old and new id before assignment in mergeFrom and does nothing with them.
         */
        protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue) 
        {

        }

        public boolean isInitialized(AddSdcResponse message)
        {
            return message.id != null;
        }

        public void mergeFrom(Input input, AddSdcResponse message) throws IOException
        {
            // Loops until field number 0; if field 1 appears twice, the second value replaces the
            // first.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        {
                            // The unsigned value is kept in a signed long, so anything at or above
                            // 2^63 reads back negative; writeUInt64 writes the same bits back.
                            Long id = input.readUInt64();
                            onMerge(message, number, message.id, id);
                            message.id = id;
                        }
                        break;
                    default:
                        // Unknown field numbers are handed to the input and the loop carries on.
                        input.handleUnknownField(number, this);
                }   
            }
        }


        public void writeTo(Output output, AddSdcResponse message) throws IOException
        {
            // The id is the only field, so nothing reaches the output when it is missing.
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
