/*
 * Declares a closeable connection to an MDM for building and managing a cluster. It covers adding
 * the primary and secondary Mdm, a Tb and Sds nodes; switching to cluster mode; creating
 * protection domains, fault sets and storage pools; reading rebuild counters and configuration;
 * and user, syslog, spare-capacity and license settings. Implementations hold the connection
 * state, and the interface itself fixes no call order.
 */
package com.emc.s3g.scaleio.domain.installation;

import com.emc.ecs.api.model.gen.UserRole;
import com.emc.s3g.scaleio.domain.installation.configuration.Configuration;
import com.emc.s3g.scaleio.domain.installation.configuration.Mdm;
import com.emc.s3g.scaleio.domain.installation.configuration.Sds;
import com.emc.s3g.scaleio.domain.installation.configuration.Tb;

import java.io.Closeable;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MdmConnection extends Closeable {
    String DEFAULT_USERNAME = "admin";
    String DEFAULT_PASSWORD = "admin";

    /**
     * Timing values for cluster-mode checks; the interface declares them but doesn't use them
     * itself.
     */
    int NORMAL_CLUSTER_CHECK_TIMEOUT_MS = 1000;
    int NORMAL_CLUSTER_CHECK_RETRIES = 10;

    String BCK_REBUILD_PENDING_STR = "PENDING_BCK_REBUILD_CAPACITY_IN_KB";
    String FWD_REBUILD_PENDING_STR = "PENDING_FWD_REBUILD_CAPACITY_IN_KB";
    String UNUSED_UNREACHABLE_CAPACITY = "UNREACHABLE_UNUSED_CAPACITY_IN_KB";

    /**
     * Five property names ending in _IN_KB; three reuse the separate constants above so the
     * strings stay identical in both places.
     */
    String[] REBUILD_PROPERTIES_ARRAY = {"FAILED_CAPACITY_IN_KB", "DEGRADED_FAILED_CAPACITY_IN_KB",
            UNUSED_UNREACHABLE_CAPACITY, BCK_REBUILD_PENDING_STR, FWD_REBUILD_PENDING_STR};

    long addPrimaryMdm(@NotNull Mdm mdm, @NotNull String licenseKey);

    void addSecondaryMdm(@NotNull Mdm mdm);

    void addTb(@NotNull Tb tb);

    void switchToClusterMode();

    void addSds(@NotNull Sds sds);

    void addProtectionDomain(@NotNull String name);

    void addFaultSet(@NotNull String protectionDomainName, @NotNull String faultSetName);

    void addStoragePool(@NotNull String protectionDomainId, @NotNull String storagePoolName);

    void applyZeroPaddingForStoragePool(@NotNull String protectionDomainId, @NotNull String storagePoolName);

    void waitForNormalClusterMode();

    Map<String, Long> getRebuildCounters();

    /**
     * Get configuration state from MDM
     * @return Configuration queried from the MDM
     */
    Configuration getConfiguration();
    void setSpareCapacities(int spare);

    void addUser(@NotNull String username, @NotNull String password, @NotNull UserRole role);
    void startRemoteSyslog(@NotNull String mdmip, @Nullable Integer port, @Nullable Integer severity);

    void switchMdmOwnership();
    void setInitialMdmLicense(String licenseKey);
}
