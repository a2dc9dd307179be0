/*
 * Shows a grid of top playlists that a TopPlaylistsPresenter drives through the
 * TopPlaylistsMPV.View callbacks. The presenter hands the list to showPlaylists, reports appended
 * ranges through notifyPlaylistsAdded, and reports an empty result through setResultsNotFound. The
 * model starts from the list held by TopPlaylistCacheHelper, and onPause writes the adapter's
 * current list back there, so the cache carries the playlists from one instance of the screen to
 * the next. onResume waits 200 ms before it reads the arguments, builds the grid and resumes the
 * presenter. Reaching the bottom of the list asks the presenter for more.
 */
package com.draralor.imk.view;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.adapters.MyPlaylistsAdapter;
import com.alrarix.adapters.TopPlaylistsAdapter;
import com.alrarix.adapters.decorations.OffsetDecoration;
import com.alrarix.common.utils.GeneralLog;
import com.alrarix.fragments.AbstractFragment;
import com.alrarix.fragments.RecoverStateRecyclerViewFragment;
import com.alrarix.interfaces.mvp.TopPlaylistsMPV;
import com.alrarix.models.PlaylistVO;
import com.alrarix.mvp.models.GetAppTopsTopPlaylistsModel;
import com.alrarix.mvp.models.TopPlaylistsModel;
import com.alrarix.presenter.TopPlaylistsPresenter;
import com.alrarix.utils.TopPlaylistCacheHelper;
import com.draralor.imk.lib.R;

import java.io.Serializable;
import java.util.List;

public class GetAppTopsTopPlaylistsFragment extends RecoverStateRecyclerViewFragment
        implements TopPlaylistsMPV.View {

    /**
     * Argument key under which handleArguments looks for a serialized list of playlists.
     */
    public static final String PLAYLISTS = "playlists";

    private TopPlaylistsMPV.Presenter presenter;
    private RecyclerView recyclerView;
    private TextView txtNoResults;
    /**
     * Built with no looper argument, so it runs its messages on the thread that creates the
     * fragment; it only carries the delayed set up from onResume.
     */
    private final Handler handler = new Handler();

    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // canScrollVertically(1) is false once the list cannot move further down, so the last
            // row is in view; the adapter check skips the call until showPlaylists has set an
            // adapter.
            if (!recyclerView.canScrollVertically(1) &&
                    recyclerView.getAdapter() != null) {
                // The current item count tells the presenter how much is already loaded; with 20
                // items shown, the call is onScrolledToBottom(20).
                presenter.onScrolledToBottom(recyclerView.getAdapter().getItemCount());
            }
        }
    };

    @Override
    public int needsToRequestAd() {
        return 1;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_top_playlists, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The loader stays up until the adapter installed by showPlaylists reports through its
        // finish loader listener.
        showLoading();
        super.onViewCreated(view, savedInstanceState);
        // Both views come from the rootView inflated in onCreateView, and the presenter callbacks
        // below rely on these fields being set.
        txtNoResults = rootView.findViewById(R.id.no_results);
        recyclerView = rootView.findViewById(R.id.recycler);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model begins with whatever list the cache holds, which is the list saved by the last
        // onPause of this screen or of TopPlaylistsFragment.
        GetAppTopsTopPlaylistsModel model = new GetAppTopsTopPlaylistsModel(getContext(),
                TopPlaylistCacheHelper.getPlaylistVOList());

        presenter = new TopPlaylistsPresenter(this, model);
    }

    @Override
    public void onDestroy() {
        // The flag lets the presenter tell a rotation or other configuration change apart from the
        // screen going away for good.
        boolean isChangingConfigurations = getActivity() != null && getActivity().isChangingConfigurations();
        presenter.onDestroy(isChangingConfigurations);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The list set up still pending from onResume is dropped; the next onResume posts it again.
        handler.removeCallbacksAndMessages(null);
        // Until showPlaylists has installed a MyPlaylistsAdapter there is nothing to cache, and
        // the cache keeps what it held.
        if (getRecyclerView().getAdapter() instanceof MyPlaylistsAdapter) {
            TopPlaylistCacheHelper.setPlaylistVOList(
                    ((MyPlaylistsAdapter) getRecyclerView().getAdapter()).getPlaylists()
            );
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (uiCallback != null) {
            uiCallback.setToolbarTitle(mApaManager.getMetadata().getString("carrousel_top_playlists_title"));
            uiCallback.showBackNavigation(true);
            uiCallback.showToolbarIcons();
            uiCallback.showToolbarLogo(false);
        }

        // Set up the list with a short delay after resuming
        handler.postDelayed(() -> {
            // Order matters here: the grid layout manager and decoration are in place before the
            // presenter resumes, so an adapter it installs through showPlaylists is laid out as a
            // grid.
            handleArguments();
            setupRecyclerView();
            presenter.onResume();
        }, 200);
    }

    private void handleArguments() {
        if (getArguments() != null) {
            Serializable serializable = getArguments().getSerializable(PLAYLISTS);
            // Only a non-empty List is used. The cast below is unchecked, so a ClassCastException
            // raised while the model or sendScreenPlaylist reads a wrong element is logged instead
            // of thrown.
            if (serializable instanceof List<?> && !((List<?>) serializable).isEmpty()) {
                try {
                    TopPlaylistsModel model = new TopPlaylistsModel(getContext(), (List<PlaylistVO>) serializable);
                    model.sendScreenPlaylist();
                } catch (ClassCastException e) {
                    GeneralLog.e(e);
                }
            }
        }
    }

    private void setupRecyclerView() {
        // The column count comes from an integer resource, so it can differ by screen
        // configuration.
        int columns = getResources().getInteger(R.integer.my_music_grid_columns);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), columns);
        recyclerView.setLayoutManager(layoutManager);

        OffsetDecoration decoration = new OffsetDecoration(getContext(), R.dimen.imu_normalSize_10dp,
                R.dimen.imu_normalSize_10dp, R.dimen.imu_normalSize_10dp, R.dimen.imu_normalSize_5dp);
        // Each resume runs this again on the same list, which keeps the decoration it got first.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(decoration);
        }
        AbstractFragment.removeRecyclerItemAnimator(recyclerView);
    }

    @Override
    public void notifyPlaylistsAdded(int startPosition, int itemsCount) {
        // Before showPlaylists the list has no adapter, and the insert notice is dropped.
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyItemRangeInserted(startPosition, itemsCount);
        }
    }

    @Override
    public void setResultsNotFound(String message) {
        recyclerView.setVisibility(View.GONE);
        txtNoResults.setVisibility(View.VISIBLE);
        txtNoResults.setText(message);
    }

    @Override
    public void updatePlaylists() {
        presenter.updatePlaylists();
    }

    @Override
    public void showPlaylists(List<PlaylistVO> playlistVOList) {
        // Each call replaces any earlier adapter with a new one. The new adapter is a
        // MyPlaylistsAdapter, which is what onPause checks for before caching.
        MyPlaylistsAdapter myPlaylistsAdapter = new TopPlaylistsAdapter(playlistVOList);
        myPlaylistsAdapter.setLongClickListener(presenter::onPlaylistLongClick);
        myPlaylistsAdapter.setClickListener(presenter::onPlaylistClick);
        myPlaylistsAdapter.setFinishLoaderListener(this::hideLoadingImmediately);

        recyclerView.setAdapter(myPlaylistsAdapter);
        recyclerView.addOnScrollListener(onScrollListener);

        // Runs after setAdapter so the saved scroll position has items to land on.
        restoreLastPositionRecyclerview();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void hideResultsNotFound() {
        txtNoResults.setVisibility(View.GONE);
    }

}
