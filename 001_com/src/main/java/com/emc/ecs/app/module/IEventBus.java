/*
 * Declares subscription, unsubscription and synchronous or asynchronous publishing of event
 * objects.
 */
package com.emc.ecs.app.module;

public interface IEventBus {
	void subscribe(Object arg);
	boolean unsubscribe(Object arg);
	void asyncPublish(Object event);
	void publish(Object event);
}
