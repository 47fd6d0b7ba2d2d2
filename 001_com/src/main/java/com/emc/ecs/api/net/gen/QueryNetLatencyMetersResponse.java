/*
 * Returns a list of NetBwc entries as a response message, serialized with protostuff through the
 * nested schema that also backs Java serialization. The list is the only field, number 1. It is
 * written once per non-null element and rebuilt on read by appending one entry per occurrence.
 * Nothing is required, so an empty or null list writes no fields and the message still counts as
 * initialized.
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

public class QueryNetLatencyMetersResponse implements Response, Externalizable, Message<QueryNetLatencyMetersResponse>
{

	public static Schema<QueryNetLatencyMetersResponse> getSchema()
	{
		return SCHEMA;
	}

	public static QueryNetLatencyMetersResponse getDefaultInstance()
	{
		return DEFAULT_INSTANCE;
	}

	static final QueryNetLatencyMetersResponse DEFAULT_INSTANCE = new QueryNetLatencyMetersResponse();
	

    /**
     * Null until the first entry is added or a list is set; the count accessor reports 0 in that
     * state.
     */
    List<NetBwc> netBwcArr;

    // <editor-fold defaultstate="collapsed" desc="netBwcArr">

    public List<NetBwc> getNetBwcArrList()
    {
        return netBwcArr;
    }

    /**
     * Stores the caller's list itself rather than a copy, so both sides see the same entries.
     */
    public QueryNetLatencyMetersResponse setNetBwcArrList(List<NetBwc> netBwcArr)
    {
        this.netBwcArr = netBwcArr;
        return this;
    }

    public NetBwc getNetBwcArr(int index)
    {
        // Null only when no list exists; with a list, an out-of-range index throws from List.get.
        return netBwcArr == null ? null : netBwcArr.get(index);
    }

    public int getNetBwcArrCount()
    {
        return netBwcArr == null ? 0 : netBwcArr.size();
    }

    public QueryNetLatencyMetersResponse addNetBwcArr(NetBwc netBwcArr)
    {
        // Created on first use so a response with no entries keeps a null field and writes
        // nothing.
        if (this.netBwcArr == null)
            this.netBwcArr = new ArrayList<NetBwc>();
        this.netBwcArr.add(netBwcArr);
        return this;
    }
    // </editor-fold>
    
	// java serialization
	
	public void readExternal(ObjectInput in) throws IOException
	{
		// Merges into this instance, so entries read are appended: a response already holding 1
		// entry that reads a stream of 4 ends with 5.
		GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
	}


	public void writeExternal(ObjectOutput out) throws IOException
	{
		GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
	}

	
	// message method

	public Schema<QueryNetLatencyMetersResponse> cachedSchema()
	{
		return SCHEMA;
	}
   

    static final Schema<QueryNetLatencyMetersResponse> SCHEMA = new QueryNetLatencyMetersResponseSchema();

    public static class QueryNetLatencyMetersResponseSchema implements Schema<QueryNetLatencyMetersResponse>
	{
		// schema methods
		
		public QueryNetLatencyMetersResponse newMessage()
		{
			return new QueryNetLatencyMetersResponse();
		}
		
		public Class<QueryNetLatencyMetersResponse> typeClass()
		{
			return QueryNetLatencyMetersResponse.class;
		}
		
		public String messageName()
		{
			return QueryNetLatencyMetersResponse.class.getSimpleName();
		}
		
		public String messageFullName()
		{
			return QueryNetLatencyMetersResponse.class.getName();
		}

		public <T> Schema<T> getReferenceSchema(Schema<T> schema)
		{
			return schema;
		}

		// hook invoked before a scalar field is overwritten during merge
		protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue)
		{
		}
		
		public boolean isInitialized(QueryNetLatencyMetersResponse message)
		{
			// With no required field, every state is valid, including a null list.
			return true;
		}
		
		public void mergeFrom(Input input, QueryNetLatencyMetersResponse message) throws IOException
		{
			// Reading stops at field number 0; unknown numbers are passed to the input's
			// unknown-field handling and the loop continues.
			for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
			{
				switch(number)
				{
					case 0:
						return;
					case 1:
                        if (message.netBwcArr == null)
                            message.netBwcArr = new ArrayList<NetBwc>();
                        // Each field 1 occurrence is a separate entry: a fresh NetBwc is built
                        // through its schema, merged from the input and appended.
                        message.netBwcArr.add(input.mergeObject(null, NetBwc.getSchema()));
						break;
					
					default:
						input.handleUnknownField(number, this);
				}	
			}
		}

		
		public void writeTo(Output output, QueryNetLatencyMetersResponse message) throws IOException
		{
            if (message.netBwcArr != null) {
                for (NetBwc netBwc : message.netBwcArr) {
                    // Null entries are skipped, so a list of three with one null writes two
                    // entries and reads back with a count of 2.
                    if (netBwc != null)
                        output.writeObject(1, netBwc, NetBwc.getSchema(), true);
                }
            }

		}
		
		public String getFieldName(int number)
		{
			switch(number) {
                case 1: return "netBwcArr";
                default: return null;
            }
		}
		
		public int getFieldNumber(String name)
		{
            final Integer number = fieldMap.get(name);
            // Unknown names map to 0, matching the end marker mergeFrom stops on.
            return number == null ? 0 : number.intValue();
		}
		
		/**
		 * Built per schema instance by the initializer block with the single name and number pair
		 * that getFieldName also returns.
		 */
		final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
		{
            fieldMap.put("netBwcArr", 1);
        }
	}
}
