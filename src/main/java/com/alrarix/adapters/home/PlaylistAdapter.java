/*
 * Fills the shared row adapter with playlists. It supplies each playlist's title, its owner's
 * first name as the subtitle, the cover path and the playlist placeholder. Every tag is the
 * PLAYLISTS prefix plus an optional part marker plus the playlist id; for example, id 42 gives
 * featured_playlists_image_42 for the image and featured_playlists_42 for the whole item.
 */
package com.alrarix.adapters.home;

import com.alrarix.interfaces.ItemClickListener;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.R;
import com.alrarix.models.UserVO;

import java.util.List;

public class PlaylistAdapter extends AbstractRowItemAdapter<PlaylistVO> {

    private final List<PlaylistVO> playlists;

    public PlaylistAdapter(List<PlaylistVO> playlists, ItemClickListener<PlaylistVO> clickListener,
                           ItemClickListener<PlaylistVO> longClickListener) {
        this.playlists = playlists;
        // Both listeners are set before any binding happens. Passing null as the long-click
        // listener leaves rows without the long-press overlay.
        setClickListener(clickListener);
        setLongClickListener(longClickListener);
    }

    @Override
    public String getSubtitle(int position) {
        UserVO user = playlists.get(position).getUser();
        // A playlist with no user gives a null subtitle, and TextView.setText shows that as empty
        // text.
        return user != null ? user.getFirstName() : null;
    }

    @Override
    public int getImagePlaceholder() {
        return R.drawable.cm_placeholder_playlist;
    }

    @Override
    public String getImageTag(int position) {
        return TagConstants.PLAYLISTS + TagConstants.IMAGE + getItems().get(position).getId();
    }

    @Override
    public String getImageUrl(int position) {
        return playlists.get(position).getPathCover();
    }

    @Override
    public String getItemViewTag(int position) {
        return TagConstants.PLAYLISTS + getItems().get(position).getId();
    }

    @Override
    public List<PlaylistVO> getItems() {
        return playlists;
    }

    @Override
    public String getSubtitleTag(int position) {
        return TagConstants.PLAYLISTS + TagConstants.SUBTITLE + getItems().get(position).getId();
    }

    @Override
    public String getTitle(int position) {
        return playlists.get(position).getTitle();
    }

    @Override
    public String getTitleTag(int position) {
        return TagConstants.PLAYLISTS + TagConstants.TITLE + getItems().get(position).getId();
    }

}
