/*
 * Shows the history of matched songs as a track list with the item menu hidden. Tapping an
 * available track either opens its album, for the new free experience, or plays it directly. Both
 * constructors pass everything to the parent unchanged. When the host activity is MusicIdActivity,
 * it closes once the tap has been handled.
 */
package com.draralor.imk;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alrarix.activities.MusicIdActivity;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.PlayerSwitcher;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.TabInfo;
import com.draralor.imk.utils.phonogramexecution.ExecutionListUtil;
import com.draralor.imk.view.ViewCommon;

import java.util.HashMap;

/**
 * Adaptador que sirve para mostrar el historial de coincidencia de canciones.
 *
 */
public class ListAdapterShazamHistory extends ListAdapterMusicasPlaylist {


    public ListAdapterShazamHistory(ViewCommon viewCommon, LayoutInflater inflater, TabInfo tabInfo,
                                    ListView listView, String zona, String action, boolean deleted, String playlistName,
                                    int userPlaylistType, int userPlaylistId) {

        super(viewCommon, inflater, tabInfo, listView, zona, action, deleted, playlistName, userPlaylistType, userPlaylistId);
    }
    public ListAdapterShazamHistory(ViewCommon viewCommon, LayoutInflater inflater, TabInfo tabInfo,
                                    ListView listView, String zona, String action, boolean deleted, String playlistName,
                                    int userPlaylistType, int userPlaylistId, boolean noValidaUserPlaylistT) {

        super(viewCommon, inflater, tabInfo, listView, zona, action, deleted, playlistName, userPlaylistType, userPlaylistId, noValidaUserPlaylistT);
    }
    @Override
    public View getView(final int position, View v, ViewGroup parent) {


        View view = super.getView(position, v, parent);

        // Oculta el contenedor del menu del item
        if (view != null) {
            // The menu container is hidden only when both the button and its container exist in
            // the row layout.
            View btnMenu = view.findViewById(R.id.btn_list_item_menu);
            View btnMenuMr = view.findViewById(R.id.lnt_item_menu);
            if (btnMenu != null && btnMenuMr != null) {
                btnMenuMr.setVisibility(View.GONE);
            }
        }

        return view;
    }

    /**
     * Configura el click de un item de la lista: abre el detalle del album o realiza un play simple
     *
     * @param code     Codigo del item, generalmente el id
     * @param row      Diccionario con la informacion del item
     * @param position Posicion del item
     */

    @Override
    protected void configClickItem(View v, final String code, final HashMap<String, String> row, final int position) {
        // Each row starts non-clickable so a reused view does not stay clickable; only rows with
        // an available phonogram become clickable again and get a listener.
        v.setClickable(false);

        if (ExecutionListUtil.isAvailablePhonogram(row)) {
            v.setClickable(true);
            v.setOnClickListener(v1 -> {
                // Analytics are sent before any navigation; the VIP event is sent only when
                // valueName is not empty.
                if (!valueName.equals("")) {
                    sendVIPplayAnalitcs(row, valueName);
                }
                sendAnalitcs(row);

                if (hasNewExperience) {
                    Bundle bundle = new Bundle();
                    // The album id is read from info.items at this position rather than from row;
                    // if no activity reference is held, nothing opens.
                    bundle.putString("albumId", info.items.get(position).get("albumId"));
                    ResponsiveUIActivity activity = MyApplication.getResponsiveUIActivityReference();
                    if (activity != null)
                        activity.alteraEstadoEExecuta(ResponsiveUIState.ALBUM_DETAIL.setBundle(bundle));
                } else {
                    // Shuffle is turned off before this track gets a simple play.
                    PlayerSwitcher.getInstance().setShuffle(false);

                    playSimples(code, row, position);
                }


                // Runs after either branch, so a MusicIdActivity host closes whether the album
                // opened or playback started.
                Activity activity = viewCommon.getActivity();
                if(activity instanceof MusicIdActivity){
                    activity.finish();
                }
            });
        }
    }

    /**
     * Sirve para aplicar el formato para usuario nuevo free experience
     */

    @Override
    public void setNewExperience(View layout) {
        // A null layout is ignored, and each of the three text views is recoloured only if the
        // layout contains it.
        if (layout == null) {
            return;
        }

        TextView txt_title = (TextView) layout
                .findViewById(R.id.txt_list_item_title);
        if (txt_title != null) {
            txt_title.setTextColor(context.getResources().getColor(R.color.new_free_experience));
        }

        TextView txt_subtitle = (TextView) layout
                .findViewById(R.id.txt_list_item_subtitle);
        if (txt_subtitle != null) {
            txt_subtitle.setTextColor(context.getResources().getColor(R.color.new_free_experience));
        }

        TextView txt_subtitle2 = (TextView) layout
                .findViewById(R.id.txt_list_item_subtitle2);
        if (txt_subtitle2 != null) {
            txt_subtitle2.setTextColor(context.getResources().getColor(R.color.new_free_experience));
        }

    }
}
