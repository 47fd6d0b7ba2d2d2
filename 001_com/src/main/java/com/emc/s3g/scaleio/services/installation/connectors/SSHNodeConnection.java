/*
 * Installs, removes and inspects packaged components on a remote Linux node over one SSH session.
 * connect opens the session to the first node address that accepts it and stores the client in
 * sshClient. The methods that run remote commands check that field first and throw
 * IllegalStateException until connect has succeeded. Each operation fills one of the shell command
 * templates below, runs it, and turns an IOException or a nonzero exit code into an
 * InstallationRuntimeException carrying an error code and the node. uploadPackage stages packages
 * in a per-type directory under /tmp/scaleio, which installPackage then expects to hold exactly
 * one file; install and uninstall also import or remove the RPM signing key, depending on whether
 * any components are installed.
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
import com.emc.s3g.scaleio.domain.installation.LinuxSystemNode;
import com.emc.s3g.scaleio.domain.installation.NodeConnection;
import com.emc.s3g.scaleio.domain.installation.NodeCredentials;
import com.emc.s3g.scaleio.domain.installation.OSType;
import com.emc.s3g.scaleio.domain.installation.SplitterVersion;
import com.emc.s3g.scaleio.domain.installation.SystemNode;
import com.emc.s3g.scaleio.domain.installation.Version;
import com.emc.s3g.scaleio.domain.installation.commands.BaseCommand;
import com.emc.s3g.scaleio.domain.installation.configuration.CallHomeConfiguration;

import installation.CallHomeConfigurationFormatter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ssh.SSHClient;
import ssh.SSHCommandResponse;

/**
 * This is a SSH based implementation of the NodeConnection
 */
public class SSHNodeConnection implements NodeConnection {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Per-type staging directory whose %s takes a component type, so a type that formats as sdc
     * gives /tmp/scaleio/sdc/. The trailing slash lets INSTALL_RPM_PACKAGE and
     * GET_FILES_ON_REMOTE_COMMAND append to it directly.
     */
    private static final String STAGING_DIR_PATH = "/tmp/scaleio/%s/";
    /**
     * Keeps the lines of /proc/partitions that contain a digit, which drops the header and blank
     * line, and prefixes each fourth column with /dev/. xargs then joins the names into one
     * space-separated line that getDisks splits.
     */
    private static final String GET_DISKS_COMMAND = "cat /proc/partitions | egrep '[0-9]'| awk '{print \"/dev/\"$4}'| xargs";

    private static final String SCALEIO_COMPONENT_NAME = "scaleio";
    /**
     * Lists every installed RPM whose name contains scaleio in any case, joined by xargs onto a
     * single space-separated line; getInstalledComponents parses each name into a component type
     * and version.
     */
    private static final String GET_INSTALLED_PACKAGES_COMMAND = String.format("rpm -qa --nosignature | grep -i %s | xargs", SCALEIO_COMPONENT_NAME);
    /**
     * The placeholders are, in order, the optional env prefix with quoted KEY=value pairs, the
     * component type that names the staging directory, and the single staged file name. For
     * example: env 'A=x'  rpm -U --nosignature /tmp/scaleio/sdc/pkg.rpm.
     */
    private static final String INSTALL_RPM_PACKAGE = "%s rpm -U --nosignature " + STAGING_DIR_PATH + "%s";
    /**
     * Takes a full package name as printed by rpm -qa in uninstallPackage.
     */
    private static final String UNINSTALL_RPM_PACKAGE = "rpm -e --nosignature %s";
    /**
     * Both directory templates cut the trailing slash from STAGING_DIR_PATH but keep its %s, so a
     * type formatting as sdc gives rm -rf /tmp/scaleio/sdc.
     */
    private static final String REMOVE_DIRECTORY = "rm -rf " + STAGING_DIR_PATH.substring(0, STAGING_DIR_PATH.length() - 1);
    /**
     * uploadPackage runs this right after REMOVE_DIRECTORY, so each upload starts from an empty
     * directory.
     */
    private static final String CREATE_DIRECTORY = "mkdir -p " + STAGING_DIR_PATH.substring(0, STAGING_DIR_PATH.length() - 1);
    /**
     * Unlike GET_INSTALLED_PACKAGES_COMMAND there is no xargs here, so matches come back one per
     * line and uninstallPackage splits them on newlines.
     */
    private static final String GET_INSTALLED_PACKAGE_COMMAND = "rpm -qa --nosignature | grep -i scaleio-%s";
    /**
     * A second lookup for the same type under the ecs- name prefix; uninstallPackage merges its
     * matches with the scaleio- ones.
     */
    private static final String GET_OLD_INSTALLED_PACKAGE_COMMAND = "rpm -qa --nosignature | grep -i ecs-%s";
    /**
     * Lists the staging directory for one type, ignoring files matching *.part, and joins the
     * names onto one line; installPackage requires exactly one name.
     */
    private static final String GET_FILES_ON_REMOTE_COMMAND = "ls " + STAGING_DIR_PATH + " -I *.part | awk '{print $1}' | xargs";
    /**
     * Follows links under /etc to regular files named enterprise-release, redhat-release,
     * suse-release or xen-release, matched case-insensitively, and prints their contents for
     * getLinuxFlavour.
     */
    private static final String LSB_RELEASE_COMMAND = "cat `find -L /etc/ -type f -iregex \"/etc/\\(enterprise\\|redhat\\|suse\\|xen\\)-release\"`";
    private static final String UNAME_COMMAND = "uname -a";
    /**
     * The %s selects the installed component whose diagnostics script is run. getInfo fills it
     * with mdm, sds or tb and then appends option flags and credentials.
     */
    private static final String GET_INFO = "/opt/emc/scaleio/%s/diag/get_info.sh";
    /**
     * Fixed location of the archive the script leaves on the node; getInfo downloads it from here.
     */
    private static final String GET_INFO_REMOTE_PATH = "/tmp/scaleio-getinfo/getInfoDump.tgz";
    /**
     * The configuration is written inside single quotes, so configureCallHome must escape every '
     * in it before formatting.
     */
    private static final String CONFIGURE_CALL_HOME = "echo '%s' > /opt/emc/scaleio/callhome/cfg/conf.txt";
    /**
     * Exit code 1 from pkill means no process matched, and configureCallHome accepts it as
     * success.
     */
    private static final String RESTART_CALL_HOME = "pkill callhome";
    /**
     * printf writes the value followed by a newline; setInstallationId passes the installation ID
     * in hexadecimal.
     */
    private static final String SET_INSTALLATION_ID  = "printf \"%s\\n\" > /opt/emc/scaleio/lia/cfg/installation_id.txt";
    /**
     * Per-type log paths that installPackage and uninstallPackage try to download after running
     * rpm, whether or not rpm succeeded.
     */
    private static final String REMOTE_INSTALL_LOG_FORMAT = "/tmp/emc-scaleio-%s-install.log";
    private static final String REMOTE_UNINSTALL_LOG_FORMAT = "/tmp/emc-scaleio-%s-uninstall.log";

    /**
     * changeConfiguration fills this with the shell-quoted key, the shell-quoted value and a
     * literal 0. The remove template below takes the quoted key and the same 0.
     */
    private static final String ADD_MODIFY_CONFIGURATION_COMMAND = "/opt/emc/scaleio/sds/bin/update_conf_bin 2 %s %s %s";
    private static final String REMOVE_CONFIGURATION_COMMAND = "/opt/emc/scaleio/sds/bin/update_conf_bin 2 %s %s";
    /**
     * As with RESTART_CALL_HOME, changeConfiguration treats exit code 1 (nothing to kill) as
     * success.
     */
    private static final String RESTART_SDS = "pkill sds";

    /**
     * grep exits 0 only when some installed RPM name contains scsi_target. installPackage uses
     * that to decide whether to stop the SCSI target before an SDC install.
     */
    private static final String CHECK_FOR_SCSI_TARGET = "rpm -qa | grep -i scsi_target";
    /**
     * Run after STOP_SCT_SERVICE; installPackage ignores its failure when the error says the
     * target unit is not loaded.
     */
    private static final String STOP_SCSI_TARGET = "/sbin/service target stop";
    private static final String STOP_SCT_SERVICE = "/opt/emc/scaleio/scsi_target/bin/delete_service.sh";

    /**
     * Local key file in a conf directory beside the parent of java.io.tmpdir; it is copied to
     * REMOTE_RPM_KEY_PATH before import.
     */
    private static final String LOCAL_RPM_KEY_FILE = System.getProperty("java.io.tmpdir") + "/../conf/RPM-GPG-KEY-ScaleIO";
    private static final String REMOTE_RPM_KEY_PATH = "/tmp/";
    private static final String REMOTE_RPM_KEY_FILE = REMOTE_RPM_KEY_PATH + "RPM-GPG-KEY-ScaleIO";
    /**
     * Runs only through VERIFY_AND_IMPORT_RPM_KEY_COMMAND. That command takes characters 11 to 18
     * of the gpg listing of the copied key, lowercases them, and imports the key only if rpm has
     * no gpg-pubkey package of that name.
     */
    private static final String IMPORT_RPM_KEY_COMMAND = "rpm --import " + REMOTE_RPM_KEY_FILE;
    // This command verifies if the key is is already present and imports it if not
    private static final String VERIFY_AND_IMPORT_RPM_KEY_COMMAND = "if ! rpm -q gpg-pubkey-$(echo $(gpg --throw-keyids < " + REMOTE_RPM_KEY_FILE + ") | cut --characters=11-18 | tr [A-Z] [a-z]) > /dev/null 2>&1; then " + IMPORT_RPM_KEY_COMMAND + "; fi";
    /**
     * Lists every gpg-pubkey entry with its summary, keeps the names on lines that mention
     * ScaleIO, and erases all of them with --allmatches. uninstallPackage runs it once no
     * components remain.
     */
    private static final String REMOVE_RPM_KEY_COMMAND = "rpm -e --allmatches `rpm -q gpg-pubkey --qf '%{name}-%{version}-%{release} --> %{summary}\n' | grep ScaleIO | awk '{ print $1 }'`";

    /**
     * Milliseconds installPackage sleeps after installing the SCSI target; 30000 unless the static
     * block below overrides it.
     */
    private static int POST_SCSI_TARGET_UPGRADE_INTERVAL = 30000;

    static {
        // Reads gatewayInternal.properties from the classpath once, at class load; if the resource
        // is absent the default interval stays.
        InputStream inputStream = BaseCommand.class.getClassLoader().getResourceAsStream("gatewayInternal.properties");
        if (inputStream != null) {
            Properties prop = new Properties();

            try {
                prop.load(inputStream);
                String scsiTargetSleep = prop.getProperty("im.scsi.target.upgrade.interval");
                if (scsiTargetSleep != null) {
                    // The value is trimmed first, so ' 45000 ' sets 45000 ms. A read error or a
                    // non-numeric value is swallowed below and the default is kept.
                    POST_SCSI_TARGET_UPGRADE_INTERVAL = Integer.parseInt(scsiTargetSleep.trim());
                }
            } catch (IOException | NumberFormatException ignored) {

            } finally {
                // Closes the stream on both the success and the failure path without throwing.
                IOUtils.closeQuietly(inputStream);
            }
        }
    }

    /**
     * Target node whose addresses and credentials connect uses; it is also passed into every
     * InstallationRuntimeException.
     */
    private
    @NotNull
    final LinuxSystemNode node;
    /**
     * Source of the package files that uploadPackage copies, chosen by component type and Linux
     * flavour.
     */
    private
    @NotNull
    final InstallationPackageService packageService;
    /**
     * Null until connect creates a client, and the remote methods throw IllegalStateException
     * while it is null. close does not reset it.
     */
    private
    @Nullable
    SSHClient sshClient;

    /**
     * Only stores the node and the service; no network traffic happens until connect.
     */
    public SSHNodeConnection(@NotNull LinuxSystemNode node, @NotNull InstallationPackageService packageService) {
        logger.info("Creating SSHNodeConnection for {}", node);
        this.node = node;
        this.packageService = packageService;
    }

    /**
     * Tries the node's addresses in order and keeps the first client whose connection opens. A
     * failure whose cause message contains both auth and fail, in any case, stops at once with
     * INVALID_CREDENTIALS. Any other IOException moves on to the next address. If every address
     * fails, or the node has none, CONNECT_FAILED is thrown. Missing credentials raise
     * NullPointerException before any address is tried.
     */
    @Override
    public void connect() {

        logger.info("Connecting to {}", node);

        final NodeCredentials credentials = getNode().getCredentials();
        if (credentials == null) {
            logger.error("No credentials for SSH connection to node {}", node);
            throw new NullPointerException("Credentials cannot be null for " + StringUtils.join(node.getNodeIPs(), ","));
        }
        for (String ip : node.getNodeIPs()) {
            try {
                sshClient = new SSHClient(ip, credentials.getUserName(), credentials.getPassword());
                sshClient.openConnection();
                return;
            } catch (IOException e) {
                // Each failed client is closed before the next address is tried, so at most one
                // connection stays open.
                logger.warn(String.format("SSHNodeConnection: Failed to %s@%s. Reason: %s", sshClient.getUsername(), sshClient.getHostname(), e.getMessage()), e);
                sshClient.closeConnection();
                if (e.getCause() != null && e.getCause().getMessage() != null &&
                        e.getCause().getMessage().matches("(?i).*auth.*") && e.getCause().getMessage().matches("(?i).*fail.*")) {
                    logger.error("Invalid credentials for node {}", node);
                    throw new InstallationRuntimeException(InstallationErrorCode.INVALID_CREDENTIALS, node);
                }
            }
        }
        // Reached only when no address opened a connection and no credential failure was detected.
        logger.error("Failed to connect to node {}", node);
        throw new InstallationRuntimeException(InstallationErrorCode.CONNECT_FAILED, node);
    }

    /**
     * Before connect the client is null and nothing is closed; afterwards the field still holds
     * the closed client.
     */
    @Override
    public void close() {
        logger.info("Closing connection to {}", node);
        if (sshClient != null) {
            sshClient.closeConnection();
        }
    }

    @Override
    public @NotNull
    SystemNode getNode() {
        return node;
    }

    /**
     * Stages the newest package for the type and the node's flavour in /tmp/scaleio/<type>/: the
     * directory is deleted, recreated, and the package file copied in. Deleting first leaves a
     * single file for installPackage, which rejects a directory holding zero or several. Any
     * failed step throws UPLOAD_PACKAGE_FAILED and skips the steps after it.
     */
    @Override
    public void uploadPackage(@NotNull ECSComponentType componentType) {

        logger.debug("Uploading package type {} to {}", componentType, node);

        // Fail if not connected
        if (sshClient == null) {
            logger.error("SSHNodeConnection wasn't connected {}", node);
            throw new IllegalStateException("Connection is not connected. Must call connect before performing actions.");
        }

        // Runs two remote commands to detect the flavour, which selects the package variant to
        // upload.
        final LinuxFlavour linuxFlavour = getLinuxFlavour();

        // Upload the package
        InstallationPackage installPackage = packageService.getLatestPackage(componentType, linuxFlavour);

        // Local source path of the package; remoteDir below is its destination directory on the
        // node.
        String fileAbsolutePath = installPackage.getFile().getAbsolutePath();

        // Run script to copy the package
        String remoteDir = String.format(STAGING_DIR_PATH, installPackage.getType());
        // Reused for every remote step, and each result is checked for a nonzero exit code before
        // the next command runs.
        SSHCommandResponse response;
        try {
            // And remove it first
            response = sshClient.executeCommand(String.format(REMOVE_DIRECTORY, installPackage.getType()));
        } catch (IOException e) {
            logger.error("Failed removing old directory", e);
            throw new InstallationRuntimeException(InstallationErrorCode.UPLOAD_PACKAGE_FAILED, e, node, componentType, e.getLocalizedMessage());
        }
        if (response.getExitCode() != 0) {
            logger.error("Failed removing old directory. {}", response);
            throw new InstallationRuntimeException(InstallationErrorCode.UPLOAD_PACKAGE_FAILED, node, componentType, response.getError());
        }
        try {
            response = sshClient.executeCommand(String.format(CREATE_DIRECTORY, installPackage.getType()));
        } catch (IOException e) {
            logger.error("Failed creating directory", e);
            throw new InstallationRuntimeException(InstallationErrorCode.UPLOAD_PACKAGE_FAILED, e, node, componentType, e.getLocalizedMessage());
        }
        if (response.getExitCode() != 0) {
            logger.error("Failed creating directory. {}", response);
            throw new InstallationRuntimeException(InstallationErrorCode.UPLOAD_PACKAGE_FAILED, node, componentType, response.getError());
        }

        try {
            sshClient.copyFile(fileAbsolutePath, remoteDir);
        } catch (IOException e) {
            logger.error("Failed copying file", e);
            throw new InstallationRuntimeException(InstallationErrorCode.UPLOAD_PACKAGE_FAILED, e, node, componentType, e.getLocalizedMessage());
        }

        // For an SDC upload to a sles11_3_svm node, the latest scsi_target package for the same
        // flavour is staged too, in /tmp/scaleio/scsi_target/, with the same remove, create and
        // copy steps.
        if (componentType == ECSComponentType.sdc && linuxFlavour == LinuxFlavour.sles11_3_svm) {
            InstallationPackage scsiInstallPackage = packageService.getLatestPackage(ECSComponentType.scsi_target, linuxFlavour);

            fileAbsolutePath = scsiInstallPackage.getFile().getAbsolutePath();

            // Run script to copy the package
            remoteDir = String.format(STAGING_DIR_PATH, ECSComponentType.scsi_target);
            try {
                // And remove it first
                response = sshClient.executeCommand(String.format(REMOVE_DIRECTORY, ECSComponentType.scsi_target));
            } catch (IOException e) {
                logger.error("Failed removing old directory", e);
                throw new InstallationRuntimeException(InstallationErrorCode.UPLOAD_PACKAGE_FAILED, e, node, ECSComponentType.scsi_target, e.getLocalizedMessage());
            }
            if (response.getExitCode() != 0) {
                logger.error("Failed removing old directory. {}", response);
                throw new InstallationRuntimeException(InstallationErrorCode.UPLOAD_PACKAGE_FAILED, node, ECSComponentType.scsi_target, response.getError());
            }
            try {
                response = sshClient.executeCommand(String.format(CREATE_DIRECTORY, ECSComponentType.scsi_target));
            } catch (IOException e) {
                logger.error("Failed creating directory", e);
                throw new InstallationRuntimeException(InstallationErrorCode.UPLOAD_PACKAGE_FAILED, e, node, ECSComponentType.scsi_target, e.getLocalizedMessage());
            }
            if (response.getExitCode() != 0) {
                logger.error("Failed creating directory. {}", response);
                throw new InstallationRuntimeException(InstallationErrorCode.UPLOAD_PACKAGE_FAILED, node, ECSComponentType.scsi_target, response.getError());
            }

            try {
                sshClient.copyFile(fileAbsolutePath, remoteDir);
            } catch (IOException e) {
                logger.error("Failed copying file", e);
                throw new InstallationRuntimeException(InstallationErrorCode.UPLOAD_PACKAGE_FAILED, e, node, componentType, e.getLocalizedMessage());
            }
        }

        // Names only the main package; the scsi_target upload is not logged here.
        logger.debug("Successfully uploaded package {} to {}", installPackage.getFilename(), node);
    }

    /**
     * Installs the staged package for a type with rpm -U. The steps run in this order: import the
     * signing key when the node has no components yet, stop any installed SCSI target for an SDC,
     * find the single staged file, build the env prefix from arguments, run rpm, download the
     * install log to logPath, then check rpm's result. uploadPackage must have run for the same
     * type, or the file count check throws NOT_SINGLE_PACKAGE.
     */
    @Override
    public void installPackage(@NotNull ECSComponentType packageType, @Nullable String installationId, boolean allowReboot,
                               @NotNull Map<String, String> arguments, @NotNull String logPath) {

        logger.debug("Installing package {} on {}", packageType, node);

        // Fail if not connected
        if (sshClient == null) {
            logger.error("SSHNodeConnection wasn't connected {}", node);
            throw new IllegalStateException("Connection is not connected. Must call connect before performing actions.");
        }

        // An empty component list means this is the first package on the node, so the key is
        // copied to /tmp/ and imported unless rpm already holds it.
        if (getInstalledComponents().isEmpty()) {
            // import key
            SSHCommandResponse response;
            try {
                // An IOException from either the copy or the import maps to IMPORT_RPM_KEY_FAILED.
                sshClient.copyFile(LOCAL_RPM_KEY_FILE, REMOTE_RPM_KEY_PATH);
                response = sshClient.executeCommand(VERIFY_AND_IMPORT_RPM_KEY_COMMAND);
            } catch (IOException e) {
                logger.error("Failed importing RPM key", e);
                throw new InstallationRuntimeException(InstallationErrorCode.IMPORT_RPM_KEY_FAILED, e, node, e.getLocalizedMessage());
            }

            if (response.getExitCode() != 0) {
                logger.error("Failed importing RPM key {}", response);
                throw new InstallationRuntimeException(InstallationErrorCode.IMPORT_RPM_KEY_FAILED, node, response.getError());
            }
        }

        // Handle SDC installation: if a SCSI target is installed, stop the SCT service and the SCSI target
        if (packageType == ECSComponentType.sdc) {
            SSHCommandResponse response;
            try {
                response = sshClient.executeCommand(CHECK_FOR_SCSI_TARGET);
            } catch (IOException e) {
                logger.error("Failed looking for the SCSI target", e);
                throw new InstallationRuntimeException(InstallationErrorCode.INSTALL_PACKAGE_FAILED, e, node, packageType, e.getLocalizedMessage());
            }
            // Exit code 0 means an RPM matched scsi_target. Any other code, including grep's 1 for
            // no match, skips both stop steps.
            if (response.getExitCode() == 0) {
                try {
                    // The SCT service is deleted before the target is stopped, and a failure here
                    // aborts the SDC install.
                    response = sshClient.executeCommand(STOP_SCT_SERVICE);
                } catch (IOException e) {
                    logger.error("Failed stopping the SCT service", e);
                    throw new InstallationRuntimeException(InstallationErrorCode.INSTALL_PACKAGE_FAILED, e, node, packageType, e.getLocalizedMessage());
                }
                if (response.getExitCode() != 0) {
                    logger.error("Failed stopping the SCT service. {}", response);
                    throw new InstallationRuntimeException(InstallationErrorCode.INSTALL_PACKAGE_FAILED, node, packageType, response.getError());
                }

                try {
                    // A nonzero exit is tolerated only when the error contains the unit-not-loaded
                    // text checked below.
                    response = sshClient.executeCommand(STOP_SCSI_TARGET);
                } catch (IOException e) {
                    logger.error("Failed stopping the SCSI target", e);
                    throw new InstallationRuntimeException(InstallationErrorCode.INSTALL_PACKAGE_FAILED, e, node, packageType, e.getLocalizedMessage());
                }
                // The SCSI target may be installed without its service being loaded
                if (response.getExitCode() != 0 && !response.getError().contains("Unit target.service not loaded")) {
                    logger.error("Failed stopping the SCSI target. {}", response);
                    throw new InstallationRuntimeException(InstallationErrorCode.INSTALL_PACKAGE_FAILED, node, packageType, response.getError());
                }
            }
        }

        // find the package (no need for unzip etc. since it was already done in upload)
        List<String> packageList = new LinkedList<>();
        SSHCommandResponse response;
        try {
            // Lists the staged files for this type, skipping *.part names.
            response = sshClient.executeCommand(String.format(GET_FILES_ON_REMOTE_COMMAND, packageType));
        } catch (IOException e) {
            logger.error("Failed getting files on remote node", e);
            throw new InstallationRuntimeException(InstallationErrorCode.INSTALL_PACKAGE_FAILED, e, node, packageType, e.getLocalizedMessage());
        }
        if (response.getExitCode() != 0) {
            logger.error("Failed getting files on remote node. {}", response);
            throw new InstallationRuntimeException(InstallationErrorCode.INSTALL_PACKAGE_FAILED, node, packageType, response.getError());
        }
        String packagesString = response.getResponse();
        // Remove new lines from the ends of the sentence
        packagesString = packagesString.replace("\n", "");
        // Newlines are stripped before splitting on spaces; an empty listing leaves packageList
        // empty, with size 0.
        if (!packagesString.isEmpty()) {
            packageList = Arrays.asList(packagesString.split(" "));
        }

        // Exactly one staged file is required. For example, output 'a.rpm b.rpm' gives size 2 and
        // an empty directory gives size 0, and both throw NOT_SINGLE_PACKAGE.
        if (1 != packageList.size()) {
            logger.error("Found {} packaged of type {} on {}", packageList.size(), packageType, node);
            throw new InstallationRuntimeException(InstallationErrorCode.NOT_SINGLE_PACKAGE, node, packageType, packageList.size());
        }

        // Create our arguments for the installation
        StringBuilder sbArguments = new StringBuilder();
        // Each KEY=value pair is shell-quoted as a whole and followed by a space, in map iteration
        // order. For example, {A: x, B: it's} gives 'A=x' 'B=it'\''s' .
        for (Map.Entry<String, String> entry : arguments.entrySet()) {
            sbArguments.append(shellQuote(String.format("%s=%s", entry.getKey(), entry.getValue()))).append(' ');
        }
        // With no arguments the prefix stays empty and the command starts with a space; otherwise
        // env sets the pairs for the rpm process only.
        if (sbArguments.length() > 0) {
            sbArguments.insert(0, "env ");
        }

        // Run the rpm, install scaleio rpm, with the required arguments
        try {
            // The file name is passed unquoted, exactly as ls listed it.
            response = sshClient.executeCommand(String.format(INSTALL_RPM_PACKAGE, sbArguments.toString(), packageType, packageList.get(0)));
        } catch (IOException e) {
            logger.error("Failed executing RPM -U on remote node", e);
            throw new InstallationRuntimeException(InstallationErrorCode.INSTALL_PACKAGE_FAILED, e, node, packageType, e.getLocalizedMessage());
        } finally {
            // Fetch any installation_log
            try {
                // Runs in finally, so the log is fetched even when executeCommand throws. A
                // download failure is only logged as a warning and never replaces the rpm outcome.
                sshClient.downloadFile(String.format(REMOTE_INSTALL_LOG_FORMAT, packageType), logPath);
            } catch (IOException e1) {
                logger.warn("Failed downloading the install log", e1);
            }
        }

        // A nonzero exit fails the install unless rpm reports the package as already installed,
        // which is logged and treated as success.
        if (response.getExitCode() != 0) {
            if (!response.getError().contains("is already installed")) {
                logger.error("Failed executing RPM -U. {}", response);
                throw new InstallationRuntimeException(InstallationErrorCode.INSTALL_PACKAGE_FAILED, node, packageType, response.getError());
            } else { // in this case, the RPM package was already installed
                logger.warn(String.format("Package %s on %s was already installed. %s", packageType, node, response));
            }
        }

        // wait some time for SCSI target to start
        if (packageType == ECSComponentType.scsi_target) {
            try {
                // Holds the caller for the configured interval after a SCSI target install; an
                // interrupt ends the wait early and is only logged.
                Thread.sleep(POST_SCSI_TARGET_UPGRADE_INTERVAL);
            } catch (InterruptedException ignored) {
                logger.warn("Sleep after SCSI target upgrade interrupted");
            }
        }

        logger.debug("Successfully installed package {} on {}", packageType, node);
    }

    /**
     * Removes the one installed RPM for a type, whether it is named with the scaleio- or the ecs-
     * prefix. If neither matches, a warning is logged and the method returns; more than one match
     * throws NOT_SINGLE_PACKAGE. After rpm -e, the uninstall log is fetched to logPath, and if no
     * scaleio packages remain the signing key is removed as well.
     */
    @Override
    public void uninstallPackage(@NotNull ECSComponentType packageType, @Nullable String installationId, boolean allowReboot,
                                 @NotNull String logPath) {

        logger.debug("Uninstalling package {} from {}", packageType, node);

        // Fail if not connected
        if (sshClient == null) {
            logger.error("SSHNodeConnection wasn't connected {}", node);
            throw new IllegalStateException("Connection is not connected. Must call connect before performing actions.");
        }

        List<String> packageList = new ArrayList<>();
        SSHCommandResponse response;
        // Only the output of both lookups is used. An empty result, which is what grep gives when
        // nothing matches, adds nothing to packageList.
        try {
            response = sshClient.executeCommand(String.format(GET_INSTALLED_PACKAGE_COMMAND, packageType));
        } catch (IOException e) {
            logger.error("Failed listing installed packages", e);
            throw new InstallationRuntimeException(InstallationErrorCode.UNINSTALL_PACKAGE_FAILED, e, node, packageType, e.getLocalizedMessage());
        }

        // One package name per line, so two lines give two entries.
        String responseString = response.getResponse();
        if (!responseString.isEmpty()) {
            packageList.addAll(Arrays.asList(responseString.split("\n")));
        }

        try {
            response = sshClient.executeCommand(String.format(GET_OLD_INSTALLED_PACKAGE_COMMAND, packageType));
        } catch (IOException e) {
            logger.error("Failed listing old installed packages", e);
            throw new InstallationRuntimeException(InstallationErrorCode.UNINSTALL_PACKAGE_FAILED, e, node, packageType, e.getLocalizedMessage());
        }

        responseString = response.getResponse();
        if (!responseString.isEmpty()) {
            packageList.addAll(Arrays.asList(responseString.split("\n")));
        }

        // Nothing installed under either prefix counts as already uninstalled, not as an error.
        if (0 == packageList.size()) {
            logger.warn("Found no {} installed package on {}", packageType, node);
            return;
        }
        if (1 < packageList.size()) { // one RPM package MUST be installed
            logger.error("Found {} packaged of type {} on {}", packageList.size(), packageType, node);
            throw new InstallationRuntimeException(InstallationErrorCode.NOT_SINGLE_PACKAGE, node, packageType, packageList.size());
        }

        // run the rpm, Remove ScaleIO package
        try {
            // The name is the full rpm -qa entry, so rpm -e targets that exact installed version.
            response = sshClient.executeCommand(String.format(UNINSTALL_RPM_PACKAGE, packageList.get(0)));
        } catch (IOException e) {
            logger.error("Failed executing RPM -e on remote node", e);
            throw new InstallationRuntimeException(InstallationErrorCode.UNINSTALL_PACKAGE_FAILED, e, node, packageType, e.getLocalizedMessage());
        } finally {
            // Fetch any uninstallation_log
            try {
                // Fetched in finally like the install log; a missing log only produces a warning.
                sshClient.downloadFile(String.format(REMOTE_UNINSTALL_LOG_FORMAT, packageType), logPath);
            } catch (IOException e) {
                logger.warn("Failed downloading the uninstall log", e);
            }
        }

        if (response.getExitCode() != 0) {
            // rpm reporting the package as not installed counts as success and skips the key
            // removal below.
            if (response.getError().contains("is not installed")) { // in this case, the RPM package was not installed
                logger.warn("Package {} on {} was not installed. {}", packageType, node, response);
                return;
            }
            logger.error("Failed executing RPM -e. {}", response);
            throw new InstallationRuntimeException(InstallationErrorCode.UNINSTALL_PACKAGE_FAILED, node, packageType, response.getError());
        }

        // A fresh query after the removal. When it comes back empty, the last package is gone, so
        // the key that installPackage imported is removed too.
        if (getInstalledComponents().isEmpty()) {
            // remove key
            try {
                response = sshClient.executeCommand(REMOVE_RPM_KEY_COMMAND);
            } catch (IOException e) {
                logger.error("Failed removing RPM key", e);
                throw new InstallationRuntimeException(InstallationErrorCode.REMOVE_RPM_KEY_FAILED, e, node, e.getLocalizedMessage());
            }

            // An error saying the key is not installed is accepted, so a node without the key does
            // not fail the uninstall.
            if (response.getExitCode() != 0 && !response.getError().contains("is not installed")) {
                logger.error("Failed removing RPM key {}", response);
                throw new InstallationRuntimeException(InstallationErrorCode.REMOVE_RPM_KEY_FAILED, node, response.getError());
            }
        }

        logger.debug("Successfully uninstalled package {} from {}", packageType, node);
    }

    /**
     * Returns one DiskDevice per /dev name taken from /proc/partitions. For example, output
     * '/dev/sda /dev/sda1\n' gives two devices. Empty output returns an empty set.
     */
    @Override
    public @NotNull
    Set<DiskDevice> getDisks() {

        logger.debug("Querying disks on {}", node);

        // Fail if not connected
        if (sshClient == null) {
            logger.error("SSHNodeConnection wasn't connected {}", node);
            throw new IllegalStateException("Connection is not connected. Must call connect before performing actions.");
        }

        Set<DiskDevice> diskSet = new HashSet<>();
        SSHCommandResponse response;

        try {
            response = sshClient.executeCommand(GET_DISKS_COMMAND);
        } catch (IOException e) {
            logger.error("Failed enumerating disks on remote node", e);
            throw new InstallationRuntimeException(InstallationErrorCode.QUERY_DISKS_FAILED, e, node, e.getLocalizedMessage());
        }

        if (response.getExitCode() != 0) {
            logger.error("Failed enumerating disks on remote node. {}", response);
            throw new InstallationRuntimeException(InstallationErrorCode.QUERY_DISKS_FAILED, node, response.getError());
        }

        final String responseString = response.getResponse();
        if (responseString.isEmpty()) {
            logger.debug("Successfully queried disks on {}", node);
            return diskSet;
        }

        // Newlines are removed first so the trailing newline does not stick to the last name.
        final List<String> diskNamesList = Arrays.asList(responseString.replace("\n", "").split(" "));

        for (String diskName : diskNamesList) {
            diskSet.add(new DiskDevice(diskName));
        }

        // The joined name list is built only when debug logging is enabled.
        if (logger.isDebugEnabled()) {
            logger.info("Successfully queried disks {} on {}", StringUtils.join(diskNamesList, ","), node);
        }

        return diskSet;
    }

    /**
     * Parses the space-separated rpm list into components, reading the third to fifth '-'
     * separated parts of each name. For example, a-b-sds-2.0-5014.0.el7.x86_64 gives type sds,
     * package version 2.0, release 5014.0 (the first two dot pieces of the fifth part) and the
     * combined version 2.0.5014.0. Names whose third part is not a known type are skipped with a
     * warning.
     */
    @Override
    public @NotNull
    Set<ECSComponent> getInstalledComponents() {

        logger.info("Querying installed components on {}", node);

        // Fail if not connected
        if (sshClient == null) {
            logger.error("SSHNodeConnection wasn't connected {}", node);
            throw new IllegalStateException("Connection is not connected. Must call connect before performing actions.");
        }

        Set<ECSComponent> components = new HashSet<>();
        SSHCommandResponse response;

        try {
            // installPackage, uninstallPackage and getInfo call this too, so each of those calls
            // adds one remote command.
            response = sshClient.executeCommand(GET_INSTALLED_PACKAGES_COMMAND);
        } catch (IOException e) {
            throw new InstallationRuntimeException(InstallationErrorCode.QUERY_COMPONENTS_FAILED, e, node, e.getLocalizedMessage());
        }
        if (response.getExitCode() != 0) {
            logger.error("Failed enumerating installed components on remote node. {}", response);
            throw new InstallationRuntimeException(InstallationErrorCode.QUERY_COMPONENTS_FAILED, node, response.getError());
        }

        final String responseString = response.getResponse();
        // xargs prints a bare newline when rpm lists nothing, which is treated the same as empty
        // output.
        if (responseString.isEmpty() || responseString.equalsIgnoreCase("\n")) {
            return components;
        }

        final List<String> packagesList = Arrays.asList(responseString.replace("\n", "").split(" "));

        for (String packageName : packagesList) {
            String[] packageNameTokens = packageName.split("-");

            ECSComponentType componentType;
            try {
                // valueOf needs the exact enum name, so the third part is lowercased first; for
                // example, SDS becomes sds.
                componentType = ECSComponentType.valueOf(packageNameTokens[2].toLowerCase());
            } catch (IllegalArgumentException ex) {
                // packages that aren't known components are ignored
                logger.warn("Invalid component received from SSH {} - {}", StringUtils.join(getNode().getNodeIPs(), ","), packageNameTokens[2].toLowerCase());
                continue;
            }
            String packageVersion = packageNameTokens[3];

            // Only the first two dot pieces are kept, so a suffix such as .el7.x86_64 is dropped
            // from the release.
            String[] tailOfPackageName = packageNameTokens[4].split("\\.");
            String packageRelease = tailOfPackageName[0] + "." + tailOfPackageName[1];

            String version = packageVersion + "." + packageRelease;

            // The splitter has its own version type
            final Version compVersion = componentType == ECSComponentType.splitter ?
                    new SplitterVersion(version) : new Version(version);

            // Components are collected in a HashSet, so whether duplicates merge depends on
            // ECSComponent equality, and iteration order is unspecified.
            components.add(new ECSComponent(componentType, compVersion));
        }

        // Builds 'type version, ' entries for the debug line only.
        if (logger.isDebugEnabled()) {
            StringBuilder sb = new StringBuilder(String.format("%s - Got components: ", getNode()));
            for (ECSComponent comp : components) {
                sb.append(comp.getEcsComponentType().toString());
                sb.append(" ");
                sb.append(comp.getVersion().getVersion());
                sb.append(", ");
            }

            logger.debug("Successfully queried installed components {} on {}", sb.toString(), node);
        }

        return components;
    }

    /**
     * Runs the diagnostics script of an installed MDM, SDS or TB component and downloads the
     * resulting archive into the local GET_INFO_PATH folder. Each true flag adds one option: -r,
     * -e, -l or -b. Throws GET_INFO_SCRIPT_NOT_FOUND when none of those three components is
     * installed, and GET_INFO_FAILED when the script or the download fails.
     */
    @Override
    public void getInfo(final boolean copyRepositories, boolean collectExceptionOnly, boolean liteVersion, boolean copyBinaries,
                        final @NotNull String mdmUsername, final @NotNull String mdmPassword) {

        logger.debug("getInfo called on {}. copyRepositories: {}, collectExceptionOnly {}, liteVersion {}, copyBinaries {}, mdmUsername: {}", 
                node, copyRepositories, collectExceptionOnly, liteVersion, copyBinaries, mdmUsername);

        // Fail if not connected
        if (sshClient == null) {
            logger.error("SSHNodeConnection wasn't connected {}", node);
            throw new IllegalStateException("Connection is not connected. Must call connect before performing actions.");
        }

        // get the get_info script from installed ECSComponentType
        ECSComponentType componentTypeToUse = null;
        // The components come from a HashSet, so when several qualifying components are installed,
        // which one supplies the script is not fixed.
        for (ECSComponent component : getInstalledComponents()) {
            // the first installed MDM, SDS or TB is used
            switch (component.getEcsComponentType()) {
                case mdm:
                case sds:
                case tb:
                    componentTypeToUse = component.getEcsComponentType();
                    break;
                default:
                    break;
            }
            // Leaves the loop at the first qualifying component; the break inside the switch only
            // leaves the switch.
            if (componentTypeToUse != null) {
                break;
            }
        }
        if (componentTypeToUse == null) {
            logger.error("Cannot run get_info.sh - neither MDM, SDS nor TB are installed on node {}", node);
            throw new InstallationRuntimeException(InstallationErrorCode.GET_INFO_SCRIPT_NOT_FOUND, node);
        }

        /**
         * Executes the command on the remote server :
         * /opt/emc/scaleio/${componentTypeToUse}/diag/get_info.sh
         *  [ -r ] [ -e ] [ -l ] [ -b ] -u ${mdmUsername} -p ${mdmPassword}
         */
        StringBuilder command = new StringBuilder(String.format(GET_INFO, componentTypeToUse));
        if (copyRepositories) {
            command.append(" -r");
        }
        if (collectExceptionOnly) {
            command.append(" -e");
        }
        if (liteVersion) {
            command.append(" -l");
        }
        if (copyBinaries) {
            command.append(" -b");
        }
        // credentials are single-quoted for the shell, with ' replaced by '\''
        command.append(" -u '").append(StringUtils.replace(mdmUsername, "'", "'\\''")).append("'");
        // For example, the password it's becomes -p 'it'\''s', which the shell reads back as it's.
        command.append(" -p '").append(StringUtils.replace(mdmPassword, "'", "'\\''")).append("'");
        SSHCommandResponse response;
        try {
            response = sshClient.executeCommand(command.toString());
        } catch (IOException e) {
            logger.error("Failed executing get_info.sh on remote node", e);
            throw new InstallationRuntimeException(InstallationErrorCode.GET_INFO_FAILED, e, node, e.getLocalizedMessage());
        }
        if (response.getExitCode() != 0) {
            logger.error("Failed running get_info on remote node. {}", response);
            throw new InstallationRuntimeException(InstallationErrorCode.GET_INFO_FAILED, node, response.getError());
        }

        // Download the result file
        if (!new File(GET_INFO_PATH).exists() && !new File(GET_INFO_PATH).mkdirs()) {
            // Reached only when the folder is missing and mkdirs fails; an existing folder is
            // reused.
            logger.error("mkdirs failed on folder {}", GET_INFO_PATH);
            throw new InstallationRuntimeException(InstallationErrorCode.CREATE_FILE_FOLDER_FAILED, GET_INFO_PATH);
        }
        String filename = String.format("getInfoDump-%s-%s.tgz", StringUtils.join(node.getNodeIPs(), "_"), new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date()));
        try {
            // The local target is GET_INFO_PATH followed directly by the file name, with no
            // separator added between them.
            sshClient.downloadFile(GET_INFO_REMOTE_PATH,
                    GET_INFO_PATH + filename);
        } catch (IOException e) {
            logger.error("Failed downloading get_info result from remote node", e);
            throw new InstallationRuntimeException(InstallationErrorCode.GET_INFO_FAILED, e, node, e.getLocalizedMessage());
        }

        logger.debug("Successfully got info from {}", node);
    }

    /**
     * Formats the call-home settings with CallHomeConfigurationFormatter and writes them with echo
     * into conf.txt on the node. It then runs pkill callhome. A failure to write or to kill throws
     * CONFIGURE_CALL_HOME_FAILED.
     */
    @Override
    public void configureCallHome(@NotNull CallHomeConfiguration callHomeConfiguration) {

        logger.debug("configureCallHome called on {}. callHomeConfiguration: {}", node, callHomeConfiguration);

        // Fail if not connected
        if (sshClient == null) {
            logger.error("SSHNodeConnection wasn't connected {}", node);
            throw new IllegalStateException("Connection is not connected. Must call connect before performing actions.");
        }


        // Passwords and all other settings end up in this one string, which is written to the node
        // as a whole.
        String callHomeConfigString = CallHomeConfigurationFormatter.formatLinux(callHomeConfiguration.getEmailFrom(), callHomeConfiguration
                .getMdmUsername(), callHomeConfiguration.getMdmPassword(), callHomeConfiguration.getCustomerName(), callHomeConfiguration.getHost(),
                callHomeConfiguration.getPort(), callHomeConfiguration.isTls(), callHomeConfiguration.getSmtpUsername(), callHomeConfiguration
                        .getSmtpPassword(), callHomeConfiguration.getAlertEmailTo(), callHomeConfiguration.getSeverity().toString());

        // in case passwords etc include ', replace with '\''
        callHomeConfigString = callHomeConfigString.replace("'", "'\\''");

        SSHCommandResponse response;
        try {
            // After escaping, a value such as a'b reaches the shell as a'\''b inside the echo
            // quotes and is written to the file as a'b.
            response = sshClient.executeCommand(String.format(CONFIGURE_CALL_HOME, callHomeConfigString));
        } catch (IOException e) {
            logger.error("Failed configuring call home on remote node", e);
            throw new InstallationRuntimeException(InstallationErrorCode.CONFIGURE_CALL_HOME_FAILED, e, node, e.getLocalizedMessage());
        }
        if (response.getExitCode() != 0) {
            logger.error("Failed configuring call home on remote node. {}", response);
            throw new InstallationRuntimeException(InstallationErrorCode.CONFIGURE_CALL_HOME_FAILED, node, response.getError());
        }

        // restart call home - pkill returns 1 if there was nothing to kill
        try {
            response = sshClient.executeCommand(RESTART_CALL_HOME);
        } catch (IOException e) {
            logger.error("Failed restarting call home on remote node", e);
            throw new InstallationRuntimeException(InstallationErrorCode.CONFIGURE_CALL_HOME_FAILED, e, node, e.getLocalizedMessage());
        }
        if (response.getExitCode() != 1 && response.getExitCode() != 0) {
            logger.error("Failed restarting call home on remote node. {}", response);
            throw new InstallationRuntimeException(InstallationErrorCode.CONFIGURE_CALL_HOME_FAILED, node, response.getError());
        }

        logger.debug("Successfully configured call home on {}", node);
    }

    /**
     * Writes the ID as lowercase hexadecimal followed by a newline into the lia
     * installation_id.txt file; for example, 255 is written as ff. A null ID fails with
     * SET_INSTALLATION_ID_FAILED before the connection is checked.
     */
    @Override
    public void setInstallationId(@Nullable Long installationId) {

        logger.debug("setInstallationId called on {}. installationId: {}", node, installationId);

        if (installationId == null) {
            logger.error("Failed to set installation ID. installationId null");
            throw new InstallationRuntimeException(InstallationErrorCode.SET_INSTALLATION_ID_FAILED, node, "installationId: null");
        }

        // Fail if not connected
        if (sshClient == null) {
            logger.error("SSHNodeConnection wasn't connected {}", node);
            throw new IllegalStateException("Connection is not connected. Must call connect before performing actions.");
        }

        SSHCommandResponse response;
        try {
            // Long.toHexString treats negative values as unsigned, so -1 becomes ffffffffffffffff.
            response = sshClient.executeCommand(String.format(SET_INSTALLATION_ID, Long.toHexString(installationId)));
        } catch (IOException e) {
            logger.error("Failed to set installation ID on remote node", e);
            throw new InstallationRuntimeException(InstallationErrorCode.SET_INSTALLATION_ID_FAILED, e, node, e.getLocalizedMessage());
        }
        if (response.getExitCode() != 0) {
            logger.error("Failed to set installation ID on remote node. {}", response);
            throw new InstallationRuntimeException(InstallationErrorCode.SET_INSTALLATION_ID_FAILED, node, response.getError());
        }

        logger.debug("Successfully set installation ID on {}", node);
    }

    /**
     * Throws unconditionally on this connection type.
     */
    @Override
    public void prepareDisk(@NotNull String diskName) {
        throw new UnsupportedOperationException("SSHNodeConnection does not support prepareDisk");
    }

    /**
     * Applies each add or modify pair, then each removal, through update_conf_bin, one remote
     * command per entry, and finally kills the sds process. The first failing command stops the
     * run with REMOTE_UPDATE_CONF_FAILED; entries already applied stay applied, and SDS is not
     * restarted. Keys and values are shell-quoted, so the value a b is passed as the single
     * argument 'a b'.
     */
    @Override
    public void changeConfiguration(@NotNull Map<String, String> addModifyParams, @NotNull List<String> removeParams) {

        logger.debug("changeConfiguration called on {}", node);

        // Fail if not connected
        if (sshClient == null) {
            logger.error("SSHNodeConnection wasn't connected {}", node);
            throw new IllegalStateException("Connection is not connected. Must call connect before performing actions.");
        }

        for (Map.Entry<String, String> entry : addModifyParams.entrySet()) {
            SSHCommandResponse response;
            try {
                response = sshClient.executeCommand(String.format(ADD_MODIFY_CONFIGURATION_COMMAND, shellQuote(entry.getKey()), shellQuote(entry.getValue()), 0));
            } catch (IOException e) {
                logger.error("Failed running update_conf on remote node.", e);
                throw new InstallationRuntimeException(InstallationErrorCode.REMOTE_UPDATE_CONF_FAILED, e, node, e.getLocalizedMessage());
            }

            if (response.getExitCode() != 0) {
                logger.error("Failed running update_conf on remote node. {}", response);
                throw new InstallationRuntimeException(InstallationErrorCode.REMOTE_UPDATE_CONF_FAILED, node, response.getError());
            }
        }

        for (String configToRemove : removeParams) {
            SSHCommandResponse response;
            try {
                // Each removal is a separate command, run only after all add or modify entries
                // have succeeded.
                response = sshClient.executeCommand(String.format(REMOVE_CONFIGURATION_COMMAND, shellQuote(configToRemove), 0));
            } catch (IOException e) {
                logger.error("Failed running update_conf on remote node", e);
                throw new InstallationRuntimeException(InstallationErrorCode.REMOTE_UPDATE_CONF_FAILED, e, node, e.getLocalizedMessage());
            }

            if (response.getExitCode() != 0) {
                logger.error("Failed running update_conf on remote node. {}", response);
                throw new InstallationRuntimeException(InstallationErrorCode.REMOTE_UPDATE_CONF_FAILED, node, response.getError());
            }
        }

        // Restart SDS for new configuration to take effect
        SSHCommandResponse response;
        try {
            response = sshClient.executeCommand(RESTART_SDS);
        } catch (IOException e) {
            logger.error("Failed restarting SDS on remote node", e);
            throw new InstallationRuntimeException(InstallationErrorCode.REMOTE_UPDATE_CONF_FAILED, e, node, e.getLocalizedMessage());
        }
        if (response.getExitCode() != 1 && response.getExitCode() != 0) {   // pkill can return 1 if the process is not running
            logger.error("Failed restarting SDS on remote node. {}", response);
            throw new InstallationRuntimeException(InstallationErrorCode.REMOTE_UPDATE_CONF_FAILED, node, response.getError());
        }

        logger.debug("Successfully updated configuration on {}", node);
    }

    /**
     * A constant; no remote command is run.
     */
    @Override
    public @NotNull
    OSType getOsType() {
        return OSType.linux;
    }

    /**
     * Collects the /etc release file contents and the uname -a output and lets
     * LinuxFlavour.flavourFromStringAndUname choose the flavour. A nonzero exit from either
     * command throws GET_LINUX_FLAVOUR_FAILED.
     */
    @Override
    public @NotNull
    LinuxFlavour getLinuxFlavour() {

        logger.debug("getLinuxFlavour called on {}", node);

        // Fail if not connected
        if (sshClient == null) {
            logger.error("SSHNodeConnection wasn't connected {}", node);
            throw new IllegalStateException("Connection is not connected. Must call connect before performing actions.");
        }

        final String lsbRelease;
        final String uname;
        SSHCommandResponse response;
        try {
            response = sshClient.executeCommand(LSB_RELEASE_COMMAND);
        } catch (IOException e) {
            logger.error("Failed getting LSB release info", e);
            throw new InstallationRuntimeException(InstallationErrorCode.GET_LINUX_FLAVOUR_FAILED, e, node, e.getLocalizedMessage());
        }
        if (response.getExitCode() != 0) {
            logger.error("Failed getting LSB release info. {}", response);
            throw new InstallationRuntimeException(InstallationErrorCode.GET_LINUX_FLAVOUR_FAILED, node, response.getError());
        }
        lsbRelease = response.getResponse();
        try {
            response = sshClient.executeCommand(UNAME_COMMAND);
        } catch (IOException e) {
            logger.error("Failed running uname -a", e);
            throw new InstallationRuntimeException(InstallationErrorCode.GET_LINUX_FLAVOUR_FAILED, e, node, e.getLocalizedMessage());
        }
        if (response.getExitCode() != 0) {
            logger.error("Failed running uname -a. {}", response);
            throw new InstallationRuntimeException(InstallationErrorCode.GET_LINUX_FLAVOUR_FAILED, node, response.getError());
        }

        uname = response.getResponse();

        // Both raw outputs are passed unmodified, trailing newlines included.
        return LinuxFlavour.flavourFromStringAndUname(lsbRelease, uname);
    }

    @Override
    public boolean isPythonInstalled() {
        // Reports true without querying the node.
        return true;
    }

    @Override
    public void assureLiaUpgradeSucceeded() { //lia only
        // Throws on every call for this connection type.
        throw new IllegalStateException("this method is only relevant for lia connection");
    }

    @Override
    public boolean isReusable() {
        // Returns true unconditionally.
        return true;
    }

    /**
     * Single-quotes a value for the shell, with ' replaced by '\''
     */
    private static String shellQuote(String value) {
        // String.valueOf turns a null value into the text null before quoting. For example, a'b
        // gives 'a'\''b': close the quote, add an escaped quote, then reopen.
        return "'" + StringUtils.replace(String.valueOf(value), "'", "'\\''") + "'";
    }
}
