/*
 * Sends a batch of playback metrics as two post params. "device" holds a Gson-serialized Device
 * describing this handset; "data" holds a JSON object whose "phonograms" maps each list index, as
 * a string key, to that metric's JSON. The reply is read as a JSON list of MetricsResponseElement.
 * The three-argument constructor rejects a null or empty list and stores the endpoint as the URL;
 * getUrl returns url as stored.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.Device;
import com.alrarix.models.MetricsResponseElement;
import com.alrarix.models.MusicMetrics;
import com.jalterio.android.libimusicaplayer.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.gson.GsonSingleton;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class MusicMetricsTask extends AbstractRequestTask<List<MetricsResponseElement>> {

    private final List<MusicMetrics> musicMetrics;

    public MusicMetricsTask(Context context, List<MusicMetrics> musicMetrics) {
        // The empty endpoint passed on is replaced by the default metrics URL once the delegated
        // constructor returns.
        this(context, musicMetrics, "");
        url = getDefaultUrl();
    }

    private String getDefaultUrl(){
        return RequestMusicManager.getApiEndPoint() + "metricsController/saveStatement/appId/YOUR_APP_ID"
                + "/appVersion/YOUR_APP_ID/ct/" + getCountryCode() + "/lang/" + getLanguage();
    }

    @Override
    public Map<String, String> getPostParams() {
        final Map<String, String>  params = new HashMap<>();
        try {
            params.put("device", getSerializedDevice());
            params.put("data", getSerializedData());
        } catch (final JSONException e) {
            GeneralLog.e(e);
            return null;
        }
        return params;
    }

    public String getSerializedData() throws JSONException {
        JSONObject phonograms = new JSONObject();

        // Example: two metrics produce {"phonograms":{"0":{...},"1":{...}}}.
        for (int i = 0; i < musicMetrics.size(); i++) {
            Gson gson = GsonSingleton.getInstanceGson();
            MusicMetrics metric = musicMetrics.get(i);
            String toJson = gson instanceof Gson ? GsonInstrumentation.toJson(gson, metric) : gson.toJson(metric);
            // Each metric's JSON is re-parsed into a JSONObject so it nests as an object, not as
            // an escaped string.
            phonograms.put(String.valueOf(i), new JSONObject(toJson));
        }

        JSONObject data = new JSONObject();
        data.put("phonograms", phonograms);
        return JSONObjectInstrumentation.toString(data);
    }

    public String getSerializedDevice() {
        Device d = new Device();
        d.setModel(Utils.getModelName());
        // The OS id comes from the last metric in the list. The constructor's non-empty check
        // keeps size() - 1 from reaching -1.
        d.setIdOS(musicMetrics.get(musicMetrics.size() - 1).getDevice());
        d.setOsVersion(Utils.getDeviceVersion());
        d.setManufacturer(Utils.getManufacturer());
        // A new default Gson is used here, so the shared singleton's settings do not apply to
        // Device.
        Gson gson = new Gson();
        return gson instanceof Gson ? GsonInstrumentation.toJson(gson, d) : gson.toJson(d);
    }

    @Override
    public List<MetricsResponseElement> processResponse(final String responseString) throws Exception {
        Gson gson = GsonSingleton.getInstanceGson();
        // The anonymous TypeToken captures the generic list type, so Gson builds
        // MetricsResponseElement items instead of plain maps.
        Type type = new TypeToken<List<MetricsResponseElement>>() {}.getType();
        return gson instanceof Gson ? GsonInstrumentation.fromJson(gson, responseString, type) : gson.fromJson(responseString, type);
    }



    public MusicMetricsTask(final Context context, final List<MusicMetrics> musicMetrics, final String endpoint) {
        super(context);
        // The check runs before any field is set, so a task is never built around an empty batch.
        if (musicMetrics == null || musicMetrics.isEmpty()) {
            throw new IllegalArgumentException("Empty music metrics");
        }
        this.musicMetrics = musicMetrics;
        url = endpoint;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
