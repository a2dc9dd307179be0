/*
 * Shows a mixed list of recent search results (albums, artists, tracks, playlists, radios and
 * users) in a single adapter, where each row's "data_type" value picks both its layout and its
 * behaviour. getView swaps this.info to a per-kind TabInfo built by one of the getTab* methods and
 * then binds the row through getViewMod, which sets up texts, images, click handlers and the
 * download widget. treatValues computes a "status_downloading" value for album and track rows from
 * database queries, both at construction and on every updateView, and getViewMod reads that value
 * to choose the download state it draws. Click, cancel and delete handlers change the status
 * through changeStatusDownload, which redraws the whole list on the UI thread.
 */
package com.draralor.imk;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.managers.request.tasks.SocialSearchTask;
import com.alrarix.models.Radio;
import com.alrarix.utils.GeneralLog;
import com.alrarix.utils.MusicSearchPredictiveUtils;
import com.alrarix.utils.UserUtils;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerAlbums;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerFavorites;
import com.draralor.imk.controller.ControllerPlaylists;
import com.draralor.imk.controller.ControllerUpsellMapping;
import com.draralor.imk.controller.ControllerUserPlaylist;
import com.draralor.imk.controller.PlayerSwitcher;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.events.DataType;
import com.draralor.imk.events.DeletePhonogram;
import com.draralor.imk.events.EventBusProvider;
import com.draralor.imk.events.FavoriteMediaInfoEvent;
import com.draralor.imk.events.FreeDownload;
import com.draralor.imk.helpers.PreloadHelper;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.RadioSearch;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.TabInfo;
import com.draralor.imk.model.User;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.services.ICallBack;
import com.draralor.imk.sql.DataHelper;
import com.draralor.imk.sql.mQuery;
import com.draralor.imk.utils.Util;
import com.draralor.imk.utils.phonogramexecution.ExecutionListUtil;
import com.draralor.imk.view.MusicIdHistoryListView;
import com.draralor.imk.view.ViewCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

@Instrumented
public class ListAdapterRecentsSearch extends ListAdapter {

    /**
     * Read once in the constructor; when true, the play buttons on album, playlist and track rows
     * are hidden and their click listeners are not set.
     */
    private boolean hasNewExperience;

    /**
     * Download statuses are filled in right away so that the first getView already finds
     * "status_downloading" on album and track items.
     */
    public ListAdapterRecentsSearch(ViewCommon viewCommon, LayoutInflater inflater, TabInfo info, ListView listView) {
        super(viewCommon, inflater, info, listView);
        hasNewExperience = Util.isNewFreeExperienceUser(context);

        treatValues(info.items);
    }

    /**
     * Builds the album row config. It shares the adapter's items list rather than copying it, so
     * swapping info in getView never changes which rows the adapter holds. key_tags and key_values
     * pair by index, so "title" shows albumName and "subtitle" shows artistName. type_item 2
     * matches the code that getTypeItem returns for data_type "0".
     */
    private TabInfo getTabAlbuns() {
        TabInfo info = new TabInfo();
        info.items = this.info.items;

        info.layout = R.layout.imu_content_list;
        info.layout_item = R.layout.item_list_album_search_predictive;
        info.tag_image = "albumCover";
        String[] key_tag = {"title", "subtitle", "data_type"};
        String[] key_value = {"albumName", "artistName", ApaManager.getInstance().getMetadata().getString("recent_album")};
        info.key_tags = key_tag;
        info.key_values = key_value;

        info.key_id = "albumId";
        info.type_item = 2;
        info.id_request = 41;
        info.url_request = new SocialSearchTask(context, SocialSearchTask.Type.ALBUM).getUrl();

        return info;
    }

    /**
     * Artist row config; type_item 3 matches the code getTypeItem returns for data_type "1".
     */
    private TabInfo getTabArtistas() {

        TabInfo info = new TabInfo();
        info.items = this.info.items;

        info.layout = R.layout.imu_content_list;
        info.layout_item = R.layout.item_list_artist_predictivesearch;
        info.tag_image = "picture";
        String[] key_tag = {"title", "data_type"};
        String[] key_value = {"name", ApaManager.getInstance().getMetadata().getString("recent_artist")};
        info.key_tags = key_tag;
        info.key_values = key_value;

        info.key_id = "artistId";
        info.type_item = 3;
        info.id_request = 43;
        info.url_request = new SocialSearchTask(context, SocialSearchTask.Type.ARTIST).getUrl();

        return info;
    }

    /**
     * Track row config, used for both data_type "2" and "5"; type_item 0 is the code getTypeItem
     * returns for both values.
     */
    private TabInfo getTabMusicas() {

        TabInfo info = new TabInfo();
        info.items = this.info.items;

        info.layout = R.layout.imu_content_list;
        info.layout_item = R.layout.item_list_tracks_artist_predictive;
        info.tag_image = "albumCover";
        String[] key_tag = {"title", "subtitle", "subtitle2", "data_type"};
        String[] key_value = {"name", "artistName", "albumName", ApaManager.getInstance().getMetadata().getString("recent_music")};
        info.key_tags = key_tag;
        info.key_values = key_value;
        info.key_id = "phonogramId";
        info.type_item = 0;
        info.id_request = 42;
        info.url_request = new SocialSearchTask(context, SocialSearchTask.Type.MUSIC).getUrl();

        return info;
    }

    /**
     * Playlist row config; userPlaylist is false here, and configClickPlayForPlaylist passes that
     * value on to listTracksPlaylist.
     */
    private TabInfo getTabPlaylist() {

        TabInfo info = new TabInfo();
        info.items = this.info.items;
        info.layout = R.layout.imu_content_list;
        info.layout_item = R.layout.item_list_playlist_predective;
        info.tag_image = "covers";
        info.userPlaylist = false;
        String[] key_tag = {"title", "numTracks", "first_name", "sec_name", "data_type"};
        String[] key_value = {"title", "numTracks", "user_first_name", "user_last_name",
                ApaManager.getInstance().getMetadata().getString("recent_playlist")};
        info.key_tags = key_tag;
        info.key_values = key_value;
        info.key_id = "id";
        info.type_item = 1;
        info.id_request = 4004;
        info.url_request = new SocialSearchTask(context, SocialSearchTask.Type.PLAYLIST).getUrl();
        return info;
    }

    /**
     * Radio row config. It sets no tag_image because radio artwork is fetched separately by
     * requestImgUrl, and it sets no request URL.
     */
    private TabInfo getTabRadios() {
        TabInfo info = new TabInfo();
        info.items = this.info.items;

        info.layout = R.layout.imu_content_list;
        info.layout_item = R.layout.item_list_tracks_artist_predictive;
        info.tag_image = null;
        String[] key_tag = {"title", "subtitle", "data_type"};
        String[] key_value = {"callsign", "title", ApaManager.getInstance().getMetadata().getString("recent_radio")};
        info.key_tags = key_tag;
        info.key_values = key_value;

        info.key_id = "station_id";
        info.type_item = 21;
        info.id_request = 4006;

        info.url_request = "";
        return info;
    }

    /**
     * User row config; rows of this type are bound by setUserItem rather than through key_tags and
     * key_values.
     */
    private TabInfo getTabUser() {
        TabInfo info = new TabInfo();
        info.items = this.info.items;

        info.layout = R.layout.imu_content_list;
        info.layout_item = R.layout.item_list_user_predictive;
        info.tag_image = "picture";
        String[] key_tag = {"title", "data_type"};
        String[] key_value = {"name", ApaManager.getInstance().getMetadata().getString("recent_user")};
        info.key_tags = key_tag;
        info.key_values = key_value;

        info.key_id = "user_id";
        info.type_item = 5;
        info.id_request = 4005;
        info.url_request = new SocialSearchTask(context, SocialSearchTask.Type.USER).getUrl();

        return info;
    }

    /**
     * Replaces info with the config for this row's kind before binding, and does not restore it
     * afterwards. Later calls and handlers therefore see the config of the last row that was
     * bound, and rows with an unknown type go to the base adapter with that config. Example:
     * data_type "3" selects the playlist config, and its text colors are then overridden after
     * binding.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        String tipo = info.items.get(position).get("data_type");

        if (String.valueOf(0).equals(tipo)) {
            info = getTabAlbuns();
            convertView = getViewMod(position, convertView, parent);
        } else if (String.valueOf(1).equals(tipo)) {
            info = getTabArtistas();
            convertView = getViewMod(position, convertView, parent);
        } else if (String.valueOf(2).equals(tipo)) {
            info = getTabMusicas();
            convertView = getViewMod(position, convertView, parent);
        } else if (String.valueOf(3).equals(tipo)) {
            info = getTabPlaylist();
            convertView = getViewMod(position, convertView, parent);
            // Playlist rows recolor their title and first-name labels after the shared binding,
            // which would otherwise leave the layout's default colors.
            TextView titulo = (TextView) convertView.findViewById(R.id.title_event_detail);
            if (titulo != null) {
                titulo.setTextColor(convertView.getResources().getColor(R.color.item_list_title_predictive));
            }
            TextView subTitulo = (TextView) convertView.findViewById(R.id.first_name);
            if (subTitulo != null) {
                subTitulo.setTextColor(convertView.getResources().getColor(R.color.color_list_item_subtitle_predictive));
            }
        } else if (String.valueOf(4).equals(tipo)) {
            info = getTabRadios();
            convertView = getViewMod(position, convertView, parent);
        } else if (String.valueOf(5).equals(tipo)) {
            info = getTabMusicas();
            convertView = getViewMod(position, convertView, parent);
        } else if (String.valueOf(6).equals(tipo)) {
            info = getTabUser();
            convertView = getViewMod(position, convertView, parent);
        } else {
            convertView = super.getView(position, convertView, parent);
        }

        return convertView;
    }

    /**
     * Chooses the row-click behaviour from the mapped item type. Type 0 covers tracks of both
     * data_type "2" and "5", type 21 is radio and type 5 is user; every other type is handled by
     * the base class.
     */
    @Override
    protected void configClickItem(View convertView, final String id, final HashMap<String, String> item, int position) {
        if (getTypeItem(position) == 0) {
            // For new free-experience users, a track click opens the detail view of the track's
            // album instead of starting playback.
            if (Util.isNewFreeExperienceUser(viewCommon.getContext())) {

                String albumId = item.get("albumId");
                // When the album detail should not be shown, this method returns without setting
                // any listener on the row.
                if(!MusicSearchPredictiveUtils.shouldShowAlbumDetailView(albumId, viewCommon))
                    return;

                convertView.setClickable(true);
                convertView.setOnClickListener(v ->
                        MusicSearchPredictiveUtils.showAlbumDetail(viewCommon.getActivity(),
                                shouldGetPreviousSearch(new Bundle()),
                                albumId));
            } else {
                convertView.setClickable(true);

                convertView.setOnClickListener(v -> {
                    playSimples(id, item, position);
                });
            }
        } else if (getTypeItem(position) == 21) {
            // The radio is built from the item's fields when the row is bound, so a click passes
            // along the values the item had at that moment.
            final RadioSearch radio = new RadioSearch(item.get("callsign"), item.get("genre"), item.get("artist"), item.get("title"), item.get("songstamp"), item.get("station_id"));
            convertView.setOnClickListener(v -> onClickRadio.OnRadioSearchItemClick(convertView, radio));
        } else if (getTypeItem(position) == 5) {
            // User rows open the profile screen, putting the user id under "idPerfil" into the
            // bundle that carries the previous search. The cast assumes the host activity is a
            // ResponsiveUIActivity.
            final String userId = item.get("user_id");
            convertView.setClickable(true);
            convertView.setOnClickListener(v -> {
                FragmentActivity activity = viewCommon.getActivity();
                Bundle bundle = shouldGetPreviousSearch(new Bundle());
                bundle.putString("idPerfil", userId);
                ((ResponsiveUIActivity) activity)
                        .alteraEstadoEExecuta(ResponsiveUIState.USER_PROFILE.setBundle(bundle));
            });
        } else {
            super.configClickItem(convertView, id, item, position);
        }
    }

    @Override
    protected int getTypeItem(int position) {
        return getTypeItem(info.items.get(position));
    }

    @Override
    protected int getTypeItem(HashMap<String, String> item) {
        String tipo = item.get("data_type");

        if (String.valueOf(0).equals(tipo)) {
            return 2;
        } else if (String.valueOf(1).equals(tipo)) {
            return 3;
        } else if (String.valueOf(2).equals(tipo)) {
            return 0;
        } else if (String.valueOf(3).equals(tipo)) {
            return 1;
        } else if (String.valueOf(4).equals(tipo)) {
            return 21;
        } else if (String.valueOf(5).equals(tipo)) {
            return 0;
        } else if (String.valueOf(6).equals(tipo)) {
            return 5;
        } else {
            return super.getTypeItem(item);
        }
    }

    /**
     * The favorite button is shown only while online. The alternative button id is used only when
     * it is hosted in a MusicIdHistoryListView. If neither button is found, setCheckFavorite is
     * not called and the row's favorite state is not painted.
     */
    protected void configClickFavorite(final View view, final int typeFavorite,
                                       final String favoriteId, final boolean isFavorite) {

        View btnFavorite;
        View btnFavoriteTwo;

        btnFavorite = view.findViewById(R.id.btn_list_item_favorite);
        btnFavoriteTwo = view.findViewById(R.id.btn_list_item_favorite_two);

        if (btnFavorite != null) {
            if (viewCommon.isOffline()) {
                btnFavorite.setVisibility(View.GONE);
            } else {
                btnFavorite.setVisibility(View.VISIBLE);
            }
            setCheckFavorite(view, typeFavorite, favoriteId, isFavorite);
        } else if (btnFavoriteTwo != null && viewCommon instanceof MusicIdHistoryListView) {
            //The activity MusicIDHistoryListView has a element with another id
            //The same way the lines above is necessary
            if (viewCommon.isOffline()) {
                btnFavoriteTwo.setVisibility(View.GONE);
            } else {
                btnFavoriteTwo.setVisibility(View.VISIBLE);
            }
            setCheckFavorite(view, typeFavorite, favoriteId, isFavorite);
        }
    }

    /**
     * Binds one row under the current info. A view is inflated only when convertView is null, and
     * it then uses the layout_item of the config that getView has just selected. After that,
     * texts, image, click handlers, the per-type play button, the radio menu, the download state,
     * the touch recorder and the fonts are applied in that order.
     */
    private View getViewMod(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(info.layout_item, null);
            setupViews(convertView);
        }
        setTitleFont(convertView, R.id.txt_list_item_title);

        final HashMap<String, String> item = (HashMap<String, String>) getItem(position);
        // User rows fill their own follower labels and avatar, which the generic key_tags binding
        // does not cover.
        if (getTypeItem(item) == 5) {
            setUserItem(convertView, item);
        } else {
            setTexts(convertView, item);
        }
        // Radio artwork is loaded asynchronously. For every other row the request tag is cleared,
        // so a radio response that arrives later for a recycled view fails requestImgUrl's
        // identity check and is dropped.
        if (getTypeItem(item) == 21) {
            requestImgUrl(convertView, item);
        } else {
            convertView.setTag(R.id.img_album_cover, null);
            setImage(convertView, item);
        }

        // Falls back to the lowercase key; for example, key_id "albumId" is retried as "albumid"
        // when the camel-case key is missing.
        String id = item.get(info.key_id);
        if (id == null) {
            id = item.get(info.key_id.toLowerCase());
        }
        configClickOpenMenu(convertView, position, item);
        configClickAdd(convertView, id, item);
        configClickFavorite(convertView, getTypeItem(item), id, isFavorite(convertView, item));
        configClickItem(convertView, id, item, position);
        configClickMais(convertView, id, item);
        configClickSeguir(convertView, id, isFollowing(item));
        configClickShare(convertView, id, item);


        // Play buttons are chosen by item type: 0 (tracks), 2 (albums) and 1 (playlists) use this
        // class's handlers, and every other type uses the base handler.
        if (getTypeItem(item) == 0) {
            configClickPlayForMusic(convertView, id, item, position);
        } else if (getTypeItem(item) == 2) {
            configClickPlayForAlbum(convertView, id, item, position);
        } else if (getTypeItem(item) == 1) {
            configClickPlayForPlaylist(convertView, id, item, position);
        } else {
            configClickPlay(convertView, id, item, position);
        }

        // Radio rows hide the now-playing indicator and turn the menu dots into a radio options
        // menu. The handler builds a Radio from the row's item and hands it to radioMasOpciones
        // when that listener is set.
        if (getTypeItem(item) == 21) {
            ImageView menu = (ImageView) convertView.findViewById(R.id.lnt_playing);
            if (menu != null) {
                menu.setVisibility(View.GONE);
            }
            ImageView horizontal_dots = (ImageView) convertView.findViewById(R.id.btn_list_item_menu);
            if (horizontal_dots != null) {
                horizontal_dots.setVisibility(View.VISIBLE);
                horizontal_dots.setOnClickListener(v -> {
                    RadioSearch radio = new RadioSearch(item.get("callsign"), item.get("genre"), item.get("artist"), item.get("title"), item.get("songstamp"), item.get("station_id"));
                    Radio objRadio = new Radio(radio.getStationId(), radio.getCallsign(), "", 4, false, radio.getEncoding());
                    if (radioMasOpciones != null) {
                        radioMasOpciones.onItemRadioSelected(objRadio);
                    }
                });

            }
        }

        // Draws the download widget from the status that treatValues or changeStatusDownload
        // stored. A preloaded phonogram is always drawn in the list state, whatever its
        // downloading, incomplete or complete status. A missing status or an unrecognised one,
        // such as "TAG_DOWNLOAD_FREE", shows the plain download button.
        if (item.containsKey("status_downloading")) {
            String status = item.get("status_downloading");
            switch (status) {
                case "TAG_DOWNLOADING":
                    if (PreloadHelper.isPreloaded(context, id, "PRELOADED_PHONOGRAMS_SHARED_KEY")) {
                        setListDownload(convertView, id);
                    } else {
                        setDownloading(convertView, id);
                    }
                    break;
                case "TAG_DOWNLOAD_LIST":
                    setListDownload(convertView, id);
                    break;
                case "TAG_DOWNLOAD_INCOMPLETE":
                    if (PreloadHelper.isPreloaded(context, id, "PRELOADED_PHONOGRAMS_SHARED_KEY")) {
                        setListDownload(convertView, id);
                    } else {
                        setIncompleteDownload(convertView, id, item);
                    }
                    break;
                case "TAG_DOWNLOAD_COMPLETE":
                    if (PreloadHelper.isPreloaded(context, id, "PRELOADED_PHONOGRAMS_SHARED_KEY")) {
                        setListDownload(convertView, id);
                    } else {
                        setCompleteDownload(convertView, id);
                    }
                    break;
                default:
                    setCanDownload(convertView, id, item);
                    break;
            }
        } else {
            setCanDownload(convertView, id, item);
        }

        setLargeAreaToClickDownload(convertView);

        setOfflineClickButtonDownload(convertView);

        // Records the row's item in hClickListener on finger-up. Returning false leaves the touch
        // unconsumed, so the click listeners still fire. The position is captured at bind time.
        convertView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_POINTER_UP || event.getAction() == MotionEvent.ACTION_UP) {
                if (hClickListener != null) {
                    hClickListener.add(info.items.get(position));
                }
            }
            return false;
        });

        // Fonts are applied last so that they cover every child view set up above.
        TextViewFunctions.setFontView(context, (ViewGroup) convertView);

        return convertView;
    }

    /**
     * Album play: writes play flags into the row's item map and removes the download and
     * queue-position flags, so that values left by an earlier action do not change how
     * ControllerAlbums queues the tracks. The map is changed in place, so these flags stay on the
     * list item afterwards.
     */
    private void configClickPlayForAlbum(View convertView, final String id, final HashMap<String, String> item, final int position) {
        View btnPlay;
        btnPlay = convertView.findViewById(R.id.btn_list_item_tocar);

        if (btnPlay == null) {
            return;
        }

        if (hasNewExperience) {
            btnPlay.setVisibility(View.GONE);
        } else {
            btnPlay.setVisibility(View.VISIBLE);
            btnPlay.setOnClickListener(v -> {

                // closeItems runs before loading so that any open row menu is collapsed before
                // playback starts.
                closeItems();

                item.put("imk_play_album_id", id);
                item.put("imk_album_id", id);
                item.remove("imk_download_album_id");

                item.put("imk_play_simples", id);
                item.remove("imk_play_agora");
                item.remove("imk_play_prox");
                item.remove("imk_play_ult");

                ControllerAlbums mController = new ControllerAlbums(viewCommon.getActivity().getApplicationContext(), viewCommon);
                mController.loadMusics(id, item, null);
            });
        }
    }

    /**
     * Settings button click for a playlist item in this adapter
     *
     * @param convertView
     * @param id
     * @param position
     */
    protected void configClickPlayForPlaylist(View convertView, final String id, final HashMap<String, String> item, final int position) {
        // Playlist play button. When offline, it plays only the locally downloaded tracks; when
        // online, it asks ControllerPlaylists to load and play the playlist's tracks.
        View btnPlay;
        btnPlay = convertView.findViewById(R.id.btn_list_item_tocar);

        if (btnPlay == null) {
            return;
        }

        if (hasNewExperience) {
            btnPlay.setVisibility(View.GONE);
        } else {
            btnPlay.setVisibility(View.VISIBLE);
            btnPlay.setOnClickListener(v -> {

                closeItems();

                // Server-side free playlists switch to the free-playlist add type; all others use
                // the type converted from playlist type 2.
                int addType = ControllerUserPlaylist.convertPlaylistTypeToAddType(2);
                String name = Util._get(item, "Title", "title");
                String playlistType = item.get("playlistType");
                if (ListAdapterPlaylists.isServerFreePlaylist(playlistType)) {
                    addType = PlayerSwitcher.ADD_TYPE_PLAYLIST_FREE;
                }
                // Example: id "12" and name "Rock" give "id=12&firstPosition=0&name=Rock", so
                // playback starts at the first track.
                String playlist_id = "id=" + id + "&firstPosition=0&name=" + name;

                if (viewCommon.isOffline()) {
                    ArrayList<HashMap<String, String>> musics;
                    musics = dt.dtSelectDefault(mQuery.QR_SELECT_USER_PLAYLIST(id), false);
                    ArrayList<HashMap<String, String>> musics_download = new ArrayList<HashMap<String, String>>();
                    ArrayList<String> musics_id = new ArrayList<>();
                    // Only rows whose "baixado" value is non-null count as downloaded. If none of
                    // them are, nothing is queued and the click does nothing.
                    for (HashMap hashMap : musics) {
                        if (hashMap.get("baixado") != null) {
                            musics_download.add(hashMap);
                            musics_id.add((String) hashMap.get("phonogramId"));
                        }
                    }
                    if (musics_download.size() > 0) {
                        PlayerSwitcher.getInstance().addMusicsList(7, musics_download, true, addType, playlist_id);
                    }
                } else {
                    item.put("imk_play_playlist_id", id);
                    item.remove("imk_download_playlist_id");
                    item.put("imk_play_simples", id);
                    item.remove("imk_play_prox");
                    item.remove("imk_play_ult");
                    item.put("add_type", String.valueOf(addType));
                    ControllerPlaylists mController = new ControllerPlaylists(viewCommon.getActivity().getApplicationContext(), viewCommon);
                    // A missing "owner" value parses as false, so the playlist is treated as not
                    // belonging to the current user.
                    final boolean currentUserPlaylist = Boolean.parseBoolean(item.get("owner"));
                    final String userId = item.get("idUser");

                    mController.listTracksPlaylist(id, info.userPlaylist, item, null, true, currentUserPlaylist, userId);
                }
            });
        }
    }

    /**
     * Settings button click for a music item in this adapter
     *
     * @param convertView the view associated
     * @param id          music id
     */
    private void configClickPlayForMusic(View convertView, final String id, final HashMap<String, String> item, int position) {
        // Track play button; it stops current playback before queueing the new list, so the new
        // queue does not mix with the old one.
        View btnPlay;

        btnPlay = convertView.findViewById(R.id.btn_list_item_tocar);
        if (btnPlay == null) {
            return;
        }
        if (hasNewExperience) {
            btnPlay.setVisibility(View.GONE);
        } else {
            btnPlay.setVisibility(View.VISIBLE);
            btnPlay.setOnClickListener(v -> {
                closeItems();

                PlayerSwitcher.getInstance();
                PlayerSwitcher.stop();

                playSimples(id, item, position);
            });
        }
    }

    /**
     * Plays a single music/phonogram.
     *
     * @param id    identifier for the music.
     * @param item  music information
     * @param index position for the music in the list.
     */
    protected void playSimples(final String id, final HashMap<String, String> item, int index) {
        GeneralLog.d("PlaySimples ", item.toString());
        if (!ExecutionListUtil.treatUnavailablePhonogram(item)) {
            String firstPosition = "";
            // Example: position "3" gives "&firstPosition=3"; a missing or empty position leaves
            // the string empty.
            if (item.get("position") != null && item.get("position").compareTo("") != 0) {
                firstPosition = "&firstPosition=" + item.get("position");
            }
            DiskUtility.getInstance().setValueDataStorage(MyApplication.getAppContext(), "playFromPosition", id);

            // Offline playback uses the system-playlist add type; online playback uses the unknown
            // type.
            if(Connectivity.isOfflineMode(context)){
                PlayerSwitcher.getInstance().addMusicsList(7, info.clickAnalitcs, info.items, true, PlayerSwitcher.ADD_TYPE_PLAYLIST_SYSTEM, firstPosition);
            } else {
                PlayerSwitcher.getInstance().addMusicsList(7, info.clickAnalitcs, info.items, true, PlayerSwitcher.ADD_TYPE_UNKNOWN, firstPosition);
            }
        }
    }

    /**
     * Fetches station artwork once per radio. The new Object stored as a view tag identifies this
     * request, and both callbacks compare it by identity to the view's current tag. If the view
     * has since been rebound to another row, which changes or clears the tag, the response is
     * ignored instead of painting the wrong image.
     */
    private void requestImgUrl(View convertView, final HashMap<String, String> item) {
        final RadioSearch radio = new RadioSearch(item.get("callsign"), item.get("genre"), item.get("artist"), item.get("title"), item.get("songstamp"), item.get("station_id"));
        if (radio.hasRequestedImgDarstations()) {
            return;
        }
        final ImageManager imgMan = imageManager;
        String url = radio.getRadioImgsURL();
        final View fView = convertView;
        final Object requestTag = new Object();
        fView.setTag(R.id.img_album_cover, requestTag);
        GeneralLog.d("radio", url);
        ControllerCommon.request(context, url, null, response -> {
            radio.hasRequestedImgDarstations(true);
            if (fView.getTag(R.id.img_album_cover) != requestTag) {
                return;
            }
            ImageView view = (ImageView) fView.findViewById(R.id.img_album_cover);
            try {
                // Reads result[0].stations[0].imageurl. If any part is missing, the exception path
                // still sets the image from the radio's current image URL, with the radio
                // placeholder.
                JSONObject json = JSONObjectInstrumentation.init(response);
                json = json.optJSONArray("result").optJSONObject(0);
                json = json.optJSONArray("stations").optJSONObject(0);

                GeneralLog.d("radio" + radio.getStationId(), json.getString("imageurl"));

                radio.setImgUrl(json.getString("imageurl"));
                imgMan.setImage(radio.getImgUrl(), imgMan.resourceIdToDrawable(R.drawable.placeholder_radio), view);
            } catch (Exception e) {
                GeneralLog.e(e);
                imgMan.setImage(radio.getImgUrl(), imgMan.resourceIdToDrawable(R.drawable.placeholder_radio), view);
            }
        }, error -> {
            // On a failed request the station is still marked as requested, so it is not fetched
            // again here; the placeholder image path is used instead.
            radio.hasRequestedImgDarstations(true);
            if (fView.getTag(R.id.img_album_cover) != requestTag) {
                return;
            }
            ImageView view = (ImageView) fView.findViewById(R.id.img_album_cover);
            imgMan.setImage(radio.getImgUrl(), imgMan.resourceIdToDrawable(R.drawable.placeholder_radio), view);
            GeneralLog.d("radio" + radio.getStationId(), "fail re-download");
        });
    }

    /**
     * Fills the user row. The name, when not empty, replaces the email as the source for the
     * avatar's fallback first letter.
     */
    private void setUserItem(View convertView, final HashMap<String, String> item) {
        TextView label = (TextView) convertView.findViewById(R.id.labelName);
        String name = Util._get(item, "user_name", "name");
        String email = Util._get(item, "email", "mail");
        if (Util.isNotEmpty(name)) email = name;
        label.setText(name);

        String followingCount = item.get("num_followers");
        label = (TextView) convertView.findViewById(R.id.labelCantSeguindo);
        label.setText(followingCount);

        String followingLabel;
        // The follower count must be an integer string: exactly 1 uses the singular label and any
        // other value the plural. A missing or non-numeric count throws NumberFormatException.
        if (Integer.parseInt(followingCount) == 1)
            followingLabel = ApaManager.getInstance().getMetadata().getString("text_follower");
        else
            followingLabel = ApaManager.getInstance().getMetadata().getString("text_followers");
        label = (TextView) convertView.findViewById(R.id.labelSeguindo);
        label.setText(followingLabel);

        ImageView imageView = (ImageView) convertView.findViewById(R.id.userImage);
        String imgUrl = item.get("user_photo");
        // Every "https" in the photo URL is rewritten to "http". When the result does not start
        // with "http" and the item has a facebookId, the Facebook picture URL is used instead.
        if (Util.isEmpty(imgUrl)) {
            imgUrl = "";
        } else {
            imgUrl = imgUrl.replace("https", "http");
        }
        if (!imgUrl.startsWith("http") && item.containsKey("facebookId")) {
            imgUrl = User.getFacebookURL(item.get("facebookId"));
        }
        imgUrl = ImageManager.getImageUrl(imgUrl);
        Util.setUserImageOrFirstLetter(imgUrl, email, imageView);
    }

    /**
     * Creates the favorites controller lazily, paints the current state, then wires the checkbox.
     * Type 0 toggles a phonogram, type 3 an artist, and types 2, 13, 15, 16 and 17 an album; any
     * other type ignores the click.
     */
    private void setCheckFavorite(View convertView, final int typeFavorite,
                                  final String favoriteId, final boolean isFavorite) {
        if (controllerFavorite == null) {
            controllerFavorite = new ControllerFavorites(context, viewCommon);
        }

        controllerFavorite.updateFavoriteViews(convertView, isFavorite);
        CheckBox check = (CheckBox) convertView.findViewById(R.id.img_menu_favoritar);
        if (check != null) {
            check.setOnClickListener(v -> {

                // The callback repaints from the server result, where "favorite" means the item is
                // now favorited. Only phonogram changes are broadcast as a FavoriteMediaInfoEvent,
                // so that other screens can update.
                ICallBack callback = (ICallBack<String>) result -> {
                    controllerFavorite.updateFavoriteViews(convertView, result.equals("favorite"));

                    if (typeFavorite == 0) {

                        EventBusProvider.getInstance().post(new FavoriteMediaInfoEvent(favoriteId, result.equals("favorite"), "phonograms"));

                    }
                };

                switch (typeFavorite) {
                    case 0:
                        controllerFavorite.toggleFavoritePhonogram(favoriteId, convertView, callback);
                        break;
                    case 3:
                        controllerFavorite.toggleFavoriteArtist(favoriteId, convertView, callback);
                        break;
                    case 2:
                    case 13:
                    case 15:
                    case 16:
                    case 17:
                        controllerFavorite.toggleFavoriteAlbum(favoriteId, convertView, callback);
                        break;
                    default:
                        break;
                }
            });
        }
    }

    /**
     * Custom download handling applies only to track rows with data_type "2"; everything else,
     * including ids not found in the list, goes to the base class. The id must be numeric, since
     * it is parsed as an int before the lookup.
     */
    @Override
    protected View.OnClickListener getClickDownload(String id, HashMap<String, String> item) {
        int pos = getItemPosById(Integer.parseInt(id));
        if (pos == -1) {
            return super.getClickDownload(id, item);
        }
        HashMap<String, String> _item = info.items.get(pos);
        String tipo = _item.get("data_type");
        if (String.valueOf(2).equals(tipo)) {

            return v -> {
                boolean datasOK;

                // The anonymous check runs only when the complete-data check fails. Users who pass
                // either one continue, and anonymous or preview users are sent to the premium
                // upsell instead of downloading.
                if (UserUtils.userHasCompleteDataWithDialog(viewCommon, 7)
                        || LoginRegisterReq.isAnonymous(context)) {
                    datasOK = true;
                } else {
                    datasOK = false;
                }
                if (datasOK) {

                    if (LoginRegisterReq.isAnonymous(context) || MySubscription.isPreview(context)) {
                        ControllerUpsellMapping.getInstance().atDownloadPremium(viewCommon.getActivity(), null);
                    } else {
                        // The status is set to the list state before the download is queued, so
                        // the row redraws as queued straight away.
                        changeStatusDownload(Integer.valueOf(id), "TAG_DOWNLOAD_LIST");
                        PlayerSwitcher.getInstance().downloadMusic(item, PlayerSwitcher.ADD_TYPE_UNKNOWN, "");
                        closeItems();
                    }
                }
            };
        }
        return super.getClickDownload(id, item);
    }

    /**
     * The row's type is looked up when the click happens, not when the listener is created, so the
     * current list contents decide the branch. Album rows cancel the downloads of every track of
     * the album and post an album FreeDownload event without changing the row's status. Track rows
     * also reset their status to free and close open menus.
     */
    @Override
    protected View.OnClickListener getClickCancel(String id) {
        final int musicId = Integer.valueOf(id);

        return v -> {

            int pos = getItemPosById(Integer.parseInt(id));
            HashMap<String, String> _item = info.items.get(pos);
            String tipo = _item.get("data_type");
            if (String.valueOf(0).equals(tipo)) {
                dt.dtSelectDefault(mQuery.QR_SELECT_LISTA_DOWNLOAD_MUSICS_ALBUM(id), false);
                List<Integer> musics = PlayerSwitcher.getInstance().getMusicsFromAlbum(dt, id);

                PlayerSwitcher.getInstance().removeDownload(musics);
                PlayerSwitcher.getInstance().notifyEvent(new FreeDownload(DataType.ALBUM, Integer.parseInt(id)));

            } else if (String.valueOf(2).equals(tipo)) {
                DataHelper.getInstance().updateAlbumSynchronizedFlagWhenDeletedSong(id);
                PlayerSwitcher.getInstance().removeDownload(musicId);
                PlayerSwitcher.getInstance().notifyEvent(new FreeDownload(DataType.MUSIC, Integer.parseInt(id)));
                changeStatusDownload(Integer.parseInt(id), "TAG_DOWNLOAD_FREE");
                closeItems();
            }
        };
    }

    /**
     * Deletes a downloaded track only after confirmation. Confirming clears the album's
     * synchronised flag, resets the status to free, deletes the file and posts a DeletePhonogram
     * event. Any exception raised while building the dialog is logged and the click is ignored.
     */
    @Override
    protected View.OnClickListener getClickDelete(String id) {
        return v -> {
            try {
                LayoutInflater dialogInflater = viewCommon.getActivity().getLayoutInflater();
                View vD = dialogInflater.inflate(R.layout.alert_delete_music, null);
                TextView tx1 = (TextView) vD.findViewById(R.id.pincode_description1);
                Button bt1 = (Button) vD.findViewById(R.id.btn_alert_cancel);
                Button bt2 = (Button) vD.findViewById(R.id.btn_alert_confirm);

                tx1.setText(ApaManager.getInstance().getMetadata().getString("imu_delete_music"));
                bt1.setText(ApaManager.getInstance().getMetadata().getString("title_alert_cancelar"));
                bt2.setText(ApaManager.getInstance().getMetadata().getString("title_btn_cofirmar"));

                final DialogCustom dialog = new DialogCustom(viewCommon.getActivity(), vD, false);

                View confirm = dialog.findViewById(R.id.btn_alert_confirm);
                if (confirm != null) {
                    confirm.setOnClickListener(v1 -> {

                        DataHelper.getInstance().updateAlbumSynchronizedFlagWhenDeletedSong(id);
                        changeStatusDownload(Integer.parseInt(id), "TAG_DOWNLOAD_FREE");
                        PlayerSwitcher.getInstance().deleteMusic(id, PlayerSwitcher.ADD_TYPE_UNKNOWN, "");
                        PlayerSwitcher.getInstance().notifyEvent(new DeletePhonogram(Integer.parseInt(id)));
                        closeItems();
                        dialog.dismiss();
                    });
                }

                View cancel = dialog.findViewById(R.id.btn_alert_cancel);
                if (cancel != null) {
                    cancel.setOnClickListener(v2 -> dialog.dismiss());
                }

                dialog.show();
            } catch (Exception exception) {
                GeneralLog.e(exception);
            }
        };
    }

    /**
     * Changes the download status of an item. Always redraws the whole list
     *
     * @param id
     * @param newStatus
     */
    @Override
    public void changeStatusDownload(int id, String newStatus) {
        // Does nothing when the id is not in the list or the status is unchanged, which avoids a
        // full redraw. The new status is stored even when there is no activity to redraw.
        HashMap<String, String> item = getItemById(id);
        if (item == null) {
            return;
        }
        String status = item.get("status_downloading");
        if (newStatus.equals(status)) {
            return;
        }
        item.put("status_downloading", newStatus);
        if (viewCommon.getActivity() == null) {
            return;
        }
        // The redraw is posted to the UI thread, so callers on other threads can change statuses.
        viewCommon.getActivity().runOnUiThread(() -> ListAdapterRecentsSearch.this.notifyDataSetChanged());
    }

    @Override
    public void refreshDownloading() {
        // Redraws the whole list on the UI thread.
        viewCommon.getActivity().runOnUiThread(ListAdapterRecentsSearch.this::notifyDataSetChanged);
    }

    @Deprecated
    @Override
    public int getItemPosById(int id) {
        idMapPos = new HashMap<>();
        for (int i = 0; i < info.items.size(); i++) {
            String phonogramId = info.items.get(i).get("phonogramId");
            if (phonogramId != null && !phonogramId.isEmpty()) {
                try {
                    idMapPos.put(Integer.parseInt(phonogramId), i);
                } catch (NumberFormatException e) {
                    GeneralLog.d("Exeption", e.getMessage());
                }
            } else {
                String albumId = info.items.get(i).get("albumId");
                if (albumId != null && !albumId.isEmpty()) {
                    try {
                        idMapPos.put(Integer.parseInt(albumId), i);
                    } catch (NumberFormatException e) {
                        GeneralLog.d("Exeption", e.getMessage());
                    }
                }
            }
        }
        if (idMapPos.containsKey(id)) {
            return idMapPos.get(id);
        }

        return -1;
    }

    /**
     * Return a String of all ids "id1,id2,...". Used to search DB
     *
     * @return
     */
    @Override
    protected String getIds() {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < info.items.size(); i++) {
            String phonogramId = info.items.get(i).get("phonogramId");

            if (phonogramId != null && phonogramId.length() > 0) {
                String numericPhonogramId = toNumericId(phonogramId);
                if (numericPhonogramId != null) {
                    ids.append(numericPhonogramId);
                    ids.append(",");
                }
            } else {
                String albumId = info.items.get(i).get("albumId");

                if (albumId != null && albumId.length() > 0) {
                    String numericAlbumId = toNumericId(albumId);
                    if (numericAlbumId != null) {
                        ids.append(numericAlbumId);
                        ids.append(",");
                    }
                }
            }

        }
        if (ids.length() > 1) {
            return ids.substring(0, ids.length() - 1);
        }
        return ids.toString();
    }

    /**
     * Returns null for values that are not a valid long, such as "abc" or numbers beyond the long
     * range.
     */
    private static String toNumericId(String value) {
        try {
            return String.valueOf(Long.parseLong(value.trim()));
        } catch (NumberFormatException e) {
            GeneralLog.d("Exeption", e.getMessage());
            return null;
        }
    }

    @Deprecated
    @Override
    public HashMap<String, String> getItemById(int id) {
        int pos = getItemPosById(id);

        if (pos >= 0) {
            return (HashMap<String, String>) getItem(pos);
        }

        return null;
    }

    /**
     * Sets a default download status on each item according to its data_type (the same of the data in the database).
     *
     * @param items
     */
    private void treatValues(ArrayList<HashMap<String, String>> items) {
        if (dt == null) {
            dt = DataHelper.getInstance();
        }

        String ids = getIds();

        for (HashMap<String, String> i : items) {
            String tipo = i.get("data_type");

            if (String.valueOf(0).equals(tipo)) {
                HashMap<String, String> down = dt.dtSelectAlbumDownload(mQuery.QR_SELECT_DOWNLOAD_ALBUM(ids));
                HashMap<String, String> downLista = dt.dtSelectMusicsDownload(
                        mQuery.QR_SELECT_LIST_DOWNLOAD_ALBUM(ids));
                HashMap<String, String> downBaixando = dt.dtSelectMusicsDownload(
                        mQuery.QR_SELECT_ALBUM_BY_MUSIC_ID(getDownloadingMusicIds()));

                String id = i.get("albumId");

                // Album precedence: downloading, then queued, then downloaded. A downloaded album
                // is complete only when its downloaded count string equals "numTracks"; for
                // example "12" against "12" is complete, while "9" against "12" or a missing count
                // is incomplete.
                if (downBaixando.containsKey(id)) {
                    i.put("status_downloading",
                            "TAG_DOWNLOADING");
                } else if (downLista.containsKey(id)) {
                    i.put("status_downloading",
                            "TAG_DOWNLOAD_LIST");
                } else if (down.containsKey(id)) {
                    String musicsOff = down.get(id);
                    String musics = i.get("numTracks");

                    if (musics != null && musicsOff != null
                            && musics.equals(musicsOff)) {
                        i.put("status_downloading",
                                "TAG_DOWNLOAD_COMPLETE");
                    } else {
                        i.put("status_downloading",
                                "TAG_DOWNLOAD_INCOMPLETE");
                    }
                } else {
                    i.put("status_downloading",
                            "TAG_DOWNLOAD_FREE");
                }
            } else if (String.valueOf(2).equals(tipo)) {
                HashMap<String, String> down = getDownloads(ids);
                HashMap<String, String> downLista = getListaDownloads(ids);
                HashMap<String, String> downBaixando = getDownloading(
                        downLista);
                String id = i.get("phonogramId");
                // Track precedence: downloaded, then downloading, then queued. A queued track is
                // shown as queued unless "isAvailable" holds a value other than "true", in which
                // case it is shown as free.
                if (down.containsKey(id)) {
                    i.put("status_downloading",
                            "TAG_DOWNLOAD_COMPLETE");
                } else if (downBaixando.containsKey(id)) {
                    i.put("status_downloading",
                            "TAG_DOWNLOADING");
                } else if (downLista.containsKey(id)) {

                    String isAvailable = i.get("isAvailable");
                    if (isAvailable != null) {
                        if (isAvailable.equals("true")) {
                            i.put("status_downloading",
                                    "TAG_DOWNLOAD_LIST");
                        } else {
                            i.put("status_downloading",
                                    "TAG_DOWNLOAD_FREE");
                        }
                    } else {
                        i.put("status_downloading",
                                "TAG_DOWNLOAD_LIST");
                    }
                } else {
                    i.put("status_downloading",
                            "TAG_DOWNLOAD_FREE");
                }
            }
        }
    }

    /**
     * Returns the downloaded music ids found among ids. The ids go straight into the SQL text;
     * getIds passes only numeric values.
     */
    protected HashMap<String, String> getDownloads(String ids) {
        String QUERY = "select music_id from tb_downloads where music_id IN (" + ids + ")";
        return dt.dtSelectMusicsDownload(QUERY);

    }

    @Override
    public void updateView(ArrayList<HashMap<String, String>> itens, boolean executaEvent) {
        super.updateView(itens, executaEvent);
        treatValues(info.items);
        if (viewCommon.getActivity() == null) {
            return;
        }
        viewCommon.getActivity().runOnUiThread(() -> ListAdapterRecentsSearch.this.notifyDataSetChanged());
    }

    @Override
    public void updateView(ArrayList<HashMap<String, String>> itens) {
        this.updateView(itens, false);
    }

}
