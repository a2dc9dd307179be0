/*
 * Shows the user's music-identification history, which is kept on the server as a user playlist.
 * setFirstRequest fetches the user's playlists, and getHistoryPlaylist picks the history one; it
 * shows an empty list for it or asks the controller for its tracks, and the rows reach setMusics
 * through setContent. onMusicMatch adds an identified phonogram to that playlist, creating the
 * playlist first when none is known yet. mHistoryPlaylist is the state these paths share: adding,
 * clearing, opening and reloading tracks all read it. The clear button deletes it after a confirm
 * dialog.
 */
package com.draralor.imk.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.alrarix.activities.MusicIdActivity;
import com.alrarix.fragments.AbstractFragment;
import com.alrarix.interfaces.MusicIdActivityListener;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.DummyTask;
import com.alrarix.utils.GeneralLog;
import com.alrarix.utils.MemCacheHelper;
import com.alrarix.utils.PlayListCoverUtil;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.ListAdapterShazamHistory;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerShare;
import com.draralor.imk.controller.ControllerUserPlaylist;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.BaseRequest;
import com.draralor.imk.model.TabInfo;
import com.draralor.imk.model.UserPlaylist;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

@Instrumented
public class MusicIdHistoryListView extends AbstractFragment {

    //region Fields
    private MusicIdActivityListener mListener;

    /**
     * Track rows for the list, one map per track, read by key ("name", "artistName", "albumName",
     * "position", "phonogramId", "isAvailable"); setMusics filters and reverses it.
     */
    private ArrayList<HashMap<String, String>> valuesMusic;

    /**
     * These three are set only in requestTracks and handed to the list adapter, so they stay null
     * when the history playlist had no tracks.
     */
    private String userId;
    private String playlistId;
    private String playlistTitle;

    private Button mGoToPlaylist;
    private Button mClearHistory;

    /**
     * Null until the history playlist is found or created, and null again after request 40, so the
     * next match goes through createHistoryList.
     */
    private UserPlaylist mHistoryPlaylist;

    //endregion

    //region Init View

    public MusicIdHistoryListView() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is the inherited field that setMusics later searches for the list view.
        rootView = inflater.inflate(R.layout.music_id_history_list_view, container, false);
        final MusicIdHistoryListView that = this;

        mGoToPlaylist = ((Button) rootView.findViewById(R.id.btn_go_to_playlist));
        mGoToPlaylist.setText(ApaManager.getInstance().getMetadata().getString("gracenote_go_to_list"));
        // Both buttons start disabled and hidden; setMusics enables and shows them only once at
        // least one track is listed.
        mGoToPlaylist.setEnabled(false);

        mGoToPlaylist.setOnClickListener(v -> {
            GeneralLog.d("MusicIdHistoryView", "Go to playlist");
            if (!TextUtils.isEmpty(that.mHistoryPlaylist.getId())) {
                Bundle bundleToSend = new Bundle();
                bundleToSend.putString("plId", that.mHistoryPlaylist.getId());
                // Result code 3 hands the playlist id, under "plId", to the host activity through
                // the listener set in onAttach.
                mListener.setResult(3, bundleToSend);
            }
        });

        mClearHistory = (Button) rootView.findViewById(R.id.btn_clear_history);
        mClearHistory.setText(ApaManager.getInstance().getMetadata().getString("gracenote_empty_history"));
        mClearHistory.setEnabled(false);
        mClearHistory.setOnClickListener(v -> {
            View content = DialogCustom.alertStyle3Factory(that.activity.getLayoutInflater(),
                    ApaManager.getInstance().getMetadata().getString("gracenote_empty_history"),
                    ApaManager.getInstance().getMetadata().getString("gracenote_empty_history_alert"),
                    "",
                    ApaManager.getInstance().getMetadata().getString("gracenote_cancel"),
                    ApaManager.getInstance().getMetadata().getString("imu_ok"));
            // The dialog is neither cancelable nor closed by touching outside, so only its two
            // buttons close it.
            final DialogCustom dialogCustom = new DialogCustom(that.activity, content, false);
            dialogCustom.setCancelable(false);
            dialogCustom.setCanceledOnTouchOutside(false);

            // The left button only dismisses the dialog.
            content.findViewById(R.id.btn_left).setOnClickListener(v1 -> {
                if (dialogCustom != null) {
                    dialogCustom.cancel();
                }

            });

            // The right button dismisses the dialog and asks the controller to delete the whole
            // history playlist.
            content.findViewById(R.id.btn_right).setOnClickListener(v12 -> {
                if (dialogCustom != null) {
                    dialogCustom.cancel();
                }
                GeneralLog.d("MusicIdHistoryView", "Clear history");

                ((ControllerUserPlaylist) that.controller).deletePlaylist(that.mHistoryPlaylist.getId());
            });

            dialogCustom.show();
        });

        mGoToPlaylist.setVisibility(View.GONE);
        mClearHistory.setVisibility(View.GONE);

        initController();

        return rootView;
    }

    /**
     * Parses the raw playlist-list response; does nothing once the fragment is detached. Only a
     * top-level JSON array is searched, and the first playlist whose title PlayListCoverUtil
     * accepts as the history list wins; any other JSON value leaves historyList null. A parse
     * error is only logged.
     */
    private void getHistoryPlaylist(String response) {

        if (!isAdded()) {
            return;
        }

        UserPlaylist historyList = null;
        try {
            // nextValue only peeks at the top-level type; the same string is parsed again as a
            // JSONArray below.
            Object json = new JSONTokener(response).nextValue();
            if (json instanceof JSONArray) {
                List<UserPlaylist> userPlaylist = ControllerUserPlaylist.getUserPlaylist(new JSONArray(response));
                if (!userPlaylist.isEmpty()) {
                    for (UserPlaylist playlist : userPlaylist) {
                        if (PlayListCoverUtil.isHistoryPlaylist(playlist.getTitle())) {
                            historyList = playlist;
                            break;
                        }
                    }
                }
            }
            if (null == historyList) {
                // No history playlist yet: nothing is shown and mHistoryPlaylist is left as it
                // was; the first match will create one.
                GeneralLog.d("MusicIdHistoryView", "La lista NO existe");
            } else {
                // A track count of empty or "0" shows an empty list without a request, for example
                // "0" hides the buttons; "5" calls requestTracks.
                if (Util.isEmpty(historyList.getNumTracks()) || historyList.getNumTracks().equals("0")) {
                    valuesMusic = new ArrayList<>();
                    mHistoryPlaylist = historyList;
                    setMusics();
                } else {
                    requestTracks(historyList);
                }
            }
        } catch (JSONException e) {
            GeneralLog.e("MusicIdHistoryView", "getHistoryPlaylist() " + e.toString());
            showPlaylistError();
        }
    }

    /**
     * Creates the history playlist by posting the URL-encoded album name as title. On success the
     * first object of the returned array becomes mHistoryPlaylist, with only id, title, owner,
     * description and creation date filled in; a missing key throws JSONException and is only
     * logged.
     */
    private void createHistoryList(final Bundle bundle) {
        if (isAdded()) {

            String url = Request_URLs.REQUEST_URL_USER_PLAYLIST_CREATE_OR_UPDATE(controller.getCountryCode());
            HashMap<String, String> map = new HashMap<>();
            map.put("title", ControllerCommon.urlEncodeParam(PlayListCoverUtil.getAlbumName()));

            final MusicIdHistoryListView that = this;
            ControllerCommon.request(getActivity(), url, map,
                    response -> {
                        // The reply can arrive after the fragment was detached, so it is checked
                        // again here.
                        if (!that.isAdded()) {
                            return;
                        }

                        try {
                            JSONArray jsons = new JSONArray(response);
                            UserPlaylist playlist = new UserPlaylist();
                            JSONObject json = jsons.getJSONObject(0);

                            playlist.setId(json.getString("Id"));
                            playlist.setTitle(json.getString("Title"));
                            playlist.setIdUser(json.getString("IdUser"));
                            playlist.setDescription(json.getString("Description"));

                            playlist.setDtcreation(json.getString("DtCreation"));
                            that.mHistoryPlaylist = playlist;

                            // With a null bundle the playlist is only created and nothing is
                            // added.
                            if (bundle != null && that.isAdded()) {
                                that.addMatchToHistory(bundle);
                            }
                        } catch (JSONException e) {
                            GeneralLog.e("MusicIdHistoryView", "getHistoryPlaylist() " + e.toString());
                            showPlaylistError();
                        }
                    },
                    volleyError -> {
                        GeneralLog.e("MusicIdHistoryView", "getHistoryPlaylist() " + (volleyError != null ? volleyError.toString() : ""));
                        that.showPlaylistError();
                    });
        }
    }

    /**
     * Builds the track-list URL from country, playlist id, token and owner, and keeps the playlist
     * id, title and owner for the adapter that setMusics builds.
     */
    private void requestTracks(final UserPlaylist historyList) {
        final String url = Request_URLs.REQUEST_URL_PLAYLIST_COLLECTIONS(controller.getCountryCode(), historyList.getId(), controller.getToken(), true, historyList.getIdUser(), 0, 0);
        this.userId = historyList.getIdUser();
        this.playlistId = historyList.getId();
        this.playlistTitle = historyList.getTitle();
        this.mHistoryPlaylist = historyList;
        ((ControllerUserPlaylist) controller).requestTracksGracenote(url);
    }

    private void showPlaylistError() {
        GeneralLog.e("MusicIdHistoryView", "showPlaylistError()");
    }

    //endregion

    //region Handle Match
    public void onMusicMatch(Bundle bundle) {
        // Expects the match bundle to carry "phonogramId". With a known history playlist the track
        // is added at once; otherwise createHistoryList adds it in its success callback. Both
        // paths do nothing while the fragment is detached.
        if (mHistoryPlaylist != null) {
            if (isAdded()) {
                addMatchToHistory(bundle);
            }
        } else {
            if (isAdded()) {
                createHistoryList(bundle);
            }
        }
    }

    private void addMatchToHistory(Bundle bundle) {
        String phonogramId = bundle.getString("phonogramId");
        ((ControllerUserPlaylist) controller).addItem(mHistoryPlaylist.getId(), phonogramId);
    }
    //endregion

    //region setFirstRequest

    @Override
    public void setFirstRequest() {
        // Asks for the user's playlists, ordered by the controller's playlist order constants.
        final String url = Request_URLs.REQUEST_URL_USER_PLAYLIST_LIST(controller.getCountryCode(), controller.getToken(),
                ControllerUserPlaylist.PLAYLIST_ORDER_TYPE, ControllerUserPlaylist.PLAYLIST_ORDER);

        DummyTask task = new DummyTask(context, url);
        // The cached reply for this request is cleared first, so the list is fetched again and
        // reflects recent adds or deletes.
        RequestMusicManager.getInstance().clearCache(task);
        final MusicIdHistoryListView that = this;
        task.setOnRequestSuccess(response -> that.getHistoryPlaylist(response));

        task.setOnRequestFailed(exception -> {
            GeneralLog.e("MusicIdHistoryView", "onErrorHandler() " + exception.toString());
            that.showPlaylistError();
        });

        RequestMusicManager.getInstance().addRequest(task);
    }

    //endregion

    //region setContent
    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> response, int requestId, View root) {
        // Request 38 reloads the history tracks, 40 empties the list and forgets the playlist, and
        // 9919 carries the track rows.
        switch (requestId) {
            case 38:
                requestTracks(mHistoryPlaylist);
                break;
            case 40:
                valuesMusic = new ArrayList<>();
                setMusics();
                // Cleared after setMusics so a later match creates a new history playlist.
                mHistoryPlaylist = null;
                break;
            case 9919:
                // An empty or null reply only disables the buttons; the rows and button visibility
                // stay as they were.
                if (response == null || response.isEmpty()) {
                    GeneralLog.d("MusicIdHistoryView", "historyPlayList size = 0");
                    mGoToPlaylist.setEnabled(false);
                    mClearHistory.setEnabled(false);
                    return;
                }

                GeneralLog.d("MusicIdHistoryView", "historyPlayList size = " + response.get(0).size());

                // Only the first group of the reply holds the track rows.
                valuesMusic = response.get(0);
                setMusics();
                break;
        }
    }
    //endregion

    @Override
    public void setErrorInView(BaseRequest request, int requestId, String idserver) {
        switch (requestId) {
            case 38:
                // For 38 only a "TRACK_NOT_AVAILABLE" error, in any case, reaches the activity;
                // other 38 errors are dropped, and other ids go to the superclass.
                if ("TRACK_NOT_AVAILABLE".equalsIgnoreCase(request.getError())) {
                    ((MusicIdActivity) activity).onTrackNotAvailable();
                }
                break;
            default:
                super.setErrorInView(request, requestId, idserver);
                break;
        }
    }


    @Override
    public void setContentAlertMenu(ArrayList<ArrayList<HashMap<String, String>>> response, int requestId, View view, HashMap<String, String> data) {
        // The superclass handles the reply first. For 102 and 104, each row in every group with a
        // non-empty "shortUrl" starts its own deeplink registration through a new ControllerShare,
        // answered as 105.
        super.setContentAlertMenu(response, requestId, view, data);
        switch (requestId) {
            case 102:
            case 104: {
                if (response != null && !response.isEmpty()) {

                    for (int i = 0; i < response.size(); i++) {

                        ArrayList<HashMap<String, String>> arrayGroup = response.get(i);

                        if (arrayGroup != null && !arrayGroup.isEmpty()) {
                            for (int x = 0; x < arrayGroup.size(); x++) {

                                HashMap<String, String> mHashMapGroup = arrayGroup.get(x);

                                if (mHashMapGroup != null && !mHashMapGroup.isEmpty()) {
                                    String shortUrl = mHashMapGroup.get("shortUrl");
                                    if (shortUrl != null && !shortUrl.isEmpty()) {
                                        ControllerShare mController = new ControllerShare(getContext(), this);
                                        mController.loadContent(this, null, Request_URLs.REQUEST_URL_REGISTER_FACEBOOK_DEEPLINK(shortUrl), 105, null, true, data, null, null);
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            }
            case 39: {
                // For 39, each row whose "success" parses true, while data holds "idPhonogram",
                // starts a fresh playlist-list request that runs back through getHistoryPlaylist;
                // two such rows send two requests.
                if (response != null && !response.isEmpty() && data != null) {
                    ArrayList<HashMap<String, String>> res0 = response.get(0);

                    for (HashMap<String, String> item : res0) {
                        // Boolean.parseBoolean is true only for "true" in any case, so "1" or
                        // "yes" counts as failure.
                        if (item.containsKey("success") && Boolean.parseBoolean(item.get("success")) && data.containsKey("idPhonogram")) {
                            String url = Request_URLs.REQUEST_URL_USER_PLAYLIST_LIST(controller.getCountryCode(), controller.getToken(),
                                    ControllerUserPlaylist.PLAYLIST_ORDER_TYPE, ControllerUserPlaylist.PLAYLIST_ORDER);

                            DummyTask task = new DummyTask(context, url);
                            RequestMusicManager.getInstance().clearCache(task);
                            final MusicIdHistoryListView that = this;
                            task.setOnRequestSuccess(responseG -> that.getHistoryPlaylist(responseG));

                            task.setOnRequestFailed(exception -> {
                                GeneralLog.e("MusicIdHistoryView", "onErrorHandler() " + exception.toString());
                                that.showPlaylistError();
                            });

                            RequestMusicManager.getInstance().addRequest(task);
                        }
                    }
                }
                break;
            }
            case 105:
                // The 105 reply from the deeplink registration is only logged.
                GeneralLog.d("MusicIdHistoryView", "Deeplink Registered !!");
                break;
            default: {
                hideLoadingImmediately();
                break;
            }
        }
    }


    //region Utils
    @Override
    public ControllerCommon getPrimaryController() {
        // Each call builds a new controller bound to the application context.
        return new ControllerUserPlaylist(getActivity().getApplicationContext(), this);
    }

    /**
     * Drops rows whose "isAvailable" is present and false; rows without the key stay. The rest is
     * reversed, e.g. [A, B(isAvailable false), C] becomes [C, A], and buttons are shown only when
     * a row remains.
     */
    private void setMusics() {
        ListView list = ((ListView) rootView.findViewById(R.id.listView1));
        TabInfo tabInfoMusic = getTabInfoMusic();

        ArrayList<HashMap<String, String>> tmpHistory = new ArrayList<>();
        for (HashMap<String, String> map : valuesMusic) {
            if (map.get("isAvailable") != null && !Util.getBooleanValue(map.get("isAvailable"))) {
                continue;
            }
            tmpHistory.add(map);
        }
        valuesMusic = tmpHistory;

        Collections.reverse(valuesMusic);
        tabInfoMusic.items = valuesMusic;
        int size = 0;
        if (null != valuesMusic) {
            size = valuesMusic.size();
        }

        if (size > 0) {
            mGoToPlaylist.setEnabled(true);
            mClearHistory.setEnabled(true);
            mGoToPlaylist.setVisibility(View.VISIBLE);
            mClearHistory.setVisibility(View.VISIBLE);
        } else {
            mGoToPlaylist.setEnabled(false);
            mClearHistory.setEnabled(false);
            mGoToPlaylist.setVisibility(View.GONE);
            mClearHistory.setVisibility(View.GONE);
        }

        // The adapter gets the playlist id, title and owner kept by requestTracks, which are null
        // when no tracks were requested.
        ListAdapterShazamHistory historialAdapter = new ListAdapterShazamHistory(this, this.activity.getLayoutInflater(), tabInfoMusic,
                list, playlistId, playlistTitle, true, userId, size, 2, true);
        list.setAdapter(historialAdapter);


        String idPlayListAsk = MemCacheHelper.getInstance().getMemCache("askToAddPlayList_playlistId");
        String idTrackAsk = MemCacheHelper.getInstance().getMemCache("askToAddPlayList_trackId");
        // A pending add-to-playlist request is kept in the memory cache; it is asked only when
        // both the playlist and track ids are non-empty and the controller is a
        // ControllerUserPlaylist.
        if (Util.isNotEmpty(idPlayListAsk) && Util.isNotEmpty(idTrackAsk) && controller instanceof ControllerUserPlaylist) {
            ((ControllerUserPlaylist) controller).askToAddToPlayList(idPlayListAsk, idTrackAsk);
        }
    }

    private TabInfo getTabInfoMusic() {
        // Maps each row to the item layout: "name" to title, "artistName" to subtitle, "albumName"
        // to subtitle2 and "position" to position, with rows identified by "phonogramId".
        TabInfo tabInfo = new TabInfo();
        tabInfo.id_request = 19;
        tabInfo.layout = R.layout.imu_content_list;
        tabInfo.layout_item = com.draralor.imk.lib.R.layout.item_list_tracks;
        String[] key_tags = new String[]{"title", "subtitle", "subtitle2", "position"};
        String[] key_values = new String[]{"name", "artistName", "albumName", "position"};
        tabInfo.key_id = "phonogramId";
        tabInfo.key_tags = key_tags;
        tabInfo.key_values = key_values;
        tabInfo.type_item = 0;
        return tabInfo;
    }
    //endregion

    //region Activity callback
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host activity must implement MusicIdActivityListener, which the go-to-playlist
        // button uses; any other activity gets a ClassCastException naming both types.
        if (activity instanceof MusicIdActivityListener) {
            mListener = (MusicIdActivityListener) activity;
        } else {
            throw new ClassCastException(getActivity().getClass().getSimpleName()
                    +" must implement "+ MusicIdActivityListener.class.getSimpleName());
        }
    }
    //endregion
}
