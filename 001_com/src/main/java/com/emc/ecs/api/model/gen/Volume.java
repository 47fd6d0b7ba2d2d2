/*
 * Holds one volume record as nullable fields with chained setters, and serializes it through
 * protostuff. The nested VolumeSchema maps each field to a tag number. Its mergeFrom reads tags
 * from an Input and assigns scalars or appends list elements, while writeTo emits each non-null
 * field under its tag. getFieldName and getFieldNumber translate between names and tags.
 * readExternal and writeExternal send Java serialization through GraphIOUtil using the one shared
 * SCHEMA. id is the only required field: isInitialized checks it, and writeTo throws if it is
 * null.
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

/**
 * Every field is a reference type, so null means "not set". writeTo skips null fields, and
 * mergeFrom only touches fields whose tags appear in the input.
 */
@SuppressWarnings("all")
public class Volume extends AbstractHandled implements Handled, Externalizable, Message<Volume>
{

    public static Schema<Volume> getSchema()
    {
        return SCHEMA;
    }

    public static Volume getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared empty instance returned by getDefaultInstance. Its id is null, so isInitialized
     * reports false for it and writeTo would throw on it.
     */
    static final Volume DEFAULT_INSTANCE = new Volume();

    
    /**
     * Required, tag 1, carried as unsigned 64-bit. It is the only field that isInitialized checks.
     */
    Long id;
    String name;
    /**
     * Tag 10 is the only numeric field read and written as signed int64; the other Long fields use
     * uint64.
     */
    Long volumeSizeInKb;
    Boolean isObfuscated;
    Long creationTime;
    
    /**
     * Tag 13, sent as the constant's number. On read, an unknown number maps to null through
     * VolumeType.valueOf.
     */
    VolumeType volumeType;
    
    Long consistencyGroupId;
    Long storagePoolId;
    Long vtreeId;
    Long ancestorVolumeId;
    Boolean isSourceDeleted;
    Boolean mappingToAllSdcsEnabled;
    
    /**
     * Repeated tag 41. It stays null until the first add or merge, and the index and count getters
     * treat null as empty.
     */
    List<SdcVolumeMappingInfo> mappedSdcsInfo;
    
    List<ScsiInitiatorVolumeMapping> mappedScsiInitiatorsInfo;
    Boolean useRmcache;

    public Volume()
    {
        
    }

    /**
     * Sets the one required field up front, so the object can be written without calling setId.
     */
    public Volume(Long id)
    {
        this.id = id;
    }

    public Long getId()
    {
        return id;
    }
    
    public Volume setId(Long id)
    {
        this.id = id;
        return this;
    }

    public String getName()
    {
        return name;
    }
    
    public Volume setName(String name)
    {
        this.name = name;
        return this;
    }

    public Long getVolumeSizeInKb()
    {
        return volumeSizeInKb;
    }
    
    public Volume setVolumeSizeInKb(Long volumeSizeInKb)
    {
        this.volumeSizeInKb = volumeSizeInKb;
        return this;
    }

    public Boolean getIsObfuscated()
    {
        return isObfuscated;
    }
    
    public Volume setIsObfuscated(Boolean isObfuscated)
    {
        this.isObfuscated = isObfuscated;
        return this;
    }

    public Long getCreationTime()
    {
        return creationTime;
    }
    
    public Volume setCreationTime(Long creationTime)
    {
        this.creationTime = creationTime;
        return this;
    }

    public VolumeType getVolumeType()
    {
        return volumeType;
    }
    
    public Volume setVolumeType(VolumeType volumeType)
    {
        this.volumeType = volumeType;
        return this;
    }

    public Long getConsistencyGroupId()
    {
        return consistencyGroupId;
    }
    
    public Volume setConsistencyGroupId(Long consistencyGroupId)
    {
        this.consistencyGroupId = consistencyGroupId;
        return this;
    }

    public Long getStoragePoolId()
    {
        return storagePoolId;
    }
    
    public Volume setStoragePoolId(Long storagePoolId)
    {
        this.storagePoolId = storagePoolId;
        return this;
    }

    public Long getVtreeId()
    {
        return vtreeId;
    }
    
    public Volume setVtreeId(Long vtreeId)
    {
        this.vtreeId = vtreeId;
        return this;
    }

    public Long getAncestorVolumeId()
    {
        return ancestorVolumeId;
    }
    
    public Volume setAncestorVolumeId(Long ancestorVolumeId)
    {
        this.ancestorVolumeId = ancestorVolumeId;
        return this;
    }

    public Boolean getIsSourceDeleted()
    {
        return isSourceDeleted;
    }
    
    public Volume setIsSourceDeleted(Boolean isSourceDeleted)
    {
        this.isSourceDeleted = isSourceDeleted;
        return this;
    }

    public Boolean getMappingToAllSdcsEnabled()
    {
        return mappingToAllSdcsEnabled;
    }
    
    public Volume setMappingToAllSdcsEnabled(Boolean mappingToAllSdcsEnabled)
    {
        this.mappingToAllSdcsEnabled = mappingToAllSdcsEnabled;
        return this;
    }

    public List<SdcVolumeMappingInfo> getMappedSdcsInfoList()
    {
        return mappedSdcsInfo;
    }
    
    /**
     * Stores the caller's list reference itself, so later changes to that list show here. It must
     * be mutable if addMappedSdcsInfo or a merge appends to it afterwards.
     */
    public Volume setMappedSdcsInfoList(List<SdcVolumeMappingInfo> mappedSdcsInfo)
    {
        this.mappedSdcsInfo = mappedSdcsInfo;
        return this;
    }
    
    /**
     * Returns null when no list exists. An index outside a present list throws as List.get does;
     * for example, index 2 on a two-element list.
     */
    public SdcVolumeMappingInfo getMappedSdcsInfo(int index)
    {
        return mappedSdcsInfo == null ? null : mappedSdcsInfo.get(index);
    }
    
    public int getMappedSdcsInfoCount()
    {
        return mappedSdcsInfo == null ? 0 : mappedSdcsInfo.size();
    }
    
    /**
     * Creates an ArrayList on first use and appends the argument as given, duplicates and nulls
     * included. writeTo later drops null elements.
     */
    public Volume addMappedSdcsInfo(SdcVolumeMappingInfo mappedSdcsInfo)
    {
        if (this.mappedSdcsInfo == null)
            this.mappedSdcsInfo = new ArrayList<SdcVolumeMappingInfo>();
        this.mappedSdcsInfo.add(mappedSdcsInfo);
        return this;
    }

    public List<ScsiInitiatorVolumeMapping> getMappedScsiInitiatorsInfoList()
    {
        return mappedScsiInitiatorsInfo;
    }
    
    public Volume setMappedScsiInitiatorsInfoList(List<ScsiInitiatorVolumeMapping> mappedScsiInitiatorsInfo)
    {
        this.mappedScsiInitiatorsInfo = mappedScsiInitiatorsInfo;
        return this;
    }
    
    public ScsiInitiatorVolumeMapping getMappedScsiInitiatorsInfo(int index)
    {
        return mappedScsiInitiatorsInfo == null ? null : mappedScsiInitiatorsInfo.get(index);
    }
    
    public int getMappedScsiInitiatorsInfoCount()
    {
        return mappedScsiInitiatorsInfo == null ? 0 : mappedScsiInitiatorsInfo.size();
    }
    
    /**
     * Same lazy-create-then-append rule as addMappedSdcsInfo, for the tag-42 list.
     */
    public Volume addMappedScsiInitiatorsInfo(ScsiInitiatorVolumeMapping mappedScsiInitiatorsInfo)
    {
        if (this.mappedScsiInitiatorsInfo == null)
            this.mappedScsiInitiatorsInfo = new ArrayList<ScsiInitiatorVolumeMapping>();
        this.mappedScsiInitiatorsInfo.add(mappedScsiInitiatorsInfo);
        return this;
    }

    public Boolean getUseRmcache()
    {
        return useRmcache;
    }
    
    public Volume setUseRmcache(Boolean useRmcache)
    {
        this.useRmcache = useRmcache;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges into this object rather than replacing it. Fields absent from the stream keep
        // their values, and list tags append to existing lists. Expects the length-delimited form
        // that writeExternal produces.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Writes a length prefix, then the message through SCHEMA. A null id therefore throws
        // UninitializedMessageException here.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<Volume> cachedSchema()
    {
        return SCHEMA;
    }

    /**
     * One schema instance serves every Volume. After construction it holds only the fixed
     * fieldMap, so sharing it carries no per-message state.
     */
    static final Schema<Volume> SCHEMA = new VolumeSchema();

    public static class VolumeSchema implements Schema<Volume>
    {
        /**
         * Name-to-tag lookup, filled once in the constructor and read only by getFieldNumber.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer> ();
        
        public VolumeSchema()
        {
            
            fieldMap.put("id" , 1);
            
            fieldMap.put("name" , 2);
            
            // Tags jump (1, 2, 10–13, 20–22, 30–31, 40–42, 50). Each number must match the cases
            // in mergeFrom, writeTo and getFieldName, and renumbering breaks data written under
            // the old number.
            fieldMap.put("volumeSizeInKb" , 10);
            
            fieldMap.put("isObfuscated" , 11);
            
            fieldMap.put("creationTime" , 12);
            
            fieldMap.put("volumeType" , 13);
            
            fieldMap.put("consistencyGroupId" , 20);
            
            fieldMap.put("storagePoolId" , 21);
            
            fieldMap.put("vtreeId" , 22);
            
            fieldMap.put("ancestorVolumeId" , 30);
            
            fieldMap.put("isSourceDeleted" , 31);
            
            fieldMap.put("mappingToAllSdcsEnabled" , 40);
            
            fieldMap.put("mappedSdcsInfo" , 41);
            
            fieldMap.put("mappedScsiInitiatorsInfo" , 42);
            
            fieldMap.put("useRmcache" , 50);
            
        }

        public Volume newMessage()
        {
            return new Volume();
        }

        public Class<Volume> typeClass()
        {
            return Volume.class;
        }

        public String messageName()
        {
            return Volume.class.getSimpleName();
        }

        public String messageFullName()
        {
            return Volume.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }

        /**
         * Hook called by mergeFrom with the tag, old value and new value before each scalar
         * assignment. It does nothing here and is not called for the list tags 41 and 42.
         */
        protected <T> void onMerge(T object, Object fieldKey, Object oldValue, Object newValue)
        {
            
        }

        public boolean isInitialized(Volume message)
        {
            // Only id is required; every other field may stay null.
            return message.id != null;
        }

        public void mergeFrom(Input input, Volume message) throws IOException
        {
            int number;
            // readFieldNumber returns 0 at the end of the message, which ends the loop.
            while((number = input.readFieldNumber(this)) != 0)
            {
                switch(number)
                {
                    case 0:
                        return;
                    
                    case 1:
                    {
                        // If a tag appears more than once, each occurrence overwrites the last, so
                        // the final value wins.
                        Long id = input.readUInt64();
                        onMerge(message, number, message.id, id);
                        message.id = id;
                        break;
                    }

                    case 2:
                    {
                        String name = input.readString();
                        onMerge(message, number, message.name, name);
                        message.name = name;
                        break;
                    }

                    case 10:
                    {
                        Long volumeSizeInKb = input.readInt64();
                        onMerge(message, number, message.volumeSizeInKb, volumeSizeInKb);
                        message.volumeSizeInKb = volumeSizeInKb;
                        break;
                    }

                    case 11:
                    {
                        Boolean isObfuscated = input.readBool();
                        onMerge(message, number, message.isObfuscated, isObfuscated);
                        message.isObfuscated = isObfuscated;
                        break;
                    }

                    case 12:
                    {
                        Long creationTime = input.readUInt64();
                        onMerge(message, number, message.creationTime, creationTime);
                        message.creationTime = creationTime;
                        break;
                    }

                    case 13:
                    {
                        // readEnum yields an int. Numbers other than 0–3 become null, which also
                        // clears a volumeType set earlier.
                        VolumeType volumeType = VolumeType.valueOf(input.readEnum());
                        onMerge(message, number, message.volumeType, volumeType);
                        message.volumeType = volumeType;
                        break;
                    }

                    case 20:
                    {
                        Long consistencyGroupId = input.readUInt64();
                        onMerge(message, number, message.consistencyGroupId, consistencyGroupId);
                        message.consistencyGroupId = consistencyGroupId;
                        break;
                    }

                    case 21:
                    {
                        Long storagePoolId = input.readUInt64();
                        onMerge(message, number, message.storagePoolId, storagePoolId);
                        message.storagePoolId = storagePoolId;
                        break;
                    }

                    case 22:
                    {
                        Long vtreeId = input.readUInt64();
                        onMerge(message, number, message.vtreeId, vtreeId);
                        message.vtreeId = vtreeId;
                        break;
                    }

                    case 30:
                    {
                        Long ancestorVolumeId = input.readUInt64();
                        onMerge(message, number, message.ancestorVolumeId, ancestorVolumeId);
                        message.ancestorVolumeId = ancestorVolumeId;
                        break;
                    }

                    case 31:
                    {
                        Boolean isSourceDeleted = input.readBool();
                        onMerge(message, number, message.isSourceDeleted, isSourceDeleted);
                        message.isSourceDeleted = isSourceDeleted;
                        break;
                    }

                    case 40:
                    {
                        Boolean mappingToAllSdcsEnabled = input.readBool();
                        onMerge(message, number, message.mappingToAllSdcsEnabled, mappingToAllSdcsEnabled);
                        message.mappingToAllSdcsEnabled = mappingToAllSdcsEnabled;
                        break;
                    }

                    case 41:
                    {
                        if(message.mappedSdcsInfo == null)
                            message.mappedSdcsInfo = new ArrayList<SdcVolumeMappingInfo>();
                        // Each tag-41 occurrence decodes one nested message into a fresh object
                        // (null target) and appends it. Repeated elements accumulate instead of
                        // overwriting.
                        message.mappedSdcsInfo.add(input.mergeObject(null, SdcVolumeMappingInfo.getSchema()));
                        break;
                    }

                    case 42:
                    {
                        if(message.mappedScsiInitiatorsInfo == null)
                            message.mappedScsiInitiatorsInfo = new ArrayList<ScsiInitiatorVolumeMapping>();
                        message.mappedScsiInitiatorsInfo.add(input.mergeObject(null, ScsiInitiatorVolumeMapping.getSchema()));
                        break;
                    }

                    case 50:
                    {
                        Boolean useRmcache = input.readBool();
                        onMerge(message, number, message.useRmcache, useRmcache);
                        message.useRmcache = useRmcache;
                        break;
                    }

                    default:
                        // Tags not listed above go to the Input's handleUnknownField rather than a
                        // case here.
                        input.handleUnknownField(number, this);
                }   
            }
        }

        
        public void writeTo(Output output, Volume message) throws IOException
        {
            // Checked first, so a message without id throws before any bytes are written.
            if(message.id == null)
                throw new UninitializedMessageException(message);
            // The final boolean is the repeated flag: false for single fields, true for the list
            // elements below.
            output.writeUInt64(1, message.id, false);

            if(message.name != null)
                output.writeString(2, message.name, false);

            if(message.volumeSizeInKb != null)
                output.writeInt64(10, message.volumeSizeInKb, false);

            if(message.isObfuscated != null)
                output.writeBool(11, message.isObfuscated, false);

            if(message.creationTime != null)
                output.writeUInt64(12, message.creationTime, false);

            if(message.volumeType != null)
                output.writeEnum(13, message.volumeType.number, false);

            if(message.consistencyGroupId != null)
                output.writeUInt64(20, message.consistencyGroupId, false);

            if(message.storagePoolId != null)
                output.writeUInt64(21, message.storagePoolId, false);

            if(message.vtreeId != null)
                output.writeUInt64(22, message.vtreeId, false);

            if(message.ancestorVolumeId != null)
                output.writeUInt64(30, message.ancestorVolumeId, false);

            if(message.isSourceDeleted != null)
                output.writeBool(31, message.isSourceDeleted, false);

            if(message.mappingToAllSdcsEnabled != null)
                output.writeBool(40, message.mappingToAllSdcsEnabled, false);

            // Each non-null element is written as its own tag-41 object and nulls are dropped. For
            // example, a list [a, null, b] reads back as [a, b].
            if(message.mappedSdcsInfo != null)
            {
                for(SdcVolumeMappingInfo mappedSdcsInfo : message.mappedSdcsInfo)
                {
                    if(mappedSdcsInfo != null)
                        output.writeObject(41, mappedSdcsInfo, SdcVolumeMappingInfo.getSchema(), true);
                }
            }

            // Same per-element rule as tag 41, here for the tag-42 list.
            if(message.mappedScsiInitiatorsInfo != null)
            {
                for(ScsiInitiatorVolumeMapping mappedScsiInitiatorsInfo : message.mappedScsiInitiatorsInfo)
                {
                    if(mappedScsiInitiatorsInfo != null)
                        output.writeObject(42, mappedScsiInitiatorsInfo, ScsiInitiatorVolumeMapping.getSchema(), true);
                }
            }

            if(message.useRmcache != null)
                output.writeBool(50, message.useRmcache, false);
        }

        /**
         * Reverse of fieldMap. It returns null for any tag not defined, such as 3.
         */
        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "id";
                case 2: return "name";
                case 10: return "volumeSizeInKb";
                case 11: return "isObfuscated";
                case 12: return "creationTime";
                case 13: return "volumeType";
                case 20: return "consistencyGroupId";
                case 21: return "storagePoolId";
                case 22: return "vtreeId";
                case 30: return "ancestorVolumeId";
                case 31: return "isSourceDeleted";
                case 40: return "mappingToAllSdcsEnabled";
                case 41: return "mappedSdcsInfo";
                case 42: return "mappedScsiInitiatorsInfo";
                case 50: return "useRmcache";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Unknown names give 0, which is not a tag of any field here.
            return number == null ? 0 : number.intValue();
        }
        
    }

}
