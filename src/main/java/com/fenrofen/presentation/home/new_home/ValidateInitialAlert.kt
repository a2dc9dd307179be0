package com.fenrofen.presentation.home.new_home

import com.fenrofen.domain.usecase.home.new_home.alert.HomeAlertType

/**
 * A rate-us type leaves currentAlert unchanged, while any other value, even null, replaces it and
 * is emitted.
 */
internal suspend fun HomeViewModel.validateInitialAlert(type: HomeAlertType?) {
    if (type is HomeAlertType.RateUs) {
        _showRateUsDialog.send(true)
    } else {
        currentAlert = type
        _homeAlert.emit(currentAlert)
    }
}
