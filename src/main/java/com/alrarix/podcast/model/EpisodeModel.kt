/*
 * Implements the episode detail model: it loads the given episode list into the podcast, stores
 * the index as its position, hands the podcast to the shared player manager, and reports the
 * screen name to Firebase.
 */
package com.alrarix.podcast.model

import android.content.Context

import androidx.compose.runtime.internal.StabilityInferred

import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.models.Episode
import com.alrarix.models.Podcast
import com.alrarix.mvp.models.BaseModel
import com.alrarix.podcast.contract.EpisodeDetailMVP
import com.draralor.imk.firebase.FirebaseEngagement

@StabilityInferred(parameters = 0)
class EpisodeModel(context: Context?) : EpisodeDetailMVP.Model, BaseModel(context) {
    override fun playPodcast(podcast: Podcast, indexPosition: Int, episodes: List<Episode>) {
        (podcast.episodes as MutableList<Episode>?)?.clear()
        (podcast.episodes as MutableList<Episode>?)?.addAll(episodes)
        podcast.position = indexPosition

        PlayerMusicManager.getInstance().playPodcast(podcast)
    }

    override fun onDestroy() {
        TODO("Not yet implemented")
    }

    override fun sendScreenName() {
        FirebaseEngagement.sendScreen(context, "podcasts_episode_details")
    }
}
