/*
 * Upgrades the lia on a node. It first runs the inherited `InstallCommand` install for lia, then
 * closes the connection and opens a new one with retries and growing waits. On the new connection
 * it checks that the installed lia version equals the target and calls
 * `assureLiaUpgradeSucceeded`. It overrides `closeNonReusableNodeConnection` to only log, since
 * this command replaces its connection itself.
 */
package com.emc.s3g.scaleio.domain.installation.commands;

import com.emc.s3g.scaleio.domain.installation.ECSComponent;
import com.emc.s3g.scaleio.domain.installation.ECSComponentType;
import com.emc.s3g.scaleio.domain.installation.InstallationErrorCode;
import com.emc.s3g.scaleio.domain.installation.InstallationRuntimeException;
import com.emc.s3g.scaleio.domain.installation.NodeConnection;
import com.emc.s3g.scaleio.domain.installation.SystemNode;
import com.emc.s3g.scaleio.domain.installation.Version;

import java.io.IOException;
import java.util.HashMap;
import java.util.Set;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UpgradeLiaCommand extends InstallCommand {
    /**
     * Kept for the getter and serialization; the checks below compare only against
     * `targetVersion`.
     */
    private Version srcVersion;
    private Version targetVersion;

    // the wait period after requesting the LIA upgrade before trying to reconnect
    final static int UPGRADE_WAIT_PERIOD = 5 * 1000; // 5 seconds
    /**
     * Added once per prior attempt, so the four waits are 5000, 6500, 8000 and 9500 ms, 29000 ms
     * in total.
     */
    final static int UPGRADE_INC_WAIT = 1500; // 1.5 seconds
    /**
     * The upper bound on connection attempts in `reconnect`.
     */
    final static int NUM_ATTEMPTS_TO_RECONNECT = 4;

    @JsonCreator
    public UpgradeLiaCommand(@JsonProperty("dependencies") @Nullable Set<BaseCommand> dependencies,
                             @JsonProperty("node") @NotNull SystemNode node,
                             @JsonProperty("installationId") @Nullable String installationId,
                             @JsonProperty("sourceVersion") @NotNull Version srcVersion,
                             @JsonProperty("targetVersion") @NotNull Version targetVersion) {


        // Always installs the lia type, with a fixed false flag and a new empty map for the
        // remaining `InstallCommand` arguments.
        super(dependencies, node, ECSComponentType.lia, installationId, false, new HashMap<>());

        this.srcVersion = srcVersion;
        this.targetVersion = targetVersion;

    }

    public Version getSourceVersion() {
        return srcVersion;
    }

    public Version getTargetVersion() {
        return targetVersion;
    }

    @Override
    protected Void executeNodeCommand(@NotNull NodeConnection nodeConnection) {

        // The install has to finish before the old connection is dropped and replaced.
        super.executeNodeCommand(nodeConnection);
        {
            nodeConnection = reconnect(nodeConnection);
        }
        // The version check runs on the new connection and comes before
        // `assureLiaUpgradeSucceeded`, so a wrong version fails first with `WRONG_LIA_VERSION`.
        assureLiaUpgradedVersion(nodeConnection);

        nodeConnection.assureLiaUpgradeSucceeded();

        return null;
    }

    @NotNull
    private NodeConnection reconnect(@NotNull NodeConnection nodeConnection) {
        // the LIA may not be up yet after the upgrade, so reconnect with growing waits between attempts
        try {
            // A failure to close is only logged, because the old connection is abandoned either
            // way.
            nodeConnection.close();
        } catch (IOException ioe) {
            operationsLog.info("Clossing of connection did not worked - perhaps it is expected");
        }

        NodeConnection newNodeConnection = null;
        RuntimeException lastException = null;
        // The loop stops at the first successful connection or after `NUM_ATTEMPTS_TO_RECONNECT`
        // tries; every attempt, including the first, waits before it connects.
        for (int attemptNum = 0; attemptNum < NUM_ATTEMPTS_TO_RECONNECT && newNodeConnection == null;
             attemptNum++) {

            try {
                // Any exception from the sleep, including an interruption, is logged, and the
                // connection attempt still goes ahead.
                Thread.sleep(UPGRADE_WAIT_PERIOD + (attemptNum * UPGRADE_INC_WAIT));
            } catch (Exception e) {
                operationsLog.warn("wait period for lia upgrades did not occur");
            }

            try {
                // Only a `RuntimeException` counts as a failed attempt; it is kept so the last one
                // can be rethrown.
                newNodeConnection = getNodeConnection();
            } catch (RuntimeException re) {
                operationsLog.warn("attempt to reconnect failed - lia is not up yet after upgrade");
                lastException = re;
            }
        }
        if (newNodeConnection == null) {
            // Reaching here means every attempt threw, so `lastException` is set and is rethrown
            // as is.
            throw lastException;
        }
        return newNodeConnection;
    }


    private void assureLiaUpgradedVersion(@NotNull NodeConnection nodeConnection) {
        Set<ECSComponent> nodeComponents = nodeConnection.getInstalledComponents();
        // we are looking for changed lia.
        Version currVersion = new Version("0.0-0.0");
        // The first lia entry decides: a target match returns; any other version is recorded and
        // the loop stops. For example, lia at X against target Y throws with X and Y.
        for (ECSComponent comp : nodeComponents) {
            if (comp.getEcsComponentType() == ECSComponentType.lia && comp.getVersion().equals(targetVersion)) {
                return;
            } else if (comp.getEcsComponentType() == ECSComponentType.lia) {
                currVersion = comp.getVersion(); //this will be used when raising an InstallationRuntimeException after the for loop.
                break;
            }
        }

        throw new InstallationRuntimeException(InstallationErrorCode.WRONG_LIA_VERSION, currVersion.getVersion(), targetVersion.getVersion());
    }

    @Override
    protected void closeNonReusableNodeConnection(@NotNull NodeConnection nodeConnection) {
        // Only traces, so the connection opened in `reconnect` is not closed by this hook.
        logger.trace("self managed of Lia connection from node ({}) after performing {}", getNode(), this.getClass().getSimpleName());
    }
}
