/*
 * Callback for the first heading action; calling it does nothing.
 */
package com.fenrofen.presentation.home.new_home

internal val HomeHeadingFirstAction: () -> Unit = {}
