/*
 * Holds one required 32-bit integer, lunNum, and converts it to and from protostuff wire form as
 * field number 1. The nested schema class does the work: mergeFrom reads tagged fields until the
 * input reports field 0, and writeTo refuses to emit a message whose lunNum is null. isInitialized
 * reports that same requirement. Java serialization goes through readExternal and writeExternal,
 * which hand the shared static SCHEMA to GraphIOUtil, so both paths use one delimited encoding.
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
import java.util.HashMap;

public class MapVolToScsiInitiatorResponse implements Response, Externalizable, Message<MapVolToScsiInitiatorResponse>
{

public static Schema<MapVolToScsiInitiatorResponse> getSchema()
{
    return SCHEMA;
}

public static MapVolToScsiInitiatorResponse getDefaultInstance()
{
    return DEFAULT_INSTANCE;
}

/**
 * Shared empty instance returned by getDefaultInstance; its lunNum is null, so writeTo would
 * reject it.
 */
static final MapVolToScsiInitiatorResponse DEFAULT_INSTANCE = new MapVolToScsiInitiatorResponse();


    /**
     * Field number 1; null means unset, which isInitialized and writeTo both treat as missing
     * required data.
     */
    Integer lunNum;
    


public MapVolToScsiInitiatorResponse()
{
    
}

public MapVolToScsiInitiatorResponse(
    Integer lunNum
)
{
    this.lunNum = lunNum;
    
}

// getters and setters

// lunNum

public Integer getLunNum()
{
    return this.lunNum;
}


public MapVolToScsiInitiatorResponse setLunNum(Integer lunNum)
{
    this.lunNum = lunNum;
    return this;
}


// java serialization

public void readExternal(ObjectInput in) throws IOException
{
    // Merges rather than replaces: if the stream has no field 1, lunNum keeps its current value.
    GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
}

public void writeExternal(ObjectOutput out) throws IOException
{
    GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
}

// message method

public Schema<MapVolToScsiInitiatorResponse> cachedSchema()
{
    return SCHEMA;
}

/**
 * One schema instance serves every message of this type and holds the name-to-number map built in
 * its initializer.
 */
static final Schema<MapVolToScsiInitiatorResponse> SCHEMA = new MapVolToScsiInitiatorResponseSchema();

public static class MapVolToScsiInitiatorResponseSchema implements Schema<MapVolToScsiInitiatorResponse>
{

    public MapVolToScsiInitiatorResponseSchema()
    {
    }

    public MapVolToScsiInitiatorResponse newMessage()
    {
        return new MapVolToScsiInitiatorResponse();
    }

    public Class<MapVolToScsiInitiatorResponse> typeClass()
    {
        return MapVolToScsiInitiatorResponse.class;
    }

    public String messageName()
    {
        return MapVolToScsiInitiatorResponse.class.getSimpleName();
    }

    public String messageFullName()
    {
        return MapVolToScsiInitiatorResponse.class.getName();
    }

    public <T> Schema<T> getReferenceSchema(Schema<T> schema)
    {
        return schema;
    }

    // hook for subclasses, called before a scalar field is overwritten
    protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue)
    {
    }

    public boolean isInitialized(MapVolToScsiInitiatorResponse message)
    {
        return
            message.lunNum != null
        ;
    }

    public void mergeFrom(Input input, MapVolToScsiInitiatorResponse message) throws IOException
    {
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                // readFieldNumber returns 0 at the end of the message, which ends the loop; any
                // other unlisted number goes to handleUnknownField.
                case 0:
                    return;
                case 1:
                {
                    final Integer lunNum = input.readInt32();
                    // The hook sees the old and new value before assignment; the base hook does
                    // nothing, so if field 1 appears twice the last value read wins.
                    onMerge(message, number, message.lunNum, lunNum);
                    message.lunNum = lunNum;
                    break;
                }
                default:
                    input.handleUnknownField(number, this);
            }   
        }
    }


    public void writeTo(Output output, MapVolToScsiInitiatorResponse message) throws IOException
    {
        if(message.lunNum == null)
            throw new UninitializedMessageException(message);
        // The false argument marks this as a single, non-repeated field.
        output.writeInt32(1, message.lunNum, false);
    }

    public String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "lunNum";
            default: return null;
        }
    }

    public int getFieldNumber(String name)
    {
        final Integer number = fieldMap.get(name);
        // Unknown names map to 0, the number that also means end of input in mergeFrom; e.g.
        // "lunNum" gives 1 and "lun" gives 0.
        return number == null ? 0 : number.intValue();
    }

    final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
    {
        fieldMap.put("lunNum", 1);
    }
}

}
