/*
 * Uninstalls one component type from a node and records the run in a per-run log file. When the
 * command executes, it builds a file name from the component type, the node IPs and the current
 * time. It passes the full path under `LOG_FOLDER` to the connection's `uninstallPackage`, along
 * with the installation id and the reboot flag. Marking the command archived deletes that file.
 * The command is allowed only in the clean state, and it logs its start and end with the
 * component, id, IPs and reboot flag.
 */
package com.emc.s3g.scaleio.domain.installation.commands;

import com.emc.s3g.scaleio.domain.installation.ECSComponentType;
import com.emc.s3g.scaleio.domain.installation.InstallationState;
import com.emc.s3g.scaleio.domain.installation.NodeConnection;
import com.emc.s3g.scaleio.domain.installation.SystemNode;

import java.io.File;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;

import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement
public class UninstallCommand extends NodeCommand<Void> {

    @NotNull private static final String LOG_NAME_FORMAT = "uninstall_%s_%s_%s.log";

    private final ECSComponentType ecsComponentType;
    /**
     * May be null; it is forwarded as-is to the connection and to the log messages.
     */
    @Nullable private final String installationId;
    private final boolean allowReboot;
    /**
     * Stays null until `executeNodeCommand` runs, and is then replaced on every run.
     */
    @Nullable private String logFilename;

    @JsonCreator
    public UninstallCommand(@JsonProperty("dependencies") @Nullable Set<BaseCommand> dependencies,
                            @JsonProperty("node") @NotNull SystemNode node,
                            @JsonProperty("ecsComponentType") ECSComponentType ecsComponentType,
                            @JsonProperty("installationId") @Nullable String installationId,
                            @JsonProperty("allowReboot") boolean allowReboot) {
        super(dependencies,node);
        this.ecsComponentType = ecsComponentType;
        this.installationId = installationId;
        this.allowReboot = allowReboot;
    }

    @NotNull
    public ECSComponentType getEcsComponentType() {
        return ecsComponentType;
    }

    @Nullable
    public String getInstallationId() {
        return installationId;
    }

    public boolean isAllowReboot() {
        return allowReboot;
    }

    /**
     * Only the clean state permits this command.
     */
    @Override
    public InstallationState getAllowedState() {
        return InstallationState.clean;
    }

    @Nullable
    public String getLogFilename() {
        return logFilename;
    }

    private void setLogFilename(@Nullable String logFilename) {
        this.logFilename = logFilename;
    }

    @Override
    public void setArchived(boolean archived) {
        // The base archival runs first; the log file is deleted only when archiving, not when
        // unarchiving.
        super.setArchived(archived);
        if (archived){
            // Remove the log file
            File logFile = new File(LOG_FOLDER + logFilename);
            // `File.delete` returns false instead of throwing when the file cannot be removed, and
            // that result is not checked here.
            logFile.delete();
        }
    }

    @Override
    protected Void executeNodeCommand(@NotNull NodeConnection nodeConnection) {
        // The file name is rebuilt on each execution; the timestamp has one-second resolution, so
        // runs in different seconds get different files.
        logFilename = String.format(LOG_NAME_FORMAT, ecsComponentType,
                StringUtils.join(getNode().getNodeIPs(), "_"), new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date()));

        // The connection receives the full path, the folder plus the name, rather than the bare
        // name.
        nodeConnection.uninstallPackage(ecsComponentType, installationId, allowReboot,LOG_FOLDER + logFilename);
        return null;
    }

    @Override
    protected void writeStartCommandLog() {
        if (operationsLog.isInfoEnabled()){
            // Placeholders are `{0}` type, `{1}` installation id, `{2}` comma-joined IPs and `{3}`
            // reboot flag.
            operationsLog.info(MessageFormat.format(bundle.getString("uninstallStart"),ecsComponentType,
                    installationId,StringUtils.join(getNode().getNodeIPs(), ","), allowReboot));
        }
    }

    @Override
    protected void writeEndCommandLog() {
        // Failed and aborted messages add `getMessage()` as `{4}`; any state other than the three
        // finished ones throws `IllegalStateException`.
        switch (getCommandState()){
            case completed:
                if (operationsLog.isInfoEnabled()){
                    operationsLog.info(MessageFormat.format(bundle.getString("uninstallEnd"),ecsComponentType,
                            installationId,StringUtils.join(getNode().getNodeIPs(), ","), allowReboot));
                }
                break;
            case failed:
                if (operationsLog.isErrorEnabled()){
                    operationsLog.error(MessageFormat.format(bundle.getString("uninstallFailed"),ecsComponentType,
                            installationId,StringUtils.join(getNode().getNodeIPs(), ","), allowReboot, getMessage()));
                }
                break;
            case aborted:
                if (operationsLog.isWarnEnabled()){
                    operationsLog.warn(MessageFormat.format(bundle.getString("uninstallAborted"),ecsComponentType,
                            installationId,StringUtils.join(getNode().getNodeIPs(), ","), allowReboot, getMessage()));
                }
                break;
            default:
                throw new IllegalStateException("writeEndCommandLog called on a non completed command");
        }
    }

    @Override
    public String toString() {
        // Appends the three constructor fields; `logFilename` is not included.
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .appendSuper(super.toString())
                .append("ecsComponentType", ecsComponentType)
                .append("installationId", installationId)
                .append("allowReboot", allowReboot)
                .toString();
    }
}
