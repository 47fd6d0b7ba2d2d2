/*
 * Filter node for a protection domain under the System node, holding child sets of StoragePoolNode
 * and SdsNode and one InterSetFilter for each of those element types. Both filters are registered
 * in the filtered model under keys built from this handle and the element type. An
 * InterSetChangeEvent reloads the matching interset from the model, rebuilds that child set by
 * reusing registered nodes or creating them through the node factory, and republishes the filter.
 * getPredicate decides whether a pool or Sds passes for a selected object at any level, and the
 * add/remove methods move selections up to the parent while clearing selections that a coarser one
 * replaces.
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

public class ProtectionDomainNode extends FilterNode {

	/**
	 * These sets are also filled directly by NodeFactory through getChildren, so they are shared
	 * with node creation.
	 */
	private final Set<StoragePoolNode> storagePoolFilterNodes = Sets.newHashSet();
	private final Set<SdsNode> sdsFilterNodes = Sets.newHashSet();
	private final InterSetFilter<Sds> sdsInterSetFilter;
	private final InterSetFilter<StoragePool> storagePoolInterSetFilter;
	/**
	 * Null until setIntersets or a change event supplies it, and createStoragePoolNodes reads it
	 * without a null check.
	 */
	private InterSet<StoragePool> storagePoolInterSet;
	private InterSet<Sds> sdsInterSet;

	public ProtectionDomainNode(Handle handle, MdmFilterNode primaryParent, StructuralDataModel model, IEventBus bus,
			FilteredModel filteredModel) {
		super(handle, primaryParent, model, bus, filteredModel);

		sdsInterSetFilter = new InterSetFilter<Sds>(model, StructuralDataModel.stringKey(handle, Sds.class));
		storagePoolInterSetFilter = new InterSetFilter<StoragePool>(model,
				StructuralDataModel.stringKey(handle, StoragePool.class));
		sdsInterSetFilter.setHandle(handle);
		storagePoolInterSetFilter.setHandle(handle);

		// Registering the filters lets other code find them by key in the filtered model.
		filteredModel.setInterSetFilter(sdsInterSetFilter.getKey(), sdsInterSetFilter);
		filteredModel.setInterSetFilter(storagePoolInterSetFilter.getKey(), storagePoolInterSetFilter);

	}

	public void setIntersets(InterSet<StoragePool> storagePoolInterSet, InterSet<Sds> sdsInterSet) {
		this.storagePoolInterSet = storagePoolInterSet;
		this.sdsInterSet = sdsInterSet;
	}

	/**
	 * Clears the set and refills it from the interset. A missing node is created through the
	 * factory, which finds this domain in the filtered model and already adds the node here, so
	 * the add that follows only repeats a set entry.
	 */
	public Set<StoragePoolNode> createStoragePoolNodes() {
		storagePoolFilterNodes.clear();
		for (StoragePool storagePool : storagePoolInterSet.values()) {
			StoragePoolNode node = (StoragePoolNode) filteredModel.getNode(storagePool.getHandle());
			if (node == null) {
				node = (StoragePoolNode) nodeFactory.createNode(storagePool.getHandle());
			}
			storagePoolFilterNodes.add(node);
		}
		return storagePoolFilterNodes;
	}

	public Set<SdsNode> createSdsNodes() {
		sdsFilterNodes.clear();
		if (sdsInterSet != null) {
			for (Sds sds : sdsInterSet.values()) {
				SdsNode node = (SdsNode) filteredModel.getNode(sds.getHandle());
				if (node == null) {
					node = (SdsNode) nodeFactory.createNode(sds.getHandle());
				}
				sdsFilterNodes.add(node);
			}
		}
		return sdsFilterNodes;
	}

	/**
	 * keyHandle is the selected object and the predicate reports whether an element stays. For the
	 * pool filter, a domain keeps every pool and a pool keeps only itself. An Sds keeps the pools
	 * the model links to it, and a Device or Volume keeps only its own pool, so selecting a device
	 * on pool P passes P alone.
	 */
	@Override
	protected <T extends Handled> Predicate<T> getPredicate(final Handle keyHandle,
			final InterSetFilter<T> interSetFilter) {
		if (interSetFilter == storagePoolInterSetFilter) {
			final Predicate<T> predicate = new Predicate<T>() {
				@SuppressWarnings("unchecked")
				@Override
				public boolean apply(@Nullable T input) {
					Handle inputHandle = input.getHandle();
					StoragePool storagePool = (StoragePool) input;

					if (ProtectionDomain.class.isAssignableFrom(keyHandle.getType())) {
						return true;
					} else if (StoragePool.class.isAssignableFrom(keyHandle.getType())) {
						return inputHandle.equals(keyHandle);
					} else if (Sds.class.isAssignableFrom(keyHandle.getType())) {
						InterSet<StoragePool> sdsToSpSet = model.getObjectSet(keyHandle, StoragePool.class);
						return sdsToSpSet.containsKey(inputHandle.getId());
					} else if (Device.class.isAssignableFrom(keyHandle.getType())) {
						Device device = (Device) model.getObject(keyHandle);
						Handle spHandle = new Handle(StoragePool.class, device.getStoragePoolId());
						return inputHandle.equals(spHandle);
					} else if (Volume.class.isAssignableFrom(keyHandle.getType())) {
						Volume volume = (Volume) model.getObject(keyHandle);
						Handle spHandle = new Handle(StoragePool.class, volume.getStoragePoolId());
						return inputHandle.equals(spHandle);
					}

					return false;
				}
			};
			return predicate;
		} else if (interSetFilter == sdsInterSetFilter) {
			final Predicate<T> predicate = new Predicate<T>() {
				@SuppressWarnings("unchecked")
				@Override
				public boolean apply(@Nullable T input) {
					Handle inputHandle = input.getHandle();
					Sds sds = (Sds) input;
					if (ProtectionDomain.class.isAssignableFrom(keyHandle.getType())) {
						return true;
					} else if (Sds.class.isAssignableFrom(keyHandle.getType())) {
						return inputHandle.equals(keyHandle);
					} else if (StoragePool.class.isAssignableFrom(keyHandle.getType())) {
						InterSet<Sds> spToSds = model.getObjectSet(keyHandle, Sds.class);
						return spToSds.containsKey(inputHandle.getId());
					} else if (Device.class.isAssignableFrom(keyHandle.getType())) {
						Device device = (Device) model.getObject(keyHandle);
						Handle sdsHandle = new Handle(Sds.class, device.getSdsId());
						return inputHandle.equals(sdsHandle);
					} else if (Volume.class.isAssignableFrom(keyHandle.getType())) {
						Volume volume = (Volume) model.getObject(keyHandle);
						Handle spHandle = new Handle(StoragePool.class, volume.getStoragePoolId());
						InterSet<Sds> spToSds = model.getObjectSet(spHandle, Sds.class);
						return spToSds.containsKey(inputHandle.getId());
					}

					return false;
				}
			};
			return predicate;
		} else {
			// Only this node's two filters are accepted.
			throw new IllegalArgumentException("pd node doesn't have this filter: " + interSetFilter);
		}
	}

	@Override
	public FilterNode getParent(Class<? extends Handled> parentType) {
		if (com.emc.ecs.api.model.gen.System.class.isAssignableFrom(parentType)) {
			return primaryParent;
		} else {
			return null;
		}
	}

	@Override
	public Set<? extends FilterNode> getChildren(Class<? extends Handled> childType) {
		if (Sds.class.isAssignableFrom(childType)) {
			return sdsFilterNodes;
		} else if (StoragePool.class.isAssignableFrom(childType)) {
			return storagePoolFilterNodes;
		}
		return null;
	}

	@Override
	public Set<? extends FilterNode> getGrandChildren(Class<? extends Handled> grandChildType) {
		Set<FilterNode> grandChildren = Sets.newHashSet();
		if (Device.class.isAssignableFrom(grandChildType) || Volume.class.isAssignableFrom(grandChildType)) {
			for (FilterNode node : sdsFilterNodes) {
				Set<? extends FilterNode> children = node.getChildren(grandChildType);
				if (children != null) {
					grandChildren.addAll(children);
				}
			}
			for (FilterNode node : storagePoolFilterNodes) {
				Set<? extends FilterNode> children = node.getChildren(grandChildType);
				if (children != null) {
					grandChildren.addAll(children);
				}
			}

		}
		return grandChildren;
	}

	@Override
	public void removePredicatesUpwards(Handle handle) {
		removePredicate(storagePoolInterSetFilter, handle);
		removePredicate(sdsInterSetFilter, handle);

		primaryParent.removePredicatesUpwards(handle);
	}

	@Override
	public void addPredicatesUpwards(Handle handle, boolean recursive) {
		addPredicate(handle, sdsInterSetFilter);
		addPredicate(handle, storagePoolInterSetFilter);
		if (ProtectionDomain.class.isAssignableFrom(handle.getType())) {
			Set<Handle> spFilterHandles = new HashSet<Handle>(storagePoolInterSetFilter.getPredicates().keySet());
			Set<Handle> sdsFilterHandles = new HashSet<Handle>(sdsInterSetFilter.getPredicates().keySet());
			for (Handle spHandle : spFilterHandles) {
				if (ProtectionDomain.class.isAssignableFrom(spHandle.getType())) {
					continue; // keep level
				} else {
					removePredicatesUpwards(spHandle);
				}
			}
			for (Handle sdsHandle : sdsFilterHandles) {
				if (ProtectionDomain.class.isAssignableFrom(sdsHandle.getType())) {
					continue; // keep level
				} else {
					removePredicatesUpwards(sdsHandle);
				}
				// remove predicates for children representative this object
				if (Device.class.isAssignableFrom(sdsHandle.getType())) {
					DeviceNode devNode = (DeviceNode) filteredModel.getNode(sdsHandle);
					SdsNode sdsParent = (SdsNode) devNode.getParent(Sds.class);
					sdsParent.removePredicate(sdsParent.getDeviceInterSetFilter(), sdsHandle);
					StoragePoolNode spParent = (StoragePoolNode) devNode.getParent(StoragePool.class);
					spParent.removePredicate(spParent.getDeviceInterSetFilter(), sdsHandle);
					spParent.removePredicate(spParent.getVolumeInterSetFilter(), sdsHandle);
				}
				if (Volume.class.isAssignableFrom(sdsHandle.getType())) {
					VolumeNode volNode = (VolumeNode) filteredModel.getNode(sdsHandle);
					StoragePoolNode spParent = (StoragePoolNode) volNode.getParent(StoragePool.class);
					spParent.removePredicate(spParent.getDeviceInterSetFilter(), sdsHandle);
					spParent.removePredicate(spParent.getVolumeInterSetFilter(), sdsHandle);
				}
			}
		} else {
			removePredicatesUpwards(this.handle);
		}
		if (recursive) {
			primaryParent.addPredicatesUpwards(handle, true);
		}

	}

	public InterSetFilter<Sds> getSdsInterSetFilter() {
		return sdsInterSetFilter;
	}

	public InterSetFilter<StoragePool> getStoragePoolInterSetFilter() {
		return storagePoolInterSetFilter;
	}

	@Override
	public void handle(InterSetChangeEvent event, Map<Handle, FilterNode> map) {
		if (StoragePool.class.isAssignableFrom(event.getElementType())) {
			storagePoolInterSet = model.getObjectSet(event.getHandle(), StoragePool.class);
			createStoragePoolNodes();
			bus.publish(new InterSetFilterChangeEvent(storagePoolInterSetFilter));
		} else if (Sds.class.isAssignableFrom(event.getElementType())) {
			sdsInterSet = model.getObjectSet(event.getHandle(), Sds.class);
			createSdsNodes();
			bus.publish(new InterSetFilterChangeEvent(sdsInterSetFilter));
		}

	}

	@Override
	public void handle(ChangeEvent event) {
	}

}
