/*
 * Builds the query-string URLs for requests to the Mfwk search host and turns that host's JSON
 * error bodies into MfwkException. getUrl takes the search host, appends the subclass's
 * apiEndpoint, asks getParams for the parameters and merges them in with buildUrlWithParams,
 * storing the result in the inherited url field. Subclasses supply apiEndpoint and may override
 * getParams to extend or replace the default set of nine parameters.
 */
package com.fenrofen.data.tasks

import android.content.Context
import android.net.Uri
import android.os.Build
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.AbstractRequestTask
import com.alrarix.models.exceptions.MfwkException
import com.draralor.imk.application.MyApplication
import com.draralor.imk.model.Store
import org.json.JSONObject

/**
 * MfwkRequestTask - It is base class for mfwk request
 *
 * @see AbstractRequestTask
 */
abstract class MfwkRequestTask<E>(context: Context) : AbstractRequestTask<E>(context) {

    /**
     * Parameter key for the API version; getParams stores API_VERSION_VALUE under it, and a
     * subclass can put a different version under the same key.
     */
    val apiVersionParam = "api_version"
    val secondApiVersion = "v1.1"

    /**
     * Concatenated directly after the search host with no separator added, so it must carry any
     * slash it needs.
     */
    abstract val apiEndpoint: String

    /**
     * Replaced by a fresh map on every getParams call, so no entries survive from an earlier
     * request; getParams returns this same map.
     */
    var mGetParams: HashMap<String, String> = hashMapOf()

    override fun getUrl(): String {
        // url is rebuilt from scratch on every call, so changes to the params are picked up each
        // time.
        this.url = RequestMusicManager.getMfwkSearchHost(mContext) + apiEndpoint
        this.url = buildUrlWithParams(this.url, getParams())
        return this.url
    }

    /**
     * Appends the given GET parameters to the url as query string params, skipping those already in it.
     *
     * @param baseUrl   url to add the parameters to
     * @param getParams get parameters that should be in the resulting url
     * @return url with get parameters as query string params in the url
     */
    fun buildUrlWithParams(baseUrl: String, getParams: Map<String, String>): String {

        var currentUrl = baseUrl
        val parsedUrl = Uri.parse(currentUrl)
        val uriBuilder = parsedUrl.buildUpon()
        // Parameters already present in baseUrl win over getParams: for "host?format=xml" with
        // format=json in getParams, the result keeps format=xml and only the other keys are
        // appended.
        val parsedParams = parsedUrl.queryParameterNames

        if (!getParams.isEmpty()) {
            for ((key, value) in getParams) {
                if (!parsedParams.contains(key)) {
                    // appendQueryParameter encodes the key and value. HashMap iteration order is
                    // not fixed, so the order of the appended parameters can vary.
                    uriBuilder.appendQueryParameter(key, value)
                }
            }
        }

        // Runs even when getParams is empty, so the URL is still re-serialized through Uri.
        currentUrl = uriBuilder.build().toString()

        return currentUrl
    }

    /**
     * Expects a body like {"errors":[{"code":"...","message":"..."}]} and reads only the first
     * error. A non-JSON body, missing keys or an empty array make org.json throw JSONException
     * from here instead of returning the exception.
     */
    override fun processErrorResponse(originalCause: Throwable, response: String): Throwable {
        val jsonObject = JSONObject(response)
        val jsonArray = jsonObject.getJSONArray(ERRORS_KEY)
        val error = jsonArray.getJSONObject(0)
        val errorCode = error.getString(CODE_KEY)
        val errorMessage = error.getString(MESSAGE_KEY)
        val exception = MfwkException(originalCause)
        exception.setApiErrorCode(errorCode)
        exception.apiErrorMessage = errorMessage
        return exception
    }

    open fun getParams(): Map<String, String> {
        mGetParams = hashMapOf()

        mGetParams[AUTHPN_PARAM] = AUTHPN_VALUE
        mGetParams[AUTHPT_PARAM] = AUTHPT_VALUE
        mGetParams[FORMAT_PARAM] = FORMAT_VALUE
        mGetParams[apiVersionParam] = API_VERSION_VALUE
        // Region is the country name that Store gives for the current country code.
        mGetParams[REGION_PARAM] = nameDLA
        mGetParams[DEVICE_MODEL_PARAM] = OS_MODEL
        mGetParams[DEVICE_TYPE_PARAM] = DEVICE_TYPE_VALUE
        mGetParams[DEVICE_MANUFACTURER_PARAM] = Build.MANUFACTURER
        mGetParams[DEVICE_CATEGORY_PARAM] = categoryParam

        return mGetParams
    }

    /**
     * Recomputed on each read: "tablet" when the app reports a tablet, otherwise "mobile".
     */
    private val categoryParam: String
        get() = if (MyApplication.isTablet()) "tablet" else "mobile"


    private val nameDLA: String
        get() {
            val code = Store.getCountryCode(mContext)
            return Store.getCountryNameDLA(code)
        }

    companion object {

        // Const

        private const val OS_MODEL = "android"
        /**
         * Keys that processErrorResponse reads from the error JSON.
         */
        private const val CODE_KEY = "code"
        private const val ERRORS_KEY = "errors"
        private const val MESSAGE_KEY = "message"
        const val API_VERSION_VALUE = "v1.0"

        // Params
        const val AUTHPN_PARAM = "authpn"
        const val AUTHPN_VALUE = "YOUR_AUTHPN"
        const val AUTHPT_PARAM = "authpt"
        const val AUTHPT_VALUE = "YOUR_AUTHPT"
        const val FORMAT_PARAM = "format"
        const val FORMAT_VALUE = "json"
        const val REGION_PARAM = "region"
        const val DEVICE_MODEL_PARAM = "device_model"
        const val DEVICE_TYPE_PARAM = "device_type"
        const val DEVICE_TYPE_VALUE = "music"
        const val DEVICE_MANUFACTURER_PARAM = "device_manufacturer"
        const val DEVICE_CATEGORY_PARAM = "device_category"
        const val PLATFORM_PARAM = "platform"
        const val PLATFORM_VALUE = "CM"
        const val AUTH_PARAM = "auth_method"
        const val AUTH_VALUE = "EMP"
        const val COUNTRY_PARAM = "ct"
        const val SOURCE_PARAM = "source"
        const val SOURCE_VALUE = "claromusica"
        const val DEVICE_ID_PARAM = "device_id"
        const val APP_ID_PARAM = "appId"
        const val APP_VERSION_PARAM = "appVersion"
        const val TOKEN_PARAM = "token"
    }
}
