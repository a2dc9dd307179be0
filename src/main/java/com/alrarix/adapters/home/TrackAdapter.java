/*
 * Adapts a list of tracks to the row adapter, with the caller choosing the prefix for every tag.
 * This lets several rows of tracks use the same adapter class and still produce distinct tags.
 * Titles come from the track name, subtitles from the first artist name, and images from the album
 * cover.
 */
package com.alrarix.adapters.home;

import com.alrarix.interfaces.ItemClickListener;
import com.alrarix.models.TrackVO;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.Util;

import java.util.List;

public class TrackAdapter extends AbstractRowItemAdapter<TrackVO> {

    private final List<TrackVO> tracks;
    private final String tagPrefix;

    public TrackAdapter(List<TrackVO> tracks, ItemClickListener<TrackVO> itemClickListener, String tagPrefix) {
        this.tracks = tracks;
        // The prefix is joined to the rest with no separator, so it should end with one; for
        // example, prefix "recent_" and id 9 give "recent_image_9" and the item tag "recent_9".
        this.tagPrefix = tagPrefix;
        setClickListener(itemClickListener);
    }

    @Override
    public String getImageTag(int position) {
        return tagPrefix + "image_" + getItems().get(position).getId();
    }

    @Override
    public String getImageUrl(int position) {
        return tracks.get(position).getAlbumCover();
    }

    @Override
    public String getItemViewTag(int position) {
        return tagPrefix + getItems().get(position).getId();
    }

    @Override
    public List<TrackVO> getItems() {
        return tracks;

    }

    @Override
    public String getSubtitle(int position) {
        TrackVO track = tracks.get(position);
        // Only the first artist name is shown; when Util.isNotEmpty reports the list as empty, the
        // subtitle is null.
        return Util.isNotEmpty(track.getArtistName()) ? track.getArtistName().get(0) : null;
    }

    @Override
    public String getSubtitleTag(int position) {
        return tagPrefix + "subtitle_" + getItems().get(position).getId();
    }

    @Override
    public String getTitle(int position) {
        return tracks.get(position).getName();
    }

    @Override
    public String getTitleTag(int position) {
        return tagPrefix + "title_" + getItems().get(position).getId();
    }

    @Override
    public int getImagePlaceholder() {
        // Uses the playlists placeholder from the library's resources rather than the album
        // placeholder used by the other adapters here.
        return R.drawable.ic_place_holder_playlists;
    }
}
