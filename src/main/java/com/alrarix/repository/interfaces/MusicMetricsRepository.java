/*
 * Contract for playback metrics of four kinds: music, radio, addon and podcast. Metrics are
 * written locally through the insertDB overloads and later requested or sent, with results
 * returned through MusicMetricsCallback. Music results are lists of MetricsResponseElement, while
 * the other kinds return their task's Response type. The updateAll…Finished methods exist once per
 * kind and act on that kind's stored data.
 */
package com.alrarix.repository.interfaces;

import androidx.annotation.NonNull;

import com.alrarix.managers.request.tasks.AddonMetricsTask;
import com.alrarix.managers.request.tasks.PodcastMetricsTask;
import com.alrarix.managers.request.tasks.RadioMetricsTask;
import com.alrarix.models.AddonMetrics;
import com.alrarix.models.MetricsResponseElement;
import com.alrarix.models.MusicMetrics;
import com.alrarix.models.PodcastMetrics;
import com.alrarix.models.RadioMetrics;
import com.alrarix.playermanager.interfaces.MediaInfo;

import java.util.ArrayList;
import java.util.List;

public interface MusicMetricsRepository {

    interface MusicMetricsCallback<T> {
        void onSuccess(T obj);

        void onError(Throwable ex);
    }

    void requestMusicMetrics(@NonNull MusicMetricsCallback<List<MetricsResponseElement>> callback);

    /**
     * Same result type as the no-argument overload, narrowed by the MediaInfo passed in.
     */
    void requestMusicMetrics(MediaInfo mediaInfo, @NonNull MusicMetricsCallback<List<MetricsResponseElement>> callback);

    void sendLastMetrics(@NonNull MusicMetricsCallback<List<MetricsResponseElement>> callback);

    void sendLastRadioMetrics(@NonNull MusicMetricsCallback<List<RadioMetricsTask.Response>> callback);

    /**
     * Takes the same element type that the music metric requests report.
     */
    void removeFromDB(MetricsResponseElement metricsResponseElement);

    /**
     * There is one insertDB overload per metrics model, and the compile-time argument type picks
     * which one runs.
     */
    void insertDB(@NonNull MusicMetrics metrics);

    void insertDB(@NonNull RadioMetrics metrics);

    void insertDB(@NonNull AddonMetrics metrics);

    void insertDB(@NonNull PodcastMetrics metrics);

    void requestAllMetrics(String token);

    /**
     * Returns a plain int synchronously, unlike the callback-based requests.
     */
    int getFirstRowsWithLimit();

    void requestFinishedRadioMetrics(@NonNull MusicMetricsCallback<List<RadioMetricsTask.Response>> callback);

    /**
     * Addon and podcast results come as ArrayList rather than List. Their overloads add either a
     * metadata string or a MediaInfo.
     */
    void requestFinishedAddonMetrics(MusicMetricsCallback<ArrayList<AddonMetricsTask.Response>> callback);

    void updateAllAddonFinished();

    void updateAllRadiosFinished();

    void requestFinishedAddonMetrics(String metadata, MusicMetricsCallback<ArrayList<AddonMetricsTask.Response>> callback);

    void requestFinishedPodcastMetrics(MusicMetricsCallback<ArrayList<PodcastMetricsTask.Response>> callback);

    void requestFinishedPodcastMetrics(MediaInfo mediaInfo, MusicMetricsCallback<ArrayList<PodcastMetricsTask.Response>> callback);

    void updateAllPodcastFinished();

    void clearDB();

    void updateAllTracksFinished();

    /**
     * The streaming type is passed as a raw int.
     */
    void updateStreamingTypeToOnline(int streamingType);

    void setOffline(boolean offline);
}
