/*
 * Displays an artist's albums in a grid and pages more in as the user reaches the bottom, with an
 * ArtistAlbumsPresenter deciding what to load. onCreate requires an artistId argument to build the
 * model and presenter. onViewCreated configures the grid and tells the presenter the view is
 * ready. The presenter then calls showAlbums once with a list, and afterwards uses
 * setAlbumsLoading and notifyAlbumsAdded to toggle the footer loader and announce appended rows.
 * rootView and recyclerView are inherited from the parent fragment.
 */
package com.alrarix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.adapters.LoadingFooterAlbumAdapter;
import com.alrarix.adapters.home.AlbumsAdapter;
import com.alrarix.interfaces.mvp.ArtistAlbumsMVP;
import com.alrarix.models.AlbumVO;
import com.alrarix.mvp.models.ArtistAlbumsModel;
import com.alrarix.presenter.ArtistAlbumsPresenter;
import com.alrarix.utils.GridLayoutSpacingItem;
import com.draralor.imk.lib.R;

import java.util.List;

public class ArtistAlbumsFragment extends ArtistFullScreenRecyclerFragment implements ArtistAlbumsMVP.View {

    private ArtistAlbumsMVP.Presenter presenter;
    /**
     * Fires on scroll state changes and only reports when the list can no longer scroll down. With
     * 20 items it passes index 19, and it may report the same index again, so the presenter
     * decides whether to load.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (!recyclerView.canScrollVertically(1)) {
                final RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if (adapter != null) {
                    final int lastItemIndex = adapter.getItemCount() - 1;
                    presenter.onAlbumsScrolledToBottom(lastItemIndex);
                }
            }
        }
    };

    public static ArtistAlbumsFragment newInstance(Bundle args) {
        ArtistAlbumsFragment artistAlbumsFragment = new ArtistAlbumsFragment();
        artistAlbumsFragment.setArguments(args);
        return artistAlbumsFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The column count comes from a resource, so it can differ by screen configuration. The
        // spacing decoration uses the same count to place its gaps.
        int spanCount = getResources().getInteger(R.integer.similar_artists_columns);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        recyclerView.setLayoutManager(layoutManager);

        RecyclerView.ItemDecoration decoration = new GridLayoutSpacingItem(spanCount, 8, 32, true);
        recyclerView.addItemDecoration(decoration);

        // Item animations are removed from the grid before the presenter starts delivering albums.
        AbstractFragment.removeRecyclerItemAnimator(recyclerView);
        presenter.onViewCreated();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing arguments bundle and a missing key are treated alike, as a fatal error.
        String artistId = null;
        if (getArguments() != null) {
            artistId = getArguments().getString("artistId");
        }

        if (artistId == null) {
            throw new IllegalArgumentException("artistId not found in arguments");
        }

        ArtistAlbumsModel artistAlbumsModel = new ArtistAlbumsModel(getContext(), artistId);
        presenter = new ArtistAlbumsPresenter(this, artistAlbumsModel);
    }

    @Override
    public void onDestroy() {
        // Tells the presenter whether the activity is only being recreated, such as on rotation,
        // so it can tell that apart from final teardown.
        final boolean isConfigChanged = getActivity() != null && getActivity().isChangingConfigurations();
        presenter.onDestroy(isConfigChanged);
        super.onDestroy();
    }

    @Override
    public void showAlbums(List<AlbumVO> albums, boolean showLoader) {
        // A new footer-capable adapter is installed on each call. Clearing the scroll listeners
        // before adding one keeps exactly one bottom listener attached however often this runs.
        AlbumsAdapter albumAdapter = new LoadingFooterAlbumAdapter(albums);
        albumAdapter.setItemClickListener(presenter::onAlbumClick);
        recyclerView.setAdapter(albumAdapter);
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(onScrollListener);

    }

    @Override
    public void setAlbumsLoading(boolean isLoading) {
        // Only the loading-footer adapter has a loader, so the call is ignored before showAlbums
        // has installed one.
        final RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof LoadingFooterAlbumAdapter) {
            ((LoadingFooterAlbumAdapter) adapter).setLoading(isLoading);
        }
    }

    @Override
    public void notifyAlbumsAdded(int start, int length) {
        final RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyItemRangeInserted(start, length);
        }
    }
}
