/*
 * Each call returns a new mutable boolean state that starts as false.
 */
package com.fenrofen.presentation.search

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object IsSearchComponentClicked2 : Function0<MutableState<Boolean>> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
