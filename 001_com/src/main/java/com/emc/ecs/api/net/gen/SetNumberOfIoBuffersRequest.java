/*
 * Carries a request that pairs a TgtKey with an Integer buffer count, serialized by protostuff
 * through its nested schema. writeTo emits the key as field 1 and the count as field 2. mergeFrom
 * reads field numbers until it gets 0 and sets each value back onto the message. The
 * Externalizable methods send Java serialization through the same schema via GraphIOUtil. Both
 * fields are required: isInitialized needs both to be non-null, and writeTo throws
 * UninitializedMessageException when either is missing.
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

public class SetNumberOfIoBuffersRequest implements Request, Externalizable, Message<SetNumberOfIoBuffersRequest>
{

//getters

public static Schema<SetNumberOfIoBuffersRequest> getSchema()
{
    return SCHEMA;
}

public static SetNumberOfIoBuffersRequest getDefaultInstance()
{
    return DEFAULT_INSTANCE;
}

/**
 * Shared empty instance from getDefaultInstance; both its fields are null, so writeTo throws on
 * it.
 */
static final SetNumberOfIoBuffersRequest DEFAULT_INSTANCE =
    new SetNumberOfIoBuffersRequest();

TgtKey tgtKey;
Integer numOfIoBuffers;

/**
 * Public no-arg constructor required by Externalizable; it leaves both fields null until
 * readExternal or the setters fill them.
 */
public SetNumberOfIoBuffersRequest()
{
    
}

public SetNumberOfIoBuffersRequest(TgtKey tgtKey, Integer numOfIoBuffers)
{
    this.tgtKey = tgtKey;
    this.numOfIoBuffers = numOfIoBuffers;
}

// getters and setters

// tgtKey

public TgtKey getTgtKey()
{
    return tgtKey;
}


public SetNumberOfIoBuffersRequest setTgtKey(TgtKey tgtKey)
{
    this.tgtKey = tgtKey;
    return this;
}

// numOfIoBuffers

public Integer getNumOfIoBuffers()
{
    return numOfIoBuffers;
}


public SetNumberOfIoBuffersRequest setNumOfIoBuffers(Integer numOfIoBuffers)
{
    this.numOfIoBuffers = numOfIoBuffers;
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

public Schema<SetNumberOfIoBuffersRequest> cachedSchema()
{
    return SCHEMA;
}

static final Schema<SetNumberOfIoBuffersRequest> SCHEMA = new SetNumberOfIoBuffersRequestSchema();

public static class SetNumberOfIoBuffersRequestSchema implements Schema<SetNumberOfIoBuffersRequest>
{

// schema methods

public SetNumberOfIoBuffersRequest newMessage()
{
    return new SetNumberOfIoBuffersRequest();
}

public Class<SetNumberOfIoBuffersRequest> typeClass()
{
    return SetNumberOfIoBuffersRequest.class;
}

public String messageName()
{
    return SetNumberOfIoBuffersRequest.class.getSimpleName();
}

public String messageFullName()
{
    return SetNumberOfIoBuffersRequest.class.getName();
}

public <T> Schema<T> getReferenceSchema(Schema<T> schema)
{
    return schema;
}

public boolean isInitialized(SetNumberOfIoBuffersRequest message)
{
    return message.tgtKey != null
        && message.numOfIoBuffers != null;
}

public void mergeFrom(Input input, SetNumberOfIoBuffersRequest message) throws IOException
{
    // Field number 0 signals the end of the message; any other number is handled and the next one
    // is read.
    for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
    {
        switch(number)
        {
            case 0:
                return;
            case 1:
            	// mergeObject receives the existing key, so an already-set key is merged with the
            	// incoming one.
            	message.tgtKey = input.mergeObject(message.tgtKey, TgtKey.getSchema());
                break;

            case 2:
            	Integer numOfIoBuffers = input.readInt32();
                // Called before the assignment so that an override can compare the old count with
                // the new one; the tgtKey path skips this hook.
                onMerge(message, number, message.numOfIoBuffers, numOfIoBuffers);
	            message.numOfIoBuffers = numOfIoBuffers;
                break;
            default:
                input.handleUnknownField(number, this);
        }   
    }
}

protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue)
{
    // NOP - by default
}


public void writeTo(Output output, SetNumberOfIoBuffersRequest message) throws IOException
{
    // The key is checked and written before the count is checked, so with a null count, field 1
    // may already be in the output when the exception is thrown.
    if(message.tgtKey == null)
        throw new UninitializedMessageException(message);
    output.writeObject(1, message.tgtKey, TgtKey.getSchema(), false);


    if(message.numOfIoBuffers == null)
        throw new UninitializedMessageException(message);
    // Unboxes the count, which is safe here because the null case threw just above; false marks
    // the field as not repeated.
    output.writeInt32(2, message.numOfIoBuffers, false);
}

public String getFieldName(int number)
{
    switch(number)
    {
        case 1: return "tgtKey";
        case 2: return "numOfIoBuffers";
        default: return null;
    }
}

public int getFieldNumber(String name)
{
    final Integer number = fieldMap.get(name);
    // A name outside fieldMap yields 0, the same value mergeFrom treats as end of message.
    return number == null ? 0 : number.intValue();
}

final static HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
static
{
    fieldMap.put("tgtKey", 1);
    fieldMap.put("numOfIoBuffers", 2);
}

}

}
