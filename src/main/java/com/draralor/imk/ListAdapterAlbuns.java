/*
 * Shows a list of albums and tags each row map with a download status under "status_downloading".
 * It also wires the row, play, cancel-download and delete actions. treatValues runs at
 * construction and after every updateView. It makes three database lookups keyed by album id
 * (albums with downloaded tracks, albums in the download list, and albums of music now
 * downloading) and picks one status per row in a fixed priority. updateFinishDownloadPhonogram and
 * updateFinishDownload repeat that decision for a single album and apply it through
 * changeStatusDownload. It relies on the inherited dt, info and viewCommon.
 */
package com.draralor.imk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alrarix.managers.ApaManager;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.controller.ControllerAlbums;
import com.draralor.imk.controller.PlayerSwitcher;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.events.DataType;
import com.draralor.imk.events.DeleteAlbum;
import com.draralor.imk.events.FreeDownload;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.TabInfo;
import com.draralor.imk.sql.mQuery;
import com.draralor.imk.utils.Util;
import com.draralor.imk.view.ViewArtistDetail;
import com.draralor.imk.view.ViewCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListAdapterAlbuns extends ListAdapter {

    /**
     * Set once in the constructor from the type of the hosting view. When true, a row click
     * redirects with "isFromBack" instead of using the inherited click handling.
     */
    private boolean isFromArtistDetail;
    /**
     * Read only at construction, so a change in the user's free-experience state is not seen until
     * a new adapter is built. When true, the play button is hidden.
     */
    private boolean hasNewExperience;

    public ListAdapterAlbuns(ViewCommon context, LayoutInflater mInflater,
                             TabInfo info, ListView listView) {
        super(context, mInflater, info, listView, true);
        hasNewExperience = (Util.isNewFreeExperienceUser(context.getContext()));
        this.isFromArtistDetail = (context instanceof ViewArtistDetail);
        setParamsMenuAlbuns();
        // Turns off the inherited load-more flag for this list.
        doLoadMore = false;

        // Tags the rows passed in through info before the first getView, so every row already has
        // a status when it is drawn.
        treatValues();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);

        // Offline, the download button is removed from the row. The null check covers layouts that
        // have no such button.
        if (viewCommon.isOffline()) {
            if (v.findViewById(R.id.btn_list_item_baixar) != null) {
                v.findViewById(R.id.btn_list_item_baixar).setVisibility(View.GONE);
            }
        }
        return v;
    }

    @Override
    public void updateView(final ArrayList<HashMap<String, String>> items) {
        updateView(items, false);
    }

    @Override
    public void updateView(final ArrayList<HashMap<String, String>> items,
                           boolean scrolling) {
        // The superclass replaces or extends the items first. Only after that does treatValues
        // recompute the status of every row in info.items, not just the new ones.
        super.updateView(items, scrolling);
        treatValues();
        // The redraw is posted to the UI thread because this may be called from elsewhere. With no
        // activity attached, the data still changes but no redraw is requested.
        if (viewCommon.getActivity() != null) {
            viewCommon.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }
    }


    /**
     * Reads music_album_id from the first row returned for the music. It returns 0 when nothing is
     * found. It also returns 0 on any exception, such as a null id or a missing or non-numeric
     * album field, after logging it. Callers treat 0 as "no album".
     */
    public int phonogramIdToAlbum(Long idMusic) {
        ArrayList<HashMap<String, String>> album;
        int albumId = 0;
        try {
            album = dt.dtSelectDefault(
                    mQuery.QR_SELECT_MUSIC(idMusic.toString()), false);
            if (album != null && album.size() > 0) {
                albumId = Integer.parseInt(album.get(0).get("music_album_id"));
            }
        } catch (Exception e) {
            GeneralLog.e(e);
        }
        return albumId;
    }

    @Override
    protected View.OnClickListener getClickCancel(final String item) {
        // item must be numeric: Long.valueOf throws when the listener is built, not when it is
        // clicked.
        final Long id = Long.valueOf(item).longValue();
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Traz todas as musicas do album
                dt.dtSelectDefault(mQuery.QR_SELECT_LISTA_DOWNLOAD_MUSICS_ALBUM(
                        item), false);

                // The album's music ids are collected and their downloads removed before the
                // FreeDownload event is sent, so listeners see the removal already done.
                List<Integer> arrayMusicsIdAlbum = PlayerSwitcher.getInstance().getMusicsFromAlbum(dt, item);

                PlayerSwitcher.getInstance().removeDownload(arrayMusicsIdAlbum);

                PlayerSwitcher.getInstance().notifyEvent(new FreeDownload(DataType.ALBUM, Integer.parseInt(item)));
            }
        };
    }

    @Override
    protected View.OnClickListener getClickDelete(String item) {
        final String albumId = item;
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The dialog view is inflated from the activity. Its description and button
                    // texts come from metadata keys rather than string resources.
                    LayoutInflater layoutInflater = viewCommon.getActivity().getLayoutInflater();
                    final View dialogView = layoutInflater.inflate(R.layout.alert_delete_album, null);

                    TextView description = (TextView) dialogView.findViewById(R.id.pincode_description1);
                    Button btn1 = (Button) dialogView.findViewById(R.id.btn_alert_cancel);
                    Button btn2 = (Button) dialogView.findViewById(R.id.btn_alert_confirm);

                    description.setText(ApaManager.getInstance().getMetadata().getString("imu_delete_album"));
                    btn1.setText(ApaManager.getInstance().getMetadata().getString("title_alert_cancelar"));
                    btn2.setText(ApaManager.getInstance().getMetadata().getString("title_btn_cofirmar"));

                    final DialogCustom dialog = new DialogCustom(viewCommon.getActivity(), dialogView, false);

                    // The buttons are looked up on the dialog. A missing button is left without a
                    // listener instead of failing.
                    View btnConfirm = dialog.findViewById(R.id.btn_alert_confirm);
                    if (btnConfirm != null) {
                        btnConfirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Order on confirm: delete the album, close the dialog, set this
                                // row to free locally, broadcast DeleteAlbum, then close any open
                                // item menus.
                                PlayerSwitcher.getInstance().deleteAlbum(albumId);
                                dialog.dismiss();
                                dialog.cancel();
                                changeStatusDownload(Integer.parseInt(albumId),
                                        "TAG_DOWNLOAD_FREE");
                                PlayerSwitcher.getInstance().notifyEvent(new DeleteAlbum(Integer.parseInt(albumId)));
                                closeItems();
                            }
                        });
                    }

                    View btnCancel = dialog.findViewById(R.id.btn_alert_cancel);
                    if (btnCancel != null) {
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                dialog.cancel();
                            }
                        });
                    }
                    dialog.show();

                } catch (Exception e) {
                    GeneralLog.e(e);
                }
            }
        };
    }

    // TRATA ALBUNS
    private void treatValues() {
        treatValues(info.items);
    }

    /**
     * Each map is keyed by album id; the ids come from getIds. Priority per row: downloading, then
     * in the download list, then partly or fully downloaded, otherwise free. Completeness is a
     * string comparison of numTracks with the downloaded count. For example, "12" and "12" gives
     * COMPLETE, while "12" and "10" gives INCOMPLETE. A missing value on either side also gives
     * INCOMPLETE.
     */
    private void treatValues(ArrayList<HashMap<String, String>> items) {
        String itens = getIds();
        String queryAlbuns = mQuery.QR_SELECT_DOWNLOAD_ALBUM(itens);
        HashMap<String, String> albuns = dt.dtSelectAlbumDownload(queryAlbuns);

        String querMusicIdAlbum = mQuery.QR_SELECT_LIST_DOWNLOAD_ALBUM(itens);
        HashMap<String, String> musicasIdAlbum = dt.dtSelectMusicsDownload(querMusicIdAlbum);

        String downloadingMusicIds = getDownloadingMusicIds();
        String queryDownloadingMusics = mQuery.QR_SELECT_ALBUM_BY_MUSIC_ID(downloadingMusicIds);
        HashMap<String, String> downloadingMusics = dt.dtSelectMusicsDownload(queryDownloadingMusics);

        // The row maps are changed in place; each row's id is read under info.key_id.
        for (HashMap<String, String> item : items) {
            String id = item.get(info.key_id);
            if (downloadingMusics.containsKey(id)) {
                item.put("status_downloading", "TAG_DOWNLOADING");
            } else if (musicasIdAlbum.containsKey(id)) {
                item.put("status_downloading", "TAG_DOWNLOAD_LIST");
            } else if (albuns.containsKey(id)) {
                String downloadCount = albuns.get(id);
                String numMusicasAlbum = item.get("numTracks");

                if (numMusicasAlbum != null && downloadCount != null && numMusicasAlbum.equals(downloadCount)) {
                    item.put("status_downloading", "TAG_DOWNLOAD_COMPLETE");
                } else {
                    item.put("status_downloading", "TAG_DOWNLOAD_INCOMPLETE");
                }
            } else {
                item.put("status_downloading", "TAG_DOWNLOAD_FREE");
            }
        }
    }

    /**
     * Matches rows by their "albumId" key and updates only the first match. If that row already
     * has the status, it returns without a redraw. If no row matches, it still redraws.
     */
    public void changeStatus(int albumId, String status) {
        //TODO para melhorar a perfomance mudar a view especifica do item.
        GeneralLog.d("TAG", "changeStatus");
        try {

            for (HashMap<String, String> item : info.items) {
                String tagItem = item.get("albumId");
                int i_tagItem = Integer.parseInt(tagItem);
                if (i_tagItem == albumId) {
                    if (!status.equals(item.get("status_downloading"))) {
                        item.put("status_downloading", status);
                    } else {
                        return;
                    }
                    break;
                }
            }

            viewCommon.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    notifyDataSetChanged();
                }
            });

        } catch (NumberFormatException e) {
        }
    }

    public void updateFinishDownloadPhonogram(Long idMusic) {
        // Acts only when the music maps to an album id above 0 and that album is a row in this
        // list.
        int albumId = phonogramIdToAlbum(idMusic);
        if (albumId > 0) {
            String albumIdString = albumId + "";
            HashMap<String, String> musicItem = getItemById(albumId);
            if (musicItem != null) {
                String queryAlbuns = mQuery.QR_SELECT_DOWNLOAD_ALBUM(albumIdString);

                HashMap<String, String> albuns = dt.dtSelectAlbumDownload(queryAlbuns);

                String querMusicIdAlbum = mQuery.QR_SELECT_LIST_DOWNLOAD_ALBUM(albumIdString);
                HashMap<String, String> musicasIdAlbum = dt.dtSelectMusicsDownload(querMusicIdAlbum);

                // The downloading lookup covers all music now downloading; the album's own id is
                // then checked against it.
                String downloadingMusicIds = getDownloadingMusicIds();
                String queryDownloadingMusics = mQuery.QR_SELECT_ALBUM_BY_MUSIC_ID(downloadingMusicIds);
                HashMap<String, String> downloadingMusics = dt.dtSelectMusicsDownload(queryDownloadingMusics);

                // Same priority as treatValues, but for one album, and the result goes through
                // changeStatusDownload.
                if (downloadingMusics.containsKey(albumIdString)) {
                    changeStatusDownload(albumId, "TAG_DOWNLOADING");
                } else if (musicasIdAlbum.containsKey(albumIdString)) {
                    changeStatusDownload(albumId, "TAG_DOWNLOAD_LIST");
                } else if (albuns.containsKey(albumIdString)) {
                    String downloadCount = albuns.get(albumIdString);
                    String numMusicasAlbum = musicItem.get("numTracks");

                    if (numMusicasAlbum != null && downloadCount != null && numMusicasAlbum.equals(downloadCount)) {
                        changeStatusDownload(albumId, "TAG_DOWNLOAD_COMPLETE");
                    } else {
                        changeStatusDownload(albumId, "TAG_DOWNLOAD_INCOMPLETE");
                    }
                } else {
                    changeStatusDownload(albumId, "TAG_DOWNLOAD_FREE");
                }
            }
        }
    }

    /**
     * Unlike the phonogram variant, this checks only the downloaded count. An album that is queued
     * or still downloading is marked complete, incomplete or free here.
     */
    public void updateFinishDownload(int albumId) {
        if (albumId > 0) {
            String albumIdString = albumId + "";
            HashMap<String, String> musicItem = getItemById(albumId);
            if (musicItem != null) {
                String queryAlbuns = mQuery.QR_SELECT_DOWNLOAD_ALBUM(albumIdString);

                HashMap<String, String> albuns = dt.dtSelectAlbumDownload(queryAlbuns);
                if (albuns.containsKey(albumIdString)) {
                    String downloadCount = albuns.get(albumIdString);
                    String numMusicasAlbum = musicItem.get("numTracks");
                    if (numMusicasAlbum != null && downloadCount != null && numMusicasAlbum.equals(downloadCount)) {
                        changeStatusDownload(albumId, "TAG_DOWNLOAD_COMPLETE");
                    } else {
                        changeStatusDownload(albumId, "TAG_DOWNLOAD_INCOMPLETE");
                    }
                } else {
                    changeStatusDownload(albumId, "TAG_DOWNLOAD_FREE");
                }
            }
        }
    }

    @Override
    protected void configClickItem(final View v, final String item,
                                   final HashMap<String, String> it, final int position) {
        // From the artist detail view, a row click redirects with "isFromBack" set to true and
        // skips the inherited click setup.
        if (isFromArtistDetail) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle params = new Bundle();
                    params.putBoolean("isFromBack", true);
                    redirectByTypeItem(v, item, it, position, params);
                }
            });
        } else {
            super.configClickItem(v, item, it, position);
        }
    }

    @Override
    protected void configClickPlay(final View v, final String item,
                                   final HashMap<String, String> it, final int position) {
        View btnPlay = v.findViewById(R.id.btn_list_item_tocar);
        // Layouts without a play button get no play handling.
        if (btnPlay == null) {
            return;
        }

        if (hasNewExperience) {
            btnPlay.setVisibility(View.GONE);
        } else {
            btnPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's own map is rewritten and then handed to loadMusics. The play and
                    // album keys are set, and stale download and play-now, next and last keys left
                    // by earlier actions on the same row are removed. A new ControllerAlbums is
                    // created on each click with the application context.
                    closeItems();
                    it.put("imk_play_album_id", item);
                    it.put("imk_album_id", item);
                    it.remove("imk_download_album_id");
                    it.put("imk_play_simples", item);
                    it.remove("imk_play_agora");
                    it.remove("imk_play_prox");
                    it.remove("imk_play_ult");
                    ControllerAlbums controlerALbuns = new ControllerAlbums(viewCommon.getActivity().getApplicationContext(), viewCommon);
                    controlerALbuns.loadMusics(item, it, null);
                }
            });
        }
    }
}
