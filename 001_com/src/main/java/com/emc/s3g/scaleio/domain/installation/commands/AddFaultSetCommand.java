/*
 * Adds a fault set under a named protection domain through an MDM connection, as one command that
 * Jackson can build from JSON. The constructor passes dependencies, MDM addresses and password to
 * MdmCommand and keeps the two names. executeMdmCommand forwards both names to
 * MdmConnection.addFaultSet, and the two log hooks report the same names with the joined MDM
 * addresses. The command produces no value, so its type argument is Void and execution returns
 * null.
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

@XmlRootElement
public class AddFaultSetCommand extends MdmCommand<Void> {

    /**
     * Name of the protection domain that receives the new fault set; it is the first argument to
     * addFaultSet but the second one in every log message.
     */
    @NotNull
    private final String protectionDomain;
    @NotNull
    private final String faultSet;

    /**
     * Jackson matches each JSON property to the parameter with the same name; dependencies may be
     * missing, and the not-null marks on the rest are not checked here.
     */
    @JsonCreator
    public AddFaultSetCommand(@JsonProperty("dependencies") @Nullable Set<BaseCommand> dependencies,
                              @JsonProperty("mdmIPs") @NotNull Set<String> mdmIPs,
                              @JsonProperty("mdmPassword") @NotNull String mdmPassword,
                              @JsonProperty("protectionDomain") @NotNull String protectionDomain,
                              @JsonProperty(value = "faultSet") @NotNull String faultSet) {
        super(dependencies, mdmIPs, mdmPassword);
        this.protectionDomain = protectionDomain;
        this.faultSet = faultSet;
    }

    @NotNull
    public String getProtectionDomain() {
        return protectionDomain;
    }

    @NotNull
    public String getFaultSet() {
        return faultSet;
    }

    @Override
    protected Void executeMdmCommand(@NotNull MdmConnection mdmConnection) {
        // The argument order is domain, then fault set; if the connection throws, the exception
        // leaves this method before the return.
        mdmConnection.addFaultSet(protectionDomain, faultSet);
        return null;
    }

    @Override
    protected void writeStartCommandLog() {
        // The level check skips the bundle lookup and the formatting when info is off. The pattern
        // gets the fault set as {0}, the domain as {1} and the addresses as {2}; a set {a, b}
        // becomes "a,b" in the set's iteration order, and an empty set becomes "".
        if (operationsLog.isInfoEnabled()) {
            operationsLog.info(
                    MessageFormat.format(bundle.getString("addFaultSetStart"), faultSet, protectionDomain,
                            StringUtils.join(getMdmIPs(), ",")));
        }
    }

    @Override
    protected void writeEndCommandLog() {
        // Only completed, failed and aborted have messages, and failed and aborted add
        // getMessage() as {3}. Any other state throws, so this hook can only be called once the
        // command has ended.
        switch (getCommandState()) {
            case completed:
                if (operationsLog.isInfoEnabled()) {
                    operationsLog.info(
                            MessageFormat.format(bundle.getString("addFaultSetEnd"), faultSet, protectionDomain,
                                    StringUtils.join(getMdmIPs(), ",")));
                }
                break;
            case failed:
                if (operationsLog.isErrorEnabled()) {
                    operationsLog.error(MessageFormat
                            .format(bundle.getString("addFaultSetFailed"), faultSet, protectionDomain,
                                    StringUtils.join(getMdmIPs(), ","), getMessage()));
                }
                break;
            case aborted:
                if (operationsLog.isWarnEnabled()) {
                    operationsLog.warn(MessageFormat.format(bundle.getString("addFaultSetAborted"), faultSet,
                            protectionDomain, StringUtils.join(getMdmIPs(), ","), getMessage()));
                }
                break;
            default:
                throw new IllegalStateException("writeEndCommandLog called on a non completed command");
        }
    }

    @Override
    public String toString() {
        // SHORT_PREFIX_STYLE puts the short class name first, then embeds the base class text
        // before the two names.
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .appendSuper(super.toString())
                .append("protectionDomain", protectionDomain)
                .append("faultSet", faultSet)
                .toString();
    }
}
