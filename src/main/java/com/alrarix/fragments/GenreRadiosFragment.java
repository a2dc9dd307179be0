/*
 * Shows genre radio stations in a grid and remembers how far the user scrolled. onCreate builds
 * the presenter and gives it a model that is built with that same presenter. onViewCreated then
 * asks the presenter for the genres, and the list arrives through the View callback
 * loadGenreRadios. That callback fills rvRadiosContent, inherited from RadiosParentFragment, and
 * scrolls back to the position the presenter holds. Each scroll-state change reports the first
 * visible item back to the presenter.
 */
package com.alrarix.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.adapters.GenreStationsAdapter;
import com.alrarix.interfaces.mvp.RadiosMVP;
import com.alrarix.models.GenreStationModel;
import com.alrarix.mvp.models.GenreRadiosModel;
import com.alrarix.presenter.GenreRadiosPresenter;
import com.draralor.imk.services.UtilsLayout;

import java.util.List;

public class GenreRadiosFragment extends RadiosParentFragment implements RadiosMVP.Genre.View {

    private RadiosMVP.Genre.Presenter presenter;

    public static Fragment newInstance() {
        return new GenreRadiosFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model is given the presenter so it can report back, so the presenter has to exist
        // before setModel.
        presenter = new GenreRadiosPresenter(this);
        presenter.setModel(new GenreRadiosModel(presenter));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.requestGenreRadios();
    }

    @Override
    public void loadGenreRadios(List<GenreStationModel> genreAndStationsArrayList) {
        rvRadiosContent.setAdapter(new GenreStationsAdapter(genreAndStationsArrayList, hostActivityRadiosCallback, requireContext()));
        // The column count comes from UtilsLayout.spandGrid for the current activity.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), UtilsLayout.spandGrid(getActivity()));
        gridLayoutManager.setAutoMeasureEnabled(true);
        rvRadiosContent.setLayoutManager(gridLayoutManager);
        rvRadiosContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // This runs on every scroll-state change, not only when scrolling stops, so the
                // saved position follows each drag and settle.
                presenter.savePositionGenre(gridLayoutManager.findFirstVisibleItemPosition());
            }
        });
        // This runs after the adapter and layout manager are set, so the saved index refers to the
        // list just attached.
        showPositionGenre(presenter.getPositionGenre());
    }

    public void showPositionGenre(int positionGenre) {
        rvRadiosContent.scrollToPosition(positionGenre);
    }

}
