/*
 * Shows a bottom dialog that lists the user's editable playlists and adds one track, an album or a
 * set of tracks to the chosen playlist, or opens a dialog to create a new playlist. The
 * newInstance factories pack the item into arguments, and onCreate unpacks them into an
 * AddToPlaylistDialogModel and presenter. onViewCreated asks for the first page. Each page returns
 * through addUserPlaylists, and scrolling to the last row asks for the next one through
 * requestPlaylist. The presenter calls back into the show methods for loading, errors, duplicate
 * warnings and the confirmation, while userAddedItemToPlaylist lets outside observers learn that a
 * playlist row was tapped.
 */
package com.alrarix.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.adapters.AddToPlaylistAdapter;
import com.alrarix.common.utils.GeneralLog;
import com.alrarix.interfaces.mvp.AddToPlaylistDialogMVP;
import com.alrarix.listeners.LastItemListener;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.AlbumVO;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.TrackVO;
import com.alrarix.models.util.SourceMenuEnum;
import com.alrarix.mvp.models.AddToPlaylistDialogModel;
import com.alrarix.presenter.AddToPlaylistDialogPresenter;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * The purpose of this class is to be a dialog that allows the user the add song to a playlist
 */
public class AddToPlaylistDialogFragment extends AbstractDialogFragment implements AddToPlaylistDialogMVP.View {

    /**
     * Used as the tag when logging; the other constants are the argument keys read back in
     * onCreate.
     */
    public static final String TAG = AddToPlaylistDialogFragment.class.getName();
    private static final String TYPE = "type";
    private static final String TITLE = "title";
    private static final String SUBTITLE = "subtitle";
    private static final String ID = "id";

    private static final String TYPE_SOURCE = "typeSource";
    private static final String JUST_ID = "just";

    /**
     * Values for the TYPE argument, passed unchanged to the model and to
     * AddToNewPlaylistDialogFragment.
     */
    public static final int TYPE_TRACK = 1;
    public static final int TYPE_ALBUM = 2;
    public static final int TYPE_PLAYLIST = 3;

    /**
     * Shared with the adapter, which is built around this same list, so appending here and
     * notifying the adapter is how new rows appear.
     */
    private final ArrayList<PlaylistVO> userPlaylist = new ArrayList<>();
    private final AddToPlaylistAdapter adapter = new AddToPlaylistAdapter(userPlaylist);

    private String subtitle;
    private Activity hostActivity;
    private AddToPlaylistDialogMVP.Presenter presenter;

    private String title;
    private String typeSource;
    /**
     * Paging offset for the next request. It only grows, by increment after each page.
     */
    private int start;
    private final int increment = 50;
    private LastItemListener listener;

    /**
     * loading blocks overlapping requests while one is in flight. loadMore turns false once a
     * short page shows there is nothing left.
     */
    private boolean loading = false;
    private boolean loadMore = true;
    /**
     * Starts false and is set true on the first playlist row click, so an observer can tell
     * whether the user picked an existing playlist.
     */
    public MutableLiveData<Boolean> userAddedItemToPlaylist = new MutableLiveData<>(false);

    /**
     * Every other factory funnels into this one; just is stored separately from id and handed to
     * the model and to the new-playlist dialog.
     */
    public static AddToPlaylistDialogFragment newInstance(int type, String id, String title, String subtitle, SourceMenuEnum typeSource, String just) {
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        bundle.putString(JUST_ID, just);
        bundle.putString(ID, id);
        bundle.putString(TITLE, title);
        bundle.putString(SUBTITLE, subtitle);
        bundle.putString(TYPE_SOURCE, typeSource.getValue());
        AddToPlaylistDialogFragment fragment = new AddToPlaylistDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * For a single track, id and just are both the phonogram id, and the subtitle shows the artist
     * names.
     */
    public static AddToPlaylistDialogFragment newInstance(@NonNull TrackVO trackVO, SourceMenuEnum typeSource) {
        return newInstance(TYPE_TRACK,
                String.valueOf(trackVO.getPhonogramId()),
                trackVO.getName(),
                trackVO.getArtistNameAsString(),
                typeSource,
                String.valueOf(trackVO.getPhonogramId()));
    }

    public static AddToPlaylistDialogFragment newInstance(@NonNull AlbumVO albumVO, SourceMenuEnum typeSource) {
        // The subtitle is the first artist name, or null when the album has no artist names.
        String headerTitle = null;
        if (albumVO.getArtistName() != null && !albumVO.getArtistName().isEmpty()) {
            headerTitle = albumVO.getArtistName().get(0);
        }
        return newInstance(
                TYPE_ALBUM,
                albumVO.getAlbumId(),
                albumVO.getAlbumName(),
                headerTitle,
                typeSource,
                albumVO.getAlbumId());
    }

    /**
     * Here id carries the playlist's phonogram ids as text and just carries the playlist's own id,
     * with an empty subtitle.
     */
    public static AddToPlaylistDialogFragment newInstance(@NonNull PlaylistVO playlistVO, SourceMenuEnum typeSource) {
        String title = playlistVO.getTitle();
        String subTitle = "";
        String id = String.valueOf(playlistVO.getId());

        if (!Util.isEmpty(playlistVO.getIdPhonograms())) {
            subTitle = playlistVO.getIdPhonograms().toString();
            // Drops the first and last characters of the string form, which for a list are the
            // brackets: [7, 9] becomes "7, 9".
            subTitle = subTitle.substring(1, subTitle.length() - 1);
        }
        return newInstance(TYPE_PLAYLIST, subTitle, title, "", typeSource, id);
    }

    /**
     * Joins all phonogram ids with commas for both id and just; title and subtitle are null.
     */
    public static AddToPlaylistDialogFragment newInstance(@NonNull List<TrackVO> trackVOList, SourceMenuEnum typeSource) {
        StringBuilder idsSong = new StringBuilder();
        for (TrackVO cacheTrackVO : trackVOList) {
            idsSong.append(cacheTrackVO.getPhonogramId()).append(",");
        }
        int idsLength = idsSong.length();
        // Cuts the trailing comma: ids 7 and 9 build "7,9," and end as "7,9". The list needs at
        // least one track.
        idsSong.setLength(idsLength - 1);
        return newInstance(TYPE_PLAYLIST,
                idsSong.toString(), null, null,
                typeSource,
                idsSong.toString());
    }

    /**
     * Returns null when there is no host activity or it is not a FragmentActivity; both callers
     * then skip their work.
     */
    private FragmentManager getSupportFragmentManager() {
        FragmentManager supportFragmentManager = null;
        if (hostActivity instanceof FragmentActivity) {
            supportFragmentManager = ((FragmentActivity) hostActivity).getSupportFragmentManager();
        }
        return supportFragmentManager;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing arguments are treated as a programming error, since the model cannot be built
        // without them.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            final int type = bundle.getInt(TYPE);
            final String just = bundle.getString(JUST_ID);
            final String id = bundle.getString(ID);
            title = bundle.getString(TITLE);
            subtitle = bundle.getString(SUBTITLE);
            typeSource = bundle.getString(TYPE_SOURCE);

            // hostActivity has to be set before updateDuplicatedSongDialogFragment, which reaches
            // the fragment manager through it.
            hostActivity = getActivity();
            AddToPlaylistDialogModel model = new AddToPlaylistDialogModel(hostActivity, type, id, typeSource, title, just);
            presenter = new AddToPlaylistDialogPresenter(this, model);
            updateDuplicatedSongDialogFragment(id);
        } else {
            throw new IllegalArgumentException("No bundle found in this fragment");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_to_playlist_dialog, container, false);

        // Title and subtitle come from the arguments read in onCreate, which runs before this
        // method.
        TextView txtTitle = view.findViewById(com.facebook.R.id.title);
        txtTitle.setText(title);

        TextView txtSubtitle = view.findViewById(R.id.subtitle);
        txtSubtitle.setText(subtitle);

        TextView addToNewPlaylist = view.findViewById(R.id.add_to_new_playlist);
        addToNewPlaylist.setOnClickListener(v -> presenter.onAddToNewPlaylistClick());

        Button cancelButton = view.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(v -> presenter.onCancelClick());

        RecyclerView recyclerView = view.findViewById(R.id.playlist_recycler);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        // Infinite scrolling is set up only when the layout already gives the RecyclerView a
        // LinearLayoutManager; otherwise only the first page is loaded.
        if (layoutManager instanceof LinearLayoutManager) {
            listener = new LastItemListener((LinearLayoutManager) layoutManager) {
                @Override
                public void onLastItem() {
                    requestPlaylist();
                }
            };
            recyclerView.addOnScrollListener(listener);
        }
        // The flag is posted before the presenter handles the click. postValue delivers it to
        // observers later on the main thread, not at once.
        adapter.setItemClickListener((object, position, id) -> {
            userAddedItemToPlaylist.postValue(true);
            presenter.onItemClick(object, position, id);
        });
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the superclass tears the fragment down.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each time the dialog resumes, its width is fixed to a dimension resource, its height
        // wraps the content, and it is pinned to the bottom of the screen.
        if (getDialog() != null && getDialog().getWindow() != null) {
            final Window window = getDialog().getWindow();
            window.setLayout(getResources().getDimensionPixelSize(R.dimen.imu_normalSize_300dp), WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first page is requested only after the view exists, so the adapter is in place when
        // results arrive.
        requestPlaylist();
    }

    @Override
    public void addUserPlaylists(List<PlaylistVO> playlists) {
        // With increment 50, a page of 49 or more keeps paging on, and any shorter page stops
        // further requests.
        loadMore = playlists.size() >= (increment - 1);

        // The offset moves by the requested page size, not by the number of rows kept, because the
        // filtering below can drop rows.
        start += increment;

        List<PlaylistVO> editablePlaylists = new ArrayList<>();
        // Only editable playlists are shown, because the user cannot add songs to the others.
        for (PlaylistVO playlist : playlists) {
            if (playlist.isEditable()) {
                editablePlaylists.add(playlist);
            }
        }
        userPlaylist.addAll(editablePlaylists);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showAlreadyExistsAlert(String id) {
        // Reuses a duplicate-song dialog already showing under its class-name tag and only rebinds
        // its accept action. Otherwise it shows a new one. Either way, accepting forwards the id
        // to the presenter and closes that dialog.
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        if (supportFragmentManager == null) {
            return;
        }

        Fragment fragment = supportFragmentManager.findFragmentByTag(DuplicatedSongDialogFragment.class.getName());
        if (fragment instanceof DuplicatedSongDialogFragment) {
            ((DuplicatedSongDialogFragment) fragment).setOnAcceptDuplicateListener((dialog) -> {
                presenter.onAlreadyExistsAcceptClick(id);
                dialog.dismiss();
            });
        } else {
            DuplicatedSongDialogFragment duplicatedSongDialogFragment = new DuplicatedSongDialogFragment();
            duplicatedSongDialogFragment.setOnAcceptDuplicateListener((dialog) -> {
                presenter.onAlreadyExistsAcceptClick(id);
                dialog.dismiss();
            });
            duplicatedSongDialogFragment.show(supportFragmentManager, DuplicatedSongDialogFragment.class.getName());
        }
    }

    @Override
    public void showAddedToYourPlaylistAlert() {
        if (hostActivity != null) {
            DialogCustom.showAddedToYourPlaylistAlert(hostActivity);
        }
    }

    @Override
    public void showAddToNewPlaylistAlert(int type, String id, String just) {
        // Opened on the parent fragment manager, with the stored source and title, so the create
        // flow keeps the same context as this dialog.
        AddToNewPlaylistDialogFragment addToNewPlaylistDialogFragment
                = AddToNewPlaylistDialogFragment.newInstance(type, id, typeSource, title, just);
        addToNewPlaylistDialogFragment.show(getParentFragmentManager(), AddToNewPlaylistDialogFragment.TAG);
    }

    @Override
    public void showLoading(Boolean loading) {
        // Besides toggling the adapter's loading row, this flag is the gate that requestPlaylist
        // checks.
        this.loading = loading;
        adapter.showLoading(loading);
        GeneralLog.d(TAG, "showing loading: " + loading);
    }

    @Override
    public void showGenericError() {
        // The message text comes from remote metadata under the key alert_verify_connection.
        String verify_connection = ApaManager.getInstance().getMetadata().getString("alert_verify_connection");
        Util.openToastOnActivity(hostActivity, verify_connection, 0);
    }

    /**
     * Called for the first page and from the last-item listener. The guard stops overlapping
     * requests and any request after the final page.
     */
    private void requestPlaylist() {
        if (loadMore && !loading) {
            presenter.loadPlaylist(start, increment);
        }
    }

    /**
     * After the fragment is recreated, a duplicate dialog may still be showing. This points its
     * accept action at the current presenter. Unlike showAlreadyExistsAlert, it never creates a
     * dialog.
     */
    private void updateDuplicatedSongDialogFragment(String id) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        if (supportFragmentManager == null) {
            return;
        }

        Fragment fragment = supportFragmentManager.findFragmentByTag(DuplicatedSongDialogFragment.class.getName());
        if (fragment instanceof DuplicatedSongDialogFragment) {
            ((DuplicatedSongDialogFragment) fragment).setOnAcceptDuplicateListener((dialog) -> {
                presenter.onAlreadyExistsAcceptClick(id);
                dialog.dismiss();
            });
        }
    }
}
