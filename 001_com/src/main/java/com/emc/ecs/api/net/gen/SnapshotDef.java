/*
 * Describes a snapshot by its source VolumeKey plus an optional name, and encodes it with
 * protostuff. The nested schema writes srcVolKey as field 1 and snapName as field 2, and mergeFrom
 * reads them in any order until field number 0. Only the key is required: isInitialized and
 * writeTo check it, while a null name is simply left out of the output. Java serialization goes
 * through the same schema via GraphIOUtil.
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

public class SnapshotDef
implements Externalizable, Message<SnapshotDef>
{

public static Schema<SnapshotDef> getSchema()
{
    return SCHEMA;
}

public static SnapshotDef getDefaultInstance()
{
    return DEFAULT_INSTANCE;
}

/**
 * Shared instance with both fields null; it fails isInitialized because srcVolKey is unset.
 */
static final SnapshotDef DEFAULT_INSTANCE = new SnapshotDef();

    VolumeKey srcVolKey;
    String snapName;

    public SnapshotDef()
    {
        
    }

    /**
     * Sets only the required key; snapName stays null unless setSnapName is called.
     */
    public SnapshotDef(
        VolumeKey srcVolKey
    )
    {
        this.srcVolKey = srcVolKey;
    }

    // getters and setters

    public VolumeKey getSrcVolKey()
    {
        return srcVolKey;
    }

    public SnapshotDef setSrcVolKey(VolumeKey srcVolKey)
    {
        this.srcVolKey = srcVolKey;
        return this;
    }

    public String getSnapName()
    {
        return snapName;
    }

    /**
     * Returns this for chaining, e.g. new SnapshotDef(key).setSnapName(name).
     */
    public SnapshotDef setSnapName(String snapName)
    {
        this.snapName = snapName;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges a length-prefixed message into this object, so a stream without field 2 leaves
        // snapName as it was.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Writes the length-prefixed form readExternal reads; throws only when srcVolKey is null.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<SnapshotDef> cachedSchema()
    {
        return SCHEMA;
    }

    // schema

    static final Schema<SnapshotDef> SCHEMA = new SnapshotDefSchema();

    public static class SnapshotDefSchema implements Schema<SnapshotDef>
    {
        /**
         * Maps "srcVolKey" to 1 and "snapName" to 2; these must match getFieldName, mergeFrom and
         * writeTo.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        public SnapshotDefSchema()
        {
            fieldMap.put("srcVolKey", 1);
            fieldMap.put("snapName", 2);
        }

        public SnapshotDef newMessage()
        {
            return new SnapshotDef();
        }

        public Class<SnapshotDef> typeClass()
        {
            return SnapshotDef.class;
        }

        public String messageName()
        {
            return SnapshotDef.class.getSimpleName();
        }

        public String messageFullName()
        {
            return SnapshotDef.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }

        /**
         * Empty hook, reached only when snapName is replaced; the nested key uses mergeObject
         * instead.
         */
        protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue)
        {
            // hook called before a scalar field is replaced while merging
        }

        public boolean isInitialized(SnapshotDef message)
        {
            return message.srcVolKey != null;
        }

        public void mergeFrom(Input input, SnapshotDef message) throws IOException
        {
            // Runs until readFieldNumber returns 0 at the end of the message.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        // Handing in the existing key lets a repeated field 1 merge into it rather
                        // than replace it.
                        message.srcVolKey = input.mergeObject(message.srcVolKey, VolumeKey.getSchema());
                        break;
                    case 2:
                    {
                        String snapName = input.readString();
                        // The hook sees the previous name, which is null on first read, before the
                        // new one is stored.
                        onMerge(message, number, message.snapName, snapName);
                        message.snapName = snapName;
                        break;
                    }
                    default:
                        // Unknown numbers are left to the input's own handling and the loop
                        // continues.
                        input.handleUnknownField(number, this);
                }   
            }
        }


        public void writeTo(Output output, SnapshotDef message) throws IOException
        {
            // The only required field; a missing key throws before anything is written.
            if(message.srcVolKey == null)
                throw new UninitializedMessageException(message);
            output.writeObject(1, message.srcVolKey, VolumeKey.getSchema(), false);

            // An absent name writes no field 2, so a reader merging into a fresh SnapshotDef keeps
            // snapName null.
            if(message.snapName != null)
                output.writeString(2, message.snapName, false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "srcVolKey";
                case 2: return "snapName";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Unknown names give 0, e.g. "snapName" gives 2 but "name" gives 0.
            return number == null ? 0 : number.intValue();
        }
    }

}
