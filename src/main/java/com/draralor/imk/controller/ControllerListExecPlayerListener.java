/*
 * Receives player callbacks and turns them into updates on the shared ControllerListExec:
 * play-button state, loading flags, analytics, queue advance, download bookkeeping and error
 * toasts. Much of the UI work is posted to the controller's handler rather than done inline.
 * Several paths read and write controller flags such as stopPlayer, isLoading, isLoadingRadio and
 * takedownNotificationDelivered, which other callbacks then check. Finished saves feed the
 * download chain through downloadMusicScheduled. Exception types 4, 5 and 16 can delete local rows
 * and restart that chain, either directly or through the two timer tasks that hold this listener.
 */
package com.draralor.imk.controller;

import androidx.fragment.app.Fragment;

import com.alrarix.managers.ApaManager;
import com.alrarix.utils.GeneralLog;
import com.alrarix.utils.MemCacheHelper;
import com.jalterio.android.libimusicaplayer.ActivityListener;
import com.jalterio.android.libimusicaplayer.IMKException;
import com.jalterio.android.libimusicaplayer.IMKFileManager;
import com.jalterio.android.libimusicaplayer.MusicInfo;
import com.jalterio.android.libimusicaplayer.MusicMetrics;
import com.draralor.imk.adapters.MusicsSearchAdapter;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.analitcs.PlayerAnalitcs;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.FinishDownload;
import com.draralor.imk.events.StartDownload;
import com.draralor.imk.events.TakeDownPhonogram;
import com.draralor.imk.helpers.ConfigNetworkHelper;
import com.draralor.imk.helpers.CrossfadeHelper;
import com.draralor.imk.helpers.PlayerInfoHelper;
import com.draralor.imk.helpers.PreloadHelper;
import com.draralor.imk.model.Music;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.sql.mQuery;
import com.draralor.imk.utils.Util;
import com.draralor.imk.view.ViewAlbumDetail;
import com.draralor.imk.view.ViewArtistDetail;
import com.draralor.imk.view.ViewListaReproducao;
import com.draralor.imk.view.ViewPlaylistDetail;
import com.draralor.imk.view.ViewSearch;
import com.draralor.imk.view.ViewSearchDetail;
import com.draralor.imk.view.ViewSearchNew;
import com.draralor.imk.view.ViewUsersPerfil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;

class ControllerListExecPlayerListener implements ActivityListener {
   /**
    * Controller that this listener reads and changes; the timer tasks also reach it through this
    * field.
    */
   final ControllerListExec controller;

   ControllerListExecPlayerListener(ControllerListExec exec) {
      this.controller = exec;
   }

   @Override
   public void onProgressBuffering(int progress) {}

   @Override
   public void onStartBuffering() {}

   @Override
   public void onStartPlay() {
      // When single play is blocked, the playback that just started is stopped at once and the
      // button shows play, skipping the normal refresh.
      if(ControllerSinglePlay.getInstance().cantPlay()) {
         this.controller.forceStop();
         this.controller.setBtnPlayerIconPlay();
      } else {
         // With stopPlayer false, onStopPlay leaves the button alone for non-podcasts, and the
         // error handlers may set the play icon again.
         this.controller.stopPlayer = false;
         this.controller.handler.post(() -> {
            this.controller.refreshPlayer();
            this.controller.refreshComponents();
            this.controller.isLoadingRadio = false;
         });
         // A start while the controller is marked paused is paused right away, so the paused state
         // survives the new track starting.
         if(this.controller.paused) {
            this.controller.pause();
         }
      }

   }

   @Override
   public void onThirtySecondPlay(MusicInfo info) {
      this.controller.isLoadingRadio = false;
      String emptyType = "";
      String type;
      String musicName;
      String artistName;
      String albumName;
      // DJ sessions take their title and subtitle from PlayerInfoHelper and report type DJ with an
      // empty origin and album, with no database lookup.
      if(this.controller.isDj()) {
         this.controller.originName = "";
         String playerTitle = PlayerInfoHelper.get(this.controller.context).getPlayerTitle();
         musicName = PlayerInfoHelper.get(this.controller.context).getPlayerSubTitle();
         type = "DJ";
         artistName = playerTitle;
         albumName = "";
      } else {
         String phonogramId = String.valueOf(info.getPhonogramId());
         // For other content the names come from the database by phonogram id; a key missing from
         // the map yields null for that name.
         HashMap infos = this.controller.dt.getInfosToNotification(phonogramId);
         int addType = info.getAddType();
         // The type comes from the add type: Radio, Playlist, or empty for anything else.
         if(ControllerListExec.isAddTypeRadio(addType)) {
            type = "Radio";
         } else {
            type = emptyType;
            if(ControllerListExec.isAddTypePlaylist(addType)) {
               type = "Playlist";
            }
         }

         // A set analytic overrides the add-type result: the type becomes empty, or Playlist with
         // a fixed origin name when it is CLICK_GRACE. Example: a radio track whose analytic is
         // non-null but not CLICK_GRACE reports an empty type.
         if(this.controller.analytic != null) {
            emptyType = "";
            type = emptyType;
            if(this.controller.analytic == ClickAnalitcs.CLICK_GRACE) {
               type = "Playlist";
               this.controller.originName = "Canciones identificadas";
            }
         }

         artistName = (String)infos.get("artist_name");
         albumName = (String)infos.get("album_name");
         musicName = (String)infos.get("music_name");
      }

      PlayerAnalitcs.actionComplete(this.controller.context, type, this.controller.originName, artistName, albumName, musicName);
   }

   @Override
   public void onStartSave(MusicInfo info) {
      // Only saves of type 3 post a StartDownload event; other types pass without one.
      if(info.getType() == 3) {
         BusProvider.getInstance().post(new StartDownload(info.getPhonogramId()));
      }

   }

   @Override
   public void onProgressSave(MusicInfo info) {}

   @Override
   public void onStartDownload() {}

   @Override
   public void onPreperedPlay() {
      GeneralLog.i("fenroFenDownload", "onPreperedPlay()", new Object[0]);
      // Playback is ready, so loading ends and the button switches to pause.
      this.controller.isLoading = false;
      this.controller.setBtnPlayerIconPause();
      int type;
      // The primary player is asked first. If reading its current music throws, the secondary
      // player is tried, and if that also throws the type is -1, which starts no download below.
      try {
         type = this.controller.player.getCurrentMusic().getType();
      } catch (Exception e) {
         GeneralLog.d("fenroFenDownload", "Player 1 is not the one prepared, trying with player 2", new Object[0]);

         try {
            type = this.controller.playerSecondary.getCurrentMusic().getType();
         } catch (Exception e1) {
            GeneralLog.w("fenroFenDownload", "Player 2 is not the one prepared!!!", new Object[0]);
            type = -1;
         }
      }

      // Types 1 and 2 start the network download pass on the handler unless the subscription is a
      // preview.
      if(type == 1 || type == 2) {
         GeneralLog.i("fenroFenDownload", "Play from storage", new Object[0]);
         this.controller.handler.post(() -> {
            if(!MySubscription.isPreview(this.controller.context)) {
               this.controller.downloadSongsTypeNetwork();
            }

         });
      }

   }

   @Override
   public void onStartSaveStorage(MusicInfo info) {}

   @Override
   public void onPreperedSave(MusicInfo info) {}

   @Override
   public void onIniting() {
      this.controller.isLoading = true;
      // The loading state of the button is not shown while a crossfade is playing; isLoading is
      // set either way.
      if(!this.controller.crossfadeHelper.isPlayingCrossfade()) {
         this.controller.setBtnPlayerToLoading();
      }

   }

   @Override
   public void onFinishSaveStorage(MusicInfo info) {
      GeneralLog.i("fenroFenDownload", "onFinishSaveStorage(MusicInfo:" + info.getPhonogramId() + ")", new Object[0]);
      switch(info.getType()) {
      // Type 2 starts the network download pass on the handler, skipped for preview subscriptions.
      case 2:
         GeneralLog.i("fenroFenDownload", "Play from internet", new Object[0]);
         this.controller.handler.post(() -> {
            if(!MySubscription.isPreview(this.controller.context)) {
               this.controller.downloadSongsTypeNetwork();
            }

         });
         break;
      case 3:
         GeneralLog.i("fenroFenDownload", "Track already downloaded", new Object[0]);
         int addType = info.getAddType();
         String playlistId = info.getAddTypeArg("id");
         String position = info.getAddTypeArg("position");
         Long phonogramId = info.getPhonogramId();
         // The playlist element is saved only when the add type is a playlist and the id, position
         // and phonogram id are all present.
         if(playlistId != null && phonogramId != null && position != null && ControllerListExec.isAddTypePlaylist(addType)) {
            int parsedPosition;
            // A non-numeric position is logged and falls back to 0; for example, position "x"
            // saves the element at 0.
            try {
               parsedPosition = Integer.parseInt(position);
            } catch (NumberFormatException e) {
               GeneralLog.e(e);
               parsedPosition = 0;
            }

            String phonogramIdText;
            if(phonogramId != null) {
               phonogramIdText = String.valueOf(phonogramId);
            } else {
               phonogramIdText = null;
            }

            this.controller.savePlaylistElement(addType, playlistId, phonogramIdText, parsedPosition);
         }

         // If the download list has a row for this phonogram, setDownloads receives a one-entry
         // list with its music_id for tb_downloads.
         ArrayList downloads = this.controller.dt.dtSelectDefault(mQuery.QR_SELECT_ITEM_LISTA_DOWNLOADS("" + info.getPhonogramId()), false);
         if(downloads != null && downloads.size() > 0) {
            HashMap download = new HashMap();
            download.put("music_id", "" + info.getPhonogramId());
            ArrayList downloadList = new ArrayList();
            downloadList.add(download);
            this.controller.setDownloads(downloadList, "tb_downloads");
         }

         // The next scheduled download continues from this phonogram id, but only outside offline
         // mode and when the network setting allows downloads.
         if(!Connectivity.isOfflineMode(this.controller.activity) && ConfigNetworkHelper.canNetworkDownload(this.controller.context)) {
            this.controller.downloadMusicScheduled(info.getPhonogramId());
         }

         try {
            // A failure while posting FinishDownload is logged and does not end the callback.
            BusProvider.getInstance().post(new FinishDownload(info.getPhonogramId(), info.getAddType(), info.getAddTypeArgs()));
         } catch (Exception e) {
            GeneralLog.e(e);
         }
         break;
      case 4:
         // Type 4 only logs.
         GeneralLog.i("fenroFenDownload", "Finished download next track", new Object[0]);
         break;
      case 5:
         // Type 5 looks for the preloaded track whose phonogramId matches. With an empty list
         // nothing happens; with no match the method returns without touching preload storage.
         String preloadedId = info.getPhonogramId().toString();
         if(this.controller.preloadedTracks != null && this.controller.preloadedTracks.size() > 0) {
            // The file manager flag is set before the search, so it is set even when no track
            // matches.
            IMKFileManager.getInstance(this.controller.activity).setFlag(true);
            Iterator iterator = this.controller.preloadedTracks.iterator();

            HashMap track;
            do {
               if(!iterator.hasNext()) {
                  return;
               }

               track = (HashMap)iterator.next();
            } while(!((String)track.get("phonogramId")).equals(preloadedId));

            // The matched entry leaves the pending list; once that list is empty, onError stops
            // dropping default errors silently.
            this.controller.preloadedTracks.remove(track);
            // Without network download permission the phonogram, artist and album are recorded
            // under the preloaded keys; with permission the same records are deleted.
            if(!ConfigNetworkHelper.canNetworkDownload(this.controller.context)) {
               PreloadHelper.addPreloaded(this.controller.context, preloadedId, "PRELOADED_PHONOGRAMS_SHARED_KEY");
               PreloadHelper.addPreloadedExtras(this.controller.context, track, "artistId", "PRELOADED_ARTISTS_SHARED_KEY");
               PreloadHelper.addPreloadedExtras(this.controller.context, track, "albumId", "PRELOADED_ALBUMS_SHARED_KEY");
            } else {
               PreloadHelper.deletePreloaded(this.controller.context, info.getPhonogramId().toString(), "PRELOADED_PHONOGRAMS_SHARED_KEY");
               this.controller.deletePreloadedExtras(track, "PRELOADED_ARTISTS_SHARED_KEY", "artistId");
               this.controller.deletePreloadedExtras(track, "PRELOADED_ALBUMS_SHARED_KEY", "albumId");
            }
         }
      }

   }

   @Override
   public void onStopPlay() {
      // Podcasts always show the play button on stop; other content does only while stopPlayer is
      // set, as exception type 12 does.
      if(PlayerInfoHelper.get(this.controller.context).isPodcast()) {
         this.controller.viewImuPlayer.setBtnPlay();
      } else if(this.controller.stopPlayer) {
         this.controller.viewImuPlayer.setBtnPlay();
      }

   }

   @Override
   public void onCompletePlay() {
      // The upsell mapping is told about every finished track before any advance.
      ControllerUpsellMapping.getInstance().onFinishTrack(this.controller.activity);
      // With crossfade enabled this callback does not advance. Otherwise, repeat replays the
      // current position and calls checkSinglePlay only if that start succeeds; without repeat the
      // next track plays.
      if(!CrossfadeHelper.isCrossfadeEnable(this.controller.activity)) {
         if(this.controller.isRepeatMusicON()) {
            if(this.controller.playMusicFromPosition(this.controller.getmCurrentPosition())) {
               PlayerSwitcher.getInstance().checkSinglePlay();
            }
         } else {
            this.controller._playNext();
         }
      }

      // When getNextPosition returns -1 the button is set to play, whether or not a track was
      // started above.
      if(this.controller.getNextPosition() == -1) {
         this.controller.setBtnPlayerIconPlay();
      }

   }

   /**
    * Shows a toast only when the text is not empty and differs from the last text shown through
    * this method, which is kept in the memory cache under lastToastMessage. Example: A, A, B, A
    * gives three toasts, because the second A is dropped.
    */
   private void showToastMessageOnce(String message) {
      String lastMessage = MemCacheHelper.getInstance().getMemCache("lastToastMessage");
      if(Util.isNotEmpty(message) && !message.equals(lastMessage)) {
         MemCacheHelper.getInstance().addMemCache("lastToastMessage", message);
         Util.openToastOnActivity(this.controller.activity, message, 0);
      }

   }

   @Override
   public void onError(IMKException exception) {
      // Any error ends radio loading first.
      this.controller.isLoadingRadio = false;
      int musicType = exception.getMusicType();
      int exceptionType = exception.getExceptionType();
      String message;
      String phonogramId;
      switch(exceptionType) {
      // Type 1 shows the toast at once, then on the handler restores the play icon unless a
      // crossfade is playing or stopPlayer is set.
      case 1:
         Util.openToastOnActivity(this.controller.activity, ApaManager.getInstance().getMetadata().getString("no_conn_subtitle"));
         this.controller.handler.post(() -> {
            if(!this.controller.crossfadeHelper.isPlaying() && !this.controller.stopPlayer) {
               this.controller.setBtnPlayerIconPlay();
            }

         });
         return;
      // The default branch picks a message. A radio gets the not-found text and clears the whole
      // list; while preloaded tracks are pending the error is dropped silently; anything else gets
      // the streaming error.
      default:
         com.jalterio.android.libimusicaplayer.Music music = (com.jalterio.android.libimusicaplayer.Music)exception.getMusic();
         StringBuilder builder = new StringBuilder();
         if(music != null && music.isRadio()) {
            builder.append(ApaManager.getInstance().getMetadata().getString("radio_erro_not_found"));
            this.controller.stopAndRemoveAll();
         } else if(this.controller.preloadedTracks != null && this.controller.preloadedTracks.size() > 0) {
            return;
         } else {
            builder.append(ApaManager.getInstance().getMetadata().getString("erro_streaming"));
         }

         // On the handler the toast is shown. Only the streaming-error message advances through
         // playNext, and only when no crossfade plays, stopPlayer is clear and the list is not
         // being updated. The radio player, if any, is released in every case.
         this.controller.handler.post(() -> {
            Util.openToastOnActivity(this.controller.activity, builder.toString());
            if(!this.controller.crossfadeHelper.isPlaying() && !this.controller.stopPlayer) {
               this.controller.setBtnPlayerIconPlay();
               if(builder.toString().equals(ApaManager.getInstance().getMetadata().getString("erro_streaming")) && !this.controller.isUpdatingListExec()) {
                  this.controller.playNext();
               }
            }

            if(this.controller.radioPlayer != null) {
               this.controller.radioPlayer.releaseRadio();
            }

         });
         // Every default error that gets this far requests the active subscription again.
         MySubscriptionController.requestActiveSubscription(this.controller.context);
         return;
      // Type 4 with music type 3 removes the local download and playlist rows, restarts downloads
      // after 3000 ms and shows a toast naming the song from the music table.
      case 4:
         phonogramId = exception.getIdPhonogram().toString();
         if(musicType == 3) {
            try {
               this.controller.dt.deleteInfo("tb_lista_downloads", " WHERE download_music_id = '" + phonogramId + "'; ");
               this.controller.dt.deleteInfo("tb_playlist_element", " WHERE music_id = '" + phonogramId + "'; ");
            } catch (Exception e) {
               GeneralLog.e(ControllerListExec.TAG, e.getMessage(), new Object[0]);
            }

            // The task receives this Timer so it can cancel it when it runs.
            Timer timer = new Timer("nextScheduledDownload");
            timer.schedule(new ControllerListExecForbiddenNextDownloadTask(this, timer), 3000L);
            ArrayList musics = this.controller.dt.dtSelectDefault(mQuery.QR_SELECT_MUSIC(exception.getIdPhonogram().toString()), false);
            if(musics != null && musics.size() > 0) {
               // The row's music_name replaces %songName; with no row it becomes empty. Example:
               // "Song" gives the template with "Song" in place of %songName.
               message = (String)((HashMap)musics.get(0)).get("music_name");
            } else {
               message = "";
            }

            message = String.valueOf(ApaManager.getInstance().getMetadata().getString("erro_download_take_down")).replace("%songName", message);
            Util.openToastOnActivity(this.controller.activity, message);
         } else if(musicType == 2 || musicType == 0) {
            if(!this.controller.crossfadeHelper.isPlaying() && !this.controller.stopPlayer) {
               this.controller.setBtnPlayerIconPlay();
            }
         }

         // Every music type then posts TakeDownPhonogram and refreshes the subscription.
         BusProvider.getInstance().post(new TakeDownPhonogram(exception.getIdPhonogram()));
         MySubscriptionController.requestActiveSubscription(this.controller.context);
         return;
      case 5:
         // Type 5 mirrors type 4 for music type 3, but its toast goes through
         // showToastMessageOnce, so repeated takedowns of the same song show one toast.
         phonogramId = exception.getIdPhonogram().toString();
         if(musicType == 3) {
            try {
               this.controller.dt.deleteInfo("tb_lista_downloads", " WHERE download_music_id = '" + phonogramId + "'; ");
               this.controller.dt.deleteInfo("tb_playlist_element", " WHERE music_id = '" + phonogramId + "'; ");
            } catch (Exception e) {
               GeneralLog.e(ControllerListExec.TAG, e.getMessage(), new Object[0]);
            }

            (new Timer("nextScheduledDownload")).schedule(new ControllerListExecTakedownNextDownloadTask(this), 3000L);
            ArrayList musics = this.controller.dt.dtSelectDefault(mQuery.QR_SELECT_MUSIC(exception.getIdPhonogram().toString()), false);
            if(musics != null && musics.size() > 0) {
               message = (String)((HashMap)musics.get(0)).get("music_name");
            } else {
               message = "";
            }

            message = String.valueOf(ApaManager.getInstance().getMetadata().getString("erro_download_take_down")).replace("%songName", message);
            this.showToastMessageOnce(message);
         } else if(musicType == 2 || musicType == 0) {
            // takedownNotificationDelivered lets only one delayed check run per 3000 ms window.
            // Errors arriving in that window skip it, and the flag is cleared when the check runs.
            if(!this.controller.takedownNotificationDelivered) {
               this.controller.takedownNotificationDelivered = true;
               // Skip the taken-down track if it is still part of the current list
               this.controller.handler.postDelayed(() -> {
                  if(!this.controller.isUpdatingListExec()) {
                     Iterator iterator = this.controller.originalValuesMusic.iterator();

                     // _playNext runs once, for the first entry in the list that matches the phonogram.
                     while(iterator.hasNext()) {
                        HashMap track = (HashMap)iterator.next();
                        if(String.valueOf(exception.getIdPhonogram()).equals(Util._get(track, Music.fieldsPhonogramId))) {
                           this.showToastMessageOnce(ApaManager.getInstance().getMetadata().getString("erro_streaming_take_down"));
                           this.controller._playNext();
                           break;
                        }
                     }
                  }

                  this.controller.takedownNotificationDelivered = false;
               }, 3000L);
            }
         }

         BusProvider.getInstance().post(new TakeDownPhonogram(exception.getIdPhonogram()));
         MySubscriptionController.requestActiveSubscription(this.controller.context);
         return;
      // Types 6 and 7 restore the play icon and move to the next track unless a crossfade plays,
      // stopPlayer is set or the list is updating; the radio player is released either way.
      case 6:
      case 7:
         this.controller.handler.post(() -> {
            if(!this.controller.crossfadeHelper.isPlaying() && !this.controller.stopPlayer) {
               this.controller.setBtnPlayerIconPlay();
               if(!this.controller.isUpdatingListExec()) {
                  this.controller.playNext();
               }
            }

            if(this.controller.radioPlayer != null) {
               this.controller.radioPlayer.releaseRadio();
            }

         });
         return;
      // Type 11 only shows the disk-space toast on the handler.
      case 11:
         this.controller.handler.post(() -> {
            Util.openToastOnActivity(this.controller.activity, ApaManager.getInstance().getMetadata().getString("erro_disk_space"));
         });
         return;
      // Type 12 empties the list and sets stopPlayer so onStopPlay shows the play button. It then
      // finishes both players, shows a toast and switches the activity to login mode.
      case 12:
         this.controller.removeAllFromListExecution();
         this.controller.stopPlayer = true;
         this.controller.player.finishPlayer();
         this.controller.playerSecondary.finishPlayer();
         Util.openToastOnActivity(this.controller.activity, ApaManager.getInstance().getMetadata().getString("alert_invalid_token"));
         Connectivity._goLoginMode(this.controller.activity);
         return;
      case 13:
         // Type 13 shows a toast for music type 3 and the play icon for types 2 and 0; the
         // subscription cache is cleared before the new request.
         if(musicType == 3) {
            Util.openToastOnActivity(this.controller.activity, ApaManager.getInstance().getMetadata().getString("erro_download"));
         } else if(musicType == 2 || musicType == 0) {
            if(!this.controller.crossfadeHelper.isPlaying() && !this.controller.stopPlayer) {
               this.controller.setBtnPlayerIconPlay();
            }
         }

         MySubscriptionController.clearSubscriptionCache(this.controller.context);
         MySubscriptionController.requestActiveSubscription(this.controller.context);
         return;
      // Types 15 and 17 are ignored.
      case 15:
      case 17:
         return;
      case 16:
         // Type 16 acts only on music type 3: the rows leave both download tables, then the
         // adapter of the visible fragment refreshes its downloading state.
         if(exception.getMusicType() == 3) {
            String failedId = exception.getIdPhonogram().toString();
            this.controller.dt.deleteInfo("tb_lista_downloads", " WHERE download_music_id = '" + failedId + "' ");
            this.controller.dt.deleteInfo("tb_downloads", " WHERE music_id = '" + failedId + "' ");
            Fragment currentFragment = this.controller.activity.getCurrentFragment();
            // If no fragment is current, the rows are still deleted, but nothing is refreshed and
            // no next download starts.
            if(currentFragment != null) {
               if(currentFragment instanceof ViewPlaylistDetail) {
                  ((ViewPlaylistDetail)currentFragment).adapterMusics.refreshDownloading();
               } else if(currentFragment instanceof ViewAlbumDetail) {
                  ((ViewAlbumDetail)currentFragment).adapterMusics.refreshDownloading();
               } else if(currentFragment instanceof ViewSearch) {
                  ((ViewSearch)currentFragment).adapterMusics.refreshDownloading();
               } else if(currentFragment instanceof ViewArtistDetail) {
                  ((ViewArtistDetail)currentFragment).adapterMusics.refreshDownloading();
               } else if(currentFragment instanceof ViewSearchNew) {
                  // ViewSearchNew holds several adapters, and each one is refreshed.
                  Iterator adapters = ((ViewSearchNew)currentFragment).musicAdapterList.iterator();

                  while(adapters.hasNext()) {
                     MusicsSearchAdapter adapter = (MusicsSearchAdapter)adapters.next();
                     adapter.refreshDownloading();
                  }
               } else if(currentFragment instanceof ViewUsersPerfil) {
                  ((ViewUsersPerfil)currentFragment).adapterAtividade.refreshDownloading();
               } else if(currentFragment instanceof ViewListaReproducao) {
                  ((ViewListaReproducao)currentFragment).adapterList.refreshDownloading();
               } else if(currentFragment instanceof ViewSearchDetail) {
                  ((ViewSearchDetail)currentFragment).adapterMusics.refreshDownloading();
               }

               // The controller's own play-list view is refreshed too, whatever fragment is shown.
               if(this.controller.viewListaReproducao != null) {
                  this.controller.viewListaReproducao.adapterList.refreshDownloading();
               }

               // The download chain restarts from id 0, as the timer tasks do.
               this.controller.downloadMusicScheduled(0L);
               return;
            }
         }

         return;
      }
   }

   @Override
   public void onFinishDownload() {}

   @Override
   public void onFinishSave(MusicInfo info) {}

   @Override
   public void onFinishBuffering() {}

   @Override
   public void bm_onStart(MusicMetrics metrics) {}
}
