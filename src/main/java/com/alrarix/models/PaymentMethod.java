/*
 * Describes one payment method of an account. Gson fills it using the SerializedName keys, and
 * Android components pass it along as a Parcelable. Parceling carries account, isDefault, status,
 * name and text in that order. The card is not written, so a copy rebuilt from a parcel has a null
 * card. isValid and isMethodSelected derive their answers from status and isDefault. The NAME_ and
 * TYPE_ constants are declared here but not used by this class.
 */
package com.alrarix.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.alrarix.credit_card.model.dao.CardPaymentMethod;
import com.google.gson.annotations.SerializedName;

public class PaymentMethod implements Parcelable {

    public static String ID = "PaymentMethod";

    public static final String NAME_PREPAID_CARD = "tarjetaprepagogate";
    public static final String NAME_CREDIT_CARD = "creditcardgate";
    public static final String NAME_TELMEX = "telmexmexicogate";
    public static final String NAME_MOBILE = "hubgate";
    public static final String NAME_ITUNES = "itunesgate";
    public static final String NAME_CLAROPAGOS_CARD = "claropagosgate";

    public static final String TYPE_PREPAID_CARD = "TEXT_PGS_PAYMENT_MEXICO_TARJETAPREPAGOGATE";
    public static final String TYPE_CREDIT_CARD = "TEXT_PGS_PAYMENT_MEXICO_CREDITCARDGATE";
    public static final String TYPE_TELMEX = "TEXT_PGS_PAYMENT_MEXICO_TELMEXMEXICOGATE";
    public static final String TYPE_MOBILE = "TEXT_PGS_PAYMENT_MEXICO_HUBGATE";
    public static final String TYPE_ITUNES = "TEXT_PGS_PAYMENT_MEXICO_ITUNESGATE";
    public static final String TYPE_CLAROPAGOS_CARD = "TEXT_PGS_GATEWAY_CLAROPAGOSGATE";

    /**
     * isValid compares status with this string exactly, so case matters.
     */
    private static final String STATUS_VALID = "VALID";

    private String account;
    @SerializedName("is_default")
    private boolean isDefault;
    private String status;
    @SerializedName("payment_method_name")
    private String paymentMethodName;
    @SerializedName("payment_methods_text")
    private String paymentMethodText;
    /**
     * The card comes only from the JSON key or from setCard. It is lost whenever the object goes
     * through a Parcel.
     */
    @SerializedName("payment_method_extra_data")
    private CardPaymentMethod card;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: account, isDefault as a byte, status, name,
        // text.
        dest.writeString(account);
        dest.writeByte((byte) (isDefault ? 1 : 0));
        dest.writeString(status);
        dest.writeString(paymentMethodName);
        dest.writeString(paymentMethodText);
    }

    public PaymentMethod() {
    }

    /**
     * This reads the fields in the same order as writeToParcel and leaves card null. A byte of 0
     * gives false and any other value gives true.
     */
    public PaymentMethod(Parcel in) {
        this.account = in.readString();
        this.isDefault = in.readByte() != 0;
        this.status = in.readString();
        this.paymentMethodName = in.readString();
        this.paymentMethodText = in.readString();
    }

    public static final Creator<PaymentMethod> CREATOR = new Creator<PaymentMethod>() {
        @Override
        public PaymentMethod createFromParcel(Parcel source) {
            return new PaymentMethod(source);
        }

        @Override
        public PaymentMethod[] newArray(int size) {
            return new PaymentMethod[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPaymentMethodName() {
        return paymentMethodName;
    }

    public void setPaymentMethodName(String paymentMethodName) {
        this.paymentMethodName = paymentMethodName;
    }

    public String getPaymentMethodText() {
        return paymentMethodText;
    }

    public void setPaymentMethodText(String paymentMethodText) {
        this.paymentMethodText = paymentMethodText;
    }

    /**
     * This returns the same flag as isDefault, so the default method is the one treated as
     * selected.
     */
    public boolean isMethodSelected(){
        return isDefault;
    }

    public boolean isValid() {
        // The null check comes first, so a missing status gives false instead of an exception.
        // Because the match is case-sensitive, "valid" also gives false and only "VALID" gives
        // true.
        return status != null && status.equals(STATUS_VALID);
    }

    public CardPaymentMethod getCard() {
        return card;
    }

    public void setCard(CardPaymentMethod card) {
        this.card = card;
    }
}
