/*
 * Posts a purchase id and a group id to the purchase set-group endpoint as a JWT-authorized
 * request and returns the code that the server reports. The second constructor also passes
 * tokenStub to the parent.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.HashMap;
import java.util.Map;

@Instrumented
public class SetGroupTask extends JwtAuthorizationRequestTask<String>{

	private static final String API_ENDPOINT = "/services/payway/purchase/setgroup";


    private String purchaseId;
    private String groupId;

    public SetGroupTask(Context context, String purchaseId, String groupId) {
        super(context);
        this.purchaseId = purchaseId;
        this.groupId = groupId;
    }

    public SetGroupTask(Context context, String purchaseId, String groupId, String tokenStub) {
        super(context, tokenStub);
        this.purchaseId = purchaseId;
        this.groupId = groupId;
    }

    @Override
    public Map<String, String> getPostParams(){

        // Both ids are sent as the strings given at construction, under the keys purchase_id and
        // group_id.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("purchase_id", purchaseId);
        paramMap.put("group_id", groupId);

        return paramMap;
    }

	@Override
	protected String getApiEndpoint() {
		return API_ENDPOINT;
	}

    @Override
    public int getMethod() {
        return 1;
    }

	@Override
	public String processResponse(String response) throws Exception {

		// Returns response.code; a reply missing the response object or its code throws a
		// JSONException rather than returning null.
		String responseString = JSONObjectInstrumentation.init(response).getJSONObject("response").getString("code");

		return responseString;
	}

}
