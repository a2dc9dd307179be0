/*
 * Holds one downloads subscription's details and keeps them in a key-value disk store reached
 * through DownloadsDiskUtility.INSTANCE. A single static instance is cached: getInstance loads it
 * from disk on first use, saveSharedPreference writes every field back and makes the saved object
 * the cached one, and resetInstance drops the cache and wipes the store. Loading and saving use
 * the same PREF_ keys, so a field only survives a restart if both paths handle it. Gson
 * annotations map JSON names onto some fields, and equals treats two subscriptions as the same
 * when their preview flag, product id and numeric payment type agree.
 */
package com.draralor.imk.model;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alrarix.common.utils.GeneralLog;
import com.google.gson.annotations.SerializedName;
import com.draralor.imk.disk.AbstractsDisk;
import com.draralor.imk.disk.DownloadsDiskUtility;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class MyDownloadsSubscription implements Serializable, MySubscriptionData {

    private static final String TAG = MyDownloadsSubscription.class.getSimpleName();

    /**
     * hasPlan compares the stored product id against these two ids.
     */
    public static final int WEEKLY_DOWNLOAD_ID = 4;
    public static final int MONTHLY_DOWNLOAD_ID = 5;
    public static final int ID_PRODUCT_TYPE = 5;

    /**
     * Storage keys, one per persisted field; loadFromSharedPreferences and saveSharedPreference
     * must use the same key for a field or a saved value is never read back.
     */
    private static final String PREF_IS_PROVISION = "isProvision";
    private static final String PREF_IS_CANCELED = "isCanceled";
    private static final String PREF_IS_CANCELED_SCHEDULED = "isCancelScheduled";
    private static final String PREF_PRODUCT_NAME = "productName";
    private static final String PREF_DT_EXPIRATION = "dtExpiration";
    private static final String PREF_DT_ACTIVATION = "dtActivation";
    private static final String PREF_PRICE = "price";
    private static final String PREF_PAYMENT_TYPE = "paymentType";
    private static final String PREF_MODALITY = "modality";
    private static final String PREF_CURRENT_SYMBOL = "currency_symbol";
    private static final String PREF_PRODUCT_TYPE = "productType";
    private static final String PREF_HAS_PINCODE = "hasPincode";
    private static final String PREF_PINCODE_NAME = "pinCodeName";
    private static final String PREF_PINCODE_LEFTTIME = "pinCodeLeftTime";
    private static final String PREF_PINCODE_FINAL_SUBSCRIPTION = "pincodeFinalDateSubscription";
    private static final String PREF_HAS_BUNDLE = "hasBundle";
    private static final String PREF_ID_SUB = "idSub";
    private static final String PREF_PREVIEW = "preview";
    private static final String PREF_PRODUCT_ID = "productId";
    private static final String PREF_PLAN_TYPE = "planType";
    private static final String PREF_CURR_STREAMING_CREDITS = "currStreamingCredits";
    private static final String PREF_CURR_DOWNLOAD_CREDITS = "currDownloadCredits";
    private static final String PREF_ACTIVE = "active";
    private static final String PREF_PRODUCT_ID_PROVISION = "productIdProvision";
    private static final String PREF_MOBILE = "mobile";
    private static final String PREF_TRANSACTION = "idT";
    private static final String PREF_TYPE_ALIAS = "typeAlias";

    private String pincodeFinalDateSubscription;

    /**
     * Same "0" that loadFromSharedPreferences uses as the default for this key, so a fresh object
     * and one loaded from an empty store agree.
     */
    private String productIdProvision = "0";
    private boolean isProvision;

    //Indica si la suscripcion fue cancelada y no se renovara.
    private boolean isCanceled;
    private boolean isCancelScheduled;

    //NombreComercial
    private String productName;

    /**
     * Initial value for objects built with the no-arg constructor; it uses the "yyyy-MM-dd"
     * leading pattern that getExpirationDateFormatted parses.
     */
    private String dtExpiration = "1971-01-01 00:00:00";
    private String dtActivation;
    private String paymentType;
    private String modality;
    private String currencySymbol;
    private String pinCodeName;
    private int productType;
    private boolean hasPincode;
    private String pinCodeLeftTime;
    private String active;
    private String mobile;
    private int idTransaction;

    /**
     * Private accessors for hasBundle, used only by the load and save paths in this class.
     */
    private boolean isHasBundle() {
        return hasBundle;
    }

    private void setHasBundle(boolean hasBundle) {
        this.hasBundle = hasBundle;
    }

    private boolean hasBundle;


    /**
     * Si es true, sera preview
     */
    private boolean preview = true;

    /**
     * Gson reads the price from either "transactionPrice" or "price" in incoming JSON and writes
     * it back under "transactionPrice".
     */
    @SerializedName(value = "transactionPrice", alternate = {"price"})
    private String price;

    /**
     * Boxed so it can hold null; equals has a separate branch for a null id.
     */
    private Integer productId = 0;
    private int idSubscription;
    private String planType;
    private String currStreamingCredits;
    private String currDownloadCredits;

    /**
     * Gson maps this field to the capitalised JSON key "TypeAlias".
     */
    @SerializedName("TypeAlias")
    private String typeAlias;

    public String getTypeAlias() {
        return typeAlias;
    }

    private void setTypeAlias(String typeAlias) {
        this.typeAlias = typeAlias;
    }

    /**
     * Loads from disk only while the cached instance is null; later calls return the same object
     * without rereading. If loading fails it returns null and the field stays null, so the next
     * call tries the disk again.
     */
    public static MyDownloadsSubscription getInstance(Context context) {
        if (mySubscriptionInstance == null)
            mySubscriptionInstance = loadFromSharedPreferences(context);
        return mySubscriptionInstance;
    }

    private static MyDownloadsSubscription mySubscriptionInstance;

    /**
     * Builds a fresh object field by field from the store, with a default for each key; preview
     * defaults to true and productIdProvision to "0". Any exception during the reads discards the
     * partly filled object and returns null, so callers never see a half-loaded subscription.
     */
    private static MyDownloadsSubscription loadFromSharedPreferences(Context context) {
        MyDownloadsSubscription newMySubscription = new MyDownloadsSubscription();
        AbstractsDisk disk = DownloadsDiskUtility.INSTANCE;

        try
        {
            // The int default 0 is autoboxed for setIdSubscription(Integer).
            newMySubscription.setIdSubscription(disk.getValueDataStorage(context, PREF_ID_SUB, 0));
            newMySubscription.setIsProvision(disk.getValueDataStorage(context, PREF_IS_PROVISION, false));
            newMySubscription.setIsCanceled(disk.getValueDataStorage(context, PREF_IS_CANCELED, false));
            newMySubscription.setCancelScheduled(disk.getValueDataStorage(context, PREF_IS_CANCELED_SCHEDULED, false));
            newMySubscription.setPreview(disk.getValueDataStorage(context, PREF_PREVIEW, true));
            newMySubscription.setProductId(disk.getValueDataStorage(context, PREF_PRODUCT_ID, 0));
            newMySubscription.setPlanType(disk.getValueDataStorage(context, PREF_PLAN_TYPE, null));
            newMySubscription.setCurrStreamingCredits(disk.getValueDataStorage(context, PREF_CURR_STREAMING_CREDITS, null));
            newMySubscription.setCurrDownloadCredits(disk.getValueDataStorage(context, PREF_CURR_DOWNLOAD_CREDITS, null));
            newMySubscription.setProductName(disk.getValueDataStorage(context, PREF_PRODUCT_NAME, null));
            newMySubscription.setDtExpiration(disk.getValueDataStorage(context, PREF_DT_EXPIRATION, null));
            newMySubscription.setDtActivation(disk.getValueDataStorage(context, PREF_DT_ACTIVATION, null));
            newMySubscription.setPrice(disk.getValueDataStorage(context, PREF_PRICE, null));
            newMySubscription.setPaymentType(disk.getValueDataStorage(context, PREF_PAYMENT_TYPE, null));
            newMySubscription.setModality(disk.getValueDataStorage(context, PREF_MODALITY, null));
            newMySubscription.setCurrencySymbol(disk.getValueDataStorage(context, PREF_CURRENT_SYMBOL, null));
            newMySubscription.setProductType(disk.getValueDataStorage(context, PREF_PRODUCT_TYPE, 0));
            newMySubscription.setHasPincode(disk.getValueDataStorage(context, PREF_HAS_PINCODE, false));
            newMySubscription.setPinCodeName(disk.getValueDataStorage(context, PREF_PINCODE_NAME, null));
            newMySubscription.setPinCodeLeftTime(disk.getValueDataStorage(context, PREF_PINCODE_LEFTTIME, null));
            newMySubscription.setHasBundle(disk.getValueDataStorage(context, PREF_HAS_BUNDLE, false));
            newMySubscription.setActive(disk.getValueDataStorage(context, PREF_ACTIVE, null));
            newMySubscription.setProductIdProvision(disk.getValueDataStorage(context, PREF_PRODUCT_ID_PROVISION, "0"));
            newMySubscription.setPincodeFinalDateSubscription(disk.getValueDataStorage(context, PREF_PINCODE_FINAL_SUBSCRIPTION, null));
            newMySubscription.setMobile(disk.getValueDataStorage(context, PREF_MOBILE, null));
            newMySubscription.setIdTransaction(disk.getValueDataStorage(context, PREF_TRANSACTION, 0));
            newMySubscription.setTypeAlias(disk.getValueDataStorage(context, PREF_TYPE_ALIAS, null));
        }
        catch (Exception e)
        {
            GeneralLog.e(TAG,"Error al obtener un share preferences: " + e);
            return null;
        }

        return newMySubscription;
    }

    /**
     * After this call the next getInstance reloads from the now-cleared store, so it gets the load
     * defaults rather than the old values.
     */
    public static void resetInstance(Context context) {
        mySubscriptionInstance = null;
        DownloadsDiskUtility.INSTANCE.clearDisk(context);
    }

    public MyDownloadsSubscription() {
    }

    /**
     * Compares only three things: the preview flag, the product id and the payment type. Any other
     * difference, such as expiration date or price, does not stop two objects from being equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof MyDownloadsSubscription))
            return false;
        MyDownloadsSubscription mySub = (MyDownloadsSubscription) obj;
        Integer myProducId, mySubProducID;
        // With a non-null own id, Integer.equals returns false when the other id is null.
        if (productId != null) {
            myProducId = productId;
            mySubProducID = mySub.productId;
        } else {
            // A null product id only matches another null product id
            myProducId = 0;
            mySubProducID = mySub.productId == null ? Integer.valueOf(0) : null;
        }
        int payment, payment2;
        // Integer.parseInt also throws NumberFormatException on null, so a null payment type goes
        // to the PaymentType.getPaymentId lookup too. A numeric string such as "2" becomes 2
        // directly, and a non-numeric name is turned into its id, so "2" and the matching name
        // compare equal.
        try {
            payment = Integer.parseInt(paymentType);
        } catch (NumberFormatException e) {
            payment = PaymentType.getPaymentId(paymentType);
        }
        try {
            payment2 = Integer.parseInt(mySub.paymentType);
        } catch (NumberFormatException e) {
            payment2 = PaymentType.getPaymentId(mySub.paymentType);
        }
        return preview == mySub.preview &&
                myProducId.equals(mySubProducID) &&
                payment == payment2;
    }

    /**
     * Parses the leading year-month-day part of the stored string and reformats it as
     * day/month/year. SimpleDateFormat.parse(String) stops after the pattern, so a trailing time
     * such as " 00:00:00" is ignored and dropped from the result.
     */
    public String getExpirationDateFormatted() {

        SimpleDateFormat fFormat = new SimpleDateFormat("dd/MM/yyyy");

        String format = "yyyy-MM-dd";
        SimpleDateFormat formatFecha = new SimpleDateFormat(format);

        Date fecha = null;
        String fechaExp = getDtExpiration();

        try {
            fecha = formatFecha.parse(fechaExp);

            if (fecha != null) {
                fechaExp = fFormat.format(fecha);
            }
        } catch (ParseException ex) {

        }

        return fechaExp;
    }

    public boolean isPreview() {
        return preview;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    @Override
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public Integer getIdSubscription() {
        return idSubscription;
    }

    public void setIdSubscription(Integer idSubscription) {
        this.idSubscription = idSubscription;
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

    public int getProductType() {
        return productType;
    }

    public void setProductType(Integer productType) {
        this.productType = productType;
    }

    /**
     * Puts every field into one map and hands it to the disk in a single call. It then makes this
     * object the cached instance, so getInstance returns it without reading the disk again.
     */
    public void saveSharedPreference(Context context) {

        AbstractsDisk disk = DownloadsDiskUtility.INSTANCE;
        HashMap<String, Object> data = new HashMap<>();

        data.put(PREF_ID_SUB, idSubscription);
        data.put(PREF_IS_PROVISION, isProvision());
        data.put(PREF_IS_CANCELED, isCanceled());
        data.put(PREF_IS_CANCELED_SCHEDULED, isCancelScheduled());
        data.put(PREF_PREVIEW, isPreview());
        data.put(PREF_PRODUCT_ID, getProductId());
        data.put(PREF_PLAN_TYPE, getPlanType());
        data.put(PREF_CURR_STREAMING_CREDITS, getCurrStreamingCredits());
        data.put(PREF_CURR_DOWNLOAD_CREDITS, getCurrDownloadCredits());
        data.put(PREF_PRODUCT_NAME, getProductName());
        data.put(PREF_DT_EXPIRATION, getDtExpiration());
        data.put(PREF_DT_ACTIVATION, getDtActivation());
        data.put(PREF_PRICE, getPrice());
        data.put(PREF_CURRENT_SYMBOL, getCurrencySymbol());
        data.put(PREF_PAYMENT_TYPE, getPaymentType());
        data.put(PREF_MODALITY, getModality());
        data.put(PREF_PRODUCT_TYPE, getProductType());
        // Stored as the strings "true"/"false" via String.valueOf rather than as booleans.
        data.put(PREF_HAS_PINCODE, String.valueOf(isHasPincode()));
        data.put(PREF_PINCODE_NAME, getPinCodeName());
        data.put(PREF_PINCODE_LEFTTIME, getPinCodeLeftTime());
        data.put(PREF_PINCODE_FINAL_SUBSCRIPTION,pincodeFinalDateSubscription);
        // Stored as a string in the same way as hasPincode.
        data.put(PREF_HAS_BUNDLE, String.valueOf(isHasBundle()));
        data.put(PREF_ACTIVE, getActive());
        data.put(PREF_PRODUCT_ID_PROVISION, getProductIdProvision());
        data.put(PREF_MOBILE, getMobile());
        data.put(PREF_TRANSACTION, idTransaction);
        data.put(PREF_TYPE_ALIAS, getTypeAlias());

        disk.setValueDataStorage(context, data);

        // This replaces the cached instance even if getInstance had already returned a different
        // object; holders of the old object keep stale data.
        mySubscriptionInstance = this;
    }

    /**
     * Reads the product id straight from the disk store instead of the cached instance, so it
     * reflects the last save. A stored id of 4 or 5 returns true; the default 0 or any other id
     * returns false, and a null context returns false without touching the disk.
     */
    public static boolean hasPlan(Context context) {
        if (context == null)
            return false;

        int dlcFC = DownloadsDiskUtility.INSTANCE.getValueDataStorage(context, PREF_PRODUCT_ID, 0);
        return WEEKLY_DOWNLOAD_ID == dlcFC || MONTHLY_DOWNLOAD_ID == dlcFC;
    }

    @Override
    public boolean isProvision() {
        return isProvision;
    }

    public void setIsProvision(boolean isProvision) {
        this.isProvision = isProvision;
    }

    @Override
    public boolean isCanceled() {
        return isCanceled;
    }

    @Override
    public boolean isCancelScheduled() {
        return isCancelScheduled;
    }

    public void setCancelScheduled(boolean cancelScheduled) {
        isCancelScheduled = cancelScheduled;
    }

    public void setIsCanceled(boolean isCanceled) {
        this.isCanceled = isCanceled;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    @Override
    public String getDtExpiration() {
        return dtExpiration;
    }

    public void setDtExpiration(String dtExpiration) {
        this.dtExpiration = dtExpiration;
    }

    private String getDtActivation() {
        return dtActivation;
    }

    private void setDtActivation(String dtActivation) {
        this.dtActivation = dtActivation;
    }

    @Override
    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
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

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    /**
     * Returns the same field as getProductType.
     */
    @Override
    public int getProductTypeId() {
        return productType;
    }

    @Override
    public boolean isHasPincode() {
        return hasPincode;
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

    @Override
    public void setPincodeFinalDateSubscription(String pincodeFinalDateSubscription) {
        this.pincodeFinalDateSubscription = pincodeFinalDateSubscription;
    }

    @NonNull
    @Override
    public String getPincodeFinalDateSubscription() {
        return pincodeFinalDateSubscription;
    }

    public void setHasPincode(boolean hasPincode) {
        this.hasPincode = hasPincode;
    }

    /**
     * Returns the same flag as isCanceled; there is no separate custom state.
     */
    @Override
    public boolean isCanceledCustom() {
        return isCanceled;
    }

    /**
     * Unboxes productId to satisfy the int return type of the interface.
     */
    @Override
    public int getProduct() {
        return productId;
    }

    /**
     * Always returns "0" and never reads the productIdProvision field.
     */
    @Override
    @NonNull
    public String getIdProvision() {
        return "0";
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getProductIdProvision() {
        return productIdProvision;
    }

    public void setProductIdProvision(String productIdProvision) {
        this.productIdProvision = productIdProvision;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public int getIdTransaction() {
        return idTransaction;
    }

    public void setIdTransaction(int idTransaction) {
        this.idTransaction = idTransaction;
    }
}
