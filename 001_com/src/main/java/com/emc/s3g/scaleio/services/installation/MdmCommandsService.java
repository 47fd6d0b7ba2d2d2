package com.emc.s3g.scaleio.services.installation;

import com.emc.s3g.scaleio.domain.installation.InstallationState;
import com.emc.s3g.scaleio.domain.installation.commands.BaseCommand;
import com.emc.s3g.scaleio.domain.installation.commands.MdmCommand;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;

/**
 * MdmCommandsService is a service singleton which encapsulates a queue of MdmCommands.
 * The queue is processed according to the configured schedule.
 */
@Service
public class MdmCommandsService extends BaseCommandsService<MdmCommand> {
    @NotNull
    private final CommandQueue commandQueue;

    /**
     * Constructor
     *
     * @param stateService A reference to StateService for retrieving the current InstallationState
     * @param executor     An instance of ThreadPoolTaskExecutor
     */
    @Autowired
    public MdmCommandsService(@NotNull StateService stateService,
                              @NotNull ThreadPoolTaskExecutor executor) {
        super(stateService, executor);
        // The queue gets the same executor and state service as the base class.
        commandQueue = new CommandQueue(executor, stateService);
    }

    /**
     * processes the command queue at the configured rate
     */
    @Override
    @Scheduled(fixedRate = 100)
    public void run() {
        commandQueue.process();
    }

    public void archiveAllCommands() {
        commandQueue.archiveAllCommands();
    }

    public void abortPendingCommands(@Nullable InstallationState state) {
        commandQueue.abortPendingCommands(state);
    }

    public List<BaseCommand> getAllCommands() {
        return commandQueue.getAllCommands();
    }

    public void retryCurrentStateFailedCommands() {
        // Retries only commands that failed in the state current at the time of the call.
        InstallationState state = stateService.getInstallationState();
        commandQueue.retryFailedCommandsInState(state);
    }

    @Override
    public void submitCommand(MdmCommand command) {
        commandQueue.submitCommand(command);
    }

    @Override
    public void removePending() {
        commandQueue.removePending();
    }

    public InstallationState getInstallationState() {
        return stateService.getInstallationState();
    }
}
