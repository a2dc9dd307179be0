package com.fenrofen.presentation.dialog

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dagger.hilt.android.AndroidEntryPoint

/**
 * Common base of the Compose bottom sheets (alerts, context menus, filters); each subclass builds
 * its own content in onCreateView.
 */
@AndroidEntryPoint(BottomSheetDialogFragment::class)
open class CmBottomSheetDialog : Hilt_CmBottomSheetDialog()
