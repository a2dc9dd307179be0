package com.fenrofen.domain.usecase.home.new_home

import android.content.Context

/**
 * Lambda para upgrade de suscripción
 */
internal object UpgradeSubscriptionLambda : Function1<Context, Unit> {
    /**
     * This is a shared singleton, so every caller gets the same no-op.
     */
    override fun invoke(it: Context) {
        // No hace nada con el contexto recibido
    }
}
