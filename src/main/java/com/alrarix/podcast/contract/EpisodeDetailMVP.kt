/*
 * Declares the contract for an episode detail screen: a Presenter started with an Episode, a View
 * fed plain strings and an image URL, and a Model that plays episodes and reports the screen name.
 */
package com.alrarix.podcast.contract

import com.alrarix.interfaces.mvp.BaseMVP
import com.alrarix.models.Episode
import com.alrarix.models.Podcast

interface EpisodeDetailMVP {
    interface Presenter {
        fun playPodcast(podcast: Podcast, position: Int, episodes: List<Episode>)
        fun onDestroy()
        fun onViewCreated(episode: Episode)
    }

    interface Model : BaseMVP.Model {
        fun playPodcast(podcast: Podcast, indexPosition: Int, episodes: List<Episode>)
        fun onDestroy()
        fun sendScreenName()
    }

    interface View : BaseMVP.View {
        fun setTitlePodcast(podcast: String)
        fun setTitleEpisode(episode: String)
        /**
         * The publication date and two duration strings arrive together in one call.
         */
        fun setDuration(pubDate: String, duration:String, durationHour: String)
        fun setDescription(description: String)
        fun setImage(imageUrl: String)
        fun toFinish()
    }
}
