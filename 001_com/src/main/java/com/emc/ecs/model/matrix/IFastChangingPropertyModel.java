package com.emc.ecs.model.matrix;

import com.emc.ecs.api.model.Handle;
import com.emc.ecs.api.net.gen.Property;
import com.emc.ecs.model.IEventsEnhancer;
import com.emc.ecs.model.RequestPublisher;
import com.emc.ecs.model.service.IOnDemandPoller;
import com.emc.ecs.net.LayeredProtocolConnection;

import java.io.IOException;
import java.util.List;

/**
 * Read access to polled per-object property values, plus management of subscriptions and polling.
 */
public interface IFastChangingPropertyModel {

    /**
     * Returns null when no value is cached for the object and property.
     */
    PollingResult getCounter(Handle object, Property property);

    /**
     * Returns a snapshot row, or null when the object has no cached values.
     */
    IMatrixRow getObjectCounters(Handle object);

    boolean addSubscription(Object subscriber, Subscription subscription);

    boolean addSubscriptions(Object subscriber, List<Subscription> subscriptions);
    
    /**
     * replaces the current set of subscriptions for the subscriber with the new
     * one.
     * @param subscriber   the key to use
     * @param subscriptions the list to base the replacement on
     * @return false if there are still the same
     */
    boolean replaceSubscriptions(Object subscriber, List<Subscription> subscriptions);

    /**
     * removes a subcription to a property for an object
     * 
     * @param subscriber  the subscriber to use
     * @param subscription the subscription to remove
     */
    void removeSubscription(Object subscriber, Subscription subscription);

    /**
     * removes all subscriptions for a subscriber
     * 
     * @param subscriber the subscriber to remove
     */
    void removeAllSubscriptions(Object subscriber);

    /**
     * Does nothing if no poller has been set.
     */
    void pollNow() throws IOException, RequestPublisher.TargetSystemMismatchException,
            LayeredProtocolConnection.InvalidCredentialsException;

	void setPoller(IOnDemandPoller poller);
	
	/**
	 * Add an event provider delegate that is run after every cycle of the poller
	 *
	 */
	public void addDelegateEventProvider(IEventsEnhancer provider);

    
}
