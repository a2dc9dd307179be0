/*
 * Implements the payment repository by building request tasks, wiring each task's success and
 * failure listeners to the caller's callback, and queueing the task. Results arrive later through
 * those callbacks. The mobile SMS and confirmation tasks, in both the default and GatewayBr forms,
 * and the subscription task are queued on the RequestMusicManager singleton. The Telmex task goes
 * through a new JwtAuthorizationRequestManager instead. A fetched subscription is saved to shared
 * preferences before the callback receives it.
 */
package com.alrarix.register_number.model;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alrarix.interfaces.SubscriptionWrapper;
import com.alrarix.managers.JwtAuthorizationRequestManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.AddPaymentMethodTask;
import com.alrarix.managers.request.tasks.PaymentMobileProvisionTask;
import com.alrarix.managers.request.tasks.PaymentMobileTask;
import com.alrarix.managers.request.tasks.PaymentsMobileFinishTask;
import com.alrarix.managers.request.tasks.PaymentsMobileSendSMSTask;
import com.alrarix.models.PaymentMethod;
import com.alrarix.models.PaymentsMobileFinishResponse;
import com.alrarix.models.TelmexExtraParam;
import com.alrarix.register_number.contract.PaymentMobileRepository;
import com.alrarix.requestmanager.RequestTask;
import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.controller.MySubscriptionController;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.utils.Util;

@Instrumented
public class PaymentMobileRepositoryImpl implements PaymentMobileRepository {

    /**
     * Handed to every task except the subscription task, and used to save the fetched
     * subscription.
     */
    private final Context context;

    public PaymentMobileRepositoryImpl(Context context) {
        this.context = context;
    }

    @Override
    public void addMobilePaymentMethod(String number, String code, AddMobilePaymentMethodCallback callback) {
        PaymentMobileProvisionTask task = new PaymentMobileProvisionTask(context);
        task.setNumber(number);
        task.setCode(code);
        // The default path turns on the add-country-number option; the GatewayBr variant sets no
        // such option here.
        task.setAddCountryNumber(true);
        task.setOnRequestSuccess(phone -> {
            // The provision task yields only the phone, so it is wrapped in a
            // PaymentsMobileFinishResponse, with 0 as the first argument, to fit the shared
            // callback type.
            callback.onAddMobilePaymentMethodSuccess(new PaymentsMobileFinishResponse(0, phone));
        });
        task.setOnRequestFailed(t -> {
            callback.onAddMobilePaymentMethodFailure(t);
        });
        RequestMusicManager.getInstance().addRequest(task);
    }

    @Override
    public void addMobilePaymentMethodGatewayBr(@NonNull String number, @NonNull String code, AddMobilePaymentMethodCallback callback) {
        PaymentsMobileFinishTask task = new PaymentsMobileFinishTask(context, number, code);
        // The casts select the listener interfaces for the method references; this task already
        // delivers the response type the callback takes.
        task.setOnRequestSuccess((RequestTask.OnRequestListenerSuccess<PaymentsMobileFinishResponse>) callback::onAddMobilePaymentMethodSuccess);
        task.setOnRequestFailed((RequestTask.OnRequestListenerFailed<Throwable>) callback::onAddMobilePaymentMethodFailure);
        RequestMusicManager.getInstance().addRequest(task);
    }

    @Override
    public void addTelmexPaymentMethod(String ticket, AddTelmexPaymentMethodCallback callback) {
        TelmexExtraParam param = new TelmexExtraParam();
        param.setTicket(ticket);
        AddPaymentMethodTask task = new AddPaymentMethodTask(context, param);

        // Success needs a payment_method entry whose parsed account is non-empty. When the entry
        // is missing or the account is null or empty, the callback gets an "Invalid account"
        // failure. When parsing throws, the callback gets that exception.
        task.setOnRequestSuccess(jsonObject -> {
            try {
                if (jsonObject.has("payment_method")) {
                    Gson gson = GsonSingleton.getInstanceGson();
                    PaymentMethod paymentMethod = gson.fromJson(jsonObject.get("payment_method").toString(), PaymentMethod.class);
                    if (paymentMethod != null && !Util.isEmpty(paymentMethod.getAccount())){
                        callback.onSuccessPaymentMethodAdded(paymentMethod.getAccount());
                    } else {
                        callback.onFailPaymentMethodAdded(new Throwable("Invalid account"));
                    }
                } else {
                    callback.onFailPaymentMethodAdded(new Throwable("Invalid account"));
                }
            } catch (Exception e) {
                callback.onFailPaymentMethodAdded(e);
            }
        });

        task.setOnRequestFailed(callback::onFailPaymentMethodAdded);
        // Unlike the other requests, this one is sent through a fresh
        // JwtAuthorizationRequestManager rather than the shared RequestMusicManager.
        new JwtAuthorizationRequestManager().addRequest(task);
    }

    @Override
    public void requestSMSForAssociation(String number, RequestSMSCodeCallback callback) {
        PaymentMobileTask task = new PaymentMobileTask(context);
        task.setNumber(number);
        // Same country-number option as the default confirmation path, so the number is sent the
        // same way in both steps.
        task.setAddCountryNumber(true);
        task.setOnRequestSuccess(callback::onRequestSMSCodeSuccess);
        task.setOnRequestFailed(callback::onRequestSMSCodeFailure);
        RequestMusicManager.getInstance().addRequest(task);
    }

    @Override
    public void requestSMSForAssociationGatewayBr(@NonNull String number, RequestSMSCodeCallback callback) {
        PaymentsMobileSendSMSTask task = new PaymentsMobileSendSMSTask(context, number);
        task.setOnRequestSuccess((RequestTask.OnRequestListenerSuccess<Boolean>) callback::onRequestSMSCodeSuccess);
        task.setOnRequestFailed((RequestTask.OnRequestListenerFailed<Throwable>) callback::onRequestSMSCodeFailure);
        RequestMusicManager.getInstance().addRequest(task);
    }

    @Override
    public void requestSubscription(GetSubscriptionCallback callback) {
        // The task is built with the application context from FacebookSdk; the stored context is
        // used only for saving the result.
        RequestTask task = MySubscriptionController.getTask(FacebookSdk.getApplicationContext());
        task.setOnRequestSuccess((RequestTask.OnRequestListenerSuccess<SubscriptionWrapper>) object -> {
            // Saved before the callback runs, so code started from the callback can read the
            // stored subscription.
            object.getMySubscription().saveSharedPreference(context);
            callback.onGetSubscriptionSuccess(object.getMySubscription());
        });
        task.setOnRequestFailed((RequestTask.OnRequestListenerFailed<Throwable>) callback::onGetSubscriptionFailure);
        RequestMusicManager.getInstance().addRequest(task);
    }
}
