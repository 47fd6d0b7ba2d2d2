/*
 * Carries a request that holds an old and a new password as ByteString values, serialized by
 * protostuff through its nested schema. writeTo emits oldPassword as field 1 and newPassword as
 * field 2. mergeFrom reads field numbers until it gets 0, reads each value as bytes and stores it.
 * readExternal and writeExternal send Java serialization through the same schema via GraphIOUtil.
 * Both fields are required by isInitialized and writeTo.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.ByteString;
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

public class SetPasswordRequest implements Request, Externalizable, Message<SetPasswordRequest>
{

//getters

public static Schema<SetPasswordRequest> getSchema()
{
    return SCHEMA;
}

public static SetPasswordRequest getDefaultInstance()
{
    return DEFAULT_INSTANCE;
}

/**
 * Shared empty instance from getDefaultInstance; with both fields null, it fails isInitialized and
 * cannot be written.
 */
static final SetPasswordRequest DEFAULT_INSTANCE =
    new SetPasswordRequest();

ByteString oldPassword;
ByteString newPassword;

/**
 * Public no-arg constructor needed by Externalizable; readExternal fills the fields afterwards.
 */
public SetPasswordRequest()
{
    
}

public SetPasswordRequest(ByteString oldPassword, ByteString newPassword)
{
    this.oldPassword = oldPassword;
    this.newPassword = newPassword;
}

// getters and setters

// oldPassword

public ByteString getOldPassword()
{
    return oldPassword;
}


public SetPasswordRequest setOldPassword(ByteString oldPassword)
{
    this.oldPassword = oldPassword;
    return this;
}

// newPassword

public ByteString getNewPassword()
{
    return newPassword;
}


public SetPasswordRequest setNewPassword(ByteString newPassword)
{
    this.newPassword = newPassword;
    return this;
}

// java serialization

public void readExternal(ObjectInput in) throws IOException
{
    // Merges one length-delimited message into this instance, so a field missing from the stream
    // keeps its prior value.
    GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
}

public void writeExternal(ObjectOutput out) throws IOException
{
    GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
}

// message method

public Schema<SetPasswordRequest> cachedSchema()
{
    return SCHEMA;
}

static final Schema<SetPasswordRequest> SCHEMA = new SetPasswordRequestSchema();

public static class SetPasswordRequestSchema implements Schema<SetPasswordRequest>
{

// schema methods

public SetPasswordRequest newMessage()
{
    return new SetPasswordRequest();
}

public Class<SetPasswordRequest> typeClass()
{
    return SetPasswordRequest.class;
}

public String messageName()
{
    return SetPasswordRequest.class.getSimpleName();
}

public String messageFullName()
{
    return SetPasswordRequest.class.getName();
}

public <T> Schema<T> getReferenceSchema(Schema<T> schema)
{
    return schema;
}

public boolean isInitialized(SetPasswordRequest message)
{
    // True only when both byte strings are set; the length or content of each is not checked.
    return message.oldPassword != null
        && message.newPassword != null;
}

public void mergeFrom(Input input, SetPasswordRequest message) throws IOException
{
    // Field number 0 marks the end of input and returns; a repeated number replaces the earlier
    // bytes rather than appending to them.
    for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
    {
        switch(number)
        {
            case 0:
                return;
            case 1:
            	ByteString oldPassword = input.readBytes();
                // The hook runs before the field is overwritten, so an override can still see the
                // previous ByteString.
                onMerge(message, number, message.oldPassword, oldPassword);
	            message.oldPassword = oldPassword;
                break;
            case 2:
            	ByteString newPassword = input.readBytes();
                onMerge(message, number, message.newPassword, newPassword);
	            message.newPassword = newPassword;
                break;
            default:
                // Numbers other than 1 and 2 go to the input's unknown-field handling, and the
                // loop continues.
                input.handleUnknownField(number, this);
        }   
    }
}

protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue)
{
    // NOP - by default
}


public void writeTo(Output output, SetPasswordRequest message) throws IOException
{
    // oldPassword is checked and written first, so when only newPassword is null, field 1 is
    // already in the output before the exception.
    if(message.oldPassword == null)
        throw new UninitializedMessageException(message);
    output.writeBytes(1, message.oldPassword, false);


    if(message.newPassword == null)
        throw new UninitializedMessageException(message);
    // false marks the field as not repeated.
    output.writeBytes(2, message.newPassword, false);
}

public String getFieldName(int number)
{
    switch(number)
    {
        case 1: return "oldPassword";
        case 2: return "newPassword";
        default: return null;
    }
}

public int getFieldNumber(String name)
{
    final Integer number = fieldMap.get(name);
    // Unmapped names return 0, the number mergeFrom uses for end of message.
    return number == null ? 0 : number.intValue();
}

final static HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
static
{
    fieldMap.put("oldPassword", 1);
    fieldMap.put("newPassword", 2);
}

}

}
