/*
 * Feeds highlight items into AbstractRowItemAdapter by implementing its per-position getters for
 * title, subtitle, image URL and placeholder, plus tags for the row, title, subtitle and image
 * built from each item's id with a "highlights_" prefix. The constructor stores the list by
 * reference and hands both listeners to the base class setters.
 */
package com.alrarix.adapters.home;

import com.alrarix.interfaces.ItemClickListener;
import com.alrarix.models.GetAppTopsVO;
import com.draralor.imk.lib.R;

import java.util.List;

public class HighlightAdapter extends AbstractRowItemAdapter<GetAppTopsVO.HighlightsBean.HighlightsType> {
    private final List<GetAppTopsVO.HighlightsBean.HighlightsType> highlights;

    public HighlightAdapter(List<GetAppTopsVO.HighlightsBean.HighlightsType> highlights,
                            ItemClickListener<GetAppTopsVO.HighlightsBean.HighlightsType> itemClickListener,
                            ItemClickListener<GetAppTopsVO.HighlightsBean.HighlightsType> longClickListener) {
        this.highlights = highlights;
        setClickListener(itemClickListener);
        setLongClickListener(longClickListener);
    }

    @Override
    public List<GetAppTopsVO.HighlightsBean.HighlightsType> getItems() {
        return highlights;
    }

    @Override
    public String getImageTag(int position) {
        // The tag getters read through getItems() and the content getters read the field directly;
        // both are the same list. An item with id 3 gives "highlights_image_3".
        return "highlights_image_" + getItems().get(position).getId();
    }

    @Override
    public String getSubtitleTag(int position) {
        return "highlights_subtitle_" + getItems().get(position).getId();
    }

    @Override
    public String getItemViewTag(int position) {
        return "highlights_" + getItems().get(position).getId();
    }

    @Override
    public String getImageUrl(int position) {
        return highlights.get(position).getImage();
    }

    @Override
    public String getSubtitle(int position) {
        return highlights.get(position).getSubtitle();
    }

    @Override
    public String getTitle(int position) {
        return highlights.get(position).getTitle();
    }

    @Override
    public String getTitleTag(int position) {
        return "highlights_title_" + getItems().get(position).getId();
    }

    @Override
    public int getImagePlaceholder() {
        // Every highlight uses the same playlist placeholder.
        return R.drawable.ic_place_holder_playlists;
    }
}
