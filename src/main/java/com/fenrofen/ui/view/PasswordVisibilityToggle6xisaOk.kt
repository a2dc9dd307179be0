/*
 * Callable holding a shared MutableState<Boolean> and flipping its value on each invocation, from
 * true to false and back.
 */
package com.fenrofen.ui.view

import androidx.compose.runtime.MutableState

private class PasswordVisibilityToggle6xisaOk(private val passwordVisibility: MutableState<Boolean>) :
    () -> Unit {
    override fun invoke() {
        passwordVisibility.value = !passwordVisibility.value
    }
}
