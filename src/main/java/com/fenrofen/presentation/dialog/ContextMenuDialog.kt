/*
 * A base bottom-sheet dialog that unpacks a menu type and its source from fragment arguments into
 * nullable fields.
 */
package com.fenrofen.presentation.dialog

import android.os.Build
import com.fenrofen.presentation.dialog.contextmenu.params.ContextMenuType
import com.fenrofen.presentation.dialog.contextmenu.params.SourceMenu

open class ContextMenuDialog : CmBottomSheetDialog() {

    var source: SourceMenu? = null
    var type: ContextMenuType? = null

    /**
     * Call this only once arguments are set. A missing bundle throws, while a missing or mistyped
     * key just leaves that field null. API 33 and up use the class-typed getParcelable, and older
     * versions use the untyped overload.
     */
    fun initArguments() {
        if (arguments == null) {
            throw IllegalArgumentException("No bundle found in this fragment")
        }
        type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable(PARAM_KEY, ContextMenuType::class.java)
        } else {
            arguments?.getParcelable(PARAM_KEY)
        }
        source = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable(SOURCE_KEY, SourceMenu::class.java)
        } else {
            arguments?.getParcelable(SOURCE_KEY)
        }
    }

    companion object {
        const val PARAM_KEY = "param"
        const val SOURCE_KEY = "source"
    }
}
