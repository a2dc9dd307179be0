/*
 * Renews offline licenses for downloaded tracks that are close to expiry. renewDownloadedLicenses
 * checks connectivity and a shared static queue, then on a single background thread loads the
 * nearly expired tracks, reports how many were found and starts a chain of downloads.
 * startNextDownload takes one track from the queue, asks LicenseDownloader for new keys and, on
 * success or failure, calls itself again, so licenses are fetched one at a time until the queue is
 * empty. Saved keys go to the database through DbInterface.replaceOfflineKeys before the next
 * track starts.
 */
package com.alrarix.downloads;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.models.TrackVO;
import com.alrarix.playermanager.offline.LicenseDownloader;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.services.Connectivity;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class LicenseRenovator
{

    /**
     * Both status codes are negative so the listener can tell them apart from a track count, which
     * is zero or more.
     */
    public static final int NO_CONNECTION = -1;
    public static final int BUSY_QUEUE = -2;

    public static final String TAG = "LicenseRenovator";

    /**
     * Static and single-threaded, so database queries from every instance run one after another
     * off the caller's thread.
     */
    public static final Executor EXECUTOR = Executors.newSingleThreadExecutor();


    private final LicenseDownloader licenseDownloader;
    private final DbInterface dbInterface;
    /**
     * Static, so every instance shares one queue, and a non-empty queue means a renewal chain is
     * already running.
     */
    private static final LinkedList<TrackVO> queue = new LinkedList<>();

    public LicenseRenovator(@NonNull Context context)
    {
        // Uses the shared DbInterfaceImpl instance and builds a LicenseDownloader from the player
        // configuration.
        this(context, DbInterfaceImpl.getInstance());
    }

    public LicenseRenovator(@NonNull Context context, @NonNull DbInterface dbInterface)
    {
        this.dbInterface = dbInterface;
        licenseDownloader = new LicenseDownloader(context, PlayerMusicManager.getConfigPlayer(context));
    }

    /**
     * Takes both collaborators ready-made instead of building them from a Context.
     */
    public LicenseRenovator(@NonNull DbInterface dbInterface, @NonNull LicenseDownloader licenseDownloader)
    {
        this.dbInterface = dbInterface;
        this.licenseDownloader = licenseDownloader;
    }


    public void renewDownloadedLicenses(@NonNull GenericCallback<Integer> renewLicensesListener)
    {
        GeneralLog.d(TAG, "Renewing downloaded licenses");
        Context context = MyApplication.getAppContext();
        // Without a connection the queue is emptied, so a later call after the connection returns
        // is not refused as busy.
        if (!Connectivity.hasConnection(context))
        {
            synchronized (queue){
                queue.clear();
            }
            GeneralLog.e(TAG, "No connection detected, cannot renew licenses");
            renewLicensesListener.onSuccess(NO_CONNECTION);
            return;
        }

        // A chain started earlier still has tracks waiting, so a second chain is not started; the
        // caller gets BUSY_QUEUE.
        if (!queue.isEmpty())
        {
            GeneralLog.d(TAG, "License queue already busy");
            renewLicensesListener.onSuccess(BUSY_QUEUE);
            return;
        }
        EXECUTOR.execute(
                () ->
                {
                    // Passes 30 days and a count of 50 to the database, so one call queues at most
                    // what that query returns.
                    List<TrackVO> nearlyExpiredTracks = dbInterface.getNearlyExpiredTracks(TimeUnit.DAYS, 30, 50);
                    GeneralLog.d(TAG, nearlyExpiredTracks.size() + " licenses about to expire");
                    queue.addAll(nearlyExpiredTracks);
                    // The listener hears the count before any license is fetched; with zero tracks
                    // startNextDownload finds the queue empty and returns at once.
                    renewLicensesListener.onSuccess(nearlyExpiredTracks.size());
                    startNextDownload();
                }
        );
    }

    private void startNextDownload()
    {

        // Ends the chain; each success and failure path below comes back here.
        if (queue.isEmpty())
        {
            GeneralLog.d(TAG, "Queue already empty");
            return;
        }

        // poll removes the head, so each track is tried once per chain whatever the outcome.
        TrackVO trackVO = queue.poll();
        // Holds the parsed Uri in a final reference so both the download call and the success
        // lambda can read it.
        final AtomicReference<Uri> uriRef = new AtomicReference<>();
        try
        {
            // A missing or unparseable origin URI drops this track and moves on to the next,
            // rather than stopping the chain.
            uriRef.set(Uri.parse(trackVO.getOriginDownloadUri()));
        }
        catch (Exception e)
        {
            GeneralLog.e(TAG, e);
            startNextDownload();
            return;
        }

        GeneralLog.d(TAG, "Downloading track " + trackVO.getId() + " license");
        // Exactly one of the two lambdas continues the chain: success stores the new keys and URI
        // on the track and waits for replaceOfflineKeys to call back before moving on, while
        // failure logs and moves on at once.
        licenseDownloader.downloadOfflineLicense(
                trackVO.getId(),
                uriRef.get(),
                keys ->
                {
                    GeneralLog.d(TAG, "Successful track " + trackVO.getId()+" license renewed");
                    trackVO.setOriginDownloadUri(uriRef.get().toString());
                    trackVO.setOfflineLicenseKeys(keys);
                    dbInterface.replaceOfflineKeys(trackVO, downloadedTrack -> startNextDownload());
                },
                throwable ->
                {
                    GeneralLog.e(TAG, throwable);
                    startNextDownload();
                }
        );
    }
}
