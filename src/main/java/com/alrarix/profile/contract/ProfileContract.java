/*
 * Contract for the owner's own profile. Its Model adds the Facebook and registration error texts,
 * the stored user, follow counters, cache clearing and game-level modal state on top of the shared
 * profile model. Its Presenter exposes a Facebook callback for login results.
 */
package com.alrarix.profile.contract;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.draralor.imk.FBCallBack;
import com.draralor.imk.model.User;

public class ProfileContract {

  public interface View extends BaseProfileMVP.View {
  }

  public interface Presenter {
    void getUserDetail();

    boolean isOwner();

    void setFollowingEvent(boolean isFollowing);

    FBCallBack getFBCallback();

    String getUserId();
  }


  public interface Model extends BaseProfileMVP.Model {
    String getErrorFacebook();

    String getErrorEmailRegister();

    User getUserSP();

    int getGameLevel();

    void addFollowings();

    void removeFollowings();

    void clearCache();

    /**
     * Asks whether the game modal for keyModal should be shown, with the answer delivered
     * asynchronously as a Boolean.
     */
    void fetchLevelModal(String keyModal, GenericCallback<Boolean> showGameModal,
                         ErrorCallback errorCallback);

    /**
     * Stores the given game value, which hasToShowGameDialog can later consult.
     */
    void saveLastGame(int lastGame);

    boolean hasToShowGameDialog();
  }
}
