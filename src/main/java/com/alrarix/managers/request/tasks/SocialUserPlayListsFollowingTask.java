/*
 * Loads the playlists a user follows, keeps only published non-empty ones, and reports whether
 * more pages may exist. getUrl builds the path from the optional user id, the paging set through
 * the setters, the country and the language. processResponse deserializes the playlists array into
 * FollowingList objects with Gson, maps the kept ones through FollowingMapper, and wraps them with
 * a has-more flag in a PaginatedPlaylist. Set size before the request runs, since that one field
 * drives both the URL and the has-more check.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.PaginatedPlaylist;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.mapper.FollowingMapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.model.FollowingList;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@Instrumented
public class SocialUserPlayListsFollowingTask extends AbstractRequestTask<PaginatedPlaylist> {

    //region members
    private static final String KEY_PLAYLIST = "playlists";
    private String idUser = "";
    private int start = 0;
    /**
     * Size 0 leaves paging out of the URL, and processResponse then treats 100 as the page size.
     */
    private int size = 0;

    //endregion

    //region constructors

    public SocialUserPlayListsFollowingTask(Context context) {
        super(context);
    }

    //endregion

    //region @Override

    @Override
    public String getUrl() {
        StringBuilder url = new StringBuilder(RequestMusicManager.getApiEndPoint());
        url.append("social/user_playlists_following_raw");

        // The empty default means no user segment is sent unless setIdUser gives a non-blank id.
        if (idUser != null && !idUser.trim().isEmpty()) {
            url.append("/id_user/");
            url.append(idUser);
        }

        if (size > 0 && start >= 0) {
            url.append("/start/");
            url.append(start);
            url.append("/size/");
            url.append(size);
        }

        url.append("/ct/");
        url.append(getCountryCode());
        url.append("/lang/");
        url.append(getLanguage());

        return url.toString();
    }

    @Override
    public PaginatedPlaylist processResponse(String s) throws Exception {
        final JSONObject js = new JSONObject(s);
        // A JSON null value stringifies as null, so this check rejects both a missing key and an
        // explicit null before Gson runs.
        if (js.has(KEY_PLAYLIST) && !js.get(KEY_PLAYLIST).toString().equals("null")) {
            try {
                final Type type = new TypeToken<List<FollowingList>>() {
                }.getType();
                final List<FollowingList> followingList = new Gson().fromJson(js.get(KEY_PLAYLIST).toString(), type);
                final List<PlaylistVO> playlistList = new ArrayList<>();
                final FollowingMapper followingMapper = new FollowingMapper();
                for (final FollowingList following : followingList) {
                    // Unpublished or empty entries are dropped, but they still count toward the
                    // raw total used for the has-more flag.
                    if (following.isPublished() && !following.isEmpty()) {
                        final PlaylistVO playlistVO = followingMapper.map(following);
                        playlistList.add(playlistVO);
                    }
                }
                final PaginatedPlaylist paginatedPlaylist = new PaginatedPlaylist();
                // Compares the raw count, taken before filtering, with the size set by setSize, or 100
                // when none is set. Example: 100 entries with 30 unpublished yield 70 playlists and true.
                paginatedPlaylist.setHasMoreItems(followingList.size() == (size > 0 ? size : 100));
                paginatedPlaylist.setPlaylistVOList(playlistList);
                return paginatedPlaylist;
            } catch (Exception e) {
                // Any failure inside, from Gson or from the mapper, is rethrown wrapped in a plain
                // Exception with the original as its cause.
                throw new Exception(e);
            }
        } else {
            // Thrown when the key is absent or null, so a reply without playlists fails instead of
            // producing an empty page.
            throw new Exception("No playlists key");
        }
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
