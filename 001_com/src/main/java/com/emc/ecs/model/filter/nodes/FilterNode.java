/*
 * Abstract base for filter-tree nodes, each identified by a model handle. Equality and hash codes
 * use only that handle, so two node objects for the same handle count as one in sets and maps. The
 * predicate helpers change an InterSetFilter and then publish an InterSetFilterChangeEvent on the
 * bus. Add and remove publish only when the key's presence actually changes, while the clear
 * helpers always publish. Subclasses supply predicate building, navigation and upward propagation.
 * An add or remove filter event turns into propagating the node's own handle upward.
 */
package com.emc.ecs.model.filter.nodes;

import com.emc.ecs.api.model.Handle;
import com.emc.ecs.api.model.Handled;
import com.emc.ecs.app.module.IEventBus;
import com.emc.ecs.model.InterSetFilter;
import com.emc.ecs.model.StructuralDataModel;
import com.emc.ecs.model.events.ChangeEvent;
import com.emc.ecs.model.events.FilterEvent;
import com.emc.ecs.model.events.InterSetChangeEvent;
import com.emc.ecs.model.events.InterSetFilterChangeEvent;
import com.emc.ecs.model.filter.FilteredModel;
import com.google.common.base.Predicate;

import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base node of the filtered model tree
 *
 */
public abstract class FilterNode {
	
	protected final Handle handle;
	protected final StructuralDataModel model;
	protected final FilteredModel filteredModel;
	protected final IEventBus bus;
	protected final NodeFactory nodeFactory;
	/**
	 * Null for the root node.
	 */
	protected final FilterNode primaryParent;
	
	private static final Logger log = LoggerFactory.getLogger(FilterNode.class);
	
	public FilterNode(Handle handle, FilterNode primaryParent, StructuralDataModel model, IEventBus bus, FilteredModel filteredModel) {
		this.handle = handle;
		this.model = model;
		this.filteredModel = filteredModel;
		this.bus = bus;
		this.primaryParent = primaryParent;
		// Each node builds its own factory over the same model, bus and filtered model.
		this.nodeFactory = new NodeFactory(model,bus,filteredModel);
	}

	public Handle getHandle() {
		return handle;
	}
	
	public void handle(FilterEvent event) {
		// Events for other handles are ignored, and any operation other than Add is treated as a
		// remove.
		if (event.getHandle().equals(this.handle)) {
			if (event.getOperation() == FilterEvent.Operation.Add) {
				handleAdd();
			} else {
				handleRemove();
			}
		}
	}
	
	protected void handleRemove() {
		removePredicatesUpwards(this.handle);
	}
		
	protected void handleAdd() {
		addPredicatesUpwards(this.handle, true);
	}
	
	protected void clearPredicates(InterSetFilter interSetFilter, Class <? extends Handled>... exceptions) {
		interSetFilter.clearPredicates(exceptions);
		// Publishes even if no predicate was cleared.
		bus.publish(new InterSetFilterChangeEvent(interSetFilter));
	}
	
	protected Set<Handle> clearPredicatesOfHandleKeyType(InterSetFilter<? extends Handled> interSetFilter, Class <? extends Handled> typeToRemove) {
		// Returns the key handles the filter reports as removed.
		Set<Handle> handlesRemoved = interSetFilter.clearPredicatesOfHandleKeyType(typeToRemove);
		bus.publish(new InterSetFilterChangeEvent(interSetFilter));
		return handlesRemoved;
	}
	
	protected <T extends Handled> void addPredicate(Handle keyHandle, InterSetFilter<T> interSetFilter) {
		log.info("addPredicate for : "+handle+", keyHandle="+keyHandle+", "+interSetFilter);
		// A key already present keeps its existing predicate. In that case getPredicate is not
		// called and no event is published.
		if (!interSetFilter.containsPredicateKey(keyHandle)) {
			interSetFilter.addPredicate(keyHandle, getPredicate(keyHandle, interSetFilter));
			bus.publish(new InterSetFilterChangeEvent(interSetFilter));
		}
	}
	
	/**
	 * Implementations may reject filters they do not own; MdmFilterNode throws
	 * IllegalArgumentException.
	 */
	protected abstract <T extends Handled> Predicate<T> getPredicate(Handle keyHandle, InterSetFilter<T> interSetFilter);
	
	public <T extends Handled> void removePredicate(InterSetFilter<T> interSetFilter, Handle handleToRemove) {
		log.info("removePredicate for : "+handle+", handleToRemove="+handleToRemove+", "+interSetFilter);
		// Removing an absent key is a no-op and publishes nothing.
		if (interSetFilter.containsPredicateKey(handleToRemove)) {
			interSetFilter.removePredicate(handleToRemove);
			bus.publish(new InterSetFilterChangeEvent(interSetFilter));
		}
	}
	
	public boolean equals(Object other) {
		return (other instanceof FilterNode && handle.equals(((FilterNode)other).handle));
	}
	
	public int hashCode() {
		return handle.hashCode();
	}
	
	public abstract FilterNode getParent(Class<? extends Handled> parentType);
	public abstract Set<? extends FilterNode> getChildren(Class<? extends Handled> childType);
	public abstract Set<? extends FilterNode> getGrandChildren(Class<? extends Handled> grandChildType);

	public abstract void addPredicatesUpwards(Handle handle, boolean recursive);
	public abstract void removePredicatesUpwards(Handle handle);

	public abstract void handle(InterSetChangeEvent event, Map<Handle,FilterNode> handleToNode);
	public abstract void handle(ChangeEvent event);
}
