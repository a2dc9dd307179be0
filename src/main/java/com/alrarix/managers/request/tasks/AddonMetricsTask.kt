/*
 * Reports a list of AddonMetrics entries to the metrics endpoint as a POST and parses the reply
 * into a list of per-item statuses. getPostParams pulls two JSON strings from the serializedDevice
 * and serializedData getters, which compute their values from addonMetrics on every call. Device
 * fields come from the last metric in the list plus values read from Utils, while each metric
 * becomes one object in a JSON array. processResponse turns the returned JSON array into Response
 * objects with the shared Gson instance.
 */
package com.alrarix.managers.request.tasks

import android.content.Context

import com.alrarix.common.utils.GeneralLog
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.models.AddonMetrics
import com.jalterio.android.libimusicaplayer.Utils
import com.google.gson.reflect.TypeToken
import com.newrelic.agent.android.instrumentation.Instrumented
import com.draralor.imk.gson.GsonSingleton

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Instrumented
class AddonMetricsTask(context: Context?, private val addonMetrics: List<AddonMetrics>) : AbstractRequestTask<ArrayList<AddonMetricsTask.Response>?>(context) {
    /**
     * The device and data strings are built at the moment this is called, so the timestamps inside
     * data reflect when the parameters are requested, not when the task was created.
     */
    override fun getPostParams(): Map<String, String> {
        val params = HashMap<String, String>()
        params["device"] = serializedDevice
        params["data"] = serializedData
        return params

    }

    /**
     * Each metric becomes one array element; a metric for which any put throws JSONException has
     * its stack trace printed and is left out, and an empty list yields "[]".
     */
    val serializedData: String
        get() {
            val jsonArrayOfMetrics = JSONArray()
            for (addonMetric in addonMetrics) {
                val jsonArrayItem = JSONObject()
                try {
                    jsonArrayItem.put("key", addonMetric.id.toString())
                    jsonArrayItem.put("duration", addonMetric.duration)
                    // The date is the current time at serialization in UTC, formatted as
                    // yyyy-MM-ddTHH:mm:ss with a literal trailing Z, not a time stored on the
                    // metric.
                    val rightNow = Calendar.getInstance()
                    rightNow.timeInMillis = System.currentTimeMillis()
                    val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
                    sdf.timeZone = TimeZone.getTimeZone("UTC")
                    jsonArrayItem.put("date", sdf.format(rightNow.time))
                    jsonArrayItem.put("idTransaction", Integer.valueOf(addonMetric.idTransaction))
                    val contentJSON = JSONObject()
                    contentJSON.put("id", addonMetric.contentId)
                    contentJSON.put("name", addonMetric.contentName)
                    contentJSON.put("totalTime", addonMetric.contentTotalTime)
                    jsonArrayItem.put("content", contentJSON)
                    val productJSON = JSONObject()
                    productJSON.put("type", addonMetric.productType)
                    productJSON.put("id", addonMetric.productId)
                    jsonArrayItem.put("product", productJSON)
                    jsonArrayOfMetrics.put(jsonArrayItem)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            return jsonArrayOfMetrics.toString()
        }

    /**
     * id_os is taken from the last metric only, so on an empty list it is absent while
     * manufacturer, model and os_version are still sent; any exception is logged and the partly
     * filled object is returned.
     */
    val serializedDevice: String
        get() {
            val device = JSONObject()

            try {
                if (addonMetrics.isNotEmpty()) {
                    device.put("id_os", addonMetrics[addonMetrics.size - 1].device)
                }
                device.put("manufacturer", Utils.getManufacturer())
                device.put("model", Utils.getModelName())
                device.put("os_version", Utils.getDeviceVersion())
            } catch (e: Exception) {
                GeneralLog.e(e)
            }

            return device.toString()
        }

    @Throws(Exception::class)
    override fun processResponse(response: String): ArrayList<Response>? {
        val gson = GsonSingleton.getInstanceGson()
        // The anonymous TypeToken keeps the generic list type at runtime so Gson builds Response
        // elements rather than untyped maps.
        val listType = object : TypeToken<List<Response?>?>() {}.type
        return gson.fromJson(response, listType)
    }

    override fun getMethod(): Int {
        // POST
        return 1
    }

    override fun getUrl(): String {
        // countryCode is inserted after ct/, so the URL depends on the task's country at the time
        // it is read.
        return RequestMusicManager.getApiEndPoint() + "metricsController/addons/ct/" + countryCode + "/appVersion/00022b851d34aacd2f00ea5301d26c60/appId/00022b851d34aacd2f00ea5301d26c60"
    }

    /**
     * One element of the reply array; status and key are exposed as plain Java fields, while
     * idContent goes through Kotlin accessors.
     */
    class Response {
        @JvmField
        var status: Boolean = false
        @JvmField
        var key: String? = null
        var idContent: String? = null
    }
}
