/*
 * Pages through an artist's albums. onViewCreated loads the first page with loading shown and a
 * retry-or-back dialog on failure. onScrolledToBottom asks for the next page, starting from the
 * number of albums the view already shows. After each page, the view's trailing loading indicator
 * follows model.canRequestMoreAlbums, and onDestroy cancels pending requests and clears the cache
 * unless the configuration is changing.
 */
package com.alrarix.presenter;

import com.alrarix.interfaces.mvp.NewArtistAlbumsMVP;
import com.alrarix.models.AlbumVO;

import java.util.List;

public class NewArtistAlbumsPresenter implements NewArtistAlbumsMVP.Presenter {
    private final NewArtistAlbumsMVP.View view;
    private final NewArtistAlbumsMVP.Model model;

    public NewArtistAlbumsPresenter(NewArtistAlbumsMVP.View view, NewArtistAlbumsMVP.Model model) {
        this.view = view;
        this.model = model;
    }

    private void requestMoreAlbums(int currentSize) {
        // Nothing is requested while the current size is 0 or after the model reports no more
        // pages.
        if (currentSize != 0 && model.canRequestMoreAlbums()) {
            model.requestMoreAlbums(
                    currentSize,
                    albumList -> {
                        if (!albumList.isEmpty()) {
                            // The view is told the old size and the page size, for example (20,
                            // 10) when 10 albums arrive after 20. Empty pages send no
                            // notification.
                            view.notifyAlbumsAdded(currentSize, albumList.size());
                        }
                        // Runs even for an empty page, so the trailing indicator turns off once
                        // the model has nothing more to give.
                        view.setAlbumsLoading(model.canRequestMoreAlbums());
                    },
                    e -> view.showRetryDialog(() -> requestMoreAlbums(currentSize), null, e));
        }
    }

    private void requestStartingAlbums() {
        view.showLoading();
        model.requestStartingAlbums(
                albumList -> {
                    view.hideLoadingImmediately();
                    view.showAlbums(albumList);
                    view.setAlbumsLoading(model.canRequestMoreAlbums());
                },
                e -> {
                    view.hideLoadingImmediately();
                    view.showRetryDialog(this::requestStartingAlbums, view::goBackNavigation, e);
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
    public void onAlbumClick(AlbumVO album, List<AlbumVO> list, int position) {
        view.showAlbumDetail(album);
    }

    @Override
    public void onScrolledToBottom(int currentSize) {
        requestMoreAlbums(currentSize);
    }

    @Override
    public void onViewCreated() {
        requestStartingAlbums();
    }
}
