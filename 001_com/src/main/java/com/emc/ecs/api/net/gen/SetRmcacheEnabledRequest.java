/*
 * Holds a request made of two optional key objects and a required Boolean flag, and encodes it
 * with protostuff. The nested schema, built once into the static SCHEMA, does all the encoding.
 * writeTo emits fields 1 to 3, mergeFrom reads tagged fields until the input reports field 0, and
 * isInitialized checks that the flag is present. Java serialization goes through the same schema
 * by way of GraphIOUtil, so both paths share one wire layout. Setters return this so calls can be
 * chained.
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

public class SetRmcacheEnabledRequest
        implements Request,
                   Externalizable,
                   Message<SetRmcacheEnabledRequest>
{
    public static Schema<SetRmcacheEnabledRequest> getSchema()
    {
        return SCHEMA;
    }

    public static SetRmcacheEnabledRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }
    
    /**
     * This shared instance has a null flag, so passing it through writeTo throws
     * UninitializedMessageException.
     */
    static final SetRmcacheEnabledRequest DEFAULT_INSTANCE = new SetRmcacheEnabledRequest();
    
    TgtKey tgtKey;
    
    FDKey fdKey;
    
    /**
     * This is required field 3, and null means unset. isInitialized and writeTo both reject a null
     * value.
     */
    Boolean bEnable;
    
    /**
     * Java Externalizable deserialization needs this public no-argument constructor, and so does
     * newMessage in the schema.
     */
    public SetRmcacheEnabledRequest()
    {
        
    }
    
    /**
     * Only the flag is set here. Both keys stay null and are skipped on write.
     */
    public SetRmcacheEnabledRequest(Boolean bEnable)
    {
        this.bEnable = bEnable;
    }
    
    // getters and setters
    
    // tgtKey
    public TgtKey getTgtKey()
    {
        return tgtKey;
    }
    
    public SetRmcacheEnabledRequest setTgtKey(TgtKey tgtKey)
    {
        this.tgtKey = tgtKey;
        return this;
    }
    
    // fdKey
    public FDKey getFdKey()
    {
        return fdKey;
    }
    
    public SetRmcacheEnabledRequest setFdKey(FDKey fdKey)
    {
        this.fdKey = fdKey;
        return this;
    }
    
    // bEnable
    public Boolean getBEnable()
    {
        return bEnable;
    }
    
    public SetRmcacheEnabledRequest setBEnable(Boolean bEnable)
    {
        this.bEnable = bEnable;
        return this;
    }
    
    // java serialization
    
    public void readExternal(ObjectInput in) throws IOException
    {
        // Reads a length-prefixed message and merges it into this object, so fields missing from
        // the input keep their current values.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }
    
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Writes this object with a length prefix. It throws UninitializedMessageException when
        // bEnable is null, because writeTo checks for that.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }
    
    // message method
    
    public Schema<SetRmcacheEnabledRequest> cachedSchema()
    {
        return SCHEMA;
    }
    
    /**
     * getSchema and cachedSchema both return this single schema, created when the class loads.
     */
    static final Schema<SetRmcacheEnabledRequest> SCHEMA = new SetRmcacheEnabledRequestSchema();

    // schema information
    public static class SetRmcacheEnabledRequestSchema implements Schema<SetRmcacheEnabledRequest>    
    {
        /**
         * The constructor fills this map, and after that only getFieldNumber reads it.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        public SetRmcacheEnabledRequestSchema()
        {
                    
            fieldMap.put("tgtKey", 1);
                    
            fieldMap.put("fdKey", 2);
                    
            fieldMap.put("bEnable", 3);
        }
                
        public SetRmcacheEnabledRequest newMessage()
        {
            return new SetRmcacheEnabledRequest();
        }
        
        public Class<SetRmcacheEnabledRequest> typeClass()
        {
            return SetRmcacheEnabledRequest.class;
        }

        public String messageName()
        {
            return SetRmcacheEnabledRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return SetRmcacheEnabledRequest.class.getName();
        }
        
        public <T> Schema<T>  getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }
        
        /**
         * mergeFrom calls this hook only for field 3, just before the flag is overwritten, passing
         * the old and new values. It is empty here but can be overridden.
         */
        protected <T> void onMerge(T message, Object fieldNumber, Object oldValue, Object newValue) {}
        
        public boolean isInitialized(SetRmcacheEnabledRequest message)
        {
            if (message.bEnable == null) {
                return false;
            }
            return true;
        }
        
        public void mergeFrom(Input input, SetRmcacheEnabledRequest message) throws IOException
        {
            // The loop has no condition because readFieldNumber returns 0 at the end of the
            // message, and case 0 is the only exit. For example, if the input carries field 3 and
            // then 0, the flag is read and stored, and the method then returns.
            for(int number = input.readFieldNumber(this); ; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                case 0:
                    return;                    
                            
                    case 1:
                    {
                        // The current key is passed in, null on the first read, so a repeated
                        // field 1 merges into the existing object instead of replacing it.
                        message.tgtKey = input.mergeObject(message.tgtKey, TgtKey.getSchema());                        
                        break;
                    }
                            
                    case 2:
                    {
                        message.fdKey = input.mergeObject(message.fdKey, FDKey.getSchema());                        
                        break;
                    }
                            
                    case 3:
                    {
                        Boolean bEnableV = input.readBool();
                        onMerge(message, number, message.bEnable, bEnableV);    
                        message.bEnable = bEnableV;                        
                        break;
                    }
                                    
                    // The input is left to skip unknown field numbers, so extra fields do not stop
                    // parsing.
                    default:
                        input.handleUnknownField(number, this);
                }
            }
        }
        
        public void writeTo(Output output, SetRmcacheEnabledRequest message) throws IOException
        {
            if(message.tgtKey != null)
            {
                     output.writeObject(1, message.tgtKey, TgtKey.getSchema(), false);
            }   
                           
            if(message.fdKey != null)
            {
                     output.writeObject(2, message.fdKey, FDKey.getSchema(), false);
            }   
                           
            // This check runs only after fields 1 and 2 have been written. A missing flag can
            // therefore throw after partial output has already reached the Output.
            if(message.bEnable == null)
                throw new UninitializedMessageException(message);
            
            output.writeBool(3, message.bEnable, false);
        }
        
        public String getFieldName(int number)
        {
            switch(number)
            {
                    case 1: return "tgtKey";
                        
                    case 2: return "fdKey";
                        
                    case 3: return "bEnable";
                    
                default: return null;
            }
        }
                
        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);            
            // Unknown names return 0, the same value that marks the end of a message. For example,
            // "fdKey" gives 2 and "other" gives 0.
            return number == null ? 0 : number.intValue();
        }        
    }

}
