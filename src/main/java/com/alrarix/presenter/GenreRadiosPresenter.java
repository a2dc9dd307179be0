/*
 * Forwards genre-radio requests to a model that is supplied after construction through setModel.
 * The model reports back by calling onGenreRadiosRequestSucceed or onGenreRadiosRequestFailed on
 * this presenter. setModel must run before requestGenreRadios or either position method touches
 * the model.
 */
package com.alrarix.presenter;

import com.alrarix.interfaces.mvp.RadiosMVP;
import com.alrarix.models.GenreStationModel;

import java.util.List;

public class GenreRadiosPresenter implements RadiosMVP.Genre.Presenter {
    private final RadiosMVP.Genre.View view;
    private RadiosMVP.Genre.Model model;

    public GenreRadiosPresenter(RadiosMVP.Genre.View view) {
        this.view = view;
    }

    @Override
    public void setModel(RadiosMVP.Genre.Model model) {
        this.model = model;
    }

    @Override
    public void onGenreRadiosRequestSucceed(List<GenreStationModel> genreRadios) {
        view.hideProgressView();
        view.loadGenreRadios(genreRadios);
    }

    /**
     * Progress is shown here and hidden only on success. A failure hides the views instead.
     */
    @Override
    public void requestGenreRadios() {
        view.showProgressView();
        model.getGenreRadios();
    }

    @Override
    public int getPositionGenre() {
        return model.getPositionGenre();
    }

    @Override
    public void onGenreRadiosRequestFailed() {
        view.hideViews();
    }

    @Override
    public void savePositionGenre(int pos) {
        model.savePositionGenre(pos);
    }
}
