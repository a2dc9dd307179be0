/*
 * Restyles the search rows built by MusicsSearchAdapter for a predictive search list. Each row
 * shows its album cover and hides the playing and not-playing indicators. It applies the optional
 * title and subtitle colors from the two setters and hides an empty type label. Taps depend on
 * Util.isNewFreeExperienceUser: those users open an album detail for the row's "albumId" when
 * MusicSearchPredictiveUtils allows it, and other users play the item with shuffle switched off.
 * getView reads both color fields on every call, so a color set later only shows on rows drawn
 * after that.
 */
package com.draralor.imk.adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrarix.managers.ImageManager;
import com.alrarix.utils.MusicSearchPredictiveUtils;
import com.draralor.imk.controller.PlayerSwitcher;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.TabInfo;
import com.draralor.imk.utils.Util;
import com.draralor.imk.view.ViewCommon;

import java.util.HashMap;

public class MusicSearchPredictiveAdapter extends MusicsSearchAdapter implements ColorableTitlesAdapter {
    /**
     * Null keeps the layout's own color; otherwise this holds a color resource id, resolved
     * through the row's Resources each time a row is drawn.
     */
    private Integer titleColorResource = null;
    private Integer subtitleColorResource = null;

    public MusicSearchPredictiveAdapter(ViewCommon viewCommon, LayoutInflater mLayoutInflater, TabInfo info, ListView listView, View.OnClickListener onClick) {
        super(viewCommon, mLayoutInflater, info, listView, onClick);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The parent builds and wires the row first, and the steps below only change how it looks.
        convertView = super.getView(position, convertView, parent);

        final ImageView imageView = (ImageView) convertView.findViewById(R.id.img_album_cover);
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
            // Reads the row's data map at this position under the tab's image key, and hands the
            // resulting URL to ImageManager along with the offline cover drawable.
            String mUrlPhoto = ImageManager.getImageUrl(info.items.get(position).get(info.tag_image));
            ImageManager.getInstance().setImage(mUrlPhoto, convertView.getResources().getDrawable(R.drawable.capa_musica_offline), imageView);
        }

        final View linearPlaying = convertView.findViewById(R.id.lnt_playing);
        if (linearPlaying != null) {
            linearPlaying.setVisibility(View.GONE);
        }

        final View linearNoPlaying = convertView.findViewById(R.id.lnt_no_playing);
        if (linearNoPlaying != null) {
            linearNoPlaying.setVisibility(View.GONE);
        }

        // With no title color set, the title keeps whatever color the layout or the parent gave
        // it.
        if (titleColorResource != null) {
            TextView titleTextView = convertView.findViewById(R.id.txt_list_item_title);
            if (titleTextView != null) {
                titleTextView.setTextColor(convertView.getResources().getColor(titleColorResource));
            }
        }

        if (subtitleColorResource != null) {
            TextView subtitleTextView = convertView.findViewById(R.id.txt_list_item_subtitle);
            if (subtitleTextView != null) {
                subtitleTextView.setTextColor(convertView.getResources().getColor(subtitleColorResource));
                // Adds a separator after the first subtitle, so "Artist" becomes "Artist • " ahead
                // of the second subtitle; this only happens when a subtitle color is set.
                subtitleTextView.setText(String.format("%s • ", subtitleTextView.getText().toString()));
            }

            subtitleTextView = convertView.findViewById(R.id.txt_list_item_subtitle2);
            if (subtitleTextView != null) {
                subtitleTextView.setTextColor(convertView.getResources().getColor(subtitleColorResource));
            }
        }

        TextView mTypeTextView = (TextView) convertView.findViewById(R.id.txt_list_item_type);
        // A type label whose text is empty is removed from the layout, so it takes no space.
        if (mTypeTextView != null && Util.isEmpty(mTypeTextView.getText().toString())) {
            mTypeTextView.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public void configClickItem(View view, String name, final HashMap<String, String> map, final int position) {
        // New free-experience users get album navigation instead of playback.
        if (Util.isNewFreeExperienceUser(this.viewCommon.getContext())) {
            final String albumId = map.get("albumId");
            // When the utility says no detail view applies, the method returns without setting a
            // listener or clickability on the view.
            if (!MusicSearchPredictiveUtils.shouldShowAlbumDetailView(albumId, this.viewCommon)) {
                return;
            }

            view.setClickable(true);
            // A new Bundle goes through the inherited shouldGetPreviousSearch before being passed
            // with the album id to the detail screen.
            view.setOnClickListener(v -> MusicSearchPredictiveUtils.showAlbumDetail(
                    this.viewCommon.getActivity(),
                    this.shouldGetPreviousSearch(
                            new Bundle()
                    ),
                    albumId
            ));
        } else {
            view.setClickable(true);
            view.setOnClickListener(v -> {
                // Shuffle is turned off on the shared PlayerSwitcher before playSimples starts the
                // tapped item.
                PlayerSwitcher.getInstance().setShuffle(false);
                playSimples(name, map, position);
            });
        }
    }

    @Override
    public void setTitleColorResource(Integer titleColorResource) {
        this.titleColorResource = titleColorResource;
    }

    @Override
    public void setSubtitleColorResource(Integer subtitleColorResource) {
        this.subtitleColorResource = subtitleColorResource;
    }
}
