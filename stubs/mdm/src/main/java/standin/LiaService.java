/*
 * Stand-in node agent (LIA), part of the stand-in server (see StandIn). Each listening address is
 * one node, with its own folder under the LIA folder setting: uploaded packages, the settings it
 * was given, and the components installed through it. Every frame past the handshake must carry
 * the obfuscated LIA password as its token.
 */
package standin;

import com.dyuproject.protostuff.ByteString;
import com.emc.ecs.api.net.Command;
import com.emc.ecs.api.net.PermissionLevel;
import com.emc.ecs.api.net.ResultCode;
import com.emc.ecs.api.net.gen.*;
import com.emc.ecs.net.LayeredProtocolConnection;
import com.emc.s3g.scaleio.domain.installation.ECSComponentType;
import com.emc.s3g.scaleio.domain.installation.InstallationPackage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LiaService implements StandIn.Service {
    private static class Node {
        final File dir;
        final Map<EcsType, File> uploaded = new HashMap<>();
        final Map<EcsType, InstalledComponent> installed = new LinkedHashMap<>();
        boolean upgradeFailed;

        Node(File dir, String liaVersion) {
            this.dir = dir;
            // The agent answering is itself an installed component.
            installed.put(EcsType.LIA, new InstalledComponent(ECSComponentType.lia.name(), liaVersion));
        }
    }

    private final Settings settings;
    private final MdmService mdm;
    private final ByteString token;
    private final Map<String, Node> nodes = new HashMap<>();

    LiaService(Settings settings, MdmService mdm) {
        this.settings = settings;
        this.mdm = mdm;
        this.token = LayeredProtocolConnection.obfuscatePassword(settings.liaPassword.toCharArray());
    }

    @Override
    public StandIn.Reply handle(String address, Command command, ByteString token, Object request) throws IOException {
        if (command.getPermissionLevel() != PermissionLevel.None && !this.token.equals(token)) {
            return StandIn.Reply.error(ResultCode.PERMISSION_DENIED);
        }
        Node node = node(address);
        switch (command) {
            case QueryVersion:
                return StandIn.Reply.ok(new QueryVersionResponse().setMajorHigh(2).setMajorLow(0).setMinorHigh(0)
                        .setMinorLow(0).setIsDebug(false).setComponentType(ComponentType.LIA_COMPONENT));
            case GetOs:
                return StandIn.Reply.ok(new GetOsResponse(System.getProperty("os.name").toLowerCase().startsWith("windows")
                        ? OsType.WINDOWS : OsType.LINUX));
            case GetLinuxFlavour:
                return StandIn.Reply.ok(new GetLinuxFlavourResponse(System.getProperty("os.name") + " " + address + " "
                        + System.getProperty("os.version") + " " + System.getProperty("os.arch"))
                        .setFlavoursList(new ArrayList<>(List.of(settings.liaRelease))));
            // Every node gets the same disk list. It comes from the settings and is not read from
            // any machine.
            case GetDisks:
                return StandIn.Reply.ok(new GetDisksResponse().setDisksList(new ArrayList<>(settings.liaDisks)));
            case GetInstalledComponents:
                return StandIn.Reply.ok(new GetInstalledComponentsResponse().setComponentsList(new ArrayList<>(node.installed.values())));
            case IsPythonInstalled:
                return StandIn.Reply.ok(new IsPythonInstalledResponse(onPath("python") || onPath("python3")));
            case IsUpgradeFailed:
                return StandIn.Reply.ok(new IsUpgradeFailedResponse(node.upgradeFailed));
            case GetLiaId:
                return StandIn.Reply.ok(new GetLiaIdResponse((long) address.hashCode() & 0xFFFFFFFFL));
            case UploadPackage: {
                UploadPackageRequest r = (UploadPackageRequest) request;
                File file = new File(node.dir, new File(r.getFileName()).getName());
                Files.write(file.toPath(), r.getFile().toByteArray());
                node.uploaded.put(r.getEcsType(), file);
                return StandIn.Reply.ok(null);
            }
            case InstallPackage:
                return install(address, node, (InstallPackageRequest) request);
            case UninstallPackage: {
                UninstallPackageRequest r = (UninstallPackageRequest) request;
                return node.installed.remove(r.getEcsType()) == null ? StandIn.Reply.error(ResultCode.NOT_FOUND) : StandIn.Reply.ok(null);
            }
            case GetInfo:
                return getInfo(node);
            case ConfigureCallHome: {
                CallHomeConfiguration c = ((ConfigureCallHomeRequest) request).getConfiguration();
                write(node, "callhome.conf", "email_from=" + c.getEmailFrom() + "\ncustomer_name=" + c.getCustomerName()
                        + "\nhost=" + c.getHost() + "\nport=" + c.getPort() + "\nalert_email_to=" + c.getAlertEmailTo()
                        + "\nseverity=" + c.getSeverity() + "\n", false);
                return StandIn.Reply.ok(null);
            }
            case SetInstallationId:
                write(node, "installation_id", Long.toHexString(((SetInstallationIdRequest) request).getInstallationId()) + "\n", false);
                return StandIn.Reply.ok(null);
            case PrepareDisk:
                write(node, "prepared_disks", ((PrepareDiskRequest) request).getDiskName() + "\n", true);
                return StandIn.Reply.ok(null);
            case UpdateConf:
                return updateConf(node, (UpdateConfRequest) request);
            default:
                return StandIn.Reply.error(ResultCode.UNKNOWN_MSG);
        }
    }

    /** Installs the package last uploaded for the type; an SDC installed here joins the MDM. */
    private StandIn.Reply install(String address, Node node, InstallPackageRequest r) {
        // Nothing is unpacked or run here, unlike a real agent. Only the package's type and
        // version are read, and they are recorded in the node's installed list.
        File file = node.uploaded.get(r.getEcsType());
        if (file == null) {
            node.upgradeFailed |= r.getEcsType() == EcsType.LIA;
            return StandIn.Reply.error(ResultCode.NOT_FOUND);
        }
        InstallationPackage installPackage = new InstallationPackage(file);
        ECSComponentType type = installPackage.getType();
        if (type == ECSComponentType.unknown) {
            return StandIn.Reply.error(ResultCode.ERROR);
        }
        node.installed.put(r.getEcsType(), new InstalledComponent(type.name(), installPackage.getVersion().getVersion()));
        if (type == ECSComponentType.sdc) {
            new Configuration(mdm).addSdc(address, null, null);
        }
        return StandIn.Reply.ok(null);
    }

    /** Sets a parameter of the component's settings file (param=value lines), or removes it when no value is given. */
    private StandIn.Reply updateConf(Node node, UpdateConfRequest r) throws IOException {
        File conf = new File(node.dir, r.getEcsType().name().toLowerCase() + ".conf");
        Map<String, String> params = new LinkedHashMap<>();
        if (conf.exists()) {
            for (String line : Files.readAllLines(conf.toPath(), StandardCharsets.UTF_8)) {
                int equals = line.indexOf('=');
                params.put(equals < 0 ? line : line.substring(0, equals), equals < 0 ? "" : line.substring(equals + 1));
            }
        }
        if (r.getValue() == null) {
            params.remove(r.getParam());
        } else {
            params.put(r.getParam(), r.getValue());
        }
        StringBuilder text = new StringBuilder();
        params.forEach((param, value) -> text.append(param).append('=').append(value).append('\n'));
        write(node, conf.getName(), text.toString(), false);
        return StandIn.Reply.ok(null);
    }

    /** A real .tgz of the node's folder. */
    private StandIn.Reply getInfo(Node node) throws IOException {
        Process tar = new ProcessBuilder("tar", "czf", "-", "-C", node.dir.getPath(), ".").redirectErrorStream(false).start();
        ByteArrayOutputStream archive = new ByteArrayOutputStream();
        try (InputStream in = tar.getInputStream()) {
            in.transferTo(archive);
        }
        try {
            if (tar.waitFor() != 0) {
                return StandIn.Reply.error(ResultCode.ERROR);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return StandIn.Reply.error(ResultCode.ERROR);
        }
        return StandIn.Reply.ok(new GetInfoResponse(ByteString.copyFrom(archive.toByteArray())));
    }

    /** The types of the components installed on the node, for callers in the same process. */
    public List<String> installed(String address) {
        // The requests are handled under the MDM's lock (see StandIn).
        synchronized (mdm) {
            List<String> types = new ArrayList<>();
            for (InstalledComponent component : node(address).installed.values()) {
                types.add(component.getType());
            }
            return types;
        }
    }

    /** The SDS settings the node was given (UpdateConf), for callers in the same process. */
    public String settingsOf(String address) throws IOException {
        synchronized (mdm) {
            File conf = new File(node(address).dir, EcsType.SDS.name().toLowerCase() + ".conf");
            return conf.exists() ? new String(Files.readAllBytes(conf.toPath()), StandardCharsets.UTF_8) : "";
        }
    }

    private Node node(String address) {
        return nodes.computeIfAbsent(address, a -> {
            File dir = new File(settings.liaDir, a);
            dir.mkdirs();
            return new Node(dir, settings.liaVersion);
        });
    }

    private static void write(Node node, String name, String text, boolean append) throws IOException {
        Files.write(new File(node.dir, name).toPath(), text.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE,
                append ? StandardOpenOption.APPEND : StandardOpenOption.TRUNCATE_EXISTING);
    }

    private static boolean onPath(String program) {
        for (String dir : System.getenv().getOrDefault("PATH", "").split(File.pathSeparator)) {
            if (new File(dir, program).canExecute()) {
                return true;
            }
        }
        return false;
    }
}
