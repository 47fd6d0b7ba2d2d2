/*
 * Defines a response message holding a required unsigned 64-bit id as field 1, and its protostuff
 * schema for reading and writing that value. Java serialization is routed through GraphIOUtil with
 * the same shared SCHEMA, so both paths end in mergeFrom and writeTo. isInitialized and writeTo
 * both depend on id being non-null.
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

public class AddFdResponse implements Response, Externalizable, Message<AddFdResponse>
{

    public static Schema<AddFdResponse> getSchema()
    {
        return SCHEMA;
    }

    public static AddFdResponse getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared instance with a null id; isInitialized is false for it and writing it throws.
     */
    static final AddFdResponse DEFAULT_INSTANCE = new AddFdResponse();

    Long id;

    public AddFdResponse()
    {
        
    }

    public AddFdResponse(
        Long id
    )
    {
        this.id = id;
    }

    public Long getId()
    {
        return id;
    }

    public AddFdResponse setId(Long id)
    {
        this.id = id;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merging keeps an id already present when the incoming stream lacks field 1.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<AddFdResponse> cachedSchema()
    {
        return SCHEMA;
    }

    /**
     * A single schema instance is returned by getSchema and cachedSchema and used by both
     * Externalizable methods.
     */
    static final Schema<AddFdResponse> SCHEMA = new AddFdResponse.AddFdResponseSchema();

    public static class AddFdResponseSchema
        implements Schema<AddFdResponse>
    {

        final java.util.HashMap<String,Integer> fieldMap = new java.util.HashMap< >();

        public AddFdResponseSchema()
        {
            fieldMap.put("id", 1);
        }

        public AddFdResponse newMessage()
        {
            return new AddFdResponse();
        }

        public Class<AddFdResponse> typeClass()
        {
            return AddFdResponse.class;
        }

        public String messageName()
        {
            return AddFdResponse.class.getSimpleName();
        }

        public String messageFullName()
        {
            return AddFdResponse.class.getName();
        }

        public boolean isInitialized(AddFdResponse message)
        {
            return message.id != null;
        }

        public void mergeFrom(Input input, AddFdResponse message) throws IOException
        {
            // The loop stops when readFieldNumber returns 0; with field 1 sent twice, for example
            // 3 then 9, the final id is 9.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        Long val1 = input.readUInt64();
                        // The empty hook sees the old and new id just before the overwrite, and a
                        // subclass of this schema could override it.
                        onMerge(message, number, message.id, val1);
                        message.id = val1;
                        break;
                    default:
                        // Any other field number is handed back to the input, and the loop carries
                        // on reading.
                        input.handleUnknownField(number, this);
                }   
            }
        }

        public void writeTo(Output output, AddFdResponse message) throws IOException
        {
            // An unset id throws before any output, so no partial field is written.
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
            // Unknown names map to 0, a value no field number here takes.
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
