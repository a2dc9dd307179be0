/*
 * Wraps the app's HTTP service calls: each public request method builds a URL, usually from the
 * stored country code, and starts an AsyncHttp request that reports to the caller's
 * HttpOnPostExecute callback. Every request gets the same device-id headers and a cache lifetime
 * of DEFAULT_MILLIS_CACHE. Most calls go through execDefaultService. getGenres builds its own
 * AsyncHttp so it can pass 15 instead of 0 as the second cache argument.
 */
package com.draralor.imk.services;

import android.content.Context;

import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.httputil.AsyncHttp;
import com.draralor.imk.services.httputil.HttpOnPostExecute;
import com.draralor.imk.services.responseClasses.DefaultResponse;
import com.draralor.imk.services.responseClasses.StatusSinglePlay;

import java.util.Map;

public class ServiceRequests {

    //PROPERTIES
    private static long DEFAULT_MILLIS_CACHE = 3 * 60 * 60 * 1000;                //10800000 3h

    /** *********************** **
     *          USER SERVICES        **
     * *********************** */

    /**
     * Method to get the current country_code
     */
    public static String getCountryCode(Context _ctx) {
        return Store.getCountryCode(_ctx);
    }

    /**
     * Method to get the current user token
     */
    public static String getToken(Context _ctx) {
        return LoginRegisterReq.getToken(_ctx);
    }


    /**
     * The headers every service request sends (the device id ones)
     */
    public static Map<String, String> getDefaultHeader(Context _ctx) {
        // This is the same map that execDefaultService and getGenres attach to their requests.
        return ControllerCommon.getDeviceIdHeaderMap(_ctx);
    }

    /**
     * Shared request path: a new AsyncHttp per call, given the callback and the response class,
     * then headers and cache settings, then execute. The setters come before execute so that the
     * request already carries them when it starts.
     */
    private static void execDefaultService(Context _ctx, HttpOnPostExecute _responseCallback, Class<?> _defaultResponseClazz, String _url) {
        AsyncHttp asyncHttp = new AsyncHttp(_responseCallback, _defaultResponseClazz);
        asyncHttp.setHeaders(ControllerCommon.getDeviceIdHeaderMap(_ctx));
        asyncHttp.setCacheProperties(_ctx, 0, DEFAULT_MILLIS_CACHE);
        asyncHttp.execute(_url);
    }


    /**
     * The URL embeds the current country code, and the reply is read as DefaultResponse.
     */
    public static void putSetupSinglePlay(Context _ctx, HttpOnPostExecute _responseCallback) {
        String _url = Request_URLs.REQUEST_URL_SETUP_SINGLE_PLAY(getCountryCode(_ctx));
        execDefaultService(_ctx, _responseCallback, DefaultResponse.class, _url);
    }

    /**
     * Same country-based path as putSetupSinglePlay, but the reply class is StatusSinglePlay.
     */
    public static void getCheckSinglePlay(Context _ctx, HttpOnPostExecute _responseCallback) {
        String _url = Request_URLs.REQUEST_URL_CHECK_SINGLE_PLAY(getCountryCode(_ctx));
        execDefaultService(_ctx, _responseCallback, StatusSinglePlay.class, _url);
    }


    /**
     * Method to get the main genre list
     */
    public static void getGenres(Context _ctx, HttpOnPostExecute _responseCallback, Class<?> _defaultResponseClazz, boolean itsPodcast) {
        // itsPodcast selects which genre list URL is built for the same country code.
        String _url = Request_URLs.REQUEST_URL_TOP_GENRES(getCountryCode(_ctx), itsPodcast);

        AsyncHttp asyncHttp = new AsyncHttp(_responseCallback, _defaultResponseClazz);
        asyncHttp.setHeaders(ControllerCommon.getDeviceIdHeaderMap(_ctx));
        // Cache by a more granular level
        asyncHttp.setCacheProperties(_ctx, 15, DEFAULT_MILLIS_CACHE);
        asyncHttp.execute(_url);
    }

    /**
     * Method to get the radio stations of a list whose URL the caller built
     */
    public static void getRadiosWithFilter(Context _ctx, HttpOnPostExecute _responseCallback, Class<?> _defaultResponseClazz, String _url) {
        // The caller supplies the full URL, so no country code is added here.
        execDefaultService(_ctx, _responseCallback, _defaultResponseClazz, _url);
    }

    /**
     * This is the same delegation as getRadiosWithFilter; only the caller's URL differs.
     */
    public static void getRadiosFromType(Context _ctx, HttpOnPostExecute _responseCallback, Class<?> _defaultResponseClazz, String _url) {
        execDefaultService(_ctx, _responseCallback, _defaultResponseClazz, _url);
    }

}
