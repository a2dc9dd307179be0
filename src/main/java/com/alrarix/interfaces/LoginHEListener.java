/*
 * Receives either the LoginRegisterReq on success or the Throwable that made the login fail.
 */
package com.alrarix.interfaces;

import com.draralor.imk.model.Reqs.LoginRegisterReq;

public interface LoginHEListener {
    void onSuccess(LoginRegisterReq LoginRegisterReq);

    void onFail(Throwable throwable);
}
