/*
 * Hosts the app's main screen: a toolbar, a left menu drawer, a right genre drawer and a content
 * area whose fragment comes from the current ResponsiveUIState. Every screen change goes through
 * alteraEstadoEExecuta, which updates the NavigationController back stack and the shorter
 * AuxNavigationController stack, executes the state to get the fragment and refreshes the toolbar;
 * backNavagation walks the same stacks in reverse. onCreate builds the drawers and binds
 * GearService, onResume runs initUIState to choose the screen, and onDestroy records whether the
 * stack must be restored next time. Event-bus handlers preload favorites and reconcile synced
 * playlists with the local database in the background, while a static GearService reference lets
 * static methods relay player commands and results to the connected device. onActivityResult turns
 * results from music id, upsell and detail activities into new states.
 */
package com.draralor.imk.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrarix.activities.MusicIdActivity;
import com.alrarix.activities.PlayerActivity;
import com.alrarix.fragments.SearchPredictiveDetailFragment;
import com.alrarix.imagemanager.AbstractImageManager;
import com.alrarix.interfaces.HostActivityRadiosCallback;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.managers.NavigationTransactionManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.DummyTask;
import com.alrarix.managers.request.tasks.FavoritesListAlbumTask;
import com.alrarix.managers.request.tasks.FavoritesListArtistTask;
import com.alrarix.managers.request.tasks.FavoritesListMusicTask;
import com.alrarix.managers.request.tasks.FavoritesRadiosTask;
import com.alrarix.managers.request.tasks.SocialUserPlayListsTask;
import com.alrarix.models.Offer;
import com.alrarix.models.ProvisionPackError;
import com.alrarix.models.SongIdentifierConfig;
import com.alrarix.models.TickerAnonymous;
import com.alrarix.react.activities.UpsellFixedReactActivity;
import com.alrarix.react.activities.UpsellReactActivity;
import com.alrarix.react.fragments.ProfileReactFragment;
import com.alrarix.utils.FamilyPlanUtils;
import com.alrarix.utils.GeneralLog;
import com.alrarix.utils.UserUtils;
import com.alrarix.utils.activity.AdUtilsSound;
import com.facebook.CallbackManager;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.beans.GearResponse;
import com.draralor.imk.chromecast.ChromecastHelper;
import com.draralor.imk.chromecast.CustomMediaRouteButton;
import com.draralor.imk.controller.AuxNavigationController;
import com.draralor.imk.controller.ControllerAlbums;
import com.draralor.imk.controller.ControllerArtists;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerPlaylists;
import com.draralor.imk.controller.ControllerProfileLoginPost;
import com.draralor.imk.controller.ControllerUpsellMapping;
import com.draralor.imk.controller.ControllerUserPlaylist;
import com.draralor.imk.controller.LoginController;
import com.draralor.imk.controller.MySubscriptionController;
import com.draralor.imk.controller.PlayerSwitcher;
import com.draralor.imk.customviews.MenuHeaderView;
import com.draralor.imk.customviews.NewMenuFooterView;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.disk.PersistentDataDiskUtility;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.SincronizacionEvent;
import com.draralor.imk.firebase.FirebaseEngagementUtils;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.helpers.ConfigNetworkHelper;
import com.draralor.imk.helpers.PlayerInfo;
import com.draralor.imk.interfaces.PromotionListener;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.GenreList;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Plan;
import com.draralor.imk.model.Playlist;
import com.draralor.imk.model.PlaylistElement;
import com.draralor.imk.model.ProfileLogin;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Reqs.PlanReq;
import com.draralor.imk.model.RibbonElement;
import com.draralor.imk.model.Store;
import com.draralor.imk.model.User;
import com.draralor.imk.notifications.NotificationClickReceiver;
import com.draralor.imk.notifications.PlayerNotification;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.services.ICallBack;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.services.gear.GearService;
import com.draralor.imk.sql.DataHelper;
import com.draralor.imk.sql.mQuery;
import com.draralor.imk.utils.InitialCache;
import com.draralor.imk.utils.PermissionUtil;
import com.draralor.imk.utils.PromotionsUtils;
import com.draralor.imk.utils.Util;
import com.draralor.imk.utils.WhatsNewUtils;
import com.draralor.imk.view.ICallbackEventAssigment;
import com.draralor.imk.view.LeftMenuView;
import com.draralor.imk.view.ViewCommon;
import com.draralor.imk.view.ViewHome;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Besides being the screen host, it receives permission results and radio selections through
 * onGenreRadioSelected and onArtistRadioSelected, both of which simply route into
 * alteraEstadoEExecuta.
 */
@Instrumented
public class ResponsiveUIActivity extends PlayerActivity implements ActivityCompat.OnRequestPermissionsResultCallback, HostActivityRadiosCallback {

    private static final String TAG = ResponsiveUIActivity.class.getSimpleName();

    /**
     * RESULT_ALBUM_DETAIL, RESULT_ARTIST_DETAIL and RESULT_DOWNLOAD_NO_PLAN come back as result
     * codes for request 1234; onActivityResult collapses the player for them and switches to the
     * matching state.
     */
    public static final int RESULT_ALBUM_DETAIL = 3456;
    public static final int RESULT_ARTIST_DETAIL = 2345;
    public static final int RESULT_DOWNLOAD_NO_PLAN = 4567;
    /**
     * Used as a request code: openUpsellReact passes its from argument to startActivityForResult,
     * and onActivityResult branches on this value for result codes 2, 3 and 4.
     */
    public static final int RESULT_REACT_UPSELL_VIEW = 4569;
    /**
     * Compared with the navigation position extra returned by the music id activity, not with a
     * request code; a match opens the predictive artist radio.
     */
    public static final int RESULT_SHAZAM_RADIO_PREDICTIVE = 4571;
    /**
     * Request code passed by startMusicIdActivity; onActivityResult reads the chosen destination
     * only when the result is RESULT_OK.
     */
    public static final int RESULT_SHAZAM_RECOMMENDATIONS = 4570;
    /**
     * Evaluates to 1269; a result with this code on request 1234 hides the player.
     */
    public static final int RESULT_LIST_REPRODUCTION_DELETED = 6789 - 5520;

    /**
     * Bundle key under which onSaveInstanceState stores the current state and
     * onRestoreInstanceState reads it back.
     */
    public static final String CURRENT_STATE = "CURRENT_STATE";


    /**
     * Overlay alpha restored by removePlanInfoBackground after setPlanInfoBackground lowered it to
     * 0.3.
     */
    public static final float DEFAULT_ALPHA = 0.8F;

    /**
     * True once bindService succeeds; cleared when the service disconnects and after unbindService
     * in onDestroy, so the service is unbound at most once.
     */
    private boolean mIsBound = false;

    /**
     * Singleton back stack of states and bundles that alteraEstadoEExecuta pushes to and
     * backNavagation pops from.
     */
    private NavigationController navigationController;
    /**
     * Screen currently shown. onActivityResult sometimes assigns it without executing it;
     * initUIState then executes it in its fallback branches during onResume.
     */
    protected ResponsiveUIState state;

    /**
     * Its top margin is set to the action bar height or zero by showOrHideMenuAndToolbar and
     * resizeMarginTop.
     */
    private ViewGroup containerMenuFrame;
    /**
     * Left drawer view; onDrawerOpened compares opened drawers against its id to tell left from
     * right.
     */
    private RelativeLayout daContainer;
    /**
     * Cached toolbar texts; setSubtitle drops any subtitle while mTitle is null, and
     * alteraEstadoEExecuta clears both on a real screen change.
     */
    private CharSequence mTitle;
    private CharSequence mSubtitle;
    private DrawerLayout mDrawerLayout;

    /**
     * Recreated by reloadMenuLeft so it binds to the ListView that loadContent just built.
     */
    private LeftMenuView menuLeft;
    private ActionBarDrawerToggle mDrawerToggle;
    private ImageView backgroundApp;
    private ImageView ivAlphaBackground;

    private ImageManager imageManager = ImageManager.getInstance();

    /**
     * Rebuilt on every loadContent; backs the right genre drawer, and isNavigationDrawerRightOpen
     * asks it rather than the DrawerLayout.
     */
    public GenreList genreList;
    DataHelper dataHelper;

    /**
     * Built lazily by initChangeConnectivityDialog the first time initUIState needs it, then
     * reused.
     */
    private DialogCustom changeConnectivityDialog;

    /**
     * One-shot callback: onActivityResult forwards a single result to it and then clears it.
     */
    private CallbackManager fbCb;

    private Toolbar toolbar;
    private TextView titleView;

    /**
     * Static, so it outlives this instance; when set, the next root-level alteraEstadoEExecuta
     * pops three navigation entries and resets it.
     */
    private static boolean playlist_delete = false;

    public final static String USE_NAVIGATION_BACK_BUNDLE = "USE_NAVIGATION_BACK";

    String currentStore;
    /**
     * Filled by updateScreenSizes just before getWidthScreen reads them.
     */
    int widthScreen;
    int heightScreen;

    /**
     * Background image URL, restored from the saved state in onCreate before loadMenuBackground
     * uses it.
     */
    private String menuBackground;
    public static final String CURRENT_IMAGE = "CURRENT_IMAGE";
    private View bottomDivisorTollbar;
    private static final int REQUEST_PERMISSIONS = 200;

    /**
     * Sets up the media route button on every start so it reflects the current cast state after
     * returning from another screen.
     */
    @Override
    public void onStart() {
        super.onStart();

        ChromecastHelper.getInstance().updateStateChromecast();
        ChromecastHelper.getInstance().setupMediaRouteButton(this, (CustomMediaRouteButton) findViewById(R.id.media_route_button));

        GeneralLog.d("OnStart ResponsiveUIActivity");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When app metadata was never initialised, the launcher task is restarted and the process
        // exits, so nothing below runs in that case.
        if (!ApaManager.getInstance().getMetadata().isInitialized()) {
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            ComponentName componentName = intent.getComponent();
            Intent mainIntent = Intent.makeRestartActivityTask(componentName);
            startActivity(mainIntent);
            Runtime.getRuntime().exit(0);
        }
        // super.onCreate comes after the metadata check, so a restart never builds the base
        // activity first.
        super.onCreate(savedInstanceState);

        // Read here, before loadMenuBackground runs near the end of onCreate, so a recreated
        // activity shows the same blurred background.
        if (savedInstanceState != null) {
            setMenuBackground(savedInstanceState.getString(CURRENT_IMAGE));
        }

        setContentView(R.layout.responsive_content_frame);
        // Registered early because later code, such as the ticker check at the end of onCreate,
        // reaches this activity through MyApplication.
        MyApplication.setResponsiveUIActivityReference(this);

        Connectivity.startingApp(getApplicationContext(), false);
        Store store = Store.loadSharedPreference(this);
        store.setCurrentLang(this);
        DiskUtility diskUtility = DiskUtility.getInstance();

        // Any stored logged-user data is removed on every creation of this screen.
        if(diskUtility.contains(this,"pref_user_logged_data"))
            diskUtility.removeValueDataStorage(this,"pref_user_logged_data");

        currentStore = store.isoCountryCode;

        this.navigationController = NavigationController.getInstance();

        //Toolbar
        toolbar = findViewById(R.id.toolbar_identifica);

        // Raised above its siblings so the toolbar title area is not drawn under the background
        // views.
        View layoutTitle = findViewById(R.id.layout_title);
        if(layoutTitle != null)
        layoutTitle.bringToFront();
        
        setSupportActionBar(toolbar);

        //Background
        backgroundApp = findViewById(R.id.background_app);
        ivAlphaBackground = findViewById(R.id.alpha_background);
        bottomDivisorTollbar = findViewById(R.id.viewBottomDivisor);
        titleView = findViewById(R.id.title_view);

        View buttonUserPlaylist = findViewById(R.id.identifica_rola);
        Button myAccount = findViewById(R.id.my_account);
        myAccount.setText(ApaManager.getInstance().getMetadata().getString("msg_my_data"));
        // The connection callback is delivered later on the main thread; mGearService is static,
        // so below it is only non-null if an earlier connection set it.
        mIsBound = bindService(new Intent(this, GearService.class), mConnection, Context.BIND_AUTO_CREATE);
        // Goes through the RECORD_AUDIO permission request before the music id screen opens.
        buttonUserPlaylist.setOnClickListener(__ -> launchMusicIdListener());
        myAccount.setAllCaps(false);
        // Opens MY_ACCOUNT with fillName set in its bundle.
        myAccount.setOnClickListener(__ -> {
            Bundle bundle = new Bundle();
            bundle.putBoolean("fillName", true);
            this.alteraEstadoEExecuta(ResponsiveUIState.MY_ACCOUNT.setBundle(bundle));
        });
        // Peer discovery is only attempted when binding succeeded and a service reference already
        // exists; any exception is logged and creation continues.
        if (mIsBound) {
            try {
            	if(mGearService != null){
                    mGearService.findPeers();
            	}
            } catch (Exception e) {
            	GeneralLog.e(e);
            }
        }

        // configureNavigationDrawer must run first: it assigns mDrawerLayout, which loadContent
        // passes to genreList.loadGeneros and which would otherwise be null.
        configureNavigationDrawer();
        loadContent(true);

        // Initial state; it is executed later by initUIState in onResume, not here.
        this.state = ResponsiveUIState.getState();
        NotificationClickReceiver.registerObservable(this);

        diskUtility.setValueDataStorage(ResponsiveUIActivity.this, "genreAlias", "general");
        dataHelper = DataHelper.getInstance(getApplicationContext());

        GeneralLog.d("Default locale: " + Locale.getDefault().getCountry());

        // The manual-online flag suppresses the open or login analytics and the login upsell for
        // exactly one creation, then it is reset.
        if (!MyApplication.isManualOnline()) {
            // A session already active counts as an app open; otherwise the event is reported as a
            // login.
            String eventName = MyApplication.isSessionActive() ? "app_open" : "login";
            FirebaseEngagementUtils.setUserProperties(this);
            FirebaseEngagementUtils.sendEvent(this, eventName, new Bundle());

            // Only when no ticker was shown or closed yet
            if (!wasTickerShown && !isTickerClosed) {
                ControllerUpsellMapping.getInstance().atLogin(this, null);
            }
        } else {
            MyApplication.setManualOnline(false);
        }

        // One-shot flag: cleared before the update upsell mapping runs so it fires once per
        // update.
        if (MyApplication.isUpdateApp()) {
            MyApplication.setUpdateApp(false);
            GeneralLog.i(TAG,"@@@call isUpdateApp");
            ControllerUpsellMapping.getInstance().atUpdateApp(this, null);
        }

        // Favorites and playlists are preloaded through the event bus unless the promotion session
        // flow equals 2.
        if (PromotionsUtils.getFlowMpSession() != 2) {
            preloadAPIs();
        }
        loadMenuBackground();

        // Start Anon Flow
        TickerAnonymous ticker = PersistentDataDiskUtility.getInstance().getTickerAnonymous(getApplicationContext());
        // The anonymous ticker only applies to preview users. For example, a ticker time of 10:00
        // checked at 10:05 opens the upsell with RESULT_REACT_UPSELL_VIEW; checked at 09:55
        // nothing happens.
        if (ticker != null && MySubscription.isPreview(this.getApplication())) {
            Calendar tickerTime = ticker.getTickerTime();
            Calendar now = Calendar.getInstance();
            if (now.after(tickerTime)) {
                MyApplication.getResponsiveUIActivityReference().openUpsellReact(Store.getCountryCode(this.getApplication()),
                        ticker.getTicketAction(),
                        ControllerCommon.getToken(this.getApplication()),
                        RESULT_REACT_UPSELL_VIEW,
                        "ANALYTICS_KEY_TICKER",
                        ticker.getEventAssignment());
            }
        }
    }

    /**
     * Applies visibility rules in sequence, so later steps override earlier ones. Example:
     * hasToolbar true, music id enabled and title "Top songs": the id button and logo are first
     * shown, then the title block hides both and shows the title instead.
     */
    public void modificarToolbar(boolean hasToolbar, String title) {
        SongIdentifierConfig compactSongIdentifierConfig = ApaManager.getInstance().getMetadata().getIdentifierConfig();
        boolean musicIdEnabled = compactSongIdentifierConfig.isEnabled();
        // On the profile fragment the music id button is hidden and its icon is not loaded.
        boolean isProfile = getCurrentFragment() instanceof ProfileReactFragment;
        toolbar.findViewById(R.id.identifica_rola).setVisibility(isProfile ? View.GONE : View.VISIBLE);
        if(!isProfile)
            loadMusicIdIcon();
        // The my-account button appears only for a non-anonymous user on the profile fragment
        // whose title equals the metadata string for the profile view.
        if(LoginRegisterReq.isAnonymous(MyApplication.getAppContext()))
            toolbar.findViewById(R.id.my_account).setVisibility(View.GONE);
        else
            toolbar.findViewById(R.id.my_account).setVisibility(isProfile && title.equals(ApaManager.getInstance().getMetadata().getString("title_view_my_profile")) ? View.VISIBLE : View.GONE);
        // Without a toolbar mode, the id button, logo and title all start hidden; a non-empty
        // title still shows the title below.
        if (hasToolbar) {
            if(musicIdEnabled) {
                toolbar.findViewById(R.id.identifica_rola).setVisibility(View.VISIBLE);
                // The logo is shown only outside the European flavor.
                if(!Util.isEuropeanFlavor()) {
                    findViewById(R.id.logo_claro).setVisibility(View.VISIBLE);
                }else{
                    findViewById(R.id.logo_claro).setVisibility(View.GONE);
                }
                titleView.setVisibility(View.GONE);
                loadMusicIdIcon();
            }
            else{
                if (Connectivity.isOfflineMode(this.getApplicationContext())) {
                    toolbar.findViewById(R.id.identifica_rola).setVisibility(View.GONE);
                } else {
                    toolbar.findViewById(R.id.identifica_rola).setVisibility(View.GONE);
                }
                if(!Util.isEuropeanFlavor()) {
                    findViewById(R.id.logo_claro).setVisibility(View.VISIBLE);
                }else{
                    findViewById(R.id.logo_claro).setVisibility(View.GONE);
                }
                titleView.setVisibility(View.GONE);
            }
        } else {
            toolbar.findViewById(R.id.identifica_rola).setVisibility(View.GONE);
            findViewById(R.id.logo_claro).setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
        }
        // A non-empty title always wins over the logo and the music id button.
        if(Util.isNotEmpty(title)){
            toolbar.findViewById(R.id.identifica_rola).setVisibility(View.GONE);
            findViewById(R.id.logo_claro).setVisibility(View.GONE);
            // Truncation keeps the result at exactly maxLength characters. If the resource were
            // 20, a 25-character title becomes its first 17 characters plus "...".
            int maxLength = (getResources().getInteger(R.integer.toolbar_max_length));
            if (title.length() > maxLength) {
                title = title.substring(0, maxLength - 3) + "...";
            }
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When enabled, tapping the title behaves like the back button by calling backNavagation.
     */
    public void enableTapOnTitle(boolean enable){
        if(enable){
            titleView.setOnClickListener(__ -> backNavagation());
        }else{
            titleView.setOnClickListener(null);
        }
    }

    /**
     * Showing the button also reloads its icon, since the configured image may have changed.
     */
    public void showMusicIdButton(boolean show) {
        toolbar.findViewById(R.id.identifica_rola).setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            loadMusicIdIcon();
        }
    }

    /**
     * Loads the configured icon into the toolbar button, with the bundled icon as placeholder
     * while the URL loads; when music id is disabled the button is hidden instead.
     */
    private void loadMusicIdIcon() {
        ApaManager apaManager = ApaManager.getInstance();
        SongIdentifierConfig identifierConfig = apaManager
                .getMetadata().getIdentifierConfig();
        ImageView toolbarImageView = toolbar
                .findViewById(R.id.identifica_rola);
        if (toolbarImageView != null) {
            if (identifierConfig.isEnabled()) {
                Drawable placeHolder = getResources().getDrawable(R.drawable.ic_music_id);
                ImageManager.getInstance().setImage(apaManager.getAssetUrl(identifierConfig.getIconImage()),
                        placeHolder, toolbarImageView);
            } else {
                toolbarImageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the toolbar when shouldShow is true and removes it from layout with GONE otherwise.
     */
    public void ocultaToolbar(boolean shouldShow){
        toolbar.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    public String getMenuBackground() {
        return menuBackground;
    }

    public void setMenuBackground(String menuBackground) {
        this.menuBackground = menuBackground;
    }

    /**
     * A null name selects "general", the same alias onCreate stores as genreAlias.
     */
    public void setSelectedGenre(String name) {
        if (name != null) {
            this.genreList.setSelectedByName(name);
        } else {
            this.genreList.setSelectedByName("general");
        }
    }

    /**
     * Gravity.END is the right genre drawer; unlocking lets the user swipe it open.
     */
    public void setOnSecondaryMenu() {
        if (mDrawerLayout != null)
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.END);
    }

    /**
     * Locks the right drawer closed, so it cannot be swiped open until setOnSecondaryMenu runs.
     */
    public void setOffSecondaryMenu() {
        if (mDrawerLayout != null)
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);
    }

    /**
     * Runs after onCreate and after every return from another activity, including after
     * onActivityResult, so initUIState here picks up any state assigned there.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Re-registered on each resume so MyApplication points to the activity currently in front.
        MyApplication.setResponsiveUIActivityReference(this);

        GeneralLog.d("OnResume ResponsiveUIActivity");

        Store store = Store.loadSharedPreference(this);
        store.setCurrentLang(this);

        Context context = MyApplication.getAppContext();
        boolean isOfflineMode = Connectivity.isOfflineMode(context);

        // Offline mode hides the music id button; online mode reloads the parametrized cache and
        // shows it.
        if (isOfflineMode) {
            toolbar.findViewById(R.id.identifica_rola).setVisibility(View.GONE);
        } else {
            InitialCache.loadCacheParametrized(getApplicationContext());
            toolbar.findViewById(R.id.identifica_rola).setVisibility(View.VISIBLE);
        }

        // When a provision subscription exists and the stored provision error is
        // SUBSCRIPTION_ALREADY_EXIST, the record is cleared before the dialog is shown so the
        // message appears only once.
        MySubscriptionController.getMyProvisionSubscription(this, subscription -> {
            if (subscription != null ) {
                String provisionError = ProvisionPackError.getProvisionPackError(this);
                if("SUBSCRIPTION_ALREADY_EXIST".equals(provisionError)) {
                    ProvisionPackError.clearProvisionPackErrorRecord(this);
                    String message = ProvisionPackError.getAPAProvisionErrorMessage(this);
                    if(!TextUtils.isEmpty(message)) {
                        DialogCustom.simpleDialog(this, message, null);
                    }
                }
            }
        });

        // Chooses and executes the screen; reloadMenuLeft then rebuilds the menu and highlights
        // that state.
        initUIState();

        reloadMenuLeft();

        // Synced playlists and albums are refreshed only when the current network allows
        // downloads, the app is online and the user is not in preview.
        if (ConfigNetworkHelper.canNetworkDownload(getApplicationContext()) && !isOfflineMode && !MySubscription.isPreview(MyApplication.getAppContext())) {
            synciMusica();
        }

        // The notification is hidden only while the older player implementation is active.
        PlayerNotification playerNotification = PlayerNotification.getInstance(this);
        if (playerNotification != null && PlayerSwitcher.isOldPlayerActive()) {
            playerNotification.hideNotification();
        }

        ChromecastHelper.getInstance().onResume(this);

        // The reconnect dialog takes precedence over the connection-error dialog; each flag is
        // reset after showing, so each dialog appears once per request.
        if(MyApplication.showReconnectDialogOnResume) {
            GeneralLog.d(TAG, "showReconnectDialog");
            DialogCustom.dialogReconnect(this).show();
            MyApplication.showReconnectDialogOnResume = false;
        }
        else if(MyApplication.showConnectionErrorDialogOnResume) {
            GeneralLog.d(TAG, "showConnectionErrorDialog");
            DialogCustom.dialogConnectionError(this).show();
            MyApplication.showConnectionErrorDialogOnResume = false;
        }
    }

    /**
     * Empty marker types posted on the event bus; each one is dispatched to the onEventRequest
     * overload whose parameter has its type.
     */
    class MisListasRequest {
        private MisListasRequest() {}
    }

    class MisCancionesRequest {
        private MisCancionesRequest() {}
    }

    class MisAlbumesRequest {
        private MisAlbumesRequest() {}
    }

    class MisArtistasRequest {
        private MisArtistasRequest() {}
    }

    class MisRadiosRequest {
        private MisRadiosRequest() {}
    }

    private void preloadAPIs() {
        BusProvider.getInstance().post(new MisListasRequest());
        BusProvider.getInstance().post(new MisCancionesRequest());
        BusProvider.getInstance().post(new MisAlbumesRequest());
        BusProvider.getInstance().post(new MisArtistasRequest());
        BusProvider.getInstance().post(new MisRadiosRequest());
    }

    /**
     * Requests the logged user's playlists from offset 0, at most 50 of them.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventRequest(MisListasRequest event) {
        User user = User.loadSharedPreference(mContext);
        String userId = user.getUserId();
        SocialUserPlayListsTask socialUserPlayListsTask = new SocialUserPlayListsTask(this);
        socialUserPlayListsTask.setIdUser(userId);
        socialUserPlayListsTask.setStart(0);
        socialUserPlayListsTask.setSize(50);
        RequestMusicManager.getInstance().addRequest(socialUserPlayListsTask);
    }

    /**
     * Favorite songs, albums and artists are each requested from offset 0 with a page size of
     * 2000.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventRequest(MisCancionesRequest event) {
        FavoritesListMusicTask favoritesListMusicTask = new FavoritesListMusicTask(this);
        favoritesListMusicTask.setStart(0);
        favoritesListMusicTask.setSize(2000);
        RequestMusicManager.getInstance().addRequest(favoritesListMusicTask);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventRequest(MisAlbumesRequest event) {
        FavoritesListAlbumTask favoritesListAlbumTask = new FavoritesListAlbumTask(this);
        favoritesListAlbumTask.setStart(0);
        favoritesListAlbumTask.setSize(2000);
        RequestMusicManager.getInstance().addRequest(favoritesListAlbumTask);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventRequest(MisArtistasRequest event) {
        FavoritesListArtistTask favoritesListArtistTask = new FavoritesListArtistTask(mContext);
        favoritesListArtistTask.setStart(0);
        favoritesListArtistTask.setSize(2000);
        RequestMusicManager.getInstance().addRequest(favoritesListArtistTask);
    }

    /**
     * Favorite radios are queued without paging values.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventRequest(MisRadiosRequest event) {
        FavoritesRadiosTask favoritesRadiosTask = new FavoritesRadiosTask(mContext);
        RequestMusicManager.getInstance().addRequest(favoritesRadiosTask);
    }

    /**
     * Keeps the static mGearService in step with the binding: set when the service connects,
     * cleared with mIsBound when it disconnects unexpectedly.
     */
    private final ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The service runs in-process, so its binder can be cast to GearService.LocalBinder to
            // obtain the service object directly.
            mGearService = ((GearService.LocalBinder) service).getService();
            GeneralLog.d(TAG, "onServiceConnected");
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            mGearService = null;
            mIsBound = false;
            GeneralLog.d(TAG, "onServiceDisconnected");
        }
    };

    /**
     * Static so that parseActionFromGear, getLogin and setLocalService, which have no instance,
     * can reach the bound service.
     */
    private static GearService mGearService;

    /**
     * Dispatches a command string from the connected device. Playback commands run only while the
     * player is visible; volume, identify, login and status commands run regardless. Unknown
     * strings are saved but trigger nothing else, and any exception is logged with its message
     * only.
     */
    public static void parseActionFromGear(String actionFromGear) {
        try {
            PlayerSwitcher playerSwitcher = PlayerSwitcher.getInstance();
            // The switcher receives the current service reference and the raw action before any
            // command runs.
            playerSwitcher.initGearService(mGearService);
            playerSwitcher.saveAction(actionFromGear);
            boolean playerAvailable = !playerSwitcher.isPlayerHidden()  ? true : false;
            GeneralLog.d(GearService.TAG, "playerAvailable: " + playerAvailable);
            if (playerAvailable) {
                if (actionFromGear.equals("NEXT")) {
                    playerSwitcher.playNext();
                } else if (actionFromGear.equals("PLAY")) {
                    playerSwitcher.onClickPlayPause();
                } else if (actionFromGear.equals("PREVIOUS")) {
                    playerSwitcher.playPrev();
                } else if (actionFromGear.equals("REPEAT")) {
                    playerSwitcher.doRepeat();
                } else if (actionFromGear.equals("SHUFFLE")) {
                    // SHUFFLE calls both doShuffle and suffle on the switcher, in that order.
                    playerSwitcher.doShuffle();
                    playerSwitcher.suffle();
                }
            } else {
                GeneralLog.d(GearService.TAG, "MEDIA PLAYER IS DISABLED");
            }

            // These commands sit outside the player-visibility check, so they are handled even
            // while the player is hidden.
            if (actionFromGear.equals("VOL_UP") || actionFromGear.equals("VOL_DOWN")) {
                playerSwitcher.setVolume(actionFromGear);
            } else if (actionFromGear.equals("IDENTIFY_SONG")) {
                playerSwitcher.setGraceNote();
            } else if (actionFromGear.equals("LOGIN")) {
                getLogin("LOGIN");
            } else if (actionFromGear.equals("CURRENT_STATUS")) {
                playerSwitcher.getCurrentStatus();
            }
        } catch (Exception e) {
            GeneralLog.d(GearService.TAG, e.getMessage());
        }
    }

    /**
     * Hands the current static service reference to PlayerSwitcher; failures are logged, not
     * thrown.
     */
    public static void setLocalService() {
        try {
            GeneralLog.d(TAG, "setLocalService");
            PlayerSwitcher playerSwitcher = PlayerSwitcher.getInstance();
            playerSwitcher.initGearService(mGearService);
        } catch (Exception e) {
            GeneralLog.e(GearService.TAG, e.getMessage());
        }
    }

    /**
     * Asks PermissionUtil for RECORD_AUDIO under request code 201. Granting starts the music id
     * screen, a plain denial only logs, and a permanent denial also shows the explanation dialog.
     */
    public void launchMusicIdListener() {
        requestPermissionIfNeeded(new PermissionUtil.PermissionListener() {
            @Override
            public void onPermissionGranted() {
                startMusicIdActivity();
            }

            @Override
            public void onPermissionDenied() {
                GeneralLog.d(TAG, getPermission() + " DENIED");
            }

            @Override
            public void onPermissionDeniedForever() {
                GeneralLog.d(TAG, getPermission() + " DENIED FOREVER");
                showAudioPermissionDetailDialog();
            }

            @Override
            public String getPermission() {
                return android.Manifest.permission.RECORD_AUDIO;
            }

            @Override
            public int getRequestCode() {
                return 201;
            }
        });
    }

    /**
     * Pauses playback before opening the music id screen and sends its screen analytics; the
     * result comes back under RESULT_SHAZAM_RECOMMENDATIONS.
     */
    public void startMusicIdActivity(){

        PlayerSwitcher.getInstance().pause();

        ScreenAnalitcs.sendScreenEnhanced(mContext, "ANALYTICS_KEY_GRACEEVENT");
        Intent intent = new Intent(this.getApplicationContext(), MusicIdActivity.class);
        intent.setFlags(0x40000000);
        this.startActivityForResult(intent, ResponsiveUIActivity.RESULT_SHAZAM_RECOMMENDATIONS);
    }

    /**
     * Builds an IDENTIFY_SONG response carrying the title, falls back to a FAIL response if
     * construction throws, and in either case sends it as JSON only when the service is bound.
     */
    public void setResultGN(String msgTitle) {
        GearResponse gsonResponse = new GearResponse();
        try {
            gsonResponse = new GearResponse("IDENTIFY_SONG", msgTitle);
        } catch (Exception e) {
            gsonResponse = new GearResponse("IDENTIFY_SONG", "FAIL");
            GeneralLog.e(TAG, e.getMessage());
        } finally {
            if (mGearService != null) {
                Gson gsonSend = new Gson();
                mGearService.sendData(gsonSend.toJson(gsonResponse));
            }
        }
    }

    /**
     * Copies the identified song from the bundle into a PlayerInfo, converting albumCover to a
     * full image URL, and sends an OK response; any exception produces a FAIL response instead.
     */
    public void setResultGN(Bundle bundle) {
        GearResponse gsonResponse = new GearResponse();
        PlayerInfo pinfo = new PlayerInfo();
        try {
            pinfo.setPlayerAlbumId(bundle.getString("albumId"));
            pinfo.setPlayerAlbumName(bundle.getString("albumName"));
            pinfo.setPlayerArtistaId(bundle.getString("artistId"));
            pinfo.setPlayerSubTitle(bundle.getString("artistName"));
            pinfo.setPlayerTitle(bundle.getString("name"));
            pinfo.setPlayerID(bundle.getString("imk_music_id"));
            pinfo.setPlayerPicture(ImageManager.getImageUrl(bundle.getString("albumCover")));
            gsonResponse = new GearResponse("IDENTIFY_SONG", "OK", pinfo);
        } catch (Exception e) {
            gsonResponse = new GearResponse("IDENTIFY_SONG", "FAIL");
            GeneralLog.d(GearService.TAG, e.getMessage());
        } finally {
            if (mGearService != null) {
                Gson gsonSend = new Gson();
                mGearService.sendData(gsonSend.toJson(gsonResponse));
            }
        }
    }

    /**
     * Replies with OK plus the stored token only when a token exists and the service is bound;
     * otherwise FAIL. Because sending also needs the service, nothing is sent when it is null.
     */
    public static void getLogin(String action) {
        GearResponse gsonResponse = new GearResponse();
        try {
            String token = LoginRegisterReq.getToken(MyApplication.getAppContext());
            if (token != null && mGearService != null) {
                gsonResponse = new GearResponse(action, "OK", token);
            } else {
                gsonResponse = new GearResponse(action, "FAIL");
            }
        } catch (Exception e) {
            gsonResponse = new GearResponse(action, "FAIL");
            GeneralLog.e(TAG, e.getMessage());
        } finally {
            if (mGearService != null) {
                Gson gsonSend = new Gson();
                mGearService.sendData(gsonSend.toJson(gsonResponse));
            }
        }
    }

    /**
     * Only logs the message; no view is touched.
     */
    public static void updateTextView(String msg) {
        GeneralLog.d(TAG, "BT updateTextView::: " + msg);
    }

    /**
     * Null-checked so it can be called before onCreate has assigned the toolbar.
     */
    public void hideToolbar() {
        if (this.toolbar != null) {
            this.toolbar.setVisibility(View.GONE);
        }
    }

    /**
     * Re-downloads every synced playlist and album. Playlist responses are posted as
     * SincronizacionEvent with isApiOrigin true and handled by comparePlaylistSongs; albums
     * flagged synchronized_by_user are reloaded through ControllerAlbums. Relies on dataHelper,
     * which onCreate assigns.
     */
    private void synciMusica() {
        //Carregar playlists sincronizadas do usuario
        List<Playlist> lstPlaylists = this.dataHelper.getPlaylistByApiOrigin(true, true);
        // A separate request is queued per playlist; each response is handled independently when
        // it arrives.
        for (Playlist pl : lstPlaylists) {
            String idPlaylist = pl.getPlaylistId();
            String isPublicPlaylist = pl.getUserId();
            final ControllerPlaylists controllerAdd = new ControllerPlaylists(getApplicationContext(), (ViewCommon) getCurrentFragment());
            // The playlist's user id is passed as the public-playlist argument of the URL builder.
            final String url = controllerAdd.getUrlRequest(idPlaylist, true, isPublicPlaylist, 19, 0, 0);

            DummyTask dummyTask = new DummyTask(mContext, url);
            // The response array is wrapped as the single entry of the event's list, since
            // comparePlaylistSongs iterates over a list of lists.
            dummyTask.setOnRequestSuccess(response -> {
                try {
                    JSONArray jsonArray = JSONArrayInstrumentation.init(response);
                    ArrayList<ArrayList<HashMap<String, String>>> list = new ArrayList<>(1);
                    list.add(controllerAdd.parseJSONArray(jsonArray, null));
                    BusProvider.getInstance().post(new SincronizacionEvent(getApplicationContext(), list, idPlaylist, true));
                } catch (JSONException e) {
                    GeneralLog.e(e);
                }
            });
            RequestMusicManager.getInstance().addRequest(dummyTask);
        }

        //Carregar album sincronizados do usuario
        ArrayList<HashMap<String, String>> lstAlbumensSinc = this.dataHelper.getAllAlbums();
        for (int i = 0; i < lstAlbumensSinc.size(); i++) {
            HashMap<String, String> album = lstAlbumensSinc.get(i);
            String idAlbum = album.get("album_id");
            // Only albums whose synchronized_by_user value is "1" are refreshed; others in the
            // database are skipped.
            if (album.get("synchronized_by_user").equals("1")) {
                ControllerAlbums controller = new ControllerAlbums(getApplicationContext(), (ViewCommon) getCurrentFragment());
                String url = controller.getUrlRequest(idAlbum);
                HashMap<String, String> extra = new HashMap<>();
                extra.put("album_id", idAlbum);
                controller.loadContent((ViewCommon) getCurrentFragment(), null, url, 8900, null, false, extra, null, null);
            }
        }
    }

    /**
     * Reconciles the local database with a server playlist on a background thread: existing
     * elements are updated at their 1-based position, new ones are stored or downloaded, and
     * database elements absent from the server list are deleted. Any exception is logged and stops
     * the rest of the event.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void comparePlaylistSongs(SincronizacionEvent eventSinc) {
        try {
            // Nothing to reconcile without values.
            if (eventSinc.values == null) return;
            DataHelper dataHelper = DataHelper.getInstance(eventSinc.context);
            for (ArrayList<HashMap<String, String>> values : eventSinc.values) {
                int size = values.size();
                for (int i = 0; i < size; i++) {
                    HashMap<String, String> playlistElement = values.get(i);
                    //obtener los datos de la cancion
                    //Obtein the playlist element id for comparation or other means (insertion on db)
                    String idPlaylistElement = Util._get(playlistElement, "phonogramId", "id");
                    // synciMusica posts events with isApiOrigin true, so its lists skip this
                    // mapping.
                    if (!eventSinc.isApiOrigin) {
                        //Map the system playlist entity to a user playlist entity (to show downloads and local playlist)
                        HashMap replacementMap = new HashMap<>(1);
                        replacementMap.putAll(playlistElement);
                        replacementMap.put("album_photo", replacementMap.get("image"));
                        replacementMap.put("isAvailable", "true");
                        replacementMap.put("phonogramId", replacementMap.get("id"));
                        replacementMap.put("playlistType", "system");
                        replacementMap.put("playlist_type", "2");
                        replacementMap.put("status_downloading", "TAG_DOWNLOAD_FREE");
                        replacementMap.put("album_photo", "_SEM FOTO");
                        playlistElement.putAll(replacementMap);

                        // Artist fields come from the first talent of the first role; album fields
                        // only when an album map is present.
                        ArrayList<HashMap<String, Object>> rolesList = (ArrayList<HashMap<String, Object>>) replacementMap.get("roles");
                        ArrayList<HashMap<String, String>> talentList = (ArrayList<HashMap<String, String>>) rolesList
                                .get(0).get("talents");
                        if (!talentList.isEmpty()) {
                            playlistElement.put("artistId", talentList.get(0).get("id"));
                            playlistElement.put("artistName", talentList.get(0).get("fullname"));
                        }
                        HashMap<String, String> album = (HashMap<String, String>) replacementMap.get("album");
                        if (album != null) {
                            playlistElement.put("albumId", album.get("id"));
                            playlistElement.put("albumName", album.get("title"));
                        }
                    }
                    // Positions are 1-based: the element at index 2 is written as position 3.
                    if (dataHelper.playlistElementAlreadyExists(eventSinc.playlistId, idPlaylistElement)) {
                        // UPDATE
                        dataHelper.updatePlaylistElement(eventSinc.playlistId, playlistElement, i + 1);
                    } else {
                        // VALIDATED
                        if (dataHelper.hasPhonogramDownloaded(idPlaylistElement) && dataHelper.existPlayListWithId(eventSinc.playlistId)) {
                            // A phonogram already downloaded is only linked to the existing
                            // playlist, with no new download.
                            PlaylistElement playlistElementSave = new PlaylistElement(eventSinc.playlistId, idPlaylistElement, i + 1);
                            ControllerUserPlaylist.savePlaylistElementInDatabase(mContext, playlistElementSave);
                        } else {
                            // System playlists download with a path such as "id=P1&position=3"
                            // built from the track number; other sources use an empty path and the
                            // unknown add type.
                            String path = "";
                            int type = PlayerSwitcher.ADD_TYPE_UNKNOWN;
                            if (!eventSinc.isApiOrigin) {
                                path = "id=" + eventSinc.playlistId + "&position=" + playlistElement.get("track_number");
                                type = PlayerSwitcher.ADD_TYPE_PLAYLIST_SYSTEM;
                            }
                            // Downloads here are started only while the older player
                            // implementation is in use.
                            if (!PlayerSwitcher.isNewPlayer()) {
                                PlayerSwitcher.getInstance().downloadMusic(playlistElement, type, path);
                            }
                        }
                    }
                }
                //Validate  with selected playlist elements in de the db. to prevent un anticipated deletions
                String idPlaylistSelected = mQuery.QR_SELECT_MUSIC_ID_DOWNLOADS_PLAYLIST(eventSinc.playlistId);
                ArrayList<HashMap<String, String>> existingPlaylistElementsOnDB = dataHelper.dtSelectDefault(idPlaylistSelected, false);
                // Example: the database holds music ids A, B and C and the server list has A and
                // C; B finds no match and is deleted. Each comparison scans the whole server list.
                for (HashMap<String, String> playlistElementId : existingPlaylistElementsOnDB) {
                    String id = playlistElementId.get("music_id");
                    boolean exist = false;
                    for (HashMap<String, String> playlistElementSinc : values) {
                        String idServer = Util._get(playlistElementSinc, "phonogramId", "id");
                        if (id.equals(idServer)) {
                            exist = true;
                        }
                    }
                    if (!exist) {
                        PlayerSwitcher.getInstance().deleteMusic(id, PlayerSwitcher.ADD_TYPE_UNKNOWN, "");
                    }
                }
            }
        } catch (Exception e) {
            GeneralLog.e(e);
        }
    }


    /**
     * Picks the screen in priority order: a pending login promotion, then offline mode, then a
     * saved navigation stack, otherwise the current state. Deeplinks and the connectivity dialog
     * are handled first.
     */
    public void initUIState() {
        MyApplication app = (MyApplication) getApplication();

        DiskUtility diskUtility = DiskUtility.getInstance();
        // Set by onDestroy; when true the previous navigation stack is rebuilt below.
        boolean loadStack = diskUtility.getBooleanValueDataStorage(MyApplication.getAppContext(), "loadStack");

        // The dialog offers to go online only when offline mode was not chosen manually, there is
        // no deeplink and a connection is available.
        if (!Connectivity.isManualOfflineMode(this) && Connectivity.isOfflineMode(this)) {
            if (!app.hasDeeplink() && Connectivity.hasConnection(this.getApplication())) {
                if (changeConnectivityDialog == null)
                    initChangeConnectivityDialog();
                changeConnectivityDialog.show();
            }
        }

        // An online deeplink places HOME beneath it and, unless it is a login deeplink, replaces
        // the state and skips stack restoration.
        if (!Connectivity.isOfflineMode(this) && app.hasDeeplink()) {
            addHomeNavigation();
            if (!app.hasLoginDeeplink()) {
                this.state = ResponsiveUIState.DEEPLINK;
                loadStack = false;
            }
        }

        // The promotion flag is consumed here: cleared before the state runs, so the promotion
        // screen appears once.
        if (DiskUtility.getInstance().isLoginPromo(getApplicationContext())) {
            ResponsiveUIState promoState;
            if (MySubscription.isPlanPromo(getApplicationContext())) {
                promoState = ResponsiveUIState.PROMOS;
                addHomeNavigation();
            } else {
                promoState = ResponsiveUIState.HOME;
            }
            DiskUtility.getInstance().setLoginPromo(getApplicationContext(), false);
            alteraEstadoEExecuta(promoState);
        } else if (Connectivity.isOfflineMode(MyApplication.getAppContext())) {
            alteraEstadoEExecuta(this.state);
        } else if (loadStack && !ResponsiveUIState.shouldKeepFragment(state)) {
            ArrayList<Bundle> restoredAuxBundleStack = null;
            String lastScreen = null;
            ResponsiveUIState restoredState = null;
            try {
                GeneralLog.d("SavedNavStack: " + AuxNavigationController.getInstance().toString());
                restoredAuxBundleStack = AuxNavigationController.getInstance().getBundles();
                lastScreen = AuxNavigationController.getInstance().getLastNav();
            } catch (NullPointerException e) {
                GeneralLog.d("No se pudo obtener Nav Stack");
            } finally {
                // Cleared in finally so the stored stack is used at most once even when reading it
                // fails.
                DiskUtility.getInstance().setValueDataStorage(MyApplication.getAppContext(),"loadStack",Boolean.valueOf(false));
            }

            if (lastScreen != null && !lastScreen.isEmpty()) {
                GeneralLog.d("LastScreen: " + lastScreen);
                restoredState = Util.getState(lastScreen);
            }

            if (restoredState != null) {
                // Executes the last saved screen with its bundle before rebuilding history; the
                // NavigationController entry it pushes is discarded by the reset that follows.
                alteraEstadoEExecuta(restoredState.setBundle(restoredAuxBundleStack.get(restoredAuxBundleStack.isEmpty() ? 0 : restoredAuxBundleStack.size() - 1)));
                navigationController.resetNavigationStack();
                navigationController.push(ResponsiveUIState.HOME, null);
                // Rebuilds history on top of HOME, skipping HOME entries except the last one.
                // Example: [HOME, PLAYLIST_DETAIL, ALBUM_DETAIL] yields HOME, PLAYLIST_DETAIL,
                // ALBUM_DETAIL.
                for (int i = 0; i < AuxNavigationController.getInstance().size(); i++) {
                    if ((i + 1) == AuxNavigationController.getInstance().size()) {
                        navigationController.push(Util.getState(AuxNavigationController.getInstance().getStatePos(i)), restoredAuxBundleStack.get(i));
                    } else if (!AuxNavigationController.getInstance().getStatePos(i).equals("HOME")) {
                        navigationController.push(Util.getState(AuxNavigationController.getInstance().getStatePos(i)), restoredAuxBundleStack.get(i));
                    }
                }
            }else{
                alteraEstadoEExecuta(ResponsiveUIState.HOME);
            }

        } else {
            alteraEstadoEExecuta(this.state);
        }
    }

    /**
     * Ensures back navigation from a deeplink or promotion ends at HOME, without adding a
     * duplicate when the stack already has entries.
     */
    private void addHomeNavigation() {
        if (navigationController.isEmpty())
            navigationController.push(ResponsiveUIState.HOME, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        GeneralLog.d("OnPause ResponsiveUIActivity");
        ChromecastHelper.getInstance().onPause(this);
    }

    /**
     * Wires the DrawerLayout to the toolbar through an ActionBarDrawerToggle whose listener keeps
     * the two drawers mutually exclusive; the toolbar navigation button runs backNavagation.
     */
    private void configureNavigationDrawer() {
        mTitle = getTitle();


        mDrawerLayout = findViewById(R.id.drawer_layout);
        daContainer = findViewById(R.id.this_is_the_container);
        containerMenuFrame = findViewById(R.id.container_menu_frame);

        // The European flavor drops the dim overlay behind open drawers.
        if(Util.isEuropeanFlavor()){
            mDrawerLayout.setScrimColor(Color.TRANSPARENT);
        }



        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,
                R.string.imu_drawer_open, /*
         * "open drawer" description for accessibility
         */
                R.string.imu_drawer_close /*
         * "close drawer" description for accessibility
         */
        ) {
            @Override
            public void onDrawerStateChanged(int newState) {
                // While a drawer is settling and the left one is not open, an open genre drawer is
                // closed so both never show at once.
                if (newState == DrawerLayout.STATE_SETTLING) {
                    if (!mDrawerLayout.isDrawerOpen(Gravity.START)) {
                        if (isNavigationDrawerRightOpen()) {
                            closeRightNavigationDrawer();
                        }
                    }
                }
            }

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                supportInvalidateOptionsMenu();
                Util.hideKeyboard(mDrawerLayout);

                // Re-applies the cached subtitle, which setSubtitle ignores while the title is
                // null.
                setSubtitle(mSubtitle);

                if(!Util.isEuropeanFlavor()){
                    // Restores the background alpha to the color's own alpha. Example: a color of
                    // 0x80FFFFFF gives an opacity of 128.
                    int mColor = ((ColorDrawable)toolbar.getBackground()).getColor();
                    // Alpha channel of the toolbar color
                    int opacity = mColor >>> 24;
                    toolbar.getBackground().setAlpha(opacity);
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Opening the left menu closes the genre drawer, and opening any other drawer
                // closes the left one; each sends its own screen analytics.
                if (drawerView.getId() == R.id.this_is_the_container) {
                    ScreenAnalitcs.sendScreenEnhanced(getApplicationContext(), "ANALYTICS_KEY_MENU_LATERAL");
                    closeRightNavigationDrawer();
                } else {
                    ScreenAnalitcs.sendScreenEnhanced(getApplicationContext(), "ANALYTICS_KEY_GENEROS Musicales");
                    closeLeftNavigationDrawer();
                }
                Util.hideKeyboard(mDrawerLayout);
            }
        };
        // The hamburger indicator starts disabled; showMenuHamburger enables it later.
        mDrawerToggle.setToolbarNavigationClickListener(__ -> backNavagation());
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    /**
     * The European flavor uses a flat color; otherwise the saved menuBackground URL is loaded
     * blurred, and nothing changes when it is null.
     */
    public void loadMenuBackground() {
        if(Util.isEuropeanFlavor()){
            backgroundApp.setBackgroundColor(getResources().getColor(R.color.app_img_background_color));
        }else{
            String imgUrl2 = getMenuBackground();
            if (imgUrl2 != null) {
                try {
                    imageManager.setImage(ImageManager.getImageUrl(imgUrl2), AbstractImageManager.IMAGE_OPTIONS.BLUR_IMAGE, backgroundApp);
                } catch(IllegalArgumentException e){
                    GeneralLog.e(e);
                }
            }
        }
    }

    /**
     * Rebuilds the left menu container from scratch: header, a scrolling list and a footer. The
     * genre list is recreated each time with the drawer layout.
     */
    private void loadContent(boolean always) {
        genreList = new GenreList();
        genreList.loadGeneros(mDrawerLayout, always);

        LinearLayout container = findViewById(R.id.menu_container_ll);
        // Old views are removed so repeated calls from reloadMenuLeft do not stack duplicate
        // headers and lists.
        container.removeAllViews();

        MenuHeaderView menuHeaderView = new MenuHeaderView(this);
        menuHeaderView.setBackgroundColor(getResources().getColor(R.color.transparent));
        menuHeaderView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        container.addView(menuHeaderView);

        ListView listView2 = new ListView(this);
        listView2.setBackgroundColor(getResources().getColor(R.color.transparent));
        listView2.setScrollbarFadingEnabled(false);
        listView2.setVerticalScrollBarEnabled(false);
        // Outside the European flavor items are separated by a one-pixel translucent white line;
        // otherwise no divider is drawn.
        if(!Util.isEuropeanFlavor()){
            listView2.setDivider(new ColorDrawable(ContextCompat.getColor(getApplicationContext(), R.color.white_transparent)));
            listView2.setDividerHeight(1);
        }else{
            listView2.setDivider(null);
        }

        try {
            // Reaches the hidden scroll-bar objects through reflection to replace the vertical
            // thumb drawable; if any field or method is missing, the error is logged and the
            // default thumb stays.
            Field f = View.class.getDeclaredField("mScrollCache");
            f.setAccessible(true);
            Object scrollabilityCache = f.get(listView2); // f.get(listView2) is the same as listView2.mScrollCache

            Field fScrollBar = scrollabilityCache.getClass().getDeclaredField("scrollBar");
            fScrollBar.setAccessible(true);
            Object scrollBar = fScrollBar.get(scrollabilityCache);

            Method meth = scrollBar.getClass().getDeclaredMethod("setVerticalThumbDrawable", Drawable.class);
            meth.setAccessible(true);

            meth.invoke(scrollBar, getResources().getDrawable(R.drawable.listview_scroll));
        } catch (Exception e) {
            GeneralLog.e(e);
        }

        // Zero height with weight 1 makes the list take all space the header and footer leave.
        listView2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0,1));
        container.addView(listView2);


        NewMenuFooterView newMenuFooter = new NewMenuFooterView(this);
        newMenuFooter.setBackgroundColor(getResources().getColor(R.color.transparent));
        newMenuFooter.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        container.addView(newMenuFooter);


        // Only built when null, so reloadMenuLeft clears it first to bind a new LeftMenuView to
        // the new list.
        if(menuLeft == null) {
            menuLeft = new LeftMenuView(this, listView2);
            menuLeft.init();
        }
        // Offline mode hides the header; the footer stays visible only in the European flavor.
        if(!Connectivity.isOfflineMode(this)){
            setTransparentToolbar();
            menuHeaderView.setVisibility(View.VISIBLE);
            newMenuFooter.setVisibility(View.VISIBLE);
        }else{
            menuHeaderView.setVisibility(View.GONE);
            if(Util.isEuropeanFlavor()){
                newMenuFooter.setVisibility(View.VISIBLE);
            }else {
                newMenuFooter.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds the menu and re-highlights the current state; the null check covers a failed
     * LeftMenuView construction.
     */
    public void reloadMenuLeft() {
        menuLeft = null;
        loadContent(false);
        if (menuLeft != null) {
            menuLeft.changeMenuSelection(state);
        }
    }

    /**
     * When b is true, the content starts below the action bar, the left container is visible,
     * drawers are unlocked and the toolbar is shown; false reverses all four.
     */
    public void showOrHideMenuAndToolbar(boolean b) {
        if (containerMenuFrame != null ) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) containerMenuFrame.getLayoutParams();
            int extra = b ? getActionBarHeight() : 0;
            p.setMargins(p.leftMargin, extra, p.rightMargin, p.bottomMargin);
            containerMenuFrame.setLayoutParams(p);
            containerMenuFrame.invalidate();
        }
        daContainer.setVisibility(b ? View.VISIBLE : View.GONE);
        mDrawerLayout.setDrawerLockMode(b ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        if (b && !isOpenDrawer()) {
            closeLeftNavigationDrawer();
        }
        ocultaToolbar(b);
    }

    /**
     * Same margin update as showOrHideMenuAndToolbar, without touching drawers or toolbar
     * visibility.
     */
    public void resizeMarginTop(boolean showActionBar){
        if(containerMenuFrame != null) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) containerMenuFrame.getLayoutParams();
            int extra = showActionBar ? getActionBarHeight() : 0;
            p.setMargins(p.leftMargin, extra, p.rightMargin, p.bottomMargin);
            containerMenuFrame.setLayoutParams(p);
            containerMenuFrame.invalidate();
        }
    }


    /**
     * Posted with runOnUiThread, so it can be called from background event handlers; it does
     * nothing until the action bar and toggle exist.
     */
    public void showMenuHamburger(){
        runOnUiThread(() -> {
            if (getSupportActionBar() != null && mDrawerToggle != null) {
                getSupportActionBar().setHomeButtonEnabled(false);
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                mDrawerToggle.setDrawerIndicatorEnabled(true);
            }
        });
    }

    public void setGenreFilterClick(AdapterView.OnItemClickListener listener) {
        this.genreList.setOnItemClickListener(listener);
    }

    /**
     * Returns the genre at a position of the right drawer's list.
     */
    public GenreList.Genre getGenreFilterPosition(int position) {
        return this.genreList.getItem(position);
    }

    /**
     * Closes the left drawer before opening the right so only one is open.
     */
    public void openRightNavigationDrawer() {
        closeLeftNavigationDrawer();
        mDrawerLayout.openDrawer(Gravity.END);
    }

    public void closeRightNavigationDrawer() {
        mDrawerLayout.closeDrawer(Gravity.END);
    }

    /**
     * The left drawer is closed only in the modal layout; in the permanent layout reported by
     * isOpenDrawer it stays.
     */
    public void closeLeftNavigationDrawer() {

        if (!isOpenDrawer()) {
            mDrawerLayout.closeDrawer(Gravity.START);
        }
    }

    /**
     * Before the first layout pass the action bar reports height 0, so the theme's actionBarSize
     * attribute is used; when neither is available the result is 0.
     */
    public int getActionBarHeight() {
        TypedValue tv = new TypedValue();
        int actionBarHeight = 0;

        if (getSupportActionBar() != null)
            actionBarHeight = getSupportActionBar().getHeight();

        if (actionBarHeight != 0)
            return actionBarHeight;

        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }

        return actionBarHeight;
    }

    /**
     * Menu items are dispatched by id when the drawer is permanently shown or the toggle did not
     * consume the click; otherwise an open genre drawer is closed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (isOpenDrawer() || !mDrawerToggle.onOptionsItemSelected(item)) {
            int itemId = item.getItemId();
            if (itemId == R.id.imu_action_configurations) {
                alteraEstadoEExecuta(ResponsiveUIState.CONFIGURACAO);
                return true;
            } else if (itemId == R.id.imu_action_help) {
                alteraEstadoEExecuta(ResponsiveUIState.AJUDA);
                return true;
            } else if (itemId == R.id.imu_action_genre) {
                return super.onOptionsItemSelected(item);
            } else if (itemId == R.id.action_websearch) {
                Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
                intent.putExtra("query", (getSupportActionBar().getTitle()));
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    Util.openToastOnActivity(this,R.string.imu_app_not_available);
                }
                return true;
            } else {
                return super.onOptionsItemSelected(item);
            }
        } else if (isNavigationDrawerRightOpen()) {
            mDrawerLayout.closeDrawer(Gravity.END);
        }
        return true;
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        if (mDrawerToggle != null) mDrawerToggle.syncState();
    }


    /**
     * Records whether initUIState must rebuild the navigation stack next time: always when online
     * on phones, and on tablets only when the activity is really finishing rather than recreated
     * by a configuration change.
     */
    @Override
    public void onDestroy(){
        super.onDestroy();
        GeneralLog.d("OnDestroyUIActivity");
        Context appContext = MyApplication.getAppContext();
        if (!Connectivity.isOfflineMode(appContext)) {
            if(MyApplication.isTablet()) {
                if (!this.isChangingConfigurations()) {
                    DiskUtility.getInstance().setValueDataStorage(MyApplication.getAppContext(),"loadStack",Boolean.valueOf(true));
                }else{
                    DiskUtility.getInstance().setValueDataStorage(MyApplication.getAppContext(),"loadStack",Boolean.valueOf(false));
                }
            }else{
                DiskUtility.getInstance().setValueDataStorage(MyApplication.getAppContext(),"loadStack",Boolean.valueOf(true));
            }
        }

        // Set this value to false on application close
        PromotionsUtils.setValueDataStorage(MyApplication.getAppContext(), "seMostroImeiPromo", false);

        // Firebase Events Analytics
        FirebaseEngagementUtils.setUserProperties(this);
        // A closeApp event is sent on every destruction, including recreation.
        FirebaseEngagementUtils.sendEvent(this, "closeApp", new Bundle());

        // Disconnect from GearService
        if (mIsBound && mGearService != null) {
            if (!mGearService.closeConnection()) {
                GeneralLog.d(TAG, "Disconnected");
            }
        }
        // Unbinds only what this instance bound, and clears the flag so a second call cannot
        // unbind twice.
        if (mIsBound) {
            unbindService(mConnection);
            mIsBound = false;
        }

    }

    public void removeBarBackButton() {
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    /**
     * Marks that a playlist was deleted; the next root-level navigation pops three entries and
     * resets the flag.
     */
    public void setDeletePlaylist (boolean deleted) {
        playlist_delete = deleted;

    }

    /**
     * Central screen switch. It updates the auxiliary stack, the back stack and toolbar texts,
     * executes the state into mCurrentFragment, refreshes the subscription for some states and
     * reapplies the bar mode.
     */
    public void alteraEstadoEExecuta(ResponsiveUIState uiState) {
        switch (uiState.toString()) {
            case "HOME":
            case "DOWNLOADS":
            case "PLAYLIST":
            case "RADIO":
            case "PODCAST":
            case "RECOMMENDATIONS":
            case "MOODS":
            case "TOPS":
            case "COUNTRY":
            case "VIP_ZONE":
            case "EVENTS":
            case "CONFIGURACAO":
            case "AJUDA":
                {
                    // Three entries are dropped so back navigation does not return to the screens
                    // of the deleted playlist.
                    if (playlist_delete) {
                        navigationController.popNav();
                        navigationController.popNav();
                        navigationController.popNav();
                        playlist_delete = false;
                    }
                    // Root states start a fresh auxiliary stack holding just themselves.
                    AuxNavigationController.getInstance().resetAuxNavStack();
                    AuxNavigationController.getInstance().addStateAndBundle(uiState.toString(), uiState.getBundle());
                    GeneralLog.d("NavController: ", AuxNavigationController.getInstance().size());

                }
                break;
            // Deeper states are appended while the auxiliary stack holds fewer than three entries.
            // Example: at [HOME, ALBUM_DETAIL, ARTISTA_DETAIL], moving to ALBUM_DETAIL matches
            // index 1 and removes ARTISTA_DETAIL; otherwise nothing is recorded.
            default:
                int tmpAuxStackSize = AuxNavigationController.getInstance().size();
                if(tmpAuxStackSize < 3) {
                    AuxNavigationController.getInstance().addStateAndBundle(uiState.toString(), uiState.getBundle());
                }else if(tmpAuxStackSize == 3 && uiState.toString().equalsIgnoreCase(AuxNavigationController.getInstance().getStatePos(tmpAuxStackSize-2))){
                    AuxNavigationController.getInstance().removeLastNav();
                }
                GeneralLog.d("NavController: ", tmpAuxStackSize);
                break;
        }

        // Going from the legacy search back to SEARCH drops two entries when SEARCH sits second
        // from the top, so the search screen is not stacked twice.
        if ("SEARCH_LEGACY".equals(state.toString()) && "SEARCH".equals(uiState.toString())) {
            if (navigationController.size() >= 2 && "SEARCH".equals(navigationController.get(navigationController.size() - 2).toString())) {
                navigationController.popNav();
                state = navigationController.popNav();
            }
        }

        // The bundle test compares references, so the same state with a new Bundle counts as a new
        // screen.
        if (uiState != navigationController.peekNav() || uiState.getBundle() != navigationController.peekBundle()) {
            this.state = uiState;
            // Only states marked for history are pushed, so they are the only ones backNavagation
            // can return to.
            if (uiState.isToHistory()) {
                navigationController.push(state, state.getBundle());
            }
            mTitle = null;
            mSubtitle = null;

            // Toolbar texts are cleared on the UI thread because this method can be reached from
            // background callbacks.
            runOnUiThread(() -> {
                toolbar.setTitle(null);
                toolbar.setSubtitle(null);
            });

            if (ResponsiveUIState.HOME == uiState && getCurrentFragment() instanceof ViewHome) {
                ((ViewHome) getCurrentFragment()).refreshHome();
            }

        }else{
            // Re-entering the screen already on top keeps the cached texts and re-applies them.
            setBarMode();
            setTitle(mTitle);
            setSubtitle(mSubtitle);
        }

        // In the permanent drawer layout the hamburger is not turned on.
        if (!isOpenDrawer()) {
            showMenuHamburger();
        }

        mCurrentFragment = this.state.execute(this);

        // Some states refresh the active subscription after the fragment is built.
        if(refreshSubscription(uiState)){
            MySubscriptionController.requestActiveSubscription(this);
        }

        setBarMode();

        GeneralLog.d("Current Screen: ", uiState.toString());
    }

    /**
     * PLANOS, PROMOTIONS and MY_ACCOUNT clear the subscription cache and fall through to HOME, so
     * all four return true; HOME alone refreshes without clearing.
     */
    private boolean refreshSubscription(ResponsiveUIState uiState){
        switch (uiState.toString()){
            case "PLANOS":
            case "PROMOTIONS":
            case "MY_ACCOUNT":
                MySubscriptionController.clearSubscriptionCache(this);
                // falls through
            case "HOME":
                return true;
            default:
                return false;
        }
    }

    /**
     * Runs on the UI thread: locks the right content drawer, updates the left menu selection and
     * sets the toolbar color, selecting the first genre on HOME.
     */
    protected void setBarMode() {
        runOnUiThread(() -> {
            if (mDrawerLayout != null && findViewById(R.id.imu_menu_right_content) != null) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, findViewById(R.id.imu_menu_right_content));
            }
            if (Connectivity.isOfflineMode(this)) {
                menuLeft.changeMenuSelection(state);
                if(!Util.isEuropeanFlavor()){
                    // Offline mode marks the bar with the offline color outside the European
                    // flavor; online the background alpha drops to 0.
                    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.main_offline)));
                }
            } else {
                menuLeft.changeMenuSelection(state);
                if (state.equals(ResponsiveUIState.HOME)) {
                    genreList.selectFirstItem();
                }
                if(!Util.isEuropeanFlavor()) {
                    toolbar.getBackground().setAlpha(0);
                }
            }
        });
    }

    /**
     * Posts the update to the UI thread; a null title also clears the subtitle, and a non-null one
     * removes the logo.
     */
    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;

        runOnUiThread(() -> {
            toolbar.setTitle(mTitle);

            if (mTitle == null)
                toolbar.setSubtitle(null);
            else
                toolbar.setLogo(null);

            setBarMode();
        });

    }

    /**
     * Guarded so it does nothing before the toolbar exists; the divider under the toolbar gets the
     * same background color.
     */
    public void setTransparentToolbar() {
        if(toolbar != null) {
            if(!Util.isEuropeanFlavor()) {
                toolbar.getBackground().setAlpha(0);
            }
            toolbar.setBackgroundColor(getResources().getColor(R.color.app_img_background_color));
            GeneralLog.d(TAG, "setTransparentToolbar");
            toolbar.requestLayout();
            toolbar.invalidate();
            bottomDivisorTollbar.setBackgroundColor(getResources().getColor(R.color.app_img_background_color));
        }
    }

    /**
     * A subtitle is stored and shown only while a title exists; otherwise both cached and
     * displayed subtitles are cleared immediately.
     */
    public void setSubtitle(CharSequence subtitle) {
        if (mTitle == null) {
            mSubtitle = null;
            toolbar.setSubtitle(null);
        } else {
            runOnUiThread(() -> {
                mSubtitle = subtitle;
                toolbar.setSubtitle(mSubtitle);
            });
        }
    }

    /**
     * Switches the toolbar from the hamburger to an up arrow, handled by onSupportNavigateUp.
     */
    public void setNavigationModeBack() {
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * In the modal layout toggles the left drawer; in the permanent layout only closes it if open.
     */
    public void changeMenuState() {
        if (!isOpenDrawer()) {
            if (!mDrawerLayout.isDrawerOpen(Gravity.START)) {
                mDrawerLayout.openDrawer(Gravity.START);
            } else {
                mDrawerLayout.closeDrawer(daContainer);
            }
        } else if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(daContainer);
        }
    }

    public boolean isNavigationDrawerRightOpen() {
        return genreList.isOpened();
    }

    /**
     * False in the permanent layout, where the left drawer does not count as an opened overlay.
     */
    public boolean isNavigationDrawerLeftOpen() {
        if (!isOpenDrawer()) {
            return mDrawerLayout.isDrawerOpen(Gravity.START);
        }
        return false;
    }



    /**
     * The drawer counts as permanently shown in landscape or when getSWDP is at least 720.
     */
    public boolean isOpenDrawer() {
        return isLandscape() || getSWDP() >= 720;
    }




    /**
     * Saved before super so the framework bundle includes state and background image.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(CURRENT_STATE, state);
        outState.putString(CURRENT_IMAGE, menuBackground);
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        state = (ResponsiveUIState) savedInstanceState.getSerializable(CURRENT_STATE);
        menuBackground = savedInstanceState.getString(CURRENT_IMAGE);
    }

    /**
     * Family-plan users get the in-app upsell with the ticker plan preselected; others get the
     * upsell activity started for a result under the from request code, the tablet variant on
     * tablets.
     */
    public void openUpsellReact(String countryCode, String typePlan, String token, int from, String metricAnalitics, String eventAssignment) {

        if (FamilyPlanUtils.hasFamilyPlan()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("TICKER", true);
            bundle.putString("AUTOSELECTED_PLAN", typePlan);
            openNewUpsell(bundle);
        } else {
            // After a deeplink-triggered upsell the plan type is blanked, so no plan is
            // preselected.
            if(DiskUtility.getInstance().getBooleanValueDataStorage(MyApplication.getAppContext(), "upsellFromDeeplink")){
                typePlan = "";
            }
            Intent intentUpsell;
            if(MyApplication.isTablet()){
                intentUpsell =  new Intent(this, UpsellReactActivity.class);
            }else{
                intentUpsell =  new Intent(this, UpsellFixedReactActivity.class);
            }
            intentUpsell.putExtra("countryCode", countryCode);
            intentUpsell.putExtra("upsellType", typePlan);
            intentUpsell.putExtra("tokenWap", token);
            intentUpsell.putExtra("metricAnalitics", metricAnalitics);
            intentUpsell.putExtra("eventAssignment", eventAssignment);
            // SINGLE_TOP reuses an upsell instance already at the top instead of stacking another.
            intentUpsell.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivityForResult(intentUpsell, from);
        }
    }

    /**
     * Opens the upsell without extra options.
     */
    public void openNewUpsell() {
        openNewUpsell(null);
    }

    public void openNewUpsellTypeConfirm(Offer offer) {
        Bundle savedBundle = new Bundle();
        NavigationTransactionManager.showFPHaveSubscriptionUpSellerActivity(this, savedBundle);
    }

    /**
     * Users logged in with one specific login method get a toast from metadata instead of the
     * upsell.
     */
    public void openNewUpsell(Bundle bundle) {
        String loginMethod = LoginRegisterReq.getLoginMethodSelected(this);
        if ("CLARO360".equalsIgnoreCase(loginMethod)) {
            Toast.makeText(this, ApaManager.getInstance().getMetadata().getString("alert_subscribe_360_user"), Toast.LENGTH_SHORT).show();
        } else {
            NavigationTransactionManager.showFPUpSellerActivity(this, bundle, this);
        }
    }

    /**
     * The callback receives only the next onActivityResult.
     */
    public void setFBCallBack(CallbackManager callbackManager) {
        this.fbCb = callbackManager;
    }

    /**
     * Results are matched by request code: 120 for redirects, 1234 for detail screens, the music
     * id code and the upsell code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fbCb != null) {
            fbCb.onActivityResult(requestCode, resultCode, data);
            fbCb = null;
        }

        // A redirect destroys the ticker, then goes to family plan home, home or the upsell; any
        // other value only destroys the ticker.
        if (requestCode == 120 && resultCode == Activity.RESULT_OK) {
            if (data.getExtras().containsKey("REDIRECT")) {
                ControllerUpsellMapping.getInstance().destroyTicker(this);
                String redirect = data.getExtras().getString("REDIRECT");
                switch (redirect) {
                    case "CONFIG":
                        alteraEstadoEExecuta(ResponsiveUIState.FAMILY_PLAN_HOME);
                        break;
                    case "HOME":
                        alteraEstadoEExecuta(ResponsiveUIState.HOME);
                        break;
                    case "UPSELL":
                        openNewUpsell(null);
                        break;
                }
            }

        }
        if (requestCode == 1234) {
            if (resultCode == ResponsiveUIActivity.RESULT_ARTIST_DETAIL || resultCode == ResponsiveUIActivity.RESULT_ALBUM_DETAIL || resultCode == ResponsiveUIActivity.RESULT_DOWNLOAD_NO_PLAN) {
                collapsePlayer();
            }
            if (resultCode == ResponsiveUIActivity.RESULT_LIST_REPRODUCTION_DELETED) {
                hidePlayer();
            }
            if (resultCode == ResponsiveUIActivity.RESULT_ARTIST_DETAIL) {
                Bundle bundle = data.getExtras();
                // These assign the state without executing it; onResume runs after this method and
                // executes it through initUIState.
                this.state = ResponsiveUIState.ARTISTA_DETAIL.setBundle(bundle);
            } else if (resultCode == ResponsiveUIActivity.RESULT_ALBUM_DETAIL) {
                Bundle bundle = data.getExtras();
                this.state = ResponsiveUIState.ALBUM_DETAIL.setBundle(bundle);
            } else if (resultCode == ResponsiveUIActivity.RESULT_DOWNLOAD_NO_PLAN) {
                this.state = ResponsiveUIState.PLANOS;
            }
        } else if (requestCode == ResponsiveUIActivity.RESULT_SHAZAM_RECOMMENDATIONS && resultCode == Activity.RESULT_OK) {
            // A missing extra yields -1, which matches no case below.
            int navPos = data.getExtras().getInt(ResponsiveUIState.class.getSimpleName(), -1);
            if (navPos == ResponsiveUIActivity.RESULT_SHAZAM_RADIO_PREDICTIVE) {
                // Grace Note - Radios Predictivo
                final String artUrl = data.getExtras().getString("urlArt", "");
                // Posted to run after the current result handling finishes.
                new Handler().post(() -> openRadioPredictive(data.getExtras(), artUrl));
            } else {
                switch (navPos){
                    case 1:
                        alteraEstadoEExecuta(ResponsiveUIState.RADIO_GENRE_DETAIL.setBundle(data.getExtras()));
                        break;
                    // Case 1 navigates immediately; cases 2 and 3 only set the state for onResume;
                    // case 4 plays the returned ribbon element as a one-item list.
                    case 2:
                        this.state = ResponsiveUIState.ARTIST_RADIO_DETAIL.setBundle(data.getExtras());
                        break;
                    case 3:
                        this.state = ResponsiveUIState.PLAYLIST_DETAIL.setBundle(data.getExtras());
                        break;
                    case 4:
                        RibbonElement ribbonElement = (RibbonElement) data.getExtras().getSerializable("Ribbon");
                        Intent intent = new Intent();
                        intent.putExtra("Ribbon", ribbonElement);
                        HashMap<String, String> hashMap3 = ribbonToHashMap(ribbonElement);
                        List<RibbonElement> lst = new ArrayList<>();
                        lst.add(ribbonElement);
                        playSimples(hashMap3, lst);
                        break;
                }
            }
        }else if (requestCode == ResponsiveUIActivity.RESULT_REACT_UPSELL_VIEW) {
            if (resultCode == 3) {
                LoginRegisterReq loginRegisterReq = (LoginRegisterReq) data.getExtras().getSerializable("loginRegisterReq");
                String metricAnalitics = data.getExtras().getString("metricAnalitics");
                final String eventAssignment = data.getStringExtra("eventAssignment");
                // All four success callbacks repeat the same steps: refresh the subscription, go
                // home, complete login, send purchase analytics, and refresh the subscription
                // again.
                PromotionsUtils.callServicePromotion(new PromotionListener(){

                    @Override
                    public void onPromotionFinish() {
                        MySubscriptionController.requestActiveSubscription(ResponsiveUIActivity.this);
                        alteraEstadoEExecuta(ResponsiveUIState.HOME);
                        LoginController.loginSuccess(loginRegisterReq, ResponsiveUIActivity.this);
                        Gson gson = GsonSingleton.getInstanceGson();
                        User user = User.loadSharedPreference(ResponsiveUIActivity.this.getApplicationContext());
                        ScreenAnalitcs.sendPurchaseEnhanced(getApplicationContext(), metricAnalitics, user !=null ? gson.toJson(user): "");
                        MySubscriptionController.requestActiveSubscription(ResponsiveUIActivity.this);
                    }

                    @Override
                    public void onPromotionError() {

                    }

                    @Override
                    public void onSuccessEventAssigment() {
                        MySubscriptionController.requestActiveSubscription(ResponsiveUIActivity.this);
                        alteraEstadoEExecuta(ResponsiveUIState.HOME);
                        LoginController.loginSuccess(loginRegisterReq, ResponsiveUIActivity.this);
                        Gson gson = GsonSingleton.getInstanceGson();
                        User user = User.loadSharedPreference(ResponsiveUIActivity.this.getApplicationContext());
                        ScreenAnalitcs.sendPurchaseEnhanced(getApplicationContext(), metricAnalitics, user !=null ? gson.toJson(user): "");
                        MySubscriptionController.requestActiveSubscription(ResponsiveUIActivity.this);
                    }

                    @Override
                    public void onEmptyEventAssignment() {
                        MySubscriptionController.requestActiveSubscription(ResponsiveUIActivity.this);
                        alteraEstadoEExecuta(ResponsiveUIState.HOME);
                        LoginController.loginSuccess(loginRegisterReq, ResponsiveUIActivity.this);
                        Gson gson = GsonSingleton.getInstanceGson();
                        User user = User.loadSharedPreference(ResponsiveUIActivity.this.getApplicationContext());
                        ScreenAnalitcs.sendPurchaseEnhanced(getApplicationContext(), metricAnalitics, user !=null ? gson.toJson(user): "");
                        MySubscriptionController.requestActiveSubscription(ResponsiveUIActivity.this);
                    }

                    @Override
                    public void onIsNotLogged() {
        
                    }

                    @Override
                    public void onSuccessPromotion() {
                        MySubscriptionController.requestActiveSubscription(ResponsiveUIActivity.this);
                        alteraEstadoEExecuta(ResponsiveUIState.HOME);
                        LoginController.loginSuccess(loginRegisterReq, ResponsiveUIActivity.this);
                        Gson gson = GsonSingleton.getInstanceGson();
                        User user = User.loadSharedPreference(ResponsiveUIActivity.this.getApplicationContext());
                        ScreenAnalitcs.sendPurchaseEnhanced(getApplicationContext(), metricAnalitics, user !=null ? gson.toJson(user): "");
                        MySubscriptionController.requestActiveSubscription(ResponsiveUIActivity.this);
                    }

                    @Override
                    public void onFirstPromotionChecked(boolean promotionEnabled) {

                    }

                    @Override
                    public void onMyVoucherView() {

                    }
                });
            } else if(resultCode == 2){//go to Login
                LoginRegisterReq loginRegisterReq = (LoginRegisterReq)data.getSerializableExtra("loginRegisterReq");
                if(loginRegisterReq != null){
                    ControllerProfileLoginPost controllerProfileLoginPost = new ControllerProfileLoginPost(this);
                    controllerProfileLoginPost._login(this, loginRegisterReq);
                }else{
                    loginRegisterReq = new LoginRegisterReq();
                    loginRegisterReq.profile = new ProfileLogin();
                    loginRegisterReq.profile.id = MyApplication.getLastUserId();
                    ControllerProfileLoginPost controllerProfileLoginPost = new ControllerProfileLoginPost(this);
                    loginRegisterReq.profile.token = LoginRegisterReq.getToken(this);
                    loginRegisterReq.store = Store.loadSharedPreference(this.getApplicationContext());
                    loginRegisterReq.setLoginMethodSelected("MSISDN");
                    NavigationController.getInstance().resetNavigationStack();
                    AuxNavigationController.getInstance().resetAuxNavStack();
                    controllerProfileLoginPost._login(this, loginRegisterReq);
                }
            } else if (resultCode == 4) {   // Go to Home
                DiskUtility.getInstance().setValueDataStorage(getApplicationContext(), "showOneViewPromo", false);
                DiskUtility.getInstance().setValueDataStorage(getApplicationContext(), "upsellFromDeeplink", false);
                alteraEstadoEExecuta(ResponsiveUIState.HOME.setBundle(new Bundle()));
            }
        }
    }

    /**
     * Runs the radio upsell mapping first; only when no event assignment exists does the artist
     * radio start, with its analytics.
     */
    private void openRadioPredictive(Bundle bundle, String artUrl) {
        ControllerUpsellMapping.getInstance().atStartRadio(activity,new ICallbackEventAssigment() {
            @Override
            public void onSuccessEventAssigment() {
                GeneralLog.d("ViewListeningResult", "onSuccessEventAssigment");
            }

            @Override
            public void onEmptyEventAssignment() {
                // Square brackets and double quotes are stripped from the values, so "[\"123\"]"
                // becomes 123.
                ControllerArtists.onClickRadio(ResponsiveUIActivity.this,
                        bundle.getString("artistId").replaceAll("[\\[\\]\"]",""),
                        bundle.getString("artistName").replaceAll("[\\[\\]\"]",""),
                        artUrl);

                ClickAnalitcs.CLICK_GRACE.addActionParams(bundle
                        .getString("artistName").replaceAll("[\\[\\]\"]","")).addLabelParams("").doAnalitics(activity);
            }
        });
    }

    /**
     * Reads the current display size in pixels into widthScreen and heightScreen.
     */
    public void updateScreenSizes(){
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        widthScreen = size.x;
        heightScreen = size.y;
    }

    /**
     * Tablets return two thirds of the width using integer division, applied before multiplying:
     * 1000 gives 333 times 2, so 666.
     */
    public int getWidthScreen(){
        updateScreenSizes();
        if(!Boolean.valueOf(MyApplication.isTablet())){
            return widthScreen;
        }else{
            return (widthScreen/3)*2;
        }
    }

    /**
     * Handles back in priority order: close a drawer, collapse the player, special flows for
     * promotions and payment screens, then pop the navigation stack. finish is called only when
     * HOME or DOWNLOADS is the sole entry.
     */
    public boolean backNavagation() {
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            closeLeftNavigationDrawer();
            return false;
        } else if (genreList.isOpened()) {
            closeRightNavigationDrawer();
            return false;
        } else if (PlayerSwitcher.getInstance().isEspanded() && PlayerSwitcher.getInstance().collapsePlayer()) {
            return false;
        } else if (state == ResponsiveUIState.PROMOTIONS) {
            if (PromotionsUtils.getFlowMpSession() == 2) {
                PromotionsUtils.startNewLanding(this);
                return false;
            } else if (PromotionsUtils.getFlowMpSession() == 1) {
                WhatsNewUtils.startAccordingWhatsNewOrHome(this);
                return false;
            }
        } else if (state == ResponsiveUIState.PAYMENT_INFO) {
            if (ivAlphaBackground.getVisibility() == View.GONE) {
                ivAlphaBackground.setVisibility(View.VISIBLE);
                loadMenuBackground();
            }
            if (PlayerSwitcher.getInstance().validatePlayer()) {
                PlayerSwitcher.getInstance().showPlayer();
            }
            if (state.getBundle() != null && state.getBundle().getBoolean("fromLanding")) {
                return false;
            }
        } else if (state == ResponsiveUIState.PAYMENT_NEW_PIN_CODE && state.getBundle() != null && state.getBundle().getBoolean("fromLanding")) {
            return false;
        }
        // Returning to a detail screen tells it which tab to select: 1 for album, 2 for artist, 0
        // otherwise.
        if (state.getBundle() != null && state.getBundle().containsKey("isFromBack")) {
            int position = 0;
            switch (state) {
                case ALBUM_DETAIL:
                    position = 1;
                    break;
                case ARTISTA_DETAIL:
                    position = 2;
                    break;
            }
            // The current screen's own history entry is removed first so popNav yields the
            // previous screen.
            if (state.addHistory) {
                navigationController.remove();
            }
            Bundle bundle = navigationController.popBundle();
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putInt("tabPositions", position);
            bundle.putBoolean("isFromBack", true);
            alteraEstadoEExecuta(navigationController.popNav().setBundle(bundle));
        }else if((state == ResponsiveUIState.SEARCH_DETAIL && getCurrentFragment() instanceof SearchPredictiveDetailFragment)
                || (navigationController.peekBundle() !=null && navigationController.peekBundle().containsKey("searchQueryKey") && state != ResponsiveUIState.SEARCH)){
            Bundle bundle = navigationController.peekBundle();
            if (state.addHistory) {
                navigationController.remove();
            }
            if (bundle != null) {
                bundle.putBoolean("isFromBackNavigation", true);
                bundle.putString("queryFromBackNavigation", bundle.getString("query", null));
                bundle.putSerializable("searchResultsFromBackNavigation", bundle.getSerializable("searchPredictiveResults"));
            }
            alteraEstadoEExecuta(navigationController.popNav().setBundle(bundle));
            ocultaToolbar(true);
        } else if (navigationController.size() == 1) {
            if (state == ResponsiveUIState.HOME
                    || state == ResponsiveUIState.DOWNLOADS) {
                finish();
            } else {
                alteraEstadoEExecuta(navigationController.popNav().setBundle(navigationController.popBundle()));
            }
        } else {
            if (state.addHistory) {
                navigationController.remove();
            }
            // A user with incomplete data leaving the complete-data screen goes to MY_ACCOUNT
            // flagged isIncompleteData instead of the previous screen.
            if(!UserUtils.userHasCompleteData(this)){
                if(state == ResponsiveUIState.COMPLETAR_MIS_DATOS){
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isIncompleteData", true);
                    alteraEstadoEExecuta(ResponsiveUIState.MY_ACCOUNT.setBundle(bundle));
                }else {
                    alteraEstadoEExecuta(navigationController.popNav().setBundle(navigationController.popBundle()));
                }
            }else {
                alteraEstadoEExecuta(navigationController.popNav().setBundle(navigationController.popBundle()));
            }
        }
        // Every path returns false, so onKeyDown and onSupportNavigateUp report the event as not
        // consumed.
        return false;
    }

    /**
     * Back is ignored while an ad plays; volume keys adjust the cast route when one is connected,
     * and other keys fall through to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                GeneralLog.e(TAG, "onBackPressed");
                // No cerrar la aplicacion mientras se reproduce publicidad:
                if (AdUtilsSound.isPlayingAd) {
                    return true;
                }
                GeneralLog.e(TAG, "Calling super.onBackPressed");
                return backNavagation();

            case KeyEvent.KEYCODE_VOLUME_UP:
                if(ChromecastHelper.getInstance().isChromecastConnected(this)) {
                    ChromecastHelper.getInstance().setVolumeRouteUp(this);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if(ChromecastHelper.getInstance().isChromecastConnected(this)) {
                    ChromecastHelper.getInstance().setVolumeRouteDown(this);
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The toolbar up arrow follows the same path as the back key.
     */
    @Override
    public boolean onSupportNavigateUp() {
        return backNavagation();
    }


    /**
     * Does nothing unless idProduct, countryCode and tokenWap are all non-empty. The plan list is
     * requested, and the listener receives the first product whose id matches and is then cleared,
     * so later matches are ignored.
     */
    private void getProductPlan(Intent data) {
        if (data != null) {
            final String idProduct = data.getExtras().getString("idProduct");
            final String countryCode = data.getExtras().getString("countryCode");
            final String wapToken = data.getExtras().getString("tokenWap");

            if (TextUtils.isEmpty(idProduct) || TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(wapToken)) {
                return;
            }

            final String url = Request_URLs.REQUEST_URL_LIST_PLANS(countryCode, wapToken);
            final ResponsiveUIActivity activity = this;

            ControllerCommon.request(getApplicationContext(), url, null, response -> {
                Gson gson = GsonSingleton.getInstanceGson();
                PlanReq planReq = gson.fromJson(response, PlanReq.class);
                for (int i = 0; i < planReq.products.size(); i++) {
                    if (planReq.products.get(i).id.equals(idProduct) && activity.mListener != null) {
                        Plan plan = planReq.products.get(i);
                        activity.mListener.onCallBack(plan);
                        activity.mListener = null;
                    }
                }
            }, error -> GeneralLog.e("Error Request ListPlans", error.getMessage()));
        }
    }

    /**
     * One-shot listener set by getProductPlan and cleared after delivering a plan.
     */
    private ICallBack<Plan> mListener;

    /**
     * The listener must be stored before the request starts, because the response callback reads
     * it.
     */
    final void getProductPlan(Intent data, ICallBack<Plan> listener) {
        this.mListener = listener;
        getProductPlan(data);
    }

    public void setColorToolbar() {
        toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.toolbar_background));
    }

    public void addDrawerListener(DrawerLayout.DrawerListener listener) {
        mDrawerLayout.addDrawerListener(listener);
    }

    public void removeDrawerListener(DrawerLayout.DrawerListener listener) {
        mDrawerLayout.removeDrawerListener(listener);
    }

    /**
     * Replaces the background image with a fixed drawable; loadMenuBackground or
     * removePlanInfoBackground restores the configured one.
     */
    public void setAUPBackground() {
        backgroundApp.setImageDrawable(getResources().getDrawable(R.drawable.background_aup));
    }

    public void setCMBackground() {
        backgroundApp.setImageDrawable(getResources().getDrawable(R.drawable.background_new_experience));
    }

    public void removeAlphaBackground() {
        ivAlphaBackground.setVisibility(View.GONE);
    }

    /**
     * Darkens the background with a black overlay at 0.3 alpha; removePlanInfoBackground brings
     * back the default overlay at DEFAULT_ALPHA.
     */
    public void setPlanInfoBackground() {
        setCMBackground();
        ivAlphaBackground.setVisibility(View.VISIBLE);
        ivAlphaBackground.setImageResource(R.color.black);
        ivAlphaBackground.setAlpha(0.3F);
    }

    public void removePlanInfoBackground() {
        loadMenuBackground();
        ivAlphaBackground.setVisibility(View.VISIBLE);
        ivAlphaBackground.setImageResource(R.color.main_alpha_background);
        ivAlphaBackground.setAlpha(DEFAULT_ALPHA);
    }

    /**
     * The radio selections enter the same navigation path as any other screen change.
     */
    @Override
    public void onGenreRadioSelected(Bundle bundle) {
        alteraEstadoEExecuta(ResponsiveUIState.RADIO_GENRE_DETAIL.setBundle(bundle));
    }

    @Override
    public void onArtistRadioSelected(Bundle bundle) {
        alteraEstadoEExecuta(ResponsiveUIState.ARTIST_RADIO_DETAIL.setBundle(bundle));
    }

    /**
     * Shows a dialog that will explain why we need the audio permission
     */
    public void showAudioPermissionDetailDialog(){
        // The dialog is shown only when the metadata text is non-empty.
        String detailMessage = ApaManager.getInstance().getMetadata().getString("RADIO_PERMISSION_DETAIL");
        if(Util.isNotEmpty(detailMessage)){
            new AlertDialog.Builder(this)
                    .setMessage(detailMessage)
                    .setPositiveButton(getString(R.string.msg_permission_btn_ok),null)
                    .create()
                    .show();
        }
    }

    /**
     * Builds the online-mode prompt with metadata texts. OK switches to online mode; Cancel sets
     * manual offline mode, which stops initUIState from showing the prompt again.
     */
    private void initChangeConnectivityDialog() {
        ApaManager apaManager = ApaManager.getInstance();
        View dialogView = getLayoutInflater().inflate(R.layout.alert_simple, null);
        Button btnCancel = dialogView.findViewById(R.id.btn_alert_simple_cancel);
        Button btnOk = dialogView.findViewById(R.id.btn_alert_simple_ok);
        btnCancel.setText(apaManager.getMetadata().getString("title_alert_cancelar"));
        btnOk.setText(apaManager.getMetadata().getString("imu_ok"));
        ((TextView) dialogView.findViewById(R.id.txt_alert_simple)).setText(apaManager.getMetadata().getString("change_connected"));
        changeConnectivityDialog = new DialogCustom(this, dialogView, false);

        if (btnOk != null) {
            btnOk.setOnClickListener(view -> {
                Connectivity._goOnlineMode(this);
                changeConnectivityDialog.dismiss();
            });
        }

        if (btnCancel != null) {
            btnCancel.setOnClickListener(view -> {
                Connectivity.setManualOfflineMode(this, true);
                changeConnectivityDialog.dismiss();
            });
        }
    }
}
