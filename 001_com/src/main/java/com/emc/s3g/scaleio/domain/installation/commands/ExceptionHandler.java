package com.emc.s3g.scaleio.domain.installation.commands;

/**
 * an exception handler gets an exception thrown by a command and is supposed to react according to the system state.
 * An implementor might throw a new exception.
 */
public interface ExceptionHandler {
    /**
     * handle the exception in an appropriate manner according to the error type and system state
     *
     * @param profile   the command from which the exception was received
     * @param exception the exception to handle
     */
    void handleException(BaseCommand profile, Throwable exception);
}
