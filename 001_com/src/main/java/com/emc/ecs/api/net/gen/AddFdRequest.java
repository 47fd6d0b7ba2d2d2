/*
 * Defines a request message with one required string, name, stored as field 1, and the schema that
 * moves it to and from protostuff Input and Output. readExternal and writeExternal delegate to
 * GraphIOUtil with the shared SCHEMA, so Java serialization produces the same delimited form that
 * mergeFrom and writeTo handle. A request with a null name is not initialized and cannot be
 * written.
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

public class AddFdRequest implements Request, Externalizable, Message<AddFdRequest>
{

    public static Schema<AddFdRequest> getSchema()
    {
        return SCHEMA;
    }

    public static AddFdRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Empty shared instance; its name is null, so it fails isInitialized and writeTo rejects it.
     */
    static final AddFdRequest DEFAULT_INSTANCE = new AddFdRequest();

    String name;

    public AddFdRequest()
    {
        
    }

    public AddFdRequest(
        String name
    )
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public AddFdRequest setName(String name)
    {
        // Returns this so setters can be chained after construction.
        this.name = name;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Fields missing from the stream keep their current values, because the schema merges into
        // this object rather than clearing it first.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<AddFdRequest> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<AddFdRequest> SCHEMA = new AddFdRequest.AddFdRequestSchema();

    public static class AddFdRequestSchema
        implements Schema<AddFdRequest>
    {

        final java.util.HashMap<String,Integer> fieldMap = new java.util.HashMap< >();

        public AddFdRequestSchema()
        {
            fieldMap.put("name", 1);
        }

        public AddFdRequest newMessage()
        {
            return new AddFdRequest();
        }

        public Class<AddFdRequest> typeClass()
        {
            return AddFdRequest.class;
        }

        public String messageName()
        {
            return AddFdRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return AddFdRequest.class.getName();
        }

        public boolean isInitialized(AddFdRequest message)
        {
            return message.name != null;
        }

        public void mergeFrom(Input input, AddFdRequest message) throws IOException
        {
            // Reads until field number 0 ends the message; a repeated field 1, for example "a"
            // then "b", leaves name as "b".
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        String val1 = input.readString();
                        // onMerge is given the previous and incoming name before the overwrite; it
                        // is empty in this schema.
                        onMerge(message, number, message.name, val1);
                        message.name = val1;
                        break;
                    default:
                        // Numbers other than 1 go back to the input to handle, after which reading
                        // continues with the next field.
                        input.handleUnknownField(number, this);
                }   
            }
        }

        public void writeTo(Output output, AddFdRequest message) throws IOException
        {
            // The null check comes first, so nothing is written for an incomplete request.
            if(message.name == null)
                throw new UninitializedMessageException(message);
            output.writeString(1, message.name, false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "name";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // An unmatched name yields 0, which no field number in this schema uses.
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
