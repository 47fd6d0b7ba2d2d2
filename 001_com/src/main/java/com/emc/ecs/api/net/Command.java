/*
 * Maps each client operation to its numeric wire code, the receive group that handles it, the
 * request and response classes it uses, and the permission level it needs. Each constant's
 * constructor registers its request class in CommandUtils, so get can later turn a request class
 * back into its Command. Constants declared without a request class are never registered and can
 * only be reached by naming the constant directly. Callers read the code, group and permission
 * through getters. getResponseType falls back to the base Response class when a constant lists no
 * reply type, so it never returns null.
 */
package com.emc.ecs.api.net;

import com.emc.ecs.api.net.gen.AbortRemTgtDevRequest;
import com.emc.ecs.api.net.gen.AbortRemTgtRequest;
import com.emc.ecs.api.net.gen.ActivateFdRequest;
import com.emc.ecs.api.net.gen.ActivateTgtDevRequest;
import com.emc.ecs.api.net.gen.AddFaultSetRequest;
import com.emc.ecs.api.net.gen.AddFaultSetResponse;
import com.emc.ecs.api.net.gen.AddFdRequest;
import com.emc.ecs.api.net.gen.AddFdResponse;
import com.emc.ecs.api.net.gen.AddPrimaryMdmRequest;
import com.emc.ecs.api.net.gen.AddPrimaryMdmResponse;
import com.emc.ecs.api.net.gen.AddScsiInitiatorRequest;
import com.emc.ecs.api.net.gen.AddScsiInitiatorResponse;
import com.emc.ecs.api.net.gen.AddSdcRequest;
import com.emc.ecs.api.net.gen.AddSdcResponse;
import com.emc.ecs.api.net.gen.AddSecondaryMdmRequest;
import com.emc.ecs.api.net.gen.AddSecondaryMdmResponse;
import com.emc.ecs.api.net.gen.AddStoragePoolRequest;
import com.emc.ecs.api.net.gen.AddStoragePoolResponse;
import com.emc.ecs.api.net.gen.AddTgtDevRequest;
import com.emc.ecs.api.net.gen.AddTgtDevResponse;
import com.emc.ecs.api.net.gen.AddTgtIpRequest;
import com.emc.ecs.api.net.gen.AddTgtRequest;
import com.emc.ecs.api.net.gen.AddTgtResponse;
import com.emc.ecs.api.net.gen.AddTgtToFaultSetRequest;
import com.emc.ecs.api.net.gen.AddUserRequest;
import com.emc.ecs.api.net.gen.AddUserResponse;
import com.emc.ecs.api.net.gen.AddVolRequest;
import com.emc.ecs.api.net.gen.AddVolResponse;
import com.emc.ecs.api.net.gen.AddVoterRequest;
import com.emc.ecs.api.net.gen.AddVoterResponse;
import com.emc.ecs.api.net.gen.ClearFaultSetRequest;
import com.emc.ecs.api.net.gen.ClearTgtDeviceErrorRequest;
import com.emc.ecs.api.net.gen.ConfigureCallHomeRequest;
import com.emc.ecs.api.net.gen.CustomEventRequest;
import com.emc.ecs.api.net.gen.DeleteUserRequest;
import com.emc.ecs.api.net.gen.DisableDataIntegrityScannerRequest;
import com.emc.ecs.api.net.gen.DisableFaultSetRequest;
import com.emc.ecs.api.net.gen.EnableDataIntegrityScannerRequest;
import com.emc.ecs.api.net.gen.EnableFaultSetRequest;
import com.emc.ecs.api.net.gen.GetDisksResponse;
import com.emc.ecs.api.net.gen.GetInfoRequest;
import com.emc.ecs.api.net.gen.GetInfoResponse;
import com.emc.ecs.api.net.gen.GetInstalledComponentsResponse;
import com.emc.ecs.api.net.gen.GetLiaIdResponse;
import com.emc.ecs.api.net.gen.GetLinuxFlavourResponse;
import com.emc.ecs.api.net.gen.GetOsResponse;
import com.emc.ecs.api.net.gen.InstallPackageRequest;
import com.emc.ecs.api.net.gen.IsPythonInstalledResponse;
import com.emc.ecs.api.net.gen.IsUpgradeFailedResponse;
import com.emc.ecs.api.net.gen.LoginOnBehalfRequest;
import com.emc.ecs.api.net.gen.LoginOnBehalfResponse;
import com.emc.ecs.api.net.gen.LoginRequest;
import com.emc.ecs.api.net.gen.LoginResponse;
import com.emc.ecs.api.net.gen.MapVolRequest;
import com.emc.ecs.api.net.gen.MapVolToScsiInitiatorRequest;
import com.emc.ecs.api.net.gen.MapVolToScsiInitiatorResponse;
import com.emc.ecs.api.net.gen.ModSdcVolLimitRequest;
import com.emc.ecs.api.net.gen.ModTgtDevCapacityRequest;
import com.emc.ecs.api.net.gen.ModTgtIpRoleRequest;
import com.emc.ecs.api.net.gen.ModTgtPortRequest;
import com.emc.ecs.api.net.gen.ModVolCapacityRequest;
import com.emc.ecs.api.net.gen.ModifyManagementIpRequest;
import com.emc.ecs.api.net.gen.ModifyRebuildMigrationParallelismRequest;
import com.emc.ecs.api.net.gen.ModifySparePolicyRequest;
import com.emc.ecs.api.net.gen.ModifyUserRequest;
import com.emc.ecs.api.net.gen.ModifyZeroPadPolicyRequest;
import com.emc.ecs.api.net.gen.PrepareDiskRequest;
import com.emc.ecs.api.net.gen.PurgeRmcacheRequest;
import com.emc.ecs.api.net.gen.QueryClusterMdmResponse;
import com.emc.ecs.api.net.gen.QueryClusterResponse;
import com.emc.ecs.api.net.gen.QueryDevLatencyMetersRequest;
import com.emc.ecs.api.net.gen.QueryDevLatencyMetersResponse;
import com.emc.ecs.api.net.gen.QueryDeviceErrorsResponse;
import com.emc.ecs.api.net.gen.QueryDeviceTestResultsRequest;
import com.emc.ecs.api.net.gen.QueryDeviceTestResultsResponse;
import com.emc.ecs.api.net.gen.QueryFdNetworkRequest;
import com.emc.ecs.api.net.gen.QueryFdNetworkResponse;
import com.emc.ecs.api.net.gen.QueryMultipleObjectsRequest;
import com.emc.ecs.api.net.gen.QueryMultipleObjectsResponse;
import com.emc.ecs.api.net.gen.QueryNetLatencyMetersRequest;
import com.emc.ecs.api.net.gen.QueryNetLatencyMetersResponse;
import com.emc.ecs.api.net.gen.QueryPollRequest;
import com.emc.ecs.api.net.gen.QueryPollResponse;
import com.emc.ecs.api.net.gen.QueryPropertiesRequest;
import com.emc.ecs.api.net.gen.QueryPropertiesResponse;
import com.emc.ecs.api.net.gen.QueryRemoteReadOnlyLimitStateResponse;
import com.emc.ecs.api.net.gen.QueryRemoteSyslogResponse;
import com.emc.ecs.api.net.gen.QueryRestrictedSdcModeResponse;
import com.emc.ecs.api.net.gen.QuerySdsFailuresResponse;
import com.emc.ecs.api.net.gen.QuerySingleObjectRequest;
import com.emc.ecs.api.net.gen.QuerySingleObjectResponse;
import com.emc.ecs.api.net.gen.QueryTgtNetTestRequest;
import com.emc.ecs.api.net.gen.QueryTgtNetTestResponse;
import com.emc.ecs.api.net.gen.QueryTraceFreqMapResponse;
import com.emc.ecs.api.net.gen.QueryUserRequest;
import com.emc.ecs.api.net.gen.QueryUserResponse;
import com.emc.ecs.api.net.gen.QueryUsersResponse;
import com.emc.ecs.api.net.gen.QueryVersionResponse;
import com.emc.ecs.api.net.gen.RemFaultSetRequest;
import com.emc.ecs.api.net.gen.RemScsiInitiatorRequest;
import com.emc.ecs.api.net.gen.RemStoragePoolRequest;
import com.emc.ecs.api.net.gen.RemTgtDevRequest;
import com.emc.ecs.api.net.gen.RemTgtFromFaultSetRequest;
import com.emc.ecs.api.net.gen.RemTgtIpRequest;
import com.emc.ecs.api.net.gen.RemTgtRequest;
import com.emc.ecs.api.net.gen.RemVolRequest;
import com.emc.ecs.api.net.gen.RemoveFdRequest;
import com.emc.ecs.api.net.gen.RemoveIniRequest;
import com.emc.ecs.api.net.gen.RemoveSnapGroupRequest;
import com.emc.ecs.api.net.gen.RemoveSnapGroupResponse;
import com.emc.ecs.api.net.gen.RenameFaultSetRequest;
import com.emc.ecs.api.net.gen.RenameFdRequest;
import com.emc.ecs.api.net.gen.RenameIniRequest;
import com.emc.ecs.api.net.gen.RenameStoragePoolRequest;
import com.emc.ecs.api.net.gen.RenameSystemRequest;
import com.emc.ecs.api.net.gen.RenameTgtDevRequest;
import com.emc.ecs.api.net.gen.RenameTgtRequest;
import com.emc.ecs.api.net.gen.RenameVolRequest;
import com.emc.ecs.api.net.gen.ResetDeviceErrorCountersRequest;
import com.emc.ecs.api.net.gen.ResetPasswordRequest;
import com.emc.ecs.api.net.gen.ResetPasswordResponse;
import com.emc.ecs.api.net.gen.ScsiReleaseTestRequest;
import com.emc.ecs.api.net.gen.ScsiReserveTestRequest;
import com.emc.ecs.api.net.gen.ScsiResetTestRequest;
import com.emc.ecs.api.net.gen.SetCapAlrtThresholdRequest;
import com.emc.ecs.api.net.gen.SetDrlPropertiesRequest;
import com.emc.ecs.api.net.gen.SetEncryptionPropertiesRequest;
import com.emc.ecs.api.net.gen.SetInitialLicenseTypeRequest;
import com.emc.ecs.api.net.gen.SetInstallationIdRequest;
import com.emc.ecs.api.net.gen.SetLicenseRequest;
import com.emc.ecs.api.net.gen.SetManagerIdRequest;
import com.emc.ecs.api.net.gen.SetNetCopyLimitRequest;
import com.emc.ecs.api.net.gen.SetNumberOfIoBuffersRequest;
import com.emc.ecs.api.net.gen.SetPasswordRequest;
import com.emc.ecs.api.net.gen.SetRebalanceModeRequest;
import com.emc.ecs.api.net.gen.SetRebalanceThrottlePolicyRequest;
import com.emc.ecs.api.net.gen.SetRebuildModeRequest;
import com.emc.ecs.api.net.gen.SetRebuildThrottlePolicyRequest;
import com.emc.ecs.api.net.gen.SetRemoteReadOnlyLimitStateRequest;
import com.emc.ecs.api.net.gen.SetRestrictedSdcModeRequest;
import com.emc.ecs.api.net.gen.SetRmcacheEnabledRequest;
import com.emc.ecs.api.net.gen.SetRmcacheFrozenRequest;
import com.emc.ecs.api.net.gen.SetRmcacheSizeRequest;
import com.emc.ecs.api.net.gen.SetRmcacheWriteHandlingModeRequest;
import com.emc.ecs.api.net.gen.SetSyslogFacilityRequest;
import com.emc.ecs.api.net.gen.SetThickVolumePercentRequest;
import com.emc.ecs.api.net.gen.SetTraceComponentFreqRequest;
import com.emc.ecs.api.net.gen.SetTraceFreqMapRequest;
import com.emc.ecs.api.net.gen.SetUseRmcacheRequest;
import com.emc.ecs.api.net.gen.SetVolUseRmcacheRequest;
import com.emc.ecs.api.net.gen.ShutdownFdRequest;
import com.emc.ecs.api.net.gen.SnapshotRevertRequest;
import com.emc.ecs.api.net.gen.SnapshotVolumeRequest;
import com.emc.ecs.api.net.gen.SnapshotVolumeResponse;
import com.emc.ecs.api.net.gen.StartDeviceTestRequest;
import com.emc.ecs.api.net.gen.StartRemoteSyslogRequest;
import com.emc.ecs.api.net.gen.StartTgtNetTestRequest;
import com.emc.ecs.api.net.gen.StopRemoteSyslogRequest;
import com.emc.ecs.api.net.gen.UninstallPackageRequest;
import com.emc.ecs.api.net.gen.UnmapVolFromScsiInitiatorRequest;
import com.emc.ecs.api.net.gen.UnmapVolRequest;
import com.emc.ecs.api.net.gen.UpdateConfRequest;
import com.emc.ecs.api.net.gen.UpdateTgtDevOriginalPathRequest;
import com.emc.ecs.api.net.gen.UploadPackageRequest;

/**
 * Each constant takes, in order, the wire code, the receive group, the request class, the response
 * class and the permission level. A null request class means the constant has no typed request of
 * its own and get will not find it. A null response class makes getResponseType answer
 * Response.class. Codes ascend through the list, and no code is used twice.
 */
public enum Command {
	//Volume commands
	AddVol(0x0FA1, ReceiveGroup.MdmCliVolumeCommands, AddVolRequest.class, AddVolResponse.class, PermissionLevel.Config),
	/**
	 * Removal, mapping and rename commands from here on pass null as the response class, so their
	 * replies are typed as the plain Response class through getResponseType.
	 */
	RemVol(0x0FA2, ReceiveGroup.MdmCliVolumeCommands, RemVolRequest.class, null, PermissionLevel.Config),
	
	//Target commands
	AddTgt(0x0FA3, ReceiveGroup.MdmCliTgtCommands, AddTgtRequest.class, AddTgtResponse.class, PermissionLevel.Config),
	/**
	 * The receive group is chosen per command, not per kind of object. Adding a target goes to
	 * MdmCliTgtCommands, but removing one goes to MdmCliMiscellaneous, and target devices follow
	 * the same split just below.
	 */
	RemTgt(0x0FA4, ReceiveGroup.MdmCliMiscellaneous, RemTgtRequest.class, null, PermissionLevel.Config),
	
	//Target device commands
	AddTgtDev(0x0FA5, ReceiveGroup.MdmCliTgtCommands, AddTgtDevRequest.class, AddTgtDevResponse.class, PermissionLevel.Config),
	/**
	 * Like RemTgt, this removal is routed to the miscellaneous group rather than the target group
	 * that AddTgtDev uses, so a change to routing must treat the add and remove of an object
	 * separately.
	 */
	RemTgtDev(0x0FA6, ReceiveGroup.MdmCliMiscellaneous, RemTgtDevRequest.class, null, PermissionLevel.Config),
	
	//Misc commands
	AbortRemTgt(0x0FA7, ReceiveGroup.MdmCliMiscellaneous, AbortRemTgtRequest.class, null, PermissionLevel.Config),
	
	//Mapping commands
	MapVol(0x0FA8, ReceiveGroup.MdmCliVolumeCommands, MapVolRequest.class, null, PermissionLevel.Config),
	/**
	 * Both mapping commands go to the volume group that AddVol and RemVol use, not to the quick
	 * group used by the renames that follow.
	 */
	UnmapVol(0x0FA9, ReceiveGroup.MdmCliVolumeCommands, UnmapVolRequest.class, null, PermissionLevel.Config),
	
	//Quick commands
	RenameTgt(0x0FAA, ReceiveGroup.MdmCliQuickCommands, RenameTgtRequest.class, null, PermissionLevel.Config),
	/**
	 * Renames in this enum are routed to MdmCliQuickCommands. The one rename-like exception is
	 * UpdateTgtDevOriginalPath, which also goes there, while most other settings go to
	 * MdmCliMiscellaneous.
	 */
	RenameVol(0x0FAB, ReceiveGroup.MdmCliQuickCommands, RenameVolRequest.class, null, PermissionLevel.Config),
	
	//Misc
	ClearTgtDeviceError(0x0FAC, ReceiveGroup.MdmCliMiscellaneous, ClearTgtDeviceErrorRequest.class, null, PermissionLevel.Config),
	SetLicense(0x0FAD, ReceiveGroup.MdmCliMiscellaneous, SetLicenseRequest.class, null, PermissionLevel.Config),
	ModVolCapacity(0x0FAE, ReceiveGroup.MdmCliMiscellaneous, ModVolCapacityRequest.class, null, PermissionLevel.Config),
	ModTgtDevCapacity(0x0FAF, ReceiveGroup.MdmCliMiscellaneous, ModTgtDevCapacityRequest.class, null, PermissionLevel.Config),
	/**
	 * Codes are assigned by number, not by topic. AbortRemTgtDev takes 0x0FB0 (4016), well after
	 * AbortRemTgt at 0x0FA7 (4007), because the numbers between went to other commands.
	 */
	AbortRemTgtDev(0x0FB0, ReceiveGroup.MdmCliMiscellaneous, AbortRemTgtDevRequest.class, null, PermissionLevel.Config),
	
	//fd commands
	AddFd(0x0FB1, ReceiveGroup.MdmCliQuickCommands, AddFdRequest.class, AddFdResponse.class, PermissionLevel.Config),
	RemoveFd(0x0FB2, ReceiveGroup.MdmCliMiscellaneous, RemoveFdRequest.class, null, PermissionLevel.Config),
	/**
	 * Only the add and rename fd commands use the quick group; RemoveFd here and ActivateFd and
	 * ShutdownFd further down go to MdmCliMiscellaneous.
	 */
	RenameFd(0x0FB3, ReceiveGroup.MdmCliQuickCommands, RenameFdRequest.class, null, PermissionLevel.Config),
	
	//More Misc
	SetEncryptionProperties(0x0FB4, ReceiveGroup.MdmCliQuickCommands, SetEncryptionPropertiesRequest.class, null, PermissionLevel.Config),
	SetNetCopyLimit(0x0FB5, ReceiveGroup.MdmCliMiscellaneous, SetNetCopyLimitRequest.class, null, PermissionLevel.Config),
	ModSdcVolLimit(0x0FB6, ReceiveGroup.MdmCliMiscellaneous, ModSdcVolLimitRequest.class, null, PermissionLevel.Config),
	/**
	 * SetEncryptionProperties, just above, is the only setting in this small block routed to the
	 * quick group; the other three go to MdmCliMiscellaneous.
	 */
	SetDrlProperties(0x0FB7, ReceiveGroup.MdmCliMiscellaneous, SetDrlPropertiesRequest.class, null, PermissionLevel.Config),

	//Scsi Initiators
	AddScsiInitiator(0x0FB8, ReceiveGroup.MdmCliMiscellaneous, AddScsiInitiatorRequest.class, AddScsiInitiatorResponse.class, PermissionLevel.Config),
	RemScsiInitiator(0x0FB9, ReceiveGroup.MdmCliMiscellaneous, RemScsiInitiatorRequest.class, null, PermissionLevel.Config),
	MapVolToScsiInitiator(0x0FBA, ReceiveGroup.MdmCliVolumeCommands, MapVolToScsiInitiatorRequest.class, MapVolToScsiInitiatorResponse.class, PermissionLevel.Config),
	/**
	 * Mapping to and unmapping from SCSI initiators use the volume group, while adding and
	 * removing the initiators themselves use MdmCliMiscellaneous.
	 */
	UnmapVolFromScsiInitiator(0x0FBB, ReceiveGroup.MdmCliVolumeCommands, UnmapVolFromScsiInitiatorRequest.class, null, PermissionLevel.Config),

	//Test commands
	ScsiResetTest(0x0FBC, ReceiveGroup.MdmCliMiscellaneous, ScsiResetTestRequest.class, null, PermissionLevel.Config),
	ScsiReserveTest(0x0FBD, ReceiveGroup.MdmCliMiscellaneous, ScsiReserveTestRequest.class, null, PermissionLevel.Config),
	ScsiReleaseTest(0x0FBE, ReceiveGroup.MdmCliMiscellaneous, ScsiReleaseTestRequest.class, null, PermissionLevel.Config),
	ActivateTgtDev(0x0FBF, ReceiveGroup.MdmCliMiscellaneous, ActivateTgtDevRequest.class, null, PermissionLevel.Config),
	/**
	 * From 0x0FA1 (4001) through 0x0FC3 (4035), used by CustomEvent below, every code in between
	 * is taken by exactly one constant, in steps of one.
	 */
	StartDeviceTest(0x0FC0, ReceiveGroup.MdmCliMiscellaneous, StartDeviceTestRequest.class, null, PermissionLevel.Config),
	
	//Snapshot
	SnapshotVolume(0x0FC1, ReceiveGroup.MdmCliMiscellaneous, SnapshotVolumeRequest.class, SnapshotVolumeResponse.class, PermissionLevel.Config),
	/**
	 * CustomEvent, next, is the only command in the block from 0x0FA1 to 0x0FEE that needs just
	 * Monitor permission. Every other command in that range asks for Config.
	 */
	SnapshotRevert(0x0FC2, ReceiveGroup.MdmCliMiscellaneous, SnapshotRevertRequest.class, null, PermissionLevel.Config),
	
	//Misc
	CustomEvent(0x0FC3, ReceiveGroup.MdmCliMiscellaneous, CustomEventRequest.class, null, PermissionLevel.Monitor),
	/**
	 * The numbering jumps from 0x0FC3 to 0x0FC6 here, so no constant uses 0x0FC4 or 0x0FC5. New
	 * commands could take those codes only if nothing outside this enum already relies on them.
	 */
	ModTgtPort(0x0FC6, ReceiveGroup.MdmCliMiscellaneous, ModTgtPortRequest.class, null, PermissionLevel.Config),

	//Storage Pool
	AddStoragePool(0x0FC7, ReceiveGroup.MdmCliQuickCommands, AddStoragePoolRequest.class, AddStoragePoolResponse.class, PermissionLevel.Config),
	RemStoragePool(0x0FC8, ReceiveGroup.MdmCliMiscellaneous, RemStoragePoolRequest.class, null, PermissionLevel.Config),
	/**
	 * Creating and renaming a storage pool use the quick group, but removing one is routed to
	 * MdmCliMiscellaneous, the same split seen for fds and fault sets.
	 */
	RenameStoragePool(0x0FC9, ReceiveGroup.MdmCliQuickCommands, RenameStoragePoolRequest.class, null, PermissionLevel.Config),
	
	//More Misc
	RemoveIni(0x0FCA, ReceiveGroup.MdmCliMiscellaneous, RemoveIniRequest.class, null, PermissionLevel.Config),
	/**
	 * Unlike the other removal commands, RemoveSnapGroup names a response class, so its reply is
	 * typed as RemoveSnapGroupResponse. Code 0x0FCB is skipped just before it, and 0x0FCF is
	 * skipped after the next pair.
	 */
	RemoveSnapGroup(0x0FCC, ReceiveGroup.MdmCliMiscellaneous, RemoveSnapGroupRequest.class, RemoveSnapGroupResponse.class, PermissionLevel.Config),

	//Target IPs
	AddTgtIp(0x0FCD, ReceiveGroup.MdmCliMiscellaneous, AddTgtIpRequest.class, null, PermissionLevel.Config),
	/**
	 * Adding and removing a target IP both return plain Response, since neither constant names a
	 * response class.
	 */
	RemTgtIp(0x0FCE, ReceiveGroup.MdmCliMiscellaneous, RemTgtIpRequest.class, null, PermissionLevel.Config),

	//Policies & Modes
	ModifySparePolicy(0x0FD0, ReceiveGroup.MdmCliMiscellaneous, ModifySparePolicyRequest.class, null, PermissionLevel.Config),
	SetCapAlrtThreshold(0x0FD1, ReceiveGroup.MdmCliMiscellaneous, SetCapAlrtThresholdRequest.class, null, PermissionLevel.Config),
	ModifyRebuildMigrationParallelism(0x0FD2, ReceiveGroup.MdmCliMiscellaneous, ModifyRebuildMigrationParallelismRequest.class, null, PermissionLevel.Config),
	ModTgtIpRole(0x0FD3, ReceiveGroup.MdmCliMiscellaneous, ModTgtIpRoleRequest.class, null, PermissionLevel.Config),
	/**
	 * StartTgtNetTest takes 0x0FD5, leaving 0x0FD4 unused before it and 0x0FD6 and 0x0FD7 unused
	 * after it.
	 */
	StartTgtNetTest(0x0FD5, ReceiveGroup.MdmCliMiscellaneous, StartTgtNetTestRequest.class, null, PermissionLevel.Config),
	
	//fd commands
	ActivateFd(0x0FD8, ReceiveGroup.MdmCliMiscellaneous, ActivateFdRequest.class, null, PermissionLevel.Config),
	/**
	 * Both fd power commands have request classes and no response classes, so both are found by
	 * get and answer with the base Response type.
	 */
	ShutdownFd(0x0FD9, ReceiveGroup.MdmCliMiscellaneous, ShutdownFdRequest.class, null, PermissionLevel.Config),

	//Fault Set commands
	AddFaultSet(0x0FDA, ReceiveGroup.MdmCliMiscellaneous, AddFaultSetRequest.class, AddFaultSetResponse.class, PermissionLevel.Config),
	RemFaultSet(0x0FDB, ReceiveGroup.MdmCliMiscellaneous, RemFaultSetRequest.class, null, PermissionLevel.Config),
	ClearFaultSet(0x0FDC, ReceiveGroup.MdmCliMiscellaneous, ClearFaultSetRequest.class, null, PermissionLevel.Config),
	EnableFaultSet(0x0FDD, ReceiveGroup.MdmCliMiscellaneous, EnableFaultSetRequest.class, null, PermissionLevel.Config),
	DisableFaultSet(0x0FDE, ReceiveGroup.MdmCliMiscellaneous, DisableFaultSetRequest.class, null, PermissionLevel.Config),
	AddTgtToFaultSet(0x0FDF, ReceiveGroup.MdmCliMiscellaneous, AddTgtToFaultSetRequest.class, null, PermissionLevel.Config),
	RemTgtFromFaultSet(0x0FE0, ReceiveGroup.MdmCliMiscellaneous, RemTgtFromFaultSetRequest.class, null, PermissionLevel.Config),
	/**
	 * RenameFaultSet is the only fault-set command sent to MdmCliQuickCommands, following the
	 * pattern that renames use the quick group.
	 */
	RenameFaultSet(0x0FE1, ReceiveGroup.MdmCliQuickCommands, RenameFaultSetRequest.class, null, PermissionLevel.Config),
	
	//RmCache
	SetRmcacheFrozen(0x0FE2, ReceiveGroup.MdmCliMiscellaneous, SetRmcacheFrozenRequest.class, null, PermissionLevel.Config),
	SetRmcacheEnabled(0x0FE3, ReceiveGroup.MdmCliMiscellaneous, SetRmcacheEnabledRequest.class, null, PermissionLevel.Config),
	PurgeRmcache(0x0FE4, ReceiveGroup.MdmCliMiscellaneous, PurgeRmcacheRequest.class, null, PermissionLevel.Config),
	SetRmcacheSize(0x0FE5, ReceiveGroup.MdmCliMiscellaneous, SetRmcacheSizeRequest.class, null, PermissionLevel.Config),
	SetRebuildThrottlePolicy(0x0FE6, ReceiveGroup.MdmCliMiscellaneous, SetRebuildThrottlePolicyRequest.class, null, PermissionLevel.Config),
	SetRebalanceThrottlePolicy(0x0FE7, ReceiveGroup.MdmCliMiscellaneous, SetRebalanceThrottlePolicyRequest.class, null, PermissionLevel.Config),
	SetRebuildMode(0x0FE8, ReceiveGroup.MdmCliMiscellaneous, SetRebuildModeRequest.class, null, PermissionLevel.Config),
	/**
	 * The four throttle and mode setters sit among the RmCache commands only by number. They share
	 * the miscellaneous group and Config level like their neighbours.
	 */
	SetRebalanceMode(0x0FE9, ReceiveGroup.MdmCliMiscellaneous, SetRebalanceModeRequest.class, null, PermissionLevel.Config),

	//More quick commands...
	RenameIni(0x0FEA, ReceiveGroup.MdmCliQuickCommands, RenameIniRequest.class, null, PermissionLevel.Config),
	RenameSystem(0x0FEB, ReceiveGroup.MdmCliQuickCommands, RenameSystemRequest.class, null, PermissionLevel.Config),
	RenameTgtDev(0x0FEC, ReceiveGroup.MdmCliQuickCommands, RenameTgtDevRequest.class, null, PermissionLevel.Config),
	UpdateTgtDevOriginalPath(0x0FED, ReceiveGroup.MdmCliQuickCommands, UpdateTgtDevOriginalPathRequest.class, null, PermissionLevel.Config),
	/**
	 * SetNumberOfIoBuffers closes the first block at 0x0FEE (4078). The query codes below start at
	 * 0x100D (4109), so 0x0FEF to 0x100C are unused here.
	 */
	SetNumberOfIoBuffers(0x0FEE, ReceiveGroup.MdmCliMiscellaneous, SetNumberOfIoBuffersRequest.class, null, PermissionLevel.Config),

	//Queries
	QueryNetLatencyMeters(0x100D, ReceiveGroup.MdmCliQueries, QueryNetLatencyMetersRequest.class, QueryNetLatencyMetersResponse.class, PermissionLevel.Monitor),
	QueryDevLatencyMeters(0x100E, ReceiveGroup.MdmCliQueries, QueryDevLatencyMetersRequest.class, QueryDevLatencyMetersResponse.class, PermissionLevel.Monitor),
	QueryTgtNetTest(0x100F, ReceiveGroup.MdmCliQueries, QueryTgtNetTestRequest.class, QueryTgtNetTestResponse.class, PermissionLevel.Monitor),
	QueryDeviceTestResults(0x1011, ReceiveGroup.MdmCliQueries, QueryDeviceTestResultsRequest.class, QueryDeviceTestResultsResponse.class, PermissionLevel.Monitor),
	QueryPoll(0x1014, ReceiveGroup.MdmCliQueries, QueryPollRequest.class, QueryPollResponse.class, PermissionLevel.Monitor),
	QueryProperties(0x1015, ReceiveGroup.MdmCliQueries, QueryPropertiesRequest.class, QueryPropertiesResponse.class, PermissionLevel.Monitor),
	/**
	 * QueryClusterMdm has no request class, so it is never registered for get and is sent by
	 * naming the constant. It is one of five constants with PermissionLevel.None, along with
	 * AddPrimaryMdm, QueryCluster, Login and QueryVersion.
	 */
	QueryClusterMdm(0x1017, ReceiveGroup.MdmCliQueries, null, QueryClusterMdmResponse.class, PermissionLevel.None),
	QuerySingleObject(0x1018, ReceiveGroup.MdmCliQueries, QuerySingleObjectRequest.class, QuerySingleObjectResponse.class, PermissionLevel.Monitor),
	QueryMultipleObjects(0x1019, ReceiveGroup.MdmCliQueries, QueryMultipleObjectsRequest.class, QueryMultipleObjectsResponse.class, PermissionLevel.Monitor),
	QueryFdNetwork(0x101A, ReceiveGroup.MdmCliQueries, QueryFdNetworkRequest.class, QueryFdNetworkResponse.class, PermissionLevel.Monitor),
	/**
	 * Both type slots are null here, so get never returns QueryVolumeSdcBwc, getRequestType
	 * returns null and getResponseType returns Response.class for it.
	 */
	QueryVolumeSdcBwc(0x1022, ReceiveGroup.MdmCliQueries, null, null, PermissionLevel.Monitor),
	
	/**
	 * The ClsCli block starts at 0x1069 (4201). Adds carry typed requests and replies, while
	 * RemVoter, RemSecondaryMdm and the mode and ownership moves below carry neither.
	 */
	AddVoter(0x1069, ReceiveGroup.ClsCli, AddVoterRequest.class, AddVoterResponse.class, PermissionLevel.Config),
	RemVoter(0x106A, ReceiveGroup.ClsCli, null, null, PermissionLevel.Config),
	AddSecondaryMdm(0x106B, ReceiveGroup.ClsCli, AddSecondaryMdmRequest.class, AddSecondaryMdmResponse.class, PermissionLevel.Config),
	RemSecondaryMdm(0x106C, ReceiveGroup.ClsCli, null, null, PermissionLevel.Config),
	/**
	 * AddPrimaryMdm is the only command in this block with PermissionLevel.None; its neighbours
	 * all require Config.
	 */
	AddPrimaryMdm(0x106D, ReceiveGroup.ClsCli, AddPrimaryMdmRequest.class, AddPrimaryMdmResponse.class, PermissionLevel.None),
	MoveToClusterMode(0x106E, ReceiveGroup.ClsCli, null, null, PermissionLevel.Config),
	MoveToSingleMode(0x106F, ReceiveGroup.ClsCli, null, null, PermissionLevel.Config),
	MoveOwnership(0x1073, ReceiveGroup.ClsCli, null, null, PermissionLevel.Config),
	
	/**
	 * RescueMode is one of two constants needing Technician permission, the other being
	 * ResetAdmin. It has no request or response class.
	 */
	RescueMode(0x1074, ReceiveGroup.ClsCli, null, null, PermissionLevel.Technician),

	/**
	 * Although it is a query, QueryCluster is routed to ClsCli rather than MdmCliQueries, and it
	 * needs PermissionLevel.None.
	 */
	QueryCluster(0x1075, ReceiveGroup.ClsCli, null, QueryClusterResponse.class, PermissionLevel.None),
	/**
	 * ModifyZeroPadPolicy shows that the group is not derived from the code range. It follows
	 * ClsCli codes but goes to MdmCliQuickCommands, while ModifyManagementIp, three entries later,
	 * goes back to ClsCli.
	 */
	ModifyZeroPadPolicy(0x1076, ReceiveGroup.MdmCliQuickCommands, ModifyZeroPadPolicyRequest.class, null, PermissionLevel.Config),
	SetUseRmcache(0x1077, ReceiveGroup.MdmCliQuickCommands, SetUseRmcacheRequest.class, null, PermissionLevel.Config),
	SetRmcacheWriteHandlingMode(0x1078, ReceiveGroup.MdmCliQuickCommands, SetRmcacheWriteHandlingModeRequest.class, null, PermissionLevel.Config),
	ModifyManagementIp(0x1079, ReceiveGroup.ClsCli, ModifyManagementIpRequest.class, null, PermissionLevel.Config),
	StartRemoteSyslog(0x107A, ReceiveGroup.MdmCliMiscellaneous, StartRemoteSyslogRequest.class, null, PermissionLevel.Config),
	StopRemoteSyslog(0x107B, ReceiveGroup.MdmCliMiscellaneous, StopRemoteSyslogRequest.class, null, PermissionLevel.Config),
	SetSyslogFacility(0x107C, ReceiveGroup.MdmCliMiscellaneous, SetSyslogFacilityRequest.class, null, PermissionLevel.Config),
	/**
	 * This setter and the query after it are routed to UserMng. Setting needs Administrator, while
	 * querying needs only Monitor.
	 */
	SetRemoteReadOnlyLimitState(0x107D, ReceiveGroup.UserMng, SetRemoteReadOnlyLimitStateRequest.class, null, PermissionLevel.Administrator),
	QueryRemoteReadOnlyLimitState(0x107E, ReceiveGroup.UserMng, null, QueryRemoteReadOnlyLimitStateResponse.class, PermissionLevel.Monitor),
	SetThickVolumePercent(0x107F, ReceiveGroup.MdmCliMiscellaneous, SetThickVolumePercentRequest.class, null, PermissionLevel.Config),
	
	SetVolUseRmcache(0x1080, ReceiveGroup.MdmCliMiscellaneous, SetVolUseRmcacheRequest.class, null, PermissionLevel.Config),
	SetTraceComponentFreq(0x1081, ReceiveGroup.MdmCliMiscellaneous, SetTraceComponentFreqRequest.class, null, PermissionLevel.Config),
	SetTraceFreqMap(0x1082, ReceiveGroup.MdmCliMiscellaneous, SetTraceFreqMapRequest.class, null, PermissionLevel.Config),
	/**
	 * QueryTraceFreqMap is a query sent to MdmCliMiscellaneous rather than MdmCliQueries. It has
	 * only a response class, so get cannot find it.
	 */
	QueryTraceFreqMap(0x1083, ReceiveGroup.MdmCliMiscellaneous, null, QueryTraceFreqMapResponse.class, PermissionLevel.Monitor),
	
	/**
	 * Code 0x1084 is skipped just before SetManagerId.
	 */
	SetManagerId(0x1085, ReceiveGroup.MdmCliMiscellaneous, SetManagerIdRequest.class, null, PermissionLevel.Config),
	
	EnableDataIntegrityScanner(0x1086, ReceiveGroup.MdmCliMiscellaneous, EnableDataIntegrityScannerRequest.class, null, PermissionLevel.Config),
	DisableDataIntegrityScanner(0x1087, ReceiveGroup.MdmCliMiscellaneous, DisableDataIntegrityScannerRequest.class, null, PermissionLevel.Config),
	/**
	 * ResetDeviceErrorCounters ends this run at 0x1088 (4232). User management below resumes at
	 * 0x10CB (4299).
	 */
	ResetDeviceErrorCounters(0x1088, ReceiveGroup.MdmCliMiscellaneous, ResetDeviceErrorCountersRequest.class, null, PermissionLevel.Config),
	
	// User management
    LoginOnBehalf(0x10CB, ReceiveGroup.UserMng, LoginOnBehalfRequest.class, LoginOnBehalfResponse.class, PermissionLevel.Administrator),
    /**
     * Login is the only user-management command with PermissionLevel.None. LoginOnBehalf, just
     * above, requires Administrator.
     */
    Login(0x10CC, ReceiveGroup.UserMng, LoginRequest.class, LoginResponse.class, PermissionLevel.None),
    /**
     * Logout has neither type, so it is not registered for get, and its reply is typed as plain
     * Response.
     */
    Logout(0x10CD, ReceiveGroup.UserMng, null, null, PermissionLevel.Monitor),
    AddUser(0x10CE, ReceiveGroup.UserMng, AddUserRequest.class, AddUserResponse.class, PermissionLevel.Administrator),
    /**
     * QueryUsers and QueryUser sit in the user-management code range but are routed to
     * MdmCliQueries. Both still require Administrator.
     */
    QueryUsers(0x10CF, ReceiveGroup.MdmCliQueries, null, QueryUsersResponse.class, PermissionLevel.Administrator),
    DeleteUser(0x10D0, ReceiveGroup.UserMng, DeleteUserRequest.class, null, PermissionLevel.Administrator),
    ModifyUser(0x10D1, ReceiveGroup.UserMng, ModifyUserRequest.class, null, PermissionLevel.Administrator),  
    /**
     * SetPassword needs only Monitor permission, unlike the Administrator level of the add,
     * delete, modify and reset user commands around it.
     */
    SetPassword(0x10D2, ReceiveGroup.UserMng, SetPasswordRequest.class, null, PermissionLevel.Monitor),   
    ResetPassword(0x10D3, ReceiveGroup.UserMng, ResetPasswordRequest.class, ResetPasswordResponse.class, PermissionLevel.Administrator),
    /**
     * ResetAdmin is the second Technician-level command after RescueMode, and like it has no
     * request or response class.
     */
    ResetAdmin(0x10D4, ReceiveGroup.UserMng, null, null, PermissionLevel.Technician),
    QueryUser(0x10D5, ReceiveGroup.MdmCliQueries, QueryUserRequest.class, QueryUserResponse.class, PermissionLevel.Administrator),
    
    SetRestrictedSdcMode(0x10D6, ReceiveGroup.MdmCliQuickCommands, SetRestrictedSdcModeRequest.class, null, PermissionLevel.Config),
    QueryRestrictedSdcMode(0x10D7, ReceiveGroup.MdmCliQueries, null, QueryRestrictedSdcModeResponse.class, PermissionLevel.Monitor),
    /**
     * AddSdc takes 0x10DB, leaving 0x10D8 to 0x10DA unused. It is the only command in this short
     * run with both a request and a response class.
     */
    AddSdc(0x10DB, ReceiveGroup.MdmCliQuickCommands, AddSdcRequest.class, AddSdcResponse.class, PermissionLevel.Config),
    QueryDeviceErrors(0x10DC, ReceiveGroup.MdmCliQueries, null, QueryDeviceErrorsResponse.class, PermissionLevel.Monitor),
    /**
     * The two queries here have only response classes, so they are sent by naming the constant
     * rather than through get.
     */
    QuerySdsFailures(0x10DD, ReceiveGroup.MdmCliQueries, null, QuerySdsFailuresResponse.class, PermissionLevel.Monitor),
    
    /**
     * QueryVersion is the only constant routed to ReceiveGroup.CommonCommands, and it needs
     * PermissionLevel.None.
     */
    QueryVersion(0x10FF, ReceiveGroup.CommonCommands, null, QueryVersionResponse.class, PermissionLevel.None),
    QueryRemoteSyslog(0x1100, ReceiveGroup.MdmCliQueries, null, QueryRemoteSyslogResponse.class, PermissionLevel.Monitor),
    /**
     * SetInitialLicenseType, at 0x1101 (4353), is the last code below the package block.
     */
    SetInitialLicenseType(0x1101, ReceiveGroup.MdmCliMiscellaneous, SetInitialLicenseTypeRequest.class, null, PermissionLevel.Config),

    /**
     * The package block runs from 0x1B59 (7001) to 0x1B67 (7015) without gaps, and every constant
     * in it uses ReceiveGroup.LiaNetMain. Commands that change the host need Config, while the Get
     * and Is queries need Monitor.
     */
    UploadPackage(0x1B59, ReceiveGroup.LiaNetMain, UploadPackageRequest.class, null , PermissionLevel.Config),
    InstallPackage(0x1B5A, ReceiveGroup.LiaNetMain, InstallPackageRequest.class, null , PermissionLevel.Config),
    UninstallPackage(0x1B5B, ReceiveGroup.LiaNetMain, UninstallPackageRequest.class, null , PermissionLevel.Config),
    /**
     * GetDisks and the other Get and Is entries below, except GetInfo, carry no request class, so
     * they are not registered and get cannot map anything to them.
     */
    GetDisks(0x1B5C, ReceiveGroup.LiaNetMain, null, GetDisksResponse.class , PermissionLevel.Monitor),
    GetInstalledComponents(0x1B5D, ReceiveGroup.LiaNetMain, null, GetInstalledComponentsResponse.class, PermissionLevel.Monitor),
    GetLinuxFlavour(0x1B5E, ReceiveGroup.LiaNetMain, null, GetLinuxFlavourResponse.class , PermissionLevel.Monitor),
    GetOs(0x1B5F, ReceiveGroup.LiaNetMain, null, GetOsResponse.class , PermissionLevel.Monitor),
    /**
     * GetInfo is the only query in this block with a request class, so it is the only one get can
     * return.
     */
    GetInfo(0x1B60, ReceiveGroup.LiaNetMain, GetInfoRequest.class, GetInfoResponse.class, PermissionLevel.Monitor),
    ConfigureCallHome(0x1B61, ReceiveGroup.LiaNetMain, ConfigureCallHomeRequest.class, null , PermissionLevel.Config),
    UpdateConf(0x1B62, ReceiveGroup.LiaNetMain, UpdateConfRequest.class, null , PermissionLevel.Config),
    SetInstallationId(0x1B63, ReceiveGroup.LiaNetMain, SetInstallationIdRequest.class, null , PermissionLevel.Config),
    /**
     * PrepareDisk, like the other Config-level package commands, has no response class and answers
     * with plain Response.
     */
    PrepareDisk(0x1B64, ReceiveGroup.LiaNetMain, PrepareDiskRequest.class, null , PermissionLevel.Config),
    IsUpgradeFailed(0x1B65, ReceiveGroup.LiaNetMain, null, IsUpgradeFailedResponse.class, PermissionLevel.Monitor),
    GetLiaId(0x1B66, ReceiveGroup.LiaNetMain, null, GetLiaIdResponse.class, PermissionLevel.Monitor),
    /**
     * IsPythonInstalled is the last constant, at 0x1B67.
     */
    IsPythonInstalled(0x1B67, ReceiveGroup.LiaNetMain, null, IsPythonInstalledResponse.class, PermissionLevel.Monitor),
    	
    /**
     * The semicolon ends the constant list. New constants go above it with their own unused code,
     * and a request class already listed must not be reused, because get keys on the request class
     * alone.
     */
    ;

	/**
	 * Wire code from the declaration, for example 0x0FA1 (4001) for AddVol. It is assigned only in
	 * the constructor.
	 */
	private int code;
	/**
	 * Group that is expected to handle the command. It is set per constant, not computed from the
	 * code.
	 */
	private ReceiveGroup receiveGroup;
	/**
	 * Null for commands without a typed request. Those constants are also absent from the
	 * CommandUtils registry.
	 */
	private Class<? extends Request> requestType;
	/**
	 * Kept as declared, including null. The Response.class fallback is applied only when read
	 * through getResponseType.
	 */
	private Class<? extends Response> responseType;
	/**
	 * Permission level needed to run the command, from None through Monitor, Config, Administrator
	 * and Technician as used in the constants above.
	 */
	private PermissionLevel permissionLevel;
	
	/**
	 * Runs once per constant, in declaration order, during class initialization of this enum.
	 * Because get is a static method of this enum, calling it first forces that initialization, so
	 * every registration is done before a lookup through get.
	 */
	Command(int code, ReceiveGroup receiveGroup, Class<? extends Request> requestType, Class<? extends Response> responseType,
			PermissionLevel permissionLevel) {
		this.code = code;
		this.receiveGroup = receiveGroup;
		this.requestType = requestType;
		this.responseType = responseType;
		this.permissionLevel = permissionLevel;
		// The registry lives in CommandUtils rather than in a static field of this enum. An enum's
		// own static fields are initialized only after all its constants are built, so such a
		// field would still be null while these constructors run.
		map(requestType, this);
	}
	
	/**
	 * Skips constants whose request class is null, so commands such as RemVoter, Logout or
	 * QueryVersion leave no entry and get cannot return them.
	 */
	private static void map(Class<? extends Request> requestType, Command command) {
		if(requestType != null) {
			CommandUtils.put(requestType, command);
		}
	}
	
	/**
	 * Looks up the constant registered for the given request class and casts the registry's result
	 * to Command. For example, AddVolRequest.class yields AddVol and GetInfoRequest.class yields
	 * GetInfo. A class not listed as any constant's request type has no entry, so the result
	 * depends on what CommandUtils returns for a missing key.
	 */
	public static Command get(Class<? extends Request> type) {
		return (Command)CommandUtils.get(type);
	}
	
	/**
	 * Returns the number given in the declaration, for example 4001 (0x0FA1) for AddVol or 7001
	 * (0x1B59) for UploadPackage.
	 */
	public int getCode() {
		return code;
	}
	
	/**
	 * Returns the group exactly as declared. Routing does not follow the code range; for example,
	 * QueryCluster at 0x1075 goes to ClsCli.
	 */
	public ReceiveGroup getReceiveGroup() {
		return receiveGroup;
	}
	
	/**
	 * Returns the declared level unchanged; nothing shown here checks it against a caller.
	 */
	public PermissionLevel getPermissionLevel()	{
		return permissionLevel;
	}
	
	/**
	 * May return null for commands declared without a request class, such as Logout or
	 * QueryVersion. Unlike getResponseType, it substitutes no default.
	 */
	public Class<? extends Request> getRequestType() {
		return requestType;
	}
	
	/**
	 * Substitutes Response.class for a null slot, so RemVol yields Response.class while AddVol
	 * yields AddVolResponse.class. Callers therefore always get a non-null class to type the reply
	 * with.
	 */
	public Class<? extends Response> getResponseType() {
		return responseType == null ? Response.class : responseType;
	}
}
