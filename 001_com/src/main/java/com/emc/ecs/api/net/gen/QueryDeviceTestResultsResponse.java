/*
 * Carries an ordered, optional list of SingleDevTestResults under wire field 2 as a protostuff
 * message that also supports Java Externalizable serialization through GraphIOUtil. Callers build
 * the list with addDeviceTestResults or setDeviceTestResultsList, and the nested schema writes
 * each non-null element as a separate field-2 entry. On reading it appends one element per entry
 * in stream order. The message has no required fields, so an empty or null list is valid and
 * writes nothing.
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

public class QueryDeviceTestResultsResponse
        implements Response, Externalizable, Message<QueryDeviceTestResultsResponse>
{

    public static Schema<QueryDeviceTestResultsResponse> getSchema()
    {
        return SCHEMA;
    }

    public static QueryDeviceTestResultsResponse getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared empty instance; adding to it would change what every caller of getDefaultInstance
     * receives.
     */
    static final QueryDeviceTestResultsResponse DEFAULT_INSTANCE = new QueryDeviceTestResultsResponse();

    /**
     * Wire field 2, repeated; null until the first add, set or read.
     */
    List<SingleDevTestResults> deviceTestResults;

    public QueryDeviceTestResultsResponse()
    {
        
    }

    // getters and setters

    public List<SingleDevTestResults> getDeviceTestResultsList()
    {
        // Returns the stored list itself, not a copy, and may return null.
        return deviceTestResults;
    }

    public QueryDeviceTestResultsResponse setDeviceTestResultsList(List<SingleDevTestResults> deviceTestResults)
    {
        this.deviceTestResults = deviceTestResults;
        return this;
    }

    public SingleDevTestResults getDeviceTestResults(int index)
    {
        // Null when no list exists; otherwise List.get applies, so index 0 on an empty list throws
        // IndexOutOfBoundsException.
        return deviceTestResults == null ? null : deviceTestResults.get(index);
    }

    public int getDeviceTestResultsCount()
    {
        // A null list counts as 0 entries, the same as an empty one.
        return deviceTestResults == null ? 0 : deviceTestResults.size();
    }

    public QueryDeviceTestResultsResponse addDeviceTestResults(SingleDevTestResults deviceTestResults)
    {
        // Creates the list lazily on first add; a null argument is stored, but writeTo later skips
        // it.
        if(this.deviceTestResults == null)
            this.deviceTestResults = new ArrayList<SingleDevTestResults>();
        this.deviceTestResults.add(deviceTestResults);
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges into this instance, so entries read here are appended after any already in the
        // list.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<QueryDeviceTestResultsResponse> cachedSchema()
    {
        return SCHEMA;
    }

    /**
     * Initialised after DEFAULT_INSTANCE, which is harmless because the constructor never reads
     * SCHEMA.
     */
    static final Schema<QueryDeviceTestResultsResponse> SCHEMA = new QueryDeviceTestResultsResponseSchema();

    public static class QueryDeviceTestResultsResponseSchema implements Schema<QueryDeviceTestResultsResponse>
    {
        final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
        public QueryDeviceTestResultsResponseSchema()
        {
            // The only name entry maps "deviceTestResults" to wire number 2.
            fieldMap.put("deviceTestResults", 2);
        }

        public QueryDeviceTestResultsResponse newMessage()
        {
            return new QueryDeviceTestResultsResponse();
        }

        public Class<QueryDeviceTestResultsResponse> typeClass()
        {
            return QueryDeviceTestResultsResponse.class;
        }

        public String messageName()
        {
            return QueryDeviceTestResultsResponse.class.getSimpleName();
        }

        public String messageFullName()
        {
            return QueryDeviceTestResultsResponse.class.getName();
        }

        public boolean isInitialized(QueryDeviceTestResultsResponse message)
        {
            // No required fields, so any instance, even an empty one, can be written.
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

        public void mergeFrom(Input input, QueryDeviceTestResultsResponse message) throws IOException
        {
            // Reads field numbers until readFieldNumber returns 0 at the end of the message.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 2:
                        // Each field-2 entry is one list element; for example, three entries
                        // produce a list of three in stream order.
                        if(message.deviceTestResults == null)
                            message.deviceTestResults = new ArrayList<SingleDevTestResults>();
                        // Passing null makes the nested schema build a fresh element instead of
                        // merging into an existing one.
                        message.deviceTestResults.add(input.mergeObject(null, SingleDevTestResults.getSchema()));
                        break;
                    default:
                        // Unknown numbers are handed back to the input to skip.
                        input.handleUnknownField(number, this);
                }   
            }
        }

        public void writeTo(Output output, QueryDeviceTestResultsResponse message) throws IOException
        {
            // A null list writes no field at all; after reading, that message still has a null
            // list.
            if(message.deviceTestResults != null)
            {
                for(SingleDevTestResults deviceTestResults : message.deviceTestResults)
                {
                    // Null elements are dropped, so a list [a, null, b] is read back as [a, b]
                    // with a count of 2 instead of 3.
                    if(deviceTestResults != null)
                        output.writeObject(2, deviceTestResults, SingleDevTestResults.getSchema(), true);
                }
            }
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                // Only field 2 has a name; any other number gives null.
                case 2: return "deviceTestResults";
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
