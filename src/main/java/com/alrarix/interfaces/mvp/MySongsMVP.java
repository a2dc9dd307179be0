package com.alrarix.interfaces.mvp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.interfaces.CompleteCallback;
import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.TrackVO;

import java.util.List;

public interface MySongsMVP {
	interface Model extends BaseMVP.Model {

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
		 * A track's download state is an int code, matching what the favorites screen passes
		 * around.
		 */
		int getDownloadState(TrackVO track);

		void download(TrackVO track);

		void deleteAllDownloadedTracks(CompleteCallback completeCallback);

		void removeDownload(TrackVO track);

		void playShuffle();

		void setDownloadAll(boolean downloadAll);

		void insertTrack(@NonNull TrackVO track, GenericCallback<Integer> callback);

        void getDownloadStateText(GenericCallback<String> callback);

		void findTrack(int phonogramId, FindTrackCallback callback);

		void downloadAllTracks();
	}

	/**
	 * Shared with MyFavoriteSongsMVP.Model.findTrack.
	 */
	interface FindTrackCallback {

		void onTrackFound(@Nullable TrackVO track, int trackIndex);
	}
}
