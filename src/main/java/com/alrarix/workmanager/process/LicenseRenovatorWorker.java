/*
 * Runs license renewal for downloaded content every 30 minutes through WorkManager. The schedule
 * is cancelled when the renewal callback receives 0.
 */
package com.alrarix.workmanager.process;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.downloads.LicenseRenovator;

import java.util.concurrent.TimeUnit;

public class LicenseRenovatorWorker extends Worker {

    public static final String TAG = LicenseRenovatorWorker.class.getSimpleName();

    public LicenseRenovatorWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }


    /**
     * Cancelling by tag also covers the unique work enqueued in start, because that request
     * carries the same tag.
     */
    public static void cancel(Context context) {
        String identifier = TAG;
        GeneralLog.d(identifier, "Cancel");
        WorkManager.getInstance(context).cancelAllWorkByTag(identifier);
    }

    public static void start(Context context) {
        String identifier = TAG;

        GeneralLog.d(identifier, "Start");

        PeriodicWorkRequest workRequest =
                new PeriodicWorkRequest.Builder(LicenseRenovatorWorker.class, 30, TimeUnit.MINUTES)
                        .addTag(identifier)
                        .build();

        // KEEP leaves an existing schedule untouched, so repeated start calls do not reset the
        // 30-minute period.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(identifier, ExistingPeriodicWorkPolicy.KEEP, workRequest);
    }

    @NonNull
    @Override
    public Result doWork() {
        new LicenseRenovator(getApplicationContext()).renewDownloadedLicenses((Integer integer) -> {
            // A value of 0 cancels all work under TAG, ending future runs. Any other value keeps
            // the schedule, and this run reports success either way.
            if (integer == 0) {
                cancel(getApplicationContext());
            }
        });

        return Result.success();
    }
}
