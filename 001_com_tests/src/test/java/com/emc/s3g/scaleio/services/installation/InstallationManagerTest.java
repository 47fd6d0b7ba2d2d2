package com.emc.s3g.scaleio.services.installation;

import com.emc.ecs.StandInServer;
import com.emc.ecs.app.module.EventBusProvider;
import com.emc.ecs.commands.service.CommandService;
import com.emc.ecs.net.LayeredProtocolConnection;
import com.emc.s3g.scaleio.domain.installation.ECSComponent;
import com.emc.s3g.scaleio.domain.installation.ECSComponentType;
import com.emc.s3g.scaleio.domain.installation.InstallationErrorCode;
import com.emc.s3g.scaleio.domain.installation.InstallationPackageService;
import com.emc.s3g.scaleio.domain.installation.InstallationRuntimeException;
import com.emc.s3g.scaleio.domain.installation.InstallationState;
import com.emc.s3g.scaleio.domain.installation.LinuxFlavour;
import com.emc.s3g.scaleio.domain.installation.MockSystemNode;
import com.emc.s3g.scaleio.domain.installation.NodeCredentials;
import com.emc.s3g.scaleio.domain.installation.NodeInfo;
import com.emc.s3g.scaleio.domain.installation.NodeInfoService;
import com.emc.s3g.scaleio.domain.installation.Operation;
import com.emc.s3g.scaleio.domain.installation.OrchestratorService;
import com.emc.s3g.scaleio.domain.installation.SystemNode;
import com.emc.s3g.scaleio.domain.installation.commands.CommandState;
import com.emc.s3g.scaleio.domain.installation.commands.NodeQueryCommand;
import com.emc.s3g.scaleio.domain.installation.configuration.Configuration;
import com.emc.s3g.scaleio.domain.installation.configuration.Mdm;
import com.emc.s3g.scaleio.services.GatewayFolder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The installation manager's jobs through the services context, with mock nodes and the stand-in
 * MDM and LIA on 127.0.0.31-32.
 */
class InstallationManagerTest {
    private static StandInServer server;
    private static GatewayFolder folder;
    private static ClassPathXmlApplicationContext context;

    @BeforeAll
    static void start() throws Exception {
        server = StandInServer.onNodes(false, "127.0.0.31", "127.0.0.32");
        folder = new GatewayFolder(server, false);
        // Each context gets its own temporary repository directory, so packages uploaded here stay
        // in the shared context for the rest of the run.
        context = load("COMMAND");
    }

    @AfterAll
    static void stop() {
        context.close();
        server.stop();
    }

    /**
     * The three properties exist only while folder.load builds the context, and finally clears
     * them even when loading throws, so a later load starts from none of them. Because every call
     * makes a fresh temporary directory, two contexts never share a repository.
     */
    private static ClassPathXmlApplicationContext load(String mdmConnection) throws Exception {
        System.setProperty("im.mdm.connection", mdmConnection);
        System.setProperty("im.repository.dir", Files.createTempDirectory("repository").toString());
        // The size cap that the REPOSITORY_EXCEEDS_MAX_SIZE case below runs into: a declared size
        // of 2000000 is over 1000000.
        System.setProperty("im.repository.max.size", "1000000");
        try {
            return folder.load();
        } finally {
            System.clearProperty("im.mdm.connection");
            System.clearProperty("im.repository.dir");
            System.clearProperty("im.repository.max.size");
        }
    }

    /**
     * Fails the test if the job returns normally or throws any other exception type; otherwise it
     * returns the error code carried by the InstallationRuntimeException.
     */
    private static InstallationErrorCode errorOf(Runnable job) {
        return assertThrows(InstallationRuntimeException.class, job::run).getErrorCode();
    }

    @Test
    void keepsThePackageRepository() {
        InstallationPackageService packages = context.getBean(InstallationPackageService.class);
        // Two sds packages for rhel7 in different versions, and one mdm package with a .mock
        // suffix, 10 bytes each.
        for (String name : new String[]{"EMC-ScaleIO-sds-1.32-403.2.el7.x86_64.rpm", "EMC-ScaleIO-sds-2.0-13000.0.el7.x86_64.rpm",
                "EMC-ScaleIO-mdm-2.0-13000.0.mock"}) {
            packages.uploadPackage(name, new ByteArrayInputStream(new byte[10]), 10);
        }
        assertEquals(3, packages.getAllInstallationPackages().size());
        // Of 1.32-403.2 and 2.0-13000.0, the latter is the latest sds package for rhel7; once it
        // is deleted, 1.32-403.2 is the latest again.
        assertEquals("2.0-13000.0", packages.getLatestPackage(ECSComponentType.sds, LinuxFlavour.rhel7).getVersion().getVersion());
        assertTrue(packages.deletePackage("EMC-ScaleIO-sds-2.0-13000.0.el7.x86_64.rpm"));
        assertEquals("1.32-403.2", packages.getLatestPackage(ECSComponentType.sds, LinuxFlavour.rhel7).getVersion().getVersion());

        // A name without the package form is refused. So is a noarch rpm, even though it names the
        // same component and version as an accepted el7 x86_64 one.
        assertEquals(InstallationErrorCode.UNRECOGNIZED_INSTALLATION_PACKAGE,
                errorOf(() -> packages.uploadPackage("readme.txt", new ByteArrayInputStream(new byte[1]), 1)));
        assertEquals(InstallationErrorCode.UNRECOGNIZED_INSTALLATION_PACKAGE,
                errorOf(() -> packages.uploadPackage("EMC-ScaleIO-sds-2.0-13000.0.noarch.rpm", new ByteArrayInputStream(new byte[1]), 1)));
        // The stream holds only one byte and the repository holds 30, so it is the declared length
        // of 2000000 that goes over the cap of 1000000 and triggers the error.
        assertEquals(InstallationErrorCode.REPOSITORY_EXCEEDS_MAX_SIZE,
                errorOf(() -> packages.uploadPackage("EMC-ScaleIO-sdc-2.0-13000.0.el7.x86_64.rpm", new ByteArrayInputStream(new byte[1]), 2000000)));
    }

    @Test
    @Timeout(120)
    void queriesTheConfigurationAndTheNodesThroughTheStandIn() throws Exception {
        // Set first because the shared context may still be in another state left by an earlier
        // test.
        context.getBean(StateService.class).setInstallationState(InstallationState.query);
        OrchestratorService orchestrator = context.getBean(OrchestratorService.class);
        orchestrator.queryConfiguration(Set.of("127.0.0.31"), StandInServer.PASSWORD, true);
        Configuration configuration = context.getBean(ConfigurationQueryService.class).getConfiguration();
        assertEquals(Set.of("127.0.0.31"), configuration.getPrimaryMdm().getMdmIPs());
        assertEquals(Long.toHexString(server.standIn.getMdm().system().getLicenseInfo().getInstallId()), configuration.getInstallationId());

        for (SystemNode node : configuration.getAllDistinctNodes()) {
            node.setLiaPassword(StandInServer.LIA_PASSWORD);
        }
        orchestrator.queryNodes(configuration, true);
        NodeInfo node = context.getBean(NodeInfoService.class).getAllNodeInfo().get(configuration.getPrimaryMdm().getNode());
        assertEquals(LinuxFlavour.rhel7, node.getLinuxFlavour());
        assertEquals(2, node.getDiskDevices().size());
        assertTrue(node.isInstalled(ECSComponentType.lia));
        // Once both queries have returned, no operation is left running.
        assertEquals(Operation.idle, context.getBean(OperationService.class).getOperation());

        // A wrong MDM password does not throw. Instead, the query service records the invalid
        // credentials and drops the configuration the earlier query had stored.
        orchestrator.queryConfiguration(Set.of("127.0.0.31"), "wrong", true);
        assertTrue(context.getBean(ConfigurationQueryService.class).didEncounteredInvalidCredentials());
        assertEquals(null, context.getBean(ConfigurationQueryService.class).getConfiguration());
    }

    @Test
    void reachesThePrimaryMdmNodeByItsActorIps() throws Exception {
        StandInServer fresh = StandInServer.onNodes(true, "127.0.0.41", "127.0.0.42");
        try {
            // Each future is waited for with get, so the primary MDM exists before anyone connects
            // to it on port 6611.
            CommandService actor = new CommandService(LayeredProtocolConnection::new, Executors.newSingleThreadExecutor(), new EventBusProvider().get());
            actor.connect("127.0.0.41", 9011, "admin", "admin".toCharArray()).get();
            actor.addPrimaryMdm(List.of("127.0.0.41"), List.of("127.0.0.42")).get();
            CommandService mdm = new CommandService(LayeredProtocolConnection::new, Executors.newSingleThreadExecutor(), new EventBusProvider().get());
            mdm.connect("127.0.0.41", 6611, "admin", "admin".toCharArray()).get();
            // The MDM's admin password is changed to the one the orchestrator passes in, so the
            // query below can log in.
            mdm.setPassword("admin".toCharArray(), StandInServer.PASSWORD.toCharArray()).get();

            context.getBean(StateService.class).setInstallationState(InstallationState.query);
            context.getBean(OrchestratorService.class).queryConfiguration(Set.of("127.0.0.41"), StandInServer.PASSWORD, true);
            Mdm primary = context.getBean(ConfigurationQueryService.class).getConfiguration().getPrimaryMdm();
            assertEquals(Set.of("127.0.0.41"), primary.getNode().getNodeIPs());
            assertEquals(Set.of("127.0.0.41"), primary.getMdmIPs());
            assertEquals(Set.of("127.0.0.42"), primary.getManagementIPs());
        } finally {
            fresh.stop();
        }
    }

    @Test
    void queriesMockNodesAndTheMockMdm() throws Exception {
        // A second context on the mock MDM connection, closed in finally. Its state service is its
        // own, so the shared context's state is untouched.
        ClassPathXmlApplicationContext mock = load("MOCK");
        try {
            mock.getBean(StateService.class).setInstallationState(InstallationState.query);
            OrchestratorService orchestrator = mock.getBean(OrchestratorService.class);
            // The mock MDM answers for an arbitrary address and password here.
            orchestrator.queryConfiguration(Set.of("1.2.2.2"), "any", true);
            assertTrue(mock.getBean(ConfigurationQueryService.class).getConfiguration().getPrimaryMdm() != null);

            Configuration configuration = new Configuration();
            MockSystemNode node = new MockSystemNode(null, Set.of("1.2.2.2"), new NodeCredentials(null, "root", "any"));
            configuration.setPrimaryMdm(new Mdm(node, null));
            orchestrator.queryNodes(configuration, true);
            Set<ECSComponentType> installed = new HashSet<>();
            for (ECSComponent component : mock.getBean(NodeInfoService.class).getAllNodeInfo().get(node).getInstalledComponents()) {
                installed.add(component.getEcsComponentType());
            }
            // Every type in the set must be found on the mock node, and no other type may be.
            assertEquals(Set.of(ECSComponentType.mdm, ECSComponentType.callhome, ECSComponentType.tb, ECSComponentType.sds,
                    ECSComponentType.sdc, ECSComponentType.lia), installed);
        } finally {
            mock.close();
        }
    }

    @Test
    void listsRetriesAbortsAndArchivesCommands() throws Exception {
        StateService state = context.getBean(StateService.class);
        NodeCommandsService commands = context.getBean(NodeCommandsService.class);
        OperationService operation = context.getBean(OperationService.class);
        // A query command waits while the state is not query.
        state.setInstallationState(InstallationState.upload);
        NodeQueryCommand query = new NodeQueryCommand(null, new MockSystemNode(null, Set.of("9.9.9.9"), new NodeCredentials(null, "root", "any")),
                context.getBean(NodeInfoService.class));
        query.setNodeConnectionFactory(context.getBean(NodeConnectionFactoryImpl.class));
        commands.submitCommand(query);
        // Commands are listed per node address, and this one is the only command for 9.9.9.9.
        assertEquals(List.of(query), commands.getAllCommands().get("9.9.9.9"));
        // The pending command keeps the operation from being idle, so a new operation is refused
        // with NOT_IDLE.
        assertEquals(InstallationErrorCode.NOT_IDLE, errorOf(() -> operation.setOperation(Operation.queryNodes)));

        commands.abortPendingCommands(null);
        assertEquals(CommandState.aborted, query.getCommandState());
        // After the abort, the retry, the archive and removePending together, no node has any
        // command listed and the operation is idle again.
        commands.retryCurrentStateFailedCommands();
        commands.archiveAllCommands();
        context.getBean(OrchestratorService.class).removePending();
        assertFalse(commands.getAllCommands().values().stream().anyMatch(list -> !list.isEmpty()));
        assertEquals(Operation.idle, operation.getOperation());
        // Puts the shared context back in query state for the tests that run after this one.
        state.setInstallationState(InstallationState.query);
    }
}
