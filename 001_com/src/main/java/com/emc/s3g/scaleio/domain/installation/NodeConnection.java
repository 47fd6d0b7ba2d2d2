package com.emc.s3g.scaleio.domain.installation;

import com.emc.s3g.scaleio.domain.installation.configuration.CallHomeConfiguration;

import java.io.Closeable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Communicate with a blade
 */
public interface NodeConnection extends Closeable {

	/**
	 * Built once when the class loads from java.io.tmpdir, with a trailing slash, so filenames can
	 * be appended directly.
	 */
	String GET_INFO_PATH = System.getProperty("java.io.tmpdir").concat("/scaleio-getinfo/");
	/**
	 * The two %s are filled by String.format, and the result always ends in .tgz.
	 */
	String GET_INFO_LOCAL_FILENAME = "getInfoDump-%s-%s.tgz";

	// 20 times 30 seconds
	int MAX_REBOOT_RETRIES = 20;
	/**
	 * Poll interval in milliseconds. With 20 retries the wait totals 600 seconds after the initial
	 * wait.
	 */
	int REBOOT_WAIT_INTERVAL = 30000;
	/**
	 * Initial wait in milliseconds before the first poll.
	 */
	int REBOOT_START_WAIT_TIME = 60000;
	/**
	 * Connect to the blade
	 */
	void connect();

	/**
	 * The node this connection was opened for.
	 */
	@NotNull
	SystemNode getNode();

	/**
	 * If needed, upload the correct package for the componentType
	 * upload the LIA if that is the componentType
	 */
	void uploadPackage(@NotNull ECSComponentType componentType);

	/**
	 * Install a component
	 */
	void installPackage(@NotNull ECSComponentType componentType, @Nullable String version, boolean force, @NotNull Map<String, String> configuration, @NotNull String componentName);

	/**
	 * Uninstall a component
	 */
	void uninstallPackage(@NotNull ECSComponentType componentType, @Nullable String version, boolean force, @NotNull String componentName);

	/**
	 * Get a list of the available disks.
	 *
	 * @return List of discovered DiskDevices
	 */
    @NotNull
    Set<DiskDevice> getDisks();

    /**
	 * Get a list of the install ECS components.
	 *
	 * @return List of the installed components
	 */
	@NotNull
	Set<ECSComponent> getInstalledComponents();

    /**
     * The hostName and directory decide where the gathered dump is stored.
     */
    void getInfo(boolean updatePackages, boolean doCollect, boolean doCrashDumps, boolean fullCollect, @NotNull String hostName, @NotNull String directory);

	/**
	 * Configure call home
	 */
	void configureCallHome(@NotNull CallHomeConfiguration configuration);

	/**
	 * Send installation id
	 */
	void setInstallationId(@Nullable Long installationId);

	/**
	 *
	 * @param devPath Path to device to be prepared. Example: /dev/xvdb
	 */
	void prepareDisk(@NotNull String devPath);

	/**
	 * Replace configuration lines and delete packages
	 */
	void changeConfiguration(@NotNull Map<String, String> linesToReplace, @NotNull List<String> packagesToDelete);
	/**
	 * OS type and flavour as found on the node. The flavour is null for non-Linux nodes.
	 */
	@NotNull OSType getOsType();
	@Nullable LinuxFlavour getLinuxFlavour();
	boolean isPythonInstalled();

	/**
	 * Expected to throw if the LIA upgrade did not take effect.
	 */
	void assureLiaUpgradeSucceeded();
	/**
	 * Tells whether the factory may hand this connection out again.
	 */
	boolean isReusable();
}
