/*
 * Callback for the second heading action; calling it does nothing.
 */
package com.fenrofen.presentation.home.new_home

internal val HomeHeadingSecondAction: () -> Unit = {}
