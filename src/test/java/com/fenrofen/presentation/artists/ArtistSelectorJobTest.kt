package com.fenrofen.presentation.artists

import android.app.Activity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.lifecycle.ViewModelProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import com.alrarix.common.utils.BackEndRule
import com.alrarix.common.utils.ComposeSteps
import com.alrarix.common.utils.ShadowFirebaseCrashlytics
import com.alrarix.common.utils.ShadowFirebaseDynamicLinks
import com.alrarix.managers.ApaManager
import com.draralor.imk.application.MyApplication
import com.fenrofen.entity.common.Status
import com.fenrofen.presentation.artists.presentation.ArtistSelectorViewModel
import com.fenrofen.presentation.artists.recommendations.RecommendationsViewModel
import com.fenrofen.presentation.onboarding.OnBoardingActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import kotlin.math.abs

/**
 * The taste onboarding after a new account: a new phone number signs up on the onboarding's
 * composed screens, which open the artist selector; it lists the back end's top artists, the user
 * taps some and goes on, and the recommendations screen makes them favourites and shows the
 * playlists the back end finds for them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, shadows = [ShadowFirebaseCrashlytics::class, ShadowFirebaseDynamicLinks::class])
class ArtistSelectorJobTest {

    @get:Rule
    val backEnd = BackEndRule(true)

    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var screen: Activity
    private val steps = ComposeSteps(compose) { screen }

    @Before
    fun setUp() {
        // what the manifest's androidx.startup provider does at process start, which Robolectric doesn't run
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(RuntimeEnvironment.getApplication(), Configuration.Builder().build())
        }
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

        // the top artists, two of them tapped: the picture over the name
        for (artist in listOf("Los Andes", "Río Rojo")) {
            val name = steps.shown(hasText(artist)).fetchSemanticsNode().boundsInRoot
            compose.onAllNodes(hasContentDescription("Top Artist Card")).fetchSemanticsNodes()
                .minBy { abs(it.boundsInRoot.center.x - name.center.x) + abs(it.boundsInRoot.bottom - name.top) }
                .config[SemanticsActions.OnClick].action!!.invoke()
        }
        steps.shown(text("top_artist_two_artist_heading_text"))

        // what its "Next" button hands to the recommendations screen, whose view model is driven
        // as the screen drives it (the composed step does not go on here; see the README)
        val picked = ViewModelProvider(artists)[ArtistSelectorViewModel::class.java].onNextClick()
        val recommendations = ViewModelProvider(artists)[RecommendationsViewModel::class.java]
        recommendations.initializeViewModel(picked, artists)
        steps.until("the playlists") { recommendations.status.value is Status.Success }
        assertEquals(listOf("Fiesta pop"), (recommendations.status.value as Status.Success).data.map { it.title })
        // the screen shows the playlists while the picked artists are still being made favourites
        steps.until("the favourites kept") { elena["favoriteArtists"]?.toString() == "[\"10\",\"13\"]" }
    }
}
