package com.alrarix.utils.url

import kotlin.jvm.JvmStatic

object UrlUtils {

    /**
     * This makes the URL end in "api/". "x/" becomes "x/api/" and "x/api" becomes "x/api/".
     * Anything else is returned unchanged.
     */
    @JvmStatic
    fun verifyFinalApi(url: String): String {
        val urlToCheck = StringBuilder(url)

        if (url.endsWith("/")) {
            if (!url.endsWith("api/")) {
                urlToCheck.append("api/")
            }
        } else if (url.endsWith("api")) {
            urlToCheck.append("/")
        }
        return urlToCheck.toString()
    }
}
