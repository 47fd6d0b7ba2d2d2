/*
 * Models a client record with an id, name, guid, ip, two boolean flags, a systemId and a
 * connection-state enum, and serializes it with protostuff through the static SdcSchema in SCHEMA.
 * Like ScsiInitiator, it extends AbstractHandled, and its getId and setId carry @Override, so they
 * implement id accessors declared there or in Handled. mergeFrom reads tags until 0 and assigns
 * the matching field. writeTo requires id and emits the other seven only when non-null. Java
 * serialization delegates to the same schema through GraphIOUtil.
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
public  class Sdc extends AbstractHandled implements Handled, Externalizable ,Message<Sdc>
{

public static Schema<Sdc> getSchema()
{
    return SCHEMA;
}

public static Sdc getDefaultInstance()
{
    return DEFAULT_INSTANCE;
}

/**
 * Created while the class initializes and before SCHEMA is set, which works because the
 * constructor reads no static fields.
 */
static final Sdc DEFAULT_INSTANCE = new Sdc();

Long id;

String name;
    
String sdcGuid;
    
String sdcIp;
    
/**
 * Boolean rather than boolean so an unset flag (null) differs from false; writeTo skips null but
 * writes false explicitly.
 */
Boolean isOnVmware;
    
Boolean sdcApproved;
    
Long systemId;
    
/**
 * Encoded by the constant's number field and decoded with MdmConnectionState.valueOf(int), as in
 * writeTo and mergeFrom.
 */
MdmConnectionState mdmConnectionState;
    

/**
 * Needed by Externalizable to create the instance that readExternal fills, and by
 * SdcSchema.newMessage.
 */
public Sdc()
{
    
}

public Sdc(
Long id    )
{
    this.id = id;
    
}

 @Override  public Long getId()
{
    return id;
}

 /**
  * Returns this so calls chain, e.g. new Sdc().setId(3L).setSdcApproved(true).
  */
 @Override public Sdc setId(Long id)
{
    this.id = id;
    return this;
}
public String getName()
{
    return name;
}

public Sdc setName(String name)
{
    this.name = name;
    return this;
}
public String getSdcGuid()
{
    return sdcGuid;
}

public Sdc setSdcGuid(String sdcGuid)
{
    this.sdcGuid = sdcGuid;
    return this;
}
public String getSdcIp()
{
    return sdcIp;
}

public Sdc setSdcIp(String sdcIp)
{
    this.sdcIp = sdcIp;
    return this;
}
public Boolean getIsOnVmware()
{
    return isOnVmware;
}

public Sdc setIsOnVmware(Boolean isOnVmware)
{
    this.isOnVmware = isOnVmware;
    return this;
}
public Boolean getSdcApproved()
{
    return sdcApproved;
}

public Sdc setSdcApproved(Boolean sdcApproved)
{
    this.sdcApproved = sdcApproved;
    return this;
}
public Long getSystemId()
{
    return systemId;
}

public Sdc setSystemId(Long systemId)
{
    this.systemId = systemId;
    return this;
}
public MdmConnectionState getMdmConnectionState()
{
    return mdmConnectionState;
}

public Sdc setMdmConnectionState(MdmConnectionState mdmConnectionState)
{
    this.mdmConnectionState = mdmConnectionState;
    return this;
}
    // java serialization

 @Override
public void readExternal(ObjectInput in) throws IOException
{
    // Fills this instance from the length-prefixed bytes that writeExternal produces; fields
    // absent from the stream are left unchanged.
    GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
}

 @Override
public void writeExternal(ObjectOutput out) throws IOException
{
    GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
}

// message method

 @Override
public Schema<Sdc> cachedSchema()
{
    return SCHEMA;
}

/**
 * Single schema shared by all Sdc messages; its fieldMap is written only in the constructor.
 */
static final Schema<Sdc> SCHEMA = new SdcSchema();

public static class SdcSchema implements Schema<Sdc>
{

   /**
    * Tags come in groups with gaps (1 to 3, 10 to 12, 20, 30); only fields that are set are
    * written, so the gaps add nothing to the output, and existing tags must not change because
    * encoded data refers to them.
    */
   final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

     public SdcSchema()
    {
        fieldMap.put("id", 1);
        fieldMap.put("name", 2);
        fieldMap.put("sdcGuid", 3);
        fieldMap.put("sdcIp", 10);
        fieldMap.put("isOnVmware", 11);
        fieldMap.put("sdcApproved", 12);
        fieldMap.put("systemId", 20);
        fieldMap.put("mdmConnectionState", 30);
    }

     @Override
    public Sdc newMessage()
    {
        return new Sdc();
    }

     @Override
    public Class<Sdc> typeClass()
    {
        return Sdc.class;
    }

     @Override
    public String messageName()
    {
        return Sdc.class.getSimpleName();
    }

     @Override
    public String messageFullName()
    {
        return Sdc.class.getName();
    }

    public <T> Schema<T> getReferenceSchema(Schema<T> schema)
    {
        return schema;
    }

    /**
     * Empty hook invoked before every field assignment in mergeFrom, with the tag as key and the
     * old and new values; a subclass can override it.
     */
    protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue)
    {
        
    }
    

     @Override
    public boolean isInitialized(Sdc message)
    {
        // Only id is required, matching the check at the top of writeTo.
        return  message.id != null    ;
    }

     @Override
    @SuppressWarnings("unchecked")
    public void mergeFrom(Input input, Sdc message) throws IOException
    {
        // Reading ends when readFieldNumber returns 0. Fields can arrive in any order, and a
        // repeated tag overwrites the earlier value.
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;
                case 1:
                    Long id = input.readUInt64();
                    onMerge(message, number, message.id, id);
                    message.id = id;
                    break;
case 2:
                    String name = input.readString();
                    onMerge(message, number, message.name, name);
                    message.name = name;
                    break;
case 3:
                    String sdcGuid = input.readString();
                    onMerge(message, number, message.sdcGuid, sdcGuid);
                    message.sdcGuid = sdcGuid;
                    break;
case 10:
                    String sdcIp = input.readString();
                    onMerge(message, number, message.sdcIp, sdcIp);
                    message.sdcIp = sdcIp;
                    break;
case 11:
                    // readBool is boxed into Boolean; if tag 11 arrives as true and then false,
                    // isOnVmware ends as false.
                    Boolean isOnVmware = input.readBool();
                    onMerge(message, number, message.isOnVmware, isOnVmware);
                    message.isOnVmware = isOnVmware;
                    break;
case 12:
                    Boolean sdcApproved = input.readBool();
                    onMerge(message, number, message.sdcApproved, sdcApproved);
                    message.sdcApproved = sdcApproved;
                    break;
case 20:
                    // The uint64 is boxed into Long with its bits unchanged, so values above
                    // Long.MAX_VALUE appear negative.
                    Long systemId = input.readUInt64();
                    onMerge(message, number, message.systemId, systemId);
                    message.systemId = systemId;
                    break;
case 30:
                    // Turns the number that writeTo took from the constant's number field back
                    // into a constant through valueOf(int).
                    MdmConnectionState mdmConnectionState = MdmConnectionState.valueOf(input.readEnum());
                    onMerge(message, number, message.mdmConnectionState, mdmConnectionState);
                    message.mdmConnectionState = mdmConnectionState;
                    break;
                default:
                    // Any tag not listed above is passed to the input's own handling, and the loop
                    // reads on.
                    input.handleUnknownField(number, this);
                    break;
            }
        }
    }
    

     @Override
    public void writeTo(Output output, Sdc message) throws IOException
    {
        // Throws before any write, so an Sdc without an id produces no partial output.
        if(message.id == null)
        {
            throw new UninitializedMessageException(message);
        }

        output.writeUInt64(1, message.id, false);
         if(message.name != null) 
        {
            output.writeString(2, message.name, false);
        }
 if(message.sdcGuid != null) 
        {
            output.writeString(3, message.sdcGuid, false);
        }
 if(message.sdcIp != null) 
        {
            output.writeString(10, message.sdcIp, false);
        }
 if(message.isOnVmware != null) 
        {
            output.writeBool(11, message.isOnVmware, false);
        }
 if(message.sdcApproved != null) 
        {
            output.writeBool(12, message.sdcApproved, false);
        }
 if(message.systemId != null) 
        {
            output.writeUInt64(20, message.systemId, false);
        }
 if(message.mdmConnectionState != null) 
        {
            // Writes the constant's number field, which is the value mergeFrom hands to
            // valueOf(int).
            output.writeEnum(30,   message.mdmConnectionState.number, false);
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
case 3:
                return "sdcGuid";
case 10:
                return "sdcIp";
case 11:
                return "isOnVmware";
case 12:
                return "sdcApproved";
case 20:
                return "systemId";
case 30:
                return "mdmConnectionState";
            default:
                // Returns null for every tag other than the eight listed.
                return null;
        }
    }

     @Override
    public int getFieldNumber(String name)
    {
        Integer number = fieldMap.get(name);
        // A name not in fieldMap yields 0, the end-of-message value, never a real tag.
        return number == null ? 0 : number.intValue();
    }

}

    
}
