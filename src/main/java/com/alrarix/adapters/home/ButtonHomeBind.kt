/*
 * Binds one home-screen button whose views may each be null, so every view access is null-safe.
 * The button has three states: hidden, image-only or text-only. setButtonImage looks up an asset
 * URL for the key and falls back to hiding the button when no URL is found. The other two setters
 * show the button in their own mode.
 */
package com.alrarix.adapters.home

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import com.alrarix.components.ApaTextView
import com.alrarix.managers.ApaManager
import com.alrarix.managers.ImageManager
import com.draralor.imk.customviews.AnimatedLinearLayout
import com.draralor.imk.lib.R

class ButtonHomeBind (
        // LinearLayouts
        var button: AnimatedLinearLayout? = null,

        // TextViews
        var labelBtn1: ApaTextView? = null,

        // ImageViews
        var imageBtn1: ImageView?  = null
){

    /**
     * Returns the asset url for the key, or the key itself when no url is configured.
     */
    private fun getApaAssetUrl(value: String): String {
        val url = ApaManager.getInstance().getAssetUrl(value)

        return if (url.isNullOrEmpty()) value else url
    }

    /**
     * Clearing the click listener as well as hiding the views means a hidden button keeps no
     * earlier action.
     */
    fun buttonOff() {
        this.button?.setOnClickListener(null)
        this.button?.visibility = View.GONE
        this.imageBtn1?.visibility = View.GONE
        this.labelBtn1?.visibility = View.GONE
    }

    /**
     * A null key, or a key that getApaAssetUrl hands back unchanged, hides the button instead of
     * showing a blank image.
     */
    fun setButtonImage(background: String?, key: String?) {
        if (key != null) {
            val url = getApaAssetUrl(key)

            // getApaAssetUrl returns the key itself when no URL is configured, so equality is the
            // "not found" signal.
            if (url == key) {
                buttonOff()
            } else {
                // The background string is parsed as a colour and tints the image's existing
                // background drawable.
                this.imageBtn1?.background?.setTint(Color.parseColor(background))

                ImageManager.getInstance().setImage(url, this.imageBtn1)
                this.imageBtn1?.contentDescription = "addons_services_image_$key"
                this.button?.visibility = View.VISIBLE
                this.labelBtn1?.visibility = View.GONE
                this.imageBtn1?.visibility = View.VISIBLE
            }
        } else {
            buttonOff()
        }
    }

    fun setButtonText(key: String?) {
        // Text mode resets the container to the standard home button background.
        this.button?.setBackgroundResource(R.drawable.home_button_background)
        this.labelBtn1?.setApaText(key)
        this.button?.visibility = View.VISIBLE
        this.labelBtn1?.visibility = View.VISIBLE
        this.imageBtn1?.visibility = View.GONE
    }

    /**
     * The result is null when there is no button view, and Unit otherwise.
     */
    fun setOnClickListener(l: View.OnClickListener?): Unit? {
        return this.button?.setOnClickListener(l)
    }
}
