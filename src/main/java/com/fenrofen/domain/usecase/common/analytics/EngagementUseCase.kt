/*
 * Declares the engagement contract: analytics events for login, registration, subscription,
 * playback and favorites, plus the push-token lifecycle, in which a token is stored, flagged as
 * sent, checked, and added or deleted through flows that emit Status results.
 */
package com.fenrofen.domain.usecase.common.analytics

import com.alrarix.models.TrackVO
import com.fenrofen.entity.common.Status
import kotlinx.coroutines.flow.Flow

interface EngagementUseCase {
    fun sendLoginSuccessEvent(loginType: String)
    fun sendRegisterSuccessEvent(registerType: String)
    fun sendSubscriptionEvent(productId: String, paymentType: String)
    fun sendPlaybackEvent(trackVO: TrackVO)
    fun sendFavoriteEvent(@EngagementUseCaseImpl.FavoriteItem type: Int, id: String)
    fun setToken(token: String)
    fun setHasTokenBeenSent(hasTokenBeenSent: Boolean)
    fun shouldSendToken(): Boolean
    fun addToken(): Flow<Status<Boolean>>
    fun deleteToken(isDeleteSalesForce: Boolean): Flow<Status<Boolean>>
    fun setUserProperties()
}
