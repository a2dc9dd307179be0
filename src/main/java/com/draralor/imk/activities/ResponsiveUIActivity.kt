/*
 * The main screen that hosts the app's navigation graph in a NavHostFragment, together with the
 * toolbar, a bottom bar built from presenter-supplied items, a banner ad and a few status banners.
 * It implements ResponsiveUIContract.View: the ResponsiveUIPresenter created in onCreate makes
 * most decisions and calls back here for the view work, while the activity passes lifecycle,
 * activity results and event-bus events back to it. Navigation goes through navController, either
 * by direct calls such as navigateTo and resetNavigation or through bottom-bar taps, and the
 * bottom bar's items carry their data in intent extras. onCreate must run first, because it finds
 * the views, builds the presenter, sets the graph and binds the watch service; many methods then
 * use those fields with !!. The later part keeps the entry points that older screens call, several
 * of them empty because this layout has no drawers, plus the watch, music-id and upsell flows.
 */
package com.draralor.imk.activities

import android.Manifest
import android.app.AlertDialog
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Parcel
import android.support.v4.widget.DrawerLayout
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowInfoTracker
import androidx.window.layout.WindowLayoutInfo
import com.alrarix.activities.AddonPlayerActivity
import com.alrarix.activities.MusicIdActivity
import com.alrarix.common.utils.GeneralLog
import com.alrarix.fragments.AbstractFragment
import com.alrarix.fragments.HeaderEnrichmentGenericDialogFragment
import com.alrarix.fragments.HeaderEnrichmentMergeDialogFragment
import com.alrarix.fragments.HomeAbstractDialogFragment
import com.alrarix.headerenrichment.view.HeaderEnrichmentActivity
import com.alrarix.managers.ApaManager
import com.alrarix.managers.NavigationTransactionManager
import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.PushAddTokenTask
import com.alrarix.models.MenuItem
import com.alrarix.models.Offer
import com.alrarix.models.Radio
import com.alrarix.models.exceptions.AdException
import com.alrarix.profile_menu.view.ProfileMenuActivity
import com.alrarix.react.activities.UpsellFixedReactActivity
import com.alrarix.react.activities.UpsellReactActivity
import com.alrarix.repository.EngagementRepositoryImpl
import com.alrarix.responsive.contracts.ResponsiveUIContract
import com.alrarix.responsive.model.ResponsiveUIModel
import com.alrarix.responsive.presenter.ResponsiveUIPresenter
import com.alrarix.utils.AnimationUtils
import com.alrarix.utils.DeviceUtils
import com.alrarix.utils.FamilyPlanUtils
import com.alrarix.utils.MemCacheHelper
import com.alrarix.utils.UpdateUserName
import com.alrarix.utils.UserNameUtil
import com.alrarix.utils.activity.ActivityUtils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.facebook.CallbackManager
import com.google.firebase.messaging.FirebaseMessaging
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import com.fenrofen.ui.view.BannerRestriction
import com.fenrofen.utils.isValidString
import com.fenrofen.utils.newrelic.InteractionAppStartup
import com.fenrofen.utils.openSettings
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.draralor.imk.application.MyApplication
import com.draralor.imk.analitcs.ScreenAnalitcs
import com.draralor.imk.controller.ControllerCommon
import com.draralor.imk.controller.ControllerUpsellMapping
import com.draralor.imk.controller.PlayerSwitcher
import com.draralor.imk.customviews.dialogs.DialogCustom
import com.draralor.imk.disk.DiskUtility
import com.draralor.imk.events.BusProvider
import com.draralor.imk.events.DestroyTickerEvent
import com.draralor.imk.events.EditDownloads
import com.draralor.imk.events.UpgradeSubscriptionEvent
import com.draralor.imk.gson.GsonSingleton
import com.draralor.imk.beans.GearResponse
import com.draralor.imk.helpers.PlayerInfo
import com.draralor.imk.services.gear.GearService
import com.alrarix.managers.ImageManager
import com.draralor.imk.lib.R
import com.draralor.imk.model.GenreList
import com.draralor.imk.model.MySubscription
import com.draralor.imk.model.Plan
import com.draralor.imk.model.Reqs.PlanReq
import com.draralor.imk.model.Reqs.LoginRegisterReq
import com.draralor.imk.model.User
import com.draralor.imk.services.Connectivity
import com.draralor.imk.services.ICallBack
import com.draralor.imk.services.Request_URLs
import com.draralor.imk.utils.PermissionUtil
import com.draralor.imk.utils.Util
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@AndroidEntryPoint
open class ResponsiveUIActivity : Hilt_ResponsiveUIActivity(), ResponsiveUIContract.View {
    /**
     * Found once in onCreate; the toolbar's child views are searched inside the toolbar, so they
     * stay null if the toolbar is absent.
     */
    private var toolbar: Toolbar? = null
    private var lnrToolbarIcons: LinearLayout? = null
    private var iconsContainer: LinearLayout? = null
    private var ivProfile: ImageView? = null
    private var titleView: TextView? = null
    private var background: View? = null
    private var btnEdit: Button? = null
    /**
     * Built in onCreate from a ResponsiveUIModel that receives the saved state; most view
     * callbacks reach it with !!, so they expect onCreate to have run.
     */
    private var presenter: ResponsiveUIContract.Presenter? = null
    /**
     * Ticker state across recreation: read back from BUNDLE_TICKER_STATUS in onCreate, set to
     * TICKER_CLOSED by destroyTicker, and saved by onSaveInstanceState, which turns TICKER_NEW
     * into TICKER_ROTATE.
     */
    private var tickerStatus = TICKER_NEW
    private var llBannerRestriction: ComposeView? = null
    private var clOfflineBufferBanner: ConstraintLayout? = null
    private var ivCloseBufferBanner: ImageView? = null
    /**
     * Readable from outside but only set here, in onCreate, so it is null before then.
     */
    var snackBarContainer: View? = null
        private set
    private var navHostFragment: NavHostFragment? = null
    /**
     * Taken from the NavHostFragment in onCreate; every navigation method below goes through it.
     */
    var navController: NavController? = null

    /**
     * Main-thread handler used to post UI work
     */
    private var responsiveHandler: Handler? = null
    /**
     * Set by the UpgradeSubscriptionEvent handler for event types other than 4, 6 and 7; the next
     * onResume resets it, then refreshes the UI and shows home.
     */
    private var upgradeSubscription = false
    /**
     * The last requested ad visibility, written by requestAd and showAd; the load callback reads
     * it only when the ad arrives, so a showAd(false) made during loading still hides the
     * container.
     */
    private var showAdsResume = false
    /**
     * Set by setFBCallBack; onActivityResult passes it the next result and then clears it, so each
     * callback manager sees exactly one result.
     */
    private var fbCb: CallbackManager? = null

    /**
     * Registered as a field initializer so that registration happens before the activity starts,
     * as the activity result API requires; notificationPermission launches it.
     */
    private val requestPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            if (isGranted) {
                // On grant, push is enabled in the SFMC SDK first; the token step below runs
                // independently of it.
                SFMCSdk.requestSdk { sfmcSdk ->
                    sfmcSdk.mp { it.pushMessageManager.enablePush() }
                }

                // The token arrives asynchronously; if the task fails, nothing further happens and
                // the grant is only logged.
                FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                    if (task.isSuccessful) {

                        SFMCSdk.requestSdk { sdk ->
                            sdk.mp {
                                // The token always goes to the SFMC push manager, but the backend
                                // is told only when it changes.
                                it.pushMessageManager.setPushToken(task.result)
                                GeneralLog.d("SFMCSdk", "PushToken received")

                                // Example: the stored token equals the new one, so only a log is
                                // written; a different or missing stored token is replaced, and a
                                // PushAddTokenTask is queued to register it.
                                if (task.result != EngagementRepositoryImpl.getToken(this)) {
                                    GeneralLog.d("SFMCSdk", "PushToken different token")
                                    EngagementRepositoryImpl.setToken(this, task.result)
                                    RequestMusicManager.getInstance()
                                        .addRequest(PushAddTokenTask(this))
                                }else{
                                    GeneralLog.d("SFMCSdk", "PushToken same token")
                                }
                            }
                        }
                    }
                }
                GeneralLog.d("Permission", "Notification permission granted");
            } else {
                GeneralLog.d("Permission", "Notification permission denied");
            }
        }

    /**
     * Sets the bottom bar's side padding from the first folding feature in the layout info; with
     * no folding feature the let block does not run and the padding is left unchanged.
     */
    fun updateUI(newLayoutInfo: WindowLayoutInfo) {
        val foldingFeature =
            newLayoutInfo.displayFeatures.filterIsInstance<FoldingFeature>().firstOrNull()

        foldingFeature?.let {
            // A fold whose bounds are at most FLIP_HINGE_HEIGHT_THRESHOLD (20 px) tall counts as
            // the book layout; when flat it gets the phone padding, and the let block returns
            // before the orientation check.
            val isBookLayout = it.bounds.height() <= FLIP_HINGE_HEIGHT_THRESHOLD
            if (it.state == FoldingFeature.State.FLAT) {
                // Book layout setup
                if (isBookLayout) {
                    bottomNavigation?.setPadding(PADDING_MOBILE, 0, PADDING_MOBILE, 0)
                    return@let
                }

                // A flat fold that is not the book layout takes its padding from the fold's
                // orientation: vertical gets 150 px on each side, horizontal gets 355 px.
                if (it.orientation == FoldingFeature.Orientation.VERTICAL) {
                    bottomNavigation?.setPadding(PADDING_PORTRAIT, 0, PADDING_PORTRAIT, 0)
                } else {
                    bottomNavigation?.setPadding(PADDING_LANDSCAPE, 0, PADDING_LANDSCAPE, 0)
                }
            } else {
                // Normal layout setup
                bottomNavigation?.setPadding(PADDING_MOBILE, 0, PADDING_MOBILE, 0)
            }
        }
    }

    /**
     * Padding for devices without a fold: tablets get 150 px per side in portrait and 355 px in
     * landscape, all other devices 10 px.
     */
    fun initializePadding() {
        val deviceUtils = DeviceUtils
        if (deviceUtils.isTablet(this)) {
            if (deviceUtils.isPortrait(this)) {
                bottomNavigation?.setPadding(PADDING_PORTRAIT, 0, PADDING_PORTRAIT, 0)
            } else {
                bottomNavigation?.setPadding(PADDING_LANDSCAPE, 0, PADDING_LANDSCAPE, 0)
            }
        } else {
            bottomNavigation?.setPadding(PADDING_MOBILE, 0, PADDING_MOBILE, 0)
        }
    }

    // True only while the listener is being added, so its immediate call for the current
    // destination is skipped.
    private var skipCurrentDestinationFlag = false

    // Flags the subscription dialog once the online home is reached, then unregisters itself.
    private val listenerFlagUpsell: NavController.OnDestinationChangedListener by lazy {
        // The listener is lazy so that the same instance is added in onEvent and removed in
        // removeListener; removal only works on that same reference.
        NavController.OnDestinationChangedListener { _, destination, _ ->
            if (!skipCurrentDestinationFlag && destination.id == RootNavigation.INIT_ONLINE.idFragment) {
                // Posted to the main looper, so the cache flag is set and the listener removed
                // after the current destination dispatch has finished, not during it.
                val handler = Handler(Looper.getMainLooper())
                handler.post {
                    MemCacheHelper.instance.addMemCache(DIALOG_SUBSCRIPTION, true)
                    removeListener()
                }
            }
        }
    }

    private fun removeListener() {
        navController?.removeOnDestinationChangedListener(listenerFlagUpsell)
    }

    /**
     * Measures the bundle as the byte count it takes when written to a Parcel, which is the same
     * form used when it is saved.
     */
    private fun getBundleSize(bundle: Bundle): Long {
        val parcel = Parcel.obtain()
        val size: Int
        try {
            parcel.writeBundle(bundle)
            size = parcel.dataSize()
        } finally {
            // The Parcel is recycled in finally, so it goes back to the pool even if writing the
            // bundle throws.
            parcel.recycle()
        }
        return size.toLong()
    }

    /**
     * Order matters here: views before presenter.init, the graph before the listeners, and the
     * destination listener before the first destination change.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.responsive_content_frame)
        // The presenter gets the saved state through its model; its init only runs further down,
        // after the navigation graph is set, so that it can already navigate.
        presenter = ResponsiveUIPresenter(this, ResponsiveUIModel(this, savedInstanceState, application))

        toolbar = findViewById(R.id.responsive_toolbar) as Toolbar?
        lnrToolbarIcons = toolbar?.findViewById(R.id.toolbar_icons) as LinearLayout?
        iconsContainer = findViewById(R.id.icons_container) as LinearLayout?
        ivProfile = toolbar?.findViewById(R.id.profile_icon) as ImageView?
        btnEdit = toolbar?.findViewById(R.id.btn_edit)
        llBannerRestriction = findViewById(R.id.banner_restriction)

        clOfflineBufferBanner = findViewById(R.id.offline_buffer_banner)
        ivCloseBufferBanner = clOfflineBufferBanner?.findViewById(R.id.image_view_close_banner)
        snackBarContainer = findViewById(R.id.snack_bar_container)

        mainContent = findViewById(R.id.fragments) as ViewGroup?
        background = findViewById(R.id.responsive_constraint)
        titleView = findViewById(R.id.title_view)
        mainContent = findViewById(R.id.fragments) as ViewGroup?
        bottomNavigation =
            findViewById(R.id.responsive_bottom_navigation) as BottomNavigationView?

        if (intent.getBooleanExtra("ENDED_CACHE", false)) {
            clOfflineBufferBanner?.visibility = View.VISIBLE
        }

        ivCloseBufferBanner?.setOnClickListener {
            clOfflineBufferBanner?.visibility = View.GONE
        }

        setSupportActionBar(toolbar)
        // The action bar's own title is hidden; titles are written to titleView by
        // setToolbarTitle.
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        ivProfile?.setOnClickListener { presenter?.clickProfile() }
        btnEdit?.setOnClickListener { BusProvider.getInstance().post(EditDownloads()) }
        // The Compose banner's callback hides it; showBannerRestriction shows it and may also hide
        // it on a timer.
        llBannerRestriction?.setContent { BannerRestriction { showBannerRestriction(false) } }
        // Registers this instance with the application so that the static parseActionFromGear can
        // reach launchMusicIdListener.
        MyApplication.setResponsiveUIActivityReference(this)
        // BIND_AUTO_CREATE starts the service if needed; gearConnection fills gearService once it
        // connects, and onDestroy unbinds it with the same connection.
        bindService(Intent(this, GearService::class.java), gearConnection, BIND_AUTO_CREATE)
        responsiveHandler = Handler(Looper.getMainLooper())
        // Only a recreated activity restores the ticker state; a fresh one keeps TICKER_NEW.
        if (savedInstanceState != null) {
            tickerStatus =
                savedInstanceState.getInt(BUNDLE_TICKER_STATUS, TICKER_NEW)
        }

        navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment?
        navController = this.navHostFragment?.navController


        // Connectivity at creation picks the root: the inflated graph's start destination is
        // replaced before setGraph, so the first screen is already the offline or the online root.
        val defaultNavigation =
            if (isOffline()) RootNavigation.INIT_OFFLINE else RootNavigation.INIT_ONLINE

        val navGraph =
            navController?.navInflater?.inflate(R.navigation.nav_graph)

        navGraph?.setStartDestination(defaultNavigation.idFragment)

        // Both navController and navGraph are used with !!, so the layout must hold a
        // NavHostFragment with this id; the start destination gets an empty arguments bundle.
        navController!!.setGraph(navGraph!!, Bundle())


        presenter?.init()
        // This callback sends the whole task to the background rather than finishing the activity;
        // backNavigation reaches it through the dispatcher.
        onBackPressedDispatcher.addCallback {
            moveTaskToBack(true)
        }

        // findBottomNavigation returns null until a checkable item with this id exists, and then
        // nothing gets checked here.
        val findMenuDefault = findBottomNavigation(defaultNavigation.idFragment)
        findMenuDefault?.isChecked = true

        // Each time the root chosen by the current connectivity is shown with nothing below it on
        // the back stack, its tab is checked again and its item's intent is given
        // CLICK_NAVIGATION; connectivity is re-read on every change.
        navController?.addOnDestinationChangedListener { controller, destination, arguments ->

            val defaultNavigation =
                if (isOffline()) RootNavigation.INIT_OFFLINE else RootNavigation.INIT_ONLINE

            if (destination.id == defaultNavigation.idFragment && controller.previousBackStackEntry == null) {

                findBottomNavigation(defaultNavigation.idFragment)?.apply {
                    isChecked = true
                    if (intent == null) {
                        Intent()
                    }
                    intent?.putExtra(CLICK_NAVIGATION, true)
                }
            }
        }


        // The window layout is collected only while the activity is STARTED: repeatOnLifecycle
        // cancels collection on stop and restarts it on the next start, and every layout change
        // re-applies the padding.
        lifecycleScope.launch(Dispatchers.Main) {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                WindowInfoTracker.getOrCreate(this@ResponsiveUIActivity)
                    .windowLayoutInfo(this@ResponsiveUIActivity)
                    .collect {
                        val foldingFeature =
                            it.displayFeatures.any { feature -> feature is FoldingFeature }

                        // Layouts without a folding feature fall back to the tablet/orientation
                        // padding; fold devices use updateUI.
                        if (!foldingFeature) {
                            initializePadding()
                        } else {
                            updateUI(it)
                        }
                    }
            }
        }

    }

    /**
     * Marks each bottom-bar item with RESET_NAVIGATION so that its next selection rebuilds the
     * tab, then removes the mark from items whose menu data says they keep no selected state.
     */
    private fun clearBottomNavigation() {
        bottomNavigation?.menu?.let { menu ->
            for (i in 0 until menu.size()) {
                val menuItem = menu.getItem(i)
                if (menuItem.intent == null) {
                    Intent()
                }

                menuItem.intent?.putExtra(RESET_NAVIGATION, true)

                // Example: an item whose MenuItem options.hasSelectedState is false loses the
                // mark; true, or missing options or data, gives null and the mark stays.
                val isClear = (menuItem.intent?.getParcelableExtra<MenuItem>(MENU_NAVIGATION))
                    ?.options?.hasSelectedState
                if (isClear == false) {
                    menuItem.intent?.removeExtra(RESET_NAVIGATION)
                }

            }
        }
    }

    /**
     * Returns the first checkable bottom-bar item whose id matches, or null if the bar is null or
     * no such item exists.
     */
    private fun findBottomNavigation(idMenu: Int): android.view.MenuItem? {
        bottomNavigation?.let { nav ->
            for (i in 0 until nav.menu.size()) {
                val menuItem = nav.menu.getItem(i)

                if (menuItem.itemId == idMenu && menuItem.isCheckable) {
                    return menuItem
                }
            }
        }

        return null
    }

    /**
     * Fades the title view in or out through a new AnimationUtils for each call.
     */
    override fun animateToolbarTitleVisibility(showTitle: Boolean) {
        val animationUtils = AnimationUtils()
        if (showTitle) {
            animationUtils.fadeIn(titleView)
        } else {
            animationUtils.fadeOut(titleView)
        }
    }

    override fun hideBottomNavigation(hideNavigation: Boolean) {
        setHideNavigation(hideNavigation)
    }

    /**
     * The presenter decides which icons are hidden; the profile picture is reloaded only if the
     * profile icon is still visible afterwards.
     */
    override fun hideToolbarIcons(item: Int) {
        presenter!!.hideToolbarIcons(item)
        if (ivProfile != null && ivProfile!!.visibility == View.VISIBLE) {
            presenter!!.loadProfilePicture()
        }
    }

    override fun initRateUse() {
        if (application is MyApplication) {
            (application as MyApplication).initRateUsTimer()
        }
    }

    override fun navigateTo(rootNavigation: RootNavigation) {
        navigateTo(rootNavigation, Bundle())
    }

    /**
     * Setting selectedItemId runs the item-selected listener from updateBottomBar, as if the tab
     * had been tapped.
     */
    override fun navigationToBottomItem(rootNavigation: RootNavigation) {
        bottomNavigation?.selectedItemId = rootNavigation.idFragment
    }

    /**
     * The runtime request is made only from Android 13 (TIRAMISU) up and only while notifications
     * are off; the launcher's callback does the push setup.
     */
    override fun notificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            !NotificationManagerCompat.from(this).areNotificationsEnabled()
        ) {
            requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    /**
     * The Facebook callback manager gets the result first and is then dropped; after that the
     * request code decides the route.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (fbCb != null) {
            fbCb!!.onActivityResult(requestCode, resultCode, data)
            fbCb = null
        }
        when (requestCode) {
            // A result for 666 reaches the presenter only on RESULT_OK; the 901 result, from the
            // header-enrichment screen opened by showHeaderEnrichmentMergeDialog, is passed on
            // with any result code.
            666 -> if (resultCode == RESULT_OK) {
                presenter!!.showHomeFromSubscription()
            }
            901 -> presenter!!.onEvaluateMergeHeaderEnrichment(resultCode, data)
            // 1000 is the profile menu's request code. An extras key REDIRECT_MY_MUSIC sends the
            // user to My Music; any other OK result opens the social profile of the stored user
            // under idPerfil.
            1000 -> if (resultCode == RESULT_OK) {
                if (data != null && data.extras != null) {
                    if (data.extras!!.containsKey(REDIRECT_MY_MUSIC)) {
                        presenter!!.redictMyMusic()
                        return
                    }
                }
                val bundle = Bundle()
                bundle.putString("idPerfil", User.loadSharedPreference(this).userId)
                navigateTo(RootNavigation.SOCIAL_PROFILE, bundle)
            }
            1234 -> presenter!!.onResultListReproduction(resultCode, data)
            // On OK, data is read with !!. The device name is stored in every case, but
            // setParingCastDevice runs only when connection_result is 1.
            15530 -> if (resultCode == RESULT_OK) {
                val connectionResult = data!!.getIntExtra("connection_result", 0)
                pairingCastDevice = data.getStringExtra("device_name")
                if (connectionResult == 1) {
                    setParingCastDevice()
                }
            }
        }
    }

    /**
     * Back is ignored while an ad plays, and an expanded, visible player is collapsed first; only
     * then does navigation go back.
     */
    override fun onBackPressed() {
        if (isPlayingAd) {
            return
        }
        if (isPlayerExpanded && !isPlayerHidden) {
            collapsePlayer()
            return
        }
        backNavigation()
    }

    /**
     * Unbinds the connection bound in onCreate; the presenter is told whether this destroy is part
     * of a configuration change.
     */
    public override fun onDestroy() {
        super.onDestroy()
        unbindService(gearConnection)
        presenter!!.onDestroy(isChangingConfigurations)
    }

    /**
     * Bus event: closes the ticker and records TICKER_CLOSED.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: DestroyTickerEvent?) {
        destroyTicker()
    }

    
    /**
     * The home/up button (shown by setBackMode(true)) goes back through backNavigation; the super
     * result is still returned for every item.
     */
    override fun onOptionsItemSelected(item: android.view.MenuItem): Boolean {
        GeneralLog.i(TAG, "options menu item selected")
        val id = item.itemId
        if (id == android.R.id.home) {
            backNavigation()
        }
        return super.onOptionsItemSelected(item)
    }

    
    /**
     * The three posts below run in the order they were queued, after onResume returns: the
     * presenter's resume, then the subscription refresh, then the new-intent check.
     */
    public override fun onResume() {
        super.onResume()
        if (presenter != null && presenter!!.continueOnResume()) {
            responsiveHandler!!.post { presenter!!.onResume() }
        }
        // Reading and resetting the flag before posting means one upgrade event gives one refresh.
        if (upgradeSubscription) {
            upgradeSubscription = false
            responsiveHandler!!.post {
                refreshUI()
                presenter!!.showHomeFromSubscription()
            }
        }
        responsiveHandler?.post {
            presenter?.validateNewIntent()
        }

        // The startup interaction is ended here when the launch intent carries
        // END_STARTUP_INTERACTION.
        if (intent.getBooleanExtra("END_STARTUP_INTERACTION", false)) {
            InteractionAppStartup.endOffline()
        }
    }

    
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Drop the saved state when it exceeds 300 KB
        if (getBundleSize(outState) > 300 * 1024) {
            outState.clear()
        }
        // TICKER_NEW is saved as TICKER_ROTATE, so a recreated activity does not read back 100; a
        // closed ticker stays at 201.
        outState.putInt(
            BUNDLE_TICKER_STATUS,
            if (tickerStatus == TICKER_NEW) TICKER_ROTATE else tickerStatus
        )
        outState.putBoolean(BUNDLE_ROTATE, true)
    }

    /**
     * Both this and redirectProfileActivity open the profile menu with request code 1000, whose
     * result is handled in onActivityResult.
     */
    override fun openProfileView() {
        startActivityForResult(Intent(this, ProfileMenuActivity::class.java), 1000)
    }

    override fun redirectProfileActivity() {
        startActivityForResult(Intent(this, ProfileMenuActivity::class.java), 1000)
    }

    fun redirectProfileFragment(bundle: Bundle?, idProfile: String?) {
        presenter!!.validateProfileDetail(bundle, idProfile)
    }

    /**
     * Order: subscription refresh, ticker and player teardown, bottom bar, ad container and
     * toolbar icons, then any visible snack bar is dismissed.
     */
    public override fun refreshUI() {
        presenter!!.refreshMySubscription()
        destroyTicker()
        destroyPlayer()
        presenter!!.updateBottomBar()
        presenter!!.updateAdViewContainer()
        showToolbarIcons()
        if (isSnackBarShowing) {
            customSnackBar!!.dismiss()
        }
    }

    /**
     * Only the container's first child is checked for an AdView and destroyed; removeAllViews then
     * clears every child.
     */
    override fun releaseAdViewContainer() {
        val adViewContainer =
            findViewById<View>(R.id.adView) as ViewGroup
        val adView = adViewContainer.getChildAt(0)
        if (adView is AdView) {
            adView.destroy()
        }
        adViewContainer.removeAllViews()
    }

    /**
     * Loads a banner only when a unit id is given and showAd is true; otherwise the container is
     * emptied and hidden at once.
     */
    override fun requestAd(adUnitId: String?, showAd: Boolean) {
        GeneralLog.d(TAG, "adUnitId $adUnitId & showAd $showAd")
        showAdsResume = showAd
        val adViewContainer = findViewById<View>(R.id.adView) as ViewGroup
        if (adUnitId != null && showAd) {
            val adView = AdView(this)
            adView.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // 320 x 50 dp, the standard banner size.
            adView.adSize = AdSize(320, 50)
            adView.adUnitId = adUnitId
            adView.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    super.onAdLoaded()
                    // The previous ad is destroyed before the new one is added, so the container
                    // holds one ad at a time.
                    releaseAdViewContainer()
                    if (adUnitId.length > 0) {
                        adViewContainer.addView(adView)
                        // Visibility comes from showAdsResume as it is when the ad arrives, not
                        // from the showAd argument of this call.
                        adViewContainer.visibility =
                            if (showAdsResume) View.VISIBLE else View.GONE
                    }
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    super.onAdFailedToLoad(adError)
                    // A failed load empties and hides the container and logs an AdException with
                    // the error code and unit id.
                    releaseAdViewContainer()
                    adViewContainer.visibility = View.GONE
                    val adException = AdException()
                    adException.errorCode = adError.code
                    adException.id = adUnitId
                    GeneralLog.logException(adException)
                }
            }
            val adRequest = AdRequest.Builder().build()
            adView.loadAd(adRequest)
        } else {
            releaseAdViewContainer()
            adViewContainer.visibility = View.GONE
        }
    }

    /**
     * Pops the whole back stack, including the start destination, and navigates to a fresh start
     * destination as single top without restoring saved state, then marks the bottom-bar items for
     * reset.
     */
    override fun resetNavigation() {
        GeneralLog.d("Navigation", "reset Navigation")
        val optionsResetNav = NavOptions.Builder()
            .setLaunchSingleTop(true)
            .setRestoreState(false)
            .setPopUpTo(navController!!.graph.startDestinationId, inclusive = true)
            .build()

        navController?.let {
            it.navigate(it.graph.startDestinationId, null, optionsResetNav)
        }

        clearBottomNavigation()
    }

    /**
     * The action bar title is always cleared; the text goes to titleView, which is hidden when
     * isValidString() is false for it.
     */
    override fun setToolbarTitle(title: String) {
        supportActionBar!!.setTitle(null)
        if (titleView != null) {
            GeneralLog.d(TAG, "Setting Title")
            titleView!!.text = title
            titleView!!.visibility = if (!title.isValidString()) View.GONE else View.VISIBLE
        }
    }

    /**
     * Only toggles the container and records the wish for any load still pending; it does not
     * request an ad.
     */
    override fun showAd(showAd: Boolean) {
        showAdsResume = showAd
        val adViewContainer = findViewById<View>(R.id.adView) as ViewGroup
        adViewContainer.visibility = if (showAdsResume) View.VISIBLE else View.GONE
    }

    /**
     * The restriction time is in seconds: for example 5 hides the banner after 5 * 1000 = 5000 ms,
     * while 0 or less keeps it until its own close callback runs.
     */
    override fun showBannerRestriction(hasToShowBanner: Boolean) {
        llBannerRestriction!!.visibility = if (hasToShowBanner) View.VISIBLE else View.GONE
        if (hasToShowBanner) {
            val time =
                ApaManager.getInstance().metadata.backgroundRestrictionConfig.time
            if (time > 0) {
                Handler(Looper.getMainLooper()).postDelayed(
                    { showBannerRestriction(false) }, time * 1000L
                )
            }
        }
    }

    /**
     * No dialog is shown once the activity is finishing or destroyed.
     */
    override fun showDialog(msg: String) {
        if (!ActivityUtils.isDying(this)) {
            DialogCustom.simpleDialog(this, msg, null)
        }
    }

    override fun showEditButton(show: Boolean) {
        btnEdit?.visibility = View.GONE
    }

    /**
     * Uses !! on the toolbar, its icons row and the bottom bar, so it needs onCreate to have found
     * all three.
     */
    fun showHeader() {
        toolbar!!.visibility = View.VISIBLE
        lnrToolbarIcons!!.visibility = View.VISIBLE
        bottomNavigation!!.visibility = View.VISIBLE
        showToolbarLogo(true)
    }

    /**
     * Works only when the fragment in content_frame is an AbstractFragment; the dialog's button
     * opens the header-enrichment screen for result 901.
     */
    public override fun showHeaderEnrichmentMergeDialog() {
        val currentFragment =
            supportFragmentManager.findFragmentById(R.id.content_frame)
        if (currentFragment is AbstractFragment) {
            val dialogFragment =
                (currentFragment as AbstractFragment).showDialogFragment(
                    HeaderEnrichmentMergeDialogFragment.TAG,
                    HeaderEnrichmentMergeDialogFragment::class.java
                ) as HomeAbstractDialogFragment?
            dialogFragment?.setButtonListener {
                startActivityForResult(
                    Intent(this, HeaderEnrichmentActivity::class.java),
                    901
                )
            }
        }
    }

    /**
     * Shows the generic header-enrichment dialog through the current AbstractFragment and passes
     * it the result type; other fragments get no dialog.
     */
    public override fun showHeaderEnrichmentMergeResultDialog(type: Int) {
        val currentFragment =
            supportFragmentManager.findFragmentById(R.id.content_frame)
        if (currentFragment is AbstractFragment) {
            val dialogFragment = (currentFragment as AbstractFragment).showDialogFragment(
                HeaderEnrichmentGenericDialogFragment.TAG,
                HeaderEnrichmentGenericDialogFragment::class.java
            ) as HeaderEnrichmentGenericDialogFragment?

            dialogFragment?.setType(type)
        }
    }

    /**
     * Visible loads the picture into ivProfile; hiding sets the view to GONE.
     */
    override fun showProfileImage(visible: Boolean) {
        if (visible) {
            loadProfilePicture()
        } else {
            ivProfile?.visibility = View.GONE
        }
    }

    override fun showRetryDialog(
        retryCallback: DialogCustom.CallbackConnection,
        cancelCallback: DialogCustom.CallbackDialogCancel
    ) {
        if (!ActivityUtils.isDying(this)) {
            DialogCustom.getErrorConnectionDialog(this, retryCallback, cancelCallback).show()
        }
    }

    override fun showTittle(visible: Boolean) {
        titleView?.visibility = View.GONE
    }

    /**
     * Shows the toolbar logo and reloads the profile picture.
     */
    override fun showToolbarIcons() {
        showToolbarLogo(true)
        showProfileImage(true)
    }

    /**
     * Without a toolbar this returns at once; otherwise it sets or clears the toolbar logo.
     */
    override fun showToolbarLogo(show: Boolean) {
        if (toolbar == null) return
        if (show) {
            toolbar!!.setLogo(R.drawable.toolbar_logo_cm)
        } else {
            toolbar!!.logo = null
        }
    }

    /**
     * The bundle goes to the add-on player as extras; its result returns with
     * REQUEST_VIDEO_PLAYER.
     */
    public override fun showVideoPlayer(bundle: Bundle) {
        val intent = Intent(this, AddonPlayerActivity::class.java)
        intent.putExtras(bundle)
        startActivityForResult(intent, REQUEST_VIDEO_PLAYER)
    }

    /**
     * Rebuilds the bottom bar with the given items
     * @param bottomItems
     */
    override fun updateBottomBar(bottomItems: List<MenuItem>) {
        bottomNavigation?.let {
            val menu = it.menu
            // The menu is rebuilt from scratch, so any earlier item intents and RESET_NAVIGATION
            // marks are lost.
            menu.clear()
            val menuView =
                it.getChildAt(0) as BottomNavigationMenuView
            for (i in bottomItems.indices) {
                val menuItemNav = bottomItems[i]
                // The item id depends on connectivity, which ties items to destinations in the
                // offline or the online graph.
                val idNav = Util.getMenuIdNav(menuItemNav, isOffline())
                menu.add(
                    0,
                    idNav,
                    i,
                    presenter!!.getApaTextDefault(menuItemNav.title, menuItemNav.title)
                )
                // Relies on the menu view holding a child for each added item at index i, and
                // casts it without a check.
                val largeLabelItem =
                    (menuView.getChildAt(i) as BottomNavigationItemView)
                        .findViewById<View>(R.id.navigation_bar_item_large_label_view)
                val menuItemLargeLabel =
                    if (largeLabelItem is TextView) largeLabelItem else null
                menuItemLargeLabel?.setPadding(0, 0, 0, 0)
                val menuItemNew = it.menu.getItem(i)
                menuItemNew.setIcon(
                    presenter!!.getIconBottomNavigation(
                        bottomItems[i]
                    )
                )
                // Each item's intent carries its MenuItem under MENU_NAVIGATION;
                // clearBottomNavigation reads it back.
                it.menu.getItem(i).intent = Intent().putExtra(MENU_NAVIGATION, menuItemNav)
                // A null tint list lets the icons show their own colours.
                it.itemIconTintList = null
            }


            // Returning false stops the bar from selecting the item itself; the reset and click
            // paths check the item when they navigate.
            it.setOnItemSelectedListener { menuItem ->
                if(menuItem.intent?.hasExtra(RESET_NAVIGATION) == true) {
                    menuItem.intent?.removeExtra(RESET_NAVIGATION)
                    resetMenuNavigation(menuItem = menuItem)
                }else{
                    clickMenuItem(menuItem)
                }
                false
            }

            // Tapping the current tab again goes through the reset path, which navigates only if
            // the current destination differs from the tab.
            it.setOnItemReselectedListener { res ->
                resetMenuNavigation(res)
            }


        }
    }

    /**
     * Navigates to the tab's destination, with false passed to NavigationUI for its save-state
     * flag; nothing happens when the current destination already is that tab.
     */
    private fun resetMenuNavigation(menuItem: android.view.MenuItem) {
        val currentDestId = navController?.currentDestination?.id
        val menuItemId = menuItem.itemId

        if (currentDestId == null || currentDestId != menuItemId) {
            menuItem.isChecked = true
            NavigationUI.onNavDestinationSelected(menuItem, navController!!, false)
        }
    }

    private fun clickMenuItem(menuItem: android.view.MenuItem) {

        // The item with id 46 opens the upsell instead of navigating and is not checked.
        if (menuItem.itemId == 46) {
            redirectUpsell()
        } else {
            menuItem.isChecked = true
            NavigationUI.onNavDestinationSelected(menuItem, navController!!)
        }

    }

    /**
     * Refreshes the accounts, shows the merge result dialog with type 1, refreshes the UI, shows
     * home and hides the loading view, in that order.
     */
    public override fun updateMergeAccount() {
        refreshMergeAccounts()
        showHeaderEnrichmentMergeResultDialog(1)
        refreshUI()
        presenter!!.showHomeFromSubscription()
        hideLoading()
    }

    /**
     * Unlike hideBottomNavigation(Boolean), this overload only hides the bar.
     */
    override fun hideBottomNavigation() {
        bottomNavigation?.visibility = View.GONE
    }

    /**
     * A null bundle becomes an empty one; when the current screen is the deeplink destination, it
     * is popped inclusively so that back does not return to it.
     */
    override fun navigateTo(route: RootNavigation, paramBundle: Bundle?) {
        val idRoute = route.idFragment
        val bundle = paramBundle ?: Bundle()

        GeneralLog.d("Navigation", "navigateTo: $route")
        GeneralLog.d("Navigation", "bundle: $bundle")

        navController?.run {

            // Leaving the deeplink destination pops it from the back stack
            if (currentDestination != null &&
                currentDestination!!.id == RootNavigation.DEEPLINK.idFragment) {

                navigate(
                    idRoute,
                    bundle,
                    NavOptions.Builder()
                        .setPopUpTo(RootNavigation.DEEPLINK.idFragment, true)
                        .build()
                )
            } else {
                navigate(idRoute, bundle)
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpgradeSubscriptionEvent) {
        // With the dialog flag set: away from the online home the cache flag is set at once; on
        // it, the flag waits for the next arrival at the online home.
        if (event.isShowDialog) {
            var isInitOnlineFlagRemover: Boolean = false

            navController?.let {
                if (it.currentDestination != null &&
                    it.currentDestination!!.id == RootNavigation.INIT_ONLINE.idFragment
                ) {
                    isInitOnlineFlagRemover = true
                }
            }

            if (!isInitOnlineFlagRemover) {
                MemCacheHelper.instance.addMemCache(DIALOG_SUBSCRIPTION, true)
            } else {
                // addOnDestinationChangedListener calls the listener right away with the current
                // destination; the flag makes that call skip, and it is cleared right after.
                skipCurrentDestinationFlag = true
                navController?.addOnDestinationChangedListener(listenerFlagUpsell)
                skipCurrentDestinationFlag = false
            }
        }
        // Type 6 asks the presenter for service subscription 11 and type 7 for 12; type 4 does
        // nothing more, and any other type makes the next onResume refresh.
        if (event.type == 6 || event.type == 7) {
            responsiveHandler!!.post(Runnable {
                val sub =
                    if (event.type == 6) 11 else 12
                presenter!!.showServicesSubscription(sub)
            })
        } else if (event.type != 4) {
            upgradeSubscription = true
        }
    }

    public override fun redirectProfileFragment(bundle: String) {
        redirectProfileFragment(null, bundle)
    }

    public override fun showToolbarIcons(showToolbarIcons: Boolean) {
        lnrToolbarIcons?.visibility = View.GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateUserName?) {
        loadProfilePicture()
    }

    /**
     * Uses toolbar!!, so it needs the toolbar from the layout.
     */
    fun setToolbarVisibility(display: Boolean) {
        toolbar!!.visibility = if (display) View.VISIBLE else View.GONE
    }

    /**
     * The older screens' menu is the bottom navigation here: it is shown and hidden with the
     * toolbar.
     */
    fun showOrHideMenuAndToolbar(show: Boolean) {
        // Hiding the toolbar hides the bottom navigation too, and showing it shows both.
        setToolbarVisibility(show)
        hideBottomNavigation(!show)
    }

    @Deprecated("")
    fun backNavagation() {
        backNavigation()
    }

    /**
     * Posted, so the back press happens after the current call returns; the dispatcher runs its
     * most recently added enabled callback.
     */
    public override fun backNavigation() {
        responsiveHandler?.post {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    /**
     * The presenter gives the edit button's text for the current mode; btnEdit is used with !!.
     */
    override fun changeEditButtonText(isEditingMode: Boolean) {
        val text = presenter!!.getTextEditButton(isEditingMode)
        btnEdit!!.text = text
    }

    override val backgroundView: View?
        get() = background

    override fun hideIconsContainer() {
        iconsContainer?.visibility = View.GONE
    }

    /**
     * Loads the profile image into ivProfile with !!, so the toolbar must hold a profile icon.
     */
    override fun loadProfilePicture() {
        UserNameUtil.loadImageProfile(ivProfile!!)
    }

    override fun openSettings() {
        mContext.openSettings()
    }

    /**
     * Starts playing the radio 1500 ms after the call, on the main handler.
     */
    override fun playRadioFromWidget(radio: Radio?) {
        responsiveHandler?.postDelayed({ playRadio(radio) }, 1500)
    }

    override fun refreshMergeAccounts() {
        refreshUI()
    }

    override fun redirectMenuItem(idRedirect: Int) {
        presenter!!.redirectMenuItem(idRedirect)
    }

    /**
     * Switches the app to manual offline mode; redirectOnline below does the opposite.
     */
    override fun redirectOffline() {
        Connectivity.goManualOffline(this)
    }

    override fun redirectOnline() {
        Connectivity.goManualOnline(this)
    }

    override fun redirectToUpsell() {
        presenter!!.redirectToUpsell()
    }

    /**
     * Opens the subscription upsell mapping with no extra data; the bottom-bar item with id 46
     * also comes here.
     */
    override fun redirectUpsell() {
        ControllerUpsellMapping.getInstance().atSubscription(this, null)
    }

    override fun setEditButtonVisibility(visible: Boolean) {
        btnEdit!!.visibility = if (visible) View.VISIBLE else View.GONE
    }

    @Deprecated("")
    fun setNavigationModeBack() {
        setBackMode(true)
    }

    /**
     * The older screens' back button goes, as in setNavigationModeBack(false).
     */
    fun removeBarBackButton() {
        setBackMode(false)
    }

    /** The older screens' menu background image; loadMenuBackground shows it. */
    var menuBackground: String? = null

    /** This layout has no music-id button: nothing is shown or hidden. */
    fun showMusicIdButton(show: Boolean) {
    }

    fun ocultaToolbar(shouldShow: Boolean) {
        setToolbarVisibility(shouldShow)
    }

    /** This layout has no background image: the European flavour's colour is all it shows. */
    fun loadMenuBackground() {
        if (Util.isEuropeanFlavor()) {
            background?.setBackgroundColor(ContextCompat.getColor(this, R.color.app_img_background_color))
        }
    }

    /** This layout has no left menu: there is nothing to rebuild. */
    fun reloadMenuLeft() {
    }

    /** This layout stacks the content below the toolbar: no margin needs resizing. */
    fun resizeMarginTop(showActionBar: Boolean) {
    }

    /** No drawers in this layout: the hamburger is the toolbar without its back arrow. */
    fun showMenuHamburger() {
        runOnUiThread { setBackMode(false) }
    }

    /** This layout has no drawers: none is open, and opening or closing one does nothing. */
    fun isNavigationDrawerLeftOpen(): Boolean = false

    fun isNavigationDrawerRightOpen(): Boolean = false

    fun closeLeftNavigationDrawer() {
    }

    fun openRightNavigationDrawer() {
    }

    fun closeRightNavigationDrawer() {
    }

    fun changeMenuState() {
    }

    fun setOffSecondaryMenu() {
    }

    /**
     * True in landscape or when getSWDP() is 720 or more: the older screens' wide layout.
     */
    fun isOpenDrawer(): Boolean = isLandscape() || getSWDP() >= 720

    /**
     * For every flavour other than the European one, the current background's alpha is set to 0
     * first; the background colour is then set and the toolbar relaid out and redrawn.
     */
    fun setTransparentToolbar() {
        toolbar?.let {
            if (!Util.isEuropeanFlavor()) {
                it.background?.alpha = 0
            }
            it.setBackgroundColor(ContextCompat.getColor(this, R.color.app_img_background_color))
            GeneralLog.d(TAG, "setTransparentToolbar")
            it.requestLayout()
            it.invalidate()
        }
    }

    /**
     * The toolbar's background fades in as the content scrolls down, solid once scrollY
     * reaches the content's height.
     */
    fun degradateToolbar(height: Int, scrollY: Int) {
        // Example: height 400 and scrollY 100 give 255 * 100 / 400 = 63; scrollY 800 gives 510,
        // capped at 255; height 0 or less gives 255. The Long maths keeps 255 * scrollY from
        // overflowing Int.
        val alpha = if (height > 0) (255L * scrollY / height).coerceIn(0L, 255L).toInt() else 255
        toolbar?.background?.alpha = alpha
    }

    fun setColorToolbar() {
        // Sets a solid toolbar_background colour, read through the application context.
        toolbar!!.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.toolbar_background))
    }

    fun setAUPBackground() {
        background?.background = ResourcesCompat.getDrawable(resources, R.drawable.background_aup, null)
    }

    fun setCMBackground() {
        background?.background = ResourcesCompat.getDrawable(resources, R.drawable.background_new_experience, null)
    }

    /** This layout has no alpha overlay over the background: there is none to remove. */
    fun removeAlphaBackground() {
    }

    /** The plan-info background, without the overlay this layout lacks. */
    fun setPlanInfoBackground() {
        setCMBackground()
    }

    fun removePlanInfoBackground() {
        loadMenuBackground()
    }

    /**
     * While enabled, tapping the title goes back through the deprecated alias of backNavigation.
     */
    fun enableTapOnTitle(enable: Boolean) {
        if (enable) {
            titleView!!.setOnClickListener { backNavagation() }
        } else {
            titleView!!.setOnClickListener(null)
        }
    }

    fun setSubtitle(subtitle: CharSequence?) {
        // An empty title also clears the subtitle; otherwise the subtitle is posted to the UI
        // thread.
        if (titleView?.text.isNullOrEmpty()) {
            toolbar!!.subtitle = null
        } else {
            runOnUiThread { toolbar!!.subtitle = subtitle }
        }
    }

    /** Tablets get two thirds of the display width. */
    fun getWidthScreen(): Int {
        val size = android.graphics.Point()
        windowManager.defaultDisplay.getSize(size)
        // Integer division comes first: a 1000 px wide tablet gives 1000 / 3 = 333, times 2 = 666;
        // phones get the full width.
        return if (!MyApplication.isTablet()) size.x else (size.x / 3) * 2
    }

    /**
     * This layout has no genre drawer (the older screens' right drawer): its list stays empty, and
     * its sub-header has nothing to show or hide.
     */
    @JvmField
    val genreList: GenreList = object : GenreList() {
        override fun disableSubHeader() {
        }

        override fun enableSubHeader() {
        }
    }

    /** No genre drawer: there is no row to highlight. */
    fun setSelectedGenre(name: String?) {
    }

    /** No genre drawer: the rows this listener would hear are never shown. */
    fun setGenreFilterClick(listener: AdapterView.OnItemClickListener?) {
    }

    /** The genre drawer's row at the position; its list is empty here, so null. */
    fun getGenreFilterPosition(position: Int): GenreList.Genre? = genreList.getItem(position)

    /** This layout has no drawers: there is none to listen to. */
    fun addDrawerListener(listener: DrawerLayout.DrawerListener?) {
    }

    fun removeDrawerListener(listener: DrawerLayout.DrawerListener?) {
    }

    /** The watch's agent, bound while this screen lives; it answers the watch's song identification. */
    private var gearService: GearService? = null
    /**
     * The safe cast leaves gearService null if the binder is not a GearService.LocalBinder; a
     * disconnect clears it, so results sent then are dropped.
     */
    private val gearConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            gearService = (service as? GearService.LocalBinder)?.service
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            gearService = null
        }
    }

    /** The music-id outcome for the watch ("FAIL" when nothing was found), sent while its agent is connected. */
    fun setResultGN(msgTitle: String?) {
        // Nothing is sent while the service is not connected.
        gearService?.sendData(GsonSingleton.getInstanceGson().toJson(GearResponse("IDENTIFY_SONG", msgTitle)))
    }

    /** The identified song for the watch: its name, artist, album and cover. */
    fun setResultGN(bundle: Bundle?) {
        val song = bundle?.let {
            PlayerInfo().apply {
                setPlayerAlbumId(it.getString("albumId"))
                setPlayerAlbumName(it.getString("albumName"))
                setPlayerArtistaId(it.getString("artistId"))
                setPlayerSubTitle(it.getString("artistName"))
                setPlayerTitle(it.getString("name"))
                setPlayerID(it.getString("imk_music_id"))
                setPlayerPicture(ImageManager.getImageUrl(it.getString("albumCover")))
            }
        }
        // A null bundle answers the watch with FAIL; otherwise OK with the song built above, and
        // the album cover is given as an image URL.
        val response = if (song == null) GearResponse("IDENTIFY_SONG", "FAIL") else GearResponse("IDENTIFY_SONG", "OK", song)
        gearService?.sendData(GsonSingleton.getInstanceGson().toJson(response))
    }

    /**
     * Music id needs the microphone: once it is granted the player pauses and the music-id screen
     * opens; denied for good, a dialog tells why it is needed.
     */
    fun launchMusicIdListener() {
        // The permission request uses request code 201; a plain denial is only logged.
        requestPermissionIfNeeded(object : PermissionUtil.PermissionListener {
            override fun onPermissionGranted() {
                startMusicIdActivity()
            }

            override fun onPermissionDenied() {
                GeneralLog.d(TAG, "$permission DENIED")
            }

            override fun onPermissionDeniedForever() {
                GeneralLog.d(TAG, "$permission DENIED FOREVER")
                showAudioPermissionDetailDialog()
            }

            override val permission: String = Manifest.permission.RECORD_AUDIO

            override val requestCode: Int = 201
        }, null)
    }

    fun startMusicIdActivity() {
        // The player is paused before the music-id screen opens, and the screen's result comes
        // back with RESULT_SHAZAM_RECOMMENDATIONS.
        PlayerSwitcher.getInstance().pause()
        ScreenAnalitcs.sendScreenEnhanced(mContext, "ANALYTICS_KEY_GRACEEVENT")
        val intent = Intent(applicationContext, MusicIdActivity::class.java)
        intent.flags = 0x40000000
        startActivityForResult(intent, RESULT_SHAZAM_RECOMMENDATIONS)
    }

    /**
     * Shows a dialog that will explain why we need the audio permission
     */
    fun showAudioPermissionDetailDialog() {
        val detailMessage = ApaManager.getInstance().metadata.getString("RADIO_PERMISSION_DETAIL")
        // No dialog is shown when the metadata has no detail text.
        if (Util.isNotEmpty(detailMessage)) {
            AlertDialog.Builder(this)
                .setMessage(detailMessage)
                .setPositiveButton(getString(R.string.msg_permission_btn_ok), null)
                .create()
                .show()
        }
    }

    private var productPlanListener: ICallBack<Plan>? = null

    /**
     * Looks the intent's idProduct up in the plans of its countryCode (with its tokenWap); the
     * listener hears the first matching plan, once. Without all three extras nothing is asked and
     * the listener is not called.
     */
    fun getProductPlan(data: Intent?, listener: ICallBack<Plan>?) {
        // The listener is replaced before any check, so a call without all three extras still
        // drops the earlier listener without calling it.
        productPlanListener = listener
        val extras = data?.extras ?: return
        val idProduct = extras.getString("idProduct")
        val countryCode = extras.getString("countryCode")
        val wapToken = extras.getString("tokenWap")
        if (TextUtils.isEmpty(idProduct) || TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(wapToken)) {
            return
        }

        // countryCode is non-empty here because of the check above.
        val url = Request_URLs.REQUEST_URL_LIST_PLANS(countryCode!!, wapToken)
        ControllerCommon.request(applicationContext, url, null, { response ->
            val planReq = GsonSingleton.getInstanceGson().fromJson(response, PlanReq::class.java)
            for (plan in planReq.products) {
                // The listener is cleared after the first match, so a later plan with the same id
                // is not passed on.
                if (plan.id == idProduct) {
                    productPlanListener?.onCallBack(plan)
                    productPlanListener = null
                }
            }
        }, { error -> GeneralLog.e("Error Request ListPlans", error.message) })
    }

    /**
     * Family-plan users get the native upsell with the plan preselected; the others the React
     * upsell, whose result returns with requestCode from.
     */
    fun openUpsellReact(countryCode: String?, typePlan: String?, token: String?, from: Int, metricAnalitics: String?, eventAssignment: String?) {
        // Family-plan users get the native upsell with TICKER set and the plan type preselected;
        // the other arguments are not used on that path.
        if (FamilyPlanUtils.hasFamilyPlan()) {
            val bundle = Bundle()
            bundle.putBoolean("TICKER", true)
            bundle.putString("AUTOSELECTED_PLAN", typePlan)
            openNewUpsell(bundle)
        } else {
            var upsellType = typePlan
            // When the stored upsellFromDeeplink flag is true, the upsell type is sent empty
            // instead of typePlan.
            if (DiskUtility.getInstance().getBooleanValueDataStorage(MyApplication.getAppContext(), "upsellFromDeeplink")) {
                upsellType = ""
            }
            // Tablets get UpsellReactActivity, other devices UpsellFixedReactActivity; both are
            // started single top.
            val intentUpsell = if (MyApplication.isTablet()) {
                Intent(this, UpsellReactActivity::class.java)
            } else {
                Intent(this, UpsellFixedReactActivity::class.java)
            }
            intentUpsell.putExtra("countryCode", countryCode)
            intentUpsell.putExtra("upsellType", upsellType)
            intentUpsell.putExtra("tokenWap", token)
            intentUpsell.putExtra("metricAnalitics", metricAnalitics)
            intentUpsell.putExtra("eventAssignment", eventAssignment)
            intentUpsell.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            startActivityForResult(intentUpsell, from)
        }
    }

    fun openNewUpsell() {
        openNewUpsell(null)
    }

    fun openNewUpsellTypeConfirm(offer: Offer?) {
        // Opens the have-subscription upseller with a new, empty bundle.
        val savedBundle = Bundle()
        NavigationTransactionManager.showFPHaveSubscriptionUpSellerActivity(this, savedBundle)
    }

    fun openNewUpsell(bundle: Bundle?) {
        val loginMethod = LoginRegisterReq.getLoginMethodSelected(this)
        // Users whose stored login method matches this literal, ignoring case, get a toast with
        // the metadata text instead of the upseller.
        if ("CLARO360".equals(loginMethod, ignoreCase = true)) {
            Toast.makeText(this, ApaManager.getInstance().metadata.getString("alert_subscribe_360_user"), Toast.LENGTH_SHORT).show()
        } else {
            NavigationTransactionManager.showFPUpSellerActivity(this, bundle, this)
        }
    }

    /** The Facebook sign-in's callbacks get the next activity result. */
    fun setFBCallBack(callbackManager: CallbackManager?) {
        fbCb = callbackManager
    }

    /**
     * The older screens' toolbar: a non-empty title takes the logo's place; without one the logo
     * shows while the screen has the toolbar.
     */
    fun modificarToolbar(hasToolbar: Boolean, title: String?) {
        if (Util.isNotEmpty(title)) {
            showToolbarLogo(false)
            setToolbarTitle(title!!)
        } else {
            setToolbarTitle("")
            showToolbarLogo(hasToolbar)
        }
    }

    /**
     * The older screens' navigation: a state other than the top of their history (or the same
     * state with another bundle) goes into that history when it keeps history; the state then
     * puts its screen in place.
     */
    override fun alteraEstadoEExecuta(uiState: ResponsiveUIState) {
        val navigationController = NavigationController.getInstance()
        // Bundles are compared by identity: the same state with a new Bundle of equal content
        // counts as a change and is pushed if the state keeps history; the state is executed in
        // every case.
        if (uiState != navigationController.peekNav() || uiState.bundle !== navigationController.peekBundle()) {
            if (uiState.isToHistory) {
                navigationController.push(uiState, uiState.bundle)
            }
        }
        uiState.execute(this)
    }

    override fun showAnyTicker() {
        ControllerUpsellMapping.getInstance().showTickerIfAny(this)
    }

    override fun showBackNavigation(show: Boolean) {
        setBackMode(show)
    }

    override fun showTickerLogin() {
        ControllerUpsellMapping.getInstance().atLogin(this, null)
    }

    override fun showTickerStartRadio() {
        ControllerUpsellMapping.getInstance().atStartRadio(this, null)
    }

    override fun showTicketOpenApp() {
        ControllerUpsellMapping.getInstance().atOpenApp(this, null)
    }

    override fun showToolbar(show: Boolean) {
        setToolbarVisibility(show)
    }

    /**
     * True shows the up arrow with the back icon and enables the home button; false removes both.
     * The content inset is 0 px with the arrow and 10 px without it.
     */
    private fun setBackMode(actionBackNavigation: Boolean) {
        val supportActionBar = supportActionBar!!
        supportActionBar.setHomeButtonEnabled(actionBackNavigation) // Back -> true, Drawer -> false
        supportActionBar.setHomeActionContentDescription(R.string.content_description_home_navigation)
        supportActionBar.setDisplayHomeAsUpEnabled(actionBackNavigation) // Show the "Back" to true, false show drawer.
        supportActionBar.setHomeAsUpIndicator(
            if (actionBackNavigation) ResourcesCompat.getDrawable(
                resources,
                R.drawable.ic_btn_back,
                null
            ) else null
        )
        toolbar!!.contentInsetStartWithNavigation = if (actionBackNavigation) 0 else 10
    }

    private fun destroyPlayer() {
        // With no player instance, only the subscription refresh below runs.
        val player = PlayerMusicManager.ourInstance
        player?.run {
            // On a preview subscription, active downloads are cancelled before the player is
            // released, stopped and its activity closed.
            if (MySubscription.isPreview(mContext)) {
                cancelActiveDownloads()
            }
            release()
            stop()
            killActivity()
        }
        // The player's subscription view is refreshed with the current subscription, whether or
        // not a player existed.
        refreshPlayerSubscription(MySubscription.getInstance(mContext))
    }

    private fun destroyTicker() {
        // TICKER_CLOSED is then what onSaveInstanceState saves, so a recreated activity keeps the
        // ticker closed.
        tickerStatus = TICKER_CLOSED
        ControllerUpsellMapping.getInstance().destroyTicker(this)
    }

    companion object {
        const val TAG_NAV = "Navigation"
        const val MENU_NAVIGATION = "menu_navigation"
        const val DIALOG_SUBSCRIPTION : String = "dialog_subscription"
        const val BUNDLE_ROTATE = "rotate_app"
        /**
         * Request code of the add-on player started by showVideoPlayer.
         */
        const val REQUEST_VIDEO_PLAYER = 123321333
        const val RESULT_ALBUM_DETAIL = 3456
        const val RESULT_ARTIST_DETAIL = 2345
        const val RESULT_LIST_REPRODUCTION_DELETED = 1269
        const val RESULT_DOWNLOAD_NO_PLAN = 4567
        /**
         * Request code of the music-id screen started by startMusicIdActivity.
         */
        const val RESULT_SHAZAM_RECOMMENDATIONS = 4570
        /**
         * Key under which the ticker state is saved and restored.
         */
        const val BUNDLE_TICKER_STATUS = "keyClosedTickerAtOpenApp"
        const val TICKER_NEW = 100 //Default status when app is new
        const val TICKER_ROTATE = 101 //Rotate state
        const val TICKER_CLOSED = 201 //Set when the ticker is destroyed
        const val REDIRECT_MY_MUSIC = "REDIRECT_MY_MUSIC"
        const val REDIRECT_MY_PROFILE = "isSocialProfile"
        const val USE_NAVIGATION_BACK_BUNDLE = "USE_NAVIGATION_BACK"
        const val USE_NAVIGATION_ID_ADDON = "addonId"
        /**
         * Intent extra put on bottom-bar items by clearBottomNavigation; the item-selected
         * listener takes it off and runs the reset path.
         */
        const val RESET_NAVIGATION = "reset_navigation"
        const val COMES_FROM_TOOLBAR = "ITEM_TOOLBAR"
        /**
         * Intent extra put on the default tab's item when its root is shown with an empty back
         * stack.
         */
        const val CLICK_NAVIGATION = "click_navigation"
        private val TAG = ResponsiveUIActivity::class.java.simpleName

        /**
         * Height limit in pixels for the fold bounds treated as the book layout in updateUI.
         */
        const val FLIP_HINGE_HEIGHT_THRESHOLD = 20

        /**
         * Horizontal bottom-bar padding in pixels for phones, portrait tablets or folds, and
         * landscape ones.
         */
        const val PADDING_MOBILE = 10
        const val PADDING_PORTRAIT = 150
        const val PADDING_LANDSCAPE = 355

        /** The Gear (watch) service's call once a watch is connected: logged (this screen reaches the service by its binding). */
        @JvmStatic
        fun setLocalService() {
            GeneralLog.d(TAG, "setLocalService")
        }

        /**
         * The watch's commands: playback ones while the player is shown, song identification
         * either way. The ones that answer the watch with the player's state (volume, login, status)
         * and repeat were the older player's (ControllerListExec), not this screen's: they are only
         * logged. Any exception is logged and the command dropped.
         */
        @JvmStatic
        fun parseActionFromGear(actionFromGear: String?) {
            try {
                val playerSwitcher = PlayerSwitcher.getInstance()
                if (!playerSwitcher.isPlayerHidden) {
                    when (actionFromGear) {
                        "NEXT" -> playerSwitcher.playNext()
                        "PLAY" -> playerSwitcher.onClickPlayPause()
                        "PREVIOUS" -> playerSwitcher.playPrev()
                        "SHUFFLE" -> playerSwitcher.doShuffle()
                        else -> GeneralLog.d(TAG, "parseActionFromGear: $actionFromGear")
                    }
                } else {
                    GeneralLog.d(TAG, "MEDIA PLAYER IS DISABLED")
                }
                // Song identification is handled whether or not the player is hidden; if no
                // activity is registered with the application, nothing happens.
                if (actionFromGear == "IDENTIFY_SONG") {
                    MyApplication.getResponsiveUIActivityReference()?.launchMusicIdListener()
                }
            } catch (e: Exception) {
                GeneralLog.d(TAG, e.message)
            }
        }

        /**
         * Only logs the message.
         */
        @JvmStatic
        fun updateTextView(msg: String?) {
            GeneralLog.d(TAG, "BT updateTextView::: $msg")
        }
    }
}
