/*
 * Binds a list of RibbonElement items to image cards in a RecyclerView and turns presses on each
 * card's image into playback, navigation or analytics. The action is chosen by comparing the
 * element's ribbon title with strings from ApaManager metadata, such as top songs, singles, artist
 * radios, genre radios and news stations. A long press queues a playlist or album through the
 * playlist and album controllers. A tap either plays the ribbon through PlayerSwitcher, opens a
 * radio stream or a detail screen, and then records a carousel analytics event. For the singles
 * ribbon, elements with no track ID are filled in by queued metadata requests before playback
 * starts, and the long-press and EP flags live on the adapter, so all rows share them.
 */
package com.draralor.imk.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrarix.imagemanager.AbstractImageManager;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.DummyTask;
import com.alrarix.models.Radio;
import com.alrarix.utils.GeneralLog;
import com.alrarix.utils.player.DMCAUtils;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;
import com.draralor.imk.ListAdapterPlaylists;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.adapters.radios.AdpterRadios;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerAlbums;
import com.draralor.imk.controller.ControllerPlaylists;
import com.draralor.imk.controller.ControllerUserPlaylist;
import com.draralor.imk.controller.PlayerSwitcher;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.RibbonElement;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.sql.DataHelper;
import com.draralor.imk.utils.Util;
import com.draralor.imk.view.ViewCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the element list, the hosting Context, the ViewCommon used to reach the activity and
 * controllers, and a filter string that becomes the album detail "filtro" and the analytics
 * objective.
 */
@Instrumented
public class RibbonAdapter extends RecyclerView.Adapter<RibbonAdapter.ViewHolder> {

    /**
     * The constructor replaces this initial list with the caller's list, so the setters called in
     * retrieveTrackMetadataAndPlay change element objects that the caller also holds.
     */
    private List<RibbonElement> data = new ArrayList<RibbonElement>();
    private Context ctx;
    /**
     * A single flag for the whole adapter: the long-click listener sets it, and ACTION_UP or
     * ACTION_CANCEL in longPressTouch clears it after restoring the image.
     */
    private boolean isLongPressed = false;
    /**
     * An empty or null value sends setAnalytics down the plain carousel path; any other value is
     * reported as the genre objective.
     */
    private String filter = "";
    private ViewCommon viewCommon;
    private OnItemClickListener mItemClickListener;
    /**
     * Assigned from the DataHelper singleton each time a view holder is created.
     */
    protected DataHelper dt;
    /**
     * When true, the next ACTION_UP on an image cancels pending "SINGLES" requests and then resets
     * the flag.
     */
    private boolean clickEPs = false;
    private final String freePlaylist = "free";
    /**
     * Image loading, placeholders, shading and cache invalidation all go through this singleton.
     */
    private ImageManager imageManager = ImageManager.getInstance();
    /**
     * Supplies the metadata strings that every ribbon-type comparison in this adapter uses, so a
     * change in a metadata value changes which branch an element takes.
     */
    private ApaManager apaManager = ApaManager.getInstance();

    /**
     * Stores references only. Click and analytics paths cast ctx to ResponsiveUIActivity, so ctx
     * must be that activity whenever those paths run.
     */
    public RibbonAdapter(List<RibbonElement> myDataList, Context ctx, ViewCommon viewCommon, String filter) {
        this.data = myDataList;
        this.ctx = ctx;
        this.viewCommon = viewCommon;
        this.filter = filter;
    }

    @Override
    public RibbonAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_ribbon_inicio, parent, false);

        // Applies the app font to the views in the inflated row tree.
        TextViewFunctions.setFontView(this.ctx, (ViewGroup) v);

        dt = DataHelper.getInstance();

        RibbonAdapter.ViewHolder vh = new RibbonAdapter.ViewHolder(v);
        return vh;
    }

    /**
     * Loads the image with a placeholder that matches the ribbon type, then installs touch,
     * long-click and click listeners that close over this element. Last, it sets the title and
     * artist text and their visibility for the ribbon type.
     */
    @Override
    public void onBindViewHolder(RibbonAdapter.ViewHolder holder, int i) {

        final RibbonElement ribbonElement = data.get(i);

        ImageView imageView = holder.imageView;
        // Used only by the singles branch of the click listener to clear the player's execution
        // list.
        final PlayerSwitcher mPlayerSwitcher = PlayerSwitcher.getInstance();

        // The tag joins the first element's ribbon type with this row's position, so a type "top"
        // at position 3 gives "top_3". Every row in the list shares the same prefix.
        holder.imageView.setTag(data.get(0).getRibbonType() + "_" + i);

        if (data.size() > 0) {
            try {
                // Placeholder depends on the ribbon type: artist for radios, playlist for other non-album items
                if (ribbonElement.getAlbumID().equals("")) {
                    // Elements with no album ID are radios or playlists. Artist and genre radios
                    // get the artist placeholder.
                    if (ribbonElement.getRibbonTitle().equals(apaManager.getMetadata().getString("ribbon_radios_artista")) ||
                            ribbonElement.getRibbonTitle().equals(apaManager.getMetadata().getString("ribbon_radios_generos"))) {
                        imageManager.setImage(ribbonElement.getImageUrl(), imageManager.resourceIdToDrawable(R.drawable.placeholder_artista), imageView);
                    } else if (ribbonElement.getRibbonTitle().equals(apaManager.getMetadata().getString("menu_noticias"))){
                            // News and top-radio ribbons load through setImageWithProxy. Only the
                            // loader differs; the placeholder stays the playlist one.
                            imageManager.setImageWithProxy(ribbonElement.getImageUrl(), imageManager.resourceIdToDrawable(R.drawable.placeholder_playlist), imageView);
                    } else if (ribbonElement.getRibbonTitle().equals(apaManager.getMetadata().getString("ribbon_top_radios_title"))){
                            imageManager.setImageWithProxy(ribbonElement.getImageUrl(), imageManager.resourceIdToDrawable(R.drawable.placeholder_playlist), imageView);
                    }else{
                            imageManager.setImage(ribbonElement.getImageUrl(), imageManager.resourceIdToDrawable(R.drawable.placeholder_playlist), imageView);
                    }
                } else {
                    // A non-empty album ID always takes the album placeholder, whatever the ribbon
                    // title.
                    imageManager.setImage(ribbonElement.getImageUrl(), imageManager.resourceIdToDrawable(R.drawable.placeholder_album), imageView);
                }
            } catch (IllegalArgumentException e){
                GeneralLog.e(e);
                imageManager.setImage(
                        imageManager.resourceIdToUrl(R.drawable.placeholder_album), imageView);
            }

            // This listener is never attached itself. The image's touch listener calls it first
            // for every event, and it returns false so the click and long-click listeners still
            // receive the gesture.
            final View.OnTouchListener longPressTouch = (view, event) -> {

                switch (event.getAction()) {
                    // CANCEL arrives when a scroll takes over the gesture. For ribbons other than
                    // top songs and ribbon singles, the cached image for the URL is invalidated to
                    // drop the shade, and the flag is reset so a later UP does nothing more.
                    case MotionEvent.ACTION_CANCEL:
                        if (isLongPressed && !ribbonElement.getRibbonTitle().equals(apaManager.getMetadata().getString("ribbon_top_musicas"))
                                && !ribbonElement.getRibbonTitle().equals(apaManager.getMetadata().getString("ribbon_singles"))) {
                            imageManager.invalidateImage(ribbonElement.getImageUrl());
                            GeneralLog.d("long pressed", "scroll");
                            isLongPressed = false;
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                        if (isLongPressed) {
                            GeneralLog.d("long pressed", "down");
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Same restore as CANCEL when the finger lifts. The isPlaying check guards
                        // only the log call; the invalidation and the flag reset run either way.
                        if (isLongPressed && !ribbonElement.getRibbonTitle().equals(apaManager.getMetadata().getString("ribbon_top_musicas"))
                                && !ribbonElement.getRibbonTitle().equals(apaManager.getMetadata().getString("ribbon_singles"))) {
                            imageManager.invalidateImage(ribbonElement.getImageUrl());
                            if (PlayerSwitcher.getInstance().isPlaying())
                                GeneralLog.d("long pressed", "up");
                            isLongPressed = false;
                        }
                        break;
                }
                return false;
            };

            // The long-click action is registered only when the ribbon is not an artist radio,
            // genre radio, news or home top-radio ribbon.
            if (!ribbonElement.getRibbonTitle().equals(apaManager.getMetadata().getString("ribbon_radios_artista")) &&
                !ribbonElement.getRibbonTitle().equals(apaManager.getMetadata().getString("ribbon_radios_generos")) &&
                    !ribbonElement.getRibbonTitle().equals(apaManager.getMetadata().getString("menu_noticias")) &&
                        !ribbonElement.getRibbonTitle().equals(apaManager.getMetadata().getString("home_ribbon_top_radios_title"))) {
                //Añadir al reproductor
                holder.imageView.setOnLongClickListener(view -> {
                    // Set first so the touch listener knows to restore the image when the press
                    // ends, even for ribbons that queue nothing.
                    isLongPressed = true;

                // Shades the image over a circle placeholder as press feedback. Top songs and both
                // singles titles skip the shade.
                if (!ribbonElement.getRibbonTitle().equals(apaManager.getMetadata().getString("ribbon_top_musicas")) &&
                        !ribbonElement.getRibbonTitle().equals(apaManager.getMetadata().getString("ribbon_singles")) &&
                            !ribbonElement.getRibbonTitle().equals(ApaManager.getInstance().getMetadata().getString("tab_singles"))) {
                    imageManager.setImage(
                            ribbonElement.getImageUrl(),
                            imageManager.resourceIdToDrawable(R.drawable.cirlcle3),
                            AbstractImageManager.IMAGE_OPTIONS.SHADE,
                            imageView);
                }

                // An empty album ID means the element is a playlist, so the whole playlist is
                // queued.
                if (ribbonElement.getAlbumID().equals("")) {
                    int position = 0;
                    int add_type;

                    // The playlist type becomes a position code: "user" gives 2, "system" gives 1,
                    // "free" gives 4, and any other type keeps 0. For example, "system" gives 1,
                    // and that code is then converted to an add type.
                    switch (ribbonElement.getTypePlaylist()) {
                        case "user":
                            position = 2;
                            break;
                        case "system":
                            position = 1;
                            break;
                        case "free":
                            position = 4;
                            break;
                    }

                    add_type = ControllerUserPlaylist.convertPlaylistTypeToAddType(position);
                    // A playlist that isServerFreePlaylist reports as server-free overrides the
                    // converted add type with ADD_TYPE_PLAYLIST_FREE.
                    if (ListAdapterPlaylists.isServerFreePlaylist(ribbonElement.getTypePlaylist()))
                        add_type = PlayerSwitcher.ADD_TYPE_PLAYLIST_FREE;

                    // The playlist ID is stored under several keys, including "Id" and
                    // "imk_play_simples", along with the title, add type and playlist type, for
                    // the track listing call.
                    final HashMap<String, String> playlistParams = new HashMap<>();
                    playlistParams.put("imk_play_playlist_id", ribbonElement.getPlaylistID());
                    playlistParams.put("imk_playlist_title", ribbonElement.getPlayListName());
                    playlistParams.remove("imk_download_playlist_id");

                    playlistParams.put("imk_play_simples", ribbonElement.getPlaylistID());
                    playlistParams.remove("imk_play_prox");
                    playlistParams.remove("imk_play_ult");
                    playlistParams.put("add_type", String.valueOf(add_type));

                    playlistParams.put("Id", ribbonElement.getPlaylistID());
                    playlistParams.put("playlistType", ribbonElement.getTypePlaylist());
                    // The map never receives "owner" or "idUser", so isOwner is false
                    // (parseBoolean of null) and idUser is null.
                    boolean isOwner = Boolean.parseBoolean(playlistParams.get("owner"));
                    String idUser = playlistParams.get("idUser");

                    // Built from the activity's application context for this one request.
                    ControllerPlaylists controllerPlaylists = new ControllerPlaylists(this.viewCommon.getActivity().getApplicationContext(), this.viewCommon);
                    final PlayerSwitcher mPlayerSwitcherLPressed = PlayerSwitcher.getInstance();
                    // While advertising plays, nothing is queued and the press is only logged.
                    if (!mPlayerSwitcherLPressed.isAdvertisingPlaying()) {
                        // Preview users on a "free" playlist need a skip allowance (canSkipTrack
                        // or the new free experience). Without it, they see the skip-limit dialog
                        // instead.
                        if (MySubscription.isPreview(ctx)) {
                            if (ribbonElement.getTypePlaylist().equals("free")) {
                                boolean userAbleToSkip = DMCAUtils.canSkipTrack() || Util.isNewFreeExperienceUser(ctx);
                                if (userAbleToSkip) {
                                    if (mPlayerSwitcherLPressed.isPaused()) {
                                        mPlayerSwitcherLPressed.setBtnPlayerIconPause();
                                    }
                                    // Only this free-preview path stops the current playback
                                    // before listing the new tracks.
                                    mPlayerSwitcherLPressed.forceStop();
                                    controllerPlaylists.listTracksPlaylist(ribbonElement.getPlaylistID(), false, playlistParams, null, true, isOwner, idUser);
                                } else {
                                    DMCAUtils.showLimitSkipsReachedDialog(this.viewCommon.getActivity());
                                }
                            } else {
                                // If the player is paused, the button is switched to the pause
                                // icon before the new list starts.
                                if (mPlayerSwitcherLPressed.isPaused()) {
                                    mPlayerSwitcherLPressed.setBtnPlayerIconPause();
                                }
                                controllerPlaylists.listTracksPlaylist(ribbonElement.getPlaylistID(), false, playlistParams, null, true, isOwner, idUser);
                            }
                        }else {
                            if (mPlayerSwitcherLPressed.isPaused()) {
                                mPlayerSwitcherLPressed.setBtnPlayerIconPause();
                            }
                            controllerPlaylists.listTracksPlaylist(ribbonElement.getPlaylistID(), false, playlistParams, null, true, isOwner, idUser);
                        }
                    }
                    else {
                        //No se ha podido terminar de ejecutar el service por que se esta reproduciendo un recurso
                        //diferente a canciones, por ejemplo un mensaje orientativo
                        GeneralLog.d("TAG", "Cannot play because its playing advertising");
                    }
                } else {
                    // Album long press applies only to ribbons that are not top songs or singles.
                    // For those ribbons, the press only sets the flag.
                    if (!ribbonElement.getRibbonTitle().equals(apaManager.getMetadata().getString("ribbon_top_musicas")) &&
                            !ribbonElement.getRibbonTitle().equals(apaManager.getMetadata().getString("ribbon_singles")) &&
                            !ribbonElement.getRibbonTitle().equals(ApaManager.getInstance().getMetadata().getString("tab_singles"))) {
                        // SI EL CARRUSEL NO ES DE MUSICA, ENTONCES ORGANIZA EL AGREGAR UN ALBUM
                        final HashMap<String, String> albumParams = new HashMap<>();
                        albumParams.put("imk_play_album_id", ribbonElement.getAlbumID());
                        albumParams.put("imk_album_id", ribbonElement.getAlbumID());
                        albumParams.remove("imk_download_album_id");
                        albumParams.put("imk_play_simples", ribbonElement.getAlbumID());
                        albumParams.remove("imk_play_agora");
                        albumParams.remove("imk_play_prox");
                        albumParams.remove("imk_play_ult");

                        final PlayerSwitcher mPlayerSwitcherLPressed = PlayerSwitcher.getInstance();
                        // Both branches call loadMusics with the same album. When the player is
                        // not playing, the pause icon is also reset first if it was paused.
                        if (mPlayerSwitcherLPressed.isPlaying()) {
                            if (!mPlayerSwitcherLPressed.isAdvertisingPlaying()) {
                                ControllerAlbums albums = new ControllerAlbums(viewCommon.getActivity().getApplicationContext(), viewCommon);
                                albums.loadMusics(ribbonElement.getAlbumID(), albumParams, null);
                            } else {
                                //No se ha podido terminar de ejecutar el service por que se esta reproduciendo un recurso
                                //diferente a canciones, por ejemplo un mensaje orientativo
                                GeneralLog.d("TAG", "Cannot play because its playing advertising");
                            }
                        } else {
                            if (!mPlayerSwitcherLPressed.isAdvertisingPlaying()) {
                                if (mPlayerSwitcherLPressed.isPaused()) {
                                    mPlayerSwitcherLPressed.setBtnPlayerIconPause();
                                }
                                ControllerAlbums albums = new ControllerAlbums(viewCommon.getActivity().getApplicationContext(), viewCommon);
                                albums.loadMusics(ribbonElement.getAlbumID(), albumParams, null);
                            } else {
                                //No se ha podido terminar de ejecutar el service por que se esta reproduciendo un recurso
                                //diferente a canciones, por ejemplo un mensaje orientativo
                                GeneralLog.d("TAG", "Cannot play because its playing advertising");
                            }
                        }
                    }
                }
                return true;
            });
            }

            // Runs longPressTouch on every event, then handles the EP flag. Returning false leaves
            // click and long-click detection to the view.
            holder.imageView.setOnTouchListener((view, event) -> {
                longPressTouch.onTouch(view, event);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (clickEPs) {
                            GeneralLog.d("long pressed", "down");
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // A release while clickEPs is set cancels the requests that
                        // RequestMusicManager has pending under "SINGLES", then clears the flag.
                        if (clickEPs) {
                            GeneralLog.d("Calcel", "Cancelando peticiones restantes");
                            RequestMusicManager.getInstance().cancelPendingRequests("SINGLES");
                            clickEPs = false;
                        }
                        break;
                }
                return false;
            });

            // Se Agregan todos los Metadatos faltantes de un Ribbon de Musicas para poder reproducir los EPs
            holder.imageView.setOnClickListener(view -> {
                // Top-songs ribbon: plays the whole ribbon list, starting from the tapped track's
                // phonogram ID.
                if (ribbonElement.getRibbonTitle().equals(apaManager.getMetadata().getString("ribbon_top_musicas"))) {
                    final HashMap<String, String> albumParams = new HashMap<>();
                    albumParams.put("imk_play_album_id", ribbonElement.getAlbumID());
                    albumParams.put("imk_album_id", ribbonElement.getAlbumID());
                    albumParams.remove("imk_download_album_id");
                    albumParams.put("imk_play_simples", ribbonElement.getAlbumID());
                    albumParams.put("idFonograma", ribbonElement.getIdFonograma());
                    albumParams.remove("imk_play_agora");
                    albumParams.remove("imk_play_prox");
                    albumParams.remove("imk_play_ult");

                    final PlayerSwitcher mPlayerSwitcherLPressed = PlayerSwitcher.getInstance();
                    // New free-experience users get an empty start ID instead of the tapped
                    // track's ID.
                    String idFonograma = Util.isNewFreeExperienceUser(ctx) ? "" : ribbonElement.getIdFonograma();

                    // The start track is stored whether the player is playing, paused or stopped.
                    if (mPlayerSwitcherLPressed.isPlaying()) {
                        if (!mPlayerSwitcherLPressed.isAdvertisingPlaying()) {
                            // The start ID is written under "playFromPosition" before the list is
                            // queued with shuffle off, and playback is tagged with the top-songs
                            // analytics action.
                            DiskUtility.getInstance().setValueDataStorage(MyApplication.getAppContext(), "playFromPosition", idFonograma);
                            PlayerSwitcher.getInstance().setShuffle(false);
                            playSimples(data, ClickAnalitcs.HOME_TAB_TOP_CANCIONES);
                        } else {
                            //No se ha podido terminar de ejecutar el service por que se esta reproduciendo un recurso
                            //diferente a canciones, por ejemplo un mensaje orientativo
                            GeneralLog.d("TAG", "Cannot play because its playing advertising");
                        }
                    } else {
                        if (!mPlayerSwitcherLPressed.isAdvertisingPlaying()) {
                            if (mPlayerSwitcherLPressed.isPaused()) {
                                mPlayerSwitcherLPressed.setBtnPlayerIconPause();
                            }
                            DiskUtility.getInstance().setValueDataStorage(MyApplication.getAppContext(), "playFromPosition", idFonograma);
                            PlayerSwitcher.getInstance().setShuffle(false);
                            playSimples(data, ClickAnalitcs.HOME_TAB_TOP_CANCIONES);
                        } else {
                            //No se ha podido terminar de ejecutar el service por que se esta reproduciendo un recurso
                            //diferente a canciones, por ejemplo un mensaje orientativo
                            GeneralLog.d("TAG", "Cannot play because its playing advertising");
                        }
                    }
                } else if (ribbonElement.getRibbonTitle().equals(apaManager.getMetadata().getString("tab_singles"))) {
                    //CARRUSEL EPs
                    mPlayerSwitcher.removeAllFromListExecution();
                    // Collects every element whose phonogram ID is empty, keyed by its list index.
                    // For example, if elements 0 and 2 lack IDs, the map becomes {0: url0, 2:
                    // url2}.
                    int listSize = data.size();
                    Map<Integer, String> mapPhnListToRetrieve = new HashMap<>();
                    for (int i1=0; i1 < listSize; i1++){
                        if (data.get(i1).getIdFonograma().equals("")){
                            // The album-tracks URL is built from the primary controller's country
                            // code, the element's album ID and its token.
                            String phonogramsMetdadataRequest = Request_URLs.REQUEST_URL_ALBUM_TRACKS(
                                    this.viewCommon.getPrimaryController().getCountryCode(), data.get(i1).getAlbumID(), this.viewCommon.getPrimaryController().getToken()
                            );
                            mapPhnListToRetrieve.put(i1, phonogramsMetdadataRequest);
                        }
                    }

                    // The callback runs once, after every queued request has either succeeded or
                    // failed, so playback starts only when the fill-in attempt is complete.
                    if (!mapPhnListToRetrieve.isEmpty()){
                        retrieveTrackMetadataAndPlay(mapPhnListToRetrieve, () -> {
                            if (!PlayerSwitcher.getInstance().isAdvertisingPlaying()) {
                                if (PlayerSwitcher.getInstance().isPaused()) {
                                    PlayerSwitcher.getInstance().setBtnPlayerIconPause();
                                }
                                // The ID is read inside the callback, after the fill-in, so a
                                // tapped element that lacked an ID has it if its request
                                // succeeded.
                                DiskUtility.getInstance().setValueDataStorage(MyApplication.getAppContext(), "playFromPosition", ribbonElement.getIdFonograma());
                                PlayerSwitcher.getInstance().forceStop();
                                PlayerSwitcher.getInstance().setShuffle(false);
                                playSimples(data, ClickAnalitcs.PLAYLIST_CLICK_EPS);
                            } else {
                                GeneralLog.d("TAG", "Cannot play because its playing advertising");
                            }
                        });
                    }else{
                        if (!PlayerSwitcher.getInstance().isAdvertisingPlaying()) {
                            if (PlayerSwitcher.getInstance().isPaused()) {
                                PlayerSwitcher.getInstance().setBtnPlayerIconPause();
                            }
                            // When all IDs are already present, the start ID comes from the
                            // holder's current adapter position at tap time. Playback starts
                            // without changing shuffle and with no analytics action.
                            DiskUtility.getInstance().setValueDataStorage(MyApplication.getAppContext(), "playFromPosition", data.get(holder.getAdapterPosition()).getIdFonograma());
                            PlayerSwitcher.getInstance().forceStop();
                            playSimples(data);
                        } else {
                            GeneralLog.d("TAG", "Cannot play because its playing advertising");
                        }
                    }
                } else if (ribbonElement.getRibbonTitle().equals(apaManager.getMetadata().getString("ribbon_radios_artista"))) {
                    // Artist radio: opens the artist radio detail with the element's link as the
                    // search URL and the artist name.
                    Bundle bundle = new Bundle();
                    bundle.putString("urlRadioSearch", ribbonElement.getLinkURL());
                    bundle.putString("artist", ribbonElement.getArtistName());

                    ((ResponsiveUIActivity) viewCommon.getActivity()).alteraEstadoEExecuta(ResponsiveUIState.ARTIST_RADIO_DETAIL.setBundle(bundle));
                } else if (ribbonElement.getRibbonTitle().equals(apaManager.getMetadata().getString("ribbon_radios_generos"))) {
                    Bundle dataGenre = new Bundle();

                    // The "DJs" label replaces the element's link with the DJ songs URL for the
                    // store's country code.
                    if (ribbonElement.getRadioNameLabel().equals("DJs")) {
                        String country = Store.getCountryCode(viewCommon.getActivity());
                        dataGenre.putString("GENRE_URL_STREAMING", Request_URLs.REQUEST_URL_DJ_SONGS(country));
                    } else {
                        dataGenre.putString("GENRE_URL_STREAMING", ribbonElement.getLinkURL());
                    }

                    // GENRE_RADIO_NAME holds the label when it differs from the radio name;
                    // otherwise it holds the name. GENRE_RADIO_N always holds the name.
                    if (!ribbonElement.getRadioName().equals(ribbonElement.getRadioNameLabel()))
                        dataGenre.putString("GENRE_RADIO_NAME", ribbonElement.getRadioNameLabel());
                    else
                        dataGenre.putString("GENRE_RADIO_NAME", ribbonElement.getRadioName());

                    dataGenre.putString("GENRE_RADIO_N", ribbonElement.getRadioName());

                    ((ResponsiveUIActivity) viewCommon.getActivity()).alteraEstadoEExecuta(ResponsiveUIState.RADIO_GENRE_DETAIL.setBundle(dataGenre));
                } else if (ribbonElement.getRibbonTitle().equals(apaManager.getMetadata().getString("menu_noticias"))) { //Estaciones Recomendadas
                    int radioType = 4; //Estaciones recomendadas
                    // The radio is built with type 4 and its URL set from the element's link.
                    Radio radio = new Radio(ribbonElement.getRadioID(), ribbonElement.getRadioName(), radioType, ribbonElement.getImageUrl(), ribbonElement.getEncodingRadio());
                    radio.setRadioUrl(ribbonElement.getLinkURL());

                    // On a mobile connection, with the possible-charge warning enabled in
                    // metadata, the stored "notSeeAgain" value decides what happens. When it is
                    // missing, it counts as "false" and the alert opens; "true" plays the stream
                    // directly.
                    if (Connectivity.hasConnectionMobile(ctx)) {
                        Boolean avisaPosibleCobro = Boolean.valueOf(ApaManager.getInstance().getMetadata().getParamComerciales().getRadiosCobroDatos().getAvisaPosibleCobro());
                        if (avisaPosibleCobro) {
                            String seeAgain = (DiskUtility.getInstance().getValueDataStorage(ctx, "notSeeAgain") == null) ? "false" : DiskUtility.getInstance().getValueDataStorage(ctx, "notSeeAgain");
                            // A stored value other than "false" or "true" opens no alert and
                            // starts no playback.
                            if (seeAgain.equals("false")) {
                                AdpterRadios.openAlertPossiblePayment((ResponsiveUIActivity) viewCommon.getActivity(), radio);
                            } else if (seeAgain.equals("true")) {
                                PlayerSwitcher.getInstance().playRTSP(radio);
                            }
                        } else {
                            PlayerSwitcher.getInstance().playRTSP(radio);
                        }
                    } else {
                        PlayerSwitcher.getInstance().playRTSP(radio);
                    }
                } else if (ribbonElement.getRibbonTitle().equals(apaManager.getMetadata().getString("ribbon_top_radios_title"))) {
                    // Same flow as the news stations, but the radio is built with type 5.
                    int radioType = 5; //Estaciones Top
                    Radio radio = new Radio(ribbonElement.getRadioID(), ribbonElement.getRadioName(), radioType, ribbonElement.getImageUrl(), ribbonElement.getEncodingRadio());
                    radio.setRadioUrl(ribbonElement.getLinkURL());

                    if (Connectivity.hasConnectionMobile(ctx)) {
                        Boolean avisaPosibleCobro = Boolean.valueOf(ApaManager.getInstance().getMetadata().getParamComerciales().getRadiosCobroDatos().getAvisaPosibleCobro());
                        if (avisaPosibleCobro) {
                            String seeAgain = (DiskUtility.getInstance().getValueDataStorage(ctx, "notSeeAgain") == null) ? "false" : DiskUtility.getInstance().getValueDataStorage(ctx, "notSeeAgain");
                            if (seeAgain.equals("false")) {
                                AdpterRadios.openAlertPossiblePayment((ResponsiveUIActivity) viewCommon.getActivity(), radio);
                            } else if (seeAgain.equals("true")) {
                                PlayerSwitcher.getInstance().playRTSP(radio);
                            }
                        } else {
                            PlayerSwitcher.getInstance().playRTSP(radio);
                        }
                    } else {
                        PlayerSwitcher.getInstance().playRTSP(radio);
                    }
                } else {
                    // Any other ribbon opens a detail screen: a playlist detail when there is no
                    // album ID, otherwise an album detail.
                    GeneralLog.d("RibbonName", ribbonElement.getRibbonTitle());

                    // Caso para radios, generos cuando ribbon es de tipo Album o Playlist
                    if (ribbonElement.getAlbumID().equals("")) {
                        // A playlist element with an empty playlist ID does nothing on tap.
                        if (!TextUtils.isEmpty(ribbonElement.getPlaylistID())) {
                            Bundle playlist = new Bundle();
                            playlist.putString("plId", ribbonElement.getPlaylistID());
                            ((ResponsiveUIActivity) ctx).alteraEstadoEExecuta(ResponsiveUIState.PLAYLIST_DETAIL.setBundle(playlist));
                        }
                    } else {
                        // The adapter's filter travels with the album ID as "filtro".
                        Bundle album = new Bundle();
                        album.putString("albumId", ribbonElement.getAlbumID());
                        album.putString("filtro", filter);
                        ((ResponsiveUIActivity) ctx).alteraEstadoEExecuta(ResponsiveUIState.ALBUM_DETAIL.setBundle(album));
                    }
                }

                GeneralLog.d("nombre carrucel: ", ribbonElement.getRibbonTitle());
                // Analytics run after every branch. indexOf gives the first matching element's
                // index, or -1 if the element is no longer in the list.
                setAnalytics(ribbonElement, data.indexOf(ribbonElement), this.filter);
            });

            // Default visibility: a text view with empty text is hidden. The branches below
            // override this per ribbon type.
            holder.albumTitle.setVisibility(TextUtils.isEmpty(ribbonElement.getAlbumName()) ? View.GONE : View.VISIBLE);
            holder.artistName.setVisibility(TextUtils.isEmpty(ribbonElement.getArtistName()) ? View.GONE : View.VISIBLE);
            if (ribbonElement.getRibbonTitle().equals(apaManager.getMetadata().getString("ribbon_radios_artista")) ||
                    ribbonElement.getRibbonTitle().equals(apaManager.getMetadata().getString("ribbon_radios_generos"))) {
                // Artist and genre radios show only the album-name line.
                holder.albumTitle.setText(ribbonElement.getAlbumName());
                holder.artistName.setVisibility(View.GONE);
            } else if (ribbonElement.getRibbonTitle().equals(apaManager.getMetadata().getString("home_ribbon_top_radios_title")) ||
                    ribbonElement.getRibbonTitle().equals(apaManager.getMetadata().getString("menu_noticias"))) {
                // INVISIBLE keeps the empty line's layout space, so radio cards line up even when
                // a name is missing.
                holder.albumTitle.setVisibility(TextUtils.isEmpty(ribbonElement.getAlbumName()) ? View.INVISIBLE : View.VISIBLE);
                holder.artistName.setVisibility(TextUtils.isEmpty(ribbonElement.getArtistName()) ? View.INVISIBLE : View.VISIBLE);

                holder.albumTitle.setText(TextUtils.isEmpty(ribbonElement.getAlbumName()) ? "" : ribbonElement.getAlbumName());
                // Radio cards show the options button. Its handler builds a type-4 Radio and
                // passes it to mItemClickListener, so setOnItemClickListener must have been called
                // before the button is tapped.
                holder.radioMasOpciones.setVisibility(View.VISIBLE);

                holder.radioMasOpciones.setOnClickListener(view -> {
                    Radio radio = new Radio(ribbonElement.getRadioID(), ribbonElement.getRadioName(), ribbonElement.getAlbumName(), 4, false, ribbonElement.getEncodingRadio());
                    mItemClickListener.onItemRadioSelected(radio);
                });
            } else if (ribbonElement.getRibbonTitle().equals(apaManager.getMetadata().getString("ribbon_top_musicas"))) {
                // Top-songs cards show the track name instead of the album name.
                holder.albumTitle.setText(ribbonElement.getFonogramaNome());
            } else {
                holder.albumTitle.setText(ribbonElement.getAlbumName());
            }
            // A gravity of 0 equals Gravity.NO_GRAVITY.
            holder.albumTitle.setGravity(0x00000000);

            holder.artistName.setText(ribbonElement.getArtistName());
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Metodo para obtener los metadatos de cada Tracklist del carrusel
     */
    private void retrieveTrackMetadataAndPlay(Map<Integer, String> requestUrlList, final onFinishRequests onFinishRequests) {

        // Each entry becomes one DummyTask that is queued on RequestMusicManager. The map doubles
        // as the set of requests still outstanding.
        Iterator<Map.Entry<Integer, String>> itr = requestUrlList.entrySet().iterator();

        while (itr.hasNext()) {
            final Map.Entry<Integer, String> actualMap = itr.next();
            // The key is the element's index in data, and the callbacks use it to write results
            // back and to remove the entry.
            int position = actualMap.getKey();
            final DummyTask track = new DummyTask(MyApplication.getAppContext(), actualMap.getValue());
            track.setOnRequestSuccess(phnMetadata -> {
                try {
                    // Parses the response text into a JSONArray. Only the first object is read,
                    // and for artist fields only the first array entry is used.
                    JSONArray songArray = JSONArrayInstrumentation.init(phnMetadata);

                    JSONObject phnDetail = songArray.getJSONObject(0);
                    String idFonograma = phnDetail.optString("phonogramId");
                    String artistId = phnDetail.getJSONArray("artistId").get(0).toString();
                    String fonogramaNome = phnDetail.optString("name");
                    String artistName = phnDetail.getJSONArray("artistName").get(0).toString();
                    String artistaFoto = phnDetail.getJSONArray("artistPicture").get(0).toString();
                    // Missing optional keys give the org.json defaults: an empty string, false or
                    // 0.
                    Boolean isAvailable = phnDetail.optBoolean("isAvailable");
                    String albumNome = phnDetail.optString("albumName");
                    Boolean isFavorite = phnDetail.optBoolean("isFavorite");
                    String path_capa = phnDetail.optString("albumCover");
                    int trackNumber = phnDetail.optInt("volumeNumber");
                    String numTracks = phnDetail.optString("numTracks");

                    String imagepathTrack = ImageManager.getImageUrl(path_capa);
                    // Every value is read before any setter runs, so a JSONException leaves this
                    // element unchanged.
                    data.get(position).setIdFonograma(idFonograma);
                    data.get(position).setArtistId(artistId);
                    data.get(position).setFonogramaNome(fonogramaNome);
                    data.get(position).setFonogramaNombreoriginal(fonogramaNome);
                    data.get(position).setArtistName(artistName);
                    data.get(position).setArtistaFoto(artistaFoto);
                    data.get(position).setIsAvailable(isAvailable);
                    data.get(position).setAlbumName(albumNome);
                    data.get(position).setIsFavorite(isFavorite);
                    data.get(position).setPathCapa(path_capa);
                    // The volume number is stored as text, so 3 becomes "3".
                    data.get(position).setTrackNumber(Integer.toString(trackNumber));
                    data.get(position).setNumTracks(numTracks);
                    // The element's image URL becomes the track's cover URL, built from
                    // albumCover.
                    data.get(position).setImageUrl(imagepathTrack);

                } catch (JSONException e) {
                    // A parse error is only logged. The finally block still counts this request as
                    // done.
                    GeneralLog.e(e);
                } finally {
                    // Removing the key marks this request complete. Whichever request empties the
                    // map, by success or by failure, fires onSuccess. A map that starts empty
                    // queues nothing and never fires, so the caller checks for that case.
                    requestUrlList.remove(position);
                    if (requestUrlList.isEmpty() && onFinishRequests != null) {
                        onFinishRequests.onSuccess();
                    }
                }
            });

            // A failed request counts as finished in the same way, so its element keeps an empty
            // phonogram ID.
            track.setOnRequestFailed(requestFailedError -> {
                requestUrlList.remove(position);
                if (requestUrlList.isEmpty() && onFinishRequests != null) {
                    onFinishRequests.onSuccess();
                }
            });

            RequestMusicManager.getInstance().addRequest(track);
        }
    }

    /**
     * Sends one click event for a ribbon item. A null or empty objective gives a carousel event;
     * any other value gives a genre event carrying the objective.
     */
    public void setAnalytics(RibbonElement ribbon, int position, String objetive) {
        if (objetive == null || objetive.isEmpty()) {
            if (ribbon.getRibbonTitle().equals(ApaManager.getInstance().getMetadata().getString("ribbon_home_escuta_gratis_sem_plano"))
                    || ribbon.getRibbonTitle().equals(apaManager.getMetadata().getString("ribbon_home_playlist")) ||
                    ribbon.getRibbonTitle().equals(apaManager.getMetadata().getString("tab_moods"))) {
                // The label is the index, a slash and the playlist name: position 2 of "Mix" gives
                // "2/Mix".
                String label = String.valueOf(position) + "/" + ribbon.getPlayListName();

                String title;
                if (ribbon.getRibbonTitle().equals(apaManager.getMetadata().getString("tab_home_escuta_gratis")) ||
                        ribbon.getRibbonTitle().equals(apaManager.getMetadata().getString("ribbon_home_playlist"))) {
                    // For the free-listening and home-playlist ribbons, the title is read from the
                    // ribbon_title TextView in the hosting activity, not from the element.
                    title = ((TextView) ((ResponsiveUIActivity) ctx).findViewById(R.id.ribbon_title)).getText().toString();
                    GeneralLog.d("Ribbon Title", title);
                } else {
                    title = ribbon.getRibbonTitle();
                }
                ClickAnalitcs.SCROLL_CARRUSEL_ITEM
                        .addCategoryParams("ANALYTICS_KEY_CARRUSEL")
                        .addActionParams("ANALYTICS_KEY_START", title)
                        .addLabelParams(label)
                        .doAnalitics(ctx);
            } else {
                // With an empty artist name, the label is index, ribbon title and album, for
                // example "1/Top Album". Otherwise, it is index, album and artist, for example
                // "1/Album-Artist".
                String label = (ribbon.getArtistName().equals("")) ? String.valueOf(position) + "/" + ribbon.getRibbonTitle() + " " + ribbon.getAlbumName() : String.valueOf(position) + "/" + ribbon.getAlbumName() + "-" + ribbon.getArtistName();
                ClickAnalitcs.SCROLL_CARRUSEL_ITEM
                        .addCategoryParams("ANALYTICS_KEY_CARRUSEL")
                        .addActionParams("ANALYTICS_KEY_START", ribbon.getRibbonTitle())
                        .addLabelParams(label)
                        .doAnalitics(ctx);
            }
        } else {
            if (ribbon.getRibbonTitle().equals(apaManager.getMetadata().getString("tab_home_escuta_gratis")) ||
                    ribbon.getRibbonTitle().equals(apaManager.getMetadata().getString("ribbon_home_playlist")) ||
                    ribbon.getRibbonTitle().equals(apaManager.getMetadata().getString("tab_moods"))) {
                String labelTitle;
                // An empty ribbon title is replaced by the playlist name in the label.
                if (ribbon.getRibbonTitle() != null && ribbon.getRibbonTitle().isEmpty())
                    labelTitle = ribbon.getPlayListName();
                else
                    labelTitle = ribbon.getRibbonTitle();
                String label = String.valueOf(position) + "/" + labelTitle;

                String title;
                if (ribbon.getRibbonTitle().equals(apaManager.getMetadata().getString("tab_home_escuta_gratis")) ||
                        ribbon.getRibbonTitle().equals(apaManager.getMetadata().getString("ribbon_home_playlist"))) {
                    title = ((TextView) ((ResponsiveUIActivity) ctx).findViewById(R.id.ribbon_title)).getText().toString();
                    GeneralLog.d("Ribbon Title", title);
                } else {
                    title = ribbon.getRibbonTitle();
                }
                ClickAnalitcs.SCROLL_CARRUSEL_GENEROS_ITEM.addActionParams("ANALYTICS_KEY_GENRES", objetive, title)
                        .addLabelParams(label)
                        .doAnalitics(ctx);
            } else {
                // For example, position 3 with album "X" and artist "Y" gives the label "3/X-Y".
                String label = String.valueOf(position) + "/" + ribbon.getAlbumName() + "-" + ribbon.getArtistName();
                ClickAnalitcs.SCROLL_CARRUSEL_GENEROS_ITEM.addActionParams("ANALYTICS_KEY_GENRES", objetive, ribbon.getRibbonTitle())
                        .addLabelParams(label)
                        .doAnalitics(ctx);
            }
        }
    }

    //  PLAY ALBUM Y PLAYLIST  //
    private void playSimples(List<RibbonElement> data) {
        // Plays with no analytics action attached.
        playSimples(data, null);
    }

    /**
     * Converts the whole list to track maps and hands them to PlayerSwitcher.addMusicsList, along
     * with the given analytics action and ADD_TYPE_UNKNOWN.
     */
    private void playSimples(List<RibbonElement> data, ClickAnalitcs analiticsAction){
        ArrayList<HashMap<String, String>> params = arrayToArrayOfHashMap(data);
        PlayerSwitcher.getInstance().addMusicsList(
                7,
                analiticsAction,
                params,
                true,
                PlayerSwitcher.ADD_TYPE_UNKNOWN,
                "");
    }

    /**
     * Builds one map per element, in list order, with the same 14 keys as ribbonToHashMap. An
     * empty list gives an empty result.
     */
    private ArrayList<HashMap<String, String>> arrayToArrayOfHashMap(List<RibbonElement> arrayElements) {
        ArrayList<HashMap<String, String>> arrayHash = new ArrayList<HashMap<String, String>>();

        for (int i = 0; i < arrayElements.size(); i++) {
            HashMap<String, String> element = new HashMap<String, String>();
            element.put("artistId", arrayElements.get(i).getArtistId());
            element.put("fonogramaNome", arrayElements.get(i).getFonogramaNome());
            element.put("fonogramaNome_original", arrayElements.get(i).getFonogramaNombreoriginal());
            element.put("artistaNome", arrayElements.get(i).getArtistName());
            element.put("position", arrayElements.get(i).getPosition());
            element.put("artistaFoto", arrayElements.get(i).getArtistaFoto());
            // Booleans are stored as the strings "true" and "false".
            element.put("isAvailable", arrayElements.get(i).isAvailable() ? "true" : "false");
            element.put("albumNome", arrayElements.get(i).getAlbumName());
            element.put("isFavorite", arrayElements.get(i).isFavorite() ? "true" : "false");
            element.put("path_capa", arrayElements.get(i).getPathCapa());
            element.put("trackNumber", arrayElements.get(i).getTrackNumber());
            element.put("albumId", arrayElements.get(i).getAlbumID());
            element.put("idFonograma", arrayElements.get(i).getIdFonograma());
            element.put("numTracks", arrayElements.get(i).getNumTracks());

            arrayHash.add(element);
        }

        return arrayHash;
    }

    /**
     * Single-element form of the same track map, with identical keys and boolean encoding.
     */
    public HashMap<String, String> ribbonToHashMap(RibbonElement ribbonElement) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("artistId", ribbonElement.getArtistId());
        hashMap.put("fonogramaNome", ribbonElement.getFonogramaNome());
        hashMap.put("fonogramaNome_original", ribbonElement.getFonogramaNombreoriginal());
        hashMap.put("artistaNome", ribbonElement.getArtistName());
        hashMap.put("position", ribbonElement.getPosition());
        hashMap.put("artistaFoto", ribbonElement.getArtistaFoto());
        hashMap.put("isAvailable", ribbonElement.isAvailable() ? "true" : "false");
        hashMap.put("albumNome", ribbonElement.getAlbumName());
        hashMap.put("isFavorite", ribbonElement.isFavorite() ? "true" : "false");
        hashMap.put("path_capa", ribbonElement.getPathCapa());
        hashMap.put("trackNumber", ribbonElement.getTrackNumber());
        hashMap.put("albumId", ribbonElement.getAlbumID());
        hashMap.put("idFonograma", ribbonElement.getIdFonograma());
        hashMap.put("numTracks", ribbonElement.getNumTracks());

        return hashMap;
    }

    /**
     * For a non-negative topChartSize, this is the list size. With 10 elements and 5 it gives
     * min(10, 15) = 10, and with -3 it gives min(10, 7) = 7.
     */
    protected int getLastItemPos(int topChartSize) {
        int albumListSize = data.size();
        return Math.min(albumListSize, topChartSize + albumListSize);
    }

    /**
     * Returns the phonogram ID of every element of albumList, in order, including empty IDs.
     */
    protected ArrayList<String> getPhonogramsIdsList(int topChartSize, int lastItemPos, List<RibbonElement> albumList) {
        ArrayList<String> phonogramIdsList = new ArrayList<String>();

        for (int i = 0; i < albumList.size(); i++) {
            phonogramIdsList.add(albumList.get(i).getIdFonograma());
        }

        return phonogramIdsList;
    }

    /**
     * Called once when the last outstanding metadata request of a batch finishes.
     */
    interface onFinishRequests{
        void onSuccess();
    }

    /**
     * Caches the row's views, found by ID in the layout inflated in onCreateViewHolder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView albumTitle;
        public TextView artistName;
        public ImageView imageViewAlpha;
        public ImageView imageFlecha;
        public ImageView radioMasOpciones;

        public ViewHolder(View v) {
            super(v);
            imageView = (ImageView) v.findViewById(R.id.image_element);
            albumTitle = (TextView) v.findViewById(R.id.album_name);
            artistName = (TextView) v.findViewById(R.id.artist_name);
            imageViewAlpha = (ImageView) v.findViewById(R.id.imageAlpha);
            imageFlecha = (ImageView) v.findViewById(R.id.imageFlecha);
            radioMasOpciones = (ImageView) v.findViewById(R.id.btn_radio_opcoes);
        }
    }

    /**
     * Must be set before a radio options button is tapped.
     */
    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Receives the Radio that a radio card's options button builds.
     */
    public interface OnItemClickListener {
        public void onItemRadioSelected(Object data);
    }
}
