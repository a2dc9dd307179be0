package com.fenrofen.presentation.artists

import android.content.Intent
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.paging.AsyncPagingDataDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.work.Configuration
import androidx.work.WorkManager
import com.alrarix.common.utils.BackEndRule
import com.alrarix.common.utils.ShadowFirebaseCrashlytics
import com.alrarix.common.utils.ShadowFirebaseDynamicLinks
import com.alrarix.models.ArtistTop
import com.draralor.imk.application.MyApplication
import com.fenrofen.entity.common.NavigateOnBoardingFlowEvent
import com.fenrofen.entity.common.Status
import com.fenrofen.entity.common.handleResultNavigation
import com.fenrofen.presentation.artists.presentation.ArtistSelectorViewModel
import com.fenrofen.presentation.artists.recommendations.RecommendationsViewModel
import com.fenrofen.presentation.onboarding.OnBoardingActivity
import com.fenrofen.presentation.onboarding.password.PasswordViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The taste onboarding after a new account: the artist selector the onboarding opens lists the
 * back end's top artists, the user picks some, and the recommendations screen makes them
 * favourites and shows the playlists the back end finds for them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, shadows = [ShadowFirebaseCrashlytics::class, ShadowFirebaseDynamicLinks::class])
class ArtistSelectorJobTest {

    @get:Rule
    val backEnd = BackEndRule(true)

    @Before
    fun setUp() {
        // what the manifest's androidx.startup provider does at process start, which Robolectric doesn't run
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(RuntimeEnvironment.getApplication(), Configuration.Builder().build())
        }
    }

    private fun runUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun aNewUserPicksArtistsAndGetsThePlaylistsOfThem() {
        // a new account, after which the onboarding opens the artist selector
        val onBoarding = Robolectric.buildActivity(OnBoardingActivity::class.java, Intent()
            .putExtra("EmailArg", "elena@example.com").putExtra("isRegisterArgument", true)).setup().get()
        val password = ViewModelProvider(onBoarding)[PasswordViewModel::class.java]
        password.initializeViewModel()
        password.onTextValueChange("Clave1234")
        password.onNextClick(onBoarding)
        runUntil { password.status.value is Status.Success }
        (password.status.value as Status.Success<NavigateOnBoardingFlowEvent>).data.handleResultNavigation(onBoarding)
        val selector = Robolectric.buildActivity(ArtistSelectorActivity::class.java, shadowOf(onBoarding).nextStartedActivity).create().get()

        // the selector's list, as the screen pages it in
        val artists = ViewModelProvider(selector)[ArtistSelectorViewModel::class.java]
        artists.initializeViewModel(selector)
        val list = AsyncPagingDataDiffer(object : DiffUtil.ItemCallback<ArtistTop>() {
            override fun areItemsTheSame(old: ArtistTop, new: ArtistTop) = old.idArtist == new.idArtist
            override fun areContentsTheSame(old: ArtistTop, new: ArtistTop) = old == new
        }, object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) {}
            override fun onRemoved(position: Int, count: Int) {}
            override fun onMoved(fromPosition: Int, toPosition: Int) {}
            override fun onChanged(position: Int, count: Int, payload: Any?) {}
        })
        val paging = CoroutineScope(Dispatchers.Main).launch { artists.artists.collectLatest { list.submitData(it) } }
        runUntil { list.itemCount == 5 }
        assertEquals(listOf("10", "11", "12", "13", "14"), list.snapshot().items.map { it.idArtist })

        // one tap after the other, as a user taps
        artists.onCardClicked("10", "Los Andes")
        runUntil { artists.clickedCardIds.value.size == 1 }
        artists.onCardClicked("13", "Río Rojo")
        runUntil { artists.clickedCardIds.value.size == 2 }
        assertEquals(listOf("10", "13"), artists.clickedCardIds.value)
        val picked = artists.onNextClick()
        paging.cancel()

        val recommendations = ViewModelProvider(selector)[RecommendationsViewModel::class.java]
        recommendations.initializeViewModel(picked, selector)
        runUntil { recommendations.status.value is Status.Success }
        assertEquals(listOf("Fiesta pop"), (recommendations.status.value as Status.Success).data.map { it.title })
        // the screen shows the playlists while the picked artists are still being made favourites
        val elena = backEnd.standIn.data().getAsJsonArray("users").last().asJsonObject
        runUntil { elena["favoriteArtists"]?.toString() == "[\"10\",\"13\"]" }
        assertEquals("[\"10\",\"13\"]", elena["favoriteArtists"].toString())
    }
}
