/*
 * Plays a DRM-protected addon video full screen and keeps a stored recently-played record and a
 * metrics object in step with playback. onCreate reads the intent extras, fills the metrics,
 * registers a listener with the shared AddonStreamManager singleton, then init starts a background
 * lookup of the stored record and configures the player with a Widevine callback. Listener
 * callbacks and the pause, destroy and back paths write position and status back to that record
 * and end the stream session. Extras must be read before prepareAddonMetric and init, because both
 * dereference media, deviceId and contentDetail.
 */
package com.alrarix.activities

import android.os.Build
import android.support.v4.media.session.MediaControllerCompat
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.TextView
import com.alrarix.databasemanager.AppDatabase
import com.alrarix.databasemanager.addonsRecentlyPlayed.AddonsRecentlyPlayedDao
import com.alrarix.databasemanager.addonsRecentlyPlayed.AddonsRecentlyPlayedEntity
import com.alrarix.extensionfunctions.getDurationTotalMilliSeconds
import com.alrarix.extensionfunctions.getDurationTotalSeconds
import com.alrarix.managers.player.AddonStreamManager
import com.alrarix.models.AddonMetrics
import com.alrarix.models.util.PlayerActionEnum
import com.alrarix.playermanager.controls.AddonControls
import com.alrarix.playermanager.interfaces.MediaInfo
import com.alrarix.playermanager.videoPlayer.AddonPlayerManager
import com.alrarix.playermanager.videoPlayer.callback.WidevineMediaDrmCallback
import com.alrarix.playermanager.videoPlayer.model.Addon
import com.alrarix.playermanager.videoPlayer.model.AddonDetailsVO
import com.alrarix.playermanager.videoPlayer.model.AddonMedia
import com.alrarix.playermanager.videoPlayer.model.AddonMediaResponse
import com.alrarix.service.MediaBrowserHelper
import com.alrarix.utils.BackgroundUtil
import com.alrarix.utils.CustomMediaHelper
import com.draralor.imk.events.BusProvider
import com.draralor.imk.lib.R
import com.draralor.imk.model.MyQelloSubscription
import com.draralor.imk.model.MyStingraySubscription
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import android.os.Bundle

class AddonPlayerActivity : BaseActivity() {

    /**
     * Built in onCreate and handed to AddonStreamManager; it receives all playback events for this
     * screen.
     */
    private var listener: AddonPlayerManager.PlayerManagerListener? = null
    private var mPlayerView: View? = null

    private lateinit var widevineMediaDrmCallback: WidevineMediaDrmCallback

    private var media: AddonMediaResponse? = null
    private var contentDetail: AddonDetailsVO? = null
    private var deviceId: String? = null
    private var idProductType: Int? = null
    private var continueWatch: Long? = null

    /**
     * Stays null until the background lookup finds a stored row, so every write-back below is
     * skipped for content with no existing record.
     */
    private var entity: AddonsRecentlyPlayedEntity? = null
    /**
     * Set once playback reaches the end, so later pause or stats callbacks keep continueWatch at 0
     * instead of overwriting it with the final position.
     */
    private var isFinish: Boolean = false
    private var addonMetrics: AddonMetrics = AddonMetrics()
    private lateinit var addonMetadataDao: AddonsRecentlyPlayedDao

    private var mediaBrowserHelper: MediaBrowserHelper? = null

    /**
     * Content id whose metrics were already sent at the end of playback; onPause compares against
     * it so the same metrics are not sent twice.
     */
    private var lastMetricsComplete: String = ""

    private fun addPlayerListener() {
        // Guards against registering the same listener twice on the singleton.
        if (!AddonStreamManager.instance.hasListener(listener)) {
            AddonStreamManager.instance.addListener(listener)
        }
    }

    private val addonControl: AddonControls
        get() {
            // Product type 11 maps to CONCIERTO, 12 to KARAOKE, and any other value, including
            // null, to an empty string.
            val addonType = when (idProductType) {
                11 -> Addon.TYPE_ADDON.CONCIERTO.value
                12 -> Addon.TYPE_ADDON.KARAOKE.value
                else -> ""
            }

            // A new Addon is built on each access; a missing duration falls back to "0:0", while a
            // missing videoUrl throws through the !! operator.
            val addon = Addon(
                contentDetail?.id ?: "", contentDetail?.title ?: "",
                "", contentDetail?.imageSmall ?: "", media?.media?.videoUrl!!,
                getDurationTotalMilliSeconds(contentDetail?.duration ?: "0:0"), 0L, addonType
            )

            return AddonControls(addon)
        }

    private fun getIntentParameters() {
        media = intent.extras?.get("media") as AddonMediaResponse?
        contentDetail = intent.extras?.get("detail") as AddonDetailsVO?
        deviceId = intent.extras?.getString("deviceId")
        // Bundle.getInt and getLong return 0 for an absent key, so these stay null only when there
        // are no extras at all.
        idProductType = intent.extras?.getInt("idProductType")
        continueWatch = intent.extras?.getLong("continueWatch")
    }

    private fun init() {
        // The lookup runs asynchronously, so entity may still be null while the player is being
        // configured below.
        getMetadataByDatabase()
        setPlayerView()
        setBackButton()
        setTittle()

        // Must run before configPlayer, which reads the lateinit widevineMediaDrmCallback; a
        // missing media or deviceId throws here.
        setCallback(media?.media!!, deviceId!!)
        // The player is configured only when the player view was found, and controls are set
        // before configPlayer.
        mPlayerView?.let {
            AddonStreamManager.instance.setControls(addonControl)
            AddonStreamManager.instance.configPlayer(
                widevineMediaDrmCallback, media!!, mPlayerView!!, continueWatch ?: 0L
            )

        }
    }

    private fun prepareAddonMetric() {
        // Transaction and product ids come from the subscription singleton matching the product
        // type; other types leave the AddonMetrics defaults.
        when (idProductType) {
            11 -> {
                addonMetrics.idTransaction =
                    MyQelloSubscription.getInstance(applicationContext).idTransaction.toString()
                addonMetrics.productId =
                    MyQelloSubscription.getInstance(applicationContext).product.toLong()
            }
            12 -> {
                addonMetrics.idTransaction =
                    MyStingraySubscription.getInstance(applicationContext).idTransaction.toString()
                addonMetrics.productId =
                    MyStingraySubscription.getInstance(applicationContext).product.toLong()
            }
        }

        val calendar = Calendar.getInstance()
        // Timestamp uses the device's default locale, formatted like 2024-01-31 18:05:09.
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val formatted = formatter.format(calendar.time)
        addonMetrics.date = formatted
        // toString on a null id or title yields the text "null" rather than throwing.
        addonMetrics.contentId = contentDetail?.id.toString()
        addonMetrics.contentName = contentDetail?.title.toString()
        addonMetrics.contentTotalTime =
            getDurationTotalSeconds(contentDetail?.duration ?: "0:0")

        addonMetrics.productType = idProductType?.toLong() ?: 0L
    }

    private fun setCallback(media: AddonMedia, deviceId: String) {
        // A null product type is passed as the text "null"; a missing challenge throws.
        widevineMediaDrmCallback = WidevineMediaDrmCallback(
            media.challenge!!.token, media.serverUrl, idProductType.toString(), false, false, deviceId
        )
    }

    override fun onBackPressed() {
        super.onBackPressed()
        AddonStreamManager.instance.endSession()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_addon_player)
        // The DAO must be set before init, whose background lookup reads it.
        addonMetadataDao = AppDatabase.getInstance(this).addonsRecentlyPlayedDao()
        BusProvider.getInstance().register(this)
        getIntentParameters()
        prepareAddonMetric()

        listener = object : AddonPlayerManager.PlayerManagerListener {
            override fun updateProgress(duration: Long, position: Long, totalPlayTime: Long) {
                AddonStreamManager.instance
                    .updateProgress(duration, position, totalPlayTime, addonMetrics)
            }

            // Saves total play time and, unless playback already ended, the current position, then
            // closes the activity.
            override fun onPlaybackStatsListener(totalPlayTimeMs: Long, currentPlaybackPositionMs: Long) {
                entity?.let {
                    it.currentTime = Calendar.getInstance()
                    it.secondsWatched = totalPlayTimeMs
                    if (!isFinish) it.continueWatch = currentPlaybackPositionMs
                    updateMetadata(it)
                }
                finish()
            }

            override fun onPlayerError() {
                entity?.let {
                    it.status = "incomplete"
                    it.currentTime = Calendar.getInstance()
                    it.continueWatch = AddonStreamManager.instance.currentPosition
                    updateMetadata(it)
                }
                AddonStreamManager.instance.endSession()
            }

            // state: 1 ended, 2 paused, 3 playing, 4 forward, 5 backward
            override fun onPlayerStateChanged(playWhenReady: Boolean, state: Int) {

                // State 1 means playback ended: the record is marked complete with continueWatch
                // reset to 0 so the next open starts from the beginning.
                if (state == 1) {
                    entity?.let {
                        it.status = "complete"
                        it.currentTime = Calendar.getInstance()
                        it.continueWatch = 0L
                        isFinish = true
                        updateMetadata(it)
                    }
                    // Recorded before sending so the onPause check sees these metrics as already
                    // sent.
                    lastMetricsComplete = addonMetrics.contentId
                    AddonStreamManager.instance.sendAddonMetrics(addonMetrics)
                    AddonStreamManager.instance.endSession()
                }

                if(state == 2) {
                    AddonStreamManager.instance.sendEventAction(PlayerActionEnum.PAUSE)
                }

                if(state == 3) {
                    AddonStreamManager.instance.sendEventAction(PlayerActionEnum.PLAY)
                }

                if(state == 4) {
                    AddonStreamManager.instance.sendEventAction(PlayerActionEnum.FORWARD)
                }

                if(state == 5) {
                    AddonStreamManager.instance.sendEventAction(PlayerActionEnum.BACKWARD)
                }
            }

            // Treated like an error: the record keeps the current position as an unfinished watch.
            override fun onRelease() {
                entity?.let {
                    it.status = "incomplete"
                    it.currentTime = Calendar.getInstance()
                    it.continueWatch = AddonStreamManager.instance.currentPosition
                    updateMetadata(it)
                }
                AddonStreamManager.instance.endSession()
            }


            override fun onIntervalChange(progress: Long) {}
            override fun onMediaChange(mediaInfo: MediaInfo?, controlType: Int) {}
            override fun onPlaybackStateChange(playbackState: Int) {}
        }

        addPlayerListener()

        init()

        // Once the media browser connects, the service is told to update its addon listener.
        mediaBrowserHelper = object : CustomMediaHelper(this) {
            override fun onConnected(mediaController: MediaControllerCompat) {
                mediaBrowserHelper?.mediaController?.sendCommand("command_update_listener_addon", null, null)
            }
        }

        mediaBrowserHelper?.onStart()

    }

    override fun onDestroy() {
        super.onDestroy()
        // endSession goes through instance before ourInstance is checked; stopPlayer and
        // killInstance run only when ourInstance is non-null.
        AddonStreamManager.instance.endSession()
        AddonStreamManager.ourInstance?.let {
            it.stopPlayer()
            AddonStreamManager.killInstance()
        }

        // Clears the service state and hides the addon notification only when a controller is
        // connected.
        if (mediaBrowserHelper!!.mediaController != null) {
            mediaBrowserHelper!!.mediaController.sendCommand("command_clear", null, null)
            mediaBrowserHelper!!.mediaController.sendCommand("command_hide_notification_addon", null, null)
        }
        mediaBrowserHelper?.onStop()
    }

    override fun onPause() {
        super.onPause()

        // Example: after an ended event for id 42, lastMetricsComplete is 42, so pausing sends
        // nothing more; otherwise metrics go out on every pause.
        if (lastMetricsComplete != addonMetrics.contentId)
            AddonStreamManager.instance.sendAddonMetrics(addonMetrics)
        entity?.let {
            it.currentTime = Calendar.getInstance()
            // Here secondsWatched takes the current position, whereas the stats callback stores
            // total play time.
            it.secondsWatched = AddonStreamManager.instance.currentPosition
            if (!isFinish) it.continueWatch = AddonStreamManager.instance.currentPosition
            updateMetadata(it)
        }
        AddonStreamManager.instance.endSession()
    }

    override fun onStop() {
        super.onStop()
        AddonStreamManager.instance.endSession()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // setDecorFitsSystemWindows exists only from API 30, so older devices rely on the
            // flags below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                window.setDecorFitsSystemWindows(false)
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            // Sticky immersive mode hides the navigation bar and lets it return after a swipe.
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }
    }

    private fun getMetadataByDatabase() {
        BackgroundUtil.executeLongTaskInBackground(object : BackgroundUtil.LongTask {
            override fun execute() {
                // A missing row leaves entity unchanged, which is null on first load.
                val detail = addonMetadataDao.getById(contentDetail?.id)
                detail?.let {
                    entity = detail
                }
            }

        })
    }

    private fun setBackButton() {
        findViewById<ImageButton>(R.id.btn_back)?.setOnClickListener {
            AddonStreamManager.instance.endSession()
        }
    }

    private fun setPlayerView() {
        mPlayerView = findViewById<View>(R.id.spv_player_view) as View
    }

    private fun setTittle() {
        findViewById<TextView>(R.id.main_title)?.text = contentDetail?.title
    }

    /**
     * The DAO update runs off the main thread on the entity object passed in.
     */
    private fun updateMetadata(entity: AddonsRecentlyPlayedEntity) {
        BackgroundUtil.executeLongTaskInBackground(object : BackgroundUtil.LongTask {
            override fun execute() {
                addonMetadataDao.update(entity)
            }

        })
    }
}
