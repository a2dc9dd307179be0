/*
 * Builds a search request whose API path is picked by the Type enum. Optional paging and a search
 * term are added after the app id, country and language. The reply is parsed with JSON.loadJSON.
 * The type is set in the constructor and may be changed with setType before getUrl runs.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.managers.request.RequestMusicManager;
import com.draralor.imk.services.JSON;

import java.util.ArrayList;
import java.util.HashMap;

@Deprecated
public class SocialSearchTask extends AbstractRequestTask<ArrayList<ArrayList<HashMap<String, String>>>> {

    //region members

    private String searchTerm = null;
    private int start = 0;
    /**
     * Size defaults to 0, so no paging segment is sent unless setSize gives a positive value.
     */
    private int size = 0;
    private Type type = Type.PLAYLIST;

    //endregion

    //region constructor

    public SocialSearchTask(Context context, @NonNull Type type) {
        super(context);
        setType(type);
    }

    //endregion

    //region @Override

    @Override
    public String getUrl() {
        StringBuilder url = new StringBuilder();
        url.append(RequestMusicManager.getApiEndPoint());
        // setType accepts null, and a null type falls back to the playlist search path.
        if (type != null) {
            url.append(type.getApi());
        } else {
            url.append(Type.PLAYLIST.getApi());
        }
        url.append("/appId/");
        url.append("YOUR_APP_ID");
        url.append("/ct/");
        url.append(getCountryCode());
        url.append("/lang/");
        url.append(getLanguage());
        url.append("/");

        // Example: start 40 with size 20 adds /start/40/size/20; a negative start or a
        // non-positive size drops both.
        if (size > 0 && start >= 0) {
            url.append("/start/");
            url.append(start);
            url.append("/size/");
            url.append(size);
        }

        // The term is appended exactly as given, after any paging segment.
        if (searchTerm != null) {
            url.append("/term/");
            url.append(searchTerm);
        }

        // The complete URL is logged under the REQUEST_TASK tag each time getUrl runs.
        GeneralLog.i("REQUEST_TASK", url.toString());
        return url.toString();
    }

    @Override
    public ArrayList<ArrayList<HashMap<String, String>>> processResponse(String s) throws Exception {
        return JSON.loadJSON(s);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    //endregion

    //region getters/setters

    public void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setType(Type type) {
        this.type = type;
    }

    //endregion

    //region auxiliary methods

    public enum Type {
        /**
         * Each constant holds the API path segment that getUrl appends right after the endpoint.
         */
        ALBUM("album/search"),
        ARTIST("artist/search"),
        AUTO_COMPLETE("search/newAutoComplete"),
        MUSIC("track/search"),
        PLAYLIST("social/search_playlists"),
        USER("social/search_users");

        private final String api;

        Type(@NonNull String api) {
            this.api = api;
        }

        public String getApi() {
            return api;
        }
    }

    //endregion
}
