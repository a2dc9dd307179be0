/*
 * Grants every action and imposes nothing. Every can-check except canValidateSkips returns true,
 * every ad, ticker, shuffle, snack-bar and sample query returns false, and counts and durations
 * read as 0. The event and setter methods do nothing, so no state is kept between calls.
 */
package com.alrarix.dmca;

import com.alrarix.models.PlaylistVO;
import com.alrarix.models.TrackVO;

/* Provider that imposes no DMCA restrictions. */
public class UnlimitedDmcaRulesProvider implements DmcaRulesProvider {

    @Override
    public void addOneSkip(long timestamp) {}

    @Override
    public boolean canChangeRepeatStatus() {
        return true;
    }

    @Override
    public boolean canPlayFirstFree(int phonogramId, long playedTime, boolean rulesChanged) {
        return true;
    }

    @Override
    public boolean canPlayNext(long elapsedTime) {
        return true;
    }

    @Override
    public boolean canPlayPrevious() {
        return true;
    }

    @Override
    public boolean canSeek() {
        return true;
    }

    @Override
    public boolean canSkipMany() {
        return true;
    }

    /**
     * Skips are never validated, since addOneSkip stores none.
     */
    @Override
    public boolean canValidateSkips() {
        return false;
    }

    @Override
    public void clearFirstFreePlay() {}

    @Override
    public PlaylistVO filterPlayList(PlaylistVO playlist, TrackVO currentTrack) {
        // The playlist is returned unchanged, with no tracks removed.
        return playlist;
    }

    @Override
    public int getAdDuration() {
        return 0;
    }

    @Override
    public int getFirstFreePlayPhonogramId() {
        return 0;
    }

    /**
     * Always 0, because skips are not recorded.
     */
    @Override
    public int getSkipCount() {
        return 0;
    }

    @Override
    public boolean hasToPlayAd() {
        return false;
    }

    @Override
    public boolean hasToPlayInShuffle() {
        // Shuffle is not forced.
        return false;
    }

    @Override
    public boolean hasToShowSnackBar() {
        return false;
    }

    @Override
    public boolean hasToShowTickerAt3Songs() {
        return false;
    }

    @Override
    public boolean hasToShowTickerAt6FreeSongs() {
        return false;
    }

    @Override
    public boolean hasToShowTickerAtFreePlaylist() {
        return false;
    }

    @Override
    public boolean hasToShowTickerAtPlayPremium() {
        return false;
    }

    @Override
    public boolean isInvalidTrack(TrackVO track) {
        return false;
    }

    /**
     * Finished tracks are not recorded, so no listened history builds up and no track becomes
     * invalid.
     */
    @Override
    public void onTrackFinished(TrackVO track, long endTimestamp) {
    }

    @Override
    public void removeLatestSkip() {}

    @Override
    public void setCurrentPlaylistType(int playlistType) {}

    @Override
    public void setValidateSkips(boolean validateSkips) {}

    @Override
    public boolean shouldPlay30SecondSamplesOnNonFreePlaylists() {
        // Never asks for 30-second samples on non-free playlists.
        return false;
    }

}
