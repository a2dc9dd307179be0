/*
 * Builds drawables for icons. Bitmaps are rescaled to a dp size using the system display density
 * and wrapped in a BitmapDrawable. Resource ids are resolved through AppCompat, with failures
 * turned into null. Two Drawable subclasses paint a CharSequence centered in their bounds. Both
 * text drawables set up their Paint once in init, take their intrinsic size from the measured
 * text, and read the current bounds on every draw. ICON_SIZE is shared mutable state: the first
 * bitmapToDrawable reads it on every call, while TextDrawable copies it only once.
 */
package com.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.TypedValue

import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.res.ResourcesCompat

import com.alrarix.common.utils.R

object DrawableUtils {
    /**
     * Icon edge in dp; 24 becomes a 48 px bitmap on a density-2.0 screen in the first
     * bitmapToDrawable.
     */
    var ICON_SIZE = 24

    /**
     * Convertir un [Bitmap] a [Drawable] escalado para tamaños de iconos del sistema
     *
     * @param context contexto de la actividad
     * @param bitmap los [Bitmap] que representan la imagen
     * @return [Drawable] escalado con el tamaño proporcional
     */
    @JvmStatic
    fun bitmapToDrawable(context: Context, bitmap: Bitmap): BitmapDrawable? {
        // Density comes from the system resources, not from the given context, so the result size
        // follows the device's default display metrics.
        val density = Resources.getSystem().displayMetrics.density
        return BitmapDrawable(
            context.resources,
            Bitmap.createScaledBitmap(
                bitmap,
                (ICON_SIZE * density).toInt(),
                (ICON_SIZE * density).toInt(),
                true
            )
        )
    }

    /**
     * Returns null when AppCompat cannot resolve or inflate idRes, because any Exception is caught
     * and swallowed.
     */
    @JvmStatic
    fun getAppCompatDrawable(context: Context, @DrawableRes idRes: Int) =
        try {
            AppCompatResources.getDrawable(context, idRes)
        } catch (e: Exception) {
            null
        }

    @JvmStatic
    fun bitmapToDrawable(
        context: Context, bitmap: Bitmap,
        width: Int, height: Int
    ): BitmapDrawable {
        // width and height are in dp; 10×20 at density 1.5 yields a 15×30 px bitmap, with
        // fractions truncated toward zero.
        val density = Resources.getSystem().displayMetrics.density
        return BitmapDrawable(
            context.resources,
            Bitmap.createScaledBitmap(
                bitmap, (width * density).toInt(),
                (height * density).toInt(), true
            )
        )
    }

    class InitialsTextDrawable(context: Context, private val mText: CharSequence) : Drawable() {
        companion object {
            private const val DEFAULT_COLOR = Color.BLACK
        }

        private val mPaint: Paint = Paint()
        private val mIntrinsicWidth: Int
        private val mIntrinsicHeight: Int

        /**
         * Paints a white anti-aliased circle, then the text over it; with bounds 0,0,40,40 the
         * circle is centered at (20.3, 20) with radius 19.8, and the text baseline sits at y = 39.
         */
        override fun draw(canvas: Canvas) {
            val bounds = bounds
            // This Paint is created fresh on each draw, so setAlpha and setColorFilter change only
            // the text, never the circle.
            val pFondo = Paint(Paint.ANTI_ALIAS_FLAG)
            pFondo.color = Color.WHITE
            canvas.drawCircle(
                bounds.centerX() + 0.3f,
                bounds.centerY().toFloat(),
                bounds.centerY() - 0.2f,
                pFondo
            )

            canvas.drawText(
                mText, 0, mText.length,
                bounds.centerX().toFloat(), bounds.centerY()
                    .toFloat() + bounds.centerX() - 1, mPaint
            )
        }

        override fun getIntrinsicHeight(): Int {
            return mIntrinsicHeight
        }

        override fun getIntrinsicWidth(): Int {
            return mIntrinsicWidth
        }

        override fun getOpacity(): Int {
            return PixelFormat.TRANSLUCENT
        }

        override fun setAlpha(alpha: Int) {
            mPaint.alpha = alpha
        }

        override fun setColorFilter(cf: ColorFilter?) {
            mPaint.colorFilter = cf
        }

        init {
            mPaint.color = DEFAULT_COLOR
            mPaint.textAlign = Paint.Align.CENTER
            // The text size comes from a dimension resource already converted to pixels, so it
            // does not depend on ICON_SIZE.
            val size = context.resources
                .getDimension(R.dimen.initials_icon_text_size)
            mPaint.typeface = Typeface.create(
                ResourcesCompat.getFont(context, R.font.amx_medium),
                Typeface.NORMAL
            )
            mPaint.textSize = size
            // Adding 0.5 before toInt rounds the measured width to the nearest pixel, so 31.6
            // gives 32.
            mIntrinsicWidth = (mPaint.measureText(mText, 0, mText.length) + 0.5).toInt()
            // With a null argument this returns the font's recommended line spacing, which becomes
            // the intrinsic height.
            mIntrinsicHeight = mPaint.getFontMetricsInt(null)
        }
    }

    class TextDrawable(res: Resources, private val mText: CharSequence) : Drawable() {
        companion object {
            private const val DEFAULT_COLOR = Color.WHITE
            /**
             * Read once when the companion initializes, so changing ICON_SIZE afterwards does not
             * affect later TextDrawables.
             */
            private val DEFAULT_TEXT_SIZE = ICON_SIZE
        }

        private val mPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val mIntrinsicWidth: Int
        private val mIntrinsicHeight: Int

        /**
         * Center alignment centers the text horizontally, but the baseline lands on the vertical
         * center, so the glyphs sit above it.
         */
        override fun draw(canvas: Canvas) {
            val bounds = bounds
            canvas.drawText(
                mText, 0, mText.length,
                bounds.centerX().toFloat(), bounds.centerY().toFloat(), mPaint
            )
        }

        override fun getIntrinsicHeight(): Int {
            return mIntrinsicHeight
        }

        override fun getIntrinsicWidth(): Int {
            return mIntrinsicWidth
        }

        override fun getOpacity(): Int {
            return PixelFormat.TRANSLUCENT
        }

        override fun setAlpha(alpha: Int) {
            mPaint.alpha = alpha
        }

        override fun setColorFilter(cf: ColorFilter?) {
            mPaint.colorFilter = cf
        }

        init {
            mPaint.color =
                DEFAULT_COLOR
            mPaint.textAlign = Paint.Align.CENTER
            // Converts DEFAULT_TEXT_SIZE from sp to pixels using the given resources' density and
            // font scale.
            val size = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                DEFAULT_TEXT_SIZE.toFloat(), res.displayMetrics
            )

            mPaint.textSize = size
            mIntrinsicWidth = (mPaint.measureText(mText, 0, mText.length) + 0.5).toInt()
            mIntrinsicHeight = mPaint.getFontMetricsInt(null)
        }
    }
}
