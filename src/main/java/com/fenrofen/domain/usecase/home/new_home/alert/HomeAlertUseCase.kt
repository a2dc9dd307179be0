/*
 * Contract for one alert: isValid decides whether to show it, and initializeTexts supplies its
 * texts.
 */
package com.fenrofen.domain.usecase.home.new_home.alert

import android.content.Context

import com.fenrofen.entity.home.new_home.alert.AlertFields

interface HomeAlertUseCase {
    fun isValid(context: Context): Boolean
    fun initializeTexts(context: Context): AlertFields
}
