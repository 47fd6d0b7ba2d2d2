/*
 * QueryProperties of the stand-in MDM (see MdmService): counters computed from the state. Capacities
 * come from the devices and the volumes (two copies of each thick volume, spread over a pool's
 * devices by size); a device in error or on a disconnected SDS holds failed or degraded data. No
 * I/O runs here, so bandwidths and the other activity counters are zero.
 */
package standin;

import com.emc.ecs.api.model.ResponseGenerator;
import com.emc.ecs.api.model.gen.*;
import com.emc.ecs.api.net.gen.*;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class Counters {
    private final MdmService mdm;

    Counters(MdmService mdm) {
        this.mdm = mdm;
    }

    /** What an object holds, each set closed under the relations the MDM reports. */
    private class Scope {
        final Set<ProtectionDomain> pds = new LinkedHashSet<>();
        final Set<StoragePool> pools = new LinkedHashSet<>();
        final Set<FaultSet> faultSets = new LinkedHashSet<>();
        final Set<Sds> sdses = new LinkedHashSet<>();
        final Set<Device> devices = new LinkedHashSet<>();
        final Set<Volume> volumes = new LinkedHashSet<>();
        final Set<VTree> vtrees = new LinkedHashSet<>();
        final Set<Sdc> sdcs = new LinkedHashSet<>();
        final Set<ScsiInitiator> initiators = new LinkedHashSet<>();

        Scope(ObjectType type, Long id) {
            switch (type) {
                case SYSTEM_TYPE:
                    pds.addAll(mdm.protectionDomains.values());
                    pools.addAll(mdm.storagePools.values());
                    faultSets.addAll(mdm.faultSets.values());
                    sdses.addAll(mdm.sdses.values());
                    devices.addAll(mdm.devices.values());
                    volumes.addAll(mdm.volumes.values());
                    vtrees.addAll(mdm.vtrees.values());
                    sdcs.addAll(mdm.sdcs.values());
                    initiators.addAll(mdm.scsiInitiators.values());
                    break;
                case PROTECTION_DOMAIN_TYPE:
                    add(pds, mdm.protectionDomains.get(id));
                    mdm.storagePools.values().stream().filter(sp -> id.equals(sp.getProtectionDomainId())).forEach(pools::add);
                    mdm.faultSets.values().stream().filter(fs -> id.equals(fs.getProtectionDomainId())).forEach(faultSets::add);
                    mdm.sdses.values().stream().filter(sds -> id.equals(sds.getProtectionDomainId())).forEach(sdses::add);
                    devicesOfSdses();
                    volumesOfPools();
                    break;
                case STORAGE_POOL_TYPE:
                    add(pools, mdm.storagePools.get(id));
                    mdm.devices.values().stream().filter(d -> id.equals(d.getStoragePoolId())).forEach(devices::add);
                    devices.forEach(d -> add(sdses, mdm.sdses.get(d.getSdsId())));
                    volumesOfPools();
                    break;
                case FAULT_SET_TYPE:
                    add(faultSets, mdm.faultSets.get(id));
                    mdm.sdses.values().stream().filter(sds -> id.equals(sds.getFaultSetId())).forEach(sdses::add);
                    devicesOfSdses();
                    break;
                case SDS_TYPE:
                    add(sdses, mdm.sdses.get(id));
                    devicesOfSdses();
                    devices.forEach(d -> add(pools, mdm.storagePools.get(d.getStoragePoolId())));
                    break;
                case DEVICE_TYPE:
                    add(devices, mdm.devices.get(id));
                    break;
                case VOLUME_TYPE:
                    add(volumes, mdm.volumes.get(id));
                    sdcsOfVolumes();
                    break;
                case VTREE_TYPE:
                    add(vtrees, mdm.vtrees.get(id));
                    mdm.volumes.values().stream().filter(v -> id.equals(v.getVtreeId())).forEach(volumes::add);
                    break;
                case SDC_TYPE:
                    add(sdcs, mdm.sdcs.get(id));
                    mdm.volumes.values().stream().filter(v -> v.getMappedSdcsInfoList() != null
                            && v.getMappedSdcsInfoList().stream().anyMatch(m -> id.equals(m.getSdcId()))).forEach(volumes::add);
                    break;
                case SCSI_INITIATOR_TYPE:
                    add(initiators, mdm.scsiInitiators.get(id));
                    break;
                default:
                    break;
            }
        }

        private <T> void add(Set<T> set, T object) {
            if (object != null) {
                set.add(object);
            }
        }

        private void devicesOfSdses() {
            mdm.devices.values().stream().filter(d -> sdses.stream().anyMatch(sds -> sds.getId().equals(d.getSdsId()))).forEach(devices::add);
        }

        private void volumesOfPools() {
            mdm.volumes.values().stream().filter(v -> pools.stream().anyMatch(sp -> sp.getId().equals(v.getStoragePoolId()))).forEach(volumes::add);
            volumes.forEach(v -> add(vtrees, mdm.vtrees.get(v.getVtreeId())));
        }

        private void sdcsOfVolumes() {
            for (Volume volume : volumes) {
                if (volume.getMappedSdcsInfoList() != null) {
                    volume.getMappedSdcsInfoList().forEach(m -> add(sdcs, mdm.sdcs.get(m.getSdcId())));
                }
            }
        }
    }

    /** Capacities in KB of the devices in a scope. */
    private class Capacity {
        long max;
        long limit;
        long spare;
        long inUse;
        long thick;
        long failed;
        long degradedFailed;
        long degradedHealthy;
        long isProtected;

        Capacity(Set<Device> scoped) {
            for (StoragePool pool : mdm.storagePools.values()) {
                long poolLimit = 0;
                long poolFailedLimit = 0;
                for (Device device : mdm.devices.values()) {
                    if (pool.getId().equals(device.getStoragePoolId())) {
                        poolLimit += device.getCapacityLimitInKb();
                        poolFailedLimit += isFailed(device) ? device.getCapacityLimitInKb() : 0;
                    }
                }
                // Thin volumes and snapshots allocate nothing until written, and nothing is written here.
                long poolThick = 0;
                for (Volume volume : mdm.volumes.values()) {
                    if (pool.getId().equals(volume.getStoragePoolId()) && volume.getVolumeType() == VolumeType.THICK_PROVISIONED) {
                        poolThick += 2 * volume.getVolumeSizeInKb();
                    }
                }
                for (Device device : scoped) {
                    if (!pool.getId().equals(device.getStoragePoolId()) || poolLimit == 0) {
                        continue;
                    }
                    long share = poolThick * device.getCapacityLimitInKb() / poolLimit;
                    max += device.getMaxCapacityInKb();
                    limit += device.getCapacityLimitInKb();
                    spare += device.getCapacityLimitInKb() * (pool.getSparePercentage() == null ? 0 : pool.getSparePercentage()) / 100;
                    inUse += share;
                    thick += share;
                    if (isFailed(device)) {
                        if (poolFailedLimit == poolLimit) {
                            failed += share / 2;
                        } else {
                            degradedFailed += share;
                        }
                    } else if (poolFailedLimit > 0) {
                        long healthyLimit = poolLimit - poolFailedLimit;
                        long degraded = poolThick * poolFailedLimit / poolLimit * device.getCapacityLimitInKb() / healthyLimit;
                        degradedHealthy += Math.min(degraded, share);
                        isProtected += share - Math.min(degraded, share);
                    } else {
                        isProtected += share;
                    }
                }
            }
        }

        private boolean isFailed(Device device) {
            Sds sds = mdm.sdses.get(device.getSdsId());
            return device.getErrorState() == ErrorState.ERROR
                    || (sds != null && sds.getMdmConnectionState() == MdmConnectionState.MDM_DISCONNECTED);
        }
    }

    QueryPropertiesResponse query(QueryPropertiesRequest request) {
        List<PropertiesSetResponse> sets = new ArrayList<>();
        if (request.getPropSetReqsList() != null) {
            for (PropertiesSetRequest setRequest : request.getPropSetReqsList()) {
                List<Property> columns = setRequest.getOutputPropertiesList() == null ? new ArrayList<>() : setRequest.getOutputPropertiesList();
                List<Row> rows = new ArrayList<>();
                for (TypedKey key : keys(setRequest)) {
                    Scope scope = new Scope(key.getObjType(), key.getId());
                    Capacity capacity = new Capacity(scope.devices);
                    List<PropertyValue> values = new ArrayList<>();
                    for (Property property : columns) {
                        values.add(value(property, scope, capacity));
                    }
                    rows.add(new Row(key).setValueList(values));
                }
                sets.add(new PropertiesSetResponse().setColumnsList(new ArrayList<>(columns)).setRowsList(rows));
            }
        }
        return new QueryPropertiesResponse(mdm.system.getId()).setPropSetRspsList(sets);
    }

    private List<TypedKey> keys(PropertiesSetRequest request) {
        List<TypedKey> keys = new ArrayList<>();
        if (request.getSelectionKeyList() != null) {
            keys.addAll(request.getSelectionKeyList());
        }
        if (request.getBringAllOfThisType() != null) {
            for (Long id : ids(new Scope(ObjectType.SYSTEM_TYPE, mdm.system.getId()), request.getBringAllOfThisType())) {
                keys.add(new TypedKey(request.getBringAllOfThisType(), id));
            }
        }
        return keys;
    }

    private List<Long> ids(Scope scope, ObjectType type) {
        Set<? extends com.emc.ecs.api.model.Handled> objects;
        switch (type) {
            case SYSTEM_TYPE:
                return new ArrayList<>(List.of(mdm.system.getId()));
            case PROTECTION_DOMAIN_TYPE: objects = scope.pds; break;
            case STORAGE_POOL_TYPE: objects = scope.pools; break;
            case FAULT_SET_TYPE: objects = scope.faultSets; break;
            case SDS_TYPE: objects = scope.sdses; break;
            case DEVICE_TYPE: objects = scope.devices; break;
            case VOLUME_TYPE: objects = scope.volumes; break;
            case VTREE_TYPE: objects = scope.vtrees; break;
            case SDC_TYPE: objects = scope.sdcs; break;
            case SCSI_INITIATOR_TYPE: objects = scope.initiators; break;
            default: return new ArrayList<>();
        }
        List<Long> ids = new ArrayList<>();
        objects.forEach(o -> ids.add(o.getId()));
        return ids;
    }

    private PropertyValue value(Property property, Scope scope, Capacity capacity) {
        PropertyValType type = ResponseGenerator.PROPERTY_TYPES.get(property);
        PropertyValue value = new PropertyValue(type);
        String name = property.name();
        if (type == PropertyValType.BWC) {
            return value.setBwCounter(new BandwidthCounter(0L, 0L, 1));
        }
        if (type == PropertyValType.IDS_LIST) {
            ObjectType listed = listedType(name.substring(0, name.length() - "_ID_LIST".length()));
            return value.setIdsList(new ObjectIdsList().setObjIdsList(listed == null ? new ArrayList<>() : ids(scope, listed)));
        }
        long count;
        switch (property) {
            case MAX_CAPACITY_IN_KB: count = capacity.max; break;
            case CAPACITY_LIMIT_IN_KB: count = capacity.limit; break;
            case CAPACITY_IN_USE_IN_KB: count = capacity.inUse; break;
            case THICK_CAPACITY_IN_USE_IN_KB: count = capacity.thick; break;
            case SPARE_CAPACITY_IN_KB: count = capacity.spare; break;
            case UNUSED_CAPACITY_IN_KB: count = Math.max(0, capacity.limit - capacity.inUse - capacity.spare); break;
            case AVAILABLE_FOR_THICK_ALLOCATION_IN_KB: count = Math.max(0, capacity.limit - capacity.inUse - capacity.spare) / 2; break;
            case PROTECTED_CAPACITY_IN_KB: count = capacity.isProtected; break;
            case FAILED_CAPACITY_IN_KB: count = capacity.failed; break;
            case DEGRADED_FAILED_CAPACITY_IN_KB: count = capacity.degradedFailed; break;
            case DEGRADED_HEALTHY_CAPACITY_IN_KB: count = capacity.degradedHealthy; break;
            case NUM_OF_MAPPED_SDCS: count = scope.sdcs.size(); break;
            case NUM_OF_UNMAPPED_VOLUMES:
                count = scope.volumes.stream().filter(v -> v.getMappedSdcsInfoList() == null || v.getMappedSdcsInfoList().isEmpty()).count();
                break;
            case NUM_OF_MAPPED_TO_ALL_VOLUMES: count = scope.volumes.stream().filter(v -> Boolean.TRUE.equals(v.getMappingToAllSdcsEnabled())).count(); break;
            case NUM_OF_THICK_BASE_VOLUMES: count = scope.volumes.stream().filter(v -> v.getVolumeType() == VolumeType.THICK_PROVISIONED).count(); break;
            case NUM_OF_THIN_BASE_VOLUMES: count = scope.volumes.stream().filter(v -> v.getVolumeType() == VolumeType.THIN_PROVISIONED).count(); break;
            case NUM_OF_SNAPSHOTS: count = scope.volumes.stream().filter(v -> v.getVolumeType() == VolumeType.SNAPSHOT).count(); break;
            case NUM_OF_MAPPED_VOLUMES:
                count = scope.volumes.stream().filter(v -> v.getMappedSdcsInfoList() != null && !v.getMappedSdcsInfoList().isEmpty()).count();
                break;
            default:
                ObjectType counted = name.startsWith("NUM_OF_") ? listedType(name.substring("NUM_OF_".length())) : null;
                count = counted == null ? 0 : ids(scope, counted).size();
        }
        return value.setCounter(count);
    }

    /** The object type a property name lists or counts, e.g. SDS_ID_LIST and NUM_OF_SDS. */
    private static ObjectType listedType(String name) {
        switch (name) {
            case "DEVICE": case "DEVICES": return ObjectType.DEVICE_TYPE;
            case "SDS": return ObjectType.SDS_TYPE;
            case "STORAGE_POOL": case "STORAGE_POOLS": return ObjectType.STORAGE_POOL_TYPE;
            case "VOLUME": case "VOLUMES": return ObjectType.VOLUME_TYPE;
            case "VTREE": case "VTREES": return ObjectType.VTREE_TYPE;
            case "SCSI_INITIATOR": case "SCSI_INITIATORS": return ObjectType.SCSI_INITIATOR_TYPE;
            case "PROTECTION_DOMAIN": case "PROTECTION_DOMAINS": return ObjectType.PROTECTION_DOMAIN_TYPE;
            case "SDC": return ObjectType.SDC_TYPE;
            case "FAULT_SET": case "FAULT_SETS": return ObjectType.FAULT_SET_TYPE;
            default: return null;
        }
    }
}
