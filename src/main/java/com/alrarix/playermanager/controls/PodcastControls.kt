/*
 * Keeps a podcast's playback queue by reading and writing the Podcast object's own position and
 * episodes list, so all state lives there. getPodcastControl hands back that same object. getNext
 * and getPrevious peek at neighbours, while setNext and setPrevious only step the index without
 * bounds checks, so callers test hasNext or hasPrevious first. Reordering and removals edit the
 * episodes list in place. Most methods use !! on episodes and expect it to be set.
 */
package com.alrarix.playermanager.controls

import com.alrarix.models.Episode
import com.alrarix.models.PlaylistVO
import com.alrarix.models.Podcast
import java.util.Collections
import kotlin.jvm.JvmName

/**
 * Permite almacenar la cola de reproducción para los elementos de podcast
 */
class PodcastControls(
        val podcast: Podcast
) : BaseControls<Episode> {
    override fun getListMediaInfo(): List<Episode> {
        return podcast.episodes!!
    }

    override fun getCurrent(): Episode {
        // If the position is at or past the end, this falls back to the first episode; e.g.
        // position 5 with 3 episodes returns episodes[0].
        return if (podcast.position < podcast.episodes!!.size) podcast.episodes!![podcast.position] else podcast.episodes!![0]
    }

    override fun getNext(): Episode? {
        val nextPosition = podcast.position + 1
        var resp: Episode? = null
        // With 3 episodes at position 2, nextPosition 3 is greater than 2, so the result is null.
        if (nextPosition <= podcast.episodes!!.size - 1) {
            resp = podcast.episodes!![nextPosition]
        }
        return resp
    }

    override fun getNextAnalytics(): Episode? {
        // This reads the episode before the current one, the opposite direction from getNext; at
        // position 0 it gives null.
        val nextPosition = podcast.position - 1
        var resp: Episode? = null
        if (nextPosition >= 0) {
            resp = podcast.episodes!![nextPosition]
        }
        return resp
    }

    override fun setNext() {
        podcast.position = podcast.position + 1
    }

    override fun getPrevious(): Episode? {
        val previousPosition = podcast.position - 1
        var resp: Episode? = null
        if (previousPosition >= 0) {
            resp = podcast.episodes!![previousPosition]
        }
        return resp
    }

    override fun getPreviousAnalytics(): Episode? {
        // This holds the list size, or 0 when the list is null. E.g. size 4 at position 2 gives 4
        // > 3 and returns episodes[3], the episode after the current one.
        val previousPosition = podcast.episodes?.size ?: 0
        var resp: Episode? = null
        if (previousPosition > podcast.position + 1) {
            resp = podcast.episodes!![podcast.position + 1]
        }
        return resp
    }

    override fun setPrevious() {
        podcast.position = podcast.position - 1
    }

    override fun hasNext(): Boolean {
        return podcast.episodes != null && podcast.position + 1 < podcast.episodes!!.size
    }

    override fun hasPrevious(): Boolean {
        // True for positions 1 through size, the same range that setLast can produce.
        return podcast.position - 1 >= 0 && podcast.position <= podcast.episodes!!.size
    }

    override fun getPlaylist(): PlaylistVO? {
        return null
    }

    override fun setFirst() {
        podcast.position = 0
    }

    override fun setLast() {
        // The position becomes the list size, one past the last index, or 0 without episodes.
        podcast.position = if (podcast.episodes != null) podcast.episodes!!.size else 0
    }

    override fun isLastItem(): Boolean {
        return podcast.position == podcast.episodes!!.size - 1
    }

    override fun isFirstItem(): Boolean {
        return podcast.position == 0
    }

    override fun shuffle() {
        return
    }

    override fun shuffleAll() {
        return
    }

    override fun unshuffle() {
        return
    }

    override fun addLast(poTracksLast: List<Episode>?) {
        TODO("Not yet implemented")
    }

    override fun addNext(poTracksNext: List<Episode>?) {
        TODO("Not yet implemented")
    }

    override fun moved(from: Int, to: Int) {
        // The id is captured before reordering, so the same episode can be found again afterwards.
        val idEpisode = getCurrent().idEpisode
        if (podcast.episodes != null) {
            val startPosition = Math.min(from, to)
            // The end is exclusive in subList, so +1 keeps both from and to inside the slice.
            val endPosition = Math.max(from, to) + 1
            val sublist = podcast.episodes!!.subList(startPosition, endPosition)
            // The item at from ends up at to. E.g. from 1 to 3 rotates [a,b,c] by 2 to [b,c,a];
            // from 3 to 1 rotates by 1 to [c,a,b].
            Collections.rotate(sublist, if (from < to) to - from else sublist.size + to - from)
        }

        podcast.position = getPositionByIdEpisode(idEpisode)
    }

    override fun setPosition(position: Int) {
        podcast.position = position
    }

    override fun getPosition(): Int {
        return podcast.position
    }

    fun getPositionByIdEpisode(idEpisode: String): Int {
        var i: Int = 0
        if (podcast.episodes != null) {
            for (episode in podcast.episodes!!) {
                if (episode.idEpisode == idEpisode) {
                    return i
                }
                i++
            }
        }
        // A missing id or a null list both give 0, which is the same result as a match at the
        // first index.
        return 0
    }

    override fun removedPosition(position: Int) {
        // The position is not adjusted, so it may now point at a different episode.
        if (podcast.episodes != null) {
            (podcast.episodes as MutableList<Episode>).removeAt(position)
        }
    }

    override fun removedPositions(positions: List<Int>) {
        // Removing from the highest index down keeps lower indices valid; e.g. [1,3] removes 3,
        // then 1. Out-of-range values are skipped.
        for (position in positions.sortedDescending()) {
            if (position >= 0 && position < (podcast.episodes?.size ?: 0)) {
                (podcast.episodes as? MutableList<Episode>)?.removeAt(position)
            }
        }
    }

    override fun canPlayPosition(position: Int): Boolean {
        // Returns true for any position below size.
        return podcast.episodes!!.size > position
    }

    @JvmName("getPodcastControl")
    fun getPodcastControl(): Podcast {
        return podcast
    }

    override fun getControlType(): Int {
        return 4
    }

    override fun canSeek(): Boolean {
        return true
    }
}
