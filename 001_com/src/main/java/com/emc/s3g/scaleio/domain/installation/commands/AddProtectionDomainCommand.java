/*
 * Creates a protection domain with a given name through an MDM connection. Jackson builds the
 * command from JSON, and MdmCommand holds the dependencies, MDM addresses and password.
 * executeMdmCommand passes only the name to addProtectionDomain, and the start and end log hooks
 * format that name with the comma-joined MDM addresses. The storage pool and fault set commands in
 * this package refer to a protection domain by name.
 */
package com.emc.s3g.scaleio.domain.installation.commands;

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
 * This command adds a protection domain through the MDM connection.
 */
public class AddProtectionDomainCommand extends MdmCommand<Void> {

    /**
     * This is the only state the class adds, and it is final, so the call and every log line use
     * the same name.
     */
    @NotNull
    private final String protectionDomainName;

    /**
     * dependencies may be null and go to MdmCommand unchanged together with the addresses and
     * password.
     */
    @JsonCreator
    public AddProtectionDomainCommand(@JsonProperty("dependencies") @Nullable Set<BaseCommand> dependencies,
                                      @JsonProperty("mdmIPs") @NotNull Set<String> mdmIPs,
                                      @JsonProperty("mdmPassword") @NotNull String mdmPassword,
                                      @JsonProperty("protectionDomainName") @NotNull String protectionDomainName) {
        super(dependencies, mdmIPs, mdmPassword);
        this.protectionDomainName = protectionDomainName;
    }

    @NotNull
    public String getProtectionDomainName() {
        return protectionDomainName;
    }

    @Override
    protected Void executeMdmCommand(@NotNull MdmConnection mdmConnection) {
        // The connection returns nothing that is kept; any failure is an exception from this call.
        mdmConnection.addProtectionDomain(protectionDomainName);
        return null;
    }

    @Override
    protected void writeStartCommandLog() {
        // The pattern gets the name as {0} and the joined addresses as {1}; for addresses {a, b}
        // with name pd1 the arguments are "pd1" and "a,b".
        if (operationsLog.isInfoEnabled()) {
            operationsLog.info(
                    MessageFormat.format(bundle.getString("addProtectionDomainStart"), protectionDomainName,
                            StringUtils.join(getMdmIPs(), ",")));
        }
    }

    @Override
    protected void writeEndCommandLog() {
        // completed logs at info, failed at error and aborted at warn, and the last two add
        // getMessage() as {2}. Any other state throws IllegalStateException.
        switch (getCommandState()) {
            case completed:
                if (operationsLog.isInfoEnabled()) {
                    operationsLog.info(
                            MessageFormat.format(bundle.getString("addProtectionDomainEnd"), protectionDomainName,
                                    StringUtils.join(getMdmIPs(), ",")));
                }
                break;
            case failed:
                if (operationsLog.isErrorEnabled()) {
                    operationsLog.error(MessageFormat
                            .format(bundle.getString("addProtectionDomainFailed"), protectionDomainName,
                                    StringUtils.join(getMdmIPs(), ","), getMessage()));
                }
                break;
            case aborted:
                if (operationsLog.isWarnEnabled()) {
                    operationsLog.warn(MessageFormat.format(bundle.getString("addProtectionDomainAborted"),
                            protectionDomainName, StringUtils.join(getMdmIPs(), ","), getMessage()));
                }
                break;
            default:
                throw new IllegalStateException("writeEndCommandLog called on a non completed command");
        }
    }

    @Override
    public String toString() {
        // Appends the name after the base class text in the short-prefix format.
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .appendSuper(super.toString())
                .append("protectionDomainName", protectionDomainName)
                .toString();
    }
}
