package com.alrarix.models.mapper;

import com.alrarix.models.PlaylistVO;
import com.alrarix.models.UserVO;
import com.alrarix.models.util.PlaylistModelUtil;
import com.draralor.imk.model.FollowingList;
import com.draralor.imk.utils.Util;

import java.util.Arrays;

/**
 * Esta clase es para mapear las listas que sigue un usuario a playlists.
 *
 */
public class FollowingMapper extends Mapper<FollowingList, PlaylistVO> {
    /**
     * No hay reverso en el metodo por lo que no se puede devolver.
     *
     * @param in Envío e datos (no hay retorno).
     * @return valor nulo.
     * @throws Exception excepción que se diparo.
     */
    @Override
    public FollowingList reverseMap(PlaylistVO in) throws Exception {
       // The reverse direction always returns null instead of throwing.
       return null;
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

        // The id arrives as text and is converted with Util.getIntValue.
        playlist.setId(Util.getIntValue(out.getId()));

        UserVO user = new UserVO();
        user.setId(out.getId());
        user.setFirstName(out.getUserFirstName());
        user.setLastName(out.getUserLastName());
        user.setUserPhoto(out.getUserPhoto());

        playlist.setUser(user);
        playlist.setTitle(out.getTitle());
        playlist.setNumFollowers(Util.getIntValue(out.getNumFollowers()));
        playlist.setNumTracks(Util.getIntValue(out.getNumTracks()));

        // Covers are set only when present; otherwise the playlist keeps whatever its default is.
        if (out.getCovers() != null)
            playlist.setCovers(Arrays.asList(out.getCovers()));

        playlist.setTotal_time(out.getTotalTime());
        playlist.setIsFollowing(out.isFollowing());
        // The playlist type text is translated through PlaylistModelUtil.
        playlist.setPlaylistType(PlaylistModelUtil
                .getTypePlaylist(out.getPlaylistType()));
        return playlist;
    }
}
