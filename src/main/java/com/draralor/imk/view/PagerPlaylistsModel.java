/*
 * Model for the playlists pager that deletes downloaded playlists through a PlaylistsRepository.
 */
package com.draralor.imk.view;

import android.content.Context;

import com.alrarix.interfaces.CompleteCallback;
import com.alrarix.interfaces.mvp.PagerPlaylistsMVP;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.mvp.models.BaseModel;
import com.alrarix.repository.PlaylistsRepository;

public class PagerPlaylistsModel extends BaseModel implements PagerPlaylistsMVP.Model  {
    private PlaylistsRepository playlistsRepository;

    public PagerPlaylistsModel(Context context) {
        super(context);
        playlistsRepository = new PlaylistsRepository(context);
    }

    @Override
    public void deletePlaylistFromDownloads(final int id, final CompleteCallback callback) {
        // When offline and the player is on this very list, the player is released before the
        // delete. The int id is compared in its string form, so 42 is matched as "42".
        if (isOffline() && (PlayerMusicManager.getInstance().isAlreadyPlayingThisList(String.valueOf(id)))) {
            PlayerMusicManager.getInstance().release();
        }

        playlistsRepository.deleteDownloadedPlaylist(id, callback);
    }

    @Override
    public void clearCache() {
        // Clearing the cache here only cancels the repository's pending requests.
        playlistsRepository.cancelPendingRequests();
    }

}
