/*
 * Runs the installation manager's install, upgrade, uninstall, get-info, call-home and
 * configuration-change flows against StandInServer nodes. Each test gets its own server on fixed
 * ports and its own services context. A test starts a flow through BootstrapperService or
 * OrchestratorService, which queues MDM and node commands. runPhases then sets each
 * InstallationState in turn through waitFor, asserts that every command completed and archives
 * them all, so the next flow starts with no commands. Configurations are written as JSON and read
 * into Configuration with Jackson.
 */
package com.emc.s3g.scaleio.services.installation;

import com.emc.ecs.StandInServer;
import com.emc.ecs.api.model.Handle;
import com.emc.ecs.api.model.gen.ProtectionDomain;
import com.emc.ecs.api.model.gen.SdsIpRole;
import com.emc.ecs.api.net.gen.SPKey;
import com.emc.ecs.api.net.gen.TgtDevInfo;
import com.emc.ecs.api.net.gen.TgtDeviceTestMode;
import com.emc.ecs.api.net.gen.TgtHostName;
import com.emc.ecs.app.module.EventBusProvider;
import com.emc.ecs.commands.service.CommandService;
import com.emc.ecs.net.LayeredProtocolConnection;
import com.emc.s3g.scaleio.domain.installation.ECSComponentType;
import com.emc.s3g.scaleio.domain.installation.InstallationPackageService;
import com.emc.s3g.scaleio.domain.installation.InstallationState;
import com.emc.s3g.scaleio.domain.installation.NodeConnection;
import com.emc.s3g.scaleio.domain.installation.OrchestratorService;
import com.emc.s3g.scaleio.domain.installation.commands.BaseCommand;
import com.emc.s3g.scaleio.domain.installation.commands.CommandState;
import com.emc.s3g.scaleio.domain.installation.commands.InstallCommand;
import com.emc.s3g.scaleio.domain.installation.commands.NodeCommand;
import com.emc.s3g.scaleio.domain.installation.commands.ValidateNodeCommand;
import com.emc.s3g.scaleio.domain.installation.configuration.CallHomeConfiguration;
import com.emc.s3g.scaleio.domain.installation.configuration.Configuration;
import com.emc.s3g.scaleio.domain.installation.configuration.Mdm;
import com.emc.s3g.scaleio.domain.installation.configuration.SIOComponent;
import com.emc.s3g.scaleio.domain.installation.configuration.Tb;
import com.emc.s3g.scaleio.domain.installation.configuration.Sds;
import com.emc.s3g.scaleio.services.GatewayFolder;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The installation manager's flows, as a caller drives them: a flow is started, then the state is
 * moved from phase to phase as each one's commands end.
 */
class FlowsTest {
    private StandInServer server;
    private ClassPathXmlApplicationContext context;

    /**
     * An unconfigured gateway folder plus two system properties: im.mdm.connection, set to COMMAND
     * or MOCK in these tests, and a fresh package repository. Both properties are cleared once the
     * context is loaded.
     */
    private void start(String mdmConnection, boolean fresh, String... addresses) throws Exception {
        // onNodes uses fixed ports, and each test passes its own addresses, which also keeps
        // StandIn's LIA directories apart.
        server = StandInServer.onNodes(fresh, addresses);
        GatewayFolder folder = new GatewayFolder(server, false);
        System.setProperty("im.mdm.connection", mdmConnection);
        System.setProperty("im.repository.dir", Files.createTempDirectory("repository").toString());
        try {
            context = folder.load();
        } finally {
            System.clearProperty("im.mdm.connection");
            System.clearProperty("im.repository.dir");
        }
    }

    @AfterEach
    void stop() {
        // The context is closed before the server it talks to is stopped.
        context.close();
        server.stop();
    }

    private void addPackages(String version, String suffix, String... components) {
        for (String component : components) {
            // Each component gets a one-byte package named from the parts; for example, component
            // mdm with version 2.0-13000.0 and suffix .mock gives
            // EMC-ScaleIO-mdm-2.0-13000.0.mock. The version matches the standin.lia.version that
            // StandInServer sets.
            context.getBean(InstallationPackageService.class).uploadPackage(
                    "EMC-ScaleIO-" + component + "-" + version + suffix, new ByteArrayInputStream(new byte[1]), 1);
        }
    }

    /** A node that the code's own mock connection reaches, or one reached through its LIA. */
    private static String node(String type, String ip) {
        // Any type other than mock gives a linux node with no user name or password, so only its
        // LIA password reaches it. For example, node("lia", ip) yields ostype linux, nodeIPs [ip]
        // and the LIA password.
        return "{\"ostype\":\"" + (type.equals("mock") ? "mock\",\"userName\":\"root\",\"password\":\"x" : "linux")
                + "\",\"nodeIPs\":[\"" + ip + "\"],\"liaPassword\":\"" + StandInServer.LIA_PASSWORD + "\"}";
    }

    private static String sds(String type, String ip, String name) {
        // An SDS on the given node in domain pd1, with that one IP in allIPs and a single /dev/sdb
        // device in pool sp1.
        return "{\"node\":" + node(type, ip) + ",\"sdsName\":\"" + name + "\",\"protectionDomain\":\"pd1\",\"allIPs\":[\"" + ip
                + "\"],\"devices\":[{\"devicePath\":\"/dev/sdb\",\"storagePool\":\"sp1\"}]}";
    }

    /** Primary and secondary MDM, tie-breaker and an SDS on each, and an SDC on a fourth node. */
    private static Configuration system(String type, String... ips) throws Exception {
        // Needs four IPs: ips[0] holds the primary MDM, its management IP and sds1; ips[1] the
        // secondary MDM and sds2; ips[2] the tie-breaker and sds3; and ips[3] the SDC. The MDM and
        // LIA passwords match StandInServer's, and installationId is the id that
        // installThroughTheLias installs with.
        return new ObjectMapper().readValue("{\"mdmPassword\":\"" + StandInServer.PASSWORD + "\",\"liaPassword\":\"" + StandInServer.LIA_PASSWORD + "\","
                + "\"installationId\":\"1a2b\",\"mdmIPs\":[\"" + ips[0] + "\"],"
                + "\"primaryMdm\":{\"node\":" + node(type, ips[0]) + ",\"mdmIPs\":[\"" + ips[0] + "\"],\"managementIPs\":[\"" + ips[0] + "\"]},"
                + "\"secondaryMdm\":{\"node\":" + node(type, ips[1]) + ",\"mdmIPs\":[\"" + ips[1] + "\"]},"
                + "\"tb\":{\"node\":" + node(type, ips[2]) + ",\"tbIPs\":[\"" + ips[2] + "\"]},"
                + "\"sdsList\":[" + sds(type, ips[0], "sds1") + "," + sds(type, ips[1], "sds2") + "," + sds(type, ips[2], "sds3") + "],"
                + "\"sdcList\":[{\"node\":" + node(type, ips[3]) + "}]}", Configuration.class);
    }

    private List<BaseCommand> commands() {
        // MDM commands come first, then each node's commands are appended, so tests see one flat
        // list.
        List<BaseCommand> all = new ArrayList<>(context.getBean(MdmCommandsService.class).getAllCommands());
        context.getBean(NodeCommandsService.class).getAllCommands().values().forEach(all::addAll);
        return all;
    }

    /** Moves through the phases, each once the commands of the one before have ended, and checks that all completed. */
    private List<BaseCommand> runPhases(InstallationState... phases) throws Exception {
        for (InstallationState phase : phases) {
            waitFor(phase);
        }
        List<BaseCommand> all = commands();
        // Checked only after the last phase, so a command that failed in an early phase shows up
        // here with its message.
        for (BaseCommand command : all) {
            assertEquals(CommandState.completed, command.getCommandState(), command + ": " + command.getMessage());
        }
        // Done with: the manager is idle again.
        context.getBean(MdmCommandsService.class).archiveAllCommands();
        // Archiving is skipped when an assertion above fails, and the test ends there.
        context.getBean(NodeCommandsService.class).archiveAllCommands();
        return all;
    }

    /** Waits for the commands of a phase to end. */
    private void waitFor(InstallationState phase) throws InterruptedException {
        context.getBean(StateService.class).setInstallationState(phase);
        // Up to 400 polls of 300 ms, about two minutes; the loop ends early once no command of
        // this phase is pending or running. A timeout does not fail the test by itself.
        for (int i = 0; i < 400 && commands().stream().anyMatch(c -> c.getAllowedState() == phase
                && (c.getCommandState() == CommandState.pending || c.getCommandState() == CommandState.running)); i++) {
            Thread.sleep(300);
        }
    }

    @Test
    void installsANewSystemAndExtendsIt() throws Exception {
        // A fresh MDM on five addresses, of which the configuration uses the first four.
        start("COMMAND", true, "127.0.0.61", "127.0.0.62", "127.0.0.63", "127.0.0.64", "127.0.0.65");
        addPackages("2.0-13000.0", ".mock", "mdm", "tb", "sds", "sdc", "lia", "callhome");
        context.getBean(StateService.class).setInstallationState(InstallationState.query);
        // The last argument is false here and true in the extend cases below.
        context.getBean(BootstrapperService.class).install(system("mock", "127.0.0.61", "127.0.0.62", "127.0.0.63", "127.0.0.64"),
                false, false, false, false, null, false);
        runPhases(InstallationState.query, InstallationState.upload, InstallationState.install, InstallationState.configure);
        // The result is checked on StandIn's own MDM: a cluster holding the configuration's three
        // SDSs.
        assertEquals("CLUSTER_MODE", server.standIn.getMdm().system().getMdmMode().name());
        assertEquals(3, server.standIn.getMdm().sdsCount());
    }

    @Test
    void installsANewSystemOnMockNodesWithTheMockMdm() throws Exception {
        // MOCK, with node IPs outside the server's address: nodes of type mock are reached through
        // the manager's own mock connections.
        start("MOCK", false, "127.0.0.121");
        addPackages("2.0-13000.0", ".mock", "mdm", "tb", "sds", "sdc", "lia", "callhome");
        context.getBean(StateService.class).setInstallationState(InstallationState.query);
        context.getBean(BootstrapperService.class).install(system("mock", "5.5.5.5", "5.5.5.6", "5.5.5.7", "5.5.5.8"),
                false, false, false, false, null, false);
        List<BaseCommand> install = runPhases(InstallationState.query, InstallationState.upload, InstallationState.install, InstallationState.configure);
        // Counts only InstallCommand instances among all of the flow's commands.
        assertEquals(13, installs(install));
    }

    @Test
    void collectsGetInfoConfiguresCallHomeAndChangesTheConfigurationThroughTheLias() throws Exception {
        start("COMMAND", false, "127.0.0.71", "127.0.0.72", "127.0.0.73", "127.0.0.74");
        Configuration configuration = system("lia", "127.0.0.71", "127.0.0.72", "127.0.0.73", "127.0.0.74");
        OrchestratorService orchestrator = context.getBean(OrchestratorService.class);

        context.getBean(StateService.class).setInstallationState(InstallationState.query);
        // listFiles gives null when the folder does not exist yet, and the count below treats that
        // as zero files.
        File[] before = new File(NodeConnection.GET_INFO_PATH).listFiles();
        orchestrator.getInfo(configuration, false, true, true, false);
        runPhases(InstallationState.query);
        // One new GetInfo file per node, for the configuration's four distinct nodes.
        assertEquals(4, new File(NodeConnection.GET_INFO_PATH).listFiles().length - (before == null ? 0 : before.length));

        configuration.setCallHomeConfiguration(new ObjectMapper().readValue("{\"emailFrom\":\"im@example.com\",\"mdmUsername\":\"callhome\","
                + "\"mdmPassword\":\"Callhome1\",\"customerName\":\"ACME\",\"host\":\"127.0.0.1\",\"port\":25,\"TLS\":false,"
                + "\"alertEmailTo\":\"ops@example.com\",\"severity\":\"error\"}", CallHomeConfiguration.class));
        // Call-home is configured in the configure phase and shows on the MDM as a new user named
        // by mdmUsername.
        orchestrator.configureCallHome(configuration, true);
        runPhases(InstallationState.configure);
        assertTrue(server.standIn.getMdm().hasUser("callhome"));

        // Two changes, both in the install phase: the first sets old_param, and the second sets
        // net_sched and removes old_param, so the first node's settings end with net_sched alone.
        orchestrator.changeConfiguration(configuration, java.util.Map.of("old_param", "2"), List.of(), 60000L);
        runPhases(InstallationState.install);
        orchestrator.changeConfiguration(configuration, java.util.Map.of("net_sched", "1"), List.of("old_param"), 60000L);
        runPhases(InstallationState.install);
        assertEquals("net_sched=1\n", server.standIn.getLia().settingsOf("127.0.0.71"));
    }

    @Test
    void upgradesMockNodesAndThenTheirLiasOnly() throws Exception {
        start("MOCK", false, "127.0.0.81");
        addPackages("2.0-13000.0", ".mock", "mdm", "tb", "sds", "sdc", "lia", "callhome");
        // Mock nodes report, at an old version, the MDM, tie-breaker, SDS and SDC whose octet of their IP is 1.
        Configuration configuration = system("mock", "1.5.1.5", "1.5.1.6", "5.1.1.5", "5.5.5.1");
        context.getBean(StateService.class).setInstallationState(InstallationState.query);
        // The two upgrades differ only in their last argument, false here and true below; the
        // first yields 13 InstallCommands and the second 4.
        context.getBean(BootstrapperService.class).upgrade(configuration, false, false, false, true, false, null, false);
        List<BaseCommand> upgrade = runPhases(InstallationState.query, InstallationState.upload, InstallationState.install, InstallationState.configure);
        assertTrue(upgrade.stream().anyMatch(c -> c.getClass().getSimpleName().equals("InstallCommand")), upgrade.toString());

        context.getBean(StateService.class).setInstallationState(InstallationState.query);
        context.getBean(BootstrapperService.class).upgrade(configuration, false, false, false, true, false, null, true);
        List<BaseCommand> liaOnly = runPhases(InstallationState.query, InstallationState.upload, InstallationState.install, InstallationState.configure);
        // The second run's 4 installs are one per node of the configuration's four.
        assertEquals(13, installs(upgrade));
        assertEquals(4, installs(liaOnly));
    }

    private static long installs(List<BaseCommand> commands) {
        return commands.stream().filter(c -> c instanceof InstallCommand).count();
    }

    @Test
    void uninstallsWhatTheLiasInstalled() throws Exception {
        start("COMMAND", false, "127.0.0.91", "127.0.0.92", "127.0.0.93", "127.0.0.94");
        // el7 rpm packages, matching the 7.x release that the StandIn LIA is given, and none for
        // lia itself.
        addPackages("2.0-13000.0", ".el7.x86_64.rpm", "mdm", "tb", "sds", "sdc", "callhome");
        Configuration configuration = system("lia", "127.0.0.91", "127.0.0.92", "127.0.0.93", "127.0.0.94");
        installThroughTheLias(configuration);
        // The third node holds the tie-breaker, so tb is among its installed packages.
        assertTrue(server.standIn.getLia().installed("127.0.0.93").contains("tb"));

        context.getBean(StateService.class).setInstallationState(InstallationState.query);
        context.getBean(BootstrapperService.class).uninstall(configuration, true, false);
        runPhases(InstallationState.query, InstallationState.clean);
        // Uninstall runs in the query and clean phases and leaves only the LIA on the node.
        assertEquals(List.of("lia"), server.standIn.getLia().installed("127.0.0.93"));
    }

    /** What an install leaves on the nodes, installed through their LIAs. */
    private void installThroughTheLias(Configuration configuration) {
        // Installs each component directly through its node's LIA connection, outside any flow, so
        // no commands are queued.
        for (SIOComponent component : configuration.getAllComponents()) {
            NodeConnection lia = context.getBean(NodeConnectionFactoryImpl.class).getNodeConnection(component.getNode());
            // Mdm, Tb and Sds map to their own types; any other component is taken as an SDC.
            ECSComponentType type = component instanceof Mdm ? ECSComponentType.mdm : component instanceof Tb ? ECSComponentType.tb
                    : component instanceof Sds ? ECSComponentType.sds : ECSComponentType.sdc;
            lia.uploadPackage(type);
            // Upload comes before install, and 1a2b is the installation id that system() writes
            // into the configuration.
            lia.installPackage(type, "1a2b", false, new HashMap<String, String>(), NodeCommand.LOG_FOLDER + "install.log");
        }
    }

    @Test
    void extendsARunningSystemWithAnSds() throws Exception {
        start("COMMAND", false, "127.0.0.101", "127.0.0.102", "127.0.0.103", "127.0.0.104", "127.0.0.105");
        addPackages("2.0-13000.0", ".el7.x86_64.rpm", "mdm", "tb", "sds", "sdc", "lia", "callhome");
        Configuration configuration = system("lia", "127.0.0.101", "127.0.0.102", "127.0.0.103", "127.0.0.104");
        installThroughTheLias(configuration);
        CommandService commands = new CommandService(LayeredProtocolConnection::new, Executors.newSingleThreadExecutor(), new EventBusProvider().get());
        // Port 6611 is where onNodes puts the MDM, and the first node holds the primary MDM.
        commands.connect("127.0.0.101", 6611, "admin", StandInServer.PASSWORD.toCharArray()).get();
        Handle domain = new Handle(ProtectionDomain.class, commands.createProtectionDomain("pd1").get().getResponse().getId());
        Long pool = commands.createStoragePool(domain, "sp1", false).get().getResponse().getId();
        for (int i = 1; i <= 3; i++) {
            commands.addSds("sds" + i, domain, null, new ArrayList<>(List.of(new TgtHostName("127.0.0.10" + i, SdsIpRole.SDS_AND_SDC_COMMUNICATION))),
                    7072, TgtDeviceTestMode.DEV_TEST_MODE_NO_TEST, false, 10,
                    new ArrayList<>(List.of(new TgtDevInfo(new SPKey().setId(pool), "/dev/sdb"))), 3, true, 128).get();
        }

        // sds4 goes on the fifth address, a node the system does not use yet.
        configuration.getSdsList().add(new ObjectMapper().readValue(sds("lia", "127.0.0.105", "sds4"), Sds.class));
        context.getBean(StateService.class).setInstallationState(InstallationState.query);
        // The last argument true makes this install an extend of the running system.
        context.getBean(BootstrapperService.class).install(configuration, false, false, false, false, null, true);
        runPhases(InstallationState.query, InstallationState.upload, InstallationState.install, InstallationState.configure);
        assertEquals(4, server.standIn.getMdm().sdsCount());
        assertTrue(server.standIn.getLia().installed("127.0.0.105").contains("sds"));
    }

    private BaseCommand command(String type) {
        // Returns the first command with that simple class name; get() throws when there is none,
        // which the last step uses as its assertion.
        return commands().stream().filter(c -> c.getClass().getSimpleName().equals(type)).findFirst().get();
    }

    @Test
    void refusesMissingDevicesAndABadConfiguration() throws Exception {
        start("MOCK", false, "127.0.0.111");
        Configuration configuration = system("mock", "5.5.5.5", "5.5.5.6", "5.5.5.7", "5.5.5.8");
        // The first SDS from the list's iterator gets a device path that validation rejects.
        configuration.getSdsList().iterator().next().getDevices().get(0).setDevicePath("/dev/sdz");
        BootstrapperService bootstrapper = context.getBean(BootstrapperService.class);

        context.getBean(StateService.class).setInstallationState(InstallationState.query);
        bootstrapper.install(configuration, false, false, false, false, null, false);
        waitFor(InstallationState.query);
        // The failed validation names the missing path in its message.
        assertTrue(commands().stream().anyMatch(c -> c instanceof ValidateNodeCommand && c.getCommandState() == CommandState.failed
                && c.getMessage().contains("/dev/sdz")));
        // What depends on a failed command is aborted.
        assertEquals(CommandState.aborted, command("ValidateAndOrchestrateNewCommandsForInstallCommand").getCommandState());
        // Pending commands are removed and the rest archived, so the next install starts with no
        // commands.
        context.getBean(OrchestratorService.class).removePending();
        context.getBean(NodeCommandsService.class).archiveAllCommands();
        context.getBean(MdmCommandsService.class).archiveAllCommands();

        // Told not to check the devices, the install goes on; without a tie-breaker, the orchestrator refuses it.
        configuration.setTb(null);
        bootstrapper.install(configuration, false, false, false, true, null, false);
        waitFor(InstallationState.query);
        BaseCommand orchestrate = command("ValidateAndOrchestrateNewCommandsForInstallCommand");
        assertEquals(CommandState.failed, orchestrate.getCommandState());
        assertTrue(orchestrate.getMessage().contains("without a tie-breaker"), orchestrate.getMessage());
        context.getBean(NodeCommandsService.class).archiveAllCommands();
        context.getBean(MdmCommandsService.class).archiveAllCommands();

        // An extend that only configures still checks the LIA password.
        bootstrapper.install(configuration, true, true, false, false, null, true);
        // Only the presence of the command is checked, through command()'s get().
        command("ValidateIdenticalLiaPasswordCommand");
    }
}
