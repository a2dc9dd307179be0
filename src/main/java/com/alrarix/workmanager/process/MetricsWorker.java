/*
 * Background job that sends music playback metrics through MusicMetricsRepositoryImpl. Unlike the
 * addon, podcast and radio workers, it returns success even in offline mode, where it simply skips
 * the request. Callback results are only logged and never affect the job's outcome.
 */
package com.alrarix.workmanager.process;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.models.MetricsResponseElement;
import com.alrarix.repository.MusicMetricsRepositoryImpl;
import com.alrarix.repository.interfaces.MusicMetricsRepository;
import com.draralor.imk.services.Connectivity;

import java.util.List;

public class MetricsWorker extends Worker {

    public static final String TAG = "MetricsWorker";

    public MetricsWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        // Offline mode only skips the send. Control still reaches the success return below, so
        // WorkManager sees this run as completed.
        if (!Connectivity.isOfflineMode(getApplicationContext())) {
            new MusicMetricsRepositoryImpl(getApplicationContext(), false)
                    .requestMusicMetrics(new MusicMetricsRepository.MusicMetricsCallback<List<MetricsResponseElement>>() {
                        @Override
                        public void onSuccess(List<MetricsResponseElement> value) {
                            GeneralLog.d(TAG, "Successful music metrics sent");
                        }

                        @Override
                        public void onError(Throwable t) {
                            GeneralLog.e(TAG, t);
                        }
                    });
        }
        // Reached both after starting a request and after skipping one offline, so the two cases
        // look alike to WorkManager.
        return Result.success();
    }
}
