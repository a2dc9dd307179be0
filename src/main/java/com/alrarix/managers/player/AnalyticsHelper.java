/*
 * Records playback of tracks, radio, DJ content, podcasts and addons for analytics, turning
 * periodic progress callbacks into local metrics rows and one-off events. Each progress call adds
 * a fixed 800 to metricsPlaytime; once it reaches 10000 a row for the current media type is
 * written to the metrics repository, and a successful insert resets the counter to 0. Player
 * release (and, for addons, finishedAddonMetrics) writes any remaining chunk, marks rows finished
 * and asks the repository to send them. The three send flags make start, 30-second and complete
 * events fire at most once each until onMediaChange re-arms them. Separately, InteractionsManager
 * interactions are started, tagged and ended around playback-state changes, and recently played
 * and attribution records are saved.
 */
package com.alrarix.managers.player;

import android.content.Context;
import android.text.TextUtils;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.databasemanager.recently_played.EntityInfo;
import com.alrarix.events.RecentlyPlayedEvent;
import com.alrarix.linkfire.model.Linkfire;
import com.alrarix.linkfire.presenter.LinkfirePresenter;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.musicmetrics.MusicMetricsManager;
import com.alrarix.managers.request.tasks.AddonMetricsTask;
import com.alrarix.managers.request.tasks.PodcastMetricsTask;
import com.alrarix.managers.request.tasks.RadioMetricsTask;
import com.alrarix.models.AddonMetrics;
import com.alrarix.models.DjSong;
import com.alrarix.models.Episode;
import com.alrarix.models.MetricsResponseElement;
import com.alrarix.models.MusicMetrics;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.PodcastMetrics;
import com.alrarix.models.Radio;
import com.alrarix.models.RadioMetrics;
import com.alrarix.models.TrackVO;
import com.alrarix.newrelic.InteractionsManager;
import com.alrarix.newrelic.InteractionsManager.Attribute;
import com.alrarix.newrelic.InteractionsManager.Interaction;
import com.alrarix.playermanager.controls.BaseControls;
import com.alrarix.playermanager.controls.PlaylistControls;
import com.alrarix.playermanager.controls.RadioControls;
import com.alrarix.playermanager.interfaces.MediaInfo;
import com.alrarix.playermanager.player.BasePlayer;
import com.alrarix.playermanager.player.DASHPlayer;
import com.alrarix.playermanager.player.MP3Player;
import com.alrarix.playermanager.utils.WidevineUtils;
import com.alrarix.profile.model.MetadataPlaylist;
import com.alrarix.profile.model.MetadataPlaylistMapper;
import com.alrarix.recently_played.RecentlyPlayedRepository;
import com.alrarix.recently_played.RecentlyPlayedRepositoryImpl;
import com.alrarix.repository.MusicMetricsRepositoryImpl;
import com.alrarix.repository.PlaylistsRepository;
import com.alrarix.repository.RecommendationsRepositoryImpl;
import com.alrarix.repository.db.RecommendedTrack;
import com.alrarix.repository.interfaces.MusicMetricsRepository;
import com.alrarix.repository.interfaces.PlaylistDataRepository;
import com.alrarix.utils.RecentlyPlayedUtils;
import com.alrarix.utils.WazeUtils;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.analitcs.PlayerAnalitycs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.disk.PersistentDataDiskUtility;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("FieldCanBeLocal")
@Instrumented
class AnalyticsHelper {

    private static final String TAG = "AnalyticsHelper";
    /**
     * Threshold in ms of played time for the 30-second track event and the 30-second check in
     * validateSendMetrics.
     */
    private static final long ANALYTIC_PLAYER = 30000;
    private final Context context;
    private final PlayerAnalitycs playerAnalitycs;
    private final PlayerMusicManager player;
    private final MusicMetricsRepository musicMetricsRepository;
    private final RecentlyPlayedRepository recentlyPlayedRepository;
    /**
     * The three flags below are one-shot guards: true means the event has not yet been sent for
     * the current media; only onMediaChange sets them back to true.
     */
    private boolean sendCompleteAnalytic = true;
    private boolean send30SecondsAnalytic = true;
    private boolean sendFirstAnalytic = true;
    /**
     * Playtime in ms not yet written to a metrics row, raised by 800 per updateProgress call and
     * reset to 0 after each insert that actually produces a row.
     */
    private int metricsPlaytime;
    /**
     * Device code stamped on every metrics row; it keeps its last value until updateDeviceId is
     * called again, so rows written after a change still carry the old code until then.
     */
    private int deviceIdBeforeTrackChange = 1;
    /**
     * Accumulated playtime in ms at which a periodic metrics row is written.
     */
    public static final int METRICS_UPDATE_TIME = 10000;

    public AnalyticsHelper(final Context context,
                           final PlayerMusicManager player) {
        this.context = context;
        this.player = player;
        // The offline state is read once here; the send paths call setOffline again before
        // requesting, so that value is current at send time.
        musicMetricsRepository = new MusicMetricsRepositoryImpl(context, isOffline());
        recentlyPlayedRepository = new RecentlyPlayedRepositoryImpl(context);
        playerAnalitycs = new PlayerAnalitycs(context);
    }

    /**
     * The play source attribute is added while the interaction is still open, then the interaction
     * is ended, so the attribute travels with it.
     */
    private void endInteractionWithPlaySourceType(final Interaction interaction,
                                                  final BasePlayer player) {
        InteractionsManager.getInstance(context).addInteractionAttribute(interaction,
                Attribute.PlaySource, getPlaySourceType(player));
        InteractionsManager.getInstance(context).endInteraction(interaction);
    }

    /**
     * Cast takes priority over Waze: with a cast session and Waze both active the code is 13, with
     * only Waze 11, otherwise 1.
     */
    private int getDeviceMetricsController() {
        if (player.isCastSessionAvailable()) {
            return 13;
        }
        if (WazeUtils.isWazeConnected()) {
            return 11;
        }
        return 1;
    }

    /**
     * DASH playback reports "L3" when the persisted useLV3 flag is set, otherwise the
     * "securityLevel" entry of WidevineUtils' DRM info map cast to String; MP3 reports "MP3" and
     * any other player "other".
     */
    private String getPlayFormat(final BasePlayer player) {
        if (player instanceof DASHPlayer) {
            return PersistentDataDiskUtility.getInstance().useLV3(context) ?
                    "L3" : (String) WidevineUtils.getMediaDrmInfo().get("securityLevel");
        } else if (player instanceof MP3Player) {
            return "MP3";
        } else {
            return "other";
        }
    }

    /**
     * Downloaded wins over preloaded, so a player that is both reports "3"; anything else reports
     * "1".
     */
    private String getPlaySourceType(final BasePlayer player) {
        if (player.isFromDownloaded()) {
            return "3";
        } else if (player.isPreLoaded()) {
            return "2";
        } else {
            return "1";
        }
    }

    /**
     * Only a TrackVO carries playlist fields; for radios, episodes and other media an empty
     * PlaylistVO with default fields is returned so MusicMetricsManager always gets a non-null
     * playlist.
     */
    private PlaylistVO getPlaylistByMediaInfo(final MediaInfo mediaInfo) {
        final PlaylistVO playlistVO = new PlaylistVO();
        if (mediaInfo instanceof TrackVO) {
            final TrackVO trackVO = (TrackVO) mediaInfo;
            playlistVO.setId(trackVO.getPlaylistId());
            playlistVO.setTitle(trackVO.getPlaylistName());
            playlistVO.setPlaylistType(trackVO.getPlaylistType());
        }
        return playlistVO;
    }

    /**
     * Only DASH playback has a DRM version; the "version" entry of the DRM info map is cast to
     * String.
     */
    private String getWideVine(final BasePlayer player) {
        if (player instanceof DASHPlayer) {
            return (String) WidevineUtils.getMediaDrmInfo().get("version");
        } else {
            return "none";
        }
    }

    /**
     * Duration is stored in whole seconds by integer division, e.g. 10400 ms becomes 10. With null
     * metrics nothing is written and the counter is not reset, so every later call keeps reaching
     * this branch.
     */
    private void insertAddonMetrics(final AddonMetrics addonMetrics, final int mPlayTime) {
        if (addonMetrics != null) {
            addonMetrics.setDuration(mPlayTime / 1000);
            addonMetrics.setDevice(deviceIdBeforeTrackChange);
            addonMetrics.setOngoing(true);
            musicMetricsRepository.insertDB(addonMetrics);
            metricsPlaytime = 0;
        }
    }

    /**
     * The row gets the current counter and device code; the streaming type comes from the
     * PlayerMusicManager singleton, not the player field. When createMusicMetrics returns null the
     * counter is kept and added to the next attempt.
     */
    private void insertMusicMetrics(final MediaInfo mediaInfo) {
        final MusicMetricsManager musicMetricsManager = new MusicMetricsManager(
                MyApplication.getAppContext(),
                Util.isNewFreeExperienceUser(context), mediaInfo,
                getPlaylistByMediaInfo(mediaInfo),
                metricsPlaytime,
                deviceIdBeforeTrackChange,
                PlayerMusicManager.getInstance().getStreamingType(mediaInfo)
        );

        final MusicMetrics musicMetricsTrack = musicMetricsManager.createMusicMetrics();
        if (musicMetricsTrack != null) {
            musicMetricsRepository.insertDB(musicMetricsTrack);
            metricsPlaytime = 0;
        }
    }

    /**
     * Streaming type is fixed at 1 here; the play time reaches both the manager, through
     * metricsPlaytime, and createPodcastMetrics, through mPlayTime, and every caller passes
     * metricsPlaytime for the latter.
     */
    private void insertPodcastEpisode(final MediaInfo mediaInfo, final int mPlayTime) {
        final MusicMetricsManager musicMetricsManager = new MusicMetricsManager(
                MyApplication.getAppContext(),
                Util.isNewFreeExperienceUser(context), mediaInfo,
                getPlaylistByMediaInfo(mediaInfo),
                metricsPlaytime,
                deviceIdBeforeTrackChange,
                1
        );

        final PodcastMetrics podcastMetrics = musicMetricsManager.createPodcastMetrics(mPlayTime);
        if (podcastMetrics != null) {
            GeneralLog.d("PodcastMetrics", "metrics: " + GsonSingleton.getInstanceGson().toJson(podcastMetrics));
            musicMetricsRepository.insertDB(podcastMetrics);
            metricsPlaytime = 0;
        }
    }

    /**
     * Same pattern as the track insert with streaming type fixed at 1; the radio's empty
     * PlaylistVO comes from getPlaylistByMediaInfo.
     */
    private void insertRadioMetrics(final Radio radio) {
        final MusicMetricsManager musicMetricsManager = new MusicMetricsManager(
                MyApplication.getAppContext(),
                Util.isNewFreeExperienceUser(context), radio,
                getPlaylistByMediaInfo(radio),
                metricsPlaytime,
                deviceIdBeforeTrackChange,
                1);

        final RadioMetrics radioMetrics = musicMetricsManager.createRadioMetrics();
        if (radioMetrics != null) {
            musicMetricsRepository.insertDB(radioMetrics);
            metricsPlaytime = 0;
        }
    }

    /**
     * The play action string is read from ApaManager metadata on every call and handed, with the
     * entity's id, name and type, to LinkfirePresenter.validateIsLinkfireEnabled.
     */
    private void saveAttribution(final String id,
                                 final String name,
                                 final String type) {
        final String actionPlay = ApaManager.getInstance().getMetadata().getString("linkfire_action_play");
        final Linkfire linkfire = new Linkfire(id, name, type, actionPlay);
        new LinkfirePresenter(MyApplication.getAppContext()).validateIsLinkfireEnabled(linkfire);
    }

    /**
     * The cast comes before the type check, so callers must pass a TrackVO; onReleasePlayer checks
     * instanceof TrackVO first. Only type 0 (track) media are recorded.
     */
    private void saveTrackAttribution(final MediaInfo mediaInfo) {
        final TrackVO trackVO = (TrackVO) mediaInfo;
        if (mediaInfo.getMediaType() == 0) {
            final String typeTrack = ApaManager.getInstance().getMetadata().getString("linkfire_type_track");
            final String actionPlay = ApaManager.getInstance().getMetadata().getString("linkfire_action_play");
            final Linkfire linkfire = new Linkfire(trackVO.getId(), trackVO.getName(), typeTrack, actionPlay);
            new LinkfirePresenter(MyApplication.getAppContext()).validateIsLinkfireEnabled(linkfire);
        }
    }

    /**
     * Saves the track with its first artist id for recommendations; a track with an empty artist
     * list is skipped.
     */
    private void saveTrackPlayed(final TrackVO trackVO) {
        if (!(trackVO.getArtistId().size() > 0)) return;
        final RecommendedTrack trackToSave = new RecommendedTrack(trackVO.getId(), trackVO.getArtistId().get(0));
        new RecommendationsRepositoryImpl(MyApplication.getAppContext()).insertTrack(trackToSave);
    }

    /**
     * Fires the addon 30-second action once per media; clearing the flag here blocks later calls
     * until onMediaChange.
     */
    private void sendAddonMetric(final long mPlayTime) {
        if (validateSendMetrics(mPlayTime)) {
            send30SecondsAnalytic = false;
            AddonStreamManager.Companion.getInstance().sendEvent30Action();
        }
    }

    /**
     * Dispatches by media type: 0 track, 1 radio, 2 DJ, 3 podcast; other types send nothing. The
     * Waze state is refreshed on every call so each event carries it.
     */
    private void sendAnalytics(final MediaInfo mediaInfo,
                               final long currentDuration,
                               final long mPlayTime,
                               final long totalDuration) {
        playerAnalitycs.setWazeConnected(WazeUtils.isWazeConnected());
        switch (mediaInfo.getMediaType()) {
            case 0:
                sendTrackAnalytic(mediaInfo, mPlayTime, totalDuration);
                break;
            case 1:
                sendRadioAnalytic(mediaInfo, mPlayTime);
                break;
            case 2:
                sendDJAnalytic(mediaInfo, mPlayTime);
                break;
            case 3:
                sendPodcastAnalytic(mediaInfo, currentDuration, mPlayTime, totalDuration);
                break;
        }
    }

    /**
     * A DJ start event goes out once played time exceeds 5 ms. It also clears
     * send30SecondsAnalytic, which suppresses sendAddonMetric until the next onMediaChange.
     */
    private void sendDJAnalytic(final MediaInfo mediaInfo, final long mPlayTime) {
        if (mediaInfo instanceof DjSong) {
            final DjSong djSong = (DjSong) mediaInfo;
            if (sendFirstAnalytic && sendStarMetric(mPlayTime)) {
                sendFirstAnalytic = false;
                send30SecondsAnalytic = false;
                playerAnalitycs.setIs30seconds(false);
                playerAnalitycs.sendDJ(djSong);
            }
        }
    }

    /**
     * Order matters: the pending chunk is inserted first so the last partial playtime is in a row
     * before all track rows are marked finished and the request goes out. The callback only logs;
     * failed sends are not retried here.
     */
    private void sendMusicMetrics(final MediaInfo mediaInfo) {
        GeneralLog.d(TAG, "sendMusicMetrics");

        insertMusicMetrics(mediaInfo);
        musicMetricsRepository.updateAllTracksFinished();
        musicMetricsRepository.setOffline(isOffline());

        musicMetricsRepository.requestMusicMetrics(mediaInfo, new MusicMetricsRepository.MusicMetricsCallback<List<MetricsResponseElement>>() {
            @Override
            public void onSuccess(final List<MetricsResponseElement> data) {
                GeneralLog.d(TAG, "Successful track metrics sent");
            }

            @Override
            public void onError(final Throwable throwable) {
                GeneralLog.e(TAG, throwable);
            }
        });
    }

    /**
     * Start handling matches radio and DJ; the complete event uses playback position, not played
     * time, firing once within the last 60000 ms, e.g. total 1,800,000 and position 1,750,000
     * exceed 1,740,000.
     */
    private void sendPodcastAnalytic(final MediaInfo mediaInfo, final long currentDuration, final long mPlayTime, final long totalDuration) {
        if (mediaInfo instanceof Episode) {
            final Episode episode = (Episode) mediaInfo;
            if (sendFirstAnalytic && sendStarMetric(mPlayTime)) {
                sendFirstAnalytic = false;
                send30SecondsAnalytic = false;
                playerAnalitycs.setIs30seconds(false);
                playerAnalitycs.sendPodcast(episode, totalDuration);
            }
            if (sendCompleteAnalytic && currentDuration > (totalDuration - 60000L)) {
                sendCompleteAnalytic = false;
                playerAnalitycs.setIs30seconds(false);
                playerAnalitycs.sendPodcastComplete(episode, totalDuration);
            }
        }
    }

    /**
     * onReleasePlayer reaches this overload because its argument is cast to Episode; like the
     * track path, it inserts the remaining chunk before marking podcast rows finished and
     * requesting.
     */
    private void sendPodcastMetrics(final Episode episode) {
        insertPodcastEpisode(episode, metricsPlaytime);

        musicMetricsRepository.updateAllPodcastFinished();
        musicMetricsRepository.requestFinishedPodcastMetrics(episode, new MusicMetricsRepository.MusicMetricsCallback<ArrayList<PodcastMetricsTask.Response>>() {
            @Override
            public void onSuccess(final ArrayList<PodcastMetricsTask.Response> data) {
                GeneralLog.d(TAG, "Success podcast metrics sent: " + episode.getIdEpisode());
            }

            @Override
            public void onError(final Throwable throwable) {
                GeneralLog.e(TAG, throwable);
            }
        });
    }

    /**
     * Radio start event after more than 5 ms played; radios get no 30-second or complete event.
     */
    private void sendRadioAnalytic(final MediaInfo mediaInfo, final long mPlayTime) {
        if (mediaInfo instanceof Radio) {
            final Radio radio = (Radio) mediaInfo;
            if (sendFirstAnalytic && sendStarMetric(mPlayTime)) {
                sendFirstAnalytic = false;
                send30SecondsAnalytic = false;
                playerAnalitycs.setIs30seconds(false);
                playerAnalitycs.sendRadio(radio);
            }
        }
    }

    /**
     * Writes the remaining radio chunk, marks all radio rows finished, then requests the finished
     * radio rows; the radio itself is used only in the log line.
     */
    private void sendRadioMetrics(final Radio radio) {
        insertRadioMetrics(radio);

        musicMetricsRepository.updateAllRadiosFinished();
        musicMetricsRepository.requestFinishedRadioMetrics(new MusicMetricsRepository.MusicMetricsCallback<List<RadioMetricsTask.Response>>() {
            @Override
            public void onSuccess(final List<RadioMetricsTask.Response> data) {
                GeneralLog.d(TAG, "Success radio metrics sent: " + radio.getRadioId());
            }

            @Override
            public void onError(final Throwable throwable) {
                GeneralLog.e(TAG, throwable);
            }
        });
    }

    /**
     * Up to three events per track, each once: start after more than 5 ms, a 30-second event after
     * more than 30000 ms, and completion when played time exceeds total minus 700, e.g. total
     * 200000 needs more than 199300. Unlike other types, the start event here leaves the 30-second
     * flag set.
     */
    private void sendTrackAnalytic(final MediaInfo mediaInfo, final long mPlayTime, final long totalDuration) {
        if (mediaInfo instanceof TrackVO) {
            final TrackVO trackVO = (TrackVO) mediaInfo;
            if (sendFirstAnalytic && sendStarMetric(mPlayTime)) {
                sendFirstAnalytic = false;
                playerAnalitycs.setIs30seconds(false);
                playerAnalitycs.sendTrack(player.getPlaylist(), trackVO, totalDuration);
            }
            if (send30SecondsAnalytic && mPlayTime > ANALYTIC_PLAYER) {
                send30SecondsAnalytic = false;
                playerAnalitycs.setIs30seconds(true);
                playerAnalitycs.sendTrack(player.getPlaylist(), trackVO, totalDuration);
            }
            if (sendCompleteAnalytic && mPlayTime > (totalDuration - 700L)) {
                sendCompleteAnalytic = false;
                playerAnalitycs.setIs30seconds(true);
                playerAnalitycs.sendTrackCompleted(player.getPlaylist(), trackVO, totalDuration);
            }
        }
    }

    /*
     *  Type format Interaction
     * */
    public void addRadioFormat(final Radio radio) {
        // The format attribute goes to the RadioPlay interaction only when the radio has a
        // non-empty encoding.
        if (!TextUtils.isEmpty(radio.getEnconding())) {
            InteractionsManager.getInstance(context).addInteractionAttribute(Interaction.RadioPlay,
                    Attribute.Format, radio.getEnconding());
        }
    }

    /**
     * Only state 2 with a radio writes the pending radio chunk; a null player yields null media,
     * which fails the instanceof check.
     */
    public void changePlaybackState(final int state, final BasePlayer player) {
        GeneralLog.d(TAG, "changePlaybackState");

        final MediaInfo mediaInfo = player != null ? player.getCurrentInfo() : null;

        if (state == 2 &&
                mediaInfo instanceof Radio) {
            final Radio radio = (Radio) mediaInfo;
            insertRadioMetrics(radio);
        }
    }

    /*
     *  End Interactions newRelic
     * */
    public void endInteractions(final BasePlayer player) {
        // All four interactions are ended with the same play source; clearing the player's flag
        // afterwards makes sendFirstInteraction do nothing until that flag is set again.
        endInteractionWithPlaySourceType(Interaction.PlayEvent, player);
        endInteractionWithPlaySourceType(Interaction.ForwardPlay, player);
        endInteractionWithPlaySourceType(Interaction.BackwardPlay, player);
        endInteractionWithPlaySourceType(Interaction.RadioPlay, player);
        player.setSendNewRelicMetric(false);
    }

    /**
     * Addon rows are marked finished first. When getFirstRowsWithLimit reports more than 1 row the
     * general metrics request is used, otherwise the addon-specific request keyed by the source id
     * as a decimal string.
     */
    public void finishedAddonMetrics(final long mSourceId) {

        musicMetricsRepository.updateAllAddonFinished();
        final long rows = musicMetricsRepository.getFirstRowsWithLimit();
        if (rows > 1) {
            musicMetricsRepository.requestMusicMetrics(new MusicMetricsRepository.MusicMetricsCallback<List<MetricsResponseElement>>() {
                @Override
                public void onSuccess(final List<MetricsResponseElement> data) {
                    GeneralLog.d(TAG, "Successful music metrics sent");
                }

                @Override
                public void onError(final Throwable throwable) {
                    GeneralLog.e(TAG, throwable);
                }
            });
        } else {
            musicMetricsRepository.requestFinishedAddonMetrics(String.valueOf(mSourceId), new MusicMetricsRepository.MusicMetricsCallback<ArrayList<AddonMetricsTask.Response>>() {
                @Override
                public void onSuccess(final ArrayList<AddonMetricsTask.Response> data) {
                    GeneralLog.d(TAG, "Success podcast metrics sent: " + mSourceId);
                }

                @Override
                public void onError(final Throwable throwable) {
                    GeneralLog.e(TAG, throwable);
                }
            });
        }
    }

    /**
     * Initialize Interaction Type player
     */
    public void initInteractionNewRelic(final Interaction interaction) {
        // Every started interaction is tagged with the player type "NewPlayer" right away.
        InteractionsManager.getInstance(context).startInteraction(interaction);
        InteractionsManager.getInstance(context).addInteractionAttribute(interaction,
                Attribute.PlayerType, "NewPlayer");
    }

    /**
     * Flags are re-armed before the null check, so even a null media resets the one-shot events.
     * The pending chunk is then written by type; type 2 writes nothing and its counter carries
     * over.
     */
    public void onMediaChange(final MediaInfo mediaInfo) {
        GeneralLog.d(TAG, "onMediaChange");
        send30SecondsAnalytic = true;
        sendFirstAnalytic = true;
        sendCompleteAnalytic = true;

        if (mediaInfo == null) return;

        if (mediaInfo.getMediaType() == 1) {
            // The cast relies on type 1 media always being a Radio.
            insertRadioMetrics((Radio) mediaInfo);
        }

        if (mediaInfo.getMediaType() == 3) {
            insertPodcastEpisode(mediaInfo, metricsPlaytime);
        }

        if (mediaInfo.getMediaType() == 0) {
            insertMusicMetrics(mediaInfo);
        }
    }

    /**
     * Tracks with any playtime send metrics; recommendation and attribution need total play time
     * above 1 in whole seconds, e.g. 1999 ms gives 1 and is skipped, 2000 ms gives 2 and is saved.
     * Radios whose isPls is true are not sent.
     */
    public void onReleasePlayer(final BasePlayer player) {
        GeneralLog.d(TAG, "onRelease");
        if (player.getCurrentInfo() instanceof TrackVO) {
            if (player.getTotalPlayTime() > 0) {
                sendMusicMetrics(player.getCurrentInfo());
            }
            if ((player.getTotalPlayTime() / 1000) > 1) {
                saveTrackPlayed((TrackVO) player.getCurrentInfo());
                saveTrackAttribution(player.getCurrentInfo());
            }
        }
        if (player.getCurrentInfo() instanceof Radio && !(((Radio) player.getCurrentInfo()).isPls())) {
            sendRadioMetrics((Radio) player.getCurrentInfo());
        }
        if (player.getCurrentInfo() instanceof Episode) {
            sendPodcastMetrics((Episode) player.getCurrentInfo());
        }
    }

    /**
     * Uses the album of the first origin track, so the origin list must not be empty.
     */
    public void saveAlbumAttribution(final PlaylistVO playlistVO) {
        final String type = ApaManager.getInstance().getMetadata().getString("linkfire_type_album");
        saveAttribution(
                playlistVO.getOriginTrackList().get(0).getAlbumId(),
                playlistVO.getOriginTrackList().get(0).getAlbumName(), type);
    }

    /**
     * Uses the first artist id and name of the first origin track; both lists must be non-empty.
     */
    public void saveArtistAttribution(final PlaylistVO playlistVO) {
        final String type = ApaManager.getInstance().getMetadata().getString("linkfire_type_artist");
        saveAttribution(
                playlistVO.getOriginTrackList().get(0).getArtistId().get(0),
                playlistVO.getOriginTrackList().get(0).getArtistName().get(0), type);
    }

    /**
     * The numeric playlist id is passed as a decimal string.
     */
    public void savePlaylistAttribution(final PlaylistVO playlistVO) {
        final String type = ApaManager.getInstance().getMetadata().getString("linkfire_type_playlist");
        saveAttribution(Integer.toString(playlistVO.getId()), playlistVO.getTitle(), type);
    }

    /**
     * Builds an entity only for control type 0 with PlaylistControls or type 2 with RadioControls;
     * any other combination, or a null control, saves nothing. Success posts RecentlyPlayedEvent
     * on the bus; errors are ignored.
     */
    public void saveRecentlyPlayed(final BaseControls playerControl) {

        EntityInfo entity = null;

        if (playerControl != null) {
            // control types: 0 playlist, 2 radio
            switch (playerControl.getControlType()) {
                case 0:
                    if (playerControl instanceof PlaylistControls) {
                        entity = RecentlyPlayedUtils.parseEntity(((PlaylistControls) playerControl).getPlaylist());
                    }
                    break;
                case 2:
                    if (playerControl instanceof RadioControls) {
                        entity = RecentlyPlayedUtils.parseEntity((Radio) playerControl.getCurrent());
                    }
                    break;
            }
        }
        if (entity != null && recentlyPlayedRepository != null) {
            final EntityInfo finalEntity = entity;
            recentlyPlayedRepository.insertRecentlyPlayed(finalEntity, new RecentlyPlayedRepository.InsertRecentlyPlayedCallback() {
                @Override
                public void onSuccess() {
                    BusProvider.getInstance().post(new RecentlyPlayedEvent());
                }

                @Override
                public void onError(final Throwable throwable) {

                }

                @Override
                public void onIncompleteData(final EntityInfo data) {
                    // Only playlist entities are completed: the full playlist is fetched, mapped,
                    // given the entity's original time and status "complete", then saved, after
                    // which the bus event is posted.
                    if (data.getEntityType().equals("playlist")) {
                        new PlaylistsRepository(MyApplication.getAppContext()).getPlaylistDetail(data.getId(), new PlaylistDataRepository.OnPlaylistCallback() {
                            @Override
                            public void onSuccessPlaylist(final PlaylistVO playList) {
                                final MetadataPlaylist metadataPlaylist = new MetadataPlaylistMapper().map(playList);
                                // Keeps the time from the stored entity instead of the fetch time,
                                // so the item's position in recently played does not change.
                                metadataPlaylist.setCalendar(data.getCurrentTime());
                                metadataPlaylist.setStatus("complete");
                                recentlyPlayedRepository.updateEntity(metadataPlaylist, () -> BusProvider.getInstance().post(new RecentlyPlayedEvent()));
                            }

                            @Override
                            public void onError(final Throwable throwable) {

                            }
                        });
                    }
                }
            });
        }
    }

    /*
     * Send new Relic Metric
     * @param shouldSend
     * @param player
     * */
    public void sendFirstInteraction(final boolean shouldSend, final BasePlayer player) {
        // Needs both the caller's decision and the player's flag, which endInteractions clears
        // after use.
        if (shouldSend && player.isSendNewRelicMetric()) {
            final Interaction interaction = Interaction.PlayEvent;
            initInteractionNewRelic(interaction);
            addPlaySourceType(interaction, player);
            addPlayFormatType(interaction, getPlayFormat(player));
            addWideVineType(interaction, getWideVine(player));
        }
    }

    /**
     * State 0 starts PlayEvent only for non-preloaded players; states 1 and 3 start it for
     * preloaded players and then end all interactions. For a preloaded player, state 0 sends
     * nothing and state 1 starts and ends in one call; other states do nothing.
     */
    public void sendMetricsNewRelic(final int state,
                                    final BasePlayer player) {
        if (player != null) {
            switch (state) {
                case 0:
                    final boolean shouldSend = !player.isPreLoaded();
                    sendFirstInteraction(shouldSend, player);
                    break;
                case 1:
                case 3:
                    sendFirstInteraction(player.isPreLoaded(), player);
                    endInteractions(player);
                    break;
            }
        }
    }

    /**
     * Use to send entity progress
     *
     * @param mPlayTime
     * @param totalDuration
     * @param currentDuration
     */
    public void updateProgress(final long mPlayTime, final long totalDuration, final long currentDuration, AddonMetrics metrics) {
        metricsPlaytime += 800;
        if (metricsPlaytime >= METRICS_UPDATE_TIME) {
            insertAddonMetrics(metrics, metricsPlaytime);
        }
        // Runs after a possible reset, so it may see 0; validateSendMetrics accepts any
        // non-negative value, and the flag limits the event to once.
        sendAddonMetric(metricsPlaytime);
    }

    /**
     * Same order as sendMusicMetrics but for podcast rows: insert, mark finished, refresh offline
     * state, request.
     */
    private void sendPodcastMetrics(final MediaInfo mediaInfo) {
        GeneralLog.d(TAG, "sendPodcastMetrics");
        insertPodcastEpisode(mediaInfo, metricsPlaytime);

        musicMetricsRepository.updateAllPodcastFinished();
        musicMetricsRepository.setOffline(isOffline());

        musicMetricsRepository.requestMusicMetrics(mediaInfo, new MusicMetricsRepository.MusicMetricsCallback<List<MetricsResponseElement>>() {
            @Override
            public void onSuccess(final List<MetricsResponseElement> data) {
                GeneralLog.d(TAG, "Successful podcast metrics sent");
            }

            @Override
            public void onError(final Throwable throwable) {
                GeneralLog.e(TAG, throwable);
            }
        });
    }

    /**
     * Note the order totalDuration, currentDuration, mPlayTime, unlike the addon overload.
     * Analytics are evaluated before the counter grows, and the current media is read from the
     * player field on each call.
     */
    public void updateProgress(final long totalDuration, final long currentDuration, final long mPlayTime) {
        final MediaInfo mediaInfo = player.getCurrentMediaInfo();
        if (mediaInfo != null) {
            sendAnalytics(mediaInfo, currentDuration, mPlayTime, totalDuration);
            if (mediaInfo.getMediaType() != 2) {
                // The counter grows by a fixed 800 per call regardless of the mPlayTime passed in.
                metricsPlaytime = metricsPlaytime + 800;
            }
            // Once 10000 ms is reached, a row is written for track, radio or podcast; DJ content
            // (type 2) adds no playtime and is never written.
            if (metricsPlaytime >= METRICS_UPDATE_TIME) {
                GeneralLog.d(TAG, "updateProgress METRICS_UPDATE_TIME");
                if (mediaInfo.getMediaType() == 0) {
                    insertMusicMetrics(mediaInfo);
                }
                if (mediaInfo.getMediaType() == 1) {
                    insertRadioMetrics((Radio) mediaInfo);
                }
                if (mediaInfo.getMediaType() == 3) {
                    insertPodcastEpisode(mediaInfo, metricsPlaytime);
                }
            }
        }
    }

    /**
     * Tags the interaction with the format from getPlayFormat.
     */
    private void addPlayFormatType(final Interaction interaction,
                                   final String formatType) {
        InteractionsManager.getInstance(context).addInteractionAttribute(interaction,
                Attribute.PlayerFormat, formatType);
    }

    /**
     * Same play source value as endInteractionWithPlaySourceType but without ending the
     * interaction.
     */
    private void addPlaySourceType(final Interaction interaction,
                                   final BasePlayer player) {
        InteractionsManager.getInstance(context).addInteractionAttribute(interaction,
                Attribute.PlaySource, getPlaySourceType(player));
    }

    /**
     * Tags the interaction with the DRM version, or "none" for non-DASH players.
     */
    private void addWideVineType(final Interaction interaction,
                                 final String wideVineType) {
        InteractionsManager.getInstance(context).addInteractionAttribute(interaction,
                Attribute.WidevineVersion, wideVineType);
    }


    /**
     * Read at construction and before each track or podcast send, so connectivity changes apply to
     * the next send.
     */
    private boolean isOffline() {
        return Connectivity.isOfflineMode(context);
    }

    /**
     * Strictly more than 5 ms, so 0 through 5 do not count as started.
     */
    private boolean sendStarMetric(final long playedTime) {
        return playedTime > 5L;
    }

    /**
     * Because isPlaying covers every non-negative value, the result is true for any mPlayTime of 0
     * or more while send30SecondsAnalytic is set; e.g. 0 gives true, -1 gives false.
     */
    private boolean validateSendMetrics(final long mPlayTime) {
        final boolean is30TimeReached = mPlayTime > ANALYTIC_PLAYER,
                isPlaying = mPlayTime >= 0;
        return (isPlaying | is30TimeReached) && send30SecondsAnalytic;
    }

    /**
     * Cancels the interaction in InteractionsManager instead of ending it, so no end attributes
     * are added.
     */
    public void cancelInteractionNewRelic(final Interaction interaction) {
        InteractionsManager.getInstance(context).cancelInteraction(interaction);
    }

    /**
     * Snapshots the current device code for all later inserts, e.g. 13 while a cast session is
     * available.
     */
    public void updateDeviceId() {
        this.deviceIdBeforeTrackChange = getDeviceMetricsController();
    }
}
