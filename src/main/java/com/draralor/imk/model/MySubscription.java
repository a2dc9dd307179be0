/*
 * Holds the user's subscription state, keeps one copy as a process-wide cached instance, and moves
 * it between the key-value storage behind DiskUtility, Android Parcels and, through Gson field
 * annotations, JSON. getInstance loads the cached copy from storage on first use.
 * saveSharedPreference writes the fields back, records a reduced plan id under its own key and
 * makes the saved object the cached one. resetInstance drops the cache so the next getInstance
 * reloads. Static helpers classify the stored plan id, while instance methods derive provision,
 * family plan and display-date answers from the fields. Keys and value types in the loader and the
 * saver must stay in step, as must the field order in writeToParcel and the Parcel constructor.
 */
package com.draralor.imk.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.interfaces.SubscriptionWrapper;
import com.alrarix.models.ProvisionPackError;
import com.alrarix.utils.DateUtils;
import com.google.gson.annotations.SerializedName;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.disk.AbstractsDisk;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.utils.Util;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MySubscription implements SubscriptionWrapper, MySubscriptionData, Serializable, Parcelable {

    /**
     * Product ids that getPlanTypeName and updatePlanId recognise: the weekly and monthly plan ids
     * map to the unlimited name and the family id maps to the family name; the Stingray, download
     * and Qello ids are not used by either.
     */
    public static final int FAMILY_PLAN_ID = 64;
    public static final int WEEKLY_PLAN_ID = 38;
    public static final int WEEKLY_STINGRAY_ID = 67;
    public static final int WEEKLY_DOWNLOAD_ID = 4;
    public static final int WEEKLY_QELLO_ID = 65;
    public static final int MONTHLY_PLAN_ID = 39;
    public static final int MONTHLY_STINGRAY_ID  = 68;
    public static final int MONTHLY_DOWNLOAD_ID = 5;
    public static final int MONTHLY_QELLO_ID = 66;
    public static final int PROVISION = 201;
    public static final int PINCODE = 202;
    public static final int SERVICE = 1;
    public static final int STREAMING = 2;

    private static final String TAG = MySubscription.class.getSimpleName();
    /**
     * saveSharedPreference writes each field under one of these keys, and
     * loadFromSharedPreferences reads it back from the same key, so renaming a key leaves the
     * value already stored under the old name unread.
     */
    private static final String PREF_PLAN_ID = "plan_id";
    private static final String PREF_DT_ACTIVATION  = "dtActivation";
    private static final String PREF_DT_EXPIRATION = "dtExpiration";
    private static final String PREF_PRODUCT_ID = "productId";
    private static final String PREF_PLAN_TYPE = "planType";
    private static final String PREF_CURR_STREAMING_CREDITS = "currStreamingCredits";
    private static final String PREF_CURR_DOWNLOAD_CREDITS = "currDownloadCredits";
    private static final String PREF_PRODUCT_NAME = "productName";
    private static final String PREF_PRICE  = "price";
    private static final String PREF_CURRENT_SYMBOL = "currency_symbol";
    private static final String PREF_PAYMENT_TYPE   = "paymentType";
    private static final String PREF_MODALITY   = "modality";
    private static final String PREF_PRODUCT_TYPE       = "productType";
    private static final String PREF_PINCODE_NAME = "pinCodeName";
    private static final String PREF_PINCODE_LEFTTIME = "pinCodeLeftTime";
    private static final String PREF_HAS_PINCODE = "hasPincode";
    private static final String PREF_IS_PROVISION = "isProvision";
    private static final String PREF_HAS_BUNDLE = "hasBundle";
    private static final String PREF_ACTIVE = "active";
    private static final String PREF_PRODUCT_ID_PROVISION = "productIdProvision";
    private static final String PREF_IS_CANCELED = "isCanceled";
    private static final String PREF_IS_CANCELED_CUSTOM = "isCanceledCustom";
    private static final String PREF_IS_CANCELED_SCHEDULED = "isCancelScheduled";
    private static final String PREF_PREVIEW = "preview";
    private static final String PREF_FAMILY_PLAN_BLOCKED = "familyPlanBlocked";
    private static final String PREF_PINCODE_FINAL_SUBSCRIPTION = "pincodeFinalDateSubscription";
    private static final String PREF_MOBILE = "mobile";
    private static final String PREF_ID_PAYMENT_TYPE = "idPaymentType";
    private static final String PREF_TRANSACTION = "idT";
    private static final String PREF_TYPE_ALIAS = "typeAlias";
    /**
     * Gson reads and writes this field under the JSON name TypeAlias; it is also kept in storage
     * under PREF_TYPE_ALIAS and written to the Parcel.
     */
    @SerializedName("TypeAlias")
    private String typeAlias;

    /**
     * Payment type values that make isProvision() true even when the isProvision flag is false;
     * the comparison is exact and case-sensitive.
     */
    private static final String TYPE_WITH_BENEFITS = "6";
    /**
     * Fallback read for the stored plan id when none is saved; it parses to 0, which
     * getPlanTypeName treats as the free plan.
     */
    private static final String DEFAULT_PLAN_ID = "0";

    private static final String ILIMITADO = "ilimitado";
    private static final String FAMILIAR = "familiar";
    private static final String GRATIS = "gratis";
    private static final String TYPE_WITH_BENEFITS_PROVISION = "Provision";

    /**
     * Shared by getInstance, saveSharedPreference and resetInstance; null means the next
     * getInstance reads storage again.
     */
    private static MySubscription mySubscriptionInstance;

    private String dtActivation;
    private String dtExpiration;
    private String productId;
    private String planType;
    private String currStreamingCredits;
    private String currDownloadCredits;
    private String productName;
    /**
     * Gson writes this field as transactionPrice and, when reading, accepts either
     * transactionPrice or price.
     */
    @SerializedName(value = "transactionPrice", alternate = "price")
    private String price;
    private String currencySymbol;
    private String paymentType;
    private String modality;
    private String productType;
    private String pinCodeName;
    private String pinCodeLeftTime;
    private String active;
    /**
     * Starts as "0", and the loader uses the same default, so getIdProvision and equals normally
     * see a value here rather than null.
     */
    private String productIdProvision = "0";
    private String pincodeFinalDateSubscription;
    private String mobile;
    private String idPaymentType = "0";
    private boolean hasBundle;
    private boolean isCanceled;
    private boolean isCanceledCustom;
    private boolean isCancelScheduled;
    private boolean hasPincode;
    /**
     * A new object counts as a preview until a setter, the loader or a Parcel says otherwise.
     */
    private boolean preview = true;
    private boolean familyPlanBlocked;
    private boolean isProvision;
    private int idTransaction;
    /**
     * Has no setter here: the Parcel constructor fills it and the loader leaves it null, so an
     * instance rebuilt from storage has no pack error.
     */
    private String provisionPackError;

    public MySubscription() {
        // A fixed past expiration gives a fresh object a date to show, but the loader overwrites
        // it with whatever storage returns, null included.
        dtExpiration = "1971-01-01 00:00:00";
    }

    /** The older form: in preview or not, with its expiration (null keeps the fixed past one). */
    public MySubscription(boolean preview, String dtExpiration) {
        this();
        this.preview = preview;
        if (dtExpiration != null) {
            this.dtExpiration = dtExpiration;
        }
    }

    @Override
    public String getDtExpiration(){
        return dtExpiration;
    }

    @Override
    public int getProduct(){
        // Parses productId through Util.toInt, passing 0 as the fallback.
        return Util.toInt(productId,0);
    }

    /**
     * Classifies the stored plan id, not this object's productId. For example, a stored "39" gives
     * ilimitado and "64" gives familiar, while "53", "0" or text that fails to parse (planId stays
     * 0) give gratis. With no DiskUtility instance the answer is Invalid.
     */
    public static String getPlanTypeName(Context context){
        AbstractsDisk diskUtility = DiskUtility.getInstance();
        if (diskUtility!=null){
            int planId = 0;

            try {
                planId = Integer.valueOf(diskUtility.getValueDataStorage(context,PREF_PLAN_ID,DEFAULT_PLAN_ID));
            } catch (NumberFormatException e) {
                GeneralLog.i(TAG, e.getMessage());
            }

            switch (planId){
                case WEEKLY_PLAN_ID:
                case MONTHLY_PLAN_ID:
                    return ILIMITADO;
                case FAMILY_PLAN_ID:
                    return FAMILIAR;
                default:
                    return GRATIS;
            }
        } else {
            return "Invalid";
        }
    }

    /**
     * Returns the cached subscription, loading it from storage on first use. A failed load leaves
     * the cache null, so this call returns null and the next call tries storage again.
     */
    public static MySubscription getInstance(Context context) {

        if (mySubscriptionInstance == null)
            mySubscriptionInstance = loadFromSharedPreferences(context);
        return mySubscriptionInstance;
    }

    /**
     * Builds a subscription from stored values, each with its own default when a key is missing.
     * Flags saved as text go through Boolean.parseBoolean, so any value other than "true"
     * (ignoring case) reads as false. The two custom and scheduled cancel flags and the
     * transaction id are read as real boolean and int values, matching how saveSharedPreference
     * writes them. Any exception, including the one raised when DiskUtility has no instance, is
     * logged and yields null.
     */
    private static MySubscription loadFromSharedPreferences(Context context) {
        MySubscription mySubscription = new MySubscription();
        String value;
        AbstractsDisk diskUtility = DiskUtility.getInstance();
        try {
            value = diskUtility.getValueDataStorage(context, PREF_IS_PROVISION, String.valueOf(false));
            mySubscription.setIsProvision(Boolean.parseBoolean(value));

            value = diskUtility.getValueDataStorage(context, PREF_IS_CANCELED, String.valueOf(false));
            mySubscription.setIsCanceled(Boolean.parseBoolean(value));
            mySubscription.setCanceledCustom(diskUtility.getValueDataStorage(context, PREF_IS_CANCELED_CUSTOM, false));
            mySubscription.setCancelScheduled(diskUtility.getValueDataStorage(context, PREF_IS_CANCELED_SCHEDULED, false));
            // Preview defaults to true, so a device with nothing stored is treated as in preview.
            value = diskUtility.getValueDataStorage(context, PREF_PREVIEW, String.valueOf(true));
            mySubscription.setPreview(Boolean.parseBoolean(value));
            value = diskUtility.getValueDataStorage(context, PREF_FAMILY_PLAN_BLOCKED, String.valueOf(false));
            mySubscription.setFamilyPlanBlocked(Boolean.parseBoolean(value));
            mySubscription.setProductId(diskUtility.getValueDataStorage(context, PREF_PRODUCT_ID, null));
            mySubscription.setPlanType(diskUtility.getValueDataStorage(context, PREF_PLAN_TYPE, null));
            mySubscription.setCurrStreamingCredits(diskUtility.getValueDataStorage(context, PREF_CURR_STREAMING_CREDITS, null));
            mySubscription.setCurrDownloadCredits(diskUtility.getValueDataStorage(context, PREF_CURR_DOWNLOAD_CREDITS, null));
            mySubscription.setProductName(diskUtility.getValueDataStorage(context, PREF_PRODUCT_NAME, null));
            // A missing expiration becomes null here, replacing the constructor's fixed past
            // value.
            mySubscription.setDtExpiration(diskUtility.getValueDataStorage(context, PREF_DT_EXPIRATION, null));
            mySubscription.setDtActivation(diskUtility.getValueDataStorage(context, PREF_DT_ACTIVATION, null));
            mySubscription.setPrice(diskUtility.getValueDataStorage(context, PREF_PRICE, null));
            mySubscription.setPaymentType(diskUtility.getValueDataStorage(context, PREF_PAYMENT_TYPE, null));
            mySubscription.setModality(diskUtility.getValueDataStorage(context, PREF_MODALITY, null));
            mySubscription.setCurrencySymbol(diskUtility.getValueDataStorage(context, PREF_CURRENT_SYMBOL, null));
            mySubscription.setProductType(diskUtility.getValueDataStorage(context, PREF_PRODUCT_TYPE, null));
            value = diskUtility.getValueDataStorage(context, PREF_HAS_PINCODE, String.valueOf(false));
            mySubscription.setHasPincode(Boolean.parseBoolean(value));
            mySubscription.setPinCodeName(diskUtility.getValueDataStorage(context, PREF_PINCODE_NAME, null));
            mySubscription.setPinCodeLeftTime(diskUtility.getValueDataStorage(context, PREF_PINCODE_LEFTTIME, null));
            value = diskUtility.getValueDataStorage(context, PREF_HAS_BUNDLE, String.valueOf(false));
            mySubscription.setHasBundle(Boolean.parseBoolean(value));
            mySubscription.setActive(diskUtility.getValueDataStorage(context, PREF_ACTIVE, null));
            // Defaults to "0" like the field initializer; idPaymentType below does the same.
            mySubscription.setProductIdProvision(diskUtility.getValueDataStorage(context, PREF_PRODUCT_ID_PROVISION, "0"));
            mySubscription.setPincodeFinalDateSubscription(diskUtility.getValueDataStorage(context, PREF_PINCODE_FINAL_SUBSCRIPTION, null));
            mySubscription.setMobile(diskUtility.getValueDataStorage(context, PREF_MOBILE, null));
            mySubscription.setIdPaymentType(diskUtility.getValueDataStorage(context, PREF_ID_PAYMENT_TYPE, "0"));
            mySubscription.setIdTransaction(diskUtility.getValueDataStorage(context, PREF_TRANSACTION, 0));
            mySubscription.setTypeAlias(diskUtility.getValueDataStorage(context, PREF_TYPE_ALIAS, null));

            return mySubscription;
        } catch (Exception e) {
            GeneralLog.e(TAG, "Error al obtener un share preferences: " + e);
        }
        return null;
    }

    /**
     * The user's plan is the charts plan (its type name is "charts").
     */
    public static boolean isCharts(Context context) {
        return "charts".equals(getPlanTypeName(context));
    }

    public static boolean isPreview(Context context) {
        // A null context counts as preview without touching storage; otherwise the cached instance
        // decides.
        return context == null || getInstance(context).isPreview();
    }

    /**
     * Answers false unless isProvision() is true, the activation text is non-empty and today is
     * non-null. The activation text must match yyyy-MM-dd HH:mm:ss, and a parse failure is logged
     * and gives false. Otherwise the answer is DateUtils.isSameDay on today and the parsed
     * activation time.
     */
    public boolean isProvisionActivatedToday(Date today) {

        if (!this.isProvision()) {
            return false;
        }

        if (this.getDtActivation()==null || this.getDtActivation().isEmpty()) {
            return false;
        }

        boolean isProvisionActivatedToday = false;
        Date dtActivation = null;
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            dtActivation = dateFormat.parse(this.getDtActivation());
        } catch (ParseException e) {
            GeneralLog.e(e);
        }

        if (today != null && dtActivation != null) {
            isProvisionActivatedToday = DateUtils.isSameDay(today, dtActivation);
        }

        return isProvisionActivatedToday;
    }

    /**
     * The stored plan is the promotion plan, 53, the one id that updatePlanId keeps besides the
     * named plans.
     */
    public static boolean isPlanPromo(Context context) {
        // Compares the raw stored text with "53", so it does no numeric parsing, unlike
        // getPlanTypeName.
        return "53".equals(DiskUtility.getInstance().getValueDataStorage(context, PREF_PLAN_ID, DEFAULT_PLAN_ID));
    }

    /**
     * Writes straight away through the application context, separately from the builder that
     * saveSharedPreference commits.
     */
    public static void savePlanId(String planId){
        DiskUtility.getInstance().setValueDataStorage(MyApplication.getAppContext(),PREF_PLAN_ID,planId);
        GeneralLog.i(TAG, "current plan: " + planId);
    }

    // Only known plan ids are stored; anything else is saved as "0"
    private static void updatePlanId(String productId){
        String planId;

        // Empty or null ids give "0". Otherwise the id is parsed, and text that fails to parse
        // leaves id at 0, which also gives "0". For example, "64" stores "64", "40" stores "0",
        // and " 39" with a leading space fails to parse and stores "0".
        if (TextUtils.isEmpty(productId)){
            planId = "0";
        } else {
            int id = 0;
            try {
                id = Integer.valueOf(productId);
            } catch (Exception e) {
                GeneralLog.e(TAG, "error to parse planIsString to Integer");
            }
            switch (id){
                case MONTHLY_PLAN_ID:
                    planId = "39";
                    break;
                case WEEKLY_PLAN_ID:
                    planId = "38";
                    break;
                case FAMILY_PLAN_ID:
                    planId = "64";
                    break;
                case 53:
                    planId = "53";
                    break;
                default:
                    planId = "0";
            }
        }
        savePlanId(planId);
    }

    @Override
    public boolean equals(Object object) {
        MySubscription item;

        if (!(object instanceof MySubscription)) {
            return false;
        } else {
            item = (MySubscription) object;
        }

        // Each pair of expressions makes two nulls equal and a null against a value unequal. If
        // both ids are null, each side becomes "product". If this id is null and the item's is
        // "5", "5" is compared with null, which equalsIgnoreCase rejects. If this id is "5" and
        // the item's is null, the comparison is again "5" against null.
        String product1 = (this.productId != null ? this.productId : (item.productId != null)?item.productId:"product");
        String product2 = (this.productId != null ? item.productId : (item.productId != null)?null:"product");

        String provisionPackError1 = (this.provisionPackError != null ? this.provisionPackError : (item.provisionPackError != null)?item.provisionPackError:"provisionPackError");
        String provisionPackError2 = (this.provisionPackError != null ? item.provisionPackError : (item.provisionPackError != null)?null:"provisionPackError");

        String productIdProvision1 = (this.productIdProvision != null ? this.productIdProvision : (item.productIdProvision != null)?item.productIdProvision:"pack");
        String productIdProvision2 = (this.productIdProvision != null ? item.productIdProvision : (item.productIdProvision != null)?null:"pack");

        int paymentType1 = 0;
        int paymentType2 = 0;

        // A numeric payment type compares by its number. Text that does not parse, null included,
        // is mapped through PaymentType.getPaymentId instead, so a number and a name are equal
        // when getPaymentId maps the name to that number.
        try {
            paymentType1 = Integer.parseInt(this.paymentType);
        } catch (NumberFormatException e){
            paymentType1 = PaymentType.getPaymentId(this.paymentType);
        }
        try {
            paymentType2 = Integer.parseInt(item.paymentType);
        } catch (NumberFormatException e){
            paymentType2 = PaymentType.getPaymentId(item.paymentType);
        }

        boolean sameObject = this.preview == item.preview &&
                product1.equalsIgnoreCase(product2) &&
                provisionPackError1.equalsIgnoreCase(provisionPackError2) &&
                productIdProvision1.equalsIgnoreCase(productIdProvision2) &&
                paymentType1 == paymentType2;

        return sameObject;
    }

    /**
     * Order matters here. The reduced plan id is written first through savePlanId. The remaining
     * fields go into one builder committed by apply. The pack error is then handed to
     * ProvisionPackError. Only after that does this object become the cached instance, so
     * getInstance returns it without reading storage back.
     */
    public void saveSharedPreference(Context context) {

        final DiskUtility.Builder builder;

        updatePlanId(getProductId());
        String value;

        builder = new DiskUtility.Builder(context);

        // Stores the derived isProvision(), not the raw flag, so a paymentType of "6" or
        // "Provision" is saved as true and comes back from storage as a set flag.
        value = String.valueOf(isProvision());
        builder.putString(PREF_IS_PROVISION, value);

        value = String.valueOf(isCanceled());
        builder.putString(PREF_IS_CANCELED, value);
        // These two flags are written as booleans, unlike the other flags, which are saved as
        // text; the loader reads them with boolean defaults to match.
        builder.putBoolean(PREF_IS_CANCELED_CUSTOM, isCanceledCustom());
        builder.putBoolean(PREF_IS_CANCELED_SCHEDULED, isCancelScheduled());

        value = String.valueOf(isPreview());
        builder.putString(PREF_PREVIEW, value);

        value = String.valueOf(this.familyPlanBlocked);
        builder.putString(PREF_FAMILY_PLAN_BLOCKED, value);

        builder.putString(PREF_PRODUCT_ID, getProductId());
        builder.putString(PREF_PLAN_TYPE, getPlanType());
        builder.putString(PREF_CURR_STREAMING_CREDITS, getCurrStreamingCredits());
        builder.putString(PREF_CURR_DOWNLOAD_CREDITS, getCurrDownloadCredits());
        builder.putString(PREF_PRODUCT_NAME, getProductName());
        builder.putString(PREF_DT_EXPIRATION, getDtExpiration());
        builder.putString(PREF_DT_ACTIVATION, getDtActivation());
        builder.putString(PREF_PRICE, getPrice());
        builder.putString(PREF_CURRENT_SYMBOL, getCurrencySymbol());
        builder.putString(PREF_PAYMENT_TYPE, getPaymentType());
        builder.putString(PREF_MODALITY, getModality());
        builder.putString(PREF_PRODUCT_TYPE, getProductType());

        value = String.valueOf(isHasPincode());
        builder.putString(PREF_HAS_PINCODE, value);

        builder.putString(PREF_PINCODE_NAME, getPinCodeName());
        builder.putString(PREF_PINCODE_LEFTTIME, getPinCodeLeftTime());
        builder.putString(PREF_PINCODE_FINAL_SUBSCRIPTION, pincodeFinalDateSubscription);
        value = String.valueOf(isHasBundle());
        builder.putString(PREF_HAS_BUNDLE, value);

        builder.putString(PREF_ACTIVE, getActive());
        builder.putString(PREF_PRODUCT_ID_PROVISION, getProductIdProvision());
        builder.putString(PREF_MOBILE, getMobile());
        // Written as an int so that the loader's int read with default 0 finds the same type.
        builder.putInt(PREF_TRANSACTION, idTransaction);
        builder.putString(PREF_ID_PAYMENT_TYPE, idPaymentType);
        builder.putString(PREF_TYPE_ALIAS, getTypeAlias());

        builder.apply();

        // The pack error is not written under any key of this class; it goes to
        // ProvisionPackError.shouldSavePackError along with the context.
        ProvisionPackError.shouldSavePackError(getProvisionPackError(), context);

        MySubscription.mySubscriptionInstance = this;
    }

    public static void resetInstance() {
        // The next getInstance call reloads from storage rather than returning the object last
        // saved.
        mySubscriptionInstance = null;
    }

    //Begin SubscriptionWrapper methods
    @Override
    public MySubscription getMySubscription() {
        return this;
    }

    @Override
    public MyStingraySubscription getStingraySubscription() {
        // Like the download and Qello getters below, this returns a new default object on every
        // call and passes none of this subscription's fields into it.
        return new MyStingraySubscription();
    }

    @Override
    public MyDownloadsSubscription getDownloadSubscription() {
        return new MyDownloadsSubscription();
    }

    @Override
    public MyQelloSubscription getQelloSubscription() {
        return new MyQelloSubscription();
    }

    @Override
    public String getCurrencySymbol() {
        return currencySymbol;
    }

    @Override
    public String getPrice() {
        return price;
    }

    @Override
    public boolean isHasPincode() {
        return hasPincode;
    }

    @Override
    public String getPinCodeLeftTime() {
        return pinCodeLeftTime;
    }

    @Override
    public String getPincodeFinalDateSubscription() {
        return pincodeFinalDateSubscription;
    }

    @Override
    public int getIdTransaction() {
        return idTransaction;
    }

    /**
     * Parses productType through Util.toInt, passing 0 as the fallback.
     */
    @Override
    public int getProductTypeId() {
        return Util.toInt(productType, 0);
    }

    @Override
    public boolean isCanceled() {
        return isCanceled;
    }

    @Override
    public boolean isCanceledCustom() {
        return isCanceledCustom;
    }

    @Override
    public boolean isProvision() {
        // True when the flag is set or paymentType equals "Provision" or "6" exactly. For example,
        // a false flag with paymentType "6" gives true, but a false flag with "provision" in lower
        // case gives false.
        return isProvision || TYPE_WITH_BENEFITS_PROVISION.equals(paymentType) || TYPE_WITH_BENEFITS.equals(paymentType);
    }

    @Override
    public boolean isCancelScheduled() {
        return isCancelScheduled;
    }

    @Override
    public void setPincodeFinalDateSubscription(String pincodeFinalDateSubscription) {
        this.pincodeFinalDateSubscription = pincodeFinalDateSubscription;
    }

    @NonNull
    @Override
    public String getIdProvision() {
        // Returns productIdProvision, which starts as "0" and which the loader also defaults to
        // "0".
        return getProductIdProvision();
    }
    //End SubscriptionWrapper methods

    //Begin Parcelable methods
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(dtActivation);
        parcel.writeString(dtExpiration);
        parcel.writeString(productId);
        parcel.writeString(planType);
        parcel.writeString(currStreamingCredits);
        parcel.writeString(currDownloadCredits);
        parcel.writeString(productName);
        parcel.writeString(price);
        parcel.writeString(currencySymbol);
        parcel.writeString(paymentType);
        parcel.writeString(modality);
        parcel.writeString(productType);
        parcel.writeString(pinCodeName);
        parcel.writeString(pinCodeLeftTime);
        parcel.writeString(active);
        parcel.writeString(pincodeFinalDateSubscription);
        parcel.writeString(productIdProvision);
        parcel.writeString(mobile);

        parcel.writeByte(hasBundle ? (byte) 0x01 : 0x00);
        parcel.writeByte(isCanceled ? (byte) 0x01 : 0x00);
        parcel.writeByte(isCanceledCustom ? (byte) 0x01 : 0x00);
        parcel.writeByte(isCancelScheduled ? (byte) 0x01 : 0x00);
        parcel.writeByte(hasPincode ? (byte) 0x01 : 0x00);
        parcel.writeByte(preview ? (byte) 0x01 : 0x00);
        parcel.writeByte(familyPlanBlocked ? (byte) 0x01 : 0x00);
        // The raw flag is written, not isProvision(); the receiving side derives the provision
        // answer again from this flag and paymentType.
        parcel.writeByte(isProvision ? (byte) 0x01 : 0x00);

        parcel.writeString(idPaymentType);
        parcel.writeInt(idTransaction);
        parcel.writeString(typeAlias);
        parcel.writeString(provisionPackError);
    }

    public MySubscription(Parcel in) {
        dtActivation = in.readString();
        dtExpiration = in.readString();
        productId = in.readString();
        planType = in.readString();
        currStreamingCredits = in.readString();
        currDownloadCredits = in.readString();
        productName = in.readString();
        price = in.readString();
        currencySymbol = in.readString();
        paymentType = in.readString();
        modality = in.readString();
        productType = in.readString();
        pinCodeName = in.readString();
        pinCodeLeftTime = in.readString();
        active = in.readString();
        pincodeFinalDateSubscription = in.readString();
        productIdProvision = in.readString();
        mobile = in.readString();

        // Any nonzero byte reads as true, matching the 0x01 and 0x00 written by writeToParcel.
        hasBundle = in.readByte() != 0x00;
        isCanceled = in.readByte() != 0x00;
        isCanceledCustom = in.readByte() != 0x00;
        isCancelScheduled = in.readByte() != 0x00;
        hasPincode = in.readByte() != 0x00;
        preview = in.readByte() != 0x00;
        familyPlanBlocked = in.readByte() != 0x00;
        isProvision = in.readByte() != 0x00;

        idPaymentType = in.readString();
        idTransaction = in.readInt();
        typeAlias = in.readString();
        provisionPackError = in.readString();
    }

    /**
     * Android calls CREATOR to rebuild single instances and arrays from a Parcel; it delegates to
     * the Parcel constructor.
     */
    public static final Creator<MySubscription> CREATOR = new Creator<MySubscription>() {
        @Override
        public MySubscription createFromParcel(Parcel in) {
            return new MySubscription(in);
        }

        @Override
        public MySubscription[] newArray(int size) {
            return new MySubscription[size];
        }
    };
    //End Parcelable methods

    //Begin Getters and Setters
    private String getCurrDownloadCredits() {
        return currDownloadCredits;
    }

    private String getCurrStreamingCredits() {
        return currStreamingCredits;
    }

    private String getDtActivation() {
        return dtActivation;
    }

    private String getPlanType() {
        return planType;
    }

    private String getProductType() {
        return productType;
    }

    private void setDtActivation(String dtActivation) {
        this.dtActivation = dtActivation;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    @Override
    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setModality(String modality) {
        this.modality = modality;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    private String getPinCodeName() {
        return pinCodeName;
    }

    public void setPinCodeName(String pinCodeName) {
        this.pinCodeName = pinCodeName;
    }

    public void setPinCodeLeftTime(String pinCodeLeftTime) {
        this.pinCodeLeftTime = pinCodeLeftTime;
    }

    public void setHasPincode(boolean hasPincode) {
        this.hasPincode = hasPincode;
    }

    public void setPlanType(String planType) {
        this.planType = planType;
    }

    public void setCurrStreamingCredits(String currStreamingCredits) {
        this.currStreamingCredits = currStreamingCredits;
    }

    public void setCurrDownloadCredits(String currDownloadCredits) {
        this.currDownloadCredits = currDownloadCredits;
    }

    public void setDtExpiration(String dtExpiration) {
        this.dtExpiration = dtExpiration;
    }

    private boolean isHasBundle() {
        return hasBundle;
    }

    private void setHasBundle(boolean hasBundle) {
        this.hasBundle = hasBundle;
    }

    public void setIsCanceled(boolean isCanceled) {
        this.isCanceled = isCanceled;
    }

    public void setIsProvision(boolean isProvision) {
        this.isProvision = isProvision;
    }

    public String getProductIdProvision() {
        return productIdProvision;
    }

    public void setProductIdProvision(String productIdProvision) {
        this.productIdProvision = productIdProvision;
    }

    public void setCanceledCustom(boolean canceledCustom) {
        isCanceledCustom = canceledCustom;
    }

    public void setCancelScheduled(boolean cancelScheduled) {
        isCancelScheduled = cancelScheduled;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    public boolean isFamilyPlanInValidationPeriod(){
        // True only when the user has the family plan and is still in preview.
        return (doesUserHaveFamilyPLan() && this.isPreview());
    }
    
    public boolean doesUserHaveFamilyPLan(){
        // A null id gives false. Otherwise productId must be numeric, because Integer.valueOf
        // throws NumberFormatException for other text. The boxed result is compared with equals
        // against the boxed 64, so "64" gives true.
        return productId != null && Integer.valueOf(productId).equals(FAMILY_PLAN_ID);
    }

    public boolean isFamilyPlanBlocked() {
        return familyPlanBlocked;
    }

    public void setFamilyPlanBlocked(boolean familyPlanBlocked) {
        this.familyPlanBlocked = familyPlanBlocked;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * The boxed Integer is unboxed into the int field, so passing null throws
     * NullPointerException.
     */
    public void setIdTransaction(Integer idTransaction) {
        this.idTransaction = idTransaction;
    }

    public String getProvisionPackError() {
        return provisionPackError;
    }

    public String getIdPaymentType() {
        return idPaymentType;
    }

    public void setIdPaymentType(String idPaymentType) {
        this.idPaymentType = idPaymentType;
    }

    /**
     * Expects the expiration text to begin with yyyy-MM-dd and returns it as dd/MM/yyyy.
     */
    public String getExpirationDateFormatted() {
        return getFormattedDate(getDtExpiration());
    }

    public String getPincodeFinalDateSubscriptionFormatted() {
        return getFormattedDate(getPincodeFinalDateSubscription());
    }

    /**
     * SimpleDateFormat.parse reads from the start of the text and ignores whatever follows, so a
     * full yyyy-MM-dd HH:mm:ss value keeps only its date part. Text that does not begin with the
     * pattern comes back unchanged through the catch. The final empty-string return covers a null
     * parse result.
     */
    private String getFormattedDate(String date) {
        try {
            SimpleDateFormat myDate = new SimpleDateFormat("yyyy-MM-dd");
            Date date1 = myDate.parse(date);
            DateFormat mySQLDate = new SimpleDateFormat("dd/MM/yyyy");

            if(date1!=null) {
                return mySQLDate.format(date1);
            }
        } catch (ParseException e) {
            // Unparseable dates are returned unchanged
            return date;
        }
        return "";
    }

    public String getModality() {
        return modality;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public boolean isPreview() {
        return preview;
    }

    private void setTypeAlias(String typeAlias) {
        this.typeAlias = typeAlias;
    }

    public String getTypeAlias() {
        return typeAlias;
    }

    public String getProductName(){
        return productName;
    }
    //End Getters and Setters
}
