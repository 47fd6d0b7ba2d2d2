/*
 * Holds a system ID and a list of single-object query responses, serialized with protostuff
 * through the nested schema that also backs Java serialization. Unlike the request message, the
 * system ID is required. isInitialized checks for it, and writeTo throws
 * UninitializedMessageException when it is null. A response made with the no-argument constructor,
 * or the default instance, therefore cannot be written until setSystemID is called. The objects
 * list stays optional and is written as one field 10 per non-null element.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.dyuproject.protostuff.UninitializedMessageException;
import com.emc.ecs.api.net.Response;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QueryMultipleObjectsResponse implements Response, Externalizable, Message<QueryMultipleObjectsResponse>
{

	public static Schema<QueryMultipleObjectsResponse> getSchema()
	{
		return SCHEMA;
	}

	public static QueryMultipleObjectsResponse getDefaultInstance()
	{
		return DEFAULT_INSTANCE;
	}

	static final QueryMultipleObjectsResponse DEFAULT_INSTANCE = new QueryMultipleObjectsResponse();
	

    public QueryMultipleObjectsResponse(){

	}
	
	/**
	 * Sets only the required ID; the object list starts null and is filled later with addObjects
	 * or setObjectsList.
	 */
	public QueryMultipleObjectsResponse(
			Long systemID			)
	{
		this.systemID = systemID;
	}



    Long systemID;
    /**
     * Null until filled; getObjectsCount reports 0 and getObjects returns null in that state.
     */
    List<QuerySingleObjectResponse> objects;

    public Long getSystemID() {
        return systemID;
    }

    public QueryMultipleObjectsResponse setSystemID(Long systemID) {
        this.systemID = systemID;
        return this;
    }

    // <editor-fold defaultstate="collapsed" desc="objects">

    public List<QuerySingleObjectResponse> getObjectsList()
    {
        return objects;
    }

    /**
     * Keeps the given list itself, not a copy, so later changes the caller makes to it are visible
     * here and are written out.
     */
    public QueryMultipleObjectsResponse setObjectsList(List<QuerySingleObjectResponse> objects)
    {
        this.objects = objects;
        return this;
    }

    public QuerySingleObjectResponse getObjects(int index)
    {
        return objects == null ? null : objects.get(index);
    }

    public int getObjectsCount()
    {
        return objects == null ? 0 : objects.size();
    }

    public QueryMultipleObjectsResponse addObjects(QuerySingleObjectResponse objects)
    {
        // The list is created lazily, so a response with no objects keeps a null field and emits
        // no field 10.
        if (this.objects == null)
            this.objects = new ArrayList<QuerySingleObjectResponse>();
        this.objects.add(objects);
        return this;
    }
    // </editor-fold>

    // java serialization
	
	public void readExternal(ObjectInput in) throws IOException
	{
		// Merges into this instance, so objects read from the stream are appended after any
		// already present, and a field 1 in the stream replaces the current ID.
		GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
	}
	
	public void writeExternal(ObjectOutput out) throws IOException
	{
		GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
	}
	
	// message method

	public Schema<QueryMultipleObjectsResponse> cachedSchema()
	{
		return SCHEMA;
	}
   

    static final Schema<QueryMultipleObjectsResponse> SCHEMA = new QueryMultipleObjectsResponseSchema();

    public static class QueryMultipleObjectsResponseSchema implements Schema<QueryMultipleObjectsResponse>
	{
		// schema methods
		
		public QueryMultipleObjectsResponse newMessage()
		{
			return new QueryMultipleObjectsResponse();
		}
		
		public Class<QueryMultipleObjectsResponse> typeClass()
		{
			return QueryMultipleObjectsResponse.class;
		}
		
		public String messageName()
		{
			return QueryMultipleObjectsResponse.class.getSimpleName();
		}
		
		public String messageFullName()
		{
			return QueryMultipleObjectsResponse.class.getName();
		}

		public <T> Schema<T> getReferenceSchema(Schema<T> schema)
		{
			return schema;
		}

		// hook invoked before a scalar field is overwritten during merge
		protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue)
		{
		}
		
		public boolean isInitialized(QueryMultipleObjectsResponse message)
		{
			// The ID is the only required field; objects may be null or empty.
			return message.systemID != null;
		}
		
		public void mergeFrom(Input input, QueryMultipleObjectsResponse message) throws IOException
		{
			// Field number 0 ends the message; every other number either fills a field or is
			// handed to the input's unknown-field handling.
			for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
			{
				switch(number)
				{
					case 0:
						return;
                    case 1:
                    {
                        Long systemID = input.readUInt64();
                        // The old and new ID go to the hook before the overwrite; if field 1
                        // appears twice in one input, the later value wins.
                        onMerge(message, number, message.systemID, systemID);
                        message.systemID = systemID;
                        break;
                    }
                    case 10:
                        if (message.objects == null)
                            message.objects = new ArrayList<QuerySingleObjectResponse>();
                        // Every field 10 occurrence becomes a new element built by the response
                        // schema and appended to the list, which is created first if missing.
                        message.objects.add(input.mergeObject(null, QuerySingleObjectResponse.getSchema()));
                        break;
                    default:
						input.handleUnknownField(number, this);
				}	
			}
		}

		
		public void writeTo(Output output, QueryMultipleObjectsResponse message) throws IOException
		{
            // The check runs before anything is written, so a missing ID fails without emitting
            // any field of this message to the output.
            if (message.systemID == null)
				throw new UninitializedMessageException(message);
			output.writeUInt64(1, message.systemID, false);

            if (message.objects != null) {
                for (QuerySingleObjectResponse object : message.objects) {
                    // Null entries are dropped on write, so a list of [x, null] is read back as a
                    // single object.
                    if (object != null)
                        output.writeObject(10, object, QuerySingleObjectResponse.getSchema(), true);
                }
            }
		}
		
		public String getFieldName(int number)
		{
			switch(number) {
                case 1: return "systemID";
                case 10: return "objects";
                default: return null;
            }
		}
		
		public int getFieldNumber(String name)
		{
            final Integer number = fieldMap.get(name);
            // Names not in the map give 0, which mergeFrom treats as the end marker rather than as
            // a field.
            return number == null ? 0 : number.intValue();
		}
		
		final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
		{
            fieldMap.put("systemID", 1);
            fieldMap.put("objects", 10);
        }
	}
}
