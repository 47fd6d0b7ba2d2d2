/*
 * Carries an ordered, optional list of TgtNetworkResponse entries under wire field 1 as a
 * protostuff message that can also go through Java Externalizable serialization. Callers fill the
 * list with addNetworkResponse or setNetworkResponseList. The nested schema writes every non-null
 * element as its own field-1 entry and, on reading, appends one element per entry in stream order.
 * With no required fields, an empty message is valid and writes nothing.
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

public class QueryFdNetworkResponse
        implements Response, Externalizable, Message<QueryFdNetworkResponse>
{

    public static Schema<QueryFdNetworkResponse> getSchema()
    {
        return SCHEMA;
    }

    public static QueryFdNetworkResponse getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared empty instance; adding entries to it would change what every caller of
     * getDefaultInstance receives.
     */
    static final QueryFdNetworkResponse DEFAULT_INSTANCE = new QueryFdNetworkResponse();

    /**
     * Wire field 1, repeated; null until the first add, set or read.
     */
    List<TgtNetworkResponse> networkResponse;

    public QueryFdNetworkResponse()
    {
        
    }

    // getters and setters

    public List<TgtNetworkResponse> getNetworkResponseList()
    {
        // Returns the stored list itself, not a copy, and may return null.
        return networkResponse;
    }

    public QueryFdNetworkResponse setNetworkResponseList(List<TgtNetworkResponse> networkResponse)
    {
        this.networkResponse = networkResponse;
        return this;
    }

    public TgtNetworkResponse getNetworkResponse(int index)
    {
        // Null when no list exists; otherwise List.get throws for an index outside the list.
        return networkResponse == null ? null : networkResponse.get(index);
    }

    public int getNetworkResponseCount()
    {
        // A null list and an empty list both count as 0.
        return networkResponse == null ? 0 : networkResponse.size();
    }

    public QueryFdNetworkResponse addNetworkResponse(TgtNetworkResponse networkResponse)
    {
        // Creates the list lazily; a null argument is kept but skipped on write.
        if(this.networkResponse == null)
            this.networkResponse = new ArrayList<TgtNetworkResponse>();
        this.networkResponse.add(networkResponse);
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges into this instance, so streamed entries are appended after any already held.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<QueryFdNetworkResponse> cachedSchema()
    {
        return SCHEMA;
    }

    /**
     * Initialised after DEFAULT_INSTANCE, which is harmless because the constructor never reads
     * SCHEMA.
     */
    static final Schema<QueryFdNetworkResponse> SCHEMA = new QueryFdNetworkResponseSchema();

    public static class QueryFdNetworkResponseSchema implements Schema<QueryFdNetworkResponse>
    {
        final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
        public QueryFdNetworkResponseSchema()
        {
            // The only name entry maps "networkResponse" to 1.
            fieldMap.put("networkResponse", 1);
        }

        public QueryFdNetworkResponse newMessage()
        {
            return new QueryFdNetworkResponse();
        }

        public Class<QueryFdNetworkResponse> typeClass()
        {
            return QueryFdNetworkResponse.class;
        }

        public String messageName()
        {
            return QueryFdNetworkResponse.class.getSimpleName();
        }

        public String messageFullName()
        {
            return QueryFdNetworkResponse.class.getName();
        }

        public boolean isInitialized(QueryFdNetworkResponse message)
        {
            // Nothing is required, so every instance counts as initialized.
            return
                true;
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

        public void mergeFrom(Input input, QueryFdNetworkResponse message) throws IOException
        {
            // Reads until readFieldNumber returns 0 at the end of the message.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        // One element per field-1 entry, created lazily; for example, two entries
                        // yield a list of two in stream order.
                        if(message.networkResponse == null)
                            message.networkResponse = new ArrayList<TgtNetworkResponse>();
                        // Null asks the nested schema for a fresh element instead of merging into
                        // an existing one.
                        message.networkResponse.add(input.mergeObject(null, TgtNetworkResponse.getSchema()));
                        break;
                    default:
                        // Numbers other than 1 are handed back to the input to skip.
                        input.handleUnknownField(number, this);
                }   
            }
        }

        public void writeTo(Output output, QueryFdNetworkResponse message) throws IOException
        {
            // A null list writes nothing and is read back as null rather than empty.
            if(message.networkResponse != null)
            {
                for(TgtNetworkResponse networkResponse : message.networkResponse)
                {
                    // Null elements are dropped, so [a, null, b] is read back as [a, b].
                    if(networkResponse != null)
                        output.writeObject(1, networkResponse, TgtNetworkResponse.getSchema(), true);
                }
            }
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                // Only field 1 has a name; any other number gives null.
                case 1: return "networkResponse";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Unknown names give 0, the value mergeFrom treats as the end of a message.
            return number == null ? 0 : number.intValue();
        }
    }

    
}
