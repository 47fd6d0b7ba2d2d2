package com.emc.s3g.scaleio.domain.installation.commands;

import com.emc.s3g.scaleio.domain.installation.InstallationState;
import com.emc.s3g.scaleio.domain.installation.MdmConnection;
import com.emc.s3g.scaleio.domain.installation.MdmConnectionFactory;

import java.util.Set;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Generic MDM command that executes the given command on the MDM
 *
 * @param <T> the return type of the command
 */

public abstract class MdmCommand<T> extends BaseCommand<T> {

    @NotNull
    private final Set<String> mdmIPs;

    @NotNull
    private final String mdmPassword;

    /**
     * Not set by the constructor or by JSON. It must be injected through setMdmConnectionFactory
     * before execution.
     */
    @Nullable
    private MdmConnectionFactory mdmConnectionFactory;

    /**
     * Instantiates a new mdm command.
     *
     * @param dependencies the commands that this command depends on
     * @param mdmIPs       the MDM IPs to send the command to
     * @param mdmPassword  the MDM password to send the command with
     */
    public MdmCommand(@Nullable Set<BaseCommand> dependencies, @NotNull Set<String> mdmIPs, @NotNull String mdmPassword) {
        super(dependencies);
        this.mdmIPs = mdmIPs;
        this.mdmPassword = mdmPassword;
    }

    @NotNull
    public Set<String> getMdmIPs() {
        return mdmIPs;
    }

    @NotNull
    public String getMdmPassword() {
        return mdmPassword;
    }

    /**
     * Gets the allowed system state.
     *
     * @return system state
     */
    @Override
    public InstallationState getAllowedState() {
        // The default for MDM commands. Subclasses such as the configuration query override it.
        return InstallationState.configure;
    }


    public void setMdmConnectionFactory(@Nullable MdmConnectionFactory mdmConnectionFactory) {
        this.mdmConnectionFactory = mdmConnectionFactory;
    }

    /**
     * Gets a MDM connection instance
     *
     * @return MDM connection instance
     */
    @NotNull
    protected MdmConnection getMdmConnection() {

        // Fails before any connection attempt if the factory was never injected.
        if (mdmConnectionFactory == null) {
            logger.error("Got a null mdmConnectionFactory. Somebody forgot to call setMdmConnectionFactory.");
            throw new IllegalStateException("Could not execute MDM command, setMdmConnectionFactory was not called.");
        }

        // A connection is requested on every execution, using all MDM IPs and the password.
        return mdmConnectionFactory.getMdmConnection(getMdmIPs(), getMdmPassword());
    }

    /**
     * Execute the command on the MDM.
     *
     * @return the result of the MDM command
     */
    @Override
    protected T executeCommand() {

        // The connection is obtained before the subclass runs, so a missing factory fails before
        // any MDM work starts.
        return executeMdmCommand(getMdmConnection());
    }

    /**
     * Execute the MDM command.
     *
     * @param mdmConnection the connection to the MDM
     * @return the result of the command
     */
    protected abstract T executeMdmCommand(@NotNull MdmConnection mdmConnection);

    /**
     * get the target node description
     */
    @Override
    @JsonIgnore
    protected String getTargetNodeDescription() {
        return " (MDM) " + getMdmIPs().toString();
    }


    /**
     * Returns a string representation of the object.
     *
     * @return a string representation of the object.
     */
    @Override
    public String toString() {
        // mdmPassword is deliberately not appended, so it does not appear in toString output.
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .appendSuper(super.toString())
                .append("mdmIPs", mdmIPs)
                .toString();
    }
}
