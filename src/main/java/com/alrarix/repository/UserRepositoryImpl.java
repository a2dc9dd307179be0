/*
 * Builds request tasks for profile edits, user lookups and the level modal, and hands each one to
 * the RequestMusicManager singleton's queue instead of running it here. Each public method creates
 * a new task from the stored Context and routes the task's success, refresh and failure listeners
 * into the caller's UserInfoCallback. clearSocialCache builds a SocialUserTask for the same user
 * id as getUserInfo and passes it to clearCache without queuing it.
 */
package com.alrarix.repository;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.EditProfileTask;
import com.alrarix.managers.request.tasks.SocialLevelModalTask;
import com.alrarix.managers.request.tasks.SocialUserTask;
import com.alrarix.repository.interfaces.UserRepository;
import com.alrarix.requestmanager.RequestTask;
import com.draralor.imk.model.User;

/**
 * Implementation for user repository interaces, provides all data related to user like user info, user name,
 * gender or social information
 */
public class UserRepositoryImpl implements UserRepository {

    /**
     * Kept for the lifetime of the repository and passed to every task constructor.
     */
    private Context mContext;

    public UserRepositoryImpl(Context context) {
        mContext = context;
    }

    @Override
    public void editUserData(int field, String value, UserInfoCallback<Boolean> callback) {
        // The field code picks which single property the task carries. Any value other than 0, 1
        // or 2 matches no case, so the task is queued with only its listeners set.
        EditProfileTask editProfileTask = new EditProfileTask(mContext);
        // 0: name, 1: gender, 2: born date
        switch(field) {
            // Changing the name also sets an empty second name with the override flag on.
            // editUserInfo instead leaves both the flag and the second name to its caller.
            case 0:
                editProfileTask.setName(value);
                editProfileTask.setSecName("");
                editProfileTask.setOverrideSecName(true);
                break;
            case 1:
                editProfileTask.setGender(value);
                break;
            case 2:
                editProfileTask.setBornDate(value);
                break;
        }
        editProfileTask.setOnRequestSuccess(callback::onSuccess);
        // The cast fixes the lambda's target listener type so that it matches what
        // setOnRequestFailed expects.
        editProfileTask.setOnRequestFailed((RequestTask.OnRequestListenerFailed<Throwable>) error -> callback.onError(error));
        RequestMusicManager.getInstance().addRequest(editProfileTask);
    }

    @Override
    public void editUserInfo(String name, String value, boolean createInMyDataTable, UserInfoCallback<Boolean> callback) {
        // Here the caller supplies the second name value and the override flag, which editUserData
        // hard-codes for its name case.
        EditProfileTask editProfileTask = new EditProfileTask(mContext);
        editProfileTask.setName(name);
        editProfileTask.setOverrideSecName(createInMyDataTable);
        editProfileTask.setSecName(value);
        editProfileTask.setOnRequestSuccess(callback::onSuccess);
        editProfileTask.setOnRequestFailed((RequestTask.OnRequestListenerFailed<Throwable>) error -> callback.onError(error));
        RequestMusicManager.getInstance().addRequest(editProfileTask);
    }

    @Override
    public void getUserInfo(String userID, UserInfoCallback<User> callback) {
        SocialUserTask socialUserTask = new SocialUserTask(mContext, userID);
        socialUserTask.setOnRequestSuccess((RequestTask.OnRequestListenerSuccess<User>) user -> callback.onSuccess(user));
        // Refreshed results go to the same onSuccess as the first result, so a caller cannot tell
        // them apart and may receive onSuccess more than once.
        socialUserTask.setOnRequestRefresh((RequestTask.OnRequestRefreshListener<User>) user -> callback.onSuccess(user));
        socialUserTask.setOnRequestFailed((RequestTask.OnRequestListenerFailed<Throwable>) error -> callback.onError(error));
        RequestMusicManager.getInstance().addRequest(socialUserTask);
    }

    @Override
    public void showLevelModal(String userID, UserInfoCallback<Boolean> callback) {
        SocialLevelModalTask socialLevelModalTask = new SocialLevelModalTask(mContext, userID);
        socialLevelModalTask.setOnRequestSuccess((RequestTask.OnRequestListenerSuccess<Boolean>) aBoolean -> callback.onSuccess(aBoolean));
        // As in getUserInfo, a refresh reuses onSuccess.
        socialLevelModalTask.setOnRequestRefresh((RequestTask.OnRequestRefreshListener<Boolean>) aBoolean -> callback.onSuccess(aBoolean));
        socialLevelModalTask.setOnRequestFailed((RequestTask.OnRequestListenerFailed<Throwable>) error -> callback.onError(error));
        RequestMusicManager.getInstance().addRequest(socialLevelModalTask);
    }

    @Override
    public void clearSocialCache(String userID) {
        // The task is built only so the manager can identify which cached entry to clear.
        SocialUserTask socialUserTask = new SocialUserTask(mContext, userID);
        RequestMusicManager.getInstance().clearCache(socialUserTask);
    }

}
