/*
 * Gives every command a shared lifecycle: a random id, a state that moves from pending through
 * running to completed, failed or aborted, a start time, a message, an optional result taken from
 * a Future, and a set of dependency commands. setFuture stores the Future, stamps the start time
 * and writes the start log. call runs executeCommand with retries. One of the finishAs methods
 * then sets the terminal state, writes the end log and wakes a thread blocked in waitForComplete.
 * Jackson records the concrete class in a commandName property.
 */
package com.emc.s3g.scaleio.domain.installation.commands;

import com.emc.s3g.scaleio.domain.installation.InstallationErrorCode;
import com.emc.s3g.scaleio.domain.installation.InstallationRuntimeException;
import com.emc.s3g.scaleio.domain.installation.InstallationState;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonTypeInfo;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static java.util.concurrent.TimeUnit.MINUTES;

/**
 * Base class for all commands
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.MINIMAL_CLASS,
        property = "commandName",
        include = JsonTypeInfo.As.PROPERTY)
public abstract class BaseCommand<T> implements Callable<T> {

    /**
     * Longest wait in waitForComplete between state checks when no notify arrives.
     */
    private static final long STATUS_CHANGE_TIMEOUT = 1000; // 1 second
    /**
     * Pause between a failed attempt and the next one in call.
     */
    private final static int INTERVAL_BETWEEN_RETRIES_MS = 1000; // 1 second

    /**
     * Number of retries after the first attempt. The default of 3 allows up to four executions.
     * The field is static, so one value serves all commands.
     */
    private static int commandRetries = 3;

    static {
        // Replaces the retry count with im.command.retries from gatewayInternal.properties on the
        // classpath, after trimming whitespace. If the file is absent or unreadable, or the value
        // is not an integer, the default stays.
        String imCommandRetries;

        InputStream inputStream = BaseCommand.class.getClassLoader().getResourceAsStream("gatewayInternal.properties");
        if (inputStream != null) {
            Properties prop = new Properties();
            try {
                prop.load(inputStream);

                imCommandRetries = prop.getProperty("im.command.retries");
                if (imCommandRetries != null) {
                    commandRetries = Integer.parseInt(imCommandRetries.trim());
                }
            } catch (IOException e) {
            } catch (NumberFormatException e) {
            } finally {
                IOUtils.closeQuietly(inputStream);
            }
        }
    }

    /**
     * Patterns for the operations log, loaded once for the default locale. A missing bundle makes
     * class initialisation fail.
     */
    protected static final ResourceBundle bundle = ResourceBundle.getBundle("operationsLogMessages", Locale.getDefault());

    @NotNull
    protected final Logger logger = LoggerFactory.getLogger(this.getClass());
    /**
     * All commands share the one logger named "operations", apart from the per-class logger above.
     */
    @NotNull
    protected final Logger operationsLog = LoggerFactory.getLogger("operations");
    @NotNull
    private final String id;
    /**
     * Starts as pending. call sets it to running, and complete sets the terminal state.
     */
    @NotNull
    private CommandState commandState = CommandState.pending;
    @Nullable
    private Date startTime;
    @Nullable
    private String message;
    @Nullable
    private Future<T> future;
    @Nullable
    private T result;

    /**
     * Can be set to true only in a terminal state; see setArchived.
     */
    private boolean isArchived;

    @Nullable
    private ExceptionHandler exceptionHandler;

    @NotNull
    private final Set<BaseCommand> dependencies;

    /**
     * Holds the string "None" until setFollowingCommand replaces it.
     */
    @NotNull
    private String followingCommand = "None";

    /**
     * Becomes true once call or complete runs, after which setCommandState throws.
     */
    private boolean isStateAutoManaged = false;

    /**
     * @param dependencies the commands this command depends on; an empty set is used when null
     */
    protected BaseCommand(@Nullable final Set<BaseCommand> dependencies) {
        // A set supplied by the caller is kept as is, so addDependency changes that same set.
        if (dependencies == null)
            this.dependencies = new HashSet<BaseCommand>();
        else
            this.dependencies = dependencies;

        // Each construction, including one through a subclass's Jackson creator, draws a new
        // random UUID.
        this.id = UUID.randomUUID().toString();
    }

    /**
     * @return InstallationState allowed for the command
     */
    public abstract InstallationState getAllowedState();

    /**
     * Takes a value and ignores it, with no effect on getAllowedState.
     */
    private void setAllowedState(InstallationState installationState) {
        // Dummy function
    }

    /**
     * @return The name of the command
     */
    public String getCommandName() {
        // For example, AddTbCommand yields ".AddTbCommand".
        return "." + this.getClass().getSimpleName();
    }

    /**
     * Takes a value and ignores it, so the name always comes from the class.
     */
    private void setCommandName(String commandName) {
        // Dummy function
    }

    @NotNull
    public CommandState getCommandState() {
        return commandState;
    }

    @Deprecated
    public void setCommandState(@NotNull final CommandState commandState) {
        // Refuses direct changes once call or complete has taken over state management.
        if (isStateAutoManaged) {
            throw new RuntimeException("Command state is self managed and thus state cannot be set directly");
        }

        this.commandState = commandState;
    }

    public void markAsPending() {
        commandState = CommandState.pending;
    }

    /**
     * Sets completed directly, with no message, log entry or notify, and without the
     * isStateAutoManaged check.
     */
    public void markAsWarning() {
        commandState = CommandState.completed;
    }

    public void markAsAborted() {
        commandState = CommandState.aborted;
    }

    public void finishAsAborted(String message) {
        complete(CommandState.aborted, message);
    }

    public void finishAsFailed(String message) {
        complete(CommandState.failed, message);
    }

    public void finishAsCompleted(String message) {
        complete(CommandState.completed, message);
    }

    /**
     * Synchronized so that notify is allowed. State and message are set before writeEndCommandLog
     * because the subclasses pick and fill the log line from them. Their implementations throw for
     * pending or running, so the state passed in must be terminal. message must not be null, since
     * contains is called on it.
     */
    protected synchronized void complete(final CommandState commandState, String message) {

        this.commandState = commandState;
        isStateAutoManaged = true;

        // When the text holds this marker, only its third newline-separated line is kept, so the
        // text must then have at least three lines.
        if (message.contains("Source: SWbemServicesEx")) {
            message = message.split("\\n")[2];
        }

        this.message = message;
        writeEndCommandLog();

        // Wakes a single waiting thread. Any others see the new state on their next one-second
        // timeout.
        notify();
    }

    public synchronized void waitForComplete() {
        // State is checked again after every wake-up or one-second timeout, so a missed notify
        // delays the return by at most about a second. An interrupt is logged and the wait goes
        // on.
        while ((getCommandState() == CommandState.pending) || (getCommandState() == CommandState.running)) {
            try {
                wait(STATUS_CHANGE_TIMEOUT);
            } catch (InterruptedException e) {
                logger.warn("Exception thrown while waitForComplete", e);
            }
        }
    }

    @Nullable
    public Date getStartTime() {
        return startTime;
    }

    private void setStartTime(@Nullable Date date) {
        this.startTime = date;
    }

    @Nullable
    public String getMessage() {
        return message;
    }

    public void setMessage(@Nullable final String message) {
        this.message = message;
    }

    @JsonIgnore
    @Nullable
    public Future<T> getFuture() {
        return future;
    }

    public void setFuture(@NotNull final Future<T> future) {
        // The start time marks when setFuture was called, not when call begins, and the start log
        // is written at the same moment.
        this.future = future;
        startTime = new Date();

        writeStartCommandLog();
    }

    @Nullable
    public T getResult() {
        return result;
    }

    private void setResult(@Nullable T result) {
        this.result = result;
    }

    public void setResult() throws ExecutionException, InterruptedException {
        // Does nothing until the Future is done. A failure in call then comes out of get as an
        // ExecutionException.
        if (future != null && future.isDone()) {
            this.result = future.get();
        }
    }

    public boolean isArchived() {
        return isArchived;
    }

    public void setArchived(boolean archived) {
        // Make sure we do not archive an uncompleted command
        if (archived && getCommandState() != CommandState.completed && getCommandState() != CommandState.aborted && getCommandState() != CommandState.failed) {
            logger.error("Trying to archive a command in state {}", getCommandState());
            throw new IllegalStateException(String.format("Cannot archive an uncompleted command in state %s", getCommandState()));
        }

        this.isArchived = archived;
    }

    @JsonIgnore
    @NotNull
    public Set<BaseCommand> getDependencies() {
        return dependencies;
    }

    public boolean addDependency(BaseCommand dependency) {
        // Returns false when the set already holds an equal command.
        return dependencies.add(dependency);
    }

    @Override
    public T call() {

        // From here on, setCommandState throws.
        isStateAutoManaged = true;
        commandState = CommandState.running;
        boolean retryFlag;
        int retryNumber = 0;
        logger.debug("Starting command: {}", this);

        while (true) {
            try {
                // Attempts are counted from 1. With commandRetries at 3, failures on attempts 1 to
                // 3 are retried and a failure on attempt 4 is thrown. That gives at most four
                // executions, with a one-second pause between them.
                retryNumber++;
                T result = executeCommand();
                logger.debug("Finished command: {}. Got: {}", this, result);
                // Success returns without changing commandState; a terminal state comes only
                // through complete.
                return result;
            } catch (InstallationRuntimeException e) {
                // Retried only if the exception asks for it and attempts remain; otherwise it is
                // rethrown unchanged.
                retryFlag = e.isShouldRetry() && (retryNumber <= BaseCommand.commandRetries);
                logger.error("Error {} executing command {} ({}) : {}", e, getCommandName(), (retryFlag ? "retry" : "abort"), StringUtils.join(e.getStackTrace(), "\t\n"));
                if (!retryFlag) {
                    throw e;
                }
            } catch (Throwable e) {
                // Any other throwable is retried while attempts remain and is then wrapped with
                // UNEXPECTED_ERROR.
                retryFlag = retryNumber <= BaseCommand.commandRetries;
                logger.error("UNEXPECTED Error {} executing command {} ({}) : {}", e, getCommandName(), (retryFlag ? "retry" : "abort"), StringUtils.join(e.getStackTrace(), "\t\n"));
                if (!retryFlag) {
                    throw new InstallationRuntimeException(InstallationErrorCode.UNEXPECTED_ERROR, e);
                }
            }

            delayTillNextRetry();
        }
    }

    @JsonIgnore
    @Nullable
    public ExceptionHandler getExceptionHandler() {
        return exceptionHandler;
    }

    @JsonIgnore
    public void setExceptionHandler(@Nullable ExceptionHandler exceptionHandler) {
        this.exceptionHandler = exceptionHandler;
    }

    @JsonIgnore
    public long getCommandMSecTimeout() {

        // Fixed at 15 minutes, which is 900000 ms.
        long DEFAULT_COMMAND_TIMEOUT = MINUTES.toMillis(15);

        return DEFAULT_COMMAND_TIMEOUT;
    }

    protected abstract T executeCommand();

    protected abstract void writeStartCommandLog();

    protected abstract void writeEndCommandLog();

    @NotNull
    public String getFollowingCommand() {
        return followingCommand;
    }

    public void setFollowingCommand(@NotNull final String followingCommand) {
        this.followingCommand = followingCommand;
    }

    @JsonIgnore
    protected abstract String getTargetNodeDescription();

    @JsonIgnore
    public String getActionTargetDescription() {
        // Produces text such as "AddTbCommand[working on=X]" from the subclass's target
        // description.
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .append("working on", getTargetNodeDescription())
                .toString();
    }

    @Override
    public String toString() {
        // Holds the shared fields that subclasses put first through appendSuper. followingCommand
        // and the exception handler are not included.
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .append("id", id)
                .append("commandState", commandState)
                .append("startTime", startTime)
                .append("message", message)
                .append("future", future)
                .append("result", result)
                .append("isArchived", isArchived)
                .append("dependencies", dependencies)
                .toString();
    }

    private void delayTillNextRetry() {
        try {
            // An interrupt only cuts the pause short, and the retry loop continues.
            Thread.sleep(INTERVAL_BETWEEN_RETRIES_MS);
        } catch (InterruptedException e1) {
            logger.warn("Interrupted while sleeping between retries");
        }
    }
}
