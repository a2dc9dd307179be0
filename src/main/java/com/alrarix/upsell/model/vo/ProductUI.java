/*
 * Parcelable display data for one product card: id, enable flag, type, several text and URL
 * strings, a bullet list, a show-without-payment flag and an optional CardFlagUI badge.
 * writeToParcel writes the badge as a nested Parcelable after the other fields, and the Parcel
 * constructor reads it back with CardFlagUI's CREATOR through its class loader. CardFlagUI holds
 * the badge's enable flag, color, text and a size that starts at 12, and it uses the same fixed
 * read and write order.
 */
package com.alrarix.upsell.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import java.util.List;

public class ProductUI implements Parcelable {

    private int id;
    private boolean enable;
    private int type;
    private String upsellCardTopLabel;
    private String description;
    private String moreInfo;
    private String button;
    /**
     * The accessors for this field are named getAdvertisement and setAdvertisement.
     */
    private String advertisment;
    private String clickUrl;
    private String img;
    private String legal;
    private List<String> bullets;
    private boolean showWithoutPaymentMethod;
    private CardFlagUI upsellCardFlag;

    /**
     * Leaves every string, the bullet list and the badge null, both flags false, and type 0, which
     * is outside the Type codes 1 to 6.
     */
    public ProductUI() {
    }

    /**
     * Reads fields in the order writeToParcel writes them, from id through
     * upsellCardFlag. Adding or moving a field needs the same change on both sides, or
     * every later field reads shifted data.
     */
    public ProductUI(Parcel in) {
        id = in.readInt();
        enable = in.readByte() != 0;
        type = in.readInt();
        upsellCardTopLabel = in.readString();
        description = in.readString();
        moreInfo = in.readString();
        button = in.readString();
        advertisment = in.readString();
        clickUrl = in.readString();
        img = in.readString();
        legal = in.readString();
        // Rebuilds the bullets as a new ArrayList; a null list written by writeStringList comes
        // back as null, not empty.
        bullets = in.createStringArrayList();
        showWithoutPaymentMethod = in.readByte() != 0;
        // A badge written as null is read back as null, which is why getUpsellCardFlag is marked
        // Nullable.
        upsellCardFlag = in.readParcelable(CardFlagUI.class.getClassLoader());
    }

    public static final Creator<ProductUI> CREATOR = new Creator<ProductUI>() {
        @Override
        public ProductUI createFromParcel(Parcel in) {
            return new ProductUI(in);
        }

        @Override
        public ProductUI[] newArray(int size) {
            return new ProductUI[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeByte((byte) (enable ? 1 : 0));
        dest.writeInt(type);
        dest.writeString(upsellCardTopLabel);
        dest.writeString(description);
        dest.writeString(moreInfo);
        dest.writeString(button);
        dest.writeString(advertisment);
        dest.writeString(clickUrl);
        dest.writeString(img);
        dest.writeString(legal);
        dest.writeStringList(bullets);
        dest.writeByte((byte) (showWithoutPaymentMethod ? 1 : 0));
        // Stores the badge's class name and then its own fields, so the reader must use a loader
        // that can find CardFlagUI.
        dest.writeParcelable(upsellCardFlag, flags);
    }

    public String getAdvertisement() {
        return advertisment;
    }

    /**
     * Returns the stored list itself, so changes the caller makes are seen by this object and
     * written on the next parcel.
     */
    public List<String> getBullets() {
        return bullets;
    }

    public String getButton() {
        return button;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getLegal() {
        return legal;
    }

    public String getMoreInfo() {
        return moreInfo;
    }

    /**
     * Lint checks callers against Type, but setType takes a plain int, so any value can be stored
     * and returned.
     */
    @Type
    public int getType() {
        return type;
    }

    @Nullable
    public CardFlagUI getUpsellCardFlag() {
        return upsellCardFlag;
    }

    public String getUpsellCardTopLabel() {
        return upsellCardTopLabel;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setAdvertisement(String advertisement) {
        this.advertisment = advertisement;
    }

    public void setBullets(List<String> bullets) {
        this.bullets = bullets;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setLegal(String legal) {
        this.legal = legal;
    }

    public void setMoreInfo(String moreInfo) {
        this.moreInfo = moreInfo;
    }

    public void setShowWithoutPaymentMethod(boolean showWithoutPaymentMethod) {
        this.showWithoutPaymentMethod = showWithoutPaymentMethod;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpsellCardFlag(CardFlagUI upsellCardFlag) {
        this.upsellCardFlag = upsellCardFlag;
    }

    public void setUpsellCardTopLabel(String upsellCardTopLabel) {
        this.upsellCardTopLabel = upsellCardTopLabel;
    }

    public boolean showWithoutPaymentMethod() {
        return showWithoutPaymentMethod;
    }

    /**
     * Without a Retention annotation this uses the default CLASS retention; values run from 1 to 6
     * with no 0.
     */
    @IntDef({Type.PLANS,
            Type.BUNDLE,
            Type.PINCODE,
            Type.EXTRAS,
            Type.ADDONS,
            Type.PAYMENT_GROUP})
    public @interface Type {
        int PLANS = 1;
        int BUNDLE = 2;
        int PINCODE = 3;
        int EXTRAS = 4;
        int ADDONS = 5;
        int PAYMENT_GROUP = 6;
    }

    /**
     * Badge settings shown on a product card; it is Parcelable so ProductUI can nest it with
     * writeParcelable.
     */
    public static class CardFlagUI implements Parcelable {

        private boolean enable;
        private String color;
        private String text;
        /**
         * New badges start at size 12; the Parcel constructor overwrites this with the written
         * value.
         */
        private int size = 12;

        public CardFlagUI() {

        }

        /**
         * Reads enable, color, text and size in the order writeToParcel writes them.
         */
        public CardFlagUI(Parcel in) {
            enable = in.readByte() != 0;
            color = in.readString();
            text = in.readString();
            size = in.readInt();
        }

        public static final Creator<CardFlagUI> CREATOR = new Creator<CardFlagUI>() {
            @Override
            public CardFlagUI createFromParcel(Parcel in) {
                return new CardFlagUI(in);
            }

            @Override
            public CardFlagUI[] newArray(int size) {
                return new CardFlagUI[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (enable ? 1 : 0));
            dest.writeString(color);
            dest.writeString(text);
            dest.writeInt(size);
        }

        public String getColor() {
            return color;
        }

        public int getSize() {
            return size;
        }

        public String getText() {
            return text;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
