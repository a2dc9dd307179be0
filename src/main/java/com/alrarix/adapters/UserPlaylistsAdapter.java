/*
 * Behaves as MyPlaylistsAdapter except that the subtitle of each newly created row is hidden
 * before the holder is returned.
 */
package com.alrarix.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alrarix.models.PlaylistVO;

import java.util.List;

public class UserPlaylistsAdapter extends MyPlaylistsAdapter {

    public UserPlaylistsAdapter(List<PlaylistVO> myPlaylists) {
        super(myPlaylists);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        holder.subtitle.setVisibility(View.GONE);
        return holder;
    }
}
