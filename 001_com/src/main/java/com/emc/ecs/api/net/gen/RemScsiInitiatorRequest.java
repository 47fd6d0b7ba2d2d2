/*
 * Holds a request with a required ScsiInitiatorKey and an optional Boolean bRemoveMapping, and
 * encodes it with protostuff through the nested schema kept in SCHEMA. writeTo emits field 1 and
 * then field 2, while mergeFrom reads numbered fields until it gets 0. isInitialized checks the
 * same required key that writeTo enforces. readExternal and writeExternal route Java serialization
 * through this schema in length-delimited form, so both paths share one wire layout.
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

public class RemScsiInitiatorRequest  implements Request, Externalizable, Message<RemScsiInitiatorRequest>
{
	public static Schema<RemScsiInitiatorRequest> getSchema()
    {
        return SCHEMA;
    }

    public static RemScsiInitiatorRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Static fields initialize in source order, so this instance is built before SCHEMA is
     * assigned; that works because the no-argument constructor reads nothing static.
     */
    static final RemScsiInitiatorRequest DEFAULT_INSTANCE = new RemScsiInitiatorRequest();

    
    ScsiInitiatorKey initiatorKey;
    
    /**
     * Optional field 2: it stays null unless set, and writeTo then leaves it out of the output.
     */
    Boolean bRemoveMapping;
    

    public RemScsiInitiatorRequest()
    {
        
    }

    /**
     * Sets only the required key; bRemoveMapping stays null until setBRemoveMapping is called.
     */
    public RemScsiInitiatorRequest(
            ScsiInitiatorKey initiatorKey
    )
    {
        this.initiatorKey = initiatorKey;
    }

    // getters and setters

    // initiatorKey

    public ScsiInitiatorKey getInitiatorKey()
    {
        return initiatorKey;
    }

    
    /**
     * Returns this so setters chain, e.g. new
     * RemScsiInitiatorRequest().setInitiatorKey(k).setBRemoveMapping(true).
     */
    public RemScsiInitiatorRequest setInitiatorKey(ScsiInitiatorKey initiatorKey)
    {
        this.initiatorKey = initiatorKey;
        return this;
    }

    // bRemoveMapping

    public Boolean getBRemoveMapping()
    {
        return bRemoveMapping;
    }

    
    public RemScsiInitiatorRequest setBRemoveMapping(Boolean bRemoveMapping)
    {
        this.bRemoveMapping = bRemoveMapping;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges into this instance, so any field absent from the stream keeps its current value.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<RemScsiInitiatorRequest> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<RemScsiInitiatorRequest> SCHEMA = new RemScsiInitiatorRequestSchema();

    public static class RemScsiInitiatorRequestSchema implements Schema<RemScsiInitiatorRequest>
    {
        /**
         * Maps names to wire numbers for getFieldNumber, while getFieldName holds the reverse as a
         * switch; the two must change together.
         */
        final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();

        public RemScsiInitiatorRequestSchema()
        {
            fieldMap.put("initiatorKey", 1);
            fieldMap.put("bRemoveMapping", 2);
        }

        public RemScsiInitiatorRequest newMessage()
        {
            return new RemScsiInitiatorRequest();
        }

        public Class<RemScsiInitiatorRequest> typeClass()
        {
            return RemScsiInitiatorRequest.class;
        }

        public String messageName()
        {
            return RemScsiInitiatorRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return RemScsiInitiatorRequest.class.getName();
        }

        @SuppressWarnings("unchecked")
        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return (Schema<T>)schema;
        }

        /**
         * Called with the old and new value before mergeFrom replaces a scalar field. It does
         * nothing here, and the object field merged by mergeObject never reaches it.
         */
        @SuppressWarnings("rawtypes")
        protected <T> void onMerge(T message, java.lang.Object fieldObject, Object oldValue, Object newValue) {}

        public boolean isInitialized(RemScsiInitiatorRequest message)
        {
            return 
                message.initiatorKey != null;
        }

        @SuppressWarnings("unchecked")
        public void mergeFrom(Input input, RemScsiInitiatorRequest message) throws IOException
        {
            // Loops until the input reports 0, the end of the message. For example, a stream with
            // field 1 and then field 2 sets initiatorKey, then bRemoveMapping, then returns.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        // Passes the current key so protostuff merges the nested message into it,
                        // creating one only when it is null.
                        message.initiatorKey = input.mergeObject(message.initiatorKey, ScsiInitiatorKey.getSchema());
                        break;
                        
                    case 2:
                        {
                        	Boolean bRemoveMapping = input.readBool();
                            onMerge(message, number, message.bRemoveMapping, bRemoveMapping);
                            message.bRemoveMapping = bRemoveMapping;
                        }
                        break;

                    default:
                        // Field numbers other than 1 and 2 are passed to the input to handle
                        // rather than failing the loop.
                        input.handleUnknownField(number, this);
                }   
            }
        }


        public void writeTo(Output output, RemScsiInitiatorRequest message) throws IOException
        {
            // The key is required: nothing is written and UninitializedMessageException is thrown
            // while it is null.
            if(message.initiatorKey == null)
                throw new UninitializedMessageException(message);
            output.writeObject(1, message.initiatorKey, ScsiInitiatorKey.getSchema(), false);

            
            // Guard is needed because writeBool takes a primitive, and unboxing null would throw
            // NullPointerException.
            if(message.bRemoveMapping != null)
                output.writeBool(2, message.bRemoveMapping, false);
                
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "initiatorKey";
                case 2: return "bRemoveMapping";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Unknown names give 0, the number mergeFrom treats as end of message;
            // "bRemoveMapping" gives 2 and "other" gives 0.
            return number == null ? 0 : number.intValue();
        }
    }

}
