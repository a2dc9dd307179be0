/*
 * Finishes a purchase on the payway service. The JWT-authorized base task sends the stored
 * purchase id as the purchase_id parameter, and this class reads the result code from the JSON
 * reply. The id is set by a constructor and can be replaced with setPurchaseId before the
 * parameters are built.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@Instrumented
public class PurchaseFinishTask extends JwtAuthorizationRequestTask<String> {
    private static final String API_ENDPOINT = "/services/payway/purchase/finish";
    private String purchaseId;

    public PurchaseFinishTask(Context context, String purchaseId) {
        super(context);
        this.purchaseId = purchaseId;
    }

    public PurchaseFinishTask(Context context, String cm_purchase_id, String xToken) {
        super(context, xToken);
        this.purchaseId = cm_purchase_id;
    }

    @Override
    public Map<String, String> getPostParams() {
        Map<String, String> params = new HashMap<>();
        // A null id is stored as is, since HashMap accepts null values.
        params.put("purchase_id", purchaseId);

        return params;
    }

    public void setPurchaseId(String purchaseId) {
        this.purchaseId = purchaseId;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String processResponse(String response) throws Exception {
        JSONObject jsonResponse = new JSONObject(response);

        // Expects a body shaped like {"response":{"code":...}}; a missing object or key makes
        // org.json throw JSONException.
        return jsonResponse.getJSONObject("response").getString("code");
    }

    @Override
    protected String getApiEndpoint() {
        return API_ENDPOINT;
    }
}
