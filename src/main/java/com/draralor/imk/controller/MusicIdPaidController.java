/*
 * Loads music content for the user in two chained requests. The first fetches the user's playlists
 * and scans them for the first one whose title PlayListCoverUtil marks as a history playlist. That
 * playlist's collection is then requested and passed to setContentInController as
 * REQUEST_USER_HISTORY_PLAYLIST. If the playlist response can't be parsed as a JSON array, it
 * falls back to the general top chart for the user's country, delivered as REQUEST_TOP_TRACKS.
 * Each request is queued on the shared RequestMusicManager, and results arrive only through the
 * success callbacks.
 */
package com.draralor.imk.controller;

import android.content.Context;
import android.view.View;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.DummyTask;
import com.alrarix.utils.GeneralLog;
import com.alrarix.utils.PlayListCoverUtil;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;
import com.draralor.imk.model.UserPlaylist;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.view.ViewCommon;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

@Instrumented
public class MusicIdPaidController extends ControllerCommon {

  /**
   * Content-type codes passed to setContentInController to show which request produced the
   * response.
   */
  public static final int REQUEST_USER_HISTORY_PLAYLIST = 1;
  public static final int REQUEST_TOP_TRACKS = 2;


  /**
   * Set in the constructor next to the copies held by the superclass; the tasks here use the
   * superclass field c.
   */
  private Context context;
  private ViewCommon viewCommon;

  public MusicIdPaidController(Context context,
                               ViewCommon vcommon)
  {
    super(context, vcommon);
    this.context=context;
    this.viewCommon=vcommon;
  }


  public void loadUserPlaylist(){

    // The sort settings come from ControllerUserPlaylist, so this list is sorted the same way as
    // there.
    String orderType 	 = ControllerUserPlaylist.PLAYLIST_ORDER_TYPE;
    String order        = ControllerUserPlaylist.PLAYLIST_ORDER;
    String countryCode = getCountryCode();
    String token = getToken();

    String url = Request_URLs.REQUEST_URL_USER_PLAYLIST_LIST(countryCode,token, orderType, order);

    DummyTask task = new DummyTask(c, url);
    task.setOnRequestSuccess(response -> {
      try {
        JSONArray jsonArray = JSONArrayInstrumentation.init(response);
        List<UserPlaylist> playlistsList =
                ControllerUserPlaylist.getUserPlaylist(jsonArray);

        // An empty list ends the load with nothing shown and no fallback to tops.
        if(playlistsList.isEmpty()){
          return;
        }

        // Only the first history playlist is loaded, because return stops the loop. If no title
        // matches, nothing is loaded.
        for (UserPlaylist playlist : playlistsList) {
          if(PlayListCoverUtil.isHistoryPlaylist(playlist.getTitle())){
            this.loadGracenoteHistoryPlaylist(playlist);
            return;
          }
        }
      } catch (JSONException ex) {
        GeneralLog.e(ex);
        loadGetAppTops();
      }

    });

    // A network failure is only logged and does not fall back to tops.
    task.setOnRequestFailed(exception -> GeneralLog.e("MusicIdPaidController", "onErrorHandler() "+exception.toString()) );
    RequestMusicManager.getInstance().addRequest(task);
  }

  public void loadGetAppTops(){
    String countryCode = getCountryCode();

    String url = Request_URLs.REQUEST_URL_LIST_TOPS_HOME_BY_CATEGORY(countryCode,"general");
    DummyTask task = new DummyTask(c, url);
    task.setOnRequestSuccess(response -> {
      // An empty body is skipped on first success. The refresh callback below passes every
      // response on without this check.
      if(!response.isEmpty()){
        setContentInController(getIContentGson(), response, REQUEST_TOP_TRACKS, url);
      }
    });
    task.setOnRequestRefresh(response -> setContentInController(getIContentGson(), response, REQUEST_TOP_TRACKS, url));
    // Failures here are ignored, so the screen keeps whatever content it already had.
    task.setOnRequestFailed(exception -> { /* Not necessary treat */ });
    RequestMusicManager.getInstance().addRequest(task);
  }

  public void loadGracenoteHistoryPlaylist(final UserPlaylist playlist){
    // The URL is built from the country, the playlist id, the token and the owner's user id. The
    // remaining flag and numeric arguments are passed as they stand.
    String urlRequest = Request_URLs.REQUEST_URL_PLAYLIST_COLLECTIONS(
            getCountryCode(),
            playlist.getId(),
            getToken(),
            true,
            playlist.getIdUser(),
            0, 0);

    DummyTask task = new DummyTask(c, urlRequest);
    // The collection goes to the view as REQUEST_USER_HISTORY_PLAYLIST. A failure is only logged
    // at debug level.
    task.setOnRequestSuccess(response -> setContentInController(getIContentGson(), response, REQUEST_USER_HISTORY_PLAYLIST, urlRequest));
    task.setOnRequestFailed(exception -> GeneralLog.d("MusicIdPaidController", "onErrorHandler: " + exception.toString()));
    RequestMusicManager.getInstance().addRequest(task);
  }





  @Override
  public String getUrlRequest(ViewCommon viewCommon, int contentType) {
    return null;
  }

  @Override
  public HashMap<String, String> getParameters(int contentType, int idContent, int page) {
    return null;
  }

  @Override
  public HashMap<String, String> getParameters(int contentType) {
    return null;
  }

  @Override
  public void setActions() {

  }

  @Override
  protected void treatError(ViewCommon pCommon, View refreshing, String responseError, int contentType) {

  }
}
