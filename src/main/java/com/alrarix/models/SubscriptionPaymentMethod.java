/*
 * Holds a payment gateway code and its display text read from JSON, and carries both through a
 * Parcel as two strings in a fixed order.
 */
package com.alrarix.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SubscriptionPaymentMethod implements Parcelable {

    private String gateway;
    /**
     * The JSON key is gateway_text. Subscription.getMySubscription maps this text to a payment
     * method id.
     */
    @SerializedName("gateway_text")
    private String gatewayText;

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getGatewayText() {
        return gatewayText;
    }

    public void setGateWayText(String gatewayText) {
        this.gatewayText = gatewayText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes gateway before gatewayText, the same order the Parcel constructor reads them back
        // in.
        dest.writeString(this.gateway);
        dest.writeString(this.gatewayText);
    }

    public SubscriptionPaymentMethod() {
    }

    protected SubscriptionPaymentMethod(Parcel in) {
        this.gateway = in.readString();
        this.gatewayText = in.readString();
    }

    /**
     * Android uses this field to rebuild instances of this class, including when it is nested
     * inside a Subscription.
     */
    public static final Parcelable.Creator<SubscriptionPaymentMethod> CREATOR = new Parcelable.Creator<SubscriptionPaymentMethod>() {
        @Override
        public SubscriptionPaymentMethod createFromParcel(Parcel source) {
            return new SubscriptionPaymentMethod(source);
        }

        @Override
        public SubscriptionPaymentMethod[] newArray(int size) {
            return new SubscriptionPaymentMethod[size];
        }
    };
}
