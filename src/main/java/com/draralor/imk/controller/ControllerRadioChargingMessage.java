/*
 * Makes sure the commercial parameters are loaded before acting on a radio. If a cached response
 * for the parameters URL exists, it goes on at once. Otherwise it shows the view's loading state,
 * requests the parameters and goes on only if that succeeds. Going on means playing the radio
 * directly when the stored "notSeeAgain" flag is "true", or else opening the possible-payment
 * alert; with no radio it only ensures the parameters are loaded.
 */
package com.draralor.imk.controller;

import android.content.Context;

import com.alrarix.KahImpl;
import com.alrarix.models.IRadio;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.adapters.radios.AdpterRadios;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.view.ViewCommon;

/**
 * Loads the commercial parameters before showing the radio charging message.
 */
public class ControllerRadioChargingMessage {

	private static ControllerRadioChargingMessage instance;

	public static ControllerRadioChargingMessage getInstance() {
		// Created on the first call and reused afterwards.
		return instance != null ? instance : (instance = new ControllerRadioChargingMessage());
	}

	/**
	 * Get Radios commercial message.
	 * 
	 * @param context
	 *            Context.
	 */
	public void getRadiosMessageFromWeb( final Context context, final ViewCommon view, final IRadio radio) {
        // A non-null, non-empty cached document counts as already loaded, so no request is sent.
        String responseDocument = KahImpl.getInstance(context)
                .getResponseDocument(ControllerParamsComerciales.getParamsURL(context));
        if (responseDocument != null && !responseDocument.isEmpty()) {
			continueRadiosData(context, view, radio);
		} else {
			if (view != null)
				view.showLoading();

            ControllerParamsComerciales comercialParamsController = new ControllerParamsComerciales(context);
            comercialParamsController.setSuccessListener(new Response.Listener() {
                public void onResponse(Object response) {
                    continueRadiosData(context, view, radio);
                }
            });
            // On failure only the loading state is hidden, so the radio is neither played nor
            // offered.
            comercialParamsController.setErrorListener(new Response.ErrorListener() {
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    if (view != null) {
                        view.hideLoadingImmediately();
                    }
                }
            });
            comercialParamsController.callParamsService();
		}
	}

    public void getRadiosMessageFromWeb( final Context context) {
        // With no view and no radio this only loads the parameters; continueRadiosData then does
        // nothing.
        getRadiosMessageFromWeb(context, null, null);
    }

    private void continueRadiosData(Context context, ViewCommon view, IRadio radio) {
        if (view != null)
            view.hideLoadingImmediately();

        if (radio != null) {
            String notSeeAgain = DiskUtility.getInstance()
                    .getValueDataStorage(context, "notSeeAgain");

            // Only the exact stored string "true" skips the alert; any other value shows it.
            if (notSeeAgain.equals("true")) {
                ControllerListExec.getInstance().playRTSP(radio);
                return;
            }

            // The view must be non-null here and its activity must be a ResponsiveUIActivity, or
            // this line throws.
            AdpterRadios.openAlertPossiblePayment((ResponsiveUIActivity)view.getActivity(), radio);
        }
    }
}
