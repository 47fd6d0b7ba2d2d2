/*
 * Builds a reflective link between each ObjectType constant, its generated model class and that
 * class's protostuff schema, then records which schema fields link one model type to another. The
 * constructor runs init, which fills the class and schema maps, the two relation tables and the
 * cached field numbers; the instance lookups below read that state and add nothing to it.
 * createChangeEvent uses the relation table to tell a link field from a plain property, and
 * resolveId reads the referenced ids out of a model object for one field number. Static helpers
 * give a fixed set of classes reachable from a container, a JSON rendering of a message and a
 * class-to-type switch.
 */
package com.emc.ecs.model;

import com.dyuproject.protostuff.JsonIOUtil;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Schema;
import com.emc.ecs.api.model.Handled;
import com.emc.ecs.api.model.gen.Device;
import com.emc.ecs.api.model.gen.FaultSet;
import com.emc.ecs.api.model.gen.ProtectionDomain;
import com.emc.ecs.api.model.gen.ScsiInitiator;
import com.emc.ecs.api.model.gen.ScsiInitiatorVolumeMapping;
import com.emc.ecs.api.model.gen.Sdc;
import com.emc.ecs.api.model.gen.SdcVolumeMappingInfo;
import com.emc.ecs.api.model.gen.Sds;
import com.emc.ecs.api.model.gen.StoragePool;
import com.emc.ecs.api.model.gen.VTree;
import com.emc.ecs.api.model.gen.Volume;
import com.emc.ecs.api.net.gen.ObjectType;
import com.emc.ecs.api.net.gen.Property;
import com.emc.ecs.api.net.gen.PropertyValType;
import com.emc.ecs.model.events.ChangeEvent;
import com.google.common.collect.BiMap;
import com.google.common.collect.HashBasedTable;
import com.google.common.collect.ImmutableBiMap;
import com.google.common.collect.Maps;
import com.google.common.collect.Table;
import com.google.inject.Inject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProtoMetadata
{
    /**
     * EnumMap from Property to its value type; only the ten listed properties have an entry, so
     * get returns null for any other Property.
     */
    public static final Map<Property, PropertyValType> PROPERTY_TYPES = Maps.newEnumMap(Property.class);
    
    static
    {
        PROPERTY_TYPES.put(Property.PRIMARY_READ_BWC, PropertyValType.BWC);
        PROPERTY_TYPES.put(Property.PRIMARY_WRITE_BWC, PropertyValType.BWC);
        PROPERTY_TYPES.put(Property.SECONDARY_READ_BWC, PropertyValType.BWC);
        PROPERTY_TYPES.put(Property.SECONDARY_WRITE_BWC, PropertyValType.BWC);
        PROPERTY_TYPES.put(Property.FWD_REBUILD_READ_BWC, PropertyValType.BWC);
        PROPERTY_TYPES.put(Property.FWD_REBUILD_WRITE_BWC, PropertyValType.BWC);
        PROPERTY_TYPES.put(Property.BCK_REBUILD_READ_BWC, PropertyValType.BWC);
        PROPERTY_TYPES.put(Property.BCK_REBUILD_WRITE_BWC, PropertyValType.BWC);
        PROPERTY_TYPES.put(Property.REBALANCE_READ_BWC, PropertyValType.BWC);
        PROPERTY_TYPES.put(Property.REBALANCE_WRITE_BWC, PropertyValType.BWC);
    }
    
    /**
     * Cardinality of one end of a Relation.
     */
    public static enum Side
    {
        One,
        Many
    }
    
    /**
     * Each entry links type a (the container) to type b through fieldName, and that field always
     * belongs to b's schema: init registers it in relations under b and in sets under a.
     */
    public static enum Relation
    {
        Cluster_Domains(ObjectType.SYSTEM_TYPE, Side.Many, "systemId", Side.One, ObjectType.PROTECTION_DOMAIN_TYPE),
        Cluster_ScsiInitiators(ObjectType.SYSTEM_TYPE, Side.Many, "systemId", Side.One, ObjectType.SCSI_INITIATOR_TYPE),
        Cluster_Sdcs(ObjectType.SYSTEM_TYPE, Side.Many, "systemId", Side.One, ObjectType.SDC_TYPE),

        Domain_Pools(ObjectType.PROTECTION_DOMAIN_TYPE, Side.Many, "protectionDomainId", Side.One, ObjectType.STORAGE_POOL_TYPE),
        Domain_FaultSets(ObjectType.PROTECTION_DOMAIN_TYPE, Side.Many, "protectionDomainId", Side.One, ObjectType.FAULT_SET_TYPE),
        FaultSet_Servers( ObjectType.FAULT_SET_TYPE, Side.Many, "faultSetId", Side.One, ObjectType.SDS_TYPE),
        Domain_Servers(ObjectType.PROTECTION_DOMAIN_TYPE, Side.Many, "protectionDomainId", Side.One, ObjectType.SDS_TYPE),
        
        Pool_Devices(ObjectType.STORAGE_POOL_TYPE, Side.Many, "storagePoolId", Side.One, ObjectType.DEVICE_TYPE),
        Server_Devices(ObjectType.SDS_TYPE, Side.Many, "sdsId", Side.One, ObjectType.DEVICE_TYPE),

        Pool_Volumes(ObjectType.STORAGE_POOL_TYPE, Side.Many, "storagePoolId", Side.One, ObjectType.VOLUME_TYPE),
        /**
         * The field here is a list on Volume, so one volume may point to several Sdcs; resolveId
         * returns one id per list entry.
         */
        Sdc_Volumes(ObjectType.SDC_TYPE, Side.Many, "mappedSdcsInfo", Side.One, ObjectType.VOLUME_TYPE),
        ScsiInitiator_Volumes( ObjectType.SCSI_INITIATOR_TYPE, Side.Many, "mappedScsiInitiatorsInfo", Side.One, ObjectType.VOLUME_TYPE);
        
        public  final ObjectType aObjectType;
        public final Side a;
        public final ObjectType bObjectType;
        public final Side b;
        public final String fieldName;
        
        /**
         * Arguments read left to right as a Side, field, Side, b, but the fields are stored with
         * the object types and sides paired up.
         */
        Relation( ObjectType aObjectType, Side aSide, String fieldName, Side bSide, ObjectType bObjectType)
        {
            this.aObjectType = aObjectType;
            this.a = aSide;
            this.bObjectType = bObjectType;
            this.b = bSide;
            this.fieldName = fieldName;
        }
    }


    /**
     * Row is the class holding a link field, column is that field's number, value is the schema of
     * the referenced type, e.g. (StoragePool, number of protectionDomainId) to the
     * ProtectionDomain schema.
     */
    private final Table<Class, Integer, Schema> relations = 
            HashBasedTable.create();
    /**
     * Row is the container class, column is the link field's number in the child's schema, value
     * is the child's schema, e.g. (ProtectionDomain, number of StoragePool.protectionDomainId) to
     * the StoragePool schema.
     */
    private Table<Class, Integer, Schema> sets =
            HashBasedTable.create();
    /**
     * classes and types are inverse views of one immutable BiMap built in init, so a type and its
     * class always resolve to each other.
     */
    private BiMap<ObjectType, Class> classes;
    private BiMap<Class, ObjectType> types;
    
    /**
     * Model class to its nested schema class; schemas below holds one instance of each.
     */
    Map<Class, Class> schemaTypes = new HashMap<>();
    private Map<Class, Schema> schemas = new HashMap<>();

    /**
     * Field numbers cached at the end of init and compared with the field argument in resolveId.
     */
    private int DOMAIN_CLUSTER_ID;
    private int POOL_DOMAIN_ID;
    private int FAULT_SET_DOMAIN_ID;
    private int SERVER_FAULT_SET_ID;
    private int SERVER_DOMAIN_ID;
    private int VOLUME_POOL_ID;
    private int VOLUME_SDC_INFO_LIST;
    private int VOLUME_SCSI_INITIATOR_INFO_LIST;
    private int DEVICE_POOL_ID;
    private int DEVICE_SERVER_ID;
    private int SDC_CLUSTER_ID;
    private int SCSI_INITIATOR_CLUSTER_ID;

    @Inject
    public ProtoMetadata()
    {
        // Every table and cached number is filled here, so lookups are valid as soon as
        // construction returns.
        init();
    }

    protected void init()
    {
        HashMap<ObjectType, Class> map = new HashMap<>();
        for( ObjectType type: ObjectType.values() )
        {
            if( type != ObjectType.INVALID_TYPE)
            {
                try
                {
                    // All model classes are loaded from the package that holds Sds.
                    Package pckg = Sds.class.getPackage();
                    String pckgName = pckg.getName();
                    // Strips the suffix and keeps only the first letter upper case: SDS_TYPE gives
                    // "SDS", then "S" plus "ds" is "Sds"; DEVICE_TYPE gives "Device". Multi-word
                    // names would come out as "Storage_pool", which is why the five cases below
                    // are set explicitly.
                    String typeName = type.name().split("_TYPE")[0];
                    typeName = typeName.substring(0, 1) + typeName.substring(1, typeName.length()).toLowerCase();
                    
                    if( type == ObjectType.PROTECTION_DOMAIN_TYPE )
                    {
                        typeName = "ProtectionDomain";
                    }
                    else if( type == ObjectType.STORAGE_POOL_TYPE )
                    {
                        typeName = "StoragePool";
                    }
                    else if( type == ObjectType.VTREE_TYPE )
                    {
                        typeName = "VTree";
                    }
                    else if( type == ObjectType.SCSI_INITIATOR_TYPE )
                    {
                        typeName = "ScsiInitiator";
                    }
                    else if( type == ObjectType.FAULT_SET_TYPE )
                    {
                        typeName = "FaultSet";
                    }
                    
                    Class typeClass = Class.forName(pckgName+"."+typeName);
                    map.put(type, typeClass);
                    // The schema is a nested class named after the model class, e.g. Sds$SdsSchema
                    // for Sds.
                    Class<Schema> schemaType = (Class<Schema>) Class.forName( typeClass.getName()+"$"+typeClass.getSimpleName()+Schema.class.getSimpleName());
                    
                    schemaTypes.put(typeClass, schemaType);
                    schemas.put(typeClass, schemaType.newInstance());
                }
                catch( Exception e)
                {
                    // Any type without a matching class or schema stops construction, so each new
                    // ObjectType constant needs both.
                    throw new RuntimeException("couldn't process data model", e);
                }
            }
        }
        // ImmutableBiMap rejects duplicate keys or values, so two types resolving to the same
        // class would fail here.
        ImmutableBiMap.Builder<ObjectType, Class> builder = ImmutableBiMap.builder();
        classes = builder.putAll(map).build();
        types = classes.inverse();
        
        // Each relation is registered from both ends, once into sets and once into relations.
        for( Relation relation : Relation.values() )
        {
            addRelation(relation.a, relation.aObjectType, relation.bObjectType, relation.fieldName);
            addRelation(relation.b, relation.bObjectType, relation.aObjectType, relation.fieldName);
        }
        
        // Each of these names is also a Relation field on the same schema, so a missing one would
        // already have failed the zero check in addRelation.
        DOMAIN_CLUSTER_ID = getSuperSchema(ProtectionDomain.class).getFieldNumber("systemId");
        POOL_DOMAIN_ID = getSuperSchema(StoragePool.class).getFieldNumber("protectionDomainId");
        FAULT_SET_DOMAIN_ID = getSuperSchema(FaultSet.class).getFieldNumber("protectionDomainId");
        SERVER_FAULT_SET_ID = getSuperSchema(Sds.class).getFieldNumber("faultSetId");
        SERVER_DOMAIN_ID = getSuperSchema(Sds.class).getFieldNumber("protectionDomainId");
        VOLUME_POOL_ID = getSuperSchema(Volume.class).getFieldNumber("storagePoolId");
        VOLUME_SDC_INFO_LIST  = getSuperSchema(Volume.class).getFieldNumber("mappedSdcsInfo");
        VOLUME_SCSI_INITIATOR_INFO_LIST  = getSuperSchema(Volume.class).getFieldNumber("mappedScsiInitiatorsInfo");
        DEVICE_POOL_ID = getSuperSchema(Device.class).getFieldNumber("storagePoolId");
        DEVICE_SERVER_ID = getSuperSchema(Device.class).getFieldNumber("sdsId");
        SDC_CLUSTER_ID = getSuperSchema(Sdc.class).getFieldNumber("systemId");
        SCSI_INITIATOR_CLUSTER_ID = getSuperSchema(ScsiInitiator.class).getFieldNumber("systemId");
    }
    
    /**
     * For One, the field lives on src and the entry goes into relations under src; for Many, the
     * field lives on dst and the entry goes into sets under src. In both cases the value is dst's
     * schema.
     */
    protected void addRelation( Side side, ObjectType src, ObjectType dst, String fieldName)
    {
        Class srcClass = classes.get(src);
        Class dstClass = classes.get(dst);
        Schema dstSchema = schemas.get(dstClass);
        Table<Class,Integer,Schema> table = null;
        Class fieldContainer = null;
        switch(side)
        {
        case One:
            table = relations;
            fieldContainer = srcClass;
            break;
        case Many:
            table = sets;
            fieldContainer= dstClass;
            break;
        default:
        }
        
        // A field number of zero is taken to mean the schema has no field with that name.
        int fieldNumber = schemas.get(fieldContainer).getFieldNumber(fieldName);
        if( fieldNumber == 0)
        {
            throw new RuntimeException("Couldn't find field: "+dstClass.getSimpleName()+"."+fieldName);
        }
        // Table.put replaces any existing value for the same row and column.
        table.put(srcClass, fieldNumber, dstSchema);
    }

    /**
     * Returns null for INVALID_TYPE or any type not loaded in init.
     */
    public Class toClass( ObjectType type )
    {
        return classes.get(type);
    }
    
    
    /**
     * Returns null for classes that are not model classes.
     */
    public ObjectType toObjectType( Class klazz )
    {
        return types.get(klazz);
    }
    
    /**
     * createChangeEvent uses the referenced class as the property type for link fields, so a
     * Handled subtype here marks a relation change.
     */
    public boolean isRelation(ChangeEvent evt)
    {       
        return Handled.class.isAssignableFrom(evt.getPropertyType());
    }
   
    
    /**
     * Unchecked cast of the stored schema; returns null for a class that init did not load.
     */
    @SuppressWarnings("unchecked")
    public <T extends Handled> Schema<T> getSuperSchema(Class<T> type )
    {
        return schemas.get(type);
    }
    /**
     * Reports every event as unversioned, whatever it contains.
     */
    public boolean isVersioned( ChangeEvent event)
    {
        return false;
    }
    
    /**
     * Live view of the relations row: for Device it holds two entries, storagePoolId to the
     * StoragePool schema and sdsId to the Sds schema; a class with no link fields gives an empty
     * set.
     */
    public Set<Map.Entry<Integer, Schema>> getRelations( Class sourceType)
    {
        Map<Integer, Schema> row = relations.row(sourceType);
        return row.entrySet();
    }
    
    /**
     * Hard-coded and independent of the Relation tables; Device, Volume, VTree or any other
     * unlisted class gets an empty set.
     */
    public static Set<Class> getInterSetRelations( Class objectClass )
    {
        Set<Class> rval = new HashSet<>();
        if( objectClass == Sds.class )
        {
            rval.add(Device.class);
            rval.add(StoragePool.class);
        }
        else if( objectClass == StoragePool.class )
        {
            rval.add(Device.class);
            rval.add(Volume.class);
            rval.add(Sds.class);
        }
        else if( objectClass == ProtectionDomain.class )
        {
            rval.add(Device.class);
            rval.add(Volume.class);
            rval.add(StoragePool.class);
            rval.add(Sds.class);
            rval.add(FaultSet.class);
        }
        else if( objectClass == com.emc.ecs.api.model.gen.System.class )
        {
            rval.add(ProtectionDomain.class);
            rval.add(Device.class);
            rval.add(Volume.class);
            rval.add(StoragePool.class);
            rval.add(FaultSet.class);
            rval.add(Sds.class);
            rval.add(Sdc.class);
            rval.add(ScsiInitiator.class);
        }
        else if( objectClass == Sdc.class )
        {
            rval.add(Volume.class);
            rval.add(StoragePool.class);
            rval.add(ProtectionDomain.class);
        }
        else if( objectClass == ScsiInitiator.class )
        {
            rval.add(Volume.class);
        }
        else if( objectClass == FaultSet.class )
        {
            rval.add(Sds.class);
            rval.add(Device.class);
        }
        
        return rval;
    }
    
    
    
    /**
     * Returns an event whose property type is the referenced class for a link field and the
     * value's runtime class otherwise; returns null only when shouldFire refuses.
     */
    public ChangeEvent createChangeEvent(Schema schema, Integer field, Object message, Object newValue, Object oldValue)
    {   
        if( shouldFire(schema, field) )
        {
            Class typeClass = schema.typeClass();
            // Non-Handled messages, such as nested mapping records, give an event with a null id.
            Long id = (message instanceof Handled) ? ((Handled)message).getId() : null;
            Class relationType = getRelationType(schema, field);
            if( relationType != null )
            {
                return new ChangeEvent(typeClass, id, relationType, field, oldValue, newValue);
            }
            else 
            {
                // At least one of newValue and oldValue must be non-null here; e.g. a Long set
                // from null to 5 gives property type Long.
                Class propertyType = (newValue != null) ? newValue.getClass() : oldValue.getClass();
                return new ChangeEvent(typeClass, id, propertyType, field, oldValue, newValue);
            }

        }
        return null;
    }
    
    /**
     * Currently accepts every schema and field, so createChangeEvent always builds an event.
     */
    public boolean shouldFire( Schema schema, Integer field )
    {
        return true;
    }
    
    
    /**
     * Expects the old value at index 2 and the new at 3: null to null is unchanged, null to 7 is
     * changed, 7 to 7 is unchanged by equals.
     */
    private boolean hasChanged( Object[] args )
    {
        boolean oldNull = args[2] == null;
        boolean newNull = args[3] == null;
        if( oldNull && newNull )
        {
            return false;
        }
        
        return oldNull || newNull || !args[2].equals(args[3]);
    }

    /**
     * Looks up the relations cell for the schema's class and field; e.g. Volume with the number of
     * storagePoolId gives StoragePool, a plain property gives null.
     */
    public Class getRelationType(Schema schema, Integer field)
    {
        Schema other = relations.get(schema.typeClass(), field);
        return other == null ? null : other.typeClass();
    }

    /**
     * Returns the ids of objects referenced by one link field; an unmatched class or field gives
     * an empty list, never null.
     */
    public List<Long> resolveId(Handled handled, Integer field)
    {
        List<Long> rval = new LinkedList<>();
        if(handled instanceof ProtectionDomain )
        {
            if(field == DOMAIN_CLUSTER_ID)
            {
                rval.add(((ProtectionDomain)handled).getSystemId());
            }
        }
        else if(handled instanceof StoragePool)
        {
            if(field == POOL_DOMAIN_ID)
            {
                rval.add(((StoragePool)handled).getProtectionDomainId());
            }
        }
        else if(handled instanceof FaultSet)
        {
            if(field == FAULT_SET_DOMAIN_ID)
            {
                rval.add(((FaultSet)handled).getProtectionDomainId());
            }
        }
        else if(handled instanceof Sds)
        {
            if(field == SERVER_DOMAIN_ID)
            {
                rval.add(((Sds)handled).getProtectionDomainId());
            }
            else if (field == SERVER_FAULT_SET_ID)
            {
                // faultSetId can be absent, in which case no id is added.
                Long fsId = ((Sds)handled).getFaultSetId();
                if(fsId != null)
                {
                    rval.add(fsId);
                }
            }
        }
        else if(handled instanceof Volume)
        {
            if(field == VOLUME_POOL_ID)
            {
                rval.add(((Volume)handled).getStoragePoolId());
            } 
            if(field == VOLUME_SDC_INFO_LIST)
            {
                // One id per mapping: a volume mapped to three Sdcs yields three ids, and a null
                // list yields none.
                List<SdcVolumeMappingInfo> mappingList = ((Volume)handled).getMappedSdcsInfoList();
                if( mappingList != null )
                {
                    for( SdcVolumeMappingInfo mapping : mappingList)
                    {
                        rval.add(mapping.getSdcId());
                    }
                }
            }
            else if(field == VOLUME_SCSI_INITIATOR_INFO_LIST)
            {
                List<ScsiInitiatorVolumeMapping> mappingList = ((Volume)handled).getMappedScsiInitiatorsInfoList();
                if( mappingList != null )
                {
                    for( ScsiInitiatorVolumeMapping mapping : mappingList)
                    {
                        rval.add(mapping.getScsiInitiatorId());
                    }
                }
            }
        }
        else if(handled instanceof Device)
        {
            if(field == DEVICE_POOL_ID)
            {
                rval.add(((Device)handled).getStoragePoolId());
            }
            else if(field == DEVICE_SERVER_ID)
            {
                rval.add(((Device)handled).getSdsId());
            }
        }
        else if(handled instanceof Sdc)
        {
            if(field == SDC_CLUSTER_ID)
            {
                rval.add(((Sdc)handled).getSystemId());
            }
        }
        else if(handled instanceof ScsiInitiator)
        {
            if(field == SCSI_INITIATOR_CLUSTER_ID)
            {
                rval.add(((ScsiInitiator)handled).getSystemId());
            }
        }
        return rval;
    }

    /**
     * Renders the message as JSON with its cached schema; false selects field names rather than
     * field numbers as keys. A null message gives null.
     */
    public static <T extends Message> String prettyPrint( T message )
    {
        if( message == null )
            return null;
        
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try
        {
            JsonIOUtil.writeTo(out, message, message.cachedSchema(), false);
            // The bytes are decoded as UTF-8.
            return new String(out.toByteArray(), "UTF-8");
        }
        catch (IOException e) 
        {
            throw new RuntimeException(e);
        }
        finally 
        {
            // close on a ByteArrayOutputStream has no effect, so the swallowed exception does not
            // change the returned text.
            try {
                out.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Fixed mapping for ten model classes that does not read the classes BiMap; any other class,
     * such as a mapping record, gives INVALID_TYPE.
     */
    public static ObjectType classToType(Class typeClass)
    {
        if( typeClass == Sds.class )
        {
            return ObjectType.SDS_TYPE;
        }
        else if( typeClass == Sdc.class )
        {
            return ObjectType.SDC_TYPE;
        }
        else if( typeClass == Device.class )
        {
            return ObjectType.DEVICE_TYPE;
        }
        else if( typeClass == Volume.class )
        {
            return ObjectType.VOLUME_TYPE;
        }
        else if( typeClass == StoragePool.class )
        {
            return ObjectType.STORAGE_POOL_TYPE;
        }
        else if( typeClass == ProtectionDomain.class )
        {
            return ObjectType.PROTECTION_DOMAIN_TYPE;
        }
        else if( typeClass == VTree.class )
        {
            return ObjectType.VTREE_TYPE;
        }
        else if( typeClass == FaultSet.class )
        {
            return ObjectType.FAULT_SET_TYPE;
        }
        else if( typeClass == com.emc.ecs.api.model.gen.System.class)
        {
            return ObjectType.SYSTEM_TYPE;
        }
        else if( typeClass == ScsiInitiator.class)
        {
            return ObjectType.SCSI_INITIATOR_TYPE;
        }
        return ObjectType.INVALID_TYPE;
    }
}
