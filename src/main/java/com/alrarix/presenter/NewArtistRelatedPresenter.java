/*
 * Loads related artists once, when the view is created. Loading is shown while the model fetches.
 * Success shows the list; failure opens a retry dialog whose retry repeats the request and whose
 * cancel navigates back. A click opens the artist detail, and onDestroy cancels pending requests
 * and clears the cache unless the configuration is changing.
 */
package com.alrarix.presenter;

import com.alrarix.interfaces.mvp.NewArtistRelatedMVP;
import com.alrarix.models.ArtistVO;

import java.util.List;

public class NewArtistRelatedPresenter implements NewArtistRelatedMVP.Presenter {
    private final NewArtistRelatedMVP.View view;
    private final NewArtistRelatedMVP.Model model;

    /**
     * Constructor
     *
     * @param view  Presenter view instance
     * @param model Presenter model instance
     */
    public NewArtistRelatedPresenter(NewArtistRelatedMVP.View view, NewArtistRelatedMVP.Model model) {
        this.view = view;
        this.model = model;
    }

    private void requestArtists() {
        view.showLoading();
        // Both callbacks hide loading before anything else, so the loading view is gone before the
        // list or the dialog appears.
        model.requestArtists(
                artistList -> {
                    view.hideLoadingImmediately();
                    view.showArtists(artistList);
                },
                e -> {
                    view.hideLoadingImmediately();
                    view.showRetryDialog(
                            this::requestArtists,
                            view::goBackNavigation,
                            e);
                });
    }

    @Override
    public void onDestroy(boolean isChangingConfigurations) {
        model.cancelPendingRequests();
        if (!isChangingConfigurations) {
            model.clearCache();
        }
    }

    @Override
    public void onArtistClick(ArtistVO artist, List<ArtistVO> list, int position) {
        view.showArtistDetail(artist);
    }

    @Override
    public void onViewCreated() {
        requestArtists();
    }
}
