/*
 * Runs the StandIn MDM and LIA inside this JVM and gives tests their ports, the MDM URI and a
 * helper that builds a small system through a CommandService. Every constructor ends in the
 * private one, which turns the ports, addresses and passwords into the Settings that StandIn
 * reads. start runs StandIn at once, and stop must be called to end it. build needs a
 * CommandService already logged in to the MDM. It waits on each call before making the next,
 * because later calls use the ids that earlier ones return.
 */
package com.emc.ecs;

import com.emc.ecs.api.model.Handle;
import com.emc.ecs.api.model.gen.ProtectionDomain;
import com.emc.ecs.api.model.gen.Sdc;
import com.emc.ecs.api.model.gen.SdsIpRole;
import com.emc.ecs.api.model.gen.StoragePool;
import com.emc.ecs.api.model.gen.Volume;
import com.emc.ecs.api.net.gen.AddSdcRequest;
import com.emc.ecs.api.net.gen.AddSdcResponse;
import com.emc.ecs.api.net.gen.SPKey;
import com.emc.ecs.api.net.gen.TgtDevInfo;
import com.emc.ecs.api.net.gen.TgtDeviceTestMode;
import com.emc.ecs.api.net.gen.TgtHostName;
import com.emc.ecs.commands.service.CommandService;
import standin.Settings;
import standin.StandIn;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Starts the stand-in MDM and LIA in-process on 127.0.0.1, on free ports, and builds a small system on it.
 */
public class StandInServer {
    /**
     * The MDM admin password handed to StandIn, which tests also log in with; LIA_PASSWORD plays
     * the same part for the LIA port.
     */
    public static final String PASSWORD = "Secret123";
    public static final String LIA_PASSWORD = "LiaSecret1";

    public final int mdmPort;
    public final int liaPort;
    public final int actorPort;
    public final StandIn standIn;

    /** On 127.0.0.1, on free ports. */
    public StandInServer() throws IOException {
        this(false);
    }

    /** A fresh MDM has no primary MDM yet, and its admin password is "admin". */
    public StandInServer(boolean fresh) throws IOException {
        // Three separate free ports, for the MDM, the actor and the LIA, and a single address.
        this(fresh, freePort(), freePort(), freePort(), "127.0.0.1");
    }

    /** One node per loopback address, on the ports the installation manager's connections use. */
    public static StandInServer onNodes(boolean fresh, String... addresses) throws IOException {
        // Fixed ports, in the private constructor's order: 6611 for the MDM, 9011 for the actor
        // and 9099 for the LIA.
        return new StandInServer(fresh, 6611, 9011, 9099, addresses);
    }

    private StandInServer(boolean fresh, int mdmPort, int actorPort, int liaPort, String... addresses) throws IOException {
        this.mdmPort = mdmPort;
        this.actorPort = actorPort;
        this.liaPort = liaPort;
        Properties settings = new Properties();
        settings.setProperty("standin.addresses", String.join(",", addresses));
        settings.setProperty("standin.fresh", Boolean.toString(fresh));
        settings.setProperty("standin.mdm.port", Integer.toString(mdmPort));
        settings.setProperty("standin.actor.port", Integer.toString(actorPort));
        settings.setProperty("standin.lia.port", Integer.toString(liaPort));
        settings.setProperty("standin.mdm.password", PASSWORD);
        settings.setProperty("standin.lia.password", LIA_PASSWORD);
        // A 7.x release whose minor version is 5: still RHEL 7.
        settings.setProperty("standin.lia.release", "CentOS Linux release 7.5.1804 (Core)");
        settings.setProperty("standin.lia.disks", "/dev/sdb,/dev/sdc");
        settings.setProperty("standin.lia.version", "2.0-13000.0");
        // The LIA directory is keyed by MDM port and first address, so servers with different
        // first addresses get different directories; addresses needs at least one entry, or
        // addresses[0] throws.
        settings.setProperty("standin.lia.dir", System.getProperty("java.io.tmpdir") + "/standin-lia-" + mdmPort + "-" + addresses[0]);
        standIn = new StandIn(new Settings(settings)).start();
    }

    /**
     * Always the loopback address, even for a server made by onNodes on other addresses.
     */
    public String mdmUri() {
        return "tcp://127.0.0.1:" + mdmPort;
    }

    public void stop() {
        standIn.stop();
    }

    /** The handles of what {@link #build} made. */
    public static class Topology {
        public Handle domain;
        public Handle pool;
        public Handle volume;
        public Handle sdc;
    }

    /**
     * A protection domain with one pool, an SDS per device path (named sds1, sds2, ...), and a
     * volume mapped to an SDC.
     */
    public static Topology build(CommandService commands, String... devicePaths) throws Exception {
        Topology t = new Topology();
        t.domain = new Handle(ProtectionDomain.class, commands.createProtectionDomain("pd1").get().getResponse().getId());
        t.pool = new Handle(StoragePool.class, commands.createStoragePool(t.domain, "sp1", false).get().getResponse().getId());
        // The path at index i becomes SDS sds(i+1), with one IP whose last octet is i+1 and its
        // device in pool sp1.
        for (int i = 0; i < devicePaths.length; i++) {
            // Wrapping in ArrayList gives addSds mutable lists rather than the immutable ones from
            // List.of.
            List<TgtHostName> ips = new ArrayList<>(List.of(new TgtHostName("127.0.1." + (i + 1), SdsIpRole.SDS_AND_SDC_COMMUNICATION)));
            List<TgtDevInfo> devices = new ArrayList<>(List.of(new TgtDevInfo(new SPKey().setId(t.pool.getId()), devicePaths[i])));
            commands.addSds("sds" + (i + 1), t.domain, null, ips, 7072, TgtDeviceTestMode.DEV_TEST_MODE_NO_TEST, false, 10,
                    devices, 3, true, 128).get();
        }
        t.volume = new Handle(Volume.class, commands.addVolume("vol1", t.domain, t.pool, 8192, null, false, false).get().getResponse().getId());
        AddSdcResponse sdc = commands.<AddSdcRequest, AddSdcResponse>serve(new AddSdcRequest().setSdcIp("127.0.2.1")).get().getResponse();
        t.sdc = new Handle(Sdc.class, sdc.getId());
        // get() waits for the mapping, so the returned handles describe a finished system.
        commands.mapVolumeToSdc(t.volume, t.sdc, false).get();
        return t;
    }

    private static int freePort() {
        // Binding to port 0 lets the OS choose a free port; the socket closes on return, so the
        // port is free again when StandIn binds it.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
