/*
 * Contract whose single method returns the starting TrackDetailFields, taking no input.
 */
package com.fenrofen.domain.dialog

import com.fenrofen.entity.dialog.TrackDetailFields

interface TrackDetailDialogInitUseCase {

    fun initializeFields(): TrackDetailFields
}
