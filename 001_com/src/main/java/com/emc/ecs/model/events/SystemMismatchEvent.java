/*
 * An empty marker class whose type alone carries the signal.
 */
package com.emc.ecs.model.events;

public class SystemMismatchEvent {
}
