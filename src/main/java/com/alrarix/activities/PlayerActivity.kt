/*
 * Hosts a music player in a bottom sheet that every subclass screen shares, and wires that player
 * to playback, casting, ads, timers and upsell events. onCreate installs the player layout first;
 * a subclass's later setContentView call inflates its own screen into the ViewStub inside that
 * layout. The bottom sheet's state drives refreshSliding and onSlide, which switch and cross-fade
 * the mini player, the expanded player, the background color and the bottom navigation. Event-bus
 * handlers, a bound AdService and an A2DP broadcast receiver feed dialogs, snackbars and the cast
 * icon, which goes through the PlayerViewModel. onDestroy shuts down the shared PlayerMusicManager
 * only when the activity is really finishing, not when it is recreated.
 */
package com.alrarix.activities

import android.Manifest
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.Dialog
import android.app.PendingIntent
import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.provider.Settings
import android.support.v4.media.session.MediaControllerCompat
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.Window
import android.widget.TextView

import androidx.activity.viewModels
import androidx.compose.ui.platform.ComposeView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker

import com.alrarix.common.utils.GeneralLog
import com.alrarix.dialogs.DialogUtils
import com.alrarix.dialogs.RoamingDialog
import com.alrarix.dmca.DmcaRulesProviderFactory
import com.alrarix.events.AtPlayFreePlaylistEvent
import com.alrarix.events.AtPlayPremiumEvent
import com.alrarix.events.AtSixFreeSongsEvent
import com.alrarix.events.AtThreeNonFreeSongsEvent
import com.alrarix.events.DmcaNotAvailableEvent
import com.alrarix.events.SelectedStationEvent
import com.alrarix.events.SinglePlayEvent
import com.alrarix.events.SnackBarWarningEvent
import com.alrarix.fragments.CastDeviceConnectionErrorDialog
import com.alrarix.interfaces.DialogInterface
import com.alrarix.linkfire.model.Linkfire
import com.alrarix.linkfire.presenter.LinkfirePresenter
import com.alrarix.managers.ApaManager
import com.alrarix.managers.SinglePlayNotificationManager
import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.models.PlaylistVO
import com.alrarix.models.Radio
import com.alrarix.models.TrackVO
import com.alrarix.models.config.MetricsControllerConfig
import com.alrarix.models.util.SourceMenuEnum
import com.alrarix.mvp.models.ConnectedDevicesModel
import com.alrarix.mvp.models.MyRadiosModel
import com.alrarix.playermanager.interfaces.MediaInfo
import com.alrarix.repository.UserInteractionsRepositoryImpl
import com.alrarix.repository.interfaces.UserInteractionsRepository
import com.alrarix.service.MediaBrowserHelper
import com.alrarix.timer_alarm.TimerAlarmReceiver
import com.alrarix.utils.AlertZeroConfig
import com.alrarix.utils.BackgroundUtil
import com.alrarix.utils.CustomMediaHelper
import com.alrarix.utils.MemCacheHelper
import com.alrarix.utils.RadioUtils
import com.alrarix.utils.UserUtils
import com.alrarix.utils.WazeUtils
import com.alrarix.utils.activity.ActivityUtils
import com.alrarix.utils.activity.AdUtils
import com.alrarix.utils.ads.AdService
import com.alrarix.utils.player.CastUtil
import com.alrarix.utils.player.DMCAUtils
import com.alrarix.playermanager.utils.Utils
import com.alrarix.utils.snackbar.CustomSnackBar
import com.alrarix.workmanager.process.AllMetricsWorker
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.fenrofen.entity.player.CastType
import com.fenrofen.entity.player.ErrorPlayerInteraction
import com.fenrofen.entity.player.OpenDialog
import com.fenrofen.entity.player.TimerSelected
import com.fenrofen.presentation.dialog.contextmenu.params.ContextMenuType
import com.fenrofen.presentation.dialog.contextmenu.params.SourceMenu
import com.fenrofen.presentation.player.MiniPlayer
import com.fenrofen.presentation.player.PlayerViewModel
import com.fenrofen.ui.theme.CmsTheme
import com.fenrofen.utils.hasBluetoothPermission
import com.draralor.imk.activities.PlayerListActivity
import com.draralor.imk.activities.ResponsiveUIActivity
import com.draralor.imk.application.MyApplication
import com.draralor.imk.controller.ControllerUpsellMapping
import com.draralor.imk.customviews.dialogs.DialogCustom
import com.draralor.imk.customviews.dialogs.DialogSinglePlay
import com.draralor.imk.disk.DiskUtility
import com.draralor.imk.events.BusProvider
import com.draralor.imk.events.CanNotDownloadEvent
import com.draralor.imk.events.EndedCacheEvent
import com.draralor.imk.events.MySubscriptionUpdateEvent
import com.draralor.imk.events.RadioMetadataChange
import com.draralor.imk.events.RadioPredictiveDialog
import com.draralor.imk.events.UpdateSnackBarPosition
import com.draralor.imk.firebase.FirebaseEngagement
import com.draralor.imk.helpers.ConfigNetworkHelper
import com.draralor.imk.lib.R
import com.draralor.imk.model.MySubscription
import com.draralor.imk.services.Connectivity
import com.draralor.imk.utils.Util

import java.util.Calendar
import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Subclasses supply backgroundView and their own content layout. Shared player state lives in the
 * PlayerMusicManager singleton, so each PlayerActivity instance only holds views, dialogs and
 * connections.
 */
@Suppress("DEPRECATION")
abstract class PlayerActivity : BaseActivity() {
    private var mBottomSheetBehavior: BottomSheetBehavior<View>? = null
    private var mediaBrowserHelper: MediaBrowserHelper? = null
    private var alarmMgr: AlarmManager? = null
    /**
     * A single PendingIntent with request code 0 for the sleep-timer broadcast, so scheduling a
     * new timer replaces the previous one instead of adding to it.
     */
    private var alarmIntent: PendingIntent? = null
    private var bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback? = null
    private var singlePlayDialog: DialogSinglePlay? = null

    /**
     * Set through setConnectivityMode so that onDestroy skips the full player teardown while the
     * app switches connectivity mode; onDestroy clears it again at its end.
     */
    private var changingConnectivityMode = false
    private var adService: AdService? = null
    private var adServiceConnection: ServiceConnection? = null
    /**
     * When true, the bottom navigation is GONE in every sheet state, in place of the VISIBLE or
     * INVISIBLE value that state would set.
     */
    private var hideNavigation: Boolean = false
    private var canNotDownloadDialog: DialogCustom? = null
    private var userInteraction: UserInteractionsRepository? = null
    private var singlePlayNotificationManager: SinglePlayNotificationManager? = null

    /**
     * This class only sets this view's bottom padding: peekHeight when the sheet collapses, 0 when
     * it hides. The hidden branch dereferences it with !!, so a subclass must assign it before the
     * first onResume refreshes the sheet.
     */
    @JvmField
    protected var mainContent: ViewGroup? = null
    var collapsedContent: View? = null
        private set
    private var expandedContent: View? = null
    @JvmField
    protected var bottomNavigation: BottomNavigationView? = null
    var customSnackBar: CustomSnackBar? = null
        private set
    /**
     * Set when the offline cache ends while the app is in the background, so that the next
     * onResume runs the offline path in place of the normal resume.
     */
    private var shouldGoOfflineMode = false

    val userAddedItemToPlaylist = MutableLiveData(false)

    /**
     * The subclass view whose background refreshSliding and onSlide recolor as the player opens
     * and closes.
     */
    abstract val backgroundView: View?

    internal val viewModel: PlayerViewModel by viewModels()

    /**
     * Composable content that onCreate places inside the expanded player's ComposeView.
     */
    private val playerExpandedContent = PlayerActivityContent(this)

    /**
     * Clears the pending flag first, so a later resume takes the normal path. Preview
     * subscriptions get the connection-error dialog. When Connectivity reports mode 1 the app
     * switches to offline mode; any other mode only pauses playback.
     */
    private fun _goOfflineByEndedCache() {
        shouldGoOfflineMode = false
        if (MySubscription.isPreview(mContext)) {
            showErrorConnectionDialog()
            return
        }

        if (Connectivity.getConnectivityMode(mContext) == 1) {
            Connectivity._goOfflineMode(this, true)
            return
        }

        PlayerMusicManager.getInstance().pause()
    }

    /**
     * Relaunches an ad if one was playing. If a cast session is open while casting is disabled,
     * the view model drops it and then reruns updatePlayerSettings from its callback. The line
     * after that refresh runs in every case. The refresh registers the Bluetooth receiver, which
     * onPause unregisters.
     */
    private fun _onResume() {
        if (isPlayingAd) AdUtils.launchAd(-1)

        if (PlayerMusicManager.getInstance().isCastSessionAvailable && disableCast()) {
            viewModel.disableCastBuild { updatePlayerSettings() }
        }
        updatePlayerSettings()
        if (!PlayerMusicManager.getInstance().areDownloadServicesStarted()) {
            PlayerMusicManager.getInstance().startDownloadServices()
        }

        setupWazeBanner()

        singlePlayNotificationManager?.removeNotification()

        // A single-play dialog that was open before the pause is rebuilt from its stored message
        // and image. If the image id is null, nothing is shown.
        if (singlePlayDialog != null) {
            val singlePlayDialog = this.singlePlayDialog
            showSinglePlayDialog(singlePlayDialog?.msg,  singlePlayDialog?.imageId ?: return)
        }
    }

    /**
     * adService stays null until the connection callback runs, so isPlayingAd is false until then.
     * onDestroy unbinds whether or not a connection was made.
     */
    private fun bindAdService() {
        adServiceConnection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                adService = (service as AdService.ServiceBinder).boundService
            }

            override fun onServiceDisconnected(name: ComponentName) {
                adService = null
            }
        }
        val intent = Intent(this, AdService::class.java)
        // BIND_AUTO_CREATE starts AdService if it is not already running. The connection object is
        // kept so that onDestroy can unbind the same instance.
        bindService(intent, adServiceConnection!!, BIND_AUTO_CREATE)
    }

    /**
     * Has an effect only after configAlarmManager has run once. It cancels both the PendingIntent
     * and the alarm registered with it. checkConnectedDevices calls it when a cast session starts.
     */
    internal fun cancelAlarmManager() {
        if (alarmIntent != null && alarmMgr != null) {
            alarmIntent?.cancel()
            alarmIntent?.let { alarmMgr?.cancel(it) }
        }
    }

    /**
     * On API 31+ without exact-alarm permission, this opens the system settings screen and
     * returns. Nothing is then scheduled or saved, so the user has to pick the timer again.
     * Otherwise the timer value is read as minutes. For example, 15 gives now + 15 × 60000 = now +
     * 900000 ms, used as an RTC_WAKEUP exact alarm.
     */
    internal fun configAlarmManager(timerSelected: TimerSelected.Timer) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val alarmManager = ContextCompat.getSystemService(this, AlarmManager::class.java)
            alarmManager?.let {
                if (!it.canScheduleExactAlarms()) {
                    val intent = Intent()
                    intent.action = Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM
                    startActivity(intent)
                    return
                }
            }
        }

        val alarmIn = timerSelected.timerValue.time
        val alarmTime: Long = Calendar.getInstance().timeInMillis + alarmIn * 60000

        // Cancel previous alarm if active
        if (alarmIntent != null && alarmMgr != null) {
            // Cancelling the old PendingIntent first means the getBroadcast call below creates a
            // fresh one rather than returning the old matching intent.
            alarmIntent?.cancel()
            alarmIntent?.let { alarmMgr?.cancel(it) }
        }
        alarmMgr = getSystemService(ALARM_SERVICE) as AlarmManager
        val intent = Intent(this, TimerAlarmReceiver::class.java)

        alarmIntent = PendingIntent.getBroadcast(
            this, 0, intent,
            PendingIntent.FLAG_IMMUTABLE
        )

        alarmIntent?.let {
            alarmMgr?.setExact(AlarmManager.RTC_WAKEUP, alarmTime, it)
        }

        // The selected timer is saved and shown as the player status only once the alarm has been
        // scheduled.
        viewModel.useCaseTimer.saveTimeSelected(this, timerSelected.timerValue)
        viewModel.useCaseTimer.updatePlayerStatus(timerSelected.timerValue)
    }

    /**
     * Any exception from dismiss is logged. The field is always cleared, because
     * onSaveInstanceState and _onResume treat a non-null field as an open dialog.
     */
    private fun dismissSinglePlayDialog() {
        if (singlePlayDialog != null) {
            try {
                singlePlayDialog!!.dismiss()
            } catch (e: Exception) {
                GeneralLog.e(e)
            }
        }
        singlePlayDialog = null
    }

    /**
     * Called from the snackbar's click listener. Types 0 to 5 each open their own upsell entry
     * point, and any other value does nothing.
     */
    fun doDMCAEventByType(@CustomSnackBar.Type type: Int) {
        when (type) {
            0 -> ControllerUpsellMapping.getInstance().atDMCA1Skip(this, null)
            1 -> ControllerUpsellMapping.getInstance().atDMCA5Skip(this, null)
            2 -> ControllerUpsellMapping.getInstance().atDMCA7Skip(this, null)
            3 -> ControllerUpsellMapping.getInstance().atDMCAFirstPlay(this, null)
            4 -> ControllerUpsellMapping.getInstance().atDMCARepeatTrack(this, null)
            5 -> ControllerUpsellMapping.getInstance().atAutoplay(this, null)
        }
    }

    /**
     * Uses reflection to replace the superclass's private originalMargins with a Rect whose only
     * non-zero side is the bottom, set to height. Any reflection failure is logged, and the
     * snackbar keeps its own margins.
     */
    private fun fixSnackBarMarginBottom(snackBar: Any?, height: Int) {
        try {
            // Overrides the bottom margin stored privately by the snackbar superclass
            val field = CustomSnackBar::class.java.superclass.getDeclaredField("originalMargins")
            field.isAccessible = true
            val rect = Rect()
            rect.bottom = height
            field[snackBar] = rect
        } catch (e: Exception) {
            GeneralLog.e(e)
        }
    }

    internal fun goToConnectedDevicesActivity() {
        // The slide-up transition is applied after startActivityForResult so that it animates this
        // launch.
        startActivityForResult(Intent(this, ConnectedDevicesActivity::class.java), 15530)
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
    }

    /**
     * Turns each player error into its UI: a dialog, a toast or a skip snackbar. None does
     * nothing.
     */
    internal fun legacyErrorDialog(errorPlayer: ErrorPlayerInteraction) {
        when (errorPlayer) {
            ErrorPlayerInteraction.None -> {
            }
            is ErrorPlayerInteraction.ConfigWifi -> {
                val cantListenByConfig = DialogUtils.getCantListenByConfig(
                    activity,
                    object : DialogInterface {
                        override fun onAccept() {
                            val config = ConfigNetworkHelper.get(activity)
                            // Accepting writes listenType 2 to the network config and then retries
                            // the playlist that failed, if the error carried one.
                            config.listenType = 2
                            ConfigNetworkHelper.set(activity, config)
                            errorPlayer.playlist?.let {
                                PlayerMusicManager.getInstance().playPlaylist(it)
                            }
                        }

                        override fun onCancel() {}
                    })

                cantListenByConfig.show()
            }
            is ErrorPlayerInteraction.InfoProblem -> {
                Util.openToastOnActivity(activity, errorPlayer.message)
            }
            ErrorPlayerInteraction.LastSong -> {
                val dialogLastSong = DialogUtils.getDialogLastSong(this)
                dialogLastSong.show()
            }
            ErrorPlayerInteraction.LimitSkipsReached -> {
                DMCAUtils.showLimitSkipsReachedDialog(this)
            }
            ErrorPlayerInteraction.NotAvailableContent -> {
                DMCAUtils.showNotAvailableContentDialog(this)
            }
            is ErrorPlayerInteraction.SkipSnackBar -> {
                // The skip snackbar is anchored to backgroundView with a bottom margin of 0, and
                // its click runs the upsell for errorPlayer.snackBarType.
                showCustomSnackBar(backgroundView, errorPlayer.message, 0, errorPlayer.snackBarType)
            }
        }
    }

    /**
     * Acts only on media type 0 that is not yet a favorite. The media is cast to TrackVO and
     * reported to Linkfire with the follow action from metadata. A missing id or name is passed as
     * an empty string.
     */
    internal fun legacyFavoriteInteraction(mediaInfo: MediaInfo?) {
        when {
            mediaInfo != null && mediaInfo.mediaType == 0 && !mediaInfo.isFavorite -> {
                val trackVO = mediaInfo as TrackVO
                val metadataLinkfire = ApaManager.getInstance().metadata.getString("linkfire_action_follow")
                saveTrackAttribution(trackVO.id ?: "", trackVO.name ?: "", metadataLinkfire)
            }
        }
    }

    /**
     * Media type 0 is shared as a track only when a fragment is present and the user's data check
     * passes; that check may itself show a dialog. Type 1 is shared as a radio without that check.
     * Any other type does nothing.
     */
    internal fun legacyShareDialog(mediaInfo: MediaInfo?) {
        if (mediaInfo == null) return
        if (mediaInfo.mediaType == 0) {
            if (currentFragment != null && UserUtils.userHasCompleteDataWithDialog(currentFragment, 102)) {
                openAlertShare(0, mediaInfo as TrackVO?, SourceMenuEnum.PLAYER.value)
            }
        } else if (mediaInfo.mediaType == 1) {
            openAlertShare(21, mediaInfo as Radio?, SourceMenuEnum.PLAYER.value)
        }
    }

    /**
     * Clearing the cached device name makes the next successful connection show the connected
     * alert again, because checkConnectedDevices compares against that cache.
     */
    internal fun onCastSessionStartFailed() {
        setDeviceIconActive(CastType.DISCONNECTED)
        MemCacheHelper.instance.deleteFromCache(CAST_DEVICE)
        val supportFragmentManager = supportFragmentManager
        CastDeviceConnectionErrorDialog(pairingCastDevice).show(
            supportFragmentManager,
            CastDeviceConnectionErrorDialog::class.java.name
        )
    }

    /**
     * Applies the final look of each bottom-sheet state; onSlide handles the frames in between.
     * Collapsed shows only the mini player. Expanded shows only the full player and moves the
     * navigation off screen. Hidden restores the navigation and removes the content padding.
     */
    private fun refreshSliding(state: Int) {
        GeneralLog.i(TAG, "State: " + getStateName(state))
        when (state) {
            BottomSheetBehavior.STATE_COLLAPSED -> {
                // A snackbar still showing when the player collapses is dismissed.
                if (customSnackBar?.isShown == true) {
                    hideSnackBar()
                }
                collapsedContent?.apply {
                    visibility = View.VISIBLE
                    isClickable = true
                    alpha = 1f
                } ?: GeneralLog.e(TAG, "collapsedContent is null")
                expandedContent?.apply {
                    visibility = View.INVISIBLE
                    isClickable = false
                    alpha = 0f
                } ?: GeneralLog.e(TAG, "expandedContent is null")

                this@PlayerActivity.backgroundView?.setBackgroundResource(R.color.activity_background_color)
                bottomNavigation?.apply {
                    visibility = if (hideNavigation) View.GONE else View.VISIBLE
                    isClickable = true
                    alpha = 1f
                    translationY = 0f
                }

                mainContent?.apply {
                    // The padding equal to peekHeight keeps the subclass content from sitting
                    // under the collapsed mini player.
                    setPadding(paddingLeft, paddingTop, paddingRight, mBottomSheetBehavior!!.peekHeight)
                }

            }
            BottomSheetBehavior.STATE_EXPANDED -> {
                // Each expansion is reported to Firebase as a view of the "player" screen.
                FirebaseEngagement.sendScreen(this, "player")

                if (customSnackBar?.isShown == true) {
                    customSnackBar?.dismiss()
                }
                collapsedContent?.apply {
                    visibility = View.INVISIBLE
                    isClickable = false
                    alpha = 0f
                } ?: GeneralLog.e(TAG, "collapsedContent is null")
                expandedContent?.apply {
                    visibility = View.VISIBLE
                    isClickable = true
                    alpha = 1f
                } ?: GeneralLog.e(TAG, "expandedContent is null")

                this@PlayerActivity.backgroundView?.setBackgroundResource(R.color.background_player_expanded)
                bottomNavigation?.apply {
                    visibility = if (hideNavigation) View.GONE else View.INVISIBLE
                    isClickable = false
                    alpha = 0f
                    // Shifting the navigation down by its own height slides it fully below its
                    // resting place, matching where onSlide leaves it at offset 1.
                    translationY = height.toFloat()
                }

            }
            // While the sheet moves, the navigation stays visible but cannot be clicked, so taps
            // during the animation do nothing.
            BottomSheetBehavior.STATE_DRAGGING -> {
                bottomNavigation?.let {
                    it.visibility = if (hideNavigation) View.GONE else View.VISIBLE
                    it.isClickable = false
                }
            }
            BottomSheetBehavior.STATE_SETTLING -> {
                bottomNavigation?.let {
                    it.visibility = if (hideNavigation) View.GONE else View.VISIBLE
                    it.isClickable = false
                }
            }
            BottomSheetBehavior.STATE_HIDDEN -> {
                collapsedContent?.apply {
                    visibility = View.VISIBLE
                    isClickable = true
                    alpha = 1f
                } ?: GeneralLog.e(TAG, "collapsedContent is null")
                // In the hidden state both player contents are left visible at full alpha, unlike
                // the collapsed and expanded states.
                expandedContent?.apply {
                    visibility = View.VISIBLE
                    isClickable = true
                    alpha = 1f
                } ?: GeneralLog.e(TAG, "expandedContent is null")

                this@PlayerActivity.backgroundView?.setBackgroundResource(R.color.activity_background_color)
                bottomNavigation?.apply {
                    visibility = if (hideNavigation) View.GONE else View.VISIBLE
                    isClickable = true
                    alpha = 1f
                    translationY = 0f
                }

                mainContent!!.apply {
                    setPadding(paddingLeft, paddingTop, paddingRight, 0)
                }
            }
            // Half-expanded is never kept; it is turned into a collapse, which also makes the
            // sheet non-hideable.
            BottomSheetBehavior.STATE_HALF_EXPANDED -> collapsePlayer()
            else -> {

            }
        }

    }

    /**
     * The Linkfire type comes from ApaManager metadata, and the presenter decides whether Linkfire
     * is enabled before anything is sent.
     */
    private fun saveTrackAttribution(trackId: String, trackName: String, action: String) {
        val caseValue = ApaManager.getInstance().metadata.getString("linkfire_type_track")
        val linkfire = Linkfire(trackId, trackName, caseValue, action)
        LinkfirePresenter(this).validateIsLinkfireEnabled(linkfire)
    }

    /**
     * The sheet starts hidden and hideable. The callback is added after that initial state is set,
     * so refreshSliding does not see it until onResume's updateUI applies the current state.
     */
    private fun setupBottomSheet() {
        mBottomSheetBehavior = BottomSheetBehavior.from(findViewById<View>(R.id.relative_bottom_sheet))
        mBottomSheetBehavior?.isFitToContents = true
        mBottomSheetBehavior?.isHideable = true
        mBottomSheetBehavior?.setSkipCollapsed(false)
        mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN

        bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                refreshSliding(newState)
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Offsets run from 0 (collapsed) to 1 (expanded). Negative values, between
                // collapsed and hidden, are only logged. At 0.25, the mini player's alpha is 0.75
                // and the full player's is 0.25. The navigation moves down 25% of its height, and
                // the background is 25% of the way to the expanded color.
                if (slideOffset >= 0 && slideOffset <= 1) {
                    GeneralLog.d(TAG, "slideOffset:$slideOffset")
                    collapsedContent?.apply {
                        visibility = View.VISIBLE
                        alpha = 1 - slideOffset
                    } ?: GeneralLog.e(TAG, "collapsedContent is null")
                    expandedContent?.apply {
                        visibility = View.VISIBLE
                        alpha = slideOffset
                    } ?: GeneralLog.e(TAG, "expandedContent is null")

                    this@PlayerActivity.backgroundView?.let { backgroundView ->
                        // get starting background color
                        val startColor = resources.getColor(R.color.activity_background_color)
                        // get ending background color from resources
                        val endColor = resources.getColor(R.color.background_player_expanded)

                        // Calculate linear interpolation between colors and use ArgbEvaluate to
                        // return new interpolated color
                        val newColor = ArgbEvaluator().evaluate(slideOffset, startColor, endColor)
                                // Set interpolated color to the root view background
                        backgroundView.setBackgroundColor(newColor as Int)
                    }

                    this@PlayerActivity.bottomNavigation?.apply {
                        visibility = if (hideNavigation) View.GONE else View.VISIBLE
                        alpha = 1 - slideOffset
                        translationY = (height * slideOffset)
                    } ?: GeneralLog.e(TAG, "bottomNavigation is null")

                } else {
                    GeneralLog.e(TAG, "slideOffset:$slideOffset")
                }
            }
        }
        mBottomSheetBehavior?.addBottomSheetCallback(bottomSheetCallback!!)
    }

    private fun setupMusicMetricsWorker(aClass: Class<out Worker>,  metricsControllerConfig: MetricsControllerConfig) {
        // Earlier work with the same tag is cancelled first, so each onCreate leaves exactly one
        // periodic request for this worker class.
        WorkManager.getInstance(applicationContext).cancelAllWorkByTag(aClass.simpleName)
        val reportTime = metricsControllerConfig.reportTime
        GeneralLog.d(aClass.simpleName, "Init worker - Time: $reportTime")
        // reportTime is read as minutes. WorkManager raises any period below its 15-minute minimum
        // to that minimum.
        val myMusicRequest = PeriodicWorkRequest.Builder(aClass,
                reportTime.toLong(), TimeUnit.MINUTES)
                .addTag(aClass.simpleName)
                .build()
        WorkManager.getInstance(applicationContext).enqueue(myMusicRequest)
    }

    /**
     * Does nothing while the player is expanded. isHideable is turned off in a posted task, after
     * the collapse request, so the sheet lands collapsed and then cannot be swiped away.
     */
    fun showPlayer() {
        if (!isPlayerExpanded) {
            GeneralLog.d(TAG, "showPlayer")
            mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            Handler(Looper.getMainLooper()).post {
                mBottomSheetBehavior?.isHideable = false
            }
        }
    }

    private fun showRoamingAlert(selectedStation: Radio, expandPlayer: Boolean) {
        // The tag lookup stops a second roaming dialog from opening while one is added and
        // visible.
        val dialog = supportFragmentManager.findFragmentByTag(RoamingDialog::class.java.simpleName) as DialogFragment?

        if (dialog == null || !dialog.isAdded || !dialog.isVisible) {
            val alertDialog = RoamingDialog.newInstance("selectedRadioKey") { isAlertAccepted ->
                if (isAlertAccepted) {
                    // Only acceptance plays the station; declining just closes the dialog.
                    onRoamingMsgAccepted(selectedStation, expandPlayer)
                }
            }
            alertDialog.show(supportFragmentManager, RoamingDialog::class.java.simpleName)
        }
    }

    /**
     * Any open dialog is replaced. Accept sets up the new value, starts playback and dismisses the
     * dialog; cancel only dismisses it. The kept reference supplies msg and imageId to
     * onSaveInstanceState.
     */
    private fun showSinglePlayDialog(msgId: String?, res: Int) {
        dismissSinglePlayDialog()
        singlePlayDialog = DialogSinglePlay(this,
                res,
                msgId,
                { PlayerMusicManager.getInstance().setSetupNewValue()
                    PlayerMusicManager.getInstance().play()
                    dismissSinglePlayDialog()
                },
                { dismissSinglePlayDialog() } )
        singlePlayDialog?.apply { show() }

    }

    /**
     * A non-cancelable Dialog acts like a toast showing the device name. It is dismissed after
     * 3000 ms unless the activity is already finishing or destroyed.
     */
    private fun showSuccessCastConnectionAlert(deviceName: String?) {
        val inflater = layoutInflater
        val layout: View = inflater.inflate(R.layout.dialog_connected_chromecast, null)
        val device = layout.findViewById<TextView>(R.id.device_name)
        device.text = deviceName
        val toast = Dialog(this)
        toast.requestWindowFeature(Window.FEATURE_NO_TITLE)
        toast.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        toast.setContentView(layout)
        toast.setCancelable(false)
        toast.show()
        layout.postDelayed({
            if (!ActivityUtils.isDying(this)) {
                toast.dismiss()
            }
        }, 3000)
    }

    /**
     * Maps a dialog request to a navigation destination. Artist and track menus also get "source"
     * and "param" parcelables. Any other OpenDialog value navigates to id 0. The cast on the last
     * line means the activity must be a ResponsiveUIActivity, or a ClassCastException is thrown.
     */
    internal fun showTypeDialog(openDialog: OpenDialog) {
        val idDialog: Int
        val arguments = Bundle()
        when (openDialog) {
            OpenDialog.SpeedPodcast -> {
                idDialog = R.id.dlg_podcast_speed
            }
            OpenDialog.TimerPodcast -> {
                idDialog = R.id.dlg_podcast_timer
            }
            is OpenDialog.ShowArtists -> {
                idDialog = R.id.dlg_artist_select
                arguments.putParcelable("source", SourceMenu.Player())
                arguments.putParcelable("param", ContextMenuType.ArtistSelect(openDialog.listArtist))
            }
            is OpenDialog.TrackMenu -> {
                idDialog = R.id.dlg_track_options
                arguments.putParcelable("source", SourceMenu.Player())
                arguments.putParcelable("param", ContextMenuType.TrackOptions(openDialog.track, openDialog.position))
            }
            else -> {
                idDialog = 0
            }
        }
        (this as ResponsiveUIActivity).navController?.navigate(idDialog, arguments)
    }

    /**
     * Registered from onResume through updatePlayerSettings and unregistered in onPause. Any A2DP
     * playing-state or connection change triggers a device check.
     */
    private fun startBluetoothReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED)
        intentFilter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
        registerReceiver(bluetoothReceiver, intentFilter)
    }

    private fun stopBluetoothReceiver() {
        // The exception thrown when the receiver is not registered is logged and ignored.
        try {
            unregisterReceiver(bluetoothReceiver)
        } catch (e: Exception) {
            GeneralLog.e(e)
        }
    }

    /**
     * A PlayerMusicManager with no controls means there is nothing to play, so the sheet is
     * hidden.
     */
    private fun updatePlayerSettings() {
        updateUI()
        startBluetoothReceiver()

        // without player controls there is nothing to show
        if (PlayerMusicManager.getInstance().controls == null) {
            hidePlayer()
        }
    }

    private fun updatePlayerUI() {
        // The device check is pushed onto the UI thread. The Waze banner is refreshed on the
        // current thread.
        BackgroundUtil.runOnUiThread { checkConnectedDevices() }
        setupWazeBanner()
    }

    private fun updateUI() {
        updatePlayerUI()
        // Reapplying the current sheet state makes changes such as hideNavigation take effect at
        // once. This needs setupBottomSheet to have run, because of the !!.
        refreshSliding(mBottomSheetBehavior!!.state)
    }

    /**
     * With a cast session, a non-empty device name that differs from the cached one is cached and
     * announced. The cast icon is then set, any sleep-timer alarm is cancelled, the timer is shown
     * as off and cast streaming is enabled.
     */
    fun checkConnectedDevices() {
        val handlerMain = Handler(Looper.getMainLooper())
        if (PlayerMusicManager.getInstance().isCastSessionAvailable) {
            val customCastDevice = PlayerMusicManager.getInstance().currentConnectedCastDevice
            val deviceName: String? = customCastDevice?.name
            val prevValue: String? = MemCacheHelper.instance.getMemCache(CAST_DEVICE)
            if (Util.isNotEmpty(deviceName) && !deviceName.equals(prevValue)) {
                MemCacheHelper.instance.addMemCache(CAST_DEVICE, deviceName ?: "")
                showSuccessCastConnectionAlert(deviceName)
            }
            BackgroundUtil.runOnUiThread {
                setDeviceIconActive(CastType.CHROMECAST)
                handlerMain.post {
                    cancelAlarmManager()
                    viewModel.updateTimer(this, TimerSelected.TimerOff(viewModel.useCaseTimer.getTimerOff()))
                    viewModel.enableCastStreaming(true)
                }
            }

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                    checkBluetoothConnectedDevices()
                } else {
                    BackgroundUtil.runOnUiThread {
                        if (isAnyDeviceConnected) {
                            setDeviceIconActive(CastType.BLUETOOTH)
                        } else {
                            setDeviceIconActive(CastType.DISCONNECTED)
                        }
                    }
                }
            } else {
                checkBluetoothConnectedDevices()
            }

            BackgroundUtil.runOnUiThread {
                handlerMain.post {
                    viewModel.enableCastStreaming(false)
                }
            }
        }
    }

    /**
     * Every matching broadcast reruns the whole device check, cast branch included.
     */
    private val bluetoothReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            checkConnectedDevices()
        }
    }

    /**
     * Passed to the connection-error dialog when a cast session fails to start.
     */
    @JvmField
    protected var pairingCastDevice: String? = null
    /**
     * Casting counts as disabled when CastUtil turns it off or the subscription is a preview.
     */
    private fun disableCast(): Boolean {
        return !CastUtil.isEnable() || MySubscription.isPreview(this)
    }

    /**
     * Both collapse and expand make the sheet non-hideable, so once the player is shown the user
     * cannot swipe it away.
     */
    fun collapsePlayer() {
        mBottomSheetBehavior?.let {
            GeneralLog.d(TAG, "collapsePlayer")
            it.state = BottomSheetBehavior.STATE_COLLAPSED
            it.isHideable = false
        } ?: GeneralLog.e(TAG, "can't collapse player, mBottomSheetBehavior is null")
    }

    fun expandPlayer() {
        mBottomSheetBehavior?.let {
            GeneralLog.d(TAG, "expandPlayer")
            it.state = BottomSheetBehavior.STATE_EXPANDED
            it.isHideable = false
        } ?: GeneralLog.e(TAG, "can't expand player, mBottomSheetBehavior is null")
    }

    /**
     * The collapse goes first. A posted task then makes the sheet hideable and hides it, so the
     * hide starts from a settled collapsed state.
     */
    fun hidePlayer() {
        mBottomSheetBehavior?.let {
            GeneralLog.d(TAG, "hidePlayer")
            it.state = BottomSheetBehavior.STATE_COLLAPSED
            Handler(Looper.getMainLooper()).post {
                mBottomSheetBehavior?.isHideable = true
                mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
            }

        } ?: GeneralLog.e(TAG, "can't hide player, mBottomSheetBehavior is null")

    }

    /**
     * Tells the media service to update its listener for this activity, as onCreate's connection
     * does. Does nothing until the media controller has connected.
     */
    fun updateListener() {
        mediaBrowserHelper?.mediaController?.sendCommand("command_update_listener", null, null)
    }

    /**
     * This activity has one player layout, set in onCreate, so there is no other layout to switch
     * to whatever isNew is.
     */
    @Suppress("UNUSED_PARAMETER")
    fun setNewPlayer(isNew: Boolean?) {
    }

    /**
     * Sets up the player shell before any subclass layout exists. The bus is registered and the
     * sheet configured here, the metrics worker is scheduled and AdService is bound. A single-play
     * dialog saved in savedInstanceState is reopened.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Calls the base setContentView directly, because this class's override inflates into the
        // stub that this very layout provides.
        super.setContentView(R.layout.player_activity_layout)
        // The DMCA rules are set from the current subscription here; refreshPlayerSubscription
        // replaces them when the subscription changes.
        val dmcaRulesProvider = DmcaRulesProviderFactory(this).dmcaRulesProvider

        PlayerMusicManager.getInstance().setDmcaRulesProvider(dmcaRulesProvider)
        userInteraction = UserInteractionsRepositoryImpl(this)

        // On each connection the media service is asked to update its listener, the same command
        // updateListener sends later.
        mediaBrowserHelper = object : CustomMediaHelper(this) {
            override fun onConnected(mediaController: MediaControllerCompat) {
                mediaController.sendCommand("command_update_listener", null, null)
            }
        }
        (mediaBrowserHelper as CustomMediaHelper).onStart()

        collapsedContent = findViewById(R.id.pm_condensedContent)
        expandedContent = findViewById(R.id.pm_openedContent)

        val expandedCompose = findViewById<ComposeView>(R.id.pm_expanded_compose)
        val miniPlayerCompose = findViewById<ComposeView>(R.id.pm_mini_compose)
        // Tapping the collapsed mini player expands the sheet.
        collapsedContent?.setOnClickListener {
            expandPlayer()
        }

        expandedCompose?.setContent {
            CmsTheme {
                playerExpandedContent()
            }
        }

        miniPlayerCompose?.setContent {
            MiniPlayer(viewModel = viewModel)
        }


        // Runs before setupBottomSheet, which is why it refreshes only devices and the Waze banner
        // and not the sheet state.
        updatePlayerUI()
        BusProvider.getInstance().register(this)
        setupBottomSheet()

        //check if come from waze
        if (MemCacheHelper.instance.getMemCache("Waze.fromWaze", false)) {
            WazeUtils.wazeConnect(this)
        }

        // Setting up worker to process player music metrics events
        setupMusicMetricsWorker(AllMetricsWorker::class.java,
                ApaManager.getInstance().metadata.metricsControllerConfig)

        bindAdService()
        singlePlayNotificationManager = SinglePlayNotificationManager(this)

        // Both keys are written together by onSaveInstanceState, so checking the message key alone
        // is enough.
        if (savedInstanceState != null && savedInstanceState.containsKey(SINGLE_PLAY_MESSAGE)) {
            showSinglePlayDialog(savedInstanceState.getString(SINGLE_PLAY_MESSAGE), savedInstanceState.getInt(
                    SINGLE_PLAY_IMAGE))
        }
    }

    /**
     * Full teardown runs only when the activity is not being recreated, no connectivity switch is
     * under way, no ad is playing and no deep link is pending. It then stops and discards the
     * PlayerMusicManager singleton, clears the media session, hides its notification and finishes
     * every activity in the task.
     */
    override fun onDestroy() {
        BusProvider.getInstance().unregister(this)
        if (bottomSheetCallback !== null) {
            mBottomSheetBehavior?.removeBottomSheetCallback(bottomSheetCallback!!)
        }

        if (
            !isChangingConfigurations
            && !changingConnectivityMode
            && !isPlayingAd
            && !(application as MyApplication).hasDeeplink()
        ) {
            if (PlayerMusicManager.ourInstance != null) {
                PlayerMusicManager.ourInstance?.killActivity()
                PlayerMusicManager.ourInstance?.pauseDownloads()
                PlayerMusicManager.ourInstance?.stop()
                PlayerMusicManager.killInstance()
            }

            if (mediaBrowserHelper?.mediaController != null) {
                mediaBrowserHelper?.mediaController?.sendCommand("command_clear", null, null)
                mediaBrowserHelper?.mediaController?.sendCommand("command_hide_notification", null, null)
            }

            ActivityCompat.finishAffinity(this)
        }
        // The service is released only if it connected; the connection is always unbound.
        if (adService != null) {
            adService!!.release()
        }
        if (adServiceConnection != null) {
            unbindService(adServiceConnection!!)
        }
        // Reset so the flag does not carry over to a later instance.
        changingConnectivityMode = false
        mediaBrowserHelper?.onStop()
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RadioMetadataChange) {
    }

    /**
     * Only eventOption 0 is handled. The roaming alert appears unless a zero dialog was shown
     * before or the alert is not due. Otherwise, a station with a streaming URL plays once the
     * favorite lookup ends, whether it succeeds or fails; other stations go through MyRadiosModel.
     * When requested, the player expands at once without waiting for playback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SelectedStationEvent) {
        val selectedStation = event.selectedStation
        if (event.eventOption == 0) {
            if (!event.isDialogZeroPreviuosly && AlertZeroConfig.shouldShowRoamingAlert("selectedRadioTimestamp", this)) {
                showRoamingAlert(selectedStation, event.isExpandPlayer)
            } else {
                if (Util.isNotEmpty(selectedStation.urlStreaming)) {
                    userInteraction?.isRadioFavorite(selectedStation.id, object : UserInteractionsRepository.IsFavoriteCallback {
                        override fun onSuccess(isFavorite: Boolean) = PlayerMusicManager.getInstance().playRadio(selectedStation)
                        override fun onError() = PlayerMusicManager.getInstance().playRadio(selectedStation)
                    })
                } else {
                    MyRadiosModel(this).play(selectedStation, event.isDialogZeroPreviuosly)
                }
                if (event.isExpandPlayer) expandPlayer()
            }
        }

    }

    override fun onPause() {
        super.onPause()
        GeneralLog.d("PlayerActivity", "isPaused")
        // Pairs with the registration done in onResume through updatePlayerSettings.
        stopBluetoothReceiver()
    }

    override fun onResume() {
        super.onResume()
        GeneralLog.d(TAG, "onResume")
        // A pending offline switch takes the place of the normal resume work for this resume.
        if (shouldGoOfflineMode) _goOfflineByEndedCache() else _onResume()
    }

    /**
     * Saves the open single-play dialog's image and message so that onCreate can rebuild it after
     * recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        if (singlePlayDialog != null) {
            outState.putInt(SINGLE_PLAY_IMAGE, singlePlayDialog!!.imageId)
            outState.putString(SINGLE_PLAY_MESSAGE, singlePlayDialog!!.msg)
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * When the app leaves the screen with the player showing, the media notification is requested,
     * unless the player manager reports an ad playing.
     */
    override fun onStop() {
        super.onStop()
        if (!isPlayerHidden) {
            if (mediaBrowserHelper?.mediaController != null && !PlayerMusicManager.getInstance().isPlayingAd) {
                mediaBrowserHelper?.mediaController?.sendCommand("command_show_notification", null, null)
            }
        }
    }

    /**
     * A NullPointerException from selecting the station cover becomes the "no_result_radios"
     * toast.
     */
    fun playRadio(radio: Radio?) {
        try {
            RadioUtils.onStationCoverSelected(radio, false, false)
        } catch (e: NullPointerException) {
            Util.openToastOnActivity(activity, ApaManager.getInstance().metadata.getString("no_result_radios"))
        }
    }

    /**
     * Preview subscriptions always lose crossfade and autoplay. For others, the stored setting is
     * used, defaulting to true. For example, a non-preview user with nothing stored gets both on.
     */
    fun refreshPlayerSubscription(mySubscription: MySubscription) {
        val dmcaRulesProvider = DmcaRulesProviderFactory(this, mySubscription).dmcaRulesProvider
        PlayerMusicManager.getInstance().setDmcaRulesProvider(dmcaRulesProvider)
        PlayerMusicManager.getInstance().setCrossFade(!mySubscription.isPreview && DiskUtility.getInstance().getValueDataStorage(this, "crossFade", true))
        PlayerMusicManager.getInstance().changeStatusAutoplay(!mySubscription.isPreview && DiskUtility.getInstance().getValueDataStorage(this, "autoplay", true))
    }

    /**
     * Inflates the subclass layout into the stub. A request for the player layout keeps the stub's
     * own layout. The stub replaces itself when inflated, so this can succeed only once per
     * activity.
     */
    override fun setContentView(layoutResID: Int) {
        val stub = findViewById<ViewStub>(R.id.main_content_view)
        if (layoutResID != R.layout.player_activity_layout) stub.layoutResource = layoutResID
        stub.inflate()

    }

    /**
     * Does nothing if the value has not changed. Otherwise the sheet state is reapplied so the
     * navigation shows or hides.
     */
    fun setHideNavigation(hideNavigation: Boolean) {
        if (this.hideNavigation == hideNavigation) return
        this.hideNavigation = hideNavigation
        updateUI()
    }

    /**
     * Ignored while a snackbar is already showing. Clicking the snackbar runs the upsell for its
     * type and then dismisses it.
     */
    fun showCustomSnackBar(view: View?, message: String?, marginContainerValue: Int, @CustomSnackBar.Type type: Int) {
        if (!isSnackBarShowing) {
            customSnackBar = CustomSnackBar.make(view, message, View.OnClickListener {
                doDMCAEventByType(type)
                customSnackBar?.dismiss()
            })

            fixSnackBarMarginBottom(customSnackBar, marginContainerValue)
            customSnackBar?.show()
        }
    }

    /**
     * Only type 5 has a message, the autoplay ticker; every other type shows nothing.
     */
    fun showSnackBar(view: View?, @CustomSnackBar.Type type: Int, margin: Int) = when (type) {
            5 -> {
                showCustomSnackBar(view, ApaManager.getInstance().metadata.getString("ticker_autoplay"), margin, type)
            }
            else -> Unit
        }

    /**
     * An empty message closes any single-play dialog. Otherwise, in the background a notification
     * is posted, and _onResume removes it later; in the foreground the dialog opens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SinglePlayEvent) {
        if (Util.isNotEmpty(event.message)) {
            if (!Utils.isAppOnForeground(this)) {
                singlePlayNotificationManager?.showNotification()
            } else {
                showSinglePlayDialog(event.message, event.imageRes)
            }
        } else  {
            dismissSinglePlayDialog() //Esta pregunta es cuando el msg vien vacio
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MySubscriptionUpdateEvent) {
        val mySubscription = event.mySubscription
        refreshPlayerSubscription(mySubscription)
    }

    /**
     * Each of these bus events opens one fixed upsell entry point, with this activity as context
     * and no extra argument.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AtThreeNonFreeSongsEvent?) {
        ControllerUpsellMapping.getInstance().at3PlaylistAlbum(this, null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SnackBarWarningEvent) {
        // isFirstWarning decides which skip warning the snackbar shows.
        DMCAUtils.showSkipsWarningSnackBar(activity, event.isFirstWarning)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AtPlayPremiumEvent?) {
        ControllerUpsellMapping.getInstance().atPlayPremium(this, null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AtSixFreeSongsEvent?) {
        ControllerUpsellMapping.getInstance().at6FreeSongs(this, null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AtPlayFreePlaylistEvent?) {
        ControllerUpsellMapping.getInstance().atPlayFreePlaylist(this, null)
    }

    /**
     * A second event while the dialog is showing is ignored. Accepting writes downloadType 2 to
     * the network config and resumes the queued downloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CanNotDownloadEvent?) {
        if (canNotDownloadDialog != null && canNotDownloadDialog!!.isShowing) return
        canNotDownloadDialog = DialogUtils.getCantDownloadByConfig(this, object : DialogInterface {
            override fun onAccept() {
                val config = ConfigNetworkHelper.get(this@PlayerActivity)
                config.downloadType = 2
                ConfigNetworkHelper.set(this@PlayerActivity, config)
                PlayerMusicManager.getInstance().resumeEnqueuedDownloads()
            }

            override fun onCancel() {
                canNotDownloadDialog?.dismiss()
            }
        })
        canNotDownloadDialog?.show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DmcaNotAvailableEvent?) {
        // Unlike EndedCacheEvent, this one is dropped, not deferred, when the app is in the
        // background.
        if (Utils.isAppOnForeground(applicationContext)) {
            DMCAUtils.showNotAvailableContentDialog(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EndedCacheEvent?) {
        // In the background the switch is deferred through shouldGoOfflineMode until the next
        // onResume.
        if (Utils.isAppOnForeground(this)) {
            _goOfflineByEndedCache()
        } else {
            shouldGoOfflineMode = true
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RadioPredictiveDialog) {
        ControllerUpsellMapping.getInstance().atStartRadio(this, null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateSnackBarPosition) {
        if (isSnackBarShowing) {
            // Moves a visible snackbar to the ticker's height over 500 ms so it does not overlap
            // the ticker.
            val animator = ObjectAnimator.ofFloat(customSnackBar?.view, "translationY", event.tickerHeight.toFloat())
            animator.duration = 500
            animator.start()
        }
    }

    private fun hideSnackBar() {
        customSnackBar?.dismiss()
    }

    /**
     * The result is ignored while a cast session is open or connecting, so Bluetooth cannot
     * overwrite the cast icon. An empty device list sets DISCONNECTED.
     */
    @SuppressLint("MissingPermission")
    private fun checkBluetoothConnectedDevices() {
        val connectedDevicesModel = ConnectedDevicesModel(this@PlayerActivity)
        connectedDevicesModel.requestConnectedBluetoothDevices { devices ->
            if (!PlayerMusicManager.getInstance().isCastSessionAvailable && !PlayerMusicManager.getInstance().isCastConnecting) {
                val connected = !devices.isEmpty()
                BackgroundUtil.runOnUiThread { setDeviceIconActive(if (connected) CastType.BLUETOOTH else CastType.DISCONNECTED) }
            }
        }
    }

    /**
     * Used only for the log line in refreshSliding.
     */
    private fun getStateName(state: Int): String {
        return when (state) {
            BottomSheetBehavior.STATE_EXPANDED -> "STATE_EXPANDED"
            BottomSheetBehavior.STATE_COLLAPSED -> "STATE_COLLAPSED"
            BottomSheetBehavior.STATE_DRAGGING -> "STATE_DRAGGING"
            BottomSheetBehavior.STATE_SETTLING -> "STATE_SETTLING"
            BottomSheetBehavior.STATE_HIDDEN -> "STATE_HIDDEN"
            BottomSheetBehavior.STATE_HALF_EXPANDED -> "STATE_HALF_EXPANDED"
            else -> "STATE_UNKNOWN"
        }
    }

    private fun onRoamingMsgAccepted(selectedRadio: Radio, expandPlayer: Boolean) {
        // The third argument is true only on this path, after the user has accepted the roaming
        // alert.
        RadioUtils.onStationCoverSelected(selectedRadio, expandPlayer, true)
    }

    /**
     * Every cast-icon change goes through the view model, which the Compose players observe.
     */
    private fun setDeviceIconActive(deviceIcon: CastType) {
        viewModel.updateCastIcon(deviceIcon)
    }

    private val isAnyDeviceConnected: Boolean
        get()  {
            // Bluetooth state is read synchronously from the system adapter, unlike the callback
            // query in checkBluetoothConnectedDevices.
            val bluetoothManager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager

            val bluetoothAdapter = bluetoothManager.adapter
            // On API 31+ the adapter is queried only with Bluetooth permission; without it this
            // reports no device.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if(hasBluetoothPermission) {
                    return isConnected(bluetoothAdapter)
                }
            } else {
                return isConnected(bluetoothAdapter)
            }
            return false
        }

    /**
     * A null or disabled adapter counts as not connected. Otherwise, either an A2DP or a headset
     * profile connection is enough.
     */
    @SuppressLint("MissingPermission")
    private fun isConnected(mBluetoothAdapter: BluetoothAdapter?): Boolean {
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled) {
            return false
        }
        val a2dp = mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP)

        return (a2dp == BluetoothProfile.STATE_CONNECTED
                || mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED)

    }


    /**
     * Both sheet getters return false while mBottomSheetBehavior is null, which is the case before
     * setupBottomSheet runs in onCreate.
     */
    val isPlayerExpanded: Boolean
        get() = mBottomSheetBehavior != null && mBottomSheetBehavior!!.state == BottomSheetBehavior.STATE_EXPANDED

    val isPlayerHidden: Boolean
        get() = mBottomSheetBehavior != null && mBottomSheetBehavior!!.state == BottomSheetBehavior.STATE_HIDDEN

    /**
     * False until AdService has connected and after it disconnects.
     */
    val isPlayingAd: Boolean
        get() = adService != null && adService!!.isPlayingAd

    val isSnackBarShowing: Boolean
        get() = customSnackBar != null && customSnackBar!!.isShown

    fun setConnectivityMode(hasConnectivityChange: Boolean) {
        changingConnectivityMode = hasConnectivityChange
    }

    /**
     * Only changes the icon to the connecting state; no pairing is started here.
     */
    fun setParingCastDevice() {
        setDeviceIconActive(CastType.CONNECTING)
    }

    fun openListaReproducao() {
        // The request code is the public constant, so callers can match the result.
        startActivityForResult(Intent(this, PlayerListActivity::class.java), OPEN_LISTA_REPRODUCAO_CODE)
    }


    /**
     * SINGLE_PLAY_MESSAGE and SINGLE_PLAY_IMAGE are saved-state keys. CAST_DEVICE is the
     * MemCacheHelper key for the last announced cast device name.
     */
    companion object {
        const val OPEN_LISTA_REPRODUCAO_CODE = 1234
        private val TAG = PlayerActivity::class.java.simpleName
        protected const val SINGLE_PLAY_MESSAGE = "single_play_message"
        protected const val SINGLE_PLAY_IMAGE = "single_play_image"
        protected const val CAST_DEVICE = "cast_device"

        /**
         * Prepares the playlist, then loads the saved player status through a callback that
         * applies it. An exception thrown while preparing or starting the load is logged and
         * releases the player.
         */
        @JvmStatic
        fun preparePlaylistOrRelease(playlistVO: PlaylistVO?) {
            GeneralLog.d(TAG, "Playlist found in AsyncDbManager")
            try {
                PlayerMusicManager.getInstance().preparePlaylist(playlistVO)

                // Loading player status from db
                PlayerMusicManager.getInstance().loadPlayerStatusFromDb { playerStatus ->
                    PlayerMusicManager.getInstance().setCurrentPlayerStatus(playerStatus)
                }
            } catch (e: Exception) {
                GeneralLog.e(TAG, "Playlist corrupted", e)
                PlayerMusicManager.getInstance().release()
            }
        }
    }
}
