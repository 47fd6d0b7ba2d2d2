/*
 * Builds synthetic query answers of two kinds. createMaxSizeResponse fills a QueryPollResponse
 * with generated system objects, counts being the MAX_ constants divided by factor, and links
 * children to parents through cyclic RoundRobinIterator picks; this needs a fixed build order:
 * domains, then pools and fault sets, fault sets before SDSs, SDSs before devices, pools before
 * vtrees, vtrees before volumes, volumes before mappings. generateQueryPropertiesResponse echoes
 * the requested columns and keys, filling each cell by the type that PROPERTY_TYPES gives its
 * property. The static currentIndex is shared state that moves on once per properties call, so
 * consecutive calls return different values.
 */
package com.emc.ecs.api.model;

import com.emc.ecs.api.model.gen.BandwidthCounter;
import com.emc.ecs.api.model.gen.ClusterMode;
import com.emc.ecs.api.model.gen.Device;
import com.emc.ecs.api.model.gen.FaultSet;
import com.emc.ecs.api.model.gen.MdmConnectionState;
import com.emc.ecs.api.model.gen.MembershipState;
import com.emc.ecs.api.model.gen.ProtectionDomain;
import com.emc.ecs.api.model.gen.RemoveState;
import com.emc.ecs.api.model.gen.ScsiInitiator;
import com.emc.ecs.api.model.gen.ScsiInitiatorVolumeMapping;
import com.emc.ecs.api.model.gen.Sdc;
import com.emc.ecs.api.model.gen.SdcVolumeMappingInfo;
import com.emc.ecs.api.model.gen.Sds;
import com.emc.ecs.api.model.gen.StoragePool;
import com.emc.ecs.api.model.gen.VTree;
import com.emc.ecs.api.model.gen.Volume;
import com.emc.ecs.api.net.gen.ObjectIdsList;
import com.emc.ecs.api.net.gen.PropertiesSetRequest;
import com.emc.ecs.api.net.gen.PropertiesSetResponse;
import com.emc.ecs.api.net.gen.Property;
import com.emc.ecs.api.net.gen.PropertyValType;
import com.emc.ecs.api.net.gen.PropertyValue;
import com.emc.ecs.api.net.gen.QueryMode;
import com.emc.ecs.api.net.gen.QueryPollRequest;
import com.emc.ecs.api.net.gen.QueryPollResponse;
import com.emc.ecs.api.net.gen.QueryPropertiesRequest;
import com.emc.ecs.api.net.gen.QueryPropertiesResponse;
import com.emc.ecs.api.net.gen.Row;
import com.emc.ecs.api.net.gen.TypedKey;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Only static members: the generator keeps no per-instance state, and the sole mutable static
 * state is currentIndex.
 */
public class ResponseGenerator {

    /**
     * Each count is the size for factor 1; every loop uses MAX / factor with long division, so
     * factor 4 gives 1024 / 4 = 256 SDSs and 256 / 4 = 64 domains, a factor above a constant gives
     * zero of that kind, and factor 0 throws ArithmeticException.
     */
    public static final long MAX_SDS = 1024;
    public static final long MAX_SDS_PER_PD = 128;
    public static final long MAX_FS_PER_PD = 64;
    public static final long MAX_SDC = 1024;
    public static final long MAX_DEV_PER_SDS = 32;
    public static final long MAX_PD = 256;
    public static final long MAX_SP_PER_PD = 32;
    public static final long MAX_DEV_PER_SP = 512;
    public static final long MAX_VOLUME = 256 * 1024;
    public static final long MAX_VTREE = 128 * 1024;
    public static final long MAX_SCSI_INITIATORS = 1024;
    public static final long MAX_MAPPINGS_PER_SCSI_INITIATOR = 64;
    public static final long MAX_MAPPINGS_PER_SDC = 64;
    /**
     * Child IDs are built as parentId * OFFSET + index, so pool 3 of domain 2 is 20003; they stay
     * unique because the per-parent counts (32 pools, 32 devices) stay below OFFSET.
     */
    public static final long OFFSET = 10000;

    @SuppressWarnings("deprecation")
    public static QueryPollResponse createMaxSizeResponse(
            QueryPollRequest request, long factor) {

        Long systemId = null;
        Long sessionTag = null;
        
        // A null request is allowed; system ID and session tag then fall back to 1, as do null
        // values inside a request.
        if (request != null) {
            systemId = request.getSystemID();
            sessionTag = request.getSessionTag();
        }

        if (systemId == null) {
            systemId = ((long) 1);
        }

        if (sessionTag == null) {
            sessionTag = ((long)1);
        }
        QueryPollResponse response = new QueryPollResponse(systemId, sessionTag);

        /*
         * 1 System
         */
        com.emc.ecs.api.model.gen.System system = new com.emc.ecs.api.model.gen.System();
        system.setId(systemId);
        system.setName("systemName" + systemId);
        system.setMdmMode(ClusterMode.CLUSTER_MODE);
        response.setSystem(system);

        /*
         * SCSI_INITIATORS_LAST_VERSION_NUMBER scsi initiators
         */
        List<ScsiInitiator> scsiList = new LinkedList<ScsiInitiator>();
        // The lists are empty when handed to the response and are filled later through these same
        // local variables.
        response.setScsiInitiatorList(scsiList);
       
      
        /*
         * SDC_LAST_VERSION_NUMBER sdcs
         */

        List<Sdc> sdcList = new LinkedList<Sdc>();
        response.setSdcsList(sdcList);

        
        /*
         * FAULT_SET_LAST_VERSION_NUMBER Fault sets
         */
        List<FaultSet> fsList = new LinkedList<FaultSet>();
        response.setFaultSetList(fsList);
        
        /*
         * STORAGE_POOL_LAST_VERSION_NUMBER Storage pools
         */

        List<StoragePool> poolsList = new LinkedList<StoragePool>();
        response.setStoragePoolsList(poolsList);

        
        /*
         * PROTECTION_DOMAIN_LAST_VERSION_NUMBER
         * PROTECTION_DOMAIN_INC_CHILDREN_LAST_VERSION_NUMBER
         * PROTECTION_DOMAIN_TOTAL_IO_BWC_LAST_VERSION_NUMBER
         * 
         * Protection Domains
         */
      
        List<ProtectionDomain> domainsList = new LinkedList<ProtectionDomain>();
        response.setProtectionDomainsList(domainsList); 
       

        /*
         * SDS_LAST_VERSION_NUMBER SDSs
         */
        List<Sds> sdsList = new LinkedList<Sds>();
        response.setSdsesList(sdsList);

        /*
         * DEVICE_LAST_VERSION_NUMBER Devices
         */
        List<Device> deviceList = new LinkedList<Device>();
        response.setDevicesList(deviceList);

        
        /*
         * VTREE_LAST_VERSION_NUMBER VTREEs
         */

        List<VTree> vTreeList = new LinkedList<VTree>();
        response.setVtreesList(vTreeList);

        /*
         * VOLUME_LAST_VERSION_NUMBER Volumes
         */

        List<Volume> volumesList = new LinkedList<Volume>();
        response.setVolumesList(volumesList);

        response.setSystemMode(QueryMode.FULL);

        // The null check must come first, because comparing the Long to 7 unboxes it. A fault-set
        // version of 7 equals the last versions set at the end, so that case leaves every object
        // list empty and marks each section PARTIAL instead of generating objects.
        if ((request != null) && (request.getFaultSetVersion() != null)
                && (request.getFaultSetVersion() == 7)) {
            response.setSdcMode(QueryMode.PARTIAL);
            response.setSdsMode(QueryMode.PARTIAL);
            response.setDevicesMode(QueryMode.PARTIAL);
            response.setProtectionDomainsMode(QueryMode.PARTIAL);
            response.setStoragePoolsMode(QueryMode.PARTIAL);
            response.setFaultSetMode(QueryMode.PARTIAL);
            response.setScsiInitiatorMode(QueryMode.PARTIAL);
            response.setVtreesMode(QueryMode.PARTIAL);
            response.setVolumesMode(QueryMode.PARTIAL);
        }
        else {
        	
            // Initiator IDs run 0 to count - 1 and the IQN embeds the index, so initiator 5 gets
            // "0:0:0:5".
            for (long i = 0; i < MAX_SCSI_INITIATORS / factor; i++) {

                ScsiInitiator scsiInitiator = new ScsiInitiator().setId(i);
                scsiInitiator.setName("scsiInitiatorName" + i);
                scsiInitiator.setSystemId(system.getId());
                scsiInitiator.setIqn("0:0:0:" + i);
                scsiList.add(scsiInitiator);
            }
			   /*
             * 1024 sdcs
             */

            for (long i = 0; i < MAX_SDC / factor; i++) {
                Sdc sdc = new Sdc().setId(i);

                sdc.setName("sdcName" + i);
                sdc.setSystemId(system.getId());
                sdc.setSdcIp("0.0.0." + i);
                sdc.setMdmConnectionState(MdmConnectionState.MDM_CONNECTED);
                sdc.setIsOnVmware(false);
                sdcList.add(sdc);
            }

           


            /*
             * 256 protection domains
             */

            for (long i = 0; i < MAX_PD / factor; i++) {
                ProtectionDomain domain = new ProtectionDomain().setId(i);

                domain.setName("domainName" + i);
                domain.setSystemId(systemId);
                domainsList.add(domain);
            }

            /*
             * 32 storage pools per protection domain
             */

            for (ProtectionDomain domain : domainsList) {
                for (long i = 0; i < MAX_SP_PER_PD / factor; i++) {

                    // With factor 1, domain 2's pools get IDs 20000 to 20031; the device loop
                    // below rebuilds these IDs with the same formula.
                    long poolID = domain.getId() * OFFSET + i;

                    StoragePool pool = new StoragePool().setId(poolID);
                    pool.setProtectionDomainId(domain.getId());
                    pool.setName("poolName" + poolID);
                    poolsList.add(pool);
                }
            }

            /*
             * 1024 Fault sets , assigned all PD's using round-robin algorithm
             */
            RoundRobinIterator<ProtectionDomain> domainsRoundRobin = new RoundRobinIterator<ProtectionDomain>(
                    domainsList);
            // One fault set is made per SDS (both loops use MAX_SDS), with domains handed out
            // cyclically; at factor 1 the 1024 fault sets spread over 256 domains, four each. If
            // no domains exist the iterator returns null and the domain stays unset.
            for (long i = 0; i < MAX_SDS / factor; i++) {

                FaultSet fs = new FaultSet().setId(i);
                // round-robin iterator
                ProtectionDomain fsDomain = domainsRoundRobin.next();
                if (fsDomain != null) {
                    fs.setProtectionDomainId(fsDomain.getId());
                }
                fs.setName("fsName" + i);
                fsList.add(fs);
            }

            /*
             * then assign these FAULT SETs to SDSs in round robin fashion
             */

  RoundRobinIterator<FaultSet>      faultSetRoundRobin = new RoundRobinIterator<FaultSet>(fsList);

            // Because fault sets and SDSs have equal counts, SDS i receives fault set i and
            // inherits that fault set's domain.
            for (long i = 0; i < MAX_SDS / factor; i++) {
                // round-robin iterator
                Sds sds = new Sds().setId(i);
                FaultSet fs = faultSetRoundRobin.next();
                sds.setProtectionDomainId(fs.getProtectionDomainId());
                sds.setFaultSetId(fs.getId());
                sds.setName("sdsName" + i);
                sds.setMembershipState(MembershipState.JOINED);
                sds.setSdsState(RemoveState.REMOVE_STATE_NORMAL);
                sdsList.add(sds);
            }

            /**
             * per-PD counter of the next storage pool, to spread devices
             * between the pools in a cyclic manner
             */
            long[] poolsCounterPerProtectionDomain = new long[(int) (MAX_PD / factor)];
            for (int i = 0; i < MAX_PD / factor; i++) {
                poolsCounterPerProtectionDomain[i] = 0;
            }

            /*
             * 32 Devices per Sds, assigned to StoragePools in round-robin manner
             */

            for (Sds sds : sdsList) {
                // Device IDs follow the same OFFSET scheme, so device 7 of SDS 3 is 30007.
                for (long i = 0; i < MAX_DEV_PER_SDS / factor; i++) {

                    long deviceID = sds.getId() * OFFSET + i;

                    Device device = new Device().setId(deviceID);
                    device.setName("deviceName" + deviceID);
                    device.setSdsId(sds.getId());

                    // round-robin iterator
                    long poolIdInProtectionDomain = poolsCounterPerProtectionDomain[sds
                            .getProtectionDomainId().intValue()];
                    // The per-domain counter is read, then advanced with wraparound at the pool
                    // count: at factor 1 a counter of 31 gives 32, which is reset to 0. The array
                    // is indexed by domain ID, which works because domain IDs run 0 to count - 1.
                    long nextStoragePoolIdInProtectionDomain = poolIdInProtectionDomain + 1;

                    if (nextStoragePoolIdInProtectionDomain == MAX_SP_PER_PD
                            / factor) {
                        nextStoragePoolIdInProtectionDomain = 0;
                    }

                    poolsCounterPerProtectionDomain[sds.getProtectionDomainId()
                            .intValue()] = nextStoragePoolIdInProtectionDomain; // update
                                                                                // counter

                    long poolID = sds.getProtectionDomainId() * OFFSET
                            + poolIdInProtectionDomain;
                    // Rebuilding the ID with the pool formula makes each device point at an
                    // existing pool of its SDS's own domain.
                    device.setStoragePoolId(poolID);

                    deviceList.add(device);
                }
            }

            /*
             * 128 * 1024 VTrees, assigned to storage pools in round robin
             */
            RoundRobinIterator<StoragePool> storagePoolRoundRobinIterator = new RoundRobinIterator<StoragePool>(
                    poolsList);
            // VTrees cycle over all pools in list order; at factor 1 the 131072 vtrees spread over
            // 256 * 32 = 8192 pools, sixteen per pool.
            for (long i = 0; i < MAX_VTREE / factor; i++) {

                VTree vtree = new VTree().setId(i);
                vtree.setName("vTreeName" + i);
                // round-robin iterator
                StoragePool sp = storagePoolRoundRobinIterator.next();
                if (sp != null) {
                    vtree.setStoragePoolId(sp.getId());
                }
                vTreeList.add(vtree);
            }

            /*
             * 256 * 1024 volumes, assigned to Vtrees in round-robin fashion
             */
            storagePoolRoundRobinIterator = new RoundRobinIterator<StoragePool>(
                    poolsList);
            // The pool iterator is recreated so volumes start again from the first pool. With
            // twice as many volumes as vtrees, vtree k receives volume k and volume k + 131072 at
            // factor 1.
            RoundRobinIterator<VTree> vtreeRoundRobin = new RoundRobinIterator<VTree>(
                    vTreeList);

            // key : vtreeId, value : volume ID
            Map<Long, Long> vTreeRootVolumeIds = new HashMap<Long, Long>();

            for (long i = 0; i < MAX_VOLUME / factor; i++) {

                Volume volume = new Volume().setId(i);
                volume.setName("volumeName" + i);

                VTree vTree = vtreeRoundRobin.next();

                volume.setVtreeId(vTree.getId());

                StoragePool volumePool = storagePoolRoundRobinIterator.next();
                if (volumePool != null) {
                    volume.setStoragePoolId(volumePool.getId());
                }
                // The first volume reaching a vtree becomes its base and alone gets the mapping
                // lists; the map records it so later volumes of the same vtree can find it.
                if (vTree.getBaseVolumeId() == null) {
                    vTree.setBaseVolumeId(volume.getId());
                    vTreeRootVolumeIds.put(vTree.getId(), volume.getId());
                    volume.setAncestorVolumeId(null);
                    volume.setMappedScsiInitiatorsInfoList(new LinkedList<ScsiInitiatorVolumeMapping>());
                    volume.setMappedSdcsInfoList(new LinkedList<SdcVolumeMappingInfo>());
                }

                // Every volume, the base included, ends with its vtree's base volume as ancestor:
                // volume 131072 and volume 0 both get ancestor 0.
                volume.setAncestorVolumeId(vTreeRootVolumeIds.get(vTree
                        .getId()));

                volumesList.add(volume);
            }

            /**
             * 64 mappings per SCSI initiator
             */

            RoundRobinIterator<Volume> volumesRoundRobin = new RoundRobinIterator<Volume>(
                    volumesList);
            // Mappings take volumes from volume 0 onward. At factor 1, 1024 initiators times 64
            // reach volumes 0 to 65535, all below the 131072 vtree count and so all base volumes
            // holding mapping lists; in general 65536 / factor² stays below 131072 / factor.
            for (ScsiInitiator scsiInitiator : scsiList) {

                // 64 mappings per scsi initiator
                for (int i = 0; i < MAX_MAPPINGS_PER_SCSI_INITIATOR / factor; i++) {

                    Volume volume = volumesRoundRobin.next();
                    // The LUN is the mapping's index within this initiator, 0 to 63 at factor 1.
                    ScsiInitiatorVolumeMapping info = new ScsiInitiatorVolumeMapping(
                            scsiInitiator.getId()).setLun(i)
                            .setScsiInitiatorIqn(scsiInitiator.getIqn())
                            .setScsiInitiatorName(scsiInitiator.getName());
                    volume.getMappedScsiInitiatorsInfoList().add(info);
                }
            }

            // map each sdc to MAX_MAPPINGS_PER_SDC volumes.
            volumesRoundRobin = new RoundRobinIterator<Volume>(volumesList);
            // A fresh iterator restarts at volume 0, so SDC mappings land on the same base volumes
            // as the initiator mappings, each with fixed limits of 10.
            for (Sdc sdc : sdcList) {
                for (int i = 0; i < MAX_MAPPINGS_PER_SDC / factor; i++) {
                    Volume volume = volumesRoundRobin.next();

                    SdcVolumeMappingInfo info = new SdcVolumeMappingInfo(
                            sdc.getId(), sdc.getSdcIp()).setLimitBwInMbps(10L)
                            .setLimitIops(10L);
                    volume.getMappedSdcsInfoList().add(info);
                }

            }
        }
        // All last versions are 7, the value the request check above compares against.
        response.setLastDeviceVersion(7L).setLastFaultSetVersion(7L)
                .setLastProtectionDomainVersion(7L)
                .setLastScsiInitiatorVersion(7L).setLastSdcVersion(7L)
                .setLastSdsVersion(7L).setLastStoragePoolVersion(7L)
                .setLastSystemVersion(7L).setLastVolumeVersion(7L)
                .setLastVTreeVersion(7L);

        return response;
    }

    /**
     * Cycles through a collection forever, restarting the underlying iterator whenever it runs
     * out. Each source list is fully built before its iterator is created, since adding to a
     * LinkedList behind a live iterator makes its next call throw ConcurrentModificationException.
     */
    private static class RoundRobinIterator<T> implements Iterator<T> {

        Collection<T> source;
        Iterator<T> iteration;
        /**
         * Counts restarts: it stays 0 through the first pass and becomes 1 when the first
         * wraparound begins.
         */
        private long generation = 0;

        private RoundRobinIterator(Collection<T> iSource) {
            this.source = iSource;
            iteration = source.iterator();
        }

        @Override
        public boolean hasNext() {
            // True whenever the source has elements, so a loop driven by hasNext alone never ends.
            return !source.isEmpty();
        }

        @Override
        public T next() {

            // An empty source yields null instead of throwing.
            if (source.isEmpty()) {
                return null;
            }

            // A used-up iterator is replaced with a fresh one from the start of the source, which
            // is what makes the cycling endless.
            if ((iteration == null) || (!iteration.hasNext())) {
                this.iteration = source.iterator();
                this.generation++;
            }

            return iteration.next();
        }

        @Override
        public void remove() {
            // Removal is refused, which keeps the source collections unchanged while they are
            // cycled.
            throw new RuntimeException("remove not implemented!!!");
        }

        public long getGeneration() {
            return generation;
        }
    }
    
    
    
    ///////////////////////////////////
    ///// Query Properties handler ////
    ///////////////////////////////////
    static BandwidthCounter[] bwCounters = { new BandwidthCounter((long)1000, (long)100, 60),
    new BandwidthCounter((long)10000, (long)200, 60),
    new BandwidthCounter((long)100000, (long)300, 60),
    new BandwidthCounter((long)1000000, (long)400, 60),
    new BandwidthCounter((long)10000000, (long)500, 60),
    new BandwidthCounter((long)100000000, (long)600, 60)};
    
    
    /**
     * Index into bwCounters shared by all calls; it also drives the plain counter values, moving 0
     * to 5 and then back to 0.
     */
    static int currentIndex = 0;
    
    /**
     * Builds one response set per request set: the columns copy the requested output properties,
     * and each selection key becomes a row holding one value per column. The request must not be
     * null, as its system ID is read first.
     */
    public static QueryPropertiesResponse generateQueryPropertiesResponse(QueryPropertiesRequest request) {
           
           QueryPropertiesResponse rval =new QueryPropertiesResponse(request.getSystemID()); 
           
           
           List<PropertiesSetResponse> propSetList = new LinkedList<PropertiesSetResponse>();
           rval.setPropSetRspsList(propSetList);
           
           for (PropertiesSetRequest propSetRequest : request.getPropSetReqsList() )
           {
               PropertiesSetResponse propSetResponse = new PropertiesSetResponse();
               propSetList.add(propSetResponse);
               
               
               propSetResponse.setColumnsList( new LinkedList<Property>() );
               for (Property prop : propSetRequest.getOutputPropertiesList() ) {
                   propSetResponse.getColumnsList().add(prop);
               }
               
               propSetResponse.setRowsList( new LinkedList<Row>() );
               
               for (TypedKey key : propSetRequest.getSelectionKeyList() ) {
                   Row row = new Row(key);
                   row.setValueList( new LinkedList<PropertyValue>() );
                   propSetResponse.getRowsList().add(row);
                   
                   for (Property property : propSetResponse.getColumnsList()) {
                       PropertyValue value = new PropertyValue();
                       // Each Property constant is mapped by the static block, so a listed
                       // property always finds a type here.
                       PropertyValType type = PROPERTY_TYPES.get(property);
                       if (type == PropertyValType.IDS_LIST) {
                           // ID-list cells are given a new ObjectIdsList with no entries added.
                           value.setIdsList( new ObjectIdsList() );
                       }
                       else if (type == PropertyValType.BWC) {
                           value.setBwCounter(bwCounters[currentIndex]);
                       }
                       else {
                           // VAC, capacity and count cells all get currentIndex * 1000, so during
                           // the third call (index 2) each such cell holds 2000.
                           value.setCounter(new Long(currentIndex*1000) );
                       }
                       value.setValType(type);
                       row.getValueList().add(value);
                   }
               }
           }
           
           // The index moves once per call, after every row is filled, so all cells of one
           // response share one counter value and one bandwidth counter.
           currentIndex++;
           if (currentIndex == bwCounters.length) {
               currentIndex = 0;
           }
           
           return rval;         
    }
    
/**
 * Filled once by the static block below, giving a value type for every Property constant.
 */
public final static Map<Property, PropertyValType> PROPERTY_TYPES = new HashMap<Property, PropertyValType>();
   
   
    static {
        Map<Property, PropertyValType> m = PROPERTY_TYPES;
        
        for (Property prop : Property.values())
        {
            // Suffix tests run in order, and _VAC_IN_KB must be tested before _IN_KB because a
            // name ending in _VAC_IN_KB also ends in _IN_KB; it therefore maps to VAC, not
            // CAPACITY. Names matching no suffix become COUNT.
            if (prop.name().endsWith("_BWC")) {
                m.put(prop, PropertyValType.BWC);
            }
            else if (prop.name().endsWith("_VAC_IN_KB")) {
                m.put(prop, PropertyValType.VAC);
            }
            else if (prop.name().endsWith("_IN_KB")) {
                m.put(prop, PropertyValType.CAPACITY);
            }
            else if (prop.name().endsWith("_ID_LIST") ) {
                m.put(prop, PropertyValType.IDS_LIST);
            }
            else {
                m.put(prop, PropertyValType.COUNT);
            }
        }
        
    }

}
