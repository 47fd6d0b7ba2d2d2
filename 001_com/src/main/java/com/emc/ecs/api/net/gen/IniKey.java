/*
 * Holds four optional values as protostuff fields 1 to 4: an unsigned 64-bit iniId, a 32-bit
 * iniIp, a name and a guid, serialized through the shared SCHEMA. Unlike the response classes in
 * the same package, it does not implement Response and is used as a plain message. readExternal
 * and writeExternal pass Java serialization through GraphIOUtil with the same schema. mergeFrom
 * overwrites each field it meets, and writeTo emits only the non-null fields, so any combination
 * of set fields, including none, can be written and read back.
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

public class IniKey implements Externalizable, Message<IniKey>
{


    public static Schema<IniKey> getSchema()
    {
        return SCHEMA;
    }

    public static IniKey getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared by all callers of getDefaultInstance; with every field null, it writes as an empty
     * message.
     */
    static final IniKey DEFAULT_INSTANCE = new IniKey();

    /**
     * All four fields are boxed so that null can mean absent, and absent fields are left out when
     * writing.
     */
    Long iniId;
    /**
     * Written and read as int32, so any Integer value round-trips unchanged.
     */
    Integer iniIp;
    String name;
    String guid;

    public IniKey()
    {
        
    }

    // getters and setters

    // iniId

    public Long getIniId()
    {
        return iniId;
    }

    public IniKey setIniId(Long iniId)
    {
        this.iniId = iniId;
        return this;
    }

    // iniIp

    public Integer getIniIp()
    {
        return iniIp;
    }

    public IniKey setIniIp(Integer iniIp)
    {
        this.iniIp = iniIp;
        return this;
    }

    // name

    public String getName()
    {
        return name;
    }

    public IniKey setName(String name)
    {
        this.name = name;
        return this;
    }

    // guid

    public String getGuid()
    {
        return guid;
    }

    public IniKey setGuid(String guid)
    {
        this.guid = guid;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges into this instance, so fields absent from the stream keep their current values
        // rather than being cleared.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<IniKey> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<IniKey> SCHEMA = new IniKeySchema();

    public static class IniKeySchema implements Schema<IniKey>
    {
        final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();

        public IniKeySchema()
        {
            fieldMap.put("iniId", 1);
            fieldMap.put("iniIp", 2);
            fieldMap.put("name", 3);
            fieldMap.put("guid", 4);
        }

        // schema methods

        public IniKey newMessage()
        {
            return new IniKey();
        }

        public Class<IniKey> typeClass()
        {
            return IniKey.class;
        }

        public String messageName()
        {
            return IniKey.class.getSimpleName();
        }

        public String messageFullName()
        {
            return IniKey.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }

        // hook called before a field value is replaced during a merge
        protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue)
        {
        }

        public boolean isInitialized(IniKey message)
        {
            // No field is required, so every IniKey counts as initialized, even one with all
            // fields null.
            return true;
        }

        public void mergeFrom(Input input, final IniKey message) throws IOException
        {
            // The loop ends only when readFieldNumber returns 0 at the end of the message.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                    {
                        // Read as unsigned 64-bit into a signed Long, so wire values above
                        // Long.MAX_VALUE appear negative.
                        Long iniId = input.readUInt64();
                        // Each case calls onMerge with the old and new value before assigning, so
                        // a schema subclass can observe overwrites; when a field number repeats,
                        // the last value wins.
                        onMerge(message, number, message.iniId, iniId);
                        message.iniId = iniId;
                        break;
                    }
                    case 2:
                    {
                        Integer iniIp = input.readInt32();
                        onMerge(message, number, message.iniIp, iniIp);
                        message.iniIp = iniIp;
                        break;
                    }
                    case 3:
                    {
                        String name = input.readString();
                        onMerge(message, number, message.name, name);
                        message.name = name;
                        break;
                    }
                    case 4:
                    {
                        String guid = input.readString();
                        onMerge(message, number, message.guid, guid);
                        message.guid = guid;
                        break;
                    }
                    default:
                        // Unrecognized numbers go to the input's unknown-field handling, so only
                        // fields 1 to 4 are stored.
                        input.handleUnknownField(number, this);
                }   
            }
        }


        public void writeTo(Output output, IniKey message) throws IOException
        {
            // Each field is written only when non-null, in number order from 1 to 4; an IniKey
            // with only guid set produces a single field 4 entry.
            if(message.iniId != null)
                output.writeUInt64(1, message.iniId, false);

            if(message.iniIp != null)
                output.writeInt32(2, message.iniIp, false);

            if(message.name != null)
                output.writeString(3, message.name, false);

            if(message.guid != null)
                output.writeString(4, message.guid, false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "iniId";
                case 2: return "iniIp";
                case 3: return "name";
                case 4: return "guid";
                // Numbers outside 1 to 4 have no name.
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Unknown names give 0, which no field uses and which mergeFrom treats as the end of
            // the message.
            return number == null ? 0 : number.intValue();
        }
    }
}
