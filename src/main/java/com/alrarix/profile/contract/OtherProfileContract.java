/*
 * Contract for viewing someone else's profile. Its View and Model extend the shared profile
 * contracts and add follow and unfollow requests, each reporting a Boolean through GenericCallback
 * or a failure through ErrorCallback. It also declares a dialog hook that takes separate confirm
 * and cancel callbacks.
 */
package com.alrarix.profile.contract;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.draralor.imk.customviews.dialogs.DialogCustom;

public class OtherProfileContract {

  public interface View extends BaseProfileMVP.View {

    /**
     * The dialog calls back through callbackAdd on confirm or callbackCancel on dismissal.
     */
    void showUnauthorizedDialog(DialogCustom.CallbackConnection callbackAdd,
                                DialogCustom.CallbackDialogCancel callbackCancel);

    void updateFollowings();
  }

  public interface Presenter {
    void getUserDetail();

    boolean isOwner();

    void setFollowUser(boolean isFollowing);

    String getUserId();
  }


  public interface Model extends BaseProfileMVP.Model {
    /**
     * Follow and unfollow use the same callback shape, so one handler pair can serve both.
     */
    void fetchFollowUser(String userId, GenericCallback<Boolean> followBack,
                         ErrorCallback errorCallback);

    void fetchUnFollowUser(String userId, GenericCallback<Boolean> followBack,
                           ErrorCallback errorCallback);
  }
}
