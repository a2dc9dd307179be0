/*
 * Builds a themed AlertDialog with a message and positive and negative buttons.
 */
package com.alrarix.utils;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.draralor.imk.lib.R;

public class AlertDialogUtil {

    /**
     * Returns the builder rather than a dialog, so the caller can still adjust it before create()
     * or show(). isCancelable controls whether back or an outside tap can dismiss it.
     */
    public static AlertDialog.Builder getAlertDialogBuilder(boolean isCancelable, String message, Context context, String positiveAction, DialogInterface.OnClickListener positiveClick, String negativeAction, DialogInterface.OnClickListener negativeClick) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context ,R.style.AlertDialogDesignToken);
        alertDialogBuilder.setCancelable(isCancelable);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton(positiveAction, positiveClick);
        alertDialogBuilder.setNegativeButton(negativeAction, negativeClick);
        return alertDialogBuilder;
    }
}
