/*
 * Builds a CDN path for the general category's novidade type and hands the body to
 * GetAppTopsParser, keeping only its top playlists.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.PlaylistVO;
import com.alrarix.parsers.GetAppTopsParser;

import java.util.List;

/**
 * Loads the top playlists of the general getAppTops page, the list the tops deep link opens.
 */
public class GetAppTopsTopPlaylistsTask extends AbstractRequestTask<List<PlaylistVO>> {

    public GetAppTopsTopPlaylistsTask(Context context) {
        super(context);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        // The country is lower-cased and the language upper-cased whatever case they come in, so
        // country MX with language es gives /ct/mx/lang/ES.
        return RequestMusicManager.getCDNEndPoint() + "top/getAppTops/category/general/type/novidade"
                + "/appId/" + APP_ID
                + "/ct/" + getCountryCode().toLowerCase()
                + "/lang/" + getLanguage().toUpperCase();
    }

    @Override
    public List<PlaylistVO> processResponse(String response) throws Exception {
        return new GetAppTopsParser().parse(response).getTopPlaylists();
    }
}
