/*
 * Filter node for an Sds under a ProtectionDomainNode, holding DeviceNode children and a Device
 * InterSetFilter registered in the filtered model. A device interset change rebuilds the children,
 * republishes the device filter, and republishes the parent domain's storage pool filter.
 * Selecting the Sds also adds it to the device and volume filters of each device's pool and drops
 * device-level selections, while a finer selection clears the Sds selection.
 */
package com.emc.ecs.model.filter.nodes;

import com.emc.ecs.api.model.Handle;
import com.emc.ecs.api.model.Handled;
import com.emc.ecs.api.model.gen.Device;
import com.emc.ecs.api.model.gen.ProtectionDomain;
import com.emc.ecs.api.model.gen.Sds;
import com.emc.ecs.api.model.gen.StoragePool;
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

public class SdsNode extends FilterNode {

	/**
	 * Also filled by NodeFactory when it creates a device whose Sds is this node.
	 */
	private final Set<DeviceNode> deviceFilterNodes = Sets.newHashSet();
	private final InterSetFilter<Device> deviceInterSetFilter;
	/**
	 * Must be set by setDeviceInterset or a change event before attachOrCreateDeviceNodes runs.
	 */
	private InterSet<Device> deviceInterSet;

	public SdsNode(Handle handle, FilterNode primaryParent, StructuralDataModel model, IEventBus bus,
			FilteredModel filteredModel) {
		super(handle, primaryParent, model, bus, filteredModel);

		deviceInterSetFilter = new InterSetFilter<Device>(model, StructuralDataModel.stringKey(handle, Device.class));
		deviceInterSetFilter.setHandle(handle);

		filteredModel.setInterSetFilter(deviceInterSetFilter.getKey(), deviceInterSetFilter);
	}

	@Override
	protected <T extends Handled> Predicate<T> getPredicate(final Handle keyHandle,
			final InterSetFilter<T> interSetFilter) {
		if (interSetFilter == deviceInterSetFilter) {
			final Predicate<T> predicate = new Predicate<T>() {
				@SuppressWarnings("unchecked")
				@Override
				public boolean apply(@Nullable T input) {
					Handle inputHandle = input.getHandle();
					if (Sds.class.isAssignableFrom(keyHandle.getType())) {
						return true;
					} else if (StoragePool.class.isAssignableFrom(keyHandle.getType())) {
						InterSet<Device> spToDevs = model.getObjectSet(keyHandle, Device.class);
						return spToDevs.containsKey(inputHandle.getId());
					} else if (Device.class.isAssignableFrom(keyHandle.getType())) {
						return keyHandle.equals(inputHandle);
					}
					return false;
				}
			};
			return predicate;
		} else {
			throw new IllegalArgumentException("sds node doesn't have this filter: " + interSetFilter);
		}

	}

	@Override
	public FilterNode getParent(Class<? extends Handled> parentType) {
		if (ProtectionDomain.class.isAssignableFrom(parentType)) {
			return primaryParent;
		} else
			return null;
	}

	@Override
	public Set<? extends FilterNode> getGrandChildren(Class<? extends Handled> grandChildType) {
		// nothing below Device
		return null;
	}

	@Override
	public Set<? extends FilterNode> getChildren(Class<? extends Handled> childType) {
		if (Device.class.isAssignableFrom(childType)) {
			return deviceFilterNodes;
		}
		return null;
	}

	public InterSetFilter<Device> getDeviceInterSetFilter() {
		return deviceInterSetFilter;
	}

	public void setDeviceInterset(InterSet<Device> deviceInterSet) {
		this.deviceInterSet = deviceInterSet;
	}

	/**
	 * Clears the children and refills them from the interset, reusing registered device nodes or
	 * creating them through the factory, which also adds them here. The Sds parent is set again to
	 * this node.
	 */
	public Set<DeviceNode> attachOrCreateDeviceNodes(FilteredModel filteredModel) {
		deviceFilterNodes.clear();
		for (Device device : deviceInterSet.values()) {
			DeviceNode deviceNode = (DeviceNode) filteredModel.getNode(device.getHandle());
			if (deviceNode == null) {
				deviceNode = (DeviceNode) nodeFactory.createNode(device.getHandle());
				FilterNode spNode = filteredModel
						.getNode(new Handle(StoragePool.class, device.getStoragePoolId()));
				if (spNode == null) {
					int i = 5;
				}
				deviceNode.setSdsParentNode(this);
			}
			deviceFilterNodes.add(deviceNode);
		}
		return deviceFilterNodes;
	}

	@Override
	public void removePredicatesUpwards(Handle handle) {
		if (Device.class.isAssignableFrom(handle.getType())) {
			removePredicate(deviceInterSetFilter, handle);
		} else if (Sds.class.isAssignableFrom(handle.getType())) {
			// Removing an Sds-level selection also clears it from the device and volume filters
			// of each device's storage pool.
			removePredicate(deviceInterSetFilter, handle);
			for (DeviceNode devNode : deviceFilterNodes) {
				StoragePoolNode spNode = (StoragePoolNode) devNode.getParent(StoragePool.class);
				spNode.removePredicate(spNode.getDeviceInterSetFilter(), handle);
				spNode.removePredicate(spNode.getVolumeInterSetFilter(), handle);
			}
		}
		primaryParent.removePredicatesUpwards(handle);
	}

	@Override
	public void addPredicatesUpwards(Handle handle, boolean recursive) {
		addPredicate(handle, deviceInterSetFilter);
		if (Sds.class.isAssignableFrom(handle.getType())) {
			for (DeviceNode devNode : deviceFilterNodes) {
				StoragePoolNode spNode = (StoragePoolNode) devNode.getParent(StoragePool.class);
				spNode.addPredicate(handle, spNode.getDeviceInterSetFilter());
				spNode.addPredicate(handle, spNode.getVolumeInterSetFilter());
			}
			Set<Handle> predicateSet = new HashSet<Handle>(deviceInterSetFilter.getPredicates().keySet());
			for (Handle predicateHandle : predicateSet) {
				if (Device.class.isAssignableFrom(predicateHandle.getType())) {
					removePredicatesUpwards(predicateHandle);
				}
			}
		} else {
			// A selection below this Sds, such as a device, replaces the Sds's own selection.
			removePredicatesUpwards(this.handle);
		}
		if (recursive) {
			primaryParent.addPredicatesUpwards(handle, true);
		}
	}

	@Override
	public void handle(InterSetChangeEvent event, Map<Handle, FilterNode> map) {
		if (Device.class.isAssignableFrom(event.getElementType())) {
			deviceInterSet = model.getObjectSet(event.getHandle(), Device.class);
			attachOrCreateDeviceNodes(filteredModel);
			bus.publish(new InterSetFilterChangeEvent(deviceInterSetFilter));
			InterSetFilter<StoragePool> pdSpFilter = ((ProtectionDomainNode) primaryParent)
					.getStoragePoolInterSetFilter();
			pdSpFilter.setIsUpdated(false);
			bus.publish(new InterSetFilterChangeEvent(pdSpFilter));
		}

	}

	@Override
	public void handle(ChangeEvent event) {
	}

}
