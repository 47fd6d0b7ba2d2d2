/*
 * Carries whether a logout succeeded or failed to the event's receivers.
 */
package com.emc.ecs.net.events;

public class LogoutEvent
{

    public enum LogoutResult
    {
        LogoutSuccess,
        LogoutFailed
    }

    private LogoutResult result;

    public LogoutResult getResult()
    {
        return result;
    }

    public LogoutEvent( LogoutResult result )
    {
        this.result = result;
    }
}
