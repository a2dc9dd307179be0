/*
 * Supplies the shared row adapter with mood entries: the title, the user's first name as subtitle,
 * the cover path as image, and view tags built from the mood id. The list passed to the
 * constructor is kept and served by getItems, so every position lookup reads from that same list.
 * Item and long-click listeners are handed straight to the base class.
 */
package com.alrarix.adapters.home;

import com.alrarix.interfaces.ItemClickListener;
import com.alrarix.models.GetAppTopsVO;
import com.draralor.imk.lib.R;

import java.util.List;

public class MoodAdapter extends AbstractRowItemAdapter<GetAppTopsVO.MoodsBean> {
    private final List<GetAppTopsVO.MoodsBean> moods;

    public MoodAdapter(List<GetAppTopsVO.MoodsBean> moods, ItemClickListener<GetAppTopsVO.MoodsBean> itemClickListener, ItemClickListener<GetAppTopsVO.MoodsBean> longClickListener) {
        this.moods = moods;
        this.setClickListener(itemClickListener);
        this.setLongClickListener(longClickListener);

    }

    @Override
    public String getImageTag(int position) {
        // Each tag is a fixed prefix plus the mood id, so mood id 7 gives "moods_image_7" and tags
        // differ between moods.
        return "moods_image_" + getItems().get(position).getId();
    }

    @Override
    public String getImageUrl(int position) {
        return moods.get(position).getPathCover();
    }

    @Override
    public String getItemViewTag(int position) {
        return "moods_" + getItems().get(position).getId();
    }

    @Override
    public List<GetAppTopsVO.MoodsBean> getItems() {
        return moods;
    }

    @Override
    public String getSubtitle(int position) {
        return moods.get(position).getUser_first_name();
    }
    @Override
    public String getSubtitleTag(int position) {
        return "moods_subtitle_" + getItems().get(position).getId();
    }

    @Override
    public String getTitle(int position) {
        return moods.get(position).getTitle();
    }

    @Override
    public String getTitleTag(int position) {
        return "moods_title_" + getItems().get(position).getId();
    }

    @Override
    public int getImagePlaceholder() {
        // Used as the placeholder drawable for mood rows.
        return R.drawable.ic_place_holder_playlists;
    }
}
