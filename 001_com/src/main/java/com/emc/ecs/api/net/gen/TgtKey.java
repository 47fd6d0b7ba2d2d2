/*
 * A key message with four optional fields (an id, a name, a host name and a port) and a protostuff
 * schema that uses field numbers 1 to 4. Unlike its sibling messages, nothing is required:
 * isInitialized always returns true and writeTo leaves out every null field, so an empty TgtKey
 * encodes to no fields. Externalizable serialization goes through GraphIOUtil with the same
 * schema.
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
 * Class TgtKey, generated message
 */
public class TgtKey implements Externalizable, Message<TgtKey>
{

    public static Schema<TgtKey> getSchema()
    {
        return SCHEMA;
    }

    public static TgtKey getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Created with the implicit no-argument constructor, since the class declares none, so every
     * field starts null.
     */
    static final TgtKey DEFAULT_INSTANCE = new TgtKey();

    /**
     * id travels as an unsigned 64-bit value but is held in a signed Long, so wire values above
     * Long.MAX_VALUE read back as negative, e.g. 2^64 - 1 becomes -1.
     */
    Long id;
    String name;
    String hostname;
    Integer port;

    // getters and setters

    // id

    public Long getId()
    {
        return id;
    }


    public TgtKey setId(Long id)
    {
        this.id = id;
        return this;
    }

    // name

    public String getName()
    {
        return name;
    }


    /**
     * Setters return this so a key can be built in one chain, e.g. new
     * TgtKey().setHostname(h).setPort(p).
     */
    public TgtKey setName(String name)
    {
        this.name = name;
        return this;
    }

    // hostname

    public String getHostname()
    {
        return hostname;
    }


    public TgtKey setHostname(String hostname)
    {
        this.hostname = hostname;
        return this;
    }

    // port

    public Integer getPort()
    {
        return port;
    }


    public TgtKey setPort(Integer port)
    {
        this.port = port;
        return this;
    }

    // message method

    public Schema<TgtKey> cachedSchema()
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

    static final Schema<TgtKey> SCHEMA = new TgtKeySchema();

    public static class TgtKeySchema implements Schema<TgtKey>
    {
        // schema methods

        final HashMap<String, Integer> fieldMap = new HashMap<>();

        public TgtKey newMessage()
        {
            return new TgtKey();
        }

        public Class<TgtKey> typeClass()
        {
            return TgtKey.class;
        }

        public String messageName()
        {
            return TgtKey.class.getSimpleName();
        }

        public String messageFullName()
        {
            return TgtKey.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> runtime)
        {
            return runtime;
        }

        protected <T> void onMerge(T parent, Object key, Object pv, Object nv)
        {

        }

        /**
         * Always true because every field is optional, so writeTo never throws for missing fields.
         */
        public boolean isInitialized(TgtKey message)
        {
            return true;
        }

        /**
         * Fields 1 to 4 may arrive in any order; each read replaces the previous value, and the
         * loop ends at field number 0.
         */
        public void mergeFrom(Input input, TgtKey message) throws IOException
        {
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:

                        Long id = input.readUInt64();
                        onMerge(message, number, message.id, id);
                        message.id = id;
                        break;

                    case 2:

                        String name = input.readString();
                        onMerge(message, number, message.name, name);
                        message.name = name;
                        break;

                    case 3:

                        String hostname = input.readString();
                        onMerge(message, number, message.hostname, hostname);
                        message.hostname = hostname;
                        break;

                    case 4:

                        Integer port = input.readInt32();
                        onMerge(message, number, message.port, port);
                        message.port = port;
                        break;

                    default:
                        // Unknown field numbers are skipped by the input rather than stopping the
                        // read.
                        input.handleUnknownField(number, this);
                }
            }
        }


        /**
         * Each field is written only when non-null, in order 1 to 4; with only port set, the
         * output holds just field 4.
         */
        public void writeTo(Output output, TgtKey message) throws IOException
        {
            if(message.id != null)
                output.writeUInt64(1, message.id, false);

            if(message.name != null)
                output.writeString(2, message.name, false);

            if(message.hostname != null)
                output.writeString(3, message.hostname, false);

            if(message.port != null)
                output.writeInt32(4, message.port, false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "id";
                case 2: return "name";
                case 3: return "hostname";
                case 4: return "port";
                default: return null;
            }
        }

        /**
         * Returns 0 for a name not in the map, the number mergeFrom treats as end of message.
         */
        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number;
        }

        {
            // Must match the strings in getFieldName and the numbers used in mergeFrom and
            // writeTo.
            fieldMap.put("id", 1);
            fieldMap.put("name", 2);
            fieldMap.put("hostname", 3);
            fieldMap.put("port", 4);
        }
    }


}
