/*
 * Builds and maintains a tree of filter nodes that mirrors the structural data model. The system
 * is the root, protection domains sit under it, storage pools and SDSs sit under each domain, and
 * devices and volumes sit under pools, with each device also tied to an SDS. build() must run
 * first. It fetches each level's object sets from the model, hands them to the parent node and has
 * that node create its children, while getNode/putNode keep one shared handle-to-node map. The
 * handle overloads then route events. Delete events strip the deleted object's predicates from its
 * parents' and related nodes' filters, set-change events reach an existing or newly created node,
 * and filter events go straight to the node for their handle.
 */
package com.emc.ecs.model.filter;

import com.emc.ecs.api.model.Handle;
import com.emc.ecs.api.model.Handled;
import com.emc.ecs.api.model.gen.Device;
import com.emc.ecs.api.model.gen.ProtectionDomain;
import com.emc.ecs.api.model.gen.Sds;
import com.emc.ecs.api.model.gen.StoragePool;
import com.emc.ecs.api.model.gen.Volume;
import com.emc.ecs.app.module.Core;
import com.emc.ecs.app.module.IEventBus;
import com.emc.ecs.model.InterSet;
import com.emc.ecs.model.InterSetFilter;
import com.emc.ecs.model.StructuralDataModel;
import com.emc.ecs.model.events.DeleteEvent;
import com.emc.ecs.model.events.FilterEvent;
import com.emc.ecs.model.events.InterSetChangeEvent;
import com.emc.ecs.model.filter.nodes.DeviceNode;
import com.emc.ecs.model.filter.nodes.FilterNode;
import com.emc.ecs.model.filter.nodes.MdmFilterNode;
import com.emc.ecs.model.filter.nodes.NodeFactory;
import com.emc.ecs.model.filter.nodes.ProtectionDomainNode;
import com.emc.ecs.model.filter.nodes.SdsNode;
import com.emc.ecs.model.filter.nodes.StoragePoolNode;
import com.google.common.collect.Maps;
import com.google.inject.Inject;

import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FilteredModel {
	
	private final StructuralDataModel model;
	
	private final IEventBus bus;
	
	private final NodeFactory nodeFactory;
	
	/**
	 * Null until build() runs; getRoot() returns null before then.
	 */
	private MdmFilterNode root;
	/**
	 * A shared registry of every node by model handle. Nodes look each other up through it, and
	 * handle(InterSetChangeEvent) passes it on to the node.
	 */
	private Map<Handle, FilterNode> handleToNode = Maps.newHashMap();
	
	/**
	 * Filters keyed by their string key; MdmFilterNode registers its protection-domain filter here
	 * from its constructor.
	 */
	private Map<String,InterSetFilter> interSetFilters = Maps.newHashMap();
	
	private static final Logger log = LoggerFactory.getLogger(FilteredModel.class);
	
	@Inject
	public FilteredModel(StructuralDataModel model, @Core IEventBus bus) {
		this.model = model;
		this.bus = bus;
		// Used only to create a node when a set-change event arrives for a handle that has none
		// yet.
		this.nodeFactory = new NodeFactory(model, bus, this);
	}
	
	public void build() {
		// The root's constructor already calls setInterSetFilter, so its filter is registered
		// before the root is put in the map.
		root = new MdmFilterNode(model.getRoot().getHandle(),model,bus,this);
		handleToNode.put(model.getRoot().getHandle(), root);
		
		InterSet<ProtectionDomain> protectionDomainInterSet = model.getObjectSet(root.getHandle(), ProtectionDomain.class);
		// The set must be supplied before createProtectionDomainNodes; with a null set that call
		// returns an empty set and no domain nodes are built.
		root.setProtectionDomainInterset(protectionDomainInterSet);
		
		// assume all pds are visible
		Set<ProtectionDomainNode> protectionDomainNodes = root.createProtectionDomainNodes();
		
		for (ProtectionDomainNode protectionDomainNode : protectionDomainNodes) {
			// assume all sds and storpools are visible
			
			InterSet<StoragePool> storagePoolInterSet = model.getObjectSet(protectionDomainNode.getHandle(),StoragePool.class);
			InterSet<Sds> sdsInterSet = model.getObjectSet(protectionDomainNode.getHandle(),Sds.class);
			protectionDomainNode.setIntersets(storagePoolInterSet, sdsInterSet);
			
			Set<SdsNode> sdsNodes = protectionDomainNode.createSdsNodes();
			Set<StoragePoolNode> storagePoolNodes = protectionDomainNode.createStoragePoolNodes();
			
			for (StoragePoolNode storagePoolNode : storagePoolNodes) {
				// assume all devices and volumes are visible
				InterSet<Device> deviceInterSet = model.getObjectSet(storagePoolNode.getHandle(),Device.class);
				InterSet<Volume> volumeInterSet = model.getObjectSet(storagePoolNode.getHandle(),Volume.class);
				storagePoolNode.setIntersets(volumeInterSet, deviceInterSet);
				storagePoolNode.createDeviceNodes(this);
				storagePoolNode.createVolumeNodes(this);
			}
			
			for (SdsNode sdsNode : sdsNodes) {
				// assume all devices are visible
				InterSet<Device> deviceInterSet = model.getObjectSet(sdsNode.getHandle(),Device.class);
				sdsNode.setDeviceInterset(deviceInterSet);
				sdsNode.attachOrCreateDeviceNodes(this);
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	public <T extends FilterNode> T getNode(Handle handle) {
		// Returns null for an unknown handle. If the requested T does not match the stored node, a
		// ClassCastException surfaces at the caller's assignment.
		return (T)handleToNode.get(handle);
	}
	
	public <T extends FilterNode> void putNode(Handle handle, T node) {
		// Replaces any node already stored for the same handle.
		handleToNode.put(handle, node);
	}

	public InterSetFilter getInterSetFilter(String key) {
		return interSetFilters.get(key);
	}
	
	public MdmFilterNode getRoot() {
		return root;
	}
	
	/*
	 * DELETE events: remove the deleted object's predicates from the filters
	 * of its parent nodes and of related nodes.
	 */
	public void handle(DeleteEvent event) {
		Handle handle = event.getHandle();
		FilterNode node = handleToNode.get(handle);
		// Deletes for handles with no node are ignored.
		if (node != null) {
			Class<? extends Handled> type = handle.getType();
			
			// device is special because it has two parents
			if (Device.class.isAssignableFrom(type)) {
				
				// Devices are the only nodes with two parents. The pool is the primary parent, and
				// the SDS parent may still be null if it was never set.
				StoragePoolNode spNode = (StoragePoolNode) node.getParent(StoragePool.class);
				SdsNode sdsNode = (SdsNode) node.getParent(Sds.class);
				
				// spNode is dereferenced without a null check, so a device node must always have a
				// storage pool parent.
				if (sdsNode != null && spNode.getDeviceInterSetFilter().containsPredicateKey(sdsNode.getHandle())) {
					InterSet<StoragePool> sdsToSpSet = model.getObjectSet(sdsNode.getHandle(),StoragePool.class);
					// The model set is keyed by the object's id, not by its handle.
					if (!sdsToSpSet.containsKey(spNode.getHandle().getId())) {
						// the sds no longer relates to this storage pool
						spNode.removePredicate(spNode.getDeviceInterSetFilter(),sdsNode.getHandle());
					}
				}
				
				// remove the storage pool from the sds device filter once the pool no longer relates to the sds
				if (sdsNode != null && sdsNode.getDeviceInterSetFilter().containsPredicateKey(spNode.getHandle())) {
					// Mirrors the check above in the other direction: the pool key leaves the SDS
					// device filter only when the model no longer relates that pool to the SDS.
					InterSet<Sds> spToSdsSet = model.getObjectSet(spNode.getHandle(),Sds.class);
					if (!spToSdsSet.containsKey(sdsNode.getHandle().getId())) {
						sdsNode.removePredicate(sdsNode.getDeviceInterSetFilter(), spNode.getHandle());
					}
				}
				
				// clean up up branch
				spNode.removePredicatesUpwards(handle);
				
				// clean up side branch to other parent
				if (sdsNode != null) {
					sdsNode.removePredicate(sdsNode.getDeviceInterSetFilter(), handle);
				}
				
			} else if (Volume.class.isAssignableFrom(type)) {
				// Volumes have only a pool parent, so cleanup follows that single branch.
				StoragePoolNode spNode = (StoragePoolNode)node.getParent(StoragePool.class);
				spNode.removePredicatesUpwards(handle);
				
			} else if (StoragePool.class.isAssignableFrom(type)) {
				ProtectionDomainNode pdNode = (ProtectionDomainNode) node.getParent(ProtectionDomain.class);
				// After the domain-side cleanup, each SDS hosting one of this pool's devices drops
				// the pool key from its device filter.
				pdNode.removePredicatesUpwards(handle);
				
				Set<DeviceNode> devices = (Set<DeviceNode>) node.getChildren(Device.class);
				for (DeviceNode deviceNode : devices) {
					SdsNode sdsNode = (SdsNode) deviceNode.getParent(Sds.class);
					if (sdsNode != null) {
						sdsNode.removePredicate( sdsNode.getDeviceInterSetFilter(), handle);
					}
				}
				
			} else if (ProtectionDomain.class.isAssignableFrom(type)) {
				// The domain's parent is looked up by the System type. Only the root's domain
				// filter loses the key.
				MdmFilterNode mdmNode = (MdmFilterNode)node.getParent(com.emc.ecs.api.model.gen.System.class);
				mdmNode.removePredicate(mdmNode.getProtectionDomainInterSetFilter(), handle);
				
			} else if (Sds.class.isAssignableFrom(type)) {
				ProtectionDomainNode pdNode = (ProtectionDomainNode) node.getParent(ProtectionDomain.class);
				pdNode.removePredicatesUpwards(handle);
				
				// Each pool holding one of this SDS's devices drops the SDS key from both its
				// device and its volume filter.
				Set<DeviceNode> devices = (Set<DeviceNode>) node.getChildren(Device.class);
				for (DeviceNode deviceNode : devices) {
					StoragePoolNode spNode = (StoragePoolNode) deviceNode.getParent(StoragePool.class);
					spNode.removePredicate( spNode.getDeviceInterSetFilter(), handle);
					spNode.removePredicate( spNode.getVolumeInterSetFilter(), handle);
				}
			}
		}
	}
	
	
	public void handle(InterSetChangeEvent event) {
		Handle handle = event.getHandle();
		FilterNode node = handleToNode.get(handle);
		if (node == null) {
			// The factory can also return null, which the check below logs.
			node = nodeFactory.createNode(handle);
		}
		
		if (interSetFilters.containsKey(event.getKey())) {
			// Marks the filter for this event key as not updated before the node reacts. This
			// happens even when no node is found.
			interSetFilters.get(event.getKey()).setIsUpdated(false);
		}		
		
		if (node == null) {
			log.debug("Couldn't find node for handle "+ handle);
		} else {
			node.handle(event, handleToNode);
		}
	}
	
	public void handle(FilterEvent event) {
		// No null check: a filter event for an unregistered handle throws NullPointerException.
		handleToNode.get(event.getHandle()).handle(event);
	}
	
	public String toString() {
		return super.toString();
	}


	public FilterNode getParent(Handle handle, Class<? extends Handled> parentType) {
		FilterNode node = handleToNode.get(handle);
		// Null when either the handle or its parent is unknown.
		return (node == null ? null : node.getParent(parentType));
	}


	public Set<? extends FilterNode> getChildren(Handle handle, Class<? extends Handled> childType) {
		FilterNode node = handleToNode.get(handle);
		// An unknown handle throws NullPointerException here. Device nodes answer null.
		return node.getChildren(childType);
	}


	public Set<? extends FilterNode> getGrandChildren(Handle handle, Class<? extends Handled> grandChildType) {
		FilterNode node = handleToNode.get(handle);
		return node.getGrandChildren(grandChildType);
	}

	public Map<Handle,FilterNode> getHandleToNode() {
		// Returns the live map, so changes made through it affect every later lookup.
		return handleToNode;
	}

	public void setInterSetFilter(String key, InterSetFilter intersetFilter) {
		// A filter registered under an existing key replaces the earlier one.
		interSetFilters.put(key,intersetFilter);
	}
	
}
