/*
 * Sends podcast analytics through FirebaseUtils.sendEvent in two shapes. sendEventByTag takes the
 * event name from the caller and attaches four episode fields. sendEventReproduction always uses
 * EVENT_PLAY_PODCAST and attaches the show id and name. Both map null arguments to empty strings
 * before a private builder fills a fresh Bundle, so every key is sent on each call.
 */
package com.alrarix.firebase.streaming.podcast

import android.content.Context
import android.os.Bundle

import com.alrarix.firebase.FirebaseUtils

class PodcastEventAnalytics(private val context: Context) {

    private fun getBundlePodcast(
        podcastAuthor: String,
        duration: String,
        titleEpisode: String,
        episodeId: String
    ): Bundle {
        val bundle = Bundle()
        bundle.putString(PodcastAnalytics.TAG_PODCAST_AUTHOR, podcastAuthor)
        // Duration is stored as the text the caller gives; nothing here formats or checks it.
        bundle.putString(PodcastAnalytics.TAG_PODCAST_DURATION, duration)
        bundle.putString(PodcastAnalytics.TAG_PODCAST_EPISODE_TITLE, titleEpisode)
        bundle.putString(PodcastAnalytics.TAG_PODCAST_ID, episodeId)
        return bundle
    }

    private fun getBundleReproduction(
        podcastShowId: String,
        podcastTitle: String
    ): Bundle {
        val bundle = Bundle()
        bundle.putString(PodcastAnalytics.PARAMETER_ID_PODCAST, podcastShowId)
        bundle.putString(PodcastAnalytics.PARAMETER_NAME_PODCAST, podcastTitle)
        return bundle
    }

    /**
     * The caller chooses the event name, for example EVENT_PODCAST_START. The bundle holds the
     * same four episode fields whatever name is passed.
     */
    fun sendEventByTag(
        eventName: String,
        podcastAuthor: String?,
        duration: String?,
        titleEpisode: String?,
        episodeId: String?,
        isAppInBackground: Boolean
    ) {
        val bundle = getBundlePodcast(
            podcastAuthor ?: "",
            duration ?: "",
            titleEpisode ?: "",
            episodeId ?: ""
        )
        FirebaseUtils.sendEvent(context, eventName, bundle, isAppInBackground)
    }

    fun sendEventReproduction(
        podcastShowId: String?,
        podcastTitle: String?,
        isAppInBackground: Boolean
    ) {
        val bundle = getBundleReproduction(
            podcastShowId ?: "",
            podcastTitle ?: ""
        )
        FirebaseUtils.sendEvent(
            context,
            PodcastAnalytics.EVENT_PLAY_PODCAST,
            bundle,
            isAppInBackground
        )
    }
}
