/*
 * Background job that asks MusicMetricsRepositoryImpl to deliver finished podcast metrics. In
 * offline mode it returns failure at once. Otherwise it fires the request and returns success. The
 * callback only writes to the log, so neither delivery success nor an error changes the Result
 * given to WorkManager.
 */
package com.alrarix.workmanager.process;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.managers.request.tasks.PodcastMetricsTask;
import com.alrarix.repository.MusicMetricsRepositoryImpl;
import com.alrarix.repository.interfaces.MusicMetricsRepository;
import com.draralor.imk.services.Connectivity;

import java.util.ArrayList;

public class PodcastMetricsWorker extends Worker {

    public static final String TAG = "PodcastMetricsWorker";

    public PodcastMetricsWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        if (Connectivity.isOfflineMode(getApplicationContext())) {
            // Failure ends this work without a retry, so nothing is queued here for when
            // connectivity returns.
            return Result.failure();
        }
        new MusicMetricsRepositoryImpl(getApplicationContext(), false).
                requestFinishedPodcastMetrics(new MusicMetricsRepository.MusicMetricsCallback<ArrayList<PodcastMetricsTask.Response>>() {
                    @Override
                    public void onSuccess(ArrayList<PodcastMetricsTask.Response> value) {
                        GeneralLog.d(TAG, "Successful podcast metrics delivery");
                    }

                    @Override
                    public void onError(Throwable t) {
                        GeneralLog.e(TAG, t);
                    }
                });

        // Success is returned without inspecting the callback, so a failed delivery is visible
        // only in the log.
        return Result.success();
    }
}
