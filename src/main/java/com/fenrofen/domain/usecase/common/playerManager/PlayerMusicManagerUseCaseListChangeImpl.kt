/*
 * Turns a player controls type into a list of integer codes that say which media buttons are
 * hidden, enabled or disabled, and publishes that list through a state flow. Callers invoke
 * updateListChange with a type, which picks one private builder and emits its result. Each builder
 * adds codes from the companion constants, and some builders read offline mode, the preview
 * subscription and the player manager's seek, cast, repeat and timer state.
 */
package com.fenrofen.domain.usecase.common.playerManager

import com.alrarix.managers.player.PlayerMusicManager
import com.draralor.imk.application.MyApplication
import com.draralor.imk.model.MySubscription
import com.draralor.imk.services.Connectivity
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

class PlayerMusicManagerUseCaseListChangeImpl @Inject constructor(
    val pm: PlayerMusicManager
) :
    PlayerMusicManagerUseCaseListChange {

    /**
     * Starts empty, so collectors get an empty list until updateListChange first runs with a known
     * type; a MutableStateFlow does not emit a list equal to its current one.
     */
    private val _listMediaButton = MutableStateFlow<List<Int>>(listOf())
    val listMediaButtonInteraction: Flow<List<Int>> = _listMediaButton

    /**
     * Only types 0, 2, 3 and 4 pick a builder; any other value leaves the last published list as
     * it is.
     */
    override suspend fun updateListChange(controlsType: Int) {
        when (controlsType) {
            2 -> {
                _listMediaButton.emit(getRadioListRules())
            }
            3 -> {
                _listMediaButton.emit(getDJListRules())
            }
            4 -> {
                _listMediaButton.emit(getPodcastListRules())
            }
            0 -> {
                _listMediaButton.emit(getPlaylistRules())
            }
            else -> {
                //do nothing
            }
        }
    }

    /**
     * Read once when the instance is built, so later connectivity changes do not affect the
     * playlist rules.
     */
    val isOffline = Connectivity.isOfflineMode(MyApplication.getAppContext())

    private fun getPlaylistRules(): List<Int> {

        val rules = arrayListOf<Int>()

        // Unlike isOffline, this is read again on every call.
        val isPreview = MySubscription.isPreview(MyApplication.getAppContext())

        if (isOffline) {
            rules.add(FAVORITE_HIDDEN)
        } else {
            rules.add(FAVORITE_ENABLE)
        }
        rules.add(QUEUE_ENABLE)
        if (pm.canSeek()) {
            rules.add(PROGRESSBAR_ENABLE)
        } else {
            rules.add(PROGRESSBAR_DISABLE)
        }
        // A preview user gets a separate shuffle code, previous and repeat disabled, and no repeat
        // status code. For example, online, seekable and not preview gives 101, 701, 600, 201,
        // 302, 214, the repeat status, 501, 801 (nine entries); the same case as preview gives
        // eight.
        rules.add(
            if (isPreview) SHUFFLE_FREE_USER else SHUFFLE_ENABLE
        )
        rules.add(if (isPreview) PREVIOUS_DISABLE else PREVIOUS_ENABLE)
        rules.add(
            if (isPreview) REPEAT_DISABLE else REPEAT_ENABLE
        )
        if (!isPreview) {
            rules.add(pm.getRepeatStatus())
        }
        if (isOffline) {
            rules.add(SHARE_HIDDEN)
        } else {
            rules.add(SHARE_VISIBLE)
        }
        rules.add(MORE_ENABLE)

        return rules
    }

    private fun getPodcastListRules(): List<Int> {

        val rules = arrayListOf<Int>()

        rules.add(FAVORITE_HIDDEN)
        rules.add(QUEUE_ENABLE)
        rules.add(PROGRESSBAR_ENABLE)
        rules.add(SHARE_HIDDEN)
        rules.add(MORE_DISABLE)
        // While a cast session is available, speed and timer are both disabled; otherwise the
        // player manager supplies the timer code.
        if (pm.isCastSessionAvailable) {
            rules.add(SPEED_DISABLE)
            rules.add(TIMER_DISABLE)
        } else {
            rules.add(SPEED_ENABLE)
            rules.add(pm.getTimerStatus())
        }
        return rules
    }

    private fun getRadioListRules(): List<Int> {

        val rules = arrayListOf<Int>()

        rules.add(FAVORITE_ENABLE)
        rules.add(QUEUE_DISABLE)
        rules.add(PROGRESSBAR_DISABLE)
        rules.add(FAVORITE_ENABLE)
        rules.add(SHARE_VISIBLE)
        rules.add(MORE_DISABLE)

        return rules
    }

    private fun getDJListRules(): List<Int> {

        val rules = arrayListOf<Int>()

        rules.add(FAVORITE_HIDDEN)
        rules.add(QUEUE_DISABLE)
        rules.add(PROGRESSBAR_DISABLE)
        rules.add(SHARE_HIDDEN)
        rules.add(MORE_DISABLE)

        return rules
    }

    /**
     * Codes are grouped by hundreds for each control, and the speed codes 490 and 491 share the
     * timer's 400 range.
     */
    companion object {
        const val FAVORITE_HIDDEN = 100
        const val FAVORITE_ENABLE = 101
        const val QUEUE_ENABLE = 701
        const val QUEUE_DISABLE = 702
        const val PROGRESSBAR_ENABLE = 600
        const val PROGRESSBAR_DISABLE = 601
        const val SHUFFLE_ENABLE = 201
        const val SHUFFLE_FREE_USER = 205
        const val PREVIOUS_DISABLE = 301
        const val PREVIOUS_ENABLE = 302
        const val REPEAT_DISABLE = 213
        const val REPEAT_ENABLE = 214
        const val TIMER_DISABLE = 401
        const val SHARE_HIDDEN = 500
        const val SHARE_VISIBLE = 501
        const val MORE_DISABLE = 802
        const val MORE_ENABLE = 801
        const val SPEED_ENABLE = 490
        const val SPEED_DISABLE = 491
    }
}
