/*
 * Drives the followed-playlists screen. It asks the model for a first page behind a loader, then
 * shows an empty state, the list or a retry dialog. When the view reports a scroll to the bottom,
 * it fetches further pages. Later pages are appended to the same list object that was handed to
 * the view with the first page, so the view is told only the inserted range. The model decides
 * whether more pages exist.
 */
package com.alrarix.following.presenter;

import com.alrarix.following.contract.FollowingMVP;
import com.alrarix.models.PlaylistVO;
import com.draralor.imk.utils.Util;

import java.util.List;

public class FollowingPresenter implements FollowingMVP.Presenter {

    private FollowingMVP.View view;
    private FollowingMVP.Model model;
    /**
     * Stays null until a non-empty first page arrives, and appending a later page relies on it
     * being set.
     */
    private List<PlaylistVO> following;

    public FollowingPresenter(FollowingMVP.View view, FollowingMVP.Model model){
        this.view = view;
        this.model = model;
    }
    @Override
    public void init() {
        requestFollowing();
    }

    @Override
    public void onDestroy(boolean isChangingConfigurations) {
        model.onDestroy(isChangingConfigurations);
    }

    @Override
    public void onFollowingClick(PlaylistVO following) {
        view.showPlaylistDetail(following);
    }

    @Override
    public void onScrolledToBottom(int total) {
        requestMoreData(total);
    }

    private void requestFollowing() {
        view.showLoading();
        model.requestStartingFollowing(massiveResult ->{
            view.hideLoadingImmediately();
            // An empty first page shows the no-results state and leaves the kept list unset.
            if(Util.isEmpty(massiveResult)){
                view.showNoResults();
            }
            else{
                following = massiveResult;
                view.showFollowing(massiveResult);
                // The loading flag tells the adapter whether another page can follow this one.
                view.setFollowingLoading(model.canRequestMoreData());
            }
        }, error -> {
            view.hideLoadingImmediately();
            // Retry reruns the whole first load, and the second action navigates back instead.
            view.showRetryDialog(this::requestFollowing, view::goBackNavigation, error);
        });
    }

    private void requestMoreData(int lastIndexPosition){
        // An index of 0, or no further pages, only turns the loading indicator off and sends no
        // request.
        if(lastIndexPosition == 0 || !model.canRequestMoreData())
        {
            view.setFollowingLoading(false);
            return;
        }
        // On failure, the retry repeats this same page request with the same index, and the dialog
        // gets no back action.
        model.requestMoreFollowing(lastIndexPosition, resultFollowing -> {
            if(!resultFollowing.isEmpty()){
                // The page joins the shown list, whose inserted range starts at the index the scroll
                // passed in, so index 19 with 10 new items notifies positions 19 to 28.
                following.addAll(resultFollowing);
                view.notifyFollowingAdded(lastIndexPosition, resultFollowing.size());
                view.setFollowingLoading(model.canRequestMoreData());
            }
            else
                view.setFollowingLoading(false);
        }, error -> view.showRetryDialog(() -> requestMoreData(lastIndexPosition), null, error));
    }

}
