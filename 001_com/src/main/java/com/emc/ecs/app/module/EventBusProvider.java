/*
 * Supplies Guice with event buses built on MBassador using its default bus configuration. Each get
 * call creates a separate bus, so whether callers share one bus depends on how the binding is
 * scoped. The bus registers itself as its own publication error handler, and both publish methods
 * log each event at debug level before handing it to MBassador.
 */
package com.emc.ecs.app.module;

import com.google.inject.Provider;

import net.engio.mbassy.IPublicationErrorHandler;
import net.engio.mbassy.PublicationError;
import net.engio.mbassy.bus.BusConfiguration;
import net.engio.mbassy.bus.MBassador;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EventBusProvider implements Provider<IEventBus> {

	private final static Logger log = LoggerFactory.getLogger(EventBusProvider.class);
	
	/**
	 * Sub-class to override some functions for debugging.
	 *
	 */
	protected static class MBassadorEventBus extends MBassador<Object> implements IInternalEventBus, IPublicationErrorHandler {
		public MBassadorEventBus() {
			super(BusConfiguration.Default());
			// Registering this instance sends every publication error to handleError below, which
			// logs the error and its cause.
			addErrorHandler(this);
		}

		public boolean unsubscribe(Object arg) {
			return super.unsubscribe(arg);
		}
		
		public void subscribe(Object arg) {
			super.subscribe(arg);
		}
		
		public void publish(Object event) {
			log.debug("PUBLISH: " + event);
			super.publish(event);
		}

		@Override
		public void asyncPublish(Object event) {
			log.debug("PUBLISH ASYNC: " + event);
			super.publishAsync(event);
		}

		@Override
		public void handleError(PublicationError publicationError) {
			log.error("{}", publicationError);
			log.error(publicationError.getMessage(), publicationError.getCause());
		}

	}

	@Override
	public IInternalEventBus get() {
		IInternalEventBus bus = new MBassadorEventBus();
		log.debug("created: " + bus);
		return bus;
	}

}
