/*
 * Selects which title, description and button texts PermissionDialogFragment shows.
 */
package com.alrarix.user_data_permissions

enum class PermissionAlertType {
    ALL, LOCATION, TELMEX, ADDRESS, BLUETOOTH
}
