/*
 * Holds a repeated list of DevBwc entries as a response message and serializes it with protostuff
 * through one cached schema. The list starts null and is created lazily, by addDevBwcArr or by
 * mergeFrom on the first entry. The count and indexed getters treat a null list as empty. The
 * nested schema writes each non-null element as its own field-1 entry and reads every field 1 back
 * by appending, so there is no required field and isInitialized always returns true.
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

public class QueryDevLatencyMetersResponse implements Response, Externalizable, Message<QueryDevLatencyMetersResponse>
{

    public static Schema<QueryDevLatencyMetersResponse> getSchema()
    {
        return SCHEMA;
    }

    public static QueryDevLatencyMetersResponse getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    static final QueryDevLatencyMetersResponse DEFAULT_INSTANCE = new QueryDevLatencyMetersResponse();

    
    /**
     * Stays null until the first add or the first entry read. A list passed to the setter is kept
     * by reference.
     */
    List<DevBwc> devBwcArr;

    // devBwcArr

    public List<DevBwc> getDevBwcArrList()
    {
        return devBwcArr;
    }

    public QueryDevLatencyMetersResponse setDevBwcArrList(List<DevBwc> devBwcArr)
    {
        this.devBwcArr = devBwcArr;
        return this;
    }

    public DevBwc getDevBwcArr(int index)
    {
        // With a null list any index returns null; otherwise an out-of-range index throws from
        // List.get.
        return devBwcArr == null ? null : devBwcArr.get(index);
    }

    public int getDevBwcArrCount()
    {
        // Gives 0 both for a null list and for an empty one.
        return devBwcArr == null ? 0 : devBwcArr.size();
    }

    public QueryDevLatencyMetersResponse addDevBwcArr(DevBwc devBwcArr)
    {
        // Creates the list on first use, so an add after setDevBwcArrList(null) still works.
        if(this.devBwcArr == null)
            this.devBwcArr = new ArrayList<DevBwc>();
        this.devBwcArr.add(devBwcArr);
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Because this merges, entries read here are appended after any already in the list.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<QueryDevLatencyMetersResponse> cachedSchema()
    {
        return SCHEMA;
    }

    static final Schema<QueryDevLatencyMetersResponse> SCHEMA = new QueryDevLatencyMetersResponseSchema();

    public static class QueryDevLatencyMetersResponseSchema implements Schema<QueryDevLatencyMetersResponse>
    {
        // schema methods

        public QueryDevLatencyMetersResponse newMessage()
        {
            return new QueryDevLatencyMetersResponse();
        }

        public Class<QueryDevLatencyMetersResponse> typeClass()
        {
            return QueryDevLatencyMetersResponse.class;
        }

        public String messageName()
        {
            return QueryDevLatencyMetersResponse.class.getSimpleName();
        }

        public String messageFullName()
        {
            return QueryDevLatencyMetersResponse.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }

        protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue)
        {
        }

        public boolean isInitialized(QueryDevLatencyMetersResponse message)
        {
            return true;
        }

        public void mergeFrom(Input input, QueryDevLatencyMetersResponse message) throws IOException
        {
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        if(message.devBwcArr == null)
                            message.devBwcArr = new ArrayList<DevBwc>();
                        // Each field-1 entry becomes a new DevBwc appended to the list. Passing
                        // null as the target means separate entries never merge together.
                        message.devBwcArr.add(input.mergeObject(null, DevBwc.getSchema()));
                        break;
                        
                    default:
                        input.handleUnknownField(number, this);
                }   
            }
        }


        public void writeTo(Output output, QueryDevLatencyMetersResponse message) throws IOException
        {
            // A null or empty list writes nothing and so reads back as a null list.
            if(message.devBwcArr != null)
            {
                for(DevBwc devBwcArr : message.devBwcArr)
                {
                    // Null elements are skipped, so [a, null, b] writes two entries and reads back
                    // as [a, b]. The true flag marks field 1 as repeated.
                    if(devBwcArr != null)
                        output.writeObject(1, devBwcArr, DevBwc.getSchema(), true);
                }
            }
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "devBwcArr";
                default: return null;
            }
        }

        /**
         * Looks up fieldMap, which the block after its declaration fills once per schema; names
         * other than devBwcArr give 0.
         */
        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }
        
        final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
        {
            fieldMap.put("devBwcArr", 1);
        }
    }
}
