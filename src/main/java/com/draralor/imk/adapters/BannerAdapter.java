/*
 * Supplies the pages of a ViewPager carousel from one mixed list that holds ad views and
 * RibbonElement banners, picking the page kind by each item's runtime type. A banner page is
 * inflated from one of two layouts, chosen by the genre string, and its image is loaded with a
 * placeholder that depends on the banner's entity. Taps either navigate through
 * ResponsiveUIActivity.alteraEstadoEExecuta, open a browser, fire a radio request through
 * RequestMusicManager, or start playback. Long presses queue a playlist or album through
 * ControllerPlaylists or ControllerAlbums unless PlayerSwitcher reports an ad is playing. The
 * isLongPressed field links the long-click and touch listeners, so the shaded image shown during a
 * press is reset when the press ends.
 */
package com.draralor.imk.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alrarix.imagemanager.AbstractImageManager;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.DummyTask;
import com.alrarix.models.Radio;
import com.alrarix.utils.GeneralLog;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.ListAdapterPlaylists;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerAlbums;
import com.draralor.imk.controller.ControllerPlaylists;
import com.draralor.imk.controller.ControllerUserPlaylist;
import com.draralor.imk.controller.PlayerSwitcher;
import com.draralor.imk.customexceptions.RadioNotFoundException;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.RibbonElement;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.RequestMobzillaURLs;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.utils.Util;
import com.draralor.imk.view.ViewCommon;
import com.draralor.imk.view.ViewNewUserPlaylist;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class BannerAdapter extends PagerAdapter {
    private final static String TAG = "BannerAdapter";
    /**
     * Each item must be a PublisherAdView or a RibbonElement, because instantiateItem and
     * setAnalytics cast by position. The constructor keeps the caller's list reference, so
     * getCount reflects that list; the pager only rereads it after notifyDataSetChanged.
     */
    private List<Object> banners = new ArrayList<>();
    private Context context;
    /**
     * Must not be null: instantiateItem calls genre.equals directly. "general" or an empty string
     * selects the home layout and any other value the genre layout. It is also passed as "filtro"
     * to album detail and as the analytics genre.
     */
    private String genre;
    /**
     * Supplies the activity that the controllers are built from and that the artist and radio
     * screens are opened on.
     */
    private ViewCommon viewCommon;
    /**
     * Set by either long-click listener and cleared only by the home-layout touch listener, so one
     * value serves every page.
     */
    private boolean isLongPressed = false;
    private ImageManager imageManager;

    /**
     * Values returned by getItemViewType; instantiateItem switches on them.
     */
    private static final int BANNER_ADS = 1;
    private static final int BANNER_ELEMENT = 0;

    /**
     * Stores the arguments as given and takes the shared ImageManager instance used by every page.
     */
    public BannerAdapter(Context context, List<Object> baners, String genero, ViewCommon viewCommon) {
        imageManager = ImageManager.getInstance();
        this.banners = baners;
        this.context = context;
        this.genre = genero;
        this.viewCommon = viewCommon;
    }

    @Override
    public int getCount() {
        // One page per list item, ads included.
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page's view itself as the key, so an identity check is
        // enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The inflater is fetched again on every call, so only context has to stay valid.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view;
        ImageView image;

        // Decided purely by the runtime type of the item at this position.
        int currentViewType = getItemViewType(position);

        switch (currentViewType) {
            case BANNER_ADS:
                // The same ad view object is reused each time its page is created again. A View
                // can have only one parent, so it is first detached from any earlier container;
                // addView would otherwise throw IllegalStateException.
                PublisherAdView publisherAdView = (PublisherAdView) banners.get(position);
                if (publisherAdView.getParent() != null) {
                    ((ViewGroup) publisherAdView.getParent()).removeView(publisherAdView);
                }
                container.addView(publisherAdView);

                // The ad view doubles as the page key, matching isViewFromObject.
                return publisherAdView;

            case BANNER_ELEMENT:
            default:
                // Captured final so the listeners below act on this page's banner even after other
                // pages are created.
                final RibbonElement ribbonElement = (RibbonElement) banners.get(position);
                // Calling equals on genre first means a null genre throws before isEmpty runs.
                if (genre.equals("general") || genre.isEmpty()) {
                    view = inflater.inflate(R.layout.banner_new_home, container, false);

                    image = (ImageView) view.findViewById(R.id.imageBaner);
                    final ImageView finalImage = image;
                    // An entity not listed below loads no image, so the layout's own drawable
                    // stays. A null entity throws NullPointerException in a string switch.
                    switch (ribbonElement.getEntidade()) {
                        case "album":
                            imageManager.setImage(ImageManager.getImageUrl(ribbonElement.getImageUrl()),
                                    imageManager.resourceIdToDrawable(R.drawable.placeholder_destacados_album),
                                    finalImage);
                            break;
                        case "playlist":
                            imageManager.setImage(ImageManager.getImageUrl(ribbonElement.getImageUrl()),
                                    imageManager.resourceIdToDrawable(R.drawable.placeholder_destacados_playlist),
                                    finalImage);
                            break;
                        case "radioStation":
                        case "radioGenre":
                            // Both radio entities go through the proxy loader and reuse the artist
                            // placeholder.
                            imageManager.setImageWithProxy(ImageManager.getImageUrl(ribbonElement.getImageUrl()),
                                    imageManager.resourceIdToDrawable(R.drawable.placeholder_destacados_artista),
                                    finalImage);
                            break;
                        case "link":
                        case "artista":
                            imageManager.setImage(ImageManager.getImageUrl(ribbonElement.getImageUrl()),
                                    imageManager.resourceIdToDrawable(R.drawable.placeholder_destacados_artista),
                                    finalImage);
                            break;
                    }

                    // isLongPressed is one field shared by every page, so a long press on one
                    // banner is cleared by the next up or cancel event on any banner image.
                    // Returning false leaves the event unconsumed, so the click and long-click
                    // listeners still fire.
                    image.setOnTouchListener((v, event) -> {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                if (isLongPressed) {
                                    GeneralLog.d("long pressed", "down");
                                }
                                break;
                            case MotionEvent.ACTION_UP:
                                if (isLongPressed) {
                                    // Ends the press: the banner URL is passed to invalidateImage
                                    // and the shared flag is cleared, so a later up event does
                                    // nothing more.
                                    imageManager.invalidateImage(ribbonElement.getImageUrl());
                                    isLongPressed = false;
                                }
                                break;
                            case MotionEvent.ACTION_CANCEL:
                            // A scroll event is handled the same way as a cancel, so dragging the
                            // carousel also ends the press state.
                            case MotionEvent.ACTION_SCROLL:
                                if (isLongPressed) {
                                    imageManager.invalidateImage(ribbonElement.getImageUrl());
                                    isLongPressed = false;
                                }
                                break;
                        }
                        return false;
                    });

                    // Long press starts playback; it is disabled for artist, radio and link banners
                    if (shouldLongClickListenerBeEnabled(ribbonElement.getEntidade())) {
                        image.setOnLongClickListener(v -> {
                            isLongPressed = true;
                            // Visual feedback for the press: the same image is loaded with the
                            // SHADE option and the arrow drawable as placeholder.
                            imageManager.setImage(ImageManager.getImageUrl(ribbonElement.getImageUrl()),
                                    imageManager.resourceIdToDrawable(R.drawable.flecha),
                                    AbstractImageManager.IMAGE_OPTIONS.SHADE,
                                    finalImage);
                            // Defaults to 1 when the type string matches none of the cases. For
                            // example "free" gives 4, "user" gives 2 and an unknown type stays 1
                            // before convertPlaylistTypeToAddType maps it to an add type.
                            int typePlaylist = 1;
                            // An empty album ID marks the banner as a playlist; any other value
                            // takes the album branch. getAlbumID must not return null here.
                            if (ribbonElement.getAlbumID().equals("")) {
                                switch (ribbonElement.getTypePlaylist()) {
                                    case "free":
                                        typePlaylist = 4;
                                        break;
                                    case "system":
                                        typePlaylist = 1;
                                        break;
                                    case "user":
                                        typePlaylist = 2;
                                        break;
                                    default:
                                        break;
                                }
                                HashMap<String, String> hashMap = new HashMap<>();
                                int addType = ControllerUserPlaylist.convertPlaylistTypeToAddType(typePlaylist);

                                String playlistTitle = ribbonElement.getPlayListName();

                                // A server free playlist overrides whatever add type the
                                // conversion gave.
                                if (ListAdapterPlaylists.isServerFreePlaylist(ribbonElement.getTypePlaylist())) {
                                    addType = PlayerSwitcher.ADD_TYPE_PLAYLIST_FREE;
                                }

                                String postParams = "id=" + ribbonElement.getPlaylistID() +
                                        "&firstPosition=" + 0 + "&name=" + playlistTitle;
                                // These keys tell listTracksPlaylist which playlist to play and
                                // how to add it; the title goes in under imk_playlist_title.
                                hashMap.put("imk_play_playlist_id", ribbonElement.getPlaylistID());
                                hashMap.remove("imk_download_playlist_id");
                                hashMap.put("imk_play_simples", ribbonElement.getPlaylistID());
                                hashMap.remove("imk_play_prox");
                                hashMap.remove("imk_play_ult");
                                hashMap.put("add_type", String.valueOf(addType));
                                hashMap.put("imk_playlist_title", playlistTitle);
                                ControllerPlaylists controllerPlaylists =
                                        new ControllerPlaylists(viewCommon.getActivity().getApplicationContext(), viewCommon);
                                // The map has no "owner" or "idUser" key at this point, so
                                // userPlaylist is false and userIdPlaylist is null.
                                boolean userPlaylist = Boolean.parseBoolean(hashMap.get("owner"));
                                String userIdPlaylist = hashMap.get("idUser");
                                final PlayerSwitcher playerSwitcher = PlayerSwitcher.getInstance();
                                // Nothing is queued while an ad plays. If the player is paused,
                                // its button is switched to the pause icon before the tracks load.
                                if (!playerSwitcher.isAdvertisingPlaying()) {
                                    if (playerSwitcher.isPaused()) {
                                        playerSwitcher.setBtnPlayerIconPause();
                                    }

                                    // The playlist detail is saved before the track request, and
                                    // only on this path, not when an ad blocks playback.
                                    setBundlePlayList(ribbonElement);
                                    controllerPlaylists.listTracksPlaylist(
                                            ribbonElement.getPlaylistID(), false, hashMap, null, true,
                                            userPlaylist, userIdPlaylist);
                                } else {
                                    GeneralLog.d("TAG", "Cannot play because its playing advertising");
                                }

                            } else {
                                // Album path: the album ID is stored under the play, detail and
                                // simple-play keys that loadMusics reads.
                                HashMap<String, String> hashMap = new HashMap<>();
                                hashMap.put("imk_play_album_id", ribbonElement.getAlbumID());
                                hashMap.put("imk_album_id", ribbonElement.getAlbumID());
                                hashMap.remove("imk_download_album_id");
                                hashMap.put("imk_play_simples", ribbonElement.getAlbumID());
                                hashMap.remove("imk_play_agora");
                                hashMap.remove("imk_play_prox");
                                hashMap.remove("imk_play_ult");
                                final PlayerSwitcher playerSwitcher = PlayerSwitcher.getInstance();
                                if (!playerSwitcher.isAdvertisingPlaying()) {
                                    if (playerSwitcher.isPaused()) {
                                        playerSwitcher.setBtnPlayerIconPause();
                                    }

                                    ControllerAlbums controllerAlbums = new ControllerAlbums(viewCommon.getActivity().getApplicationContext(),
                                            viewCommon);
                                    controllerAlbums.loadMusics(
                                            ribbonElement.getAlbumID(), hashMap, null);
                                } else {
                                    GeneralLog.d("TAG", "Cannot play because its playing advertising");
                                }
                            }
                            // Returning true consumes the long click, so the click listener does
                            // not also run when the finger lifts.
                            return true;
                        });
                    }

                    image.setOnClickListener(v -> {
                        // Routes the tap by entity. Entities with no case do nothing on tap.
                        String entity = ribbonElement.getEntidade();
                        switch (entity) {
                            case "album":
                                // Opens album detail with the current genre passed as "filtro",
                                // then records the tap.
                                Bundle bundle = new Bundle();
                                bundle.putString("albumId", ribbonElement.getAlbumID());
                                bundle.putString("filtro", genre);
                                ((ResponsiveUIActivity) context).alteraEstadoEExecuta(ResponsiveUIState
                                        .ALBUM_DETAIL.setBundle(bundle));
                                setAnalytics(genre, position);
                                break;
                            case "playlist":
                                // An empty playlist ID skips navigation, but the tap is still sent
                                // to analytics.
                                if (!TextUtils.isEmpty(ribbonElement.getPlaylistID())) {
                                    bundle = new Bundle();
                                    bundle.putString("plId",
                                            ribbonElement.getPlaylistID());
                                    GeneralLog.d("playlist id", ribbonElement.getPlaylistID());
                                    ((ResponsiveUIActivity) context).alteraEstadoEExecuta(ResponsiveUIState
                                            .PLAYLIST_DETAIL.setBundle(bundle));
                                }
                                setAnalytics(genre, position);
                                break;
                            case "link":
                                String url = ribbonElement.getLinkURL();
                                // A null URL is ignored. The new-task flag lets startActivity run
                                // even when context is not an Activity.
                                if (url != null) {
                                    Intent browser = new Intent(Intent.ACTION_VIEW, Uri
                                            .parse(url));
                                    browser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(browser);
                                }
                                break;
                            case "artista":
                                try {
                                    // Accents are stripped only for the search URL; the screen
                                    // still gets the original artist name under "artist".
                                    String artistToSearch = Util.removeAccents(ribbonElement.getArtistName());

                                    String url2 = RequestMobzillaURLs.REQUEST_URL_SEARCH_LIVE
                                            (artistToSearch);

                                    Bundle args = new Bundle();
                                    args.putString("urlRadioSearch", url2);
                                    args.putString("artist", ribbonElement.getArtistName());

                                    GeneralLog.d(url2);
                                    ((ResponsiveUIActivity) viewCommon.getActivity())
                                            .alteraEstadoEExecuta(ResponsiveUIState.ARTIST_RADIO_DETAIL.
                                                    setBundle(args));
                                } catch (NullPointerException e) {
                                    // Any NullPointerException in this block, for instance from a
                                    // null activity, falls here and shows the metadata text for
                                    // "radio_erro_not_found" instead of navigating.
                                    GeneralLog.e(e);
                                    String msg = ApaManager.getInstance().getMetadata()
                                            .getString("radio_erro_not_found");
                                    Util.openToastOnActivity(viewCommon.getActivity(), msg);
                                }
                                setAnalytics(genre, position);
                                break;
                            case "radioGenre":
                                // Fetches the top radios for the stored country code, then opens
                                // the one whose name matches this banner's radio name.
                                url = Request_URLs.REQUEST_URL_RADIO_TOPS(MyApplication.getAppContext(),
                                        Store.getCountryCode(MyApplication.getAppContext()));
                                final Map<String, RibbonElement> radioMap = new HashMap<>();
                                DummyTask genresTask = new DummyTask(context, url);
                                genresTask.setOnRequestSuccess(jsonObject -> {
                                    try {
                                        // The success payload is read as a JSON array of radio
                                        // objects.
                                        JSONArray jsonArray = JSONArrayInstrumentation.init(jsonObject);
                                        RibbonElement[] ribbonArray = new RibbonElement[jsonArray.length()];

                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            ribbonArray[i] = new RibbonElement();
                                            JSONObject object = jsonArray.getJSONObject(i);

                                            // The opt getters fall back to 0 or "" when a field is
                                            // missing, so a partial entry still becomes a
                                            // RibbonElement.
                                            ribbonArray[i].setRadioID(object.optInt("radioId"));
                                            ribbonArray[i].setRadioName(object.optString("radioName"));
                                            ribbonArray[i].setRadioNameLabel(object.optString("radioNameLabel"));
                                            ribbonArray[i].setLinkURL(object.optString("srcAPI"));
                                            ribbonArray[i].setImageUrl(object.optString("radioImageUrl"));


                                            // Keyed by radio name, so a later entry with the same
                                            // name replaces an earlier one.
                                            radioMap.put(ribbonArray[i].getRadioName(), ribbonArray[i]);
                                        }

                                        // No match throws RadioNotFoundException, which is caught
                                        // below and shown as a toast.
                                        RibbonElement detailRadio = radioMap.get(ribbonElement.getRadioName());
                                        if (detailRadio != null) {
                                            Bundle args = new Bundle();

                                            // A radio labelled "DJs" streams from the DJ songs URL
                                            // for the country instead of its own srcAPI link.
                                            if (detailRadio.getRadioNameLabel().equals("DJs")) {
                                                args.putString("GENRE_URL_STREAMING",
                                                        Request_URLs.REQUEST_URL_DJ_SONGS(Store.getCountryCode(viewCommon.getActivity())));
                                            } else {
                                                args.putString("GENRE_URL_STREAMING", detailRadio.getLinkURL());
                                            }


                                            // Name of the Radio that would be displayed in details
                                            if (!detailRadio.getRadioName().equals(detailRadio.getRadioNameLabel())) {
                                                args.putString("GENRE_RADIO_NAME", detailRadio.getRadioNameLabel());
                                            } else {
                                                args.putString("GENRE_RADIO_NAME", detailRadio.getRadioName());
                                            }
                                            // GENRE_RADIO_N always carries the raw name. For name
                                            // "rock" and label "Rock Hits" the shown name is "Rock
                                            // Hits" and GENRE_RADIO_N is "rock".
                                            args.putString("GENRE_RADIO_N",
                                                    detailRadio.getRadioName());

                                            ((ResponsiveUIActivity) viewCommon.getActivity())
                                                    .alteraEstadoEExecuta(ResponsiveUIState.RADIO_GENRE_DETAIL.setBundle(args));
                                        } else {
                                            throw new RadioNotFoundException("The genre was not found for radios");
                                        }
                                    } catch (JSONException e) {
                                        GeneralLog.e(e);
                                    } catch (RadioNotFoundException e1) {
                                        GeneralLog.e(e1);
                                        String msg = ApaManager.getInstance().getMetadata()
                                                .getString("radio_erro_not_found");
                                        Toast.makeText(MyApplication.getAppContext(), msg,
                                                Toast.LENGTH_LONG).show();
                                    }
                                });

                                // A failed request shows the same not-found text as a missing
                                // radio.
                                genresTask.setOnRequestFailed(TWError -> {
                                    String msg = ApaManager.getInstance().getMetadata()
                                            .getString("radio_erro_not_found");
                                    Toast.makeText(MyApplication.getAppContext(), msg,
                                            Toast.LENGTH_LONG).show();
                                });

                                // The request runs asynchronously; the navigation above happens
                                // only when a callback fires.
                                RequestMusicManager.getInstance().addRequest(genresTask);
                                break;
                            case "radioStation":
                                // The radio ID is turned into a string to build the station image
                                // URL.
                                url = RequestMobzillaURLs.REQUEST_URL_IMGS_STATION(ribbonElement.getRadioID() + "");
                                DummyTask radioStationsTask = new DummyTask(context, url);
                                radioStationsTask.setOnRequestSuccess(jsonObject -> {
                                    try {
                                        JSONObject jObject = JSONObjectInstrumentation.init(jsonObject);
                                        // When "success" is false, the block ends without playing
                                        // or showing anything.
                                        if (jObject.getBoolean("success")) {
                                            // Only the first result's station list is read, and
                                            // only its first station is played.
                                            JSONArray jsonArray = jObject.getJSONArray("result").getJSONObject(0).
                                                    getJSONArray("stations");
                                            if (jsonArray.length() > 0) {
                                                JSONObject firstItem = jsonArray.getJSONObject(0);

                                                String stationId = firstItem.getString("station_id");
                                                String streamingUrl = firstItem.getString("streamingUrl");
                                                String callSign = firstItem.getString("callsign");
                                                String encoding = firstItem.getString("encoding");
                                                String stationImage = firstItem.getString("station_image");

                                                Radio r = new Radio(
                                                        stationId,
                                                        callSign,
                                                        4,
                                                        null,
                                                        encoding
                                                );
                                                // The stream and image URLs are set after
                                                // construction, before playRTSP receives the radio.
                                                r.setRadioUrl(streamingUrl);
                                                r.setRadioImageUrl(stationImage);

                                                PlayerSwitcher.getInstance().playRTSP(r);
                                            } else {
                                                // An empty station list throws here. The broad catch
                                                // below also handles JSON errors, so both cases end
                                                // in the same toast.
                                                throw new RadioNotFoundException("The radio you were looking for is not ether earth-spoken nor earth-music");
                                            }

                                        }
                                    } catch (Exception e) {
                                        GeneralLog.e(e);
                                        String msg = ApaManager.getInstance().getMetadata()
                                                .getString("radio_erro_not_found");
                                        Toast.makeText(MyApplication.getAppContext(), msg,
                                                Toast.LENGTH_LONG).show();
                                    }
                                });
                                radioStationsTask.setOnRequestFailed(TWError -> {
                                    String msg = ApaManager.getInstance().getMetadata()
                                            .getString("radio_erro_not_found");
                                    Toast.makeText(MyApplication.getAppContext(), msg,
                                            Toast.LENGTH_LONG).show();
                                });

                                RequestMusicManager.getInstance().addRequest(radioStationsTask);
                                break;
                        }
                    });
                } else {
                    // Genre layout: the whole page is clickable and shows the artist and album
                    // names under the image.
                    view = inflater.inflate(R.layout.banner_genre_new_home, container, false);

                    image = (ImageView) view.findViewById(R.id.imageBannerGenre);
                    final ImageView finalImage = image;
                    TextView artistName = (TextView) view.findViewById(R.id.artist_name_genre);
                    TextView albumName = (TextView) view.findViewById(R.id.album_name_genre);

                    // Only playlist and album entities get an image here; any other entity keeps
                    // the layout's drawable.
                    switch (ribbonElement.getEntidade()) {
                        case "playlist":
                            imageManager.setImage(ImageManager.getImageUrl(ribbonElement.getImageUrl()),
                                    imageManager.resourceIdToDrawable(R.drawable.placeholder_playlist),
                                    finalImage);
                            break;
                        case "album":
                            imageManager.setImage(ImageManager.getImageUrl(ribbonElement.getImageUrl()),
                                    imageManager.resourceIdToDrawable(R.drawable.placeholder_album),
                                    finalImage);
                            break;
                    }
                    artistName.setText(ribbonElement.getArtistName());
                    albumName.setText(ribbonElement.getAlbumName());

                    // Registered on the whole page for every entity. No touch listener is set in
                    // this layout, so the flag set here stays true until a release reaches a
                    // home-layout banner image.
                    view.setOnLongClickListener(v -> {
                        isLongPressed = true;
                        imageManager.setImage(ImageManager.getImageUrl(ribbonElement.getImageUrl()),
                                imageManager.resourceIdToDrawable(R.drawable.flecha),
                                AbstractImageManager.IMAGE_OPTIONS.SHADE,
                                finalImage);

                        if (ribbonElement.getAlbumID().equals("")) {
                            // Starts at 0 here, unlike the home layout's 1, so an unknown type
                            // string reaches convertPlaylistTypeToAddType as 0.
                            int typePlaylist = 0;
                            switch (ribbonElement.getTypePlaylist()) {
                                case "free":
                                    typePlaylist = 4;
                                    break;
                                case "system":
                                    typePlaylist = 1;
                                    break;
                                case "user":
                                    typePlaylist = 2;
                                    break;
                            }

                            HashMap<String, String> hashMap = new HashMap<>();
                            int addType = ControllerUserPlaylist.convertPlaylistTypeToAddType(typePlaylist);

                            String playlistTitle = ribbonElement.getPlayListName();

                            if (ListAdapterPlaylists.isServerFreePlaylist(ribbonElement.getTypePlaylist())) {
                                addType = PlayerSwitcher.ADD_TYPE_PLAYLIST_FREE;
                            }

                            String postParams = "id=" + ribbonElement.getPlaylistID() +
                                    "&firstPosition=" + 0 + "&name=" + playlistTitle;
                            hashMap.put("imk_play_playlist_id", ribbonElement.getPlaylistID());
                            hashMap.remove("imk_download_playlist_id");
                            hashMap.put("imk_play_simples", ribbonElement.getPlaylistID());
                            hashMap.remove("imk_play_prox");
                            hashMap.remove("imk_play_ult");
                            hashMap.put("add_type", String.valueOf(addType));
                            // Unlike the home path, the map also carries the ID and raw playlist
                            // type, and setBundlePlayList is not called.
                            hashMap.put("Id", ribbonElement.getPlaylistID());
                            hashMap.put("playlistType", ribbonElement.getTypePlaylist());
                            ControllerPlaylists controllerPlaylists =
                                    new ControllerPlaylists(viewCommon.getActivity().getApplicationContext(), viewCommon);
                            boolean userPlaylist = Boolean.parseBoolean(hashMap.get("owner"));
                            String userIdPlaylist = hashMap.get("idUser");
                            final PlayerSwitcher playerSwitcher = PlayerSwitcher.getInstance();
                            if (!playerSwitcher.isAdvertisingPlaying()) {
                                if (playerSwitcher.isPaused()) {
                                    playerSwitcher.setBtnPlayerIconPause();
                                }

                                controllerPlaylists.listTracksPlaylist(
                                        ribbonElement.getPlaylistID(), false, hashMap, null, true,
                                        userPlaylist, userIdPlaylist);
                            } else {
                                GeneralLog.d("TAG", "Cannot play because its playing advertising");
                            }

                        } else {
                            // The album map and the ad check match the home-layout album branch.
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("imk_play_album_id", ribbonElement.getAlbumID());
                            hashMap.put("imk_album_id", ribbonElement.getAlbumID());
                            hashMap.remove("imk_download_album_id");
                            hashMap.put("imk_play_simples", ribbonElement.getAlbumID());
                            hashMap.remove("imk_play_agora");
                            hashMap.remove("imk_play_prox");
                            hashMap.remove("imk_play_ult");
                            ControllerAlbums controllerAlbums = new ControllerAlbums(viewCommon.getActivity().getApplicationContext(),
                                    viewCommon);
                            final PlayerSwitcher playerSwitcher = PlayerSwitcher.getInstance();
                            if (!playerSwitcher.isAdvertisingPlaying()) {
                                if (playerSwitcher.isPaused()) {
                                    playerSwitcher.setBtnPlayerIconPause();
                                }

                                controllerAlbums.loadMusics(ribbonElement.getAlbumID(), hashMap, null);
                            } else {
                                GeneralLog.d("TAG", "Cannot play because its playing advertising");
                            }
                        }

                        return true;
                    });

                    view.setOnClickListener(v -> {
                        String entity = ribbonElement.getEntidade();
                        // In this layout a playlist tap plays the playlist instead of opening it,
                        // and artist or radio entities do nothing on tap.
                        switch (entity) {
                            case "album":
                                Bundle bundle = new Bundle();
                                bundle.putString("albumId", ribbonElement.getAlbumID());
                                bundle.putString("filtro", genre);
                                ((ResponsiveUIActivity) context).alteraEstadoEExecuta(ResponsiveUIState
                                        .ALBUM_DETAIL.setBundle(bundle));
                                setAnalytics(genre, position);
                                break;
                            case "playlist":
                                HashMap<String, String> hashMap = new HashMap<>();
                                // The add type is fixed to the system playlist constant whatever
                                // the banner's playlist type is.
                                int addType = PlayerSwitcher.ADD_TYPE_PLAYLIST_SYSTEM;

                                String playlistTitle = ribbonElement.getPlayListName();

                                hashMap.put("imk_play_playlist_id", ribbonElement.getPlaylistID());
                                hashMap.remove("imk_download_playlist_id");
                                hashMap.put("imk_play_simples", ribbonElement.getPlaylistID());
                                hashMap.remove("imk_play_prox");
                                hashMap.remove("imk_play_ult");
                                hashMap.put("add_type", String.valueOf(addType));

                                ControllerPlaylists controllerPlaylists =
                                        new ControllerPlaylists(viewCommon.getActivity().getApplicationContext(), viewCommon);
                                boolean userPlaylist = Boolean.parseBoolean(hashMap.get("owner"));
                                String userIdPlaylist = hashMap.get("idUser");
                                // Analytics are sent before the ad check, so a tap blocked by an
                                // ad is still counted.
                                setAnalytics(genre, position);
                                final PlayerSwitcher playerSwitcher = PlayerSwitcher.getInstance();
                                if (!playerSwitcher.isAdvertisingPlaying()) {
                                    if (playerSwitcher.isPaused()) {
                                        playerSwitcher.setBtnPlayerIconPause();
                                    }

                                    controllerPlaylists.listTracksPlaylist(
                                            ribbonElement.getPlaylistID(), false, hashMap, null, true,
                                            userPlaylist, userIdPlaylist);
                                } else {
                                    GeneralLog.d("TAG", "Cannot play because its playing advertising");
                                }
                                break;
                            case "link":
                                String url = ribbonElement.getLinkURL();
                                if (url != null) {
                                    Intent browser = new Intent(Intent.ACTION_VIEW, Uri
                                            .parse(url));
                                    browser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(browser);
                                }
                                break;
                        }
                    });

                }
                // Both banner layouts end here: the inflated view is attached and returned as its
                // own page key.
                GeneralLog.d("image url", ribbonElement.getImageUrl());
                container.addView(view);

                return view;
        }
    }

    /**
     * Any item that is not an ad view is treated as a banner element.
     */
    private int getItemViewType(int position) {
        Object listItem = banners.get(position);
        if (listItem instanceof PublisherAdView) {
            return BANNER_ADS;
        } else {
            return BANNER_ELEMENT;
        }
    }

    /**
     * Saves playlist detail fields through ViewNewUserPlaylist.onSavePlaylistDetail, using the
     * same type mapping as the long-click handler: "free" gives "4", "user" gives "2", and
     * anything else "1". A null type throws in the switch; the catch logs it and nothing is saved.
     */
    private void setBundlePlayList(RibbonElement ribbonElement) {
        GeneralLog.d(TAG, "setBundlePlayList");
        try {
            String typePlaylist = ribbonElement.getTypePlaylist();

            String tipo;
            switch (typePlaylist) {
                case "free":
                    tipo = "4";
                    break;
                case "system":
                    tipo = "1";
                    break;
                case "user":
                    tipo = "2";
                    break;
                default:
                    tipo = "1";
                    break;
            }

            Bundle args = new Bundle();
            args.putString("plId", ribbonElement.getPlaylistID());
            // The banner playlist is always saved as not belonging to the user.
            args.putString("userPlaylist", "false");
            args.putString("idUser", ribbonElement.getUserIDplaylist());
            args.putString("user_first_name", ribbonElement.getUserFirstName());
            args.putString("plTitle", ribbonElement.getPlayListName());
            args.putString("plPathCover", ribbonElement.getImageUrl());
            // coversId gets the same image URL as plPathCover.
            args.putString("coversId", ribbonElement.getImageUrl());
            args.putString("user_last_name", ribbonElement.getUserLastName());
            args.putString("playlist_type", tipo);
            // Both forms are stored: the numeric code under playlist_type and the original string
            // under playlistType.
            args.putString("playlistType", typePlaylist);
            ViewNewUserPlaylist.onSavePlaylistDetail(context, args);
        } catch (Exception e) {
            GeneralLog.e(TAG, " setBundlePlayList => " + e.getMessage());
        }
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        // Ad views are detached here too, which lets instantiateItem add them again later.
        collection.removeView((View) view);
    }

    /**
     * Builds the event label from the page position and banner text. It casts the item at that
     * position, so it must only be called for banner pages.
     */
    private void setAnalytics(String genero, int position) {
        RibbonElement ribbonElement = (RibbonElement) banners.get(position);
        String diferencial;

        // Empty or null genre sends the home carousel event; "general" is not empty and goes to
        // the genre event below.
        if (genero == null || genero.isEmpty()) {
            // An empty album name marks a playlist. For position 3 it gives "3|playlist-Top" from
            // entity and playlist name, otherwise "3|Artist-Album".
            if (ribbonElement.getAlbumName().equals(""))
                diferencial = String.valueOf(position) + "|" + ribbonElement.getEntidade() +
                        "-" + ribbonElement.getPlayListName();
            else
                diferencial = String.valueOf(position) + "|" + ribbonElement.getArtistName() +
                        "-" + ribbonElement.getAlbumName();

            ClickAnalitcs.SCROLL_CARRUSEL_INICIO
                    .addLabelParams(diferencial)
                    .doAnalitics(context);
        } else {
            String valorTituloGeneros;
            // A non-empty playlist name is used as is, an empty one gives "Artist-Album", and a
            // null one yields "3/null" after concatenation for position 3.
            if (ribbonElement.getPlayListName() != null)
                if (ribbonElement.getPlayListName().isEmpty()) {

                    valorTituloGeneros = ribbonElement.getArtistName() + "-" + ribbonElement.getAlbumName();
                } else {
                    valorTituloGeneros = ribbonElement.getPlayListName();
                }
            else {
                valorTituloGeneros = ribbonElement.getPlayListName();
            }
            diferencial = String.valueOf(position) + "/" + valorTituloGeneros;
            // The genre goes in as the action parameter under ANALYTICS_KEY_HIGHLIGHTS and the
            // position label as the label.
            ClickAnalitcs.SCROLL_CARRUSEL_GENEROS
                    .addActionParams("ANALYTICS_KEY_HIGHLIGHTS", genero)
                    .addLabelParams(diferencial)
                    .doAnalitics(context);
        }
    }

    /**
     * Returns true for album, playlist and any unlisted entity. A null entity throws
     * NullPointerException in the string switch.
     */
    private boolean shouldLongClickListenerBeEnabled(String entity) {
        switch (entity) {
            case "artista":
            case "radioGenre":
            case "radioStation":
            case "link":
                return false;
            default:
                return true;
        }
    }
}
