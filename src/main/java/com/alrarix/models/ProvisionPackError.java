/*
 * Stores one display source under a disk key and reads it back, and builds a message from a
 * metadata template filled in with the current plan's name.
 */
package com.alrarix.models;

import android.content.Context;

import com.alrarix.managers.ApaManager;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.model.Plan;

@Deprecated
public class ProvisionPackError {

    private final static String PROVISION_PACK_ERROR_KEY = "provisionPackError";
    private final static String APA_PROVISION_PACK_ERROR_KEY = "provisionPackError";

    /**
     * Writes only when nothing is stored yet, so the first recorded source stays until
     * clearProvisionPackErrorRecord removes it.
     */
    public static void shouldSavePackError(String displaySource, Context context) {
        String storedValue = DiskUtility.getInstance().getValueDataStorage(context, PROVISION_PACK_ERROR_KEY);

        if (storedValue == null) {
            DiskUtility.getInstance().setValueDataStorage(context, PROVISION_PACK_ERROR_KEY, displaySource);
        }
    }

    public static void clearProvisionPackErrorRecord(Context context) {
        DiskUtility.getInstance().removeValueDataStorage(context, PROVISION_PACK_ERROR_KEY);
    }

    public static String getAPAProvisionErrorMessage(Context context) {
        //APA Metadata includes some strings value to be replaced like  %s value for a plan name
        final Plan plan = Plan.getInstance(context);
        // String.format puts plan.name in place of the template's %s, so a template "Pack %s
        // failed" with the name "Gold" gives "Pack Gold failed".
        return String.format(ApaManager.getInstance().getMetadata().getString(APA_PROVISION_PACK_ERROR_KEY), plan.name);
    }

    public static String getProvisionPackError(Context context) {
        return DiskUtility.getInstance().getValueDataStorage(context, PROVISION_PACK_ERROR_KEY);
    }
}
