/*
 * Tests the gateway services as the Spring context from a GatewayFolder wires them, against a
 * StandInServer. Before each test, start makes a server and folder, loads the context, takes the
 * RestService, IdGettersService and GeneralService beans from it and logs admin into the Spring
 * security context. stop clears that login, closes the context and stops the server; a test may
 * call stop and start itself to begin from a fresh system. Objects are referenced by hex id
 * strings and "Type::id" references, and results are checked on the server's MDM or the gateway's
 * files.
 */
package com.emc.s3g.scaleio.services;

import com.emc.ecs.StandInServer;
import com.emc.ecs.api.model.gen.ClusterMode;
import com.emc.ecs.api.model.gen.Volume;
import com.emc.ecs.api.net.gen.AddSdcRequest;
import com.emc.ecs.api.net.gen.AddSdcResponse;
import com.emc.ecs.app.module.EventBusProvider;
import com.emc.ecs.commands.service.CommandService;
import com.emc.ecs.net.LayeredProtocolConnection;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.ZipInputStream;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The gateway services, through the context as the settings build it, against the stand-in MDM.
 */
class RestServiceImplTest {
    private StandInServer server;
    private GatewayFolder folder;
    private ClassPathXmlApplicationContext context;
    private RestService rest;
    private IdGettersService ids;
    private GeneralService general;

    private void start(boolean fresh) throws Exception {
        server = new StandInServer(fresh);
        // The folder is prepared as configured only when the server is not fresh.
        folder = new GatewayFolder(server, !fresh);
        context = folder.load();
        rest = context.getBean(RestService.class);
        ids = context.getBean(IdGettersService.class);
        general = context.getBean(GeneralService.class);
        // Every service call below runs with this admin login.
        SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken("admin", StandInServer.PASSWORD));
    }

    @BeforeEach
    void startConfigured() throws Exception {
        // Most tests start from an already configured system; only one restarts fresh.
        start(false);
    }

    @AfterEach
    void stop() {
        SecurityContextHolder.clearContext();
        context.close();
        server.stop();
    }

    private static HashMap<String, Object> params(Object... keysAndValues) {
        HashMap<String, Object> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            // Keys sit at even positions and values at odd ones; an odd argument count runs past
            // the array on the last key and throws.
            params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    private String createVolumeInAPool() throws Exception {
        // createObject answers with a map whose "id" entry holds the new object's hex id, which
        // feeds the next request.
        String pd = (String) ((Map) rest.createObject("ProtectionDomain", params("name", "pd1"))).get("id");
        String sp = (String) ((Map) rest.createObject("StoragePool", params("protectionDomainId", pd, "name", "sp1",
                "sparePercentage", "20"))).get("id");
        // 8,388,608 KB = 8 × 1024 × 1024 KB, an 8 GB volume.
        return (String) ((Map) rest.createObject("Volume", params("storagePoolId", sp, "volumeSizeInKb", "8388608",
                "name", "vol1", "volumeType", "ThinProvisioned"))).get("id");
    }

    @Test
    void mdmLoginRecordsTheSystemIdAndRefusesAnother() throws Exception {
        String systemId = (String) rest.mdmLogin().get("systemId");
        // The returned systemId is hex, so it is parsed as unsigned base 16 before comparing with
        // the MDM's numeric id.
        assertEquals(server.standIn.getMdm().system().getId(), Long.parseUnsignedLong(systemId, 16));
        assertEquals(systemId, general.readSysId());
        // Logging in again with the same recorded id succeeds.
        rest.mdmLogin();

        // Overwriting the recorded id makes the next login see a different system and refuse with
        // DIFF_SYSTEM.
        general.updateSysId("abc");
        ScaleIOServiceException e = assertThrows(ScaleIOServiceException.class, () -> rest.mdmLogin());
        assertEquals(ScaleIOServiceException.ServiceStatus.DIFF_SYSTEM, e.getHttpStatus());
    }

    @Test
    void createsObjectsAndRefusesAMissingParameter() throws Exception {
        String volume = createVolumeInAPool();
        assertEquals(volume, ids.getVolumeIdFromName("vol1"));
        String pool = ids.getPoolIdFromName(ids.getDomainIdFromName("pd1"), "sp1");
        // Ids are hex, so the pool id is parsed in base 16 to find it on the MDM.
        assertEquals(20, server.standIn.getMdm().storagePool(Long.parseLong(pool, 16)).getSparePercentage());

        ScaleIORequestValidationException e = assertThrows(ScaleIORequestValidationException.class,
                () -> rest.createObject("Volume", params("volumeSizeInKb", "8388608")));
        assertTrue(e.getErrorMsgList().get(0).contains("storagePoolId"));
        e = assertThrows(ScaleIORequestValidationException.class,
                () -> rest.createObject("Volume", params("storagePoolId", "zz-not-hex", "volumeSizeInKb", "8388608")));
        // A value that is not hex is refused by validation before any request reaches the MDM.
        assertEquals("storagePoolId (zz-not-hex) must be a hexadecimal number (unsigned long).", e.getErrorMsgList().get(0));
        // A duplicate name is refused by the MDM, and its message comes through unchanged.
        assertEquals("Protection domain already exists", assertThrows(ScaleIORemoteRuntimeException.class,
                () -> rest.createObject("ProtectionDomain", params("name", "pd1"))).getMessage());
    }

    @Test
    void updatesDeletesAndRunsNamedActions() throws Exception {
        String volume = createVolumeInAPool();
        rest.updateObject("Volume::" + volume, params("name", "vol2"));
        assertEquals(volume, ids.getVolumeIdFromName("vol2"));

        CommandService commands = new CommandService(LayeredProtocolConnection::new, Executors.newSingleThreadExecutor(), new EventBusProvider().get());
        commands.connect("127.0.0.1", server.mdmPort, "admin", StandInServer.PASSWORD.toCharArray()).get();
        // The SDC is added on a separate command session, since the REST calls here only map it.
        AddSdcResponse sdc = commands.<AddSdcRequest, AddSdcResponse>serve(new AddSdcRequest().setSdcIp("127.0.2.1")).get().getResponse();
        String sdcId = Long.toHexString(sdc.getId());
        rest.createSpecialObject("Volume::" + volume, "addMappedSdc", params("sdcId", sdcId));
        Volume mapped = server.standIn.getMdm().volume(Long.parseLong(volume, 16));
        assertEquals(sdc.getId(), mapped.getMappedSdcsInfoList().get(0).getSdcId());
        // Two comma-separated references name the volume and the SDC to unmap.
        rest.specialDeleteObject("Volume::" + volume + ",Volume::sdcId::" + sdcId, "removeMappedSdc");
        assertTrue(mapped.getMappedSdcsInfoList().isEmpty());

        rest.specialUpdateObject("Volume::" + volume, "setVolumeSize", params("sizeInGB", "16"));
        // 16 GB × 1024 × 1024 = 16,777,216 KB.
        assertEquals(16L * 1024 * 1024, (long) mapped.getVolumeSizeInKb());
        rest.specialActionWithNoResponse("System", "ACTION_PUT", params("encryptionEnabled", "true"));

        // A secondary MDM and a tie-breaker are both added before the switch to cluster mode is
        // requested and checked.
        rest.actorUpdateCluster("addSecondaryMdm", params("mdmIps", List.of("127.0.0.2"), "actorPort", "9011"));
        assertEquals(List.of("127.0.0.2"), server.standIn.getMdm().system().getSecondaryMdmActorIpsList());
        rest.actorUpdateCluster("addTieBreaker", params("mdmIps", List.of("127.0.0.3"), "actorPort", "9011"));
        rest.actorUpdateCluster("moveToClusterMode", params());
        assertEquals(ClusterMode.CLUSTER_MODE, server.standIn.getMdm().system().getMdmMode());

        rest.deleteObjectWithAns("Volume::" + volume);
        assertNull(server.standIn.getMdm().volume(Long.parseLong(volume, 16)));
    }

    @Test
    void setsATableConstantAsItsValue() throws Exception {
        String volume = createVolumeInAPool();
        // The context is closed so the rows added below are read when it loads again.
        context.close();
        folder.addRow("typeMethodAction.csv", "Volume,ACTION_PUT,retire,90");
        folder.addRow("classSetter.csv", "90,com.emc.ecs.api.net.gen.RenameVolRequest,,102");
        folder.addRow("objectMaps.csv", "90,0,retired,setNewName,java.lang.String");
        context = folder.load();
        // The new action takes no parameters; its value comes from the constant in the added row.
        context.getBean(RestService.class).specialUpdateObject("Volume::" + volume, "retire", params());
        assertEquals("retired", server.standIn.getMdm().volume(Long.parseLong(volume, 16)).getName());
    }

    @Test
    void addsThePrimaryMdmAndConfiguresTheGateway() throws Exception {
        // Tears down the configured system so start(true) can bring up an unconfigured one.
        stop();
        start(true);
        // A fresh gateway knows no cluster addresses yet.
        assertArrayEquals(new String[0], general.getClusterIps());
        rest.actorUpdateClusterWithoutUserPasswordMdmValidation("addPrimaryMdm",
                params("mdmIp", "127.0.0.1", "mdmIps", List.of("127.0.0.1")));
        assertEquals(List.of("127.0.0.1"), server.standIn.getMdm().system().getPrimaryMdmActorIpsList());
        // Adding the primary MDM also writes its address into the gateway configuration.
        assertArrayEquals(new String[]{"127.0.0.1"}, (String[]) ((Map) rest.getConfiguration()).get("mdmAddresses"));
    }

    @Test
    void readsAndUpdatesTheConfiguration() throws Exception {
        Map configuration = (Map) rest.getConfigurationWithRsyslog();
        assertArrayEquals(new String[]{"127.0.0.1"}, (String[]) configuration.get("mdmAddresses"));
        assertFalse(configuration.containsKey("remoteSyslog"));

        ScaleIORequestValidationException e = assertThrows(ScaleIORequestValidationException.class,
                () -> rest.updateConfiguration(params("mdmAddresses", List.of("not-an-ip"), "snmpPort", "x")));
        // Two bad fields give two messages: the address that is not an IP and the port that is not
        // a number.
        assertEquals(2, e.getErrorMsgList().size());

        rest.updateConfiguration(params("gatewayAdminPassword", "Gateway1", "snmpPort", "1162"));
        assertEquals("1162", ((Map) rest.getConfiguration()).get("snmpPort").toString());
        String stored = new String(Files.readAllBytes(new File(folder.dir, "gatewayUser.properties").toPath()));
        // (?s) lets .* cross line breaks, spaces around '=' are optional, and the trailing \s
        // stops at the end of the value, so 11620 would not match.
        assertTrue(stored.matches("(?s).*snmp\\.port *= *1162\\s.*"));
        assertFalse(general.getGatewayAdminPassword().contains("Gateway1"));
        // The password is stored as PasswordHasher's iterations:salt:hash text, so the first field
        // is its iteration count.
        assertEquals(1300000, Integer.parseInt(general.getGatewayAdminPassword().split(":")[0]));
    }

    @Test
    void answersIdsCapacitiesAndStates() throws Exception {
        createVolumeInAPool();
        ids.emptyQuery();
        assertNotNull(ids.getCapacityCounters().get("TotalCapacityInGB"));
        // No SDS is down, so failed degraded capacity is zero.
        assertEquals(0L, ids.getDegradedCapacity().get("degradedFailedCapacityInKb"));
        assertNotNull(ids.getClusterState().get("ClusterMode"));
        assertTrue(ids.getAllSystemSpPd().containsKey("StoragePool"));
        // A volume name that does not exist ends in a remote runtime exception, not a null id.
        assertThrows(ScaleIORemoteRuntimeException.class, () -> ids.getVolumeIdFromName("none"));
    }

    @Test
    void listsAndZipsTheLogs() throws Exception {
        Files.write(new File(folder.dir, "logs/gateway.log").toPath(), "started\n".getBytes());
        // "started\n" is seven letters plus a newline, so 8 bytes.
        assertEquals(Map.of("gateway.log", "8 bytes"), rest.getLogsFilesNamesAndSizes(true));
        assertEquals(new File(folder.dir, "logs/gateway.log").getAbsolutePath(), rest.getLogFilePath("gateway.log", true));
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        rest.addZipLogsDirToOutputStream(zip, true);
        try (ZipInputStream in = new ZipInputStream(new java.io.ByteArrayInputStream(zip.toByteArray()))) {
            // The archive's first entry is the only log written here.
            assertEquals("gateway.log", in.getNextEntry().getName());
        }
        // With nothing pending, no requests to the MDM are waiting for an answer.
        assertEquals(0, rest.getNumberOfReqSent2MDMWaitingForRes(true));
    }
}
