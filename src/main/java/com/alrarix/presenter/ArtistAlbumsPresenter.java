/*
 * Shows an artist's albums. The first page loads when the view is created, and later pages load
 * when the list is scrolled to the bottom. A failed request opens a retry dialog that reruns the
 * same request. onDestroy cancels pending requests and clears the model cache unless the view is
 * only being recreated for an orientation change.
 */
package com.alrarix.presenter;

import com.alrarix.interfaces.mvp.ArtistAlbumsMVP;
import com.alrarix.models.AlbumVO;

import java.util.List;

public class ArtistAlbumsPresenter implements ArtistAlbumsMVP.Presenter {

    //region fields
    private ArtistAlbumsMVP.View view;
    private ArtistAlbumsMVP.Model model;
    //endregion

    //region constructor
    public ArtistAlbumsPresenter(ArtistAlbumsMVP.View view, ArtistAlbumsMVP.Model model) {
        this.view = view;
        this.model = model;
    }
    //endregion

    //region logic
    private void requestStartingAlbums() {
        view.showInternalLoading();
        model.requestStartingAlbums(response -> {
            view.hideInternalLoading();
            // An empty first page shows the not-found state instead of a list.
            if (!response.isEmpty()){
                view.showAlbums(response,model.isNewFreeExperienceUser());
                // Tells the view whether a further page can be loaded.
                view.setAlbumsLoading(model.canRequestMoreAlbums());
            }else{
                view.showResultsNotFound();
            }
        }, error -> {
            view.hideInternalLoading();
            view.showRetryDialog(this::requestStartingAlbums,null,error);
        });
    }

    private void requestMoreAlbums(int itemCount) {
        // A count of zero means no first page is shown, so paging is skipped. If the model reports
        // no more albums, nothing happens.
        if (itemCount==0) return;
        if (model.canRequestMoreAlbums()) {
            model.requestMoreAlbums(itemCount, response -> {
                if (!response.isEmpty()){
                    // New rows start at the old count, e.g. 20 shown plus 10 new gives (20, 10).
                    view.notifyAlbumsAdded(itemCount,response.size());
                }
                view.setAlbumsLoading(model.canRequestMoreAlbums());
            }, error -> {
                // The retry keeps the same itemCount, so it asks for the same page again.
                view.showRetryDialog(()-> requestMoreAlbums(itemCount),null,error);
            });
        }
    }

    //endregion

    //region MVP Methods
    @Override
    public void onViewCreated() {
        requestStartingAlbums();
    }

    @Override
    public void onDestroy(boolean isOrientationChange) {
        model.cancelPendingRequests();
        if (!isOrientationChange){
            model.clearCache();
        }
    }

    @Override
    public void onAlbumClick(AlbumVO component, List<AlbumVO> list, int position) {
        view.showAlbumDetail(component);
    }

    @Override
    public void onAlbumsScrolledToBottom(int albumCount) {
        requestMoreAlbums(albumCount);
    }
    //endregion
}
