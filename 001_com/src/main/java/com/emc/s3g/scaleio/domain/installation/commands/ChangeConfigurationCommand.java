/*
 * Changes the configuration of one node. Jackson builds the command from the dependencies, a
 * SystemNode, a map of parameters to add or modify and a list of parameter names to remove. The
 * node-connection hook passes both collections to changeConfiguration in one call, and the log
 * methods report the node's IPs. The command is allowed only in the install state, and setters can
 * replace either collection before the hook reads it.
 */
package com.emc.s3g.scaleio.domain.installation.commands;

import com.emc.s3g.scaleio.domain.installation.InstallationState;
import com.emc.s3g.scaleio.domain.installation.NodeConnection;
import com.emc.s3g.scaleio.domain.installation.SystemNode;

import java.text.MessageFormat;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Scaleio command to change the configuration of a specific node in the system
 */
@XmlRootElement
public class ChangeConfigurationCommand extends NodeCommand<Void> {

    /**
     * Parameter names mapped to the values to set. The reference is kept, so later changes to the
     * caller's map show up here.
     */
    @NotNull
    private Map<String, String> addModifyParams;

    /**
     * Names of parameters to remove. The caller's list is kept by reference.
     */
    @NotNull
    private List<String> removeParams;

    @JsonCreator
    public ChangeConfigurationCommand(@JsonProperty("dependencies") @Nullable Set<BaseCommand> dependencies,
                                      @JsonProperty("node") @NotNull SystemNode node,
                                      @JsonProperty("addModifyParams") @NotNull Map<String, String> addModifyParams,
                                      @JsonProperty("removeParams") @NotNull List<String> removeParams) {

        // The node goes to NodeCommand and is read back through getNode for logging.
        super(dependencies, node);
        this.addModifyParams = addModifyParams;
        this.removeParams = removeParams;
    }

    @NotNull
    public Map<String, String> getAddModifyParams() {
        return addModifyParams;
    }

    /**
     * Replacing the map affects the run only if done before executeNodeCommand reads the field.
     */
    public void setAddModifyParams(@NotNull Map<String, String> addModifyParams) {
        this.addModifyParams = addModifyParams;
    }

    @NotNull
    public List<String> getRemoveParams() {
        return removeParams;
    }

    public void setRemoveParams(@NotNull List<String> removeParams) {
        this.removeParams = removeParams;
    }

    @Override
    public InstallationState getAllowedState() {
        return InstallationState.install;
    }

    @Override
    protected Void executeNodeCommand(@NotNull final NodeConnection nodeConnection) {
        nodeConnection.changeConfiguration(addModifyParams, removeParams);
        return null;
    }

    @Override
    protected void writeStartCommandLog() {
        // Only the node's comma-joined IPs are logged, never the parameter names or values.
        if(operationsLog.isInfoEnabled()) operationsLog.info(MessageFormat.format(
                bundle.getString("changeConfigurationStart"),
                StringUtils.join(getNode().getNodeIPs(), ",")
        ));
    }

    @Override
    protected void writeEndCommandLog() {
        // Pending or running reaches the default and throws, so this may run only after a terminal
        // state is set.
        switch (getCommandState()) {
            case completed:
                if(operationsLog.isInfoEnabled()) operationsLog.info(MessageFormat.format(
                        bundle.getString("changeConfigurationEnd"),
                        StringUtils.join(getNode().getNodeIPs(), ",")
                ));
                break;
            case failed:
                // Failed and aborted add the command's message as {1}, after the node IPs.
                if(operationsLog.isErrorEnabled()) operationsLog.error(MessageFormat.format(
                        bundle.getString("changeConfigurationFailed"),
                        StringUtils.join(getNode().getNodeIPs(), ","),
                        getMessage()
                ));
                break;
            case aborted:
                if(operationsLog.isWarnEnabled()) operationsLog.warn(MessageFormat.format(
                        bundle.getString("changeConfigurationAborted"),
                        StringUtils.join(getNode().getNodeIPs(), ","),
                        getMessage()
                ));
                break;
            default:
                throw new IllegalStateException("writeEndCommandLog called on a non completed command");

        }
    }

    @Override
    public String toString() {
        // Unlike the log lines, this includes both parameter collections in full.
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .appendSuper(super.toString())
                .append("addModifyParams", addModifyParams)
                .append("removeParams", removeParams)
                .toString();
    }
}
