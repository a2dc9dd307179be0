/*
 * Loads one playlist's details and tracks for a detail screen, and keeps the last loaded playlist
 * in a static Cache so that reopening the same id in the same connectivity mode skips the
 * repository request. The constructor drops that cache when the id or the offline mode differs.
 * requestPlaylistInfo then fills playlistVO, which the play, download, follow and remove actions
 * read. Download and removal batches run on background threads and are counted, so
 * isEnqueueingDownloadActions stays true while any batch is still running. Download and follow
 * actions also queue attribution records through one shared Linkfire presenter.
 */
package com.alrarix.mvp.models;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.adapters.MenuOptions;
import com.alrarix.downloads.DbInterfaceImpl;
import com.alrarix.interfaces.CompleteCallback;
import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.PlaylistDetailMVP;
import com.alrarix.linkfire.contract.LinkfireContract;
import com.alrarix.linkfire.model.Linkfire;
import com.alrarix.linkfire.presenter.LinkfirePresenter;
import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.player.ImageManagerDownloader;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.managers.player.PlaylistDownloadStateProvider;
import com.alrarix.managers.player.TrackDownloadStateProvider;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.SocialPlaylistsTask;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.TrackVO;
import com.alrarix.models.util.UtilModel;
import com.alrarix.newrelic.InteractionsManager;
import com.alrarix.playermanager.interfaces.MediaInfo;
import com.alrarix.repository.FollowingRepositoryImpl;
import com.alrarix.repository.PlaylistsRepository;
import com.alrarix.repository.UserInteractionsRepositoryImpl;
import com.alrarix.repository.UserPlaylistRepositoryImpl;
import com.alrarix.repository.interfaces.PlaylistDataRepository;
import com.alrarix.repository.interfaces.UserInteractionsRepository;
import com.alrarix.utils.BackgroundUtil;
import com.alrarix.utils.PlayListCoverUtil;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.utils.Util;

import java.util.List;

public class PlaylistDetailModel extends BaseModel implements PlaylistDetailMVP.Model {
  private final String playlistId;
  private final int playlistType;
  private final PlaylistsRepository playlistsRepository;
  private final PlaylistDownloadStateProvider playlistDownloadStateProvider;
  private final LinkfireContract.Presenter linkfirePresenter;

  private PlaylistVO playlistVO;
  /**
   * Derived from enqueueingDownloadTasks. It is volatile so UI-thread reads see writes made by the
   * background batches.
   */
  private volatile boolean isEnqueueingDownloadActions;
  /**
   * Number of download or removal batches in progress. It is changed only inside the synchronized
   * setter below.
   */
  private int enqueueingDownloadTasks;

  /**
   * Each batch calls this with true before its work and with false after it. The counter lets
   * overlapping batches keep the flag true until the last one ends: two starts and one end leave
   * 1, so the flag is still true.
   */
  private synchronized void setEnqueueingDownloadActions(boolean started) {
    enqueueingDownloadTasks += started ? 1 : -1;
    isEnqueueingDownloadActions = enqueueingDownloadTasks > 0;
  }

  /**
   * The repository gets the offline mode read at construction time. clearCacheIfNecessary runs
   * last and compares that mode with the one stored in the Cache.
   */
  public PlaylistDetailModel(@NonNull Context context, @NonNull String playlistId, int playlistType) {
    super(context);
    this.playlistId = playlistId;
    this.playlistType = playlistType;

    playlistsRepository = new PlaylistsRepository(context, isOffline());
    playlistDownloadStateProvider = new PlaylistDownloadStateProvider();
    linkfirePresenter = new LinkfirePresenter(context);

    clearCacheIfNecessary();
  }

  /**
   * Returns null when the playlist has no user, which isOwner treats as not owned.
   */
  private static String getUserId(@NonNull PlaylistVO playlist) {
    if (playlist.getUser() == null) {
      return null;
    }
    return playlist.getUser().getId();
  }

  private void addInteractionUsedCache(boolean usedCache) {
    InteractionsManager.getInstance(context).addInteractionAttribute(
        InteractionsManager.Interaction.PlaylistDetail, InteractionsManager.Attribute.UsedCache, usedCache);
  }

  @Override
  public void startInteraction() {
    InteractionsManager.getInstance(context).startInteraction(
        InteractionsManager.Interaction.PlaylistDetail);
  }

  @Override
  public void endInteraction() {
    // The UsedCache attribute records the current offline mode, not whether the Cache actually
    // served the request.
    addInteractionUsedCache(isOffline());
    InteractionsManager.getInstance(context).endInteraction(
        InteractionsManager.Interaction.PlaylistDetail);
  }

  @Override
  public void cancelInteraction() {
    InteractionsManager.getInstance(context).cancelInteraction(
        InteractionsManager.Interaction.PlaylistDetail);
  }

  @Override
  public void cancelPendingRequests() {
    if (playlistsRepository != null) {
      playlistsRepository.cancelPendingRequests();
    }
  }

  /**
   * Keeps the Cache only when its playlist id matches the requested one and the offline mode is
   * unchanged. Example: cached id 42 with playlistId "42" is kept; with "43" it is cleared. A
   * Cache with no playlist is cleared only if the mode changed.
   */
  private void clearCacheIfNecessary() {
    if (Cache.instance == null) {
      return;
    }

    final PlaylistVO cachedPlaylist = Cache.instance.playlistVO;
    final String cachedPlaylistId = cachedPlaylist != null ? String.valueOf(cachedPlaylist.getId()) : null;

    final boolean cachedOffline = Cache.instance.isOffline;
    final boolean actualOffline = isOffline();

    if ((cachedPlaylistId != null && !cachedPlaylistId.equals(playlistId)) ||
        cachedOffline != actualOffline) {
      clearPlaylistCache();
    }
  }
  
  /**
   * Drops every cached response a follow change can affect: the user's playlists, the following
   * list and social playlists keyed by getUserId(), and this playlist's own request.
   */
  private void clearFollowUnfollowCaches() {
    new UserPlaylistRepositoryImpl(context).clearCacheUserPlaylists();
    new FollowingRepositoryImpl(context).clearCache(getUserId());
    final SocialPlaylistsTask socialPlaylistsTask = new SocialPlaylistsTask(context);
    socialPlaylistsTask.setIdUser(getUserId());
    RequestMusicManager.getInstance().clearCache(socialPlaylistsTask);
    
    RequestMusicManager.getInstance().clearCache(PlaylistsRepository.getPlaylistTask(context, playlistType, playlistId));
  }

  /**
   * Nulls the singleton itself, so the next Cache.getInstance builds a new Cache that records the
   * offline mode at that moment.
   */
  @Override
  public void clearPlaylistCache() {
    if (Cache.instance == null) {
      return;
    }

    Cache.instance.playlistVO = null;
    Cache.instance = null;
  }

  @Override
  public void deletePlaylistFromDownloads(final CompleteCallback completeCallback) {
    // The player is released first when it is playing this list, before the downloaded copy is
    // deleted. playlistVO must already be loaded here.
    if (isAlreadyPlayingThisList()) {
      PlayerMusicManager.getInstance().release();
    }
    playlistsRepository.deleteDownloadedPlaylist(playlistVO.getId(), completeCallback);
  }

  @Override
  public void download(@NonNull TrackVO track) {
    PlayerMusicManager.getInstance().downloadTrack(track);
    String typeText = getApaText("linkfire_type_track");
    String actionText = getApaText("linkfire_action_download");
    saveAttributions(track.getId(), track.getName(), typeText, actionText);
  }

  @Override
  public void downloadPlaylist() {
    if (playlistVO != null) {
      // Only playlist type 3 with a non-empty cover path also gets its cover image downloaded.
      if (playlistVO.getPlaylistType() == 3 &&
          Util.isNotEmpty(playlistVO.getPathCover())) {
        new ImageManagerDownloader().downloadImage(playlistVO.getPathCover());
      }
      
      // On a background thread, the counter is raised, the playlist row is inserted, then each
      // track is downloaded. Each track download also queues its own attribution. The counter is
      // lowered when the loop ends.
      BackgroundUtil.executeLongTaskInBackground(() -> {
        setEnqueueingDownloadActions(true);
        DbInterfaceImpl.getInstance().insertPlaylist(playlistVO);
        for (int i = 0; i < playlistVO.getTrackList().size(); i++) {
          download(playlistVO.getTrackList().get(i));
        }
        setEnqueueingDownloadActions(false);
      });

      // The label says whether the whole identified-songs list or a regular playlist was
      // downloaded.
      sendActionAnalytics("ANALYTICS_ACTION_DOWNLOAD",
          isIdentifiedSongs(playlistVO) ? "ANALYTICS_KEY_ALL_IDENTIFIED_SONGS" : "ANALYTICS_KEY_ALL_PLAYLIST_SONGS");

      String typeText = getApaText("linkfire_type_playlist");
      String actionText = getApaText("linkfire_action_download");
      saveAttributions(String.valueOf(playlistVO.getId()), playlistVO.getTitle(), typeText, actionText);

    }
  }

  @Override
  public int getCurrentPhonogramPlaying() {
    // Returns -1 when nothing is playing or when the current media is not a TrackVO.
    MediaInfo currentMedia = PlayerMusicManager.getInstance().getCurrentMediaInfo();
    if (currentMedia instanceof TrackVO) {
      return ((TrackVO) currentMedia).getPhonogramId();
    }
    return -1;
  }

  @Override
  public int getDownloadState(@NonNull TrackVO track) {
    return new TrackDownloadStateProvider().getDownloadState(track);
  }

  @Override
  public MenuOptions getMenuOptions() {
    // The order sets priority: offline overrides everything, then new free-experience users, then
    // preview users, and everyone else gets the default options.
    if (isOffline()) {
      return MenuOptions.forOffline();
    } else if (isNewFreeExperienceUser()) {
      return MenuOptions.forNewFreeExperienceUsers();
    } else if (isPreview()) {
      return MenuOptions.forFreeUsers();
    } else {
      return MenuOptions.getDefault();
    }
  }

  @Nullable
  @Override
  public PlaylistVO getPlaylist() {
    return playlistVO;
  }

  @Override
  public void getPlaylistDownloadState(@NonNull GenericCallback<Integer> callback) {
    // When offline or before the playlist is loaded, the callback is never invoked. Otherwise the
    // state is computed off the UI thread and delivered on it.
    if (!isOffline() && playlistVO != null) {
      BackgroundUtil.executeLongTaskInBackground(() ->
          playlistDownloadStateProvider.getDownloadStateCallback(playlistVO, state ->
              BackgroundUtil.runOnUiThread(() -> callback.onSuccess(state))));
    }
  }

  @Override
  public String getPlaylistId() {
    return playlistId;
  }

  @Override
  public boolean isEnqueueingDownloadActions() {
    return isEnqueueingDownloadActions;
  }

  @Override
  public boolean isAlreadyPlayingThisList() {
    return PlayerMusicManager.getInstance().isAlreadyPlayingThisList(playlistId);
  }

  @Override
  public boolean isIdentifiedSongs(@Nullable PlaylistVO playlist) {
    // Whether the list holds identified songs is decided from its title alone, and a null playlist
    // is never one.
    return playlist != null && PlayListCoverUtil.isHistoryPlaylist(playlist.getTitle());
  }
  
  @Override
  public boolean isOwner(PlaylistVO playlist) {
    final String loggedUserId = getUserId();
    final String currentPlaylistUserId = getUserId(playlist);
    // An empty or null owner id gives false even if the logged user id is also null.
    return !TextUtils.isEmpty(currentPlaylistUserId) && currentPlaylistUserId.equals(loggedUserId);
  }

  @Override
  public boolean isPlaylistEmpty() {
    // A null list and an empty list both count as empty.
    return playlistVO.getTrackList() == null || playlistVO.getTrackList().isEmpty();
  }

  @Override
  public void playAll() {
    play(false);
  }

  /**
   * Plays the result of clonePlaylistForFreshPlay rather than playlistVO, starting at position 0.
   * Shuffle status is 1 when shuffling and 0 otherwise.
   */
  private void play(boolean useShuffle) {
    if (playlistVO != null) {
      PlaylistVO playlist = UtilModel.clonePlaylistForFreshPlay(playlistVO);
      playlist.setPosition(0);
      PlayerMusicManager.getInstance().setShuffleStatus(useShuffle ? 1 : 0);
      PlayerMusicManager.getInstance().playPlaylist(playlist);
    }
  }

  @Override
  public void playFromPosition(int position, boolean useShuffle) {
    if (playlistVO != null) {
      PlaylistVO playlist = UtilModel.clonePlaylistForFreshPlay(playlistVO);
      playlist.setPosition(position);
      // The shuffle path leaves the shuffle status to playShuffleFromCurrentPosition. The plain
      // path resets it to 0 so a previous shuffle does not carry over.
      if (useShuffle) {
        PlayerMusicManager.getInstance().playShuffleFromCurrentPosition(playlist);
      } else {
        PlayerMusicManager.getInstance().setShuffleStatus(0);
        PlayerMusicManager.getInstance().playPlaylist(playlist);
      }
    }
  }

  @Override
  public void playShuffle() {
    sendActionAnalytics("ANALYTICS_ACTION_CLICK", "ANALYTICS_KEY_SHUFFLE");
    play(true);
  }

  /**
   * Runs on a background thread. Locking on the shared presenter stops the per-track attributions
   * from a playlist download from using it at the same time.
   */
  private void saveAttributions(String catalogId, String title, String typeText, String actionText) {
    BackgroundUtil.executeLongTaskInBackground(() -> {
      synchronized (linkfirePresenter) {
        Linkfire model = new Linkfire(catalogId, title, typeText, actionText);
        linkfirePresenter.validateIsLinkfireEnabled(model);
      }
    });
  }

  /**
   * The event category depends on whether the loaded playlist holds identified songs, and the
   * labels are passed through unchanged.
   */
  private void sendActionAnalytics(String action, String... labels) {
    AnalyticsManager.getInstance(context).sendEvent(isIdentifiedSongs(playlistVO) ? "ANALYTICS_KEY_IDENTIFIED_SONGS" : "ANALYTICS_KEY_CATEGORY_LISTS", action, labels);
  }

  @Override
  public void removeDownload(@NonNull TrackVO track) {
    PlayerMusicManager.getInstance().removeDownloadedTrack(track.getPhonogramId());
  }

  @Override
  public void removeDownloadedPlaylist() {
    if (playlistVO != null) {
      if (playlistVO.getPlaylistType() == 3 &&
          Util.isNotEmpty(playlistVO.getPathCover())) {
        new ImageManagerDownloader().removeImage(playlistVO.getPathCover());
      }
      
      // removePlaylist hands back the phonogram ids of the playlist's tracks. Each track is then
      // removed on a background thread inside a counted batch.
      DbInterfaceImpl.getInstance().removePlaylist(playlistVO.getId(), phonogramIds ->
        BackgroundUtil.executeLongTaskInBackground(() -> {
          setEnqueueingDownloadActions(true);
          for (int phonogramId : phonogramIds) {
            PlayerMusicManager.getInstance().removeDownloadedTrack(phonogramId);
          }
          setEnqueueingDownloadActions(false);
        }));
    }
  }

  @Override
  public void requestFollowPlaylist(boolean follow, UserInteractionsRepository.SetFollowedCallback callback) {
    // A missing playlist is reported through the callback's onError, not thrown.
    if (playlistVO == null) {
      callback.onError(new NullPointerException("Null playlist"));
      return;
    }

    // An attribution is recorded only when following, not when unfollowing. Caches are cleared
    // before the request so the next loads fetch fresh data.
    if (follow) {
      String typeText = getApaText("linkfire_type_playlist");
      String actionText = getApaText("linkfire_action_follow");
      saveAttributions(playlistId, playlistVO.getTitle(), typeText, actionText);
    }
    clearFollowUnfollowCaches();
    new UserInteractionsRepositoryImpl(context, requestTag).updateFollowedPlaylist(playlistId, follow, callback);
  }

  @Override
  public void requestIsPlaylistFollowed(GenericCallback<Boolean> callback) {
    // Failures are ignored, so on error the callback is never called.
    new UserInteractionsRepositoryImpl(context, requestTag)
        .isPlaylistFollowed(playlistId, new UserInteractionsRepository.IsFollowedCallback() {
          @Override
          public void onSuccess(boolean isSaved) {
            callback.onSuccess(isSaved);
          }

          @Override
          public void onError() {}
        });
  }

  @Override
  public void requestPlaylistInfo(@NonNull GenericCallback<PlaylistVO> listener, @NonNull ErrorCallback errorCallback) {
    // Cache.getInstance creates the Cache if it is absent. A cached playlist is returned at once
    // with no request. A fetched one is stored both in this model and in the Cache.
    final PlaylistVO cachedPlaylist = Cache.getInstance().playlistVO;
    if (cachedPlaylist != null) {
      playlistVO = cachedPlaylist;
      listener.onSuccess(playlistVO);
    } else {
      playlistsRepository.getPlaylistDetailSmart(playlistId, playlistType, new PlaylistDataRepository.OnPlaylistCallback() {
        @Override
        public void onSuccessPlaylist(PlaylistVO playlist) {
          playlistVO = playlist;
          Cache.getInstance().playlistVO = playlistVO;
          listener.onSuccess(playlistVO);
        }

        @Override
        public void onError(Throwable response) {
          errorCallback.onError(response);
        }
      });
    }
  }

  @Override
  public void requestTracks(@NonNull GenericCallback<List<TrackVO>> listener,
                            @NonNull ErrorCallback errorCallback) {
    // Tracks come from the Cache only when its list is non-empty. Otherwise they are fetched using
    // playlistVO, which requestPlaylistInfo sets. Fetched tracks are not written back to the
    // Cache.
    final PlaylistVO cachedPlaylist = Cache.getInstance().playlistVO;
    final List<TrackVO> tracksCached = cachedPlaylist != null ? cachedPlaylist.getTrackList() : null;
    if (Util.isNotEmpty(tracksCached)) {
      listener.onSuccess(tracksCached);
    } else {
      playlistsRepository.getTracksByPlaylistId(playlistVO, new PlaylistDataRepository.OnPlaylistCallback() {
        @Override
        public void onSuccessPlaylist(PlaylistVO playlist) {
          listener.onSuccess(playlist.getTrackList());
        }

        @Override
        public void onError(Throwable throwable) {
          errorCallback.onError(throwable);
        }
      });
    }
  }

  @Override
  public void sendScreenAnalytics(String screenName) {
    // The screen name is appended to the localized prefix text.
    AnalyticsManager.getInstance(context).sendScreen(getApaText("ANALYTICS_KEY_PLAYLIST_DETALHES") + screenName);
  }

  @Override
  public void setFollowingPlaylist(boolean isFollowing) {
    if (playlistVO != null) {
      playlistVO.setFollowing(isFollowing);
    }
  }

  /**
   * A process-wide single slot holding at most one playlist, together with the offline mode that
   * was current when the slot was created.
   */
  public static class Cache {
    @Nullable
    private static Cache instance;

    private final boolean isOffline;
    @Nullable
    private PlaylistVO playlistVO;

    private Cache() {
      // The offline mode is read once here and never updated. clearCacheIfNecessary compares it
      // with the current mode.
      isOffline = Connectivity.isOfflineMode(MyApplication.getAppContext());
    }

    @NonNull
    private static Cache getInstance() {
      if (instance == null) {
        instance = new Cache();
      }
      return instance;
    }
  }
}
