/*
 * Reports user engagement (login, registration, subscription, favorites and playback) to two
 * analytics collaborators, and manages the push token kept on disk and registered with the
 * backend. Most event methods build a Bundle and pass it to sendEventFirebaseSalesForce, which
 * forwards the same name and parameters to both firebaseEngagementUseCase and
 * salesForceEngagementUseCase. Login and registration also send a richer Bundle to
 * firebaseEngagementUseCase alone. User attributes are rebuilt on each call by getEngagementCommon
 * from stored preferences, plan, subscription, device and saved token. Token state lives in
 * PersistentDataDiskUtility under "firebaseToken", "firebaseTokenSent" and "salesforceTokenSent",
 * and addToken and deleteToken return cold flows that only run when collected.
 */
package com.fenrofen.domain.usecase.common.analytics

import android.content.Context
import android.os.Build
import android.os.Bundle

import com.alrarix.common.utils.GeneralLog
import com.alrarix.firebase.streaming.reproduccion.ReproductionEventAnalytics
import com.alrarix.models.TrackVO
import com.alrarix.utils.MemCacheHelper
import com.fenrofen.data.repository.analytics.EngagementRepository
import com.fenrofen.entity.common.EngagementCommon
import com.fenrofen.entity.common.Status
import com.draralor.imk.application.MyApplication
import com.draralor.imk.disk.DiskUtility
import com.draralor.imk.disk.PersistentDataDiskUtility
import com.draralor.imk.lib.R
import com.draralor.imk.model.MyQelloSubscription
import com.draralor.imk.model.MyStingraySubscription
import com.draralor.imk.model.MySubscription
import com.draralor.imk.model.PaymentType
import com.draralor.imk.model.Plan
import com.draralor.imk.model.Reqs.LoginRegisterReq
import com.draralor.imk.model.Store
import com.draralor.imk.model.User
import com.draralor.imk.utils.Util

import java.util.Locale

import javax.inject.Inject

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class EngagementUseCaseImpl @Inject constructor(
    private val firebaseEngagementUseCase: FirebaseEngagementUseCase,
    private val salesForceEngagementUseCase: SalesForceEngagementUseCase,
    private val engagementRepository: EngagementRepository,
    private val reproductionEventAnalytics: ReproductionEventAnalytics,
    private val context: Context
) : EngagementUseCase {

    /**
     * Firebase receives two "login" events per call: the shared one carrying only the login type
     * under "metodo_de_login", then the Firebase-only one whose extra keys depend on loginType.
     */
    override fun sendLoginSuccessEvent(loginType: String) {
        val parameters = Bundle()
        parameters.putString(PARAMETER_LOGIN_SUCCESS, loginType)
        sendEventFirebaseSalesForce(EVENT_LOGIN_SUCCESS, parameters)

        sendLoginSuccessEventFirebase(loginType, getEngagementCommon())
    }

    /**
     * Sends the track id, the first artist id (or "" when artistId is null or empty), and true
     * when no activity is visible, meaning playback is happening in the background.
     */
    override fun sendPlaybackEvent(trackVO: TrackVO) {
        reproductionEventAnalytics.sendEventReproduction(
            trackVO.id, if (trackVO.artistId != null
                && trackVO.artistId.size > 0
            ) trackVO.artistId[0] else "", !MyApplication.isActivityVisible()
        )
    }

    /**
     * Here the Firebase-only "sign_up" events go out before the shared "registro" event, the
     * reverse of the login order. For email registration Firebase gets two "sign_up" events (see
     * signUpHe).
     */
    override fun sendRegisterSuccessEvent(registerType: String) {
        val parameters = Bundle()
        parameters.putString(PARAMETER_REGISTER_SUCCESS, registerType)
        sendRegisterSuccessEventFirebase(registerType, getEngagementCommon())
        sendEventFirebaseSalesForce(EVENT_REGISTER_SUCCESS, parameters)
    }

    /**
     * The plan name comes from getPlanName, so unknown product ids are reported as "-". The event
     * is sent before the capitalisation step, so any exception thrown later is only logged and
     * doesn't stop the event; for example, "mensual" becomes "Mensual".
     */
    override fun sendSubscriptionEvent(productId: String, paymentType: String) {
        val parameters = Bundle()
        try {
            parameters.putString(SUBSCRIPTION_TYPE, getPlanName(productId))
            parameters.putString(PAYMENT_METHOD, paymentType)
            sendEventFirebaseSalesForce(EVENT_SUBSCRIPTION_SUCCESS, parameters)
            val planName = getPlanName(productId)
            val planNameFormatted = (planName.substring(0, 1).uppercase(Locale.getDefault())
                    + planName.substring(1))
            var message = MyApplication.getAppContext().getString(R.string.analytics_successful_subscription, planNameFormatted)

        } catch (e: Exception) {
            GeneralLog.logException(e)
        }
    }

    /**
     * Both channels get the same flag, so right after this call shouldSendToken returns the
     * opposite of hasTokenBeenSent.
     */
    override fun setHasTokenBeenSent(hasTokenBeenSent: Boolean) {
        setHasTokenBeenSentToFirebase(hasTokenBeenSent)
        setHasTokenBeenSentToSalesForce(hasTokenBeenSent)
    }

    /**
     * getToken reads this key from PersistentDataDiskUtility first, so a value written here takes
     * precedence over the one in DiskUtility.
     */
    override fun setToken(token: String) {
        PersistentDataDiskUtility.getInstance()
            .setValueDataStorage(context, "firebaseToken", token)
    }

    /**
     * getEngagementCommon runs once per collaborator, so each one receives its own freshly read
     * snapshot.
     */
    override fun setUserProperties() {
        firebaseEngagementUseCase.setUserProperties(getEngagementCommon())
        salesForceEngagementUseCase.setUserProperties(context, getEngagementCommon())
    }

    /**
     * Falls back to "MX" when no ISO code is stored or the stored code is empty, then upper-cases
     * the result with the default locale, e.g. "ar" becomes "AR".
     */
    private fun getCountry(): String {
        val config = Store.loadSharedPreference(MyApplication.getAppContext())
        val country = if (config.isoCountryCode == null
            || config.isoCountryCode.isEmpty()
        ) "MX" else config.isoCountryCode
        return country.uppercase(Locale.getDefault())
    }

    /**
     * Chosen by the isTablet boolean resource, so resource qualifiers decide the value per device.
     */
    private fun getDevice() = if (context.resources.getBoolean(R.bool.isTablet)) "TABLET" else "PHONE"

    /**
     * Nothing is cached: every call re-reads preferences, singletons and disk. planName is derived
     * from the same id as subscriptionTypeMethod, so when there is no plan the id is "-1" and the
     * name is "-".
     */
    private fun getEngagementCommon(): EngagementCommon {
        return EngagementCommon(
            socialId = getSocialId(),
            partnerUserId = getPartnerUserId(),
            country = getCountry(),
            os = getOsVersion(),
            version = getOsVersion(),
            device = getDevice(),
            subscriptionTypeMethod = getSubscriptionId(),
            paymentMethod = getSubscriptionPaymentMethod(),
            userType = getUserType(),
            planName = getPlanName(getSubscriptionId()),
            token = getToken()
        )
    }

    /**
     * Build.VERSION.RELEASE is the user-visible release string, e.g. "13".
     */
    private fun getOsVersion(): String {
        val osVersion = Build.VERSION.RELEASE.toString()
        return if (Util.isEmpty(osVersion)) "" else osVersion
    }

    private fun getPartnerUserId(): String {
        val userId = User.loadSharedPreference(MyApplication.getAppContext()).userId
        return if (Util.isEmpty(userId)) "" else userId
    }

    /**
     * Returns "-1" when there is no plan, its productId is empty, it isn't a positive integer, or
     * it can't be parsed. Examples: "20" gives "20", "0" gives "-1", and "abc" gives "-1" after a
     * log line.
     */
    private fun getSubscriptionId(): String {
        var subscriptionId = -1
        val plan = Plan.getInstance(MyApplication.getAppContext())
        try {
            if (plan != null) {
                // el productId es un string, así que se convierte a int
                val productId = plan.productId
                if (!Util.isEmpty(productId)) {
                    // toInt throws NumberFormatException for non-numeric ids, which the catch
                    // below turns into the default.
                    val tmpProductId = productId.toInt()
                    if (tmpProductId > 0) {
                        subscriptionId = tmpProductId
                    }
                }
            }
        } catch (nfe: NumberFormatException) {
            GeneralLog.i(TAG, "Error get or parse plan number, setup default: " + nfe.message)
        }
        return subscriptionId.toString()
    }

    /**
     * Any failure while reading the subscription or mapping its payment type leaves the result at
     * "0".
     */
    private fun getSubscriptionPaymentMethod(): String {
        var paymentId = 0
        try {
            val paymentMethod = MySubscription.getInstance(MyApplication.getAppContext()).paymentType
            paymentId = PaymentType.getPaymentId(paymentMethod)
        } catch (exp: Exception) {
            GeneralLog.i(TAG, "Error get or parse payment type, setup default: " + exp.message)
        }
        return paymentId.toString()
    }

    /**
     * Returns "" when no social id is stored. addToken and deleteToken use that emptiness to
     * decide whether to call the repository.
     */
    internal fun getSocialId(): String {
        val user = User.loadSharedPreference(MyApplication.getAppContext())
        return user.socialId ?: ""
    }

    /**
     * The DiskUtility value is only the default for the PersistentDataDiskUtility lookup, so the
     * persistent store wins when it has the key. The result is "" when neither store has it.
     */
    private fun getToken(): String {
        val token = DiskUtility.getInstance().getValueDataStorage(context, "firebaseToken", "")
        return PersistentDataDiskUtility.getInstance()
            .getValueDataStorage(context, "firebaseToken", token) ?: ""
    }

    /**
     * Checks run in order, so a user who is both anonymous and on a preview is reported as
     * "anonymous".
     */
    private fun getUserType(): String {
        return when {
            LoginRegisterReq.isAnonymous(context) -> ANONYMOUS
            MySubscription.isPreview(context) -> NOT_SUBSCRIBED
            else -> SUBSCRIBED
        }
    }

    private fun sendEventFirebaseSalesForce(event: String, parameters: Bundle) {
        firebaseEngagementUseCase.sendEventWithBundle(event, parameters)
        salesForceEngagementUseCase.sendEvent(event, parameters)
    }

    private fun sendLoginSuccessEventFirebase(loginType: String, engagementCommon: EngagementCommon) {
        val bundle = Bundle()
        bundle.putString("user_id", engagementCommon.socialId)
        bundle.putString("plan_type", engagementCommon.planName)
        // Kotlin's joinToString renders null elements as "null", so a user with only the second
        // add-on gets "null,Name" and a user with neither gets "null,null".
        bundle.putString("add_on", arrayOf(
            if (MyStingraySubscription.hasPlan(context)) MyStingraySubscription.getInstance(context).productName else null,
            if (MyQelloSubscription.hasPlan(context)) MyQelloSubscription.getInstance(context).productName else null
        ).joinToString(separator = ","))
        // Only EMAIL_VALUE adds "user_type". PHONE_VALUE and any unlisted type send just
        // "user_id", "plan_type" and "add_on".
        when (loginType) {
            PHONE_VALUE -> {}
            EMAIL_VALUE -> {
                bundle.putString("user_type", engagementCommon.userType)
                bundle.putString("method", "contraseña")
            }
            NET_VALUE -> bundle.putString("method", "continuar con net")
            FACEBOOK_VALUE -> bundle.putString("method", "continuar con facebook")
        }
        firebaseEngagementUseCase.sendEventWithBundle(EVENT_LOGIN_SUCCESS, bundle)
    }

    private fun sendRegisterSuccessEventFirebase(loginType: String, engagementCommon: EngagementCommon) {
        // Runs first, so for email an extra "sign_up" with method "email" precedes the one built
        // below.
        signUpHe(loginType)
        val bundle = Bundle()
        bundle.putString("user_id", engagementCommon.socialId)
        bundle.putString("user_type", engagementCommon.userType)

        when (loginType) {
            PHONE_VALUE, EMAIL_VALUE -> {
                // The in-memory "isPinCode" flag, default false, picks the method label for phone
                // and email registrations.
                if (MemCacheHelper.instance.getMemCache("isPinCode", false)) {
                    bundle.putString("method", "codigo promocional")
                } else {
                    bundle.putString("method", "escuchar gratis")
                }
                firebaseEngagementUseCase.sendEventWithBundle("sign_up", bundle)
            }
            NET_VALUE -> {
                bundle.putString("method", "continuar con net")
                firebaseEngagementUseCase.sendEventWithBundle("sign_up", bundle)
            }
            FACEBOOK_VALUE -> {
                bundle.putString("method", "continuar con facebook")
                firebaseEngagementUseCase.sendEventWithBundle("sign_up", bundle)
            }
            else -> {
                // Unlisted types still send "sign_up", but without a "method" key.
                firebaseEngagementUseCase.sendEventWithBundle("sign_up", bundle)
            }
        }
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class IntDef(vararg val value: Int)

    /**
     * Its constants are the type codes accepted by sendFavoriteEvent.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class FavoriteItem {
        companion object {
            const val TRACK = 1
            const val ALBUM = 2
            const val ARTIST = 3
            const val PLAYLIST = 4
        }
    }

    /**
     * Each known type stores the id under its own parameter key and returns the matching event
     * name. Any other code, e.g. 5, yields "" and nothing is sent.
     */
    override fun sendFavoriteEvent(@EngagementUseCaseImpl.FavoriteItem type: Int, id: String) {
        val bundle = Bundle()
        val favoriteEventName = when (type) {
            FavoriteItem.TRACK -> {
                bundle.putString(PARAMETER_ID_SONG, id)
                EVENT_SONG_FAVORITE
            }
            FavoriteItem.ALBUM -> {
                bundle.putString(PARAMETER_ID_ALBUM, id)
                EVENT_ALBUM_FAVORITE
            }
            FavoriteItem.ARTIST -> {
                bundle.putString(PARAMETER_ID_ARTIST, id)
                EVENT_ARTIST_FAVORITE
            }
            FavoriteItem.PLAYLIST -> {
                bundle.putString(PARAMETER_ID_PLAYLIST, id)
                EVENT_PLAYLIST_FAVORITE
            }
            else -> ""
        }
        if (favoriteEventName.isNotEmpty()) {
            sendEventFirebaseSalesForce(favoriteEventName, bundle)
        }
    }

    /**
     * Read back by shouldSendTokenToFirebase.
     */
    private fun setHasTokenBeenSentToFirebase(hasTokenBeenSent: Boolean) {
        PersistentDataDiskUtility.getInstance()
            .setValueDataStorage(context, "firebaseTokenSent", hasTokenBeenSent)
    }

    private fun setHasTokenBeenSentToSalesForce(hasTokenBeenSent: Boolean) {
        PersistentDataDiskUtility.getInstance()
            .setValueDataStorage(context, "salesforceTokenSent", hasTokenBeenSent)
    }

    /**
     * The stored flag defaults to false, so before anything is written the token counts as not yet
     * sent.
     */
    private fun shouldSendTokenToFirebase(): Boolean {
        return !PersistentDataDiskUtility.getInstance().getValueDataStorage(
            context,
            "firebaseTokenSent",
            false
        )
    }

    /**
     * Same default as the Firebase check, but it reads the separate "salesforceTokenSent" key.
     */
    private fun shouldSendTokenToSalesForce(): Boolean {
        return !PersistentDataDiskUtility.getInstance().getValueDataStorage(
            context,
            "salesforceTokenSent",
            false
        )
    }

    /**
     * Only email registration triggers this extra event.
     */
    private fun signUpHe(loginType: String) {
        if (loginType == EMAIL_VALUE) {
            val bundle = Bundle()
            bundle.putString("method", "email")
            firebaseEngagementUseCase.sendEventWithBundle("sign_up", bundle)
        }
    }

    /**
     * Called only after engagementRepository.addToken succeeds.
     */
    private fun addSalesForceToken(){
        salesForceEngagementUseCase.addToken(context)
    }

    /**
     * When the social id is empty, the flow completes without emitting, so collectors get no
     * Status at all. A false repository result emits Error(""). A throwable emits Error with its
     * message, or "null" when the message is absent.
     */
    override fun addToken(): Flow<Status<Boolean>> = flow {
        try {
            if (Util.isEmpty(getSocialId())) {
                return@flow
            }
            val result = engagementRepository.addToken()
            if (result) {
                addSalesForceToken()
                emit(Status.Success(true))
            } else {
                emit(Status.Error(""))
            }
        } catch (throwable: Throwable) {
            emit(Status.Error((throwable.message.toString())))
        }
    }

    /**
     * The SalesForce deletion runs first, even for users without a social id. Those users then get
     * Success without the repository being called.
     */
    override fun deleteToken(isDeleteSalesForce: Boolean): Flow<Status<Boolean>> = flow {
        try {
            if (isDeleteSalesForce) {
                salesForceEngagementUseCase.deleteToken()
            }
            if (Util.isEmpty(getSocialId())) {
                emit(Status.Success(true))
                return@flow
            }
            val result = engagementRepository.deleteToken()
            if (result) {
                emit(Status.Success(true))
            } else {
                emit(Status.Error(""))
            }
        } catch (throwable: Throwable) {
            emit(Status.Error((throwable.message.toString())))
        }
    }

    /**
     * True while either channel still lacks its sent flag.
     */
    override fun shouldSendToken(): Boolean {
        return shouldSendTokenToFirebase() || shouldSendTokenToSalesForce()
    }

    @Suppress("SameParameterValue")
    private fun getPaymentMethod(paymentId: Int): String {
        return when (paymentId) {
            10 -> "apple"
            1 -> "movil"
            2 -> "fija"
            3, 7 -> "tc"
            4 -> "tcm"
            5, 6 -> "provision"
            else -> "-"
        }
    }

    /**
     * Each name has two ids, and null or any other id gives "-"; for example, "64" gives
     * "familiar".
     */
    private fun getPlanName(planId: String?): String {
        return when (planId) {
            "10", "64" -> "familiar"
            "20", "39" -> "mensual"
            "30", "38" -> "semanal"
            else -> "-"
        }
    }

    companion object {

        /**
         * Log tag used by the NumberFormatException and payment-type fallbacks.
         */
        val TAG: String = EngagementUseCaseImpl::class.java.simpleName

        /*TYPE OF LOGIN*/
        const val PHONE_VALUE = "telefono"
        const val EMAIL_VALUE = "correo"
        const val NET_VALUE = "net"
        const val FACEBOOK_VALUE = "facebook"

        const val EVENT_SONG_FAVORITE = "cancion_favorito"
        const val EVENT_ALBUM_FAVORITE = "album_favorito"
        const val EVENT_ARTIST_FAVORITE = "artista_favorito"
        const val EVENT_PLAYLIST_FAVORITE = "playlist_favorito"

        const val PARAMETER_ID_SONG = "id_cancion"
        const val PARAMETER_ID_ALBUM = "id_album"
        const val PARAMETER_ID_ARTIST = "id_artista"
        const val PARAMETER_ID_PLAYLIST = "id_playlist"

        /**
         * Both the shared event and the Firebase-only login event use this same name.
         */
        const val EVENT_LOGIN_SUCCESS = "login"
        const val PARAMETER_LOGIN_SUCCESS = "metodo_de_login"

        /**
         * Sent only through the shared path; Firebase registration details go out as "sign_up"
         * instead.
         */
        const val EVENT_REGISTER_SUCCESS = "registro"
        const val PARAMETER_REGISTER_SUCCESS = "metodo_de_registro"

        /**
         * Carries the plan name under SUBSCRIPTION_TYPE and the caller's payment type unchanged
         * under PAYMENT_METHOD.
         */
        const val EVENT_SUBSCRIPTION_SUCCESS = "suscripcion"
        const val SUBSCRIPTION_TYPE = "tipo_de_suscripcion"
        const val PAYMENT_METHOD = "metodo_de_pago"

        /**
         * Properties Values */
        const val ANONYMOUS = "anonymous"
        /**
         * Returned by getUserType for preview subscriptions of non-anonymous users.
         */
        const val NOT_SUBSCRIBED = "not_subscribed"
        /**
         * Returned when the user is neither anonymous nor on a preview.
         */
        const val SUBSCRIBED = "subscribed"
    }
}
