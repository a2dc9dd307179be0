/*
 * Serves the artist list for a "my artists" screen. It returns the list held in a process-wide
 * static Cache, or else loads downloaded artists from the local DB on a background thread when
 * offline, or sends a favorite-artists request when online. Both sources store their result in the
 * Cache. The Cache records the offline mode at creation, and the constructor drops it when the
 * mode has changed, so a list is never reused across modes.
 */
package com.alrarix.mvp.models;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.MyArtistsMVP;
import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.request.tasks.FavoriteArtistsTask;
import com.alrarix.models.ArtistVO;
import com.alrarix.utils.BackgroundUtil;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.sql.DataHelper;
import com.draralor.imk.sql.mQuery;
import com.draralor.imk.utils.RemoveCacheFavorite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyArtistsModel extends BaseModel implements MyArtistsMVP.Model {

  public MyArtistsModel(Context context) {
    super(context);
    // Runs in the constructor, so a stale list from the other connectivity mode is dropped before
    // any request.
    clearCacheIfNeeded();
  }

  private void clearCacheIfNeeded() {
    if (Cache.instance == null) {
      return;
    }

    // A mismatch means the cached list came from the other source, so clearing it makes
    // requestArtists fetch again.
    if (isOffline() != Cache.instance.isOffline) {
      clearCache();
    }
  }

  /******************************/
  /* Cache */
  /******************************/
  /*
     *   A simple in-memory cache for the artist list
     * */
  public static class Cache {
    /**
     * Static, so all MyArtistsModel instances share one list until clearCache sets it to null.
     */
    static @Nullable Cache instance;

    @Nullable List<ArtistVO> artists;

    @NonNull
    public static Cache getInstance() {
      if (instance == null) {
        instance = new Cache();
      }
      return instance;
    }

    /**
     * Fixed when the instance is built, recording the mode under which the list was loaded.
     */
    boolean isOffline = Connectivity.isOfflineMode(MyApplication.getAppContext());
  }
  /******************************/
  /******************************/

  private static List<ArtistVO> getArtistsFromDb() {

    List<ArtistVO> artists = new ArrayList<>();

    ArrayList<HashMap<String, String>> artistsCache =
        DataHelper.getInstance().dtSelectDefault(mQuery.QR_SELECT_DOWNLOAD_ARTISTS(), false);

    // One ArtistVO per downloaded-artist row, holding name, photo and id.
    for (HashMap<String, String> artistCache : artistsCache) {
      ArtistVO artist = new ArtistVO();
      artist.setName(artistCache.get("artist_name"));
      artist.setPicture(artistCache.get("artist_photo"));
      artist.setArtistId(artistCache.get("artist_id"));
      artists.add(artist);
    }
    return artists;
  }

  private static boolean hasArtistWithSameId(List<ArtistVO> cacheArtistList, ArtistVO artist) {
    for (ArtistVO anArtistList : cacheArtistList) {
      if (anArtistList.getArtistId().equals(artist.getArtistId())) {
        return true;
      }
    }
    return false;
  }

  private void requestArtistsOnline(
      @NonNull GenericCallback<List<ArtistVO>> artists, @NonNull ErrorCallback error) {

    FavoriteArtistsTask favoriteArtistsTask = new FavoriteArtistsTask(context);

    favoriteArtistsTask.setOnRequestSuccess(
        (List<ArtistVO> arrayList) -> {
          // The online list is cached, so later calls skip the request until the cache is cleared.
          Cache.getInstance().artists = arrayList;
          artists.onSuccess(arrayList);
        });
    favoriteArtistsTask.setOnRequestFailed(error::onError);

    sendRequest(favoriteArtistsTask);
  }

  /******************************/
  /* Overrides */
  /******************************/
  @Override
  public void clearCache() {
    if (Cache.instance == null) {
      return;
    }

    Cache.instance.artists = null;
    // Clearing the instance itself lets the next getInstance capture the current offline mode.
    Cache.instance = null;
  }

  @Override
  public void requestArtists(
      @NonNull GenericCallback<List<ArtistVO>> callback, @NonNull ErrorCallback errorCallback) {

    // A cached list, even an empty one, is returned without any fetch.
    List<ArtistVO> artists = Cache.getInstance().artists;
    if (artists != null) {
      callback.onSuccess(artists);
    } else if (isOffline()) {
      // The offline path receives no error callback; only the success callback is forwarded.
      requestArtistsOffline(callback);
    } else {
      requestArtistsOnline(callback, errorCallback);
    }
  }

  /******************************/
  /* Query DB */
  /******************************/

  private void requestArtistsOffline(@NonNull GenericCallback<List<ArtistVO>> callback) {

    BackgroundUtil.executeLongTaskInBackground(
        () -> {
          // The DB read runs in the background, and the list is cached there before the callback
          // is posted to the UI thread.
          List<ArtistVO> artists = getArtistsFromDb();
          Cache.getInstance().artists = artists;
          BackgroundUtil.runOnUiThread(() -> callback.onSuccess(artists));
        });
  }

  @Override
  public void clearApiCache() {
    RemoveCacheFavorite.removeTypeCache(RemoveCacheFavorite.CacheType.ARTIST, context);
  }

  @Override
  public void sendArtistAnalytics(ArtistVO artist) {
    // Label example: id "7" and name "Foo" give "7 - Foo".
    AnalyticsManager.getInstance(context).sendEvent("ANALYTICS_KEY_MY_ARTISTS", "ANALYTICS_ACTION_CLICK", artist.getArtistId() + " - " + artist.getName());
  }
}
