/*
 * Shows a dropdown menu anchored to a view. showMenuPopup builds a focusable PopupWindow as wide
 * as the anchor, and its content is a ListView without dividers from getPopupWindowContent, filled
 * by a PodcastPopupWindow adapter. Tapping a row dismisses the popup and then reports the row
 * position to the PopupCallBack. Every dismissal also calls outsideSelected, so a tap reaches
 * outsideSelected before onItemSelected.
 */
package com.alrarix.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ListView
import android.widget.PopupWindow

import com.alrarix.interfaces.PopupCallBack
import com.draralor.imk.view.PodcastPopupWindow

class PodcastUtils {

    companion object {
        private fun getPopupWindowContent(listItems: Array<String>?, context: Context, name: String, onItemClickListener: AdapterView.OnItemClickListener): ListView {

            val listView = ListView(context)
            var adapter: PodcastPopupWindow? = null
            // With null listItems the adapter stays null, so the list shows no rows.
            if (listItems != null) {
                adapter = PodcastPopupWindow(context, listItems, name)
            }
            listView.adapter = adapter
            listView.divider = null
            listView.onItemClickListener = onItemClickListener

            return listView
        }

        @SuppressLint("ClickableViewAccessibility")
        fun showMenuPopup(anchorView: View, listItems: Array<String>?, name: String, context: Context, callBack: PopupCallBack) {

            val popup = PopupWindow(context)

            popup.isFocusable = true
            popup.isOutsideTouchable = true
            popup.isTouchable = true
            popup.width = anchorView.width
            popup.height = WindowManager.LayoutParams.WRAP_CONTENT
            popup.setOnDismissListener { callBack.outsideSelected() }
            popup.setBackgroundDrawable(ColorDrawable(0))
            popup.contentView = getPopupWindowContent(listItems, context, name,
                    AdapterView.OnItemClickListener { _, _, position, _ ->
                        popup.dismiss()
                        callBack.onItemSelected(position)
                    })

            // On API 24 exactly, the popup is placed by window coordinates just below the anchor.
            // Later versions drop down aligned to the end edge, and earlier ones align to the
            // start.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                val location = IntArray(2)
                anchorView.getLocationInWindow(location)
                // For an anchor at window position (40, 200) with height 60, the popup's top-left
                // corner goes to (40, 260).
                popup.showAtLocation(anchorView, 0, location[0], location[1] + anchorView.height)
            } // below is the other part that set the popup
            // either with low height or enough content height
            else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                popup.showAsDropDown(anchorView, 0, 0, Gravity.END)
            } else {
                popup.showAsDropDown(anchorView, 0, 0)
            }
        }
    }
}
