package com.emc.ecs.net.events;

/**
 * Outcome of an authentication attempt, either success or failure.
 */
public enum AuthenticationEvent
{
    /**
     * <b>Successful</b> authentication has occurred.<br/>
     */
    Authenticated,

    /**
     * <b>Unsuccessful</b> authentication has occurred.<br/>
     */
    AuthenticationFailed
}
