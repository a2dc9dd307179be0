package com.alrarix.models.deserializers;

import com.alrarix.credit_card.model.dao.CardPaymentMethod;
import com.alrarix.models.AccountPrepaid;
import com.alrarix.models.PaymentMethod;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.reflect.Type;

@Instrumented
public class PaymentMethodDeserializer implements JsonDeserializer<PaymentMethod> {

    /**
     * Gson invokes this call-back method during deserialization when it encounters a field of the
     * specified type.
     * <p>In the implementation of this call-back method, you should consider invoking
     * {@link JsonDeserializationContext#deserialize(JsonElement, Type)} method to create objects
     * for any non-trivial field of the returned object. However, you should never invoke it on the
     * the same type passing {@code json} since that will cause an infinite loop (Gson will call your
     * call-back method again).
     *
     * @param json    The Json data being deserialized
     * @param typeOfT The type of the Object to deserialize to
     * @param context
     * @return a deserialized object of the specified type typeOfT which is a subclass of {@code T}
     * @throws JsonParseException if json is not in the expected format of {@code typeofT}
     */
    @Override
    public PaymentMethod deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        final PaymentMethod paymentMethod = new PaymentMethod();
        JsonObject rootObj = json.getAsJsonObject();

        // "account" may be an object carrying a card number or a plain string. The object form is
        // tried first, and any failure falls back to reading the element as a string.
        if (rootObj.has("account")) {
            final JsonElement accountJsonElement = rootObj.get("account");
            // An explicit JSON null leaves the account unset.
            if (accountJsonElement != null && !accountJsonElement.isJsonNull()) {
                try {
                    final AccountPrepaid account = GsonInstrumentation.fromJson(new Gson(), accountJsonElement, AccountPrepaid.class);
                    paymentMethod.setAccount(account.getCardNumber());
                } catch (Exception e) {
                    paymentMethod.setAccount(accountJsonElement.getAsString());
                }
            }
        }

        // Each optional field is set only when its key is present. Absent keys keep whatever
        // PaymentMethod already holds.
        if (rootObj.has("is_default")) {
            paymentMethod.setDefault(rootObj.get("is_default").getAsBoolean());
        }

        if (rootObj.has("status")) {
            paymentMethod.setStatus(rootObj.get("status").getAsString());
        }

        if (rootObj.has("payment_method_name")) {
            paymentMethod.setPaymentMethodName(rootObj.get("payment_method_name").getAsString());
        }

        if (rootObj.has("payment_methods_text")) {
            paymentMethod.setPaymentMethodText(rootObj.get("payment_methods_text").getAsString());
        }

        // The card is parsed only when the status is "VALID". This reads the status set above, so
        // the status block must stay before this one.
        if (paymentMethod.getStatus().equals("VALID") && rootObj.has("payment_method_extra_data")) {
            // default card parse
            try {
                // If the extra data is not an object, getAsJsonObject throws ClassCastException,
                // which the catch below turns into no card.
                JsonObject cardObject = rootObj.getAsJsonObject("payment_method_extra_data");
                // Once card_token is present, client_id, pan and card_type are read without
                // presence checks, so they must be present too.
                if (cardObject.get("card_token") != null) {
                    CardPaymentMethod card = new CardPaymentMethod();

                    final String cardToken = cardObject.get("card_token").getAsString();
                    final String clientId = cardObject.get("client_id").getAsString();
                    final String pan = cardObject.get("pan").getAsString();
                    // An empty card_type string maps to 0. Otherwise it must parse as an int, for
                    // example "2" gives 2. A non-numeric value throws NumberFormatException, which
                    // is not caught here.
                    final int type = !cardObject.get("card_type").getAsString().isEmpty() ? cardObject.get("card_type").getAsInt() : 0;

                    card.setType(type);
                    card.setCardToken(cardToken);
                    card.setClientId(clientId);
                    card.setPan(pan);

                    paymentMethod.setCard(card);
                }

            } catch (ClassCastException exception) {
                // A type mismatch clears the card instead of failing the whole payment method.
                paymentMethod.setCard(null);
                if (exception.getMessage() != null) {
                    exception.getMessage();
                }
            }
        }

        return paymentMethod;
    }
}
