/*
 * Handles the artist radio carousel. requestArtistRadios shows progress and asks the model, which
 * reports back through the succeed or failed callbacks. The saved scroll position is read and
 * written through the model. The model arrives through setModel, not the constructor, so setModel
 * must run before any other method.
 */
package com.alrarix.presenter;

import com.alrarix.interfaces.mvp.RadiosMVP;
import com.alrarix.models.ArtistStationModel;

import java.util.ArrayList;

public class ArtistRadiosPresenter implements RadiosMVP.Artist.Presenter {

    private RadiosMVP.Artist.View view;
    private RadiosMVP.Artist.Model model;

    /**
     * Only the view is set here; model stays null until setModel is called.
     */
    public ArtistRadiosPresenter(RadiosMVP.Artist.View view){
        this.view = view;
    }

    @Override
    public void onArtistRadiosRequestSucceed(ArrayList<ArtistStationModel> carousel) {
        view.hideProgressView();
        view.loadGenreRadios(carousel);
    }

    @Override
    public void requestArtistRadios() {
        view.showProgressView();
        model.getArtistRadios();
    }

    @Override
    public int getPositionArtist() {
        return model.getPositionArtist();
    }

    @Override
    public void savePositionArtist(int positionArtist) {
        model.savePositionArtist(positionArtist);
    }

    @Override
    public void onArtistRadiosRequestFailed() {
        view.hideViews();
    }

    @Override
    public void setModel(RadiosMVP.Artist.Model model) {
        this.model = model;
    }

}
