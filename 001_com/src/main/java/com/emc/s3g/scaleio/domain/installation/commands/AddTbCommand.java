/*
 * Carries one tie-breaker (Tb) through the MdmCommand lifecycle. Jackson builds the command from
 * the dependencies, MDM IPs, MDM password and tb properties. The MDM-connection hook hands tb to
 * addTb, and the two log methods report the tie-breaker IPs and the MDM IPs to the operations log.
 * Nothing is returned, so the result type is Void.
 */
package com.emc.s3g.scaleio.domain.installation.commands;

import com.emc.s3g.scaleio.domain.installation.MdmConnection;
import com.emc.s3g.scaleio.domain.installation.configuration.Tb;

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
 * Scaleio command to add a tie-breaker to the SIO system
 */
@XmlRootElement
public class AddTbCommand extends MdmCommand<Void> {

    /**
     * Set once in the constructor and read by the execute hook, both log methods and toString.
     */
    @NotNull
    private final Tb tb;

    @JsonCreator
    public AddTbCommand(@JsonProperty("dependencies") @Nullable Set<BaseCommand> dependencies,
                        @JsonProperty("mdmIPs") @NotNull Set<String> mdmIPs,
                        @JsonProperty("mdmPassword") @NotNull String mdmPassword,
                        @JsonProperty("tb") @NotNull Tb tb) {
        // The shared MDM settings go to MdmCommand, and only tb is kept here.
        super(dependencies, mdmIPs, mdmPassword);
        this.tb = tb;
    }

    @NotNull
    public Tb getTb() {
        return tb;
    }

    @Override
    protected Void executeMdmCommand(@NotNull final MdmConnection mdmConnection) {
        mdmConnection.addTb(tb);
        return null;
    }

    @Override
    protected void writeStartCommandLog() {
        // The isInfoEnabled guard skips formatting when info is off. Both IP sets are joined with
        // commas, so tie-breaker IPs {a, b} give "a,b", in the set's iteration order.
        if(operationsLog.isInfoEnabled()) operationsLog.info(MessageFormat.format(
                bundle.getString("addTbStart"),
                StringUtils.join(tb.getTbIPs(), ","),
                StringUtils.join(getMdmIPs(), ",")
        ));
    }

    @Override
    protected void writeEndCommandLog() {
        // Only the three terminal states have a log line. Pending or running falls to the default
        // and throws, so the state must already be terminal, as BaseCommand.complete ensures.
        switch (getCommandState()) {
            case completed:
                if(operationsLog.isInfoEnabled()) operationsLog.info(MessageFormat.format(
                        bundle.getString("addTbEnd"),
                        StringUtils.join(tb.getTbIPs(), ","),
                        StringUtils.join(getMdmIPs(), ",")
                ));
                break;
            case failed:
                // Failed and aborted patterns take the command's message as a third argument, {2}.
                if(operationsLog.isErrorEnabled()) operationsLog.error(MessageFormat.format(
                        bundle.getString("addTbFailed"),
                        StringUtils.join(tb.getTbIPs(), ","),
                        StringUtils.join(getMdmIPs(), ","),
                        getMessage()
                ));
                break;
            case aborted:
                if(operationsLog.isWarnEnabled()) operationsLog.warn(MessageFormat.format(
                        bundle.getString("addTbAborted"),
                        StringUtils.join(tb.getTbIPs(), ","),
                        StringUtils.join(getMdmIPs(), ","),
                        getMessage()
                ));
                break;
            default:
                throw new IllegalStateException("writeEndCommandLog called on a non completed command");

        }
    }

    @Override
    public String toString() {
        // Adds tb after the BaseCommand fields that appendSuper brings in.
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .appendSuper(super.toString())
                .append("tb", tb)
                .toString();
    }
}
