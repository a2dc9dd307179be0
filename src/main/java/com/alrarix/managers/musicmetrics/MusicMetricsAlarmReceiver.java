/*
 * Each alarm broadcast reads up to a configured number of stored music metric rows and enqueues
 * one request per row on the shared music request queue. A row is deleted locally only once its
 * request succeeds, so failed rows wait for a later alarm.
 */
package com.alrarix.managers.musicmetrics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alrarix.dbmetrics.daos.MusicMetricsDao;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.MusicMetricsTask;
import com.alrarix.models.MusicMetrics;
import com.alrarix.utils.GeneralLog;

import java.util.Collections;
import java.util.List;

public class MusicMetricsAlarmReceiver extends BroadcastReceiver {

    private final static String TAG = MusicMetricsAlarmReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        GeneralLog.d(TAG, "onReceive");
        // Caps rows per alarm: a size of 20 with 50 stored rows sends the first 20.
        int queueSize = ApaManager.getInstance().getMetadata().getMetricsQueueSize();
        MusicMetricsDao musicMetricsDao = new MusicMetricsDao(context);
        List<MusicMetrics> metrics = musicMetricsDao.getFirstRowsWithLimit(queueSize);
        for (MusicMetrics musicMetric: metrics) {
            // A single-row task lets its success callback delete exactly the row it sent.
            MusicMetricsTask musicMetricsTask = new MusicMetricsTask(context, Collections.singletonList(musicMetric));
            musicMetricsTask.setOnRequestSuccess(response -> {
                GeneralLog.d(TAG, "Successful Music Metrics API response");
                musicMetricsDao.delete(musicMetric);
            });
            musicMetricsTask.setOnRequestFailed(error -> {
                GeneralLog.e(TAG, "Unsuccessful Music Metrics API response");
            });
            // If enqueueing throws, the loop continues and this row stays stored.
            try {
                RequestMusicManager.getInstance().addRequest(musicMetricsTask);
            } catch (Exception e) {
                GeneralLog.e("The music metrics request wasnt enqueued");
                e.printStackTrace();
            }
        }
    }
}
