/*
 * Defines the user's playlists screen. It loads playlists in pages with an offset, keeps the
 * identified songs playlist apart from the others, and handles new playlists, refresh and
 * playback. Results come back through GenericCallback and ErrorCallback pairs, and deleting all
 * downloaded playlists reports completion through a CompleteCallback.
 */
package com.alrarix.interfaces.mvp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alrarix.interfaces.CompleteCallback;
import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.PlaylistVO;
import com.draralor.imk.events.NewPlaylistCreatedEvent;

import java.util.List;

public interface MyPlaylistsMVP {

	interface Model extends BaseMVP.Model {

		void play(@NonNull PlaylistVO selectedPlaylist);

		/**
		 * Returns a String id through the callback, which getIdentifiedSongsPlayListId then
		 * reports.
		 */
		void requestIdentifiedPlaylist(GenericCallback<String> callback, ErrorCallback errorCallback);

		void clearCache();

		void clearApiCache();

		/**
		 * The id of the user's identified songs playlist: "0" when there is none, null before
		 * it is known.
		 */
		@Nullable
		String getIdentifiedSongsPlayListId();

		@Nullable
		PlaylistVO getIdentifiedSongsPlayList();

		/**
		 * Marks the identified playlist id for offline use, outside the normal request path.
		 */
		void setIdentifiedSongsPlayListIdOffline();

		void requestPlaylists(GenericCallback<List<PlaylistVO>> callback, ErrorCallback errorCallback);

		/**
		 * Check this before requestMoreData, which takes the offset of the next page.
		 */
		boolean canRequestMoreData();

		void requestMoreData(int offset, GenericCallback<List<PlaylistVO>> callback, ErrorCallback errorCallback);

		/**
		 * The playlists without the identified songs playlist, which it keeps apart.
		 */
		List<PlaylistVO> preparePlaylists(List<PlaylistVO> playlists, ErrorCallback errorCallback);

		List<Integer> getPlaylistsIdsByTrackId(int trackId);

		void deleteAllDownloadedPlaylists(CompleteCallback completeCallback);

		void sendOptionAnalytics(String option);

		/**
		 * Varargs, so any number of kind strings can be sent in one call.
		 */
		void sendAnalytics(String... kind);
	}

    interface Presenter {

        /**
         * Presenter counterpart of getPlaylistsIdsByTrackId.
         */
        List<Integer> getPlaylistsIds(int tracId);

        void onDeleteAllDownloadedPlaylistsEvent();

        void onDestroy(boolean changingConfiguration);

        void onMyFavoriteSongsClick(FragmentActivity fragmentActivity);

        void onMyIdentifiedSongsClick(PlaylistVO identifiedSongsPlayList);

        void onNewPlaylistClick();

        void onNewPlaylistEvent(NewPlaylistCreatedEvent event);

        void onPlaylistClick(PlaylistVO playlistVO);

        /**
         * The offset passed here can be forwarded to requestMoreData.
         */
        void onScrolledToBottom(int offset);

        void onSwipeRefresh();

        void onViewCreated();

        void sendAnalytics(String... kind);
    }

    interface View extends BaseMVP.View {

        void addNewItems(List<PlaylistVO> morePlaylists);

        void hideInternalLoading();

        void hidePlaylistView();

        /**
         * Takes a start position and a count, so only the appended range is refreshed.
         */
        void notifyPlaylistAdded(int startLocation, int newItemsCount);

        void setEmptyResultsText(String message);

        void setEmptyResultsVisible(boolean enable);

        void setLoading(boolean isLoading);

        void setRefreshing(boolean refreshing);

        void showInternalLoading();

        void showNewPlaylistDialog();

        /**
         * Items are Object so the list can mix entry types, and the identified playlist is passed
         * separately and may be null.
         */
        void showPlaylists(List<Object> items, @Nullable PlaylistVO identifiedSongsPlayList);
    }
}
