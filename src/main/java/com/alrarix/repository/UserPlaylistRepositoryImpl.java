/*
 * Fetches a user's playlists through UserPlaylistTask, optionally paged and sorted, and forwards
 * the task's success, refresh and failure results to the caller's OnCallbackMD5Repository.
 * Overloads without start and size ask for the first 100 items (start 0, size 100). Each request
 * goes out through sendRequest, inherited from BaseRepositoryImpl.
 */
package com.alrarix.repository;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alrarix.managers.request.tasks.UserPlaylistTask;
import com.alrarix.models.PlaylistVO;
import com.alrarix.repository.interfaces.UserPlaylistRepository;
import com.draralor.imk.utils.RemoveCacheFavorite;

import java.util.List;

public class UserPlaylistRepositoryImpl extends BaseRepositoryImpl implements UserPlaylistRepository {

	public UserPlaylistRepositoryImpl(Context context) {
		super(context);
	}

	@Override
	public void clearCacheUserPlaylists() {
		RemoveCacheFavorite.removeTypeCache(RemoveCacheFavorite.CacheType.PLAYLIST, context);
		RemoveCacheFavorite.removeTypeCache(RemoveCacheFavorite.CacheType.PLAYLIST_USER, context);
	}

	@Override
	public void getPlaylists(String userId, @NonNull OnCallbackMD5Repository<List<PlaylistVO>> onCallbackMD5Repository) {
		getPlaylists(userId, 0, 100, onCallbackMD5Repository);
	}

	@Override
	public void getPlaylists(String userId, String order, String orderBy, @NonNull OnCallbackMD5Repository<List<PlaylistVO>> onCallbackMD5Repository) {
		// Delegates to the overload that takes start and size before order, passing start 0 and
		// size 100.
		getPlaylists(userId, 0, 100, order, orderBy, onCallbackMD5Repository);
	}

	@Override
	public void getPlaylists(String userId, int start, int size, @NonNull OnCallbackMD5Repository<List<PlaylistVO>> onCallbackMD5Repository) {
		UserPlaylistTask request = new UserPlaylistTask(context, userId);
		request.setStart(start);
		request.setSize(size);
		request.setOnRequestSuccess(playlists -> onCallbackMD5Repository.onSuccess(playlists));
		// Refresh results reach the caller through onRefresh, kept apart from onSuccess.
		request.setOnRequestRefresh(playlists -> onCallbackMD5Repository.onRefresh(playlists));
		request.setOnRequestFailed(playlists -> onCallbackMD5Repository.onError(playlists));
		sendRequest(request);
	}

	@Override
	public void getPlaylists(String order, String orderBy, String userId, int start, int size, @NonNull OnCallbackMD5Repository<List<PlaylistVO>> onCallbackMD5Repository) {
		UserPlaylistTask request = new UserPlaylistTask(context, userId);
		request.setStart(start);
		request.setSize(size);
		request.setOrder(order);
		request.setOrderBy(orderBy);
		request.setOnRequestSuccess(playlists -> onCallbackMD5Repository.onSuccess(playlists));
		request.setOnRequestRefresh(playlists -> onCallbackMD5Repository.onRefresh(playlists));
		request.setOnRequestFailed(playlists -> onCallbackMD5Repository.onError(playlists));
		sendRequest(request);
	}

	@Override
	public void getPlaylists(String userId, int start, int size, String order, String orderBy, @NonNull OnCallbackMD5Repository<List<PlaylistVO>> onCallbackMD5Repository) {
		UserPlaylistTask request = new UserPlaylistTask(context, userId);
		request.setStart(start);
		request.setSize(size);
		request.setOrder(order);
		request.setOrderBy(orderBy);
		request.setOnRequestSuccess(playlists -> onCallbackMD5Repository.onSuccess(playlists));
		request.setOnRequestRefresh(playlists -> onCallbackMD5Repository.onRefresh(playlists));
		request.setOnRequestFailed(playlists -> onCallbackMD5Repository.onError(playlists));
		sendRequest(request);
	}

}
