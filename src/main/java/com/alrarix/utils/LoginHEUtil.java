/*
 * Reads the header-enrichment login settings from the ApaManager metadata and keeps an integer
 * status in DiskUtility under the key "MSISDN". The save, get and delete methods all work on that
 * one key. hasToShowHeaderEnrichmentDialog combines three things: the stored status, the login
 * method the user selected, and, when account merging is on, whether the stored user has an email.
 */
package com.alrarix.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alrarix.managers.ApaManager;
import com.alrarix.models.LoginHEConfig;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.User;
import com.draralor.imk.services.Connectivity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Deprecated
public class LoginHEUtil {

    /**
     * Source-only int constants used to annotate status parameters. SHOW is 1, PENDING is 2 and
     * DISPLAYED is 3.
     */
    @Deprecated
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoginHEStatus {
        int SHOW = 1;
        int PENDING = 2;
        int DISPLAYED = 3;
    }

    public static boolean allowLoginHE() {
        LoginHEConfig loginHEConfig = ApaManager.getInstance().getMetadata().getLoginHEConfig();

        return loginHEConfig != null && loginHEConfig.isActive();
    }

    public static boolean isMergeAccountEnabled() {
        LoginHEConfig loginHEConfig = ApaManager.getInstance().getMetadata().getLoginHEConfig();

        return loginHEConfig != null && loginHEConfig.isMergeAccountEnabled();
    }

    public static void saveStatus(Context context) {
        saveStatus(context, getOnboardingValue());
    }

    private static int getOnboardingValue(){
        return LoginHEStatus.SHOW;
    }

    public static void saveStatus(Context context, @LoginHEStatus int status) {
        DiskUtility diskUtility = DiskUtility.getInstance();
        diskUtility.setValueDataStorage(context, "MSISDN", status);
    }

    /**
     * Returns DISPLAYED when nothing is stored, so after deleteStatus this reads as 3.
     */
    public static int getStatus(Context context) {
        DiskUtility diskUtility = DiskUtility.getInstance();
       return diskUtility.getValueDataStorage(context, "MSISDN", LoginHEStatus.DISPLAYED);
    }

    /**
     * Example: with stored status 1, status SHOW and selected method "msisdn" (compared
     * case-insensitively), this returns true when merging is off. When merging is on, it also
     * needs the email to be empty, and a null email counts as empty.
     */
    public static boolean hasToShowHeaderEnrichmentDialog(@NonNull Context context, @LoginHEStatus int status) {

        boolean show = LoginHEUtil.getStatus(context) == status;

        String loginMethodSelected = LoginRegisterReq.getLoginMethodSelected(context);

        if (LoginHEUtil.isMergeAccountEnabled()) {
            String email = User.loadSharedPreference(context).getEmail() != null ?
                    User.loadSharedPreference(context).getEmail() : "";

            return show
                    && "MSISDN".equalsIgnoreCase(loginMethodSelected)
                    && email.equals("");
        } else {
            return show
                    && "MSISDN".equalsIgnoreCase(loginMethodSelected);
        }
    }

    public static boolean allowLoginHEMobile(Context context) {
        return allowLoginHE() && Connectivity.isMobile(context);
    }

    public static void deleteStatus(Context context) {
        DiskUtility diskUtility = DiskUtility.getInstance();
        diskUtility.removeValueDataStorage(context, "MSISDN");
    }
}
