/*
 * Defines a one-field response message carrying a required unsigned 64-bit id, together with the
 * schema that reads and writes it through the protostuff Input and Output interfaces. Java
 * serialization goes through the same schema, because readExternal and writeExternal pass this
 * object and the shared SCHEMA to GraphIOUtil, which calls back into mergeFrom and writeTo. The
 * message is treated as initialized only once id is non-null, and writeTo refuses to emit it
 * otherwise.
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

public class AddFaultSetResponse implements Response, Externalizable, Message<AddFaultSetResponse>
{

    public static Schema<AddFaultSetResponse> getSchema()
    {
        return SCHEMA;
    }

    public static AddFaultSetResponse getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared empty instance whose id stays null, so isInitialized reports false for it and writeTo
     * throws if it is serialized unchanged.
     */
    static final AddFaultSetResponse DEFAULT_INSTANCE = new AddFaultSetResponse();

    Long id;

    public AddFaultSetResponse()
    {
        
    }

    public AddFaultSetResponse(
        Long id
    )
    {
        this.id = id;
    }

    public Long getId()
    {
        return id;
    }

    public AddFaultSetResponse setId(Long id)
    {
        this.id = id;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges into the current object instead of resetting it, so an id already set is kept
        // when the stream carries no field 1.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<AddFaultSetResponse> cachedSchema()
    {
        return SCHEMA;
    }

    /**
     * One schema object serves getSchema, cachedSchema and both Externalizable methods; its only
     * state is the fixed name-to-number map.
     */
    static final Schema<AddFaultSetResponse> SCHEMA = new AddFaultSetResponse.AddFaultSetResponseSchema();

    public static class AddFaultSetResponseSchema
        implements Schema<AddFaultSetResponse>
    {

        final java.util.HashMap<String,Integer> fieldMap = new java.util.HashMap< >();

        public AddFaultSetResponseSchema()
        {
            fieldMap.put("id", 1);
        }

        public AddFaultSetResponse newMessage()
        {
            return new AddFaultSetResponse();
        }

        public Class<AddFaultSetResponse> typeClass()
        {
            return AddFaultSetResponse.class;
        }

        public String messageName()
        {
            return AddFaultSetResponse.class.getSimpleName();
        }

        public String messageFullName()
        {
            return AddFaultSetResponse.class.getName();
        }

        public boolean isInitialized(AddFaultSetResponse message)
        {
            return message.id != null;
        }

        public void mergeFrom(Input input, AddFaultSetResponse message) throws IOException
        {
            // Field numbers are read until the input returns 0, the end marker; if field 1 appears
            // twice, say 5 then 7, the later value overwrites and id ends as 7.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        Long val1 = input.readUInt64();
                        // The hook receives the old and new value before the assignment; it does
                        // nothing here, but a subclass of this schema may override it.
                        onMerge(message, number, message.id, val1);
                        message.id = val1;
                        break;
                    default:
                        input.handleUnknownField(number, this);
                }   
            }
        }

        public void writeTo(Output output, AddFaultSetResponse message) throws IOException
        {
            // The check runs before anything is written, so an incomplete message fails without
            // emitting a partial field.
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
            // Names not in fieldMap give 0, a number no field uses, so callers can test for 0 to
            // spot an unknown name.
            return number == null ? 0 : number.intValue();
        }

        protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue)
        {
            
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> current)
        {
            return current;
        }

    }
}
