/*
 * Builds search requests for albums, songs, artists, playlists, users and radio stations and runs
 * them through ControllerCommon.loadContent with a numeric request type per category. Request URLs
 * come from SocialSearchTask for the social categories and from RequestMobzillaURLs for stations.
 * Query-string parameters share a base of token, app id, country and a start/size page.
 * getParameters and getUrlRequest map the same type codes back to parameters and URLs, and
 * treatError turns an error code into a localized toast when a matching string resource exists.
 */
package com.draralor.imk.controller;

import android.content.Context;
import android.view.View;

import com.alrarix.managers.request.tasks.SocialSearchTask;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.RequestMobzillaURLs;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.utils.Util;
import com.draralor.imk.view.ViewCommon;
import com.draralor.imk.view.ViewSearch;
import com.draralor.imk.view.ViewSearchDetail;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class ControllerSearch extends ControllerCommon {

    public ControllerSearch(Context baseActivity, ViewCommon ViewCommonListener) {
        super(baseActivity, ViewCommonListener);
    }

    /**
     * Rebuilds parameters for a request type from the current view's query: 420 and types
     * 4004/4005 send it as "term", 41 to 43 as "query", and every other type gets null.
     */
    @Override
    public HashMap<String, String> getParameters(int requestType, int start, int limit) {
        HashMap<String, String> params=new HashMap<>();

        switch (requestType){
            case 420:
                // fixed first page of five results
                params.put("token_wap", getToken());
                params.put("ct", getCountryCode());
                params.put("appId", Request_URLs.APP_ID);
                params.put("start", "0");
                params.put("size", "5");
                try {
                    // Casts view to ViewSearch with no type check, so type 420 requires a
                    // ViewSearch view.
                    params.put("term", URLEncoder.encode(((ViewSearch)view).query, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    GeneralLog.e(e);
                }
                return params;
            case 41:
            case 42:
            case 43:
                params.put("token_wap", getToken());
                params.put("ct", getCountryCode());
                params.put("appId", Request_URLs.APP_ID);
                // start and limit are passed through as strings, e.g. start 50 and limit 50 ask
                // for the second page of fifty.
                params.put("start", String.valueOf(start));
                params.put("size", String.valueOf(limit));
                try {
                    // Types 41 to 43 accept either search view; any view that isn't a ViewSearch
                    // is cast to ViewSearchDetail.
                    if(view instanceof ViewSearch){
                        params.put("query", URLEncoder.encode(((ViewSearch)view).query, "UTF-8"));
                    }else{
                        params.put("query", URLEncoder.encode(((ViewSearchDetail)view).query, "UTF-8"));
                    }
                } catch (UnsupportedEncodingException e) {
                    GeneralLog.e(e);
                }
                return params;

            case 4004:
            case 4005:
                params.put("token_wap", getToken());
                params.put("ct", getCountryCode());
                params.put("appId", Request_URLs.APP_ID);
                params.put("start", String.valueOf(start));
                params.put("size", String.valueOf(limit));
                try {
                    params.put("term", URLEncoder.encode(((ViewSearch)view).query, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    GeneralLog.e(e);
                }
                return params;

            default:
                return null;
        }
    }

    @Override
    public HashMap<String, String> getParameters(int requestType) {
        return null;
    }

    @Override
    public void setActions() {

    }

    @Override
    public String getUrlRequest(ViewCommon view, int requestType) {
        // Defaults to the first page of fifty, matching getDefaultParameters.
        return getUrlRequest(view,requestType,0,50);
    }

    @Override
    public String getUrlRequest(ViewCommon view, int requestType, int start, int limit) {
        // start and limit don't affect the URL; paging travels in the parameters. Types 420, 4006
        // and 4007 have no URL here and get null.
        switch (requestType) {
            case 41:
                return new SocialSearchTask(c,SocialSearchTask.Type.ALBUM).getUrl();
            case 42:
                return new SocialSearchTask(c,SocialSearchTask.Type.MUSIC).getUrl();
            case 43:
                return new SocialSearchTask(c,SocialSearchTask.Type.ARTIST).getUrl();
            case 4004:
                return new SocialSearchTask(c,SocialSearchTask.Type.PLAYLIST).getUrl();
            case 4005:
                return new SocialSearchTask(c,SocialSearchTask.Type.USER).getUrl();
            default:
                return null;
        }

    }

    @Override
    public void setContent(ViewCommon view, ArrayList<ArrayList<HashMap<String, String>>> content, int requestType, View viewShow, String error, HashMap<String, String> params) {
        super.setContent(view, content, requestType, viewShow, error, params);
    }
    @Override
    protected void treatError(ViewCommon view, View viewShow, String error, int requestType) {
        if(error != null) {
            // The error string is used as a resource name after upper-casing, e.g. "timeout" looks
            // up "TIMEOUT"; a null lookup result shows no toast.
            String showError =  Util.getStringResourceByName(view.getActivity(), error.toUpperCase());
            if (showError != null)
                view.openToast(showError);
        }
    }

    /**
     * Album, artist and music searches put the query under "query", matching types 41 to 43 in
     * getParameters; the layout view is passed as the loading dialog and progressFrame as the
     * loading-more view, with caching on.
     */
    public void listSearchAlbum(View layoutview, String query, View progressFrame){
        HashMap<String,String> parameters = getDefaultParameters();
        SocialSearchTask task = new SocialSearchTask(c, SocialSearchTask.Type.ALBUM);
        parameters.put("query", urlEncodeParam(query));
        loadContent(view,parameters,task.getUrl(),41,layoutview,true,null,progressFrame,null);
    }

    public void listSearchArtist(View layoutview, String query, View progressFrame){
        HashMap<String,String> parameters = getDefaultParameters();
        SocialSearchTask task = new SocialSearchTask(c, SocialSearchTask.Type.ARTIST);
        parameters.put("query", urlEncodeParam(query));
        loadContent(view,parameters,task.getUrl(),43,layoutview,true,null,progressFrame,null);
    }

    public void listSearchMusic(View layoutview, String query, View progressFrame){
        HashMap<String,String> parameters = getDefaultParameters();
        SocialSearchTask task = new SocialSearchTask(c, SocialSearchTask.Type.MUSIC);
        parameters.put("query", urlEncodeParam(query));
        loadContent(view,parameters,task.getUrl(),42,layoutview,true,null,progressFrame,null);
    }

    /**
     * Playlist and user searches use the "term" key, matching types 4004 and 4005 in
     * getParameters.
     */
    public void listSearchPlaylist(View layoutview, String query, View progressFrame){
        HashMap<String,String> parameters = getDefaultParameters();
        SocialSearchTask task = new SocialSearchTask(c, SocialSearchTask.Type.PLAYLIST);
        parameters.put("term", urlEncodeParam(query));
        loadContent(view,parameters,task.getUrl(),4004,layoutview,true,null,progressFrame,null);
    }
    public void listSearchUser(View layoutview, String query, View progressFrame){
        HashMap<String,String> parameters = getDefaultParameters();
        SocialSearchTask task = new SocialSearchTask(c, SocialSearchTask.Type.USER);
        parameters.put("term", urlEncodeParam(query));
        loadContent(view,parameters,task.getUrl(),4005,layoutview,true,null,progressFrame,null);
    }

    /**
     * Station searches pass the raw query to the URL builder and also send it encoded as "term";
     * types 4006 and 4007 have no entry in getParameters or getUrlRequest.
     */
    public void listSearchRadio(View layoutview, String query, View progressFrame){
        final String url = RequestMobzillaURLs.REQUEST_URL_SEARCH_STATIONS(query);
        HashMap<String,String> parameters = getDefaultParameters();
        parameters.put("term", urlEncodeParam(query));
        loadContent(view,parameters,url,4006,layoutview,true,null,progressFrame,null);
    }
    public void listSearchRadioLive(View layoutview, String query, View progressFrame){
        final String url = RequestMobzillaURLs.REQUEST_URL_SEARCH_LIVE(query);
        HashMap<String,String> parameters = getDefaultParameters();
        parameters.put("term", urlEncodeParam(query));
        loadContent(view,parameters,url,4007,layoutview,true,null,progressFrame,null);
    }

    /**
     * First page of fifty with token, app id and country; callers add the search key themselves.
     */
    public HashMap<String, String> getDefaultParameters() {
        HashMap<String, String> params = new HashMap<>();
        params.put("token_wap", getToken());
        params.put("appId", Request_URLs.APP_ID);
        params.put("ct", getCountryCode());
        params.put("start", String.valueOf(0));
        params.put("size", String.valueOf(50));
        return params;
    }

    /**
     * Same map as getDefaultParameters for callers without a controller instance, reading token
     * and country from the given context.
     */
    public static HashMap<String, String> getDefaultParametersStatic(Context context) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token_wap", ControllerCommon.getToken(context));
        params.put("appId", Request_URLs.APP_ID);
        params.put("ct", Store.getCountryCode(context));
        params.put("start", String.valueOf(0));
        params.put("size", String.valueOf(50));
        return params;
    }


}
