/*
 * Models one storage pool as a node in a tree of filter nodes. The node holds two filters, one
 * over the pool's volumes and one over its devices, and registers them in the filtered model under
 * keys built from the pool handle. When a handle is selected, addPredicatesUpwards installs
 * predicates on both filters and passes the handle up to the protection-domain parent;
 * removePredicatesUpwards undoes this along the same path. When the volume or device set changes,
 * the node reloads that set, rebuilds its child nodes and publishes a filter change event.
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

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

public class StoragePoolNode extends FilterNode {

    /**
     * Child node sets returned by getChildren. The create methods clear and refill these same
     * sets, so a caller holding a returned set sees the new contents.
     */
    private final Set<VolumeNode> volumeFilterNodes = Sets.newHashSet();
    private final Set<DeviceNode> deviceFilterNodes = Sets.newHashSet();
    /**
     * Filters keyed by this pool's handle plus the element type. The constructor registers them
     * with filteredModel, so they can be looked up by key.
     */
    private final InterSetFilter<Volume> volumeInterSetFilter;
    private final InterSetFilter<Device> deviceInterSetFilter;
    /**
     * Current volume and device member sets. They stay null until setIntersets or a matching
     * InterSetChangeEvent assigns them.
     */
    private InterSet<Volume> volumeInterSet;
    private InterSet<Device> deviceInterSet;

    public StoragePoolNode(Handle handle, FilterNode primaryParent, StructuralDataModel model, IEventBus bus, FilteredModel filteredModel) {
        super(handle, primaryParent, model, bus, filteredModel);

        volumeInterSetFilter = new InterSetFilter<>(model, StructuralDataModel.stringKey(handle, Volume.class));
        deviceInterSetFilter = new InterSetFilter<>(model, StructuralDataModel.stringKey(handle, Device.class));

        volumeInterSetFilter.setHandle(handle);
        deviceInterSetFilter.setHandle(handle);

        filteredModel.setInterSetFilter(deviceInterSetFilter.getKey(), deviceInterSetFilter);
        filteredModel.setInterSetFilter(volumeInterSetFilter.getKey(), volumeInterSetFilter);
    }

    @Override
    protected <T extends Handled> Predicate<T> getPredicate(final Handle keyHandle, InterSetFilter<T> interSetFilter) {
        // Identity comparison picks which filter's rules apply. For devices: a pool or volume
        // selection keeps every device, an SDS selection keeps only devices whose id is in that
        // SDS's device set, a device selection keeps only that device, and any other key type
        // keeps none.
        if (interSetFilter == deviceInterSetFilter) {
            return new Predicate<T>() {

                @Override
                public boolean apply(@Nullable T input) {
                    Handle inputHandle = input.getHandle();
                    Device device = (Device) input;
                    if (StoragePool.class.isAssignableFrom(keyHandle.getType())) {
                        return true;
                    } else if (Sds.class.isAssignableFrom(keyHandle.getType())) {
                        final InterSet<Device> sdsToDevs = model.getObjectSet(keyHandle, Device.class);
                        return sdsToDevs.containsKey(device.getHandle().getId());
                    } else if (Device.class.isAssignableFrom(keyHandle.getType())) {
                        return keyHandle.equals(inputHandle);
                    } else if (Volume.class.isAssignableFrom(keyHandle.getType())) {
                        return true;
                    }
                    return false;
                }
            };
        } else if (interSetFilter == volumeInterSetFilter) {
            // For volumes: a pool, SDS or device selection keeps every volume, a volume selection
            // keeps only that volume, and any other key type keeps none.
            return new Predicate<T>() {

                @Override
                public boolean apply(@Nullable T input) {
                    Handle inputHandle = input.getHandle();
                    if (StoragePool.class.isAssignableFrom(keyHandle.getType())) {
                        return true;
                    } else if (Sds.class.isAssignableFrom(keyHandle.getType())) {
                        return true;
                    } else if (Device.class.isAssignableFrom(keyHandle.getType())) {
                        return true;
                    } else if (Volume.class.isAssignableFrom(keyHandle.getType())) {
                        return keyHandle.equals(inputHandle);
                    }
                    return false;
                }
            };
        } else {
            // Reached when a filter that this node does not own is passed in.
            throw new IllegalArgumentException("sp node doesn't have this filter: " + interSetFilter);
        }

    }

    @Override
    public FilterNode getParent(Class<? extends Handled> parentType) {
        // Only a protection domain type resolves to a parent; asking for Sds, for example, returns
        // null.
        if (ProtectionDomain.class.isAssignableFrom(parentType)) {
            return primaryParent;
        }
        return null;
    }

    @Override
    public Set<? extends FilterNode> getGrandChildren(Class<? extends Handled> grandChildType) {
        return null;
    }

    @Override
    public Set<? extends FilterNode> getChildren(Class<? extends Handled> childType) {
        // Volume and Device types map to the live child sets; any other type gives null.
        if (Volume.class.isAssignableFrom(childType)) {
            return volumeFilterNodes;
        } else if (Device.class.isAssignableFrom(childType)) {
            return deviceFilterNodes;
        } else {
            return null;
        }
    }

    public InterSetFilter<Volume> getVolumeInterSetFilter() {
        return volumeInterSetFilter;
    }

    public InterSetFilter<Device> getDeviceInterSetFilter() {
        return deviceInterSetFilter;
    }

    /**
     * This or a set-change event must run before createDeviceNodes or createVolumeNodes, because
     * both iterate these sets.
     */
    public void setIntersets(InterSet<Volume> volumeInterSet, InterSet<Device> deviceInterSet) {
        this.deviceInterSet = deviceInterSet;
        this.volumeInterSet = volumeInterSet;
    }

    public Set<DeviceNode> createDeviceNodes(FilteredModel filteredModel) {
        // Reuses a node that filteredModel already has. Only a newly created device node is linked
        // to its SDS parent, which is found through the device's SDS id. Nodes the factory cannot
        // build are left out of the set.
        deviceFilterNodes.clear();
        for (Device device : deviceInterSet.values()) {
            DeviceNode node = (DeviceNode) filteredModel.getNode(device.getHandle());
            if (node == null) {
                node = (DeviceNode) nodeFactory.createNode(device.getHandle());
                SdsNode sdsNode = (SdsNode) filteredModel.getNode(new Handle (Sds.class, device.getSdsId()));
                if ((node != null) && (sdsNode != null)) {
                    node.setSdsParentNode(sdsNode);
                } else {
                    int ix = 5;
                }
            }
            if (node != null) {
                deviceFilterNodes.add(node);
            }
        }
        return deviceFilterNodes;
    }


    public Set<VolumeNode> createVolumeNodes(FilteredModel filteredModel) {
        // Same reuse-or-create pass as for devices, but without a secondary parent link.
        volumeFilterNodes.clear();
        for (Volume volume : volumeInterSet.values()) {
            VolumeNode node = (VolumeNode) filteredModel.getNode(volume.getHandle());
            if (node == null) {
                node = (VolumeNode) nodeFactory.createNode(volume.getHandle());
            }
            volumeFilterNodes.add(node);
        }
        return volumeFilterNodes;
    }

    @Override
    public void addPredicatesUpwards(Handle handle, boolean recursive) {

        // Selecting this pool first drops predicates keyed by volume or device handles from the
        // device filter and retracts each of those handles upward, so an earlier finer selection
        // gives way to the pool. Then, for each device of the pool, the owning SDS node adds the
        // pool handle to its device filter and retracts its predicate for that device.
        if (StoragePool.class.isAssignableFrom(handle.getType())) {
            //clear predicates, remove handle from parents
            Set<Handle> volumeHandlesRemoved = clearPredicatesOfHandleKeyType(deviceInterSetFilter, Volume.class);
            for (Handle handleRemoved : volumeHandlesRemoved) {
                primaryParent.removePredicatesUpwards(handleRemoved);
            }
            Set<Handle> devHandlesRemoved = clearPredicatesOfHandleKeyType(deviceInterSetFilter, Device.class);
            for (Handle handleRemoved : devHandlesRemoved) {
                primaryParent.removePredicatesUpwards(handleRemoved);
            }

            InterSet<Device> devsSet = model.getObjectSet(handle, Device.class);
            Collection<Device> devices = devsSet.values();
            for (Device device : devices) {
                Handle sdsHandle = new Handle (Sds.class, device.getSdsId());
                SdsNode sdsNode = (SdsNode) filteredModel.getNode(sdsHandle);
                sdsNode.addPredicate(handle, sdsNode.getDeviceInterSetFilter());
                sdsNode.removePredicatesUpwards(device.getHandle());
            }
        } else {
            // remove my handle
            removePredicatesUpwards(this.handle);
        }

        // After either branch, the handle goes into both of this node's own filters. It is then
        // passed to the parent with recursive set to true, so the ancestors record it too. For any
        // handle that is not a pool, this node's own handle was retracted first.
        addPredicate(handle, deviceInterSetFilter);
        addPredicate(handle, volumeInterSetFilter);
        primaryParent.addPredicatesUpwards(handle, true);
    }

    @Override
    public void removePredicatesUpwards(Handle handle) {
        // Mirrors addPredicatesUpwards. It removes the handle from both own filters. For a pool
        // handle, it also removes the handle from the device filter of each SDS node that owns one
        // of the pool's devices, then continues to the parent.
        removePredicate(volumeInterSetFilter, handle);
        removePredicate(deviceInterSetFilter, handle);
        if (StoragePool.class.isAssignableFrom(handle.getType())) {
            InterSet<Device> devsSet = model.getObjectSet(handle, Device.class);
            Collection<Device> devices = devsSet.values();
            for (Device device : devices) {
                Handle sdsHandle = new Handle (Sds.class, device.getSdsId());
                SdsNode sdsNode = (SdsNode) filteredModel.getNode(sdsHandle);
                sdsNode.removePredicate(sdsNode.getDeviceInterSetFilter(), handle);
            }
        }
        primaryParent.removePredicatesUpwards(handle);
    }

    /**
     * Plain change events are ignored by this node.
     */
    @Override
    public void handle(ChangeEvent event) {
    }


    @Override
    public void handle(InterSetChangeEvent event, Map<Handle, FilterNode> map) {
        // A volume or device set change reloads that set for the event's handle from the model,
        // rebuilds the matching child nodes and then publishes a filter change. Other element
        // types are ignored, and the map argument is not read.
        if (Volume.class.isAssignableFrom(event.getElementType())) {
            volumeInterSet = model.getObjectSet(event.getHandle(), Volume.class);
            createVolumeNodes(filteredModel);
            bus.publish(new InterSetFilterChangeEvent(volumeInterSetFilter));
        } else if (Device.class.isAssignableFrom(event.getElementType())) {
            deviceInterSet = model.getObjectSet(event.getHandle(), Device.class);
            createDeviceNodes(filteredModel);
            bus.publish(new InterSetFilterChangeEvent(deviceInterSetFilter));
        }
 }
}
