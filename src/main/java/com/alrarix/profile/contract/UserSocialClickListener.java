package com.alrarix.profile.contract;

/**
 * Generic over the user type. The position names the row to update after a follow change.
 */
public interface UserSocialClickListener<T> {

    /**
     * GoTo user profile
     */
    void onUserClick(T entity);


    /**
     * Handle user and perfilado (dj) click for follow and unfollow
     */
    void onUserFollowClick(T userProfile, int position, boolean isFollowing);
}
