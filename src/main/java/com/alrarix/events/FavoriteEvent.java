/*
 * Immutable event wrapping one MediaInfo, fixed at construction and exposed through getMediaInfo.
 */
package com.alrarix.events;

import com.alrarix.playermanager.interfaces.MediaInfo;

public class FavoriteEvent {

    private final MediaInfo mediaInfo;

    public FavoriteEvent(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }
}
