/*
 * Connects to a ScaleIO endpoint when constructed and keeps the two data models of the system it
 * reaches. The constructor first builds and connects a CommandService through
 * createCommandService, which also sets the connection field. It then creates the structural model
 * and, for an MDM peer, runs one query poll to fill it and read the system id. That id keys the
 * fast-changing property model. Both models get this proxy as their IOnDemandPoller, and pollMeNow
 * sends a publisher's request through the command service and hands the reply back to it.
 */
package com.emc.ecs.model;

import com.emc.ecs.api.model.Handled;
import com.emc.ecs.api.net.CommandResult;
import com.emc.ecs.api.net.FutureCommandResult;
import com.emc.ecs.api.net.Request;
import com.emc.ecs.api.net.Response;
import com.emc.ecs.api.net.ResultCode;
import com.emc.ecs.api.net.gen.ComponentType;
import com.emc.ecs.api.net.gen.Property;
import com.emc.ecs.api.net.gen.QueryPollRequest;
import com.emc.ecs.api.net.gen.QueryPollResponse;
import com.emc.ecs.app.module.EventBusProvider;
import com.emc.ecs.app.module.IEventBus;
import com.emc.ecs.app.module.IInternalEventBus;
import com.emc.ecs.commands.service.CommandService;
import com.emc.ecs.model.matrix.FastChangingPropertyModel;
import com.emc.ecs.model.matrix.IFastChangingPropertyModel;
import com.emc.ecs.model.matrix.Subscription;
import com.emc.ecs.model.service.IOnDemandPoller;
import com.emc.ecs.net.LayeredProtocolConnection;
import com.emc.ecs.net.api.Connection;
import com.emc.ecs.net.events.ConnectionEvent;
import com.google.inject.Provider;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The focal class used to talk to ScaleIO. It connects on construction and holds the structural and the fast
 * changing property models of the connected system.
 */
public class ScaleIOAccessProxy implements IOnDemandPoller {
    private StructuralDataModel structuralModel;
    private IFastChangingPropertyModel fastChangingPropertyModel;
    private IInternalEventBus externalBus;
    private static final Logger log = LoggerFactory.getLogger(ScaleIOAccessProxy.class);
    /**
     * Assigned only inside createCommandService; the constructor reads it right after that call,
     * so the order of those two steps matters.
     */
    Connection connection;

    private CommandService commands = null;

    /**
     * A zero limit makes createCommandService use the connection's no-argument constructor.
     */
    public ScaleIOAccessProxy(String user, String pwd, String address) throws IOException, LayeredProtocolConnection.InvalidCredentialsException, ExecutionException, URISyntaxException, InterruptedException {
        this(user, pwd, address, 0);
    }

    public ScaleIOAccessProxy(String user, String pwd, String address, int maxCallsOnTheWire) throws LayeredProtocolConnection.InvalidCredentialsException, URISyntaxException, IOException, ExecutionException, InterruptedException {
        // One bus per proxy, shared by the command service and both models; registerEventListener
        // and disconnect act on this same instance.
        externalBus = new EventBusProvider().get();

        // Throws before any model exists if connecting or authenticating fails, so a constructed
        // proxy always has a command service.
        commands = createCommandService(new URI(address), user, pwd.toCharArray(), externalBus, maxCallsOnTheWire);

        // The same metadata object goes to the persistence layer, the structural model and the
        // fast-changing model.
        ProtoMetadata meta = new ProtoMetadata();
        structuralModel = new StructuralDataModel(new ProtoDataPersist(meta), meta, externalBus);
        // pollMeNow is the method this proxy offers as poller: it sends the publisher's request
        // and feeds the reply back to it.
        structuralModel.setPoller(this);
        // Stays null unless the peer is an MDM and the initial poll produces a root object; the
        // fast-changing model is then built with null.
        Long systemId = null;
        // Only an MDM peer gets the initial structural poll; other peer types start with an empty
        // structural model.
        if (connection.getPeerType() == ComponentType.MDM_COMPONENT) {
            try {
                QueryPollRequest req = structuralModel.getRequest();
                FutureCommandResult<QueryPollResponse> future = commands.serve(req);
                // Blocks until the reply arrives; the result code is only logged, and processing
                // depends solely on the response being non-null.
                QueryPollResponse res = future.get().getResponse();
                log.debug("after getResponse, rc = " + future.get().getResultCode());
                if (res != null) {
                    log.debug("we have a non-null result!");
                    try {
                        // A target mismatch is logged and construction goes on, still reading
                        // whatever root the model holds.
                        structuralModel.process(req, res);
                    } catch (RequestPublisher.TargetSystemMismatchException e) {
                        log.error("Unexpected Exception ", e);
                    }
                    com.emc.ecs.api.model.gen.System root = structuralModel.getRoot();
                    if (root != null) {
                        systemId = root.getId();
                    }
                }
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }
        fastChangingPropertyModel = new FastChangingPropertyModel(meta, systemId, externalBus);
        fastChangingPropertyModel.setPoller(this);

    }

    public synchronized CommandService getCommandService() {
        return commands;
    }

    /**
     * A limit of zero or less picks the default connection; a positive limit, e.g. 8, is passed to
     * the connection constructor.
     */
    private CommandService createCommandService(URI uri, String user, char[] pwd, IEventBus bus, int maxCallsOnTheWire) throws ExecutionException, InterruptedException, IOException, LayeredProtocolConnection.InvalidCredentialsException {
        if (maxCallsOnTheWire <= 0) {
            connection = new LayeredProtocolConnection();
        } else {
            connection = new LayeredProtocolConnection(maxCallsOnTheWire);
        }
        // The provider returns the field as it is at call time, not a copy taken here.
        Provider<Connection> provider = new Provider<Connection>() {
            @Override
            public Connection get() {
                return connection;
            }
        };
        // The command service runs its work on a single thread.
        ExecutorService service = Executors.newFixedThreadPool(1);
        CommandService commandService = new CommandService(provider, service, bus);

        ConnectionEvent event = commandService.connect(uri.getHost(), uri.getPort(), user, pwd).get();
        // Disconnected becomes an IOException and AuthFailed an InvalidCredentialsException; every
        // other state is taken as success.
        if ( event.getState() == ConnectionEvent.ConnectionState.Disconnected ) {
            throw new IOException("connection failed");
        } else if ( event.getState() == ConnectionEvent.ConnectionState.AuthFailed) {
            throw new LayeredProtocolConnection.InvalidCredentialsException();
        }

        return commandService;
    }

    public boolean isConnected() {
        return connection.isConnected();
    }

    public IDataModel getStructuralModel() {
        return structuralModel;
    }

    public IFastChangingPropertyModel getFastChangingPropertyModel() {
        return fastChangingPropertyModel;
    }

    public void registerEventListener(Object listener) {
        externalBus.subscribe(listener);
    }

    /**
     * Shutdown of the bus runs only after logout completes; if waiting on logout throws, the
     * exception is printed and the bus stays up.
     */
    public void disconnect() {
        try {
            commands.logout().get();
            externalBus.shutdown();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }

    /**
     * Structural model first, then fast-changing model; an exception from the first stops the
     * second from polling.
     */
    public void pollNow() throws IOException, RequestPublisher.TargetSystemMismatchException, LayeredProtocolConnection.InvalidCredentialsException {
        structuralModel.pollNow();
        fastChangingPropertyModel.pollNow();
    }

    /**
     * Does nothing for a null request. On SUCCESS the reply goes to the publisher's process;
     * otherwise NO_PERMISSIONS becomes InvalidCredentialsException, CLUSTER_ID_MISMATCH becomes
     * TargetSystemMismatchException, and any other code an IOException naming the code.
     */
    @Override
    public void pollMeNow(RequestPublisher polled) throws IOException, RequestPublisher.TargetSystemMismatchException, LayeredProtocolConnection.InvalidCredentialsException {
        Request request = polled.getRequest();
        if (request == null) {
            return;
        }
        try {
            CommandResult<Response> res = commands.serve(request).get();
            if ( res.getResultCode() != ResultCode.SUCCESS) {
                if (res.getResultCode() == ResultCode.NO_PERMISSIONS) {
                    throw new LayeredProtocolConnection.InvalidCredentialsException();
                } else if (res.getResultCode() == ResultCode.CLUSTER_ID_MISMATCH) {
                    throw new RequestPublisher.TargetSystemMismatchException();
                }
                log.debug("polling failed, rval is " + res.getResultCode());
                throw new IOException("polling call returned rval " + res.getResultCode());
            }
            polled.process(request, res.getResponse());
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            // Restores the interrupt flag before wrapping, so callers up the stack can still see
            // the interruption.
            Thread.currentThread().interrupt();
            throw new IOException("polling call interrupted", e);
        } catch (ExecutionException e) {
            throw new IOException("polling call failed", e);
        }
    }

    /**
     * Entry point for manual runs: connects via test and prints any connection or credential
     * error.
     */
    public static void main(String[] args) {
        try {
            test();
        } catch (LayeredProtocolConnection.InvalidCredentialsException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Address comes from the mdm.uri system property when set; afterwards each byte read from
     * standard input triggers one structural poll, whose outcome is printed to standard error.
     */
    private static void test() throws LayeredProtocolConnection.InvalidCredentialsException, IOException, URISyntaxException {
        ScaleIOAccessProxy proxy = null;
        try {
            proxy = new ScaleIOAccessProxy("admin", "PASSWORD_PLACEHOLDER", System.getProperty("mdm.uri", "tcp://203.0.113.10:6611"));
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        log.debug("connected");

        log.debug(proxy.getStructuralModel().toString());

        for (; ; ) {
            System.in.read();
            try {
                proxy.getStructuralModel().pollNow();
                System.err.println("poll succeeded");
            } catch (Exception e) {
                System.err.println("poll failed" + e);
            }
        }
    }

    /**
     * Builds one subscription per object of the given type, each covering every Property value;
     * the System type yields a single subscription for the root, other types one per object in the
     * root's object set of that type.
     */
    private static <T extends Handled> List<Subscription> getAllSubscriptionsForType(Class<T> type, ScaleIOAccessProxy proxy) {
        List<Subscription> subscriptions = new LinkedList<>();
        Set<Property> props = new HashSet<>();
        for (Property prop : Property.values()) {
            props.add(prop);
        }
        if (type == com.emc.ecs.api.model.gen.System.class) {
            Handled root = proxy.getStructuralModel().getRoot();
            subscriptions.add(new Subscription(root, props));
        } else {
            InterSet<T> objects = proxy.getStructuralModel().getObjectSet(proxy.getStructuralModel().getRoot(),
                    type);
            for (Handled object : objects.values()) {
                subscriptions.add(new Subscription(object, props));
            }
        }
        return subscriptions;
    }
}
