/*
 * Fetches a page of playlists matching a search term and returns them as nested lists of string
 * maps built by JSON.loadJSON. getUrl puts the wap token, app id, country and language in path
 * segments. It then adds paging and term segments, depending on the fields set through the
 * setters. Requests use a connect timeout of 60000 and an expiration value of 600000, with cache
 * off.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;
import androidx.fragment.app.Fragment;

import com.alrarix.managers.request.RequestMusicManager;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.services.JSON;
import com.draralor.imk.services.Request_URLs;

import java.util.ArrayList;
import java.util.HashMap;

public class SocialSearchPlaylistsTask extends AbstractRequestTask<ArrayList<ArrayList<HashMap<String, String>>>> {

    private int start = 0;
    private int size = 0;
    private String searchTerm = "";

    public SocialSearchPlaylistsTask(Context context) {
        super(context);
    }
    
    public SocialSearchPlaylistsTask(Context context, Fragment fragment) {
        super(context, fragment);
    }

    public int getStart() {
        return start;
    }

    public int getSize() {
        return size;
    }

    public String getSearchTerm() {
        return searchTerm;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setSearchTerm(String searchTerm){
        this.searchTerm = searchTerm;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder(RequestMusicManager.getApiEndPoint());
        builder.append("social/search_playlists");
        builder.append("/token_wap/");
        builder.append(getTokenWap());
        builder.append("/appId/");
        builder.append(Request_URLs.APP_ID);
        builder.append("/ct/");
        builder.append(getCountryCode());
        builder.append("/lang/");
        builder.append(DiskUtility.getInstance().getLanguage());
        builder.append("/");

        // Paging is added only when size is positive and start is not negative; with the defaults
        // start=0, size=0 no paging is sent, while start=20, size=10 appends /start/20/size/10.
        if (size > 0 && start >= 0) {
            builder.append("/start/");
            builder.append(start);
            builder.append("/size/");
            builder.append(size);
        }

        // Only null omits the term, so the default empty string still appends a /term/ segment
        // with nothing after it; the term is appended as given, without encoding.
        if(searchTerm != null){
            builder.append("/term/");
            builder.append(searchTerm);
        }

        return builder.toString();
    }

    @Override
    public boolean getCache() {
        return false;
    }

    @Override
    public int getConnectTimeout() {
        return 60000;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public ArrayList<ArrayList<HashMap<String, String>>> processResponse(String response) throws Exception {
        return JSON.loadJSON(response);
    }

    @Override
    public long getExpiration(){
        return 600000L;
    }
}
