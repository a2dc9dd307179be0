/*
 * Popup callback that reports the chosen item index or a tap outside the popup.
 */
package com.alrarix.interfaces

interface PopupCallBack {
    fun onItemSelected(index: Int)

    fun outsideSelected()
}
