/*
 * Exposes the fragment's showIncompleteDataDialog as a String-taking function reference.
 */
package com.fenrofen.presentation.fragments.mymusic

internal fun MyMusicFragment.incompleteDataDialogReference(): (String) -> Unit = this::showIncompleteDataDialog
