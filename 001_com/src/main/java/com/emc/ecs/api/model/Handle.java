package com.emc.ecs.api.model;

/**
 * 
 * Reference to a {@link Handled} object by its exact type and ID; two handles are equal when
 * both are equal. The ID may be null if it was never set.
 */
public class Handle<T extends Handled> {
    /**
     * Non-null for any handle made through the constructor; equals and hashCode still allow null.
     */
    private final Class<T> type;
    private final Long id;

    @SuppressWarnings("unchecked")
    public Handle(Class<? extends T> type, Long id) {
        // The unchecked cast lets a handle hold a subclass of T, so getType may return that
        // subclass rather than T itself.
        this.type = (Class<T>) type;
        this.id = id;
    }

    public Class<T> getType() {
        return type;
    }

    public Long getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Handle)) {
            return false;
        }
        Handle<?> other = (Handle<?>) o;
        // Types compare by identity, so a subclass handle never equals a superclass handle with
        // the same ID. Two null IDs match.
        return type == other.type && (id == null ? other.id == null : id.equals(other.id));
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal handles hash alike.
        return 31 * (type == null ? 0 : type.hashCode()) + (id == null ? 0 : id.hashCode());
    }

    @Override
    public String toString() {
        return (type == null ? "null" : type.getSimpleName()) + ":" + id;
    }
}
