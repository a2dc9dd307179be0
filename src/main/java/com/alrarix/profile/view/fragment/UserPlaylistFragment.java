/*
 * Shows a user's playlists in a grid and loads more of them when the list is scrolled to its end.
 * onCreateView wires the views, resolves the profile id from "idPerfil" or the stored user, and
 * builds a UserPlaylistPresenter over a UserPlaylistModel made from the raw arguments. It then
 * starts the first load at once. The presenter can answer through the loader, empty-state, list
 * and range-insert view methods. A tap opens the playlist detail and a long press asks the
 * presenter to play it.
 */
package com.alrarix.profile.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.alrarix.adapters.MyPlaylistsAdapter;
import com.alrarix.adapters.decorations.OffsetDecoration;
import com.alrarix.fragments.AbstractFragment;
import com.alrarix.models.PlaylistVO;
import com.alrarix.profile.contract.UserPlaylistContract;
import com.alrarix.profile.model.UserPlaylistModel;
import com.alrarix.profile.presenter.UserPlaylistPresenter;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.User;
import com.draralor.imk.services.UtilsLayout;

import java.util.List;

public class UserPlaylistFragment extends AbstractFragment implements UserPlaylistContract.View {

    private static final String LIST_LABEL = "Listas";
    private static final String CLICK_EVENT = "Click";

    private RecyclerView rvUserPlaylist;
    private UserPlaylistContract.Presenter presenter;
    private TextView tvEmptyBody;
    private TextView tvEmptyHeader;
    private String userId;
    private List<PlaylistVO> playlist;
    private LottieAnimationView lvLoader;

    private void setupViews() {
        rvUserPlaylist = rootView.findViewById(R.id.recyclerUserPlaylist);
        // setupViews runs once for each inflated view, so this single decoration is never added
        // twice to the same RecyclerView.
        rvUserPlaylist.setLayoutManager(new GridLayoutManager(context,  UtilsLayout.spandGrid(getActivity())));
        OffsetDecoration decoration = new OffsetDecoration(getContext(),
                R.dimen.imu_normalSize_10dp, R.dimen.imu_normalSize_10dp,
                R.dimen.imu_normalSize_10dp, R.dimen.imu_normalSize_5dp);
        rvUserPlaylist.addItemDecoration(decoration);
        tvEmptyHeader = rootView.findViewById(R.id.textview_empty_header);
        tvEmptyBody = rootView.findViewById(R.id.textview_empty_body);
        lvLoader = rootView.findViewById(R.id.lottie_animation_view_loading);
    }

    @Override
    public void notifyPlaylistAdded(int startPosition, int listSize) {
        // Announces only the appended range, so existing rows are not rebound. For example, a
        // start of 20 and a size of 10 marks rows 20 to 29 as new. Nothing happens before
        // showUserPlaylist has set an adapter.
        if (rvUserPlaylist.getAdapter() != null) {
            rvUserPlaylist.getAdapter().notifyItemRangeInserted(startPosition, listSize);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.user_playlist_recycler, container, false);
        setupViews();

        // This tests for the key itself, unlike the null check in UserFollowingFragment, so a
        // present key holding null leaves userId null.
        if (getArguments() != null && getArguments().containsKey("idPerfil")) {
            userId = getArguments().getString("idPerfil");
        } else {
            userId = User.loadSharedPreference(context).getUserId();
        }

        presenter = new UserPlaylistPresenter(this, new UserPlaylistModel(getArguments(), getContext()));
        // The load starts from onCreateView, not onResume, so it runs again only when the view is
        // recreated.
        presenter.loadUserPlaylist(userId);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (uiCallback != null) {
            uiCallback.showBackNavigation(true);
        }
    }

    /**
     * Only sets and reveals the two texts. The loader and list visibility are left to
     * showOrHideLoadingLabel.
     */
    @Override
    public void showEmptyPlaylist(String title, String message) {
        tvEmptyHeader.setText(title);
        tvEmptyBody.setText(message);
        tvEmptyHeader.setVisibility(View.VISIBLE);
        tvEmptyBody.setVisibility(View.VISIBLE);
    }

    /**
     * When hiding, the header is hidden and the list shown, but the body keeps whatever visibility
     * it had.
     */
    @Override
    public void showOrHideLoadingLabel(boolean show) {
        if (show) {
            rvUserPlaylist.setVisibility(View.GONE);
            tvEmptyBody.setVisibility(View.GONE);
            tvEmptyHeader.setVisibility(View.GONE);
            lvLoader.setVisibility(View.VISIBLE);
        } else {
            tvEmptyHeader.setVisibility(View.GONE);
            lvLoader.setVisibility(View.GONE);
            rvUserPlaylist.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showUserPlaylist(List<PlaylistVO> playlist) {
        this.playlist = playlist;
        MyPlaylistsAdapter adapter = new MyPlaylistsAdapter(playlist);
        // Both listeners ignore the extra arguments and act only on the touched playlist.
        adapter.setClickListener((list, lists, i) -> onItemClickListener(list));
        adapter.setLongClickListener((list, lists, i) -> onLongClickListener(list));
        rvUserPlaylist.setAdapter(adapter);
        rvUserPlaylist.addOnScrollListener(onScrollListener);
    }

    private void onItemClickListener(PlaylistVO list) {
        showPlaylistDetail(list);
    }

    private void onLongClickListener(PlaylistVO list) {
        presenter.playPlaylist(list);
    }

    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // canScrollVertically(1) is false once the list cannot move further down. The
            // presenter then gets the current item count and the user id to fetch the next items.
            if (!recyclerView.canScrollVertically(1) && recyclerView.getAdapter() != null) {
                presenter.onScrolledToBottom(recyclerView.getAdapter().getItemCount(), userId);
            }
        }
    };

    @Override
    public int needsToRequestAd() {
        return -1;
    }
}
