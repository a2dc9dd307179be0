/*
 * Fills an episode detail screen from an Episode and forwards playback to the model. onViewCreated
 * first asks the model to send the screen name, then pushes the title, podcast, duration and
 * description to the view.
 */
package com.alrarix.podcast.presenter

import androidx.compose.runtime.internal.StabilityInferred

import com.alrarix.models.Episode
import com.alrarix.models.Podcast
import com.alrarix.podcast.contract.EpisodeDetailMVP

@StabilityInferred(parameters = 0)
class EpisodePresenter (
        val view: EpisodeDetailMVP.View,
        val model: EpisodeDetailMVP.Model
) : EpisodeDetailMVP.Presenter {

    override fun onViewCreated(episode: Episode) {
        model.sendScreenName()
        view.setTitleEpisode(episode.title)
        view.setTitlePodcast(episode.podcast)
        view.setDuration(episode.pubDate, episode.durationDetail, episode.durationFormatHour)
        view.setDescription(episode.description)
        // setImage is only called when the episode has an image, so a null image leaves the view's
        // image as it was.
        episode.image?.let {
            view.setImage(it)
        }
    }

    override fun playPodcast(podcast: Podcast, positionParam: Int, episodes: List<Episode>) {
        model.playPodcast(podcast,positionParam,episodes)
    }

    override fun onDestroy() {
        TODO("Not yet implemented")
    }
}
