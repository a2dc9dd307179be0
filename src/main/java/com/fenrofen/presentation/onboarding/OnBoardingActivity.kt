package com.fenrofen.presentation.onboarding

import androidx.compose.runtime.compositionLocalOf

import com.fenrofen.utils.ComponentsDelegate

/**
 * Reading this without a provider above it in the tree throws during composition.
 */
val LocalComponentsDelegate =
    compositionLocalOf<ComponentsDelegate> { error("No ComponentsDelegate provided") }
