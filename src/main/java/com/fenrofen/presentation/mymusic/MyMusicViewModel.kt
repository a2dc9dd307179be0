/*
 * Drives the my-music screen. init reads the offline mode from Connectivity and chooses which
 * MyMusicData tabs to show, optionsList holds the selected tab, and optionSelected holds the sort
 * filter built from metadata text. Tab taps and the offline switch send Firebase events tagged
 * free or unlimited according to MySubscription.isPreview. redirectMode hands navigation to the
 * offline use case and then resets the selected tab to playlists.
 */
package com.fenrofen.presentation.mymusic

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.domain.usecase.common.OfflineUseCaseImpl
import com.fenrofen.domain.usecase.common.ProgrammaticAdsConfigUseCase
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.entity.mymusic.FilterOption
import com.draralor.imk.model.MySubscription
import com.draralor.imk.services.Connectivity
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

@HiltViewModel
class MyMusicViewModel @Inject constructor(
    val offlineUseCase: OfflineUseCaseImpl,
    val apaMetaDataRepository: ApaMetaDataRepository,
    val firebaseEngagementUseCase: FirebaseEngagementUseCase,
    private val programmaticUseCase: ProgrammaticAdsConfigUseCase,
    val imageManagerRepo: ImageManagerRepository,

    ) : ViewModel() {

    /**
     * Tabs shown in the header; the list stays empty until init fills it.
     */
    var fakeList = mutableStateOf<List<MyMusicData>>(listOf())
    var isOffline = mutableStateOf(false)
    /**
     * Starts on the playlist tab, and redirectMode puts it back there after each mode change.
     */
    private val _optionsList: MutableStateFlow<MyMusicData> by lazy {
        MutableStateFlow(value = MyMusicData(id = MyMusicData.PLAYLIST))
    }
    /**
     * Built while the object is constructed, which works because getFilterOption only uses the
     * constructor-injected repository.
     */
    var optionSelected: MutableState<FilterOption> =
        mutableStateOf(getFilterOption("my_music_filter_more_recentes"))


    /**
     * Every option built here sorts ascending by name; only the key and its display text vary.
     */
    private fun getFilterOption(key: String): FilterOption {
        return FilterOption(
            key = key,
            name = apaMetaDataRepository.getApaText(key),
            order = "asc",
            orderBy = "name"
        )
    }

    /**
     * Returns the ad unit found for screenName only if the ads config also contains that id,
     * otherwise null.
     */
    fun getAddUnit(screenName: String): String? {
        val adUnitId = programmaticUseCase.findAdUnitIdByScreenName(screenName)
        return if (programmaticUseCase.containsAdUnitId(adUnitId)) {
            adUnitId
        } else {
            null
        }
    }

    fun getApaText(key: String): String {
        return apaMetaDataRepository.getApaText(key)
    }

    fun init(context: Context) {
        isOffline.value = Connectivity.isOfflineMode(context)
        // Offline mode shows three tabs (playlists, albums, podcasts), while online mode shows all
        // five in TYPE order.
        fakeList.value = when (isOffline.value) {
            true -> listOf(
                MyMusicData(id = MyMusicData.PLAYLIST),
                MyMusicData(id = MyMusicData.ALBUM),
                MyMusicData(id = MyMusicData.PODCAST)
            )
            false -> listOf(
                MyMusicData(id = MyMusicData.PLAYLIST),
                MyMusicData(id = MyMusicData.RADIOS),
                MyMusicData(id = MyMusicData.ARTIST),
                MyMusicData(id = MyMusicData.ALBUM),
                MyMusicData(id = MyMusicData.PODCAST)
            )
        }
    }

    fun onClickSwitch(context: Context, offline: Boolean) {
        // An event is sent only when offline is false, and the menu option is then reported as
        // offline mode.
        if (!offline) {
            val isPreview = MySubscription.isPreview(context)
            val userType = if (isPreview) {
                "free"
            } else {
                "unlimited"
            }
            val eventName = "select_menu_header"
            firebaseEngagementUseCase.sendEvent(
                eventName,
                Bundle().apply {
                    putString(
                        "menu_option",
                        "offline mode"
                    )
                    // The position comes from the tab currently held in optionsList, not from the
                    // switch itself.
                    putInt("menu_position", optionsList.value.id)
                    putString("user_type", userType)
                }
            )
        }
    }

    fun optionSelected(context: Context, option: MyMusicData) {

        val isPreview = MySubscription.isPreview(context)
        val userType = if (isPreview) {
            "free"
        } else {
            "unlimited"
        }

        // The literals 1 to 5 match the TYPE constants in MyMusicData. The first value is sent as
        // the screen name and the second as the menu option. Any other id yields empty strings,
        // which are still sent.
        val nameOption = when (option.id) {
            1 -> Pair("my_music_playlists", "playlists")
            2 -> Pair("my_music_radios", "radio")
            3 -> Pair("my_music_artists", "artists")
            4 -> Pair("my_music_albums", "albums")
            5 -> Pair("my_music_podcasts", "podcasts")
            else -> {
                Pair("", "")
            }
        }

        firebaseEngagementUseCase.sendScreen(context, nameOption.first)

        firebaseEngagementUseCase.sendEvent(
            "select_menu_header",
            Bundle().apply {
                putString(
                    "menu_option",
                    nameOption.second
                )
                putInt("menu_position", option.id)
                putString("user_type", userType)
            }
        )
    }

    fun redirectMode(activity: Activity, offline: Boolean) {
        if (offline) {
            // offline describes the current mode, so true moves to online and false moves to
            // offline.
            offlineUseCase.redirectOnline(activity)
        } else {
            offlineUseCase.redirectOffline(activity)
        }
        // Runs after either redirect, so the playlist tab is selected again in both modes.
        updateOptionsList(MyMusicData(id = MyMusicData.PLAYLIST))
    }

    fun updateOptionsList(newValue: MyMusicData) {
        _optionsList.value = newValue
    }

    private fun getTitleFilter(key: String): String {
        return apaMetaDataRepository.getApaText(key)
    }

    /**
     * Exposes the same flow that updateOptionsList writes to, typed as read-only.
     */
    val optionsList: StateFlow<MyMusicData>
        get() = _optionsList

    fun hasShowAlertDialog(offline: Boolean): Boolean {
        // Example: with the change unavailable and offline false, the result is true. If offline
        // is true or the change is available, the result is false.
        return !offlineUseCase.isAvailableChangeOffline() && !offline
    }
}
