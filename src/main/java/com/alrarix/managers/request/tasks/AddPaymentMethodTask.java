/*
 * Registers a payment method with a JWT-authorized service. The endpoint path ends in a type name
 * chosen from the ExtraParam subclass, the params get api_version=v1.1, and the POST body carries
 * the method as JSON under payment_method_data. CreditCardExtraParam and ItunesExtraParam data are
 * re-serialized through JSONObject, the latter with ticket renamed to tokenitunes; every other
 * type uses its own toJson. The reply is reduced to the object under response.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.interfaces.ExtraParam;
import com.alrarix.models.CreditCardExtraParam;
import com.alrarix.models.ItunesExtraParam;
import com.alrarix.models.MobileExtraParam;
import com.alrarix.models.PrepaidCardExtraParam;
import com.alrarix.models.TelmexExtraParam;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.services.JSON;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class AddPaymentMethodTask extends JwtAuthorizationRequestTask<JSONObject> {

    private static final String API_ENDPOINT = "/services/payway/paymentmethod/add/";
    private ExtraParam paymentMethod;

    public AddPaymentMethodTask(Context context, ExtraParam paymentMethod) {
        super(context);
        this.paymentMethod = paymentMethod;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public Map<String, String> getParams() {
        // The parent may return null; validateMaps turns that into a fresh HashMap so the put does
        // not fail.
        Map<String, String> params = super.getParams();
        params = validateMaps(params);
        params.put("api_version", "v1.1");
        return params;
    }

    private String serializeCreditCardForThisTask(CreditCardExtraParam param) throws JSONException {
        return new JSONObject(param.toJson()).toString();
    }

    private String serializeItunesForThisTask(ItunesExtraParam param) throws JSONException{
        JSONObject json = new JSONObject(param.toJson());
        JSON.renameField(json, "ticket", "tokenitunes");
        return json.toString();
    }

    @Override
    public Map<String, String> getPostParams() {
        Map<String, String> postParams = new HashMap<>();
        String serializedParam = null;

        // Only the two listed types are re-serialized here. If serialization throws JSONException,
        // the error is logged and payment_method_data is stored with a null value.
        if (paymentMethod instanceof CreditCardExtraParam) {
            try {
                serializedParam = serializeCreditCardForThisTask((CreditCardExtraParam) paymentMethod);
            } catch (JSONException e) {
                GeneralLog.e(e);
            }
        }else if(paymentMethod instanceof ItunesExtraParam){
            try {
                serializedParam = serializeItunesForThisTask((ItunesExtraParam)paymentMethod);
            } catch (JSONException e) {
                GeneralLog.e(e);
            }
        }
        else {
            serializedParam = paymentMethod.toJson();
        }

        postParams.put("payment_method_data", serializedParam);
        return validateMaps(postParams);
    }

    @Override
    public JSONObject processResponse(String response) throws Exception {
        JSONObject responseObject = new JSONObject(response);

        // A JSONObject under response is returned directly. Any other value, such as a string, is
        // wrapped as {"response": value} so the caller still gets an object. Without a response
        // key, the final getJSONObject throws JSONException.
        if (responseObject.has("response")) {
            Object o = responseObject.get("response");
            if (o instanceof JSONObject) {
                return responseObject.getJSONObject("response");
            } else {
                JSONObject objectToReturn = new JSONObject();
                objectToReturn.put("response", o);
                return objectToReturn;
            }
        }

        return responseObject.getJSONObject("response");
    }

    /**
     * Maps the concrete ExtraParam type to the path suffix. An unlisted type yields "", leaving
     * the bare API_ENDPOINT ending in '/'. Example: a MobileExtraParam gives
     * "/services/payway/paymentmethod/add/mobile".
     */
    private String getPaymentTypeUrlParam() {
        String param = "";

        if (paymentMethod instanceof TelmexExtraParam) {
            param = "telmex";
        } else if (paymentMethod instanceof CreditCardExtraParam) {
            param = "claropagos";
        } else if (paymentMethod instanceof MobileExtraParam) {
            param = "mobile";
        } else if (paymentMethod instanceof PrepaidCardExtraParam) {
            param = "prepaidCard";
        } else if (paymentMethod instanceof ItunesExtraParam) {
            param = "itunes";
        }

        return param;
    }

    private Map<String, String> validateMaps(Map<String, String> map) {
        if (map == null) {
            return new HashMap<>();
        }
        return map;
    }

    @Override
    public String getApiEndpoint() {
        return API_ENDPOINT + getPaymentTypeUrlParam();
    }

    /**
     * Later calls to getApiEndpoint and getPostParams read this field, so both the path and the
     * body follow the new type.
     */
    public void setPaymentMethod(ExtraParam paymentMethod) {
        this.paymentMethod = paymentMethod;
    }
}
