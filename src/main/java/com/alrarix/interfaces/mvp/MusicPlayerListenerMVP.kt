/*
 * Contract tying the music service to its notification. The presenter listens to PlayerManager
 * events and can attach or detach that listener. The view shows or hides the notification, or
 * shows one for an ad.
 */
package com.alrarix.interfaces.mvp

import android.support.v4.media.session.PlaybackStateCompat
import com.alrarix.playermanager.PlayerManager
import com.alrarix.playermanager.interfaces.MediaInfo

interface MusicPlayerListenerMVP {
    interface View {
        fun showNotification(mediaInfo: MediaInfo?, state: PlaybackStateCompat?)
        fun hideNotification()
        fun showAdNotification()
    }

    interface Presenter : PlayerManager.MusicServiceListener {
        fun addPlayerListener()
        fun removeListener()
    }
}
