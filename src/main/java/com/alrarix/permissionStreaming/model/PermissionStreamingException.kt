/*
 * Throwable that carries a string code next to its message; the nested CodePermissionStreaming
 * annotation lists the allowed code values for lint checks.
 */
package com.alrarix.permissionStreaming.model

import androidx.annotation.StringDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

class PermissionStreamingException(val code: String, message: String) : Throwable(message) {

    @StringDef(
            CodePermissionStreaming.NO_PERMISSION,
            CodePermissionStreaming.PRODUCT_TYPE_NOT_FOUND,
            CodePermissionStreaming.INVALID_AUTHORIZATION,
            CodePermissionStreaming.INVALID_PARAM,
            CodePermissionStreaming.INVALID_TOKEN,
            CodePermissionStreaming.INVALID_SIGNATURE,
            CodePermissionStreaming.INVALID_PAYLOAD,
            CodePermissionStreaming.INVALID_RANGE
    )
    /**
     * Source retention keeps the annotation for compile-time and lint checks only; it is absent at
     * runtime, so nothing can inspect it reflectively.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class CodePermissionStreaming{
        companion object {
            /**
             * Each constant's value equals its own name, so a code string from a response can be
             * compared directly with these constants.
             */
            const val NO_PERMISSION = "NO_PERMISSION"
            const val PRODUCT_TYPE_NOT_FOUND = "PRODUCT_TYPE_NOT_FOUND"
            const val INVALID_AUTHORIZATION = "INVALID_AUTHORIZATION"
            const val INVALID_PARAM = "INVALID_PARAM"
            const val INVALID_TOKEN = "INVALID_TOKEN"
            const val INVALID_SIGNATURE = "INVALID_SIGNATURE"
            const val INVALID_PAYLOAD = "INVALID_PAYLOAD"
            const val INVALID_RANGE = "INVALID_RANGE"
        }
    }
}
