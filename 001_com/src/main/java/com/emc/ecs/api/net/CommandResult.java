package com.emc.ecs.api.net;

/**
 * The object that represents the command result. Consists mainly of the
 * {@link Response}.
 *
 * @param <T>
 *            result category
 */
public interface CommandResult<T extends Response> {

    /**
     * @return result code
     */
    ResultCode getResultCode();

    /**
     * @return result
     */
    T getResponse();
}
