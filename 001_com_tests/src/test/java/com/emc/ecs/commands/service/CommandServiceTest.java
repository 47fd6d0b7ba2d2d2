/*
 * Drives CommandService and LayeredProtocolConnection against one StandInServer that all the tests
 * share. It covers login, commands and logout on the MDM, credential and token checks, calls to
 * the LIA, and a call that times out against a hand-written agent. Each test makes its own
 * CommandService, so connections and sessions are not shared, while the server and whatever build
 * creates on it are. Every call returns a future, and the tests block on get() before asserting on
 * its result code or response.
 */
package com.emc.ecs.commands.service;

import com.dyuproject.protostuff.ByteString;
import com.emc.ecs.StandInServer;
import com.emc.ecs.api.model.gen.UserRole;
import com.emc.ecs.api.model.gen.Volume;
import com.emc.ecs.api.net.Command;
import com.emc.ecs.api.net.ResultCode;
import com.emc.ecs.api.net.gen.GetDisksResponse;
import com.emc.ecs.api.net.gen.GetInfoRequest;
import com.emc.ecs.api.net.gen.GetInfoResponse;
import com.emc.ecs.api.net.gen.GetOsResponse;
import com.emc.ecs.api.net.gen.OsType;
import com.emc.ecs.api.net.gen.QueryPollRequest;
import com.emc.ecs.api.net.gen.QueryPollResponse;
import com.emc.ecs.api.net.gen.ComponentType;
import com.emc.ecs.api.net.gen.QueryVersionResponse;
import com.emc.ecs.api.net.gen.VolRemoveMode;
import com.emc.ecs.app.module.EventBusProvider;
import com.emc.ecs.net.LayeredProtocolConnection;
import com.emc.ecs.net.cli.CliSerializer;
import com.emc.ecs.net.cli.NetworkDataInputStream;
import com.emc.ecs.net.cli.NetworkDataOutputStream;
import com.emc.ecs.net.events.ConnectionEvent;
import com.emc.ecs.net.proto.ProtoSerializer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The protocol client's jobs against the stand-in MDM and LIA.
 */
class CommandServiceTest {
    private static StandInServer server;

    @BeforeAll
    static void start() throws Exception {
        server = new StandInServer();
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    private static CommandService commandService() {
        // Each call gives a new service with its own single-thread executor and event bus, so one
        // test's logout or failed login does not touch another test.
        return new CommandService(LayeredProtocolConnection::new, Executors.newSingleThreadExecutor(), new EventBusProvider().get());
    }

    /**
     * Reads the volumes through a QueryPoll on a service that is already connected, with both
     * versions set to 0.
     */
    private static List<Volume> volumes(CommandService commands) throws Exception {
        QueryPollRequest request = new QueryPollRequest().setSystemVersion(0L).setVolumeVersion(0L);
        QueryPollResponse response = commands.<QueryPollRequest, QueryPollResponse>serve(request).get().getResponse();
        // An empty list goes on the wire as no field at all.
        return response.getVolumesList() == null ? List.of() : response.getVolumesList();
    }

    @Test
    void connectsSendsCommandsAndLogsOut() throws Exception {
        CommandService commands = commandService();
        ConnectionEvent event = commands.connect("127.0.0.1", server.mdmPort, "admin", StandInServer.PASSWORD.toCharArray()).get();
        assertEquals(ConnectionEvent.ConnectionState.Connected, event.getState());
        assertEquals(UserRole.USER_ROLE_ADMINISTRATOR, event.getUserRole());

        StandInServer.Topology t = StandInServer.build(commands, "/dev/sdb");
        // build makes a single volume, so index 0 is vol1, mapped to the SDC that build added.
        Volume volume = volumes(commands).get(0);
        assertEquals("vol1", volume.getName());
        assertEquals(t.sdc.getId(), volume.getMappedSdcsInfoList().get(0).getSdcId());

        assertEquals(ResultCode.SUCCESS, commands.renameVolume(t.volume, "vol2").get().getResultCode());
        assertEquals("vol2", volumes(commands).get(0).getName());
        // Idle past the keep-alive period: the connection stays open.
        Thread.sleep(4500);
        assertEquals(ResultCode.SUCCESS, commands.removeVolume(t.volume, VolRemoveMode.ONLY_ME).get().getResultCode());
        assertTrue(volumes(commands).isEmpty());

        commands.logout().get();
        // After logout the same service may no longer call: QueryUsers gives ERROR instead of a
        // response.
        assertEquals(ResultCode.ERROR, commands.serve(Command.QueryUsers).get().getResultCode());
    }

    @Test
    void wrongPasswordGivesAuthFailed() throws Exception {
        ConnectionEvent event = commandService().connect("127.0.0.1", server.mdmPort, "admin", "wrong".toCharArray()).get();
        assertEquals(ConnectionEvent.ConnectionState.AuthFailed, event.getState());
    }

    @Test
    void anonymousConnectionTakesCredentialsPerCallAndRefusesUnknownTokens() throws Exception {
        LayeredProtocolConnection connection = new LayeredProtocolConnection();
        // Opened with no user or password, so each call below carries its own credentials.
        connection.open(new URI(server.mdmUri()), null, null);
        QueryPollRequest request = new QueryPollRequest().setSystemVersion(0L);
        assertEquals(ResultCode.SUCCESS, connection.call("admin", StandInServer.PASSWORD.toCharArray(),
                QueryPollResponse.class, Command.QueryPoll, request).get().getResultCode());
        // The same request with a wrong password is refused with PERMISSION_DENIED, not with a
        // connection error.
        assertEquals(ResultCode.PERMISSION_DENIED, connection.call("admin", "wrong".toCharArray(),
                QueryPollResponse.class, Command.QueryPoll, request).get().getResultCode());
        // A 32-byte session token that the server never issued gives INVALID_SESSION.
        assertEquals(ResultCode.INVALID_SESSION, connection.call(ByteString.copyFrom(new byte[32]),
                QueryPollResponse.class, Command.QueryPoll, request).get().getResultCode());
        connection.close();
    }

    @Test
    void talksToTheLiaWithItsPassword() throws Exception {
        CommandService lia = commandService();
        lia.connect("127.0.0.1", server.liaPort, "admin", StandInServer.LIA_PASSWORD.toCharArray()).get();
        assertEquals(OsType.LINUX, lia.<GetOsResponse>serve(Command.GetOs).get().getResponse().getOs());
        assertNotNull(lia.<GetDisksResponse>serve(Command.GetDisks).get().getResponse().getDisksList());
        GetInfoRequest getInfo = new GetInfoRequest(false, false, true, true, false, "admin", "x", false);
        // The collected info comes back as a file in the response, and only its first two bytes
        // are checked.
        byte[] archive = lia.<GetInfoRequest, GetInfoResponse>serve(getInfo).get().getResponse().getFile().toByteArray();
        assertEquals(0x1f, archive[0]);
        assertEquals((byte) 0x8b, archive[1]);

        CommandService wrong = commandService();
        // The connect result is not checked here; the wrong password shows up on the first call.
        wrong.connect("127.0.0.1", server.liaPort, "admin", "wrong".toCharArray()).get();
        assertEquals(ResultCode.PERMISSION_DENIED, wrong.serve(Command.GetOs).get().getResultCode());
    }

    /** A node agent that answers QueryVersion, then nothing more. */
    private static ServerSocket silentAgent() throws Exception {
        // A backlog of 1 on the loopback address, with port 0 so the OS picks the port; the test
        // reads the port back from the listener.
        ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread agent = new Thread(() -> {
            try (Socket socket = listener.accept();
                 NetworkDataInputStream in = new NetworkDataInputStream(socket.getInputStream());
                 NetworkDataOutputStream out = new NetworkDataOutputStream(socket.getOutputStream())) {
                // Skips the first 128 bytes that the client sends before any request.
                in.skipBytes(128);
                while (true) {
                    // Each request header is read as five ints: the second is the body size, the
                    // third the command code, and the fourth and fifth the group and id that a
                    // reply echoes. The 108 remaining header bytes and the body are then skipped.
                    in.readInt();
                    int size = in.readInt();
                    int code = in.readInt();
                    int group = in.readInt();
                    int id = in.readInt();
                    in.skipBytes(108 + size);
                    // Only QueryVersion gets a reply; every other request is read and dropped,
                    // which is what leaves GetOs unanswered in the timeout test.
                    if (code == Command.QueryVersion.getCode()) {
                        byte[] body = new ProtoSerializer().serialize(new Object[]{new QueryVersionResponse().setComponentType(ComponentType.LIA_COMPONENT)});
                        // The reply header is seven ints carrying the body length, SUCCESS and the
                        // request's group and id, followed by writeBytes(0, 100) and the
                        // serialized QueryVersionResponse naming an LIA component.
                        for (int value : new int[]{CliSerializer.SOCKET_HEADER_PROP__SND_RCV_CB, body.length, ResultCode.SUCCESS.getCode(), group, id, 0, 0}) {
                            out.writeInt(value);
                        }
                        out.writeBytes(0, 100);
                        out.write(body);
                        out.flush();
                    }
                }
            } catch (Exception e) {
                // The client went away.
            }
        });
        // A daemon thread, so a loop still blocked on a read does not keep the JVM alive.
        agent.setDaemon(true);
        agent.start();
        return listener;
    }

    @Test
    void aCallThatGetsNoAnswerTimesOut() throws Exception {
        try (ServerSocket agent = silentAgent()) {
            LayeredProtocolConnection connection = new LayeredProtocolConnection();
            connection.open(new URI("tcp://127.0.0.1:" + agent.getLocalPort()), "admin", "any".toCharArray());
            // With a 1-second limit and no reply, the future completes with TIMEOUT instead of
            // failing.
            assertEquals(ResultCode.TIMEOUT, connection.call(1, TimeUnit.SECONDS, GetOsResponse.class, Command.GetOs).get().getResultCode());
            connection.close();
        }
    }
}
