/*
 * Runs the steps of a cluster installation against an MDM through a ScaleIOAccessProxy. Each
 * public method sends one CommandService request, waits on its future and maps the ResultCode to
 * one of three outcomes: success, a logged warning when the step was already done, or an
 * InstallationRuntimeException. Most methods share one cached proxy that connect() builds from the
 * constructor's IP set and password on the MDM port, and close() releases it. addPrimaryMdm and
 * addUser instead open short-lived proxies with other ports or credentials. Lookups by name poll
 * the proxy first so the structural model is fresh, and the MDM add methods also merge MDM IPs
 * into the REST configuration's mdmAddresses list.
 */
package com.emc.s3g.scaleio.services.installation.configurators;

import com.emc.ecs.api.model.Handle;
import com.emc.ecs.api.model.gen.ClusterMode;
import com.emc.ecs.api.model.gen.ClusterState;
import com.emc.ecs.api.model.gen.FaultSet;
import com.emc.ecs.api.model.gen.InitialLicenseType;
import com.emc.ecs.api.model.gen.ProtectionDomain;
import com.emc.ecs.api.model.gen.Sdc;
import com.emc.ecs.api.model.gen.SdsIp;
import com.emc.ecs.api.model.gen.SdsIpRole;
import com.emc.ecs.api.model.gen.StoragePool;
import com.emc.ecs.api.model.gen.UserRole;
import com.emc.ecs.api.net.CommandResult;
import com.emc.ecs.api.net.FutureCommandResult;
import com.emc.ecs.api.net.Response;
import com.emc.ecs.api.net.ResultCode;
import com.emc.ecs.api.net.gen.AddFaultSetResponse;
import com.emc.ecs.api.net.gen.AddFdResponse;
import com.emc.ecs.api.net.gen.AddPrimaryMdmResponse;
import com.emc.ecs.api.net.gen.AddSecondaryMdmResponse;
import com.emc.ecs.api.net.gen.AddStoragePoolResponse;
import com.emc.ecs.api.net.gen.AddTgtResponse;
import com.emc.ecs.api.net.gen.AddUserResponse;
import com.emc.ecs.api.net.gen.AddVoterResponse;
import com.emc.ecs.api.net.gen.Property;
import com.emc.ecs.api.net.gen.SPKey;
import com.emc.ecs.api.net.gen.SetInitialLicenseTypeRequest;
import com.emc.ecs.api.net.gen.TgtDevInfo;
import com.emc.ecs.api.net.gen.TgtDeviceTestMode;
import com.emc.ecs.api.net.gen.TgtHostName;
import com.emc.ecs.commands.service.CommandService;
import com.emc.ecs.installationUtils.SpareCapacityCalculator;
import com.emc.ecs.model.IDataModel;
import com.emc.ecs.model.InterSet;
import com.emc.ecs.model.RequestPublisher;
import com.emc.ecs.model.ScaleIOAccessProxy;
import com.emc.ecs.model.matrix.IMatrixRow;
import com.emc.ecs.model.matrix.Subscription;
import com.emc.ecs.net.LayeredProtocolConnection;
import com.emc.s3g.scaleio.domain.installation.InstallationErrorCode;
import com.emc.s3g.scaleio.domain.installation.InstallationRuntimeException;
import com.emc.s3g.scaleio.domain.installation.MdmConnection;
import com.emc.s3g.scaleio.domain.installation.UnknownSystemNode;
import com.emc.s3g.scaleio.domain.installation.configuration.Configuration;
import com.emc.s3g.scaleio.domain.installation.configuration.Device;
import com.emc.s3g.scaleio.domain.installation.configuration.Mdm;
import com.emc.s3g.scaleio.domain.installation.configuration.Sds;
import com.emc.s3g.scaleio.domain.installation.configuration.Tb;
import com.emc.s3g.scaleio.services.GeneralService;
import com.emc.s3g.scaleio.services.RestService;
import com.emc.s3g.scaleio.services.RestServiceImpl;
import com.emc.s3g.scaleio.services.ScaleIOException;
import com.emc.s3g.scaleio.services.ScaleIORemoteRuntimeException;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.IOUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.context.SecurityContextImpl;

import static org.apache.commons.lang3.StringUtils.join;

/**
 * MdmConnection that talks to the MDM through CommandService requests; one instance is bound to
 * one set of candidate IPs and one set of credentials for its cached connection.
 */
public class CommandServiceMdmConnection implements MdmConnection {

    /**
     * Port for every connection except the one that adds the primary MDM; that one uses the actor
     * port below.
     */
    private static final int DEFAULT_MDM_PORT = 6611;
    /**
     * Port used to reach a node before it is an MDM; it is also sent as the remote port in
     * addSecondaryMdm and addTb.
     */
    private static final int DEFAULT_ACTOR_PORT = 9011;
    private static final String ADDRESS_FORMAT = "tcp://%s:%s";
    /**
     * Milliseconds addPrimaryMdm waits between adding the primary and logging in to it on the MDM
     * port.
     */
    private static final int ADD_PRIMARY_MDM_SLEEP_TIME = 5000;

    /**
     * Storage pool name given to a device when its configuration names no pool.
     */
    private static final String DEFAULT_STORAGE_POOL = "default";

    /**
     * Passed to every new ScaleIOAccessProxy; 10 unless the properties file overrides it.
     */
    private static int maxCallsOnWire = 10;
    /**
     * I/O buffer count used only for SDSs flagged optimized; others get 1.
     */
    private static int optimizedNumOfIOBufs = 3;

    static {
        // Reads the two tuning values once, at class load, from a classpath resource, so a change
        // needs a restart.
        final InputStream inputStream = CommandServiceMdmConnection.class.getClassLoader().getResourceAsStream("gatewayInternal.properties");
        final Properties prop = new Properties();
        try {
            // A value that is present is trimmed before parsing, so " 12 " is read as 12.
            prop.load(inputStream);
            final String imMaxCallsOnWire = prop.getProperty("im.max.calls.on.wire");
            if (imMaxCallsOnWire != null) {
                maxCallsOnWire = Integer.parseInt(imMaxCallsOnWire.trim());
            }
            final String imOptimizedNumOfIoBugs = prop.getProperty("im.optimized.num.of.io.bufs");
            if (imOptimizedNumOfIoBugs != null) {
                optimizedNumOfIOBufs = Integer.parseInt(imOptimizedNumOfIoBugs.trim());
            }
        } catch (IOException | NumberFormatException e) {
            // nothing to do here
        } finally {
            // closeQuietly tolerates a null stream and swallows close errors.
            IOUtils.closeQuietly(inputStream);
        }
    }

    @NotNull
    private final Logger logger = LoggerFactory.getLogger(getClass());
    @Nullable
    private ScaleIOAccessProxy scaleIOAccessProxy;

    /**
     * Candidate MDM addresses; connect tries them in the set's iteration order and uses the first
     * that answers.
     */
    @NotNull
    private final Set<String> ips;
    @NotNull
    private final String username;
    @NotNull
    private final String password;
    @NotNull
    private final GeneralService generalService;
    @NotNull
    private final RestService restService;

    /**
     * Stores the collaborators; the login user is fixed to "admin", so only the password varies
     * between instances.
     */
    public CommandServiceMdmConnection(@NotNull Set<String> ips,
                                       @NotNull String password,
                                       @NotNull GeneralService generalService,
                                       @NotNull RestService restService) {
        // The set is kept by reference, so later changes to the caller's set change the addresses
        // tried.
        this.ips = ips;
        this.password = password;
        this.username = "admin";
        this.generalService = generalService;
        this.restService = restService;
    }

    @Override
    public synchronized void close() {
        disconnect();
    }

    @Override
    public long addPrimaryMdm(@NotNull Mdm mdm, @NotNull String mdmPassword) {
        logger.debug("addPrimaryMdm called on {} for MDM: {}", join(ips, ","), mdm);

        ScaleIOAccessProxy actorProxy = null;

        Set<String> managementIPs = mdm.getManagementIPs();
        Set<String> mdmIPs = mdm.getMdmIPs();

        try {
            // The actor port is reached with the default "admin" password, not the one passed in.
            actorProxy = connect(ips, DEFAULT_ACTOR_PORT, username, "admin");

            // Management IPs are optional; null is passed through when none are set, while MDM IPs
            // must be non-null here.
            final CommandResult<AddPrimaryMdmResponse> response =
                    actorProxy.getCommandService().addPrimaryMdm(new LinkedList<>(mdmIPs),
                            managementIPs == null ? null : new LinkedList<>(managementIPs)).get();

            // PRIMARY_MDM_ALREADY_CONFIG lets a repeated installation run go on; any other
            // non-success code stops it.
            if (response.getResultCode() != ResultCode.SUCCESS && response.getResultCode() != ResultCode.PRIMARY_MDM_ALREADY_CONFIG) {
                logger.error("addPrimaryMdm {} on {} failed. ResultCode: {}", mdm, join(ips, ","), response.getResultCode());
                throw new InstallationRuntimeException(InstallationErrorCode.ADD_PRIMARY_MDM_FAILED,
                        mdm.getNode(), join(ips, ","), response.getResultCode());
            } else if (response.getResultCode() != ResultCode.SUCCESS) {
                logger.warn("addPrimaryMdm {} on {} was already configured. ResultCode: {}", mdm, join(ips, ","), response.getResultCode());
            }
        } catch (IllegalAccessException | InstantiationException | InterruptedException | ExecutionException | IOException e) {
            logger.error("addPrimaryMdm failed", e);
            throw new InstallationRuntimeException(InstallationErrorCode.ADD_PRIMARY_MDM_FAILED, e, mdm.getNode(), join(ips, ","), e.getLocalizedMessage());
        } finally {
            if (actorProxy != null && actorProxy.isConnected()) {
                actorProxy.disconnect();
            }
        }

        try {
            // An interrupt only shortens the wait; the method goes on to log in.
            Thread.sleep(ADD_PRIMARY_MDM_SLEEP_TIME);
        } catch (InterruptedException e) {
            logger.warn("Exception while waiting for add primary MDM", e);
        }
        ScaleIOAccessProxy mdmProxy = null;
        try {
            // First assumes mdmPassword is already set, as on a rerun after a completed step.
            mdmProxy = connect(ips, DEFAULT_MDM_PORT, username, mdmPassword);
        } catch (InstallationRuntimeException e) {
            // Fall back to the default password and change it to the requested one
            try {
                mdmProxy = connect(ips, DEFAULT_MDM_PORT, username, "admin");
                // Changes the default password to mdmPassword over the MDM connection just opened.
                CommandResult<Response> response = mdmProxy.getCommandService().setPassword("admin".toCharArray(), mdmPassword.toCharArray()).get();
                if (response.getResultCode() != ResultCode.SUCCESS) {
                    logger.error("setPassword {} failed. ResultCode: {}", join(ips, ","), response.getResultCode());
                    throw new InstallationRuntimeException(InstallationErrorCode.SET_PASSWORD_FAILED, mdm.getNode(), join(ips, ","), response.getResultCode());
                }
            } catch (InterruptedException | ExecutionException | InstantiationException | IllegalAccessException | IOException e1) {
                logger.error("setPassword failed", e1);
                throw new InstallationRuntimeException(InstallationErrorCode.SET_PASSWORD_FAILED, e1, join(ips, ","), e1.getLocalizedMessage());
            } finally {
                // The fallback proxy is closed here in all cases; the later poll opens a new
                // connection with the new password.
                if (mdmProxy != null && mdmProxy.isConnected()) {
                    mdmProxy.disconnect();
                }
            }

        }

        // Puts the gateway admin credentials in Spring's SecurityContextHolder before the REST
        // configuration is read and written.
        setSecurityContext("admin", generalService.getGatewayAdminPassword());
        try {
            // The configuration comes back as a raw map; mdmAddresses is read as a String array
            // and may be absent.
            Map<String, Object> configMap = (Map) restService.getConfiguration();

            String[] previousArray = (String[]) configMap.get(RestServiceImpl.ConfigurationNameMapping.mdmAddresses.name());
            Set<String> newList = new LinkedHashSet<String>();
            List<String> previousList;
            // An absent entry is handled as an empty list so the merge below still runs.
            if (previousArray == null) {
                previousList = new LinkedList<>();
            } else {
                previousList = Arrays.asList(previousArray);
            }
            // When a stored list exists but shares no address with ips, e.g. stored [A] and ips
            // {B}, the stored list is kept and only a warning is logged.
            if (!previousList.isEmpty() && CollectionUtils.intersection(previousList, ips).isEmpty()) {
                logger.warn("Previous MDM addresses list in the rest configuration is not empty and contains none of" +
                        "the IPs used for this addPrimaryMdm. ips: {}, previousList: {}", join(ips, ","), join(previousList, ","));
            } else {
                // LinkedHashSet keeps stored addresses first, then management IPs, then MDM IPs,
                // and drops repeats, e.g. [A] plus {A, B} gives [A, B].
                newList.addAll(previousList);
                if (managementIPs != null) {
                    newList.addAll(managementIPs);
                }
                if (mdmIPs != null) {
                    newList.addAll(mdmIPs);
                }

                // Only the mdmAddresses key is sent; it is written as a list, not the array it was
                // read as.
                restService.updateConfiguration(Maps.newHashMap(ImmutableMap.<String, Object>builder().
                        put(RestServiceImpl.ConfigurationNameMapping.mdmAddresses.toString(),
                                new LinkedList(newList)).build()));
            }

        } catch (ScaleIORemoteRuntimeException e) {
            throw new InstallationRuntimeException(InstallationErrorCode.UPDATE_CONFIG_FAILED, e, e.getLocalizedMessage());
        } catch (ScaleIOException e) {
            throw new InstallationRuntimeException(InstallationErrorCode.UPDATE_CONFIG_FAILED, e, e.getLocalizedMessage());
        }

        try {
            // Fresh login with the final password so the poll reads the new system.
            mdmProxy = connect(ips, DEFAULT_MDM_PORT, username, mdmPassword);
            // The poll fills the structural model that the install id below is read from.
            mdmProxy.pollNow();
        } catch (RequestPublisher.TargetSystemMismatchException e) {
            logger.error("pollNow in addPrimaryMdm failed", e);
            throw new InstallationRuntimeException(InstallationErrorCode.SYSTEM_CHANGED, join(ips, ","));
        } catch (IOException e) {
            logger.error("pollNow in addPrimaryMdm failed", e);
            // Ignore IO exceptions
        } catch (LayeredProtocolConnection.InvalidCredentialsException e) {
            logger.error("pollNow in addPrimaryMdm failed", e);
            throw new InstallationRuntimeException(InstallationErrorCode.CREDENTIALS_CHANGED, join(ips, ","));
        }

        // The install id is returned as a number; getConfiguration formats the same value in hex.
        final long installationId = mdmProxy.getStructuralModel().getRoot().getLicenseInfo().getInstallId();

        logger.debug("Successfully addPrimaryMdm called on {} for MDM: {}", join(ips, ","), mdm);
        return installationId;
    }

    @Override
    public void addSecondaryMdm(@NotNull Mdm mdm) {
        logger.debug("addSecondaryMdm called on {} for MDM: {}", join(ips, ","), mdm);

        final ScaleIOAccessProxy proxy = connect();

        Set<String> mdmIPs = mdm.getMdmIPs();
        try {
            final CommandResult<AddSecondaryMdmResponse> response =
                    proxy.getCommandService().addSecondaryMdm(new LinkedList<>(mdmIPs), DEFAULT_ACTOR_PORT).get();
            // CMD_ONLY_IN_SINGLE and SECONDARY_MDM_ALREADY_EXISTS are both treated as already done
            // and only logged as warnings.
            if (response.getResultCode() != ResultCode.SUCCESS && response.getResultCode() != ResultCode.CMD_ONLY_IN_SINGLE
                    && response.getResultCode() != ResultCode.SECONDARY_MDM_ALREADY_EXISTS) {
                logger.error("addSecondaryMdm {} on {} failed. ResultCode: {}", mdm, join(ips, ","), response.getResultCode());
                throw new InstallationRuntimeException(InstallationErrorCode.ADD_SECONDARY_MDM_FAILED,
                        mdm.getNode(), join(ips, ","), response.getResultCode());
            } else if (response.getResultCode() != ResultCode.SUCCESS) {
                logger.warn("addSecondaryMdm {} on {} was already configured. ResultCode: {}", mdm, join(ips, ","), response.getResultCode());
            }

            // With no MDM IPs there is nothing to record, so the REST configuration is not
            // touched.
            if (!mdmIPs.isEmpty()) {
                // The REST calls run under the gateway admin credentials, as in addPrimaryMdm.
                setSecurityContext("admin", generalService.getGatewayAdminPassword());
                try {
                    Map<String, Object> configMap = (Map) restService.getConfiguration();

                    String[] previousArray = (String[]) configMap.get(RestServiceImpl.ConfigurationNameMapping.mdmAddresses.name());
                    Set<String> newList = new LinkedHashSet<String>();
                    List<String> previousList;
                    if (previousArray == null) {
                        previousList = new LinkedList<>();
                    } else {
                        previousList = Arrays.asList(previousArray);
                    }
                    // Same guard as in addPrimaryMdm: a stored list with no address in common with
                    // ips is left alone.
                    if (!previousList.isEmpty() && CollectionUtils.intersection(previousList, ips).isEmpty()) {
                        logger.warn("Previous MDM addresses list in the rest configuration is not empty and contains none of" +
                                "the IPs used for this addSecondaryMdm. ips: {}, previousList: {}", join(ips, ","), join(previousList, ","));
                    } else {
                        // Stored addresses first, then the secondary's MDM IPs, with duplicates
                        // removed.
                        newList.addAll(previousList);
                        newList.addAll(mdmIPs);

                        restService.updateConfiguration(Maps.newHashMap(ImmutableMap.<String, Object>builder().
                                put(RestServiceImpl.ConfigurationNameMapping.mdmAddresses.toString(),
                                        new LinkedList(newList)).build()));
                    }

                } catch (ScaleIORemoteRuntimeException e) {
                    throw new InstallationRuntimeException(InstallationErrorCode.UPDATE_CONFIG_FAILED, e, e.getLocalizedMessage());
                } catch (ScaleIOException e) {
                    throw new InstallationRuntimeException(InstallationErrorCode.UPDATE_CONFIG_FAILED, e, e.getLocalizedMessage());
                }
            }
        } catch (InterruptedException | ExecutionException | InstantiationException | IllegalAccessException | IOException e) {
            logger.error("addSecondaryMdm failed", e);
            throw new InstallationRuntimeException(InstallationErrorCode.ADD_SECONDARY_MDM_FAILED, e, mdm.getNode(), join(ips, ","), e.getLocalizedMessage());
        }

        logger.debug("Successfully addSecondaryMdm called on {} for MDM: {}", join(ips, ","), mdm);
    }

    @Override
    public void addTb(@NotNull final Tb tb) {
        logger.debug("addTb called on {} for TB: {}", join(ips, ","), tb);

        final ScaleIOAccessProxy proxy = connect();
        try {
            final CommandResult<AddVoterResponse> response =
                    proxy.getCommandService().addVoter(new LinkedList<>(tb.getTbIPs()), DEFAULT_ACTOR_PORT, true).get();

            // CMD_ONLY_IN_SINGLE is accepted and logged as already configured.
            if (response.getResultCode() != ResultCode.SUCCESS && response.getResultCode() != ResultCode.CMD_ONLY_IN_SINGLE) {
                logger.error("addTb {} on {} failed. ResultCode: {}", tb, join(ips, ","), response.getResultCode());
                throw new InstallationRuntimeException(InstallationErrorCode.ADD_TB_FAILED, tb.getNode(), join(ips, ","), response.getResultCode());
            } else if (response.getResultCode() != ResultCode.SUCCESS) {
                logger.warn("addTb {} on {} was already configured. ResultCode: {}", tb, join(ips, ","), response.getResultCode());
            }
        } catch (InterruptedException | ExecutionException | InstantiationException | IllegalAccessException | IOException e) {
            logger.error("addTb failed", e);
            throw new InstallationRuntimeException(InstallationErrorCode.ADD_TB_FAILED, e, tb.getNode(), join(ips, ","), e.getLocalizedMessage());
        }

        logger.debug("Successfully addTb called on {} for TB: {}", join(ips, ","), tb);
    }

    @Override
    public void switchToClusterMode() {
        logger.debug("switchToClusterMode called on {}", join(ips, ","));

        final ScaleIOAccessProxy proxy = connect();
        try {
            final CommandResult<Response> response =
                    proxy.getCommandService().moveToClusterMode().get();
            if (response.getResultCode() != ResultCode.SUCCESS && response.getResultCode() != ResultCode.ALREADY_IN_CLUSTER_MODE) {
                logger.error("switchToClusterMode on {} failed. ResultCode: {}", join(ips, ","), response.getResultCode());
                throw new InstallationRuntimeException(InstallationErrorCode.SWITCH_TO_CLUSTER_MODE_FAILED, join(ips, ","), response.getResultCode());
            } else if (response.getResultCode() != ResultCode.SUCCESS) {
                logger.warn("switchToClusterMode on {} was already in cluster mode. ResultCode: {}", join(ips, ","), response.getResultCode());
            }
        } catch (InterruptedException | ExecutionException | InstantiationException | IllegalAccessException | IOException e) {
            logger.error("switchToClusterMode failed", e);
            throw new InstallationRuntimeException(InstallationErrorCode.SWITCH_TO_CLUSTER_MODE_FAILED, e, join(ips, ","), e.getLocalizedMessage());
        }

        logger.debug("Successfully switchToClusterMode called on {}", join(ips, ","));
    }

    /**
     * Target path for a drive name, with the name used as both folder and file name.
     */
    private static final String WINDOWS_HARDDISK_FORMAT = "c:\\scaleio_devices\\%s\\%s.bin";

    @Override
    public void addSds(@NotNull final Sds sds) {
        logger.debug("addSds called on {} for SDS: {}", join(ips, ","), sds);

        final ScaleIOAccessProxy proxy = connect();
        try {
            // The protection domain must already exist; the IllegalStateException thrown when it
            // is missing is not among the caught types and leaves the method unchanged.
            Handle protectionDomainHandle = getProtectionDomainHandle(proxy, sds.getProtectionDomain());
            if (protectionDomainHandle == null) {
                throw new IllegalStateException(String.format("Failed to add SDS. Protection domain %s not found", sds.getProtectionDomain()));
            }
            Handle faultSetHandle = null;
            String faultSet = sds.getFaultSet();
            // A fault set is looked up only when named; otherwise a null handle is sent.
            if (faultSet!=null) {
                faultSetHandle = getFaultSetHandle(proxy, faultSet);
            }

            // Addresses are sent in the order all-role, SDS-only, SDC-only, each with the role
            // matching its source set.
            final List<TgtHostName> serverAddresses = new LinkedList<>();
            final Set<String> allIPs = sds.getAllIPs();
            final Set<String> sdsOnlyIPs = sds.getSdsOnlyIPs();
            final Set<String> sdcOnlyIPs = sds.getSdcOnlyIPs();
            if (allIPs != null) {
                for (String ip : allIPs) {
                    serverAddresses.add(new TgtHostName(ip, SdsIpRole.SDS_AND_SDC_COMMUNICATION));
                }
            }
            if (sdsOnlyIPs != null) {
                for (String ip : sdsOnlyIPs) {
                    serverAddresses.add(new TgtHostName(ip, SdsIpRole.SDS_COMMUNICATION_ONLY));
                }
            }
            if (sdcOnlyIPs != null) {
                for (String ip : sdcOnlyIPs) {
                    serverAddresses.add(new TgtHostName(ip, SdsIpRole.SDC_COMMUNICATION_ONLY));
                }
            }

            final List<TgtDevInfo> tgtDevInfoList = new LinkedList<>();
            for (Device device : sds.getDevices()) {
                String devicePath = device.getDevicePath();
                // E.g. "PhysicalDrive1" becomes
                // c:\scaleio_devices\PhysicalDrive1\PhysicalDrive1.bin; other paths are sent
                // unchanged.
                if (devicePath.startsWith("PhysicalDrive")) {
                    devicePath = String.format(WINDOWS_HARDDISK_FORMAT, devicePath, devicePath);
                }
                // Each device carries its pool by name, falling back to "default" when the device
                // names none.
                tgtDevInfoList.add(new TgtDevInfo(new SPKey().setName(device.getStoragePool() == null ? DEFAULT_STORAGE_POOL : device.getStoragePool()), devicePath).
                        setName(device.getDeviceName()));
            }
            // Optimized SDSs get the count from the properties file, others 1.
            int numOfIOBufs = 1;
            if (sds.isOptimized()) {
                numOfIOBufs = optimizedNumOfIOBufs;
            }

            final CommandResult<AddTgtResponse> response =
                    proxy.getCommandService().addSds(sds.getSdsName(), protectionDomainHandle, faultSetHandle, serverAddresses, sds.getPort(),
                            TgtDeviceTestMode.DEV_TEST_MODE_TEST_AND_ACTIVATE, false, 10,
                            tgtDevInfoList, numOfIOBufs, true, null).get();
            // TGT_ADDR_AND_PORT_IN_USE is taken to mean the SDS was already added.
            if (response.getResultCode() != ResultCode.SUCCESS && response.getResultCode() != ResultCode.TGT_ADDR_AND_PORT_IN_USE) {
                logger.error("addSds {} on {} failed. ResultCode: {}", sds, join(ips, ","), response.getResultCode());
                // The listed device errors mark the failure as not worth retrying; every other
                // failure code is marked retryable.
                final boolean shouldRetryFlag = response.getResultCode() != ResultCode.TGT_ADD_DEV_IO_ERROR
                        && response.getResultCode() != ResultCode.TGT_ADD_DEV_OPEN_ERROR
                        && response.getResultCode() != ResultCode.NOT_FOUND
                        && response.getResultCode() != ResultCode.DEV_MOUNTED
                        && response.getResultCode() != ResultCode.TGT_ADD_DEV_IS_PARTITIONED
                        && response.getResultCode() != ResultCode.INVALID_DEVICE_HEADER_SIGNATURE
                        && response.getResultCode() != ResultCode.TGT_ADD_DEV_SIZE_PROBLEM;
                throw new InstallationRuntimeException(shouldRetryFlag, InstallationErrorCode.ADD_SDS_FAILED, sds.getNode(), join(ips, ","), response.getResultCode());
            } else if (response.getResultCode() != ResultCode.SUCCESS) {
                logger.warn("addSds {} on {} was already added. ResultCode: {}", sds, join(ips, ","), response.getResultCode());
            }
        } catch (InterruptedException | ExecutionException | InstantiationException | IllegalAccessException | IOException e) {
            logger.error("addSds failed", e);
            throw new InstallationRuntimeException(InstallationErrorCode.ADD_SDS_FAILED, e, sds.getNode(), join(ips, ","), e.getLocalizedMessage());
        }

        logger.debug("Successfully addSds called on {} for SDS: {}", join(ips, ","), sds);
    }

    @Override
    public void addProtectionDomain(@NotNull final String protectionDomainName) {
        logger.debug("addProtectionDomain called on {} for domain: {}", join(ips, ","), protectionDomainName);

        final ScaleIOAccessProxy proxy = connect();
        try {
            final CommandResult<AddFdResponse> response = proxy.getCommandService().createProtectionDomain(protectionDomainName).get();
            if (response.getResultCode() != ResultCode.SUCCESS && response.getResultCode() != ResultCode.FD_ALREADY_EXISTS) {
                logger.error("addProtectionDomain {} on {} failed. ResultCode: {}", protectionDomainName, join(ips, ","), response.getResultCode());
                throw new InstallationRuntimeException(InstallationErrorCode.ADD_PD_FAILED, protectionDomainName, join(ips, ","), response.getResultCode());
            } else if (response.getResultCode() != ResultCode.SUCCESS) {
                logger.warn("addProtectionDomain {} on {} was already added. ResultCode: {}", protectionDomainName, join(ips, ","), response.getResultCode());
            }
        } catch (InterruptedException | ExecutionException | InstantiationException | IllegalAccessException | IOException e) {
            logger.error("addProtectionDomain failed", e);
            throw new InstallationRuntimeException(InstallationErrorCode.ADD_PD_FAILED, e, protectionDomainName, join(ips, ","), e.getLocalizedMessage());
        }

        logger.debug("Successfully addProtectionDomain called on {} for domain: {}", join(ips, ","), protectionDomainName);
    }

    @Override
    public void addFaultSet(@NotNull final String protectionDomainName, @NotNull final String faultSet) {
        logger.debug("addFaultSet called on {} for domain: {}, faultSet: {}", join(ips, ","), protectionDomainName, faultSet);

        final ScaleIOAccessProxy proxy = connect();
        try {
            // Polls and searches by name; a missing domain throws IllegalStateException, which the
            // catch below does not wrap.
            Handle protectionDomainHandle = getProtectionDomainHandle(proxy, protectionDomainName);
            if (protectionDomainHandle == null) {
                throw new IllegalStateException(String.format("Failed to add Fault Set. Protection domain %s not found", protectionDomainName));
            }

            final CommandResult<AddFaultSetResponse> response = proxy.getCommandService().
                    addFaultSet(protectionDomainHandle, faultSet).get();
            if (response.getResultCode() != ResultCode.SUCCESS && response.getResultCode() != ResultCode.FAULT_SET_ALREADY_EXISTS) {
                logger.error("addFaultSet {} on protection domain {} on {} failed. ResultCode: {}", faultSet, protectionDomainName, join(ips, ","), response.getResultCode());
                throw new InstallationRuntimeException(InstallationErrorCode.ADD_FS_FAILED, faultSet, protectionDomainName, join(ips, ","), response.getResultCode());
            } else if (response.getResultCode() != ResultCode.SUCCESS) {
                logger.warn("addFaultSet {} on protection domain {} on {} was already added. ResultCode: {}", faultSet, protectionDomainName, join(ips, ","), response.getResultCode());
            }
        } catch (InterruptedException | ExecutionException | InstantiationException | IllegalAccessException | IOException e) {
            logger.error("addFaultSet failed", e);
            throw new InstallationRuntimeException(InstallationErrorCode.ADD_FS_FAILED, e, faultSet, protectionDomainName, join(ips, ","), e.getLocalizedMessage());
        }

        logger.debug("Successfully addFaultSet called on {} for domain: {}, faultSet: {}", join(ips, ","), protectionDomainName, faultSet);
    }

    @Override
    public void addStoragePool(@NotNull final String protectionDomain, @NotNull String storagePool) {
        logger.debug("addStoragePool called on {} for domain: {}, storagePool: {}", join(ips, ","), protectionDomain, storagePool);

        final ScaleIOAccessProxy proxy = connect();
        try {
            // The domain must exist before the pool can be created.
            Handle protectionDomainHandle = getProtectionDomainHandle(proxy, protectionDomain);
            if (protectionDomainHandle == null) {
                throw new IllegalStateException(String.format("Failed to add Storage Pool. Protection domain %s not found", protectionDomain));
            }

            final CommandResult<AddStoragePoolResponse> response = proxy.getCommandService().
                    createStoragePool(protectionDomainHandle, storagePool, null).get();
            if (response.getResultCode() != ResultCode.SUCCESS && response.getResultCode() != ResultCode.STORAGE_POOL_ALREADY_EXISTS) {
                logger.error("addStoragePool {} on protection domain {} on {} failed. ResultCode: {}", storagePool, protectionDomain, join(ips, ","), response.getResultCode());
                throw new InstallationRuntimeException(InstallationErrorCode.ADD_SP_FAILED, storagePool, protectionDomain, join(ips, ","), response.getResultCode());
            } else if (response.getResultCode() != ResultCode.SUCCESS) {
                logger.warn("addStoragePool {} on protection domain {} on {} was already added. ResultCode: {}", storagePool, protectionDomain, join(ips, ","), response.getResultCode());
            }
        } catch (InterruptedException | ExecutionException | InstantiationException | IllegalAccessException | IOException e) {
            logger.error("addStoragePool failed", e);
            throw new InstallationRuntimeException(InstallationErrorCode.ADD_SP_FAILED, e, storagePool, protectionDomain, join(ips, ","), e.getLocalizedMessage());
        }

        logger.debug("Successfully addStoragePool called on {} for domain: {}, storagePool: {}", join(ips, ","), protectionDomain, storagePool);
    }

    @Override
    public void applyZeroPaddingForStoragePool(@NotNull String protectionDomain, @NotNull String storagePool) {
        logger.debug("Apply Zero Padding For Storage Pool called on {} for storagePool: {}", join(ips, ","), storagePool);

        final ScaleIOAccessProxy proxy = connect();
        try {
            // The domain id is needed because pools are matched by both domain id and name.
            Long pdId = getProtectionDomainID(proxy, protectionDomain);
            if (pdId == null) {
                throw new InstallationRuntimeException(InstallationErrorCode.ADD_SP_FAILED,
                        storagePool, protectionDomain, join(ips, ","), "cannot retrieve protection domain id in order to apply zero padding");
            }

            // Polls again and finds the pool handle within that domain.
            Handle spHandle = getStoragePoolHandle(proxy, pdId, storagePool);
            if (spHandle == null) {
                throw new InstallationRuntimeException(InstallationErrorCode.ADD_SP_FAILED,
                        storagePool, protectionDomain, join(ips, ","), "cannot retrieve storage pool handle in order to apply zero padding");
            }

            // This check reads the model filled by the poll in getStoragePoolHandle; returning
            // here skips the success log at the end.
            if (isZeroPaddingPolicyDefined(proxy, spHandle, storagePool)) {
                logger.debug("Zero Padding already set For Storage Pool which called on {} for storagePool: {} ", join(ips, ","), storagePool);
                return;
            }

            // Sends the policy change with padding enabled and waits for the result.
            final FutureCommandResult<Response> futureZeroPaddingResponse = proxy.getCommandService().modifySpZeroPaddingPolicy(spHandle, true);
            final CommandResult<Response> zeroPaddingResponse = futureZeroPaddingResponse.get();
            if (zeroPaddingResponse.getResultCode() != ResultCode.SUCCESS) {
                logger.error("Apply of Zero Padding policy called on {} and Failed for storage pool {}", join(ips, ","), storagePool);

                // NOT_ALLOWED_IN_SP_WITH_DEVS marks the failure as not worth retrying; any other
                // failure code is marked retryable.
                boolean shouldRetry = zeroPaddingResponse.getResultCode() != ResultCode.NOT_ALLOWED_IN_SP_WITH_DEVS;
                throw new InstallationRuntimeException(shouldRetry, InstallationErrorCode.ADD_SP_FAILED, storagePool, protectionDomain, join(ips, ","), "zero padding failed");
            }
        } catch (Exception e) {
            throw new InstallationRuntimeException(InstallationErrorCode.ADD_SP_FAILED,
                    storagePool, protectionDomain, join(ips, ","), e.getMessage());
        }

        logger.debug("Apply Zero Padding For Storage Pool which called on {} for storagePool: {} succeded", join(ips, ","), storagePool);
    }

    @Override
    public void waitForNormalClusterMode() {
        logger.debug("waitForNormalClusterMode called on {}", join(ips, ","));

        final ScaleIOAccessProxy proxy = connect();
        ClusterMode clusterMode = null;
        ClusterState clusterState = null;
        // 10 tries with a 1000 ms sleep give about ten seconds plus poll time before giving up.
        int retries = 10;
        for (int i = 0; i < retries; i++) {
            try {
                proxy.pollNow();
            } catch (RequestPublisher.TargetSystemMismatchException e) {
                logger.error("pollNow in waitForNormalClusterMode failed", e);
                throw new InstallationRuntimeException(InstallationErrorCode.SYSTEM_CHANGED, join(ips, ","));
            } catch (IOException e) {
                logger.error("pollNow in waitForNormalClusterMode failed", e);
                // Ignore IO exceptions
            } catch (LayeredProtocolConnection.InvalidCredentialsException e) {
                logger.error("pollNow in waitForNormalClusterMode failed", e);
                throw new InstallationRuntimeException(InstallationErrorCode.CREDENTIALS_CHANGED, join(ips, ","));
            }

            clusterMode = proxy.getStructuralModel().getRoot().getMdmMode();
            clusterState = proxy.getStructuralModel().getRoot().getMdmClusterState();
            // Either condition ends the wait, so a system still in single mode passes at once.
            if (ClusterMode.SINGLE_MODE == clusterMode || ClusterState.CLUSTERED_NORMAL == clusterState) {
                logger.debug("Successfully finished waitForNormalClusterMode");
                return;
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // An interrupt only cuts one sleep short; the loop keeps its count.
                logger.warn("Thread sleep was interrupted", e);
            }
        }

        // Null mode or state, e.g. before any poll filled them, is reported as UNKNOWN_STATE or
        // UNKNOWN_MODE.
        final String failedClusterStateStr = clusterState == null ? "UNKNOWN_STATE" : clusterState.toString();
        final String failedClusterModeStr = clusterMode == null ? "UNKNOWN_MODE" : clusterMode.toString();
        logger.error("waitForNormalClusterMode on {} failed. ClusterState: {}, ClusterMode: {}", join(ips, ","), failedClusterStateStr, failedClusterModeStr);
        throw new InstallationRuntimeException(InstallationErrorCode.WAIT_FOR_NORMAL_CLUSTER_FAILED, join(ips, ","), failedClusterStateStr, failedClusterModeStr);
    }

    @Override
    public Map<String, Long> getRebuildCounters() {
        logger.debug("getRebuildCounters called on {}", join(ips, ","));

        final ScaleIOAccessProxy proxy = connect();

        final Handle systemHandle = proxy.getStructuralModel().getRoot().getHandle();
        final Set<Property> properties = new HashSet<>();
        properties.add(Property.FAILED_CAPACITY_IN_KB);
        properties.add(Property.DEGRADED_FAILED_CAPACITY_IN_KB);
        properties.add(Property.UNREACHABLE_UNUSED_CAPACITY_IN_KB);
        properties.add(Property.PENDING_BCK_REBUILD_CAPACITY_IN_KB);
        properties.add(Property.PENDING_FWD_REBUILD_CAPACITY_IN_KB);
        // This connection object is registered as a subscriber for the five properties on the
        // system handle, so the poll fetches them.
        proxy.getFastChangingPropertyModel().addSubscription(this, new Subscription(systemHandle, properties));
        try {
            proxy.pollNow();
        } catch (RequestPublisher.TargetSystemMismatchException e) {
            logger.error("pollNow in getRebuildCounters failed", e);
            throw new InstallationRuntimeException(InstallationErrorCode.SYSTEM_CHANGED, join(ips, ","));
        } catch (IOException e) {
            logger.error("pollNow in getRebuildCounters failed", e);
        } catch (LayeredProtocolConnection.InvalidCredentialsException e) {
            logger.error("pollNow in getRebuildCounters failed", e);
            throw new InstallationRuntimeException(InstallationErrorCode.CREDENTIALS_CHANGED, join(ips, ","));
        }

        // Counters for the system handle, one per subscribed property.
        final IMatrixRow pollResults = proxy.getFastChangingPropertyModel().getObjectCounters(systemHandle);

        long failedCapacity = pollResults.get(Property.FAILED_CAPACITY_IN_KB).getCounter();
        long degradedFailedCapacity = pollResults.get(Property.DEGRADED_FAILED_CAPACITY_IN_KB).getCounter();
        long unreachableUnusedCapacity = pollResults.get(Property.UNREACHABLE_UNUSED_CAPACITY_IN_KB).getCounter();
        long pendingBackward = pollResults.get(Property.PENDING_BCK_REBUILD_CAPACITY_IN_KB).getCounter();
        long pendingForward = pollResults.get(Property.PENDING_FWD_REBUILD_CAPACITY_IN_KB).getCounter();

        logger.debug("Wait for Rebuild (KB):  Failed Capacity {} , Degraded failed {} unreachable unused {} ",
                failedCapacity, degradedFailedCapacity, unreachableUnusedCapacity);

        // The first three keys come from REBUILD_PROPERTIES_ARRAY indexes 0 to 2, in the order
        // failed, degraded failed, unreachable unused; the two pending counters use literal keys.
        final Map<String, Long> retMap = new HashMap();
        retMap.put(REBUILD_PROPERTIES_ARRAY[0], failedCapacity);
        retMap.put(REBUILD_PROPERTIES_ARRAY[1], degradedFailedCapacity);
        retMap.put(REBUILD_PROPERTIES_ARRAY[2], unreachableUnusedCapacity);
        retMap.put("PENDING_BCK_REBUILD_CAPACITY_IN_KB", pendingBackward);
        retMap.put("PENDING_FWD_REBUILD_CAPACITY_IN_KB", pendingForward);
        return retMap;
    }

    @Override
    public Configuration getConfiguration() {
        logger.debug("getConfiguration called on {}", join(ips, ","));

        final ScaleIOAccessProxy proxy = connect();
        try {
            proxy.pollNow();
        } catch (RequestPublisher.TargetSystemMismatchException e) {
            logger.error("pollNow in getConfiguration failed", e);
            throw new InstallationRuntimeException(InstallationErrorCode.SYSTEM_CHANGED, join(ips, ","));
        } catch (IOException e) {
            logger.error("pollNow in getConfiguration failed", e);
            // Unlike most methods here, an I/O failure of the poll yields null rather than an
            // exception, so callers must handle null.
            return null;
        } catch (LayeredProtocolConnection.InvalidCredentialsException e) {
            logger.error("pollNow in getConfiguration failed", e);
            throw new InstallationRuntimeException(InstallationErrorCode.CREDENTIALS_CHANGED, join(ips, ","));
        }

        final IDataModel model = proxy.getStructuralModel();
        final com.emc.ecs.api.model.gen.System system = model.getRoot();
        final InterSet<com.emc.ecs.api.model.gen.Sds> sdsList = model.getObjectSet(system, com.emc.ecs.api.model.gen.Sds.class);
        final InterSet<Sdc> sdcList = model.getObjectSet(system, Sdc.class);

        final Configuration configuration = new Configuration();
        // The install id is written in hex, e.g. 255 becomes "ff".
        configuration.setInstallationId(Long.toString(system.getLicenseInfo().getInstallId(), 16));

        // A null or empty actor IP list means no primary MDM is reported.
        if (system.getPrimaryMdmActorIpsList() == null || system.getPrimaryMdmActorIpsList().isEmpty()) {
            configuration.setPrimaryMdm(null);
        } else {
            // The primary's actor IPs also seed the configuration-wide MDM IP set that the
            // secondary's IPs are added to.
            final Set<String> primaryMdmNodeIps = new HashSet<>(system.getPrimaryMdmActorIpsList());
            configuration.setMdmIPs(new HashSet<>(primaryMdmNodeIps));
            final Mdm primaryMdm = new Mdm(new UnknownSystemNode(null, primaryMdmNodeIps, null));
            // Primary and secondary both get the system-wide management IP list, since the system
            // model gives no per-MDM split.
            primaryMdm.setManagementIPs(new HashSet<>(system.getMdmManagementIpsList()));
            primaryMdm.setMdmIPs(new HashSet<>(system.getPrimaryMdmActorIpsList()));
            configuration.setPrimaryMdm(primaryMdm);
        }
        if (system.getSecondaryMdmActorIpsList() == null || system.getSecondaryMdmActorIpsList().isEmpty()) {
            configuration.setSecondaryMdm(null);
        } else {
            final Mdm secondaryMdm = new Mdm(new UnknownSystemNode(null, new HashSet<>(system.getSecondaryMdmActorIpsList()), null));
            secondaryMdm.setManagementIPs(new HashSet<>(system.getMdmManagementIpsList()));
            secondaryMdm.setMdmIPs(new HashSet<>(system.getSecondaryMdmActorIpsList()));
            configuration.setSecondaryMdm(secondaryMdm);

            // The secondary's IPs join the MDM set only when that set exists, which the primary
            // branch above guarantees.
            if (configuration.getMdmIPs() != null) {
                configuration.getMdmIPs().addAll(system.getSecondaryMdmActorIpsList());
            }
        }
        if (system.getTiebreakerMdmActorIpsList() == null || system.getTiebreakerMdmActorIpsList().isEmpty()) {
            configuration.setTb(null);
        } else {
            final Tb tb = new Tb(new UnknownSystemNode(null, new HashSet<>(system.getTiebreakerMdmActorIpsList()), null));
            tb.setTbIPs(new HashSet<>(system.getTiebreakerMdmActorIpsList()));
            configuration.setTb(tb);
        }

        // Each SDS is rebuilt from its IP list; devices are not read back.
        if (sdsList != null) {
            for (com.emc.ecs.api.model.gen.Sds sds : sdsList.values()) {
                final Set<String> sdsAllIps = new HashSet<>();
                final Set<String> sdsSdcIps = new HashSet<>();
                final Set<String> sdsSdsIps = new HashSet<>();
                for (SdsIp sdsIp : sds.getSdsIpsList()) {
                    // IPs are split into three sets by role; a role outside the three is logged
                    // and the IP dropped.
                    switch (sdsIp.getRole()) {
                        case SDS_AND_SDC_COMMUNICATION:
                            sdsAllIps.add(sdsIp.getIp());
                            break;
                        case SDS_COMMUNICATION_ONLY:
                            sdsSdsIps.add(sdsIp.getIp());
                            break;
                        case SDC_COMMUNICATION_ONLY:
                            sdsSdcIps.add(sdsIp.getIp());
                            break;
                        default:
                            logger.error(String.format("Unknown SDS IP role %s for IP %s", sdsIp.getRole(), sdsIp.getIp()));
                    }
                }
                final Set<String> nodeIps;
                // The node's identity takes the all-role IPs first, then SDS-only, then SDC-only,
                // e.g. an SDS with only SDC-only IPs is keyed by those.
                if (!sdsAllIps.isEmpty()) {
                    nodeIps = sdsAllIps;
                } else if (!sdsSdsIps.isEmpty()) {
                    nodeIps = sdsSdsIps;
                } else if (!sdsSdcIps.isEmpty()) {
                    nodeIps = sdsSdcIps;
                } else {
                    logger.error(String.format("Got SDS with no IPs. SDS Name: %s", sds.getName()));
                    // An SDS with no IPs is skipped and missing from the result.
                    continue;
                }
                final Sds newSds = new Sds(new UnknownSystemNode(null, nodeIps, null));
                newSds.setAllIPs(sdsAllIps);
                newSds.setSdcOnlyIPs(sdsSdcIps);
                newSds.setSdsOnlyIPs(sdsSdsIps);
                newSds.setSdsName(sds.getName());
                newSds.setPort(sds.getSdsPort());
                // An empty device list, not null, so callers can iterate it.
                newSds.setDevices(new LinkedList<Device>());
                configuration.addSds(newSds);
            }
        }

        // Each SDC becomes a node keyed by its single IP.
        if (sdcList != null) {
            for (Sdc sdc : sdcList.values()) {
                final com.emc.s3g.scaleio.domain.installation.configuration.Sdc newSdc =
                        new com.emc.s3g.scaleio.domain.installation.configuration.Sdc(
                                new UnknownSystemNode(null, new HashSet(Arrays.asList(sdc.getSdcIp())), null));
                configuration.addSdc(newSdc);
            }
        }

        logger.debug("getConfiguration on {} returned {}", join(ips, ","), configuration);
        return configuration;
    }

    @Override
    public void setSpareCapacities(int numHosts) {
        logger.debug("setSpareCapacities called on {}", join(ips, ","));

        final ScaleIOAccessProxy proxy = connect();
        try {
            proxy.pollNow();
        } catch (RequestPublisher.TargetSystemMismatchException e) {
            logger.error("pollNow in setSpareCapacities failed", e);
            throw new InstallationRuntimeException(InstallationErrorCode.SYSTEM_CHANGED, join(ips, ","));
        } catch (IOException e) {
            logger.error("setSpareCapacity failed", e);
            throw new InstallationRuntimeException(InstallationErrorCode.SET_SPARE_CAPACITY_FAILED, e,
                    "all StoragePools - failed querying MDM", join(ips, ","), e.getLocalizedMessage());
        } catch (LayeredProtocolConnection.InvalidCredentialsException e) {
            logger.error("pollNow in setSpareCapacities failed", e);
            throw new InstallationRuntimeException(InstallationErrorCode.CREDENTIALS_CHANGED, join(ips, ","));
        }

        final IDataModel model = proxy.getStructuralModel();
        final com.emc.ecs.api.model.gen.System system = model.getRoot();
        final InterSet<com.emc.ecs.api.model.gen.Device> deviceList = model.getObjectSet(system, com.emc.ecs.api.model.gen.Device.class);
        final InterSet<com.emc.ecs.api.model.gen.Sds> sdsList = model.getObjectSet(system, com.emc.ecs.api.model.gen.Sds.class);
        final InterSet<StoragePool> storagePoolList = model.getObjectSet(system, StoragePool.class);
        Map<StoragePool, Integer> sparePercentages = null;
        // Both a null and an empty device set count as no devices.
        boolean noDeviceFlag = deviceList == null || deviceList.isEmpty();
        // Computed before the branch, but used only when there are no devices.
        final int globalSpareCapacity = capacityPerHost(numHosts);
        // With no devices yet, every pool gets the same host-based figure, e.g. 3 hosts give 34
        // percent.
        if (noDeviceFlag && numHosts > 0) {
            logger.debug("No devices found in setSpareCapacity. - no extend - setting spare capacity to {0}", globalSpareCapacity);
            sparePercentages = new HashMap<>();
            for (StoragePool storagePool : storagePoolList.values()) {
                sparePercentages.put(storagePool, globalSpareCapacity);
            }
        } else if (noDeviceFlag) {
            logger.debug("No devices found in setSpareCapacity. Nothing to do here.");
            return;
        } else if (!noDeviceFlag) {
            // With devices present, the calculator derives a percentage per pool from devices,
            // SDSs and pools.
            sparePercentages = SpareCapacityCalculator.calculateSpareCapacity(deviceList, sdsList, storagePoolList);
        }

        // Pools are updated one at a time; the first failure stops the loop and later pools keep
        // their old setting.
        for (Map.Entry<StoragePool, Integer> entry : sparePercentages.entrySet()) {
            final StoragePool storagePool = entry.getKey();
            final int storagePoolSparePercentage = entry.getValue();
            logger.trace("Setting spare percentage {} on storage pool {}", storagePoolSparePercentage, storagePool.getName());
            try {
                CommandResult<Response> response = proxy.getCommandService().modifySparePolicy(storagePool.getHandle(), storagePoolSparePercentage).get();
                if (response.getResultCode() != ResultCode.SUCCESS) {
                    logger.error("setSpareCapacity failed on StoragePool {} on {}. ResultCode: {}", storagePool.getName(), join(ips, ","), response.getResultCode());
                    throw new InstallationRuntimeException(InstallationErrorCode.SET_SPARE_CAPACITY_FAILED, storagePool.getName(), join(ips, ","), response.getResultCode());
                }
            } catch (InterruptedException | ExecutionException | IllegalAccessException | InstantiationException | IOException e) {
                logger.error("setSpareCapacity failed", e);
                throw new InstallationRuntimeException(InstallationErrorCode.SET_SPARE_CAPACITY_FAILED, e, storagePool.getName(), join(ips, ","), e.getLocalizedMessage());
            }
        }

        logger.debug("Successfully setSpareCapacities on {}", join(ips, ","));
    }

    @Override
    public void addUser(@NotNull String username, @NotNull String password, @NotNull UserRole role) {
        logger.debug("addUser called on {} for username: {}, role: {}", join(ips, ","), username, role);

        final ScaleIOAccessProxy proxy = connect();
        try {
            // In this method username and password are the parameters, not the fields; the cached
            // connection still logs in with the fields.
            CommandResult<AddUserResponse> response = proxy.getCommandService().addUser(username, role).get();
            // USER_ALREADY_EXIST is logged as a warning and leaves that user's password untouched.
            if (response.getResultCode() != ResultCode.SUCCESS && response.getResultCode() != ResultCode.USER_ALREADY_EXIST) {
                logger.error("addUser {} on {} failed. ResultCode: {}", username, join(ips, ","), response.getResultCode());
                throw new InstallationRuntimeException(InstallationErrorCode.ADD_USER_FAILED, username, join(ips, ","), response.getResultCode());
            } else if (response.getResultCode() != ResultCode.SUCCESS) {
                logger.warn("addUser {} on {} was already added. ResultCode: {}", username, join(ips, ","), response.getResultCode());
            }

            // The password is set only for a user created by this call, since only then does the
            // response carry a default password.
            if (response.getResultCode() == ResultCode.SUCCESS) {
                logger.debug("Setting password for username: {}", username);
                ScaleIOAccessProxy mdmProxy = null;
                try {
                    // Logs in as the new user with the default password on a separate proxy; that
                    // proxy is closed in the finally below.
                    mdmProxy = connect(ips, DEFAULT_MDM_PORT, username, response.getResponse().getDefaultPassword());
                    CommandResult<Response> setPasswordResponse = mdmProxy.getCommandService().
                            setPassword(response.getResponse().getDefaultPassword().toCharArray(), password.toCharArray()).get();
                    if (setPasswordResponse.getResultCode() != ResultCode.SUCCESS) {
                        logger.error("setPassword {} failed. ResultCode: {}", join(ips, ","), setPasswordResponse.getResultCode());
                        throw new InstallationRuntimeException(InstallationErrorCode.SET_PASSWORD_FAILED, username, join(ips, ","), setPasswordResponse.getResultCode());
                    }
                } catch (InterruptedException | ExecutionException | InstantiationException | IllegalAccessException | IOException e1) {
                    logger.error("setPassword failed", e1);
                    throw new InstallationRuntimeException(InstallationErrorCode.SET_PASSWORD_FAILED, e1, join(ips, ","), e1.getLocalizedMessage());
                } finally {
                    if (mdmProxy != null && mdmProxy.isConnected()) {
                        mdmProxy.disconnect();
                    }
                }
            }
        } catch (InterruptedException | ExecutionException | InstantiationException | IllegalAccessException | IOException e) {
            logger.error("addUser failed", e);
            throw new InstallationRuntimeException(InstallationErrorCode.ADD_USER_FAILED, e, username, join(ips, ","), e.getLocalizedMessage());
        }

        logger.debug("Successfully addUser called on {} for username: {}, role: {}", join(ips, ","), username, role);
    }

    @Override
    public void startRemoteSyslog(@NotNull String ip, @Nullable Integer port, @Nullable Integer facility) {
        logger.debug("startRemoteSyslog called on {} for ip: {}, port: {}, facility: {}", join(ips, ","), ip, port, facility);

        final ScaleIOAccessProxy proxy = connect();
        try {
            final CommandResult<Response> response = proxy.getCommandService().startRemoteSyslog(ip, port, facility).get();
            if (response.getResultCode() != ResultCode.SUCCESS) {
                logger.error("startRemoteSyslog with ip {} on {} failed. ResultCode: {}", ip, join(ips, ","), response.getResultCode());
                throw new InstallationRuntimeException(InstallationErrorCode.START_REMOTE_SYSLOG_FAILED, ip, port, facility, join(ips, ","), response.getResultCode());
            }
        } catch (InterruptedException | ExecutionException | InstantiationException | IllegalAccessException | IOException e) {
            logger.error("startRemoteSyslog failed", e);
            throw new InstallationRuntimeException(InstallationErrorCode.START_REMOTE_SYSLOG_FAILED, e, ip, port, facility, join(ips, ","), e.getLocalizedMessage());
        }

        logger.debug("Successfully startRemoteSyslog called on {} for ip: {}, port: {}, facility: {}", join(ips, ","), ip, port, facility);
    }

    @Override
    public void switchMdmOwnership() {
        logger.debug("switchMdmOwnership called on {}", join(ips, ","));

        final ScaleIOAccessProxy proxy = connect();
        try {
            CommandResult<Response> response = proxy.getCommandService().moveOwnership().get();
            if (response.getResultCode() != ResultCode.SUCCESS) {
                logger.error("switchMdmOwnership on {} failed. ResultCode: {}", join(ips, ","), response.getResultCode());
                throw new InstallationRuntimeException(InstallationErrorCode.SWITCH_MDM_OWNERSHIP_FAILED, join(ips, ","), response.getResultCode());
            }
        } catch (InterruptedException | ExecutionException | InstantiationException | IllegalAccessException | IOException e) {
            logger.error("switchMdmOwnership failed", e);
            throw new InstallationRuntimeException(InstallationErrorCode.SWITCH_MDM_OWNERSHIP_FAILED, e, join(ips, ","), e.getLocalizedMessage());
        }

        logger.debug("Successfully switchMdmOwnership called on {}", join(ips, ","));
    }

    @NotNull
    private synchronized ScaleIOAccessProxy connect() {
        if (scaleIOAccessProxy == null || !scaleIOAccessProxy.isConnected()) {
            scaleIOAccessProxy = connect(ips, DEFAULT_MDM_PORT, username, password);
        }
        return scaleIOAccessProxy;
    }

    @NotNull
    private ScaleIOAccessProxy connect(@NotNull final Set<String> ips, final int port, @NotNull final String mdmUsername, @NotNull final String mdmPassword) {
        // Stays CONNECT_FAILED unless some IP rejected the credentials.
        InstallationErrorCode errorCode = InstallationErrorCode.CONNECT_FAILED;

        for (String ip : ips) {
            try {
                final ScaleIOAccessProxy result = new ScaleIOAccessProxy(mdmUsername, mdmPassword, String.format(ADDRESS_FORMAT, ip, port), maxCallsOnWire);
                // A proxy built without error but not connected is skipped, and the next IP is
                // tried.
                if (!result.isConnected()) {
                    logger.warn("Failed connecting to {}@{}:{}", mdmUsername, ip, port);
                    continue;
                }

                logger.debug("Successfully connected to {}@{}:{}", mdmUsername, ip, port);
                return result;
            } catch (InterruptedException e) {
                logger.warn("Interrupted exception while connecting to {}@{}:{}", mdmUsername, ip, port);
            } catch (ExecutionException e) {
                logger.warn("Execution exception while connecting to {}@{}:{}", mdmUsername, ip, port);
            } catch (LayeredProtocolConnection.InvalidCredentialsException e) {
                logger.warn("Credentials exception while connecting to {}@{}:{}", mdmUsername, ip, port);
                // Once set, CREDENTIALS_CHANGED stays the reported code even if later IPs fail for
                // other reasons.
                errorCode = InstallationErrorCode.CREDENTIALS_CHANGED;
            } catch (URISyntaxException e) {
                logger.warn("URISyntax exception while connecting to {}@{}:{}", mdmUsername, ip, port);
            } catch (IOException e) {
                logger.warn("IO exception while connecting to {}@{}:{}", mdmUsername, ip, port);
            }
        }

        // Reached when ips is empty or every IP failed.
        throw new InstallationRuntimeException(errorCode, join(ips, ","));
    }

    /**
     * Not synchronized itself; close() holds the lock. A proxy that is present but not connected
     * is left in the field, and connect() replaces it.
     */
    private void disconnect() {
        if (scaleIOAccessProxy != null && scaleIOAccessProxy.isConnected()) {
            scaleIOAccessProxy.disconnect();
            scaleIOAccessProxy = null;
        }
    }

    /**
     * Polls, then returns the handle of the first protection domain whose name equals the given
     * one exactly, or null if none does.
     */
    private Handle getProtectionDomainHandle(@NotNull ScaleIOAccessProxy proxy, @NotNull String protectionDomainName) throws IOException {
        // Poll failures other than I/O become installation errors; an IOException propagates to
        // the caller.
        try {
            proxy.pollNow();
        } catch (RequestPublisher.TargetSystemMismatchException e) {
            logger.error("pollNow in getProtectionDomainHandle failed", e);
            throw new InstallationRuntimeException(InstallationErrorCode.SYSTEM_CHANGED, join(ips, ","));
        } catch (LayeredProtocolConnection.InvalidCredentialsException e) {
            logger.error("pollNow in getProtectionDomainHandle failed", e);
            throw new InstallationRuntimeException(InstallationErrorCode.CREDENTIALS_CHANGED, join(ips, ","));
        }

        final IDataModel model = proxy.getStructuralModel();
        final InterSet<ProtectionDomain> domains = model.getObjectSet(model.getRoot(), ProtectionDomain.class);
        for (ProtectionDomain protectionDomain : domains.values()) {
            if (protectionDomain.getName().equals(protectionDomainName)) {
                return protectionDomain.getHandle();
            }
        }
        return null;
    }

    /**
     * Same poll and exact-name search as getProtectionDomainHandle, returning the domain's id
     * instead of its handle, or null.
     */
    private Long getProtectionDomainID(@NotNull ScaleIOAccessProxy proxy, @NotNull String protectionDomainName) throws IOException {
        try {
            proxy.pollNow();
        } catch (RequestPublisher.TargetSystemMismatchException e) {
            logger.error("pollNow in getProtectionDomainID failed", e);
            throw new InstallationRuntimeException(InstallationErrorCode.SYSTEM_CHANGED, join(ips, ","));
        } catch (LayeredProtocolConnection.InvalidCredentialsException e) {
            logger.error("pollNow in getProtectionDomainID failed", e);
            throw new InstallationRuntimeException(InstallationErrorCode.CREDENTIALS_CHANGED, join(ips, ","));
        }

        final IDataModel model = proxy.getStructuralModel();
        final InterSet<ProtectionDomain> domains = model.getObjectSet(model.getRoot(), ProtectionDomain.class);
        for (ProtectionDomain protectionDomain : domains.values()) {
            if (protectionDomain.getName().equals(protectionDomainName)) {
                return protectionDomain.getId();
            }
        }
        return null;
    }

    /**
     * Polls, then returns the handle of the first fault set with this exact name across the whole
     * system, or null.
     */
    private Handle getFaultSetHandle(@NotNull ScaleIOAccessProxy proxy, @NotNull String faultSetName) throws IOException {
        try {
            proxy.pollNow();
        } catch (RequestPublisher.TargetSystemMismatchException e) {
            logger.error("pollNow in getFaultSetHandle failed", e);
            throw new InstallationRuntimeException(InstallationErrorCode.SYSTEM_CHANGED, join(ips, ","));
        } catch (LayeredProtocolConnection.InvalidCredentialsException e) {
            logger.error("pollNow in getFaultSetHandle failed", e);
            throw new InstallationRuntimeException(InstallationErrorCode.CREDENTIALS_CHANGED, join(ips, ","));
        }

        final IDataModel model = proxy.getStructuralModel();
        final InterSet<FaultSet> faultSets = model.getObjectSet(model.getRoot(), FaultSet.class);
        // The search does not filter by protection domain, so a name used in two domains matches
        // whichever comes first.
        for (FaultSet faultSet : faultSets.values()) {
            if (faultSet.getName().equals(faultSetName)) {
                return faultSet.getHandle();
            }
        }
        return null;
    }

    /**
     * Installs a new Spring SecurityContext holding an unauthenticated username and password
     * token, replacing whatever the holder had for the current context.
     */
    private void setSecurityContext(String user, String password) {
        UsernamePasswordAuthenticationToken usernamePasswordAuthenticationToken = new UsernamePasswordAuthenticationToken(user, password);

        SecurityContext securityContext = new SecurityContextImpl();

        securityContext.setAuthentication(usernamePasswordAuthenticationToken);

        SecurityContextHolder.setContext(securityContext);
    }


    /**
     * Polls, then returns the handle of the pool that matches both the domain id and the name, or
     * null.
     */
    private Handle getStoragePoolHandle(@NotNull ScaleIOAccessProxy proxy, @NotNull Long protectionDomainID, @NotNull String storagePoolName) throws IOException {
        try {
            proxy.pollNow();
        } catch (RequestPublisher.TargetSystemMismatchException e) {
            logger.error("pollNow in getStoragePoolHandle failed", e);
            throw new InstallationRuntimeException(InstallationErrorCode.SYSTEM_CHANGED, join(ips, ","));
        } catch (LayeredProtocolConnection.InvalidCredentialsException e) {
            logger.error("pollNow in getStoragePoolHandle failed", e);
            throw new InstallationRuntimeException(InstallationErrorCode.CREDENTIALS_CHANGED, join(ips, ","));
        }

        final IDataModel model = proxy.getStructuralModel();
        final InterSet<StoragePool> pools = model.getObjectSet(model.getRoot(), StoragePool.class);
        for (StoragePool storagePool : pools.values()) {
            // Matching on domain id too keeps pools with the same name in different domains apart.
            if (storagePool.getProtectionDomainId().equals(protectionDomainID) && storagePool.getName().equals(storagePoolName)) {
                return storagePool.getHandle();
            }
        }
        return null;
    }

    @Override
    public void setInitialMdmLicense(@Nullable String licenseType) {
        ScaleIOAccessProxy proxy = connect();
        CommandService commandService = proxy.getCommandService();
        if(commandService==null){
            throw new IllegalStateException("command service not initialized");
        }
        // "unlimitedTime" selects UNLIMITED_TIME; any other value, null included, keeps
        // UNLIMITED_CAPACITY.
        InitialLicenseType initialLicenseType = InitialLicenseType.UNLIMITED_CAPACITY;
        if("unlimitedTime".equals(licenseType)){
            initialLicenseType = InitialLicenseType.UNLIMITED_TIME;
        }
        else if ("unlimitedCapacity".equals(licenseType)) {
            initialLicenseType = InitialLicenseType.UNLIMITED_CAPACITY;
        }
        SetInitialLicenseTypeRequest initialLicenseTypeRequest = new SetInitialLicenseTypeRequest();
        initialLicenseTypeRequest.setLicenseType(initialLicenseType);
        try {
            // The request is sent through the generic serve call and its result read from the
            // future.
            FutureCommandResult<Response> response = commandService.serve(initialLicenseTypeRequest);
            if (response.get().getResultCode() != ResultCode.SUCCESS) {
                if(response.get().getResultCode()!=ResultCode.INITIAL_LICENSE_ALREADY_SET) {
                    throw new InstallationRuntimeException(InstallationErrorCode.SET_INITIAL_MDM_LICENSE_FAILED, licenseType);
                }
            }
        } catch (Exception e) {
            throw new InstallationRuntimeException(InstallationErrorCode.SET_INITIAL_MDM_LICENSE_FAILED, e, licenseType);
        }
    }

    /**
     * Reports whether zero padding is already on for the pool, using the model as it stands
     * without a new poll; a null proxy or model, or any error while reading, gives false.
     */
    private boolean isZeroPaddingPolicyDefined(@Nullable ScaleIOAccessProxy proxy, @NotNull Handle spHandle, @NotNull String storagePool) {
        if (proxy == null) {
            return false;
        }

        final IDataModel iDataModel = proxy.getStructuralModel();
        if (iDataModel == null) {
            return false;
        }

        try {
            // Looks the pool up by handle in the structural model; an unexpected type or missing
            // value ends in the catch.
            StoragePool spObj = (StoragePool) iDataModel.getObject(spHandle);
            return spObj.getZeroPadEnabled();
        } catch (Exception e) {
            // The error is logged at info level and the caller sees false, so it goes on to set
            // the policy.
            logger.info("error {} occur while trying to query storage pool {} ", e, storagePool);
        }
        return false;
    }

    /**
     * Spare percentage for spreading capacity over numHosts: 100 divided by the host count,
     * rounded up, and at least 10.
     */
    private static int capacityPerHost(final int numHosts) {
        final int TOTAL_CAPACITY = 100;
        // Stays 10 when numHosts is zero or negative.
        int spareCapacity = 10;
        if (numHosts > 0) {
            int roundUp = 0;
            // Rounds up only when there are at most 100 hosts and the division leaves a remainder,
            // e.g. 3 hosts: 100 % 3 = 1, so 1 + 33 = 34; 4 hosts: 100 % 4 = 0, so 25.
            if (TOTAL_CAPACITY >= numHosts && TOTAL_CAPACITY % numHosts != 0) {
                roundUp = 1;
            }
            spareCapacity = roundUp + TOTAL_CAPACITY / numHosts;
        }

        final int MIN_SPARE_PERCENTAGE = 10;
        // The floor of 10 wins for many hosts, e.g. 20 hosts give 5 and return 10; 150 hosts give
        // 0 and return 10.
        return Math.max(spareCapacity, MIN_SPARE_PERCENTAGE);
    }
}
