/*
 * Asynchronous user-profile operations that all report through UserInfoCallback: fetching a User,
 * editing a field by action string or by an EditProfileTask type constant, clearing social cache
 * and showing a level modal.
 */
package com.alrarix.repository.interfaces;

import com.alrarix.managers.request.tasks.EditProfileTask;
import com.draralor.imk.model.User;

public interface UserRepository {
    interface UserInfoCallback<T> {
        void onSuccess(T response);
        void onError(Throwable throwable);
    }

    void getUserInfo(String mlang, UserInfoCallback<User> callback);
    void editUserInfo(String action, String value, boolean force, UserInfoCallback<Boolean> callback);
    void editUserData(@EditProfileTask.TypeRequest int type, String value, UserInfoCallback<Boolean> callback);
    void clearSocialCache(String mlang);
    void showLevelModal(String mlang, UserInfoCallback<Boolean> callback);
}
