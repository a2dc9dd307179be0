/*
 * Drives an artist-radio detail screen. It shows a loading state and asks the model for the
 * artist's radios. An empty result shows the empty state; otherwise the list is shown and then an
 * image fetch updates its rows. A failed load offers a retry, which reruns the whole load, or a
 * way back. A radio click resolves the stream URL by station id before a Radio is built and
 * played, and the three-dot click shows menu data taken from the model.
 */
package com.alrarix.presenter;

import com.alrarix.interfaces.mvp.ArtistRadioDetailMVP;
import com.alrarix.models.Radio;
import com.draralor.imk.model.ArtistRadio;

import java.util.List;

public class ArtistRadioDetailPresenter implements ArtistRadioDetailMVP.Presenter {

    private ArtistRadioDetailMVP.View view;
    private ArtistRadioDetailMVP.Model model;

    public ArtistRadioDetailPresenter(ArtistRadioDetailMVP.View view, ArtistRadioDetailMVP.Model model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void getArtistRadios() {
        view.showLoading();
        // On failure the retry action re-enters this method, so showLoading and the full request
        // run again. The other action leaves the screen.
        model.getArtistRadios(
                response -> {
                    if (response.isEmpty()) {
                        view.showEmptyResults(true);
                    } else {
                        view.showArtistRadios(response);
                        // The image request runs only after the list is shown, so the image
                        // updates reach rows that already exist. It is skipped when the result is
                        // empty.
                        getArtistRadioImages();
                    }
                },
                error -> view.showRetryDialog(
                        ArtistRadioDetailPresenter.this::getArtistRadios,
                        view::goBackNavigation,
                        error
                )
        );
    }

    private void getArtistRadioImages() {
        model.getArtistRadioImage(view::notifyUpdateArtistRadioInfo);
    }

    @Override
    public void onRadioClick(Object data, List<Object> items, int pos) {
        // The cast assumes list items are ArtistRadio; any other type throws ClassCastException.
        ArtistRadio selectedRadio = (ArtistRadio) data;

        // The Radio is built, given its URL and played only inside the URL callback. No error
        // callback is passed here.
        model.getArtistRadioUrl(selectedRadio.getStationId(), response -> {
            Radio mRadio = model.getRadio(selectedRadio);
            mRadio.setRadioUrl(response);
            model.play(mRadio);
        });
    }

    @Override
    public void onRadioThreeDotClick(Object data, List<Object> items, int pos) {
        ArtistRadio selectedRadio = (ArtistRadio) data;
        view.showRadioMenuDialog(model.getRadioNotificationInfo(selectedRadio));
    }
}
