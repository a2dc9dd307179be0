/*
 * Holds a permission-streaming reply; every field is nullable, so callers must check each one
 * before use.
 */
package com.alrarix.permissionStreaming.model

data class PermissionStreamingResponse(
        val canPlay: Boolean?,
        val idContent: String?,
        val idProductType: Number?,
        val session: String?,
        val token: String?,
        val code: String?,
        val message: String?
)
