/*
 * Holds a name/value pair of strings as a protostuff message that can also travel through Java
 * serialization. Both paths go through the static SCHEMA: mergeFrom reads field 1 into name and
 * field 2 into value, and writeTo writes them back in that order. Both strings are required,
 * checked by isInitialized and enforced on write by throwing UninitializedMessageException.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.dyuproject.protostuff.UninitializedMessageException;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

public class CommandProperty implements 
		Externalizable, Message<CommandProperty>
{
	
	public static Schema<CommandProperty> getSchema()
	{
		return SCHEMA;
	}
	
	public static CommandProperty getDefaultInstance()
	{
		return DEFAULT_INSTANCE;
	}
	
	/**
	 * Mutable and shared: setters called on it change what every caller of getDefaultInstance
	 * sees.
	 */
	static final CommandProperty DEFAULT_INSTANCE = new CommandProperty();

	String name;
String value;

	public CommandProperty()
	{
	    
	}
	
	/**
	 * Sets both required fields at once; passing null for either leaves a message that writeTo
	 * will reject.
	 */
	public CommandProperty(
	String name,
String value
	)
	{
	    this.name = name;
this.value = value;
	}

// getters and setters
	
// name
    
	public String getName()
	{
		return name;
	}
    
	public CommandProperty setName(String name)
	{
		this.name = name;
		return this;
	}

// value
    
	public String getValue()
	{
		return value;
	}
    
	/**
	 * Returns this so setName and setValue can be chained.
	 */
	public CommandProperty setValue(String value)
	{
		this.value = value;
		return this;
	}

// java serialization

	public void readExternal(ObjectInput in) throws IOException
	{
		// Merges a length-prefixed message into this object; a field missing from the stream keeps
		// its current value.
		GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
	}

	public void writeExternal(ObjectOutput out) throws IOException
	{
		GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
	}

// message method

	public Schema<CommandProperty> cachedSchema()
	{
		return SCHEMA;
	}

	static final Schema<CommandProperty> SCHEMA = new CommandPropertySchema();

// schema impl

	public static class CommandPropertySchema implements Schema<CommandProperty>
	{
	    
	    /**
	     * Name-to-number lookup for getFieldNumber, filled once in the constructor; getFieldName's
	     * switch holds the reverse mapping.
	     */
	    final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
	    
	    public CommandPropertySchema()
	    {
	        
	        fieldMap.put("name", 1);
fieldMap.put("value", 2);

	    }
	    
		public CommandProperty newMessage()
		{
			return new CommandProperty();
		}
		
		public Class<CommandProperty> typeClass()
		{
			return CommandProperty.class;
		}
		
		public String messageName()
		{
			return CommandProperty.class.getSimpleName();
		}
		
		public String messageFullName()
		{
			return CommandProperty.class.getName();
		}

		public <T> Schema<T> getReferenceSchema(final Schema<T> schema)
		{
			return schema;
		}
		
		/**
		 * Receives the message, the field number as owner, the old string and the new one each
		 * time field 1 or 2 is read; the body is empty, so it has no effect on the result.
		 */
		protected <T> void onMerge(
		        final T message, 
		        final Object owner, 
		        final Object previousValue, 
		        final Object newValue)
		{}
		
		public boolean isInitialized(CommandProperty message)
		{
			// Both strings must be non-null; an empty string counts as set.
			return message.name != null && message.value != null;
		}

		public void mergeFrom(Input input, CommandProperty message) throws IOException
		{
			for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
			{
				switch(number)
				{
					case 0:
						return;
					case 1:
						// The assignment inside the last argument runs after message.name is read
						// for the third, so the hook gets the old value, then the new one; a
						// repeated field 1 overwrites the earlier name.
						onMerge(message, number, message.name, (message.name = input.readString()));
						break;
					case 2:
						onMerge(message, number, message.value, (message.value = input.readString()));
						break;
					default:
						input.handleUnknownField(number, this);
				}
			}
		}


		public void writeTo(Output output, CommandProperty message) throws IOException
		{
			// name is checked and written before value is checked, so a message with a name but no
			// value throws after field 1 has already reached the output.
			if(message.name == null)
			    throw new UninitializedMessageException(message);
			output.writeString(1, message.name, false);

			if(message.value == null)
			    throw new UninitializedMessageException(message);
			output.writeString(2, message.value, false);

		}

		public String getFieldName(int number)
		{
			switch(number)
			{
				case 1: return "name";
case 2: return "value";
				default: return null;
			}
		}

		public int getFieldNumber(String name)
		{
		    final Integer number = fieldMap.get(name);
		    // Unknown names give 0; e.g. "value" gives 2 and "Value" gives 0.
		    return number == null ? 0 : number.intValue();
		}
		
	}
	
	
}
