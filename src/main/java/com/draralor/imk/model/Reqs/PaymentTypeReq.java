/*
 * Models the payment methods a store offers together with the user's saved payment details, and
 * copies that state into persistent key-value storage. After deserialization fills store and
 * userPaymentType, saveSharedPrefence does several things: it gives each user value to the
 * matching PaymentType, records one has-payment flag per method, has each PaymentType save itself,
 * and stores the current type code. The static getters read those flags and that code back through
 * DiskUtility. The outer class and its nested types move between Android components as
 * Parcelables, and each one reads its fields in the order it writes them. Static helpers turn a
 * numeric payment type code and user data into query-style argument strings.
 */
package com.draralor.imk.model.Reqs;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.draralor.imk.view.ViewCommon;
import com.alrarix.models.PaymentOptionsReq;
import com.google.gson.annotations.SerializedName;
import com.draralor.imk.disk.AbstractsDisk;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.model.BaseRequest;
import com.draralor.imk.model.PaymentType;

public class PaymentTypeReq extends BaseRequest implements Parcelable {

    /**
     * The user's saved payment details; saveSharedPrefence reads them without a null check, so
     * this must be set before it runs.
     */
    @SerializedName("user")
    public UserPaymentType userPaymentType;

    /**
     * One PaymentType per offered method, null where a method is not offered; the getters below
     * read it directly, so it must be set before they are called.
     */
    public PaymentTypeStore store;

    /**
     * Storage key for the integer code of the current payment type; saveSharedPrefence writes it
     * last and getActivePayment reads it with 0 as the default.
     */
    public static final String PREF_CURRENT_PAYMENT_TYPE = "current_payment_type";

    /**
     * One boolean flag per method, written by saveSharedPrefence and read by hasPayment and
     * hasPaymentType with false as the default.
     */
    public static final String PREF_HAS_PAYMENT_MOBILE = "has_payment_mobile";
    public static final String PREF_HAS_PAYMENT_PHONE = "has_payment_phone";
    public static final String PREF_HAS_PAYMENT_CREDIT_CARD = "has_payment_credit_card";
    public static final String PREF_HAS_PAYMENT_PREPAID_CARD = "has_payment_prepaid_card";

    /**
     * Reads store and then userPaymentType, the order writeToParcel uses; swapping either side
     * would misread the parcel.
     */
    public PaymentTypeReq(Parcel in) {
        store = in.readParcelable(PaymentTypeStore.class.getClassLoader());
        userPaymentType = in.readParcelable(UserPaymentType.class.getClassLoader());
    }

    /**
     * Leaves store and userPaymentType null; they must be filled before the getters or
     * saveSharedPrefence are used.
     */
    public PaymentTypeReq() {

    }


    public static final Creator<PaymentTypeReq> CREATOR = new Creator<PaymentTypeReq>() {
        @Override
        public PaymentTypeReq createFromParcel(Parcel in) {
            return new PaymentTypeReq(in);
        }

        @Override
        public PaymentTypeReq[] newArray(int size) {
            return new PaymentTypeReq[size];

        }
    };

    /**
     * Looks up the saved type code (0 if none was stored) and asks PaymentType to load its saved
     * instance; hasActivePayment treats a null result as no active payment.
     */
    public static PaymentType getActivePayment(Context context) {
        return PaymentType.loadSharedPreference(context,
                DiskUtility.getInstance().getValueDataStorage(context, PREF_CURRENT_PAYMENT_TYPE, 0));
    }

    /**
     * Whether a payment type is saved as the user's current one (see getActivePayment).
     */
    public static boolean hasActivePayment(Context context) {
        return getActivePayment(context) != null;
    }

    public UserPaymentType getUserPaymentType() {
        return userPaymentType;
    }

    public void setUserPaymentType(UserPaymentType userPaymentType) {
        this.userPaymentType = userPaymentType;
    }

    /**
     * Fails only when the inherited message equals NO_PAYMENT_INFO_AVAILABLE, ignoring case; a
     * null message counts as valid.
     */
    public boolean isValid() {
        return this.message == null || !this.message.equalsIgnoreCase("NO_PAYMENT_INFO_AVAILABLE");
    }

    /**
     * Refills an existing instance in the same order as the Parcel constructor.
     */
    public void readFromParcel(Parcel in) {
        this.store = in.readParcelable(PaymentTypeStore.class.getClassLoader());
        this.userPaymentType = in.readParcelable(UserPaymentType.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the parcel layout that both readers follow.
        dest.writeParcelable(store, flags);
        dest.writeParcelable(userPaymentType, flags);
    }

    /**
     * The user's saved value for each method, kept as text; saveSharedPrefence copies these into
     * the matching PaymentType entries.
     */
    public static class UserPaymentType implements Parcelable {
        /**
         * Parsed with Integer.parseInt in saveSharedPrefence, so it must hold a decimal integer by
         * then.
         */
        public String current_payment_type;
        public String current_payment_type_name;
        public String phone;
        public String mobile;
        public String creditCard;
        /**
         * Package-private, unlike its neighbours; it is still parcelled and is passed as the
         * second credit card argument.
         */
        String cardFlag;

        public PrepaidcardUserDetail prepaidCard;

        public UserPaymentType() {

        }

        /**
         * Reads six strings and then the prepaid parcelable, in exactly the order writeToParcel
         * writes them.
         */
        public UserPaymentType(Parcel in) {
            current_payment_type = in.readString();
            current_payment_type_name = in.readString();
            phone = in.readString();
            mobile = in.readString();
            creditCard = in.readString();
            cardFlag = in.readString();
            prepaidCard = in.readParcelable(PrepaidcardUserDetail.class.getClassLoader());
        }

        public void readFromParcel(Parcel in) {
            this.current_payment_type = in.readString();
            this.current_payment_type_name = in.readString();
            this.phone = in.readString();
            this.mobile = in.readString();
            this.creditCard = in.readString();
            this.cardFlag = in.readString();
            this.prepaidCard = in.readParcelable(PrepaidcardUserDetail.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(current_payment_type);
            dest.writeString(current_payment_type_name);
            dest.writeString(phone);
            dest.writeString(mobile);
            dest.writeString(creditCard);
            dest.writeString(cardFlag);
            dest.writeParcelable(prepaidCard, flags);
        }

        public static final Creator<UserPaymentType> CREATOR = new Creator<UserPaymentType>() {
            @Override
            public UserPaymentType createFromParcel(Parcel in) {
                return new UserPaymentType(in);
            }

            @Override
            public UserPaymentType[] newArray(int size) {
                return new UserPaymentType[size];
            }
        };
    }


    /**
     * Prepaid card details; saveSharedPrefence and getPaymentArgs pass them on in the order
     * number, credits, register date.
     */
    public static class PrepaidcardUserDetail implements Parcelable {

        public PrepaidcardUserDetail() {
        }

        public String cardCredits;
        public String cardNumber;
        public String registerDate;

        /**
         * Reads the three strings in writeToParcel's order.
         */
        public PrepaidcardUserDetail(Parcel in) {
            cardCredits = in.readString();
            cardNumber = in.readString();
            registerDate = in.readString();
        }

        public static final Creator<PrepaidcardUserDetail> CREATOR = new Creator<PrepaidcardUserDetail>() {
            @Override
            public PrepaidcardUserDetail createFromParcel(Parcel in) {
                return new PrepaidcardUserDetail(in);
            }

            @Override
            public PrepaidcardUserDetail[] newArray(int size) {
                return new PrepaidcardUserDetail[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(cardCredits);
            dest.writeString(cardNumber);
            dest.writeString(registerDate);
        }
    }

    /**
     * The SerializedName values are the JSON keys; the unannotated field uses its own name as its
     * key, and any method missing from the JSON stays null.
     */
    public static class PaymentTypeStore implements Parcelable {
        @SerializedName("Mobile")
        public PaymentType mobile;
        @SerializedName("Phone")
        public PaymentType phone;
        @SerializedName("Creditcard")
        public PaymentType creditCard;
        @SerializedName("Creditcardplazavip")
        public PaymentType creditCardPlazaVip;
        @SerializedName("Prepaidcard")
        public PaymentType prepaidCard;
        @SerializedName("Claro360")
        public PaymentType claro360;

        public PaymentType itunes;

        public PaymentTypeStore() {

        }

        /**
         * The parcel order differs from the declaration order: the unannotated field comes before
         * the last annotated one, so follow writeToParcel, not the field list, when adding a
         * field.
         */
        public PaymentTypeStore(Parcel in) {
            mobile = in.readParcelable(PaymentType.class.getClassLoader());
            phone = in.readParcelable(PaymentType.class.getClassLoader());
            creditCard = in.readParcelable(PaymentType.class.getClassLoader());
            creditCardPlazaVip = in.readParcelable(PaymentType.class.getClassLoader());
            prepaidCard = in.readParcelable(PaymentType.class.getClassLoader());
            itunes = in.readParcelable(PaymentType.class.getClassLoader());
            claro360 = in.readParcelable(PaymentType.class.getClassLoader());
        }

        public void readFromParcel(Parcel in) {
            this.mobile = in.readParcelable(PaymentType.class.getClassLoader());
            this.phone = in.readParcelable(PaymentType.class.getClassLoader());
            this.creditCard = in.readParcelable(PaymentType.class.getClassLoader());
            this.creditCardPlazaVip = in.readParcelable(PaymentType.class.getClassLoader());
            this.prepaidCard = in.readParcelable(PaymentType.class.getClassLoader());
            this.itunes = in.readParcelable(PaymentType.class.getClassLoader());
            this.claro360 = in.readParcelable(PaymentType.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(mobile, flags);
            dest.writeParcelable(phone, flags);
            dest.writeParcelable(creditCard, flags);
            dest.writeParcelable(creditCardPlazaVip, flags);
            dest.writeParcelable(prepaidCard, flags);
            dest.writeParcelable(itunes, flags);
            dest.writeParcelable(claro360, flags);
        }

        public static final Creator<PaymentTypeStore> CREATOR = new Creator<PaymentTypeStore>() {
            @Override
            public PaymentTypeStore createFromParcel(Parcel in) {
                return new PaymentTypeStore(in);
            }

            @Override
            public PaymentTypeStore[] newArray(int size) {
                return new PaymentTypeStore[size];
            }
        };
    }

    /**
     * Builds a query string from positional args for a type code. Codes 1 and 2 read one value,
     * codes 3 and 7 read a number and a card flag, and code 4 reads a number, credits and a
     * register date. Any other code gives an empty string. Args must hold at least as many entries
     * as the code reads, and values are joined without encoding. Example: type 3 with "1234" and
     * "V" gives number=1234&cardFlag=V.
     */
    public static String getPaymentArg(int type, String... args) {
        String paymentArg = "";

        switch (type) {
            case 1: // mobile
            case 2: // phone
                paymentArg = "number=" + args[0];
                break;
            case 3: // credit card
            case 7:
                paymentArg = "number=" + args[0] + "&cardFlag=" + args[1];
                break;

            case 4: // prepaid card
                paymentArg = "number=" + args[0] + "&cardCredits=" + args[1] + "&registerDate=" + args[2];
                break;
        }
        return paymentArg;
    }

    /**
     * Pulls from the user the values getPaymentArg expects for the same code. Codes 7 and 16 take
     * the credit card pair like code 3, and code 21 takes the phone like code 2. A null user or an
     * unlisted code returns an empty array, and code 4 needs the user's prepaid card to be
     * non-null.
     */
    public static String[] getPaymentArgs(int type, PaymentOptionsReq.User user) {
        String[] args = {};

        if (user != null) {
            switch (type) {
                case 1: // mobile
                    args = new String[1];
                    args[0] = user.getMobile();
                    break;
                case 2: // phone
                    args = new String[1];
                    args[0] = user.getPhone();
                    break;
                case 3: // credit card
                    args = new String[2];
                    args[0] = user.getCreditCard();
                    args[1] = user.getCardFlag();
                    break;
                case 4: // prepaid card
                    args = new String[3];
                    args[0] = user.getPrepaidCard().cardNumber;
                    args[1] = user.getPrepaidCard().cardCredits;
                    args[2] = user.getPrepaidCard().registerDate;
                    break;
                case 7:
                case 16:
                    args = new String[2];
                    args[0] = user.getCreditCard();
                    args[1] = user.getCardFlag();
                    break;
                case 21:
                    args = new String[1];
                    args[0] = user.getPhone();
                    break;
            }
        }
        return args;
    }

    /**
     * Read only inside saveSharedPrefence, alongside the public getters.
     */
    private PaymentType getCreditcardPlazaVip() {

        return store.creditCardPlazaVip;
    }

    /**
     * True when any of the four flags from saveSharedPrefence is set; if nothing has been saved,
     * each read defaults to false.
     */
    public static boolean hasPayment(Context context) {
        boolean bHasPayment = false;

        AbstractsDisk disk = DiskUtility.getInstance();
        boolean hasPaymentMobile = disk.getValueDataStorage(context, PREF_HAS_PAYMENT_MOBILE, false);
        boolean hasPaymentPhone = disk.getValueDataStorage(context, PREF_HAS_PAYMENT_PHONE, false);
        boolean hasPaymentCreditCard = disk.getValueDataStorage(context, PREF_HAS_PAYMENT_CREDIT_CARD, false);
        boolean hasPaymentPrepaidCard = disk.getValueDataStorage(context, PREF_HAS_PAYMENT_PREPAID_CARD, false);
        if (hasPaymentPhone || hasPaymentMobile || hasPaymentCreditCard || hasPaymentPrepaidCard) {
            bHasPayment = true;
        }

        return bHasPayment;
    }

    /**
     * Reads one method's saved flag; code 21 shares the phone flag with code 2, and any code other
     * than 1, 2, 3, 4 or 21 returns false.
     */
    public static boolean hasPaymentType(Context context, int paymentType) {
        boolean hasPayment = false;
        AbstractsDisk disk = DiskUtility.getInstance();
        switch (paymentType) {
            case 1: // mobile
                hasPayment = disk.getValueDataStorage(context, PREF_HAS_PAYMENT_MOBILE, false);
                break;
            case 2: // phone
            case 21:
                hasPayment = disk.getValueDataStorage(context, PREF_HAS_PAYMENT_PHONE, false);
                break;
            case 3: // credit card
                hasPayment = disk.getValueDataStorage(context, PREF_HAS_PAYMENT_CREDIT_CARD, false);
                break;
            case 4: // prepaid card
                hasPayment = disk.getValueDataStorage(context, PREF_HAS_PAYMENT_PREPAID_CARD, false);
                break;
        }

        return hasPayment;
    }

    /**
     * Fails a mobile payment whose user lacks mobile info, or a prepaid payment whose user lacks a
     * prepaid card; a null user and every other code count as valid.
     */
    public static boolean isValidPaymentMethod(int paymentType, PaymentOptionsReq.User user) {
        boolean valid = true;
        if (user != null) {
            switch (paymentType) {
                case 1: // mobile
                    if (user.getMobile_info() == null) {
                        valid = false;
                    }
                    break;
                case 4: // prepaid card
                    if (user.getPrepaidCard() == null) {
                        valid = false;
                    }
                    break;
            }
        }
        return valid;
    }

    /**
     * Saves without any loading indicator.
     */
    public synchronized void saveSharedPrefence(Context context) {
        saveSharedPrefence(context, null, false);
    }

    /**
     * Gathers every flag and the type code on one DiskUtility builder and applies them together at
     * the end. Before that, each non-null PaymentType saves itself after receiving the user's
     * value. It is synchronized so that two calls on the same instance don't interleave their
     * writes.
     */
    public synchronized void saveSharedPrefence(Context context, ViewCommon fragment, boolean showLoadingUi) {
        String currentCC;
        String currentFlagCC;

        // The loading indicator is shown only when a fragment is given and showLoadingUi is true,
        // and it is hidden under the same condition at the end.
        if (fragment != null && showLoadingUi) fragment.showLoading();
        DiskUtility.Builder disk = new DiskUtility.Builder(context);

        // The mobile, phone and credit card strings must be non-null, since isEmpty is called on
        // them; an empty string means the user has no value for that method.
        currentCC = userPaymentType.mobile;
        // A mobile flag of true also needs an offered mobile PaymentType; the number is also kept
        // under phoneNumber and removed when there is none.
        if ((!currentCC.isEmpty()) && getMobile() != null) {
            disk.putBoolean(PREF_HAS_PAYMENT_MOBILE, true);
            disk.putString("phoneNumber", currentCC);
            this.getMobile().setPaymentArg(currentCC);
        } else {
            disk.putBoolean(PREF_HAS_PAYMENT_MOBILE, false);
            disk.remove("phoneNumber");
        }

        currentCC = userPaymentType.phone;
        if (!currentCC.isEmpty() && (this.getPhone() != null)) {
            disk.putBoolean(PREF_HAS_PAYMENT_PHONE, true);
            this.getPhone().setPaymentArg(currentCC);
        } else {
            disk.putBoolean(PREF_HAS_PAYMENT_PHONE, false);
        }

        currentCC = userPaymentType.creditCard;
        currentFlagCC = userPaymentType.cardFlag;
        // The credit card flag depends only on the user's number, not on whether the store offers
        // the method; the number and flag go to whichever of the two credit card entries exist.
        if (!currentCC.isEmpty()) {
            disk.putBoolean(PREF_HAS_PAYMENT_CREDIT_CARD, true);
            if (this.getCreditcard() != null) {
                this.getCreditcard().setPaymentArg(currentCC, currentFlagCC);
            }
            if (this.getCreditcardPlazaVip() != null) {
                this.getCreditcardPlazaVip().setPaymentArg(currentCC, currentFlagCC);
            }
        } else {
            disk.putBoolean(PREF_HAS_PAYMENT_CREDIT_CARD, false);
        }

        PrepaidcardUserDetail prepaidData = userPaymentType.prepaidCard;
        // A present prepaid detail sets the flag even when the store offers no prepaid entry.
        if (prepaidData != null) {
            disk.putBoolean(PREF_HAS_PAYMENT_PREPAID_CARD, true);
            if (this.getPrepaidcard() != null) {
                this.getPrepaidcard().setPaymentArg(prepaidData.cardNumber, prepaidData.cardCredits, prepaidData.registerDate);
            }
        } else {
            disk.putBoolean(PREF_HAS_PAYMENT_PREPAID_CARD, false);
        }

        // Runs after the arguments were set above, so each saved PaymentType carries the user's
        // value.
        if (this.getMobile() != null) {
            this.getMobile().saveSharedPrefence(context);
        }

        if (this.getPhone() != null) {
            this.getPhone().saveSharedPrefence(context);
        }

        if (this.getCreditcard() != null) {
            this.getCreditcard().saveSharedPrefence(context);
        }

        if (this.getCreditcardPlazaVip() != null) {
            this.getCreditcardPlazaVip().saveSharedPrefence(context);
        }

        if (this.getPrepaidcard() != null) {
            this.getPrepaidcard().saveSharedPrefence(context);
        }

        if (this.getItunes() != null) {
            this.getItunes().saveSharedPrefence(context);
        }
        // A non-numeric code throws NumberFormatException here, which skips disk.apply() and the
        // hiding of the loading indicator.
        disk.putInt(PREF_CURRENT_PAYMENT_TYPE, Integer.parseInt(this.userPaymentType.current_payment_type));
        disk.apply();
        if (fragment != null && showLoadingUi) fragment.hideLoadingImmediately();
    }

    /**
     * These getters read store directly; they throw if store is null and return null for a method
     * that isn't offered.
     */
    public PaymentType getMobile() {
        return this.store.mobile;
    }

    public PaymentType getPhone() {
        return this.store.phone;
    }

    public PaymentType getCreditcard() {
        return this.store.creditCard;
    }

    public PaymentType getPrepaidcard() {
        return this.store.prepaidCard;
    }

    public PaymentType getItunes() {
        return this.store.itunes;
    }

    /** The partner-portal payment the store offers, if any. */
    public PaymentType getClaro360() {
        return this.store.claro360;
    }
}
