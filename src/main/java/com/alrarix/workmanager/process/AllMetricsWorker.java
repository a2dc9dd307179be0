/*
 * WorkManager job that asks the music metrics repository for all metrics, tagged with the worker's
 * name, unless the device is in offline mode.
 */
package com.alrarix.workmanager.process;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.alrarix.repository.MusicMetricsRepositoryImpl;
import com.draralor.imk.services.Connectivity;

public class AllMetricsWorker extends Worker {

    public static final String TAG = AllMetricsWorker.class.getSimpleName();

    public AllMetricsWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        String identifier = TAG;

        // In offline mode the request is skipped but the run still reports success, so WorkManager
        // does not retry it.
        if (!Connectivity.isOfflineMode(getApplicationContext())) {
            MusicMetricsRepositoryImpl musicMetricsRepository =
                    new MusicMetricsRepositoryImpl(getApplicationContext(), false);
            musicMetricsRepository.requestAllMetrics(identifier);
        }

        return Result.success();
    }
}
