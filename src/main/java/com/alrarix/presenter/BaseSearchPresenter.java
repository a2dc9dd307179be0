/*
 * Shared click handling for search results across radios, albums, artists, playlists, podcasts,
 * users and tracks. Most clicks hide the keyboard, open a detail screen and add the item to the
 * model's history. Download clicks show a premium alert in preview and otherwise branch on the
 * model's download state. Artist favorites are toggled optimistically and reconciled with the
 * model's answer. Radios with no stream URL are fetched by id before playing. The album menu
 * records the album that onDeleteAlbum later removes.
 */
package com.alrarix.presenter;

import com.alrarix.interfaces.mvp.BaseSearchMVP;
import com.alrarix.models.AlbumVO;
import com.alrarix.models.ArtistVO;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.Podcast;
import com.alrarix.models.Radio;
import com.alrarix.models.TrackVO;
import com.alrarix.models.UserVO;
import com.alrarix.models.util.SourceMenuEnum;
import com.draralor.imk.utils.Util;

import java.util.List;

abstract class BaseSearchPresenter implements BaseSearchMVP.Presenter {

    private BaseSearchMVP.View view;
    private BaseSearchMVP.Model model;
    /**
     * Album last passed to showAlbumMenu or onAlbumShowMoreClick, which onDeleteAlbum acts on. It
     * stays null until a menu
     * has been shown.
     */
    private AlbumVO albumVO;

    public BaseSearchPresenter(BaseSearchMVP.View view, BaseSearchMVP.Model model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void onRadioClick(Radio item, List<Radio> items, int pos) {
        view.hideKeyboard();
        // This key is passed to the view to decide whether the possible-payment alert appears
        // first. Playback then happens only if the user confirms (response true); declining does
        // nothing.
        String key = "selectedRadioTimestamp";
        if (view.shouldShowRoamingAlert(key)) {
            view.showPossiblePaymentAlert(response -> {
                if (response) {
                    playOrRequestRadio(item);
                }
            });
        } else {
            playOrRequestRadio(item);
        }
    }

    private void playOrRequestRadio(Radio item) {
        // A radio that already has a stream URL plays at once. Otherwise it is fetched by id, the
        // fetched radio is played and recorded, and a failure shows a toast with the model's text.
        if (Util.isNotEmpty(item.getUrlStream())) {
            model.play(item);
            model.addToHistory(item);
        } else {
            model.requestRadio(item.getId(), response -> {
                model.play(response);
                model.addToHistory(response);
            }, error -> view.openToast(model.getApaText("radio_erro_not_found")));
        }
    }

    @Override
    public void onAlbumClick(AlbumVO data, List<AlbumVO> items, int pos) {
        view.hideKeyboard();
        view.showAlbumDetail(data);
        model.addToHistory(data);
    }
    @Override
    public void showAlbumMenu(AlbumVO data, List<AlbumVO> items, int pos) {
        view.showAlbumMenuDialog(data);
        // Stores the album for onDeleteAlbum; it is replaced on each menu open.
        this.albumVO = data;
    }

    @Override
    public void onAlbumPlayClick(AlbumVO data, List<AlbumVO> items, int pos) {
        model.play(data);
    }

    @Override
    public void onAlbumShowMoreClick(AlbumVO data, List<AlbumVO> items, int pos) {
        showAlbumMenu(data, items, pos);
    }

    @Override
    public void onAlbumDownloadClick(AlbumVO data, List<AlbumVO> items, int pos) {
        // Preview users get the premium alert and the download state is never queried.
        if (model.isPreview()) {
            view.showAtDownloadPremiumAlert();
        } else {
            model.getDownloadState(data, downloadState -> {
                // State 1 asks for confirmation before removing, 2 and 3 remove at once, 0 and 4
                // start a download, and any other value does nothing. The playlist handler follows
                // the same mapping.
                switch (downloadState) {
                    case 1:
                        view.showDeleteAlbumAlert(() -> model.removeDownloads(data), null);
                        break;
                    case 2:
                    case 3:
                        model.removeDownloads(data);
                        break;
                    case 0:
                    case 4:
                        model.download(data);
                        break;
                    default:
                }
            });
        }
    }

    @Override
    public void onArtistClick(ArtistVO data, List<ArtistVO> items, int pos) {
        view.hideKeyboard();
        view.showArtistDetail(data);
        model.addToHistory(data);
    }

    @Override
    public void showArtistMenu(ArtistVO data, List<ArtistVO> items, int pos) {
        view.showArtistMenu(data);
    }

    @Override
    public void onArtistFavoriteClick(ArtistVO data, List<ArtistVO> items, int pos) {
        // Optimistic toggle: the flag is flipped and redrawn before the request. If the model
        // answers with a different value it is adopted, and an error restores the old value. A
        // non-favorite therefore shows as favorite at once and goes back if the answer is false.
        boolean shouldFavorite = !data.isFavorite();
        data.setFavorite(shouldFavorite);
        view.updateArtist(data);

        model.requestToggleFavorite(data, shouldFavorite, response -> {
            if (shouldFavorite != response) {
                data.setFavorite(response);
                view.updateArtist(data);
            }
        }, error -> {
            data.setFavorite(!shouldFavorite);
            view.updateArtist(data);
        });
    }

    @Override
    public void onArtistShareClick(ArtistVO data, List<ArtistVO> items, int pos) {
        if (model.userHasCompleteData()) {
            view.showShareIntent(view.getFragmentManager(), data, SourceMenuEnum.DETAIL_CONTENT);
        } else {
            String message = model.getIncompleteDataMessage(100);
            view.showIncompleteDataDialog(message);
        }
    }

    @Override
    public void onPlaylistClick(PlaylistVO data, List<PlaylistVO> items, int pos) {
        view.hideKeyboard();
        view.showPlaylistDetail(data);
        model.addToHistory(data);
    }

    @Override
    public void showPlaylistMenu(PlaylistVO data, List<PlaylistVO> items, int pos) {
        view.showPlaylistMenu(data);
    }

    @Override
    public void onPlaylistDownloadClick(PlaylistVO data, List<PlaylistVO> items, int pos) {
        if (model.isPreview()) {
            view.showAtDownloadPremiumAlert();
        } else {
            // Same state mapping as for albums, with the playlist delete alert for state 1.
            model.getDownloadState(data, downloadState -> {
                switch (downloadState) {
                    case 1:
                        view.showDeletePlaylistAlert(() -> model.removeDownloads(data), null);
                        break;
                    case 2:
                    case 3:
                        model.removeDownloads(data);
                        break;
                    case 0:
                    case 4:
                        model.download(data);
                        break;
                    default:
                }
            });
        }
    }

    @Override
    public void onPlaylistPlayClick(PlaylistVO data, List<PlaylistVO> items, int pos) {
        model.play(data);
    }

    @Override
    public void onPlaylistShowMoreClick(PlaylistVO data, List<PlaylistVO> items, int pos) {
        view.showPlaylistMenuDialog(data, true, false);
    }

    @Override
    public void onPodcastClick(Podcast item, List<Podcast> items, int pos) {
        view.hideKeyboard();
        view.showDetailPodcast(item);
        model.addToHistory(item);
    }

    @Override
    public void onUserClick(UserVO data, List<UserVO> items, int pos) {
        view.hideKeyboard();
        view.showUserDetail(data);
        model.addToHistory(data);
    }

    @Override
    public void onTrackPlayClick(TrackVO data, List<TrackVO> items, int pos) {
        // Delegates to onTrackClick, so play and row clicks behave the same.
        onTrackClick(data, items, pos);
    }

    @Override
    public void onTrackAddClick(TrackVO data, List<TrackVO> items, int pos) {
        if (model.userHasCompleteData()) {
            view.showAddToPlaylistDialog(data);
        } else {
            view.showIncompleteDataDialog(model.getIncompleteDataMessage(1004));
        }
    }

    @Override
    public void onAlbumAddClick(AlbumVO data, List<AlbumVO> items, int pos) {
        if (model.userHasCompleteData()) {
            view.showAddToPlaylistDialog(data);
        } else {
            view.showIncompleteDataDialog(model.getIncompleteDataMessage(1004));
        }
    }

    @Override
    public void showTrackMenu(TrackVO data, List<TrackVO> items, int pos) {
        view.showTrackMenuDialog(data, pos);
    }

    @Override
    public void onTrackDownloadClick(TrackVO data, List<TrackVO> items, int pos) {
        if (model.isPreview()) {
            view.showAtDownloadPremiumAlert();
        } else {
            // The state is read synchronously here. Unlike albums, state 4 asks for confirmation
            // together with 1, and every other value, 0 included, starts a download.
            switch (model.getDownloadState(data)) {
                case 1:
                case 4:
                    view.showDeleteTrackAlert(() -> model.removeDownloads(data), null);
                    break;
                case 2:
                case 3:
                    model.removeDownloads(data);
                    break;
                default:
                    model.download(data);
                    break;
            }
        }
    }

    @Override
    public void onRadioMenuClick(Radio data, List<Radio> items, int pos) {
        view.showRadioMenuDialog(data);
    }

    public void updateRadio(Radio item) {
        // Fields are copied into the existing instance, so the object the list already holds is
        // the one refreshed before view.updateRadio. No error callback is passed.
        model.requestRadio(item.getId(), response -> {
            item.setRadioName(response.getRadioName());
            item.setRadioUrl(response.getRadioUrl());
            item.setUrlStream(response.getUrlStream());
            item.setEncoding(response.getEnconding());
            item.setRadioImageUrl(response.getImageUrl());
            item.setBand(response.getBand());
            view.updateRadio(item);
        }, null);
    }

    @Override
    public void onRadioBinded(Radio item) {
        // Only radios bound without a stream URL trigger a refresh, so radios that have one send
        // no request.
        if (Util.isEmpty(item.getUrlStream())) {
            updateRadio(item);
        }
    }

    public void updateFavoriteArtists(List<ArtistVO> artists) {
        // An empty list returns early and makes no favorites request.
        if (artists.isEmpty()) {
            return;
        }

        model.requestFavoriteArtists(favIds -> {
            for (ArtistVO artist : artists) {
                // Artist ids are strings and favorite ids are integers, so "42" matches 42. An id
                // that does not parse is skipped and keeps its current flag.
                try {
                    artist.setFavorite(favIds.contains(Integer.parseInt(artist.getArtistId())));
                } catch (NumberFormatException ignored) {
                }
            }
            // The view is refreshed once, after every artist is updated.
            view.updateArtists();
        });
    }

    @Override
    public void onDeleteAlbum() {
        // Does nothing until an album menu has been shown.
        if (albumVO != null) {
            deleteAlbum(albumVO);
        }
    }

    private void deleteAlbum(AlbumVO item) {
        // History removal, cache clearing and the search refresh wait for the removal callback, so
        // the refreshed results no longer include the deleted downloads.
        model.removeDownloads(item, () -> {
            model.removeHistory(item);
            model.clearCache();
            view.refreshSearch();
        });
    }
}
