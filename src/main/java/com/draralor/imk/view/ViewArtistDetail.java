/*
 * Shows one artist's detail screen as a fragment: a header with name, cover and favorite state, a
 * pager with tabs for songs, albums and similar artists, and, when an Event is passed in the
 * arguments, an event card with a ticket button and an attendance-status dropdown. Online,
 * onCreateView picks the layout and reads the arguments, then onViewCreated asks ControllerArtists
 * for the detail and builds the tabs once the scrolling toolbar is ready. Each tab page calls load
 * with its request id, and the controller answers through setContent, which fills valuesMusic,
 * valuesAlbum, valuesSimilar and valueArtist and either creates the list adapters or appends later
 * pages. Offline, the artist row and the downloaded songs are read from the local database
 * instead. The lists survive recreation through the saved-state bundle, and event bus
 * subscriptions held between onResume and onPause keep the download, playback and radio indicators
 * current.
 */
package com.draralor.imk.view;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alrarix.imagemanager.AbstractImageManager;
import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.utils.GeneralLog;
import com.alrarix.utils.UserUtils;
import com.alrarix.utils.activity.ActivityUtils;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.ListAdapterAlbuns;
import com.draralor.imk.ListAdapterMusicas;
import com.draralor.imk.ListAdapterSimilar;
import com.draralor.imk.TabListAdapterArtist;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerArtists;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerFavorites;
import com.draralor.imk.controller.ControllerListExec;
import com.draralor.imk.controller.ControllerShare;
import com.draralor.imk.controller.ControllerUpsellMapping;
import com.draralor.imk.controller.PlayerSwitcher;
import com.draralor.imk.customviews.ImuScrollViewVerticalToolbar;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.DeletePhonogram;
import com.draralor.imk.events.FinishDownload;
import com.draralor.imk.events.FreeDownload;
import com.draralor.imk.events.StartDownload;
import com.draralor.imk.events.StartPlay;
import com.draralor.imk.events.StopPlay;
import com.draralor.imk.events.UpdateRadio;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Artist;
import com.draralor.imk.model.Event;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.model.TabInfo;
import com.draralor.imk.radio.RadioPlayer;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.services.JSON;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.sql.DataHelper;
import com.draralor.imk.sql.mQuery;
import com.draralor.imk.utils.PagerSlidingTabStrip;
import com.draralor.imk.utils.PromotionsUtils;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * rootView, context, activity, controller, secondaryController, mImageManager, mApaManager and
 * vAlert are not declared in this class and so are inherited from ViewCommon; most methods below
 * assume onCreateView has already inflated rootView.
 */
@Instrumented
public class ViewArtistDetail extends ViewCommon {

    /**
     * Arguments key for a Serializable Event; whether it is present decides the event variant in
     * getLayoutToolbarEvent, getArtistId and configureEventDetail.
     */
    private static String EVENT_KEY = "EVENT_KEY";
    public static final String KEY_FAVORITE = "isFavorite";
    public static final String KEY_POSITION_TAB = "tabPositions";
    public static final String IS_FROM_ARTIST_DETAIL = "isFromBack";
    /**
     * Order matters: getViewBundle pairs its i-th argument with the i-th key here, so the first
     * argument becomes "artistId", the key getArtistId and clickTocar read back.
     */
    private static String[] bundleKeys = {"artistId", "b_artistId"};
    /**
     * Match the tab order that setTabs builds (0 songs, 1 albums, 2 similar artists), so callers
     * can pass them as the tabPositions argument.
     */
    public static final int TAB_POSITION_ALBUM = 1;
    public static final int TAB_POSITION_ARTIST = 2;
    /**
     * Read into isDeepLink in onCreateView; playDeepLink removes the key after starting playback,
     * so a recreated view reads false.
     */
    private static final String KEY_DEEPLINK = "isPlayingDeepLink";
    /**
     * Static, so one value is shared by every instance of this screen; getPagerPosition and
     * setPagerPosition read and write it.
     */
    public static int pagerPosition;
    private int dy = 0;
    private ImuScrollViewVerticalToolbar scroll;
    /**
     * Loaded from R.array.event_status in onCreate; indexes 0, 1 and 2 stand for event_going,
     * event_maybe and event_notgoing in both checkStatus and requestSetEventAction, so the array
     * needs at least three entries.
     */
    private String[] statusToShow;
    private Button button_status;
    public int tabPosition = 0;
    public String artistId;

    public String eventId;
    private String artistName = null;
    public Boolean isFavorite;
    private String isFav = "false";
    private String picture = "";
    public ListAdapterMusicas adapterMusics;
    private ListAdapterAlbuns adapterAlbuns;
    /**
     * Null until the first page of that list arrives; hasMusic, hasAlbum and hasSimilar test this
     * so setContent can tell a first page, which builds the adapter, from a load-more page, which
     * appends to it.
     */
    private ArrayList<HashMap<String, String>> valuesMusic;
    private ArrayList<HashMap<String, String>> valuesAlbum;
    private ArrayList<HashMap<String, String>> valuesSimilar;
    /**
     * Whole artist-detail response as a list of lists of maps; setDetail looks up "name",
     * "picture" and isFavorite in it through JSON.getValueByKey, and setContentInView rewrites the
     * favorite value in place.
     */
    private ArrayList<ArrayList<HashMap<String, String>>> valueArtist;
    /**
     * Computed in onCreateView: false in offline connectivity mode or when the identifier config
     * is disabled, true otherwise; setDetail passes it to showMusicIdButton.
     */
    private boolean isVisible;

    /**
     * Builds the arguments for this screen from positional values; it reads exactly
     * bundleKeys.length (two) entries, so it needs at least two arguments. Example:
     * getViewBundle("42", 7) stores artistId = "42" as a String and b_artistId = 7 as an int.
     */
    public static Bundle getViewBundle(Object... lista) {
        Bundle bundle0 = new Bundle();
        for (int i = 0; i < bundleKeys.length; i++) {
            // Any other type, including null, is skipped, so that key is simply absent from the
            // bundle.
            if (lista[i] instanceof String) {
                bundle0.putString(bundleKeys[i], (String) lista[i]);
            } else if (lista[i] instanceof Integer) {
                bundle0.putInt(bundleKeys[i], (Integer) lista[i]);
            }
        }
        return bundle0;
    }

    private MenuItem menuItemSearch;
    private TextView no_similar_artist;
    private PopupWindow popupWindowStatus;
    protected boolean isDeepLink;
    /**
     * Set by setContentInView for request 21; once it is non-null, configurateTabs calls setDetail
     * instead of requesting the detail again, for example when the fragment's view is recreated
     * while the fragment survives.
     */
    private Artist artist;
    /**
     * Cached in onCreate; when true, clickTocar hides the play button and clickShuffle skips a
     * list that is already playing.
     */
    private boolean hasNewExperience;
    /**
     * Assigned as a side effect of getArtistId, and null when the arguments carry no Event.
     */
    private Event event;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs once per fragment, before any view exists, so the status labels and the
        // free-experience flag are ready for the view code and click handlers that use them later.
        ControllerUpsellMapping.getInstance().atScreenArtist(getActivity(), null);
        statusToShow = MyApplication.getContextLang().getResources().getStringArray(R.array.event_status);
        hasNewExperience = Util.isNewFreeExperienceUser(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boolean visible = true;
        setHasOptionsMenu(true);
        // Offline mode inflates a separate layout, which setDetailOffline and setMusicsOffline
        // fill from the local database.
        if (!isOffline()) {
            rootView = inflater.inflate(getLayoutToolbarEvent(), container, false);
        } else {
            rootView = inflater.inflate(R.layout.artist_off, container, false);
        }
        // The visible local starts as true and is only replaced by false when offline mode or the
        // disabled identifier config applies.
        isVisible = Connectivity.isOfflineMode(Connectivity.getConnectivityMode(getActivity()))
                || !ApaManager.getInstance().getMetadata().getIdentifierConfig().isEnabled() ? false : visible;
        showLoading();
        // getArtistId must run before getEventId, because getArtistId is what assigns the event
        // field that getEventId reads.
        artistId = getArtistId();
        eventId = getEventId();
        isDeepLink = getArguments().getBoolean(KEY_DEEPLINK);
        isFavorite = getArguments().getBoolean(KEY_FAVORITE);
        // Only applied in setTabs, and only when the arguments also carry IS_FROM_ARTIST_DETAIL as
        // true.
        tabPosition = getArguments().getInt(KEY_POSITION_TAB, 0);
        initController();
        // May be null in a layout without this view; configurateTabs checks for it before building
        // the tabs.
        scroll = (ImuScrollViewVerticalToolbar) rootView.findViewById(R.id.verticalScrollview1);
        return rootView;
    }


    /**
     * Picks the layout: with an Event the toolbar layout is used, except on a tablet in landscape,
     * which uses the plain artist layout; without an Event the plain layout is always used.
     * Example: a phone in portrait with an Event gets artist_toolbar.
     */
    public int getLayoutToolbarEvent() {
        int layout = R.layout.artist_toolbar;
        if (getArguments().getSerializable(EVENT_KEY) != null) {
            if (isTablet() && getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                layout = R.layout.artist;
            }
        } else {
            layout = R.layout.artist;
        }
        return layout;
    }

    public String getArtistId() {
        // Re-reads the Event on each call, so event is refreshed every time, including from
        // refreshRadio.
        event = (Event) getArguments().getSerializable(EVENT_KEY);
        // An explicit "artistId" argument wins; otherwise the artist id is the event's entity id,
        // the same value getEventId returns.
        return getArguments().getString("artistId") != null ? getArguments().getString("artistId") :
                event.getEventDetail().getEntityID();
    }

    public String getEventId() {
        // Null when the screen was opened without an Event, which makes the event-action requests
        // carry no content id.
        return event != null ? event.getEventDetail().getEntityID() : null;
    }


    /**
     * Fills the header image and, with an Event, the event card; setDetail calls it after setting
     * the picture field, which this method reads for the cover. The name parameter is not read
     * here.
     */
    public void configureEventDetail(String name, ImageView image) {
        GeneralLog.d("ViewArtist", "configureEventDetail", new Object[]{});
        View events = rootView.findViewById(R.id.events);
        View shadow = rootView.findViewById(R.id.view_fill_toolbar);
        ImageView eventPhoto = (ImageView) rootView.findViewById(R.id.event_photo);
        TextView headline = (TextView) rootView.findViewById(R.id.headline_event);
        TextView place = (TextView) rootView.findViewById(R.id.place_event);
        TextView date = (TextView) rootView.findViewById(R.id.date_event);
        TextView partner = (TextView) rootView.findViewById(R.id.partner_event);
        Button buy_tickets = (Button) rootView.findViewById(R.id.button_buy_tickets);
        button_status = (Button) rootView.findViewById(R.id.button_status);
        // Event variant: shows the card fields, picks the cover style, sets up ticket buying and
        // the status dropdown, then replaces the artist cover with the event photo.
        if (event != null) {
            try {
                eventPhoto.setVisibility(View.VISIBLE);
                headline.setVisibility(View.VISIBLE);
                place.setVisibility(View.VISIBLE);
                date.setVisibility(View.VISIBLE);
                partner.setVisibility(View.VISIBLE);
                headline.setText(event.getHeadline());
                place.setText(event.getPlace());
                date.setText(event.getDate());
                partner.setText(event.getPartner());
                // A tablet in landscape gets the plain cover; phones and portrait tablets get the
                // blurred cover under the visible shadow overlay.
                if (isTablet()) {
                    if (getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                        mImageManager.setImage(ImageManager.getImageUrl(picture), mImageManager
                                .resourceIdToDrawable(R.drawable.capa_artista_offline), image);
                    } else {
                        shadow.setVisibility(View.VISIBLE);
                        mImageManager.setImage(ImageManager.getImageUrl(picture), mImageManager
                                .resourceIdToDrawable(R.drawable.capa_artista_offline), AbstractImageManager.IMAGE_OPTIONS.BLUR_IMAGE, image);
                    }
                } else {
                    shadow.setVisibility(View.VISIBLE);
                    mImageManager.setImage(ImageManager.getImageUrl(picture), mImageManager
                            .resourceIdToDrawable(R.drawable.capa_artista_offline), AbstractImageManager.IMAGE_OPTIONS.BLUR_IMAGE, image);
                }
                // With an empty partner URL the ticket button is hidden and the status dropdown is
                // never set up, since that setup sits in the else branch.
                if (event.getEventDetail().getPartnerURL().isEmpty()) {
                    buy_tickets.setVisibility(View.GONE);
                } else {
                    buy_tickets.setText(ApaManager.getInstance().getMetadata().getParamComerciales().getTicketsEventScreen());
                    buy_tickets.setVisibility(View.VISIBLE);
                    // Logs a purchase analytics event with the event headline, then opens the
                    // partner URL through an ACTION_VIEW intent, leaving the choice of app to the
                    // system.
                    buy_tickets.setOnClickListener(v -> {
                        AnalyticsManager analyticsManager = AnalyticsManager.getInstance(activity);
                        analyticsManager.sendEvent("ANALYTICS_KEY_EVENTOS","Comprar",event.getHeadline());
                        Uri url = Uri.parse(event.getEventDetail().getPartnerURL());
                        Intent intent = new Intent(Intent.ACTION_VIEW, url);
                        startActivity(intent);
                    });
                    // Anonymous users get INVISIBLE rather than GONE, so the button keeps its
                    // place in the layout; signed-in users get the current status fetched by
                    // checkStatus.
                    if (LoginRegisterReq.isAnonymous(context)) {
                        button_status.setVisibility(View.INVISIBLE);
                    } else {
                        button_status.setVisibility(View.VISIBLE);
                        checkStatus();
                        button_status.setOnClickListener(v -> {
                            // A fresh popup is built on every tap; its width is then set to the
                            // anchor button's width, replacing the 200 dp set in setPopupWindow.
                            popupWindowStatus = setPopupWindow(statusToShow);
                            popupWindowStatus.setAnimationStyle(android.R.style.Animation_Dialog);
                            popupWindowStatus.setWidth(v.getWidth());
                            popupWindowStatus.showAsDropDown(v, 0, 0);
                        });
                    }
                }
                mImageManager.setImageWithProxy(ImageManager.getImageUrl(event.getImgURL()),
                        mImageManager.resourceIdToDrawable(R.drawable.capa_artista_offline), eventPhoto);
                // In the event variant the event photo takes the artist cover's place, so the
                // cover view is removed from the layout.
                image.setVisibility(View.GONE);

            } catch (Exception e) {
                // Any exception while filling the card is only logged, which can leave the card
                // partly filled.
                GeneralLog.e(e);
            }
        } else {
            mImageManager.setImage(ImageManager.getImageUrl(picture),
                    mImageManager.resourceIdToDrawable(R.drawable.capa_artista_offline), image);
            // Without an Event, the events block is made INVISIBLE, which keeps its space, and
            // only the plain cover is loaded.
            events.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fetches the signed-in user's saved action for this event and shows it on the status button.
     * Only the first entry of "actions" is read, and only when "success" is the JSON boolean true,
     * because equals(true) compares with Boolean.TRUE and a string "true" does not match.
     */
    private void checkStatus() {
        String token = ControllerCommon.getToken(context);
        String url = Request_URLs.REQUEST_URL_GET_EVENT_ACTION(Store.getCountryCode(context), eventId, "concert");
        ControllerCommon.request(context,
                url,
                null,
                response -> {
                    // The response can arrive after the fragment is detached; isAdded stops the
                    // callback from touching views then.
                    if (isAdded()) {
                        GeneralLog.d("EVENT Response", response, new Object[]{});
                        try {
                            JSONObject jsonObject = JSONObjectInstrumentation.init(response);
                            String action = "";
                            String defaultStatus = ApaManager.getInstance().getMetadata().getString("defaultEventAction");
                            GeneralLog.d("Response", response, new Object[]{});
                            if (jsonObject.has("success") && jsonObject.get("success").equals(true)) {
                                action = jsonObject.getJSONArray("actions").getJSONObject(0).getString("action");
                            }
                            if (action.equals("event_going")) {
                                button_status.setText(statusToShow[0]);
                            } else if (action.equals("event_maybe")) {
                                button_status.setText(statusToShow[1]);
                            } else if (action.equals("event_notgoing")) {
                                button_status.setText(statusToShow[2]);
                            } else {
                                // An unknown or missing action shows the metadata default text and
                                // returns early, so the button keeps its unselected styling.
                                button_status.setText(defaultStatus);
                                return;
                            }
                            // Only a recognised status reaches here; the white background, black
                            // text and "on" dropdown arrow mark a chosen status.
                            button_status.setTextColor(Color.BLACK);
                            button_status.setBackgroundResource(R.drawable.button_filter_background_white);
                            button_status.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bt_dropdown_on, 0);
                        } catch (JSONException jsonew) {
                            GeneralLog.e(jsonew);
                        }
                    }
                }, error -> {
                    // Failures are only logged, and the button keeps whatever text it had.
                    if (isAdded()) {
                        if (error != null) {
                            GeneralLog.d("EVENT Error", error.toString(), new Object[]{});
                        }
                    }
                });
    }

    /**
     * Builds a dropdown listing the given labels; tapping a row dismisses the popup and sends that
     * row's position to requestSetEventAction, so the label order must match the action order used
     * there.
     */
    private PopupWindow setPopupWindow(String[] menu) {
        PopupWindow popupWindow = new PopupWindow(context);
        ListView listView = new ListView(context);
        listView.setAdapter(new AdapterPopupWindow(context).setListAdapter(menu, true));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            popupWindow.dismiss();
            requestSetEventAction(view, position);
        });
        // The popup takes focus so its list receives touch and key input while it is shown.
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(() -> {
        });
        popupWindow.setWidth(Util.getPixelsFromDP(200, context));
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(listView);
        return popupWindow;
    }


    /**
     * Saves the chosen attendance status for the current event. Position 0 maps to event_going, 1
     * to event_maybe and 2 to event_notgoing, so a tap on the second row sends event_maybe with
     * the event id, type "concert" and the event headline.
     */
    private void requestSetEventAction(View v, int position) {
        String action = "";
        switch (position) {
            case 0:
                action = "event_going";
                break;
            case 1:
                action = "event_maybe";
                break;
            case 2:
                action = "event_notgoing";
                break;
            // Any position outside 0 to 2 leaves the action empty, and the request is still sent.
            default:
                break;
        }
        String token = ControllerCommon.getToken(context);
        String url = Request_URLs.REQUEST_URL_ADD_EVENT_ACTION(Store.getCountryCode(context));
        HashMap<String, String> params = new HashMap<>();
        params.put("action", action);
        params.put("contentId", eventId);
        params.put("contentType", "concert");
        // The event must be non-null here; this method is only reached from the status button,
        // which configureEventDetail sets up only inside its event branch.
        params.put("contentName", event.getHeadline());
        ControllerCommon.request(context,
                url, params,
                response -> {
                    if (isAdded()) {
                        GeneralLog.d("EVENT Response", response, new Object[]{});
                        try {
                            JSONObject jsonObject = JSONObjectInstrumentation.init(response);
                            // An "error" key takes precedence over "success", and it opens the
                            // retry dialog.
                            if (jsonObject.has("error")) {
                                GeneralLog.d("Error", response, new Object[]{});
                                showGenericError(v, position);
                            } else {
                                GeneralLog.d("Response", response, new Object[]{});
                                if (jsonObject.has("success") && jsonObject.get("success").equals(true)) {
                                    // v is the tapped popup row, cast as a TextView; its label is
                                    // copied to the status button, so a tap on row 1 shows
                                    // statusToShow[1] once the server confirms.
                                    String status = ((TextView) v).getText().toString();
                                    button_status.setText(status);
                                    button_status.setTextColor(Color.BLACK);
                                    button_status.setBackgroundResource(R.drawable.button_filter_background_white);
                                    button_status.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bt_dropdown_on, 0);
                                }
                            }
                        } catch (JSONException jsonew) {
                            GeneralLog.e(jsonew);
                            showGenericError(v, position);
                        }

                    }
                }, error -> {
                    if (isAdded()) {
                        if (error != null) {
                            GeneralLog.d("EVENT Error", error.toString(), new Object[]{});
                        }
                        // Network errors also offer a retry, but only while the fragment is still
                        // attached.
                        showGenericError(v, position);
                    }
                });

    }


    /**
     * Shows the generic error dialog when one is available; its retry repeats
     * requestSetEventAction with the same row and position, so each failed retry brings the dialog
     * back.
     */
    private void showGenericError(View v, int position) {
        Dialog dialog = DialogCustom.dialogGenericError(getActivity(), null, () -> {
            GeneralLog.d("Retry event action");
            requestSetEventAction(v, position);
        });
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Starts shuffled playback when the screen was opened from a deep link; setMusics calls it
     * once the song adapter exists, because doPlay does nothing without adapterMusics.
     */
    void playDeepLink() {
        if (isDeepLink) {
            doPlay(false);
            getArguments().remove(KEY_DEEPLINK);
        }
    }

    /**
     * Read from a boolean resource, so it follows the resource qualifiers that apply to the
     * current device.
     */
    public boolean isTablet() {
        return context.getResources().getBoolean(R.bool.isTablet);
    }

    public int getOrientation() {
        return activity.getResources().getConfiguration().orientation;
    }

    /**
     * Restores the lists saved in onSaveInstanceState, loads or shows the detail and tabs, then
     * wires the buttons: favorite, share and radio online, and play and more options offline.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restored lists make hasMusic, hasAlbum and hasSimilar true, so setContent treats later
        // pages as appends.
        if (savedInstanceState != null) {
            valuesMusic = (ArrayList<HashMap<String, String>>) savedInstanceState.getSerializable("musicas");
            valuesAlbum = (ArrayList<HashMap<String, String>>) savedInstanceState.getSerializable("albuns");
            valuesSimilar = (ArrayList<HashMap<String, String>>) savedInstanceState.getSerializable("similar");
            valueArtist = (ArrayList<ArrayList<HashMap<String, String>>>) savedInstanceState.getSerializable("artist");
        }
        configurateTabs();
        if (!isOffline()) {
            configClicks();
            refreshRadio();
        } else {
            clickTocar();
            clickMaisOpcoes();
        }
        TextView txt_shuffle = (TextView) rootView.findViewById(R.id.txt_shuffle);
        txt_shuffle.setText(ApaManager.getInstance().getMetadata().getString("text_shuffle"));
        // The shuffle button is wired in both modes, using whatever valuesMusic holds when it is
        // tapped.
        clickShuffle();
    }

    /**
     * The keys must match the ones read back in onViewCreated; the lists are stored as
     * Serializable.
     */
    @Override
    public void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        out.putSerializable("musicas", valuesMusic);
        out.putSerializable("albuns", valuesAlbum);
        out.putSerializable("similar", valuesSimilar);
        out.putSerializable("artist", valueArtist);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // When the fragment is not attached, or the left navigation drawer is open, the method
        // returns and leaves the menu as the superclass call left it.
        if (!isAdded() || ((ResponsiveUIActivity) activity).isNavigationDrawerLeftOpen()) {
            return;
        }
        // Clears the items already in the menu before inflating the home options menu, then points
        // the search action at offline or online search depending on the mode.
        menu.clear();
        inflater.inflate(R.menu.view_home_options_menu, menu);
        menuItemSearch = menu.findItem(R.id.search_lens);
        menuItemSearch.setTitle(ApaManager.getInstance().getMetadata().getString("menu_busca"));
        if (isOffline()) {
            MenuItemCompat.getActionView(menuItemSearch).setOnClickListener(
                    view -> ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.SEARCH_OFFLINE));
        } else {
            MenuItemCompat.getActionView(menuItemSearch).setOnClickListener(
                    view -> ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.SEARCH));
        }
    }

    @Override
    public int getMenuItemPosition(boolean left) {
        return -1;
    }

    @Override
    public void setFirstRequest() {

    }

    /**
     * Offline detail: reads the artist row from the local database and, when found, wraps it in an
     * outer list so it has the nested shape JSON.getValueByKey expects, then loads the downloaded
     * songs and hides the loading indicator.
     */
    private void setOffline() {
        DataHelper db = DataHelper.getInstance();
        ArrayList<HashMap<String, String>> artist = db.dtSelectDefault(mQuery.QR_SELECT_ARTIST(artistId), false);
        if (artist != null && artist.size() > 0) {
            ArrayList<ArrayList<HashMap<String, String>>> temp = new ArrayList<ArrayList<HashMap<String, String>>>();
            temp.add(artist);
            setDetailOffline(temp);
        }
        // Replaces valuesMusic even when a saved list was restored, so offline mode always shows
        // what the database currently holds.
        valuesMusic = db.dtSelectDefault(mQuery.QR_SELECT_DOWNLOAD_MUSICS_ARTIST_OFF(artistId), false);
        setMusicsOffline();
        hideLoadingImmediately();
    }

    /**
     * Requests the artist detail unless an Artist is already held; the controller replies
     * asynchronously through setContent or setContentInView. The tabs, or the offline views, are
     * only built in the callback given to the scroll view's layout setup, so without that view
     * neither happens.
     */
    private void configurateTabs() {
        if (artist == null) {
            ((ControllerArtists) controller).loadArtistDetail(artistId);
        } else {
            setDetail();
        }
        if (scroll != null) {
            scroll.initLayoutToolbar(() -> {
                if (isOffline()) {
                    setOffline();
                } else {
                    setTabs();
                }
            }, 0);
        }
    }

    @Override
    public void load(View v, int idResolve) {

        switch (idResolve) {
            case 20:
                requestCollections(v, artistId);
                break;
            case 22:
                requestReleases(v, artistId);
                break;
            case 23:
                requestSimilar(v, artistId);
                break;
        }
    }

    /**
     * Offline play button: hidden for new free-experience users; otherwise it asks the controller
     * to load the artist's stored songs with a property map that selects simple play.
     */
    private void clickTocar() {
        View vBtn = rootView.findViewById(R.id.btn_artist_tocar);
        if (vBtn != null) {
            if (hasNewExperience) {
                vBtn.setVisibility(View.GONE);
            } else {
                vBtn.setOnClickListener(v -> {
                    HashMap<String, String> propriedadeGa = new HashMap<String, String>();
                    // Reads the arguments rather than the artistId field, so a screen opened only
                    // with an Event gets null here and the tap does nothing.
                    propriedadeGa.put("imk_play_artist_id", getArguments().getString("artistId"));
                    String artistId = propriedadeGa.get("imk_play_artist_id");
                    if (artistId != null) {
                        // Marks simple play and removes the other play-mode keys from the map
                        // before it is handed to the controller.
                        propriedadeGa.put("imk_play_artist_id", artistId);
                        propriedadeGa.put("imk_play_simples", artistId);
                        propriedadeGa.remove("imk_play_prox");
                        propriedadeGa.remove("imk_play_agora");
                        propriedadeGa.remove("imk_play_prox");
                        propriedadeGa.remove("imk_play_ult");
                        ((ControllerArtists) controller).loadArtistCollectionsOffline(artistId, propriedadeGa);
                    }
                });
            }
        }
    }

    /**
     * Plays all songs shuffled. For new free-experience users a tap is ignored when the player
     * already plays this artist's list as a system playlist; everyone else always restarts the
     * shuffle.
     */
    public void clickShuffle() {
        View vBtn = rootView.findViewById(R.id.btn_playlist_shuffle);
        if (vBtn != null) {
            vBtn.setOnClickListener(v -> {
                boolean isAlreadyPlaying = hasNewExperience
                        && PlayerSwitcher.getInstance().isAlreadyPlayingThisList(artistId, PlayerSwitcher.ADD_TYPE_PLAYLIST_SYSTEM);
                if (!isAlreadyPlaying) {
                    playAllInShuffle();
                }
            });
        }
    }

    /**
     * Offline more-options button: passes the artist id from the arguments and the current
     * artistName, which is still null if the detail has not been read yet.
     */
    private void clickMaisOpcoes() {
        View vBtn = rootView.findViewById(R.id.btn_artist_opcoes);
        if (vBtn != null) {
            vBtn.setOnClickListener(v -> {

                        Bundle bundle0 = getArguments();
                        String artistId = bundle0.getString("artistId");
                        HashMap<String, String> params = new HashMap<>();
                        params.put("imk_artist_id", artistId);
                        params.put("artist_name", artistName);
                        openAlertMaisOpcoesArtistaOff(artistId, params);
                    }
            );
        }
    }

    /**
     * Shuffles and plays the loaded songs through the song adapter; before the first song page has
     * arrived there is no adapter and nothing happens.
     */
    protected void doPlay(boolean autoStart) {
        if (adapterMusics != null) {
            adapterMusics.playSimplesShuffle();
        }
    }

    /**
     * Songs tab loader: offline reads the stored collection from the database into v, online
     * fetches it over the network and uses the tab's waiting view as progress; a null artistId
     * skips both.
     */
    private void requestCollections(View v, String artistId) {
        if (artistId != null) {
            View vProgress = v.findViewById(R.id.lnt_aguarde);
            if (isOffline()) {
                ((ControllerArtists) controller).loadArtistCollectionsOfflineDB(artistId, v);
            } else {
                ((ControllerArtists) controller).loadArtistCollections(artistId, v, vProgress);
            }
        }
    }

    /**
     * Albums are only fetched online; the reply arrives through setContent with id 22.
     */
    private void requestReleases(View v, String artistId) {
        if (artistId != null) {
            View vProgress = v.findViewById(R.id.lnt_aguarde);
            ((ControllerArtists) controller).loadArtistReleases(artistId, v, vProgress);
        }
    }

    /**
     * Similar artists are fetched online, and the reply arrives through setContent with id 23.
     */
    private void requestSimilar(View v, String artistId) {
        if (artistId != null) {
            View vProgress = v.findViewById(R.id.lnt_aguarde);
            ((ControllerArtists) controller).loadArtistSimilares(artistId, v, vProgress);
        }
    }

    /**
     * Handles single-object replies. Id 32 marks the artist as a favorite, but only when the
     * returned id equals this screen's artistId; id 21 stores the Artist object that
     * configurateTabs checks.
     */
    @Override
    public void setContentInView(Object obj, int idRequest, String idContent) {
        switch (idRequest) {
            case 32:
                if (obj != null && (obj instanceof String)) {
                    if (artistId != null && artistId.equals(obj.toString())) {
                        // Writes "true" into the cached detail and redraws the header, so the
                        // favorite icon updates without another request.
                        JSON.setValueByKey(valueArtist, KEY_FAVORITE, "true");
                        setDetail();
                    }
                }
                break;
            case 21:
                artist = (Artist) obj;
                GeneralLog.i("ClaroM", artist.toString(), new Object[]{});
                break;
        }
    }

    /**
     * Routes list replies by request id into the matching tab or header. The outer list wraps the
     * data; value0, its first inner list, holds the rows for the song, album and similar tabs.
     */
    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> value, int idRequest, View v) {
        GeneralLog.d("::::idView:::: ", idRequest);
        // An empty reply for songs or albums ends paging by removing the loading footer; for
        // similar artists it stores an empty, non-null list, so setSimilar still builds the list
        // and shows the empty message.
        if (value == null || value.isEmpty()) {
            if (idRequest == 20) {
                if (adapterMusics != null) {
                    adapterMusics.removeFooter();
                }
            } else if (idRequest == 22) {
                if (adapterAlbuns != null) {
                    adapterAlbuns.removeFooter();
                }
            } else if (idRequest == 23) {
                valuesSimilar = new ArrayList<HashMap<String, String>>();
                setSimilar(v);
            }
        } else {
            ArrayList<HashMap<String, String>> value0 = value.get(0);
            switch (idRequest) {
                case 9025:
                    // Album favorite result, handled only when the reply has no "fail" item: the
                    // heart icon is on when the "favorite" value equals "favorite" ignoring case,
                    // and off otherwise.
                    if (value != null && value.size() > 0 && JSON.getItemByKey(value, "fail") == null) {
                        HashMap<String, String> hasFavorite = JSON.getItemByKey(value, "favorite");
                        ImageView img_fav = (ImageView) rootView.findViewById(R.id.btn_album_fav);
                        if (img_fav != null) {
                            boolean isFavoriteMusic = hasFavorite.get("favorite").equalsIgnoreCase("favorite");
                            img_fav.setImageResource((isFavoriteMusic) ? R.drawable.bt_fav1_off1 : R.drawable.bt_fav2_off);
                        }
                        HashMap<String, String> idAlbum = JSON.getItemByKey(value, "idAlbum");
                        // An open alert menu, when present, is also told the new state and album
                        // id, so its own favorite control matches the icon.
                        if (vAlert != null) {
                            vAlert.toggleFavorite(hasFavorite.get("favorite"), idAlbum.get("idAlbum"));
                        }
                    }
                    break;
                case 9026:
                    // Same check as above, applied to the artist's favorite button in the header.
                    if (value != null && value.size() > 0 && JSON.getItemByKey(value, "fail") == null) {
                        HashMap<String, String> hasFavorite = JSON.getItemByKey(value, "favorite");
                        ImageView img_fav = (ImageView) rootView.findViewById(R.id.btn_artist_fav);
                        if (img_fav != null) {
                            boolean isFavoriteArtist = hasFavorite.get("favorite").equalsIgnoreCase("favorite");
                            img_fav.setImageResource((isFavoriteArtist) ? R.drawable.bt_fav1_off1 : R.drawable.bt_fav2_off);
                        }
                    }
                    break;
                case 20:
                    GeneralLog.d("REQUEST", ":::::REQUEST_ID_ARTIST_COLLECTIONS:::::", new Object[]{});
                    // With a song list already present this is a load-more page: the adapter's
                    // loading flag is cleared, and rows are appended and saved to the execution
                    // list only when the page is non-empty and the old player is active; otherwise
                    // the footer is removed and paging stops.
                    if (hasMusic()) {
                        adapterMusics.loading = false;
                        if (!value0.isEmpty() && PlayerSwitcher.isOldPlayerActive()) {
                            ControllerListExec.getInstance().saveInfos(value0, "0");
                            ControllerListExec.getInstance().getmListExecutionMusic().saveMusicAfterRefresh(value0);
                            adapterMusics.updateView(value0, true);
                        } else {
                            adapterMusics.removeFooter();
                        }
                    } else {
                        // First song page: stored, shown through setMusics, and handed to the
                        // player for preloading with the artist id and name.
                        valuesMusic = value0;
                        setMusics(v);
                        PlayerSwitcher.getInstance().preloadSongs(valuesMusic, artistId, artistName);
                    }
                    break;
                case 22:
                    // Albums follow the same first-page and load-more split as songs, without the
                    // player-related steps.
                    if (hasAlbum()) {
                        adapterAlbuns.loading = false;
                        if (!value0.isEmpty()) {
                            adapterAlbuns.updateView(value0, true);
                        } else {
                            adapterAlbuns.removeFooter();
                        }
                    } else {
                        valuesAlbum = value0;
                        setAlbum(v);
                    }
                    break;
                case 21:
                    // A non-empty detail reply replaces valueArtist and redraws the header before
                    // the controller checks whether the artist is a favorite.
                    if (!value0.isEmpty()) {
                        valueArtist = value;
                        setDetail();
                        ((ControllerArtists) controller).loadArtistFavoritesExists(artistId);
                    }
                    break;
                case 23:
                    valuesSimilar = value0;
                    setSimilar(v);
                    break;
            }
        }
    }

    @Override
    public void setContentAlertMenu(ArrayList<ArrayList<HashMap<String, String>>> value, int idRequest, View v, HashMap<String, String> params) {
        // The superclass handles the reply first, and this method only adds the extra handling
        // below.
        super.setContentAlertMenu(value, idRequest, v, params);
        switch (idRequest) {
            case 105:
                GeneralLog.d("ViewArtistDetail", "Deeplink Registered !!", new Object[]{});
                break;
            case 100:
            case 101:
            case 102:
            case 200:
                if (idRequest == 200) {
                    GeneralLog.d("ViewArtistEventDetail", "ViewArtistEventDetail.setContent()", new Object[]{});
                } else {
                    GeneralLog.d("ViewArtistDetail", "ViewArtistDetail.setContent()", new Object[]{});
                }
                // Every map in the reply with a non-empty "shortUrl" starts its own deep-link
                // registration request, tagged with request id 105, the id that is only logged
                // above.
                if (value != null && !value.isEmpty()) {
                    for (int i = 0; i < value.size(); i++) {
                        ArrayList<HashMap<String, String>> element = value.get(i);
                        if (element != null && !element.isEmpty()) {
                            for (int j = 0; j < element.size(); j++) {
                                HashMap<String, String> elem = element.get(j);
                                if (elem != null && !elem.isEmpty()) {
                                    String shortUrl = elem.get("shortUrl");
                                    if (shortUrl != null && !shortUrl.isEmpty()) {
                                        new ControllerShare(getContext(), this).loadContent(this, null, Request_URLs.REQUEST_URL_REGISTER_FACEBOOK_DEEPLINK(shortUrl), 105, null, true, params, null, null);
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            default:
                // Any other id only hides the loading indicator.
                hideLoadingImmediately();
                break;

        }
    }

    /**
     * The casts to ControllerArtists on the controller field elsewhere in this class expect the
     * primary controller to be this type.
     */
    @Override
    public ControllerCommon getPrimaryController() {
        return new ControllerArtists(getActivity().getApplicationContext(), this);
    }

    /**
     * The favorite button casts the secondary controller to ControllerFavorites, which this method
     * supplies.
     */
    @Override
    public ControllerCommon getSecondaryController() {
        return new ControllerFavorites(getActivity().getApplicationContext(), this);
    }

    /**
     * Redraws the header from valueArtist: the toolbar title, the music-id button, the favorite
     * icon and the cover, then loads the menu background and sends a screen-view event named with
     * the metadata prefix plus the artist name.
     */
    private void setDetail() {
        try {
            // This local isFavorite hides the field of the same name; only the icon uses it.
            Boolean isFavorite;
            artistName = JSON.getValueByKey(valueArtist, "name");
            ((ResponsiveUIActivity) getActivity()).modificarToolbar(false, artistName);
            ((ResponsiveUIActivity) getActivity()).showMusicIdButton(isVisible);
            isFavorite = Boolean.parseBoolean(JSON.getValueByKey(valueArtist, KEY_FAVORITE));
            ImageView img_fav = (ImageView) rootView.findViewById(R.id.btn_artist_fav);
            img_fav.setImageResource((isFavorite) ? R.drawable.bt_fav1_off1 : R.drawable.bt_fav2_off);
            // picture must be set before configureEventDetail, which loads the cover from this
            // field.
            picture = JSON.getValueByKey(valueArtist, "picture");
            picture = ImageManager.getImageUrl(picture);
            ImageView imageView = (ImageView) rootView.findViewById(R.id.img_artist_cover);
            configureEventDetail(artistName, imageView);
            ((ResponsiveUIActivity) getActivity()).setMenuBackground(picture);
            ((ResponsiveUIActivity) getActivity()).loadMenuBackground();
            String nameArtist = mApaManager.getMetadata().getString("ANALYTICS_KEY_ARTISTA_DETALHE") + artistName;
            ScreenAnalitcs.sendScreenEnhanced(getActivity().getApplicationContext(), nameArtist);
        } catch (NullPointerException err) {
            // A NullPointerException anywhere in the steps above, for example with no detail
            // loaded yet or a missing view, is logged and the remaining steps are skipped.
            GeneralLog.e(err);
        }
    }

    /**
     * Offline header from a database row, which uses the keys artist_photo and artist_name instead
     * of the online ones.
     */
    private void setDetailOffline(ArrayList<ArrayList<HashMap<String, String>>> value) {
        picture = JSON.getValueByKey(value, "artist_photo");
        picture = ImageManager.getImageUrl(picture);
        artistName = JSON.getValueByKey(value, "artist_name");
        // The toolbar title only changes when the row has a name; the analytics name below is
        // built either way.
        if (artistName != null) {
            ((ResponsiveUIActivity) getActivity()).modificarToolbar(false, this.artistName);
        }
        ImageView img_cover = (ImageView) rootView.findViewById(R.id.img_album_cover);
        ImageView img_cover_off = (ImageView) rootView.findViewById(R.id.img_album_cover_off);
        ImageView imageView = new ImageView(context);
        // The offline cover view is shown and the online cover hidden in offline mode, and the
        // reverse online; the chosen view receives the image.
        if (isOffline()) {
            img_cover_off.setVisibility(View.VISIBLE);
            img_cover.setVisibility(View.GONE);
            imageView = img_cover_off;
        } else {
            img_cover_off.setVisibility(View.GONE);
            img_cover.setVisibility(View.VISIBLE);
            imageView = img_cover;
        }
        mImageManager.setImage(ImageManager.getImageUrl(picture), mImageManager
                .resourceIdToDrawable(R.drawable.capa_artista_offline), imageView);
        String nameArtist = mApaManager.getMetadata().getString("ANALYTICS_KEY_ARTISTA_DETALHE") + artistName;
        ScreenAnalitcs.sendScreenEnhanced(getActivity().getApplicationContext(), nameArtist);
    }

    /**
     * Builds the song list on the tab page view from valuesMusic; both the view and the list must
     * be present. The adapter is created only while the list view has no children, so later calls
     * leave the existing adapter in place.
     */
    public void setMusics(View view) {
        if (view != null && hasMusic()) {
            ListView listView = (ListView) view.findViewById(R.id.listView1);
            View progress = view.findViewById(R.id.lnt_aguarde);
            progress.setVisibility(View.GONE);
            if (listView != null && listView.getChildCount() == 0) {
                TabInfo tab = getTabCollections();
                tab.items = valuesMusic;
                adapterMusics = new ListAdapterMusicas(this, this.getActivity().getLayoutInflater(), tab, listView);
                // Load-more is enabled on the song list, and further pages come back through
                // setContent with id 20.
                adapterMusics.setDoLoadMore(true, listView, view.getContext());
                listView.setAdapter(adapterMusics);
                LinearLayout empty_list = (LinearLayout) view.findViewById(R.id.empty_list_layout);
                listView.setEmptyView(empty_list);
            }
            // Runs even when the adapter already existed, so a deep-link play can start whenever
            // songs are set.
            playDeepLink();
        }
    }

    /**
     * Offline song list built on rootView with the database column keys; unlike setMusics it
     * rebuilds the adapter on every call and has no load-more.
     */
    public void setMusicsOffline() {
        if (rootView != null && hasMusic()) {
            ListView listView = (ListView) rootView.findViewById(R.id.listView1);
            View progress = rootView.findViewById(R.id.lnt_aguarde);
            progress.setVisibility(View.GONE);
            if (listView != null) {
                TabInfo tab = getTabCollectionsOffline();
                tab.items = valuesMusic;
                adapterMusics = new ListAdapterMusicas(this, this.getActivity().getLayoutInflater(), tab, listView);
                listView.setAdapter(adapterMusics);
                LinearLayout empty_list = (LinearLayout) rootView.findViewById(R.id.empty_list_layout);
                listView.setEmptyView(empty_list);
            }
        }
    }

    /**
     * Builds the album list the same way as setMusics, guarded by the empty-list check, with
     * load-more enabled.
     */
    public void setAlbum(View view) {
        if (view != null && hasAlbum()) {
            ListView listView = (ListView) view.findViewById(R.id.listView1);
            View progress = view.findViewById(R.id.lnt_aguarde);
            progress.setVisibility(View.GONE);
            if (listView != null && listView.getChildCount() == 0) {
                TabInfo tab = getTabReleases();
                tab.items = valuesAlbum;
                adapterAlbuns = new ListAdapterAlbuns(this, this.getActivity().getLayoutInflater(), tab, listView);
                adapterAlbuns.setDoLoadMore(true, listView, view.getContext());
                listView.setAdapter(adapterAlbuns);
                LinearLayout empty_list = (LinearLayout) view.findViewById(R.id.empty_list_layout);
                listView.setEmptyView(empty_list);
            }
        }
    }

    /**
     * Builds the similar-artist list once, sets the metadata text shown when the list is empty,
     * and then updates the pager position.
     */
    public void setSimilar(View view) {
        if (view != null && hasSimilar()) {
            ListView listView = (ListView) view.findViewById(R.id.listView1);
            View progress = view.findViewById(R.id.lnt_aguarde);
            progress.setVisibility(View.GONE);
            if (listView != null && listView.getChildCount() == 0) {
                ListAdapterSimilar adapterSimilar = new ListAdapterSimilar(this, valuesSimilar, this.getActivity()
                        .getLayoutInflater());
                listView.setAdapter(adapterSimilar);
                LinearLayout empty_list = (LinearLayout) view.findViewById(R.id.empty_list_layout);
                no_similar_artist = (TextView) empty_list.findViewById(R.id.no_similar_artist);
                no_similar_artist.setText(ApaManager.getInstance().getMetadata().getString("no_similar_artist"));
                listView.setEmptyView(empty_list);
            }
            setPagerPosition();
        }
    }

    /**
     * True as soon as any song list is stored, even an empty one; null means no first page has
     * been received.
     */
    public boolean hasMusic() {
        return valuesMusic != null;
    }

    public boolean hasAlbum() {
        return valuesAlbum != null;
    }

    public boolean hasSimilar() {
        return valuesSimilar != null;
    }

    /**
     * Turns shuffle on and hands all loaded songs to the player as a system playlist; an empty or
     * missing list does nothing.
     */
    protected void playAllInShuffle() {
        if (valuesMusic != null && !valuesMusic.isEmpty()) {
            PlayerSwitcher.getInstance().setShuffleEnabled(true);
            PlayerSwitcher.getInstance().setShuffle(true);
            int addtype = PlayerSwitcher.ADD_TYPE_PLAYLIST_SYSTEM;
            // Example: artistId "42" and artistName "Ana" give "id=42&name=Ana&position=1".
            String pars = "id=" + artistId + "&name=" + artistName + "&position=" + "1";
            PlayerSwitcher.getInstance().addMusicsList(7, null, valuesMusic, true, addtype, pars);
        }
    }

    /**
     * Builds the three tab pages in the order songs, albums, similar and attaches them to the
     * pager and the tab strip. It can be called from the scroll-view callback after the fragment
     * has been detached, which the isAdded check guards against.
     */
    private void setTabs() {
        if (!isAdded()) {
            return;
        }
        ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
        TabInfo tab_musics = getTabCollections();
        TabInfo tab_albuns = getTabReleases();
        TabInfo tab_similar = getTabSimilar();
        tabs.add(tab_musics);
        tabs.add(tab_albuns);
        tabs.add(tab_similar);
        TabListAdapterArtist adapter = new TabListAdapterArtist(getChildFragmentManager(), tabs, this);
        ViewPager pager = (ViewPager) rootView.findViewById(R.id.pager_artistas);
        // Keeping three pages off screen holds all three tab pages alive, so their lists are not
        // rebuilt when the user switches tabs.
        pager.setOffscreenPageLimit(3);
        PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
        tabStrip.setIndicatorHeight(Util.getPixelsFromDP(5, context));
        tabStrip.setShouldExpand(true);
        ClickAnalitcs[] analists = {ClickAnalitcs.PLAYLIST_TAB_CLAROMUSICA,
                ClickAnalitcs.PLAYLIST_TAB_MIAS, ClickAnalitcs.PLAYLIST_TAB_SIGUIENDO};
        pager.setAdapter(adapter);
        tabStrip.setViewPager(pager);
        // The saved tab is restored only when the caller asks for it through
        // IS_FROM_ARTIST_DETAIL; otherwise the pager opens on the first tab.
        if (getArguments().getBoolean(IS_FROM_ARTIST_DETAIL, false)) {
            pager.setCurrentItem(tabPosition);
        }
        hideLoadingImmediately();
    }

    /**
     * Online song tab: key_tags and key_values pair by index, so the row's title shows "name", the
     * subtitle "artistName" and subtitle2 "albumName"; rows are identified by "phonogramId".
     */
    private TabInfo getTabCollections() {
        TabInfo tab = new TabInfo();
        tab.items = new ArrayList<HashMap<String, String>>();
        tab.layout = R.layout.imu_content_list;
        tab.layout_item = R.layout.item_list_tracks_artist;
        tab.tag_image = null;
        tab.key_tags = new String[]{"title", "subtitle", "subtitle2"};
        tab.key_values = new String[]{"name", "artistName", "albumName"};
        tab.key_id = "phonogramId";
        tab.type_item = 0;
        tab.id_request = 20;
        tab.url_request = com.draralor.imk.services.Request_URLs
                .REQUEST_URL_ARTIST_COLLECTIONS(controller.getCountryCode(), artistId, 0, 50);
        tab.clickAnalitcs = ClickAnalitcs.ARTIST_CLICK_MUSICA;
        return tab;
    }

    /**
     * Offline song tab: same layout and request id as online, but mapped to the database columns
     * music_name, artist_name and album_name with "music_id" as the row key.
     */
    private TabInfo getTabCollectionsOffline() {
        TabInfo tab = new TabInfo();
        tab.items = new ArrayList<HashMap<String, String>>();
        tab.layout = R.layout.imu_content_list;
        tab.layout_item = R.layout.item_list_tracks_off;
        tab.tag_image = null;
        tab.key_tags = new String[]{"title", "subtitle", "subtitle2"};
        tab.key_values = new String[]{"music_name", "artist_name", "album_name"};
        tab.key_id = "music_id";
        tab.type_item = 0;
        tab.id_request = 20;
        tab.url_request = com.draralor.imk.services.Request_URLs
                .REQUEST_URL_ARTIST_COLLECTIONS(controller.getCountryCode(), artistId, 0, 50);
        tab.clickAnalitcs = ClickAnalitcs.ARTIST_CLICK_MUSICA;
        return tab;
    }

    /**
     * Album tab: the cover image comes from "albumCover", and the title and subtitle from
     * albumName and artistName; rows are identified by "albumId" and use request id 22.
     */
    private TabInfo getTabReleases() {
        TabInfo tab = new TabInfo();
        tab.items = new ArrayList<HashMap<String, String>>();
        tab.layout = R.layout.imu_content_list;
        tab.layout_item = R.layout.item_list_album;
        tab.tag_image = "albumCover";
        tab.key_tags = new String[]{"title", "subtitle"};
        tab.key_values = new String[]{"albumName", "artistName"};
        tab.key_id = "albumId";
        tab.type_item = 2;
        tab.id_request = 22;
        tab.url_request = com.draralor.imk.services.Request_URLs
                .REQUEST_URL_ARTIST_RELEASES(controller.getCountryCode(), artistId, 0, 50);
        tab.clickAnalitcs = ClickAnalitcs.ARTIST_CLICK_ALBUM;
        return tab;
    }

    /**
     * Similar-artist tab: a single title from "name", a picture from "picture", request id 23, and
     * a URL without paging arguments.
     */
    private TabInfo getTabSimilar() {
        TabInfo tab = new TabInfo();
        tab.items = new ArrayList<HashMap<String, String>>();
        tab.layout = R.layout.list_similar;
        tab.layout_item = R.layout.item_list_artist;
        tab.tag_image = "picture";
        tab.key_tags = new String[]{"title"};
        tab.key_values = new String[]{"name"};
        tab.key_id = "artistId";
        tab.type_item = 3;
        tab.id_request = 23;
        tab.url_request = com.draralor.imk.services.Request_URLs
                .REQUEST_URL_ARTIST_SIMILAR(controller.getCountryCode(), artistId);
        tab.clickAnalitcs = ClickAnalitcs.ARTIST_CLICK_SIMILAR;
        return tab;
    }

    /**
     * Only online views get these three buttons wired; offline uses clickTocar and clickMaisOpcoes
     * instead.
     */
    private void configClicks() {
        clickFav();
        clickShare();
        clickRadio();
    }

    /**
     * Asks the favorites controller to toggle this artist's favorite state.
     */
    private void clickFav() {
        View vBtn = rootView.findViewById(R.id.btn_artist_fav);
        if (vBtn != null) {
            vBtn.setOnClickListener(v -> {
                ((ControllerFavorites) secondaryController).toggleFavoriteArtist(artistId, null, null);
            });
        }
    }

    /**
     * Opens the share sheet for the artist when the user's data is complete, a check that may show
     * its own dialog with code 100, or when the user is anonymous.
     */
    private void clickShare() {
        View vBtn = rootView.findViewById(R.id.btn_artist_share);
        if (vBtn != null) {
            vBtn.setOnClickListener(v -> {
                if (UserUtils.userHasCompleteDataWithDialog(ViewArtistDetail.this, 100)
                        || LoginRegisterReq.isAnonymous(getContext())) {
                    openAlertShare(artistName, null, 3, artistId);
                    ClickAnalitcs.PLAYLIST_CLICK_SHARE_ARTIST.addLabelParams(artistName).doAnalitics(context);
                }
            });
        }
    }

    /**
     * Anonymous users are sent to a login flow instead of the radio: the multi-login flow on the
     * European flavor, otherwise the new landing or the anonymous login screen with the country
     * code. Signed-in users toggle predictive radio on the new player or start this artist's radio
     * through ControllerArtists on the old one.
     */
    private void clickRadio() {
        View vIcon = rootView.findViewById(R.id.btn_radio);
        if (vIcon != null) {
            vIcon.setOnClickListener(v -> {
                if (LoginRegisterReq.isAnonymous(context)) {
                    if (Util.isEuropeanFlavor()) {
                        ActivityUtils.launchTAGFlow(getActivity(), "MULTI_LOGIN");
                    } else {
                        if (mApaManager.getMetadata().hasNewExperience()) {
                            PromotionsUtils.startNewLanding(getActivity());
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("current_country_landing_ui", Store.getCountryCode(getActivity()));
                            ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(
                                    ResponsiveUIState.LOGIN_ANONYMOUS.setBundle(bundle));
                        }
                    }
                } else {
                    if (PlayerSwitcher.isNewPlayer()) {
                        if (PlayerMusicManager.getInstance().isRadioPredictive()) {
                            PlayerMusicManager.getInstance().disableRadioPredictive();
                        } else {
                            PlayerMusicManager.getInstance().playRadioPredictive(artistId);
                        }
                    } else {
                        ControllerArtists.onClickRadio((ResponsiveUIActivity) getActivity(), artistId, artistName, picture);
                    }
                }
            });
        }
    }

    /**
     * Sets the radio icon to match whether the player's current radio is this artist's. The id is
     * re-read from the arguments, and a non-numeric id counts as not playing this radio.
     */
    private void refreshRadio() {
        artistId = getArtistId();
        ImageView vBtnRadio = (ImageView) rootView.findViewById(R.id.btn_radio);
        boolean isPlayingThisRadio;
        try {
            isPlayingThisRadio = PlayerSwitcher.getInstance().getCurrentIdRadio() == Integer.parseInt(artistId);
        } catch (NumberFormatException e) {
            isPlayingThisRadio = false;
        }
        if (isPlayingThisRadio) {
            if (PlayerSwitcher.isNewPlayer()) {
                int status = PlayerMusicManager.getInstance().getRadioPredictiveStatus();
                // New-player statuses map to icons: 6 shows the on icon, 7 the off icon and 8 an
                // animated loading wheel; any other status leaves the icon as it is.
                switch (status) {
                    case 6:
                        vBtnRadio.setImageResource(R.drawable.bt_player_radio_on);
                        break;
                    case 7:
                        vBtnRadio.setImageResource(!Util.isEuropeanFlavor() ? R.drawable.bt_player_radio_off : R.drawable.ic_player_white_off_radio);
                        break;
                    case 8: {
                        AnimationDrawable anim = (AnimationDrawable) this.getResources().getDrawable(R.drawable.loading_wheel);
                        vBtnRadio.setImageDrawable(anim);
                        anim.start();
                        break;
                    }
                }
            } else {
                RadioPlayer radioPlayer = PlayerSwitcher.getInstance().getRadioPlayer();
                if (radioPlayer != null) {
                    // Old-player states: 0 and 3 show the off icon, 1 the loading wheel and 2 the
                    // on icon; nothing changes when there is no radio player.
                    switch (radioPlayer.getCurrentState()) {
                        case 0:
                        case 3:
                            vBtnRadio.setImageResource(!Util.isEuropeanFlavor() ? R.drawable.bt_player_radio_off : R.drawable.ic_player_white_off_radio);
                            break;
                        case 1: {
                            AnimationDrawable anim = (AnimationDrawable) this.getResources().getDrawable(R.drawable.loading_wheel);
                            vBtnRadio.setImageDrawable(anim);
                            anim.start();
                            break;
                        }
                        case 2:
                            vBtnRadio.setImageResource(R.drawable.bt_player_radio_on);
                            break;
                    }
                }
            }
        } else {
            // The off icon depends on the flavor: the European flavor uses the white variant.
            vBtnRadio.setImageResource(!Util.isEuropeanFlavor() ? R.drawable.bt_player_radio_off : R.drawable.ic_player_white_off_radio);
        }
    }

    /**
     * The bus handlers below only receive events between onResume and onPause, and each passes its
     * event to the inherited receiver with the song adapter, plus the album adapter for download
     * events.
     */
    @Subscribe
    public void startDownload(StartDownload event) {
        startDownloadReceiver(this.adapterMusics, event);
        startDownloadReceiver(this.adapterAlbuns, event);
    }

    @Subscribe
    public void finishDownload(FinishDownload event) {
        finishDownloadReceiver(this.adapterMusics, event);
        finishDownloadReceiver(this.adapterAlbuns, event);
    }

    @Subscribe
    public void startPlay(StartPlay event) {
        startPlayReceiver(this.adapterMusics, event);
    }

    @Subscribe
    public void stopPlay(StopPlay event) {
        stopPlay(this.adapterMusics, event);
    }

    @Subscribe
    public void deletePhonogram(DeletePhonogram event) {
        deletePhonogramReceiver(this.adapterMusics, event);
    }

    @Subscribe
    public void freeDownload(FreeDownload event) {
        freeDownloadReceiver(this.adapterMusics, event);
        freeDownloadReceiver(this.adapterAlbuns, event);
    }

    @Subscribe
    public void updateRadio(UpdateRadio event) {
        // The UI update is posted to the main thread, whichever thread delivered the event.
        getActivity().runOnUiThread(() -> refreshRadio());
    }

    /**
     * Registers with the event bus, then sets the toolbar to back navigation and a transparent
     * style for this screen, and resets dy.
     */
    @Override
    public void onResume() {
        super.onResume();
        BusProvider.getInstance().register(this);
        ((ResponsiveUIActivity) getActivity()).setNavigationModeBack();
        ((ResponsiveUIActivity) getActivity()).setTransparentToolbar();
        ControllerUpsellMapping.getInstance().focusUpScroll(getActivity());
        dy = 0;
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // An IllegalArgumentException from unregistering is swallowed, so pausing never fails
            // on it.
            BusProvider.getInstance().unregister(this);
        } catch (IllegalArgumentException err) {
        }
    }

    /**
     * Returns the static value, so every instance of this screen sees the position the last one
     * stored.
     */
    @Override
    public int getPagerPosition() {
        return pagerPosition;
    }

    @Override
    public void setPagerPosition(int pagerPosition) {
        ViewArtistDetail.pagerPosition = pagerPosition;
    }
}
