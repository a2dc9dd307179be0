package com.alrarix.models;

import com.alrarix.interfaces.ExtraParam;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * The extra data of a prepaid card payment method: the card's number.
 */
@Instrumented
public class PrepaidCardExtraParam implements ExtraParam {

    private String cardNumber;

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    @Override
    public String toJson() {
        return GsonInstrumentation.toJson(new Gson(), this);
    }
}
