package com.emc.s3g.scaleio.domain.installation.commands;

import com.emc.s3g.scaleio.domain.installation.InstallationState;
import com.emc.s3g.scaleio.domain.installation.NodeConnection;
import com.emc.s3g.scaleio.domain.installation.SystemNode;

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
 * A command that collects information from a node.
 * <p/>
 * State: QUERY
 */

public class GetInfoCommand extends NodeCommand<Void> {

    private boolean copyRepositories;

    private boolean collectExceptionOnly;

    private boolean liteVersion;

    private boolean copyBinaries;

    private String mdmUsername;

    /**
     * Passed to the node for collection but left out of every log message and toString, unlike
     * mdmUsername.
     */
    private String mdmPassword;

    /**
     * Instantiates a new get info command.
     *
     * @param dependencies            the commands that this command depends on
     * @param node                    the node to collect information from
     * @param copyRepositories        whether to copy the repositories
     * @param collectExceptionOnly    whether to collect exception information only
     * @param liteVersion             whether to collect a reduced set of information
     * @param copyBinaries            whether to copy the binaries
     * @param mdmUsername             the MDM username to use
     * @param mdmPassword             the MDM password to use
     */
    @JsonCreator
    public GetInfoCommand(@JsonProperty("dependencies") @Nullable Set<BaseCommand> dependencies,
                          @JsonProperty("node") @NotNull SystemNode node,
                          @JsonProperty("copyRepositories") boolean copyRepositories,
                          @JsonProperty("collectExceptionOnly") boolean collectExceptionOnly,
                          @JsonProperty("liteVersion") boolean liteVersion,
                          @JsonProperty("copyBinaries") boolean copyBinaries,
                          @JsonProperty("mdmUsername") @NotNull String mdmUsername,
                          @JsonProperty("mdmPassword") @NotNull String mdmPassword) {

        super(dependencies, node);
        this.copyRepositories = copyRepositories;
        this.collectExceptionOnly = collectExceptionOnly;
        this.liteVersion = liteVersion;
        this.copyBinaries = copyBinaries;
        this.mdmUsername = mdmUsername;
        this.mdmPassword = mdmPassword;
    }

    public boolean isCopyRepositories() {
        return copyRepositories;
    }

    public boolean isCollectExceptionOnly() {
        return collectExceptionOnly;
    }

    public boolean isLiteVersion() {
        return liteVersion;
    }

    public boolean isCopyBinaries() {
        return copyBinaries;
    }

    public String getMdmUsername() {
        return mdmUsername;
    }

    public String getMdmPassword() {
        return mdmPassword;
    }

    /**
     * Executes the command on the input node connection.
     *
     * @param nodeConnection node connection to execute the command on
     * @return nothing
     */
    @Override
    protected Void executeNodeCommand(@NotNull NodeConnection nodeConnection) {
        // The four flags are passed in this fixed order. The connection interprets them by
        // position, not by name.
        nodeConnection.getInfo(copyRepositories, collectExceptionOnly, liteVersion, copyBinaries, mdmUsername, mdmPassword);
        return null;
    }

    /**
     * Gets the allowed system state.
     *
     * @return system state
     */
    @Override
    public InstallationState getAllowedState() {
        // Information gathering is permitted in the query state.
        return InstallationState.query;
    }

    /**
     * Write start command log.
     */
    @Override
    protected void writeStartCommandLog() {
        if (operationsLog.isInfoEnabled()) {
            operationsLog.info(MessageFormat.format(bundle.getString("getInfoStart"), copyRepositories, collectExceptionOnly, liteVersion, copyBinaries, mdmUsername, StringUtils.join(getNode().getNodeIPs(), ",")));
        }
    }

    /**
     * Write end command log.
     */
    @Override
    protected void writeEndCommandLog() {
        switch (getCommandState()) {
            case completed:
                if (operationsLog.isInfoEnabled()) {
                    // Here copyBinaries comes before liteVersion, which is the reverse of the
                    // start, failed and aborted messages. This order must match the placeholders
                    // in getInfoEnd.
                    operationsLog.info(MessageFormat.format(bundle.getString("getInfoEnd"), copyRepositories, collectExceptionOnly, copyBinaries, liteVersion, mdmUsername, StringUtils.join(getNode().getNodeIPs(), ",")));
                }
                break;
            case failed:
                if (operationsLog.isErrorEnabled()) {
                    operationsLog.error(MessageFormat.format(bundle.getString("getInfoFailed"), copyRepositories, collectExceptionOnly, liteVersion, copyBinaries, mdmUsername, StringUtils.join(getNode().getNodeIPs(), ","), getMessage()));
                }
                break;
            case aborted:
                if (operationsLog.isWarnEnabled()) {
                    operationsLog.warn(MessageFormat.format(bundle.getString("getInfoAborted"), copyRepositories, collectExceptionOnly, liteVersion, copyBinaries, mdmUsername, StringUtils.join(getNode().getNodeIPs(), ","), getMessage()));
                }
                break;
            default:
                // Only completed, failed and aborted are terminal states here. Any other state
                // means this method was called too early.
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
        // The password is not appended, so it stays out of toString output.
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .appendSuper(super.toString())
                .append("copyRepositories", copyRepositories)
                .append("collectExceptionOnly", collectExceptionOnly)
                .append("liteVersion", liteVersion)
                .append("copyBinaries", copyBinaries)
                .append("mdmUsername", mdmUsername)
                .toString();
    }

}
