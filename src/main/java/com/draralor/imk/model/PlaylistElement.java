package com.draralor.imk.model;

/**
 * One track of a playlist kept offline: a row of the playlist elements table, the track's id and
 * its position in the list.
 */
public class PlaylistElement {

    private final String playlistId;
    private final String musicId;
    private final int position;

    public PlaylistElement(String playlistId, String musicId, int position) {
        this.playlistId = playlistId;
        this.musicId = musicId;
        this.position = position;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public String getMusicId() {
        return musicId;
    }

    public int getPosition() {
        return position;
    }
}
