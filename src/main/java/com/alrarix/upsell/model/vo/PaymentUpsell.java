/*
 * A Parcelable record for one payment entry: two ids, an account string, a generic Parcelable
 * extra, a default flag, a status, a method name and a pending account. writeToParcel and the
 * Parcel constructor move these fields in the same fixed order, so the object can travel in a
 * Bundle or Intent. The nested PaymentType annotation groups the int codes that lint can check at
 * compile time.
 */
package com.alrarix.upsell.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PaymentUpsell<T extends Parcelable> implements Parcelable {

    /**
     * The creator uses the raw type, so an unparcelled object has no type argument, and the extra
     * is rebuilt from the class name stored in the parcel.
     */
    public static final Creator<PaymentUpsell> CREATOR = new Creator<PaymentUpsell>() {
        @Override
        public PaymentUpsell createFromParcel(Parcel in) {
            return new PaymentUpsell(in);
        }

        @Override
        public PaymentUpsell[] newArray(int size) {
            return new PaymentUpsell[size];
        }
    };
    private int id;
    public int idUserPayment;
    private String account;
    private T extraParam;
    private boolean isDefault;
    /**
     * Starts as an empty string only for objects built with the int constructor; the Parcel
     * constructor replaces it with whatever was written, which may be null.
     */
    private String status = "";
    private String paymentMethodName;           //Tipo de pago
    private String pendingAccount;                //Cuenta que quedo pendiente


    /**
     * Sets only the id; account, extra and the other strings stay null, idUserPayment stays 0 and
     * isDefault stays false.
     */
    public PaymentUpsell(int id) {
        this.id = id;
    }

    /**
     * Reads id, account, extra, idUserPayment, default flag, status, method name and pending
     * account, which is the order writeToParcel writes them; any change must be made on both sides
     * or later fields read shifted data.
     */
    public PaymentUpsell(Parcel in) {
        id = in.readInt();
        account = in.readString();

        // Uses this class's loader to find the extra's concrete class by the name writeParcelable
        // stored; a null extra comes back as null.
        extraParam = in.readParcelable(PaymentUpsell.class.getClassLoader());
        idUserPayment = in.readInt();
        // Any nonzero byte means true, which matches the 1 or 0 written for isDefault.
        isDefault = in.readByte() != 0;
        status = in.readString();
        paymentMethodName = in.readString();
        pendingAccount = in.readString();

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(account);
        dest.writeParcelable(extraParam, flags);
        dest.writeInt(idUserPayment);
        dest.writeByte((byte) (isDefault ? 1 : 0));
        dest.writeString(status);
        dest.writeString(paymentMethodName);
        dest.writeString(pendingAccount);
    }

    public String getAccount() {
        return account;
    }

    public T getExtraParam() {
        return extraParam;
    }

    public int getId() {
        return id;
    }

    public int getIdUserPayment() {
        return idUserPayment;
    }

    public String getPaymentMethodName() {
        return paymentMethodName;
    }

    public String getPendingAccount() {
        return pendingAccount;
    }

    public String getStatus() {
        return status;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public void setExtraParam(T extraParam) {
        this.extraParam = extraParam;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdUserPayment(int idUserPayment) {
        this.idUserPayment = idUserPayment;
    }

    public void setPaymentMethodName(String paymentMethodName) {
        this.paymentMethodName = paymentMethodName;
    }

    public void setPendingAccount(String pendingAccount) {
        this.pendingAccount = pendingAccount;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * SOURCE retention keeps these codes out of the compiled class. They are plain ints and not
     * contiguous (1 to 4, then 10, 16 and 21), so they can't index an array.
     */
    @IntDef({PaymentType.MOBILE, PaymentType.TELMEX, PaymentType.CREDIT_CARD, PaymentType.PREPAID, PaymentType.ITUNES, PaymentType.CREDIT_CARD_T1, PaymentType.TELMEX_NEW})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PaymentType {
        int MOBILE = 1;
        int TELMEX = 2;
        int CREDIT_CARD = 3;
        int PREPAID = 4;
        int ITUNES = 10;
        int CREDIT_CARD_T1 = 16;
        int TELMEX_NEW = 21;
    }

}
