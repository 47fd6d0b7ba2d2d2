/*
 * Holds a request with two required fields: a TgtKey as field 1 and the String hostNameToRemove as
 * field 2. Encoding goes through protostuff via the nested schema in SCHEMA, where writeTo writes
 * both fields in number order and mergeFrom reads fields until it sees 0. isInitialized requires
 * both values to be non-null, matching the checks in writeTo. Java serialization is delegated to
 * the same schema through readExternal and writeExternal.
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

public class RemTgtIpRequest implements Request, Externalizable, Message<RemTgtIpRequest>
{
	public static Schema<RemTgtIpRequest> getSchema()
    {
        return SCHEMA;
    }

    public static RemTgtIpRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Created before SCHEMA is assigned, which is fine because the no-argument constructor reads
     * no static state.
     */
    static final RemTgtIpRequest DEFAULT_INSTANCE = new RemTgtIpRequest();

    
    TgtKey tgtKey;
    
    
    /**
     * Required field 2: writeTo throws while it is null.
     */
    String hostNameToRemove;

    public RemTgtIpRequest()
    {
        
    }

    /**
     * Sets both required fields, so an instance built with two non-null arguments passes
     * isInitialized.
     */
    public RemTgtIpRequest(
            TgtKey tgtKey,
            String hostNameToRemove
    )
    {
        this.tgtKey = tgtKey;
        this.hostNameToRemove = hostNameToRemove;
    }

    // getters and setters

    // tgtKey

    public TgtKey getTgtKey()
    {
        return tgtKey;
    }

    
    public RemTgtIpRequest setTgtKey(TgtKey tgtKey)
    {
        this.tgtKey = tgtKey;
        return this;
    }

    // hostNameToRemove

    public String getHostNameToRemove()
    {
        return hostNameToRemove;
    }

    
    public RemTgtIpRequest setHostNameToRemove(String hostNameToRemove)
    {
        this.hostNameToRemove = hostNameToRemove;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges into this instance, so fields missing from the stream keep their current values.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<RemTgtIpRequest> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<RemTgtIpRequest> SCHEMA = new RemTgtIpRequestSchema();

    public static class RemTgtIpRequestSchema implements Schema<RemTgtIpRequest>
    {
        /**
         * Numbers here must match mergeFrom, writeTo and getFieldName.
         */
        final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();

        public RemTgtIpRequestSchema()
        {
            fieldMap.put("tgtKey", 1);
            fieldMap.put("hostNameToRemove", 2);
        }

        public RemTgtIpRequest newMessage()
        {
            return new RemTgtIpRequest();
        }

        public Class<RemTgtIpRequest> typeClass()
        {
            return RemTgtIpRequest.class;
        }

        public String messageName()
        {
            return RemTgtIpRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return RemTgtIpRequest.class.getName();
        }

        @SuppressWarnings("unchecked")
        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return (Schema<T>)schema;
        }

        @SuppressWarnings("rawtypes")
        protected <T> void onMerge(T message, java.lang.Object fieldObject, Object oldValue, Object newValue) {}

        public boolean isInitialized(RemTgtIpRequest message)
        {
            // True only when both fields are set; e.g. a key with a null host name gives false.
            return 
                message.tgtKey != null && 
                message.hostNameToRemove != null;
        }

        @SuppressWarnings("unchecked")
        public void mergeFrom(Input input, RemTgtIpRequest message) throws IOException
        {
            // Loops until the input returns field number 0, the end of the message.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        // Gives protostuff the current key to merge into; a new TgtKey is created
                        // only if it is null.
                        message.tgtKey = input.mergeObject(message.tgtKey, TgtKey.getSchema());
                        break;
                        
                    case 2:
                        {
                            // Read strings simply replace the previous value; the hook sees the
                            // old and new values first but does nothing here.
                            String hostNameToRemove = input.readString();
                            onMerge(message, number, message.hostNameToRemove, hostNameToRemove);
                            message.hostNameToRemove = hostNameToRemove;
                        }
                        break;

                    default:
                        // Field numbers other than 1 and 2 are left to the input to handle.
                        input.handleUnknownField(number, this);
                }   
            }
        }


        public void writeTo(Output output, RemTgtIpRequest message) throws IOException
        {
            // Checks the key before anything is written.
            if(message.tgtKey == null)
                throw new UninitializedMessageException(message);
            output.writeObject(1, message.tgtKey, TgtKey.getSchema(), false);

            
            // This check runs after field 1 has already gone to output, so a null host name leaves
            // the key written when the exception is thrown.
            if(message.hostNameToRemove == null)
                throw new UninitializedMessageException(message);
            output.writeString(2, message.hostNameToRemove, false);
                
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "tgtKey";
                case 2: return "hostNameToRemove";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Returns 0 for unknown names; "tgtKey" gives 1, "hostNameToRemove" gives 2 and
            // "other" gives 0.
            return number == null ? 0 : number.intValue();
        }
    }

}
