/*
 * Backs the more-options dialog for one track, fixed at construction together with the entity type
 * of the screen that opened it. Add next and add last insert into the player's current playlist
 * when one exists, and otherwise start a new one-track playlist through enqueueSingleSong.
 * Favorite toggling flips the flag on the shared TrackVO, posts two bus events, then calls a new
 * UserInteractionsRepositoryImpl, so listeners see the change before the repository call is made.
 * Downloads and new favorites also record an attribution action through saveAttribution, and
 * analytics labels are built from the track and entity type.
 */
package com.alrarix.mvp.models;

import android.content.Context;

import com.alrarix.events.FavoriteEvent;
import com.alrarix.interfaces.mvp.TrackMoreOptionsDialogMVP;
import com.alrarix.linkfire.model.Linkfire;
import com.alrarix.linkfire.presenter.LinkfirePresenter;
import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.managers.player.TrackDownloadStateProvider;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.TrackVO;
import com.alrarix.playermanager.interfaces.MediaInfo;
import com.alrarix.repository.UserInteractionsRepositoryImpl;
import com.alrarix.repository.interfaces.UserInteractionsRepository;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.FavoriteMediaInfoEvent;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class TrackMoreOptionsDialogModel extends BaseModel implements TrackMoreOptionsDialogMVP.Model {

    /**
     * Stored by reference, so toggleFavorite's flag change is visible wherever this TrackVO is
     * held.
     */
    private final TrackVO track;
    /**
     * Used as the playlist entity type in enqueueSingleSong and as the analytics section, except
     * "artist", which getSection maps to getApaText output.
     */
    private final String entityType;

    public TrackMoreOptionsDialogModel(Context context, TrackVO track, String entityType) {
        super(context);
        this.track = track;
        this.entityType = entityType;
    }

    @Override
    public TrackVO getTrack() {
        return track;
    }

    @Override
    public boolean hasPreviousPlaylist() {
        return PlayerMusicManager.getInstance().getPlaylist() != null;
    }

    @Override
    public boolean isShowNextPrev() {
        // Shares the media-type test with isShowMoreOptions, so next and previous options appear
        // under the same condition.
        return isShowMoreOptions();
    }

    @Override
    public int getDownloadState() {
        // Builds a new provider on every call; nothing is cached here.
        return new TrackDownloadStateProvider().getDownloadState(track);
    }

    @Override
    public void download() {
        PlayerMusicManager.getInstance().downloadTrack(track);
        // The attribution action name is read from metadata after the download is handed to the
        // manager.
        saveAttribution(ApaManager.getInstance().getMetadata().getString("linkfire_action_download"));
    }

    @Override
    public void removeDownload() {
        PlayerMusicManager.getInstance().removeDownloadedTrack(track.getPhonogramId());
    }

    @Override
    public void addLast() {
        // A one-item list, because the manager's methods and enqueueSingleSong take lists.
        List<TrackVO> tempList = new ArrayList();
        tempList.add(track);
        // With no current playlist there is nothing to insert into, so the track starts a new
        // playlist instead; addNext takes the same fallback.
        if (hasPreviousPlaylist()) {
            PlayerMusicManager.getInstance().addLast(tempList);
        } else {
            enqueueSingleSong(tempList);
        }
    }

    @Override
    public void addNext() {
        List<TrackVO> tempList = new ArrayList();
        tempList.add(track);
        if (hasPreviousPlaylist()) {
            PlayerMusicManager.getInstance().addNext(tempList);
        } else {
            enqueueSingleSong(tempList);
        }
    }

    @Override
    public void enqueueSingleSong(List<TrackVO> tempList) {
        PlaylistVO playlistVO = new PlaylistVO();
        // The track list and the origin list each get their own copy of tempList, so changing one
        // touches neither the other nor the caller's list.
        playlistVO.setTrackList(new ArrayList<>(tempList));
        playlistVO.setEntityType(entityType);
        // Takes the artist from this dialog's track only when the playlist has none.
        if (Util.isEmpty(playlistVO.getArtistID()) && track != null)
            playlistVO.setArtistID(track.getPlayListArtistId());
        playlistVO.setOriginTrackList(new ArrayList<>(tempList));
        // Set before playPlaylist so the new playlist starts with shuffle status 0 rather than the
        // previous one's.
        PlayerMusicManager.getInstance().setShuffleStatus(0);
        PlayerMusicManager.getInstance().playPlaylist(playlistVO);
    }

    @Override
    public void toggleFavorite(final UserInteractionsRepository.SetFavoriteCallback callback) {
        // The new value is computed once and used for the local flag, both bus events and the
        // repository call, so all four agree.
        boolean isFavorite = !track.isFavorite();
        track.setFavorite(isFavorite);

        // Listeners hear of the change before updateFavoriteTrack is called, whatever its outcome.
        BusProvider.getInstance().post(new FavoriteMediaInfoEvent(track.getId(), isFavorite, "phonograms"));
        BusProvider.getInstance().post(new FavoriteEvent(track));

        // Attribution is recorded only when the track becomes a favorite, not when it is removed.
        if (track.isFavorite()) {
            saveAttribution(ApaManager.getInstance().getMetadata().getString("linkfire_action_follow"));
        }

        UserInteractionsRepository interactionsRepository = new UserInteractionsRepositoryImpl(context, requestTag);
        interactionsRepository.updateFavoriteTrack(track.getId(), isFavorite, callback);

        // Likewise, only additions are reported to analytics.
        if (isFavorite) sendFavoriteAnalytics();
    }

    @Override
    public void sendAnalytics(String event) {
        String eventCategory = getApaText("ANALYTICS_KEY_OPTIONS_MENU");
        // E.g. entityType "album" gives action "album / " followed by the music-tab text.
        String action = getSection() + " / " + getApaText("ANALYTICS_KEY_TAB_MUSIC");

        AnalyticsManager.getInstance(context).sendEvent(eventCategory, action, event);
    }

    private String getSection() {
        // A null entityType reaches the else branch and returns null, which string concatenation
        // then writes as "null".
        if ("artist".equals(entityType)) {
            return (getApaText("ANALYTICS_KEY_ARTIST_PROFILE"));
        } else {
            return entityType;
        }
    }

    private static boolean isShowMoreOptions() {

        MediaInfo mediaInfo = PlayerMusicManager.getInstance().getCurrentMediaInfo();

        // Only media types 1, 2 and 3 enable the extra options; no current media hides them too.
        return mediaInfo != null && (mediaInfo.getMediaType() == 3 || mediaInfo.getMediaType() == 1 || mediaInfo.getMediaType() == 2);
    }

    @Override
    public void checkFavorite(String trackId, UserInteractionsRepository.IsFavoriteCallback callback) {
        UserInteractionsRepository interactionsRepository = new UserInteractionsRepositoryImpl(context, requestTag);
        interactionsRepository.isTrackFavorite(trackId, callback);
    }

    private void saveAttribution(String action) {
        String linkfireType = ApaManager.getInstance().getMetadata().getString("linkfire_type_track");
        // Pairs the track's ID and name with the track type from metadata and the given action,
        // then hands it to a new presenter built on this context.
        Linkfire linkfire = new Linkfire(track.getId(), track.getName(), linkfireType, action);
        new LinkfirePresenter(context).validateIsLinkfireEnabled(linkfire);
    }

    private void sendFavoriteAnalytics() {
        String category = getApaText("ANALYTICS_KEY_FAVORITOS");
        String action = "ANALYTICS_ACTION_CLICK";
        StringBuilder label = new StringBuilder();
        label.append(Util.isNotEmpty(getTrack().getArtistId()) ? getTrack().getArtistId().get(0) : "")
                .append(" - ")
                .append(Util.isNotEmpty(getTrack().getArtistName()) ? getTrack().getArtistName().get(0) : "")
                .append(".//*")
                .append(getTrack().getAlbumName())
                .append(".//*")
                .append(getTrack().getName());
        AnalyticsManager.getInstance(context).sendEvent(category, action, label.toString());
    }
}
