/*
 * Carries a playlist's title and id, both strings; the constructor takes the title first and then
 * the id, the reverse of the field order.
 */
package com.draralor.imk.events;

public class NewPlaylistCreatedEvent {

    private final String playlistId;

    private final String title;

    public NewPlaylistCreatedEvent(String title, String playlistId) {
        this.title=title;
        this.playlistId=playlistId;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public String getTitle() {
        return title;
    }
}
