/*
 * Carries a request made of one required TgtKey and an optional Boolean force flag, and serializes
 * it with protostuff. The nested RemTgtRequestSchema is the single codec. Its writeTo emits tgtKey
 * as nested message field 1 and then force as field 2, and its mergeFrom reads fields by number
 * until the end marker 0. Its isInitialized applies the same rule as writeTo, namely that tgtKey
 * must be set. Java serialization goes through the same schema via GraphIOUtil, so readExternal
 * and writeExternal use the protostuff form.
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

public class RemTgtRequest implements Request, Externalizable, Message<RemTgtRequest>
{

    public static Schema<RemTgtRequest> getSchema()
    {
        return SCHEMA;
    }

    public static RemTgtRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared empty instance: both fields are null, so isInitialized reports false and writeTo
     * would throw for it.
     */
    static final RemTgtRequest DEFAULT_INSTANCE = new RemTgtRequest();
    
    TgtKey tgtKey;
    /**
     * Optional: when null, writeTo leaves field 2 out, and decoding such a message leaves force
     * null.
     */
    Boolean force;

    /**
     * Used by newMessage in the schema, which creates instances that mergeFrom then fills.
     */
    public RemTgtRequest()
    {
        
    }
    
    public RemTgtRequest(TgtKey tgtKey)
    {
        this.tgtKey = tgtKey;
    }
    
    // getters and setters

    // tgtKey

    public TgtKey getTgtKey()
    {
        return tgtKey;
    }

    /**
     * Returns this so calls can chain, e.g. new RemTgtRequest().setTgtKey(k).setForce(true).
     */
    public RemTgtRequest setTgtKey(TgtKey tgtKey)
    {
        this.tgtKey = tgtKey;
        return this;
    }

    // force

    public Boolean getForce()
    {
        return force;
    }

    public RemTgtRequest setForce(Boolean force)
    {
        this.force = force;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Reads a length-delimited message and merges it into this instance, so fields the stream
        // does not carry keep their current values.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<RemTgtRequest> cachedSchema()
    {
        return SCHEMA;
    }

    /**
     * One schema instance shared by getSchema, cachedSchema and both Java serialization methods.
     */
    static final Schema<RemTgtRequest> SCHEMA = new RemTgtRequestSchema();

    public static class RemTgtRequestSchema implements Schema<RemTgtRequest>
    {
        final HashMap<String, Integer> fieldMap =  new HashMap<String, Integer>();
        
        public RemTgtRequestSchema()
        {
            fieldMap.put("tgtKey", 1);
            fieldMap.put("force", 2);
        }
        
        public RemTgtRequest newMessage()
        {
            return new RemTgtRequest();
        }

        public Class<RemTgtRequest> typeClass()
        {
            return RemTgtRequest.class;
        }

        public String messageName()
        {
            return RemTgtRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return RemTgtRequest.class.getName();
        }

        public boolean isInitialized(RemTgtRequest message)
        {
            return message.tgtKey != null;
        }

        public void mergeFrom(Input input, RemTgtRequest message) throws IOException
        {
            // readFieldNumber returning 0 marks the end of the message and is the only way out of
            // this loop.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        // Merges into any existing tgtKey instead of replacing it, using TgtKey's
                        // own schema.
                        message.tgtKey = input.mergeObject(message.tgtKey, TgtKey.getSchema());
                        break;

                    case 2:
                    	Boolean force = input.readBool();
                		// The hook sees the old and new value before the assignment; mergeFrom
                		// invokes it for force but not for tgtKey.
                		onMerge(message, number, message.force, force);
                		message.force = force;
                		break;

                    default:
                        // Numbers other than 0, 1 and 2 go to the input's unknown-field handling
                        // instead of ending the loop.
                        input.handleUnknownField(number, this);
                }   
            }
        }


        public void writeTo(Output output, RemTgtRequest message) throws IOException
        {
            // A null tgtKey throws UninitializedMessageException before anything is written.
            if(message.tgtKey == null)
                throw new UninitializedMessageException(message);
            output.writeObject(1, message.tgtKey, TgtKey.getSchema(), false);

            // force is written only when set, as a single bool under field 2.
            if(message.force != null)
                output.writeBool(2, message.force, false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "tgtKey";
                case 2: return "force";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            // Unknown names map to 0, the value mergeFrom treats as end of message; e.g. "force"
            // gives 2 and "x" gives 0.
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema) {
            return schema;
        }

        /**
         * A subclass of this schema can override this no-op to watch scalar fields being replaced
         * during mergeFrom.
         */
        protected <T> void onMerge(T message, Object number,
                Object oldValue, Object newValue) {
            // Default: do nothing
        }
        
        
    }
    
}
