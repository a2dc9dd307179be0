/*
 * Bundles the shared contextual-menu labels with error-dialog fields and two album-specific
 * labels.
 */
package com.fenrofen.entity.dialog

import com.fenrofen.entity.common.ErrorDialogFields

data class AlbumOptionsDialogFields(
    val contextualFields: ContextualMenuDialogFields = ContextualMenuDialogFields(),
    val errorDialogFields: ErrorDialogFields,
    val favoriteLabel: String = "",
    val artistLabel: String = "",
)
