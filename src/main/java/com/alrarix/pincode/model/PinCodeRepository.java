/*
 * Submits a pin code by building a request task, wiring its success and failure to the caller's
 * callback, and queueing it on the shared RequestMusicManager. applyPinCode redeems the code as a
 * prepaid card, and registerPinCode registers it through RegisterPinCodeTask.
 */
package com.alrarix.pincode.model;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.RedeemPrepaidCardTask;
import com.alrarix.pincode.contract.PinCodeContract;
import com.alrarix.requestmanager.RequestTask;

public class PinCodeRepository implements PinCodeContract.Repository {

    private final Context context;

    public PinCodeRepository(Context context) {
        this.context = context;
    }

    @Override
    public void applyPinCode(String pincode, PinCodeContract.RegisterPinCodeCallback callback) {
        // The casts select the listener type for each method reference, so the task's Boolean
        // result and Throwable reach the callback.
        RequestTask task = new RedeemPrepaidCardTask(context, pincode);
        task.setOnRequestSuccess((RequestTask.OnRequestListenerSuccess<Boolean>) callback::onRegisterSuccess);
        task.setOnRequestFailed((RequestTask.OnRequestListenerFailed<Throwable>) callback::onError);
        RequestMusicManager.getInstance().addRequest(task);
    }

    @Override
    public void registerPinCode(String pincode, PinCodeContract.RegisterPinCodeCallback callback) {
        // The pin code must be set before the task is queued, because the task reads it when it
        // builds its POST parameters.
        RegisterPinCodeTask task = new RegisterPinCodeTask(context);
        task.setPinCode(pincode);
        task.setOnRequestSuccess(callback::onRegisterSuccess);
        task.setOnRequestFailed(callback::onError);
        RequestMusicManager.getInstance().addRequest(task);
    }
}
