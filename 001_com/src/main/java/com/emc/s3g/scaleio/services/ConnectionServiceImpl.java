/*
 * Sends commands to the cluster's MDM over two long-lived connections, one for commands whose name
 * starts with "Query" and one for all others, each opened lazily from the configured IP list. The
 * public invoke methods take credentials from the current Authentication, pick a connection
 * through refreshConnection and hand off to callSystem, which sends the command, waits and maps
 * the result code. updateConfiguration reloads the cluster addresses and parks the live
 * connections in temp slots, which a scheduled task closes after a delay; the volatile
 * connectionChanging flag makes callers wait during the swap. Adding a primary MDM bypasses all of
 * this with a one-off connection.
 */
package com.emc.s3g.scaleio.services;

import com.emc.ecs.api.net.Command;
import com.emc.ecs.api.net.FutureCommandResult;
import com.emc.ecs.api.net.Request;
import com.emc.ecs.api.net.Response;
import com.emc.ecs.api.net.ResultCode;
import com.emc.ecs.api.net.gen.QueryPollRequest;
import com.emc.ecs.api.net.gen.QueryPollResponse;
import com.emc.ecs.net.LayeredProtocolConnection;
import com.emc.ecs.net.api.Connection;

import java.net.URI;
import java.util.Calendar;
import java.util.Date;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class ConnectionServiceImpl implements ConnectionService {
    private static final String QUERY_REQ_PREFIX = "Query";
    /**
     * Each of the first two locks guards one live slot and its temp slot; connectionLock
     * serializes every close.
     */
    private final Object connectionActionLock = new Object();
    private final Object connectionQueryLock = new Object();
    private final Object connectionLock = new Object();
    /**
     * Live connections reused by every request; null until first use, or after updateConfiguration
     * moves them aside.
     */
    private Connection connectionAction = null;
    private Connection connectionQuery = null;
    /**
     * Connections replaced by updateConfiguration, kept open for the configured delay rather than
     * closed at once.
     */
    private Connection tempConnectionAction = null;
    private Connection tempConnectionQuery = null;
    private final Logger logger = LoggerFactory.getLogger(getClass());
    private static final String URI_PATTERN = "tcp://ip:port";
    private static final String IP_PLACE_HOLDER = "ip";
    private static final String PORT_PLACE_HOLDER = "port";
    public static final TimeUnit TIMEOUT_TIME_UNIT = TimeUnit.MILLISECONDS; //important - if changing unit will need to fix invalid-session update math
    /**
     * clusterIp and clusterPort are reloaded by updateConfiguration; the fields after them are
     * read only once, in updateProps.
     */
    private String[] clusterIp;
    private int clusterPort;
    private int connectRetries;
    private int minutes2WaitBeforeClosingConnection;
    private long mdmRequestTimeoutInMilliSeconds;

    private int numberConcurrentQueryRequests;
    private int numberConcurrentActionRequests;
    private Set<Integer> mdmSuccessResultCodesSet;
    /**
     * Volatile so that refreshConnection, which spins on it without a lock, sees
     * updateConfiguration set and clear it.
     */
    private volatile boolean connectionChanging = false;

    @Autowired
    private GeneralService generalService;
    @Autowired
    private ThreadPoolTaskScheduler scheduler;

    /**
     * Runs once after injection, so retries, timeouts, concurrency limits and success codes keep
     * their startup values; only the cluster address and port are refreshed later.
     */
    @PostConstruct
    private void updateProps() throws ScaleIOException {
        this.connectRetries = generalService.getNumberOfRetries();
        this.minutes2WaitBeforeClosingConnection = generalService.getMinutes2WaitBeforeCloseConnection();
        this.mdmRequestTimeoutInMilliSeconds = generalService.getMdmRequestTimeoutInMilliSeconds();
        this.numberConcurrentQueryRequests = generalService.fetchNumberConcurrentQueryRequests();
        this.numberConcurrentActionRequests = generalService.fetchNumberConcurrentActionRequests();
        this.mdmSuccessResultCodesSet = generalService.fetchMdmSuccessResultCodes();

        updateConfigurableProps();
        updateAuthenticationFixedProps();
    }

    private void updateConfigurableProps() throws ScaleIOException {
        this.clusterIp = generalService.getClusterIps();
        this.clusterPort = generalService.getClusterPort();
    }

    private void updateAuthenticationFixedProps() throws ScaleIOException {
        // When fixed credentials are enabled, the configured MDM user and password are placed
        // through RequestMapUtils, the same helper invokeMethod and invokeQuery read the
        // Authentication from.
        if (generalService.enableFixedMdmCredentials()) {
            RequestMapUtils.setSecurityContext(generalService.getMdmUsername(), generalService.getMdmPassword());
        }
    }

    @Override
    public void updateConfiguration() throws ScaleIOException {
        logger.debug("Updating configuration cache");

        // Raised before reloading so refreshConnection callers wait instead of taking a connection
        // that is about to be moved aside.
        connectionChanging = true;

        try {
            updateConfigurableProps();
        } catch (Throwable t) {
            connectionChanging = false;
            throw t;
        }

        // current connections are moved aside and closed later by the scheduler
        synchronized (connectionActionLock) {
            if (connectionAction != null) {
                // Only one parked connection is kept per slot: one left from an earlier update is
                // closed now rather than waiting for its timer.
                if (tempConnectionAction != null) {
                    closeConnection(tempConnectionAction);
                }

                tempConnectionAction = connectionAction;
                connectionAction = null;
            }
        }

        synchronized (connectionQueryLock) {
            if (connectionQuery != null) {
                if (tempConnectionQuery != null) {
                    closeConnection(tempConnectionQuery);
                }

                tempConnectionQuery = connectionQuery;
                connectionQuery = null;
            }
        }

        connectionChanging = false;
        // Each update schedules its own close task, which closes whatever the temp slots hold when
        // it fires; with a 5-minute delay and updates at minute 0 and minute 1, the first task at
        // minute 5 already closes the connection parked at minute 1.
        rescheduleCloseTempConnection();
    }

    @Override
    public Response invokeQuery() throws ScaleIORemoteRuntimeException {
        logger.info("querying command");

        // With no Authentication this throws IllegalStateException, not the remote exception.
        Authentication authentication = RequestMapUtils.getAuthentication();

        if (null == authentication) {
            final String errMsg = "Authentication credentials are missing.";
            logger.error(errMsg);
            throw new IllegalStateException(errMsg);
        }

        QueryPollRequest queryRequest = new QueryPollRequest();
        final Long ver = 0L;
        queryRequest.setSdcVersion(ver).
                setDeviceVersion(ver).
                setSdcVersion(ver).
                setStoragePoolVersion(ver).
                setSdsVersion(ver).
                setVolumeVersion(ver);

        // QueryPoll's name starts with "Query", so it goes over the query connection.
        return invokeRequest(authentication.getPrincipal(),
                authentication.getCredentials(),
                QueryPollResponse.class,
                Command.QueryPoll,
                queryRequest);
    }

    @Override
    public Integer getNumberOfReqSent2MDMWaitingForRes(boolean isQuery) {
        // Counts only the live connection, not any parked temp one, and reads the field without
        // locking.
        return (isQuery) ? getNumCallsOnWire(connectionQuery) : getNumCallsOnWire(connectionAction);
    }

    private Integer getNumCallsOnWire(Connection con) {
        // A missing or disconnected connection reports 0.
        return (con == null) ? 0 : (con.isConnected()) ? con.getNumberOfCallsInQueue() : 0;
    }

    @Override
    public Response invokeAddPrimaryMDM(Class returnType, Command command, AddPrimaryMdmRestRequest addPrimaryMdmRestRequest) throws ScaleIORemoteRuntimeException {

        // The membership check runs only when cluster addresses are configured and are not just
        // the single entry "localhost"; for example {"localhost"} skips it and any mdmIp is
        // accepted.
        if (clusterIp != null && clusterIp.length > 0 && !(clusterIp.length == 1 && "localhost".equals(clusterIp[0]))) {
            boolean found = false;
            for (String ipAdd : clusterIp) {
                if (addPrimaryMdmRestRequest.getMdmIp().equals(ipAdd)) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                final String errMsg = "When mdmAddresses is configured - mdmIp " + addPrimaryMdmRestRequest.getMdmIp()+ " should be part of it.";
                logger.error(errMsg);
                throw new ScaleIORemoteRuntimeException(ResultCode.ERROR, errMsg);
            }

            // Once the IP is confirmed as a cluster address, the flag is forced to FALSE whatever
            // the caller sent.
            addPrimaryMdmRestRequest.setUpdateConfigurationIfNotConfig(Boolean.FALSE);
        }

        // One-off connection to the given IP on the default actor port with a queue of one, opened
        // with the same connectRetries attempts as the cluster connections and closed in the
        // finally block whatever the outcome.
        Connection con = openConnection(new String[]{addPrimaryMdmRestRequest.getMdmIp()}, 0, null, generalService.getDefaultActorPort(), 1);
        Response res;
        try {
            // No user or password is sent, and tryCounter -1 never equals 0, so the
            // invalid-session retry in callSystem cannot happen for this call.
            res = callSystem(null, null, returnType, command, addPrimaryMdmRestRequest.getAddPrimaryMdmRequest(), con, -1);
        } finally {
            closeConnection(con);
        }

        return res;
    }

    @Override
    public Response invokeMethod(Class returnType, Command command, Request request) throws ScaleIORemoteRuntimeException {

        Authentication authentication = RequestMapUtils.getAuthentication();

        if (null == authentication) {
            final String errMsg = "Authentication credentials are missing.";
            logger.error(errMsg);
            throw new IllegalStateException(errMsg);
        }

        return invokeRequest(authentication.getPrincipal(),
                authentication.getCredentials(),
                returnType,
                command,
                request);
    }

    private Response invokeRequest(
            Object principal,
            Object credentials,
            Class<? extends Response> returnType,
            Command command,
            Request request) throws ScaleIORemoteRuntimeException {

        // Routing is by command name: names starting with "Query" use the query connection, and
        // every other command uses the action connection.
        return callSystem(principal,
                credentials,
                returnType,
                command,
                request,
                refreshConnection(command.toString().startsWith(QUERY_REQ_PREFIX)), 0);
    }

    /**
     * Sends one command and waits for its result; a send error or an exception while waiting is
     * rethrown as ScaleIORemoteRuntimeException with ResultCode.ERROR, and a non-success code as
     * one carrying that code.
     */
    private Response callSystem(
            Object principal,
            Object credentials,
            Class<? extends Response> returnType,
            Command command,
            Request request,
            Connection connection,
            int tryCounter) throws ScaleIORemoteRuntimeException {

        logger.info("Send request {} to MDM", command.toString());

        Response response = null;
        ResultCode rc = null;
        boolean reinvoke = false;

        try {
            String user = principal == null ? null : principal.toString();
            char[] password = credentials == null ? null : credentials.toString().toCharArray();
            // A negative per-command timeout means the global MDM timeout is used; for example -1
            // falls back to mdmRequestTimeoutInMilliSeconds.
            final long timeoutInMillis = generalService.fetchSpecialRequestTimeoutInMilliSeconds(command.toString());
            final long timeout = timeoutInMillis < 0 ? mdmRequestTimeoutInMilliSeconds : timeoutInMillis;

            if (connection == null) {
                logger.error("Failed connecting to MDM. Check configured ip addresses & connectivity to MDM.");
                throw new ScaleIORemoteRuntimeException(ResultCode.ERROR, "Failed connecting to MDM");
            }

            long beforeSend = Calendar.getInstance().getTimeInMillis();

            // Commands without a request body use the call overload that takes no request.
            FutureCommandResult<? extends Response> future = (request == null) ?
                    connection.call(user, password, timeout, TIMEOUT_TIME_UNIT, returnType, command) :
                    connection.call(user, password, timeout, TIMEOUT_TIME_UNIT, returnType, command, request);

            long afterSend = Calendar.getInstance().getTimeInMillis();

            reinvoke = (timeout / 4) > (afterSend - beforeSend); // if it took less than timeout/4 then it can be about invalid session (because sending the request should be really fast)

            // If no future came back, rc stays null and the request is reported as an error below.
            if (null != future) {
                rc = future.get().getResultCode();
                logger.info("Got rc {}", rc.toString());
                response = future.get() == null ? null : future.get().getResponse();
            }

        } catch (Exception e) {
            logger.error("Error invoking connection call to server", e);
            throw new ScaleIORemoteRuntimeException(ResultCode.ERROR, e);
        }

        // Retries at most once: with a 40000 ms timeout, a send taking 12 ms gives 10000 > 12, so
        // a TIMEOUT on the first try (tryCounter 0) reinvokes on the same connection with
        // tryCounter 1, and a second TIMEOUT is reported as an error.
        if (reinvoke && rc == ResultCode.TIMEOUT && tryCounter == 0) {
            logger.debug("Got invalid session trying to invoke mdm call again");
            tryCounter++;
            return callSystem(principal, credentials, returnType, command, request, connection, tryCounter);
        }

        // Success is either ResultCode.SUCCESS or any code listed in mdmSuccessResultCodesSet.
        if (rc != null && (ResultCode.SUCCESS.equals(rc) || mdmSuccessResultCodesSet.contains(rc.getCode()))) {
            return response;
        } else {
            logger.error("Got error from cluster: {}", rc);
            // The message comes from GeneralService.getError, keyed by the result code's name.
            throw new ScaleIORemoteRuntimeException(rc, generalService.getError(rc == null ? "" : rc.name()));
        }
    }

    /**
     * Returns the live connection of the requested kind, opening it on first use or after
     * updateConfiguration has cleared it.
     */
    private Connection refreshConnection(final boolean isQuery) throws ScaleIORemoteRuntimeException {
        Connection con = null;

        logger.debug("Check connection - isQuery: {}  connectionChanging: {}", isQuery, connectionChanging);

        // lock changing current connection in order to ensure all flows will have same connection or will wait next retry for it
        while (connectionChanging) {
            // Busy-waits, yielding the CPU, until updateConfiguration clears the flag.
            Thread.yield();
        }

        if (isQuery) {
            con = connectionQuery;

            // The unlocked null check keeps the common path lock-free; inside the lock the current
            // field is passed to openConnection, which returns it unchanged if another thread
            // filled it meanwhile, so two threads racing here share one connection.
            if (con == null) {
                synchronized (connectionQueryLock) {
                    connectionQuery = con = openConnection(clusterIp, 0, connectionQuery, clusterPort, numberConcurrentQueryRequests);
                }
            }
        } else {
            con = connectionAction;

            if (con == null) {
                synchronized (connectionActionLock) {
                    connectionAction = con = openConnection(clusterIp, 0, connectionAction, clusterPort, numberConcurrentActionRequests);
                }
            }
        }

        return con;
    }

    /**
     * Recursive retry: each pass tries every address once, and after connectRetries passes without
     * success it throws; with connectRetries 3, three full passes fail before the error, and with
     * 0 it throws at once. A non-null connection argument is returned as is.
     */
    private Connection openConnection(String[] mdmIps, int tryNum, Connection connection, int port, int reqQueueNum) throws ScaleIORemoteRuntimeException {
        if (connection == null) {
            if (tryNum >= connectRetries) {
                logger.error("Failed connecting to cluster");
                throw new ScaleIORemoteRuntimeException(ResultCode.ERROR, "Failed connecting to cluster");
            }

            connection = openConnectionForIpArr(mdmIps, port, reqQueueNum);

            if (connection == null) {
                tryNum++;
                connection = openConnection(mdmIps, tryNum, connection, port, reqQueueNum);
            }
        }

        return connection;
    }

    private Connection openConnectionForIpArr(final String[] ipArr, final int port, final int reqQueueNum) {
        Connection con = null;

        if (logger.isDebugEnabled()) {
            logger.debug("Trying to open a new connection for mdm  port: {}  ip addresses: {} concurrent requests {}",
                    port, StringUtils.join(ipArr, ";"), reqQueueNum);
        }

        for (String ipAdd : ipArr) {
            // Empty entries are skipped; addresses are tried in array order and the first one that
            // opens is returned, so later ones are used only when earlier ones fail.
            if (!StringUtils.isEmpty(ipAdd)) {
                String connectURI = URI_PATTERN.replace(IP_PLACE_HOLDER, ipAdd).replace(PORT_PLACE_HOLDER, String.valueOf(port));

                try {
                    URI uri = new URI(connectURI);
                    con = new LayeredProtocolConnection(reqQueueNum);
                    con.open(uri, null, null);
                    return con;
                } catch (Exception e) {
                    logger.info("Got exception when trying to connect to cluster: {} (with configured {} concurrent requests)", connectURI, reqQueueNum, e);
                    // The half-built connection is closed and con is reset to null, so a null
                    // return means no address could be opened.
                    con = closeConnection(con);
                }
            }
        }

        // Reached only when every address failed or none was non-empty, so this returns null.
        return con;
    }

    /**
     * Closes under connectionLock, logs and swallows any close error, and always returns null so
     * callers can close and clear a field in one assignment.
     */
    private Connection closeConnection(Connection con) {
        if (con != null) {
            synchronized (connectionLock) {
                if (con != null) {
                    try {
                        con.close();
                    } catch (Exception e) {
                        logger.info("Error closing connection to cluster");
                    }
                }
            }
        }

        return null;
    }

    private void rescheduleCloseTempConnection() {
        // Schedules the run at now plus the configured minutes; for example 5 gives a run time
        // five minutes after this call.
        Calendar rightNow = Calendar.getInstance();
        rightNow.add(Calendar.MINUTE, minutes2WaitBeforeClosingConnection);

        logger.debug("Created scheduler for close temp connections for {} minutes", minutes2WaitBeforeClosingConnection);

        Date d = rightNow.getTime();

        scheduler.schedule(new tempConnectionHandler(), d);
    }

    /**
     * Closes whatever both temp slots hold when it runs, and clears them.
     */
    class tempConnectionHandler extends Thread {
        tempConnectionHandler() {
            setDaemon(true);
        }

        @Override
        public void run() {
            tempConnectionAction = closeConnection(tempConnectionAction);
            tempConnectionQuery = closeConnection(tempConnectionQuery);
        }
    }

    /**
     * On shutdown every parked and live connection is closed and its field cleared.
     */
    @PreDestroy
    private void closeAllConnections() {
        tempConnectionAction = closeConnection(tempConnectionAction);
        tempConnectionQuery = closeConnection(tempConnectionQuery);
        connectionAction = closeConnection(connectionAction);
        connectionQuery = closeConnection(connectionQuery);
    }
}
