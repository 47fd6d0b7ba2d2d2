package com.emc.ecs.net.events;

/**
 * Signals that loading is complete; Loaded is the only value.
 */
public enum AppLoadingEvent
{
    /**
     * loading has been completed.
     */
    Loaded
}
