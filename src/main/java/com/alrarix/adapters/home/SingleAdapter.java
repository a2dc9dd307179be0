/*
 * Adapts the caller's list of single beans to the row adapter, answering titles, subtitles and
 * images by position. Every tag is "singles_" plus a part name and the album id; for example,
 * album id 7 gives "singles_image_7". Only a click listener is set, with no long-click listener.
 */
package com.alrarix.adapters.home;

import com.alrarix.interfaces.ItemClickListener;
import com.alrarix.models.GetAppTopsVO;
import com.alrarix.models.R;
import com.draralor.imk.utils.Util;

import java.util.List;

public class SingleAdapter extends AbstractRowItemAdapter<GetAppTopsVO.SinglesBean> {

    private final List<GetAppTopsVO.SinglesBean> singles;

    public SingleAdapter(List<GetAppTopsVO.SinglesBean> singles, ItemClickListener<GetAppTopsVO.SinglesBean> itemClickListener) {
        // The list reference is kept as given, so the adapter reads whatever the caller's list
        // holds at bind time.
        this.singles = singles;
        setClickListener(itemClickListener);
    }

    @Override
    public String getImageTag(int position) {
        return "singles_image_" + getItems().get(position).getAlbumId();
    }

    @Override
    public String getImageUrl(int position) {
        return singles.get(position).getPath_capa();
    }

    @Override
    public String getItemViewTag(int position) {
        return "singles_" + getItems().get(position).getAlbumId();
    }

    @Override
    public List<GetAppTopsVO.SinglesBean> getItems() {
        return singles;

    }

    @Override
    public String getSubtitle(int position) {
        GetAppTopsVO.SinglesBean single = singles.get(position);
        // Shows only the first artist's name, or null when Util.isNotEmpty reports no artists.
        return Util.isNotEmpty(single.getArtist()) ? single.getArtist().get(0).getArtistName() : null;
    }

    @Override
    public String getSubtitleTag(int position) {
        return "singles_subtitle_" + getItems().get(position).getAlbumId();
    }

    @Override
    public String getTitle(int position) {
        return singles.get(position).getAlbumNome_original();
    }

    @Override
    public String getTitleTag(int position) {
        return "singles_title_" + getItems().get(position).getAlbumId();
    }

    @Override
    public int getImagePlaceholder() {
        return R.drawable.ic_place_holder_album;
    }

}
