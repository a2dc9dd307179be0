/*
 * Runs a country-selection screen: it loads country items, records screen and selection analytics,
 * and saves the chosen country before calling back. getCountryItems and sendSelectedCountry both
 * set Loading, then update the shared nullable status flow from a coroutine on the injected
 * dispatcher. removeDialog resets that flow to an empty success. initTexts fills the labels and
 * error dialog fields on its own, apart from any loading.
 */
package com.fenrofen.presentation.onboarding.countries

import android.content.Context
import android.os.Bundle

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fenrofen.di.common.IODispatcher
import com.fenrofen.domain.usecase.common.ErrorDialogLabelUseCase
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.domain.usecase.onboarding.countries.CountriesUseCase
import com.fenrofen.domain.usecase.onboarding.countries.CountryUseCase
import com.fenrofen.entity.common.ErrorDialogFields
import com.fenrofen.entity.common.Status
import com.draralor.imk.model.CountryItem

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class CountriesViewModel @Inject constructor(
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    private val firebaseUseCase: FirebaseEngagementUseCase,
    private val errorDialogLabelUseCase: ErrorDialogLabelUseCase,
    private val useCase: CountriesUseCase,
    private val countryUseCase: CountryUseCase,
) : ViewModel() {

    /**
     * Starts as null, meaning no request has run yet.
     */
    private val _status by lazy { MutableStateFlow<Status<List<CountryItem>>?>(null) }
    val status: StateFlow<Status<List<CountryItem>>?>
        get() = _status

    /**
     * Compose state, so the screen recomposes when initTexts replaces the label.
     */
    var selectCountryText: MutableState<String> = mutableStateOf("")
        private set
    var errorDialogs = ErrorDialogFields()

    fun initTexts() {
        selectCountryText.value = useCase.initTexts()
        errorDialogs = errorDialogLabelUseCase.initializeTexts()
    }

    fun sendScreenName(context: Context){
        firebaseUseCase.sendScreen(context, "select_country")
    }

    fun sendSelectedCountry(
        countryItem: CountryItem,
        context: Context,
        saveAlready: () -> Unit,
    ) {
        // Loading is set at once, before the save coroutine starts; the analytics event is sent
        // before the save result is known.
        _status.value = Status.Loading
        sendSelectedCountryAnalytic(countryItem)
        viewModelScope.launch(dispatcher) {
            if (countryUseCase.saveSelectedCountry(countryItem, context))
                // On success the callback runs on the main thread after a 100 ms pause; status
                // stays Loading then, since only a failed save writes it.
                withContext(Dispatchers.Main) {
                    delay(100)
                    saveAlready()
                }
            else
                _status.value = Status.NetworkException
        }
    }

    fun getCountryItems() {
        _status.value = Status.Loading
        viewModelScope.launch(dispatcher) {
            // Every emitted status overwrites the flow. Each call launches another collector and
            // does not cancel earlier ones.
            useCase.execute().collectLatest {
                _status.value = it
            }
        }
    }

    fun removeDialog() {
        // Replaces the status with an empty-list success, which also drops any loaded items.
        _status.value = Status.Success(listOf())
    }

    private fun sendSelectedCountryAnalytic(countryItem: CountryItem) {
        firebaseUseCase.sendEvent(
            "select_country",
            Bundle().apply {
                putString(
                    "country_choice",
                    countryItem.isoCountryCode.lowercase()
                )
            }
        )
    }
}
