package com.fenrofen.presentation.artists

import android.app.Activity
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.work.Configuration
import androidx.work.WorkManager
import com.alrarix.common.utils.BackEndRule
import com.alrarix.common.utils.ComposeSteps
import com.alrarix.common.utils.ShadowFirebaseCrashlytics
import com.alrarix.common.utils.ShadowFirebaseDynamicLinks
import com.alrarix.common.utils.StartedMainScreen
import com.alrarix.managers.ApaManager
import com.alrarix.managers.player.PlayerMusicManager
import com.draralor.imk.application.MyApplication
import com.fenrofen.presentation.onboarding.OnBoardingActivity
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import sun.misc.Unsafe
import kotlin.math.abs

/**
 * The taste onboarding after a new account: a new phone number signs up on the onboarding's
 * composed screens, which open the artist selector; it lists the back end's top artists, the user
 * taps some and finds one by its search, and the recommendations screen makes them favourites, gets
 * the playlists the back end finds for them and, by "play now", goes on to the main screen, which plays
 * the first of them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, shadows = [ShadowFirebaseCrashlytics::class, ShadowFirebaseDynamicLinks::class])
class ArtistSelectorJobTest {

    @get:Rule
    val backEnd = BackEndRule(true)

    // the screens' coroutines queued for the main thread's test clock, as in OnBoardingJobsTest (the
    // same phone screen, whose status the view model's IO thread sends)
    @OptIn(ExperimentalTestApi::class)
    @get:Rule
    val compose = createEmptyComposeRule(StandardTestDispatcher())

    private lateinit var screen: Activity
    private var main: ActivityController<out Activity>? = null
    private val steps = ComposeSteps(compose) { screen }

    @Before
    fun setUp() {
        // what the manifest's androidx.startup provider does at process start, which Robolectric doesn't run
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(RuntimeEnvironment.getApplication(), Configuration.Builder().build())
        }
        // paging-compose keeps, in a static made once, the Compose dispatcher of the first test
        // that paged (one that stops with that test): it gets this test's (NewProcess makes one per test)
        val field = Class.forName("androidx.paging.compose.UiDispatcher_androidKt").getDeclaredField("uiDispatcher")
        val unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as Unsafe
        unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), AndroidUiDispatcher.Main)
    }

    private fun text(key: String) = ApaManager.getInstance().metadata.getString(key)

    private fun next() = steps.tap(hasContentDescription("Circular button res LG") and isEnabled())

    @Test
    fun aNewUserPicksArtistsAndGetsThePlaylistsOfThem() {
        // a new number and the SMS code the back end sent it
        screen = Robolectric.buildActivity(OnBoardingActivity::class.java).setup().get()
        steps.tap(text("welcome_screen_btn_enter"))
        steps.type(hasSetTextAction(), "91144440000")
        next()
        steps.shown(text("sms_code_heading_text"))
        val elena = backEnd.standIn.data().getAsJsonArray("users").last().asJsonObject
        steps.type(hasSetTextAction(), elena["smsCode"].asString)
        next()
        val selector = steps.startedIntent()
        assertEquals(ArtistSelectorActivity::class.java.name, selector.component!!.className)
        val artists = Robolectric.buildActivity(ArtistSelectorActivity::class.java, selector).setup().get()
        screen = artists

        // the top artists, two of them tapped (the picture over the name), each marked as picked; the
        // third found by the search, which a tap on its field opens, by the name typed
        for ((picked, artist) in listOf("Los Andes", "Trío Sur", "Río Rojo").withIndex()) {
            if (picked == 2) {
                val search = hasText(text("top_artist_place_holder_text"))
                steps.shown(search).performClick()
                steps.type(search and hasSetTextAction() and isEnabled(), "rojo")
                steps.until("only $artist found") { compose.onAllNodes(hasContentDescription("Top Artist Card")).fetchSemanticsNodes().size == 1 }
            }
            val name = steps.shown(hasText(artist)).fetchSemanticsNode().boundsInRoot
            compose.onAllNodes(hasContentDescription("Top Artist Card")).fetchSemanticsNodes()
                .minBy { abs(it.boundsInRoot.center.x - name.center.x) + abs(it.boundsInRoot.bottom - name.top) }
                .config[SemanticsActions.OnClick].action!!.invoke()
            steps.until("$artist marked") { compose.onAllNodes(hasContentDescription("Circular button vector", substring = true)).fetchSemanticsNodes().size == picked + 1 }
        }
        steps.tap(text("top_artist_next_button_text"))

        // the recommendations screen with the artists picked; it makes them favourites and gets their playlists
        steps.shown(text("lets_start_label"))
        steps.until("the artists' pictures") { compose.onAllNodes(hasContentDescription("Recommendation Artist")).fetchSemanticsNodes().size == 3 }
        steps.until("the favourites kept") { elena["favoriteArtists"]?.asJsonArray?.map { it.asString }?.sorted() == listOf("10", "12", "13") }
        steps.until("the loader gone") { compose.onAllNodes(isDialog()).fetchSemanticsNodes().isEmpty() }
        steps.tap(text("play_now_label"))

        // with the playlists found the step ends well, and the main screen opens; its home plays the
        // first playlist found (Tardes tranquilas, with Trío Sur's songs)
        assertEquals(Activity.RESULT_OK, shadowOf(artists).resultCode)
        val home = steps.startedIntent()
        assertEquals(MyApplication.getResponsiveClass().name, home.component!!.className)
        main = StartedMainScreen.open(home)
        screen = main!!.get()
        steps.until("the playlist playing") { PlayerMusicManager.ourInstance?.isAlreadyPlayingThisList("500") == true }
    }

    @After
    fun closeMainScreen() = StartedMainScreen.close(main)
}
