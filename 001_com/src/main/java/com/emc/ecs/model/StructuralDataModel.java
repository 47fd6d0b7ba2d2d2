/*
 * Mirrors a polled storage system in a local object store and keeps derived membership sets
 * (intersets) of related objects up to date. Each response passed to process goes through
 * processInternal, which merges or deletes every object type through the persist layer and queues
 * the resulting create, change and delete events. processEventsForSets then applies those events
 * to the map of stacked skeleton sets and links each set to parent sets worked out from the stored
 * objects. fireExternalEvents turns the recorded set changes into events, lets registered
 * enhancers add more, and drains the queue onto the core bus, ending with a completion event. Set
 * keys are strings of the form "Type:id.FieldType", built by stringKey and parsed back by the
 * static key helpers.
 */
package com.emc.ecs.model;

import com.dyuproject.protostuff.Schema;
import com.emc.ecs.api.model.Handle;
import com.emc.ecs.api.model.Handled;
import com.emc.ecs.api.model.gen.Device;
import com.emc.ecs.api.model.gen.FaultSet;
import com.emc.ecs.api.model.gen.ProtectionDomain;
import com.emc.ecs.api.model.gen.ScsiInitiator;
import com.emc.ecs.api.model.gen.ScsiInitiatorVolumeMapping;
import com.emc.ecs.api.model.gen.Sdc;
import com.emc.ecs.api.model.gen.SdcVolumeMappingInfo;
import com.emc.ecs.api.model.gen.Sds;
import com.emc.ecs.api.model.gen.StoragePool;
import com.emc.ecs.api.model.gen.VTree;
import com.emc.ecs.api.model.gen.Volume;
import com.emc.ecs.api.net.gen.QueryMode;
import com.emc.ecs.api.net.gen.QueryPollRequest;
import com.emc.ecs.api.net.gen.QueryPollResponse;
import com.emc.ecs.app.module.Core;
import com.emc.ecs.app.module.IEventBus;
import com.emc.ecs.model.events.AbstractModelEvent;
import com.emc.ecs.model.events.ChangeEvent;
import com.emc.ecs.model.events.CreateEvent;
import com.emc.ecs.model.events.DeleteEvent;
import com.emc.ecs.model.events.InterSetChangeEvent;
import com.emc.ecs.model.events.ModelUpdateCompleteEvent;
import com.emc.ecs.model.service.IOnDemandPoller;
import com.emc.ecs.net.LayeredProtocolConnection;
import com.emc.ecs.net.events.LogoutEvent;
import com.google.inject.Inject;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import net.engio.mbassy.listener.Handler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Serves both as the readable data model and as the publisher that hands out the next poll request
 * and consumes its response. The event queue, the changed-set keys and the set map are shared
 * mutable state touched by merging, set maintenance and event firing.
 */
public class StructuralDataModel implements IDataModel,
        RequestPublisher<QueryPollRequest, QueryPollResponse> {

    private final static Logger log = LoggerFactory
            .getLogger(StructuralDataModel.class);
    /**
     * Holds the model objects. Every read goes to it, and merges and deletions return the events
     * that drive set maintenance.
     */
    private final ProtoDataPersist persist;
    /**
     * Interset skeletons keyed by their string key, e.g. "StoragePool:3.Volume" for the Volume
     * members of pool 3. Besides plain stacked sets, getInterSetParents also puts
     * RedirectedNonUniqueInterSet entries here.
     */
    private final Map<Object, StackedSkeletonInterSet> internalSets = new HashMap<Object, StackedSkeletonInterSet>();
    /**
     * Pending events: filled by merges and deletions, read but not removed by
     * processEventsForSets, and drained to the bus only by fireExternalEvents.
     */
    private Queue<Object> events = new LinkedList<Object>();
    /**
     * Keys of sets reported through fireInterSetChanged. Because this is a set, a key reported
     * several times yields one InterSetChangeEvent per flush.
     */
    private Set<String> idsOfChangedIntersets = new HashSet<String>();
    /**
     * Relation metadata, used to tell which properties are relations and to resolve related ids
     * from an object.
     */
    final ProtoMetadata meta;
    private final IEventBus externalbus;
    /**
     * Request for the next poll. It starts with every version at 0 and the vtree version at -1, is
     * replaced after each processed response and is reset by clear. It is volatile so getRequest
     * sees the latest assigned instance.
     */
    private volatile QueryPollRequest nextRequest = new QueryPollRequest()
            .setDeviceVersion(0l).setSdsVersion(0l).setFaultSetVersion(0l)
            .setProtectionDomainVersion(0l).setSystemVersion(0l)
            .setVolumeVersion(0l).setStoragePoolVersion(0l)
            .setScsiInitiatorVersion(0l).setSdcVersion(0l).setVtreeVersion(-1l);
    private IOnDemandPoller poller;
    /**
     * Enhancers asked for extra events before publishing. Guarded by synchronizing on the list
     * itself.
     */
    private List<IEventsEnhancer> delegateEventsProviders = new LinkedList<IEventsEnhancer>();
    /**
     * Set to true after an event flush and back to false on clear.
     */
    private volatile boolean modelInitializationComplete = false;

    /**
     * Lists every interset on its own line. The trace logging in merge prints this, so the output
     * can be large.
     */
    public String toString() {
        String setsString = "";
        for (StackedSkeletonInterSet set : internalSets.values()) {
            setsString += "\n" + set;
        }

        return "Model {" + "\n" + "persist: " + persist + "internal sets: "
                + setsString + "\n" + "events: " + events;
    }

    /**
     * Subscribes itself to the core bus inside the constructor, so handlers such as clearOnLogout
     * receive events from then on, even before setPoller is called.
     */
    @Inject
    public StructuralDataModel(ProtoDataPersist persist, ProtoMetadata meta,
            @Core IEventBus externalbus) {
        this.persist = persist;
        this.meta = meta;
        this.externalbus = externalbus;
        externalbus.subscribe(this);
    }

    public void setPoller(IOnDemandPoller poller) {
        this.poller = poller;
    }

    /**
     * On logout all stored objects, sets and poll versions are reset, so the next poll starts
     * again from version 0.
     */
    @Handler
    public void clearOnLogout(LogoutEvent event) {
        log.debug("received logout event - clearing structural model.");
        clear();
    }

    /**
     * Returns the single stored System. With none it returns null; with more than one it logs an
     * error and also returns null.
     */
    @SuppressWarnings("unchecked")
    public com.emc.ecs.api.model.gen.System getRoot() {
        Set<Long> allClusterIds = persist.getAllIds(com.emc.ecs.api.model.gen.System.class);
        int size = allClusterIds.size();
        if (size == 1) {
            return getObject(com.emc.ecs.api.model.gen.System.class, allClusterIds.iterator().next());
        } else {
            if (size > 0)
                log.error("There should be exactly one cluster, but " + size
                        + " were found!!!");
            return null;
        }
    }

    /**
     * Builds the key from the object's runtime class and id, e.g. a Volume with id 5 and fieldType
     * Sdc gives "Volume:5.Sdc". An unsupported key throws UnsupportedOperationException.
     */
    @Override
    public <T extends Handled> Set<Long> getIdSet(Handled sourceObject,
            Class<T> fieldType) {
        return getSetMemberIds(fieldType,
                stringKey(sourceObject.getClass(), sourceObject.getId(),
                        fieldType));
    }

    /**
     * Same lookup keyed by a handle, so the source object does not have to be loaded first.
     */
    @Override
    public <T extends Handled> Set<Long> getIdSet(Handle sourceKey,
            Class<T> fieldType) {
        return getSetMemberIds(fieldType, stringKey(sourceKey, fieldType));
    }

    @Override
    public <T extends Handled> InterSet<T> getObjectSet(Handle sourceKey,
            Class<T> fieldType) {
        return getSet(fieldType, stringKey(sourceKey, fieldType));
    }

    /**
     * Uses the runtime class, so a subclass instance produces a key carrying the subclass's simple
     * name.
     */
    @Override
    public <T extends Handled> InterSet<T> getObjectSet(Handled sourceObject,
            Class<T> fieldType) {
        return getSet(fieldType, stringKey(sourceObject.getClass(),
                sourceObject.getId(), fieldType));
    }

    @Override
    public <T extends Handled> int getSetSize(Handle sourceKey,
            Class<T> fieldType) {
        return getSetSize(fieldType, stringKey(sourceKey, fieldType));
    }

    @Override
    public <T extends Handled> int getSetSize(Handled sourceObject,
            Class<T> fieldType) {
        return getSetSize(fieldType, stringKey(sourceObject.getClass(),
                sourceObject.getId(), fieldType));
    }

    /**
     * Builds the key without checking that such a set is supported, unlike the lookups above.
     */
    @Override
    public String getIntersetKey(Handle sourceKey, @SuppressWarnings("rawtypes") Class fieldType) {
        return stringKey(sourceKey, fieldType);
    }

    /**
     * Reads straight from the persist layer; nothing is cached in this class.
     */
    @Override
    public <T extends Handled> T getObject(Class<T> type, Long id) {
        if (log.isTraceEnabled())
            log.trace("reading: {}:{}", type.getSimpleName(), id);
        T loaded = persist.load(type, id);
        return loaded;
    }

    /**
     * The cast is unchecked, so the caller's expected type must match the handle's type.
     */
    @Override
    public <T extends Handled> T getObject(Handle handle) {
        return (T) getObject(handle.getType(), handle.getId());
    }

    /**
     * Requires setPoller to have been called first. The poller is given this model as the
     * publisher whose request it sends and whose process method takes the response.
     */
    @Override
    public void pollNow() throws IOException, TargetSystemMismatchException,
            LayeredProtocolConnection.InvalidCredentialsException {
        poller.pollMeNow(this);
    }

    /**
     * Locks the list because fireExternalEvents iterates it under the same lock.
     */
    @Override
    public void addDelegateEventProvider(IEventsEnhancer provider) {
        synchronized (delegateEventsProviders) {
            this.delegateEventsProviders.add(provider);
        }
    }

    /**
     * Reports true once any event flush has finished, even one with no events to publish.
     */
    public boolean isModelInitializationComplete() {
        return modelInitializationComplete;
    }

    /**
     * Merges every message before updating sets once and publishing once, so listeners see one
     * batch followed by one coherent completion event.
     */
    public <T extends Handled> void mergeAll(Collection<T> messages) {
        for (T message : messages) {
            internalMerge(message);
        }
        processEventsForSets();
        fireExternalEvents(true);
    }

    /**
     * Same steps as mergeAll for a single message. The trace lines print the whole model before
     * and after, so they are guarded by the trace check.
     */
    public <T extends Handled> void merge(T message) {

        if (log.isTraceEnabled())
            log.trace("merging: " + message + "\nModel state before merge:\n"
                    + this);
        internalMerge(message);
        if (log.isTraceEnabled())
            log.trace("merged: " + message + "\nModelState after merge:"
                    + this);
        processEventsForSets();
        if (log.isTraceEnabled())
            log.trace("merged: " + message
                    + "\nModelState after event processing:" + this);
        fireExternalEvents(true);
    }

    /**
     * Uses the no-argument constructor by reflection. It returns null if instantiation fails, with
     * nothing logged.
     */
    public <T extends Handled> T create(Class<T> type) {
        try {
            return type.newInstance();
        } catch (InstantiationException e) {
        } catch (IllegalAccessException e) {
        }
        return null;
    }

    /**
     * Saves without queuing any event and without touching the intersets, unlike merge.
     */
    public <T extends Handled> T update(T message) {
        if (log.isTraceEnabled()) {
            log.trace("updating: {}:{}", message.getClass().getSimpleName(),
                    message.getId());
        }
        T saved = persist.save(message);
        return saved;
    }

    /**
     * Queues the deletion event only if the persist layer returns one. The event is not applied to
     * sets or published until the next processEventsForSets and fireExternalEvents.
     */
    public <T extends Handled> void delete(Class<T> type, Long id) {
        if (log.isTraceEnabled()) {
            log.trace("deleting: {}:{}", type.getSimpleName(), id);
        }
        AbstractModelEvent deleted = persist.delete(type, id);
        if (deleted != null) {
            events.add(deleted);
        }
    }

    /**
     * The valid keys are those getInterSetKeys gives for the source type and id parsed from this
     * same key; any other key throws UnsupportedOperationException. When no skeleton exists yet, a
     * fresh empty InterSet is returned and not stored in the map.
     */
    public <T extends Handled> InterSet<T> getSet(Class<T> type, String key) {
        Set<String> supportedSets = getInterSetKeys(
                StructuralDataModel
                        .getSourceTypeClassFromStringKey(key),
                StructuralDataModel.getSourceIdFromAStringKey(key));
        if (!supportedSets.contains(key)) {
            throw new UnsupportedOperationException("Unsupported set: " + key
                    + " supported sets for class "
                    + StructuralDataModel.getSourceTypeClassFromStringKey(key)
                    + " are" + supportedSets);
        }
        if (log.isTraceEnabled())
            log.trace("getSet( " + type + ", " + key + ")");
        @SuppressWarnings("unchecked")
        StackedSkeletonInterSet<T> temp = internalSets
                .get(key);
        if (temp != null) {
            InterSet<T> rval = temp.getInterSet();
            return rval;
        } else {
            if (log.isTraceEnabled())
                log.trace("No internal set found. returning empty set");
            InterSet<T> rval = new InterSet<T>(type, key);
            if (log.isTraceEnabled())
                log.trace("returning " + rval);
            return rval;
        }
    }

    /**
     * Copies the ids into a new HashSet, so changing the result does not affect the skeleton. An
     * unsupported key throws as in getSet, and a key with no skeleton gives an empty set.
     */
    private <T extends Handled> Set<Long> getSetMemberIds(Class<T> type,
            String key) {

        Set<String> supportedSets = getInterSetKeys(
                StructuralDataModel
                        .getSourceTypeClassFromStringKey(key),
                StructuralDataModel.getSourceIdFromAStringKey(key));
        if (!supportedSets.contains(key)) {
            throw new UnsupportedOperationException("Unsupported set: " + key
                    + " supported sets for class "
                    + StructuralDataModel.getSourceTypeClassFromStringKey(key)
                    + " are" + supportedSets);
        }
        Set<Long> rval = new HashSet<Long>();

        @SuppressWarnings("unchecked")
        StackedSkeletonInterSet<T> temp = internalSets
                .get(key);
        if (temp != null) {
            rval.addAll(temp.getIdSet());
        }
        return rval;
    }

    /**
     * Same key check as getSet. A supported key with no skeleton yet counts as size 0.
     */
    private <T extends Handled> int getSetSize(Class<T> type, String key) {
        Set<String> supportedSets = getInterSetKeys(
                StructuralDataModel
                        .getSourceTypeClassFromStringKey(key),
                StructuralDataModel.getSourceIdFromAStringKey(key));
        if (!supportedSets.contains(key)) {
            throw new UnsupportedOperationException("Unsupported set: " + key
                    + " supported sets for class "
                    + StructuralDataModel.getSourceTypeClassFromStringKey(key)
                    + " are" + supportedSets);
        }
        int rval = 0;
        @SuppressWarnings("unchecked")
        StackedSkeletonInterSet<T> temp = internalSets
                .get(key);

        if (temp != null) {
            rval = temp.getSize();
        }
        return rval;
    }

    /**
     * Queues every event the persist layer reports for the merge. An IOException is rethrown
     * unchecked with the message attached, which aborts the surrounding merge or poll.
     */
    private <T extends Handled> void internalMerge(T message) {
        try {
            if (log.isTraceEnabled())
                log.trace("\n\nmerge {}:{}", message.getClass()
                        .getSimpleName(), message.getId());
            events.addAll(persist.newMerge(message));
        } catch (IOException e) {
            throw new RuntimeException("Failed to merge " + message, e);
        }
    }

    /**
     * The new set is put in the map before its parents are resolved, so parent creation can
     * recurse upward without building it twice. For example, when pool 3 belongs to domain 2 of
     * system 1, creating "StoragePool:3.Volume" creates "ProtectionDomain:2.Volume", which in turn
     * creates "System:1.Volume".
     */
    @SuppressWarnings("rawtypes")
    <T extends Handled> StackedSkeletonInterSet<T> getOrCreateInternalSceletonSet(
            Class<T> type, Object key) {
        StackedSkeletonInterSet rval = getExistingInternalSceletonSet(type, key);
        if (rval == null) {
            rval = new StackedSkeletonInterSet<T>(type, key, this);
            internalSets.put(key, rval);
            setParentsForSet(rval);
        }
        return rval;
    }

    /**
     * Returns null when the key is absent. With a null type the found set is returned unchecked;
     * with a type that differs from the stored set's type it logs and throws RuntimeException.
     */
    @SuppressWarnings("rawtypes")
    <T extends Handled> StackedSkeletonInterSet<T> getExistingInternalSceletonSet(
            Class<T> type, Object key) {
        StackedSkeletonInterSet rval = internalSets
                .get(key);
        if (rval == null || type == null) {
        } else if (!type.equals(rval.getType())) {
            log.error("call for interset returned unexpected type. expected:"
                    + type.getName() + ", found: " + rval.getType().getName()
                    + ", key:" + key + rval);
            throw new RuntimeException(
                    "call for interset returned unexpected type. expected:"
                            + type.getName() + ", found: "
                            + rval.getType().getName() + ", key:" + key + rval);
        } else {
            return rval;
        }
        return rval;
    }

    /**
     * Removes by key alone; the type argument is not consulted.
     */
    void removeInternalSceletonSet(Class type, Object key) {
        internalSets.remove(key);
    }

    /**
     * Creates the target set, together with its parent chain, on first use.
     */
    private <T extends Handled> void addObjectToInternalInterSet(
            Class<T> objectClass, Long objectId, Object interSetKey) {
        getOrCreateInternalSceletonSet(objectClass, interSetKey).addChild(
                objectId);
    }

    /**
     * Does nothing when no set exists for the key.
     */
    private <T extends Handled> void removeObjectFromInternalInterSet(
            Class<T> objectClass, Long objectId, Object interSetKey) {
        StackedSkeletonInterSet<T> set = getExistingInternalSceletonSet(
                objectClass, interSetKey);
        if (set != null) {
            set.removeChild(objectId);
        }
    }

    /**
     * Returns without effect if the child set does not exist, but creates the parent set when that
     * one is missing.
     */
    void addInternalIntersetParent(Class<Handled> type, Object childKey,
            Object parentKey) {
        StackedSkeletonInterSet childSet = getExistingInternalSceletonSet(type,
                childKey);
        if (childSet == null)
            return;
        StackedSkeletonInterSet parentSet = getOrCreateInternalSceletonSet(
                type, parentKey);
        childSet.addParent(parentSet);
    }

    /**
     * Links the set to each parent key from getInterSetParents. The parent's type is taken from
     * the part of the key after the dot, e.g. "ProtectionDomain:2.Volume" gives Volume.
     */
    private void setParentsForSet(StackedSkeletonInterSet set) {
        List<String> parentKeys = getInterSetParents(set);
        for (String parentKey : parentKeys) {
            @SuppressWarnings("rawtypes")
            Class targetType = getTargetTypeClassFromStringKey(parentKey);
            @SuppressWarnings("rawtypes")
            StackedSkeletonInterSet parentSet = getOrCreateInternalSceletonSet(
                    targetType, parentKey);
            set.addParent(parentSet);
        }
    }

    /**
     * give all existing sets that may link to or from an object.
     *
     * @param objectClass
     * @param objectId
     */
    private <T extends Handled> List<StackedSkeletonInterSet> getExistingInternalSets(
            Class<T> objectClass, Long objectId) {
        // Only sets already in the map are returned. The keys come from the object's declared
        // relations, and each one is looked up with the type named after its dot.
        if (log.isTraceEnabled())
            log.trace("getExistingInternalSets( " + objectClass + ", "
                    + objectId + " )");
        List<StackedSkeletonInterSet> rval = new LinkedList<StackedSkeletonInterSet>();
        Set<String> keys = getInterSetKeys(objectClass, objectId);
        if (log.isTraceEnabled())
            log.trace("set keys for " + objectClass + ":" + objectId + " are "
                    + keys);
        for (String key : keys) {
            if (log.isTraceEnabled())
                log.trace(" target type for " + key + " is "
                        + getTargetTypeClassFromStringKey(key));
            StackedSkeletonInterSet set = getExistingInternalSceletonSet(
                    getTargetTypeClassFromStringKey(key), key);
            if (set != null) {
                rval.add(set);
            }
        }
        if (log.isTraceEnabled())
            log.trace("getExistingInternalSets( " + objectClass + ", "
                    + objectId + " ) returns : " + rval);
        return rval;
    }

    /**
     * Derives parent keys from the stored objects that the set's owner points to. A
     * ProtectionDomain's set of any type rolls up to the same type under its System, a
     * StoragePool's Volume set rolls up to its domain, and an Sds's Device set rolls up to its
     * domain and fault set. An owner that is not stored, or a null reference id, adds no such
     * parent.
     */
    private List<String> getInterSetParents(StackedSkeletonInterSet set) {
        List<String> rval = new LinkedList<String>();
        String setKey = (String) set.getKey();
        String sourceObjectTypeName = getSourceTypeSimpleNameFromStringKey(setKey);
        Long sourceId = getSourceIdFromAStringKey(setKey);
        if (ProtectionDomain.class.getSimpleName().equals(sourceObjectTypeName)) {
            ProtectionDomain domain = getObject(ProtectionDomain.class,
                    sourceId);
            if (domain != null) {
                Long clusterId = domain.getSystemId();
                if (clusterId != null) {
                    rval.add(stringKey(com.emc.ecs.api.model.gen.System.class, clusterId, set.getType()));
                }
            }
        }
        // Only an Sdc's Volume set gets parents in this branch: the Sdc's own "StoragePool" and
        // "ProtectionDomain" keys, e.g. "Sdc:5.StoragePool" and "Sdc:5.ProtectionDomain", each
        // backed by a redirected set.
        if (Sdc.class.getSimpleName().equals(sourceObjectTypeName)) {
            if (set.getType() == Volume.class) {
                Handle sdcHandle = new Handle(Sdc.class, sourceId);
                String parentKey = stringKey(sdcHandle, StoragePool.class);
                // The redirected set is put in the map before its key is returned, so the
                // getOrCreateInternalSceletonSet call in setParentsForSet finds this entry instead
                // of building a plain stacked set. An existing entry is kept.
                synchronized (internalSets) {
                    if (internalSets.get(parentKey) == null) {
                        internalSets.put(
                                parentKey,
                                new RedirectedNonUniqueInterSet<StoragePool, Volume>(
                                        StoragePool.class, Volume.class,
                                        sdcHandle, this));
                    }
                }
                rval.add(parentKey);
                parentKey = stringKey(sdcHandle, ProtectionDomain.class);
                synchronized (internalSets) {
                    if (internalSets.get(parentKey) == null) {
                        internalSets.put(
                                parentKey,
                                new RedirectedNonUniqueInterSet<ProtectionDomain, StoragePool>(
                                        ProtectionDomain.class,
                                        StoragePool.class, sdcHandle, this));
                    }
                }
                rval.add(parentKey);
            }
        } else if (StoragePool.class.getSimpleName().equals(
                sourceObjectTypeName)) {
            if (log.isTraceEnabled())
                log.trace("Pool");
            if (set.getType() == Volume.class) {
                if (log.isTraceEnabled())
                    log.trace("->Volume");
                StoragePool pool = getObject(StoragePool.class, sourceId);
                if (log.isTraceEnabled())
                    log.trace("pool object: " + pool);
                if (pool != null) {
                    Long domainId = pool.getProtectionDomainId();
                    if (log.isTraceEnabled())
                        log.trace("pool.domain: " + domainId);
                    if (domainId != null) {
                        rval.add(stringKey(ProtectionDomain.class, domainId,
                                set.getType()));
                    }
                }
            }
            if (set.getType() == Device.class) {
                if (log.isTraceEnabled())
                    log.trace("->Device");
                // A pool's Device set gets the pool's own Sds-keyed redirected set as its parent,
                // e.g. "StoragePool:3.Sds".
                Handle poolHandle = new Handle(StoragePool.class, sourceId);
                String parentKey = stringKey(poolHandle, Sds.class);
                synchronized (internalSets) {
                    if (internalSets.get(parentKey) == null) {
                        internalSets
                                .put(parentKey,
                                        new RedirectedNonUniqueInterSet<Sds, Device>(
                                                Sds.class, Device.class,
                                                poolHandle, this));
                    }
                }
                rval.add(parentKey);
            }
        } else if (Sds.class.getSimpleName().equals(sourceObjectTypeName)) {
            if (set.getType() == Device.class) {
                // The domain and fault-set parents are added only when the Sds is stored and the
                // ids are set. The redirected "Sds:id.StoragePool" parent is added either way.
                Sds server = getObject(Sds.class, sourceId);
                if (server != null) {
                    Long domainId = server.getProtectionDomainId();
                    if (domainId != null) {
                        rval.add(stringKey(ProtectionDomain.class, domainId,
                                set.getType()));
                    }
                    Long faultSetId = server.getFaultSetId();
                    if (faultSetId != null) {
                        rval.add(stringKey(FaultSet.class, faultSetId,
                                set.getType()));
                    }
                }
                Handle sdsHandle = new Handle(Sds.class, sourceId);
                String parentKey = stringKey(sdsHandle, StoragePool.class);
                synchronized (internalSets) {
                    if (internalSets.get(parentKey) == null) {
                        internalSets
                                .put(parentKey,
                                        new RedirectedNonUniqueInterSet<StoragePool, Device>(
                                                StoragePool.class,
                                                Device.class, sdsHandle, this));
                    }
                }
                rval.add(parentKey);
            }
        }
        if (log.isTraceEnabled())
            log.trace("parents for set " + set.getKey() + " "
                    + sourceObjectTypeName + " are " + rval);
        return rval;

    }

    /**
     * Only relation properties change set membership. The old and new related ids are compared;
     * the source object leaves the set of each id that disappeared and joins the set of each id
     * that appeared. Its own sets are then re-linked to their parents.
     */
    void updateSets(ChangeEvent event) {
        if (meta.isRelation(event)) {
            Set<Long> removed = new HashSet<Long>();
            Set<Long> added = new HashSet<Long>();
            // Field numbers of the two Volume mapping lists, whose values are lists of mapping
            // infos rather than single ids.
            Integer volumeMappedSdcInfo = Volume.getSchema().getFieldNumber(
                    "mappedSdcsInfo");
            Integer volumeMappedScsiInitiatorInfo = Volume.getSchema()
                    .getFieldNumber("mappedScsiInitiatorsInfo");
            // For mapping lists the ids are gathered from both lists and diffed. For example, old
            // SDC ids {1,2} and new {2,3} give removed {1} and added {3}, and id 2 is left alone.
            if (event.getSourceType() == Volume.class
                    && event.getProperty() == volumeMappedSdcInfo) {
                Set<Long> oldIds = new HashSet<Long>();
                if (event.getOldValue() != null) {
                    for (SdcVolumeMappingInfo info : (List<SdcVolumeMappingInfo>) event
                            .getOldValue()) {
                        oldIds.add(info.getSdcId());
                    }
                }
                Set<Long> newIds = new HashSet<Long>();
                if (event.getNewValue() != null) {
                    for (SdcVolumeMappingInfo info : (List<SdcVolumeMappingInfo>) event
                            .getNewValue()) {
                        newIds.add(info.getSdcId());
                    }
                }
                removed.addAll(oldIds);
                removed.removeAll(newIds);
                added.addAll(newIds);
                added.removeAll(oldIds);
            } else if (event.getSourceType() == Volume.class
                    && event.getProperty() == volumeMappedScsiInitiatorInfo) {
                Set<Long> oldIds = new HashSet<Long>();
                if (event.getOldValue() != null) {
                    for (ScsiInitiatorVolumeMapping info : (List<ScsiInitiatorVolumeMapping>) event
                            .getOldValue()) {
                        oldIds.add(info.getScsiInitiatorId());
                    }
                }
                Set<Long> newIds = new HashSet<Long>();
                if (event.getNewValue() != null) {
                    for (ScsiInitiatorVolumeMapping info : (List<ScsiInitiatorVolumeMapping>) event
                            .getNewValue()) {
                        newIds.add(info.getScsiInitiatorId());
                    }
                }
                removed.addAll(oldIds);
                removed.removeAll(newIds);
                added.addAll(newIds);
                added.removeAll(oldIds);
            } else {
                // A single-valued relation: a change from 3 to 4 removes the object from the set
                // of 3 and adds it to the set of 4. A null old or new value skips that side, so
                // setting a relation for the first time only adds.
                if (event.getOldValue() != null) {
                    removed.add((Long) event.getOldValue());
                }
                if (event.getNewValue() != null) {
                    added.add((Long) event.getNewValue());
                }
            }
            // Set keys are owned by the referenced object. For example, a Volume 7 whose
            // StoragePool-typed relation moves from 3 to 4 leaves "StoragePool:3.Volume" and joins
            // "StoragePool:4.Volume".
            for (Long id : removed) {
                removeObjectFromInternalInterSet(
                        event.getSourceType(),
                        event.getSourceId(),
                        stringKey(event.getPropertyType(), id,
                                event.getSourceType()));
            }
            for (Long id : added) {
                addObjectToInternalInterSet(event.getSourceType(),
                        event.getSourceId(), stringKey(event.getPropertyType(),
                                id, event.getSourceType()));
            }

            /*
             * change of field could change position in hierarchy of interset.
             * Remove interset from parents and collect parents again.
             */
            List<StackedSkeletonInterSet> existingSets = getExistingInternalSets(
                    event.getSourceType(), event.getSourceId());
            if (log.isTraceEnabled())
                log.trace("existing sets for " + event.getSourceType()
                        + event.getSourceId() + " are " + existingSets);
            for (StackedSkeletonInterSet existingSet : existingSets) {
                synchronized (existingSet) {
                    existingSet.removeAllParents();
                    setParentsForSet(existingSet);
                }
            }

        }
    }

    /**
     * Reloads the created object from the persist layer. For every relation declared for its
     * class, it adds the object to the set owned by each related id; a null related id is only
     * logged.
     */
    void updateSets(CreateEvent event) {
        meta.getSuperSchema(event.getSourceType());
        Handled created = getObject(event.getHandle().getType(), event
                .getHandle().getId());
        if (log.isTraceEnabled())
            log.trace("updating sets after creation of " + created);
        for (Map.Entry<Integer, Schema> entry : meta.getRelations(created
                .getClass())) {
            // resolveId may return several ids for one relation, so the object can join several
            // sets of the same kind.
            List<Long> relIds = meta.resolveId(created, entry.getKey());
            for (Long relId : relIds) {
                String setKey = stringKey(entry.getValue().typeClass(), relId,
                        event.getSourceType());
                // The key was built with a null id, so the warning shows it with "null" in the id
                // position.
                if (relId == null) {
                    log.warn("received object with relation property missing: "
                            + setKey);
                } else {
                    addObjectToInternalInterSet(created.getClass(),
                            created.getId(), setKey);
                }
            }
        }

        /*
         * change of structure could change position in hierarchy of interset.
         * Remove interset from parents and collect parents again.
         */
        List<StackedSkeletonInterSet> existingSets = getExistingInternalSets(
                event.getSourceType(), event.getSourceId());
        if (log.isTraceEnabled())
            log.trace("existing sets for " + event.getSourceType()
                    + event.getSourceId() + " are " + existingSets);
        for (StackedSkeletonInterSet existingSet : existingSets) {
            synchronized (existingSet) {
                existingSet.removeAllParents();
                setParentsForSet(existingSet);
            }
        }
    }

    /**
     * Uses the deleted object carried by the event rather than reading the store. The object is
     * removed from every set that its relations placed it in.
     */
    void updateSets(DeleteEvent event) {
        meta.getSuperSchema(event.getSourceType());
        Handled removed = event.getDeletedObject();
        if (log.isTraceEnabled())
            log.trace("updating sets after deletion of " + removed);
        for (Map.Entry<Integer, Schema> entry : meta.getRelations(removed
                .getClass())) {
            List<Long> relIds = meta.resolveId(removed, entry.getKey());
            for (Long relId : relIds) {
                removeObjectFromInternalInterSet(removed.getClass(),
                        removed.getId(), stringKey(entry.getValue()
                                .typeClass(), relId, event.getSourceType()));
            }
        }

    }

    /**
     * Gives one key per related type that ProtoMetadata declares for the class; a class with two
     * such relations and id 5 gives two keys. These are the only keys the public set lookups
     * accept.
     */
    private static Set<String> getInterSetKeys(Class objectClass, Long objectId) {
        Set<String> rval = new HashSet<String>();
        Set<Class> relations = ProtoMetadata.getInterSetRelations(objectClass);
        for (@SuppressWarnings("rawtypes")
        Class clazz : relations) {
            rval.add(stringKey(objectClass, objectId, clazz));
        }
        return rval;
    }

    /**
     * Builds "Simple:id.FieldSimple", e.g. (Volume, 5, Sdc) gives "Volume:5.Sdc", and a null id is
     * formatted as "null". Parsing treats the first dot as the end of the id, which holds because
     * simple class names and numbers contain no dots.
     */
    public static String stringKey(Class entityType, Long id, Class fieldType) {
        String key = String.format("%s:%s.%s",
                entityType.getSimpleName(), id, fieldType.getSimpleName());
        return key;
    }

    public static String stringKey(Handle handle, Class fieldType) {
        return stringKey(handle.getType(), handle.getId(), fieldType);
    }

    /**
     * Takes the part after the first dot, e.g. "Volume:5.Sdc" gives Sdc, and loads that class from
     * the generated model package. An unknown name prints the stack trace and returns null.
     */
    @SuppressWarnings("rawtypes")
    public static Class getTargetTypeClassFromStringKey(String stringKey) {
        try {
            return Class.forName("com.emc.ecs.api.model.gen." + getTargetTypeSimpleNameFromStringKey(stringKey));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null for a null key, for a key with no colon or no dot, and for a key that starts
     * with either one.
     */
    private static String getTargetTypeSimpleNameFromStringKey(String stringKey) {
        if (stringKey == null)
            return null;
        int colonlocation = stringKey.indexOf(":");
        if (colonlocation <= 0)
            return null;
        int dotLocation = stringKey.indexOf(".");
        if (dotLocation <= 0)
            return null;
        return stringKey.substring(dotLocation + 1);
    }

    @SuppressWarnings("rawtypes")
    private static Class getSourceTypeClassFromStringKey(String stringKey) {
        try {
            return Class.forName("com.emc.ecs.api.model.gen." + getSourceTypeSimpleNameFromStringKey(stringKey));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Upper-cases the first letter of the part before the colon, so "volume:5.Sdc" and
     * "Volume:5.Sdc" both give "Volume". An empty prefix cannot reach here, because a colon at
     * position 0 has already returned null.
     */
    private static String getSourceTypeSimpleNameFromStringKey(String stringKey) {
        if (stringKey == null)
            return null;
        int colonlocation = stringKey.indexOf(":");
        if (colonlocation <= 0)
            return null;
        int dotLocation = stringKey.indexOf(".");
        if (dotLocation <= 0)
            return null;
        String classNameLowerCase = stringKey.substring(0, colonlocation);
        return classNameLowerCase.substring(0, 1).toUpperCase() + classNameLowerCase.substring(1);
    }

    /**
     * Parses the text between the colon and the first dot, e.g. "Volume:5.Sdc" gives 5. Text that
     * is not a number, such as "null", makes Long.valueOf throw NumberFormatException.
     */
    private static Long getSourceIdFromAStringKey(String stringKey) {
        if (stringKey == null)
            return null;
        int colonlocation = stringKey.indexOf(":");
        if (colonlocation <= 0)
            return null;
        int dotLocation = stringKey.indexOf(".");
        if (dotLocation <= 0)
            return null;
        String idString = stringKey.substring(colonlocation + 1, dotLocation);
        return Long.valueOf(idString);
    }

    /**
     * Synchronized, so responses are applied one at a time and never interleave with clear. A null
     * response returns true and leaves the next request unchanged. Otherwise the result is the
     * dirty flag from processInternal, and the next request carries this response's system id,
     * session tag and last version of each type. If processing throws, the previous request is
     * kept.
     */
    @Override
    public synchronized boolean process(QueryPollRequest request,
            QueryPollResponse response) throws TargetSystemMismatchException {
        if (log.isTraceEnabled())
            log.trace("received QueryPollResponse "
                    + ProtoMetadata.prettyPrint(response));
        if (response == null)
            return true;
        boolean rval = processInternal(response);
        // The request is filled completely before the single volatile write below, so getRequest
        // never returns a half-filled request. The system version is always 0 and the vtree
        // version always -1.
        QueryPollRequest myNextRequest = new QueryPollRequest();
        myNextRequest.setSystemID(response.getSystem().getId());
        myNextRequest.setSessionTag(response.getSessionTag());
        myNextRequest.setSystemVersion(0l);
        myNextRequest.setProtectionDomainVersion(response
                .getLastProtectionDomainVersion());
        myNextRequest.setStoragePoolVersion(response
                .getLastStoragePoolVersion());
        myNextRequest.setFaultSetVersion(response.getLastFaultSetVersion());
        myNextRequest.setSdsVersion(response.getLastSdsVersion());
        myNextRequest.setDeviceVersion(response.getLastDeviceVersion());
        myNextRequest.setSdcVersion(response.getLastSdcVersion());
        myNextRequest.setVolumeVersion(response.getLastVolumeVersion());
        myNextRequest.setScsiInitiatorVersion(response
                .getLastScsiInitiatorVersion());
        myNextRequest.setVtreeVersion(-1l);
        nextRequest = myNextRequest;
        return rval;
    }

    /**
     * Runs under the same lock as process, so a logout cannot take effect while a response is
     * being applied. Every delegate is also cleared, and the request versions go back to their
     * starting values.
     */
    private synchronized void clear() {
        persist.clear();
        internalSets.clear();
        modelInitializationComplete = false;
        for (IEventsEnhancer delegate : delegateEventsProviders) {
            delegate.clear();
        }
        nextRequest = new QueryPollRequest()
                .setDeviceVersion(0l).setSdsVersion(0l).setFaultSetVersion(0l)
                .setProtectionDomainVersion(0l).setSystemVersion(0l)
                .setVolumeVersion(0l).setStoragePoolVersion(0l)
                .setScsiInitiatorVersion(0l).setSdcVersion(0l).setVtreeVersion(-1l);
    }

    /**
     * If a System is already stored and the response names a different system id, this throws
     * TargetSystemMismatchException before anything changes. Sets are updated only after all types
     * are merged, so parent lookups in getInterSetParents read objects from this same response.
     * Each list is set to null on the response once it has been used.
     */
    public boolean processInternal(QueryPollResponse response)
            throws TargetSystemMismatchException {
        boolean dirty;
        com.emc.ecs.api.model.gen.System oldCluster = getRoot();
        if (oldCluster != null
                && !response.getSystemID().equals(oldCluster.getId())) {
            log.debug("new cluster id detected - exit");
            throw new TargetSystemMismatchException();
        }
        processCluster(response);

        processHandled(ProtectionDomain.class,
                response.getProtectionDomainsMode(),
                response.getProtectionDomainsList(),
                response.getDeletedProtectionDomainsList());
        response.setProtectionDomainsList(null);

        processHandled(StoragePool.class, response.getStoragePoolsMode(),
                response.getStoragePoolsList(),
                response.getDeletedStoragePoolsList());
        response.setStoragePoolsList(null);

        processHandled(FaultSet.class, response.getFaultSetMode(),
                response.getFaultSetList(), response.getDeletedFaultSetsList());
        response.setFaultSetList(null);

        processHandled(Sds.class, response.getSdsMode(),
                response.getSdsesList(), response.getDeletedSdsList());
        response.setSdsesList(null);

        processHandled(Device.class, response.getDevicesMode(),
                response.getDevicesList(), response.getDeletedDevicesList());
        response.setDevicesList(null);

        processHandled(VTree.class, response.getVtreesMode(),
                response.getVtreesList(), response.getDeletedVTreesList());
        response.setVtreesList(null);

        processHandled(Volume.class, response.getVolumesMode(),
                response.getVolumesList(), response.getDeletedVolumesList());
        response.setVolumesList(null);

        processHandled(Sdc.class, response.getSdcMode(),
                response.getSdcsList(), response.getDeletedSdcList());
        response.setSdcsList(null);

        processHandled(ScsiInitiator.class, response.getScsiInitiatorMode(),
                response.getScsiInitiatorList(),
                response.getDeletedScsiInitiatorsList());
        response.setScsiInitiatorList(null);

        processEventsForSets();

        // Compares the root before and after the merge. If it changed, the change is logged as an
        // error, and a second error lists the query modes when any type was not sent in FULL mode.
        if (oldCluster != null) {
            com.emc.ecs.api.model.gen.System newCluster = getRoot();
            if (newCluster != null
                    && !oldCluster.getId().equals(newCluster.getId())) {
                log.error("System Id was:" + oldCluster.getId()
                        + ", changed to:" + newCluster.getId());
                if (QueryMode.FULL != response.getSystemMode()
                        || QueryMode.FULL != response
                                .getProtectionDomainsMode()
                        || QueryMode.FULL != response.getStoragePoolsMode()
                        || QueryMode.FULL != response.getFaultSetMode()
                        || QueryMode.FULL != response.getVolumesMode()
                        || QueryMode.FULL != response.getSdcMode()
                        || QueryMode.FULL != response.getSdsMode()
                        || QueryMode.FULL != response.getDevicesMode()
                        || QueryMode.FULL != response.getScsiInitiatorMode()) {

                    log.error("On Cluster switch response mode should be full for all types."
                            + "Response modes where: "
                            + "cluster:"
                            + response.getSystemMode()
                            + ", "
                            + "backend:"
                            + response.getProtectionDomainsMode()
                            + ", "
                            + "pool:"
                            + response.getStoragePoolsMode()
                            + ", "
                            + "volumes:"
                            + response.getVolumesMode()
                            + ", "
                            + "sdcs:"
                            + response.getSdcMode()
                            + ", "
                            + "servers:"
                            + response.getSdsMode()
                            + ", "
                            + "devices:"
                            + response.getDevicesMode()
                            + ", "
                            + "scsiInitiators:"
                            + response.getScsiInitiatorMode());
                }
            }
        }

        // A missing dirty flag counts as false. A dirty response produces a completion event
        // marked not coherent, and the flag is returned to the caller.
        Boolean dirtyResponse = response.getBDirty();
        dirty = dirtyResponse == null ? false : dirtyResponse;
        fireExternalEvents(!dirty);
        return dirty;
    }

    /**
     * A response without a System leaves the stored one unchanged.
     */
    private void processCluster(QueryPollResponse response) {
        com.emc.ecs.api.model.gen.System cluster = response.getSystem();
        if (cluster != null) {
            internalMerge(cluster);
        }
    }

    /**
     * In FULL mode the list is taken as every object of this type, so stored objects missing from
     * it are deleted through deleteNotPresent and the deletion list is ignored. In other modes
     * only the ids in the deletion list are deleted. Deletions always run before the listed
     * objects are merged.
     */
    private <T extends Handled> void processHandled(Class<T> type,
            QueryMode mode, List<T> handledList, List<Long> deletionList) {
        if (mode == QueryMode.FULL) {
            events.addAll(persist.deleteNotPresent(type, handledList));
        } else if (deletionList != null) {
            for (Long toDelete : deletionList) {
                delete(type, toDelete);
            }
        }
        if (handledList != null && !handledList.isEmpty()) {
            for (Handled handled : handledList) {
                internalMerge(handled);
            }
        }
    }

    /**
     * Only records the key; fireExternalEvents builds the change event later. It is synchronized
     * on the model like fireExternalEvents, which reads and clears the same set.
     */
    synchronized void fireInterSetChanged(StackedSkeletonInterSet set) {
        idsOfChangedIntersets.add((String) set.getKey());
    }

    /**
     * Walks the queued events without removing them, so they are still published afterwards. Each
     * event is dispatched by its runtime class to the matching updateSets overload, and other
     * event types are skipped. Every caller follows it with fireExternalEvents, which drains the
     * queue.
     */
    private void processEventsForSets() {
        ChangeEvent change;
        DeleteEvent delete;
        CreateEvent create;
        for (Object event : events) {
            if ((change = (ChangeEvent) (event instanceof ChangeEvent ? event
                    : null)) != null) {
                updateSets(change);
            } else if ((delete = (DeleteEvent) (event instanceof DeleteEvent ? event
                    : null)) != null) {
                updateSets(delete);
            } else if ((create = (CreateEvent) (event instanceof CreateEvent ? event
                    : null)) != null) {
                updateSets(create);
            }
        }
    }

    /**
     * Adds one InterSetChangeEvent per recorded set key, with the source type, id and target type
     * parsed from the key, then clears the keys. Enhancers run only when events are pending, and
     * each one sees the queue including what earlier enhancers added. The queue is published in
     * order, and a ModelUpdateCompleteEvent carrying isCoherent is published every time, even when
     * nothing else was sent.
     */
    private synchronized void fireExternalEvents(boolean isCoherent) {

        for (String setId : idsOfChangedIntersets) {
            events.add(new InterSetChangeEvent(setId, StructuralDataModel
                    .getSourceTypeClassFromStringKey(setId),
                    StructuralDataModel
                            .getSourceIdFromAStringKey(setId),
                    StructuralDataModel
                            .getTargetTypeClassFromStringKey(setId),
                    StructuralDataModel.this));
        }
        idsOfChangedIntersets.clear();
        if (!events.isEmpty()) {
            synchronized (delegateEventsProviders) {
                for (IEventsEnhancer provider : delegateEventsProviders) {
                    events.addAll(provider.getAdditionalEvents(events));
                }
            }
        }

        for (Object event = events.poll(); event != null; event = events.poll()) {
            if (event == null) {
                throw new RuntimeException("throwing null event");
            }
            externalbus.publish(event);
        }
        modelInitializationComplete = true;
        externalbus.publish(new ModelUpdateCompleteEvent(isCoherent));
    }

    /**
     * May be called from another thread while a response is being processed. It returns the last
     * request fully assigned by process or clear.
     */
    @Override
    public QueryPollRequest getRequest() {
        return nextRequest;
    }

}
