package com.emc.ecs.model;

import com.emc.ecs.api.model.Handled;

import java.util.HashSet;
import java.util.Set;

/**
 * Skeleton set of object ids of one type, kept by the structural data model under a key. Besides its direct
 * children it refers to nested child sets and to parent sets by their keys; the sets themselves are looked up in
 * the model. Changes are reported to the model and propagated to the parent sets, and a set that becomes empty
 * detaches from its parents and removes itself from the model.
 */
public class StackedSkeletonInterSet<T extends Handled> {
    private Class type;
    private Object key;
    private StructuralDataModel model;
    private Set<Long> directChildren = new HashSet<>();
    /**
     * Holds keys, not sets; the model resolves each key to a set on use, and a key the model no
     * longer knows is skipped.
     */
    private Set childSetKeys = new HashSet<>();
    private Set<Object> parentKeys = new HashSet<>();

    public StackedSkeletonInterSet(Class<T> type, Object key, StructuralDataModel model) {
        this.type = type;
        this.key = key;
        this.model = model;
    }

    public Class getType() {
        return type;
    }

    public Object getKey() {
        return key;
    }

    /**
     * Counts child sets recursively. An id present both directly and in a child set is counted
     * twice here, although getIdSet would contain it once.
     */
    public synchronized int getSize() {
        int rval = directChildren.size();
        for (Object childSetKey : childSetKeys) {
            StackedSkeletonInterSet<T> childSet = model.getExistingInternalSceletonSet(type, childSetKey);
            if (childSet != null) {
                rval += childSet.getSize();
            }
        }
        return rval;
    }

    /**
     * Ids whose object the model no longer holds are left out, so the result can be smaller than
     * getIdSet().
     */
    public InterSet<T> getInterSet() {
        InterSet<T> rval = new InterSet<>(type, key);
        for(Long id: getIdSet()) {
            T child = (T) model.getObject(type, id);
            if (null != child) {
                rval.put(id, child);
            }
        }
        return rval;
    }

    public synchronized Set<Long> getIdSet() {
        Set<Long> rval = new HashSet<>();
        for (Long childId : directChildren) {
            rval.add(childId);
        }
        for (Object childSetKey : childSetKeys) {
            StackedSkeletonInterSet<T> childSet = model.getExistingInternalSceletonSet(type, childSetKey);
            if (childSet != null) {
                rval.addAll(childSet.getIdSet());
            }
        }
        return rval;
    }

    /**
     * Links both directions: this set records the parent's key, and the parent records this set as
     * a child.
     */
    public void addParent(StackedSkeletonInterSet parent) {
        synchronized (this) {
            parentKeys.add(parent.getKey());
        }
        parent.addChildSet(this);
    }

    public synchronized void removeParent(Object parentKey) {
        parentKeys.remove(parentKey);
        StackedSkeletonInterSet<T> parent = model.getExistingInternalSceletonSet(null, parentKey);
        if (parent != null) {
            parent.removeChildSet(this);
        }
    }

    /**
     * Only the parents drop this set; parentKeys itself is left unchanged.
     */
    public synchronized void removeAllParents() {
        for (Object parentKey : parentKeys) {
            StackedSkeletonInterSet<T> parent = model.getExistingInternalSceletonSet(null, parentKey);
            if (parent != null && !parent.removeChildSet(this)) {
                //TODO: log warning
            }
        }

    }

    public synchronized boolean addChild(Long objectId) {
        if (directChildren.add(objectId)) {
            throwChangeEvent();
            return true;
        }
        return false;
    }

    public synchronized boolean removeChild(Long objectId) {
        if (directChildren.remove(objectId)) {
            throwChangeEvent();
            return true;
        }
        return false;
    }

    private synchronized boolean addChildSet(StackedSkeletonInterSet childSet) {
        // A change is reported only when the key is new and the child set is non-empty; an empty
        // child changes no content.
        if (childSetKeys.add(childSet.getKey()) && childSet.getSize() != 0) {
            throwChangeEvent();
            return true;
        }
        return false;

    }

    private synchronized boolean removeChildSet(StackedSkeletonInterSet childSet) {
        // Reported only if the removed child contributed ids. A removal that is not reported also
        // skips the empty-set cleanup that throwChangeEvent runs.
        if (childSetKeys.remove(childSet.getKey()) && childSet.getSize() != 0) {
            throwChangeEvent();
            return true;
        }
        return false;
    }

    /*
    * Called by a child set whose content changed; the change is reported here and passed on to the parents.
    * */
    void childSetChanged() {
        throwChangeEvent();
    }

    /**
     * Notifies the model, then each parent, recursively up the hierarchy. It then drops this set
     * from the model once it has no direct children and no child set keys left.
     */
    private void throwChangeEvent() {
        model.fireInterSetChanged(this);
        for (Object parentKey : parentKeys) {
            // The parent is looked up with a null type, whereas other lookups pass this set's
            // type.
            StackedSkeletonInterSet parent = model.getExistingInternalSceletonSet(null, parentKey);
            if (parent != null) {
                parent.childSetChanged();
            }
        }
        removeIfEmpty();
    }

    private void removeIfEmpty() {
        // An empty set detaches from its parents and leaves the model. The instance stays usable,
        // but it is no longer registered under its key.
        if (directChildren.size() == 0 && childSetKeys.size() == 0) {
            removeAllParents();
            model.removeInternalSceletonSet(type, key);
        }
    }

    @Override
    public String toString() {
        return "StackedSceletonInterSet{ type=" + type.getSimpleName() + ", key=" + getKey() + ", directChildren = " + directChildren +
                ", childSets = " + childSetKeys +
                ", values = " + getIdSet() + " }";
    }



}
