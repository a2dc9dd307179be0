/*
 * Shared Model and View contracts for profile screens, which OtherProfileContract and
 * ProfileContract extend. The Model holds one User, loaded through callbacks and then handed over
 * with setUserData. It turns that User into display strings (followers, level, points, labels).
 * The View receives those strings and toggles the follow and Facebook buttons.
 * AbstractProfileModel implements the Model part.
 */
package com.alrarix.profile.contract;

import android.widget.ImageView;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.BaseMVP;
import com.draralor.imk.model.User;

public interface BaseProfileMVP {
  interface Model {
    /**
     * Stores the user that every follower, game and image getter reads.
     */
    void setUserData(User user);

    /**
     * Reports the loaded User through userCallback or the failure through errorCallback, and does
     * not store the user by itself.
     */
    void fetchUserDetail(String userId, GenericCallback<User> userCallback, ErrorCallback errorCallback);

    String getUserId();

    boolean hasUserId();

    /**
     * Loads the profile picture into the given view, falling back through several sources.
     */
    void setImage(ImageView profileImage);

    boolean userHasCompleteData();

    String getIncompleteDataMessage(int code);

    void addFollowers();

    void removeFollowers();

    String getUserFollowers();

    String getUserFollowing();

    String getLevel();

    String getLevelName();

    boolean hasValidGame();

    boolean canEditProfile();

    String getErrorInvalid();

    String getUserName();

    void sendScreenName();

    boolean isOwner();

    String getLabelSave();

    String getLabelEdit();

    String getTitleFragment();

    int getCurrentPoints();

    int getMaxPoints();

    String getLabelPoints();

    String getTextPoints();

    boolean hasToShowFBButton();
  }

  /**
   * Profile screen surface; hideKeyboard and setTitle are redeclared from BaseMVP.View.
   */
  interface View extends BaseMVP.View {
    @Override
    void hideKeyboard();

    void showFollowButton(boolean show);

    void setTextName(String name);

    void backNavigation();

    @Override
    void setTitle(String title);

    void setFollowing(boolean isFollowing);

    void setTextFollower(String follower);

    void setTextFollowing(String following);

    ImageView getImageView();

    void showFacebookButton(boolean show);
  }
}
