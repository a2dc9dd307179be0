/*
 * Background job that triggers delivery of finished radio metrics through
 * MusicMetricsRepositoryImpl. Offline mode short-circuits to a failure result before any
 * repository is created. When online, the request is started and success is reported at once. Both
 * callback branches only log, leaving the WorkManager result independent of whether delivery
 * worked.
 */
package com.alrarix.workmanager.process;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.managers.request.tasks.RadioMetricsTask;
import com.alrarix.repository.MusicMetricsRepositoryImpl;
import com.alrarix.repository.interfaces.MusicMetricsRepository;
import com.draralor.imk.services.Connectivity;

import java.util.List;

public class RadioMetricsWorker extends Worker {

    public static final String TAG = "RadioMetricsWorker";

    public RadioMetricsWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        if (Connectivity.isOfflineMode(getApplicationContext())) {
            // No repository is built when offline. WorkManager records the run as failed and does
            // not retry it.
            return Result.failure();
        }
        new MusicMetricsRepositoryImpl(getApplicationContext(), false).
                requestFinishedRadioMetrics(new MusicMetricsRepository.MusicMetricsCallback<List<RadioMetricsTask.Response>>() {
                    @Override
                    public void onSuccess(List<RadioMetricsTask.Response> responses) {
                        GeneralLog.d(TAG, "Successful radio metrics delivery");
                    }

                    @Override
                    public void onError(Throwable t) {
                        GeneralLog.e(TAG, t);
                    }
                });

        // The outcome of the request does not affect this value. Errors reach only the log.
        return Result.success();
    }
}
