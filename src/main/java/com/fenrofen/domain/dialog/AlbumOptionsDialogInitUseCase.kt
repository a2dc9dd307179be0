/*
 * Builds the album options dialog texts from the premium-account flag.
 */
package com.fenrofen.domain.dialog

import com.fenrofen.entity.dialog.AlbumOptionsDialogFields

interface AlbumOptionsDialogInitUseCase {

    fun initializeTexts(isPremiumAccount: Boolean): AlbumOptionsDialogFields
}
