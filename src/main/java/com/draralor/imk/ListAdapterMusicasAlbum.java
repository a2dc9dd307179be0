/*
 * Album-track list that reuses the music list rows and adds a section header, such as a disc
 * label, above certain tracks. Playback goes through an album-typed queue. getView styles the
 * header after the parent has built the row, and playSimples replaces the parent's queueing with
 * one that carries the album's id and name from its ViewAlbumDetail.
 */
package com.draralor.imk;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.PlayerSwitcher;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.TabInfo;
import com.draralor.imk.view.ViewAlbumDetail;
import com.draralor.imk.view.ViewCommon;

import java.util.HashMap;

public class ListAdapterMusicasAlbum extends ListAdapterMusicas {
    private boolean isSection;
    private int numTrack;

    public void setNumTrack(int numTrack) {
        this.numTrack = numTrack;
    }

    public ListAdapterMusicasAlbum(ViewCommon viewCommon, LayoutInflater inflater, TabInfo info, ListView listView,
                                   boolean isSection) {
        // The parent receives no ListView; the listView argument is not passed on.
        super(viewCommon, inflater, info, null);
        this.isSection = isSection;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);

        TextView txtHead = view.findViewById(R.id.imu_txtVw_header_list_section);
        // Layouts without a header view return the parent's row unchanged.
        if (txtHead != null) {
            txtHead.setTextColor(ContextCompat.getColor(context, R.color.color_list_item_subtitle));
        } else {
            return view;
        }

        if (position < info.items.size()) {
            // A header appears only when sectioning is on and the row has a "section" key, and
            // never on the first row. For example, row 0 labelled "Disc 1" stays hidden and row 12
            // labelled "Disc 2" is shown.
            if (isSection && info.items.get(position).containsKey("section")) {
                if (position == 0) {
                    txtHead.setVisibility(View.GONE);
                } else {
                    txtHead.setVisibility(View.VISIBLE);
                }
                txtHead.setText(info.items.get(position).get("section"));
            } else {
                txtHead.setVisibility(View.GONE);
            }
        }

        return view;
    }

    @Override
    public void playSimples(String music_id, HashMap<String, String> item, int position) {
        // Playback happens only inside ViewAlbumDetail; anywhere else a tap queues nothing.
        if (!(viewCommon instanceof ViewAlbumDetail)) {
            return;
        }

        ViewAlbumDetail viewAlbum = (ViewAlbumDetail) viewCommon;
        String queryString = "";

        // The query starts with "id=" rather than "&"; album 10 named X tapped at position 2 gives
        // "id=10&name=X&firstPosition=2".
        queryString += "id=" + viewAlbum.getAlbumId();
        queryString += "&name=" + viewAlbum.getAlbumName();

        String firstPosition = item.get("position");
        if (firstPosition != null && firstPosition.compareTo("") != 0) {
            queryString += "&firstPosition=" + firstPosition;
        }

        // salva o id atual
        DiskUtility.getInstance().setValueDataStorage(MyApplication.getAppContext(), "playFromPosition", music_id);

        // The whole track list is queued with the album add type, with no offline-mode branch as
        // in the parent.
        PlayerSwitcher.getInstance().addMusicsList(7, info.clickAnalitcs,
                info.items, true, PlayerSwitcher.ADD_TYPE_ALBUM, queryString);

    }
}
