/*
 * Describes a storage pool record keyed by a required numeric id and serializes it with protostuff
 * through the nested StoragePoolSchema. The schema gives each field a fixed, sparse wire number
 * from 1 to 71. mergeFrom reads fields into an existing object, and writeTo writes the non-null
 * ones in ascending number order. The two IoPriorityPolicyParams fields are nested messages
 * handled by their own schema. Java serialization goes through readExternal and writeExternal,
 * which hand the shared SCHEMA to GraphIOUtil. Every field is a boxed type, so null means the
 * field is absent on the wire.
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

public class StoragePool
extends AbstractHandled
implements Handled, Externalizable, Message<StoragePool>
{

    public static Schema<StoragePool> getSchema()
    {
        return SCHEMA;
    }

    public static StoragePool getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared empty instance: its id is null, so isInitialized is false for it and writeTo would
     * throw on it.
     */
    static final StoragePool DEFAULT_INSTANCE = new StoragePool();

    
    /**
     * The only required field; writeTo throws while it is null.
     */
    Long id;
    
    String name;
    
    Integer sparePercentage;
    
    Long protectionDomainId;
    
    Boolean zeroPadEnabled;
    
    Boolean useRmcache;
    
    CacheHandlingMode rmcacheWriteHandlingMode;
    
    Boolean rebuildEnabled;
    
    Boolean rebalanceEnabled;
    
    /**
     * Nested messages written as fields 32 and 33 with the schema from
     * IoPriorityPolicyParams.getSchema().
     */
    IoPriorityPolicyParams rebuildPolicyParams;
    
    IoPriorityPolicyParams rebalancePolicyParams;
    
    Integer numOfParallelRebuildRebalanceJobsPerDevice;
    
    DataIntegrityScannerMode dataIntegrityScannerMode;
    
    Integer dataIntegrityScannerBWLimitKBps;

    /**
     * Java serialization of an Externalizable calls this public no-arg constructor before
     * readExternal, and the schema's newMessage uses it as well.
     */
    public StoragePool()
    {
        
    }

    /**
     * Sets only id, the field that writeTo requires, and leaves every other field null.
     */
    public StoragePool(
        Long id
    )
    {
        this.id = id;
    }

    
    public Long getId()
    {
        return id;
    }

    
    /**
     * Each setter assigns the field and returns this, so a pool can be built in one chained
     * expression.
     */
    public StoragePool setId(Long id)
    {
        this.id = id;
        return this;
    }

    
    public String getName()
    {
        return name;
    }

    
    public StoragePool setName(String name)
    {
        this.name = name;
        return this;
    }

    
    public Integer getSparePercentage()
    {
        return sparePercentage;
    }

    
    public StoragePool setSparePercentage(Integer sparePercentage)
    {
        this.sparePercentage = sparePercentage;
        return this;
    }

    
    public Long getProtectionDomainId()
    {
        return protectionDomainId;
    }

    
    public StoragePool setProtectionDomainId(Long protectionDomainId)
    {
        this.protectionDomainId = protectionDomainId;
        return this;
    }

    
    public Boolean getZeroPadEnabled()
    {
        return zeroPadEnabled;
    }

    
    public StoragePool setZeroPadEnabled(Boolean zeroPadEnabled)
    {
        this.zeroPadEnabled = zeroPadEnabled;
        return this;
    }

    
    public Boolean getUseRmcache()
    {
        return useRmcache;
    }

    
    public StoragePool setUseRmcache(Boolean useRmcache)
    {
        this.useRmcache = useRmcache;
        return this;
    }

    
    public CacheHandlingMode getRmcacheWriteHandlingMode()
    {
        return rmcacheWriteHandlingMode;
    }

    
    public StoragePool setRmcacheWriteHandlingMode(CacheHandlingMode rmcacheWriteHandlingMode)
    {
        this.rmcacheWriteHandlingMode = rmcacheWriteHandlingMode;
        return this;
    }

    
    public Boolean getRebuildEnabled()
    {
        return rebuildEnabled;
    }

    
    public StoragePool setRebuildEnabled(Boolean rebuildEnabled)
    {
        this.rebuildEnabled = rebuildEnabled;
        return this;
    }

    
    public Boolean getRebalanceEnabled()
    {
        return rebalanceEnabled;
    }

    
    public StoragePool setRebalanceEnabled(Boolean rebalanceEnabled)
    {
        this.rebalanceEnabled = rebalanceEnabled;
        return this;
    }

    
    public IoPriorityPolicyParams getRebuildPolicyParams()
    {
        return rebuildPolicyParams;
    }

    
    public StoragePool setRebuildPolicyParams(IoPriorityPolicyParams rebuildPolicyParams)
    {
        this.rebuildPolicyParams = rebuildPolicyParams;
        return this;
    }

    
    public IoPriorityPolicyParams getRebalancePolicyParams()
    {
        return rebalancePolicyParams;
    }

    
    public StoragePool setRebalancePolicyParams(IoPriorityPolicyParams rebalancePolicyParams)
    {
        this.rebalancePolicyParams = rebalancePolicyParams;
        return this;
    }

    
    public Integer getNumOfParallelRebuildRebalanceJobsPerDevice()
    {
        return numOfParallelRebuildRebalanceJobsPerDevice;
    }

    
    public StoragePool setNumOfParallelRebuildRebalanceJobsPerDevice(Integer numOfParallelRebuildRebalanceJobsPerDevice)
    {
        this.numOfParallelRebuildRebalanceJobsPerDevice = numOfParallelRebuildRebalanceJobsPerDevice;
        return this;
    }

    
    public DataIntegrityScannerMode getDataIntegrityScannerMode()
    {
        return dataIntegrityScannerMode;
    }

    
    public StoragePool setDataIntegrityScannerMode(DataIntegrityScannerMode dataIntegrityScannerMode)
    {
        this.dataIntegrityScannerMode = dataIntegrityScannerMode;
        return this;
    }

    
    public Integer getDataIntegrityScannerBWLimitKBps()
    {
        return dataIntegrityScannerBWLimitKBps;
    }

    
    public StoragePool setDataIntegrityScannerBWLimitKBps(Integer dataIntegrityScannerBWLimitKBps)
    {
        this.dataIntegrityScannerBWLimitKBps = dataIntegrityScannerBWLimitKBps;
        return this;
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges the delimited stream into this object; fields absent from the stream keep their
        // current values.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Goes through the schema's writeTo, so it fails with UninitializedMessageException while
        // id is null.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    @Override
    public Schema<StoragePool> cachedSchema()
    {
        return SCHEMA;
    }

    /**
     * A single schema instance shared by every StoragePool; its field map is filled once in the
     * constructor and only read afterwards.
     */
    static final Schema<StoragePool> SCHEMA = new StoragePoolSchema();

    public static class StoragePoolSchema
    implements Schema<StoragePool>
    {

        /**
         * Name-to-number table with gaps, for example name is 2 and sparePercentage is 12. Each
         * entry must match getFieldName and the cases in mergeFrom and writeTo, or lookups and the
         * wire format drift apart.
         */
        final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();

        public StoragePoolSchema()
        {
            
            fieldMap.put("id", 1);
            fieldMap.put("name", 2);
            fieldMap.put("sparePercentage", 12);
            fieldMap.put("protectionDomainId", 20);
            fieldMap.put("zeroPadEnabled", 25);
            fieldMap.put("useRmcache", 26);
            fieldMap.put("rmcacheWriteHandlingMode", 27);
            fieldMap.put("rebuildEnabled", 30);
            fieldMap.put("rebalanceEnabled", 31);
            fieldMap.put("rebuildPolicyParams", 32);
            fieldMap.put("rebalancePolicyParams", 33);
            fieldMap.put("numOfParallelRebuildRebalanceJobsPerDevice", 61);
            fieldMap.put("dataIntegrityScannerMode", 70);
            fieldMap.put("dataIntegrityScannerBWLimitKBps", 71);
        }

        public StoragePool newMessage()
        {
            return new StoragePool();
        }

        public Class<StoragePool> typeClass()
        {
            return StoragePool.class;
        }

        public String messageName()
        {
            return StoragePool.class.getSimpleName();
        }

        public String messageFullName()
        {
            return StoragePool.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> reference)
        {
            return reference;
        }

        /**
         * Empty hook that gets the message, the field number and the old and new value before each
         * scalar or enum field is assigned. The nested fields 32 and 33 do not go through it.
         */
        protected <T> void onMerge(T result, Object fieldKey, Object currentValue, Object newValue)
        {
            
        }

        /**
         * Only id is checked; every other field may be null and still count as initialized.
         */
        public boolean isInitialized(StoragePool message)
        {
            return 
                message.id != null;
        }

        @SuppressWarnings("unchecked")
        public void mergeFrom(Input input, StoragePool message) throws IOException
        {
            // Each pass reads one field number and stores that field. For example, a stream
            // holding fields 1, 2 and 30 sets id, name and rebuildEnabled and then gets 0, which
            // returns. Fields that do not appear keep their old values.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                Object newValue;
                switch(number)
                {
                    case 0:
                        return;
                    
                    case 1:
                    if(true)
                    {
                        // Unsigned 64-bit values are held in a signed Long, so values above
                        // Long.MAX_VALUE come out negative.
                        newValue = input.readUInt64();
                        onMerge(message, number, message.id, newValue);
                        message.id = (Long)newValue;
                        continue;
                    }
                    
                    case 2:
                    if(true)
                    {
                        newValue = input.readString();
                        onMerge(message, number, message.name, newValue);
                        message.name = (String)newValue;
                        continue;
                    }
                    
                    case 12:
                    if(true)
                    {
                        newValue = input.readInt32();
                        onMerge(message, number, message.sparePercentage, newValue);
                        message.sparePercentage = (Integer)newValue;
                        continue;
                    }
                    
                    case 20:
                    if(true)
                    {
                        newValue = input.readUInt64();
                        onMerge(message, number, message.protectionDomainId, newValue);
                        message.protectionDomainId = (Long)newValue;
                        continue;
                    }
                    
                    case 25:
                    if(true)
                    {
                        newValue = input.readBool();
                        onMerge(message, number, message.zeroPadEnabled, newValue);
                        message.zeroPadEnabled = (Boolean)newValue;
                        continue;
                    }
                    
                    case 26:
                    if(true)
                    {
                        newValue = input.readBool();
                        onMerge(message, number, message.useRmcache, newValue);
                        message.useRmcache = (Boolean)newValue;
                        continue;
                    }
                    
                    case 27:
                    if(true)
                    {
                        // The wire number is turned into a constant with
                        // CacheHandlingMode.valueOf, and whatever that returns is stored.
                        newValue = CacheHandlingMode.valueOf(input.readEnum());
                        onMerge(message, number, message.rmcacheWriteHandlingMode, newValue);
                        message.rmcacheWriteHandlingMode = (CacheHandlingMode)newValue;
                        continue;
                    }
                    
                    case 30:
                    if(true)
                    {
                        newValue = input.readBool();
                        onMerge(message, number, message.rebuildEnabled, newValue);
                        message.rebuildEnabled = (Boolean)newValue;
                        continue;
                    }
                    
                    case 31:
                    if(true)
                    {
                        newValue = input.readBool();
                        onMerge(message, number, message.rebalanceEnabled, newValue);
                        message.rebalanceEnabled = (Boolean)newValue;
                        continue;
                    }
                    
                    case 32:
                    if(true)
                    {
                        // The current value is passed in so the nested reader can merge into it,
                        // and the result replaces the field; onMerge is not called here.
                        message.rebuildPolicyParams = input.mergeObject(
                            message.rebuildPolicyParams,
                            IoPriorityPolicyParams.getSchema());

                        continue;
                    }
                    
                    case 33:
                    if(true)
                    {
                        message.rebalancePolicyParams = input.mergeObject(
                            message.rebalancePolicyParams,
                            IoPriorityPolicyParams.getSchema());

                        continue;
                    }
                    
                    case 61:
                    if(true)
                    {
                        newValue = input.readInt32();
                        onMerge(message, number, message.numOfParallelRebuildRebalanceJobsPerDevice, newValue);
                        message.numOfParallelRebuildRebalanceJobsPerDevice = (Integer)newValue;
                        continue;
                    }
                    
                    case 70:
                    if(true)
                    {
                        newValue = DataIntegrityScannerMode.valueOf(input.readEnum());
                        onMerge(message, number, message.dataIntegrityScannerMode, newValue);
                        message.dataIntegrityScannerMode = (DataIntegrityScannerMode)newValue;
                        continue;
                    }
                    
                    case 71:
                    if(true)
                    {
                        newValue = input.readInt32();
                        onMerge(message, number, message.dataIntegrityScannerBWLimitKBps, newValue);
                        message.dataIntegrityScannerBWLimitKBps = (Integer)newValue;
                        continue;
                    }
                    
                    default:
                        // Field numbers with no case are passed back to the input to be handled as
                        // unknown, and reading goes on with the next field.
                        input.handleUnknownField(number, this);
                }
            }
        }

        public void writeTo(Output output, StoragePool message) throws IOException
        {
            // id is required, so nothing is written for a pool whose id is null.
            if(message.id == null)
                throw new UninitializedMessageException(message);
            
            // Fields are written in ascending number order, the same order as the cases in
            // mergeFrom.
            output.writeUInt64(1, message.id, false);
            // Each optional field is written only when it is non-null, so a null field is simply
            // absent from the output.
            if(message.name != null)
                output.writeString(2, message.name, false);
            if(message.sparePercentage != null)
                output.writeInt32(12, message.sparePercentage, false);
            if(message.protectionDomainId != null)
                output.writeUInt64(20, message.protectionDomainId, false);
            if(message.zeroPadEnabled != null)
                output.writeBool(25, message.zeroPadEnabled, false);
            if(message.useRmcache != null)
                output.writeBool(26, message.useRmcache, false);
            if(message.rmcacheWriteHandlingMode != null)
                output.writeEnum(27, message.rmcacheWriteHandlingMode.number, false);
            if(message.rebuildEnabled != null)
                output.writeBool(30, message.rebuildEnabled, false);
            if(message.rebalanceEnabled != null)
                output.writeBool(31, message.rebalanceEnabled, false);
            // Nested params are written as a message under their field number with the same schema
            // that mergeFrom uses for them.
            if(message.rebuildPolicyParams != null)
                output.writeObject(32, message.rebuildPolicyParams, IoPriorityPolicyParams.getSchema(), false);
            
            if(message.rebalancePolicyParams != null)
                output.writeObject(33, message.rebalancePolicyParams, IoPriorityPolicyParams.getSchema(), false);
            
            if(message.numOfParallelRebuildRebalanceJobsPerDevice != null)
                output.writeInt32(61, message.numOfParallelRebuildRebalanceJobsPerDevice, false);
            if(message.dataIntegrityScannerMode != null)
                output.writeEnum(70, message.dataIntegrityScannerMode.number, false);
            if(message.dataIntegrityScannerBWLimitKBps != null)
                output.writeInt32(71, message.dataIntegrityScannerBWLimitKBps, false);
        }

        /**
         * Returns null for any number not in the table, for example getFieldName(3) returns null.
         */
        public String getFieldName(int number)
        {
            switch(number)
            {
                
                case 1:
                    return "id";
                case 2:
                    return "name";
                case 12:
                    return "sparePercentage";
                case 20:
                    return "protectionDomainId";
                case 25:
                    return "zeroPadEnabled";
                case 26:
                    return "useRmcache";
                case 27:
                    return "rmcacheWriteHandlingMode";
                case 30:
                    return "rebuildEnabled";
                case 31:
                    return "rebalanceEnabled";
                case 32:
                    return "rebuildPolicyParams";
                case 33:
                    return "rebalancePolicyParams";
                case 61:
                    return "numOfParallelRebuildRebalanceJobsPerDevice";
                case 70:
                    return "dataIntegrityScannerMode";
                case 71:
                    return "dataIntegrityScannerBWLimitKBps";
                default:
                    return null;
            }
        }

        public int getFieldNumber(String name)
        {
            Integer number = fieldMap.get(name);
            // An unknown name yields 0, for example getFieldNumber("rebuildEnabled") returns 30
            // and getFieldNumber("size") returns 0.
            return number == null ? 0 : number.intValue();
        }

    }


}
