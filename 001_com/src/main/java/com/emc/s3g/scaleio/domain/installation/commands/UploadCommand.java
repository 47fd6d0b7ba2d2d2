/*
 * Uploads the package for one component type to a node through the node connection. The command is
 * built from the JSON properties `dependencies`, `node` and `componentType`. It is allowed only in
 * the upload state. It logs its start and end with the component type and the comma-joined node
 * IPs, and on failure or abort it adds the command's message.
 */
package com.emc.s3g.scaleio.domain.installation.commands;

import com.emc.s3g.scaleio.domain.installation.ECSComponentType;
import com.emc.s3g.scaleio.domain.installation.InstallationState;
import com.emc.s3g.scaleio.domain.installation.NodeConnection;
import com.emc.s3g.scaleio.domain.installation.SystemNode;

import java.text.MessageFormat;
import java.util.Set;

import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement
public class UploadCommand extends NodeCommand<Void> {
    /**
     * Fixed at construction; it selects which package is uploaded and appears in every log line.
     */
    @NotNull private final ECSComponentType componentType;

    /**
     * Jackson builds the command from the named properties; the dependencies may be null and go to
     * `NodeCommand` with the node.
     */
    @JsonCreator
    public UploadCommand(@JsonProperty("dependencies") @Nullable Set<BaseCommand> dependencies,
                         @JsonProperty("node") @NotNull SystemNode node,
                         @JsonProperty("componentType") @NotNull ECSComponentType componentType) {
        super(dependencies,node);
        this.componentType = componentType;
    }

    @NotNull
    public ECSComponentType getComponentType() {
        return componentType;
    }

    @Override
    public InstallationState getAllowedState() {
        // Only the upload state permits this command.
        return InstallationState.upload;
    }

    @Override
    protected Void executeNodeCommand(@NotNull NodeConnection nodeConnection) {
        // The whole effect is the connection's upload for this type; the result is always `null`.
        nodeConnection.uploadPackage(componentType);
        return null;
    }

    @Override
    protected void writeStartCommandLog() {
        if (operationsLog.isInfoEnabled()){
            operationsLog.info(MessageFormat.format(bundle.getString("uploadStart"),componentType,StringUtils.join(getNode().getNodeIPs(), ",")));
        }
    }

    @Override
    protected void writeEndCommandLog() {
        // Failed and aborted add `getMessage()` as `{2}`; any state other than the three finished
        // ones throws `IllegalStateException`.
        switch (getCommandState()){
            case completed:
                if (operationsLog.isInfoEnabled()){
                    operationsLog.info(MessageFormat.format(bundle.getString("uploadEnd"),componentType,StringUtils.join(getNode().getNodeIPs(), ",")));
                }
                break;
            case failed:
                if (operationsLog.isErrorEnabled()){
                    operationsLog.error(MessageFormat.format(bundle.getString("uploadFailed"),componentType,StringUtils.join(getNode().getNodeIPs(), ","), getMessage()));
                }
                break;
            case aborted:
                if (operationsLog.isWarnEnabled()){
                    operationsLog.warn(MessageFormat.format(bundle.getString("uploadAborted"),componentType,StringUtils.join(getNode().getNodeIPs(), ","), getMessage()));
                }
                break;
            default:
                throw new IllegalStateException("writeEndCommandLog called on a non completed command");
        }
    }

    @Override
    public String toString() {
        // Adds `componentType` to the base class text.
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .appendSuper(super.toString())
                .append("componentType", componentType)
                .toString();
    }
}
