/*
 * Holds the answer to a single-object query: a required ObjectType, an optional system id, a
 * repeated list of GenericProperty values and a separate nullable field for each object kind
 * (system, protection domain, storage pool, Sds, device, volume, VTree, Sdc, ScsiInitiator, fault
 * set). The nested schema reads and writes these under numbers 1, 2, 10, 20 to 27, 29 and 30, and
 * Java serialization goes through the same SCHEMA via GraphIOUtil. writeTo emits every non-null
 * object field without comparing it to objectType, so nothing in this class ties the filled fields
 * to the declared type. Both isInitialized and writeTo require only objectType.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.dyuproject.protostuff.UninitializedMessageException;
import com.emc.ecs.api.model.gen.Device;
import com.emc.ecs.api.model.gen.FaultSet;
import com.emc.ecs.api.model.gen.ProtectionDomain;
import com.emc.ecs.api.model.gen.ScsiInitiator;
import com.emc.ecs.api.model.gen.Sdc;
import com.emc.ecs.api.model.gen.Sds;
import com.emc.ecs.api.model.gen.StoragePool;
import com.emc.ecs.api.model.gen.VTree;
import com.emc.ecs.api.model.gen.Volume;
import com.emc.ecs.api.net.Response;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuerySingleObjectResponse implements Response, Externalizable, Message<QuerySingleObjectResponse>
{

    public static Schema<QuerySingleObjectResponse> getSchema()
    {
        return SCHEMA;
    }

    public static QuerySingleObjectResponse getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared empty instance; objectType is null, so it fails isInitialized and writeTo throws on
     * it.
     */
    static final QuerySingleObjectResponse DEFAULT_INSTANCE = new QuerySingleObjectResponse();
    

    
       /* 1 */ Long systemID;
    
    
       /* 2 */ ObjectType objectType;
    
    
       /* 10 */ List<GenericProperty> onDemandProperties;
    
    
       /* 20 */ com.emc.ecs.api.model.gen.System system;
    
    
       /* 21 */ ProtectionDomain protectionDomain;
    
    
       /* 22 */ StoragePool storagePool;
    
    
       /* 23 */ Sds sds;
    
    
       /* 24 */ Device device;
    
    
       /* 25 */ Volume volume;
    
    
       /* 26 */ VTree vTree;
    
    
       /* 27 */ Sdc sdc;
    
    
       /* 29 */ ScsiInitiator scsiInitiator;
    
    
       /* 30 */ FaultSet faultSet;
    

    public QuerySingleObjectResponse()
    {
        
    }

// constructor

    
    public QuerySingleObjectResponse(ObjectType objectType)
    {
        // Sets the one required field, so a response built this way can be written even with every
        // object field null.
        this.objectType = objectType;
    }

    
    public Long getSystemID()
    {
        return systemID;
    }
    
    public QuerySingleObjectResponse setSystemID(Long systemID)
    {
        this.systemID = systemID;
        return this;
    }

    
    public ObjectType getObjectType()
    {
        return objectType;
    }
    
    public QuerySingleObjectResponse setObjectType(ObjectType objectType)
    {
        this.objectType = objectType;
        return this;
    }

    
    public List<GenericProperty> getOnDemandPropertiesList()
    {
        // Returns the stored list itself, or null if none was set or added; adding through it
        // changes this response.
        return onDemandProperties;
    }
    
    public QuerySingleObjectResponse setOnDemandPropertiesList(List<GenericProperty> onDemandProperties)
    {
        // Stores the given reference, so a later addOnDemandProperties appends to that same list.
        this.onDemandProperties = onDemandProperties;
        return this;
    }
    
    public GenericProperty getOnDemandProperties(int index)
    {
        // A null list gives null for any index; otherwise an index outside 0..size-1 throws from
        // List.get.
        return onDemandProperties == null ? null : onDemandProperties.get(index);
    }
    
    public int getOnDemandPropertiesCount()
    {
        // Reports 0 both for a null list and for an empty one.
        return onDemandProperties == null ? 0 : onDemandProperties.size();
    }
    
    public QuerySingleObjectResponse addOnDemandProperties(GenericProperty onDemandProperties)
    {
        // The first add creates the ArrayList; a null element is accepted here but dropped by
        // writeTo.
        if (this.onDemandProperties == null)
            this.onDemandProperties = new ArrayList<GenericProperty>();
        this.onDemandProperties.add(onDemandProperties);
        return this;
    }
    
    /**
     * The fully qualified type keeps it apart from java.lang.System, which the simple name System
     * denotes in this file.
     */
    public com.emc.ecs.api.model.gen.System getSystem()
    {
        return system;
    }
    
    /**
     * Like every setter here, stores the reference and returns this for chaining; it does not
     * check or change objectType.
     */
    public QuerySingleObjectResponse setSystem(com.emc.ecs.api.model.gen.System system)
    {
        this.system = system;
        return this;
    }

    
    public ProtectionDomain getProtectionDomain()
    {
        return protectionDomain;
    }
    
    public QuerySingleObjectResponse setProtectionDomain(ProtectionDomain protectionDomain)
    {
        this.protectionDomain = protectionDomain;
        return this;
    }

    
    public StoragePool getStoragePool()
    {
        return storagePool;
    }
    
    public QuerySingleObjectResponse setStoragePool(StoragePool storagePool)
    {
        this.storagePool = storagePool;
        return this;
    }

    
    public Sds getSds()
    {
        return sds;
    }
    
    public QuerySingleObjectResponse setSds(Sds sds)
    {
        this.sds = sds;
        return this;
    }

    
    public Device getDevice()
    {
        return device;
    }
    
    public QuerySingleObjectResponse setDevice(Device device)
    {
        this.device = device;
        return this;
    }

    
    public Volume getVolume()
    {
        return volume;
    }
    
    public QuerySingleObjectResponse setVolume(Volume volume)
    {
        this.volume = volume;
        return this;
    }

    
    public VTree getVTree()
    {
        return vTree;
    }
    
    public QuerySingleObjectResponse setVTree(VTree vTree)
    {
        this.vTree = vTree;
        return this;
    }

    
    public Sdc getSdc()
    {
        return sdc;
    }
    
    public QuerySingleObjectResponse setSdc(Sdc sdc)
    {
        this.sdc = sdc;
        return this;
    }

    
    public ScsiInitiator getScsiInitiator()
    {
        return scsiInitiator;
    }
    
    public QuerySingleObjectResponse setScsiInitiator(ScsiInitiator scsiInitiator)
    {
        this.scsiInitiator = scsiInitiator;
        return this;
    }

    
    public FaultSet getFaultSet()
    {
        return faultSet;
    }
    
    public QuerySingleObjectResponse setFaultSet(FaultSet faultSet)
    {
        this.faultSet = faultSet;
        return this;
    }

    
    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Reads a length-delimited graph-format message into this instance; fields already set are
        // merged with the input rather than cleared first.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Writes through writeTo, so a null objectType raises UninitializedMessageException here
        // too.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<QuerySingleObjectResponse> cachedSchema()
    {
        return SCHEMA;
    }

    /**
     * Single schema instance behind getSchema, cachedSchema and both serialization methods.
     */
    static final Schema<QuerySingleObjectResponse> SCHEMA = new QuerySingleObjectResponseSchema();

    public static class QuerySingleObjectResponseSchema implements Schema<QuerySingleObjectResponse>
    {
        /**
         * Name-to-number lookup for getFieldNumber; getFieldName carries the reverse in a switch,
         * so a new field must be added to the constructor, both lookups, mergeFrom and writeTo.
         */
        final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();

        public QuerySingleObjectResponseSchema()
        {
            fieldMap.put("systemID", 1);
            fieldMap.put("objectType", 2);
            fieldMap.put("onDemandProperties", 10);
            fieldMap.put("system", 20);
            fieldMap.put("protectionDomain", 21);
            fieldMap.put("storagePool", 22);
            fieldMap.put("sds", 23);
            fieldMap.put("device", 24);
            fieldMap.put("volume", 25);
            fieldMap.put("vTree", 26);
            fieldMap.put("sdc", 27);
            fieldMap.put("scsiInitiator", 29);
            fieldMap.put("faultSet", 30);
        }

        // schema methods

        public QuerySingleObjectResponse newMessage()
        {
            return new QuerySingleObjectResponse();
        }

        public Class<QuerySingleObjectResponse> typeClass()
        {
            return QuerySingleObjectResponse.class;
        }

        public String messageName()
        {
            return QuerySingleObjectResponse.class.getSimpleName();
        }

        public String messageFullName()
        {
            return QuerySingleObjectResponse.class.getName();
        }

        public boolean isInitialized(QuerySingleObjectResponse message)
        {
            // Only objectType is required; systemID, the property list and all object fields may
            // be null.
            return 
                message.objectType != null;
        }
        
        public <T> Schema<T> getReferenceSchema(Schema<T> refValue)
        {
            return refValue;
        }

        /**
         * Called for systemID and objectType only, with the previous and the newly read value
         * before assignment; message fields bypass it. The body is empty, so a subclass must
         * override it to be notified.
         */
        protected <T> void onMerge(T targetValue, Object fieldNumber,  Object currentValue, Object value)
        {
            // override this to be notified
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        public void mergeFrom(Input input, QuerySingleObjectResponse message) throws IOException
        {
            // The loop ends only when readFieldNumber returns 0, the end-of-message marker.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                Object value;
                switch(number) {
                    case 0:
                        return;
                    case 1:
                        // If field 1 appears more than once, the last value wins.
                        value = input.readUInt64();
                        onMerge(message, number, message.systemID, value);
                        message.systemID = (Long)value;
                        break;
                    case 2:
                        // The wire number is turned into an ObjectType by ObjectType.valueOf
                        // before onMerge sees it; a later field 2 overwrites an earlier one.
                        value = ObjectType.valueOf(input.readEnum());
                        onMerge(message, number, message.objectType, value);
                        message.objectType = (ObjectType)value;
                        break;
                    
                    case 10:
                        if (message.onDemandProperties == null)
                            message.onDemandProperties = new ArrayList<GenericProperty>();
                        // Passing null makes each field 10 entry a new GenericProperty appended to
                        // the list, unlike the single object fields below, which merge into the
                        // instance already held.
                        message.onDemandProperties.add(input.mergeObject(null, GenericProperty.getSchema()));
                        break;
                    
                    case 20:
                        // Merging into the current value means two field 20 entries combine into
                        // one System object instead of the second replacing the first; fields 21
                        // to 30 behave the same way.
                        message.system = input.mergeObject(message.system, com.emc.ecs.api.model.gen.System.getSchema());
                        break;
                    
                    case 21:
                        message.protectionDomain = input.mergeObject(message.protectionDomain, ProtectionDomain.getSchema());
                        break;
                    
                    case 22:
                        message.storagePool = input.mergeObject(message.storagePool, StoragePool.getSchema());
                        break;
                    
                    case 23:
                        message.sds = input.mergeObject(message.sds, Sds.getSchema());
                        break;
                    
                    case 24:
                        message.device = input.mergeObject(message.device, Device.getSchema());
                        break;
                    
                    case 25:
                        message.volume = input.mergeObject(message.volume, Volume.getSchema());
                        break;
                    
                    case 26:
                        message.vTree = input.mergeObject(message.vTree, VTree.getSchema());
                        break;
                    
                    case 27:
                        message.sdc = input.mergeObject(message.sdc, Sdc.getSchema());
                        break;
                    
                    case 29:
                        message.scsiInitiator = input.mergeObject(message.scsiInitiator, ScsiInitiator.getSchema());
                        break;
                    
                    case 30:
                        message.faultSet = input.mergeObject(message.faultSet, FaultSet.getSchema());
                        break;
                    
                    default:
                        // Any number not listed, such as 28, is passed to the input to handle or
                        // skip, and reading continues.
                        input.handleUnknownField(number, this);
                        
                }
            }
        }
        

        public void writeTo(Output output, QuerySingleObjectResponse message) throws IOException
        {
            // A null systemID is omitted; false marks a non-repeated field.
            if(message.systemID != null)
                output.writeUInt64(1, message.systemID, false);

            // Checked after field 1, so the output may already hold the system id when this
            // throws.
            if(message.objectType == null)
                throw new UninitializedMessageException(message);
            // Writes objectType.number, the value that mergeFrom turns back into an ObjectType
            // through ObjectType.valueOf.
            output.writeEnum(2, message.objectType.number, false);

            if(message.onDemandProperties != null)
            {
                for(GenericProperty onDemandProperties : message.onDemandProperties)
                {
                    // Null entries are skipped and true marks field 10 as repeated, so a list of
                    // three non-null entries writes three field 10 records.
                    if(onDemandProperties != null)
                        output.writeObject(10, onDemandProperties, GenericProperty.getSchema(), true);
                }
            }


            // Each object field is written only when set, in ascending field-number order; a
            // response may carry several of them at once.
            if(message.system != null)
                output.writeObject(20, message.system, com.emc.ecs.api.model.gen.System.getSchema(), false);


            if(message.protectionDomain != null)
                output.writeObject(21, message.protectionDomain, ProtectionDomain.getSchema(), false);


            if(message.storagePool != null)
                output.writeObject(22, message.storagePool, StoragePool.getSchema(), false);


            if(message.sds != null)
                output.writeObject(23, message.sds, Sds.getSchema(), false);


            if(message.device != null)
                output.writeObject(24, message.device, Device.getSchema(), false);


            if(message.volume != null)
                output.writeObject(25, message.volume, Volume.getSchema(), false);


            if(message.vTree != null)
                output.writeObject(26, message.vTree, VTree.getSchema(), false);


            if(message.sdc != null)
                output.writeObject(27, message.sdc, Sdc.getSchema(), false);


            if(message.scsiInitiator != null)
                output.writeObject(29, message.scsiInitiator, ScsiInitiator.getSchema(), false);


            if(message.faultSet != null)
                output.writeObject(30, message.faultSet, FaultSet.getSchema(), false);


        }
        
        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "systemID";
                case 2: return "objectType";
                case 10: return "onDemandProperties";
                case 20: return "system";
                case 21: return "protectionDomain";
                case 22: return "storagePool";
                case 23: return "sds";
                case 24: return "device";
                case 25: return "volume";
                case 26: return "vTree";
                case 27: return "sdc";
                case 29: return "scsiInitiator";
                case 30: return "faultSet";
                // Numbers with no field, such as 28, return null.
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Names not in fieldMap map to 0.
            return number == null ? 0 : number.intValue();
        }
    }
    
}
