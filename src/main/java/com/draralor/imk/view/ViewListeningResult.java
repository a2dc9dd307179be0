/*
 * Shows the result of a song identification. onCreate copies every argument into a string map.
 * onCreateView binds the views and attaches the click handlers, fills the labels, favorite icon
 * and album art from the arguments, then creates the favorites controller and sets up the host
 * toolbar. All buttons act on the same song Bundle: radio returns it to the host listener, share
 * and add check the user's data or anonymous status first, art opens album detail or queues
 * playback, and favorite toggles through the controller and posts an event. The host must
 * implement MusicIdActivityListener, which onAttach checks, because the toolbar setup and the
 * radio button call it.
 */
package com.draralor.imk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrarix.fragments.AbstractFragment;
import com.alrarix.fragments.MusicIdFragment;
import com.alrarix.interfaces.MusicIdActivityListener;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.models.SongIdentifierConfig;
import com.alrarix.utils.UserUtils;
import com.alrarix.utils.activity.ActivityUtils;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerFavorites;
import com.draralor.imk.controller.PlayerSwitcher;
import com.draralor.imk.events.EventBusProvider;
import com.draralor.imk.events.FavoriteMediaInfoEvent;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.ICallBack;
import com.draralor.imk.utils.Util;
import com.draralor.imk.utils.phonogramexecution.ExecutionListUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ViewListeningResult extends AbstractFragment {

    /**
     * Key under which the resolved album-art URL is added to the Bundle that the radio button
     * sends back.
     */
    public static final String SHAZAM_URL_ARTIST = "urlArt";

    private ImageButton btnRadio;
    private ImageButton btnFavorite;
    private ImageButton btnShare;
    private ImageButton btnMoreOptions;
    private ImageButton btnAdd;

    private TextView lblArtistAlbum;
    private TextView lblSong;
    private ImageView imgArt;
    /**
     * Set by fillFields to the full cover URL. It becomes an empty string when the arguments have
     * no usable cover, but stays null if there were no arguments at all.
     */
    private String urlArt;
    /**
     * Favorite state kept as text. Only a case-insensitive "true" counts as favorite, so null or
     * any other value shows the off icon.
     */
    private String isFav;

    /**
     * The fragment arguments themselves, null when none were given. Every click handler reads from
     * this Bundle when tapped.
     */
    private Bundle songData;
    /**
     * String copy of the arguments, used by the art and more-options handlers and passed to the
     * player calls.
     */
    private HashMap<String, String> values;
    private ImageManager imageManager = ImageManager.getInstance();
    /**
     * Host activity captured in onAttach. The toolbar setup and the radio button call it.
     */
    private MusicIdActivityListener mListener;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            songData = getArguments();
            values = new HashMap<>();

            // Each key is read with getString, so an argument that is not a String ends up as null
            // in the map.
            for (String key : songData.keySet()) {
                values.put(key, songData.getString(key));
            }
        }

        // Phones are locked to portrait while this result is shown, and tablets keep their current
        // orientation.
        if (!MyApplication.isTablet()) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.activity_listening_result, container, false);

        // mappingUI must bind the views before fillFields writes into them. The favorite handler
        // reads secondaryController only when tapped, and it is assigned before the view is
        // returned, so no tap can happen earlier.
        mappingUI();

        fillFields();

        initController();
        // The favorite handler casts this field to ControllerFavorites, which is what
        // getSecondaryController supplies.
        secondaryController = getSecondaryController();

        initToolbar();

        RelativeLayout rl = (RelativeLayout)rootView.findViewById(R.id.root);
        rl.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.toolbar_button_background));

        return rootView;
    }

    private void initToolbar()
    {
        if(Util.isEuropeanFlavor())
            mListener.updateToolbar(null);
        else
            mListener.updateToolbarWhite();

        // The listen button belongs to the host activity's layout, not to rootView. Tapping it
        // replaces the gracenotesSearch container with a new MusicIdFragment and hides the button
        // again.
        final View btnToListen = getActivity().findViewById(R.id.identifica_rola);

        btnToListen.setVisibility(View.VISIBLE);
        btnToListen.setOnClickListener( (v ) -> {
            @SuppressLint("CommitTransaction") FragmentTransaction fragmentTransaction = getActivity()
                    .getSupportFragmentManager()
                    .beginTransaction();

            fragmentTransaction.replace(R.id.gracenotesSearch, new MusicIdFragment(), "banner_fragment").commit();

            btnToListen.setVisibility(View.GONE);
        });

        // The music-id icon, also in the host layout, is loaded from the configured asset URL with
        // ic_music_id as the fallback when identification is enabled, and hidden otherwise. A
        // layout without that view is skipped.
        ApaManager mApaManager = ApaManager.getInstance();
        SongIdentifierConfig songIdentifierConfig = mApaManager.getMetadata().getIdentifierConfig();

        ImageView imgMusicId = (ImageView) getActivity().findViewById(R.id.img_id_manager);
        if(imgMusicId != null){
            if(songIdentifierConfig.isEnabled()){
                final Drawable musicIdDrawable = getResources().getDrawable(R.drawable.ic_music_id);

                ImageManager.getInstance().setImage(mApaManager.getAssetUrl(songIdentifierConfig.getIconImage()), musicIdDrawable, imgMusicId);
            }else{
                imgMusicId.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // When the fragment is attached and the left drawer is closed, the menu is emptied. With
        // the drawer open the inherited menu items stay.
        if (isAdded() && !((ResponsiveUIActivity) activity).isNavigationDrawerLeftOpen()) {
            menu.clear();

            return;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saving the flag lets a recreated fragment show the state of the last toggle rather than
        // the original isFavorite argument.
        outState.putString("isFav", isFav);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // On recreation this runs after onCreateView has already called fillFields, so the saved
        // flag overrides the one taken from the arguments.
        if (savedInstanceState != null) {
            isFav = savedInstanceState.getString("isFav");

            // Favorite icon state
            if(isFav != null && isFav.equalsIgnoreCase("true")) {
                btnFavorite.setImageResource(R.drawable.bt_fav1_on);
            }else{
                btnFavorite.setImageResource(R.drawable.bt_fav2_off);
            }
        }
    }

    private void fillFields(){
        if(songData != null) {

            // The whole result Bundle is handed to the responsive activity before the fields are
            // shown.
            MyApplication.getResponsiveUIActivityReference().setResultGN(songData);

            if(songData.getString("artistName") != null){
                // Brackets and double quotes are stripped from the artist name only, so a value
                // like ["A","B"] is shown as A,B after the album name.
                lblArtistAlbum.setText(songData.getString("albumName") + " - " + songData.getString("artistName").replaceAll("[\\[\\]\"]",""));
            }
            if(songData.getString("name") != null){
                lblSong.setText(songData.getString("name"));
                // The analytics screen name is the key text with the song name appended directly.
                mAnalyticsManager.sendScreen("ANALYTICS_KEY_MUSIC_ID_RESULTS" + songData.getString("name"));
            }

            isFav = songData.getString("isFavorite");

            // Favorite icon state
            if(isFav != null && isFav.equalsIgnoreCase("true")) {
                btnFavorite.setImageResource(R.drawable.bt_fav1_on);
            }else{
                btnFavorite.setImageResource(R.drawable.bt_fav2_off);
            }

            // A non-empty cover path is expanded by ImageManager.getImageUrl, and capa_artista_360
            // is passed as the fallback drawable.
            urlArt = songData.getString("albumCover");
            if (urlArt != null && !urlArt.isEmpty()) {
                urlArt = ImageManager.getImageUrl(urlArt);

                imageManager.setImage(urlArt, imageManager.resourceIdToDrawable(R.drawable.capa_artista_360), imgArt);
            } else {
                urlArt = "";
            }
        }
    }

    private void configClickRadio()
    {
        // Sends a copy of the song data plus urlArt to the host through setResult with code 4571.
        // The songData Bundle itself is left unchanged.
        btnRadio.setOnClickListener((v)->{
            Bundle result = new Bundle();
            result.putAll(songData);
            result.putString(SHAZAM_URL_ARTIST, urlArt);

            mListener.setResult(4571, result);
        });
    }

    private void configClickShare()
    {
        btnShare.setOnClickListener((v) -> {
            // The data check runs on every tap. Sharing goes ahead when the data is complete or
            // the user is anonymous, and only if the song has both a name and a phonogramId, each
            // cleaned of brackets and quotes.
            final boolean hasData = UserUtils.userHasCompleteDataWithDialog(ViewListeningResult.this, 102);

            if((hasData || LoginRegisterReq.isAnonymous(context))
                    && songData.getString("name") != null && songData.getString("phonogramId") != null) {

                openAlertShare(songData.getString("name").replaceAll("[\\[\\]\"]", ""),
                        null, 0,
                        songData.getString("phonogramId").replaceAll("[\\[\\]\"]", ""));

                ClickAnalitcs.CLICK_GRACE
                    .addActionParams(songData.getString("name").replaceAll("[\\[\\]\"]", ""))
                    .addLabelParams("Compartir")
                    .doAnalitics(context);
            }
        });
    }

    private void configClickMoreOptions()
    {
        btnMoreOptions.setOnClickListener((v)->{
            // Passes the album id and the full string map to the inherited more-options dialog.
            openAlertMaisOpcoesAlbum(songData.getString("albumId"), values);
        });
    }

    private void configClickArt()
    {
        imgArt.setOnClickListener((View v) -> {

            // Users for whom isNewFreeExperienceUser is true are sent to album detail with only
            // the albumId, and this activity closes. All other users go through the playback path.
            if (Util.isNewFreeExperienceUser(context)) {

                Bundle params = new Bundle();
                params.putString("albumId", values.get("albumId"));

                ResponsiveUIActivity activity = MyApplication.getResponsiveUIActivityReference();
                activity.alteraEstadoEExecuta(ResponsiveUIState.ALBUM_DETAIL.setBundle(params));
                getActivity().finish();
            }
            else {
                PlayerSwitcher playerSwitcher = PlayerSwitcher.getInstance();
                // A song tied to the free playlist that is currently playing is refused with a
                // message from metadata.
                if (playerSwitcher.validateIsAssociatedWithPlayingPlaylistFree(values)) {
                    ApaManager mApa = ApaManager.getInstance();
                    openToast(mApa.getMetadata().getString("imu_free_playlist_cannot_reproduce_selected_music"));

                } else {
                    // Playback needs imk_music_id. If it is missing, or treatUnavailablePhonogram
                    // returns true, nothing is queued and the activity stays open.
                    final String id = values.get("imk_music_id");
                    if (id != null) {
                        if (!ExecutionListUtil.treatUnavailablePhonogram(values)) {

                            List<String> ids = new ArrayList<>();
                            final ArrayList<HashMap<String, String>> list = new ArrayList<>();

                            ClickAnalitcs.PLAYLIST_CLICK_LISEN_NOW
                                    .addLabelParams(songData.getString("name"))
                                    .doAnalitics(getActivity().getApplicationContext());

                            ids.add(id);
                            list.add(values);

                            // The one-song list is handed to the player with a view type and add
                            // arguments derived from the same map, and then the activity finishes.
                            playerSwitcher.addMusicsList(7, ClickAnalitcs.CLICK_GRACE, list,
                                    false, Util.getViewPlayerType(values), Util.getAddTypeArgs(values));

                            getActivity().finish();
                        }
                    }
                }
            }
        });
    }

    private void configClickFavorite()
    {
        btnFavorite.setOnClickListener((v) ->
        {
            final String id = songData.getString("imk_music_id");

            // The callback flips the local flag rather than reading its argument: null or "false"
            // becomes "true" with the on icon, and "true" becomes "false". It then posts the new
            // state for this song id on the event bus.
            ICallBack<String> callBack = (favorite) -> {
                if (isFav != null && isFav.equalsIgnoreCase("true")) {
                    btnFavorite.setImageResource(R.drawable.bt_fav2_off);
                    isFav = "false";
                } else {
                    btnFavorite.setImageResource(R.drawable.bt_fav1_on);
                    isFav = "true";
                }

                final FavoriteMediaInfoEvent event = new FavoriteMediaInfoEvent(id, "true".equals(isFav), "phonograms");

                EventBusProvider
                    .getInstance()
                    .post(event);
            };

            ((ControllerFavorites) secondaryController).toggleFavoritePhonogram(id, null, callBack);
        });
    }

    private void configClickAdd()
    {
        btnAdd.setOnClickListener((v) -> {

            final boolean hasData = UserUtils.userHasCompleteDataWithDialog(ViewListeningResult.this, 1004);

            // Anonymous users are sent to login and this activity finishes. Users with complete
            // data get the add dialog with only the id, artist and name.
            if(hasData || LoginRegisterReq.isAnonymous(context)) {

                if(LoginRegisterReq.isAnonymous(context)) {
                    ResponsiveUIActivity activity;
                    // Which activity reference is used depends on MySubscription.isPreview. It
                    // provides the country code and receives the LOGIN_ANONYMOUS state change.
                    if(MySubscription.isPreview(context))
                       activity = ViewFreeHome.getResponsiveUIActivityReference();
                    else
                      activity = ViewHome.getResponsiveUIActivityReference();

                    // Under Util.isEuropeanFlavor the MULTI_LOGIN flow is launched instead of the
                    // anonymous login state.
                    if(Util.isEuropeanFlavor()){
                        ActivityUtils.launchTAGFlow(getActivity(), "MULTI_LOGIN");
                    }else {
                        Bundle params = new Bundle();
                        params.putString("current_country_landing_ui", Store.getCountryCode(activity));
                        activity.alteraEstadoEExecuta(ResponsiveUIState.LOGIN_ANONYMOUS.setBundle(params));
                    }

                    getActivity().finish();
                }
                else{
                    HashMap<String, String> hashValues = new HashMap<>();
                    hashValues.put("imk_music_id", songData.getString("imk_music_id"));
                    hashValues.put("artistName", songData.getString("artistName"));
                    hashValues.put("name", songData.getString("name"));
                    openAlertAdd(hashValues);
                }
            }
        });
    }


    private void mappingUI()
    {
        btnRadio = (ImageButton) rootView.findViewById(R.id.btn_radio);
        btnShare = (ImageButton) rootView.findViewById(R.id.btn_share);
        btnMoreOptions = (ImageButton) rootView.findViewById(R.id.btn_more_options);
        btnFavorite = (ImageButton) rootView.findViewById(R.id.btn_fav);
        btnAdd = (ImageButton) rootView.findViewById(R.id.btn_add);
        lblArtistAlbum = (TextView) rootView.findViewById(R.id.lbl_artist_album);
        lblSong = (TextView) rootView.findViewById(R.id.lbl_song);
        imgArt = (ImageView) rootView.findViewById(R.id.img_art);

        // The header text comes from the metadata key msg_your_result rather than from the layout.
        TextView txtYourResult = (TextView) rootView.findViewById(R.id.textView5);
        txtYourResult.setText(ApaManager.getInstance().getMetadata().getString("msg_your_result"));
        // Listeners are attached before fillFields runs, which is fine because they read songData
        // and values only when tapped.
        configClickRadio();
        configClickShare();
        configClickArt();
        configClickMoreOptions();
        configClickFavorite();
        configClickAdd();
    }

    /**
     * Greys out all five buttons with their off drawables and removes the art listener. isFav,
     * songData and values are left as they are.
     */
    public void disableActions()
    {
        btnFavorite.setEnabled(false);
        btnFavorite.setImageDrawable(ImageManager.getInstance().resourceIdToDrawable(R.drawable.icone_favoritos_outline_off));

        btnRadio.setEnabled(false);
        btnRadio.setImageDrawable(ImageManager.getInstance().resourceIdToDrawable(R.drawable.radios_off));

        btnMoreOptions.setEnabled(false);
        btnMoreOptions.setImageDrawable(ImageManager.getInstance().resourceIdToDrawable(R.drawable.more_options_off));

        btnShare.setEnabled(false);
        btnShare.setImageDrawable(ImageManager.getInstance().resourceIdToDrawable(R.drawable.icone_compartilhar_off));

        btnAdd.setEnabled(false);
        btnAdd.setImageDrawable(ImageManager.getInstance().resourceIdToDrawable(R.drawable.bt_add1_off));

        imgArt.setOnClickListener(null);
    }

    @Override
    public ControllerCommon getSecondaryController() {
        // Returns a new controller on each call. onCreateView keeps the one that the favorite
        // button uses.
        return new ControllerFavorites(getActivity().getApplicationContext(), this);
    }

    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> responseArrayList, int typePosition, View rootView) {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Fails immediately with ClassCastException when the host does not implement
        // MusicIdActivityListener.
        if(!(activity instanceof MusicIdActivityListener))
            throw new ClassCastException(getActivity().getClass().getSimpleName() + " must implement " +
                MusicIdActivityListener.class.getSimpleName());

        mListener = (MusicIdActivityListener) activity;
    }
}
