/*
 * Contract for one call that returns the welcome texts as WelcomeFields.
 */
package com.fenrofen.domain.usecase.onboarding.welcome

import com.fenrofen.entity.welcome.WelcomeFields

interface WelcomeUseCase {
    fun initializeTexts(): WelcomeFields
}
