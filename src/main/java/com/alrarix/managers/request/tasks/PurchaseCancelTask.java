/*
 * Cancels a purchase by reusing PurchaseFinishTask's purchase_id body, method value and
 * response-code parsing, and changing only the endpoint path.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

public class PurchaseCancelTask extends PurchaseFinishTask {
    private static final String API_ENDPOINT = "/services/payway/purchase/cancel";

    public PurchaseCancelTask(Context context, String cm_purchase_id) {
        super(context, cm_purchase_id);
    }

    public PurchaseCancelTask(Context context, String cm_purchase_id, String xToken) {
        super(context, cm_purchase_id, xToken);
    }

    /**
     * This override is the only behaviour that differs from the finish task.
     */
    @Override
    protected String getApiEndpoint() {
        return API_ENDPOINT;
    }
}
