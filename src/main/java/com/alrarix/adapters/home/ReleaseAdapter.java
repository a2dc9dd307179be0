/*
 * Adapts the caller's list of release beans to the row adapter, answering titles, subtitles and
 * image data by position. Every tag is "releases_" plus a part name and the album id; for example,
 * album id 42 gives the title tag "releases_title_42". Both a click and a long-click listener are
 * registered at construction.
 */
package com.alrarix.adapters.home;

import com.alrarix.interfaces.ItemClickListener;
import com.alrarix.models.GetAppTopsVO;
import com.alrarix.models.R;
import com.draralor.imk.utils.Util;

import java.util.List;

public class ReleaseAdapter extends AbstractRowItemAdapter<GetAppTopsVO.ReleasesBean> {

    private final List<GetAppTopsVO.ReleasesBean> releases;

    public ReleaseAdapter(List<GetAppTopsVO.ReleasesBean> releases, ItemClickListener<GetAppTopsVO.ReleasesBean> itemClickListener, ItemClickListener<GetAppTopsVO.ReleasesBean> longClickListener) {
        // Keeps the caller's list reference, so changes to that list show up here once the adapter
        // is told to refresh.
        this.releases = releases;
        setClickListener(itemClickListener);
        setLongClickListener(longClickListener);
    }

    @Override
    public String getImageTag(int position) {
        return "releases_image_" + getItems().get(position).getAlbumId();
    }

    @Override
    public String getImageUrl(int position) {
        return releases.get(position).getPath_capa();
    }

    @Override
    public String getItemViewTag(int position) {
        return "releases_" + getItems().get(position).getAlbumId();
    }

    @Override
    public List<GetAppTopsVO.ReleasesBean> getItems() {
        return releases;

    }

    @Override
    public String getSubtitle(int position) {
        GetAppTopsVO.ReleasesBean release = releases.get(position);
        // Shows only the first artist's name; when Util.isNotEmpty reports the artist list as
        // empty, the subtitle is null.
        return Util.isNotEmpty(release.getArtist()) ? release.getArtist().get(0).getArtistName() : null;
    }

    @Override
    public String getSubtitleTag(int position) {
        return "releases_subtitle_" + getItems().get(position).getAlbumId();
    }

    @Override
    public String getTitle(int position) {
        return releases.get(position).getAlbumNome_original();
    }

    @Override
    public String getTitleTag(int position) {
        return "releases_title_" + getItems().get(position).getAlbumId();
    }

    @Override
    public int getImagePlaceholder() {
        return R.drawable.ic_place_holder_album;
    }
}
