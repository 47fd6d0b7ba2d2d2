/*
 * Applies zero padding to one named storage pool inside one named protection domain through the
 * MDMs. Jackson builds the command from the dependencies, MDM IPs and MDM password plus the two
 * names. The MDM-connection hook passes the domain and pool names to
 * applyZeroPaddingForStoragePool. The log methods report the pool, domain and MDM IPs for the
 * start and for each terminal state. No value is produced, so the result type is Void.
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
 * Scaleio command to apply zero padding to a storage pool of a protection domain
 */
public class ApplyZeroPaddingForStoragePool extends MdmCommand<Void> {

    /**
     * Name of the protection domain that holds the pool; it is fixed at construction.
     */
    @NotNull
    private final String protectionDomain;

    /**
     * Name of the storage pool inside protectionDomain that is padded.
     */
    @NotNull
    private final String storagePool;

    @JsonCreator
    public ApplyZeroPaddingForStoragePool(@JsonProperty("dependencies") @Nullable Set<BaseCommand> dependencies,
                                              @JsonProperty("mdmIPs") @NotNull Set<String> mdmIPs,
                                              @JsonProperty("mdmPassword") @NotNull String mdmPassword,
                                              @JsonProperty("protectionDomain") @NotNull String protectionDomain,
                                              @JsonProperty("storagePool") @NotNull String storagePool) {
        // Only the MDM settings go to the superclass, and the two names stay here.
        super(dependencies, mdmIPs, mdmPassword);
        this.protectionDomain = protectionDomain;
        this.storagePool = storagePool;

    }

    @NotNull
    public String getProtectionDomain() {
        return protectionDomain;
    }

    @NotNull
    public String getStoragePool() { return storagePool; }

    @Override
    protected Void executeMdmCommand(@NotNull final MdmConnection mdmConnection) {
        mdmConnection.applyZeroPaddingForStoragePool(protectionDomain, storagePool);
        return null;
    }

    @Override
    protected void writeStartCommandLog() {
        // The log arguments reverse the connection call's order: pool {0}, domain {1}, joined MDM
        // IPs {2}. The bundle pattern's indexes must match this order.
        if(operationsLog.isInfoEnabled()) operationsLog.info(MessageFormat.format(
                bundle.getString("applyZeroPaddingForStoragePoolStart"),
                storagePool,
                protectionDomain,
                StringUtils.join(getMdmIPs(), ",")
        ));
    }

    @Override
    protected void writeEndCommandLog() {
        // Pending or running reaches the default and throws, so this may run only after a terminal
        // state is set.
        switch (getCommandState()) {
            case completed:
                if(operationsLog.isInfoEnabled()) operationsLog.info(MessageFormat.format(
                        bundle.getString("applyZeroPaddingForStoragePoolEnd"),
                        storagePool,
                        protectionDomain,
                        StringUtils.join(getMdmIPs(), ",")
                ));
                break;
            case failed:
                // Failed and aborted add the command's message as {3}, after pool, domain and IPs.
                if(operationsLog.isErrorEnabled()) operationsLog.error(MessageFormat.format(
                        bundle.getString("applyZeroPaddingForStoragePoolFailed"),
                        storagePool,
                        protectionDomain,
                        StringUtils.join(getMdmIPs(), ","),
                        getMessage()
                ));
                break;
            case aborted:
                if(operationsLog.isWarnEnabled()) operationsLog.warn(MessageFormat.format(
                        bundle.getString("applyZeroPaddingForStoragePoolAborted"),
                        storagePool,
                        protectionDomain,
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
        // Appends both names after the shared BaseCommand fields.
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .appendSuper(super.toString())
                .append("protectionDomain", protectionDomain)
                .append("storagePool", storagePool)
                .toString();
    }
}
