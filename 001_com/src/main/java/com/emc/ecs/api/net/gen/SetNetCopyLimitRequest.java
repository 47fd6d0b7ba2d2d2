/*
 * Carries a request made of an FDKey plus up to three optional Integer limits, and serializes it
 * with protostuff through the nested schema class. writeTo emits the key as field 1 and each
 * non-null limit as fields 2 to 4. mergeFrom reads field numbers until it gets 0 and assigns each
 * value back onto the message. readExternal and writeExternal send Java serialization through the
 * same schema via GraphIOUtil. Only the key is required: isInitialized and writeTo both reject a
 * null fdKey.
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

public class SetNetCopyLimitRequest implements Request, Externalizable, Message<SetNetCopyLimitRequest>
{

//getters

public static Schema<SetNetCopyLimitRequest> getSchema()
{
    return SCHEMA;
}

public static SetNetCopyLimitRequest getDefaultInstance()
{
    return DEFAULT_INSTANCE;
}

/**
 * Shared empty instance returned by getDefaultInstance; its fdKey is null, so it fails
 * isInitialized and writeTo throws on it.
 */
static final SetNetCopyLimitRequest DEFAULT_INSTANCE =
    new SetNetCopyLimitRequest();

/**
 * Field 1 and the only required field; the three limits below stay null whenever the input leaves
 * them out.
 */
FDKey fdKey;
Integer rebuildLimitInKbps;
Integer rebalanceLimitInKbps;
Integer overallLimitInKbps;

/**
 * Externalizable needs a public no-arg constructor, which Java deserialization calls before
 * readExternal fills the fields.
 */
public SetNetCopyLimitRequest()
{
    
}

public SetNetCopyLimitRequest(FDKey fdKey)
{
    this.fdKey = fdKey;
}

// getters and setters

// fdKey

public FDKey getFdKey()
{
    return fdKey;
}


public SetNetCopyLimitRequest setFdKey(FDKey fdKey)
{
    this.fdKey = fdKey;
    return this;
}

// rebuildLimitInKbps

public Integer getRebuildLimitInKbps()
{
    return rebuildLimitInKbps;
}


public SetNetCopyLimitRequest setRebuildLimitInKbps(Integer rebuildLimitInKbps)
{
    this.rebuildLimitInKbps = rebuildLimitInKbps;
    return this;
}

// rebalanceLimitInKbps

public Integer getRebalanceLimitInKbps()
{
    return rebalanceLimitInKbps;
}


public SetNetCopyLimitRequest setRebalanceLimitInKbps(Integer rebalanceLimitInKbps)
{
    this.rebalanceLimitInKbps = rebalanceLimitInKbps;
    return this;
}

// overallLimitInKbps

public Integer getOverallLimitInKbps()
{
    return overallLimitInKbps;
}


public SetNetCopyLimitRequest setOverallLimitInKbps(Integer overallLimitInKbps)
{
    this.overallLimitInKbps = overallLimitInKbps;
    return this;
}

// java serialization

public void readExternal(ObjectInput in) throws IOException
{
    // Reads one length-delimited message and merges it into this instance, so any field absent
    // from the stream keeps its current value.
    GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
}

public void writeExternal(ObjectOutput out) throws IOException
{
    GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
}

// message method

public Schema<SetNetCopyLimitRequest> cachedSchema()
{
    return SCHEMA;
}

static final Schema<SetNetCopyLimitRequest> SCHEMA = new SetNetCopyLimitRequestSchema();

public static class SetNetCopyLimitRequestSchema implements Schema<SetNetCopyLimitRequest>
{

// schema methods

public SetNetCopyLimitRequest newMessage()
{
    return new SetNetCopyLimitRequest();
}

public Class<SetNetCopyLimitRequest> typeClass()
{
    return SetNetCopyLimitRequest.class;
}

public String messageName()
{
    return SetNetCopyLimitRequest.class.getSimpleName();
}

public String messageFullName()
{
    return SetNetCopyLimitRequest.class.getName();
}

public <T> Schema<T> getReferenceSchema(Schema<T> schema)
{
    return schema;
}

public boolean isInitialized(SetNetCopyLimitRequest message)
{
    // Only the key is checked, so a message whose three limits are all null still counts as
    // initialized.
    return message.fdKey != null;
}

public void mergeFrom(Input input, SetNetCopyLimitRequest message) throws IOException
{
    // The input returns field number 0 at the end of the message, and case 0 uses that to leave
    // the loop; a field number seen twice simply overwrites the earlier value.
    for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
    {
        switch(number)
        {
            case 0:
                return;
            case 1:
            	// mergeObject is given the current key, so a key already set is merged with the
            	// incoming one rather than ignored.
            	message.fdKey = input.mergeObject(message.fdKey, FDKey.getSchema());
                break;

            case 2:
            	Integer rebuildLimitInKbps = input.readInt32();
                // The hook runs before the assignment, so an override sees both the old and the
                // new value, keyed by the Integer field number.
                onMerge(message, number, message.rebuildLimitInKbps, rebuildLimitInKbps);
	            message.rebuildLimitInKbps = rebuildLimitInKbps;
                break;
            case 3:
            	Integer rebalanceLimitInKbps = input.readInt32();
                onMerge(message, number, message.rebalanceLimitInKbps, rebalanceLimitInKbps);
	            message.rebalanceLimitInKbps = rebalanceLimitInKbps;
                break;
            case 4:
            	Integer overallLimitInKbps = input.readInt32();
                onMerge(message, number, message.overallLimitInKbps, overallLimitInKbps);
	            message.overallLimitInKbps = overallLimitInKbps;
                break;
            default:
                // Unknown numbers go to the input's handler, and the loop then reads the next
                // field.
                input.handleUnknownField(number, this);
        }   
    }
}

/**
 * Empty hook that a schema subclass can override; it fires only for the three limits, because
 * fdKey is merged without calling it.
 */
protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue)
{
    // NOP - by default
}


public void writeTo(Output output, SetNetCopyLimitRequest message) throws IOException
{
    if(message.fdKey == null)
        throw new UninitializedMessageException(message);
    output.writeObject(1, message.fdKey, FDKey.getSchema(), false);


    // Null limits are left out: a request with only overallLimitInKbps = 1000 writes fields 1 and
    // 4, and a reader leaves fields 2 and 3 null. The false argument marks each field as not
    // repeated.
    if(message.rebuildLimitInKbps != null)
        output.writeInt32(2, message.rebuildLimitInKbps, false);
    if(message.rebalanceLimitInKbps != null)
        output.writeInt32(3, message.rebalanceLimitInKbps, false);
    if(message.overallLimitInKbps != null)
        output.writeInt32(4, message.overallLimitInKbps, false);
}

public String getFieldName(int number)
{
    switch(number)
    {
        case 1: return "fdKey";
        case 2: return "rebuildLimitInKbps";
        case 3: return "rebalanceLimitInKbps";
        case 4: return "overallLimitInKbps";
        default: return null;
    }
}

public int getFieldNumber(String name)
{
    final Integer number = fieldMap.get(name);
    // An unknown name maps to 0, which is the same number mergeFrom treats as end of message.
    return number == null ? 0 : number.intValue();
}

/**
 * Must hold the same name/number pairs as getFieldName, which does the reverse lookup.
 */
final static HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
static
{
    fieldMap.put("fdKey", 1);
    fieldMap.put("rebuildLimitInKbps", 2);
    fieldMap.put("rebalanceLimitInKbps", 3);
    fieldMap.put("overallLimitInKbps", 4);
}

}

}
