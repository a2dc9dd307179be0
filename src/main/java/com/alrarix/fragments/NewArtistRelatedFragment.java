/*
 * Shows artists related to a given artist in a grid and forwards taps to an MVP presenter.
 * onCreate requires a non-empty artist id and optionally takes a preloaded artist list from the
 * arguments, then builds the model and presenter. onViewCreated signals the presenter, and
 * showArtists installs an adapter and restores the saved scroll position. Unlike the albums
 * screen, this one has no paging and no event-bus subscription.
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
import com.alrarix.adapters.decorations.OffsetDecoration;
import com.alrarix.interfaces.mvp.NewArtistRelatedMVP;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.ArtistVO;
import com.alrarix.mvp.models.NewArtistRelatedModel;
import com.alrarix.presenter.NewArtistRelatedPresenter;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.Util;

import java.io.Serializable;
import java.util.List;

public class NewArtistRelatedFragment extends RecoverStateRecyclerViewFragment implements NewArtistRelatedMVP.View{

    private NewArtistRelatedMVP.Presenter presenter;
    private RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String artistId = null;
        List<ArtistVO> artists = null;
        if (getArguments() != null) {
            artistId = getArguments().getString("artistId");
            Serializable serializable = getArguments().getSerializable("artists");
            // A missing or non-List "artists" value leaves artists null, and it is passed to the
            // model that way.
            if (serializable instanceof List) {
                //noinspection unchecked
                artists = (List<ArtistVO>) serializable;
            }
        }

        // Only the id is required here; a null artist list does not stop creation.
        if (Util.isEmpty(artistId)) {
            throw new IllegalArgumentException("No artistId found in arguments");
        }

        NewArtistRelatedModel model = new NewArtistRelatedModel(getContext(), artistId, artists);
        presenter = new NewArtistRelatedPresenter(this, model);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.reecycler_full_screen_gradient, container, false);
        recyclerView = view.findViewById(R.id.recycler);
        removeRecyclerItemAnimator(recyclerView);
        // The column count is read from an integer resource, so resource qualifiers can change it
        // per device configuration.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), getResources().getInteger(R.integer.artist_detail_albums_grid_columns));
        recyclerView.setLayoutManager(layoutManager);
        // Gives 10dp on three sides and 5dp on the fourth around every grid cell.
        RecyclerView.ItemDecoration itemOffset = new OffsetDecoration(
                getContext(),
                R.dimen.imu_normalSize_10dp,
                R.dimen.imu_normalSize_10dp,
                R.dimen.imu_normalSize_10dp,
                R.dimen.imu_normalSize_5dp);
        recyclerView.addItemDecoration(itemOffset);
        return view;
    }

    @Override
    public void onDestroy() {
        // Tells the presenter whether the activity is being recreated for a configuration change.
        // A null activity counts as no change.
        presenter.onDestroy(getActivity() != null && getActivity().isChangingConfigurations());
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (uiCallback != null) {
            uiCallback.showBackNavigation(true);
            uiCallback.hideToolbarIcons(0);
            // The title is reapplied on every resume, so it comes back after returning from
            // another screen.
            uiCallback.setToolbarTitle(ApaManager.getInstance().getMetadata().getString("related_artists"));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.onViewCreated();
    }

    @Override
    public void showArtists(List<ArtistVO> artists) {
        // Each call replaces the adapter with a new one over the given list, using the grid cell
        // layout. Taps reach the presenter through a method reference.
        SimilarArtistAdapter adapter = new SimilarArtistAdapter(artists, R.layout.related_artist_grid);
        adapter.setItemClickListener(presenter::onArtistClick);
        recyclerView.setAdapter(adapter);
        // Must follow setAdapter, so a saved scroll position has items to restore onto.
        restoreLastPositionRecyclerview();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
