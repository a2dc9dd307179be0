/*
 * Drives one load of the genre list. It shows loading and reports the screen name, then hides
 * loading and shows either the list or a retry dialog.
 */
package com.alrarix.home.presenter;

import com.alrarix.home.contract.HomeGenreMVP;

public class HomeGenrePresenter implements HomeGenreMVP.Presenter {

    private HomeGenreMVP.View view;
    private HomeGenreMVP.Model model;

    public HomeGenrePresenter(HomeGenreMVP.View view, HomeGenreMVP.Model model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void loadGenres() {
        view.showLoading();
        model.sendScreenName();
        model.fetchGenre(genres -> {
            view.hideLoadingImmediately();
            view.showGenresList(genres);
        }, error -> {
            view.hideLoadingImmediately();
            // Retry re-enters loadGenres, so loading and the screen report repeat; cancel goes
            // back through the view.
            view.showRetryDialog(this::loadGenres, view::callActivityBack, error);
        });
    }

}
