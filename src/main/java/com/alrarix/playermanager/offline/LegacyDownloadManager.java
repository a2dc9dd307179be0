/*
 * Finds, checks and deletes downloaded bytes keyed by phonogram id, or all.
 */
package com.alrarix.playermanager.offline;

public interface LegacyDownloadManager {
    byte[] findDownloadedBytes(long phonogramId);
    boolean exists(long phonogramId);
    boolean delete(long phonogramId);
    void deleteAll();
}
