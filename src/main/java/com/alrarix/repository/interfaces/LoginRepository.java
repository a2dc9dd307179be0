/*
 * Contract for two login flows, each reporting a LoginRegisterReq or a Throwable through
 * LoginRepositoryCallback.
 */
package com.alrarix.repository.interfaces;

import com.draralor.imk.model.Reqs.LoginRegisterReq;

public interface LoginRepository {

    interface LoginRepositoryCallback {
        void onSuccess(LoginRegisterReq loginRegisterReq);

        void onError(Throwable e);
    }

    void loginHE(LoginRepositoryCallback callback);

    void loginByFacebook(String password, String nickName, String lastName, LoginRepositoryCallback callback);
}
