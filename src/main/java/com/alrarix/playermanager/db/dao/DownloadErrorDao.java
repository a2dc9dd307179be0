/*
 * Deprecated contract for recording download errors per phonogram id, tracking their retry counts,
 * checking existence and removing one or all records.
 */
package com.alrarix.playermanager.db.dao;

import com.alrarix.playermanager.db.model.DownloadError;

import java.util.List;

@Deprecated
public interface DownloadErrorDao {
    List<DownloadError> getAll();
    DownloadError getByPhonogramId(int phonogramId);
    int getMaxRetryCount();
    boolean insert(DownloadError downloadError);
    boolean delete(DownloadError downloadError);
    boolean deleteAll();
    boolean exists(DownloadError downloadError);
}
