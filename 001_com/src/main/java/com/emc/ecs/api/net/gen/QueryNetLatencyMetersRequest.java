/*
 * Wraps a single TgtKey as a request message, serialized with protostuff through the nested schema
 * that also backs Java serialization. The key is its only field, number 1, and it is required.
 * isInitialized checks for it and writeTo refuses to write without it. The default instance and
 * any instance made with the no-argument constructor must therefore get setTgtKey before they are
 * written.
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

public class QueryNetLatencyMetersRequest implements Request, Externalizable, Message<QueryNetLatencyMetersRequest>
{

	public static Schema<QueryNetLatencyMetersRequest> getSchema()
	{
		return SCHEMA;
	}

	public static QueryNetLatencyMetersRequest getDefaultInstance()
	{
		return DEFAULT_INSTANCE;
	}

	static final QueryNetLatencyMetersRequest DEFAULT_INSTANCE = new QueryNetLatencyMetersRequest();
	

    public QueryNetLatencyMetersRequest(){

	}
	
	/**
	 * Convenience constructor that fills the required field in one step, so the result can be
	 * written at once when the key is non-null.
	 */
	public QueryNetLatencyMetersRequest(
			TgtKey tgtKey			)
	{
		this.tgtKey = tgtKey;
	}



    TgtKey tgtKey;

    // <editor-fold defaultstate="collapsed" desc="tgtKey">

    public TgtKey getTgtKey()
    {
        return tgtKey;
    }

    public QueryNetLatencyMetersRequest setTgtKey(TgtKey tgtKey)
    {
        this.tgtKey = tgtKey;
        return this;
    }
    // </editor-fold>
    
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

	public Schema<QueryNetLatencyMetersRequest> cachedSchema()
	{
		return SCHEMA;
	}
   

    static final Schema<QueryNetLatencyMetersRequest> SCHEMA = new QueryNetLatencyMetersRequestSchema();

    public static class QueryNetLatencyMetersRequestSchema implements Schema<QueryNetLatencyMetersRequest>
	{
		// schema methods
		
		public QueryNetLatencyMetersRequest newMessage()
		{
			return new QueryNetLatencyMetersRequest();
		}
		
		public Class<QueryNetLatencyMetersRequest> typeClass()
		{
			return QueryNetLatencyMetersRequest.class;
		}
		
		public String messageName()
		{
			return QueryNetLatencyMetersRequest.class.getSimpleName();
		}
		
		public String messageFullName()
		{
			return QueryNetLatencyMetersRequest.class.getName();
		}

		public <T> Schema<T> getReferenceSchema(Schema<T> schema)
		{
			return schema;
		}

		// hook invoked before a scalar field is overwritten during merge
		protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue)
		{
		}
		
		public boolean isInitialized(QueryNetLatencyMetersRequest message)
		{
			// Initialized only when the key is present; nothing else is checked.
			return message.tgtKey != null;
		}
		
		public void mergeFrom(Input input, QueryNetLatencyMetersRequest message) throws IOException
		{
			for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
			{
				switch(number)
				{
					case 0:
						return;
					case 1:
						// Merges into the key already held, or into a new one when it is null, so
						// repeated field 1 data combines into one TgtKey instead of the last copy
						// replacing it; no onMerge call is made for this field.
						message.tgtKey = input.mergeObject(message.tgtKey, TgtKey.getSchema());
						break;
					
					default:
						input.handleUnknownField(number, this);
				}	
			}
		}

		
		public void writeTo(Output output, QueryNetLatencyMetersRequest message) throws IOException
		{
            // Thrown before writing anything, so a message without a key produces no output from
            // this schema.
            if (message.tgtKey == null)
				throw new UninitializedMessageException(message);
			// Written once as a nested, non-repeated message under field 1.
			output.writeObject(1, message.tgtKey, TgtKey.getSchema(), false);

		}
		
		public String getFieldName(int number)
		{
			switch(number) {
                case 1: return "tgtKey";
                default: return null;
            }
		}
		
		public int getFieldNumber(String name)
		{
            final Integer number = fieldMap.get(name);
            // An unknown name yields 0, which is also the end-of-message number in mergeFrom.
            return number == null ? 0 : number.intValue();
		}
		
		final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
		{
            fieldMap.put("tgtKey", 1);
        }
	}
}
