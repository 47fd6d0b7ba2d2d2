/*
 * Carries one required unsigned 64-bit id back as a Response and encodes it with protostuff. The
 * nested schema is the only codec. The static accessors, cachedSchema and both Externalizable
 * methods all use the one SCHEMA instance, so Java serialization and protostuff streams share the
 * same field numbering. mergeFrom fills the message until the input reports field 0, and writeTo
 * refuses to emit a message whose id is still null.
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

public class AddTgtResponse implements Response, Externalizable, Message<AddTgtResponse>
{

    public static Schema<AddTgtResponse> getSchema()
    {
        return SCHEMA;
    }

    public static AddTgtResponse getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared empty instance whose id is null, so isInitialized reports false for it and writeTo
     * would throw on it.
     */
    static final AddTgtResponse DEFAULT_INSTANCE = new AddTgtResponse();
    
    /**
     * Field number 1 and required; null means unset, which both isInitialized and writeTo test
     * for.
     */
    Long id;

    public AddTgtResponse()
    {
        
    }

    public AddTgtResponse(
        Long id
    )
    {
        this.id = id;
    }

    // getters and setters

    // id

    public Long getId()
    {
        return id;
    }

    public AddTgtResponse setId(Long id)
    {
        this.id = id;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Reads a length-delimited protostuff graph and merges it into this already constructed
        // object, so Java deserialization goes through the same schema as direct protostuff reads.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<AddTgtResponse> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<AddTgtResponse> SCHEMA = new AddTgtResponseSchema();

    public static class AddTgtResponseSchema implements Schema<AddTgtResponse>
    {
        final HashMap<String, Integer> fieldMap  = new HashMap<String, Integer>();

        public AddTgtResponseSchema()
        {
            // Filled once here and only read afterwards by getFieldNumber, so the single shared
            // schema can answer lookups by name.
            fieldMap.put("id", 1);
        }

        public AddTgtResponse newMessage()
        {
            return new AddTgtResponse();
        }

        public Class<AddTgtResponse> typeClass()
        {
            return AddTgtResponse.class;
        }

        public String messageName()
        {
            return AddTgtResponse.class.getSimpleName();
        }

        public String messageFullName()
        {
            return AddTgtResponse.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> referencedSchema)
        {
            return referencedSchema;
        }

        /**
         * mergeFrom calls this with the old and new value just before each scalar overwrite. The
         * body is empty, so it only has an effect in a subclass that overrides it.
         */
        protected <T> void onMerge(T owner, Object fieldNumber, Object currentValue, Object updateWith) 
        {
        }

        public boolean isInitialized(AddTgtResponse message)
        {
            return 
                message.id != null;
        }

        public void mergeFrom(Input input, AddTgtResponse message) throws IOException
        {
            // readFieldNumber returns 0 at the end of the message, and that is the loop's only
            // exit. For input "field 1, end", id is set on the first pass and the second pass
            // returns.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        // A field 1 that appears twice simply overwrites id, so the last
                        // occurrence wins.
                        final Long id = input.readUInt64();
                        onMerge(message, number, message.id, id);
                        message.id = id; break;
                    default:
                        // Unknown numbers are handed back to the input to consume, so reading can
                        // continue with later fields.
                        input.handleUnknownField(number, this);
                }
            }
        }


        public void writeTo(Output output, AddTgtResponse message) throws IOException
        {
            // Checked first so that a null id never reaches the unboxing in writeUInt64. The false
            // argument marks the field as not repeated.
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
            // Unknown names map to 0, which is not a field number and matches the end marker in
            // mergeFrom.
            return number == null ? 0 : number.intValue();
        }
    }


}
