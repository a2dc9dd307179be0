/*
 * Keeps a WorkManager job alive by waking every ten seconds until the job is stopped, then reports
 * success.
 */
package com.alrarix.playermanager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.alrarix.common.utils.GeneralLog;

public class ProgressWorker extends Worker {

    public static final String TAG = ProgressWorker.class.getSimpleName();

    /**
     * The wait timeout is in milliseconds, so isStopped is checked about every ten seconds.
     */
    private static final int SLEEP_TIME = 10000;

    public ProgressWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        while(!isStopped()) {
            try {
                synchronized (this) {
                    wait(SLEEP_TIME);
                }
            } catch (InterruptedException e) {
                // Restore the interrupted status
                Thread.currentThread().interrupt();
                GeneralLog.e(TAG, e);
            }
        }

        return Result.success();
    }
}
