/*
 * Builds a MergeAccountsTask from an email and a password, attaches the caller's listeners, and
 * queues it on the RequestMusicManager singleton. PasswordPresenter calls it with the email given
 * to the fragment and the trimmed password typed by the user. The Boolean result arrives in
 * onRequestSuccess and errors arrive in onRequestFailed.
 */
package com.alrarix.headerenrichment.model;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alrarix.headerenrichment.contract.PasswordMVP;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.MergeAccountsTask;
import com.alrarix.requestmanager.RequestTask;

public class PasswordModel extends HeaderEnrichmentModel implements PasswordMVP.Model {

    private Context context;

    public PasswordModel(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * All four setters run before the task is queued, so it is complete when added.
     */
    @Override
    public void mergeAccounts(@NonNull String email, @NonNull String password, final RequestTask.OnRequestListenerSuccess<Boolean> onRequestSuccess, final RequestTask.OnRequestListenerFailed<Throwable> onRequestFailed) {
        MergeAccountsTask task = new MergeAccountsTask(context);
        task.setEmail(email);
        task.setPassword(password);
        task.setOnRequestSuccess(onRequestSuccess);
        task.setOnRequestFailed(onRequestFailed);

        RequestMusicManager
                .getInstance()
                .addRequest(task);
    }
}
