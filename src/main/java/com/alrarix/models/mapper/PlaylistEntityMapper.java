/*
 * Turns a playlist entity into the playlist view object and builds the owning user from the flat
 * user fields on the entity; the forward map throws UnsupportedOperationException. Dates, the
 * favorite flag and the playlist type go through shared utilities. The type code is resolved once,
 * so the free flag and the stored type always agree. Track lists start empty while the phonogram
 * ids are copied over.
 */
package com.alrarix.models.mapper;

import com.alrarix.models.PlaylistEntity;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.UserVO;
import com.alrarix.models.util.PlaylistModelUtil;
import com.alrarix.utils.DateUtils;
import com.alrarix.utils.PlaylistUtils;
import com.draralor.imk.utils.Util;

import java.util.Collections;

public class PlaylistEntityMapper extends Mapper<PlaylistVO, PlaylistEntity> {

    @Override
    public PlaylistEntity map(PlaylistVO vo) {
        throw new UnsupportedOperationException();
}

    @Override
    public PlaylistVO reverseMap(PlaylistEntity entity) {
        PlaylistVO playlistVO = new PlaylistVO();
        // The entity id must parse as an int; Integer.parseInt throws NumberFormatException
        // otherwise.
        playlistVO.setId(Integer.parseInt(entity.getId()));

        // User fields that the entity does not carry, such as photo, email and social id, get
        // empty or zero defaults.
        UserVO user = new UserVO();
        user.setId(entity.getUser_id());
        user.setFirstName(entity.getUser_first_name());
        user.setLastName(entity.getUser_last_name());
        user.setPublic(entity.isIsPublic());
        user.setFollowers(entity.getFollowers());
        user.setFollowing(0);
        user.setUserPhoto("");
        user.setEmail("");
        user.setIdSocial(0);
        user.setFollowing(entity.isIsFollowing());
        playlistVO.setUser(user);

        playlistVO.setTitle(entity.getTitle());
        playlistVO.setIsExecuting(entity.getIsExecuting());
        playlistVO.setDescription(entity.getDescription());
        playlistVO.setPosition(0);
        playlistVO.setDtCreation(DateUtils.getDate(entity.getDtCreation()));
        playlistVO.setFav(Util.getBoolean(entity.getIsFav()));
        playlistVO.setNumTracks(entity.getNumTracks());
        playlistVO.setTotal_time(entity.getTotal_time());
        playlistVO.setPathCover(entity.getPathCover());

        int playlistType = PlaylistModelUtil.getTypePlaylist(entity.getPlaylistType());
        playlistVO.setIsPlaylistFree(PlaylistUtils.isPlaylistFree(playlistType));
        playlistVO.setPlaylistType(playlistType);

        playlistVO.setPlaylistCoverPath(entity.getPlaylistCoverPath());

        playlistVO.setFollowing(entity.isIsFollowing());

        // Covers fall back in order: the entity's cover list if it is not empty, then the single
        // path cover, then the playlist cover path. If all three are empty, setCovers is not
        // called.
        if (Util.isNotEmpty(entity.getCovers())) {
            playlistVO.setCovers(entity.getCovers());
        } else if (Util.isNotEmpty(entity.getPathCover())) {
            playlistVO.setCovers(Collections.singletonList(entity.getPathCover()));
        } else if (Util.isNotEmpty(entity.getPlaylistCoverPath())) {
            playlistVO.setCovers(Collections.singletonList(entity.getPlaylistCoverPath()));
        }

        playlistVO.setCoversId(entity.getCoversId());
        playlistVO.setIdPhonograms(entity.getIdPhonograms());
        playlistVO.setTrackList(Collections.emptyList());
        playlistVO.setOriginTrackList(Collections.emptyList());
        playlistVO.setRemovable(entity.isRemovable());
        playlistVO.setEditable(entity.isEditable());

        return playlistVO;
    }
}
