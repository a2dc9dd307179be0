/*
 * Supplies the profile screen with values built on state inherited from AbstractProfileModel: the
 * metadata source, the loaded user, the user repository and the context. Error texts come from
 * metadata keys, and visibility flags come from the user and isNetUser. The game dialog compares
 * the current game level with the level last saved on disk. Follow counts change in memory only,
 * while clearCache and fetchLevelModal hand work to the request manager and the repository.
 */
package com.alrarix.profile.model;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.JwtTask;
import com.alrarix.managers.request.tasks.ProfileDetailTask;
import com.alrarix.profile.contract.ProfileContract;
import com.alrarix.repository.UserRepositoryImpl;
import com.alrarix.repository.interfaces.UserRepository;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.model.User;

public class ProfileModel extends AbstractProfileModel implements ProfileContract.Model {
    public ProfileModel(Context context, Bundle bundle) {
        super(context, bundle);
    }

    @Override
    public String getErrorFacebook() {
        return apaMetadata.getString("imu_minha_conta_error_facebook");
    }

    @Override
    public String getErrorEmailRegister() {
        return apaMetadata.getString("error_email_facebook_association");
    }

    @Override
    public boolean hasToShowFBButton() {
        // A null user gives false; otherwise the button shows only while getFacebookId is empty
        // and isNetUser is false.
        return (user != null && TextUtils.isEmpty(user.getFacebookId()))
                && !isNetUser();
    }

    @Override
    public void clearCache() {
        // Fresh task instances built from the context are passed for the profile detail and JWT
        // requests, not the ones that sent them.
        RequestMusicManager.getInstance().clearCache(new ProfileDetailTask(context));
        RequestMusicManager.getInstance().clearCache(new JwtTask(context));
        UserRepository userRepository = new UserRepositoryImpl(context);
        // The social cache is keyed by the id stored in shared preferences, not by the in-memory
        // user field.
        userRepository.clearSocialCache(User.loadSharedPreference(context).getUserId());
    }

    @Override
    public int getGameLevel() {
        // Any missing link in the chain (no valid game, no last game, no level) gives level 0, so
        // getNumber is never reached on null.
        if (!hasValidGame() || getLastGame() == null || getLastGame().getLevel() == null) return 0;
        return getLastGame().getLevel().getNumber();
    }

    @Override
    public void saveLastGame(int levelUp) {
        DiskUtility.getInstance().saveLastGameLevel(context, levelUp);
    }

    @Override
    public boolean canEditProfile() {
        return !isNetUser();
    }

    @Override
    public boolean hasToShowGameDialog() {
        // With 2 saved on disk and a current level of 3 this is true; after saveLastGame(3) it
        // turns false until the level rises again.
        return DiskUtility.getInstance().getLastGameLevel(context) < getGameLevel();
    }

    @Override
    public User getUserSP() {
        return User.loadSharedPreference(context);
    }

    @Override
    public void addFollowings() {
        // Only the in-memory count changes and nothing is sent; a null user makes this a no-op, as
        // in removeFollowings.
        if (user != null) user.setNum_followings(user.getNum_followings() + 1);
    }

    @Override
    public void removeFollowings() {
        if (user != null) user.setNum_followings(user.getNum_followings() - 1);
    }

    @Override
    public void fetchLevelModal(String level, GenericCallback<Boolean> userGenericCallback, ErrorCallback errorCallback) {
        // Either callback may be null, and the matching outcome is then dropped.
        userRepository.showLevelModal(level, new UserRepository.UserInfoCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (userGenericCallback != null) userGenericCallback.onSuccess(result);
            }

            @Override
            public void onError(Throwable throwable) {
                if (errorCallback != null) errorCallback.onError(throwable);
            }
        });
    }


}
