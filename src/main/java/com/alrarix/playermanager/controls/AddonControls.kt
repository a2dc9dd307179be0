/*
 * Presents a single MediaInfo addon through the BaseControls queue contract as a one-item queue
 * that never moves. The current item is always the addon, and there is no list, playlist, next or
 * previous. Every navigation, shuffle, insertion, reordering and removal call does nothing. A
 * caller therefore sees a queue that starts and ends on the same item at position 0.
 */
package com.alrarix.playermanager.controls

import com.alrarix.models.PlaylistVO
import com.alrarix.playermanager.interfaces.MediaInfo

/**
 * Permite almacenar la cola de reproducción para los elementos de agregados
 */
class AddonControls(
    val addon: MediaInfo,
) : BaseControls<MediaInfo> {

    /**
     * Fixed type code for this kind of queue, distinct from the value PodcastControls returns.
     */
    override fun getControlType(): Int {
        return 5
    }

    override fun getListMediaInfo(): List<MediaInfo>? {
        return null
    }

    override fun getCurrent(): MediaInfo {
        return addon
    }

    /**
     * The analytics variants below also return null, so no neighbour is ever reported.
     */
    override fun getNext(): MediaInfo? {
        return null
    }

    override fun getNextAnalytics(): MediaInfo? {
        return null
    }

    override fun setNext() {
        return
    }

    override fun getPrevious(): MediaInfo? {
        return null
    }

    override fun getPreviousAnalytics(): MediaInfo? {
        return null
    }

    override fun setPrevious() {
        return
    }

    override fun hasNext(): Boolean {
        return false
    }

    override fun hasPrevious(): Boolean {
        return false
    }

    override fun setFirst() {
        // Not implemented
    }

    override fun setLast() {
        // Not implemented
    }

    /**
     * Both this and isFirstItem return true, because the only item is both first and last.
     */
    override fun isLastItem(): Boolean {
        return true
    }

    override fun isFirstItem(): Boolean {
        return true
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

    override fun addLast(poTracksLast: List<MediaInfo>?) {
        return
    }

    override fun addNext(poTracksNext: List<MediaInfo>?) {
        return
    }

    override fun moved(from: Int, to: Int) {
        return
    }

    override fun setPosition(position: Int) {
        return
    }

    /**
     * Always 0, and setPosition ignores its argument, so the position never changes.
     */
    override fun getPosition(): Int {
        return 0
    }

    override fun getPlaylist(): PlaylistVO? {
        return null
    }

    override fun removedPosition(position: Int) {
        return
    }

    override fun removedPositions(positions: List<Int>?) {
        return
    }

    /**
     * This returns false even for position 0, so callers cannot play by index here.
     */
    override fun canPlayPosition(position: Int): Boolean {
        return false
    }

    /**
     * Seeking is refused for the addon, while PodcastControls allows it.
     */
    override fun canSeek(): Boolean {
        return false
    }
}
