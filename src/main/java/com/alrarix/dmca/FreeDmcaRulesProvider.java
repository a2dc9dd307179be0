/*
 * Enforces limits only while the current playlist type marks a free playlist. For any other type,
 * most checks let the action through and only the non-free song counter moves. Skips live in the
 * skip store, capped at six and cleared an hour after the first. Finished free tracks go into the
 * listened-song store, whose total play time drives ads and track filtering until it passes an
 * hour and the history is wiped. The type starts at 0, which is not free, so no limits apply until
 * setCurrentPlaylistType sets it.
 */
package com.alrarix.dmca;

import com.alrarix.dmca.ads.AbstractAdRulesProvider;
import com.alrarix.dmca.db.dao.FirstPlayFreeDao;
import com.alrarix.dmca.db.dao.ListenedSongDao;
import com.alrarix.dmca.db.dao.SkipDao;
import com.alrarix.dmca.db.model.ListenedSong;
import com.alrarix.dmca.db.model.Skip;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.TrackVO;

import java.util.ArrayList;
import java.util.List;

/* Class that validates the DMCA rules for the provider. */
public class FreeDmcaRulesProvider implements DmcaRulesProvider {

    /**
     * Shared cap: addOneSkip stops storing at six, and canPlayNext refuses once six are stored.
     */
    private static final int MAX_SKIPS = 6;

    private final SkipDao skipDao;
    private final ListenedSongDao songDao;
    private final AbstractAdRulesProvider adRulesProvider;
    private final FirstPlayFreeDao firstPlayFreeDao;
    private final int firstPlayFreeDuration;

    /**
     * Both counters wrap in onTrackFinished, the free one through 0..6 and the non-free one
     * through 0..3, and feed the ticker checks.
     */
    private int freeSongsCounter;
    private int nonFreeSongsCounter;

    /**
     * Set when a first free play is recorded; the next hasToPlayAd consumes it and skips one ad
     * check.
     */
    private boolean isPlayingFirstFree;
    private boolean validateSkips;

    private int currentPlaylistType;

    private static final int ONE_HOUR_MS = 3600000;

    public FreeDmcaRulesProvider(SkipDao skipDao, ListenedSongDao songDao,
                                 AbstractAdRulesProvider adRulesProvider,
                                 FirstPlayFreeDao firstPlayFreeDao,
                                 int firstPlayFreeDuration) {

        this.validateSkips = true;

        this.freeSongsCounter = 0;
        this.nonFreeSongsCounter = 0;

        this.isPlayingFirstFree = false;
        this.currentPlaylistType = 0;

        this.skipDao = skipDao;
        this.songDao = songDao;
        this.adRulesProvider = adRulesProvider;
        this.firstPlayFreeDao = firstPlayFreeDao;
        this.firstPlayFreeDuration = firstPlayFreeDuration;

    }

    @Override
    public void addOneSkip(long timestamp) {
        // Skips are not stored outside free playlists or once six are stored, so the count never
        // passes the cap through this method.
        if (!isCurrentPlaylistFree() || skipDao.skipCount() >= MAX_SKIPS) return;
        Skip skip = new Skip();
        skip.setTimestamp(timestamp);
        skipDao.insert(skip);
        // Recording a skip turns validation back on, even after setValidateSkips(false).
        validateSkips = true;
    }

    @Override
    public boolean canChangeRepeatStatus() {
        return !isCurrentPlaylistFree();
    }

    @Override
    public boolean canPlayFirstFree(int phonogramId, long playedTime, boolean rulesChanged) {
        if (!isCurrentPlaylistFree()) return true;
        // A duration of -1 disables first free plays on free playlists.
        if (firstPlayFreeDuration == -1) return false;
        // Example: with a duration of 14400000 and a stored first play at 1000, a playedTime of
        // 14401000 gives a difference of exactly 14400000, so the play is allowed.
        boolean canPlayFirstFree = playedTime - firstPlayFreeDao.getFirstPlayTime() >=
                firstPlayFreeDuration;
        if (canPlayFirstFree && rulesChanged) {
            firstPlayFreeDao.setFirstPlay(phonogramId, playedTime);
            isPlayingFirstFree = true;
        }
        return canPlayFirstFree;
    }

    @Override
    public boolean canPlayNext(long elapsedTime) {
        if (!isCurrentPlaylistFree()) return true;
        List<Skip> skips = skipDao.getAll();
        int size = skips.size();
        // The window starts at the first skip the store returns; -1 marks an empty store. Example:
        // a first skip at 0 and an elapsedTime of 3600001 clears all skips, so next is allowed
        // again.
        long firstSkipTime = skips.isEmpty()? -1: skips.get(0).getTimestamp();
        // The skip window ends an hour after the first skip; past it, the skips are reset.
        if (firstSkipTime != -1 && elapsedTime > firstSkipTime + ONE_HOUR_MS) {
            skipDao.deleteAll();
            size = 0;
        }
        return size < MAX_SKIPS;
    }

    @Override
    public boolean canPlayPrevious() {
        return !isCurrentPlaylistFree();
    }

    @Override
    public boolean canSeek() {
        return false;
    }

    @Override
    public boolean canSkipMany() {
        return !isCurrentPlaylistFree();
    }

    @Override
    public boolean canValidateSkips() {
        // The default behaviour is to validate skips.
        return validateSkips;
    }

    @Override
    public void clearFirstFreePlay() {
        firstPlayFreeDao.clear();
    }

    @Override
    public PlaylistVO filterPlayList(PlaylistVO playlist, TrackVO currentTrack) {

        if (!isCurrentPlaylistFree()) return playlist;

        // Tracks are collected and removed after the loop, since removing from the list while
        // iterating it with for-each would throw ConcurrentModificationException.
        List<TrackVO> tracksToRemove = new ArrayList<TrackVO>();

        for (TrackVO track : playlist.getTrackList()) {
            // isInvalidTrack can wipe the listened history in the middle of this loop once total
            // play time passes an hour.
            if (isInvalidTrack(track) || isSameTrack(track, currentTrack)) {
                tracksToRemove.add(track);
            }
        }

        // Only the track list is trimmed, and the playlist passed in is changed in place and
        // returned.
        playlist.getTrackList().removeAll(tracksToRemove);

        return playlist;

    }

    @Override
    public int getAdDuration() {
        return adRulesProvider.getAdDuration();
    }

    @Override
    public int getFirstFreePlayPhonogramId() {
        return firstPlayFreeDao.getFirstPlayPhonogramId();
    }

    @Override
    public int getSkipCount() {
        return skipDao.skipCount();
    }

    @Override
    public boolean hasToPlayAd() {

        if (!isCurrentPlaylistFree()) return false;
        // The ad check right after a first free play is skipped once, and the flag is cleared.
        if (isPlayingFirstFree) {
            isPlayingFirstFree = false;
            return false;
        }

        int totalPlayTime = songDao.getAllSongsTotalPlayTime();

        // Past an hour of listened time, the history and ad index are reset and no ad plays this
        // time.
        if (totalPlayTime > ONE_HOUR_MS) {
            songDao.deleteAll();
            adRulesProvider.setLastAdIndex(-1);
            return false;
        }

        return adRulesProvider.hasToPlayAd(totalPlayTime);

    }

    @Override
    public boolean hasToPlayInShuffle() {
        return isCurrentPlaylistFree();
    }

    @Override
    public boolean hasToShowSnackBar() {
        // The snack bar shows at exactly the first and the fifth stored skip.
        return getSkipCount() == 1 || getSkipCount() == 5;
    }

    @Override
    public boolean hasToShowTickerAt3Songs() {
        return nonFreeSongsCounter == 3;
    }

    @Override
    public boolean hasToShowTickerAt6FreeSongs() {
        return freeSongsCounter == 6;
    }

    @Override
    public boolean hasToShowTickerAtFreePlaylist() {
        return true;
    }

    @Override
    public boolean hasToShowTickerAtPlayPremium() {
        return true;
    }

    @Override
    public boolean isInvalidTrack(TrackVO track) {

        if (!isCurrentPlaylistFree()) return false;

        // Listened songs are keyed by the phonogram id as a string, matching insertTrack.
        String phonogramId = String.valueOf(track.getPhonogramId());
        ListenedSong song = songDao.getByPhonogramId(phonogramId);

        // A track with no stored listen is valid.
        if (song == null) return false;

        int totalPlayTime = songDao.getAllSongsTotalPlayTime();

        // A stored track is invalid only while the total listened time is at most an hour; past
        // that, the history resets and the track counts as valid.
        if (totalPlayTime > ONE_HOUR_MS) {
            songDao.deleteAll();
            adRulesProvider.setLastAdIndex(-1);
            return false;
        }

        return true;

    }

    @Override
    public void onTrackFinished(TrackVO track, long endTimestamp) {

        if (isCurrentPlaylistFree()) {
            insertTrack(track, endTimestamp);
            // Pre-increment, then modulo: after the sixth free track the counter is 6 and the
            // six-song ticker check is true, and the seventh wraps it to 0.
            freeSongsCounter = ++freeSongsCounter % 7;
        } else {
            // Reaches 3 after the third non-free track and wraps to 0 after the fourth.
            nonFreeSongsCounter = ++nonFreeSongsCounter % 4;
        }

    }

    @Override
    public void removeLatestSkip() {
        skipDao.removeLatest();
    }

    @Override
    public void setCurrentPlaylistType(int currentPlaylistType) {
        this.currentPlaylistType = currentPlaylistType;
    }

    @Override
    public void setValidateSkips(boolean validateSkips) {
        this.validateSkips = validateSkips;
    }

    @Override
    public boolean shouldPlay30SecondSamplesOnNonFreePlaylists() {
        return true;
    }

    private void insertTrack(TrackVO track, long endTimestamp) {
        ListenedSong song = new ListenedSong();
        song.setPhonogramId(String.valueOf(track.getPhonogramId()));
        song.setTimestamp(endTimestamp);
        // The total play time is narrowed to int before it is stored.
        song.setPlayTime((int) track.getTotalPlayTime());
        song.setAlbumId(track.getAlbumId());
        songDao.insert(song);
    }

    // Playlist type 5 marks a free playlist.
    private boolean isCurrentPlaylistFree() {
        return currentPlaylistType == 5;
    }

    private boolean isSameTrack(TrackVO track, TrackVO currentTrack) {
        // Ids are compared ignoring case; with no current track, nothing is removed on this
        // ground.
        return currentTrack != null &&
                currentTrack.getId().equalsIgnoreCase(track.getId());
    }

}
