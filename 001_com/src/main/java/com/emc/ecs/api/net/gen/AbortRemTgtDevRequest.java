/*
 * Defines a request message that carries one device key, tgtDevKey, and the protostuff schema that
 * maps it to field number 2 on the wire and back. Callers fill it through either constructor or
 * the chained setter. The static SCHEMA then drives the Externalizable hooks and any protostuff
 * output. Reading loops over field numbers until 0, merging a DevKey into the value already held.
 * Writing refuses a message whose key is null, so the key must be set before serialization.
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

public class AbortRemTgtDevRequest implements Request, Externalizable, Message<AbortRemTgtDevRequest>
{
    public static Schema<AbortRemTgtDevRequest> getSchema()
    {
        return SCHEMA;
    }

    public static AbortRemTgtDevRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Built with the no-argument constructor, so its tgtDevKey is null, isInitialized reports
     * false for it and writeTo would reject it.
     */
    static final AbortRemTgtDevRequest DEFAULT_INSTANCE = new AbortRemTgtDevRequest();
    

    DevKey tgtDevKey;

    public AbortRemTgtDevRequest()
    {
        
    }

    public AbortRemTgtDevRequest(
        DevKey tgtDevKey
    )
    {
        this.tgtDevKey = tgtDevKey;
    }

    // getters and setters

    // tgtDevKey

    public DevKey getTgtDevKey()
    {
        return tgtDevKey;
    }

    /**
     * Returns this so calls can be chained; passing null leaves a message that writeTo will not
     * encode.
     */
    public AbortRemTgtDevRequest setTgtDevKey(DevKey tgtDevKey)
    {
        this.tgtDevKey = tgtDevKey;
        return this;
    }
    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges a length-delimited graph-format message from the stream into this instance, so a
        // field the stream does not carry keeps its current value.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<AbortRemTgtDevRequest> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<AbortRemTgtDevRequest> SCHEMA = new AbortRemTgtDevRequestSchema();
    
    // schema

    public static class AbortRemTgtDevRequestSchema implements Schema<AbortRemTgtDevRequest>
    {
        /**
         * Name-to-number lookup used by getFieldNumber; it must stay in step with getFieldName and
         * the case labels in mergeFrom and writeTo.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        
        public AbortRemTgtDevRequestSchema()
        {
            fieldMap.put("tgtDevKey", 2);
        }

        public AbortRemTgtDevRequest newMessage()
        {
            return new AbortRemTgtDevRequest();
        }

        public Class<AbortRemTgtDevRequest> typeClass()
        {
            return AbortRemTgtDevRequest.class;
        }

        public String messageName()
        {
            return AbortRemTgtDevRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return AbortRemTgtDevRequest.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> message)
        {
            return message;
        }

        protected <T> void onMerge(T value, Object fId, Object oldValue, Object newValue)
        {
            // nothing here.
        }


        public boolean isInitialized(AbortRemTgtDevRequest message)
        {
            return true 
                && message.tgtDevKey != null
            ;
        }

        public void mergeFrom(Input input, AbortRemTgtDevRequest message) throws IOException
        {
            // readFieldNumber yields 0 once the message ends, which is why 0 is never a field
            // number and case 0 returns.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                case 0:
                    return;
                case 2:
                {
                    // message tgtDevKey
                    {
						// mergeObject reads the nested DevKey and merges it into the current key
						// when one is present instead of replacing it.
						message.tgtDevKey = input.mergeObject(message.tgtDevKey, DevKey.getSchema());
						
                    }
                    break;
                }
                default:
                    // Any number other than 0 and 2, for example 1, is passed back to the input to
                    // skip so reading can continue.
                    input.handleUnknownField(number, this);
                }   
            }
        }


        public void writeTo(Output output, AbortRemTgtDevRequest message) throws IOException
        {
            // The key is required: a null key throws UninitializedMessageException before anything
            // is written.
            if(message.tgtDevKey == null)
                throw new UninitializedMessageException(message);
		
			output.writeObject(2, message.tgtDevKey, DevKey.getSchema(), false);
			
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 2: return "tgtDevKey";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Unknown names map to 0, the same value that marks the end of input.
            return number == null ? 0 : number.intValue();
        }
    }

}
