/*
 * Describes one plan card: an int plan type, a currency symbol and a price, made parcelable so it
 * can be passed between Android components. The display methods switch on the type and fetch
 * localised strings by key from ApaManager's metadata singleton, so that metadata must be
 * available before they run. Bundle plans show no cost, centred text and the "activate" button
 * text. Every other type shows symbol plus price and "subscribe".
 */
package com.alrarix.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.ColorRes;
import androidx.annotation.IntDef;

import com.alrarix.managers.ApaManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CardPlan implements Parcelable {

    private final int mType;
    private final String mPrice;
    private final String mSymbol;

    public CardPlan(int type, String symbol, String price) {
        mType = type;
        mSymbol = symbol;
        mPrice = price;
    }

    /**
     * Reads the fields in the order writeToParcel writes them: int type, then symbol, then price.
     * Changing one order without the other would swap symbol and price.
     */
    public CardPlan(Parcel in) {
        this.mType = in.readInt();
        this.mSymbol = in.readString();
        this.mPrice = in.readString();
    }

    /**
     * Required by Parcelable. It rebuilds instances through the Parcel constructor, and newArray
     * returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<CardPlan> CREATOR = new Parcelable.Creator<CardPlan>() {
        @Override
        public CardPlan createFromParcel(Parcel source) {
            return new CardPlan(source);
        }

        @Override
        public CardPlan[] newArray(int size) {
            return new CardPlan[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(mType);
        parcel.writeString(mSymbol);
        parcel.writeString(mPrice);
    }

    @CardPlanType
    public int getType() {
        return mType;
    }

    public String getButtonText() {
        // Only PLAN_BUNDLE reads "activate". Family, monthly, weekly, pincode and unknown types
        // all read "subscribe".
        if (getType() != CardPlanType.PLAN_BUNDLE) {
            return ApaManager.getInstance().getMetadata().getString("subscribe");
        } else {
            return ApaManager.getInstance().getMetadata().getString("activate");
        }
    }

    public String getCost() {
        if (getType() == CardPlanType.PLAN_BUNDLE) {
            return "";
        } else {
            // Plain concatenation with no separator, so symbol "$" and price "9.99" give "$9.99".
            return mSymbol + mPrice;
        }
    }

    /**
     * Family gets four bullets, the first formatted with the family plan's maximum member count.
     * Monthly and weekly share the same three keys, bundle gets one, and pincode or unknown types
     * get an empty array.
     */
    public String[] getDescription() {
        switch (getType()) {
            case CardPlanType.PLAN_FAMILY:
                return new String[]{
                        getFormatText("bullet_differents_accounts",
                                ApaManager.getInstance().getMetadata().getFamilyPlanConfig().getMaxMembers()),
                        ApaManager.getInstance().getMetadata().getString("bullet_without_ads"),
                        ApaManager.getInstance().getMetadata().getString("bullet_unlimited_music"),
                        ApaManager.getInstance().getMetadata().getString("bullet_play_anywhere")
                };
            case CardPlanType.PLAN_MONTHLY:
            case CardPlanType.PLAN_WEEKLY:
                return getApaTexts("bullet_without_ads", "bullet_unlimited_music",
                        "bullet_recognize");
            case CardPlanType.PLAN_BUNDLE:
                return getApaTexts("bullet_bundle");
            default:
                return new String[0];
        }
    }

    /**
     * The metadata string is used as a String.format pattern with one argument, so a pattern "%d
     * accounts" with 5 gives "5 accounts".
     */
    private String getFormatText(String key, Object args) {
        return String.format(ApaManager.getInstance().getMetadata().getString(key), args);
    }

    /**
     * Resolves each key in turn, so the result has the same length and order as the keys passed
     * in.
     */
    private String[] getApaTexts(String... keys) {
        String[] result = new String[keys.length];
        for (int i = 0, keysLength = keys.length; i < keysLength; i++) {
            String key = keys[i];
            result[i] = ApaManager.getInstance().getMetadata().getString(key);
        }
        return result;
    }

    public String getSubtitle() {
        String key;
        // The default branch covers bundle, pincode and any unknown type, so all of them read
        // subtitle_bundle.
        switch (getType()) {
            case CardPlanType.PLAN_FAMILY:
                key = "subtitle_family";
                break;
            case CardPlanType.PLAN_MONTHLY:
                key = "subtitle_monthly";
                break;
            case CardPlanType.PLAN_WEEKLY:
                key = "subtitle_weekly";
                break;
            default:
                key = "subtitle_bundle";
        }

        return ApaManager.getInstance().getMetadata().getString(key);
    }

    /**
     * The colour resource of the card's header: one per plan type, bundle, pincode and unknown
     * types sharing the last.
     */
    @ColorRes
    public int getColor() {
        switch (getType()) {
            case CardPlanType.PLAN_FAMILY:
                return R.color.color_support_highlight_medium;
            case CardPlanType.PLAN_MONTHLY:
                return R.color.color_brand_primary_medium;
            case CardPlanType.PLAN_WEEKLY:
                return R.color.color_brand_primary_light;
            default:
                return R.color.color_brand_primary_dark;
        }
    }

    /**
     * True only for bundle plans, which are the ones whose cost is empty.
     */
    public boolean getCenterText() {
        return getType() == CardPlanType.PLAN_BUNDLE;
    }

    public String getTitle() {
        // Pincode and unknown types have no promo key and get an empty title.
        switch (getType()) {
            case CardPlanType.PLAN_FAMILY:
                return ApaManager.getInstance().getMetadata().getString("promo_family");
            case CardPlanType.PLAN_MONTHLY:
                return ApaManager.getInstance().getMetadata().getString("promo_monthly");
            case CardPlanType.PLAN_WEEKLY:
                return ApaManager.getInstance().getMetadata().getString("promo_weekly");
            case CardPlanType.PLAN_BUNDLE:
                return ApaManager.getInstance().getMetadata().getString("promo_bundle");
            default:
                return "";
        }
    }

    /**
     * The IntDef is source-retained, so lint checks the values, but at runtime the type is a plain
     * int and any value can arrive, for instance through the Parcel constructor.
     */
    @IntDef({CardPlanType.PLAN_FAMILY, CardPlanType.PLAN_MONTHLY, CardPlanType.PLAN_WEEKLY, CardPlanType.PLAN_BUNDLE, CardPlanType.PLAN_PINCODE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CardPlanType {
        int PLAN_FAMILY = 0;
        int PLAN_MONTHLY = 1;
        int PLAN_WEEKLY = 2;
        int PLAN_BUNDLE = 3;
        int PLAN_PINCODE = 4;
    }
}
