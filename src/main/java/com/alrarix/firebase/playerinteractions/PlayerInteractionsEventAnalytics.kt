/*
 * Turns player actions into analytics events. Every public method picks one fixed event name from
 * PlayerInteractionsAnalytics and passes a Bundle to FirebaseUtils.sendEvent. The plain variants
 * build that bundle from four optional strings and turn each null into an empty string. The
 * ByBundle variants forward a bundle the caller already filled. Pause, forward, next, previous,
 * resume and rewind pass isAppInBackground through, which can add extend_session; play, radio,
 * random, shuffle, speed, timer and repeat never do. Nothing is kept between calls except the
 * context.
 */
package com.alrarix.firebase.playerinteractions

import android.content.Context
import android.os.Bundle

import com.alrarix.firebase.FirebaseUtils

/**
 * The context is handed to FirebaseUtils on every send, which uses it to get the FirebaseAnalytics
 * instance.
 */
class PlayerInteractionsEventAnalytics(private val context: Context) {

    /**
     * Returns a new bundle with exactly these four keys. The parameters are nullable, but every
     * caller here passes non-null values after the elvis. Example: (null, "42", "Intro", null)
     * becomes content_author="", content_id="42", content_title="Intro", content_type="".
     */
    private fun getBundlePlayerInteractions(contentAuthor: String?, contentId: String?, contentTitle: String?, contentType: String?): Bundle {
        val bundle = Bundle()
        bundle.putString(PlayerInteractionsAnalytics.CONTENT_AUTHOR_LABEL, contentAuthor)
        bundle.putString(PlayerInteractionsAnalytics.CONTENT_ID_LABEL, contentId)
        bundle.putString(PlayerInteractionsAnalytics.CONTENT_TITLE_LABEL, contentTitle)
        bundle.putString(PlayerInteractionsAnalytics.CONTENT_TYPE_LABEL, contentType)
        return bundle
    }

    /**
     * Logs activate_radio with the four-key bundle and no background flag.
     */
    fun sendActivateRadio(contentAuthor: String?, contentId: String?, contentTitle: String?, contentType: String?){
        FirebaseUtils.sendEvent(context, PlayerInteractionsAnalytics.EVENT_RADIO_CONTENT,
            getBundlePlayerInteractions(
                contentAuthor ?: "",
                contentId ?: "",
                contentTitle ?: "",
                contentType ?: ""
            )
        )
    }

    /**
     * Same bundle as play, logged as content_pause; when isAppInBackground is true, the new bundle
     * also gets extend_session = 1.
     */
    fun sendContentPause(contentAuthor: String?, contentId: String?, contentTitle: String?, contentType: String?, isAppInBackground: Boolean){
        FirebaseUtils.sendEvent(context, PlayerInteractionsAnalytics.EVENT_CONTENT_PAUSE,
            getBundlePlayerInteractions(
                contentAuthor ?: "",
                contentId ?: "",
                contentTitle ?: "",
                contentType ?: ""
            ),
            isAppInBackground
        )
    }

    /**
     * The caller's bundle is sent with its keys as they are, so nulls or missing keys are not
     * normalized here; a background send adds extend_session to that same object.
     */
    fun sendContentPauseByBundle(bundle: Bundle, isAppInBackground: Boolean){
        FirebaseUtils.sendEvent(context, PlayerInteractionsAnalytics.EVENT_CONTENT_PAUSE,
            bundle,
            isAppInBackground
        )
    }

    /**
     * Logs content_play; with no flag passed, sendEvent's default of false keeps extend_session
     * out.
     */
    fun sendContentPlay(contentAuthor: String?, contentId: String?, contentTitle: String?, contentType: String?){
        FirebaseUtils.sendEvent(context, PlayerInteractionsAnalytics.EVENT_PLAY,
            getBundlePlayerInteractions(
                contentAuthor ?: "",
                contentId ?: "",
                contentTitle ?: "",
                contentType ?: ""
            )
        )
    }

    /**
     * The four nullable fields become empty strings before content_play_forward is logged, so no
     * key ever holds null.
     */
    fun sendContentPlayForward(contentAuthor: String?, contentId: String?, contentTitle: String?, contentType: String?, isAppInBackground: Boolean){
        FirebaseUtils.sendEvent(context, PlayerInteractionsAnalytics.EVENT_CONTENT_PLAY_FORWARD,
            getBundlePlayerInteractions(
                contentAuthor ?: "",
                contentId ?: "",
                contentTitle ?: "",
                contentType ?: ""
            ), isAppInBackground
        )
    }

    /**
     * Forward event from a ready bundle; whatever keys it has are logged as they are.
     */
    fun sendContentPlayForwardByBundle(bundle: Bundle, isAppInBackground: Boolean){
        FirebaseUtils.sendEvent(context, PlayerInteractionsAnalytics.EVENT_CONTENT_PLAY_FORWARD,
            bundle, isAppInBackground
        )
    }

    /**
     * Next-track event; the flag reaches sendEvent unchanged.
     */
    fun sendContentPlayNext(contentAuthor: String?, contentId: String?, contentTitle: String?, contentType: String?, isAppInBackground: Boolean){
        FirebaseUtils.sendEvent(context, PlayerInteractionsAnalytics.EVENT_CONTENT_PLAY_NEXT,
            getBundlePlayerInteractions(
                contentAuthor ?: "",
                contentId ?: "",
                contentTitle ?: "",
                contentType ?: ""
            ), isAppInBackground
        )
    }

    /**
     * Sends the given bundle as content_play_next; a true flag writes extend_session into it.
     */
    fun sendContentPlayNextByBundle(bundle: Bundle, isAppInBackground: Boolean){
        FirebaseUtils.sendEvent(context, PlayerInteractionsAnalytics.EVENT_CONTENT_PLAY_NEXT,
            bundle, isAppInBackground
        )
    }

    /**
     * Previous-track event built from the four fields, with the background flag passed along.
     */
    fun sendContentPlayPrevious(contentAuthor: String?, contentId: String?, contentTitle: String?, contentType: String?, isAppInBackground: Boolean){
        FirebaseUtils.sendEvent(context, PlayerInteractionsAnalytics.EVENT_CONTENT_PLAY_PREVIOUS,
            getBundlePlayerInteractions(
                contentAuthor ?: "",
                contentId ?: "",
                contentTitle ?: "",
                contentType ?: ""
            ), isAppInBackground
        )
    }

    /**
     * Bundle form of the previous-track event; the caller still holds the object and sees any
     * added extend_session key afterwards.
     */
    fun sendContentPlayPreviousByBundle(bundle: Bundle, isAppInBackground: Boolean){
        FirebaseUtils.sendEvent(context, PlayerInteractionsAnalytics.EVENT_CONTENT_PLAY_PREVIOUS,
            bundle, isAppInBackground
        )
    }

    /**
     * Logs content_play_random; there is no ByBundle form and no background flag for it.
     */
    fun sendContentPlayRandom(contentAuthor: String?, contentId: String?, contentTitle: String?, contentType: String?){
        FirebaseUtils.sendEvent(context, PlayerInteractionsAnalytics.EVENT_CONTENT_PLAY_RANDOM,
            getBundlePlayerInteractions(
                contentAuthor ?: "",
                contentId ?: "",
                contentTitle ?: "",
                contentType ?: ""
            )
        )
    }

    /**
     * Resume event; with isAppInBackground = true, the logged bundle holds five keys: the four
     * fields plus extend_session.
     */
    fun sendContentPlayResume(contentAuthor: String?, contentId: String?, contentTitle: String?, contentType: String?, isAppInBackground: Boolean){
        FirebaseUtils.sendEvent(context, PlayerInteractionsAnalytics.EVENT_CONTENT_PLAY_RESUME,
            getBundlePlayerInteractions(
                contentAuthor ?: "",
                contentId ?: "",
                contentTitle ?: "",
                contentType ?: ""
            ), isAppInBackground
        )
    }

    /**
     * Resume from a caller's bundle; an empty bundle is sent too, carrying only extend_session
     * when the flag is true.
     */
    fun sendContentPlayResumeByBundle(bundle: Bundle, isAppInBackground: Boolean){
        FirebaseUtils.sendEvent(context, PlayerInteractionsAnalytics.EVENT_CONTENT_PLAY_RESUME,
            bundle, isAppInBackground
        )
    }

    /**
     * Logs content_play_rewind from the four fields, with nulls replaced by empty strings.
     */
    fun sendContentPlayRewind(contentAuthor: String?, contentId: String?, contentTitle: String?, contentType: String?, isAppInBackground: Boolean){
        FirebaseUtils.sendEvent(context, PlayerInteractionsAnalytics.EVENT_CONTENT_PLAY_REWIND,
            getBundlePlayerInteractions(
                contentAuthor ?: "",
                contentId ?: "",
                contentTitle ?: "",
                contentType ?: ""
            ), isAppInBackground
        )
    }

    /**
     * Rewind event from a prepared bundle, forwarding the background flag.
     */
    fun sendContentPlayRewindByBundle(bundle: Bundle, isAppInBackground: Boolean){
        FirebaseUtils.sendEvent(context, PlayerInteractionsAnalytics.EVENT_CONTENT_PLAY_REWIND,
            bundle, isAppInBackground
        )
    }

    /**
     * Shuffle takes no background flag, so this event never gets extend_session.
     */
    fun sendContentPlayShuffle(contentAuthor: String?, contentId: String?, contentTitle: String?, contentType: String?){
        FirebaseUtils.sendEvent(context, PlayerInteractionsAnalytics.EVENT_CONTENT_PLAY_SHUFFLE,
            getBundlePlayerInteractions(
                contentAuthor ?: "",
                contentId ?: "",
                contentTitle ?: "",
                contentType ?: ""
            )
        )
    }
    /**
     * Forwards the caller's bundle as content_play_shuffle; with no flag passed, the bundle is not
     * modified.
     */
    fun sendContentPlayShuffleByBundle(bundle: Bundle){
        FirebaseUtils.sendEvent(context, PlayerInteractionsAnalytics.EVENT_CONTENT_PLAY_SHUFFLE,
            bundle
        )
    }
    /**
     * Logs content_play_speed with the four fields; no speed value is part of the bundle.
     */
    fun sendContentPlaySpeed(contentAuthor: String?, contentId: String?, contentTitle: String?, contentType: String?){
        FirebaseUtils.sendEvent(context, PlayerInteractionsAnalytics.EVENT_CONTENT_PLAY_SPEED,
            getBundlePlayerInteractions(
                contentAuthor ?: "",
                contentId ?: "",
                contentTitle ?: "",
                contentType ?: ""
            )
        )
    }
    /**
     * Speed event from a caller's bundle, which may hold keys beyond the four.
     */
    fun sendContentPlaySpeedByBundle(bundle: Bundle){
        FirebaseUtils.sendEvent(context, PlayerInteractionsAnalytics.EVENT_CONTENT_PLAY_SPEED,
            bundle
        )
    }
    /**
     * Logs content_play_timer with the same four keys as every built bundle.
     */
    fun sendContentPlayTimer(contentAuthor: String?, contentId: String?, contentTitle: String?, contentType: String?){
        FirebaseUtils.sendEvent(context, PlayerInteractionsAnalytics.EVENT_CONTENT_PLAY_TIMER,
            getBundlePlayerInteractions(
                contentAuthor ?: "",
                contentId ?: "",
                contentTitle ?: "",
                contentType ?: ""
            )
        )
    }
    /**
     * Timer event from a ready bundle, sent without a background flag.
     */
    fun sendContentPlayTimerByBundle(bundle: Bundle){
        FirebaseUtils.sendEvent(context, PlayerInteractionsAnalytics.EVENT_CONTENT_PLAY_TIMER,
            bundle
        )
    }
    /**
     * Logs content_play_repeat from the four fields, with nulls becoming empty strings.
     */
    fun sendPlayRepeat(contentAuthor: String?, contentId: String?, contentTitle: String?, contentType: String?){
        FirebaseUtils.sendEvent(context, PlayerInteractionsAnalytics.EVENT_CONTENT_PLAY_REPEAT,
            getBundlePlayerInteractions(
                contentAuthor ?: "",
                contentId ?: "",
                contentTitle ?: "",
                contentType ?: ""
            )
        )
    }
    /**
     * Repeat event from a caller's bundle, never marked with extend_session.
     */
    fun sendPlayRepeatByBundle(bundle: Bundle){
        FirebaseUtils.sendEvent(context, PlayerInteractionsAnalytics.EVENT_CONTENT_PLAY_REPEAT,
            bundle
        )
    }
}
