/*
 * Settings of the stand-in MDM and LIA (see StandIn), read from system properties. Every address
 * is a loopback address; each address stands for one node.
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

public class Settings {
    final List<String> addresses;
    final int mdmPort;
    final int actorPort;
    final int liaPort;
    final String mdmUser;
    final String mdmPassword;
    final String liaPassword;
    final File liaDir;
    final boolean fresh;
    final String liaRelease;
    final List<String> liaDisks;
    final long deviceCapacityInKb;
    final String liaVersion;

    public Settings(Properties p) {
        addresses = list(p.getProperty("standin.addresses", "127.0.0.1"));
        mdmPort = Integer.parseInt(p.getProperty("standin.mdm.port", "6611"));
        actorPort = Integer.parseInt(p.getProperty("standin.actor.port", "9011"));
        liaPort = Integer.parseInt(p.getProperty("standin.lia.port", "9099"));
        mdmUser = p.getProperty("standin.mdm.user", "admin");
        mdmPassword = p.getProperty("standin.mdm.password", "admin");
        liaPassword = p.getProperty("standin.lia.password", "admin");
        liaDir = new File(p.getProperty("standin.lia.dir", new File(System.getProperty("java.io.tmpdir"), "standin-lia").getPath()));
        fresh = Boolean.parseBoolean(p.getProperty("standin.fresh", "false"));
        liaRelease = p.getProperty("standin.lia.release", readRelease());
        liaDisks = list(p.getProperty("standin.lia.disks", String.join(",", readDisks())));
        deviceCapacityInKb = Long.parseLong(p.getProperty("standin.device.capacity.gb", "100")) * 1024 * 1024;
        liaVersion = p.getProperty("standin.lia.version", "2.0-0.0");
    }

    private static List<String> list(String value) {
        List<String> result = new ArrayList<>();
        for (String item : value.split(",")) {
            if (!item.trim().isEmpty()) {
                result.add(item.trim());
            }
        }
        return result;
    }

    /** The release text of this machine, as a LIA reads it from its release file. */
    private static String readRelease() {
        for (String name : Arrays.asList("/etc/redhat-release", "/etc/SuSE-release", "/etc/os-release")) {
            Path path = Paths.get(name);
            if (Files.isReadable(path)) {
                try {
                    return new String(Files.readAllBytes(path)).trim();
                } catch (IOException e) {
                    // Try the next one.
                }
            }
        }
        return System.getProperty("os.name");
    }

    /** The block devices of this machine. */
    private static List<String> readDisks() {
        List<String> disks = new ArrayList<>();
        String[] names = new File("/sys/block").list();
        if (names != null) {
            Arrays.sort(names);
            for (String name : names) {
                if (!name.startsWith("loop") && !name.startsWith("ram")) {
                    disks.add("/dev/" + name);
                }
            }
        }
        return disks;
    }
}
