/*
 * Draws the play queue on top of the music list adapter. Each row is recoloured by user
 * experience, player type, offline download status and radio suggestion, and the row at the
 * player's current position is highlighted. Changes to the list are redrawn on the UI thread. A
 * row click plays from that position, after checks for free-music playback and offline downloads.
 * For new single plays it then goes through ControllerSinglePlay.
 */
package com.draralor.imk;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alrarix.managers.ApaManager;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.controller.ControllerSinglePlay;
import com.draralor.imk.controller.PlayerSwitcher;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.TabInfo;
import com.draralor.imk.utils.Util;
import com.draralor.imk.view.ViewCommon;

import java.util.HashMap;

public class ListAdapterListaReproducao extends ListAdapterMusicas {

    public ListAdapterListaReproducao(ViewCommon context, LayoutInflater mInflater,
                                      TabInfo info, ListView listView) {

        super(context, mInflater, info, listView);

        // Menu
        setParamsMenuListExec();

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Colour priority for each text: new free experience first, then the new player, then the
        // default. The second subtitle has no new-player colour.
        View v = super.getView(position, convertView, parent);

        TextView lntNoPlaying = (TextView) v.findViewById(R.id.lnt_no_playing);
        TextView txtTitulo = (TextView) v.findViewById(R.id.txt_list_item_title);
        TextView txtSubTitulo = (TextView) v.findViewById(R.id.txt_list_item_subtitle);
        TextView txtSubTitulo2 = (TextView) v.findViewById(R.id.txt_list_item_subtitle2);

        boolean isNewExperience = Util.isNewFreeExperienceUser(context);
        boolean isNewPLayer = PlayerSwitcher.isNewPlayer();
        Resources resources = viewCommon.getResources();
        if (isNewExperience) {
            lntNoPlaying.setTextColor(resources.getColor(
                    R.color.play_queue_new_exp_blocked_song_text_color));
        } else if (isNewPLayer) {
            lntNoPlaying.setTextColor(resources.getColor(
                    R.color.playlist_list_repro_number_new));
        } else {
            lntNoPlaying.setTextColor(resources.getColor(
                    R.color.playlist_list_repro_number));
        }

        if (isNewExperience) {
            txtTitulo.setTextColor(viewCommon.getResources().getColor(
                    R.color.play_queue_new_exp_blocked_song_text_color));
        } else if (isNewPLayer) {
            txtTitulo.setTextColor(viewCommon.getResources().getColor(
                    R.color.playlist_list_repro_title_new));
        } else {
            txtTitulo.setTextColor(viewCommon.getResources().getColor(
                    R.color.playlist_list_repro_title));
        }

        if (isNewExperience) {
            txtSubTitulo.setTextColor(viewCommon.getResources().getColor(
                    R.color.play_queue_new_exp_blocked_song_text_color));
        } else if (isNewPLayer) {
            txtSubTitulo.setTextColor(viewCommon.getResources().getColor(
                    R.color.playlist_list_repro_subtitle_new));
        } else {
            txtSubTitulo.setTextColor(viewCommon.getResources().getColor(
                    R.color.playlist_list_repro_subtitle));
        }

        if (isNewExperience) {
            txtSubTitulo2.setTextColor(viewCommon.getResources().getColor(
                    R.color.play_queue_new_exp_blocked_song_text_color));
        } else {
            txtSubTitulo2.setTextColor(viewCommon.getResources().getColor(
                    R.color.playlist_list_repro_subtitle_2));
        }

        // Offline, rows must carry "status_downloading". Any row not fully downloaded is drawn in
        // ghost colour with its menu hidden, and the width adjustment further down is skipped.
        if (viewCommon.isOffline()) {
            HashMap<String, String> item = (HashMap<String, String>) getItem(position);
            String statusDownloading = item.get("status_downloading");
            View v2 = v.findViewById(R.id.btn_list_item_menu);
            LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.itemMenuInclude);
            if (!statusDownloading.equals("TAG_DOWNLOAD_COMPLETE")) {
                lntNoPlaying.setTextColor(viewCommon.getResources().getColor(
                        R.color.color_list_item_ghost));
                txtTitulo.setTextColor(viewCommon.getResources().getColor(
                        R.color.color_list_item_ghost));
                txtSubTitulo.setTextColor(viewCommon.getResources().getColor(
                        R.color.color_list_item_ghost));
                txtSubTitulo2.setTextColor(viewCommon.getResources().getColor(
                        R.color.color_list_item_ghost));
                if (v2 != null) {
                    v2.setVisibility(View.INVISIBLE);
                }
                if (linearLayout != null) {
                    linearLayout.setVisibility(View.INVISIBLE);
                }
            } else {
                if (v2 != null) {
                    v2.setVisibility(View.VISIBLE);
                }
                if (linearLayout != null) {
                    linearLayout.setVisibility(View.VISIBLE);
                    setColorFilter((ViewGroup) linearLayout.getChildAt(0));
                }
            }
        } else {

            int tamanho = 0;

            // In landscape, the download icon is always hidden when online.
            if (viewCommon.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                View baixar = v.findViewById(R.id.icon_download_view_line);
                if (baixar != null) {
                    baixar.setVisibility(View.GONE);
                }
            }

            // Guards against a position beyond the current items, in which case only the playing
            // highlight below is applied.
            if (position < info.items.size()) {
                // A row counts as a radio suggestion only while radio is on and its
                // "is_radio_suggest" is "1". That key must then be present.
                boolean isNewSuggest = PlayerSwitcher.getInstance().isRadioOn() ?
                        info.items.get(position).get("is_radio_suggest").equals("1") :
                        false;

                View btnRefresh = v.findViewById(R.id.btn_radio_refresh);
                View v2 = v.findViewById(R.id.btn_list_item_menu);
                LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.itemMenuInclude);


                if (isNewSuggest) {
                    v.setBackgroundResource(R.drawable.color_selector_lista_reproducao);
                } else {
                    v.setBackgroundResource(R.drawable.sel_list_item);
                }

                if (isNewSuggest) {

                    // The chosen width sets both the right margin of RelativeLayout2 and the width
                    // of LinearLayoutItem, so the left block leaves room exactly for the right
                    // block.
                    tamanho = (int) viewCommon.getActivity().getResources().getDimension(
                            R.dimen.width_refreshRadio);
                    if (isNewExperience) {
                        txtTitulo.setTextColor(viewCommon.getActivity().getResources().getColor(
                                R.color.play_queue_new_exp_blocked_song_text_color));
                    } else {
                        txtTitulo.setTextColor(viewCommon.getActivity().getResources().getColor(
                                R.color.playlist_list_repro_subtitle));
                    }
                    btnRefresh.setVisibility(View.VISIBLE);
                    btnRefresh.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            PlayerSwitcher.getInstance().changeNextSuggest();
                        }
                    });

                    // For a suggestion in landscape, the whole menu include is hidden; in
                    // portrait, only the menu button is.
                    if (viewCommon.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        linearLayout.setVisibility(View.GONE);
                    } else {
                        if (v2 != null) {
                            v2.setVisibility(View.GONE);
                        }
                    }

                } else {
                    tamanho = (int) viewCommon.getActivity().getResources().getDimension(
                            R.dimen.width_config);
                    if (btnRefresh != null) {
                        btnRefresh.setVisibility(View.GONE);
                    }

                    if (v2 != null) {
                        v2.setVisibility(View.VISIBLE);
                    }
                    if (linearLayout != null) {
                        linearLayout.setVisibility(View.VISIBLE);
                        setColorFilter((ViewGroup) linearLayout.getChildAt(0));
                    }

                }

                View linearLayoutLeft = v.findViewById(R.id.RelativeLayout2);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) linearLayoutLeft
                        .getLayoutParams();
                params.rightMargin = tamanho;
                View linearLayoutRight = v.findViewById(R.id.LinearLayoutItem);
                if (linearLayoutRight != null) {
                    ViewGroup.LayoutParams paramsLinearLayout = linearLayoutRight.getLayoutParams();
                    paramsLinearLayout.width = tamanho;
                }
            }
        }

        // The highlight is tied to the index, not to the song. After a move or removal, it follows
        // whatever row now sits at the player's current position.
        if (PlayerSwitcher.getInstance().getmCurrentPosition() == position) {
            enablePlaying(v);
        } else {
            disablePlaying(v);
        }

        return v;
    }

    /**
     * position must be valid for info.items. The list is changed and redrawn on the UI thread.
     */
    public void removeItem(final int position) {
        // Removal runs in the posted runnable, so a caller reading info.items right after this
        // call may still see the item.
        viewCommon.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (info.items != null) {
                    info.items.remove(position);
                }
                notifyDataSetChanged();
            }
        });
    }

    public void removeAll() {
        // Unlike removeItem, the list is cleared at once on the calling thread; only the redraw is
        // posted.
        if (info.items != null) {
            info.items.clear();
        }
        viewCommon.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * from and to are indexes in the list before and after the removal. For example, [A,B,C,D,E]
     * with from=1 and to=3 becomes [A,C,D,E] and then [A,C,D,B,E]. An index out of range throws.
     */
    public void moveItem(int from, int to) {
        HashMap<String, String> dragged = info.items.get(from);
        info.items.remove(from);
        info.items.add(to, dragged);

        viewCommon.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void configClickItem(final View v, final String item,
                                   final HashMap<String, String> it, final int position) {
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // While free music is playing, picking a queue row only shows a message.
                if (PlayerSwitcher.getInstance().isPlayingFreeMusic()){
                    viewCommon.openToast(ApaManager.getInstance().getMetadata().getString("imu_free_playlist_cannot_reproduce_selected_music"));
                } else {
                    if (viewCommon.isOffline()) {
                        String statusDownloading = it.get("status_downloading");
                        if (!statusDownloading.equals("TAG_DOWNLOAD_COMPLETE")) {
                            viewCommon.openToast(ApaManager.getInstance().getMetadata().getString("erro_no_downloaded"));
                            return;
                        }
                    }
                    Activity mainActivity = viewCommon.getActivity();
                    PlayerSwitcher mPlayer = PlayerSwitcher.getInstance();
                    try{
                        // The current position is read before playMusicFromPosition so it still
                        // holds the previously playing row. A successful start goes one of two
                        // ways. On the first play, single-play control is fetched and enabled.
                        // Otherwise, a different row than before triggers checkSinglePlay.
                        // Exceptions are logged with their message only.
                        int curentPosition = mPlayer.getmCurrentPosition();
                        boolean isPlaying = mPlayer.playMusicFromPosition(position);
                        if (isPlaying) { // iniciou um single
                            if (ControllerSinglePlay.getInstance().isFirstPlay(mainActivity.getApplicationContext())) {
                                ControllerSinglePlay.getInstance().getControlSinglePlay();
                                PlayerSwitcher.getInstance().setSinglePlay();
                            } else if (position != curentPosition) { // clicou em um single diferente do atual ja tocando
                                ControllerSinglePlay.getInstance().checkSinglePlay();
                            }
                        }
                    }catch (Exception e){GeneralLog.e("fixfabric",e.getMessage());}

                }

            }
        });
    }

    /**
     * Stores the flag as "true" or "false" on the first row whose music_id matches. No redraw is
     * requested here.
     */
    public void setFav(String musicId, boolean isFav) {
        for (int i = 0; i < info.items.size(); i++) {
            if (info.items.get(i).get("music_id").equals(musicId)) {
                info.items.get(i).put("isFav", String.valueOf(isFav));
                break;
            }
        }
    }


}
