/*
 * Loads the radio list for a detail screen and hands it to the view. getRadios shows loading, then
 * asks the model whether the screen is in DJ mode and picks one of two fetches. Each fetch gives
 * the model a success callback and a failure callback: an empty result shows the empty-results
 * state, a non-empty one goes to the view, and a failure opens a retry dialog. Clicks only
 * delegate to the model, for playback or for the menu's notification info.
 */
package com.alrarix.presenter;

import com.alrarix.interfaces.mvp.GenreRadioDetailMVP;

import java.util.List;

public class GenreRadioDetailPresenter implements GenreRadioDetailMVP.Presenter {
    private GenreRadioDetailMVP.View view;
    private GenreRadioDetailMVP.Model model;

    public GenreRadioDetailPresenter(GenreRadioDetailMVP.View view, GenreRadioDetailMVP.Model model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void getRadios() {
        view.showLoading();

        if (model.isDJ()) {
            getDJsRadios();
        } else {
            getGenreRadios();
        }
    }

    /**
     * Retry calls this method again and cancel navigates back, so repeated failures keep reopening
     * the dialog until the user leaves.
     */
    private void getDJsRadios() {
        model.getDjRadios(djRadiosVO -> {
                    if (djRadiosVO.isEmpty()) {
                        view.showEmptyResults(true);
                    } else {
                        view.showDjRadios(djRadiosVO);
                    }
                }, throwable -> view.showRetryDialog(() -> getDJsRadios(), () -> view.goBackNavigation(), throwable)
        );
    }

    /**
     * Same shape as getDJsRadios. Retry re-runs this genre fetch, not the DJ one, so a retry never
     * switches mode.
     */
    private void getGenreRadios() {
        model.getGenreRadios(genreRadiosVO -> {
                    if (genreRadiosVO.isEmpty()) {
                        view.showEmptyResults(true);
                    } else {
                        view.showGenreRadios(genreRadiosVO);
                    }
                },
                throwable -> view.showRetryDialog(
                        () -> getGenreRadios(),
                        () -> view.goBackNavigation(),
                        throwable)
        );
    }

    @Override
    public void onRadioClick(Object object, List<Object> list, int pos) {
        model.play(object);
    }

    @Override
    public void onRadioThreeDotClick(Object object, List<Object> list, int pos) {
        view.showRadioMenuDialog(model.getRadioNotificationInfo(object));
    }
}
