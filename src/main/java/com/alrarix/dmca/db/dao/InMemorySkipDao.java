/*
 * Records skips in a list kept in insertion order, with ids taken from a counter. The last element
 * is therefore always the most recently inserted skip.
 */
package com.alrarix.dmca.db.dao;

import com.alrarix.dmca.db.model.Skip;

import java.util.ArrayList;
import java.util.List;

public class InMemorySkipDao implements SkipDao {

    private final List<Skip> skips;
    private int lastInsertedId = 0;

    public InMemorySkipDao() {
        this.skips = new ArrayList<>();
    }

    @Override
    public boolean insert(Skip skip) {
        skip.setId(++lastInsertedId);
        return skips.add(skip);
    }

    @Override
    public List<Skip> getAll() {
        return skips;
    }

    @Override
    public long getLatestTimestamp() {
        // -1 signals that there are no skips, the same value the SQLite variant uses.
        if (skips.isEmpty()) return -1;
        return skips.get(skips.size() - 1).getTimestamp();
    }

    @Override
    public boolean removeLatest() {
        if (skips.size() > 0) {
            // Drops the last inserted skip, which is the one getLatestTimestamp reports.
            skips.remove(skips.size() - 1);
            return true;
        }

        return false;
    }

    @Override
    public int skipCount() {
        return skips.size();
    }

    @Override
    public boolean deleteAll() {
        boolean itemsWereThere = !skips.isEmpty();
        skips.clear();
        return itemsWereThere;
    }
}
