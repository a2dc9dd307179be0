/*
 * Serves the album list and album playback for a "my albums" screen. Albums come from a
 * process-wide static Cache when it holds a list; otherwise they come from the repository's
 * downloaded albums when offline, or from a favorite-albums request when online, and either result
 * is stored in the Cache. The Cache records the offline mode at creation, and the constructor
 * discards it when the mode has changed since then. To play an album, the code uses its track
 * list, or fetches tracks from the local DB or the repository, then plays them as an "album"
 * playlist. Deleting all downloaded albums deletes every cached album through the repository and
 * reports completion after each delete has called back.
 */
package com.alrarix.mvp.models;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.downloads.DbInterfaceImpl;
import com.alrarix.interfaces.CompleteCallback;
import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.MyAlbumsMVP;
import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.managers.request.tasks.FavoriteAlbumsTask;
import com.alrarix.models.AlbumVO;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.TrackVO;
import com.alrarix.models.parsers.ParserPlaylist;
import com.alrarix.repository.AlbumRepositoryImpl;
import com.alrarix.repository.interfaces.AlbumRepository;
import com.alrarix.repository.interfaces.BaseRepository;
import com.alrarix.utils.BackgroundUtil;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.sql.DataHelper;
import com.draralor.imk.sql.mQuery;
import com.draralor.imk.utils.RemoveCacheFavorite;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class MyAlbumsModel extends BaseModel implements MyAlbumsMVP.Model {
  /**
   * Handles downloaded albums, album tracks and deletes; its pending requests are cancelled
   * together with the model's own.
   */
  private final AlbumRepository albumRepository;

  public MyAlbumsModel(Context context) {
    super(context);
    albumRepository = new AlbumRepositoryImpl(context);
    // Runs in the constructor, so a model created after a connectivity change never reads a list
    // cached under the other mode.
    clearCacheIfNeeded();
  }

  private void clearCacheIfNeeded() {
    if (Cache.instance == null) {
      return;
    }

    // Cache.isOffline is fixed when the Cache is created, so a mismatch means the cached list came
    // from the other source (DB versus online), and clearing it makes the next requestAlbums fetch
    // again.
    if (isOffline() != Cache.instance.isOffline) {
      clearCache();
    }
  }

  /**
   * Builds one AlbumVO per downloaded-album row, with artist id and artist name each wrapped as a
   * one-element list.
   */
  @NonNull
  private static List<AlbumVO> getAlbumsFromDb() {
    List<AlbumVO> albums = new ArrayList<>();

    ArrayList<HashMap<String, String>> albumsCache =
        DataHelper.getInstance().dtSelectDefault(mQuery.QR_SELECT_DOWNLOAD_ALBUMS(), false);

    for (HashMap<String, String> albumCache : albumsCache) {
      AlbumVO album = new AlbumVO();
      album.setArtistName(Collections.singletonList(albumCache.get("artist_name")));
      album.setArtistId(Collections.singletonList(albumCache.get("artist_id")));
      album.setAlbumId(albumCache.get("album_id"));
      album.setAlbumCover(albumCache.get("album_photo"));
      album.setAlbumName(albumCache.get("album_name"));
      try {
        // A missing or non-numeric numTracks (null included) throws NumberFormatException, which
        // is logged; the album keeps its default count and is still added.
        album.setNumTracks(Integer.parseInt(albumCache.get("numTracks")));
      } catch (NumberFormatException e) {
        GeneralLog.e(e);
      }
      albums.add(album);
    }
    return albums;
  }

  /******************************/
  /* Cache */
  /******************************/
  /*
   *   A simple in-memory cache for the album list
   * */
  public static class Cache {
    /**
     * Static, so every MyAlbumsModel shares it until clearCache sets it to null.
     */
    static @Nullable Cache instance;

    /**
     * Null means not loaded; an empty list counts as loaded and requestAlbums returns it without
     * fetching.
     */
    @Nullable List<AlbumVO> albums;

    @NonNull
    public static Cache getInstance() {
      if (instance == null) {
        instance = new Cache();
      }
      return instance;
    }

    /**
     * Evaluated once, when the instance is built, so it holds the mode that applied when this
     * cache was filled.
     */
    boolean isOffline = Connectivity.isOfflineMode(MyApplication.getAppContext());
  }
  /******************************/
  /******************************/

  private String getArtistIdandName(AlbumVO album) {
    // Example: ids ["12"] and names ["Foo"] give "12 - Foo"; with no id the result is " - Foo",
    // and with neither it is "".
    String artistInfo = "";
    if (album.getArtistId() != null && album.getArtistId().size() > 0)
      artistInfo += album.getArtistId().get(0);
    if (album.getArtistName() != null && album.getArtistName().size() > 0)
      artistInfo += " - " + album.getArtistName().get(0);

    return artistInfo;
  }

  private static List<TrackVO> getTracksFromDb(String albumId) {
    String query = mQuery.QR_SELECT_DOWNLOADED_MUSICS_BY_ALBUM(albumId);
    ArrayList<HashMap<String, String>> musicList =
        DataHelper.getInstance().dtSelectDefault(query, false);

    // Rows are parsed into a playlist, and only its track list is returned.
    PlaylistVO playlist = new ParserPlaylist().parse(musicList);

    return playlist.getTrackList();
  }

  private void requestAlbumsOnline(
      GenericCallback<List<AlbumVO>> albums, @NonNull ErrorCallback error) {

    FavoriteAlbumsTask favoriteAlbumsTask = new FavoriteAlbumsTask(context);

    favoriteAlbumsTask.setOnRequestSuccess(
        (List<AlbumVO> albumList) -> {
          // The online list is cached, so later requestAlbums calls skip the request until the
          // cache is cleared.
          Cache.getInstance().albums = albumList;
          albums.onSuccess(albumList);
        });
    favoriteAlbumsTask.setOnRequestFailed(error::onError);

    sendRequest(favoriteAlbumsTask);
  }

  private void requestTracks(
      @NonNull AlbumVO album, @NonNull GenericCallback<List<TrackVO>> callback) {

    if (isOffline()) {
      requestTracksOffline(album, callback);
    } else {
      requestTracksOnline(album, callback);
    }
  }

  private void requestTracksOnline(
      @NonNull AlbumVO album, @NonNull GenericCallback<List<TrackVO>> callback) {
    // Passes a null error callback, so when the online lookup fails no callback runs and nothing
    // is played.
    requestTracksOnline(album, callback, null);
  }

  /******************************/
  /* Overrides */
  /******************************/
  @Override
  public void cancelPendingRequests() {
    super.cancelPendingRequests();
    if (albumRepository != null) {
      albumRepository.cancelPendingRequests();
    }
  }

  @Override
  public void clearCache() {
    if (Cache.instance == null) {
      return;
    }

    Cache.instance.albums = null;
    // Dropping the whole instance, not only the list, makes the next getInstance capture the
    // current offline mode.
    Cache.instance = null;
  }

  @Override
  public void deleteAllDownloadedAlbums(@NonNull CompleteCallback completeCallback) {

    List<AlbumVO> deletedAlbums = Cache.getInstance().albums;
    List<AlbumVO> deletedAlbumsTmp = new ArrayList<>();

    // With no list or an empty list no delete callback ever fires, so completion is signalled here.
    if (deletedAlbums == null || deletedAlbums.isEmpty()) {
      completeCallback.onComplete();
      return;
    }

    for (AlbumVO album : deletedAlbums) {
      if (isAlreadyPlayingThisAlbum(album)) {
        PlayerMusicManager.getInstance().release();
      }
      // Integer.parseInt throws NumberFormatException for a non-numeric id, which ends the loop
      // with the earlier deletes already requested.
      albumRepository.deleteDownloadedAlbum(
          Integer.parseInt(album.getAlbumId()),
          () -> {
            deletedAlbumsTmp.add(album);
            // Completion fires once, when the finished count reaches the list size: with 3 albums
            // the third callback makes 3 == 3. If a delete never calls back, onComplete is not
            // called.
            if (deletedAlbums.size() == deletedAlbumsTmp.size()) {
              // Clears the cached list in place, so holders of the same reference see it empty;
              // the Cache then holds an empty list, not null, and requestAlbums returns it without
              // fetching.
              deletedAlbums.clear();
              Cache.getInstance().albums = deletedAlbums;
              completeCallback.onComplete();
            }
          });
    }
  }

  @Override
  public void play(@NonNull AlbumVO album) {
    // A track list already on the album, such as one stored by the offline lookup, is played
    // directly; otherwise the tracks are fetched and the static play runs on them.
    if (Util.isNotEmpty(album.getTrackList())) {
      play(album.getTrackList());
    } else {
      requestTracks(album, MyAlbumsModel::play);
    }
  }

  @Override
  public void requestAlbums(
      @NonNull GenericCallback<List<AlbumVO>> callback, @NonNull ErrorCallback errorCallback) {

    // A cached list is returned whatever the current mode; only the constructor's
    // clearCacheIfNeeded or clearCache invalidates it.
    List<AlbumVO> albums = Cache.getInstance().albums;
    if (albums != null) {
      callback.onSuccess(albums);
    } else if (isOffline()) {
      requestAlbumsOffline(callback, errorCallback);
    } else {
      requestAlbumsOnline(callback, errorCallback);
    }
  }

  private void requestTracksOnline(
      @NonNull AlbumVO album,
      @NonNull GenericCallback<List<TrackVO>> callback,
      @Nullable ErrorCallback errorCallback) {
    albumRepository.getAlbumTracks(
        album,
        new BaseRepository.OnCallbackRepository<AlbumVO>() {

          @Override
          public void onSuccess(AlbumVO response) {
            // Only the response's track list is forwarded; unlike the offline path, the given
            // album's track list is not updated.
            callback.onSuccess(response.getTrackList());
          }

          @Override
          public void onError(Throwable error) {
            if (errorCallback != null) {
              errorCallback.onError(error);
            }
          }
        });
  }

  private static void play(List<TrackVO> tracks) {
    PlaylistVO playlistVO = new PlaylistVO();
    // Two fresh copies, so the current and original orders are separate lists and the caller's
    // list is left unchanged.
    playlistVO.setTrackList(new ArrayList<>(tracks));
    playlistVO.setOriginTrackList(new ArrayList<>(tracks));
    playlistVO.setEntityType("album");
    PlayerMusicManager.getInstance().setShuffleStatus(0);
    PlayerMusicManager.getInstance().playPlaylist(playlistVO);
  }

  /******************************/
  /* Query DB */
  /******************************/

  private boolean isAlreadyPlayingThisAlbum(AlbumVO deleteAlbumId) {
    return PlayerMusicManager.getInstance()
        .isAlreadyPlayingThisList(deleteAlbumId.getAlbumId());
  }

  private void requestAlbumsOffline(
      @NonNull GenericCallback<List<AlbumVO>> callback, @Nullable ErrorCallback errorCallback) {
    albumRepository.getDownloadedAlbums(
        new BaseRepository.OnCallbackRepository<List<AlbumVO>>() {
          @Override
          public void onSuccess(List<AlbumVO> response) {
            // The downloaded list is cached just like the online one.
            Cache.getInstance().albums = response;
            callback.onSuccess(response);
          }

          @Override
          public void onError(Throwable error) {
            if (errorCallback != null) {
              errorCallback.onError(error);
            }
          }
        });
  }

  private void requestTracksOffline(
      @NonNull AlbumVO album, @NonNull GenericCallback<List<TrackVO>> callback) {

    BackgroundUtil.executeLongTaskInBackground(
        () -> {
          // The DB read runs off the UI thread; only the callback is posted back to it.
          List<TrackVO> tracks = getTracksFromDb(album.getAlbumId());

          // assigns album to track
          for (TrackVO track : tracks) {
            // Album id, name and artist data are copied from the album onto every track read from
            // the DB.
            track.setAlbumId(album.getAlbumId());
            track.setArtistId(album.getArtistId());
            track.setAlbumName(album.getAlbumName());
            track.setArtistName(album.getArtistName());
          }
          // Stored on the album so the next play of the same object skips the lookup.
          album.setTrackList(tracks);
          BackgroundUtil.runOnUiThread(() -> callback.onSuccess(tracks));
        });
  }

  @Override
  public void clearApiCache() {
    RemoveCacheFavorite.removeTypeCache(RemoveCacheFavorite.CacheType.ALBUM, context);
  }

  @Override
  public void sendAlbumAnalytics(AlbumVO album) {
    // Label example: artist "12 - Foo" and album "Bar" give "12 - Foo/Bar".
    AnalyticsManager.getInstance(context).sendEvent("ANALYTICS_KEY_MY_ALBUMS", "ANALYTICS_ACTION_CLICK", getArtistIdandName(album) + "/" + album.getAlbumName());
  }

  @Override
  public List<Integer> getAlbumsIdsByTrackId(int idSong) {
    // Returns the ids of the albums that contain the given track, as found by the download DB
    // interface.
    return DbInterfaceImpl.getInstance().getAlbumsIdsByTrackId(idSong);
  }
}
