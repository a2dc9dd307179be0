/*
 * Loads and shows similar artists from the model, with loading, empty and retry states, and opens
 * an artist's detail on tap.
 */
package com.alrarix.presenter;

import com.alrarix.interfaces.mvp.SimilarArtistsMVP;
import com.alrarix.models.ArtistVO;

import java.util.List;

public class SimilarArtistsPresenter implements SimilarArtistsMVP.Presenter {

    private SimilarArtistsMVP.Model model;
    private SimilarArtistsMVP.View view;

    public SimilarArtistsPresenter(SimilarArtistsMVP.View view, SimilarArtistsMVP.Model model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void onViewCreated() {
        requestSimilarArtists();
    }

    @Override
    public void onArtistClick(ArtistVO artistVO, List<ArtistVO> originList,  int position) {
        view.showArtistDetail(artistVO);
    }

    private void requestSimilarArtists() {
        view.showInternalLoading();
        model.requestSimilarArtists(
                artists -> {
                    view.hideInternalLoading();
                    if (!artists.isEmpty()) {
                        view.showSimilarArtists(artists);
                    } else {
                        // An empty result shows the model's no_similar_artist text instead of an
                        // empty list.
                        view.setResultsNotFound(model.getApaText("no_similar_artist"));
                    }
                },
                ex -> {
                    view.hideInternalLoading();
                    // The retry repeats the whole request, including showing the loading indicator
                    // again.
                    view.showRetryDialog(() -> requestSimilarArtists(), null, ex);
                }
        );
    }

    @Override
    public void onDestroy(boolean configurationChanged) {
        model.cancelPendingRequests();

        // Pending requests are always cancelled, but the cache survives a configuration change so
        // the recreated screen can reuse it; it is cleared only on a real teardown.
        if (!configurationChanged) {
            model.clearCache();
        }
    }
}
