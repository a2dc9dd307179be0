/*
 * ViewModel for a screen that turns an artist selection into recommended playlists and then sends
 * the user on after a "listen later" or "play now" choice. initializeViewModel must run first: it
 * stores the selection (or an empty one), publishes up to five cover URLs, loads texts and the
 * country code, then requests playlists on the injected dispatcher. Each emission of that request
 * goes into status, and a Success also fills playlists and hides the artist section on home. The
 * two click handlers log an analytics event, set the activity result from playlists and route by
 * the selection's origin.
 */
package com.fenrofen.presentation.artists.recommendations

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alrarix.models.PlaylistVO
import com.fenrofen.di.common.MainDispatcher
import com.fenrofen.domain.recommendations.MakeArtistsFavouriteUseCase
import com.fenrofen.domain.recommendations.PlayNowUseCase
import com.fenrofen.domain.recommendations.RecommendationsInitUseCase
import com.fenrofen.domain.recommendations.RequestRecommendationsUseCase
import com.fenrofen.domain.repository.onboarding.countries.CountryRepository
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.entity.artists.ArtistSelectorResponse
import com.fenrofen.entity.common.Status
import com.fenrofen.entity.recommendations.RecommendationsFields
import com.draralor.imk.services.Connectivity
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@HiltViewModel
class RecommendationsViewModel @Inject constructor(
    @MainDispatcher private val dispatcher: CoroutineDispatcher,
    private val useCaseInit: RecommendationsInitUseCase,
    private val firebaseEngagementUseCase: FirebaseEngagementUseCase,
    private val requestRecommendationsUseCase: RequestRecommendationsUseCase,
    internal val makeArtistsFavouriteUseCase: MakeArtistsFavouriteUseCase,
    val imageManagerRepository: ImageManagerRepository,
    private val countriesRepo: CountryRepository,
    private val playNowUseCase : PlayNowUseCase,
) : ViewModel() {

    /**
     * Lateinit, assigned only in setArtistSelectorResponse, so reading it before
     * initializeViewModel throws UninitializedPropertyAccessException.
     */
    internal lateinit var artistSelectorResponse: ArtistSelectorResponse
    private val _imagesUrls = MutableStateFlow(listOf<String>())
    /**
     * Starts as an empty list and is replaced by the data of a Success status; its size decides
     * RESULT_OK versus RESULT_CANCELED.
     */
    internal var playlists: ArrayList<PlaylistVO>? = ArrayList()

    val recommendationsFields = mutableStateOf(RecommendationsFields())

    /**
     * Null until the request flow emits, so collectors see null for a skipped selection with fewer
     * than three favourites.
     */
    private val _status: MutableStateFlow<Status<ArrayList<PlaylistVO>>?> by lazy {
        MutableStateFlow(null)
    }

    private var countryCode: String = ""

    /**
     * Joins top artists and then selected artists with a non-null id, keeping duplicates: top ids
     * 4 and 7 plus selected ids 7 and null give [4, 7, 7].
     */
    private fun getAllArtistIds(): ArrayList<Int> {
        val artistIds = ArrayList<Int>()

        if (artistSelectorResponse.artistsTop.isNotEmpty()) {
            artistSelectorResponse.artistsTop.forEach {
                artistIds.add(it.idArtist.toInt())
            }
        }

        if (artistSelectorResponse.artistsVo.isNotEmpty()) {
            artistSelectorResponse.artistsVo.forEach {
                it.artistId?.let { id ->
                    artistIds.add(id.toInt())
                }
            }
        }

        return artistIds
    }

    internal fun getArtistIds(): ArrayList<Int> = getAllArtistIds()

    private fun getCoversUrls(response: ArtistSelectorResponse): List<String> {
        val covers = ArrayList<String>()

        // take(5) tolerates shorter lists, so three top artists give three URLs.
        response.artistsTop.take(5).forEach {
            covers.add(it.image)
        }

        return covers
    }

    /**
     * Counts only the user's selected artists, skipping null ids; the skipped path requests
     * recommendations from these alone.
     */
    private fun getFavouriteArtistIds(): ArrayList<Int> {
        val artistIds = ArrayList<Int>()

        if (artistSelectorResponse.artistsVo.isNotEmpty()) {
            artistSelectorResponse.artistsVo.forEach {
                it.artistId?.let { id ->
                    artistIds.add(id.toInt())
                }
            }
        }

        return artistIds
    }

    private fun sendClickLater() {
        val bundle = Bundle()
        bundle.putString("selection_choice", "listen later")
        firebaseEngagementUseCase.sendEvent("select_artists", bundle)
    }

    private fun sendClickPlay() {
        val bundle = Bundle()
        bundle.putString("selection_choice", "play now")
        firebaseEngagementUseCase.sendEvent("select_artists", bundle)
    }

    /**
     * A null response becomes one with an empty origin, which matches neither "LAUNCH" nor "HOME"
     * in the routing of onListenLater and onPlayNow.
     */
    private fun setArtistSelectorResponse(response: ArtistSelectorResponse?) {
        response?.also {
            artistSelectorResponse = it
        } ?: kotlin.run {
            artistSelectorResponse = ArtistSelectorResponse(
                origin = ""
            )
        }

        _imagesUrls.value = getCoversUrls(artistSelectorResponse)
    }

    /**
     * setArtistSelectorResponse has to precede the branch below, since isSkipped and both id lists
     * read the lateinit field.
     */
    fun initializeViewModel(artistSelectorResponse: ArtistSelectorResponse?, context: Context) {
        sendScreenAnalytic(context)
        setArtistSelectorResponse(artistSelectorResponse)
        initializeCountry()
        recommendationsFields.value = useCaseInit.initializeTexts()

        if (this.artistSelectorResponse.isSkipped) {
            // A skipped selection only gets recommendations when enough favourites exist
            if (hasFavouriteArtist()) {
                // Nothing is launched when the selection is skipped and has fewer than three
                // favourites, leaving status null and playlists empty.
                viewModelScope.launch(dispatcher) {
                    requestRecommendationsUseCase.doRequest(getFavouriteArtistIds())
                        .collectLatest { response ->
                            _status.value = response
                            if (response is Status.Success) {
                                playlists = response.data
                                makeArtistsFavouriteUseCase.hideArtistSectionFromHome(context)
                            }
                        }
                }
            }
        } else {
            viewModelScope.launch(dispatcher) {
                // For each recommendations emission, the favourites flow is collected and status
                // is set on each of its emissions, so nothing is published until that flow emits;
                // a newer recommendations response cancels the pending inner collection.
                requestRecommendationsUseCase.doRequest(getAllArtistIds())
                    .collectLatest { response ->
                        makeArtistsFavouriteUseCase.doRequest(getArtistIds()).collectLatest {
                            _status.value = response
                            if (response is Status.Success) {
                                playlists = response.data

                                makeArtistsFavouriteUseCase.hideArtistSectionFromHome(context)
                            }
                        }
                    }
            }
        }
    }

    fun onListenLater(activity: Activity?) {
        sendClickLater()
        // The !! throws on a null activity; at least one playlist gives RESULT_OK.
        activity!!.setResult(if ((playlists?.size ?: 0) > 0) Activity.RESULT_OK else Activity.RESULT_CANCELED)

        // Any origin other than "LAUNCH" or "HOME" throws IllegalStateException.
        when (artistSelectorResponse.origin) {
            "LAUNCH" -> Connectivity.goOnline(activity)
            "HOME" -> activity.finish()
            else -> throw IllegalStateException("unknown origin")
        }
    }

    fun onPlayNow(activity: Activity?) {
        sendClickPlay()
        // Result and routing run in the callback passed to goToPlayNow, so they happen only when
        // that use case invokes it.
        playNowUseCase.goToPlayNow(activity!!,playlists.isNullOrEmpty()){
            activity.setResult(if ((playlists?.size ?: 0) > 0) Activity.RESULT_OK else Activity.RESULT_CANCELED)

            when (artistSelectorResponse.origin) {
                "LAUNCH" -> Connectivity.goOnline(activity)
                "HOME" -> activity.finish()
                else -> throw IllegalStateException("unknown origin")
            }
        }
    }

    /**
     * Read-only views over the mutable flows, so only this ViewModel can emit.
     */
    val status: StateFlow<Status<ArrayList<PlaylistVO>>?>
        get() = _status

    val imagesUrls: StateFlow<List<String>>
        get() = _imagesUrls

    /**
     * Counts every selected entry, including those with a null id, against the threshold of three.
     */
    private fun hasFavouriteArtist() = artistSelectorResponse.artistsVo.size >= 3

    private fun initializeCountry() {
        countryCode = countriesRepo.isoCountryCode
    }

    private fun sendScreenAnalytic(context: Context) {
        firebaseEngagementUseCase.sendScreen(context, "choose_artists_first_playlist")
    }
}
