/*
 * Contract for deciding whether the rate-us alert should appear.
 */
package com.fenrofen.domain.usecase.home.new_home.alert

import android.content.Context

interface ShowRateUsUseCase {
    fun isValid(context: Context): Boolean
}
