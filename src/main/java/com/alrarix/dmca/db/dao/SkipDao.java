/*
 * Contract for recording skips, reading all of them or only the latest timestamp, undoing the
 * latest skip, and counting or clearing them.
 */
package com.alrarix.dmca.db.dao;

import com.alrarix.dmca.db.model.Skip;

import java.util.List;

public interface SkipDao {

    boolean insert(Skip skip);

    List<Skip> getAll();

    long getLatestTimestamp();

    boolean removeLatest();

    int skipCount();

    boolean deleteAll();
}
