/*
 * Wraps a single MediaInfo, such as a live stream, behind the same control interface as playlists.
 * The item is fixed at construction, the list view holds only that item, and most navigation and
 * editing calls return defaults or do nothing.
 */
package com.alrarix.playermanager.controls;

import com.alrarix.models.PlaylistVO;
import com.alrarix.playermanager.interfaces.MediaInfo;

import java.util.ArrayList;
import java.util.List;

public class RadioControls implements BaseControls<MediaInfo> {
    private MediaInfo mediaInfo;
    /**
     * Holds only mediaInfo, added once in the constructor.
     */
    private ArrayList arrayList;

    public RadioControls(MediaInfo mediaInfo){
        this.arrayList = new ArrayList();
        this.mediaInfo = mediaInfo;
        arrayList.add(mediaInfo);
    }

    @Override
    public void addLast(List<MediaInfo> poTracksLast) {

    }

    @Override
    public void addNext(List<MediaInfo> poTracksNext) {

    }

    @Override
    public boolean canPlayPosition(int viPosition) {
        return false;
    }

    @Override
    public boolean canSeek() {
        return false;
    }

    @Override
    public int getControlType() {
        // Playlists return 0 here.
        return 2;
    }

    @Override
    public MediaInfo getCurrent() {
        return mediaInfo;
    }

    @Override
    public List<MediaInfo> getListMediaInfo() {
        return arrayList;
    }

    @Override
    public MediaInfo getNext() {
        return null;
    }

    @Override
    public MediaInfo getNextAnalytics() {
        return null;
    }

    @Override
    public PlaylistVO getPlaylist() {
        // There is no PlaylistVO behind a single stream.
        return null;
    }

    @Override
    public int getPosition() {
        return 0;
    }

    @Override
    public MediaInfo getPrevious() {
        return null;
    }

    @Override
    public MediaInfo getPreviousAnalytics() {
        return null;
    }

    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public boolean hasPrevious() {
        return false;
    }

    /**
     * With one item, that item is both the first and the last.
     */
    @Override
    public boolean isFirstItem() {
        return true;
    }

    @Override
    public boolean isLastItem() {
        return true;
    }

    @Override
    public void moved(int from, int to) {

    }

    @Override
    public void removedPosition(int piPosition) {

    }

    @Override
    public void removedPositions(List<Integer> piaPositions) {

    }

    @Override
    public void setFirst() {

    }

    @Override
    public void setLast() {

    }

    @Override
    public void setNext() {

    }

    @Override
    public void setPosition(int piPosition) {

    }

    @Override
    public void setPrevious() {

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
}
