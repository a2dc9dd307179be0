/*
 * Requests an addon content list from the content list service at the configured addons endpoint,
 * and maps the response field to AddonContentVO with Gson. The first constructor takes a full URL
 * whose query string is carried over. The second takes a filter id and uses fixed paging and
 * ordering values instead. Country and app identifiers travel as request headers, not as query
 * parameters.
 */
package com.alrarix.managers.request.tasks

import android.content.Context

import com.alrarix.managers.ApaManager
import com.alrarix.models.AddonContentVO
import com.google.gson.Gson
import com.draralor.imk.model.Store
import com.draralor.imk.utils.Encrypt

import org.json.JSONObject

class AddonContentTask : MfwkRequestTask<AddonContentVO> {

    private val urlEndPoint : String?
    private val id : String

    /**
     * Leaves id blank, so a non-empty url sends getUrl down the branch that reuses its query
     * string.
     */
    constructor(context: Context?, url : String? ) : super(context) {
        urlEndPoint = url
        id = ""
    }

    /**
     * Sets urlEndPoint to empty, which makes getUrl use getParamsFull with this id as filter_id.
     */
    constructor(id: String, context: Context) : super(context) {
        urlEndPoint = ""
        this.id = id
    }

    override fun getApiEndpoint(): String = API_ENDPOINT

    override fun getParams(): MutableMap<String, String> {
        val map = super.getParams()
        map["device_id"] = Encrypt.getCMDeviceId(mContext)!!
        map["api_version"] = "v5.93"
        return map
    }

    /**
     * Base parameters plus quantity 50 from offset 0 in ascending order, filtered by the id. These
     * values are only used when urlEndPoint is null or empty.
     */
    fun getParamsFull() = getParams().apply {
        put(QUANTITY_PARAM, "50")
        put(FROM_PARAM , "0")
        put(ORDER_WAY_PARAM, "ASC")
        put(ORDER_ID_PARAM, "50")
        put(FILTER_ID_PARAM, id)
    }

    /**
     * Replaces the parent's headers outright with the country name built from the stored country
     * code, the app id and the app version.
     */
    override fun getRequestHeaders(): MutableMap<String, String> =  mutableMapOf(
        COUNTRY_PARAM to Store.getCountryNameDLA(Store.getCountryCode(mContext)),
        "appId"  to "APP_ID_PLACEHOLDER",
        "appVersion" to "APP_ID_PLACEHOLDER")

    /**
     * With a non-empty urlEndPoint, the text between its first and second question mark is
     * appended after the base query. For example, list?a=1&b=2 adds &a=1&b=2. The string must
     * contain a question mark, or the index into the split result throws.
     */
    override fun getUrl(): String {
        url = ApaManager.getInstance().metadata.endpointsConfig.addonsCVEndpoint + apiEndpoint
        return if(urlEndPoint.isNullOrEmpty()) {
            buildUrlWithParams(url, getParamsFull())
        } else {
            url = buildUrlWithParams(url, params)
            url + "&" + urlEndPoint.split("?")[1]
        }
    }

    override fun processResponse(response: String): AddonContentVO {
        val root = JSONObject(response)
        val responseJson = root.getString("response")
        return Gson().fromJson(responseJson, AddonContentVO::class.java)
    }

    override fun getMethod(): Int {
        return 0
    }

    companion object {
        private const val API_ENDPOINT = "/services/content/list"
        private const val QUANTITY_PARAM = "quantity"
        private const val FROM_PARAM = "from"
        private const val ORDER_WAY_PARAM = "order_way"
        private const val ORDER_ID_PARAM = "order_id"
        private const val FILTER_ID_PARAM = "filter_id"
    }
}
