package com.alrarix.databasemanager.downloads;

/**
 * What DownloadsDatabase asks of its owner while migrating: the 5→6 step adds expiration and status
 * to offline_keys and then has the stored licenses read again.
 */
public interface DownloadDatabaseInterface {

    void migrateLicenses();
}
