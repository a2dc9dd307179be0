/*
 * Prepares the play-now navigation by removing any stored deeplink, recording a home_playlist
 * value chosen by the caller's flag, and then handing control back through the callback.
 */
package com.fenrofen.domain.usecase.recommendations

import android.content.Context

import com.alrarix.utils.UserDataPersistentUtility
import com.fenrofen.domain.recommendations.PlayNowUseCase
import com.draralor.imk.helpers.DeeplinkHelper

class PlayNowUseCaseImpl(
    private val userDataPersistentRepository: UserDataPersistentUtility,
) : PlayNowUseCase {
    override fun goToPlayNow(context: Context, isNullOrEmpty: Boolean, callback: () -> Unit) {
        DeeplinkHelper.removeDeeplinkInSharedPreferences(context)
        // A true isNullOrEmpty stores 2 under home_playlist and false stores 1. Either way, the
        // callback runs only after the value is written.
        if (isNullOrEmpty) {
            userDataPersistentRepository.setValueDataStorage(
                context,
                "home_playlist",
                2
            )
        } else {
            userDataPersistentRepository.setValueDataStorage(
                context,
                "home_playlist",
                1
            )
        }
        callback()
    }
}
