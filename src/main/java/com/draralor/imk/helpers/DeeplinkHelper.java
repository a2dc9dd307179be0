/*
 * Holds a deeplink Uri, given directly or read from an activity's intent, and extracts the text
 * that follows a marker in it. Static methods separately persist one deeplink string with its
 * creation time and judge expiry against a duration taken from the ApaManager anonymous config.
 */
package com.draralor.imk.helpers;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.alrarix.managers.ApaManager;
import com.alrarix.models.AnonymousConfig;
import com.draralor.imk.disk.PersistentDataDiskUtility;
import com.draralor.imk.utils.Util;

public class DeeplinkHelper {
    /**
     * Storage key for the saved deeplink's creation time; the expiry check reads it as -1 when
     * absent.
     */
    public static final String DEEPLINK_CREATION_TIME = "deeplink_creation_time";
    public static final String DEEPLINK_KEY = "deeplink_key";
    protected Uri uri;
    /**
     * Marker used by getDynamicData(); while it is null, getDynamicData() returns null.
     */
    protected String mandatoryPath;

    public DeeplinkHelper(Uri uri){
        this.uri = uri;
    }

    /**
     * uri stays null when the activity has no intent or its intent no data; match then answers
     * false and getDataAfter null.
     */
    public DeeplinkHelper(Activity activity){
        if(activity.getIntent() != null ){
            this.uri = activity.getIntent().getData();
        }
    }

    /**
     * Plain substring test on the whole Uri string, so the expression can match in any part of it.
     */
    public boolean match(String expression){
        return uri != null && uri.toString().contains(expression);
    }

    public void setMandatoryPath(String path){
        mandatoryPath = path;
    }

    /**
     * Returns the part of the deeplink that follows the mandatory path.
     */
    public String getDynamicData(){
        return getDataAfter(mandatoryPath);
    }

    public String getDataAfter(String path){
        String path_deeplink = uri == null ? null : uri.toString();
        int index = path == null || path_deeplink == null ? -1 : path_deeplink.indexOf(path);
        if (index < 0) {
            return null;
        }
        return path_deeplink.substring(index + path.length());
    }

    /**
     * Expired when the given time is later than the stored time plus the duration: a stored
     * 1000000 with a configured time of 60 gives 1060000, so 1070000 is expired. With no config
     * the duration is 0.
     */
    public static boolean isSavedDeepLinkExpired(Context context, long deepLinkCreationTime) {
        return deepLinkCreationTime > getDeeplinkCreationTime(context) + getDeepLinkDuration();
    }

    private static long getDeepLinkDuration() {
        AnonymousConfig anonymousConfig = ApaManager.getInstance().getMetadata().getAnonymousConfig();
        if (anonymousConfig != null && anonymousConfig.getNew_deeplink_flow() != null) {
            return anonymousConfig.getNew_deeplink_flow().getTime() * 1000L;
        } else {
            return 0;
        }
    }

    private static long getDeeplinkCreationTime(Context context) {
        return PersistentDataDiskUtility.getInstance().getLongValueDataStorage(context, DEEPLINK_CREATION_TIME, -1L);
    }

    public static Uri getDeeplinkFromSharedPreferences(Context context) {
        final String deeplinkStr = PersistentDataDiskUtility.getInstance().getValueDataStorage(context, DEEPLINK_KEY, null);
        if (Util.isNotEmpty(deeplinkStr)) {
            return Uri.parse(deeplinkStr);
        }
        return null;
    }

    public static void saveDeeplinkInSharedPreferences(Context context, Uri uri, long creationTime) {
        // A null uri is stored as an empty string, and the creation time is written either way.
        String uriStr = uri != null ? uri.toString() : "";
        PersistentDataDiskUtility.getInstance().setValueDataStorage(context, DEEPLINK_KEY, uriStr);
        PersistentDataDiskUtility.getInstance().setValueDataStorage(context, DEEPLINK_CREATION_TIME, creationTime);
    }
}
