/*
 * Holds an id and a name as a protostuff message whose two fields are both optional. The nested
 * schema decodes by reading field numbers until 0, storing field 1 as an unsigned 64-bit id and
 * field 2 as a string, and encodes only the fields that are non-null. readExternal and
 * writeExternal let Java object streams carry the key by passing it to GraphIOUtil with the shared
 * schema. FSKey nests it as its field 1.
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

/**
 * FD key value
 */
public class FDKey implements Externalizable, Message<FDKey>
{


    public static Schema<FDKey> getSchema()
    {
        return SCHEMA;
    }


    public static FDKey getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }


    /**
     * All fields null; since nothing is required it still passes isInitialized and encodes to an
     * empty message.
     */
    static final FDKey DEFAULT_INSTANCE = new FDKey();

    
    /**
     * Wire field 1, carried as uint64; null leaves it out of the encoding.
     */
    Long id;
    String name;

    public FDKey()
    {
        
    }

    // getters and setters

    // id

    public Long getId()
    {
        return id;
    }


    /**
     * Returns this so setters chain, for example new FDKey().setId(7L).setName("fd1").
     */
    public FDKey setId(Long id)
    {
        this.id = id;
        return this;
    }

    // name

    public String getName()
    {
        return name;
    }


    public FDKey setName(String name)
    {
        this.name = name;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges a length-prefixed message into this key; fields absent from the stream keep their
        // current values.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<FDKey> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<FDKey> SCHEMA = new FDKeySchema();

    static public class FDKeySchema implements Schema<FDKey>
    {

        final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
        public FDKeySchema()
        {
            fieldMap.put("id", 1);
            fieldMap.put("name", 2);
        }

        public FDKey newMessage()
        {
            return new FDKey();
        }

        public Class<FDKey> typeClass()
        {
            return FDKey.class;
        }

        public String messageName()
        {
            return FDKey.class.getSimpleName();
        }

        public String messageFullName()
        {
            return FDKey.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> defaultSchema)
        {
            return defaultSchema;
        }

        protected <T> void onMerge( T message, Object fieldName, Object existing, Object latest )
        {
            // nothing yet
        }

        public boolean isInitialized(FDKey message)
        {
            // Neither field is required, so every FDKey, even an empty one, counts as initialized.
            return true;
        }

        public void mergeFrom(Input input, FDKey message) throws IOException
        {
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                case 0:
                    return;
                case 1:
                    {
                    // Reads the value as unsigned 64-bit into a Long; a later field 1 replaces an
                    // earlier one.
                    Long tmp = input.readUInt64();
                    this.onMerge(message, number, message.id, tmp);
                    message.id = tmp;
                    }
                    break;
                case 2:
                    {
                    String tmp = input.readString();
                    this.onMerge(message, number, message.name, tmp);
                    message.name = tmp;
                    }
                    break;
                default:
                    // Skips field numbers other than 1 and 2.
                    input.handleUnknownField(number, this);
                }
            }
        }


        /**
         * Nothing is required, so writeTo never throws for missing fields; with id 7 and name null
         * only field 1 is written.
         */
        public void writeTo(Output output, FDKey message) throws IOException
        {
            if ( message.id != null )
            {
                output.writeUInt64( 1, message.id, false);
            }
            if ( message.name != null )
            {
                output.writeString( 2, message.name, false);
            }
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
            case 1:
                return "id";
            case 2:
                return "name";
            default:
                return null;
            }
        }

        public int getFieldNumber(String name)
        {
            Integer number = fieldMap.get(name);
            // Gives 0 for names not in fieldMap, such as "fdKey".
            return number == null ? 0 : number.intValue();
        }
    }

}
