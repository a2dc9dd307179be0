/*
 * Fetches a CMS level node from the addons endpoint in ApaManager's metadata and turns its modules
 * into a list of addon carousel components. getParams adds the device and node values, and getUrl
 * joins them onto the configured base address. processResponse walks every module and keeps only
 * those whose third component is a vertical carousel. A carousel with byuser false becomes an
 * AddonComponentVO with a header and a URL. One with byuser true becomes an AddonComponentLocalVO
 * with only a header.
 */
package com.alrarix.managers.request.tasks

import android.content.Context

import com.alrarix.common.utils.GeneralLog
import com.alrarix.managers.ApaManager
import com.alrarix.models.AbstractAddonComponent
import com.alrarix.models.AddonComponentLocalVO
import com.alrarix.models.AddonComponentVO
import com.alrarix.models.AddonVO
import com.draralor.imk.utils.Encrypt

import org.json.JSONArray
import org.json.JSONObject

class AddonCMSTask(context: Context?, private val nodeId: String) : MfwkRequestTask<AddonVO>(context) {

    override fun getApiEndpoint(): String {
        return API_ENDPOINT
    }

    /**
     * Each value is put into the map returned by the parent's getParams, so these keys replace any
     * same-named entry. getCMDeviceId must return non-null here, or the non-null assertion throws.
     */
    override fun getParams(): MutableMap<String, String> {
        val map = super.getParams()
        map.put(DEVICE_SO, "ANDROID")
        map.put("device_id", Encrypt.getCMDeviceId(mContext)!!)
        map.put("api_version", "v5.93")
        map.put(NODE_ID, nodeId)
        return map
    }

    /**
     * The bare address is stored in the inherited url field before the query is appended, so url
     * keeps no parameters afterwards.
     */
    override fun getUrl(): String {
        url = ApaManager.getInstance().metadata.endpointsConfig.addonsCVEndpoint + apiEndpoint
        return buildUrlWithParams(url, params)
    }

    override fun processResponse(response: String): AddonVO {
        GeneralLog.d("ADDONonSuccess:::", "processResponse")
        val componentVOArrayList: ArrayList<AbstractAddonComponent> = ArrayList()
        val root = JSONObject(response)
        // response, modules and each module's components are read with getString and parsed again
        // as objects. The module and component values are cast straight to JSONArray, so any other
        // shape fails the cast.
        val responseJson = JSONObject(root.getString("response"))
        val modulesJson = JSONObject(responseJson.getString("modules"))
        val moduleArray = modulesJson["module"] as JSONArray
        for (i in 0 until moduleArray.length()) {
            val moduleObject = moduleArray.getJSONObject(i)
            val componentsJson = JSONObject(moduleObject.getString("components"))
            val componentArray = componentsJson["component"] as JSONArray

            // Only the component at index 2 decides the module's type, and the one at index 1
            // supplies its header. For components [c0, c1, c2], the header comes from
            // c1.properties.large. A module with fewer than three components makes getJSONObject
            // throw, which aborts the whole parse.
            val componentJson = componentArray.getJSONObject(2)
            val componentPropertiesJson = JSONObject(componentJson.getString("properties"))
            // byuser is compared with the exact strings false and true. A module with any other
            // byuser value, or with a type other than Carrouselvertical, adds nothing.
            if (componentJson.getString("type") == "Carrouselvertical" && componentPropertiesJson.getString("byuser") == "false") {
                val headerjson = componentArray.getJSONObject(1)
                val headerJsonProperties = JSONObject(headerjson.getString("properties"))
                val addonVO = AddonComponentVO().apply {
                    nameHeader = headerJsonProperties.getString("large")
                    url = componentPropertiesJson.getString("url")
                }
                componentVOArrayList.add(addonVO)
            }
            if (componentJson.getString("type") == "Carrouselvertical" && componentPropertiesJson.getString("byuser") == "true") {
                val headerjson = componentArray.getJSONObject(1)
                val headerJsonProperties = JSONObject(headerjson.getString("properties"))
                val addonVO = AddonComponentLocalVO().apply {
                    setNameHeader(headerJsonProperties.getString("large"))
                }
                componentVOArrayList.add(addonVO)
            }
        }
        return AddonVO().apply {
            components = componentVOArrayList
        }
    }

    override fun getMethod(): Int {
        return 0
    }

    companion object {
        private const val API_ENDPOINT = "/services/cms/level"
        private const val NODE_ID = "node"
        private const val DEVICE_SO = "device_so"
    }
}
