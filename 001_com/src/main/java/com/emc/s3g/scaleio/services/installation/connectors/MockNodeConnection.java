/*
 * Simulates a connection to one node without making any remote call. Uploaded packages and
 * installed component types are kept only in two in-memory sets owned by this instance. The
 * upload, install and uninstall steps and the component query each pause five seconds to imitate
 * remote latency. Most operations roll hasRandomFailureOccured and throw an
 * InstallationRuntimeException with a matching error code. The installed components that are
 * reported come from the node's first IP address, not from what was installed.
 */
package com.emc.s3g.scaleio.services.installation.connectors;

import com.emc.s3g.scaleio.domain.installation.DiskDevice;
import com.emc.s3g.scaleio.domain.installation.ECSComponent;
import com.emc.s3g.scaleio.domain.installation.ECSComponentType;
import com.emc.s3g.scaleio.domain.installation.InstallationErrorCode;
import com.emc.s3g.scaleio.domain.installation.InstallationPackage;
import com.emc.s3g.scaleio.domain.installation.InstallationPackageService;
import com.emc.s3g.scaleio.domain.installation.InstallationRuntimeException;
import com.emc.s3g.scaleio.domain.installation.LinuxFlavour;
import com.emc.s3g.scaleio.domain.installation.MockSystemNode;
import com.emc.s3g.scaleio.domain.installation.NodeConnection;
import com.emc.s3g.scaleio.domain.installation.OSType;
import com.emc.s3g.scaleio.domain.installation.SystemNode;
import com.emc.s3g.scaleio.domain.installation.Version;
import com.emc.s3g.scaleio.domain.installation.configuration.CallHomeConfiguration;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MockNodeConnection implements NodeConnection {
    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Roughly one in this many failure-checked calls throws; zero or a negative value turns
     * simulated failures off entirely.
     */
    private final int FAILURE_FREQUENCY;

    /**
     * Seeded from the current time in milliseconds, so the sequence of simulated failures differs
     * between runs and cannot be replayed.
     */
    private final Random random = new Random(new Date().getTime());

    private MockSystemNode node;
    /**
     * Filled by uploadPackage; whether a repeated upload counts as a duplicate depends on
     * InstallationPackage's equals and hashCode, as with any HashSet.
     */
    private Set<InstallationPackage> installationPackages =  new HashSet<InstallationPackage>();
    /**
     * Updated by installPackage and uninstallPackage only; getInstalledComponents never reads it.
     */
    private Set<ECSComponentType> ecsInstalledComponents = new HashSet<ECSComponentType>();
    @NotNull
    private final InstallationPackageService packageService;

    public MockNodeConnection(@NotNull MockSystemNode node, @NotNull InstallationPackageService packageService, int failureFrequency) {
        logger.info("Creating MockNodeConnection for {}", node);
        this.node = node;
        this.packageService = packageService;

        FAILURE_FREQUENCY = failureFrequency;
    }

    /**
     * Connecting and closing do nothing because no resource is ever opened, which is also why
     * isReusable can return true.
     */
    @Override
    public void connect() {
    }

    @Override
    public void close() throws IOException {
    }

    @Override
    @NotNull
    public SystemNode getNode() {
        return node;
    }

    @Override
    public void uploadPackage(@NotNull ECSComponentType ecsComponentType) {
        // The package is always the latest one for the mock OS type, whatever the node reports.
        InstallationPackage installPackage = packageService.getLatestPackage(ecsComponentType, OSType.mock);

        if (installationPackages.contains(installPackage)) {
            logger.error("uploadPackage: installation package already exists {} --> ignoring", installPackage);
        } else {
            logger.info("uploadPackage: new package {}", installPackage);
            installationPackages.add(installPackage);
        }

        try {
            // An interrupt only cuts the wait short; the method still goes on to the failure roll.
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // The package was recorded before this roll, so an upload that throws still leaves it in
        // the set and a retry takes the duplicate branch.
        if (hasRandomFailureOccured()) {
            throw new InstallationRuntimeException(InstallationErrorCode.UPLOAD_PACKAGE_FAILED, node, ecsComponentType, "Failed");
        }
    }

    @Override
    public void installPackage(
            @NotNull ECSComponentType packageType,
            @Nullable String installationId,
            boolean allowReboot,
            @NotNull Map<String, String> arguments,
            @NotNull String logPath
    ) {
        // Since there is no actual remote call with this class let's just write a placeholder log file indicating that it happened
        try {
            // Overwrites any existing file at logPath; a failed write is only warned about and
            // does not stop the install. installationId, allowReboot and arguments have no effect.
            FileUtils.writeStringToFile(new File(logPath), "Installing using mock. No remote log.");
        }catch (IOException e) {
            logger.warn("Failed to write to log file during installPackage", e);
        }

        // Installing a type that is already present is logged and ignored, but the call still
        // waits and can still fail.
        if (ecsInstalledComponents.contains(packageType)) {
            logger.error("installPackage: installation package already installed {} --> ignoring", packageType.getFeatureName());
        } else {
            logger.info("installPackage: installing package {}", packageType);
            ecsInstalledComponents.add(packageType);
        }

        try {
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (hasRandomFailureOccured()) {
            throw new InstallationRuntimeException(InstallationErrorCode.INSTALL_PACKAGE_FAILED, node, packageType, "Failed");
        }
    }

    @Override
    public void uninstallPackage(@NotNull ECSComponentType packageType, @Nullable String installationId, boolean allowReboot, @NotNull String logPath) {
        // Since there is no actual remote call with this class let's just write a placeholder log file indicating that it happened
        try {
            FileUtils.writeStringToFile(new File(logPath), "Uninstalling using mock. No remote log.");
        }catch (IOException e) {
            logger.warn("Failed to write to log file during uninstallPackage", e);
        }

        // Removing a type that is not present is logged and ignored; the delay and the failure
        // roll still apply.
        if (!ecsInstalledComponents.contains(packageType)) {
            logger.error("uninstallPackage: package not installed {} --> ignoring", packageType.getFeatureName());
        } else {
            logger.info("uninstallPackage: uninstalling package {}", packageType);
            ecsInstalledComponents.remove(packageType);
        }

        try {
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (hasRandomFailureOccured()) {
            throw new InstallationRuntimeException(InstallationErrorCode.UNINSTALL_PACKAGE_FAILED, node, packageType, "Failed");
        }
    }

    @Override
    @NotNull
    public Set<DiskDevice> getDisks() {
        // The roll comes before the set is built, and each successful call returns a new set
        // holding the same two device paths.
        if (hasRandomFailureOccured()) {
            throw new InstallationRuntimeException(InstallationErrorCode.QUERY_DISKS_FAILED, node, "Failed");
        }

        DiskDevice d1 = new DiskDevice("/dev/sdb");
        DiskDevice d2 = new DiskDevice("/dev/sdc");

        Set<DiskDevice> devList = new HashSet<DiskDevice>();

        devList.add(d1);
        devList.add(d2);

        return devList;
    }

    @Override
    @NotNull
    public Set<ECSComponent> getInstalledComponents() {
        try {
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (hasRandomFailureOccured()) {
            throw new InstallationRuntimeException(InstallationErrorCode.QUERY_COMPONENTS_FAILED, node, "Failed");
        }

        Set<ECSComponent> compList = new HashSet<ECSComponent>();

        /* "1" is less than "2" in the puzzle IP addressing */
        Version oldVersion = new Version("1.00-0.0");
        Version newVersion = new Version("1.31-256.0");

        // Only the first IP is used, and it must have at least four dot-separated parts, or the
        // iterator or the array index throws. Each octet position drives one component group: the
        // first drives mdm and callhome, then tb, sds and sdc. An octet of "1" gives the old
        // version, "2" gives the new one, and any other value adds nothing.
        String[] ipParts = node.getNodeIPs().iterator().next().split("\\.");
        if (ipParts[0].equals("1")) {
            compList.add(new ECSComponent(ECSComponentType.mdm, oldVersion));
            compList.add(new ECSComponent(ECSComponentType.callhome, oldVersion));
        } else if (ipParts[0].equals("2")) {
            compList.add(new ECSComponent(ECSComponentType.mdm, newVersion));
            compList.add(new ECSComponent(ECSComponentType.callhome, newVersion));
        }

        if (ipParts[1].equals("1")) {
            compList.add(new ECSComponent(ECSComponentType.tb, oldVersion));
        } else if (ipParts[1].equals("2")) {
            compList.add(new ECSComponent(ECSComponentType.tb, newVersion));
        }

        if (ipParts[2].equals("1")) {
            compList.add(new ECSComponent(ECSComponentType.sds, oldVersion));
        } else if (ipParts[2].equals("2")) {
            compList.add(new ECSComponent(ECSComponentType.sds, newVersion));
        }

        if (ipParts[3].equals("1")) {
            compList.add(new ECSComponent(ECSComponentType.sdc, oldVersion));
        } else if (ipParts[3].equals("2")) {
            compList.add(new ECSComponent(ECSComponentType.sdc, newVersion));
        }

        // If any components were found indicate that lia is installed too
        if (!compList.isEmpty()) {
            compList.add(new ECSComponent(ECSComponentType.lia, oldVersion));
        }

        return compList;
    }

    @Override
    public void getInfo(boolean copyRepositories, boolean collectExceptionOnly, boolean liteVersion, boolean copyBinaries, @NotNull String mdmUsername, @NotNull String mdmPassword) {
        // The password is not among the logged values; the four flags are only logged and change
        // nothing below.
        logger.debug("getInfo called on {}. copyRepositories: {}, collectExceptionOnly {}, liteVersion {}, copyBinaries {}, mdmUsername: {}", node, copyRepositories,collectExceptionOnly, liteVersion,copyBinaries, mdmUsername);

        if (hasRandomFailureOccured()) {
            throw new InstallationRuntimeException(InstallationErrorCode.GET_INFO_FAILED, node, "Failed");
        }

        // Create folder on local disk
        if(!(new File(GET_INFO_PATH)).exists()) {
            if (!new File(GET_INFO_PATH).mkdirs()) {
                logger.error("mkdirs failed on folder {}", GET_INFO_PATH);
                throw new InstallationRuntimeException(InstallationErrorCode.CREATE_FILE_FOLDER_FAILED, GET_INFO_PATH);
            }
        }

        String filename = String.format("getInfoDump-%s-%s.tgz",StringUtils.join(node.getNodeIPs(),"_"), new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date()));
        // GET_INFO_PATH is joined to the name with no separator added, so it must end with one or
        // the file lands beside the folder.
        File getInfoFile = new File(GET_INFO_PATH + filename);

        try {
            // The file is created empty. A second call for the same node within the same second
            // finds the file already there and throws FILE_ALREADY_EXISTS.
            if (!getInfoFile.createNewFile()) {
                logger.error("Failed to create file {}", getInfoFile.getAbsolutePath());
                throw new InstallationRuntimeException(InstallationErrorCode.FILE_ALREADY_EXISTS, getInfoFile.getAbsolutePath());
            }
        } catch (IOException e) {
            logger.error("Failed to create file {}", getInfoFile.getAbsolutePath());
            throw new InstallationRuntimeException(InstallationErrorCode.CREATE_FILE_FOLDER_FAILED, getInfoFile.getAbsolutePath());
        }

    }

    @Override
    public void configureCallHome(@NotNull CallHomeConfiguration callHomeConfiguration) {
        // The configuration is not used; the only effect is the failure roll followed by a log
        // line.
        if (hasRandomFailureOccured()) {
            throw new InstallationRuntimeException(InstallationErrorCode.CONFIGURE_CALL_HOME_FAILED, node, "Failed");
        }
        logger.debug("Successfully configured call home on node {}", node);
    }

    @Override
    public void setInstallationId(@Nullable Long installationId) {
        // The ID may be null and is never read.
        if (hasRandomFailureOccured()) {
            throw new InstallationRuntimeException(InstallationErrorCode.SET_INSTALLATION_ID_FAILED, node, "Failed");
        }
        logger.debug("Successfully set installation ID on node {}", node);
    }

    @Override
    public void prepareDisk(@NotNull String diskName) {
        if (hasRandomFailureOccured()) {
            // The disk name is passed into the exception as well as the node.
            throw new InstallationRuntimeException(InstallationErrorCode.PREPARE_DISK_FAILED, diskName,node, "Failed");
        }
        logger.debug("Successfully prepared disk {} on node {}", diskName, node);
    }

    @Override
    public void changeConfiguration(@NotNull Map<String, String> addModifyParams, @NotNull List<String> removeParams) {
        // Neither parameter map nor list is applied; only the failure roll matters.
        if (hasRandomFailureOccured()) {
            throw new InstallationRuntimeException(InstallationErrorCode.REMOTE_UPDATE_CONF_FAILED, node, "Failed");
        }
        logger.debug("Successfully updated configuration on node {}", node);
    }

    @Override
    @NotNull
    public OSType getOsType() {
        return OSType.mock;
    }

    @Override
    @Nullable
    public LinuxFlavour getLinuxFlavour() {
        // Always null, so callers must handle a missing flavour for this connection.
        return null;
    }

    @Override
    public void assureLiaUpgradeSucceeded() {
        if (hasRandomFailureOccured()) {
            // Unlike the other failures, this exception carries no node.
            throw new InstallationRuntimeException(InstallationErrorCode.LIA_UPGRADE_UNKNOWN, "mock faked unknown problem");
        }
    }

    @Override
    public boolean isPythonInstalled() { return true; }

    @Override
    public boolean isReusable() {
        return true;
    }

    private boolean hasRandomFailureOccured() {
        // With a frequency of 4, nextInt() % 4 is 0 only for multiples of 4, so about one call in
        // four fails. Negative draws still give 0 on exact multiples, and the > 0 guard keeps a
        // zero value from dividing by zero.
        return FAILURE_FREQUENCY > 0 && random.nextInt() % FAILURE_FREQUENCY == 0;
    }
}
