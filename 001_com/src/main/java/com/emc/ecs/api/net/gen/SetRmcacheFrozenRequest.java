/*
 * Holds a request with two required fields, a target key and a Boolean freeze flag, encoded with
 * protostuff. The static SCHEMA instance writes field 1 and then field 2, reads tagged fields
 * until field 0, and reports completeness only when both fields are set. Externalizable reads and
 * writes go through GraphIOUtil with that same schema. Setters return this for chaining.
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

public class SetRmcacheFrozenRequest
        implements Request,
                   Externalizable,
                   Message<SetRmcacheFrozenRequest>
{
    public static Schema<SetRmcacheFrozenRequest> getSchema()
    {
        return SCHEMA;
    }

    public static SetRmcacheFrozenRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }
    
    /**
     * Both fields are null in this shared instance, so it fails isInitialized and cannot be
     * written.
     */
    static final SetRmcacheFrozenRequest DEFAULT_INSTANCE = new SetRmcacheFrozenRequest();
    
    TgtKey tgtKey;
    
    Boolean bFreeze;
    
    /**
     * Java Externalizable deserialization and newMessage both need this public no-argument
     * constructor.
     */
    public SetRmcacheFrozenRequest()
    {
        
    }
    
    /**
     * A request built here passes isInitialized only when both arguments are non-null.
     */
    public SetRmcacheFrozenRequest(
        TgtKey tgtKey,
        Boolean bFreeze)
    {
        this.tgtKey = tgtKey;
        this.bFreeze = bFreeze;
    }
    
    // getters and setters
    
    // tgtKey
    public TgtKey getTgtKey()
    {
        return tgtKey;
    }
    
    public SetRmcacheFrozenRequest setTgtKey(TgtKey tgtKey)
    {
        this.tgtKey = tgtKey;
        return this;
    }
    
    // bFreeze
    public Boolean getBFreeze()
    {
        return bFreeze;
    }
    
    public SetRmcacheFrozenRequest setBFreeze(Boolean bFreeze)
    {
        this.bFreeze = bFreeze;
        return this;
    }
    
    // java serialization
    
    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges a length-prefixed message into this object. Fields missing from the stream keep
        // their values.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }
    
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // The write fails with UninitializedMessageException if either field is null.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }
    
    // message method
    
    public Schema<SetRmcacheFrozenRequest> cachedSchema()
    {
        return SCHEMA;
    }
    
    static final Schema<SetRmcacheFrozenRequest> SCHEMA = new SetRmcacheFrozenRequestSchema();

    // schema information
    public static class SetRmcacheFrozenRequestSchema implements Schema<SetRmcacheFrozenRequest>    
    {
        /**
         * The constructor fills this map, and getFieldNumber only reads it.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        public SetRmcacheFrozenRequestSchema()
        {
                    
            fieldMap.put("tgtKey", 1);
                    
            fieldMap.put("bFreeze", 2);
        }
                
        public SetRmcacheFrozenRequest newMessage()
        {
            return new SetRmcacheFrozenRequest();
        }
        
        public Class<SetRmcacheFrozenRequest> typeClass()
        {
            return SetRmcacheFrozenRequest.class;
        }

        public String messageName()
        {
            return SetRmcacheFrozenRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return SetRmcacheFrozenRequest.class.getName();
        }
        
        public <T> Schema<T>  getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }
        
        /**
         * Only field 2 reaches this hook, with the old and new flag values. It is empty here.
         */
        protected <T> void onMerge(T message, Object fieldNumber, Object oldValue, Object newValue) {}
        
        /**
         * Both fields are required. For example, a message with tgtKey set and bFreeze null
         * returns false at the second check.
         */
        public boolean isInitialized(SetRmcacheFrozenRequest message)
        {
            if (message.tgtKey == null) {
                return false;
            }
            if (message.bFreeze == null) {
                return false;
            }
            return true;
        }
        
        public void mergeFrom(Input input, SetRmcacheFrozenRequest message) throws IOException
        {
            // readFieldNumber returns 0 when the message ends, and case 0 is the loop's only exit.
            for(int number = input.readFieldNumber(this); ; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                case 0:
                    return;                    
                            
                    case 1:
                    {
                        // The current key, possibly null, is merged with the incoming data, so a
                        // repeated field 1 updates one object.
                        message.tgtKey = input.mergeObject(message.tgtKey, TgtKey.getSchema());                        
                        break;
                    }
                            
                    case 2:
                    {
                        Boolean bFreezeV = input.readBool();
                        onMerge(message, number, message.bFreeze, bFreezeV);    
                        message.bFreeze = bFreezeV;                        
                        break;
                    }
                                    
                    default:
                        // The input skips unknown numbers, so parsing continues past fields this
                        // schema does not define.
                        input.handleUnknownField(number, this);
                }
            }
        }
        
        public void writeTo(Output output, SetRmcacheFrozenRequest message) throws IOException
        {
            // tgtKey is checked before anything is written. bFreeze, however, is checked only
            // after field 1 has been emitted, so a missing flag throws after partial output.
            if(message.tgtKey == null)
                throw new UninitializedMessageException(message);
            
            output.writeObject(1, message.tgtKey, TgtKey.getSchema(), false);
                           
            if(message.bFreeze == null)
                throw new UninitializedMessageException(message);
            
            output.writeBool(2, message.bFreeze, false);
        }
        
        public String getFieldName(int number)
        {
            switch(number)
            {
                    case 1: return "tgtKey";
                        
                    case 2: return "bFreeze";
                    
                // Any number other than 1 or 2 has no name here.
                default: return null;
            }
        }
                
        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);            
            // A name not in the map returns 0. For example, "bFreeze" gives 2 and "x" gives 0.
            return number == null ? 0 : number.intValue();
        }        
    }

}
