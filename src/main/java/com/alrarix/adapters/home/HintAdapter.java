/*
 * Feeds album hints into AbstractRowItemAdapter by implementing its per-position getters: the
 * album name as title, the first artist's name as subtitle, the cover path as image, and tags
 * built from the album id with a "hints_" prefix. The constructor stores the list by reference and
 * hands both listeners to the base class setters.
 */
package com.alrarix.adapters.home;

import com.alrarix.interfaces.ItemClickListener;
import com.alrarix.models.GetAppTopsVO;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.Util;

import java.util.List;

public class HintAdapter extends AbstractRowItemAdapter<GetAppTopsVO.HintsBean> {
    private final List<GetAppTopsVO.HintsBean> hints;

    public HintAdapter(List<GetAppTopsVO.HintsBean> hints,
                       ItemClickListener<GetAppTopsVO.HintsBean> itemClickListener,
                       ItemClickListener<GetAppTopsVO.HintsBean> longClickListener) {
        this.hints = hints;
        setClickListener(itemClickListener);
        setLongClickListener(longClickListener);
    }

    @Override
    public List<GetAppTopsVO.HintsBean> getItems() {
        return hints;
    }

    @Override
    public String getImageUrl(int position) {
        return hints.get(position).getPath_capa();
    }

    @Override
    public String getSubtitle(int position) {
        GetAppTopsVO.HintsBean hint = hints.get(position);

        // When Util.isNotEmpty rejects the artist list the subtitle is null; otherwise only the
        // first artist is shown, even if there are several.
        return Util.isNotEmpty(hint.getArtist())
                ? hint.getArtist().get(0).getArtistName()
                : null;
    }

    @Override
    public String getTitle(int position) {
        return hints.get(position).getAlbumNome_original();
    }

    @Override
    public String getImageTag(int position) {
        // Tags use the album id, so an album id of 42 gives "hints_image_42", "hints_title_42" and
        // "hints_42".
        return "hints_image_" + getItems().get(position).getAlbumId();
    }

    @Override
    public String getTitleTag(int position) {
        return "hints_title_" + getItems().get(position).getAlbumId();
    }

    @Override
    public String getSubtitleTag(int position) {
        return "hints_subtitle_" + getItems().get(position).getAlbumId();
    }

    @Override
    public String getItemViewTag(int position) {
        return "hints_" + getItems().get(position).getAlbumId();
    }

    @Override
    public int getImagePlaceholder() {
        return R.drawable.ic_place_holder_playlists;
    }
}
