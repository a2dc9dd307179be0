/*
 * Declares the rules a player asks a rules provider about: whether skips, seeks, going back,
 * repeat changes and first free plays are allowed, when ads, tickers and snack bars show, and
 * which playlist tracks to drop. Implementations may keep state, so callers report events through
 * addOneSkip, onTrackFinished and setCurrentPlaylistType.
 */
package com.alrarix.dmca;

import com.alrarix.models.PlaylistVO;
import com.alrarix.models.TrackVO;

/* Interface that defines the contract for a provider of DMCA rules. */
public interface DmcaRulesProvider {

    void addOneSkip(long timestamp);
    boolean canChangeRepeatStatus();
    /**
     * When rulesChanged is true and the play is allowed, an implementation may record this play as
     * the new first free play.
     */
    boolean canPlayFirstFree(int phonogramId, long playedTime, boolean rulesChanged);
    boolean canPlayNext(long elapsedTime);
    boolean canPlayPrevious();
    boolean canSeek();
    boolean canSkipMany();
    boolean canValidateSkips();
    void clearFirstFreePlay();
    PlaylistVO filterPlayList(PlaylistVO playlist, TrackVO currentTrack);
    int getAdDuration();
    int getFirstFreePlayPhonogramId();
    int getSkipCount();
    boolean hasToPlayAd();
    boolean hasToPlayInShuffle();
    boolean hasToShowSnackBar();
    boolean hasToShowTickerAt3Songs();
    boolean hasToShowTickerAt6FreeSongs();
    boolean hasToShowTickerAtFreePlaylist();
    boolean hasToShowTickerAtPlayPremium();
    boolean isInvalidTrack(TrackVO track);
    void onTrackFinished(TrackVO track, long finishTime);
    void removeLatestSkip();
    void setCurrentPlaylistType(int playlistType);
    void setValidateSkips(boolean validateSkips);
    boolean shouldPlay30SecondSamplesOnNonFreePlaylists();

}
