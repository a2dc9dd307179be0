/*
 * Holds one payment card as exchanged through Gson, with Spanish JSON keys mapped to English field
 * names by SerializedName. Callers build a card with the constructor. Brand, card beginning, card
 * ending and token have no constructor parameter or setter, so they are filled only when Gson
 * reads them from a response.
 */
package com.alrarix.credit_card.model.dao;

import com.alrarix.profile.model.MetadataGroup.Address;
import com.google.gson.annotations.SerializedName;

public class Card {

    @SerializedName("cliente_id")
    private String clientId;

    @SerializedName("nombre")
    private String name;

    @SerializedName("pan")
    private String cardNumber;

    @SerializedName("iin")
    private String cardBeginning;

    @SerializedName("cvv2")
    private String cvv;

    @SerializedName("expiracion_mes")
    private String expirationMonth;

    @SerializedName("expiracion_anio")
    private String expirationYear;

    /**
     * Primitive booleans read false when the key is missing from the JSON, so a card is
     * non-default and not a single charge unless the server says so.
     */
    @SerializedName("default")
    private boolean isDefault;

    @SerializedName("cargo_unico")
    private boolean isUniqueCharge;

    @SerializedName("marca")
    private String brand;

    @SerializedName("terminacion")
    private String cardEnding;

    @SerializedName("direccion")
    private Address address;

    /**
     * Has no SerializedName, so Gson matches it to the JSON key token.
     */
    private String token;

    /**
     * Leaves brand, cardBeginning, cardEnding and token null, so their getters return null on a
     * card built here rather than deserialized.
     */
    public Card(String clientId, String name, String cardNumber, String cvv, String expirationMonth,
                String expirationYear, boolean isDefault, boolean isUniqueCharge, Address address) {
        this.clientId = clientId;
        this.name = name;
        this.cardNumber = cardNumber;
        this.cvv = cvv;
        this.expirationMonth = expirationMonth;
        this.expirationYear = expirationYear;
        this.isDefault = isDefault;
        this.isUniqueCharge = isUniqueCharge;
        this.address = address;
    }

    public Address getAddress() {
        return address;
    }

    public String getBrand() {
        return brand;
    }

    public String getCardBeginning() {
        return cardBeginning;
    }

    public String getCardEnding() {
        return cardEnding;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getClientId() {
        return clientId;
    }

    public String getCvv() {
        return cvv;
    }

    public String getExpirationMonth() {
        return expirationMonth;
    }

    public String getExpirationYear() {
        return expirationYear;
    }

    public String getName() {
        return name;
    }

    public String getToken() {
        return token;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isUniqueCharge() {
        return isUniqueCharge;
    }
}
