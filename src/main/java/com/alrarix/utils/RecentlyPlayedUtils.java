package com.alrarix.utils;

import com.alrarix.databasemanager.recently_played.EntityInfo;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.Radio;
import com.alrarix.profile.model.MetadataPlaylistMapper;
import com.alrarix.profile.model.MetadataRadioParser;

/**
 * Turns what the player plays into the recently played entry that the repository stores
 * (a MetadataPlaylist or a MetadataRadio). Nothing to play gives null.
 */
public class RecentlyPlayedUtils {

    public static EntityInfo parseEntity(PlaylistVO playlist) {
        return playlist == null ? null : new MetadataPlaylistMapper().map(playlist);
    }

    public static EntityInfo parseEntity(Radio radio) {
        return radio == null ? null : new MetadataRadioParser().map(radio);
    }
}
