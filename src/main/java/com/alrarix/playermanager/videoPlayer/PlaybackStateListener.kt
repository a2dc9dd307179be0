/*
 * Receives a BasePlayer's errors, its playback statistics, its state changes mapped to
 * PlaybackStateCompat codes, and its progress ticks with accumulated play time.
 */
package com.alrarix.playermanager.videoPlayer

import com.google.android.exoplayer2.analytics.PlaybackStats

interface PlaybackStateListener {
    fun onError(error: Exception?)
    fun onPlaybackStatsListener(playbackStats: PlaybackStats?)
    fun onPlayerStateChanged(playWhenReady: Boolean, state: Int)
    fun onProgress(
        basePlayer: BasePlayer?,
        duration: Long,
        position: Long,
        totalPlayTime: Long
    )
}
