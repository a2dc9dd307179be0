/*
 * Storage contract for named interactions whose attribute maps are saved, listed and deleted by
 * row id.
 */
package com.alrarix.newrelic;

import java.util.List;
import java.util.Map;

interface InteractionsDao {
    boolean delete(long id);

    List<InteractionEntity> getAll();

    long insert(String name, Map<String, Object> attributes);

    boolean deleteAll();
}
