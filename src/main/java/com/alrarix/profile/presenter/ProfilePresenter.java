/*
 * Presents the profile screen that has no follow button and offers Facebook association.
 * getUserDetail fetches the user by the model's id, fills the shared profile fields and shows the
 * Facebook button only when the model allows it. A fetch failure or a missing id opens a retry
 * dialog. setFollowingEvent keeps the following counter in step when the user follows or unfollows
 * someone. getFBCallback either reloads the stored user after association or reports an error.
 */
package com.alrarix.profile.presenter;

import androidx.annotation.VisibleForTesting;

import com.alrarix.models.exceptions.EmailRegisteredException;
import com.alrarix.profile.contract.ProfileContract;
import com.draralor.imk.FBCallBack;
import com.draralor.imk.model.User;

public class ProfilePresenter extends AbstractProfilePresenter implements ProfileContract.Presenter {

    private ProfileContract.View view;
    private ProfileContract.Model model;

    public ProfilePresenter(ProfileContract.View view, ProfileContract.Model model) {
        super(view, model);
        this.view = view;
        this.model = model;
    }

    @Override
    public void getUserDetail() {
        model.sendScreenName();
        view.showFollowButton(false);
        if (model.hasUserId()) {
            view.setTitle(model.getTitleFragment());
            view.showLoading();
            model.fetchUserDetail(model.getUserId(), user -> {
                updateInfoUser(user);
                view.showFacebookButton(model.hasToShowFBButton());
                view.hideLoadingImmediately();
            }, e -> {
                view.hideLoadingImmediately();
                showRetryDialog(e);
            });
        } else {
            showRetryDialog(null);
        }
    }

    @Override
    public void setFollowingEvent(boolean isFollowing) {
        // isFollowing is the state before the change, so true means an unfollow and the following
        // count goes down.
        if (isFollowing) {
            model.removeFollowings();
        } else {
            model.addFollowings();
        }
        view.setTextFollowing(model.getUserFollowing());
    }

    @Override
    public FBCallBack getFBCallback() {
        return new FBCallBack() {
            @Override
            public void onAPIAssociate() {
                // After association the user is reread from the model's stored copy, and only the
                // name and image are refreshed, not the counters.
                User userData = model.getUserSP();
                model.setUserData(userData);
                updateNameInfo();
            }

            @Override
            public void onError(Throwable e) {
                // EmailRegisteredException gets its own message and any other error gets the
                // general Facebook one; the button is shown again so the user can try once more.
                String message = e instanceof EmailRegisteredException ? model.getErrorEmailRegister() : model.getErrorFacebook();
                view.openToast(message);
                view.showFacebookButton(true);
            }

            @Override
            public void onFBAssociate() {
                view.showFacebookButton(false);
            }
        };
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
        view.showRetryDialog(this::getUserDetail, () -> view.backNavigation(), e);

    }

}
