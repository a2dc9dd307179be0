/*
 * Contract that builds the starting TrackOptionsDialogFields from whether the account is premium.
 */
package com.fenrofen.domain.dialog

import com.fenrofen.entity.dialog.TrackOptionsDialogFields

interface TrackOptionsDialogInitUseCase {

    fun initializeFields(isPremiumAccount: Boolean): TrackOptionsDialogFields
}
