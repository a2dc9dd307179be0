/*
 * Sends a getmedia request for one content item. The URL joins the configured addons endpoint with
 * a query string built from device, region and content values, and the body is a multipart form
 * holding only the payway token. params collects the values in a fixed order, stringParams
 * URL-encodes them into key=value pairs, and getUrl appends that string. The nested "response"
 * object of the reply is mapped with Gson into an AddonMediaResponse.
 */
package com.alrarix.addonGetMidia

import android.content.Context
import android.os.Build
import com.alrarix.common.utils.GeneralLog
import com.alrarix.managers.ApaManager
import com.alrarix.managers.request.tasks.AbstractRequestTask
import com.alrarix.playermanager.videoPlayer.model.AddonMediaResponse
import com.draralor.imk.application.MyApplication
import com.draralor.imk.gson.GsonSingleton
import com.draralor.imk.model.Store
import com.draralor.imk.utils.Encrypt
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import org.json.JSONException
import org.json.JSONObject

class AddonGetMidiaTask(
    context: Context,
    private val paywayToken: String,
    private val idContent: String,
    private val encoder: String,
    private val isPreview:Int = 0
) : AbstractRequestTask<AddonMediaResponse?>(context) {

    val REGION_PARAM = "region"
    val AUTHPN_PARAM = "authpn"
    val AUTHPT_PARAM = "authpt"
    val FORMAT_PARAM = "format"
    val API_VERSION_PARAM = "api_version"
    val DEVICE_TYPE_PARAM = "device_type"
    val DEVICE_MODEL_PARAM = "device_model"
    val DEVICE_CATEGORY_PARAM = "device_category"
    val DEVICE_MANUFACTURER_PARAM = "device_manufacturer"
    val DEVICE_SO_PARAM = "device_so"

    val STREAM_TYPE_PARAM = "stream_type"
    val PREVIEW_PARAM = "preview"
    val GROUP_ID_PARAM = "group_id"
    val HKS_PARAM = "HKS"

    /**
     * BOUNDARY separates the parts of the body, and it must match the boundary advertised in
     * MULTIPART_FORMDATA, which getBodyContent returns as the content type.
     */
    val BOUNDARY = "AS24adije32MDJHEM9oMaGnKUXtfHq"
    val MULTIPART_FORMDATA = "multipart/form-data;boundary=$BOUNDARY"
    val apiEndpoint = "/services/player/getmedia"

    // Multipart form body carrying the payway token
    override fun getBody(): ByteArray {
        val parameters = hashMapOf<String, String>()

        try {
            parameters["payway_token"] = paywayToken
        } catch (e: JSONException) {
            GeneralLog.e(e)
        }


        // Each entry becomes one part: a "--" boundary line, a Content-Disposition line naming the
        // field, a blank line and the value. A closing "--" marker ends the body, so the token
        // "abc" yields one payway_token part containing abc.
        return (parameters.map {
            "--$BOUNDARY" +
                    "\nContent-Disposition: form-data; name=\"${it.key}\"" +
                    "\n\n${it.value}\n"
        }.joinToString("") +
                "\n--$BOUNDARY--\n").toByteArray()
    }


    override fun getBodyContent(): String {
        return MULTIPART_FORMDATA
    }

    /**
     * LinkedHashMap keeps insertion order, so the query string lists keys in the order they are
     * set here. Region comes from the stored country code, and device_category comes from the
     * tablet check.
     */
    val params: Map<String, String>
        get() {
            val urlParams = LinkedHashMap<String, String>()
            urlParams[AUTHPN_PARAM] = "AUTHPN_PLACEHOLDER"
            urlParams[AUTHPT_PARAM] = "AUTHPT_PLACEHOLDER"
            urlParams[FORMAT_PARAM] = "json"
            urlParams[API_VERSION_PARAM] = "v5.93"
            urlParams[REGION_PARAM] =
                Store.getCountryNameDLA(Store.getCountryCode(mContext))
            urlParams[DEVICE_MODEL_PARAM] = "android"
            urlParams[DEVICE_TYPE_PARAM] = "music"
            urlParams[DEVICE_MANUFACTURER_PARAM] = Build.MANUFACTURER
            urlParams[DEVICE_CATEGORY_PARAM] =
                if (MyApplication.isTablet()) "tablet" else "mobile"
            urlParams["device_id"] = Encrypt.getCMDeviceId(mContext)!!
            urlParams[DEVICE_SO_PARAM] = "android"
            urlParams[STREAM_TYPE_PARAM] = encoder
            urlParams[PREVIEW_PARAM] = isPreview.toString()
            urlParams[GROUP_ID_PARAM] = idContent
            urlParams[HKS_PARAM] = "HKS_PLACEHOLDER"
            return urlParams.toMap()
        }

    val stringParams: String
        get() {
            val bodyBuilder = StringBuilder()
            val params = params
            params.forEach { param ->
                val valueString = param.value.toString()
                try {
                    // Empty values and the text "null", in any letter case, are dropped from the
                    // query together with their key.
                    if (valueString.isNotEmpty() && !valueString.equals("null", ignoreCase = true)) {
                        // Form encoding turns a space into "+" and "&" into "%26", so a value
                        // cannot split its pair.
                        val encodedValue = URLEncoder.encode(valueString, "UTF-8")
                        bodyBuilder.append(param.key)
                            .append('=')
                            .append(encodedValue)
                            .append('&')
                    }
                } catch (unsupportedEncodingException: UnsupportedEncodingException) {
                    GeneralLog.e(unsupportedEncodingException)
                }
            }
            // Drop the trailing '&'
            bodyBuilder.setLength(bodyBuilder.length - 1)
            return bodyBuilder.toString()
        }

    /**
     * Sets the inherited url field to the base endpoint plus the path, then returns it with "?"
     * and freshly built parameters, such as "...getmedia?...&format=json&api_version=v5.93...".
     */
    override fun getUrl(): String {
        url = ApaManager.getInstance().metadata.endpointsConfig.addonsCVEndpoint+apiEndpoint
        return "$url?$stringParams"
    }

    @Throws(JSONException::class)
    override fun processResponse(response: String?): AddonMediaResponse {
        // A null or malformed reply, or one without an object under "response", throws
        // JSONException to the caller.
        val mainObj = JSONObject(response)

        return GsonSingleton.getInstanceGson().fromJson(mainObj.getJSONObject("response").toString(), AddonMediaResponse::class.java)

    }

    override fun getMethod(): Int {
        return 1
    }
}
