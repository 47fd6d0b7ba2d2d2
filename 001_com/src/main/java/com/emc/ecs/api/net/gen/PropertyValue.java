/*
 * Holds one property value of varying kind: a required type tag plus optional slots for a 64-bit
 * counter, a bandwidth counter, an ID list and a list of strings, under protostuff fields 1 to 5.
 * Nothing in the class ties which slot is filled to the type tag; readers check valType and the
 * slots themselves. The nested schema enforces only that valType is present: writeTo throws
 * UninitializedMessageException without it, and isInitialized reports false. On decode, scalar
 * fields are overwritten, nested ones merged and stringVal appended element by element. Java
 * serialization reuses the schema through protostuff's graph format.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.dyuproject.protostuff.UninitializedMessageException;
import com.emc.ecs.api.model.gen.BandwidthCounter;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * <p>Property generic value container.</p>
 * <p>
 * 
 */
public class PropertyValue implements Externalizable, Message<PropertyValue>
{

public static Schema<PropertyValue> getSchema()
{
	return SCHEMA;
}

public static PropertyValue getDefaultInstance()
{
	return DEFAULT_INSTANCE;
}

static final PropertyValue DEFAULT_INSTANCE = new PropertyValue();

    
    
   
   /**
    * Required; the only field that writeTo insists on.
    */
   PropertyValType valType;
    
   /**
    * Boxed so that absence (null) can be told apart from zero; only a non-null value is written.
    */
   Long counter;
    
   BandwidthCounter bwCounter;
    
   ObjectIdsList idsList;
    
   /**
    * String payload as a list; null until the first add or decode.
    */
   List<String> stringVal;
    

public PropertyValue()
{
	
}


/**
 * Sets only the required field, leaving every optional slot null.
 */
public PropertyValue(PropertyValType valType)
{
        
        
                
        
        this.valType = valType;
        
        
                
        
    
}

// valType

public PropertyValType getValType()
{
	return valType;
}


public PropertyValue setValType(PropertyValType valType)
{
    this.valType = valType;
    return this;
}




// counter

public Long getCounter()
{
	return counter;
}


public PropertyValue setCounter(Long counter)
{
    this.counter = counter;
    return this;
}




// bwCounter

public BandwidthCounter getBwCounter()
{
	return bwCounter;
}


public PropertyValue setBwCounter(BandwidthCounter bwCounter)
{
    this.bwCounter = bwCounter;
    return this;
}




// idsList

public ObjectIdsList getIdsList()
{
	return idsList;
}


public PropertyValue setIdsList(ObjectIdsList idsList)
{
    this.idsList = idsList;
    return this;
}




// stringVal

public List<String> getStringValList()
{
	return stringVal;
}


public PropertyValue setStringValList(List<String> stringVal)
{
    this.stringVal = stringVal;
    return this;
}



/**
 * Null when no list exists; an out-of-range index on an existing list throws.
 */
public String getStringVal(int index)
{
	return stringVal == null ? null : stringVal.get(index);
}


public int getStringValCount()
{
	return stringVal == null ? 0 : stringVal.size();			
}



public PropertyValue addStringVal(String stringVal)
{
    if (this.stringVal == null)
	this.stringVal = new ArrayList<String>();

    this.stringVal.add(stringVal);
    return this;
}


// java serialization

public void readExternal(ObjectInput in) throws IOException
{
	// Merges into the current state, so reading into a reused object keeps any earlier optional
	// fields that the stream does not set.
	GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
}

public void writeExternal(ObjectOutput out) throws IOException
{
	GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
}

// message method

public Schema<PropertyValue> cachedSchema()
{
	return SCHEMA;
}

static final Schema<PropertyValue> SCHEMA = new PropertyValueSchema();

public static class PropertyValueSchema implements Schema<PropertyValue>
{
	final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

	public PropertyValueSchema()
	{
		
		fieldMap.put("valType", 1);	
		
		
		fieldMap.put("counter", 2);	
		
		
		fieldMap.put("bwCounter", 3);	
		
		
		fieldMap.put("idsList", 4);	
		
		
		fieldMap.put("stringVal", 5);	
		
	}
    
	public PropertyValue newMessage()
	{
		return new PropertyValue();
	}

	public Class<PropertyValue> typeClass()
	{
		return PropertyValue.class;
	}

	public String messageName()
	{
		return PropertyValue.class.getSimpleName();
	}

	public String messageFullName()
	{
		return PropertyValue.class.getName();
	}

    public <T> Schema<T> getReferenceSchema(Schema<T> argHolder)
    {
        return (Schema<T>)argHolder;
    }

    protected <T> void onMerge(T owner, Object propKey, Object oldValue, Object newValue) { }

	public boolean isInitialized(PropertyValue message)
	{
		// Only valType is checked; all other fields are optional.
		return message.valType != null;
	}

	public void mergeFrom(Input input, PropertyValue message) throws IOException
	{
		for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
		{
			switch(number)
			{
			    case 0:
			        return;
			    
			        case 1:
	                    // A number that PropertyValType.valueOf does not match, such as 31, yields
	                    // null, and a later writeTo of this message then throws.
	                    PropertyValType valType = PropertyValType.valueOf(input.readEnum());
	                    this.onMerge(message, number, message.valType, valType);
	                    message.valType = valType;
			            break;
			            
			        
			    
			        case 2:
	                    Long counter = input.readInt64();
	                    this.onMerge(message, number, message.counter, counter);
	                    message.counter = counter;
			            break;
			            
			        
			    
			        case 3:
			            // Merges into any existing bwCounter, so a second field-3 occurrence
			            // combines with the first rather than replacing it.
			            message.bwCounter = input.mergeObject(message.bwCounter, BandwidthCounter.getSchema());
			            break;
			            
			        
			    
			        case 4:
			            // Same merge behaviour as field 3, applied to the ID list.
			            message.idsList = input.mergeObject(message.idsList, ObjectIdsList.getSchema());
			            break;
			            
			        
			    
			        case 5:
			            if(message.stringVal == null)
				            message.stringVal = new ArrayList<String>();
			            // Each field-5 occurrence appends one string, so occurrences "a" then "b"
			            // produce the list [a, b].
			            message.stringVal.add(input.readString());
			            break;
			            
			        

	            default:
					input.handleUnknownField(number, this);
			}
		}
	}


	public void writeTo(Output output, PropertyValue message) throws IOException
	{
        // Checked before anything is written, so a missing type produces no partial output.
        if(message.valType == null)
            throw new UninitializedMessageException(message);
    
        		// false marks a non-repeated field; the enum goes out as its number.
        		output.writeEnum(1, message.valType.number, false);
    
        
        if(message.counter != null)
            output.writeInt64(2, message.counter, false);            
        
        
        if(message.bwCounter != null)
            output.writeObject(3, message.bwCounter, BandwidthCounter.getSchema(), false);
            
        
        if(message.idsList != null)
            output.writeObject(4, message.idsList, ObjectIdsList.getSchema(), false);
            
        
        if(message.stringVal != null)
        {
            for(String stringVal : message.stringVal)
            {
                // Null strings are dropped, so a list [a, null, b] reads back as [a, b].
                if(stringVal != null)
        		    output.writeString(5, stringVal, true);
            }
        }
    
	}

	public String getFieldName(int number)
	{
		switch(number)
		{
			case 1: return "valType";
            case 2: return "counter";
            case 3: return "bwCounter";
            case 4: return "idsList";
            case 5: return "stringVal";
            default: return null;
		}
	}

	public int getFieldNumber(String name)
	{
		final Integer number = fieldMap.get(name);
		// Names not in fieldMap give 0, which mergeFrom treats as the end of a message.
		return number == null ? 0 : number.intValue();
	}
	
}


}
