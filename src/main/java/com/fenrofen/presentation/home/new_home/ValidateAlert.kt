/*
 * A rate-us type only asks for the dialog, while any other type, null included, becomes the
 * current alert and is emitted.
 */
package com.fenrofen.presentation.home.new_home

import com.fenrofen.domain.usecase.home.new_home.alert.HomeAlertType

internal suspend fun HomeViewModel.validateAlert(type: HomeAlertType?) {
    if (type is HomeAlertType.RateUs) {
        _showRateUsDialog.send(true)

    } else {
        currentAlert = type
        _homeAlert.emit(currentAlert)
    }
}
