/*
 * Backs the more-options dialog for one playlist: queueing its tracks in the player, downloading
 * or removing it, reporting its download state and choosing incomplete-profile messages. Actions
 * that need tracks use the playlist's list when it is non-empty. Otherwise they fetch the tracks,
 * store them on the same PlaylistVO passed to the constructor, and continue in the callback. Fetch
 * errors are ignored, so the action then simply does not happen.
 */
package com.alrarix.mvp.models;

import android.content.Context;
import android.text.Html;

import androidx.annotation.NonNull;

import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.PlaylistMoreOptionsDialogMVP;
import com.alrarix.linkfire.model.Linkfire;
import com.alrarix.linkfire.presenter.LinkfirePresenter;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.managers.player.PlaylistDownloadStateProvider;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.TrackVO;
import com.alrarix.models.util.UtilModel;
import com.alrarix.playermanager.interfaces.MediaInfo;
import com.alrarix.repository.PlaylistsRepository;
import com.alrarix.repository.interfaces.PlaylistDataRepository;
import com.alrarix.utils.BackgroundUtil;
import com.alrarix.utils.UserUtils;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.sql.DataHelper;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class PlaylistMoreOptionsDialogModel implements PlaylistMoreOptionsDialogMVP.Model {
  private final PlaylistVO playlistVO;
  private final Context context;
  private final PlaylistsRepository playlistsRepository;
  private final PlaylistDownloadStateProvider trackListDownloadStateProvider;

  public PlaylistMoreOptionsDialogModel(Context context, PlaylistVO playlist) {
    this.context = context;
    this.playlistVO = playlist;
    playlistsRepository = new PlaylistsRepository(context);
    trackListDownloadStateProvider = new PlaylistDownloadStateProvider();
  }

  @Override
  public void addLast() {
    if (Util.isNotEmpty(playlistVO.getTrackList())) {
      addLast(playlistVO);
    } else {
      requestTracks(tracks -> {
        // Writing the fetched list back means later actions on this dialog skip the fetch.
        playlistVO.setTrackList(tracks);
        addLast(playlistVO);
      });
    }
  }

  @Override
  public void addNext() {
    if (Util.isNotEmpty(playlistVO.getTrackList())) {
      addNext(playlistVO);
    } else {
      requestTracks(tracks -> {
        playlistVO.setTrackList(tracks);
        addNext(playlistVO);
      });
    }
  }

  @Override
  public void downloadPlaylist() {
    // The attribution is sent before the tracks are known, so it is recorded even if the track
    // fetch later fails.
    String typeText = ApaManager.getInstance().getMetadata().getString("linkfire_type_playlist");
    String actionText = ApaManager.getInstance().getMetadata().getString("linkfire_action_download");
    saveAttribution(String.valueOf(playlistVO.getId()), playlistVO.getTitle(), typeText, actionText);

    if (Util.isNotEmpty(playlistVO.getTrackList())) {
      download(playlistVO);
      // Downloads are started before the playlist is saved to the local database, in both
      // branches.
      savePlaylistInDb(context, playlistVO);
    } else {
      requestTracks(tracks -> {
        playlistVO.setTrackList(tracks);
        download(playlistVO);
        savePlaylistInDb(context, playlistVO);
      });
    }
  }

  private static void download(@NonNull PlaylistVO playlist) {
    PlayerMusicManager.getInstance().downloadPlaylist(playlist);
  }

  @Override
  public String getApaText(String key) {
    return ApaManager.getInstance().getMetadata().getString(key);
  }

  @Override
  public void getDownloadState(GenericCallback<Integer> callback) {
    // When offline the callback is never invoked.
    if (isOffline()) {
      return;
    }
    
    BackgroundUtil.executeLongTaskInBackground(() ->
        trackListDownloadStateProvider.getDownloadStateCallback(playlistVO, state -> 
            BackgroundUtil.runOnUiThread(() -> callback.onSuccess(state))));
  }

  @Override
  public String getIncompleteDataMessage(int resIdMessage) {
    String message;
    // Maps request codes to localized message keys. Codes 100 to 102 share the share message, and
    // unknown codes give an empty string.
    switch (resIdMessage) {
      case 100:
      case 101:
      case 102:
        message = getApaText("dialog_incomplete_data_share");
        break;
      case 35:
        message = getApaText("dialog_incomplete_data_edit_lists");
        break;
      case 93:
        message = getApaText("dialog_incomplete_data_create_lists");
        break;
      case 4:
        message = getApaText("dialog_incomplete_data_follow_lists");
        break;
      case 3:
        // This text is parsed as HTML, and its plain-text form is returned.
        message = String.valueOf(Html.fromHtml(getApaText("dialog_incomplete_data_follow_users")));
        break;
      case 1004:
        message = getApaText("dialog_incomplete_add_playlist");
        break;
      case 7:
        message = getApaText("dialog_incomplete_single_song_download");
        break;
      default:
        message = "";
        break;
    }
    return message;
  }

  @Override
  public PlaylistVO getPlaylist() {
    return playlistVO;
  }

  @Override
  public boolean isOffline() {
    return Connectivity.isOfflineMode(context);
  }

  @Override
  public boolean isPreview() {
    return MySubscription.isPreview(context);
  }

  @Override
  public boolean isShowNextPrev() {
    // Next/previous are shown only when the current media type is 1, 2 or 3.
    return isShowMoreOptions();
  }

  @Override
  public boolean isUserPlaylist() {
    // Playlist type 4 is treated as a user playlist.
    return playlistVO.getPlaylistType() == 4;
  }

  @Override
  public boolean playlistHasTracks() {
    // Either loaded tracks or a non-empty phonogram id list counts, so a playlist whose tracks are
    // not fetched yet still has tracks.
    return (playlistVO.getTrackList() != null && !playlistVO.getTrackList().isEmpty()) ||
        (playlistVO.getIdPhonograms() != null && !playlistVO.getIdPhonograms().isEmpty());
  }

  private static boolean isShowMoreOptions() {
    MediaInfo mediaInfo = PlayerMusicManager.getInstance().getCurrentMediaInfo();
    return mediaInfo != null && (mediaInfo.getMediaType() == 3 ||
                            mediaInfo.getMediaType() == 1 ||
                            mediaInfo.getMediaType() == 2);
  }

  @Override
  public void removeDownloadedPlaylist() {
    PlayerMusicManager.getInstance().removeDownloadedPlaylist(playlistVO.getId());
  }

  @Override
  public void removePendingDownloads() {
    // Null is passed as the second argument of cancelPlaylistDownload.
    PlayerMusicManager.getInstance().cancelPlaylistDownload(playlistVO.getId(), null);
  }

  private void requestTracks(final GenericCallback<List<TrackVO>> callback) {
    playlistsRepository.getTracksByPlaylistId(playlistVO, new PlaylistDataRepository.OnPlaylistCallback() {
      @Override
      public void onSuccessPlaylist(PlaylistVO playlistVO) {
        callback.onSuccess(playlistVO.getTrackList());
      }

      @Override
      public void onError(Throwable response) {}
    });
  }

  /**
   * Builds a new presenter on each call and runs on the caller's thread.
   */
  public void saveAttribution(String catalogId, String title, String typeText, String actionText) {
    Linkfire model = new Linkfire(catalogId, title, typeText, actionText);
    new LinkfirePresenter(context).validateIsLinkfireEnabled(model);
  }

  @Override
  public boolean userHasCompleteData() {
    return UserUtils.userHasCompleteData(context);
  }

  private static void addLast(PlaylistVO playlist) {
    // With no player controls, the playlist starts playing instead of being queued. Otherwise a
    // new ArrayList of its tracks is appended to the queue.
    if (PlayerMusicManager.getInstance().getControls() == null) {
      PlaylistVO playlistAux = UtilModel.clonePlaylistForFreshPlay(playlist);
      PlayerMusicManager.getInstance().playPlaylist(playlistAux);
    } else {
      PlayerMusicManager.getInstance().addLast(new ArrayList<>(playlist.getTrackList()));
    }
  }

  private static void addNext(PlaylistVO playlist) {
    // Same rule as addLast, but the tracks are inserted after the current one.
    if (PlayerMusicManager.getInstance().getControls() == null) {
      PlaylistVO playlistAux = UtilModel.clonePlaylistForFreshPlay(playlist);
      PlayerMusicManager.getInstance().playPlaylist(playlistAux);
    } else {
      PlayerMusicManager.getInstance().addNext(new ArrayList<>(playlist.getTrackList()));
    }
  }

  private static void savePlaylistInDb(Context context, PlaylistVO playlist) {
    DataHelper.savePlaylistInDb(context, playlist);
  }
}
