/*
 * A Parcelable product offer with ids, name, price strings, label, ownership and payment-group
 * flags, a list of PaymentUpsell entries and a ProductUI. writeToParcel carries only some fields:
 * categoryId, userInfoUpsell, canSubscribe and showWithoutPaymentMethod are not written, so after
 * a parcel round trip they are 0, null, false and false. The payment list is written as a typed
 * list and rebuilt with PaymentUpsell.CREATOR, while productUI goes through ProductUI's own
 * Parcelable code.
 */
package com.alrarix.upsell.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class ProductUpsell implements Parcelable {

    public static final Creator<ProductUpsell> CREATOR = new Creator<ProductUpsell>() {
        @Override
        public ProductUpsell createFromParcel(Parcel in) {
            return new ProductUpsell(in);
        }

        @Override
        public ProductUpsell[] newArray(int size) {
            return new ProductUpsell[size];
        }
    };
    public static String ID = "ProductUpsell";
    private int id;
    private int categoryId;
    private String name;
    private String price;
    private String label;
    private boolean hasPaymentGroup;
    /**
     * purchaseId and cardPrice start empty and purchaseProductId starts at 0 for objects from the
     * no-argument constructor; the Parcel constructor replaces them with the written values.
     */
    private String purchaseId = "";
    private int purchaseProductId = 0;

    private boolean isOwner;
    private String cardPrice = "";
    private UserInfoUpsell userInfoUpsell;
    private String symbol;
    private boolean canSubscribe = false;
    /**
     * Uses the raw PaymentUpsell type, so the extra parameter type of each entry is not checked
     * here.
     */
    private List<PaymentUpsell> paymentAvailableList;
    private boolean showWithoutPaymentMethod;
    private ProductUI productUI;

    public ProductUpsell() {

    }


    /**
     * Reads in writeToParcel's order, not declaration order; for example label is read after
     * symbol, though the label field is declared earlier.
     */
    public ProductUpsell(Parcel in) {
        id = in.readInt();
        name = in.readString();
        price = in.readString();
        hasPaymentGroup = in.readByte() != 0;
        purchaseId = in.readString();
        purchaseProductId = in.readInt();
        isOwner = in.readByte() != 0;
        cardPrice = in.readString();
        symbol = in.readString();
        label = in.readString();
        // Each element is rebuilt with PaymentUpsell(Parcel); a list written as null comes back
        // null, and an empty list comes back as an empty ArrayList.
        paymentAvailableList = in.createTypedArrayList(PaymentUpsell.CREATOR);
        // A null productUI written by writeParcelable is read back as null.
        productUI = in.readParcelable(ProductUI.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(price);
        dest.writeByte((byte) (hasPaymentGroup ? 1 : 0));
        dest.writeString(purchaseId);
        dest.writeInt(purchaseProductId);
        dest.writeByte((byte) (isOwner ? 1 : 0));
        dest.writeString(cardPrice);
        dest.writeString(symbol);
        dest.writeString(label);
        // writeTypedList writes each element's fields without its class name, so every element
        // must be a PaymentUpsell and the reader must use PaymentUpsell.CREATOR.
        dest.writeTypedList(paymentAvailableList);
        dest.writeParcelable(productUI, flags);
    }

    public String getCardPrice() {
        return cardPrice;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the stored list itself; callers share it with this object.
     */
    public List<PaymentUpsell> getPaymentAvailableList() {
        return paymentAvailableList;
    }

    public String getPrice() {
        return price;
    }

    public ProductUI getProductUI() {
        return productUI;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public int getPurchaseProductId() {
        return purchaseProductId;
    }

    public String getSymbol() {
        return symbol;
    }

    public UserInfoUpsell getUserInfoUpsell() {
        return userInfoUpsell;
    }

    public boolean hasPaymentGroup() {
        return hasPaymentGroup;
    }

    public boolean isCanSubscribe() {
        return canSubscribe;
    }

    public boolean isOwner() {
        return isOwner;
    }

    public void setCanSubscribe(boolean canSubscribe) {
        this.canSubscribe = canSubscribe;
    }

    public void setCardPrice(String price) {
        this.cardPrice = price;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setHasPaymentGroup(boolean hasPaymentGroup) {
        this.hasPaymentGroup = hasPaymentGroup;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOwner(boolean owner) {
        isOwner = owner;
    }

    public void setPaymentAvailableList(List<PaymentUpsell> paymentAvailableList) {
        this.paymentAvailableList = paymentAvailableList;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductUI(ProductUI productUI) {
        this.productUI = productUI;
    }

    public void setPurchaseId(String purchaseId) {
        this.purchaseId = purchaseId;
    }


    public void setPurchaseProductId(int purchaseProductId) {
        this.purchaseProductId = purchaseProductId;
    }

    public void setShowWithoutPaymentMethod(boolean showWithoutPaymentMethod) {
        this.showWithoutPaymentMethod = showWithoutPaymentMethod;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setUserInfoUpsell(UserInfoUpsell userInfoUpsell) {
        this.userInfoUpsell = userInfoUpsell;
    }

    public boolean showWithoutPaymentMethod() {
        return showWithoutPaymentMethod;
    }

    /**
     * SOURCE retention keeps these codes for compile-time checks only. They are sparse and include
     * two negative values, -1 and -2, so they can't index an array and don't count up from 0.
     */
    @IntDef({ProductInfoType.FREE,
            ProductInfoType.WEEKLY_DOWNLOAD,
            ProductInfoType.MONTHLY_DOWNLOAD,
            ProductInfoType.MONTHLY_QELLO,
            ProductInfoType.MONTHLY_STINGRAY,
            ProductInfoType.WEEKLY_QELLO,
            ProductInfoType.WEEKLY_STINGRAY,
            ProductInfoType.FAMILY,
            ProductInfoType.MONTHLY,
            ProductInfoType.WEEKLY,
            ProductInfoType.PINCODE,
            ProductInfoType.PAYMENT_GROUP,
            ProductInfoType.PAYMENT_GROUP_ADDONS,
            ProductInfoType.PROVISION})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ProductInfoType {
        int FREE = 0;
        int WEEKLY_DOWNLOAD = 4;
        int MONTHLY_DOWNLOAD = 5;
        int MONTHLY_QELLO = 66;
        int MONTHLY_STINGRAY = 68;
        int WEEKLY_QELLO = 65;
        int WEEKLY_STINGRAY = 67;
        int FAMILY = 64;
        int MONTHLY = 39;
        int WEEKLY = 38;
        int PINCODE = 202;
        int PAYMENT_GROUP = -1;
        int PAYMENT_GROUP_ADDONS = -2;
        int PROVISION = 201;
    }
}
