/*
 * Holds one poll reply as a protostuff message: two required ids, a dirty flag, a system object,
 * and for each of nine object kinds a list of objects, a query mode, a list of deleted ids and a
 * last version number. Callers fill it through chained setters and add methods, which create a
 * list on first use, and read it through getters that treat a null list as empty for counts. The
 * nested schema maps field names and numbers both ways, rebuilds a message from a field stream in
 * mergeFrom and writes it back in writeTo, refusing to write without systemID and sessionTag. Java
 * object streams go through readExternal and writeExternal, which hand the work to GraphIOUtil
 * with the one shared SCHEMA instance.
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

/**
 * Acts as both the data holder and, through the nested schema, the codec for itself;
 * Externalizable sends plain Java object streams through the same field encoding, so every way in
 * and out uses the field numbers fixed in the schema.
 */
public class QueryPollResponse implements Response, Externalizable, Message<QueryPollResponse>
{

    /**
     * Returns the one schema instance shared by all messages of this type; cachedSchema hands out
     * the same object, so both lookups encode identically.
     */
    public static Schema<QueryPollResponse> getSchema()
    {
        return SCHEMA;
    }

    /**
     * The default instance has every field null, so it fails isInitialized and writeTo throws for
     * it; its setters still work, and since the object is shared, a change made through them is
     * seen by every caller of this method.
     */
    public static QueryPollResponse getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }
    
    /**
     * Created during class setup before SCHEMA is assigned further down; the no-arg constructor
     * reads no static field, so the order of these two initialisers does not affect it.
     */
    static final QueryPollResponse DEFAULT_INSTANCE = new QueryPollResponse();

    /**
     * Required: isInitialized checks it and writeTo throws UninitializedMessageException when it
     * is null; travels as unsigned 64-bit field 1.
     */
    Long systemID;
    /**
     * Second required field, checked right after systemID in writeTo and sent as unsigned 64-bit
     * field 2.
     */
    Long sessionTag;
    /**
     * Optional flag for field 3; left out of the output when null, so a reader cannot tell null
     * from a value that was never sent.
     */
    Boolean bDirty;
    /**
     * Fully qualified because the simple name System would resolve to java.lang.System, which
     * every Java file imports implicitly; written as nested field 11 with that type's own schema.
     */
    com.emc.ecs.api.model.gen.System system;
    /**
     * Each Mode field holds a QueryMode that is written as its number and read back through
     * QueryMode.valueOf.
     */
    QueryMode systemMode;
    /**
     * Every last...Version field travels as signed int64, while ids and deleted ids use unsigned
     * 64-bit encoding.
     */
    Long lastSystemVersion;
    /**
     * Each object kind below uses four fields in the same order: the objects, their mode, ids of
     * deleted ones and a last version; for protection domains these are fields 21, 22, 23 and 24.
     */
    List<ProtectionDomain> protectionDomains;
    QueryMode protectionDomainsMode;
    List<Long> deletedProtectionDomains;
    Long lastProtectionDomainVersion;
    /**
     * Storage pool group: fields 31 to 34, in the same order as the group above.
     */
    List<StoragePool> storagePools;
    QueryMode storagePoolsMode;
    List<Long> deletedStoragePools;
    Long lastStoragePoolVersion;
    /**
     * Sds group: fields 41 to 44; its mode, deleted list and version drop the plural used in this
     * list's name.
     */
    List<Sds> sdses;
    QueryMode sdsMode;
    List<Long> deletedSds;
    Long lastSdsVersion;
    /**
     * Device group: fields 51 to 54.
     */
    List<Device> devices;
    QueryMode devicesMode;
    List<Long> deletedDevices;
    Long lastDeviceVersion;
    /**
     * VTree group: the list is field 61, while its mode, deleted ids and version are fields 72, 73
     * and 74; mergeFrom, writeTo and getFieldName all use exactly those numbers.
     */
    List<VTree> vtrees;
    QueryMode vtreesMode;
    List<Long> deletedVTrees;
    Long lastVTreeVersion;
    /**
     * Sdc group: fields 81 to 84.
     */
    List<Sdc> sdcs;
    QueryMode sdcMode;
    List<Long> deletedSdc;
    Long lastSdcVersion;
    /**
     * Volume group: fields 91 to 94.
     */
    List<Volume> volumes;
    QueryMode volumesMode;
    List<Long> deletedVolumes;
    Long lastVolumeVersion;
    /**
     * Scsi initiator group: fields 111 to 114; the list field keeps a singular name.
     */
    List<ScsiInitiator> scsiInitiator;
    QueryMode scsiInitiatorMode;
    List<Long> deletedScsiInitiators;
    Long lastScsiInitiatorVersion;
    /**
     * Fault set group: fields 121 to 124, the highest numbers in the schema.
     */
    List<FaultSet> faultSet;
    QueryMode faultSetMode;
    List<Long> deletedFaultSets;
    Long lastFaultSetVersion;

    /**
     * Needed by Externalizable, which builds an object through a public no-argument constructor
     * before calling readExternal, and by newMessage; leaves every field null, so the result is
     * not yet initialized.
     */
    public QueryPollResponse()
    {
        
    }

    /**
     * Sets only the two required fields, which is the least a message needs to pass isInitialized
     * and writeTo, provided neither argument is null.
     */
    public QueryPollResponse(
        Long systemID,
        Long sessionTag
    )
    {
        this.systemID = systemID;
        this.sessionTag = sessionTag;
    }

    // systemID

    public Long getSystemID()
    {
        // Null until set or read from field 1; writeTo throws while it is null.
        return systemID;
    }

    /**
     * Setters store the value as given and return this so calls can chain, for example new
     * QueryPollResponse(1L, 2L).setBDirty(true).setLastSystemVersion(5L).
     */
    public QueryPollResponse setSystemID(Long systemID)
    {
        this.systemID = systemID;
        return this;
    }

    // sessionTag

    public Long getSessionTag()
    {
        // Null until set or read from field 2; like systemID it must be non-null before any write.
        return sessionTag;
    }

    public QueryPollResponse setSessionTag(Long sessionTag)
    {
        this.sessionTag = sessionTag;
        return this;
    }

    // bDirty

    public Boolean getBDirty()
    {
        // Null, true or false; null means field 3 was neither set nor present in a merged stream.
        return bDirty;
    }

    /**
     * Passing null removes the flag from the next write, because writeTo writes field 3 only when
     * it is non-null.
     */
    public QueryPollResponse setBDirty(Boolean bDirty)
    {
        this.bDirty = bDirty;
        return this;
    }

    // system

    public com.emc.ecs.api.model.gen.System getSystem()
    {
        return system;
    }

    /**
     * Replaces the whole object; mergeFrom instead merges incoming field 11 data into whatever
     * object is already stored here.
     */
    public QueryPollResponse setSystem(com.emc.ecs.api.model.gen.System system)
    {
        this.system = system;
        return this;
    }

    // systemMode

    public QueryMode getSystemMode()
    {
        // Null when no mode was set or read; writeTo then leaves field 12 out.
        return systemMode;
    }

    public QueryPollResponse setSystemMode(QueryMode systemMode)
    {
        this.systemMode = systemMode;
        return this;
    }

    // lastSystemVersion

    public Long getLastSystemVersion()
    {
        // Signed value from field 13; null leaves it out of the output.
        return lastSystemVersion;
    }

    public QueryPollResponse setLastSystemVersion(Long lastSystemVersion)
    {
        this.lastSystemVersion = lastSystemVersion;
        return this;
    }

    // protectionDomains

    public List<ProtectionDomain> getProtectionDomainsList()
    {
        // Returns the stored list itself, or null when nothing was set or added; changes made to
        // the returned list show up in this message and in its next write.
        return protectionDomains;
    }

    public QueryPollResponse setProtectionDomainsList(List<ProtectionDomain> protectionDomains)
    {
        // Keeps the caller's list as the field, so later add calls append to that same list and
        // writeTo reads it at write time.
        this.protectionDomains = protectionDomains;
        return this;
    }

    public ProtectionDomain getProtectionDomains(int index)
    {
        // Returns null only for an unset list; with a list present, List.get throws
        // IndexOutOfBoundsException for an index outside 0 to size minus 1, which covers any index
        // on an empty list.
        return protectionDomains == null ? null : protectionDomains.get(index);
    }

    public int getProtectionDomainsCount()
    {
        // Reports 0 both when the list is null and when it is empty, so the count alone cannot
        // tell those two apart.
        return protectionDomains == null ? 0 : protectionDomains.size();
    }

    public QueryPollResponse addProtectionDomains(ProtectionDomain protectionDomains)
    {
        // Creates the list on the first add, so a message with no adds keeps a null field; a null
        // argument is stored, but writeTo skips it, so it does not come back after a round trip.
        if (this.protectionDomains == null)
            this.protectionDomains = new ArrayList<ProtectionDomain>();
        this.protectionDomains.add(protectionDomains);
        return this;
    }

    // protectionDomainsMode

    public QueryMode getProtectionDomainsMode()
    {
        return protectionDomainsMode;
    }

    public QueryPollResponse setProtectionDomainsMode(QueryMode protectionDomainsMode)
    {
        this.protectionDomainsMode = protectionDomainsMode;
        return this;
    }

    // deletedProtectionDomains

    public List<Long> getDeletedProtectionDomainsList()
    {
        return deletedProtectionDomains;
    }

    public QueryPollResponse setDeletedProtectionDomainsList(List<Long> deletedProtectionDomains)
    {
        this.deletedProtectionDomains = deletedProtectionDomains;
        return this;
    }

    public Long getDeletedProtectionDomains(int index)
    {
        // Same lookup rule as the object lists: null when unset, List.get bounds check otherwise.
        return deletedProtectionDomains == null ? null : deletedProtectionDomains.get(index);
    }

    public int getDeletedProtectionDomainsCount()
    {
        return deletedProtectionDomains == null ? 0 : deletedProtectionDomains.size();
    }

    public QueryPollResponse addDeletedProtectionDomains(Long deletedProtectionDomains)
    {
        // Deleted ids use the same lazily created ArrayList; each id is written as its own field
        // 23 entry, and a null id is skipped on write.
        if (this.deletedProtectionDomains == null)
            this.deletedProtectionDomains = new ArrayList<Long>();
        this.deletedProtectionDomains.add(deletedProtectionDomains);
        return this;
    }

    // lastProtectionDomainVersion

    public Long getLastProtectionDomainVersion()
    {
        // Null means the version is left out of the output; zero and negative values are written,
        // as signed int64 field 24.
        return lastProtectionDomainVersion;
    }

    public QueryPollResponse setLastProtectionDomainVersion(Long lastProtectionDomainVersion)
    {
        this.lastProtectionDomainVersion = lastProtectionDomainVersion;
        return this;
    }

    // storagePools

    public List<StoragePool> getStoragePoolsList()
    {
        return storagePools;
    }

    public QueryPollResponse setStoragePoolsList(List<StoragePool> storagePools)
    {
        this.storagePools = storagePools;
        return this;
    }

    public StoragePool getStoragePools(int index)
    {
        return storagePools == null ? null : storagePools.get(index);
    }

    public int getStoragePoolsCount()
    {
        return storagePools == null ? 0 : storagePools.size();
    }

    public QueryPollResponse addStoragePools(StoragePool storagePools)
    {
        // Lazy creation here follows the same rule mergeFrom uses for field 31, so pools read from
        // a stream and pools added here end up in one list.
        if (this.storagePools == null)
            this.storagePools = new ArrayList<StoragePool>();
        this.storagePools.add(storagePools);
        return this;
    }

    // storagePoolsMode

    public QueryMode getStoragePoolsMode()
    {
        return storagePoolsMode;
    }

    public QueryPollResponse setStoragePoolsMode(QueryMode storagePoolsMode)
    {
        this.storagePoolsMode = storagePoolsMode;
        return this;
    }

    // deletedStoragePools

    public List<Long> getDeletedStoragePoolsList()
    {
        return deletedStoragePools;
    }

    public QueryPollResponse setDeletedStoragePoolsList(List<Long> deletedStoragePools)
    {
        this.deletedStoragePools = deletedStoragePools;
        return this;
    }

    public Long getDeletedStoragePools(int index)
    {
        return deletedStoragePools == null ? null : deletedStoragePools.get(index);
    }

    public int getDeletedStoragePoolsCount()
    {
        return deletedStoragePools == null ? 0 : deletedStoragePools.size();
    }

    public QueryPollResponse addDeletedStoragePools(Long deletedStoragePools)
    {
        // Ids appended here go out as repeated field 33 entries in list order.
        if (this.deletedStoragePools == null)
            this.deletedStoragePools = new ArrayList<Long>();
        this.deletedStoragePools.add(deletedStoragePools);
        return this;
    }

    // lastStoragePoolVersion

    public Long getLastStoragePoolVersion()
    {
        return lastStoragePoolVersion;
    }

    public QueryPollResponse setLastStoragePoolVersion(Long lastStoragePoolVersion)
    {
        this.lastStoragePoolVersion = lastStoragePoolVersion;
        return this;
    }

    // sdses

    public List<Sds> getSdsesList()
    {
        return sdses;
    }

    public QueryPollResponse setSdsesList(List<Sds> sdses)
    {
        this.sdses = sdses;
        return this;
    }

    public Sds getSdses(int index)
    {
        return sdses == null ? null : sdses.get(index);
    }

    public int getSdsesCount()
    {
        return sdses == null ? 0 : sdses.size();
    }

    public QueryPollResponse addSdses(Sds sdses)
    {
        if (this.sdses == null)
            this.sdses = new ArrayList<Sds>();
        // Items added here are written under field 41 in the order added; a null item is stored
        // but not written.
        this.sdses.add(sdses);
        return this;
    }

    // sdsMode

    public QueryMode getSdsMode()
    {
        return sdsMode;
    }

    public QueryPollResponse setSdsMode(QueryMode sdsMode)
    {
        this.sdsMode = sdsMode;
        return this;
    }

    // deletedSds

    public List<Long> getDeletedSdsList()
    {
        return deletedSds;
    }

    public QueryPollResponse setDeletedSdsList(List<Long> deletedSds)
    {
        this.deletedSds = deletedSds;
        return this;
    }

    public Long getDeletedSds(int index)
    {
        return deletedSds == null ? null : deletedSds.get(index);
    }

    public int getDeletedSdsCount()
    {
        return deletedSds == null ? 0 : deletedSds.size();
    }

    public QueryPollResponse addDeletedSds(Long deletedSds)
    {
        if (this.deletedSds == null)
            this.deletedSds = new ArrayList<Long>();
        // Appended ids are written as field 43 entries.
        this.deletedSds.add(deletedSds);
        return this;
    }

    // lastSdsVersion

    public Long getLastSdsVersion()
    {
        return lastSdsVersion;
    }

    public QueryPollResponse setLastSdsVersion(Long lastSdsVersion)
    {
        this.lastSdsVersion = lastSdsVersion;
        return this;
    }

    // devices

    public List<Device> getDevicesList()
    {
        return devices;
    }

    public QueryPollResponse setDevicesList(List<Device> devices)
    {
        this.devices = devices;
        return this;
    }

    public Device getDevices(int index)
    {
        return devices == null ? null : devices.get(index);
    }

    public int getDevicesCount()
    {
        return devices == null ? 0 : devices.size();
    }

    public QueryPollResponse addDevices(Device devices)
    {
        if (this.devices == null)
            this.devices = new ArrayList<Device>();
        // Devices added here are written under field 51 in insertion order.
        this.devices.add(devices);
        return this;
    }

    // devicesMode

    public QueryMode getDevicesMode()
    {
        return devicesMode;
    }

    public QueryPollResponse setDevicesMode(QueryMode devicesMode)
    {
        this.devicesMode = devicesMode;
        return this;
    }

    // deletedDevices

    public List<Long> getDeletedDevicesList()
    {
        return deletedDevices;
    }

    public QueryPollResponse setDeletedDevicesList(List<Long> deletedDevices)
    {
        this.deletedDevices = deletedDevices;
        return this;
    }

    public Long getDeletedDevices(int index)
    {
        return deletedDevices == null ? null : deletedDevices.get(index);
    }

    public int getDeletedDevicesCount()
    {
        return deletedDevices == null ? 0 : deletedDevices.size();
    }

    public QueryPollResponse addDeletedDevices(Long deletedDevices)
    {
        if (this.deletedDevices == null)
            this.deletedDevices = new ArrayList<Long>();
        // Appended ids are written as field 53 entries.
        this.deletedDevices.add(deletedDevices);
        return this;
    }

    // lastDeviceVersion

    public Long getLastDeviceVersion()
    {
        return lastDeviceVersion;
    }

    public QueryPollResponse setLastDeviceVersion(Long lastDeviceVersion)
    {
        this.lastDeviceVersion = lastDeviceVersion;
        return this;
    }

    // vtrees

    public List<VTree> getVtreesList()
    {
        return vtrees;
    }

    public QueryPollResponse setVtreesList(List<VTree> vtrees)
    {
        this.vtrees = vtrees;
        return this;
    }

    public VTree getVtrees(int index)
    {
        return vtrees == null ? null : vtrees.get(index);
    }

    public int getVtreesCount()
    {
        return vtrees == null ? 0 : vtrees.size();
    }

    public QueryPollResponse addVtrees(VTree vtrees)
    {
        if (this.vtrees == null)
            this.vtrees = new ArrayList<VTree>();
        // VTrees added here are written under field 61.
        this.vtrees.add(vtrees);
        return this;
    }

    // vtreesMode

    public QueryMode getVtreesMode()
    {
        return vtreesMode;
    }

    public QueryPollResponse setVtreesMode(QueryMode vtreesMode)
    {
        // Travels as field 72, the number both mergeFrom and writeTo use for this mode.
        this.vtreesMode = vtreesMode;
        return this;
    }

    // deletedVTrees

    public List<Long> getDeletedVTreesList()
    {
        return deletedVTrees;
    }

    public QueryPollResponse setDeletedVTreesList(List<Long> deletedVTrees)
    {
        this.deletedVTrees = deletedVTrees;
        return this;
    }

    public Long getDeletedVTrees(int index)
    {
        return deletedVTrees == null ? null : deletedVTrees.get(index);
    }

    public int getDeletedVTreesCount()
    {
        return deletedVTrees == null ? 0 : deletedVTrees.size();
    }

    public QueryPollResponse addDeletedVTrees(Long deletedVTrees)
    {
        if (this.deletedVTrees == null)
            this.deletedVTrees = new ArrayList<Long>();
        // Appended ids are written as field 73 entries.
        this.deletedVTrees.add(deletedVTrees);
        return this;
    }

    // lastVTreeVersion

    public Long getLastVTreeVersion()
    {
        return lastVTreeVersion;
    }

    public QueryPollResponse setLastVTreeVersion(Long lastVTreeVersion)
    {
        // Written as signed int64 field 74 when non-null.
        this.lastVTreeVersion = lastVTreeVersion;
        return this;
    }

    // sdcs

    public List<Sdc> getSdcsList()
    {
        return sdcs;
    }

    public QueryPollResponse setSdcsList(List<Sdc> sdcs)
    {
        this.sdcs = sdcs;
        return this;
    }

    public Sdc getSdcs(int index)
    {
        return sdcs == null ? null : sdcs.get(index);
    }

    public int getSdcsCount()
    {
        return sdcs == null ? 0 : sdcs.size();
    }

    public QueryPollResponse addSdcs(Sdc sdcs)
    {
        if (this.sdcs == null)
            this.sdcs = new ArrayList<Sdc>();
        // Items added here are written under field 81.
        this.sdcs.add(sdcs);
        return this;
    }

    // sdcMode

    public QueryMode getSdcMode()
    {
        return sdcMode;
    }

    public QueryPollResponse setSdcMode(QueryMode sdcMode)
    {
        this.sdcMode = sdcMode;
        return this;
    }

    // deletedSdc

    public List<Long> getDeletedSdcList()
    {
        return deletedSdc;
    }

    public QueryPollResponse setDeletedSdcList(List<Long> deletedSdc)
    {
        this.deletedSdc = deletedSdc;
        return this;
    }

    public Long getDeletedSdc(int index)
    {
        return deletedSdc == null ? null : deletedSdc.get(index);
    }

    public int getDeletedSdcCount()
    {
        return deletedSdc == null ? 0 : deletedSdc.size();
    }

    public QueryPollResponse addDeletedSdc(Long deletedSdc)
    {
        if (this.deletedSdc == null)
            this.deletedSdc = new ArrayList<Long>();
        // Appended ids are written as field 83 entries.
        this.deletedSdc.add(deletedSdc);
        return this;
    }

    // lastSdcVersion

    public Long getLastSdcVersion()
    {
        return lastSdcVersion;
    }

    public QueryPollResponse setLastSdcVersion(Long lastSdcVersion)
    {
        this.lastSdcVersion = lastSdcVersion;
        return this;
    }

    // volumes

    public List<Volume> getVolumesList()
    {
        return volumes;
    }

    public QueryPollResponse setVolumesList(List<Volume> volumes)
    {
        this.volumes = volumes;
        return this;
    }

    public Volume getVolumes(int index)
    {
        return volumes == null ? null : volumes.get(index);
    }

    public int getVolumesCount()
    {
        return volumes == null ? 0 : volumes.size();
    }

    public QueryPollResponse addVolumes(Volume volumes)
    {
        if (this.volumes == null)
            this.volumes = new ArrayList<Volume>();
        // Volumes added here are written under field 91 in insertion order.
        this.volumes.add(volumes);
        return this;
    }

    // volumesMode

    public QueryMode getVolumesMode()
    {
        return volumesMode;
    }

    public QueryPollResponse setVolumesMode(QueryMode volumesMode)
    {
        this.volumesMode = volumesMode;
        return this;
    }

    // deletedVolumes

    public List<Long> getDeletedVolumesList()
    {
        return deletedVolumes;
    }

    public QueryPollResponse setDeletedVolumesList(List<Long> deletedVolumes)
    {
        this.deletedVolumes = deletedVolumes;
        return this;
    }

    public Long getDeletedVolumes(int index)
    {
        return deletedVolumes == null ? null : deletedVolumes.get(index);
    }

    public int getDeletedVolumesCount()
    {
        return deletedVolumes == null ? 0 : deletedVolumes.size();
    }

    public QueryPollResponse addDeletedVolumes(Long deletedVolumes)
    {
        if (this.deletedVolumes == null)
            this.deletedVolumes = new ArrayList<Long>();
        // Appended ids are written as field 93 entries.
        this.deletedVolumes.add(deletedVolumes);
        return this;
    }

    // lastVolumeVersion

    public Long getLastVolumeVersion()
    {
        return lastVolumeVersion;
    }

    public QueryPollResponse setLastVolumeVersion(Long lastVolumeVersion)
    {
        this.lastVolumeVersion = lastVolumeVersion;
        return this;
    }

    // scsiInitiator

    public List<ScsiInitiator> getScsiInitiatorList()
    {
        return scsiInitiator;
    }

    public QueryPollResponse setScsiInitiatorList(List<ScsiInitiator> scsiInitiator)
    {
        this.scsiInitiator = scsiInitiator;
        return this;
    }

    public ScsiInitiator getScsiInitiator(int index)
    {
        return scsiInitiator == null ? null : scsiInitiator.get(index);
    }

    public int getScsiInitiatorCount()
    {
        return scsiInitiator == null ? 0 : scsiInitiator.size();
    }

    public QueryPollResponse addScsiInitiator(ScsiInitiator scsiInitiator)
    {
        if (this.scsiInitiator == null)
            this.scsiInitiator = new ArrayList<ScsiInitiator>();
        // Initiators added here are written under field 111.
        this.scsiInitiator.add(scsiInitiator);
        return this;
    }

    // scsiInitiatorMode

    public QueryMode getScsiInitiatorMode()
    {
        return scsiInitiatorMode;
    }

    public QueryPollResponse setScsiInitiatorMode(QueryMode scsiInitiatorMode)
    {
        this.scsiInitiatorMode = scsiInitiatorMode;
        return this;
    }

    // deletedScsiInitiators

    public List<Long> getDeletedScsiInitiatorsList()
    {
        return deletedScsiInitiators;
    }

    public QueryPollResponse setDeletedScsiInitiatorsList(List<Long> deletedScsiInitiators)
    {
        this.deletedScsiInitiators = deletedScsiInitiators;
        return this;
    }

    public Long getDeletedScsiInitiators(int index)
    {
        return deletedScsiInitiators == null ? null : deletedScsiInitiators.get(index);
    }

    public int getDeletedScsiInitiatorsCount()
    {
        return deletedScsiInitiators == null ? 0 : deletedScsiInitiators.size();
    }

    public QueryPollResponse addDeletedScsiInitiators(Long deletedScsiInitiators)
    {
        if (this.deletedScsiInitiators == null)
            this.deletedScsiInitiators = new ArrayList<Long>();
        // Appended ids are written as field 113 entries.
        this.deletedScsiInitiators.add(deletedScsiInitiators);
        return this;
    }

    // lastScsiInitiatorVersion

    public Long getLastScsiInitiatorVersion()
    {
        return lastScsiInitiatorVersion;
    }

    public QueryPollResponse setLastScsiInitiatorVersion(Long lastScsiInitiatorVersion)
    {
        this.lastScsiInitiatorVersion = lastScsiInitiatorVersion;
        return this;
    }

    // faultSet

    public List<FaultSet> getFaultSetList()
    {
        return faultSet;
    }

    public QueryPollResponse setFaultSetList(List<FaultSet> faultSet)
    {
        this.faultSet = faultSet;
        return this;
    }

    public FaultSet getFaultSet(int index)
    {
        return faultSet == null ? null : faultSet.get(index);
    }

    public int getFaultSetCount()
    {
        return faultSet == null ? 0 : faultSet.size();
    }

    public QueryPollResponse addFaultSet(FaultSet faultSet)
    {
        if (this.faultSet == null)
            this.faultSet = new ArrayList<FaultSet>();
        // Fault sets added here are written under field 121.
        this.faultSet.add(faultSet);
        return this;
    }

    // faultSetMode

    public QueryMode getFaultSetMode()
    {
        return faultSetMode;
    }

    public QueryPollResponse setFaultSetMode(QueryMode faultSetMode)
    {
        this.faultSetMode = faultSetMode;
        return this;
    }

    // deletedFaultSets

    public List<Long> getDeletedFaultSetsList()
    {
        return deletedFaultSets;
    }

    public QueryPollResponse setDeletedFaultSetsList(List<Long> deletedFaultSets)
    {
        this.deletedFaultSets = deletedFaultSets;
        return this;
    }

    public Long getDeletedFaultSets(int index)
    {
        return deletedFaultSets == null ? null : deletedFaultSets.get(index);
    }

    public int getDeletedFaultSetsCount()
    {
        return deletedFaultSets == null ? 0 : deletedFaultSets.size();
    }

    public QueryPollResponse addDeletedFaultSets(Long deletedFaultSets)
    {
        if (this.deletedFaultSets == null)
            this.deletedFaultSets = new ArrayList<Long>();
        // Appended ids are written as field 123 entries, the last repeated values in the output.
        this.deletedFaultSets.add(deletedFaultSets);
        return this;
    }

    // lastFaultSetVersion

    public Long getLastFaultSetVersion()
    {
        return lastFaultSetVersion;
    }

    public QueryPollResponse setLastFaultSetVersion(Long lastFaultSetVersion)
    {
        // Written as signed int64 field 124, the final field writeTo emits.
        this.lastFaultSetVersion = lastFaultSetVersion;
        return this;
    }

    /**
     * Reads a length-prefixed message from the object stream and merges it into this instance:
     * scalar fields present in the stream replace current values and list entries are appended, so
     * calling it on an object that already holds items keeps them.
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException
    {
        GraphIOUtil.mergeDelimitedFrom(in, this, SCHEMA);
    }

    /**
     * Writes this message with a length prefix through the shared schema; because writeTo runs
     * underneath, it throws UninitializedMessageException when systemID or sessionTag is null.
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, SCHEMA);
    }

    /**
     * Lets protostuff find the schema from an instance; returns the same static object as
     * getSchema.
     */
    @Override
    public Schema<QueryPollResponse> cachedSchema()
    {
        return SCHEMA;
    }

    /**
     * One schema serves every message; its only state is the fieldMap filled in its constructor,
     * which no later code changes.
     */
    static final Schema<QueryPollResponse> SCHEMA = new QueryPollResponseSchema();

    /**
     * Implements the protostuff Schema contract by hand: name and number lookups, the
     * required-field check, and reading and writing a field stream.
     */
    public static class QueryPollResponseSchema implements Schema<QueryPollResponse>
    {
		/**
		 * Maps field names to numbers for getFieldNumber; getFieldName holds the reverse mapping
		 * in a switch, so the two must be edited together.
		 */
		final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();

		public QueryPollResponseSchema()
		{
			// Numbers run in groups of ten per object kind; adding a field means adding it here,
			// in getFieldName, as a mergeFrom case and in writeTo, or the name lookups and the
			// codec disagree.
			fieldMap.put("systemID", 1);
			fieldMap.put("sessionTag", 2);
			fieldMap.put("bDirty", 3);
			fieldMap.put("system", 11);
			fieldMap.put("systemMode", 12);
			fieldMap.put("lastSystemVersion", 13);
			fieldMap.put("protectionDomains", 21);
			fieldMap.put("protectionDomainsMode", 22);
			fieldMap.put("deletedProtectionDomains", 23);
			fieldMap.put("lastProtectionDomainVersion", 24);
			fieldMap.put("storagePools", 31);
			fieldMap.put("storagePoolsMode", 32);
			fieldMap.put("deletedStoragePools", 33);
			fieldMap.put("lastStoragePoolVersion", 34);
			fieldMap.put("sdses", 41);
			fieldMap.put("sdsMode", 42);
			fieldMap.put("deletedSds", 43);
			fieldMap.put("lastSdsVersion", 44);
			fieldMap.put("devices", 51);
			fieldMap.put("devicesMode", 52);
			fieldMap.put("deletedDevices", 53);
			fieldMap.put("lastDeviceVersion", 54);
			fieldMap.put("vtrees", 61);
			// vtreesMode maps to 72 here, matching mergeFrom, writeTo and getFieldName; no name
			// maps to 62.
			fieldMap.put("vtreesMode", 72);
			fieldMap.put("deletedVTrees", 73);
			fieldMap.put("lastVTreeVersion", 74);
			fieldMap.put("sdcs", 81);
			fieldMap.put("sdcMode", 82);
			fieldMap.put("deletedSdc", 83);
			fieldMap.put("lastSdcVersion", 84);
			fieldMap.put("volumes", 91);
			fieldMap.put("volumesMode", 92);
			fieldMap.put("deletedVolumes", 93);
			fieldMap.put("lastVolumeVersion", 94);
			fieldMap.put("scsiInitiator", 111);
			fieldMap.put("scsiInitiatorMode", 112);
			fieldMap.put("deletedScsiInitiators", 113);
			fieldMap.put("lastScsiInitiatorVersion", 114);
			fieldMap.put("faultSet", 121);
			fieldMap.put("faultSetMode", 122);
			fieldMap.put("deletedFaultSets", 123);
			fieldMap.put("lastFaultSetVersion", 124);
        }

        /**
         * Gives protostuff a fresh empty target to merge into; its required fields stay null until
         * the stream fills them.
         */
        public QueryPollResponse newMessage()
        {
            return new QueryPollResponse();
        }

        public Class<QueryPollResponse> typeClass()
        {
            return QueryPollResponse.class;
        }

        /**
         * Yields the simple name QueryPollResponse, while messageFullName adds the package, giving
         * com.emc.ecs.api.net.gen.QueryPollResponse.
         */
        public java.lang.String messageName()
        {
            return QueryPollResponse.class.getSimpleName();
        }

        @Override
        public java.lang.String messageFullName()
        {
            return QueryPollResponse.class.getName();
        }

        /**
         * Returns the given schema unchanged, so nested schemas are used exactly as passed in.
         */
        public <T> Schema<T> getReferenceSchema(Schema<T> schema)
        {
            return schema;
        }

        /**
         * Empty hook that mergeFrom calls before each scalar assignment with the message, the
         * boxed field number, the old value and the new one; the system object and list entries
         * bypass it, so an override would see only scalar changes.
         */
        protected <T> void onMerge(T parent, Object field, Object oldValue, Object newValue)
        {}

        /**
         * A message counts as initialized once both ids are set, whatever else is null; this
         * matches the two checks at the start of writeTo.
         */
        public boolean isInitialized(QueryPollResponse message)
        {
            return
                message.systemID != null
                && message.sessionTag != null;
        }

        /**
         * Reads field numbers until the input reports 0 and sends each to its case; a scalar seen
         * twice keeps the last value, while each list entry in the stream appends one element.
         * Example: a stream holding field 1, field 21 twice and field 23 once leaves systemID set,
         * two protection domains and one deleted id, added to any already present.
         */
        public void mergeFrom(Input input, QueryPollResponse message) throws IOException
        {
            // The loop has no exit condition; it ends only through the return for field 0 or an
            // exception thrown by the input.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    // Field number 0 marks the end of the message, so the return leaves the
                    // message as filled so far.
                    case 0:
                        return;
                    case 1:
                    {
                        // readUInt64 yields a primitive long, boxed into Long on assignment.
                        Long systemID = input.readUInt64();
                        onMerge(message, number, message.systemID, systemID);
                        message.systemID = systemID;
                        break;
                    }
                    case 2:
                    {
                        Long sessionTag = input.readUInt64();
                        onMerge(message, number, message.sessionTag, sessionTag);
                        message.sessionTag = sessionTag;
                        break;
                    }
                    case 3:
                    {
                        Boolean bDirty = input.readBool();
                        onMerge(message, number, message.bDirty, bDirty);
                        message.bDirty = bDirty;
                        break;
                    }
                    case 11:
                        // Merges into the stored System object rather than replacing it, so that
                        // object's fields absent from the stream remain; onMerge is not called for
                        // this field.
                        message.system = input.mergeObject(message.system, com.emc.ecs.api.model.gen.System.getSchema());
                        break;

                    case 12:
                    {
                        // The enum travels as an int; turning it back into a QueryMode depends on
                        // QueryMode.valueOf.
                        QueryMode systemMode = QueryMode.valueOf(input.readEnum());
                        onMerge(message, number, message.systemMode, systemMode);
                        message.systemMode = systemMode;
                        break;
                    }
                    case 13:
                    {
                        // Signed read, paired with writeInt64 for field 13 in writeTo.
                        Long lastSystemVersion = input.readInt64();
                        onMerge(message, number, message.lastSystemVersion, lastSystemVersion);
                        message.lastSystemVersion = lastSystemVersion;
                        break;
                    }
                    case 21:
                        // Lazy creation as in addProtectionDomains; each field 21 entry adds one
                        // element that mergeObject builds from a null start, so every entry
                        // becomes a new object.
                        if(message.protectionDomains == null)
                            message.protectionDomains = new ArrayList<ProtectionDomain>();
                        message.protectionDomains.add(input.mergeObject(null, ProtectionDomain.getSchema()));
                        break;
                    case 22:
                    {
                        QueryMode protectionDomainsMode = QueryMode.valueOf(input.readEnum());
                        onMerge(message, number, message.protectionDomainsMode, protectionDomainsMode);
                        message.protectionDomainsMode = protectionDomainsMode;
                        break;
                    }
                    case 23:
                        if(message.deletedProtectionDomains == null)
                            message.deletedProtectionDomains = new ArrayList<Long>();
                        // Deleted ids arrive one per field 23 entry and are boxed before being
                        // appended.
                        message.deletedProtectionDomains.add(Long.valueOf(input.readUInt64()));
                        break;
                    case 24:
                    {
                        Long lastProtectionDomainVersion = input.readInt64();
                        onMerge(message, number, message.lastProtectionDomainVersion, lastProtectionDomainVersion);
                        message.lastProtectionDomainVersion = lastProtectionDomainVersion;
                        break;
                    }
                    case 31:
                        if(message.storagePools == null)
                            message.storagePools = new ArrayList<StoragePool>();
                        message.storagePools.add(input.mergeObject(null, StoragePool.getSchema()));
                        break;
                    case 32:
                    {
                        QueryMode storagePoolsMode = QueryMode.valueOf(input.readEnum());
                        onMerge(message, number, message.storagePoolsMode, storagePoolsMode);
                        message.storagePoolsMode = storagePoolsMode;
                        break;
                    }
                    case 33:
                        if(message.deletedStoragePools == null)
                            message.deletedStoragePools = new ArrayList<Long>();
                        message.deletedStoragePools.add(Long.valueOf(input.readUInt64()));
                        break;
                    case 34:
                    {
                        Long lastStoragePoolVersion = input.readInt64();
                        onMerge(message, number, message.lastStoragePoolVersion, lastStoragePoolVersion);
                        message.lastStoragePoolVersion = lastStoragePoolVersion;
                        break;
                    }
                    case 41:
                        if(message.sdses == null)
                            message.sdses = new ArrayList<Sds>();
                        message.sdses.add(input.mergeObject(null, Sds.getSchema()));
                        break;
                    case 42:
                    {
                        QueryMode sdsMode = QueryMode.valueOf(input.readEnum());
                        onMerge(message, number, message.sdsMode, sdsMode);
                        message.sdsMode = sdsMode;
                        break;
                    }
                    case 43:
                        if(message.deletedSds == null)
                            message.deletedSds = new ArrayList<Long>();
                        message.deletedSds.add(Long.valueOf(input.readUInt64()));
                        break;
                    case 44:
                    {
                        Long lastSdsVersion = input.readInt64();
                        onMerge(message, number, message.lastSdsVersion, lastSdsVersion);
                        message.lastSdsVersion = lastSdsVersion;
                        break;
                    }
                    case 51:
                        if(message.devices == null)
                            message.devices = new ArrayList<Device>();
                        message.devices.add(input.mergeObject(null, Device.getSchema()));
                        break;
                    case 52:
                    {
                        QueryMode devicesMode = QueryMode.valueOf(input.readEnum());
                        onMerge(message, number, message.devicesMode, devicesMode);
                        message.devicesMode = devicesMode;
                        break;
                    }
                    case 53:
                        if(message.deletedDevices == null)
                            message.deletedDevices = new ArrayList<Long>();
                        message.deletedDevices.add(Long.valueOf(input.readUInt64()));
                        break;
                    case 54:
                    {
                        Long lastDeviceVersion = input.readInt64();
                        onMerge(message, number, message.lastDeviceVersion, lastDeviceVersion);
                        message.lastDeviceVersion = lastDeviceVersion;
                        break;
                    }
                    case 61:
                        if(message.vtrees == null)
                            message.vtrees = new ArrayList<VTree>();
                        message.vtrees.add(input.mergeObject(null, VTree.getSchema()));
                        break;
                    // The vtrees mode is read from 72, after the list at 61.
                    case 72:
                    {
                        QueryMode vtreesMode = QueryMode.valueOf(input.readEnum());
                        onMerge(message, number, message.vtreesMode, vtreesMode);
                        message.vtreesMode = vtreesMode;
                        break;
                    }
                    case 73:
                        if(message.deletedVTrees == null)
                            message.deletedVTrees = new ArrayList<Long>();
                        message.deletedVTrees.add(Long.valueOf(input.readUInt64()));
                        break;
                    case 74:
                    {
                        Long lastVTreeVersion = input.readInt64();
                        onMerge(message, number, message.lastVTreeVersion, lastVTreeVersion);
                        message.lastVTreeVersion = lastVTreeVersion;
                        break;
                    }
                    case 81:
                        if(message.sdcs == null)
                            message.sdcs = new ArrayList<Sdc>();
                        message.sdcs.add(input.mergeObject(null, Sdc.getSchema()));
                        break;
                    case 82:
                    {
                        QueryMode sdcMode = QueryMode.valueOf(input.readEnum());
                        onMerge(message, number, message.sdcMode, sdcMode);
                        message.sdcMode = sdcMode;
                        break;
                    }
                    case 83:
                        if(message.deletedSdc == null)
                            message.deletedSdc = new ArrayList<Long>();
                        message.deletedSdc.add(Long.valueOf(input.readUInt64()));
                        break;
                    case 84:
                    {
                        Long lastSdcVersion = input.readInt64();
                        onMerge(message, number, message.lastSdcVersion, lastSdcVersion);
                        message.lastSdcVersion = lastSdcVersion;
                        break;
                    }
                    case 91:
                        if(message.volumes == null)
                            message.volumes = new ArrayList<Volume>();
                        message.volumes.add(input.mergeObject(null, Volume.getSchema()));
                        break;
                    case 92:
                    {
                        QueryMode volumesMode = QueryMode.valueOf(input.readEnum());
                        onMerge(message, number, message.volumesMode, volumesMode);
                        message.volumesMode = volumesMode;
                        break;
                    }
                    case 93:
                        if(message.deletedVolumes == null)
                            message.deletedVolumes = new ArrayList<Long>();
                        message.deletedVolumes.add(Long.valueOf(input.readUInt64()));
                        break;
                    case 94:
                    {
                        Long lastVolumeVersion = input.readInt64();
                        onMerge(message, number, message.lastVolumeVersion, lastVolumeVersion);
                        message.lastVolumeVersion = lastVolumeVersion;
                        break;
                    }
                    case 111:
                        if(message.scsiInitiator == null)
                            message.scsiInitiator = new ArrayList<ScsiInitiator>();
                        message.scsiInitiator.add(input.mergeObject(null, ScsiInitiator.getSchema()));
                        break;
                    case 112:
                    {
                        QueryMode scsiInitiatorMode = QueryMode.valueOf(input.readEnum());
                        onMerge(message, number, message.scsiInitiatorMode, scsiInitiatorMode);
                        message.scsiInitiatorMode = scsiInitiatorMode;
                        break;
                    }
                    case 113:
                        if(message.deletedScsiInitiators == null)
                            message.deletedScsiInitiators = new ArrayList<Long>();
                        message.deletedScsiInitiators.add(Long.valueOf(input.readUInt64()));
                        break;
                    case 114:
                    {
                        Long lastScsiInitiatorVersion = input.readInt64();
                        onMerge(message, number, message.lastScsiInitiatorVersion, lastScsiInitiatorVersion);
                        message.lastScsiInitiatorVersion = lastScsiInitiatorVersion;
                        break;
                    }
                    case 121:
                        if(message.faultSet == null)
                            message.faultSet = new ArrayList<FaultSet>();
                        message.faultSet.add(input.mergeObject(null, FaultSet.getSchema()));
                        break;
                    case 122:
                    {
                        QueryMode faultSetMode = QueryMode.valueOf(input.readEnum());
                        onMerge(message, number, message.faultSetMode, faultSetMode);
                        message.faultSetMode = faultSetMode;
                        break;
                    }
                    case 123:
                        if(message.deletedFaultSets == null)
                            message.deletedFaultSets = new ArrayList<Long>();
                        message.deletedFaultSets.add(Long.valueOf(input.readUInt64()));
                        break;
                    case 124:
                    {
                        Long lastFaultSetVersion = input.readInt64();
                        onMerge(message, number, message.lastFaultSetVersion, lastFaultSetVersion);
                        message.lastFaultSetVersion = lastFaultSetVersion;
                        break;
                    }
                    default:
                        // Numbers with no case, for example 4 or 62, go to the input's
                        // unknown-field handling with this schema, and the loop then reads the
                        // next number.
                        input.handleUnknownField(number, this);
                }   
            }
        }


        /**
         * Writes fields in ascending number order, required ids first; null optional values, null
         * or empty lists and null list elements produce no output.
         */
        public void writeTo(Output output, QueryPollResponse message) throws IOException
        {
            // systemID is checked before anything is written, but sessionTag is checked only after
            // field 1 has gone out, so a failure there leaves field 1 already in the output.
            if(message.systemID == null)
                throw new UninitializedMessageException(message);
            // The final false marks a single-valued field; list entries below pass true.
            output.writeUInt64(1, message.systemID, false);

            if(message.sessionTag == null)
                throw new UninitializedMessageException(message);
            output.writeUInt64(2, message.sessionTag, false);

            // Optional scalars are written only when non-null, so on the reading side mergeFrom
            // leaves such fields untouched.
            if(message.bDirty != null)
                output.writeBool(3, message.bDirty, false);

            if(message.system != null)
                output.writeObject(11, message.system, com.emc.ecs.api.model.gen.System.getSchema(), false);


            if(message.systemMode != null)
                output.writeEnum(12, message.systemMode.number, false);

            if(message.lastSystemVersion != null)
                output.writeInt64(13, message.lastSystemVersion, false);

            // A null list writes nothing, each element becomes its own field 21 entry and null
            // elements are skipped, so a list of a domain, null and another domain produces two
            // entries.
            if(message.protectionDomains != null)
            {
            	for(ProtectionDomain protectionDomains : message.protectionDomains)
            	{
            	    if(protectionDomains != null)
                    output.writeObject(21, protectionDomains, ProtectionDomain.getSchema(), true);
            	}
            }


            if(message.protectionDomainsMode != null)
                output.writeEnum(22, message.protectionDomainsMode.number, false);

            // One uint64 entry per non-null deleted id, in list order.
            if(message.deletedProtectionDomains != null)
            {
            	for(Long deletedProtectionDomains : message.deletedProtectionDomains)
            	{
            	    if(deletedProtectionDomains != null)
                    output.writeUInt64(23, deletedProtectionDomains, true);
            	}
            }


            if(message.lastProtectionDomainVersion != null)
                output.writeInt64(24, message.lastProtectionDomainVersion, false);

            if(message.storagePools != null)
            {
            	for(StoragePool storagePools : message.storagePools)
            	{
            	    if(storagePools != null)
                    output.writeObject(31, storagePools, StoragePool.getSchema(), true);
            	}
            }


            if(message.storagePoolsMode != null)
                output.writeEnum(32, message.storagePoolsMode.number, false);

            if(message.deletedStoragePools != null)
            {
            	for(Long deletedStoragePools : message.deletedStoragePools)
            	{
            	    if(deletedStoragePools != null)
                    output.writeUInt64(33, deletedStoragePools, true);
            	}
            }


            if(message.lastStoragePoolVersion != null)
                output.writeInt64(34, message.lastStoragePoolVersion, false);

            if(message.sdses != null)
            {
            	for(Sds sdses : message.sdses)
            	{
            	    if(sdses != null)
                    output.writeObject(41, sdses, Sds.getSchema(), true);
            	}
            }


            if(message.sdsMode != null)
                output.writeEnum(42, message.sdsMode.number, false);

            if(message.deletedSds != null)
            {
            	for(Long deletedSds : message.deletedSds)
            	{
            	    if(deletedSds != null)
                    output.writeUInt64(43, deletedSds, true);
            	}
            }


            if(message.lastSdsVersion != null)
                output.writeInt64(44, message.lastSdsVersion, false);

            if(message.devices != null)
            {
            	for(Device devices : message.devices)
            	{
            	    if(devices != null)
                    output.writeObject(51, devices, Device.getSchema(), true);
            	}
            }


            if(message.devicesMode != null)
                output.writeEnum(52, message.devicesMode.number, false);

            if(message.deletedDevices != null)
            {
            	for(Long deletedDevices : message.deletedDevices)
            	{
            	    if(deletedDevices != null)
                    output.writeUInt64(53, deletedDevices, true);
            	}
            }


            if(message.lastDeviceVersion != null)
                output.writeInt64(54, message.lastDeviceVersion, false);

            // Same list rule for vtrees under field 61; its mode follows under 72 rather than the
            // next number.
            if(message.vtrees != null)
            {
            	for(VTree vtrees : message.vtrees)
            	{
            	    if(vtrees != null)
                    output.writeObject(61, vtrees, VTree.getSchema(), true);
            	}
            }


            // The vtrees mode goes under field 72, the number mergeFrom reads it from.
            if(message.vtreesMode != null)
                output.writeEnum(72, message.vtreesMode.number, false);

            if(message.deletedVTrees != null)
            {
            	for(Long deletedVTrees : message.deletedVTrees)
            	{
            	    if(deletedVTrees != null)
                    output.writeUInt64(73, deletedVTrees, true);
            	}
            }


            if(message.lastVTreeVersion != null)
                output.writeInt64(74, message.lastVTreeVersion, false);

            if(message.sdcs != null)
            {
            	for(Sdc sdcs : message.sdcs)
            	{
            	    if(sdcs != null)
                    output.writeObject(81, sdcs, Sdc.getSchema(), true);
            	}
            }


            if(message.sdcMode != null)
                output.writeEnum(82, message.sdcMode.number, false);

            if(message.deletedSdc != null)
            {
            	for(Long deletedSdc : message.deletedSdc)
            	{
            	    if(deletedSdc != null)
                    output.writeUInt64(83, deletedSdc, true);
            	}
            }


            if(message.lastSdcVersion != null)
                output.writeInt64(84, message.lastSdcVersion, false);

            if(message.volumes != null)
            {
            	for(Volume volumes : message.volumes)
            	{
            	    if(volumes != null)
                    output.writeObject(91, volumes, Volume.getSchema(), true);
            	}
            }


            if(message.volumesMode != null)
                output.writeEnum(92, message.volumesMode.number, false);

            if(message.deletedVolumes != null)
            {
            	for(Long deletedVolumes : message.deletedVolumes)
            	{
            	    if(deletedVolumes != null)
                    output.writeUInt64(93, deletedVolumes, true);
            	}
            }


            if(message.lastVolumeVersion != null)
                output.writeInt64(94, message.lastVolumeVersion, false);

            if(message.scsiInitiator != null)
            {
            	for(ScsiInitiator scsiInitiator : message.scsiInitiator)
            	{
            	    if(scsiInitiator != null)
                    output.writeObject(111, scsiInitiator, ScsiInitiator.getSchema(), true);
            	}
            }


            if(message.scsiInitiatorMode != null)
                output.writeEnum(112, message.scsiInitiatorMode.number, false);

            if(message.deletedScsiInitiators != null)
            {
            	for(Long deletedScsiInitiators : message.deletedScsiInitiators)
            	{
            	    if(deletedScsiInitiators != null)
                    output.writeUInt64(113, deletedScsiInitiators, true);
            	}
            }


            if(message.lastScsiInitiatorVersion != null)
                output.writeInt64(114, message.lastScsiInitiatorVersion, false);

            // Last repeated object group; only fields 122 to 124 follow it.
            if(message.faultSet != null)
            {
            	for(FaultSet faultSet : message.faultSet)
            	{
            	    if(faultSet != null)
                    output.writeObject(121, faultSet, FaultSet.getSchema(), true);
            	}
            }


            if(message.faultSetMode != null)
                output.writeEnum(122, message.faultSetMode.number, false);

            if(message.deletedFaultSets != null)
            {
            	for(Long deletedFaultSets : message.deletedFaultSets)
            	{
            	    if(deletedFaultSets != null)
                    output.writeUInt64(123, deletedFaultSets, true);
            	}
            }


            if(message.lastFaultSetVersion != null)
                output.writeInt64(124, message.lastFaultSetVersion, false);

        }

        /**
         * Reverse of fieldMap; returns null for numbers without a field, such as 0, 4 to 10 or 62
         * to 71.
         */
        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "systemID";
                case 2: return "sessionTag";
                case 3: return "bDirty";
                case 11: return "system";
                case 12: return "systemMode";
                case 13: return "lastSystemVersion";
                case 21: return "protectionDomains";
                case 22: return "protectionDomainsMode";
                case 23: return "deletedProtectionDomains";
                case 24: return "lastProtectionDomainVersion";
                case 31: return "storagePools";
                case 32: return "storagePoolsMode";
                case 33: return "deletedStoragePools";
                case 34: return "lastStoragePoolVersion";
                case 41: return "sdses";
                case 42: return "sdsMode";
                case 43: return "deletedSds";
                case 44: return "lastSdsVersion";
                case 51: return "devices";
                case 52: return "devicesMode";
                case 53: return "deletedDevices";
                case 54: return "lastDeviceVersion";
                case 61: return "vtrees";
                case 72: return "vtreesMode";
                case 73: return "deletedVTrees";
                case 74: return "lastVTreeVersion";
                case 81: return "sdcs";
                case 82: return "sdcMode";
                case 83: return "deletedSdc";
                case 84: return "lastSdcVersion";
                case 91: return "volumes";
                case 92: return "volumesMode";
                case 93: return "deletedVolumes";
                case 94: return "lastVolumeVersion";
                case 111: return "scsiInitiator";
                case 112: return "scsiInitiatorMode";
                case 113: return "deletedScsiInitiators";
                case 114: return "lastScsiInitiatorVersion";
                case 121: return "faultSet";
                case 122: return "faultSetMode";
                case 123: return "deletedFaultSets";
                case 124: return "lastFaultSetVersion";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // Unknown names map to 0, the same value mergeFrom treats as end of message, so 0 here
            // means no such field.
            return number == null ? 0 : number.intValue();
        }
    }

}
