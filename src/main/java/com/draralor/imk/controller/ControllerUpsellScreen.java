/*
 * Loads subscription plans, payment options and pin-code promotion data for the upsell screen and
 * triggers its drawing. getUnlimitedStreamingSubscriptionData queues three independent requests
 * that fill the products, pinCodeReq and paymentTypeReq fields. Only the plans response calls
 * startDrawing, and it does not wait for the other two, so those fields may still be null, or hold
 * earlier values, when drawing begins. listPlans and cancelPlan use the inherited loadContent path
 * instead, while saveCurrentPlan is a static helper that persists the current plans without any
 * view.
 */
package com.draralor.imk.controller;

import android.content.Context;
import android.view.View;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.DummyTask;
import com.alrarix.utils.GeneralLog;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.model.ModuleSuscriptionScreen;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Reqs.PaymentTypeReq;
import com.draralor.imk.model.Reqs.PinCodeReq;
import com.draralor.imk.model.Reqs.PlanReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.IContentGson;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.view.ViewCommon;
import com.draralor.imk.view.ViewUpsellScreen;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

@Instrumented
public class ControllerUpsellScreen extends ControllerCommon {

    private PinCodeReq pinCodeReq;
    private PaymentTypeReq paymentTypeReq;
    private PlanReq products;
    private PlanReq planReq;
    private Gson gson;

    private ModuleSuscriptionScreen module;

    public PinCodeReq getPinCodeReq() {
        return pinCodeReq;
    }

    public void setPinCodeReq(PinCodeReq pinCodeReq) {
        this.pinCodeReq = pinCodeReq;
    }

	public PaymentTypeReq getPaymentTypeReq() {
		return paymentTypeReq;
	}

	public void setPaymentTypeReq(PaymentTypeReq paymentTypeReq) {
		this.paymentTypeReq = paymentTypeReq;
	}

    public PlanReq getProducts() {
        return products;
    }

    public void setProducts(PlanReq products) {
        this.products = products;
    }

    public ControllerUpsellScreen(Context c, ViewCommon view) {
		super(c, view);
	}

	public ControllerUpsellScreen(Context c, ViewCommon view,IContentGson iContentGson) {
		super(c, view);
		setIContentGson(iContentGson);
	}
	
	@Override
	public String getUrlRequest(ViewCommon view, int type) {

		// Returns the top-genres URL for the store country, whatever type is asked for.
		return Request_URLs.REQUEST_URL_TOP_GENRES(getCountryCode(), true);
	}

	public void listPlans() {
		// The plan-list URL needs both the store country and the signed-in user's token; the
		// response is parsed as PlanReq under type 44.
		String url = Request_URLs.REQUEST_URL_LIST_PLANS(Store.getCountryCode(c), LoginRegisterReq
				.getToken(c));
		loadContentGson(null, url, 44, null, true, null, null, null,
				PlanReq.class);
	}

    public static void saveCurrentPlan(final Context context) {

        String countryCode = Store.getCountryCode(context);
        String token = LoginRegisterReq.getToken(context);
        String url = Request_URLs.REQUEST_URL_LIST_PLANS(countryCode, token);

        // The response is parsed and written to shared preferences. Failures are only logged, so
        // the caller gets no signal either way.
        ControllerCommon.request(context, url, null, res -> {
			PlanReq plans =
					GsonSingleton.getInstanceGson().fromJson(res, PlanReq.class);
			plans.saveSharedPreference(context);
		}, throwable -> {
            GeneralLog.e("MusicApp", "Error em saveCurrentPlan", new Object[]{throwable});
        });

    }

	public void cancelPlan(String idStore) {
		String url = Request_URLs.REQUEST_URL_CANCEL_PLAN(getCountryCode(), idStore);
		// The cancellation result goes back through loadContent under type 52, with no parameters
		// or sender.
		loadContent(view, null, url, 52, null, true, null, null, null);
	}


	/**
	 * The view given to the constructor must be a ViewUpsellScreen, or this cast throws.
	 */
	public void showUpsellScreen(JSONArray options) {
		((ViewUpsellScreen) view).startDrawing(options);
	}

    /**
     * synchronized only guards the queuing of the three tasks. Their callbacks run later, outside
     * the lock, and each one overwrites its own field.
     */
    public synchronized void getUnlimitedStreamingSubscriptionData(final JSONArray options) {

        String countryCode = Store.getCountryCode(c);
        String userToken = LoginRegisterReq.getToken(c);
        String urlListPlans = Request_URLs.REQUEST_URL_LIST_PLANS(countryCode, userToken);
        String urlPaymentOptions = Request_URLs.REQUEST_URL_USER_PAYMENT_OPTIONS(countryCode);
        String urlPinCode = Request_URLs.REQUEST_URL_PIN_CODE_HAS_PROMOTION(getCountryCode());

		DummyTask taskListPlans = new DummyTask(c, urlListPlans);
		taskListPlans.setOnRequestSuccess(response -> {
				try {
					products = GsonSingleton.getInstanceGson().fromJson(response, PlanReq.class);

					// The same body is read again as JSON for four flags and texts. getBoolean and
					// getString throw when a key is missing; the exception is only logged and the
					// drawing is skipped, while products already holds the partly filled plans.
					JSONObject userServices = new JSONObject(response);
					products.setShowCancelButton(userServices.getBoolean("showCancelButton"));
					products.setHasPromotion(userServices.getBoolean("hasPromotion"));
					products.setPromotionImagePath(userServices.getString("promotionImagePath"));
					products.setPromotionInfo(userServices.getString("promotionInfo"));
					// promotionSeeMoreInfo is optional and is copied only when present.
					if (userServices.has("promotionSeeMoreInfo")
							&& userServices.getString("promotionSeeMoreInfo") != null) {
						products.setPromotionSeeMoreInfo(userServices.getString("promotionSeeMoreInfo"));
					}
					showUpsellScreen(options);
				} catch (Exception e) {
					GeneralLog.e(e);
				}
		});
		RequestMusicManager.getInstance().addRequest(taskListPlans);

		DummyTask taskPinCode = new DummyTask(c, urlPinCode);
		taskPinCode.setOnRequestSuccess(response -> {
				// Neither this task nor the payment-options task sets a failure listener here, so
				// a failed request leaves its field as it was.
				pinCodeReq = GsonSingleton.getInstanceGson().fromJson(response, PinCodeReq.class);
		});
		RequestMusicManager.getInstance().addRequest(taskPinCode);

		DummyTask taskUserPaymentOptions = new DummyTask(c, urlPaymentOptions);
		taskUserPaymentOptions.setOnRequestSuccess(response -> paymentTypeReq = GsonSingleton
				.getInstanceGson().fromJson(response, PaymentTypeReq.class));
		RequestMusicManager.getInstance().addRequest(taskUserPaymentOptions);
    }

    @Override
    public HashMap<String, String> getParameters(int type) {
        return null;
    }

    @Override
    public HashMap<String, String> getParameters(int type, int subType, int idLog) {
        return null;
    }

    @Override
    public void setActions() {
	}
	@Override
	protected void treatError(ViewCommon view, View sender, String error,
			int type) {
	}

}
