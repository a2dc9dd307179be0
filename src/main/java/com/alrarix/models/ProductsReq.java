/*
 * Carries a product offer: promotion flags and texts, an optional subscription summary and a list
 * of products. Every field is marked @Expose, which Gson honours only when it is built with
 * excludeFieldsWithoutExposeAnnotation. A Gson built without that setting maps all fields by name
 * and ignores the deserialize flag below. The outer class is Serializable, while its two nested
 * beans are Parcelable. Each bean writes its String fields one after another and reads them back
 * in the same sequence through a Parcel constructor, so the write list and the read list must
 * always change together.
 */
package com.alrarix.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.draralor.imk.model.BaseRequest;

import java.io.Serializable;
import java.util.List;

public class ProductsReq extends BaseRequest implements Serializable {

    public static String ID = "ProductsReq";

    /**
     * Gson maps JSON booleans here, and a key missing from the JSON leaves the flag false.
     */
    @Expose
    private boolean hasPromotion;
    @Expose
    private boolean showCancelButton;
    /**
     * These three promotion strings stay null when their keys are absent from the JSON, and
     * nothing here checks them against hasPromotion.
     */
    @Expose
    private String promotionInfo;
    @Expose
    private String promotionSeeMoreInfo;
    @Expose
    private String promotionImagePath;
    /**
     * With deserialize = false, Gson writes this bean into JSON but skips it while parsing, so
     * after fromJson it stays null until setMySubscription is called.
     */
    @Expose(deserialize = false)
    private MySubscriptionBean mySubscription;
    /**
     * Stays null when the JSON has no products key; the getter and setter pass the same list
     * reference along without copying it.
     */
    @Expose
    private List<Product> products;

    public boolean isHasPromotion() {
        return hasPromotion;
    }

    public void setHasPromotion(boolean hasPromotion) {
        this.hasPromotion = hasPromotion;
    }

    public boolean isShowCancelButton() {
        return showCancelButton;
    }

    public void setShowCancelButton(boolean showCancelButton) {
        this.showCancelButton = showCancelButton;
    }

    public String getPromotionInfo() {
        return promotionInfo;
    }

    public void setPromotionInfo(String promotionInfo) {
        this.promotionInfo = promotionInfo;
    }

    public String getPromotionSeeMoreInfo() {
        return promotionSeeMoreInfo;
    }

    public void setPromotionSeeMoreInfo(String promotionSeeMoreInfo) {
        this.promotionSeeMoreInfo = promotionSeeMoreInfo;
    }

    public String getPromotionImagePath() {
        return promotionImagePath;
    }

    public void setPromotionImagePath(String promotionImagePath) {
        this.promotionImagePath = promotionImagePath;
    }

    public MySubscriptionBean getMySubscription() {
        return mySubscription;
    }

    public void setMySubscription(MySubscriptionBean mySubscription) {
        this.mySubscription = mySubscription;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    /**
     * Subscription summary of three strings, kept in the order id, payment type, special-condition
     * description for both writing to and reading from a Parcel.
     */
    public static class MySubscriptionBean implements Parcelable {

        /**
         * Android rebuilds the bean through this CREATOR: createFromParcel delegates to the Parcel
         * constructor, and newArray returns an array whose slots are all null.
         */
        public static final Creator<MySubscriptionBean> CREATOR = new Creator<MySubscriptionBean>() {
            @Override
            public MySubscriptionBean createFromParcel(Parcel in) {
                return new MySubscriptionBean (in);
            }

            @Override
            public MySubscriptionBean[] newArray(int size) {
                return new MySubscriptionBean[size];
            }
        };

        @Expose
        private String id;

        @Expose
        private String current_payment_type;

        @Expose
        private String description_special_condition;

        /**
         * Leaves all three fields null, and as a no-argument constructor it lets Gson create the
         * bean before filling its fields.
         */
        public MySubscriptionBean() {

        }

        /**
         * The flags argument is ignored; null strings are allowed because Parcel.writeString
         * records null and readString returns it.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(id);
            parcel.writeString(current_payment_type);
            parcel.writeString(description_special_condition);
        }

        @Override
        public int describeContents() {
            // Returning 0 means the parceled data holds no file descriptors.
            return 0;
        }

        /**
         * Reads in exactly the order writeToParcel wrote, so swapping two reads would silently
         * put, for example, the payment type into id.
         */
        public MySubscriptionBean(Parcel in) {
            this.id = in.readString();
            this.current_payment_type = in.readString();
            this.description_special_condition = in.readString();
        }

        public String getCurrent_payment_type() {
            return current_payment_type;
        }

        public void setCurrent_payment_type(String current_payment_type) {
            this.current_payment_type = current_payment_type;
        }

        public String getDescription_special_condition() {
            return description_special_condition;
        }

        public void setDescription_special_condition(String description_special_condition) {
            this.description_special_condition = description_special_condition;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * One purchasable product whose eleven values are all held as Strings, price and quantities
     * included, so this class never parses or validates numbers.
     */
    public static class Product implements Parcelable {

        public static final Creator<Product> CREATOR = new Creator<Product>() {
            @Override
            public Product createFromParcel(Parcel in) {
                return new Product (in);
            }

            @Override
            public Product[] newArray(int size) {
                return new Product[size];
            }
        };
        public static String ID = "Product";

        @Expose
        private String name;

        @Expose
        private String id;

        @Expose
        private String qtyDevices;

        /**
         * Held as a String, not a boolean, so whatever text the JSON carries is kept without
         * conversion.
         */
        @Expose
        private String isDefault;

        @Expose
        private String downloadQuantity;

        @Expose
        private String streamingQuantity;

        @Expose
        private String price;

        @Expose
        private String daysToExpire;

        @Expose
        private String currSymbol;

        @Expose
        private String id_promotion_product;

        @Expose
        private String label;

        public Product() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Mirrors writeToParcel with eleven reads in the same order as its eleven writes, so a new
         * field must go at the same position in both methods.
         */
        public Product(Parcel in) {
            this.name = in.readString();
            this.id = in.readString();
            this.qtyDevices = in.readString();
            this.isDefault = in.readString();
            this.downloadQuantity = in.readString();
            this.streamingQuantity = in.readString();
            this.price = in.readString();
            this.daysToExpire = in.readString();
            this.currSymbol = in.readString();
            this.id_promotion_product = in.readString();
            this.label = in.readString();
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(this.name);
            parcel.writeString(this.id);
            parcel.writeString(this.qtyDevices);
            parcel.writeString(this.isDefault);
            parcel.writeString(this.downloadQuantity);
            parcel.writeString(this.streamingQuantity);
            parcel.writeString(this.price);
            parcel.writeString(this.daysToExpire);
            parcel.writeString(this.currSymbol);
            parcel.writeString(this.id_promotion_product);
            parcel.writeString(this.label);
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getQtyDevices() {
            return qtyDevices;
        }

        public void setQtyDevices(String qtyDevices) {
            this.qtyDevices = qtyDevices;
        }

        public String getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(String isDefault) {
            this.isDefault = isDefault;
        }

        /**
         * Declared to return Object although it hands back the String field, so callers need a
         * cast or toString to use the value as text.
         */
        public Object getDownloadQuantity() {
            return downloadQuantity;
        }

        public void setDownloadQuantity(String downloadQuantity) {
            this.downloadQuantity = downloadQuantity;
        }

        public String getStreamingQuantity() {
            return streamingQuantity;
        }

        public void setStreamingQuantity(String streamingQuantity) {
            this.streamingQuantity = streamingQuantity;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getDaysToExpire() {
            return daysToExpire;
        }

        public void setDaysToExpire(String daysToExpire) {
            this.daysToExpire = daysToExpire;
        }

        public String getCurrSymbol() {
            return currSymbol;
        }

        public void setCurrSymbol(String currSymbol) {
            this.currSymbol = currSymbol;
        }

        public String getId_promotion_product() {
            return id_promotion_product;
        }

        public void setId_promotion_product(String id_promotion_product) {
            this.id_promotion_product = id_promotion_product;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }
}
