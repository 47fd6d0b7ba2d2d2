/*
 * Keeps a sorted index of ids from the model set named by a string key, narrowed by predicates
 * registered per handle. Changing the predicates only marks the index stale; the next get rebuilds
 * it from the model. An InterSetChangeEvent with the same key rebuilds it at once. An element is
 * kept if any predicate accepts it, or if there are no predicates at all.
 */
package com.emc.ecs.model;

import com.emc.ecs.api.model.Handle;
import com.emc.ecs.api.model.Handled;
import com.emc.ecs.model.events.InterSetChangeEvent;
import com.google.common.base.Predicate;
import com.google.common.collect.ImmutableSortedSet;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InterSetFilter<T extends Handled> {
    /**
     * A shared, immutable empty index serves until the first rebuild.
     */
    private static ImmutableSortedSet<Long> EMPTY_SET = ImmutableSortedSet.<Long>naturalOrder().build();
    private static final Logger log = LoggerFactory.getLogger(InterSetFilter.class);

    private final Map<Handle, Predicate<T>> predicates;

    private final String key;

    private final StructuralDataModel model;

    private SortedSet<Long> index;

    private Handle handle;

    private Class<? extends Handled> elementType; 
    
    public InterSetFilter(StructuralDataModel model, String key) {
        super();
        this.model = model;
        this.key = key;
        index = EMPTY_SET;
        // A linked map applies and returns predicates in registration order; adding a second
        // predicate for the same handle replaces the first.
        predicates = Maps.newLinkedHashMap();
        elementType = StructuralDataModel.getTargetTypeClassFromStringKey(key);
    }

    public void setHandle(Handle handle) {
        this.handle = handle;
    }

    public String getKey() {
        return key;
    }

    public void addPredicate(Handle handle, Predicate<T> predicate) {
        predicates.put(handle, predicate);
        isUpdated = false;
    }

    public void removePredicate(Handle handle) {
        predicates.remove(handle);
        isUpdated = false;
    }

    /**
     * Volatile, so a stale mark set on one thread is seen by get on another.
     */
    private volatile boolean isUpdated = false;
    public SortedSet<Long> get() {
        if(!isUpdated)
        {
            reset() ;
        }
        return index;
    }

    public Set<Handle> clearPredicatesOfHandleKeyType(Class<? extends Handled> typeToRemove) {
        Set<Handle> handlesRemoved = Sets.newHashSet();

        for (Handle predicateKey: predicates.keySet()) {
            // Selects every predicate whose handle type is typeToRemove or a supertype of it;
            // those handles are removed and returned.
            if (predicateKey.getType().isAssignableFrom(typeToRemove)) {
                handlesRemoved.add(predicateKey);
            }
        }
        for(Handle handle: handlesRemoved) {
            predicates.remove(handle);
        }
        isUpdated = false;

        return handlesRemoved;
    }

    /**
     * Clear all predicates of this filter but not the ones with handle key types specified in the
     * argument list
     */
    public void clearPredicates(Class<? extends Handled> ... exceptions) {
        // A null or empty argument clears all predicates. Exceptions match handle types exactly,
        // so a subtype of a listed class is still removed.
        if (exceptions == null || exceptions.length == 0) {
            predicates.clear();
        } else {
            Set<Class<? extends Handled>> exceptionSet = Sets.newHashSet();
            for (Class<? extends Handled> exception: exceptions) {
                exceptionSet.add(exception);
            }
            // Removal iterates a copy of the keys, so the map is never modified while its own key
            // set is being iterated.
            Set<Handle> predicatesToRemove = new HashSet<Handle>(predicates.keySet());

            for (Handle predicateKey: predicates.keySet()) {
                if (exceptionSet.contains(predicateKey.getType())) {
                    predicatesToRemove.remove(predicateKey);
                }
            }
            for (Handle predicateKey: predicatesToRemove) {
                predicates.remove(predicateKey);
            }
        }
        isUpdated = false;
    }

    public int getPredicateCount() {
        return predicates.size();
    }

    /**
     * Rebuilds and returns true only when the event's key equals this filter's key.
     */
    public boolean process(InterSetChangeEvent event) {
        if (key.equals(event.getKey())) {
            reset();
            return true;
        }
        return false;
    }

    protected void reset() {
        initFromSet();
        isUpdated = true;
    }

    @SuppressWarnings("unchecked")
    protected void initFromSet() {
        // An empty or absent set yields a new, empty, mutable tree set rather than the shared
        // empty index.
        Map<Long, Handled> set = model.getSet(Handled.class, key);
        if (set == null || set.size() == 0) {
            index = Sets.newTreeSet();
        } else {

            ImmutableSortedSet.Builder<Long> builder = ImmutableSortedSet.naturalOrder();
            // With no predicates every id is kept, and the loop below adds nothing.
            if (predicates.isEmpty()) {
                builder.addAll(set.keySet());
            }
            for (Handled handled : set.values()) {
            
                // Predicates are combined with OR: any acceptance adds the id, and the builder
                // drops duplicates. Example: for ids 1, 2 and 3, with A accepting 1 and B
                // accepting 1 and 3, the index is 1 and 3.
                for (Predicate<T> predicate : predicates.values()) {
                    try {
                        if (predicate.apply((T) handled)) {
                            builder.add(handled.getId());
                        }
                    } catch (NullPointerException npe) {
                        log.info("NPE in predicate applying.", npe);
                        builder.add(handled.getId());
                    }
                }
                
            }
        
            index = builder.build();
        }
    }
    
    @Override
    public String toString() {
        return String.format("%s %s", getClass().getSimpleName(), key);
    }
    
    public boolean containsPredicateKey(Handle handle) {
        return predicates.containsKey(handle);
    }

    /**
     * @return the handle
     */
    public Handle getHandle() {
        return handle;
    }

    public Class<? extends Handled> getElementType() {
        return elementType;
    }

    /**
     * @return the predicates
     */
    public Map<Handle, Predicate<T>> getPredicates() {
        return predicates;
    }

	/**
	 * Setting true makes get return the current index without a rebuild, even after the predicates
	 * have changed.
	 */
	public void setIsUpdated(boolean isUpdated) {
		this.isUpdated = isUpdated;
	}
}
