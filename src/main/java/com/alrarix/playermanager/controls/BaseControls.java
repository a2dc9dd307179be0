/*
 * Declares the queue and navigation operations that each player controls type provides for its
 * media items. These cover seeking, shuffling, moving and removing positions, adding tracks, and
 * stepping to the next or previous item. getControlType identifies the implementation through the
 * ControlsType constants.
 */
package com.alrarix.playermanager.controls;

import androidx.annotation.IntDef;

import com.alrarix.models.PlaylistVO;
import com.alrarix.playermanager.interfaces.MediaInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public interface BaseControls<T extends MediaInfo> {
    /**
     * The IntDef restricts getControlType to these constants. SOURCE retention means this check
     * happens only at build time and is not available at runtime.
     */
    @IntDef({ControlsType.PLAYLIST,ControlsType.PLAYLIST_PREDICTIVE, ControlsType.RADIO, ControlsType.DJ, ControlsType.PODCAST, ControlsType.ADDON, ControlsType.UNKNOWN})
    @Retention(RetentionPolicy.SOURCE)
    @interface ControlsType {
        int PLAYLIST = 0;
        int PLAYLIST_PREDICTIVE = 1;
        int RADIO = 2;
        int DJ = 3;
        int PODCAST = 4;
        int ADDON = 5;
        // UNKNOWN is -1, so it can never clash with the values 0 to 5 used by the real types.
        int UNKNOWN = -1;
    }

    boolean canSeek();
    boolean canPlayPosition(int position);

    void removedPosition(int position);

    void removedPositions(List<Integer> positions);

    void shuffle();
    void shuffleAll();
    void unshuffle();

    void setLast();
    void setFirst();

    boolean hasPrevious();
    boolean hasNext();
    boolean isLastItem();
    boolean isFirstItem();



    void addLast(List<T> tracks);
    void addNext(List<T> tracks);
    void moved(int from, int to);

    PlaylistVO getPlaylist();
    @ControlsType
    int getControlType();
    List<T> getListMediaInfo();

    T getNextAnalytics();
    T getPreviousAnalytics();

    void setPosition(int position);
    public int getPosition();
    T getCurrent();
    T getNext();
    void setNext();
    T getPrevious();
    void setPrevious();
}
