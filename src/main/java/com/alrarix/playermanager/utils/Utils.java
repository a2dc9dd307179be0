/*
 * Groups static helpers for playback code: network classification, app and process state checks,
 * download-error classification, time and URL formatting, playlist lookups and device build
 * fields. Network classification runs in two steps: getNetworkType turns the active connection
 * into a text label, and getNetType(Context) maps that label to one of the int constants through
 * translateNetworkType. getNetType(Integer) maps such a constant back to a label, using
 * "UNKNOWN_NETWORK" instead of "UNKNOWN". The class keeps no state of its own; clearPlaylistCache
 * only drops caches held by the helper classes it calls.
 */
package com.alrarix.playermanager.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.TrackVO;
import com.alrarix.utils.FollowedPlaylistsCacheHelper;
import com.alrarix.utils.TopPlaylistCacheHelper;
import com.alrarix.utils.UserPlaylistsCacheHelper;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Formatter;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.jetbrains.annotations.NotNull;

public class Utils {

    public static final String LOGOUT_KEY = "LOGOUT";

    /**
     * Int codes returned by getNetType(Context) and accepted by getNetType(Integer);
     * NETWORK_TYPE_UNKNOWN (99) covers every label translateNetworkType does not match.
     */
    public static final int NETWORK_TYPE_NO_NETWORK = 0;
    public static final int NETWORK_TYPE_3G = 1;
    public static final int NETWORK_TYPE_4G = 2;
    public static final int NETWORK_TYPE_WIFI = 3;
    public static final int NETWORK_TYPE_2G = 4;
    public static final int NETWORK_TYPE_UNKNOWN = 99;

    /**
     * Method that clears the playlist caches.
     */
    public static void clearPlaylistCache() {
        FollowedPlaylistsCacheHelper.remove();
        UserPlaylistsCacheHelper.remove();
        TopPlaylistCacheHelper.remove();
    }

    /**
     * Scans the playlist's tracks in order and returns the first whose phonogram id equals the
     * argument, so a duplicate id later in the list is never returned; a null playlist or no match
     * gives null.
     */
    @Nullable
    public static TrackVO findTrackInPlaylist(@Nullable PlaylistVO playlistVO, int phonogramId) {
        if (playlistVO == null) {
            return null;
        }

        for (TrackVO track : playlistVO.getTrackList()) {
            if (track.getPhonogramId() == phonogramId) {
                return track;
            }
        }

        return null;
    }

    /**
     * get network type according to constants
     * @param context context
     * @return Network Type (NETWORK_TYPE_WIFI, etc)
     */
    public static int getNetType(Context context){
        // Goes through the text label, so a "5G" or "UNKNOWN" label from getNetworkType both come
        // out as NETWORK_TYPE_UNKNOWN (99), for example.
        return translateNetworkType(getNetworkType(context));
    }

    /**
     * get current network type (String)
     * @param context app context
     * @return network
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

        // A network that exists but is not connected is treated like no network and falls through
        // to "UNKNOWN".
        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // The mobile subtype picks the generation label; any subtype not listed reaches
                // the default and yields "UNKNOWN".
                switch (activeNetInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT: // ~ 50-100 kbps
                    case TelephonyManager.NETWORK_TYPE_CDMA: // ~ 14-64 kbps
                    case TelephonyManager.NETWORK_TYPE_EDGE: // ~ 50-100 kbps
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_GSM:
                        return "2G";
                    case TelephonyManager.NETWORK_TYPE_HSPA: // ~ 700-1700 kbps
                    case TelephonyManager.NETWORK_TYPE_EVDO_A: // ~ 600-1400 kbps
                    case TelephonyManager.NETWORK_TYPE_EVDO_B: // ~ 5 Mbps
                    case TelephonyManager.NETWORK_TYPE_HSPAP: // ~ 10-20 Mbps
                    case TelephonyManager.NETWORK_TYPE_HSDPA: // ~ 2-14 Mbps
                    case TelephonyManager.NETWORK_TYPE_EVDO_0: // ~ 400-1000 kbps
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        return "3G";
                    case TelephonyManager.NETWORK_TYPE_LTE: // ~ 10+ Mbps
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                    case 19: // LTE_CA, hidden in the SDK
                        return "4G";
                    case TelephonyManager.NETWORK_TYPE_NR:
                        return "5G";
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    default:
                        return "UNKNOWN";
                }
            }
        }
        return "UNKNOWN";

    }

    public static boolean isAppOnForeground(Context context) {
        ActivityManager.RunningAppProcessInfo appProcessInfo = new ActivityManager.RunningAppProcessInfo();
        // getMyMemoryState fills the passed object with the calling process's current state, so
        // the check concerns this app's own process, not the given context.
        ActivityManager.getMyMemoryState(appProcessInfo);
        // Counts as foreground when the process is in the foreground or only visible; lower
        // importance levels return false.
        return appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ||
                appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
    }

    public static boolean isNotificationGranted() {
        return true;
    }

    public static boolean isBackgroundRestricted(@NonNull Context context) {
        final ActivityManager am = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        // isBackgroundRestricted exists only from API 28, so older devices always report false;
        // the short-circuit also returns false when the service lookup yields null.
        final boolean isRestricted = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                && (am != null && am.isBackgroundRestricted());
        GeneralLog.d("Is background restricted: " + isRestricted);
        return isRestricted;
    }

    public static boolean isDownloadConnectionError(final Throwable throwable) {
        // Only the direct cause is examined, so an UnknownHostException wrapped more than one
        // level deep is not detected.
        return throwable instanceof HttpDataSource.HttpDataSourceException &&
                throwable.getCause() instanceof UnknownHostException;
    }

    /**
     * Walks the cause chain recursively until it runs out (null gives false). The first
     * InvalidResponseCodeException met decides the result: code 500 gives true; any other code
     * gives false without looking at deeper causes.
     */
    public static boolean isDownloadPermissionError(final Throwable throwable) {
        if (throwable == null) {
            return false;
        }
        if (throwable instanceof HttpDataSource.InvalidResponseCodeException) {
            final HttpDataSource.InvalidResponseCodeException rce =
                    (HttpDataSource.InvalidResponseCodeException) throwable;
            return rce.responseCode == 500;
        }
        return isDownloadPermissionError(throwable.getCause());
    }

    public static String stringForTime(long timeMs) {
        StringBuilder stringBuilder = new StringBuilder();
        Formatter formatter = new Formatter(stringBuilder, Locale.getDefault());
        // Integer division drops sub-second parts; for example 3,725,999 ms gives 3725 s, so hours
        // 1, minutes 2, seconds 5.
        int totalSeconds = (int) (timeMs / 1000);

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        stringBuilder.setLength(0);
        // With hours the result is zero-padded, as in "01:02:05"; without hours minutes are
        // space-padded to width two, so 65,000 ms becomes " 1:05".
        return hours != 0 ? formatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%2d:%02d", minutes, seconds).toString();
    }

    public static void trustEveryone() {
        try {
            // Install the platform's default trust managers
            SSLContext context = SSLContext.getInstance("TLS");
            // Passing null key and trust managers makes the context use the platform defaults; the
            // resulting factory becomes the default for every HttpsURLConnection created
            // afterwards in the process.
            context.init(null, null,
                    new java.security.SecureRandom());
            HttpsURLConnection.
                    setDefaultSSLSocketFactory(context.getSocketFactory());

        } catch (Exception e) {
            GeneralLog.e(e);
        }
    }

    public static String urlEncodeParam(final String param) {
        String encodeParam = param;
        if(encodeParam != null) {
            try {
                // URLEncoder form-encodes spaces as "+" and an input "+" as "%2B", so the
                // replacement only affects spaces: "a b+c" becomes "a+b%2Bc" and then "a%20b%2Bc".
                encodeParam = URLEncoder.encode(encodeParam, "UTF-8");
                encodeParam = encodeParam.replace("+", "%20");
            } catch (UnsupportedEncodingException e) {
                GeneralLog.e(e);
            }
        }
        return encodeParam;
    }

    /**
     * get network translated
     * @param netType network name
     * @return network type constant (NETWORK_TYPE_WIFI, etc)
     */
    private static int translateNetworkType(@NonNull String netType){
        // Accepts only the labels getNetworkType produces; any other string, including "5G", maps
        // to NETWORK_TYPE_UNKNOWN.
        switch (netType){
            case "WIFI":
                return NETWORK_TYPE_WIFI;
            case "3G":
                return NETWORK_TYPE_3G;
            case "2G":
                return NETWORK_TYPE_2G;
            case "4G":
                return NETWORK_TYPE_4G;
            default:
                return NETWORK_TYPE_UNKNOWN;
        }
    }
    /**
     * get network type
     * @param type type
     * @return network type
     */
    @NonNull public static String getNetType(@Nullable Integer type){
        // Null, NETWORK_TYPE_NO_NETWORK and NETWORK_TYPE_UNKNOWN all give "UNKNOWN_NETWORK", which
        // differs from the "UNKNOWN" label used by getNetworkType.
        if (type == null) {
            return "UNKNOWN_NETWORK";
        }

        switch (type){
            case NETWORK_TYPE_WIFI:
                return "WIFI";
            case NETWORK_TYPE_3G:
                return "3G";
            case NETWORK_TYPE_4G:
                return "4G";
            case NETWORK_TYPE_2G:
                return "2G";
            default:
                return "UNKNOWN_NETWORK";
        }
    }

    @NotNull
    public static String getPlaylistTypeName(@Nullable Integer idType) {
        if (idType == null) {
            return "UNKNOWN";
        }
        // Several ids share one name; an id not listed here skips the switch and returns
        // "UNKNOWN", just as null does.
        switch (idType) {
            case 3:
                return "SYSTEM_PLAYLIST";
            case 2:
            case 4:
                return "USER_PLAYLIST";
            case 5:
                return "FREE_PLAYLIST";
            case 9:
            case 77:
            case 78:
                return "RECOMMENDATION";
        }
        return "UNKNOWN";
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModelName() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        // String concatenation converts the field to a String, so a null release value would come
        // out as "null".
        return "" + Build.VERSION.RELEASE;
    }


}
