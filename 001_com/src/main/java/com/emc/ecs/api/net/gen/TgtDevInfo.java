/*
 * Describes a device with a nested SPKey, a path and an optional name, plus a protostuff schema
 * that uses field numbers 2, 3 and 4 (there is no field 1). spKey and path are required when
 * writing, while name is written only when it is set. Externalizable serialization goes through
 * GraphIOUtil with the same schema. Nested SPKey values are encoded with SPKey's own schema.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.dyuproject.protostuff.UninitializedMessageException;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

/**
 * Class TgtDevInfo, generated message
 */
public class TgtDevInfo implements Externalizable, Message<TgtDevInfo>
{

    public static Schema<TgtDevInfo> getSchema()
    {
        return SCHEMA;
    }

    public static TgtDevInfo getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    static final TgtDevInfo DEFAULT_INSTANCE = new TgtDevInfo();

    SPKey spKey;
    String path;
    String name;

    public TgtDevInfo()
    {

    }

    /**
     * Sets only the two required fields; name stays null and is left out on write until setName is
     * called.
     */
    public TgtDevInfo(
        SPKey spKey,
        String path
    )
    {
        this.spKey = spKey;
        this.path = path;
    }

    // getters and setters

    // spKey

    public SPKey getSpKey()
    {
        return spKey;
    }


    public TgtDevInfo setSpKey(SPKey spKey)
    {
        this.spKey = spKey;
        return this;
    }

    // path

    public String getPath()
    {
        return path;
    }


    public TgtDevInfo setPath(String path)
    {
        this.path = path;
        return this;
    }

    // name

    public String getName()
    {
        return name;
    }


    public TgtDevInfo setName(String name)
    {
        this.name = name;
        return this;
    }

    // message method

    public Schema<TgtDevInfo> cachedSchema()
    {
        return SCHEMA;
    }

    public void readExternal(ObjectInput in) throws IOException
    {
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    static final Schema<TgtDevInfo> SCHEMA = new TgtDevInfoSchema();

    public static class TgtDevInfoSchema implements Schema<TgtDevInfo>
    {
        // schema methods

        final HashMap<String, Integer> fieldMap = new HashMap<>();

        public TgtDevInfo newMessage()
        {
            return new TgtDevInfo();
        }

        public Class<TgtDevInfo> typeClass()
        {
            return TgtDevInfo.class;
        }

        public String messageName()
        {
            return TgtDevInfo.class.getSimpleName();
        }

        public String messageFullName()
        {
            return TgtDevInfo.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> runtime)
        {
            return runtime;
        }

        protected <T> void onMerge(T parent, Object key, Object pv, Object nv)
        {

        }

        /**
         * name isn't checked because writeTo treats it as optional.
         */
        public boolean isInitialized(TgtDevInfo message)
        {
            return message.spKey != null
                && message.path != null;
        }

        public void mergeFrom(Input input, TgtDevInfo message) throws IOException
        {
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    // Numbering starts at 2, so a stream that carries a field 1 falls to the
                    // default branch and that field is skipped.
                    case 2:

                        // mergeObject merges into the existing spKey when one is present and
                        // builds a new one from SPKey's schema when it is null, so repeated
                        // occurrences combine instead of replacing each other; unlike the scalar
                        // fields, this one doesn't call onMerge.
                        message.spKey = input.mergeObject(message.spKey, SPKey.getSchema());
                        break;

                    case 3:

                        String path = input.readString();
                        onMerge(message, number, message.path, path);
                        message.path = path;
                        break;

                    case 4:

                        String name = input.readString();
                        onMerge(message, number, message.name, name);
                        message.name = name;
                        break;

                    default:
                        input.handleUnknownField(number, this);
                }
            }
        }


        public void writeTo(Output output, TgtDevInfo message) throws IOException
        {
            if(message.spKey == null)
                throw new UninitializedMessageException(message);
            // The nested message is written under field 2 with SPKey's schema; the false flag
            // marks it as a non-repeated field.
            output.writeObject(2, message.spKey, SPKey.getSchema(), false);

            if(message.path == null)
                throw new UninitializedMessageException(message);
            output.writeString(3, message.path, false);

            // Optional field: a null name produces no bytes, and a reader then leaves its own name
            // unchanged.
            if(message.name != null)
                output.writeString(4, message.name, false);
        }

        /**
         * Returns null for any number other than 2 to 4, including 1.
         */
        public String getFieldName(int number)
        {
            switch(number)
            {
                case 2: return "spKey";
                case 3: return "path";
                case 4: return "name";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number;
        }

        {
            // Keys must match the strings in getFieldName; getFieldNumber returns 0 for any other
            // name.
            fieldMap.put("spKey", 2);
            fieldMap.put("path", 3);
            fieldMap.put("name", 4);
        }
    }


}
