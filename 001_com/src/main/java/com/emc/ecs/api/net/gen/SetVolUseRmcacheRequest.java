/*
 * Carries a request made of a VolumeKey and a Boolean named bUseRmcache, and converts it to and
 * from protostuff's numbered field format. The nested schema does all the encoding. writeTo emits
 * the key as field 1 and the flag as field 2. mergeFrom reads fields back in any order until field
 * number 0. Both Java serialization hooks delegate to that same schema through GraphIOUtil. Both
 * fields are required when writing, but reading does not enforce them, so callers can check
 * isInitialized after a merge.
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

public class SetVolUseRmcacheRequest
implements Request, Externalizable, Message<SetVolUseRmcacheRequest>
{

public static Schema<SetVolUseRmcacheRequest> getSchema()
{
    return SCHEMA;
}

public static SetVolUseRmcacheRequest getDefaultInstance()
{
    return DEFAULT_INSTANCE;
}

/**
 * Shared empty instance: both fields are null, so SCHEMA.isInitialized reports false for it and
 * writeTo would throw on it.
 */
static final SetVolUseRmcacheRequest DEFAULT_INSTANCE = new SetVolUseRmcacheRequest();

    VolumeKey volKey;
    Boolean bUseRmcache;

    public SetVolUseRmcacheRequest()
    {
        
    }

    /**
     * Takes both required fields at once; nothing is null-checked here, that happens only when
     * writeTo runs.
     */
    public SetVolUseRmcacheRequest(
        VolumeKey volKey,
        Boolean bUseRmcache
    )
    {
        this.volKey = volKey;
        this.bUseRmcache = bUseRmcache;
    }

    // getters and setters

    public VolumeKey getVolKey()
    {
        return volKey;
    }

    /**
     * Setters return this so calls chain, e.g. new
     * SetVolUseRmcacheRequest().setVolKey(k).setBUseRmcache(true).
     */
    public SetVolUseRmcacheRequest setVolKey(VolumeKey volKey)
    {
        this.volKey = volKey;
        return this;
    }

    public Boolean getBUseRmcache()
    {
        return bUseRmcache;
    }

    public SetVolUseRmcacheRequest setBUseRmcache(Boolean bUseRmcache)
    {
        this.bUseRmcache = bUseRmcache;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Reads a length-prefixed message and merges it into this instance, so fields absent from
        // the stream keep their current values.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Uses the same schema with a length prefix, so readExternal reads exactly this message
        // back; throws if either field is null.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<SetVolUseRmcacheRequest> cachedSchema()
    {
        return SCHEMA;
    }

    // schema

    static final Schema<SetVolUseRmcacheRequest> SCHEMA = new SetVolUseRmcacheRequestSchema();

    public static class SetVolUseRmcacheRequestSchema implements Schema<SetVolUseRmcacheRequest>
    {
        /**
         * Name-to-number lookup for getFieldNumber; it must stay in step with getFieldName and the
         * numbers used in mergeFrom and writeTo.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        public SetVolUseRmcacheRequestSchema()
        {
            fieldMap.put("volKey", 1);
            fieldMap.put("bUseRmcache", 2);
        }

        public SetVolUseRmcacheRequest newMessage()
        {
            return new SetVolUseRmcacheRequest();
        }

        public Class<SetVolUseRmcacheRequest> typeClass()
        {
            return SetVolUseRmcacheRequest.class;
        }

        public String messageName()
        {
            return SetVolUseRmcacheRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return SetVolUseRmcacheRequest.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }

        /**
         * No-op hook, reached only for the scalar flag; the nested volKey goes through mergeObject
         * and never calls it.
         */
        protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue)
        {
            // hook called before a scalar field is replaced while merging
        }

        public boolean isInitialized(SetVolUseRmcacheRequest message)
        {
            return message.volKey != null
                && message.bUseRmcache != null;
        }

        public void mergeFrom(Input input, SetVolUseRmcacheRequest message) throws IOException
        {
            // readFieldNumber gives 0 at the end of the message, which is the only way out of this
            // otherwise endless loop.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        // The current key is passed in so a repeated field 1 merges into the
                        // existing object instead of replacing it outright.
                        message.volKey = input.mergeObject(message.volKey, VolumeKey.getSchema());
                        break;
                    case 2:
                    {
                        Boolean bUseRmcache = input.readBool();
                        // The hook sees the old value before it is overwritten; on a first read
                        // the old value is null.
                        onMerge(message, number, message.bUseRmcache, bUseRmcache);
                        message.bUseRmcache = bUseRmcache;
                        break;
                    }
                    default:
                        // Unknown numbers, e.g. a field 3 from a newer sender, go to the input's
                        // own handling instead of stopping the merge.
                        input.handleUnknownField(number, this);
                }   
            }
        }


        public void writeTo(Output output, SetVolUseRmcacheRequest message) throws IOException
        {
            // Fields are checked and written in number order, so a null flag throws only after
            // field 1 has already been written.
            if(message.volKey == null)
                throw new UninitializedMessageException(message);
            output.writeObject(1, message.volKey, VolumeKey.getSchema(), false);

            if(message.bUseRmcache == null)
                throw new UninitializedMessageException(message);
            // The trailing false marks the field as not repeated.
            output.writeBool(2, message.bUseRmcache, false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "volKey";
                case 2: return "bUseRmcache";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Unknown names map to 0, the same number mergeFrom treats as end of message; e.g.
            // "volKey" gives 1 but "volkey" gives 0.
            return number == null ? 0 : number.intValue();
        }
    }

}
