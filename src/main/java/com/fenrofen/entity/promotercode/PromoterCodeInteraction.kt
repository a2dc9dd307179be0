/*
 * States the promoter-code screen moves through: idle, loading, registered, or an error dialog
 * that carries its own retry callback.
 */
package com.fenrofen.entity.promotercode

import com.fenrofen.entity.common.ErrorDialogFields

sealed interface PromoterCodeInteraction {

    object None : PromoterCodeInteraction

    object Loading : PromoterCodeInteraction

    object RegisterDone : PromoterCodeInteraction

    data class RetryDialog(
        val fields: ErrorDialogFields,
        val retryAction: () -> Unit
    ) : PromoterCodeInteraction

}
