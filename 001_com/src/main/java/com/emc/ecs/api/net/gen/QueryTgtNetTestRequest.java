/*
 * Carries a single required TgtKey and encodes it through the nested protostuff schema as field 1,
 * its only field. Java serialization through readExternal and writeExternal uses GraphIOUtil with
 * the same SCHEMA, so both paths share one field layout. A request with no key fails isInitialized
 * and makes writeTo throw UninitializedMessageException, so the key must be set, through the
 * constructor or setTgtKey, before the request is written.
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

public class QueryTgtNetTestRequest implements Request, Externalizable, Message<QueryTgtNetTestRequest>
{

    public static Schema<QueryTgtNetTestRequest> getSchema()
    {
        return SCHEMA;
    }

    public static QueryTgtNetTestRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared empty instance; its tgtKey is null, so writing it throws.
     */
    static final QueryTgtNetTestRequest DEFAULT_INSTANCE = new QueryTgtNetTestRequest();
    

    
       /* 1 */ TgtKey tgtKey;
    

    public QueryTgtNetTestRequest()
    {
        
    }

// constructor

    
    public QueryTgtNetTestRequest(TgtKey tgtKey)
    {
        // Sets the required field, so the request can be written as built.
        this.tgtKey = tgtKey;
    }

    
    public TgtKey getTgtKey()
    {
        return tgtKey;
    }
    
    public QueryTgtNetTestRequest setTgtKey(TgtKey tgtKey)
    {
        this.tgtKey = tgtKey;
        // Returns this so the setter can be chained, as with the other generated messages.
        return this;
    }

    
    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges the delimited input into this instance, so a key already present is combined with
        // the one read.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<QueryTgtNetTestRequest> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<QueryTgtNetTestRequest> SCHEMA = new QueryTgtNetTestRequestSchema();

    public static class QueryTgtNetTestRequestSchema implements Schema<QueryTgtNetTestRequest>
    {
        final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();

        public QueryTgtNetTestRequestSchema()
        {
            fieldMap.put("tgtKey", 1);
        }

        // schema methods

        public QueryTgtNetTestRequest newMessage()
        {
            return new QueryTgtNetTestRequest();
        }

        public Class<QueryTgtNetTestRequest> typeClass()
        {
            return QueryTgtNetTestRequest.class;
        }

        public String messageName()
        {
            return QueryTgtNetTestRequest.class.getSimpleName();
        }

        public String messageFullName()
        {
            return QueryTgtNetTestRequest.class.getName();
        }

        public boolean isInitialized(QueryTgtNetTestRequest message)
        {
            // The single field is also the single requirement.
            return 
                message.tgtKey != null;
        }
        
        public <T> Schema<T> getReferenceSchema(Schema<T> refValue)
        {
            return refValue;
        }

        /**
         * Hook with an empty body; mergeFrom here never calls it, since the only field is a
         * message merged in place.
         */
        protected <T> void onMerge(T targetValue, Object fieldNumber,  Object currentValue, Object value)
        {
            // override this to be notified
        }

        public void mergeFrom(Input input, QueryTgtNetTestRequest message) throws IOException
        {
            // Runs until readFieldNumber returns 0 at the end of the message.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number) {
                    case 0:
                        return;
                    case 1:
                        // Merges into any existing key, so repeated field 1 entries combine into
                        // one TgtKey.
                        message.tgtKey = input.mergeObject(message.tgtKey, TgtKey.getSchema());
                        break;
                    
                    default:
                        // Any other number is left to the input to handle or skip, and the loop
                        // continues.
                        input.handleUnknownField(number, this);
                        
                }
            }
        }
        

        public void writeTo(Output output, QueryTgtNetTestRequest message) throws IOException
        {
            // Nothing is written before this check, so a null key throws before this method
            // produces any output.
            if(message.tgtKey == null)
                throw new UninitializedMessageException(message);
            output.writeObject(1, message.tgtKey, TgtKey.getSchema(), false);

        }
        
        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "tgtKey";
                // Every number other than 1 has no field and gives null.
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Returns 0 for any name other than "tgtKey".
            return number == null ? 0 : number.intValue();
        }
    }
    
}
