/*
 * Holds the name, description and icon that one PermissionAdapter row displays.
 */
package com.alrarix.user_data_permissions

import android.graphics.drawable.Drawable

data class PermissionRow(val name: String, val description: String, val icon: Drawable) {
}
