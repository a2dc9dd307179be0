/*
 * Carries the integer id of one playlist, fixed at construction and exposed read-only.
 */
package com.draralor.imk.events;

public class DeletePlaylistFromDialog {

    private int playlistId;

    public DeletePlaylistFromDialog(int playlistId) {
        this.playlistId = playlistId;
    }

    public int getPlaylistId() {
        return playlistId;
    }
}
