package com.emc.s3g.scaleio.services.installation.connectors;

import com.emc.s3g.scaleio.domain.installation.DiskDevice;
import com.emc.s3g.scaleio.domain.installation.ECSComponent;
import com.emc.s3g.scaleio.domain.installation.ECSComponentType;
import com.emc.s3g.scaleio.domain.installation.InstallationErrorCode;
import com.emc.s3g.scaleio.domain.installation.InstallationPackage;
import com.emc.s3g.scaleio.domain.installation.InstallationPackageService;
import com.emc.s3g.scaleio.domain.installation.InstallationRuntimeException;
import com.emc.s3g.scaleio.domain.installation.LinuxFlavour;
import com.emc.s3g.scaleio.domain.installation.NodeConnection;
import com.emc.s3g.scaleio.domain.installation.NodeCredentials;
import com.emc.s3g.scaleio.domain.installation.OSType;
import com.emc.s3g.scaleio.domain.installation.SystemNode;
import com.emc.s3g.scaleio.domain.installation.Version;
import com.emc.s3g.scaleio.domain.installation.WinSystemNode;
import com.emc.s3g.scaleio.domain.installation.configuration.CallHomeConfiguration;
import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.ComFailException;
import com.jacob.com.Dispatch;
import com.jacob.com.EnumVariant;
import com.jacob.com.JacobException;
import com.jacob.com.JacobObject;
import com.jacob.com.Variant;

import installation.CallHomeConfigurationFormatter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbTransport;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * General file transfer and activation thru WMI
 */
public class WMINodeConnection implements NodeConnection {

    // Windows error codes
    private static final int ERROR_SUCCESS = 0x00000000;
    /**
     * Service control results treated as harmless: starting a service that is already running or
     * stopping one that is not active counts as success in configureCallHome and
     * changeConfiguration.
     */
    private static final int ERROR_SERVICE_ALREADY_RUNNING = 0x00000420;
    private static final int ERROR_SERVICE_NOT_ACTIVE = 0x00000426;
    /**
     * Only uninstallPackage accepts these two reboot codes as success; installMsi accepts
     * ERROR_SUCCESS alone.
     */
    private static final int ERROR_SUCCESS_REBOOT_INITIATED = 0x00000669;
    private static final int ERROR_SUCCESS_REBOOT_REQUIRED = 0x00000BC2;
    /**
     * Upper bound in milliseconds that waitForProcess waits for a started process to stop, so
     * 60000 gives each command one minute.
     */
    private static final int PROCESS_TIMEOUT = 60000;
    /**
     * Local path on the node. The SMB formats below get their share path from it by replacing the
     * colon with a dollar sign, so c:/temp/wmiclient/ becomes c$/temp/wmiclient/ on the
     * administrative share.
     */
    private static final String REMOTE_DIRECTORY_PATH = "c:/temp/wmiclient/";
    private static final String REMOTE_LOGS_PATH = "c:/windows/temp/";
    /**
     * Uploads are written under this suffix and renamed afterwards, so a listing for *.msi does
     * not match a package that is still being written.
     */
    private static final String TEMP_SUFFIX = ".part";
    private static final String SCALEIO_PRODUCT_NAME = "emc-scaleio";
    private static final String SCALEIO_PRODUCT_NAME_FORMAT = "emc-scaleio-%s";
    /**
     * Accepted as a second product name, besides emc-scaleio-<type>, when uninstallPackage falls
     * back to the Win32_Product query.
     */
    private static final String OLD_SCALEIO_PRODUCT_NAME = "ecs";
    private static final String SMB_REMOTE_DIRECTORY_PATH_FORMAT = "smb://%s/" + REMOTE_DIRECTORY_PATH.replace(":",
            "$") + "%s/";
    private static final String SMB_REMOTE_LOGS_PATH_FORMAT = "smb://%s/" + REMOTE_LOGS_PATH.replace(":", "$") + "%s/";
    /**
     * getDisks reads only DeviceID from each row of this query.
     */
    private static final String DISK_QUERY = "Select DeviceID,DriveType,FileSystem from Win32_LogicalDisk";
    /**
     * uninstallPackage runs this only when product_code.txt could not be read.
     */
    private static final String PRODUCT_QUERY = "Select Name,IdentifyingNumber from Win32_Product";
    private static final String REMOTE_INSTALL_LOG_FORMAT = "scaleio-%s-install.log";
    private static final String REMOTE_UNINSTALL_LOG_FORMAT = "scaleio-%s-uninstall.log";
    /**
     * Format arguments, in order: package type for the log name, MSI path, then the
     * space-separated PROPERTY=value string built by installMsi.
     */
    private static final String MSIEXEC_COMMAND_FORMAT =
            "msiexec /qn /l*vx " + REMOTE_LOGS_PATH + REMOTE_INSTALL_LOG_FORMAT + " /i %s %s";
    /**
     * Same as the plain install command with a fourth argument, the component's feature name. It
     * is used when installing from the shared setup package.
     */
    private static final String ADDLOCAL_MSIEXEC_COMMAND_FORMAT =
            "msiexec /qn /l*vx " + REMOTE_LOGS_PATH + REMOTE_INSTALL_LOG_FORMAT + " /i %s %s ADDLOCAL=%s";

    /**
     * Argument order differs from install: the product code comes first, then the package type for
     * the log file name.
     */
    private static final String MSIEXEC_COMMAND_UNINSTALL_FORMAT =
            "msiexec /x %s /qn /l*vx " + REMOTE_LOGS_PATH + REMOTE_UNINSTALL_LOG_FORMAT;
    /**
     * Appended to msiexec command lines when the caller does not allow a reboot.
     */
    private static final String SUPPRESS_REBOOT = " REBOOT=ReallySuppress";
    /**
     * The %s is the component directory (sds, mdm or tb), filled in by tryGetInfo; getInfo appends
     * its flags after it.
     */
    private static final String GET_INFO = "c:/program files/emc/scaleio/%s/diag/get_info.bat";
    private static final String GET_INFO_REMOTE_PATH = REMOTE_LOGS_PATH + "scaleio-getinfo/getInfoDump.zip";
    private static final String SMB_GET_INFO_REMOTE_PATH = "smb://%s/" +
            GET_INFO_REMOTE_PATH.replace(":", "$");
    /**
     * Filled with the node IPs joined by underscores and a yyyy-MM-dd-HH-mm-ss timestamp, so
     * repeated collections from one node get distinct names.
     */
    private static final String GET_INFO_LOCAL_FILENAME = "getInfoDump-%s-%s.zip";
    /**
     * These service commands run through createProcess, and their exit codes are checked against
     * the service error constants above.
     */
    private static final String STOP_CALL_HOME = "sc stop clhm_service";
    private static final String START_CALL_HOME = "sc start clhm_service";
    private static final String STOP_SDS = "sc stop sds_service";
    private static final String START_SDS = "sc start sds_service";
    private static final String CALL_HOME_CONFIG_PATH = "c:/program files/emc/scaleio/CallHome/cfg/conf.txt";
    private static final String SMB_CALL_HOME_CONFIG_PATH =
            "smb://%s/" + CALL_HOME_CONFIG_PATH.replace(":", "$");
    private static final String INSTALLATION_ID_PATH = "c:/program files/emc/scaleio/lia/cfg/installation_Id.txt";
    private static final String SMB_INSTALLATION_ID_PATH =
            "smb://%s/" + INSTALLATION_ID_PATH.replace(":", "$");
    /**
     * The certificate is staged in the node's temp directory, and the certutil command reads it
     * from there.
     */
    private static final String REMOTE_CERTIFICATE_FILE = REMOTE_LOGS_PATH + "sciniPackage.cer";
    private static final String SMB_REMOTE_CERTIFICATE_FILE = "smb://%s/" + REMOTE_CERTIFICATE_FILE.replace(":", "$");

    private static final String CERTUTIL_COMMAND = "certutil.exe -f -addstore TrustedPublisher "
            + REMOTE_CERTIFICATE_FILE;
    /**
     * importCertificate acts only when this file exists in the local JVM temp directory.
     */
    private static final String LOCAL_CERTIFICATE_FILE = System.getProperty("java.io.tmpdir") + "/sciniPackage.cer";

    /**
     * changeConfiguration fills this with key, value and ERROR_SUCCESS, so an entry k=v yields
     * update_conf.exe 2 k v 0.
     */
    private static final String ADD_MODIFY_CONFIGURATION_COMMAND =
            "c:/program files/emc/scaleio/sds/bin/update_conf.exe 2 %s %s %s";
    private static final String REMOVE_CONFIGURATION_COMMAND = "c:/program files/emc/scaleio/sds/bin/update_conf.exe " +
            "2 %s %s";
    /**
     * The Java literal produces the Windows prefix \\?\ before the disk name, e.g. diskName E:
     * gives prepare_disk.exe \\?\E:.
     */
    private static final String PREPARE_DISK_COMMAND = "c:/program files/emc/scaleio/sds/bin/prepare_disk.exe " +
            "\\\\?\\%s";

    /**
     * The %s is the component type; uninstallPackage reads the product code from this file before
     * it tries a WMI product query.
     */
    private static final String PRODUCT_CODE_REMOTE_PATH =
            "c:/program files/emc/scaleio/%s/cfg/product_code.txt";
    private static final String SMB_PRODUCT_CODE_REMOTE_PATH =
            "smb://%s/" + PRODUCT_CODE_REMOTE_PATH.replace(":", "$");

    /**
     * The script is uploaded to the root of the c$ share and run from c:/, which the path and
     * cscript formats below rely on.
     */
    private static final String SIO_VERSION_READER_NAME = "SioVersionReader.vbs";
    private static final String REMOTE_VBS_PATH = "smb://%s/c$/%s";
    private static final String VERSIONS_OUTPUT_NAME = "SioVersions.txt";
    private static final String IS_PYTHON_OUTPUT_NAME = "SioPyVersion.txt";
    private static final String REMOTE_VERSIONS_FILE_PATH = "smb://%s/c$/%s";
    /**
     * The first %s is the script name and the second the output file name, both relative to c:/.
     * The /Scaleio or /Python switch chooses which report the script writes.
     */
    private static final String RUN_VERSION_READER_VBS = "cscript c:/%s /File:c:/%s /Scaleio:1";
    private static final String RUN_PYTHON_VALIDATOR_VBS = "cscript c:/%s /File:c:/%s /Python:1";


    /**
     * Set once, by the static initializer below, and then copied to the node on every script run.
     */
    private static String SIO_VERSION_READER_VBS;
    static {
        // A missing resource or a read error throws during class initialization, so the class
        // cannot be used at all without the embedded script.
        InputStream inputStream = WMINodeConnection.class.getClassLoader().getResourceAsStream
                (SIO_VERSION_READER_NAME);
        if (inputStream == null) {
            throw new IllegalStateException("Could not read SioVerionReader.vbs");
        }
        StringWriter stringWriter = new StringWriter();
        try {
            IOUtils.copy(inputStream, stringWriter);
        } catch (IOException e) {
            throw new IllegalStateException("Could not read SioVerionReader.vbs");
        }
        SIO_VERSION_READER_VBS = stringWriter.toString();

    }

    private Logger logger = LoggerFactory.getLogger(getClass());

    @NotNull
    private final WinSystemNode node;

    @NotNull
    private final InstallationPackageService packageService;

    /**
     * Null until connect succeeds; the methods that use it check it first and throw
     * IllegalStateException while it is still null.
     */
    @Nullable
    private ActiveXComponent axWMI;

    /**
     * The node IP that accepted the WMI connection. Every SMB URL is built from it, so connect
     * must have set it before any file transfer.
     */
    @Nullable
    private String activeIp;

    /**
     * Copy buffers reused across transfers on this instance: sendBuffer serves uploadPackage and
     * importCertificate, and rcvBuffer serves downloadFileToStream.
     */
    @NotNull
    private final byte[] sendBuffer = new byte[16574];
    @NotNull
    private final byte[] rcvBuffer = new byte[60346];

    /**
     * Only stores the node and the package service; nothing is contacted until connect is called.
     */
    public WMINodeConnection(@NotNull WinSystemNode node, @NotNull InstallationPackageService packageService) {
        logger.info("Creating WMINodeConnection for {}", node);

        this.node = node;
        this.packageService = packageService;
    }

    @Override
    public void connect() {
        logger.info("Connecting to {}", node);

        // Credentials are required even though a connection attempt without them can follow below.
        NodeCredentials credentials = getNode().getCredentials();
        if (credentials == null) {
            logger.error("No credentials for WMI connection to node {}", node);
            throw new NullPointerException("Credentials cannot be null for "
                    + StringUtils.join(node.getNodeIPs(), ","));
        }

        // IPs are tried in list order. The first successful ConnectServer returns at once, so
        // later IPs are not contacted.
        for (String ip : getNode().getNodeIPs()) {
            ActiveXComponent wmi = new ActiveXComponent("WbemScripting.SWbemLocator");

            // use the credentials for the shared connection
            Variant[] variantParameters = new Variant[4];
            variantParameters[0] = new Variant(ip);
            variantParameters[1] = new Variant("root\\cimv2");
            // Without a domain, the user name is qualified by the IP itself, e.g. <ip>\admin,
            // which names an account local to that node.
            String domain = credentials.getDomain();
            if (domain == null) {
                variantParameters[2] = new Variant(String.format("%s\\%s", ip, credentials.getUserName()));
            } else {
                variantParameters[2] = new Variant(String.format("%s\\%s", credentials.getDomain(),
                        credentials.getUserName()));
            }
            // ConnectServer takes server, namespace, user and password by position, which is why
            // the array holds exactly these four entries.
            variantParameters[3] = new Variant(credentials.getPassword());
            try {
                Variant conRet = wmi.invoke("ConnectServer", variantParameters);
                // On successful connection
                axWMI = new ActiveXComponent(conRet.toDispatch());
                // axWMI and activeIp are set together, so the SMB transfers later go to the same
                // IP that serves WMI.
                activeIp = ip;
                logger.info("Successfully connected to remote node {}", node);
                return;
            } catch (ComFailException e) {
                logger.warn(String.format("Error while connecting to %s %x", ip, e.getHResult()), e);
                // Errors that are expected
                if (e.getHResult() == 0x80041064) {
                    // Credentials cannot be used for this connection, try without credentials
                    wmi = new ActiveXComponent("WbemScripting.SWbemLocator");
                    // Only server and namespace are passed, so the connection runs under the
                    // identity of the local process.
                    variantParameters = new Variant[2];
                    variantParameters[0] = new Variant(ip);
                    variantParameters[1] = new Variant("root\\cimv2");
                    try {
                        Variant conRet = wmi.invoke("ConnectServer", variantParameters);
                        // On successful connection
                        axWMI = new ActiveXComponent(conRet.toDispatch());
                        activeIp = ip;
                        logger.info("Successfully connected to remote node {}", node);
                        return;
                    } catch (ComFailException e2) {
                        logger.warn(String.format("Error while connecting to %s with no credentials", ip), e2);
                    }
                }
                // On invalid credentials error
                if ((e.getHResult() == 0x80070005)) {
                    // Access denied aborts the whole connect at once, since every remaining IP
                    // would be tried with the same credentials. Any other HRESULT, including a
                    // failed retry without credentials, moves on to the next IP.
                    logger.error("Invalid credentials for node {}", node);
                    throw new InstallationRuntimeException(InstallationErrorCode.INVALID_CREDENTIALS, node);
                }
            }
        }

        // Will fall here if cannot connect to any of the known IPs
        logger.error("Failed to connect to node {}", node);
        // On general connection failure
        throw new InstallationRuntimeException(InstallationErrorCode.CONNECT_FAILED, node);
    }


    @Override
    public void close() {
        logger.info("Closing connection to {}", node);
        // Releases the COM reference held by axWMI through closeQuietly.
        if (axWMI != null) {
            closeQuietly(axWMI);
        }
    }

    @Override
    @NotNull
    public SystemNode getNode() {
        return node;
    }

    @Override
    public void uploadPackage(@NotNull ECSComponentType componentType) {
        logger.debug("Uploading package type {} to {}", componentType, node);

        // The latest Windows package of this type is uploaded, and the package's own type picks
        // the remote directory.
        InstallationPackage installPackage = packageService.getLatestPackage(componentType, OSType.windows);

        NodeCredentials credentials = getNode().getCredentials();
        if (credentials == null) {
            logger.error("No credentials for WMI connection to node {}", node);
            throw new NullPointerException("Credentials cannot be null for "
                    + StringUtils.join(node.getNodeIPs(), ","));
        }

        NtlmPasswordAuthentication auth = new NtlmPasswordAuthentication(credentials.getDomain(),
                credentials.getUserName(), credentials.getPassword());

        String remoteDirPath = String.format(SMB_REMOTE_DIRECTORY_PATH_FORMAT, activeIp,
                installPackage.getType().toString());
        String remoteFileUrl = remoteDirPath + installPackage.getFilename();
        String tempRemoteFileUrl = remoteFileUrl + TEMP_SUFFIX;

        OutputStream remoteFileStream = null;
        FileInputStream readStream = null;
        try {
            SmbFile remoteDir = new SmbFile(remoteDirPath, auth);
            SmbFile tempRemoteFile = new SmbFile(tempRemoteFileUrl, auth);

            // create remote folder
            if (remoteDir.exists()) {
                // Deleting a directory with jcifs also removes its contents, so earlier uploads
                // are cleared. installPackage relies on this, because it needs exactly one *.msi
                // here.
                remoteDir.delete();
            }
            remoteDir.mkdirs();

            // Copy install file to remote path
            readStream = new FileInputStream(installPackage.getFile().getAbsoluteFile());
            remoteFileStream = tempRemoteFile.getOutputStream();
            IOUtils.copyLarge(readStream, remoteFileStream, sendBuffer);

            // Rename the file
            IOUtils.closeQuietly(remoteFileStream);
            // The temp stream was closed just above so that all data is flushed before the rename;
            // closing it again in finally has no further effect.
            SmbFile remoteFile = new SmbFile(remoteFileUrl, auth);
            // Moves the finished upload to its final .msi name in the same directory.
            tempRemoteFile.renameTo(remoteFile);

            logger.debug("Successfully uploaded package {} to {}", installPackage.getFilename(), node);

        } catch (SmbException e) {
            // drop cached SMB connections after a failure
            synchronized (SmbTransport.CONNECTIONS) {
                SmbTransport.CONNECTIONS.clear();
            }
            logger.error("Failed uploading file. NTStatus: " + e.getNtStatus(), e);
            throw new InstallationRuntimeException(InstallationErrorCode.UPLOAD_PACKAGE_FAILED, e, node,
                    componentType, e.getLocalizedMessage());
        } catch (MalformedURLException e) {
            logger.error("Failed uploading file", e);
            throw new InstallationRuntimeException(InstallationErrorCode.UPLOAD_PACKAGE_FAILED, e, node,
                    componentType, e.getLocalizedMessage());
        } catch (FileNotFoundException e) {
            logger.error("Failed uploading file", e);
            throw new InstallationRuntimeException(InstallationErrorCode.UPLOAD_PACKAGE_FAILED, e, node,
                    componentType, e.getLocalizedMessage());
        } catch (IOException e) {
            logger.error("Failed uploading file", e);
            throw new InstallationRuntimeException(InstallationErrorCode.UPLOAD_PACKAGE_FAILED, e, node,
                    componentType, e.getLocalizedMessage());
        } finally {
            IOUtils.closeQuietly(remoteFileStream);
            IOUtils.closeQuietly(readStream);
        }
    }

    @Override
    public void installPackage(@NotNull ECSComponentType packageType, @Nullable String installationId,
                               boolean allowReboot, @NotNull Map<String, String> arguments, @NotNull String logPath) {
        logger.debug("Installing package {} on {}", packageType, node);

        NodeCredentials credentials = getNode().getCredentials();
        if (credentials == null) {
            logger.error("No credentials for SSH connection to node {}", node);
            throw new NullPointerException("Credentials cannot be null for "
                    + StringUtils.join(node.getNodeIPs(), ","));
        }

        // For sdc, the certificate is imported into the node's TrustedPublisher store first, if a
        // local certificate file exists.
        if (packageType == ECSComponentType.sdc) {
            importCertificate();
        }

        boolean useGeneralInstaller = false;
        NtlmPasswordAuthentication auth = new NtlmPasswordAuthentication(credentials.getDomain(),
                credentials.getUserName(), credentials.getPassword());

        // A directory named after the requested type is preferred. If it is absent, the shared
        // setup directory is used, and installMsi switches to ADDLOCAL with the component's
        // feature name.
        String remoteDirPath = String.format(SMB_REMOTE_DIRECTORY_PATH_FORMAT, activeIp, packageType);
        try {
            SmbFile remoteDir = new SmbFile(remoteDirPath, auth);

            if (!remoteDir.exists()) {
                remoteDirPath = String.format(SMB_REMOTE_DIRECTORY_PATH_FORMAT, activeIp, ECSComponentType.setup);
                remoteDir = new SmbFile(remoteDirPath, auth);
                useGeneralInstaller = true;

                if (!remoteDir.exists()) {
                    logger.error("Found no packages of type {} on {}", packageType, node);
                    throw new InstallationRuntimeException(InstallationErrorCode.NOT_SINGLE_PACKAGE, node,
                            packageType, 0);
                }
            }

            SmbFile[] files;
            try {
                // A listing with no matching file may raise NT_STATUS_NO_SUCH_FILE instead of
                // returning an empty array. That case becomes an empty array, so the count check
                // reports zero packages.
                files = remoteDir.listFiles("*.msi");
            } catch (SmbException e) {
                if (e.getNtStatus() != SmbException.NT_STATUS_NO_SUCH_FILE) {
                    throw e;
                }
                logger.warn("No *.msi files found for type {} on {}", packageType, node);
                files = new SmbFile[]{};
            }
            // Zero files and several files are both rejected with NOT_SINGLE_PACKAGE, which
            // carries the count found.
            if (files.length != 1) {
                logger.error("Found {} packaged of type {} on {}", files.length, packageType, node);
                throw new InstallationRuntimeException(InstallationErrorCode.NOT_SINGLE_PACKAGE, node, packageType,
                        files.length);
            }

            String installFile;
            if (useGeneralInstaller) {
                // The MSI path is rebuilt as a local Windows path with backslashes, e.g.
                // c:\temp\wmiclient\setup\x.msi, because msiexec runs on the node and not through
                // SMB.
                installFile = (REMOTE_DIRECTORY_PATH + ECSComponentType.setup + "/" + files[0].getName()).replace("/",
                        "\\");
            } else {
                installFile = (REMOTE_DIRECTORY_PATH + packageType + "/" + files[0].getName()).replace("/", "\\");
            }
            installMsi(packageType, installFile, arguments, useGeneralInstaller, allowReboot);
        } catch (SmbException e) {
            // drop cached SMB connections after a failure
            synchronized (SmbTransport.CONNECTIONS) {
                SmbTransport.CONNECTIONS.clear();
            }

            logger.error("Failed installing MSI on remote node. NTStatus: " + e.getNtStatus(), e);
            throw new InstallationRuntimeException(InstallationErrorCode.INSTALL_PACKAGE_FAILED, e, node,
                    packageType, e.getLocalizedMessage());
        } catch (MalformedURLException e) {
            logger.error("Failed installing MSI on remote node", e);
            throw new InstallationRuntimeException(InstallationErrorCode.INSTALL_PACKAGE_FAILED, e, node,
                    packageType, e.getLocalizedMessage());
        } finally {
            // Download the log file
            try {
                // The log is fetched in finally, so it is retrieved after a failed install too. An
                // IOException here is only logged, and the install result or exception stands.
                downloadFile(String.format(SMB_REMOTE_LOGS_PATH_FORMAT, activeIp,
                        String.format(REMOTE_INSTALL_LOG_FORMAT, packageType)), logPath);
            } catch (IOException e) {
                //eat the exception
                logger.warn("Failed downloading the install log", e);
            }
        }

        logger.debug("Successfully installed package {} on {}", packageType, node);
    }

    /**
     * Reads a property or calls a method on a WMI object by name, and turns jacob's
     * IllegalStateException into DISPATCH_CALL_FAILED.
     */
    private Variant dispatchCallWrap(Dispatch dispatch, String string) {
        Variant dispatchCall;
        try {
            dispatchCall = Dispatch.call(dispatch, string);
        } catch (IllegalStateException e) {
            logger.error("Exception calling on dispatch", e);
            throw new InstallationRuntimeException(InstallationErrorCode.DISPATCH_CALL_FAILED, e, node,
                    e.getLocalizedMessage());
        }
        return dispatchCall;
    }


    @Override
    public void uninstallPackage(@NotNull ECSComponentType packageType, @Nullable String installationId,
                                 boolean allowReboot, @NotNull String logPath) {
        logger.debug("Uninstalling package {} from {}", packageType, node);

        if (axWMI == null) {
            logger.error("WMINodeConnection wasn't connected {}", node);
            throw new IllegalStateException(
                    "Connection is not connected. Must call connect before performing actions.");
        }

        String productCode = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // Everything up to the first closing brace is kept and the brace is added back, e.g.
            // {1234-ABCD}\r\n becomes {1234-ABCD}. A read failure leaves productCode null.
            downloadFileToStream(String.format(SMB_PRODUCT_CODE_REMOTE_PATH, activeIp, packageType), baos);
            productCode = baos.toString().split("}")[0] + "}";
        } catch (IOException e) {
            // eat IOException
            logger.warn("Failed reading the product code from product_code.txt", e);
        }

        // Installed products are listed over WMI. The first whose name, compared in lower case,
        // equals emc-scaleio-<type> or ecs supplies its upper-cased IdentifyingNumber as the
        // product code.
        if (productCode == null) {
            // get current product name
            Variant packageQueryResult = axWMI.invoke("ExecQuery", new Variant(PRODUCT_QUERY));
            EnumVariant packageList = new EnumVariant(packageQueryResult.toDispatch());
            while (packageList.hasMoreElements()) {
                Dispatch item = packageList.nextElement().toDispatch();
                String name = dispatchCallWrap(item, "Name").toString().toUpperCase();
                String packageId = dispatchCallWrap(item, "IdentifyingNumber").toString().toUpperCase();
                String productName = String.format(SCALEIO_PRODUCT_NAME_FORMAT, packageType);
                if (name.toLowerCase().equals(productName) || name.toLowerCase().equals(OLD_SCALEIO_PRODUCT_NAME)) {
                    productCode = packageId;
                    break;
                }
            }
        }
        // Finding no product code from either source means nothing is installed, which returns
        // quietly instead of failing.
        if (productCode == null) {
            logger.warn("Found no {} installed package on {}", packageType, node);
            return;
        }


        // e.g. code {X} and type sdc give msiexec /x {X} /qn /l*vx
        // c:/windows/temp/scaleio-sdc-uninstall.log, plus REBOOT=ReallySuppress when reboots are
        // not allowed.
        StringBuilder sb =
                new StringBuilder(String.format(MSIEXEC_COMMAND_UNINSTALL_FORMAT, productCode, packageType));
        if (!allowReboot) {
            sb.append(SUPPRESS_REBOOT);
        }
        int exitCode = createProcess(sb.toString());
        // Download the log file
        try {
            // The log is downloaded before the exit code is checked, so it is available even when
            // the uninstall failed.
            downloadFile(String.format(SMB_REMOTE_LOGS_PATH_FORMAT, activeIp,
                    String.format(REMOTE_UNINSTALL_LOG_FORMAT, packageType)), logPath);
        } catch (IOException e) {
            //eat the exception
            logger.warn("Failed downloading the install log", e);
        }

        // Besides ERROR_SUCCESS, both reboot codes pass. Any other code throws
        // UNINSTALL_PACKAGE_FAILED with the code as text.
        if (exitCode != ERROR_SUCCESS && exitCode != ERROR_SUCCESS_REBOOT_REQUIRED &&
                exitCode != ERROR_SUCCESS_REBOOT_INITIATED) {
            logger.error("Failed uninstalling feature. {}", exitCode);
            throw new InstallationRuntimeException(InstallationErrorCode.UNINSTALL_PACKAGE_FAILED, node,
                    packageType, Integer.toString(exitCode));
        }

        // sleep after sdc uninstall
        if (packageType == ECSComponentType.sdc && allowReboot) {
            // The fixed 60-second pause applies only to sdc with reboot allowed. An interrupt ends
            // it early and is only logged.
            try {
                Thread.sleep(60000);
            } catch (InterruptedException e) {
                logger.warn("Exception while sleeping", e);
            }
        }

        logger.debug("Successfully uninstalled package {} from {}", packageType, node);
    }

    @Override
    @NotNull
    public Set<DiskDevice> getDisks() {
        logger.debug("{} - Getting disks", getNode());

        if (axWMI == null) {
            logger.error("WMINodeConnection wasn't connected {}", node);
            throw new IllegalStateException(
                    "Connection is not connected. Must call connect before performing actions.");
        }

        Set<DiskDevice> disks = new HashSet<DiskDevice>();

        // Get all local disks
        Variant devices = axWMI.invoke("ExecQuery", new Variant(DISK_QUERY));
        EnumVariant deviceList = new EnumVariant(devices.toDispatch());
        while (deviceList.hasMoreElements()) {
            Dispatch item = deviceList.nextElement().toDispatch();
            // A DeviceID such as c: is upper-cased and given a slash, giving C:/, and the set
            // drops any duplicates.
            String drive = dispatchCallWrap(item, "DeviceID").toString().toUpperCase() + "/";
            disks.add(new DiskDevice(drive));
        }

        StringBuilder sb = new StringBuilder(String.format("%s - Got disks: ", getNode()));
        for (DiskDevice disk : disks) {
            sb.append(disk.getDiskName());
            sb.append(", ");
        }
        logger.debug(sb.toString());

        return disks;
    }

    @Override
    @NotNull
    public Set<ECSComponent> getInstalledComponents() {
        logger.debug("{} - Getting features", getNode());

        NodeCredentials credentials = getNode().getCredentials();
        if (credentials == null) {
            logger.error("No credentials for WMI connection to node {}", node);
            throw new NullPointerException("Credentials cannot be null for "
                    + StringUtils.join(node.getNodeIPs(), ","));
        }
        NtlmPasswordAuthentication auth = new NtlmPasswordAuthentication(credentials.getDomain(),
                credentials.getUserName(), credentials.getPassword());

        try {
            // The script writes its report to c:/SioVersions.txt, which is read back over SMB
            // under the same file name.
            String scriptCmdLine = String.format(RUN_VERSION_READER_VBS, SIO_VERSION_READER_NAME, VERSIONS_OUTPUT_NAME);
            String resultFilename = String.format(REMOTE_VERSIONS_FILE_PATH, activeIp, VERSIONS_OUTPUT_NAME);
            ByteArrayOutputStream baos = getSioVbsScriptResult(auth, scriptCmdLine, resultFilename);

            // Stays empty when the script output is empty, so a node with nothing installed yields
            // an empty set.
            Set<ECSComponent> components = new HashSet<ECSComponent>();
            if (!(baos.toString().isEmpty())) {
                // Lines are split on CRLF and each is read as component,version, e.g. SDS,2.0.1
                // becomes type sds with version 2.0.1.
                String versionLines[] = baos.toString().split("\\r\\n");

                for (String line : versionLines) {
                    String component = line.split(",")[0];
                    String version = line.split(",")[1];

                    ECSComponentType type;
                    try {
                        // valueOf is case-sensitive, hence the lower-casing. Names with no
                        // matching enum constant are skipped and do not fail the query.
                        type = ECSComponentType.valueOf(component.toLowerCase());
                    } catch (IllegalArgumentException ex) {
                        logger.warn("Invalid component received from WMI {} - {}",
                                StringUtils.join(getNode().getNodeIPs(), ","), component);
                        // Skip unknown components
                        continue;
                    }

                    Version compVersion = new Version(version);
                    components.add(new ECSComponent(type, compVersion));
                }

                if (logger.isDebugEnabled()) {
                    StringBuilder sb = new StringBuilder(String.format("%s - Got components: ", getNode()));
                    for (ECSComponent component : components) {
                        sb.append(component.getEcsComponentType().toString());
                        sb.append(" ");
                        sb.append(component.getVersion().getVersion());
                        sb.append(", ");
                    }
                    logger.debug(sb.toString());
                }
            }
            // The output file is removed after a successful read, so the next run does not find an
            // old report.
            SmbFile versionsOutput = new SmbFile(String.format(REMOTE_VERSIONS_FILE_PATH, activeIp,
                    VERSIONS_OUTPUT_NAME), auth);
            versionsOutput.delete();
            return components;
        } catch (SmbException e) {
            // drop cached SMB connections after a failure
            synchronized (SmbTransport.CONNECTIONS) {
                SmbTransport.CONNECTIONS.clear();
            }
            logger.error("Failed enumerating installed components on remote node. " + e.getNtStatus(), e);
            throw new InstallationRuntimeException(InstallationErrorCode.QUERY_COMPONENTS_FAILED, node,
                    e.getMessage());
        } catch (MalformedURLException e) {
            logger.error("Failed enumerating installed components on remote node", e);
            throw new InstallationRuntimeException(InstallationErrorCode.QUERY_COMPONENTS_FAILED, e, node,
                    e.getLocalizedMessage());
        } catch (IOException e) {
            logger.error("Failed enumerating installed components on remote node", e);
            throw new InstallationRuntimeException(InstallationErrorCode.QUERY_COMPONENTS_FAILED, e, node,
                    e.getLocalizedMessage());
        }
    }

    @Override
    public void getInfo(boolean copyRepositories, boolean collectExceptionOnly, boolean liteVersion,
                        boolean copyBinaries, @NotNull String mdmUsername, @NotNull String mdmPassword) {
        logger.debug("getInfo called on {}. copyRepositories: {}, collectExceptionOnly {}, liteVersion {}, " +
                "copyBinaries {}, mdmUsername: {}", node, copyRepositories, collectExceptionOnly, copyBinaries,
                liteVersion, mdmUsername);

        if (axWMI == null) {
            logger.error("WMINodeConnection wasn't connected {}", node);
            throw new IllegalStateException(
                    "Connection is not connected. Must call connect before performing actions.");
        }

        StringBuilder command = new StringBuilder(GET_INFO);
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
        // Percent signs are doubled because tryGetInfo passes the whole command through
        // String.format to fill the component directory. e.g. password a%b becomes a%%b here and
        // a%b again after formatting. The password comes last so that createProcess can mask
        // everything after -p.
        command.append(" -u ").append(mdmUsername.replace("%", "%%"));
        command.append(" -p ").append(mdmPassword.replace("%", "%%"));

        // Tries the sds, mdm and tb installations in turn and stops at the first zero exit code.
        int exitCode = tryGetInfo(command.toString());

        if (exitCode != ERROR_SUCCESS) {
            logger.error("Failed running get_info on remote node. {}", exitCode);
            throw new InstallationRuntimeException(InstallationErrorCode.GET_INFO_FAILED, node,
                    Integer.toString(exitCode));
        }

        // The local output folder is created when missing. A folder that neither exists nor can be
        // made aborts before anything is downloaded.
        if (!new File(GET_INFO_PATH).exists() && !new File(GET_INFO_PATH).mkdirs()) {
            // will fall here if mkdirs failed too
            logger.error("mkdirs failed on folder {}", GET_INFO_PATH);
            throw new InstallationRuntimeException(InstallationErrorCode.CREATE_FILE_FOLDER_FAILED, GET_INFO_PATH);

        }
        String filename = String.format(GET_INFO_LOCAL_FILENAME, StringUtils.join(node.getNodeIPs(), "_"),
                new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date()));
        // downloadFile refuses to overwrite an existing file, and the timestamp in the name keeps
        // repeated runs apart.
        try {
            // Download the zip file
            downloadFile(String.format(SMB_GET_INFO_REMOTE_PATH, activeIp),
                    GET_INFO_PATH + filename);
        } catch (SmbException e) {
            // drop cached SMB connections after a failure
            synchronized (SmbTransport.CONNECTIONS) {
                SmbTransport.CONNECTIONS.clear();
            }
            logger.error("Failed downloading get_info result from remote node. " +
                    "NTStatus: " + e.getNtStatus(), e);
            throw new InstallationRuntimeException(InstallationErrorCode.GET_INFO_FAILED, e, node,
                    e.getLocalizedMessage());
        } catch (MalformedURLException e) {
            logger.error("Failed downloading get_info result from remote node", e);
            throw new InstallationRuntimeException(InstallationErrorCode.GET_INFO_FAILED, e, node,
                    e.getLocalizedMessage());
        } catch (FileNotFoundException e) {
            logger.error("Failed downloading get_info result from remote node", e);
            throw new InstallationRuntimeException(InstallationErrorCode.GET_INFO_FAILED, e, node,
                    e.getLocalizedMessage());
        } catch (IOException e) {
            logger.error("Failed downloading get_info result from remote node", e);
            throw new InstallationRuntimeException(InstallationErrorCode.GET_INFO_FAILED, e, node,
                    e.getLocalizedMessage());
        }
    }

    /**
     * Each attempt puts one component directory into the get_info path. The first ERROR_SUCCESS
     * returns at once; otherwise the tb result is returned, so the caller sees the last failure
     * code.
     */
    private int tryGetInfo(String command) {
        int result = createProcess(String.format(command, ECSComponentType.sds));
        if (result == ERROR_SUCCESS) {
            return result;
        }
        result = createProcess(String.format(command, ECSComponentType.mdm));
        if (result == ERROR_SUCCESS) {
            return result;
        }
        // Try TB
        result = createProcess(String.format(command, ECSComponentType.tb));
        if (result == ERROR_SUCCESS) {
            return result;
        }
        return result;
    }

    @Override
    public void configureCallHome(@NotNull CallHomeConfiguration callHomeConfiguration) {
        logger.debug("configureCallHome called on {}. callHomeConfiguration: {}", node, callHomeConfiguration);

        if (axWMI == null) {
            logger.error("WMINodeConnection wasn't connected {}", node);
            throw new IllegalStateException(
                    "Connection is not connected. Must call connect before performing actions.");
        }

        NodeCredentials credentials = getNode().getCredentials();
        if (credentials == null) {
            logger.error("No credentials for WMI connection to node {}", node);
            throw new NullPointerException("Credentials cannot be null for "
                    + StringUtils.join(node.getNodeIPs(), ","));
        }
        // The configuration text is built locally before the service is stopped, so a formatting
        // failure leaves the service untouched.
        String callHomeConfigString = CallHomeConfigurationFormatter.formatWindows(callHomeConfiguration
                .getEmailFrom(), callHomeConfiguration.getMdmUsername(),
                callHomeConfiguration.getMdmPassword(), callHomeConfiguration.getCustomerName(),
                callHomeConfiguration.getHost(), callHomeConfiguration.getPort(), callHomeConfiguration.isTls(),
                callHomeConfiguration.getSmtpUsername(), callHomeConfiguration.getSmtpPassword(),
                callHomeConfiguration.getAlertEmailTo(),
                callHomeConfiguration.getSeverity().toString());

        // The service is stopped before its file is replaced and started afterwards.
        // ERROR_SERVICE_NOT_ACTIVE counts as success, so a service that is already stopped does
        // not fail the call.
        int exitCode = createProcess(STOP_CALL_HOME);
        if (exitCode != ERROR_SUCCESS && exitCode != ERROR_SERVICE_NOT_ACTIVE) {
            logger.error("Failed stopping call home on remote node. {}", exitCode);
            throw new InstallationRuntimeException(InstallationErrorCode.CONFIGURE_CALL_HOME_FAILED, node,
                    Integer.toString(exitCode));
        }

        NtlmPasswordAuthentication auth = new NtlmPasswordAuthentication(credentials.getDomain(),
                credentials.getUserName(), credentials.getPassword());
        String remoteFileUrl = String.format(SMB_CALL_HOME_CONFIG_PATH, activeIp);

        OutputStream remoteFileStream = null;
        StringReader readStream = null;
        try {
            logger.debug("{} - overwriting call home configuration", StringUtils.join(getNode().getNodeIPs(), ","));
            SmbFile remoteFile = new SmbFile(remoteFileUrl, auth);
            if (remoteFile.exists()) {
                remoteFile.delete();
            }
            remoteFile.createNewFile();
            readStream = new StringReader(callHomeConfigString);
            remoteFileStream = remoteFile.getOutputStream();
            IOUtils.copy(readStream, remoteFileStream);
            logger.debug("{} - overwrite completed", StringUtils.join(getNode().getNodeIPs(), ","));
        } catch (SmbException e) {
            // drop cached SMB connections after a failure
            synchronized (SmbTransport.CONNECTIONS) {
                SmbTransport.CONNECTIONS.clear();
            }
            logger.error("Failed configuring call home on remote node. " +
                    "NTStatus: " + e.getNtStatus(), e);
            throw new InstallationRuntimeException(InstallationErrorCode.CONFIGURE_CALL_HOME_FAILED, e, node,
                    e.getLocalizedMessage());
        } catch (MalformedURLException e) {
            logger.error("Failed configuring call home on remote node", e);
            throw new InstallationRuntimeException(InstallationErrorCode.CONFIGURE_CALL_HOME_FAILED, e, node,
                    e.getLocalizedMessage());
        } catch (IOException e) {
            logger.error("Failed configuring call home on remote node", e);
            throw new InstallationRuntimeException(InstallationErrorCode.CONFIGURE_CALL_HOME_FAILED, e, node,
                    e.getLocalizedMessage());
        } finally {
            IOUtils.closeQuietly(remoteFileStream);
            IOUtils.closeQuietly(readStream);
        }

        // ERROR_SERVICE_ALREADY_RUNNING is accepted alongside success, mirroring the stop step.
        exitCode = createProcess(START_CALL_HOME);
        if (exitCode != ERROR_SUCCESS && exitCode != ERROR_SERVICE_ALREADY_RUNNING) {
            logger.error("Failed starting call home on remote node. {}", exitCode);
            throw new InstallationRuntimeException(InstallationErrorCode.CONFIGURE_CALL_HOME_FAILED, node,
                    Integer.toString(exitCode));
        }

        logger.debug("Successfully configured call home on {}", node);
    }

    @Override
    public void setInstallationId(@Nullable Long installationId) {
        logger.debug("setInstallationId called on {}. installationId: {}", node, installationId);

        // A null ID is rejected before the connection is checked, so it fails even on an instance
        // that is not connected.
        if (installationId == null) {
            logger.error("Failed to set installation ID. installationId null");
            throw new InstallationRuntimeException(InstallationErrorCode.SET_INSTALLATION_ID_FAILED, node,
                    "installationId: null");
        }

        if (axWMI == null) {
            logger.error("WMINodeConnection wasn't connected {}", node);
            throw new IllegalStateException(
                    "Connection is not connected. Must call connect before performing actions.");
        }

        NodeCredentials credentials = getNode().getCredentials();
        if (credentials == null) {
            logger.error("No credentials for WMI connection to node {}", node);
            throw new NullPointerException("Credentials cannot be null for "
                    + StringUtils.join(node.getNodeIPs(), ","));
        }

        NtlmPasswordAuthentication auth = new NtlmPasswordAuthentication(credentials.getDomain(),
                credentials.getUserName(), credentials.getPassword());
        String remoteFileUrl = String.format(SMB_INSTALLATION_ID_PATH, activeIp);

        OutputStream remoteFileStream = null;
        StringReader readStream = null;
        try {
            logger.debug("{} - overwriting call home configuration", StringUtils.join(getNode().getNodeIPs(), ","));
            SmbFile remoteFile = new SmbFile(remoteFileUrl, auth);
            if (remoteFile.exists()) {
                remoteFile.delete();
            }
            remoteFile.createNewFile();
            // The ID is written in lower-case hexadecimal followed by a newline, e.g. 255 becomes
            // ff\n. A negative value is written as its two's-complement form, e.g. -1 as sixteen f
            // digits.
            readStream = new StringReader(Long.toHexString(installationId) + "\n");
            remoteFileStream = remoteFile.getOutputStream();
            IOUtils.copy(readStream, remoteFileStream);
            logger.debug("{} - overwrite completed", StringUtils.join(getNode().getNodeIPs(), ","));
        } catch (SmbException e) {
            // drop cached SMB connections after a failure
            synchronized (SmbTransport.CONNECTIONS) {
                SmbTransport.CONNECTIONS.clear();
            }
            logger.error("Failed setting installation ID on remote node. " +
                    "NTStatus: " + e.getNtStatus(), e);
            throw new InstallationRuntimeException(InstallationErrorCode.SET_INSTALLATION_ID_FAILED, e, node,
                    e.getLocalizedMessage());
        } catch (MalformedURLException e) {
            logger.error("Failed setting installation ID on remote node", e);
            throw new InstallationRuntimeException(InstallationErrorCode.SET_INSTALLATION_ID_FAILED, e, node,
                    e.getLocalizedMessage());
        } catch (IOException e) {
            logger.error("Failed setting installation ID on remote node", e);
            throw new InstallationRuntimeException(InstallationErrorCode.SET_INSTALLATION_ID_FAILED, e, node,
                    e.getLocalizedMessage());
        } finally {
            IOUtils.closeQuietly(remoteFileStream);
            IOUtils.closeQuietly(readStream);
        }

        logger.debug("Successfully set installation ID on {}", node);
    }

    @Override
    public void prepareDisk(@NotNull String diskName) {
        logger.debug("prepareDisk called on {} for disk {}", node, diskName);

        if (axWMI == null) {
            logger.error("WMINodeConnection wasn't connected {}", node);
            throw new IllegalStateException(
                    "Connection is not connected. Must call connect before performing actions.");
        }

        String command = String.format(PREPARE_DISK_COMMAND, diskName);

        int exitCode = createProcess(command);

        // Any nonzero exit code fails with PREPARE_DISK_FAILED, carrying both the disk name and
        // the code.
        if (exitCode != ERROR_SUCCESS) {
            logger.error("Failed preparing disk {} on remote node. {}", diskName, exitCode);
            throw new InstallationRuntimeException(InstallationErrorCode.PREPARE_DISK_FAILED, node,
                    diskName, Integer.toString(exitCode));
        }

        logger.debug("Successfully updated configuration on {}", node);
    }

    @Override
    public void changeConfiguration(@NotNull Map<String, String> addModifyParams,
                                    @NotNull List<String> removeParams) {
        logger.debug("changeConfiguration called on {}", node);

        if (axWMI == null) {
            logger.error("WMINodeConnection wasn't connected {}", node);
            throw new IllegalStateException(
                    "Connection is not connected. Must call connect before performing actions.");
        }

        int exitCode;

        // Each added or modified key runs update_conf once. The first nonzero exit stops the loop,
        // and earlier changes stay applied.
        for (Map.Entry<String, String> entry : addModifyParams.entrySet()) {
            String command = String.format(ADD_MODIFY_CONFIGURATION_COMMAND, entry.getKey(), entry.getValue(),
                    ERROR_SUCCESS);

            exitCode = createProcess(command);

            if (exitCode != ERROR_SUCCESS) {
                logger.error("Failed running update_conf on remote node. {}", exitCode);
                throw new InstallationRuntimeException(InstallationErrorCode.REMOTE_UPDATE_CONF_FAILED, node,
                        Integer.toString(exitCode));
            }
        }

        // Removals run after all additions, e.g. removing k runs update_conf.exe 2 k 0.
        for (String configToRemove : removeParams) {
            String command = String.format(REMOVE_CONFIGURATION_COMMAND, configToRemove, ERROR_SUCCESS);

            exitCode = createProcess(command);

            if (exitCode != ERROR_SUCCESS) {
                logger.error("Failed running update_conf on remote node. {}", exitCode);
                throw new InstallationRuntimeException(InstallationErrorCode.REMOTE_UPDATE_CONF_FAILED, node,
                        Integer.toString(exitCode));
            }
        }

        // The SDS service is restarted after all edits, with the not-active and already-running
        // codes tolerated as in configureCallHome.
        exitCode = createProcess(STOP_SDS);
        if (exitCode != ERROR_SUCCESS && exitCode != ERROR_SERVICE_NOT_ACTIVE) {
            logger.error("Failed stopping SDS on remote node. {}", exitCode);
            throw new InstallationRuntimeException(InstallationErrorCode.REMOTE_UPDATE_CONF_FAILED, node,
                    Integer.toString(exitCode));
        }

        exitCode = createProcess(START_SDS);
        if (exitCode != ERROR_SUCCESS && exitCode != ERROR_SERVICE_ALREADY_RUNNING) {
            logger.error("Failed starting sds on remote node. {}", exitCode);
            throw new InstallationRuntimeException(InstallationErrorCode.REMOTE_UPDATE_CONF_FAILED, node,
                    Integer.toString(exitCode));
        }

        logger.debug("Successfully updated configuration on {}", node);
    }

    @Override
    @NotNull
    public OSType getOsType() {
        return OSType.windows;
    }

    @Override
    @Nullable
    public LinuxFlavour getLinuxFlavour() {
        // Windows nodes have no Linux flavour, so null is returned.
        return null;
    }

    /**
     * Pulls events from the process-stop subscription that createProcess made, skipping stops of
     * other processes until processId appears, then returns that event's ExitStatus.
     */
    private int waitForProcess(int processId, @NotNull Dispatch item) {
        // One deadline covers every NextEvent call, so events from unrelated processes do not
        // stretch the total wait past PROCESS_TIMEOUT.
        long deadline = System.currentTimeMillis() + PROCESS_TIMEOUT;
        Variant processFinish;
        try {
            // Wait for the process to finish, passing over the stop events of other processes
            do {
                // The remaining time is clamped at zero, so a passed deadline never gives a
                // negative timeout. A NextEvent that fails, including on timeout, surfaces as
                // JacobException and becomes WMI_PROCESS_TIMEOUT.
                processFinish = Dispatch.call(item, "NextEvent",
                        (int) Math.max(deadline - System.currentTimeMillis(), 0));
            } while (Dispatch.get(processFinish.toDispatch(), "ProcessID").getInt() != processId);
        } catch (JacobException e) {
            logger.error("Exception while waiting for process to finish", e);
            throw new InstallationRuntimeException(InstallationErrorCode.WMI_PROCESS_TIMEOUT, e, node,
                    e.getLocalizedMessage());
        } catch (IllegalStateException e) {
            logger.error("Exception calling on dispatch", e);
            throw new InstallationRuntimeException(InstallationErrorCode.DISPATCH_CALL_FAILED, e, node,
                    e.getLocalizedMessage());
        }

        try {
            return Dispatch.get(processFinish.toDispatch(), "ExitStatus").getInt();
        } catch (IllegalStateException e) {
            logger.error("Exception calling on dispatch", e);
            throw new InstallationRuntimeException(InstallationErrorCode.DISPATCH_CALL_FAILED, e, node,
                    e.getLocalizedMessage());
        }
    }

    /**
     * Arguments become PROPERTY=value pairs, each followed by a space, e.g. {A=1, B=2} gives A=1
     * B=2 with a trailing space. The map's iteration order decides the pair order.
     */
    private void installMsi(@NotNull ECSComponentType packageType, @NotNull String msiPath,
                            @NotNull Map<String, String> arguments, boolean useGeneralInstaller, boolean allowReboot) {
        StringBuilder sbArguments = new StringBuilder();
        for (Map.Entry<String, String> entry : arguments.entrySet()) {
            sbArguments.append(String.format("%s=%s ", entry.getKey(), entry.getValue()));
        }
        StringBuilder cmd;
        if (useGeneralInstaller) {
            cmd = new StringBuilder(
                    String.format(ADDLOCAL_MSIEXEC_COMMAND_FORMAT, packageType, msiPath, sbArguments
                            .toString(), packageType.getFeatureName()));
        } else {
            cmd = new StringBuilder(String.format(MSIEXEC_COMMAND_FORMAT, packageType, msiPath, sbArguments.toString()));
        }
        if (!allowReboot) {
            cmd.append(SUPPRESS_REBOOT);
        }
        // Unlike uninstall, only ERROR_SUCCESS passes here, so a reboot-required code fails the
        // install.
        int exitCode = createProcess(cmd.toString());
        if (exitCode != ERROR_SUCCESS) {
            logger.error("Failed installing MSI on remote node. ExitCode={}", exitCode);
            throw new InstallationRuntimeException(InstallationErrorCode.INSTALL_PACKAGE_FAILED, node,
                    packageType, Integer.toString(exitCode));
        }
    }

    private void closeQuietly(@NotNull JacobObject obj) {
        obj.safeRelease();
    }

    /**
     * Runs a command line on the node and returns its exit code, blocking until the process stops
     * or PROCESS_TIMEOUT passes.
     */
    private int createProcess(@NotNull String cmdLine) {

        if (axWMI == null) {
            logger.error("WMINodeConnection wasn't connected {}", node);
            throw new IllegalStateException(
                    "Connection is not connected. Must call connect before performing actions.");
        }

        // Build an event query to receive events when processes stop, before this one starts, so
        // that a quick one is not missed
        final String PROC_WAIT_QUERY = "SELECT * From WIN32_ProcessStopTrace";
        Variant vEvents = axWMI.invoke("ExecNotificationQuery", new Variant(PROC_WAIT_QUERY));
        // Gets the Win32_Process class object, whose Create method starts the process on the node.
        Variant vCollection = axWMI.invoke("get", new Variant("Win32_Process"));
        Dispatch d = vCollection.toDispatch();
        // A by-reference integer Variant that Create fills with the new process ID, which is read
        // back with getIntRef.
        Variant processId = new Variant(0, true);
        try {
            // Create gets the command line with no working directory and no startup settings, and
            // returns the process ID through processId.
            Dispatch.call(d, "Create", cmdLine, null, null, processId);
        } catch (IllegalStateException e) {
            logger.error("Exception calling on dispatch", e);
            throw new InstallationRuntimeException(InstallationErrorCode.DISPATCH_CALL_FAILED, e, node,
                    e.getLocalizedMessage());
        }

        // hide the password passed with -p from the logs
        String loggedCmdLine = cmdLine.replaceAll(" -p .*$", " -p ****");
        // The masking replaces everything from the first " -p " to the end of the line. This
        // covers the password because getInfo appends -p last; command lines without " -p " are
        // logged unchanged.
        logger.debug("Created process. pid = {} for command: {}", processId.getIntRef(), loggedCmdLine);
        int exitCode = waitForProcess(processId.getIntRef(), vEvents.toDispatch());
        logger.info("got exitCode={}, for command: {}", exitCode, loggedCmdLine);
        return exitCode;
    }

    private void importCertificate() {
        File sciniPackage = new File(LOCAL_CERTIFICATE_FILE);
        // Without a local certificate file, the import is skipped quietly and the install goes on.
        if (!sciniPackage.exists()) {
            logger.debug("No sciniPackage.cer file found");
            return;
        }

        NodeCredentials credentials = getNode().getCredentials();
        if (credentials == null) {
            logger.error("No credentials for SSH connection to node {}", node);
            throw new NullPointerException("Credentials cannot be null for "
                    + StringUtils.join(node.getNodeIPs(), ","));
        }
        NtlmPasswordAuthentication auth = new NtlmPasswordAuthentication(credentials.getDomain(),
                credentials.getUserName(), credentials.getPassword());
        String remoteFileUrl = String.format(SMB_REMOTE_CERTIFICATE_FILE, activeIp);

        OutputStream remoteFileStream = null;
        FileInputStream readStream = null;
        try {
            logger.debug("{} - Uploading sciniPackage.cer from {} to {}",
                    StringUtils.join(getNode().getNodeIPs(), ","), sciniPackage.getAbsolutePath(), remoteFileUrl);
            // The certificate is written over SMB straight to its final name, with no temporary
            // suffix.
            SmbFile remoteFile = new SmbFile(remoteFileUrl, auth);

            // Copy certificate file to remote path
            readStream = new FileInputStream(sciniPackage.getAbsoluteFile());
            remoteFileStream = remoteFile.getOutputStream();
            IOUtils.copyLarge(readStream, remoteFileStream, sendBuffer);
            logger.debug("{} - Uploaded sciniPackage.cer from {} to {}",
                    StringUtils.join(getNode().getNodeIPs(), ","),
                    sciniPackage.getAbsolutePath(), remoteFileUrl);
        } catch (SmbException e) {
            // drop cached SMB connections after a failure
            synchronized (SmbTransport.CONNECTIONS) {
                SmbTransport.CONNECTIONS.clear();
            }
            logger.error("Failed uploading sciniPackage.cer file. NTStatus: " + e.getNtStatus(), e);
            throw new InstallationRuntimeException(InstallationErrorCode.CERTIFICATE_INSTALLATION_FAILED, e, node,
                    e.getLocalizedMessage());
        } catch (MalformedURLException e) {
            logger.error("Failed uploading sciniPackage.cer file", e);
            throw new InstallationRuntimeException(InstallationErrorCode.CERTIFICATE_INSTALLATION_FAILED, e, node,
                    e.getLocalizedMessage());
        } catch (FileNotFoundException e) {
            logger.error("Failed uploading sciniPackage.cer file", e);
            throw new InstallationRuntimeException(InstallationErrorCode.CERTIFICATE_INSTALLATION_FAILED, e, node,
                    e.getLocalizedMessage());
        } catch (IOException e) {
            logger.error("Failed uploading sciniPackage.cer file", e);
            throw new InstallationRuntimeException(InstallationErrorCode.CERTIFICATE_INSTALLATION_FAILED, e, node,
                    e.getLocalizedMessage());
        } finally {
            IOUtils.closeQuietly(remoteFileStream);
            IOUtils.closeQuietly(readStream);
        }

        if (axWMI == null) {
            logger.error("WMINodeConnection wasn't connected {}", node);
            throw new IllegalStateException(
                    "Connection is not connected. Must call connect before performing actions.");
        }

        // certutil adds the uploaded file to the node's TrustedPublisher store, and -f forces the
        // add.
        int result = createProcess(CERTUTIL_COMMAND);
        if (result != ERROR_SUCCESS) {
            logger.error("Failed running certutil. ExitCode={}", result);
            throw new InstallationRuntimeException(InstallationErrorCode.CERTIFICATE_INSTALLATION_FAILED, node,
                    result);
        }
    }

    /**
     * Streams a remote file into the caller's stream using the shared receive buffer. The caller
     * owns and closes the output stream; only the remote input is closed here.
     */
    private void downloadFileToStream(@NotNull String remoteFileUrl, @NotNull OutputStream outputStream)
            throws IOException {
        NodeCredentials credentials = getNode().getCredentials();
        if (credentials == null) {
            logger.error("No credentials for WMI connection to node {}", node);
            throw new NullPointerException("Credentials cannot be null for "
                    + StringUtils.join(node.getNodeIPs(), ","));
        }
        NtlmPasswordAuthentication auth = new NtlmPasswordAuthentication(credentials.getDomain(),
                credentials.getUserName(), credentials.getPassword());
        InputStream remoteFileStream = null;

        try {
            SmbFile remoteFile = new SmbFile(remoteFileUrl, auth);

            remoteFileStream = remoteFile.getInputStream();
            IOUtils.copyLarge(remoteFileStream, outputStream, rcvBuffer);
        } finally {
            IOUtils.closeQuietly(remoteFileStream);
        }
    }

    /**
     * Download a file from the remote file location.
     *
     */
    private void downloadFile(@NotNull String remoteFileUrl, @NotNull String localFilePath)
            throws IOException {
        // new local file object
        File outputFile = new File(localFilePath);
        // createNewFile returning false means the file already exists. That case and an
        // IOException are both thrown as InstallationRuntimeException, not as IOException.
        try {
            // create local file
            if (!outputFile.createNewFile()) {
                logger.error("createNewFile failed for {}", outputFile.getAbsolutePath());
                throw new InstallationRuntimeException(InstallationErrorCode.FILE_ALREADY_EXISTS,
                        outputFile.getAbsolutePath());
            }
        } catch (IOException e) {
            logger.error("createNewFile threw an exception", e);
            throw new InstallationRuntimeException(InstallationErrorCode.CREATE_FILE_FOLDER_FAILED, e,
                    outputFile.getAbsolutePath());
        }

        FileOutputStream outputStream = null;

        try {
            logger.debug("{} - downloading from {} to {}", StringUtils.join(node.getNodeIPs(), ","),
                    remoteFileUrl, localFilePath);

            // Only the local stream is closed in this method; downloadFileToStream closes the
            // remote side.
            outputStream = new FileOutputStream(localFilePath);

            downloadFileToStream(remoteFileUrl, outputStream);


            logger.debug("{} - downloading completed from {} to {}", StringUtils.join(node.getNodeIPs(), ","),
                    remoteFileUrl, localFilePath);
        } finally {
            IOUtils.closeQuietly(outputStream);
        }
    }

    /**
     * Checks whether the node associates .py files with python.
     */
    @Override
    public boolean isPythonInstalled() {
        // Starts false and becomes true as soon as any line qualifies.
        boolean retVal = false;
        logger.debug("{} - Getting information - is python installed", getNode());

        NodeCredentials credentials = getNode().getCredentials();
        if (credentials == null) {
            logger.error("No credentials for WMI connection to node {}", node);
            throw new NullPointerException("Credentials cannot be null for "
                    + StringUtils.join(node.getNodeIPs(), ","));
        }
        NtlmPasswordAuthentication auth = new NtlmPasswordAuthentication(credentials.getDomain(),
                credentials.getUserName(), credentials.getPassword());

        try {
            String scriptCmdLine = String.format(RUN_PYTHON_VALIDATOR_VBS, SIO_VERSION_READER_NAME,
                    IS_PYTHON_OUTPUT_NAME);
            String resultFilename = String.format(REMOTE_VERSIONS_FILE_PATH, activeIp, IS_PYTHON_OUTPUT_NAME);
            ByteArrayOutputStream baos = getSioVbsScriptResult(auth, scriptCmdLine, resultFilename);

            Set<ECSComponent> components = new HashSet<ECSComponent>();
            if (!(baos.toString().isEmpty())) {
                String versionLines[] = baos.toString().split("\\r\\n");

                for (String line : versionLines) {
                    String lowerCaseLine = line.toLowerCase();
                    CharSequence pythonCS = "python";
                    // A line qualifies when, lower-cased, it starts with .py= and contains python
                    // anywhere. e.g. .py=Python.File counts, while .pyw=Python.File does not.
                    retVal = retVal ||
                            (lowerCaseLine.startsWith(".py=") && lowerCaseLine.contains(pythonCS));
                }
            }
            // The output file is removed after reading, in the same way as in
            // getInstalledComponents.
            SmbFile versionsOutput = new SmbFile(String.format(REMOTE_VERSIONS_FILE_PATH, activeIp,
                    IS_PYTHON_OUTPUT_NAME), auth);
            versionsOutput.delete();
            return retVal;
        } catch (SmbException e) {
            // drop cached SMB connections after a failure
            synchronized (SmbTransport.CONNECTIONS) {
                SmbTransport.CONNECTIONS.clear();
            }
            logger.error("Failed enumerating installed components on remote node. " + e.getNtStatus(), e);
            throw new InstallationRuntimeException(InstallationErrorCode.QUERY_COMPONENTS_FAILED, node,
                    e.getMessage());
        } catch (MalformedURLException e) {
            logger.error("Failed enumerating installed components on remote node", e);
            throw new InstallationRuntimeException(InstallationErrorCode.QUERY_COMPONENTS_FAILED, e, node,
                    e.getLocalizedMessage());
        } catch (IOException e) {
            logger.error("Failed enumerating installed components on remote node", e);
            throw new InstallationRuntimeException(InstallationErrorCode.QUERY_COMPONENTS_FAILED, e, node,
                    e.getLocalizedMessage());
        }
    }

    /**
     * Uploads the embedded VBScript to the c$ root, runs scriptCmdLine and reads the script's
     * output file into memory. The script file is deleted only after a successful read.
     */
    private ByteArrayOutputStream getSioVbsScriptResult(NtlmPasswordAuthentication auth, String scriptCmdLine,
                                                        String resultFilename) throws SmbException,
            MalformedURLException, IOException, RuntimeException {
        final int NUM_SMB_RETRIES = 3;
        final long RETRY_DELAY_MS = 500;

        if (axWMI == null) {
            logger.error("WMINodeConnection wasn't connected {}", node);
            throw new IllegalStateException(
                    "Connection is not connected. Must call connect before performing actions.");
        }
        // Add the Version reader VBS file
        OutputStream remoteStream = null;
        StringReader stringReader = new StringReader(SIO_VERSION_READER_VBS);
        // Buffer for the result file
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            SmbFile remoteVbsFile = new SmbFile(String.format(REMOTE_VBS_PATH, activeIp, SIO_VERSION_READER_NAME),
                    auth);
            remoteStream = remoteVbsFile.getOutputStream();
            IOUtils.copy(stringReader, remoteStream);
            // Closed before the script runs, so the whole file is written on the node when cscript
            // reads it.
            IOUtils.closeQuietly(remoteStream);
            // Run it
            int exitCode = createProcess(scriptCmdLine);
            // A nonzero script exit fails with QUERY_COMPONENTS_FAILED, carrying the exit code,
            // before any read is attempted.
            if (exitCode != ERROR_SUCCESS) {
                logger.error("Failed enumerating installed components on remote node {}", node);
                throw new InstallationRuntimeException(InstallationErrorCode.QUERY_COMPONENTS_FAILED, node,
                        exitCode);
            }
            // Up to three reads, each preceded by a 500 ms pause, so the last read starts about
            // 1.5 seconds after the script exits. Only the final SmbException is rethrown; earlier
            // ones lead to the next attempt.
            for (int i = 0; i < NUM_SMB_RETRIES; i++) {
                try {
                    Thread.sleep(RETRY_DELAY_MS);
                    downloadFileToStream(resultFilename, baos);
                    remoteVbsFile.delete();
                    return baos;
                } catch (SmbException smbe) {
                    if (i+1 == NUM_SMB_RETRIES) {
                        throw smbe;
                    }
                } catch (InterruptedException ie) {
                    // An interrupted sleep skips that attempt's read and goes on with the next. If
                    // every attempt is interrupted, the loop ends and the empty buffer is returned
                    // below.
                    logger.info("interrupted thread sleep {}", ie);
                }
            }
        } finally {
            IOUtils.closeQuietly(remoteStream);
            IOUtils.closeQuietly(stringReader);
        }
        return baos;
    }

    @Override
    public void assureLiaUpgradeSucceeded() {
        // Always throws, as the message says, because this check applies only to an LIA
        // connection.
        throw new IllegalStateException("this method is only relevant for lia connection");
    }

    @Override
    public boolean isReusable() {
        return true;
    }
}
