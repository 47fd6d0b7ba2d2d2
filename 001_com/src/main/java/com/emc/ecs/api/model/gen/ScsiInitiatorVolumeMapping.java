/*
 * Carries one mapping entry made of an initiator's id, name and iqn plus a lun number, and encodes
 * it with protostuff. Unlike ScsiInitiator, it extends no base class, and its tags run
 * contiguously from 1 to 4. Reading, writing and Java serialization all go through the single
 * ScsiInitiatorVolumeMappingSchema held in SCHEMA. writeTo demands scsiInitiatorId and then emits
 * each optional field that is set. mergeFrom assigns fields tag by tag until the input reports 0.
 * readExternal and writeExternal wrap that same schema with GraphIOUtil.
 */
package com.emc.ecs.api.model.gen;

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

@SuppressWarnings("unused")
public  class ScsiInitiatorVolumeMapping  implements Externalizable ,Message<ScsiInitiatorVolumeMapping>
{

public static Schema<ScsiInitiatorVolumeMapping> getSchema()
{
    return SCHEMA;
}

public static ScsiInitiatorVolumeMapping getDefaultInstance()
{
    return DEFAULT_INSTANCE;
}

/**
 * Shared instance with every field null; the setters can change it, and any change would be seen
 * by every caller of getDefaultInstance.
 */
static final ScsiInitiatorVolumeMapping DEFAULT_INSTANCE = new ScsiInitiatorVolumeMapping();

Long scsiInitiatorId;

String scsiInitiatorName;
    
String scsiInitiatorIqn;
    
Integer lun;
    

/**
 * Public no-arg constructor required by Externalizable so readExternal has an instance to fill;
 * newMessage also relies on it.
 */
public ScsiInitiatorVolumeMapping()
{
    
}

/**
 * Sets only the required key; the other three fields stay null until set.
 */
public ScsiInitiatorVolumeMapping(
Long scsiInitiatorId    )
{
    this.scsiInitiatorId = scsiInitiatorId;
    
}


public Long getScsiInitiatorId()
{
    return scsiInitiatorId;
}

/**
 * Setters return this for chaining, e.g. new ScsiInitiatorVolumeMapping(1L).setLun(0).
 */
public ScsiInitiatorVolumeMapping setScsiInitiatorId(Long scsiInitiatorId)
{
    this.scsiInitiatorId = scsiInitiatorId;
    return this;
}
public String getScsiInitiatorName()
{
    return scsiInitiatorName;
}

public ScsiInitiatorVolumeMapping setScsiInitiatorName(String scsiInitiatorName)
{
    this.scsiInitiatorName = scsiInitiatorName;
    return this;
}
public String getScsiInitiatorIqn()
{
    return scsiInitiatorIqn;
}

public ScsiInitiatorVolumeMapping setScsiInitiatorIqn(String scsiInitiatorIqn)
{
    this.scsiInitiatorIqn = scsiInitiatorIqn;
    return this;
}
public Integer getLun()
{
    return lun;
}

/**
 * Because lun is nullable, a null lun is left out of the output while a zero lun is written
 * explicitly, so the two stay distinct after a round trip.
 */
public ScsiInitiatorVolumeMapping setLun(Integer lun)
{
    this.lun = lun;
    return this;
}
    // java serialization

 @Override
public void readExternal(ObjectInput in) throws IOException
{
    // Merges into the current fields, so anything not present in the stream keeps its value; it
    // expects the length-prefixed form that writeExternal produces.
    GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
}

 @Override
public void writeExternal(ObjectOutput out) throws IOException
{
    GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
}

// message method

 @Override
public Schema<ScsiInitiatorVolumeMapping> cachedSchema()
{
    return SCHEMA;
}

/**
 * One schema object is shared for every message of this type; after construction its fieldMap is
 * only read.
 */
static final Schema<ScsiInitiatorVolumeMapping> SCHEMA = new ScsiInitiatorVolumeMappingSchema();

public static class ScsiInitiatorVolumeMappingSchema implements Schema<ScsiInitiatorVolumeMapping>
{

   /**
    * Maps names to tags for getFieldNumber; it must match the switch in getFieldName, and tags
    * must not be renumbered because previously encoded data identifies fields by them.
    */
   final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

     public ScsiInitiatorVolumeMappingSchema()
    {
        fieldMap.put("scsiInitiatorId", 1);
        fieldMap.put("scsiInitiatorName", 2);
        fieldMap.put("scsiInitiatorIqn", 3);
        fieldMap.put("lun", 4);
    }

     @Override
    public ScsiInitiatorVolumeMapping newMessage()
    {
        return new ScsiInitiatorVolumeMapping();
    }

     @Override
    public Class<ScsiInitiatorVolumeMapping> typeClass()
    {
        return ScsiInitiatorVolumeMapping.class;
    }

     @Override
    public String messageName()
    {
        return ScsiInitiatorVolumeMapping.class.getSimpleName();
    }

     @Override
    public String messageFullName()
    {
        return ScsiInitiatorVolumeMapping.class.getName();
    }

    public <T> Schema<T> getReferenceSchema(Schema<T> schema)
    {
        return schema;
    }

    /**
     * No-op hook that mergeFrom calls before each overwrite, with the tag and the old and new
     * values; a subclass can override it.
     */
    protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue)
    {
        
    }
    

     @Override
    public boolean isInitialized(ScsiInitiatorVolumeMapping message)
    {
        // Only scsiInitiatorId is required; the other three fields may be null.
        return  message.scsiInitiatorId != null    ;
    }

     @Override
    @SuppressWarnings("unchecked")
    public void mergeFrom(Input input, ScsiInitiatorVolumeMapping message) throws IOException
    {
        // The loop stops only when readFieldNumber yields 0. Each known tag overwrites its field,
        // so a stream carrying tag 4 twice, with 3 then 7, leaves lun at 7.
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;
                case 1:
                    Long scsiInitiatorId = input.readUInt64();
                    onMerge(message, number, message.scsiInitiatorId, scsiInitiatorId);
                    message.scsiInitiatorId = scsiInitiatorId;
                    break;
case 2:
                    String scsiInitiatorName = input.readString();
                    onMerge(message, number, message.scsiInitiatorName, scsiInitiatorName);
                    message.scsiInitiatorName = scsiInitiatorName;
                    break;
case 3:
                    String scsiInitiatorIqn = input.readString();
                    onMerge(message, number, message.scsiInitiatorIqn, scsiInitiatorIqn);
                    message.scsiInitiatorIqn = scsiInitiatorIqn;
                    break;
case 4:
                    // The int32 read is boxed into Integer; an absent tag 4 leaves lun as it was,
                    // which is null on a fresh instance.
                    Integer lun = input.readInt32();
                    onMerge(message, number, message.lun, lun);
                    message.lun = lun;
                    break;
                default:
                    // Tags this schema does not list are handed to the input, so decoding goes on
                    // past them.
                    input.handleUnknownField(number, this);
                    break;
            }
        }
    }
    

     @Override
    public void writeTo(Output output, ScsiInitiatorVolumeMapping message) throws IOException
    {
        // Checked before anything is written, so a missing key throws
        // UninitializedMessageException with the output untouched.
        if(message.scsiInitiatorId == null)
        {
            throw new UninitializedMessageException(message);
        }

        // Tag 1 is always written; tags 2 to 4 follow only when non-null.
        output.writeUInt64(1, message.scsiInitiatorId, false);
         if(message.scsiInitiatorName != null) 
        {
            output.writeString(2, message.scsiInitiatorName, false);
        }
 if(message.scsiInitiatorIqn != null) 
        {
            output.writeString(3, message.scsiInitiatorIqn, false);
        }
 if(message.lun != null) 
        {
            output.writeInt32(4, message.lun, false);
        }
        
    }

     @Override
    public String getFieldName(int number)
    {
        switch(number)
        {
            case 1:
                return "scsiInitiatorId";
case 2:
                return "scsiInitiatorName";
case 3:
                return "scsiInitiatorIqn";
case 4:
                return "lun";
            default:
                // Tags outside 1 to 4 yield null.
                return null;
        }
    }

     @Override
    public int getFieldNumber(String name)
    {
        Integer number = fieldMap.get(name);
        // An unknown name returns 0, which is not a valid tag here and equals the end-of-message
        // marker in mergeFrom.
        return number == null ? 0 : number.intValue();
    }

}

    
}
