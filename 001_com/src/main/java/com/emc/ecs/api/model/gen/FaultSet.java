/*
 * Holds four nullable fields, an id, a name, a protection domain id and a state, and encodes them
 * with protostuff. Setters return this for chaining. Java serialization passes the work to
 * GraphIOUtil with the shared SCHEMA, so both paths use one field layout. The nested schema writes
 * id as required field 1 and the rest as optional fields 2, 20 and 30, and reads them back in any
 * order.
 */
package com.emc.ecs.api.model.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.dyuproject.protostuff.UninitializedMessageException;
import com.emc.ecs.api.model.AbstractHandled;
import com.emc.ecs.api.model.Handled;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

public class FaultSet extends AbstractHandled implements Handled, Externalizable, Message<FaultSet>
{
	public static Schema<FaultSet> getSchema() { return SCHEMA; }
	public static FaultSet getDefaultInstance() { return DEFAULT_INSTANCE; }
	/**
	 * Shared empty instance; its id is null, so writeTo would reject it.
	 */
	static final FaultSet DEFAULT_INSTANCE = new FaultSet();
	
	Long id;
	String name;
	Long protectionDomainId;
	FaultSetState faultSetState;
	/**
	 * Externalizable deserialization creates the object through this public no-argument
	 * constructor before readExternal fills it.
	 */
	public FaultSet() {}
	
	public FaultSet(
		Long id
	) {
		this.id = id;
	}
	
	public Long getId() { return id; }
	public FaultSet setId(Long id) { this.id = id; 
        return this;
}
	public String getName() { return name; }
	public FaultSet setName(String name) { this.name = name; 
        return this;
}
	public Long getProtectionDomainId() { return protectionDomainId; }
	public FaultSet setProtectionDomainId(Long protectionDomainId) { this.protectionDomainId = protectionDomainId; 
        return this;
}
	public FaultSetState getFaultSetState() { return faultSetState; }
	public FaultSet setFaultSetState(FaultSetState faultSetState) { this.faultSetState = faultSetState; 
        return this;
}
	
	// java serialization
	
	public void readExternal(ObjectInput in) throws IOException
	{
		// Merges into this instance: fields absent from the stream keep their current values.
		GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
	}
	
	public void writeExternal(ObjectOutput out) throws IOException
	{
		GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
	}
	
	// message method
	
	public Schema<FaultSet> cachedSchema()
	{
		return SCHEMA;
	}
	
	static final Schema<FaultSet> SCHEMA = new FaultSetSchema();

	public static class FaultSetSchema implements Schema<FaultSet>
	{
		// schema methods
		
		public FaultSet newMessage() 
		{
			return new FaultSet();
		}
		
		public Class<FaultSet> typeClass() 
		{
			return FaultSet.class;
		}
		
		public String messageName() 
		{
			return FaultSet.class.getSimpleName();
		}
		
		public String messageFullName() 
		{
			return FaultSet.class.getName();
		}
		
		public boolean isInitialized(FaultSet message) 
		{
			// Only id is required; the other three may remain null.
			return message.id != null;
		}
		
		public void mergeFrom(Input input, FaultSet message) throws IOException
		{		    
			// readFieldNumber returns 0 at the end of the message, and case 0 turns that into the
			// loop's only normal exit.
			for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
			{
				Object value;
				switch(number)
				{
					case 0:
						return;
					case 1:
				        value = input.readUInt64();
						onMerge(message, number, message.id, value);
						message.id = (Long)value;
						break;
				    case 2:
				        value = input.readString();
				        onMerge(message, number, message.name, value);
				        message.name = (String)value;
				        break;
				    case 20:
				    	value = input.readUInt64();
				        onMerge(message, number, message.protectionDomainId, value);
				        message.protectionDomainId = (Long)value;
				    	break;
				    case 30:
				    	// valueOf yields null for numbers outside 0 to 3, so an unrecognised state
				    	// clears the field instead of failing.
				    	value = FaultSetState.valueOf(input.readEnum());
				        onMerge(message, number, message.faultSetState, value);
				    	message.faultSetState = (FaultSetState)value;
				    	break;
					default:
						// Unlisted numbers, for example 3 or 21, go to the input's unknown-field
						// handling instead of being stored.
						input.handleUnknownField(number, this);
				}   
			}
		}
		
		
		public void writeTo(Output output, FaultSet message) throws IOException
		{
			// Example: id 5, name null and protectionDomainId 7 emit fields 1 and 20 only; a null
			// id throws before anything is written.
			if(message.id == null)
			    throw new UninitializedMessageException(message);
			output.writeUInt64(1, message.id, false);

			if(message.name != null)
			     output.writeString(2, message.name, false);

			if(message.protectionDomainId != null)
			     output.writeUInt64(20, message.protectionDomainId, false);

			if(message.faultSetState != null) {
				output.writeEnum(30, message.faultSetState.number, false);
			}
		}
		
		public String getFieldName(int number)
		{
			switch(number)
			{
				case 1: return "id";
				case 2: return "name";
				case 20: return "protectionDomainId";
				case 30: return "faultSetState";
				default: return null;
			}
		}
		
		public int getFieldNumber(String name)
		{
			// Unknown names give 0, the number mergeFrom treats as end of message;
			// "protectionDomainId" gives 20.
			final Integer number = fieldMap.get(name);
			return number == null ? 0 : number.intValue();
		}
		
		final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
		{
			fieldMap.put("id", 1);
			fieldMap.put("name", 2);
			fieldMap.put("protectionDomainId", 20);
			fieldMap.put("faultSetState", 30);
		}
	
		public <T> Schema<T> getReferenceSchema(Schema<T> schema) {return schema; }
		
		/**
		 * No-op hook that mergeFrom calls with the field number, old value and new value before
		 * each assignment; a subclass may override it to watch changes.
		 */
		protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue) { }
	}

    
}
