/*
 * Declares a suspending entry point that records one attribution event from its identifiers and an
 * Android context.
 */
package com.fenrofen.domain.usecase.common

import android.content.Context

interface LinkFireUseCase {
    suspend fun saveAttributions(id: String, name: String, type: String, action: String, context: Context)
}
