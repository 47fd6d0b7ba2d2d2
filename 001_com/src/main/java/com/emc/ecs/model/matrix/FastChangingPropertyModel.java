package com.emc.ecs.model.matrix;

import com.emc.ecs.api.model.Handle;
import com.emc.ecs.api.net.gen.ObjectType;
import com.emc.ecs.api.net.gen.PropertiesSetRequest;
import com.emc.ecs.api.net.gen.PropertiesSetResponse;
import com.emc.ecs.api.net.gen.Property;
import com.emc.ecs.api.net.gen.PropertyValType;
import com.emc.ecs.api.net.gen.PropertyValue;
import com.emc.ecs.api.net.gen.QueryPropertiesRequest;
import com.emc.ecs.api.net.gen.QueryPropertiesResponse;
import com.emc.ecs.api.net.gen.Row;
import com.emc.ecs.api.net.gen.TypedKey;
import com.emc.ecs.app.module.Core;
import com.emc.ecs.app.module.IEventBus;
import com.emc.ecs.model.IEventsEnhancer;
import com.emc.ecs.model.ProtoMetadata;
import com.emc.ecs.model.RequestPublisher;
import com.emc.ecs.model.events.ChangeEvent;
import com.emc.ecs.model.events.FastChangingModelUpdateCompleteEvent;
import com.emc.ecs.model.events.InterSetChangeEvent;
import com.emc.ecs.model.service.IOnDemandPoller;
import com.emc.ecs.net.LayeredProtocolConnection;
import com.emc.ecs.net.events.LogoutEvent;
import com.google.common.base.Joiner;
import com.google.common.collect.Maps;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;
import javax.inject.Inject;
import javax.inject.Named;

import net.engio.mbassy.listener.Handler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class responsible of maintaining the values coming in from
 * QueryPropertiesResponses. As new entries are added to the response cache,
 * they are also guaranteed to be published. The publication happens
 * synchronously in the thread given the new response, so make sure you have
 * done all your own updating as needed. Be warned that updaters may be called
 * while you still have instances share-locked.
 *
 */
public class FastChangingPropertyModel implements IFastChangingPropertyModel,
        RequestPublisher<QueryPropertiesRequest, QueryPropertiesResponse > {

    private static Logger log = LoggerFactory.getLogger(FastChangingPropertyModel.class);
    
    final private ProtoMetadata meta;
    final private SubscriberManager subscribers = new SubscriberManager();
    /**
     * Guarded by its own monitor for structural changes; each inner row map is guarded by its own
     * monitor for value changes. Readers take the outer lock only long enough to fetch a row.
     */
    final private Map<Handle, Map<Property, PollingResult>> resultCache = new HashMap<>();
    /**
     * Running count of property values across all rows, kept in step by process and
     * purgeOldValues. It is reset to zero when clear() empties the cache.
     */
    private int cacheSize=0;
    
    private int maxCacheSize;
    private int targetCacheSize;

    private IOnDemandPoller poller;

    /**
     * Volatile because event handlers may set it on another thread while getRequest reads it.
     * Until it is known, getRequest returns null and nothing is polled.
     */
    private volatile Long systemId; // not final: detected from events and reset on logout
    
    private List<IEventsEnhancer> delegateEventsProviders = new LinkedList<>();
    
    private final IEventBus bus;

    @Inject
    public FastChangingPropertyModel(ProtoMetadata iMeta, @Nullable @Named("system-id") Long iClusterId, @Core IEventBus iBus) {
        if ( iMeta == null ) {
            throw new IllegalArgumentException("PropertiesMatrix() - iMeta may not be null");
        }
        meta = iMeta;
        // Defaults: purging starts above 10000 cached values and continues until the count is at
        // most 7000.
        maxCacheSize = 10000;
        targetCacheSize = 7000;
        bus = iBus;
        systemId = iClusterId;
        bus.subscribe(this);
    }

    /**
     * Requires 1 <= iTargetCacheSize <= iMaxCacheSize, otherwise IllegalArgumentException. The bus
     * is subscribed here, so it must not be null.
     */
    public FastChangingPropertyModel(ProtoMetadata iMeta, int iMaxCacheSize, int iTargetCacheSize, IEventBus iBus, IOnDemandPoller iPoller) {
        if ( iMaxCacheSize < iTargetCacheSize ) {
            throw new IllegalArgumentException("PropertiesMatrix() - iTargetCacheSize may not be larger than iMaxCacheSize");
        }
        if ( iTargetCacheSize < 1 ) {
            throw new IllegalArgumentException("PropertiesMatrix() - iTargetCacheSize must be larger than zero");
        }
        if ( iMeta == null ) {
            throw new IllegalArgumentException("PropertiesMatrix() - iMeta may not be null");
        }
        meta = iMeta;
        maxCacheSize = iMaxCacheSize;
        targetCacheSize = iTargetCacheSize;
        bus = iBus;
        poller = iPoller;
        bus.subscribe(this);
    }
    
    @Override
    public void setPoller(IOnDemandPoller poller) {
        this.poller = poller;
    }
    
    @Override
    public void addDelegateEventProvider(IEventsEnhancer provider) {
        synchronized (delegateEventsProviders) {
            delegateEventsProviders.add(provider);
        }
    }
    
    // listen to the events to determine the id of the system
    @Handler
    public void detectClusterID(ChangeEvent event) {
        if (systemId == null ) {
            detectSystemID(event.getHandle());
        }
    }

    @Handler
    public void clearOnLogout(LogoutEvent event) {
        log.debug("received logout event - clearing fast changing model.");
        clear();
    }

    /**
     * systemId is reset too, so polling stops until a System handle is seen again after the next
     * login.
     */
    private void clear() {
        systemId = null;
        subscribers.clear();
        resultCache.clear();
        cacheSize = 0;
    }

    // listen to the events to determine the id of the system
    @Handler
    public void detectClusterID(InterSetChangeEvent event) {
        if (systemId == null) {
            detectSystemID(event.getHandle());
        }
    }

    /**
     * Only handles whose type is the System model class set the id; any other handle leaves it
     * unchanged.
     */
    public void detectSystemID(Handle handle) {
        if (com.emc.ecs.api.model.gen.System.class.isAssignableFrom(handle.getType())) {
            systemId = handle.getId();
        }
    }

    @Override
    public PollingResult getCounter(Handle object, Property property) {
        PollingResult rval = null;
        Map<Property,PollingResult> objectEntry;
        
        // scoped to have the lock released faster
        synchronized (resultCache) { 
            objectEntry = resultCache.get(object);
        }

        if ( objectEntry != null ) {
            synchronized (objectEntry) {
                rval = objectEntry.get(property);
            }
        }
        return rval;
    }

    @Override
    public IMatrixRow getObjectCounters(Handle object) {
        Map<Property,PollingResult> objectEntry = null;
        // scoped to have the lock released faster
        synchronized (resultCache) { 
            Map<Property,PollingResult> sharedEntry = resultCache.get(object);
            if ( sharedEntry != null ) {
                objectEntry = new HashMap<>();
                for ( Map.Entry<Property,PollingResult> entry : sharedEntry.entrySet() ) {
                    objectEntry.put(entry.getKey(), entry.getValue());
                }
            }
        }
        ImmutableMatrixRow row;
        if ( objectEntry != null ) {
            synchronized (objectEntry) {
                row = new ImmutableMatrixRow(object.getType(),object.getId(),objectEntry);
            }
        } else {
            row = null;
        }
        return row;
    }


    /**
     * Stamps every value in this response with one common time. That shared date is what
     * getLastUpdated and purging use to group values.
     */
    @Override
    public synchronized boolean process(QueryPropertiesRequest request, QueryPropertiesResponse response) {
        log.trace("start processing poll result in thread: "+Thread.currentThread());
        Date pollingTime = new Date(System.currentTimeMillis());
        boolean rval = process(request,response,pollingTime);
        log.trace("done processing poll result in thread: "+Thread.currentThread());
        return rval;
    }
    
    /**
     * Synchronized, so responses are applied one at a time. Events are published only after all
     * rows are merged and purged, so listeners see the complete update. Always returns false.
     */
    public synchronized boolean process(QueryPropertiesRequest request, QueryPropertiesResponse response, Date pollingTime) {
            
        Map<Handle, Map<Property, PollingResult>> cache = resultCache;
        List<IMatrixRow> events = new LinkedList<>();
        if ( response != null && response.getPropSetRspsList() != null ) {
            for ( PropertiesSetResponse set : response.getPropSetRspsList() ){
                for(Row row : set.getRowsList() ) {
                    TypedKey typeId = row.getId();
                    ObjectType type = typeId.getObjType();
                    Long id = typeId.getId();
                    List<Property> columnsList = set.getColumnsList();
                    List<PropertyValue> valueList = row.getValueList();
                    // A row with no values is logged and skipped; its cached values, if any, stay
                    // as they were.
                    if ( valueList == null ) {
                        String msg = String.format("no values in property row %s:%s with columns %s",type,id,Joiner.on(",").join(columnsList));
                        log.error(msg);
                        log.error("referent is probably {}", subscribers.getReferantsString(id));
                        continue;
                    }
                        
                    // Pairs columns and values by position; see map for the length rule.
                    Map<Property,PollingResult> valueMap = map(columnsList, valueList, pollingTime);
                    Handle handle = new Handle(meta.toClass(type),id);
                    Map<Property, PollingResult> existingRow = cache.get(handle);
                    if ( existingRow != null ) {
                    	int sizeBefore = existingRow.size();
                        // possible shared write lock on old row - we don't want no stuff of old broken values
                        synchronized (existingRow) {
							for ( Map.Entry<Property, PollingResult> entry: valueMap.entrySet() ) {
									if ( entry.getValue().getBwCounter() != null || entry.getValue().getCounter() != null ) {
										existingRow.put(entry.getKey(), entry.getValue());
									} else if ( entry.getValue().getType() != PropertyValType.INVALID_PROP_TYPE
											&& ( entry.getValue().getType() != PropertyValType.UNDEFINED_PROP_TYPE )
											|| entry.getKey() == Property.DI_SCAN_COMPARE_ERROR_COUNT ) {
										// no value for a valid type; keep the old value
									} else {
										log.debug("invalid property!!! object type: " + type + ", property: " + entry.getKey() + " valtype returned: " + entry.getValue().getType());
									}
							}
                        }
                        // Counts only properties added to the row, not overwritten ones. For
                        // example, a row of 3 that receives 2 overwrites and 1 new property grows
                        // by 1.
                        cacheSize += existingRow.size()-sizeBefore;
                    } else {
                        synchronized (resultCache) {
                            cache.put(handle, valueMap);
                        }
                        cacheSize += valueMap.size();
                    }
                    // Takes a snapshot of the merged row for publication. Objects repeated in one
                    // response yield one event each.
                    events.add(getObjectCounters(handle));
                }                    
            }
            log.trace("size before purging: "+cacheSize);
            if ( cacheSize > maxCacheSize ) {
                log.debug("size before purging: "+cacheSize);
                // Each pass removes every value with the oldest timestamp. It stops when
                // purgeOldValues finds only one timestamp left, so the newest poll is never purged
                // even if the cache stays over target.
                while ( cacheSize > targetCacheSize) {
                    int valuesPurged = purgeOldValues(cache);
                    if ( valuesPurged == 0 ) {
                        break; // we've hit the last surviving measurement
                    }
                    cacheSize -= valuesPurged;
                }
                log.debug("size after purging: "+cacheSize);
            }
            // Enhancers see the full list of row events before any event is published.
            List<Object> externalEvents = new LinkedList<>();
            synchronized(delegateEventsProviders) {
                for ( IEventsEnhancer enhancer : delegateEventsProviders ) {
                    externalEvents.addAll(enhancer.getAdditionalEvents(events));
                }
            }
            for ( IMatrixRow event : events ) {
                if ( event == null ) {
                    log.error("throwing null event");
                    continue;
                }
                bus.publish(event);
            }

            for ( Object event : externalEvents ) {
                bus.publish(event);
            }
            
            // Published even when the response has no rows, as long as its response list is not
            // null.
            bus.publish(new FastChangingModelUpdateCompleteEvent());
        }
        return false;

    }


    /**
     * This looks through the cache for the oldest date and drops all values
     * of that age. This makes this code unpredictable in the count of values
     * it purges but the fact that it is doing it kills the bees immediately
     * so it doesn't build up long fuses at a later time!
     *
     * @param cache the cache as we know is
     */
    private static int purgeOldValues(Map<Handle, Map<Property, PollingResult>> cache) {
        List<Handle> objectsToRemove = new LinkedList<>();
        List<Property> propsToRemove = new LinkedList<>();
        
        Date cutoffDate = calculateCutoffDate(cache);
        if ( cutoffDate == null ) {
		    return 0;
		}
		int propertiesPurged = 0;
		for ( Map.Entry<Handle, Map<Property, PollingResult>> cacheObjectEntry: cache.entrySet() ){
            for ( Map.Entry<Property, PollingResult> propertyEntry: cacheObjectEntry.getValue().entrySet() ) {
                Date entryDate = propertyEntry.getValue().getPollingDate();
                // Values at or before the cutoff are removed. Because the cutoff is the oldest
                // date, this removes exactly the oldest-timestamp values.
                if ( ! entryDate.after(cutoffDate) ) {
                    propsToRemove.add(propertyEntry.getKey()); // purge this one
                }
            }
            // need to take the removal out of the inner loop to avoid ConcurrentModificationException
            if ( propsToRemove.size() > 0 ){
	            if ( propsToRemove.size() == cacheObjectEntry.getValue().size() ) {
	                // here we remove the whole parent entity
	                objectsToRemove.add(cacheObjectEntry.getKey());
	                propertiesPurged += cacheObjectEntry.getValue().size();
	            } else {
	                for ( Property removedProp : propsToRemove ) {
	                    propertiesPurged++;
				    	synchronized( cacheObjectEntry.getValue() ) {
	                        cacheObjectEntry.getValue().remove(removedProp);
	                    }
	                }
	            }
	            propsToRemove.clear();
            }
        }
        // now do the actual removals
        for ( Handle removal : objectsToRemove ) {
            // shared lock for the event
            synchronized (cache) {
                cache.remove(removal);
            }
        }
        return propertiesPurged;
    }

    /**
     * Returns null when the oldest and newest dates are equal, including an empty cache (now
     * compared with the epoch differs, so only a single shared date gives null). Dates later than
     * now are never taken as the oldest.
     */
    private static Date calculateCutoffDate(Map<Handle, Map<Property, PollingResult>> cache) {
		Date oldestDate = new Date(System.currentTimeMillis());;
        Date newestDate = new Date(0);
		for ( Map.Entry<Handle, Map<Property, PollingResult>> cacheObjectEntry: cache.entrySet() ){
            for ( Map.Entry<Property, PollingResult> propertyEntry: cacheObjectEntry.getValue().entrySet() ) {
                if ( propertyEntry.getValue().getPollingDate().before(oldestDate) ) {
                    oldestDate = propertyEntry.getValue().getPollingDate();
                }
                if ( propertyEntry.getValue().getPollingDate().after(newestDate) ) {
                    newestDate = propertyEntry.getValue().getPollingDate();
                }
            }
        }
		if ( oldestDate.equals(newestDate) ) {
		    return null;
		}
		return oldestDate;
	}

	/**
	 * Pairs items by position. If valueList is shorter than list, value.next() throws
	 * NoSuchElementException; extra values are ignored. Later duplicate properties overwrite
	 * earlier ones.
	 */
	private static Map<Property,PollingResult> map(List<Property> list, List<PropertyValue> valueList, Date responseDate) {
        // here we keep all the peripheral details of the response in the
        // measured object only because we might need them.
        Map<Property,PollingResult> map = Maps.newEnumMap(Property.class);
        
        Iterator<Property> property = list.iterator();
        Iterator<PropertyValue> value = valueList.iterator();
        while(property.hasNext()) {
            map.put(property.next(), new PollingResult(responseDate,value.next()));
        }
        return map;
    }
    
    @Override
    public boolean addSubscription(Object subscriber, Subscription subscription) {
        return subscribers.add(subscriber,subscription);
    }

    @Override
    public void pollNow() throws IOException, RequestPublisher.TargetSystemMismatchException,
            LayeredProtocolConnection.InvalidCredentialsException {
    	if(poller != null) {
    		poller.pollMeNow(this);
    	}
    }

    @Override
    public boolean addSubscriptions(Object subscriber, List<Subscription> subscriptions) {
        return subscribers.add(subscriber,subscriptions);
    }

    @Override
    public boolean replaceSubscriptions(Object subscriber, List<Subscription> subscriptions) {
        return subscribers.replace(subscriber,subscriptions);
    }
    
    @Override
    public void removeAllSubscriptions(Object subscriber) {
        // A null subscription means remove all of them for this subscriber.
        removeSubscription(subscriber,null);
    }

        @Override
        public void removeSubscription(Object subscriber, Subscription subscription) {
                subscribers.remove(subscriber,subscription);
        }

    /**
     * Returns null when no system id is known or nothing is subscribed. Otherwise, each group of
     * handles with an identical property set becomes one sub-request. For example, A and B wanting
     * {x,y} and C wanting {x} make two sub-requests.
     */
    @Override
    public QueryPropertiesRequest getRequest() {
        if ( systemId == null ) {
            return null; // no cluster id no request
        }
        Map<Handle, Set<Property>> shoppingList = subscribers.collect();
        if ( shoppingList.isEmpty() ) {
            return null;
        }
    
        // now we have to take the shopping list and match a request to it.
        // unfortunately that isn't a one to one match. Luckily though,
        // we can do multiple sub-requests in one request; one sub-request
        // per set of tracked properties. To build this, we first group the
        // handles by their wanted properties and then ask for the union of
        // their elements
        
        // first get the grouped sets
        
        Map<Set<Property>, Set<Handle>> groupedShoppingList = new HashMap<>();
        for ( Map.Entry<Handle, Set<Property>> entry : shoppingList.entrySet() ) {
            if ( ! groupedShoppingList.containsKey(entry.getValue()) ) {
                groupedShoppingList.put(entry.getValue(), new HashSet<Handle>());
            }
            // Uses the set itself as a key, so the sets from collect() must not change afterwards.
            groupedShoppingList.get(entry.getValue()).add(entry.getKey());
        }
        
        // and now build the request
        QueryPropertiesRequest request = new QueryPropertiesRequest();
        request.setSystemID(systemId);
        
        for ( Map.Entry<Set<Property>, Set<Handle>> entry : groupedShoppingList.entrySet() ) {
            if ( entry.getKey().isEmpty() ) {
                log.warn("empty property set in sub request");
            }
            if ( entry.getValue().isEmpty() ) {
                log.warn("empty id set in sub request");
            }
            PropertiesSetRequest subRequest = new PropertiesSetRequest();
            for ( Property prop : entry.getKey() ) {
                subRequest.addOutputProperties(prop);
            }
            for ( Handle handle : entry.getValue() ) {
                subRequest.addSelectionKey(new TypedKey(meta.toObjectType(handle.getType()), handle.getId()));
            }
            request.addPropSetReqs(subRequest);
        }
        
        return request;
    }
    
    @Override
    public String toString() {
        String rval = "FastChangingPropertyModel{\n";
        rval+= "subscribers="+subscribers+"\n";
		rval+="resultCache={\n";
		for (  Map.Entry<Handle, Map<Property, PollingResult>> entry : resultCache.entrySet() ) {
			rval+=" "+entry.getKey()+"{ ";
			for ( Map.Entry<Property, PollingResult> entry2 : entry.getValue().entrySet() ) {
				rval+=entry2.getKey()+"="+entry2.getValue()+", ";
			}
			rval+=  "}\n";
		}
		rval+="}";
        return rval;
    }
}
