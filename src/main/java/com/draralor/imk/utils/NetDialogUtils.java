/*
 * Starts the net dialog screens: two helpers open NetDialogsActivity with one boolean extra set to
 * true to choose the dialog, and a third opens NetDialogWebView with no extras.
 */
package com.draralor.imk.utils;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.draralor.imk.activities.NetDialogWebView;
import com.draralor.imk.activities.NetDialogsActivity;

public class NetDialogUtils {
    /**
     * Intent extra keys; each starter sets only one of them, to true, and leaves the other absent.
     */
    public static final String EXTRA_IS_NET_USER = "isNetUser";
    public static final String EXTRA_IS_ERROR_IN_WEB_VIEW = "isErrorInWebView";

    /**
     * Start NetDialogsActivity
     */
    public static void startErrorInWebViewDialog(@NonNull Activity activity) {
        Intent intent = new Intent(activity, NetDialogsActivity.class);
        intent.putExtra(EXTRA_IS_ERROR_IN_WEB_VIEW, true);
        activity.startActivity(intent);
    }

    /**
     * Start NetDialogsActivity
     */
    public static void startPurchaseDialog(@NonNull Activity activity) {
        Intent intent = new Intent(activity, NetDialogsActivity.class);
        intent.putExtra(EXTRA_IS_NET_USER, true);
        activity.startActivity(intent);
    }

    /**
     * Start NetDialogWebView, where the provider's page validates the subscriber's CPF and hands
     * back the login.
     */
    public static void startCPFValidationDialog(@NonNull Activity activity) {
        activity.startActivity(new Intent(activity, NetDialogWebView.class));
    }

}
