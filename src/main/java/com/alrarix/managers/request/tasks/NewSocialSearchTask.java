/*
 * Builds a GET URL for a search against one of the paths listed in Type and parses the JSON reply
 * into SocialSearch with the shared Gson instance. Every input travels in the URL path: the search
 * type given at construction, the country and language, optional paging and an optional term.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.SocialSearch;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.utils.Util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Instrumented
public class NewSocialSearchTask extends AbstractRequestTask<SocialSearch> {

    /**
     * Holds the path segment for the search, normally one of the Type constants. It is final and
     * set only in the constructor, so it stays fixed for the life of the task.
     */
    private final String type;

    // Parameters
    private int start = 0;
    private int size = 0;
    private String searchTerm = null;

    public NewSocialSearchTask(Context context, String type) {
        super(context);
        this.type = type;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder(RequestMusicManager.getApiEndPoint());

        // Type
        if (Util.isEmpty(type)) {
            // An empty type falls back to the playlist search path.
            builder.append(Type.PLAYLIST);
        } else {
            builder.append(type);
        }

        // App id
        builder.append("/appId/").append("YOUR_APP_ID");

        // Other params
        builder.append("/ct/").append(getCountryCode());
        builder.append("/lang/").append(getLanguage());

        // API
        builder.append("/");
        // Paging is added only when size is positive and start is not negative. With the defaults
        // (start 0, size 0) it is left out, while start 10 and size 20 append the start segment
        // with 10 and the size segment with 20.
        if ((size > 0) && (start >= 0)) {
            builder.append("/start/").append(start);
            builder.append("/size/").append(size);
        }

        if (searchTerm != null) {
            // The term is appended as given, with no encoding here, so any characters it holds go
            // straight into the path.
            builder.append("/term/").append(searchTerm);
        }

        return builder.toString();
    }

    @Override
    public SocialSearch processResponse(String response) throws Exception {
        Gson gson = GsonSingleton.getInstanceGson();
        return gson.fromJson(response, SocialSearch.class);
    }

    @Override
    public int getMethod() {
        return 0; // GET
    }

    public void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setStart(int start) {
        this.start = start;
    }

    /**
     * Source retention means the annotation is dropped at compile time, but its String fields are
     * compile-time constants, so callers can still use them as values such as Type.PLAYLIST.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        String MUSIC = "track/search";
        String ARTIST = "artist/search";
        String ALBUM = "album/search";
        String USER = "social/search_users";
        String PLAYLIST = "social/search_playlists";
        String AUTO_COMPLETE = "search/newAutoComplete";
    }
}
