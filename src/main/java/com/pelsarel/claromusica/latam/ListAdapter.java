/*
 * Backs a ListView whose rows are string maps held in a TabInfo, binding each row's texts and
 * cover image and a click action for each button, chosen by item kind (music, playlist, album or
 * artist). getView reuses or inflates a row, fills the TextViews named by TabInfo's tag/value key
 * pairs and starts an async image download. It then wires the row's buttons to calls on the
 * hosting ViewCommon activity, the ViewPlayer singleton or the favorites controller. At most one
 * row's slide-in menu is open at a time, tracked by lastPos and lastView, and any scroll state
 * change closes it. Paging runs from the scroll listener: once the last row is fully shown, no
 * request is pending and doLoadMore is set, loadMoreData asks ViewCommon for the next page at the
 * current item count.
 */
package com.pelsarel.claromusica.latam;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsarel.claromusica.latam.controller.ControllerFavorites;
import com.draralor.imk.UtilView;
import com.pelsarel.claromusica.latam.controller.ControllerUserPlaylist;
import com.pelsarel.claromusica.latam.customviews.DownloadImageTask;
import com.pelsarel.claromusica.latam.customviews.TextViewFunctions;
import com.pelsarel.claromusica.latam.model.TabInfo;
import com.draralor.imk.services.Request_URLs;
import com.pelsarel.claromusica.latam.services.Util;
import com.pelsarel.claromusica.latam.sql.DataHelper;
import com.draralor.imk.sql.mQuery;
import com.pelsarel.claromusica.latam.view.ViewAlbumDetail;
import com.pelsarel.claromusica.latam.view.ViewArtistDetail;
import com.pelsarel.claromusica.latam.view.ViewCommon;
import com.pelsarel.claromusica.latam.view.ViewListaReproducao;
import com.pelsarel.claromusica.latam.view.ViewPlans;
import com.pelsarel.claromusica.latam.view.ViewPlayer;
import com.pelsarel.claromusica.latam.view.ViewPlaylistDetail;

import java.util.ArrayList;
import java.util.HashMap;

public class ListAdapter extends BaseAdapter {

    /**
     * Item kinds compared against TabInfo.type_item; they choose the action behind each row
     * button, the default cover drawable and the prefix of the fallback image key.
     */
    public static final int TYPE_MUSIC = 0;
    public static final int TYPE_PLAYLIST = 1;
    public static final int TYPE_ALBUM = 2;
    public static final int TYPE_ARTIST = 3;
    /**
     * Page size sent with every load-more request.
     */
    public static final int DEFAULT_QTD_RESULTS = 50;


    private LayoutInflater inflater;
    private TabInfo info;
    private ViewCommon viewCommon;
    private int type_item;
    private String key_id;
    /**
     * Screen width in pixels, measured once in the constructor; it is the distance the row menu
     * slides in from and back out to on the left.
     */
    private int sizeMenu = 0;
    /**
     * Loading footer appended by setDoLoadMore when a list and context are given; removeFooter
     * takes it off again.
     */
    protected View footerView;
    /**
     * End-of-list footer that removeFooter appends in place of the loading footer.
     */
    protected View footerViewEnd;


    /**
     * Row view whose menu is open, or null when none is; always changed together with lastPos.
     */
    private View lastView = null;

    /**
     * Enables paging; load() never reports true while this is false.
     */
    protected boolean doLoadMore = false;
    /**
     * Set only by setDoLoadMore(..., ltv, ctx); the list passed to the constructor is not stored
     * here. So the footer adjustment in loadMoreData and both footer changes in removeFooter act
     * only after that call.
     */
    protected ListView ltv;

    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, View> views = new HashMap<Integer, View>();

    /**
     * Set true when a page request is sent and blocks further requests from load(); within this
     * class it is cleared only where loadMoreData sends no request.
     */
    public boolean loading = false;

    /**
     * Position of the row whose menu is open, or -1. The position, not the view, decides the menu
     * state because ListView recycles row views: getView opens or closes a reused view's menu to
     * match its new position.
     */
    private int lastPos = -1;
    /**
     * Both controllers are created on the first bind that needs them and then shared by every row.
     */
    private ControllerUserPlaylist controllerPlaylist = null;
    private ControllerFavorites controllerFavorite = null;

    /**
     * Copies the item kind and id key out of info once, so later changes to info.type_item or
     * info.key_id are not seen by the click handlers. The scroll listener is attached to the given
     * list here.
     */
    public ListAdapter(ViewCommon viewCommon, LayoutInflater inflater,
                       TabInfo info, ListView ltv) {
        this.info = info;
        this.inflater = inflater;
        this.type_item = info.type_item;
        this.key_id = info.key_id;
        this.viewCommon = viewCommon;

        sizeMenu = UtilView.getWidthScreen(inflater.getContext());

        setOnScroll(ltv);
    }

    /**
     * Attaches a listener that closes any open row menu whenever the scroll state changes and asks
     * for the next page each time load() reports the end of the list; a null list gets no
     * listener.
     */
    private void setOnScroll(ListView ltv) {
        if (ltv != null) {
            ltv.requestLayout();
            AbsListView.OnScrollListener onScroll = new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view,
                                                 int scrollState) {
                    closeItems();
                }

                @Override
                public void onScroll(AbsListView view,
                                     int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {
                    // onScroll fires many times during one scroll, so the loading flag that
                    // loadMoreData sets first is what holds it to one request per page.
                    if (load(view, firstVisibleItem, visibleItemCount,
                            totalItemCount)) {
                        loadMoreData(totalItemCount);
                    }

                }
            };
            ltv.setOnScrollListener(onScroll);
        }
    }

    /**
     * Requests the next page from the host activity, with count as the offset. Example: with 50
     * data rows and a footer, onScroll passes totalItemCount 51, the footer step makes it 50, and
     * setLoadMoreRequest(id, 50, 50) is sent.
     */
    private void loadMoreData(int count) {

        int idRequest = info.id_request;
        loading = true;

        // totalItemCount from onScroll also counts footer rows, so one is taken off to get the
        // number of data rows; only a single footer is subtracted, however many are attached.
        if (ltv != null && ltv.getFooterViewsCount() > 0) {
            count--;
        }

        // An id_request of 0 falls back to a fixed request id chosen by item kind. Only playlists
        // and albums have one; for other kinds no request goes out and loading is released at
        // once. Any other id_request is passed on unchanged.
        switch (idRequest) {
            case 0:
                switch (type_item) {
                    case TYPE_PLAYLIST:
                        viewCommon.setLoadMoreRequest(
                                802, count,
                                DEFAULT_QTD_RESULTS);
                        break;
                    case TYPE_ALBUM:
                        viewCommon.setLoadMoreRequest(
                                801, count,
                                DEFAULT_QTD_RESULTS);
                        break;
                    default:
                        loading = false;
                        break;
                }
                break;
            default:
                viewCommon.setLoadMoreRequest(idRequest, count,
                        DEFAULT_QTD_RESULTS);
                break;
        }

    }

    /**
     * True only when the last adapter position is on screen, the bottom edge of the last child is
     * within the list height (so that row is fully shown), no page is pending and paging is on.
     * Example: first 40, visible 11, total 51 gives 40 + 11 == 51, so child 10's bottom is checked
     * against the list height.
     */
    protected final boolean load(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

        boolean lastItem = (firstVisibleItem + visibleItemCount == totalItemCount
                && view.getChildAt(visibleItemCount - 1) != null && view
                .getChildAt(visibleItemCount - 1).getBottom() <= view.getHeight());

        return lastItem && !loading && doLoadMore;
    }

    /**
     * Sets the paging flag and, when both list and context are given, stores the list and appends
     * a freshly inflated loading footer; each such call adds another footer.
     */
    public void setDoLoadMore(boolean doLoadMore, ListView ltv, Context ctx) {

        this.doLoadMore = doLoadMore;

        if (ltv != null && ctx != null) {
            this.ltv = ltv;
            footerView = View.inflate(ctx, R.layout.footer_load_more, null);
            this.ltv.addFooterView(footerView);
        }
    }

    /**
     * Stops paging and replaces the loading footer with an end-of-list footer. The end footer is
     * inflated on every call, even with no list stored, and it is appended only when a list is
     * stored.
     */
    public void removeFooter() {
        if (ltv != null) {
            ltv.removeFooterView(footerView);
        }
        doLoadMore = false;
        footerViewEnd = View.inflate(inflater.getContext(), R.layout.footer_list_end,null);
        if (ltv != null) {
            ltv.addFooterView(footerViewEnd);
        }
    }


    /**
     * Changes only the paging flag; no list is stored and no footer is added.
     */
    public void setDoLoadMore(boolean doLoadMore) {
        setDoLoadMore(doLoadMore, null, null);
    }

    @Override
    public int getCount() {
        // The row count is read live from info.items, so after that list changes the adapter must
        // be told through the usual BaseAdapter notifyDataSetChanged call.
        return info.items.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    /**
     * Reuses convertView when given, otherwise inflates info.layout_item and applies the app font,
     * so font setup runs only for new rows. Every listener and visibility state is set again on
     * each call, overwriting whatever the previous position left on a recycled view.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = null;

        if (convertView == null) {
            rowView = inflater.inflate(info.layout_item, null);
            TextViewFunctions.setFontView(viewCommon, (ViewGroup) rowView);
        } else {
            rowView = convertView;
        }

        // values is the live map held in info.items, not a copy; several click handlers put and
        // remove keys in it, so those changes remain for later binds of the same position.
        HashMap<String, String> values = info.items.get(position);

        setTexts(rowView, values);

        setImage(rowView, values);

        configClickOpenMenu(rowView, position);

        // Every handler gets the id stored under info.key_id; a row without that key passes null
        // ids.
        configClickAdd(rowView, values.get(key_id), values);

        configClickFavorite(rowView, values.get(key_id), isFavorite(values));

        configClickRadio(rowView, values.get(key_id), values);

        // The album and artist shortcuts read fixed keys rather than key_id, and no new listener
        // is set when the key is absent.
        configClickAlbum(rowView, values.get("albumId"));
        configClickArtista(rowView, values.get("artistaId"));

        configClickPlay(rowView, values.get(key_id), values);

        configClickItem(rowView, values.get(key_id), values);

        configClickMais(rowView, values.get(key_id), values);

        configClickDownload(rowView, values.get(key_id), values);

        return rowView;
    }

    /**
     * Pairs key_tags[i] with key_values[i]: the view tagged ts[i] shows the row's value under
     * vs[i]. Example: tags {"title"} and keys {"name"} put values.get("name") into the TextView
     * tagged "title".
     */
    private void setTexts(View rowView, HashMap<String, String> values) {
        String[] ts = info.key_tags;
        String[] vs = info.key_values;
        // tags and value keys are only applied when both lists match in size
        if (ts != null && vs != null && vs.length == ts.length) {
            for (int i = 0; i < ts.length; i++) {
                String tag = ts[i];
                String value = values.get(vs[i]);
                setValues(rowView, tag, value);
            }
        }
    }

    /**
     * Skipped for user playlists. The image URL is built by Request_URLs from the value under
     * info.tag_image; when that gives null, a fallback key made of the item kind and id is used,
     * e.g. "album_123". The icon is hidden and tagged with that key before the download task
     * starts on DownloadImageTask's shared executor, along with the id, the kind and the default
     * cover drawable.
     */
    private void setImage(View rowView, HashMap<String, String> values) {
        if (!info.userPlaylist) {
            String image = Request_URLs
                    .REQUEST_URL_IMAGE(values.get(info.tag_image), true);
            ImageView imgIcon = (ImageView) rowView
                    .findViewById(R.id.img_list_item_icon);
            if (imgIcon != null) {
                if (image == null) {
                    image = getType() + "_" + values.get(key_id);
                }
                imgIcon.setVisibility(View.INVISIBLE);
                imgIcon.setTag(image);
                new DownloadImageTask(viewCommon, imgIcon, values.get(key_id),
                        getType(), getDrawableDefault()).executeOnExecutor(
                        DownloadImageTask.exec, image);
            }
        }
    }

    /**
     * Finds the target by view tag rather than by id; a missing tag or a match that is not a
     * TextView is ignored.
     */
    private void setValues(View convertView, String tag, String value) {
        if (convertView != null) {
            View v = convertView.findViewWithTag(tag);
            if (v != null && v instanceof TextView) {
                setValue((TextView) v, value);
            }
        }
    }

    /**
     * First restores the menu panel without animation, open only when this position is lastPos, so
     * a recycled view never shows another row's open menu. The button toggles: tapping another row
     * animates the old menu closed and this one open, and tapping the open row closes it and
     * clears the tracking.
     */
    private void configClickOpenMenu(final View rowView, final int pos) {
        if (pos == lastPos) {
            openMenu(rowView, false);
        } else {
            closeMenu(rowView, false);
        }
        View btnMenu = rowView.findViewById(R.id.btn_list_item_menu);
        if (btnMenu != null) {
            btnMenu.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    if (pos != lastPos) {
                        lastPos = pos;
                        if (lastView != null) {
                            closeMenu(lastView, true);
                        }
                        openMenu(rowView, true);
                        lastView = rowView;
                    } else {
                        closeMenu(rowView, true);
                        lastView = null;
                        lastPos = -1;
                    }

                }
            });
        }
    }

    /**
     * Makes the panel visible and, when animated, slides it in from sizeMenu pixels to the left of
     * its place over 180 ms.
     */
    private void openMenu(View convertView, boolean anim) {
        View lntMenu = convertView.findViewById(R.id.lnt_item_menu);
        if (lntMenu != null) {
            lntMenu.setVisibility(View.VISIBLE);
            if (anim) {
                int fromXposition = -sizeMenu;
                int toXPosition = 0;
                int fromYPosition = 0;
                int toYPosition = 0;
                TranslateAnimation transAnimation = new TranslateAnimation(
                        fromXposition, toXPosition, fromYPosition, toYPosition);
                transAnimation.setDuration(180);
                lntMenu.startAnimation(transAnimation);
            }
            lntMenu.requestLayout();
        }
    }

    /**
     * An animated close slides the panel sizeMenu pixels to the left over 100 ms and sets it GONE
     * only when the animation ends, so it stays visible while sliding. Without animation it is
     * hidden at once.
     */
    private void closeMenu(View convertView, boolean anim) {

        final View lntMenu = convertView.findViewById(R.id.lnt_item_menu);

        if (lntMenu != null) {

            if (anim) {
                int fromXposition = 0;
                int toXPosition = -sizeMenu;
                int fromYPosition = 0;
                int toYPosition = 0;
                TranslateAnimation transAnimation = new TranslateAnimation(
                        fromXposition, toXPosition, fromYPosition, toYPosition);
                transAnimation.setDuration(100);
                transAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation arg0) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {

                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {

                        lntMenu.setVisibility(View.GONE);

                    }
                });
                lntMenu.startAnimation(transAnimation);
            } else {
                lntMenu.setVisibility(View.GONE);
            }
            lntMenu.requestLayout();
        }
    }

    /**
     * Closes the open row menu with animation, if there is one, and resets the tracking; the
     * scroll listener calls it on every scroll state change, and it is also public.
     */
    public void closeItems() {
        if (lastView != null) {
            closeMenu(lastView, true);
            lastPos = -1;
            lastView = null;
        }
    }

    /**
     * A null value hides the TextView (GONE) instead of clearing its text, so a missing field
     * takes no space. Other values are formatted by the host activity before they are shown.
     */
    private void setValue(TextView txt, String value) {
        if (txt != null) {
            if (value != null) {
                txt.setText(viewCommon.formatValue(value));
                txt.setVisibility(View.VISIBLE);
            } else {
                txt.setVisibility(View.GONE);
            }

        }
    }

    /**
     * A tap on the row body plays a music item through the ViewPlayer singleton; for an artist,
     * album or playlist it opens the matching detail activity and finishes the current one.
     */
    private void configClickItem(View convertView, final String id,
                                 final HashMap<String, String> values) {
        if (convertView != null) {
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    switch (type_item) {
                        case TYPE_MUSIC: {
                            final ViewPlayer viewPlayer = ViewPlayer.getInstance();
                            viewPlayer.playPhonograma(id, values, true, false);

                            break;
                        }
                        case TYPE_ARTIST: {
                            Intent intent = new Intent(viewCommon,
                                    ViewArtistDetail.class);
                            intent.putExtra("artistId", id);
                            viewCommon.startActivity(intent);
                            viewCommon.finish();
                            break;
                        }
                        case TYPE_ALBUM: {
                            Intent intent = new Intent(viewCommon,
                                    ViewAlbumDetail.class);
                            intent.putExtra("albumId", id);
                            viewCommon.startActivity(intent);
                            viewCommon.finish();
                            break;
                        }
                        case TYPE_PLAYLIST: {
                            Intent intent = new Intent(viewCommon,
                                    ViewPlaylistDetail.class);
                            intent.putExtra("plId", id);
                            intent.putExtra("userPlaylist",
                                    String.valueOf(info.userPlaylist));
                            // Playlist details get the title, cover and track count from the row
                            // map; the HD cover is sent when present and not blank, otherwise the
                            // image under info.tag_image.
                            intent.putExtra("plTitle", values.get("Title"));
                            String coverHD = values.get("pathCoverHD");

                            if (coverHD != null && !coverHD.trim().equals("")) {
                                intent.putExtra("plPathCover", coverHD);
                            } else {
                                intent.putExtra("plPathCover",
                                        values.get(info.tag_image));
                            }
                            intent.putExtra("plNumTracks",
                                    values.get("numTracks"));

                            // User playlists are opened with startActivityForResult and request
                            // code 999, others with startActivity; the current activity finishes
                            // in both cases.
                            if (!info.userPlaylist) {
                                viewCommon.startActivity(intent);
                                viewCommon.finish();
                            } else {
                                viewCommon.startActivityForResult(intent,
                                        999);
                                viewCommon.finish();
                            }
                            break;
                        }

                    }
                }
            });
        }
    }

    /**
     * In preview mode every tap opens the plans screen instead. Otherwise music downloads at once
     * with a toast, albums and playlists open the host's track list with the last argument true,
     * and artists do nothing.
     */
    public void configClickDownload(View convertView, final String id,
                                    final HashMap<String, String> values) {
        if (convertView != null) {
            View vDownload = convertView.findViewById(R.id.btn_list_item_baixar);
            if (vDownload != null) {
                vDownload.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (viewCommon.isPreview()) {
                            viewCommon.startActivity(new Intent(viewCommon,
                                    ViewPlans.class));
                        } else {
                            switch (type_item) {
                                case TYPE_MUSIC: {
                                    viewCommon.openToast(
                                            viewCommon,
                                            viewCommon
                                                    .getString(R.string.baixando),
                                            Toast.LENGTH_SHORT);
                                    viewCommon.downloadPhonograma(id, values);
                                    break;
                                }
                                case TYPE_ARTIST: {
                                    break;
                                }
                                case TYPE_ALBUM: {
                                    // Sets the download marker and drops the play marker that
                                    // configClickPlay puts, so the shared row map never carries
                                    // both markers after this step.
                                    values.put("imk_download_album_id", id);
                                    values.remove("imk_play_album_id");
                                    viewCommon.openAlertAlbumMusics(id, values, true);
                                    break;
                                }
                                case TYPE_PLAYLIST: {
                                    values.put("imk_download_playlist_id", id);
                                    values.remove("imk_play_playlist_id");
                                    viewCommon.openAlertPlaylistMusics(id,
                                            info.userPlaylist, values, true);

                                    viewCommon.openToast(viewCommon,
                                            viewCommon.getString(R.string.baixando),
                                            Toast.LENGTH_SHORT);
                                    break;
                                }

                            }
                        }
                    }
                });
            }
        }

    }

    /**
     * For music, the play button in the queue screen (ViewListaReproducao) plays the track
     * directly; elsewhere it stores the id under imk_music_id and opens the host's alert menu with
     * code 90.
     */
    private void configClickPlay(View convertView, final String id,
                                 final HashMap<String, String> values) {
        View vPlay = convertView.findViewById(R.id.btn_list_item_tocar);
        if (vPlay != null) {
            vPlay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    switch (type_item) {
                        case TYPE_MUSIC: {
                            if (viewCommon instanceof ViewListaReproducao) {
                                ViewPlayer.getInstance().playPhonograma(id, values, true,
                                        false);
                            } else {
                                values.put("imk_music_id", id);
                                viewCommon.openAlertMenu(
                                        90, null,
                                        values, true);
                            }
                            break;
                        }
                        case TYPE_ARTIST:
                            break;
                        // Sets both album markers and removes the download marker and the three
                        // imk_play_* keys, so values left by an earlier action on this row are not
                        // carried into this call.
                        case TYPE_ALBUM: {
                            values.put("imk_play_album_id", id);
                            values.put("imk_album_id", id);
                            values.remove("imk_download_album_id");
                            values.remove("imk_play_agora");
                            values.remove("imk_play_prox");
                            values.remove("imk_play_ult");
                            viewCommon.openAlertAlbumMusics(id, values, false);
                            break;
                        }
                        case TYPE_PLAYLIST: {
                            // Offline, the playlist's tracks are read from the local database, and
                            // only rows with a non-null baixado column are queued, keyed by
                            // phonogramId; if none qualify nothing happens. Online, the host opens
                            // the playlist's track list with the last argument false.
                            if (viewCommon.isOffline()) {
                                DataHelper dt = DataHelper
                                        .getInstance(viewCommon);
                                ArrayList<HashMap<String, String>> rows = dt
                                        .dtSelectDefault(
                                                mQuery.QR_SELECT_USER_PLAYLIST(id),
                                                false);
                                ArrayList<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
                                for (HashMap<String, String> hashMap : rows) {
                                    if (hashMap.get("baixado") != null) {
                                        result.add(hashMap);
                                    }
                                }
                                if (result.size() > 0) {
                                    ViewPlayer.getInstance().addMusicsListReproducao(
                                            "phonogramId", result, true);
                                }

                            } else {
                                values.put("imk_play_playlist_id", id);
                                values.remove("imk_download_playlist_id");
                                viewCommon.openAlertPlaylistMusics(id,
                                        info.userPlaylist, values, false);
                            }
                            break;
                        }

                    }
                }
            });
        }
    }

    /**
     * The options button opens the host's options dialog for music and album rows, first copying
     * the id into the map and, for albums, the track count under imk_album_num_tracks; artists and
     * playlists do nothing.
     */
    private void configClickMais(View convertView, final String id,
                                 final HashMap<String, String> values) {
        View vMais = convertView.findViewById(R.id.btn_list_item_opcoes);
        if (vMais != null) {
            vMais.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    switch (type_item) {
                        case TYPE_MUSIC: {
                            values.put("imk_music_id", id);
                            viewCommon.openAlertMaisOpcoesMusica(id, values);
                            break;
                        }
                        case TYPE_ARTIST:
                            break;
                        case TYPE_ALBUM: {
                            values.put("imk_album_id", id);
                            values.put("imk_album_num_tracks",
                                    values.get("numTracks"));
                            viewCommon.openAlertMaisOpcoesAlbum(id, values);
                            break;
                        }
                        case TYPE_PLAYLIST: {
                            break;
                        }

                    }
                }
            });
        }
    }

    /**
     * Music and album rows store their id in the map and open the host's add dialog; other kinds
     * ignore the tap.
     */
    private void configClickAdd(View convertView, final String id,
                                final HashMap<String, String> values) {
        if (controllerPlaylist == null) {
            controllerPlaylist = new ControllerUserPlaylist(viewCommon);
        }

        View vAdd = convertView.findViewById(R.id.btn_list_item_adicionar);
        if (vAdd != null) {

            vAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (type_item) {
                        case TYPE_MUSIC: {
                            values.put("imk_music_id", id);

                            viewCommon.openAlertAdd(values);
                            break;
                        }
                        case TYPE_ARTIST:
                            break;
                        case TYPE_ALBUM:
                            values.put("imk_album_id", id);
                            viewCommon.openAlertAdd(values);
                            break;
                        case TYPE_PLAYLIST:
                            break;

                    }
                }
            });
        }
    }


    /**
     * Shows the filled or outlined favorite icon from the row's flag; a tap asks the favorites
     * controller to add the item and passes the wait indicator. The tap always adds, whatever the
     * icon shows, and playlists have no case, so their tap does nothing.
     */
    private void configClickFavorite(View convertView, final String id,
                                     boolean isFavorite) {
        if (controllerFavorite == null) {
            controllerFavorite = new ControllerFavorites(viewCommon);
        }
        View vFavorite = convertView.findViewById(R.id.btn_list_item_favorite);
        if (vFavorite != null) {
            ImageView imgFav = (ImageView) convertView
                    .findViewById(R.id.img_menu_favoritar);
            if (imgFav != null) {
                if (isFavorite) {
                    imgFav.setImageResource(R.drawable.sel_bt_favoritos_enable);
                } else {
                    imgFav.setImageResource(R.drawable.sel_bt_favoritos_outline);
                }
            }

            // Resolved once at bind time, not on each tap.
            final View vAguarde = getVAguarde(convertView);

            vFavorite.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    switch (type_item) {
                        case TYPE_MUSIC:
                            controllerFavorite.addFavoritePhonogram(id, null,
                                    vAguarde);
                            break;
                        case TYPE_ARTIST:
                            controllerFavorite.addFavoriteArtist(id, null, vAguarde);
                            break;
                        case TYPE_ALBUM:
                            controllerFavorite
                                    .addFavoriteAlbum(id, null, vAguarde);
                            break;
                    }
                }
            });
        }
    }

    private void configClickRadio(View convertView, final String artistId,
                                  final HashMap<String, String> values) {
        // the radio button is disabled: no view is bound
        View vRadio = null;
        if (vRadio != null) {
            ImageView imgRad = (ImageView) convertView
                    .findViewById(R.id.img_menu_radio);

            final boolean isCurrentRadio = ViewPlayer.getInstance()
                    .getCurrentIdRadio() == Integer.parseInt(artistId);

            if (imgRad != null) {
                if (isCurrentRadio) {
                    imgRad.setImageResource(R.drawable.radio_bt_on);
                } else {
                    imgRad.setImageResource(R.drawable.radio_off);
                }
            }

            vRadio.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (isCurrentRadio) {
                        ViewPlayer.getInstance().stopRadio();
                    } else {
                        HashMap<String, String> artist = new HashMap<String, String>();
                        artist.put("artist_id", artistId);
                        artist.put("artist_name",
                                Util._get(values, "name", "artist_name"));
                        artist.put("artist_photo",
                                Util._get(values, "picture", "artist_photo"));
                        ViewPlayer.getInstance().startRadioArtist(artist);
                    }

                }
            });
        }
    }

    /**
     * Prefers a wait indicator inside the row and falls back to the full-screen one in the
     * activity; returns null when neither exists.
     */
    private View getVAguarde(View convertView) {
        View vAguarde = convertView.findViewById(R.id.lnt_aguarde);
        if (vAguarde == null && viewCommon != null) {
            vAguarde = viewCommon.findViewById(R.id.lnt_aguarde_full);
        }
        return vAguarde;
    }

    /**
     * The album shortcut opens album details and finishes the current activity only for album
     * rows; for other kinds the tap does nothing.
     */
    private void configClickAlbum(View convertView, final String albumId) {
        if (albumId != null) {
            View vAlbum = convertView.findViewById(R.id.btn_list_item_album);
            if (vAlbum != null) {
                vAlbum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (type_item) {
                            case TYPE_MUSIC: {

                                break;
                            }
                            case TYPE_ARTIST: {


                                break;
                            }
                            case TYPE_ALBUM: {
                                Intent intent = new Intent(viewCommon,
                                        ViewAlbumDetail.class);
                                intent.putExtra("albumId", albumId);
                                viewCommon.startActivity(intent);
                                viewCommon.finish();
                                break;
                            }
                            case TYPE_PLAYLIST:
                                break;
                        }
                    }
                });
            }
        }

    }

    /**
     * The artist shortcut opens artist details and finishes the current activity only for artist
     * rows; for other kinds the tap does nothing.
     */
    private void configClickArtista(View convertView, final String artistaId) {
        if (artistaId != null) {
            View vArtista = convertView.findViewById(R.id.btn_list_item_artista);
            if (vArtista != null) {
                vArtista.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (type_item) {
                            case TYPE_MUSIC: {


                                break;
                            }
                            case TYPE_ARTIST: {
                                Intent intent = new Intent(viewCommon,
                                        ViewArtistDetail.class);
                                intent.putExtra("artistId", artistaId);
                                viewCommon.startActivity(intent);
                                viewCommon.finish();

                                break;
                            }
                            case TYPE_ALBUM:


                                break;
                            case TYPE_PLAYLIST:
                                break;
                        }
                    }
                });
            }
        }

    }


    /**
     * Lower-case kind name used in the fallback image key and passed to DownloadImageTask; empty
     * for a null info or an unknown type_item. It reads info.type_item, not the copied field.
     */
    private String getType() {
        String type = "";
        if (info == null) {
            return type;
        } else {
            switch (info.type_item) {
                case TYPE_MUSIC:
                    type = "music";
                    break;
                case TYPE_PLAYLIST:
                    type = "playlist";
                    break;
                case TYPE_ALBUM:
                    type = "album";
                    break;
                case TYPE_ARTIST:
                    type = "artist";
                    break;
            }
        }
        return type;
    }

    /**
     * Default cover drawable for the kind, passed to DownloadImageTask; 0 when info is null or the
     * kind is unknown.
     */
    private int getDrawableDefault() {
        int drw = 0;
        if (info == null) {
            return drw;
        } else {
            switch (info.type_item) {
                case TYPE_MUSIC:
                    drw = R.drawable.capa_musica;
                    break;
                case TYPE_PLAYLIST:
                    drw = R.drawable.capa_playlist;
                    break;
                case TYPE_ALBUM:
                    drw = R.drawable.capa_album;
                    break;
                case TYPE_ARTIST:
                    drw = R.drawable.capa_artista;
                    break;
            }
        }
        return drw;
    }

    /**
     * A row counts as favorite when either isFav or isFavorite equals "true" ignoring case;
     * missing keys or any other value mean not favorite.
     */
    private boolean isFavorite(HashMap<String, String> values) {
        return (values.get("isFav") != null && values.get("isFav")
                .equalsIgnoreCase("true"))
                || (values.get("isFavorite") != null && values
                .get("isFavorite").equalsIgnoreCase("true"));
    }

}
