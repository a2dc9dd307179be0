/*
 * Builds an AuthCmValidateEmailTask for one email address, attaches the caller's success and
 * failure listeners, and queues it on the shared RequestMusicManager instance. The Boolean or
 * Throwable result comes back only through those listeners, which EmailPresenter supplies.
 */
package com.alrarix.headerenrichment.model;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alrarix.headerenrichment.contract.EmailMVP;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.AuthCmValidateEmailTask;
import com.alrarix.requestmanager.RequestTask;

public class EmailModel extends HeaderEnrichmentModel implements EmailMVP.Model {

    private Context context;

    public EmailModel(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Nothing is returned, so callers must act in onRequestSuccess or onRequestFailed. The
     * listeners are set before addRequest, so the task already carries them when it is queued.
     */
    @Override
    public void isEmailAvailable(@NonNull String email, final RequestTask.OnRequestListenerSuccess<Boolean> onRequestSuccess, final RequestTask.OnRequestListenerFailed<Throwable> onRequestFailed) {
        AuthCmValidateEmailTask task = new AuthCmValidateEmailTask(context);
        task.setEmail(email);
        task.setOnRequestSuccess(onRequestSuccess);
        task.setOnRequestFailed(onRequestFailed);

        RequestMusicManager
                .getInstance()
                .addRequest(task);
    }

}
