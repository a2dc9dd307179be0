/*
 * Describes one payment method as a type code taken from the int constants, a display name and
 * paymentArg, which is a query-string style text of "key=value" pairs joined by "&". getPaymentId
 * turns an alias into a code. setPaymentArg builds paymentArg from positional values, and the
 * getPaymentArg* methods read single keys back out of it through Util.getFromQueryString.
 * saveSharedPrefence and loadSharedPreference store the name and arg under keys numbered by the
 * type, so the type is never written as a value. Gson fills the annotated fields from JSON, and a
 * Parcel carries all four fields between Android components.
 */
package com.draralor.imk.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.draralor.imk.disk.AbstractsDisk;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.utils.Util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Representa una forma de pago
 */

public class PaymentType implements Parcelable {
    /**
     * Android's Parcelable factory; it delegates to the Parcel constructor, which must read the
     * fields in the order writeToParcel writes them.
     */
    public static final Creator<PaymentType> CREATOR = new Creator<PaymentType>() {
        @Override
        public PaymentType createFromParcel(Parcel in) {
            return new PaymentType(in);
        }

        @Override
        public PaymentType[] newArray(int size) {
            return new PaymentType[size];
        }
    };

    /**
     * Templates whose "%" is replaced by the type code, so type 3 uses "payment3_name" and
     * "payment3_arg", and type -5 uses "payment-5_name".
     */
    public static final String PREF_PAYMENT_NAME = "payment%_name";
    public static final String PREF_PAYMENT_ARG = "payment%_arg";
    /**
     * Keys inside paymentArg; setPaymentArg writes these same literals by hand, so a rename here
     * must be matched there.
     */
    public static final String PREF_ARG_NUMBER = "number";
    public static final String PREF_ARG_PREPAID_CREDIT = "cardCredits";
    public static final String PREF_ARG_PREPAID_DATE = "registerDate";
    public static final String PREF_ARG_CREDIT_CARD_BRAND = "cardFlag";
    /**
     * Type codes; these values also form the numbered preference keys, so changing one leaves data
     * already saved under the old number unread.
     */
    public static final int PAYMENT_UNKNOWN = 0;
    public static final int PAYMENT_MOBILE = 1;
    public static final int PAYMENT_PHONE = 2;
    public static final int PAYMENT_CREDIT_CARD = 3;
    public static final int PAYMENT_AMCO = -5;
    public static final int PAYMENT_BUNDLE = 5;
    public static final int PAYMENT_PREPAID_CARD = 4;
    public static final int PAYMENT_CREDIT_CARD_PLAZA_VIP = 7;
    public static final int PAYMENT_PROVISION = 6;
    public static final int PAYMENT_CREDIT_CARD_T1 = 16;
    public static final int PAYMENT_ITUNES = 10;
    public static final int PAYMENT_SERVICE = 10;
    public static final int PAYMENT_TELMEX = 21;
    public static final int PAYMENT_CREDIT_CARD_NEW = 20;

    /**
     * Gson reads the code from either "IdPaymentType" or "idPaymentType" and writes it as
     * "IdPaymentType".
     */
    @Payments
    @SerializedName(alternate = "idPaymentType", value = "IdPaymentType")
    private int paymentType;
    /**
     * cardFlag travels only through the Parcel; saveSharedPrefence does not store it, and the
     * brand getter reads the brand from paymentArg instead.
     */
    private String paymentArg, cardFlag;
    /**
     * Gson reads the name from "TypeAlias" or "typeAlias".
     */
    @SerializedName(alternate = "typeAlias", value = "TypeAlias")
    private String paymentName;

    /**
     * cardFlag is left null by this constructor.
     */
    public PaymentType(@Payments int paymentType, String paymentName, String paymentArg) {
        this.paymentType = paymentType;
        this.paymentName = paymentName;
        this.paymentArg = paymentArg;
    }

    public PaymentType(Parcel in) {
        paymentType = in.readInt();
        paymentName = in.readString();
        paymentArg = in.readString();
        cardFlag = in.readString();
    }

    /**
     * Tests run in order and ignore case; null or empty input and any unlisted alias give
     * PAYMENT_UNKNOWN. For example "PHONE" fails the first test, matches the second and returns 2.
     */
    @Payments
    public static int getPaymentId(@NonNull String alias) {
        if (alias == null || alias.isEmpty())
            return PAYMENT_UNKNOWN;
        if (alias.equalsIgnoreCase("Mobile") || alias.equalsIgnoreCase("Telcel") ||
                alias.equalsIgnoreCase("Tag-AT")) // compatibilidad con versiones anteriores
            return PAYMENT_MOBILE;
        if (alias.equalsIgnoreCase("Phone") || alias.equalsIgnoreCase("Telmex"))
            return PAYMENT_PHONE;
        if (alias.equalsIgnoreCase("Creditcard") || alias.equalsIgnoreCase("Tarjeta de Crédito"))
            return PAYMENT_CREDIT_CARD;
        if (alias.equalsIgnoreCase("Prepaidcard") || alias.equalsIgnoreCase("Tarjeta Claromúsica"))
            return PAYMENT_PREPAID_CARD;
        if (alias.equalsIgnoreCase("Provision"))
            return PAYMENT_PROVISION;
        if (alias.equalsIgnoreCase("Creditcardplazavip") || alias.equalsIgnoreCase("Tarjeta Card PlazaVIP"))
            return PAYMENT_CREDIT_CARD_PLAZA_VIP;
        if (alias.equalsIgnoreCase("iTunes"))
            return PAYMENT_ITUNES;
        if (alias.equalsIgnoreCase("claropagosgate"))
            return PAYMENT_CREDIT_CARD_T1;
        return PAYMENT_UNKNOWN;
    }

    /**
     * Returns null only for PAYMENT_UNKNOWN. Code 10 gets a fixed entry built without reading
     * storage. Every other code reads its two numbered keys with "" as the default, so a type that
     * was never saved still yields an object, with an empty name and arg.
     */
    @Nullable
    public static PaymentType loadSharedPreference(Context context, @Payments int paymentType) {
        String value;
        String paymentName;
        AbstractsDisk disk = DiskUtility.getInstance();
        switch (paymentType) {
            case PAYMENT_UNKNOWN:
                return null;
            case PAYMENT_ITUNES:
                return new PaymentType(PAYMENT_ITUNES, "iTunes", "");
            default:
                paymentName = disk.getValueDataStorage(context,
                        PREF_PAYMENT_NAME.replace("%", "" + paymentType), "");
                value = disk.getValueDataStorage(context,
                        PREF_PAYMENT_ARG.replace("%", "" + paymentType), "");
                return new PaymentType(paymentType, paymentName, value);
        }
    }

    /**
     * Forwards to loadSharedPreference with the same arguments.
     */
    @Deprecated
    @Nullable
    public static PaymentType loadSharedPrefence(Context context, @Payments int paymentType) {
        return loadSharedPreference(context, paymentType);
    }

    /**
     * Both credit card codes share "creditCard"; any code not listed gives "-", which
     * getPaymentConfigName turns into "".
     */
    public static String getPaymentConfigNameByType(int paymentType) {

        switch (paymentType) {
            case PAYMENT_CREDIT_CARD:
            case PAYMENT_CREDIT_CARD_PLAZA_VIP:
                return "creditCard";
            case PAYMENT_PREPAID_CARD:
                return "prepaidCard";
            case PAYMENT_ITUNES:
                return "iTunes";
            case PAYMENT_MOBILE:
                return "mobile";
            case PAYMENT_PHONE:
                return "phone";
            case PAYMENT_CREDIT_CARD_T1:
                return "claropagosgate";
            default:
                return "-";
        }
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only codes 3 and 7 carry a brand, under the cardFlag key that setPaymentArg writes from its
     * second value; other types return "" without reading paymentArg.
     */
    public String getPaymentArgCreditCardBrand() {
        if (paymentType == PAYMENT_CREDIT_CARD || paymentType == PAYMENT_CREDIT_CARD_PLAZA_VIP)
            return Util.getFromQueryString(paymentArg, PREF_ARG_CREDIT_CARD_BRAND);
        return "";
    }

    /**
     * The payment's number as shown to the user: a mobile, phone or Telmex line masked as the
     * store country's phone numbers are (Util.maskNumberPhone, with the store configuration of the
     * user's country, countryCode); a card's number as stored.
     */
    public String getPaymentArgNumber(String countryCode) {
        // Codes 1, 2 and 21 go through Util.maskNumberPhone; every other type returns the stored
        // number as read.
        switch (paymentType) {
            case PAYMENT_MOBILE:
            case PAYMENT_PHONE:
            case PAYMENT_TELMEX:
                return Util.maskNumberPhone(getPaymentArgNumberWithoutMask());
            default:
                return getPaymentArgNumberWithoutMask();
        }
    }

    /**
     * Reads the "number" key, which setPaymentArg writes first for every type it handles.
     */
    public String getPaymentArgNumberWithoutMask() {
        return Util.getFromQueryString(paymentArg, PREF_ARG_NUMBER);
    }

    /**
     * The prepaid keys are present only when setPaymentArg ran for a prepaid card, which writes
     * them from its second and third values.
     */
    public String getPaymentArgPrepaidCredit() {
        return Util.getFromQueryString(paymentArg, PREF_ARG_PREPAID_CREDIT);
    }

    public String getPaymentArgPrepaidDate() {
        return Util.getFromQueryString(paymentArg, PREF_ARG_PREPAID_DATE);
    }

    /**
     * compareTo returns 0 only for an exact "-" match.
     */
    public String getPaymentConfigName() {
        String value = getPaymentConfigNameByType(paymentType);
        return (value.compareTo("-") == 0) ? "" : value;
    }

    @Payments
    public int getPaymentType() {
        return paymentType;
    }

    public String getPaymentName() {
        return paymentName;
    }

    /**
     * Uses the same field order as writeToParcel and overwrites this object in place.
     */
    public void readFromParcel(Parcel in) {
        paymentType = in.readInt();
        paymentName = in.readString();
        paymentArg = in.readString();
        cardFlag = in.readString();
    }

    /**
     * Only the name and arg are written; the type lives in the key, so loading must ask for the
     * same type. The writes are committed by apply on the builder.
     */
    public void saveSharedPrefence(Context context) {
        DiskUtility.Builder disk = new DiskUtility.Builder(context);
        disk.putString(PREF_PAYMENT_NAME.replace("%", "" + paymentType), paymentName);
        disk.putString(PREF_PAYMENT_ARG.replace("%", "" + paymentType), paymentArg);
        disk.apply();
    }

    /**
     * Values are positional: one value (the number) for codes 1, 2 and 21; two (number, brand) for
     * the card codes 3 and 7; three (number, credits, register date) for the prepaid card. Fewer
     * values than needed throw ArrayIndexOutOfBoundsException, extra values are ignored, and other
     * types keep their paymentArg. Example: a card called with ("1234", "X") gets
     * "number=1234&cardFlag=X".
     */
    public void setPaymentArg(String... args) {
        // Este switch debe generar el paymentArg de acuerdo al método de pago específico
        switch (paymentType) {
            case PAYMENT_MOBILE:
            case PAYMENT_PHONE:
            case PAYMENT_TELMEX:
                paymentArg = new StringBuilder().append("number=").append(args[0]).toString();
                break;
            case PAYMENT_CREDIT_CARD:
            case PAYMENT_CREDIT_CARD_PLAZA_VIP:
                paymentArg = new StringBuilder().append("number=").append(args[0]).append("&cardFlag=").append(args[1]).toString();
                break;
            case PAYMENT_PREPAID_CARD:
                paymentArg = new StringBuilder().append("number=").append(args[0]).
                        append("&cardCredits=").append(args[1]).
                        append("&registerDate=").append(args[2]).toString();
                break;
        }
    }

    /**
     * This order defines the Parcel layout that both readers depend on.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(paymentType);
        dest.writeString(paymentName);
        dest.writeString(paymentArg);
        dest.writeString(cardFlag);
    }

    /**
     * With SOURCE retention, lint checks these values at build time and nothing checks them at
     * runtime.
     */
    @IntDef({PAYMENT_UNKNOWN, PAYMENT_MOBILE, PAYMENT_PHONE, PAYMENT_CREDIT_CARD,
            PAYMENT_PREPAID_CARD, PAYMENT_CREDIT_CARD_PLAZA_VIP, PAYMENT_ITUNES, PAYMENT_CREDIT_CARD_T1, PAYMENT_SERVICE
            , PAYMENT_PROVISION, PAYMENT_AMCO})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Payments {
    }
}
