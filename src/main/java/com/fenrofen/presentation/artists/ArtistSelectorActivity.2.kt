package com.fenrofen.presentation.artists

import androidx.compose.runtime.compositionLocalOf

import com.fenrofen.utils.ComponentsDelegate

/**
 * Has no default value, so reading it without a provider above throws during composition.
 */
val LocalComponentsDelegate = compositionLocalOf<ComponentsDelegate> {
    error("No ComponentsDelegate provided")
}
