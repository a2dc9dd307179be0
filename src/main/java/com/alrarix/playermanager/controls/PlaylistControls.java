/*
 * Keeps the playing order and current position of a PlaylistVO. The PlaylistVO's track list and
 * position are the live order, and mOriginListTracks keeps the unshuffled order. Shuffling
 * reorders the live list and, for most playlist types, pulls priority tracks to the front;
 * unshuffling copies the origin list back and finds the current track again by phonogram id. Moves
 * and removals change only the live list in shuffle mode; otherwise they change the origin list
 * and copy it into the live list. Adds go to both lists, and navigation reads the position against
 * the live list.
 */
package com.alrarix.playermanager.controls;

import androidx.annotation.NonNull;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.Priority;
import com.alrarix.models.TrackVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class PlaylistControls implements BaseControls<TrackVO> {
    protected PlaylistVO mPlaylist;
    /**
     * Chooses whether moved and removal calls edit the live list alone or the origin list; set by
     * setShuffle and cleared by unshuffle.
     */
    private Boolean isOnShuffleMode = false;
    /**
     * Unshuffled order; unshuffle copies it back into the live list.
     */
    protected List<TrackVO> mOriginListTracks;
    /**
     * Ordered rules read by sortByPriorityId after each shuffle.
     */
    protected List<Priority.Config> priorityConfig;

    public PlaylistControls(@NonNull PlaylistVO poPlaylist, @NonNull List<Priority.Config> priorityConfig) {
        mPlaylist = poPlaylist;
        // Copies the elements into a new list, so edits to mOriginListTracks leave the list
        // returned by getOriginTrackList unchanged.
        mOriginListTracks = getOriginListTracks(poPlaylist.getOriginTrackList());
        this.priorityConfig = priorityConfig;
    }

    private List<TrackVO> getOriginListTracks(List<TrackVO> piaListTrackVOM) {
        List<TrackVO> maListTrackVOM = new ArrayList<TrackVO>();
        for (int i = 0; i < piaListTrackVOM.size(); i++) {
            maListTrackVOM.add(piaListTrackVOM.get(i));
        }
        return maListTrackVOM;
    }

    /**
     * Moves the track at from to index to by rotating the sub-range between them. For from=1,
     * to=3, the range [1,4) rotates by 2, so [x1,x2,x3] becomes [x2,x3,x1]. For from=3, to=1, the
     * same range rotates by -2, giving [x3,x1,x2]. The end bound is capped at the list size.
     */
    private void movedInOriginalList(int from, int to) {
        int viFrom, viTo, vPositions;
        int totalTracks = mOriginListTracks.size();

        if (from < to) {
            vPositions = to - from;
            if (to < totalTracks) {
                viTo = to + 1;
            } else {
                viTo = totalTracks;
            }
            viFrom = from;
        } else {
            vPositions = (from - to) * -1;
            if (from < totalTracks) {
                viTo = from + 1;
            } else {
                viTo = totalTracks;
            }
            viFrom = to;
        }

        // Records the current track's id before the reorder, so the position can follow that track
        // rather than stay on its old index.
        int position = getCurrent().getPhonogramId();
        Collections.rotate(mOriginListTracks.subList(viFrom, viTo), vPositions);

        mPlaylist.getTrackList().clear();
        mPlaylist.getTrackList().addAll(mOriginListTracks);

        // getPositionByTrack returns 0 when the id is not found.
        int newPosition = getPositionByTrack(position);
        mPlaylist.setPosition(newPosition);
    }

    private void movedInShuffleList(int from, int to) {
        int viFrom, viTo, vPositions;
        int totalTracks = mPlaylist.getTrackList().size();

        if (from < to) {
            vPositions = to - from;
            if (to < totalTracks) {
                viTo = to + 1;
            } else {
                viTo = totalTracks;
            }
            viFrom = from;
        } else {
            vPositions = (from - to) * -1;
            if (from < totalTracks) {
                viTo = from + 1;
            } else {
                viTo = totalTracks;
            }
            viFrom = to;
        }

        final int position = getCurrent().getPhonogramId();
        // Rotates a copy and writes it back into the same list object, so callers that hold
        // getTrackList see the new order.
        List<TrackVO> maListTrackM = new ArrayList<>(mPlaylist.getTrackList());
        Collections.rotate(maListTrackM.subList(viFrom, viTo), vPositions);

        mPlaylist.getTrackList().clear();
        mPlaylist.getTrackList().addAll(maListTrackM);

        int newPosition = getPositionByTrack(position);
        mPlaylist.setPosition(newPosition);
    }

    private void removedPositionsInOriginalList(List<Integer> piaPositions) {
        // Sorting in descending order keeps each removal from shifting the indices still to be
        // removed; it also reorders the caller's list. Out-of-range indices are skipped.
        Collections.sort(piaPositions, Collections.reverseOrder());
        for (int viPosition : piaPositions) {
            if (viPosition < 0 || viPosition >= mOriginListTracks.size()) {
                continue;
            }
            mOriginListTracks.remove(viPosition);
        }
        mPlaylist.setTrackList(new ArrayList<TrackVO>(mOriginListTracks));
    }

    private void removedPositionsInShuffleList(List<Integer> piaPositions) {
        Collections.sort(piaPositions, Collections.reverseOrder());
        for (int viPosition : piaPositions) {
            if (viPosition < 0 || viPosition >= mPlaylist.getTrackList().size()) {
                continue;
            }
            mPlaylist.getTrackList().remove(viPosition);
        }
    }

    private void setShuffle() {
        final long seed = System.nanoTime();
        // The seed comes from the clock, so each call gives a different order.
        Collections.shuffle(mPlaylist.getTrackList(), new Random(seed));
        isOnShuffleMode = true;
        // Playlist type 90 keeps the plain shuffle without priority ordering
        if (mPlaylist.getPlaylistType() != 90)
            sortByPriorityId(mPlaylist.getTrackList());
    }

    /**
     * For each config in turn, collects the first getSize() tracks, in list order, whose recorder
     * id matches, then moves all of them to the front in that collected order. With one config of
     * size 2 and recorder ids [B, A1, A2, A3], the list becomes [A1, A2, B, A3].
     */
    private void sortByPriorityId(List<TrackVO> piaListTrackM) {
        List<TrackVO> trackVOsToMove = new ArrayList<>();
        int viPosition;
        for (Priority.Config config : priorityConfig) {
            viPosition = 0;
            for (int viIndex = 0; viIndex < piaListTrackM.size() && viPosition < config.getSize(); viIndex++) {
                if (piaListTrackM.get(viIndex).getRecorderId() == config.getPriorityId()) {
                    trackVOsToMove.add(piaListTrackM.get(viIndex));
                    viPosition++;
                }
            }
        }
        piaListTrackM.removeAll(trackVOsToMove);
        piaListTrackM.addAll(0, trackVOsToMove);
    }

    public void addLast(List<TrackVO> poTracksLast) {
        mOriginListTracks.addAll(poTracksLast);
        List<TrackVO> maListTrackM = new ArrayList<TrackVO>(mPlaylist.getTrackList());
        maListTrackM.addAll(poTracksLast);
        mPlaylist.setTrackList(maListTrackM);
    }

    public void addNext(List<TrackVO> poTracksNext) {
        // Inserts just after the current position, at the same index in both lists.
        int viPosition = mPlaylist.getPosition() + 1;
        mOriginListTracks.addAll(viPosition, poTracksNext);
        List<TrackVO> maListTrackM = new ArrayList<TrackVO>(mPlaylist.getTrackList());
        maListTrackM.addAll(viPosition, poTracksNext);
        mPlaylist.setTrackList(maListTrackM);
    }

    public boolean canPlayPosition(int viPosition) {
        return (mPlaylist.getTrackList() != null && mPlaylist.getTrackList().size() > viPosition);
    }

    public boolean canSeek() {
        return false;
    }

    public int getControlType() {
        return 0;
    }

    /**
     * Reads the live list first and falls back to the origin list when the position is past the
     * live list's end. If neither holds a track, it logs the list sizes and position and returns
     * null.
     */
    public TrackVO getCurrent() {
        TrackVO poTrackM = null;
        if (mPlaylist.getPosition() < mPlaylist.getTrackList().size()) {
            poTrackM = mPlaylist.getTrackList().get(mPlaylist.getPosition());
        } else if (mPlaylist.getPosition() < mOriginListTracks.size()) {
            poTrackM = mOriginListTracks.get(mPlaylist.getPosition());
        }

        if (poTrackM == null) {
            HashMap<String, Object> maTags = new HashMap<String, Object>();
            maTags.put("idTracks", mPlaylist.getIdPhonograms());
            maTags.put("playListTitle", mPlaylist.getTitle());
            maTags.put("trackPosition", mPlaylist.getPosition());
            maTags.put("playListSize", mPlaylist.getTrackList().size());
            maTags.put("originListSize", mOriginListTracks.size());
            GeneralLog.logException(new CurrentTrackException("Current track null"), maTags);
        }

        return poTrackM;
    }


    public TrackVO getNext() {
        int viNext = mPlaylist.getPosition() + 1;
        if (viNext > mPlaylist.getTrackList().size() - 1) {
            return null;
        }
        return mPlaylist.getTrackList().get(viNext);
    }

    public TrackVO getNextAnalytics() {
        // Returns the track one index before the current position.
        int viNext = mPlaylist.getPosition() - 1;
        if (viNext < 0) {
            return null;
        }
        return mPlaylist.getTrackList().get(viNext);
    }

    public PlaylistVO getPlaylist() {
        return mPlaylist;
    }

    public int getPosition() {
        return mPlaylist.getPosition();
    }

    public TrackVO getPrevious() {
        int viPrevious = mPlaylist.getPosition() - 1;
        if (viPrevious < 0) {
            return null;
        }
        return mPlaylist.getTrackList().get(viPrevious);
    }

    public TrackVO getPreviousAnalytics() {
        int viSizePlaylist = mPlaylist.getTrackList().size();
        // Returns the track one index after the current position.
        int viPrevious = mPlaylist.getPosition() + 1;
        if (viSizePlaylist <= viPrevious) {
            return null;
        }
        return mPlaylist.getTrackList().get(viPrevious);
    }

    public TrackVO getPrePrevious() {
        int viPrevious = mPlaylist.getPosition() - 2;
        if (viPrevious < 0) {
            return null;
        }
        return mPlaylist.getTrackList().get(viPrevious);
    }

    public void moveTrack(int actual_position, int new_position) {

    }

    /**
     * Returns the index of the first track with the given phonogram id, or 0 if none matches.
     */
    public int getPositionByTrack(int viIdPhonogram) {
        int viPosition = 0;
        for (int viIndex = 0; viIndex < mPlaylist.getTrackList().size(); viIndex++) {
            if (mPlaylist.getTrackList().get(viIndex).getPhonogramId() == viIdPhonogram) {
                viPosition = viIndex;
                break;
            }
        }
        return viPosition;
    }

    public boolean hasNext() {
        return (mPlaylist.getPosition() + 1) < mPlaylist.getTrackList().size();
    }

    public boolean hasPrevious() {
        // Needs a position of at least 1 that is no greater than the list size.
        return (mPlaylist.getPosition() - 1) >= 0 && mPlaylist.getPosition() <= mPlaylist.getTrackList().size();
    }

    public boolean isFirstItem() {
        return mPlaylist.getPosition() == 0;
    }

    public boolean isLastItem() {
        return mPlaylist.getPosition() == (mPlaylist.getTrackList().size() - 1);
    }

    /**
     * Both branches move the track at from to index to and keep the position on the track that was
     * current.
     */
    public void moved(int from, int to) {
        if (isOnShuffleMode) {
            movedInShuffleList(from, to);
        } else {
            movedInOriginalList(from, to);
        }
    }

    public void removedPosition(int piPosition) {
        if (isOnShuffleMode) {
            mPlaylist.getTrackList().remove(piPosition);
        } else {
            mOriginListTracks.remove(piPosition);
            mPlaylist.setTrackList(new ArrayList<TrackVO>(mOriginListTracks));
        }
    }

    public void removedPositions(List<Integer> piaPositions) {
        if (isOnShuffleMode) {
            removedPositionsInShuffleList(piaPositions);
        } else {
            removedPositionsInOriginalList(piaPositions);
        }
    }

    public void setFirst() {
        mPlaylist.setPosition(0);
    }

    public void setLast() {
        // Sets the position equal to the list size, one past the last index.
        mPlaylist.setPosition(mPlaylist.getTrackList().size());
    }

    public void setNext() {
        mPlaylist.setPosition(mPlaylist.getPosition() + 1);
    }

    public void setPosition(int piPosition) {
        mPlaylist.setPosition(piPosition);
    }

    public void setPrevious() {
        mPlaylist.setPosition(mPlaylist.getPosition() - 1);
    }

    /**
     * The current track is taken before shuffling and moved to index 0, so playback stays on it
     * and the position resets to 0. The add happens only if remove found the track.
     */
    public void shuffle() {
        TrackVO nextTrackPlayer = getCurrent();
        setShuffle();
        if (nextTrackPlayer != null && mPlaylist.getTrackList().remove(nextTrackPlayer))
            mPlaylist.getTrackList().add(0, nextTrackPlayer);
        mPlaylist.setPosition(0);
    }

    @Override
    public void shuffleAll() {
        setShuffle();
        mPlaylist.setPosition(0);
    }

    public void unshuffle() {
        // Needs a current track; getCurrent can return null.
        int position = getCurrent().getPhonogramId();
        mPlaylist.getTrackList().clear();
        mPlaylist.getTrackList().addAll(mOriginListTracks);

        int newPosition = getPositionByTrack(position);

        mPlaylist.setPosition(newPosition);
        isOnShuffleMode = false;
    }

    public List<TrackVO> getListMediaInfo() {
        return mPlaylist.getTrackList();
    }
}
