/*
 * Starts install, uninstall and upgrade flows by building per-node check commands and one
 * orchestration command for each request. Each public method first records the current operation
 * in OperationService. It then submits one check or query command per distinct configured node to
 * the node command service and collects them into a set. That set, with the configuration and the
 * caller's flags, goes into a ValidateAndOrchestrateNewCommands command that is submitted to the
 * MDM command service. Connection factories are attached to each command before it is submitted,
 * and uninstall and upgrade also clear the MDM connection cache before queuing anything.
 */
package com.emc.s3g.scaleio.services.installation;

import com.emc.s3g.scaleio.domain.installation.InstallationErrorCode;
import com.emc.s3g.scaleio.domain.installation.InstallationPackageService;
import com.emc.s3g.scaleio.domain.installation.InstallationRuntimeException;
import com.emc.s3g.scaleio.domain.installation.MdmConnectionFactory;
import com.emc.s3g.scaleio.domain.installation.NodeConnectionFactory;
import com.emc.s3g.scaleio.domain.installation.NodeInfoService;
import com.emc.s3g.scaleio.domain.installation.Operation;
import com.emc.s3g.scaleio.domain.installation.OrchestratorService;
import com.emc.s3g.scaleio.domain.installation.SystemNode;
import com.emc.s3g.scaleio.domain.installation.UnknownSystemNode;
import com.emc.s3g.scaleio.domain.installation.commands.BaseCommand;
import com.emc.s3g.scaleio.domain.installation.commands.ExceptionHandler;
import com.emc.s3g.scaleio.domain.installation.commands.NodeQueryCommand;
import com.emc.s3g.scaleio.domain.installation.commands.ValidateAndOrchestrateNewCommandsForInstallCommand;
import com.emc.s3g.scaleio.domain.installation.commands.ValidateAndOrchestrateNewCommandsForUninstallCommand;
import com.emc.s3g.scaleio.domain.installation.commands.ValidateAndOrchestrateNewCommandsForUpgradeCommand;
import com.emc.s3g.scaleio.domain.installation.commands.ValidateIdenticalLiaPasswordCommand;
import com.emc.s3g.scaleio.domain.installation.commands.ValidateNodeCommand;
import com.emc.s3g.scaleio.domain.installation.configuration.Configuration;
import com.emc.s3g.scaleio.domain.installation.configuration.Device;
import com.emc.s3g.scaleio.domain.installation.configuration.Sds;
import com.emc.s3g.scaleio.services.GeneralService;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class BootstrapperService {
    @NotNull
    private final Logger logger = LoggerFactory.getLogger(this.getClass());
    @NotNull
    private final NodeInfoService nodeInfoService;
    @NotNull
    private final NodeConnectionFactory nodeConnectionFactory;
    @NotNull
    private final MdmConnectionFactory mdmConnectionFactory;
    @NotNull
    private final NodeCommandsService nodeCommandsService;
    @NotNull
    private final MdmCommandsService mdmCommandsService;
    @NotNull
    private final InstallationPackageService installationPackageService;
    @NotNull
    private final OrchestratorService orchestratorService;
    @NotNull
    private final OperationService operationService;
    /**
     * Injected into the field rather than through the constructor, so it is not set while the
     * constructor runs; only upgrade reads it.
     */
    @Autowired
    @NotNull
    private GeneralService generalService;


    @Autowired
    public BootstrapperService(@NotNull NodeInfoService nodeInfoService,
                               @NotNull NodeConnectionFactory nodeConnectionFactory,
                               @NotNull MdmConnectionFactory mdmConnectionFactory,
                               @NotNull NodeCommandsService nodeCommandsService,
                               @NotNull MdmCommandsService mdmCommandsService,
                               @NotNull InstallationPackageService installationPackageService,
                               @NotNull OrchestratorService orchestratorService,
                               @NotNull OperationService operationService) {
        this.nodeInfoService = nodeInfoService;
        this.nodeConnectionFactory = nodeConnectionFactory;
        this.mdmConnectionFactory = mdmConnectionFactory;
        this.nodeCommandsService = nodeCommandsService;
        this.mdmCommandsService = mdmCommandsService;
        this.installationPackageService = installationPackageService;
        this.orchestratorService = orchestratorService;
        this.operationService = operationService;
    }

    /**
     * noUpload, noInstall and noConfigure skip stages. extend flips the two mode booleans passed
     * to each node check and adds a LIA password check against the primary MDM.
     * noLinuxDevValidation turns a required-devices failure of a node check into a warning.
     */
    public void install(@NotNull Configuration configuration, boolean noUpload, boolean noInstall, boolean noConfigure,
                        boolean noLinuxDevValidation, @Nullable Integer sdsInstances, boolean extend) {
        operationService.setOperation(Operation.install);
        Set<BaseCommand> validationsCommands = new HashSet<>();
        // Node checks run when anything is to be uploaded or installed, or when all three stages
        // are skipped. Example: noUpload=true, noInstall=true, noConfigure=false makes both flags
        // false, so no node checks are queued.
        boolean shouldPerformNodeValidationsFlag = !noUpload || !noInstall;
        boolean onlyValidationMode = noUpload && noInstall && noConfigure;
        HashMap<SystemNode, List<String>> nodesRequiredDevicesMap = generateNodesRequiredDevicesMap(configuration.getSdsList());

        if (shouldPerformNodeValidationsFlag || onlyValidationMode) {
            for (SystemNode node : configuration.getAllDistinctNodes()) {
                // A node that hosts no SDS has no entry in the map, so it gets a null device list;
                // the lookup relies on the nodes from getAllDistinctNodes being equal to those
                // held by the Sds entries.
                List<String> requiredDeviceList = nodesRequiredDevicesMap.get(node);
                // extend decides which of the two mode booleans is set; exactly one of them is
                // true.
                ValidateNodeCommand validateNodeCommand = new ValidateNodeCommand(null, node, !extend, extend, installationPackageService, nodeInfoService, requiredDeviceList);
                if (noLinuxDevValidation) {
                    // The queue calls this handler only for an exception thrown by the command,
                    // after it has already recorded the command as failed. Only the
                    // INVALID_REQUIRED_DEVICES code is downgraded; any other error stays a
                    // failure.
                    validateNodeCommand.setExceptionHandler(new ExceptionHandler() {
                        @Override
                        public void handleException(BaseCommand command, Throwable exception) {
                            if (exception instanceof InstallationRuntimeException) {
                                InstallationRuntimeException runtimeException = (InstallationRuntimeException) exception;
                                if (runtimeException.getErrorCode() == InstallationErrorCode.INVALID_REQUIRED_DEVICES) {
                                    command.markAsWarning();
                                }
                            }

                        }
                    });
                }
                // Set after construction but before submission, so the factory is in place by the
                // time the queue runs the command.
                validateNodeCommand.setNodeConnectionFactory(nodeConnectionFactory);
                nodeCommandsService.submitCommand(validateNodeCommand);
                // Kept in the set so the orchestration command receives every node check queued
                // for this request.
                validationsCommands.add(validateNodeCommand);
            }
        } else {
            validationsCommands = null;
        }

        // When the validation block was skipped, validationsCommands is null here, so a set is
        // created to hold the password check.
        if (extend) {
            if (validationsCommands == null) {
                validationsCommands = new HashSet<>();
            }
            // The password check is queued on the node service and also added to the same set as
            // the node checks.
            addLiaPasswordValidation(configuration, validationsCommands);
        }

        // Receives the set, which is null when the checks were skipped and extend is false, and
        // gets the caller's flags unchanged.
        ValidateAndOrchestrateNewCommandsForInstallCommand command = new ValidateAndOrchestrateNewCommandsForInstallCommand(
                validationsCommands,
                orchestratorService,
                nodeInfoService, configuration, noUpload, noInstall, noConfigure, sdsInstances, extend);
        command.setMdmConnectionFactory(mdmConnectionFactory);
        // Submitted only after every check command for this request has been queued on the node
        // service.
        mdmCommandsService.submitCommand(command);
    }

    /**
     * Checks the LIA password against a new UnknownSystemNode instead of the configured node
     * object. The new node copies only the primary MDM node's name, IPs and LIA password, and gets
     * null for its third constructor argument.
     */
    private void addLiaPasswordValidation(Configuration configuration, Set<BaseCommand> validationsCommands) {
        SystemNode mdmNode = configuration.getPrimaryMdm().getNode();
        SystemNode mdmCloneNode = new UnknownSystemNode(mdmNode.getNodeName(), mdmNode.getNodeIPs(), null);
        mdmCloneNode.setLiaPassword(mdmNode.getLiaPassword());
        ValidateIdenticalLiaPasswordCommand validateIdenticalLiaPasswordCommand = new ValidateIdenticalLiaPasswordCommand(null,
                mdmCloneNode);
        validateIdenticalLiaPasswordCommand.setNodeConnectionFactory(nodeConnectionFactory);
        nodeCommandsService.submitCommand(validateIdenticalLiaPasswordCommand);
        validationsCommands.add(validateIdenticalLiaPasswordCommand);
    }

    /**
     * Each distinct node is queried rather than validated; noLia and allowReboot are only passed
     * through to the orchestration command.
     */
    public void uninstall(Configuration configuration, boolean noLia, boolean allowReboot) {
        operationService.setOperation(Operation.uninstall);
        // Done before any command is queued, so no cached MDM connection from an earlier operation
        // is left when this operation's commands run.
        mdmConnectionFactory.clearCache();
        Set<BaseCommand> queries = new HashSet<>();

        for (SystemNode node : configuration.getAllDistinctNodes()) {
            NodeQueryCommand nodeQueryCommand = new NodeQueryCommand(
                    null, node, nodeInfoService);
            nodeQueryCommand.setNodeConnectionFactory(nodeConnectionFactory);
            nodeCommandsService.submitCommand(nodeQueryCommand);
            queries.add(nodeQueryCommand);
        }

        ValidateAndOrchestrateNewCommandsForUninstallCommand command = new ValidateAndOrchestrateNewCommandsForUninstallCommand(
                queries,
                orchestratorService,
                nodeInfoService, configuration, noLia, allowReboot);
        command.setMdmConnectionFactory(mdmConnectionFactory);
        mdmCommandsService.submitCommand(command);
    }

    /**
     * Every node is validated with both mode booleans false and no required-device list.
     */
    public void upgrade(Configuration configuration, boolean noUpload, boolean noInstall, boolean noLia, boolean noWait,
                        boolean allowReboot, @Nullable Integer sdsInstances, boolean liaOnly) {
        operationService.setOperation(Operation.upgrade);
        mdmConnectionFactory.clearCache();
        Set<BaseCommand> validations = new HashSet<>();

        for (SystemNode node : configuration.getAllDistinctNodes()) {
            ValidateNodeCommand validateNodeCommand = new ValidateNodeCommand(
                    null, node, false, false, installationPackageService, nodeInfoService, null);
            validateNodeCommand.setNodeConnectionFactory(nodeConnectionFactory);
            // Unlike in install, this handler is always attached. Only CONNECT_FAILED is
            // downgraded to a warning, so an unreachable node does not count as a failure, and any
            // other exception leaves the command failed.
            validateNodeCommand.setExceptionHandler(new ExceptionHandler() {
                @Override
                public void handleException(BaseCommand command, Throwable exception) {
                    if (exception instanceof InstallationRuntimeException) {
                        InstallationRuntimeException runtimeException = (InstallationRuntimeException) exception;
                        if (runtimeException.getErrorCode() == InstallationErrorCode.CONNECT_FAILED) {
                            command.markAsWarning();
                        }
                    }
                }
            });
            nodeCommandsService.submitCommand(validateNodeCommand);
            validations.add(validateNodeCommand);
        }

        ValidateAndOrchestrateNewCommandsForUpgradeCommand command = new ValidateAndOrchestrateNewCommandsForUpgradeCommand(
                validations,
                orchestratorService,
                nodeInfoService, configuration, noUpload, noInstall, noLia, noWait, allowReboot,
                generalService.fetchRebuildStuckMsecThreshold(), sdsInstances, liaOnly);
        command.setMdmConnectionFactory(mdmConnectionFactory);
        mdmCommandsService.submitCommand(command);
    }

    /**
     * Maps each SDS's node to the lowercased paths of its devices. Example: an SDS on node A with
     * devices /dev/SDB and /dev/sdc gives A -> [/dev/sdb, /dev/sdc]. When two Sds entries share a
     * node, the later list replaces the earlier one, because HashMap.put overwrites.
     */
    private static HashMap<SystemNode, List<String>> generateNodesRequiredDevicesMap(Collection<Sds> sdsList) {
        HashMap<SystemNode, List<String>> nodesRequiredDevicesMap = new HashMap<>();
        for (Sds sds : sdsList) {
            List<String> requiredDevicesList = new LinkedList<>();
            // Collect the lowercased paths of the devices configured for this SDS node
            for (Device device : sds.getDevices()) {
                requiredDevicesList.add(device.getDevicePath().toLowerCase());
            }
            nodesRequiredDevicesMap.put(sds.getNode(), requiredDevicesList);
        }
        return nodesRequiredDevicesMap;
    }


}
