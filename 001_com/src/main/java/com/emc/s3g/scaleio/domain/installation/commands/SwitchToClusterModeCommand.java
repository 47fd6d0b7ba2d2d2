/*
 * Asks the MDM to switch to cluster mode. The command is built from the JSON properties
 * `dependencies`, `mdmIPs` and `mdmPassword`. It does not override `getAllowedState`, so it keeps
 * whatever state the base class allows. It logs start and end through the operations log, with the
 * end wording chosen by the final command state.
 */
package com.emc.s3g.scaleio.domain.installation.commands;

import com.emc.s3g.scaleio.domain.installation.MdmConnection;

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

/**
 * Switches the MDM to cluster mode.
 */
@XmlRootElement
public class SwitchToClusterModeCommand extends MdmCommand<Void> {

    /**
     * Jackson builds the command from the named properties; a null `dependencies` is passed on
     * unchanged to `MdmCommand`.
     */
    @JsonCreator
    public SwitchToClusterModeCommand(@JsonProperty("dependencies") @Nullable Set<BaseCommand> dependencies,
                                      @JsonProperty("mdmIPs") @NotNull Set<String> mdmIPs,
                                      @JsonProperty("mdmPassword") @NotNull String mdmPassword) {
        super(dependencies, mdmIPs, mdmPassword);
    }

    @Override
    protected Void executeMdmCommand(@NotNull MdmConnection mdmConnection) {
        // The result is always `null`; the only work is the call on the supplied connection.
        mdmConnection.switchToClusterMode();
        return null;
    }

    @Override
    protected void writeStartCommandLog() {
        if (operationsLog.isInfoEnabled()) {
            operationsLog.info(MessageFormat.format(bundle.getString("switchToClusterModeStart"), StringUtils.join(getMdmIPs(), ",")));
        }
    }

    @Override
    protected void writeEndCommandLog() {
        // Completed, failed and aborted are the only accepted states; anything else throws
        // `IllegalStateException`.
        switch (getCommandState()) {
            case completed:
                if (operationsLog.isInfoEnabled()) {
                    operationsLog.info(MessageFormat.format(bundle.getString("switchToClusterModeEnd"), StringUtils.join(getMdmIPs(), ",")));
                }
                break;
            case failed:
                if (operationsLog.isErrorEnabled()) {
                    // The failure text adds the command's message as placeholder `{1}` after the
                    // IP list.
                    operationsLog.error(MessageFormat.format(bundle.getString("switchToClusterModeFailed"), StringUtils.join(getMdmIPs(), ","), getMessage()));
                }
                break;
            case aborted:
                if (operationsLog.isWarnEnabled()) {
                    operationsLog.warn(MessageFormat.format(bundle.getString("switchToClusterModeAborted"), StringUtils.join(getMdmIPs(), ","), getMessage()));
                }
                break;
            default:
                throw new IllegalStateException("writeEndCommandLog called on a non completed command");
        }
    }

    @Override
    public String toString() {
        // Delegates entirely to the base `toString` inside the short-prefix style.
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .appendSuper(super.toString())
                .toString();
    }
}
