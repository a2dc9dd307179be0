package com.alrarix.recommendation.contract;

import java.util.List;

/**
 * Generic store in which removals and queries select items by a Specification rather than by key
 * or index.
 */
public interface Repository<T> {

    /**
     * Adds the item provided.
     * @param item
     */
    void add(T item);

    /**
     * Remove a item using the specification given.
     * @param specification
     */
    void remove(final Specification specification);

    /**
     * Query the repository using a specification object.
     * @param specification
     * @return {@link java.util.List<T>}
     */
    List<T> query(final Specification specification);

}
