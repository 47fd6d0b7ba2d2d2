/*
 * Sends management commands to a storage cluster over one shared Connection and reports connection
 * lifecycle as events on the core event bus. connect and logout run on the injected
 * ExecutorService and swap the volatile connection field. Each command method checks its Handle
 * arguments with assertType, turns them into protocol key objects, builds a generated request and
 * passes it to one of the two serve overloads. serve looks up the Command and either delegates to
 * Connection.call or, with no live connection, returns a finished ERROR result. onConnect and
 * onDisconnect publish ConnectionEvents, and forceConnectionClosure tears down both the connection
 * and the executor.
 */
package com.emc.ecs.commands.service;

import com.dyuproject.protostuff.ByteString;
import com.emc.ecs.api.concurrency.IFutureListener;
import com.emc.ecs.api.model.Handle;
import com.emc.ecs.api.model.gen.CacheHandlingMode;
import com.emc.ecs.api.model.gen.DataIntegrityScannerMode;
import com.emc.ecs.api.model.gen.Device;
import com.emc.ecs.api.model.gen.DrlMode;
import com.emc.ecs.api.model.gen.FaultSet;
import com.emc.ecs.api.model.gen.InitialLicenseType;
import com.emc.ecs.api.model.gen.IoPriorityPolicy;
import com.emc.ecs.api.model.gen.IoPriorityPolicyParams;
import com.emc.ecs.api.model.gen.ProtectionDomain;
import com.emc.ecs.api.model.gen.Sdc;
import com.emc.ecs.api.model.gen.Sds;
import com.emc.ecs.api.model.gen.SdsIpRole;
import com.emc.ecs.api.model.gen.StoragePool;
import com.emc.ecs.api.model.gen.UserRole;
import com.emc.ecs.api.model.gen.Volume;
import com.emc.ecs.api.net.Command;
import com.emc.ecs.api.net.CommandResult;
import com.emc.ecs.api.net.FutureCommandResult;
import com.emc.ecs.api.net.Request;
import com.emc.ecs.api.net.Response;
import com.emc.ecs.api.net.ResultCode;
import com.emc.ecs.api.net.gen.AbortRemTgtDevRequest;
import com.emc.ecs.api.net.gen.AbortRemTgtRequest;
import com.emc.ecs.api.net.gen.ActivateFdRequest;
import com.emc.ecs.api.net.gen.ActivateTgtDevRequest;
import com.emc.ecs.api.net.gen.AddFaultSetRequest;
import com.emc.ecs.api.net.gen.AddFaultSetResponse;
import com.emc.ecs.api.net.gen.AddFdRequest;
import com.emc.ecs.api.net.gen.AddFdResponse;
import com.emc.ecs.api.net.gen.AddPrimaryMdmRequest;
import com.emc.ecs.api.net.gen.AddPrimaryMdmResponse;
import com.emc.ecs.api.net.gen.AddScsiInitiatorRequest;
import com.emc.ecs.api.net.gen.AddScsiInitiatorResponse;
import com.emc.ecs.api.net.gen.AddSecondaryMdmRequest;
import com.emc.ecs.api.net.gen.AddSecondaryMdmResponse;
import com.emc.ecs.api.net.gen.AddStoragePoolRequest;
import com.emc.ecs.api.net.gen.AddStoragePoolResponse;
import com.emc.ecs.api.net.gen.AddTgtDevRequest;
import com.emc.ecs.api.net.gen.AddTgtIpRequest;
import com.emc.ecs.api.net.gen.AddTgtRequest;
import com.emc.ecs.api.net.gen.AddTgtResponse;
import com.emc.ecs.api.net.gen.AddTgtToFaultSetRequest;
import com.emc.ecs.api.net.gen.AddUserRequest;
import com.emc.ecs.api.net.gen.AddUserResponse;
import com.emc.ecs.api.net.gen.AddVolRequest;
import com.emc.ecs.api.net.gen.AddVolResponse;
import com.emc.ecs.api.net.gen.AddVoterRequest;
import com.emc.ecs.api.net.gen.AddVoterResponse;
import com.emc.ecs.api.net.gen.ClearFaultSetRequest;
import com.emc.ecs.api.net.gen.ClearTgtDeviceErrorRequest;
import com.emc.ecs.api.net.gen.DevKey;
import com.emc.ecs.api.net.gen.DevTestParams;
import com.emc.ecs.api.net.gen.DevTestPatternType;
import com.emc.ecs.api.net.gen.DeviceFilterCriteria;
import com.emc.ecs.api.net.gen.DisableDataIntegrityScannerRequest;
import com.emc.ecs.api.net.gen.DisableFaultSetRequest;
import com.emc.ecs.api.net.gen.EnableDataIntegrityScannerRequest;
import com.emc.ecs.api.net.gen.EnableFaultSetRequest;
import com.emc.ecs.api.net.gen.EncryptionState;
import com.emc.ecs.api.net.gen.FDKey;
import com.emc.ecs.api.net.gen.FSKey;
import com.emc.ecs.api.net.gen.IniKey;
import com.emc.ecs.api.net.gen.MapVolRequest;
import com.emc.ecs.api.net.gen.MapVolToScsiInitiatorRequest;
import com.emc.ecs.api.net.gen.MapVolToScsiInitiatorResponse;
import com.emc.ecs.api.net.gen.ModSdcVolLimitRequest;
import com.emc.ecs.api.net.gen.ModTgtDevCapacityRequest;
import com.emc.ecs.api.net.gen.ModTgtIpRoleRequest;
import com.emc.ecs.api.net.gen.ModTgtPortRequest;
import com.emc.ecs.api.net.gen.ModVolCapacityRequest;
import com.emc.ecs.api.net.gen.ModifyManagementIpRequest;
import com.emc.ecs.api.net.gen.ModifySparePolicyRequest;
import com.emc.ecs.api.net.gen.ModifyZeroPadPolicyRequest;
import com.emc.ecs.api.net.gen.QueryClusterMdmResponse;
import com.emc.ecs.api.net.gen.QueryDeviceTestResultsRequest;
import com.emc.ecs.api.net.gen.RemFaultSetRequest;
import com.emc.ecs.api.net.gen.RemScsiInitiatorRequest;
import com.emc.ecs.api.net.gen.RemStoragePoolRequest;
import com.emc.ecs.api.net.gen.RemTgtDevRequest;
import com.emc.ecs.api.net.gen.RemTgtFromFaultSetRequest;
import com.emc.ecs.api.net.gen.RemTgtIpRequest;
import com.emc.ecs.api.net.gen.RemTgtRequest;
import com.emc.ecs.api.net.gen.RemVolRequest;
import com.emc.ecs.api.net.gen.RemoveFdRequest;
import com.emc.ecs.api.net.gen.RemoveIniRequest;
import com.emc.ecs.api.net.gen.RenameFaultSetRequest;
import com.emc.ecs.api.net.gen.RenameFdRequest;
import com.emc.ecs.api.net.gen.RenameIniRequest;
import com.emc.ecs.api.net.gen.RenameStoragePoolRequest;
import com.emc.ecs.api.net.gen.RenameSystemRequest;
import com.emc.ecs.api.net.gen.RenameTgtDevRequest;
import com.emc.ecs.api.net.gen.RenameTgtRequest;
import com.emc.ecs.api.net.gen.RenameVolRequest;
import com.emc.ecs.api.net.gen.ResetDeviceErrorCountersRequest;
import com.emc.ecs.api.net.gen.SPKey;
import com.emc.ecs.api.net.gen.ScsiInitiatorKey;
import com.emc.ecs.api.net.gen.SetCapAlrtThresholdRequest;
import com.emc.ecs.api.net.gen.SetDrlPropertiesRequest;
import com.emc.ecs.api.net.gen.SetEncryptionPropertiesRequest;
import com.emc.ecs.api.net.gen.SetInitialLicenseTypeRequest;
import com.emc.ecs.api.net.gen.SetLicenseRequest;
import com.emc.ecs.api.net.gen.SetNetCopyLimitRequest;
import com.emc.ecs.api.net.gen.SetPasswordRequest;
import com.emc.ecs.api.net.gen.SetRebalanceModeRequest;
import com.emc.ecs.api.net.gen.SetRebalanceThrottlePolicyRequest;
import com.emc.ecs.api.net.gen.SetRebuildModeRequest;
import com.emc.ecs.api.net.gen.SetRebuildThrottlePolicyRequest;
import com.emc.ecs.api.net.gen.SetRmcacheEnabledRequest;
import com.emc.ecs.api.net.gen.SetRmcacheSizeRequest;
import com.emc.ecs.api.net.gen.SetRmcacheWriteHandlingModeRequest;
import com.emc.ecs.api.net.gen.SetUseRmcacheRequest;
import com.emc.ecs.api.net.gen.SetVolUseRmcacheRequest;
import com.emc.ecs.api.net.gen.ShutdownFdRequest;
import com.emc.ecs.api.net.gen.StartDeviceTestRequest;
import com.emc.ecs.api.net.gen.StartRemoteSyslogRequest;
import com.emc.ecs.api.net.gen.StartTgtNetTestRequest;
import com.emc.ecs.api.net.gen.TgtDevInfo;
import com.emc.ecs.api.net.gen.TgtDeviceTestMode;
import com.emc.ecs.api.net.gen.TgtHostName;
import com.emc.ecs.api.net.gen.TgtKey;
import com.emc.ecs.api.net.gen.UnmapVolFromScsiInitiatorRequest;
import com.emc.ecs.api.net.gen.UnmapVolRequest;
import com.emc.ecs.api.net.gen.VolRemoveMode;
import com.emc.ecs.api.net.gen.VolumeKey;
import com.emc.ecs.app.module.Core;
import com.emc.ecs.app.module.IEventBus;
import com.emc.ecs.net.LayeredProtocolConnection;
import com.emc.ecs.net.api.Connection;
import com.emc.ecs.net.events.ConnectionEvent;
import com.emc.ecs.net.events.LogoutEvent;
import com.google.common.util.concurrent.AbstractIdleService;
import com.google.common.util.concurrent.Service;
import com.google.inject.Inject;
import com.google.inject.Provider;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * As a Guava AbstractIdleService its startUp and shutDown do nothing, so starting or stopping the
 * service only changes its state and fires the logging listener. serve never checks that state:
 * commands are sent whenever a connection is open. As a Connection.ConnectionListener, this
 * instance is registered on each connection that connect creates.
 */
public class CommandService extends AbstractIdleService implements Connection.ConnectionListener {

    /**
     * Shared by all instances and used by the anonymous listener and the submitted tasks below.
     */
    private static Logger log = LoggerFactory.getLogger(CommandService.class);
    /**
     * Asked for a Connection once per connect call; the result replaces whatever connection was
     * held before.
     */
    private final Provider<Connection> provider;
    /**
     * Runs the connect and logout tasks, so those methods return Futures instead of blocking;
     * forceConnectionClosure shuts it down with shutdownNow.
     */
    private final ExecutorService executorService;
    /**
     * Receives ConnectionEvent and LogoutEvent objects through asyncPublish from connect, logout,
     * onConnect and onDisconnect.
     */
    private final IEventBus bus;
    /**
     * Volatile because the caller of connect, the logout task on an executor thread, and command
     * callers on other threads all read or write it. It is null before the first connect and after
     * a successful logout; serve copies it to a local before testing it.
     */
    private volatile Connection connection;
    private static final int PASSWORD_LEN = 32;

    /**
     * Guice injects the three collaborators; the Core qualifier selects which event bus binding is
     * used.
     */
    @Inject
    public CommandService(Provider<Connection> provider, ExecutorService executorService, @Core IEventBus bus) {
        this.provider = provider;
        this.executorService = executorService;
        this.bus = bus;
        // The listener only logs lifecycle transitions; its callbacks run on the executor that
        // AbstractIdleService supplies for this service.
        addListener(new Service.Listener() {

            // Logs the state the service left and the state it is in when the callback runs, for
            // example "[STOPPING => TERMINATED]".
            @Override
            public void terminated(Service.State from) {
                logState(from);
            }

            @Override
            public void stopping(Service.State from) {
                logState(from);
            }

            // starting() has no previous-state argument, so STARTING is passed as the from state;
            // because callbacks run asynchronously, the logged current state may already be
            // RUNNING.
            @Override
            public void starting() {
                logState(Service.State.STARTING);
            }

            // running() gives no previous state, so only the current one is logged.
            @Override
            public void running() {
                logState();

            }

            @Override
            public void failed(Service.State from, Throwable failure) {
                // The failure is the last argument and has no placeholder, so SLF4J logs it as the
                // exception with its stack trace rather than formatting it into the message.
                log.error("{} [{} => {}]", serviceName(), from, state(), failure);
            }

            private void logState() {
                log.info("{} [{}]", serviceName(), state());
            }

            private void logState(Service.State from) {
                log.info("{} [{} => {}]", serviceName(), from, state());
            }
        }, executor());
    }

    /**
     * Nothing is acquired at service start; connecting happens on demand in connect.
     */
    @Override
    protected void startUp() throws Exception {
    }

    /**
     * Stopping the service does not close the connection; logout or forceConnectionClosure does
     * that.
     */
    @Override
    protected void shutDown() throws Exception {
    }

    /**
     * Generic entry point for every command that carries a request body. The Command is found by
     * the request's runtime class, and the response class it names decides what Connection.call
     * decodes. The R seen by callers is an unchecked cast, so a method's declared result type only
     * holds if it matches that mapping. Checked exceptions from call pass unchanged to the command
     * methods, which redeclare them.
     */
    public <Q extends Request, R extends Response> FutureCommandResult<R> serve(Q request) throws IllegalAccessException, IOException, InstantiationException {
        Command command = Command.get(request.getClass());
        // A request class with no entry in the Command table is reported as an unchecked
        // RuntimeException, before the connection is looked at.
        if (command == null) {
            throw new RuntimeException("Unable to serve a command request: " + request.getClass().getSimpleName() + ". No command in Command list.");
        }

        // Reading the volatile field once keeps the null test and the isConnected test on the same
        // object, even if connect or logout replaces the field meanwhile.
        final Connection myConnection = connection;
        if (myConnection != null && myConnection.isConnected()) {
            // On this path the returned future comes straight from the connection, so its
            // completion, cancellation and listener threading are the connection's.
            return connection.call((Class<R>) command.getResponseType(), command, request);
        }

        // Not connected: hand back an already completed result carrying an error code
        return new FutureCommandResult<R>() {
            // The listener is called at once on the caller's thread and callbackExecutor is
            // ignored, because the result is already final. get below never throws, so the catch
            // blocks only satisfy its checked signature.
            @Override
            public void addListener(IFutureListener<CommandResult<R>> commandResultIFutureListener, Executor callbackExecutor) {
                try {
                    commandResultIFutureListener.onReady(get());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }

            }

            // Cancellation is refused and isCancelled stays false, consistent with isDone always
            // being true.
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

            // Each call builds a fresh CommandResult with ResultCode.ERROR and a null response, so
            // callers must check the code before using getResponse().
            @Override
            public CommandResult<R> get() throws InterruptedException, ExecutionException {
                return new CommandResult<R>() {
                    @Override
                    public ResultCode getResultCode() {
                        return ResultCode.ERROR;
                    }

                    @Override
                    public R getResponse() {
                        return null;
                    }
                };
            }

            // The timeout is ignored because the result is available immediately.
            @Override
            public CommandResult<R> get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
                return get();
            }
        };
    }

    /**
     * Variant for commands with no request body, such as QueryClusterMdm, MoveToClusterMode and
     * MoveOwnership; null is passed as the request to Connection.call.
     */
    public <R extends Response> FutureCommandResult<R> serve(Command command) throws IllegalAccessException, IOException, InstantiationException {
        Class<R> responseType = (Class<R>) command.getResponseType();
        // The Command is given directly here, so the check is whether it maps to a response class;
        // one without a mapping fails with RuntimeException before the connection is consulted.
        if (responseType == null) {
            throw new RuntimeException("Unable to serve a command: " + command + ". No mapping in Command list.");
        }

        // Same single volatile read as the request overload; when not connected, the code below
        // builds the same immediately completed ERROR future.
        final Connection myConnection = connection;
        if (myConnection != null && myConnection.isConnected()) {
            return connection.call(responseType, command, null);
        }

        // Not connected: hand back an already completed result carrying an error code
        return new FutureCommandResult<R>() {
            // Invokes the listener synchronously with the ERROR result; the executor argument is
            // not used.
            @Override
            public void addListener(IFutureListener<CommandResult<R>> commandResultIFutureListener, Executor callbackExecutor) {
                try {
                    commandResultIFutureListener.onReady(get());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }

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

            // A new ERROR result with a null response is built on every call.
            @Override
            public CommandResult<R> get() throws InterruptedException, ExecutionException {
                return new CommandResult<R>() {
                    @Override
                    public ResultCode getResultCode() {
                        return ResultCode.ERROR;
                    }

                    @Override
                    public R getResponse() {
                        return null;
                    }
                };
            }

            // Returns at once; timeout and unit have no effect.
            @Override
            public CommandResult<R> get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
                return get();
            }
        };
    }

    /**
     * Starts a login in the background. The new connection is stored and this service registered
     * on it on the calling thread, before the task is submitted. Until open succeeds, serve
     * therefore sees a connection that is not yet connected and answers with ERROR results. The
     * future yields the resulting ConnectionEvent. Exceptions other than the three caught ones
     * complete it exceptionally and surface as ExecutionException on get.
     */
    public Future<ConnectionEvent> connect(final String host, final Integer port, final String userName, final char[] password) {
        // Replaces any previous connection without closing it or removing this listener from it.
        connection = provider.get();
        connection.addConnectionListener(this);
        return executorService.submit(new Callable<ConnectionEvent>() {
            @Override
            public ConnectionEvent call() {
                // Only InvalidCredentialsException sets this flag, so bad credentials are reported
                // as AuthFailed, while I/O and URI errors become Disconnected.
                boolean authFailed = false;
                // Each of the three caught failures is only logged; the outcome is then decided
                // solely from isConnected below.
                try {
                    URI uri = connection.createURI(host, port);
                    connection.open(uri, userName, password);
                } catch (IOException e) {
                    log.warn("Connection error", e);
                } catch (URISyntaxException e) {
                    log.warn("Host URL error", e);
                } catch (LayeredProtocolConnection.InvalidCredentialsException e) {
                    log.warn("Invalid credentials exception", e);
                    authFailed = true;
                }
                // The state comes from the connection afterwards rather than from which exception
                // occurred, so a connection that reports connected after a caught exception still
                // yields a connected event.
                ConnectionEvent event = null;
                if (connection.isConnected()) {
                    // On success the state is SetPasswordRequired when user info exists and
                    // demands a password change, and Connected otherwise. The role is
                    // USER_ROLE_INVALID when there is no user info. For example, info with
                    // passwordChangeRequired true gives SetPasswordRequired with that user's role.
                    // This event is only returned, not published; onConnect publishes its own
                    // event when the connection calls it.
                    event = new ConnectionEvent(connection.getConnectionUserInfo() != null && connection.getConnectionUserInfo().isPasswordChangeRequired() ? ConnectionEvent.ConnectionState.SetPasswordRequired : ConnectionEvent.ConnectionState.Connected, host, port, connection.getConnectionUserInfo() == null ? UserRole.USER_ROLE_INVALID : connection.getConnectionUserInfo().getUserRole());
                } else {
                    // On failure the state is AuthFailed after bad credentials and Disconnected
                    // otherwise, always with an invalid role. Unlike the success event, this one
                    // is both published and returned.
                    event = new ConnectionEvent(authFailed ? ConnectionEvent.ConnectionState.AuthFailed : ConnectionEvent.ConnectionState.Disconnected, host, port, UserRole.USER_ROLE_INVALID);
                    bus.asyncPublish(event);
                }
                return event;
            }
        });
    }

    /**
     * Closes the current connection on the executor; the future and the bus receive the same
     * LogoutEvent.
     */
    public Future<LogoutEvent> logout() {
        log.debug("logout initiated");


        return executorService.submit(new Callable<LogoutEvent>() {
            @Override
            public LogoutEvent call() {
                log.debug("logout executed");
                LogoutEvent event;
                try {
                    // The order matters. If close throws IOException, the listener stays
                    // registered, the field keeps the connection and LogoutFailed is reported.
                    // Only after a clean close is the listener detached and the field cleared,
                    // after which serve returns ERROR results.
                    connection.close();
                    connection.removeConnectionListener(CommandService.this);
                    connection = null;
                    event = new LogoutEvent(LogoutEvent.LogoutResult.LogoutSuccess);
                } catch (IOException e) {
                    // Only IOException maps to LogoutFailed; other exceptions escape the task and
                    // complete the future exceptionally, with no bus event.
                    event = new LogoutEvent(LogoutEvent.LogoutResult.LogoutFailed);
                }
                // Published for both outcomes before the same event is returned.
                bus.asyncPublish(event);
                return event;
            }
        });

    }

    /**
     * Guards every typed command: the handle's runtime type must equal or extend the expected
     * model class. For example, removeDevice given a handle of type Volume throws
     * IllegalArgumentException "Command removeDevice: Expected ...Device type in device parameter,
     * got ...Volume instead." This happens before any request is built or sent. A null handle
     * fails with NullPointerException on getType.
     */
    private void assertType(Handle handle, Class<?> type, String commandName, String paramName) {
        if (!type.isAssignableFrom(handle.getType())) {
            throw new IllegalArgumentException("Command " + commandName
                    + ": Expected " + type.getName() + " type in " + paramName
                    + " parameter, " + "got " + handle.getType().getName()
                    + " instead.");
        }
    }

    /**
     * Writes a debug trace of the given label followed by "()".
     */
    private void logEnteredCommandMethod(String method) {
        log.debug(String.format("%s()", method));
    }

    /**
     * These key helpers copy only the handle's id into a new generated key object. They do not
     * check the handle type, so callers run assertType first.
     */
    private SPKey spKeyFromHandle(Handle handle) {
        return new SPKey().setId(handle.getId());
    }

    private TgtKey tgtKeyFromHandle(Handle handle) {
        return new TgtKey().setId(handle.getId());
    }

    private IniKey iniKeyFromHandle(Handle handle) {
        return new IniKey().setIniId(handle.getId());
    }

    /**
     * Keys an iSCSI initiator by its IQN string rather than by an id; scsiKeyFromIqn below builds
     * the same kind of key.
     */
    private ScsiInitiatorKey scsiInitiatorKeyFromIqn(String iqn) {
        return new ScsiInitiatorKey().setIqn(iqn);
    }

    private ScsiInitiatorKey scsiInitiatorKeyFromHandle(Handle handle) {
        return new ScsiInitiatorKey().setInitiatorId(handle.getId());
    }

    private DevKey devKeyFromHandle(Handle handle) {
        return new DevKey().setId(handle.getId());
    }

    private VolumeKey volKeyFromHandle(Handle handle) {
        return new VolumeKey().setId(handle.getId());
    }

    private ScsiInitiatorKey scsiKeyFromIqn(String iqn) {
        return new ScsiInitiatorKey().setIqn(iqn);
    }

    /**
     * A protection domain handle becomes an FDKey, the key type every protection-domain request
     * here uses.
     */
    private FDKey pdKeyFromHandle(Handle handle) {
        return new FDKey().setId(handle.getId());
    }

    private FSKey fsKeyFromHandle(Handle handle) {
        return new FSKey().setId(handle.getId());
    }

    /**
     * Bodyless query sent through serve(Command) with the QueryClusterMdm entry.
     */
    public FutureCommandResult<QueryClusterMdmResponse> queryCluster() throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "queryCluster";
        logEnteredCommandMethod(commandName);
        return serve(Command.QueryClusterMdm);
    }

    /**
     * Asks for the test results of one device. The device id becomes the DevKey inside a
     * DeviceFilterCriteria, the same filter shape startTestOnDevice uses.
     */
    public FutureCommandResult<Response> queryDeviceTestResults(Handle device) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "queryDeviceTestResults";
        logEnteredCommandMethod(commandName);
        assertType(device, Device.class, commandName, "device");
        DeviceFilterCriteria filterCriteria = new DeviceFilterCriteria();
        filterCriteria.setTgtDevKey(devKeyFromHandle(device));
        QueryDeviceTestResultsRequest request = new QueryDeviceTestResultsRequest(filterCriteria);

        return serve(request);
    }

    /**
     * The SDS is identified by a TgtKey built from the handle id, as in every SDS command in this
     * class.
     */
    public FutureCommandResult<Response> abortRemoveSds(Handle server) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "abortRemoveSds";
        logEnteredCommandMethod(commandName);
        assertType(server, Sds.class, commandName, "server");
        return serve(new AbortRemTgtRequest().setTgtKey(tgtKeyFromHandle(server)));
    }

    /**
     * force is forwarded unchanged on the removal request.
     */
    public FutureCommandResult<Response> removeSds(Handle server, boolean force) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "removeSds";
        logEnteredCommandMethod(commandName);
        assertType(server, Sds.class, commandName, "server");
        return serve(new RemTgtRequest().setForce(force).setTgtKey(tgtKeyFromHandle(server)));
    }

    /**
     * Passes a fully built request through, with no handle checks or defaults applied.
     */
    public FutureCommandResult<AddTgtResponse> addSds(AddTgtRequest addTgtRequest) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "addSds";
        logEnteredCommandMethod(commandName);
        return serve(addTgtRequest);
    }

    /**
     * Builds the add-SDS request field by field. Only the domain is type-checked, and it supplies
     * the FDKey. Optional inputs are guarded below, so an absent value leaves its field unset
     * instead of writing null.
     */
    public FutureCommandResult<AddTgtResponse> addSds(String name, Handle domain, @Nullable Handle faultSet, List<TgtHostName> serverAddresses, int port, TgtDeviceTestMode devTestMode, boolean forceClean, int devTestTimeInSecs, List<TgtDevInfo> devInfoList, int numIoBuffs, Boolean useRmCache, Integer rmCacheSizeInMb) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "addSds";
        logEnteredCommandMethod(commandName);
        assertType(domain, ProtectionDomain.class, commandName, "domain");
        // useRmCache is a Boolean passed as given, so a null reaches the request unchanged, unlike
        // rmCacheSizeInMb and faultSet, which are set only when present.
        AddTgtRequest request = new AddTgtRequest().setName(name).setDevTestTimeSecs(devTestTimeInSecs).setTestMode(devTestMode).setFdKey(pdKeyFromHandle(domain)).setPort(port).setTgtHostNamesList(serverAddresses).setForceClean(forceClean).setDevInfoList(devInfoList)
                .setNumOfIoBuffers(numIoBuffs).setBRmcacheEnabled(useRmCache);
        // Unboxing a null Integer would throw NullPointerException, so the cache size is set only
        // when supplied.
        if (rmCacheSizeInMb != null) {
            request.setRmcacheSizeInMb(rmCacheSizeInMb);
        }
        // Without a fault set, the request carries no FSKey at all.
        if(faultSet!=null){
            request.setFsKey(fsKeyFromHandle(faultSet));
        }
        return serve(request);
    }

    /**
     * Sends the new port number for the SDS named by its TgtKey.
     */
    public FutureCommandResult<Response> modifySdsPort(Handle sds, int port) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "modifySdsPort";
        logEnteredCommandMethod(commandName);
        assertType(sds, Sds.class, commandName, "sds");
        ModTgtPortRequest request = new ModTgtPortRequest().setTgtKey(tgtKeyFromHandle(sds)).setNewPort(port);
        return serve(request);
    }

    /**
     * The megabyte value becomes the rmcache size field of a SetRmcacheSizeRequest for this SDS.
     */
    public FutureCommandResult<Response> modifySdsRamSize(Handle sds, int ramInMB) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "modifySdsRamSize";
        logEnteredCommandMethod(commandName);
        assertType(sds, Sds.class, commandName, "sds");
        SetRmcacheSizeRequest request = new SetRmcacheSizeRequest().setTgtKey(tgtKeyFromHandle(sds)).setRmcacheSizeInMb(ramInMB);
        return serve(request);
    }

    /**
     * Same request family as modifySdsRamSize, but turns the cache on or off with a flag.
     */
    public FutureCommandResult<Response> enableRamCacheOnSds(Handle sds, boolean enable) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "enableRamCacheOnSds";
        logEnteredCommandMethod(commandName);
        assertType(sds, Sds.class, commandName, "sds");
        SetRmcacheEnabledRequest request = new SetRmcacheEnabledRequest().setTgtKey(tgtKeyFromHandle(sds)).setBEnable(enable);
        return serve(request);
    }

    /**
     * Dispatches on the handle's runtime type, testing Sds, Device, StoragePool, ProtectionDomain,
     * System and FaultSet in that order; the first match wins. Each delegate runs its own
     * assertType, which the match already guarantees will pass.
     */
    public FutureCommandResult<Response> rename(Handle handle, String newName) throws IllegalAccessException, IOException, InstantiationException {
        if (Sds.class.isAssignableFrom(handle.getType())) {
            return renameSds(handle, newName);
        } else if (Device.class.isAssignableFrom(handle.getType())) {
            return renameDevice(handle, newName);
        } else if (StoragePool.class.isAssignableFrom(handle.getType())) {
            return renameStoragePool(handle, newName);
        } else if (ProtectionDomain.class.isAssignableFrom(handle.getType())) {
            return renameProtectionDomain(handle, newName);
        } else if (com.emc.ecs.api.model.gen.System.class.isAssignableFrom(handle.getType())) {
            // System is fully qualified so that java.lang.System is not meant. Renaming the system
            // needs no key, so the handle itself is not used.
            return renameSystem(newName);
        } else if (FaultSet.class.isAssignableFrom(handle.getType())) {
            return renameFaultSet(handle, newName);
        } else {
            // Any other type, such as Volume or Sdc, yields null instead of a future, so callers
            // must check for null before adding listeners.
            return null;
        }
    }

    /**
     * Renames an SDS through RenameTgtRequest keyed by TgtKey.
     */
    public FutureCommandResult<Response> renameSds(Handle sdsHandle, String changedName) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "renameSds";
        logEnteredCommandMethod(commandName);
        assertType(sdsHandle, Sds.class, commandName, "sdsHandle");
        RenameTgtRequest request = new RenameTgtRequest().setNewName(changedName).setTgtKey(tgtKeyFromHandle(sdsHandle));
        return serve(request);
    }

    /**
     * SDC handles map to IniKey, the initiator key, not to TgtKey.
     */
    public FutureCommandResult<Response> renameSdc(Handle sdcHandle, String changedName) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "renameSdc";
        logEnteredCommandMethod(commandName);
        assertType(sdcHandle, Sdc.class, commandName, "sdcHandle");
        RenameIniRequest request = new RenameIniRequest().setNewName(changedName).setIniKey(iniKeyFromHandle(sdcHandle));
        return serve(request);
    }

    /**
     * Both IP lists are passed unchanged; no emptiness or format checks happen here.
     */
    public FutureCommandResult<AddPrimaryMdmResponse> addPrimaryMdm(List<String> controlIps, List<String> managmentIps) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "addPrimaryMdm";
        logEnteredCommandMethod(commandName);
        final AddPrimaryMdmRequest request = new AddPrimaryMdmRequest().setControlIPsList(controlIps).setManagementIPsList(managmentIps);
        return serve(request);
    }

    /**
     * The declared response type comes only from serve's unchecked cast; the decoded class is
     * whichever one the Command table maps this request to.
     */
    public FutureCommandResult<AddSecondaryMdmResponse> setInitialLicenseType(InitialLicenseType type) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "setInitialLicenseType";
        logEnteredCommandMethod(commandName);

        SetInitialLicenseTypeRequest request = new SetInitialLicenseTypeRequest().setLicenseType(type);
        return serve(request);
    }

    /**
     * The port is an Integer and is set as given.
     */
    public FutureCommandResult<AddSecondaryMdmResponse> addSecondaryMdm(List<String> ipList, Integer port) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "addSecondaryMdm";
        logEnteredCommandMethod(commandName);

        final AddSecondaryMdmRequest request = new AddSecondaryMdmRequest().setSecondaryIPList(ipList).setSecondaryPort(port);
        return serve(request);
    }

    /**
     * forceClean is forwarded on the voter request as-is.
     */
    public FutureCommandResult<AddVoterResponse> addVoter(List<String> ipList, Integer port, boolean forceClean) throws IOException, InstantiationException, IllegalAccessException {
        String commandName = "addVoter";
        logEnteredCommandMethod(commandName);

        final AddVoterRequest request = new AddVoterRequest().setVoterIPList(ipList).setVoterPort(port).setForceClean(forceClean);
        return serve(request);
    }

    /**
     * Bodyless command sent through serve(Command).
     */
    public FutureCommandResult<Response> moveToClusterMode() throws IOException, InstantiationException, IllegalAccessException {
        String commandName = "moveToClusterMode";
        logEnteredCommandMethod(commandName);
        return serve(Command.MoveToClusterMode);
    }

    /**
     * Also bodyless: only the Command entry determines what is sent.
     */
    public FutureCommandResult<Response> moveOwnership() throws IOException, InstantiationException, IllegalAccessException {
        String commandName = "moveOwnership";
        logEnteredCommandMethod(commandName);
        return serve(Command.MoveOwnership);
    }

    /**
     * Starts a network test on one SDS. The parallel message count is always sent; size and
     * duration are optional.
     */
    public FutureCommandResult<Response> startNetworkTestOnSds(Handle server, int parallelMessages, int sizeInGB, int testDurationinSeconds) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "startNetworkTestOnSds";
        logEnteredCommandMethod(commandName);
        assertType(server, Sds.class, commandName, "server");
        StartTgtNetTestRequest rq = new StartTgtNetTestRequest().setTgtKey(tgtKeyFromHandle(server)).setNumParallelMsgs(parallelMessages);
        // Zero or negative values leave these fields unset. For example, sizeInGB 0 with
        // testDurationinSeconds 30 sends only the parallel count and a 30-second length.
        if (sizeInGB > 0) {
            rq.setNetworkTestSizeGb(sizeInGB);
        }
        if (testDurationinSeconds > 0) {
            rq.setNetworkTestLengthSecs(testDurationinSeconds);
        }


        return serve(rq);
    }

    /**
     * Runs a test on one device, selected through a DeviceFilterCriteria holding its DevKey.
     */
    public FutureCommandResult<Response> startTestOnDevice(Handle device, DevTestPatternType patternType, int ioSizeKb, int totalIoSizeMb, int limitInSeconds) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "startNetworkTestOnDevice";
        logEnteredCommandMethod(commandName);
        assertType(device, Device.class, commandName, "device");

        // DevTestParams takes its values by position: pattern, I/O size in KB, total I/O in MB,
        // then the time limit in seconds. Reordering the arguments here would silently swap them.
        StartDeviceTestRequest request = new StartDeviceTestRequest().setDeviceFilterCriteria(new DeviceFilterCriteria().setTgtDevKey(devKeyFromHandle(device)))
                .setDevTestParams(new DevTestParams(patternType, ioSizeKb, totalIoSizeMb, limitInSeconds));
        return serve(request);

    }


    /**
     * Adds an address with the given role to the SDS; the string goes into the new host name
     * field.
     */
    public FutureCommandResult<Response> addSdsIp(Handle server, String ip, SdsIpRole role) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "addSdsIp";
        logEnteredCommandMethod(commandName);
        assertType(server, Sds.class, commandName, "server");
        return serve(new AddTgtIpRequest().setTgtKey(tgtKeyFromHandle(server)).setNewTgtHostName(ip).setRole(role));
    }

    /**
     * The ip string selects which existing address changes, and the new role is sent with it.
     */
    public FutureCommandResult<Response> modifySdsIpRole(Handle server, String ip, SdsIpRole role) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "modifySdsIpRole";
        logEnteredCommandMethod(commandName);
        assertType(server, Sds.class, commandName, "server");
        return serve(new ModTgtIpRoleRequest().setTgtKey(tgtKeyFromHandle(server)).setTgtIpToMod(ip).setNewRole(role));
    }

    /**
     * Removes the address matching the ip string from the SDS.
     */
    public FutureCommandResult<Response> removeSdsIp(Handle server, String ip) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "removeSdsIp";
        logEnteredCommandMethod(commandName);
        assertType(server, Sds.class, commandName, "server");
        return serve(new RemTgtIpRequest().setTgtKey(tgtKeyFromHandle(server)).setHostNameToRemove(ip));
    }

    /**
     * Single-SDS form: setAll is forced to false and the SDS key is always sent.
     */
    public FutureCommandResult<Response> modifyDrlPropertiesOnSds(Handle server, DrlMode mode) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "modifyDrlPropertiesOnSds";
        logEnteredCommandMethod(commandName);
        assertType(server, Sds.class, commandName, "server");
        return serve(new SetDrlPropertiesRequest().setSetAll(false).setDrlMode(mode).setTgtKey(tgtKeyFromHandle(server)));
    }

    /**
     * This overload is told apart by argument order, with the mode first. A null sds means every
     * SDS: setAll(true) and no key. For example, modifyDrlPropertiesOnSds(mode, null) applies to
     * all SDSs, while a handle sends its key and leaves setAll at the request's default.
     */
    public FutureCommandResult<Response> modifyDrlPropertiesOnSds(DrlMode mode, Handle sds) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "modifyDrlPropertiesOnSds";
        logEnteredCommandMethod(commandName);
        SetDrlPropertiesRequest rq = new SetDrlPropertiesRequest().setDrlMode(mode);
        if (sds != null) {
            rq.setTgtKey(tgtKeyFromHandle(sds));
        } else {
            rq.setSetAll(true);
        }
        return serve(rq);
    }

    /**
     * Creates a volume in the given pool. Both handles are type-checked, but only the pool's key
     * goes into the request; the domain is not sent.
     */
    public FutureCommandResult<AddVolResponse> addVolume(String volumeName, Handle domain, Handle pool, int sizeInMB, EncryptionState encryptionState, boolean thinProvisioned, Boolean useRmCache) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "addVolume";
        logEnteredCommandMethod(commandName);
        assertType(domain, ProtectionDomain.class, commandName, "domain");
        assertType(pool, StoragePool.class, commandName, "pool");
        // useRmCache is a Boolean passed unchanged, and sizeInMB is an int in megabytes.
        return serve(new AddVolRequest().setSpKey(spKeyFromHandle(pool)).setSizeInMB(sizeInMB).setEncryptionState(encryptionState).setName(volumeName).setThinProvisioned(thinProvisioned).setBUseRmcache(useRmCache));
    }

    /**
     * Maps to a single SDC: visibleToAllInis is false and the SDC's IniKey names the target.
     */
    public FutureCommandResult<Response> mapVolumeToSdc(Handle volume, Handle sdc, boolean allowMultiMap) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "mapVolumeToSdc";
        logEnteredCommandMethod(commandName);
        assertType(volume, Volume.class, commandName, "volume");
        assertType(sdc, Sdc.class, commandName, "sdc");
        return serve(new MapVolRequest().setVisibleToAllInis(false).setVolKey(volKeyFromHandle(volume)).setIniKey(iniKeyFromHandle(sdc)).setAllowMultiMap(allowMultiMap));
    }

    /**
     * Mirror of mapVolumeToSdc: unMapAll is false, the SDC key is sent, and ignoreScsiInitiators
     * is forwarded boxed.
     */
    public FutureCommandResult<Response> unmapVolumeFromSdc(Handle volume, Handle sdc, boolean ignoreScsiInitiators) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "unmapVolumeFromSdc";
        logEnteredCommandMethod(commandName);
        assertType(volume, Volume.class, commandName, "volume");
        assertType(sdc, Sdc.class, commandName, "sdc");
        return serve(new UnmapVolRequest().setUnMapAll(false).setVolKey(volKeyFromHandle(volume)).setIniKey(iniKeyFromHandle(sdc)).setIgnoreScsiInitiators(new Boolean(ignoreScsiInitiators)));
    }

    /**
     * Sets visibleToAllInis to true and sends no initiator key, so the volume key alone identifies
     * what to expose.
     */
    public FutureCommandResult<Response> mapVolumeToAllSdcs(Handle volume) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "mapVolumeToAllSdc";
        logEnteredCommandMethod(commandName);
        assertType(volume, Volume.class, commandName, "volume");
        return serve(new MapVolRequest().setVolKey(volKeyFromHandle(volume)).setVisibleToAllInis(true));
    }

    /**
     * unMapAll is true and only the volume key is sent; this is the counterpart of
     * mapVolumeToAllSdcs.
     */
    public FutureCommandResult<Response> unmapVolumeToAllSdcs(Handle volume) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "unmapVolumeToAllSdcs";
        logEnteredCommandMethod(commandName);
        assertType(volume, Volume.class, commandName, "volume");
        return serve(new UnmapVolRequest().setVolKey(volKeyFromHandle(volume)).setUnMapAll(true));
    }

    /**
     * Rename keyed by VolumeKey.
     */
    public FutureCommandResult<Response> renameVolume(Handle volume, String name) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "renameVolume";
        logEnteredCommandMethod(commandName);
        assertType(volume, Volume.class, commandName, "volume");
        return serve(new RenameVolRequest().setVolKey(volKeyFromHandle(volume)).setNewName(name));
    }

    /**
     * The new capacity is sent in megabytes as given; no comparison with the current size is made
     * here.
     */
    public FutureCommandResult<Response> resizeVolume(Handle volume, int newSizeInMB) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "resizeVolume";
        logEnteredCommandMethod(commandName);
        assertType(volume, Volume.class, commandName, "volume");
        return serve(new ModVolCapacityRequest().setVolKey(volKeyFromHandle(volume)).setNewCapacityMB(newSizeInMB));
    }

    /**
     * Both the key and the removal mode are constructor arguments of the request.
     */
    public FutureCommandResult<Response> removeVolume(Handle volume, VolRemoveMode mode) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "removeVolume";
        logEnteredCommandMethod(commandName);
        assertType(volume, Volume.class, commandName, "volume");
        return serve(new RemVolRequest(volKeyFromHandle(volume), mode));
    }

    /**
     * Sets limits for this volume on this SDC: bwLimit goes to the bandwidth field in Kbps and
     * iopsLimit to the IOPS field, both as ints with no range checks.
     */
    public FutureCommandResult<Response> modifyVolumeLimits(Handle volume, Handle sdc, int bwLimit, int iopsLimit) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "modifyVolumeLimits";
        logEnteredCommandMethod(commandName);
        assertType(volume, Volume.class, commandName, "volume");
        assertType(sdc, Sdc.class, commandName, "sdc");
        return serve(new ModSdcVolLimitRequest().setVolKey(volKeyFromHandle(volume)).setIniKey(iniKeyFromHandle(sdc)).setBandwidthKbpsLimit(bwLimit).setIopsLimit(iopsLimit));
    }

    /**
     * Removes an SDC by its IniKey; the future's AddScsiInitiatorResponse type comes only from
     * serve's cast.
     */
    public FutureCommandResult<AddScsiInitiatorResponse> removeSdc(Handle sdc) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "removeSdc";
        logEnteredCommandMethod(commandName);
        return serve(new RemoveIniRequest().setIniKey(iniKeyFromHandle(sdc)));
    }

    /**
     * The initiator is identified by its IQN, not by a handle id.
     */
    public FutureCommandResult<AddScsiInitiatorResponse> removeScsiInitiator(String iqn) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "removeScsiinitiator";
        logEnteredCommandMethod(commandName);
        return serve(new RemScsiInitiatorRequest().setInitiatorKey(scsiInitiatorKeyFromIqn(iqn)));
    }

    /**
     * Maps to an iSCSI initiator named by IQN. The volume and initiator keys are constructor
     * arguments, and lunNumber is an Integer set as given, including null.
     */
    public FutureCommandResult<MapVolToScsiInitiatorResponse> mapVolumeToiScsiInitiator(Handle volume, String iqn, boolean allowMultiMap, Integer lunNumber) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "mapVolumeToiScsiInitiator";
        logEnteredCommandMethod(commandName);
        assertType(volume, Volume.class, commandName, "volume");
        return serve(new MapVolToScsiInitiatorRequest(volKeyFromHandle(volume), scsiKeyFromIqn(iqn)).setAllowMultiMap(allowMultiMap).setLunNum(lunNumber));
    }

    /**
     * unmapAll true with only the volume key removes the volume from every iSCSI initiator.
     */
    public FutureCommandResult<Response> unmapVolumeFromAlliScsiInitiators(Handle volume) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "unmapVolumeFromAlliScsiInitiators";
        logEnteredCommandMethod(commandName);
        assertType(volume, Volume.class, commandName, "volume");
        return serve(new UnmapVolFromScsiInitiatorRequest(volKeyFromHandle(volume)).setUnmapAll(true));
    }

    /**
     * Same request type as the unmap-all form, but it carries an initiator key instead of the
     * unmapAll flag.
     */
    public FutureCommandResult<Response> unmapVolumeFromiScsiInitiator(Handle volume, String iqn) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "unmapVolumeFromiScsiInitiator";
        logEnteredCommandMethod(commandName);
        assertType(volume, Volume.class, commandName, "volume");
        return serve(new UnmapVolFromScsiInitiatorRequest(volKeyFromHandle(volume)).setInitiatorKey(scsiKeyFromIqn(iqn)));
    }

    /**
     * Sets the volume's use-rmcache flag, keyed by VolumeKey.
     */
    public FutureCommandResult<Response> setRamCacheUsedByVolume(Handle volume, boolean enabled) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "setRamCacheUsedByVolume";
        logEnteredCommandMethod(commandName);
        assertType(volume, Volume.class, commandName, "volume");
        return serve(new SetVolUseRmcacheRequest().setVolKey(volKeyFromHandle(volume)).setBUseRmcache(enabled));
    }

    /**
     * The IQN is the required constructor argument, and the display name is set afterwards.
     */
    public FutureCommandResult<AddScsiInitiatorResponse> addScsiInitiator(String name, String iqn) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "addScsiInitiator";
        logEnteredCommandMethod(commandName);
        return serve(new AddScsiInitiatorRequest(iqn).setInitiatorName(name));
    }

    /**
     * The request carries the enum's numeric protocol value from getNumber(), not the enum object.
     * A null state fails with NullPointerException before anything is sent.
     */
    public FutureCommandResult<Response> setEncryptionState(EncryptionState state) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "setEncryptionState";
        logEnteredCommandMethod(commandName);
        return serve(new SetEncryptionPropertiesRequest(state.getNumber()));
    }

    /**
     * The key string is forwarded unmodified to the request constructor.
     */
    public FutureCommandResult<Response> setLicense(String licenseKey) throws IllegalAccessException, IOException, InstantiationException {
        logEnteredCommandMethod("setLicense");
        return serve(new SetLicenseRequest(licenseKey));
    }

    /**
     * Called by the connection when it drops. Host, port and role are all null because no
     * connection details are gathered here, so subscribers must allow for them.
     */
    @Override
    public void onDisconnect() {
        ConnectionEvent evt = new ConnectionEvent(ConnectionEvent.ConnectionState.Disconnected, null, null, null);
        bus.asyncPublish(evt);
    }

    /**
     * Reads user info from the connection field rather than from the userInfo argument. It applies
     * the same SetPasswordRequired or Connected rule and invalid-role fallback as connect. This is
     * the path that publishes a successful login, since the connect task only returns its success
     * event.
     */
    @Override
    public void onConnect(String host, int port, Connection.UserInfo userInfo) {
        Connection.UserInfo info = connection.getConnectionUserInfo();
        ConnectionEvent event = new ConnectionEvent(info != null && info.isPasswordChangeRequired() ? ConnectionEvent.ConnectionState.SetPasswordRequired : ConnectionEvent.ConnectionState.Connected, host, port, info == null ? UserRole.USER_ROLE_INVALID : info.getUserRole());
        bus.asyncPublish(event);
    }

    /**
     * Two-valued flag for removeDevice. It is compared to FORCE by identity, so NO_FORCE and null
     * both mean no force.
     */
    public enum RemoveForce {
        NO_FORCE,
        FORCE
    }

    /**
     * Convenience overload that never forces.
     */
    public FutureCommandResult<Response> removeDevice(Handle device) throws IllegalAccessException, IOException, InstantiationException {
        return removeDevice(device, RemoveForce.NO_FORCE);
    }

    public FutureCommandResult<Response> removeDevice(Handle device, RemoveForce force) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "removeDevice";
        logEnteredCommandMethod(commandName);
        assertType(device, Device.class, commandName, "device");
        DevKey deviceKey = devKeyFromHandle(device);

        // For example, FORCE gives true, while NO_FORCE or null gives false.
        Boolean shouldForce = RemoveForce.FORCE == force;
        RemTgtDevRequest q = new RemTgtDevRequest().setTgtDevKey(deviceKey).setForce(shouldForce);

        return serve(q);
    }

    /**
     * The device key and the new name are both constructor arguments.
     */
    public FutureCommandResult<Response> renameDevice(Handle device, String newName) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "renameDevice";
        logEnteredCommandMethod(commandName);
        assertType(device, Device.class, commandName, "device");

        DevKey deviceKey = devKeyFromHandle(device);
        return serve(new RenameTgtDevRequest(deviceKey, newName));
    }

    /**
     * The size is passed in megabytes to the capacity request constructor.
     */
    public FutureCommandResult<Response> resizeDevice(Handle device, int sizeInMB) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "resizeDevice";
        logEnteredCommandMethod(commandName);
        assertType(device, Device.class, commandName, "device");
        DevKey deviceKey = devKeyFromHandle(device);
        ModTgtDevCapacityRequest request = new ModTgtDevCapacityRequest(deviceKey, sizeInMB);
        return serve(request);
    }

    /**
     * Clears the error on one device; the request carries both the device key and the SDS key.
     * Only the device handle is type-checked.
     */
    public FutureCommandResult<Response> clearDeviceError(Handle device, Handle sds) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "clearDeviceError";
        logEnteredCommandMethod(commandName);
        assertType(device, Device.class, commandName, "device");
        DevKey deviceKey = devKeyFromHandle(device);
        ClearTgtDeviceErrorRequest request = new ClearTgtDeviceErrorRequest();
        // The chained call sets both keys on request.
        request.setTgtDevKey(deviceKey).setTgtKey(tgtKeyFromHandle(sds));
        return serve(request);
    }

    /**
     * All-devices form: only the SDS key and clearAllDevices true are sent, with no device key.
     */
    public FutureCommandResult<Response> clearAllDeviceErrorsOnSds(Handle sds) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "clearDeviceError";
        logEnteredCommandMethod(commandName);
        assertType(sds, Sds.class, commandName, "sds");
        TgtKey sdsKey = tgtKeyFromHandle(sds);
        ClearTgtDeviceErrorRequest request = new ClearTgtDeviceErrorRequest();
        request.setTgtKey(sdsKey);
        request.setClearAllDevices(true);
        return serve(request);
    }

    /**
     * Activates one device on one SDS; activateAll is set to false explicitly, so the device key
     * decides the target.
     */
    public FutureCommandResult<Response> activateDevice(Handle device, Handle sds) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "activateDevice";
        logEnteredCommandMethod(commandName);
        assertType(device, Device.class, commandName, "device");
        DevKey deviceKey = devKeyFromHandle(device);
        ActivateTgtDevRequest request = new ActivateTgtDevRequest();
        request.setTgtDevKey(deviceKey);
        request.setTgtKey(tgtKeyFromHandle(sds));
        request.setActivateAll(false);
        return serve(request);
    }

    /**
     * Counterpart to activateDevice, with activateAll true and no device key.
     */
    public FutureCommandResult<Response> activateAllDeviceOnSds(Handle sds) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "activateAllDeviceOnSds";
        logEnteredCommandMethod(commandName);
        assertType(sds, Sds.class, commandName, "sds");
        TgtKey sdsKey = tgtKeyFromHandle(sds);
        ActivateTgtDevRequest request = new ActivateTgtDevRequest();
        request.setTgtKey(sdsKey);
        request.setActivateAll(true);
        return serve(request);
    }

    /**
     * Cancels a pending device removal, keyed only by the device.
     */
    public FutureCommandResult<Response> abortRemoveDevice(Handle device) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "abortRemoveDevice";
        logEnteredCommandMethod(commandName);
        assertType(device, Device.class, commandName, "device");
        DevKey deviceKey = devKeyFromHandle(device);
        AbortRemTgtDevRequest request = new AbortRemTgtDevRequest();
        request.setTgtDevKey(deviceKey);
        return serve(request);
    }

    /**
     * Adds the device at devicePath to an SDS and a pool, both type-checked. The test mode and
     * test time are always sent.
     */
    public FutureCommandResult<Response> addDeviceToSds(Handle sds, Handle storagePool, String devicePath, String deviceName, TgtDeviceTestMode testMode, int testTimeInSeconds) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "addDeviceToSds";
        logEnteredCommandMethod(commandName);
        assertType(sds, Sds.class, commandName, "sds");
        assertType(storagePool, StoragePool.class, commandName, "storagePool");
        TgtKey sdsKey = tgtKeyFromHandle(sds);
        SPKey poolKey = spKeyFromHandle(storagePool);
        AddTgtDevRequest request = new AddTgtDevRequest();
        request.setPath(devicePath);
        // The name is optional; null leaves the field unset.
        if (deviceName != null) {
            request.setName(deviceName);
        }
        request.setTgtKey(sdsKey);
        request.setSpKey(poolKey);
        request.setDevTestMode(testMode);
        request.setDevTestTimeSecs(testTimeInSeconds);
        return serve(request);
    }

    /**
     * Only the name is sent.
     */
    public FutureCommandResult<AddFdResponse> createProtectionDomain(String name) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "createProtectionDomain";
        logEnteredCommandMethod(commandName);
        return serve(new AddFdRequest(name));
    }

    /**
     * Removal keyed by the domain's FDKey.
     */
    public FutureCommandResult<Response> removeProtectionDomain(Handle protectionDomain) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "removeProtectionDomain";
        logEnteredCommandMethod(commandName);
        assertType(protectionDomain, ProtectionDomain.class, commandName, "protectionDomain");
        return serve(new RemoveFdRequest(pdKeyFromHandle(protectionDomain)));
    }

    public FutureCommandResult<Response> activateProtectionDomain(Handle protectionDomain) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "activateProtectionDomain";
        logEnteredCommandMethod(commandName);
        assertType(protectionDomain, ProtectionDomain.class, commandName, "protectionDomain");
        // The second constructor argument is false on every call.
        return serve(new ActivateFdRequest(pdKeyFromHandle(protectionDomain), false));
    }

    /**
     * forceShutdown is the second constructor argument of the shutdown request.
     */
    public FutureCommandResult<Response> shutdownProtectionDomain(Handle protectionDomain, boolean forceShutdown) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "shutdownProtectionDomain";
        logEnteredCommandMethod(commandName);
        assertType(protectionDomain, ProtectionDomain.class, commandName, "protectionDomain");
        return serve(new ShutdownFdRequest(pdKeyFromHandle(protectionDomain), forceShutdown));
    }

    /**
     * Rename keyed by FDKey, with the new name as the second constructor argument.
     */
    public FutureCommandResult<Response> renameProtectionDomain(Handle protectionDomain, String name) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "renameProtectionDomain";
        logEnteredCommandMethod(commandName);
        assertType(protectionDomain, ProtectionDomain.class, commandName, "renameProtectionDomain");
        return serve(new RenameFdRequest(pdKeyFromHandle(protectionDomain), name));
    }

    /**
     * Creates a pool under a domain. ramCacheEnabled and cacheHandlingMode are objects passed as
     * given, so null reaches the request when either is omitted.
     */
    public FutureCommandResult<AddStoragePoolResponse> createStoragePool(Handle domain, String storagePoolName, Boolean ramCacheEnabled, CacheHandlingMode cacheHandlingMode) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "createStoragePool";
        logEnteredCommandMethod(commandName);
        assertType(domain, ProtectionDomain.class, commandName, "domain");
        return serve(new AddStoragePoolRequest().setFdKey(pdKeyFromHandle(domain))
                .setStoragePoolName(storagePoolName)
                .setBUseRmcache(ramCacheEnabled)
                .setRmCacheWriteHandlingMode(cacheHandlingMode)
        );
    }

    /**
     * The three-argument form passes a null cache handling mode.
     */
    public FutureCommandResult<AddStoragePoolResponse> createStoragePool(Handle domain, String storagePoolName, Boolean ramCacheEnabled) throws IllegalAccessException, IOException, InstantiationException {
        return createStoragePool(domain, storagePoolName, ramCacheEnabled, null);
    }

    /**
     * Removal keyed by the pool's SPKey.
     */
    public FutureCommandResult<Response> removeStoragePool(Handle storagePool) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "removeStoragePool";
        logEnteredCommandMethod(commandName);
        assertType(storagePool, StoragePool.class, commandName, "storagePool");
        return serve(new RemStoragePoolRequest().setSpKey(spKeyFromHandle(storagePool)));
    }

    /**
     * The booleans select which counters to reset. Their parameter order differs from the setter
     * order below: resetFixedRead goes to the fixed-read counter and resetCompare to the
     * data-compare counter.
     */
    public FutureCommandResult<Response> resetDeviceErrorCounters(Handle storagePool, boolean resetFixedRead, boolean resetCompare) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "resetSpDiScannerCounters";
        logEnteredCommandMethod(commandName);
        assertType(storagePool, StoragePool.class, commandName, "storagePool");
        return serve(new ResetDeviceErrorCountersRequest()
                .setSpKey(spKeyFromHandle(storagePool))
                .setResetDataCompareErrorCounter(resetCompare)
                .setResetFixedReadErrorCounter(resetFixedRead)
        );
    }

    /**
     * Rename keyed by SPKey.
     */
    public FutureCommandResult<Response> renameStoragePool(Handle storagePool, String name) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "renameStoragePool";
        logEnteredCommandMethod(commandName);
        assertType(storagePool, StoragePool.class, commandName, "storagePool");
        return serve(new RenameStoragePoolRequest().setSpKey(spKeyFromHandle(storagePool)).setNewName(name));
    }

    /**
     * Sets the pool-level use-rmcache flag.
     */
    public FutureCommandResult<Response> setRamCacheUsedByStoragePool(Handle storagePool, boolean enabled) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "setRamCacheUsedByStoragePool";
        logEnteredCommandMethod(commandName);
        assertType(storagePool, StoragePool.class, commandName, "storagePool");
        return serve(new SetUseRmcacheRequest().setSpKey(spKeyFromHandle(storagePool)).setBUseRmcache(enabled));
    }

    /**
     * Chooses between two request types. Enabling sends the mode and bandwidth limit; disabling
     * sends only the pool key and ignores both. For example, enabled false with any mode sends
     * DisableDataIntegrityScannerRequest.
     */
    public FutureCommandResult<Response> setDataIntegrityEnabled(Handle storagePool, boolean enabled, DataIntegrityScannerMode mode, Integer bwLimit) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "setDataIntegrityEnabled";
        logEnteredCommandMethod(commandName);
        assertType(storagePool, StoragePool.class, commandName, "storagePool");
        SPKey spKey = spKeyFromHandle(storagePool);
        if (enabled) {
            return serve(new EnableDataIntegrityScannerRequest(spKey).setScannerMode(mode).setScanBWLimitKBps(bwLimit));
        } else {
            return serve(new DisableDataIntegrityScannerRequest(spKey));
        }
    }

    /**
     * Sends the pool's rmcache write handling mode.
     */
    public FutureCommandResult<Response> setCacheWriteHandlingMode(Handle storagePool, CacheHandlingMode mode) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "setCacheWriteHandlingMode";
        logEnteredCommandMethod(commandName);
        assertType(storagePool, StoragePool.class, commandName, "storagePool");
        return serve(new SetRmcacheWriteHandlingModeRequest().setSpKey(spKeyFromHandle(storagePool)).setRmCacheWriteHandlingMode(mode));
    }

    /**
     * The spare percentage is sent as an int, with no range check.
     */
    public FutureCommandResult<Response> modifySparePolicy(Handle storagePool, int sparePercent) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "modifySparePolicy";
        logEnteredCommandMethod(commandName);
        assertType(storagePool, StoragePool.class, commandName, "storagePool");

        return serve(new ModifySparePolicyRequest().setSpKey(spKeyFromHandle(storagePool)).setSparePct(sparePercent));
    }

    /**
     * Sets the pool's zero-padding flag.
     */
    public FutureCommandResult<Response> modifySpZeroPaddingPolicy(Handle storagePool, boolean isZeroPolicyPaddingEnabled) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "modifySpZeroPaddingPolicy";
        logEnteredCommandMethod(commandName);
        assertType(storagePool, StoragePool.class, commandName, "storagePool");

        return serve(new ModifyZeroPadPolicyRequest().setSpKey(spKeyFromHandle(storagePool)).setBZeroPadEnabled(isZeroPolicyPaddingEnabled));
    }

    /**
     * Not tied to any pool or handle. Both percentages are sent as given; no ordering between high
     * and critical is enforced here.
     */
    public FutureCommandResult<Response> setCapacityAlertThresholds(int highThresholdPercent, int criticalThresholdPercent) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "setCapacityAlertThresholds";
        logEnteredCommandMethod(commandName);

        return serve(new SetCapAlrtThresholdRequest().setCapCriticalThresholdPct(criticalThresholdPercent).setCapHighThresholdPct(highThresholdPercent));
    }

    /**
     * A null or empty list also serves as a request to clear all management IPs.
     */
    public FutureCommandResult<Response> modifyMgmtIps(List<String> ipAddresses) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "modifyMgmtIps";
        logEnteredCommandMethod(commandName);
        // For example, a one-element list is sent with clearAll false; an empty list is sent with
        // clearAll true; null sends a null list with clearAll true.
        return serve(new ModifyManagementIpRequest().setManagementIPsList(ipAddresses).setClearAll(ipAddresses == null || ipAddresses.isEmpty()));
    }

    /**
     * Wraps the policy and five limits into one IoPriorityPolicyParams for the pool's SPKey. The
     * Integer values, null included, pass straight to the setters.
     */
    public FutureCommandResult<Response> setRebalanceThrottlePolicy(Handle storagePool, IoPriorityPolicy policy, Integer concurrentIOLimit, Integer bandwidthKbpsLimit, Integer quietPeriodMs, Integer appIOPSThreshold, Integer appBWKbpsThreshold) throws IllegalAccessException, IOException, InstantiationException {

        logEnteredCommandMethod("setRebalanceThrottlePolicyRequest");

        return serve(new SetRebalanceThrottlePolicyRequest(spKeyFromHandle(storagePool),
                new IoPriorityPolicyParams().setPolicy(policy).setNumOfConcurrentIosPerDevice(concurrentIOLimit)
                        .setBwLimitPerDeviceInKbps(bandwidthKbpsLimit).setQuietPeriodInMsec(quietPeriodMs)
                        .setAppIopsPerDeviceThreshold(appIOPSThreshold).setAppBwPerDeviceThresholdInKbps(appBWKbpsThreshold)));
    }

    /**
     * Uses the same parameters and parameter block as the rebalance variant, wrapped in the
     * rebuild request instead.
     */
    public FutureCommandResult<Response> setRebuildThrottlePolicy(Handle storagePool, IoPriorityPolicy policy, Integer concurrentIOLimit, Integer bandwidthKbpsLimit, Integer quietPeriodMs, Integer appIOPSThreshold, Integer appBWKbpsThreshold) throws IllegalAccessException, IOException, InstantiationException {
        logEnteredCommandMethod("setRebuildThrottlePolicyRequest");
        return serve(new SetRebuildThrottlePolicyRequest(spKeyFromHandle(storagePool), new IoPriorityPolicyParams().setPolicy(policy).setNumOfConcurrentIosPerDevice(concurrentIOLimit).setBwLimitPerDeviceInKbps(bandwidthKbpsLimit).setQuietPeriodInMsec(quietPeriodMs).setAppIopsPerDeviceThreshold(appIOPSThreshold).setAppBwPerDeviceThresholdInKbps(appBWKbpsThreshold)));
    }

    /**
     * Both passwords pass through the same static helper on LayeredProtocolConnection, old first
     * and then new, matching the request's constructor order.
     */
    public FutureCommandResult<Response> setPassword(char[] oldPassword, char[] newPassword) throws IllegalAccessException, IOException, InstantiationException {
        logEnteredCommandMethod("setPassword");
        return serve(new SetPasswordRequest(LayeredProtocolConnection.obfuscatePassword(oldPassword), LayeredProtocolConnection.obfuscatePassword(newPassword)));
    }

    /**
     * Creates a user with the given role; this method writes no entry trace.
     */
    public FutureCommandResult<AddUserResponse> addUser(String userName, UserRole userRole) throws IllegalAccessException, IOException, InstantiationException {
        AddUserRequest rq = new AddUserRequest(userName, userRole);
        return serve(rq);
    }

    private ByteString charArrayToByteString(char[] string) {
        byte[] password = new byte[PASSWORD_LEN];
        for (int i = 0; i < PASSWORD_LEN; i++) {
            byte passwordCh;
            if (i < string.length) {
                passwordCh = (byte) string[i];
            } else {
                passwordCh = 0;
            }
            password[i] = passwordCh;
        }

        return ByteString.copyFrom(password);
    }


    /**
     * Turns rebuild on or off for the pool keyed by SPKey.
     */
    public FutureCommandResult<Response> setRebuildMode(Handle storagePool, boolean enable) throws IllegalAccessException, IOException, InstantiationException {
        logEnteredCommandMethod("setRebuildModeRequest");
        return serve(new SetRebuildModeRequest().setSpKey(spKeyFromHandle(storagePool)).setBEnable(enable));
    }

    /**
     * Turns rebalance on or off for the pool keyed by SPKey.
     */
    public FutureCommandResult<Response> setRebalanceMode(Handle storagePool, boolean enable) throws IllegalAccessException, IOException, InstantiationException {
        logEnteredCommandMethod("setRebuildModeRequest");
        return serve(new SetRebalanceModeRequest().setSpKey(spKeyFromHandle(storagePool)).setBEnable(enable));
    }

    /**
     * The argument order differs from the setter order: ioLimitInKbps becomes the overall limit,
     * alongside the rebalance and rebuild limits. All three are Integers passed as given.
     */
    public FutureCommandResult<Response> setNetCopyLimits(Handle protectionDomain, Integer rebuildLimitInKbps, Integer rebalanceLimitInKbps, Integer ioLimitInKbps) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "setNetCopyLimits";
        logEnteredCommandMethod(commandName);
        return serve(new SetNetCopyLimitRequest().setFdKey(pdKeyFromHandle(protectionDomain)).setOverallLimitInKbps(ioLimitInKbps).setRebalanceLimitInKbps(rebalanceLimitInKbps).setRebuildLimitInKbps(rebuildLimitInKbps));
    }

    /**
     * System-wide rename that needs no key.
     */
    public FutureCommandResult<Response> renameSystem(String newName) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "renameSystem";
        logEnteredCommandMethod(commandName);
        return serve(new RenameSystemRequest(newName));
    }

    /**
     * Creates a named fault set inside the protection domain given by its FDKey.
     */
    public FutureCommandResult<AddFaultSetResponse> addFaultSet(Handle protectionDomain, String name) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "addFaultSet";
        logEnteredCommandMethod(commandName);
        assertType(protectionDomain, ProtectionDomain.class, commandName, "protectionDomain");
        return serve(new AddFaultSetRequest().setFaultSetName(name).setFdKey(pdKeyFromHandle(protectionDomain)));
    }

    /**
     * Fault set requests from here on are keyed by FSKey; this one removes the set.
     */
    public FutureCommandResult<Response> removeFaultSet(Handle faultSet) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "removeFaultSet";
        logEnteredCommandMethod(commandName);
        assertType(faultSet, FaultSet.class, commandName, "faultSet");
        return serve(new RemFaultSetRequest().setFskey(fsKeyFromHandle(faultSet)));
    }

    public FutureCommandResult<Response> enableFaultSet(Handle faultSet) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "enableFaultSet";
        logEnteredCommandMethod(commandName);
        assertType(faultSet, FaultSet.class, commandName, "faultSet");
        return serve(new EnableFaultSetRequest().setFskey(fsKeyFromHandle(faultSet)));
    }

    public FutureCommandResult<Response> disableFaultSet(Handle faultSet) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "disableFaultSet";
        logEnteredCommandMethod(commandName);
        assertType(faultSet, FaultSet.class, commandName, "faultSet");
        return serve(new DisableFaultSetRequest().setFskey(fsKeyFromHandle(faultSet)));
    }

    public FutureCommandResult<Response> renameFaultSet(Handle faultSet, String name) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "renameFaultSet";
        logEnteredCommandMethod(commandName);
        assertType(faultSet, FaultSet.class, commandName, "faultSet");
        return serve(new RenameFaultSetRequest().setFsKey(fsKeyFromHandle(faultSet)).setNewName(name));
    }

    /**
     * Puts an SDS into a fault set; both handles are type-checked and both keys are sent.
     */
    public FutureCommandResult<Response> addSdsToFaultSet(Handle faultSet, Handle sds) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "addSdsToFaultSet";
        logEnteredCommandMethod(commandName);
        assertType(faultSet, FaultSet.class, commandName, "faultSet");
        assertType(sds, Sds.class, commandName, "sds");
        return serve(new AddTgtToFaultSetRequest().setFsKey(fsKeyFromHandle(faultSet)).setTgtKey(tgtKeyFromHandle(sds)));
    }

    /**
     * Only the SDS key is sent; the fault set it leaves is not named.
     */
    public FutureCommandResult<Response> removeSdsFromFaultSet(Handle sds) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "removeSdsFromFaultSet";
        logEnteredCommandMethod(commandName);
        assertType(sds, Sds.class, commandName, "sds");
        return serve(new RemTgtFromFaultSetRequest().setTgtKey(tgtKeyFromHandle(sds)));
    }

    /**
     * The FSKey is the request's constructor argument.
     */
    public FutureCommandResult<Response> clearFaultSet(Handle faultSet) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "clearFaultSet";
        logEnteredCommandMethod(commandName);
        assertType(faultSet, FaultSet.class, commandName, "faultSet");
        return serve(new ClearFaultSetRequest(fsKeyFromHandle(faultSet)));
    }

    /**
     * The address goes into the constructor; port and facility are Integers set as given,
     * including null.
     */
    public FutureCommandResult<Response> startRemoteSyslog(String ip, Integer port, Integer facility) throws IllegalAccessException, IOException, InstantiationException {
        String commandName = "startRemoteSyslog";
        logEnteredCommandMethod(commandName);
        StartRemoteSyslogRequest request = new StartRemoteSyslogRequest(ip).setHostPort(port).setFacility(facility);
        return serve(request);
    }

    /**
     * Emergency teardown. Each step has its own try, so a failure while closing the connection
     * still lets the executor shut down. The connection field and listener registration are left
     * as they are.
     */
    public void forceConnectionClosure() {
        try {
            if (connection != null) {
                // The connection is closed without removing this listener, so it may still call
                // onDisconnect and publish an event.
                connection.close();
            }
        } catch (Exception e) {
            log.warn("problem on connection closure during connection force closure " + e);
        }
        try {
            if (executorService != null) {
                // shutdownNow interrupts running tasks, such as a connect in progress, and the
                // executor then rejects new submissions. After this, connect and logout throw
                // RejectedExecutionException for the rest of this instance's life.
                executorService.shutdownNow();
            }
        } catch (Exception e) {
            log.warn("problem on connection closure during connection force closure " + e);
        }
    }

}
