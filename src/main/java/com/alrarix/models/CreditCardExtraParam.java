/*
 * Collects card and payer fields and serialises them to JSON for the ExtraParam interface, under
 * the snake_case keys given in SerializedName. Client id, token, card type and device fingerprint
 * can only be set from outside. Serialisation is the only place that reads them. Getters exist
 * only for brand, card number, expiration date, holder name and security code.
 */
package com.alrarix.models;

import com.alrarix.interfaces.ExtraParam;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class CreditCardExtraParam implements ExtraParam {

    @SerializedName("client_id") private String clientId;
    @SerializedName("holder_name") private String holderName;
    @SerializedName("security_code") private String securityCode;
    @SerializedName("expiration_date") private String expirationDate;
    @SerializedName("card_number") private String cardNumber;
    @SerializedName("card_token") private String cardToken;
    /**
     * A primitive int, so it is always present in the JSON, as 0 if never set.
     */
    @SerializedName("card_type") private int cardType;
    @SerializedName("brand") private String brand;
    @SerializedName("device_fingerprint") private String deviceFingerPrint;

    public String getBrand() {
        return brand;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public String getHolderName() {
        return holderName;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardToken(String cardToken) {
        this.cardToken = cardToken;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setDeviceFingerPrint(String deviceFingerPrint) {
        this.deviceFingerPrint = deviceFingerPrint;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setHolderName(String holderName) {
        this.holderName = holderName;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    @Override
    public String toJson() {
        // Builds a fresh default Gson on each call and serialises through the New Relic
        // instrumentation wrapper. With default settings, null string fields are left out of the
        // output.
        return GsonInstrumentation.toJson(new Gson(), this);
    }

}
