/*
 * Defines string keys for the startup dialogs, grouped by case: offline, slow startup, slow
 * connection, failed, invalid device and rooted device. Where the text differs by user type, the
 * free and unlimited variants get their own keys. Each value is its constant's name in lower case,
 * so a new key should follow that pattern.
 */
package com.fenrofen.presentation.dialog.splash

class SplashDialogTextKeys {
    /**
     * Const vals in a companion object are compile-time constants. Callers use them as
     * SplashDialogTextKeys.NAME without an instance, and the value is inlined at each use.
     */
    companion object {
        /*    Offline    */
        const val STARTUP_OFFLINE_DIALOG_TITLE = "startup_offline_dialog_title"

        /*    No offline free user    */
        const val STARTUP_OFFLINE_FREE_USER_DIALOG_TEXT = "startup_offline_free_user_dialog_text"
        /**
         * The offline case shares one title between user types, and each user type has its own
         * text and button key.
         */
        const val STARTUP_OFFLINE_FREE_USER_DIALOG_BUTTON_TEXT = "startup_offline_free_user_dialog_button_text"

        /*    No offline Unlimited user    */
        const val STARTUP_OFFLINE_UNLIMITED_USER_DIALOG_TEXT = "startup_offline_unlimited_user_dialog_text"
        const val STARTUP_OFFLINE_UNLIMITED_USER_DIALOG_BUTTON_TEXT = "startup_offline_unlimited_user_dialog_button_text"

        /*    Slow startup process    */
        const val STARTUP_SLOW_PROCESS_DIALOG_TITLE = "startup_slow_process_dialog_title"

        /*    Slow Free user    */
        const val STARTUP_SLOW_PROCESS_FREE_USER_DIALOG_TEXT = "startup_slow_process_free_user_dialog_text"

        /*    Slow Unlimited user    */
        const val STARTUP_SLOW_PROCESS_UNLIMITED_USER_DIALOG_TEXT = "startup_slow_process_unlimited_user_dialog_text"
        /**
         * Slow startup has a button key only for unlimited users; the free variant has text but no
         * button key.
         */
        const val STARTUP_SLOW_PROCESS_UNLIMITED_USER_DIALOG_BUTTON_TEXT = "startup_slow_process_unlimited_user_dialog_button_text"

        /*    Slow connection    */
        const val STARTUP_SLOW_CONNECTION_DIALOG_TITLE = "startup_slow_connection_dialog_title"

        /*    Slow connection Free User    */
        const val STARTUP_SLOW_CONNECTION_FREE_USER_DIALOG_TEXT = "startup_slow_connection_free_user_dialog_text"

        /*    Slow connection Unlimited User    */
        const val STARTUP_SLOW_CONNECTION_UNLIMITED_USER_DIALOG_TEXT =
            "startup_slow_connection_unlimited_user_dialog_text"
        /**
         * Slow connection follows the same layout as slow startup: one shared title, text for each
         * user type, and a button key only for unlimited users.
         */
        const val STARTUP_SLOW_CONNECTION_UNLIMITED_USER_DIALOG_BUTTON_TEXT =
            "startup_slow_connection_unlimited_user_dialog_button_text"

        /*    Failed    */
        const val STARTUP_FAILED_DIALOG_TITLE = "startup_failed_dialog_title"
        /**
         * The failed, invalid-device and rooted-device cases each use a single set of keys,
         * whatever the user type.
         */
        const val STARTUP_FAILED_DIALOG_TEXT = "startup_failed_dialog_text"
        const val STARTUP_FAILED_DIALOG_BUTTON_TEXT = "startup_failed_dialog_button_text"

        /*    Invalid Device    */
        const val STARTUP_INVALID_DEVICE_DIALOG_TITLE = "startup_invalid_device_dialog_title"
        const val STARTUP_INVALID_DEVICE_DIALOG_TEXT = "startup_invalid_device_dialog_text"
        const val STARTUP_INVALID_DEVICE_DIALOG_BUTTON_TEXT = "startup_invalid_device_dialog_button_text"

        /*    Rooted Device    */
        const val STARTUP_ROOTED_DEVICE_DIALOG_TITLE = "startup_rooted_device_dialog_title"
        const val STARTUP_ROOTED_DEVICE_DIALOG_TEXT = "startup_rooted_device_dialog_text"
        /**
         * Rooted device is the only case with two buttons, primary and secondary.
         */
        const val STARTUP_ROOTED_DEVICE_DIALOG_PRIMARY_BUTTON_TEXT = "startup_rooted_device_dialog_primary_button_text"
        const val STARTUP_ROOTED_DEVICE_DIALOG_SECONDARY_BUTTON_TEXT = "startup_rooted_device_dialog_secondary_button_text"
    }
}
