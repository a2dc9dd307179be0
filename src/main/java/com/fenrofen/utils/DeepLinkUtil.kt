/*
 * Maps incoming URLs to DeepLink values and pulls values out of them. getDeepLink accepts the
 * custom app scheme, where the host is looked up directly. It also accepts http or https on the
 * beta or prod host, where the first fragment segment decides, or else the first path segment that
 * matches. The other helpers store a deeplink with the current timestamp, read the application's
 * stored deeplink, extract the lf query value and return the path segment that follows a key.
 */
package com.fenrofen.utils

import android.content.Context
import android.net.Uri
import com.alrarix.common.utils.GeneralLog
import com.fenrofen.entity.home.deeplink.DeepLink
import com.draralor.imk.application.MyApplication
import com.draralor.imk.helpers.DeeplinkHelper
import com.draralor.imk.lib.R
import java.net.URI
import java.net.URISyntaxException
import java.util.Locale

class DeepLinkUtil {

    companion object {

        private const val tag = "deeplink"

        private fun String.getTrimParams(): String {
            var url = this
            try {
                val uri = URI(this)
                url = URI(
                    uri.scheme,
                    uri.authority,
                    uri.path,
                    null, // this will remove the query params
                    uri.fragment
                ).toString()

            } catch (ignore: URISyntaxException) {
            }
            return url
        }

        /**
         * Get the DeeplinkHost from the app urls
         * if the host is not one of the desired urls, it will return null
         */
        fun getDeepLink(context: Context, url: String?): DeepLink? {
            // Null, empty or whitespace-only URLs are rejected before any parsing.
            if (url.isNullOrBlank()) return null
            GeneralLog.d(tag, "url: $url")
            try {
                val uri = Uri.parse(url)
                //create host from different url schemes
                val resources = context.resources
                when {
                    // The custom scheme is compared ignoring case, and the URI host alone is
                    // looked up as the deeplink.
                    resources.getString(R.string.imu_schema_cm).equals(uri.scheme, true) -> {
                        GeneralLog.d(
                            tag,
                            "it's ${resources.getString(R.string.imu_schema_cm)} type deeplink"
                        )
                        return DeepLink.getEqualsDeepLinkOrNull(uri.host)
                    }

                    // The http and https schemes are compared case-sensitively, unlike the custom
                    // scheme, and any other host falls through to null.
                    resources.getString(R.string.imu_schema_http) == uri.scheme ||
                            resources.getString(R.string.imu_schema_https) == uri.scheme -> {
                        if (resources.getString(R.string.imu_host_beta) == uri.host
                            || resources.getString(R.string.imu_host_prod) == uri.host
                        ) {
                            GeneralLog.d(tag, "it's beta or prod host deeplink")
                            // A fragment takes precedence over the path: for #x/y, only x is
                            // looked up.
                            if (uri.fragment != null) {
                                GeneralLog.d(tag, "it's # type")
                                return DeepLink.getEqualsDeepLinkOrNull(uri.fragment!!.split("/").first())
                            }
                            //it's external url
                            val splits = uri.path!!.split("/")
                            for (split in splits) {
                                val deepLink = DeepLink.getEqualsDeepLinkOrNull(split)
                                if (deepLink == null) {
                                    GeneralLog.d(tag, "host not found: $split")
                                } else {
                                    GeneralLog.i(tag, "host found!: $split")
                                    return deepLink
                                }
                            }
                        }
                    }
                }
                return null
            } catch (e: Exception) {
                GeneralLog.e(tag, e.toString())
                return null
            }
        }


        /**
         * Saves deeplink in shared preferences.
         */
        fun setDeepLink(context: Context, deeplinkUrl: String) {
            DeeplinkHelper.saveDeeplinkInSharedPreferences(
                context,
                deeplinkUrl,
                System.currentTimeMillis()
            )
        }

        /**
         * Get deeplink url from app object
         */
        fun getDeepLinkUrl(myApplication: MyApplication): String {
            // Normalizes the value by lowercasing it with the default locale and trimming
            // surrounding whitespace.
            return myApplication.deeplink.toString().lowercase(Locale.getDefault()).trim()
        }

        private fun getQueryParamByName(url: String): String? {
            val uri = Uri.parse(url)
            return uri.getQueryParameter("lf")
        }

        fun getLinkFireQueryFromUrl(url: String): String? {
            var landingPageUrl: String? = null
            val queryParam = getQueryParamByName(url)
            if (queryParam == null) {
                val index = url.indexOf("lf=", 0, false)
                if (index != -1) {
                    landingPageUrl = url.substring(index + "lf=".length)
                }
            } else {
                landingPageUrl = queryParam
            }
            return landingPageUrl
        }

        /**
         * Returns the path segment that follows [key] in the url
         * (query params removed), or null if there is none
         */
        fun getParamOrNull(key: String?, url: String): String? {
            // A null key has no segment to follow, so the result is null.
            if (key == null) return null
            val fragment = url.getTrimParams()
            val split = fragment.replaceFirst("#", "").split("/")
            var param: String? = null
            GeneralLog.d(tag, "splits $split")
            try {
                // Only the first occurrence of the key counts. If the key is the last segment,
                // index+1 is out of range and the caught exception leaves the result null.
                val index = split.indexOf(key)
                if (index != -1) param = split[index + 1]
            } catch (ex: IndexOutOfBoundsException) {
            }
            return param
        }
    }


}
