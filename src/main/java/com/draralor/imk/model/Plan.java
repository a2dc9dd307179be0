/*
 * Holds the subscribed plan and keeps one cached copy in a static field. getInstance loads the
 * plan lazily from DiskUtility under the "plan_*" keys and "special_condition".
 * saveSharedPreference writes the same keys and makes the saved object the cache. resetInstance
 * drops the cache, so the next getInstance reads storage again. Cancel state is not kept here; it
 * is asked of MySubscription.
 */
package com.draralor.imk.model;

import android.content.Context;

import com.draralor.imk.application.MyApplication;
import com.draralor.imk.disk.AbstractsDisk;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.utils.Util;

import java.io.Serializable;

/**
 * Representación de la instancia del plan de la suscripción
 */

public class Plan implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The public fields can be changed directly; only saveSharedPreference persists them.
     */
    public String id;
    public String price;
    public String name;
    public String label;
    public String daysToExpire;
    public String currSymbol;
    public String description_special_condition;
    /**
     * Stored under "plan_paymentType" with default 0, the same value as
     * PaymentType.PAYMENT_UNKNOWN.
     */
    public int paymentType;
    private boolean canCancel;

    /**
     * Static, so it is not part of Java serialization and lasts as long as the process.
     */
    private static Plan planInstance = null;

    /**
     * canCancel and paymentType stay false and 0 until their setters run.
     */
    public Plan(String id, String price, String name, String label, String daysToExpire, String currSymbol, String description_special_condition) {
        this.id = id;
        this.price = price;
        this.name = name;
        this.label = label;
        this.daysToExpire = daysToExpire;
        this.currSymbol = currSymbol;
        this.description_special_condition = description_special_condition;
    }

    /**
     * The context is used only on the first call after startup or after resetInstance; later calls
     * return the cached object even if storage has changed since.
     */
    public static Plan getInstance(Context context) {
        if (planInstance == null) {
            planInstance = loadFromSharedPreferences(context);
        }
        return planInstance;
    }

    /**
     * Missing keys give "", false and 0, so an empty store yields a plan of empty strings rather
     * than null.
     */
    private static Plan loadFromSharedPreferences(Context context) {
        AbstractsDisk disk = DiskUtility.getInstance();

        String id = disk.getValueDataStorage(context, "plan_id", "");
        String name = disk.getValueDataStorage(context, "plan_name", "");
        String label = disk.getValueDataStorage(context, "plan_label", "");
        String price = disk.getValueDataStorage(context, "plan_price", "");
        String daysToExpire = disk.getValueDataStorage(context, "plan_daysToExpire", "");
        String currencySymbol = disk.getValueDataStorage(context, "plan_currSymbol", "");
        String description_special_condition = disk.getValueDataStorage(context, "special_condition", "");
        boolean canCancel = disk.getValueDataStorage(context, "plan_canCancel", false);
        int paymentType = disk.getValueDataStorage(context, "plan_paymentType", 0);

        Plan plan = new Plan(id, price, name, label, daysToExpire, currencySymbol, description_special_condition);
        plan.setCanCancel(canCancel);
        plan.setPaymentType(paymentType);
        return plan;
    }

    /**
     * Each key must match the one loadFromSharedPreferences reads. Setting planInstance afterwards
     * makes getInstance return this exact object without reading storage again.
     */
    public void saveSharedPreference(Context context) {
        DiskUtility.Builder disk = new DiskUtility.Builder(context);
        disk.putString("plan_id", id);
        disk.putString("plan_name", name);
        disk.putString("plan_label", label);
        disk.putString("plan_price", price);
        disk.putString("plan_currSymbol", currSymbol);
        disk.putString("plan_daysToExpire", daysToExpire);
        disk.putString("special_condition", description_special_condition);
        disk.putBoolean("plan_canCancel", canCancel);
        disk.putInt("plan_paymentType", paymentType);
        disk.apply();
        planInstance = this;
    }

    public static void resetInstance() {
        planInstance = null;
    }

    public String getDescription_special_condition() {
        return description_special_condition;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public String getProductId() {
        return id;
    }

    public String getProductLabel() {
        return label;
    }

    public String getProductName() {
        return name;
    }

    public String getProductPrice() {
        return price;
    }

    /**
     * Plain concatenation with no space, so "$" and "99" give "$99".
     */
    public String getProductPriceWithCurrency() {
        return currSymbol + price;
    }

    /**
     * The name with its first letter in title case, as shown on the change-plan buttons.
     */
    public String getNameFormatted() {
        return Util.capitalize(name);
    }

    /**
     * The stored cancel flag (show-cancel-button or cancel-scheduled, as the server sent it).
     */
    public boolean isCancelable(Context context) {
        return canCancel;
    }

    /**
     * Whether the plan may be changed: a plan whose subscription has been canceled can't be.
     */
    public boolean isEditable(Context context) {
        return !isCanceled();
    }

    /**
     * Whether the current subscription, whose plan this is, has been canceled.
     */
    public boolean isCanceled() {
        // The application context is used, so the caller needs none; the answer comes from
        // MySubscription and not from any field of this plan.
        return MySubscription.getInstance(MyApplication.getAppContext()).isCanceled();
    }

    public void setCanCancel(boolean canCancel) {
        this.canCancel = canCancel;
    }

    public void setCurrSymbol(String currSymbol) {
        this.currSymbol = currSymbol;
    }

    public void setDaysToExpire(String daysToExpire) {
        this.daysToExpire = daysToExpire;
    }

    public void setDescription_special_condition(String description_special_condition) {
        this.description_special_condition = description_special_condition;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    /**
     * Lists all nine fields, including the private canCancel.
     */
    @Override
    public String toString() {
        return "Plan{" +
                "id='" + id + '\'' +
                ", price='" + price + '\'' +
                ", name='" + name + '\'' +
                ", label='" + label + '\'' +
                ", daysToExpire='" + daysToExpire + '\'' +
                ", currSymbol='" + currSymbol + '\'' +
                ", description_special_condition='" + description_special_condition + '\'' +
                ", canCancel=" + canCancel +
                ", paymentType=" + paymentType +
                '}';
    }
}
