package com.emc.s3g.scaleio.services.installation;

import com.emc.ecs.StandInServer;
import com.emc.s3g.scaleio.domain.installation.InstallationPackageService;
import com.emc.s3g.scaleio.domain.installation.InstallationState;
import com.emc.s3g.scaleio.domain.installation.NodeConnection;
import com.emc.s3g.scaleio.domain.installation.OrchestratorService;
import com.emc.s3g.scaleio.domain.installation.commands.BaseCommand;
import com.emc.s3g.scaleio.domain.installation.commands.CommandState;
import com.emc.s3g.scaleio.domain.installation.configuration.Configuration;
import com.emc.s3g.scaleio.services.GatewayFolder;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The installation manager's flows, as a caller drives them: a flow is started, then the state is
 * moved from phase to phase as each one's commands end.
 */
class FlowsTest {
    private StandInServer server;
    private ClassPathXmlApplicationContext context;

    private void start(String mdmConnection, boolean fresh, String... addresses) throws Exception {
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
        context.close();
        server.stop();
    }

    private void addPackages(String version, String suffix, String... components) {
        for (String component : components) {
            context.getBean(InstallationPackageService.class).uploadPackage(
                    "EMC-ScaleIO-" + component + "-" + version + suffix, new ByteArrayInputStream(new byte[1]), 1);
        }
    }

    /** A node that the code's own mock connection reaches, or one reached through its LIA. */
    private static String node(String type, String ip) {
        return type.equals("mock") ? "{\"ostype\":\"mock\",\"nodeIPs\":[\"" + ip + "\"],\"userName\":\"root\",\"password\":\"x\"}"
                : "{\"ostype\":\"linux\",\"nodeIPs\":[\"" + ip + "\"],\"liaPassword\":\"" + StandInServer.LIA_PASSWORD + "\"}";
    }

    private static String sds(String type, String ip, String name) {
        return "{\"node\":" + node(type, ip) + ",\"sdsName\":\"" + name + "\",\"protectionDomain\":\"pd1\",\"allIPs\":[\"" + ip
                + "\"],\"devices\":[{\"devicePath\":\"/dev/sdb\",\"storagePool\":\"sp1\"}]}";
    }

    /** Primary and secondary MDM, tie-breaker and an SDS on each, and an SDC on a fourth node. */
    private static Configuration system(String type, String... ips) throws Exception {
        return new ObjectMapper().readValue("{\"mdmPassword\":\"" + StandInServer.PASSWORD + "\",\"liaPassword\":\"" + StandInServer.LIA_PASSWORD + "\","
                + "\"installationId\":\"1a2b\","
                + "\"primaryMdm\":{\"node\":" + node(type, ips[0]) + ",\"mdmIPs\":[\"" + ips[0] + "\"],\"managementIPs\":[\"" + ips[0] + "\"]},"
                + "\"secondaryMdm\":{\"node\":" + node(type, ips[1]) + ",\"mdmIPs\":[\"" + ips[1] + "\"]},"
                + "\"tb\":{\"node\":" + node(type, ips[2]) + ",\"tbIPs\":[\"" + ips[2] + "\"]},"
                + "\"sdsList\":[" + sds(type, ips[0], "sds1") + "," + sds(type, ips[1], "sds2") + "," + sds(type, ips[2], "sds3") + "],"
                + "\"sdcList\":[{\"node\":" + node(type, ips[3]) + "}]}", Configuration.class);
    }

    private List<BaseCommand> commands() {
        List<BaseCommand> all = new ArrayList<>(context.getBean(MdmCommandsService.class).getAllCommands());
        context.getBean(NodeCommandsService.class).getAllCommands().values().forEach(all::addAll);
        return all;
    }

    /** Moves through the phases, each once the commands of the one before have ended, and checks that all completed. */
    private List<BaseCommand> runPhases(InstallationState... phases) throws Exception {
        StateService state = context.getBean(StateService.class);
        for (InstallationState phase : phases) {
            state.setInstallationState(phase);
            for (int i = 0; i < 400 && commands().stream().anyMatch(c -> c.getAllowedState() == phase
                    && (c.getCommandState() == CommandState.pending || c.getCommandState() == CommandState.running)); i++) {
                Thread.sleep(300);
            }
        }
        List<BaseCommand> all = commands();
        for (BaseCommand command : all) {
            assertEquals(CommandState.completed, command.getCommandState(), command + ": " + command.getMessage());
        }
        return all;
    }

    @Test
    void installsANewSystemAndExtendsIt() throws Exception {
        start("COMMAND", true, "127.0.0.61", "127.0.0.62", "127.0.0.63", "127.0.0.64", "127.0.0.65");
        addPackages("2.0-13000.0", ".mock", "mdm", "tb", "sds", "sdc", "lia", "callhome");
        context.getBean(StateService.class).setInstallationState(InstallationState.query);
        context.getBean(BootstrapperService.class).install(system("mock", "127.0.0.61", "127.0.0.62", "127.0.0.63", "127.0.0.64"),
                false, false, false, false, null, false);
        runPhases(InstallationState.query, InstallationState.upload, InstallationState.install, InstallationState.configure);
        assertEquals("CLUSTER_MODE", server.standIn.getMdm().system().getMdmMode().name());
        assertEquals(3, server.standIn.getMdm().sdsCount());
    }
}
