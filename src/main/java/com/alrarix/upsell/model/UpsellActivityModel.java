/*
 * Supplies the upsell screen's data, reading the launch Bundle first and falling back to stored or
 * remote sources when an entry is absent. A login request and a payment group are taken from
 * bundle entries when present; otherwise a login request is built from stored login data with the
 * MSISDN method, and the payment group is fetched through PaymentMethodsRepository. Plans are
 * loaded by queuing a sorted subscription-list task. The subscription refresh goes through
 * LoginDataRepository. Every asynchronous result reaches the caller only through the callbacks
 * passed in. The bundle is kept for the model's lifetime and can be changed: a payment-group JSON
 * entry that fails to parse is removed from it.
 */
package com.alrarix.upsell.model;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.UnlimitedSubscriptionListTask;
import com.alrarix.models.PaymentGroup;
import com.alrarix.models.ProductsReq;
import com.alrarix.mvp.models.BaseModel;
import com.alrarix.repository.LoginDataImpl;
import com.alrarix.repository.LoginDataRepository;
import com.alrarix.repository.PaymentMethodsRepositoryImpl;
import com.alrarix.repository.interfaces.PaymentMethodsRepository;
import com.alrarix.upsell.contract.UpsellActivityContract;
import com.alrarix.utils.LoginReqUtils;
import com.alrarix.utils.MemCacheHelper;
import com.google.gson.Gson;
import com.fenrofen.entity.common.KeysOnboarding;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.model.PaymentType;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Reqs.PaymentTypeReq;
import com.draralor.imk.model.User;

@SuppressWarnings("SpellCheckingInspection")
public class UpsellActivityModel extends BaseModel implements UpsellActivityContract.Model {

    /**
     * Created once in the constructor; only upgradeSubscriptionInfo uses it.
     */
    private LoginDataRepository loginDataRepository;
    /**
     * May be null; each reader checks for null before using it, so a missing bundle always means
     * "use the fallback" or false.
     */
    private Bundle bundle;

    public UpsellActivityModel(Context context, Bundle bundle) {
        super(context);
        this.bundle = bundle;
        loginDataRepository = new LoginDataRepository(context);
    }

    /**
     * Maps the active payment type to an analytics key: 1 gives the TELMEX label, 2 the carrier
     * key, and 3, 7 or 16 the credit-card label. No active payment or any other type yields an
     * empty string. It is static and uses the application context, so it can be called without a
     * model instance.
     */
    public static String getCurrentPaymentAnalyticsLabel() {
        PaymentType payment = PaymentTypeReq.getActivePayment(MyApplication.getAppContext());
        String labels = "";
        if (payment != null) {
            switch (payment.getPaymentType()) {
                case 1:
                    labels = "ANALYTICS_KEY_LABEL_TELMEX";
                    break;
                case 2:
                    labels = "ANALYTICS_KEY_CARRIER";
                    break;
                case 3:
                case 7:
                case 16:
                    labels = "ANALYTICS_KEY_LABEL_CREDIT_CARD";
                    break;
                default:
                    break;
            }
        }

        return labels;
    }

    @Override
    public LoginRegisterReq getLoginReq() {
        // A key that is present but holds null also falls back to the stored-data request.
        if (bundle != null && bundle.containsKey(LoginRegisterReq.ID)) {
            LoginRegisterReq req = (LoginRegisterReq) bundle.get(LoginRegisterReq.ID);
            return req == null ? getLoginReqByMSISD() : req;
        }

        return getLoginReqByMSISD();
    }

    /**
     * Starts from the stored login request, then overwrites the profile id with the last user id
     * and the token with the stored token, and forces the login method to "MSISDN".
     */
    private LoginRegisterReq getLoginReqByMSISD() {
        LoginRegisterReq loginRegisterReq = LoginReqUtils.getLoginReq(context);
        loginRegisterReq.profile.id = MyApplication.getLastUserId();
        loginRegisterReq.profile.token = LoginRegisterReq.getToken(context);
        loginRegisterReq.setLoginMethodSelected("MSISDN");
        return loginRegisterReq;
    }

    @Override
    public void getPaymentGroup(@NonNull final GenericCallback<PaymentGroup> genericCallback,
                                @NonNull final ErrorCallback errorCallback) {
        // A payment group passed as JSON in the bundle takes precedence over the network call.
        if (bundle != null && bundle.containsKey(PaymentGroup.ID_JSON)) {
            PaymentGroup paymentGroup;
            try {
                Gson gson = GsonSingleton.getInstanceGson();
                String json = bundle.getString(PaymentGroup.ID_JSON);
                paymentGroup = gson.fromJson(json, PaymentGroup.class);
            } catch (Exception e) {
                // The key is removed before recursing, so the retry takes the repository branch
                // and the recursion stops after one level. For example, bad JSON fails to parse,
                // the key is dropped, the second call finds no key and fetches remotely.
                bundle.remove(PaymentGroup.ID_JSON);
                getPaymentGroup(genericCallback, errorCallback);
                return;
            }
            // A null JSON string parses to null in Gson, and that null is passed to onSuccess.
            genericCallback.onSuccess(paymentGroup);
        } else {
            // A new repository is created on each call rather than kept in a field.
            PaymentMethodsRepository paymentMethodsRepository = new PaymentMethodsRepositoryImpl(context);
            paymentMethodsRepository.getPaymentMethods(new PaymentMethodsRepository.PaymentMethodsCallback() {
                @Override
                public void onSuccess(PaymentGroup paymentGroup) {
                    genericCallback.onSuccess(paymentGroup);
                }

                @Override
                public void onError(Throwable throwable) {
                    errorCallback.onError(throwable);
                }
            });
        }
    }

    @Override
    public void getPlans(GenericCallback<ProductsReq> genericCallback, ErrorCallback errorCallback) {
        // Sorting is enabled before queuing. The task's success and failure are forwarded straight
        // to the caller's callbacks through method references, and the task runs only once it is
        // added to the RequestMusicManager singleton.
        UnlimitedSubscriptionListTask unlimitedSubscriptionListTask = new UnlimitedSubscriptionListTask(context);
        unlimitedSubscriptionListTask.setSortProducts(true);
        unlimitedSubscriptionListTask.setOnRequestSuccess(genericCallback::onSuccess);
        unlimitedSubscriptionListTask.setOnRequestFailed(errorCallback::onError);
        RequestMusicManager.getInstance().addRequest(unlimitedSubscriptionListTask);
    }

    @Override
    public boolean comesFromOnboarding() {
        // A null bundle or a missing key both give false.
        return bundle != null && bundle.getBoolean("FROM_ONBOARDING", false);
    }

    @Override
    public boolean hasToShowProvisionScreen() {
        return bundle != null && bundle.getBoolean("showProvision", false);
    }

    @Override
    public void removeLoginKey() {
        // Writes false under the login-register cache key instead of deleting the entry, so later
        // readers see false rather than no value.
        MemCacheHelper.getInstance().addMemCache(KeysOnboarding.INSTANCE.getLOGIN_REGISTER_CACHE_KEY(), false);
    }

    @Override
    public void upgradeSubscriptionInfo(GenericCallback<User> genericCallback, ErrorCallback errorCallback) {
        // Passes false as the first argument of updateUserSubscription and relays the user or the
        // error unchanged.
        loginDataRepository.updateUserSubscription(false, new LoginDataImpl.LoginDataCallback() {
            @Override
            public void onSuccess(User user) {
                genericCallback.onSuccess(user);
            }

            @Override
            public void onError(Throwable throwable) {
                errorCallback.onError(throwable);
            }
        });
    }
}
