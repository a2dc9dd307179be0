/*
 * Defines a closed set of values a screen can receive: display states, and one-off action requests
 * that carry their data. Because the interface is sealed, a `when` over it can be exhaustive
 * without an else branch.
 */
package com.fenrofen.entity.simplifiedgenre

import android.content.Intent
import android.os.Bundle
import com.alrarix.models.GetAppTopsVO
import com.fenrofen.entity.common.ErrorDialogFields
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import com.fenrofen.utils.SnackbarState

sealed interface SimplifiedGenreInteraction {

    object None : SimplifiedGenreInteraction
    object Loading : SimplifiedGenreInteraction

    data class Success(
        val appTopsVO: GetAppTopsVO
    ) : SimplifiedGenreInteraction

    data class StartIntent(val intent: Intent) : SimplifiedGenreInteraction
    data class NavigateTo(
        val rootNav: RootNavigation,
        val bundle: Bundle?,
    ) : SimplifiedGenreInteraction

    /**
     * Because state defaults to ERROR, a call that names only message produces an error snackbar.
     */
    data class ShowSnackBar(
        val state: SnackbarState = SnackbarState.ERROR,
        val message: String
    ) : SimplifiedGenreInteraction

    /**
     * retryAction is a lambda, so equality between two RetryDialog values compares it by
     * reference.
     */
    data class RetryDialog(
        val fields: ErrorDialogFields,
        val retryAction: () -> Unit
    ) : SimplifiedGenreInteraction

}
