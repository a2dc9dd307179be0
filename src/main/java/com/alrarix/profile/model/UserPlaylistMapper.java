/*
 * Converts a parsed UserPlaylist into the app's PlaylistVO, building a UserVO owner from the
 * playlist's user id and first name.
 */
package com.alrarix.profile.model;

import com.alrarix.models.PlaylistVO;
import com.alrarix.models.UserVO;
import com.alrarix.models.mapper.Mapper;
import com.alrarix.models.util.PlaylistModelUtil;
import com.alrarix.utils.PlaylistUtils;

class UserPlaylistMapper extends Mapper<PlaylistVO, UserPlaylist> {
    public UserPlaylistMapper() {
    }

    @Override
    public PlaylistVO reverseMap(UserPlaylist item) {
        PlaylistVO playlistVO = new PlaylistVO();
        // Integer.parseInt throws NumberFormatException for a null or non-numeric id, so the
        // mapping fails rather than returning a partial object.
        playlistVO.setId(Integer.parseInt(item.getPlaylistId()));

        UserVO userVO = new UserVO();
        userVO.setId(item.getUserId());
        userVO.setFirstName(item.getUsername());
        playlistVO.setUser(userVO);

        playlistVO.setTitle(item.getTitle());

        // The type string is converted once, and that number sets both the free flag and the
        // stored type.
        int typePlaylist = PlaylistModelUtil.getTypePlaylist(item.getPlaylistType());
        playlistVO.setIsPlaylistFree(PlaylistUtils.isPlaylistFree(typePlaylist));
        playlistVO.setPlaylistType(typePlaylist);

        playlistVO.setCovers(item.getCovers());
        return playlistVO;
    }

    @Override
    public UserPlaylist map(PlaylistVO item) {
        return null;
    }
}
