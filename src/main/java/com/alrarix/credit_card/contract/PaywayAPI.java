/*
 * Declares the profile-edit contract: a Repository with three edit operations, each reporting its
 * result to an EditProfileCallback, which also inherits the error methods of ErrorCallback.
 */
package com.alrarix.credit_card.contract;

import com.alrarix.interfaces.ErrorCallback;

public interface PaywayAPI {

    interface Repository {
        void editFullUser(String firstName, String lastName, String email, String gender,
                          String bornDate, PaywayAPI.EditProfileCallback callback);

        /**
         * Same fields as editFullUser, plus a new password.
         */
        void editFullUserWithPassword(String firstName, String lastName, String email, String gender,
                                      String bornDate, String password, PaywayAPI.EditProfileCallback callback);

        void editUserEmail(String email, PaywayAPI.EditProfileCallback callback);
    }

    interface EditProfileCallback extends ErrorCallback {
        void onEditProfileSuccess(boolean success);

        /**
         * Receives the throwable raised while the edit request runs.
         */
        void onEditProfileFailure(Throwable throwable);
    }
}
