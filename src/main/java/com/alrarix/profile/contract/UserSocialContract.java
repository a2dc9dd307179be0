/*
 * Contract for follower and following lists. The repository loads either list and reports the
 * result through a callback that also extends ErrorCallback. The presenter handles follow and
 * unfollow per row position. Results come back through UserFollowCallback with the same position,
 * and the View then updates just that row. Empty states differ for social users, DJs and plain
 * results.
 */
package com.alrarix.profile.contract;

import android.content.Context;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.mvp.BaseMVP;
import com.alrarix.profile.model.UserProfile;

import java.util.List;

public interface UserSocialContract {

    /**
     * Extends BaseMVP.Model and adds the two list loads, role checks and cache clearing.
     */
    interface UserSocialRepository extends BaseMVP.Model {
        void getUserFollowersList(UserFollowersCallback callback);

        void getUserFollowingList(UserFollowingCallback callback);

        boolean isDj();

        boolean isCurrentUser();

        /**
         * Clears the in-memory cache; clearFollowersCache clears the followers cache.
         */
        void clearMemCache();

        void clearFollowersCache();
    }

    /**
     * One object receives both the list on success and the error through the inherited
     * ErrorCallback method.
     */
    public interface UserFollowersCallback extends ErrorCallback {
        void onUserFollowersSuccess(List<UserProfile> socialUsers);
    }

    interface UserFollowingCallback extends ErrorCallback {
        void onUserFollowingSuccess(List<UserProfile> socialUsers);
    }

    /**
     * Echoes the row position with each result, so the caller can update a single list entry
     * without reloading.
     */
    public interface UserFollowCallback {

        void onUserFollowSuccess(int position, boolean followOrUnFollow);

        void onUserUnFollowSuccess(int position, boolean followOrUnFollow);

        void onError(Throwable error);
    }

    interface Presenter {
        void loadUserFollowingList();

        void loadUserFollowersList();

        void followingUser(String userId, int position);

        void unFollowingUser(String userId, int position);

        /**
         * The finishing flag tells the presenter whether the host is finishing or only being
         * destroyed.
         */
        void onDestroy(boolean finishing);

        void clearFollowersTask();

        /**
         * isFollowing is the row's current state, which decides between following and unfollowing.
         */
        void onUserFollowClick(UserProfile userProfile, int position, boolean isFollowing);
    }


    interface View extends BaseMVP.View {

        /**
         * Updates one row after a follow succeeds, keyed by the adapter position from the request.
         */
        void updateFollowingList(int position, boolean following);

        void updateUnFollowingList(int position, boolean following);

        void showFollowingUsers(List<UserProfile> socialUsers);

        void showOrHideLoadingLabel(boolean visible);

        void showEmptySocialUsers(String socialTitle, String msgEmpty);

        Context getContext();

        void showEmptyDjs(String message);

        void showEmptyResults(String message);
    }
}
