/*
 * Passes each of its four constructors' arguments unchanged to ActivatePaymentMethodTask and
 * overrides only the endpoint, pointing it at the deactivate path.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.interfaces.ExtraParam;

public class DeactivatePaymentMethodTask extends ActivatePaymentMethodTask {

    private static final String API_ENDPOINT = "/services/payway/paymentmethod/deactivate/";

    public DeactivatePaymentMethodTask(Context context, ExtraParam extraParam) {
        super(context, extraParam);
    }

    public DeactivatePaymentMethodTask(Context context, ExtraParam extraParam, String jwtoken) {
        super(context, extraParam, jwtoken);
    }

    public DeactivatePaymentMethodTask(Context context, String gateway, String transactionToken) {
        super(context, gateway, transactionToken);
    }

    public DeactivatePaymentMethodTask(Context context, String idMethod) {
        super(context, idMethod);
    }

    @Override
    protected String getApiEndpoint() {
        // Appends the inherited payment-type parameter to the deactivate base path, so a parameter
        // P yields /services/payway/paymentmethod/deactivate/P.
        String apiEndpoint = API_ENDPOINT;
        apiEndpoint += getPaymentTypeUrlParam();
        return apiEndpoint;
    }
}
