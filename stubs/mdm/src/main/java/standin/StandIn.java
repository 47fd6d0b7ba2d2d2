/*
 * Stand-in for the cluster manager (MDM) and the node agent (LIA), which command other machines and
 * can't be had here. It is not the real servers: it speaks the wire protocol as the project's client
 * implements it and keeps a small in-memory state that the commands change. Settings are system
 * properties (see Settings); main starts it, tests start it in-process.
 */
package standin;

import com.emc.ecs.api.net.Command;
import com.emc.ecs.api.net.ResultCode;
import com.emc.ecs.net.cli.CliSerializer;
import com.emc.ecs.net.cli.NetworkDataInputStream;
import com.emc.ecs.net.cli.NetworkDataOutputStream;
import com.emc.ecs.net.proto.ProtoSerializer;
import com.dyuproject.protostuff.ByteString;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandIn {
    /** What a service answers: a result code and a body, or null for an empty body. */
    public static class Reply {
        final ResultCode rc;
        final Object body;

        Reply(ResultCode rc, Object body) {
            this.rc = rc;
            this.body = body;
        }

        static Reply ok(Object body) {
            return new Reply(ResultCode.SUCCESS, body);
        }

        static Reply error(ResultCode rc) {
            return new Reply(rc, null);
        }
    }

    /** Answers one request that arrived on the given local address. */
    interface Service {
        Reply handle(String address, Command command, ByteString token, Object request) throws Exception;
    }

    private static final Map<Integer, Command> COMMANDS = new HashMap<>();

    static {
        for (Command command : Command.values()) {
            COMMANDS.put(command.getCode(), command);
        }
    }

    private final Settings settings;
    private final MdmService mdm;
    private final LiaService lia;
    private final List<ServerSocket> listeners = new ArrayList<>();
    private final List<Socket> sockets = new ArrayList<>();

    public StandIn(Settings settings) {
        this.settings = settings;
        this.mdm = new MdmService(settings);
        this.lia = new LiaService(settings, mdm);
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        StandIn standIn = new StandIn(new Settings(System.getProperties())).start();
        System.out.println("Stand-in MDM and LIA listening on " + standIn.settings.addresses
                + " (MDM " + standIn.settings.mdmPort + ", actor " + standIn.settings.actorPort
                + ", LIA " + standIn.settings.liaPort + "); press Ctrl-C to stop");
        // The listeners are daemon threads: this thread keeps the program running.
        Thread.currentThread().join();
    }

    public MdmService getMdm() {
        return mdm;
    }

    public LiaService getLia() {
        return lia;
    }

    public synchronized StandIn start() throws IOException {
        for (String address : settings.addresses) {
            listen(address, settings.mdmPort, mdm.mdmPort());
            listen(address, settings.actorPort, mdm.actorPort());
            listen(address, settings.liaPort, lia);
        }
        return this;
    }

    public synchronized void stop() {
        for (ServerSocket listener : listeners) {
            close(listener);
        }
        for (Socket socket : sockets) {
            close(socket);
        }
        listeners.clear();
        sockets.clear();
    }

    private void listen(String address, int port, Service service) throws IOException {
        if (port <= 0) {
            return;
        }
        ServerSocket listener = new ServerSocket();
        listener.setReuseAddress(true);
        listener.bind(new InetSocketAddress(InetAddress.getByName(address), port));
        listeners.add(listener);
        daemon("standin-listen-" + address + ":" + port, () -> {
            while (!listener.isClosed()) {
                try {
                    Socket socket = listener.accept();
                    synchronized (this) {
                        sockets.add(socket);
                    }
                    daemon("standin-conn-" + socket.getRemoteSocketAddress(), () -> serve(socket, address, service));
                } catch (IOException e) {
                    if (!listener.isClosed()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void serve(Socket socket, String address, Service service) {
        ProtoSerializer serializer = new ProtoSerializer();
        try (NetworkDataInputStream in = new NetworkDataInputStream(new BufferedInputStream(socket.getInputStream()));
             NetworkDataOutputStream out = new NetworkDataOutputStream(new BufferedOutputStream(socket.getOutputStream()))) {
            // Preamble: prop, connection id, padding.
            in.readInt();
            in.readLong();
            in.skipBytes(CliSerializer.SOCKET_HEADER__DATA_SIZE_BYTES + CliSerializer.SOCKET_HEADER__CON_PADDING_SIZE_BYTES);
            while (true) {
                in.readInt();
                int msgSize = in.readInt();
                int code = in.readInt();
                int group = in.readInt();
                int messageId = in.readInt();
                in.readInt();
                in.readInt();
                in.skipBytes(CliSerializer.SOCKET_HEADER__DATA_SIZE_BYTES);
                byte[] token = new byte[CliSerializer.TOKEN_LENGTH];
                in.readFully(token);
                byte[] payload = new byte[msgSize - CliSerializer.TOKEN_LENGTH];
                in.readFully(payload);

                Reply reply;
                byte[] body;
                // One lock for the whole state: it is read while the reply is written out.
                synchronized (mdm) {
                    reply = dispatch(service, address, COMMANDS.get(code), ByteString.copyFrom(token), payload, serializer);
                    body = reply.body == null ? new byte[0] : serializer.serialize(new Object[]{reply.body});
                }
                synchronized (out) {
                    out.writeInt(CliSerializer.SOCKET_HEADER_PROP__SND_RCV_CB);
                    out.writeInt(body.length);
                    out.writeInt(reply.rc.getCode());
                    out.writeInt(group);
                    out.writeInt(messageId);
                    out.writeInt(0);
                    out.writeInt(0);
                    out.writeBytes(0, CliSerializer.SOCKET_HEADER__DATA_SIZE_BYTES);
                    out.write(body);
                    out.flush();
                }
            }
        } catch (EOFException | SocketException e) {
            // The client went away.
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(socket);
        }
    }

    private static Reply dispatch(Service service, String address, Command command, ByteString token, byte[] payload,
                                  ProtoSerializer serializer) {
        if (command == null) {
            return Reply.error(ResultCode.UNKNOWN_MSG);
        }
        try {
            Object request = command.getRequestType() == null ? null
                    : serializer.deserialize(command.getRequestType(), payload);
            return service.handle(address, command, token, request);
        } catch (Exception e) {
            e.printStackTrace();
            return Reply.error(ResultCode.ERROR);
        }
    }

    private static void daemon(String name, Runnable runnable) {
        Thread thread = new Thread(runnable, name);
        thread.setDaemon(true);
        thread.start();
    }

    private static void close(java.io.Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException e) {
            // Already closed.
        }
    }
}
