/*
 * Models a provisioning flow as four states; only Retry carries data, and its callback needs a
 * Context supplied by whoever handles it.
 */
package com.fenrofen.entity.home.new_home.alert

import android.content.Context
import com.fenrofen.entity.common.ErrorDialogFields

sealed class ProvisionStatus {
    object None : ProvisionStatus()
    object Loading : ProvisionStatus()
    data class Retry(
        val errorFields: ErrorDialogFields,
        val retryAction: (context: Context) -> Unit
    ) : ProvisionStatus()

    object Success : ProvisionStatus()
}
