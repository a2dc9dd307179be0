/*
 * Backs the radio options dialog: helpers choose a display image and station name from a Radio and
 * fetch the favorite and share labels, while the favorite flag lives in a StateFlow.
 * initializeFavoriteStatus loads the stored status on the IO dispatcher and publishes it.
 * onFavoriteClick passes the current flow value to the use case, so until initialization has
 * emitted, the click acts on the default false.
 */
package com.fenrofen.presentation.dialog.contextmenu.radiooptions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alrarix.models.Radio
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.di.common.IODispatcher
import com.fenrofen.domain.dialog.RadioOptionsDialogUseCase
import com.fenrofen.utils.isValidString
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

@HiltViewModel
class RadioOptionsDialogViewModel @Inject constructor(
    private val apaRepository: ApaMetaDataRepository,
    private val useCase: RadioOptionsDialogUseCase,
    @IODispatcher private val dispatcher: CoroutineDispatcher
) : ViewModel() {

    private val _isRadioMarkAsFavorite = MutableStateFlow(false)
    val isRadioMarkAsFavorite: StateFlow<Boolean> get() = _isRadioMarkAsFavorite

    /**
     * Checks imageUrl first, then radioImageUrl, then radioUrl, then an empty string, and treats a
     * null field as invalid; e.g. a null imageUrl with a valid radioImageUrl returns
     * radioImageUrl.
     */
    fun getImageUrl(radio: Radio): String {
        val primaryImageUrlValid = radio.imageUrl?.isValidString() ?: false
        val fallbackImageUrlValid = radio.radioImageUrl?.isValidString() ?: false

        if (primaryImageUrlValid) {
            return radio.imageUrl
        } else {
            return if (fallbackImageUrlValid) {
                radio.radioImageUrl
            } else {
                radio.radioUrl ?: ""
            }
        }
    }

    /**
     * "101.5" and "FM" give "101.5 FM"; with only one valid part that part alone is returned.
     */
    fun createRadioStationName(radio: Radio): String {
        val isFrequencyValid = radio.frequency?.isValidString() ?: false
        val isBandValid = radio.band?.isValidString() ?: false

        return when {
            isFrequencyValid && isBandValid -> "${radio.frequency} ${radio.band}"
            isFrequencyValid -> radio.frequency.toString()
            isBandValid -> radio.band.toString()
            else -> ""
        }
    }

    /**
     * The first value is the favorite label and the second is the share label.
     */
    fun getFields(): Pair<String, String> {
        val favoriteText = apaRepository.getApaText("dialog_favorite_text")
        val shareText = apaRepository.getApaText("title_alert_share")

        return Pair(favoriteText, shareText)
    }

    /**
     * Each call emits the fetched status once, from the IO dispatcher.
     */
    fun initializeFavoriteStatus(radioId: String) {
        viewModelScope.launch(dispatcher) {
            val isFavorite = useCase.getRadioFavoriteStatus(radioId)
            _isRadioMarkAsFavorite.emit(isFavorite)
        }
    }

    /**
     * The SupervisorJob replaces viewModelScope's job as parent, so this work is not cancelled
     * with the ViewModel and its failure does not cancel the scope; exceptions still reach the
     * caller through await, and this method leaves the flow unchanged.
     */
    suspend fun onFavoriteClick(radio: Radio): Boolean {
        return viewModelScope.async(dispatcher + SupervisorJob()) {
            useCase.onFavoriteClick(radio, isRadioMarkAsFavorite.value)
        }.await()
    }
}
