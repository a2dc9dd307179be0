package com.draralor.imk.controller;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alrarix.activities.PlayerActivity;
import com.alrarix.downloads.DbInterfaceImpl;
import com.alrarix.interfaces.player.OnAdFinishListener;
import com.alrarix.linkfire.model.Linkfire;
import com.alrarix.linkfire.presenter.LinkfirePresenter;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.models.DjSong;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.Radio;
import com.alrarix.models.TrackVO;
import com.alrarix.models.parsers.ParserPlaylist;
import com.alrarix.models.parsers.ParserTrack;
import com.alrarix.playermanager.interfaces.MediaInfo;
import com.alrarix.playermanager.offline.AbstractDownloader;
import com.alrarix.utils.BackgroundUtil;
import com.alrarix.utils.WidgetUtil;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.ImuEvent;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.notifications.PlayerNotification;
import com.draralor.imk.radio.RadioPlayer;
import com.draralor.imk.services.ICallBack;
import com.draralor.imk.sql.DataHelper;
import com.draralor.imk.utils.Util;
import com.jalterio.android.libimusicaplayer.IMPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import com.draralor.imk.services.Request_URLs;
import com.alrarix.models.Podcast;
import com.alrarix.models.Episode;

/**
 * Singleton front for PlayerMusicManager and the PlayerActivity reference held by MyApplication.
 */
public class PlayerSwitcher {

    private Activity activityDialog;

    private static PlayerSwitcher instance = null;

    /**
     * isAddTypePlaylist compares literal values, so reassigning these fields does not change its
     * result.
     */
    public static int ADD_TYPE_PLAYLIST_SYSTEM = 3;
    public static int ADD_TYPE_PLAYLIST_USER = 4;
    public static int ADD_TYPE_PLAYLIST_FREE = 5;
    public static int ADD_TYPE_PLAYLIST_PROMO = 7;
    public static int ADD_TYPE_UNKNOWN = 0;
    public static int ADD_TYPE_ALBUM = 8;
    /**
     * PlayerMusicManager's repeat status for repeating the current track.
     */
    public static final int REPEAT_MUSIC = 2;
    /**
     * playNewPlayer switches on the literals 7, 8 and 9. QUEUE_NOW has the same value as
     * ADD_TYPE_PLAYLIST_PROMO, so keep queue types and add types apart.
     */
    public static final int QUEUE_NOW = 7;
    public static final int QUEUE_NEXT = 8;
    public static final int QUEUE_LAST = 9;

    private void _playPlaylist(@NonNull PlaylistVO playlist) {
        PlayerMusicManager.getInstance().playPlaylist(playlist);
    }

    public static PlayerSwitcher getInstance() {
        if (instance == null) {
            instance = new PlayerSwitcher();
        }
        return instance;
    }

    private boolean hasPreviousPlaylist() {
        return PlayerMusicManager.getInstance().getPlaylist() != null;
    }

    public static boolean isAdPlaying() {
        return PlayerMusicManager.getInstance().isPlayingAd();
    }

    /**
     * With a queueType other than 7, 8 or 9, nothing is queued, but the showPlayer step below
     * still runs.
     */
    private void playNewPlayer(@NonNull PlaylistVO playlist, int queueType) {
        PlayerActivity playerActivity = MyApplication.getResponsiveUIActivityReference();
        if (playerActivity != null) {
            playerActivity.updateListener();
        }
        if (MyApplication.getResponsiveUIActivityReference() == null) {
            switchNewPlayerView();
        }
        switch (queueType) {
            case 7:
                _playPlaylist(playlist);
                break;
            case 8:
                // NEXT and LAST fall back to playing the list now when no playlist is loaded.
                // Otherwise only the track list is added, so this playlist's type and args are not
                // applied to the current queue.
                if (hasPreviousPlaylist()) {
                    PlayerMusicManager.getInstance().addNext(playlist.getTrackList());
                    break;
                } else {
                    _playPlaylist(playlist);
                    break;
                }
            case 9:
                if (hasPreviousPlaylist()) {
                    PlayerMusicManager.getInstance().addLast(playlist.getTrackList());
                    break;
                } else {
                    _playPlaylist(playlist);
                    break;
                }
        }
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // Looper thread. showPlayer runs on a later pass of that loop.
        if (PlayerMusicManager.getInstance().canPlay() && MyApplication.isActivityVisible()){
            new Handler().post(this::showPlayer);
        }
    }

    public static void stop() {
        PlayerMusicManager.getInstance().stop();
    }

    private void stopAndKillNewPlayer() {
        PlayerMusicManager.getInstance().release();
        PlayerMusicManager.killInstance();
    }

    private void switchNewPlayerView() {
        PlayerActivity playerActivity = MyApplication.getResponsiveUIActivityReference();
        if (playerActivity != null) {
            playerActivity.setNewPlayer(null);
        }
    }

    @SuppressWarnings("all")
    public boolean validateIsAssociatedWithPlayingPlaylistFree(HashMap<String, String> hashMap) {
        String phonogramID = hashMap.get("Id");
        String playlistID = hashMap.get("playlist_type");
        PlaylistVO playlist = PlayerMusicManager.getInstance().getPlaylist();
        String stringID = playlist != null ? String.valueOf(playlist.getId()) : "";

        return phonogramID != null && isPlayingFreeMusic()
                && playlistID != null && playlistID.equalsIgnoreCase(stringID);
    }

    /**
     * True for 3, 4, 5 and 8. The promo type 7 returns false.
     */
    public static boolean isAddTypePlaylist(int addType) {
        return addType == 5 || addType == 3 || addType == 4 || addType == 8;
    }

    /**
     * Metodo usado para agrega la lista de canciones
     *
     * @param newStatus         Tipo de encolado: QUEUE_NOW, QUEUE_NEXT o QUEUE_LAST
     * @param music_list        lista de canciones, cada una como mapa de valores
     * @param updateCurrentList no se usa
     * @param addTypePlaylist   Tipo de play list ejem(2,3,4)
     * @param strAssociatedPlaylist argumentos de la lista asociada
     */
    public void addMusicsList(int newStatus, ArrayList<HashMap<String, String>> music_list,
                              boolean updateCurrentList, int addTypePlaylist, String strAssociatedPlaylist) {
        // Reads the stored "playFromPosition" id, or an empty string if none is stored, and passes
        // it to the parser as the last phonogram.
        String id_last_phonogram = DiskUtility.getInstance().getValueDataStorage(MyApplication.getAppContext(), "playFromPosition", "");
        ParserPlaylist parserPlaylist = new ParserPlaylist();
        parserPlaylist.setIdLastPhonogram(id_last_phonogram);

        PlaylistVO playlist = parserPlaylist.parse(music_list);
        // Type and associated args are set on the parsed playlist before it is queued, so the
        // player sees them.
        parserPlaylist.setPlaylistType(playlist, addTypePlaylist);
        parserPlaylist.parseArgs(playlist, strAssociatedPlaylist);

        playNewPlayer(playlist, newStatus);
    }

    public void addMusicsList(int newStatus, ClickAnalitcs analytic, ArrayList<HashMap<String, String>> music_list,
                              boolean updateCurrentList, int addTypePlaylist, String strAssociatedPlaylist) {
        addMusicsList(newStatus, analytic, music_list, updateCurrentList, addTypePlaylist, strAssociatedPlaylist, false);
    }

    /**
     * The click analytics and directPlay are the older ControllerListExec player's; like the form
     * above, this queues on PlayerMusicManager, which plays at once for QUEUE_NOW.
     */
    public void addMusicsList(int newStatus, ClickAnalitcs analytic, ArrayList<HashMap<String, String>> music_list,
                              boolean updateCurrentList, int addTypePlaylist, String strAssociatedPlaylist, boolean directPlay) {
        addMusicsList(newStatus, music_list, updateCurrentList, addTypePlaylist, strAssociatedPlaylist);
    }

    @SuppressWarnings("all")
    public void changeConnectionMode(@NonNull Context context, int connectionMode) {
        switch (connectionMode) {
            case 1:
                PlayerMusicManager.getInstance().resumeEnqueuedDownloads();
                new Handler().post(() -> PlayerMusicManager.getInstance().validateAutoPlay());
                break;
            case 2:
            case 3:
                PlayerMusicManager.getInstance().releaseCastSession();
                PlayerMusicManager.getInstance().stopDownloads(AbstractDownloader.StopReasons.STOP_REASON_UNKNOWN);
                PlayerMusicManager.getInstance().isPlayingOfflineContent(b -> {
                    if (b) {
                        PlayerMusicManager.getInstance().removeNonOfflineContent();
                    } else if (PlayerMusicManager.getInstance().getControls() != null) {
                        BackgroundUtil.runOnUiThread(this::stopAndRemoveAll);
                    }
                });
                break;
        }
        // The widget is refreshed for every mode.
        WidgetUtil.updateWidget(context, 0);
    }

    /**
     * Needs a PlayerActivity reference, because isPlayerHidden reads it without a null check.
     * Returns false when the player is hidden, otherwise true after collapsing it.
     */
    public boolean collapsePlayer() {
        if (isPlayerHidden()) return false;
        MyApplication.getResponsiveUIActivityReference().collapsePlayer();
        return true;
    }

    /**
     * Downloads are removed before the manager is released and its instance discarded.
     */
    public void deleteAllMusics() {
        PlayerMusicManager.getInstance().removeAllDownloads();
        stopAndKillNewPlayer();
    }

    @Deprecated
    public void downloadMusic(HashMap<String, String> mapTrack, int isDownloadFree, String linkfireUrl) {
        TrackVO trackVO = new ParserTrack().parse(mapTrack);
        PlayerMusicManager.getInstance().downloadTrack(trackVO);
        // The attribution type and action come from ApaManager metadata.
        saveAttribution(trackVO.getId(), trackVO.getName(), ApaManager.getInstance().getMetadata().getString("linkfire_type_track"), ApaManager.getInstance().getMetadata().getString("linkfire_action_download"));
    }

    public void expandPlayer() {
        PlayerActivity playerActivity = MyApplication.getResponsiveUIActivityReference();
        if (playerActivity != null) playerActivity.expandPlayer();
    }

    public void finishServiceAndReleaseInstance() {
        PlayerMusicManager.killInstance();
    }

    public void forceStop() {
        PlayerMusicManager.getInstance().stop();
    }

    public String getCurrentPhonogramId() {
        MediaInfo mediaInfo = PlayerMusicManager.getInstance().getCurrentMediaInfo();
        // Returns an empty string when nothing is current.
        return mediaInfo == null ? "" : mediaInfo.getId();
    }

    public List<Long> getDownloadingIds() {
        return PlayerMusicManager.getInstance().getDownloadingIds();
    }

    public boolean isAlreadyPlayingThisList(String strAssociatedPlaylist) {
        return PlayerMusicManager.getInstance().isAlreadyPlayingThisList(strAssociatedPlaylist);
    }

    /**
     * PlayerMusicManager matches the list by its id alone; the add type was the older player's.
     */
    public boolean isAlreadyPlayingThisList(String listId, int addType) {
        return isAlreadyPlayingThisList(listId);
    }

    public boolean canRemoteControl() {
        return false;
    }

    public boolean isDj() {
        return false;
    }

    public boolean isEspanded() {
        PlayerActivity playerActivity = MyApplication.getResponsiveUIActivityReference();
        return playerActivity != null && playerActivity.isPlayerExpanded();
    }

    public boolean isAdvertisingPlaying() {
        return isAdPlaying();
    }

    public void setAdvertisingPlaying(boolean advertisingPlaying) {
        PlayerMusicManager.getInstance().setPlayingAd(advertisingPlaying);
    }

    public OnAdFinishListener getOnAdFinishListener() {
        return PlayerMusicManager.getInstance().getOnAdFinishListener();
    }

    /**
     * Needs a PlayerActivity reference, because it reads it without a null check.
     */
    public boolean isPlayerHidden() {
        return MyApplication.getResponsiveUIActivityReference().isPlayerHidden();
    }

    public boolean isPaused() {
        return PlayerMusicManager.getInstance().isPaused();
    }

    public boolean isPlaying() {
        return PlayerMusicManager.getInstance().isPlaying();
    }

    /**
     * Every call of this switcher goes to PlayerMusicManager; the older ControllerListExec player
     * is not switched to.
     */
    public static boolean isNewPlayer() {
        return true;
    }

    public static boolean isOldPlayerActive() {
        return !isNewPlayer();
    }

    /**
     * PlayerMusicManager plays a radio as its current media: the radio is on while it is current.
     */
    public boolean isRadioOn() {
        return PlayerMusicManager.getInstance().getCurrentMediaInfo() instanceof Radio;
    }

    public boolean isRadioPaused() {
        return isRadioOn() && isPaused();
    }

    /**
     * -1 while no radio is current.
     */
    public int getCurrentIdRadio() {
        MediaInfo mediaInfo = PlayerMusicManager.getInstance().getCurrentMediaInfo();
        return mediaInfo instanceof Radio ? ((Radio) mediaInfo).getRadioId() : -1;
    }

    public void onClickPlayPause() {
        if (isPlaying()) {
            pause();
        } else {
            PlayerMusicManager.getInstance().play();
        }
    }

    public void playNext() {
        PlayerMusicManager.getInstance().next();
    }

    public int getRepeatMode() {
        return PlayerMusicManager.getInstance().getRepeatStatus();
    }

    public boolean getRepeatEnabled() {
        return PlayerMusicManager.getInstance().getRepeatEnabled();
    }

    public int getmCurrentPosition() {
        return PlayerMusicManager.getInstance().getPosition();
    }

    /**
     * The downloaded track goes from PlayerMusicManager's downloads; the queue it was added from
     * (addType and its args) plays no part there.
     */
    public void deleteMusic(String musicId, int addType, String addTypeArgs) {
        if (musicId == null || musicId.isEmpty()) return;
        PlayerMusicManager.getInstance().removeDownloadedTrack(Integer.parseInt(musicId));
    }

    public void deleteAlbum(String albumId) {
        PlayerMusicManager.getInstance().removeDownloadedAlbum(albumId);
    }

    public void deletePlaylist(String playlistId) {
        PlayerMusicManager.getInstance().removeDownloadedPlaylist(Integer.parseInt(playlistId));
    }

    /**
     * Cancels the playlist's download: its downloaded songs and the listed ones still queued.
     */
    public void removePlaylistFromDownload(Integer playlistId, List<String> phonogramIds) {
        PlayerMusicManager.getInstance().removeDownloadedPlaylist(playlistId);
        for (String phonogramId : phonogramIds) {
            PlayerMusicManager.getInstance().removeDownloadedTrack(Integer.parseInt(phonogramId));
        }
    }

    /**
     * The song leaves every playlist and its download is removed.
     */
    public void deleteFromAll(String phonogramId) {
        DataHelper.getInstance().deleteFromAllPlaylists(phonogramId);
        PlayerMusicManager.getInstance().removeDownloadedTrack(Integer.parseInt(phonogramId));
    }

    public void setCrossfade(boolean crossfade) {
        PlayerMusicManager.getInstance().setCrossFade(crossfade);
    }

    public void playDJSong(DjSong djSong) {
        PlayerMusicManager.getInstance().playDjSong(djSong);
    }

    public void playPrev() {
        PlayerMusicManager.getInstance().previous();
    }

    /**
     * Free when a preview subscriber is playing a type 5 playlist, or for any new free-experience
     * user. No loaded playlist counts as type 0.
     */
    public boolean isPlayingFreeMusic() {
        Context context = MyApplication.getAppContext();
        int playlistType = 0;
        if (PlayerMusicManager.getInstance().getPlaylist() != null) {
            playlistType = PlayerMusicManager.getInstance().getPlaylist().getPlaylistType();
        }
        return (MySubscription.isPreview(context) && playlistType == ADD_TYPE_PLAYLIST_FREE)
                || Util.isNewFreeExperienceUser(context);
    }

    public boolean isShuffle() {
        return PlayerMusicManager.getInstance().isShuffle();
    }

    public void notifyEvent(ImuEvent event) {
        BusProvider.getInstance().post(event);
    }

    public void pause() {
        PlayerMusicManager.getInstance().pause();
    }

    public void playPlaylist(PlaylistVO playlistVO) {
        // 7 is QUEUE_NOW, so this replaces whatever is playing.
        playNewPlayer(playlistVO, 7);
    }

    public void playRTSP(@NonNull Radio radio) {
        PlayerMusicManager.getInstance().playRadio(radio);
    }

    public void removeDownload(int index) {
        PlayerMusicManager.getInstance().removeDownloadedTrack(index);
    }

    public void removeDownload(List<Integer> indexes) {
        PlayerMusicManager.getInstance().cancelDownloads(indexes);
    }

    /**
     * PlayerMusicManager plays a radio as its current media, so stopping the radio stops the player
     * only while a radio is current; there is no separate track for stopMx to stop.
     */
    /**
     * An episode row of the older podcast screens (ControllerPodcasts' keys: podcastId, podcastName,
     * podcastDescription, podcastImage, podcastKey, podcastEpisodePlayUrl, podcastEpisodeDate,
     * podcastEpisodeDuration), played by PlayerMusicManager as its podcast's one episode.
     */
    public void playPodcast(HashMap<String, String> row) {
        String podcastId = valueOf(row, "podcastId");
        String image = Request_URLs.getRawUrlHost() + "/" + valueOf(row, "podcastImage");
        List<Episode> episodes = new ArrayList<>();
        episodes.add(new Episode(valueOf(row, "podcastKey"), valueOf(row, "podcastDescription"),
                valueOf(row, "podcastDescription"), "", image, row.get("podcastEpisodePlayUrl"),
                valueOf(row, "podcastEpisodeDate"), valueOf(row, "podcastEpisodeDuration"),
                valueOf(row, "podcastEpisodeDuration"), "", podcastId, valueOf(row, "podcastName"), "",
                0L, false, 0L, false, 0, 0));
        Podcast podcast = new Podcast(podcastId);
        podcast.setTitle(valueOf(row, "podcastName"));
        podcast.setImageUrl(image);
        podcast.setEpisodes(episodes);
        PlayerMusicManager.getInstance().playPodcast(podcast);
    }

    private static String valueOf(HashMap<String, String> row, String key) {
        String value = row.get(key);
        return value != null ? value : "";
    }

    public void stopRadio(boolean stopMx) {
        if (isRadioOn()) {
            PlayerMusicManager.getInstance().stop();
        }
    }

    public void saveAttribution(String itemId, String itemName, String type, String action) {
        Linkfire linkfire = new Linkfire(itemId, itemName, type, action);
        LinkfirePresenter presenter = new LinkfirePresenter(MyApplication.getAppContext());
        presenter.validateIsLinkfireEnabled(linkfire);
    }

    public void setActivityDialog(Activity activityDialog) {
        this.activityDialog = activityDialog;
    }

    /**
     * Turns shuffle off when it is on, and on when it is off.
     */
    public void doShuffle() {
        setShuffle(!isShuffle());
    }

    /**
     * Takes the player off the screen, as the payment and code screens ask for.
     */
    public void hiddenPlayer() {
        PlayerActivity playerActivity = MyApplication.getResponsiveUIActivityReference();
        if (playerActivity != null) playerActivity.hidePlayer();
    }

    public void setShuffle(boolean b) {
        // The manager takes shuffle as 1 for on and 0 for off.
        PlayerMusicManager.getInstance().setShuffleStatus(b ? 1 : 0);
    }

    public void showPlayer() {
        PlayerActivity playerActivity = MyApplication.getResponsiveUIActivityReference();
        if (playerActivity != null) playerActivity.showPlayer();
    }

    public void stopAndRemoveAll() {
        // Without a PlayerActivity reference, nothing is hidden and the player is not released.
        if (MyApplication.getResponsiveUIActivityReference() != null) {
            MyApplication.getResponsiveUIActivityReference().hidePlayer();
            PlayerMusicManager.getInstance().release();
        }
    }

    /**
     * Metodo usado para verificar si el player tiene lista de canciones cargadas
     * @return True si existe una lista cargada
     */
    public boolean validatePlayer() {
        return PlayerMusicManager.getInstance().getPlaylist() != null;
    }

    /**
     * The crossfade setting can change only while no crossfade between two tracks is running.
     */
    public boolean canEnableDisableCrossFade() {
        return !PlayerMusicManager.getInstance().mightBeDoingCrossFade();
    }

    public void changeNextSuggest() {
        PlayerMusicManager.getInstance().changeNextSuggest();
    }

    /**
     * While a radio is current: with isEdit the radio is stopped and false returned; otherwise
     * onClose gets true and true is returned. False when no radio is current.
     */
    public boolean checkRadioOn(boolean isEdit, int alert, ICallBack<Boolean> onClose) {
        if (isRadioOn()) {
            if (isEdit) {
                stopRadio(true);
                return false;
            }
            onClose.onCallBack(true);
            return true;
        }
        return false;
    }

    public void checkSinglePlay() {
        ControllerSinglePlay.getInstance().checkSinglePlay();
    }

    /**
     * Skips 15 s forward (actionMore) or back in the current content.
     */
    public void clickBtnSkipPlayer(boolean actionMore) {
        if (actionMore) {
            PlayerMusicManager.getInstance().nextInterval();
        } else {
            PlayerMusicManager.getInstance().backInterval();
        }
    }

    /**
     * The album's downloaded track musicId goes from the downloads.
     */
    public void deleteAlbumMusic(String albumId, String musicId) {
        deleteMusic(musicId, ADD_TYPE_ALBUM, albumId);
    }

    /**
     * Every downloaded track of the artist goes from the downloads.
     */
    public void deleteArtist(String artistId) {
        DbInterfaceImpl.getInstance().getTracksByArtistId(Integer.parseInt(artistId), tracks -> {
            for (TrackVO track : tracks) {
                PlayerMusicManager.getInstance().removeDownloadedTrack(track);
            }
        });
    }

    /**
     * Each element is a map holding the track's "music_id".
     */
    public void deleteCancionesElements(ArrayList elements) {
        if (elements != null) {
            for (Object element : elements) {
                deleteMusic((String) ((HashMap) element).get("music_id"), ADD_TYPE_UNKNOWN, "");
            }
        }
    }

    public void downloadAlbumMusic(HashMap<String, String> music, int addType, String fileName) {
        PlayerMusicManager.getInstance().downloadTrack(new ParserTrack().parse(music));
    }

    /**
     * Every track of the list is queued for download; the list itself (addType, fileName,
     * typeInfo) is not kept with the downloads.
     */
    public void downloadListMusic(ArrayList<HashMap<String, String>> musicsList, int addType, String fileName, String typeInfo) {
        for (HashMap<String, String> music : musicsList) {
            PlayerMusicManager.getInstance().downloadTrack(new ParserTrack().parse(music));
        }
    }

    /**
     * PlayerMusicManager prepares the next track of its queue on the idle player; the number of
     * tracks asked for plays no part there.
     */
    public void downloadSongsAfterCurrentPosition(int engine) {
        PlayerMusicManager.getInstance().preloadNextMedia();
    }

    public Activity getActivityDialog() {
        return activityDialog;
    }

    /**
     * The radio PlayerMusicManager plays, as a RadioPlayer that gives its name and type; null while
     * no radio is current. PlayerMusicManager runs the radio itself, so that RadioPlayer is not
     * started.
     */
    public RadioPlayer getRadioPlayer() {
        MediaInfo mediaInfo = PlayerMusicManager.getInstance().getCurrentMediaInfo();
        return mediaInfo instanceof Radio ? RadioPlayer.create(MyApplication.getAppContext(), (Radio) mediaInfo) : null;
    }

    /**
     * The album's tracks still in the download queue.
     */
    public List<Integer> getMusicsFromAlbum(DataHelper dataHelper, String albumId) {
        return PlayerMusicManager.getInstance().getDownloadingIdsByAlbumId(albumId);
    }

    /**
     * As in the older player, there is no ticker to hide.
     */
    public void hiddenTicker() {
    }

    /**
     * The player is set up once PlayerMusicManager holds controls to play.
     */
    public static boolean isInitComp() {
        return PlayerMusicManager.getInstance().getControls() != null;
    }

    /**
     * PlayerMusicManager changes its queue at once, never in the background.
     */
    public boolean isUpdatingListExec() {
        return false;
    }

    public void moveItemExecPlayer(int from, int to) {
        PlayerMusicManager.getInstance().movedItemFromPosition(from, to);
    }

    /**
     * False when the position can't be played; otherwise plays it and returns true.
     */
    public boolean playMusicFromPosition(int position) {
        if (!PlayerMusicManager.getInstance().canPlayPosition(position)) return false;
        PlayerMusicManager.getInstance().playByPosition(position);
        return true;
    }

    /**
     * PlayerMusicManager preloads the first tracks of a list itself when it plays it, so nothing
     * is queued ahead here.
     */
    public void preloadSongs(ArrayList<HashMap<String, String>> musicList, String id, String name) {
    }

    /**
     * The player's controls follow PlayerMusicManager's state; there is no separate set of
     * controllers to refresh.
     */
    public void refreshControllers() {
    }

    public void removeAllFromListExecution() {
        stopAndRemoveAll();
    }

    public void removeFromListExecution(int position) {
        PlayerMusicManager.getInstance().removedFromPosition(Collections.singletonList(position));
    }

    /**
     * The player's buttons follow PlayerMusicManager's playback state, so there is no icon to set
     * here.
     */
    public void setBtnPlayerIconPause() {
    }

    /**
     * The player's buttons follow PlayerMusicManager's playback state, so there is no icon to set
     * here.
     */
    public void setBtnPlayerIconPlay() {
    }

    /**
     * The single-play dialog was dismissed without taking the playback over: the player stays
     * stopped, and a later check may show the dialog again.
     */
    public void setDismissSinglePlay() {
        ControllerSinglePlay.getInstance().setShown(false);
        stop();
    }

    /**
     * The single-play dialog took the playback over: the track at position plays again.
     */
    public void setSuccessSinglePlay(int position) {
        ControllerSinglePlay.getInstance().setShown(false);
        playMusicFromPosition(position);
    }

    /**
     * While the single-play dialog shows, this device does not play.
     */
    public void showSinglePlay() {
        pause();
    }

    /**
     * PlayerMusicManager keeps the unshuffled order itself.
     */
    public void setOriginalValuesMusic(ArrayList<HashMap<String, String>> originalValuesMusic) {
    }

    public void setShuffleEnabled(boolean enabled) {
        setShuffle(enabled);
    }

    /**
     * This device becomes the one that plays: the single-play setup is sent again.
     */
    public void setSinglePlay() {
        PlayerMusicManager.getInstance().setSetupNewValue();
    }

    /**
     * The queue screen follows PlayerMusicManager's listeners; the switcher keeps no reference to
     * it.
     */
    public void setViewListaReproducao(Fragment viewListaReproducao) {
    }

    public void showNotification() {
        PlayerNotification.getInstance(MyApplication.getAppContext()).doNotifyDelayed();
    }

    public void startNotification(Notification notification, String channelId) {
        IMPlayer player = IMPlayer.getInstance();
        if (player != null) player.startNotification(notification, channelId);
    }

    public void stopNotification() {
        IMPlayer player = IMPlayer.getInstance();
        if (player != null) player.stopNotification();
    }

    /**
     * item holds artist_id, artist_name and artist_photo.
     */
    public void startRadioArtist(HashMap<String, String> item) {
        playRTSP(new Radio(Integer.parseInt(item.get("artist_id")), item.get("artist_name"), 3, item.get("artist_photo"), ""));
    }

    /**
     * item holds genre_id, genre_name and genre_photo.
     */
    public void startRadioGenre(HashMap<String, String> item) {
        playRTSP(new Radio(Integer.parseInt(item.get("genre_id")), item.get("genre_name"), 1, item.get("genre_photo"), ""));
    }

    /**
     * A current radio is stopped; otherwise the radio of the current track's first artist starts.
     */
    public void toggleRadio() {
        if (isRadioOn()) {
            stopRadio(true);
            return;
        }
        MediaInfo mediaInfo = PlayerMusicManager.getInstance().getCurrentMediaInfo();
        if (mediaInfo instanceof TrackVO && !((TrackVO) mediaInfo).getArtistId().isEmpty()) {
            TrackVO track = (TrackVO) mediaInfo;
            HashMap<String, String> item = new HashMap<>();
            item.put("artist_id", track.getArtistId().get(0));
            item.put("artist_name", track.getArtistName().get(0));
            item.put("artist_photo", track.getArtistPicture().isEmpty() ? "" : track.getArtistPicture().get(0));
            startRadioArtist(item);
        }
    }

    /**
     * The player's config (token, preview) is built again from the stored subscription.
     */
    public void updateSubscriptionData() {
        PlayerMusicManager.getInstance().setConfigPlayer(PlayerMusicManager.getConfigPlayer(MyApplication.getAppContext()));
    }
}
