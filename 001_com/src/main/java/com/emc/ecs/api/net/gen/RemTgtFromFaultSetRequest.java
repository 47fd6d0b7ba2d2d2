/*
 * Wraps one required TgtKey under wire field 1 and encodes it with protostuff via the nested
 * schema held in SCHEMA. writeTo throws when the key is null. mergeFrom consumes numbered fields
 * until 0 and merges field 1 into any existing key, and isInitialized uses the same non-null test.
 * readExternal and writeExternal make Java serialization use this schema in length-delimited form.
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

public class RemTgtFromFaultSetRequest  implements Request, Externalizable, Message<RemTgtFromFaultSetRequest>
{
	public static Schema<RemTgtFromFaultSetRequest> getSchema()
    {
        return SCHEMA;
    }

    public static RemTgtFromFaultSetRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Initialized ahead of SCHEMA in source order; the constructor uses no static fields, so that
     * is harmless.
     */
    static final RemTgtFromFaultSetRequest DEFAULT_INSTANCE = new RemTgtFromFaultSetRequest();

    
    /**
     * Required field 1: writeTo throws and isInitialized returns false while it is null.
     */
    TgtKey tgtKey;
    

    public RemTgtFromFaultSetRequest()
    {
        
    }

    /**
     * Sets the only field, so an instance built this way with a non-null key is initialized.
     */
    public RemTgtFromFaultSetRequest(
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

    
    public RemTgtFromFaultSetRequest setTgtKey(TgtKey tgtKey)
    {
        this.tgtKey = tgtKey;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges into the current object, so a key already present is combined with the incoming
        // one.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<RemTgtFromFaultSetRequest> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<RemTgtFromFaultSetRequest> SCHEMA = new RemTgtFromFaultSetRequestSchema();

    public static class RemTgtFromFaultSetRequestSchema implements Schema<RemTgtFromFaultSetRequest>
    {
        /**
         * Lookup table for getFieldNumber that must stay consistent with the switch in
         * getFieldName.
         */
        final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();

        public RemTgtFromFaultSetRequestSchema()
        {
            fieldMap.put("tgtKey", 1);
        }

        public RemTgtFromFaultSetRequest newMessage()
        {
            return new RemTgtFromFaultSetRequest();
        }

        public Class<RemTgtFromFaultSetRequest> typeClass()
        {
            return RemTgtFromFaultSetRequest.class;
        }

        public String messageName()
        {
            return RemTgtFromFaultSetRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return RemTgtFromFaultSetRequest.class.getName();
        }

        @SuppressWarnings("unchecked")
        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return (Schema<T>)schema;
        }

        @SuppressWarnings("rawtypes")
        protected <T> void onMerge(T message, java.lang.Object fieldObject, Object oldValue, Object newValue) {}

        public boolean isInitialized(RemTgtFromFaultSetRequest message)
        {
            return 
                message.tgtKey != null;
        }

        @SuppressWarnings("unchecked")
        public void mergeFrom(Input input, RemTgtFromFaultSetRequest message) throws IOException
        {
            // Reads field numbers until the input returns 0, marking the end of the message.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        // Passes the existing key so the nested message merges into it; a fresh
                        // TgtKey is made only when it is null.
                        message.tgtKey = input.mergeObject(message.tgtKey, TgtKey.getSchema());
                        break;
                        
                    default:
                        // Every field number except 1 is left to the input to handle.
                        input.handleUnknownField(number, this);
                }   
            }
        }


        public void writeTo(Output output, RemTgtFromFaultSetRequest message) throws IOException
        {
            // Throws before writing anything when the only, required field is missing.
            if(message.tgtKey == null)
                throw new UninitializedMessageException(message);
            // The trailing false tells protostuff that the value is not part of a repeated field.
            output.writeObject(1, message.tgtKey, TgtKey.getSchema(), false);

            
                
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "tgtKey";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Names not in fieldMap map to 0; "tgtKey" gives 1 and "other" gives 0.
            return number == null ? 0 : number.intValue();
        }
    }

}
