/*
 * Renders a snackbar's message and action label through CmSnackbarDMCA, wiring its action click to
 * the upsell controller's atAutoplay call.
 */
package com.fenrofen.presentation.player.queue

import androidx.compose.material.SnackbarData
import androidx.compose.runtime.Composable
import com.fenrofen.ui.view.CmSnackbarDMCA
import com.draralor.imk.application.MyApplication
import com.draralor.imk.controller.ControllerUpsellMapping

object ComposableSingletonsPlayerQueueScreenKt {

    internal val `lambda_1`: @Composable (SnackbarData) -> Unit = {
        CmSnackbarDMCA(
            text = it.message,
            actionLabel = it.actionLabel,
            onActionClick = { ControllerUpsellMapping.getInstance().atAutoplay(MyApplication.getResponsiveUIActivityReference(), null) },
        )
    }

}
