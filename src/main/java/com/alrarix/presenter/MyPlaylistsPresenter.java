/*
 * Runs the playlist screen. When the view is created it fetches the identified-songs playlist, or
 * sets its id locally when offline, then requests playlists. From that response it builds one
 * mixed list of option keys and PlaylistVO items for the view. Scrolling appends further pages
 * through the model. Refresh and new-playlist events cancel pending requests and clear caches
 * before reloading. Failures open retry dialogs that rerun the failed step.
 */
package com.alrarix.presenter;

import androidx.fragment.app.FragmentActivity;

import com.alrarix.interfaces.mvp.MyPlaylistsMVP;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.exceptions.UserDoesntHavePlaylistException;
import com.alrarix.utils.PlayListCoverUtil;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.events.NewPlaylistCreatedEvent;

import java.util.ArrayList;
import java.util.List;

public class MyPlaylistsPresenter implements MyPlaylistsMVP.Presenter {

	private final MyPlaylistsMVP.View view;
	private final MyPlaylistsMVP.Model model;

	/**
	 * Holds option key strings and PlaylistVO items together; it is reused across loads, so
	 * prepareOptions clears it before each refill.
	 */
	private final List<Object> list = new ArrayList<>();

	public MyPlaylistsPresenter(MyPlaylistsMVP.View view, MyPlaylistsMVP.Model model) {

		this.view = view;
		this.model = model;
	}

	/**
	 * Adds the identified-songs key unless the model's id equals "0", then the playlists. With no
	 * playlists, a "no_playlist" entry is added only when offline.
	 */
	private void onPlaylistsReceived(List<PlaylistVO> playlists) {
		view.setRefreshing(false);

		if (!"0".equals(model.getIdentifiedSongsPlayListId())) {
			list.add("my_identified_songs");
		}

		if (playlists.size() > 0) {
			list.addAll(playlists);
		} else {
			if (model.isOffline()) {
				list.add("no_playlist");
			}
		}

		view.showPlaylists(list, model.getIdentifiedSongsPlayList());
		view.setLoading(model.canRequestMoreData());
		view.hideInternalLoading();
	}

	/**
	 * Online the header is create, favorites, following; offline it is favorites only. The list
	 * returned by preparePlaylists is passed straight on, and its error callback restarts from the
	 * identified playlist.
	 */
	private void prepareOptions(List<PlaylistVO> playlists) {

		boolean isOnline = !model.isOffline();
		list.clear();
		if (isOnline) {
			list.add("create_play_list");
		}

		list.add("my_favorite_songs");
		if (isOnline) {
			list.add("following");
		}

		onPlaylistsReceived(model.preparePlaylists(playlists, e -> {
			view.hideInternalLoading();
			view.showRetryDialog(this::requestIdentifiedPlaylist, null);
		}));
	}

	/**
	 * First online step: success continues to requestPlaylists, and failure retries this same
	 * step.
	 */
	private void requestIdentifiedPlaylist() {
		view.showInternalLoading();
		model.requestIdentifiedPlaylist(s -> requestPlaylists(), e -> {
			view.hideInternalLoading();
			view.setRefreshing(false);
			view.showRetryDialog(this::requestIdentifiedPlaylist, null);
		});
	}

	/**
	 * Offset 0 and an exhausted model are ignored. For example, offset 20 with 10 new items adds
	 * them and notifies the view with 20 and 10, while an empty page turns loading off.
	 */
	private void requestMoreData(int offset) {

		if (offset == 0 || !model.canRequestMoreData()) {
			return;
		}

		model.requestMoreData(offset, list -> {
			if (!list.isEmpty()) {
				view.addNewItems(list);
				view.notifyPlaylistAdded(offset, list.size());
				view.setLoading(model.canRequestMoreData());
			} else {
				view.setLoading(false);
			}

		}, e -> view.showRetryDialog(() -> requestMoreData(offset), null));
	}

	private void requestPlaylists() {
		view.showInternalLoading();
		model.requestPlaylists(this::prepareOptions, e -> {
			view.hideInternalLoading();
			view.setRefreshing(false);

			// A user without playlists is treated as an empty result, so the option header is
			// still shown.
			if (e instanceof UserDoesntHavePlaylistException) {
				prepareOptions(new ArrayList<>());
			} else {
				view.showRetryDialog(this::requestPlaylists, null);
			}
		});
	}

	@Override
	public List<Integer> getPlaylistsIds(int tracId) {
		return model.getPlaylistsIdsByTrackId(tracId);
	}

	@Override
	public void onDeleteAllDownloadedPlaylistsEvent() {
		view.showInternalLoading();
		model.deleteAllDownloadedPlaylists(this::requestPlaylists);
	}

	@Override
	public void onDestroy(boolean changingConfiguration) {
		model.cancelPendingRequests();

		// The cache survives configuration changes and is cleared otherwise.
		if (!changingConfiguration) {
			model.clearCache();
		}
	}

	@Override
	public void onMyFavoriteSongsClick(FragmentActivity fragmentActivity) {
		model.sendOptionAnalytics("my_favorite_songs");

		if (!(fragmentActivity instanceof ResponsiveUIActivity)) {
			return;
		}

		((ResponsiveUIActivity) fragmentActivity).alteraEstadoEExecuta(ResponsiveUIState.MY_FAVORITE_SONGS);
	}

	@Override
	public void onMyIdentifiedSongsClick(PlaylistVO identifiedSongsPlayList) {
		// With no identified playlist, a placeholder with id -1, type 4 and the album name from
		// PlayListCoverUtil is opened instead.
		if (identifiedSongsPlayList == null) {
			identifiedSongsPlayList = new PlaylistVO();
			identifiedSongsPlayList.setId(-1);
			identifiedSongsPlayList.setTitle(PlayListCoverUtil.getAlbumName());
			identifiedSongsPlayList.setPlaylistType(4);
		}

		model.sendOptionAnalytics("my_identified_songs");
		view.showPlaylistDetail(identifiedSongsPlayList);
	}

	@Override
	public void onNewPlaylistClick() {
		if (model.userHasCompleteData()) {
			model.sendOptionAnalytics("create_play_list");
			view.showNewPlaylistDialog();
		} else {
			view.showIncompleteDataDialog(model.getIncompleteDataMessage(93));
		}
	}

	@Override
	public void onNewPlaylistEvent(NewPlaylistCreatedEvent event) {
		model.cancelPendingRequests();
		model.clearCache();
		model.clearApiCache();
		view.setEmptyResultsVisible(false);
		onViewCreated();
	}

	@Override
	public void onPlaylistClick(PlaylistVO playlistVO) {
		view.showPlaylistDetail(playlistVO);
	}

	@Override
	public void onScrolledToBottom(int offset) {
		requestMoreData(offset);
	}

	/**
	 * Cancels requests and clears both caches so that onViewCreated reloads from scratch.
	 */
	@Override
	public void onSwipeRefresh() {
		model.cancelPendingRequests();
		model.clearCache();
		model.clearApiCache();
		onViewCreated();
		view.hideInternalLoading();
	}

	@Override
	public void onViewCreated() {
		if (model.isOffline()) {
			model.setIdentifiedSongsPlayListIdOffline();
			requestPlaylists();
		} else {
			requestIdentifiedPlaylist();
		}
	}

	@Override
	public void sendAnalytics(String... kind) {
		model.sendAnalytics(kind);
	}
}
