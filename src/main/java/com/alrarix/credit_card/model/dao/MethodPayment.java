/*
 * Describes one payment method entry. Its fields have no SerializedName, so Gson matches each JSON
 * key to the field name itself. Setters exist only for the card, phone, token and isItunes fields,
 * so id, key and name come only from deserialization.
 */
package com.alrarix.credit_card.model.dao;

public class MethodPayment {

    private String cardPaymentMethodValue;

    private String id;

    private String key;

    private String name;

    private String phonePaymentMethodValue;

    private String cardToken;

    /**
     * Gson matches the JSON key isItunes, not itunes, because the key is taken from the field
     * name.
     */
    private boolean isItunes;

    /**
     * Starts at 0 and stays 0 when the JSON lacks this key.
     */
    private int cardPaymentType=0;

    public String getCardPaymentMethodValue() {
        return cardPaymentMethodValue;
    }

    public int getCardPaymentType() {
        return cardPaymentType;
    }

    public String getCardToken() {
        return cardToken;
    }

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getPhonePaymentMethodValue() {
        return phonePaymentMethodValue;
    }

    public boolean isItunes() {
        return isItunes;
    }

    public void setCardPaymentMethodValue(String cardPaymentMethodValue) {
        this.cardPaymentMethodValue = cardPaymentMethodValue;
    }

    public void setCardPaymentType(int cardType) {
        this.cardPaymentType = cardType;
    }

    public void setCardToken(String cardToken) {
        this.cardToken = cardToken;
    }

    /**
     * The setter name drops the is prefix, but it still writes the isItunes field.
     */
    public void setItunes(boolean itunes) {
        isItunes = itunes;
    }

    public void setPhonePaymentMethodValue(String phonePaymentMethodValue) {
            this.phonePaymentMethodValue = phonePaymentMethodValue;
    }
}
