/*
 * Keeps a per-event map of actions in the application's memory cache and answers lookups against
 * it. parseEventAssignmentDynamic takes a JSON array, stores every element as a string under its
 * first key and then sets the TAG_EVENTS_INITIALIZED flag, or on exit deletes those keys and the
 * flag. parseEventAssigment reads the string cached for an event id and expects it shaped like
 * {id: {tag: action}}. It digs out the inner object and returns the action named by tag; when the
 * flag is unset, it first calls the upsell mapping service.
 */
package com.draralor.imk.model;

import android.text.TextUtils;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.utils.MemCacheHelper;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerUpsellMapping;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class EventAssignment {

    private static final String TAG = EventAssignment.class.getSimpleName();

    /**
     * Cache key of a boolean flag that marks the event map as loaded; parseEventAssignmentDynamic
     * sets it after storing every element and clears it on exit.
     */
    public static final String TAG_EVENTS_INITIALIZED = "eventsInitialized";

    public static final String TAG_EVENT_AT_OPEN_APP = "atOpenApp";
    /**
     * Also the prefix for ids of keyless elements, e.g. position 3 becomes "atDefault3".
     */
    public static final String TAG_EVENT_AT_DEFAULT = "atDefault";
    public static final String TAG_EVENT_AT_ANONYMOUS_PROFILE = "atAnonymousProfile";
    public static final String TAG_EVENT_AT_DOWNLOAD_PREMIUM = "atDownloadPremium";
    public static final String TAG_EVENT_AT_PLAY_PREMIUM = "atPlayPremium";
    public static final String TAG_EVENT_AT_START_PLAY_ALBUM = "atStarting1PlayAlbum";
    public static final String TAG_EVENT_AT_PLAY_FOUR_SONGS_PLAY_ALBUM = "atStarting4PlayAlbum";
    public static final String TAG_EVENT_AT_PLAY_PLAYLIST = "atPlayPlaylist";
    public static final String TAG_EVENT_AT_PLAY_FREEPLAYLIST = "atPlayFreePlaylist";
    public static final String TAG_EVENT_AT_START_RADIO = "atStartRadio";
    public static final String TAG_EVENT_AT_FOLLOW_FREEPLAYLIST = "atFollowFreePlaylist";
    public static final String TAG_EVENT_AT_SCREEN_PLAYLIST_DET_FREE = "atScreenPlaylistDetFree";
    public static final String TAG_EVENT_AT_SCREEN_PLAYLIST_DET_CM = "atScreenPlaylistDetCM";
    public static final String TAG_EVENT_AT_SUBSCRIPTION = "atSubscription";
    public static final String TAG_EVENT_AT_LOGIN = "atLogin";
    public static final String TAG_EVENT_AT_DMCA_FIRST_PLAY = "atDMCAFirstPlay";
    public static final String TAG_EVENT_AT_DMCA_REPEAT_TRACK = "atDMCARepeatTrack";
    public static final String TAG_EVENT_AT_DMCA_1SKIP = "atDMCA1Skip";
    public static final String TAG_EVENT_AT_DMCA_5SKIP = "atDMCA5Skip";
    public static final String TAG_EVENT_AT_DMCA_7SKIP = "atDMCA7Skip";
    public static final String TAG_EVENT_AT_6FREESONGS = "at6FreeSongs";
    public static final String TAG_EVENT_AT_3PLAYLIST_ALBUM = "at3PlaylistAlbum";
    public static final String TAG_EVENT_AT_1PLAY_ALBUM= "at1PlayAlbum";
    public static final String TAG_EVENT_AT_SCREEN_VIP = "atScreenVIP";
    public static final String TAG_EVENT_AT_ADD_SONG = "atAddSong";
    public static final String TAG_EVENT_AT_SCREEN_ARTIST = "atScreenArtist";
    public static final String TAG_EVENT_AT_SCREEN_ALBUM = "atScreenAlbum";
    public static final String TAG_EVENT_AT_SCREEN_MOOD = "atScreenMood";
    public static final String TAG_EVENT_AT_SCREEN_TOP = "atScreenTop";
    public static final String TAG_EVENT_AT_AUTOPLAY = "atAutoPlay";
    public static final String TAG_EVENT_AT_SUBSCRIPTION_AD = "atSubscriptionAd";
    public static final String TAG_EVENT_AT_SCREEN_MY_MUSIC = "atScreenMyMusic";
    public static final String TAG_EVENT_AT_SCREEN_LIST = "atScreenList";
    public static final String TAG_EVENT_AT_SCREEN_CONFIG = "atScreenConfig";
    public static final String TAG_EVENT_AT_SCREEN_RECOMENDATION = "atScreenRecomendation";
    public static final String TAG_EVENT_AT_SCREEN_PROFILE= "atScreenProfile";
    public static final String TAG_EVENT_AT_SCREEN_FAQ = "atScreenFaq";
    public static final String TAG_EVENT_AT_SCREEN_EVENT = "atScreenEvent";
    public static final String TAG_EVENT_AT_SCREEN_COUNTRY = "atScreenCountry";
    public static final String TAG_EVENT_AT_SCREEN_ARTIST_RADIO = "atScreenArtistRadio";
    public static final String TAG_EVENT_AT_SCREEN_SEARCH_RESULT = "atScreenSearchResult";
    public static final String TAG_EVENT_AT_SCREEN_RADIO = "atScreenRadio";
    public static final String TAG_EVENT_AT_SCREEN_RADIO_GENDER = "atScreenRadioGender";

    /**
     * Example: with {"atLogin":{"free":"upsell"}} cached under "atLogin",
     * parseEventAssigment("atLogin", "free") returns "upsell". It returns null when id or tag is
     * empty, nothing is cached for id, the cached object has no object under id, the tag is
     * missing or maps to an empty string, or the cached text is not valid JSON.
     */
    public static String parseEventAssigment(String id, String tag){
        String action = null;
        if(!TextUtils.isEmpty(id)){
            try {
                MemCacheHelper cacheHelper = MyApplication.getCacheHelper();
                // When the loaded flag is absent or false, the upsell mapping service is called;
                // the lookup below then runs at once on whatever the cache holds at that point.
                if(!cacheHelper.getMemCache(EventAssignment.TAG_EVENTS_INITIALIZED, false)){
                    ControllerUpsellMapping.getInstance().callUpsellMappingService(true);
                }
                String memCache = cacheHelper.getMemCache(id);
                if( memCache != null && !TextUtils.isEmpty(tag) ){
                    JSONObject oldMap = new JSONObject(memCache);
                    // The cached string is the whole array element, so the action map sits one
                    // level down, under the same id.
                    JSONObject object = oldMap.optJSONObject(id);
                    if( object != null ){
                        action = object.optString(tag, null);
                        if(!TextUtils.isEmpty(action)){
                            return action;
                        }
                    }
                }
            } catch (JSONException e) {
                GeneralLog.e(TAG, "Error to parse Json: " + e.getMessage());
            }
        }
        return null;
    }

    /**
     * When enter is true, each element is stored; when it is false, the same ids are deleted. The
     * array passed on exit must therefore hold the same elements as on entry, in the same order
     * for keyless ones.
     */
    public static void parseEventAssignmentDynamic(boolean enter, JSONArray events){
        if (events != null){
            JSONObject object;
            try {
                MemCacheHelper cacheHelper = MyApplication.getCacheHelper();
                for (int position = 0; position < events.length(); position++){
                    object = events.getJSONObject(position);
                    String id;
                    Iterator<String> keys = object.keys();
                    // Only the first key names the element; any further keys of the same element
                    // are stored inside it but cannot be found by a lookup.
                    if( keys.hasNext()){
                        id = keys.next();
                    }else{
                        id = TAG_EVENT_AT_DEFAULT+position;
                    }
                    if( enter ){
                        cacheHelper.addMemCache(id, JSONObjectInstrumentation.toString(object));
                    }else{
                        cacheHelper.deleteFromCache(id);
                    }
                }
                // Reached only if every element parsed; a JSONException above skips this, leaving
                // the flag unchanged while earlier elements are already stored or deleted.
                if( enter ){
                    cacheHelper.addMemCache(TAG_EVENTS_INITIALIZED, true);
                }else{
                    cacheHelper.deleteFromCache(TAG_EVENTS_INITIALIZED);
                }
            } catch (JSONException e) {
                GeneralLog.e(TAG, "Error to parse Json: " + e.getMessage());
            }
        }else{
            GeneralLog.e(TAG, "EventAssignment is null");
        }
    }
}
