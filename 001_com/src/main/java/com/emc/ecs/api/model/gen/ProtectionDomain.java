/*
 * Holds one protection domain's id, name, system id, state and network-throttling settings, and
 * provides the protostuff schema that encodes and decodes it. Every field is an object reference,
 * and null means unset; chained setters fill the fields in. The nested schema writes each non-null
 * field under a fixed tag number and reads tags back in a loop, so a round trip keeps unset fields
 * unset. Java serialization goes through the same schema, and encoding requires id to be set.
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

/**
 * Implements Message so protostuff can reach SCHEMA through cachedSchema, and Externalizable so
 * object streams route through writeExternal and readExternal, which need the public no-argument
 * constructor.
 */
public class ProtectionDomain extends AbstractHandled
    implements Handled, Externalizable, Message<ProtectionDomain>
{

public static Schema<ProtectionDomain> getSchema()
{
    return SCHEMA;
}

public static ProtectionDomain getDefaultInstance()
{
    return DEFAULT_INSTANCE;
}

/**
 * Shared instance with every field null; the setters mutate it, so a change made through it is
 * seen by every other user, and passing it to writeTo throws UninitializedMessageException because
 * id is null.
 */
static final ProtectionDomain DEFAULT_INSTANCE = new ProtectionDomain();

    /**
     * Tag 1, the only field that writeTo and isInitialized require; it is read and written as an
     * unsigned 64-bit value.
     */
    Long id;
    String name;

    /**
     * Tag 20; numbers between 2 and 20 belong to no field, and getFieldName returns null for them.
     */
    Long systemId;

    /**
     * Tag 30, carried on the wire as the constant's number rather than its name.
     */
    ProtectionDomainState protectionDomainState;

    /**
     * Tags 40, 41 and 42 hold this flag and the next two, in declaration order.
     */
    Boolean rebuildNetworkThrottlingEnabled;

    Boolean rebalanceNetworkThrottlingEnabled;

    Boolean overallIoNetworkThrottlingEnabled;

    /**
     * Tags 43 to 47 hold this rate and the next four as signed 32-bit values; nothing here checks
     * their range, so negative values pass through.
     */
    Integer rebuildNetworkThrottlingInKbps;

    Integer rebalanceNetworkThrottlingInKbps;

    Integer overallIoNetworkThrottlingInKbps;

    Integer rebuildPerReceiveJobNetThrottlingInKbps;

    Integer rebalancePerReceiveJobNetThrottlingInKbps;


/**
 * Used both by the schema's newMessage and by Externalizable, which builds an empty object before
 * it calls readExternal.
 */
public ProtectionDomain()
{
    
}

/**
 * Sets only id, which is enough for the message to be encodable.
 */
public ProtectionDomain(
    Long id
)
{
    this.id = id;
}

// id

public Long getId()
{
    return id;
}

/**
 * Each setter returns this so that calls can be chained, e.g. new
 * ProtectionDomain(7L).setName("pd1").setSystemId(3L).
 */
public ProtectionDomain setId(Long id)
{
    this.id = id;
    return this;
}

// name

public String getName()
{
    return name;
}

public ProtectionDomain setName(String name)
{
    this.name = name;
    return this;
}

// systemId

public Long getSystemId()
{
    return systemId;
}

public ProtectionDomain setSystemId(Long systemId)
{
    this.systemId = systemId;
    return this;
}

// protectionDomainState

public ProtectionDomainState getProtectionDomainState()
{
    return protectionDomainState;
}

public ProtectionDomain setProtectionDomainState(ProtectionDomainState protectionDomainState)
{
    this.protectionDomainState = protectionDomainState;
    return this;
}

// rebuildNetworkThrottlingEnabled

public Boolean getRebuildNetworkThrottlingEnabled()
{
    return rebuildNetworkThrottlingEnabled;
}

public ProtectionDomain setRebuildNetworkThrottlingEnabled(Boolean rebuildNetworkThrottlingEnabled)
{
    this.rebuildNetworkThrottlingEnabled = rebuildNetworkThrottlingEnabled;
    return this;
}

// rebalanceNetworkThrottlingEnabled

public Boolean getRebalanceNetworkThrottlingEnabled()
{
    return rebalanceNetworkThrottlingEnabled;
}

public ProtectionDomain setRebalanceNetworkThrottlingEnabled(Boolean rebalanceNetworkThrottlingEnabled)
{
    this.rebalanceNetworkThrottlingEnabled = rebalanceNetworkThrottlingEnabled;
    return this;
}

// overallIoNetworkThrottlingEnabled

public Boolean getOverallIoNetworkThrottlingEnabled()
{
    return overallIoNetworkThrottlingEnabled;
}

public ProtectionDomain setOverallIoNetworkThrottlingEnabled(Boolean overallIoNetworkThrottlingEnabled)
{
    this.overallIoNetworkThrottlingEnabled = overallIoNetworkThrottlingEnabled;
    return this;
}

// rebuildNetworkThrottlingInKbps

public Integer getRebuildNetworkThrottlingInKbps()
{
    return rebuildNetworkThrottlingInKbps;
}

public ProtectionDomain setRebuildNetworkThrottlingInKbps(Integer rebuildNetworkThrottlingInKbps)
{
    this.rebuildNetworkThrottlingInKbps = rebuildNetworkThrottlingInKbps;
    return this;
}

// rebalanceNetworkThrottlingInKbps

public Integer getRebalanceNetworkThrottlingInKbps()
{
    return rebalanceNetworkThrottlingInKbps;
}

public ProtectionDomain setRebalanceNetworkThrottlingInKbps(Integer rebalanceNetworkThrottlingInKbps)
{
    this.rebalanceNetworkThrottlingInKbps = rebalanceNetworkThrottlingInKbps;
    return this;
}

// overallIoNetworkThrottlingInKbps

public Integer getOverallIoNetworkThrottlingInKbps()
{
    return overallIoNetworkThrottlingInKbps;
}

public ProtectionDomain setOverallIoNetworkThrottlingInKbps(Integer overallIoNetworkThrottlingInKbps)
{
    this.overallIoNetworkThrottlingInKbps = overallIoNetworkThrottlingInKbps;
    return this;
}

// rebuildPerReceiveJobNetThrottlingInKbps

public Integer getRebuildPerReceiveJobNetThrottlingInKbps()
{
    return rebuildPerReceiveJobNetThrottlingInKbps;
}

public ProtectionDomain setRebuildPerReceiveJobNetThrottlingInKbps(Integer rebuildPerReceiveJobNetThrottlingInKbps)
{
    this.rebuildPerReceiveJobNetThrottlingInKbps = rebuildPerReceiveJobNetThrottlingInKbps;
    return this;
}

// rebalancePerReceiveJobNetThrottlingInKbps

public Integer getRebalancePerReceiveJobNetThrottlingInKbps()
{
    return rebalancePerReceiveJobNetThrottlingInKbps;
}

public ProtectionDomain setRebalancePerReceiveJobNetThrottlingInKbps(Integer rebalancePerReceiveJobNetThrottlingInKbps)
{
    this.rebalancePerReceiveJobNetThrottlingInKbps = rebalancePerReceiveJobNetThrottlingInKbps;
    return this;
}

// java serialization

public void readExternal(ObjectInput in) throws IOException
{
    // Merges a length-prefixed, graph-format message into this object; fields absent from the
    // stream keep whatever values they already had.
    GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
}

public void writeExternal(ObjectOutput out) throws IOException
{
    // Writes a length-prefixed message through the schema, so it throws
    // UninitializedMessageException when id is null.
    GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
}

// message method

public Schema<ProtectionDomain> cachedSchema()
{
    return SCHEMA;
}

/**
 * Initialized after DEFAULT_INSTANCE in textual order; constructing a ProtectionDomain never reads
 * SCHEMA, so the default instance can be built first.
 */
static final Schema<ProtectionDomain> SCHEMA = new ProtectionDomainSchema();

public static class ProtectionDomainSchema implements Schema<ProtectionDomain>
{
    /**
     * Name-to-tag index filled once in the constructor and only read afterwards, by
     * getFieldNumber; it must list the same pairs as the switch in getFieldName.
     */
    final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

    public ProtectionDomainSchema()
    {
        
        fieldMap.put("id", 1);
        fieldMap.put("name", 2);
        fieldMap.put("systemId", 20);
        fieldMap.put("protectionDomainState", 30);
        fieldMap.put("rebuildNetworkThrottlingEnabled", 40);
        fieldMap.put("rebalanceNetworkThrottlingEnabled", 41);
        fieldMap.put("overallIoNetworkThrottlingEnabled", 42);
        fieldMap.put("rebuildNetworkThrottlingInKbps", 43);
        fieldMap.put("rebalanceNetworkThrottlingInKbps", 44);
        fieldMap.put("overallIoNetworkThrottlingInKbps", 45);
        fieldMap.put("rebuildPerReceiveJobNetThrottlingInKbps", 46);
        fieldMap.put("rebalancePerReceiveJobNetThrottlingInKbps", 47);
    }

    /**
     * Supplies a fresh empty target for mergeFrom when protostuff decodes without an existing
     * object.
     */
    public ProtectionDomain newMessage()
    {
        return new ProtectionDomain();
    }

    public Class<ProtectionDomain> typeClass()
    {
        return ProtectionDomain.class;
    }

    public String messageName()
    {
        return ProtectionDomain.class.getSimpleName();
    }

    public String messageFullName()
    {
        return ProtectionDomain.class.getName();
    }

    public <T> Schema<T> getReferenceSchema(Schema<T> schema)
    {
        return schema;
    }

    /**
     * Hook called with the old and new value just before mergeFrom overwrites each field; its body
     * is empty, so it has an effect only if a subclass overrides it.
     */
    protected <T> void onMerge(T target, Object pKey, Object oldVal, Object newVal){}

    /**
     * Only id is required; a message whose other fields are all null still counts as initialized.
     */
    public boolean isInitialized(ProtectionDomain message)
    {
        return 
            message.id != null;
    }

    public void mergeFrom(Input input, ProtectionDomain message) throws IOException
    {
        // Reads tag after tag until readFieldNumber yields 0; a tag that appears twice is applied
        // twice, so the last value wins.
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                // Tag 0 marks the end of the message.
                case 0:
                    return;
                    
                // The long read here is boxed into a non-null Long, so isInitialized becomes true
                // once tag 1 has arrived.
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
                    
                case 20:
                    Long systemId = input.readUInt64();
                    onMerge(message, number, message.systemId, systemId); 
                    message.systemId = systemId;
                    break;
                    
                case 30:
                    // Maps the wire number back through valueOf; a number outside 0 to 4 yields
                    // null, which then replaces any earlier state.
                    ProtectionDomainState protectionDomainState = ProtectionDomainState.valueOf(input.readEnum());
                    onMerge(message, number, message.protectionDomainState, protectionDomainState); 
                    message.protectionDomainState = protectionDomainState;
                    break;
                    
                case 40:
                    Boolean rebuildNetworkThrottlingEnabled = input.readBool();
                    onMerge(message, number, message.rebuildNetworkThrottlingEnabled, rebuildNetworkThrottlingEnabled); 
                    message.rebuildNetworkThrottlingEnabled = rebuildNetworkThrottlingEnabled;
                    break;
                    
                case 41:
                    Boolean rebalanceNetworkThrottlingEnabled = input.readBool();
                    onMerge(message, number, message.rebalanceNetworkThrottlingEnabled, rebalanceNetworkThrottlingEnabled); 
                    message.rebalanceNetworkThrottlingEnabled = rebalanceNetworkThrottlingEnabled;
                    break;
                    
                case 42:
                    Boolean overallIoNetworkThrottlingEnabled = input.readBool();
                    onMerge(message, number, message.overallIoNetworkThrottlingEnabled, overallIoNetworkThrottlingEnabled); 
                    message.overallIoNetworkThrottlingEnabled = overallIoNetworkThrottlingEnabled;
                    break;
                    
                case 43:
                    Integer rebuildNetworkThrottlingInKbps = input.readInt32();
                    onMerge(message, number, message.rebuildNetworkThrottlingInKbps, rebuildNetworkThrottlingInKbps); 
                    message.rebuildNetworkThrottlingInKbps = rebuildNetworkThrottlingInKbps;
                    break;
                    
                case 44:
                    Integer rebalanceNetworkThrottlingInKbps = input.readInt32();
                    onMerge(message, number, message.rebalanceNetworkThrottlingInKbps, rebalanceNetworkThrottlingInKbps); 
                    message.rebalanceNetworkThrottlingInKbps = rebalanceNetworkThrottlingInKbps;
                    break;
                    
                case 45:
                    Integer overallIoNetworkThrottlingInKbps = input.readInt32();
                    onMerge(message, number, message.overallIoNetworkThrottlingInKbps, overallIoNetworkThrottlingInKbps); 
                    message.overallIoNetworkThrottlingInKbps = overallIoNetworkThrottlingInKbps;
                    break;
                    
                case 46:
                    Integer rebuildPerReceiveJobNetThrottlingInKbps = input.readInt32();
                    onMerge(message, number, message.rebuildPerReceiveJobNetThrottlingInKbps, rebuildPerReceiveJobNetThrottlingInKbps); 
                    message.rebuildPerReceiveJobNetThrottlingInKbps = rebuildPerReceiveJobNetThrottlingInKbps;
                    break;
                    
                case 47:
                    Integer rebalancePerReceiveJobNetThrottlingInKbps = input.readInt32();
                    onMerge(message, number, message.rebalancePerReceiveJobNetThrottlingInKbps, rebalancePerReceiveJobNetThrottlingInKbps); 
                    message.rebalancePerReceiveJobNetThrottlingInKbps = rebalancePerReceiveJobNetThrottlingInKbps;
                    break;
                    
                // Any other tag, such as 3 or 21, is handed to the input to deal with, and then
                // the loop reads the next tag.
                default:
                    input.handleUnknownField(number, this);
            }   
        }
    }


    public void writeTo(Output output, ProtectionDomain message) throws IOException
    {
        // The id is checked before anything is written, so a call that fails here emits no fields.
        if(message.id == null)
            throw new UninitializedMessageException(message);

        // The false flag marks a single value rather than an element of a repeated field; the same
        // holds for every write below.
        output.writeUInt64(1, message.id, false);

        // Null fields are left out entirely, so a decoder leaves the target's field at its prior
        // value rather than clearing it.
        if(message.name != null)
             output.writeString(2, message.name, false);

        if(message.systemId != null)
             output.writeUInt64(20, message.systemId, false);

        // Writes the constant's number, e.g. PROTECTION_DOMAIN_INACTIVE as 3, which mergeFrom
        // turns back into the same constant.
        if(message.protectionDomainState != null)
            output.writeEnum(30, message.protectionDomainState.number, false);

        if(message.rebuildNetworkThrottlingEnabled != null)
             output.writeBool(40, message.rebuildNetworkThrottlingEnabled, false);

        if(message.rebalanceNetworkThrottlingEnabled != null)
             output.writeBool(41, message.rebalanceNetworkThrottlingEnabled, false);

        if(message.overallIoNetworkThrottlingEnabled != null)
             output.writeBool(42, message.overallIoNetworkThrottlingEnabled, false);

        if(message.rebuildNetworkThrottlingInKbps != null)
             output.writeInt32(43, message.rebuildNetworkThrottlingInKbps, false);

        if(message.rebalanceNetworkThrottlingInKbps != null)
             output.writeInt32(44, message.rebalanceNetworkThrottlingInKbps, false);

        if(message.overallIoNetworkThrottlingInKbps != null)
             output.writeInt32(45, message.overallIoNetworkThrottlingInKbps, false);

        if(message.rebuildPerReceiveJobNetThrottlingInKbps != null)
             output.writeInt32(46, message.rebuildPerReceiveJobNetThrottlingInKbps, false);

        if(message.rebalancePerReceiveJobNetThrottlingInKbps != null)
             output.writeInt32(47, message.rebalancePerReceiveJobNetThrottlingInKbps, false);
    }

    public String getFieldName(int number)
    {
        // Must mirror the cases in mergeFrom and writeTo and the entries in fieldMap; a new field
        // needs all four to be updated.
        switch(number)
        {
            case 1: return "id";
            case 2: return "name";
            case 20: return "systemId";
            case 30: return "protectionDomainState";
            case 40: return "rebuildNetworkThrottlingEnabled";
            case 41: return "rebalanceNetworkThrottlingEnabled";
            case 42: return "overallIoNetworkThrottlingEnabled";
            case 43: return "rebuildNetworkThrottlingInKbps";
            case 44: return "rebalanceNetworkThrottlingInKbps";
            case 45: return "overallIoNetworkThrottlingInKbps";
            case 46: return "rebuildPerReceiveJobNetThrottlingInKbps";
            case 47: return "rebalancePerReceiveJobNetThrottlingInKbps";
            // Numbers that belong to no field, such as 3 or 21, have no name.
            default: return null;
        }
    }

    public int getFieldNumber(String name)
    {
        final Integer number = fieldMap.get(name);
        // Unknown names map to 0, a number no field uses; e.g. "systemId" gives 20 and "size"
        // gives 0.
        return number == null ? 0 : number.intValue();
    }
}

}
