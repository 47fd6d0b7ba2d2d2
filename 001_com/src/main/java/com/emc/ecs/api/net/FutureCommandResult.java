package com.emc.ecs.api.net;

import com.emc.ecs.api.concurrency.IListenableFuture;

/**
 * A {@link CommandResult} that you can get a hold of before the corresponding
 * command is finished processing. This is a substitute of the
 * {@link CommandResult} for any asynchronous operation.
 *
 * @param <T>
 *            command result category
 */
public interface FutureCommandResult<T extends Response> extends IListenableFuture<CommandResult<T>> {
}
