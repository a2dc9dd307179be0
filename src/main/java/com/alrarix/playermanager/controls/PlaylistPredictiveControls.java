/*
 * Extends playlist controls for predictive radio. When tracks follow the current one, the playlist
 * is cut after the current position. Suggestions that arrive with a name are then appended and
 * flagged predictive, while nameless ones are kept only as phonogram IDs in listSuggestions.
 * getNextSuggestions hands out up to ten IDs and marks a request pending until releaseRequest, and
 * goForNextSuggestions allows another fetch only with at most three predictive tracks left and
 * nothing pending. Reading or advancing to a track clears its predictive flag, and getNewPlaylist
 * rebuilds the plain playlist from the saved tracks or by trimming at the current position.
 */
package com.alrarix.playermanager.controls;

import android.text.TextUtils;

import com.alrarix.models.PlaylistVO;
import com.alrarix.models.Priority;
import com.alrarix.models.TrackVO;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlaylistPredictiveControls extends PlaylistControls {

    /**
     * Phonogram IDs of suggestions that came without a name, kept until clearSuggestions removes
     * them.
     */
    private CopyOnWriteArrayList<Integer> listSuggestions;
    /**
     * Set by getNextSuggestions and cleared by releaseRequest; while set, goForNextSuggestions
     * returns false.
     */
    private boolean waitingRequest;
    /**
     * Field initializers run after the super constructor, so this holds the position at the moment
     * these controls were built.
     */
    private int initPosition = getPosition();
    /**
     * Highest position reached through setNext; getLastIndex returns one past it.
     */
    private int lastTrackPlayedPosition = getPosition();
    private boolean isNewPlaylist;
    /**
     * Filled only when isNewPlaylist is false; getNewPlaylist uses it as the base of the rebuilt
     * playlist.
     */
    public List<TrackVO> mOriginPlaylist = new ArrayList<>();

    public PlaylistPredictiveControls(ArrayList<TrackVO> listNextInfo, List<Priority.Config> listPriorityConfig,
                                      PlaylistVO poPlaylist, boolean isNewPlaylist) {
        super(poPlaylist, listPriorityConfig);

        // Refers to the playlist's own list rather than a copy; updatePlaylist may narrow it to a
        // subList view, and addNextTracks appends through it.
        mOriginListTracks = mPlaylist.getTrackList();
        this.isNewPlaylist = isNewPlaylist;
        waitingRequest = false;
        listSuggestions = new CopyOnWriteArrayList<>();
        // The playlist is trimmed first, so suggestions land right after the current track.
        updatePlaylist();
        addNextTracks(listNextInfo);
    }

    private void addNextTracks(ArrayList<TrackVO> listNextInfo) {
        final List<TrackVO> listNextTracks = new ArrayList<>();
        List<Integer> listIdIntegers = new ArrayList<>();
        int sizeList = listNextInfo.size();
        for (int i = 0; i < sizeList; i++) {
            TrackVO TrackVO = listNextInfo.get(i);
            // A suggestion with no name is queued only by its ID.
            if (TextUtils.isEmpty(TrackVO.getName())) {
                listSuggestions.add(Integer.valueOf(TrackVO.getPhonogramId()));
            } else {
                TrackVO.setPredictive(true);
                listIdIntegers.add(Integer.valueOf(TrackVO.getPhonogramId()));
                listNextTracks.add(TrackVO);
            }
        }
        mOriginListTracks.addAll(listNextTracks);
    }

    /**
     * Needs at least two pending IDs; a single leftover ID reports no suggestions.
     */
    public boolean hasSuggestions() { return listSuggestions != null && listSuggestions.size() > 1; }

    public List<Integer> getNextSuggestions() {
        waitingRequest = true;
        // Returns a view of the first ten IDs, or all of them when there are ten or fewer, without
        // removing them.
        if(listSuggestions.size() > 10)
            return listSuggestions.subList(0, 10);
        else
            return listSuggestions.subList(0, listSuggestions.size());
    }

    private void updatePlaylist() {
        // E.g. at position 2 of 6 tracks, subList(0, 3) keeps tracks 0 to 2; at the last item the
        // list is kept whole.
        if (!isLastItem() && hasNext())
            mOriginListTracks = mPlaylist.getTrackList().subList(0, getPosition() + 1);

        mPlaylist.setTrackList(mOriginListTracks);

        // For an existing playlist the trimmed tracks are remembered so getNewPlaylist can restore
        // them.
        if (!isNewPlaylist) {
            mOriginPlaylist.addAll(mPlaylist.getTrackList());
        }

        mPlaylist.setOriginTrackList(mOriginListTracks);
    }

    public TrackVO getLastPredictive() {
        // Scans from the start and returns the first predictive track, or null when there is none.
        if (!mOriginListTracks.isEmpty()) {
            for (int i = 0; i < mOriginListTracks.size(); i++) {
                if (mOriginListTracks.get(i).isPredictive())
                    return mOriginListTracks.get(i);
            }
        }
        return null;
    }

    public int getLastIndex() { return lastTrackPlayedPosition + 1; }

    public PlaylistVO getNewPlaylist(boolean isReorganize) {
        List<TrackVO> tempListTrack = new ArrayList<>();
        // True when playback has not moved since these controls were built.
        boolean isSamePosition = initPosition == getPosition();
        int lastIndex;
        // E.g. at position 4 with position 5 playable, subList(0, 6) keeps tracks 0 to 5.
        if (canPlayPosition(getPosition() + 1)) {
            lastIndex = 2;
        } else if (isLastItem()) {
            lastIndex = 1;
        } else {
            lastIndex = 1;
        }
        // Either flag trims the playlist at the current position instead of rebuilding from
        // mOriginPlaylist.
        if (isReorganize | isNewPlaylist) {
            tempListTrack = mPlaylist.getTrackList().subList(0, getPosition() + lastIndex);
            mPlaylist.setTrackList(tempListTrack);
            mPlaylist.setOriginTrackList(new ArrayList<>(tempListTrack));
        } else {
            // Rebuild uses the saved tracks, then, if playback moved, the tracks after
            // initPosition up to the first predictive one.
            tempListTrack.addAll(mOriginPlaylist);
            if (!isSamePosition) {
                tempListTrack.addAll(getAllNotPredictiveTracks());
            }
            mPlaylist.setTrackList(tempListTrack);
            mPlaylist.setOriginTrackList(new ArrayList<>(tempListTrack));
        }
        return mPlaylist;
    }

    public void releaseRequest() { waitingRequest = false; }

    public int getTracksPredictive() {
        int tracksPredicted = 0;
        for (TrackVO TrackVO : mOriginListTracks) {
            if (TrackVO.isPredictive())
                tracksPredicted++;
        }
        return tracksPredicted;
    }

    /**
     * E.g. three predictive tracks and no pending request gives true; four, or a pending request,
     * gives false.
     */
    public boolean goForNextSuggestions() { return getTracksPredictive() <= 3 && !waitingRequest; }

    public void clearSuggestions(List<Integer> listIds) { listSuggestions.removeAll(listIds); }

    /**
     * Removes the first predictive track from both lists; returns true whenever hasNext is true,
     * even if none was found.
     */
    public boolean changeNextSuggest() {
        if (hasNext()) {
            TrackVO lastPredictive = getLastPredictive();
            if (lastPredictive != null) {
                getPlaylist().getTrackList().remove(lastPredictive);
                getPlaylist().getOriginTrackList().remove(lastPredictive);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasNext() { return super.hasNext(); }

    // Tracks after the initial position up to and including the first predictive one
    private ArrayList<TrackVO> getAllNotPredictiveTracks() {
        ArrayList<TrackVO> listTrackVO = new ArrayList<>();
        // Starts just after the position the controls were built at, not the current one.
        int posicion = 1 + initPosition;
        int sizePlaylist = mPlaylist.getTrackList().size();
        while (posicion < sizePlaylist) {
            TrackVO TrackVO = mPlaylist.getTrackList().get(posicion);
            listTrackVO.add(TrackVO);
            if (TrackVO.isPredictive())
                break;
            posicion++;
        }
        return listTrackVO;
    }

    @Override
    public void setNext() {
        super.setNext();
        // Clearing the flag on the new current track lowers getTracksPredictive.
        getCurrent().setPredictive(false);
        // Only moves forward, so stepping back does not lower getLastIndex.
        if (lastTrackPlayedPosition < getPosition())
            lastTrackPlayedPosition = getPosition();
    }

    @Override
    public TrackVO getCurrent() {
        TrackVO TrackVO = super.getCurrent();
        // Each read clears the flag, so the playing track never counts as predictive.
        if (TrackVO.isPredictive())
            TrackVO.setPredictive(false);
        return TrackVO;
    }

    @Override
    public int getControlType() { return 1; }
}
