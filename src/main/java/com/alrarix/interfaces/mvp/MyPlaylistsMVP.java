package com.alrarix.interfaces.mvp;

import androidx.annotation.NonNull;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.PlaylistVO;

public interface MyPlaylistsMVP {

	interface Model extends BaseMVP.Model {

		void play(@NonNull PlaylistVO selectedPlaylist);

		/**
		 * The playlist result is delivered as a String through the callback.
		 */
		void requestIdentifiedPlaylist(GenericCallback<String> callback, ErrorCallback errorCallback);

		void clearCache();

		void clearApiCache();
	}
}
