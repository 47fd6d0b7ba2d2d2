/*
 * Wraps a single target key, tgtKey, as a protostuff request message whose schema maps it to field
 * number 1. Instances come from either constructor or the chained setter. The static SCHEMA then
 * serves the Externalizable methods, cachedSchema and getSchema alike. Decoding reads field
 * numbers until the terminating 0 and merges any TgtKey it finds into the current one. Encoding
 * throws when the key is null, so the key has to be set before the message is written.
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

public class AbortRemTgtRequest implements Request, Externalizable, Message<AbortRemTgtRequest>
{
    public static Schema<AbortRemTgtRequest> getSchema()
    {
        return SCHEMA;
    }

    public static AbortRemTgtRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Created through the empty constructor, so it carries no key; isInitialized is false for it
     * and writeTo would throw.
     */
    static final AbortRemTgtRequest DEFAULT_INSTANCE = new AbortRemTgtRequest();
    

    TgtKey tgtKey;

    public AbortRemTgtRequest()
    {
        
    }

    public AbortRemTgtRequest(
        TgtKey tgtKey
    )
    {
        this.tgtKey = tgtKey;
    }

    // getters and setters

    // tgtKey

    public TgtKey getTgtKey()
    {
        return tgtKey;
    }

    public AbortRemTgtRequest setTgtKey(TgtKey tgtKey)
    {
        this.tgtKey = tgtKey;
        return this;
    }
    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Reads a length-prefixed graph-format message from the stream and merges it into this
        // object through SCHEMA.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Writes the same length-prefixed graph format that readExternal expects, so the two must
        // keep using one schema.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<AbortRemTgtRequest> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<AbortRemTgtRequest> SCHEMA = new AbortRemTgtRequestSchema();
    
    // schema

    public static class AbortRemTgtRequestSchema implements Schema<AbortRemTgtRequest>
    {
        /**
         * Maps field names to wire numbers for getFieldNumber; only tgtKey is present, at number
         * 1.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        
        public AbortRemTgtRequestSchema()
        {
            fieldMap.put("tgtKey", 1);
        }

        public AbortRemTgtRequest newMessage()
        {
            return new AbortRemTgtRequest();
        }

        public Class<AbortRemTgtRequest> typeClass()
        {
            return AbortRemTgtRequest.class;
        }

        public String messageName()
        {
            return AbortRemTgtRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return AbortRemTgtRequest.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> message)
        {
            return message;
        }

        protected <T> void onMerge(T value, Object fId, Object oldValue, Object newValue)
        {
            // nothing here.
        }


        public boolean isInitialized(AbortRemTgtRequest message)
        {
            return true 
                && message.tgtKey != null
            ;
        }

        public void mergeFrom(Input input, AbortRemTgtRequest message) throws IOException
        {
            // The loop has no exit condition of its own; it ends only when readFieldNumber returns
            // 0 at the end of the message or an exception propagates.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                case 0:
                    return;
                case 1:
                {
                    // message tgtKey
                    {
						// If tgtKey is already set, the incoming TgtKey is merged into that object
						// rather than a fresh one, so a repeated field 1 combines both.
						message.tgtKey = input.mergeObject(message.tgtKey, TgtKey.getSchema());
						
                    }
                    break;
                }
                default:
                    // Any number other than 0 and 1 is handed back to the input, which skips it.
                    input.handleUnknownField(number, this);
                }   
            }
        }


        public void writeTo(Output output, AbortRemTgtRequest message) throws IOException
        {
            // tgtKey is required: writing stops with UninitializedMessageException when it is
            // null.
            if(message.tgtKey == null)
                throw new UninitializedMessageException(message);
		
			output.writeObject(1, message.tgtKey, TgtKey.getSchema(), false);
			
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "tgtKey";
                // Numbers with no field, such as 2, give null.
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
