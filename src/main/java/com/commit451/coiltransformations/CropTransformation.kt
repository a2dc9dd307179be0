/*
 * Coil transformation that scales a bitmap to cover the requested size and crops the overflow. The
 * image is centred horizontally and anchored to the top, centre or bottom vertically. transform
 * computes the scale and the target rectangle, and getTop picks the vertical offset.
 */
package com.commit451.coiltransformations

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import coil.size.Size
import coil.size.pxOrElse
import coil.transform.Transformation
import com.commit451.coiltransformations.Util.safeConfig
import kotlin.math.max

/**
 * Crops an image so that is fills the set bounds
 */
class CropTransformation(private val cropType: CropType = CropType.CENTER) : Transformation {

    /**
     * Including the crop type keeps differently cropped results apart in Coil's cache.
     */
    override val cacheKey: String = "${javaClass.name}-${cropType}"

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        // If a requested dimension is undefined, the input's own size is used in its place.
        val width = size.width.pxOrElse { input.width }
        val height = size.height.pxOrElse { input.height }

        val config = input.safeConfig
        val result = Bitmap.createBitmap(width, height, config)
        result.setHasAlpha(true)

        val scaleX = width.toFloat() / input.width
        val scaleY = height.toFloat() / input.height
        // Taking the larger factor makes the image cover both sides. For a 100x200 input scaled
        // into 100x100, the scale is 1 and the height stays 200, so top is 0 for TOP, -50 for
        // CENTER and -100 for BOTTOM.
        val scale = max(scaleX, scaleY)

        val scaledWidth = scale * input.width
        val scaledHeight = scale * input.height
        val left = (width.toFloat() - scaledWidth) / 2
        val top = getTop(height * 1.0f, scaledHeight)
        val targetRect = RectF(left, top, left + scaledWidth, top + scaledHeight)

        val canvas = Canvas(result)
        canvas.drawBitmap(input, null, targetRect, null)
        return result
    }

    private fun getTop(height: Float, scaledHeight: Float): Float {
        return when (cropType) {
            CropType.TOP -> {
                0f
            }
            CropType.CENTER -> {
                (height - scaledHeight) / 2
            }
            CropType.BOTTOM -> {
                (height - scaledHeight)
            }
        }
    }

    enum class CropType {
        /**
         * Crops along the top
         */
        TOP,
        /**
         * Crops from the center
         */
        CENTER,
        /**
         * Crops along the bottom
         */
        BOTTOM
    }
}
