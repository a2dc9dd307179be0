/*
 * Loads a DJ profile and its follow state when the view is created, as two independent model
 * requests. requestDj reports the screen name, then fills in the name and picture or offers a
 * retry. onFollowClick sends the new state to the model. If that request fails, the view is set
 * back to the opposite value, so the toggle reverts. Sharing passes the model's current DJ to the
 * view.
 */
package com.alrarix.presenter;

import com.alrarix.interfaces.mvp.DjDetailMVP;
import com.alrarix.models.DJ;

public class DjDetailPresenter implements DjDetailMVP.Presenter {

    private DjDetailMVP.View view;
    private DjDetailMVP.Model model;

    public DjDetailPresenter(DjDetailMVP.View view, DjDetailMVP.Model model) {
        this.view = view;
        this.model = model;
    }

    //region ========================================================= Calls to the model ==========================================================
    private void requestDj() {
        model.sendScreenName();
        model.requestDj(dj -> {
                    view.hideLoadingImmediately();
                    view.setName(dj.getName());
                    // The picture fallback is the name's first character; an empty name makes
                    // substring(0, 1) throw.
                    view.setPicture(dj.getShortUserPhoto(), dj.getName().substring(0, 1));
                },
                throwable -> view.showRetryDialog(() -> requestDj(), null, throwable));
    }

    private void requestFollowing() {
        // The control stays hidden until the model answers; this request passes no failure
        // callback, so it has no error path.
        view.setFollowingVisible(false);
        model.requestIsFollowing(djFollowing -> {
            view.setFollowingVisible(true);
            view.setFollowing(djFollowing);
        });
    }
    //endregion

    //region ======================================================= Calls from the view ===========================================================
    @Override
    public void onViewCreated() {
        requestDj();
        requestFollowing();
    }

    @Override
    public void onFollowClick(boolean isFollowing) {
        model.requestSetFollowing(isFollowing,
                result -> view.setFollowing(isFollowing),
                throwable -> view.setFollowing(!isFollowing));
    }

    @Override
    public void onShareClick() {
        view.openShareAlert(model.getDJ());
    }
    //endregion
}
