/*
 * Root node for the system. It owns a single protection-domain filter, built in the constructor
 * and registered with the filtered model under a key made from the handle and the ProtectionDomain
 * type. It creates or reuses one child node per domain in the current domain set and answers child
 * and grandchild queries through those children. Its predicates map a key object of type system,
 * domain, pool, SDS, device or volume to the domain it belongs to. On a domain set change it
 * refetches the set, rebuilds its children and announces its filter.
 */
package com.emc.ecs.model.filter.nodes;

import com.emc.ecs.api.model.Handle;
import com.emc.ecs.api.model.Handled;
import com.emc.ecs.api.model.gen.Device;
import com.emc.ecs.api.model.gen.ProtectionDomain;
import com.emc.ecs.api.model.gen.Sds;
import com.emc.ecs.api.model.gen.StoragePool;
import com.emc.ecs.api.model.gen.Volume;
import com.emc.ecs.app.module.IEventBus;
import com.emc.ecs.model.InterSet;
import com.emc.ecs.model.InterSetFilter;
import com.emc.ecs.model.StructuralDataModel;
import com.emc.ecs.model.events.ChangeEvent;
import com.emc.ecs.model.events.InterSetChangeEvent;
import com.emc.ecs.model.events.InterSetFilterChangeEvent;
import com.emc.ecs.model.filter.FilteredModel;
import com.google.common.base.Predicate;
import com.google.common.collect.Sets;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

public class MdmFilterNode extends FilterNode {

	private InterSetFilter<ProtectionDomain> protectionDomainInterSetFilter;
	/**
	 * Null until supplied; createProtectionDomainNodes then yields an empty set.
	 */
	private InterSet<ProtectionDomain> protectionDomainInterSet;
	/**
	 * Returned directly by createProtectionDomainNodes and getChildren, so callers hold the live
	 * set that later rebuilds clear and refill.
	 */
	private Set<ProtectionDomainNode> protectionDomainNodes = Sets.newHashSet();

	
	public MdmFilterNode(Handle handle, StructuralDataModel model, IEventBus bus, FilteredModel filteredModel) {
		super(handle,null,model,bus,filteredModel);
		this.protectionDomainInterSetFilter = new InterSetFilter<ProtectionDomain>(model,StructuralDataModel.stringKey(handle, ProtectionDomain.class));
		this.protectionDomainInterSetFilter.setHandle(handle);
		filteredModel.setInterSetFilter(protectionDomainInterSetFilter.getKey(), protectionDomainInterSetFilter);
	}

	public InterSetFilter<ProtectionDomain> getProtectionDomainInterSetFilter() {
		return protectionDomainInterSetFilter;
	}
	
	public void setProtectionDomainInterset(InterSet<ProtectionDomain> interSet) {
		this.protectionDomainInterSet = interSet;
	}

	public Set<ProtectionDomainNode> createProtectionDomainNodes() {
		// Cleared and refilled, so domains missing from the current set drop out of the children.
		protectionDomainNodes.clear();
		if (protectionDomainInterSet != null) {
			for (ProtectionDomain protectionDomain : protectionDomainInterSet.values()) {
				// Reuses a registered node, so repeated calls keep the same node objects rather
				// than replacing them.
				ProtectionDomainNode node = filteredModel.getNode(protectionDomain.getHandle());
				if (node == null) {
					node = new ProtectionDomainNode(protectionDomain.getHandle(), this, model, bus, filteredModel);
					filteredModel.putNode(protectionDomain.getHandle(), node);
				}
				protectionDomainNodes.add(node);
			}
		}
		return protectionDomainNodes;
	}


	@Override
	protected <T extends Handled> Predicate<T> getPredicate(final Handle keyHandle, InterSetFilter<T> interSetFilter) {
		// Compared by identity; any other filter gets IllegalArgumentException.
		if (interSetFilter == protectionDomainInterSetFilter) {
			return new Predicate<T>() {
				@Override
				public boolean apply(@Nullable T input) {
					Handle inputHandle = input.getHandle();
					
					// A system key accepts every domain.
					if (com.emc.ecs.api.model.gen.System.class.isAssignableFrom(keyHandle.getType())) {
						return true; // everything is in the system
					} else {
						if (ProtectionDomain.class.isAssignableFrom(keyHandle.getType())) {
							return keyHandle.equals(inputHandle);
						} else if (StoragePool.class.isAssignableFrom(keyHandle.getType())) {
							// Model objects are looked up on each apply call, so the result
							// follows the model's current state rather than its state when the
							// predicate was made.
							StoragePool pool = model.getObject(keyHandle);
							Handle pdHandle = new Handle(ProtectionDomain.class, pool.getProtectionDomainId());
							return inputHandle.equals(pdHandle);
						} else if (Sds.class.isAssignableFrom(keyHandle.getType())) {
							Sds sds = model.getObject(keyHandle);
							Handle pdHandle = new Handle(ProtectionDomain.class,sds.getProtectionDomainId());
							return inputHandle.equals(pdHandle);
						} else if (Device.class.isAssignableFrom(keyHandle.getType())) {
							// Two hops: device to SDS to domain. For a device with SDS id s, where
							// SDS s has domain id p, only the domain handle for p passes.
							Device device = model.getObject(keyHandle);
							Handle sdsHandle = new Handle(Sds.class, device.getSdsId());
							Sds sds = model.getObject(sdsHandle);
							Handle pdHandle = new Handle(ProtectionDomain.class,sds.getProtectionDomainId());
							return inputHandle.equals(pdHandle);
						} else if (Volume.class.isAssignableFrom(keyHandle.getType())) {
							// Two hops: volume to pool to domain.
							Volume volume = model.getObject(keyHandle);
							Handle spHandle = new Handle(StoragePool.class,volume.getStoragePoolId());
							StoragePool pool = model.getObject(spHandle);
							Handle pdHandle = new Handle(ProtectionDomain.class,pool.getProtectionDomainId());
							return inputHandle.equals(pdHandle);
						}
					}
					// Keys of any other type reject every domain.
					return false;
				}
			};
		} else {
			throw new IllegalArgumentException("Mdm filter node doesn't have the requested interset filter");
		}
	}

	@Override
	public FilterNode getParent(Class<? extends Handled> parentType) {
		return null;
	}

	@Override
	public Set<? extends FilterNode> getChildren(Class<? extends Handled> childType) {
		if (ProtectionDomain.class.isAssignableFrom(childType)) {
			return protectionDomainNodes;
		} else {
			return null;
		}
	}

	@Override
	public Set<? extends FilterNode> getGrandChildren(Class<? extends Handled> grandChildType) {
		Set<FilterNode> grandChildren = Sets.newHashSet();
		// Pools and SDSs are gathered from every domain child, skipping null answers. Any other
		// type, Volume included, yields an empty set.
		if (StoragePool.class.isAssignableFrom(grandChildType) || Sds.class.isAssignableFrom(grandChildType)) {
			for (FilterNode node : protectionDomainNodes) {
				Set<? extends FilterNode> children = node.getChildren(grandChildType);
				if (children != null) {
					grandChildren.addAll(children);
				}
			}
		} else if (Volume.class.isAssignableFrom(grandChildType)) {
			
		}
		return grandChildren;
	}

	@Override
	public void addPredicatesUpwards(Handle handle, boolean recursive) {
		addPredicate(handle, protectionDomainInterSetFilter);
		
		// if the system is added, then remove everything that isn't a system:
		if (com.emc.ecs.api.model.gen.System.class.isAssignableFrom(handle.getType())) {
			// The keys are copied because removePredicatesUpwards changes the predicate map during
			// the loop. Example: keys {system, domain d, pool q}. After the system key is added, d
			// and q are removed and only the system key remains.
			Set<Handle> pdFilterHandles = new HashSet<Handle>(this.protectionDomainInterSetFilter.getPredicates().keySet());
			for (Handle pdHandle : pdFilterHandles) {
				if (!com.emc.ecs.api.model.gen.System.class.isAssignableFrom(pdHandle.getType())) {
					removePredicatesUpwards(pdHandle);
				}
			}
		}
	}

	@Override
	public void handle(InterSetChangeEvent event, Map<Handle, FilterNode> handleToNode) {
		if (ProtectionDomain.class.isAssignableFrom(event.getElementType())) {
			// Publishes afterwards even when no predicate changed, so listeners re-evaluate the
			// filter against the new domain set.
			protectionDomainInterSet = model.getObjectSet(event.getHandle(),ProtectionDomain.class);
			createProtectionDomainNodes();
			
			bus.publish(new InterSetFilterChangeEvent(protectionDomainInterSetFilter));
		}
	}

	@Override
	public void handle(ChangeEvent event) {
		
	}

	@Override
	public void removePredicatesUpwards(Handle handle) {
		// As the root, it has nothing further up, so only its own filter is touched.
		removePredicate(protectionDomainInterSetFilter, handle);
	}
	
}
