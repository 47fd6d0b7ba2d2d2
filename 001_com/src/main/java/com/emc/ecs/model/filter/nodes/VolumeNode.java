/*
 * Leaf node for a volume. It holds no filters or children of its own and hands all predicate
 * adding and removing to its storage pool parent.
 */
package com.emc.ecs.model.filter.nodes;

import com.emc.ecs.api.model.Handle;
import com.emc.ecs.api.model.Handled;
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

public class VolumeNode extends FilterNode {

    public VolumeNode(Handle handle, FilterNode primaryParent, StructuralDataModel model, IEventBus bus, FilteredModel filteredModel) {
        super(handle, primaryParent, model, bus, filteredModel);
    }

    @Override
    protected <T extends Handled> Predicate<T> getPredicate(Handle keyHandle, InterSetFilter<T> interSetFilter) {
        // Returns null because this node owns no filters to build predicates for.
        return null;
    }

    @Override
    public FilterNode getParent(Class<? extends Handled> parentType) {
        // Only a storage pool type resolves to the parent.
        if (StoragePool.class.isAssignableFrom(parentType)) {
            return primaryParent;
        }
        return null;
    }

    @Override
    public Set<? extends FilterNode> getGrandChildren(Class<? extends Handled> grandChildType) {
        return null;
    }

    @Override
    public Set<? extends FilterNode>  getChildren(Class<? extends Handled> childType) {
        return null;
    }

    @Override
    public void addPredicatesUpwards(Handle handle, boolean recursive) {
        // Forwards the selection to the pool parent with recursive set to true. The pool adds
        // predicates to its volume and device filters and passes the handle further up.
        primaryParent.addPredicatesUpwards(handle,true);
    }

    @Override
    public void removePredicatesUpwards(Handle handle) {
        // Retraction also goes only through the parent.
        primaryParent.removePredicatesUpwards(handle);
    }

    /**
     * Both event handlers ignore their events.
     */
    @Override
    public void handle(ChangeEvent event) {
    }
    @Override
    public void handle(InterSetChangeEvent event, Map<Handle, FilterNode> map) {
    }

}
