/*
 * Holds one record with a required id and optional name and iqn strings, plus a protostuff schema
 * that encodes and decodes it under tags 1, 2 and 3. Setters fill the fields and return the object
 * for chaining. The schema writes only non-null fields and merges decoded ones into an existing
 * object. Java serialization goes through the same schema, and encoding fails with
 * UninitializedMessageException while id is null.
 */
package com.emc.ecs.api.model.gen;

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

public class ScsiIni implements Externalizable, Message<ScsiIni>
{

public static Schema<ScsiIni> getSchema()
{
    return SCHEMA;
}

public static ScsiIni getDefaultInstance()
{
    return DEFAULT_INSTANCE;
}

/**
 * Shared, mutable empty instance; because its id is null, writing it throws.
 */
static final ScsiIni DEFAULT_INSTANCE = new ScsiIni();

    Long id;
    String name;
    String iqn;


    /**
     * Used by newMessage and by Externalizable, which builds an empty object before readExternal
     * runs.
     */
    public ScsiIni()
    {
        
    }

    public ScsiIni(
        Long id
    )
    {
        this.id = id;
    }

    // id

    public Long getId()
    {
        return id;
    }

    public ScsiIni setId(Long id)
    {
        this.id = id;
        return this;
    }

    // name

    public String getName()
    {
        return name;
    }

    public ScsiIni setName(String name)
    {
        this.name = name;
        return this;
    }

    // iqn

    public String getIqn()
    {
        return iqn;
    }

    public ScsiIni setIqn(String iqn)
    {
        this.iqn = iqn;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges into this object, so fields missing from the stream keep their old values.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<ScsiIni> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<ScsiIni> SCHEMA = new ScsiIniSchema();

    public static class ScsiIniSchema implements Schema<ScsiIni>
    {
        /**
         * Must hold the same name-to-tag pairs as the switch in getFieldName.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

        public ScsiIniSchema()
        {
            
            fieldMap.put("id", 1);
            fieldMap.put("name", 2);
            fieldMap.put("iqn", 3);
        }

        public ScsiIni newMessage()
        {
            return new ScsiIni();
        }

        public Class<ScsiIni> typeClass()
        {
            return ScsiIni.class;
        }

        public String messageName()
        {
            return ScsiIni.class.getSimpleName();
        }

        public String messageFullName()
        {
            return ScsiIni.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }

        /**
         * Receives the old and new value before each field is overwritten; the empty body means it
         * has an effect only if a subclass overrides it.
         */
        protected <T> void onMerge(T target, Object pKey, Object oldVal, Object newVal){}

        public boolean isInitialized(ScsiIni message)
        {
            return 
                message.id != null;
        }

        public void mergeFrom(Input input, ScsiIni message) throws IOException
        {
            // Loops until the input reports tag 0; a tag that appears twice overwrites the earlier
            // value.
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
                        String iqn = input.readString();
                        onMerge(message, number, message.iqn, iqn); 
                        message.iqn = iqn;
                        break;
                        
                    // Any tag other than 0 to 3 is passed to the input to handle, and reading then
                    // continues.
                    default:
                        input.handleUnknownField(number, this);
                }   
            }
        }


        public void writeTo(Output output, ScsiIni message) throws IOException
        {
            // Checked before anything is written, so a call that fails here emits no fields.
            if(message.id == null)
                throw new UninitializedMessageException(message);

            output.writeUInt64(1, message.id, false);

            // A null string is left out, so decoding leaves the target's field unchanged; an empty
            // string is non-null and is still written.
            if(message.name != null)
                 output.writeString(2, message.name, false);

            if(message.iqn != null)
                 output.writeString(3, message.iqn, false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "id";
                case 2: return "name";
                case 3: return "iqn";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // E.g. "iqn" gives 3, and an unknown name gives 0, which no field uses.
            return number == null ? 0 : number.intValue();
        }
    }

}
