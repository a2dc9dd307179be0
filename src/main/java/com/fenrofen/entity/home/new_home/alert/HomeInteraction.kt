/*
 * Describes one-off actions the home screen hands to its host, such as navigating, showing a retry
 * dialog or snackbar, or launching an intent. Since the interface is sealed, a when over it can
 * cover every case without an else.
 */
package com.fenrofen.entity.home.new_home.alert

import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.fenrofen.entity.common.ErrorDialogFields
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import com.fenrofen.utils.SnackbarState

sealed interface HomeInteraction {

    object None : HomeInteraction
    data class NavigateTo(val rootNav: RootNavigation, val bundle: Bundle?) : HomeInteraction
    data class RetryDialog(val fields: ErrorDialogFields, val retryAction: () -> Unit) : HomeInteraction
    /**
     * The state defaults to ERROR, so callers may pass only a message by name.
     */
    data class ShowSnackBar(val state: SnackbarState = SnackbarState.ERROR, val message: String) : HomeInteraction
    object RedirectToUpsell : HomeInteraction
    data class HeaderEnrichmentState(val status: HeaderEnrichmentStatus) : HomeInteraction
    data class StartIntent(val intent: Intent) : HomeInteraction
    data class ShowMoreIconClickListener(val bundle: Bundle) : HomeInteraction
    data class StartForActivityResult(private val origin: Class<*>, private val requestCode: Int) : HomeInteraction {
        /**
         * This must run inside a composable because it reads LocalContext.current. It stores the
         * private request code as an int extra under INTERACTION_CODE_KEY.
         */
        @Composable
        fun getIntent(): Intent {
            return Intent(LocalContext.current, origin).apply {
                putExtra(INTERACTION_CODE_KEY, requestCode)
            }
        }
        companion object{
            const val INTERACTION_CODE_KEY = "interaction_code_key"
        }
    }
}
