/*
 * Holds a key made of an optional nested FDKey, a numeric id and a name, and serializes it with
 * protostuff through the nested schema. Every field is optional. writeTo emits only non-null
 * fields, isInitialized always returns true, and mergeFrom reads tagged fields until field number
 * 0. Java serialization goes through GraphIOUtil with the same schema.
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

@SuppressWarnings("unused")
public class SPKey
      implements
      Externalizable,
      Message<SPKey>
{

    public static Schema<SPKey> getSchema()
    {
        return SCHEMA;
    }

    public static SPKey getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared instance with all fields null. The setters change objects in place, so this instance
     * should not be changed.
     */
    static final SPKey DEFAULT_INSTANCE =
            new SPKey();

    FDKey fdKey;
    /**
     * Carried on the wire as an unsigned 64-bit varint. Null means absent and is not written.
     */
    Long id;
    String name;

    public SPKey()
    {
    }

    // getters and setters

    // fdKey

    public FDKey getFdKey()
    {
        return fdKey;
    }

    public SPKey setFdKey(FDKey fdKey)
    {
        this.fdKey = fdKey;
        return this;
    }

    // id

    public Long getId()
    {
        return id;
    }

    /**
     * Returns this, so a key can be built in one expression such as new
     * SPKey().setId(7L).setName(n).
     */
    public SPKey setId(Long id)
    {
        this.id = id;
        return this;
    }

    // name

    public String getName()
    {
        return name;
    }

    public SPKey setName(String name)
    {
        this.name = name;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges into this key. Fields missing from the stream keep their current values.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<SPKey> cachedSchema()
    {
        return SCHEMA;
    }

    // schema

    static final Schema<SPKey> SCHEMA =
            new SPKeySchema();

    public static class SPKeySchema
            implements
                Schema<SPKey>
    {

        /**
         * Name-to-number map used only by getFieldNumber and filled in the constructor. It must
         * match getFieldName, mergeFrom and writeTo.
         */
        final HashMap<String,Integer> fieldMap =
                new HashMap<String,Integer>();

        public SPKeySchema()
        {
            fieldMap.put("fdKey", 1);
            fieldMap.put("id", 2);
            fieldMap.put("name", 3);
        }

        public SPKey newMessage()
        {
            return new SPKey();
        }

        public Class<SPKey> typeClass()
        {
            return SPKey.class;
        }

        public String messageName()
        {
            return SPKey.class.getSimpleName();
        }

        public String messageFullName()
        {
            return SPKey.class.getName();
        }

        @SuppressWarnings("unchecked")
        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }

        /**
         * Empty hook called with the old and new values before id or name is overwritten. It is
         * not called for fdKey.
         */
        protected <T> void onMerge(T currentObj, Object fieldNumOrName, Object oldObj, Object newObj)
        {

        }

        public boolean isInitialized(SPKey message)
        {
            // allowed all fields optional
            return true;
        }

        public void mergeFrom(Input input, SPKey message) throws IOException
        {
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        // Merges into any existing nested key, so partial data from the stream
                        // combines with what is already set.
                        message.fdKey = input.mergeObject(message.fdKey, FDKey.getSchema());
                        break;

                    case 2:
                        // readUInt64 returns a long, which is boxed here. The same 64 bits written
                        // by writeUInt64 come back unchanged.
                        Long id = input.readUInt64();
                        onMerge(message, number, message.id, id);
                        message.id = id;
                        break;

                    case 3:
                        String name = input.readString();
                        onMerge(message, number, message.name, name);
                        message.name = name;
                        break;

                    default:
                        // Other numbers go to the input's unknown-field handling rather than
                        // ending the loop.
                        input.handleUnknownField(number, this);
                }
            }
        }


        public void writeTo(Output output, SPKey message) throws IOException
        {

            // Fields are written in number order 1, 2, 3, each only when non-null, so an empty key
            // writes nothing.
            if(message.fdKey != null)
                output.writeObject(1, message.fdKey, FDKey.getSchema(), false);


            if(message.id != null)
            {
                // Unboxes the Long; the null check above keeps this from throwing.
                output.writeUInt64(2, message.id, false);
            }
            if(message.name != null)
            {
                output.writeString(3, message.name, false);
            }
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "fdKey";
                case 2: return "id";
                case 3: return "name";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Unknown names give 0, which is the end marker in mergeFrom.
            return number == null ? 0 : number.intValue();
        }
    }

}
