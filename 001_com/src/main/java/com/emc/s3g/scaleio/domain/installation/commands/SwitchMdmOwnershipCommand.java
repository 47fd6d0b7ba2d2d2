/*
 * Asks the MDM to switch ownership. The command is built from the JSON properties `dependencies`,
 * `mdmIPs` and `mdmPassword`, which are handed to `MdmCommand`. It may run only while the
 * installation is in the install state. It writes a localized operations-log line when it starts,
 * and another when it ends, with the wording chosen by the final command state.
 */
package com.emc.s3g.scaleio.domain.installation.commands;

import com.emc.s3g.scaleio.domain.installation.InstallationState;
import com.emc.s3g.scaleio.domain.installation.MdmConnection;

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
 * The purpose of this class is to switch the MDM ownership.
 */
public class SwitchMdmOwnershipCommand extends MdmCommand<Void>{
    /**
     * Jackson calls this constructor with the named JSON properties; `dependencies` may be null,
     * and every argument goes straight to the base class.
     */
    @JsonCreator
    public SwitchMdmOwnershipCommand(@JsonProperty("dependencies") @Nullable Set<BaseCommand> dependencies,
                                     @JsonProperty("mdmIPs") @NotNull Set<String> mdmIPs,
                                     @JsonProperty("mdmPassword") @NotNull String mdmPassword) {
        super(dependencies, mdmIPs, mdmPassword);
    }

    @Override
    protected Void executeMdmCommand(@NotNull MdmConnection mdmConnection) {
        // The `Void` type parameter allows only `null` as a result, so the call's effect is the
        // whole outcome.
        mdmConnection.switchMdmOwnership();
        return null;
    }

    @Override
    public InstallationState getAllowedState() {
        // Restricts the command to the install state; in any other state the command is not
        // allowed.
        return InstallationState.install;
    }

    @Override
    protected void writeStartCommandLog() {
        if (operationsLog.isInfoEnabled()) {
            operationsLog.info(MessageFormat.format(bundle.getString("switchMdmOwnershipStart"), StringUtils.join(getMdmIPs(), ",")));
        }
    }

    @Override
    protected void writeEndCommandLog() {
        // Only the three finished states are handled; any other state means the method was called
        // before the command finished, and it throws `IllegalStateException`.
        switch (getCommandState()) {
            case completed:
                if (operationsLog.isInfoEnabled()) {
                    operationsLog.info(MessageFormat.format(bundle.getString("switchMdmOwnershipEnd"), StringUtils.join(getMdmIPs(), ",")));
                }
                break;
            case failed:
                if (operationsLog.isErrorEnabled()) {
                    // Failed and aborted messages also pass `getMessage()` as placeholder `{1}`.
                    operationsLog.error(MessageFormat.format(bundle.getString("switchMdmOwnershipFailed"), StringUtils.join(getMdmIPs(), ","), getMessage()));
                }
                break;
            case aborted:
                if (operationsLog.isWarnEnabled()) {
                    operationsLog.warn(MessageFormat.format(bundle.getString("switchMdmOwnershipAborted"), StringUtils.join(getMdmIPs(), ","), getMessage()));
                }
                break;
            default:
                throw new IllegalStateException("writeEndCommandLog called on a non completed command");
        }
    }

    @Override
    public String toString() {
        // Adds no fields of its own to the base class text.
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .appendSuper(super.toString())
                .toString();
    }
}
