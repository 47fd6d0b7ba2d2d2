/*
 * Maintains one client TCP connection that runs many asynchronous commands at once, framing each
 * message with CliSerializer and encoding payloads with ProtoSerializer. open connects, starts a
 * receive, a send and a timeout daemon thread, then learns the peer's component type; for an MDM
 * peer it also does a first poll that records cluster addresses. callInternal registers each
 * NetCall in the shared inFlight map under a fresh message id and queues it on SendLoop, which
 * caps how many calls sit on the wire. ReceiveLoop matches replies by id, TimeoutLoop expires
 * overdue calls, and ReceiveLoop reconnects through the known management IPs when the socket
 * drops. Session tokens are cached per credentials and fetched with a Login command on demand, and
 * hosts starting with "simulation" answer from ResponseGenerator without any network traffic.
 */
package com.emc.ecs.net;

import com.dyuproject.protostuff.ByteString;
import com.emc.ecs.api.concurrency.IFutureListener;
import com.emc.ecs.api.model.ResponseGenerator;
import com.emc.ecs.api.model.gen.UserRole;
import com.emc.ecs.api.net.Command;
import com.emc.ecs.api.net.CommandResult;
import com.emc.ecs.api.net.FutureCommandResult;
import com.emc.ecs.api.net.PermissionLevel;
import com.emc.ecs.api.net.ReceiveGroup;
import com.emc.ecs.api.net.Request;
import com.emc.ecs.api.net.Response;
import com.emc.ecs.api.net.ResultCode;
import com.emc.ecs.api.net.gen.ComponentType;
import com.emc.ecs.api.net.gen.GetInfoRequest;
import com.emc.ecs.api.net.gen.GetInfoResponse;
import com.emc.ecs.api.net.gen.LoginRequest;
import com.emc.ecs.api.net.gen.LoginResponse;
import com.emc.ecs.api.net.gen.MdmClusterInfo;
import com.emc.ecs.api.net.gen.QueryClusterMdmResponse;
import com.emc.ecs.api.net.gen.QueryPollRequest;
import com.emc.ecs.api.net.gen.QueryPollResponse;
import com.emc.ecs.api.net.gen.QueryPropertiesRequest;
import com.emc.ecs.api.net.gen.QueryPropertiesResponse;
import com.emc.ecs.api.net.gen.QueryVersionResponse;
import com.emc.ecs.net.api.Connection;
import com.emc.ecs.net.cli.CliSerializer;
import com.emc.ecs.net.proto.ProtoSerializer;
import com.emc.ecs.util.logging.InjectLogger;
import com.emc.ecs.util.validation.HostnameValidation;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LayeredProtocolConnection implements Connection {


    /**
     * Combines the identity hash with connectionId; connectionId is reassigned on every open and
     * reopen, so the same object logs under a new label after each reconnect.
     */
    @Override
    public String toString() {
        return String.format("LPC-%d #%d", System.identityHashCode(this), connectionId);
    }

    /**
     * Writes a state line (next message id, initialized and closed flags) before the caller's
     * message, and only when the level is enabled; the four siblings below follow the same pattern
     * at other levels. Arguments are still evaluated by the caller before the level check.
     */
    private void traceWithState(String msg, Object ... args) {
        if (!log.isTraceEnabled()) {
            return;
        }

        log.trace("{}: next message Id={}, initialized={}, closed={}", this, nextMessageId, connectionInitialized, connectionClosed );
        log.trace(msg, args);
    }

    private void debugWithState(String msg, Object ... args) {
        if (!log.isDebugEnabled()) {
            return;
        }

        log.debug("{}: next message Id={}, initialized={}, closed={}", this, nextMessageId, connectionInitialized, connectionClosed );
        log.debug(msg, args);
    }

    private void infoWithState(String msg, Object ... args) {
        if (!log.isInfoEnabled()) {
            return;
        }

        log.info("{}: next message Id={}, initialized={}, closed={}", this, nextMessageId, connectionInitialized, connectionClosed );
        log.info(msg, args);
    }

    private void warnWithState(String msg, Object ... args) {
        if (!log.isWarnEnabled()) {
            return;
        }

        log.warn("{}: next message Id={}, initialized={}, closed={}", this, nextMessageId, connectionInitialized, connectionClosed );
        log.warn(msg, args);
    }

    private void errorWithState(String msg, Object ... args) {
        if (!log.isErrorEnabled()) {
            return;
        }

        log.error("{}: next message Id={}, initialized={}, closed={}", this, nextMessageId, connectionInitialized, connectionClosed );
        log.error(msg, args);
    }


    /**
     * Defaults to at most 5 calls on the wire at once. The header serializer is not created here;
     * open builds it once the socket exists.
     */
    public LayeredProtocolConnection() {
        payloadSerializer = new ProtoSerializer();
        MAX_CALLS_ON_THE_WIRE = 5;
    }

    /**
     * The limit is read by waitUntilOnTheWireCounterBelowMaximum; with a value of 0 or less the
     * on-the-wire set can never be below it, so the send loop would dequeue nothing and only send
     * keepalives.
     */
    @SuppressWarnings("unused")
    public LayeredProtocolConnection(int maxCallsOnTheWire) {
        payloadSerializer = new ProtoSerializer();
        MAX_CALLS_ON_THE_WIRE = maxCallsOnTheWire;

    }

    /**
     * The listener set has its own monitor; since it is a HashSet, adding the same listener twice
     * keeps a single entry and it is notified once.
     */
    @Override
    public void addConnectionListener(ConnectionListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeConnectionListener(ConnectionListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Reports the resolved peer address when a socket exists, otherwise the URI host (the
     * simulation path has no socket); the port always comes from uri. Listeners run while the
     * set's lock is held, so a listener must not add or remove listeners from inside its callback.
     */
    private void sendOnConnect() {
        synchronized (listeners) {
            String ip = uri.getHost();
            Socket tmp = socket;
            if (socket != null) {
                InetAddress address = tmp.getInetAddress();
                if (address != null) {
                    ip = address.getHostAddress();
                }
            }

            for (ConnectionListener listener : listeners) {
                listener.onConnect(ip, uri.getPort(), getConnectionUserInfo());
            }
        }

    }

    /**
     * Called by close and by ReceiveLoop on every pass that finds the link down, so while
     * reconnect attempts keep failing, listeners receive repeated onDisconnect calls with no
     * onConnect between them.
     */
    private void sendOnDisonnect() {
        synchronized (listeners) {
            for (ConnectionListener listener : listeners) {
                listener.onDisconnect();
            }
        }
    }

    @Override
    public URI createURI(String host, Integer port) throws URISyntaxException {
        return new URI("tcp://" + (HostnameValidation.validateHostname(host) ==
                HostnameValidation.HostnameType.IPv6 ? ("[" + host + "]"): host) +
                ":" + (port != null ? port.toString() : "6611"));
    }

    /**
     * Size of the fixed password field built by the masking routine below; longer passwords are
     * cut to this many characters.
     */
    private static final int PASSWORD_LEN = 32;
    /**
     * Byte length of DUMMY_TOKEN.
     */
    private static final int TOKEN_LENGTH = 32;

    /**
     * Only its first PASSWORD_LEN characters are used as an XOR mask, so it must stay at least
     * that long or charAt throws.
     */
    private static final String XOR_STRING = "(AX^&sdgd@!nm@v84mc92mc93,v32DSF@#";

    @SuppressWarnings({"SpellCheckingInspection", "JavaDoc"})
    public static ByteString obfuscatePassword(char[] password) {
        byte[] encryptedPassword = new byte[PASSWORD_LEN];
        for (int i = 0; i < PASSWORD_LEN; i++) {
            byte passwordCh;
            if (i < password.length) {
                passwordCh = (byte) password[i];
            } else {
                passwordCh = 0;
            }
            byte noiseCh = (byte) XOR_STRING.charAt(i);
            encryptedPassword[i] = (byte) (passwordCh ^ noiseCh);
        }

        return ByteString.copyFrom(encryptedPassword);

    }

    @InjectLogger
    private static Logger log = LoggerFactory.getLogger(LayeredProtocolConnection.class);
    /**
     * Guards the lazy creation of the shared id generator below.
     */
    private static final Object connectionIdGeneratorLock = new Object();
    /**
     * Created once per JVM, seeded from the clock, and shared by the main and ad hoc connections
     * of every instance; ids are random longs, so they are unique only with high probability.
     */
    private static volatile Random connectionIdGenerator = null;

    /**
     * Replaced on every open and reopen; it is the only writer for the main socket, so ReceiveLoop
     * copies it to a local before each read.
     */
    private CliSerializer headerSerializer;
    private final ProtoSerializer payloadSerializer;

    /**
     * Set to null by checkConnection, by ReceiveLoop after a read error, and by close; null is the
     * signal isPhysicallyConnected uses to trigger a reconnect, so readers copy it to a local
     * before use.
     */
    private Socket socket;

    private URI uri;
    private String defaultUser;
    private char[] defaultPassword;

    /**
     * Assigned once at construction, then again on every open and reopen.
     */
    private long connectionId = getConnectionId();

    /**
     * Volatile so the logging helpers can read it; every increment happens under messageIdMonitor
     * in getMessageId.
     */
    private volatile int nextMessageId;

    /**
     * Every call that has not been completed, keyed by message id, whether still queued or already
     * sent. Each put and remove is done under this map's monitor, which TimeoutLoop also uses for
     * wait and notify. Whichever thread removes an entry is the one that completes its call.
     */
    private final Map<Integer, NetCall> inFlight = new HashMap<Integer, NetCall>();
    /**
     * 60,000 ms, used by every call overload that takes no timeout.
     */
    public static final long DEFAULT_TIMEOUT = 60 * 1000L;
    public static final TimeUnit DEFAULT_TIMEOUT_TIME_UNIT = TimeUnit.MILLISECONDS;

    private ReceiveLoop receiveLoop;
    private Thread receiverThread;

    private SendLoop sendLoop;
    private Thread senderThread;

    private TimeoutLoop timeoutLoop;
    private Thread timeoutThread;

    /**
     * Sent with keepalives and with commands of PermissionLevel None, and returned when no session
     * token is available.
     */
    private static final ByteString DUMMY_TOKEN = ByteString.copyFrom(new byte[TOKEN_LENGTH]);
    /**
     * UNDEFINED until open's QueryVersion reply arrives. It selects MDM-specific behaviour: login
     * and token caching, out-of-band actor commands, and the keepalive command and its reply
     * handling.
     */
    private volatile ComponentType peerType = ComponentType.COMPONENT_TYPE_UNDEFINED;
    /**
     * Set from open's first QueryPoll; reopenConnection uses it only when updatedClusterInfo has
     * no management IPs.
     */
    private com.emc.ecs.api.model.gen.System initialClusterInfo;
    /**
     * Refreshed by QueryClusterMdm replies, both during open and from every successful MDM
     * keepalive, so the reconnect list follows the cluster's current members.
     */
    private volatile MdmClusterInfo updatedClusterInfo;

    private final int MAX_CALLS_ON_THE_WIRE;
    /**
     * Calls the send loop has sent that have not yet been answered, a subset of inFlight; its size
     * is compared with MAX_CALLS_ON_THE_WIRE, and it is also the monitor the send loop waits on
     * for free room.
     */
    final HashSet<NetCall> callsOnTheWire = new HashSet<NetCall>();

    /**
     * Host prefix that turns the connection into a simulation with no socket and no threads.
     */
    private static final String SIMULATION = "simulation";
    /**
     * Parsed from the host text after the prefix and passed to ResponseGenerator for QueryPoll
     * replies.
     */
    private int factor;

    private Set<ConnectionListener> listeners = new HashSet<ConnectionListener>();

    private boolean isDummyConnection = false;
    private volatile boolean connectionInitialized = false;
    private volatile boolean connectionClosed = false;
    /**
     * @{{inheritDoc}}
     */
    @Override
    public synchronized ResultCode open(URI uri, String user, char[] password) throws
            IOException, InvalidCredentialsException
    {
        // Uri and credentials are stored first because sendOnConnect, getConnectionUserInfo and
        // the calls made during the handshake all read these fields.
        this.uri = uri;
        this.defaultUser = user;
        this.defaultPassword = password;
        ResultCode rval;
        String host = uri.getHost();
        int port = uri.getPort();
        // A URI without an authority, for example "tcp:x", has a null host.
        if (host == null)
            throw new MalformedURLException();

        // Example: host "simulation16" gives factor 16, while "simulation" or "simulationX" fails
        // to parse and falls back to 32. The connection is then initialized with no socket or
        // threads, so every later call is served by getDummyResponse.
        isDummyConnection = uri.getHost().startsWith(SIMULATION);
        if (isDummyConnection) {
            try {
                factor = Integer.parseInt(uri.getHost().substring(SIMULATION.length()));
            } catch (Throwable t) {
                factor = 32;
            }
            connectionInitialized = true;
            sendOnConnect();
            return ResultCode.SUCCESS;
        }

        rval = ResultCode.ERROR;
        // Any created loop, a known peer type or a closed flag means this object was opened
        // before; a failed open also calls close, so it cannot be retried on the same object
        // either.
        if (receiveLoop != null || sendLoop != null || timeoutLoop != null || peerType != ComponentType.COMPONENT_TYPE_UNDEFINED || connectionClosed) {
            throw new UnsupportedOperationException("LayeredProtocolConnection objects can not be reused. Please create a new object for each connection.");
        }

        traceWithState("connecting to {}:{}", host, port);
        // Connects with the 1 second timeout of createSocket; a connect failure propagates as an
        // IOException before any thread is started.
        socket = createSocket(host, port);

        BufferedInputStream input = new BufferedInputStream(socket.getInputStream());
        BufferedOutputStream output = new BufferedOutputStream(socket.getOutputStream());
        CliSerializer tmp = new CliSerializer();
        tmp.setStreams(input, output);
        // The field is assigned only after connect returns, so an exception here leaves
        // headerSerializer unset.
        connectionId = getConnectionId();
        tmp.connect(connectionId);
        headerSerializer = tmp;


        debugWithState("{} was established", this);
        // getMessageId increments before returning, so the first call gets 4; id 0 is reserved for
        // keepalives, which readOne routes to handleKeepalive.
        nextMessageId = 3;
        traceWithState("setting up loop threads");
        // All three threads must run before the first call, because call only registers and queues
        // the request and get waits for ReceiveLoop to deliver the reply.
        receiveLoop = new ReceiveLoop(this);
        sendLoop = new SendLoop(this);
        timeoutLoop = new TimeoutLoop(this);
        receiverThread = getThread(receiveLoop);
        receiverThread.start();
        senderThread = getThread(sendLoop);
        senderThread.start();
        timeoutThread = getThread(timeoutLoop);
        timeoutThread.start();
        boolean success = false;
        boolean isPasswordProblem = false;
        try {
            traceWithState("sending initial request to find component type of peer");
            // (Object[]) null passes a null argument array, so the NetCall has no request object.
            // connectionInitialized is still false at this point; checkCallArgs only logs that.
            // get blocks until a reply arrives or TimeoutLoop completes the call with TIMEOUT
            // after 60 seconds.
            FutureCommandResult<QueryVersionResponse> queryVersionFutureResult =
                    call(QueryVersionResponse.class, Command.QueryVersion, (Object[]) null);
            CommandResult<QueryVersionResponse> queryVersionResult = queryVersionFutureResult.get();


            // Any non-success result, TIMEOUT included, leaves the peer UNDEFINED, which makes
            // success false below and ends in an IOException.
            if (queryVersionResult.getResultCode() != ResultCode.SUCCESS) {
                traceWithState("general problem detected when trying to open connection " +
                        "rval=" + queryVersionResult.getResultCode());
                peerType = ComponentType.COMPONENT_TYPE_UNDEFINED;
            } else {
                peerType = queryVersionResult.getResponse().getComponentType();
            }

            traceWithState("component type: {}", peerType);

            // Without both default credentials it asks QueryClusterMdm for cluster addresses; with
            // them it sends QueryPoll, which goes through the token cache and may run a Login
            // round trip before being sent.
            if (peerType == ComponentType.MDM_COMPONENT) {
            traceWithState("peer is MDM - sending queryPoll");
                if (defaultUser == null || defaultPassword == null) {
                    FutureCommandResult<QueryClusterMdmResponse> queryFutureResult =
                            call(QueryClusterMdmResponse.class, Command.QueryClusterMdm);
                    CommandResult<QueryClusterMdmResponse> queryResult = queryFutureResult.get();
                    traceWithState("first command result: {} (some default credentials missing)" + queryResult.getResultCode());
                    rval = queryResult.getResultCode();
                    if (rval == ResultCode.SUCCESS) {
                        setUpdatedClusterInfo(queryResult.getResponse().getClusterInfo());
                    }
                } else {
                    FutureCommandResult<QueryPollResponse> queryFutureResult =
                            call(QueryPollResponse.class, Command.QueryPoll, createKeepaliveRequest());
                    CommandResult<QueryPollResponse> queryResult = queryFutureResult.get();
                    traceWithState("first command result: {}", queryResult.getResultCode());
                    rval = queryResult.getResultCode();
                    if (rval == ResultCode.SUCCESS) {
                        setInitialClusterInfo(queryResult.getResponse().getSystem());
                    }
                }
                // PASSWORD_CHANGE_REQUIRED still counts as an opened connection.
                // PERMISSION_DENIED, including the one callInternal returns when credentials are
                // missing, leads to InvalidCredentialsException; any other code leads to
                // IOException.
                success = (rval == ResultCode.SUCCESS || rval == ResultCode.PASSWORD_CHANGE_REQUIRED);
                isPasswordProblem = (rval == ResultCode.PERMISSION_DENIED);
            } else {
                // For any peer other than MDM, knowing its type is enough to count as opened.
                success = (peerType != ComponentType.COMPONENT_TYPE_UNDEFINED);
                rval = success ? ResultCode.SUCCESS : ResultCode.ERROR;
            }


        } catch (InstantiationException e) {
            // ignore the exception!
        } catch (IllegalAccessException e) {
            // ignore the exception!
        } catch (InterruptedException e) {
            // ignore the exception!
        } catch (ExecutionException e) {
            // ignore the exception!
        } finally {
            // Any exception caught above leaves success false and lands here. Keepalives are
            // enabled only after success, so the idle send loop stays quiet during the handshake.
            // A throw from this finally replaces any exception that was leaving the try block.
            if (success) {
                sendLoop.sendKeepalives = true;
                connectionInitialized = true;
                sendOnConnect();
            } else {
                close();
                traceWithState("opening connection failed");
                if (isPasswordProblem) {
                    traceWithState("credentials problem detected when trying to open connection");
                    throw new InvalidCredentialsException();
                } else {
                    traceWithState("general problem detected when trying to open connection");
                    throw new IOException("connection failed");
                }
            }
        }

        // Only SUCCESS or PASSWORD_CHANGE_REQUIRED can reach this return; every other outcome
        // throws.
        return rval;
    }

    /**
     * Daemon threads do not keep the JVM alive; the name joins the loop class with this
     * connection's identity hash, so the three threads of one connection can be told apart in
     * dumps.
     */
    private Thread getThread(Runnable runnable) {
        final Thread thread = new Thread(runnable, String.format("%s-%d", runnable.getClass().getSimpleName(), System.identityHashCode(this)));
        thread.setDaemon(true);
        return thread;
    }

    /**
     * Reads only the cache and never logs in: null when either default credential is missing or no
     * login for them has been cached yet, which is always the case for peers other than MDM.
     * Simulation reports an administrator with no password change required.
     */
    @Override
    public Connection.UserInfo getConnectionUserInfo() {
        if (defaultUser == null || defaultPassword == null) {
            return null;
        } else {
            if (isDummyConnection) {
                return new Connection.UserInfo(UserRole.USER_ROLE_ADMINISTRATOR, false);
            }
            InternalUserInfo internalInfo = null;
            synchronized (cachedTokens) {
                internalInfo = cachedTokens.get(new Credentials(defaultUser, defaultPassword));
            }
            if (internalInfo != null) {
                return internalInfo.getUserInfo();
            }
            return null;
        }
    }

    @Override
    public ComponentType getPeerType() {
        return peerType;
    }

    /**
     * Each id is a fresh random long from the shared generator; open, reopenConnection and
     * processActorRequestOutOfBand each take a new one.
     */
    private long getConnectionId() {
        final long id;
        synchronized (connectionIdGeneratorLock) {
            if (connectionIdGenerator == null) {
                //noinspection AssignmentToStaticFieldFromInstanceMethod
                connectionIdGenerator = new Random(System.currentTimeMillis());
            }
            id = connectionIdGenerator.nextLong();
        }

        traceWithState("new id: {}", id);

        return id;
    }

    /**
     * Guards the increment in getMessageId; nextMessageId itself is volatile only so logging can
     * read it.
     */
    private Object messageIdMonitor = new Object();
    /**
     * Increments before returning and skips 0 when the counter wraps. Example: after
     * Integer.MAX_VALUE the ids turn negative, and the step from -1 to 0 is replaced by 3, which
     * is returned. Ids 1 and 2 are never issued here; reopenConnection resets the counter to 3.
     */
    private int getMessageId() {
        synchronized (messageIdMonitor) {
            nextMessageId++;
            if (nextMessageId == 0) {
                nextMessageId = 3;
            }
            return nextMessageId;
        }
    }

    /**
     * An info without management IPs or without a port is only logged, and any previous
     * initialClusterInfo stays in place.
     */
    private void setInitialClusterInfo(com.emc.ecs.api.model.gen.System info) {
        if (info.getMdmManagementIpsList() == null || info.getMdmManagementIpsList().size() == 0 ||
                info.getMdmManagementPort() == null)
        {
            errorWithState("{} invalid cluster info. MDM Management: IPs={}, Port={}",
                    this, info.getMdmManagementIpsList(), info.getMdmManagementPort());
        } else {
            initialClusterInfo = info;
        }
    }

    /**
     * When management IPs are missing, the passed object is changed in place so its list becomes
     * the actor IPs followed by the other actor IPs. Example: actors [a, b] and other actors [c]
     * give management [a, b, c]. If both lists are empty or null, the earlier updatedClusterInfo
     * is kept.
     */
    private void setUpdatedClusterInfo(MdmClusterInfo iInfo) {
        if (iInfo.getManagementIPList() == null || iInfo.getManagementIPList().size() == 0) {
            traceWithState("got invalid cluster info.");

            // we got an MDM response that does not contain management IPs - try to fix it using actors.
            List<Integer> ips = new LinkedList<Integer>();
            if (iInfo.getActorIPList() != null) {
                ips.addAll(iInfo.getActorIPList());
            }

            if (iInfo.getOtherActorIPList() != null) {
                ips.addAll(iInfo.getOtherActorIPList());
            }

            if (!ips.isEmpty()) {
                traceWithState("fixed cluster info");
                iInfo.setManagementIPList(ips);
                updatedClusterInfo = iInfo;
            }
        } else {
            traceWithState("valid cluster info received. updating cluster info");
            updatedClusterInfo = iInfo;
        }

    }

    /**
     * Sets every per-object version field to -1 and the system version to 0; open sends it as the
     * argument of its first QueryPoll. The sending loop's keepalive does not use it.
     */
    private QueryPollRequest createKeepaliveRequest() {
        QueryPollRequest rq = new QueryPollRequest();

        rq.setDeviceVersion(-1L);
        rq.setFaultSetVersion(-1L);
        rq.setProtectionDomainVersion(-1L);
        rq.setScsiInitiatorVersion(-1L);
        rq.setSdcVersion(-1L);
        rq.setSdsVersion(-1L);
        rq.setStoragePoolVersion(-1L);
        rq.setVolumeVersion(-1L);
        rq.setVtreeVersion(-1L);
        rq.setVtreeVersion(-1L);
        rq.setSystemVersion(0L);

        return rq;
    }


    /**
     * Writes straight to the header serializer with message id 0 and no payload, bypassing the
     * queue and inFlight, so the reply carries id 0 and readOne hands it to handleKeepalive. Only
     * the send loop calls this, and that thread also performs every normal send, so the two kinds
     * of writes never interleave.
     */
    private void sendKeepalive() throws IOException {
        // this should be a lighter method in order to save on resources
        if (peerType == ComponentType.MDM_COMPONENT) {
            headerSerializer.send(
                0, DUMMY_TOKEN, Command.QueryClusterMdm.getCode(), Command.QueryClusterMdm.getReceiveGroup().getValue());
        } else {
            headerSerializer.send(
                0, DUMMY_TOKEN, Command.QueryVersion.getCode(), Command.QueryVersion.getReceiveGroup().getValue());
        }
    }

    /**
     * For an MDM peer, a successful reply holds a QueryClusterMdmResponse and refreshes
     * updatedClusterInfo; for other peers the payload is ignored, and a failing result code is
     * only traced.
     */
    private void handleKeepalive(CliSerializer.CLIMessage message) {
        if (message.getRc() == ResultCode.SUCCESS) {
            if (peerType == ComponentType.MDM_COMPONENT) {
                try {
                    QueryClusterMdmResponse response =
                            payloadSerializer.deserialize(QueryClusterMdmResponse.class, message.getPayload());
                    setUpdatedClusterInfo(response.getClusterInfo());
                } catch (InstantiationException e) {
                    errorWithState("Deserialization failed.", e);
                } catch (IllegalAccessException e) {
                    errorWithState("Deserialization failed.", e);
                }
            }
        } else {
            traceWithState(String.format("%s Keep-Alive message returned with RC=%s", this, message.getRc()));
        }
    }

    private String ipIntegerToString(int ip) {
        int firstOctetMask = 0x000000FF;
        int secondOctetMask = firstOctetMask << 8;
        int thirdOctetMask = secondOctetMask << 8;
        int fourthOctetMask = thirdOctetMask << 8;

        int firstOctet = ip & firstOctetMask;
        int secondOctet = (ip & secondOctetMask) >> 8;
        int thirdOctet = (ip & thirdOctetMask) >> 16;
        int fourthOctet = (ip & fourthOctetMask) >> 24;

        if (fourthOctet < 0) {
            fourthOctet = 0x100 + fourthOctet;
        }

        String rval = String.format("%d.%d.%d.%d", firstOctet, secondOctet, thirdOctet, fourthOctet);

        return rval;
    }

    /**
     * TimeoutLoop calls this on every pass. When the header serializer has recorded no keepalive
     * for over 60 seconds, the socket is closed and nulled; ReceiveLoop's pending read then fails,
     * or its next pass finds no socket, and it starts reopenConnection.
     */
    public void checkConnection() {
        traceWithState(this + "entering checkConnection, last keepalive received before " +
                (System.currentTimeMillis() - headerSerializer.getLastKeepalive()) + "msecs");
        if (isDummyConnection || !isConnected()) {
            traceWithState(this + " not connected - connection check aborted");
            return;
        }
        long msToClose = 60L * 1000L;
        if (System.currentTimeMillis() - headerSerializer.getLastKeepalive() > msToClose) {
            debugWithState(" no keepalive received for " +
                    (System.currentTimeMillis() - headerSerializer.getLastKeepalive()));
            try {
                socket.close();
            } catch (Throwable e) {
                errorWithState(this + " failed to close socket", e);
            }
            socket = null;
        }
    }

    /**
     * Candidate hosts for reopenConnection, one taken per attempt; refilled when empty and cleared
     * after a successful reopen. While it is not empty, ReceiveLoop retries without any backoff.
     */
    private List<String> ipsToTry = new LinkedList<String>();


    /**
     * Runs only on the receiver thread and is synchronized like open and close, so it cannot
     * overlap them. Every pending call, queued or on the wire, is completed with TIMEOUT before a
     * new socket is made, so callers never wait on a reply sent to the old connection.
     */
    private synchronized void reopenConnection() throws IOException {
        infoWithState("reopenConnection(): Attempting to re-connect");
        int port;
        String host;
        // all inFlight commands should be notified with timeout status
        synchronized (inFlight) {
            // The keys are copied first because entries are removed while looping over them.
            List<Integer> inFlightMessageIds = new LinkedList<Integer>(inFlight.keySet());
            for (Integer messageId : inFlightMessageIds) {
                try {
                    new RuntimeException("test").printStackTrace();
                    traceWithState("Removing message with id {} during reconnect  inFlight: {}  inFlight id: {}", messageId, inFlight, System.identityHashCode(inFlight));
                    inFlight.remove(messageId).setResponse(null);
                    new RuntimeException("test").printStackTrace();
                } catch (IllegalAccessException e) {
                    errorWithState("{} failed to notify caller for command removed from message queue during re-open connection.", this, e);
                } catch (InstantiationException e) {
                    errorWithState("{} failed to notify caller for command removed from message queue during re-open connection.", this, e);
                }
                traceWithState("discarded request {} during reopening of connection.", messageId);
            }
            // Ids start again from 3, so the first call after the reconnect gets 4.
            nextMessageId = 3;
        }

        // Completing each call above already took it off the wire set; clearing also drops any
        // entry left without a matching inFlight call, so the send loop gets the full limit on the
        // new socket.
        setInFlightCounterToZero();

        // Host choice order: updatedClusterInfo (integer IPs, port from the original uri), then
        // initialClusterInfo (IP strings with its own management port), else the original uri.
        // Lists are copied in reverse and taken from the front. Example: management [A, B, C]
        // gives ipsToTry [C, B, A], so C is tried first; if it fails, [B, A] is left and B is
        // tried on the next pass.
        if (updatedClusterInfo != null && ! updatedClusterInfo.getManagementIPList().isEmpty()) {
            if  (ipsToTry.isEmpty()) {
                for (int i = updatedClusterInfo.getManagementIPList().size(); i > 0   ; i--) {
                    ipsToTry.add(ipIntegerToString(updatedClusterInfo.getManagementIPList().get(i-1)));
                }
                infoWithState("IPs to try (from updated info): {}", ipsToTry);
            }
            host = ipsToTry.remove(0);
            port = uri.getPort();
        } else if (initialClusterInfo != null && initialClusterInfo.getMdmManagementPort() != null && ! initialClusterInfo.getMdmManagementIpsList().isEmpty()) {
            if  (ipsToTry.isEmpty()) {
                infoWithState("IPs to try (from original info): {}", ipsToTry);
                for (int i = initialClusterInfo.getMdmManagementIpsList().size(); i > 0; i--) {
                    ipsToTry.add(initialClusterInfo.getMdmManagementIpsList().get(i - 1));
                }
            }
            host = ipsToTry.remove(0);
            port = initialClusterInfo.getMdmManagementPort();
        } else {
            infoWithState("we have no cluster info, trying original ip: {}", uri.getHost());
            host = uri.getHost();
            port = uri.getPort();
        }

        infoWithState("trying to connect to {}:{}", host, port);
        // A failed connect throws IOException to ReceiveLoop before any field changes, so ipsToTry
        // keeps the hosts not yet tried.
        socket = createSocket(host, port);

        BufferedInputStream input = new BufferedInputStream(socket.getInputStream());
        BufferedOutputStream output = new BufferedOutputStream(socket.getOutputStream());
        CliSerializer tmp = new CliSerializer();
        tmp.setStreams(input, output);
        traceWithState("Origin {} in receiveLoop {}", this, System.identityHashCode(this));
        // Each reconnect uses a new connection id, and the new serializer is published only after
        // its connect succeeds.
        connectionId = getConnectionId();
        tmp.connect(connectionId);
        headerSerializer = tmp;

        traceWithState("{} was re-established in receiveLoop {}", this, System.identityHashCode(this));

        // connectionInitialized is still true from open, so isConnected turns true again as soon
        // as the new socket is in place.
        sendOnConnect();

        // Cleared only on success, so the next outage rebuilds the list from the freshest cluster
        // info.
        ipsToTry.clear();

    }

    private <T extends Response> FutureCommandResult<T> processActorRequestOutOfBand(
            Class<T> responseType,
            Command command,
            int serial,
            ByteString token,
            byte[] args) throws IOException
    {
        // Runs a ClsCli command on its own short-lived socket on the caller's thread, without
        // inFlight, the send queue or any timeout. The host is the main socket's peer, or the
        // first management IP if there is no socket; the port is the actor port from cluster info.
        // With no cluster info at all it returns ERROR at once.
        int port = -1;
        String ip = null;
        final Socket currentSocket = socket;
        if (updatedClusterInfo != null) {
            ip = currentSocket != null ? socket.getInetAddress().getHostAddress() : ipIntegerToString(updatedClusterInfo.getManagementIP(0)); //in case of disconnected peer, fall back to the first management IP (given in MDM response)
            port = updatedClusterInfo.getActorPort();
        } else if (initialClusterInfo != null) {
            ip = currentSocket != null ? socket.getInetAddress().getHostAddress() : initialClusterInfo.getMdmManagementIps(0); //in case of disconnected peer, fall back to the first management IP (given in MDM response)
            port = initialClusterInfo.getPrimaryMdmActorPort();
        } else {
            return new FutureCommandResultForAlreadyExecutedResult<T>(responseType, ResultCode.ERROR, null);
        }


        traceWithState("opening ad hoc connection to {}:{} for command {}. Dummy Token = {}", ip, port, command, token == DUMMY_TOKEN);
        // Connects with the same 1 second timeout as the main socket; exceptions from connect,
        // send or receive propagate to the caller.
        final Socket adHocSocket = createSocket(ip, port);
        final BufferedInputStream adHocInput = new BufferedInputStream(adHocSocket.getInputStream());
        final BufferedOutputStream adHocOutput = new BufferedOutputStream(adHocSocket.getOutputStream());
        final CliSerializer adHocHeaderSerializer = new CliSerializer();
        adHocHeaderSerializer.setStreams(adHocInput, adHocOutput);
        final long adHocConnectionId = getConnectionId();
        adHocHeaderSerializer.connect(adHocConnectionId);

        traceWithState("ad hoc connection #{} was established", adHocConnectionId);

        // The ad hoc socket carries only this one message, so a constant id of 1 is enough.
        int messageId = 1;
        adHocHeaderSerializer.send(messageId, token, command.getCode(), command.getReceiveGroup().getValue(), args);
        CliSerializer.CLIMessage message = adHocHeaderSerializer.receive();
        // Closed right after the single reply is read; that reply is the whole exchange.
        adHocSocket.close();

        int replyMessageId = message.getMessageId();
        ResultCode rc = message.getRc();
        byte[] payload = message.getPayload();
        T response = null;
        // An empty payload leaves the response null while keeping the reply's result code; a
        // deserialization error is printed and also leaves it null.
        if (payload != null && payload.length > 0) {
            try {
                response = payloadSerializer.deserialize(responseType, payload);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return new FutureCommandResultForAlreadyExecutedResult<T>(responseType, rc, response);
    }

    /**
     * A future that is already complete: listeners run at once on the caller's thread and the
     * executor is ignored, get never blocks, and cancel always fails.
     */
    class FutureCommandResultForAlreadyExecutedResult<T extends Response> implements FutureCommandResult<T> {

        T response;
        ResultCode rc;
        CommandResult<T> result;

        FutureCommandResultForAlreadyExecutedResult(Class<T> returnType, ResultCode iRc, T iResponse) {
            response = iResponse;
            rc = iRc;
            result = new CommandResult<T>() {
                @Override
                public ResultCode getResultCode() {
                    return rc;
                }

                @Override
                public T getResponse() {
                    return response;
                }
            };
        }

        @Override
        public void addListener(IFutureListener<CommandResult<T>> commandResultIFutureListener, Executor callbackExecutor) {
            commandResultIFutureListener.onReady(result);
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return false;
        }

        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public boolean isDone() {
            return true;
        }

        @Override
        public CommandResult<T> get() throws InterruptedException, ExecutionException {
            return result;
        }

        @Override
        public CommandResult<T> get(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException
        {
            return result;
        }
    }


    /**
     * Connect timeout is 1000 ms and no read timeout is set, so reads block until data arrives or
     * the socket is closed. Being protected, a subclass can supply other sockets.
     */
    protected Socket createSocket(String host, int port) throws UnknownHostException, IOException {
        Socket rval = new Socket();
        rval.connect(new InetSocketAddress(host, port), 1000);
        return rval;
    }


    /**
     * @{{inheritDoc}}
     */
    @Override
    public synchronized void close() throws IOException {
        // need to close the socket to release system resources
        // it is possible we clash a bit with the receive loop which could also try to close it
        // but this is ok

        traceWithState("{} closing..." + this);
        // Flags are set first so isConnected turns false at once and the reuse check in open
        // rejects this object afterwards.
        connectionInitialized = false;
        connectionClosed = true;
        sendOnDisonnect();

        // Stopping only clears running flags: ReceiveLoop, blocked in a read, exits when the
        // socket closed below makes the read fail, and TimeoutLoop wakes within a second or on the
        // notifyAll below.
        if (receiveLoop != null) {
            receiveLoop.stop();
        }

        if (sendLoop != null) {
            sendLoop.stop();
        }

        if (timeoutLoop != null) {
            timeoutLoop.stop();
        }

        // release all calls waited for
        synchronized (inFlight) {
            // Wakes TimeoutLoop waiting on this monitor; then each pending call gets a TIMEOUT
            // result, which releases get callers and fires listeners before the map is cleared.
            inFlight.notifyAll();
            for (NetCall call : inFlight.values()) {
                try {
                    call.setResponse(null);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                }
            }
            traceWithState("Clearing inFlight list");
            inFlight.clear();
        }


        // Either may be null when open failed before the socket or serializer was created.
        if (headerSerializer != null)
            headerSerializer.close();

        // The field is nulled before the socket is closed, so other threads read null rather than
        // a closed socket.
        Socket tmp = socket;
        socket = null;
        if (tmp != null) {
            traceWithState("closing socket to {}", tmp.getInetAddress());
            tmp.close();
        }
    }

    /**
     * @{{inheritDoc}}
     */
    @Override
    public boolean isConnected() {
        // False during open's handshake even though the socket is up, because
        // connectionInitialized is set only once the handshake succeeds.
        return isPhysicallyConnected() && connectionInitialized;
    }

    /**
     * Checks that the socket field is set and both loops are running; Socket.isConnected alone
     * stays true after close, which is why nulling the field is what marks a lost link. In
     * simulation it just reports the initialized flag.
     */
    private boolean isPhysicallyConnected()  {
        if (isDummyConnection) {
            return connectionInitialized;
        }
        final Socket currentSocket = socket;

        if (currentSocket == null) {
            return false;
        }
        boolean rval = currentSocket.isConnected() && receiveLoop != null && receiveLoop.running && sendLoop != null && sendLoop.running;
        return rval;
    }

    /**
     * @return the number of call request entries waiting for response.
     */
    @Override
    public int getNumberOfCallsInQueue() {
        // Counts every uncompleted call, both those still queued and those already sent.
        synchronized (inFlight) {
            return inFlight.size();
        }
    }

    /**
     * Uses the default credentials and the 60 second timeout; every overload ends in callInternal.
     */
    @Override
    public <T extends Response> FutureCommandResult<T> call(
            Class<T> returnType,
            Command command,
            Object ... args)
                throws IOException, InstantiationException, IllegalAccessException {
        return call(defaultUser, defaultPassword, DEFAULT_TIMEOUT, DEFAULT_TIMEOUT_TIME_UNIT, returnType, command, args);
    }

    @Override
    public <T extends Response> FutureCommandResult<T> call(
            String user,
            char[] password,
            Class<T> returnType,
            Command command,
            Object ... args) throws IOException, InstantiationException, IllegalAccessException {

        return call(user, password, DEFAULT_TIMEOUT, DEFAULT_TIMEOUT_TIME_UNIT, returnType, command, args);
    }

    @Override
    public <T extends Response> FutureCommandResult<T> call(long timeout, TimeUnit unit,
                                                            Class<T> returnType,
                                                            Command command,
                                                            Object... args
    ) throws IOException, InstantiationException, IllegalAccessException
    {
        return call(defaultUser, defaultPassword, timeout, unit, returnType, command, args);
    }


    @Override
    public <T extends Response> FutureCommandResult<T> call(
        String user,
        char[] password,
        long timeout,
        TimeUnit unit,
        Class<T> returnType,
        Command command,
        Object ... args) throws IOException, InstantiationException, IllegalAccessException {


        // Passes no token, so callInternal resolves one from the credentials and may log in first.
        return callInternal(user, password, null, timeout, unit, returnType, command, null, args);
    }

    /**
     * With a caller's token no login happens and the call's user is null, so an INVALID_SESSION
     * reply is passed through as it is and the cache is left unchanged.
     */
    @Override
    public <T extends Response> FutureCommandResult<T> call(
            ByteString token,
            Class<T> returnType,
            Command command,
            Object ... args)
                throws IOException, InstantiationException, IllegalAccessException {
        return call(token, DEFAULT_TIMEOUT, DEFAULT_TIMEOUT_TIME_UNIT, returnType, command, args);
    }

    @Override
    public <T extends Response> FutureCommandResult<T> call(
            ByteString token,
            long timeout,
            TimeUnit unit,
            Class<T> returnType,
            Command command,
            Object ... args) throws IOException, InstantiationException, IllegalAccessException {


        return callInternal(null, null, token, timeout, unit, returnType, command, null, args);
    }

    /***
     * check the validity of the command and response type.
     *
     * @param command The command request
     * @param returnType the type of the response
     */
    private void checkCallArgs(Command command, Class returnType) {
        // A closed or not yet initialized connection is only logged, since open's own handshake
        // calls run before initialization; only a null command or return type fails.
        if (!connectionInitialized || connectionClosed) {
            traceWithState("calling {} which is closed or not initialized", this);
        }
        if (command == null) {
            throw new NullPointerException("the command enum could not be null. failing the call.");
        }
        if (returnType == null) {
            String msg = "the return type could not be null. failing a %s call.";
            throw new NullPointerException(String.format(msg, command.name()));
        }
    }

    /**
     * Handles only QueryPoll, QueryProperties and QueryClusterMdm; the first two require args[0]
     * to be the matching request type, or the cast throws ClassCastException. Any other command
     * throws a RuntimeException to the caller.
     */
    private <T extends Response> FutureCommandResult<T> getDummyResponse(Command command, Class<T> returnType, Object... args) {
        if (command == Command.QueryPoll) {
            T response = (T) ResponseGenerator.createMaxSizeResponse((QueryPollRequest)args[0], factor);
            return dummyCall(response);
        } else if (command == Command.QueryProperties) {
            T response = (T)ResponseGenerator.generateQueryPropertiesResponse((QueryPropertiesRequest) args[0]);
            return dummyCall(response);
        } else if (command == Command.QueryClusterMdm) {
            T response = (T)new QueryClusterMdmResponse(new MdmClusterInfo());
            return dummyCall( response);
        } else {
            throw new RuntimeException("Dummy connection supports only QueryPoll and QueryProperties. got request for " + command);
        }

    }

    /**
     * Commands of PermissionLevel None get DUMMY_TOKEN with no login; any other command needs both
     * credentials, or InvalidCredentialsException is thrown, and may log in to obtain a session
     * token.
     */
    private ByteString getCachedToken(Command command, String user, char[] password ) throws InvalidCredentialsException {
        ByteString token;
        if (command.getPermissionLevel() == PermissionLevel.None) {
            traceWithState("command requires no permissions - sending dummy token");
            token = DUMMY_TOKEN;
        } else {
            if (user == null || password == null) {
                throw new InvalidCredentialsException();
            }
            token = getSessionToken(user, password, true);
        }

        return token;
    }

    /**
     * A completed future that always reports PERMISSION_DENIED with a null response; returnType
     * serves only for typing.
     */
    private <T extends Response> FutureCommandResult<T> getPermissionDeniedResult(Class<T> returnType) {
        return new FutureCommandResult<T>() {

            CommandResult<T> result = new CommandResult<T>() {
                @Override
                public ResultCode getResultCode() {
                    return ResultCode.PERMISSION_DENIED;
                }

                @Override
                public T getResponse() {
                    return null;
                }
            };

            @Override
            public void addListener(IFutureListener<CommandResult<T>> commandResultIFutureListener, Executor callbackExecutor) {
                commandResultIFutureListener.onReady(result);
            }

            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                return false;
            }

            @Override
            public boolean isCancelled() {
                return false;
            }

            @Override
            public boolean isDone() {
                return true;
            }

            @Override
            public CommandResult<T> get() throws InterruptedException, ExecutionException {
                return result;
            }

            @Override
            public CommandResult<T> get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
                return result;
            }
        };
    }

    private <T extends Response> FutureCommandResult<T> callInternal(
            String user,
            char[] password,
            ByteString token,
            long timeout,
            TimeUnit unit,
            Class<T> returnType,
            Command command,
            NetCall<T> existingCall,
            Object... args) throws IOException, InstantiationException, IllegalAccessException {


        // Order matters: validate, take the simulation shortcut, resolve the token, divert actor
        // commands, register in inFlight, then queue; registering before queueing lets the send
        // loop's isExistInFlight check and the reply lookup find the call.
        checkCallArgs(command, returnType);

        if (isDummyConnection) {
            return getDummyResponse(command, returnType, args);
        }



        // Resolving a token may block this thread for a full Login round trip, which is why it
        // must not run on the receiver thread (see getInternalUserInfo).
        if (token == null) {
            try {
                token = getCachedToken(command, user, password);
            } catch (InvalidCredentialsException e) {
                // if we did not find any existing user info - it means we can not do much - return permission denied.
                traceWithState("got InvalidCredentialsException when trying to retrieve token - will return PERMISSION_DENIED");
                return getPermissionDeniedResult(returnType);
            }
        }


        // A ClsCli command on an MDM peer bypasses the queue and runs synchronously on a separate
        // socket; it still consumes a message id.
        if (command.getReceiveGroup() == ReceiveGroup.ClsCli && peerType == ComponentType.MDM_COMPONENT) {
            traceWithState("Actor command received on MDM connection - will process out-of-band...");
            return processActorRequestOutOfBand(returnType, command, getMessageId(), token, payloadSerializer.serialize(args));
        } else {
            traceWithState("Processing in-band...");
        }


        // args[0] is stored as the request only for toString. The deadline is fixed here, so time
        // spent waiting in the send queue counts against the timeout.
        NetCall<T> call = existingCall != null ? existingCall : new
            NetCall<T>(returnType, unit.toMillis(timeout), user, password,
                args != null && args.length >= 1 ? (Request)args[0] : null,
                command
            );



        int messageId = getMessageId();
        traceWithState("got messageId {}", messageId);

        synchronized (inFlight) {
            if (! connectionInitialized || connectionClosed) {
                traceWithState("calling {}, which is closed or not initialized", this);
            }
            traceWithState("Putting message with id {} and call {} in inFlight: {} inFlight id: {} this: {}", messageId, call, inFlight, System.identityHashCode(inFlight), System.identityHashCode(this));
            // notifyAll wakes TimeoutLoop so it can recompute its wait with this deadline
            // included.
            inFlight.put(messageId, call);
            inFlight.notifyAll();

        }
        // An exception from serialization reaches the caller while the call stays registered until
        // TimeoutLoop expires it.
        byte[] arguments = payloadSerializer.serialize(args);

        final Socket currentSocket = socket;
        traceWithState("will put Request #{} [{}@{}] {} on send loop", messageId, (currentSocket == null ? "No Socket" : currentSocket.getRemoteSocketAddress()), command, args);
        // The message carries the token resolved above, so a token refreshed later is not used for
        // it.
        sendLoop.send(messageId, call, token, command.getCode(), command.getReceiveGroup().getValue(), arguments);

        return call;
    }

    /**
     * A completed SUCCESS future for simulation replies; listeners run immediately on the caller's
     * thread.
     */
    public <T extends Response> FutureCommandResult<T> dummyCall(final T response) {
        final CommandResult<T> result = new CommandResult<T>() {
            @Override
            public ResultCode getResultCode() {
                return ResultCode.SUCCESS;
            }

            @Override
            public T getResponse() {
                return response;
            }
        };

        FutureCommandResult<T> futureResult = new FutureCommandResult<T>() {
            @Override
            public void addListener(IFutureListener<CommandResult<T>> commandResultIFutureListener, Executor callbackExecutor) {
                commandResultIFutureListener.onReady(result);
            }

            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                return false;
            }

            @Override
            public boolean isCancelled() {
                return false;
            }

            @Override
            public boolean isDone() {
                return true;
            }

            @Override
            public CommandResult<T> get() throws InterruptedException, ExecutionException {
                return result;
            }

            @Override
            public CommandResult<T> get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
                return result;
            }
        };

        return futureResult;
    }

    /**
     * Cache key for cachedTokens. The hash is the user's hash plus the password length, while
     * equality compares password contents. Example: "u1" with two different 5-char passwords share
     * a bucket but are different keys. The array is stored by reference, so changing it afterwards
     * changes the key.
     */
    private static class Credentials {
        String user;
        char[] pwd;

        Credentials(String iUser, char[] iPwd) {
            if (iUser == null) {
                throw new IllegalArgumentException("user name must not be null");
            }
            if (iPwd == null) {
                throw new IllegalArgumentException("password must not be null");
            }
            user = iUser;
            pwd = iPwd;
        }

        @Override
        public int hashCode() {
            return user.hashCode() + pwd.length;
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof  Credentials)) return false;
            Credentials otherCredentials = (Credentials)other;
            return otherCredentials.user.equals(user) &&
                Arrays.equals(otherCredentials.pwd, pwd);
        }
    }

    /**
     * A cached session. It is stale 7 hours after creation, or 9 minutes after the last getToken;
     * getUserInfo does not count as use. Example: a token used every 5 minutes stays fresh until
     * the 7 hour mark.
     */
    private class InternalUserInfo {
        private final ByteString token;
        private final Connection.UserInfo userInfo;
        private final long creationTime;

        // 9 minutes of idle time.
        private static final long MAX_SESSION_IDLE_TIME = 9 * 60 * 1000L;
        // 7 hours of session.
        private static final long MAX_SESSION_TIME = 7 * 60 * 60 * 1000L;
        private volatile long lastTouched;

        InternalUserInfo(ByteString iToken, Connection.UserInfo iUserInfo) {
            token = iToken;
            userInfo = iUserInfo;
            creationTime = lastTouched = System.currentTimeMillis();
        }

        /**
         * Each read refreshes the idle clock, so every command sent with this token extends the
         * session.
         */
        synchronized ByteString getToken() {
            lastTouched = System.currentTimeMillis();
            return token;
        }

        Connection.UserInfo getUserInfo() {
            return userInfo;
        }

        synchronized boolean isStale() {
            long now = System.currentTimeMillis();
            return ((now - creationTime) > MAX_SESSION_TIME) ||
                    ((now - lastTouched) > MAX_SESSION_IDLE_TIME);
        }
    }

    /**
     * Returned for non-MDM peers and after a failed login; it is never cached, so the next call
     * for the same credentials tries to log in again.
     */
    private final InternalUserInfo DUMMY_USER_INFO = new InternalUserInfo(DUMMY_TOKEN, new Connection.UserInfo(UserRole.USER_ROLE_INVALID, false));

    /**
     * Guarded by its own monitor. Entries are replaced on re-login and removed when a reply says
     * the session is invalid; a stale entry stays until a lookup with logOnIfNeeded replaces it.
     */
    private HashMap<Credentials, InternalUserInfo> cachedTokens = new HashMap<Credentials, InternalUserInfo>();

    /**
     * A null info (no cached entry while logOnIfNeeded is false) falls back to DUMMY_TOKEN;
     * otherwise getToken also resets the idle timer.
     */
    private ByteString getSessionToken(String user, char[] password, boolean logOnIfNeeded)
            throws InvalidCredentialsException {
        InternalUserInfo info = getInternalUserInfo(user, password, logOnIfNeeded);

        if (info != null) {
            return info.getToken();
        } else {
            return DUMMY_TOKEN;
        }
    }

    private InternalUserInfo getInternalUserInfo(String user, char[] password, boolean logOnIfNeeded)
            throws InvalidCredentialsException {

        // An LIA peer gets a fresh uncached info whose token is the masked password; any other
        // peer that is not MDM gets DUMMY_USER_INFO.
        if (peerType == ComponentType.LIA_COMPONENT) {
            return new InternalUserInfo(obfuscatePassword(password), null);
        }

        if (peerType != ComponentType.MDM_COMPONENT) {
            return DUMMY_USER_INFO;
        }

        // A login waits for a reply that only the receiver thread reads, so calling this from that
        // thread would block until TimeoutLoop expires the login.
        if (Thread.currentThread() == receiverThread && logOnIfNeeded) {
            errorWithState("{} receiver thread called getInternalUserInfo with logonIfNedded = true. " +
                    "This can cause deadlocks!!! ", this, new RuntimeException());
        }

        traceWithState("{}: get session token for user: {}", user);
        InternalUserInfo info = null;

        Credentials credentials = new Credentials(user, password);
        synchronized (cachedTokens) {
             info = cachedTokens.get(credentials);
        }
        // A stale entry is replaced only when logging in is allowed; with logOnIfNeeded false even
        // a stale entry is returned.
        if (info == null || (info.isStale() && logOnIfNeeded)) {
            traceWithState("no valid cached token found for user {}", user);
            if (logOnIfNeeded) {
                debugWithState("{} Will try to log on.", this);
                LoginRequest rq = new LoginRequest(user, obfuscatePassword(password));

                CommandResult<LoginResponse> loginResult = null;
                try {
                    // Blocks until the Login reply arrives or the call times out with TIMEOUT
                    // after 60 seconds; any exception is logged and treated like a missing result.
                    FutureCommandResult<LoginResponse> futureLoginResult = call(LoginResponse.class, Command.Login, rq);
                    loginResult = futureLoginResult.get();
                } catch (Exception e) {
                    errorWithState("{} Caught exception when trying to run login request", this, e);
                }

                // Outcomes: no result or any non-success code other than PERMISSION_DENIED gives
                // DUMMY_USER_INFO, uncached; PERMISSION_DENIED throws, and callInternal turns that
                // into a PERMISSION_DENIED result; SUCCESS is cached below. Two threads logging in
                // at once both call Login, and the later put wins.
                if (loginResult == null) {
                    traceWithState("login result was null!");
                    return DUMMY_USER_INFO;
                } else if (loginResult.getResultCode() == ResultCode.PERMISSION_DENIED) {
                    traceWithState("got PERMISSION_DENIED");
                    throw new InvalidCredentialsException();
                } else if (loginResult.getResultCode() != ResultCode.SUCCESS) {
                    traceWithState("got result code {} from login", loginResult.getResultCode());
                    return DUMMY_USER_INFO;
                } else {
                    traceWithState("login succeeded {}", loginResult.getResultCode());
                }
                ByteString token = loginResult.getResponse().getSessionToken();
                UserRole role = loginResult.getResponse().getUserRole();
                boolean passwordChangeRequired = loginResult.getResponse().getPasswordChangeRequired();
                info = new InternalUserInfo(token, new Connection.UserInfo(role, passwordChangeRequired));
                synchronized (cachedTokens) {
                    cachedTokens.put(credentials, info);
                }
            } else {
                traceWithState("will return dummy token");
            }
        }

        return info;

    }

    /**
     * Dropping the entry makes the next call with these credentials log in again.
     */
    private void resetSessionToken(String user, char[] password) {
        traceWithState("resetting token for {}", user);
        synchronized (cachedTokens) {
            cachedTokens.remove(new Credentials(user, password));
        }
    }

    private static class TimeoutLoop implements Runnable  {
        /**
         * A separate instance logger; the class reports through the connection's state-logging
         * helpers.
         */
        Logger log = LoggerFactory.getLogger(TimeoutLoop.class);
        private LayeredProtocolConnection connection;
        private volatile boolean running = true;
        /**
         * Upper bound on one wait, so stop and checkConnection take effect within about a second.
         */
        private static final long MAX_WAIT = 1000L;

        private TimeoutLoop(LayeredProtocolConnection iConnection) {
            connection = iConnection;
        }

        /**
         * The running flag is volatile, so run sees the change on its next check without sharing
         * this lock.
         */
        private void stop() {
            synchronized (this) {
                running = false;
            }
        }

        @Override
        public void run() {
            // Each pass runs checkConnection, then expires calls under the inFlight lock and waits
            // on that same monitor until the next deadline, capped at MAX_WAIT. Waiting releases
            // the lock, so callers can keep registering calls.
            connection.debugWithState("{} entering timeout loop", connection);
            while (running) {
                connection.checkConnection();
                Map<Integer, NetCall> inFlight = connection.inFlight;
                synchronized (inFlight) {
                    long waitUntil = Long.MAX_VALUE;
                    Date cutOffPoint = new Date(System.currentTimeMillis());
                    List<Integer> requestsToRemove = new LinkedList<Integer>();
                    int requestsRemoved = 0;
                    int requestsKept = 0;
                    int pollRequests = 0;
                    int propertiesRequests = 0;

                    for (Map.Entry<Integer, NetCall> entry : inFlight.entrySet()) {
                        // These counts feed only the trace line below.
                        if (entry.getValue().getReturnType() == QueryPollResponse.class) {
                            pollRequests++;
                        } else if (entry.getValue().getReturnType() == QueryPropertiesResponse.class) {
                            propertiesRequests++;
                        }

                        // A call expires only when its deadline is strictly before the pass's
                        // cut-off time; one due exactly then is handled on a later pass.
                        if (entry.getValue().timesOutAt.before(cutOffPoint)) {
                            requestsToRemove.add(entry.getKey());
                            requestsRemoved++;
                        } else {
                            if (waitUntil > entry.getValue().timesOutAt.getTime()) {
                                waitUntil = entry.getValue().timesOutAt.getTime();
                            }
                            requestsKept++;
                        }
                    }

                    for (Integer requestToRemove : requestsToRemove) {
                        connection.traceWithState("Removing message with id {} during timeout loop inFlight: {} connection.inFlight id: {} inFlight id: {}", requestToRemove, inFlight, System.identityHashCode(connection.inFlight), System.identityHashCode(inFlight));
                        // Completing a call while holding inFlight follows the lock order
                        // inFlight, then the NetCall, then callsOnTheWire, the same order
                        // dequeueBlocking follows.
                        NetCall removed = inFlight.remove(requestToRemove);
                        try {
                            connection.debugWithState("{} timing out call: {}", connection, removed);
                            removed.setResponse(null);
                        } catch (IllegalAccessException e) {
                            connection.errorWithState("{} got exception when trying set null response " +
                                        "on request {} to indicate timeout.", connection, removed, e);
                        } catch (InstantiationException e) {
                            connection.errorWithState("{} got exception when trying set null response " +
                                    "on request {} to indicate timeout.", connection, removed, e);
                        }
                    }
                    requestsToRemove = null;


                    if (running) {
                        // Example: next deadline 300 ms away gives a 300 ms wait; an empty map
                        // leaves waitUntil at Long.MAX_VALUE and the wait becomes MAX_WAIT. A
                        // deadline already passed gives 0 or less, so no wait and the loop runs
                        // again at once.
                        long timeToWait = Math.min((waitUntil - System.currentTimeMillis()),  MAX_WAIT);

                        connection.traceWithState("{} Timeout loop completed. requests: removed={}, kept={}, QPolls={}, QProps={}. will wait for {} msec.", connection, requestsRemoved, requestsKept, pollRequests, propertiesRequests, timeToWait);
                        if (timeToWait > 0) {
                            try {
                                connection.traceWithState("{} timeout loop will wait for {} ms.", this, timeToWait);
                                inFlight.wait(timeToWait);
                            } catch (InterruptedException e) {
                                connection.debugWithState("{} got exception when trying to wait for next timeout.", connection, e);
                            }
                        }
                    }
                }
            }
            connection.debugWithState("{} timeout loop exiting", connection);
        }
    }

    /**
     * The only consumer of the queue and the only thread writing to the main header serializer
     * while the connection is up.
     */
    private static class SendLoop implements Runnable {
        private static final Logger log = LoggerFactory.getLogger(SendLoop.class);
        /**
         * Holds the bytes already serialized and the token resolved at call time, together with
         * the call that will be completed by the reply.
         */
        private class OutwardMessage {
            private final int messageId;
            private final ByteString sessionToken;
            private final int commandCode;
            private final int group;
            private final byte[] args;
            private NetCall call;

            private OutwardMessage(int iMessageId, NetCall iCall, ByteString iSessionToken, int iCommandCode, int iGroup, final byte[] iArgs) {
                messageId = iMessageId;
                sessionToken = iSessionToken;
                commandCode = iCommandCode;
                group = iGroup;
                args = iArgs;
                call = iCall;
            }

            @Override
            public String toString() {
                return "Message { Id=" + messageId + ", commandCode=" + commandCode + " }";
            }


            /**
             * False once the call has been answered, expired, or cleared by reopenConnection or
             * close.
             */
            public boolean isExistInFlight() {
                synchronized (connection.inFlight) {
                    return connection.inFlight.containsKey(messageId);

                }
            }
        }

        /**
         * Guarded by its own monitor; caller threads add, only the send loop takes.
         */
        Queue<OutwardMessage> queue = new LinkedList<OutwardMessage>();
        private final LayeredProtocolConnection connection;
        private volatile boolean running = true;
        /**
         * Idle period: when no message has been sent for this long and keepalives are enabled, one
         * is sent instead.
         */
        public static final long KEEP_ALIVE_MSG_WAIT_MS = 2000L;

        private SendLoop(LayeredProtocolConnection iConnection) {
            connection = iConnection;
        }

        private void send(int messageId, NetCall iCall, ByteString iSessionToken, int iCommandCode, int iGroup, byte... iArgs) throws IOException {
            enqueue(new OutwardMessage(messageId, iCall, iSessionToken, iCommandCode, iGroup, iArgs));
        }

        /**
         * A single notify is enough because only the send loop waits on the queue.
         */
        private void enqueue(OutwardMessage m) {
            connection.traceWithState("{} enqueing message for {}", connection, m.call);
            synchronized (queue) {
                queue.add(m);
                queue.notify();
            }
        }

        private OutwardMessage dequeueBlocking(long timeout) {
            // When the wire is still full after waiting, null is returned and run treats it like
            // an idle timeout, sending a keepalive.
            if (!connection.waitUntilOnTheWireCounterBelowMaximum(timeout)) {
                synchronized (connection.callsOnTheWire) {
                    connection.debugWithState("{} MAX ON THE WIRE REACHED {}", connection, connection.callsOnTheWire);
                }
                return null;
            }

            OutwardMessage rval;
            synchronized (queue) {
                // skip messages whose calls were already cancelled
                rval = queue.poll();

                // Calls cancelled while still queued are dropped here and never reach the wire.
                while (rval != null && rval.call.isCancelled()) {
                    rval = queue.poll();
                }

                if (rval == null) {
                    try {
                        // After waiting for new work, messages whose call is no longer registered,
                        // or whose setInFlight refuses because it was cancelled, are skipped; the
                        // && evaluates setInFlight only for calls still in inFlight.
                        queue.wait(timeout);
                        rval = queue.poll();

                        connection.traceWithState("Message {} was polled from the queue and message.isExistInFlight() = {}", rval != null ? rval.messageId : "null", rval != null ? rval.isExistInFlight() : "null");
                        while ((rval != null) && !(rval.isExistInFlight() && rval.call.setInFlight())) {
                            rval = queue.poll();
                        }

                    } catch (InterruptedException e) {
                        // do nothing
                    }
                } else {
                    // A message taken without waiting is counted on the wire only while its id is
                    // still in inFlight.
                    if (rval.isExistInFlight()) {
                        rval.call.setInFlight();
                    }
                }
            }
            return rval;

        }

        /**
         * notifyAll releases the loop if it is waiting for messages, so it can see running=false.
         */
        public void stop() {
            running = false;
            synchronized (queue) {
                queue.notifyAll();
            }
        }


        /**
         * Stays false until open succeeds, so the loop sends no keepalives during the handshake.
         */
        public volatile boolean sendKeepalives = false;
        @Override
        public synchronized void run() {
            connection.debugWithState("{} entering send loop", connection);

            long lastKeepAlive = System.currentTimeMillis();

            int keepalivesSent = 0;

            int noKeepaliveSent = 0;

            while (running) {

                OutwardMessage message = null;
                long timeSinceKeepAlive = System.currentTimeMillis() - lastKeepAlive;
                connection.traceWithState("{} trying to dequeue msg, timeout is {}", connection, Math.max(0, KEEP_ALIVE_MSG_WAIT_MS - timeSinceKeepAlive));
                message = dequeueBlocking(Math.max(0, KEEP_ALIVE_MSG_WAIT_MS - timeSinceKeepAlive));

                connection.traceWithState("{} dequed message: {}", connection, message);

                // A message dequeued while the link is down is discarded; its call is still in
                // inFlight and is completed with TIMEOUT by reopenConnection or TimeoutLoop.
                while (running && !connection.isPhysicallyConnected()) {
                    message = null;
                    connection.debugWithState("{} we are not connected - waiting", connection);
                    try {
                        Thread.currentThread();
                        Thread.sleep(KEEP_ALIVE_MSG_WAIT_MS);
                    } catch (InterruptedException e) {
                        connection.debugWithState("{} got exception when trying to wait for next keepalive.", connection, e);
                    }
                }
                connection.traceWithState("{} connection is o.k.", connection);
                try {
                    if (message == null) {
                        if (sendKeepalives) {
                            connection.traceWithState("{} sending keepalive... {} ", connection, keepalivesSent);
                            keepalivesSent++;
                            connection.sendKeepalive();
                            noKeepaliveSent = 0;
                        }
                    } else {
                        // Only MDM messages are counted, and an idle keepalive also resets the
                        // count. Example: 59 messages, one idle keepalive, and the count starts
                        // again from 0.
                        if (connection.peerType == ComponentType.MDM_COMPONENT) {
                            noKeepaliveSent++;
                            // when talking to MDM, send a keepalive every 60 messages
                            if (noKeepaliveSent == 60) {
                                connection.traceWithState("{} sending keepalive... {}", connection, keepalivesSent);
                                keepalivesSent++;
                                connection.sendKeepalive();
                                noKeepaliveSent = 0;
                            }
                        }

                        connection.traceWithState("{} sending message for {}", connection, message.call);
                        connection.headerSerializer.send(message.messageId, message.sessionToken, message.commandCode, message.group, message.args);
                    }

                    lastKeepAlive = System.currentTimeMillis();
                } catch (IOException e) {
                    // Only the call whose message failed is completed here; the broken socket
                    // itself is found and replaced by ReceiveLoop. A failed keepalive completes
                    // nothing.
                    connection.debugWithState("{} caught IOException while trying to send message - will return TIMEOUT", connection);
                    if (message != null) {
                        NetCall rq;
                        synchronized (connection.inFlight) {
                            connection.traceWithState("Removing message with id {} in the send loop inFlight: {}  inFlight id: {}", message.messageId, connection.inFlight, System.identityHashCode(connection.inFlight));
                            // The entry is removed under the lock and completed outside it; if the
                            // receive or timeout loop removed it first, rq is null and nothing
                            // more is done.
                            rq = connection.inFlight.remove(message.messageId);
                        }
                        if (rq != null) {
                            try {
                                rq.setResponse(null);
                            } catch (IllegalAccessException e1) {
                                connection.errorWithState("{} got exception when trying set null response " +
                                        "on request {} to indicate timeout.", connection, rq, e);
                            } catch (InstantiationException e1) {
                                connection.errorWithState("{} got exception when trying set null response " +
                                        "on request {} to indicate timeout.", connection, rq, e);
                            }
                        }
                    }
                }

            }

            connection.debugWithState("{} send loop exiting", connection);
        }
    }


    /**
     * Reads replies from the main socket and owns reconnecting; it keeps its own reference to the
     * connection's inFlight map.
     */
    private static class ReceiveLoop implements Runnable {

        private static final Logger log = LoggerFactory.getLogger(ReceiveLoop.class);
        final LayeredProtocolConnection connection;
        final Map<Integer, NetCall> inFlight;

        private ReceiveLoop(LayeredProtocolConnection iConnection) {
            connection = iConnection;
            inFlight = iConnection.inFlight;
        }
        volatile boolean running = true;

        /**
         * Backoff in seconds: the first failed reopen sleeps 5, then 10, 15 and 20, staying at 20
         * until a reopen succeeds.
         */
        private static final int INITIAL_BACKOFF = 0;
        private static final int BACKOFF_INCREMENT = 5;
        private static final int MAX_BACKOFF = 20;

        public void stop() {
            running = false;
        }

        private int currentBackoff = INITIAL_BACKOFF;
        /**
         * Returns 0 without changing the step while other hosts remain. Example: list [C, B, A]; C
         * fails with [B, A] left, so B is tried at once; when A fails the list is empty and the
         * sleep is 5 seconds.
         */
        private int getBackoff() {

            // no back off if we have IPs to quickly try!
            if (connection.ipsToTry.isEmpty()) {
                if (currentBackoff < MAX_BACKOFF) {
                    currentBackoff += BACKOFF_INCREMENT;
                }
                return currentBackoff;
            } else {
                return 0;
            }
        }

        private void resetBackoff() {
            currentBackoff = INITIAL_BACKOFF;
        }

        @Override
        public void run() {
            connection.debugWithState("{} entering receive loop", connection);
            // A failed reopen still falls through to a read on the old serializer; that read
            // throws, the socket is cleared, and the next pass tries to reconnect again.
            while (running) {
                try {
                    if (!connection.isPhysicallyConnected()) {
                        connection.debugWithState("{} connection not connected!", connection);
                        connection.sendOnDisonnect();
                        // close may have stopped the loop while it was checking the link, so it
                        // must not reconnect then.
                        if (!running) {
                            continue;
                        }
                        try {
                            connection.debugWithState("{} will reopen", connection);
                            connection.traceWithState("LayeredProtocolConnection: {} this id: {}", System.identityHashCode(connection), System.identityHashCode(this));
                            connection.reopenConnection();
                            resetBackoff();
                            connection.debugWithState("{} reopen succeeded", connection);
                        } catch (IOException e) {
                            int sleepTime = getBackoff();
                            if (sleepTime > 0) {
                                connection.errorWithState("{} got exception when trying to reopen connection. will retry after "+sleepTime+" seconds." , connection);
                                try {
                                    Thread.sleep(sleepTime * 1000L);
                                } catch (InterruptedException e1) {
                                    // do nothing;
                                }
                            }
                        }
                    }
                    connection.traceWithState("{} ready to read", connection);

                    // Read into a local because reopenConnection replaces the field.
                    CliSerializer headerSerializer = connection.headerSerializer;
                    readOne(headerSerializer, inFlight);
                    connection.traceWithState("{} read one", connection);
                } catch (IOException e) {
                    // While running, a read error means a broken link, so the socket is closed and
                    // nulled to make the next pass reconnect; once stopped, the error is the one
                    // close causes and the loop ends.
                    if (running) {
                        connection.debugWithState("Exception in receive loop.", e);
                        connection.debugWithState("{} Will try to close socket if it is not null.", connection);

                        try {
                            final Socket socket = connection.socket;
                            if (socket != null) {
                                connection.debugWithState("{} Socket not null. Will attempt to close socket.", connection);
                                socket.close();
                                connection.debugWithState("{} Succeeded to close socket.", connection);
                            } else {
                                connection.debugWithState("{} socket is null.", connection);
                            }
                        } catch (IOException e1) {
                            connection.debugWithState("{} attempt to close socket failed.", connection, e1);
                        } catch (Throwable t) {
                            connection.debugWithState("{} Unexpected exception when trying to close socket:", connection, t);
                        }
                        connection.socket = null;
                    } else {
                        connection.debugWithState("{} Connection was closed. Exiting...", connection);
                    }
                } catch (InstantiationException e) {
                    // Any other failure is logged and the loop goes on to the next message.
                    connection.errorWithState("{} in receive loop: ", connection, e);
                } catch (IllegalAccessException e) {
                    connection.errorWithState("{} in receive loop: ", connection, e);
                } catch (Throwable t) {
                    connection.errorWithState("Exception in receive loop ", t);
                }
            }


        }

        /**
         * Blocks for one message; id 0 is a keepalive reply, anything else is matched by removing
         * the entry from inFlight. A reply whose call has already expired or been cleared is
         * discarded.
         */
        private void readOne(CliSerializer headerSerializer, Map<Integer, NetCall> inFlight) throws
                IOException, InstantiationException, IllegalAccessException {
            CliSerializer.CLIMessage message = null;
            connection.traceWithState("{} into receive", connection);
            message = headerSerializer.receive();
            connection.traceWithState("{} received {}", connection, message);
            if (message.getMessageId() == 0) {
                connection.traceWithState("{} is keepalive message response", connection);
                connection.handleKeepalive(message);
            } else {
                NetCall rq;
                synchronized (inFlight) {
                    connection.traceWithState("Removing message with id {} in the receive loop. " +
                                    "inFlight.contains = {} inFlight: {}" +
                                    "  connection.inFlight id: {}" +
                                    "  inFlight id: {}" +
                                    " layered protocol instance: {}" +
                                    "" , message.getMessageId(), inFlight.containsKey(message.getMessageId()), inFlight, System.identityHashCode(connection.inFlight), System.identityHashCode(inFlight), System.identityHashCode(connection));
                    rq = inFlight.remove(message.getMessageId());
                }
                connection.traceWithState("{} received: {}, matching request is {}", connection, message, rq);

                if (rq != null) {
                    // For a call made with user credentials, the cached token is dropped so the
                    // next call logs in again, but this call is still completed with TIMEOUT and
                    // is not resent; the caller must retry. Calls made with a raw token (user
                    // null) get the INVALID_SESSION code as is.
                    if (message.getRc() == ResultCode.INVALID_SESSION && rq.user != null) {
                        connection.debugWithState("{} got {}", connection, ResultCode.INVALID_SESSION);
                        if (rq.command.getPermissionLevel() == PermissionLevel.None) {
                            // this is a severe problem in the code. We should notify all callers that their sessions
                            // are invalid (unfortunately there is a race here). We will just bet it is not going to happen
                            // and in a worse case it will be catched in the next I/O failure
                            connection.errorWithState("{} got {} for a command, that has {}", connection, ResultCode.INVALID_SESSION, PermissionLevel.None);
                            rq.setResponse(null);
                        } else {
                            connection.resetSessionToken(rq.user, rq.password);
                            connection.debugWithState("{} reset token - seems like our session timed out for {}", connection, rq);
                            rq.setResponse(null);
                            connection.debugWithState("{} reran command", connection);
                        }

                    } else {
                        rq.setResponse(message);
                    }
                } else {
                    connection.debugWithState("{} discarded response.. {}", connection, message.toString());
                }
            }
        }
    }

    /**
     * Throws IllegalArgumentException carrying the type's simple name when obj is null, after
     * logging it.
     */
    public <T> void validate(Class<T> type, T obj) throws IllegalArgumentException {
        if (obj == null) {
            final IllegalArgumentException x = new IllegalArgumentException(type.getSimpleName());
            errorWithState("{} can't invoke", this, x);
            throw x;
        }
    }

    /**
     * Fixed result code and response used by NetCall to complete its future.
     */
    private static class NetResponse<T extends Response> implements CommandResult<T> {
        private ResultCode rc;
        private T rval;

        NetResponse(ResultCode iRc, T iRval) {
            rc = iRc;
            rval = iRval;
        }
        @Override
        public ResultCode getResultCode() {
            return rc;
        }

        @Override
        public T getResponse() {
            return rval;
        }
    }

    /**
     * Membership is by object identity; a second add of the same call is logged and leaves the set
     * unchanged.
     */
    private void increaseInFlightCounter(NetCall call) {
        traceWithState("{} increaseInFlightCounter for call ", this, call);
        synchronized (callsOnTheWire) {
            if (callsOnTheWire.contains(call)) {
                errorWithState("{} already contained!!!!", this, new RuntimeException());
            } else {
                callsOnTheWire.add(call);
                traceWithState("{} increaseInFlightCounter to {}", this, callsOnTheWire.size());
            }
        }
    }

    /**
     * notify wakes the send loop waiting for room; it runs even when the call was not on the wire.
     */
    private void decreaseInFlightCounter(NetCall call) {
        traceWithState("{} decreaseInFlightCounter for call ", this, call);
        synchronized (callsOnTheWire) {

            if (! callsOnTheWire.contains(call)) {
                errorWithState("{} not contained!!!! {} in flight:{}, callsOnTheWireCounter:{}", this, call, callsOnTheWire, callsOnTheWire.size());
            } else {
                callsOnTheWire.remove(call);


                traceWithState("{} decreaseInFlightCounter to {}", this, callsOnTheWire.size());
            }
            callsOnTheWire.notify();
        }
        traceWithState("{} leaving decreaseInFlightCounter", this);
    }

    /**
     * notifyAll is called on this object, so the caller must already hold this connection's
     * monitor, as the synchronized reopenConnection does.
     */
    void setInFlightCounterToZero() {
        synchronized (callsOnTheWire) {
            callsOnTheWire.clear();
            notifyAll();
        }
    }

    /**
     * Waits at most once for the given time and then rechecks. Example: limit 5 with 5 on the
     * wire, a reply removes one and notifies, and 4 < 5 returns true; with no reply in time it
     * returns false.
     */
    private boolean waitUntilOnTheWireCounterBelowMaximum(long timeout) {
        traceWithState("{} entering waitUntilOnTheWireCounterBelowMaximum timeout: {}", this, timeout);
        boolean rval;
        checkInFlightConsistency();
        synchronized (callsOnTheWire) {
            if (callsOnTheWire.size() >= MAX_CALLS_ON_THE_WIRE) {
                traceWithState("{} maximum reached will wait for ", this, timeout);
                long startedWaitingAt = System.currentTimeMillis();
                try {
                    callsOnTheWire.wait(timeout);
                } catch (InterruptedException e) {
                    // do nothing.
                    errorWithState("{} while waiting on inFlightLock", this, e);
                }
                traceWithState("{} waited for in flight limit. took {}", this, System.currentTimeMillis() - startedWaitingAt);
            }
            rval = callsOnTheWire.size() < MAX_CALLS_ON_THE_WIRE;
            traceWithState("{} leaving waitUntilOnTheWireCounterBelowMaximum, rval={}, counter={}, callsOnTheWire={}", this, rval, callsOnTheWire.size(), callsOnTheWire);
        }
        return rval;

    }


    // removes calls that are counted as on the wire but are no longer in flight
    private void checkInFlightConsistency() {
        // The two snapshots are taken under separate locks so neither lock is held with the other;
        // NetCall keeps identity equality, so removeAll matches the very same call objects.
        List<NetCall> inFlightCopy = new LinkedList<NetCall>();
        List<NetCall> onTheWireCopy = new LinkedList<NetCall>();
        synchronized (inFlight) {
            inFlightCopy.addAll(inFlight.values());
        }

        synchronized (callsOnTheWire) {
            onTheWireCopy.addAll(callsOnTheWire);
        }

        onTheWireCopy.removeAll(inFlightCopy);

        if (! onTheWireCopy.isEmpty()) {
            synchronized (callsOnTheWire) {
                callsOnTheWire.removeAll(onTheWireCopy);
            }
            errorWithState("found calls on the wire that are not in flight: " + onTheWireCopy + ". Removed them.");
        }
    }

    /**
     * The future returned for an in-band call. It is created by callInternal, marked on the wire
     * by the send loop, and completed by setResponse from the receive loop, the timeout loop, the
     * send loop on write failure, reopenConnection, close or cancel.
     */
    private class NetCall<T extends Response> implements FutureCommandResult<T> {

        private class ListenerExecutorPair<T extends Response> {
            private IFutureListener<CommandResult<T>> listener;
            private Executor callbackExecutor;

            private ListenerExecutorPair(IFutureListener<CommandResult<T>> iListener, Executor iCallbackExecutor) {
                listener = iListener;
                callbackExecutor = iCallbackExecutor;
            }
        }

        private class CallbackRunner<T extends Response> implements Runnable {
            private CommandResult<T> response;
            private IFutureListener<CommandResult<T>> listener;

            private CallbackRunner(IFutureListener<CommandResult<T>> iListener,
                                   CommandResult<T> iResponse)
            {
                listener = iListener;
                response = iResponse;
            }

            @Override
            public void run() {
                listener.onReady(response);
            }
        }
        /**
         * Listeners waiting for completion, guarded by this set's own monitor; cleared once
         * dispatched.
         */
        private Set<ListenerExecutorPair<T>> listeners = new HashSet<ListenerExecutorPair<T>>();
        /**
         * Non-null means done; volatile so isDone and get read it without locking.
         */
        private volatile CommandResult<T> rval;
        /**
         * Absolute deadline fixed at construction, checked by TimeoutLoop.
         */
        private Date timesOutAt;
        Class returnType;
        private String user;
        private char[] password;
        private Request request;
        private Command command;

        @Override
        public String toString() {
            return "NetCall{" + "cmd =" + command + ", rq=" + request + "}";
        }

        NetCall(Class<T> iReturnType, long iTimeout, String iUser, char[] iPassword, Request iReguest, Command iCommand) {
            timesOutAt = new Date(System.currentTimeMillis() + iTimeout);
            returnType = iReturnType;
            user = iUser;
            password = iPassword;
            request = iReguest;
            command = iCommand;
        }

        Class getReturnType() { return returnType; }


        /**
         * Takes the call off the wire first. A null message gives TIMEOUT; SUCCESS with a
         * non-empty payload is deserialized; any other code keeps the code with a null response.
         * OutOfMemoryError maps to LIA_FILE_IS_TOO_LARGE and any other failure, a null payload
         * included, maps to TIMEOUT. Listeners go to their executors, then notifyAll releases get.
         */
        void setResponse(CliSerializer.CLIMessage response) throws IllegalAccessException, InstantiationException {
            synchronized (this) {
                traceWithState("setting response for " + this);
                decreaseInFlightCounter(this);
                if (response == null) {
                    this.rval = new NetResponse<T>(ResultCode.TIMEOUT, null);
                } else {
                    try {

                        T deserialized = null;
                        byte[] payload = response.getPayload();
                        if (response.getRc() == ResultCode.SUCCESS && payload.length > 0) {
                            deserialized = (T)payloadSerializer.deserialize(returnType, payload);
                        }
                        this.rval = new NetResponse<T>(response.getRc(), deserialized);
                    } catch (OutOfMemoryError e) {
                        errorWithState("Out of memory problem with message deserialization", e);
                        this.rval = new NetResponse<T>(ResultCode.LIA_FILE_IS_TOO_LARGE, null);
                    } catch (Throwable t) {
                        errorWithState("Problem with message deserialization", t);
                        this.rval = new NetResponse<T>(ResultCode.TIMEOUT, null);
                    }
                }

                traceWithState(this + "will call listeners for call ");

                synchronized (listeners) {
                    for (ListenerExecutorPair<T> pair : listeners) {
                        traceWithState(this + "will call listener " + pair.listener);
                        pair.callbackExecutor.execute(new CallbackRunner(pair.listener, this.rval));
                        traceWithState(this + "done calling listener " + pair.listener);
                    }
                    listeners.clear();
                }
                traceWithState(this + "done calling listeners for call ");
                //Notifying to anyone that is sleeping on the wait method.
                this.notifyAll();
            }
            traceWithState(this + " exiting setResponse");

        }

        /**
         * Add a callback to be called right after the future finishes
         *
         * @param listener A listener to handle the command result asynchronously
         * @param callbackExecutor The executer to invoke 'onReady' method
         */
        @Override
        public void addListener(IFutureListener<CommandResult<T>> listener, Executor callbackExecutor) {

            // rval is set before setResponse takes this lock, so a listener added after that runs
            // immediately on the caller's thread, bypassing its executor, and is never called
            // twice.
            synchronized (listeners) {
                if (rval != null) {
                    listener.onReady(rval);
                } else {
                    listeners.add(new ListenerExecutorPair<T>(listener, callbackExecutor));
                }
            }
        }

        /**
         * shouldCancel records a cancel asked for after sending; isInFlight turns true once the
         * send loop has put the call on the wire.
         */
        private volatile boolean shouldCancel = false;
        private volatile boolean isCancelled = false;
        private volatile boolean isInFlight = false;
        /**
         * Cancels only before the send loop takes the call: the result becomes TIMEOUT and the
         * send loop skips the message. Once the call is on the wire, it returns false and only
         * records shouldCancel.
         */
        @Override
        public synchronized boolean cancel(boolean mayInterruptIfRunning) {
            if (isCancelled()) {
                return true;
            }

            if (shouldCancel) {
                // this is a very unlikely state :(
                // try and be lazy, assuming the requests will either be cancelled, or not
                // and do not be thread safe in this corner case.
                return false;
            }

            if (isInFlight) {
                shouldCancel = true;
                return false;
            }

            isCancelled = true;
            try {
                // Set the response to NULL
                // from the logical point of view, this is the same as if the response has timed out
                setResponse(null);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }

            return true;
        }

        /**
         * Returns false for a cancelled call so the send loop drops its message; the isInFlight
         * flag makes a repeated call count the call on the wire only once. It takes this lock,
         * then callsOnTheWire, the same order setResponse uses.
         */
        public synchronized boolean setInFlight() {

                traceWithState("setInFlight called for request {}", request);
                if (command.getReceiveGroup() == ReceiveGroup.ClsCli && peerType == ComponentType.MDM_COMPONENT) {
                    debugWithState("{} setInFlight() called for out of band request!!! {}", LayeredProtocolConnection.this, this);
                }
            if (isCancelled) {
                debugWithState("{} setInFlight() called for request {} after request was cancelled - " +
                        "won't be processed", LayeredProtocolConnection.this, this);
                return false;
            }

            if (!isInFlight) {
                synchronized (callsOnTheWire) {
                    isInFlight = true;
                    increaseInFlightCounter(this);
                }
            }
            return true;
        }

        @Override
        public synchronized boolean isCancelled() {
            return isCancelled;
        }

        @Override
        public boolean isDone() {
            return rval != null;
        }

        @Override
        public CommandResult<T> get() throws InterruptedException, ExecutionException {
            // Has no timeout of its own; TimeoutLoop completes the call at its deadline, and
            // setResponse's notifyAll ends the wait.
            synchronized (this) {
                if (rval == null) {
                    this.wait();
                }
            }
            return rval;
        }

        @Override
        public CommandResult<T> get(long timeout, TimeUnit unit) throws
                InterruptedException, ExecutionException, TimeoutException {
            // Waits once for the given time and throws TimeoutException if the call is still not
            // complete; the call itself stays pending.
            synchronized (this) {
                if (rval == null) {
                    this.wait(unit.toMillis(timeout));
                    if (rval == null) {
                        throw new TimeoutException();
                    }
                }
            }
            return rval;
        }
    }


    public static void main(String[] args) {
        // Manual driver: opens a connection to the URI in system property lia.uri (or the built-in
        // default), issues GetInfo twice and prints each result code, waits for input, closes,
        // then sleeps 10 seconds before exiting.
        LayeredProtocolConnection connection = new LayeredProtocolConnection();
        try {
            connection.open(new URI(System.getProperty("lia.uri", "tcp://10.103.111.232:9099")),"admin", "<password>".toCharArray());
            System.err.println("connection open");
            GetInfoRequest rq = new GetInfoRequest();
            rq.setMdmUserName("admin");
            rq.setMdmPass("<password>");
            rq.setCollectExceptionOnly(true);
            rq.setCopyBinaries(false);
            rq.setCopyRepositories(false);
            rq.setGenerateCoreDumps(false);
            rq.setLiteVersion(false);
            rq.setCollectSdbgScreens(false);
            try {
                System.err.println("calling");
                System.err.println(connection.call(GetInfoResponse.class, Command.GetInfo, rq).get().getResultCode());
                System.err.println("done");

                System.err.println("calling");
                System.err.println(connection.call(GetInfoResponse.class, Command.GetInfo, rq).get().getResultCode());
                System.err.println("done");
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            System.in.read();

            connection.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (InvalidCredentialsException e) {
            e.printStackTrace();
        }

        try {
            Thread.sleep(10000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    /**
     * Thrown by open for a PERMISSION_DENIED handshake and by the token lookup when credentials
     * are missing or a login is refused.
     */
    public static class InvalidCredentialsException extends Exception {
    }
}
