/*
 * Exposes a playlist's type code and integer id through two plain int getters.
 */
package com.alrarix.playermanager.interfaces;

public interface PlayListMetricsController {

    int getPlaylistType();
    int getId();
}
