/*
 * Sends a new track order for a user playlist. The constructor flattens the track list into one
 * comma-separated string of item ids, in list order. getPostParams sends that string with the
 * playlist id. Success is decided by a marker string in the reply.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.models.TrackVO;
import com.draralor.imk.services.Request_URLs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateMusicOrderTask extends AbstractRequestTask<Boolean> {

    private final String playlistId;
    private final StringBuilder playlistElements;

    public UpdateMusicOrderTask(Context context, final String playlistId, List<TrackVO> trackVOList) {
        super(context);

        this.playlistId = playlistId;


        // Tracks 5, 7 and 9 give "5,7,9". An empty list leaves an empty string, because the
        // trailing-comma trim only runs when something was appended.
        this.playlistElements = new StringBuilder();

        for (TrackVO trackVO : trackVOList) {
            playlistElements.append(trackVO.getItemId()).append(",");
        }

        // Drop the trailing comma
        if (playlistElements.length() > 0)
            playlistElements.setLength(playlistElements.length() - 1);
    }

    @Override
    public Map<String, String> getPostParams() {

        Map<String, String> params = new HashMap<>();
        params.put("plId", this.playlistId);
        params.put("plElemtId", this.playlistElements.toString());
        return params;
    }

    @Override
    public Boolean processResponse(String response) throws Exception {
        // A substring test, not JSON parsing: any body that contains PLAYLIST_ORDER_UPDATED counts
        // as success.
        return response.contains("PLAYLIST_ORDER_UPDATED");
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return Request_URLs.REQUEST_URL_USER_PLAYLIST_UPDATE_ORDER(getCountryCode(), this.playlistId);
    }
}
