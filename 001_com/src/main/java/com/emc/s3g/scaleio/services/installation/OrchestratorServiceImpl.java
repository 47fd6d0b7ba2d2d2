/*
 * Plans install, extend, uninstall, upgrade and maintenance runs for a storage cluster by turning
 * a Configuration into command objects linked through dependency sets. Each public operation first
 * validates the configuration and then builds its commands. Node-side commands go to
 * NodeCommandsService and MDM-side commands to MdmCommandsService, and the order between commands
 * is expressed by the dependency set each one receives. An upgrade runs in a fixed order of
 * stages, each taking the previous stage's last command as its dependency: optional initial waits,
 * LIA on every node, the MDM cluster with ownership switches, SDS one node at a time, then SDC.
 * Validators and planners read each component's NodeInfo and fail with MISSING_NODE_INFO where it
 * is needed but absent.
 */
package com.emc.s3g.scaleio.services.installation;

import com.emc.ecs.api.model.gen.UserRole;
import com.emc.s3g.scaleio.domain.installation.ECSComponent;
import com.emc.s3g.scaleio.domain.installation.ECSComponentType;
import com.emc.s3g.scaleio.domain.installation.InstallationErrorCode;
import com.emc.s3g.scaleio.domain.installation.InstallationPackageService;
import com.emc.s3g.scaleio.domain.installation.InstallationRuntimeException;
import com.emc.s3g.scaleio.domain.installation.InstallationState;
import com.emc.s3g.scaleio.domain.installation.LinuxFlavour;
import com.emc.s3g.scaleio.domain.installation.MdmConnectionFactory;
import com.emc.s3g.scaleio.domain.installation.NodeConnectionFactory;
import com.emc.s3g.scaleio.domain.installation.NodeInfo;
import com.emc.s3g.scaleio.domain.installation.NodeInfoService;
import com.emc.s3g.scaleio.domain.installation.OSType;
import com.emc.s3g.scaleio.domain.installation.Operation;
import com.emc.s3g.scaleio.domain.installation.OrchestratorService;
import com.emc.s3g.scaleio.domain.installation.SystemNode;
import com.emc.s3g.scaleio.domain.installation.Version;
import com.emc.s3g.scaleio.domain.installation.commands.AddFaultSetCommand;
import com.emc.s3g.scaleio.domain.installation.commands.AddPrimaryMdmCommand;
import com.emc.s3g.scaleio.domain.installation.commands.AddProtectionDomainCommand;
import com.emc.s3g.scaleio.domain.installation.commands.AddSdsCommand;
import com.emc.s3g.scaleio.domain.installation.commands.AddSecondaryMdmCommand;
import com.emc.s3g.scaleio.domain.installation.commands.AddStoragePoolCommand;
import com.emc.s3g.scaleio.domain.installation.commands.AddTbCommand;
import com.emc.s3g.scaleio.domain.installation.commands.AddUserCommand;
import com.emc.s3g.scaleio.domain.installation.commands.ApplyZeroPaddingForStoragePool;
import com.emc.s3g.scaleio.domain.installation.commands.BaseCommand;
import com.emc.s3g.scaleio.domain.installation.commands.ChangeConfigurationCommand;
import com.emc.s3g.scaleio.domain.installation.commands.ConfigurationQueryCommand;
import com.emc.s3g.scaleio.domain.installation.commands.ConfigureCallHomeCommand;
import com.emc.s3g.scaleio.domain.installation.commands.GetInfoCommand;
import com.emc.s3g.scaleio.domain.installation.commands.InstallCommand;
import com.emc.s3g.scaleio.domain.installation.commands.NodeCommand;
import com.emc.s3g.scaleio.domain.installation.commands.NodeQueryCommand;
import com.emc.s3g.scaleio.domain.installation.commands.PrepareDiskCommand;
import com.emc.s3g.scaleio.domain.installation.commands.SetInstallationIdCommand;
import com.emc.s3g.scaleio.domain.installation.commands.SetSpareCapacitiesCommand;
import com.emc.s3g.scaleio.domain.installation.commands.StartRemoteSyslogCommand;
import com.emc.s3g.scaleio.domain.installation.commands.SwitchMdmOwnershipCommand;
import com.emc.s3g.scaleio.domain.installation.commands.SwitchToClusterModeCommand;
import com.emc.s3g.scaleio.domain.installation.commands.UninstallCommand;
import com.emc.s3g.scaleio.domain.installation.commands.UninstallValidationCommand;
import com.emc.s3g.scaleio.domain.installation.commands.UpgradeLiaCommand;
import com.emc.s3g.scaleio.domain.installation.commands.UploadCommand;
import com.emc.s3g.scaleio.domain.installation.commands.WaitForNormalClusterModeCommand;
import com.emc.s3g.scaleio.domain.installation.commands.WaitForRebootCommand;
import com.emc.s3g.scaleio.domain.installation.commands.WaitUntilRebuildCompletion;
import com.emc.s3g.scaleio.domain.installation.configuration.CallHomeConfiguration;
import com.emc.s3g.scaleio.domain.installation.configuration.Configuration;
import com.emc.s3g.scaleio.domain.installation.configuration.Device;
import com.emc.s3g.scaleio.domain.installation.configuration.Mdm;
import com.emc.s3g.scaleio.domain.installation.configuration.RemoteSyslogConfiguration;
import com.emc.s3g.scaleio.domain.installation.configuration.SIOComponent;
import com.emc.s3g.scaleio.domain.installation.configuration.Sdc;
import com.emc.s3g.scaleio.domain.installation.configuration.Sds;
import com.emc.s3g.scaleio.domain.installation.configuration.Tb;
import com.emc.s3g.scaleio.services.GeneralService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

/**
 * Service layer implementation
 */
@Service
@Lazy
public class OrchestratorServiceImpl implements OrchestratorService {
    @NotNull
    private final Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * Cleared and refilled by queryNodes, which hands it to every NodeQueryCommand and asks it for
     * one asynchronous update per queried node.
     */
    @NotNull
    private final NodeInfoService nodeInfoService;
    @NotNull
    private final OperationService operationService;
    @NotNull
    private final NodeConnectionFactory nodeConnectionFactory;
    @NotNull
    private final MdmConnectionFactory mdmConnectionFactory;
    /**
     * Receives every node-side command built here, such as uploads, installs, uninstalls, queries,
     * reboot waits and prepare-disk steps, and also receives AddSds commands through addSds;
     * removePending and archiveAllCommands are called on it too.
     */
    @NotNull
    private final NodeCommandsService nodeCommandsService;
    /**
     * Receives the commands that address the MDM, such as adding MDMs, TB, domains and pools,
     * rebuild and cluster-mode waits and ownership switches; each is given mdmConnectionFactory
     * before submission.
     */
    @NotNull
    private final MdmCommandsService mdmCommandsService;
    /**
     * Resolves the latest package per component type, OS and Linux flavour; the extend, upgrade
     * and MDM/TB pairing checks all compare installed versions against what it returns.
     */
    @NotNull
    private final InstallationPackageService installationPackageService;
    @NotNull
    private final ConfigurationQueryService configurationQueryService;

    /**
     * Field-injected rather than passed to the constructor; its only use here is the global
     * zero-padding flag read while storage pools are configured.
     */
    @Autowired
    private
    @NotNull
    GeneralService generalService;

    @Autowired
    public OrchestratorServiceImpl(@NotNull final NodeInfoService nodeInfoService, @NotNull final OperationService operationService,
                                   @NotNull final NodeConnectionFactory nodeConnectionFactory, @NotNull final MdmConnectionFactory mdmConnectionFactory,
                                   @NotNull final NodeCommandsService nodeCommandsService, @NotNull final MdmCommandsService mdmCommandsService,
                                   @NotNull final InstallationPackageService installationPackageService, @NotNull final ConfigurationQueryService configurationQueryService) {
        this.nodeInfoService = nodeInfoService;
        this.operationService = operationService;
        this.nodeConnectionFactory = nodeConnectionFactory;
        this.mdmConnectionFactory = mdmConnectionFactory;
        this.nodeCommandsService = nodeCommandsService;
        this.mdmCommandsService = mdmCommandsService;
        this.installationPackageService = installationPackageService;
        this.configurationQueryService = configurationQueryService;
    }

    // region - API implementation

    @Override
    public void install(@NotNull final Configuration configuration, final boolean noUpload, final boolean noInstall, final boolean noConfigure, @Nullable final Integer sdsInstances, final boolean extend) {
        // Validation runs whenever upload or install is requested, and also when all three phases
        // are skipped, which turns the call into a pure validation. The one combination that skips
        // validation is noUpload plus noInstall with configuring still enabled; configure then
        // relies on the MDM IP set already present in the configuration, because
        // validateCommonInstall is what resolves and stores that set.
        final boolean shouldPerformNodeValidationsFlag = !noUpload || !noInstall;
        final boolean onlyValidationMode = noUpload && noInstall && noConfigure;

        // Extend requires the existing cluster to be uniform in version, while a new install
        // requires every node in the configuration to be empty.
        if (shouldPerformNodeValidationsFlag || onlyValidationMode) {
            if (extend) {
                validateExtend(configuration, sdsInstances);
            } else {
                validateInstall(configuration, sdsInstances);
            }
        }

        // The LIA password also acts as the switch for LIA work: when it is null, uploadAndInstall
        // plans no LIA packages and configure submits no SetInstallationIdCommand.
        final String liaPassword = configuration.getLiaPassword();

        // Uploads and installs are submitted before any configure command is built, and the
        // configure commands carry no dependency on them in their dependency sets.
        uploadAndInstall(configuration, noUpload, noInstall, liaPassword, sdsInstances);

        if (!noConfigure) {
            configure(configuration, sdsInstances, liaPassword, extend);
        }
    }

    @Override
    public void uninstall(final Configuration configuration, final boolean noLia, final boolean allowReboot) {
        // Builds an uninstall graph that works from the clients inward: SCSI target and splitter
        // before SDC on each client, every SDC step before the TB, the TB before the secondary
        // MDM, the secondary before the primary MDM, the primary before every SDS, and LIA last on
        // each node. A component whose NodeInfo does not report it installed is skipped, and the
        // chain bridges the gap by passing the skipped step's own dependencies on to the next
        // stage.
        validateUninstall(configuration);

        final String installationId = configuration.getInstallationId();
        final Mdm primaryMdm = configuration.getPrimaryMdm();
        final Mdm secondaryMdm = configuration.getSecondaryMdm();
        final Tb tb = configuration.getTb();

        // liaUninstallDependencies gathers every submitted non-LIA uninstall through
        // registerNonLiaUninstallCommand; tbDependencies gathers the final step per SDC, which is
        // either the SDC uninstall or, on a rebooting Windows or mock client, the reboot wait.
        final Set<BaseCommand> liaUninstallDependencies = new HashSet<>();
        final Set<BaseCommand> tbDependencies = new HashSet<>();

        for (final Sdc sdc : configuration.getSdcList()) {
            final NodeInfo sdcNodeInfo = sdc.getNodeInfo();

            if (sdcNodeInfo == null) {
                logger.error("No NodeInfo for node {}", sdc.getNode());
                throw new InstallationRuntimeException(InstallationErrorCode.MISSING_NODE_INFO, StringUtils.join(sdc.getNode().getNodeIPs(), ","));
            }

            // SCSI target and splitter uninstalls carry no dependencies, so removals on different
            // clients are not ordered against each other.
            UninstallCommand scsiUninstallCommand = null;
            if (sdcNodeInfo.isInstalled(ECSComponentType.scsi_target)) {
                scsiUninstallCommand = new UninstallCommand(null, sdc.getNode(), ECSComponentType.scsi_target, installationId, allowReboot);
                registerNonLiaUninstallCommand(scsiUninstallCommand, liaUninstallDependencies);
            }

            UninstallCommand splitterUninstallCommand = null;
            if (sdcNodeInfo.isInstalled(ECSComponentType.splitter)) {
                splitterUninstallCommand = new UninstallCommand(null, sdc.getNode(), ECSComponentType.splitter, installationId, allowReboot);
                registerNonLiaUninstallCommand(splitterUninstallCommand, liaUninstallDependencies);
            }

            if (sdcNodeInfo.isInstalled(ECSComponentType.sdc)) {
                Set<BaseCommand> dependencies;
                // The SDC uninstall depends on whichever of SCSI target and splitter is being
                // removed on the same node; with neither of them it receives a null dependency
                // set.
                if (scsiUninstallCommand != null || splitterUninstallCommand != null) {
                    dependencies = new HashSet<>();

                    if (scsiUninstallCommand != null) {
                        dependencies.add(scsiUninstallCommand);
                    }

                    if (splitterUninstallCommand != null) {
                        dependencies.add(splitterUninstallCommand);
                    }
                } else {
                    dependencies = null;
                }

                final UninstallCommand uninstallCommand = new UninstallCommand(dependencies, sdc.getNode(), ECSComponentType.sdc, installationId, allowReboot);
                registerNonLiaUninstallCommand(uninstallCommand, liaUninstallDependencies);

                // Only with reboot allowed on Windows or mock clients does a WaitForRebootCommand
                // follow the SDC uninstall, and it takes the uninstall's place in tbDependencies
                // so the TB is removed after the node is back. The reboot wait is not added to
                // liaUninstallDependencies.
                if (allowReboot && (sdcNodeInfo.getOsType() == OSType.windows || sdcNodeInfo.getOsType() == OSType.mock)) {
                    final WaitForRebootCommand waitForRebootCommand = new WaitForRebootCommand(new HashSet<>(Arrays.asList(uninstallCommand)), sdc.getNode());
                    waitForRebootCommand.setNodeConnectionFactory(nodeConnectionFactory);
                    nodeCommandsService.submitCommand(waitForRebootCommand);
                    tbDependencies.add(waitForRebootCommand);
                } else {
                    tbDependencies.add(uninstallCommand);
                }
            }
        }

        // Remains null when there is no TB or the secondary MDM node has no MDM installed; the
        // primary MDM then takes tbDependencies directly.
        UninstallCommand secondaryMdmUninstallCommand = null;

        if (tb != null) {
            final NodeInfo tbNodeInfo = tb.getNodeInfo();
            if (tbNodeInfo == null) {
                logger.error("No NodeInfo for node {}", tb.getNode());
                throw new InstallationRuntimeException(InstallationErrorCode.MISSING_NODE_INFO, StringUtils.join(tb.getNode().getNodeIPs(), ","));
            }

            UninstallCommand tbUninstallCommand = null;
            if (tbNodeInfo.isInstalled(ECSComponentType.tb)) {
                // The TB uninstall depends on every SDC step; when no SDC was uninstalled,
                // tbDependencies is empty and the TB has no prerequisite.
                tbUninstallCommand = new UninstallCommand(tbDependencies, tb.getNode(), ECSComponentType.tb, installationId, allowReboot);
                registerNonLiaUninstallCommand(tbUninstallCommand, liaUninstallDependencies);
            }

            // validateUninstall already rejects a TB without a secondary MDM, so this repeats that
            // rule inside the graph builder.
            if (secondaryMdm == null) {
                logger.error("Got a TB with no Secondary MDM for uninstall {}", configuration);
                throw new InstallationRuntimeException(InstallationErrorCode.TB_NO_SECONDARY);
            }

            final NodeInfo secondaryMdmNodeInfo = secondaryMdm.getNodeInfo();
            if (secondaryMdmNodeInfo == null) {
                logger.error("No NodeInfo for node {}", secondaryMdm.getNode());
                throw new InstallationRuntimeException(InstallationErrorCode.MISSING_NODE_INFO, StringUtils.join(secondaryMdm.getNode().getNodeIPs(), ","));
            }

            // CallHome removal on the secondary MDM node has no dependencies, so it is not ordered
            // against the MDM uninstall on the same node.
            if (secondaryMdmNodeInfo.isInstalled(ECSComponentType.callhome)) {
                final UninstallCommand secondaryCallHomeUninstallCommand = new UninstallCommand(null, secondaryMdm.getNode(), ECSComponentType.callhome, installationId, allowReboot);
                registerNonLiaUninstallCommand(secondaryCallHomeUninstallCommand, liaUninstallDependencies);
            }

            if (secondaryMdmNodeInfo.isInstalled(ECSComponentType.mdm)) {
                // When the TB was not installed, the secondary MDM takes the TB's would-be
                // dependencies, all SDC steps, so the client side still goes first.
                secondaryMdmUninstallCommand = new UninstallCommand(
                        tbUninstallCommand == null ? tbDependencies : new HashSet<BaseCommand>(Arrays.asList(tbUninstallCommand)),
                        secondaryMdm.getNode(),
                        ECSComponentType.mdm,
                        installationId,
                        allowReboot
                );

                registerNonLiaUninstallCommand(secondaryMdmUninstallCommand, liaUninstallDependencies);
            }
        }

        // Example: with TB and secondary both installed the chain is SDC steps, TB, secondary MDM,
        // primary MDM; in a single-MDM cluster the primary depends on the SDC steps directly.
        final Set<BaseCommand> primaryMdmDependencies;
        if (secondaryMdmUninstallCommand != null) {
            primaryMdmDependencies = new HashSet<>();
            primaryMdmDependencies.add(secondaryMdmUninstallCommand);
        } else {
            primaryMdmDependencies = tbDependencies;
        }

        // validateUninstall has already required a primary MDM, so this check repeats that rule at
        // the point where the primary is used.
        if (primaryMdm == null) {
            logger.error("Got no Primary MDM for uninstall {}", configuration);
            throw new InstallationRuntimeException(InstallationErrorCode.NO_PRIMARY_MDM_FOR_UNINSTALL);
        }

        final NodeInfo primaryMdmNodeInfo = primaryMdm.getNodeInfo();
        if (primaryMdmNodeInfo == null) {
            logger.error("No NodeInfo for node {}", primaryMdm.getNode());
            throw new InstallationRuntimeException(InstallationErrorCode.MISSING_NODE_INFO, StringUtils.join(primaryMdm.getNode().getNodeIPs(), ","));
        }

        // As on the secondary, CallHome removal on the primary node has no dependencies and is not
        // ordered against the MDM uninstall.
        if (primaryMdmNodeInfo.isInstalled(ECSComponentType.callhome)) {
            final UninstallCommand primaryCallHomeUninstallCommand = new UninstallCommand(null, primaryMdm.getNode(), ECSComponentType.callhome, installationId, allowReboot);
            registerNonLiaUninstallCommand(primaryCallHomeUninstallCommand, liaUninstallDependencies);
        }

        UninstallCommand primaryMdmUninstallCommand = null;
        if (primaryMdmNodeInfo.isInstalled(ECSComponentType.mdm)) {
            primaryMdmUninstallCommand = new UninstallCommand(primaryMdmDependencies, primaryMdm.getNode(), ECSComponentType.mdm, installationId, allowReboot);
            registerNonLiaUninstallCommand(primaryMdmUninstallCommand, liaUninstallDependencies);
        }

        // getDistinctSdsList keeps the first SDS entry per node, so a node listing several SDS
        // instances receives a single SDS uninstall. Each SDS uninstall depends on the primary MDM
        // uninstall, or on the primary's own dependencies when the primary node had no MDM
        // installed.
        final List<Sds> distinctSdsList = getDistinctSdsList(configuration);

        for (final Sds sds : distinctSdsList) {
            final NodeInfo sdsNodeInfo = sds.getNodeInfo();
            if (sdsNodeInfo == null) {
                logger.error("No NodeInfo for node {}", sds.getNode());
                throw new InstallationRuntimeException(InstallationErrorCode.MISSING_NODE_INFO, StringUtils.join(sds.getNode().getNodeIPs(), ","));
            }

            if (sdsNodeInfo.isInstalled(ECSComponentType.sds)) {
                final UninstallCommand uninstallCommand = new UninstallCommand(
                        primaryMdmUninstallCommand == null ? primaryMdmDependencies : new HashSet<BaseCommand>(Arrays.asList(primaryMdmUninstallCommand)),
                        sds.getNode(),
                        ECSComponentType.sds,
                        installationId,
                        allowReboot);

                registerNonLiaUninstallCommand(uninstallCommand, liaUninstallDependencies);
            }
        }

        // Each LIA uninstall is gated by an UninstallValidationCommand on the same node. A node
        // enters distinctNodes only when LIA was installed on it, so a node without LIA is
        // rechecked for each of its components but never receives a command.
        if (!noLia) {
            final Set<SystemNode> distinctNodes = new HashSet<>();

            for (final SIOComponent component : configuration.getAllComponents()) {
                if (distinctNodes.contains(component.getNode())) {
                    continue;
                }

                //
                // LIA is uninstalled last, after all other uninstall commands.
                //
                final NodeInfo liaNodeInfo = component.getNodeInfo();
                if (liaNodeInfo == null) {
                    logger.error("No NodeInfo for node {}", component.getNode());
                    throw new InstallationRuntimeException(InstallationErrorCode.MISSING_NODE_INFO, StringUtils.join(component.getNode().getNodeIPs(), ","));
                }

                if (liaNodeInfo.isInstalled(ECSComponentType.lia)) {
                    // The dependency set is the shared liaUninstallDependencies, holding every
                    // non-LIA uninstall on every node, not only this node's, so each validation
                    // waits for the whole teardown.
                    final UninstallValidationCommand uninstallValidationCommand = new UninstallValidationCommand(liaUninstallDependencies, component.getNode());
                    uninstallValidationCommand.setNodeConnectionFactory(nodeConnectionFactory);
                    nodeCommandsService.submitCommand(uninstallValidationCommand);

                    final UninstallCommand uninstallCommand = new UninstallCommand(
                            new HashSet<BaseCommand>(Arrays.asList(uninstallValidationCommand)),
                            component.getNode(),
                            ECSComponentType.lia,
                            installationId,
                            allowReboot);

                    uninstallCommand.setNodeConnectionFactory(nodeConnectionFactory);
                    nodeCommandsService.submitCommand(uninstallCommand);

                    distinctNodes.add(component.getNode());
                }
            }
        }
    }

    /**
     * Get a list of SDS objects, where each object pertains to a unique SystemNode.
     * A node may host several SDS instances and then has an entry per instance; only one SDS instance is kept
     * for each SystemNode.
     *
     * @param configuration the given configuration object
     * @return a list of SDS object instances
     */
    private List<Sds> getDistinctSdsList(final Configuration configuration) {
        // The first entry per node wins and list order is kept: entries A on node1, B on node1 and
        // C on node2 give [A, C]. SystemNode equality decides what counts as the same node.
        final Set<SystemNode> sdsNodes = new HashSet<>();
        final List<Sds> distinctSdsList = new ArrayList<>();
        for (final Sds sds : configuration.getSdsList()) {
            if (sdsNodes.contains(sds.getNode())) {
                logger.debug("sds command for node [{}] already added", StringUtils.join(sds.getNode().getNodeIPs(), ","));
                continue;
            }
            sdsNodes.add(sds.getNode());
            distinctSdsList.add(sds);
        }
        return distinctSdsList;
    }

    @Override
    public void upgrade(final Configuration configuration, final boolean noUpload, final boolean noInstall, final boolean noLia, final boolean noWait, final boolean allowReboot, @NotNull final Long rebuildStuckThreshMsec, @Nullable final Integer sdsInstances, final boolean liaOnly) {
        // The LIA version check runs unless LIA is skipped, and the full component check runs
        // unless in LIA-only mode; both throw before any command exists.
        if (!noLia) {
            validateLiaForUpgrade(configuration);
        }

        if (!liaOnly) {
            validateUpgrade(configuration);
        }

        final String installationId = configuration.getInstallationId();
        final Set<String> mdmIPs = configuration.getMdmIPs();
        final String mdmPassword = configuration.getMdmPassword();

        final List<UploadCommand> uploadCommands = new LinkedList<>();
        final List<NodeCommand> upgradeCommands = new LinkedList<>();

        // Null means no initial wait was planned; upgradeMdmCluster treats that null as noWait, so
        // skipping install or passing noWait also removes every wait around MDM/TB upgrades and
        // ownership switches.
        BaseCommand secondaryMdmUpgradeDependency = null;

        // The initial waits are submitted to the MDM service at once, while uploads and upgrades
        // are only gathered into the two lists and submitted at the end of this method.
        if (!noInstall && !noWait) {
            secondaryMdmUpgradeDependency = orchestrateInitialWaitForUpgrade(configuration, rebuildStuckThreshMsec);
        }

        // In LIA-only mode the helper submits the gathered uploads and LIA upgrades itself, so
        // returning here leaves nothing else to do.
        upgradeLiaOnAllNodes(configuration, noUpload, noInstall, noLia, liaOnly, uploadCommands, upgradeCommands, secondaryMdmUpgradeDependency);
        if (liaOnly) {
            return;
        }

        // Each stage receives the previous stage's last command, giving the order MDM cluster, SDS
        // nodes one at a time, then SDC nodes; the command returned by the SDC stage is not used
        // further.
        BaseCommand lastCommand = upgradeMdmCluster(configuration, noUpload, noInstall, uploadCommands, upgradeCommands, allowReboot, sdsInstances, secondaryMdmUpgradeDependency);

        lastCommand = upgradeSdsOnAllNodes(configuration, noUpload, noInstall, allowReboot, noWait, uploadCommands, upgradeCommands, rebuildStuckThreshMsec, lastCommand);

        lastCommand = upgradeSdcOnAllNodes(configuration, noUpload, noInstall, allowReboot, noWait, uploadCommands, upgradeCommands, rebuildStuckThreshMsec, lastCommand);

        // Uploads are submitted before the gathered upgrades; submitUploadCommands fails with
        // NOTHING_TO_UPGRADE when no component needed a newer package.
        if (!noUpload) {
            submitUploadCommands(uploadCommands);
        }

        if (!noInstall) {
            for (final NodeCommand nodeCommand : upgradeCommands) {
                nodeCommandsService.submitCommand(nodeCommand);
            }
        }
    }

    /**
     * Submit upload commands
     *
     * @param uploadCommands the given upload commands
     */
    private void submitUploadCommands(final List<UploadCommand> uploadCommands) {
        // An empty list means that no component passed to the upgrade helpers needed a newer
        // package; in LIA-only mode that means only LIA was considered.
        if (uploadCommands.isEmpty()) {
            logger.error("Nothing to upgrade. All components has the latest uploaded version.");
            throw new InstallationRuntimeException(false, InstallationErrorCode.NOTHING_TO_UPGRADE);
        }

        for (final UploadCommand uploadCommand : uploadCommands) {
            nodeCommandsService.submitCommand(uploadCommand);
        }
    }

    @Override
    public void queryConfiguration(@NotNull final Set<String> mdmIps, @NotNull final String mdmPassword, final boolean blocking) {
        // The operation marker is set before the command is submitted; configurationQueryService
        // is given the submitted command and returns a Future for the resulting configuration
        // update.
        operationService.setOperation(Operation.getConfiguration);

        final ConfigurationQueryCommand command = new ConfigurationQueryCommand(null, mdmIps, mdmPassword);
        command.setMdmConnectionFactory(mdmConnectionFactory);
        mdmCommandsService.submitCommand(command);

        final Future<Void> future = configurationQueryService.asyncUpdateConfiguration(command);

        // Only a blocking call waits and archives the MDM commands; the finally block archives
        // them whether the wait succeeded, failed or was interrupted. A non-blocking call returns
        // at once without archiving.
        if (blocking) {
            try {
                future.get();
            } catch (final InterruptedException e) {
                logger.error("Interrupted while waiting for configuration query", e);
                throw new InstallationRuntimeException(InstallationErrorCode.INTERRUPTED);
            } catch (final ExecutionException e) {
                logger.error("Configuration query failed", e);
                // The thrown exception carries the command's own message together with the
                // ExecutionException as cause.
                throw new InstallationRuntimeException(command.getMessage(), e);
            } finally {
                mdmCommandsService.archiveAllCommands();
            }
        }
    }

    @Override
    public void configureCallHome(@NotNull final Configuration configuration, final boolean newOperation) {
        // newOperation is false when configure calls this as its final step, so the operation
        // marker of the surrounding run stays in place.
        if (newOperation) {
            operationService.setOperation(Operation.configureCallHome);
        }

        final CallHomeConfiguration callHomeConfiguration = configuration.getCallHomeConfiguration();

        if (callHomeConfiguration == null) {
            logger.error("No Call Home configuration found: {}", configuration);
            throw new InstallationRuntimeException(InstallationErrorCode.NO_CALL_HOME_CONFIGURATION);
        }

        // MDM IPs fall back to the primary MDM's management IPs, else its MDM IPs; the secondary
        // is consulted only when there is no primary. Unlike validateCommonInstall, the resolved
        // set is not stored back into the configuration.
        Set<String> mdmIPs = configuration.getMdmIPs();
        if (mdmIPs == null) {
            final Mdm primaryMdm = configuration.getPrimaryMdm();
            final Mdm secondaryMdm = configuration.getSecondaryMdm();

            mdmIPs = new HashSet<>();
            if (primaryMdm != null) {
                mdmIPs.addAll(primaryMdm.getManagementIPs() == null ? primaryMdm.getMdmIPs() : primaryMdm.getManagementIPs());
            } else if (secondaryMdm != null) {
                mdmIPs.addAll(secondaryMdm.getManagementIPs() == null ? secondaryMdm.getMdmIPs() : secondaryMdm.getManagementIPs());
            }
        }

        final String mdmPassword = configuration.getMdmPassword();

        // An empty IP set or a missing MDM password stops the run before any command is submitted.
        if (mdmIPs.isEmpty() || mdmPassword == null) {
            logger.error("Got configuration with no MDM IP or password: {}", configuration);
            throw new InstallationRuntimeException(InstallationErrorCode.NO_MDM_IP_OR_PASSWORD);
        }

        // The CallHome MDM credentials are registered as a user with the monitor role; the
        // ConfigureCallHomeCommands below receive null dependency sets, so they are not tied to
        // this user creation through dependencies.
        final AddUserCommand addUserCommand = new AddUserCommand(
                null,
                mdmIPs,
                mdmPassword,
                callHomeConfiguration.getMdmUsername(),
                callHomeConfiguration.getMdmPassword(),
                UserRole.USER_ROLE_MONITOR
        );

        addUserCommand.setMdmConnectionFactory(mdmConnectionFactory);
        mdmCommandsService.submitCommand(addUserCommand);

        // CallHome is configured independently on each MDM node present, primary and secondary,
        // each with the same CallHome settings.
        final Mdm primaryMdm = configuration.getPrimaryMdm();
        if (primaryMdm != null) {
            final ConfigureCallHomeCommand command = new ConfigureCallHomeCommand(
                    null,
                    primaryMdm.getNode(),
                    callHomeConfiguration);

            command.setNodeConnectionFactory(nodeConnectionFactory);
            nodeCommandsService.submitCommand(command);
        }

        final Mdm secondaryMdm = configuration.getSecondaryMdm();
        if (secondaryMdm != null) {
            final ConfigureCallHomeCommand command = new ConfigureCallHomeCommand(
                    null,
                    secondaryMdm.getNode(),
                    callHomeConfiguration);

            command.setNodeConnectionFactory(nodeConnectionFactory);
            nodeCommandsService.submitCommand(command);
        }
    }

    @Override
    public void changeConfiguration(@NotNull final Configuration configuration, @NotNull final Map<String, String> addModifyMap, @NotNull final List<String> removeList, @NotNull final Long rebuildStuckThreshMsec) {
        // The operation marker is set before validation, so a failure on missing MDM IPs or
        // password happens after it was changed.
        operationService.setOperation(Operation.changeConfiguration);

        // Same IP fallback as configureCallHome: primary management IPs, else primary MDM IPs, and
        // the secondary only when there is no primary.
        Set<String> mdmIPs = configuration.getMdmIPs();
        if (mdmIPs == null) {
            final Mdm primaryMdm = configuration.getPrimaryMdm();
            final Mdm secondaryMdm = configuration.getSecondaryMdm();

            mdmIPs = new HashSet<>();
            if (primaryMdm != null) {
                mdmIPs.addAll(primaryMdm.getManagementIPs() == null ? primaryMdm.getMdmIPs() : primaryMdm.getManagementIPs());
            } else if (secondaryMdm != null) {
                mdmIPs.addAll(secondaryMdm.getManagementIPs() == null ? secondaryMdm.getMdmIPs() : secondaryMdm.getManagementIPs());
            }
        }

        final String mdmPassword = configuration.getMdmPassword();

        if (mdmIPs.isEmpty() || mdmPassword == null) {
            logger.error("Got configuration with no MDM IP or password: {}", configuration);
            throw new InstallationRuntimeException(InstallationErrorCode.NO_MDM_IP_OR_PASSWORD);
        }

        // The SDS entries form one serial chain: for three entries the order is wait1, change1,
        // wait2, change2, wait3, change3, where each WaitUntilRebuildCompletion depends on the
        // previous change and each change depends on its own wait. The first wait has no
        // dependency. Entries come from getSdsList as given, without per-node de-duplication.
        BaseCommand lastCommand = null;
        for (final Sds sds : configuration.getSdsList()) {
            final WaitUntilRebuildCompletion noDegradedCommand = new WaitUntilRebuildCompletion(
                    lastCommand == null ? null : new HashSet<BaseCommand>(Arrays.asList(lastCommand)),
                    mdmIPs,
                    mdmPassword,
                    rebuildStuckThreshMsec
            );

            noDegradedCommand.setMdmConnectionFactory(mdmConnectionFactory);
            mdmCommandsService.submitCommand(noDegradedCommand);

            final ChangeConfigurationCommand changeConfigurationCommand = new ChangeConfigurationCommand(new HashSet<BaseCommand>(Arrays.asList(noDegradedCommand)), sds.getNode(), addModifyMap, removeList);
            changeConfigurationCommand.setNodeConnectionFactory(nodeConnectionFactory);
            nodeCommandsService.submitCommand(changeConfigurationCommand);

            lastCommand = changeConfigurationCommand;
        }
    }

    @Override
    public void queryNodes(@NotNull final Configuration configuration, final boolean blocking) {
        // Clearing nodeInfoService first keeps NodeInfo from an earlier query out of this one;
        // each distinct node then gets one NodeQueryCommand and one asynchronous update Future.
        operationService.setOperation(Operation.queryNodes);

        final List<Future> futureList = new LinkedList<>();

        nodeInfoService.clear();

        final Collection<SystemNode> allNodes = configuration.getAllDistinctNodes();

        for (final SystemNode node : allNodes) {
            final NodeQueryCommand nodeQueryCommand = new NodeQueryCommand(null, node, nodeInfoService);
            nodeQueryCommand.setNodeConnectionFactory(nodeConnectionFactory);
            nodeCommandsService.submitCommand(nodeQueryCommand);

            futureList.add(nodeInfoService.asyncUpdateNode(nodeQueryCommand));
        }

        // Node commands are archived only when every query finished without failure; an
        // interruption or any failed query throws first and leaves them unarchived. A non-blocking
        // call returns without looking at the futures.
        if (blocking) {
            boolean exceptionOccurred = false;

            for (final Future future : futureList) {
                try {
                    future.get();
                } catch (final InterruptedException e) {
                    logger.error("Interrupted while waiting for query nodes", e);
                    throw new InstallationRuntimeException(InstallationErrorCode.INTERRUPTED);
                } catch (final ExecutionException e) {
                    // keep waiting for the remaining queries, fail afterwards
                    exceptionOccurred = true;
                }
            }

            if (exceptionOccurred) {
                throw new InstallationRuntimeException(InstallationErrorCode.EXCEPTION_OCCURRED_WHILE_BLOCKED);
            }

            nodeCommandsService.archiveAllCommands();
        }
    }

    @Override
    public void getInfo(@NotNull final Configuration configuration, final boolean copyRepositories, final boolean collectExceptionOnly, final boolean liteVersion, final boolean copyBinaries) {
        // Only the MDM password is required here, not MDM IPs; each distinct node gets its own
        // GetInfoCommand with no dependencies, the fixed user name admin and the same four
        // collection flags.
        operationService.setOperation(Operation.getInfo);
        final String mdmPassword = configuration.getMdmPassword();
        if (mdmPassword == null) {
            logger.error("Got configuration with no MDM password: {}", configuration);
            throw new InstallationRuntimeException(InstallationErrorCode.NO_MDM_IP_OR_PASSWORD);
        }

        final Collection<SystemNode> targetNodes = configuration.getAllDistinctNodes();

        for (final SystemNode node : targetNodes) {
            final GetInfoCommand getInfoCommand = new GetInfoCommand(null, node, copyRepositories, collectExceptionOnly, liteVersion, copyBinaries, "admin", mdmPassword);
            getInfoCommand.setNodeConnectionFactory(nodeConnectionFactory);
            nodeCommandsService.submitCommand(getInfoCommand);
        }
    }

    @Override
    public void removePending() {
        // Pending commands are removed from the node-side service first, then from the MDM-side
        // service.
        nodeCommandsService.removePending();
        mdmCommandsService.removePending();
    }

    // endregion

    // region - Validations

    /**
     * validation of install requirements common to both new install and extend cluster operations
     *
     * @throws InstallationRuntimeException if issue is found to prevent installation
     */
    private void validateCommonInstall(@NotNull final Configuration configuration, @Nullable final Integer sdsInstances) {
        //
        // MDM IPs may be given as a single unified list in the configuration, or else are collected from the
        // primary and secondary MDM components.
        //
        Set<String> mdmIPs = configuration.getMdmIPs();
        // Both primary and secondary contribute here, each preferring management IPs over MDM IPs,
        // whereas configureCallHome and validateUpgrade use the secondary only when there is no
        // primary.
        if (mdmIPs == null) {
            final Mdm primaryMdm = configuration.getPrimaryMdm();
            final Mdm secondaryMdm = configuration.getSecondaryMdm();

            mdmIPs = new HashSet<>();
            if (primaryMdm != null) {
                mdmIPs.addAll(primaryMdm.getManagementIPs() == null ? primaryMdm.getMdmIPs() : primaryMdm.getManagementIPs());
            }

            if (secondaryMdm != null) {
                mdmIPs.addAll(secondaryMdm.getManagementIPs() == null ? secondaryMdm.getMdmIPs() : secondaryMdm.getManagementIPs());
            }
        }

        // Stored back so that configure and the MDM commands it builds read the resolved set; when
        // the configuration already had IPs, the same set is stored again.
        configuration.setMdmIPs(mdmIPs);

        final String mdmPassword = configuration.getMdmPassword();
        if (mdmIPs.isEmpty() || mdmPassword == null) {
            logger.error("Got configuration with no MDM IP or password: {}", configuration);
            throw new InstallationRuntimeException(InstallationErrorCode.NO_MDM_IP_OR_PASSWORD);
        }

        // Secondary MDM and TB must come as a pair: exactly one of them present is rejected, and
        // both absent means a single-MDM cluster.
        final Mdm secondaryMdm = configuration.getSecondaryMdm();
        final Tb tb = configuration.getTb();

        if (secondaryMdm != null && tb == null) {
            logger.error("Got configuration secondary MDM but no TB: {}", configuration);
            throw new InstallationRuntimeException(InstallationErrorCode.SECONDARY_NO_TB);
        }

        if (secondaryMdm == null && tb != null) {
            logger.error("Got configuration with TB but no secondary MDM: {}", configuration);
            throw new InstallationRuntimeException(InstallationErrorCode.TB_NO_SECONDARY);
        }

        final Collection<Sds> sdsList = configuration.getSdsList();
        for (final Sds sds : sdsList) {
            // Splitting a node into sdsInstances plus one SDS instances needs at least one device
            // per instance. Example: sdsInstances 2 on a node with 2 devices gives 2 >= 2 and
            // fails with NOT_ENOUGH_DEVICES, reporting 2 devices for 3 instances; with 3 devices
            // the check passes. A null sdsInstances skips the check.
            if (sdsInstances != null && sdsInstances >= sds.getDevices().size()) {
                logger.error("Not enough devices on SDS {} for sdsInstances {}", sds, sdsInstances + 1);
                throw new InstallationRuntimeException(InstallationErrorCode.NOT_ENOUGH_DEVICES,
                        sds.getDevices().size(),
                        sdsInstances + 1,
                        StringUtils.join(sds.getNode().getNodeIPs(), ","));
            }
        }
    }

    /**
     * Validate the installation for the Extend cluster use case.
     *
     * @param configuration the given configuration
     * @param sdsInstances  the given number of sdsInstances
     * @throws InstallationRuntimeException if issue is found to prevent installation
     */
    private void validateExtend(@NotNull final Configuration configuration, @Nullable final Integer sdsInstances) {
        // Extend is allowed only onto a uniform cluster: the highest installed non-splitter
        // version anywhere becomes the reference, any node holding a different non-splitter
        // version is reported, and every role still to be installed must find exactly that version
        // as its latest package.
        validateCommonInstall(configuration, sdsInstances);

        final Collection<SIOComponent> components = configuration.getAllComponents();

        final Version latestAllCompVersion = getLatestScaleIoVersion(components);

        // Dirty nodes are gathered across all components before failing, so the error lists every
        // offending node at once; a node shared by several components appears once in the set.
        final Set<SystemNode> dirtyNodes = new HashSet<>();

        for (final SIOComponent component : components) {
            final NodeInfo nodeInfo = component.getNodeInfo();

            //
            // node is in the system (node info query must have executed). Node may still not contain all components, sdc/Splitter for vmware nodes.
            // case of new SDS should be handled during sds install itself.
            //
            if (nodeInfo == null) {
                logger.error("No NodeInfo for node {}", component.getNode());
                throw new InstallationRuntimeException(InstallationErrorCode.MISSING_NODE_INFO, StringUtils.join(component.getNode().getNodeIPs(), ","));
            }

            // every installed component of this node must be at the latest version
            for (final ECSComponent installedComponent : nodeInfo.getInstalledComponents()) {

                if (installedComponent.getEcsComponentType() == ECSComponentType.splitter) {
                    //
                    // Ignore splitter components, their version may differ.
                    //
                    continue;
                }

                // Example: a node with SDS at the reference version and LIA at an older one is
                // dirty. The test is inequality, and since the reference is the maximum, only
                // older versions can differ.
                if (!installedComponent.getVersion().equals(latestAllCompVersion)) {
                    dirtyNodes.add(component.getNode());
                }
            }
        }

        if (!dirtyNodes.isEmpty()) {
            // Each node contributes its IPs joined by '|' plus a trailing comma: a node with IPs a
            // and b and a node with c give 'a|b,c,', with node order following HashSet iteration.
            final StringBuilder dirtyIPs = new StringBuilder();
            for (final SystemNode node : dirtyNodes) {
                dirtyIPs.append(StringUtils.join(node.getNodeIPs(), "|")).append(",");
            }

            logger.warn("Not all nodes contain latest version {}. Dirty IPs: {}",
                    latestAllCompVersion.getVersion(),
                    dirtyIPs.toString());

            throw new InstallationRuntimeException(InstallationErrorCode.NOT_ALL_LATEST_FOR_EXTEND,
                    latestAllCompVersion.getVersion(),
                    dirtyIPs.toString());
        }

        //
        // Latest version for this component in the Installation Manager must be equal as version already installed on
        // cluster.
        //
        validateComponentForExtend(configuration.getPrimaryMdm(), ECSComponentType.mdm, latestAllCompVersion);
        validateComponentForExtend(configuration.getPrimaryMdm(), ECSComponentType.callhome, latestAllCompVersion);

        // A missing secondary MDM or TB is passed as null and skipped by the helper, and roles
        // already installed on a node return early there because the dirty-node pass has checked
        // them.
        validateComponentForExtend(configuration.getSecondaryMdm(), ECSComponentType.mdm, latestAllCompVersion);
        validateComponentForExtend(configuration.getSecondaryMdm(), ECSComponentType.callhome, latestAllCompVersion);

        validateComponentForExtend(configuration.getTb(), ECSComponentType.tb, latestAllCompVersion);

        for (final Sds sds : configuration.getSdsList()) {
            validateComponentForExtend(sds, ECSComponentType.sds, latestAllCompVersion);
        }

        for (final Sdc sdc : configuration.getSdcList()) {
            validateComponentForExtend(sdc, ECSComponentType.sdc, latestAllCompVersion);
        }
    }

    /**
     * Return true if new sds exists in configuration, i.e. an SDS from the configuration that is not yet installed
     * on its node
     *
     * @param sdsList the given SDS list
     * @return true if we have at least one new sds
     */
    private boolean newSdsExists(@Nullable final Collection<Sds> sdsList) {
        // Returns true at the first SDS whose NodeInfo does not report an installed SDS; a missing
        // NodeInfo fails with MISSING_NODE_INFO instead of counting as new. An empty list returns
        // false.
        for (final Sds sds : sdsList) {
            final NodeInfo nodeInfo = sds.getNodeInfo();
            if (nodeInfo == null) {
                logger.error("No NodeInfo for node {}, failed to check if a new sds exists.", sds.getNode());
                throw new InstallationRuntimeException(InstallationErrorCode.MISSING_NODE_INFO, StringUtils.join(sds.getNode().getNodeIPs(), ","));
            } else if (!nodeInfo.isInstalled(ECSComponentType.sds)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Validate component for extend cluster - the latest package in the Installation Manager must equal the latest
     * version installed in the system.
     *
     * @param component        the SIOComponent object
     * @param ecsComponentType the given component type
     * @param latestVersion    the latest version installed in the system
     * @throws InstallationRuntimeException if issue is found to prevent installation
     */
    private void validateComponentForExtend(@Nullable final SIOComponent component, final ECSComponentType ecsComponentType, @NotNull final Version latestVersion) {
        // An absent component is ignored, and a role already installed returns early; only roles
        // that extend will newly install are compared, using the package that would be installed
        // for this node's OS and Linux flavour.
        if (component == null) {
            return;
        }

        final NodeInfo nodeInfo = component.getNodeInfo();

        if (nodeInfo == null) {
            logger.error("No NodeInfo for node {}", component.getNode());
            throw new InstallationRuntimeException(InstallationErrorCode.MISSING_NODE_INFO, StringUtils.join(component.getNode().getNodeIPs(), ","));
        }

        if (nodeInfo.isInstalled(ecsComponentType)) {
            return;
        }

        //
        // The latest version for installing components in the Installation Manager must equal the version
        // already installed on the cluster.
        //
        final Version latestVersionInIM = installationPackageService.getLatestPackage(ecsComponentType, nodeInfo.getOsType(), nodeInfo.getLinuxFlavour()).getVersion();

        // Example: with a cluster reference of 3.0, a latest package of 3.1 for this node fails,
        // and so would 2.9; only an exact match passes.
        if (!latestVersionInIM.equals(latestVersion)) {
            logger.error("Latest version of {} in IM for node {} is {}. Latest version already installed in cluster is {}",
                    ecsComponentType,
                    component.getNode(),
                    latestVersionInIM.getVersion(),
                    latestVersion.getVersion());

            throw new InstallationRuntimeException(InstallationErrorCode.LATEST_IN_IM_DIFFERS_LATEST_IN_SYSTEM,
                    ecsComponentType, StringUtils.join(component.getNode().getNodeIPs(), ","), latestVersionInIM.getVersion(), latestVersion.getVersion());
        }
    }

    /**
     * Validate install
     *
     * @param configuration the given configuration
     * @param sdsInstances  the given number of sds instances we want to install
     * @throws InstallationRuntimeException if issue is found to prevent installation
     */
    private void validateInstall(@NotNull final Configuration configuration, @Nullable final Integer sdsInstances) {
        // A new install needs every node in the configuration to report no installed components;
        // offending nodes are gathered and reported together in the same 'a|b,c,' form as in
        // validateExtend.
        validateCommonInstall(configuration, sdsInstances);

        final Collection<SIOComponent> components = configuration.getAllComponents();

        final Set<SystemNode> dirtyNodes = new HashSet<>();

        for (final SIOComponent component : components) {
            final NodeInfo nodeInfo = component.getNodeInfo();

            if (nodeInfo == null) {
                logger.error("No NodeInfo for node {}", component.getNode());
                throw new InstallationRuntimeException(InstallationErrorCode.MISSING_NODE_INFO, StringUtils.join(component.getNode().getNodeIPs(), ","));
            }

            if (CollectionUtils.isNotEmpty(nodeInfo.getInstalledComponents())) {
                dirtyNodes.add(component.getNode());
            }
        }

        if (!dirtyNodes.isEmpty()) {
            final StringBuilder dirtyIPs = new StringBuilder();

            for (final SystemNode node : dirtyNodes) {
                dirtyIPs.append(StringUtils.join(node.getNodeIPs(), "|")).append(",");
            }

            logger.warn("Not all nodes are clean for install. Dirty IPs: {}",
                    dirtyIPs.toString());

            throw new InstallationRuntimeException(InstallationErrorCode.NOT_CLEAN_FOR_INSTALL,
                    dirtyIPs.toString());
        }

        // Only the primary and secondary MDM nodes are checked for Python; the per-node rule lives
        // in accumulatePythonLessNodes.
        Set<String> pythonLessNodes = new HashSet<>();
        if (configuration.getPrimaryMdm() != null) {
            accumulatePythonLessNodes(configuration.getPrimaryMdm().getNode(), configuration.getPrimaryMdm().getNodeInfo(), pythonLessNodes);
        }

        if (configuration.getSecondaryMdm() != null) {
            accumulatePythonLessNodes(configuration.getSecondaryMdm().getNode(), configuration.getSecondaryMdm().getNodeInfo(), pythonLessNodes);
        }

        // All Python-less MDM node IPs are reported in one error, after the clean-node check has
        // passed.
        if (!pythonLessNodes.isEmpty()) {
            throw new InstallationRuntimeException(false, InstallationErrorCode.MISSING_PYTHON_PREREQUISITE, pythonLessNodes);
        }
    }

    /**
     * Validate uninstall
     *
     * @param configuration the given configuration
     * @throws InstallationRuntimeException if issue is found to prevent installation
     */
    private void validateUninstall(@NotNull final Configuration configuration) {
        // An installation ID is required only when at least one node lacks credentials. Example:
        // three nodes with credentials pass without an ID, while a single node without credentials
        // and no ID fails with NO_INSTALLATION_ID.
        boolean hasNullCredentials = false;
        for (final SystemNode node : configuration.getAllNodes()) {
            if (node.getCredentials() == null) {
                hasNullCredentials = true;
                break;
            }
        }

        final String installationId = configuration.getInstallationId();

        if (hasNullCredentials && installationId == null) {
            logger.error("Got configuration for uninstall with no installation ID: {}", configuration);
            throw new InstallationRuntimeException(InstallationErrorCode.NO_INSTALLATION_ID);
        }

        // A primary MDM is mandatory, the secondary and TB pairing rule applies, and every
        // component must carry NodeInfo, which the uninstall graph reads to decide what is
        // installed.
        final Mdm primaryMdm = configuration.getPrimaryMdm();

        if (primaryMdm == null) {
            logger.error("No primary MDM in configuration for uninstall: {}", configuration);
            throw new InstallationRuntimeException(InstallationErrorCode.NO_PRIMARY_MDM_FOR_UNINSTALL);
        }

        final Mdm secondaryMdm = configuration.getSecondaryMdm();
        final Tb tb = configuration.getTb();

        if (secondaryMdm != null && tb == null) {
            logger.error("Got configuration secondary MDM but no TB: {}", configuration);
            throw new InstallationRuntimeException(InstallationErrorCode.SECONDARY_NO_TB);
        }

        if (secondaryMdm == null && tb != null) {
            logger.error("Got configuration with TB but no secondary MDM: {}", configuration);
            throw new InstallationRuntimeException(InstallationErrorCode.TB_NO_SECONDARY);
        }

        final Collection<SIOComponent> components = configuration.getAllComponents();

        for (final SIOComponent component : components) {
            final NodeInfo nodeInfo = component.getNodeInfo();

            if (nodeInfo == null) {
                logger.error("No NodeInfo for node {}", component.getNode());
                throw new InstallationRuntimeException(InstallationErrorCode.MISSING_NODE_INFO, StringUtils.join(component.getNode().getNodeIPs(), ","));
            }
        }
    }

    /**
     * Validate upgrade
     *
     * @param configuration the given configuration
     * @throws InstallationRuntimeException if issue is found to prevent installation
     */
    private void validateUpgrade(@NotNull final Configuration configuration) {
        // Same credentials rule as for uninstall: the installation ID becomes mandatory only when
        // some node lacks credentials.
        boolean hasNullCredentials = false;

        for (final SystemNode node : configuration.getAllNodes()) {
            if (node.getCredentials() == null) {
                hasNullCredentials = true;
                break;
            }
        }

        final String installationId = configuration.getInstallationId();

        if (hasNullCredentials && installationId == null) {
            logger.error("Got configuration for upgrade with no installation ID: {}", configuration);
            throw new InstallationRuntimeException(InstallationErrorCode.NO_INSTALLATION_ID);
        }

        // Same IP fallback as configureCallHome. The resolved set is only checked here and not
        // stored back; upgradeMdmCluster later reads the configuration's own MDM IP set and
        // rejects it there when null or empty.
        Set<String> mdmIPs = configuration.getMdmIPs();
        if (mdmIPs == null) {
            final Mdm primaryMdm = configuration.getPrimaryMdm();
            final Mdm secondaryMdm = configuration.getSecondaryMdm();

            mdmIPs = new HashSet<>();
            if (primaryMdm != null) {
                mdmIPs.addAll(primaryMdm.getManagementIPs() == null ? primaryMdm.getMdmIPs() : primaryMdm.getManagementIPs());
            } else if (secondaryMdm != null) {
                mdmIPs.addAll(secondaryMdm.getManagementIPs() == null ? secondaryMdm.getMdmIPs() : secondaryMdm.getManagementIPs());
            }
        }

        final String mdmPassword = configuration.getMdmPassword();

        if (mdmIPs.isEmpty() || mdmPassword == null) {
            logger.error("Got configuration with no MDM IP or password: {}", configuration);
            throw new InstallationRuntimeException(InstallationErrorCode.NO_MDM_IP_OR_PASSWORD);
        }

        final Mdm secondaryMdm = configuration.getSecondaryMdm();
        final Tb tb = configuration.getTb();

        if (secondaryMdm != null && tb == null) {
            logger.error("Got configuration secondary MDM but no TB: {}", configuration);
            throw new InstallationRuntimeException(InstallationErrorCode.SECONDARY_NO_TB);
        }

        if (secondaryMdm == null && tb != null) {
            logger.error("Got configuration with TB but no secondary MDM: {}", configuration);
            throw new InstallationRuntimeException(InstallationErrorCode.TB_NO_SECONDARY);
        }

        final Mdm primaryMdm = configuration.getPrimaryMdm();

        if (primaryMdm == null) {
            logger.error("No primary MDM in configuration for upgrade: {}", configuration);
            throw new InstallationRuntimeException(InstallationErrorCode.NO_PRIMARY_MDM_FOR_UPGRADE);
        }

        // The MDMs, the TB (only alongside a secondary MDM) and every SDS and SDC must have their
        // role installed and no newer than the latest package; components without NodeInfo are
        // skipped by the helper. MDM and TB version pairing is checked last.
        validateComponentForUpgrade(primaryMdm, ECSComponentType.mdm);

        if (secondaryMdm != null) {
            validateComponentForUpgrade(secondaryMdm, ECSComponentType.mdm);
            validateComponentForUpgrade(tb, ECSComponentType.tb);
        }

        for (final Sds sds : configuration.getSdsList()) {
            validateComponentForUpgrade(sds, ECSComponentType.sds);
        }

        for (final Sdc sdc : configuration.getSdcList()) {
            validateComponentForUpgrade(sdc, ECSComponentType.sdc);
        }

        validateMdmAndTbUpgrade(configuration);
    }

    /**
     * Validate MDM and TB upgrade
     *
     * @param configuration the given configuration
     * @throws InstallationRuntimeException if issue is found to prevent installation
     */
    private void validateMdmAndTbUpgrade(@NotNull final Configuration configuration) {
        // With a secondary MDM, the MDMs and TB must upgrade together and to one version. A flag
        // is true when the installed version is at or below the latest package, so equal versions
        // count. Example: MDMs at 2.0 with package 2.0 set the MDM flag, while a TB at 2.1 with
        // package 2.0 leaves the TB flag false, and that mismatch fails with
        // MDM_AND_TB_INVALID_UPGRADE.
        if (configuration.getSecondaryMdm() == null) {
            // MDM cluster is composed of primary MDM only. Nothing to check.
            return;
        }

        // Primary MDM and TB are required once a secondary exists; these checks and the NodeInfo
        // check below throw plain RuntimeExceptions without an installation error code.
        if (configuration.getPrimaryMdm() == null || configuration.getTb() == null) {
            throw new RuntimeException("Invalid ScaleIO Configuration");
        }

        final NodeInfo primaryMdmNodeInfo = configuration.getPrimaryMdm().getNodeInfo();
        final NodeInfo secondaryMdmNodeInfo = configuration.getSecondaryMdm().getNodeInfo();
        final NodeInfo tbNodeInfo = configuration.getTb().getNodeInfo();

        if (primaryMdmNodeInfo == null || secondaryMdmNodeInfo == null || tbNodeInfo == null) {
            throw new RuntimeException("missing node info for primary / secondary / TB");
        }

        final Version primaryMdmVersion = primaryMdmNodeInfo.getInstalledComponent(ECSComponentType.mdm).getVersion();
        final Version secondaryMdmVersion = secondaryMdmNodeInfo.getInstalledComponent(ECSComponentType.mdm).getVersion();
        final Version tbVersion = tbNodeInfo.getInstalledComponent(ECSComponentType.tb).getVersion();

        final Version uploadedPackagePrimaryMdmVersion = installationPackageService.getLatestPackage(ECSComponentType.mdm, primaryMdmNodeInfo.getOsType(), primaryMdmNodeInfo.getLinuxFlavour()).getVersion();
        final Version uploadedPackageSecondaryMdmVersion = installationPackageService.getLatestPackage(ECSComponentType.mdm, secondaryMdmNodeInfo.getOsType(), secondaryMdmNodeInfo.getLinuxFlavour()).getVersion();
        final Version uploadedPackageTbVersion = installationPackageService.getLatestPackage(ECSComponentType.tb, tbNodeInfo.getOsType(), tbNodeInfo.getLinuxFlavour()).getVersion();

        // The MDM flag is set when either MDM is at or below its package, so one MDM still needing
        // an upgrade is enough.
        final boolean shouldUpgradeMDMFlag = primaryMdmVersion.compareTo(uploadedPackagePrimaryMdmVersion) <= 0 || secondaryMdmVersion.compareTo(uploadedPackageSecondaryMdmVersion) <= 0;
        final boolean shouldUpgradeTbFlag = tbVersion.compareTo(uploadedPackageTbVersion) <= 0;

        // Both flags false means every installed MDM and the TB are newer than their packages, and
        // nothing further is checked.
        if (!shouldUpgradeMDMFlag && !shouldUpgradeTbFlag) {
            return;
        }

        // Exactly one flag true fails; when both are true, all three latest packages must share
        // one version, e.g. MDM packages 3.0 with a TB package 3.0 pass, while a TB package 2.9
        // fails.
        if (shouldUpgradeMDMFlag ^ shouldUpgradeTbFlag) {
            throw new InstallationRuntimeException(InstallationErrorCode.MDM_AND_TB_INVALID_UPGRADE);
        }

        if (!uploadedPackagePrimaryMdmVersion.equals(uploadedPackageTbVersion) || !uploadedPackageSecondaryMdmVersion.equals(uploadedPackageTbVersion)) {
            throw new InstallationRuntimeException(InstallationErrorCode.MDM_AND_TB_INVALID_UPGRADE);
        }
    }

    /**
     * Only components whose NodeInfo reports LIA installed are checked, so those without NodeInfo
     * or without LIA are skipped; a node hosting several components is checked once per component.
     */
    private void validateLiaForUpgrade(@NotNull final Configuration configuration) {
        for (SIOComponent component : configuration.getAllComponents()) {
            final NodeInfo nodeInfo = component.getNodeInfo();
            if (nodeInfo != null && nodeInfo.isInstalled(ECSComponentType.lia)) {
                validateComponentForUpgrade(component, ECSComponentType.lia);
            }
        }
    }

    /**
     * Validate upgrade for a component
     *
     * @param component        the SIOComponent
     * @param ecsComponentType the component type
     * @throws InstallationRuntimeException if issue is found to prevent installation
     */
    private void validateComponentForUpgrade(@NotNull final SIOComponent component, final ECSComponentType ecsComponentType) {
        // A null NodeInfo returns silently here; addUpgradeCommandIfNeeded later decides whether
        // such a node fails, for MDM and TB, or is skipped. The role must be installed and must
        // not be newer than the latest package: installed 3.1 against package 3.0 fails with
        // LATER_VERSION_INSTALLED_FOR_UPGRADE, and equal versions pass.
        final NodeInfo nodeInfo = component.getNodeInfo();

        if (nodeInfo == null) {
            return;
        }

        if (!nodeInfo.isInstalled(ecsComponentType)) {
            logger.error("Component {} not installed on {} for upgrade", ecsComponentType, component.getNode());
            throw new InstallationRuntimeException(InstallationErrorCode.MISSING_COMPONENT_FOR_UPGRADE, ecsComponentType, StringUtils.join(component.getNode().getNodeIPs(), ","));
        }

        final Version latestVersion = installationPackageService.getLatestPackage(ecsComponentType, nodeInfo.getOsType(), nodeInfo.getLinuxFlavour()).getVersion();
        final ECSComponent installedComponent = nodeInfo.getInstalledComponent(ecsComponentType);
        if (installedComponent == null) {
            throw new NullPointerException("Installed component is null");
        }

        if (latestVersion.compareTo(installedComponent.getVersion()) < 0) {
            logger.error("Component {} of later version installed on {}", ecsComponentType, component.getNode());
            throw new InstallationRuntimeException(InstallationErrorCode.LATER_VERSION_INSTALLED_FOR_UPGRADE, ecsComponentType, installedComponent.getVersion(), latestVersion.getVersion(),
                    StringUtils.join(component.getNode().getNodeIPs(), ","));
        }
    }

    // endregion

    // region - Upload & Install

    /**
     * Upload and install
     *
     * @param configuration the configuration
     * @param noUpload      true if the uploading phase should be skipped
     * @param noInstall     true if the installing phase should be skipped
     */
    private void uploadAndInstall(final Configuration configuration, final boolean noUpload, final boolean noInstall, @Nullable final String liaPassword, @Nullable final Integer sdsInstances) {
        // Plans uploads and installs only for roles that NodeInfo reports missing, so a rerun
        // after a partial install adds only what is absent. No command gets dependencies; all
        // uploads are submitted first, then all installs, each list in build order: MDMs with
        // CallHome, TB, SDS, SDC and splitter, then LIA.
        final List<UploadCommand> uploadCommands = new LinkedList<>();
        final List<NodeCommand> installCommands = new LinkedList<>();
        final Map<String, String> noArgs = new HashMap<>();

        final Mdm primaryMdm = configuration.getPrimaryMdm();

        // Each MDM must have NodeInfo; an MDM role already installed skips that node's MDM and
        // CallHome packages together.
        if (primaryMdm != null && primaryMdm.getNodeInfo() == null) {
            logger.error("No NodeInfo for node {}", primaryMdm.getNode());
            throw new InstallationRuntimeException(InstallationErrorCode.MISSING_NODE_INFO, StringUtils.join(primaryMdm.getNode().getNodeIPs(), ","));
        }

        if (primaryMdm != null && !primaryMdm.getNodeInfo().isInstalled(ECSComponentType.mdm)) {

            uploadAndInstallMdm(noUpload, noInstall, uploadCommands, installCommands, primaryMdm);

        }

        final Mdm secondaryMdm = configuration.getSecondaryMdm();

        if (secondaryMdm != null && secondaryMdm.getNodeInfo() == null) {
            logger.error("No NodeInfo for node {}", secondaryMdm.getNode());
            throw new InstallationRuntimeException(InstallationErrorCode.MISSING_NODE_INFO, StringUtils.join(secondaryMdm.getNode().getNodeIPs(), ","));
        }

        if (secondaryMdm != null && !secondaryMdm.getNodeInfo().isInstalled(ECSComponentType.mdm)) {
            uploadAndInstallMdm(noUpload, noInstall, uploadCommands, installCommands, secondaryMdm);
        }

        final Tb tb = configuration.getTb();
        if (tb != null && tb.getNodeInfo() == null) {
            logger.error("No NodeInfo for node {}", tb.getNode());
            throw new InstallationRuntimeException(InstallationErrorCode.MISSING_NODE_INFO, StringUtils.join(tb.getNode().getNodeIPs(), ","));
        }

        // The TB is planned only when present and not yet installed, with no extra install
        // arguments.
        if (tb != null && !tb.getNodeInfo().isInstalled(ECSComponentType.tb)) {
            addUploadCommand(noUpload, uploadCommands, tb.getNode(), ECSComponentType.tb);
            addInstallCommand(noInstall, installCommands, tb.getNode(), ECSComponentType.tb, noArgs);
        }

        for (final Sds sds : configuration.getSdsList()) {
            if (sds.getNodeInfo() == null) {
                logger.error("No NodeInfo for node {}", sds.getNode());
                throw new InstallationRuntimeException(InstallationErrorCode.MISSING_NODE_INFO, StringUtils.join(sds.getNode().getNodeIPs(), ","));
            }
            // A fresh argument map per SDS keeps one node's settings off the next: EXTRA_NUM holds
            // sdsInstances as text when given, e.g. EXTRA_NUM=2, and CONF=IOPS marks an optimized
            // SDS.
            if (!sds.getNodeInfo().isInstalled(ECSComponentType.sds)) {
                addUploadCommand(noUpload, uploadCommands, sds.getNode(), ECSComponentType.sds);
                final HashMap<String, String> arguments = new HashMap<>();
                if (sdsInstances != null) {
                    arguments.put("EXTRA_NUM", sdsInstances.toString());
                }
                if (sds.isOptimized()) {
                    arguments.put("CONF", "IOPS");
                }
                addInstallCommand(noInstall, installCommands, sds.getNode(), ECSComponentType.sds, arguments);
            }
        }

        // SDC nodes receive the MDM IPs, not the management IPs, of both MDMs joined by commas as
        // MDM_IP; the same argument map is shared by every SDC install command.
        final Set<String> mdmIPsForSdc = new HashSet<>();
        if (primaryMdm != null) {
            mdmIPsForSdc.addAll(primaryMdm.getMdmIPs());
        }
        if (secondaryMdm != null) {
            mdmIPsForSdc.addAll(secondaryMdm.getMdmIPs());
        }
        final Map<String, String> sdcArguments = new HashMap<>();
        sdcArguments.put("MDM_IP", StringUtils.join(mdmIPsForSdc, ","));

        for (final Sdc sdc : configuration.getSdcList()) {
            if (sdc.getNodeInfo() == null) {
                logger.error("No NodeInfo for node {}", sdc.getNode());
                throw new InstallationRuntimeException(InstallationErrorCode.MISSING_NODE_INFO, StringUtils.join(sdc.getNode().getNodeIPs(), ","));
            }

            if (!sdc.getNodeInfo().isInstalled(ECSComponentType.sdc)) {
                addUploadCommand(noUpload, uploadCommands, sdc.getNode(), ECSComponentType.sdc);
                addInstallCommand(noInstall, installCommands, sdc.getNode(), ECSComponentType.sdc, sdcArguments);
            }

            // A splitter is planned only for an SDC with a non-empty RPA IP list, passed as RPA_IP
            // joined by commas; this is decided independently of whether the SDC itself was
            // already installed.
            if (sdc.getSplitterRpaIp() != null && !sdc.getSplitterRpaIp().isEmpty()) {
                final Map<String, String> splitterArguments = new HashMap<>();
                splitterArguments.put("RPA_IP", StringUtils.join(sdc.getSplitterRpaIp(), ","));

                if (!sdc.getNodeInfo().isInstalled(ECSComponentType.splitter)) {
                    addUploadCommand(noUpload, uploadCommands, sdc.getNode(), ECSComponentType.splitter);
                    addInstallCommand(noInstall, installCommands, sdc.getNode(), ECSComponentType.splitter, splitterArguments);
                }
            }
        }

        // LIA is installed only when a password is given, once per node that lacks LIA, with the
        // password passed as TOKEN; the node set removes duplicates for nodes hosting several
        // components.
        if (liaPassword != null) {
            final Set<SystemNode> distinctNodes = new HashSet<>();

            for (final SIOComponent component : configuration.getAllComponents()) {
                if (component.getNodeInfo() == null) {
                    logger.error("No NodeInfo for node {}", component.getNode());
                    throw new InstallationRuntimeException(InstallationErrorCode.MISSING_NODE_INFO, StringUtils.join(component.getNode().getNodeIPs(), ","));
                }

                if (!component.getNodeInfo().isInstalled(ECSComponentType.lia)) {
                    distinctNodes.add(component.getNode());
                }
            }

            for (final SystemNode node : distinctNodes) {
                addUploadCommand(noUpload, uploadCommands, node, ECSComponentType.lia);

                final Map<String, String> arguments = new HashMap<>();
                arguments.put("TOKEN", liaPassword);

                addInstallCommand(noInstall, installCommands, node, ECSComponentType.lia, arguments);
            }
        }

        if (!noUpload) {
            for (final UploadCommand uploadCommand : uploadCommands) {
                nodeCommandsService.submitCommand(uploadCommand);
            }
        }

        if (!noInstall) {
            for (final NodeCommand installCommand : installCommands) {
                nodeCommandsService.submitCommand(installCommand);
            }
        }
    }

    /**
     * Add upload/install commands for an MDM and, when a CallHome package is available, for CallHome
     *
     * @param noUpload        true if the uploading phase should be skipped
     * @param noInstall       true if the installing phase should be skipped
     * @param uploadCommands  add upload commands to this list
     * @param installCommands add install commands to this list
     * @param mdm             the Mdm component
     */
    private void uploadAndInstallMdm(final boolean noUpload,
                                     final boolean noInstall,
                                     @NotNull final List<UploadCommand> uploadCommands,
                                     @NotNull final List<NodeCommand> installCommands,
                                     @NotNull final Mdm mdm) {

        // CallHome goes with the MDM when the node's OS is unknown or at least one CallHome
        // package exists for that OS. The resulting order is MDM upload, CallHome upload, MDM
        // install, CallHome install.
        final Map<String, String> noArgs = new HashMap<>();
        addUploadCommand(noUpload, uploadCommands, mdm.getNode(), ECSComponentType.mdm);

        final boolean haveCallHomePackageForPrimary = mdm.getNode().getOSType() == OSType.unknown || !installationPackageService.getPackagesByComponentAndOS(ECSComponentType.callhome, mdm.getNode().getOSType()).isEmpty();

        if (haveCallHomePackageForPrimary) {
            addUploadCommand(noUpload, uploadCommands, mdm.getNode(), ECSComponentType.callhome);
        }

        addInstallCommand(noInstall, installCommands, mdm.getNode(), ECSComponentType.mdm, noArgs);

        if (haveCallHomePackageForPrimary) {
            addInstallCommand(noInstall, installCommands, mdm.getNode(), ECSComponentType.callhome, noArgs);
        }
    }

    /**
     * Add corresponding upload commands for each component
     *
     * @param noUpload         true if the uploading phase should be skipped
     * @param uploadCommands   add upload commands to this list
     * @param node             component node
     * @param ecsComponentType component type
     * @return the added upload command object instance
     */
    @Nullable
    private UploadCommand addUploadCommand(final boolean noUpload,
                                           @NotNull final List<UploadCommand> uploadCommands,
                                           @NotNull final SystemNode node,
                                           final ECSComponentType ecsComponentType) {
        // Returns null and adds nothing when uploading is skipped; otherwise the command is
        // appended with no dependencies and is not submitted here, because the caller submits the
        // whole list later.
        if (noUpload) {
            return null;
        }

        // the package is looked up only for nodes of a known OS
        if (node.getOSType() != OSType.unknown) {
            installationPackageService.getLatestPackage(ecsComponentType, node.getOSType());
        }

        final UploadCommand uploadCommand = new UploadCommand(null, node, ecsComponentType);
        uploadCommand.setNodeConnectionFactory(nodeConnectionFactory);
        uploadCommands.add(uploadCommand);

        return uploadCommand;
    }

    /**
     * Add corresponding install commands for each component.
     *
     * @param noInstall        flag to skip installation
     * @param installCommands  add install commands to this list
     * @param node             the component node
     * @param ecsComponentType component type
     * @param arguments        additional arguments
     * @return the added install command object instance
     */
    private InstallCommand addInstallCommand(final boolean noInstall,
                                             @NotNull final List<NodeCommand> installCommands,
                                             @NotNull final SystemNode node,
                                             final ECSComponentType ecsComponentType,
                                             @NotNull final Map<String, String> arguments) {
        // Install commands created through this overload carry no installation ID.
        return addInstallCommand(noInstall, installCommands, node, ecsComponentType, null, arguments);
    }


    /**
     * Add corresponding install commands for each component.
     *
     * @param noInstall        flag to skip installation
     * @param installCommands  add install commands to this list
     * @param node             the component node
     * @param ecsComponentType component type
     * @param installationId   installation ID, required for non-Lia components
     * @param arguments        additional arguments
     * @return the added install command instance
     */
    private InstallCommand addInstallCommand(final boolean noInstall,
                                             @NotNull final List<NodeCommand> installCommands,
                                             @NotNull final SystemNode node,
                                             final ECSComponentType ecsComponentType,
                                             @Nullable final String installationId,
                                             @NotNull final Map<String, String> arguments) {
        // Returns null and adds nothing when installing is skipped; otherwise the command is built
        // with no dependencies and reboot disallowed, then appended for the caller to submit.
        if (noInstall) {
            return null;
        }

        final InstallCommand installCommand = new InstallCommand(
                null,
                node,
                ecsComponentType,
                installationId,
                false,
                arguments);

        installCommand.setNodeConnectionFactory(nodeConnectionFactory);
        installCommands.add(installCommand);

        return installCommand;
    }

    /**
     * Add corresponding upgrade commands for the component if not already at the latest version.
     * For upgrade, a repackage or p-heal scenario is considered to be equality of versions and therefore not eligible
     * for upgrade.
     * This function is used only for non MDM/TB components (e.g. SDS, SDC)
     *
     * @param noUpload         true if the uploading phase should be skipped. false otherwise.
     * @param noInstall        true if the installing phase should be skipped. false otherwise.
     * @param uploadCommands   all the defined upload commands
     * @param upgradeCommands  add upgrade commands to this set
     * @param component        the SIOComponent
     * @param ecsComponentType the component type
     * @param installationId   installation ID, required for non-Lia components upgrade
     * @param dependency       dependency command, may be null
     * @param allowReboot      true if reboot is allowed false otherwise
     * @param liaOnly          true if lia upgrade only
     * @return The added upgrade command if any or dependency param if unmodified list
     * @throws InstallationRuntimeException if the component cannot be upgraded
     */

    @Nullable
    private BaseCommand addNonMdmUpgradeCommandIfNeeded(final boolean noUpload,
                                                        final boolean noInstall,
                                                        @NotNull final List<UploadCommand> uploadCommands,
                                                        @NotNull final List<NodeCommand> upgradeCommands,
                                                        @NotNull final SIOComponent component,
                                                        final ECSComponentType ecsComponentType,
                                                        @Nullable final String installationId,
                                                        @Nullable final BaseCommand dependency,
                                                        final boolean allowReboot,
                                                        final boolean liaOnly) {
        // Calls the general helper with noWait true, so no cluster-mode waits are built, and with
        // sdsInstances 0, which still puts EXTRA_NUM=0 into the upgrade arguments. The empty MDM
        // IP set and empty password are only read by the wait path, which stays off.
        return addUpgradeCommandIfNeeded(noUpload, noInstall, uploadCommands, upgradeCommands, component, ecsComponentType, installationId, dependency, new HashSet<String>(), "", 0, allowReboot, true, liaOnly);
    }

    /**
     * Add corresponding upgrade commands for the component if not already at the latest version.
     * For MDM/TB, unless noWait is set, the upgrade is preceded and followed by a wait for normal cluster mode.
     *
     * @param noUpload             true if the uploading phase should be skipped. false otherwise.
     * @param noInstall            true if the installing phase should be skipped. false otherwise.
     * @param uploadCommands       all the defined upload commands
     * @param upgradeCommands      add upgrade commands to this set
     * @param component            the SIOComponent
     * @param ecsComponentType     the component type
     * @param installationId       installation ID, required for upgrade
     * @param dependency           dependency command, may be null
     * @param mdmIPs               mdmIPs required for wait for normal cluster mode command
     * @param mdmPassword          mdmPassword required for wait for normal cluster mode command
     * @param sdsInstances         Defines how many more extra instances are needed to install on a single node.
     * @param allowReboot          true if reboot is allowed false otherwise
     * @param noWait               If true, never wait for normal cluster mode around the upgrade
     * @param liaOnly              true if lia upgrade only
     * @return The added upgrade command or dependency
     * @throws InstallationRuntimeException if the component cannot be upgraded
     */
    @Nullable
    private BaseCommand addUpgradeCommandIfNeeded(final boolean noUpload,
                                                  final boolean noInstall,
                                                  @NotNull final List<UploadCommand> uploadCommands,
                                                  @NotNull final List<NodeCommand> upgradeCommands,
                                                  @NotNull final SIOComponent component,
                                                  final ECSComponentType ecsComponentType,
                                                  @Nullable final String installationId,
                                                  @Nullable final BaseCommand dependency,
                                                  @NotNull final Set<String> mdmIPs,
                                                  @NotNull final String mdmPassword,
                                                  @Nullable final Integer sdsInstances,
                                                  final boolean allowReboot,
                                                  final boolean noWait,
                                                  final boolean liaOnly) {

        // Returns the command later work should depend on: the post-upgrade wait, the upgrade
        // itself, or the unchanged dependency when nothing was added, so callers can chain without
        // telling these cases apart.
        final NodeInfo nodeInfo = component.getNodeInfo();

        // Missing NodeInfo is fatal for MDM and TB but only skips other roles, leaving the chain
        // unchanged.
        if (nodeInfo == null) {
            if (ecsComponentType == ECSComponentType.mdm || ecsComponentType == ECSComponentType.tb) {
                logger.error("No NodeInfo for node {}", component.getNode());
                throw new InstallationRuntimeException(InstallationErrorCode.MISSING_NODE_INFO, StringUtils.join(component.getNode().getNodeIPs(), ","));
            } else {
                logger.info("Node {} is not accessible and therefore {} on it will not be upgrade", component.getNode().getNodeIPs(), ecsComponentType);
                return dependency;
            }
        }

        final ECSComponent installedComponent = nodeInfo.getInstalledComponent(ecsComponentType);
        final Version latestVersion = installationPackageService.getLatestPackage(ecsComponentType, nodeInfo.getOsType(), nodeInfo.getLinuxFlavour()).getVersion();

        if (installedComponent == null) {
            logger.error("Component {} not installed on {} for upgrade", ecsComponentType, component.getNode());
            throw new InstallationRuntimeException(InstallationErrorCode.MISSING_COMPONENT_FOR_UPGRADE, ecsComponentType, StringUtils.join(component.getNode().getNodeIPs(), ","));
        }

        // Only exact equality with the latest package skips the role, returning the dependency
        // untouched.
        if (installedComponent.getVersion().equals(latestVersion)) {
            return dependency;
        }

        // The upload is recorded even when installing is skipped, so a noInstall run still stages
        // the new package; with noInstall nothing more is built and the dependency is returned.
        addUploadCommand(noUpload, uploadCommands, component.getNode(), ecsComponentType);

        // if no install, there is no need to wait for degraded
        if (noInstall) {
            return dependency;
        }

        //
        // Only MDM/TB upgrades wait for normal cluster mode before and after the upgrade.
        //
        final boolean shouldWaitForDegradedFlag = !noWait && (ecsComponentType == ECSComponentType.mdm || ecsComponentType == ECSComponentType.tb);
        // Without waits the upgrade depends directly on the incoming dependency.
        Set<BaseCommand> upgradeDependenciesSet = new HashSet<>(Arrays.asList(dependency));

        // For MDM and TB the chain is pre-wait after the dependency, then upgrade, then a
        // post-wait delayed by 3500 ms; the waits go to the MDM service at once, while the upgrade
        // is only appended to upgradeCommands.
        if (shouldWaitForDegradedFlag) {
            final WaitForNormalClusterModeCommand preWaitForNoDegraded = new WaitForNormalClusterModeCommand(new HashSet<BaseCommand>(Arrays.asList(dependency)), mdmIPs, mdmPassword);
            preWaitForNoDegraded.setMdmConnectionFactory(mdmConnectionFactory);
            mdmCommandsService.submitCommand(preWaitForNoDegraded);

            upgradeDependenciesSet = new HashSet<BaseCommand>(Arrays.asList(preWaitForNoDegraded));
        }

        final HashMap<String, String> arguments = new HashMap<>();
        // A null sdsInstances leaves EXTRA_NUM out; a value, including the 0 passed for non-MDM
        // roles, is added as text.
        if (sdsInstances != null) {
            arguments.put("EXTRA_NUM", sdsInstances.toString());
        }

        // The factory picks between a plain InstallCommand and an UpgradeLiaCommand and appends
        // the result to upgradeCommands.
        final InstallCommand upgradeCommand =
                upgradeCommandFactoryMethod(upgradeCommands, component, ecsComponentType, installationId, upgradeDependenciesSet, arguments, allowReboot, installedComponent.getVersion(), latestVersion, liaOnly);

        WaitForNormalClusterModeCommand postWaitForNoDegraded = null;
        if (shouldWaitForDegradedFlag) {
            postWaitForNoDegraded = new WaitForNormalClusterModeCommand(new HashSet<BaseCommand>(Arrays.asList(upgradeCommand)), mdmIPs, mdmPassword);
            postWaitForNoDegraded.setMdmConnectionFactory(mdmConnectionFactory);

            postWaitForNoDegraded.setDelay(3500L, "delaying wait for no degraded for {} millis - waiting for upgrade of MDM/TB will revive process rather than actor");

            mdmCommandsService.submitCommand(postWaitForNoDegraded);
        }

        // The post-upgrade wait, when built, is what the next component depends on, so the next
        // upgrade follows the cluster's return to normal mode rather than the upgrade alone.
        return postWaitForNoDegraded == null ? upgradeCommand : postWaitForNoDegraded;
    }

    // endregion

    // region - Configuration

    /**
     * Main business logic to configure ECS
     *
     * @param configuration the given configuration
     * @param liaPassword   the security token to access LIA port on all the components
     */
    private void configure(@NotNull final Configuration configuration, @Nullable final Integer sdsInstances, @Nullable final String liaPassword, final boolean extend) {
        // Builds the configuration graph: add primary MDM, then secondary MDM, TB and switch to
        // cluster mode; protection domains after that; fault sets and storage pools per domain;
        // SDS additions after all of these; spare capacities after every SDS addition; CallHome
        // last.
        final Set<String> mdmIPs = configuration.getMdmIPs();
        final String mdmPassword = configuration.getMdmPassword();
        final Mdm primaryMdm = configuration.getPrimaryMdm();
        final Mdm secondaryMdm = configuration.getSecondaryMdm();

        AddPrimaryMdmCommand addPrimaryMdmCommand = null;
        if (primaryMdm != null) {

            // The primary is added through its management IPs when it has any, otherwise its MDM
            // IPs. This set is copied before the secondary's management IPs are merged in, so the
            // merge below changes only the primary Mdm object handed to the command, not these
            // connection IPs.
            final Set<String> ipsForAddPrimaryMdm = new HashSet<>();
            Set<String> primaryMdmManagementIPs = primaryMdm.getManagementIPs();
            if (CollectionUtils.isNotEmpty(primaryMdmManagementIPs)) {
                ipsForAddPrimaryMdm.addAll(primaryMdmManagementIPs);
            } else {
                ipsForAddPrimaryMdm.addAll(primaryMdm.getMdmIPs());
            }

            if (secondaryMdm != null) {
                final Set<String> secondaryMdmManagementIPs = secondaryMdm.getManagementIPs();
                if (CollectionUtils.isNotEmpty(secondaryMdmManagementIPs)) {
                    // Example: primary management IPs {a} and secondary {b} leave the primary Mdm
                    // with {a, b}; a null primary set is replaced by a new one first.
                    if (primaryMdmManagementIPs == null) {
                        primaryMdmManagementIPs = new HashSet<>();
                    }
                    primaryMdmManagementIPs.addAll(secondaryMdm.getManagementIPs());
                    primaryMdm.setManagementIPs(primaryMdmManagementIPs);
                }
            }

            addPrimaryMdmCommand = new AddPrimaryMdmCommand(
                    null,
                    ipsForAddPrimaryMdm,
                    mdmPassword,
                    primaryMdm);

            addPrimaryMdmCommand.setMdmConnectionFactory(mdmConnectionFactory);

            mdmCommandsService.submitCommand(addPrimaryMdmCommand);

            // With a LIA password, every distinct node gets a SetInstallationIdCommand that
            // depends on the primary MDM add; the add command is passed both as dependency and as
            // constructor argument.
            if (liaPassword != null) {
                for (final SystemNode node : configuration.getAllDistinctNodes()) {
                    final SetInstallationIdCommand setInstallationIdCommand = new SetInstallationIdCommand(
                            new HashSet<BaseCommand>(Arrays.asList(addPrimaryMdmCommand)),
                            node,
                            addPrimaryMdmCommand);

                    setInstallationIdCommand.setNodeConnectionFactory(nodeConnectionFactory);
                    nodeCommandsService.submitCommand(setInstallationIdCommand);
                }
            }
        }

        final RemoteSyslogConfiguration remoteSyslogConfiguration = configuration.getRemoteSyslogConfiguration();
        if (remoteSyslogConfiguration != null) {
            // Remote syslog depends on the primary MDM add when one was built; otherwise it
            // receives an empty, non-null dependency set.
            final Set<BaseCommand> dependencies = new HashSet<>();

            if (addPrimaryMdmCommand != null) {
                dependencies.add(addPrimaryMdmCommand);
            }

            final StartRemoteSyslogCommand startRemoteSyslogCommand =
                    new StartRemoteSyslogCommand(dependencies,
                            mdmIPs,
                            mdmPassword,
                            remoteSyslogConfiguration.getIp(),
                            remoteSyslogConfiguration.getPort(),
                            remoteSyslogConfiguration.getFacility());

            startRemoteSyslogCommand.setMdmConnectionFactory(mdmConnectionFactory);
            mdmCommandsService.submitCommand(startRemoteSyslogCommand);
        }

        SwitchToClusterModeCommand switchToClusterModeCommand = null;
        // Secondary MDM, TB and the cluster-mode switch form a strict chain after the primary add,
        // each step depending only on the one before.
        if (secondaryMdm != null) {
            final AddSecondaryMdmCommand addSecondaryMdmCommand = new AddSecondaryMdmCommand(
                    new HashSet<BaseCommand>(Arrays.asList(addPrimaryMdmCommand)),
                    mdmIPs,
                    mdmPassword,
                    secondaryMdm);

            addSecondaryMdmCommand.setMdmConnectionFactory(mdmConnectionFactory);

            mdmCommandsService.submitCommand(addSecondaryMdmCommand);

            final Tb tb = configuration.getTb();

            final AddTbCommand addTbCommand = new AddTbCommand(
                    new HashSet<BaseCommand>(Arrays.asList(addSecondaryMdmCommand)),
                    mdmIPs,
                    mdmPassword,
                    tb);

            addTbCommand.setMdmConnectionFactory(mdmConnectionFactory);
            mdmCommandsService.submitCommand(addTbCommand);

            switchToClusterModeCommand = new SwitchToClusterModeCommand(
                    new HashSet<BaseCommand>(Arrays.asList(addTbCommand)),
                    mdmIPs,
                    mdmPassword
            );

            switchToClusterModeCommand.setMdmConnectionFactory(mdmConnectionFactory);
            mdmCommandsService.submitCommand(switchToClusterModeCommand);
        }

        // Example: SDS A in pd1 with pools [p1, p2] and fault set f1, plus SDS B in pd1 with pools
        // [p2] and no fault set, give pd1 with pools {p1, p2} and fault sets {f1}; null pool lists
        // and null fault sets add nothing.
        final Set<String> protectionDomains = new HashSet<>();
        final Map<String, Set<String>> protectionDomainsToStoragePools = new HashMap<>();
        final Map<String, Set<String>> protectionDomainsToFaultSets = new HashMap<>();

        for (final Sds sds : configuration.getSdsList()) {
            final String protectionDomain = sds.getProtectionDomain();
            final String faultSet = sds.getFaultSet();
            final List<String> storagePools = sds.getStoragePools();

            protectionDomains.add(protectionDomain);

            if (!protectionDomainsToStoragePools.containsKey(protectionDomain)) {
                protectionDomainsToStoragePools.put(protectionDomain, new HashSet<String>());
            }

            if (!protectionDomainsToFaultSets.containsKey(protectionDomain)) {
                protectionDomainsToFaultSets.put(protectionDomain, new HashSet<String>());
            }

            if (storagePools != null) {
                protectionDomainsToStoragePools.get(protectionDomain).addAll(storagePools);
            }

            if (faultSet != null) {
                protectionDomainsToFaultSets.get(protectionDomain).add(faultSet);
            }
        }

        // Protection domains attach to the latest MDM-level step: the cluster-mode switch when
        // there is a secondary MDM, else the primary add, else nothing.
        final BaseCommand protectionDomainDependency;
        if (switchToClusterModeCommand != null) {
            protectionDomainDependency = switchToClusterModeCommand;
        } else if (addPrimaryMdmCommand != null) {
            protectionDomainDependency = addPrimaryMdmCommand;
        } else {
            protectionDomainDependency = null;
        }

        // Collects every domain, fault-set, storage-pool and zero-padding command; each
        // AddSdsCommand receives this whole set, so no SDS is added before all domains and pools
        // exist.
        Set<BaseCommand> sdsDependencies = new HashSet<>();

        for (final String pdToAdd : protectionDomains) {
            final AddProtectionDomainCommand addPDCommand = new AddProtectionDomainCommand(
                    protectionDomainDependency == null ? null : new HashSet<BaseCommand>(Arrays.asList(protectionDomainDependency)),
                    mdmIPs,
                    mdmPassword,
                    pdToAdd);

            addPDCommand.setMdmConnectionFactory(mdmConnectionFactory);

            mdmCommandsService.submitCommand(addPDCommand);
            sdsDependencies.add(addPDCommand);

            // Fault sets and storage pools of a domain depend only on that domain's add, so they
            // are not ordered against each other.
            for (final String fsToAdd : protectionDomainsToFaultSets.get(pdToAdd)) {
                final AddFaultSetCommand addFaultSetCommand = new AddFaultSetCommand(
                        new HashSet<BaseCommand>(Arrays.asList(addPDCommand)),
                        mdmIPs,
                        mdmPassword,
                        pdToAdd,
                        fsToAdd);

                addFaultSetCommand.setMdmConnectionFactory(mdmConnectionFactory);

                mdmCommandsService.submitCommand(addFaultSetCommand);
                sdsDependencies.add(addFaultSetCommand);
            }

            for (final String spToAdd : protectionDomainsToStoragePools.get(pdToAdd)) {
                final AddStoragePoolCommand addStoragePoolCommand = new AddStoragePoolCommand(
                        new HashSet<BaseCommand>(Arrays.asList(addPDCommand)),
                        mdmIPs,
                        mdmPassword,
                        pdToAdd,
                        spToAdd);

                addStoragePoolCommand.setMdmConnectionFactory(mdmConnectionFactory);

                mdmCommandsService.submitCommand(addStoragePoolCommand);
                sdsDependencies.add(addStoragePoolCommand);

                // Zero padding is applied per new storage pool after that pool's add, only when
                // the global policy flag from generalService is set; the flag is fetched once per
                // pool.
                if (generalService.fetchGlobalZeroPaddingPolicyFlag()) {
                    final ApplyZeroPaddingForStoragePool zeroPadding = new ApplyZeroPaddingForStoragePool(
                            new HashSet<BaseCommand>(Arrays.asList(addStoragePoolCommand)),
                            mdmIPs,
                            mdmPassword,
                            pdToAdd,
                            spToAdd);
                    zeroPadding.setMdmConnectionFactory(mdmConnectionFactory);

                    mdmCommandsService.submitCommand(zeroPadding);
                    sdsDependencies.add(zeroPadding);
                }
            }
        }

        // sdsDependencies becomes null only when there are no SDS entries, because each SDS
        // contributes a domain and thus an AddProtectionDomainCommand, so the SDS loop below never
        // adds to a null set.
        if (sdsDependencies.isEmpty()) {
            if (protectionDomainDependency != null) {
                sdsDependencies.add(protectionDomainDependency);
            } else {
                sdsDependencies = null;
            }
        }

        final Set<BaseCommand> addSdsCommands = new HashSet<>();

        for (final Sds sds : configuration.getSdsList()) {

            for (final Device device : sds.getDevices()) {
                // Devices whose path starts with PhysicalDrive get a PrepareDiskCommand with no
                // dependencies, and it joins the shared sdsDependencies set handed to the AddSds
                // commands.
                if (device.getDevicePath().startsWith("PhysicalDrive")) {
                    final PrepareDiskCommand prepareDiskCommand = new PrepareDiskCommand(null, sds.getNode(), device.getDevicePath());
                    prepareDiskCommand.setNodeConnectionFactory(nodeConnectionFactory);
                    nodeCommandsService.submitCommand(prepareDiskCommand);
                    sdsDependencies.add(prepareDiskCommand);
                }
            }

            // A null or zero sdsInstances adds the SDS as configured; any other value splits the
            // node into sdsInstances plus one SDS instances.
            if (sdsInstances != null && sdsInstances != 0) {
                final Integer sdsNumber = sdsInstances + 1;
                final List<Device> devices = new LinkedList<>(sds.getDevices());
                for (int i = 0; i < sdsNumber; i++) {
                    try { // validation is in caller
                        final Sds tempSds = sds.clone();
                        // Instance i takes the base port plus i and the base name with i appended:
                        // a base name n on port p gives n0 on p and n1 on p+1.
                        tempSds.setPort(sds.getPort() + i);
                        tempSds.setSdsName(sds.getSdsName() + i);

                        final List<Device> sdsDevices = new LinkedList<>();
                        // Devices are dealt round-robin: with two instances and devices d0 to d4,
                        // instance 0 gets d0, d2, d4 and instance 1 gets d1, d3.
                        // validateCommonInstall, when it ran, guaranteed at least one device per
                        // instance.
                        for (int j = i; j < devices.size(); j += sdsNumber) {
                            sdsDevices.add(devices.get(j));
                        }

                        tempSds.setDevices(sdsDevices);

                        final AddSdsCommand addSdsCommand = new AddSdsCommand(
                                sdsDependencies,
                                mdmIPs,
                                mdmPassword,
                                tempSds);

                        addSdsCommand.setMdmConnectionFactory(mdmConnectionFactory);
                        addSdsCommands.add(addSdsCommand);

                        // AddSds commands go through nodeCommandsService.addSds, and each is also
                        // kept for the spare-capacity dependency below.
                        nodeCommandsService.addSds(addSdsCommand);
                    } catch (final CloneNotSupportedException e) {
                        logger.error("addSdsCommand doesn't support clone", e);
                        throw new AssertionError("addSdsCommand doesn't support clone");
                    }
                }
            } else {
                final AddSdsCommand addSdsCommand = new AddSdsCommand(
                        sdsDependencies,
                        mdmIPs,
                        mdmPassword,
                        sds);

                addSdsCommand.setMdmConnectionFactory(mdmConnectionFactory);
                addSdsCommands.add(addSdsCommand);
                nodeCommandsService.addSds(addSdsCommand);
            }
        }

        // Spare capacities are set only when at least one configured SDS lacks an installed SDS in
        // its NodeInfo, and only after every AddSds command; for a new cluster numHosts is the
        // distinct node count, e.g. 5 when five nodes host any role.
        if (newSdsExists(configuration.getSdsList())) {
            final SetSpareCapacitiesCommand setSpareCapacitiesCommand = new SetSpareCapacitiesCommand(
                    addSdsCommands,
                    mdmIPs,
                    mdmPassword);

            if (!extend) {
                // numHosts is set here for a new cluster only
                setSpareCapacitiesCommand.setNumHosts(configuration.getAllDistinctNodes().size());
            }

            setSpareCapacitiesCommand.setMdmConnectionFactory(mdmConnectionFactory);

            mdmCommandsService.submitCommand(setSpareCapacitiesCommand);
        }

        // CallHome is configured within this run without replacing the current operation marker.
        if (configuration.getCallHomeConfiguration() != null) {
            configureCallHome(configuration, false);
        }
    }

    // endregion

    // region - Helpers

    /**
     * Return latest scaleio version
     *
     * @param components - the components of the configuration
     * @return latest version of scaleio components
     * @throws InstallationRuntimeException if issue is found to prevent installation
     */
    private Version getLatestScaleIoVersion(final Collection<SIOComponent> components) {
        // Starts from Version.MIN_VERSION and keeps the greatest installed non-splitter version:
        // MDM 2.0, SDS 2.5 and splitter 3.0 give 2.5, and nodes with nothing installed leave
        // MIN_VERSION. Missing NodeInfo on any component fails the whole search.
        Version latestVersion = Version.MIN_VERSION;

        for (final SIOComponent component : components) {
            final NodeInfo nodeInfo = component.getNodeInfo();

            //
            // node is in the system (node info query must have executed). Node may still not contain all components, sdc/Splitter for vmware nodes.
            // case of new SDS should be handled during sds install itself.
            //
            if (nodeInfo == null) {
                logger.error("No NodeInfo for node {}", component.getNode());
                throw new InstallationRuntimeException(InstallationErrorCode.MISSING_NODE_INFO, StringUtils.join(component.getNode().getNodeIPs(), ","));
            }

            for (final ECSComponent installedComponent : nodeInfo.getInstalledComponents()) {
                if (installedComponent.getEcsComponentType() == ECSComponentType.splitter) {
                    //
                    // Splitter components should be ignored (can be on different version that is still fine)
                    //
                    continue;
                }

                if (installedComponent.getVersion().compareTo(latestVersion) > 0) {
                    latestVersion = installedComponent.getVersion();
                }
            }
        }

        return latestVersion;
    }

    /**
     * Submit a non-LIA uninstall command and record it as a dependency of the LIA uninstall
     *
     * @param uninstallCommand             uninstall command object instance to register
     * @param liaUninstallDependencies     all the defined uninstall commands
     */
    private void registerNonLiaUninstallCommand(final UninstallCommand uninstallCommand, final Set<BaseCommand> liaUninstallDependencies) {
        // Every non-LIA uninstall passes through here so that it is submitted and also becomes a
        // prerequisite of the LIA uninstall validation on every node.
        uninstallCommand.setNodeConnectionFactory(nodeConnectionFactory);
        nodeCommandsService.submitCommand(uninstallCommand);
        liaUninstallDependencies.add(uninstallCommand);
    }

    /**
     * Create the corresponding installCommand or UpgradeLiaCommand command depending on the component type
     *
     * @param upgradeCommands       upgrade commands to this set
     * @param component             the SIOComponent
     * @param ecsComponentType      the component type
     * @param installationId        installation ID, required for upgrade
     * @param dependencies          dependency commands
     * @param arguments             additional arguments
     * @param allowReboot           true if reboot is allowed false otherwise
     * @param origVersion           original version
     * @param targetVersion         target version
     * @param liaOnly               true if lia upgrade only
     * @return installCommand
     */
    private InstallCommand upgradeCommandFactoryMethod(@NotNull final List<NodeCommand> upgradeCommands,
                                                       @NotNull final SIOComponent component,
                                                       final ECSComponentType ecsComponentType,
                                                       @Nullable final String installationId,
                                                       @NotNull final Set<BaseCommand> dependencies,
                                                       @NotNull final Map<String, String> arguments,
                                                       final boolean allowReboot,
                                                       @NotNull final Version origVersion,
                                                       @NotNull final Version targetVersion,
                                                       boolean liaOnly) {

        // LIA uses UpgradeLiaCommand only outside LIA-only mode, on non-Windows nodes, and when
        // both the installed and the target version are at or above the 1.32-14.0 threshold;
        // upgrading from a version below it, or any LIA-only run, falls back to a plain
        // InstallCommand. UpgradeLiaCommand receives neither the arguments nor allowReboot.
        final SystemNode node = component.getNode();
        final NodeInfo nodeInfo = component.getNodeInfo();

        final Version NEW_LIA_UPGRADE_SCHEME_VERSION = new Version("1.32-14.0");
        InstallCommand installCommand = null;

        if (ecsComponentType == ECSComponentType.lia
                && !liaOnly
                && origVersion.compareTo(NEW_LIA_UPGRADE_SCHEME_VERSION) >= 0
                && targetVersion.compareTo(NEW_LIA_UPGRADE_SCHEME_VERSION) >= 0
                && nodeInfo.getOsType() != OSType.windows) {

            installCommand = new UpgradeLiaCommand(dependencies, node, installationId, origVersion, targetVersion);
        } else {
            installCommand = new InstallCommand(dependencies, node, ecsComponentType, installationId, allowReboot, arguments);
        }

        // Whichever command is built is appended to upgradeCommands, not submitted; the caller
        // submits the list at the end.
        installCommand.setNodeConnectionFactory(nodeConnectionFactory);
        upgradeCommands.add(installCommand);

        return installCommand;
    }

    /**
     * Accumulates the IPs of nodes that have no python while a CallHome package exists for their OS.
     *
     * @param node            the given node
     * @param nodeInfo        information for this node
     * @param pythonLessNodes the field to update
     */
    private void accumulatePythonLessNodes(SystemNode node, NodeInfo nodeInfo, Set<String> pythonLessNodes) {
        // A node is reported only when it lacks Python and the package service lists at least one
        // CallHome package for its OS; all of the node's IPs are then added.
        if (!nodeInfo.isPythonInstalled() &&
                !installationPackageService.getPackagesByComponentAndOS(ECSComponentType.callhome, nodeInfo.getOsType()).isEmpty()) {
            pythonLessNodes.addAll(node.getNodeIPs());
        }
    }

    /**
     * Submit an initial wait for rebuild completion followed by a wait for normal cluster mode
     *
     * @param configuration          provides the MDM IPs and password
     * @param rebuildStuckThreshMsec threshold for considering a rebuild stuck
     * @return the command the secondary MDM upgrade depends on
     */
    private BaseCommand orchestrateInitialWaitForUpgrade(Configuration configuration, Long rebuildStuckThreshMsec) {

        // Two MDM-side waits with no prior dependency, rebuild completion and then normal cluster
        // mode, are both submitted at once; the second becomes the dependency of the LIA upgrades,
        // both CallHome upgrades and the secondary MDM upgrade.
        final Set<String> mdmIPs = configuration.getMdmIPs();
        final String mdmPassword = configuration.getMdmPassword();
        BaseCommand secondaryMdmUpgradeDependency = null;

        WaitUntilRebuildCompletion waitForInitialRebuild = new WaitUntilRebuildCompletion(null, mdmIPs, mdmPassword, rebuildStuckThreshMsec);
        waitForInitialRebuild.setMdmConnectionFactory(mdmConnectionFactory);
        mdmCommandsService.submitCommand(waitForInitialRebuild);

        WaitForNormalClusterModeCommand normalClusterModeCommand = new WaitForNormalClusterModeCommand(new HashSet<BaseCommand>(Arrays.asList(waitForInitialRebuild)), mdmIPs, mdmPassword);
        normalClusterModeCommand.setMdmConnectionFactory(mdmConnectionFactory);
        mdmCommandsService.submitCommand(normalClusterModeCommand);

        secondaryMdmUpgradeDependency = normalClusterModeCommand;
        return secondaryMdmUpgradeDependency;
    }


    /**
     * Upgrade lia on all nodes
     *
     * @param configuration Configuration object instance
     * @param noUpload flag to skip the uploading phase
     * @param noInstall flag to skip then install phase
     * @param noLia flag to skip lia upgrade
     * @param liaOnly flag to execute lia upgrade only
     * @param uploadCommands all the defined upload commands
     * @param upgradeCommands add upgrade commands to this set
     * @param dependency dependency of the lia upgrade commands
     */
    private void upgradeLiaOnAllNodes(Configuration configuration,
                                     boolean noUpload,
                                     boolean noInstall,
                                     boolean noLia,
                                     boolean liaOnly,
                                     List<UploadCommand> uploadCommands,
                                     List<NodeCommand> upgradeCommands,
                                     BaseCommand dependency) {

        // Each distinct node gets at most one LIA upgrade, all depending on the same incoming
        // command and not on each other, always with reboot disallowed; nodes already at the
        // latest LIA add nothing.
        String installationId = configuration.getInstallationId();

        if (!noLia) {
            final Set<SystemNode> distinctNodes = new HashSet<>();

            for (final SIOComponent component : configuration.getAllComponents()) {
                if (distinctNodes.contains(component.getNode())) {
                    continue;
                }

                addNonMdmUpgradeCommandIfNeeded(noUpload, noInstall, uploadCommands, upgradeCommands, component, ECSComponentType.lia, installationId, dependency, false, liaOnly);

                distinctNodes.add(component.getNode());
            }
        }

        // In LIA-only mode the lists hold only LIA work, and this method submits them itself,
        // uploads first and failing with NOTHING_TO_UPGRADE when none are needed, because upgrade
        // returns right after.
        if(liaOnly) {
            if (!noUpload) {
                submitUploadCommands(uploadCommands);
            }

            if (!noInstall) {
                for (final NodeCommand nodeCommand : upgradeCommands) {
                    nodeCommandsService.submitCommand(nodeCommand);
                }
            }
        }
    }

    /**
     * Upgrade MDM cluster
     *
     * @param configuration Configuration object instance
     * @param noUpload flag to skip the uploading phase
     * @param noInstall flag to skip then install phase
     * @param uploadCommands all the defined upload commands
     * @param upgradeCommands add upgrade commands to this set
     * @param allowReboot true if reboot is allowed false otherwise
     * @param sdsInstances number of sds instance
     * @param secondaryMdmUpgradeDependency dependency of the secondary MDM upgrade, null when not waiting
     *
     * @return last command in the chain
     */
    private BaseCommand upgradeMdmCluster(Configuration configuration, boolean noUpload, boolean noInstall, List<UploadCommand> uploadCommands, List<NodeCommand> upgradeCommands, boolean allowReboot, @Nullable Integer sdsInstances, BaseCommand secondaryMdmUpgradeDependency) {

        // A null dependency doubles as noWait, which upgrade produces whenever installing or
        // waiting is skipped. The configuration must carry a non-empty MDM IP set of its own,
        // because the fallback in validateUpgrade is not written back.
        boolean noWait = secondaryMdmUpgradeDependency == null;
        String installationId = configuration.getInstallationId();
        Set<String> mdmIPs = configuration.getMdmIPs();
        String mdmPassword = configuration.getMdmPassword();

        final Mdm primaryMdm = configuration.getPrimaryMdm();
        final Mdm secondaryMdm = configuration.getSecondaryMdm();
        final Tb tb = configuration.getTb();

        if (mdmIPs == null || mdmIPs.isEmpty() || mdmPassword == null) {
            logger.error("Got configuration with no MDM IP or password: {}", configuration);
            throw new InstallationRuntimeException(InstallationErrorCode.NO_MDM_IP_OR_PASSWORD);
        }

        if (primaryMdm == null || primaryMdm.getNodeInfo() == null) {
            logger.error("No primary MDM in configuration for upgrade: {}", configuration);
            throw new InstallationRuntimeException(InstallationErrorCode.NO_PRIMARY_MDM_FOR_UPGRADE);
        }

        BaseCommand primaryMdmUpgradeDependency = null;

        // With a secondary MDM the order is secondary CallHome, secondary MDM, TB, an ownership
        // switch, then primary MDM, a second switch and a final wait; the TB depends on what the
        // secondary step returned, so a secondary already at latest passes the initial wait
        // straight through.
        if (secondaryMdm != null) {
            // Install or Upgrade CallHome on Secondary first (if needed) while no switch is taking place.
            addNonMdmUpgradeCommandIfNeeded(noUpload, noInstall, uploadCommands, upgradeCommands, secondaryMdm, ECSComponentType.callhome, installationId, secondaryMdmUpgradeDependency, false, false);
            // Upgrade secondary MDM (assuming no switches taking place before this point)
            final BaseCommand tbDependency =
                    addUpgradeCommandIfNeeded(noUpload, noInstall, uploadCommands, upgradeCommands, secondaryMdm, ECSComponentType.mdm, installationId, secondaryMdmUpgradeDependency, mdmIPs, mdmPassword, sdsInstances, allowReboot, noWait, false);

            if (tb == null) {
                logger.error("Got configuration secondary MDM but no TB: {}", configuration);
                throw new InstallationRuntimeException(InstallationErrorCode.SECONDARY_NO_TB);
            }

            // The secondary's NodeInfo was already required by the upgrade helper above, so this
            // check mainly catches a TB without NodeInfo before its upgrade is planned.
            if (tb.getNodeInfo() == null || secondaryMdm.getNodeInfo() == null) {
                throw new InstallationRuntimeException(InstallationErrorCode.NO_CLUSTERED_COMPONENT_FOR_UPGRADE);
            }

            final BaseCommand tbUpgradeCommand =
                    addUpgradeCommandIfNeeded(noUpload, noInstall, uploadCommands, upgradeCommands, tb, ECSComponentType.tb, installationId, tbDependency, mdmIPs, mdmPassword, sdsInstances, allowReboot, noWait, false);

            // the ownership switch depends on the TB upgrade, not on the secondary MDM upgrade
            primaryMdmUpgradeDependency = switchMdmOwnershipWhileUpgrading(noWait, configuration, tbUpgradeCommand);
        }

        // Upgrade primary MDM
        addNonMdmUpgradeCommandIfNeeded(noUpload, noInstall, uploadCommands, upgradeCommands, primaryMdm, ECSComponentType.callhome, installationId, secondaryMdmUpgradeDependency, false, false);

        // The primary MDM upgrade depends on the first switch, or on nothing when there is no
        // secondary; the primary CallHome upgrade above depends only on the initial wait.
        final BaseCommand primaryMdmUpgradeCommand =
                addUpgradeCommandIfNeeded(noUpload, noInstall, uploadCommands, upgradeCommands, primaryMdm, ECSComponentType.mdm, installationId, primaryMdmUpgradeDependency, mdmIPs, mdmPassword, sdsInstances, allowReboot, noWait, false);

        // A second switch follows the primary upgrade, or its dependency when the primary was
        // already at latest.
        BaseCommand postClusterUpgradeDependency = switchMdmOwnershipWhileUpgrading(noWait, configuration, primaryMdmUpgradeCommand);
        BaseCommand lastCommand = postClusterUpgradeDependency;

        // The closing normal-cluster-mode wait becomes the dependency of the SDS stage; without it
        // the SDS stage chains off the switch result.
        if (!noInstall && !noWait) {
            final WaitForNormalClusterModeCommand normalClusterModeCommand = new WaitForNormalClusterModeCommand(new HashSet<BaseCommand>(Arrays.asList(postClusterUpgradeDependency)), mdmIPs, mdmPassword);
            normalClusterModeCommand.setMdmConnectionFactory(mdmConnectionFactory);
            mdmCommandsService.submitCommand(normalClusterModeCommand);

            lastCommand = normalClusterModeCommand;
        }

        return lastCommand;
    }

    /**
     * Upgrade SDS on all nodes
     *
     * @param configuration Configuration object instance
     * @param noUpload flag to skip the uploading phase
     * @param noInstall flag to skip then install phase
     * @param allowReboot true if reboot is allowed false otherwise
     * @param noWait flag to skip waiting for rebuild completion
     * @param uploadCommands all the defined upload commands
     * @param upgradeCommands add upgrade commands to this list
     * @param rebuildStuckThreshMsec threshold for considering a rebuild stuck
     * @param dependency dependency of the first command in the chain
     *
     * @return last command in the chain
     */
    private BaseCommand upgradeSdsOnAllNodes(Configuration configuration, boolean noUpload, boolean noInstall, boolean allowReboot, boolean noWait, List<UploadCommand> uploadCommands, List<NodeCommand> upgradeCommands, Long rebuildStuckThreshMsec, BaseCommand dependency) {
        // One rebuild wait precedes each SDS node and one more follows the last, all in a single
        // chain. Example with two nodes: wait1, sds1, wait2, sds2, wait3; a node already at latest
        // returns its wait unchanged, so the next wait follows directly. Nodes without NodeInfo
        // are skipped, and only the first SDS entry per node counts.
        BaseCommand lastCommand = dependency;
        Set<String> mdmIPs = configuration.getMdmIPs();
        String mdmPassword = configuration.getMdmPassword();
        String installationId = configuration.getInstallationId();
        final List<Sds> distinctSdsList = getDistinctSdsList(configuration);

        for (final Sds sds : distinctSdsList) {
            final NodeInfo nodeInfo = sds.getNodeInfo();
            if (nodeInfo == null) {
                continue;
            }

            if (!noInstall && !noWait) {
                // do not proceed to the next SDS unless the existing rebuild has finished
                final WaitUntilRebuildCompletion noDegradedCommand = new WaitUntilRebuildCompletion(new HashSet<BaseCommand>(Arrays.asList(lastCommand)), mdmIPs, mdmPassword, rebuildStuckThreshMsec);
                noDegradedCommand.setMdmConnectionFactory(mdmConnectionFactory);
                mdmCommandsService.submitCommand(noDegradedCommand);

                lastCommand = noDegradedCommand;
            }
            lastCommand = addNonMdmUpgradeCommandIfNeeded(noUpload, noInstall, uploadCommands, upgradeCommands, sds, ECSComponentType.sds, installationId, lastCommand, allowReboot, false);
        }

        if (!noInstall && !noWait) {
            final WaitUntilRebuildCompletion finalWaitNoDegradedCommand = new WaitUntilRebuildCompletion(new HashSet<BaseCommand>(Arrays.asList(lastCommand)), mdmIPs, mdmPassword, rebuildStuckThreshMsec);
            finalWaitNoDegradedCommand.setMdmConnectionFactory(mdmConnectionFactory);
            mdmCommandsService.submitCommand(finalWaitNoDegradedCommand);

            lastCommand = finalWaitNoDegradedCommand;
        }
        return lastCommand;
    }

    /**
     * Upgrade SDC on all nodes
     *
     * @param configuration Configuration object instance
     * @param noUpload flag to skip the uploading phase
     * @param noInstall flag to skip then install phase
     * @param allowReboot when upgrading SDC allow optional reboot to conclude the operation.
     * @param noWait flag to skip waiting for cluster mode and rebuild completion
     * @param uploadCommands all the defined upload commands
     * @param upgradeCommands add upgrade commands to this list
     * @param rebuildStuckThreshMsec threshold for considering a rebuild stuck
     * @param dependency dependency of the first command in the chain
     *
     * @return last command in the chain
     */
    private BaseCommand upgradeSdcOnAllNodes(Configuration configuration, boolean noUpload, boolean noInstall, boolean allowReboot, boolean noWait, List<UploadCommand> uploadCommands, List<NodeCommand> upgradeCommands, Long rebuildStuckThreshMsec, BaseCommand dependency) {

        // SDC nodes are chained one after another through sdcUpgradeDependency, while splitter
        // upgrades depend on the stage's incoming dependency and stay outside the chain.
        Set<String> mdmIPs = configuration.getMdmIPs();
        String mdmPassword = configuration.getMdmPassword();
        String installationId = configuration.getInstallationId();
        BaseCommand sdcUpgradeDependency = dependency;

        for (final Sdc sdc : configuration.getSdcList()) {
            final NodeInfo nodeInfo = sdc.getNodeInfo();
            if (nodeInfo == null) {
                continue;
            }
            final NodeInfo sdcNodeInfo = sdc.getNodeInfo();

            // The splitter upgrade is planned only when installing and a splitter is already
            // installed; its returned command is not kept.
            if (!noInstall && sdcNodeInfo.isInstalled(ECSComponentType.splitter)) {
                addNonMdmUpgradeCommandIfNeeded(noUpload, noInstall, uploadCommands, upgradeCommands, sdc, ECSComponentType.splitter, installationId, dependency, false, false);
            }

            // On Windows/mock nodes with reboot allowed, wait for normal cluster mode and rebuild completion before upgrading the SDC.
            if (allowReboot && !noWait && (nodeInfo.getOsType() == OSType.windows || nodeInfo.getOsType() == OSType.mock)) {
                // Both waits are built only on Windows or mock nodes with reboot allowed and
                // waiting enabled, and they become the chain head so the SDC upgrade follows them.
                final WaitForNormalClusterModeCommand normalClusterModeCommand = new WaitForNormalClusterModeCommand(new HashSet<BaseCommand>(Arrays.asList(sdcUpgradeDependency)), mdmIPs, mdmPassword);
                normalClusterModeCommand.setMdmConnectionFactory(mdmConnectionFactory);
                mdmCommandsService.submitCommand(normalClusterModeCommand);

                final WaitUntilRebuildCompletion waitNoDegradedCommand = new WaitUntilRebuildCompletion(new HashSet<BaseCommand>(Arrays.asList(normalClusterModeCommand)), mdmIPs, mdmPassword, rebuildStuckThreshMsec);
                waitNoDegradedCommand.setMdmConnectionFactory(mdmConnectionFactory);
                mdmCommandsService.submitCommand(waitNoDegradedCommand);

                sdcUpgradeDependency = waitNoDegradedCommand;
            }
            final BaseCommand sdcUpgradeCommand = addNonMdmUpgradeCommandIfNeeded(noUpload, noInstall, uploadCommands, upgradeCommands, sdc, ECSComponentType.sdc, installationId, sdcUpgradeDependency, allowReboot, false);

            // The reboot wait is added only when an SDC upgrade was actually built, detected by
            // the helper returning something other than the dependency it was given; it is
            // appended to upgradeCommands, submitted with them, and becomes the next chain head.
            if (allowReboot && !noWait && sdcUpgradeCommand != sdcUpgradeDependency && (nodeInfo.getOsType() == OSType.windows || nodeInfo.getOsType() == OSType.mock)) {
                final WaitForRebootCommand waitForRebootCommand = new WaitForRebootCommand(new HashSet<>(Arrays.asList(sdcUpgradeCommand)), sdc.getNode(), InstallationState.install);
                waitForRebootCommand.setNodeConnectionFactory(nodeConnectionFactory);
                upgradeCommands.add(waitForRebootCommand);
                sdcUpgradeDependency = waitForRebootCommand;
            } else {
                sdcUpgradeDependency = sdcUpgradeCommand;
            }

            // On sles11_3_svm nodes the SCSI target upgrade is chained after the SDC step and
            // becomes the chain head for the next SDC node.
            if (nodeInfo.getLinuxFlavour() == LinuxFlavour.sles11_3_svm) {
                sdcUpgradeDependency = addNonMdmUpgradeCommandIfNeeded(noUpload, noInstall, uploadCommands, upgradeCommands, sdc, ECSComponentType.scsi_target, installationId, sdcUpgradeDependency, allowReboot, false);
            }
        }

        return sdcUpgradeDependency;
    }

    /**
     * Switch MDM ownership after the given dependency, surrounded by waits for normal cluster mode unless noWait is set.
     *
     * @return the last command in the chain
     */
    private BaseCommand switchMdmOwnershipWhileUpgrading(final boolean noWait, final Configuration configuration, BaseCommand dependency) {

        // Without waiting the chain is dependency then switch, and the switch is returned; with
        // waiting it is dependency, pre-wait, switch, then a post-wait delayed by 2500 ms, which
        // is returned. Every command here is submitted to the MDM service at once.
        final long SWITCH_DELAY_MS = 2500;
        final String SWITCH_DELAY_DESCRIPTION = "Delay of {} millis to assure asynchronous command of MDM ownership will occur";

        Set<String> mdmIPs = configuration.getMdmIPs();
        String mdmPassword = configuration.getMdmPassword();
        WaitForNormalClusterModeCommand preSwitchWaitForNoDegraded = null;
        WaitForNormalClusterModeCommand postSwitchWaitForNoDegraded = null;

        if (!noWait) {
            preSwitchWaitForNoDegraded = new WaitForNormalClusterModeCommand(new HashSet<BaseCommand>(Arrays.asList(dependency)), mdmIPs, mdmPassword);
            preSwitchWaitForNoDegraded.setMdmConnectionFactory(mdmConnectionFactory);
            mdmCommandsService.submitCommand(preSwitchWaitForNoDegraded);
        }

        BaseCommand switchMdmOwnershipDependency = noWait ? dependency : preSwitchWaitForNoDegraded;
        SwitchMdmOwnershipCommand switchMdmOwnershipCommand = new SwitchMdmOwnershipCommand(new HashSet<BaseCommand>(Arrays.asList(switchMdmOwnershipDependency)), mdmIPs, mdmPassword);
        switchMdmOwnershipCommand.setMdmConnectionFactory(mdmConnectionFactory);
        mdmCommandsService.submitCommand(switchMdmOwnershipCommand);

        if (!noWait) {
            postSwitchWaitForNoDegraded = new WaitForNormalClusterModeCommand(new HashSet<>(Arrays.asList(switchMdmOwnershipCommand)), mdmIPs, mdmPassword);
            postSwitchWaitForNoDegraded.setMdmConnectionFactory(mdmConnectionFactory);
            postSwitchWaitForNoDegraded.setDelay(SWITCH_DELAY_MS, SWITCH_DELAY_DESCRIPTION);
            mdmCommandsService.submitCommand(postSwitchWaitForNoDegraded);
        }

        return noWait ? switchMdmOwnershipCommand : postSwitchWaitForNoDegraded;
    }
    // endregion
}
