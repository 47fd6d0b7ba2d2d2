/*
 * Tracks the single operation the installer is running and blocks a new one from starting while
 * another is active. Before every read or write, the operation is reset to idle when neither the
 * MDM command service nor any node's command list holds commands. Both methods synchronize on this
 * instance, so the refresh-check-set sequence is atomic for callers of this class.
 */
package com.emc.s3g.scaleio.services.installation;

import com.emc.s3g.scaleio.domain.installation.InstallationErrorCode;
import com.emc.s3g.scaleio.domain.installation.InstallationRuntimeException;
import com.emc.s3g.scaleio.domain.installation.Operation;
import com.emc.s3g.scaleio.domain.installation.commands.BaseCommand;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class OperationService {

    @NotNull
    private final Logger logger = LoggerFactory.getLogger(getClass());

    @NotNull
    private Operation operation = Operation.idle;

    @NotNull
    private NodeCommandsService nodeCommandsService;

    @NotNull
    private MdmCommandsService mdmCommandsService;

    @Autowired
    public OperationService(@NotNull NodeCommandsService nodeCommandsService, @NotNull MdmCommandsService mdmCommandsService) {
        this.nodeCommandsService = nodeCommandsService;
        this.mdmCommandsService = mdmCommandsService;
    }

    @NotNull
    public synchronized Operation getOperation() {
        // Refreshing first lets a finished operation read as idle without anyone resetting it.
        refreshOperation();
        return operation;
    }

    public synchronized void setOperation(@NotNull Operation operation) {
        refreshOperation();
        // Only idle may be replaced. Otherwise NOT_IDLE is thrown with the requested and current
        // operation.
        if (this.operation != Operation.idle) {
            logger.warn("setOperation called when not in idle state. new operation: {}, currentOperation: {}", operation, this.operation);
            throw new InstallationRuntimeException(InstallationErrorCode.NOT_IDLE, operation, this.operation);
        }
        this.operation = operation;
        // Wakes any thread waiting on this object's monitor.
        notifyAll();
    }

    private void refreshOperation() {
        List<BaseCommand> mdmCommands = mdmCommandsService.getAllCommands();
        Map<String, List<BaseCommand>> nodeCommands = nodeCommandsService.getAllCommands();
        // Any pending MDM command, or any non-empty node list, leaves the operation unchanged. An
        // empty map of node lists counts as no node commands.
        if (!mdmCommands.isEmpty()) {
            return;
        }

        for (List<BaseCommand> commands : nodeCommands.values()) {
            if (!commands.isEmpty()) {
                return;
            }
        }
        operation = Operation.idle;
    }

}
