/*
 * Background job that hands delivery of finished addon metrics to MusicMetricsRepositoryImpl. When
 * the device is in offline mode, the job ends as a failure and sends nothing. Otherwise it starts
 * the request and reports success. The callback only logs, so a delivery error never changes the
 * job's result.
 */
package com.alrarix.workmanager.process;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.managers.request.tasks.AddonMetricsTask;
import com.alrarix.repository.MusicMetricsRepositoryImpl;
import com.alrarix.repository.interfaces.MusicMetricsRepository;
import com.draralor.imk.services.Connectivity;

import java.util.ArrayList;

public class AddonMetricsWorker extends Worker {

    public static final String TAG = "AddonMetricsWorker";

    public AddonMetricsWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        // In WorkManager, Result.failure() marks the work as finished without a retry, so metrics
        // pending at this point wait for a later run.
        if (Connectivity.isOfflineMode(getApplicationContext())) {
            return Result.failure();
        }

        new MusicMetricsRepositoryImpl(getApplicationContext(), false)
                .requestFinishedAddonMetrics(new MusicMetricsRepository.MusicMetricsCallback<ArrayList<AddonMetricsTask.Response>>() {
                    @Override
                    public void onSuccess(ArrayList<AddonMetricsTask.Response> value) {
                        GeneralLog.d(TAG, "Successful addon metrics delivery");
                    }

                    @Override
                    public void onError(Throwable t) {
                        GeneralLog.e(TAG, t);
                    }
                });

        // Success is reported whatever the callback later receives. Errors appear only in the log.
        return Result.success();
    }
}
