/*
 * Integer IDs for requests, deeplinks and shares, kept in one place so callers compare against
 * shared names instead of raw numbers.
 */
package com.draralor.imk.services;

public class Request_IDs {

    /**
     * These are static final int literals, so they are compile-time constants copied into callers;
     * changing a value means recompiling every class that uses it.
     */
    public final static int REQUEST_ID_TIME_MACHINE = 12529;
    public final static int REQUEST_ID_DEEPLINK_VIP = 12513;
    public final static int REQUEST_ID_DEEPLINK_RECOMMENDATIONS = 12511;
    public final static int REQUEST_ID_DEEPLINK_COUNTRIES = 12510;
    public final static int REQUEST_ID_DEEPLINK_DJS = 12509;
    public final static int REQUEST_ID_DEEPLINK_MOODS = 12508;
    public final static int REQUEST_ID_DEEPLINK_RADIOS = 12507;
    public final static int REQUEST_ID_DEEPLINK_HOME = 12506;
    public final static int REQUEST_ID_DEEPLINK_RADIO = 12504;
    public final static int REQUEST_ID_DEEPLINK_GENRE = 12501;
    public final static int REQUEST_ID_DEEPLINK_USER = 12502;
    public final static int REQUEST_ID_DEEPLINK_SEARCH = 12503;
    public final static int REQUEST_ID_DEEPLINK_SUSCRIPTION = 12515;
    public final static int REQUEST_ID_DEEPLINK_UPSELL = 12530;
    public final static int REQUEST_ID_ADDON = 12534;
    public final static int REQUEST_ID_PODCASTS = 12531;
    public final static int REQUEST_ID_PODCAST = 12532;
    public final static int REQUEST_ID_TOPS = 12533;
    /**
     * These sit well below the 125xx range, so they never match a deeplink ID.
     */
    public static final int REQUEST_ID_USER_PLAYLIST_LIST = 35;
    public final static int REQUEST_ID_ALERT_NEW_PLAYLIST = 93;

    /**
     * The share IDs run 100 to 102 in order, and each one differs from every other ID here.
     */
    public final static int REQUEST_ID_SHARE_ARTIST = 100;
    public final static int REQUEST_ID_SHARE_ALBUM = 101;
    public final static int REQUEST_ID_SHARE_MUSIC = 102;
}
