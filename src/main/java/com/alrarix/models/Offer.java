/*
 * Offer holds one purchasable offer as read from JSON by Gson, with snake_case keys mapped onto
 * fields by SerializedName. It can also pass between Android components as a Parcelable:
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor reads them back in
 * that same order. The product id constants are the values OffersBO switches on to group offers.
 */
package com.alrarix.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Offer implements Parcelable{

    /**
     * ID is the simple class name "Offer", and ID_LIST appends "-list" to it, giving "Offer-list".
     */
    public static final String ID = Offer.class.getSimpleName();

    public static final String ID_LIST = ID + "-list";

    /**
     * Product ids are compared as text, and OffersBO groups offers only by the first three of
     * these values.
     */
    public static final String PRODUCT_ID_FAMILY   = "10";
    public static final String PRODUCT_ID_MONTHLY  = "20";
    public static final String PRODUCT_ID_WEEKLY   = "30";
    public static final String PRODUCT_ID_AMCO     = "40";

    @SerializedName("product_id")
    private String productId;
    /**
     * Under Gson's default naming, the fields without SerializedName (id, price and purchaseData)
     * are read from JSON keys spelled the same as the field.
     */
    private String id;
    @SerializedName("user_type")
    private String userType;
    @SerializedName("currency_symbol")
    private String currencySymbol;
    /**
     * price is kept as text, so no parsing or rounding happens in this class.
     */
    private String price;
    private PurchaseData purchaseData;
    @SerializedName("next_flow")
    private String nextFlow;
    @SerializedName("buy_token")
    private String buyToken;
    @SerializedName("offer_text")
    private String offerText;
    @SerializedName("gateway_text")
    private String gatewayText;
    /**
     * When the is_free key is absent from the JSON, free keeps the boolean default of false.
     */
    @SerializedName("is_free")
    private boolean free;

    public Offer(){}

    public String getId(){return id;}

    public void setId(String id){this.id = id;}

    public String getUserType(){return userType;}

    public void setUserType(String userType){this.userType = userType;}

    public String getProductId(){return productId;}

    public void setProductId(String productId){this.productId = productId;}

    public String getCurrencySymbol(){return currencySymbol;}

    public void setCurrencySymbol(String currencySymbol){this.currencySymbol = currencySymbol;}

    public String getPrice(){return price;}

    public void setPrice(String price){this.price = price;}

    public PurchaseData getPurchaseData(){return purchaseData;}

    public void setPurchaseData(PurchaseData purchaseData){this.purchaseData = purchaseData;}

    public String getNextFlow(){return nextFlow;}

    public void setNextFlow(String nextFlow){this.nextFlow = nextFlow;}

    public String getBuyToken(){return buyToken;}

    public void setBuyToken(String buyToken){this.buyToken = buyToken;}

    public String getOfferText(){return offerText;}

    public void setOfferText(String offerText){this.offerText = offerText;}

    public String getGatewayText(){return gatewayText;}

    public void setGatewayText(String gatewayText){this.gatewayText = gatewayText;}

    public boolean isFree(){return free;}

    public void setFree(boolean free){this.free = free;}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.userType);
        dest.writeString(this.productId);
        dest.writeString(this.currencySymbol);
        dest.writeString(this.price);
        dest.writeParcelable(this.purchaseData, flags);
        dest.writeString(this.nextFlow);
        dest.writeString(this.buyToken);
        dest.writeString(this.offerText);
        dest.writeString(this.gatewayText);
        dest.writeByte(this.free ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads values in the order writeToParcel writes them and rebuilds purchaseData with the
     * PurchaseData class loader; any nonzero byte becomes true.
     */
    protected Offer(Parcel in) {
        this.id = in.readString();
        this.userType = in.readString();
        this.productId = in.readString();
        this.currencySymbol = in.readString();
        this.price = in.readString();
        this.purchaseData = in.readParcelable(PurchaseData.class.getClassLoader());
        this.nextFlow = in.readString();
        this.buyToken = in.readString();
        this.offerText = in.readString();
        this.gatewayText = in.readString();
        this.free = in.readByte() != 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild single Offer objects and arrays of
     * them from a Parcel.
     */
    public static final Parcelable.Creator<Offer> CREATOR = new Parcelable.Creator<Offer>() {
        @Override
        public Offer createFromParcel(Parcel source) {
            return new Offer(source);
        }

        @Override
        public Offer[] newArray(int size) {
            return new Offer[size];
        }
    };
}
