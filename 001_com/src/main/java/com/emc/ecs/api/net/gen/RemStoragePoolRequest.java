/*
 * Wraps a single required SPKey and encodes it with protostuff through the nested schema stored in
 * SCHEMA. writeTo refuses to write without the key. mergeFrom reads numbered fields until 0 and
 * merges field 1 into any key already present, and isInitialized applies the same non-null rule.
 * readExternal and writeExternal send Java serialization through this schema in length-delimited
 * form.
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

public class RemStoragePoolRequest implements Request, Externalizable, Message<RemStoragePoolRequest>
{
	public static Schema<RemStoragePoolRequest> getSchema()
    {
        return SCHEMA;
    }

    public static RemStoragePoolRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Created before SCHEMA is assigned because static fields initialize in source order; the
     * constructor touches no static state, so this order holds.
     */
    static final RemStoragePoolRequest DEFAULT_INSTANCE = new RemStoragePoolRequest();

    
    /**
     * Required field 1: while it is null, isInitialized returns false and writeTo throws.
     */
    SPKey spKey;
    

    public RemStoragePoolRequest()
    {
        
    }

    public RemStoragePoolRequest(
            SPKey spKey
    )
    {
        this.spKey = spKey;
    }

    // getters and setters

    // spKey

    public SPKey getSpKey()
    {
        return spKey;
    }

    
    public RemStoragePoolRequest setSpKey(SPKey spKey)
    {
        this.spKey = spKey;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // A key already set here is merged with the incoming one through mergeObject rather than
        // simply replaced.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<RemStoragePoolRequest> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<RemStoragePoolRequest> SCHEMA = new RemStoragePoolRequestSchema();

    public static class RemStoragePoolRequestSchema implements Schema<RemStoragePoolRequest>
    {
        /**
         * Name-to-number table for getFieldNumber, kept in step with the switch in getFieldName.
         */
        final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();

        public RemStoragePoolRequestSchema()
        {
            fieldMap.put("spKey", 1);
        }

        public RemStoragePoolRequest newMessage()
        {
            return new RemStoragePoolRequest();
        }

        public Class<RemStoragePoolRequest> typeClass()
        {
            return RemStoragePoolRequest.class;
        }

        public String messageName()
        {
            return RemStoragePoolRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return RemStoragePoolRequest.class.getName();
        }

        @SuppressWarnings("unchecked")
        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return (Schema<T>)schema;
        }

        @SuppressWarnings("rawtypes")
        protected <T> void onMerge(T message, java.lang.Object fieldObject, Object oldValue, Object newValue) {}

        public boolean isInitialized(RemStoragePoolRequest message)
        {
            return 
                message.spKey != null;
        }

        @SuppressWarnings("unchecked")
        public void mergeFrom(Input input, RemStoragePoolRequest message) throws IOException
        {
            // Reads field numbers until the input returns 0, which ends the message.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        // Hands the existing key to protostuff so the nested fields merge into it;
                        // a new SPKey is made only when it is null.
                        message.spKey = input.mergeObject(message.spKey, SPKey.getSchema());
                        break;
                        
                    default:
                        // Field numbers other than 1 go to the input to handle.
                        input.handleUnknownField(number, this);
                }   
            }
        }


        public void writeTo(Output output, RemStoragePoolRequest message) throws IOException
        {
            // Throws before any output when the required key is missing, so nothing partial is
            // written.
            if(message.spKey == null)
                throw new UninitializedMessageException(message);
            output.writeObject(1, message.spKey, SPKey.getSchema(), false);

            
                
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "spKey";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Missing names map to 0; "spKey" gives 1 and anything else gives 0.
            return number == null ? 0 : number.intValue();
        }
    }

}
