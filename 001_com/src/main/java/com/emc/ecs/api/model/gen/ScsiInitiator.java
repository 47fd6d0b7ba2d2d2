/*
 * Holds an initiator record made of four nullable wrapper fields (id, name, iqn, systemId) and
 * converts it to and from the protostuff wire format. One static ScsiInitiatorSchema in SCHEMA
 * does all encoding and decoding. mergeFrom walks the tags in the input and assigns the matching
 * fields. writeTo emits id first and then each optional field that is set. Java serialization goes
 * through readExternal and writeExternal, which hand the same schema to GraphIOUtil with a length
 * prefix, so both paths produce the same field layout.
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

@SuppressWarnings("unused")
public  class ScsiInitiator extends AbstractHandled implements Handled, Externalizable ,Message<ScsiInitiator>
{

public static Schema<ScsiInitiator> getSchema()
{
    return SCHEMA;
}

public static ScsiInitiator getDefaultInstance()
{
    return DEFAULT_INSTANCE;
}

/**
 * Built during class initialization before SCHEMA is assigned; this works because the no-arg
 * constructor reads no static state.
 */
static final ScsiInitiator DEFAULT_INSTANCE = new ScsiInitiator();

Long id;

String name;
    
String iqn;
    
Long systemId;
    

/**
 * Externalizable needs a public no-arg constructor to create the instance that readExternal then
 * fills, and newMessage uses it too; every field starts null.
 */
public ScsiInitiator()
{
    
}

public ScsiInitiator(
Long id    )
{
    this.id = id;
    
}

 @Override  public Long getId()
{
    return id;
}

 /**
  * Returns this so setters chain, e.g. new ScsiInitiator().setId(5L).setName("a").
  */
 @Override public ScsiInitiator setId(Long id)
{
    this.id = id;
    return this;
}
public String getName()
{
    return name;
}

public ScsiInitiator setName(String name)
{
    this.name = name;
    return this;
}
public String getIqn()
{
    return iqn;
}

public ScsiInitiator setIqn(String iqn)
{
    this.iqn = iqn;
    return this;
}
public Long getSystemId()
{
    return systemId;
}

public ScsiInitiator setSystemId(Long systemId)
{
    this.systemId = systemId;
    return this;
}
    // java serialization

 @Override
public void readExternal(ObjectInput in) throws IOException
{
    // Merges into this object rather than replacing it, so a field absent from the stream keeps
    // its current value; it reads the length-prefixed form written by writeExternal.
    GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
}

 @Override
public void writeExternal(ObjectOutput out) throws IOException
{
    GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
}

// message method

 @Override
public Schema<ScsiInitiator> cachedSchema()
{
    return SCHEMA;
}

/**
 * Shared by every instance; its only state is fieldMap, which is filled once in the constructor
 * and only read afterward.
 */
static final Schema<ScsiInitiator> SCHEMA = new ScsiInitiatorSchema();

public static class ScsiInitiatorSchema implements Schema<ScsiInitiator>
{

   /**
    * Name-to-tag lookup for getFieldNumber; it must agree with getFieldName, mergeFrom and
    * writeTo, and tags must stay fixed because the encoded bytes carry tags, not names.
    */
   final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

     public ScsiInitiatorSchema()
    {
        fieldMap.put("id", 1);
        fieldMap.put("name", 2);
        fieldMap.put("iqn", 10);
        fieldMap.put("systemId", 20);
    }

     @Override
    public ScsiInitiator newMessage()
    {
        return new ScsiInitiator();
    }

     @Override
    public Class<ScsiInitiator> typeClass()
    {
        return ScsiInitiator.class;
    }

     @Override
    public String messageName()
    {
        return ScsiInitiator.class.getSimpleName();
    }

     @Override
    public String messageFullName()
    {
        return ScsiInitiator.class.getName();
    }

    public <T> Schema<T> getReferenceSchema(Schema<T> schema)
    {
        return schema;
    }

    /**
     * Empty hook that mergeFrom calls before each assignment, passing the tag as key plus the old
     * and new values; a subclass can override it to observe changes.
     */
    protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue)
    {
        
    }
    

     @Override
    public boolean isInitialized(ScsiInitiator message)
    {
        // Only id is required, the same rule writeTo enforces by throwing.
        return  message.id != null    ;
    }

     @Override
    @SuppressWarnings("unchecked")
    public void mergeFrom(Input input, ScsiInitiator message) throws IOException
    {
        // readFieldNumber returns 0 at the end of the message, which exits through case 0. A tag
        // seen twice is simply assigned again, so the last value wins: name "a" then name "b"
        // leaves "b".
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;
                case 1:
                    // The uint64 value is boxed into Long; its 64 bits round-trip unchanged, so a
                    // negative id written by writeTo reads back as the same negative value.
                    Long id = input.readUInt64();
                    onMerge(message, number, message.id, id);
                    message.id = id;
                    break;
case 2:
                    String name = input.readString();
                    onMerge(message, number, message.name, name);
                    message.name = name;
                    break;
case 10:
                    String iqn = input.readString();
                    onMerge(message, number, message.iqn, iqn);
                    message.iqn = iqn;
                    break;
case 20:
                    Long systemId = input.readUInt64();
                    onMerge(message, number, message.systemId, systemId);
                    message.systemId = systemId;
                    break;
                default:
                    // Tags not listed above go to the input to handle, and the loop continues with
                    // the next tag.
                    input.handleUnknownField(number, this);
                    break;
            }
        }
    }
    

     @Override
    public void writeTo(Output output, ScsiInitiator message) throws IOException
    {
        if(message.id == null)
        {
            throw new UninitializedMessageException(message);
        }

        // The null checks below leave unset optional fields out of the output entirely, so after a
        // round trip they read back as null.
        output.writeUInt64(1, message.id, false);
         if(message.name != null) 
        {
            output.writeString(2, message.name, false);
        }
 if(message.iqn != null) 
        {
            output.writeString(10, message.iqn, false);
        }
 if(message.systemId != null) 
        {
            output.writeUInt64(20, message.systemId, false);
        }
        
    }

     @Override
    public String getFieldName(int number)
    {
        switch(number)
        {
            case 1:
                return "id";
case 2:
                return "name";
case 10:
                return "iqn";
case 20:
                return "systemId";
            default:
                // Any tag other than 1, 2, 10 or 20 has no name.
                return null;
        }
    }

     @Override
    public int getFieldNumber(String name)
    {
        Integer number = fieldMap.get(name);
        // Unknown names map to 0, the same value that marks the end of a message in mergeFrom.
        return number == null ? 0 : number.intValue();
    }

}

    
}
