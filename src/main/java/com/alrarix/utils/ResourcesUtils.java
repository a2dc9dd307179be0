package com.alrarix.utils;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;

import com.alrarix.common.utils.GeneralLog;

/**
 * Looks up app resources by name at runtime. Every getter returns defaultValue, which may be null,
 * when the name is blank, unknown or unreadable.
 */
public class ResourcesUtils {

    /**
     * Request the bool resource by name and return the boolean value
     * @param context      the context needed to send the call
     * @param id           name of the resource in the xml
     * @param defaultValue value to return in case the method was not able to perform the action
     * @return A Boolean that represents the value in xml file or defaultValue in case of error
     */
    public static Boolean getBooleanByID (@NonNull final Context context, @NonNull final String id, final Boolean defaultValue){
        // The @NonNull annotation is not enforced at runtime, so null is still checked here.
        if(id == null || id.isEmpty()){
            return defaultValue;
        }

        final Resources resources = context.getResources();
        // getIdentifier returns 0 when this app's package has no bool resource with that name.
        // Resources of other packages are not searched.
        final int resId = resources.getIdentifier(id, "bool", context.getPackageName());
        if(resId != 0) {
            try {
                return resources.getBoolean(resId);
            } catch (Resources.NotFoundException notFoundException) {
                GeneralLog.e(notFoundException);
            }
        }

        return defaultValue;
    }

    /**
     * Request the array resource by name and return the value int Array
     *
     * @param context          the context needed to send the call
     * @param id               name of the resource in the xml
     * @param defaultValue value to return in case the method was not able to perform the action
     * @return A array of int that represents the value in xml file or defaultValue in case of error
     */
    public static int[] getIntArrayByID(@NonNull final Context context, @NonNull final String id, final int[] defaultValue){
        if(id == null || id.isEmpty()){
            return defaultValue;
        }

        final Resources resources = context.getResources();
        // Int arrays and string arrays both use the "array" type. The same name can be read by
        // either getter.
        final int resId = resources.getIdentifier(id, "array", context.getPackageName());
        if(resId != 0) {
            try {
                return resources.getIntArray(resId);
            } catch (Resources.NotFoundException notFoundException) {
                GeneralLog.e(notFoundException);
            }
        }

        return defaultValue;
    }

    /**
     * Request the array resource by name and return the value string Array
     *
     * @param context          the context needed to send the call
     * @param id               name of the resource in the xml
     * @param defaultValue value to return in case the method was not able to perform the action
     * @return A array of string that represents the value in xml file or defaultValue in case of error
     */
    public static String[] getStringArrayByID(@NonNull final Context context, @NonNull final String id, final String[] defaultValue){
        if(id == null || id.isEmpty()){
            return defaultValue;
        }

        final Resources resources = context.getResources();
        // This is the same "array" lookup as getIntArrayByID. Only the accessor differs.
        final int resId = resources.getIdentifier(id, "array", context.getPackageName());
        if(resId != 0) {
            try {
                return resources.getStringArray(resId);
            } catch (Resources.NotFoundException notFoundException) {
                GeneralLog.e(notFoundException);
            }
        }

        return defaultValue;
    }

    /**
     * Request the value in string.xml by name and return the value string
     *
     * @param context          the context needed to send the call
     * @param id               name of the resource in the xml
     * @param defaultValue value to return in case the method was not able to perform the action
     * @return A string that represents the value in xml file or defaultValue in case of error
     */
    public static String getStringByID(@NonNull final Context context, @NonNull final String id, final String defaultValue){
        if(id == null || id.isEmpty()){
            return defaultValue;
        }

        final Resources resources = context.getResources();
        // Only the "string" type is searched. A plural or array with the same name is not matched.
        final int resId = resources.getIdentifier(id, "string", context.getPackageName());
        if(resId != 0) {
            try {
                return resources.getString(resId);
            } catch (Resources.NotFoundException notFoundException) {
                GeneralLog.e(notFoundException);
            }
        }

        return defaultValue;
    }
}
