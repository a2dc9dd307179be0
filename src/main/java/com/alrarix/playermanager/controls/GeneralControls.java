/*
 * Gives each BaseControls method a neutral default, so subclasses override only what their media
 * supports. Navigation queries describe a single unseekable item: no next or previous, both first
 * and last item, position 0, and no playable position. Getters for tracks, playlist and analytics
 * info return null, and getListMediaInfo returns a new empty list. Mutators such as shuffle, add
 * and move do nothing, so a caller can use any controls without type checks but must handle the
 * nulls.
 */
package com.alrarix.playermanager.controls;

import com.alrarix.models.PlaylistVO;
import com.alrarix.models.TrackVO;
import com.alrarix.playermanager.interfaces.MediaInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class GeneralControls implements BaseControls<MediaInfo> {

    @Override
    public int getControlType() { return -1; }

    @Override
    public boolean canPlayPosition(int position) { return false; }

    @Override
    public int getPosition() { return 0; }

    /**
     * A fresh list on each call, so callers may add to it without affecting later calls.
     */
    @Override
    public List<MediaInfo> getListMediaInfo() { return new ArrayList<>(); }

    @Override
    public void setFirst() { /*Without implementation*/ }

    @Override
    public void setLast() { /*Without implementation*/ }

    @Override
    public void setPosition(int position) { /*Without implementation*/ }

    @Override
    public void removedPosition(int position) { /*Without implementation*/ }

    @Override
    public void removedPositions(List<Integer> positions) { /*Without implementation*/ }

    @Override
    public void moved(int startPosition, int endPosition) { /*Without implementation*/ }

    @Override
    public boolean canSeek() { return false; }

    @Override
    public boolean hasNext() { return false; }

    @Override
    public boolean hasPrevious() { return false; }

    /**
     * Reporting both first and last item means ReproductionListModel.isLastSong treats these
     * controls as at the end of the queue.
     */
    @Override
    public boolean isFirstItem() { return true; }

    @Override
    public boolean isLastItem() { return true; }

    @Override
    public TrackVO getCurrent() { return null; }

    @Override
    public TrackVO getPrevious() { return null; }

    @Override
    public TrackVO getNext() { return null; }

    @Override
    public MediaInfo getPreviousAnalytics() { return null; }

    @Override
    public MediaInfo getNextAnalytics() { return null; }

    @Override
    public void setPrevious() { /*Without implementation*/ }

    @Override
    public void setNext() { /*Without implementation*/ }

    @Override
    public void shuffle() { /*Without implementation*/ }

    @Override
    public void shuffleAll() { /*Without implementation*/ }

    @Override
    public void unshuffle() { /*Without implementation*/ }

    @Override
    public PlaylistVO getPlaylist() { return null; }

    @Override
    public void addLast(List<MediaInfo> listLast) { /*Without implementation*/ }

    @Override
    public void addNext(List<MediaInfo> listNext) { /*Without implementation*/ }
}
