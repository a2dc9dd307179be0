/*
 * Presents another user's profile. getUserDetail fetches the user by the model's id and fills the
 * shared profile fields. setFollowUser toggles following and changes the button before the request
 * ends; a failed request reverts it. A fetch failure opens a retry dialog, or an unauthorized
 * dialog for UnauthorizedException, and both dialogs either rerun getUserDetail or navigate back.
 * The class keeps its own typed references to the same view and model it passes to the base class.
 */
package com.alrarix.profile.presenter;

import androidx.annotation.VisibleForTesting;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.exceptions.UnauthorizedException;
import com.alrarix.profile.contract.OtherProfileContract;

public class OtherProfilePresenter extends AbstractProfilePresenter implements OtherProfileContract.Presenter {

    /**
     * Same instances as the base class fields, held here with the wider contract types.
     */
    private final OtherProfileContract.View view;
    private final OtherProfileContract.Model model;

    public OtherProfilePresenter(OtherProfileContract.View view, OtherProfileContract.Model model) {
        super(view, model);
        this.view = view;
        this.model = model;
    }

    @Override
    public void getUserDetail() {
        model.sendScreenName();
        // Without an id nothing is fetched, and the retry dialog gets a null error.
        if (model.hasUserId()) {
            view.setTitle(model.getTitleFragment());
            view.showLoading();
            model.fetchUserDetail(model.getUserId(), user -> {
                updateInfoUser(user);
                view.showFollowButton(true);
                view.showFacebookButton(false);
                view.setFollowing(user.isFollowing());
                view.hideLoadingImmediately();
            }, e -> {
                view.hideLoadingImmediately();
                if (e instanceof UnauthorizedException) {
                    showUnauthorizedDialog();
                } else {
                    showRetryDialog(e);
                }
            });
        } else {
            showRetryDialog(null);
        }
    }

    @Override
    public void setFollowUser(boolean isFollowing) {
        if (model.userHasCompleteData()) {
            // isFollowing is the current state and the request goes the other way: true sends an
            // unfollow and sets the button to not following.
            boolean isFollowing_ = !isFollowing;
            view.showLoading();
            ErrorCallback failCallback = getFailCallback(isFollowing_);
            GenericCallback<Boolean> successCallback = getSuccessCallback(isFollowing_);

            if (isFollowing_) {
                model.fetchFollowUser(model.getUserId(), successCallback, failCallback);
            } else {
                model.fetchUnFollowUser(model.getUserId(), successCallback, failCallback);
            }
            // Set before the request finishes so the button changes at once; the fail callback
            // puts it back.
            view.setFollowing(isFollowing_);
        } else {
            view.showIncompleteDataDialog(model.getIncompleteDataMessage(3));
        }
    }

    private ErrorCallback getFailCallback(boolean isFollowing_) {
        return e -> {
            // !isFollowing_ is the state before the tap, so a failed follow shows the button as
            // not following again.
            revertFollowButton(!isFollowing_);
            view.hideLoadingImmediately();
        };
    }

    private GenericCallback<Boolean> getSuccessCallback(boolean isFollowing_) {
        return b -> {
            if (isFollowing_) {
                // Adjusts the follower count held by the model instead of refetching the user,
                // then the view shows the new count.
                model.addFollowers();
            } else {
                model.removeFollowers();
            }
            view.setTextFollower(model.getUserFollowers());
            view.updateFollowings();
            view.hideLoadingImmediately();
        };
    }

    private void revertFollowButton(boolean isFollowing) {
        view.setFollowing(isFollowing);
    }

    @Override
    public String getUserId() {
        return model.getUserId();
    }

    @Override
    public boolean isOwner() {
        return model.isOwner();
    }

    @VisibleForTesting
    public void showRetryDialog(Throwable e) {
        view.showRetryDialog(this::getUserDetail, view::backNavigation, e);

    }

    @VisibleForTesting
    public void showUnauthorizedDialog() {
        view.showUnauthorizedDialog(this::getUserDetail, view::backNavigation);

    }

}
