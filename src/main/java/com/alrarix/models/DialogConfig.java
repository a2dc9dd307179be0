/*
 * Says which dialog to show and its timer, read from the keys dialogId and dialogTimer. The
 * constructor presets both, so a missing key keeps its default.
 */
package com.alrarix.models;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DialogConfig {


    /**
     * SOURCE retention means the annotation is dropped at compile time. The nested constants are
     * plain strings that callers compare against getId.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        String DEFAULT = "default";
        String HEADER_ENRICHMENT = "header_enrichment";
        String PASSWORD_RECOVERY = "password_recovery";
        String REGISTER = "register";
        String MSISDN_EMAIL_ASSOCIATION = "msdin_email_association";
        String SUCCESS_EMAIL_ASSOCIATION = "success_email_association";
        String RESTRICTED_APP = "restricted_app";
        String SUBSCRIPTION_DIALOG = "subscription";
        String CANCEL_PLAN = "cancel_plan";
        String FREE_ACCOUNT = "free_account";
        String UNLIMITED_ACCOUNT = "unlimited_account";
        String DELETE_PAYMENT = "delete_payment";
        String DELETE_ALL = "delete_all";
        String PASSWORD_CHANGED = "password_changed";
        String GENERIC_PLAN_INFO_DIALOG = "generic_plan_info";
    }

    private final int TIMER_DEFAULT = 0;

    @SerializedName("dialogId")
    private String id;

    @SerializedName("dialogTimer")
    private int timer;

    /**
     * Gson uses this no-argument constructor, so id starts as "default" and timer as 0 until the
     * input overrides them.
     */
    public DialogConfig() {
        id = Type.DEFAULT;
        timer = TIMER_DEFAULT;
    }

    public String getId() {
        return id;
    }

    public int getTimer() {
        return timer;
    }

    /**
     * The id is not checked against the Type constants; any string is stored.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setTimer(int timer) {
        this.timer = timer;
    }
}
