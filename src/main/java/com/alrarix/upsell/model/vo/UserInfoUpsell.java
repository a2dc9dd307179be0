/*
 * A Parcelable snapshot with a family-plan-blocked flag, two int payment values and a
 * MySubscription. writeToParcel writes them as a byte, two ints and a nested Parcelable, and the
 * Parcel constructor reads them back in that same order.
 */
package com.alrarix.upsell.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.draralor.imk.model.MySubscription;

public class UserInfoUpsell implements Parcelable {

    public static final Creator<UserInfoUpsell> CREATOR = new Creator<UserInfoUpsell>() {
        @Override
        public UserInfoUpsell createFromParcel(Parcel in) {
            return new UserInfoUpsell(in);
        }

        @Override
        public UserInfoUpsell[] newArray(int size) {
            return new UserInfoUpsell[size];
        }
    };
    private boolean hasfamilyPlanBlocked;
    /**
     * Plain ints with no typedef check, so any value can be stored.
     */
    private int activePayment;
    private int activePaymentUserId;
    private MySubscription subscription;

    /**
     * Starts with the flag false, both ints 0 and the subscription null.
     */
    public UserInfoUpsell() {
    }


    public UserInfoUpsell(Parcel in) {
        // Nonzero means true, matching the 1 or 0 byte written by writeToParcel.
        hasfamilyPlanBlocked = in.readByte() != 0;
        activePayment = in.readInt();
        activePaymentUserId = in.readInt();
        // Uses MySubscription's class loader to rebuild the object from the class name stored by
        // writeParcelable; a null subscription comes back as null.
        subscription = in.readParcelable(MySubscription.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (hasfamilyPlanBlocked ? 1 : 0));
        dest.writeInt(activePayment);
        dest.writeInt(activePaymentUserId);
        // MySubscription must be Parcelable for this call to compile; it is written after the two
        // ints so the reader can find it at the same position.
        dest.writeParcelable(subscription,flags);
    }

    public int getActivePayment() {
        return activePayment;
    }

    public int getActivePaymentUserId() {
        return activePaymentUserId;
    }

    public MySubscription getSubscription() {
        return subscription;
    }

    public boolean isHasfamilyPlanBlocked() {
        return hasfamilyPlanBlocked;
    }

    public void setActivePayment(int activePayment) {
        this.activePayment = activePayment;
    }

    public void setActivePaymentUserId(int activePaymentUserId) {
        this.activePaymentUserId = activePaymentUserId;
    }

    public void setHasfamilyPlanBlocked(boolean hasfamilyPlanBlocked) {
        this.hasfamilyPlanBlocked = hasfamilyPlanBlocked;
    }

    public void setSubscription(MySubscription subscription) {
        this.subscription = subscription;
    }
}
