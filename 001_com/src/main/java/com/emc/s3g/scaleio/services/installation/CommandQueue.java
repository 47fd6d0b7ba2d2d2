/*
 * Keeps commands from submission until they are archived and hands them to the executor. Callers
 * add commands with submitCommand and must call process again and again. Each call starts the head
 * of the pending queue when nothing is running, its allowed state matches StateService and its
 * dependencies have finished. It then checks the running command's Future for timeout or
 * completion and moves it to the finished list. abortPendingCommands, retryFailedCommandsInState
 * and archiveAllCommands move commands between the lists. getAllCommands reports finished, running
 * and pending commands in that order.
 */
package com.emc.s3g.scaleio.services.installation;

import com.emc.s3g.scaleio.domain.installation.InstallationState;
import com.emc.s3g.scaleio.domain.installation.commands.BaseCommand;
import com.emc.s3g.scaleio.domain.installation.commands.CommandState;
import com.emc.s3g.scaleio.domain.installation.commands.ExceptionHandler;

import java.text.MessageFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.task.AsyncTaskExecutor;

/**
 * Runs commands one at a time in FIFO order, moving each one through pending, running and
 * finished. Public methods synchronize on this instance.
 */
public class CommandQueue {
    private static final String BUNDLE_NAME = "commandMessages";

    /**
     * Each constant's name is the key looked up in the bundle; the COMMAND_FAILED and
     * COMMAND_ABORTED texts are used as MessageFormat patterns with one argument.
     */
    private enum CommandMessages {
        COMMAND_TIMEOUT,
        COMMAND_SUCCESS,
        COMMAND_FAILED,
        COMMAND_ABORTED,
        COMMAND_ABORTED_WHILE_RUNNING,
        COMMAND_ABORTED_BY_USER,
        COMMAND_ABORTED_DUE_TO_FAILED,
        RUNNING_COMMAND_NO_FUTURE,
        COMMAND_RETRYING
    }

    private final Logger logger = LoggerFactory.getLogger(this.getClass());
    /**
     * Loaded for the default locale when the queue is built; if the bundle is missing,
     * ResourceBundle.getBundle throws MissingResourceException and construction fails.
     */
    private ResourceBundle resourceBundle = ResourceBundle.getBundle(BUNDLE_NAME);

    @NotNull
    private final AsyncTaskExecutor executor;
    @NotNull
    private final StateService stateService;

    // All commands that are still pending. The commands are stored in the order they were added to the queue
    @NotNull
    private final Queue<BaseCommand> pendingCommands = new LinkedList<>();
    // Only one command can be running, or none
    @Nullable
    private BaseCommand runningCommand;
    // All commands that were either successfully finished or had a problem. Oldest finished commands are stored first
    @NotNull
    private final List<BaseCommand> finishedCommands = new LinkedList<>();
    // Commands that were moved out of finishedCommands and marked as archived
    @NotNull
    private final List<BaseCommand> archivedCommands = new LinkedList<>();
    // Print detailed queue info every 3 minutes
    private final long queueInfoPrintPeriodInMillis = 3 * 60 * 1000;
    /**
     * Because it starts at zero, the first process call that finds pending commands logs the
     * detailed line at once.
     */
    private long lastQueueInfoPrintTimestamp = 0;


    public CommandQueue(@NotNull AsyncTaskExecutor executor,
                        @NotNull StateService stateService) {
        this.executor = executor;
        this.stateService = stateService;
    }

    /**
     * Before appending, the current last pending command gets the new command's target description
     * through setFollowingCommand. A running command is not updated, so a command added to an
     * empty pending queue links to no predecessor.
     */
    public synchronized void submitCommand(BaseCommand command) {
        if (!pendingCommands.isEmpty()) {
            int lastCommandIndex = pendingCommands.size() - 1;
            Object[] objectArr = pendingCommands.toArray();
            BaseCommand lastCommand = (BaseCommand)objectArr[lastCommandIndex];
            lastCommand.setFollowingCommand(command.getActionTargetDescription());
        }
        pendingCommands.add(command);
    }

    /**
     * Process current state of commands queue:
     * 1. Start the next pending command if there is no running command
     * 2. Monitor runningCommand and cancel it if it timed out
     * 3. Complete the running command if its processes are done
     * 4. Move the completed command to the finishedCommands list
     */
    public synchronized void process() {
        if (logger.isTraceEnabled()) {
            logger.trace("pendingCommands: {}, finishedCommands: {}, archivedCommands: {}, runningCommand: {}",
                    pendingCommands.size(), finishedCommands.size(), archivedCommands.size(), runningCommand);
        }
        // Print detailed queue info every 3 minutes
        if (!pendingCommands.isEmpty()) {
            if ((System.currentTimeMillis() - lastQueueInfoPrintTimestamp) > queueInfoPrintPeriodInMillis) {
                logger.info("pendingCommands: {}, finishedCommands: {}, archivedCommands: {}, runningCommand: {}, next command: {}",
                        pendingCommands.size(), finishedCommands.size(), archivedCommands.size(), runningCommand, pendingCommands.peek());
                lastQueueInfoPrintTimestamp = System.currentTimeMillis();
            }
        }

        // A false result means nothing is running: the head is missing, is blocked by state or
        // dependencies, or was just aborted, so there is nothing to watch.
        if (runningCommand == null) {
            if (!tryRunNextCommand()) {
                return;
            }
        }

        if (runningCommand == null) // We get here if tryRunNextCommand returned true (which is a bug...)
        {
            logger.error("runningCommand is null even though tryRunNextCommand returned true");
            return;
        }

        Future future = runningCommand.getFuture();
        // A running command without a Future cannot be polled, so it is failed at once rather than
        // holding the single running slot.
        if (future == null) {
            logger.warn ("Got a running command {} with no future", runningCommand);
            runningCommand.finishAsFailed(resourceBundle.getString(CommandMessages.RUNNING_COMMAND_NO_FUTURE.name()));
            finishedCommands.add(runningCommand);
            runningCommand = null;
            return;
        }
        Date runningCommandStartTime = runningCommand.getStartTime();
        // The timeout is enforced only while the Future is not done and a start time is set.
        // Example: with a 60000 ms timeout and a start 61000 ms ago, the task is cancelled with
        // interruption and the command is recorded as failed.
        long COMMAND_TIMEOUT = runningCommand.getCommandMSecTimeout();
        if (!future.isDone() && runningCommandStartTime != null && (new Date().getTime() - runningCommandStartTime.getTime()) > COMMAND_TIMEOUT) {
            future.cancel(true);

            runningCommand.finishAsFailed(resourceBundle.getString(CommandMessages.COMMAND_TIMEOUT.name()));
            finishedCommands.add(runningCommand);
            runningCommand = null;
            return;
        }

        if (future.isDone()) {
            try {
                // will throw an exception if the command failed
                runningCommand.setResult();
                runningCommand.finishAsCompleted(resourceBundle.getString(CommandMessages.COMMAND_SUCCESS.name()));
                finishedCommands.add(runningCommand);
                runningCommand = null;

                // Start the next command right away
                tryRunNextCommand();
            } catch (ExecutionException e) {
                // The handler is read before finishAsFailed but called after it, so it sees a
                // command already marked failed and may change that outcome, for example with
                // markAsWarning.
                ExceptionHandler exceptionHandler = runningCommand.getExceptionHandler();
                runningCommand.finishAsFailed(MessageFormat.format(resourceBundle.getString(CommandMessages.COMMAND_FAILED.name()),
                        e.getCause().getLocalizedMessage()));
                if (exceptionHandler != null) {
                    exceptionHandler.handleException(runningCommand, e.getCause());
                }
                finishedCommands.add(runningCommand);
                runningCommand = null;
            } catch (InterruptedException e) {
                runningCommand.finishAsAborted(MessageFormat.format(resourceBundle.getString(CommandMessages.COMMAND_ABORTED.name()), e.getLocalizedMessage()));
                finishedCommands.add(runningCommand);
                runningCommand = null;
            }
        }
    }

    /**
     * Archived commands no longer appear in getAllCommands; the finished list is empty afterwards,
     * and running and pending commands are untouched.
     */
    public synchronized void archiveAllCommands() {
        for (BaseCommand commandStatus : finishedCommands) {
            commandStatus.setArchived(true);
        }
        archivedCommands.addAll(finishedCommands);
        finishedCommands.clear();
    }

    /**
     * A null state aborts every command, otherwise only commands whose allowed state equals it.
     * The running command is cancelled with interruption first, then matching pending commands are
     * removed in queue order, and the others keep their order.
     */
    public synchronized void abortPendingCommands(@Nullable InstallationState state) {
        if (runningCommand != null && (state == null || runningCommand.getAllowedState() == state)) {
            Future future = runningCommand.getFuture();
            if (future != null) {
                future.cancel(true);
            }
            runningCommand.finishAsAborted(resourceBundle.getString(CommandMessages.COMMAND_ABORTED_WHILE_RUNNING.name()));
            finishedCommands.add(runningCommand);
            runningCommand = null;
        }

        Iterator<BaseCommand> iterator = pendingCommands.iterator();
        while (iterator.hasNext()) {
            BaseCommand command = iterator.next();
            if (state == null || command.getAllowedState() == state) {
                command.finishAsAborted(resourceBundle.getString(CommandMessages.COMMAND_ABORTED_BY_USER.name()));
                finishedCommands.add(command);
                iterator.remove();
            }
        }
    }


    @NotNull
    public synchronized List<BaseCommand> getAllCommands() {
        List<BaseCommand> results = new LinkedList<>();
        results.addAll(finishedCommands);
        if (runningCommand != null) {
            results.add(runningCommand);
        }
        results.addAll(pendingCommands);
        return results;
    }

    /**
     * Only finished commands that failed or were aborted with the given allowed state are reset to
     * pending. They go ahead of the existing pending commands, in the order they finished.
     * Example: finished [A failed, B succeeded, C aborted] and pending [D] give pending [A, C, D].
     */
    public synchronized void retryFailedCommandsInState(@NotNull InstallationState state) {
        List<BaseCommand> retriedCommands = new LinkedList<>();
        for (BaseCommand command : finishedCommands) {
            if ((command.getCommandState() == CommandState.failed || command.getCommandState() == CommandState.aborted) &&
                    command.getAllowedState() == state) {
                command.markAsPending();
                command.setMessage(resourceBundle.getString(CommandMessages.COMMAND_RETRYING.name()));
                retriedCommands.add(command);
            }
        }
        finishedCommands.removeAll(retriedCommands);

        Queue<BaseCommand> oldPending = new LinkedList<>(pendingCommands);
        pendingCommands.clear();
        pendingCommands.addAll(retriedCommands);
        pendingCommands.addAll(oldPending);
    }

    /**
     * Synchronized like the other mutators, so it cannot overlap with process() or
     * submitCommand.
     */
    public synchronized void removePending() {
        pendingCommands.clear();
    }

    /**
     * Runs only under the lock held by the synchronized process. It returns true only when it
     * moved the head into runningCommand and submitted it.
     */
    private boolean tryRunNextCommand() {
        // Try to run next command
        BaseCommand nextCommand = pendingCommands.peek();

        // There are currently no commands to run
        if (nextCommand == null) {
            return false;
        }

        // The command is not allowed to run at this state
        if (nextCommand.getAllowedState() != stateService.getInstallationState()) {
            return false;
        }

        Set<BaseCommand> dependencies = nextCommand.getDependencies();
        // A running or pending dependency leaves the head for a later call, and an aborted or
        // failed one aborts it. Other states and null entries let the check go on, and the first
        // deciding dependency in set iteration order wins.
        for (BaseCommand dependency : dependencies) {
            if (dependency == null)
            {
                logger.warn("Command {} got a null dependency", nextCommand.getCommandName());
                continue;
            }
            switch (dependency.getCommandState()) {
                case running:
                case pending:
                    return false;

                case aborted:
                case failed:
                    nextCommand.finishAsAborted(resourceBundle.getString(CommandMessages.COMMAND_ABORTED_DUE_TO_FAILED.name()));
                    // remove takes the queue head, which is nextCommand from peek. Returning false
                    // leaves the following pending command for the next process call.
                    pendingCommands.remove();
                    finishedCommands.add(nextCommand);
                    return false;

                default:
                    break;
            }
        }

        // The command can be executed
        runningCommand = nextCommand;
        pendingCommands.remove();
        // The Future is stored on the command so that process can poll it and abortPendingCommands
        // can cancel it.
        runningCommand.setFuture(executor.submit(runningCommand));
        return true;
    }
}
