/*
 * Carries a request holding a single required FDKey and serializes it with protostuff.
 * RemoveFdRequestSchema writes the key as nested message field 1 and refuses a null key. Its
 * mergeFrom reads field 1 back by merging into any existing key until the end marker 0, and its
 * isInitialized uses the same null check. readExternal and writeExternal route Java serialization
 * through this schema with GraphIOUtil in its length-delimited form.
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
import java.util.HashMap;

public class RemoveFdRequest implements Request, Externalizable, Message<RemoveFdRequest>
{

    public static Schema<RemoveFdRequest> getSchema()
    {
        return SCHEMA;
    }

    public static RemoveFdRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared empty instance; its fdKey is null, so it fails isInitialized.
     */
    static final RemoveFdRequest DEFAULT_INSTANCE = new RemoveFdRequest();
    
    FDKey fdKey;

    public RemoveFdRequest()
    {
        
    }
    
    /**
     * Sets the only required field; passing null leaves a message that writeTo rejects.
     */
    public RemoveFdRequest(FDKey fdKey)
    {
        this.fdKey = fdKey;
    }
    
    // getters and setters

    // fdKey

    public FDKey getFdKey()
    {
        return fdKey;
    }

    /**
     * Returns this so the call can be chained after the no-argument constructor.
     */
    public RemoveFdRequest setFdKey(FDKey fdKey)
    {
        this.fdKey = fdKey;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges a length-delimited message into this instance; with no field 1 in the stream,
        // fdKey keeps its value.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Writes through SCHEMA, so a null fdKey makes this throw.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<RemoveFdRequest> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<RemoveFdRequest> SCHEMA = new RemoveFdRequestSchema();
    
    public static class RemoveFdRequestSchema implements Schema<RemoveFdRequest>
    {
        /**
         * Maps the single field name to number 1 for getFieldNumber; filled only in the
         * constructor.
         */
        final HashMap<String, Integer> fieldMap =  new HashMap<String, Integer>();
        
        public RemoveFdRequestSchema()
        {
            fieldMap.put("fdKey", 1);
        }
        
        public RemoveFdRequest newMessage()
        {
            return new RemoveFdRequest();
        }

        public Class<RemoveFdRequest> typeClass()
        {
            return RemoveFdRequest.class;
        }

        public String messageName()
        {
            return RemoveFdRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return RemoveFdRequest.class.getName();
        }

        public boolean isInitialized(RemoveFdRequest message)
        {
            // The only requirement is a non-null fdKey, the same check writeTo makes.
            return message.fdKey != null;
        }

        public void mergeFrom(Input input, RemoveFdRequest message) throws IOException
        {
            // readFieldNumber returning 0 signals end of message and is the only exit.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        // Merges into any existing fdKey through FDKey's schema instead of
                        // replacing it.
                        message.fdKey = input.mergeObject(message.fdKey, FDKey.getSchema());
                        break;

                    default:
                        // Any number other than 0 or 1 goes to the input's unknown-field handling.
                        input.handleUnknownField(number, this);
                }   
            }
        }


        public void writeTo(Output output, RemoveFdRequest message) throws IOException
        {
            // A null fdKey throws UninitializedMessageException before any output is written.
            if(message.fdKey == null)
                throw new UninitializedMessageException(message);
            output.writeObject(1, message.fdKey, FDKey.getSchema(), false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "fdKey";
                // Returns null for any number other than 1.
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Unknown names give 0, which mergeFrom reads as end of message; e.g. "fdKey" gives 1
            // and "key" gives 0.
            return number == null ? 0 : number.intValue();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema) {
            // Returns the given schema unchanged.
            return schema;
        }

        protected <T> void onMerge(T message, Object number,
                Object oldValue, Object newValue) {
            // Default: do nothing
        }
        
        
    }
    
}
