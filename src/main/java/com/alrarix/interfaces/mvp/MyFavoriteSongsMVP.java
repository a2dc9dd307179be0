/*
 * Defines the favorite songs screen, where tracks are loaded, played, shuffled, queued next or
 * last, downloaded and removed. The Model tracks the playing phonogram id and a download-all mode,
 * and reports the download state through a callback. Inserts and removals come back as list
 * positions for the View's notify methods. The View's default method opens the add-to-playlist
 * dialog from the contextual menu.
 */
package com.alrarix.interfaces.mvp;

import androidx.annotation.NonNull;

import com.alrarix.fragments.AddToPlaylistDialogFragment;
import com.alrarix.interfaces.CompleteCallback;
import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.TrackVO;
import com.alrarix.models.util.SourceMenuEnum;
import com.alrarix.playermanager.interfaces.MediaInfo;

import java.util.List;

public interface MyFavoriteSongsMVP {

	interface Model extends BaseMVP.Model {
		void requestTracks(GenericCallback<List<TrackVO>> callback, ErrorCallback errorCallback);

		/**
		 * Returns a boolean, so the caller learns whether the track was removed.
		 */
		boolean removeTrack(int phonogramId);

		boolean canDownload();

		void cancelAllTracksDownload();

		boolean isTrackListEmpty();

		void releasePlayerIfPlayingFavorites();

		void play(int position, boolean isAutoPlay);

		void playShuffle();

		void deleteAllDownloadedTracks(CompleteCallback completeCallback);

		/**
		 * The Integer result is handed to the callback, matching the View's
		 * notifyTrackInserted(int position).
		 */
		void insertTrack(@NonNull TrackVO track, GenericCallback<Integer> callback);

		void clearApiCache();

		int getPlayingPhonogramId();

		void clearCache();

		/**
		 * Setter and getter for the download-all mode that showTracks also receives.
		 */
		void setDownloadAll(boolean shouldDownload);

		boolean isDownloadAll();

		/**
		 * Reports the download state as an Integer, which setDownloadButtonState then takes.
		 */
		void getTracksDownloadState(GenericCallback<Integer> callback);

		void addNext();

		void addLast();

		void downloadAllTracks();

		/**
		 * Reuses the track lookup callback declared in MySongsMVP.
		 */
		void findTrack(int phonogramId, MySongsMVP.FindTrackCallback callback);
	}

	interface View extends BaseMVP.View {
		/**
		 * Shows the dialog that adds the track to one of the user's playlists.
		 */
		default void showAddToPlaylistDialog(@NonNull TrackVO track) {
			// getFragmentManager is called again on the next line; when it returns null nothing is
			// shown and no error is raised.
			if (getFragmentManager() != null) {
				AddToPlaylistDialogFragment.newInstance(track, SourceMenuEnum.CONTEXTUAL_MENU).show(getFragmentManager(), AddToPlaylistDialogFragment.TAG);
			}
		}

		void setControlsLayoutVisible(boolean visible);

		void setTrackListBlocked(boolean blocked);

		/**
		 * The flags tell the View whether to show controls and whether download-all mode is on.
		 */
		void showTracks(List<TrackVO> data, boolean showControls, boolean isDownloadAllMode);

		void setDownloadButtonState(int downloadState);

		void setPlayingPhonogramId(int playingPhonogramId);

		void notifyTrackInserted(int position);

		void notifyTrackRemoved(int position);

		void setNoResultsText(String noResults);

		void showMoreOptionsDialog();

		void showDataDialog();

		void doShuffleButtonAnimation();

		void updateTrackByPhonogramId(int phonogramId);
	}

	interface Presenter {
		void onViewCreated();

		void onAddNextEvent();

		void onAddLastEvent();

		void onShuffleButtonClick();

		/**
		 * Receives the phonogram id and its new download state, which updateTrackByPhonogramId can
		 * then refresh.
		 */
		void onPhonogramDownloadStateChange(int phonogramId, int downloadState);

		void onTrackClick(TrackVO track, List<TrackVO> data, int position);

		void onTrackAddClick(TrackVO track, List<TrackVO> data, int position);

		void onDownloadButtonClick(int position);

		void onMoreOptionsClick();

		void onDeleteAllDownloadedTracksEvent();

		void onTracksEmpty();

		void onFirstTrackInserted();

		void onFirstFreePlayCleared();

		void onFavoriteEvent(@NonNull MediaInfo mediaInfo);

		void showTrackMenu(TrackVO track, List<TrackVO> data, int position);

		/**
		 * The flag tells the Presenter whether the screen is finishing.
		 */
		void onDestroy(boolean isFinishing);
	}
}
