/*
 * Implements LoginRepository by building request tasks and queuing them on the shared
 * RequestMusicManager. Both methods return at once and report only through the given callback. The
 * Facebook login passes the task's success and failure straight through, while loginHE runs an
 * MSISDN task in smart-login mode and checks and parses the raw response itself. The Context
 * passed to the constructor is given to every task.
 */
package com.alrarix.landing.model;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.LoginByFacebookTask;
import com.alrarix.managers.request.tasks.LoginByMSISDNTask;
import com.alrarix.repository.interfaces.LoginRepository;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.model.Reqs.LoginRegisterReq;

@Instrumented
public class LoginRepositoryImpl implements LoginRepository {
    private Context context;

    public LoginRepositoryImpl(Context context) {
        this.context = context;
    }

    @Override
    public void loginByFacebook(
            String country, final String facebookId, String userToken, @NonNull final LoginRepositoryCallback loginRepositoryCallback
    ) {
        LoginByFacebookTask loginByFacebookTask = new LoginByFacebookTask(context);
        // The method references hand the task's result on unchanged, so the callback must stay
        // valid until the queued request finishes.
        loginByFacebookTask.setOnRequestSuccess(loginRepositoryCallback::onSuccess);
        loginByFacebookTask.setOnRequestFailed(loginRepositoryCallback::onError);
        loginByFacebookTask.setCountry(country);
        loginByFacebookTask.setUserToken(userToken);
        loginByFacebookTask.setFacebookId(facebookId);
        RequestMusicManager.getInstance().addRequest(loginByFacebookTask);
    }

    @Override
    public void loginHE(@NonNull LoginRepositoryCallback loginRepositoryCallback) {
        LoginByMSISDNTask loginByMSISDNTask = new LoginByMSISDNTask(context);
        loginByMSISDNTask.setSmartLogin(true);
        loginByMSISDNTask.setOnRequestSuccess(response -> {
            // A quick text check before parsing: a body without "profile" anywhere counts as a
            // failure and is never deserialized.
            if(response.contains("profile")) {
                Gson instanceGson = GsonSingleton.getInstanceGson();
                // Both branches turn the body into a LoginRegisterReq. Since the static type is
                // already Gson, the SQLiteInstrumentation-style New Relic wrapper is chosen
                // whenever the singleton is non-null.
                LoginRegisterReq loginRegisterReq = (LoginRegisterReq) (!(instanceGson instanceof Gson)
                        ? instanceGson.fromJson(response, LoginRegisterReq.class)
                        : GsonInstrumentation.fromJson(instanceGson, response, LoginRegisterReq.class));
                // A null parse, or a parse whose isSuccessLogin is false, is reported like a
                // transport failure, with a bare Exception that has no message.
                if (loginRegisterReq != null && loginRegisterReq.isSuccessLogin()) {
                    loginRepositoryCallback.onSuccess(loginRegisterReq);
                } else {
                    loginRepositoryCallback.onError(new Exception());
                }
            } else {
                loginRepositoryCallback.onError(new Exception());
            }
        });
        // Network failures reach the callback directly, without the "profile" check above.
        loginByMSISDNTask.setOnRequestFailed(loginRepositoryCallback::onError);
        RequestMusicManager.getInstance().addRequest(loginByMSISDNTask);
    }
}
