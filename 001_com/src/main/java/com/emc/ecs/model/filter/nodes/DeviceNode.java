/*
 * Leaf node for a device, the one node type with two parents. The storage pool is passed in as the
 * primary parent, and the SDS node is set afterwards through setSdsParentNode. getParent picks
 * between them by type, predicate propagation goes to both, and child queries and change events
 * are no-ops.
 */
package com.emc.ecs.model.filter.nodes;

import com.emc.ecs.api.model.Handle;
import com.emc.ecs.api.model.Handled;
import com.emc.ecs.api.model.gen.Sds;
import com.emc.ecs.api.model.gen.StoragePool;
import com.emc.ecs.app.module.IEventBus;
import com.emc.ecs.model.InterSetFilter;
import com.emc.ecs.model.StructuralDataModel;
import com.emc.ecs.model.events.ChangeEvent;
import com.emc.ecs.model.events.InterSetChangeEvent;
import com.emc.ecs.model.filter.FilteredModel;
import com.google.common.base.Predicate;

import java.util.Map;
import java.util.Set;

public class DeviceNode extends FilterNode {

	/**
	 * Null until setSdsParentNode is called; until then getParent(Sds) returns null.
	 */
	private FilterNode sdsParentNode;
	
	public DeviceNode(Handle handle, FilterNode primaryParent, StructuralDataModel model, IEventBus bus, FilteredModel filteredModel) {
		super(handle,primaryParent, model, bus, filteredModel);
	}

	@Override
	protected <T extends Handled> Predicate<T> getPredicate(Handle keyHandle, InterSetFilter<T> interSetFilter) {
		// The node holds no filters of its own, so there is nothing to build a predicate for.
		return null; 
	}

	@Override
	public FilterNode getParent(Class<? extends Handled> parentType) {
		if (StoragePool.class.isAssignableFrom(parentType)) {
			return primaryParent;
		} else if (Sds.class.isAssignableFrom(parentType)) {
			return sdsParentNode;
		} else {
			return null;
		}
	}

	@Override
	public Set<? extends FilterNode> getChildren(Class<? extends Handled> childType) {
		return null; // no children
	}

	@Override
	public Set<? extends FilterNode> getGrandChildren(Class<? extends Handled> grandChildType) {
		return null;
	}
	
	public void setSdsParentNode(FilterNode sdsParentNode) {
		this.sdsParentNode = sdsParentNode;
	}

	@Override
	public void addPredicatesUpwards(Handle handle, boolean recursive) {
		// The recursive argument is not used; both parents are always called with true.
		primaryParent.addPredicatesUpwards(handle, true);
		// sdsParentNode is dereferenced without a check, so it must be set before predicates are
		// propagated, or this throws NullPointerException.
		sdsParentNode.addPredicatesUpwards(handle, true);
	}

	@Override
	public void removePredicatesUpwards(Handle handle) {
		primaryParent.removePredicatesUpwards(handle);
		sdsParentNode.removePredicatesUpwards(handle);
	}
	
	@Override
	public void handle(InterSetChangeEvent event, Map<Handle,FilterNode> handleToNode) {
		
	}


	@Override
	public void handle(ChangeEvent event) {
		
	}

}
