/*
 * Carries a system ID and an ordered list of single-object query requests, and serializes itself
 * with protostuff through the nested schema. Java serialization (readExternal and writeExternal)
 * and protostuff both go through the one shared SCHEMA instance. Its mergeFrom fills fields from
 * tagged input, and its writeTo emits the ID as field 1 and each list element as its own field 10.
 * Neither field is required, so an instance with both fields null writes no fields and still
 * counts as initialized.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.emc.ecs.api.net.Request;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QueryMultipleObjectsRequest implements Request, Externalizable, Message<QueryMultipleObjectsRequest>
{

	public static Schema<QueryMultipleObjectsRequest> getSchema()
	{
		return SCHEMA;
	}

	public static QueryMultipleObjectsRequest getDefaultInstance()
	{
		return DEFAULT_INSTANCE;
	}

	static final QueryMultipleObjectsRequest DEFAULT_INSTANCE = new QueryMultipleObjectsRequest();
	

    Long systemID;
    /**
     * Null until the first element is added or a list is set; getRequestsCount reports 0 and
     * getRequests returns null in that state.
     */
    List<QuerySingleObjectRequest> requests;

    public Long getSystemID() {
        return systemID;
    }

    public QueryMultipleObjectsRequest setSystemID(Long systemID) {
        this.systemID = systemID;
        return this;
    }

    // <editor-fold defaultstate="collapsed" desc="requests">

    public List<QuerySingleObjectRequest> getRequestsList()
    {
        return requests;
    }

    /**
     * Keeps the given list itself rather than a copy, so the caller and this message share it;
     * passing null brings the count back to 0.
     */
    public QueryMultipleObjectsRequest setRequestsList(List<QuerySingleObjectRequest> requests)
    {
        this.requests = requests;
        return this;
    }

    public QuerySingleObjectRequest getRequests(int index)
    {
        // Returns null only when no list exists; once a list is present, an out-of-range index
        // fails in List.get instead of yielding null.
        return requests == null ? null : requests.get(index);
    }

    public int getRequestsCount()
    {
        return requests == null ? 0 : requests.size();
    }

    public QueryMultipleObjectsRequest addRequests(QuerySingleObjectRequest requests)
    {
        // The list is created lazily, so a message that never receives requests keeps a null field
        // and writes no field 10.
        if (this.requests == null)
            this.requests = new ArrayList<QuerySingleObjectRequest>();
        this.requests.add(requests);
        return this;
    }
    // </editor-fold>
    
	// java serialization
	
	public void readExternal(ObjectInput in) throws IOException
	{
		// Merges into this instance rather than replacing it, so requests read are appended to any
		// already held: 2 existing plus 3 in the stream gives a count of 5.
		GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
	}
	
	public void writeExternal(ObjectOutput out) throws IOException
	{
		GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
	}
	
	// message method

	public Schema<QueryMultipleObjectsRequest> cachedSchema()
	{
		return SCHEMA;
	}
   

    static final Schema<QueryMultipleObjectsRequest> SCHEMA = new QueryMultipleObjectsRequestSchema();

    public static class QueryMultipleObjectsRequestSchema implements Schema<QueryMultipleObjectsRequest>
	{
		// schema methods
		
		public QueryMultipleObjectsRequest newMessage()
		{
			return new QueryMultipleObjectsRequest();
		}
		
		public Class<QueryMultipleObjectsRequest> typeClass()
		{
			return QueryMultipleObjectsRequest.class;
		}
		
		public String messageName()
		{
			return QueryMultipleObjectsRequest.class.getSimpleName();
		}
		
		public String messageFullName()
		{
			return QueryMultipleObjectsRequest.class.getName();
		}

		public <T> Schema<T> getReferenceSchema(Schema<T> schema)
		{
			return schema;
		}

		// hook invoked before a scalar field is overwritten during merge
		protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue)
		{
		}
		
		public boolean isInitialized(QueryMultipleObjectsRequest message)
		{
			// No field is required here, so every state, including all-null, passes.
			return true;
		}
		
		public void mergeFrom(Input input, QueryMultipleObjectsRequest message) throws IOException
		{
			// Field number 0 marks the end of the message; the loop leaves only through that case
			// or an exception thrown by the input.
			for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
			{
				switch(number)
				{
					case 0:
						return;
                    case 1:
                    {
                        Long systemID = input.readUInt64();
                        onMerge(message, number, message.systemID, systemID);
                        message.systemID = systemID;
                        break;
                    }
                    case 10:
                        if (message.requests == null)
                            message.requests = new ArrayList<QuerySingleObjectRequest>();
                        // Each field 10 occurrence is one element: mergeObject with null builds a
                        // fresh request through its schema, which is appended and never merged
                        // into an existing element.
                        message.requests.add(input.mergeObject(null, QuerySingleObjectRequest.getSchema()));
                        break;
                    default:
						input.handleUnknownField(number, this);
				}	
			}
		}

		
		public void writeTo(Output output, QueryMultipleObjectsRequest message) throws IOException
		{
            // The ID is optional on this message, so a null one is left out of the output instead
            // of failing.
            if (message.systemID != null)
                output.writeUInt64(1, message.systemID, false);

            if (message.requests != null) {
                for (QuerySingleObjectRequest request : message.requests) {
                    // Null elements are skipped, so a list [a, null, b] writes two entries and
                    // reads back with a count of 2.
                    if (request != null)
                        output.writeObject(10, request, QuerySingleObjectRequest.getSchema(), true);
                }
            }
		}
		
		public String getFieldName(int number)
		{
			switch(number) {
                case 1: return "systemID";
                case 10: return "requests";
                default: return null;
            }
		}
		
		public int getFieldNumber(String name)
		{
            final Integer number = fieldMap.get(name);
            // Unknown names map to 0, the same number mergeFrom treats as end of message.
            return number == null ? 0 : number.intValue();
		}
		
		/**
		 * Filled per schema instance by the initializer block below, with the same name and number
		 * pairs getFieldName returns, so the two lookups invert each other.
		 */
		final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
		{
            fieldMap.put("systemID", 1);
            fieldMap.put("requests", 10);
        }
	}
}
