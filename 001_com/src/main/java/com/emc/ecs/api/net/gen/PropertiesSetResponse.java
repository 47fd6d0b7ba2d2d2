/*
 * Holds a query result as a table: a list of column identifiers (Property enum values) and a list
 * of Row messages, serialized through a protostuff schema. Both lists start null and are created
 * lazily by the add methods or by mergeFrom, so the count and index getters treat null as empty.
 * The nested schema maps field 1 to columns and field 2 to rows. writeTo emits each non-null
 * element as a repeated entry, and mergeFrom appends one element per occurrence, so decoding into
 * an object that already has rows adds to them rather than replacing them. Java serialization runs
 * the same schema in protostuff's graph format.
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
 * <p>Response encapsulating a tabular property query result set.</p>
 */
public class PropertiesSetResponse implements Externalizable, Message<PropertiesSetResponse>
{

public static Schema<PropertiesSetResponse> getSchema()
{
	return SCHEMA;
}

public static PropertiesSetResponse getDefaultInstance()
{
	return DEFAULT_INSTANCE;
}

/**
 * Shared instance returned by getDefaultInstance; the add and set methods change it in place, so
 * modifying it affects every caller.
 */
static final PropertiesSetResponse DEFAULT_INSTANCE = new PropertiesSetResponse();

    
    
   
   /**
    * Column identifiers in order, written as enum numbers under field 1; null until the first add
    * or decode.
    */
   List<Property> columns;
    
   List<Row> rows;
    

public PropertiesSetResponse()
{
	
}

// columns

public List<Property> getColumnsList()
{
	return columns;
}


public PropertiesSetResponse setColumnsList(List<Property> columns)
{
    this.columns = columns;
    return this;
}



/**
 * Returns null when no list exists, but an index outside an existing list throws from List.get.
 */
public Property getColumns(int index)
{
	return columns == null ? null : columns.get(index);
}


public int getColumnsCount()
{
	return columns == null ? 0 : columns.size();			
}



/**
 * Creates the ArrayList on first call; null elements are accepted here but dropped by writeTo.
 */
public PropertiesSetResponse addColumns(Property columns)
{
    if (this.columns == null)
	this.columns = new ArrayList<Property>();

    this.columns.add(columns);
    return this;
}


// rows

public List<Row> getRowsList()
{
	return rows;
}


public PropertiesSetResponse setRowsList(List<Row> rows)
{
    this.rows = rows;
    return this;
}



public Row getRows(int index)
{
	return rows == null ? null : rows.get(index);
}


public int getRowsCount()
{
	return rows == null ? 0 : rows.size();			
}



public PropertiesSetResponse addRows(Row rows)
{
    if (this.rows == null)
	this.rows = new ArrayList<Row>();

    this.rows.add(rows);
    return this;
}


// java serialization

public void readExternal(ObjectInput in) throws IOException
{
	// Merges into the current state rather than resetting it, so existing columns and rows are
	// kept and extended.
	GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
}

public void writeExternal(ObjectOutput out) throws IOException
{
	GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
}

// message method

public Schema<PropertiesSetResponse> cachedSchema()
{
	return SCHEMA;
}

static final Schema<PropertiesSetResponse> SCHEMA = new PropertiesSetResponseSchema();

public static class PropertiesSetResponseSchema implements Schema<PropertiesSetResponse>
{
	final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

	public PropertiesSetResponseSchema()
	{
		
		fieldMap.put("columns", 1);	
		
		
		fieldMap.put("rows", 2);	
		
	}
    
	public PropertiesSetResponse newMessage()
	{
		return new PropertiesSetResponse();
	}

	public Class<PropertiesSetResponse> typeClass()
	{
		return PropertiesSetResponse.class;
	}

	public String messageName()
	{
		return PropertiesSetResponse.class.getSimpleName();
	}

	public String messageFullName()
	{
		return PropertiesSetResponse.class.getName();
	}

    public <T> Schema<T> getReferenceSchema(Schema<T> argHolder)
    {
        return (Schema<T>)argHolder;
    }

    protected <T> void onMerge(T owner, Object propKey, Object oldValue, Object newValue) { }

	public boolean isInitialized(PropertiesSetResponse message)
	{
		return true;
	}

	public void mergeFrom(Input input, PropertiesSetResponse message) throws IOException
	{
		// Each pass reads one field tag, and 0 marks the end of the message. Repeated fields
		// arrive one element per tag, so three column tags append three entries.
		for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
		{
			switch(number)
			{
			    case 0:
			        return;
			    
			        case 1:
			            if(message.columns == null)
				            message.columns = new ArrayList<Property>();
			            message.columns.add(Property.valueOf(input.readEnum()));
			            break;
			            
			        
			    
			        case 2:
			            if(message.rows == null)
				            message.rows = new ArrayList<Row>();
			            // Passing null makes protostuff build a new Row for each occurrence
			            // instead of merging into an earlier one.
			            message.rows.add(input.mergeObject(null, Row.getSchema()));
			            break;
			            
			        
			    
			    default:
					// Unknown field numbers are skipped, so messages carrying extra fields still
					// decode.
					input.handleUnknownField(number, this);
			}
		}
	}


	public void writeTo(Output output, PropertiesSetResponse message) throws IOException
	{
		
        		
        if(message.columns != null)
        {
            for(Property columns : message.columns)
            {
                // Null elements are silently skipped, so a list containing nulls reads back
                // shorter.
                if(columns != null)
        		    output.writeEnum(1, columns.number, true);
            }
        }
    
        		
        if(message.rows != null)
        {
            for(Row rows : message.rows)
            {
                if(rows != null)
        		    output.writeObject(2, rows, Row.getSchema(), true);
            }
        }
    
	}

	public String getFieldName(int number)
	{
		switch(number)
		{
			case 1: return "columns";
            case 2: return "rows";
            default: return null;
		}
	}

	public int getFieldNumber(String name)
	{
		final Integer number = fieldMap.get(name);
		// Unknown names map to 0, the same value mergeFrom treats as the end of a message.
		return number == null ? 0 : number.intValue();
	}
	
}


}
