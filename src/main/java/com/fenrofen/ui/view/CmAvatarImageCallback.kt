/*
 * Handles the result of loading an image into a rounded image view. A success is only logged. A
 * failure is logged and the same view gets a placeholder.
 */
package com.fenrofen.ui.view

import com.alrarix.common.utils.GeneralLog
import com.alrarix.imagemanager.interfaces.ImageCallback
import com.alrarix.utils.UserNameUtil
import com.makeramen.roundedimageview.RoundedImageView

class CmAvatarImageCallback(private val imageView: RoundedImageView) : ImageCallback {
    override fun onLoaded() {
        GeneralLog.d("UserNameUtil", "facebook user image loaded")
    }

    override fun onFail(e: Throwable) {
        GeneralLog.d("UserNameUtil", "fail to load facebook image")
        // The error passed in is neither logged nor rethrown; the view shows the placeholder.
        UserNameUtil.loadPlaceHolder(imageView)
    }
}
