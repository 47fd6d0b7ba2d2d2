package com.emc.ecs.model.events;

/**
 * Signals a change to the logged-on user.
 */
public class LoggedOnUserModifiedEvent {
}
