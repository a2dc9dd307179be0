/*
 * Carries a stored card payment method (card token, client id, pan and type) that Gson can fill
 * from JSON and Android can pass between components as a Parcelable. A Parcel holds values by
 * position, not by name, so writeToParcel and the Parcel constructor must keep the same field
 * order. CREATOR rebuilds instances through that constructor.
 */
package com.alrarix.credit_card.model.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CardPaymentMethod implements Parcelable {

    public static final String ID = "CardPaymentMethod";

    /**
     * Type codes for the type field; type is a plain int, so it is not limited to these values.
     */
    public static final int VISA = 1;

    public static final int MASTERCARD = 2;

    public static final Parcelable.Creator<CardPaymentMethod> CREATOR = new Parcelable.Creator<CardPaymentMethod>() {
        @Override
        public CardPaymentMethod createFromParcel(Parcel parcel) {
            return new CardPaymentMethod(parcel);
        }

        @Override
        public CardPaymentMethod[] newArray(int size) {
            return new CardPaymentMethod[size];
        }
    };

    @SerializedName("card_token")
    private String cardToken;

    @SerializedName("client_id")
    private String clientId;

    private String pan;

    /**
     * Reads 0 when card_type is missing, which matches neither VISA nor MASTERCARD.
     */
    @SerializedName("card_type")
    private int type;

    /**
     * Lets callers start empty and fill the fields through the setters.
     */
    public CardPaymentMethod() {
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.cardToken);
        parcel.writeString(this.clientId);
        parcel.writeString(this.pan);
        // Written last, so the Parcel constructor must read it last.
        parcel.writeInt(this.type);
    }

    public CardPaymentMethod(Parcel parcel) {
        cardToken = parcel.readString();
        clientId = parcel.readString();
        pan = parcel.readString();
        type = parcel.readInt();
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no content flags are needed.
        return 0;
    }

    public String getCardToken() {
        return cardToken;
    }

    public String getClientId() {
        return clientId;
    }

    public String getPan() {
        return pan;
    }

    public int getType() {
        return type;
    }

    public void setCardToken(String cardToken) {
        this.cardToken = cardToken;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public void setType(int type) {
        this.type = type;
    }
}
