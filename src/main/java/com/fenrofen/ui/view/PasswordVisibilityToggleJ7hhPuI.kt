/*
 * Callable that inverts the value of its shared MutableState<Boolean> each time invoke runs.
 */
package com.fenrofen.ui.view

import androidx.compose.runtime.MutableState

private class PasswordVisibilityToggle(private val passwordVisibility: MutableState<Boolean>) :
    () -> Unit {
    override fun invoke() {
        passwordVisibility.value = !passwordVisibility.value
    }
}
