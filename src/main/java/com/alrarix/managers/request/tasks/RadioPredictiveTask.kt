/*
 * Builds the start-radio request for an artist or a genre, and turns its JSON array reply into a
 * list of tracks. getUrl joins these parts in order: the API endpoint, the radio path, the type
 * segment from addTypeRequest, then the app, country and language segments. processResponse reads
 * each element of the array into a TrackVO through RadioPredictiveSerializer using Gson.
 */
package com.alrarix.managers.request.tasks

import android.content.Context

import androidx.compose.runtime.internal.StabilityInferred

import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.models.TrackVO
import com.alrarix.models.deserializers.RadioPredictiveSerializer
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.newrelic.agent.android.instrumentation.Instrumented

import org.json.JSONArray

@StabilityInferred(parameters = 0)
@Instrumented
class RadioPredictiveTask(
    context: Context,
    @TypePrediction private val type: Int,
    private val idPrediction: String?
) : AbstractRequestTask<ArrayList<TrackVO>?> (context) {

    companion object {
        @JvmStatic
        val REQUEST_TAG: String = RadioPredictiveTask::class.java.simpleName
    }

    override fun getUrl(): String {
        val request = StringBuilder(RequestMusicManager.getApiEndPoint()).apply {
            append("radio/startRadio")
        }
        // This must run right after the radio path so that the id segment comes before /appId/;
        // for example, an artist with id 42 gives .../radio/startRadio/idArtist/42/appId/...
        addTypeRequest(request)
        request.append("/appId/").append("YOUR_APP_ID").append("/ct/").append(countryCode)
            .append("/lang/").append(language)
        return request.toString()
    }

    // HTTP GET
    override fun getMethod(): Int = 0

    private fun addTypeRequest(request: StringBuilder) {
        // Any type other than these two adds no segment, so the URL then goes straight from
        // startRadio to /appId/.
        if (type == TypePrediction.TYPE_ARTIST) {
            request.append("/idArtist/")
            request.append(idPrediction)
        } else if (type == TypePrediction.TYPE_GENRE) {
            request.append("/idGenre/")
            request.append(idPrediction)
        }
    }

    @Throws(Exception::class)
    override fun processResponse(response: String): ArrayList<TrackVO>? {
        val jsonArray = JSONArray(response)
        // An empty array is treated as a failure and raised as a plain Exception, so this path
        // never hands back an empty list.
        return if (jsonArray.length() > 0) {
            val gsonBuilder = GsonBuilder()
                .registerTypeAdapter(TrackVO::class.java,RadioPredictiveSerializer())
            // The TypeToken keeps the generic element type at runtime, so Gson builds each item as
            // a TrackVO through the registered adapter.
            val listType = object : TypeToken<List<TrackVO>>() {}.type
            val jsonObject = gsonBuilder.create().fromJson<ArrayList<TrackVO>>(jsonArray.toString(), listType)
            jsonObject
        } else throw Exception()
    }

    @Retention(AnnotationRetention.RUNTIME)
    annotation class TypePrediction {
        companion object {
            var TYPE_ARTIST = 0
            var TYPE_GENRE = 1
        }
    }
}
