/*
 * Posts credit card details to add a card payment and returns true only when the reply has success
 * set to true. The country is read once in the constructor and fixed into the URL. The card fields
 * come from the CreditCardExtraParam given at construction, while the app id and WAP token are
 * always sent. An error body with the code INVALID_CARD becomes InvalidCardException, and
 * everything else falls back to the inherited handler.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.CreditCardExtraParam;
import com.alrarix.models.exceptions.InvalidCardException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PaymentCreditCardTask extends AbstractRequestTask<Boolean> {

    private String country;
    private CreditCardExtraParam creditCardExtraParam;

    public PaymentCreditCardTask(Context context, CreditCardExtraParam creditCardExtraParam) {
        super(context);
        this.creditCardExtraParam = creditCardExtraParam;
        country = getCountryCode();
    }

    @Override
    public Map<String, String> getPostParams() {
        Map<String, String> map = new HashMap<>();
        // With a null param, only appId and token_wap are posted.
        if(creditCardExtraParam != null) {
            map.put("brand", creditCardExtraParam.getBrand());
            map.put("cardNumber", creditCardExtraParam.getCardNumber());
            map.put("securityCode", creditCardExtraParam.getSecurityCode());
            map.put("expirationDate", creditCardExtraParam.getExpirationDate());
            map.put("holderName", creditCardExtraParam.getHolderName());
        }
        map.put("appId", "YOUR_APP_ID");
        map.put("token_wap", getTokenWap());
        return map;
    }

    @Override
    public int getMethod() {
        return 1; // POST
    }

    @Override
    public String getUrl() {
        return new StringBuilder(RequestMusicManager.getApiEndPoint())
                .append("payment/addCreditCardPayment")
                .append("/appId/").append("YOUR_APP_ID")
                .append("/appVersion/").append("YOUR_APP_ID")
                .append("/ct/").append(country)
                .append("/lang/").append(getLanguage())
                .toString();
    }

    @Override
    public Throwable processErrorResponse(Throwable e, String text) throws Throwable {

        try {
            JSONObject json = new JSONObject(text);

            if (json.has("code")) {
                // An unknown code is thrown here only so that the catch below logs it before the
                // superclass handler runs. Text that is not JSON is logged the same way. A JSON
                // body with no code goes straight to that handler.
                switch (json.getString("code")) {
                    case "INVALID_CARD":
                        return new InvalidCardException(text);
                    default:
                        throw new Exception(text);
                }
            }
        } catch (Exception ex) {
            GeneralLog.e(ex);
        }

        return super.processErrorResponse(e, text);
    }

    @Override
    public Boolean processResponse(String response) throws Exception {
        boolean result;
        JSONObject json = new JSONObject(response);
        // A missing success key and a success value of false both raise an exception carrying the
        // whole body, for example {"success":false}.
        if (!json.has("success") || !json.getBoolean("success")) {
            throw new Exception(response);
        } else {
            result = true;
        }

        return result;
    }

}
