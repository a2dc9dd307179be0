/*
 * Purchase record that Gson parses from JSON and that Android components pass between each other
 * as a Parcelable. Getters return the stored values as they are. The active flag can also be read
 * through isActive, which interprets its stored text.
 */
package com.alrarix.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PurchaseData implements Parcelable {

    public static final Creator<PurchaseData> CREATOR = new Creator<PurchaseData>() {
        @Override
        public PurchaseData createFromParcel(Parcel in) {
            return new PurchaseData (in);
        }

        @Override
        public PurchaseData[] newArray(int size) {
            return new PurchaseData[size];
        }
    };

    @SerializedName("is_owner")
    private boolean owner;

    private String active;

    @SerializedName("cancel_date")
    private String cancelDate;

    @SerializedName("expiration_date")
    private String expirationDate;

    @SerializedName("payment_method")
    private String paymentMethod;

    @SerializedName("start_date")
    private String startDate;

    /**
     * A key absent from the JSON leaves owner and inProcessCancelled false.
     */
    @SerializedName("in_process_cancelled")
    private boolean inProcessCancelled;

    public PurchaseData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here differs from the declaration order: active, cancelDate, expirationDate,
     * owner, paymentMethod, startDate, inProcessCancelled. The Parcel constructor must read in
     * this same order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.active);
        parcel.writeString(this.cancelDate);
        parcel.writeString(this.expirationDate);
        // Each boolean goes into the Parcel as one byte, 1 for true and 0 for false.
        parcel.writeByte(this.owner ? (byte) 1 : (byte) 0);
        parcel.writeString(this.paymentMethod);
        parcel.writeString(this.startDate);
        parcel.writeByte(this.inProcessCancelled ? (byte) 1 : (byte) 0);
    }

    public PurchaseData(Parcel in) {
        this.active = in.readString();
        this.cancelDate = in.readString();
        this.expirationDate = in.readString();
        // Any non-zero byte reads as true, matching the 1 written for true.
        this.owner = in.readByte() != 0;
        this.paymentMethod = in.readString();
        this.startDate = in.readString();
        this.inProcessCancelled = in.readByte() != 0;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getCancelDate() {
        return cancelDate;
    }

    public void setCancelDate(String cancelDate) {
        this.cancelDate = cancelDate;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public boolean isOwner() {
        return owner;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public boolean isInProcessCancelled() {
        return inProcessCancelled;
    }

    public void setInProcessCancelled(boolean inProcessCancelled) {
        this.inProcessCancelled = inProcessCancelled;
    }

    /**
     * Only the exact text "1" counts as active, so null, "0", "true" and " 1" all give false.
     */
    public boolean isActive (){
        return this.active != null && this.active.equals("1");
    }
}
