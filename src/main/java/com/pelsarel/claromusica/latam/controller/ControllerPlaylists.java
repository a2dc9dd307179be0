/*
 * Shows the tracks of one playlist. When the view is offline it reads them from the local
 * database; otherwise it requests them from the remote playlist collection. Both paths hand the
 * rows to the view under request id 19. getUrlRequest builds the same remote URL from the
 * ViewPlaylistDetail's playlist id and user-playlist flag, using the start and limit the caller
 * supplies. Each URL reads the country code, the token and the stored user id at the moment it is
 * built.
 */
package com.pelsarel.claromusica.latam.controller;

import android.view.View;

import com.draralor.imk.model.User;
import com.draralor.imk.services.Request_URLs;
import com.pelsarel.claromusica.latam.sql.DataHelper;
import com.draralor.imk.sql.mQuery;
import com.pelsarel.claromusica.latam.view.ViewCommon;
import com.pelsarel.claromusica.latam.view.ViewPlaylistDetail;

import java.util.ArrayList;
import java.util.HashMap;

public class ControllerPlaylists extends ControllerCommon {
    public ControllerPlaylists(ViewCommon view) {
        super(view);
    }

    @Override
    public void setActions() {

    }

    @Override
    public HashMap<String, String> getParameters(int idRequest) {
        return null;
    }

    @Override
    public String getUrlRequest(ViewCommon view, int idRequest) {
        // Defaults to the first page: offset 0 and 15 items, the same page size listTracksPlaylist
        // uses when full is false.
        return getUrlRequest(view, idRequest, 0, 15);
    }

    @Override
    public String getUrlRequest(ViewCommon viewCommon, int idRequest, int start, int limit) {
        // Casts to ViewPlaylistDetail, so any other view type passed here throws
        // ClassCastException.
        return Request_URLs.
                REQUEST_URL_PLAYLIST_COLLECTIONS(
                        getCountryCode(),
                        ((ViewPlaylistDetail) viewCommon).getplId(),
                        getToken(),
                        ((ViewPlaylistDetail) viewCommon).getIsUserPlaylist(),
                        User.loadSharedPreference(viewCommon).getUserId(),
                        start,
                        limit);
    }

    @Override
    protected void treatError(ViewCommon view, String error, int idRequest) {

    }


    public void listTracksPlaylist(String plId, boolean userPlaylist, HashMap<String, String> menuValues, View vAguarde,
            boolean full) {
        ArrayList<ArrayList<HashMap<String, String>>> values;

        // Offline mode skips the network and serves the playlist as stored locally, whether or not
        // full was requested.
        if (view.isOffline()) {
            DataHelper dt = DataHelper.getInstance(view);

            String qrDownloads = mQuery.QR_SELECT_USER_PLAYLIST(plId);
            // Wraps the single result list in an outer list to match the nested shape setContent
            // takes.
            ArrayList<HashMap<String, String>> vs = dt.dtSelectDefault(qrDownloads, false);
            values = new ArrayList<>();
            values.add(vs);

            // Uses id 19, the same id as the online loadContent call, so both sources arrive under
            // one id.
            setContent(view, values, 19, null, null, menuValues);

        } else {

            String url;
            if (full) {
                // a limit of 0 requests the whole playlist
                url = Request_URLs.
                        REQUEST_URL_PLAYLIST_COLLECTIONS(
                                getCountryCode(),
                                plId,
                                getToken(),
                                userPlaylist,
                                User.loadSharedPreference(view).getUserId(),
                                0,
                                0);
            } else {
                // Only the first 15 tracks, starting at offset 0.
                url = Request_URLs.
                        REQUEST_URL_PLAYLIST_COLLECTIONS(
                                getCountryCode(),
                                plId,
                                getToken(),
                                userPlaylist,
                                User.loadSharedPreference(view).getUserId(),
                                0,
                                15);
            }

            loadContent(view, null, url, 19, null, true, menuValues, vAguarde, null);
        }
    }

    /**
     * Defaults full to false, so callers get only the first page of 15 tracks when online.
     */
    public void listTracksPlaylist(String plId, boolean userPlaylist, HashMap<String, String> menuValues, View vAguarde) {
        listTracksPlaylist(plId, userPlaylist, menuValues, vAguarde, false);
    }
}
