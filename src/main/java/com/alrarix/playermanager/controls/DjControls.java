/*
 * Controls for a single DJ item that cannot be navigated. The list always holds just the item
 * given to the constructor, and getCurrent returns that same item. Seeking, shuffling, reordering
 * and adding are ignored. The next and previous getters return null, and the item reports itself
 * as both first and last. getControlType returns DJ.
 */
package com.alrarix.playermanager.controls;

import com.alrarix.models.PlaylistVO;
import com.alrarix.playermanager.interfaces.MediaInfo;

import java.util.ArrayList;
import java.util.List;

public class DjControls implements BaseControls<MediaInfo> {

    /**
     * Holds the constructor's item as its only element, so getListMediaInfo always has size one.
     */
    private List<MediaInfo> arrayList = new ArrayList<>();
    private MediaInfo mediaInfo;

    public DjControls(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
        arrayList.add(mediaInfo);
    }

    @Override
    public boolean canSeek() {
        // Seeking is refused, and canPlayPosition returns false for every position.
        return false;
    }

    @Override
    public boolean canPlayPosition(int position) {
        return false;
    }

    @Override
    public void removedPosition(int position) {

    }

    @Override
    public void removedPositions(List<Integer> positions) {

    }

    @Override
    public void shuffle() {

    }

    @Override
    public void shuffleAll() {

    }

    @Override
    public void unshuffle() {

    }

    @Override
    public void setLast() {

    }

    @Override
    public void setFirst() {

    }

    @Override
    public boolean hasPrevious() {
        return false;
    }

    @Override
    public boolean hasNext() {
        return false;
    }

    /**
     * With a single item and no navigation, the item counts as both the last and the first.
     */
    @Override
    public boolean isLastItem() {
        return true;
    }

    @Override
    public boolean isFirstItem() {
        return true;
    }

    @Override
    public void addLast(List<MediaInfo> poTracksLast) {

    }

    @Override
    public void addNext(List<MediaInfo> poTracksNext) {

    }

    @Override
    public void moved(int from, int to) {

    }

    @Override
    public PlaylistVO getPlaylist() {
        // A DJ item has no playlist, so callers get null here.
        return null;
    }

    @Override
    public int getControlType() {
        return ControlsType.DJ;
    }

    @Override
    public List<MediaInfo> getListMediaInfo() {
        return arrayList;
    }

    @Override
    public MediaInfo getNextAnalytics() {
        return null;
    }

    @Override
    public MediaInfo getPreviousAnalytics() {
        return null;
    }

    @Override
    public void setPosition(int position) {

    }

    @Override
    public int getPosition() {
        // The only item sits at index 0, and setPosition ignores any other value.
        return 0;
    }

    @Override
    public MediaInfo getCurrent() {
        // Returns the constructor's item every time, because navigation never moves.
        return mediaInfo;
    }

    @Override
    public MediaInfo getNext() {
        return null;
    }

    @Override
    public void setNext() {

    }

    @Override
    public MediaInfo getPrevious() {
        return null;
    }

    @Override
    public void setPrevious() {

    }
}
