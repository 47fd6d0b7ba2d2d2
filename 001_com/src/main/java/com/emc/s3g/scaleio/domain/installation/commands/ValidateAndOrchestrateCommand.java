/*
 * Runs without an MDM connection. executeCommand gives every component of the configuration the
 * node information that the node info service holds for that component's node, then calls the
 * subclass's orchestrate. Subclasses choose the orchestrator call and the log key prefix. Start
 * and end log lines use that prefix plus a suffix, with the IPs of all configured nodes as the
 * first argument. The base command's MDM path is closed by making it throw.
 */
package com.emc.s3g.scaleio.domain.installation.commands;

import com.emc.s3g.scaleio.domain.installation.InstallationState;
import com.emc.s3g.scaleio.domain.installation.MdmConnection;
import com.emc.s3g.scaleio.domain.installation.NodeInfoService;
import com.emc.s3g.scaleio.domain.installation.OrchestratorService;
import com.emc.s3g.scaleio.domain.installation.configuration.Configuration;
import com.emc.s3g.scaleio.domain.installation.configuration.SIOComponent;

import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base of the commands that run after the node validations of a flow: on no MDM connection, they
 * hand the node information that the validations stored to the configuration, then have the
 * orchestrator submit the flow's commands.
 */
public abstract class ValidateAndOrchestrateCommand extends MdmCommand<Void> {
    @NotNull
    private final Configuration configuration;
    @Nullable
    private NodeInfoService nodeInfoService;
    @Nullable
    protected OrchestratorService orchestratorService;

    /**
     * Falls back to an empty IP set, so the base command is given a set even when the
     * configuration holds none.
     */
    protected ValidateAndOrchestrateCommand(@Nullable Set<BaseCommand> dependencies, @Nullable OrchestratorService orchestratorService,
                                            @Nullable NodeInfoService nodeInfoService, @NotNull Configuration configuration) {
        // The configuration's MDM IPs may be filled in only by the orchestrator's validation.
        super(dependencies, configuration.getMdmIPs() == null ? new HashSet<String>() : configuration.getMdmIPs(), configuration.getMdmPassword());
        this.configuration = configuration;
        this.nodeInfoService = nodeInfoService;
        this.orchestratorService = orchestratorService;
    }

    @NotNull
    public Configuration getConfiguration() {
        return configuration;
    }

    @Override
    public InstallationState getAllowedState() {
        return InstallationState.query;
    }

    /**
     * Submits the flow's commands for the configuration.
     */
    protected abstract void orchestrate(@NotNull Configuration configuration);

    /**
     * The operations log keys of the command start with this.
     */
    @NotNull
    protected abstract String getLogKey();

    @Override
    protected Void executeCommand() {
        // A component whose node has no entry in the map gets null node information. The map is
        // fetched again for each component.
        for (SIOComponent component : configuration.getAllComponents()) {
            component.setNodeInfo(nodeInfoService.getAllNodeInfo().get(component.getNode()));
        }
        // Orchestration runs only after every component has been given its node information, so
        // the orchestrator sees a complete configuration.
        orchestrate(configuration);
        return null;
    }

    @Override
    protected Void executeMdmCommand(@NotNull MdmConnection mdmConnection) {
        // executeCommand is overridden here and does not call this method, so the MDM path is
        // closed off; any call fails at once.
        throw new IllegalStateException("Method executeMdmCommand of class " + getClass().getSimpleName() + " should never be called.");
    }

    private String getNodeIPs() {
        // A set, so a node shared by several components lists its IPs once; the joined order
        // follows the set and is not fixed.
        Set<String> ips = new HashSet<>();
        for (SIOComponent component : configuration.getAllComponents()) {
            ips.addAll(component.getNode().getNodeIPs());
        }
        return StringUtils.join(ips, ",");
    }

    @Override
    protected void writeStartCommandLog() {
        if (operationsLog.isInfoEnabled()) {
            // For the install subclass, for example, the key is
            // validateAndOrchestrateInstallStart.
            operationsLog.info(MessageFormat.format(bundle.getString(getLogKey() + "Start"), getNodeIPs()));
        }
    }

    @Override
    protected void writeEndCommandLog() {
        // Each final state picks its key suffix and log level; failed and aborted also pass the
        // command's message as the second argument. Any other state means the command has not
        // finished, and it is rejected.
        switch (getCommandState()) {
            case completed:
                if (operationsLog.isInfoEnabled()) {
                    operationsLog.info(MessageFormat.format(bundle.getString(getLogKey() + "End"), getNodeIPs()));
                }
                break;
            case failed:
                if (operationsLog.isErrorEnabled()) {
                    operationsLog.error(MessageFormat.format(bundle.getString(getLogKey() + "Failed"), getNodeIPs(), getMessage()));
                }
                break;
            case aborted:
                if (operationsLog.isWarnEnabled()) {
                    operationsLog.warn(MessageFormat.format(bundle.getString(getLogKey() + "Aborted"), getNodeIPs(), getMessage()));
                }
                break;
            default:
                throw new IllegalStateException("writeEndCommandLog called on a non completed command");
        }
    }
}
