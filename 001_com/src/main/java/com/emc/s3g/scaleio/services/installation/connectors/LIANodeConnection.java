/*
 * Drives a remote node agent, called LIA in the code, to upload, install and uninstall packages,
 * query disks, installed components, OS type and Linux flavour, collect a diagnostic dump, set
 * call-home and installation-ID settings and change configuration. connect() must succeed first.
 * It tries each node address in turn and stores the first CommandService whose connect future
 * reports Connected. Every method that sends a request checks that stored service and throws
 * IllegalStateException while it is null. Each operation builds one generated request, blocks on
 * serve(...).get() and turns checked failures into an InstallationRuntimeException with an
 * operation-specific error code; most then reject a null result or any result code other than
 * SUCCESS. uploadPackage and installPackage call getOsType and getLinuxFlavour on the same
 * connection, and for sdc on sles11_3_svm they also handle the scsi_target package.
 */
package com.emc.s3g.scaleio.services.installation.connectors;

import com.dyuproject.protostuff.ByteString;
import com.emc.ecs.api.net.Command;
import com.emc.ecs.api.net.CommandResult;
import com.emc.ecs.api.net.FutureCommandResult;
import com.emc.ecs.api.net.Response;
import com.emc.ecs.api.net.ResultCode;
import com.emc.ecs.api.net.gen.CommandProperty;
import com.emc.ecs.api.net.gen.ConfigureCallHomeRequest;
import com.emc.ecs.api.net.gen.EcsType;
import com.emc.ecs.api.net.gen.GetDisksResponse;
import com.emc.ecs.api.net.gen.GetInfoRequest;
import com.emc.ecs.api.net.gen.GetInfoResponse;
import com.emc.ecs.api.net.gen.GetInstalledComponentsResponse;
import com.emc.ecs.api.net.gen.GetLinuxFlavourResponse;
import com.emc.ecs.api.net.gen.GetOsResponse;
import com.emc.ecs.api.net.gen.InstallPackageRequest;
import com.emc.ecs.api.net.gen.InstalledComponent;
import com.emc.ecs.api.net.gen.IsUpgradeFailedResponse;
import com.emc.ecs.api.net.gen.PrepareDiskRequest;
import com.emc.ecs.api.net.gen.SetInstallationIdRequest;
import com.emc.ecs.api.net.gen.UninstallPackageRequest;
import com.emc.ecs.api.net.gen.UpdateConfRequest;
import com.emc.ecs.api.net.gen.UploadPackageRequest;
import com.emc.ecs.app.module.IEventBus;
import com.emc.ecs.commands.service.CommandService;
import com.emc.ecs.net.LayeredProtocolConnection;
import com.emc.ecs.net.api.Connection;
import com.emc.ecs.net.events.ConnectionEvent;
import com.emc.s3g.scaleio.domain.installation.DiskDevice;
import com.emc.s3g.scaleio.domain.installation.ECSComponent;
import com.emc.s3g.scaleio.domain.installation.ECSComponentType;
import com.emc.s3g.scaleio.domain.installation.InstallationErrorCode;
import com.emc.s3g.scaleio.domain.installation.InstallationPackage;
import com.emc.s3g.scaleio.domain.installation.InstallationPackageService;
import com.emc.s3g.scaleio.domain.installation.InstallationRuntimeException;
import com.emc.s3g.scaleio.domain.installation.LinuxFlavour;
import com.emc.s3g.scaleio.domain.installation.NodeConnection;
import com.emc.s3g.scaleio.domain.installation.OSType;
import com.emc.s3g.scaleio.domain.installation.SplitterVersion;
import com.emc.s3g.scaleio.domain.installation.SystemNode;
import com.emc.s3g.scaleio.domain.installation.Version;
import com.emc.s3g.scaleio.domain.installation.commands.BaseCommand;
import com.emc.s3g.scaleio.domain.installation.configuration.CallHomeConfiguration;
import com.google.inject.Provider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.concurrent.CustomizableThreadFactory;

/**
 * Implements NodeConnection over a single CommandService held per instance. The instance is not
 * thread-confined by any lock, so calls that share the commandService field are expected to come
 * one at a time after connect(). isReusable reports false, so a caller should create a fresh
 * instance rather than reconnect an old one.
 */
public class LIANodeConnection implements NodeConnection {

    /**
     * Created with getClass() rather than the class literal, so a subclass instance logs under the
     * subclass's name.
     */
    @NotNull
    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Port used for every connection attempt in connect(); no per-node override exists in this
     * class.
     */
    private static final int DEFAULT_LIA_PORT = 9099;

    @NotNull
    private final SystemNode node;

    @NotNull
    private final InstallationPackageService installationPackageService;

    /**
     * Converted to a char array on each connect attempt and sent with the fixed user name; it is
     * held for the whole life of the instance.
     */
    private final String liaPassword;

    /**
     * Null until connect() stores a service whose connection reached Connected. close() logs out
     * and forces closure but leaves the field set, so later calls pass the null checks and reach
     * the closed service.
     */
    @Nullable
    private CommandService commandService;

    /**
     * Milliseconds to sleep after installing scsi_target during an sdc install on sles11_3_svm.
     * The default is 30 * 1000 = 30000 ms, or 30 seconds; the static block below may replace it
     * once, when the class is loaded.
     */
    private static int POST_SCSI_TARGET_UPGRADE_INTERVAL = 30 * 1000;

    static {
        // Looks up gatewayInternal.properties through BaseCommand's class loader, so the file must
        // be on that loader's classpath. A missing resource gives null and the default interval
        // stays.
        InputStream inputStream = BaseCommand.class
                .getClassLoader()
                .getResourceAsStream("gatewayInternal.properties");
        if (inputStream != null) {
            Properties prop = new Properties();
            try {
                prop.load(inputStream);

                // Only this one key is read; other entries in the file are ignored by this class.
                String scsiTargetSleep = prop.getProperty("im.scsi.target.upgrade.interval");
                if (scsiTargetSleep != null) {
                    // The value is trimmed before parsing, so " 45000 " becomes 45000 ms. A
                    // non-numeric value throws NumberFormatException, which is caught below and
                    // leaves the 30000 ms default unchanged.
                    POST_SCSI_TARGET_UPGRADE_INTERVAL = Integer.parseInt(scsiTargetSleep.trim());
                }

            } catch (IOException e) {
                // Do nothing. settings will remain default - no change in execution
            } catch (NumberFormatException e) {
                // Do nothing. settings will remain default - no change in execution
            } finally {
                // Runs whether loading succeeded or failed, so the resource stream is released in
                // both cases.
                IOUtils.closeQuietly(inputStream);
            }
        }
    }

    /**
     * Only stores its arguments and logs; no network work happens until connect() is called.
     */
    public LIANodeConnection(
            @NotNull final SystemNode node,
            @NotNull final InstallationPackageService installationPackageService,
            @NotNull final String liaPassword) {
        logger.info("Creating LIANodeConnection for {}", node);
        this.node = node;
        this.installationPackageService = installationPackageService;
        this.liaPassword = liaPassword;
    }

    /**
     * Each address from node.getNodeIPs() gets its own connection, single-thread executor and
     * CommandService. The first attempt whose future yields a Connected event wins and the method
     * returns. An empty address list skips the loop and throws CONNECT_FAILED at once, as does a
     * list where every attempt fails or returns any other state.
     */
    @Override
    public void connect() {
        logger.info("Connecting to {}", node);
        // Go over all node IPs / accessible host names
        for (String ip : node.getNodeIPs()) {
            // Create a connection
            final Connection connection = new LayeredProtocolConnection();
            // Provide the connection to the command service
            final Provider<Connection> connectionProvider = new Provider<Connection>() {
                @Override
                public Connection get() {
                    return connection;
                }
            };

            // Marks the listener thread as a daemon so that a kept command-service thread does not
            // stop the JVM from exiting.
            CustomizableThreadFactory factory = new CustomizableThreadFactory("LiaConnectionListener");
            factory.setDaemon(true);

            // One thread per attempt. It is shut down when the attempt fails and left running for
            // the service that is kept.
            final ExecutorService executorService = Executors.newFixedThreadPool(1, factory);
            // Create a new Command Service for each NodeConnection
            final CommandService commandService = new CommandService(
                    connectionProvider,
                    executorService,
                    new IEventBus() {
                        // Subscribe and both publish methods discard their argument, so events the
                        // command service raises go nowhere; unsubscribe always reports success.
                        @Override
                        public void subscribe(Object listener) {
                        }

                        @Override
                        public boolean unsubscribe(Object listener) {
                            return true;
                        }

                        @Override
                        public void asyncPublish(Object event) {
                        }

                        @Override
                        public void publish(Object event) {
                        }
                    });
            try {
                // Blocks until the connect future completes; no timeout is passed to get(), so an
                // attempt waits as long as the future does.
                ConnectionEvent event = commandService.connect(ip, DEFAULT_LIA_PORT, "admin", liaPassword.toCharArray()).get();
                // A null event or any state other than Connected is treated as a failed attempt
                // and falls through to the cleanup and the next address.
                if (event != null && ConnectionEvent.ConnectionState.Connected == event.getState()) {
                    // Keep command service
                    this.commandService = commandService;
                    logger.info("Successfully connected to {}", ip);
                    // Returning here leaves this attempt's executor running, because the stored
                    // command service still needs its listener thread.
                    return;
                }
            } catch (InterruptedException e) {
                logger.warn(String.format("Interrupted while connecting to %s", ip), e);
                // close(ExecutorService) first calls close(), which acts on the commandService
                // field rather than this attempt's local service, and then stops this attempt's
                // thread with shutdownNow.
                close(executorService);
            } catch (ExecutionException e) {
                logger.warn(String.format("Error while connecting to %s", ip), e);
                close(executorService);
            }

            // Reached both after a non-Connected event and after the catch blocks, so every failed
            // attempt ends with its executor stopped before the next address is tried.
            close(executorService);
        }

        // Reached only when every address failed, or when there were none.
        logger.error("Failed to connect to node {} - closing connection", node);
        throw new InstallationRuntimeException(InstallationErrorCode.CONNECT_FAILED, node);
    }

    /**
     * Logs out, waits briefly, then forces the socket shut; with no stored service the method only
     * sleeps. The field is not cleared, so a second call repeats the same steps on the same
     * service.
     */
    @Override
    public void close() {
        logger.info("Closing connection to {}", node);
        // Close the Lia connection using the command service
        if (commandService != null) {
            commandService.logout();
        }
        //Give time for commandService to close
        try {
            // A fixed 100 ms pause between logout and forced closure; any exception during the
            // sleep, including interruption, is swallowed.
            Thread.sleep(100);
        } catch (Exception e) {
            // Ignore
        }
        if (commandService != null) {
            // Forces closure whether or not the logout above completed within the pause.
            commandService.forceConnectionClosure();
        }
    }

    /**
     * Used by connect() after a failed attempt: runs close() and then interrupts and stops the
     * given executor. The null check lets callers pass null despite the annotation.
     */
    protected void close(@NotNull final ExecutorService executorService) {
        close();
        if (executorService != null) {
            executorService.shutdownNow();
        }
    }

    @Override
    @NotNull
    public SystemNode getNode() {
        return node;
    }

    /**
     * Sends the newest local package file for the given type to the node. The package is chosen by
     * Linux flavour on Linux nodes and by OS type otherwise. For an sdc package built for
     * sles11_3_svm, the scsi_target package for that flavour is uploaded right after it. The
     * method returns normally only when every upload reports SUCCESS.
     */
    @Override
    public void uploadPackage(@NotNull final ECSComponentType ecsComponentType) {
        logger.debug("Uploading package type {} to {}", ecsComponentType, node);
        // Make sure we already created the connection
        if (commandService == null) {
            logger.error("LIANodeConnection wasn't connected {}", node);
            throw new IllegalStateException("Connection is not connected. Must call connect before performing actions.");
        }

        // Unknown package types are not supported by LIA
        switch (ecsComponentType) {
            // Rejected before any remote query or file read, so an unsupported type costs no round
            // trip.
            case unknown:
                logger.error("Cannot upload package {} using LIA on node {}", ecsComponentType, node);
                throw new InstallationRuntimeException(InstallationErrorCode.PACKAGE_NOT_SUPPORTED_BY_LIA, node, ecsComponentType);
            default:
                // Fetch the installation package
                InstallationPackage installPackage;
                // Costs one remote GetOs call, plus one GetLinuxFlavour call on Linux, before any
                // upload; failures there surface with those methods' own error codes rather than
                // UPLOAD_PACKAGE_FAILED.
                final OSType osType =  getOsType();
                if (osType == OSType.linux) {
                    installPackage = installationPackageService.getLatestPackage(ecsComponentType, getLinuxFlavour());
                }
                else {
                    installPackage = installationPackageService.getLatestPackage(ecsComponentType, osType);
                }

                // Prepare the upload request
                FileInputStream fis = null;
                UploadPackageRequest uploadRequest;
                CommandResult<Response> response = null;

                try {
                    // The whole package file is read into a byte array and copied into a
                    // ByteString, so memory use grows with package size; a missing file maps to
                    // UPLOAD_PACKAGE_FAILED through the FileNotFoundException catch.
                    fis = new FileInputStream(installPackage.getFile());
                    ByteString bs = ByteString.copyFrom(IOUtils.toByteArray(fis));
                    // The request carries the package's file name, the wire type derived from the
                    // package's own type and the file bytes.
                    uploadRequest = new UploadPackageRequest(installPackage.getFilename(), installPackage.getType().getEcsType(), bs);
                    // Blocks until the agent answers. InstantiationException and
                    // IllegalAccessException are declared by serve(), which is why they have their
                    // own catches here and in every other remote call.
                    response = commandService.serve(uploadRequest).get();
                } catch (InterruptedException e) {
                    logger.error("Failed to upload package", e);
                    throw new InstallationRuntimeException(InstallationErrorCode.UPLOAD_PACKAGE_FAILED, e, node, ecsComponentType, e.getMessage());
                } catch (ExecutionException e) {
                    logger.error("Failed to upload package", e);
                    throw new InstallationRuntimeException(InstallationErrorCode.UPLOAD_PACKAGE_FAILED, e, node, ecsComponentType, e.getMessage());
                } catch (InstantiationException e) {
                    logger.error("Failed to upload package", e);
                    throw new InstallationRuntimeException(InstallationErrorCode.UPLOAD_PACKAGE_FAILED, e, node, ecsComponentType, e.getMessage());
                } catch (IllegalAccessException e) {
                    logger.error("Failed to upload package", e);
                    throw new InstallationRuntimeException(InstallationErrorCode.UPLOAD_PACKAGE_FAILED, e, node, ecsComponentType, e.getMessage());
                } catch (FileNotFoundException e) {
                    logger.error("Failed to upload package", e);
                    throw new InstallationRuntimeException(InstallationErrorCode.UPLOAD_PACKAGE_FAILED, e, node, ecsComponentType, e.getMessage());
                } catch (IOException e) {
                    logger.error("Failed to upload package", e);
                    throw new InstallationRuntimeException(InstallationErrorCode.UPLOAD_PACKAGE_FAILED, e, node, ecsComponentType, e.getMessage());
                } finally {
                    IOUtils.closeQuietly(fis);
                }

                // A null result is thrown as a NullPointerException, not an
                // InstallationRuntimeException, so callers that only catch the latter will not
                // catch this case.
                if (response == null) {
                    logger.error("Failed to install package. Got null response");
                    throw new NullPointerException("Failed to install package. Got null response");
                } else if (response.getResultCode() != ResultCode.SUCCESS) {
                    logger.error("Failed to upload package. ResultCode: {}", response.getResultCode());
                    throw new InstallationRuntimeException(InstallationErrorCode.UPLOAD_PACKAGE_FAILED, node, ecsComponentType, response.getResultCode());
                }
                
                // In case of sdc in sles11_3_svm , upload scsi_target as well as sdc
                if( installPackage.getLinuxFlavour() == LinuxFlavour.sles11_3_svm && installPackage.getType() ==  ECSComponentType.sdc){
        			// Always looks up scsi_target for sles11_3_svm directly, without asking the
        			// node again for its flavour.
        			InstallationPackage scsiInstallPackage = installationPackageService.getLatestPackage(ECSComponentType.scsi_target, LinuxFlavour.sles11_3_svm);
                	try{
        				// Reuses the fis variable; the first stream was already closed in the
        				// earlier finally block, and this one is closed in the finally below.
        				fis = new FileInputStream(scsiInstallPackage.getFile());
        		        ByteString bs = ByteString.copyFrom(IOUtils.toByteArray(fis));
        		        uploadRequest = new UploadPackageRequest(scsiInstallPackage.getFilename(), scsiInstallPackage.getType().getEcsType(), bs);
        		        response = commandService.serve(uploadRequest).get();
        			} catch (InterruptedException e) {
        	            logger.error("Failed to upload package", e);
        	            throw new InstallationRuntimeException(InstallationErrorCode.UPLOAD_PACKAGE_FAILED, e, node, ECSComponentType.scsi_target, e.getMessage());
        	        } catch (ExecutionException e) {
        	            logger.error("Failed to upload package", e);
        	            throw new InstallationRuntimeException(InstallationErrorCode.UPLOAD_PACKAGE_FAILED, e, node, ECSComponentType.scsi_target, e.getMessage());
        	        } catch (InstantiationException e) {
        	            logger.error("Failed to upload package", e);
        	            throw new InstallationRuntimeException(InstallationErrorCode.UPLOAD_PACKAGE_FAILED, e, node, ECSComponentType.scsi_target, e.getMessage());
        	        } catch (IllegalAccessException e) {
        	            logger.error("Failed to upload package", e);
        	            throw new InstallationRuntimeException(InstallationErrorCode.UPLOAD_PACKAGE_FAILED, e, node, ECSComponentType.scsi_target, e.getMessage());
        	        } catch (FileNotFoundException e) {
        	            logger.error("Failed to upload package", e);
        	            throw new InstallationRuntimeException(InstallationErrorCode.UPLOAD_PACKAGE_FAILED, e, node, ECSComponentType.scsi_target, e.getMessage());
        	        } catch (IOException e) {
        	            logger.error("Failed to upload package", e);
        	            throw new InstallationRuntimeException(InstallationErrorCode.UPLOAD_PACKAGE_FAILED, e, node, ECSComponentType.scsi_target, e.getMessage());
        	        } finally {
        	            IOUtils.closeQuietly(fis);
        	        }
        			
        			if (response == null) {
                        logger.error("Failed to install package. Got null response");
                        throw new NullPointerException("Failed to install package. Got null response");
                    } else if (response.getResultCode() != ResultCode.SUCCESS) {
                        logger.error("Failed to upload package. ResultCode: {}", response.getResultCode());
                        // Failures in this second upload are reported with scsi_target as the
                        // component, so the caller can tell which of the two uploads failed.
                        throw new InstallationRuntimeException(InstallationErrorCode.UPLOAD_PACKAGE_FAILED, node, ECSComponentType.scsi_target, response.getResultCode());
                    }
        		}
                
                // Logs the first package's file name even when a scsi_target package was also
                // uploaded.
                logger.debug("Successfully uploaded package {} to {}", installPackage.getFilename(), node);
                 
        }
    }

    /**
     * Writes a placeholder local log, checks the connection, then asks the agent to install the
     * type with the optional hex installation ID, the reboot flag and the given arguments as
     * properties. An already-installed result is accepted with a warning. For sdc on an
     * sles11_3_svm Linux node, scsi_target is then installed with the same ID and reboot flag,
     * followed by a configurable pause.
     */
    @Override
    public void installPackage(@NotNull final ECSComponentType packageType, @Nullable final String installationId, final boolean allowReboot, @NotNull final Map<String, String> arguments, @NotNull final String logPath) {
        logger.debug("Installing package {} on {}", packageType, node);

        // create dummy file - indicate to the user that we can't download LIA logs
        try {
            // The placeholder is written before the connection check, so a call on an unconnected
            // instance still creates or overwrites the file at logPath.
            FileUtils.writeStringToFile(new File(logPath),
                    "Installing using LIA.\n" +
                            "Downloading remote log is not supported.\n" +
                            "The log can be found on the remote machine under LIA logs folder.");
        } catch (IOException e) {
            logger.warn("Failed to write to log file during installPackage", e);
            // intentionally not raising an exception - we can survive being unable to create a log file
        }

        // Make sure we already created the connection
        if (commandService == null) {
            logger.error("LIANodeConnection wasn't connected {}", node);
            throw new IllegalStateException("Connection is not connected. Must call connect before performing actions.");
        }

        // Unknown package types are not supported by LIA
        switch (packageType) {
            case unknown:
                logger.error("Cannot install package {} using LIA on node {}", packageType, node);
                throw new InstallationRuntimeException(InstallationErrorCode.PACKAGE_NOT_SUPPORTED_BY_LIA, node, packageType);
            default:
                // Prepare the install request
                final InstallPackageRequest installRequest = new InstallPackageRequest(packageType.getEcsType(), allowReboot);
                // Add installation ID if needed
                if (installationId != null) {
                    // The ID is parsed as base 16, so "ff" gives 255 and "1a2b" gives 6699. A
                    // string with non-hex characters throws NumberFormatException, which none of
                    // the catches below handles, before any request is sent.
                    installRequest.setInstallationId(Long.parseLong(installationId, 16));//install ID is in Hex values
                }
                // Add arguments
                final List<CommandProperty> installArguments = new LinkedList<>();
                // Each map entry becomes one CommandProperty in the map's iteration order; an
                // empty map sends an empty property list.
                for (Map.Entry<String, String> entry : arguments.entrySet()) {
                    installArguments.add(new CommandProperty(entry.getKey(), entry.getValue()));
                }
                installRequest.setPropertyMapList(installArguments);
                // Run the install command
                CommandResult<Response> response;
                try {
                    // Blocks until the agent reports the install result; no timeout is passed to
                    // get().
                    response = commandService.serve(installRequest).get();
                } catch (InterruptedException e) {
                    logger.error("Failed to install package", e);
                    throw new InstallationRuntimeException(InstallationErrorCode.INSTALL_PACKAGE_FAILED, e, node, packageType, e.getMessage());
                } catch (ExecutionException e) {
                    logger.error("Failed to install package", e);
                    throw new InstallationRuntimeException(InstallationErrorCode.INSTALL_PACKAGE_FAILED, e, node, packageType, e.getMessage());
                } catch (InstantiationException e) {
                    logger.error("Failed to install package", e);
                    throw new InstallationRuntimeException(InstallationErrorCode.INSTALL_PACKAGE_FAILED, e, node, packageType, e.getMessage());
                } catch (IllegalAccessException e) {
                    logger.error("Failed to install package", e);
                    throw new InstallationRuntimeException(InstallationErrorCode.INSTALL_PACKAGE_FAILED, e, node, packageType, e.getMessage());
                } catch (IOException e) {
                    logger.error("Failed to install package", e);
                    throw new InstallationRuntimeException(InstallationErrorCode.INSTALL_PACKAGE_FAILED, e, node, packageType, e.getMessage());
                }
                if (response == null) {
                    logger.error("Failed to install package. Got null response");
                    throw new NullPointerException("Failed to install package. Got null response");
                } else if (response.getResultCode() != ResultCode.SUCCESS &&
                           response.getResultCode() != ResultCode.LIA_PACKAGE_ALREADY_INSTALLED) {
                    logger.error("Failed to install package. ResultCode: {}", response.getResultCode());
                    throw new InstallationRuntimeException(InstallationErrorCode.INSTALL_PACKAGE_FAILED, node, packageType, response.getResultCode());
                }
                // Reaching this point means the code was SUCCESS or the already-installed code;
                // only the latter is logged as a warning.
                if (response.getResultCode() == ResultCode.LIA_PACKAGE_ALREADY_INSTALLED) {
                    logger.warn(String.format("Package %s on %s was already installed. %s", packageType, node, response.getResultCode()));
                }

                // In case of sdc in sles11_3_svm , upgrade scsi_target as well as sdc
                if (packageType == ECSComponentType.sdc) {
                    // Asks the node again for OS type and, on Linux, its flavour; that is one or
                    // two extra remote calls, and their failures are thrown with the GET_OS_FAILED
                    // or GET_LINUX_FLAVOUR_FAILED codes.
                    final OSType osType = getOsType();
                    LinuxFlavour linuxFlavour = null;
                    if (osType == OSType.linux) {
                        linuxFlavour = getLinuxFlavour();
                    }
                    // The null check also covers non-Linux nodes, where linuxFlavour stays null
                    // and the scsi_target step is skipped.
                    if (linuxFlavour != null && linuxFlavour == LinuxFlavour.sles11_3_svm) {
                        // Prepare the install request
                        InstallPackageRequest scsiInstallRequest = new InstallPackageRequest(EcsType.SCSI_TARGET, allowReboot);
                        // Add installation ID if needed
                        if (installationId != null) {
                            scsiInstallRequest.setInstallationId(Long.parseLong(installationId, 16));//install ID is in Hex values
                        }
                        // Add arguments
                        scsiInstallRequest.setPropertyMapList(new LinkedList<CommandProperty>());
                        // Run the install command
                        CommandResult<Response> scsiInstallResponse;
                        try {
                            scsiInstallResponse = commandService.serve(scsiInstallRequest).get();
                        } catch (InterruptedException e) {
                            logger.error("Failed to install package", e);
                            throw new InstallationRuntimeException(InstallationErrorCode.INSTALL_PACKAGE_FAILED, e, node, ECSComponentType.scsi_target, e.getMessage());
                        } catch (ExecutionException e) {
                            logger.error("Failed to install package", e);
                            throw new InstallationRuntimeException(InstallationErrorCode.INSTALL_PACKAGE_FAILED, e, node, ECSComponentType.scsi_target, e.getMessage());
                        } catch (InstantiationException e) {
                            logger.error("Failed to install package", e);
                            throw new InstallationRuntimeException(InstallationErrorCode.INSTALL_PACKAGE_FAILED, e, node, ECSComponentType.scsi_target, e.getMessage());
                        } catch (IllegalAccessException e) {
                            logger.error("Failed to install package", e);
                            throw new InstallationRuntimeException(InstallationErrorCode.INSTALL_PACKAGE_FAILED, e, node, ECSComponentType.scsi_target, e.getMessage());
                        } catch (IOException e) {
                            logger.error("Failed to install package", e);
                            throw new InstallationRuntimeException(InstallationErrorCode.INSTALL_PACKAGE_FAILED, e, node, ECSComponentType.scsi_target, e.getMessage());
                        }
                        // Uses the same acceptance rule as the sdc install: SUCCESS or already
                        // installed passes, anything else fails with scsi_target named as the
                        // component.
                        if (scsiInstallResponse == null) {
                            logger.error("Failed to install package. Got null response");
                            throw new NullPointerException("Failed to install package. Got null response");
                        } else if (scsiInstallResponse.getResultCode() != ResultCode.SUCCESS &&
                                scsiInstallResponse.getResultCode() != ResultCode.LIA_PACKAGE_ALREADY_INSTALLED) {
                            logger.error("Failed to install package. ResultCode: {}", scsiInstallResponse.getResultCode());
                            throw new InstallationRuntimeException(InstallationErrorCode.INSTALL_PACKAGE_FAILED, node, ECSComponentType.scsi_target, scsiInstallResponse.getResultCode());
                        }
                        if (scsiInstallResponse.getResultCode() == ResultCode.LIA_PACKAGE_ALREADY_INSTALLED) {
                            logger.warn(String.format("Package %s on %s was already installed. %s", ECSComponentType.scsi_target, node, scsiInstallResponse.getResultCode()));
                        }

                        // Wait after the SCSI target upgrade before continuing
	                    try {
                            // Sleeps the interval read at class load, 30000 ms by default. An
                            // interruption is logged and the method carries on to report success.
                            Thread.sleep(POST_SCSI_TARGET_UPGRADE_INTERVAL);
                        } catch (InterruptedException e) {
                            logger.warn("Sleep after SCSI target upgrade interrupted");
                        }
                    }
                }

                logger.debug("Successfully installed package {} on {}", packageType, node);
        }
    }

    /**
     * Writes a placeholder local log, checks the connection, then asks the agent to remove the
     * type with the optional hex installation ID and reboot flag. A not-installed result is
     * accepted with a warning, so removing something absent does not fail. Uninstalling sdc with
     * reboot allowed ends with a fixed wait before the method returns.
     */
    @Override
    public void uninstallPackage(@NotNull final ECSComponentType packageType, @Nullable final String installationId, final boolean allowReboot, @NotNull final String logPath) {
        logger.debug("Uninstalling package {} from {}", packageType, node);

        // create dummy file - indicate to the user that we can't download LIA logs
        try {
            FileUtils.writeStringToFile(new File(logPath),
                    "Uninstalling using LIA.\n" +
                            "Downloading remote log is not supported.\n" +
                            "The log can be found on the remote machine under LIA logs folder.");
        } catch (IOException e) {
            logger.warn("Failed to write to log file during uninstallPackage", e);
            // intentionally not raising an exception - we can survive being unable to create a log file
        }

        // Make sure we already created the connection
        if (commandService == null) {
            logger.error("LIANodeConnection wasn't connected {}", node);
            throw new IllegalStateException("Connection is not connected. Must call connect before performing actions.");
        }

        // Unknown package types are not supported by LIA
        switch (packageType) {
            case unknown:
                logger.error("Cannot uninstall package {} using LIA on node {}", packageType, node);
                throw new InstallationRuntimeException(InstallationErrorCode.PACKAGE_NOT_SUPPORTED_BY_LIA, node, packageType);
            default:
                // Prepare the uninstall request
                final UninstallPackageRequest uninstallRequest = new UninstallPackageRequest(packageType.getEcsType(), allowReboot);
                // Add installation ID if needed
                if (installationId != null) {
                    // Parsed as base 16 exactly as in installPackage, for example "ff" becomes
                    // 255.
                    uninstallRequest.setInstallationId(Long.parseLong(installationId, 16));//install ID is in Hex values
                }
                // Run the uninstall command
                CommandResult<Response> response;
                try {
                    response = commandService.serve(uninstallRequest).get();
                } catch (InterruptedException e) {
                    logger.error("Failed to uninstall package", e);
                    throw new InstallationRuntimeException(InstallationErrorCode.UNINSTALL_PACKAGE_FAILED, e, node, packageType, e.getMessage());
                } catch (ExecutionException e) {
                    logger.error("Failed to uninstall package", e);
                    throw new InstallationRuntimeException(InstallationErrorCode.UNINSTALL_PACKAGE_FAILED, e, node, packageType, e.getMessage());
                } catch (InstantiationException e) {
                    logger.error("Failed to uninstall package", e);
                    throw new InstallationRuntimeException(InstallationErrorCode.UNINSTALL_PACKAGE_FAILED, e, node, packageType, e.getMessage());
                } catch (IllegalAccessException e) {
                    logger.error("Failed to uninstall package", e);
                    throw new InstallationRuntimeException(InstallationErrorCode.UNINSTALL_PACKAGE_FAILED, e, node, packageType, e.getMessage());
                } catch (IOException e) {
                    logger.error("Failed to uninstall package", e);
                    throw new InstallationRuntimeException(InstallationErrorCode.UNINSTALL_PACKAGE_FAILED, e, node, packageType, e.getMessage());
                }
                if (response == null) {
                    logger.error("Failed to uninstall package. Got null response");
                    throw new NullPointerException("Failed to uninstall package. Got null response");
                } else if (response.getResultCode() != ResultCode.SUCCESS &&
                           response.getResultCode() != ResultCode.LIA_PACKAGE_NOT_INSTALLED) {
                    logger.error("Failed to uninstall package. ResultCode: {}", response.getResultCode());
                    throw new InstallationRuntimeException(InstallationErrorCode.UNINSTALL_PACKAGE_FAILED, node, packageType, response.getResultCode());
                }
                // Reaching here means SUCCESS or the not-installed code; only the latter is logged
                // as a warning.
                if (response.getResultCode() == ResultCode.LIA_PACKAGE_NOT_INSTALLED) {
                    logger.warn("Package {} on {} was not installed. {}", packageType, node, response.getResultCode());
                }

                // Wait after uninstalling sdc with reboot allowed
                if(packageType == ECSComponentType.sdc && allowReboot) {
                    try {
                        // A fixed 60000 ms, or 60 seconds, not the configurable scsi_target
                        // interval; an interruption is logged and the method still reports
                        // success.
                        Thread.sleep(60000);
                    } catch (InterruptedException e) {
                        logger.warn("Exception while sleeping", e);
                    }
                }
                logger.debug("Successfully uninstalled package {} from {}", packageType, node);
        }
    }

    /**
     * Sends the GetDisks command and maps each returned disk string to a DiskDevice. The result is
     * a HashSet, so entries that DiskDevice treats as equal are kept once. An empty list from the
     * agent gives an empty set rather than an error.
     */
    @Override
    @NotNull
    public Set<DiskDevice> getDisks() {
        logger.debug("Querying disks on {}", node);
        // Make sure we already created the connection
        if (commandService == null) {
            logger.error("LIANodeConnection wasn't connected {}", node);
            throw new IllegalStateException("Connection is not connected. Must call connect before performing actions.");
        }

        // Run the get_disks query
        CommandResult<GetDisksResponse> response;
        try {
            // GetDisks takes no arguments; the response type is fixed by the Command constant.
            FutureCommandResult<GetDisksResponse> future = commandService.serve(Command.GetDisks);
            response = future.get();
        } catch (InterruptedException e) {
            logger.error("Failed to query disks", e);
            throw new InstallationRuntimeException(InstallationErrorCode.QUERY_DISKS_FAILED, e, node, e.getMessage());
        } catch (ExecutionException e) {
            logger.error("Failed to query disks", e);
            throw new InstallationRuntimeException(InstallationErrorCode.QUERY_DISKS_FAILED, e, node, e.getMessage());
        } catch (InstantiationException e) {
            logger.error("Failed to query disks", e);
            throw new InstallationRuntimeException(InstallationErrorCode.QUERY_DISKS_FAILED, e, node, e.getMessage());
        } catch (IllegalAccessException e) {
            logger.error("Failed to query disks", e);
            throw new InstallationRuntimeException(InstallationErrorCode.QUERY_DISKS_FAILED, e, node, e.getMessage());
        } catch (IOException e) {
            logger.error("Failed to query disks", e);
            throw new InstallationRuntimeException(InstallationErrorCode.QUERY_DISKS_FAILED, e, node, e.getMessage());
        }
        if (response == null) {
            logger.error("Failed to query disks. Got null response");
            throw new NullPointerException("Failed to query disks. Got null response");
        } else if (response.getResultCode() != ResultCode.SUCCESS) {
            logger.error("Failed to query disks. ResultCode: {}", response.getResultCode());
            throw new InstallationRuntimeException(InstallationErrorCode.QUERY_DISKS_FAILED, node, response.getResultCode());
        }

        // Convert results
        if (response.getResponse() == null) {
            logger.error("Failed to enumerate disks from query. Got null response");
            throw new NullPointerException("Failed to enumerate disks from query. Got null response");
        }
        // Built only after both the result code and the payload were checked, so callers never get
        // a partial set from a failed query.
        final Set<DiskDevice> results = new HashSet<>();
        for (String diskResult : response.getResponse().getDisksList()) {
            results.add(new DiskDevice(diskResult));
        }

        if (logger.isDebugEnabled()) {
            logger.debug("Successfully queried disks {} from {}", StringUtils.join(response.getResponse().getDisksList(), ","), node);
        }
        return results;
    }

    /**
     * Sends GetInstalledComponents and converts each entry to an ECSComponent of a known type and
     * version. Entries whose type name is not a known ECSComponentType are logged and skipped
     * instead of failing the whole query. An empty component list gives an empty set.
     */
    @Override
    @NotNull
    public Set<ECSComponent> getInstalledComponents() {
        logger.debug("Querying installed components on {}", node);
        // Make sure we already created the connection
        if (commandService == null) {
            logger.error("LIANodeConnection wasn't connected {}", node);
            throw new IllegalStateException("Connection is not connected. Must call connect before performing actions.");
        }

        // Run the get_installed_components query
        CommandResult<GetInstalledComponentsResponse> response;
        try {
            FutureCommandResult<GetInstalledComponentsResponse> future = commandService.serve(Command.GetInstalledComponents);
            response = future.get();
        } catch (InterruptedException e) {
            logger.error("Failed to query installed components", e);
            throw new InstallationRuntimeException(InstallationErrorCode.QUERY_COMPONENTS_FAILED, e, node, e.getMessage());
        } catch (ExecutionException e) {
            logger.error("Failed to query installed components", e);
            throw new InstallationRuntimeException(InstallationErrorCode.QUERY_COMPONENTS_FAILED, e, node, e.getMessage());
        } catch (InstantiationException e) {
            logger.error("Failed to query installed components", e);
            throw new InstallationRuntimeException(InstallationErrorCode.QUERY_COMPONENTS_FAILED, e, node, e.getMessage());
        } catch (IllegalAccessException e) {
            logger.error("Failed to query installed components", e);
            throw new InstallationRuntimeException(InstallationErrorCode.QUERY_COMPONENTS_FAILED, e, node, e.getMessage());
        } catch (IOException e) {
            logger.error("Failed to query installed components", e);
            throw new InstallationRuntimeException(InstallationErrorCode.QUERY_COMPONENTS_FAILED, e, node, e.getMessage());
        }
        if (response == null) {
            logger.error("Failed to query installed components. Got null response");
            throw new NullPointerException("Failed to query installed components. Got null response");
        } else if (response.getResultCode() != ResultCode.SUCCESS) {
            logger.error("Failed to query installed components. ResultCode: {}", response.getResultCode());
            throw new InstallationRuntimeException(InstallationErrorCode.QUERY_COMPONENTS_FAILED, node, response.getResultCode());
        }

        // Convert results
        if (response.getResponse() == null) {
            logger.error("Failed to enumerate installed components from query. Got null response");
            throw new NullPointerException("Failed to enumerate installed components from query. Got null response");
        }
        final Set<ECSComponent> results = new HashSet<>();
        for (final InstalledComponent component : response.getResponse().getComponentsList()) {
            try {
            	// For this component type the real type and version are both packed into the
            	// version string. For example "sdc-2.0-13000.211" splits on hyphens into "sdc",
            	// "2.0" and "13000.211", giving type sdc and version "2.0.13000.211". The string
            	// needs at least three hyphen-separated parts, and the third must contain a dot.
            	if(component.getType().equalsIgnoreCase("scaleio")){
            		final String type = component.getVersion().split("-")[0];
            		final String version =  component.getVersion().split("-")[1] + '.' + component.getVersion().split("-")[2].split("\\.")[0]
                            + '.' + component.getVersion().split("-")[2].split("\\.")[1] ; 
            		// valueOf is case-sensitive and throws IllegalArgumentException for an unknown
            		// name, which the catch below turns into a logged skip.
            		final ECSComponentType ecstype = ECSComponentType.valueOf(type);
            		
            		// Splitter versions get their own Version subclass; every other type uses
            		// plain Version.
            		final Version compVersion = ecstype == ECSComponentType.splitter ? new SplitterVersion(version) :new Version(version);

                    results.add(new ECSComponent(ecstype, compVersion));
            	}else{
	                // In this branch the reported type string must match an enum constant name
	                // exactly, and the version string is used unchanged.
	                final ECSComponentType type = ECSComponentType.valueOf(component.getType());
	                final Version compVersion = type == ECSComponentType.splitter ? new SplitterVersion(component.getVersion()) : new Version(component.getVersion());

	                results.add(new ECSComponent(type, compVersion));
            	}
            } catch (IllegalArgumentException ex) {
                // The warning names the node by its joined addresses and the raw type string, so a
                // skipped entry can be traced back to the agent.
                logger.warn("Invalid component received from LIA {} - {}", StringUtils.join(getNode().getNodeIPs(), ","), component.getType());
            }
        }

        // Building the summary string is skipped entirely unless debug logging is on.
        if (logger.isDebugEnabled()) {
            StringBuilder sb = new StringBuilder(String.format("%s - Got components: ", getNode()));
            for (final ECSComponent component : results) {
                sb.append(component.getEcsComponentType().toString());
                sb.append(" ");
                sb.append(component.getVersion().getVersion());
                sb.append(", ");
            }
            logger.debug("Successfully queried installed components {} on {}", sb.toString(), node);
        }
        return results;
    }

    /**
     * Runs the agent's diagnostic collection with the given flags and MDM credentials. The
     * returned archive is written as a .tgz under GET_INFO_PATH, in a file named after the node's
     * addresses and the current local time. The method returns nothing; the file on disk is the
     * result.
     */
    @Override
    public void getInfo(
            boolean copyRepositories,
            boolean collectExceptionOnly,
            boolean liteVersion,
            boolean copyBinaries,
            @NotNull String mdmUsername,
            @NotNull String mdmPassword) {
        logger.debug(
                "getInfo called on {}. copyRepositories: {}, collectExceptionOnly {}, liteVersion {}, copyBinaries",
                node,
                copyRepositories,
                collectExceptionOnly,
                liteVersion,
                copyBinaries);

        // Make sure we already created the connection
        if (commandService == null) {
            logger.error("LIANodeConnection wasn't connected {}", node);
            throw new IllegalStateException("Connection is not connected. Must call connect before performing actions.");
        }

        // The password is sent only after being passed through LayeredProtocolConnection's static
        // helper and turned into a UTF-8 string; the user name is sent unchanged. In the request
        // below, the first and last boolean arguments are always false here.
        String obscureMdmPassword = LayeredProtocolConnection.obfuscatePassword(mdmPassword.toCharArray()).toStringUtf8();

        // Run the get_info command
        final GetInfoRequest getInfoRequest = new GetInfoRequest(
                false,
                copyRepositories,
                collectExceptionOnly,
                liteVersion,
                copyBinaries, mdmUsername, obscureMdmPassword, false);
        // Filled by the blocking get() below; every failure path before it throws, so it is
        // non-null wherever it is checked.
        CommandResult<GetInfoResponse> response;
        try {
            final FutureCommandResult<GetInfoResponse> futureCommandResult = commandService.serve(getInfoRequest);
            response = futureCommandResult.get();
        } catch (InterruptedException e) {
            logger.error("Failed to run get_info script", e);
            throw new InstallationRuntimeException(InstallationErrorCode.GET_INFO_FAILED, e, node, e.getMessage());
        } catch (ExecutionException e) {
            logger.error("Failed to run get_info script", e);
            throw new InstallationRuntimeException(InstallationErrorCode.GET_INFO_FAILED, e, node, e.getMessage());
        } catch (InstantiationException e) {
            logger.error("Failed to run get_info script", e);
            throw new InstallationRuntimeException(InstallationErrorCode.GET_INFO_FAILED, e, node, e.getMessage());
        } catch (IllegalAccessException e) {
            logger.error("Failed to run get_info script", e);
            throw new InstallationRuntimeException(InstallationErrorCode.GET_INFO_FAILED, e, node, e.getMessage());
        } catch (IOException e) {
            logger.error("Failed to run get_info script", e);
            throw new InstallationRuntimeException(InstallationErrorCode.GET_INFO_FAILED, e, node, e.getMessage());
        }

        if (response == null) {
            logger.error("Failed to run get_info script. Got null response");
            throw new NullPointerException("Failed to run get_info script. Got null response");
        } else if (response.getResultCode() != ResultCode.SUCCESS) {
            logger.error("Failed to run get_info script. ResultCode: {}", response.getResultCode());
            throw new InstallationRuntimeException(InstallationErrorCode.GET_INFO_FAILED, node, response.getResultCode());
        }
        if (response.getResponse() == null) {
            logger.error("Failed to run get_info script. Got null response");
            throw new NullPointerException("Failed to run get_info script. Got null response");
        }
        // The payload bytes are held in memory and written in one call below.
        ByteString file = response.getResponse().getFile();
        // The directory is created with any missing parents only when it does not yet exist; a
        // failed mkdirs is reported as CREATE_FILE_FOLDER_FAILED with the path, not as
        // GET_INFO_FAILED.
        if (!(new File(GET_INFO_PATH).exists()) && !(new File(GET_INFO_PATH).mkdirs())) {
            logger.error("mkdirs failed on folder {}", GET_INFO_PATH);
            throw new InstallationRuntimeException(InstallationErrorCode.CREATE_FILE_FOLDER_FAILED, GET_INFO_PATH);
        }

        // Addresses are joined with underscores, so a node with hosts nodeA and nodeB gives
        // "getInfoDump-nodeA_nodeB-<timestamp>.tgz". The timestamp has one-second resolution, so
        // two dumps from the same node in the same second share a name and the later write
        // replaces the earlier.
        String filename = "getInfoDump-" + StringUtils.join(node.getNodeIPs(), "_")
                + "-" + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date()) + ".tgz";
        FileOutputStream fos = null;
        try {
            // The name is appended straight onto GET_INFO_PATH with no separator added, so the
            // file lands inside that directory only if the path ends with one.
            fos = new FileOutputStream(GET_INFO_PATH + filename);
            fos.write(file.toByteArray());
        } catch (FileNotFoundException e) {
            logger.error("Failed writing get_info result to file", e);
            throw new InstallationRuntimeException(InstallationErrorCode.GET_INFO_FAILED, e, node, e.getLocalizedMessage());
        } catch (IOException e) {
            logger.error("Failed writing get_info result to file", e);
            throw new InstallationRuntimeException(InstallationErrorCode.GET_INFO_FAILED, e, node, e.getLocalizedMessage());
        } finally {
            IOUtils.closeQuietly(fos);
        }

        logger.debug("Successfully got info from {}", node);
    }

    /**
     * Copies the domain call-home settings field by field, in positional order, into the generated
     * wire type and sends them in one request. The severity is converted through
     * getLiaAlertSeverity. Reordering the constructor arguments here would silently swap fields on
     * the wire.
     */
    @Override
    public void configureCallHome(@NotNull final CallHomeConfiguration callHomeConfiguration) {
        logger.debug("configureCallHome called on {}. callHomeConfiguration: {}", node, callHomeConfiguration);

        // Make sure we already created the connection
        if (commandService == null) {
            logger.error("LIANodeConnection wasn't connected {}", node);
            throw new IllegalStateException("Connection is not connected. Must call connect before performing actions.");
        }

        // Run the configure call home command
        final ConfigureCallHomeRequest configureCallHomeRequest = new ConfigureCallHomeRequest(new com.emc.ecs.api.net.gen.CallHomeConfiguration(
                callHomeConfiguration.getEmailFrom(),
                callHomeConfiguration.getMdmUsername(),
                callHomeConfiguration.getMdmPassword(),
                callHomeConfiguration.getCustomerName(),
                callHomeConfiguration.getHost(),
                callHomeConfiguration.getPort(),
                callHomeConfiguration.isTls(),
                callHomeConfiguration.getSmtpUsername(),
                callHomeConfiguration.getSmtpPassword(),
                callHomeConfiguration.getAlertEmailTo(),
                callHomeConfiguration.getSeverity().getLiaAlertSeverity()
        ));
        // Checked after the blocking call; any result code other than SUCCESS fails with
        // CONFIGURE_CALL_HOME_FAILED.
        CommandResult<Response> response;
        try {
            final FutureCommandResult<Response> futureCommandResult = commandService.serve(configureCallHomeRequest);
            response = futureCommandResult.get();
        } catch (InterruptedException e) {
            logger.error("Failed to configure call home", e);
            throw new InstallationRuntimeException(InstallationErrorCode.CONFIGURE_CALL_HOME_FAILED, e, node, e.getMessage());
        } catch (ExecutionException e) {
            logger.error("Failed to configure call home", e);
            throw new InstallationRuntimeException(InstallationErrorCode.CONFIGURE_CALL_HOME_FAILED, e, node, e.getMessage());
        } catch (InstantiationException e) {
            logger.error("Failed to configure call home", e);
            throw new InstallationRuntimeException(InstallationErrorCode.CONFIGURE_CALL_HOME_FAILED, e, node, e.getMessage());
        } catch (IllegalAccessException e) {
            logger.error("Failed to configure call home", e);
            throw new InstallationRuntimeException(InstallationErrorCode.CONFIGURE_CALL_HOME_FAILED, e, node, e.getMessage());
        } catch (IOException e) {
            logger.error("Failed to configure call home", e);
            throw new InstallationRuntimeException(InstallationErrorCode.CONFIGURE_CALL_HOME_FAILED, e, node, e.getMessage());
        }

        if (response == null) {
            logger.error("Failed to configure call home. Got null response");
            throw new NullPointerException("Failed to configure call home. Got null response");
        } else if (response.getResultCode() != ResultCode.SUCCESS) {
            logger.error("Failed to configure call home. ResultCode: {}", response.getResultCode());
            throw new InstallationRuntimeException(InstallationErrorCode.CONFIGURE_CALL_HOME_FAILED, node, response.getResultCode());
        }

        logger.debug("Successfully configured call home on {}", node);
    }

    /**
     * Sends the numeric installation ID to the agent. Unlike installPackage, the ID here is
     * already a Long, so no hex parsing happens. A null ID is rejected before the connection
     * check, so it fails the same way whether or not connect() was called.
     */
    @Override
    public void setInstallationId(Long installationId) {
        logger.debug("setInstallationId called on {}. installationId: {}", node, installationId);

        // Make sure we got all the parameters
        if (installationId == null) {
            logger.error("Failed to set installation ID. installationId null");
            throw new InstallationRuntimeException(InstallationErrorCode.SET_INSTALLATION_ID_FAILED, node, "installationId: null");
        }

        // Make sure we already created the connection
        if (commandService == null) {
            logger.error("LIANodeConnection wasn't connected {}", node);
            throw new IllegalStateException("Connection is not connected. Must call connect before performing actions.");
        }

        // Run the set installation id command
        final SetInstallationIdRequest request = new SetInstallationIdRequest(installationId);
        CommandResult<Response> response;
        try {
            final FutureCommandResult<Response> futureCommandResult = commandService.serve(request);
            response = futureCommandResult.get();
        } catch (InterruptedException e) {
            logger.error("Failed to set installation ID", e);
            throw new InstallationRuntimeException(InstallationErrorCode.SET_INSTALLATION_ID_FAILED, e, node, e.getMessage());
        } catch (ExecutionException e) {
            logger.error("Failed to set installation ID", e);
            throw new InstallationRuntimeException(InstallationErrorCode.SET_INSTALLATION_ID_FAILED, e, node, e.getMessage());
        } catch (InstantiationException e) {
            logger.error("Failed to set installation ID", e);
            throw new InstallationRuntimeException(InstallationErrorCode.SET_INSTALLATION_ID_FAILED, e, node, e.getMessage());
        } catch (IllegalAccessException e) {
            logger.error("Failed to set installation ID", e);
            throw new InstallationRuntimeException(InstallationErrorCode.SET_INSTALLATION_ID_FAILED, e, node, e.getMessage());
        } catch (IOException e) {
            logger.error("Failed to set installation ID", e);
            throw new InstallationRuntimeException(InstallationErrorCode.SET_INSTALLATION_ID_FAILED, e, node, e.getMessage());
        }

        if (response == null) {
            logger.error("Failed to set installation ID. Got null response");
            throw new NullPointerException("Failed to set installation ID. Got null response");
        } else if (response.getResultCode() != ResultCode.SUCCESS) {
            logger.error("Failed to set installation ID. ResultCode: {}", response.getResultCode());
            throw new InstallationRuntimeException(InstallationErrorCode.SET_INSTALLATION_ID_FAILED, node, response.getResultCode());
        }

        logger.debug("Successfully set installation ID on {}", node);
    }

    /**
     * Asks the agent to prepare one disk. The name is sent with the prefix \\?\ in front of it, so
     * "PhysicalDrive1" goes out as \\?\PhysicalDrive1. Only SUCCESS is accepted.
     */
    @Override
    public void prepareDisk(@NotNull final String diskName) {
        logger.debug("prepareDisk called on {} for disk {}", node, diskName);

        // Make sure we already created the connection
        if (commandService == null) {
            logger.error("LIANodeConnection wasn't connected {}", node);
            throw new IllegalStateException("Connection is not connected. Must call connect before performing actions.");
        }

        // Run the prepare disk command
        final PrepareDiskRequest prepareDiskRequest = new PrepareDiskRequest("\\\\?\\" + diskName);
        // Filled by the blocking get() below; every failure before it throws.
        CommandResult<Response> response;
        try {
            final FutureCommandResult<Response> futureCommandResult = commandService.serve(prepareDiskRequest);
            response = futureCommandResult.get();
        } catch (InterruptedException e) {
            logger.error("Failed to prepare disk", e);
            throw new InstallationRuntimeException(InstallationErrorCode.PREPARE_DISK_FAILED, e, node, e.getMessage());
        } catch (ExecutionException e) {
            logger.error("Failed to prepare disk", e);
            throw new InstallationRuntimeException(InstallationErrorCode.PREPARE_DISK_FAILED, e, node, e.getMessage());
        } catch (InstantiationException e) {
            logger.error("Failed to prepare disk", e);
            throw new InstallationRuntimeException(InstallationErrorCode.PREPARE_DISK_FAILED, e, node, e.getMessage());
        } catch (IllegalAccessException e) {
            logger.error("Failed to prepare disk", e);
            throw new InstallationRuntimeException(InstallationErrorCode.PREPARE_DISK_FAILED, e, node, e.getMessage());
        } catch (IOException e) {
            logger.error("Failed to prepare disk", e);
            throw new InstallationRuntimeException(InstallationErrorCode.PREPARE_DISK_FAILED, e, node, e.getMessage());
        }

        if (response == null) {
            logger.error("Failed to prepare disk. Got null response");
            throw new NullPointerException("Failed to prepare disk. Got null response");
        } else if (response.getResultCode() != ResultCode.SUCCESS) {
            logger.error("Failed to prepare disk. ResultCode: {}", response.getResultCode());
            throw new InstallationRuntimeException(InstallationErrorCode.PREPARE_DISK_FAILED, node, response.getResultCode());
        }

        logger.debug("Successfully configured prepared disk {} on {}", diskName, node);
    }

    /**
     * Sends one update request per entry with the last flag false: every add or modify entry
     * first, with its value set, then every removal name, with no value set. At most one more
     * request with the flag true then follows. For adds {a=1, b=2} and removals [c], the requests
     * go as a, b and c with false, then a with true: four in all. Any failure stops the sequence,
     * leaving earlier changes in place.
     */
    @Override
    public void changeConfiguration(@NotNull final Map<String, String> addModifyParams, @NotNull final List<String> removeParams) {
        logger.debug("changeConfiguration called on {}", node);

        // Make sure we already created the connection
        if (commandService == null) {
            logger.error("LIANodeConnection wasn't connected {}", node);
            throw new IllegalStateException("Connection is not connected. Must call connect before performing actions.");
        }

        // Change configuration - add / modify
        for (Map.Entry<String, String> entry : addModifyParams.entrySet()) {
            // Every update here targets the SDS type; nothing in this method varies it.
            final UpdateConfRequest request = new UpdateConfRequest(EcsType.SDS, entry.getKey(), false);
            request.setValue(entry.getValue());
            CommandResult<Response> response;
            try {
                final FutureCommandResult<Response> futureCommandResult = commandService.serve(request);
                response = futureCommandResult.get();
            } catch (InterruptedException e) {
                logger.error("Failed to update configuration on remote node", e);
                throw new InstallationRuntimeException(InstallationErrorCode.REMOTE_UPDATE_CONF_FAILED, e, node, e.getMessage());
            } catch (ExecutionException e) {
                logger.error("Failed to update configuration on remote node", e);
                throw new InstallationRuntimeException(InstallationErrorCode.REMOTE_UPDATE_CONF_FAILED, e, node, e.getMessage());
            } catch (InstantiationException e) {
                logger.error("Failed to update configuration on remote node", e);
                throw new InstallationRuntimeException(InstallationErrorCode.REMOTE_UPDATE_CONF_FAILED, e, node, e.getMessage());
            } catch (IllegalAccessException e) {
                logger.error("Failed to update configuration on remote node", e);
                throw new InstallationRuntimeException(InstallationErrorCode.REMOTE_UPDATE_CONF_FAILED, e, node, e.getMessage());
            } catch (IOException e) {
                logger.error("Failed to update configuration on remote node", e);
                throw new InstallationRuntimeException(InstallationErrorCode.REMOTE_UPDATE_CONF_FAILED, e, node, e.getMessage());
            }
            if (response == null) {
                logger.error("Failed to update configuration on remote node. Got null response");
                throw new NullPointerException("Failed to update configuration on remote node. Got null response");
            } else if (response.getResultCode() != ResultCode.SUCCESS) {
                logger.error("Failed to update configuration on remote node. ResultCode: {}", response.getResultCode());
                throw new InstallationRuntimeException(InstallationErrorCode.REMOTE_UPDATE_CONF_FAILED, node, response.getResultCode());
            }
        }

        // Change configuration - remove
        for (String configToRemove : removeParams) {
            // A removal request carries only the key; it is the absence of setValue that sets it
            // apart from the add and modify requests.
            final UpdateConfRequest request = new UpdateConfRequest(EcsType.SDS, configToRemove, false);
            CommandResult<Response> response;
            try {
                final FutureCommandResult<Response> futureCommandResult = commandService.serve(request);
                response = futureCommandResult.get();
            } catch (InterruptedException e) {
                logger.error("Failed to update configuration on remote node", e);
                throw new InstallationRuntimeException(InstallationErrorCode.REMOTE_UPDATE_CONF_FAILED, e, node, e.getMessage());
            } catch (ExecutionException e) {
                logger.error("Failed to update configuration on remote node", e);
                throw new InstallationRuntimeException(InstallationErrorCode.REMOTE_UPDATE_CONF_FAILED, e, node, e.getMessage());
            } catch (InstantiationException e) {
                logger.error("Failed to update configuration on remote node", e);
                throw new InstallationRuntimeException(InstallationErrorCode.REMOTE_UPDATE_CONF_FAILED, e, node, e.getMessage());
            } catch (IllegalAccessException e) {
                logger.error("Failed to update configuration on remote node", e);
                throw new InstallationRuntimeException(InstallationErrorCode.REMOTE_UPDATE_CONF_FAILED, e, node, e.getMessage());
            } catch (IOException e) {
                logger.error("Failed to update configuration on remote node", e);
                throw new InstallationRuntimeException(InstallationErrorCode.REMOTE_UPDATE_CONF_FAILED, e, node, e.getMessage());
            }
            if (response == null) {
                logger.error("Failed to update configuration on remote node. Got null response");
                throw new NullPointerException("Failed to update configuration on remote node. Got null response");
            } else if (response.getResultCode() != ResultCode.SUCCESS) {
                logger.error("Failed to update configuration on remote node. ResultCode: {}", response.getResultCode());
                throw new InstallationRuntimeException(InstallationErrorCode.REMOTE_UPDATE_CONF_FAILED, node, response.getResultCode());
            }
        }

        // Run a service restart command to apply the changes - add / modify
        boolean restarted = false;
        // When there are add or modify entries, the flagged request re-sends the first one in the
        // map's iteration order with its value, so that entry is written twice.
        if (!addModifyParams.isEmpty()) {
            // Which entry counts as first depends on the Map implementation passed in; with a
            // HashMap it is not the insertion order.
            Map.Entry<String, String> entry = addModifyParams.entrySet().iterator().next();
            final UpdateConfRequest request = new UpdateConfRequest(EcsType.SDS, entry.getKey(), true);
            request.setValue(entry.getValue());
            CommandResult<Response> response;
            try {
                final FutureCommandResult<Response> futureCommandResult = commandService.serve(request);
                response = futureCommandResult.get();
            } catch (InterruptedException e) {
                logger.error("Failed to update configuration on remote node", e);
                throw new InstallationRuntimeException(InstallationErrorCode.REMOTE_UPDATE_CONF_FAILED, e, node, e.getMessage());
            } catch (ExecutionException e) {
                logger.error("Failed to update configuration on remote node", e);
                throw new InstallationRuntimeException(InstallationErrorCode.REMOTE_UPDATE_CONF_FAILED, e, node, e.getMessage());
            } catch (InstantiationException e) {
                logger.error("Failed to update configuration on remote node", e);
                throw new InstallationRuntimeException(InstallationErrorCode.REMOTE_UPDATE_CONF_FAILED, e, node, e.getMessage());
            } catch (IllegalAccessException e) {
                logger.error("Failed to update configuration on remote node", e);
                throw new InstallationRuntimeException(InstallationErrorCode.REMOTE_UPDATE_CONF_FAILED, e, node, e.getMessage());
            } catch (IOException e) {
                logger.error("Failed to update configuration on remote node", e);
                throw new InstallationRuntimeException(InstallationErrorCode.REMOTE_UPDATE_CONF_FAILED, e, node, e.getMessage());
            }
            if (response == null) {
                logger.error("Failed to update configuration on remote node. Got null response");
                throw new NullPointerException("Failed to update configuration on remote node. Got null response");
            } else if (response.getResultCode() != ResultCode.SUCCESS) {
                logger.error("Failed to update configuration on remote node. ResultCode: {}", response.getResultCode());
                throw new InstallationRuntimeException(InstallationErrorCode.REMOTE_UPDATE_CONF_FAILED, node, response.getResultCode());
            }
            restarted = true;
        }
        // Run a service restart command to apply the changes - (if needed) remove
        if (!restarted && !removeParams.isEmpty()) {
            final UpdateConfRequest request = new UpdateConfRequest(EcsType.SDS, removeParams.get(0), true);
            CommandResult<Response> response;
            try {
                final FutureCommandResult<Response> futureCommandResult = commandService.serve(request);
                response = futureCommandResult.get();
            } catch (InterruptedException e) {
                logger.error("Failed to update configuration on remote node", e);
                throw new InstallationRuntimeException(InstallationErrorCode.REMOTE_UPDATE_CONF_FAILED, e, node, e.getMessage());
            } catch (ExecutionException e) {
                logger.error("Failed to update configuration on remote node", e);
                throw new InstallationRuntimeException(InstallationErrorCode.REMOTE_UPDATE_CONF_FAILED, e, node, e.getMessage());
            } catch (InstantiationException e) {
                logger.error("Failed to update configuration on remote node", e);
                throw new InstallationRuntimeException(InstallationErrorCode.REMOTE_UPDATE_CONF_FAILED, e, node, e.getMessage());
            } catch (IllegalAccessException e) {
                logger.error("Failed to update configuration on remote node", e);
                throw new InstallationRuntimeException(InstallationErrorCode.REMOTE_UPDATE_CONF_FAILED, e, node, e.getMessage());
            } catch (IOException e) {
                logger.error("Failed to update configuration on remote node", e);
                throw new InstallationRuntimeException(InstallationErrorCode.REMOTE_UPDATE_CONF_FAILED, e, node, e.getMessage());
            }
            if (response == null) {
                logger.error("Failed to update configuration on remote node. Got null response");
                throw new NullPointerException("Failed to update configuration on remote node. Got null response");
            } else if (response.getResultCode() != ResultCode.SUCCESS) {
                logger.error("Failed to update configuration on remote node. ResultCode: {}", response.getResultCode());
                throw new InstallationRuntimeException(InstallationErrorCode.REMOTE_UPDATE_CONF_FAILED, node, response.getResultCode());
            }
        }

        logger.debug("Successfully updated configuration on {}", node);
    }


    /**
     * Sends GetOs and maps the reported OS to OSType. Any value other than LINUX or WINDOWS
     * becomes unknown rather than an error. Both upload and install call this, so its error code
     * GET_OS_FAILED can come out of those methods too.
     */
    @Override
    @NotNull
    public OSType getOsType() {
        logger.debug("getOsType called on node {}", node);
        // Make sure we already created the connection
        if (commandService == null) {
            logger.error("LIANodeConnection wasn't connected {}", node);
            throw new IllegalStateException("Connection is not connected. Must call connect before performing actions.");
        }

        CommandResult<GetOsResponse> getOsResponseCommandResult;
        try {
            final FutureCommandResult<GetOsResponse> response = commandService.serve(Command.GetOs);
            getOsResponseCommandResult = response.get();
        } catch (InterruptedException e) {
            logger.error("Failed to discover OS type", e);
            throw new InstallationRuntimeException(InstallationErrorCode.GET_OS_FAILED, e, node, e.getMessage());
        } catch (ExecutionException e) {
            logger.error("Failed to discover OS type", e);
            throw new InstallationRuntimeException(InstallationErrorCode.GET_OS_FAILED, e, node, e.getMessage());
        } catch (InstantiationException e) {
            logger.error("Failed to discover OS type", e);
            throw new InstallationRuntimeException(InstallationErrorCode.GET_OS_FAILED, e, node, e.getMessage());
        } catch (IllegalAccessException e) {
            logger.error("Failed to discover OS type", e);
            throw new InstallationRuntimeException(InstallationErrorCode.GET_OS_FAILED, e, node, e.getMessage());
        } catch (IOException e) {
            logger.error("Failed to discover OS type", e);
            throw new InstallationRuntimeException(InstallationErrorCode.GET_OS_FAILED, e, node, e.getMessage());
        }
        // Here, unlike most methods in this class, there is no separate null check on the result
        // or its payload before they are read.
        if (getOsResponseCommandResult.getResultCode() != ResultCode.SUCCESS) {
            logger.error("Failed to discover OS type. ResultCode: {}", getOsResponseCommandResult.getResultCode());
            throw new InstallationRuntimeException(InstallationErrorCode.GET_OS_FAILED, node, getOsResponseCommandResult.getResultCode());
        } else {
            OSType osType;
            // The switch is on the agent's OS value; adding a new constant there lands in the
            // default branch until this mapping is extended.
            switch (getOsResponseCommandResult.getResponse().getOs()) {
                case LINUX:
                    osType = OSType.linux;
                    break;
                case WINDOWS:
                    osType = OSType.windows;
                    break;
                default:
                    osType = OSType.unknown;
                    break;
            }
            return osType;
        }
    }

    /**
     * Sends GetLinuxFlavour, concatenates the returned flavour strings and hands them, together
     * with the reported uname, to LinuxFlavour.flavourFromStringAndUname for the final choice.
     */
    @Override
    @NotNull
    public LinuxFlavour getLinuxFlavour() {
        logger.debug("getLinuxFlavour called on node {}", node);
        // Make sure we already created the connection
        if (commandService == null) {
            logger.error("LIANodeConnection wasn't connected {}", node);
            throw new IllegalStateException("Connection is not connected. Must call connect before performing actions.");
        }

        CommandResult<GetLinuxFlavourResponse> commandResult;
        try {
            final FutureCommandResult<GetLinuxFlavourResponse> response = commandService.serve(Command.GetLinuxFlavour);
            commandResult = response.get();

        } catch (InterruptedException e) {
            logger.error("Failed to discover Linux flavour", e);
            throw new InstallationRuntimeException(InstallationErrorCode.GET_LINUX_FLAVOUR_FAILED, e, node, e.getMessage());
        } catch (ExecutionException e) {
            logger.error("Failed to discover Linux flavour", e);
            throw new InstallationRuntimeException(InstallationErrorCode.GET_LINUX_FLAVOUR_FAILED, e, node, e.getMessage());
        } catch (InstantiationException e) {
            logger.error("Failed to discover Linux flavour", e);
            throw new InstallationRuntimeException(InstallationErrorCode.GET_LINUX_FLAVOUR_FAILED, e, node, e.getMessage());
        } catch (IllegalAccessException e) {
            logger.error("Failed to discover Linux flavour", e);
            throw new InstallationRuntimeException(InstallationErrorCode.GET_LINUX_FLAVOUR_FAILED, e, node, e.getMessage());
        } catch (IOException e) {
            logger.error("Failed to discover Linux flavour", e);
            throw new InstallationRuntimeException(InstallationErrorCode.GET_LINUX_FLAVOUR_FAILED, e, node, e.getMessage());
        }
        if (commandResult.getResultCode() != ResultCode.SUCCESS) {
            logger.error("Failed to discover Linux flavour. ResultCode: {}", commandResult.getResultCode());
            throw new InstallationRuntimeException(InstallationErrorCode.GET_LINUX_FLAVOUR_FAILED, node, commandResult.getResultCode());
        } else {
            // The parts are joined with no separator, so ["sles", "11"] becomes "sles11"; an empty
            // list gives an empty string.
            final String flavoursString =  StringUtils.join(commandResult.getResponse().getFlavoursList(),"");
            final String uname = commandResult.getResponse().getUname();
            return LinuxFlavour.flavourFromStringAndUname(flavoursString, uname);
        }
    }

    /**
     * Returns normally only when the agent answers SUCCESS and reports that its upgrade did not
     * fail. A failure to get any answer is reported as LIA_UPGRADE_UNKNOWN. A null result, a
     * non-SUCCESS code or a true failed flag are all reported as LIA_UPGRADE_FAILED.
     */
    @Override
    public void assureLiaUpgradeSucceeded() {
        logger.debug("hasLiaUpgradeFailed called on node {}", node);
        // Make sure we already created the connection
        if (commandService == null) {
            logger.error("LIANodeConnection wasn't connected {}", node);
            throw new IllegalStateException("Connection is not connected. Must call connect before performing actions.");
        }

        CommandResult<IsUpgradeFailedResponse> commandResult;
        try {
            final FutureCommandResult<IsUpgradeFailedResponse> response = commandService.serve(Command.IsUpgradeFailed);
            commandResult = response.get();
        } catch (Exception e) {
        	// Catches every Exception from serve() and get(), not only the checked ones, and
        	// passes only the message into the error; the cause is logged but not attached.
        	logger.error("error occur while trying to retrieve lia upgrade state", e);
            throw new InstallationRuntimeException(InstallationErrorCode.LIA_UPGRADE_UNKNOWN, e.getMessage());
        }
        // Both a missing result and a non-SUCCESS code count as a failed upgrade, not as an
        // unknown state.
        if (commandResult == null || commandResult.getResultCode() != ResultCode.SUCCESS) {
        	throw new InstallationRuntimeException(InstallationErrorCode.LIA_UPGRADE_FAILED);
        }
        // The failed flag from the payload decides the outcome once the call itself succeeded.
        if (commandResult.getResponse().getIsUpgradeFailed()) {
        	throw new InstallationRuntimeException(InstallationErrorCode.LIA_UPGRADE_FAILED);
        }
    }

	/**
	 * Answers true without contacting the node.
	 */
	@Override
	public boolean isPythonInstalled() {
		return true;
	}

    /**
     * Always false; together with close() leaving commandService set, this tells callers to build
     * a new instance rather than reconnect this one.
     */
    @Override
    public boolean isReusable() {
        return false;
    }

}
