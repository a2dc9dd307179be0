/*
 * Connects the followers/following screen to its data. Each load call shows the view's loading
 * label and passes the presenter itself to the repository as the callback. The success callbacks
 * hide the label, then either show the list or pick empty-state texts using repository.isDj() and
 * repository.isCurrentUser(). A follow click first checks repository.userHasCompleteData(); it
 * then posts a FollowingEvent and changes the follow state through a new
 * UserInteractionsRepositoryImpl, whose success updates the row at the clicked position. onDestroy
 * cancels pending repository requests and may also clear its memory cache.
 */
package com.alrarix.profile.presenter;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.events.FollowingEvent;
import com.alrarix.profile.contract.UserSocialContract;
import com.alrarix.profile.model.UserProfile;
import com.alrarix.repository.UserInteractionsRepositoryImpl;
import com.alrarix.repository.interfaces.UserInteractionsRepository;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.utils.Util;

import java.util.List;

public class UserSocialPresenter implements UserSocialContract.Presenter,
        UserSocialContract.UserFollowingCallback, UserSocialContract.UserFollowersCallback,
        UserSocialContract.UserFollowCallback {
    private UserSocialContract.View view;
    private UserSocialContract.UserSocialRepository repository;


    public UserSocialPresenter(UserSocialContract.View view,
                               UserSocialContract.UserSocialRepository repository) {
        this.view = view;
        this.repository = repository;

    }

    /**
     * Builds a fresh UserInteractionsRepositoryImpl from the view's context on each call and asks
     * it to mark userId as followed. On success the row at position is updated through
     * onUserFollowSuccess with true. The error callback leaves the view as it is.
     */
    @Override
    public void followingUser(String userId, int position) {
        new UserInteractionsRepositoryImpl(view.getContext()).updateFollowedUser(userId, true,
                new UserInteractionsRepository.SetFollowedCallback() {
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onSuccess() {
                        onUserFollowSuccess(position, true);
                    }
                });
    }

    @Override
    public void loadUserFollowersList() {
        view.showOrHideLoadingLabel(true);
        // Passing this sends the result to onUserFollowersSuccess, or to onError on failure.
        repository.getUserFollowersList(UserSocialPresenter.this);
    }

    @Override
    public void loadUserFollowingList() {
        view.showOrHideLoadingLabel(true);
        repository.getUserFollowingList(UserSocialPresenter.this);
    }

    /**
     * Pending requests are cancelled in every case; the memory cache is cleared only when
     * keepMemCache is false.
     */
    @Override
    public void onDestroy(boolean keepMemCache) {
        repository.cancelPendingRequests();

        if (!keepMemCache) {
            repository.clearMemCache();
        }
    }

    /**
     * Logs the throwable, then shows a dialog with two actions: a retry that asks for the
     * followers list again with this presenter as the callback, and back navigation through the
     * view.
     */
    @Override
    public void onError(Throwable throwable) {
        GeneralLog.logException(throwable);
        view.showRetryDialog(
                () -> repository.getUserFollowersList(UserSocialPresenter.this),
                view::goBackNavigation,
                throwable);
    }

    /**
     * isFollowing is the state before the click, so true leads to an unfollow and false to a
     * follow. The bus event is posted before the update request, so subscribers receive it whether
     * or not the update later succeeds. Without complete user data no request is made, and the
     * view shows the repository's message for code 3.
     */
    @Override
    public void onUserFollowClick(UserProfile user, int position, boolean isFollowing) {
        if (repository.userHasCompleteData()) {
            BusProvider.getInstance().post(new FollowingEvent(isFollowing));

            if (isFollowing) {
                unFollowingUser(user.getUserId(), position);
            } else {
                followingUser(user.getUserId(), position);
            }
        } else {
            view.showIncompleteDataDialog(repository.getIncompleteDataMessage(3));
        }
    }

    @Override
    public void onUserFollowersSuccess(List<UserProfile> followersList) {
        view.showOrHideLoadingLabel(false);

        // DJ profiles get a single no_result text. Otherwise the title and body keys depend on
        // whether the list belongs to the current user.
        if (followersList.isEmpty()) {
            if (repository.isDj()) {
                view.showEmptyDjs(repository.getApaText("no_result"));
            } else {
                if (repository.isCurrentUser()) {
                    view.showEmptySocialUsers(repository.getApaText("errorFollowers_new"),
                            repository.getApaText("errorFollowersBody"));
                } else {
                    view.showEmptySocialUsers(repository.getApaText("other_user_errorFollowers_new"),
                            repository.getApaText("other_user_errorFollowersBody"));
                }
            }
        } else {
            view.showFollowingUsers(followersList);
        }
    }

    @Override
    public void onUserFollowingSuccess(List<UserProfile> followingList) {
        view.showOrHideLoadingLabel(false);

        if (Util.isEmpty(followingList)) {
            if (repository.isDj()) {
                view.showEmptyDjs(repository.getApaText("no_result"));
            } else {
                if (repository.isCurrentUser()) {
                    view.showEmptySocialUsers(repository.getApaText("errorFollowing_new"),
                            repository.getApaText("errorFollowingBody"));
                } else {
                    view.showEmptySocialUsers(repository.getApaText("other_user_errorFollowing_new"),
                            repository.getApaText("other_user_errorFollowingBody"));
                }
            }
        } else {
            // Followers and following lists are both rendered through showFollowingUsers.
            view.showFollowingUsers(followingList);
        }
    }

    /**
     * Same flow as followingUser but with false as the follow flag; success goes to
     * onUserUnFollowSuccess with the clicked position.
     */
    @Override
    public void unFollowingUser(String userId, int position) {
        new UserInteractionsRepositoryImpl(view.getContext()).updateFollowedUser(userId, false,
                new UserInteractionsRepository.SetFollowedCallback() {
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onSuccess() {
                        onUserUnFollowSuccess(position, true);
                    }
                });
    }

    /**
     * Only clears the followers cache; unlike onDestroy, it cancels no requests.
     */
    @Override
    public void clearFollowersTask() {
        repository.clearFollowersCache();
    }

    @Override
    public void onUserFollowSuccess(int position, boolean isFollowing) {
        view.updateFollowingList(position, isFollowing);
    }

    @Override
    public void onUserUnFollowSuccess(int position, boolean isFollowing) {
        view.updateUnFollowingList(position, isFollowing);
    }


}
