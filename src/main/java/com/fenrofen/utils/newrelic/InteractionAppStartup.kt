/*
 * Measures how long app startup takes and reports how it ended through InteractionsManager. start
 * records the start time, opens the StartUp interaction, and also opens a named interaction whose
 * id it keeps. Each end* function passes one fixed type name to endInteraction. That function
 * renames the current interaction, adds the type and the elapsed milliseconds as attributes,
 * schedules the named interaction to end, and sets ended. start must come before any end* call,
 * because endInteraction reads the start time and id that start sets. Once ended is true, later
 * end* calls report nothing until something sets it back to false.
 */
package com.fenrofen.utils.newrelic

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.alrarix.newrelic.InteractionsManager
import com.draralor.imk.application.MyApplication

object InteractionAppStartup {
    /**
     * Name of the interaction opened by start; the id returned for it is what the delayed block in
     * endInteraction ends.
     */
    private const val STARTUP_INTERACTION = "startup_interaction"

    // OK Interactions
    private const val STARTUP_INTERACTION_APP_UPDATE = "startup_interaction_app_update"
    /**
     * Each constant in the OK and error groups is a type name that one end* function hands to
     * endInteraction, which uses it as the new interaction name and as the StartupType attribute
     * value.
     */
    private const val STARTUP_INTERACTION_ARTIST_SELECTOR = "startup_interaction_artist_selector"
    private const val STARTUP_INTERACTION_HOME = "startup_interaction_home"
    private const val STARTUP_INTERACTION_IN_APP_UPDATE = "startup_interaction_in_app_update"
    private const val STARTUP_INTERACTION_LANDING = "startup_interaction_landing"
    private const val STARTUP_INTERACTION_OFFLINE = "startup_interaction_offline"
    private const val STARTUP_INTERACTION_ROOTED_DEVICE = "startup_interaction_rooted_device"
    private const val STARTUP_INTERACTION_USER_PERMISSIONS = "startup_interaction_user_permissions"
    private const val STARTUP_INTERACTION_VALIDATE_DEEP_LINK_NON_CM_DEEP_LINK =
        "startup_interaction_validate_deep_link_non_cm_deep_link"

    private const val STARTUP_INTERACTION_VALIDATE_DEEP_LINK_OPEN_DEEP_URL =
        "startup_interaction_validate_deep_link_open_deep_url"

    // Error Interactions
    private const val STARTUP_INTERACTION_ERROR_GET_STORE =
        "startup_interaction_error_get_store"

    private const val STARTUP_INTERACTION_ERROR_INVALID_DEVICE =
        "startup_interaction_error_invalid_device"

    private const val STARTUP_INTERACTION_ERROR_REQUEST_APA =
        "startup_interaction_error_request_apa"

    private const val STARTUP_INTERACTION_ERROR_SAVE_USER_DATA =
        "startup_interaction_error_save_user_data"

    private const val STARTUP_INTERACTION_ERROR_VALIDATE_DEEP_LINK_AUTH_REQUEST =
        "startup_interaction_error_validate_deep_link_auth_request"

    private const val STARTUP_INTERACTION_ERROR_VALIDATE_DEEP_LINK_AUTH_REQUEST_ANOTHER_USER_LOGGED =
        "startup_interaction_error_validate_deep_link_auth_request_another_user_logged"

    private const val STARTUP_INTERACTION_ERROR_VALIDATE_DEEP_LINK_AUTH_REQUEST_DEEP_LOGIN =
        "startup_interaction_error_validate_deep_link_auth_request_deep_login"

    private const val STARTUP_INTERACTION_ERROR_VALIDATE_DEEP_LINK_AUTH_REQUEST_INVALID_PARAMETER =
        "startup_interaction_error_validate_deep_link_auth_request_invalid_parameter"

    private const val STARTUP_INTERACTION_ERROR_VALIDATE_DEEP_LINK_FETCH_APA =
        "startup_interaction_error_validate_deep_link_fetch_apa"

    private const val STARTUP_INTERACTION_ERROR_VALIDATE_USER_DATA_FREE_USER_OFFLINE =
        "startup_interaction_error_validate_user_data_free_user_offline"

    /**
     * Id returned by startNewInteraction in start; it stays empty until start has run.
     */
    private var interactionId = ""
    /**
     * Epoch milliseconds set by start; if start runs at 1000 and an end call comes at 3500, the
     * reported duration is 2500.
     */
    private var startTime = 0L
    /**
     * Set true by the first endInteraction call so that later end calls are ignored; it is public,
     * so other code can read or reset it.
     */
    var ended = false


    /**
     * Reports a single outcome of startup, but only while ended is false; the type becomes both
     * the interaction's new name and its StartupType attribute.
     */
    private fun endInteraction(type: String) {
        if (!ended) {
            // Runs before the attribute calls, so the attributes belong to the interaction under
            // its outcome name.
            InteractionsManager.renameCurrentInteraction(type)
            // The posted block runs on the main thread after a 900 ms delay and ends the
            // interaction by id. When this method runs on the main thread, the block runs only
            // after it returns, so the attribute calls below are made first.
            Handler(Looper.getMainLooper()).postDelayed({
                InteractionsManager.getInstance(MyApplication.getAppContext())
                    .endNewInteraction(interactionId)
            }, 900)
            // Measured now rather than inside the delayed block, so the 900 ms wait is not part of
            // the duration.
            val endTime = System.currentTimeMillis() - startTime
            // Records which outcome ended startup on the StartUp interaction opened in start.
            InteractionsManager.getInstance(MyApplication.getAppContext())
                .addInteractionAttribute(
                    InteractionsManager.Interaction.StartUp,
                    InteractionsManager.Attribute.StartupType,
                    type
                )
            // Closes the StartUp interaction opened in start and attaches the duration under
            // DuranTime.
            InteractionsManager.getInstance(MyApplication.getAppContext())
                .endInteractionWithAttribute(
                    InteractionsManager.Interaction.StartUp,
                    InteractionsManager.Attribute.DuranTime,
                    endTime
                )
            // Reached only after every reporting call has returned; if one of them throws, ended
            // stays false.
            ended = true
        }
    }

    // OK Interactions
    fun endAppUpdate() = endInteraction(STARTUP_INTERACTION_APP_UPDATE)

    /**
     * Each function like this forwards one fixed type name, so whichever end* function runs first
     * after start decides the reported outcome.
     */
    fun endArtistSelector() = endInteraction(STARTUP_INTERACTION_ARTIST_SELECTOR)

    fun endHome() = endInteraction(STARTUP_INTERACTION_HOME)

    fun endInAppUpdate() = endInteraction(STARTUP_INTERACTION_IN_APP_UPDATE)

    fun endLanding() = endInteraction(STARTUP_INTERACTION_LANDING)

    fun endOffline() = endInteraction(STARTUP_INTERACTION_OFFLINE)

    fun endRootedDevice() = endInteraction(STARTUP_INTERACTION_ROOTED_DEVICE)

    fun endUserPermissions() = endInteraction(STARTUP_INTERACTION_USER_PERMISSIONS)

    fun endValidateDeepLinkNonCmDeepLink() =
        endInteraction(STARTUP_INTERACTION_VALIDATE_DEEP_LINK_NON_CM_DEEP_LINK)

    fun endValidateDeepLinkOpenDeepUrl() =
        endInteraction(STARTUP_INTERACTION_VALIDATE_DEEP_LINK_OPEN_DEEP_URL)

    // Error Interactions
    fun endGetStoreError() = endInteraction(STARTUP_INTERACTION_ERROR_GET_STORE)

    /**
     * Error outcomes follow the same endInteraction path as OK outcomes; only the type name tells
     * them apart.
     */
    fun endInvalidDeviceError() = endInteraction(STARTUP_INTERACTION_ERROR_INVALID_DEVICE)

    fun endRequestApaError() = endInteraction(STARTUP_INTERACTION_ERROR_REQUEST_APA)

    fun endSaveUserDataError() = endInteraction(STARTUP_INTERACTION_ERROR_SAVE_USER_DATA)

    fun endValidateDeepLinkAuthRequestError() =
        endInteraction(STARTUP_INTERACTION_ERROR_VALIDATE_DEEP_LINK_AUTH_REQUEST)

    fun endValidateDeepLinkAuthRequestAnotherUserLoggedError() =
        endInteraction(STARTUP_INTERACTION_ERROR_VALIDATE_DEEP_LINK_AUTH_REQUEST_ANOTHER_USER_LOGGED)

    fun endValidateDeepLinkAuthRequestDeepLoginError() =
        endInteraction(STARTUP_INTERACTION_ERROR_VALIDATE_DEEP_LINK_AUTH_REQUEST_DEEP_LOGIN)

    fun endValidateDeepLinkAuthRequestInvalidParameterError() =
        endInteraction(STARTUP_INTERACTION_ERROR_VALIDATE_DEEP_LINK_AUTH_REQUEST_INVALID_PARAMETER)

    fun endValidateDeepLinkFetchApaError() =
        endInteraction(STARTUP_INTERACTION_ERROR_VALIDATE_DEEP_LINK_FETCH_APA)

    fun endValidateUserDataFreeUserOfflineError() =
        endInteraction(STARTUP_INTERACTION_ERROR_VALIDATE_USER_DATA_FREE_USER_OFFLINE)


    /**
     * Sets the state that endInteraction reads; calling it again overwrites startTime and
     * interactionId but does not reset ended.
     */
    fun start(context: Context) {
        startTime = System.currentTimeMillis()
        InteractionsManager.getInstance(context)
            .startInteraction(InteractionsManager.Interaction.StartUp)
        // Keeps the returned id so that the delayed block in endInteraction ends this exact
        // interaction.
        interactionId = InteractionsManager.getInstance(context)
            .startNewInteraction(STARTUP_INTERACTION)
    }
}
