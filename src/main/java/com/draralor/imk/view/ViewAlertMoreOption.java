/*
 * Builds the options dialog for one music, album or playlist item and drives its download icon.
 * The constructor picks a DataType and numeric id from the item map, wires the DownloadIconView's
 * five click callbacks, and calls setStatusDownload. setStatusDownload queries the local database
 * and PlayerSwitcher's downloading ids to choose one of five icon states and labels. Each click
 * listener branches on type: it queues downloads through PlayerSwitcher or the host view, removes
 * queued ids, or confirms and deletes stored files. It then posts events such as FreeDownload,
 * reports a status tag to the host through updateStatus, and closes the dialog.
 */
package com.draralor.imk.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alrarix.managers.ApaManager;
import com.alrarix.utils.GeneralLog;
import com.alrarix.utils.UserUtils;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.controller.ControllerUpsellMapping;
import com.draralor.imk.controller.ControllerUserPlaylist;
import com.draralor.imk.controller.PlayerSwitcher;
import com.draralor.imk.customviews.DownloadIconView;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.DataType;
import com.draralor.imk.events.DeleteDownloadsPlaylist;
import com.draralor.imk.events.DeletePhonogram;
import com.draralor.imk.events.FreeDownload;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.sql.DataHelper;
import com.draralor.imk.sql.mQuery;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ViewAlertMoreOption extends ViewAlert {

    /**
     * Static and shared by all instances, so each construction overwrites it with the "baixado"
     * value from the newest item map.
     */
    public static String status_dowload = null;
    /**
     * Also static: holds the "music_id" value of the most recently constructed dialog, whatever
     * instance reads it.
     */
    public static String item_music_id = null;
    public static HashMap<String, String> singleitem = null;
    /**
     * Database helper singleton used by the status checks and the album track lookups.
     */
    private DataHelper dt;
    private DownloadIconView imgDown;
    private View vDownload;
    private TextView txt;
    /**
     * Numeric form of idString, parsed once in the constructor; it is the id carried by
     * FreeDownload, DeleteDownloadsPlaylist and the updateStatus calls.
     */
    private int id;
    /**
     * The same map object is also assigned to menuValuesOptions, so puts and removes made by the
     * download listener are visible through getValues.
     */
    private HashMap<String, String> values;
    private int style;
    private int idLayout;
    /**
     * Set only for MUSIC items, from the Id/id key; when present and the app is offline,
     * isDownloaded checks the playlist element table instead of the downloads table.
     */
    private String playlistId;
    /**
     * The item's own id as a string, taken from the first imk_*_id key that yields a non-empty
     * value.
     */
    private String idString;
    /**
     * Chosen in the constructor and read by every switch in this class to pick the music, album or
     * playlist branch.
     */
    private DataType type;

    public ViewAlertMoreOption(ViewCommon abstractFragment, int style, int idLayout, boolean isTransparent, HashMap<String, String> values) {
        super(abstractFragment, style, idLayout, isTransparent);
        this.values = values;
        this.style = style;
        this.idLayout = idLayout;
        // Written to the shared static fields, so they reflect the last dialog built rather than
        // this one.
        status_dowload = values.get("baixado");
        item_music_id = values.get("music_id");

        dt = DataHelper.getInstance();
        // Same reference as values, not a copy; the download listener edits this map before
        // handing it on.
        this.menuValuesOptions = values;

        //Musicas para baixar
        idString = Util._get(values, "imk_music_id");
        if (!idString.isEmpty()) {
            type = DataType.MUSIC;
            // Only music items record this container id; album and playlist items leave playlistId
            // null.
            playlistId = Util._get(values, "Id", "id");
        } else {
            //Albuns para baixar
            idString = Util._get(values, "imk_album_id");
            if (!idString.isEmpty()) {
                type = DataType.ALBUM;
            } else {
                //PLaylist para baixar
                idString = Util._get(values, "imk_playlist_id");
                if (!idString.isEmpty()) {
                    type = DataType.PLAYLIST;
                }
            }
        }

        // idString must be a decimal integer here, or Integer.parseInt throws
        // NumberFormatException and construction fails; if no key matched, the string parsed is
        // the result of the playlist lookup.
        id = Integer.parseInt(idString);
        // The icon may be absent from the inflated layout; then none of the state callbacks is
        // attached.
        imgDown = (DownloadIconView) dialog.findViewById(R.id.btn_alert_mais_opcoes_baixar);
        if (imgDown != null) {
            // One callback per icon state; the queued callback reuses the downloading handler,
            // which cancels, and the incomplete callback reuses the download handler, which
            // downloads again.
            imgDown.setDownloadClick(getClickDownload());
            imgDown.setQueuedClick(getClickQueued());
            imgDown.setDownloadingClick(getClickDownloading());
            imgDown.setDeleteClick(getClickDelete());
            imgDown.setIncompleteClick(getClickIncomplete());
        }
        txt = (TextView) dialog.findViewById(R.id.txt_alert_mais_opcoes_baixar);
        vDownload = dialog.findViewById(R.id.btn_alert_baixar);

        // History list hosts hide the whole download row.
        if (abstractFragment instanceof MusicIdHistoryListView) {
            vDownload.setVisibility(View.GONE);
        }

        if (vDownload != null) {
            // Row click: anonymous or preview users go to the premium offer; other users who pass
            // the complete-data check have the click forwarded to the icon through performClick.
            vDownload.setOnClickListener(view -> {
                // The anonymous test is ORed in so anonymous users reach the offer even when the
                // complete-data check fails.
                if (UserUtils.userHasCompleteDataWithDialog(abstractFragment, 7) || LoginRegisterReq.isAnonymous(abstractFragment.context)) {
                    if (LoginRegisterReq.isAnonymous(abstractFragment.context) || MySubscription.isPreview(abstractFragment.context)) {
                        ControllerUpsellMapping.getInstance().atDownloadPremium(abstractFragment.activity, null);
                    } else {
                        imgDown.performClick();
                    }
                }
            });
            // The initial icon state is set only when the row exists.
            setStatusDownload();
        }
    }

    /**
     * Redireciona para a tela de Oferta (Caso o usuario seja Preview).
     * @return True se o redirecionamento ocorreu, false caso contrario.
     */
    private boolean goToPlanScreen() {
        // Returns true only for preview subscriptions, and callers then skip the real download.
        boolean isDownload = false;
        if (MySubscription.isPreview(abstractFragment.getActivity())) {
            isDownload = true;
            // Collapses the player when it is shown, then dismisses this dialog before leaving.
            if (!PlayerSwitcher.getInstance().isPlayerHidden()) {
                PlayerSwitcher.getInstance().collapsePlayer();
            }
            dialog.dismiss();

            // A ViewListaReproducao host finishes its activity with result code 4567 for its
            // caller to handle; every other host opens the premium offer directly.
            if (abstractFragment instanceof ViewListaReproducao) {
                abstractFragment.getActivity().setResult(4567);
                abstractFragment.getActivity().finish();
            } else {
                ControllerUpsellMapping.getInstance().atDownloadPremium(abstractFragment.getActivity(), null);
            }
        }
        return isDownload;
    }

    /**
     * Metodo acionado ao clicar no botao de download. Este metodo chama o
     * playerswitcher, que inicia o download.
     */
    protected View.OnClickListener getClickDownload() {
        // The listener reads everything from menuValuesOptions at click time, not from the values
        // captured in the constructor.
        return view -> {
            // With no item data nothing happens and the dialog stays open, because close() is also
            // skipped.
            if (menuValuesOptions == null) {
                return;
            }

            String id = Util._get(menuValuesOptions, "Id", "id");
            String playlistType = Util._get(menuValuesOptions, "playlist_type");
            String title = Util._get(menuValuesOptions, "Title", "title");
            String name = Util._get(menuValuesOptions, "name", "name");
            String albumName = Util._get(menuValuesOptions, "albumNome_original", "albumname");
            String phonogramName = Util._get(menuValuesOptions, "fonogramaNome", "fonogramaname");

            // The analytics label is the first non-empty of name, title and album name, otherwise
            // the phonogram name; for example, empty name and title with album "Rock" logs "Rock".
            if (name.equals("")) {
                if (title.equals("")) {
                    if (albumName.equals("")) {
                        name = phonogramName;
                    } else {
                        name = albumName;
                    }
                } else {
                    name = title;
                }
            }

            ClickAnalitcs.PLAYLIST_CLICK_DOWNLOAD.addLabelParams(name).doAnalitics(abstractFragment.context);

            String position = menuValuesOptions.get("position");

            switch (type) {
                case MUSIC:
                    // Default values.
                    int addType = PlayerSwitcher.ADD_TYPE_UNKNOWN;
                    String addTypeArgs = "";

                    // id, position and playlist_type must all be present before the song is tied
                    // to its playlist.
                    if (id != null && !id.isEmpty() && position != null && !position.isEmpty() &&
                            playlistType != null && !playlistType.isEmpty()) {
                        try {
                            // A non-numeric id or type throws NumberFormatException, which the
                            // catch logs, and the defaults are kept. Example: id "12", position
                            // "3", a numeric type and title "Mix" give addTypeArgs
                            // "id=12&position=3&name=Mix".
                            int playlistId = Integer.valueOf(id);
                            int playlistTypeInt = Integer.valueOf(playlistType);

                            // If the playlist is not stored yet, it is saved with synchronized
                            // flag "0" before the add type is derived from its type.
                            if (!ControllerUserPlaylist.playlistExists(abstractFragment.getActivity(), String.valueOf(playlistId))) {
                                ControllerUserPlaylist.formatAndSavePlaylistToDatabase(abstractFragment.getActivity(), menuValuesOptions, "0");
                            }

                            addType = ControllerUserPlaylist.convertPlaylistTypeToAddType(playlistTypeInt);
                            addTypeArgs = "id=" + playlistId + "&position=" + position + "&name=" + title;
                        } catch (NumberFormatException e) {
                            GeneralLog.i(ViewAlertMoreOption.class.getCanonicalName(), "A Musica baixada nao sera associada a uma playlist, pois os dados necessarios nao estao disponiveis.");
                        }
                    }

                    // FreeDownload is posted before the plan check, so preview users trigger it
                    // too, even though they are redirected instead of downloading.
                    PlayerSwitcher.getInstance().notifyEvent(new FreeDownload(DataType.MUSIC, this.id));
                    if (!goToPlanScreen()) {
                        PlayerSwitcher.getInstance().downloadMusic(menuValuesOptions, addType, addTypeArgs);
                    }
                    // The host is told TAG_DOWNLOAD_LIST in both branches of the plan check.
                    abstractFragment.updateStatus("TAG_DOWNLOAD_LIST", this.id, type);
                    break;
                case ALBUM:
                    // The download key replaces the play key in the shared map before the map goes
                    // to the host's album download.
                    menuValuesOptions.put("imk_download_album_id", idString);
                    menuValuesOptions.remove("imk_play_album_id");
                    abstractFragment.downloadMusicsByAlbum(idString, menuValuesOptions);
                    abstractFragment.updateStatus("TAG_DOWNLOAD_LIST", this.id, type);
                    GeneralLog.d("TAG", "onClickDownload()");
                    break;
                case PLAYLIST:
                    // The same swap for playlists, using the playlist keys.
                    menuValuesOptions.put("imk_download_playlist_id", idString);
                    menuValuesOptions.remove("imk_play_playlist_id");
                    boolean isUserPlaylist = Boolean.parseBoolean(menuValuesOptions.get("userPlaylist"));
                    // id must be numeric here: Integer.valueOf throws for null or non-numeric
                    // input, and this branch has no catch.
                    Integer playlistId = Integer.valueOf(id);
                    int playlistTypeInt = Util.getIntValue(playlistType);
                    addType = ControllerUserPlaylist.convertPlaylistTypeToAddType(playlistTypeInt);
                    addTypeArgs = "id=" + playlistId;

                    // add_type and add_type_arg travel in the map to the host's playlist download;
                    // for example, id "40" gives add_type_arg "id=40".
                    menuValuesOptions.put("add_type", String.valueOf(addType));
                    menuValuesOptions.put("add_type_arg", addTypeArgs);
                    abstractFragment.downloadMusicsByPlaylist(idString, isUserPlaylist, menuValuesOptions);

                    // An existing playlist gets synchronized flag 1; a new one is saved with "1",
                    // unlike the "0" used when a single song is downloaded.
                    if (id != null && playlistType != null) {
                        // Caso exista a playlist no banco, coloca o synchronizedFlag como 1; senao, salva a playlist no banco.
                        if (ControllerUserPlaylist.playlistExists(abstractFragment.getActivity(), id)) {
                            ControllerUserPlaylist.updatePlaylistSynchronizedFlag(abstractFragment.getActivity(), id, 1);
                        } else {
                            ControllerUserPlaylist.formatAndSavePlaylistToDatabase(abstractFragment.getActivity(), menuValuesOptions, "1");
                        }
                    }

                    abstractFragment.updateStatus("TAG_DOWNLOAD_LIST", this.id, type);
                    break;
                default:
                    break;
            }
            // Runs after every branch, the default one included.
            close();
        };
    }

    /**
     * Metodo acionado ao clicar no botao de download enquanto esta na fila.
     * Usa o mesmo comportamento do clique durante o download.
     */
    protected View.OnClickListener getClickQueued() {
        return getClickDownloading();
    }

    /*
     * Metodo acionado ao clicar no botao de download
     * enquanto faz o download. Este metodo chama o playerswitcher, que remove
     * da fila o download pendenete.
     */
    protected View.OnClickListener getClickDownloading() {
        // Cancels pending downloads: the single id for MUSIC, the album's download-list track ids
        // for ALBUM, or the ids listed in the map's idPhonograms for PLAYLIST.
        return view -> {
            switch (type) {
                case MUSIC:
                    // The album flag update for this song runs before the queued download is
                    // removed.
                    DataHelper.getInstance().updateAlbumSynchronizedFlagWhenDeletedSong(String.valueOf(id));
                    PlayerSwitcher.getInstance().removeDownload(id);
                    break;
                case ALBUM:
                    // The album's synchronized flag is reset to 0 before its queued tracks are
                    // removed.
                    DataHelper.getInstance().updateAlbumSynchronizedFlag(idString, 0);
                    List<Integer> idList = getMusicsFromAlbum(idString);
                    PlayerSwitcher.getInstance().removeDownload(idList);
                    break;
                case PLAYLIST:
                    List<Integer> listIdPhonograms = getMusicsFromPlayList();
                    PlayerSwitcher.getInstance().removeDownload(listIdPhonograms);
                    // For playlists the flag is reset only after the ids have been removed from
                    // the queue.
                    ControllerUserPlaylist.updatePlaylistSynchronizedFlag(abstractFragment.getActivity(), idString, 0);
                    break;
                default:
                    break;
            }
            // Posted for every type, then the host shows the item as free.
            PlayerSwitcher.getInstance().notifyEvent(new FreeDownload(type, id));
            abstractFragment.updateStatus("TAG_DOWNLOAD_FREE", id, type);
            close();
        };
    }

    /**
     * Metodo acionado ao clicar no botao de remoção download. O metodo abre dialog com a mensagem
     * de confirmação da ação. Caso o botao confirmar seja acionado o metodo delete é
     * acionado.
     */
    protected View.OnClickListener getClickDelete() {
        // Opens a confirmation dialog whose layout and message depend on type; nothing is deleted
        // until confirm is pressed.
        return view -> {

            try {
                String deleteMessage = "";
                // For the default branch the layout stays 0, so inflate throws, and the catch
                // below logs it with no dialog shown.
                int deleteLayout = 0;
                switch (type) {
                    case MUSIC:
                        deleteLayout = R.layout.alert_delete_music;
                        deleteMessage = ApaManager.getInstance().getMetadata().getString("imu_delete_music");
                        break;
                    case ALBUM:
                        deleteLayout = R.layout.alert_delete_album;
                        deleteMessage = ApaManager.getInstance().getMetadata().getString("imu_delete_album");
                        break;
                    case PLAYLIST:
                        deleteLayout = R.layout.alert_delete_playlist;
                        deleteMessage = ApaManager.getInstance().getMetadata().getString("imu_delete_playlist");
                        break;
                    default:
                        break;
                }

                View createDelete = abstractFragment.getActivity().getLayoutInflater().inflate(deleteLayout, null);
                TextView textCreate = (TextView) createDelete.findViewById(R.id.pincode_description1);
                Button btnCancel = (Button) createDelete.findViewById(R.id.btn_alert_cancel);
                Button btnConfirm = (Button) createDelete.findViewById(R.id.btn_alert_confirm);

                textCreate.setText(deleteMessage);
                btnCancel.setText(ApaManager.getInstance().getMetadata().getString("title_alert_cancelar"));
                btnConfirm.setText(ApaManager.getInstance().getMetadata().getString("title_btn_cofirmar"));

                // This local dialog shadows the dialog field, so the buttons below dismiss only
                // the confirmation; the options dialog is closed by close() after a deletion.
                final DialogCustom dialog = new DialogCustom(abstractFragment.getActivity(), createDelete, false);
                // Buttons are looked up again through DialogCustom, and a listener is attached
                // only when its view is found.
                View btnConfirmarCriar = dialog.findViewById(R.id.btn_alert_confirm);
                if (btnConfirmarCriar != null) {
                    btnConfirmarCriar.setOnClickListener(view1 -> {
                        // Order: files and flags are removed first, the confirmation is closed,
                        // DeleteDownloadsPlaylist and FreeDownload are posted for any type, the
                        // host is set to TAG_DOWNLOAD_FREE, and the options dialog closes.
                        delete();
                        dialog.dismiss();
                        dialog.cancel();
                        PlayerSwitcher.getInstance().notifyEvent(new DeleteDownloadsPlaylist(id));
                        PlayerSwitcher.getInstance().notifyEvent(new FreeDownload(type, id));
                        abstractFragment.updateStatus("TAG_DOWNLOAD_FREE", id, type);
                        close();
                    });
                }
                View btnBack = dialog.findViewById(R.id.btn_alert_cancel);
                if (btnBack != null) {
                    // Cancel closes only the confirmation; the options dialog stays open.
                    btnBack.setOnClickListener(view12 -> {
                        dialog.dismiss();
                        dialog.cancel();
                    });
                }

                dialog.show();
            } catch (Exception e) {
                GeneralLog.e(e);
            }
        };
    }

    /**
     * An incomplete item restarts the normal download flow, including its analytics and plan
     * check.
     */
    protected View.OnClickListener getClickIncomplete() {
        return getClickDownload();
    }

    /**
     * Metodo utilizado para definir o status do botao de download.
     */
    public void setStatusDownload() {
        // Nothing to update when the dialog is absent.
        if (dialog == null) {
            return;
        }

        // Music and album use the precedence downloading, then downloaded, then queued, otherwise
        // downloadable; playlists read the map's status_downloading tag instead.
        switch (type) {
            case MUSIC:
                if (isDownlading()) {
                    setDownloading();
                } else if (isDownloaded()) {
                    setCompleteDownload();
                } else if (isListaDownload()) {
                    setListDownload();
                } else {
                    setCanDownload();
                }
                break;
            case ALBUM:
                if (isDownlading()) {
                    setDownloading();
                } else if (isDownloaded()) {
                    // A downloaded album is complete only when its stored track count equals
                    // imk_album_num_tracks; for example, 10 tracks with 7 stored shows incomplete.
                    // A missing or non-numeric count falls through to downloadable.
                    String numTracksStr = menuValuesOptions.get("imk_album_num_tracks");
                    if (numTracksStr != null) {
                        try {
                            int numTracks = Integer.parseInt(numTracksStr);
                            int downloadedTracks = getDownloadAlbumCount();
                            if (numTracks == downloadedTracks) {
                                setCompleteDownload();
                            } else {
                                setIncompleteDownload();
                            }
                            // The return skips the setCanDownload call that follows.
                            return;
                        } catch (Exception e) {
                            GeneralLog.e(e);
                        }
                    }
                    setCanDownload();
                } else if (isListaDownload()) {
                    setListDownload();
                } else {
                    setCanDownload();
                }
                break;
            case PLAYLIST:
                String status = menuValuesOptions.get("status_downloading");
                // Null or TAG_DOWNLOAD_FREE means downloadable; an unrecognized tag leaves the
                // icon unchanged.
                if (status == null || status.equals("TAG_DOWNLOAD_FREE")) {
                    setCanDownload();
                } else if (status.equals("TAG_DOWNLOAD_LIST")) {
                    setListDownload();
                } else if (status.equals("TAG_DOWNLOAD_INCOMPLETE")) {
                    setIncompleteDownload();
                } else if (status.equals("TAG_DOWNLOAD_COMPLETE")) {
                    setCompleteDownload();
                } else if (status.equals("TAG_DOWNLOADING")) {
                    setDownloading();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Icon state 3 with the complete label; the setters below pair states 5, 1, 2 and 0 with their
     * own metadata labels.
     */
    private void setCompleteDownload() {
        imgDown.setState(3);
        if (txt != null) {
            txt.setText(ApaManager.getInstance().getMetadata().getString("imu_dlw_complete"));
        }
    }

    private void setListDownload() {
        imgDown.setState(5);
        if (txt != null) {
            txt.setText(ApaManager.getInstance().getMetadata().getString("imu_dlw_queue"));
        }
    }

    private void setIncompleteDownload() {
        imgDown.setState(1);
        if (txt != null) {
            txt.setText(ApaManager.getInstance().getMetadata().getString("imu_dlw_incomplete"));
        }
    }

    private void setDownloading() {
        imgDown.setState(2);
        if (txt != null) {
            txt.setText(ApaManager.getInstance().getMetadata().getString("imu_dlw_downloading"));
        }
    }

    private void setCanDownload() {
        imgDown.setState(0);
        if (txt != null) {
            txt.setText(ApaManager.getInstance().getMetadata().getString("imu_dlw_can_download"));
        }
    }

    /**
     * Metodo acionado ao clicar no botao de remoção download. O metodo aciona o
     * playerswitcher para remover o arquivo.
     */
    private void delete() {
        // Called only from the confirm button; the events and host update happen in the caller
        // after this returns.
        switch (type) {
            case MUSIC:
                // If the map names a playlist, that playlist's synchronized flag is reset and the
                // song is deleted with the matching add type.
                String id = Util._get(menuValuesOptions, "Id", "id");
                String playlistType = menuValuesOptions.get("playlist_type");
                String title = Util._get(menuValuesOptions, "Title", "title");
                int addType = PlayerSwitcher.ADD_TYPE_UNKNOWN;
                String addTypeArgs = "";
                if (Util.isNotEmpty(id) && Util.isNotEmpty(playlistType)) {
                    int playlistId = Util.getIntValue(id);
                    addType = ControllerUserPlaylist.convertPlaylistTypeToAddType(Util.getIntValue(playlistType));
                    // Example: id "12" and title "Mix" give addTypeArgs "id=12&name=Mix", without
                    // the position used when downloading.
                    addTypeArgs = "id=" + playlistId + "&name=" + title;

                    ControllerUserPlaylist.updatePlaylistSynchronizedFlag(abstractFragment.getActivity(), id, 0);
                }

                DataHelper.getInstance().updateAlbumSynchronizedFlagWhenDeletedSong(idString);
                PlayerSwitcher.getInstance().deleteMusic(idString, addType, addTypeArgs);
                // Posted on BusProvider, separate from the PlayerSwitcher events the confirm
                // handler sends afterwards.
                BusProvider.getInstance().post(new DeletePhonogram(this.id));

                break;
            case ALBUM:
                // The flag is reset to 0 before the album files are deleted; the playlist branch
                // below keeps the same order.
                DataHelper.getInstance().updateAlbumSynchronizedFlag(idString, 0);
                PlayerSwitcher.getInstance().deleteAlbum(idString);
                break;
            case PLAYLIST:
                // The flag is keyed by the map's Id/id value, while the deletion uses idString.
                String value = Util._get(menuValuesOptions, "Id", "id");
                ControllerUserPlaylist.updatePlaylistSynchronizedFlag(abstractFragment.getActivity(), value, 0);
                PlayerSwitcher.getInstance().deletePlaylist(idString);
                break;
            default:
                break;
        }
    }

    /**
     * Metodo utilizado para verificar se o conteudo esta sendo baixado
     * atualmente.
     *
     * @return boolean
     */
    private boolean isDownlading() {
        // PLAYLIST and other types always return false here; playlist status comes from the map
        // instead.
        boolean downloading = false;
        switch (type) {
            case MUSIC:
                // A linear scan of the active download ids that returns on the first match.
                List<Long> listIdDownling = PlayerSwitcher.getInstance().getDownloadingIds();
                if (listIdDownling != null && listIdDownling.size() > 0) {
                    for (int i = 0; i < listIdDownling.size(); i++) {
                        // Downloading ids are compared to idString as decimal
                        // strings.
                        String downloading_id = listIdDownling.get(i) + "";
                        if (idString != null && idString.equals(downloading_id)) {
                            return true;
                        }
                    }
                }
                break;
            case ALBUM:
                // Album rows from the download-list query are keyed by music_id, and the album
                // counts as downloading if any of them is among PlayerSwitcher's active ids.
                ArrayList<HashMap<String, String>> arraylistAlbumSongs = dt.dtSelectDefault(mQuery.QR_SELECT_LISTA_DOWNLOAD_MUSICS_ALBUM(idString), false);
                HashMap<String, String> mapIdWithString = new HashMap<>();
                if (arraylistAlbumSongs != null) {
                    for (int i = 0; i < arraylistAlbumSongs.size(); i++) {
                        mapIdWithString.put(arraylistAlbumSongs.get(i).get("music_id"), arraylistAlbumSongs.get(i).get("music_id"));
                    }
                }
                HashMap<String, String> downloadingIds = getDownloading(mapIdWithString);
                downloading = downloadingIds != null && downloadingIds.size() > 0;
                break;
            default:
                break;
        }
        return downloading;
    }

    /**
     * Metodo utilizado para verificar se o conteudo foi baixado.
     * @return boolean
     */
    private boolean isDownloaded() {
        boolean downloaded = false;
        switch (type) {
            case MUSIC:
                StringBuilder query = new StringBuilder();
                // Offline with a known container id, the song counts only if it is an element of
                // that playlist; otherwise any tb_downloads row for the id counts. Example: music
                // 5 in playlist 9 queries tb_playlist_element for '5' and '9'.
                if (playlistId != null && !playlistId.isEmpty() && Connectivity.isOfflineMode(abstractFragment.getActivity().getApplicationContext())) {
                    query.append("SELECT ").append("music_id").
                            append(" FROM ").append("tb_playlist_element").
                            append(" WHERE ").append("music_id").append(" = ").append("'").append(idString).append("'").
                            append(" AND ").append("playlist_id").append(" = ").append("'").append(playlistId).append("'");
                } else {
                    query.append("SELECT ").append("music_id").
                            append(" FROM ").append("tb_downloads").
                            append(" WHERE ").append("music_id").append(" = ").append("'").append(idString).append("'");
                }

                HashMap<String, String> musicDownloaded = dt.dtSelectMusicsDownload(query.toString());

                downloaded = musicDownloaded != null && musicDownloaded.size() > 0;
                break;
            case ALBUM:
                // One stored track is enough to count as downloaded; completeness is judged in
                // setStatusDownload.
                int count = getDownloadAlbumCount();
                downloaded = count > 0;
                break;
            default:
                break;
        }
        return downloaded;
    }

    /**
     * Metodo utilizado para verificar se o conteudo esta sendo baixado
     * esta em fila de download.
     * @return boolean
     */
    private boolean isListaDownload() {
        boolean downloadList = false;
        switch (type) {
            case MUSIC:
                // By default, any queued row for this song counts.
                String sql = "select download_music_id from tb_lista_downloads where download_music_id = '" + idString + "'";

                // Offline, with non-empty playlist_type and Id, only queue rows added through one
                // of the three playlist add types count; this check needs the uppercase Id key,
                // unlike the two-key lookups elsewhere.
                if (menuValuesOptions.containsKey("playlist_type") && Connectivity.isOfflineMode(abstractFragment.getActivity().getApplicationContext()) &&
                        menuValuesOptions.get("playlist_type").compareTo("") != 0 && menuValuesOptions.containsKey("Id") &&
                        menuValuesOptions.get("Id").compareTo("") != 0) {
                    sql = "select download_music_id from tb_lista_downloads where download_music_id = '" + idString + "'" +
                            " AND ( add_type == " + PlayerSwitcher.ADD_TYPE_PLAYLIST_SYSTEM + " OR add_type == " + PlayerSwitcher.ADD_TYPE_PLAYLIST_USER + " OR add_type == " +
                            PlayerSwitcher.ADD_TYPE_PLAYLIST_FREE + ")";
                }

                HashMap<String, String> downloads = dt.dtSelectMusicsDownload(sql);

                downloadList = downloads != null && downloads.size() > 0;
                break;
            case ALBUM:
                // Any row from the album's download-list query counts as queued.
                ArrayList<HashMap<String, String>> arraylistAlbumSongs = dt.dtSelectDefault(mQuery.QR_SELECT_LISTA_DOWNLOAD_MUSICS_ALBUM(idString), false);

                downloadList = arraylistAlbumSongs != null && arraylistAlbumSongs.size() > 0;
                break;
            default:
                break;
        }
        return downloadList;
    }

    /**
     * Number of rows the downloaded-by-album query returns for idString, or 0 when it returns
     * null.
     */
    private int getDownloadAlbumCount() {
        ArrayList<HashMap<String, String>> arraylistAlbumSongs = dt.dtSelectDefault(mQuery.QR_SELECT_DOWNLOADED_MUSICS_ID_BY_ALBUM(idString), false);
        if (arraylistAlbumSongs != null) {
            return arraylistAlbumSongs.size();
        }
        return 0;
    }

    /**
     * Returns those PlayerSwitcher downloading ids, as decimal strings, that are keys of the given
     * map; only keys are checked, so callers map each id to itself. The result is empty when
     * nothing matches or the map is null.
     */
    private static HashMap<String, String> getDownloading(HashMap<String, String> mapIdWithString) {
        HashMap<String, String> values = new HashMap<>();
        List<Long> listIdDownling = PlayerSwitcher.getInstance().getDownloadingIds();
        if (listIdDownling != null && listIdDownling.size() > 0) {
            for (int i = 0; i < listIdDownling.size(); i++) {
                String downloading_id = listIdDownling.get(i) + "";
                if (mapIdWithString != null && mapIdWithString.containsKey(downloading_id)) {
                    values.put(downloading_id, downloading_id);
                }
            }
        }
        return values;
    }

    /**
     * Converts each music_id in the album's download-list rows to Integer; a null result or a
     * non-numeric id is logged, and the ids collected so far are returned, possibly none.
     */
    public List<Integer> getMusicsFromAlbum(String albumid) {
        List<Integer> listIdPhonograms = new ArrayList<>();
        try {
            ArrayList<HashMap<String, String>> arrayMusics = dt.dtSelectDefault(mQuery.QR_SELECT_LISTA_DOWNLOAD_MUSICS_ALBUM(albumid), false);
            if (arrayMusics == null) {
                throw new Exception();
            } else {
                for (HashMap<String, String> map : arrayMusics) {
                    listIdPhonograms.add(Integer.valueOf(map.get("music_id")));
                }
            }
        } catch (Exception e) {
            GeneralLog.e(e);
        }
        return listIdPhonograms;
    }

    /**
     * Reads ids from the map's idPhonograms string through Util.stringToArray and returns an empty
     * list when the key is absent; a non-numeric element throws, with no catch here.
     */
    public List<Integer> getMusicsFromPlayList() {
        List<Integer> listIdPhonograms = new ArrayList<>();
        String idPhonograms = menuValuesOptions.get("idPhonograms");
        if (idPhonograms != null) {
            String[] array = Util.stringToArray(idPhonograms);
            if (array != null) {
                for (int i = 0; i < array.length; i++) {
                    listIdPhonograms.add(Integer.valueOf(array[i]));
                }
            }

        }
        return listIdPhonograms;
    }

    /**
     * The numeric id parsed in the constructor.
     */
    public int getId() {
        return id;
    }

    /**
     * The constructor's map, including any edits the download listener made through
     * menuValuesOptions.
     */
    public HashMap<String, String> getValues() {
        return values;
    }

    public int getStyle() {
        return style;
    }

    public int getIdLayout() {
        return idLayout;
    }

}
