/*
 * Turns player-screen taps and pager swipes into calls on the shared PlayerMusicManager, running
 * checks before any skip. onClickNext runs the network check, then the skip-limit check, then the
 * last-song check. Each check signals a refusal by throwing PlayerUIException. Only when all three
 * pass does it advance on the main dispatcher and log analytics. onPageSelected reuses onClickNext
 * for preview subscriptions and otherwise jumps straight to the chosen page.
 */
package com.fenrofen.domain.usecase.common.playerManager

import com.alrarix.firebase.playerinteractions.PlayerInteractionsEventAnalytics
import com.alrarix.managers.ApaManager
import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.utils.MemCacheHelper
import com.alrarix.utils.snackbar.CustomSnackBar
import com.fenrofen.entity.player.ErrorPlayerInteraction
import com.fenrofen.entity.player.PlayerUIException
import com.fenrofen.entity.player.ResetPagerException
import com.draralor.imk.application.MyApplication
import com.draralor.imk.model.MySubscription

import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class PlayerMusicManagerUseCaseMediaIconImpl @Inject constructor(
    private val pm: PlayerMusicManager,
    private val apaManager: ApaManager,
    private val memCacheHelper: MemCacheHelper,
    private val playerInteractionsEventAnalytics: PlayerInteractionsEventAnalytics
) : PlayerMusicManagerUseCaseMediaIcon {

    /**
     * Sends the next or previous analytics event with the bundle the manager builds for that
     * direction, flagged as background when no activity is visible.
     */
    private fun notifyAnalyticsNextPrevious(isNext: Boolean) {
        if (isNext) {
            playerInteractionsEventAnalytics.sendContentPlayNextByBundle(
                bundle = pm.buildBundleNext(),
                isAppInBackground = !MyApplication.isActivityVisible()
            )
        } else {
            playerInteractionsEventAnalytics.sendContentPlayPreviousByBundle(
                bundle = pm.buildBundlePrevious(),
                isAppInBackground = !MyApplication.isActivityVisible()
            )
        }
    }

    // Blocks "next" on the last song of a playlist unless repeat status 4 is active
    @Throws(PlayerUIException::class)
    private suspend fun validateLastPosition() = suspendCoroutine { continuation ->
        val controls = pm.controls
        // Refusal needs all four conditions at once, so with null controls the move is always
        // allowed.
        if (controls != null
            && pm.repeatStatus != 4
            && controls.controlType == 0
            && pm.isLastSongByPlaylist
        ) {
            // The block runs before resume is reached, so this exception propagates straight to
            // the suspended caller.
            throw PlayerUIException(ErrorPlayerInteraction.LastSong)
        }
        continuation.resume(Unit)
    }

    @Throws(PlayerUIException::class)
    private suspend fun validateNetWorkException() = suspendCoroutine { continuation ->
        if (pm.isNetworkListenForbidden) {
            // Error code 3 goes to the manager's listener first, so the thrown exception carries
            // None rather than a second error.
            pm.setErrorListener(3)
            throw PlayerUIException(ErrorPlayerInteraction.None)
        }
        continuation.resume(Unit)
    }

    /**
     * Returns a snackbar warning for preview subscribers and throws when the manager refuses
     * another skip. Otherwise it returns None, including when controls are null or their type
     * isn't 0.
     */
    @Throws(PlayerUIException::class)
    private fun validateSkips(): ErrorPlayerInteraction {
        val controls = pm.controls
        return if (controls != null && controls.controlType == 0) {
            if (!pm.canPlayNext()) {
                throw PlayerUIException(ErrorPlayerInteraction.LimitSkipsReached)
            } else if (MySubscription.isPreview(MyApplication.getAppContext())) {
                val skipsCount = pm.skipsCount
                val isSkipCountInZero = skipsCount == 0
                val canSkipMoreTimes =
                    !isSkipCountInZero && skipsCount == 4

                // Only counts 0 and 4 warn: a count of 0 gives FIRST_SKIP, 4 gives FIFTH_SKIP and
                // 2 gives no snackbar.
                if (isSkipCountInZero || canSkipMoreTimes) {
                    return ErrorPlayerInteraction.SkipSnackBar(
                        snackBarType = if (!isSkipCountInZero) CustomSnackBar.Type.FIFTH_SKIP else CustomSnackBar.Type.FIRST_SKIP,
                        message = apaManager.metadata.getString("playlist_skip_warning")
                    )
                }
            }
            ErrorPlayerInteraction.None
        } else {
            ErrorPlayerInteraction.None
        }
    }


    //<editor-fold desc="next/previous">
    @Throws(PlayerUIException::class)
    override suspend fun onClickNext(): ErrorPlayerInteraction {
        // The skip result is computed before the last-song check can throw, but it is returned
        // only if every check passes.
        validateNetWorkException()
        val errorPlayerInteraction = validateSkips()
        validateLastPosition()

        // If playNextAvailable returns false, the exception leaves withContext after
        // setSetupNewValue has already run, and no analytics event is sent.
        withContext(Dispatchers.Main) {
            pm.setSetupNewValue()
            if (!pm.playNextAvailable()) {
                throw PlayerUIException(ErrorPlayerInteraction.NotAvailableContent)
            } else {
                notifyAnalyticsNextPrevious(isNext = true)
            }
        }
        // Waits 50 ms after the move before handing the skip result back.
        delay(50)
        return errorPlayerInteraction
    }

    /**
     * Unlike next, previous runs no checks and sends no analytics.
     */
    override fun onClickPrevious() {
        pm.previous()
    }
    //</editor-fold>

    //<editor-fold desc="repeat/share/favorite">
    override fun onClickRepeat() {
        // Cycles the repeat status from 2 to 3 to 4 and back to 2; any other status is left
        // unchanged.
        when (pm.repeatStatus) {
            2 -> pm.repeat(3)
            3 -> pm.repeat(4)
            4 -> pm.repeat(2)
        }
    }

    override fun onClickFavorite() {
        pm.toggleFavorite()
    }

    override fun onClickShuffle() {
        pm.isShuffle = !pm.isShuffle
    }
    //</editor-fold>

    //<editor-fold desc="pause/play">
    override fun onClickPlayPause() {
        if (pm.isPlaying()) {
            // Marks the pause as user-initiated in the memory cache before pausing.
            memCacheHelper.addMemCache("user_pause_action", true)
            pm.pause()
        } else {
            pm.play()
        }
    }

    //</editor-fold>

    //<editor-fold desc="end 30 seconds">
    override fun onClickNextInterval() {
        pm.nextInterval()
    }

    override fun onClickPreviousInterval() {
        pm.backInterval()
    }

    //</editor-fold>

    //<editor-fold desc="rv/video/viewpager2">
    @Throws(PlayerUIException::class, ResetPagerException::class)
    override suspend fun onPageSelected(page: Int): ErrorPlayerInteraction {
        // Only the page exactly one past the current position counts as going next. For example,
        // at position 3 page 4 is next, while pages 5 and 2 both count as previous.
        val goingNext: Boolean = (pm.position + 1) == page
        validateNetWorkException()

        // Preview subscribers may only swipe one page forward, through the same checks as the next
        // button; any other swipe throws ResetPagerException.
        return if (MySubscription.isPreview(MyApplication.getAppContext())) {
            if (!goingNext) {
                throw ResetPagerException()
            }
            onClickNext()
        } else if (pm.canPlayPosition(page)) {
            withContext(Dispatchers.Main) {
                pm.playByPosition(page)
                notifyAnalyticsNextPrevious(isNext = goingNext)
            }
            return ErrorPlayerInteraction.None
        } else {
            throw PlayerUIException(ErrorPlayerInteraction.NotAvailableContent)
        }
    }

    //</editor-fold>
}
