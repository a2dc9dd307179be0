/*
 * A listener with one method that receives an idPhonogram Int.
 */
package com.alrarix.playermanager.utils

interface TransferCallback {
    fun onTransferOnline(idPhonogram: Int)
}
