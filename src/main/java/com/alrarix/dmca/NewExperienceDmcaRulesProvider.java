/*
 * Applies the free-tier limits whatever the playlist type. Skips, listened-song history, ads and
 * first free plays work as in the free provider but without the free-playlist test, and repeat
 * changes, going back, multi-skip and seeking are always refused. Every finished track with some
 * play time enters the history, and the playlist type only chooses which ticker counter advances.
 * filterPlayList trims both the track list and the origin track list.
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

/* Class that validates the DMCA rules for the New Experience. */
public class NewExperienceDmcaRulesProvider implements DmcaRulesProvider {

    /**
     * addOneSkip stops storing at six, and canPlayNext refuses once six are stored.
     */
    private static final int MAX_SKIPS = 6;

    private final SkipDao skipDao;
    private final ListenedSongDao songDao;
    private final AbstractAdRulesProvider adRulesProvider;
    private final FirstPlayFreeDao firstPlayFreeDao;
    private final int firstPlayFreeDuration;

    /**
     * Advanced in onTrackFinished: the free counter cycles 0..6 and the non-free one 0..3.
     */
    private int freeSongsCounter;
    private int nonFreeSongsCounter;

    /**
     * Set when a first free play is recorded and consumed by the next hasToPlayAd.
     */
    private boolean isPlayingFirstFree;
    private boolean validateSkips;

    private int currentPlaylistType;

    private static final int ONE_HOUR_MS = 3600000;

    public NewExperienceDmcaRulesProvider(SkipDao skipDao, ListenedSongDao songDao,
                                          AbstractAdRulesProvider adRulesProvider,
                                          FirstPlayFreeDao firstPlayFreeDao,
                                          int firstPlayFreeDuration) {

        this.freeSongsCounter = 0;
        this.nonFreeSongsCounter = 0;

        this.isPlayingFirstFree = false;
        this.validateSkips = true;
        this.currentPlaylistType = 0;

        this.skipDao = skipDao;
        this.songDao = songDao;
        this.adRulesProvider = adRulesProvider;
        this.firstPlayFreeDao = firstPlayFreeDao;
        this.firstPlayFreeDuration = firstPlayFreeDuration;

    }

    @Override
    public void addOneSkip(long timestamp) {
        // Skips count on every playlist type; once six are stored, further skips are dropped.
        if (skipDao.skipCount() >= MAX_SKIPS) return;
        Skip skip = new Skip();
        skip.setTimestamp(timestamp);
        skipDao.insert(skip);
        // A new skip turns validation back on even after setValidateSkips(false).
        validateSkips = true;
    }

    @Override
    public boolean canChangeRepeatStatus() {
        return false;
    }

    @Override
    public boolean canPlayFirstFree(int phonogramId, long playedTime, boolean rulesChanged) {
        // A duration of -1 disables first free plays for every playlist type.
        if (firstPlayFreeDuration == -1) return false;
        // Example: with a duration of 3600000 and a stored first play at 500, a playedTime of
        // 3000000 gives 2999500, which is below the duration, so the play is refused and nothing
        // is recorded.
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
        List<Skip> skips = skipDao.getAll();
        int size = skips.size();
        // The window starts at the first skip the store returns; past one hour after it, all skips
        // are deleted and next is allowed again.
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
        return false;
    }

    @Override
    public boolean canSeek() {
        return false;
    }

    @Override
    public boolean canSkipMany() {
        return false;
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

        // Collected first and removed after the loop, because removing during for-each iteration
        // would throw ConcurrentModificationException.
        List<TrackVO> tracksToRemove = new ArrayList<TrackVO>();

        for (TrackVO track : playlist.getTrackList()) {
            if (isInvalidTrack(track) || isSameTrack(track, currentTrack)) {
                tracksToRemove.add(track);
            }
        }

        playlist.getTrackList().removeAll(tracksToRemove);
        // The origin track list is trimmed too, so the same tracks leave both lists.
        playlist.getOriginTrackList().removeAll(tracksToRemove);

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

        // One ad check is skipped right after a first free play is recorded.
        if (isPlayingFirstFree) {
            isPlayingFirstFree = false;
            return false;
        }

        int totalPlayTime = songDao.getAllSongsTotalPlayTime();

        // Past an hour of listened time, the history and ad index are reset and no ad plays on
        // this call.
        if (totalPlayTime > ONE_HOUR_MS) {
            songDao.deleteAll();
            adRulesProvider.setLastAdIndex(-1);
            return false;
        }

        return adRulesProvider.hasToPlayAd(totalPlayTime);

    }

    @Override
    public boolean hasToPlayInShuffle() {
        return true;
    }

    @Override
    public boolean hasToShowSnackBar() {
        // True at exactly one or five stored skips.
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
        return false;
    }

    @Override
    public boolean isInvalidTrack(TrackVO track) {

        // Looked up by the phonogram id as a string, the same key insertTrack stores.
        String phonogramId = String.valueOf(track.getPhonogramId());
        ListenedSong song = songDao.getByPhonogramId(phonogramId);

        if (song == null) return false;

        int totalPlayTime = songDao.getAllSongsTotalPlayTime();

        // A stored track is invalid until total listened time passes an hour, at which point the
        // history is wiped and the track is valid again.
        if (totalPlayTime > ONE_HOUR_MS) {
            songDao.deleteAll();
            adRulesProvider.setLastAdIndex(-1);
            return false;
        }

        return true;

    }

    @Override
    public void onTrackFinished(TrackVO track, long endTimestamp) {

        // Tracks with a total play time below 1 are neither stored nor counted.
        if (track.getTotalPlayTime() < 1) return;

        insertTrack(track, endTimestamp);

        // Playlist type 5 marks a free playlist.
        if (currentPlaylistType == 5) {
            // After the sixth finished free track the counter reads 6 and the six-song ticker
            // check is true; the seventh wraps it to 0.
            freeSongsCounter = ++freeSongsCounter % 7;
        } else {
            // Reaches 3 after the third non-free track, then wraps to 0 after the fourth.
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
        return false;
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

    private boolean isSameTrack(TrackVO track, TrackVO currentTrack) {
        // Case-insensitive id match; a null current track matches nothing.
        return currentTrack != null &&
                currentTrack.getId().equalsIgnoreCase(track.getId());
    }

}
