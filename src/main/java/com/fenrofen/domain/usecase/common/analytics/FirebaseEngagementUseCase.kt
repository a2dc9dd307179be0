/*
 * Declares the Firebase analytics contract: free-form events with a Bundle, fixed profile,
 * password and login events, favorite and share events with content details, screen views that
 * need a Context, and user properties taken from an EngagementCommon snapshot.
 */
package com.fenrofen.domain.usecase.common.analytics

import android.content.Context
import android.os.Bundle
import com.fenrofen.entity.common.EngagementCommon

interface FirebaseEngagementUseCase {

    fun sendEvent(eventName: String, bundle: Bundle)
    fun sendEventBirthday()
    fun sendEventFavorite(type: String, id: String, name: String, source: String, isFavorite: Boolean)
    fun sendEventForgetPassword()
    fun sendEventGender()
    fun sendEventLogin(typeLogin: String)
    fun sendEventName()
    fun sendEventShare(type: String, id: String, name: String, source: String, mediumName: String)
    fun sendEventWithBundle(eventName: String, bundle: Bundle)
    fun sendScreen(context: Context, screenName: String)
    fun setUserProperties(engagementCommon: EngagementCommon)
}
