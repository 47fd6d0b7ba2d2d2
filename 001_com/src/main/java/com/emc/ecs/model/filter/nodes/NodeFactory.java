/*
 * Builds the filter node for a model handle, choosing the node class from the handle's type, and
 * links it into the filter tree. Each new node is registered in the filtered model and added to
 * its parent's child set, and an InterSetFilterChangeEvent is then published for the parent's
 * matching filter. Parents that are not registered yet are created first by recursive calls, so a
 * Volume or Device can pull in its StoragePool, which can in turn pull in its ProtectionDomain.
 * System nodes have no parent, and ProtectionDomain nodes hang from the filtered model's root.
 */
package com.emc.ecs.model.filter.nodes;

import com.emc.ecs.api.model.Handle;
import com.emc.ecs.api.model.gen.Device;
import com.emc.ecs.api.model.gen.ProtectionDomain;
import com.emc.ecs.api.model.gen.Sds;
import com.emc.ecs.api.model.gen.StoragePool;
import com.emc.ecs.api.model.gen.Volume;
import com.emc.ecs.app.module.Core;
import com.emc.ecs.app.module.IEventBus;
import com.emc.ecs.model.StructuralDataModel;
import com.emc.ecs.model.events.InterSetFilterChangeEvent;
import com.emc.ecs.model.filter.FilteredModel;

import java.util.Set;

public class NodeFactory {
	private final StructuralDataModel model;
	private final IEventBus bus;
	private final FilteredModel filteredModel;

	public NodeFactory(StructuralDataModel model, @Core IEventBus bus, FilteredModel filteredModel) {
		this.model = model;
		this.bus = bus;
		this.filteredModel = filteredModel;
	}

	@SuppressWarnings("unchecked")
	public <T extends FilterNode> T createNode(Handle handle) {
		if (com.emc.ecs.api.model.gen.System.class.isAssignableFrom(handle.getType())) {
			final MdmFilterNode node = new MdmFilterNode(handle, model, bus, filteredModel);
			filteredModel.putNode(handle, node);
			return (T) node;
		} else if (ProtectionDomain.class.isAssignableFrom(handle.getType())) {
			final ProtectionDomainNode node = new ProtectionDomainNode(handle, filteredModel.getRoot(), model, bus,
					filteredModel);
			filteredModel.putNode(handle, node);

			// getParent(System) returns that root, so adding to its child set makes the new domain
			// visible under the root node.
			final MdmFilterNode parent = (MdmFilterNode) node.getParent(com.emc.ecs.api.model.gen.System.class);
			final Set<ProtectionDomainNode> filterNodes = (Set<ProtectionDomainNode>) parent
					.getChildren(ProtectionDomain.class);
			filterNodes.add(node);

			bus.publish(new InterSetFilterChangeEvent(parent.getProtectionDomainInterSetFilter()));
			return (T) node;

		} else if (StoragePool.class.isAssignableFrom(handle.getType())) {
			// The object must be present in the structural model, because its protection domain id
			// is read without a null check.
			final StoragePool storagePool = (StoragePool) model.getObject(handle);
			Handle parentHandle = new Handle(ProtectionDomain.class, storagePool.getProtectionDomainId());
			ProtectionDomainNode parentNode = (ProtectionDomainNode) filteredModel.getNode(parentHandle);
			// Example: a pool whose domain D is not registered triggers createNode for D, which
			// attaches D under the root and publishes that domain filter before the pool is
			// attached to D.
			if (parentNode == null) {
				parentNode = (ProtectionDomainNode) createNode(parentHandle);
			}
			final StoragePoolNode node = new StoragePoolNode(handle, parentNode, model, bus, filteredModel);
			filteredModel.putNode(handle, node);
			Set<StoragePoolNode> filterNodes = (Set<StoragePoolNode>) parentNode.getChildren(StoragePool.class);
			filterNodes.add(node);
			bus.publish(new InterSetFilterChangeEvent(parentNode.getStoragePoolInterSetFilter()));

			return (T) node;
		} else if (Sds.class.isAssignableFrom(handle.getType())) {
			final Sds sds = (Sds) model.getObject(handle);
			// An Sds missing from the model gives null, and callers treat that as an Sds parent
			// that cannot be built.
			if (sds == null) {
				return null;
			}
			Handle parentHandle = new Handle(ProtectionDomain.class, sds.getProtectionDomainId());
			ProtectionDomainNode parentNode = (ProtectionDomainNode) filteredModel.getNode(parentHandle);
			if (parentNode == null) {
				parentNode = (ProtectionDomainNode) createNode(parentHandle);
			}
			final SdsNode node = new SdsNode(handle, parentNode, model, bus, filteredModel);
			filteredModel.putNode(handle, node);
			Set<SdsNode> filterNodes = (Set<SdsNode>) parentNode.getChildren(Sds.class);
			filterNodes.add(node);
			bus.publish(new InterSetFilterChangeEvent(parentNode.getStoragePoolInterSetFilter()));

			return (T) node;
		} else if (Device.class.isAssignableFrom(handle.getType())) {
			final Device device = (Device) model.getObject(handle);
			// Assure the appropriate StoragePool node exists
			Handle primaryHandle = new Handle(StoragePool.class, device.getStoragePoolId());
			// A device has two parents, its StoragePool as the primary parent and its Sds as a
			// secondary parent.
			Handle secondaryHandle = new Handle(Sds.class, device.getSdsId());
			StoragePoolNode parentSpNode = (StoragePoolNode) filteredModel.getNode(primaryHandle);
			if (parentSpNode == null) {
				parentSpNode = (StoragePoolNode) createNode(primaryHandle);
			}
			// The pool parent is created before the Sds lookup, so a later null return leaves the
			// pool node in place.
			final DeviceNode node = new DeviceNode(handle, parentSpNode, model, bus, filteredModel);
			SdsNode parentSdsNode = (SdsNode) filteredModel.getNode(secondaryHandle);
			if (parentSdsNode == null) {
				// A NullPointerException while building the Sds parent ends creation with null
				// instead of spreading to the caller.
				try {
					parentSdsNode = (SdsNode) createNode(secondaryHandle);
				} catch (NullPointerException e) {
					return null;
				}
				if (parentSdsNode == null)
					return null;
			}
			// The device is registered only once its Sds parent is found, so the null returns above
			// leave nothing behind.
			filteredModel.putNode(handle, node);
			node.setSdsParentNode(parentSdsNode);
			final Set<DeviceNode> sdsFilterNodes = (Set<DeviceNode>) parentSdsNode.getChildren(Device.class);
			final Set<DeviceNode> spFilterNodes = (Set<DeviceNode>) parentSpNode.getChildren(Device.class);
			sdsFilterNodes.add(node);
			spFilterNodes.add(node);
			// Both parents' device filters changed, so one event is published for each.
			bus.publish(new InterSetFilterChangeEvent(parentSpNode.getDeviceInterSetFilter()));
			bus.publish(new InterSetFilterChangeEvent(parentSdsNode.getDeviceInterSetFilter()));

			return (T) node;
		} else if (Volume.class.isAssignableFrom(handle.getType())) {
			final Volume volume = (Volume) model.getObject(handle);
			// Assure the appropriate StoragePool node exists
			Handle primaryHandle = new Handle(StoragePool.class, volume.getStoragePoolId());
			StoragePoolNode parentNode = (StoragePoolNode) filteredModel.getNode(primaryHandle);
			if (parentNode == null) {
				parentNode = (StoragePoolNode) createNode(primaryHandle);
			}
			final VolumeNode node = new VolumeNode(handle, parentNode, model, bus, filteredModel);
			filteredModel.putNode(handle, node);
			final Set<VolumeNode> filterNodes = (Set<VolumeNode>) parentNode.getChildren(Volume.class);
			filterNodes.add(node);
			bus.publish(new InterSetFilterChangeEvent(parentNode.getVolumeInterSetFilter()));

			return (T) node;
		} else {
			return null;
		}
	}
}
