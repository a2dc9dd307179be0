/*
 * Contract tying the add-on player to its notification. The presenter listens to
 * AddonPlayerManager events and can attach or detach that listener. The view shows or hides the
 * notification.
 */
package com.alrarix.interfaces.mvp

import android.support.v4.media.session.PlaybackStateCompat
import com.alrarix.playermanager.interfaces.MediaInfo
import com.alrarix.playermanager.videoPlayer.AddonPlayerManager

interface MusicPlayerAddonListenerMVP {
    interface Presenter : AddonPlayerManager.PlayerManagerListener {
        fun addPlayerListener()
        fun removeListener()
    }

    interface View {
        fun hideNotificationAddon()
        /**
         * State is non-null here, unlike the music player view.
         */
        fun showNotificationAddon(mediaInfo: MediaInfo?, state: PlaybackStateCompat)
    }
}
