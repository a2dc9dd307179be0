/*
 * Shows artist stations in a grid and keeps the scroll position in the presenter. onCreate builds
 * the presenter and its model, and onViewCreated asks for the data. loadGenreRadios receives the
 * list and installs the adapter and the grid. It records the first visible position on every
 * scroll state change and scrolls back to the position stored earlier.
 */
package com.alrarix.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.adapters.ArtistStationsAdapter;
import com.alrarix.interfaces.mvp.RadiosMVP;
import com.alrarix.models.ArtistStationModel;
import com.alrarix.mvp.models.ArtistRadiosModel;
import com.alrarix.presenter.ArtistRadiosPresenter;
import com.draralor.imk.services.UtilsLayout;

import java.util.ArrayList;

public class ArtistRadiosFragment extends RadiosParentFragment implements RadiosMVP.Artist.View {

    private RadiosMVP.Artist.Presenter presenter;

    @Override
    public void loadGenreRadios(ArrayList<ArtistStationModel> artists) {
        GridLayoutManager gridLayoutManager;
        rvRadiosContent.setAdapter(new ArtistStationsAdapter(artists, hostActivityRadiosCallback,
                requireContext()));
        // The number of columns comes from UtilsLayout.spandGrid for the current activity.
        gridLayoutManager = new GridLayoutManager(getContext(), UtilsLayout.spandGrid(getActivity()));
        gridLayoutManager.setAutoMeasureEnabled(true);
        rvRadiosContent.setLayoutManager(gridLayoutManager);

        rvRadiosContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Saved at every scroll state change, including when scrolling stops.
                // findFirstVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when no item
                // is visible, and that value is stored as well.
                int position = gridLayoutManager.findFirstVisibleItemPosition();

                presenter.savePositionArtist(position);

            }
        });

        // Restores the stored position only after the adapter and the layout manager are in place.
        showPositionArtist(presenter.getPositionArtist());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created first because the model's constructor takes it, so the
        // presenter and the model refer to each other.
        RadiosMVP.Artist.Presenter presenter = new ArtistRadiosPresenter(this);
        this.presenter = presenter;
        presenter.setModel(new ArtistRadiosModel(presenter, getContext()));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.requestArtistRadios();
    }

    public void showPositionArtist(int position) {
        rvRadiosContent.scrollToPosition(position);
    }
}
