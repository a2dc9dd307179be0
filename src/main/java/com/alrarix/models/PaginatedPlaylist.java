/*
 * Holds one page of playlists and a flag saying whether more items remain.
 */
package com.alrarix.models;

import java.util.List;

public class PaginatedPlaylist {

    /**
     * This field has no default, so getPlaylistVOList returns null until it is set. hasMoreItems
     * defaults to false.
     */
    private List<PlaylistVO> playlistVOList;
    private boolean hasMoreItems;

    public List<PlaylistVO> getPlaylistVOList() {
        return playlistVOList;
    }

    public boolean isHasMoreItems() {
        return hasMoreItems;
    }

    public void setHasMoreItems(boolean hasMoreItems) {
        this.hasMoreItems = hasMoreItems;
    }

    public void setPlaylistVOList(List<PlaylistVO> playlistVOList) {
        this.playlistVOList = playlistVOList;
    }
}
