/*
 * Builds a user playlists request on the social user_playlists path, with an optional user id and
 * paging followed by the country. The reply is returned as parsed by JSON.loadJSON.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.draralor.imk.services.JSON;

import java.util.ArrayList;
import java.util.HashMap;

public class SocialUserPlayListsTask extends AbstractRequestTask<ArrayList<ArrayList<HashMap<String, String>>>> {

    //region members

    private String idUser = null;
    private int start = 0;
    /**
     * Start and size default to 0, so the URL carries no paging segment until setSize is called
     * with a positive value.
     */
    private int size = 0;

    //endregion

    //region constructor

    public SocialUserPlayListsTask(Context context) {
        super(context);
    }

    //endregion

    //region @Override

    @Override
    public String getUrl() {
        StringBuilder url = new StringBuilder(RequestMusicManager.getApiEndPoint());
        url.append("social/user_playlists");

        // A null or whitespace-only id is skipped, leaving the request without a user segment.
        if(idUser != null && idUser.trim().length() > 0) {
            url.append("/id_user/");
            url.append(idUser);
        }

        // Example: setStart(0) and setSize(50) add /start/0/size/50, while a negative start drops
        // paging even with a positive size.
        if(size > 0 && start >= 0) {
            url.append("/start/");
            url.append(start);
            url.append("/size/");
            url.append(size);
        }

        // The country closes the path; no language segment is added here.
        url.append("/ct/");
        url.append(getCountryCode());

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

    public void setIdUser(String idUser) {
        this.idUser = idUser;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setSize(int size) {
        this.size = size;
    }

    //endregion
}
