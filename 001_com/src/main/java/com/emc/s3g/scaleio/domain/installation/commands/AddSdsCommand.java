/*
 * Registers one SDS with its devices, addresses, protection domain and fault set through an MDM
 * connection. Jackson builds the command from JSON with an Sds configuration. executeMdmCommand
 * hands that object to addSds unchanged. Both log hooks expand the Sds into ten message arguments,
 * with the device list flattened into one string. The same device formatting loop appears in each
 * logging branch, so a change to the device text has to be made in all of them.
 */
package com.emc.s3g.scaleio.domain.installation.commands;

import com.emc.s3g.scaleio.domain.installation.MdmConnection;
import com.emc.s3g.scaleio.domain.installation.configuration.Device;
import com.emc.s3g.scaleio.domain.installation.configuration.Sds;

import java.text.MessageFormat;
import java.util.LinkedList;
import java.util.List;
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
public class AddSdsCommand extends MdmCommand<Void> {

    /**
     * The whole SDS description; nothing in this class changes it, so every log line shows exactly
     * what was sent.
     */
    @NotNull
    private final Sds sds;

    /**
     * dependencies may be null; the other three values go to MdmCommand, and the Sds is kept as
     * given.
     */
    @JsonCreator
    public AddSdsCommand(@JsonProperty("dependencies") @Nullable Set<BaseCommand> dependencies,
                         @JsonProperty("mdmIPs") @NotNull Set<String> mdmIPs,
                         @JsonProperty("mdmPassword") @NotNull String mdmPassword, @JsonProperty("sds") @NotNull Sds sds) {
        super(dependencies, mdmIPs, mdmPassword);
        this.sds = sds;
    }

    @NotNull
    public Sds getSds() {
        return sds;
    }

    @Override
    protected Void executeMdmCommand(@NotNull MdmConnection mdmConnection) {
        // All SDS details travel inside the Sds object; this class adds no checks before the call.
        mdmConnection.addSds(sds);
        return null;
    }

    @Override
    protected void writeStartCommandLog() {
        if (operationsLog.isInfoEnabled()) {
            // Each device becomes path|pool|name, and a missing pool or name is written as the
            // word null. For example, path /dev/sdb with no pool and name d1 gives
            // "/dev/sdb|null|d1". Devices are later joined with commas, so two devices read
            // "/dev/sdb|null|d1,/dev/sdc|p1|null".
            List<String> devices = new LinkedList<>();
            for (Device device : sds.getDevices()) {
                devices.add(String.format("%s|%s|%s", device.getDevicePath(), (device.getStoragePool() == null ? "null"
                        : device.getStoragePool()), (device.getDeviceName() == null ? "null" : device.getDeviceName())));
            }
            // The order matters to the bundle pattern: {0} name, {1} domain, {2} fault set, {3}
            // port, {4} all addresses, {5} SDS-only, {6} SDC-only, {7} optimized flag, {8}
            // devices, {9} MDM addresses.
            operationsLog.info(
                    MessageFormat.format(bundle.getString("addSdsStart"), sds.getSdsName(), sds.getProtectionDomain(), sds.getFaultSet(),
                            sds.getPort(), StringUtils.join(sds.getAllIPs(), ","),
                            StringUtils.join(sds.getSdsOnlyIPs(), ","), StringUtils.join(sds.getSdcOnlyIPs(), ","), sds.isOptimized(),
                            StringUtils.join(devices, ","), StringUtils.join(getMdmIPs(), ",")));
        }
    }

    @Override
    protected void writeEndCommandLog() {
        // Declared once because each case fills it again on its own; it is never read across
        // cases.
        List<String> devices;
        switch (getCommandState()) {
            case completed:
                // Here the device list is built before the level check, so it is built even when
                // info logging is off.
                devices = new LinkedList<>();
                for (Device device : sds.getDevices()) {
                    devices.add(String.format("%s|%s|%s", device.getDevicePath(), (device.getStoragePool() == null ? "null"
                            : device.getStoragePool()), (device.getDeviceName() == null ? "null" : device.getDeviceName())));
                }
                if (operationsLog.isInfoEnabled()) {
                    operationsLog.info(
                            MessageFormat.format(bundle.getString("addSdsEnd"), sds.getSdsName(), sds.getProtectionDomain(), sds.getFaultSet(),
                                    sds.getPort(), StringUtils.join(sds.getAllIPs(), ","),
                                    StringUtils.join(sds.getSdsOnlyIPs(), ","), StringUtils.join(sds.getSdcOnlyIPs(), ","), sds.isOptimized(),
                                    StringUtils.join(devices, ","), StringUtils.join(getMdmIPs(), ",")));
                }
                break;
            case failed:
                devices = new LinkedList<>();
                for (Device device : sds.getDevices()) {
                    devices.add(String.format("%s|%s|%s", device.getDevicePath(), (device.getStoragePool() == null ? "null"
                            : device.getStoragePool()), (device.getDeviceName() == null ? "null" : device.getDeviceName())));
                }
                if (operationsLog.isErrorEnabled()) {
                    // Same ten arguments as the start message, followed by getMessage() as {10}.
                    operationsLog.error(
                            MessageFormat.format(bundle.getString("addSdsFailed"), sds.getSdsName(), sds.getProtectionDomain(), sds.getFaultSet(),
                                    sds.getPort(), StringUtils.join(sds.getAllIPs(), ","),
                                    StringUtils.join(sds.getSdsOnlyIPs(), ","), StringUtils.join(sds.getSdcOnlyIPs(), ","), sds.isOptimized(),
                                    StringUtils.join(devices, ","), StringUtils.join(getMdmIPs(), ","), getMessage()));
                }
                break;
            case aborted:
                devices = new LinkedList<>();
                for (Device device : sds.getDevices()) {
                    devices.add(String.format("%s|%s|%s", device.getDevicePath(), (device.getStoragePool() == null ? "null"
                            : device.getStoragePool()), (device.getDeviceName() == null ? "null" : device.getDeviceName())));
                }
                if (operationsLog.isWarnEnabled()) {
                    // An aborted command is logged at warn with the same eleven arguments as a
                    // failure.
                    operationsLog.warn(
                            MessageFormat.format(bundle.getString("addSdsAborted"), sds.getSdsName(), sds.getProtectionDomain(), sds.getFaultSet(),
                                    sds.getPort(), StringUtils.join(sds.getAllIPs(), ","),
                                    StringUtils.join(sds.getSdsOnlyIPs(), ","), StringUtils.join(sds.getSdcOnlyIPs(), ","), sds.isOptimized(),
                                    StringUtils.join(devices, ","), StringUtils.join(getMdmIPs(), ","), getMessage()));
                }
                break;
            default:
                // Any state other than completed, failed or aborted ends here, so this hook cannot
                // be used while the command is still running.
                throw new IllegalStateException("writeEndCommandLog called on a non completed command");
        }
    }

    @Override
    public String toString() {
        // The Sds is appended through its own toString after the base class text.
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .appendSuper(super.toString())
                .append("sds", sds)
                .toString();
    }
}
