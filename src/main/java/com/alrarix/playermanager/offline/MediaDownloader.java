package com.alrarix.playermanager.offline;

import android.content.Context;

/**
 * Lifecycle shared by the media downloaders. start() has to run before isServiceBound() reports
 * true.
 */
public interface MediaDownloader {
    void start();

    boolean resumeDownloads();

    void stopDownloads(final int reason); // call this when you want to stop your downloads

    boolean pauseDownloads(); // call this when you want to pause your downloads

    void deleteAllDownloadsFromDisk();

    boolean isMediaEnqueued(Context context); // true if there's at least one download enqueued

    void setOnServiceConnectedListener(OnServiceConnectedListener l);

    boolean isServiceBound(); // true if service is bound

    interface OnServiceConnectedListener {
        void onServiceConnected();
    }
}
