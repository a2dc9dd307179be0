/*
 * Forwards snackbar and bottom-sheet requests to callbacks supplied at construction. Callers can
 * then trigger these UI elements without holding the UI themselves.
 */
package com.fenrofen.utils

import androidx.compose.material.SnackbarDuration
import com.fenrofen.utils.ui.BottomSheetTexts

class ComponentsDelegate (
    private var snackbarCallback: (type: SnackbarState, message: String, duration: SnackbarDuration) -> Unit,
    private var bottomCallback: (BottomSheetTexts) -> Unit
) {

    fun showSheet(title: String, body: String) {
        val data = BottomSheetTexts(
            title = title,
            body = body
        )
        bottomCallback(data)
    }
    /**
     * The duration falls back to short when the caller omits it.
     */
    fun showSnackbar(state: SnackbarState, message: String, duration: SnackbarDuration = SnackbarDuration.Short){
        snackbarCallback(state, message, duration)
    }

}
