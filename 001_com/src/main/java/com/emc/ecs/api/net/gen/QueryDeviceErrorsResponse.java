/*
 * Holds a repeated list of 64-bit device ids as a response message and serializes it with
 * protostuff through one cached schema. The list is null until addDevIds or mergeFrom creates it,
 * and the count and indexed getters treat null as empty. The nested schema writes each non-null id
 * as a uint64 field 1 and reads each field 1 back by appending, so isInitialized always returns
 * true.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.emc.ecs.api.net.Response;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QueryDeviceErrorsResponse implements Response, Externalizable, Message<QueryDeviceErrorsResponse>
{

    public static Schema<QueryDeviceErrorsResponse> getSchema()
    {
        return SCHEMA;
    }

    public static QueryDeviceErrorsResponse getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    static final QueryDeviceErrorsResponse DEFAULT_INSTANCE = new QueryDeviceErrorsResponse();

    
    /**
     * Holds boxed values, so the list may contain nulls, which the writer skips.
     */
    List<Long> devIds;

    // devIds

    public List<Long> getDevIdsList()
    {
        return devIds;
    }

    public QueryDeviceErrorsResponse setDevIdsList(List<Long> devIds)
    {
        this.devIds = devIds;
        return this;
    }

    public Long getDevIds(int index)
    {
        // A null list gives null for any index; otherwise List.get throws on an index outside 0 to
        // size minus 1.
        return devIds == null ? null : devIds.get(index);
    }

    /**
     * Returns 0 for both a null and an empty list.
     */
    public int getDevIdsCount()
    {
        return devIds == null ? 0 : devIds.size();
    }

    /**
     * Creates the list lazily, then appends the value as given, null included.
     */
    public QueryDeviceErrorsResponse addDevIds(Long devIds)
    {
        if(this.devIds == null)
            this.devIds = new ArrayList<Long>();
        this.devIds.add(devIds);
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Ids read here are appended to any already present rather than replacing them.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<QueryDeviceErrorsResponse> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<QueryDeviceErrorsResponse> SCHEMA = new QueryDeviceErrorsResponseSchema();

    public static class QueryDeviceErrorsResponseSchema implements Schema<QueryDeviceErrorsResponse>
    {
        // schema methods

        public QueryDeviceErrorsResponse newMessage()
        {
            return new QueryDeviceErrorsResponse();
        }

        public Class<QueryDeviceErrorsResponse> typeClass()
        {
            return QueryDeviceErrorsResponse.class;
        }

        public String messageName()
        {
            return QueryDeviceErrorsResponse.class.getSimpleName();
        }

        public String messageFullName()
        {
            return QueryDeviceErrorsResponse.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }

        protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue)
        {
        }

        public boolean isInitialized(QueryDeviceErrorsResponse message)
        {
            return true;
        }

        public void mergeFrom(Input input, QueryDeviceErrorsResponse message) throws IOException
        {
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        if(message.devIds == null)
                            message.devIds = new ArrayList<Long>();
                        // readUInt64 returns a long that is boxed into the list. Wire values above
                        // Long.MAX_VALUE come back negative, carrying the same 64 bits.
                        message.devIds.add(input.readUInt64());
                        break;
                        
                    default:
                        input.handleUnknownField(number, this);
                }   
            }
        }


        public void writeTo(Output output, QueryDeviceErrorsResponse message) throws IOException
        {
            // A null or empty list writes nothing and reads back as a null list.
            if(message.devIds != null)
            {
                for(Long devIds : message.devIds)
                {
                    // Null ids are dropped, so [5, null, 7] writes two entries and reads back as
                    // [5, 7]. The true flag marks the field as repeated.
                    if(devIds != null)
                        output.writeUInt64(1, devIds, true);
                }
            }
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "devIds";
                default: return null;
            }
        }

        /**
         * Only devIds maps to a number; any other name yields 0.
         */
        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }
        
        /**
         * Filled once per schema object by the initializer block declared just after it.
         */
        final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
        {
            fieldMap.put("devIds", 1);
        }
    }
}
