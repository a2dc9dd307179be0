/*
 * Holds a payment method's fields in mutable form and moves it between Android components as a
 * Parcel. The protected constructor reads exactly what writeToParcel writes, and CREATOR is how
 * the platform rebuilds instances.
 */
package com.alrarix.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One payment method as the screens show it: its type code ("MOBILE", "TELMEX", "CREDIT_CARD",
 * "ITUNES", "PREPAID" or empty), the backend's id for that type, the user's payment record and
 * account, and the action the add-payment flow still asks for ("PROVISION", ...). Passed between
 * screens under the "PAYMENT_METHOD" key.
 */
public class PaymentVO implements Parcelable {

    private String id;
    private int idBackend;
    private int idUserPayment;
    private String account;
    private String status;
    private int cardFlag;
    private String cardToken;
    private boolean userRegistered;
    private int paymentEntity;
    /**
     * Kept apart from actionType: nothing here ties this flag to whether actionType is set.
     */
    private boolean actionNeeded;
    private String actionType;
    private String clientID;

    /**
     * Only the type code is required; idBackend, idUserPayment, cardFlag and paymentEntity stay 0,
     * the booleans false and the other strings null until set.
     */
    public PaymentVO(String id) {
        this.id = id;
    }

    /**
     * Field order and types must match writeToParcel one for one, since a swapped or missing read
     * shifts every later field.
     */
    protected PaymentVO(Parcel in) {
        id = in.readString();
        idBackend = in.readInt();
        idUserPayment = in.readInt();
        account = in.readString();
        status = in.readString();
        cardFlag = in.readInt();
        cardToken = in.readString();
        // Booleans travel as one byte, 1 or 0, so any non-zero byte reads back as true.
        userRegistered = in.readByte() != 0;
        paymentEntity = in.readInt();
        actionNeeded = in.readByte() != 0;
        actionType = in.readString();
        clientID = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor.
        dest.writeString(id);
        dest.writeInt(idBackend);
        dest.writeInt(idUserPayment);
        dest.writeString(account);
        dest.writeString(status);
        dest.writeInt(cardFlag);
        dest.writeString(cardToken);
        dest.writeByte((byte) (userRegistered ? 1 : 0));
        dest.writeInt(paymentEntity);
        dest.writeByte((byte) (actionNeeded ? 1 : 0));
        dest.writeString(actionType);
        dest.writeString(clientID);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild PaymentVO objects from a Parcel;
     * newArray only sizes an array of nulls.
     */
    public static final Creator<PaymentVO> CREATOR = new Creator<PaymentVO>() {
        @Override
        public PaymentVO createFromParcel(Parcel in) {
            return new PaymentVO(in);
        }

        @Override
        public PaymentVO[] newArray(int size) {
            return new PaymentVO[size];
        }
    };

    public String getId() {
        return id;
    }

    public int getIdBackend() {
        return idBackend;
    }

    public void setIdBackend(int idBackend) {
        this.idBackend = idBackend;
    }

    public int getIdUserPayment() {
        return idUserPayment;
    }

    public void setIdUserPayment(int idUserPayment) {
        this.idUserPayment = idUserPayment;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getCardFlag() {
        return cardFlag;
    }

    public void setCardFlag(int cardFlag) {
        this.cardFlag = cardFlag;
    }

    public String getCardToken() {
        return cardToken;
    }

    public void setCardToken(String cardToken) {
        this.cardToken = cardToken;
    }

    public void setUserRegistered(boolean userRegistered) {
        this.userRegistered = userRegistered;
    }

    public int getPaymentEntity() {
        return paymentEntity;
    }

    public void setPaymentEntity(int paymentEntity) {
        this.paymentEntity = paymentEntity;
    }

    public boolean isActionNeeded() {
        return actionNeeded;
    }

    public void setActionNeeded(boolean actionNeeded) {
        this.actionNeeded = actionNeeded;
    }

    /**
     * The payment gateway's client id of a card payment, as the payment methods service sends it.
     */
    public String getClientID() {
        // No method of this class sets clientID, so it only holds a value when the object was
        // rebuilt from a parcel that carried one.
        return clientID;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }
}
