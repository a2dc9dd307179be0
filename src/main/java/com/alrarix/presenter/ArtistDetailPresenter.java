/*
 * Shows an artist's detail screen and handles its buttons. The detail loads when the view is
 * created and retries on failure. The favorite state is set from the detail and then from a
 * separate favorite request. Radio, share, favorite and shuffle clicks are passed to the model or
 * the view, and onDestroy keeps the cache across orientation changes.
 */
package com.alrarix.presenter;

import com.alrarix.interfaces.mvp.ArtistDetailMVP;
import com.alrarix.models.ArtistVO;
import com.alrarix.models.util.SourceMenuEnum;

import java.util.Objects;

public class ArtistDetailPresenter implements ArtistDetailMVP.Presenter {

    //region fields
    private ArtistDetailMVP.View view;
    private ArtistDetailMVP.Model model;
    //endregion

    //region constructor
    public ArtistDetailPresenter(ArtistDetailMVP.View view, ArtistDetailMVP.Model model) {
        this.view = view;
        this.model = model;
    }
    //endregion

    //region logic
    private void getArtistDetail() {
        model.requestArtistDetail(response -> {
            onArtistDetailRetrieved(response);
        }, error -> {
            view.showRetryDialog(this::getArtistDetail,null,error);
        });
    }

    /**
     * The favorite flag from the detail is shown first, then replaced by the separate request's
     * answer. That request has no error callback here.
     */
    private void onArtistDetailRetrieved(ArtistVO artistDetail) {
        view.setCover(artistDetail.getPicture());
        view.setTitle(artistDetail.getName());
        view.setFavorite(artistDetail.isFavorite());
        model.requestIsFavorite(response -> {
            view.setFavorite(response);
        });
    }
    //endregion

    //region MVP Methods

    @Override
    public void onViewCreated() {
        getArtistDetail();
    }

    @Override
    public void onDestroy(boolean isOrientationChange) {
        model.cancelPendingRequests();
        if (!isOrientationChange){
            model.clearCache();
        }
    }

    @Override
    public void onRadioClick() {
        // Preview users get the view's own handling instead of predictive radio.
        if (model.isPreview()) {
            view.atStartRadio();
        } else {
            model.startRadioPredictive();
        }
    }

    @Override
    public void onShuffleClick() {
        model.sendShuffleClickEvent();
    }

    @Override
    public void onShareClick() {
        // Sharing needs complete user data and a loaded artist; otherwise the incomplete-data
        // dialog is shown.
        if (model.userHasCompleteData()) {
            if (model.getArtist() != null) {
                view.showShareIntent(view.getFragmentManager(), model.getArtist(), SourceMenuEnum.DETAIL_CONTENT);
            }
        } else {
            view.showIncompleteDataDialog(model.getIncompleteDataMessage(100));
        }
    }

    @Override
    public void onFavoriteClick() {
        view.showLoading();
        // The retry calls onFavoriteClick again, which sends a new toggle request.
        model.requestToggleFavorite(response -> {
            view.hideLoadingImmediately();
            view.setFavorite(response);
        },error -> {
            view.hideLoadingImmediately();
            view.showRetryDialog(this::onFavoriteClick,null,error);
        });
    }

    @Override
    public void onShuffleOnlyEvent(String artistId) {
        if (model.getArtist() != null) {
            // Objects.equals makes two null ids count as a match.
            if(Objects.equals(model.getArtist().getArtistId(), artistId)) {
                view.doShuffleButtonAnimation();
            }
        }
    }
    //endregion
}
