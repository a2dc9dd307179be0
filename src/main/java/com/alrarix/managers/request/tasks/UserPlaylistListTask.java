/*
 * Requests the user's playlist list, with a URL built from the country code, the WAP token and the
 * fixed ordering settings in UserPlayListUtils, and parses the JSON reply into PlaylistEntity
 * objects.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.models.PlaylistEntity;
import com.alrarix.utils.UserPlayListUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.draralor.imk.services.Request_URLs;

import java.util.List;

public class UserPlaylistListTask extends AbstractRequestTask<List<PlaylistEntity>> {

    public UserPlaylistListTask(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return Request_URLs.REQUEST_URL_USER_PLAYLIST_LIST(
                getCountryCode(),
                getTokenWap(),
                UserPlayListUtils.PLAYLIST_ORDER_TYPE,
                UserPlayListUtils.PLAYLIST_ORDER
        );
    }

    @Override
    public List<PlaylistEntity> processResponse(String response) throws Exception {
        // The anonymous TypeToken subclass keeps the generic type List<PlaylistEntity> at runtime,
        // so Gson builds PlaylistEntity items rather than generic maps; this task uses a new Gson
        // instead of the shared GsonSingleton.
        return new Gson().fromJson(response, new TypeToken<List<PlaylistEntity>>() {}.getType());
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
