/*
 * Asks the API to start an unlimited-streaming subscription for a plan and payment option in one
 * request, and reports success as true. The plan and payment option sit in public fields that
 * setters may change before getUrl reads them. processErrorResponse turns two known error codes
 * into dedicated exceptions. processResponse throws a bare Exception for any body without a
 * success marker, so callers only ever see failure as an exception, never as false.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.exceptions.BillingFailedException;
import com.alrarix.models.exceptions.SubsAlreadyExistsException;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public class SubscribeWithoutConfirmationTask extends AbstractRequestTask<Boolean> {

    /**
     * Allowed paymentOption values, with source retention, so the annotation is gone after
     * compilation and nothing checks it at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SubscribeType {
        String PHONE = "phone";
        String CREDIT_CARD = "creditCard";
        String PREPAID_CARD = "prepaidCard";
        String MOBILE = "mobile";
        String ITUNES = "itunes";
    }

    /**
     * Error codes the server may return in the "error" field. They also serve as the messages of
     * the mapped exceptions.
     */
    private static final String SUBS_ALREADY_EXISTS = "SUBS_ALREADY_EXISTS";
    private static final String BILLING_FAILED = "BILLING_FAILED";

    public String paymentOption;
    public String planId;

    public SubscribeWithoutConfirmationTask(Context context, String planId, String paymentOption) {
        super(context);
        this.planId = planId;
        this.paymentOption = paymentOption;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder(RequestMusicManager.getApiEndPoint());
        // The payment option and plan go into the path unchanged. The same fixed value then fills
        // both the appId and appVersion segments.
        builder.append("unlimitedStreamingSubscription/subscribeWithoutConfirmation/paymentOption/");
        builder.append(paymentOption);
        builder.append("/plan/");
        builder.append(planId);
        builder.append("/appId/");
        builder.append("00022b851d34aacd2f00ea5301d26c60");
        builder.append("/appVersion/");
        builder.append("00022b851d34aacd2f00ea5301d26c60");
        builder.append("/ct/");
        builder.append(getCountryCode());
        builder.append("/lang/");
        builder.append(getLanguage());
        return builder.toString();
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public Throwable processErrorResponse(Throwable throwable, String response) throws Throwable {
        // Unknown error codes fall through to the base handling here rather than becoming a plain
        // Exception. The switch compares exactly, so a lowercase code does not match, and a
        // non-JSON body makes the JSONObject constructor throw.
        JSONObject jObj = new JSONObject(response);
        if (jObj.has("error")) {
            String param = jObj.getString("error");
            switch (param) {
                case SUBS_ALREADY_EXISTS:
                    return new SubsAlreadyExistsException(SUBS_ALREADY_EXISTS);
                case BILLING_FAILED:
                    return new BillingFailedException(BILLING_FAILED);
                default:
                    return super.processErrorResponse(throwable, response);
            }
        } else {
            return super.processErrorResponse(throwable, response);
        }
    }

    @Override
    public Boolean processResponse(String response) throws Exception {
        // This is a substring test on the raw body, not JSON parsing. For example,
        // {"status":"PROMOTION_SUCCESS"} contains SUCCESS and yields true, and so does any body
        // that mentions SUCCESS anywhere.
        boolean subscriptionResult = response.contains("SUCCESS") || response.contains("PROMOTION_SUCCESS");
        if (subscriptionResult) {
            return true;
        } else {
            throw new Exception();
        }
    }

    public void setPaymentOption(String paymentOption) {
        this.paymentOption = paymentOption;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }
}
