/*
 * Declares the SalesForce contract: Context-based profile attributes and push-token registration,
 * token deletion, and named events with Bundle data.
 */
package com.fenrofen.domain.usecase.common.analytics

import android.content.Context
import android.os.Bundle
import com.fenrofen.entity.common.EngagementCommon

interface SalesForceEngagementUseCase {

    fun setUserProperties(context: Context, engagementCommon: EngagementCommon)

    fun addToken(context: Context)

    fun deleteToken()

    fun sendEvent(name: String, bundle: Bundle)
}
