/*
 * Declares the mobile login screen's setup: network button visibility, input length limit, privacy
 * link and texts.
 */
package com.fenrofen.domain.mobile

import com.fenrofen.entity.phone.MobileAuthFields

interface MobileAuthInitUseCase{
    fun getNetButtonVisibility(): Boolean
    fun getMaxInputNumbers(): Int
    val portalPrivacyUrl: String
    fun initializeBookClaims():String
    fun initializeTexts(): MobileAuthFields
}
