/*
 * Describes one SDS node and converts it to and from protostuff's tagged binary form. It holds a
 * required numeric id plus an optional name, a list of SdsIp entries, a port, the ids of its
 * protection domain and fault set, several enum states, read RAM cache settings and a buffer
 * count. The nested SdsSchema does the work: mergeFrom reads tags until 0, decoding enums through
 * each enum type's valueOf and nested entries through SdsIp's schema. writeTo checks id and writes
 * every non-null field. Tags are grouped with gaps, so fieldMap, getFieldName, mergeFrom and
 * writeTo must keep the same numbers, and readExternal and writeExternal route Java serialization
 * through this schema.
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// $codepro.audit.disable debuggingCode, declareCaughtException
/**
 *A representation of one SDS.
 */
public class Sds extends AbstractHandled implements Handled, Externalizable, Message<Sds>
{
    public static Schema<Sds> getSchema()
    {
        return SCHEMA;
    }

    /**
     * Shared instance from the no-argument constructor with every field null; a setter called on
     * it changes it for all callers.
     */
    public static Sds getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    static final Sds DEFAULT_INSTANCE = new Sds();

    Long id;

    String name;

    /**
     * Stays null until it is set, added to or filled by mergeFrom; getSdsIps and getSdsIpsCount
     * treat null as an empty list, but getSdsIpsList returns the null itself.
     */
    List<SdsIp> sdsIps;

    Integer sdsPort;

    Boolean isOnVmware;

    Long protectionDomainId;

    Long faultSetId;

    RemoveState sdsState;

    MembershipState membershipState;

    MdmConnectionState mdmConnectionState;

    DrlMode drlMode;

    Boolean rmcacheEnabled;

    Integer rmcacheSizeInKb;

    Boolean rmcacheFrozen;

    RmcacheMemoryAllocationState rmcacheMemoryAllocationState;

    Integer numOfIoBuffers;

    public Sds()
    {
        
    }

    /**
     * Sets only id, the one field writeTo requires, so a message built this way can already be
     * written.
     */
    public Sds(
            Long id)
    {
        this.id = id;
    }

    // getters and setters

    // id

    @Override
    public Long getId()
    {
        return id;
    }

    /**
     * Overrides an id setter from AbstractHandled or Handled; returning this lets calls be chained
     * like the other setters.
     */
    @Override
    public Sds setId(Long id)
    {
        this.id = id;
        return this;
    }

    // name

    /**
    *The name of the SDS
    */
    public String getName()
    {
        return name;
    }

    public Sds setName(String name)
    {
        this.name = name;
        return this;
    }

    // sdsIps

    /**
     * A list of IPs of the SDS.
     */
    public List<SdsIp> getSdsIpsList()
    {
        return sdsIps;
    }

    /**
     * Stores the given list itself, not a copy, so later addSdsIps calls and mergeFrom appends go
     * into the caller's list; passing null returns the field to its unset state.
     */
    public Sds setSdsIpsList(List<SdsIp> sdsIps)
    {
        this.sdsIps = sdsIps;
        return this;
    }

    /**
     * With a null list, any index returns null; with a list present, an index outside 0 to size-1
     * makes List.get throw.
     */
    public SdsIp getSdsIps(int index)
    {
        return sdsIps == null ? null : sdsIps.get(index);
    }

    public int getSdsIpsCount()
    {
        return sdsIps == null ? 0 : sdsIps.size();
    }

    /**
     * Creates an ArrayList on first use; a null element is accepted here but skipped by writeTo,
     * so it is lost on serialization.
     */
    public Sds addSdsIps(SdsIp sdsIps)
    {
        if(this.sdsIps == null)
            this.sdsIps = new ArrayList<SdsIp>();

        this.sdsIps.add(sdsIps);
        return this;
    }

    // sdsPort

    public Integer getSdsPort()
    {
        return sdsPort;
    }

    public Sds setSdsPort(Integer sdsPort)
    {
        this.sdsPort = sdsPort;
        return this;
    }

    // isOnVmware

    public Boolean getIsOnVmware()
    {
        return isOnVmware;
    }

    public Sds setIsOnVmware(Boolean isOnVmware)
    {
        this.isOnVmware = isOnVmware;
        return this;
    }

    // protectionDomainId

    /**
    *The Protection Domain ID that this SDS is contained within
    */
    public Long getProtectionDomainId()
    {
        return protectionDomainId;
    }

    public Sds setProtectionDomainId(Long protectionDomainId)
    {
        this.protectionDomainId = protectionDomainId;
        return this;
    }

    // faultSetId

    /**
     * The Fault Set that this SDS is contained within
     */
    public Long getFaultSetId()
    {
        return faultSetId;
    }

    public Sds setFaultSetId(Long faultSetId)
    {
        this.faultSetId = faultSetId;
        return this;
    }

    // sdsState


    public RemoveState getSdsState()
    {
        return sdsState;
    }

    public Sds setSdsState(RemoveState sdsState)
    {
        this.sdsState = sdsState;
        return this;
    }

    // membershipState


    public MembershipState getMembershipState()
    {
        return membershipState;
    }

    public Sds setMembershipState(MembershipState membershipState)
    {
        this.membershipState = membershipState;
        return this;
    }

    // mdmConnectionState

    /**
     * State of the connectivity of this SDS to the MDMs
     */
    public MdmConnectionState getMdmConnectionState()
    {
        return mdmConnectionState;
    }

    public Sds setMdmConnectionState(MdmConnectionState mdmConnectionState)
    {
        this.mdmConnectionState = mdmConnectionState;
        return this;
    }

    // drlMode

    public DrlMode getDrlMode()
    {
        return drlMode;
    }

    public Sds setDrlMode(DrlMode drlMode)
    {
        this.drlMode = drlMode;
        return this;
    }

    // rmcacheEnabled


    public Boolean getRmcacheEnabled()
    {
        return rmcacheEnabled;
    }

    public Sds setRmcacheEnabled(Boolean rmcacheEnabled)
    {
        this.rmcacheEnabled = rmcacheEnabled;
        return this;
    }

    // rmcacheSizeInKb

    /**
     * The size of the read RAM cache in KB
     */
    public Integer getRmcacheSizeInKb()
    {
        return rmcacheSizeInKb;
    }

    public Sds setRmcacheSizeInKb(Integer rmcacheSizeInKb)
    {
        this.rmcacheSizeInKb = rmcacheSizeInKb;
        return this;
    }

    // rmcacheFrozen

    /**
     * Whether the read RAM cache is frozen
     */
    public Boolean getRmcacheFrozen()
    {
        return rmcacheFrozen;
    }

    public Sds setRmcacheFrozen(Boolean rmcacheFrozen)
    {
        this.rmcacheFrozen = rmcacheFrozen;
        return this;
    }

    // rmcacheMemoryAllocationState


    public RmcacheMemoryAllocationState getRmcacheMemoryAllocationState()
    {
        return rmcacheMemoryAllocationState;
    }

    public Sds setRmcacheMemoryAllocationState(RmcacheMemoryAllocationState rmcacheMemoryAllocationState)
    {
        this.rmcacheMemoryAllocationState = rmcacheMemoryAllocationState;
        return this;
    }

    // numOfIoBuffers

    /**
     * Number of IO buffers allocated for an SDS.
     */
    public Integer getNumOfIoBuffers()
    {
        return numOfIoBuffers;
    }

    public Sds setNumOfIoBuffers(Integer numOfIoBuffers)
    {
        this.numOfIoBuffers = numOfIoBuffers;
        return this;
    }

    // java serialization

    @Override
    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges a length-delimited graph-format message into this object; sdsIps entries from the
        // stream are appended to any list already present rather than replacing it.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Throws UninitializedMessageException from writeTo when id is null.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    @Override
    public Schema<Sds> cachedSchema()
    {
        return SCHEMA;
    }

    
    static final Schema<Sds> SCHEMA = new SdsSchema();

    // schema

    public static class SdsSchema implements Schema<Sds>
    {
    	/**
    	 * Name-to-tag table for getFieldNumber, for example "drlMode" to 41; it must agree with
    	 * the switch in getFieldName, which holds the reverse mapping.
    	 */
    	final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
    	
    	public SdsSchema(){


	        fieldMap.put("id", 1);
	        fieldMap.put("name", 2);
	        fieldMap.put("sdsIps", 10);
	        fieldMap.put("sdsPort", 11);
	        fieldMap.put("isOnVmware", 12);
	        fieldMap.put("protectionDomainId", 20);
	        fieldMap.put("faultSetId", 21);
	        fieldMap.put("sdsState", 30);
	        fieldMap.put("membershipState", 31);
	        fieldMap.put("mdmConnectionState", 32);
	        fieldMap.put("drlMode", 41);
	        fieldMap.put("rmcacheEnabled", 50);
	        fieldMap.put("rmcacheSizeInKb", 51);
	        fieldMap.put("rmcacheFrozen", 52);
	        fieldMap.put("rmcacheMemoryAllocationState", 53);
	        fieldMap.put("numOfIoBuffers", 60);

    	}

        public Sds newMessage()
        {
            return new Sds();
        }

        public Class<Sds> typeClass()
        {
            return Sds.class;
        }

        public String messageName()
        {
            return Sds.class.getSimpleName();
        }

        public String messageFullName()
        {
            return Sds.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }

        // hook called before a merged field value replaces the old one; no-op by default
        protected <T> void onMerge(
                T source,
                Object val,
                Object primaryKey,
                Object dstVal)
        {
            
        }

        /**
         * Matches the single check in writeTo: only id is required, and every other field may be
         * null.
         */
        public boolean isInitialized(Sds message)
        {
            return
                message.id != null;
        }

        public void mergeFrom(Input input, Sds message) throws IOException
        {
        	
        	Long val_long;
        	
        	String val_String;
        	
        	Integer val_int;
        	
        	Boolean val_bool;
        	
        	RemoveState val_RemoveState;
        	
        	MembershipState val_MembershipState;
        	
        	MdmConnectionState val_MdmConnectionState;
        	
        	DrlMode val_DrlMode;
        	
        	RmcacheMemoryAllocationState val_RmcacheMemoryAllocationState;
        	
            // readFieldNumber yields 0 when the message's fields are used up, which is the only
            // normal exit; for example, an input with tags 1, 10 and 10 and then the end sets id,
            // appends two SdsIp entries and returns.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                case 0:
                    return;
                
                case 1:
                	// Each scalar field is assigned after onMerge sees its old and new values; if
                	// a tag repeats, only its last value remains.
                	val_long = input.readUInt64();
                	onMerge(message, number, message.id, val_long);
                    message.id = val_long;
                    break;                    
                    
                case 2:
                	val_String = input.readString();
                	onMerge(message, number, message.name, val_String);
                    message.name = val_String;
                    break;                    
                    
                // Repeated field: each tag-10 occurrence reads one complete SdsIp through SdsIp's
                // schema and appends it, so list order follows stream order and nothing is
                // deduplicated; unlike the scalar cases, no onMerge call is made here.
                case 10:
                    if(message.sdsIps == null)
                        message.sdsIps = new ArrayList<SdsIp>();
                    message.sdsIps.add(
                        input.<SdsIp>mergeObject(null, SdsIp.getSchema()));

                    break;
                case 11:
                	// sdsPort, rmcacheSizeInKb and numOfIoBuffers use 32-bit reads that pair with
                	// writeInt32 in writeTo, while the id fields pair readUInt64 with writeUInt64.
                	val_int = input.readInt32();
                	onMerge(message, number, message.sdsPort, val_int);
                    message.sdsPort = val_int;
                    break;                    
                    
                case 12:
                	val_bool = input.readBool();
                	onMerge(message, number, message.isOnVmware, val_bool);
                    message.isOnVmware = val_bool;
                    break;                    
                    
                case 20:
                	val_long = input.readUInt64();
                	onMerge(message, number, message.protectionDomainId, val_long);
                    message.protectionDomainId = val_long;
                    break;                    
                    
                case 21:
                	val_long = input.readUInt64();
                	onMerge(message, number, message.faultSetId, val_long);
                    message.faultSetId = val_long;
                    break;                    
                    
                case 30:
                	// The wire carries the enum's number: writeTo sends the number field and
                	// RemoveState.valueOf maps it back, so the two must stay inverse. Tags 31, 32,
                	// 41 and 53 follow the same pattern with their own enum types.
                	val_RemoveState = RemoveState.valueOf(input.readEnum());
                	onMerge(message, number, message.sdsState, val_RemoveState);
                    message.sdsState = val_RemoveState;
                    break;                    
                    
                case 31:
                	val_MembershipState = MembershipState.valueOf(input.readEnum());
                	onMerge(message, number, message.membershipState, val_MembershipState);
                    message.membershipState = val_MembershipState;
                    break;                    
                    
                case 32:
                	val_MdmConnectionState = MdmConnectionState.valueOf(input.readEnum());
                	onMerge(message, number, message.mdmConnectionState, val_MdmConnectionState);
                    message.mdmConnectionState = val_MdmConnectionState;
                    break;                    
                    
                case 41:
                	val_DrlMode = DrlMode.valueOf(input.readEnum());
                	onMerge(message, number, message.drlMode, val_DrlMode);
                    message.drlMode = val_DrlMode;
                    break;                    
                    
                case 50:
                	val_bool = input.readBool();
                	onMerge(message, number, message.rmcacheEnabled, val_bool);
                    message.rmcacheEnabled = val_bool;
                    break;                    
                    
                case 51:
                	val_int = input.readInt32();
                	onMerge(message, number, message.rmcacheSizeInKb, val_int);
                    message.rmcacheSizeInKb = val_int;
                    break;                    
                    
                case 52:
                	val_bool = input.readBool();
                	onMerge(message, number, message.rmcacheFrozen, val_bool);
                    message.rmcacheFrozen = val_bool;
                    break;                    
                    
                case 53:
                	val_RmcacheMemoryAllocationState = RmcacheMemoryAllocationState.valueOf(input.readEnum());
                	onMerge(message, number, message.rmcacheMemoryAllocationState, val_RmcacheMemoryAllocationState);
                    message.rmcacheMemoryAllocationState = val_RmcacheMemoryAllocationState;
                    break;                    
                    
                case 60:
                	val_int = input.readInt32();
                	onMerge(message, number, message.numOfIoBuffers, val_int);
                    message.numOfIoBuffers = val_int;
                    break;                    
                    
	          default:
	        	  // Tags not listed, including gaps such as 3 or 40, go to the input's
	        	  // unknown-field handling and are not stored on the message.
	        	  input.handleUnknownField(number, this);
	        	  break;
                }
            }
        }


        public void writeTo(Output output, Sds message) throws IOException
        {
            // id is checked and written first; no other field is required, so a message holding
            // only an id serializes to a single field.
            if(message.id == null)
                throw new UninitializedMessageException(message);
            output.writeUInt64(1, message.id, false);

            if(message.name != null)
                output.writeString(2, message.name, false);

            if(message.sdsIps != null)
            {
                // Writes one tag-10 nested object per non-null list element, in list order; null
                // elements are dropped, and an empty list writes nothing, the same as a null list.
                for(SdsIp sdsIps : message.sdsIps)
                {
                    if(sdsIps != null)
                        output.writeObject(10, sdsIps, SdsIp.getSchema(), true);
                }
            }


            // Each optional scalar is left out only when null, so 0, false or an empty string are
            // still sent.
            if(message.sdsPort != null)
                output.writeInt32(11, message.sdsPort, false);

            if(message.isOnVmware != null)
                output.writeBool(12, message.isOnVmware, false);

            if(message.protectionDomainId != null)
                output.writeUInt64(20, message.protectionDomainId, false);

            if(message.faultSetId != null)
                output.writeUInt64(21, message.faultSetId, false);

            // Enums are written by their number field, the value mergeFrom later passes to
            // valueOf.
            if(message.sdsState != null)
                 output.writeEnum(30, message.sdsState.number, false);

            if(message.membershipState != null)
                 output.writeEnum(31, message.membershipState.number, false);

            if(message.mdmConnectionState != null)
                 output.writeEnum(32, message.mdmConnectionState.number, false);

            if(message.drlMode != null)
                 output.writeEnum(41, message.drlMode.number, false);

            if(message.rmcacheEnabled != null)
                output.writeBool(50, message.rmcacheEnabled, false);

            if(message.rmcacheSizeInKb != null)
                output.writeInt32(51, message.rmcacheSizeInKb, false);

            if(message.rmcacheFrozen != null)
                output.writeBool(52, message.rmcacheFrozen, false);

            if(message.rmcacheMemoryAllocationState != null)
                 output.writeEnum(53, message.rmcacheMemoryAllocationState.number, false);

            if(message.numOfIoBuffers != null)
                output.writeInt32(60, message.numOfIoBuffers, false);
        }

        /**
         * Reverse of fieldMap, with null for any tag it does not know; for example 53 returns
         * "rmcacheMemoryAllocationState" and 54 returns null.
         */
        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1:
                	return "id";
                    
                case 2:
                	return "name";
                    
                case 10:
                	return "sdsIps";
                    
                case 11:
                	return "sdsPort";
                    
                case 12:
                	return "isOnVmware";
                    
                case 20:
                	return "protectionDomainId";
                    
                case 21:
                	return "faultSetId";
                    
                case 30:
                	return "sdsState";
                    
                case 31:
                	return "membershipState";
                    
                case 32:
                	return "mdmConnectionState";
                    
                case 41:
                	return "drlMode";
                    
                case 50:
                	return "rmcacheEnabled";
                    
                case 51:
                	return "rmcacheSizeInKb";
                    
                case 52:
                	return "rmcacheFrozen";
                    
                case 53:
                	return "rmcacheMemoryAllocationState";
                    
                case 60:
                	return "numOfIoBuffers";
                    
                default: 
                	return null;
            }
        }

        /**
         * Returns 0 for any name not in fieldMap, the same number that ends mergeFrom, so 0 is
         * never a real field tag here; the lookup is case-sensitive.
         */
        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }
    }

}
