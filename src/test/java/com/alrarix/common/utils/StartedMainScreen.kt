package com.alrarix.common.utils

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.utils.ads.AdService
import com.draralor.imk.application.MyApplication
import com.draralor.imk.model.MySubscription
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The main screen that the app starts (the splash's or the onboarding's intent), as the system
 * starts it, and its end with the test.
 */
object StartedMainScreen {

    fun open(intent: Intent): ActivityController<out Activity> {
        // the system binds the main screen's ad service and hands over its binder; the player's media service is not started here
        val app = RuntimeEnvironment.getApplication()
        val ads = Intent(app, AdService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(ads, ComponentName(app, AdService::class.java),
            Robolectric.buildService(AdService::class.java, ads).create().get().onBind(ads))
        shadowOf(app).declareActionUnbindable("android.media.browse.MediaBrowserService")
        return Robolectric.buildActivity(MyApplication.getResponsiveClass().asSubclass(Activity::class.java), intent).setup()
    }

    /** Nothing of the test's main screen, player or plan reaches the next test. */
    fun close(main: ActivityController<out Activity>?) {
        main?.pause()?.stop()?.destroy()
        PlayerMusicManager.ourInstance?.release()
        PlayerMusicManager.killInstance()
        MySubscription.resetInstance()
        MyApplication.setResponsiveUIActivityReference(null)
    }
}
