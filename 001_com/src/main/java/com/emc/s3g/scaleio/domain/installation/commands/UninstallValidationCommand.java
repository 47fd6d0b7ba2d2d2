/*
 * Checks that uninstalling left nothing behind on a node except possibly lia. The command passes
 * when the node reports no installed components, or exactly one component that is lia. Otherwise
 * it builds a comma-separated list of the feature names of the remaining non-lia components, logs
 * it, and fails with `NOT_ALL_COMPONENTS_REMOVED`. It is allowed only in the clean state and logs
 * its start and end with the node IPs.
 */
package com.emc.s3g.scaleio.domain.installation.commands;

import com.emc.s3g.scaleio.domain.installation.ECSComponent;
import com.emc.s3g.scaleio.domain.installation.ECSComponentType;
import com.emc.s3g.scaleio.domain.installation.InstallationErrorCode;
import com.emc.s3g.scaleio.domain.installation.InstallationRuntimeException;
import com.emc.s3g.scaleio.domain.installation.InstallationState;
import com.emc.s3g.scaleio.domain.installation.NodeConnection;
import com.emc.s3g.scaleio.domain.installation.SystemNode;

import java.text.MessageFormat;
import java.util.Set;

import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang3.StringUtils;
import org.codehaus.jackson.annotate.JsonProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement
public class UninstallValidationCommand extends NodeCommand<Void> {

    /**
     * The dependencies and node go straight to `NodeCommand`; dependencies may be null.
     */
    public UninstallValidationCommand(@JsonProperty("dependencies") @Nullable Set<BaseCommand> dependencies,
                                      @JsonProperty("node") @NotNull SystemNode node) {
        super(dependencies, node);
    }

    @Override
    protected Void executeNodeCommand(@NotNull NodeConnection nodeConnection) {
        // An empty node passes immediately; the component set is fetched again below for the other
        // cases.
        if (nodeConnection.getInstalledComponents().isEmpty()){
            logger.debug("No component is left on node " + nodeConnection.getNode().getNodeIPs());
            return null;
        }
        Set<ECSComponent> installedComponents = nodeConnection.getInstalledComponents();
        // Exactly one component that is lia also passes; lia together with anything else falls
        // through to the failure branch.
        if (installedComponents.size() == 1 &&
                installedComponents.iterator().next().getEcsComponentType() == ECSComponentType.lia){
            logger.debug("Only lia is left on node " + nodeConnection.getNode().getNodeIPs());
            return null;

        } else {
            // Preparing list of components
            boolean isFirst = true;
            StringBuilder sb = new StringBuilder();
            for (ECSComponent ecsComponent : installedComponents) {
                if (ecsComponent.getEcsComponentType() != ECSComponentType.lia) {
                    if (!isFirst) {
                        sb.append(", ");
                    } else {
                        isFirst = false;
                    }
                    sb.append(ecsComponent.getEcsComponentType().getFeatureName());
                }
            }
            logger.error("One or more components on node {} were not removed. Components: {}",
                    StringUtils.join(getNode().getNodeIPs(), ","), sb.toString());
            // The exception carries the comma-joined node IPs and the same component list that was
            // just logged.
            throw new InstallationRuntimeException(InstallationErrorCode.NOT_ALL_COMPONENTS_REMOVED,
                    StringUtils.join(getNode().getNodeIPs(), ","), sb.toString());
        }
    }

    @Override
    public InstallationState getAllowedState() {
        // Permitted only when the installation is in the clean state.
        return InstallationState.clean;
    }

    @Override
    protected void writeStartCommandLog() {
        if (operationsLog.isInfoEnabled()) {
            operationsLog.info(MessageFormat.format(bundle.getString("uninstallValidationStart"), StringUtils.join(getNode().getNodeIPs(), ",")));
        }
    }

    @Override
    protected void writeEndCommandLog() {
        // Unlike the start message, none of the end messages include `getMessage()`; states other
        // than the three finished ones throw `IllegalStateException`.
        switch (getCommandState()) {
            case completed:
                if (operationsLog.isInfoEnabled()) {
                    operationsLog.info(MessageFormat.format(bundle.getString("uninstallValidationEnd"), StringUtils.join(getNode().getNodeIPs(), ",")));
                }
                break;
            case failed:
                if (operationsLog.isErrorEnabled()) {
                    operationsLog.info(MessageFormat.format(bundle.getString("uninstallValidationFailed"), StringUtils.join(getNode().getNodeIPs(), ",")));
                }
                break;
            case aborted:
                if (operationsLog.isWarnEnabled()) {
                    operationsLog.info(MessageFormat.format(bundle.getString("uninstallValidationAborted"), StringUtils.join(getNode().getNodeIPs(), ",")));
                }
                break;
            default:
                throw new IllegalStateException("writeEndCommandLog called on a non completed command");
        }
    }
}
