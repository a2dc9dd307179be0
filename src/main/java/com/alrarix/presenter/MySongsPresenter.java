/*
 * Runs the favorite tracks screen. requestTracks loads tracks, and onTracksReceived sets up the
 * list, free-play blocking and, when online, the header with the download-all and shuffle
 * controls. The model holds the download-all flag; downloadAllTracks and cancellAllDownloads
 * change it together with the button and refresh the download-state text. Favorite and
 * download-state events remove or update single rows at the position findTrack reports. Track
 * clicks choose between a free preview play, a shuffle-only alert and normal playback.
 */
package com.alrarix.presenter;

import androidx.annotation.NonNull;

import com.alrarix.interfaces.mvp.MySongsMVP;
import com.alrarix.models.TrackVO;
import com.alrarix.playermanager.interfaces.MediaInfo;

import java.util.List;

public class MySongsPresenter implements MySongsMVP.Presenter {

	private MySongsMVP.View view;
	private MySongsMVP.Model model;

	public MySongsPresenter(MySongsMVP.View view, MySongsMVP.Model model) {
		this.view = view;
		this.model = model;
	}

	private void cancellAllDownloads() {
		model.cancelAllTracksDownload();
		model.setDownloadAll(false);
		view.setDownloadButtonChecked(false);
		model.getDownloadStateText(view::setDownloadStateText);
	}

	private void downloadAllTracks() {
		model.downloadAllTracks();
		model.setDownloadAll(true);
		view.setDownloadButtonChecked(true);
		model.getDownloadStateText(view::setDownloadStateText);
	}

	/**
	 * When online with tracks, the button is checked only if download-all is set and the user is
	 * not in preview, and in that case downloadAllTracks is called again. Preview users get no
	 * download button. An empty list shows the offline or online no-results text.
	 */
	private void onTracksReceived(List<TrackVO> tracks) {
		view.hideInternalLoading();
		view.setRefreshing(false);

		if (!tracks.isEmpty()) {
			view.showTracks(tracks, model.isNewFreeExperienceUser(), model.isOffline());
			// Uses the same -1 and false query as onFirstFreePlayCleared.
			view.setTrackListBlocked(!model.canPlayFirstFree(-1, false));
			view.setPlayingPhonogramId(model.getPlayingPhonogramId());
			view.setNoResultsVisible(false);

			if (!model.isOffline()) {
				view.setHeaderSectionVisible(true);

				model.getDownloadStateText(view::setDownloadStateText);
				boolean isDownloadAll = model.isDownloadAll() && !model.isPreview();
				view.setDownloadButtonChecked(isDownloadAll);

				if (model.isNewFreeExperienceUser()) {
					view.setShuffleButtonVisible(true);
				}

				if (isDownloadAll) {
					model.downloadAllTracks();
				}

				view.setDownloadButtonVisible(!model.isPreview());
			}
		} else {
			view.setNoResultsVisible(true);
			String message = model.isOffline() ? "no_result_my_music_music_offline" : "no_result_my_music_music";
			view.setNoResultsText(model.getApaText(message));
		}
	}

	private void requestTracks() {
		view.showInternalLoading();
		model.requestTracks(this::onTracksReceived, e -> {
			view.hideInternalLoading();
			view.setRefreshing(false);
			view.showRetryDialog(this::requestTracks, null);
		});
	}

	@Override
	public void onDeleteAllDownloadedTracksEvent() {
		view.showInternalLoading();
		model.deleteAllDownloadedTracks(this::requestTracks);
	}

	@Override
	public void onDestroy(boolean changingConfiguration) {
		model.cancelPendingRequests();

		if (!changingConfiguration) {
			model.clearCache();
		}
	}

	@Override
	public void onDownloadButtonClick() {

		// The click targets the opposite of the model's flag. Preview users get a premium alert
		// and an unchecked button. Turning on requires canDownload, otherwise a data dialog opens.
		// Turning off keeps the button checked until the delete-all alert runs
		// cancellAllDownloads.
		final boolean isAllDownload = !model.isDownloadAll();

		if (model.isPreview()) {
			view.showAtDownloadPremiumAlert();
			view.setDownloadButtonChecked(false);
		} else if (isAllDownload) {

			if (model.canDownload()) {
				model.sendDownloadAnalytics();
				downloadAllTracks();
			} else {
				view.showDataDialog();
			}
		} else {
			view.setDownloadButtonChecked(true);
			view.showDeleteAllAlert(this::cancellAllDownloads);
		}
	}

	@Override
	public void onFavoriteContextualMenuEvent(int id, boolean isFavorite) {
		// A row is removed only when the track is unfavorited while online and findTrack finds a
		// position.
		if (!isFavorite && !model.isOffline()) {
			model.findTrack(id, (vo, position) -> {
				if (position != -1) {
					model.removeTrack(position);
					view.notifyTrackRemoved(position);
				}
			});
		}
	}

	@Override
	public void onFavoriteEvent(@NonNull MediaInfo mediaInfo) {
		// Only media type 0 is cast to TrackVO; other types and offline mode do nothing.
		if (!model.isOffline() && mediaInfo.getMediaType() == 0) {
			TrackVO trackPlaying = (TrackVO) mediaInfo;

			if (trackPlaying.isFavorite()) {
				model.insertTrack(trackPlaying, pos -> {
					if (pos != -1) {
						view.notifyTrackInserted(pos);
					}
				});
			} else {
				model.findTrack(trackPlaying.getPhonogramId(), (vo, position) -> {
					if (position != -1) {
						model.removeTrack(position);
						view.notifyTrackRemoved(position);
					}
				});
			}
		}
	}

	@Override
	public void onFirstFreePlayCleared() {
		view.setTrackListBlocked(!model.canPlayFirstFree(-1, false));
	}

	@Override
	public void onPhonogramDownloadStateChange(int id, int percentage) {
		// Values 1 to 3 only refresh the row and the download-state text; every other value goes
		// through the lookup below.
		switch (percentage) {
			case 1:
			case 2:
			case 3:
				view.updateTrackByPhonogramId(id);
				model.getDownloadStateText(view::setDownloadStateText);
				break;
			default:
				// Tracks that are no longer favorites leave the list once their download state changes
				model.findTrack(id, (vo, position) -> {
					if (vo != null && !vo.isFavorite() && model.removeTrack(position)) {
						view.notifyTrackRemoved(position);
						model.getDownloadStateText(view::setDownloadStateText);
					} else {
						view.updateTrackByPhonogramId(id);
						model.getDownloadStateText(view::setDownloadStateText);
					}
				});
		}
	}

	@Override
	public void onShuffleButtonClick() {
		model.playShuffle();
	}

	@Override
	public void onSwipeRefresh() {
		model.cancelPendingRequests();
		model.clearCache();
		model.clearApiCache();
		requestTracks();
		view.hideInternalLoading();
	}

	@Override
	public void onTrackAddClick(TrackVO track, List<TrackVO> list, int pos) {
		if (model.userHasCompleteData()) {
			view.showAddToPlaylistDialog(track);
		} else {
			view.showIncompleteDataDialog(model.getIncompleteDataMessage(1004));
		}
	}

	@Override
	public void onTrackClick(TrackVO item, List<TrackVO> list, int pos) {

		// A preview user with a free play left plays this track in preview mode, and the list is
		// then re-blocked according to the model's answer for this track. Otherwise, new
		// free-experience users may only shuffle.
		if (model.isPreview() && model.canPlayFirstFree(item.getPhonogramId(), true)) {
			model.play(pos, true);
			view.setTrackListBlocked(!model.canPlayFirstFree(item.getPhonogramId(), false));
			model.sendFirstPlayAnalytics(item);
			return;
		}

		if (model.isNewFreeExperienceUser()) {
			view.showPlayOnlyShuffleAlert();
			view.doShuffleButtonAnimation();
		} else {
			model.play(pos, false);
		}
	}

	@Override
	public void onTrackDownloadClick(TrackVO item, List<TrackVO> list, int pos) {
		if (model.isPreview()) {
			view.showAtDownloadPremiumAlert();
		}
	}

	@Override
	public void onTrackPlayClick(TrackVO item, List<TrackVO> list, int pos) {
		onTrackClick(item, list, pos);
	}

	@Override
	public void onTrackShowMoreClick(TrackVO item, List<TrackVO> list, int pos) {
		view.showTrackMenuDialog(item, pos);
	}

	@Override
	public void onViewCreated() {
		view.setHeaderSectionVisible(false);
		requestTracks();
	}
}
