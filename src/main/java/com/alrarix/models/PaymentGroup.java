/*
 * Bundles one payment session so it can be passed between Android components: the available
 * payments, the user, the selected payment, a payment-type request and a flag. As a Parcelable,
 * writeToParcel writes the five values in a fixed order. The Parcel constructor and readFromParcel
 * both read them back in that same order. A new field must be written and read at the same
 * position in all three places. ID and ID_JSON are public, non-final static strings.
 */
package com.alrarix.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.draralor.imk.model.Reqs.PaymentTypeReq;
import com.draralor.imk.model.UserMe;

import java.util.List;

public class PaymentGroup implements Parcelable{

    public static String ID = "PaymentGroup";
    public static String ID_JSON = "PaymentGroup_JSON";

    private List<PaymentVO> paymentVOList;
    private UserMe userMe;
    private PaymentVO paymentSelected;
    private PaymentTypeReq paymentTypeReq;
    private boolean hasPaymentGroup;

    public PaymentGroup() {
    }

    /**
     * This fills an existing instance from a parcel and repeats the constructor's reads step by
     * step. The two must be kept identical, or one of them will misread the stream.
     */
    public void readFromParcel(Parcel in) {

        // writeTypedList writes -1 for a null list, and createTypedArrayList turns that back into
        // null. A null list therefore survives a round trip as null rather than as an empty list.
        paymentVOList = in.createTypedArrayList(PaymentVO.CREATOR);
        userMe = in.readParcelable(UserMe.class.getClassLoader());
        paymentSelected = in.readParcelable(PaymentVO.class.getClassLoader());
        paymentTypeReq = in.readParcelable(PaymentTypeReq.class.getClassLoader());
        // The boolean takes one byte, with true written as 1 and false as 0. On reading, any
        // non-zero byte counts as true.
        hasPaymentGroup = in.readByte() != 0;
    }

    public PaymentGroup(Parcel in) {
        paymentVOList = in.createTypedArrayList(PaymentVO.CREATOR);
        userMe = in.readParcelable(UserMe.class.getClassLoader());
        paymentSelected = in.readParcelable(PaymentVO.class.getClassLoader());
        paymentTypeReq = in.readParcelable(PaymentTypeReq.class.getClassLoader());
        hasPaymentGroup = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // Returning zero declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // This sequence is the wire format: list, user, selected payment, type request, flag. The
        // readers depend on exactly this sequence.
        dest.writeTypedList(paymentVOList);
        dest.writeParcelable(userMe, flags);
        dest.writeParcelable(paymentSelected, flags);
        dest.writeParcelable(paymentTypeReq, flags);
        dest.writeByte((byte) (hasPaymentGroup ? 1 : 0));
    }

    public static final Parcelable.Creator<PaymentGroup> CREATOR = new Parcelable.Creator<PaymentGroup>() {
        @Override
        public PaymentGroup createFromParcel(Parcel in) {
            return new PaymentGroup(in);
        }

        @Override
        public PaymentGroup[] newArray(int size) {
            return new PaymentGroup[size];
        }
    };

    public PaymentVO getPaymentSelected() {
        return paymentSelected;
    }

    public PaymentTypeReq getPaymentTypeReq() {
        return paymentTypeReq;
    }

    public List<PaymentVO> getPaymentVOList() {
        return paymentVOList;
    }

    public UserMe getUserMe() {
        return userMe;
    }

    public boolean hasPaymentGroup() {
        return hasPaymentGroup;
    }

    public void setHasPaymentGroup(boolean hasPaymentGroup) {
        this.hasPaymentGroup = hasPaymentGroup;
    }

    public void setPaymentSelected(PaymentVO paymentSelected) {
        this.paymentSelected = paymentSelected;
    }

    public void setPaymentTypeReq(PaymentTypeReq paymentTypeReq) {
        this.paymentTypeReq = paymentTypeReq;
    }

    public void setPaymentVOList(List<PaymentVO> paymentVOList) {
        this.paymentVOList = paymentVOList;
    }

    public void setUserMe(UserMe userMe) {
        this.userMe = userMe;
    }
}
