/*
 * Applies a call-home alert e-mail configuration to one node through its node connection, in the
 * configure state. The configuration is fixed at construction and used both for the node call and
 * as the format arguments of every operations-log message. Because of this, the start, end,
 * failure and abort messages all describe the same settings and node IPs. The constructor is the
 * Jackson creator, so the command can be rebuilt from JSON with its dependencies, node and
 * configuration.
 */
package com.emc.s3g.scaleio.domain.installation.commands;

import com.emc.s3g.scaleio.domain.installation.InstallationState;
import com.emc.s3g.scaleio.domain.installation.NodeConnection;
import com.emc.s3g.scaleio.domain.installation.SystemNode;
import com.emc.s3g.scaleio.domain.installation.configuration.CallHomeConfiguration;

import java.text.MessageFormat;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A command that applies the given call home configuration.
 * <p/>
 * State: CONFIGURE
 */

public class ConfigureCallHomeCommand extends NodeCommand<Void> {

    /**
     * Final and never reassigned; the same object is sent to the node and read by every log method
     * and by toString.
     */
    @NotNull
    private final CallHomeConfiguration callHomeConfiguration;

    /**
     * Instantiates a new configure call home command.
     *
     * @param dependencies        the commands that this command depends on
     * @param node                the node to apply the configuration to
     * @param callHomeConfiguration the call home configuration to apply
     */
    @JsonCreator
    public ConfigureCallHomeCommand(@JsonProperty("dependencies") @Nullable Set<BaseCommand> dependencies,
                                                     @JsonProperty("node") @NotNull SystemNode node,
                                                     @JsonProperty("callHomeConfiguration") @NotNull CallHomeConfiguration callHomeConfiguration) {
        // NodeCommand holds the dependencies and the target node; getNode() later supplies the IPs
        // for the log messages.
        super(dependencies, node);
        this.callHomeConfiguration = callHomeConfiguration;
    }

    /**
     * Executes the command on the input node connection.
     *
     * @param nodeConnection node connection to execute the command on
     * @return nothing
     */
    @Override
    protected Void executeNodeCommand(@NotNull NodeConnection nodeConnection) {
        // The whole configuration goes to the node in one call; any exception it throws propagates
        // out of this method.
        nodeConnection.configureCallHome(callHomeConfiguration);
        // The result type is Void, so there is nothing to return.
        return null;
    }


    /**
     * Ties this command to the configure installation state.
     */
    @Override
    public InstallationState getAllowedState() {
        return InstallationState.configure;
    }

    /**
     * Write start command log.
     */
    @Override
    protected void writeStartCommandLog() {
        // MessageFormat arguments in order {0} to {7}: sender address, SMTP host, port, TLS flag,
        // SMTP user name, alert recipient, severity, node IPs joined by commas; the
        // configureCallHomeStart pattern must use these indices. The isInfoEnabled guard skips
        // building the message when info logging is off.
        if (operationsLog.isInfoEnabled()) {
            operationsLog.info(MessageFormat.format(bundle.getString("configureCallHomeStart"),
                    callHomeConfiguration.getEmailFrom(),
                    callHomeConfiguration.getHost(),
                    callHomeConfiguration.getPort(),
                    callHomeConfiguration.isTls(),
                    callHomeConfiguration.getSmtpUsername(),
                    callHomeConfiguration.getAlertEmailTo(),
                    callHomeConfiguration.getSeverity(),
                    StringUtils.join(getNode().getNodeIPs(), ",")));
        }
    }

    /**
     * Write end command log.
     */
    @Override
    protected void writeEndCommandLog() {
        // The completed branch uses the same eight arguments as the start message, while failed
        // and aborted add the command message as {8}; any other state throws
        // IllegalStateException, so this must only be called once the command has ended.
        switch (getCommandState()) {
            case completed:
                if (operationsLog.isInfoEnabled()) {
                    operationsLog.info(MessageFormat.format(bundle.getString("configureCallHomeEnd"),
                            callHomeConfiguration.getEmailFrom(),
                            callHomeConfiguration.getHost(),
                            callHomeConfiguration.getPort(),
                            callHomeConfiguration.isTls(),
                            callHomeConfiguration.getSmtpUsername(),
                            callHomeConfiguration.getAlertEmailTo(),
                            callHomeConfiguration.getSeverity(),
                            StringUtils.join(getNode().getNodeIPs(), ",")));
                }
                break;
            case failed:
                if (operationsLog.isErrorEnabled()) {
                    operationsLog.error(MessageFormat.format(bundle.getString("configureCallHomeFailed"),
                            callHomeConfiguration.getEmailFrom(),
                            callHomeConfiguration.getHost(),
                            callHomeConfiguration.getPort(),
                            callHomeConfiguration.isTls(),
                            callHomeConfiguration.getSmtpUsername(),
                            callHomeConfiguration.getAlertEmailTo(),
                            callHomeConfiguration.getSeverity(),
                            StringUtils.join(getNode().getNodeIPs(), ","),
                            getMessage()));
                }
                break;
            case aborted:
                if (operationsLog.isWarnEnabled()) {
                    operationsLog.warn(MessageFormat.format(bundle.getString("configureCallHomeAborted"),
                            callHomeConfiguration.getEmailFrom(),
                            callHomeConfiguration.getHost(),
                            callHomeConfiguration.getPort(),
                            callHomeConfiguration.isTls(),
                            callHomeConfiguration.getSmtpUsername(),
                            callHomeConfiguration.getAlertEmailTo(),
                            callHomeConfiguration.getSeverity(),
                            StringUtils.join(getNode().getNodeIPs(), ","),
                            getMessage()));
                }
                break;
            default:
                throw new IllegalStateException("writeEndCommandLog called on a non completed command");
        }
    }

    /**
     * Returns a string representation of the object.
     *
     * @return a string representation of the object.
     */
    @Override
    public String toString() {
        // Appends the configuration through its own toString after the superclass fields.
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .appendSuper(super.toString())
                .append("callHomeConfiguration", callHomeConfiguration)
                .toString();
    }

}
