package com.draralor.imk.services;

import androidx.annotation.NonNull;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.TopGetAppTopsTask;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;

/**
 * Every builder reads the language from DiskUtility on each call, so a URL reflects the language
 * setting at the moment it is built. Nothing here is cached.
 */
public class Request_URLs {
    /**
     * This is held as the string "true", not as a boolean.
     */
    public static final String promotionImagePathHD = "true";
    /**
     * This runs when the class loads. MyApplication.getAppContext() must therefore already return
     * a context before any member of this class is first used.
     */
    public static final String FACEBOOK_APP_ID = MyApplication.getAppContext().getResources().getString(R.string.app_id);
    // Sent both as appId and as appVersion
    private static final String APP_ID = "YOUR_APP_ID";

    public static String REQUEST_URL_ADD_EVENT_ACTION(@NonNull String countryCode) {
        return getUrlHostApi()
                + "social/eventAction/appId/"
                + APP_ID
                + "/appVersion/"
                + APP_ID
                + "/ct/"
                + countryCode
                + "/lang/"
                + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_ARTIST_COLLECTIONS(@NonNull String countryCode, String id, int start, int size) {
        return RequestMusicManager.getCDNEndPoint() + "artist/tracks/query/"+id+"/appId/"+ APP_ID+"/appVersion/"+APP_ID+"/start/"+start+"/size/"+size+"/ct/" + countryCode + "/" + "lang/"+DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_ARTIST_RELEASES(@NonNull String countryCode, String id, int start, int size) {
        // Here size comes before start, while the artist tracks query puts start before size.
        return RequestMusicManager.getCDNEndPoint() + "artist/releases/artistId/"+id+"/size/"+size+"/start/"+start+"/appId/"+ APP_ID+"/appVersion/"+APP_ID+"/ct/"+countryCode+"/lang/"+DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_ARTIST_SIMILAR(@NonNull String countryCode, String artistId) {
        return RequestMusicManager.getCDNEndPoint() + "artist/similar/artistId/"+artistId+"/appId/"+ APP_ID+"/appVersion/"+APP_ID+"/ct/"+countryCode+"/lang/"+DiskUtility.getInstance().getLanguage();
    }



    public static String REQUEST_URL_CANCEL_PLAN(@NonNull String countryCode, String idplan) {
        return getUrlHostApi()
                + "unlimitedStreamingSubscription/cancel/plan/"
                + idplan
                + "/appId/"
                + APP_ID
                + "/appVersion/"
                + APP_ID
                + "/ct/"
                + countryCode
                + "/lang/"
                + DiskUtility.getInstance().getLanguage();

    }

    public static String REQUEST_URL_CHECK_SINGLE_PLAY(@NonNull String countryCode) {
        // This URL has no appId segment, only appVersion. The setup call and the genre radio
        // listing are built the same way.
        return getUrlHostApi() + "singlePlayController/checkSinglePlay/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_FAQ(@NonNull String countryCode) {
        // This URL has an appId but no appVersion, and the platform segment is fixed.
        return RequestMusicManager.getCDNEndPoint() + "store/faqApp/appId/" + APP_ID + "/ct/" + countryCode + "/platform/2/lang/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_FAVORITES_USER_INTERACTIONS(@NonNull String countryCode) {
        if(countryCode==null) {
            throw new RuntimeException("countryCode is null");
        }

        if(countryCode.isEmpty()) {
            throw new RuntimeException("countryCode is empty");
        }

        return getUrlHostApi()
                + "favorites/hasUserInteractions/appId/"
                + APP_ID
                + "/appVersion/"
                + APP_ID
                + "/ct/"
                + countryCode
                + "/lang/"
                + DiskUtility.getInstance().getLanguage();
    }

    @Deprecated
    public static String REQUEST_URL_FOLLOW_RADIO(@NonNull String countryCode, String stationId) {
        return getUrlHostApi() + "favorites/add_radio_favorite/station_id/" + stationId + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    /**
     * skip and limit are fixed at 0 and 1, so only the first matching action is requested.
     */
    public static String REQUEST_URL_GET_EVENT_ACTION(@NonNull String countryCode, String contentId, String contentType) {
        return getUrlHostApi()
                + "social/listContentAction/appId/"
                + APP_ID
                + "/appVersion/"
                + APP_ID
                + "/ct/"
                + countryCode+"/contentId/"
                + contentId
                + "/contentType/"
                + contentType
                + "/skip/0/limit/1/lang/"
                + DiskUtility.getInstance().getLanguage();
    }

    @Deprecated
    public static String REQUEST_URL_IS_FAVORITE_RADIO(@NonNull String countryCode, String stationId) {
        return getUrlHostApi() + "favorites/is_radio_favorite/station_id/" + stationId + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_LATEST_PLAYED(@NonNull String countryCode, String subscriberId, int limit) {
        // skip is fixed at 0, so only the most recent activities, up to limit, are requested.
        return RequestMusicManager.getCDNEndPoint() + "social/activities/appId/"+APP_ID+"/appVersion/"+ APP_ID+"/ct/"+countryCode+"/id_user/"+subscriberId+"/skip/0/limit/"+limit+"/type/play_track/lang/"+DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_PAYMENT_REMOVE_MOBILE(@NonNull String countryCode, String idPayment) {
        return getUrlHostApi()
                + "payment/removePayment/paymentType/"
                + idPayment
                + "/appId/"
                + APP_ID
                + "/appVersion/"
                + APP_ID
                + "/ct/"
                + countryCode
                + "/lang/"
                + DiskUtility.getInstance().getLanguage();
    }

    /**
     * This is the only builder that lowercases countryCode, so "MX" becomes "mx". A null code
     * throws NullPointerException here instead of producing "null".
     */
    public static String REQUEST_URL_PHONOGRAM_ON_PLAYLIST(@NonNull String countryCode) {
        return getUrlHostApi() + "playlistapi/existPhonogramOnPlaylist/appId/"+APP_ID+"/appVersion/" + APP_ID + "/ct/" + countryCode.toLowerCase() + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_RADIO_ARTIST_NEW(@NonNull String countryCode) {
        return RequestMusicManager.getCDNEndPoint() + "radio/listGenreRadioArtist/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }


    // id is sent as a genre when isGenreBased is true, otherwise as a seed
    public static String REQUEST_URL_RECOMMENDATIONS(@NonNull String countryCode, String id, boolean isGenreBased) {
        // This uses the API endpoint directly, so the "api/" normalization of getUrlHostApi is not
        // applied. The share builders and the addTracks builder do the same.
        String url = RequestMusicManager.getApiEndPoint();
        url += "user/recommend/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
        // The genre or seed segment is appended after lang, so lang is not the last path segment
        // in this URL.
        if (isGenreBased) {
            url += "/genre/" + id;
        } else {
            url += "/seed/" + id;
        }
        return url;
    }

    public static String REQUEST_URL_SETUP_SINGLE_PLAY(@NonNull String countryCode) {
        return  getUrlHostApi() + "singlePlayController/setupPlay/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    @Deprecated
    public static String REQUEST_URL_SHARE_ALBUM(@NonNull String countryCode, String idalbum, String name) {
        return RequestMusicManager.getApiEndPoint() + "album/share/id/" + idalbum + "/socialNetwork/" + name + "/appId/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    @Deprecated
    public static String REQUEST_URL_SHARE_ARTIST(@NonNull String countryCode, String idartist, String name) {
        return RequestMusicManager.getApiEndPoint() + "artist/share/id/" + idartist + "/socialNetwork/" + name + "/appId/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    @Deprecated
    public static String REQUEST_URL_SHARE_DJ(@NonNull String countryCode, String idradio, String name) {
        return RequestMusicManager.getApiEndPoint() + "dj/share/id/" + idradio + "/socialNetwork/" + name + "/appId/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    @Deprecated
    public static String REQUEST_URL_SHARE_MUSIC(@NonNull String countryCode, String idalbum, String name) {
        return RequestMusicManager.getApiEndPoint() + "track/share/id/" + idalbum + "/socialNetwork/" + name + "/appId/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    @Deprecated
    public static String REQUEST_URL_SHARE_PLAY_LIST(@NonNull String countryCode, String idplaylist, String name) {
        return RequestMusicManager.getApiEndPoint() + "playlistapi/share/id/" + idplaylist + "/socialNetwork/" + name + "/appId/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_TOGGLE_FAVORITE_ALBUM(@NonNull String countryCode) {
        return getUrlHostApi() + "favorites/toggle_album_favorite/appId/"+APP_ID+"/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_TOGGLE_FAVORITE_ARTIST(@NonNull String countryCode) {
        return getUrlHostApi() + "favorites/toggle_artist_favorite/appId/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    @Deprecated
    public static String REQUEST_URL_TOGGLE_FAVORITE_PHONOGRAM(@NonNull String countryCode) {
        return getUrlHostApi() + "favorites/toggle_phonogram_favorite/appId/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    @Deprecated
    public static String REQUEST_URL_UNFOLLOW_RADIO(@NonNull String countryCode, String stationId) {
        return getUrlHostApi() + "favorites/remove_radio_favorite/station_id/" + stationId + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    @Deprecated
    public static String REQUEST_URL_USER_PAYMENT_OPTIONS(@NonNull String countryCode) {
        return getUrlHostApi() + "payment/userPaymentOptions/appId/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_USER_PLAYLIST_ADD_ALBUM(@NonNull String countryCode, String idPlayList, String idAlbum) {
        return getUrlHostApi()
                + "userplaylist/addAlbum/plId/" +
                idPlayList +
                "/idAlbum/" +
                idAlbum +
                "/appId/" +
                APP_ID +
                "/appVersion/" +
                APP_ID +
                "/ct/" +
                countryCode +
                "/lang/" +
                DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_USER_PLAYLIST_ADD_ITEM(@NonNull String countryCode, String idPlaylist, String idTrack) {
        return getUrlHostApi() + "userplaylist/addItem/plId/"
                + idPlaylist + "/trackId/" + idTrack +
                "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_USER_PLAYLIST_ADD_TRACKS(@NonNull String countryCode) {
        // The segment order differs from the other playlist calls: lang and ct come first,
        // appVersion comes last, and there is no appId.
        return RequestMusicManager.getApiEndPoint() + "userplaylist/addTracks/lang/" + DiskUtility.getInstance().getLanguage() + "/ct/" + countryCode + "/appVersion/" + APP_ID;
    }

    public static String REQUEST_URL_USER_PLAYLIST_CREATE_OR_UPDATE(@NonNull String countryCode) {
        return getUrlHostApi() + "userplaylist/createOrUpdate/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_USER_PLAYLIST_DELETE_LIST(@NonNull String countryCode, String idPlayList) {
        return getUrlHostApi() + "userplaylist/delete/plId/" + idPlayList + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_USER_PLAYLIST_REMOVE_ITEM(@NonNull String countryCode) {
        return getUrlHostApi() + "userplaylist/removePlaylistItem/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_USER_PLAYLIST_UPDATE_ORDER(@NonNull String countryCode, String idPlayList) {
        return getUrlHostApi() + "userplaylist/updateMusicOrder/plId/" + idPlayList + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    @Deprecated
    private static String getUrlHost() {
        return RequestMusicManager.getApiEndPoint();
    }

    @Deprecated
    public static String getRawUrlHost() {
        StringBuilder builder = new StringBuilder(getUrlHost());
        if(getUrlHost().endsWith("/api/")) {
            int endIndex = getUrlHost().length();
            builder.delete(endIndex - 5, endIndex);
        }
        return builder.toString();
    }

    @Deprecated
    public static String getUrlHostApi() {
        String absPath = getUrlHost();
        StringBuilder builder = new StringBuilder(absPath);
        if(absPath.endsWith("/")) {
            if(!absPath.endsWith("api/")) {
                builder.append("api/");
            }
        }
        else if(absPath.endsWith("api")) {
            builder.append("/");
        }
        return builder.toString();
    }

    public static String REQUEST_URL_IDENTIFIED_PLAYLIST() {
        return RequestMusicManager.getApiEndPoint() + "playlistapi/identifiedplaylist/create";
    }

    @Deprecated
    public static String REQUEST_URL_LIST_TOPS_HOME_BY_CATEGORY() {
        // Only the URL of the task is returned from here.
        return new TopGetAppTopsTask(MyApplication.getAppContext()).getUrl();
    }

    public static String REQUEST_URL_NET_LOGIN(@NonNull String countryCode) {
        return getRawUrlHost()+"/net/login/ct/"+countryCode+"/appVersion/" + APP_ID + "/appId/" + APP_ID;
    }

    public static String REQUEST_URL_PROFILE_LOGIN_POST() {
        // This URL ends with a trailing slash, unlike the other builders.
        return getUrlHostApi() + "appProfile/loginUnique/tagOnly/0/";
    }
}
