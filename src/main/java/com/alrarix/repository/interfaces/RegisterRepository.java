/*
 * Single registration call that takes a login value and an email and reports a LoginRegisterReq,
 * in the same shape as LoginRepository.
 */
package com.alrarix.repository.interfaces;

import com.draralor.imk.model.Reqs.LoginRegisterReq;

public interface RegisterRepository {

    interface RegisterRepositoryCallback {
        void onSuccess(LoginRegisterReq loginRegisterReq);

        void onError(Throwable e);
    }

    void register(String loginValue, String email, RegisterRepositoryCallback callback);
}
