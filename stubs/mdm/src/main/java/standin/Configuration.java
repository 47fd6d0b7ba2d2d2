/*
 * Configuration commands of the stand-in MDM (see MdmService): each one changes the in-memory state
 * that later queries show, and bumps the version of the types it changed.
 */
package standin;

import com.emc.ecs.api.model.gen.*;
import com.emc.ecs.api.net.Command;
import com.emc.ecs.api.net.ResultCode;
import com.emc.ecs.api.net.gen.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class Configuration {
    private final MdmService mdm;

    Configuration(MdmService mdm) {
        this.mdm = mdm;
    }

    StandIn.Reply handle(Command command, Object request) {
        switch (command) {
            case AddFd: {
                AddFdRequest r = (AddFdRequest) request;
                if (MdmService.find(mdm.protectionDomains.values(), null, r.getName(), null, null) != null) {
                    return StandIn.Reply.error(ResultCode.FD_ALREADY_EXISTS);
                }
                ProtectionDomain pd = new ProtectionDomain(mdm.allocateId()).setName(r.getName()).setSystemId(mdm.system.getId())
                        .setProtectionDomainState(ProtectionDomainState.PROTECTION_DOMAIN_ACTIVE);
                mdm.protectionDomains.put(pd.getId(), pd);
                return created(ObjectType.PROTECTION_DOMAIN_TYPE, new AddFdResponse(pd.getId()));
            }
            case RemoveFd: {
                ProtectionDomain pd = pd(((RemoveFdRequest) request).getFdKey());
                if (pd == null) {
                    return StandIn.Reply.error(ResultCode.FD_NOT_FOUND);
                }
                for (StoragePool sp : mdm.storagePools.values()) {
                    if (pd.getId().equals(sp.getProtectionDomainId())) {
                        return StandIn.Reply.error(ResultCode.FD_HAS_STORAGE_POOLS);
                    }
                }
                mdm.protectionDomains.remove(pd.getId());
                return done(ObjectType.PROTECTION_DOMAIN_TYPE);
            }
            case RenameFd: {
                RenameFdRequest r = (RenameFdRequest) request;
                ProtectionDomain pd = pd(r.getFdKey());
                if (pd == null) {
                    return StandIn.Reply.error(ResultCode.FD_NOT_FOUND);
                }
                pd.setName(r.getNewName());
                return done(ObjectType.PROTECTION_DOMAIN_TYPE);
            }
            case AddFaultSet: {
                AddFaultSetRequest r = (AddFaultSetRequest) request;
                ProtectionDomain pd = pd(r.getFdKey());
                if (pd == null) {
                    return StandIn.Reply.error(ResultCode.FD_NOT_FOUND);
                }
                if (MdmService.find(mdm.faultSets.values(), null, r.getFaultSetName(), pd.getId(), FaultSet::getProtectionDomainId) != null) {
                    return StandIn.Reply.error(ResultCode.FAULT_SET_ALREADY_EXISTS);
                }
                FaultSet fs = new FaultSet(mdm.allocateId()).setName(r.getFaultSetName()).setProtectionDomainId(pd.getId())
                        .setFaultSetState(FaultSetState.FS_STATE_PROTECTED);
                mdm.faultSets.put(fs.getId(), fs);
                return created(ObjectType.FAULT_SET_TYPE, new AddFaultSetResponse(fs.getId()));
            }
            case RemFaultSet: {
                FaultSet fs = fs(((RemFaultSetRequest) request).getFskey());
                if (fs == null) {
                    return StandIn.Reply.error(ResultCode.FAULT_SET_NOT_FOUND);
                }
                mdm.faultSets.remove(fs.getId());
                return done(ObjectType.FAULT_SET_TYPE);
            }
            case RenameFaultSet: {
                RenameFaultSetRequest r = (RenameFaultSetRequest) request;
                FaultSet fs = fs(r.getFsKey());
                if (fs == null) {
                    return StandIn.Reply.error(ResultCode.FAULT_SET_NOT_FOUND);
                }
                fs.setName(r.getNewName());
                return done(ObjectType.FAULT_SET_TYPE);
            }
            case AddStoragePool: {
                AddStoragePoolRequest r = (AddStoragePoolRequest) request;
                ProtectionDomain pd = pd(r.getFdKey());
                if (pd == null) {
                    return StandIn.Reply.error(ResultCode.FD_NOT_FOUND);
                }
                if (MdmService.find(mdm.storagePools.values(), null, r.getStoragePoolName(), pd.getId(), StoragePool::getProtectionDomainId) != null) {
                    return StandIn.Reply.error(ResultCode.STORAGE_POOL_ALREADY_EXISTS);
                }
                StoragePool sp = new StoragePool(mdm.allocateId()).setName(r.getStoragePoolName()).setProtectionDomainId(pd.getId())
                        .setSparePercentage(10).setZeroPadEnabled(false).setUseRmcache(Boolean.TRUE.equals(r.getBUseRmcache()))
                        .setRmcacheWriteHandlingMode(r.getRmCacheWriteHandlingMode() == null ? CacheHandlingMode.CACHED : r.getRmCacheWriteHandlingMode())
                        .setRebuildEnabled(true).setRebalanceEnabled(true);
                mdm.storagePools.put(sp.getId(), sp);
                return created(ObjectType.STORAGE_POOL_TYPE, new AddStoragePoolResponse(sp.getId()));
            }
            case RemStoragePool: {
                StoragePool sp = sp(((RemStoragePoolRequest) request).getSpKey());
                if (sp == null) {
                    return StandIn.Reply.error(ResultCode.STORAGE_POOL_NOT_FOUND);
                }
                for (Device device : mdm.devices.values()) {
                    if (sp.getId().equals(device.getStoragePoolId())) {
                        return StandIn.Reply.error(ResultCode.STORAGE_POOL_HAS_DEVS);
                    }
                }
                for (Volume volume : mdm.volumes.values()) {
                    if (sp.getId().equals(volume.getStoragePoolId())) {
                        return StandIn.Reply.error(ResultCode.STORAGE_POOL_HAS_VOLS);
                    }
                }
                mdm.storagePools.remove(sp.getId());
                return done(ObjectType.STORAGE_POOL_TYPE);
            }
            case RenameStoragePool: {
                RenameStoragePoolRequest r = (RenameStoragePoolRequest) request;
                StoragePool sp = sp(r.getSpKey());
                if (sp == null) {
                    return StandIn.Reply.error(ResultCode.STORAGE_POOL_NOT_FOUND);
                }
                sp.setName(r.getNewName());
                return done(ObjectType.STORAGE_POOL_TYPE);
            }
            case ModifySparePolicy: {
                ModifySparePolicyRequest r = (ModifySparePolicyRequest) request;
                StoragePool sp = sp(r.getSpKey());
                if (sp == null) {
                    return StandIn.Reply.error(ResultCode.STORAGE_POOL_NOT_FOUND);
                }
                if (r.getSparePct() < 0 || r.getSparePct() > 99) {
                    return StandIn.Reply.error(ResultCode.BAD_THRESHOLD_VALUE);
                }
                sp.setSparePercentage(r.getSparePct());
                return done(ObjectType.STORAGE_POOL_TYPE);
            }
            case ModifyZeroPadPolicy: {
                ModifyZeroPadPolicyRequest r = (ModifyZeroPadPolicyRequest) request;
                StoragePool sp = sp(r.getSpKey());
                if (sp == null) {
                    return StandIn.Reply.error(ResultCode.STORAGE_POOL_NOT_FOUND);
                }
                sp.setZeroPadEnabled(r.getBZeroPadEnabled());
                return done(ObjectType.STORAGE_POOL_TYPE);
            }
            case SetRmcacheWriteHandlingMode: {
                SetRmcacheWriteHandlingModeRequest r = (SetRmcacheWriteHandlingModeRequest) request;
                StoragePool sp = sp(r.getSpKey());
                if (sp == null) {
                    return StandIn.Reply.error(ResultCode.STORAGE_POOL_NOT_FOUND);
                }
                sp.setRmcacheWriteHandlingMode(r.getRmCacheWriteHandlingMode());
                return done(ObjectType.STORAGE_POOL_TYPE);
            }
            case EnableDataIntegrityScanner:
            case DisableDataIntegrityScanner: {
                boolean enable = command == Command.EnableDataIntegrityScanner;
                StoragePool sp = sp(enable ? ((EnableDataIntegrityScannerRequest) request).getSpKey()
                        : ((DisableDataIntegrityScannerRequest) request).getSpKey());
                if (sp == null) {
                    return StandIn.Reply.error(ResultCode.STORAGE_POOL_NOT_FOUND);
                }
                sp.setDataIntegrityScannerMode(enable ? ((EnableDataIntegrityScannerRequest) request).getScannerMode() : null);
                return done(ObjectType.STORAGE_POOL_TYPE);
            }
            case AddTgt:
                return addSds((AddTgtRequest) request);
            case RemTgt: {
                Sds sds = sds(((RemTgtRequest) request).getTgtKey());
                if (sds == null) {
                    return StandIn.Reply.error(ResultCode.TGT_NOT_FOUND);
                }
                mdm.sdses.remove(sds.getId());
                mdm.devices.values().removeIf(device -> sds.getId().equals(device.getSdsId()));
                mdm.markChanged(ObjectType.DEVICE_TYPE);
                return done(ObjectType.SDS_TYPE);
            }
            case RenameTgt: {
                RenameTgtRequest r = (RenameTgtRequest) request;
                Sds sds = sds(r.getTgtKey());
                if (sds == null) {
                    return StandIn.Reply.error(ResultCode.TGT_NOT_FOUND);
                }
                sds.setName(r.getNewName());
                return done(ObjectType.SDS_TYPE);
            }
            case AddTgtDev: {
                AddTgtDevRequest r = (AddTgtDevRequest) request;
                Sds sds = sds(r.getTgtKey());
                if (sds == null) {
                    return StandIn.Reply.error(ResultCode.TGT_NOT_FOUND);
                }
                StoragePool sp = r.getSpKey() == null ? null : sp(r.getSpKey());
                if (sp == null) {
                    return StandIn.Reply.error(ResultCode.STORAGE_POOL_NOT_FOUND);
                }
                Device device = addDevice(sds, sp, r.getPath(), r.getName(), r.getDevTestMode());
                return created(ObjectType.DEVICE_TYPE, new AddTgtDevResponse(device.getId()));
            }
            case RemTgtDev: {
                Device device = device(((RemTgtDevRequest) request).getTgtDevKey());
                if (device == null) {
                    return StandIn.Reply.error(ResultCode.TGT_DEVICE_NOT_FOUND);
                }
                mdm.devices.remove(device.getId());
                return done(ObjectType.DEVICE_TYPE);
            }
            case RenameTgtDev: {
                RenameTgtDevRequest r = (RenameTgtDevRequest) request;
                Device device = device(r.getTgtDevKey());
                if (device == null) {
                    return StandIn.Reply.error(ResultCode.TGT_DEVICE_NOT_FOUND);
                }
                device.setName(r.getNewName());
                return done(ObjectType.DEVICE_TYPE);
            }
            case AddTgtIp: {
                AddTgtIpRequest r = (AddTgtIpRequest) request;
                Sds sds = sds(r.getTgtKey());
                if (sds == null) {
                    return StandIn.Reply.error(ResultCode.TGT_NOT_FOUND);
                }
                sds.getSdsIpsList().add(new SdsIp(r.getNewTgtHostName())
                        .setRole(r.getRole() == null ? SdsIpRole.SDS_AND_SDC_COMMUNICATION : r.getRole()));
                return done(ObjectType.SDS_TYPE);
            }
            case RemTgtIp: {
                RemTgtIpRequest r = (RemTgtIpRequest) request;
                Sds sds = sds(r.getTgtKey());
                if (sds == null) {
                    return StandIn.Reply.error(ResultCode.TGT_NOT_FOUND);
                }
                if (!sds.getSdsIpsList().removeIf(ip -> ip.getIp().equals(r.getHostNameToRemove()))) {
                    return StandIn.Reply.error(ResultCode.TGT_IP_NOT_FOUND);
                }
                return done(ObjectType.SDS_TYPE);
            }
            case ModTgtIpRole: {
                ModTgtIpRoleRequest r = (ModTgtIpRoleRequest) request;
                Sds sds = sds(r.getTgtKey());
                if (sds == null) {
                    return StandIn.Reply.error(ResultCode.TGT_NOT_FOUND);
                }
                for (SdsIp ip : sds.getSdsIpsList()) {
                    if (ip.getIp().equals(r.getTgtIpToMod())) {
                        ip.setRole(r.getNewRole());
                        return done(ObjectType.SDS_TYPE);
                    }
                }
                return StandIn.Reply.error(ResultCode.TGT_IP_NOT_FOUND);
            }
            case SetDrlProperties: {
                SetDrlPropertiesRequest r = (SetDrlPropertiesRequest) request;
                for (Sds sds : mdm.sdses.values()) {
                    if (Boolean.TRUE.equals(r.getSetAll()) || sds == sds(r.getTgtKey())) {
                        sds.setDrlMode(r.getDrlMode());
                    }
                }
                return done(ObjectType.SDS_TYPE);
            }
            case AddVol:
                return addVolume((AddVolRequest) request);
            case RemVol: {
                Volume volume = volume(((RemVolRequest) request).getVolKey());
                if (volume == null) {
                    return StandIn.Reply.error(ResultCode.VOL_NOT_FOUND);
                }
                removeVolume(volume, ((RemVolRequest) request).getRemoveMode());
                return done(ObjectType.VOLUME_TYPE);
            }
            case RenameVol: {
                RenameVolRequest r = (RenameVolRequest) request;
                Volume volume = volume(r.getVolKey());
                if (volume == null) {
                    return StandIn.Reply.error(ResultCode.VOL_NOT_FOUND);
                }
                if (MdmService.find(mdm.volumes.values(), null, r.getNewName(), null, null) != null) {
                    return StandIn.Reply.error(ResultCode.VOL_NAME_IN_USE);
                }
                volume.setName(r.getNewName());
                return done(ObjectType.VOLUME_TYPE);
            }
            case ModVolCapacity: {
                ModVolCapacityRequest r = (ModVolCapacityRequest) request;
                Volume volume = volume(r.getVolKey());
                if (volume == null) {
                    return StandIn.Reply.error(ResultCode.VOL_NOT_FOUND);
                }
                long newSizeInKb = r.getNewCapacityMB() * 1024L;
                if (newSizeInKb < volume.getVolumeSizeInKb()) {
                    return StandIn.Reply.error(ResultCode.VOL_DECREASE_NOT_SUPPORTED);
                }
                volume.setVolumeSizeInKb(newSizeInKb);
                return done(ObjectType.VOLUME_TYPE);
            }
            case SnapshotVolume: {
                List<Long> ids = new ArrayList<>();
                for (SnapshotDef def : ((SnapshotVolumeRequest) request).getSnapDefsList()) {
                    Volume source = volume(def.getSrcVolKey());
                    if (source == null) {
                        return StandIn.Reply.error(ResultCode.VOL_NOT_FOUND);
                    }
                    Volume snapshot = new Volume(mdm.allocateId()).setName(def.getSnapName()).setVolumeSizeInKb(source.getVolumeSizeInKb())
                            .setVolumeType(VolumeType.SNAPSHOT).setStoragePoolId(source.getStoragePoolId()).setVtreeId(source.getVtreeId())
                            .setAncestorVolumeId(source.getId()).setCreationTime(java.lang.System.currentTimeMillis() / 1000)
                            .setMappingToAllSdcsEnabled(false).setMappedSdcsInfoList(new ArrayList<>());
                    mdm.volumes.put(snapshot.getId(), snapshot);
                    ids.add(snapshot.getId());
                }
                return created(ObjectType.VOLUME_TYPE, new SnapshotVolumeResponse().setSnapGroupId(mdm.allocateId()).setVolIdsList(ids));
            }
            case SnapshotRevert: {
                SnapshotRevertRequest r = (SnapshotRevertRequest) request;
                Volume volume = volume(r.getVolKey());
                Volume snapshot = volume(r.getSnapshotKey());
                if (volume == null || snapshot == null) {
                    return StandIn.Reply.error(ResultCode.VOL_NOT_FOUND);
                }
                if (!volume.getVtreeId().equals(snapshot.getVtreeId())) {
                    return StandIn.Reply.error(ResultCode.ERROR);
                }
                volume.setVolumeSizeInKb(snapshot.getVolumeSizeInKb());
                return done(ObjectType.VOLUME_TYPE);
            }
            case MapVol: {
                MapVolRequest r = (MapVolRequest) request;
                Volume volume = volume(r.getVolKey());
                if (volume == null) {
                    return StandIn.Reply.error(ResultCode.VOL_NOT_FOUND);
                }
                if (Boolean.TRUE.equals(r.getVisibleToAllInis())) {
                    if (Boolean.TRUE.equals(volume.getMappingToAllSdcsEnabled())) {
                        return StandIn.Reply.error(ResultCode.VOL_ALREADY_MAPPED_TO_ALL_INIS);
                    }
                    volume.setMappingToAllSdcsEnabled(true);
                    volume.setMappedSdcsInfoList(new ArrayList<>());
                    for (Sdc sdc : mdm.sdcs.values()) {
                        volume.getMappedSdcsInfoList().add(new SdcVolumeMappingInfo(sdc.getId(), sdc.getSdcIp()).setSdcName(sdc.getName()));
                    }
                    return done(ObjectType.VOLUME_TYPE);
                }
                Sdc sdc = sdc(r.getIniKey());
                if (sdc == null) {
                    return StandIn.Reply.error(ResultCode.INI_NOT_FOUND);
                }
                for (SdcVolumeMappingInfo mapping : volume.getMappedSdcsInfoList()) {
                    if (sdc.getId().equals(mapping.getSdcId())) {
                        return StandIn.Reply.error(ResultCode.VOL_ALREADY_MAPPED_TO_THIS_INI);
                    }
                }
                volume.getMappedSdcsInfoList().add(new SdcVolumeMappingInfo(sdc.getId(), sdc.getSdcIp()).setSdcName(sdc.getName()));
                return done(ObjectType.VOLUME_TYPE);
            }
            case UnmapVol: {
                UnmapVolRequest r = (UnmapVolRequest) request;
                Volume volume = volume(r.getVolKey());
                if (volume == null) {
                    return StandIn.Reply.error(ResultCode.VOL_NOT_FOUND);
                }
                if (Boolean.TRUE.equals(r.getUnMapAll())) {
                    volume.setMappingToAllSdcsEnabled(false).setMappedSdcsInfoList(new ArrayList<>());
                    return done(ObjectType.VOLUME_TYPE);
                }
                Sdc sdc = sdc(r.getIniKey());
                if (sdc == null || !volume.getMappedSdcsInfoList().removeIf(mapping -> sdc.getId().equals(mapping.getSdcId()))) {
                    return StandIn.Reply.error(ResultCode.INI_NOT_FOUND);
                }
                return done(ObjectType.VOLUME_TYPE);
            }
            case AddSdc: {
                AddSdcRequest r = (AddSdcRequest) request;
                Sdc sdc = addSdc(r.getSdcIp(), r.getName(), r.getGuid());
                return created(ObjectType.SDC_TYPE, new AddSdcResponse(sdc.getId()));
            }
            case AddScsiInitiator: {
                AddScsiInitiatorRequest r = (AddScsiInitiatorRequest) request;
                if (MdmService.find(mdm.scsiInitiators.values(), null, r.getInitiatorName(), null, null) != null) {
                    return StandIn.Reply.error(ResultCode.SCSI_WITH_NAME_ALREADY_EXISTS);
                }
                ScsiInitiator initiator = new ScsiInitiator(mdm.allocateId()).setName(r.getInitiatorName()).setIqn(r.getIqn())
                        .setSystemId(mdm.system.getId());
                mdm.scsiInitiators.put(initiator.getId(), initiator);
                return created(ObjectType.SCSI_INITIATOR_TYPE, new AddScsiInitiatorResponse(initiator.getId()));
            }
            case RenameSystem:
                mdm.system.setName(((RenameSystemRequest) request).getNewName());
                return done(ObjectType.SYSTEM_TYPE);
            case ActivateFd:
            case ShutdownFd: {
                boolean activate = command == Command.ActivateFd;
                ProtectionDomain pd = pd(activate ? ((ActivateFdRequest) request).getFdKey() : ((ShutdownFdRequest) request).getFdKey());
                if (pd == null) {
                    return StandIn.Reply.error(ResultCode.FD_NOT_FOUND);
                }
                if (activate == (pd.getProtectionDomainState() == ProtectionDomainState.PROTECTION_DOMAIN_ACTIVE)) {
                    return StandIn.Reply.error(activate ? ResultCode.FD_NOT_SHUTDOWN : ResultCode.FD_NOT_ACTIVE);
                }
                pd.setProtectionDomainState(activate ? ProtectionDomainState.PROTECTION_DOMAIN_ACTIVE : ProtectionDomainState.PROTECTION_DOMAIN_INACTIVE);
                return done(ObjectType.PROTECTION_DOMAIN_TYPE);
            }
            case SetNetCopyLimit: {
                SetNetCopyLimitRequest r = (SetNetCopyLimitRequest) request;
                ProtectionDomain pd = pd(r.getFdKey());
                if (pd == null) {
                    return StandIn.Reply.error(ResultCode.FD_NOT_FOUND);
                }
                Integer rebuild = r.getRebuildLimitInKbps(), rebalance = r.getRebalanceLimitInKbps(), overall = r.getOverallLimitInKbps();
                if (negative(rebuild) || negative(rebalance) || negative(overall)) {
                    return StandIn.Reply.error(ResultCode.BAD_THROTTLING_VALUE);
                }
                // A limit left out stays as it was; 0 lifts it.
                if (rebuild != null) {
                    pd.setRebuildNetworkThrottlingEnabled(rebuild > 0).setRebuildNetworkThrottlingInKbps(rebuild);
                }
                if (rebalance != null) {
                    pd.setRebalanceNetworkThrottlingEnabled(rebalance > 0).setRebalanceNetworkThrottlingInKbps(rebalance);
                }
                if (overall != null) {
                    pd.setOverallIoNetworkThrottlingEnabled(overall > 0).setOverallIoNetworkThrottlingInKbps(overall);
                }
                return done(ObjectType.PROTECTION_DOMAIN_TYPE);
            }
            case EnableFaultSet:
            case DisableFaultSet: {
                boolean enable = command == Command.EnableFaultSet;
                FaultSet fs = fs(enable ? ((EnableFaultSetRequest) request).getFskey() : ((DisableFaultSetRequest) request).getFskey());
                if (fs == null) {
                    return StandIn.Reply.error(ResultCode.FAULT_SET_NOT_FOUND);
                }
                fs.setFaultSetState(enable ? FaultSetState.FS_STATE_PROTECTED : FaultSetState.FS_STATE_DISABLED);
                return done(ObjectType.FAULT_SET_TYPE);
            }
            case ClearFaultSet: {
                FaultSet fs = fs(((ClearFaultSetRequest) request).getFskey());
                if (fs == null) {
                    return StandIn.Reply.error(ResultCode.FAULT_SET_NOT_FOUND);
                }
                // Takes every SDS out of the fault set.
                for (Sds sds : mdm.sdses.values()) {
                    if (fs.getId().equals(sds.getFaultSetId())) {
                        sds.setFaultSetId(null);
                    }
                }
                return done(ObjectType.SDS_TYPE);
            }
            case AddTgtToFaultSet: {
                AddTgtToFaultSetRequest r = (AddTgtToFaultSetRequest) request;
                Sds sds = sds(r.getTgtKey());
                if (sds == null) {
                    return StandIn.Reply.error(ResultCode.TGT_NOT_FOUND);
                }
                FaultSet fs = fs(r.getFsKey());
                if (fs == null) {
                    return StandIn.Reply.error(ResultCode.FAULT_SET_NOT_FOUND);
                }
                if (sds.getFaultSetId() != null) {
                    return StandIn.Reply.error(ResultCode.TGT_ALREADY_IN_FS);
                }
                if (!fs.getProtectionDomainId().equals(sds.getProtectionDomainId())) {
                    return StandIn.Reply.error(ResultCode.FD_AND_FS_MISMATCH);
                }
                sds.setFaultSetId(fs.getId());
                return done(ObjectType.SDS_TYPE);
            }
            case RemTgtFromFaultSet: {
                Sds sds = sds(((RemTgtFromFaultSetRequest) request).getTgtKey());
                if (sds == null) {
                    return StandIn.Reply.error(ResultCode.TGT_NOT_FOUND);
                }
                if (sds.getFaultSetId() == null) {
                    return StandIn.Reply.error(ResultCode.FAULT_SET_NOT_FOUND);
                }
                sds.setFaultSetId(null);
                return done(ObjectType.SDS_TYPE);
            }
            case AbortRemTgt: {
                Sds sds = sds(((AbortRemTgtRequest) request).getTgtKey());
                if (sds == null) {
                    return StandIn.Reply.error(ResultCode.TGT_NOT_FOUND);
                }
                // An SDS is removed at once here (RemTgt), so one that is still here is not being removed.
                return StandIn.Reply.error(ResultCode.TGT_NOT_UNDER_REMOVAL);
            }
            case AbortRemTgtDev: {
                Device device = device(((AbortRemTgtDevRequest) request).getTgtDevKey());
                if (device == null) {
                    return StandIn.Reply.error(ResultCode.TGT_DEVICE_NOT_FOUND);
                }
                return StandIn.Reply.error(ResultCode.DEV_NOT_UNDER_REMOVAL);
            }
            case ModTgtPort: {
                ModTgtPortRequest r = (ModTgtPortRequest) request;
                Sds sds = sds(r.getTgtKey());
                if (sds == null) {
                    return StandIn.Reply.error(ResultCode.TGT_NOT_FOUND);
                }
                if (r.getNewPort() == null || r.getNewPort() < 1 || r.getNewPort() > 65535) {
                    return StandIn.Reply.error(ResultCode.INVALID_PORT);
                }
                if (addressAndPortInUse(sds, sds.getSdsIpsList(), r.getNewPort())) {
                    return StandIn.Reply.error(ResultCode.TGT_ADDR_AND_PORT_IN_USE);
                }
                sds.setSdsPort(r.getNewPort());
                return done(ObjectType.SDS_TYPE);
            }
            case SetRmcacheEnabled: {
                SetRmcacheEnabledRequest r = (SetRmcacheEnabledRequest) request;
                List<Sds> targets = new ArrayList<>();
                ResultCode rc = sdses(r.getTgtKey(), r.getFdKey(), targets);
                if (rc != null) {
                    return StandIn.Reply.error(rc);
                }
                targets.forEach(sds -> sds.setRmcacheEnabled(r.getBEnable()));
                return done(ObjectType.SDS_TYPE);
            }
            case SetRmcacheSize: {
                SetRmcacheSizeRequest r = (SetRmcacheSizeRequest) request;
                List<Sds> targets = new ArrayList<>();
                ResultCode rc = sdses(r.getTgtKey(), r.getFdKey(), targets);
                if (rc != null) {
                    return StandIn.Reply.error(rc);
                }
                if (r.getRmcacheSizeInMb() == null || r.getRmcacheSizeInMb() <= 0) {
                    return StandIn.Reply.error(ResultCode.RMCACHE_SIZE_TOO_SMALL);
                }
                targets.forEach(sds -> sds.setRmcacheSizeInKb(r.getRmcacheSizeInMb() * 1024));
                return done(ObjectType.SDS_TYPE);
            }
            case ActivateTgtDev: {
                ActivateTgtDevRequest r = (ActivateTgtDevRequest) request;
                if (Boolean.TRUE.equals(r.getActivateAll())) {
                    Sds sds = sds(r.getTgtKey());
                    if (sds == null) {
                        return StandIn.Reply.error(ResultCode.TGT_NOT_FOUND);
                    }
                    mdm.devices.values().stream().filter(d -> sds.getId().equals(d.getSdsId()) && d.getDeviceState() == DeviceState.INITIAL_TEST_DONE)
                            .forEach(d -> d.setDeviceState(DeviceState.DEVICE_NORMAL));
                    return done(ObjectType.DEVICE_TYPE);
                }
                Device device = device(r.getTgtDevKey());
                if (device == null) {
                    return StandIn.Reply.error(ResultCode.TGT_DEVICE_NOT_FOUND);
                }
                if (device.getDeviceState() != DeviceState.INITIAL_TEST_DONE) {
                    return StandIn.Reply.error(device.getDeviceState() == DeviceState.DEVICE_NORMAL
                            ? ResultCode.TGT_DEV_ALREADY_ACTIVE : ResultCode.TGT_DEV_WRONG_TEST_STATE);
                }
                device.setDeviceState(DeviceState.DEVICE_NORMAL);
                return done(ObjectType.DEVICE_TYPE);
            }
            case ClearTgtDeviceError: {
                ClearTgtDeviceErrorRequest r = (ClearTgtDeviceErrorRequest) request;
                if (Boolean.TRUE.equals(r.getClearAllDevices())) {
                    Sds sds = sds(r.getTgtKey());
                    if (sds == null) {
                        return StandIn.Reply.error(ResultCode.TGT_NOT_FOUND);
                    }
                    mdm.devices.values().stream().filter(d -> sds.getId().equals(d.getSdsId())).forEach(d -> d.setErrorState(ErrorState.NO_ERROR));
                    return done(ObjectType.DEVICE_TYPE);
                }
                Device device = device(r.getTgtDevKey());
                if (device == null) {
                    return StandIn.Reply.error(ResultCode.TGT_DEVICE_NOT_FOUND);
                }
                device.setErrorState(ErrorState.NO_ERROR);
                return done(ObjectType.DEVICE_TYPE);
            }
            case ModTgtDevCapacity: {
                ModTgtDevCapacityRequest r = (ModTgtDevCapacityRequest) request;
                Device device = device(r.getTgtDevKey());
                if (device == null) {
                    return StandIn.Reply.error(ResultCode.TGT_DEVICE_NOT_FOUND);
                }
                long capacityInKb = r.getNewSizeMB() * 1024L;
                if (capacityInKb <= 0) {
                    return StandIn.Reply.error(ResultCode.DEV_SIZE_TOO_SMALL);
                }
                if (capacityInKb > device.getMaxCapacityInKb()) {
                    return StandIn.Reply.error(ResultCode.DEV_SIZE_TOO_LARGE);
                }
                device.setCapacityLimitInKb(capacityInKb);
                return done(ObjectType.DEVICE_TYPE);
            }
            case StartDeviceTest: {
                StartDeviceTestRequest r = (StartDeviceTestRequest) request;
                List<Device> tested = new ArrayList<>();
                ResultCode rc = devices(r.getDeviceFilterCriteria(), tested);
                if (rc != null) {
                    return StandIn.Reply.error(rc);
                }
                if (tested.isEmpty()) {
                    return StandIn.Reply.error(ResultCode.NO_DEVICES);
                }
                DevTestParams params = r.getDevTestParams();
                if (params.getIoSizeKB() <= 0 || params.getTotalIoSizeMB() <= 0 || params.getPattern() == DevTestPatternType.PATTERN_NONE
                        || params.getPattern() == DevTestPatternType.PATTERN_LAST) {
                    return StandIn.Reply.error(ResultCode.ILLEGAL);
                }
                for (Device device : tested) {
                    new DeviceTest(device, params, mdm.deviceTests).run();
                }
                return done(ObjectType.DEVICE_TYPE);
            }
            case QueryDeviceTestResults: {
                List<Device> queried = new ArrayList<>();
                DeviceFilterCriteria criteria = ((QueryDeviceTestResultsRequest) request).getDeviceFilterCriteria();
                ResultCode rc = devices(criteria, queried);
                if (rc != null) {
                    return StandIn.Reply.error(rc);
                }
                List<SingleDevTestResults> results = new ArrayList<>();
                queried.stream().filter(d -> mdm.deviceTests.containsKey(d.getId())).forEach(d -> results.add(mdm.deviceTests.get(d.getId())));
                if (results.isEmpty() && criteria.getTgtDevKey() != null) {
                    return StandIn.Reply.error(ResultCode.NO_TEST);
                }
                return StandIn.Reply.ok(new QueryDeviceTestResultsResponse().setDeviceTestResultsList(results));
            }
            case StartTgtNetTest: {
                StartTgtNetTestRequest r = (StartTgtNetTestRequest) request;
                Sds sds = sds(r.getTgtKey());
                if (sds == null) {
                    return StandIn.Reply.error(ResultCode.TGT_NOT_FOUND);
                }
                if (r.getNetworkTestSizeGb() == null && r.getNetworkTestLengthSecs() == null) {
                    return StandIn.Reply.error(ResultCode.NETWORK_TEST_MUST_LIMIT_EITHER_TIME_OR_SIZE);
                }
                // The test runs between the SDS and the other SDSs of its protection domain, all of them connected.
                List<Sds> peers = new ArrayList<>();
                mdm.sdses.values().stream().filter(other -> other != sds && sds.getProtectionDomainId().equals(other.getProtectionDomainId()))
                        .forEach(peers::add);
                if (peers.isEmpty()) {
                    return StandIn.Reply.error(ResultCode.NOT_ENOUGH_TGTS_IN_FD_FOR_TEST);
                }
                if (sds.getMdmConnectionState() != MdmConnectionState.MDM_CONNECTED
                        || peers.stream().anyMatch(node -> node.getMdmConnectionState() != MdmConnectionState.MDM_CONNECTED)) {
                    return StandIn.Reply.error(ResultCode.TGT_NOT_HEALTHY);
                }
                // No traffic is sent and no result is stored, unlike a real MDM, which runs the
                // network test between the SDSs; the stub only makes the checks above and answers
                // success.
                return StandIn.Reply.ok(null);
            }
            case ResetDeviceErrorCounters: {
                // No I/O runs on the pools here (see Counters): their error counters stay at zero.
                if (sp(((ResetDeviceErrorCountersRequest) request).getSpKey()) == null) {
                    return StandIn.Reply.error(ResultCode.STORAGE_POOL_NOT_FOUND);
                }
                return done(ObjectType.STORAGE_POOL_TYPE);
            }
            case SetRebuildMode:
            case SetRebalanceMode: {
                boolean rebuild = command == Command.SetRebuildMode;
                StoragePool sp = sp(rebuild ? ((SetRebuildModeRequest) request).getSpKey() : ((SetRebalanceModeRequest) request).getSpKey());
                if (sp == null) {
                    return StandIn.Reply.error(ResultCode.STORAGE_POOL_NOT_FOUND);
                }
                if (rebuild) {
                    sp.setRebuildEnabled(((SetRebuildModeRequest) request).getBEnable());
                } else {
                    sp.setRebalanceEnabled(((SetRebalanceModeRequest) request).getBEnable());
                }
                return done(ObjectType.STORAGE_POOL_TYPE);
            }
            case SetRebuildThrottlePolicy:
            case SetRebalanceThrottlePolicy: {
                boolean rebuild = command == Command.SetRebuildThrottlePolicy;
                StoragePool sp = sp(rebuild ? ((SetRebuildThrottlePolicyRequest) request).getSpKey() : ((SetRebalanceThrottlePolicyRequest) request).getSpKey());
                if (sp == null) {
                    return StandIn.Reply.error(ResultCode.STORAGE_POOL_NOT_FOUND);
                }
                IoPriorityPolicyParams policy = rebuild ? ((SetRebuildThrottlePolicyRequest) request).getThrottlePolicy()
                        : ((SetRebalanceThrottlePolicyRequest) request).getThrottlePolicy();
                if (policy.getPolicy() == null || policy.getPolicy() == IoPriorityPolicy.IO_PRIORITY_POLICY_INVALID) {
                    return StandIn.Reply.error(ResultCode.MISSING_PARAM_FOR_POLICY);
                }
                if (policy.getPolicy() != IoPriorityPolicy.IO_UNLIMITED && policy.getNumOfConcurrentIosPerDevice() == null) {
                    return StandIn.Reply.error(ResultCode.MISSING_PARAM_FOR_POLICY);
                }
                if (rebuild) {
                    sp.setRebuildPolicyParams(policy);
                } else {
                    sp.setRebalancePolicyParams(policy);
                }
                return done(ObjectType.STORAGE_POOL_TYPE);
            }
            case SetUseRmcache: {
                SetUseRmcacheRequest r = (SetUseRmcacheRequest) request;
                StoragePool sp = sp(r.getSpKey());
                if (sp == null) {
                    return StandIn.Reply.error(ResultCode.STORAGE_POOL_NOT_FOUND);
                }
                sp.setUseRmcache(r.getBUseRmcache());
                return done(ObjectType.STORAGE_POOL_TYPE);
            }
            case SetVolUseRmcache: {
                SetVolUseRmcacheRequest r = (SetVolUseRmcacheRequest) request;
                Volume volume = volume(r.getVolKey());
                if (volume == null) {
                    return StandIn.Reply.error(ResultCode.VOL_NOT_FOUND);
                }
                volume.setUseRmcache(r.getBUseRmcache());
                return done(ObjectType.VOLUME_TYPE);
            }
            case ModSdcVolLimit: {
                ModSdcVolLimitRequest r = (ModSdcVolLimitRequest) request;
                Volume volume = volume(r.getVolKey());
                if (volume == null) {
                    return StandIn.Reply.error(ResultCode.VOL_NOT_FOUND);
                }
                Sdc sdc = sdc(r.getIniKey());
                if (sdc == null) {
                    return StandIn.Reply.error(ResultCode.INI_NOT_FOUND);
                }
                if (negative(r.getBandwidthKbpsLimit()) || negative(r.getIopsLimit())) {
                    return StandIn.Reply.error(ResultCode.BAD_THROTTLING_VALUE);
                }
                for (SdcVolumeMappingInfo mapping : volume.getMappedSdcsInfoList()) {
                    if (sdc.getId().equals(mapping.getSdcId())) {
                        if (r.getIopsLimit() != null) {
                            mapping.setLimitIops((long) r.getIopsLimit());
                        }
                        if (r.getBandwidthKbpsLimit() != null) {
                            mapping.setLimitBwInMbps(r.getBandwidthKbpsLimit() / 1024L);
                        }
                        return done(ObjectType.VOLUME_TYPE);
                    }
                }
                return StandIn.Reply.error(ResultCode.VOL_NOT_MAPPED_TO_INI);
            }
            case RenameIni: {
                RenameIniRequest r = (RenameIniRequest) request;
                Sdc sdc = sdc(r.getIniKey());
                if (sdc == null) {
                    return StandIn.Reply.error(ResultCode.INI_NOT_FOUND);
                }
                for (Sdc other : mdm.sdcs.values()) {
                    if (other != sdc && r.getNewName().equals(other.getName())) {
                        return StandIn.Reply.error(ResultCode.DUPLICATE_INI_NAME);
                    }
                }
                sdc.setName(r.getNewName());
                for (Volume volume : mdm.volumes.values()) {
                    volume.getMappedSdcsInfoList().stream().filter(m -> sdc.getId().equals(m.getSdcId())).forEach(m -> m.setSdcName(sdc.getName()));
                }
                return done(ObjectType.SDC_TYPE);
            }
            case RemoveIni: {
                Sdc sdc = sdc(((RemoveIniRequest) request).getIniKey());
                if (sdc == null) {
                    return StandIn.Reply.error(ResultCode.INI_NOT_FOUND);
                }
                for (Volume volume : mdm.volumes.values()) {
                    if (volume.getMappedSdcsInfoList().stream().anyMatch(m -> sdc.getId().equals(m.getSdcId()))) {
                        return StandIn.Reply.error(ResultCode.INI_HAS_MAPPINGS);
                    }
                }
                mdm.sdcs.remove(sdc.getId());
                return done(ObjectType.SDC_TYPE);
            }
            case MapVolToScsiInitiator: {
                MapVolToScsiInitiatorRequest r = (MapVolToScsiInitiatorRequest) request;
                Volume volume = volume(r.getVolKey());
                if (volume == null) {
                    return StandIn.Reply.error(ResultCode.VOL_NOT_FOUND);
                }
                ScsiInitiator initiator = initiator(r.getInitiatorKey());
                if (initiator == null) {
                    return StandIn.Reply.error(ResultCode.SCSI_INITIATOR_NOT_FOUND);
                }
                List<ScsiInitiatorVolumeMapping> mappings = scsiMappings(volume);
                if (mappings.stream().anyMatch(m -> initiator.getId().equals(m.getScsiInitiatorId()))) {
                    return StandIn.Reply.error(ResultCode.VOL_ALREADY_MAPPED_TO_SCSI);
                }
                if (!mappings.isEmpty() && !Boolean.TRUE.equals(r.getAllowMultiMap())) {
                    return StandIn.Reply.error(ResultCode.VOL_ALREADY_MAPPED_TO_AN_INI);
                }
                // The LUNs this initiator already sees.
                List<Integer> luns = new ArrayList<>();
                for (Volume other : mdm.volumes.values()) {
                    scsiMappings(other).stream().filter(m -> initiator.getId().equals(m.getScsiInitiatorId())).forEach(m -> luns.add(m.getLun()));
                }
                Integer lun = r.getLunNum();
                if (lun != null && (lun < 0 || luns.contains(lun))) {
                    return StandIn.Reply.error(lun < 0 ? ResultCode.INVALID_LUN_NUM : ResultCode.LUN_NUM_BUSY);
                }
                if (lun == null) {
                    lun = 0;
                    while (luns.contains(lun)) {
                        lun++;
                    }
                }
                mappings.add(new ScsiInitiatorVolumeMapping(initiator.getId()).setScsiInitiatorName(initiator.getName())
                        .setScsiInitiatorIqn(initiator.getIqn()).setLun(lun));
                return created(ObjectType.VOLUME_TYPE, new MapVolToScsiInitiatorResponse(lun));
            }
            case UnmapVolFromScsiInitiator: {
                UnmapVolFromScsiInitiatorRequest r = (UnmapVolFromScsiInitiatorRequest) request;
                Volume volume = volume(r.getVolKey());
                if (volume == null) {
                    return StandIn.Reply.error(ResultCode.VOL_NOT_FOUND);
                }
                if (Boolean.TRUE.equals(r.getUnmapAll())) {
                    scsiMappings(volume).clear();
                    return done(ObjectType.VOLUME_TYPE);
                }
                ScsiInitiator initiator = initiator(r.getInitiatorKey());
                if (initiator == null) {
                    return StandIn.Reply.error(ResultCode.SCSI_INITIATOR_NOT_FOUND);
                }
                if (!scsiMappings(volume).removeIf(m -> initiator.getId().equals(m.getScsiInitiatorId()))) {
                    return StandIn.Reply.error(ResultCode.VOL_NOT_MAPPED_TO_SCSI);
                }
                return done(ObjectType.VOLUME_TYPE);
            }
            case RemScsiInitiator: {
                RemScsiInitiatorRequest r = (RemScsiInitiatorRequest) request;
                ScsiInitiator initiator = initiator(r.getInitiatorKey());
                if (initiator == null) {
                    return StandIn.Reply.error(ResultCode.SCSI_INITIATOR_NOT_FOUND);
                }
                boolean mapped = mdm.volumes.values().stream()
                        .anyMatch(v -> scsiMappings(v).stream().anyMatch(m -> initiator.getId().equals(m.getScsiInitiatorId())));
                if (mapped && !Boolean.TRUE.equals(r.getBRemoveMapping())) {
                    return StandIn.Reply.error(ResultCode.SCSI_INITIATOR_IS_MAPPED);
                }
                mdm.volumes.values().forEach(v -> scsiMappings(v).removeIf(m -> initiator.getId().equals(m.getScsiInitiatorId())));
                mdm.scsiInitiators.remove(initiator.getId());
                mdm.markChanged(ObjectType.VOLUME_TYPE);
                return done(ObjectType.SCSI_INITIATOR_TYPE);
            }
            case SetCapAlrtThreshold: {
                SetCapAlrtThresholdRequest r = (SetCapAlrtThresholdRequest) request;
                int high = r.getCapHighThresholdPct() == null ? mdm.system.getCapacityAlertHighThresholdPercent() : r.getCapHighThresholdPct();
                int critical = r.getCapCriticalThresholdPct() == null ? mdm.system.getCapacityAlertCriticalThresholdPercent() : r.getCapCriticalThresholdPct();
                if (high < 0 || critical > 100 || high >= critical) {
                    return StandIn.Reply.error(ResultCode.BAD_THRESHOLD_VALUE);
                }
                mdm.system.setCapacityAlertHighThresholdPercent(high).setCapacityAlertCriticalThresholdPercent(critical);
                return done(ObjectType.SYSTEM_TYPE);
            }
            case ModifyManagementIp: {
                ModifyManagementIpRequest r = (ModifyManagementIpRequest) request;
                if (Boolean.TRUE.equals(r.getClearAll())) {
                    mdm.system.setMdmManagementIpsList(new ArrayList<>());
                    return done(ObjectType.SYSTEM_TYPE);
                }
                if (r.getManagementIPsList() == null || r.getManagementIPsList().isEmpty()) {
                    return StandIn.Reply.error(ResultCode.ILLEGAL_NUM_IPS);
                }
                for (String ip : r.getManagementIPsList()) {
                    if (!ip.matches("\\d{1,3}(\\.\\d{1,3}){3}")) {
                        return StandIn.Reply.error(ResultCode.BAD_HOSTNAME);
                    }
                }
                mdm.system.setMdmManagementIpsList(new ArrayList<>(r.getManagementIPsList()));
                return done(ObjectType.SYSTEM_TYPE);
            }
            default:
                return StandIn.Reply.error(ResultCode.UNKNOWN_MSG);
        }
    }

    private StandIn.Reply addSds(AddTgtRequest r) {
        ProtectionDomain pd = pd(r.getFdKey());
        if (pd == null) {
            return StandIn.Reply.error(ResultCode.FD_NOT_FOUND);
        }
        FaultSet fs = r.getFsKey() == null ? null : fs(r.getFsKey());
        if (r.getFsKey() != null && fs == null) {
            return StandIn.Reply.error(ResultCode.FAULT_SET_NOT_FOUND);
        }
        List<SdsIp> ips = new ArrayList<>();
        if (r.getTgtHostNamesList() != null) {
            for (TgtHostName host : r.getTgtHostNamesList()) {
                ips.add(new SdsIp(host.getHostName()).setRole(host.getRole()));
            }
        }
        if (ips.isEmpty()) {
            return StandIn.Reply.error(ResultCode.BAD_HOSTNAME);
        }
        int port = r.getPort() == null ? 7072 : r.getPort();
        if (addressAndPortInUse(null, ips, port)) {
            return StandIn.Reply.error(ResultCode.TGT_ADDR_AND_PORT_IN_USE);
        }
        if (r.getName() != null && MdmService.find(mdm.sdses.values(), null, r.getName(), null, null) != null) {
            return StandIn.Reply.error(ResultCode.TGT_NAME_IN_USE);
        }
        long id = mdm.allocateId();
        Sds sds = new Sds(id).setName(r.getName() == null ? "SDS_" + ips.get(0).getIp() : r.getName()).setSdsIpsList(ips)
                .setSdsPort(port).setIsOnVmware(false).setProtectionDomainId(pd.getId())
                .setFaultSetId(fs == null ? null : fs.getId()).setSdsState(RemoveState.REMOVE_STATE_NORMAL)
                .setMembershipState(MembershipState.JOINED).setMdmConnectionState(MdmConnectionState.MDM_CONNECTED)
                .setDrlMode(DrlMode.DRL_VOLATILE).setRmcacheEnabled(!Boolean.FALSE.equals(r.getBRmcacheEnabled()))
                .setRmcacheSizeInKb(r.getRmcacheSizeInMb() == null ? 131072 : r.getRmcacheSizeInMb() * 1024)
                .setNumOfIoBuffers(r.getNumOfIoBuffers());
        if (r.getDevInfoList() != null) {
            for (TgtDevInfo info : r.getDevInfoList()) {
                StoragePool sp = sp(info.getSpKey());
                if (sp == null || !pd.getId().equals(sp.getProtectionDomainId())) {
                    mdm.devices.values().removeIf(device -> device.getSdsId() == id);
                    return StandIn.Reply.error(ResultCode.STORAGE_POOL_NOT_FOUND);
                }
                addDevice(sds, sp, info.getPath(), info.getName(), r.getTestMode());
            }
        }
        mdm.sdses.put(sds.getId(), sds);
        mdm.markChanged(ObjectType.DEVICE_TYPE);
        return created(ObjectType.SDS_TYPE, new AddTgtResponse(sds.getId()));
    }

    /** Whether an SDS other than the given one listens on the port at one of the addresses. */
    private boolean addressAndPortInUse(Sds except, List<SdsIp> ips, int port) {
        for (Sds other : mdm.sdses.values()) {
            if (other != except && other.getSdsPort() == port
                    && other.getSdsIpsList().stream().anyMatch(ip -> ips.stream().anyMatch(n -> n.getIp().equals(ip.getIp())))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A device's size is that of the file or block device at its path here, or the configured default.
     * One added for a test only waits, tested, to be activated.
     */
    private Device addDevice(Sds sds, StoragePool sp, String path, String name, TgtDeviceTestMode testMode) {
        long size = new File(path).length() / 1024;
        long capacity = size > 0 ? size : mdm.deviceCapacityInKb();
        Device device = new Device(mdm.allocateId()).setName(name).setDeviceCurrentPathname(path).setDeviceOriginalPathname(path)
                .setDeviceState(testMode == TgtDeviceTestMode.DEV_TEST_MODE_TEST_ONLY ? DeviceState.INITIAL_TEST_DONE : DeviceState.DEVICE_NORMAL).setErrorState(ErrorState.NO_ERROR)
                .setCapacityLimitInKb(capacity).setMaxCapacityInKb(capacity).setSdsId(sds.getId()).setStoragePoolId(sp.getId());
        mdm.devices.put(device.getId(), device);
        return device;
    }

    private StandIn.Reply addVolume(AddVolRequest r) {
        StoragePool sp = sp(r.getSpKey());
        if (sp == null) {
            return StandIn.Reply.error(ResultCode.STORAGE_POOL_NOT_FOUND);
        }
        if (r.getSizeInMB() <= 0) {
            return StandIn.Reply.error(ResultCode.VOL_SIZE_ILLEGAL);
        }
        if (r.getName() != null && MdmService.find(mdm.volumes.values(), null, r.getName(), null, null) != null) {
            return StandIn.Reply.error(ResultCode.VOL_NAME_IN_USE);
        }
        long id = mdm.allocateId();
        VTree vtree = new VTree(mdm.allocateId()).setName(r.getName()).setStoragePoolId(sp.getId()).setBaseVolumeId(id);
        // Volumes are allocated in 8 GB units.
        long units = (r.getSizeInMB() + 8191L) / 8192L;
        Volume volume = new Volume(id).setName(r.getName()).setVolumeSizeInKb(units * 8192L * 1024L)
                .setVolumeType(Boolean.TRUE.equals(r.getThinProvisioned()) ? VolumeType.THIN_PROVISIONED : VolumeType.THICK_PROVISIONED)
                .setStoragePoolId(sp.getId()).setVtreeId(vtree.getId()).setCreationTime(java.lang.System.currentTimeMillis() / 1000)
                .setIsObfuscated(false).setMappingToAllSdcsEnabled(false).setMappedSdcsInfoList(new ArrayList<>())
                .setUseRmcache(Boolean.TRUE.equals(r.getBUseRmcache()));
        mdm.vtrees.put(vtree.getId(), vtree);
        mdm.volumes.put(volume.getId(), volume);
        mdm.markChanged(ObjectType.VTREE_TYPE);
        return created(ObjectType.VOLUME_TYPE, new AddVolResponse(volume.getId()));
    }

    private void removeVolume(Volume volume, VolRemoveMode mode) {
        boolean self = mode != VolRemoveMode.DESCENDANTS_ONLY;
        boolean descendants = mode != null && mode != VolRemoveMode.ONLY_ME;
        for (Iterator<Volume> it = mdm.volumes.values().iterator(); it.hasNext(); ) {
            Volume other = it.next();
            if ((self && other == volume) || (descendants && volume.getId().equals(other.getAncestorVolumeId()))
                    || (mode == VolRemoveMode.WHOLE_VTREE && volume.getVtreeId().equals(other.getVtreeId()))) {
                it.remove();
            }
        }
        boolean vtreeUsed = false;
        for (Volume other : mdm.volumes.values()) {
            vtreeUsed |= volume.getVtreeId().equals(other.getVtreeId());
        }
        if (!vtreeUsed) {
            mdm.vtrees.remove(volume.getVtreeId());
            mdm.markChanged(ObjectType.VTREE_TYPE);
        }
    }

    Sdc addSdc(String ip, String name, String guid) {
        for (Sdc sdc : mdm.sdcs.values()) {
            if (ip.equals(sdc.getSdcIp())) {
                return sdc;
            }
        }
        Sdc sdc = new Sdc(mdm.allocateId()).setSdcIp(ip).setName(name).setSdcGuid(guid == null ? java.util.UUID.randomUUID().toString() : guid)
                .setIsOnVmware(false).setSdcApproved(true).setSystemId(mdm.system.getId())
                .setMdmConnectionState(MdmConnectionState.MDM_CONNECTED);
        mdm.sdcs.put(sdc.getId(), sdc);
        mdm.markChanged(ObjectType.SDC_TYPE);
        return sdc;
    }

    private StandIn.Reply created(ObjectType type, Object response) {
        mdm.markChanged(type);
        return StandIn.Reply.ok(response);
    }

    private StandIn.Reply done(ObjectType type) {
        mdm.markChanged(type);
        return StandIn.Reply.ok(null);
    }

    private ProtectionDomain pd(FDKey key) {
        return key == null ? null : MdmService.find(mdm.protectionDomains.values(), key.getId(), key.getName(), null, null);
    }

    private StoragePool sp(SPKey key) {
        if (key == null) {
            return null;
        }
        ProtectionDomain pd = key.getId() == null ? pd(key.getFdKey()) : null;
        return MdmService.find(mdm.storagePools.values(), key.getId(), key.getName(), pd == null ? null : pd.getId(),
                StoragePool::getProtectionDomainId);
    }

    private FaultSet fs(FSKey key) {
        if (key == null) {
            return null;
        }
        ProtectionDomain pd = key.getId() == null ? pd(key.getFdKey()) : null;
        return MdmService.find(mdm.faultSets.values(), key.getId(), key.getName(), pd == null ? null : pd.getId(),
                FaultSet::getProtectionDomainId);
    }

    private Sds sds(TgtKey key) {
        if (key == null) {
            return null;
        }
        for (Sds sds : mdm.sdses.values()) {
            if (key.getId() != null ? key.getId().equals(sds.getId())
                    : key.getName() != null ? key.getName().equals(sds.getName())
                    : sds.getSdsIpsList().stream().anyMatch(ip -> ip.getIp().equals(key.getHostname()))) {
                return sds;
            }
        }
        return null;
    }

    private Device device(DevKey key) {
        if (key == null) {
            return null;
        }
        Sds sds = key.getId() == null ? sds(key.getTgtKey()) : null;
        for (Device device : mdm.devices.values()) {
            if (key.getId() != null ? key.getId().equals(device.getId())
                    : (sds == null || sds.getId().equals(device.getSdsId()))
                    && (key.getPath() != null ? key.getPath().equals(device.getDeviceCurrentPathname()) : key.getName() != null && key.getName().equals(device.getName()))) {
                return device;
            }
        }
        return null;
    }

    private Volume volume(VolumeKey key) {
        return key == null ? null : MdmService.find(mdm.volumes.values(), key.getId(), key.getName(), null, null);
    }

    private Sdc sdc(IniKey key) {
        if (key == null) {
            return null;
        }
        for (Sdc sdc : mdm.sdcs.values()) {
            if (key.getIniId() != null ? key.getIniId().equals(sdc.getId())
                    : key.getGuid() != null ? key.getGuid().equals(sdc.getSdcGuid())
                    : key.getName() != null && (key.getName().equals(sdc.getName()) || key.getName().equals(sdc.getSdcIp()))) {
                return sdc;
            }
        }
        return null;
    }

    /** One SDS, or every SDS of a protection domain; null, or the code of a key not found. */
    private ResultCode sdses(TgtKey tgtKey, FDKey fdKey, List<Sds> found) {
        if (tgtKey != null) {
            Sds sds = sds(tgtKey);
            if (sds == null) {
                return ResultCode.TGT_NOT_FOUND;
            }
            found.add(sds);
            return null;
        }
        ProtectionDomain pd = pd(fdKey);
        if (pd == null) {
            return ResultCode.FD_NOT_FOUND;
        }
        mdm.sdses.values().stream().filter(sds -> pd.getId().equals(sds.getProtectionDomainId())).forEach(found::add);
        return null;
    }

    /** The devices a filter names (a device, or those of an SDS, a pool or a protection domain); null, or the code of a key not found. */
    private ResultCode devices(DeviceFilterCriteria criteria, List<Device> found) {
        if (criteria.getTgtDevKey() != null) {
            Device device = device(criteria.getTgtDevKey());
            if (device == null) {
                return ResultCode.TGT_DEVICE_NOT_FOUND;
            }
            found.add(device);
            return null;
        }
        Sds sds = sds(criteria.getTgtKey());
        StoragePool sp = sp(criteria.getSpKey());
        ProtectionDomain pd = pd(criteria.getFdKey());
        if (criteria.getTgtKey() != null && sds == null) {
            return ResultCode.TGT_NOT_FOUND;
        }
        if (criteria.getSpKey() != null && sp == null) {
            return ResultCode.STORAGE_POOL_NOT_FOUND;
        }
        if (criteria.getFdKey() != null && pd == null) {
            return ResultCode.FD_NOT_FOUND;
        }
        for (Device device : mdm.devices.values()) {
            if ((sds == null || sds.getId().equals(device.getSdsId())) && (sp == null || sp.getId().equals(device.getStoragePoolId()))
                    && (pd == null || pd.getId().equals(mdm.storagePools.get(device.getStoragePoolId()).getProtectionDomainId()))) {
                found.add(device);
            }
        }
        return null;
    }

    private ScsiInitiator initiator(ScsiInitiatorKey key) {
        if (key == null) {
            return null;
        }
        for (ScsiInitiator initiator : mdm.scsiInitiators.values()) {
            if (key.getInitiatorId() != null ? key.getInitiatorId().equals(initiator.getId())
                    : key.getIqn() != null ? key.getIqn().equals(initiator.getIqn())
                    : key.getInitiatorName() != null && key.getInitiatorName().equals(initiator.getName())) {
                return initiator;
            }
        }
        return null;
    }

    private static List<ScsiInitiatorVolumeMapping> scsiMappings(Volume volume) {
        if (volume.getMappedScsiInitiatorsInfoList() == null) {
            volume.setMappedScsiInitiatorsInfoList(new ArrayList<>());
        }
        return volume.getMappedScsiInitiatorsInfoList();
    }

    private static boolean negative(Integer value) {
        return value != null && value < 0;
    }
}
