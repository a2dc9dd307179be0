/*
 * Adapts a list of playlist rows (maps of string fields) into views with share, play, download,
 * cancel and delete actions, and keeps each playlist's download state in the row under
 * "status_downloading". treatValues computes that state from the local database when the adapter
 * is built and whenever updateView receives new items; changeStatus sets it directly and
 * updateDownloadPhonogram recomputes it for chosen playlists. treatValues also fills mapPlaylists,
 * which links each playlist id to its phonogram ids. phonogramIdToPlaylist reads that map to find
 * a playlist from a track, and the cancel action reads it to pass the track list. getView shows or
 * hides the download button from the state, and the static helpers classify a playlist as system,
 * free or followed from a server type name or a numeric type.
 */
package com.draralor.imk;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alrarix.managers.ApaManager;
import com.alrarix.utils.GeneralLog;
import com.alrarix.utils.UserUtils;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.controller.ControllerPlaylists;
import com.draralor.imk.controller.ControllerUpsellMapping;
import com.draralor.imk.controller.ControllerUserPlaylist;
import com.draralor.imk.controller.PlayerSwitcher;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.customviews.dialogs.DialogFragmentPrivacyPopUp;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.TabInfo;
import com.draralor.imk.model.User;
import com.draralor.imk.sql.mQuery;
import com.draralor.imk.utils.Util;
import com.draralor.imk.view.ViewAlert;
import com.draralor.imk.view.ViewCommon;
import com.draralor.imk.view.ViewListaReproducao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ListAdapterPlaylists extends ListAdapter {

    /**
     * The first four values are distinct bits, which isServerFreePlaylist tests with a mask; 0X9
     * is not a single bit.
     */
    public static final int TYPE_PLAYLIST_SYSTEM = 0X1;
    public static final int TYPE_PLAYLIST_USER = 0X2;
    public static final int TYPE_PLAYLIST_FREE = 0X4;
    public static final int TYPE_PLAYLIST_FOLLOWED = 0X8;
    public static final int TYPE_PLAYLIST_PROMO = 0X9;

    /**
     * Type names the server sends for a playlist; "free" counts as both a system and a free
     * playlist.
     */
    private static final String TYPE_SERVER_SYSTEM_PLAYLIST = "system";
    private static final String TYPE_SERVER_FREE_PLAYLIST = "free";

    /**
     * A non-null server type name decides alone: "system" or "free" give true and any other name
     * gives false. Only when the name is null does the numeric type count, and then 1, 4, 5, 9, 12
     * and 13 are accepted; for example (null, 12) gives true while ("user", 12) gives false.
     */
    public static boolean isSystemPlaylist(String playlistTypeName, int type) {
        if (isServerSystemPlaylist(playlistTypeName)) {
            return true;
        }
        return playlistTypeName == null
                && (type == TYPE_PLAYLIST_FREE || type == TYPE_PLAYLIST_SYSTEM || type == 5 || type == 12 || type == TYPE_PLAYLIST_PROMO || type == 13);
    }

    /**
     * Followed system playlists are recognised by the literal values 9, 12 and 13; 9 is also the
     * value of TYPE_PLAYLIST_PROMO.
     */
    public static boolean isSystemFollowedPlaylist(int newPlaylistType) {
        return newPlaylistType == 12 || newPlaylistType == 9 || newPlaylistType == 13; //TODO: cambiar por las constantes correspondientes cuando se integre las listas seguidas
    }

    public static boolean isServerSystemPlaylist(String playlistTypeName) {
        return playlistTypeName != null && (playlistTypeName.equals(TYPE_SERVER_SYSTEM_PLAYLIST) || playlistTypeName.equals(TYPE_SERVER_FREE_PLAYLIST));
    }

    public static boolean isServerFreePlaylist(String playlistTypeName) {
        return playlistTypeName != null && playlistTypeName.equals(TYPE_SERVER_FREE_PLAYLIST);
    }

    /**
     * Evaluated as name-is-"free" OR (name is null AND bit 0X4 is set). With a null name, type 5
     * (0101) and type 12 (1100) have the bit and give true, while type 9 (1001) lacks it and gives
     * false.
     */
    public static boolean isServerFreePlaylist(String playlistTypeName, int playlistType) {
        return isServerFreePlaylist(playlistTypeName) || playlistTypeName == null
                && (playlistType & TYPE_PLAYLIST_FREE) == TYPE_PLAYLIST_FREE;
    }

    /**
     * Exact matches only, unlike the bit test above: 4, 5, 12 and 13 are free, so 6, which also
     * has bit 0X4, is not.
     */
    public static boolean isFreePlaylist(int playlistType) {
           return playlistType == TYPE_PLAYLIST_FREE
                   || playlistType == 0X5
                   || playlistType == 0Xc
                   || playlistType == 0Xd; //TODO: Cambiarlo por el id especificio
    }

    /**
     * Numeric playlist type given at construction; treatValues stamps it into each online row, and
     * play and download convert it into an add type.
     */
    private int type_playlist = 0;


    /**
     * Hook run on every updateView before treatValues; it is empty here, so a subclass can adjust
     * the raw rows before their status is computed.
     */
    protected void treatValuesUser(ArrayList<HashMap<String, String>> items) {
    }


    /**
     * Maps a playlist id to its phonogram ids as strings, filled only for rows that carry
     * "idPhonograms"; entries are added or replaced here but never removed.
     */
    private final HashMap<Integer, List<String>> mapPlaylists;
    private final String musica;
    private final String musicas;
    private View.OnClickListener onClick;
    /**
     * Read once at construction; when true, configClickPlay hides the play button.
     */
    private boolean hasNewExperience;


    /**
     * Every constructor sets the fields before calling treatValues last, because treatValues reads
     * type_playlist and writes into mapPlaylists; load-more is turned off for this list.
     */
    public ListAdapterPlaylists(ViewCommon viewCommon, LayoutInflater inflater, TabInfo tabInfo, int type) {
        super(viewCommon, inflater, tabInfo, true);
        hasNewExperience = Util.isNewFreeExperienceUser(viewCommon.getContext());
        doLoadMore = false;
        musica = ApaManager.getInstance().getMetadata().getString("label_musica");
        musicas = ApaManager.getInstance().getMetadata().getString("label_musicas");
        mapPlaylists = new HashMap<>();
        this.type_playlist = type;
        treatValues();
    }

    public ListAdapterPlaylists(ViewCommon viewCommon, LayoutInflater inflater, TabInfo tabInfo,
                                ListView listView, int type) {
        super(viewCommon, inflater, tabInfo, listView, true);
        hasNewExperience = Util.isNewFreeExperienceUser(viewCommon.getContext());
        doLoadMore = false;
        musica = ApaManager.getInstance().getMetadata().getString("label_musica");
        musicas = ApaManager.getInstance().getMetadata().getString("label_musicas");
        mapPlaylists = new HashMap<>();
        this.type_playlist = type;
        treatValues();
    }

    /**
     * The only constructor that sets onClick, which the touch listener in getView fires; with the
     * other two it stays null and nothing is fired.
     */
    public ListAdapterPlaylists(ViewCommon viewCommon, LayoutInflater inflater, TabInfo tabInfo, ListView listView, int type, View.OnClickListener onClick) {
        super(viewCommon, inflater, tabInfo, listView, true);
        hasNewExperience = Util.isNewFreeExperienceUser(viewCommon.getContext());
        doLoadMore = false;
        musica = ApaManager.getInstance().getMetadata().getString("label_musica");
        musicas = ApaManager.getInstance().getMetadata().getString("label_musicas");
        mapPlaylists = new HashMap<>();
        this.type_playlist = type;
        this.onClick = onClick;
        treatValues();
    }

    @Override
    protected void configClickShare(View convertView, final String code, final HashMap<String, String> row) {
        /**Playlist share*/
        View btn_share = convertView.findViewById(R.id.btn_list_item_share);
        if (btn_share != null) {

            TextView shareText = (TextView) convertView.findViewById(R.id.text_list_item_share);
            if( shareText != null){
                shareText.setText(ApaManager.getInstance().getMetadata().getString("title_alert_share"));
            }
            final ResponsiveUIActivity activity = (ResponsiveUIActivity) viewCommon.getActivity();
            btn_share.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    closeItems();

                    // Public profiles get the share alert at once; otherwise a cancelable privacy
                    // pop-up opens with "owner" set to true, and nothing is shared.
                    if (User.loadSharedPreference(activity.getApplicationContext()).isPublic()) {
                        viewCommon.openAlertShare(ViewAlert.getArtistName(row), null, type_item, code);
                    } else {

                        FragmentManager fm = activity.getSupportFragmentManager();

                        Bundle dialogArguments = new Bundle();
                        dialogArguments.putBoolean("owner", true);
                        DialogFragmentPrivacyPopUp fragmentPrivacyPopUp = DialogFragmentPrivacyPopUp.newInstance(true, dialogArguments, 1);
                        fragmentPrivacyPopUp.setCancelable(true);
                        fragmentPrivacyPopUp.show(fm, "privacyPopUp");

                    }
                }
            });
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View view = super.getView(position, convertView, parent);

        if (info.items != null && info.items.size() > 0) {
            final HashMap<String, String> row = info.items.get(position);

            View btnDownload = view.findViewById(R.id.btn_lista_baixar);


            if (btnDownload != null) {
                // With a computed status the button shows for every status except
                // TAG_DOWNLOAD_FREE; rows without one, such as those lacking idPhonograms, show it
                // only while offline.
                if(row.containsKey("status_downloading")) {
                    if (!row.get("status_downloading").equals("TAG_DOWNLOAD_FREE")) {
                        btnDownload.setVisibility(View.VISIBLE);
                    } else {
                        btnDownload.setVisibility(View.GONE);
                    }
                }else{
                    if (viewCommon.isOffline()) {
                        btnDownload.setVisibility(View.VISIBLE);
                    } else {
                        btnDownload.setVisibility(View.GONE);
                    }
                }
            }

            // While offline, the per-item download entry is hidden whatever the row's status is.
            if (viewCommon.isOffline()) {
                if (view.findViewById(R.id.btn_list_item_baixar) != null)
                    view.findViewById(R.id.btn_list_item_baixar).setVisibility(View.GONE);
            }

            // Fires onClick when a touch is released but returns false, so the event is not
            // consumed and the view's normal click and scroll handling still runs.
            view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (event.getAction() == MotionEvent.ACTION_POINTER_UP ||
                            event.getAction() == MotionEvent.ACTION_UP) {

                        if (onClick != null) {
                            onClick.onClick(v);
                        }

                    }

                    return false;
                }
            });
        }

        return view;
    }


    @Override
    public void updateView(ArrayList<HashMap<String, String>> lItems) {

        updateView(lItems, false);
    }

    @Override
    public void updateView(ArrayList<HashMap<String, String>> lItems, boolean scroll) {
        // Order matters: the base class stores the new rows first, then the user hook and
        // treatValues rewrite them, and only then is the list redrawn on the UI thread; with no
        // activity the redraw is skipped.
        super.updateView(lItems, scroll);

        treatValuesUser();
        treatValues();

        if (viewCommon.getActivity() != null)
            viewCommon.getActivity().runOnUiThread(() -> notifyDataSetChanged());
    }

    @Override
    protected View.OnClickListener getClickDownload(final String code, final HashMap<String, String> row) {
        // Proceeds only for users with complete data (the check may show its own dialog) or for
        // anonymous users. Anonymous or preview users never download here: from
        // ViewListaReproducao they are sent back with result code 4567, and anywhere else they go
        // to the premium upsell.
        return v -> {

            // Validar que el usuario tenga sesion
            if (UserUtils.userHasCompleteDataWithDialog(viewCommon, 7) ||
                    LoginRegisterReq.isAnonymous(context)) {

                //NEW FREE EXPERIENCE
                if (LoginRegisterReq.isAnonymous(context) || MySubscription.getInstance(context).isPreview()) {

                    if (viewCommon instanceof ViewListaReproducao) {
                        viewCommon.getActivity().setResult(4567);
                        viewCommon.getActivity().finish();
                    } else {
                        ControllerUpsellMapping.getInstance().atDownloadPremium(viewCommon.getActivity(), null);
                    }
                }
                //NEW FREE EXPERIENCE
                else {

                    final int  addType = ControllerUserPlaylist.convertPlaylistTypeToAddType(type_playlist);
                    final String  addTypeArg = "id=" + code;

                    // Si la playlist no posee canciones y es de su propiedad, no realizar la descarga
                    boolean isOkToDownload = true;
                    // An owned playlist whose numTracks is zero or less is not downloaded; when
                    // numTracks is present it must be an integer, or parsing throws.
                    if(row.get("numTracks") != null && Integer.parseInt(row.get("numTracks")) <= 0
                            && row.get("owner") != null && Boolean.parseBoolean(row.get("owner")))
                        isOkToDownload = false;


                    if (row != null && row.size() > 0 && isOkToDownload) {
                        // Marks the row as a download request: the play id is removed so the row
                        // carries only one intent, and the add type and the "id=<code>" argument
                        // travel with it.
                        row.put("imk_download_playlist_id", code);
                        row.remove("imk_play_playlist_id");
                        row.put("add_type", String.valueOf(addType));
                        row.put("add_type_arg", addTypeArg);

                        viewCommon.downloadMusicsByPlaylist(code, info.userPlaylist, row);

                        // The playlist is written to the local database only if no entry with the
                        // row's playlist_id exists, before the row is marked TAG_DOWNLOAD_LIST;
                        // code must be numeric for that last step.
                        if (!ControllerUserPlaylist.playlistExists(viewCommon.getActivity(), row.get("playlist_id"))) {
                            ControllerUserPlaylist.formatAndSavePlaylistToDatabase(viewCommon.getActivity(), row, "0");
                        }

                        changeStatusDownload(Integer.parseInt(code), "TAG_DOWNLOAD_LIST");
                        closeItems();
                    }
                }

            }

        };
    }

    @Override
    protected View.OnClickListener getClickCancel(final String code) {
        // Passes the phonogram ids that treatValues stored for this playlist; if the row had no
        // idPhonograms, that list is null. code must parse as an integer.
        return v -> PlayerSwitcher.getInstance().removePlaylistFromDownload(Integer.valueOf(code), mapPlaylists.get(Integer.valueOf(code)));
    }

    @Override
    protected View.OnClickListener getClickDelete(final String code) {
        // Any exception while building or showing the confirmation dialog is caught, so the tap
        // then ends without a dialog.
        return v -> {
            try {


                LayoutInflater layoutInflater = viewCommon.getActivity().getLayoutInflater();
                View layout_alert_delete = layoutInflater.inflate(R.layout.alert_delete_playlist, null);

                TextView deleteMsg = (TextView) layout_alert_delete.findViewById(R.id.pincode_description1);
                Button cancel = (Button) layout_alert_delete.findViewById(R.id.btn_alert_cancel);
                Button confirm = (Button) layout_alert_delete.findViewById(R.id.btn_alert_confirm);

                deleteMsg.setText(ApaManager.getInstance().getMetadata().getString("imu_delete_playlist"));
                cancel.setText(ApaManager.getInstance().getMetadata().getString("title_alert_cancelar"));
                confirm.setText(ApaManager.getInstance().getMetadata().getString("title_btn_cofirmar"));

                final DialogCustom dialog_alert_delete = new DialogCustom(viewCommon.getActivity(), layout_alert_delete, false);

                View ok_deleteV = dialog_alert_delete.findViewById(R.id.btn_alert_confirm);
                if (ok_deleteV != null) {
                    // Confirming deletes the playlist, closes the dialog and resets the row to
                    // TAG_DOWNLOAD_FREE so the download button reappears; cancelling only closes
                    // it.
                    ok_deleteV.setOnClickListener(v13 -> {
                        PlayerSwitcher.getInstance().deletePlaylist(code);

                        dialog_alert_delete.dismiss();
                        dialog_alert_delete.cancel();

                        changeStatusDownload(Integer.parseInt(code), "TAG_DOWNLOAD_FREE");
                        closeItems();

                    });
                }

                // Boton cancelar del alert para eliminar playlist
                View cancel_deleteV = dialog_alert_delete.findViewById(R.id.btn_alert_cancel);
                if (cancel_deleteV != null) {
                    cancel_deleteV.setOnClickListener(v12 -> {
                        dialog_alert_delete.dismiss();
                        dialog_alert_delete.cancel();
                    });
                }

                dialog_alert_delete.show();
            } catch (Exception e) {
            }


        };
    }

    protected void treatValuesUser() {

        treatValuesUser(info.items);
    }

    private void treatValues() {
        treatValues(info.items);
    }

    private void treatValues(ArrayList<HashMap<String, String>> items) {
        for (HashMap<String, String> row : items) {
            treatValues(row);
        }
    }

    /**
     * Recomputes one row's status_downloading in order of precedence: TAG_DOWNLOADING, then
     * TAG_DOWNLOAD_LIST, then TAG_DOWNLOAD_COMPLETE or TAG_DOWNLOAD_INCOMPLETE, then
     * TAG_DOWNLOAD_FREE.
     */
    private void treatValues(HashMap<String, String> row) {
        String idPlaylist = row.get(info.key_id);

        // Offline rows keep whatever playlist_type they already had.
        if (!viewCommon.isOffline()) {
            row.put("playlist_type", String.valueOf(type_playlist));
        }

        String phonograms = row.get("idPhonograms");
        // Rows without idPhonograms get no status and no mapPlaylists entry, and any status they
        // already had is left as it is.
        if (phonograms == null) {
            return;
        }

        String[] lphonograms = Util.stringToArray(phonograms);
        List<String> pplaylist = new ArrayList<>(Arrays.asList(lphonograms));

        // The id under info.key_id must be numeric here, or parseInt throws.
        mapPlaylists.put(Integer.parseInt(idPlaylist), pplaylist);

        String idMusics = Util.stringVectorToString(lphonograms);

        String qr = mQuery.QR_SELECT_MUSIC_ID_LISTA_DOWNLOAD_IDS(idMusics, idPlaylist);

        ArrayList<HashMap<String, String>> itemsDownloaded = dt.dtSelectDefault(qr, false);

        if (itemsDownloaded != null && itemsDownloaded.size() > 0) {

            // The checked list holds every phonogram of the playlist followed by the ids the query
            // returned, so an id can appear twice.
            ArrayList<String> lPhonogramsVerified = new ArrayList<>(Arrays.asList(lphonograms));
            for (HashMap<String, String> item : itemsDownloaded) {
                lPhonogramsVerified.add(item.get("music_id"));
            }

            // If any of them is still downloading, that state wins and the later checks are
            // skipped.
            if (hasDownloadingMusics(lPhonogramsVerified)) {
                row.put("status_downloading", "TAG_DOWNLOADING");
                return;
            }
        }

        if (itemsDownloaded != null && itemsDownloaded.size() > 0) {
            row.put("status_downloading", "TAG_DOWNLOAD_LIST");
        } else {
            // When the first query finds nothing, the playlist's offline tracks decide: a count
            // equal to numTracks is complete and any other count is incomplete. For example, 12
            // stored tracks with numTracks 12 give TAG_DOWNLOAD_COMPLETE, and 10 of 12 give
            // TAG_DOWNLOAD_INCOMPLETE.
            String qr2 = mQuery.QR_SELECT_PLAYLIST_TRACKS_OFF(idPlaylist);
            ArrayList<HashMap<String, String>> list = dt.dtSelectDefault(qr2, false);
            if (list.size() > 0) {
                String numTracks = row.get("numTracks");
                // A missing numTracks leaves the status unchanged; a non-numeric one is logged and
                // also leaves it unchanged.
                if (numTracks != null) {
                    try {
                        int itracks = Integer.parseInt(numTracks);
                        if (list.size() == itracks) {
                            row.put("status_downloading", "TAG_DOWNLOAD_COMPLETE");
                        } else {
                            row.put("status_downloading", "TAG_DOWNLOAD_INCOMPLETE");
                        }
                    } catch (Exception e) {
                        GeneralLog.e(e);
                    }
                }
            } else {
                row.put("status_downloading", "TAG_DOWNLOAD_FREE");
            }
        }
    }


    /**
     * Returns at most one playlist id, because the scan stops at the first playlist whose
     * phonogram list holds the id as a string; when several do, HashMap order decides which one.
     * Any failure is logged and yields an empty list.
     */
    public List<Integer> phonogramIdToPlaylist(Long id) {
        List<Integer> response = new ArrayList<>();
        try {

            if (mapPlaylists == null) {
                throw new Exception();
            }


            Iterator<Map.Entry<Integer, List<String>>> it = mapPlaylists.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, List<String>> pairs = it.next();
                int lPlaylistId = pairs.getKey();

                if (pairs.getValue().contains(id.toString())) {
                    response.add(lPlaylistId);
                    break;

                }

            }
        } catch (Exception e) {
            GeneralLog.e(e);
            response = new ArrayList<>();
        }

        return response;
    }

    /**
     * Recomputes the status of each given playlist still present in the adapter and skips unknown
     * ids, then redraws. The redraw happens even for an empty list and needs a non-null activity.
     */
    public void updateDownloadPhonogram(List<Integer> lplaylistIds) {

        if (lplaylistIds.size() > 0) {

            for (int playlistId : lplaylistIds) {
                HashMap<String, String> row = getItemById(playlistId);
                if (row != null) {
                    treatValues(row);
                }
            }
        }
        viewCommon.getActivity().runOnUiThread(() -> notifyDataSetChanged());
    }

    /**
     * Matches on the "id" field and skips rows whose id is not an integer. Setting the status a
     * row already has returns at once without a redraw, so a playlist already downloading is not
     * queued again. Otherwise the first match is updated and the list is redrawn, even when no row
     * matched.
     */
    public void changeStatus(int playlistId, String status) {
        GeneralLog.d("TAG", "changeStatus");
        for (HashMap<String, String> row : info.items) {
            String id = row.get("id");
            try {
                if (Integer.parseInt(id) == playlistId) {
                    //se valida en caso de que la playlist ya estaba en estatus descargando que no la agregue a muchas listas, y actualice el estado local
                    if (status.equals(row.get("status_downloading"))) {
                        return;
                    }
                    row.put("status_downloading", status);
                    break;
                }
            } catch (NumberFormatException e) {
                continue;
            }
        }
        viewCommon.getActivity().runOnUiThread(() -> notifyDataSetChanged());
    }

    @Override
    protected void configClickPlay(View v, final String code, final HashMap<String, String> row, int position) {


        View btn_play = v.findViewById(R.id.btn_list_item_tocar);
        if (btn_play == null)
            return;

        // Users of the new free experience get no play button, and no listener is attached.
        if (hasNewExperience) {
            btn_play.setVisibility(View.GONE);
            return;
        }


        btn_play.setOnClickListener(v1 -> {

            closeItems();

            int add_type = ControllerUserPlaylist.convertPlaylistTypeToAddType(type_playlist);

            String name = Util._get(row, "Title", "title");

            // A server type of "free" overrides the add type derived from type_playlist.
            boolean isFreeList = isServerFreePlaylist(row.get("playlistType"));
            if (isFreeList) {
                add_type = PlayerSwitcher.ADD_TYPE_PLAYLIST_FREE;
            }

            // Argument string for the player; for example, code "42" and name "Rock" give
            // "id=42&firstPosition=0&name=Rock".
            String ttl = "id=" + code + "&firstPosition=0&name=" + name;

            // Offline, only tracks with a "baixado" value are queued, and nothing is queued if
            // none has one.
            if (viewCommon.isOffline()) {
                String qr = mQuery.QR_SELECT_USER_PLAYLIST(code);
                ArrayList<HashMap<String, String>> itemsRaw = dt.dtSelectDefault(qr, false);
                ArrayList<HashMap<String, String>> items = new ArrayList<>();
                List<String> phonogramsStatus = new ArrayList<>();
                for (HashMap<String, String> rowP : itemsRaw) {
                    if (rowP.get("baixado") != null) {
                        items.add(rowP);
                        phonogramsStatus.add(rowP.get("phonogramId"));
                    }
                }
                if (items.size() > 0) {
                    PlayerSwitcher.getInstance().addMusicsList(7, items, true, add_type, ttl);
                }

            } else {

                // Marks the row as a simple play of this playlist and clears the download,
                // imk_play_prox and imk_play_ult markers, so the row carries a single intent.
                row.put("imk_play_playlist_id", code);
                row.remove("imk_download_playlist_id");
                row.put("imk_play_simples", code);
                row.remove("imk_play_prox");
                row.remove("imk_play_ult");
                row.put("add_type", String.valueOf(add_type));

                ControllerPlaylists c = new ControllerPlaylists(viewCommon.getActivity().getApplicationContext(), viewCommon);

                // Ownership and the owner id come from the row; a missing "owner" parses as false.
                boolean ownPlaylist = Boolean.parseBoolean(row.get("owner"));
                String playlistIdOwner = row.get("idUser");
                c.listTracksPlaylist(code, info.userPlaylist, row, null, true, ownPlaylist, playlistIdOwner);

            }

        });
    }

}
