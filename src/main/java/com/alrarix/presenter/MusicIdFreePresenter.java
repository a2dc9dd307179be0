/*
 * Fills the view with radio ribbons in two chained requests, genres first and then artists, after
 * clearing any ribbons already shown. The artist request is started from inside the genre callback
 * on both success and failure, so it never runs before the genre request ends. onDestroy asks the
 * model to cancel pending requests.
 */
package com.alrarix.presenter;

import com.alrarix.interfaces.mvp.MusicIdFreeMVP;
import com.draralor.imk.model.RibbonElement;

import java.util.ArrayList;
import java.util.List;

public class MusicIdFreePresenter implements MusicIdFreeMVP.Presenter {

    private MusicIdFreeMVP.View view;
    private MusicIdFreeMVP.Model model;

    public MusicIdFreePresenter(MusicIdFreeMVP.View view, MusicIdFreeMVP.Model model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void onViewReady() {
        // Prepare view for update radios ribbons
        view.clearRibbons();

        // Request radio ribbons
        model.requestRadioGenres(new MusicIdFreeMVP.RibbonCallback() {
            @Override
            public void onSuccess(List<ArrayList<RibbonElement>> ribbonInfo) {
                // Update view ribbons information
                view.addRibbons(ribbonInfo);
                // Request artist ribbons
                requestRadioArtists();
            }

            @Override
            public void onFail(Throwable throwable) {
                // Request artist ribbons even if genres failed
                requestRadioArtists();
            }
        });
    }

    /**
     * Called only from the genre callbacks, so artist ribbons are always appended after any genre
     * ribbons.
     */
    private void requestRadioArtists() {
        // Request artist ribbons
        model.requestRadioArtists(new MusicIdFreeMVP.RibbonCallback() {
            @Override
            public void onSuccess(List<ArrayList<RibbonElement>> ribbonInfo) {
                // Update view ribbons information
                view.addRibbons(ribbonInfo);
            }

            // A failed artist request is ignored and keeps whatever genre ribbons were already
            // added.
            @Override
            public void onFail(Throwable throwable) {
            }
        });
    }

    @Override
    public void onDestroy() {
        model.cancelAllPendingRequests();
    }


}
