/*
 * Controller for playlist screens. It builds request URLs and hands them to the inherited
 * loadContent with numeric request codes, and it maps server playlist JSON into local database
 * rows and model lists. Network actions that change a user's playlists first clear the cached
 * playlist-list requests, so the next listing is fetched again. Adding a track is a two-step flow:
 * addItem checks the phonogram against the playlist, then either asks the user through
 * askToAddToPlayList or goes straight to addToPlaylist. Static helpers read and write the
 * tb_playlists and tb_playlist_element tables through the shared DataHelper instance, and parse
 * playlist JSON arrays into RibbonElement, FollowingList and UserPlaylist lists.
 */
package com.draralor.imk.controller;

import android.content.Context;
import android.database.DatabaseUtils;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.DummyTask;
import com.alrarix.managers.request.tasks.SocialUserPlayListsTask;
import com.alrarix.managers.request.tasks.TopGetPlaylistsTopsTask;
import com.alrarix.models.ApaMetadata;
import com.alrarix.utils.GeneralLog;
import com.alrarix.utils.MemCacheHelper;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.ListAdapterPlaylists;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.model.BaseRequest;
import com.draralor.imk.model.FollowingList;
import com.draralor.imk.model.PlaylistElement;
import com.draralor.imk.model.RibbonElement;
import com.draralor.imk.model.User;
import com.draralor.imk.model.UserPlaylist;
import com.draralor.imk.services.JSON;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.sql.DataHelper;
import com.draralor.imk.sql.mQuery;
import com.draralor.imk.utils.Util;
import com.draralor.imk.view.MusicIdHistoryListView;
import com.draralor.imk.view.ViewCommon;
import com.draralor.imk.view.ViewPlaylistDetail;
import com.draralor.imk.view.ViewUserPlaylist;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shares the context c and view inherited from ControllerCommon, and routes every result back to
 * that view through the request codes passed to loadContent.
 */
@Instrumented
public class ControllerUserPlaylist extends ControllerCommon {

    /**
     * Sort direction and sort field used to build the user-playlist list URL. They are public,
     * static and mutable, so one change affects every instance. Cache clears build the URL from
     * the values current at that moment, so they only match an entry made with the same order.
     */
    public static String PLAYLIST_ORDER = "asc";
    public static String PLAYLIST_ORDER_TYPE = "title";
    /**
     * Server type strings matched exactly, and case-sensitively, by getPlaylistType.
     */
    private static String SERVER_TYPE_SYSTEM_PLAYLIST = "system";
    private static String SERVER_TYPE_USER_PLAYLIST = "user";
    private static String SERVER_TYPE_FREE_PLAYLIST = "free";

    public ControllerUserPlaylist(Context c, ViewCommon view) {
        super(c, view);
    }

    @Override
    public String getUrlRequest(ViewCommon view, int typeRequest) {
        // Defaults to the first page: start 0, limit 50.
        return getUrlRequest(view, typeRequest, 0, 50);
    }

    @Override
    public String getUrlRequest(ViewCommon view, int typeRequest, int start, int limit) {
        // Precondition: for any code other than 13 the view must be a ViewPlaylistDetail, and for
        // 13 a ViewUserPlaylist, because each branch casts the view to that type.
        if (typeRequest != 13) {
            String countryCode = getCountryCode();
            ViewPlaylistDetail currentView=(ViewPlaylistDetail ) view;
            String playlistId=currentView.getPlaylistId();
            String token=getToken();
            String url = Request_URLs.REQUEST_URL_PLAYLIST_COLLECTIONS(countryCode,playlistId,token,currentView.getIsUserPlaylist(),currentView.getUserId(),start,limit);
            return url;
        } else {
            // For code 13 the URL comes from a top-playlists task built for the view's current
            // genre category, and no request is sent here. The task is used only to compute the
            // paged URL.
            TopGetPlaylistsTopsTask getPlaylistsTopsTemp =
                    new TopGetPlaylistsTopsTask(c,((ViewUserPlaylist ) view).getCurrentGenreCategory());
            getPlaylistsTopsTemp.setStart(start);
            getPlaylistsTopsTemp.setLimit(limit);
            return getPlaylistsTopsTemp.getUrl();
        }
    }

    public void requestTracksGracenote(String url) {
        // Loads the given URL unchanged under request code 9919, with no parameters or extras.
        loadContent(view, null, url, 9919, null, true, null, null, null);
    }

    @Override
    public HashMap<String, String> getParameters(int typeRequest) {
        // Both overloads return null. Requests from this controller pass their data straight into
        // loadContent instead.
        return null;
    }

    @Override
    public HashMap<String, String> getParameters(int typeRequest, int start, int limit) {
        return null;
    }

    @Override
    public void setActions() {

    }

    @Override
    protected void treatError(ViewCommon view, View viewError, String error, int typeAction) {
        // The error text, upper-cased, is used as a metadata key. For example,
        // "track_not_available" is looked up as "TRACK_NOT_AVAILABLE". A toast appears only when
        // that key has a localized string.
        if (!Util.isEmpty(error)) {
            String localizedString = ApaManager.getInstance().getMetadata().getString(error.toUpperCase());
            if (localizedString != null) {
                view.openToast(localizedString);
            }
        }
        // Playlist views get their own handling as well as the toast, while other views only get
        // the toast.
        if (view instanceof ViewUserPlaylist) {
            // for playlist
            ((ViewUserPlaylist) view).treatError(error, typeAction);
        }

        // Code 38 is the one addToPlaylist uses, so a track that cannot be added also shows a
        // blocking dialog. The dialog text uses the lower-case metadata key.
        if (typeAction == 38
                && "TRACK_NOT_AVAILABLE".equalsIgnoreCase(error)) {
            DialogCustom.simpleDialog(view.getActivity(), ApaManager.getInstance().getMetadata()
                    .getString("track_not_available"), null);
        }

        // Runs on every error path, so the loading indicator never stays on after a failure.
        view.hideLoadingImmediately();
    }

    // Create new or update current Playlist
    public void createOrUpdate(String playlistIdUpdate, String playlistTitle, String playlistDescription,
            HashMap<String, String> dataPost,View currentView) {


        // Clears the cached first page (start 0, size 50) of the logged-in user's social
        // playlists, so the next listing shows the created or renamed playlist.
        SocialUserPlayListsTask socialUserPlayListsTask = new SocialUserPlayListsTask(c);
        socialUserPlayListsTask.setIdUser(User.loadSharedPreference(c).getUserId());
        socialUserPlayListsTask.setStart(0);
        socialUserPlayListsTask.setSize(50);
        RequestMusicManager.getInstance().clearCache(socialUserPlayListsTask);

        // Also drops the cached list URL built with the current order fields. An entry cached
        // under another order would not match this key.
        String urlType =
            Request_URLs.REQUEST_URL_USER_PLAYLIST_LIST(getCountryCode(), getToken(), ControllerUserPlaylist.PLAYLIST_ORDER_TYPE,
                    ControllerUserPlaylist.PLAYLIST_ORDER);
        RequestMusicManager.getInstance().clearCache(new DummyTask(c, urlType));




        String url = Request_URLs.REQUEST_URL_USER_PLAYLIST_CREATE_OR_UPDATE(getCountryCode());

        HashMap<String, String> dataToRequest = new HashMap<>();
        // The title is URL-encoded before it is sent. plId is added only when updating, so a null
        // id means the playlist is created.
        dataToRequest.put("title",ControllerCommon.urlEncodeParam(playlistTitle));
        if (playlistIdUpdate != null) {
            dataToRequest.put("plId", playlistIdUpdate);
        }

        // Sent as request code 34, with currentView passed along and dataPost given to
        // loadContent.
        loadContent(view, dataToRequest, url, 34, currentView, true, dataPost, null,null);
    }

    public void listUserPlaylists(HashMap<String, String> dataPost, boolean showCacheAndReload, View mainView)  {

        // The cache for this exact URL is cleared before loading, so the list always comes from
        // the server rather than an earlier cached response.
        String urlType = Request_URLs.REQUEST_URL_USER_PLAYLIST_LIST(getCountryCode(), getToken(), PLAYLIST_ORDER_TYPE,
                PLAYLIST_ORDER);
        RequestMusicManager.getInstance().clearCache(new DummyTask(c, urlType));
        // Sent as request code 35.
        loadContent(view, null, urlType, 35, null, false, dataPost, mainView,null);
    }

    /**
     * Select Url of a cover image of a user playlist
     * 
     * @param c
     *            App context
     * @param playlistId
     *            Playlist id to obtain url
     * @return Cover image url
     */
    public static String selectUrlCoverPlayList(Context c, String playlistId) {
        // Returns null when no row matches or when the stored column is null or empty. Only the
        // first matching row is read.
        String userCoverUrl = null;
        DataHelper dataHelper = DataHelper.getInstance();
        ArrayList<String> campos = new ArrayList<>();
        campos.add("user_cover_url");
        HashMap<String, String> valores = new HashMap<>();
        valores.put("playlist_id", playlistId);
        ArrayList<HashMap<String, String>> playlists = dataHelper.selectWhere(campos, valores, "tb_playlists");
        if (playlists.size() > 0) {
            HashMap<String, String> h = playlists.get(0);
            String url = h.get("user_cover_url");
            if (url != null && url.compareTo("") != 0) {
                userCoverUrl = url;
            }
        }
        return userCoverUrl;
    }

    /**
     * 
     * Update the cover url of a user playlist
     * 
     * @param c
     *            App context
     * @param idPlaylist
     *            Playlistid to be updated
     * @param userCoverUrl
     *            Image url
     */
    public static void updateUrlUserPlayList(Context c, String idPlaylist, String userCoverUrl) {
        DataHelper dataHelper = DataHelper.getInstance();
        HashMap<String, String> valores = new HashMap<>();
        // The URL is quoted and escaped before storing. For example, a'b becomes 'a''b'. A null
        // URL goes through String.valueOf and so is stored as the text 'null'.
        valores.put("user_cover_url", DatabaseUtils.sqlEscapeString(String.valueOf(userCoverUrl)));
        HashMap<String, String> condicion = new HashMap<>();
        condicion.put("playlist_id", idPlaylist);
        dataHelper.updateWhere(valores, condicion, "tb_playlists");
    }

    /**
     * Set status of synchronization of playlist
     * 
     * @param c
     *            App context
     * @param id_playlist
     *            Playlist id
     * @param flag
     *            Flag to be set
     */
    public static void updatePlaylistSynchronizedFlag(Context c, String id_playlist, int flag) {
        // Delegates to DataHelper, so the flag's meaning is whatever the tb_playlists synchronized
        // column holds.
        DataHelper.getInstance().updatePlaylistSynchronizedFlag(id_playlist, flag);
    }

    /**
     * Add phonogram to user playlist
     * 
     * @param idPlaylist
     *            Playlist id to add item
     * @param idPhonogram
     *            Phonogram id to be added
     */

    public void addMulTracks(String idPlaylist, String idPhonogram) {
        // Posts the track id, playlist id, session token, app id and country as form fields, then
        // sends them as request code 42.
        HashMap<String, String> dataPost = new HashMap<>();
        dataPost.put("tracksId", idPhonogram);
        dataPost.put("plId", idPlaylist);
        dataPost.put("token_wap", getToken());
        dataPost.put("appId", Request_URLs.APP_ID);
        dataPost.put("ct", getCountryCode());
        String url = Request_URLs.REQUEST_URL_USER_PLAYLIST_ADD_TRACKS(getCountryCode());
        loadContent(view, dataPost, url, 42, null, true, null, null,null);
    }

    /**
     * Add album to user playlist
     *
     * @param idAlbum
     *            Album id
     * @param idPlaylist
     *            Playlist id
     */

    public void addAlbum(String idAlbum, String idPlaylist) {
        // The album and playlist ids are part of the URL itself, with no post body, and the
        // request uses code 37.
        String url =
                Request_URLs.REQUEST_URL_USER_PLAYLIST_ADD_ALBUM(getCountryCode(), idPlaylist, idAlbum);
        loadContent(view, null, url, 37, null, true, null, null,null);
    }


    /**
     * Add phonogram to user playlist
     * 
     * @param idPlaylist
     *            Playlist id to add item
     * @param idPhonogram
     *            Phonogram id to be added
     */

    public void addItem(String idPlaylist, String idPhonogram) {
        // Asks the server about this phonogram and playlist before adding. The request goes
        // through the shared request manager, not loadContent, so no loading view or request code
        // is involved.
        String url = Request_URLs.REQUEST_URL_PHONOGRAM_ON_PLAYLIST(getCountryCode());
        Map<String, String> dataPost = new HashMap<>();
        dataPost.put("playlist", idPlaylist);
        dataPost.put("phonogram", idPhonogram);
        DummyTask dummyTask = new DummyTask(MyApplication.getAppContext(), url);
        dummyTask.setPostParams(dataPost);
        dummyTask.setMethod(1);
        dummyTask.setOnRequestSuccess(result -> {
            try {
                boolean showDialog = false;
                // Example: {"success":true} shows the duplicate prompt. Either {"success":false}
                // or a body without "success" adds the track at once.
                JSONObject jsonObject = JSONObjectInstrumentation.init(result);
                if (jsonObject.has("success")) {
                    showDialog = jsonObject.getBoolean("success");
                }
                if (showDialog) {
                    askToAddToPlayList(idPlaylist, idPhonogram);
                } else {
                    addToPlaylist(idPlaylist, idPhonogram);
                }
            } catch (JSONException e) {
                GeneralLog.e(e);
                addToPlaylist(idPlaylist, idPhonogram);
            }
        });
        dummyTask.setOnRequestFailed(error -> addToPlaylist(idPlaylist, idPhonogram));
        RequestMusicManager.getInstance().addRequest(dummyTask);
    }

    /**
     * The add itself. Its code 38 is the one treatError checks for TRACK_NOT_AVAILABLE.
     */
    private void addToPlaylist(String idPlaylist, String idPhonogram){
        String url = Request_URLs.REQUEST_URL_USER_PLAYLIST_ADD_ITEM(getCountryCode(), idPlaylist, idPhonogram);
        loadContent(view, null, url, 38, null, true, null, null,null);
    }

    public void askToAddToPlayList(final String idPlaylist, final String idPhonogram) {
        // Builds the dialog from the view's context, so it must be called while that view is
        // attached to a live activity.
        AlertDialog.Builder alert = new AlertDialog.Builder(view.getContext());
        ApaMetadata metadata = ApaManager.getInstance().getMetadata();
        final MemCacheHelper helper = MemCacheHelper.getInstance();
        alert.setTitle(metadata.getString("dialog_cancion_duplicada_title"));
        alert.setMessage(metadata.getString("dialog_cancion_duplicada_message"));
        // Both buttons remove the two cached ids that are stored after the dialog is shown. Only
        // the positive button goes on to add the track.
        alert.setNegativeButton(metadata.getString("dialog_cancion_duplicada_negative"), (dialog, which) -> {
            String key1 = "askToAddPlayList_playlistId";
            String key2 = "askToAddPlayList_trackId";
            helper.deleteFromCache(key1);
            helper.deleteFromCache(key2);
            dialog.dismiss();
        });
        alert.setPositiveButton(metadata.getString("dialog_cancion_duplicada_positive"), (dialog, which) -> {
            String key1 = "askToAddPlayList_playlistId";
            String key2 = "askToAddPlayList_trackId";
            helper.deleteFromCache(key1);
            helper.deleteFromCache(key2);
            addToPlaylist(idPlaylist, idPhonogram);
            dialog.dismiss();
        });
        // Not cancelable, so the dialog closes only through one of the two buttons, which keeps
        // the cached ids from being left behind by a back press.
        alert.setCancelable(false);
        alert.create().show();
        // These ids are stored after show(), while the dialog is pending. Each button callback
        // deletes them again.
        helper.addMemCache("askToAddPlayList_playlistId", idPlaylist);
        helper.addMemCache("askToAddPlayList_trackId", idPhonogram);
    }
    public void removeItem(String idUserPlaylist, String idPhonoramPlaylist) {
        String url = Request_URLs.REQUEST_URL_USER_PLAYLIST_REMOVE_ITEM(getCountryCode());
        // Posts both ids. The same ids are also sent as extras under the keys idPlaylist and
        // idPhonogram, so the code-39 result handler knows which element was removed.
        HashMap<String, String> dataToRequest = new HashMap<>();
        dataToRequest.put("idPlaylist", idUserPlaylist);// idPlaylist
        dataToRequest.put("idPlaylistElement", idPhonoramPlaylist);// idPhonogram
        HashMap<String, String> extras = new HashMap<>();
        extras.put("idPlaylist", idUserPlaylist);
        extras.put("idPhonogram", idPhonoramPlaylist);
        loadContent(view, dataToRequest, url, 39, null, true, extras, null,null);
    }

    /**
     * Delete user playlist with idPlaylist
     * 
     * @param idPlaylist
     *            Playlist id
     */
    public void deletePlaylist(String idPlaylist) {

        // Clears the same two cached list requests as createOrUpdate before deleting, so later
        // listings no longer show the removed playlist.
        SocialUserPlayListsTask socialUserPlayListsTask = new SocialUserPlayListsTask(c);
        socialUserPlayListsTask.setIdUser(User.loadSharedPreference(c).getUserId());
        socialUserPlayListsTask.setStart(0);
        socialUserPlayListsTask.setSize(50);
        RequestMusicManager.getInstance().clearCache(socialUserPlayListsTask);

        String urlType =
            Request_URLs.REQUEST_URL_USER_PLAYLIST_LIST(getCountryCode(), getToken(), ControllerUserPlaylist.PLAYLIST_ORDER_TYPE,
                    ControllerUserPlaylist.PLAYLIST_ORDER);
        RequestMusicManager.getInstance().clearCache(new DummyTask(c, urlType));


        String url = Request_URLs.REQUEST_URL_USER_PLAYLIST_DELETE_LIST(getCountryCode(), idPlaylist);

        // Uses the dummy-task loader with a response callback. The callback parses the raw
        // response itself and hands it to the view as code 40, without going through this class's
        // setContent.
        loadContentWithDummyTask(null, url, null, response -> {
            ArrayList<ArrayList<HashMap<String, String>>> result = JSON.loadJSON(response);
            view.setContent(result, 40, null);
        }, null, null);
    }

    public void updateOrder(String idPlaylist, String idPhonoramPlaylist) {
        // Posts the playlist id and the element id as plElemtId. The playlist id also goes into
        // the URL, and the request is sent as code 41.
        HashMap<String, String> dataPost = new HashMap<>();
        dataPost.put("plId", idPlaylist);
        dataPost.put("plElemtId", idPhonoramPlaylist);
        dataPost.put("appId", Request_URLs.APP_ID);
        dataPost.put("token_wap", getToken());
        dataPost.put("ct", getCountryCode());
        String url = Request_URLs.REQUEST_URL_USER_PLAYLIST_UPDATE_ORDER(getCountryCode(), idPlaylist);
        loadContent(view, dataPost, url, 41, null, true, null, null,null);
    }

    public void downloadTracksPlaylist(String idPlaylist, boolean isPlaylistUser, HashMap<String, String> extras,
            View loadingView, boolean showCache, String playlistTitle) {
        // When offline, tracks are read from the local database instead. The single table of rows
        // is wrapped in an outer list to match the nested shape that network results have.
        if (view.isOffline()) {
            // note: if is an user playlist or normal playlist is the same
            // query.
            String query = mQuery.QR_SELECT_PLAYLIST_TRACKS_OFF(idPlaylist);
            DataHelper dataHelper = DataHelper.getInstance();
            ArrayList<HashMap<String, String>> tracks = dataHelper.dtSelectDefault(query, false);
            ArrayList<ArrayList<HashMap<String, String>>> result = new ArrayList<>();
            result.add(tracks);
            // Calls this class's setContent directly with code 19, so the loading indicator is
            // hidden just as it is after a network result.
            setContent(view, result, 19, null, null, extras);
        } else {
            // Online, the track collection is requested with start and limit both 0 and sent as
            // code 9920, with extras and loadingView handed to loadContent.
            String url =
                    Request_URLs.REQUEST_URL_PLAYLIST_COLLECTIONS(getCountryCode(), idPlaylist, getToken(),isPlaylistUser, playlistTitle, 0, 0);
            loadContent(view, null, url, 9920, null, true, extras,
                    loadingView,null);
        }
    }

    @Override
    public void setContent(ViewCommon view, ArrayList<ArrayList<HashMap<String, String>>> result, int typeRequest,
            View progression, String nextRequest, HashMap<String, String> extras) {
        // Base handling runs first, then the loading indicator is hidden for every request code.
        super.setContent(view, result, typeRequest, progression, nextRequest, extras);
        view.hideLoadingImmediately();
        // Only for the music-ID history view: an "error" value anywhere in the result turns into a
        // retryable error view for the same request code and next request.
        if (view instanceof MusicIdHistoryListView) {
            String error = JSON.getValueByKey(result, "error");
            if (Util.isNotEmpty(error)) {
                BaseRequest tryAgainRequest = new BaseRequest(error);
                view.setErrorInView(tryAgainRequest, typeRequest, nextRequest);
            }
        }

    }

    /**
     * Format and save a playlist in data base
     * 
     * @param c
     *            App context
     * @param currentItem
     *            Playlist to be stored
     * @param synchronizedByUser
     *            Flag to determine the synchronize state by user
     */
    public static void formatAndSavePlaylistToDatabase(Context c, HashMap<String, String> currentItem,
            String synchronizedByUser) {
        // Defaults apiSource to 1, which is stored as api_origin.
        formatAndSavePlaylistToDatabase(c,currentItem,synchronizedByUser,1);
    }

    /**
     * Format and save a playlist in data base
     *
     * @param c
     *            App context
     * @param currentItem
     *            Playlist to be stored
     * @param synchronizedByUser
     *            Flag to determine the synchronize state by user
     */
    public static void formatAndSavePlaylistToDatabase(Context c, HashMap<String, String> currentItem,
            String synchronizedByUser, Integer apiSource) {
        if (currentItem != null) {
            LinkedHashMap<String, String> dataToStore = new LinkedHashMap<>();
            // Id and title are each looked up with Util._get under both capitalisations the server
            // uses.
            String playlistId = Util._get(currentItem, "Id", "id");
            String playlistTitle = Util._get(currentItem, "Title", "title");

            String playlistType = currentItem.get("playlistType");
            // Two separate type fields must both be valid. playlistType must be the exact text
            // system, user or free, giving 1, 2 or 5. playlist_type must parse to a positive
            // number. If either is 0, or the id or title is null, nothing is stored.
            int playlistTypeInt = ControllerUserPlaylist.getPlaylistType(playlistType);
            int playlistTypeInt2 = Util.getIntValue(currentItem.get("playlist_type")); // system=1
                                                                                       // or
                                                                                       // user=2

            if (playlistId != null && playlistTitle != null && playlistTypeInt2 > 0 && playlistTypeInt > 0) {
                String idUser = currentItem.get("user_id");
                String firstName = currentItem.get("user_first_name");
                String lastName = currentItem.get("user_last_name");

                // Example: "Ana" and "Ruiz" give "Ana Ruiz". A first name alone gives "Ana " with
                // a trailing space, and a last name alone gives "Ruiz".
                StringBuilder fullName = new StringBuilder();
                if (firstName != null && !firstName.isEmpty()) {
                    fullName.append(firstName.trim()).append(" ");
                }
                if (lastName != null && !lastName.isEmpty()) {
                    fullName.append(lastName.trim());
                }

                String userName;
                String playlistCover = null;
                // System playlists show only the first name and take the cover from covers or
                // pathCover. User playlists use the full name, and their cover value is flattened
                // from a JSON array into a string.
                if (ListAdapterPlaylists.isSystemPlaylist(playlistType, playlistTypeInt2)) {
                    userName = firstName;
                    playlistCover = Util._get(currentItem, "covers", "pathCover");
                } else {
                    userName = fullName.toString();
                    playlistCover = currentItem.get("covers");
                    // An empty covers value falls back to pathCover, not only a missing one.
                    if (playlistCover == null || playlistCover.isEmpty()) {
                        playlistCover = currentItem.get("pathCover");
                    }
                    if (playlistCover != null) {
                        playlistCover = Util.parseJsonArrayToString(playlistCover);
                    }
                }

                dataToStore.put("playlist_id", playlistId);
                dataToStore.put("playlist_title", playlistTitle);
                dataToStore.put("playlist_num_tracks", currentItem.get("numTracks"));
                dataToStore.put("playlist_description", currentItem.get("Description"));
                dataToStore.put("playlist_total_time", currentItem.get("total_time"));
                dataToStore.put("playlist_covers", playlistCover);

                User user = User.loadSharedPreference(c);
                if (user != null) {
                    String loggedInUser = user.getUserId();
                    // A type-2 playlist with no owner id is credited to the logged-in user.
                    if (idUser == null || idUser.isEmpty()) {
                        if (playlistTypeInt2 == 2) {
                            idUser = loggedInUser;
                        }
                    }
                    // When the owner is the logged-in user, the name from the user's own profile
                    // replaces the one sent by the server, unless that profile name is null.
                    if (!loggedInUser.isEmpty() && idUser != null && loggedInUser.equals(idUser.trim())) {
                        String name = user.getName();
                        if (name != null) {
                            userName = name;
                        }
                    }
                }
                dataToStore.put("user_id", idUser);
                // A name that is blank after trimming, such as the lone space left when both names
                // are empty, is stored as null.
                if (userName != null && userName.trim().isEmpty()) {
                    userName = null;
                }
                dataToStore.put("user_name", userName);
                // Followed system playlists are stored with their type raised by 8. For example,
                // system type 1 with isFollowing true is stored as 9, and without it as 1.
                int fixedPlaylistTypeInt =
                        ListAdapterPlaylists.isSystemPlaylist(playlistType, playlistTypeInt2)
                                && Util.getBooleanValue(currentItem.get("isFollowing")) ? playlistTypeInt + 8
                                : playlistTypeInt;
                dataToStore.put("playlist_type", String.valueOf(fixedPlaylistTypeInt));
                dataToStore.put("synchronized_by_user", synchronizedByUser);
                dataToStore.put("is_user_playlist", currentItem.get("is_user_playlist"));
                dataToStore.put("api_origin", String.valueOf(apiSource));

                // The map always holds its fixed set of keys here, so the row is always inserted
                // through insertInfo.
                if (dataToStore.size() > 0) {
                    DataHelper dataHelper = DataHelper.getInstance();
                    dataHelper.insertInfo(dataToStore, "tb_playlists");
                }
            }
        }
    }

    // ---------------------------------------------------
    // Specific table management for user playlist elements
    // ---------------------------------------------------

    /**
     * Update table tb_playlist_element with passed container of playlist items.
     * 
     * @param c
     *            App context
     * @param playlistId
     *            Playlist id where elements to be added
     * @param mapContainer
     *            ArrayList of the elements to be added
     * @param updateTable
     *            Flag to select the update table
     */
    private static void insertPlaylistElementsInDatabase(Context c, String playlistId,
            ArrayList<Map<String, String>> mapContainer, boolean updateTable) {
        DataHelper dataHelper = DataHelper.getInstance();
        if (updateTable) {
            // With updateTable set, the playlist's existing rows are deleted first, so the new
            // elements replace the old set instead of being appended. The id is quoted and escaped
            // for the WHERE clause, and a null id becomes 'null'.
            dataHelper.deleteInfo("tb_playlist_element",
                    " where playlist_id = " + DatabaseUtils.sqlEscapeString(String.valueOf(playlistId)));
        }
        // The boolean passed here is handed to insertInfoDirect, and DataHelper decides how it is
        // used.
        dataHelper.insertInfoDirect(mapContainer, "tb_playlist_element", true);
    }

    /**
     * Save a single playlist element in data base
     * 
     * @param c
     *            App context
     * @param playlistElement
     *            Element to be stored
     */
    public static void savePlaylistElementInDatabase(Context c, PlaylistElement playlistElement) {
        DataHelper dataHelper = DataHelper.getInstance();
        dataHelper.savePlaylistElement(playlistElement);
    }

    /**
     * Convert Playlist type to the corresponding add type enum
     * 
     * @param playlistType
     *            Playlist type to convert
     * @return Add type equivalent
     */
    public static int convertPlaylistTypeToAddType(int playlistType) {
        // Maps the numeric types 4, 1, 2 and 9 to the matching add type. Any other value,
        // including 5 from getPlaylistType, gives ADD_TYPE_UNKNOWN.
        int type = PlayerSwitcher.ADD_TYPE_UNKNOWN;
        if (playlistType == 4) {
            type = PlayerSwitcher.ADD_TYPE_PLAYLIST_FREE;
        } else if (playlistType == 1) {
            type = PlayerSwitcher.ADD_TYPE_PLAYLIST_SYSTEM;
        } else if (playlistType == 2) {
            type = PlayerSwitcher.ADD_TYPE_PLAYLIST_USER;
        } else if (playlistType == 9) {
            type = PlayerSwitcher.ADD_TYPE_PLAYLIST_PROMO;
        }
        return type;

    }

    /**
     * Removes one phonogram from one playlist in the local table only. No request is sent to the
     * server.
     */
    public static void deletePlaylistElement(Context context, String playlistId, String phonogramId) {
        DataHelper dataHelper = DataHelper.getInstance();
        dataHelper.deletePlaylistElement(playlistId, phonogramId);
    }

    /**
     * Verify if a specific phonogram exist into a playlist
     * 
     * @param context
     *            App context
     * @param idPlaylist
     *            Playlist to check
     * @param idMusic
     *            PHonogram to check
     * @return true if playlist exist phonogram
     */
    public static boolean existPlaylistWithThisMusic(Context context, String idPlaylist, String idMusic) {
        DataHelper dataHelper = DataHelper.getInstance();
        // Answers from the local database, so it reflects only what has already been synchronized
        // there.
        return dataHelper.existPlaylistWithThisMusic(idPlaylist, idMusic);
    }

    /**
     * Get a playlist type corresponding to type string received
     * 
     * @param playlistType
     *            Type string received
     * @return Type as integer
     */
    public static int getPlaylistType(String playlistType) {
        // Returns 0 for null, empty or unknown text. The match is case-sensitive, so "System" also
        // gives 0.
        int playlistTypeInt = 0;
        if (playlistType != null && !playlistType.isEmpty()) {
            if (playlistType.equals(SERVER_TYPE_SYSTEM_PLAYLIST)) {
                playlistTypeInt = 1;
            } else if (playlistType.equals(SERVER_TYPE_USER_PLAYLIST)) {
                playlistTypeInt = 2;
            } else if (playlistType.equals(SERVER_TYPE_FREE_PLAYLIST)) {
                playlistTypeInt = 5;
            }
        }
        return playlistTypeInt;

    }

    public void loadContentByGenre(String idCategory, View current, View mainView) {
        // Loads top lists for one category on the home screen as request code 12, with current and
        // mainView handed to loadContent.
        String urlTop = Request_URLs.REQUEST_URL_LIST_TOPS_HOME_BY_CATEGORY(getCountryCode(), idCategory);
        loadContent(view, null, urlTop, 12, current, true, null,
                mainView,null);
    }

    public static boolean playlistExists(Context c, String playlistId) {
        DataHelper dataHelper = DataHelper.getInstance();
        // Checks the local tb_playlists data only, not the server.
        return dataHelper.existPlayListWithId(playlistId);
    }


    public static List<RibbonElement> getUserTopPlaylist(JSONObject response) {
        List<RibbonElement> topPlaylist = new ArrayList<>();
        if( response!=null){
            // Items are gathered in a separate list and published only after the whole array has
            // been read. A missing or mistyped field in any entry throws, so the result is empty
            // rather than partial.
            List<RibbonElement> items=new ArrayList<RibbonElement>();
            try {
                JSONArray playlists = response.getJSONArray("playlists");
                if(playlists.length()>0){
                    for(int i=0;i<playlists.length();i++){

                        JSONObject playlistObjet = playlists.getJSONObject(i);
                        RibbonElement test= new RibbonElement();
                        test.setPlaylistID(playlistObjet.getString("Id"));
                        // Rewrites the cover host segment from cmsprod to staticcms0 by plain
                        // substring replacement.
                        test.setImageUrl(playlistObjet.getString("pathCover").replace("cmsprod","staticcms0"));
                        test.setTypePlaylist(playlistObjet.getString("playlistType"));
                        test.setPlayListName(playlistObjet.getString("Title"));
                        test.setUserIDplaylist(playlistObjet.getString("user_id"));
                        test.setUserFirstName(playlistObjet.getString("user_first_name"));
                        test.setUserLastName(playlistObjet.getString("user_last_name"));
                        test.setNumTracks(playlistObjet.getString("numTracks"));
                        // pathCoverHD is optional. optString returns "" when it is missing, and in
                        // that case the normal cover URL is reused for the HD image.
                        String imageHd = playlistObjet.optString("pathCoverHD").replace("cmsprod","staticcms0");
                        if (imageHd.isEmpty()){
                            imageHd  = test.getImageUrl() ;
                        }
                        test.setImageURLhd(imageHd);
                        items.add(test);
                    }
                    topPlaylist = items;
                }
            } catch (JSONException e) {
                GeneralLog.e(e);
            }
        }
        return topPlaylist;
    }


    public static List<FollowingList> getUserFollowingPlaylist(JSONObject response) {

        List<FollowingList> userFollowing = new ArrayList<>();
        if( response!=null){

            // Same all-or-nothing pattern as getUserTopPlaylist: one bad entry leaves the returned
            // list empty.
            List<FollowingList> items=new ArrayList<FollowingList>();

            try {
                JSONArray userFollowingPlaylists = response.getJSONArray("playlists");
                if(userFollowingPlaylists.length()>0){

                    for(int i=0;i<userFollowingPlaylists.length();i++){
                        JSONObject followingObjet = userFollowingPlaylists.getJSONObject(i);
                        FollowingList user = new FollowingList();
                        // The id, user id, follower count and track count are read as JSON numbers
                        // and stored as strings.
                        user.setId(String.valueOf(followingObjet.getInt("id")));
                        user.setUserId(String.valueOf(followingObjet.getInt("user_id")));
                        user.setUserFirstName(followingObjet.getString("user_first_name"));
                        user.setUserLastName(followingObjet.getString("user_last_name"));
                        user.setUserPhoto(followingObjet.getString("user_photo"));
                        user.setTitle(followingObjet.getString("title"));
                        user.setNumFollowers(String.valueOf(followingObjet.getInt("num_followers")));
                        user.setNumTracks(String.valueOf(followingObjet.getInt("numTracks")));

                        //covers
                        JSONArray coversJSON = followingObjet.getJSONArray("covers");
                        // Copies every cover string in order. An empty covers array gives an empty
                        // array, not null.
                        String[] covers = new String[coversJSON.length()];
                        for(int ii=0;ii<covers.length;ii++){
                            covers[ii] = coversJSON.getString(ii);
                        }
                        user.setCovers(covers);

                        user.setTotalTime(followingObjet.getString("total_time"));
                        user.setIsFollowing(followingObjet.getBoolean("isFollowing"));
                        user.setPlaylistType(followingObjet.getString("playlistType"));
                        items.add(user);
                    }

                    userFollowing = items;


                }
            } catch (JSONException e) {
                GeneralLog.e(e);
            }
        }
        return userFollowing;
    }

    /**
     * Takes the playlist array directly rather than a wrapping object. A null or empty array
     * returns an empty list.
     */
    public static List<UserPlaylist> getUserPlaylist(JSONArray response) {
        List<UserPlaylist> userPlaylistActivity = new ArrayList<>();
        if(response!=null){
            List<UserPlaylist> items=new ArrayList<UserPlaylist>();

            try{
                if(response.length()>0){
                    for(int i=0;i<response.length();i++){
                        JSONObject playlistObjet = response.getJSONObject(i);
                        UserPlaylist userPlaylist = new UserPlaylist();
                        userPlaylist.setId(playlistObjet.getString("Id"));
                        userPlaylist.setDescription(playlistObjet.getString("Description"));
                        userPlaylist.setTitle(playlistObjet.getString("Title"));
                        userPlaylist.setDtcreation(playlistObjet.getString("DtCreation"));
                        userPlaylist.setNumTracks(playlistObjet.getString("numTracks"));
                        userPlaylist.setTotalTime(playlistObjet.getString("total_time"));

                        //covers
                        JSONArray coversJSON = playlistObjet.getJSONArray("covers");
                        String[] covers = new String[coversJSON.length()];
                        for(int ii=0;ii<covers.length;ii++){
                            covers[ii] = coversJSON.getString(ii);
                        }
                        userPlaylist.setCovers(covers);

                        //covers ids
                        JSONArray CoversForUser = playlistObjet.getJSONArray("covers");
                        String[] coversId = new String[CoversForUser.length()];
                        for(int ii=0;ii<coversId.length;ii++){
                            coversId[ii] = CoversForUser.getString(ii);
                        }

                        userPlaylist.setCoversId(coversId);
                        userPlaylist.setUserId(playlistObjet.getString("user_id"));
                        userPlaylist.setUserFirstName(playlistObjet.getString("user_first_name"));
                        userPlaylist.setUserLastName(playlistObjet.getString("user_last_name"));
                        // Both user_id and IdUser are required in every entry, and a missing one
                        // empties the whole result through the catch.
                        userPlaylist.setIdUser(playlistObjet.getString("IdUser"));
                        userPlaylist.setPlaylistType(playlistObjet.getString("playlistType"));
                        items.add(userPlaylist);
                    }
                    userPlaylistActivity = items;
                }

            } catch (JSONException e) {
                GeneralLog.e(e);
            }

        }
        return userPlaylistActivity;

    }
}
