/*
 * Shows one playlist's tracks from the local database for offline use, and starts playback from
 * them. The playlist and its type come in the fragment arguments. Once the scroll toolbar is set
 * up, its callback loads the rows into mTracks and, for system playlists, binds them to the list
 * view through a TabInfo. The shuffle button hands the tracks to the shared ControllerListExec
 * queue. When offline it rereads the rows and queues only downloaded ones.
 */
package com.draralor.imk.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.alrarix.utils.images.ImageManager;
import com.draralor.imk.ListAdapterMusicasPlaylist;
import com.draralor.imk.ListAdapterPlaylists;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerListExec;
import com.draralor.imk.customviews.ImuScrollViewVerticalToolbar;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.PlaylistChart;
import com.draralor.imk.model.TabInfo;
import com.draralor.imk.services.UtilsLayout;
import com.draralor.imk.sql.DataHelper;
import com.draralor.imk.sql.mQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

public class ViewCPlaylistDetailOffline extends ViewCommon {

    /**
     * Playlist type from the arguments; it is copied into every track row and checked in setMusic
     * to decide whether an adapter is set.
     */
    protected String mPlaylistType;
    protected ImuScrollViewVerticalToolbar mScrollViewVerticalToolbar;
    protected ListAdapterMusicasPlaylist mListAdapterMusicasPlaylist;
    protected ListView mTrackListView;
    /**
     * Track rows built by loadMusic; it stays null until the toolbar callback runs, and doPlay
     * does nothing while it is null or empty.
     */
    protected ArrayList mTracks;
    private ImageManager imageManager = ImageManager.getInstance();

    protected PlaylistChart mPlaylistChart;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.playlist_charts_offline, container, false);
        mScrollViewVerticalToolbar = (ImuScrollViewVerticalToolbar) rootView.findViewById(R.id.verticalScrollview1);

        // Read before setScroll and configClicks, since the toolbar callback and the shuffle
        // button both use mPlaylistChart and mPlaylistType.
        mPlaylistChart = (PlaylistChart) getArguments().getSerializable("playlist");
        mPlaylistType = getArguments().getString("playlistType");

        setScroll();
        configClicks();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list view is looked up only here, after onCreateView; setMusic leaves the list
        // without an adapter if this is still null.
        mTrackListView = (ListView) rootView.findViewById(R.id.listView1);
        ImageView coverImage = (ImageView) rootView.findViewById(R.id.playlist_cover);
        // The placeholder_playlist drawable serves as the fallback image for the cover.
        imageManager.setImage(mPlaylistChart.getCovers(), imageManager.resourceIdToDrawable(R.drawable.placeholder_playlist), ImageManager.IMAGE_OPTIONS.PLAIN_IMAGE_NETWORK_OFFLINE, coverImage);
    }


    @Override
    public void onResume() {
        super.onResume();
        (((ResponsiveUIActivity) getActivity())).setNavigationModeBack();

    }


    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Stored under the same keys that onCreateView reads from the arguments.
        bundle.putSerializable("playlist", mPlaylistChart);
        bundle.putString("playlistType", mPlaylistType);
    }

    @Override
    public void setPagerPosition(int position) {

    }

    @Override
    public int getPagerPosition() {
        return 0;
    }

    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> arrayListsList, int offset, final View content) {

    }

    @Override
    public void setFirstRequest() {

    }

    @Override
    public ControllerCommon getPrimaryController() {
        return null;
    }

    @Override
    public int getMenuItemPosition(boolean primaryMenu) {
        return 0;
    }

    /**
     * Gives the toolbar a callback that fills the list; loadMusic must run before setMusic because
     * createTabInfo hands mTracks to the adapter.
     */
    protected void setScroll() {
        int sizeScroll = UtilsLayout.getSizeScrollToolbar(getActivity());

        if (mScrollViewVerticalToolbar != null) {
            mScrollViewVerticalToolbar.initLayoutToolbar(new ImuScrollViewVerticalToolbar.OnInitLayout() {

                @Override
                public void setLayout() {
                    loadMusic();
                    setMusic();
                }
            }, sizeScroll);

        }
    }

    /**
     * The shuffle button may be absent from the layout, in which case no listener is set.
     */
    protected void configClicks() {
        View button = rootView.findViewById(R.id.btn_playlist_shuffle);
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doPlay(true);
                }
            });
        }
    }

    /**
     * Queues the playlist on the shared ControllerListExec. A shuffle request only switches
     * shuffle mode on, never off, so a false argument leaves the current mode as it is. Nothing is
     * queued while mTracks is null or empty, even offline where the rows are read again.
     */
    protected void doPlay(boolean shuffle) {
        if (mTracks != null && mTracks.size() != 0) {
            // Source descriptor for the queue, e.g. playlist id 42 titled Top gives
            // "id=42&name=Top&position=1".
            String playlistData = "id=" + mPlaylistChart.getPlaylistId() + "&name=" + mPlaylistChart.getTitle() + "&position=" + "1";

            boolean isOffline = isOffline();
            if (isOffline) {
                ArrayList tracksPlaylistUser = DataHelper.getInstance().dtSelectDefault(mQuery.QR_SELECT_USER_PLAYLIST(mPlaylistChart.getPlaylistId()), false);
                // Copied so that shuffling does not reorder the list DataHelper returned.
                ArrayList tracks = new ArrayList(tracksPlaylistUser);
                if (shuffle) {
                    // Seeded from the current time, so each press gives a different order.
                    long seed = System.nanoTime();
                    Collections.shuffle(tracks, new Random(seed));
                    ControllerListExec controllerListExec = ControllerListExec.getInstance();
                    if (!controllerListExec.isShuffle()) {
                        controllerListExec.doShuffle();
                    }

                }

                // Only downloaded tracks can be played offline
                ArrayList<HashMap<String, String>> musics = new ArrayList<>();
                ArrayList<String> mediaId = new ArrayList<>();
                for (Object obj : tracks) {
                    // A row counts as downloaded when it has any value under "baixado"; the
                    // shuffled order is kept for the rows that pass.
                    if (((HashMap) obj).get("baixado") != null) {
                        musics.add((HashMap) obj);
                        mediaId.add((String) ((HashMap) obj).get("phonogramId") );
                    }
                }
                // If no row is downloaded, nothing is queued and the method just returns.
                if (musics.size() > 0) {
                    ControllerListExec.getInstance().addMusicsList(7, musics, true, 6, playlistData);
                }
            } else {
                if (shuffle && !ControllerListExec.getInstance().isShuffle()) {
                    ControllerListExec.getInstance().doShuffle();
                }
                // Online, the rows already shown in the list are queued in list order; here the
                // shuffle flag changes only the controller mode.
                ControllerListExec.getInstance().addMusicsList(7, mTracks, true, 6, playlistData);
            }
        }
    }

    /**
     * Reads this playlist's offline track rows and keeps only those whose playlist_id equals the
     * chart's id, dropping rows without one, then decorates them through getTracksFrom. A null
     * query result gives an empty list, not null.
     */
    protected void loadMusic() {
        ArrayList<HashMap<String,String>> resultQuery = DataHelper.getInstance().dtSelectDefault(mQuery.QR_SELECT_PLAYLIST_DETAILED_TRACKS_OFF_BY_PLAYLIST_ID(mPlaylistChart.getPlaylistId()), false);
        ArrayList<HashMap<String,String>> tracks = new ArrayList<HashMap<String, String>>();
        if(resultQuery != null) {
            for (int i = 0; i < resultQuery.size(); i++) {
                HashMap<String, String> hashMap = resultQuery.get(i);
                String playlistId = hashMap.get("playlist_id");
                if (playlistId != null && mPlaylistChart.getPlaylistId().equals(playlistId)) {
                    tracks.add(hashMap);
                }
            }
        }
        mTracks = getTracksFrom(tracks);
    }

    protected void setMusic() {
        if (mTrackListView != null) {
            TabInfo TI = createTabInfo();
            // An adapter is created only for playlists that ListAdapterPlaylists treats as system
            // playlists; for any other type the list stays empty.
            if (ListAdapterPlaylists.isSystemPlaylist(mPlaylistType, mPlaylistChart.getType())) {
                mListAdapterMusicasPlaylist = new ListAdapterMusicasPlaylist(this, getActivity().getLayoutInflater(), TI, mTrackListView, mPlaylistChart.getPlaylistId(), mPlaylistChart.getName(), mPlaylistChart.isUserPlaylist(), mPlaylistChart.getUserId(), mPlaylistChart.getNumberOfTracks(), mPlaylistChart.getType());
                if (mListAdapterMusicasPlaylist != null) {
                    mTrackListView.setAdapter(mListAdapterMusicasPlaylist);
                }
            }
        }
    }

    /**
     * Describes the list for the adapter: key_tags[i] is filled from the row value under
     * key_values[i], e.g. the title view from music_name. Rows are identified by their id key.
     */
    protected TabInfo createTabInfo() {
        TabInfo tabInfo = new TabInfo();
        tabInfo.items = mTracks;
        tabInfo.id_request = 19;
        tabInfo.layout = R.layout.imu_content_list;
        tabInfo.layout_item = R.layout.item_list_tracks_charts;
        String[] key_tags = { "title", "subtitle", "subtitle2", "position"};
        String[] key_values = { "music_name", "artist_name", "album_name", "position"};
        tabInfo.key_id = "id";
        tabInfo.key_tags = key_tags;
        tabInfo.key_values = key_values;
        tabInfo.id_request = 55;
        tabInfo.type_item = 0;
        return tabInfo;
    }

    /**
     * Adds the chart's playlist and owner fields to each row in place and returns the same list,
     * so the maps from the query result change too. The position field is 1-based, so the third
     * row gets "3".
     */
    protected ArrayList<HashMap<String, String>> getTracksFrom(final ArrayList<HashMap<String, String>> tracks){
        StringBuilder ids = new StringBuilder();
        int size = tracks.size();
        for (int i = 0; i < size; i++){
            HashMap<String, String> trackItem = tracks.get(i);
            trackItem.put("idUser", mPlaylistChart.getUserId());
            trackItem.put("Title", mPlaylistChart.getTitle());
            trackItem.put("Id", mPlaylistChart.getPlaylistId());
            trackItem.put("numTracks", String.valueOf(mPlaylistChart.getNumberOfTracks()));
            trackItem.put("user_id", mPlaylistChart.getUserId());
            trackItem.put("user_first_name", mPlaylistChart.getUserName());
            trackItem.put("user_last_name", mPlaylistChart.getUserName());
            trackItem.put("covers", mPlaylistChart.getCovers());
            trackItem.put("coversId", "");
            trackItem.put("playlistType", mPlaylistType);
            trackItem.put("playlist_type", String.valueOf(mPlaylistType));
            trackItem.put("position",""+(i+1));
            trackItem.put("isFollowing", String.valueOf(mPlaylistChart.getIsFollowing()));

            String musicId = trackItem.get("id");
            if (musicId != null && !musicId.isEmpty() && !musicId.equalsIgnoreCase("null")){
                if (!ids.toString().isEmpty()){
                    ids.append(",").append(musicId);
                } else {
                    ids.append(musicId);
                }
            }
        }

        return tracks;
    }
}
