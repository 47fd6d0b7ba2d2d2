/*
 * Creates a named storage pool inside a named protection domain through an MDM connection. Jackson
 * builds the command from JSON. MdmCommand keeps the dependencies, addresses and password, while
 * this class keeps the two names. executeMdmCommand passes both names to addStoragePool, and the
 * log hooks format them with the joined MDM addresses.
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
public class AddStoragePoolCommand extends MdmCommand<Void> {

    /**
     * The domain that holds the pool; it is passed to the connection first but written to the logs
     * second.
     */
    @NotNull
    private final String protectionDomain;
    @NotNull
    private final String storagePool;

    /**
     * Each parameter is bound from the JSON property with the same name; only dependencies may be
     * null.
     */
    @JsonCreator
    public AddStoragePoolCommand(@JsonProperty("dependencies") @Nullable Set<BaseCommand> dependencies,
                                 @JsonProperty("mdmIPs") @NotNull Set<String> mdmIPs,
                                 @JsonProperty("mdmPassword") @NotNull String mdmPassword,
                                 @JsonProperty("protectionDomain") @NotNull String protectionDomain,
                                 @JsonProperty("storagePool") @NotNull String storagePool) {
        super(dependencies, mdmIPs, mdmPassword);
        this.protectionDomain = protectionDomain;
        this.storagePool = storagePool;
    }

    @NotNull
    public String getProtectionDomain() {
        return protectionDomain;
    }

    @NotNull
    public String getStoragePool() {
        return storagePool;
    }

    @Override
    protected Void executeMdmCommand(@NotNull MdmConnection mdmConnection) {
        // Argument order is domain, then pool. The return value is always null because the type
        // argument is Void.
        mdmConnection.addStoragePool(protectionDomain, storagePool);
        return null;
    }

    @Override
    protected void writeStartCommandLog() {
        if (operationsLog.isInfoEnabled()) {
            // The pattern gets the pool as {0}, the domain as {1} and the addresses as {2}; pool
            // p1 in domain pd1 with addresses {a} gives "p1", "pd1", "a".
            operationsLog.info(
                    MessageFormat.format(bundle.getString("addStoragePoolStart"), storagePool, protectionDomain,
                            StringUtils.join(getMdmIPs(), ",")));
        }
    }

    @Override
    protected void writeEndCommandLog() {
        // Each end state logs at its own level (completed at info, failed at error, aborted at
        // warn), and failed and aborted add getMessage() as {3}. Any other state throws
        // IllegalStateException.
        switch (getCommandState()) {
            case completed:
                if (operationsLog.isInfoEnabled()) {
                    operationsLog.info(MessageFormat
                            .format(bundle.getString("addStoragePoolEnd"), storagePool, protectionDomain,
                                    StringUtils.join(getMdmIPs(), ",")));
                }
                break;
            case failed:
                if (operationsLog.isErrorEnabled()) {
                    operationsLog.error(MessageFormat
                            .format(bundle.getString("addStoragePoolFailed"), storagePool, protectionDomain,
                                    StringUtils.join(getMdmIPs(), ","), getMessage()));
                }
                break;
            case aborted:
                if (operationsLog.isWarnEnabled()) {
                    operationsLog.warn(MessageFormat.format(bundle.getString("addStoragePoolAborted"), storagePool,
                            protectionDomain, StringUtils.join(getMdmIPs(), ","), getMessage()));
                }
                break;
            default:
                throw new IllegalStateException("writeEndCommandLog called on a non completed command");
        }
    }

    @Override
    public String toString() {
        // Lists the domain before the pool, after the base class text.
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .appendSuper(super.toString())
                .append("protectionDomain", protectionDomain)
                .append("storagePool", storagePool)
                .toString();
    }
}
