/*
 * Holds welcome-screen state in Compose state holders and reports user actions to analytics. The
 * texts and the country value are filled only when getFieldValues and validateIsoCountry are
 * called. Until then they hold a default WelcomeFields and 0. Each click handler builds a fresh
 * Bundle and sends it under the same landing_entrance event, changing only the parameter key or
 * value.
 */
package com.fenrofen.presentation.onboarding.welcome

import android.content.Context
import android.os.Bundle

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.domain.usecase.onboarding.countries.CountryUseCase
import com.fenrofen.domain.usecase.onboarding.welcome.WelcomeUseCase
import com.fenrofen.entity.welcome.WelcomeFields
import com.fenrofen.utils.newrelic.InteractionAppStartup

import dagger.hilt.android.lifecycle.HiltViewModel

import java.util.Locale

import javax.inject.Inject

@HiltViewModel
class WelcomeViewModel @Inject constructor(
    private val useCase: WelcomeUseCase,
    private val firebaseUseCase: FirebaseEngagementUseCase,
    private val countryUseCase: CountryUseCase
) : ViewModel() {

    private var _welcomeFields = mutableStateOf(WelcomeFields())
    /**
     * The getter returns the MutableState itself, so callers can write to it as well as read it.
     */
    val welcomeFields: MutableState<WelcomeFields> get() = _welcomeFields
    private val _isoCountryCode = mutableStateOf(0)
    val isoCountryCode: MutableState<Int> get() = _isoCountryCode

    fun clickBtnEnter(){
        val bundle = Bundle()
        bundle.putString("entrance_choice", "enter")
        firebaseUseCase.sendEvent("landing_entrance", bundle)
    }

    fun clickBtnFree(){
        val bundle = Bundle()
        bundle.putString("entrance_choice", "listen for free")
        firebaseUseCase.sendEvent("landing_entrance", bundle)
    }

    fun clickIconCountries(){
        val bundle = Bundle()
        // Locale.ROOT keeps the lowercased value the same whatever the device language is.
        bundle.putString("country_choice", countryUseCase.isoCountry.lowercase(Locale.ROOT))
        firebaseUseCase.sendEvent("landing_entrance", bundle)
    }

    /**
     * Each call sends the screen event and ends the landing interaction again, so call it only
     * once per screen display.
     */
    fun init(context: Context) {
        firebaseUseCase.sendScreen(context, "access_cm")
        InteractionAppStartup.endLanding()
    }

    fun getFieldValues() {
        _welcomeFields.value = useCase.initializeTexts()
    }


    fun validateIsoCountry(){
        _isoCountryCode.value = countryUseCase.execute()
    }
}
