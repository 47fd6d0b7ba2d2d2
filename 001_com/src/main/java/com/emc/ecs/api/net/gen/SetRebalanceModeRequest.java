/*
 * Carries a request pairing an SPKey with a Boolean switch, serialized by protostuff through its
 * nested schema. writeTo emits the key as field 1 and the flag as field 2. mergeFrom reads field
 * numbers until it gets 0 and stores each value on the message. The Externalizable methods send
 * Java serialization through the same schema via GraphIOUtil. Both fields are required, so a
 * request with a null flag is neither initialized nor writable.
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

public class SetRebalanceModeRequest implements Request, Externalizable, Message<SetRebalanceModeRequest>
{

//getters

public static Schema<SetRebalanceModeRequest> getSchema()
{
    return SCHEMA;
}

public static SetRebalanceModeRequest getDefaultInstance()
{
    return DEFAULT_INSTANCE;
}

static final SetRebalanceModeRequest DEFAULT_INSTANCE =
    new SetRebalanceModeRequest();

SPKey spKey;
/**
 * Boxed so that null can mean unset; isInitialized and writeTo both treat a null flag as missing
 * rather than as false.
 */
Boolean bEnable;

/**
 * Public no-arg constructor required by Externalizable, leaving both fields null for readExternal
 * to fill.
 */
public SetRebalanceModeRequest()
{
    
}

public SetRebalanceModeRequest(SPKey spKey, Boolean bEnable)
{
    this.spKey = spKey;
    this.bEnable = bEnable;
}

// getters and setters

// spKey

public SPKey getSpKey()
{
    return spKey;
}


public SetRebalanceModeRequest setSpKey(SPKey spKey)
{
    this.spKey = spKey;
    return this;
}

// bEnable

public Boolean getBEnable()
{
    return bEnable;
}


public SetRebalanceModeRequest setBEnable(Boolean bEnable)
{
    this.bEnable = bEnable;
    return this;
}

// java serialization

public void readExternal(ObjectInput in) throws IOException
{
    // Merges one length-delimited message into this instance; fields absent from the stream keep
    // their current values.
    GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
}

public void writeExternal(ObjectOutput out) throws IOException
{
    GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
}

// message method

public Schema<SetRebalanceModeRequest> cachedSchema()
{
    return SCHEMA;
}

static final Schema<SetRebalanceModeRequest> SCHEMA = new SetRebalanceModeRequestSchema();

public static class SetRebalanceModeRequestSchema implements Schema<SetRebalanceModeRequest>
{

// schema methods

public SetRebalanceModeRequest newMessage()
{
    return new SetRebalanceModeRequest();
}

public Class<SetRebalanceModeRequest> typeClass()
{
    return SetRebalanceModeRequest.class;
}

public String messageName()
{
    return SetRebalanceModeRequest.class.getSimpleName();
}

public String messageFullName()
{
    return SetRebalanceModeRequest.class.getName();
}

public <T> Schema<T> getReferenceSchema(Schema<T> schema)
{
    return schema;
}

public boolean isInitialized(SetRebalanceModeRequest message)
{
    return message.spKey != null
        && message.bEnable != null;
}

public void mergeFrom(Input input, SetRebalanceModeRequest message) throws IOException
{
    // Field number 0 ends the message and returns; any other number is dispatched and the next
    // number is read.
    for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
    {
        switch(number)
        {
            case 0:
                return;
            case 1:
            	// mergeObject is given the current key, so an existing SPKey is merged with the
            	// incoming one.
            	message.spKey = input.mergeObject(message.spKey, SPKey.getSchema());
                break;

            case 2:
            	Boolean bEnable = input.readBool();
                // The hook fires before assignment so an override sees the old and new flag; spKey
                // changes do not reach it.
                onMerge(message, number, message.bEnable, bEnable);
	            message.bEnable = bEnable;
                break;
            default:
                input.handleUnknownField(number, this);
        }   
    }
}

/**
 * Empty by default; a schema subclass can override it to observe merged values.
 */
protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue)
{
    // NOP - by default
}


public void writeTo(Output output, SetRebalanceModeRequest message) throws IOException
{
    // The key is written before the flag is checked, so a null flag can throw after field 1 is
    // already in the output.
    if(message.spKey == null)
        throw new UninitializedMessageException(message);
    output.writeObject(1, message.spKey, SPKey.getSchema(), false);


    if(message.bEnable == null)
        throw new UninitializedMessageException(message);
    // Unboxing is safe here because the null case threw just above; false marks the field as not
    // repeated.
    output.writeBool(2, message.bEnable, false);
}

public String getFieldName(int number)
{
    switch(number)
    {
        case 1: return "spKey";
        case 2: return "bEnable";
        default: return null;
    }
}

public int getFieldNumber(String name)
{
    final Integer number = fieldMap.get(name);
    // Returns 0 for unknown names, which is also the end-of-message number in mergeFrom.
    return number == null ? 0 : number.intValue();
}

final static HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
static
{
    fieldMap.put("spKey", 1);
    fieldMap.put("bEnable", 2);
}

}

}
