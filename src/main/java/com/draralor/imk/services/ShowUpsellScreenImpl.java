/*
 * Picks which upsell screen to show for an app event by reading JSON text that is already in the
 * application's memory cache; nothing is fetched here. Each event key, such as "e1", maps to a
 * cached string whose object under that same key names a screen for each plan type. The screen
 * name is then looked up in the cache as a second entry, whose array under the screen's own name
 * is returned. A missing cache entry or an empty screen name gives null. A JSON problem at either
 * level is logged and also gives null. The class is a lazily built singleton.
 */
package com.draralor.imk.services;

import android.content.Context;

import com.alrarix.utils.GeneralLog;
import com.alrarix.utils.MemCacheHelper;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.view.ViewCommon;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowUpsellScreenImpl implements IShowUpsellScreen {

    /**
     * Created by the first getInstance call and then reused for every later call.
     */
    private static ShowUpsellScreenImpl ourInstance;
    private Context ctx;
    private MemCacheHelper memCacheHelper;


    /**
     * Only the first call's context is stored. The _ctx passed on later calls is ignored, so every
     * plan-type lookup uses that first context.
     */
    public static ShowUpsellScreenImpl getInstance(Context _ctx) {
        if (ourInstance == null) {
            ourInstance = new ShowUpsellScreenImpl(_ctx);
        }
        return ourInstance;
    }

    private ShowUpsellScreenImpl(Context _ctx) {
        ctx = _ctx;
        // The cache helper is taken from the application once, at construction, and all lookups
        // read this same instance.
        memCacheHelper = MyApplication.getCacheHelper();
    }

    @Override
    public JSONArray atEventOneHome() {

        // Example: cache "e1" holds {"e1":{"P":"s1"}} and the plan type name is "P", so nameScreen
        // is "s1". Cache "s1" holds {"s1":[...]}, and that array is returned.
        JSONObject jsonObjectE1;
        JSONArray jArrayScreen = null;
        try {
            String jsonUpsell = memCacheHelper.getMemCache("e1");
            // When the event has no cache entry, the method returns null without parsing anything
            // or reading the plan type.
            if (jsonUpsell != null) {
                String typeOfPlan = MySubscription.getPlanTypeName(ctx);
                jsonObjectE1 = JSONObjectInstrumentation.init(jsonUpsell);
                jsonObjectE1 = jsonObjectE1.getJSONObject("e1");
                // org.json getString throws JSONException if the table has no entry for this plan
                // type; the catch below turns that into a null result.
                String nameScreen = jsonObjectE1.getString(typeOfPlan);
                // An empty screen name in the table means this plan gets no screen.
                if (!nameScreen.equals("")) {
                    jArrayScreen = getArrayScreen(nameScreen);
                }
            }
        } catch (JSONException e) {
            GeneralLog.e(e);
        }
        return jArrayScreen;
    }

    /**
     * Getting screen depend if user is free or not
     */
    @Override
    public JSONArray atDefualtIlitado(Boolean isFreeAccount) {

        JSONObject jsonObjectE1;
        JSONArray jArrayScreen = null;
        try {
            String jsonUpsell = memCacheHelper.getMemCache("e1");
            if (jsonUpsell != null) {
                jsonObjectE1 = JSONObjectInstrumentation.init(jsonUpsell);
                jsonObjectE1 = jsonObjectE1.getJSONObject("e1");
                String nameScreen = "";
                String key = "";
                if (isFreeAccount) {
                    key = "gratis";
                    nameScreen = jsonObjectE1.getString(key);
                } else {
                    // The table's content is not consulted for this screen name, only its
                    // presence.
                    nameScreen = "upsellScreen1";
                }
                if (!nameScreen.equals("")) {
                    jArrayScreen = getArrayScreen(nameScreen);
                }
            }
        } catch (JSONException e) {
            GeneralLog.e(e);
        }
        return jArrayScreen;
    }

    @Override
    public JSONArray atPlaySongFromFreePlaylist() {
        JSONObject jsonObjectE2;
        JSONArray jArrayScreen = null;
        try {
            String jsonUpsell = memCacheHelper.getMemCache("e2");
            if (jsonUpsell != null) {
                String typeOfPlan = MySubscription.getPlanTypeName(ctx);
                jsonObjectE2 = JSONObjectInstrumentation.init(jsonUpsell);
                jsonObjectE2 = jsonObjectE2.getJSONObject("e2");
                String nameScreen = jsonObjectE2.getString(typeOfPlan);
                if (!nameScreen.equals("")) {
                    jArrayScreen = getArrayScreen(nameScreen);
                }
            }
        } catch (JSONException e) {
            GeneralLog.e(e);
        }


        return jArrayScreen;
    }

    @Override
    public JSONArray atSongPlaylist() {
        JSONObject jsonObjectE3;
        JSONArray jArrayScreen = null;
        try {
            String jsonUpsell = memCacheHelper.getMemCache("e3");
            if (jsonUpsell != null) {
                String typeOfPlan = MySubscription.getPlanTypeName(ctx);
                jsonObjectE3 = JSONObjectInstrumentation.init(jsonUpsell);
                jsonObjectE3 = jsonObjectE3.getJSONObject("e3");
                String nameScreen = jsonObjectE3.getString(typeOfPlan);
                if (!nameScreen.equals("")) {
                    jArrayScreen = getArrayScreen(nameScreen);
                }
            }
        } catch (JSONException e) {
            GeneralLog.e(e);
        }
        return jArrayScreen;
    }

    @Override
    public JSONArray eachSixSongsFromFreePlayList() {
        JSONObject jsonObjectE4;
        JSONArray jArrayScreen = null;
        try {
            String jsonUpsell = memCacheHelper.getMemCache("e4");
            if (jsonUpsell != null) {
                String typeOfPlan = MySubscription.getPlanTypeName(ctx);
                jsonObjectE4 = JSONObjectInstrumentation.init(jsonUpsell);
                jsonObjectE4 = jsonObjectE4.getJSONObject("e4");
                String nameScreen = jsonObjectE4.getString(typeOfPlan);
                if (!nameScreen.equals("")) {
                    jArrayScreen = getArrayScreen(nameScreen);
                }
            }
        } catch (JSONException e) {
            GeneralLog.e(e);
        }
        return jArrayScreen;
    }

    @Override
    public JSONArray atFirstTimeFromPlaylistOrAlbum() {

        JSONObject jsonObjectE5;
        JSONArray jArrayScreen = null;
        try {
            String jsonUpsell = memCacheHelper.getMemCache("e5");
            if (jsonUpsell != null) {
                String typeOfPlan = MySubscription.getPlanTypeName(ctx);
                jsonObjectE5 = JSONObjectInstrumentation.init(jsonUpsell);
                jsonObjectE5 = jsonObjectE5.getJSONObject("e5");
                String nameScreen = jsonObjectE5.getString(typeOfPlan);
                if (!nameScreen.equals("")) {
                    jArrayScreen = getArrayScreen(nameScreen);
                }
            }
        } catch (JSONException e) {
            GeneralLog.e(e);
        }

        return jArrayScreen;
    }

    @Override
    public JSONArray eachTreeSongsFromPlaylistOrAlbum() {

        JSONObject jsonObjectE6;
        JSONArray jArrayScreen = null;
        try {
            String jsonUpsell = memCacheHelper.getMemCache("e6");
            if (jsonUpsell != null) {

                String typeOfPlan = MySubscription.getPlanTypeName(ctx);
                jsonObjectE6 = JSONObjectInstrumentation.init(jsonUpsell);
                jsonObjectE6 = jsonObjectE6.getJSONObject("e6");
                String nameScreen = jsonObjectE6.getString(typeOfPlan);
                if (!nameScreen.equals("")) {
                    jArrayScreen = getArrayScreen(nameScreen);
                }
            }
        } catch (JSONException e) {
            GeneralLog.e(e);
        }

        return jArrayScreen;
    }

    @Override
    public JSONArray atFollowFreePlayList() {

        JSONObject jsonObjectE7;
        JSONArray jArrayScreen = null;
        try {
            String jsonUpsell = memCacheHelper.getMemCache("e7");
            if (jsonUpsell != null) {

                String typeOfPlan = MySubscription.getPlanTypeName(ctx);
                jsonObjectE7 = JSONObjectInstrumentation.init(jsonUpsell);
                jsonObjectE7 = jsonObjectE7.getJSONObject("e7");
                String nameScreen = jsonObjectE7.getString(typeOfPlan);
                if (!nameScreen.equals("")) {
                    jArrayScreen = getArrayScreen(nameScreen);
                }
            }
        } catch (JSONException e) {
            GeneralLog.e(e);
        }

        return jArrayScreen;
    }

    @Override
    public JSONArray atClickOnTicker(ViewCommon context) {

        JSONObject jsonObjectE9;
        JSONArray jArrayScreen = null;
        try {
            String jsonUpsell = memCacheHelper.getMemCache("e9");
            if (jsonUpsell != null) {
                String typeOfPlan = MySubscription.getPlanTypeName(ctx);
                jsonObjectE9 = JSONObjectInstrumentation.init(jsonUpsell);
                jsonObjectE9 = jsonObjectE9.getJSONObject("e9");
                String nameScreen = jsonObjectE9.getString(typeOfPlan);
                if (!nameScreen.equals("")) {
                    jArrayScreen = getArrayScreen(nameScreen);
                }
            }
        } catch (JSONException e) {
            GeneralLog.e(e);
        }
        return jArrayScreen;
    }

    @Override
    public JSONArray atDownloadPlaylistOrAlbumOrMusic() {

        JSONObject jsonObjectE11;
        JSONArray jArrayScreen = null;
        try {
            String jsonUpsell = memCacheHelper.getMemCache("e11");
            if (jsonUpsell != null) {
                String typeOfPlan = MySubscription.getPlanTypeName(ctx);
                jsonObjectE11 = JSONObjectInstrumentation.init(jsonUpsell);
                jsonObjectE11 = jsonObjectE11.getJSONObject("e11");
                String nameScreen = jsonObjectE11.getString(typeOfPlan);
                if (!nameScreen.equals("")) {
                    jArrayScreen = getArrayScreen(nameScreen);
                }
            }
        } catch (JSONException e) {
            GeneralLog.e(e);
        }


        return jArrayScreen;
    }


    @Override
    public JSONArray atStartArtistRadioFromFullSreecnPlayer() {

        JSONObject jsonObjectE12;
        JSONArray jArrayScreen = null;
        try {
            String jsonUpsell = memCacheHelper.getMemCache("e12");
            if (jsonUpsell != null) {
                String typeOfPlan = MySubscription.getPlanTypeName(ctx);
                jsonObjectE12 = JSONObjectInstrumentation.init(jsonUpsell);
                jsonObjectE12 = jsonObjectE12.getJSONObject("e12");
                String nameScreen = jsonObjectE12.getString(typeOfPlan);
                if (!nameScreen.equals("")) {
                    jArrayScreen = getArrayScreen(nameScreen);
                }
            }
        } catch (JSONException e) {
            GeneralLog.e(e);
        }
        return jArrayScreen;
    }

    @Override
    public JSONArray atViewSubscriptioninProfileDetail() {

        JSONObject jsonObjectE13;
        JSONArray jArrayScreen = null;
        try {
            String jsonUpsell = memCacheHelper.getMemCache("e13");
            if (jsonUpsell != null) {
                String typeOfPlan = MySubscription.getPlanTypeName(ctx);
                jsonObjectE13 = JSONObjectInstrumentation.init(jsonUpsell);
                jsonObjectE13 = jsonObjectE13.getJSONObject("e13");
                String nameScreen = jsonObjectE13.getString(typeOfPlan);
                if (!nameScreen.equals("")) {
                    jArrayScreen = getArrayScreen(nameScreen);
                }
            }
        } catch (JSONException e) {
            GeneralLog.e(e);
        }

        return jArrayScreen;
    }


    /**
     * Event "e8", same lookup by plan type.
     */
    @Override
    public JSONArray atFollowChartsPlaylist() {
        return getArrayScreenOfEvent("e8");
    }

    /**
     * Event "e10", same lookup by plan type.
     */
    @Override
    public JSONArray atDownloadChartsContent() {
        return getArrayScreenOfEvent("e10");
    }

    /**
     * The screen of an event for the user's plan type: the event's cached table names a screen per plan type.
     */
    private JSONArray getArrayScreenOfEvent(String event) {
        // Uses the same steps as the per-event methods above, with the event name passed in as
        // both the cache key and the inner object key.
        JSONArray jArrayScreen = null;
        try {
            String jsonUpsell = memCacheHelper.getMemCache(event);
            if (jsonUpsell != null) {
                // In this chain, a missing event object or plan-type entry throws JSONException,
                // which is caught below.
                String nameScreen = JSONObjectInstrumentation.init(jsonUpsell).getJSONObject(event)
                        .getString(MySubscription.getPlanTypeName(ctx));
                if (!nameScreen.equals("")) {
                    jArrayScreen = getArrayScreen(nameScreen);
                }
            }
        } catch (JSONException e) {
            GeneralLog.e(e);
        }
        return jArrayScreen;
    }

    /**
     * The charts default screen is chosen like atDefualtIlitado's.
     */
    @Override
    public JSONArray atDefaultCharts(Boolean changeDisplayForUnregistered) {
        // The flag is used directly as isFreeAccount, so true selects the "gratis" entry and false
        // selects "upsellScreen1".
        return atDefualtIlitado(changeDisplayForUnregistered);
    }

    /**
     * Getting array of table from memcache
     */
    private JSONArray getArrayScreen(String nameTable) throws JSONException {
        // This is the second cache read, keyed by the screen name from the event table. A screen
        // with no cached entry yields null rather than an exception.
        String jsonUpsell = memCacheHelper.getMemCache(nameTable);
        if (jsonUpsell == null) {
            return null;
        }
        JSONObject jsonObjectUpsell = JSONObjectInstrumentation.init(jsonUpsell);
        // getJSONArray throws JSONException if the value under the screen's name is absent or not
        // an array. The exception propagates to the calling method, which catches it.
        return jsonObjectUpsell.getJSONArray(nameTable);
    }
}
