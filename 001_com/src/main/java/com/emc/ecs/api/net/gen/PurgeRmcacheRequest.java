/*
 * Request message carrying a single required TgtKey, encoded by a protostuff schema as nested
 * field 1. The schema's writeTo refuses to encode without the key, and isInitialized reports false
 * in that case. Callers must therefore set the key through the constructor or setTgtKey before the
 * request is serialized. Decoding merges field 1 into any existing key, stops at field number 0
 * and skips other field numbers. Java serialization runs the same schema in protostuff's graph
 * format.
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

/**
 * 
 * <p>Purge Rmcache request.</p> <p>
 * 
 */
public class PurgeRmcacheRequest implements Request, Externalizable, Message<PurgeRmcacheRequest>
{

public static Schema<PurgeRmcacheRequest> getSchema()
{
	return SCHEMA;
}

public static PurgeRmcacheRequest getDefaultInstance()
{
	return DEFAULT_INSTANCE;
}

static final PurgeRmcacheRequest DEFAULT_INSTANCE = new PurgeRmcacheRequest();

    
    
   
   /**
    * Required target key; null after the no-argument constructor and on the shared default
    * instance.
    */
   TgtKey tgtKey;
    

public PurgeRmcacheRequest()
{
	
}


public PurgeRmcacheRequest(TgtKey tgtKey)
{
        
        
                
        
        this.tgtKey = tgtKey;
        
        
                
        
    
}

// tgtKey

public TgtKey getTgtKey()
{
	return tgtKey;
}


public PurgeRmcacheRequest setTgtKey(TgtKey tgtKey)
{
    this.tgtKey = tgtKey;
    return this;
}




// java serialization

public void readExternal(ObjectInput in) throws IOException
{
	// Merges rather than replaces, so an existing tgtKey is combined with the decoded one.
	GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
}

public void writeExternal(ObjectOutput out) throws IOException
{
	GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
}

// message method

public Schema<PurgeRmcacheRequest> cachedSchema()
{
	return SCHEMA;
}

static final Schema<PurgeRmcacheRequest> SCHEMA = new PurgeRmcacheRequestSchema();

public static class PurgeRmcacheRequestSchema implements Schema<PurgeRmcacheRequest>
{
	final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

	public PurgeRmcacheRequestSchema()
	{
		
		fieldMap.put("tgtKey", 1);	
		
	}
    
	public PurgeRmcacheRequest newMessage()
	{
		return new PurgeRmcacheRequest();
	}

	public Class<PurgeRmcacheRequest> typeClass()
	{
		return PurgeRmcacheRequest.class;
	}

	public String messageName()
	{
		return PurgeRmcacheRequest.class.getSimpleName();
	}

	public String messageFullName()
	{
		return PurgeRmcacheRequest.class.getName();
	}

    public <T> Schema<T> getReferenceSchema(Schema<T> argHolder)
    {
        return (Schema<T>)argHolder;
    }

    protected <T> void onMerge(T owner, Object propKey, Object oldValue, Object newValue) { }

	public boolean isInitialized(PurgeRmcacheRequest message)
	{
		return message.tgtKey != null;
	}

	public void mergeFrom(Input input, PurgeRmcacheRequest message) throws IOException
	{
		for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
		{
			switch(number)
			{
			    case 0:
			        return;
			    
			        case 1:
			            // Merges into the current key instead of replacing it; on a fresh message
			            // this creates a new TgtKey.
			            message.tgtKey = input.mergeObject(message.tgtKey, TgtKey.getSchema());
			            break;
			            
			        

	            default:
					input.handleUnknownField(number, this);
			}
		}
	}


	public void writeTo(Output output, PurgeRmcacheRequest message) throws IOException
	{
        // Throws before writing anything, so no partial message is produced when the key is
        // missing.
        if(message.tgtKey == null)
            throw new UninitializedMessageException(message);
    
        		output.writeObject(1, message.tgtKey, TgtKey.getSchema(), false);
            
        
	}

	public String getFieldName(int number)
	{
		switch(number)
		{
			case 1: return "tgtKey";
            default: return null;
		}
	}

	public int getFieldNumber(String name)
	{
		final Integer number = fieldMap.get(name);
		// Names other than "tgtKey" give 0, the value mergeFrom treats as the end of a message.
		return number == null ? 0 : number.intValue();
	}
	
}


}
