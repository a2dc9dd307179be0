/*
 * Backs the credit-card upsell screen. It holds the offer, payment method and current subscription
 * that the presenter sets, and it sends buy-confirmation, profile and add-payment-method requests.
 * Each request builds a new task and attaches success and failure lambdas that forward to the
 * registered listener. The task then goes to a new JwtAuthorizationRequestManager. The lambdas
 * read the listener field only when they fire, so a listener set after a request is queued still
 * gets that request's result. Call setOffer before requestBuyConfirmation, because the buy token
 * is read from the offer at call time.
 */
package com.alrarix.mvp.models;

import android.content.Context;

import com.alrarix.models.exceptions.MfwkException;
import com.alrarix.interfaces.mvp.UpsellCreditCardMVP;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.JwtAuthorizationRequestManager;
import com.alrarix.managers.request.tasks.AddPaymentMethodTask;
import com.alrarix.managers.request.tasks.BuyConfirmTask;
import com.alrarix.managers.request.tasks.ProfileTask;
import com.alrarix.models.CreditCardExtraParam;
import com.alrarix.models.Offer;
import com.alrarix.models.PaymentMethod;
import com.alrarix.models.ProfileResponse;
import com.alrarix.models.Subscription;
import com.draralor.imk.model.MySubscription;

public class UpsellCreditCardModel implements UpsellCreditCardMVP.Model {
    private Context context;
    private PaymentMethod paymentMethod;
    private Subscription currentSubscription;
    private Offer offer;
    /**
     * May stay null. Every callback checks it first, so requests started before
     * setUpsellCreditCardRequestListener finish with no one notified.
     */
    private UpsellCreditCardMVP.UpsellCreditCardRequestListener listener;

    public UpsellCreditCardModel(Context context) {
        this.context = context;
    }

    @Override
    public void setUpsellCreditCardRequestListener(UpsellCreditCardMVP.UpsellCreditCardRequestListener creditCardRequestListener) {
        this.listener = creditCardRequestListener;
    }

    @Override
    public String getApaText(String key) {
        // Looks the text up in the shared ApaManager metadata on every call. Nothing is cached in
        // this model.
        return ApaManager.getInstance().getMetadata().getString(key);
    }

    @Override
    public void requestBuyConfirmation(CreditCardExtraParam creditCardExtraParam) {
        // With no offer set, the request is still sent, carrying an empty buy token instead of
        // being skipped.
        String buyToken = offer != null ? offer.getBuyToken() : "";
        BuyConfirmTask taskBuyConfirm = new BuyConfirmTask(context, buyToken, creditCardExtraParam);
        taskBuyConfirm.setOnRequestSuccess(buyConfirmResponse -> {
            if (listener != null) {
                listener.onSuccessBuyConfirmation(buyConfirmResponse);
            }
        });
        taskBuyConfirm.setOnRequestFailed(error -> {
            if (listener != null) {
                listener.onFailBuyConfirmation(error);
            }
        });
        // Each request gets its own manager and its own task, so no task or callback is shared
        // between calls.
        new JwtAuthorizationRequestManager().addRequest(taskBuyConfirm);
    }

    @Override
    public void requestSubscription() {
        ProfileTask taskProfile = new ProfileTask(context);
        taskProfile.setOnRequestSuccess(response -> {
            // The success payload is cast to ProfileResponse, so the task must deliver that type
            // or the cast throws ClassCastException.
            MySubscription mySubscription = ((ProfileResponse) response).getMySubscription();
            if (mySubscription != null) {
                // The subscription is saved to shared preferences before the listener is told. A
                // listener that reads the stored value therefore sees the new one.
                mySubscription.saveSharedPreference(context);
            }

            if (listener != null) {
                listener.onSuccessSubscription((ProfileResponse) response);
            }
        });
        taskProfile.setOnRequestFailed(error -> {
            if (listener != null) {
                // Profile failures arrive through the same onFailBuyConfirmation callback as buy
                // failures, after a cast to Throwable.
                listener.onFailBuyConfirmation((Throwable) error);
            }
        });
        new JwtAuthorizationRequestManager().addRequest(taskProfile);
    }

    @Override
    public void requestAddPaymentMethod(CreditCardExtraParam extraParam) {
        AddPaymentMethodTask addPaymentMethodTask = new AddPaymentMethodTask(context, extraParam);
        addPaymentMethodTask.setOnRequestSuccess(object -> {
            // A local payment method is built only when none is known yet. It gets a fixed text
            // key and the card number as its account. A method already given through
            // setPaymentMethod is kept as is. Either way, hasPaymentMethod returns true after the
            // first success.
            if (paymentMethod == null) {
                paymentMethod = new PaymentMethod();
                paymentMethod.setPaymentMethodText("TEXT_PGS_PAYMENT_MEXICO_CREDITCARDGATE");
                paymentMethod.setAccount(extraParam.getCardNumber());
            }
            if (listener != null) {
                listener.onSuccessAddPaymentMethod(extraParam);
            }
        });
        addPaymentMethodTask.setOnRequestFailed(error -> {
            if (listener != null) {
                listener.onFailBuyConfirmation(error);
            }
        });
        new JwtAuthorizationRequestManager().addRequest(addPaymentMethodTask);
    }

    @Override
    public void setPaymentMethod(PaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    @Override
    public void setOffer(Offer offer) {
        this.offer = offer;
    }

    @Override
    public boolean hasPaymentMethod() {
        return paymentMethod != null;
    }

    @Override
    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    @Override
    public Offer getOffer() {
        return offer;
    }

    @Override
    public boolean hasMonthlyOrWeeklySubscription() {
        // Returns true only for object id "20" or "30". Calling equals on the constant keeps a
        // null id from throwing, so a null subscription or a null id gives false.
        return currentSubscription != null && ("20".equals(currentSubscription.getObjectId()) || "30".equals(currentSubscription.getObjectId()));
    }

    @Override
    public boolean isOfferFamily() {
        // Returns true only when an offer is set and its product id is exactly "10". A null
        // product id gives false.
        return offer != null && "10".equals(offer.getProductId());
    }

    @Override
    public void setSubscription(Subscription subscription) {
        this.currentSubscription = subscription;
    }

    @Override
    public boolean isMissingEmailError(Throwable error) {
        // Only an MfwkException carries an API error message. Any other Throwable, or a null
        // message, gives false. The substring match also accepts longer messages that contain
        // MISSING_EMAIL.
        if (error instanceof MfwkException) {
            String message = ((MfwkException) error).getApiErrorMessage();
            return message != null && message.contains("MISSING_EMAIL");
        }
        return false;
    }
}
