/*
 * Stores one chart promotion in the app's private SharedPreferences file, whose name comes from
 * the app_diskfile_name string resource, and reads single values back by key through static
 * getters. saveChartPromotion writes every field in one editor. It stores each array as a count
 * under a TOTAL_* key plus one indexed key per element, built from the %d templates. It then
 * commits and raises two flags through DiskUtility. getArrayValueForKey rebuilds an array from the
 * same template and count key. Every static helper reopens the same file, so state is shared only
 * through that file.
 */
package com.draralor.imk.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.alrarix.utils.GeneralLog;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;

import java.util.ArrayList;

public class ChartPromotion {

    public static final String TAG = ChartPromotion.class.getSimpleName();


    public static final String ID_PROMOTION_KEY = "CP_ID_PROMOTION_KEY";

    public static final String PROMOTION_NAME_KEY = "CP_PROMOTION_NAME_KEY";

    public static final String IS_ENABLE_KEY = "CP_IS_ENABLE_KEY";

    /**
     * Template filled by String.format with the element index, so index 0 gives
     * CP_REQUIRED_PAYMENT_TYPE_KEY_0; the element count lives under TOTAL_PAYMENT_TYPE_KEY.
     */
    public static final String REQUIRED_PAYMENT_TYPE_KEY = "CP_REQUIRED_PAYMENT_TYPE_KEY_%d";

    public static final String TOTAL_PAYMENT_TYPE_KEY = "CP_TOTAL_PAYMENT_TYPE_KEY";

    public static final String EXPIRATION_DATE_KEY = "CP_EXPIRATION_DATE_KEY";

    public static final String HEADER_TEXT_KEY = "CP_HEADER_TEXT_KEY";

    public static final String IMAGE_PATH_KEY = "CP_IMAGE_PATH_KEY";

    public static final String BACKGROUND_IMAGE_PATH_KEY = "CP_BACKGROUND_IMAGE_PATH_KEY";

    public static final String BRAND_IMAGE_PATH_KEY = "CP_BRAND_IMAGE_PATH_KEY";

    public static final String DETAIL_TEXT_KEY = "CP_DETAIL_TEXT_KEY";

    public static final String BUTTON_TEXT_KEY = "CP_BUTTON_TEXT_KEY";

    public static final String NOTES_TEXT_KEY = "CP_NOTES_TEXT_KEY";

    public static final String GENERAL_TEXT_KEY = "CP_GENERAL_TEXT_KEY";

    public static final String PRODUCTS_AVAILABLE_KEY = "CP_PRODUCTS_AVAILABLE_KEY_%d";

    public static final String TOTAL_PRODUCTS_TYPE_KEY = "CP_TOTAL_PRODUCTS_TYPE_KEY";

    public static final String SHOWED_INITIAL_PROMO_KEY = "CP_SHOWED_INITIAL_PROMO_KEY";

    public static final String HAS_PROMOTION_KEY = "CP_HAS_PROMOTION_KEY";

    public String idPromotion;

    public String promotionName;

    public boolean isEnable;

    public int[] requiredPaymentType;

    public String expirationDate;

    public String headerText;

    public String imagePath;

    public String backgroundImagePath;

    public String brandImagePath;

    public String detailText;

    public String buttonText;

    public String notesText;

    public String generalText;

    public String[] products_available;


    /**
     * Null string fields and null or empty arrays write nothing, so values stored by an earlier
     * save under those keys, including an earlier array count, are left as they were.
     */
    public void saveChartPromotion(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
            context.getString(R.string.app_diskfile_name),
            Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        setValue(editor, ID_PROMOTION_KEY, idPromotion);
        setValue(editor, PROMOTION_NAME_KEY, promotionName);

        editor.putBoolean(IS_ENABLE_KEY, isEnable);

        if (requiredPaymentType == null || requiredPaymentType.length == 0) {
            /* Nothing to store when there are no required payment types */
        } else {
            // For requiredPaymentType {2, 5} this writes count 2, then 2 under the _0 key and 5
            // under the _1 key.
            int totalRequiredPaymentType = requiredPaymentType.length;
            editor.putInt(TOTAL_PAYMENT_TYPE_KEY, totalRequiredPaymentType);
            for (int i = 0; i < totalRequiredPaymentType; i++) {
                editor.putInt(String.format(REQUIRED_PAYMENT_TYPE_KEY, i), requiredPaymentType[i]);
            }
        }

        setValue(editor, EXPIRATION_DATE_KEY, expirationDate);
        setValue(editor, HEADER_TEXT_KEY, headerText);
        setValue(editor, IMAGE_PATH_KEY, imagePath);
        setValue(editor, BACKGROUND_IMAGE_PATH_KEY, backgroundImagePath);
        setValue(editor, BRAND_IMAGE_PATH_KEY, brandImagePath);
        setValue(editor, DETAIL_TEXT_KEY, detailText);
        setValue(editor, BUTTON_TEXT_KEY, buttonText);
        setValue(editor, NOTES_TEXT_KEY, notesText);
        setValue(editor, GENERAL_TEXT_KEY, generalText);

        if (products_available == null || products_available.length == 0) {
            /* Nothing to store when there are no available products */
        } else {
            // As with payment types, the count is written first so getArrayValueForKey knows how
            // many indexed keys to read.
            int totalProductsAvailable = products_available.length;
            editor.putInt(TOTAL_PRODUCTS_TYPE_KEY, totalProductsAvailable);
            for (int i = 0; i < totalProductsAvailable; i++) {
                editor.putString(String.format(PRODUCTS_AVAILABLE_KEY, i), products_available[i]);
            }
        }

        // commit() writes the editor's changes synchronously, and only then are the two promotion
        // flags set through DiskUtility, outside this editor.
        editor.commit();
        DiskUtility.getInstance().setValueDataStorage(context, SHOWED_INITIAL_PROMO_KEY, true);
        DiskUtility.getInstance().setValueDataStorage(context, HAS_PROMOTION_KEY, true);

        GeneralLog.d(TAG,"::[Chart Promotion saved correctly]::");
    }

    /**
     * Skipping null means a null value never overwrites or removes an existing entry for the key.
     */
    public static void setValue(SharedPreferences.Editor editor, String key, String value) {
        if (value != null) {
            editor.putString(key, value);
        }
    }

    /**
     * Uses a fresh editor that touches only the enabled flag, so all other stored promotion fields
     * keep their values.
     */
    public static void updateEnableValue(Context context, boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
            context.getString(R.string.app_diskfile_name),
            Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean(IS_ENABLE_KEY, value);

        editor.commit();
    }

    public static String getStringValueForKey(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
            context.getString(R.string.app_diskfile_name),
            Context.MODE_PRIVATE);

        // Returns null when the key has never been stored.
        return sharedPreferences.getString(key, null);
    }

    public static int getIntegerValueForKey(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
            context.getString(R.string.app_diskfile_name),
            Context.MODE_PRIVATE);

        // Returns -1 when the key is absent, which callers must tell apart from stored values.
        return sharedPreferences.getInt(key, -1);
    }

    public static boolean getBooleanValueForKey(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
            context.getString(R.string.app_diskfile_name),
            Context.MODE_PRIVATE);

        // Returns false when the key is absent, so a missing flag reads the same as a disabled
        // one.
        return sharedPreferences.getBoolean(key, false);
    }

    /**
     * key is a %d template and lengthKey is the matching count key, which alone decides whether
     * elements are read as ints or strings. A missing count reads as 0, and a lengthKey matching
     * neither TOTAL_* key yields an empty list.
     */
    public static ArrayList<Object> getArrayValueForKey(Context context, String key, String lengthKey) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
            context.getString(R.string.app_diskfile_name),
            Context.MODE_PRIVATE);

        int total = sharedPreferences.getInt(lengthKey, 0);

        ArrayList<Object> result = new ArrayList<>(total);

        for (int i = 0; i < total; i++) {
            if (lengthKey.equals(TOTAL_PAYMENT_TYPE_KEY)) {
                int aux = sharedPreferences.getInt(String.format(key, i), -1);
                // Only positive ints are kept, so a stored 0 or negative value, or a missing
                // element read as -1, is dropped; stored {3, 0, 7} returns [3, 7].
                if (aux > 0) {
                    result.add(aux);
                }
            } else if (lengthKey.equals(TOTAL_PRODUCTS_TYPE_KEY)) {
               String aux = sharedPreferences.getString(String.format(key, i), null);
                // Missing string elements are dropped, so the list can be shorter than the stored
                // count.
                if (aux != null) {
                    result.add(aux);
                }
            }
        }
        return result;
    }

}
