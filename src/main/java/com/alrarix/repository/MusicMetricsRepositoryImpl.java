/*
 * Stores playback metrics for four kinds of content (tracks, radio stations, podcast episodes and
 * addons) in separate DAOs and sends them to the server as request tasks queued on
 * RequestMusicManager. Most sends follow one path: purge rows under the minimum play time, read up
 * to the configured queue size, enqueue a task, and in its success callback delete only the rows
 * the response accepts, so refused or unsent rows stay for a later attempt. The public send
 * methods check the isOffline flag, which setOffline can change at any time, before building a
 * request. Radio sends from the two queue-driven paths share a static pending flag so only one
 * such radio task is in flight.
 */
package com.alrarix.repository;

import android.accounts.NetworkErrorException;
import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.dbmetrics.daos.AddonMetricsDao;
import com.alrarix.dbmetrics.daos.MusicMetricsDao;
import com.alrarix.dbmetrics.daos.PodcastMetricsDao;
import com.alrarix.dbmetrics.daos.RadioMetricsDao;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.AddonMetricsTask;
import com.alrarix.managers.request.tasks.MusicMetricsTask;
import com.alrarix.managers.request.tasks.PodcastMetricsTask;
import com.alrarix.managers.request.tasks.RadioMetricsTask;
import com.alrarix.models.AddonMetrics;
import com.alrarix.models.MetricsResponseElement;
import com.alrarix.models.MusicMetrics;
import com.alrarix.models.PodcastMetrics;
import com.alrarix.models.RadioMetrics;
import com.alrarix.models.config.MetricsControllerConfig;
import com.alrarix.playermanager.interfaces.MediaInfo;
import com.alrarix.repository.interfaces.MusicMetricsRepository;
import com.alrarix.requestmanager.RequestTask;
import com.alrarix.workmanager.process.AllMetricsWorker;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class MusicMetricsRepositoryImpl extends BaseRepositoryImpl implements MusicMetricsRepository {

    public static final String TAG = "MusicMetricsRepositoryImpl";
    /**
     * Logs from the background batch path use the worker's simple class name as their tag, so they
     * group with the worker's own output.
     */
    public static final String TAG_WORKER = AllMetricsWorker.class.getSimpleName();
    /**
     * Static, so it is shared by every instance of this repository, not just this one. It is set
     * just before a radio task is enqueued and cleared in both of that task's callbacks.
     * sendRadiosMetrics and requestFinishedRadioMetrics refuse to start while it is true;
     * sendLastRadioMetrics neither reads nor sets it.
     */
    private static boolean isRadioTaskPending = false;

    private final MusicMetricsDao musicMetricsDao;
    private final RadioMetricsDao radioMetricsDao;
    private final PodcastMetricsDao podcastMetricsDao;
    private final AddonMetricsDao addonMetricsDao;
    /**
     * Boxed, but only ever assigned from a primitive boolean here, in the constructor and in
     * setOffline, so it is never null through this code.
     */
    private Boolean isOffline;

    /**
     * The passed context goes to the base class, and request tasks are later built with it. The
     * DAOs are built from the application context instead.
     */
    public MusicMetricsRepositoryImpl(Context context, boolean isOffline) {
        super(context);
        this.isOffline = isOffline;

        this.musicMetricsDao = new MusicMetricsDao(MyApplication.getAppContext());
        this.radioMetricsDao = new RadioMetricsDao(MyApplication.getAppContext());
        this.podcastMetricsDao = new PodcastMetricsDao(MyApplication.getAppContext());
        this.addonMetricsDao = new AddonMetricsDao(MyApplication.getAppContext());
    }

    /**
     * Turns an addon response list into AddonMetrics objects to delete. A response counts only if
     * its status is true and its key is non-empty. Each object carries just the id parsed from the
     * key; no other field of the stored row is filled in.
     */
    private ArrayList<AddonMetrics> filterAddonByResponse(ArrayList<AddonMetricsTask.Response> responses) {
        ArrayList<AddonMetrics> filteredList = new ArrayList<>();
        for (AddonMetricsTask.Response response : responses) {
            if (response.status && Util.isNotEmpty(response.key)) {
                AddonMetrics addonMetrics = new AddonMetrics();
                // Long.parseLong throws NumberFormatException on a non-numeric key, and that
                // exception escapes the success callback.
                addonMetrics.setId(Long.parseLong(response.key));
                filteredList.add(addonMetrics);
            }
        }
        return filteredList;
    }

    /**
     * Returns the sent rows the server acknowledged. A response element counts only when its
     * idStatement is -1. It is paired with the first row in the sent list that has the same
     * phonogram id. Example: sent rows with phonograms 5 and 7, and responses {5, -1} and {7, 12},
     * give only the row for 5. If two sent rows share phonogram 5, one matching response removes
     * only the first of them.
     */
    private static List<MusicMetrics> filterMetricsByResponse(List<MusicMetrics> musicMetricsList, List<MetricsResponseElement> responseList) {
        List<MusicMetrics> filteredList = new ArrayList<>();
        for (MetricsResponseElement responseElement : responseList) {
            for (MusicMetrics musicMetrics : musicMetricsList) {
                if (responseElement.getIdStatement() == -1 &&
                        responseElement.getIdPhonogram() == musicMetrics.getIdPhonogram()) {
                    filteredList.add(musicMetrics);
                    // The break pairs each response with at most one row, so one acknowledgement
                    // never deletes duplicates.
                    break;
                }
            }
        }
        return filteredList;
    }

    private ArrayList<PodcastMetrics> filterPodcastByResponse(ArrayList<PodcastMetricsTask.Response> responses) {
        ArrayList<PodcastMetrics> filteredList = new ArrayList<>();
        for (PodcastMetricsTask.Response response : responses) {
            if (response.status && Util.isNotEmpty(response.key)) {
                PodcastMetrics podcastMetrics = new PodcastMetrics();
                podcastMetrics.setId(Long.parseLong(response.key));
                filteredList.add(podcastMetrics);
            }
        }
        return filteredList;
    }

    /**
     * Pairs each accepted radio response with the first sent row whose id and date both match. A
     * row with the same station but a different date is kept. Responses with status false match
     * nothing.
     */
    private static List<RadioMetrics> filterRadiosByResponse(List<RadioMetrics> radiosList, List<RadioMetricsTask.Response> responses) {
        List<RadioMetrics> filteredList = new ArrayList<>();
        for (RadioMetricsTask.Response response : responses) {
            for (RadioMetrics radiometrics : radiosList) {
                // equals is called on response.radioId and response.date, so a response with
                // either field null throws NullPointerException here.
                if (response.status && response.radioId.equals(radiometrics.getId()) &&
                        response.date.equals(radiometrics.getDate())) {
                    filteredList.add(radiometrics);
                    break;
                }
            }
        }
        return filteredList;
    }

    /**
     * Converts the configured minimum play time to whole seconds by integer division, so 30000
     * gives 30 and 1500 gives 1. A null config gives 0, which makes every duration pass the later
     * checks.
     */
    private static int getMetricsMinDurationInSeconds() {
        MetricsControllerConfig config = ApaManager.getInstance().getMetadata().getMetricsControllerConfig();
        return config != null ? config.getMinPlayTime() / 1000 : 0;
    }

    /**
     * Background batch send for addons with no callback. The outcome is only logged, and
     * unaccepted rows stay in the table for the next run.
     */
    private void sendAddonsMetrics() {
        int minTime = getMetricsMinDurationInSeconds();
        // The purge runs before the read, so short rows are never sent and do not use up places in
        // the queue-size limit.
        addonMetricsDao.deleteByMinTime(minTime);

        int limit = ApaManager.getInstance().getMetadata().getMetricsControllerConfig().getQueueSize();
        ArrayList<AddonMetrics> all = addonMetricsDao.getFirstRowsWithLimit(limit);
        if (Util.isNotEmpty(all)) {
            RequestTask addonMetricsTask = new AddonMetricsTask(context, all);

            addonMetricsTask.setOnRequestSuccess((Object response) -> {
                GeneralLog.d(TAG_WORKER, "Successful Addon Metrics API response");
                ArrayList<AddonMetrics> filteredList = filterAddonByResponse((ArrayList<AddonMetricsTask.Response>) response);
                // Only rows rebuilt from accepted response keys are deleted. On failure nothing is
                // deleted, so the same rows are read again next time.
                addonMetricsDao.delete(filteredList.toArray(new AddonMetrics[]{}));
            });

            addonMetricsTask.setOnRequestFailed((Object response) -> {
                GeneralLog.e(TAG_WORKER, "Unsuccessful Addon Metrics API response");
            });

            RequestMusicManager.getInstance().addRequest(addonMetricsTask);
        } else {
            GeneralLog.d(TAG_WORKER, "Empty addons metrics");
        }
    }

    private void sendPodcastsMetrics() {
        int minTime = getMetricsMinDurationInSeconds();
        podcastMetricsDao.deleteByMinTime(minTime);

        int limit = ApaManager.getInstance().getMetadata().getMetricsControllerConfig().getQueueSize();
        ArrayList<PodcastMetrics> all = podcastMetricsDao.getFirstRowsWithLimit(limit);
        if (Util.isNotEmpty(all)) {
            // Same flow as the addon batch: purge, limited read, then delete accepted rows by the
            // ids in the response keys.
            RequestTask podcastsMetricsTask = new PodcastMetricsTask(context, all);

            podcastsMetricsTask.setOnRequestSuccess((Object response) -> {
                GeneralLog.d(TAG_WORKER, "Successful Podcast Metrics API response");
                ArrayList<PodcastMetrics> filteredList = filterPodcastByResponse((ArrayList<PodcastMetricsTask.Response>) response);
                podcastMetricsDao.delete(filteredList.toArray(new PodcastMetrics[]{}));
            });

            podcastsMetricsTask.setOnRequestFailed((Object response) -> {
                GeneralLog.e(TAG_WORKER, "Unsuccessful Podcast Metrics API response");
            });

            RequestMusicManager.getInstance().addRequest(podcastsMetricsTask);
        } else {
            GeneralLog.d(TAG_WORKER, "Empty podcast metrics");
        }
    }

    /**
     * Background batch send for radio. Unlike the other categories it first checks the shared
     * pending flag and returns at once if a radio task is still waiting for its reply.
     */
    private void sendRadiosMetrics() {
        if (isRadioTaskPending) {
            GeneralLog.e("Another RadioMetricsTask is pending");
            return;
        }
        int limit = ApaManager.getInstance().getMetadata().getMetricsControllerConfig().getQueueSize();
        // minTime here is the config value exactly as getMinPlayTime returns it, with no
        // conversion to seconds.
        int minTime = ApaManager.getInstance().getMetadata().getMetricsControllerConfig().getMinPlayTime();

        radioMetricsDao.deleteByMinTime(minTime);

        // The false argument is the same value the updateAll*Finished methods write through
        // updateAllOngoing.
        List<RadioMetrics> allRadios = radioMetricsDao.getAllWithLimit(false, limit);
        if (allRadios.isEmpty()) {
            GeneralLog.d(TAG_WORKER, "No radio metrics to send");
        } else {
            // Set before the task is enqueued, so a second call made while this task waits sees
            // the flag and returns.
            isRadioTaskPending = true;
            RequestTask radiosMetricsTask = new RadioMetricsTask(context, allRadios);
            radiosMetricsTask.setOnRequestSuccess((Object response) -> {
                List<RadioMetrics> filteredList = filterRadiosByResponse(allRadios, (List<RadioMetricsTask.Response>) response);
                radioMetricsDao.delete(filteredList.toArray(new RadioMetrics[]{}));

                // Cleared only after the accepted rows are deleted, so a new radio send cannot
                // reread rows this reply is about to remove.
                isRadioTaskPending = false;
                GeneralLog.d(TAG_WORKER, "Successful radio metrics delivery");
            });

            radiosMetricsTask.setOnRequestFailed((Object response) -> {
                // Cleared on failure as well; without this every later radio send would be blocked
                // for good.
                isRadioTaskPending = false;
                GeneralLog.e(TAG_WORKER, "Unsuccessful radio metrics delivery");
            });

            RequestMusicManager.getInstance().addRequest(radiosMetricsTask);
        }
    }

    /**
     * Background batch send for tracks. It matches the response against the rows actually sent
     * (metricsList), not against rebuilt objects as the addon and podcast paths do.
     */
    private void sendTracksMetrics() {
        int minTime = getMetricsMinDurationInSeconds();
        musicMetricsDao.deleteByMinTime(minTime);

        int limit = ApaManager.getInstance().getMetadata().getMetricsControllerConfig().getQueueSize();
        List<MusicMetrics> metricsList = musicMetricsDao.getFirstRowsWithLimit(limit);

        GeneralLog.d(TAG_WORKER, "limit: " + limit);
        if (Util.isEmpty(metricsList)) {
            GeneralLog.d(TAG_WORKER, "Empty music metrics");
        } else {
            GeneralLog.d(TAG_WORKER, "metricsList: " + metricsList.toString());

            RequestTask musicMetricsTask = new MusicMetricsTask(context, metricsList);
            musicMetricsTask.setOnRequestSuccess((Object response) -> {
                GeneralLog.d(TAG_WORKER, "Successful Music Metrics API response");
                // The lambda keeps metricsList, so the filter compares the reply against the same
                // rows that were sent.
                List<MusicMetrics> filteredList = filterMetricsByResponse(metricsList, (List<MetricsResponseElement>) response);
                musicMetricsDao.delete(filteredList.toArray(new MusicMetrics[]{}));
            });

            musicMetricsTask.setOnRequestFailed((Object response) -> {
                GeneralLog.e(TAG_WORKER, "Unsuccessful Music Metrics API response");
            });

            RequestMusicManager.getInstance().addRequest(musicMetricsTask);
        }
    }

    /**
     * Delete all metrics in local database
     */
    @Override
    public void clearDB() {
        // Each table is emptied in turn, with no transaction tying the four deletes together.
        musicMetricsDao.deleteAll();
        radioMetricsDao.deleteAll();
        podcastMetricsDao.deleteAll();
        addonMetricsDao.deleteAll();
    }

    @Override
    public int getFirstRowsWithLimit() {
        // Returns how many addon rows a batch send would pick up now, at most the queue size. No
        // purge runs first, so short rows are counted too.
        int limit = ApaManager.getInstance().getMetadata().getMetricsControllerConfig().getQueueSize();
        ArrayList<AddonMetrics> all = addonMetricsDao.getFirstRowsWithLimit(limit);
        return all.size();
    }

    /**
     * Save metrics in local database
     *
     * @param musicMetrics metrics to save
     */
    @Override
    public void insertDB(@NonNull MusicMetrics musicMetrics) {
        GeneralLog.d(TAG, "Insert metric from local db " + musicMetrics);
        // Music rows use plain insert, while the radio, podcast and addon overloads add to an
        // existing row's duration.
        musicMetricsDao.insert(musicMetrics);

    }

    @Override
    public void removeFromDB(MetricsResponseElement response) {
        // Deletes by phonogram id alone, so any row for that phonogram goes, whatever other fields
        // it has.
        boolean deleted = musicMetricsDao.deleteByIdPhonogram(response.getIdPhonogram());
        if (deleted) {
            GeneralLog.d(TAG, "idPhonogram " + response.getIdPhonogram() + " metrics removed from local db");
        }
    }

    /**
     * Sends the given addon rows as they are, with no purge or limit. On success the accepted rows
     * are deleted before the caller sees the raw response.
     */
    public void requestAddonMetrics(ArrayList<AddonMetrics> addonList, @NonNull MusicMetricsCallback<ArrayList<AddonMetricsTask.Response>> callback) {
        // No networking
        if (isOffline) {
            callback.onError(new NetworkErrorException());
        } else {
            RequestTask addonMetricsTask = new AddonMetricsTask(context, addonList);
            addonMetricsTask.setOnRequestSuccess((Object response) -> {
                GeneralLog.d(TAG, "Successful Addon Metrics API response");
                ArrayList<AddonMetrics> filteredList = filterAddonByResponse((ArrayList<AddonMetricsTask.Response>) response);
                addonMetricsDao.delete(filteredList.toArray(new AddonMetrics[]{}));
                callback.onSuccess((ArrayList<AddonMetricsTask.Response>) response);
            });

            addonMetricsTask.setOnRequestFailed((Object response) -> {
                GeneralLog.e(TAG, "Unsuccessful Addon Metrics API response");
                // The failure payload is cast to Throwable before it is handed on.
                callback.onError((Throwable) response);
            });

            RequestMusicManager.getInstance().addRequest(addonMetricsTask);
        }
    }

    @Override
    public void requestAllMetrics(String source) {
        // No networking
        if (!isOffline) {
            sendTracksMetrics();
            sendRadiosMetrics();
            sendPodcastsMetrics();
            sendAddonsMetrics();
        }
    }

    /**
     * Callback form of the addon batch. An empty queue after the purge is reported as success with
     * an empty list, not as an error.
     */
    @Override
    public void requestFinishedAddonMetrics(MusicMetricsCallback<ArrayList<AddonMetricsTask.Response>> callback) {

        // No networking
        if (isOffline) {
            callback.onError(new NetworkErrorException());
            return;
        }

        int minTime = getMetricsMinDurationInSeconds();
        addonMetricsDao.deleteByMinTime(minTime);

        int limit = ApaManager.getInstance().getMetadata().getMetricsControllerConfig().getQueueSize();
        ArrayList<AddonMetrics> all = addonMetricsDao.getFirstRowsWithLimit(limit);

        if (Util.isNotEmpty(all)) {
            requestAddonMetrics(all, callback);
        } else {
            callback.onSuccess(new ArrayList<>());
        }
    }

    @Override
    public void requestFinishedPodcastMetrics(MusicMetricsCallback<ArrayList<PodcastMetricsTask.Response>> callback) {
        // No networking
        if (isOffline) {
            callback.onError(new NetworkErrorException());
            return;
        }

        int minTime = getMetricsMinDurationInSeconds();
        podcastMetricsDao.deleteByMinTime(minTime);

        int limit = ApaManager.getInstance().getMetadata().getMetricsControllerConfig().getQueueSize();
        ArrayList<PodcastMetrics> all = podcastMetricsDao.getFirstRowsWithLimit(limit);

        if (Util.isNotEmpty(all)) {
            requestPodcastMetrics(all, callback);
        } else {
            callback.onSuccess(new ArrayList<>());
        }
    }

    /**
     * Callback form of the radio batch. Unlike the podcast and addon variants, an empty queue is
     * reported through onError.
     */
    @Override
    public void requestFinishedRadioMetrics(@NonNull MusicMetricsCallback<List<RadioMetricsTask.Response>> callback) {
        // No networking
        if (isOffline) {
            callback.onError(new NetworkErrorException());
            return;
        }
        // The pending check comes after the offline check, so offline callers get
        // NetworkErrorException even while a task is in flight.
        if (isRadioTaskPending) {
            callback.onError(new Exception("Another RadioMetricsTask is pending"));
            return;
        }
        int limit = ApaManager.getInstance().getMetadata().getMetricsControllerConfig().getQueueSize();
        int minTime = ApaManager.getInstance().getMetadata().getMetricsControllerConfig().getMinPlayTime();

        radioMetricsDao.deleteByMinTime(minTime);

        List<RadioMetrics> allRadios = radioMetricsDao.getAllWithLimit(false, limit);
        if (allRadios.isEmpty()) {
            callback.onError(new Exception("No radio metrics to send"));
        } else {
            // The flag handling matches sendRadiosMetrics; each callback clears it before
            // notifying the caller.
            isRadioTaskPending = true;
            RequestTask radiosMetricsTask = new RadioMetricsTask(context, allRadios);
            radiosMetricsTask.setOnRequestSuccess((Object response) -> {
                List<RadioMetrics> filteredList = filterRadiosByResponse(allRadios, (List<RadioMetricsTask.Response>) response);
                radioMetricsDao.delete(filteredList.toArray(new RadioMetrics[]{}));

                isRadioTaskPending = false;
                callback.onSuccess((List<RadioMetricsTask.Response>) response);
            });
            radiosMetricsTask.setOnRequestFailed((Object response) -> {
                isRadioTaskPending = false;
                callback.onError((Throwable) response);
            });
            RequestMusicManager.getInstance().addRequest(radiosMetricsTask);
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void requestMusicMetrics(MediaInfo mediaInfo, @NonNull MusicMetricsCallback<List<MetricsResponseElement>> callback) {

        // No networking
        if (isOffline) {
            callback.onError(new NetworkErrorException());
            return;
        }

        // Integer.parseInt throws NumberFormatException if the media id is not numeric. The row is
        // read before the purge, so it is still in hand for the duration check and the message
        // even if the purge drops it.
        MusicMetrics metrics = musicMetricsDao.getByPhonogramId(Integer.parseInt(mediaInfo.getId()), false);
        int duration = metrics != null ? metrics.getDuration() : 0;

        int minTime = getMetricsMinDurationInSeconds();
        musicMetricsDao.deleteByMinTime(minTime);

        if (metrics == null) {
            callback.onError(new Exception("No metrics found in DB"));
        } else if (duration < minTime) {
            musicMetricsDao.delete(metrics);
            callback.onError(new Exception(String.format("Not enough play time. Id: %d. Name: %s. Duration: %d. Expected: %d. Removing from DB.",
                    metrics.getIdPhonogram(),
                    mediaInfo.getTitle(),
                    duration,
                    minTime)));
        } else {
            GeneralLog.d(TAG, String.format("Sending metrics. Id: %s. Name: %s. Duration: %d",
                    mediaInfo.getId(),
                    mediaInfo.getTitle(),
                    duration));
            // Builds a one-element list with an anonymous ArrayList subclass and goes through the
            // private list overload, which deletes the row once it is accepted.
            requestMusicMetrics(new ArrayList<MusicMetrics>() {{
                add(metrics);
            }}, callback);
        }
    }

    /**
     * Podcast counterpart of requestAddonMetrics: no purge or limit, and accepted rows are deleted
     * before onSuccess gets the raw response list.
     */
    public void requestPodcastMetrics(ArrayList<PodcastMetrics> podcastList, @NonNull MusicMetricsCallback<ArrayList<PodcastMetricsTask.Response>> callback) {
        // No networking
        if (isOffline) {
            callback.onError(new NetworkErrorException());
        }

        // Send metrics
        else {
            RequestTask podcastMetricsTask = new PodcastMetricsTask(context, podcastList);
            podcastMetricsTask.setOnRequestSuccess((Object response) -> {
                GeneralLog.d(TAG, "Successful Podcast Metrics API response");
                ArrayList<PodcastMetrics> filteredList = filterPodcastByResponse((ArrayList<PodcastMetricsTask.Response>) response);
                podcastMetricsDao.delete(filteredList.toArray(new PodcastMetrics[]{}));
                callback.onSuccess((ArrayList<PodcastMetricsTask.Response>) response);
            });
            podcastMetricsTask.setOnRequestFailed((Object response) -> {
                GeneralLog.e(TAG, "Unsuccessful Podcast Metrics API response");
                callback.onError((Throwable) response);
            });

            RequestMusicManager.getInstance().addRequest(podcastMetricsTask);
        }
    }

    /**
     * Send last metrics
     * @param callback the callback
     */
    @Override
    public void sendLastMetrics(@NonNull MusicMetricsCallback<List<MetricsResponseElement>> callback) {

        // Reads every music row with no purge and no queue-size limit, and does so before the
        // offline check.
        List<MusicMetrics> metricsList = musicMetricsDao.getAll();
        GeneralLog.d(TAG, "sendLastMetrics size " + metricsList.size());
        // No networking
        if (isOffline || metricsList.isEmpty()) {
            // Offline and empty are both reported with a bare Exception, so the callback cannot
            // tell them apart.
            callback.onError(new Exception());
        } else {
            this.requestMusicMetrics(metricsList, callback);
        }
    }

    /**
     * Send last radio metrics
     *
     * @param callback the callback
     */
    @Override
    public void sendLastRadioMetrics(@NonNull MusicMetricsCallback<List<RadioMetricsTask.Response>> callback) {
        // Sends every stored radio row. Accepted rows are deleted in the success callback; rows
        // read while offline or refused are kept for a later send.
        List<RadioMetrics> metricsList = radioMetricsDao.getAll();

        // No networking
        if (isOffline || metricsList.isEmpty()) {
            callback.onError(new Exception("Nothing to send"));
        } else {
            // Sends the whole table in one task and does not touch isRadioTaskPending, so it can
            // run alongside a pending batch radio task.
            RequestTask radiosMetricsTask = new RadioMetricsTask(context, metricsList);
            radiosMetricsTask.setOnRequestSuccess((Object response) -> {
                List<RadioMetrics> filteredList = filterRadiosByResponse(metricsList, (List<RadioMetricsTask.Response>) response);
                radioMetricsDao.delete(filteredList.toArray(new RadioMetrics[]{}));
                callback.onSuccess((List<RadioMetricsTask.Response>) response);
            });
            radiosMetricsTask.setOnRequestFailed((Object response) -> callback.onError((Throwable) response));

            RequestMusicManager.getInstance().addRequest(radiosMetricsTask);
        }
    }

    /**
     * Send the given music metrics and delete the accepted ones from local database
     */
    private void requestMusicMetrics(@NonNull List<MusicMetrics> metricsList, @NonNull MusicMetricsCallback<List<MetricsResponseElement>> callback) {
        RequestTask musicMetricsTask = new MusicMetricsTask(context, metricsList);
        // Shared by every callback-based music send; the lambda filters against the same list that
        // was sent.
        musicMetricsTask.setOnRequestSuccess((Object response) -> {
            GeneralLog.d(TAG, "Successful Music Metrics API response");
            List<MusicMetrics> filteredList = filterMetricsByResponse(metricsList, (List<MetricsResponseElement>) response);
            musicMetricsDao.delete(filteredList.toArray(new MusicMetrics[]{}));
            callback.onSuccess((List<MetricsResponseElement>) response);
        });
        musicMetricsTask.setOnRequestFailed((Object response) -> {
            GeneralLog.e(TAG, "Unsuccessful Music Metrics API response");
            callback.onError((Throwable) response);
        });

        RequestMusicManager.getInstance().addRequest(musicMetricsTask);
    }

    /**
     * Save radio metrics in local database
     *
     * @param metrics metrics to save
     */
    @Override
    public void insertDB(@NonNull RadioMetrics metrics) {
        GeneralLog.d(TAG, "Insert radio metrics " + metrics.getId() + ": " + metrics.getName());
        // Adds to the duration of an existing matching row instead of storing a second one.
        radioMetricsDao.insertOrIncrementDuration(metrics);
    }

    @Override
    public void insertDB(@NonNull PodcastMetrics metrics) {
        GeneralLog.d(TAG, "Insert podcast metrics " + metrics + ": " + metrics.getNameEpisode());
        podcastMetricsDao.insertOrIncrementDuration(metrics);
    }

    @Override
    public void insertDB(@NonNull AddonMetrics metrics) {
        GeneralLog.d(TAG, "Insert addon metrics " + metrics + ": " + metrics.getContentName());
        addonMetricsDao.insertOrIncrementDuration(metrics);
    }

    @Override
    public void requestFinishedAddonMetrics(String addonId, MusicMetricsCallback<ArrayList<AddonMetricsTask.Response>> callback) {
        // No networking
        if (isOffline) {
            callback.onError(new NetworkErrorException());
            return;
        }

        // The false flag is the same value the updateAll*Finished methods write.
        AddonMetrics metrics = addonMetricsDao.getAddonById(addonId,false);
        // The cast to int narrows the duration before it is compared with the seconds threshold.
        int duration = metrics != null ? (int) metrics.getDuration() : 0;

        int minTime = getMetricsMinDurationInSeconds();
        addonMetricsDao.deleteByMinTime(minTime);

        if (metrics == null) {
            callback.onError(new Exception("No metrics found in DB"));
        } else if (duration < minTime) {
            addonMetricsDao.delete(metrics);
            callback.onError(new Exception(String.format("Not enough addon time. Id: %s. Removing from DB.",
                    metrics.getContentId())));
        } else {
            GeneralLog.d(TAG, String.format("Sending metrics. Id: %s.", metrics.getContentId()));
            // Goes through requestAddonMetrics, which checks isOffline again before sending.
            requestAddonMetrics(new ArrayList<AddonMetrics>() {{
                add(metrics);
            }}, callback);
        }
    }

    @Override
    public void requestFinishedPodcastMetrics(MediaInfo mediaInfo, MusicMetricsCallback<ArrayList<PodcastMetricsTask.Response>> callback) {

        // No networking
        if (isOffline) {
            callback.onError(new NetworkErrorException());
            return;
        }

        // The episode row is read before the purge, so its played time is known even if the purge
        // removes it.
        PodcastMetrics metrics = podcastMetricsDao.getEpisodeById(mediaInfo.getId(),false);
        // The played episode time, not a stored duration field, is what gets compared with the
        // minimum.
        int playedTime = metrics != null ? metrics.getPlayedEpisode() : 0;

        int minTime = getMetricsMinDurationInSeconds();
        podcastMetricsDao.deleteByMinTime(minTime);

        if (metrics == null) {
            callback.onError(new Exception("No metrics found in DB"));
        } else if (playedTime < minTime) {
            podcastMetricsDao.delete(metrics);
            callback.onError(new Exception(String.format("Not enough podcast time. Id: %s. Removing from DB.",
                    metrics.getIdEpisode())));
        } else {
            GeneralLog.d(TAG, String.format("Sending metrics. Id: %s.",
                    metrics.getIdEpisode()));
            requestPodcastMetrics(new ArrayList<PodcastMetrics>() {{
                add(metrics);
            }}, callback);
        }
    }

    @Override
    public void requestMusicMetrics(@NonNull MusicMetricsCallback<List<MetricsResponseElement>> callback) {
        // No networking
        if (isOffline) {
            callback.onError(new NetworkErrorException());
        }
        // Send metrics
        else {
            // Callback form of the track batch: purge, read up to the queue size, then send
            // through the private list overload.
            int minTime = getMetricsMinDurationInSeconds();
            musicMetricsDao.deleteByMinTime(minTime);

            int limit = ApaManager.getInstance().getMetadata().getMetricsControllerConfig().getQueueSize();
            List<MusicMetrics> metricsList = musicMetricsDao.getFirstRowsWithLimit(limit);

            // As in sendLastMetrics: MusicMetricsTask refuses an empty list, so with no rows left
            // after the purge nothing is sent.
            if (metricsList.isEmpty()) {
                callback.onError(new Exception());
            } else {
                requestMusicMetrics(metricsList, callback);
            }
        }
    }

    @Override
    public void setOffline(boolean isOffline) {
        // Affects only calls made afterwards; tasks already enqueued still run and their callbacks
        // still delete rows.
        this.isOffline = isOffline;
    }

    @Override
    public void updateAllAddonFinished() {
        // Marks every addon row as no longer ongoing by writing false to all rows.
        addonMetricsDao.updateAllOngoing(false);
    }

    @Override
    public void updateAllPodcastFinished() {
        podcastMetricsDao.updateAllOngoing(false);
    }

    @Override
    public void updateAllRadiosFinished() {
        radioMetricsDao.updateAllOngoing(false);
    }

    @Override
    public void updateAllTracksFinished() {
        musicMetricsDao.updateAllOngoing(false);
    }

    @Override
    public void updateStreamingTypeToOnline(int idPhonogram) {
        // Passes the phonogram id straight to the DAO; nothing checks here that a row for it
        // exists.
        musicMetricsDao.updateStreamingTypeToOnline(idPhonogram);
    }
}
