/*
 * Defines the saved songs screen, where tracks are loaded, played, shuffled, downloaded singly or
 * all together, removed and found by phonogram id. The Model tracks the playing phonogram id,
 * download-all mode and per-track download state. The Presenter receives taps, download progress
 * and favorite events, and the View shows tracks, download controls and the delete-all alert.
 * FindTrackCallback is declared here and is also used by MyFavoriteSongsMVP.
 */
package com.alrarix.interfaces.mvp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.interfaces.CompleteCallback;
import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.TrackVO;
import com.alrarix.playermanager.interfaces.MediaInfo;
import com.draralor.imk.customviews.dialogs.DialogCustom;

import java.util.List;

public interface MySongsMVP {
	interface Model extends BaseMVP.Model {
		void sendFirstPlayAnalytics(TrackVO track);

		void sendDownloadAnalytics();

		/**
		 * Plays by phonogram id rather than by list position, with a shuffle flag.
		 */
		void play(int phonogramId, boolean isShuffle);

		void requestTracks(GenericCallback<List<TrackVO>> callback, ErrorCallback errorCallback);

		boolean removeTrack(int phonogramId);

		boolean canDownload();

		void cancelAllTracksDownload();

		boolean isDownloadAll();

		void clearApiCache();

		int getPlayingPhonogramId();

		void clearCache();

		/**
		 * Returns a track's download state as an int.
		 */
		int getDownloadState(TrackVO track);

		void download(TrackVO track);

		void deleteAllDownloadedTracks(CompleteCallback completeCallback);

		void removeDownload(TrackVO track);

		void playShuffle();

		void setDownloadAll(boolean downloadAll);

		void insertTrack(@NonNull TrackVO track, GenericCallback<Integer> callback);

        /**
         * The state text arrives asynchronously through the callback and is then shown through
         * setDownloadStateText.
         */
        void getDownloadStateText(GenericCallback<String> callback);

		void findTrack(int phonogramId, FindTrackCallback callback);

		void downloadAllTracks();
	}

	/**
	 * Callback for findTrack, shared with the favorite songs Model.
	 */
	interface FindTrackCallback {

		/**
		 * The track may be null, and the index comes with it, so handlers must check for null
		 * before use.
		 */
		void onTrackFound(@Nullable TrackVO track, int trackIndex);
	}

    interface Presenter {

        void onDeleteAllDownloadedTracksEvent();

        void onDestroy(boolean changingConfiguration);

        void onDownloadButtonClick();

        /**
         * Takes the id and the new favorite flag from the contextual menu.
         */
        void onFavoriteContextualMenuEvent(int id, boolean isFavorite);

        void onFavoriteEvent(@NonNull MediaInfo mediaInfo);

        void onFirstFreePlayCleared();

        /**
         * The second argument here is a percentage, while the favorites Presenter receives a
         * download state.
         */
        void onPhonogramDownloadStateChange(int id, int percentage);

        void onShuffleButtonClick();

        void onSwipeRefresh();

        void onTrackAddClick(TrackVO track, List<TrackVO> list, int pos);

        void onTrackClick(TrackVO item, List<TrackVO> list, int pos);

        void onTrackDownloadClick(TrackVO item, List<TrackVO> list, int pos);

        void onTrackPlayClick(TrackVO item, List<TrackVO> list, int pos);

        void onTrackShowMoreClick(TrackVO item, List<TrackVO> list, int pos);

        void onViewCreated();
    }

    interface View extends BaseMVP.View {

        void doShuffleButtonAnimation();

        void hideInternalLoading();

        void notifyTrackInserted(int position);

        void notifyTrackRemoved(int position);

        void setDownloadButtonChecked(boolean checked);

        void setDownloadButtonVisible(boolean bool);

        void setDownloadStateText(String text);

        void setHeaderSectionVisible(boolean bool);

        void setNoResultsText(String text);

        void setNoResultsVisible(boolean bool);

        void setPlayingPhonogramId(int id);

        void setRefreshing(boolean refreshing);

        void setShuffleButtonVisible(boolean bool);

        void setTrackListBlocked(boolean b);

        void showAddToPlaylistDialog(TrackVO track);

        void showDataDialog();

        /**
         * Runs the accept callback, which must not be null, when the user confirms.
         */
        void showDeleteAllAlert(@NonNull DialogCustom.CallbackDialog acceptCallback);

        void showInternalLoading();

        /**
         * Flags for the free experience and offline mode are passed with the list.
         */
        void showTracks(List<TrackVO> tracks, boolean isNewFreeExperience, boolean isOfflineMode);

        void updateTrackByPhonogramId(int id);
    }
}
