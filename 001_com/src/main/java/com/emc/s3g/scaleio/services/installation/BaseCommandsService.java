/*
 * Abstract base for services that take commands of one type and also run as a Runnable. It holds
 * the shared thread pool and the StateService that subclasses use, and subclasses supply
 * submitCommand, removePending and run.
 */
package com.emc.s3g.scaleio.services.installation;

import com.emc.s3g.scaleio.domain.installation.commands.BaseCommand;

import org.jetbrains.annotations.NotNull;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

public abstract class BaseCommandsService<T extends BaseCommand> implements Runnable {
    protected final static long THREAD_MONITORING_INTERVAL = 100L; // mSec

    @NotNull
    protected final ThreadPoolTaskExecutor executor;
    @NotNull
    protected final StateService stateService;

    public BaseCommandsService(@NotNull StateService stateService,
                               @NotNull ThreadPoolTaskExecutor executor) {
        this.stateService = stateService;
        this.executor = executor;
    }

    public abstract void submitCommand(T command);

    public abstract void removePending();
}
