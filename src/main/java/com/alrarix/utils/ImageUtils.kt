/*
 * Converts between Base64 text and Bitmap images in both directions, decoding through the
 * instrumented BitmapFactory and encoding by PNG compression.
 */
package com.alrarix.utils

import android.graphics.Bitmap
import android.util.Base64

import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented

import java.io.ByteArrayOutputStream

/**
 * It is a class that helps to convert base64 to bitmap to compress an image.
 */
@Instrumented
object ImageUtils {

    @JvmStatic fun decodeBase64(input: String): Bitmap? {
        // Flag 0 is the same as Base64.DEFAULT.
        val decodedByte = Base64.decode(input, 0)
        return BitmapFactoryInstrumentation.decodeByteArray(decodedByte, 0, decodedByte.size)
    }

    @JvmStatic fun encodeTobase64(image: Bitmap): String? {
        val baos = ByteArrayOutputStream()
        // PNG is lossless, so compress ignores the quality value 100.
        image.compress(Bitmap.CompressFormat.PNG, 100, baos)
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)
    }
}
