/*
 * Shows similar artists in a grid through MVP. onCreate reads the required "artistId" argument and
 * builds a SimilarArtistsPresenter over a SimilarArtistsModel. onViewCreated sets up the grid and
 * then tells the presenter that the view is ready. The presenter answers through
 * showSimilarArtists, whose adapter sends item clicks back to presenter.onArtistClick. onDestroy
 * tells the presenter whether the fragment is going away only for a configuration change.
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

import com.alrarix.adapters.SimilarArtistAdapter;
import com.alrarix.interfaces.mvp.SimilarArtistsMVP;
import com.alrarix.models.ArtistVO;
import com.alrarix.mvp.models.SimilarArtistsModel;
import com.alrarix.presenter.SimilarArtistsPresenter;
import com.alrarix.utils.GridLayoutSpacingItem;
import com.draralor.imk.lib.R;

import java.util.List;

/**
 * The artist detail's similar artists tab: a grid of the artists similar to the one in the
 * "artistId" argument.
 */
public class SimilarArtistsFragment extends ArtistFullScreenRecyclerFragment implements SimilarArtistsMVP.View {

    /**
     * It is created in onCreate, so it exists before onViewCreated, showSimilarArtists and
     * onDestroy use it.
     */
    private SimilarArtistsMVP.Presenter presenter;

    /**
     * Callers must put "artistId" in args, or onCreate throws IllegalArgumentException.
     */
    public static SimilarArtistsFragment newInstance(Bundle args) {
        SimilarArtistsFragment similarArtistsFragment = new SimilarArtistsFragment();
        similarArtistsFragment.setArguments(args);
        return similarArtistsFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Keeps the inherited rootView field in step with the view built by
        // ArtistFullScreenRecyclerFragment.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The column count is a resource integer, so it can differ between screen configurations.
        int spanCount = getResources().getInteger(R.integer.similar_artists_columns);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        // The decoration gets the same span count as the layout manager, so its spacing follows
        // the columns.
        recyclerView.addItemDecoration(new GridLayoutSpacingItem(spanCount, 8, 32, true));

        AbstractFragment.removeRecyclerItemAnimator(recyclerView);
        // Called last, after the RecyclerView has its layout manager, so any result the presenter
        // delivers finds the list ready.
        presenter.onViewCreated();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing argument Bundle and a missing key both leave artistId null and end in the
        // exception below.
        String artistId = null;
        if (getArguments() != null) {
            artistId = getArguments().getString("artistId");
        }

        if (artistId == null) {
            throw new IllegalArgumentException("artistId not found in arguments");
        }

        presenter = new SimilarArtistsPresenter(this, new SimilarArtistsModel(getContext(), artistId));
    }

    @Override
    public void onDestroy() {
        // When getActivity is null, the destroy counts as final rather than as a configuration
        // change.
        final boolean isConfigChanged = getActivity() != null && getActivity().isChangingConfigurations();
        // The presenter is told before super.onDestroy runs.
        presenter.onDestroy(isConfigChanged);
        super.onDestroy();
    }

    @Override
    public void showSimilarArtists(List<ArtistVO> artists) {
        // Each delivery replaces the adapter with a new one over the given list.
        SimilarArtistAdapter adapter = new SimilarArtistAdapter(artists);
        adapter.setItemClickListener(presenter::onArtistClick);
        recyclerView.setAdapter(adapter);
    }
}
