package com.emc.s3g.scaleio.services.installation.connectors;

import com.emc.s3g.scaleio.domain.installation.DiskDevice;
import com.emc.s3g.scaleio.domain.installation.InstallationErrorCode;
import com.emc.s3g.scaleio.domain.installation.InstallationRuntimeException;
import com.emc.s3g.scaleio.domain.installation.LinuxSystemNode;
import com.emc.s3g.scaleio.domain.installation.NodeCredentials;
import com.emc.s3g.scaleio.services.installation.InstallationPackageServiceImpl;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.shell.ProcessShellFactory;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * SSHNodeConnection through the ssh client, against an SSH server on loopback that runs the
 * commands on this machine.
 */
class SSHNodeConnectionTest {
    private static SshServer server;

    @BeforeAll
    static void start() throws Exception {
        server = SshServer.setUpDefaultServer();
        server.setHost("127.0.0.1");
        // Port 0 lets the system choose a free port; getPort gives the real number only after
        // start.
        server.setPort(0);
        server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(Files.createTempDirectory("sshd").resolve("hostkey.ser")));
        // Only root with the password secret logs in; refusesWrongCredentials depends on every
        // other password failing.
        server.setPasswordAuthenticator((user, password, session) -> "root".equals(user) && "secret".equals(password));
        // Each command line runs in a shell, as sshd does.
        server.setCommandFactory((channel, command) -> new ProcessShellFactory(command, "/bin/sh", "-c", command).createShell(channel));
        server.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
        server.start();
        // Set after start, since only then is the chosen port known.
        System.setProperty("ssh.port", Integer.toString(server.getPort()));
    }

    @AfterAll
    static void stop() throws Exception {
        System.clearProperty("ssh.port");
        server.stop();
    }

    private static SSHNodeConnection connection(String password) throws Exception {
        LinuxSystemNode node = new LinuxSystemNode(null, Set.of("127.0.0.1"), new NodeCredentials(null, "root", password));
        return new SSHNodeConnection(node, new InstallationPackageServiceImpl(Files.createTempDirectory("repository").toFile(), 1000L));
    }

    @Test
    void runsTheNodeQueriesOverSsh() throws Exception {
        SSHNodeConnection connection = connection("secret");
        connection.connect();
        try {
            // The disk names the connection reports must equal every entry of /proc/partitions,
            // whole disks and partitions alike.
            Set<String> disks = new TreeSet<>();
            for (DiskDevice disk : connection.getDisks()) {
                disks.add(disk.getDiskName());
            }
            Set<String> partitions = new TreeSet<>();
            for (String line : Files.readAllLines(Paths.get("/proc/partitions"))) {
                String[] columns = line.trim().split("\\s+");
                // Only data lines have four columns with a numeric major number, which skips the
                // header and the blank line. For example, "8 0 488386584 sda" gives /dev/sda.
                if (columns.length == 4 && columns[0].matches("\\d+")) {
                    partitions.add("/dev/" + columns[3]);
                }
            }
            assertEquals(partitions, disks);
            // No ScaleIO package is installed on this machine.
            assertTrue(connection.getInstalledComponents().isEmpty());
            // The OS check is made only on machines with neither release file; on those,
            // getLinuxFlavour must fail with UNSUPPORTED_OS.
            if (!new File("/etc/redhat-release").exists() && !new File("/etc/SuSE-release").exists()) {
                assertEquals(InstallationErrorCode.UNSUPPORTED_OS,
                        assertThrows(InstallationRuntimeException.class, connection::getLinuxFlavour).getErrorCode());
            }
        } finally {
            connection.close();
        }
    }

    @Test
    void refusesWrongCredentials() throws Exception {
        // The failure comes from connect itself, so there is no open connection to close.
        InstallationRuntimeException e = assertThrows(InstallationRuntimeException.class, () -> connection("wrong").connect());
        assertEquals(InstallationErrorCode.INVALID_CREDENTIALS, e.getErrorCode());
    }
}
