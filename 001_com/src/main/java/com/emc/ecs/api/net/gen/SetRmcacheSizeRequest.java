/*
 * Holds a request with two optional key objects and a required Integer size, encoded with
 * protostuff. The nested schema, kept once in SCHEMA, writes the keys only when they are set and
 * always writes the size as a 32-bit integer. mergeFrom reads tagged fields until field 0, and
 * isInitialized checks only the size. Java serialization delegates to the same schema through
 * GraphIOUtil. Setters return this for chaining.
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

public class SetRmcacheSizeRequest
        implements Request,
                   Externalizable,
                   Message<SetRmcacheSizeRequest>
{
    public static Schema<SetRmcacheSizeRequest> getSchema()
    {
        return SCHEMA;
    }

    public static SetRmcacheSizeRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }
    
    /**
     * The size is null in this shared instance, so writing it throws
     * UninitializedMessageException.
     */
    static final SetRmcacheSizeRequest DEFAULT_INSTANCE = new SetRmcacheSizeRequest();
    
    TgtKey tgtKey;
    
    FDKey fdKey;
    
    /**
     * This is required field 3. No range is enforced anywhere here, so zero and negative values
     * are encoded and decoded like any other int.
     */
    Integer rmcacheSizeInMb;
    
    /**
     * Externalizable deserialization and newMessage both create instances through this public
     * no-argument constructor.
     */
    public SetRmcacheSizeRequest()
    {
        
    }
    
    /**
     * Only the required size is set here. Both keys stay null and are left out when the request is
     * written.
     */
    public SetRmcacheSizeRequest(Integer rmcacheSizeInMb)
    {
        this.rmcacheSizeInMb = rmcacheSizeInMb;
    }
    
    // getters and setters
    
    // tgtKey
    public TgtKey getTgtKey()
    {
        return tgtKey;
    }
    
    public SetRmcacheSizeRequest setTgtKey(TgtKey tgtKey)
    {
        this.tgtKey = tgtKey;
        return this;
    }
    
    // fdKey
    public FDKey getFdKey()
    {
        return fdKey;
    }
    
    public SetRmcacheSizeRequest setFdKey(FDKey fdKey)
    {
        this.fdKey = fdKey;
        return this;
    }
    
    // rmcacheSizeInMb
    public Integer getRmcacheSizeInMb()
    {
        return rmcacheSizeInMb;
    }
    
    public SetRmcacheSizeRequest setRmcacheSizeInMb(Integer rmcacheSizeInMb)
    {
        this.rmcacheSizeInMb = rmcacheSizeInMb;
        return this;
    }
    
    // java serialization
    
    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges a length-prefixed message into this object, so fields that are absent keep their
        // current values.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }
    
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // The write fails with UninitializedMessageException when rmcacheSizeInMb is null.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }
    
    // message method
    
    public Schema<SetRmcacheSizeRequest> cachedSchema()
    {
        return SCHEMA;
    }
    
    /**
     * Built once at class load and returned by both getSchema and cachedSchema.
     */
    static final Schema<SetRmcacheSizeRequest> SCHEMA = new SetRmcacheSizeRequestSchema();

    // schema information
    public static class SetRmcacheSizeRequestSchema implements Schema<SetRmcacheSizeRequest>    
    {
        /**
         * The constructor fills this map, and only getFieldNumber reads it afterwards.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        public SetRmcacheSizeRequestSchema()
        {
                    
            fieldMap.put("tgtKey", 1);
                    
            fieldMap.put("fdKey", 2);
                    
            fieldMap.put("rmcacheSizeInMb", 3);
        }
                
        public SetRmcacheSizeRequest newMessage()
        {
            return new SetRmcacheSizeRequest();
        }
        
        public Class<SetRmcacheSizeRequest> typeClass()
        {
            return SetRmcacheSizeRequest.class;
        }

        public String messageName()
        {
            return SetRmcacheSizeRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return SetRmcacheSizeRequest.class.getName();
        }
        
        public <T> Schema<T>  getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }
        
        /**
         * Only the size field calls this hook, before the new value replaces the old one. It is
         * empty here.
         */
        protected <T> void onMerge(T message, Object fieldNumber, Object oldValue, Object newValue) {}
        
        public boolean isInitialized(SetRmcacheSizeRequest message)
        {
            if (message.rmcacheSizeInMb == null) {
                return false;
            }
            return true;
        }
        
        public void mergeFrom(Input input, SetRmcacheSizeRequest message) throws IOException
        {
            // The loop ends only at case 0, because readFieldNumber returns 0 at the end of the
            // message. For example, input with field 3 set to 512 and then 0 stores 512 and
            // returns.
            for(int number = input.readFieldNumber(this); ; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                case 0:
                    return;                    
                            
                    case 1:
                    {
                        // The existing key, null on first read, is handed to mergeObject, so a
                        // repeated field 1 merges into it.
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
                        // readInt32 matches the writeInt32 used in writeTo. Changing either side
                        // alone would make the two sides read the bytes differently.
                        Integer rmcacheSizeInMbV = input.readInt32();
                        onMerge(message, number, message.rmcacheSizeInMb, rmcacheSizeInMbV);    
                        message.rmcacheSizeInMb = rmcacheSizeInMbV;                        
                        break;
                    }
                                    
                    default:
                        // The input skips unknown field numbers, so extra fields do not stop the
                        // read.
                        input.handleUnknownField(number, this);
                }
            }
        }
        
        public void writeTo(Output output, SetRmcacheSizeRequest message) throws IOException
        {
            // Keys that are not set produce no bytes.
            if(message.tgtKey != null)
            {
                     output.writeObject(1, message.tgtKey, TgtKey.getSchema(), false);
            }   
                           
            if(message.fdKey != null)
            {
                     output.writeObject(2, message.fdKey, FDKey.getSchema(), false);
            }   
                           
            // The required size is checked only after the optional keys have been written. A null
            // size therefore throws after partial output.
            if(message.rmcacheSizeInMb == null)
                throw new UninitializedMessageException(message);
            
            output.writeInt32(3, message.rmcacheSizeInMb, false);
        }
        
        public String getFieldName(int number)
        {
            switch(number)
            {
                    case 1: return "tgtKey";
                        
                    case 2: return "fdKey";
                        
                    case 3: return "rmcacheSizeInMb";
                    
                // Numbers outside 1 to 3 return null.
                default: return null;
            }
        }
                
        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);            
            // An unknown name returns 0, the end-of-message number. For example, "rmcacheSizeInMb"
            // gives 3 and "size" gives 0.
            return number == null ? 0 : number.intValue();
        }        
    }

}
