/*
 * Holds a request that pairs a required key object with a required CacheHandlingMode value,
 * encoded with protostuff. The schema in SCHEMA writes the key as field 1 and the mode as field 2,
 * using the mode's number field on the wire. mergeFrom maps that number back with
 * CacheHandlingMode.valueOf. isInitialized reports completeness only when both fields are set.
 * Java serialization delegates to the same schema through GraphIOUtil.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.dyuproject.protostuff.UninitializedMessageException;
import com.emc.ecs.api.model.gen.CacheHandlingMode;
import com.emc.ecs.api.net.Request;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

public class SetRmcacheWriteHandlingModeRequest
        implements Request,
                   Externalizable,
                   Message<SetRmcacheWriteHandlingModeRequest>
{
    public static Schema<SetRmcacheWriteHandlingModeRequest> getSchema()
    {
        return SCHEMA;
    }

    public static SetRmcacheWriteHandlingModeRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }
    
    /**
     * Both fields are null in this shared instance, so it fails isInitialized and throws if
     * written.
     */
    static final SetRmcacheWriteHandlingModeRequest DEFAULT_INSTANCE = new SetRmcacheWriteHandlingModeRequest();
    
    SPKey spKey;
    
    /**
     * This is required field 2. It is sent as its number field, not its name or ordinal.
     */
    CacheHandlingMode rmCacheWriteHandlingMode;
    
    /**
     * Java Externalizable deserialization and newMessage both need this public no-argument
     * constructor.
     */
    public SetRmcacheWriteHandlingModeRequest()
    {
        
    }
    
    /**
     * When both arguments are non-null, the result passes isInitialized and can be written.
     */
    public SetRmcacheWriteHandlingModeRequest(
        SPKey spKey,
        CacheHandlingMode rmCacheWriteHandlingMode)
    {
        this.spKey = spKey;
        this.rmCacheWriteHandlingMode = rmCacheWriteHandlingMode;
    }
    
    // getters and setters
    
    // spKey
    public SPKey getSpKey()
    {
        return spKey;
    }
    
    public SetRmcacheWriteHandlingModeRequest setSpKey(SPKey spKey)
    {
        this.spKey = spKey;
        return this;
    }
    
    // rmCacheWriteHandlingMode
    public CacheHandlingMode getRmCacheWriteHandlingMode()
    {
        return rmCacheWriteHandlingMode;
    }
    
    public SetRmcacheWriteHandlingModeRequest setRmCacheWriteHandlingMode(CacheHandlingMode rmCacheWriteHandlingMode)
    {
        this.rmCacheWriteHandlingMode = rmCacheWriteHandlingMode;
        return this;
    }
    
    // java serialization
    
    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges a length-prefixed message into this object. Fields absent from the stream keep
        // their values.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }
    
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // A null spKey or a null mode makes this write throw UninitializedMessageException.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }
    
    // message method
    
    public Schema<SetRmcacheWriteHandlingModeRequest> cachedSchema()
    {
        return SCHEMA;
    }
    
    static final Schema<SetRmcacheWriteHandlingModeRequest> SCHEMA = new SetRmcacheWriteHandlingModeRequestSchema();

    // schema information
    public static class SetRmcacheWriteHandlingModeRequestSchema implements Schema<SetRmcacheWriteHandlingModeRequest>    
    {
        /**
         * The constructor fills this map once, and getFieldNumber reads it.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        public SetRmcacheWriteHandlingModeRequestSchema()
        {
                    
            fieldMap.put("spKey", 1);
                    
            fieldMap.put("rmCacheWriteHandlingMode", 2);
        }
                
        public SetRmcacheWriteHandlingModeRequest newMessage()
        {
            return new SetRmcacheWriteHandlingModeRequest();
        }
        
        public Class<SetRmcacheWriteHandlingModeRequest> typeClass()
        {
            return SetRmcacheWriteHandlingModeRequest.class;
        }

        public String messageName()
        {
            return SetRmcacheWriteHandlingModeRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return SetRmcacheWriteHandlingModeRequest.class.getName();
        }
        
        public <T> Schema<T>  getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }
        
        /**
         * Only field 2 calls this hook, with the previous and incoming modes. It is empty here but
         * can be overridden.
         */
        protected <T> void onMerge(T message, Object fieldNumber, Object oldValue, Object newValue) {}
        
        /**
         * Both fields are required. For example, a message with spKey set and no mode returns
         * false at the second check.
         */
        public boolean isInitialized(SetRmcacheWriteHandlingModeRequest message)
        {
            if (message.spKey == null) {
                return false;
            }
            if (message.rmCacheWriteHandlingMode == null) {
                return false;
            }
            return true;
        }
        
        public void mergeFrom(Input input, SetRmcacheWriteHandlingModeRequest message) throws IOException
        {
            // readFieldNumber returns 0 at the end of the message, and that is the only way the
            // loop returns.
            for(int number = input.readFieldNumber(this); ; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                case 0:
                    return;                    
                            
                    case 1:
                    {
                        // The current key, null on first read, is merged with the incoming data,
                        // so a repeated field 1 updates one object.
                        message.spKey = input.mergeObject(message.spKey, SPKey.getSchema());                        
                        break;
                    }
                            
                    case 2:
                    {
                        // The wire carries an int, and valueOf maps it to a constant. The number
                        // written for each constant must therefore match the number valueOf
                        // expects, or modes would come back as the wrong constant.
                        CacheHandlingMode rmCacheWriteHandlingModeV = CacheHandlingMode.valueOf(input.readEnum());
                        onMerge(message, number, message.rmCacheWriteHandlingMode, rmCacheWriteHandlingModeV);    
                        message.rmCacheWriteHandlingMode = rmCacheWriteHandlingModeV;                        
                        break;
                    }
                                    
                    default:
                        // The input skips unknown field numbers, so parsing carries on past fields
                        // this schema does not know.
                        input.handleUnknownField(number, this);
                }
            }
        }
        
        public void writeTo(Output output, SetRmcacheWriteHandlingModeRequest message) throws IOException
        {
            // spKey is checked before anything is written. The mode, however, is checked only
            // after field 1 has been emitted, so a null mode throws after partial output.
            if(message.spKey == null)
                throw new UninitializedMessageException(message);
            
            output.writeObject(1, message.spKey, SPKey.getSchema(), false);
                           
            if(message.rmCacheWriteHandlingMode == null)
                throw new UninitializedMessageException(message);
            
            // The number field is written, so reordering the enum constants does not change the
            // encoding as long as each constant keeps its number.
            output.writeEnum(2, message.rmCacheWriteHandlingMode.number, false);
        }
        
        public String getFieldName(int number)
        {
            switch(number)
            {
                    case 1: return "spKey";
                        
                    case 2: return "rmCacheWriteHandlingMode";
                    
                // Numbers other than 1 and 2 return null.
                default: return null;
            }
        }
                
        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);            
            // An unknown name returns 0. For example, "spKey" gives 1 and "mode" gives 0.
            return number == null ? 0 : number.intValue();
        }        
    }

}
