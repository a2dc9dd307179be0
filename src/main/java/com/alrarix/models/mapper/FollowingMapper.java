/*
 * Converts between playlists and the followed-list model in both directions: reverseMap turns a
 * PlaylistVO into a FollowingList, and map builds a PlaylistVO back from one. Counts are strings
 * on the followed-list side, written with String.valueOf and read with Util.getIntValue, and the
 * playlist type passes through PlaylistModelUtil.getTypePlaylist in both directions.
 */
package com.alrarix.models.mapper;

import com.alrarix.models.PlaylistVO;
import com.alrarix.models.UserVO;
import com.alrarix.models.util.PlaylistModelUtil;
import com.draralor.imk.model.FollowingList;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Esta clase es para mapear las listas que sigue un usuario a playlists.
 *
 */
public class FollowingMapper extends Mapper<FollowingList, PlaylistVO> {
    /**
     * Convierte una playlist en la lista seguida que muestran las pantallas de seguidos.
     *
     * @param in playlist.
     * @return la lista seguida.
     */
    @Override
    public FollowingList reverseMap(PlaylistVO in) {
        FollowingList following = new FollowingList();
        following.setId(String.valueOf(in.getId()));
        // Without a user, the followed list keeps its user fields unset instead of failing.
        if (in.getUser() != null) {
            following.setUserId(in.getUser().getId());
            following.setUserFirstName(in.getUser().getFirstName());
            following.setUserLastName(in.getUser().getLastName());
            following.setUserPhoto(in.getUser().getUserPhoto());
        }
        following.setTitle(in.getTitle());
        following.setNumFollowers(String.valueOf(in.getNumFollowers()));
        following.setNumTracks(String.valueOf(in.getNumTracks()));
        // Covers stay unset when the playlist has none; otherwise they are copied into a new
        // array.
        if (in.getCovers() != null)
            following.setCovers(in.getCovers().toArray(new String[0]));
        following.setTotalTime(in.getTotal_time());
        following.setIsFollowing(in.isFollowing());
        following.setPlaylistType(PlaylistModelUtil.getTypePlaylist(in.getPlaylistType()));
        // Always marked published, regardless of the playlist.
        following.setPublished(true);
        // Empty only when the track count is exactly 0; for example, 12 tracks gives numTracks
        // "12" and empty false.
        following.setEmpty(in.getNumTracks() == 0);
        return following;
    }

    /**
     * Convierte cada playlist en una lista seguida.
     */
    @Override
    public List<FollowingList> reverseMap(List<PlaylistVO> models) {
        // Redeclared without throws Exception, so callers holding a FollowingMapper need not catch
        // it; a null list fails on size().
        List<FollowingList> followings = new ArrayList<>(models.size());
        for (PlaylistVO model : models)
            followings.add(reverseMap(model));
        return followings;
    }

    /**
     * Convierte una lista seguida en una playlist.
     *
     * @param out lista seguida.
     * @return la playlist mapeada.
     */
    @Override
    public PlaylistVO map(FollowingList out) {

        PlaylistVO playlist = new PlaylistVO();

        playlist.setId(Util.getIntValue(out.getId()));

        // A UserVO is always attached, even when every user field of the input is null.
        UserVO user = new UserVO();
        user.setId(out.getUserId());
        user.setFirstName(out.getUserFirstName());
        user.setLastName(out.getUserLastName());
        user.setUserPhoto(out.getUserPhoto());

        playlist.setUser(user);
        playlist.setTitle(out.getTitle());
        playlist.setNumFollowers(Util.getIntValue(out.getNumFollowers()));
        playlist.setNumTracks(Util.getIntValue(out.getNumTracks()));

        if (out.getCovers() != null)
            playlist.setCovers(Arrays.asList(out.getCovers()));

        playlist.setTotal_time(out.getTotalTime());
        playlist.setIsFollowing(out.isFollowing());
        playlist.setPlaylistType(PlaylistModelUtil
                .getTypePlaylist(out.getPlaylistType()));
        return playlist;
    }
}
