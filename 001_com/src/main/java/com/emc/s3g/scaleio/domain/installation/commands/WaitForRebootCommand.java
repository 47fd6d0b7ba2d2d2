/*
 * Waits for a rebooting node to come back by trying to open a node connection over and over. A
 * CONNECT_FAILED error counts as "still rebooting"; any other installation error ends the command.
 * The command overrides executeCommand to run this loop itself, so executeNodeCommand, which
 * normally receives a ready connection, is never used. The state the command may run in is clean
 * unless the three-argument constructor sets another. Start and end log lines list the node's IPs
 * joined with commas.
 */
package com.emc.s3g.scaleio.domain.installation.commands;

import com.emc.s3g.scaleio.domain.installation.InstallationErrorCode;
import com.emc.s3g.scaleio.domain.installation.InstallationRuntimeException;
import com.emc.s3g.scaleio.domain.installation.InstallationState;
import com.emc.s3g.scaleio.domain.installation.NodeConnection;
import com.emc.s3g.scaleio.domain.installation.SystemNode;

import java.io.IOException;
import java.text.MessageFormat;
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
public class WaitForRebootCommand extends NodeCommand<Void> {

    /**
     * getAllowedState returns this value; only the three-argument constructor changes it from
     * clean.
     */
    InstallationState installationState = InstallationState.clean;

    /**
     * WaitForRebootCommand is a Command for waiting for a node to complete the reboot process a specific node, dependencies can be defined (also Nullable)
     * @param dependencies  optional (null allowed) dependencies for the current command
     * @param node          the node to wait for it to complete reboot
     */
    @JsonCreator
    public WaitForRebootCommand(@JsonProperty("dependencies") @Nullable Set<BaseCommand> dependencies,
                                @JsonProperty("node") @NotNull SystemNode node) {
        super(dependencies, node);
    }

    /**
     * Works like the JSON constructor but also sets the installation state in which this command
     * is allowed to run.
     */
    public WaitForRebootCommand(Set<BaseCommand> dependencies, SystemNode node, InstallationState installationState) {
        super(dependencies, node);
        this.installationState = installationState;
    }

    /**
     * Makes at most 20 connect attempts and returns on the first success. After each failed
     * attempt it pauses 30000 + retries*2000 ms, so the full wait adds up to 20*30000 +
     * 2000*(0+1+...+19) = 980000 ms, about 16 minutes, plus the time the connects take.
     */
    @Override
    protected Void executeCommand() {
        logger.trace("connecting to node ({}) to perform {}",getNode().getNodeIPs(), getClass().getSimpleName());
        int retries = 0;
        NodeConnection nodeConnection;
        while (retries < 20){
            try {
                // Try to connect; a failed connect means the node is still rebooting
                nodeConnection = getNodeConnection();
                //seems to be a successful operation:/
                logger.debug("Successfully finished waitForReboot");

                try {
                    // Only a connection that is not reusable is closed here. A failure to close is
                    // just logged, because the node has already answered.
                    if (!nodeConnection.isReusable()) {
                        nodeConnection.close();
                    }
                }
                catch (IOException e) {
                    logger.warn("Close connection failed", e);
                }

                return null;
            }catch (InstallationRuntimeException e){

                // Any error code other than CONNECT_FAILED is rethrown at once, with no further
                // attempts.
                if (e.getErrorCode() != InstallationErrorCode.CONNECT_FAILED){
                    //we received an exception different that 'CONNECT_FAILED', something bad happened
                    logger.error("Node connection failed with exception different from 'CONNECT_FAILED'. Failing waitForReboot",e);
                    throw e;
                }
                logger.debug("Waiting for reboot to finish", e);
            }
            // The pause grows with each retry: 30 s after the first failure, 32 s after the
            // second, and 68 s after the twentieth, before the timeout is reported.
            try{
                Thread.sleep(30000 + retries*1000*2); // wait 30 sc at first and add 2 sc for each retry;
            }catch (InterruptedException e1) {
                logger.warn("Exception while sleeping", e1);
            }
            retries++;
        }
        logger.error("Timed out waiting for reboot to complete on node {}", getNode());
        // Reached only after all 20 attempts failed to connect; the error carries the node IPs
        // joined by commas.
        throw new InstallationRuntimeException(InstallationErrorCode.WAIT_FOR_REBOOT_FAILED, StringUtils.join(getNode().getNodeIPs(), ","));
    }

    @Override
    protected Void executeNodeCommand(@NotNull NodeConnection nodeConnection) {
        // Not called by this class, because executeCommand is overridden and never hands out a
        // connection.
        throw new IllegalStateException("Method executeNodeCommand of class WaitForRebootCommand should never be called.");
    }

    @Override
    public InstallationState getAllowedState() {
        return this.installationState;
    }

    @Override
    protected void writeStartCommandLog() {
        if (operationsLog.isInfoEnabled()) {
            operationsLog.info(MessageFormat.format(bundle.getString("waitForRebootStart"),
                    StringUtils.join(getNode().getNodeIPs(), ",")));
        }
    }

    @Override
    protected void writeEndCommandLog() {
        // Only the completed, failed and aborted states have a message; any other state throws.
        switch(getCommandState()) {
            case completed:
                if (operationsLog.isInfoEnabled()) {
                    operationsLog.info(MessageFormat.format(bundle.getString("waitForRebootEnd"),
                            StringUtils.join(getNode().getNodeIPs(), ",")));
                }
                break;
            case failed:
                if (operationsLog.isErrorEnabled()) {
                    operationsLog.error(MessageFormat.format(bundle.getString("waitForRebootFailed"),
                            StringUtils.join(getNode().getNodeIPs(), ","), getMessage()));
                }
                break;
            case aborted:
                if (operationsLog.isWarnEnabled()) {
                    operationsLog.warn(MessageFormat.format(bundle.getString("waitForRebootAborted"),
                            StringUtils.join(getNode().getNodeIPs(), ","), getMessage()));
                }
                break;
            default:
                throw new IllegalStateException("writeEndCommandLog called on a non completed command");
        }
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .appendSuper(super.toString())
                .toString();
    }
}
