/*
 * Declares goToPlayNow, which takes a Context, a selection flag and a hide callback and returns
 * Any.
 */
package com.fenrofen.domain.recommendations

import android.content.Context

interface PlayNowUseCase {

    fun goToPlayNow(
        contextActivity: Context,
        selectedArtistsIsNullOrEmpty: Boolean,
        hideRecommendations: () -> Unit,
    ): Any

}
