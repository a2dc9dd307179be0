/*
 * Delegates the rate-us decision to the RateUsHelper singleton, passing the current time in
 * milliseconds for it to judge against.
 */
package com.fenrofen.domain.usecase.home.new_home.alert

import android.content.Context

import com.alrarix.utils.rateus.RateUsHelper

import javax.inject.Inject

class ShowRateUsUseCaseImpl @Inject constructor() : ShowRateUsUseCase  {

    override fun isValid(context: Context): Boolean {
        return hasToShowRateUsAlert()
    }

    fun hasToShowRateUsAlert(): Boolean {
        return RateUsHelper.getInstance().hasToShowRateUsAlert(System.currentTimeMillis())
    }
}
