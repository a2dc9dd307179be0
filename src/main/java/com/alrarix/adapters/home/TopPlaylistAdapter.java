/*
 * Reuses PlaylistAdapter for all data and binding and changes only the four tag builders, so they
 * start with "top_playlists_". For a playlist with id 42 the title tag becomes
 * "top_playlists_title_42".
 */
package com.alrarix.adapters.home;

import com.alrarix.interfaces.ItemClickListener;
import com.alrarix.models.PlaylistVO;

import java.util.List;

public class TopPlaylistAdapter extends PlaylistAdapter {

    public TopPlaylistAdapter(List<PlaylistVO> playlists, ItemClickListener<PlaylistVO> itemClickListener,
                              ItemClickListener<PlaylistVO> longClickListener) {
        // Both listeners are handed to the parent, which stores the list and registers them.
        super(playlists, itemClickListener, longClickListener);
    }

    @Override
    public String getImageTag(int position) {
        return "top_playlists_image_" + getItems().get(position).getId();
    }

    @Override
    public String getItemViewTag(int position) {
        return "top_playlists_" + getItems().get(position).getId();
    }

    @Override
    public String getSubtitleTag(int position) {
        return "top_playlists_subtitle_" + getItems().get(position).getId();
    }

    @Override
    public String getTitleTag(int position) {
        return "top_playlists_title_" + getItems().get(position).getId();
    }
}
