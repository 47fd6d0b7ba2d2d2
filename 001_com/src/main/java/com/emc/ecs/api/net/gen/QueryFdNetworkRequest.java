/*
 * Wraps one required FDKey as a protostuff message that can also travel through Java
 * Externalizable serialization via GraphIOUtil. The nested schema, built once into SCHEMA, reads
 * the key from wire field 1 and writes it back to the same number. Writing throws while the key is
 * null, and isInitialized reports the same condition, but reading a message without field 1 leaves
 * the key null without error.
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

public class QueryFdNetworkRequest
        implements Request, Externalizable, Message<QueryFdNetworkRequest>
{

    public static Schema<QueryFdNetworkRequest> getSchema()
    {
        return SCHEMA;
    }

    public static QueryFdNetworkRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared empty instance with a null key, so writing it throws.
     */
    static final QueryFdNetworkRequest DEFAULT_INSTANCE = new QueryFdNetworkRequest();

    /**
     * Wire field 1; required, because writeTo throws when it is null.
     */
    FDKey fdKey;

    /**
     * Needed by newMessage and by Java deserialization of an Externalizable class.
     */
    public QueryFdNetworkRequest()
    {
        
    }

    public QueryFdNetworkRequest(
            FDKey fdKey)
    {
        this.fdKey = fdKey;
    }

    // getters and setters

    public FDKey getFdKey()
    {
        return fdKey;
    }

    public QueryFdNetworkRequest setFdKey(FDKey fdKey)
    {
        this.fdKey = fdKey;
        // Returns this so calls can be chained.
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges into this instance, so an existing key is merged with the streamed one instead of
        // being replaced.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<QueryFdNetworkRequest> cachedSchema()
    {
        return SCHEMA;
    }

    /**
     * Initialised after DEFAULT_INSTANCE, which is harmless because the constructor never reads
     * SCHEMA.
     */
    static final Schema<QueryFdNetworkRequest> SCHEMA = new QueryFdNetworkRequestSchema();

    public static class QueryFdNetworkRequestSchema implements Schema<QueryFdNetworkRequest>
    {
        final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
        public QueryFdNetworkRequestSchema()
        {
            // The only name entry maps "fdKey" to 1.
            fieldMap.put("fdKey", 1);
        }

        public QueryFdNetworkRequest newMessage()
        {
            return new QueryFdNetworkRequest();
        }

        public Class<QueryFdNetworkRequest> typeClass()
        {
            return QueryFdNetworkRequest.class;
        }

        public String messageName()
        {
            return QueryFdNetworkRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return QueryFdNetworkRequest.class.getName();
        }

        public boolean isInitialized(QueryFdNetworkRequest message)
        {
            // Mirrors the null check in writeTo.
            return
                message.fdKey != null;
        }

        @SuppressWarnings("unchecked")
        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return (Schema<T>)schema;
        }
        
        protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue)
        {
            // nothing by default
        }

        public void mergeFrom(Input input, QueryFdNetworkRequest message) throws IOException
        {
            // readFieldNumber returns 0 at the end of the message, which ends the loop.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        // The current key is passed in, so a repeated field 1 merges into it; when
                        // it is null the nested schema creates one.
                        message.fdKey = input.mergeObject(message.fdKey, FDKey.getSchema());
                        break;
                    default:
                        // Unknown field numbers are handed back to the input to skip.
                        input.handleUnknownField(number, this);
                }   
            }
        }

        public void writeTo(Output output, QueryFdNetworkRequest message) throws IOException
        {
            // Throws before any output, so nothing partial is written.
            if(message.fdKey == null)
                throw new UninitializedMessageException(message);
            // The false flag marks a single, non-repeated field.
            output.writeObject(1, message.fdKey, FDKey.getSchema(), false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                // Any number other than 1 gives null.
                case 1: return "fdKey";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Unknown names give 0, the number mergeFrom treats as the end of a message.
            return number == null ? 0 : number.intValue();
        }
    }

    
}
