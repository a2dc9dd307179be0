/*
 * Holds one subscription record filled from JSON by Gson, carries it between Android components as
 * a Parcelable, and turns it into a MySubscription through getMySubscription. Gson sets the fields
 * by their serialized names. writeToParcel and the Parcel constructor copy the same seventeen
 * values in one shared order. getMySubscription copies some fields as they are and passes the
 * object id and the payment gateway text through ArgentinaBrasilMappingUtil.
 */
package com.alrarix.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.alrarix.interfaces.SubscriptionWrapper;
import com.alrarix.utils.ArgentinaBrasilMappingUtil;
import com.alrarix.utils.SubscriptionUtils;
import com.google.gson.annotations.SerializedName;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.PaymentType;

public class Subscription implements Parcelable, SubscriptionWrapper {

    public static final String ID = "Subscription";

    @SerializedName("expiration_date")
    private String expirationDate;
    /**
     * This field has no SerializedName, so Gson matches it by its field name, as it does for
     * active, price and external.
     */
    private String id;
    @SerializedName("is_owner")
    private boolean owner;
    @SerializedName("object_id")
    private String objectId;
    @SerializedName("offer_text")
    private String offerText;
    /**
     * Either JSON key fills this field. getMySubscription dereferences it, so it must be non-null
     * before that call.
     */
    @SerializedName(value = "payment_method", alternate = {"paymentmethod"})
    private SubscriptionPaymentMethod paymentMethod;
    @SerializedName("product_name")
    private String productName;
    @SerializedName("social_group_id")
    private String socialGroupId;
    @SerializedName("in_process_cancelled")
    private boolean inProcessCancelled;
    /**
     * Kept as text rather than a boolean; isActive decides what counts as active.
     */
    private String active;
    private String price;
    @SerializedName("start_date")
    private String startDate;
    @SerializedName("termination_date")
    private String terminationDate;
    /**
     * The JSON key is provision, while the field is named isProvision and so is its getter.
     */
    @SerializedName("provision")
    private boolean isProvision;
    @SerializedName("currency_symbol")
    private String currencySymbol;
    private boolean external;
    @SerializedName("has_pincode")
    private boolean hasPincode;

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isOwner() {
        return owner;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getOfferText() {
        return offerText;
    }

    public void setOfferText(String offerText) {
        this.offerText = offerText;
    }

    public SubscriptionPaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(SubscriptionPaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getSocialGroupId() {
        return socialGroupId;
    }

    public void setSocialGroupId(String socialGroupId) {
        this.socialGroupId = socialGroupId;
    }

    public boolean isInProcessCancelled() {
        return inProcessCancelled;
    }

    public void setInProcessCancelled(boolean inProcessCancelled) {
        this.inProcessCancelled = inProcessCancelled;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getTerminationDate() {
        return terminationDate;
    }

    public void setTerminationDate(String terminationDate) {
        this.terminationDate = terminationDate;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public boolean isActive() {
        // True only for the exact string "1"; null, "0", "true" and " 1" all give false.
        return active != null && active.equals("1");
    }

    public boolean isProvision() {
        return isProvision;
    }

    public void setProvision(boolean provision) {
        isProvision = provision;
    }

    public boolean isExternal() {
        return external;
    }

    public void setExternal(boolean external) {
        this.external = external;
    }

    public boolean isHasPincode() {
        return hasPincode;
    }

    public void setHasPincode(boolean hasPincode) {
        this.hasPincode = hasPincode;
    }

    @Override
    public MySubscription getMySubscription() {
        // Builds a new object on each call. Preview, plan type and provision product id are fixed
        // values, not taken from this record.
        MySubscription subscription = new MySubscription();
        subscription.setPrice(this.price);
        subscription.setPreview(false);
        subscription.setPlanType("streaming");
        subscription.setProductIdProvision("0");
        subscription.setProductName(this.productName);
        subscription.setIsCanceled(this.inProcessCancelled);
        subscription.setHasPincode(this.hasPincode);
        // The object id goes through the mapping util instead of being copied as is.
        subscription.setProductId(ArgentinaBrasilMappingUtil.getBrasilPlanId(this.objectId));
        // The raw date is put on the subscription before getDateExpiration receives that
        // subscription, and the next line overwrites it with the returned value, so these two
        // calls must keep this order.
        subscription.setDtExpiration(this.expirationDate);
        subscription.setDtExpiration(SubscriptionUtils.getDateExpiration(subscription));
        subscription.setIsProvision(this.isProvision);
        // The gateway text is first mapped to a payment method id, then to a config name. A null
        // paymentMethod makes this line throw NullPointerException.
        subscription.setPaymentType(PaymentType.getPaymentConfigNameByType(
                ArgentinaBrasilMappingUtil.getBrasilPaymentMethodId(this.paymentMethod.getGatewayText())));
        return subscription;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The values are written by position only, so this order must match the Parcel constructor
        // exactly. Adding or moving a field in just one of the two shifts every later read.
        dest.writeString(this.active);
        dest.writeString(this.expirationDate);
        dest.writeString(this.id);
        // Booleans are written as one byte, 1 for true and 0 for false.
        dest.writeByte(this.owner ? (byte) 1 : (byte) 0);
        dest.writeString(this.objectId);
        dest.writeString(this.offerText);
        // The nested Parcelable writes its own two strings here. A null value is written and read
        // back as null.
        dest.writeParcelable(this.paymentMethod, flags);
        dest.writeString(this.price);
        dest.writeString(this.productName);
        dest.writeString(this.socialGroupId);
        dest.writeString(this.startDate);
        dest.writeString(this.terminationDate);
        dest.writeByte(this.inProcessCancelled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isProvision ? (byte) 1 : (byte) 0);
        dest.writeString(this.currencySymbol);
        dest.writeByte(this.external ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasPincode ? (byte) 1 : (byte) 0);
    }

    /**
     * Lets Gson and callers create an empty instance before the fields are set.
     */
    public Subscription() {
    }

    /**
     * Reads back in the order writeToParcel wrote, and treats any nonzero byte as true.
     */
    protected Subscription(Parcel in) {
        this.active = in.readString();
        this.expirationDate = in.readString();
        this.id = in.readString();
        this.owner = in.readByte() != 0;
        this.objectId = in.readString();
        this.offerText = in.readString();
        // The class loader of SubscriptionPaymentMethod lets the Parcel find that class and its
        // CREATOR.
        this.paymentMethod = in.readParcelable(SubscriptionPaymentMethod.class.getClassLoader());
        this.price = in.readString();
        this.productName = in.readString();
        this.socialGroupId = in.readString();
        this.startDate = in.readString();
        this.terminationDate = in.readString();
        this.inProcessCancelled = in.readByte() != 0;
        this.isProvision = in.readByte() != 0;
        this.currencySymbol = in.readString();
        this.external = in.readByte() != 0;
        this.hasPincode = in.readByte() != 0;
    }

    /**
     * Android uses this static field to rebuild single instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<Subscription> CREATOR = new Parcelable.Creator<Subscription>() {
        @Override
        public Subscription createFromParcel(Parcel source) {
            return new Subscription(source);
        }

        @Override
        public Subscription[] newArray(int size) {
            return new Subscription[size];
        }
    };
}
