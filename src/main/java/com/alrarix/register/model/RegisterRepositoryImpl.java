/*
 * Registers an account by building a RegisterTask with the country, email and password and passing
 * it to the shared request manager. The country is either given to the constructor or taken from
 * the store's default for the context.
 */
package com.alrarix.register.model;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.RegisterTask;
import com.alrarix.repository.interfaces.RegisterRepository;
import com.alrarix.requestmanager.RequestTask;
import com.draralor.imk.model.Store;

public class RegisterRepositoryImpl implements RegisterRepository {

    private Context context;
    private String country;

    /**
     * Falls back to the store's default country code for this context.
     */
    public RegisterRepositoryImpl(Context context) {
        this.context = context;
        this.country = Store.getDefaultCountryCode(context);
    }

    public RegisterRepositoryImpl(Context context, String country) {
        this.context = context;
        this.country = country;
    }

    private void executeRequest(RequestTask mTask) {
        RequestMusicManager.getInstance().addRequest(mTask);
    }

    @Override
    public void register(String email, String password,
                         @NonNull RegisterRepositoryCallback callback) {
        RegisterTask registerTask = new RegisterTask(context);
        registerTask.setCountry(country);
        registerTask.setEmail(email);
        registerTask.setPassword(password);
        // The task's success and failure listeners forward straight to the repository callback, so
        // results arrive there and not as a return value.
        registerTask.setOnRequestSuccess(callback::onSuccess);
        registerTask.setOnRequestFailed(error -> callback.onError(error));
        executeRequest(registerTask);
    }
}
