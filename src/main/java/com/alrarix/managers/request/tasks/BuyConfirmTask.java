/*
 * Confirms a purchase by POSTing a buy token, plus an optional extra-parameters JSON string, to
 * the payway buy-confirm endpoint under JWT authorization. The constructors decide whether a JWT
 * is handed to the superclass and whether extraParam is set. getPostParams reads the fields each
 * time it runs, so the setters only matter if they are called before the body is built. A
 * successful reply goes through BuyConfirmParser, and an error body that holds an "errors" array
 * becomes a SetupPurchaseException.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alrarix.exceptions.SetupPurchaseException;
import com.alrarix.interfaces.ExtraParam;
import com.alrarix.models.BuyConfirm;
import com.alrarix.parsers.BuyConfirmParser;
import com.android.volley.Request.Method;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@Instrumented
public class BuyConfirmTask extends JwtAuthorizationRequestTask<BuyConfirm> {

    private static final String API_ENDPOINT = "/services/payway/buyconfirm";
    private String buyToken;
    private ExtraParam extraParam;


    @SuppressWarnings("unused")
    public BuyConfirmTask(@NonNull final Context context, @NonNull final String buyToken,
                          final ExtraParam extraParam) {
        super(context);
        this.buyToken = buyToken;
        this.extraParam = extraParam;
    }

    @SuppressWarnings("unused")
    public BuyConfirmTask(@NonNull final Context context, @NonNull final String buyToken) {
        super(context);
        this.buyToken = buyToken;
    }

    public BuyConfirmTask(@NonNull final Context context, @NonNull final String buyToken,
                          @NonNull final String jwtoken) {
        super(context, jwtoken);
        this.buyToken = buyToken;
    }

    public BuyConfirmTask(@NonNull final Context context, @NonNull final String buyToken,
                          final ExtraParam extraParam, @NonNull final String jwtoken) {
        super(context, jwtoken);
        this.buyToken = buyToken;
        this.extraParam = extraParam;
    }

    @Override
    public int getMethod() {
        return Method.POST;
    }

    @Override
    public Map<String, String> getPostParams() {
        // buy_token is always put in the map, even when the setter stored null. extra_params
        // appears only when an ExtraParam is set, serialized through its toJson.
        Map<String, String> postValues = new HashMap<>();
        postValues.put("buy_token", buyToken);
        if (extraParam != null) {
            postValues.put("extra_params", extraParam.toJson());
        }
        return postValues;
    }

    @Override
    protected String getApiEndpoint() {
        return API_ENDPOINT;
    }

    public String getBuyToken() {
        return buyToken;
    }

    public void setBuyToken(String buyToken) {
        this.buyToken = buyToken;
    }

    public ExtraParam getExtraParam() {
        return extraParam;
    }

    public void setExtraParam(ExtraParam extraParam) {
        this.extraParam = extraParam;
    }

    @Override
    public BuyConfirm processResponse(@NonNull final String response) throws Exception {
        return new BuyConfirmParser().parse(response);
    }

    @Override
    public Throwable processErrorResponse(@NonNull final Throwable throwable,
                                          @Nullable final String errorString)
            throws Throwable {
        // errorString must hold a JSON object. If it does not, the JSONObject constructor throws
        // JSONException, which propagates out of this method instead of falling back to super.
        JSONObject jsonResponse = new JSONObject(errorString);
        if (jsonResponse.has("errors")) {
            SetupPurchaseException exception = new SetupPurchaseException();
            JSONArray errors = jsonResponse.getJSONArray("errors");
            int len = errors.length();
            if (len > 0) {
                // Each element becomes one SetupPurchaseError. optString yields an empty string
                // for a missing code or message, and an element that is not an object makes
                // getJSONObject throw. An empty errors array still returns an exception with no
                // entries.
                for (int i = 0; i < len; i++) {
                    JSONObject array = errors.getJSONObject(i);
                    String code = array.optString("code");
                    String message = array.optString("message");

                    exception.add(new SetupPurchaseException.SetupPurchaseError(code, message));
                }
            }
            return exception;
        } else {
            // With no errors key, the superclass chooses which Throwable to report.
            return super.processErrorResponse(throwable, errorString);
        }
    }
}
