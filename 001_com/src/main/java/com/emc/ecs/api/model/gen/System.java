/*
 * Holds the state of one system record as a mutable bean and converts it to and from protostuff's
 * tagged binary format. Setters return the instance so calls can be chained, and the four address
 * lists are created lazily on their first add. The nested SystemSchema carries all of the wire
 * logic: writeTo emits each non-null field under a fixed tag number, mergeFrom reads tags back
 * into the same package-private fields, and getFieldName and fieldMap translate between tags and
 * names. Java serialization goes through the same schema via readExternal and writeExternal, so
 * both paths share one encoding. Writing needs id to be set; every other field may be null.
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
 * Inside this file and its package, the simple name System refers to this class, so any use of the
 * platform's standard System class here must be written as java.lang.System.
 */
public class System extends AbstractHandled implements Handled, Externalizable, Message<System>
{

    /**
     * Returns the one schema object held in the static final SCHEMA, so every caller gets the same
     * SystemSchema instance.
     */
    public static Schema<System> getSchema()
    {
        return SCHEMA;
    }

    public static System getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Static initialization runs in declaration order, so this instance is built before SCHEMA
     * further down is assigned. That order causes no problem because the no-argument constructor
     * never touches SCHEMA.
     */
    static final System DEFAULT_INSTANCE = new System();

    /**
     * Fields are package-private so SystemSchema can read and assign them directly without going
     * through the setters. Every field is a boxed or reference type, and null means absent:
     * writeTo skips null values, and isInitialized checks only id.
     */
    Long id;
    String name;
    String systemVersionName;
    Boolean defaultIsVolumeObfuscated;
    Integer capacityAlertHighThresholdPercent;
    Integer capacityAlertCriticalThresholdPercent;
    /**
     * Nested message encoded with LicenseInfo's own schema under tag 15. On read it is merged into
     * the current value rather than always replaced.
     */
    LicenseInfo licenseInfo;
    Integer thickVolumePercent;
    Boolean mdmRestrictedSdcModeEnabled;
    Boolean remoteReadOnlyLimitState;
    Long managerId;
    /**
     * Encoded on the wire by its number field and decoded with ClusterMode.valueOf(int), so a
     * constant's number must not change once data has been written.
     */
    ClusterMode mdmMode;
    /**
     * Same wire rule as mdmMode: the number field is written, and ClusterState.valueOf(int)
     * decodes it.
     */
    ClusterState mdmClusterState;
    /**
     * Stays null until the first element is added or a list is set. An empty list and a null list
     * encode identically, as no entries at all.
     */
    List<String> primaryMdmActorIps;
    Integer primaryMdmActorPort;
    List<String> secondaryMdmActorIps;
    Integer secondaryMdmActorPort;
    List<String> tiebreakerMdmActorIps;
    Integer tiebreakerMdmActorPort;
    List<String> mdmManagementIps;
    Integer mdmManagementPort;
    String virtualIp;
    String primaryMdmVirtualInterfaceName;
    String secondaryMdmVirtualInterfaceName;

    /**
     * Used by Externalizable and by newMessage. It leaves id null, so the object cannot be written
     * until setId is called.
     */
    public System()
    {

    }

    /**
     * Sets only id, the single field that writeTo requires; all other fields stay null.
     */
    public System(
        Long id)
    {
        this.id = id;
    }

    public Long getId()
    {
        return id;
    }

    /**
     * Returns this so setters can be chained, as in new System().setId(1L).setName(n). The same
     * pattern holds for every setter and add method below.
     */
    public System setId(Long id)
    {
        this.id = id;
        return this;
    }

    public String getName()
    {
        return name;
    }

    public System setName(String name)
    {
        this.name = name;
        return this;
    }

    public String getSystemVersionName()
    {
        return systemVersionName;
    }

    public System setSystemVersionName(String systemVersionName)
    {
        this.systemVersionName = systemVersionName;
        return this;
    }

    public Boolean getDefaultIsVolumeObfuscated()
    {
        return defaultIsVolumeObfuscated;
    }

    public System setDefaultIsVolumeObfuscated(Boolean defaultIsVolumeObfuscated)
    {
        this.defaultIsVolumeObfuscated = defaultIsVolumeObfuscated;
        return this;
    }

    public Integer getCapacityAlertHighThresholdPercent()
    {
        return capacityAlertHighThresholdPercent;
    }

    public System setCapacityAlertHighThresholdPercent(Integer capacityAlertHighThresholdPercent)
    {
        this.capacityAlertHighThresholdPercent = capacityAlertHighThresholdPercent;
        return this;
    }

    public Integer getCapacityAlertCriticalThresholdPercent()
    {
        return capacityAlertCriticalThresholdPercent;
    }

    public System setCapacityAlertCriticalThresholdPercent(Integer capacityAlertCriticalThresholdPercent)
    {
        this.capacityAlertCriticalThresholdPercent = capacityAlertCriticalThresholdPercent;
        return this;
    }

    public LicenseInfo getLicenseInfo()
    {
        return licenseInfo;
    }

    public System setLicenseInfo(LicenseInfo licenseInfo)
    {
        this.licenseInfo = licenseInfo;
        return this;
    }

    public Integer getThickVolumePercent()
    {
        return thickVolumePercent;
    }

    public System setThickVolumePercent(Integer thickVolumePercent)
    {
        this.thickVolumePercent = thickVolumePercent;
        return this;
    }

    public Boolean getMdmRestrictedSdcModeEnabled()
    {
        return mdmRestrictedSdcModeEnabled;
    }

    public System setMdmRestrictedSdcModeEnabled(Boolean mdmRestrictedSdcModeEnabled)
    {
        this.mdmRestrictedSdcModeEnabled = mdmRestrictedSdcModeEnabled;
        return this;
    }

    public Boolean getRemoteReadOnlyLimitState()
    {
        return remoteReadOnlyLimitState;
    }

    public System setRemoteReadOnlyLimitState(Boolean remoteReadOnlyLimitState)
    {
        this.remoteReadOnlyLimitState = remoteReadOnlyLimitState;
        return this;
    }

    public Long getManagerId()
    {
        return managerId;
    }

    public System setManagerId(Long managerId)
    {
        this.managerId = managerId;
        return this;
    }

    public ClusterMode getMdmMode()
    {
        return mdmMode;
    }

    public System setMdmMode(ClusterMode mdmMode)
    {
        this.mdmMode = mdmMode;
        return this;
    }

    public ClusterState getMdmClusterState()
    {
        return mdmClusterState;
    }

    public System setMdmClusterState(ClusterState mdmClusterState)
    {
        this.mdmClusterState = mdmClusterState;
        return this;
    }

    public List<String> getPrimaryMdmActorIpsList()
    {
        return primaryMdmActorIps;
    }

    /**
     * Stores the given list reference itself, so later changes the caller makes to that list are
     * visible here. Later add calls and mergeFrom append to that same list, so it must support add
     * if either is used.
     */
    public System setPrimaryMdmActorIpsList(List<String> primaryMdmActorIps)
    {
        this.primaryMdmActorIps = primaryMdmActorIps;
        return this;
    }

    /**
     * Returns null when the list was never created. Otherwise it delegates to List.get, which
     * throws IndexOutOfBoundsException for any index outside 0 to count minus one. A null element
     * stored in the list also comes back as null.
     */
    public String getPrimaryMdmActorIps(int index)
    {
        return primaryMdmActorIps == null ? null : primaryMdmActorIps.get(index);
    }

    /**
     * Treats a missing list as empty, so callers can loop from 0 to this count without a null
     * check.
     */
    public int getPrimaryMdmActorIpsCount()
    {
        return primaryMdmActorIps == null ? 0 : primaryMdmActorIps.size();
    }

    /**
     * Creates an ArrayList on first use. Duplicates and null are accepted as given, although
     * writeTo later drops null entries.
     */
    public System addPrimaryMdmActorIps(String primaryMdmActorIps)
    {
        if (this.primaryMdmActorIps == null)
            this.primaryMdmActorIps = new ArrayList<String>();
        this.primaryMdmActorIps.add(primaryMdmActorIps);
        return this;
    }

    public Integer getPrimaryMdmActorPort()
    {
        return primaryMdmActorPort;
    }

    public System setPrimaryMdmActorPort(Integer primaryMdmActorPort)
    {
        this.primaryMdmActorPort = primaryMdmActorPort;
        return this;
    }

    public List<String> getSecondaryMdmActorIpsList()
    {
        return secondaryMdmActorIps;
    }

    public System setSecondaryMdmActorIpsList(List<String> secondaryMdmActorIps)
    {
        this.secondaryMdmActorIps = secondaryMdmActorIps;
        return this;
    }

    /**
     * Same rules as getPrimaryMdmActorIps: null when the list is absent, and List.get bounds apply
     * otherwise.
     */
    public String getSecondaryMdmActorIps(int index)
    {
        return secondaryMdmActorIps == null ? null : secondaryMdmActorIps.get(index);
    }

    public int getSecondaryMdmActorIpsCount()
    {
        return secondaryMdmActorIps == null ? 0 : secondaryMdmActorIps.size();
    }

    /**
     * Same lazy creation as the primary list; the list is written under tag 42.
     */
    public System addSecondaryMdmActorIps(String secondaryMdmActorIps)
    {
        if (this.secondaryMdmActorIps == null)
            this.secondaryMdmActorIps = new ArrayList<String>();
        this.secondaryMdmActorIps.add(secondaryMdmActorIps);
        return this;
    }

    public Integer getSecondaryMdmActorPort()
    {
        return secondaryMdmActorPort;
    }

    public System setSecondaryMdmActorPort(Integer secondaryMdmActorPort)
    {
        this.secondaryMdmActorPort = secondaryMdmActorPort;
        return this;
    }

    public List<String> getTiebreakerMdmActorIpsList()
    {
        return tiebreakerMdmActorIps;
    }

    public System setTiebreakerMdmActorIpsList(List<String> tiebreakerMdmActorIps)
    {
        this.tiebreakerMdmActorIps = tiebreakerMdmActorIps;
        return this;
    }

    public String getTiebreakerMdmActorIps(int index)
    {
        return tiebreakerMdmActorIps == null ? null : tiebreakerMdmActorIps.get(index);
    }

    public int getTiebreakerMdmActorIpsCount()
    {
        return tiebreakerMdmActorIps == null ? 0 : tiebreakerMdmActorIps.size();
    }

    /**
     * Same lazy creation as the primary list; the list is written under tag 44.
     */
    public System addTiebreakerMdmActorIps(String tiebreakerMdmActorIps)
    {
        if (this.tiebreakerMdmActorIps == null)
            this.tiebreakerMdmActorIps = new ArrayList<String>();
        this.tiebreakerMdmActorIps.add(tiebreakerMdmActorIps);
        return this;
    }

    public Integer getTiebreakerMdmActorPort()
    {
        return tiebreakerMdmActorPort;
    }

    public System setTiebreakerMdmActorPort(Integer tiebreakerMdmActorPort)
    {
        this.tiebreakerMdmActorPort = tiebreakerMdmActorPort;
        return this;
    }

    public List<String> getMdmManagementIpsList()
    {
        return mdmManagementIps;
    }

    public System setMdmManagementIpsList(List<String> mdmManagementIps)
    {
        this.mdmManagementIps = mdmManagementIps;
        return this;
    }

    public String getMdmManagementIps(int index)
    {
        return mdmManagementIps == null ? null : mdmManagementIps.get(index);
    }

    public int getMdmManagementIpsCount()
    {
        return mdmManagementIps == null ? 0 : mdmManagementIps.size();
    }

    /**
     * Same lazy creation as the primary list; the list is written under tag 50.
     */
    public System addMdmManagementIps(String mdmManagementIps)
    {
        if (this.mdmManagementIps == null)
            this.mdmManagementIps = new ArrayList<String>();
        this.mdmManagementIps.add(mdmManagementIps);
        return this;
    }

    public Integer getMdmManagementPort()
    {
        return mdmManagementPort;
    }

    public System setMdmManagementPort(Integer mdmManagementPort)
    {
        this.mdmManagementPort = mdmManagementPort;
        return this;
    }

    public String getVirtualIp()
    {
        return virtualIp;
    }

    public System setVirtualIp(String virtualIp)
    {
        this.virtualIp = virtualIp;
        return this;
    }

    public String getPrimaryMdmVirtualInterfaceName()
    {
        return primaryMdmVirtualInterfaceName;
    }

    public System setPrimaryMdmVirtualInterfaceName(String primaryMdmVirtualInterfaceName)
    {
        this.primaryMdmVirtualInterfaceName = primaryMdmVirtualInterfaceName;
        return this;
    }

    public String getSecondaryMdmVirtualInterfaceName()
    {
        return secondaryMdmVirtualInterfaceName;
    }

    public System setSecondaryMdmVirtualInterfaceName(String secondaryMdmVirtualInterfaceName)
    {
        this.secondaryMdmVirtualInterfaceName = secondaryMdmVirtualInterfaceName;
        return this;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges the length-delimited data into this existing object instead of resetting it.
        // Fields absent from the stream keep their current values, and repeated entries are
        // appended to any lists the object already holds. Externalizable builds the object with
        // the public no-argument constructor before this is called.
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Delegates to the schema's writeTo, so it throws UninitializedMessageException when id is
        // null. The delimited form prefixes the message with its length, which lets readExternal
        // find where the message ends.
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    // message method

    public Schema<System> cachedSchema()
    {
        // Lets protostuff reach this type's schema from an instance; it returns the same object as
        // getSchema.
        return SCHEMA;
    }

    /**
     * Assigned after DEFAULT_INSTANCE during static initialization. getSchema, cachedSchema and
     * both Java serialization methods all use this one instance.
     */
    static final Schema<System> SCHEMA = new SystemSchema();

    /**
     * Public and static so it can be created without a System instance. A single shared copy is
     * kept in SCHEMA; its only state is fieldMap, which is filled once in the constructor.
     */
    public static class SystemSchema implements Schema<System>
    {
        /**
         * Maps each field name to its tag for getFieldNumber. It must list the same name and
         * number pairs as getFieldName, mergeFrom and writeTo, or lookups by name and by number
         * will disagree.
         */
        final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

        public SystemSchema()
        {
            // Tag numbers are not contiguous; for example, 3 jumps to 12 and 20 jumps to 30. A
            // number already used in stored data must keep its meaning, because data is decoded by
            // number alone.
            fieldMap.put("id", 1);
            fieldMap.put("name", 2);
            fieldMap.put("systemVersionName", 3);
            fieldMap.put("defaultIsVolumeObfuscated", 12);
            fieldMap.put("capacityAlertHighThresholdPercent", 13);
            fieldMap.put("capacityAlertCriticalThresholdPercent", 14);
            fieldMap.put("licenseInfo", 15);
            fieldMap.put("thickVolumePercent", 16);
            fieldMap.put("mdmRestrictedSdcModeEnabled", 17);
            fieldMap.put("remoteReadOnlyLimitState", 18);
            fieldMap.put("managerId", 20);
            fieldMap.put("mdmMode", 30);
            fieldMap.put("mdmClusterState", 31);
            fieldMap.put("primaryMdmActorIps", 40);
            fieldMap.put("primaryMdmActorPort", 41);
            fieldMap.put("secondaryMdmActorIps", 42);
            fieldMap.put("secondaryMdmActorPort", 43);
            fieldMap.put("tiebreakerMdmActorIps", 44);
            fieldMap.put("tiebreakerMdmActorPort", 45);
            fieldMap.put("mdmManagementIps", 50);
            fieldMap.put("mdmManagementPort", 51);
            fieldMap.put("virtualIp", 60);
            fieldMap.put("primaryMdmVirtualInterfaceName", 61);
            fieldMap.put("secondaryMdmVirtualInterfaceName", 62);
        }

        public System newMessage()
        {
            // Gives protostuff an empty instance to merge into; every field starts null.
            return new System();
        }

        public Class<System> typeClass()
        {
            return System.class;
        }

        public String messageName()
        {
            // Yields the simple name System, while messageFullName below gives the fully qualified
            // class name.
            return System.class.getSimpleName();
        }

        public String messageFullName()
        {
            return System.class.getName();
        }

        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            // Returns the given schema unchanged, so nested types are handled by exactly the
            // schema that was passed in.
            return schema;
        }

        /**
         * Empty hook that mergeFrom calls just before it overwrites a scalar field, passing the
         * message, the tag number as key, the old value and the new value. It is not called for
         * licenseInfo or for elements appended to the address lists, so a subclass that overrides
         * it sees scalar changes only.
         */
        protected <T> void onMerge(T message, Object key, Object oldValue, Object newValue)
        {

        }

        public boolean isInitialized(System message)
        {
            // Only id is checked. A message whose other fields are all null still counts as
            // initialized, which matches the single check in writeTo.
            return message.id != null;
        }

        public void mergeFrom(Input input, System message) throws IOException
        {
            // Reads tags one after another until readFieldNumber returns 0, which marks the end of
            // this message. Tags may arrive in any order and may repeat; a repeated scalar tag
            // overwrites the earlier value, so the last one wins.
            for (int number = input.readFieldNumber(this);;
                number = input.readFieldNumber(this))
            {
                switch (number)
                {
                    case 0:
                        return;
                    case 1:
                        // Read as unsigned 64-bit to match writeUInt64 in writeTo; the two calls
                        // must stay paired or decoded values change. managerId, in contrast, uses
                        // the signed int64 pair.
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
                        String systemVersionName = input.readString();
                        onMerge(message, number, message.systemVersionName, systemVersionName);
                        message.systemVersionName = systemVersionName;
                        break;
                    case 12:
                        Boolean defaultIsVolumeObfuscated = input.readBool();
                        onMerge(message, number, message.defaultIsVolumeObfuscated, defaultIsVolumeObfuscated);
                        message.defaultIsVolumeObfuscated = defaultIsVolumeObfuscated;
                        break;
                    case 13:
                        Integer capacityAlertHighThresholdPercent = input.readInt32();
                        onMerge(message, number, message.capacityAlertHighThresholdPercent, capacityAlertHighThresholdPercent);
                        message.capacityAlertHighThresholdPercent = capacityAlertHighThresholdPercent;
                        break;
                    case 14:
                        Integer capacityAlertCriticalThresholdPercent = input.readInt32();
                        onMerge(message, number, message.capacityAlertCriticalThresholdPercent, capacityAlertCriticalThresholdPercent);
                        message.capacityAlertCriticalThresholdPercent = capacityAlertCriticalThresholdPercent;
                        break;
                    case 15:
                        // mergeObject receives the current licenseInfo, so when one is already set
                        // the nested fields are merged into that object instead of into a fresh
                        // one.
                        message.licenseInfo = input.mergeObject(message.licenseInfo, LicenseInfo.getSchema());
                        break;
                    case 16:
                        Integer thickVolumePercent = input.readInt32();
                        onMerge(message, number, message.thickVolumePercent, thickVolumePercent);
                        message.thickVolumePercent = thickVolumePercent;
                        break;
                    case 17:
                        Boolean mdmRestrictedSdcModeEnabled = input.readBool();
                        onMerge(message, number, message.mdmRestrictedSdcModeEnabled, mdmRestrictedSdcModeEnabled);
                        message.mdmRestrictedSdcModeEnabled = mdmRestrictedSdcModeEnabled;
                        break;
                    case 18:
                        Boolean remoteReadOnlyLimitState = input.readBool();
                        onMerge(message, number, message.remoteReadOnlyLimitState, remoteReadOnlyLimitState);
                        message.remoteReadOnlyLimitState = remoteReadOnlyLimitState;
                        break;
                    case 20:
                        Long managerId = input.readInt64();
                        onMerge(message, number, message.managerId, managerId);
                        message.managerId = managerId;
                        break;
                    case 30:
                        // The wire carries the enum's number, which ClusterMode.valueOf(int) turns
                        // back into a constant. writeTo writes mdmMode.number, so the two sides
                        // must agree for a round trip to work.
                        ClusterMode mdmMode = ClusterMode.valueOf(input.readEnum());
                        onMerge(message, number, message.mdmMode, mdmMode);
                        message.mdmMode = mdmMode;
                        break;
                    case 31:
                        ClusterState mdmClusterState = ClusterState.valueOf(input.readEnum());
                        onMerge(message, number, message.mdmClusterState, mdmClusterState);
                        message.mdmClusterState = mdmClusterState;
                        break;
                    case 40:
                        // Each occurrence of tag 40 adds one address. Three tag-40 entries in the
                        // stream yield a three-element list, appended after anything the message
                        // already held.
                        if (message.primaryMdmActorIps == null)
                            message.primaryMdmActorIps = new ArrayList<String>();
                        message.primaryMdmActorIps.add(input.readString());
                        break;
                    case 41:
                        Integer primaryMdmActorPort = input.readInt32();
                        onMerge(message, number, message.primaryMdmActorPort, primaryMdmActorPort);
                        message.primaryMdmActorPort = primaryMdmActorPort;
                        break;
                    case 42:
                        if (message.secondaryMdmActorIps == null)
                            message.secondaryMdmActorIps = new ArrayList<String>();
                        message.secondaryMdmActorIps.add(input.readString());
                        break;
                    case 43:
                        Integer secondaryMdmActorPort = input.readInt32();
                        onMerge(message, number, message.secondaryMdmActorPort, secondaryMdmActorPort);
                        message.secondaryMdmActorPort = secondaryMdmActorPort;
                        break;
                    case 44:
                        if (message.tiebreakerMdmActorIps == null)
                            message.tiebreakerMdmActorIps = new ArrayList<String>();
                        message.tiebreakerMdmActorIps.add(input.readString());
                        break;
                    case 45:
                        Integer tiebreakerMdmActorPort = input.readInt32();
                        onMerge(message, number, message.tiebreakerMdmActorPort, tiebreakerMdmActorPort);
                        message.tiebreakerMdmActorPort = tiebreakerMdmActorPort;
                        break;
                    case 50:
                        if (message.mdmManagementIps == null)
                            message.mdmManagementIps = new ArrayList<String>();
                        message.mdmManagementIps.add(input.readString());
                        break;
                    case 51:
                        Integer mdmManagementPort = input.readInt32();
                        onMerge(message, number, message.mdmManagementPort, mdmManagementPort);
                        message.mdmManagementPort = mdmManagementPort;
                        break;
                    case 60:
                        String virtualIp = input.readString();
                        onMerge(message, number, message.virtualIp, virtualIp);
                        message.virtualIp = virtualIp;
                        break;
                    case 61:
                        String primaryMdmVirtualInterfaceName = input.readString();
                        onMerge(message, number, message.primaryMdmVirtualInterfaceName, primaryMdmVirtualInterfaceName);
                        message.primaryMdmVirtualInterfaceName = primaryMdmVirtualInterfaceName;
                        break;
                    case 62:
                        String secondaryMdmVirtualInterfaceName = input.readString();
                        onMerge(message, number, message.secondaryMdmVirtualInterfaceName, secondaryMdmVirtualInterfaceName);
                        message.secondaryMdmVirtualInterfaceName = secondaryMdmVirtualInterfaceName;
                        break;
                    default:
                        // Tags not listed above go to the input's handleUnknownField instead of
                        // being assigned to any field here, so data that carries extra tags can
                        // still be read.
                        input.handleUnknownField(number, this);
                }
            }
        }

        public void writeTo(Output output, System message) throws IOException
        {
            // id is checked before anything is written, so a missing id fails the whole write with
            // UninitializedMessageException rather than producing partial output.
            if (message.id == null)
                throw new UninitializedMessageException(message);
            // The final false marks a single-valued field. The list loops below pass true because
            // each element is written as its own repeated entry.
            output.writeUInt64(1, message.id, false);

            if (message.name != null)
                output.writeString(2, message.name, false);

            if (message.systemVersionName != null)
                output.writeString(3, message.systemVersionName, false);

            if (message.defaultIsVolumeObfuscated != null)
                output.writeBool(12, message.defaultIsVolumeObfuscated, false);

            if (message.capacityAlertHighThresholdPercent != null)
                output.writeInt32(13, message.capacityAlertHighThresholdPercent, false);

            if (message.capacityAlertCriticalThresholdPercent != null)
                output.writeInt32(14, message.capacityAlertCriticalThresholdPercent, false);

            // Written with LicenseInfo's schema; mergeFrom case 15 must use the same schema.
            if (message.licenseInfo != null)
                output.writeObject(15, message.licenseInfo, LicenseInfo.getSchema(), false);

            if (message.thickVolumePercent != null)
                output.writeInt32(16, message.thickVolumePercent, false);

            if (message.mdmRestrictedSdcModeEnabled != null)
                output.writeBool(17, message.mdmRestrictedSdcModeEnabled, false);

            if (message.remoteReadOnlyLimitState != null)
                output.writeBool(18, message.remoteReadOnlyLimitState, false);

            if (message.managerId != null)
                output.writeInt64(20, message.managerId, false);

            // Only the enum's number goes on the wire, not its name.
            if (message.mdmMode != null)
                output.writeEnum(30, message.mdmMode.number, false);

            if (message.mdmClusterState != null)
                output.writeEnum(31, message.mdmClusterState.number, false);

            // A null list and an empty list both produce no tag-40 entries, and null elements are
            // skipped. For example, the list [a, null, b] is written as two entries and reads back
            // as [a, b], while an empty list reads back as a null list because mergeFrom creates
            // the list only on its first element.
            if (message.primaryMdmActorIps != null)
            {
                for (String primaryMdmActorIps : message.primaryMdmActorIps)
                {
                    if (primaryMdmActorIps != null)
                        output.writeString(40, primaryMdmActorIps, true);
                }
            }

            if (message.primaryMdmActorPort != null)
                output.writeInt32(41, message.primaryMdmActorPort, false);

            // Same null-skipping rule as tag 40, applied under tag 42.
            if (message.secondaryMdmActorIps != null)
            {
                for (String secondaryMdmActorIps : message.secondaryMdmActorIps)
                {
                    if (secondaryMdmActorIps != null)
                        output.writeString(42, secondaryMdmActorIps, true);
                }
            }

            if (message.secondaryMdmActorPort != null)
                output.writeInt32(43, message.secondaryMdmActorPort, false);

            // Same null-skipping rule as tag 40, applied under tag 44.
            if (message.tiebreakerMdmActorIps != null)
            {
                for (String tiebreakerMdmActorIps : message.tiebreakerMdmActorIps)
                {
                    if (tiebreakerMdmActorIps != null)
                        output.writeString(44, tiebreakerMdmActorIps, true);
                }
            }

            if (message.tiebreakerMdmActorPort != null)
                output.writeInt32(45, message.tiebreakerMdmActorPort, false);

            // Same null-skipping rule as tag 40, applied under tag 50.
            if (message.mdmManagementIps != null)
            {
                for (String mdmManagementIps : message.mdmManagementIps)
                {
                    if (mdmManagementIps != null)
                        output.writeString(50, mdmManagementIps, true);
                }
            }

            if (message.mdmManagementPort != null)
                output.writeInt32(51, message.mdmManagementPort, false);

            // Only null is skipped, so an empty string is still written and reads back as an empty
            // string.
            if (message.virtualIp != null)
                output.writeString(60, message.virtualIp, false);

            if (message.primaryMdmVirtualInterfaceName != null)
                output.writeString(61, message.primaryMdmVirtualInterfaceName, false);

            if (message.secondaryMdmVirtualInterfaceName != null)
                output.writeString(62, message.secondaryMdmVirtualInterfaceName, false);

        }

        /**
         * Inverse of fieldMap: turns a tag number into its field name and returns null for any
         * number this schema does not define, such as 4 or 19.
         */
        public String getFieldName(int number)
        {
            switch (number)
            {
                case 1: return "id";
                case 2: return "name";
                case 3: return "systemVersionName";
                case 12: return "defaultIsVolumeObfuscated";
                case 13: return "capacityAlertHighThresholdPercent";
                case 14: return "capacityAlertCriticalThresholdPercent";
                case 15: return "licenseInfo";
                case 16: return "thickVolumePercent";
                case 17: return "mdmRestrictedSdcModeEnabled";
                case 18: return "remoteReadOnlyLimitState";
                case 20: return "managerId";
                case 30: return "mdmMode";
                case 31: return "mdmClusterState";
                case 40: return "primaryMdmActorIps";
                case 41: return "primaryMdmActorPort";
                case 42: return "secondaryMdmActorIps";
                case 43: return "secondaryMdmActorPort";
                case 44: return "tiebreakerMdmActorIps";
                case 45: return "tiebreakerMdmActorPort";
                case 50: return "mdmManagementIps";
                case 51: return "mdmManagementPort";
                case 60: return "virtualIp";
                case 61: return "primaryMdmVirtualInterfaceName";
                case 62: return "secondaryMdmVirtualInterfaceName";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            // Unknown names and null map to 0. mergeFrom treats 0 as the end-of-message marker, so
            // 0 never stands for a real field.
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }
    }

}
