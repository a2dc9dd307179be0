/*
 * Runs the chart promotion subscription for one activity. A call to
 * callSubscribeToPromotionService shows a progress dialog on the UI thread, posts five form
 * parameters to the promotion endpoint and parses the JSON reply into a PromotionReq. A parsed
 * reply sets the stored promotion enable value to false when it reports success, then opens a
 * result dialog. A parse failure or a failed request shows a connection error toast instead.
 * Confirming the result dialog closes both dialogs and then calls the listener from
 * setSuccessListener, or posts a PROMOTION_ENABLED bus event when no listener is set.
 */
package com.draralor.imk.controller;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alrarix.requestmanager.RequestTask;
import com.alrarix.utils.GeneralLog;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.customviews.dialogs.CustomProgressDialog;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.PromotionEvent;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Reqs.PromotionReq;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.model.ChartPromotion;
import com.draralor.imk.view.ViewCommon;

import java.util.HashMap;

public class ControllerChartPromotion extends ControllerCommon {

    public static final String TAG = ControllerChartPromotion.class
            .getSimpleName();
    /**
     * Keys of the parameter map built in callSubscribeToPromotionService, one per entry.
     */
    private final String mCountryCode = "ct";
    private final String mTokenWap = "token_wap";
    private final String mAppVersion = "appVersion";
    private final String mAppId = "appId";
    private final String mPromoId = "idPromotion";
    /**
     * Created once in the constructor and reused by every request. It is closed by
     * showResponseMessage or by the result dialog's confirm button.
     */
    private Dialog mLoadingView;
    private Activity mActivity;
    /**
     * Optional. While it is null, confirming the result dialog posts PROMOTION_ENABLED instead.
     */
    private Response.Listener successListener;

    public ControllerChartPromotion(Activity activity) {
        super(activity);
        this.mActivity = activity;
        mLoadingView = CustomProgressDialog.newInstance(mActivity);
    }

    /**
     * Sets the listener notified when the result dialog is confirmed
     *
     * @param listener
     */
    public void setSuccessListener(final Response.Listener listener) {
        this.successListener = listener;
    }

    /**
     * Calls the service to subscribe to the chart promotion
     */
    public void callSubscribeToPromotionService() {
        // runOnUiThread lets this method be called off the main thread. The request below starts
        // without waiting for the dialog to appear.
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mLoadingView.show();
            }
        });
        // Capacity hint matching the five entries put below.
        final int numParamsRequest = 5;
        final HashMap<String, String> params = new HashMap<String, String>(
                numParamsRequest);

        params.put(mCountryCode, getCountryCode());
        params.put(mTokenWap, getToken());
        params.put(mAppVersion, "APP_VERSION_PLACEHOLDER");
        params.put(mAppId, "APP_ID_PLACEHOLDER");
        params.put(mPromoId, ChartPromotion.getStringValueForKey(c, ChartPromotion.ID_PROMOTION_KEY));

        request(c, Request_URLs.REQUEST_URL_PROMOTION_CHART(), params,
                new RequestTask.OnRequestListenerSuccess<String>() {

                    @Override
                    public void onSuccess(String response) {
                        PromotionReq res = null;
                        try {
                            // HIDE_LOADING is posted before parsing, so subscribers receive it
                            // even when the body is not valid JSON.
                            BusProvider.getInstance().post(
                                    new PromotionEvent(
                                            PromotionEvent.PromotionEventAction.HIDE_LOADING));
                            Gson parser = new Gson();
                            res = parser.fromJson(response,
                                    PromotionReq.class);
                        } catch (Exception e) {
                            // Any exception leaves res null, which routes to the connection error
                            // toast below.
                            GeneralLog.e(TAG,
                                    "error parse reponse json to object");
                        }
                        if (res != null) {
                            // Only a successful reply changes the stored enable value. The result
                            // dialog opens for both outcomes.
                            if (res.isSuccess()) {
                                ChartPromotion.updateEnableValue(c, false);
                            }
                            showMessageDialog(res);
                        } else {
                            // With isSuccess false, the progress dialog is cancelled and the toast
                            // is shown, but no PROMOTION_ENABLED event is posted.
                            showResponseMessage(mActivity.getString(R.string.imu_connection_error), false);

                        }

                    }
                }, new RequestTask.OnRequestListenerFailed<Throwable>() {
                    @Override
                    public void onFailed(Throwable error) {
                        GeneralLog.e(TAG,
                                "Error REQUEST_URL_PROMOTION_CHART");
                        showResponseMessage(mActivity.getString(R.string.imu_connection_error), false);
                    }
                });
    }

    /**
     * Show a generic response message to user
     *
     * @param responseMessage
     * @param isSuccess
     */
    public void showResponseMessage(final String responseMessage,
                                    final boolean isSuccess) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both outcomes close the progress dialog before the toast is shown.
                mLoadingView.cancel();
                if (isSuccess) {
                    // Only a successful outcome notifies bus subscribers.
                    BusProvider.getInstance().post(
                            new PromotionEvent(
                                    PromotionEvent.PromotionEventAction.PROMOTION_ENABLED));
                }
                Toast.makeText(mActivity, responseMessage,
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void setActions() {
    }

    @Override
    public HashMap<String, String> getParameters(int requestCode) {
        // No parameters are supplied here, because the request map is built inside
        // callSubscribeToPromotionService.
        return null;
    }

    @Override
    public HashMap<String, String> getParameters(int requestCode,
                                                 int pageIndex, int resultsPerRequest) {
        return null;
    }

    @Override
    public String getUrlRequest(ViewCommon view, int requestCode) {
        // Same endpoint that callSubscribeToPromotionService requests directly.
        return Request_URLs.REQUEST_URL_PROMOTION_CHART();
    }

    @Override
    protected void treatError(ViewCommon iview, View mainView, String error,
                              int requestCode) {
        GeneralLog.e(TAG, "Error creating JSON params " + error);
    }

    /**
     * Shows a dialog with the result of the promotion subscription
     */
    private void showMessageDialog(PromotionReq response) {
        // The layout is inflated with no parent, so it is attached only when handed to
        // DialogCustom.
        View layout = View.inflate(mActivity, R.layout.alert_ok, null);

        if (layout != null) {
			/*
			 * To configure fonts in viewgroup
			 */
            TextViewFunctions.setFontView(mActivity, (ViewGroup) layout);
            final DialogCustom dialog = new DialogCustom(mActivity, layout, false);
            // Back presses and outside touches cannot close the dialog, so closing it goes through
            // the confirm button handler.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            final Button btn = (Button) layout
                    .findViewById(R.id.btn_alert_confirm);

            TextView mTvMessage = (TextView) layout
                    .findViewById(R.id.tv_message);
            if (response.isSuccess()) {
                // The success text is the resource string, a space, then the reply's expiration
                // date. For a reply dated "2024-01-31", the text ends with " 2024-01-31".
                mTvMessage.setText(MyApplication.getAppContext().getString(R.string.success_promotion) + " " + response.getExpirationDate());
            } else {
                mTvMessage.setText(MyApplication.getAppContext().getString(R.string.error_promotion));
            }

            // The click handler is attached only when the layout contains the confirm button.
            if (btn != null) {
                btn.setText(R.string.title_btn_aceptar);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.cancel();
                        }
                        // On the success path, nothing in this class cancels mLoadingView before
                        // this point, so it is closed here if it is still showing.
                        if (mLoadingView != null && mLoadingView.isShowing()) {
                            mLoadingView.cancel();
                        }
                        if (successListener != null) {
                            // The listener receives null rather than the parsed reply.
                            successListener.onResponse(null);
                        } else {
                            BusProvider.getInstance().post(
                                    new PromotionEvent(
                                            PromotionEvent.PromotionEventAction.PROMOTION_ENABLED));
                        }
                    }
                });
            }
            // The dialog is shown after its text and button are set.
            dialog.show();
        }
    }

}
