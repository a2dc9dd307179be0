/*
 * Drives an artist detail screen by sending view events to the model and model results back to the
 * view. onViewCreated starts five loads: artist detail, top tracks, playlists featuring the
 * artist, similar artists and the first page of albums. Each success callback fills or hides its
 * section, sets its completion flag and calls hideLoader, which hides the loader only when all
 * five flags are true. A failed load shows a retry dialog that reruns the same request, with back
 * navigation as the other choice, and leaves its flag unset. Play and track clicks go through the
 * same three-way choice: a free first play in preview, shuffle-only for new free-experience users,
 * or normal playback.
 */
package com.alrarix.presenter;

import com.alrarix.interfaces.mvp.NewArtistDetailMVP;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.AlbumVO;
import com.alrarix.models.ArtistVO;
import com.alrarix.models.PlaylistByArtist;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.TrackVO;
import com.draralor.imk.utils.Util;

import java.util.List;

public class NewArtistDetailPresenter implements NewArtistDetailMVP.Presenter {

    private NewArtistDetailMVP.View view;
    private NewArtistDetailMVP.Model model;
    /**
     * Completion flags, one per section, are shared by all load callbacks. A section's success
     * callback sets its flag, and the playlist flag is also set when the feature is disabled; all
     * five must be true before the loader is hidden.
     */
    private boolean chargeDetail;
    private boolean chargeTracks;
    private boolean chargeSimilarArtist;
    private boolean chargeAlbums;
    private boolean chargePlaylistArtist;

    public NewArtistDetailPresenter(NewArtistDetailMVP.View newArtistDetailView, NewArtistDetailMVP.Model newArtistDetailModel){
        this.view = newArtistDetailView;
        this.model = newArtistDetailModel;
    }

    @Override
    public void onPlayClick() {
        // If there are no artist tracks, -1 is passed to canPlayFirstFree as the phonogram id.
        int phonogramId_ = -1;
        if(Util.isNotEmpty(model.getArtistTracks())) {
            TrackVO trackVO = model.getArtistTracks().get(0);
            phonogramId_ = trackVO.getPhonogramId();
        }
        // Preview users with a free first play get index 0 with the free flag set. New
        // free-experience users get artist shuffle only after the shuffle dialog has been seen;
        // otherwise they get an alert. Everyone else gets index 0 played normally.
        if (model.isPreview() && model.canPlayFirstFree(phonogramId_, true)) {
            model.play(0, true);
            // Analytics use the first top track, a separate list from the one that supplied the
            // phonogram id, so it is checked for emptiness on its own.
            if(Util.isNotEmpty(model.getArtistTopTracks())) {
                model.sendFirstPlayAnalytics(model.getArtistTopTracks().get(0));
            }
        }else if(model.isNewFreeExperienceUser()){
            if(model.getShuffleDialogShowed()){
                model.playShuffle(model.getArtist().getArtistId());
            }else{
                view.showPlayOnlyShuffleAlert();
            }
        }else {
            model.play(0, false);
        }
    }

    @Override
    public void onShuffleClick() {
        // Without an artist nothing happens, and no analytics are sent either.
        if(model.getArtist() != null) {
            model.playShuffle(model.getArtist().getArtistId());
            model.sendClickActionAnalytics("ANALYTICS_KEY_SHUFFLE");
        }
    }

    @Override
    public void onFavoriteClick() {
        // Both callbacks hide the loading indicator. The retry dialog reruns the whole of
        // onFavoriteClick, which shows loading again, and has no cancel action.
        view.showLoading();
        // The success value is the favorite state after the toggle and goes straight to the view.
        model.requestToggleFavorite(value -> {
            view.hideLoadingImmediately();
            view.setFavorite(value);
        }, error -> {
            view.hideLoadingImmediately();
            view.showRetryDialog(this::onFavoriteClick, null);
        });
    }

    @Override
    public void onRadioClick() {
        // An anonymous user without the new experience gets no response to the click. A preview
        // user gets atStartRadio. Otherwise the click toggles predictive radio, switching it off
        // if this artist's radio is already playing.
        if(model.isAnonymous()) {
            if(model.hasNewExperience()){
                view.startNewLanding();
            }
        } else if(model.isPreview()){
            view.atStartRadio();
        }else{
            if(model.isPlayingArtistRadio()){
                model.disableRadioPredictive();
            }else {
                model.startRadioPredictive();
            }
        }
    }

    @Override
    public void onShareClick() {
        // Sharing needs complete user data; otherwise the dialog shows the message the model
        // builds for the argument 100.
        if(model.userHasCompleteData()){
            if (model.getArtist() != null) {
                // The profile flag is set on the artist object returned by the model before that
                // object is passed to the share intent.
                model.getArtist().setArtistProfile(true);
                view.showShareIntent(view.getFragmentManager(), model.getArtist());
                model.saveArtistAttributions("linkfire_action_share");
            }
        }else{
            view.showIncompleteDataDialog(model.getIncompleteDataMessage(100));
        }

    }

    @Override
    public void onAlbumClick(AlbumVO album, List<AlbumVO> albumList, int pagePosition) {
        view.showAlbumDetail(album);
        model.sendAlbumAnalytics(album.getAlbumName());
    }

    @Override
    public void onAlbumLongClick(AlbumVO album, List<AlbumVO> albumList, int pagePosition) {
        // A long click plays the album at once, while a normal click opens its detail.
        model.playAlbum(album);
    }

    @Override
    public void onSeeAllAlbums() {
        view.showArtistDetailAlbums(model.getArtist(), model.getArtistAlbums());
        model.sendClickActionAnalytics("ANALYTICS_KEY_SEE_ALL_ALBUMS");
    }

    @Override
    public void onTrackClick(TrackVO track, List<TrackVO> trackList, int pagePosition) {
        // This follows the same branching as onPlayClick but uses the tapped position. New
        // free-experience users still get artist-wide shuffle rather than the tapped track.
        if (model.isPreview() && model.canPlayFirstFree(track.getPhonogramId(), true)) {
            model.play(pagePosition, true);
            model.sendFirstPlayAnalytics(track);
        }else if(model.isNewFreeExperienceUser()){
            if(model.getShuffleDialogShowed()){
                model.playShuffle(model.getArtist().getArtistId());
            }else {
                view.showPlayOnlyShuffleAlert();
            }
        }else {
            model.play(pagePosition, false);
        }
    }

    @Override
    public void onTrackShowMoreClick(TrackVO track, List<TrackVO> trackList, int pagePosition) {
        view.showMoreOptionsDialog(track);
    }

    private void requestStartingAlbums() {
        model.requestStartingAlbums(albumList -> {
            // A null or empty list hides the albums section. Either outcome counts as loaded for
            // hideLoader.
            if(albumList != null && !albumList.isEmpty()) {
                view.showAlbums(albumList);
            }else{
                view.hideAlbums();
            }
            chargeAlbums = true;
            hideLoader();
        }, error -> view.showRetryDialog(() -> this.requestStartingAlbums(), view::goBackNavigation));
    }

    private void requestMoreAlbums(int lastAlbumPosition) {
        // A position of 0 is treated as nothing loaded yet, so no page is requested. Paging also
        // stops when the model reports that no more albums are available.
        if(lastAlbumPosition != 0 && model.canRequestMoreAlbums()) {
            // Only the success callback turns the albums spinner off.
            view.setAlbumsLoading(true);
            model.requestMoreAlbums(lastAlbumPosition, albumList -> {
                if (!albumList.isEmpty()) {
                    // For example, lastAlbumPosition 20 and a page of 10 albums gives
                    // notifyAlbumsAdded(20, 10).
                    view.notifyAlbumsAdded(lastAlbumPosition, albumList.size());
                }
                view.setAlbumsLoading(false);
            }, error -> view.showRetryDialog(() -> requestMoreAlbums(lastAlbumPosition), view::goBackNavigation));
        }
    }

    @Override
    public void onScrolledToBottom(int lastAlbumPosition) {
        requestMoreAlbums(lastAlbumPosition);
    }

    @Override
    public void onDestroy(boolean configurationChanged) {
        // Pending requests are cancelled on every destroy, including configuration changes.
        model.cancelPendingRequests();
    }

    @Override
    public void onViewCreated() {
        // The flags are reset before any request starts, so the loader hides only after this round
        // of loads finishes.
        view.showLoading();
        chargeDetail = false;
        chargeTracks = false;
        chargeAlbums = false;
        chargeSimilarArtist = false;
        chargePlaylistArtist = false;
        // The five loads may finish in any order, because hideLoader checks every flag.
        getArtistDetail();
        getArtistTracks();
        getPlaylistArtists();
        getSimilarArtists();
        requestStartingAlbums();
    }

    @Override
    public void onSeeAllSongs() {
        view.showArtistDetailTracks(model.getArtist(),model.getArtistTracks());
        model.sendClickActionAnalytics("ANALYTICS_KEY_SEE_ALL_SONGS");
        // The cache is cleared only after the full song list has been handed to the view.
        model.clearCache();
    }

    @Override
    public void onSeeRelatedArtists(String artistId) {
        view.showArtistDetailRelatedArtist(artistId, model.getRelatedArtist());
        model.sendClickActionAnalytics("ANALYTICS_KEY_SEE_ALL_ARTISTS");
    }

    @Override
    public void onArtistClick(ArtistVO artist, List<ArtistVO> similarArtists, int position) {
        view.showArtistDetail(artist);
        // Java evaluates left to right, so the addition happens before concatenation: position 0
        // for an artist named X gives "1/X".
        model.sendActionAnalytics("ANALYTICS_KEY_SIMILAR_ARTISTS", position + 1 + "/" + artist.getName());
    }

    @Override
    public void onPlaylistLongClick(PlaylistByArtist playlistByArtist, List<PlaylistByArtist> artistPlaylists, int pagePosition) {
        model.playPlaylist(getPlaylistVO(playlistByArtist));
    }


    @Override
    public void onPlaylistClick(PlaylistByArtist playlistByArtist, List<PlaylistByArtist> artistPlaylists, int pagePosition) {
        view.showPlaylistDetail(getPlaylistVO(playlistByArtist));
        model.sendActionAnalytics("ANALYTICS_ACTION_APPEARS", playlistByArtist.getTitle());
    }

    private PlaylistVO getPlaylistVO(PlaylistByArtist playlistByArtist) {
        // Only the id, title, cover and type are set; the other fields keep their defaults.
        PlaylistVO playlistVO = new PlaylistVO();
        playlistVO.setId(playlistByArtist.getIdPlaylist());
        playlistVO.setTitle(playlistByArtist.getTitle());
        playlistVO.setPlaylistCoverPath(playlistByArtist.getImage());
        playlistVO.setPlaylistType(0);
        return playlistVO;
    }

    private void getArtistDetail() {
        model.requestArtistDetail(this::onArtistDetailRetrieved, error ->
                view.showRetryDialog(() -> getArtistDetail(), view::goBackNavigation)
        );
    }

    private void onArtistDetailRetrieved(ArtistVO artistDetail) {
        view.setCover(model.getHDCovePath(artistDetail.getPicture()));
        view.setTitle(artistDetail.getName());
        view.setTitlePlaylist(model.getApaText("appears_in"));
        // The favorite state from the detail is shown at once. The separate requestIsFavorite
        // result then sets it again.
        view.setFavorite(artistDetail.isFavorite());
        model.requestIsFavorite(isFavorite -> view.setFavorite(isFavorite));
        chargeDetail = true;
        hideLoader();
    }

    private void getArtistTracks() {
        model.requestArtistTracks(
                trackList -> {
                    // A non-empty list shows the songs and highlights the phonogram now playing. A
                    // null or empty list hides the section.
                    if (trackList != null && !trackList.isEmpty()) {
                        view.showTopSongs(trackList);
                        view.setPlayingPhonogram(model.getPlayingPhonogram());
                    } else {
                        view.hideTopSongs();
                    }
                    chargeTracks = true;
                    hideLoader();
                },
                error -> {
                    // On failure the top songs section is hidden before the retry dialog, whereas
                    // a failed album load leaves its section as it was.
                    view.hideTopSongs();
                    view.showRetryDialog(() -> getArtistTracks(), view::goBackNavigation);
                }
        );
    }

    private void getSimilarArtists() {
        model.requestSimilarArtists( similarList -> {
            if(similarList != null && !similarList.isEmpty()) {
                view.showArtists(similarList);
            } else {
                view.hideArtists();
            }
            chargeSimilarArtist = true;
            hideLoader();
        }, error -> {
            view.hideArtists();
            view.showRetryDialog(() -> getSimilarArtists(), view::goBackNavigation);
        });
    }

    private void getPlaylistArtists() {
        // Whether this section loads depends on the auto-playlist setting in the ApaManager
        // singleton's metadata.
        if(ApaManager.getInstance().getMetadata().getAutoPlaylistConfig().isEnabled()) {
            model.requestPlaylistsArtists(playlists -> {
                if (Util.isNotEmpty(playlists)) {
                    view.showPlaylists(playlists);
                } else {
                    view.hidePlaylists();
                }
                chargePlaylistArtist = true;
                hideLoader();
            }, error -> {
                view.hidePlaylists();
                view.showRetryDialog(() -> getPlaylistArtists(), view::goBackNavigation);
            });
        }else{
            // When the feature is disabled, the section is hidden and marked done at once so the
            // loader is not held back.
            view.hidePlaylists();
            chargePlaylistArtist = true;
            hideLoader();
        }
    }

    // Hides the loader only once every section has finished loading
    private void hideLoader() {
        if(chargeDetail && chargeTracks && chargeAlbums && chargeSimilarArtist && chargePlaylistArtist){
            view.hideLoadingImmediately();
        }
    }
}
