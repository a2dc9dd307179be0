/*
 * Maps a track URL to the URL used for streaming.
 */
package com.alrarix.playermanager.utils;

public interface StreamingUrlProvider {
    String getStreamingUrl(String url);
}
