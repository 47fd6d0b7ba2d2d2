/*
 * Installs one ECS component package on one node, then checks that the node reports it as
 * installed. Each run builds a timestamped log file name and passes it to the node connection with
 * the component type, installation id, reboot flag and installer arguments. The name is kept so
 * that setArchived can delete that file later. A static block reads a properties resource once per
 * class load; when that resource enables QA mode, each new command adds CONF_QA=1 to its
 * arguments. The start and end operations-log messages list the arguments as key=value pairs.
 */
package com.emc.s3g.scaleio.domain.installation.commands;

import com.emc.s3g.scaleio.domain.installation.ECSComponent;
import com.emc.s3g.scaleio.domain.installation.ECSComponentType;
import com.emc.s3g.scaleio.domain.installation.InstallationState;
import com.emc.s3g.scaleio.domain.installation.NodeConnection;
import com.emc.s3g.scaleio.domain.installation.OSType;
import com.emc.s3g.scaleio.domain.installation.SystemNode;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A command that installs the given ECS component to a specific node.
 * <p/>
 * State: INSTALL
 */

@XmlRootElement
public class InstallCommand extends NodeCommand<Void> {
    /**
     * Filled in order with the component type, the node IPs joined by underscores, and a
     * yyyy-MM-dd-HH-mm-ss timestamp; for a component whose string form is lia on nodes with IPs A
     * and B this gives install_lia_A_B_<timestamp>.log.
     */
    @NotNull
    private static final String LOG_NAME_FORMAT = "install_%s_%s_%s.log";

    /**
     * Set once by the static block below and read by the constructor.
     */
    private static boolean qaConf;

    static {
        // The default stays in effect when the resource is missing, unreadable or malformed.
        qaConf = false;
        // The resource is looked up with BaseCommand's class loader; getResourceAsStream returns
        // null when it is absent, and the block below is then skipped.
        InputStream inputStream = BaseCommand.class.getClassLoader().getResourceAsStream("gatewayInternal.properties");
        if (inputStream != null) {
            Properties prop = new Properties();
            try {
                prop.load(inputStream);
                String imQaConf = prop.getProperty("im.qa.conf");
                if (imQaConf != null) {
                    // The value is trimmed, then parsed: "1" or " 1 " turn QA mode on and "0" or
                    // "2" leave it off. A non-number such as "yes" throws NumberFormatException,
                    // which is caught below, so the flag stays false.
                    qaConf = Integer.parseInt(imQaConf.trim()) == 1;
                }
            } catch (IOException e) {
                // nothing to do
            } catch (NumberFormatException e) {
                // value is not a valid int - will use default value in this case
            } finally {
                // Closes the stream whether or not loading succeeded, without throwing.
                IOUtils.closeQuietly(inputStream);
            }
        }
    }

    @NotNull
    private final ECSComponentType ecsComponentType;
    /**
     * May be null; it is passed to installPackage unchanged.
     */
    @Nullable
    private final String installationId;
    /**
     * Passed to the node to say whether it may reboot to finish the installation.
     */
    private final boolean allowReboot;
    /**
     * Holds the same map instance the constructor received, so the QA flag is written into the
     * caller's map and also shows up in getArguments, the logs and toString.
     */
    @NotNull
    private final Map<String, String> arguments;

    /**
     * Null until executeNodeCommand runs; it is not a constructor argument.
     */
    @Nullable
    private String logFilename;

    /**
     * Instantiates a new install command.
     *
     * @param dependencies     the commands that this command depends on
     * @param node             the node to install the component on
     * @param ecsComponentType the ECS component type to install
     * @param installationId   the installationId that can be provided to enable idempotent installation
     * @param allowReboot      If the node should reboot if necessary to complete the installation
     * @param arguments        arguments to pass to the installer
     */
    @JsonCreator
    public InstallCommand(@JsonProperty("dependencies") @Nullable Set<BaseCommand> dependencies,
                          @JsonProperty("node") @NotNull SystemNode node,
                          @JsonProperty("ecsComponentType") @NotNull ECSComponentType ecsComponentType,
                          @JsonProperty("installationId") @Nullable String installationId,
                          @JsonProperty("allowReboot") boolean allowReboot,
                          @JsonProperty("arguments") @NotNull Map<String, String> arguments) {
        super(dependencies, node);
        this.ecsComponentType = ecsComponentType;
        this.installationId = installationId;
        this.allowReboot = allowReboot;
        this.arguments = arguments;

        if (qaConf) {
            this.arguments.put("CONF_QA", "1");
        }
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

    @NotNull
    public Map<String, String> getArguments() {
        return arguments;
    }

    @Nullable
    public String getLogFilename() {
        return logFilename;
    }

    private void setLogFilename(@Nullable String logFilename) {
        this.logFilename = logFilename;
    }

    /**
     * Gets the allowed system state.
     *
     * @return system state
     */
    @Override
    public InstallationState getAllowedState() {
        return InstallationState.install;
    }

    @Override
    public void setArchived(boolean archived) {
        // The superclass is updated before the log file is removed.
        super.setArchived(archived);
        // Only archiving deletes the log; unarchiving leaves files alone. The path is LOG_FOLDER
        // plus the name from the last run, and File.delete returns false rather than throwing when
        // the file is not there; the result is ignored.
        if (archived) {
            // delete the corresponding log file
            File logFile = new File(LOG_FOLDER + logFilename);
            logFile.delete();
        }
    }

    /**
     * Executes the command on the input node connection.
     *
     * @param nodeConnection node connection to execute the command on
     * @return nothing
     */
    @Override
    protected Void executeNodeCommand(@NotNull NodeConnection nodeConnection) {
        // Computed fresh on each run, so a rerun writes a new file and setArchived later deletes
        // only the most recent one.
        logFilename = String.format(LOG_NAME_FORMAT, ecsComponentType, StringUtils.join(getNode().getNodeIPs(), "_"), new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date()));

        // The node writes the installer log to LOG_FOLDER plus this name; if this call throws, the
        // verification below is skipped and the exception propagates.
        nodeConnection.installPackage(ecsComponentType, installationId, allowReboot, arguments, LOG_FOLDER + logFilename);

        // Verification is skipped for the lia component and for mock connections, so for those a
        // normal return from installPackage alone completes the command.
        if (ecsComponentType != ECSComponentType.lia && nodeConnection.getOsType() != OSType.mock) {
            verifyComponentInstalled(nodeConnection);
        }
        return null;
    }

    private void verifyComponentInstalled(@NotNull NodeConnection nodeConnection) {
        // Scans the node's current component list for an entry of the same type and returns at the
        // first match.
        for (ECSComponent ecsComponent : nodeConnection.getInstalledComponents()) {
            if (ecsComponent.getEcsComponentType() == ecsComponentType) {
                return;
            }
        }

        // Reached only when no entry matched: an error is logged and IllegalStateException is
        // thrown, so the command fails even though installPackage returned normally.
        logger.error("Although 'installPackage' succeeded, component {} is not in InstalledComponent list on node {}", ecsComponentType.name(), StringUtils.join(getNode().getNodeIPs()));
        throw new IllegalStateException("Component " + ecsComponentType.name() + " was not installed on node " + StringUtils.join(getNode().getNodeIPs(), ","));
    }

    /**
     * Write start command log.
     */
    @Override
    protected void writeStartCommandLog() {
        // Arguments are rendered as space-separated key=value pairs with a trailing space, so a
        // map holding only A=1 becomes "A=1 ", in the map's iteration order. The format arguments
        // {0} to {4} are the component type, installation id, reboot flag, argument string and
        // node IPs joined by commas.
        if (operationsLog.isInfoEnabled()) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : arguments.entrySet()) {
                sb.append(entry.getKey()).append("=").append(entry.getValue()).append(" ");
            }
            operationsLog.info(MessageFormat.format(bundle.getString("installStart"), ecsComponentType, installationId, allowReboot, sb.toString(), StringUtils.join(getNode().getNodeIPs(), ",")));
        }
    }

    /**
     * Write end command log.
     */
    @Override
    protected void writeEndCommandLog() {
        // Each branch rebuilds the same argument string. The failed and aborted branches add the
        // command message as {5}, and any other state throws IllegalStateException.
        switch (getCommandState()) {
            case completed:
                if (operationsLog.isInfoEnabled()) {
                    StringBuilder sb = new StringBuilder();
                    for (Map.Entry<String, String> entry : arguments.entrySet()) {
                        sb.append(entry.getKey()).append("=").append(entry.getValue()).append(" ");
                    }
                    operationsLog.info(MessageFormat.format(bundle.getString("installEnd"), ecsComponentType, installationId, allowReboot, sb.toString(), StringUtils.join(getNode().getNodeIPs(), ",")));
                }
                break;
            case failed:
                if (operationsLog.isErrorEnabled()) {
                    StringBuilder sb = new StringBuilder();
                    for (Map.Entry<String, String> entry : arguments.entrySet()) {
                        sb.append(entry.getKey()).append("=").append(entry.getValue()).append(" ");
                    }
                    operationsLog.error(MessageFormat.format(bundle.getString("installFailed"), ecsComponentType, installationId, allowReboot, sb.toString(), StringUtils.join(getNode().getNodeIPs(), ","), getMessage()));
                }
                break;
            case aborted:
                if (operationsLog.isWarnEnabled()) {
                    StringBuilder sb = new StringBuilder();
                    for (Map.Entry<String, String> entry : arguments.entrySet()) {
                        sb.append(entry.getKey()).append("=").append(entry.getValue()).append(" ");
                    }
                    operationsLog.warn(MessageFormat.format(bundle.getString("installAborted"), ecsComponentType, installationId, allowReboot, sb.toString(), StringUtils.join(getNode().getNodeIPs(), ","), getMessage()));
                }
                break;
            default:
                throw new IllegalStateException("writeEndCommandLog called on a non completed command");
        }
    }

    /**
     * Returns a string representation of the object.
     *
     * @return a string representation of the object.
     */
    @Override
    public String toString() {
        // logFilename is not printed, while arguments includes any CONF_QA entry added by the
        // constructor.
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .appendSuper(super.toString())
                .append("ecsComponentType", ecsComponentType)
                .append("installationId", installationId)
                .append("allowReboot", allowReboot)
                .append("arguments", arguments)
                .toString();
    }
}
