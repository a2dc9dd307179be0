/*
 * Closes the splash-screen interaction in the interactions manager and tags it with a NextFlow
 * attribute whose value the caller chooses.
 */
package com.fenrofen.domain.usecase.home.deeplink

import com.alrarix.newrelic.InteractionsManager
import com.fenrofen.domain.home.deeplink.SendInteractionsUseCase

import javax.inject.Inject

class SendInteractionsUseCaseImpl @Inject constructor(private val interactionsManager: InteractionsManager) :
    SendInteractionsUseCase {

    /**
     * attributeValue is passed on unchanged as the value of the NextFlow attribute.
     */
    override suspend fun sendInteractions(attributeValue: String) {
        interactionsManager.endInteractionWithAttribute(
            InteractionsManager.Interaction.SplashScreen,
            InteractionsManager.Attribute.NextFlow,
            attributeValue
        )
    }
}
