/*
 * Carries one required TgtKey as a request message and serializes it with protostuff through a
 * single cached schema. A caller sets tgtKey with the constructor or the chained setter. Java
 * serialization or protostuff IO then hands the object to the nested schema, which maps tgtKey to
 * field 1 and reads it with TgtKey's own schema. Writing throws UninitializedMessageException
 * until tgtKey is non-null, matching isInitialized.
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

public class QueryDevLatencyMetersRequest implements Request, Externalizable, Message<QueryDevLatencyMetersRequest>
{

    public static Schema<QueryDevLatencyMetersRequest> getSchema()
    {
        return SCHEMA;
    }

    public static QueryDevLatencyMetersRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared instance with a null tgtKey, so it reports itself uninitialized and cannot be written
     * unchanged.
     */
    static final QueryDevLatencyMetersRequest DEFAULT_INSTANCE = new QueryDevLatencyMetersRequest();

    
    TgtKey tgtKey;

    public QueryDevLatencyMetersRequest()
    {
        
    }

    /**
     * Sets the only field, producing a message that is ready to write when tgtKey is non-null.
     */
    public QueryDevLatencyMetersRequest(TgtKey tgtKey)
    {
        this.tgtKey = tgtKey;
    }

    // getters and setters

    // tgtKey

    public TgtKey getTgtKey()
    {
        return tgtKey;
    }

    /**
     * Returns this so calls chain. Only the reference is stored, so later changes to that TgtKey
     * object show in this request.
     */
    public QueryDevLatencyMetersRequest setTgtKey(TgtKey tgtKey)
    {
        this.tgtKey = tgtKey;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Reads a length-prefixed graph encoding and merges it into this object, keeping any
        // tgtKey already present as the merge target.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<QueryDevLatencyMetersRequest> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<QueryDevLatencyMetersRequest> SCHEMA = new QueryDevLatencyMetersRequestSchema();

    public static class QueryDevLatencyMetersRequestSchema implements Schema<QueryDevLatencyMetersRequest>
    {
        // schema methods

        public QueryDevLatencyMetersRequest newMessage()
        {
            return new QueryDevLatencyMetersRequest();
        }

        public Class<QueryDevLatencyMetersRequest> typeClass()
        {
            return QueryDevLatencyMetersRequest.class;
        }

        public String messageName()
        {
            return QueryDevLatencyMetersRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return QueryDevLatencyMetersRequest.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }

        protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue)
        {
        }

        public boolean isInitialized(QueryDevLatencyMetersRequest message)
        {
            return message.tgtKey != null;
        }

        public void mergeFrom(Input input, QueryDevLatencyMetersRequest message) throws IOException
        {
            // Each pass reads the next field number; 0 signals the end of the message and returns.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        // The existing tgtKey, if any, is the merge target; a null one is replaced
                        // by a new TgtKey from its schema.
                        message.tgtKey = input.mergeObject(message.tgtKey, TgtKey.getSchema());
                        break;
                        
                    default:
                        // Lets the input skip fields this schema does not know.
                        input.handleUnknownField(number, this);
                }   
            }
        }


        public void writeTo(Output output, QueryDevLatencyMetersRequest message) throws IOException
        {
            if(message.tgtKey == null)
                throw new UninitializedMessageException(message);
            // false marks the field as not repeated.
            output.writeObject(1, message.tgtKey, TgtKey.getSchema(), false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                // Only field 1 has a name; every other number gives null.
                case 1: return "tgtKey";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }
        
        /**
         * Name-to-number table for getFieldNumber, filled once per schema by the initializer block
         * that follows it.
         */
        final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
        {
            fieldMap.put("tgtKey", 1);
        }
    }
}
