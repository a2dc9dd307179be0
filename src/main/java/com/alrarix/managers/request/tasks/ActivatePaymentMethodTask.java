/*
 * Builds an authorized request with method code 1 and a body from getPostParams. Each constructor
 * fills one group of fields, and getPostParams sends every group that is set: the ExtraParam as
 * JSON, the gateway with its token, or the method id. getApiEndpoint appends
 * getPaymentTypeUrlParam to API_ENDPOINT. processResponse always hands back a JSONObject built
 * from the reply's "response" member.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.interfaces.ExtraParam;
import com.alrarix.models.CreditCardExtraParam;
import com.alrarix.models.ItunesExtraParam;
import com.alrarix.models.MobileExtraParam;
import com.alrarix.models.PrepaidCardExtraParam;
import com.alrarix.models.TelmexExtraParam;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Activates one of the user's payment methods on the payments host. The method is named by its
 * data (an ExtraParam, whose type also gives the endpoint suffix, as in AddPaymentMethodTask), by a
 * gateway and its transaction token, or by its id. DeactivatePaymentMethodTask changes only the
 * endpoint.
 */
public class ActivatePaymentMethodTask extends JwtAuthorizationRequestTask<JSONObject> {

    /**
     * Ends in a slash so the payment type can be appended directly. For example, a
     * MobileExtraParam gives ".../activate/mobile", and with no type the URL ends at the slash.
     */
    private static final String API_ENDPOINT = "/services/payway/paymentmethod/activate/";

    /**
     * Only the fields of the chosen constructor are set; the others stay null and are left out of
     * the body.
     */
    private ExtraParam extraParam;
    private String gateway;
    private String transactionToken;
    private String idMethod;

    public ActivatePaymentMethodTask(Context context, ExtraParam extraParam) {
        super(context);
        this.extraParam = extraParam;
    }

    /**
     * A variant that hands the superclass the given jwtoken.
     */
    public ActivatePaymentMethodTask(Context context, ExtraParam extraParam, String jwtoken) {
        super(context, jwtoken);
        this.extraParam = extraParam;
    }

    public ActivatePaymentMethodTask(Context context, String gateway, String transactionToken) {
        super(context);
        this.gateway = gateway;
        this.transactionToken = transactionToken;
    }

    public ActivatePaymentMethodTask(Context context, String idMethod) {
        super(context);
        this.idMethod = idMethod;
    }

    @Override
    public int getMethod() {
        // The same fixed method code for every constructor.
        return 1;
    }

    @Override
    public Map<String, String> getParams() {
        // Adds to the superclass params instead of replacing them; a null result starts an empty
        // map.
        Map<String, String> params = super.getParams();
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("api_version", "v1.1");
        return params;
    }

    @Override
    public Map<String, String> getPostParams() {
        Map<String, String> postParams = new HashMap<>();
        if (extraParam != null) {
            postParams.put("payment_method_data", extraParam.toJson());
        }
        if (gateway != null) {
            postParams.put("gateway", gateway);
            // transaction_token is sent whenever gateway is set, even if the token itself is null.
            postParams.put("transaction_token", transactionToken);
        }
        if (idMethod != null) {
            postParams.put("payment_method_id", idMethod);
        }
        // For example, the id-only constructor sends just payment_method_id, and an ExtraParam
        // constructor given null sends an empty body.
        return postParams;
    }

    @Override
    public JSONObject processResponse(String response) throws Exception {
        // As in AddPaymentMethodTask, a body without "response" throws JSONException.
        JSONObject responseObject = new JSONObject(response);
        Object o = responseObject.get("response");
        // A JSONObject value is returned as it is; anything else, such as a string, boolean or
        // array, is wrapped as {"response": value}.
        if (o instanceof JSONObject) {
            return (JSONObject) o;
        }
        JSONObject objectToReturn = new JSONObject();
        objectToReturn.put("response", o);
        return objectToReturn;
    }

    /**
     * The payment type of the ExtraParam, else the gateway; "" when neither is known.
     */
    protected String getPaymentTypeUrlParam() {
        String param = "";

        // instanceof is false for null, so a null extraParam falls through to the gateway check.
        if (extraParam instanceof TelmexExtraParam) {
            param = "telmex";
        } else if (extraParam instanceof CreditCardExtraParam) {
            param = "claropagos";
        } else if (extraParam instanceof MobileExtraParam) {
            param = "mobile";
        } else if (extraParam instanceof PrepaidCardExtraParam) {
            param = "prepaidCard";
        } else if (extraParam instanceof ItunesExtraParam) {
            param = "itunes";
        } else if (gateway != null) {
            param = gateway;
        }

        return param;
    }

    @Override
    protected String getApiEndpoint() {
        // For example, an id-only request posts to "/services/payway/paymentmethod/activate/".
        return API_ENDPOINT + getPaymentTypeUrlParam();
    }
}
