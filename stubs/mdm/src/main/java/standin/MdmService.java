/*
 * Stand-in cluster manager (MDM), part of the stand-in server (see StandIn): an in-memory state of
 * the system, its protection domains, storage pools, fault sets, SDSs, devices, SDCs, volumes, SCSI
 * initiators and users, with per-type versions. Every reply is computed from the request and the
 * state; a command it does not know gets UNKNOWN_MSG. It issues no licences, so it takes none.
 */
package standin;

import com.dyuproject.protostuff.ByteString;
import com.emc.ecs.api.model.gen.*;
import com.emc.ecs.api.model.gen.System;
import com.emc.ecs.api.net.Command;
import com.emc.ecs.api.net.PermissionLevel;
import com.emc.ecs.api.net.ResultCode;
import com.emc.ecs.api.net.gen.*;
import com.emc.ecs.net.LayeredProtocolConnection;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MdmService {
    private static final int ACTOR_ID_BASE = 0x100;
    /** The initial licence: unlimited capacity for a trial period, or unlimited time for a trial capacity. */
    private static final long TRIAL_DAYS = 90;
    private static final long TRIAL_CAPACITY_GB = 12 * 1024;

    private static class UserRecord {
        final User user;
        String password;

        UserRecord(User user, String password) {
            this.user = user;
            this.password = password;
        }
    }

    private final Settings settings;
    private final SecureRandom random = new SecureRandom();
    private final long startTime = java.lang.System.currentTimeMillis();
    private long nextId = 0x1000;

    final System system;
    final Map<Long, ProtectionDomain> protectionDomains = new LinkedHashMap<>();
    final Map<Long, StoragePool> storagePools = new LinkedHashMap<>();
    final Map<Long, FaultSet> faultSets = new LinkedHashMap<>();
    final Map<Long, Sds> sdses = new LinkedHashMap<>();
    final Map<Long, Device> devices = new LinkedHashMap<>();
    final Map<Long, Sdc> sdcs = new LinkedHashMap<>();
    final Map<Long, Volume> volumes = new LinkedHashMap<>();
    final Map<Long, VTree> vtrees = new LinkedHashMap<>();
    final Map<Long, ScsiInitiator> scsiInitiators = new LinkedHashMap<>();
    /** The last test of each device that was tested (StartDeviceTest). */
    final Map<Long, SingleDevTestResults> deviceTests = new LinkedHashMap<>();
    private final Map<String, UserRecord> users = new LinkedHashMap<>();
    private final Map<ByteString, String> sessions = new LinkedHashMap<>();
    private final List<RemoteSyslogWriter> syslogWriters = new ArrayList<>();
    private final Map<ObjectType, Long> versions = new EnumMap<>(ObjectType.class);
    private final LicenseInfo licenseInfo;
    private InitialLicenseType licenseType = InitialLicenseType.UNLIMITED_CAPACITY;
    private boolean licenseTypeSet;
    private boolean encryptionEnabled;

    MdmService(Settings settings) {
        this.settings = settings;
        for (ObjectType type : ObjectType.values()) {
            versions.put(type, 1L);
        }
        licenseInfo = new LicenseInfo(random.nextLong() & Long.MAX_VALUE, "", 0L, 0L, 0L).setIsInitialLicense(true);
        system = new System(random.nextLong() & Long.MAX_VALUE).setName("standin")
                .setSystemVersionName("stand-in").setLicenseInfo(licenseInfo)
                .setCapacityAlertHighThresholdPercent(80).setCapacityAlertCriticalThresholdPercent(90)
                .setMdmMode(ClusterMode.SINGLE_MODE).setMdmClusterState(ClusterState.NOT_CLUSTERED)
                .setPrimaryMdmActorIpsList(new ArrayList<>()).setMdmManagementIpsList(new ArrayList<>())
                .setMdmManagementPort(settings.mdmPort);
        if (!settings.fresh) {
            String primary = settings.addresses.get(0);
            system.setPrimaryMdmActorIpsList(new ArrayList<>(Arrays.asList(primary)))
                    .setPrimaryMdmActorPort(settings.actorPort)
                    .setMdmManagementIpsList(new ArrayList<>(Arrays.asList(primary)));
        }
        // A fresh MDM has its default password, which must be changed before anything else.
        users.put(settings.mdmUser, new UserRecord(new User(newId(), settings.mdmUser,
                UserRole.USER_ROLE_ADMINISTRATOR, settings.fresh).setSystemId(system.getId()),
                settings.fresh ? "admin" : settings.mdmPassword));
    }

    StandIn.Service mdmPort() {
        return (address, command, token, request) -> handle(address, command, token, request, ComponentType.MDM_COMPONENT);
    }

    StandIn.Service actorPort() {
        return (address, command, token, request) -> handle(address, command, token, request, ComponentType.MDM_CLUSTER_COMPONENT);
    }

    private long newId() {
        return nextId++;
    }

    private void changed(ObjectType type) {
        versions.put(type, versions.get(type) + 1);
    }

    private StandIn.Reply handle(String address, Command command, ByteString token, Object request, ComponentType component) {
        StandIn.Reply denied = checkPermission(command, token);
        if (denied != null) {
            return denied;
        }
        switch (command) {
            // The version is fixed and does not follow the settings. The mdm port and the actor
            // port differ only in the component type they report.
            case QueryVersion:
                return StandIn.Reply.ok(new QueryVersionResponse().setMajorHigh(2).setMajorLow(0).setMinorHigh(0)
                        .setMinorLow(0).setIsDebug(false).setComponentType(component));
            case Login:
                return login((LoginRequest) request);
            case Logout:
                sessions.remove(token);
                return StandIn.Reply.ok(null);
            case QueryClusterMdm:
                return StandIn.Reply.ok(new QueryClusterMdmResponse(clusterInfo(address)));
            case QueryCluster:
                return StandIn.Reply.ok(new QueryClusterResponse(clusterInfo(address)));
            case QueryPoll:
                return StandIn.Reply.ok(queryPoll((QueryPollRequest) request));
            case QueryProperties:
                return StandIn.Reply.ok(new Counters(this).query((QueryPropertiesRequest) request));
            case QuerySingleObject:
                return querySingleObject((QuerySingleObjectRequest) request);
            case QueryMultipleObjects:
                return queryMultipleObjects((QueryMultipleObjectsRequest) request);
            case QueryRemoteSyslog:
                return StandIn.Reply.ok(new QueryRemoteSyslogResponse().setWritersList(new ArrayList<>(syslogWriters)));
            case StartRemoteSyslog:
                return startRemoteSyslog((StartRemoteSyslogRequest) request);
            case AddPrimaryMdm:
                return addPrimaryMdm((AddPrimaryMdmRequest) request);
            case AddSecondaryMdm:
                return addSecondaryMdm((AddSecondaryMdmRequest) request);
            case AddVoter:
                return addVoter((AddVoterRequest) request);
            case MoveToClusterMode:
                return moveToClusterMode();
            case MoveOwnership:
                return moveOwnership();
            case SetPassword:
                return setPassword(token, (SetPasswordRequest) request);
            case AddUser:
                return addUser((AddUserRequest) request);
            case ModifyUser:
            case DeleteUser:
                return modifyUser(command, request);
            case SetEncryptionProperties:
                encryptionEnabled = ((SetEncryptionPropertiesRequest) request).getEncryptionSetReset() == EncryptionState.ENCRYPTION_ON.getNumber();
                return StandIn.Reply.ok(null);
            case SetInitialLicenseType:
                return setInitialLicenseType((SetInitialLicenseTypeRequest) request);
            case SetLicense:
                // The stand-in issues no licences and checks no key: it takes none.
                return StandIn.Reply.error(ResultCode.LICENSE_ERROR);
            default:
                return new Configuration(this).handle(command, request);
        }
    }

    /** Null when the command may run with this token; otherwise the refusal. */
    private StandIn.Reply checkPermission(Command command, ByteString token) {
        if (command.getPermissionLevel() == PermissionLevel.None) {
            return null;
        }
        String username = sessions.get(token);
        if (username == null || !users.containsKey(username)) {
            return StandIn.Reply.error(ResultCode.INVALID_SESSION);
        }
        User user = users.get(username).user;
        if (user.getPasswordChangeRequired() && command != Command.SetPassword && command != Command.Logout) {
            return StandIn.Reply.error(ResultCode.PASSWORD_CHANGE_REQUIRED);
        }
        int required;
        switch (command.getPermissionLevel()) {
            case Monitor:
                required = UserRole.USER_ROLE_MONITOR.getNumber();
                break;
            case Config:
                required = UserRole.USER_ROLE_CONFIGURE.getNumber();
                break;
            case Administrator:
                required = UserRole.USER_ROLE_ADMINISTRATOR.getNumber();
                break;
            default:
                required = Integer.MAX_VALUE;
        }
        return user.getUserRole().getNumber() >= required ? null : StandIn.Reply.error(ResultCode.PERMISSION_DENIED);
    }

    private StandIn.Reply login(LoginRequest request) {
        UserRecord record = users.get(request.getUsername());
        if (record == null || !LayeredProtocolConnection.obfuscatePassword(record.password.toCharArray()).equals(request.getPassword())) {
            return StandIn.Reply.error(ResultCode.PERMISSION_DENIED);
        }
        byte[] bytes = new byte[32];
        random.nextBytes(bytes);
        ByteString token = ByteString.copyFrom(bytes);
        sessions.put(token, record.user.getUsername());
        return StandIn.Reply.ok(new LoginResponse(token, record.user.getUserRole(), record.user.getPasswordChangeRequired())
                .setSystemID(system.getId()));
    }

    private StandIn.Reply setPassword(ByteString token, SetPasswordRequest request) {
        UserRecord record = users.get(sessions.get(token));
        if (!LayeredProtocolConnection.obfuscatePassword(record.password.toCharArray()).equals(request.getOldPassword())) {
            return StandIn.Reply.error(ResultCode.INVALID_PASSWORD);
        }
        record.password = deobfuscate(request.getNewPassword());
        record.user.setPasswordChangeRequired(false);
        changed(ObjectType.SYSTEM_TYPE);
        return StandIn.Reply.ok(null);
    }

    /** The client's password obfuscation is its own inverse, less the zero padding. */
    private static String deobfuscate(ByteString obfuscated) {
        byte[] bytes = obfuscated.toByteArray();
        char[] chars = new char[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            chars[i] = (char) (bytes[i] & 0xFF);
        }
        byte[] plain = LayeredProtocolConnection.obfuscatePassword(chars).toByteArray();
        int length = 0;
        while (length < plain.length && plain[length] != 0) {
            length++;
        }
        return new String(plain, 0, length, java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    private StandIn.Reply addUser(AddUserRequest request) {
        if (users.containsKey(request.getUsername())) {
            return StandIn.Reply.error(ResultCode.USER_ALREADY_EXIST);
        }
        // A new user's password is a random non-negative long written in base 36. It is returned
        // in the reply, and the user is created with a password change required.
        String password = Long.toString(random.nextLong() & Long.MAX_VALUE, 36);
        User user = new User(newId(), request.getUsername(), request.getUserRole(), true).setSystemId(system.getId());
        users.put(user.getUsername(), new UserRecord(user, password));
        return StandIn.Reply.ok(new AddUserResponse(user.getId(), password));
    }

    private StandIn.Reply modifyUser(Command command, Object request) {
        UserKey key = command == Command.ModifyUser ? ((ModifyUserRequest) request).getUserKey() : ((DeleteUserRequest) request).getUserKey();
        UserRecord record = null;
        for (UserRecord candidate : users.values()) {
            if (key.getUserId() != null ? key.getUserId().equals(candidate.user.getId()) : candidate.user.getUsername().equals(key.getUsername())) {
                record = candidate;
            }
        }
        if (record == null) {
            return StandIn.Reply.error(ResultCode.USER_NOT_FOUND);
        }
        if (command == Command.ModifyUser) {
            record.user.setUserRole(((ModifyUserRequest) request).getUserRole());
        } else {
            users.remove(record.user.getUsername());
            sessions.values().remove(record.user.getUsername());
        }
        return StandIn.Reply.ok(null);
    }

    private MdmClusterInfo clusterInfo(String address) {
        boolean clustered = system.getMdmMode() == ClusterMode.CLUSTER_MODE;
        // Actor ids are fixed rather than assigned by a cluster. The primary is ACTOR_ID_BASE, and
        // the other is base+1 only in cluster mode. Replication stays DEGRADED until cluster mode
        // is reached.
        MdmClusterInfo info = new MdmClusterInfo((long) ACTOR_ID_BASE, clustered ? (long) ACTOR_ID_BASE + 1 : 0L, 0L,
                system.getMdmClusterState(), clustered ? ClusterReplicationState.NORMAL : ClusterReplicationState.DEGRADED,
                system.getName());
        info.setActorPort(settings.actorPort);
        info.setActorIPList(ipNumbers(system.getPrimaryMdmActorIpsList()));
        info.setOtherActorIPList(ipNumbers(system.getSecondaryMdmActorIpsList()));
        info.setVoterIPList(ipNumbers(system.getTiebreakerMdmActorIpsList()));
        List<String> management = system.getMdmManagementIpsList();
        info.setManagementIPList(ipNumbers(management == null || management.isEmpty() ? Arrays.asList(address) : management));
        return info;
    }

    /** IPv4 addresses as the MDM sends them: the first octet in the low byte. */
    private static List<Integer> ipNumbers(List<String> ips) {
        List<Integer> numbers = new ArrayList<>();
        if (ips != null) {
            for (String ip : ips) {
                String[] octets = ip.split("\\.");
                if (octets.length == 4) {
                    int number = 0;
                    for (int i = 3; i >= 0; i--) {
                        number = number << 8 | Integer.parseInt(octets[i]);
                    }
                    numbers.add(number);
                }
            }
        }
        return numbers;
    }

    private StandIn.Reply addPrimaryMdm(AddPrimaryMdmRequest request) {
        if (system.getPrimaryMdmActorIpsList() != null && !system.getPrimaryMdmActorIpsList().isEmpty()) {
            return StandIn.Reply.error(ResultCode.PRIMARY_MDM_ALREADY_CONFIG);
        }
        if (request.getControlIPsList() == null || request.getControlIPsList().isEmpty()) {
            return StandIn.Reply.error(ResultCode.BAD_PRIMARY_MDM_IP);
        }
        List<String> management = request.getManagementIPsList() == null || request.getManagementIPsList().isEmpty()
                ? request.getControlIPsList() : request.getManagementIPsList();
        system.setPrimaryMdmActorIpsList(new ArrayList<>(request.getControlIPsList())).setPrimaryMdmActorPort(settings.actorPort)
                .setMdmManagementIpsList(new ArrayList<>(management));
        changed(ObjectType.SYSTEM_TYPE);
        return StandIn.Reply.ok(new AddPrimaryMdmResponse((long) ACTOR_ID_BASE));
    }

    private StandIn.Reply addSecondaryMdm(AddSecondaryMdmRequest request) {
        if (system.getMdmMode() == ClusterMode.CLUSTER_MODE) {
            return StandIn.Reply.error(ResultCode.CMD_ONLY_IN_SINGLE);
        }
        if (system.getSecondaryMdmActorIpsList() != null && !system.getSecondaryMdmActorIpsList().isEmpty()) {
            return StandIn.Reply.error(ResultCode.SECONDARY_MDM_ALREADY_EXISTS);
        }
        if (request.getSecondaryIPList() == null || request.getSecondaryIPList().isEmpty()) {
            return StandIn.Reply.error(ResultCode.BAD_SECONDARY_MDM_IP);
        }
        system.setSecondaryMdmActorIpsList(new ArrayList<>(request.getSecondaryIPList()))
                .setSecondaryMdmActorPort(request.getSecondaryPort());
        changed(ObjectType.SYSTEM_TYPE);
        return StandIn.Reply.ok(new AddSecondaryMdmResponse((long) ACTOR_ID_BASE + 1));
    }

    private StandIn.Reply addVoter(AddVoterRequest request) {
        if (system.getMdmMode() == ClusterMode.CLUSTER_MODE) {
            return StandIn.Reply.error(ResultCode.CMD_ONLY_IN_SINGLE);
        }
        if (system.getTiebreakerMdmActorIpsList() != null && !system.getTiebreakerMdmActorIpsList().isEmpty()) {
            return StandIn.Reply.error(ResultCode.VOTER_ALREADY_EXISTS);
        }
        system.setTiebreakerMdmActorIpsList(new ArrayList<>(request.getVoterIPList())).setTiebreakerMdmActorPort(request.getVoterPort());
        changed(ObjectType.SYSTEM_TYPE);
        return StandIn.Reply.ok(new AddVoterResponse((long) ACTOR_ID_BASE + 2));
    }

    private StandIn.Reply moveToClusterMode() {
        if (system.getMdmMode() == ClusterMode.CLUSTER_MODE) {
            return StandIn.Reply.error(ResultCode.ALREADY_IN_CLUSTER_MODE);
        }
        if (system.getSecondaryMdmActorIpsList() == null || system.getSecondaryMdmActorIpsList().isEmpty()) {
            return StandIn.Reply.error(ResultCode.BAD_SECONDARY_MDM_IP);
        }
        if (system.getTiebreakerMdmActorIpsList() == null || system.getTiebreakerMdmActorIpsList().isEmpty()) {
            return StandIn.Reply.error(ResultCode.VOTER_NOT_CONFIG);
        }
        // Clustering only sets the mode and state here. Neither the secondary nor the voter is
        // contacted.
        system.setMdmMode(ClusterMode.CLUSTER_MODE).setMdmClusterState(ClusterState.CLUSTERED_NORMAL);
        changed(ObjectType.SYSTEM_TYPE);
        return StandIn.Reply.ok(null);
    }

    private StandIn.Reply moveOwnership() {
        if (system.getMdmMode() != ClusterMode.CLUSTER_MODE) {
            return StandIn.Reply.error(ResultCode.ALREADY_IN_SINGLE_MODE);
        }
        List<String> primary = system.getPrimaryMdmActorIpsList();
        Integer primaryPort = system.getPrimaryMdmActorPort();
        // Ownership moves by swapping the primary and secondary addresses and ports. No actor is
        // contacted.
        system.setPrimaryMdmActorIpsList(system.getSecondaryMdmActorIpsList()).setPrimaryMdmActorPort(system.getSecondaryMdmActorPort())
                .setSecondaryMdmActorIpsList(primary).setSecondaryMdmActorPort(primaryPort);
        changed(ObjectType.SYSTEM_TYPE);
        return StandIn.Reply.ok(null);
    }

    private StandIn.Reply setInitialLicenseType(SetInitialLicenseTypeRequest request) {
        if (licenseTypeSet) {
            return StandIn.Reply.error(ResultCode.INITIAL_LICENSE_ALREADY_SET);
        }
        if (request.getLicenseType() == null) {
            return StandIn.Reply.error(ResultCode.LICENSE_ERROR);
        }
        licenseType = request.getLicenseType();
        licenseTypeSet = true;
        changed(ObjectType.SYSTEM_TYPE);
        return StandIn.Reply.ok(null);
    }

    private StandIn.Reply startRemoteSyslog(StartRemoteSyslogRequest request) {
        syslogWriters.add(new RemoteSyslogWriter(request.getHostIp(),
                request.getHostPort() == null ? 1468 : request.getHostPort(),
                request.getFacility() == null ? 16 : request.getFacility()));
        return StandIn.Reply.ok(null);
    }

    private QueryPollResponse queryPoll(QueryPollRequest request) {
        // The licence is recomputed on every poll from the days since this object was built. For
        // example, with UNLIMITED_CAPACITY, day 30 leaves 60 days, and day 90 or later gives
        // LICENSE_EXPIRED.
        long days = (java.lang.System.currentTimeMillis() - startTime) / 86_400_000L;
        boolean unlimitedTime = licenseType == InitialLicenseType.UNLIMITED_TIME;
        licenseInfo.setDaysInstalled(days)
                .setMaxCapacityInGb(unlimitedTime ? TRIAL_CAPACITY_GB : (long) LicenseSpecialValues.LICENSE_UNLIMITED.getNumber())
                .setCapacityTimeLeftInDays(unlimitedTime ? (long) LicenseSpecialValues.LICENSE_UNLIMITED.getNumber()
                        : days < TRIAL_DAYS ? TRIAL_DAYS - days : LicenseSpecialValues.LICENSE_EXPIRED.getNumber());
        QueryPollResponse response = new QueryPollResponse(system.getId(), request.getSessionTag() == null ? 1L : request.getSessionTag())
                .setBDirty(false);
        Long systemVersion = request.getSystemVersion();
        response.setSystemMode(systemVersion != null && systemVersion == -1 ? QueryMode.IGNORED : QueryMode.FULL)
                .setLastSystemVersion(versions.get(ObjectType.SYSTEM_TYPE));
        if (response.getSystemMode() == QueryMode.FULL) {
            response.setSystem(system);
        }
        QueryMode mode;
        mode = mode(request.getProtectionDomainVersion(), ObjectType.PROTECTION_DOMAIN_TYPE);
        response.setProtectionDomainsMode(mode).setLastProtectionDomainVersion(versions.get(ObjectType.PROTECTION_DOMAIN_TYPE))
                .setProtectionDomainsList(list(mode, protectionDomains.values()));
        mode = mode(request.getStoragePoolVersion(), ObjectType.STORAGE_POOL_TYPE);
        response.setStoragePoolsMode(mode).setLastStoragePoolVersion(versions.get(ObjectType.STORAGE_POOL_TYPE))
                .setStoragePoolsList(list(mode, storagePools.values()));
        mode = mode(request.getFaultSetVersion(), ObjectType.FAULT_SET_TYPE);
        response.setFaultSetMode(mode).setLastFaultSetVersion(versions.get(ObjectType.FAULT_SET_TYPE))
                .setFaultSetList(list(mode, faultSets.values()));
        mode = mode(request.getSdsVersion(), ObjectType.SDS_TYPE);
        response.setSdsMode(mode).setLastSdsVersion(versions.get(ObjectType.SDS_TYPE)).setSdsesList(list(mode, sdses.values()));
        mode = mode(request.getDeviceVersion(), ObjectType.DEVICE_TYPE);
        response.setDevicesMode(mode).setLastDeviceVersion(versions.get(ObjectType.DEVICE_TYPE)).setDevicesList(list(mode, devices.values()));
        mode = mode(request.getVtreeVersion(), ObjectType.VTREE_TYPE);
        response.setVtreesMode(mode).setLastVTreeVersion(versions.get(ObjectType.VTREE_TYPE)).setVtreesList(list(mode, vtrees.values()));
        mode = mode(request.getVolumeVersion(), ObjectType.VOLUME_TYPE);
        response.setVolumesMode(mode).setLastVolumeVersion(versions.get(ObjectType.VOLUME_TYPE)).setVolumesList(list(mode, volumes.values()));
        mode = mode(request.getSdcVersion(), ObjectType.SDC_TYPE);
        response.setSdcMode(mode).setLastSdcVersion(versions.get(ObjectType.SDC_TYPE)).setSdcsList(list(mode, sdcs.values()));
        mode = mode(request.getScsiInitiatorVersion(), ObjectType.SCSI_INITIATOR_TYPE);
        response.setScsiInitiatorMode(mode).setLastScsiInitiatorVersion(versions.get(ObjectType.SCSI_INITIATOR_TYPE))
                .setScsiInitiatorList(list(mode, scsiInitiators.values()));
        return response;
    }

    /** -1 asks for nothing, the current version means no change; anything else gets the whole list. */
    private QueryMode mode(Long requested, ObjectType type) {
        if (requested == null || requested == -1) {
            return QueryMode.IGNORED;
        }
        return requested.equals(versions.get(type)) ? QueryMode.PARTIAL : QueryMode.FULL;
    }

    private static <T> List<T> list(QueryMode mode, Collection<T> objects) {
        return mode == QueryMode.FULL ? new ArrayList<>(objects) : null;
    }

    private StandIn.Reply querySingleObject(QuerySingleObjectRequest request) {
        QuerySingleObjectResponse response = singleObject(request.getKey());
        return response == null ? StandIn.Reply.error(ResultCode.NOT_FOUND) : StandIn.Reply.ok(response);
    }

    private StandIn.Reply queryMultipleObjects(QueryMultipleObjectsRequest request) {
        List<QuerySingleObjectResponse> objects = new ArrayList<>();
        if (request.getRequestsList() != null) {
            for (QuerySingleObjectRequest single : request.getRequestsList()) {
                QuerySingleObjectResponse response = singleObject(single.getKey());
                if (response == null) {
                    return StandIn.Reply.error(ResultCode.NOT_FOUND);
                }
                objects.add(response);
            }
        }
        return StandIn.Reply.ok(new QueryMultipleObjectsResponse(system.getId()).setObjectsList(objects));
    }

    private QuerySingleObjectResponse singleObject(ObjectKey key) {
        QuerySingleObjectResponse response = new QuerySingleObjectResponse(key.getObjectType()).setSystemID(system.getId());
        switch (key.getObjectType()) {
            case SYSTEM_TYPE:
                return response.setSystem(system);
            case PROTECTION_DOMAIN_TYPE: {
                ProtectionDomain pd = find(protectionDomains.values(), key.getId(), key.getName(), null, null);
                return pd == null ? null : response.setProtectionDomain(pd);
            }
            case STORAGE_POOL_TYPE: {
                StoragePool sp = find(storagePools.values(), key.getId(), key.getName(), parentId(key), StoragePool::getProtectionDomainId);
                return sp == null ? null : response.setStoragePool(sp);
            }
            case FAULT_SET_TYPE: {
                FaultSet fs = find(faultSets.values(), key.getId(), key.getName(), parentId(key), FaultSet::getProtectionDomainId);
                return fs == null ? null : response.setFaultSet(fs);
            }
            case SDS_TYPE: {
                Sds sds = find(sdses.values(), key.getId(), key.getName(), parentId(key), Sds::getProtectionDomainId);
                return sds == null ? null : response.setSds(sds);
            }
            case DEVICE_TYPE: {
                Device device = find(devices.values(), key.getId(), key.getName(), parentId(key), Device::getSdsId);
                return device == null ? null : response.setDevice(device);
            }
            case VOLUME_TYPE: {
                Volume volume = find(volumes.values(), key.getId(), key.getName(), null, null);
                return volume == null ? null : response.setVolume(volume);
            }
            case VTREE_TYPE: {
                VTree vtree = find(vtrees.values(), key.getId(), key.getName(), null, null);
                return vtree == null ? null : response.setVTree(vtree);
            }
            case SDC_TYPE: {
                Sdc sdc = key.getId() != null ? sdcs.get(key.getId()) : null;
                for (Sdc candidate : sdcs.values()) {
                    if (sdc == null && key.getName() != null
                            && (key.getName().equals(candidate.getName()) || key.getName().equals(candidate.getSdcIp()))) {
                        sdc = candidate;
                    }
                }
                return sdc == null ? null : response.setSdc(sdc);
            }
            case SCSI_INITIATOR_TYPE: {
                ScsiInitiator initiator = find(scsiInitiators.values(), key.getId(), key.getName(), null, null);
                return initiator == null ? null : response.setScsiInitiator(initiator);
            }
            default:
                return null;
        }
    }

    private static Long parentId(ObjectKey key) {
        return key.getParentKey() == null ? null : key.getParentKey().getId();
    }

    /** By id, or by name within the parent when one is given. */
    static <T extends com.emc.ecs.api.model.Handled> T find(Collection<T> objects, Long id, String name, Long parentId,
                                                           java.util.function.Function<T, Long> parentOf) {
        for (T object : objects) {
            if (id != null ? id.equals(object.getId())
                    : name != null && name.equals(nameOf(object)) && (parentId == null || parentId.equals(parentOf.apply(object)))) {
                return object;
            }
        }
        return null;
    }

    private static String nameOf(Object object) {
        try {
            return (String) object.getClass().getMethod("getName").invoke(object);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** Marks an SDS connected or not, as when its node goes down: the stand-in runs no SDS of its own. */
    public synchronized void setSdsConnected(String name, boolean connected) {
        Sds sds = find(sdses.values(), null, name, null, null);
        sds.setMdmConnectionState(connected ? MdmConnectionState.MDM_CONNECTED : MdmConnectionState.MDM_DISCONNECTED);
        changed(ObjectType.SDS_TYPE);
    }

    /** What the MDM holds, for callers in the same process. */
    public synchronized System system() {
        return system;
    }

    public synchronized StoragePool storagePool(long id) {
        return storagePools.get(id);
    }

    public synchronized boolean hasUser(String name) {
        return users.containsKey(name);
    }

    public synchronized int sdsCount() {
        return sdses.size();
    }

    public synchronized Volume volume(long id) {
        return volumes.get(id);
    }

    long allocateId() {
        return newId();
    }

    void markChanged(ObjectType type) {
        changed(type);
    }

    long deviceCapacityInKb() {
        return settings.deviceCapacityInKb;
    }
}
