/*
 * Holds the user's current subscription as a Serializable, Gson-mapped model and keeps one cached
 * copy of it backed by key-value storage from StingrayDiskUtility. getInstance builds the cache on
 * first use by reading each field under its PREF_ key. saveSharedPreference writes every field
 * under the same keys in one map and then makes the saved object the cache, and resetInstance
 * drops the cache and clears storage. hasPlan skips the cache and reads the stored product id
 * directly. equals compares subscriptions by preview flag, product id and a numeric payment type,
 * and getExpirationDateFormatted reformats the stored expiration string for display.
 */
package com.draralor.imk.model;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alrarix.common.utils.GeneralLog;
import com.google.gson.annotations.SerializedName;
import com.draralor.imk.disk.AbstractsDisk;
import com.draralor.imk.disk.StingrayDiskUtility;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

@SuppressWarnings(value = "unused")
public class MyStingraySubscription implements Serializable, MySubscriptionData {

    private static final String TAG = MyStingraySubscription.class.getSimpleName();

    public static final String ID_PRODUCT_KEY = "stingraykaraoke";

    // region Stingray product ids
    public static final int MONTHLY_STINGRAY_ID = 68;
    @SuppressWarnings(value = "WeakerAccess")
    public static final int ID_PRODUCT_TYPE = 12;
    /**
     * hasPlan compares the stored product id against this constant and MONTHLY_STINGRAY_ID and
     * returns true on a match with either.
     */
    public static final int WEEKLY_STINGRAY_ID = 67;
    // endregion

    private String paymentType;
    /**
     * Holds a value in yyyy-MM-dd HH:mm:ss form, which getExpirationDateFormatted turns into
     * 01/01/1971; loadFromSharedPreferences overwrites it with whatever storage returns, passing
     * null as the fallback.
     */
    private String dtExpiration = "1971-01-01 00:00:00";
    private String productName;
    private String currencySymbol;
    private String planType;
    private String active;
    /**
     * Gson reads and writes this field under the JSON name TypeAlias rather than the field name.
     */
    @SerializedName("TypeAlias")
    private String typeAlias;

    /**
     * Gson writes this field as transactionPrice and, when reading, accepts either
     * transactionPrice or price; if both keys appear in one object, the one read last wins.
     */
    @SerializedName(value = "transactionPrice", alternate = {"price"})
    private String price;

    private String modality;
    private String currDownloadCredits;
    private String currStreamingCredits;
    /**
     * Starts true and is also loaded with true as its fallback; equals compares it directly, so
     * two otherwise equal subscriptions differ if only one is a preview.
     */
    private boolean preview = true;
    /**
     * Declared default and load fallback are both "0"; getIdProvision returns its own constant and
     * does not read this field.
     */
    private String productIdProvision = "0";
    private String dtActivation;
    private int productType;
    /**
     * Boxed, so it may be null; equals treats two null ids as equal, while getProduct unboxes it.
     */
    private Integer productId = 0;
    private int idSubscription;

    private boolean isCanceled;
    private boolean isCancelScheduled;
    private boolean isProvision;

    private String pincodeFinalDateSubscription;
    private boolean hasPincode;
    private String pinCodeName;
    private String pinCodeLeftTime;
    private boolean hasBundle;

    private String mobile;
    private int idTransaction;

    /**
     * Process-wide cache shared by getInstance, saveSharedPreference and resetInstance.
     */
    private static MyStingraySubscription mySubscriptionInstance;

    /**
     * Returns the cached subscription, loading it from storage on first use. When loading fails it
     * returns null, the cache stays null and the next call tries again, so callers can receive
     * null.
     */
    public static MyStingraySubscription getInstance(Context context) {
        if (mySubscriptionInstance == null)
            mySubscriptionInstance = loadFromSharedPreferences(context);
        return mySubscriptionInstance;
    }

    /**
     * Get a new {@link MyStingraySubscription} instance with the data stored on disk.
     *
     * @param context the application context instance.
     * @return the {@link MyStingraySubscription} instance with the stored data, or null if reading fails.
     */
    private static MyStingraySubscription loadFromSharedPreferences(Context context) {
        MyStingraySubscription mySubscription = new MyStingraySubscription();
        AbstractsDisk abstractsDisk = StingrayDiskUtility.INSTANCE;
        // Each read passes a fallback of the field's type: 0 for ints, false or true for booleans,
        // and null or "0" for strings.
        try {
            mySubscription.setIdSubscription(abstractsDisk.getValueDataStorage(context, PREF_ID_SUB, 0));
            mySubscription.setIsProvision(abstractsDisk.getValueDataStorage(context, PREF_IS_PROVISION, false));
            mySubscription.setIsCanceled(abstractsDisk.getValueDataStorage(context, PREF_IS_CANCELED, false));
            mySubscription.setCancelScheduled(abstractsDisk.getValueDataStorage(context, PREF_IS_CANCELED_SCHEDULED, false));
            mySubscription.setPreview(abstractsDisk.getValueDataStorage(context, PREF_PREVIEW, true));
            mySubscription.setProductId(abstractsDisk.getValueDataStorage(context, PREF_PRODUCT_ID, 0));
            mySubscription.setPlanType(abstractsDisk.getValueDataStorage(context, PREF_PLAN_TYPE, null));
            mySubscription.setCurrStreamingCredits(abstractsDisk.getValueDataStorage(context, PREF_CURR_STREAMING_CREDITS, null));
            mySubscription.setCurrDownloadCredits(abstractsDisk.getValueDataStorage(context, PREF_CURR_DOWNLOAD_CREDITS, null));
            mySubscription.setProductName(abstractsDisk.getValueDataStorage(context, PREF_PRODUCT_NAME, null));
            mySubscription.setDtExpiration(abstractsDisk.getValueDataStorage(context, PREF_DT_EXPIRATION, null));
            mySubscription.setDtActivation(abstractsDisk.getValueDataStorage(context, PREF_DT_ACTIVATION, null));
            mySubscription.setPrice(abstractsDisk.getValueDataStorage(context, PREF_PRICE, null));
            mySubscription.setPaymentType(abstractsDisk.getValueDataStorage(context, PREF_PAYMENT_TYPE, null));
            mySubscription.setModality(abstractsDisk.getValueDataStorage(context, PREF_MODALITY, null));
            mySubscription.setCurrencySymbol(abstractsDisk.getValueDataStorage(context, PREF_CURRENT_SYMBOL, null));
            // setProductType unboxes its Integer argument into an int field, so a null here throws
            // NullPointerException, which the catch below turns into a null result.
            mySubscription.setProductType(abstractsDisk.getValueDataStorage(context, PREF_PRODUCT_TYPE, 0));

            mySubscription.setHasPincode(abstractsDisk.getValueDataStorage(context, PREF_HAS_PINCODE, false));
            mySubscription.setPinCodeName(abstractsDisk.getValueDataStorage(context, PREF_PINCODE_NAME, null));
            mySubscription.setPinCodeLeftTime(abstractsDisk.getValueDataStorage(context, PREF_PINCODE_LEFTTIME, null));
            mySubscription.setHasBundle(abstractsDisk.getValueDataStorage(context, PREF_HAS_BUNDLE, false));
            mySubscription.setActive(abstractsDisk.getValueDataStorage(context, PREF_ACTIVE, null));

            mySubscription.setProductIdProvision(abstractsDisk.getValueDataStorage(context, PREF_PRODUCT_ID_PROVISION, "0"));

            mySubscription.setPincodeFinalDateSubscription(abstractsDisk.getValueDataStorage(context, PREF_PINCODE_FINAL_SUBSCRIPTION, null));
            mySubscription.setMobile(abstractsDisk.getValueDataStorage(context, PREF_MOBILE, null));
            mySubscription.setIdTransaction(abstractsDisk.getValueDataStorage(context, PREF_TRANSACTION, 0));
            mySubscription.setTypeAlias(abstractsDisk.getValueDataStorage(context, PREF_TYPE_ALIAS, null));
        } catch (Exception e) {
            // Any exception discards the partly filled object, so the caller gets null instead of
            // a mix of loaded and default fields.
            mySubscription = null;
            GeneralLog.e(TAG, "Error al obtener un share preferences: " + e);
        }
        return mySubscription;
    }

    /**
     * Reset the cached instance and clear the stored subscription data.
     */
    public static void resetInstance(Context context) {
        // The cache is dropped before storage is cleared, so the next getInstance rebuilds from
        // the emptied store instead of returning the old object.
        mySubscriptionInstance = null;
        StingrayDiskUtility.INSTANCE.clearDisk(context);
    }

    /**
     * Compares an object to verify if they are equal.
     *
     * @param object to compare with other object.
     * @return true if both objects are equal and false in case other.
     */
    @Override
    public boolean equals(Object object) {
        // instanceof is false for null, so equals(null) returns false before any field is read.
        if (!(object instanceof MyStingraySubscription)) {
            return false;
        }

        MyStingraySubscription mySubscription = (MyStingraySubscription) object;
        Integer thisIntegerId = productId;
        Integer otherIntegerId = mySubscription.productId;
        int thisPaymentTypeId;
        // The payment type may be a numeric string or a name. A numeric string such as "3" is used
        // as is. Anything else goes through PaymentType.getPaymentId, and that includes null,
        // because parseInt throws NumberFormatException for it.
        try {
            thisPaymentTypeId = Integer.parseInt(paymentType);
        } catch (NumberFormatException ex) {
            thisPaymentTypeId = PaymentType.getPaymentId(paymentType);
        }
        int otherPaymentTypeId;
        try {
            otherPaymentTypeId = Integer.parseInt(mySubscription.paymentType);
        } catch (NumberFormatException ex) {
            otherPaymentTypeId = PaymentType.getPaymentId(mySubscription.paymentType);
        }

        // Two null product ids count as equal
        boolean sameProduct = thisIntegerId == null ? otherIntegerId == null : thisIntegerId.equals(otherIntegerId);
        // Two objects match when the preview flags, the product ids and the resolved payment ids
        // all agree, and every other field is ignored. For example, product 68 with payment type
        // "3" equals product 68 with a payment name that getPaymentId maps to 3, as long as the
        // preview flags match.
        return (this.preview == mySubscription.preview) && (sameProduct && (thisPaymentTypeId == otherPaymentTypeId));
    }

    /**
     * Get the expiration date formatted as dd/MM/yyyy.
     *
     * @return expiration date formatted, or the raw value if it can't be parsed.
     */
    public String getExpirationDateFormatted() {
        // The yyyy-MM-dd pattern reads only the leading date and ignores the rest, so 1971-01-01
        // 00:00:00 becomes 01/01/1971. A string that does not start with such a date raises
        // ParseException and is returned unchanged.
        String expirationDateFormatted = getDtExpiration();
        try {
            Date expirationDate = new SimpleDateFormat("yyyy-MM-dd").parse(
                    expirationDateFormatted);
            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            if (expirationDate != null) {
                expirationDateFormatted = dateFormat.format(expirationDate);
            }
        } catch (ParseException ignore) {
        }
        return expirationDateFormatted;
    }

    // region Abstracts Disk preferences keys
    private static final String PREF_ID_SUB = "idSub";
    private static final String PREF_IS_PROVISION = "isProvision";
    private static final String PREF_IS_CANCELED = "isCanceled";
    private static final String PREF_IS_CANCELED_SCHEDULED = "isCancelScheduled";
    private static final String PREF_PREVIEW = "preview";
    /**
     * saveSharedPreference writes and loadFromSharedPreferences reads each field under these keys,
     * so both must use the same constant. hasPlan reads the literal "productId", so changing this
     * value also means changing that literal.
     */
    private static final String PREF_PRODUCT_ID = "productId";
    private static final String PREF_PLAN_TYPE = "planType";
    private static final String PREF_CURR_STREAMING_CREDITS = "currStreamingCredits";
    private static final String PREF_CURR_DOWNLOAD_CREDITS = "currDownloadCredits";
    private static final String PREF_PRODUCT_NAME = "productName";
    private static final String PREF_DT_EXPIRATION = "dtExpiration";
    private static final String PREF_DT_ACTIVATION = "dtActivation";
    private static final String PREF_PRICE = "price";
    private static final String PREF_PAYMENT_TYPE = "paymentType";
    private static final String PREF_MODALITY = "modality";
    /**
     * Unlike the other keys, this one uses an underscore; data already in storage under it is
     * found only if the key stays as written.
     */
    private static final String PREF_CURRENT_SYMBOL = "currency_symbol";
    private static final String PREF_PRODUCT_TYPE = "productType";
    private static final String PREF_HAS_PINCODE = "hasPincode";
    private static final String PREF_PINCODE_NAME = "pinCodeName";
    private static final String PREF_PINCODE_LEFTTIME = "pinCodeLeftTime";
    private static final String PREF_HAS_BUNDLE = "hasBundle";
    private static final String PREF_ACTIVE = "active";
    private static final String PREF_PRODUCT_ID_PROVISION = "productIdProvision";
    private static final String PREF_PINCODE_FINAL_SUBSCRIPTION = "pincodeFinalDateSubscription";
    private static final String PREF_MOBILE = "mobile";
    /**
     * The transaction id is stored under the short key idT rather than a name matching the field.
     */
    private static final String PREF_TRANSACTION = "idT";
    private static final String PREF_TYPE_ALIAS = "typeAlias";
    // endregion

    // region Getters and setters
    @Override
    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }


    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }
    // endregion

    /**
     * Save the {@link MyStingraySubscription} object in the SharedPreferences.
     *
     * @param context the application context instance.
     */
    public void saveSharedPreference(Context context) {
        // Builds one map of every field and hands it to storage in a single call, keyed by the
        // same constants that loadFromSharedPreferences reads.
        AbstractsDisk abstractsDisk = StingrayDiskUtility.INSTANCE;
        HashMap<String, Object> parameters = new HashMap<>();

        parameters.put(PREF_ID_SUB, idSubscription);
        parameters.put(PREF_IS_PROVISION, isProvision());
        parameters.put(PREF_IS_CANCELED, isCanceled());
        parameters.put(PREF_IS_CANCELED_SCHEDULED, isCancelScheduled());
        parameters.put(PREF_PREVIEW, isPreview());
        parameters.put(PREF_PRODUCT_ID, getProductId());
        parameters.put(PREF_PLAN_TYPE, getPlanType());
        parameters.put(PREF_CURR_STREAMING_CREDITS, getCurrStreamingCredits());
        parameters.put(PREF_CURR_DOWNLOAD_CREDITS, getCurrDownloadCredits());
        parameters.put(PREF_PRODUCT_NAME, getProductName());
        parameters.put(PREF_DT_EXPIRATION, getDtExpiration());
        parameters.put(PREF_DT_ACTIVATION, getDtActivation());
        parameters.put(PREF_PRICE, getPrice());
        parameters.put(PREF_CURRENT_SYMBOL, getCurrencySymbol());
        parameters.put(PREF_PAYMENT_TYPE, getPaymentType());
        parameters.put(PREF_MODALITY, getModality());
        parameters.put(PREF_PRODUCT_TYPE, getProductType());
        // hasPincode and hasBundle go into the map as strings from String.valueOf, such as "true",
        // while the other flags go in as booleans.
        parameters.put(PREF_HAS_PINCODE, String.valueOf(isHasPincode()));
        parameters.put(PREF_PINCODE_NAME, getPinCodeName());
        parameters.put(PREF_PINCODE_LEFTTIME, getPinCodeLeftTime());
        parameters.put(PREF_PINCODE_FINAL_SUBSCRIPTION, pincodeFinalDateSubscription);
        parameters.put(PREF_HAS_BUNDLE, String.valueOf(isHasBundle()));
        parameters.put(PREF_ACTIVE, getActive());
        parameters.put(PREF_PRODUCT_ID_PROVISION, getProductIdProvision());
        parameters.put(PREF_MOBILE, getMobile());
        parameters.put(PREF_TRANSACTION, idTransaction);
        parameters.put(PREF_TYPE_ALIAS, getTypeAlias());
        abstractsDisk.setValueDataStorage(context, parameters);

        // After saving, this object becomes the cache, so getInstance returns it without rereading
        // storage. Later changes to it show through the cache but reach storage only on the next
        // save.
        mySubscriptionInstance = this;
    }

    /**
     * Get a boolean that tells whether the stored product is a weekly or monthly Stingray plan.
     */
    public static boolean hasPlan(Context context) {
        boolean hasPlan = false;
        if (context == null) {
            // With a null context it returns false without touching storage.
            return false;
        }
        // Reads straight from storage, so a saved product id of 67 or 68 gives true even when the
        // cache is empty or holds a different object.
        int idSubscription = StingrayDiskUtility.INSTANCE.getValueDataStorage(context, "productId", 0);
        if (WEEKLY_STINGRAY_ID == idSubscription || MONTHLY_STINGRAY_ID == idSubscription) {
            hasPlan = true;
        }
        return hasPlan;
    }

    @Override
    public boolean isCanceled() {
        return isCanceled;
    }

    @Override
    public boolean isCanceledCustom() {
        // Returns the same field as isCanceled.
        return isCanceled;
    }

    @Override
    public boolean isCancelScheduled() {
        return isCancelScheduled;
    }

    @Override
    public boolean isHasPincode() {
        return hasPincode;
    }

    @Override
    public boolean isProvision() {
        return isProvision;
    }

    @Override
    public int getProduct() {
        // Unboxes productId, so a null id set through setProductId throws NullPointerException
        // here.
        return getProductId();
    }

    @Override
    public int getProductTypeId() {
        return getProductType();
    }

    @Override
    @NonNull
    public String getIdProvision() {
        // Returns the constant "0" for every instance, whatever productIdProvision holds.
        return "0";
    }

    @Override
    @NonNull
    public String getPincodeFinalDateSubscription() {
        return pincodeFinalDateSubscription;
    }

    @Override
    public void setPincodeFinalDateSubscription(String subscriptionFinalDate) {
        this.pincodeFinalDateSubscription = subscriptionFinalDate;
    }

    // region Getters and setters
    public int getProductType() {
        return productType;
    }

    /**
     * Unboxes the argument into the int field, so null throws NullPointerException;
     * setIdSubscription below behaves the same way.
     */
    public void setProductType(Integer productType) {
        this.productType = productType;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTypeAlias() {
        return typeAlias;
    }

    /**
     * Private, so typeAlias is filled only by loadFromSharedPreferences or by Gson, which sets the
     * field directly.
     */
    private void setTypeAlias(String typeAlias) {
        this.typeAlias = typeAlias;
    }

    @Override
    public int getIdTransaction() {
        return idTransaction;
    }

    public void setIdTransaction(int idTransaction) {
        this.idTransaction = idTransaction;
    }

    /**
     * Boxes the int field on return, so the result is never null.
     */
    public Integer getIdSubscription() {
        return idSubscription;
    }

    public void setIdSubscription(Integer idSubscription) {
        this.idSubscription = idSubscription;
    }

    private boolean isHasBundle() {
        return hasBundle;
    }

    private void setHasBundle(boolean hasBundle) {
        this.hasBundle = hasBundle;
    }

    public void setHasPincode(boolean hasPincode) {
        this.hasPincode = hasPincode;
    }

    public void setIsCanceled(boolean isCanceled) {
        this.isCanceled = isCanceled;
    }

    public void setCancelScheduled(boolean isCancelScheduled) {
        this.isCancelScheduled = isCancelScheduled;
    }

    public void setIsProvision(boolean isProvision) {
        this.isProvision = isProvision;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    private String getPinCodeName() {
        return pinCodeName;
    }

    public void setPinCodeName(String pinCodeName) {
        this.pinCodeName = pinCodeName;
    }

    @Override
    public String getPinCodeLeftTime() {
        return pinCodeLeftTime;
    }

    public void setPinCodeLeftTime(String pinCodeLeftTime) {
        this.pinCodeLeftTime = pinCodeLeftTime;
    }

    private String getDtActivation() {
        return dtActivation;
    }

    private void setDtActivation(String dtActivation) {
        this.dtActivation = dtActivation;
    }

    @Override
    public String getDtExpiration() {
        return dtExpiration;
    }

    public void setDtExpiration(String dtExpiration) {
        this.dtExpiration = dtExpiration;
    }

    public boolean isPreview() {
        return preview;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductIdProvision() {
        return productIdProvision;
    }

    public void setProductIdProvision(String productIdProvision) {
        this.productIdProvision = productIdProvision;
    }

    private String getPlanType() {
        return planType;
    }

    public void setPlanType(String planType) {
        this.planType = planType;
    }

    private String getCurrStreamingCredits() {
        return currStreamingCredits;
    }

    public void setCurrStreamingCredits(String currStreamingCredits) {
        this.currStreamingCredits = currStreamingCredits;
    }

    private String getCurrDownloadCredits() {
        return currDownloadCredits;
    }

    public void setCurrDownloadCredits(String currDownloadCredits) {
        this.currDownloadCredits = currDownloadCredits;
    }

    /**
     * Holds whichever of transactionPrice or price Gson read last, or the value loaded from the
     * price key.
     */
    @Override
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getModality() {
        return modality;
    }

    public void setModality(String modality) {
        this.modality = modality;
    }

    @Override
    public String getCurrencySymbol() {
        return currencySymbol;
    }

    /**
     * saveSharedPreference writes this value under the currency_symbol key.
     */
    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }
    // endregion
}
