/*
 * Declares a repository that requests a payway token for a content and product pair, and the
 * callback through which it reports a response or an error.
 */
package com.alrarix.permissionStreaming.contract

import com.alrarix.permissionStreaming.model.PermissionStreamingResponse

interface PermissionStreamingContract {
    interface Repository {
        fun getPaywayToken(idContent: String?,
                           idProduct: Int?,
                           callback: PermissionStreamingCallback)
    }
    interface PermissionStreamingCallback {
        fun onRegisterSuccess(success: PermissionStreamingResponse?)
        fun onError(throwable: Throwable?)
    }
}
