/*
 * Lists stream formats as plain constants with no data or behavior.
 */
package com.alrarix.playermanager.videoPlayer.model;

public enum StreamType {
    HLS,
    PLAYREADY,
    DASHWV,
    CHROMECAST,
    HLS_KR,
    HLS_MA,
    DASHWV_MA
}
