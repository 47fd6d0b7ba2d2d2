package com.emc.s3g.scaleio.services.installation;

import com.emc.s3g.scaleio.domain.installation.InstallationState;
import com.emc.s3g.scaleio.domain.installation.commands.AddSdsCommand;
import com.emc.s3g.scaleio.domain.installation.commands.BaseCommand;
import com.emc.s3g.scaleio.domain.installation.commands.NodeCommand;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;

/**
 * NodeCommandsService is a service singleton which encapsulates a ConcurrentMap of CommandQueues
 * each CommandQueue is uniquely linked to 1 node according to the node's reported IP addresses
 * Publicizes methods for command retrieval and queuing
 * acts as an intermediary to more than 1 CommandQueue for consumer methods
 */
@Service
public class NodeCommandsService extends BaseCommandsService<NodeCommand> {
    @NotNull
    private final ConcurrentMap<String, CommandQueue> commands;

    /**
     * Constructor
     *
     * @param executor     An instance of ThreadPoolTaskExecutor
     * @param stateService A reference to StateService for retrieving the current InstallationState
     */
    @Autowired
    public NodeCommandsService(@NotNull ThreadPoolTaskExecutor executor,
                               @NotNull StateService stateService) {
        super(stateService, executor);
        this.commands = new ConcurrentHashMap<>();
    }

    /**
     * processes every node's command queue at the configured rate
     */
    @Override
    @Scheduled(fixedRate = 100)
    public void run() {
        for (CommandQueue commandQueue : commands.values()) {
            commandQueue.process();
        }
    }

    public void archiveAllCommands() {
        for (CommandQueue commandQueue : commands.values()) {
            commandQueue.archiveAllCommands();
        }
    }

    public void abortPendingCommands(@Nullable InstallationState state) {
        for (CommandQueue commandQueue : commands.values()) {
            commandQueue.abortPendingCommands(state);
        }
    }

    public Map<String, List<BaseCommand>> getAllCommands() {
        // Builds a snapshot map; queues added during iteration may or may not appear.
        Map<String, List<BaseCommand>> results = new HashMap<>();
        for (Map.Entry<String, CommandQueue> entry : commands.entrySet()) {
            results.put(entry.getKey(), entry.getValue().getAllCommands());
        }
        return results;
    }

    public void retryCurrentStateFailedCommands() {
        // The state is read once, so all node queues retry against the same state.
        InstallationState currentState = stateService.getInstallationState();
        for (CommandQueue queue : commands.values()) {
            queue.retryFailedCommandsInState(currentState);
        }
    }

    /**
     * Queues the AddSdsCommand on the command queue of the SDS's node
     *
     * @param addSdsCommand the NodeCommand to add
     */
    public void addSds(@NotNull AddSdsCommand addSdsCommand) {
        // Queues are keyed by the node's IPs joined with commas, in the set's iteration order, so
        // the same node must report its IPs in a consistent order to land on one queue.
        String nodeIP = StringUtils.join(addSdsCommand.getSds().getNode().getNodeIPs(), ",");
        // putIfAbsent followed by get keeps a single queue per key under concurrent submits; the
        // spare queue built on a hit is discarded.
        commands.putIfAbsent(nodeIP, new CommandQueue(executor, stateService));
        CommandQueue commandQueue = commands.get(nodeIP);
        commandQueue.submitCommand(addSdsCommand);
    }

    @Override
    public void submitCommand(@NotNull NodeCommand command) {
        String nodeIP = StringUtils.join(command.getNode().getNodeIPs(), ",");
        commands.putIfAbsent(nodeIP, new CommandQueue(executor, stateService));
        CommandQueue commandQueue = commands.get(nodeIP);
        commandQueue.submitCommand(command);
    }

    @Override
    public void removePending() {
        for (CommandQueue queue : commands.values()) {
            queue.removePending();
        }
    }
}
