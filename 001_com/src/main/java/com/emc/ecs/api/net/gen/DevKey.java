/*
 * Identifies a device through up to four optional parts and encodes them with protostuff: a
 * numeric id, a nested target key, a path and a name. None of the parts is required, so
 * isInitialized is always true and writeTo writes only the fields that are non-null; an instance
 * with every field null encodes as an empty message. The field numbers are 1, 2, 4 and 5, with 3
 * unused, and mergeFrom, writeTo, getFieldName and fieldMap must agree on that numbering. Java
 * serialization uses the same SCHEMA via GraphIOUtil.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

/***************************************
 * Key to identify a device
 *
***************************************/
@SuppressWarnings("all")
public class DevKey
implements Externalizable, Message<DevKey>
{

    public static Schema<DevKey> getSchema()
    {
        return SCHEMA;
    }

    public static DevKey getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    static final DevKey DEFAULT_INSTANCE = new DevKey();
    

    /**
     * Field 1, encoded as unsigned 64-bit on the wire.
     */
    Long id;
    /**
     * Field 2, a nested message encoded through TgtKey.getSchema().
     */
    TgtKey tgtKey;
    /**
     * Field 4; number 3 is not assigned to any field in this schema.
     */
    String path;
    /**
     * Field 5, written as a string.
     */
    String name;
    
    /**
     * No-argument constructor used by newMessage and needed for Externalizable; unlike the other
     * messages, this type has no constructor that takes fields.
     */
    public DevKey()
    {
        
    }
    
    
    // getters and setters
    
    // id

    public Long getId()
    {
        return id;
    }

    /**
     * Setters return this, so a key can be built by chaining only the parts that are known.
     */
    public DevKey setId(Long id)
    {
        this.id = id;
        return this;
    }

    
    // tgtKey

    public TgtKey getTgtKey()
    {
        return tgtKey;
    }

    public DevKey setTgtKey(TgtKey tgtKey)
    {
        this.tgtKey = tgtKey;
        return this;
    }

    
    // path

    public String getPath()
    {
        return path;
    }

    public DevKey setPath(String path)
    {
        this.path = path;
        return this;
    }

    
    // name

    public String getName()
    {
        return name;
    }

    public DevKey setName(String name)
    {
        this.name = name;
        return this;
    }

    
    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges a length-delimited message into this instance; parts absent from the stream keep
        // their current values.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Never fails for missing fields, since writeTo has no required checks.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    public Schema<DevKey> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<DevKey> SCHEMA = new DevKeySchema();

    static public class DevKeySchema implements Schema<DevKey>
    {
        /**
         * Maps names to the numbers 1, 2, 4 and 5; no name maps to 3.
         */
        final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
        
        public DevKeySchema()
        {
            fieldMap.put("id", 1);
            fieldMap.put("tgtKey", 2);
            fieldMap.put("path", 4);
            fieldMap.put("name", 5);
        }

        public DevKey newMessage()
        {
            return new DevKey();
        }

        public Class<DevKey> typeClass()
        {
            return DevKey.class;
        }

        public String messageName()
        {
            return DevKey.class.getSimpleName();
        }

        public String messageFullName()
        {
            return DevKey.class.getName();
        }

        public <T> Schema<T> getReferenceSchema( Schema<T> schema )
        {
            return schema;
        }

        /**
         * Hook called for id, path and name before they are replaced, but not for tgtKey, which
         * goes through mergeObject.
         */
        protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue)
        {
            // Overriding this method allows you to output custom logging
            // information while this message is being parsed
        }

        public boolean isInitialized(DevKey message)
        {
            // Always true because every field is optional, so an empty DevKey passes.
            return true;
        }

        public void mergeFrom(Input input, DevKey message) throws IOException
        {
            // Reads field numbers until 0 ends the message.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    
                    case 1:
                    {
                        Long id = input.readUInt64();
                        onMerge(message, number, message.id, id);
                        message.id = id;
                        break;
                    }
                    case 2:
                        
                        // The existing target key is handed to mergeObject with TgtKey's schema,
                        // and the returned instance is stored.
                        message.tgtKey = input.mergeObject(message.tgtKey, TgtKey.getSchema());
                        
                        break;
                    case 4:
                    {
                        String path = input.readString();
                        onMerge(message, number, message.path, path);
                        message.path = path;
                        break;
                    }
                    case 5:
                    {
                        String name = input.readString();
                        onMerge(message, number, message.name, name);
                        message.name = name;
                        break;
                    }
                    default:
                        // This branch also catches field 3: a stream that carries number 3 has it
                        // passed to unknown-field handling and not stored.
                        input.handleUnknownField(number, this);
                }
            }
        }

        
        public void writeTo(Output output, DevKey message) throws IOException
        {
            // Each field is written only when it is set; for example, a key with only path set
            // produces just field 4.
            if(message.id != null)
                output.writeUInt64(1, message.id, false);
            
            if(message.tgtKey != null)
                
                output.writeObject(2, message.tgtKey, TgtKey.getSchema(), false);
            
            if(message.path != null)
                output.writeString(4, message.path, false);
            
            if(message.name != null)
                output.writeString(5, message.name, false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "id";
                case 2: return "tgtKey";
                case 4: return "path";
                case 5: return "name";
                // Returns null for 3 as well as for any other unassigned number.
                default: return null;
            }
        }

        /**
         * Returns using the field number or 0 if non-existent.
         */
        public int getFieldNumber(String name)
        {
            Integer number = fieldMap.get(name);
            // Example: "path" gives 4 and "id" gives 1, and any unmapped name gives 0.
            return number == null ? 0 : number.intValue();
        }
    }

}
