/*
 * Declares a per-user yes/no check for navigating to the artist top destination.
 */
package com.fenrofen.domain.usecase.common

import com.draralor.imk.model.User

interface NavigationOnBoardingUseCase {
    fun navigateToArtistTop(user: User): Boolean
}
