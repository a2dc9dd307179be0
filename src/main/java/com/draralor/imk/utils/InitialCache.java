/*
 * Sets up request caching rules and a stored list of radio filters by queueing background requests
 * with RequestMusicManager. loadInitialCache first queues the fetch of cache_parameters.json. Its
 * "md5" and "lifeTime" entries are merged into one map keyed by URL and handed to
 * RequestMusicManager.setUrlRulesList, and if that request fails the built-in rule lists are used
 * instead. It then queues a country-specific radio filter JSON whose rows replace the stored
 * RadioFilter rows through DataHelper. Results arrive later through DummyTask callbacks, not as
 * return values.
 */
package com.draralor.imk.utils;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.DummyTask;
import com.alrarix.models.UrlRulesMD5;
import com.alrarix.models.UrlRulesTime;
import com.alrarix.databasemanager.cache_parameters.UrlRules;
import com.alrarix.utils.GeneralLog;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.beans.RadioFilter;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Store;
import com.draralor.imk.sql.DataHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Supone provisionamiento de url_md5 para cachear
 * y lifeTime para definir el tiempo de vida en milisegundos.
 */
@Instrumented
public class InitialCache {

    public static void loadInitialCache() {
        Context applicationContext = MyApplication.getAppContext();
        loadCacheParametrized(applicationContext);

        StringBuilder data = new StringBuilder();
        // The URL is the static files host, then the upper-cased ISO country code, then
        // "-filtroRadios.json"; a stored code "mx" gives the host followed by
        // "MX-filtroRadios.json".
        data.append(RequestMusicManager.getStaticMenuFilesHost(applicationContext)).append(Store.loadSharedPreference(applicationContext).isoCountryCode.toUpperCase()).append("-filtroRadios.json");
        GeneralLog.d("JSON de radios: ", data.toString());

        DummyTask dummyTask = new DummyTask(applicationContext, data.toString());
        dummyTask.setOnRequestSuccess(json -> {
            JSONArray jsonArray = null;
            try {
                jsonArray = JSONArrayInstrumentation.init(json);
                // An empty array leaves the stored filters untouched; only a non-empty reply
                // replaces them.
                if (jsonArray.length() > 0) {
                    int jsonArrayLength = jsonArray.length();
                    ArrayList<RadioFilter> arrayList = new ArrayList<>(jsonArrayLength);
                    String country, countryCode, state, stateCode, city, displayName, number;

                    JSONObject jsonObject;

                    for (int i = 0; i < jsonArrayLength; i++) {
                        jsonObject = (JSONObject) jsonArray.opt(i);
                        // Null entries are skipped, and any missing text key becomes an empty
                        // string through optString.
                        if (jsonObject != null) {
                            country = jsonObject.optString("Country");
                            countryCode = jsonObject.optString("Country Code");
                            state = jsonObject.optString("State");
                            stateCode = jsonObject.optString("State Code");
                            city = jsonObject.optString("City");
                            displayName = jsonObject.optString("Nombre a mostrar");
                            // optInt yields 0 when "Num" is absent or not numeric, so number
                            // becomes "0" in that case.
                            number = String.valueOf(jsonObject.optInt("Num"));
                            arrayList.add(new RadioFilter(country, countryCode, state, stateCode, city, displayName, number));
                        }
                    }

                    DataHelper dataHelper = DataHelper.getInstance();
                    // Deleting before saving makes the table hold only this reply's rows instead
                    // of a mix with older ones.
                    dataHelper.deleteAllRadioFilters();
                    dataHelper.saveNewRadioFilters(arrayList);
                }
            } catch (JSONException exception) { // Sin data no se hace nada
                GeneralLog.e(exception);
            }
        });
        dummyTask.setOnRequestFailed(exception -> GeneralLog.e(exception));
        RequestMusicManager.getInstance().addRequest(dummyTask);
    }

    /**
     * Pairs each URL fragment with a lifetime in milliseconds by matching index, so both arrays
     * must keep the same length and order; index 3 pairs "/api/radio/listGenreRadioArtist/" with
     * 1000*60*60*24 = 86,400,000 ms.
     */
    private static ArrayList<UrlRulesTime> getDefaulCacheTime() {
        ArrayList<UrlRulesTime> list = new ArrayList<>();
        // The 48-hour entry works out to 1000*60*60*48 = 172,800,000 ms, and the one-hour entries
        // to 3,600,000 ms.
        long[] times = {80_000,              //top/Genres
                10_000,             //top/events
                1000 * 60 * 60,     //darstations.aspx?exact=1
                1000 * 60 * 60 * 24, //api/radio/listGenreRadioArtist/  (1 día)
                1000 * 60 * 60,     //getAppTops/
                1000 * 60 * 60 * 48,//top/listgenres
                1000 * 60 * 60};    //menu.json

        String[] url = {"top/Genres",
                "top/events",
                "darstations.aspx?exact=1",
                "/api/radio/listGenreRadioArtist/",
                "top/getAppTops",
                "top/listGenres",
                "menu.json"};

        for (int i = 0; i < url.length; i++) {
            list.add(new UrlRulesTime(url[i], times[i]));
        }

        GeneralLog.w("KahImpl", "setDefaulCacheTime [" + list + " ]");

        return list;
    }

    /**
     * Builds rules that carry only a URL fragment and no lifetime, one per entry of the list
     * below.
     */
    private static ArrayList<UrlRulesMD5> getDefaulCacheMd5() {
        ArrayList<UrlRulesMD5> list = new ArrayList<>();
        // One entry is the landing_menu string resource followed by "vip.json", so this list needs
        // the application context to be available.
        String[] url = {
                "api/userplaylist/list",
                "api/top/getPlaylistsTops",
                "paramsComerciales.json",
                "filtroRadios.json",
                MyApplication.getAppContext().getString(R.string.landing_menu) + "vip.json",
                "social/user",
                "album/tracks",
                "top/collection",
                "social/user_playlists_following/",
                "social/followers_user",
                "social/following_user",
                "social/activities_user",
                "social/user_playlists/",
                "api/unlimitedStreamingSubscription",
                "top/getCountry",
                "countries/listCountries",
                "content/list"};
        for (int i = 0; i < url.length; i++) {
            list.add(new UrlRulesMD5(url[i]));
        }
        GeneralLog.w("KahImpl", " setDefaulCacheMd5 [ " + list.size() + " ]");
        return list;
    }

    public static void loadCacheParametrized(Context context) {
        String url = RequestMusicManager.getStaticMenuFilesHost(context) + "cache_parameters.json";

        DummyTask dummyTask = new DummyTask(context, url);
        dummyTask.setOnRequestSuccess(json -> {
            // MD5 rules are added first and lifetime rules second, so a URL present in both
            // sections ends up with its lifetime rule because put replaces the earlier value.
            HashMap<String, UrlRules> mapRules = new HashMap<>();
            // Each parser catches its own errors, so a broken "md5" section does not stop the
            // "lifeTime" section from being read.
            parseRequestCacheMd5(mapRules, json);
            parseRequestCacheLifeTime(mapRules, json);
            // If neither section yields a rule, the current rules stay as they are; the built-in
            // defaults are used only when the request itself fails, not when the reply is empty or
            // malformed.
            if (mapRules.size() > 0) RequestMusicManager.setUrlRulesList(new ArrayList<>(mapRules.values()));
        });
        dummyTask.setOnRequestFailed(e -> initDefaultCaches());
        RequestMusicManager.getInstance().addRequest(dummyTask);
    }

    /**
     * Merges the built-in lists in the same order as the success path, so a lifetime rule would
     * override an MD5 rule for the same URL.
     */
    private static void initDefaultCaches() {
        GeneralLog.e("InitialCache", "loadCacheParametrized() iniciliza cache por default");
        ArrayList<UrlRulesMD5> md5List = getDefaulCacheMd5();
        ArrayList<UrlRulesTime> timeList = getDefaulCacheTime();

        HashMap<String, UrlRules> map = new HashMap<>();
        for (UrlRulesMD5 md5Item : md5List) {
            map.put(md5Item.getUrl(), md5Item);
        }

        for (UrlRulesTime timeItem : timeList) {
            map.put(timeItem.getUrl(), timeItem);
        }

        RequestMusicManager.setUrlRulesList(new ArrayList<>(map.values()));
    }

    /**
     * Reads the "md5" array of URL strings and keys each rule by its URL; a missing "md5" key
     * makes get throw, which is logged and leaves the map unchanged, while entries added before an
     * error stay.
     */
    private static void parseRequestCacheMd5(Map<String, UrlRules> bigCahe, String json) {
        try {
            JSONObject jsonObject = JSONObjectInstrumentation.init(json);
            JSONArray md5Caches = (JSONArray) jsonObject.get("md5");
            String urlMd5;
            UrlRulesMD5 urlRulesMD5;
            for (int i = 0; i < md5Caches.length(); i++) {
                urlMd5 = (String) md5Caches.opt(i);
                urlRulesMD5 = new UrlRulesMD5(urlMd5);
                bigCahe.put(urlMd5, urlRulesMD5);
            }
        } catch (JSONException jsone) {
            GeneralLog.e("InitialCache", "parseCacheMd5 exception:" + jsone.toString());
        }
    }

    /**
     * Each "lifeTime" item needs "url" and "time" keys; a time of "3600000" becomes a rule of
     * 3,600,000 ms.
     */
    private static void parseRequestCacheLifeTime(Map<String, UrlRules> bigCache, String json) {
        try {
            JSONObject jsonObject = JSONObjectInstrumentation.init(json);
            JSONArray lifeTimeCaches = (JSONArray) jsonObject.get("lifeTime");
            String url;
            String time;
            UrlRulesTime urlRulesTime;
            JSONObject aux2;
            long longTime;
            for (int i = 0; i < lifeTimeCaches.length(); i++) {
                aux2 = (JSONObject) lifeTimeCaches.get(i);
                time = aux2.getString("time");
                url = aux2.getString("url");
                // A non-numeric time throws NumberFormatException, which ends the loop; rules
                // added for earlier items remain in the map.
                longTime = Long.parseLong(time);
                urlRulesTime = new UrlRulesTime(url, longTime);
                bigCache.put(url, urlRulesTime);
            }
        } catch (JSONException | NumberFormatException jsone) {
            GeneralLog.e("InitialCache", "parseCacheLifeTime exception:" + jsone.toString());
        }
    }

}
