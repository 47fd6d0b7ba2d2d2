/*
 * Carries a request holding a single required IniKey and serializes it with protostuff.
 * RemoveIniRequestSchema writes the key as nested message field 1 and refuses a null key. Its
 * mergeFrom reads field 1 by merging into any existing key until the end marker 0, and its
 * isInitialized applies the same null check. readExternal and writeExternal send Java
 * serialization through this schema with GraphIOUtil, in length-delimited form.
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

public class RemoveIniRequest implements Request, Externalizable, Message<RemoveIniRequest>
{

    public static Schema<RemoveIniRequest> getSchema()
    {
        return SCHEMA;
    }

    public static RemoveIniRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared empty instance; its iniKey is null, so isInitialized returns false for it.
     */
    static final RemoveIniRequest DEFAULT_INSTANCE = new RemoveIniRequest();
    
    IniKey iniKey;

    public RemoveIniRequest()
    {
        
    }
    
    /**
     * Sets the only required field; passing null leaves a message that writeTo rejects.
     */
    public RemoveIniRequest(IniKey iniKey)
    {
        this.iniKey = iniKey;
    }
    
    // getters and setters

    // iniKey

    public IniKey getIniKey()
    {
        return iniKey;
    }

    /**
     * Returns this so the call can be chained after the no-argument constructor.
     */
    public RemoveIniRequest setIniKey(IniKey iniKey)
    {
        this.iniKey = iniKey;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges a length-delimited message into this instance; without field 1 in the stream,
        // iniKey keeps its value.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Writes through SCHEMA, so a null iniKey makes this throw.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<RemoveIniRequest> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<RemoveIniRequest> SCHEMA = new RemoveIniRequestSchema();

    public static class RemoveIniRequestSchema implements Schema<RemoveIniRequest>
    {
        /**
         * Maps the single field name to number 1 for getFieldNumber; filled only in the
         * constructor.
         */
        final HashMap<String, Integer> fieldMap =  new HashMap<String, Integer>();
        
        public RemoveIniRequestSchema()
        {
            fieldMap.put("iniKey", 1);
        }

        public RemoveIniRequest newMessage()
        {
            return new RemoveIniRequest();
        }

        public Class<RemoveIniRequest> typeClass()
        {
            return RemoveIniRequest.class;
        }

        public String messageName()
        {
            return RemoveIniRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return RemoveIniRequest.class.getName();
        }

        public boolean isInitialized(RemoveIniRequest message)
        {
            // Requires only a non-null iniKey, the same check that writeTo makes.
            return message.iniKey != null;
        }

        public void mergeFrom(Input input, RemoveIniRequest message) throws IOException
        {
            // readFieldNumber returning 0 marks end of message and is the loop's only exit.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        // Merges into any existing iniKey through IniKey's schema instead of
                        // replacing it.
                        message.iniKey = input.mergeObject(message.iniKey, IniKey.getSchema());
                        break;

                    default:
                        // Any number other than 0 or 1 goes to the input's unknown-field handling.
                        input.handleUnknownField(number, this);
                }   
            }
        }


        public void writeTo(Output output, RemoveIniRequest message) throws IOException
        {
            // A null iniKey throws UninitializedMessageException before any output is written.
            if(message.iniKey == null)
                throw new UninitializedMessageException(message);
            output.writeObject(1, message.iniKey, IniKey.getSchema(), false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "iniKey";
                // Returns null for any number other than 1.
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Unknown names give 0, which mergeFrom treats as end of message; e.g. "iniKey" gives
            // 1 and "ini" gives 0.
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
