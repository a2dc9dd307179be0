/*
 * Fetches the details of one addon group from the content data service at the configured addons
 * endpoint. Device, API version and group_id are sent as query parameters. processResponse reads
 * response, then group, and hands its common value to Gson as AddonDetailsVO. A missing key at any
 * of these levels makes getString throw.
 */
package com.alrarix.managers.request.tasks

import android.content.Context

import com.alrarix.managers.ApaManager
import com.alrarix.playermanager.videoPlayer.model.AddonDetailsVO
import com.google.gson.Gson
import com.draralor.imk.utils.Encrypt

import org.json.JSONObject

class AddonDetailsTask(context: Context?, private val groupId: String) : MfwkRequestTask<AddonDetailsVO>(context) {

    override fun getApiEndpoint(): String = API_ENDPOINT

    /**
     * group_id is the only value that changes per instance. The rest are fixed and replace
     * same-named keys from the parent map, and the device id must be non-null for the assertion to
     * pass.
     */
    override fun getParams(): MutableMap<String, String> {
        val map = super.getParams()
        map[DEVICE_SO] = "ANDROID"
        map["device_id"] = Encrypt.getCMDeviceId(mContext)!!
        map["api_version"] = "v5.93"
        map[GROUP_ID] = groupId
        return map
    }

    /**
     * The bare address is kept in the inherited url field, and the returned string adds the query
     * built from params.
     */
    override fun getUrl(): String {
        url = ApaManager.getInstance().metadata.endpointsConfig.addonsCVEndpoint + apiEndpoint
        return buildUrlWithParams(url, params)
    }

    override fun processResponse(response: String): AddonDetailsVO {
        val root = JSONObject(response)
        val responseJson = JSONObject(root.getString("response"))
        val groupJson = JSONObject(responseJson.getString("group"))
        return Gson().fromJson(groupJson.getString("common"), AddonDetailsVO::class.java)
    }

    override fun getMethod(): Int {
        return 0
    }

    companion object {
        private const val API_ENDPOINT = "/services/content/data"
        private const val GROUP_ID = "group_id"
        private const val DEVICE_SO = "device_so"
    }
}
