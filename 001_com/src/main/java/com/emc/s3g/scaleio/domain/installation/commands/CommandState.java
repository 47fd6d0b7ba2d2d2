package com.emc.s3g.scaleio.domain.installation.commands;

/**
 * The different states a command can be in
 */
public enum CommandState {
    /**
     * pending and running count as unfinished; waitForComplete blocks on them and archiving is
     * refused.
     */
    pending,
    running,
    /**
     * completed, failed and aborted are terminal and are the only states writeEndCommandLog
     * accepts.
     */
    completed,
    failed,
    aborted
}
