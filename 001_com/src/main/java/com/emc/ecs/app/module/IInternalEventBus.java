/*
 * Adds a shutdown operation to the event bus contract.
 */
package com.emc.ecs.app.module;

public interface IInternalEventBus extends IEventBus{

	void shutdown();

}
