/*
 * Holds one subscription record, keeps a cached copy of it for the whole process, and copies its
 * fields to and from key-value storage through QelloDiskUtility.INSTANCE. getInstance builds the
 * cached copy once from storage. saveSharedPreference writes every field back and makes the saved
 * object the cached one, and resetInstance drops both the cache and the stored data. hasPlan reads
 * the stored product id directly instead of the cache. equals compares only preview, product id
 * and a numeric payment type.
 */
package com.draralor.imk.model;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alrarix.common.utils.GeneralLog;
import com.google.gson.annotations.SerializedName;
import com.draralor.imk.disk.AbstractsDisk;
import com.draralor.imk.disk.QelloDiskUtility;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Java serialization covers only the instance fields, so the static cached copy and the constants
 * are not part of a serialized object.
 */
public class MyQelloSubscription implements MySubscriptionData, Serializable{

    public static final String ID_PRODUCT_KEY = "stingrayqello";
    /**
     * hasPlan treats a stored product id equal to either of these two ids as having a plan.
     */
    public static final int WEEKLY_QELLO_ID = 65;
    public static final int MONTHLY_QELLO_ID = 66;
    public static final int ID_PRODUCT_TYPE = 11;
    private static final String TAG = MyQelloSubscription.class.getSimpleName();
    /**
     * saveSharedPreference writes under these keys and loadFromSharedPreferences reads the same
     * ones, so changing a string here leaves values saved under the old key unread.
     */
    private static final String PREF_ID_SUB = "idSub";
    private static final String PREF_IS_PROVISION = "isProvision";
    private static final String PREF_IS_CANCELED = "isCanceled";
    private static final String PREF_IS_CANCELED_SCHEDULED = "isCancelScheduled";
    private static final String PREF_PREVIEW = "preview";
    private static final String PREF_PRODUCT_ID = "productId";
    private static final String PREF_PRODUCT_TYPE = "productType";
    private static final String PREF_PLAN_TYPE = "planType";
    private static final String PREF_CURR_STREAMING_CREDITS = "currStreamingCredits";
    private static final String PREF_CURR_DOWNLOAD_CREDITS = "currDownloadCredits";
    private static final String PREF_PRODUCT_NAME = "productName";
    private static final String PREF_DT_EXPIRATION = "dtExpiration";
    private static final String PREF_DT_ACTIVATION = "dtActivation";
    private static final String PREF_PRICE = "price";
    private static final String PREF_CURRENT_SYMBOL = "currency_symbol";
    private static final String PREF_PAYMENT_TYPE = "paymentType";
    private static final String PREF_MODALITY = "modality";
    private static final String PREF_HAS_PINCODE = "hasPincode";
    private static final String PREF_PINCODE_NAME = "pinCodeName";
    private static final String PREF_PINCODE_LEFTTIME = "pinCodeLeftTime";
    private static final String PREF_PINCODE_FINAL_SUBSCRIPTION = "pincodeFinalDateSubscription";
    private static final String PREF_ACTIVE = "active";
    private static final String PREF_HAS_BUNDLE = "hasBundle";
    private static final String PREF_PRODUCT_ID_PROVISION = "productIdProvision";
    private static final String PREF_MOBILE = "mobile";
    private static final String PREF_TRANSACTION = "idT";
    private static final String PREF_TYPE_ALIAS = "typeAlias";

    /**
     * Cached copy shared by every caller of getInstance; it stays null until a load succeeds or
     * saveSharedPreference runs.
     */
    private static MyQelloSubscription mySubscriptionInstance = null;
    /**
     * Starts as "0", the same fallback loadFromSharedPreferences uses when no value is stored.
     */
    private String productIdProvision = "0";

    /**
     * Loads from storage only while the cache is null, so later calls return the same object and
     * see changes made to it even before they are saved. If the load fails this returns null and
     * the cache stays null, so the next call tries again.
     */
    public static MyQelloSubscription getInstance(Context context) {
        if (mySubscriptionInstance == null) {
            mySubscriptionInstance = loadFromSharedPreferences(context);
        }
        return mySubscriptionInstance;
    }

    /**
     * Builds a fresh object field by field, passing each read the default to use when the key is
     * absent: preview falls back to true, numbers to 0 and most text fields to null. Any exception
     * from a read is passed to GeneralLog.e and turns the whole result into null rather than a
     * partly filled object.
     */
    private static MyQelloSubscription loadFromSharedPreferences(Context context) {
        AbstractsDisk storage = QelloDiskUtility.INSTANCE;
        MyQelloSubscription neoSubscription = new MyQelloSubscription();
        try {
            neoSubscription.setIdSubscription(storage.getValueDataStorage(context,PREF_ID_SUB,0));
            neoSubscription.setIsProvision(storage.getValueDataStorage(context,PREF_IS_PROVISION,false));
            neoSubscription.setIsCanceled(storage.getValueDataStorage(context,PREF_IS_CANCELED,false));
            neoSubscription.setCancelScheduled(storage.getValueDataStorage(context,PREF_IS_CANCELED_SCHEDULED,false));
            neoSubscription.setPreview(storage.getValueDataStorage(context,PREF_PREVIEW,true));
            neoSubscription.setProductId(storage.getValueDataStorage(context,PREF_PRODUCT_ID,0));
            neoSubscription.setPlanType(storage.getValueDataStorage(context,PREF_PLAN_TYPE,null));
            neoSubscription.setCurrStreamingCredits(storage.getValueDataStorage(context,PREF_CURR_STREAMING_CREDITS,null));
            neoSubscription.setCurrDownloadCredits(storage.getValueDataStorage(context,PREF_CURR_DOWNLOAD_CREDITS,null));
            neoSubscription.setProductName(storage.getValueDataStorage(context,PREF_PRODUCT_NAME,null));
            // The fallback here is null, unlike the field's own initial value, so a loaded object
            // with no saved expiration has a null date and getExpirationDateFormatted returns null
            // for it.
            neoSubscription.setDtExpiration(storage.getValueDataStorage(context,PREF_DT_EXPIRATION,null));
            neoSubscription.setDtActivation(storage.getValueDataStorage(context,PREF_DT_ACTIVATION,null));
            neoSubscription.setPrice(storage.getValueDataStorage(context,PREF_PRICE,null));
            neoSubscription.setPaymentType(storage.getValueDataStorage(context,PREF_PAYMENT_TYPE,null));
            neoSubscription.setModality(storage.getValueDataStorage(context,PREF_MODALITY,null));
            neoSubscription.setCurrencySymbol(storage.getValueDataStorage(context,PREF_CURRENT_SYMBOL,null));
            neoSubscription.setProductType(storage.getValueDataStorage(context,PREF_PRODUCT_TYPE,0));
            neoSubscription.setHasPincode(storage.getValueDataStorage(context,PREF_HAS_PINCODE,false));
            neoSubscription.setPinCodeName(storage.getValueDataStorage(context,PREF_PINCODE_NAME,null));
            neoSubscription.setPinCodeLeftTime(storage.getValueDataStorage(context,PREF_PINCODE_LEFTTIME,null));
            neoSubscription.setHasBundle(storage.getValueDataStorage(context,PREF_HAS_BUNDLE,false));
            neoSubscription.setActive(storage.getValueDataStorage(context,PREF_ACTIVE,null));
            // The only text field whose fallback is not null, matching the field's initial "0".
            neoSubscription.setProductIdProvision(storage.getValueDataStorage(context,PREF_PRODUCT_ID_PROVISION,"0"));
            neoSubscription.setPincodeFinalDateSubscription(storage.getValueDataStorage(context,PREF_PINCODE_FINAL_SUBSCRIPTION,null));
            neoSubscription.setMobile(storage.getValueDataStorage(context,PREF_MOBILE,null));
            neoSubscription.setIdTransaction(storage.getValueDataStorage(context,PREF_TRANSACTION,0));
            neoSubscription.setTypeAlias(storage.getValueDataStorage(context,PREF_TYPE_ALIAS,null));
            return neoSubscription;
        } catch (Exception e) {
            GeneralLog.e(TAG, "Error al obtener un share preferences: " + e);
            return null;
        }
    }

    /**
     * Clears the cache as well as the disk so the next getInstance reloads from storage instead of
     * returning the old object.
     */
    public static void resetInstance(Context context) {
        mySubscriptionInstance = null;
        QelloDiskUtility.INSTANCE.clearDisk(context);
    }

    /**
     * Two subscriptions are equal when preview, product id and payment type match; every other
     * field is ignored.
     */
    @Override
    public boolean equals(Object compareObject) {
        if (!(compareObject instanceof MyQelloSubscription)) {
            return false;
        } else {
            MyQelloSubscription comparePrestigeSubscription = (MyQelloSubscription) compareObject;
            // if en productId
            Integer productIdToCompare = 0;
            // Both ids start at 0, so when both sides have a null productId they compare as 0
            // against 0 and count as equal.
            Integer currentProductId = 0;
            // With this side set, its id is compared against the other's, which may be null and
            // then never matches; for example 66 against 66 matches, 66 against null does not.
            if (productId != null) {
                currentProductId = productId;
                productIdToCompare = comparePrestigeSubscription.productId;
            } else if (comparePrestigeSubscription.productId != null) {
                // only this side is null: never equal
                currentProductId = comparePrestigeSubscription.productId;
                productIdToCompare = null;
            }
            // if en paymentTypeId
            int currentPaymentTypeId;
            int paymentTypeIdToCompare;
            // A payment type that is a number string such as "3" is used as that number. Anything
            // Integer.parseInt rejects, null included, is mapped through PaymentType.getPaymentId,
            // so a numeric and a named form can compare equal when they map to the same id.
            try {
                currentPaymentTypeId = Integer.parseInt(paymentType);
            } catch (NumberFormatException e) {
                currentPaymentTypeId = PaymentType.getPaymentId(paymentType);
            }
            try {
                paymentTypeIdToCompare = Integer.parseInt(comparePrestigeSubscription.paymentType);
            } catch (NumberFormatException e) {
                paymentTypeIdToCompare = PaymentType.getPaymentId(comparePrestigeSubscription.paymentType);
            }

            // Integer.equals compares the ids by value rather than by boxed identity.
            return preview == comparePrestigeSubscription.preview && currentProductId.equals(productIdToCompare)
                    && currentPaymentTypeId == paymentTypeIdToCompare;
        }
    }

    /**
     * Converts a stored date from year-month-day order to day/month/year. SimpleDateFormat.parse
     * reads only the leading part that matches, so the initial value "1971-01-01 00:00:00" becomes
     * "01/01/1971" and its time is dropped. A string that does not start with the expected pattern
     * is returned unchanged.
     */
    public String getExpirationDateFormatted() {
        String formattedDate = getDtExpiration();
        if (formattedDate == null) {
            return null;
        }

        String currentPattern = "yyyy-MM-dd";
        String expectedPattern = "dd/MM/yyyy";

        // SimpleDateFormat is created per call with the device's default locale, so no instance is
        // shared between calls.
        SimpleDateFormat sdf = new SimpleDateFormat(currentPattern);
        Date date;
        try {
            date = sdf.parse(formattedDate);
            SimpleDateFormat format = new SimpleDateFormat(expectedPattern);
            if (date != null) {
                formattedDate = format.format(date);
            }
        } catch (ParseException ignored) {
        }
        return formattedDate;
    }

    /**
     * Puts every field into one map and hands it to a single setValueDataStorage call, then makes
     * this object the cached instance so getInstance returns it without reloading.
     */
    public void saveSharedPreference(Context context) {
        AbstractsDisk store = QelloDiskUtility.INSTANCE;
        HashMap<String, Object> dataStore = new HashMap<>();
        dataStore.put(PREF_ID_SUB, idSubscription);
        dataStore.put(PREF_IS_PROVISION, isProvision());
        dataStore.put(PREF_IS_CANCELED, isCanceled());
        dataStore.put(PREF_IS_CANCELED_SCHEDULED, isCancelScheduled());
        dataStore.put(PREF_PREVIEW, isPreview());
        dataStore.put(PREF_PRODUCT_ID, getProductId());
        dataStore.put(PREF_PLAN_TYPE, getPlanType());
        dataStore.put(PREF_CURR_STREAMING_CREDITS, getCurrStreamingCredits());
        dataStore.put(PREF_CURR_DOWNLOAD_CREDITS, getCurrDownloadCredits());
        dataStore.put(PREF_PRODUCT_NAME, getProductName());
        dataStore.put(PREF_DT_EXPIRATION, getDtExpiration());
        dataStore.put(PREF_DT_ACTIVATION, getDtActivation());
        dataStore.put(PREF_PRICE, getPrice());
        dataStore.put(PREF_CURRENT_SYMBOL, getCurrencySymbol());
        dataStore.put(PREF_PAYMENT_TYPE, getPaymentType());
        dataStore.put(PREF_MODALITY, getModality());
        dataStore.put(PREF_PRODUCT_TYPE, getProductType());
        // hasPincode and hasBundle are put as their String form, "true" or "false", while the
        // other flags are put as booleans.
        dataStore.put(PREF_HAS_PINCODE, String.valueOf(isHasPincode()));
        dataStore.put(PREF_PINCODE_NAME, getPinCodeName());
        dataStore.put(PREF_PINCODE_LEFTTIME, getPinCodeLeftTime());
        dataStore.put(PREF_PINCODE_FINAL_SUBSCRIPTION, pincodeFinalDateSubscription);
        dataStore.put(PREF_HAS_BUNDLE, String.valueOf(isHasBundle()));
        dataStore.put(PREF_ACTIVE, getActive());
        dataStore.put(PREF_PRODUCT_ID_PROVISION, getProductIdProvision());
        dataStore.put(PREF_MOBILE, getMobile());
        dataStore.put(PREF_TRANSACTION, idTransaction);
        dataStore.put(PREF_TYPE_ALIAS, getTypeAlias());

        store.setValueDataStorage(context,dataStore);
        // Set only after the write call returns, so if that call throws, the cache keeps its
        // previous object.
        mySubscriptionInstance = this;
    }

    /**
     * Reads the saved product id straight from storage, not from the cached object, so unsaved
     * changes do not count. A null context gives false, a stored 65 or 66 gives true, and the
     * fallback 0 gives false.
     */
    public static boolean hasPlan(Context context) {

        if (context == null) {
            return false;
        } else {

            int productId = QelloDiskUtility.INSTANCE.getValueDataStorage(context,PREF_PRODUCT_ID,0);

            if (WEEKLY_QELLO_ID == productId || MONTHLY_QELLO_ID == productId) {
                return true;
            }
        }

        return false;
    }

    @Override
    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public Integer getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    @Override
    public String getDtExpiration() {
        return dtExpiration;
    }

    @Override
    public String getPaymentType() {
        return paymentType;
    }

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

    public String getMobile() {
        return mobile;
    }

    @Override
    public String getPinCodeLeftTime() {
        return pinCodeLeftTime;
    }

    private String getPinCodeName() {
        return pinCodeName;
    }

    /**
     * Returns the same id as getProductId, unboxed to int.
     */
    @Override
    public int getProduct() {
        return productId;
    }

    private String getDtActivation() {
        return dtActivation;
    }

    private String getPlanType() {
        return planType;
    }

    public int getProductType() {
        return productType;
    }

    public String getProductIdProvision() {
        return productIdProvision;
    }

    private String getCurrDownloadCredits() {
        return currDownloadCredits;
    }

    private String getCurrStreamingCredits() {
        return currStreamingCredits;
    }

    public Integer getIdSubscription() {
        return idSubscription;
    }

    @Override
    public boolean isCanceled() {
        return isCanceled;
    }

    /**
     * Returns the same flag as isCanceled.
     */
    @Override
    public boolean isCanceledCustom() {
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

    public String getActive() {
        return active;
    }

    private boolean isHasBundle() {
        return hasBundle;
    }

    /**
     * Always returns "0", whatever productIdProvision holds.
     */
    @Override
    @NonNull
    public String getIdProvision() {
        return "0";
    }

    @Override
    public boolean isProvision() {
        return isProvision;
    }

    public boolean isPreview() {
        return preview;
    }

    @Override
    public int getIdTransaction() {
        return idTransaction;
    }

    @NonNull
    @Override
    public String getPincodeFinalDateSubscription() {
        return pincodeFinalDateSubscription;
    }

    public String getTypeAlias() {
        return typeAlias;
    }

    /**
     * Returns the same value as getProductType, under the interface's name.
     */
    @Override
    public int getProductTypeId() {
        return productType;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setDtExpiration(String dtExpiration) {
        this.dtExpiration = dtExpiration;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setModality(String modality) {
        this.modality = modality;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPinCodeLeftTime(String pinCodeLeftTime) {
        this.pinCodeLeftTime = pinCodeLeftTime;
    }

    public void setPinCodeName(String pinCodeName) {
        this.pinCodeName = pinCodeName;
    }

    private void setDtActivation(String dtActivation) {
        this.dtActivation = dtActivation;
    }

    public void setPlanType(String planType) {
        this.planType = planType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setCurrDownloadCredits(String currDownloadCredits) {
        this.currDownloadCredits = currDownloadCredits;
    }

    public void setProductIdProvision(String productIdProvision) {
        this.productIdProvision = productIdProvision;
    }

    public void setCurrStreamingCredits(String currStreamingCredits) {
        this.currStreamingCredits = currStreamingCredits;
    }

    public void setIdSubscription(Integer idSubscription) {
        this.idSubscription = idSubscription;
    }

    public void setIsCanceled(boolean isCanceled) {
        this.isCanceled = isCanceled;
    }

    public void setCancelScheduled(boolean isCancelScheduled) {
        this.isCancelScheduled = isCancelScheduled;
    }

    public void setHasPincode(boolean hasPincode) {
        this.hasPincode = hasPincode;
    }

    public void setActive(String active) {
        this.active = active;
    }

    private void setHasBundle(boolean hasBundle) {
        this.hasBundle = hasBundle;
    }

    public void setIsProvision(boolean isProvisional) {
        this.isProvision = isProvisional;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    public void setIdTransaction(int idTransaction) {
        this.idTransaction = idTransaction;
    }

    @Override
    public void setPincodeFinalDateSubscription(String pincodeFinalDateSubscription) {
        this.pincodeFinalDateSubscription = pincodeFinalDateSubscription;
    }

    private void setTypeAlias(String typeAlias) {
        this.typeAlias = typeAlias;
    }

    /**
     * Plain int fields default to 0 and booleans to false when no setter, stored value or JSON
     * sets them.
     */
    private int idSubscription;
    /**
     * Gson fills price from the JSON key transactionPrice, or from price when that is the key
     * present.
     */
    @SerializedName (value = "transactionPrice", alternate = {"price"})
    private String price;
    private String modality;
    private String paymentType;
    private String currencySymbol;
    /**
     * Initial expiration used until a setter or JSON replaces it; loading from storage overwrites
     * it, with null when nothing is stored.
     */
    private String dtExpiration = "1971-01-01 00:00:00";
    private String dtActivation;
    /**
     * Boxed, so a setter or JSON can leave it null; equals handles that case explicitly.
     */
    private Integer productId = 0;
    private String planType;
    private String productName;
    private String currStreamingCredits;
    private boolean isProvision;
    private String currDownloadCredits;
    private int productType;
    private boolean isCanceled;
    private boolean isCancelScheduled;
    /**
     * Starts true, matching the fallback used when loading from storage.
     */
    private boolean preview = true;
    private boolean hasPincode;
    private String pinCodeName;
    private String pinCodeLeftTime;
    private boolean hasBundle;
    private String active;
    private String mobile;
    private int idTransaction;
    /**
     * Gson maps the JSON key TypeAlias, with a capital T, to this field.
     */
    @SerializedName("TypeAlias")
    private String typeAlias;
    private String pincodeFinalDateSubscription;
}
