/*
 * Provides the data AbstractRowItemAdapter asks for by position in a row of top albums: title,
 * first artist as subtitle, cover URL, placeholder drawable, and view tags. Each tag is a fixed
 * prefix plus the album id, so two entries with the same id get the same tags.
 */
package com.alrarix.adapters.home;

import com.alrarix.interfaces.ItemClickListener;
import com.alrarix.models.GetAppTopsVO;
import com.alrarix.models.R;
import com.draralor.imk.utils.Util;

import java.util.List;

public class AddonsRecommendationsAdapter extends AbstractRowItemAdapter<GetAppTopsVO.TopAlbumsBean> {

    /**
     * Returned by getItems, so this class and the base class read the same list.
     */
    private final List<GetAppTopsVO.TopAlbumsBean> albums;

    public AddonsRecommendationsAdapter(List<GetAppTopsVO.TopAlbumsBean> albums,
                                        ItemClickListener<GetAppTopsVO.TopAlbumsBean> clickListener,
                                        ItemClickListener<GetAppTopsVO.TopAlbumsBean> longClickListener) {
        this.albums = albums;
        // The listeners are handed to the base class, which handles the click dispatch.
        setClickListener(clickListener);
        setLongClickListener(longClickListener);
    }

    @Override
    public String getImageTag(int position) {
        // Album id 42 gives "top_albums_image_42".
        return "top_albums_image_" + getItems().get(position).getAlbumId();
    }

    @Override
    public String getImageUrl(int position) {
        return albums.get(position).getPath_capa();
    }

    @Override
    public String getItemViewTag(int position) {
        return "top_albums_" + getItems().get(position).getAlbumId();
    }

    @Override
    public List<GetAppTopsVO.TopAlbumsBean> getItems() {
        return albums;
    }

    @Override
    public String getSubtitle(int position) {
        GetAppTopsVO.TopAlbumsBean topAlbumsBean = albums.get(position);
        // Only the first artist's name is used; when Util.isNotEmpty reports the artist list
        // empty, the subtitle is null rather than blank.
        return Util.isNotEmpty(topAlbumsBean.getArtist()) ?
                topAlbumsBean.getArtist().get(0).getArtistName() : null;
    }

    @Override
    public String getSubtitleTag(int position) {
        return "top_albums_subtitle_" + getItems().get(position).getAlbumId();
    }

    @Override
    public String getTitle(int position) {
        return albums.get(position).getAlbumNome_original();
    }

    @Override
    public String getTitleTag(int position) {
        return "top_albums_title_" + getItems().get(position).getAlbumId();
    }

    @Override
    public int getImagePlaceholder() {
        // The same drawable is returned for every position.
        return R.drawable.ic_place_holder_album;
    }
}
