/*
 * Stands in for a real MDM connection. Every call is logged and reports success, except that most
 * calls throw an InstallationRuntimeException with their own error code when a random draw fails.
 * getConfiguration builds a fixed three-node layout whose IPs come from the first IP given to the
 * constructor. waitForNormalClusterMode, getRebuildCounters and getConfiguration each sleep five
 * seconds to mimic slow cluster calls.
 */
package com.emc.s3g.scaleio.services.installation.configurators;

import com.emc.ecs.api.model.gen.UserRole;
import com.emc.s3g.scaleio.domain.installation.InstallationErrorCode;
import com.emc.s3g.scaleio.domain.installation.InstallationRuntimeException;
import com.emc.s3g.scaleio.domain.installation.MdmConnection;
import com.emc.s3g.scaleio.domain.installation.MockSystemNode;
import com.emc.s3g.scaleio.domain.installation.NodeCredentials;
import com.emc.s3g.scaleio.domain.installation.configuration.Configuration;
import com.emc.s3g.scaleio.domain.installation.configuration.Device;
import com.emc.s3g.scaleio.domain.installation.configuration.Mdm;
import com.emc.s3g.scaleio.domain.installation.configuration.Sdc;
import com.emc.s3g.scaleio.domain.installation.configuration.Sds;
import com.emc.s3g.scaleio.domain.installation.configuration.Tb;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MockMdmConnection implements MdmConnection {

    @NotNull
    private final Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * Zero or a negative value turns failures off. A value of N makes roughly one call in N fail.
     */
    private final int FAILURE_FREQUENCY;
    /**
     * Seeded from the current time, so the failure pattern differs from run to run.
     */
    private final Random random = new Random(new Date().getTime());

    /**
     * Only getConfiguration reads this set, and only its first element by iteration order.
     */
    private final Set<String> ips;


    public MockMdmConnection(@NotNull Set<String> ips, int failureFrequency) {

        this.ips = ips;
        FAILURE_FREQUENCY = failureFrequency;
    }

    @Override
    public long addPrimaryMdm(@NotNull Mdm mdm, @NotNull String mdmPassword) {
        logger.info("addPrimaryMdm called for MDM: {}", mdm);
        if (hasRandomFailureOccured()) {
            throw new InstallationRuntimeException(InstallationErrorCode.ADD_PRIMARY_MDM_FAILED);
        }

        // A fixed value is returned as the result of adding the primary MDM.
        return 1234;
    }

    @Override
    public void addSecondaryMdm(@NotNull Mdm mdm) {
        logger.info("addSecondaryMdm called for MDM: {}", mdm);
        if (hasRandomFailureOccured()) {
            throw new InstallationRuntimeException(InstallationErrorCode.ADD_SECONDARY_MDM_FAILED);
        }
    }


    @Override
    public void addTb(@NotNull Tb tb) {
        logger.info("addTb called for TB: {}", tb);
        if (hasRandomFailureOccured()) {
            throw new InstallationRuntimeException(InstallationErrorCode.ADD_TB_FAILED);
        }
    }

    @Override
    public void switchToClusterMode() {
        logger.info("switchToClusterMode called");
        if (hasRandomFailureOccured()) {
            throw new InstallationRuntimeException(InstallationErrorCode.SWITCH_TO_CLUSTER_MODE_FAILED);
        }
    }

    @Override
    public void addSds(@NotNull Sds sds) {
        logger.info("addSds called for SDS: {}", sds);
        if (hasRandomFailureOccured()) {
            throw new InstallationRuntimeException(InstallationErrorCode.ADD_SDS_FAILED);
        }
    }

    @Override
    public void addProtectionDomain(@NotNull String protectionDomainName) {
        logger.info("addProtectionDomain called for domain: {}", protectionDomainName);
        if (hasRandomFailureOccured()) {
            throw new InstallationRuntimeException(InstallationErrorCode.ADD_PD_FAILED);
        }
    }

    @Override
    public void addFaultSet(@NotNull String protectionDomainName, @NotNull String faultSet) {
        logger.info("addFaultSet called for domain: {}, faultSet: {}", protectionDomainName, faultSet);
        if (hasRandomFailureOccured()) {
            throw new InstallationRuntimeException(InstallationErrorCode.ADD_FS_FAILED);
        }
    }

    @Override
    public void addStoragePool(@NotNull String protectionDomain, @NotNull String storagePool) {
        logger.info("addStoragePool called for domain: {}, storagePool: {}", protectionDomain, storagePool);
        if (hasRandomFailureOccured()) {
            throw new InstallationRuntimeException(InstallationErrorCode.ADD_SP_FAILED);
        }
    }

    @Override
    public void applyZeroPaddingForStoragePool(@NotNull String protectionDomain, @NotNull String storagePool) {
        logger.info("applyZeroPaddingForStoragePool called for domain: {}, storagePool: {}", protectionDomain, storagePool);
        if (hasRandomFailureOccured()) {
            throw new InstallationRuntimeException(InstallationErrorCode.ADD_SP_FAILED);
        }
    }

    @Override
    public void waitForNormalClusterMode() {
        try {
            // The sleep comes before the failure draw, so a failing call still takes about five
            // seconds.
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            // An interrupt only cuts the delay short; the call then goes on as usual.
            logger.warn("Exception while sleeping", e);
        }
        if (hasRandomFailureOccured()) {
            throw new InstallationRuntimeException(InstallationErrorCode.WAIT_FOR_NORMAL_CLUSTER_FAILED);
        }
        logger.info("waitForNormalClusterMode called");
    }

    @Override
    public Map<String, Long> getRebuildCounters() {
        try {
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            logger.warn("Exception while sleeping", e);
        }

        if (hasRandomFailureOccured()) {
            // The extra numbers are passed to the error as given.
            throw new InstallationRuntimeException(InstallationErrorCode.WAIT_FOR_NO_REBUILD_FAILED, 100, 1000, 100);
        }
        logger.info("getRebuildCounters called");
        // On success, each of the first five names in REBUILD_PROPERTIES_ARRAY is mapped to 0, so
        // callers see no rebuild in progress.
        Map<String, Long> retMap = new HashMap<String, Long>();
        retMap.put(REBUILD_PROPERTIES_ARRAY[0],0L);
        retMap.put(REBUILD_PROPERTIES_ARRAY[1],0L);
        retMap.put(REBUILD_PROPERTIES_ARRAY[2],0L);
        retMap.put(REBUILD_PROPERTIES_ARRAY[3],0L);
        retMap.put(REBUILD_PROPERTIES_ARRAY[4],0L);
        return retMap;
    }

    @Override
    public Configuration getConfiguration() {
        logger.info("getConfiguration called");
        String primaryMdmIP;
        String secondaryMdmIP;
        String tbIP;
        try{
            // Uses whichever IP the set's iterator yields first. An empty or null set, or an IP
            // with fewer than three dot-separated parts, makes this block throw, and the catch
            // then supplies fixed addresses.
            String firstIP = ips.iterator().next();
            String[] ipParts = firstIP.split("\\.");
            primaryMdmIP = String.format("%s.%s.%s.%s",ipParts[0],"3",ipParts[0],ipParts[0]);
            secondaryMdmIP = String.format("%s.%s.%s.%s",ipParts[1],"4",ipParts[1],ipParts[1]);
            tbIP = String.format("%s.%s.%s.%s","3",ipParts[2],ipParts[2],ipParts[2]);
        }
        catch (Exception e) {
            // Fallback addresses, used when the derivation above throws for any reason.
            primaryMdmIP = "1.3.1.1";
            secondaryMdmIP = "1.4.1.1";
            tbIP = "3.1.1.3";
        }
        Set<String> primaryMdmIPs = new HashSet<>(Arrays.asList(primaryMdmIP));
        Set<String> secondaryMdmIPs = new HashSet<>(Arrays.asList(secondaryMdmIP));
        Set<String> tbIPs = new HashSet<>(Arrays.asList(tbIP));
        // All three nodes share the same placeholder credentials and a null first constructor
        // argument.
        MockSystemNode primaryMdmNode = new MockSystemNode(null, primaryMdmIPs, new NodeCredentials(null, "username", "password"));
        MockSystemNode secondaryMdmNode = new MockSystemNode(null, secondaryMdmIPs, new NodeCredentials(null, "username", "password"));
        MockSystemNode tbNode = new MockSystemNode(null, tbIPs, new NodeCredentials(null, "username", "password"));

        Configuration configuration = new Configuration();
        configuration.setInstallationId("1234");
        // The configuration's MDM IP set is the primary's set alone.
        configuration.setMdmIPs(primaryMdmIPs);

        Mdm primaryMdm = new Mdm(primaryMdmNode);
        primaryMdm.setMdmIPs(primaryMdmIPs);
        configuration.setPrimaryMdm(primaryMdm);

        Mdm secondaryMdm = new Mdm(secondaryMdmNode);
        secondaryMdm.setMdmIPs(secondaryMdmIPs);
        configuration.setSecondaryMdm(secondaryMdm);

        Tb tb = new Tb(tbNode);
        tb.setTbIPs(tbIPs);
        configuration.setTb(tb);

        // The primary MDM node also serves as SDS 1 in fault set fs1, with sdb in sp1 and sdc in
        // sp2.
        Sds sds1 = new Sds(primaryMdmNode);
        sds1.setAllIPs(primaryMdmIPs);
        sds1.setProtectionDomain("domain1");
        sds1.setFaultSet("fs1");
        Device sds1device1 = new Device();
        sds1device1.setDevicePath("/dev/sdb");
        sds1device1.setDeviceName("sdb");
        sds1device1.setStoragePool("sp1");
        Device sds1device2 = new Device();
        sds1device2.setDevicePath("/dev/sdc");
        sds1device2.setDeviceName("sdc");
        sds1device2.setStoragePool("sp2");
        sds1.setDevices(new LinkedList<>(Arrays.asList(sds1device1, sds1device2)));
        configuration.addSds(sds1);

        // SDS 2 sits on the secondary MDM node in fault set fs2, with the same device layout.
        Sds sds2 = new Sds(secondaryMdmNode);
        sds2.setAllIPs(secondaryMdmIPs);
        sds2.setProtectionDomain("domain1");
        sds2.setFaultSet("fs2");
        Device sds2device1 = new Device();
        sds2device1.setDevicePath("/dev/sdb");
        sds2device1.setDeviceName("sdb");
        sds2device1.setStoragePool("sp1");
        Device sds2device2 = new Device();
        sds2device2.setDevicePath("/dev/sdc");
        sds2device2.setDeviceName("sdc");
        sds2device2.setStoragePool("sp2");
        sds2.setDevices(new LinkedList<>(Arrays.asList(sds2device1, sds2device2)));
        configuration.addSds(sds2);

        // SDS 3 sits on the tiebreaker node and also uses fault set fs2, so fs2 holds two SDSs and
        // fs1 holds one.
        Sds sds3 = new Sds(tbNode);
        sds3.setAllIPs(tbIPs);
        sds3.setProtectionDomain("domain1");
        sds3.setFaultSet("fs2");
        Device sds3device1 = new Device();
        sds3device1.setDevicePath("/dev/sdb");
        sds3device1.setDeviceName("sdb");
        sds3device1.setStoragePool("sp1");
        Device sds3device2 = new Device();
        sds3device2.setDevicePath("/dev/sdc");
        sds3device2.setDeviceName("sdc");
        sds3device2.setStoragePool("sp2");
        sds3.setDevices(new LinkedList<>(Arrays.asList(sds3device1, sds3device2)));
        configuration.addSds(sds3);

        // SDCs go on the two MDM nodes; only the first gets a splitter RPA IP, which is the
        // primary MDM IP.
        Sdc sdc1 = new Sdc(primaryMdmNode);
        Sdc sdc2 = new Sdc(secondaryMdmNode);
        sdc1.setSplitterRpaIp(new HashSet<>(Arrays.asList(primaryMdmIP)));
        configuration.addSdc(sdc1);
        configuration.addSdc(sdc2);

        // The delay runs after the configuration is built and is never skipped; an interrupt only
        // shortens it.
        try {
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return configuration;
    }

    @Override
    public void setSpareCapacities(int numHosts) {
        logger.info("setSpareCapacities called");
        if (hasRandomFailureOccured()) {
            throw new InstallationRuntimeException(InstallationErrorCode.SET_SPARE_CAPACITY_FAILED);
        }
    }

    @Override
    public void addUser(@NotNull String username, @NotNull String password, @NotNull UserRole role) {
        logger.info("addUser called for username: {}, role: {}", username, role);
        if (hasRandomFailureOccured()) {
            throw new InstallationRuntimeException(InstallationErrorCode.ADD_USER_FAILED);
        }
    }

    @Override
    public void startRemoteSyslog(@NotNull String ip, @Nullable Integer port, @Nullable Integer facility) {
        logger.debug("startRemoteSyslog called for ip: {}, port: {}, facility: {}", ip, port, facility);
        if (hasRandomFailureOccured()) {
            throw new InstallationRuntimeException(InstallationErrorCode.START_REMOTE_SYSLOG_FAILED);
        }
    }

    @Override
    public void setInitialMdmLicense(String licenseType) {

    }

    @Override
    public void switchMdmOwnership() {
        logger.debug("switchMdmOwnership called");
        if (hasRandomFailureOccured()) {
            throw new InstallationRuntimeException(InstallationErrorCode.SWITCH_MDM_OWNERSHIP_FAILED);
        }
    }

    @Override
    public void close() throws IOException {
        logger.debug("close called");
    }

    private boolean hasRandomFailureOccured() {
        // The remainder of a negative int can also be 0, so both signs count. With
        // FAILURE_FREQUENCY 10, about one draw in ten fails. The first check keeps a zero value
        // from reaching the % operator.
        return (FAILURE_FREQUENCY > 0 && random.nextInt() % FAILURE_FREQUENCY == 0);
    }
}
