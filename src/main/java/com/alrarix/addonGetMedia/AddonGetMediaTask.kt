/*
 * Fetches playback media data for one content item. The URL carries device, region, content and
 * stream-type query parameters, while the request body is a multipart form holding only the payway
 * token. The endpoint path switches to its v2 form when the device's Widevine major version
 * reaches the configured minimum, and that choice is made once at construction. The caller reads
 * getUrl and getBody, then passes the raw reply to processResponse, which unwraps its "response"
 * object into an AddonMediaResponse.
 */
package com.alrarix.addonGetMedia

import android.content.Context
import android.os.Build
import com.alrarix.common.utils.GeneralLog
import com.alrarix.managers.ApaManager
import com.alrarix.managers.request.tasks.AbstractRequestTask
import com.alrarix.playermanager.utils.ConfigPlayer
import com.alrarix.playermanager.utils.WidevineUtils
import com.alrarix.playermanager.videoPlayer.model.AddonMediaResponse
import com.draralor.imk.application.MyApplication
import com.draralor.imk.gson.GsonSingleton
import com.draralor.imk.model.Store
import com.draralor.imk.utils.Encrypt
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import org.json.JSONException
import org.json.JSONObject

/**
 * isPreview is sent as its decimal string in the preview parameter, so the default 0 becomes "0".
 */
class AddonGetMediaTask(
    context: Context,
    private val paywayToken: String,
    private val idContent: String,
    private val encoder: String,
    private val isPreview: Int = 0,
    private val configPlayer: ConfigPlayer
) :
    AbstractRequestTask<AddonMediaResponse>(context) {

    companion object {
        private const val API_VERSION_PARAM = "api_version"
        private const val AUTHPN_PARAM = "authpn"
        private const val AUTHPT_PARAM = "authpt"
        private const val DEVICE_CATEGORY_PARAM = "device_category"
        private const val DEVICE_MANUFACTURER_PARAM = "device_manufacturer"
        private const val DEVICE_MODEL_PARAM = "device_model"
        private const val DEVICE_SO_PARAM = "device_so"
        private const val DEVICE_TYPE_PARAM = "device_type"
        private const val FORMAT_PARAM = "format"
        private const val GROUP_ID_PARAM = "group_id"
        private const val PREVIEW_PARAM = "preview"
        private const val REGION_PARAM = "region"
        private const val STREAM_TYPE_PARAM = "stream_type"
        private const val HKS_PARAM = "HKS"
        private const val apiEndpoint = "/services/player/getmedia"
        private const val apiEndpointV2 = "/v2/services/player/getmedia"
        private const val BOUNDARY = "AS24adije32MDJHEM9oMaGnKUXtfHq"
        private const val MULTIPART_FORMDATA =
            "multipart/form-data;boundary=$BOUNDARY"
    }

    /**
     * Computed once when the object is initialised. Any getUrl call made earlier, such as from the
     * superclass constructor, sees the default false and picks the v1 path.
     */
    private val useApiV2: Boolean = getUseApiV2()

    override fun getMethod(): Int = 1

    override fun getBodyContent(): String = MULTIPART_FORMDATA

    /**
     * Builds a single-part form body. With token abc the text is "--BOUNDARY\nContent-Disposition:
     * form-data; name="payway_token"\n\nabc\n" followed by the closing "\n--BOUNDARY--\n", encoded
     * as UTF-8.
     */
    override fun getBody(): ByteArray {
        val postParams: MutableMap<String, String> = HashMap()

        try {
            postParams["payway_token"] = paywayToken
        } catch (err: JSONException) {
            GeneralLog.e(err)
        }

        val multipartBody = postParams.map { entry ->
            "--${BOUNDARY}\n" +
                    "Content-Disposition: form-data; name=\"${entry.key}\"\n\n" +
                    "${entry.value}\n"
        }.joinToString("")

        return ("$multipartBody\n--${BOUNDARY}--\n").toByteArray(charset("UTF-8"))
    }

    /**
     * Takes the major part of the Widevine version reported by WidevineUtils: for "16.1.0" it
     * compares 16 with configPlayer's minimum, so a minimum of 15 gives true. A missing version,
     * or a major part that isn't an integer, yields false.
     */
    private fun getUseApiV2(): Boolean {
        val mediaDrmInfo = WidevineUtils.getMediaDrmInfo()
        val widevineVersion = mediaDrmInfo["version"] as String?

        if (widevineVersion == null) {
            return false
        }

        val versionSplit = widevineVersion.split(".")

        if (versionSplit.isNotEmpty()) {
            try {
                return versionSplit[0].toInt() >= configPlayer.getWidevineVersion()
            } catch (e: Exception) { }
        }

        return false
    }

	/**
	 * Collects the query parameters under a fixed set of keys; getUrl later drops any whose value
	 * is empty or the text "null". The !! on the device id throws a NullPointerException when
	 * Encrypt returns null.
	 */
	fun getParams(): Map<String, String> {
		val params = mutableMapOf<String, String>()
        params[AUTHPN_PARAM] = "YOUR_AUTHPN"
		params[AUTHPT_PARAM] = "YOUR_AUTHPT"
		
        params[FORMAT_PARAM] = "json"
		params[API_VERSION_PARAM] = "v5.93"

        // The region name is looked up from the country code that Store holds for this context.
        params[REGION_PARAM] =
            Store.getCountryNameDLA(Store.getCountryCode(mContext))

		params[DEVICE_MODEL_PARAM] = "android"
		params[DEVICE_TYPE_PARAM] = "music"

        params[DEVICE_MANUFACTURER_PARAM] = Build.MANUFACTURER

        params[DEVICE_CATEGORY_PARAM] =
            if (MyApplication.isTablet()) "tablet" else "mobile"

		params["device_id"] = Encrypt.getCMDeviceId(mContext)!!

		params[DEVICE_SO_PARAM] = "android"

        params[STREAM_TYPE_PARAM] = encoder

        params[PREVIEW_PARAM] = isPreview.toString()

        params[GROUP_ID_PARAM] = idContent

		params[HKS_PARAM] = "YOUR_HKS"
		
		return params.toMap()
    }

    /**
     * Stores the base URL plus path in the inherited url field, then appends every kept parameter
     * as key=value&. The trailing ampersand is cut before the string is joined to the URL with
     * '?'.
     */
    override fun getUrl(): String {
        val paramsString = StringBuilder()
        val addonsCVEndpoint =
            ApaManager.getInstance().metadata.endpointsConfig.addonsCVEndpoint
        url = addonsCVEndpoint +
                (if (useApiV2) apiEndpointV2 else apiEndpoint)

        val params = getParams()

        for ((key, value) in params) {
            // The constructor asks for the URL before the fields are set, when some values are still null.
            val vauleString = (value as String?).toString()

            try {
                if (vauleString.isNotEmpty()
                    && !vauleString.equals("null", ignoreCase = true)
                ) {
                    // Encodes form-style, so "a b&c" becomes "a+b%26c".
                    val utf8String = URLEncoder.encode(vauleString, "UTF-8")

                    paramsString.append(key).append('=').append(utf8String).append('&')
                }
            } catch (e: UnsupportedEncodingException) {
                GeneralLog.e(e)
            }

        }

        // delete last ampersand
        paramsString.setLength(paramsString.length - 1)

        return "$url?$paramsString"
    }

    /**
     * Expects a JSON object with a "response" member; if it is absent, getJSONObject throws
     * JSONException. Only that inner object is handed to Gson.
     */
    @Throws(JSONException::class)
    override fun processResponse(response: String?): AddonMediaResponse {
        val json = JSONObject(response)
        val responseString = "response"
        val responseJson = json.getJSONObject(responseString)
        return GsonSingleton.getInstanceGson().fromJson(
            responseJson.toString(), AddonMediaResponse::class.java
        )
    }
}
