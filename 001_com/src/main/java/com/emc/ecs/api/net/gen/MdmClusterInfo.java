/*
 * Describes a message of eleven numbered fields and encodes it with protostuff: three 64-bit
 * values, four repeated integer lists, a port, two enum states and a name. The nested schema class
 * drives both directions. mergeFrom reads tagged fields until field 0 and appends repeated values
 * to lists it creates when they are first needed. writeTo emits fields in number order and throws
 * UninitializedMessageException when any of the six required fields is null. The six-argument
 * constructor sets exactly those required fields, and readExternal and writeExternal route Java
 * serialization through GraphIOUtil with the same static SCHEMA.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.dyuproject.protostuff.UninitializedMessageException;
import com.emc.ecs.api.model.gen.ClusterState;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MdmClusterInfo implements Externalizable, Message<MdmClusterInfo>
{

public static Schema<MdmClusterInfo> getSchema()
{
    return SCHEMA;
}

public static MdmClusterInfo getDefaultInstance()
{
    return DEFAULT_INSTANCE;
}

/**
 * Shared instance with every field null; it fails isInitialized, and writeTo would throw on
 * actorID.
 */
static final MdmClusterInfo DEFAULT_INSTANCE = new MdmClusterInfo();


    /**
     * Fields 1 and 2 travel as unsigned 64-bit varints and field 3 as a signed one; all three are
     * required.
     */
    Long actorID;
    
    Long otherActorID;
    
    Long degradedGen;
    
    /**
     * Lists stay null until they are set or get their first added or decoded element; a null list
     * and an empty one both write nothing.
     */
    List<Integer> actorIP;
    
    List<Integer> otherActorIP;
    
    List<Integer> voterIP;
    
    /**
     * Optional: writeTo skips it when null, and isInitialized ignores it.
     */
    Integer actorPort;
    
    ClusterState clusterState;
    
    ClusterReplicationState replicationState;
    
    List<Integer> managementIP;
    
    String name;
    


public MdmClusterInfo()
{
    
}

/**
 * Leaves actorPort and all four lists null, which writeTo accepts; with non-null arguments the
 * result passes isInitialized.
 */
public MdmClusterInfo(
    Long actorID,
    Long otherActorID,
    Long degradedGen,
    ClusterState clusterState,
    ClusterReplicationState replicationState,
    String name
)
{
    this.actorID = actorID;
    this.otherActorID = otherActorID;
    this.degradedGen = degradedGen;
    this.clusterState = clusterState;
    this.replicationState = replicationState;
    this.name = name;
    
}

// getters and setters

// actorID

public Long getActorID()
{
    return this.actorID;
}


public MdmClusterInfo setActorID(Long actorID)
{
    this.actorID = actorID;
    return this;
}

// otherActorID

public Long getOtherActorID()
{
    return this.otherActorID;
}


public MdmClusterInfo setOtherActorID(Long otherActorID)
{
    this.otherActorID = otherActorID;
    return this;
}

// degradedGen

public Long getDegradedGen()
{
    return this.degradedGen;
}


public MdmClusterInfo setDegradedGen(Long degradedGen)
{
    this.degradedGen = degradedGen;
    return this;
}

// actorIP

public List<Integer> getActorIPList()
{
    return this.actorIP;
}


/**
 * Stores the caller's list itself, so later changes to that list show up in the message and in
 * what writeTo emits.
 */
public MdmClusterInfo setActorIPList(List<Integer> actorIP)
{
    this.actorIP = actorIP;
    return this;
}
// Inner-array field methods

public Integer getActorIP(int index)
{
    // A null list yields null for any index; otherwise List.get applies, so an index outside 0 to
    // count-1 throws.
    return this.actorIP == null ? null : this.actorIP.get(index);
}


public int getActorIPCount()
{
    return this.actorIP == null ? 0 : this.actorIP.size();
}


/**
 * Creates the ArrayList on first use, so addActorIP(10).addActorIP(20) on a fresh instance leaves
 * [10, 20].
 */
public MdmClusterInfo addActorIP(Integer actorIP)
{
    if(this.actorIP == null)
        this.actorIP = new ArrayList<Integer>();
    this.actorIP.add(actorIP);
    return this;
}

// otherActorIP

public List<Integer> getOtherActorIPList()
{
    return this.otherActorIP;
}


public MdmClusterInfo setOtherActorIPList(List<Integer> otherActorIP)
{
    this.otherActorIP = otherActorIP;
    return this;
}
// Inner-array field methods

public Integer getOtherActorIP(int index)
{
    return this.otherActorIP == null ? null : this.otherActorIP.get(index);
}


public int getOtherActorIPCount()
{
    return this.otherActorIP == null ? 0 : this.otherActorIP.size();
}


public MdmClusterInfo addOtherActorIP(Integer otherActorIP)
{
    if(this.otherActorIP == null)
        this.otherActorIP = new ArrayList<Integer>();
    this.otherActorIP.add(otherActorIP);
    return this;
}

// voterIP

public List<Integer> getVoterIPList()
{
    return this.voterIP;
}


public MdmClusterInfo setVoterIPList(List<Integer> voterIP)
{
    this.voterIP = voterIP;
    return this;
}
// Inner-array field methods

public Integer getVoterIP(int index)
{
    return this.voterIP == null ? null : this.voterIP.get(index);
}


public int getVoterIPCount()
{
    return this.voterIP == null ? 0 : this.voterIP.size();
}


public MdmClusterInfo addVoterIP(Integer voterIP)
{
    if(this.voterIP == null)
        this.voterIP = new ArrayList<Integer>();
    this.voterIP.add(voterIP);
    return this;
}

// actorPort

public Integer getActorPort()
{
    return this.actorPort;
}


public MdmClusterInfo setActorPort(Integer actorPort)
{
    this.actorPort = actorPort;
    return this;
}

// clusterState

public ClusterState getClusterState()
{
    return this.clusterState;
}


public MdmClusterInfo setClusterState(ClusterState clusterState)
{
    this.clusterState = clusterState;
    return this;
}

// replicationState

public ClusterReplicationState getReplicationState()
{
    return this.replicationState;
}


public MdmClusterInfo setReplicationState(ClusterReplicationState replicationState)
{
    this.replicationState = replicationState;
    return this;
}

// managementIP

public List<Integer> getManagementIPList()
{
    return this.managementIP;
}


public MdmClusterInfo setManagementIPList(List<Integer> managementIP)
{
    this.managementIP = managementIP;
    return this;
}
// Inner-array field methods

public Integer getManagementIP(int index)
{
    return this.managementIP == null ? null : this.managementIP.get(index);
}


public int getManagementIPCount()
{
    return this.managementIP == null ? 0 : this.managementIP.size();
}


public MdmClusterInfo addManagementIP(Integer managementIP)
{
    if(this.managementIP == null)
        this.managementIP = new ArrayList<Integer>();
    this.managementIP.add(managementIP);
    return this;
}

// name

public String getName()
{
    return this.name;
}


public MdmClusterInfo setName(String name)
{
    this.name = name;
    return this;
}


// java serialization

public void readExternal(ObjectInput in) throws IOException
{
    // Merges into this instance, so decoded elements are appended after any that the lists already
    // hold.
    GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
}

public void writeExternal(ObjectOutput out) throws IOException
{
    GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
}

// message method

public Schema<MdmClusterInfo> cachedSchema()
{
    return SCHEMA;
}

static final Schema<MdmClusterInfo> SCHEMA = new MdmClusterInfoSchema();

public static class MdmClusterInfoSchema implements Schema<MdmClusterInfo>
{

    public MdmClusterInfoSchema()
    {
    }

    public MdmClusterInfo newMessage()
    {
        return new MdmClusterInfo();
    }

    public Class<MdmClusterInfo> typeClass()
    {
        return MdmClusterInfo.class;
    }

    public String messageName()
    {
        return MdmClusterInfo.class.getSimpleName();
    }

    public String messageFullName()
    {
        return MdmClusterInfo.class.getName();
    }

    public <T> Schema<T> getReferenceSchema(Schema<T> schema)
    {
        return schema;
    }

    // hook for subclasses, called before a scalar field is overwritten
    protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue)
    {
    }

    /**
     * Mirrors the throws in writeTo: true only when all six required fields are non-null; the
     * lists and actorPort do not count.
     */
    public boolean isInitialized(MdmClusterInfo message)
    {
        return
            message.actorID != null
            && message.otherActorID != null
            && message.degradedGen != null
            && message.clusterState != null
            && message.replicationState != null
            && message.name != null
        ;
    }

    public void mergeFrom(Input input, MdmClusterInfo message) throws IOException
    {
        // Each pass reads the next tag; field 0 marks the end of input and returns, and unknown
        // numbers go to handleUnknownField.
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;
                case 1:
                {
                    final Long actorID = input.readUInt64();
                    // Scalar fields call onMerge with the old and new value before assignment, so
                    // a field repeated in the stream keeps the last value.
                    onMerge(message, number, message.actorID, actorID);
                    message.actorID = actorID;
                    break;
                }
                case 2:
                {
                    final Long otherActorID = input.readUInt64();
                    onMerge(message, number, message.otherActorID, otherActorID);
                    message.otherActorID = otherActorID;
                    break;
                }
                case 3:
                {
                    final Long degradedGen = input.readInt64();
                    onMerge(message, number, message.degradedGen, degradedGen);
                    message.degradedGen = degradedGen;
                    break;
                }
                case 4:
                    // Repeated fields append one element per occurrence and skip onMerge; e.g. two
                    // field-4 entries of 10 and 20 give actorIP [10, 20].
                    if(message.actorIP == null)
                        message.actorIP = new ArrayList<Integer>();
                    message.actorIP.add(input.readInt32());
                    break;
                case 5:
                    if(message.otherActorIP == null)
                        message.otherActorIP = new ArrayList<Integer>();
                    message.otherActorIP.add(input.readInt32());
                    break;
                case 6:
                    if(message.voterIP == null)
                        message.voterIP = new ArrayList<Integer>();
                    message.voterIP.add(input.readInt32());
                    break;
                case 7:
                {
                    final Integer actorPort = input.readInt32();
                    onMerge(message, number, message.actorPort, actorPort);
                    message.actorPort = actorPort;
                    break;
                }
                case 8:
                {
                    // The wire carries the enum's number, and ClusterState.valueOf maps it back to
                    // a constant.
                    final ClusterState clusterState = ClusterState.valueOf(input.readEnum());
                    onMerge(message, number, message.clusterState, clusterState);
                    message.clusterState = clusterState;
                    break;
                }
                case 9:
                {
                    final ClusterReplicationState replicationState = ClusterReplicationState.valueOf(input.readEnum());
                    onMerge(message, number, message.replicationState, replicationState);
                    message.replicationState = replicationState;
                    break;
                }
                case 10:
                    if(message.managementIP == null)
                        message.managementIP = new ArrayList<Integer>();
                    message.managementIP.add(input.readInt32());
                    break;
                case 11:
                {
                    final String name = input.readString();
                    onMerge(message, number, message.name, name);
                    message.name = name;
                    break;
                }
                default:
                    input.handleUnknownField(number, this);
            }   
        }
    }


    public void writeTo(Output output, MdmClusterInfo message) throws IOException
    {
        // Required fields are checked in field order as they are written, so a null clusterState
        // throws only after fields 1 to 7 that are present have already gone to output.
        if(message.actorID == null)
            throw new UninitializedMessageException(message);
        output.writeUInt64(1, message.actorID, false);

        if(message.otherActorID == null)
            throw new UninitializedMessageException(message);
        output.writeUInt64(2, message.otherActorID, false);

        if(message.degradedGen == null)
            throw new UninitializedMessageException(message);
        output.writeInt64(3, message.degradedGen, false);


        if(message.actorIP != null)
        {
            for(Integer actorIP : message.actorIP)
            {
                // Null elements are skipped, so a list [10, null, 20] writes two field-4 entries;
                // true flags each value as part of a repeated field.
                if(actorIP != null)
                    output.writeInt32(4, actorIP, true);
            }
        }


        if(message.otherActorIP != null)
        {
            for(Integer otherActorIP : message.otherActorIP)
            {
                if(otherActorIP != null)
                    output.writeInt32(5, otherActorIP, true);
            }
        }


        if(message.voterIP != null)
        {
            for(Integer voterIP : message.voterIP)
            {
                if(voterIP != null)
                    output.writeInt32(6, voterIP, true);
            }
        }


        if(message.actorPort != null)
            output.writeInt32(7, message.actorPort, false);

        if(message.clusterState == null)
            throw new UninitializedMessageException(message);
        // Writes the constant's number, the same value that valueOf turns back into a constant in
        // mergeFrom.
        output.writeEnum(8, message.clusterState.number, false);

        if(message.replicationState == null)
            throw new UninitializedMessageException(message);
        output.writeEnum(9, message.replicationState.number, false);


        if(message.managementIP != null)
        {
            for(Integer managementIP : message.managementIP)
            {
                if(managementIP != null)
                    output.writeInt32(10, managementIP, true);
            }
        }


        if(message.name == null)
            throw new UninitializedMessageException(message);
        output.writeString(11, message.name, false);

    }

    /**
     * Inverse of fieldMap: numbers 1 to 11 give their names, and any other number gives null.
     */
    public String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "actorID";
            case 2: return "otherActorID";
            case 3: return "degradedGen";
            case 4: return "actorIP";
            case 5: return "otherActorIP";
            case 6: return "voterIP";
            case 7: return "actorPort";
            case 8: return "clusterState";
            case 9: return "replicationState";
            case 10: return "managementIP";
            case 11: return "name";
            default: return null;
        }
    }

    public int getFieldNumber(String name)
    {
        final Integer number = fieldMap.get(name);
        // Unknown names give 0, the end-of-input number; e.g. "voterIP" gives 6.
        return number == null ? 0 : number.intValue();
    }

    /**
     * Filled by an instance initializer each time a schema object is built; the static SCHEMA is
     * the instance the message class uses.
     */
    final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
    {
        fieldMap.put("actorID", 1);
        fieldMap.put("otherActorID", 2);
        fieldMap.put("degradedGen", 3);
        fieldMap.put("actorIP", 4);
        fieldMap.put("otherActorIP", 5);
        fieldMap.put("voterIP", 6);
        fieldMap.put("actorPort", 7);
        fieldMap.put("clusterState", 8);
        fieldMap.put("replicationState", 9);
        fieldMap.put("managementIP", 10);
        fieldMap.put("name", 11);
    }
}

}
