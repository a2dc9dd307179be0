/*
 * Builds the request URLs that the app's network tasks use, as static methods that join a host, an
 * endpoint path and key/value path segments into one string. Hosts come from RequestMusicManager:
 * the API endpoint normalised by getUrlHostApi to end in "api/", or the CDN, radio, static-files
 * or raw API endpoints, while image URLs are handed to ImageManager. Most methods then add APP_ID,
 * the caller's country code as ct and the language read from DiskUtility on every call as lang. A
 * URL therefore reflects the language saved when it is built, and the methods keep no state beyond
 * the constants.
 */
package com.draralor.imk.services;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alrarix.managers.ImageManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.TopGetAppTopsTask;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;

public class Request_URLs {
    public static final String promotionImagePathHD = "true";
    /**
     * Read once, when the class is first initialised, from the app_id string resource through the
     * application context; the first call to any method here runs this read before the method
     * body.
     */
    public static final String FACEBOOK_APP_ID = MyApplication.getAppContext().getResources().getString(R.string.app_id);
    // Sent both as appId and as appVersion
    public static final String APP_ID = "YOUR_APP_ID";
    /**
     * An alias of APP_ID, so changing APP_ID changes both values.
     */
    public static final String APP_VERSION = APP_ID;

    /**
     * Built on getUrlHostApi, so the result is the normalised API host followed by
     * social/eventAction/...; unlike REQUEST_URL_GET_EVENT_ACTION, this URL names no content.
     */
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

    /**
     * The artist id follows query/ directly rather than a key segment; start and size are written
     * in decimal, e.g. start 20 and size 10 give /start/20/size/10/.
     */
    public static String REQUEST_URL_ARTIST_COLLECTIONS(@NonNull String countryCode, String id, int start, int size) {
        return RequestMusicManager.getCDNEndPoint() + "artist/tracks/query/"+id+"/appId/"+ APP_ID+"/appVersion/"+APP_ID+"/start/"+start+"/size/"+size+"/ct/" + countryCode + "/" + "lang/"+DiskUtility.getInstance().getLanguage();
    }

    /**
     * Same CDN host and paging values as REQUEST_URL_ARTIST_COLLECTIONS, but size comes before
     * start and the id goes under the artistId key.
     */
    public static String REQUEST_URL_ARTIST_RELEASES(@NonNull String countryCode, String id, int start, int size) {
        return RequestMusicManager.getCDNEndPoint() + "artist/releases/artistId/"+id+"/size/"+size+"/start/"+start+"/appId/"+ APP_ID+"/appVersion/"+APP_ID+"/ct/"+countryCode+"/lang/"+DiskUtility.getInstance().getLanguage();
    }

    /**
     * Apart from country and language, only the artist id varies; there are no paging segments.
     */
    public static String REQUEST_URL_ARTIST_SIMILAR(@NonNull String countryCode, String artistId) {
        return RequestMusicManager.getCDNEndPoint() + "artist/similar/artistId/"+artistId+"/appId/"+ APP_ID+"/appVersion/"+APP_ID+"/ct/"+countryCode+"/lang/"+DiskUtility.getInstance().getLanguage();
    }



    /**
     * Built on the normalised API host; the plan id is inserted as given, right after plan/.
     */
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

    /**
     * Carries APP_ID only under appVersion, with no appId segment; REQUEST_URL_SETUP_SINGLE_PLAY
     * builds its URL the same way.
     */
    public static String REQUEST_URL_CHECK_SINGLE_PLAY(@NonNull String countryCode) {
        return getUrlHostApi() + "singlePlayController/checkSinglePlay/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    /**
     * Adds a fixed platform/2 segment between ct and lang, and has no appVersion segment.
     */
    public static String REQUEST_URL_FAQ(@NonNull String countryCode) {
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

    /**
     * Uses the station_id key and no app segments, giving
     * host/api/favorites/add_radio_favorite/station_id/<id>/ct/<country>/lang/<lang>;
     * REQUEST_URL_IS_FAVORITE_RADIO and REQUEST_URL_UNFOLLOW_RADIO have the same shape.
     */
    @Deprecated
    public static String REQUEST_URL_FOLLOW_RADIO(@NonNull String countryCode, String stationId) {
        return getUrlHostApi() + "favorites/add_radio_favorite/station_id/" + stationId + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    /**
     * Puts the country before contentId and contentType and fixes skip to 0 and limit to 1, so
     * only the first entry of the list is asked for.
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

    /**
     * Served from the CDN, fixed to type play_track and skip 0; limit sets the count, e.g. limit 5
     * gives .../id_user/<id>/skip/0/limit/5/type/play_track/....
     */
    public static String REQUEST_URL_LATEST_PLAYED(@NonNull String countryCode, String subscriberId, int limit) {
        return RequestMusicManager.getCDNEndPoint() + "social/activities/appId/"+APP_ID+"/appVersion/"+ APP_ID+"/ct/"+countryCode+"/id_user/"+subscriberId+"/skip/0/limit/"+limit+"/type/play_track/lang/"+DiskUtility.getInstance().getLanguage();
    }

    /**
     * The idPayment argument is written under the paymentType key, not under an id key.
     */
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
     * The only builder here that lowercases the country code, e.g. "BR" becomes "br"; because
     * toLowerCase is called on it, a null code throws NullPointerException.
     */
    public static String REQUEST_URL_PHONOGRAM_ON_PLAYLIST(@NonNull String countryCode) {
        return getUrlHostApi() + "playlistapi/existPhonogramOnPlaylist/appId/"+APP_ID+"/appVersion/" + APP_ID + "/ct/" + countryCode.toLowerCase() + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    /**
     * Served from the CDN host, not the radio endpoint that the startRadio builders use; APP_ID
     * appears only under appVersion.
     */
    public static String REQUEST_URL_RADIO_ARTIST_NEW(@NonNull String countryCode) {
        return RequestMusicManager.getCDNEndPoint() + "radio/listGenreRadioArtist/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }


    // id is sent as a genre when isGenreBased is true, otherwise as a seed
    public static String REQUEST_URL_RECOMMENDATIONS(@NonNull String countryCode, String id, boolean isGenreBased) {
        // Starts from the raw API endpoint rather than getUrlHostApi, so no "api/" is added here.
        String url = RequestMusicManager.getApiEndPoint();
        url += "user/recommend/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
        // The id goes last, after lang: id 12 with isGenreBased true ends the URL in
        // /lang/<lang>/genre/12, and with false it ends in /seed/12.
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

    /**
     * The five share builders have one shape on the raw API endpoint,
     * <type>/share/id/<id>/socialNetwork/<name>/appId/<id>/ct/.../lang/..., with no appVersion
     * segment; only the type segment differs.
     */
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

    /**
     * The idalbum argument is written after track/share/id/.
     */
    @Deprecated
    public static String REQUEST_URL_SHARE_MUSIC(@NonNull String countryCode, String idalbum, String name) {
        return RequestMusicManager.getApiEndPoint() + "track/share/id/" + idalbum + "/socialNetwork/" + name + "/appId/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    @Deprecated
    public static String REQUEST_URL_SHARE_PLAY_LIST(@NonNull String countryCode, String idplaylist, String name) {
        return RequestMusicManager.getApiEndPoint() + "playlistapi/share/id/" + idplaylist + "/socialNetwork/" + name + "/appId/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    /**
     * Carries both appId and appVersion, while the artist and phonogram toggles below send appId
     * only.
     */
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

    /**
     * Same endpoint as USER_PAYMENT_OPTIONS_FOR_TAG, but with no tagOnly, token or appVersion
     * segment.
     */
    @Deprecated
    public static String REQUEST_URL_USER_PAYMENT_OPTIONS(@NonNull String countryCode) {
        return getUrlHostApi() + "payment/userPaymentOptions/appId/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    /**
     * The playlist id goes under plId and the album under idAlbum, both before the app, country
     * and language segments.
     */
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

    /**
     * Same layout as REQUEST_URL_USER_PLAYLIST_ADD_ALBUM, with the track id under trackId.
     */
    public static String REQUEST_URL_USER_PLAYLIST_ADD_ITEM(@NonNull String countryCode, String idPlaylist, String idTrack) {
        return getUrlHostApi() + "userplaylist/addItem/plId/"
                + idPlaylist + "/trackId/" + idTrack +
                "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    /**
     * Uses the raw API endpoint, puts lang before ct and ends with appVersion, with no appId; code
     * that parses or extends these URLs cannot expect the usual /ct/.../lang/... ending here.
     */
    public static String REQUEST_URL_USER_PLAYLIST_ADD_TRACKS(@NonNull String countryCode) {
        return RequestMusicManager.getApiEndPoint() + "userplaylist/addTracks/lang/" + DiskUtility.getInstance().getLanguage() + "/ct/" + countryCode + "/appVersion/" + APP_ID;
    }

    /**
     * No playlist id in the path, unlike the delete and update-order builders.
     */
    public static String REQUEST_URL_USER_PLAYLIST_CREATE_OR_UPDATE(@NonNull String countryCode) {
        return getUrlHostApi() + "userplaylist/createOrUpdate/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_USER_PLAYLIST_DELETE_LIST(@NonNull String countryCode, String idPlayList) {
        return getUrlHostApi() + "userplaylist/delete/plId/" + idPlayList + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    /**
     * Neither the playlist nor the item is named in the path.
     */
    public static String REQUEST_URL_USER_PLAYLIST_REMOVE_ITEM(@NonNull String countryCode) {
        return getUrlHostApi() + "userplaylist/removePlaylistItem/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_USER_PLAYLIST_UPDATE_ORDER(@NonNull String countryCode, String idPlayList) {
        return getUrlHostApi() + "userplaylist/updateMusicOrder/plId/" + idPlayList + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    /**
     * Base for getRawUrlHost and getUrlHostApi; builders that call
     * RequestMusicManager.getApiEndPoint directly get the endpoint without either reshaping.
     */
    @Deprecated
    private static String getUrlHost() {
        return RequestMusicManager.getApiEndPoint();
    }

    /**
     * Strips a trailing "/api/" so that paths starting with a slash, such as /net/login, can be
     * added: "host/api/" gives "host". Any other ending, including "host/api" without the final
     * slash, is returned as is.
     */
    @Deprecated
    public static String getRawUrlHost() {
        StringBuilder builder = new StringBuilder(getUrlHost());
        if(getUrlHost().endsWith("/api/")) {
            // endIndex - 5 is where the five characters "/api/" begin; for "host/api/", length 9,
            // indices 4 to 8 are deleted and "host" remains.
            int endIndex = getUrlHost().length();
            builder.delete(endIndex - 5, endIndex);
        }
        return builder.toString();
    }

    /**
     * Normalises the API host so it ends in "api/": "host/" becomes "host/api/", "host/api"
     * becomes "host/api/", and "host/api/" stays the same. A value ending in neither "/" nor "api"
     * is returned unchanged.
     */
    @Deprecated
    public static String getUrlHostApi() {
        String absPath = getUrlHost();
        StringBuilder builder = new StringBuilder(absPath);
        if(absPath.endsWith("/")) {
            // The check does not require a slash before api, so "hostapi/" is also left as it is.
            if(!absPath.endsWith("api/")) {
                builder.append("api/");
            }
        }
        else if(absPath.endsWith("api")) {
            builder.append("/");
        }
        return builder.toString();
    }

    /**
     * No country, language or app segments; the path ends at create.
     */
    public static String REQUEST_URL_IDENTIFIED_PLAYLIST() {
        return RequestMusicManager.getApiEndPoint() + "playlistapi/identifiedplaylist/create";
    }

    /**
     * A new TopGetAppTopsTask is created with the application context on every call, only to read
     * its URL.
     */
    @Deprecated
    public static String REQUEST_URL_LIST_TOPS_HOME_BY_CATEGORY(@NonNull String countryCode, String category) {
        // Only the URL of the task is returned from here; the task reads the country from Store.
        return new TopGetAppTopsTask(MyApplication.getAppContext()).setCategory(category).getUrl();
    }

    /**
     * Uses getRawUrlHost, so "host/api/" becomes "host" and the result is
     * host/net/login/ct/<country>/appVersion/<id>/appId/<id>, with no language segment.
     */
    public static String REQUEST_URL_NET_LOGIN(@NonNull String countryCode) {
        return getRawUrlHost()+"/net/login/ct/"+countryCode+"/appVersion/" + APP_ID + "/appId/" + APP_ID;
    }

    /**
     * Ends with a slash and carries no app, country or language segments.
     */
    public static String REQUEST_URL_PROFILE_LOGIN_POST() {
        return getUrlHostApi() + "appProfile/loginUnique/tagOnly/0/";
    }
    /**
     * The newPassword flag is fixed to 1, and the token goes into the path before the app
     * segments.
     */
    public static String REQUEST_ID_PROFILE_EDIT_WITH_NEW_PASS(@NonNull String countryCode, String token) {
        return getUrlHostApi()
                + "profile/edit/newPassword/1" + "/token/" + token + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_ACTIVATE_PAYMENT_OPTION(@NonNull String countryCode, String token, String paymentType) {
        return getUrlHostApi()
                + "payment/activatePaymentOption/paymentType/" + paymentType + "/token/" + token + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_ACTIVE_PAYMENT_INFO(@NonNull String countryCode, String token) {
        return getUrlHostApi()
                + "payment/activePaymentInfo" + "/token/" + token + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    /**
     * Same CDN endpoint as REQUEST_URL_LATEST_PLAYED, but skip and limit come from the caller, a
     * token is added and there is no type filter.
     */
    public static String REQUEST_URL_ACTIVITIES(@NonNull String countryCode, String token, String idUser, int skip, int limit) {
        return RequestMusicManager.getCDNEndPoint()
                + "social/activities/id_user/" + idUser + "/skip/" + skip + "/limit/" + limit + "/token/" + token + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_ADVERTISING(@NonNull String countryCode) {
        return RequestMusicManager.getCDNEndPoint()
                + "store/advertising" + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_ALBUM_DETAIL(@NonNull String countryCode, String albumId, String token) {
        return RequestMusicManager.getCDNEndPoint()
                + "album/detail/albumId/" + albumId + "/token/" + token + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    /**
     * sortName is fixed to albumId, and the album id follows query/ directly.
     */
    public static String REQUEST_URL_ALBUM_TRACKS(@NonNull String countryCode, String albumId, String token) {
        return RequestMusicManager.getCDNEndPoint()
                + "album/tracks/query/" + albumId + "/sortName/albumId" + "/token/" + token + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_ARTIST_DETAIL(@NonNull String countryCode, String artistId, String token) {
        return RequestMusicManager.getCDNEndPoint()
                + "artist/detail/artistId/" + artistId + "/token/" + token + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    /**
     * Same getAppTops path as REQUEST_URL_LIST_NEW_ALBUMS_BY_CATEGORY, but with a token and
     * without the type segment.
     */
    public static String REQUEST_URL_CHARTS_HOME(@NonNull String countryCode, String category, String token) {
        return RequestMusicManager.getCDNEndPoint()
                + "top/getAppTops/category/" + category + "/token/" + token + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_COUNTRIES(@NonNull String countryCode) {
        return RequestMusicManager.getCDNEndPoint()
                + "country/list" + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    /**
     * countryId is an int written in decimal, separate from the ct country code that ends the
     * path.
     */
    public static String REQUEST_URL_COUNTRY_DETAIL(@NonNull String countryCode, int countryId, String token) {
        return RequestMusicManager.getCDNEndPoint()
                + "country/detail/countryId/" + countryId + "/token/" + token + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    /**
     * Same layout as REQUEST_URL_ACTIVATE_PAYMENT_OPTION, differing only in the action segment.
     */
    public static String REQUEST_URL_DESACTIVATE_PAYMENT_OPTION(@NonNull String countryCode, String token, String paymentType) {
        return getUrlHostApi()
                + "payment/deactivatePaymentOption/paymentType/" + paymentType + "/token/" + token + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    /**
     * Takes the phonogram id before the country code, the reverse of most builders here;
     * REQUEST_URL_PODCAST_DETAIL does the same, so check the argument order when calling either.
     */
    public static String REQUEST_URL_DETAIL_PHONOGRAM_BY_ID(String phonogramId, @NonNull String countryCode) {
        return RequestMusicManager.getCDNEndPoint()
                + "track/detail/phonogramId/" + phonogramId + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    /**
     * Served from the radio endpoint rather than the CDN.
     */
    public static String REQUEST_URL_DJ_SONGS(@NonNull String countryCode) {
        return RequestMusicManager.getRadioEndPoint()
                + "radio/listDjRadios" + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }


    /**
     * Social lists such as this one, REQUEST_URL_FOLLOWING_PLAYLIST and REQUEST_URL_USER_FOLLOWERS
     * page with skip and limit, while the catalogue lists page with start and size.
     */
    public static String REQUEST_URL_FOLLOWING_LIST(@NonNull String countryCode, String token, String idUser, int skip, int limit) {
        return getUrlHostApi()
                + "social/following/id_user/" + idUser + "/skip/" + skip + "/limit/" + limit + "/token/" + token + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_FOLLOWING_PLAYLIST(@NonNull String countryCode, String token, String idUser, int skip, int limit) {
        return getUrlHostApi()
                + "social/user_playlists_following/id_user/" + idUser + "/skip/" + skip + "/limit/" + limit + "/token/" + token + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    /**
     * The playlist to follow is not in the URL; only the token, app, country and language are.
     */
    public static String REQUEST_URL_FOLLOW_PLAYLIST(@NonNull String countryCode, String token) {
        return getUrlHostApi()
                + "social/followPlaylist" + "/token/" + token + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_FOLLOW_USER(@NonNull String countryCode, String token) {
        return getUrlHostApi()
                + "social/follow" + "/token/" + token + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    /**
     * Adds a fixed type segment after the category and carries no token.
     */
    public static String REQUEST_URL_LIST_NEW_ALBUMS_BY_CATEGORY(@NonNull String countryCode, String category) {
        return RequestMusicManager.getCDNEndPoint()
                + "top/getAppTops/category/" + category + "/type/novidade" + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    /**
     * The same endpoint as REQUEST_URL_LIST_PLANS_WITH_OUT_TOKEN, with a token segment added.
     */
    public static String REQUEST_URL_LIST_PLANS(@NonNull String countryCode, String token) {
        return getUrlHostApi()
                + "unlimitedStreamingSubscription/listPlans" + "/token/" + token + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_LIST_PLANS_WITH_OUT_TOKEN(@NonNull String countryCode) {
        return getUrlHostApi()
                + "unlimitedStreamingSubscription/listPlans" + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_LIST_TOPS_PLAYLISTS_BY_CATEGORY(@NonNull String countryCode, String category, int start, int size) {
        return RequestMusicManager.getCDNEndPoint()
                + "top/getPlaylistsTops/category/" + category + "/start/" + start + "/size/" + size + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_NEWS(@NonNull String countryCode) {
        return RequestMusicManager.getCDNEndPoint()
                + "news/list" + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    /**
     * Both the phone number and the code go into the path ahead of the token.
     */
    public static String REQUEST_URL_PAYMENT_CONFIRM_MOBILE(@NonNull String countryCode, String token, String number, String code) {
        return getUrlHostApi()
                + "payment/confirmMobile/number/" + number + "/code/" + code + "/token/" + token + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_PAYMENT_MOBILE(@NonNull String countryCode, String token) {
        return getUrlHostApi()
                + "payment/mobile" + "/token/" + token + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    /**
     * The three pinCode builders share one shape and differ only in the action segment.
     */
    public static String REQUEST_URL_PIN_CODE_CONTENT(@NonNull String countryCode) {
        return getUrlHostApi()
                + "pinCode/content" + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_PIN_CODE_HAS_PROMOTION(@NonNull String countryCode) {
        return getUrlHostApi()
                + "pinCode/hasPromotion" + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_PIN_CODE_REGISTER(@NonNull String countryCode) {
        return getUrlHostApi()
                + "pinCode/register" + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    /**
     * isUserPlaylist picks both the host and the path. True gives
     * userplaylist/tracks/plId/<id>/userId/<user> on the normalised API host; false gives
     * playlistapi/tracks/plId/<id> on the CDN and leaves userId out. Both then add start, size,
     * token and the common ending.
     */
    public static String REQUEST_URL_PLAYLIST_COLLECTIONS(@NonNull String countryCode, String playlistId, String token, boolean isUserPlaylist, String userId, int start, int size) {
        return (isUserPlaylist ? getUrlHostApi() : RequestMusicManager.getCDNEndPoint())
                + (isUserPlaylist ? "userplaylist/tracks/plId/" + playlistId + "/userId/" + userId : "playlistapi/tracks/plId/" + playlistId) + "/start/" + start + "/size/" + size + "/token/" + token + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_PLAYLIST_DETAIL_CHARTS(@NonNull String countryCode, String playlistId, String token) {
        return RequestMusicManager.getCDNEndPoint()
                + "top/chartDetail/plId/" + playlistId + "/token/" + token + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    /**
     * No playlist id in the path.
     */
    public static String REQUEST_URL_PLAYLIST_INFO(@NonNull String countryCode) {
        return RequestMusicManager.getCDNEndPoint()
                + "playlistapi/playlistInfo" + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_PODCAST(@NonNull String countryCode) {
        return RequestMusicManager.getCDNEndPoint()
                + "podcast/list" + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_PODCAST_DETAIL(String podcast, @NonNull String countryCode) {
        return RequestMusicManager.getCDNEndPoint()
                + "podcast/detail/podcast/" + podcast + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    /**
     * Puts lang before ct and has no appVersion segment; REQUEST_URL_TERMS has the same shape.
     */
    public static String REQUEST_URL_PRIVACY(@NonNull String countryCode) {
        return RequestMusicManager.getApiEndPoint()
                + "store/privacy/appId/" + APP_ID + "/lang/" + DiskUtility.getInstance().getLanguage() + "/ct/" + countryCode;
    }

    public static String REQUEST_URL_PROFILE_DETAIL(@NonNull String countryCode, String token) {
        return getUrlHostApi()
                + "profile/detail" + "/token/" + token + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    /**
     * The six profile fields are added after lang in the order name, lastName, zipCode, email,
     * bornDate, gender, each written as the caller passes it.
     */
    public static String REQUEST_URL_PROFILE_EDIT(@NonNull String countryCode, String token, String name, String lastName, String zipCode, String email, String bornDate, String gender) {
        return getUrlHostApi()
                + "profile/edit/token/" + token + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage()
                + "/name/" + name + "/lastName/" + lastName + "/zipCode/" + zipCode + "/email/" + email + "/bornDate/" + bornDate + "/gender/" + gender;
    }

    public static String REQUEST_URL_PROFILE_LOGIN_MSISDN(@NonNull String countryCode) {
        return getUrlHostApi()
                + "appProfile/loginByMSISDN" + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    /**
     * Ends after appVersion with no country or language; REQUEST_URL_REGISTER_PROFILE_POST has the
     * same shape.
     */
    public static String REQUEST_URL_PROFILE_LOGIN_TOKEN_POST() {
        return getUrlHostApi()
                + "appProfile/loginByToken/appId/" + APP_ID + "/appVersion/" + APP_ID;
    }

    public static String REQUEST_URL_PROMOTION(@NonNull String countryCode, String token) {
        return getUrlHostApi()
                + "promotion/getPromotion" + "/token/" + token + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    /**
     * Takes no country code, so the URL has only app and language segments.
     */
    public static String REQUEST_URL_PROMOTION_CHART() {
        return RequestMusicManager.getCDNEndPoint()
                + "top/getPromoPlaylists/appId/" + APP_ID + "/appVersion/" + APP_ID + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    /**
     * The three startRadio builders differ only in the type segment: artist here, genre and
     * musicArtist below.
     */
    public static String REQUEST_URL_RADIO_ARTIST(@NonNull String countryCode, String radioId) {
        return RequestMusicManager.getRadioEndPoint()
                + "radio/startRadio/type/artist/radioId/" + radioId + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_RADIO_FETCH_INFO(@NonNull String countryCode) {
        return RequestMusicManager.getRadioEndPoint()
                + "radio/fetchInfo" + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_RADIO_GENRE(@NonNull String countryCode, String radioId) {
        return RequestMusicManager.getRadioEndPoint()
                + "radio/startRadio/type/genre/radioId/" + radioId + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_RADIO_MUSIC_ARTIST(@NonNull String countryCode, String radioId) {
        return RequestMusicManager.getRadioEndPoint()
                + "radio/startRadio/type/musicArtist/radioId/" + radioId + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_RADIO_TOP(@NonNull String countryCode) {
        return RequestMusicManager.getRadioEndPoint()
                + "radio/listTopRadios" + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    /**
     * Uses the static files host, which needs a Context, and carries only ct and lang with no app
     * segments; REQUEST_URL_TOP_USERS has the same shape.
     */
    public static String REQUEST_URL_RADIO_TOPS(Context context, @NonNull String countryCode) {
        return RequestMusicManager.getStaticFilesHost(context)
                + "radio/tops/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_REGISTER_PROFILE_POST() {
        return getUrlHostApi()
                + "appProfile/registerLite/appId/" + APP_ID + "/appVersion/" + APP_ID;
    }

    /**
     * Uses the raw API endpoint, so no "api/" is inserted.
     */
    public static String REQUEST_URL_STORE(@NonNull String countryCode) {
        return RequestMusicManager.getApiEndPoint()
                + "store/storesUrl" + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_TERMS(@NonNull String countryCode) {
        return RequestMusicManager.getApiEndPoint()
                + "store/terms/appId/" + APP_ID + "/lang/" + DiskUtility.getInstance().getLanguage() + "/ct/" + countryCode;
    }


    /**
     * isPodcast becomes 1 or 0 in the path, e.g. true gives genre/buttons/podcast/1/.
     */
    public static String REQUEST_URL_TOP_GENRES(@NonNull String countryCode, boolean isPodcast) {
        return RequestMusicManager.getCDNEndPoint()
                + "genre/buttons/podcast/" + (isPodcast ? 1 : 0) + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_TOP_USERS(Context context, @NonNull String countryCode) {
        return RequestMusicManager.getStaticFilesHost(context)
                + "social/topUsers/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_UNFOLLOW_PLAYLIST(@NonNull String countryCode, String token) {
        return getUrlHostApi()
                + "social/unfollowPlaylist" + "/token/" + token + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_UNFOLLOW_USER(@NonNull String countryCode, String token) {
        return getUrlHostApi()
                + "social/unfollow" + "/token/" + token + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_USER_FOLLOWERS(@NonNull String countryCode, String token, String idUser, int skip, int limit) {
        return getUrlHostApi()
                + "social/followers/id_user/" + idUser + "/skip/" + skip + "/limit/" + limit + "/token/" + token + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }


    /**
     * orderType and order are inserted as given, ahead of the token.
     */
    public static String REQUEST_URL_USER_PLAYLIST_LIST(@NonNull String countryCode, String token, String orderType, String order) {
        return getUrlHostApi()
                + "userplaylist/list/orderType/" + orderType + "/order/" + order + "/token/" + token + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    /**
     * tagOnly is fixed to 1, and the URL carries a token and appVersion, which sets it apart from
     * REQUEST_URL_USER_PAYMENT_OPTIONS.
     */
    public static String USER_PAYMENT_OPTIONS_FOR_TAG(@NonNull String countryCode, String token) {
        return getUrlHostApi()
                + "payment/userPaymentOptions/tagOnly/1" + "/token/" + token + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    /**
     * The url argument goes into a query string after "?url=", the only query parameter built in
     * this class, and is appended as it is passed.
     */
    public static String REQUEST_URL_REGISTER_FACEBOOK_DEEPLINK(String url) {
        return getUrlHostApi()
                + "social/registerFacebookDeepLink/appId/" + APP_ID + "/appVersion/" + APP_ID + "?url=" + url;
    }

    /**
     * isHD chooses ImageManager's HD builder; otherwise the path goes to the standard builder.
     */
    public static String REQUEST_URL_IMAGE(String path, boolean isHD) {
        return (isHD ? ImageManager.getHDImageUrl(path) : ImageManager.getImageUrl(path));
    }

    /**
     * Always uses the standard, non-HD image builder.
     */
    public static String REQUEST_URL_IMAGE_RADIO(String imageUrl) {
        return ImageManager.getImageUrl(imageUrl);
    }

    /**
     * Returns the CDN endpoint as it is, without the api/ normalisation.
     */
    public static String getAkamaiHostApi() {
        return RequestMusicManager.getCDNEndPoint();
    }

    // The older screens (com.pelsarel...latam) call these with the token in the path, as
    // REQUEST_URL_PROFILE_DETAIL does.

    public static String REQUEST_URL_ACTIVE_SUBSCRIPTION_API_POST() {
        // The callers append "ct/<country>/", as GetActiveSuscriptionTask builds it.
        return getUrlHostApi() + "subscription/getActiveSubscriptionApi/";
    }

    /**
     * The three favourite lists share this shape and differ only in list_album, list_artist and
     * list_music.
     */
    public static String REQUEST_URL_LIST_FAVORITE_ALBUM(@NonNull String countryCode, String token, int start, int size) {
        return getUrlHostApi() + "favorites/list_album/start/" + start + "/size/" + size + "/token/" + token + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_LIST_FAVORITE_ARTIST(@NonNull String countryCode, String token, int start, int size) {
        return getUrlHostApi() + "favorites/list_artist/start/" + start + "/size/" + size + "/token/" + token + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_LIST_FAVORITE_PHONOGRAM(@NonNull String countryCode, String token, int start, int size) {
        return getUrlHostApi() + "favorites/list_music/start/" + start + "/size/" + size + "/token/" + token + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    /**
     * The album to add is not in the path, unlike REQUEST_URL_ADD_FAVORITE_PHONOGRAM, which
     * carries phonogramId.
     */
    public static String REQUEST_URL_ADD_FAVORITE_ALBUM(@NonNull String countryCode, String token) {
        return getUrlHostApi() + "favorites/add_album/token/" + token + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_ADD_FAVORITE_ARTIST(@NonNull String countryCode, String token) {
        return getUrlHostApi() + "favorites/add_artist/token/" + token + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_ADD_FAVORITE_PHONOGRAM(@NonNull String countryCode, String phonogramId, String token) {
        return getUrlHostApi() + "favorites/add_music/phonogramId/" + phonogramId + "/token/" + token + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    /**
     * The album delete has no album id in the path, while the artist and phonogram deletes carry
     * their ids.
     */
    public static String REQUEST_URL_DELETE_FAVORITE_ALBUM(@NonNull String countryCode, String token) {
        return getUrlHostApi() + "favorites/delete_album/token/" + token + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_DELETE_FAVORITE_ARTIST(@NonNull String countryCode, String artistId, String token) {
        return getUrlHostApi() + "favorites/delete_artist/artistId/" + artistId + "/token/" + token + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_DELETE_FAVORITE_PHONOGRAM(@NonNull String countryCode, String phonogramId, String token) {
        return getUrlHostApi() + "favorites/delete_music/phonogramId/" + phonogramId + "/token/" + token + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    /**
     * Pages by start and size and includes a token; REQUEST_URL_LIST_TOPS_COLLECTIONS_BY_CATEGORY
     * has no paging.
     */
    public static String REQUEST_URL_LIST_TOPS_ALBUNS_BY_CATEGORY(@NonNull String countryCode, String category, String token, int start, int size) {
        return RequestMusicManager.getCDNEndPoint() + "top/getAlbumsTops/category/" + category + "/start/" + start + "/size/" + size + "/token/" + token + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_LIST_TOPS_COLLECTIONS_BY_CATEGORY(@NonNull String countryCode, String category, String token) {
        return RequestMusicManager.getCDNEndPoint() + "top/getCollectionsTops/category/" + category + "/token/" + token + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_NEWS_DETAILS(@NonNull String countryCode, String newsId) {
        return RequestMusicManager.getCDNEndPoint() + "news/detail/id/" + newsId + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    /**
     * The term goes into the path as given, so it stays a single segment only while it contains no
     * "/"; the album and artist searches below use the same shape.
     */
    public static String REQUEST_URL_SEARCH_MUSIC(@NonNull String countryCode, String token, String term, int start, int size) {
        return getUrlHostApi() + "track/search/term/" + term + "/start/" + start + "/size/" + size + "/token/" + token + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_SEARCH_ALBUM(@NonNull String countryCode, String token, String term, int start, int size) {
        return getUrlHostApi() + "album/search/term/" + term + "/start/" + start + "/size/" + size + "/token/" + token + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_SEARCH_ARTIST(@NonNull String countryCode, String token, String term, int start, int size) {
        return getUrlHostApi() + "artist/search/term/" + term + "/start/" + start + "/size/" + size + "/token/" + token + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    /**
     * No token; REQUEST_URL_PROFILE_CHANGE_TEMPORARY_PASSWORD has the same shape.
     */
    public static String REQUEST_URL_PROFILE_FORGOT_PASSWORD_POST(@NonNull String countryCode) {
        return getUrlHostApi() + "profile/forgotPassword" + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_PROFILE_CHANGE_TEMPORARY_PASSWORD(@NonNull String countryCode) {
        return getUrlHostApi() + "profile/changeTemporaryPassword" + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_PROFILE_CHANGE_PASSWORD(@NonNull String countryCode, String token, String email, String password, String tokenWap) {
        return getUrlHostApi() + "profile/changeCurrentPassword/token/" + token + "/email/" + email + "/password/" + password + "/token_wap/" + tokenWap + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }

    public static String REQUEST_URL_PROFILE_LOGOUT(@NonNull String countryCode, String token) {
        return getUrlHostApi() + "profile/logout/token/" + token + "/appId/" + APP_ID + "/appVersion/" + APP_ID + "/ct/" + countryCode + "/lang/" + DiskUtility.getInstance().getLanguage();
    }
}
