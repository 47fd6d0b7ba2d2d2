/*
 * Carries a required DevKey under wire field 2 and an optional Boolean force under field 3,
 * encoded with protostuff through the nested schema in SCHEMA. No field uses number 1, so a field
 * 1 arriving in mergeFrom goes to handleUnknownField. writeTo emits the key, failing when it is
 * null, and emits force only when it is set. Java serialization is delegated to the same schema by
 * readExternal and writeExternal.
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

public class RemTgtDevRequest implements Request, Externalizable, Message<RemTgtDevRequest>
{
	public static Schema<RemTgtDevRequest> getSchema()
    {
        return SCHEMA;
    }

    public static RemTgtDevRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Built before SCHEMA during class initialization; that is fine because the no-argument
     * constructor reads no static fields.
     */
    static final RemTgtDevRequest DEFAULT_INSTANCE = new RemTgtDevRequest();

    
    DevKey tgtDevKey;
    
    
    /**
     * Optional field 3: null means it is absent, and writeTo skips it.
     */
    Boolean force;

    public RemTgtDevRequest()
    {
        
    }

    /**
     * Sets only the required key; force stays null.
     */
    public RemTgtDevRequest(
            DevKey tgtDevKey
    )
    {
        this.tgtDevKey = tgtDevKey;
    }

    //Setters and getters

    // tgtDevKey

    public DevKey getTgtDevKey()
    {
        return tgtDevKey;
    }

    
    public RemTgtDevRequest setTgtDevKey(DevKey tgtDevKey)
    {
        this.tgtDevKey = tgtDevKey;
        return this;
    }
    
    // force

    public Boolean getForce()
    {
        return force;
    }

    
    /**
     * Returns this, so calls chain, e.g. new RemTgtDevRequest(key).setForce(true).
     */
    public RemTgtDevRequest setForce(Boolean force)
    {
        this.force = force;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<RemTgtDevRequest> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<RemTgtDevRequest> SCHEMA = new RemTgtDevRequestSchema();

    public static class RemTgtDevRequestSchema implements Schema<RemTgtDevRequest>
    {
        final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();

        public RemTgtDevRequestSchema()
        {
            // Numbers 2 and 3 must match those used in mergeFrom, writeTo and getFieldName.
            fieldMap.put("tgtDevKey", 2);
            fieldMap.put("force", 3);
        }

        public RemTgtDevRequest newMessage()
        {
            return new RemTgtDevRequest();
        }

        public Class<RemTgtDevRequest> typeClass()
        {
            return RemTgtDevRequest.class;
        }

        public String messageName()
        {
            return RemTgtDevRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return RemTgtDevRequest.class.getName();
        }

        @SuppressWarnings("unchecked")
        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return (Schema<T>)schema;
        }

        @SuppressWarnings("rawtypes")
        protected <T> void onMerge(T message, java.lang.Object fieldObject, Object oldValue, Object newValue) {}

        public boolean isInitialized(RemTgtDevRequest message)
        {
            return 
                message.tgtDevKey != null;
        }

        @SuppressWarnings("unchecked")
        public void mergeFrom(Input input, RemTgtDevRequest message) throws IOException
        {
            // Loops until readFieldNumber yields 0, which ends the message.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 2:
                        message.tgtDevKey = input.mergeObject(message.tgtDevKey, DevKey.getSchema());
                        break;
                        
                    case 3:
                        {
                            // The primitive read is boxed; the hook receives the previous force,
                            // null on a fresh message, before it is overwritten.
                            Boolean xfr = input.readBool();
                            onMerge(message, number, message.force, xfr);
                            message.force = xfr;
                        }
                        break;

                    default:
                        // Any number other than 2 or 3, including 1, is passed to the input to
                        // handle.
                        input.handleUnknownField(number, this);
                }   
            }
        }


        public void writeTo(Output output, RemTgtDevRequest message) throws IOException
        {
            // Required-key check runs before anything is written, so a missing key produces no
            // partial output.
            if(message.tgtDevKey == null)
                throw new UninitializedMessageException(message);
            output.writeObject(2, message.tgtDevKey, DevKey.getSchema(), false);

            
            // Guards against unboxing null, since writeBool takes a primitive boolean.
            if(message.force != null)
                output.writeBool(3, message.force, false);
                     
                
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 2: return "tgtDevKey";
                case 3: return "force";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Unknown names give 0; e.g. "tgtDevKey" gives 2, "force" gives 3 and "other" gives 0.
            return number == null ? 0 : number.intValue();
        }
    }

}
