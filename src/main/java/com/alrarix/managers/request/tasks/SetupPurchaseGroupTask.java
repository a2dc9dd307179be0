/*
 * Assigns a purchase to a group on the payments host and returns the server's result code, turning
 * error replies into a SetupPurchaseException. Callers set purchase_id and group_id first; both
 * default to 0 and are posted as decimal strings. getUrl joins the payments host, the endpoint and
 * the base query parameters. processResponse succeeds only when the reply holds a response object.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.exceptions.SetupPurchaseException;
import com.alrarix.managers.request.RequestMusicManager;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@Instrumented
public class SetupPurchaseGroupTask extends MfwkRequestTask<String> {

	private static final String PURCHASE_ID_PARAM = "purchase_id";
	private static final String GROUP_ID_PARAM = "group_id";

    private int purchase_id;
    private int group_id;

	public SetupPurchaseGroupTask(Context context) {
		super(context);
	}

	@Override
	public String getUrl() {
		// The built URL is also stored in the inherited url field, and the parent's getParams map
		// is passed to buildUrlWithParams.
		url = RequestMusicManager.getMfwkPaymentsHost() + getApiEndpoint();
		url = buildUrlWithParams(url, getParams());
        return url;
	}

	@Override
	protected String getApiEndpoint() {
		return "/services/payway/purchase/setgroup";
	}

    @Override
    public boolean getCache() {
        return false;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public Map<String, String> getPostParams() {
        Map<String, String> params = new HashMap<>();

        params.put(GROUP_ID_PARAM, String.valueOf(group_id));
        params.put(PURCHASE_ID_PARAM, String.valueOf(purchase_id));

        return params;
    }

    @Override
	public String processResponse(String response) throws Exception {
		JSONObject job = JSONObjectInstrumentation.init(response);
		String code = null;

        if(job.has("response")) {
        	 // optString yields an empty string, not null, when response has no code, so a
        	 // successful call may return "".
        	 code = job.getJSONObject("response").optString("code");

        } else {
		/* Error handling*/

            if (job.has("errors")) {
                SetupPurchaseException setupPurchaseException = new SetupPurchaseException();
                JSONArray jsonArray = job.getJSONArray("errors");
                int errors = jsonArray.length();

                // Each entry in errors becomes one SetupPurchaseError with its code and message,
                // each blank when absent; an empty array still throws, but with no entries.
                if(errors > 0){
                    for (int i = 0; i < errors; i++) {
                        JSONObject error = jsonArray.getJSONObject(i);
                        String errorCode = error.optString("code");
                        String errorMessage = error.optString("message");
                        SetupPurchaseException.SetupPurchaseError errorArry = new SetupPurchaseException.SetupPurchaseError(errorCode, errorMessage);
                        setupPurchaseException.add(errorArry);
                    }
                }

                throw setupPurchaseException;

            }

            // A reply with neither response nor errors also fails, with an exception holding no
            // entries.
            throw new SetupPurchaseException();
        }

		return code;
	}

	public void setPurchase_id(int purchase_id) {
		this.purchase_id = purchase_id;
	}

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }
}
