/*
 * Wraps a list of per-fault-set query results, each a QueryFaultSetResponse message, as repeated
 * protostuff field 1. The list stays null until addFaultSetInfo or decoding creates it, and the
 * count and index getters treat null as empty. Encoding writes each non-null element as its own
 * nested object. Decoding builds a fresh element for every occurrence and appends it, so merging
 * into a populated instance extends the list. No field is required, so isInitialized always
 * returns true, and Java serialization uses the same schema in the graph format.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>Response for all FaultSets query</p> <p>
 *
 *
 */
public class QueryAllFaultSetsResponse implements Externalizable, Message<QueryAllFaultSetsResponse>
{

public static Schema<QueryAllFaultSetsResponse> getSchema()
{
	return SCHEMA;
}

public static QueryAllFaultSetsResponse getDefaultInstance()
{
	return DEFAULT_INSTANCE;
}

/**
 * Shared instance returned by getDefaultInstance; adding to it changes it for all callers.
 */
static final QueryAllFaultSetsResponse DEFAULT_INSTANCE = new QueryAllFaultSetsResponse();

    
    
   
   /**
    * Null means no entries; an empty list and null both encode to nothing.
    */
   List<QueryFaultSetResponse> faultSetInfo;
    

public QueryAllFaultSetsResponse()
{
	
}

// faultSetInfo

public List<QueryFaultSetResponse> getFaultSetInfoList()
{
	return faultSetInfo;
}


/**
 * Stores the caller's list itself, so later changes to that list show up here.
 */
public QueryAllFaultSetsResponse setFaultSetInfoList(List<QueryFaultSetResponse> faultSetInfo)
{
    this.faultSetInfo = faultSetInfo;
    return this;
}



public QueryFaultSetResponse getFaultSetInfo(int index)
{
	// Null when no list exists; an out-of-range index on an existing list throws.
	return faultSetInfo == null ? null : faultSetInfo.get(index);
}


public int getFaultSetInfoCount()
{
	return faultSetInfo == null ? 0 : faultSetInfo.size();			
}



/**
 * Creates the list on first use; null entries are kept here but skipped by writeTo.
 */
public QueryAllFaultSetsResponse addFaultSetInfo(QueryFaultSetResponse faultSetInfo)
{
    if (this.faultSetInfo == null)
	this.faultSetInfo = new ArrayList<QueryFaultSetResponse>();

    this.faultSetInfo.add(faultSetInfo);
    return this;
}


// java serialization

public void readExternal(ObjectInput in) throws IOException
{
	GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
}

public void writeExternal(ObjectOutput out) throws IOException
{
	GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
}

// message method

public Schema<QueryAllFaultSetsResponse> cachedSchema()
{
	return SCHEMA;
}

static final Schema<QueryAllFaultSetsResponse> SCHEMA = new QueryAllFaultSetsResponseSchema();

public static class QueryAllFaultSetsResponseSchema implements Schema<QueryAllFaultSetsResponse>
{
	final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

	public QueryAllFaultSetsResponseSchema()
	{
		
		fieldMap.put("faultSetInfo", 1);	
		
	}
    
	public QueryAllFaultSetsResponse newMessage()
	{
		return new QueryAllFaultSetsResponse();
	}

	public Class<QueryAllFaultSetsResponse> typeClass()
	{
		return QueryAllFaultSetsResponse.class;
	}

	public String messageName()
	{
		return QueryAllFaultSetsResponse.class.getSimpleName();
	}

	public String messageFullName()
	{
		return QueryAllFaultSetsResponse.class.getName();
	}

    public <T> Schema<T> getReferenceSchema(Schema<T> argHolder)
    {
        return (Schema<T>)argHolder;
    }

    protected <T> void onMerge(T owner, Object propKey, Object oldValue, Object newValue) { }

	public boolean isInitialized(QueryAllFaultSetsResponse message)
	{
		return true;
	}

	public void mergeFrom(Input input, QueryAllFaultSetsResponse message) throws IOException
	{
		for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
		{
			switch(number)
			{
			    case 0:
			        return;
			    
			        case 1:
			            if(message.faultSetInfo == null)
				            message.faultSetInfo = new ArrayList<QueryFaultSetResponse>();
			            // A null target makes protostuff create a new QueryFaultSetResponse per
			            // occurrence, so three field-1 entries give three list elements.
			            message.faultSetInfo.add(input.mergeObject(null, QueryFaultSetResponse.getSchema()));
			            break;
			            
			        

	            default:
					// Other field numbers are skipped, so extra fields do not stop decoding.
					input.handleUnknownField(number, this);
			}
		}
	}


	public void writeTo(Output output, QueryAllFaultSetsResponse message) throws IOException
	{
        		
        if(message.faultSetInfo != null)
        {
            for(QueryFaultSetResponse faultSetInfo : message.faultSetInfo)
            {
                // Null entries are skipped, so they do not survive a round trip.
                if(faultSetInfo != null)
        		    output.writeObject(1, faultSetInfo, QueryFaultSetResponse.getSchema(), true);
            }
        }
    
	}

	public String getFieldName(int number)
	{
		switch(number)
		{
			case 1: return "faultSetInfo";
            default: return null;
		}
	}

	public int getFieldNumber(String name)
	{
		final Integer number = fieldMap.get(name);
		// Unknown names give 0, which mergeFrom treats as the end of a message.
		return number == null ? 0 : number.intValue();
	}
	
}


}
