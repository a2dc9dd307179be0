/*
 * Implements the profile-edit repository by turning each call into an EditProfileTask queued on
 * the shared RequestMusicManager. Every method builds a new task from the stored Context and
 * copies in only the fields it edits. It then sends the task's success result to
 * onEditProfileSuccess and its failures to onEditProfileFailure, and adds the task to the queue.
 * The outcome reaches the caller through these callbacks, not through a return value.
 */
package com.alrarix.credit_card.model.repository;

import android.content.Context;

import com.alrarix.credit_card.contract.PaywayAPI;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.EditProfileTask;

public class PaywayRepository implements PaywayAPI.Repository {

    /**
     * Held for the repository's lifetime and passed to every task it creates.
     */
    private final Context context;

    public PaywayRepository(Context context) {
        this.context = context;
    }

    @Override
    public void editFullUser(String firstName, String lastName, String email, String gender,
                             String bornDate, PaywayAPI.EditProfileCallback callback) {
        // A fresh task on every call, so separate edits never share task fields or listeners.
        EditProfileTask task = new EditProfileTask(context);
        task.setName( firstName );
        task.setSecName( lastName );
        task.setEmail( email );
        task.setGender( gender );
        task.setBornDate( bornDate );

        // The task's success value is passed straight through as the boolean of
        // onEditProfileSuccess.
        task.setOnRequestSuccess(callback::onEditProfileSuccess);
        task.setOnRequestFailed(throwable -> callback.onEditProfileFailure(throwable));

        RequestMusicManager.getInstance().addRequest(task);
    }

    @Override
    public void editFullUserWithPassword(String firstName, String lastName, String email,
                                         String gender, String bornDate, String password,
                                         PaywayAPI.EditProfileCallback callback) {
        EditProfileTask task = new EditProfileTask(context);
        task.setName( firstName );
        task.setSecName( lastName );
        task.setEmail( email );
        task.setGender( gender );
        task.setBornDate( bornDate );
        task.setPassword( password );
        // The same string fills both the password and its confirmation, so the two always match.
        task.setConfirmPassword( password );

        task.setOnRequestSuccess(callback::onEditProfileSuccess);
        task.setOnRequestFailed(throwable -> callback.onEditProfileFailure(throwable));

        RequestMusicManager.getInstance().addRequest(task);
    }

    @Override
    public void editUserEmail(String email, PaywayAPI.EditProfileCallback callback) {
        // Only the email is set; the other task fields keep whatever EditProfileTask starts with.
        EditProfileTask task = new EditProfileTask(context);
        task.setEmail( email );
        task.setOnRequestSuccess(callback::onEditProfileSuccess);
        task.setOnRequestFailed(throwable -> callback.onEditProfileFailure(throwable));
        RequestMusicManager.getInstance().addRequest(task);
    }
}
