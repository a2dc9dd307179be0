/*
 * Uploads a batch of radio metrics and returns the server's per-entry results. The list given to
 * the constructor is serialized whole as the "data" post field. Its last element supplies the
 * device id inside the "device" post field, which also carries the model, OS version and
 * manufacturer from Utils. The reply is read as a JSON array of Response.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.Device;
import com.alrarix.models.RadioMetrics;
import com.jalterio.android.libimusicaplayer.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.gson.GsonSingleton;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Instrumented
public class RadioMetricsTask extends AbstractRequestTask<List<RadioMetricsTask.Response>> {

    /**
     * Must hold at least one element, because getSerializedDevice reads the last entry.
     */
    private final List<RadioMetrics> radioMetrics;

    public RadioMetricsTask(Context context, List<RadioMetrics> rm) {
        super(context);
        this.radioMetrics = rm;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return RequestMusicManager.getApiEndPoint() +
                "metricsController/radios" +
                "/appId/" + "00022b851d34aacd2f00ea5301d26c60" +
                "/appVersion/" + "00022b851d34aacd2f00ea5301d26c60" +
                "/ct/" + getCountryCode() +
                "/lang/"   + getLanguage();
    }

    @Override
    public Map<String, String> getPostParams() {
        Map<String, String> params = new HashMap<>();
        params.put("device", getSerializedDevice());
        params.put("data", getSerializedData());
        return params;
    }

    public String getSerializedData(){
        // The TypeToken keeps the generic element type, so Gson serializes each entry as
        // RadioMetrics.
        Type type = new TypeToken<List<RadioMetrics>>() {
        }.getType();
        return GsonInstrumentation.toJson(GsonSingleton.getInstanceGson(), radioMetrics,  type);
    }

    public String getSerializedDevice(){
        Device device = new Device();
        device.setModel(Utils.getModelName());
        // the device id is taken from the most recent metric
        device.setIdOS(radioMetrics.get(radioMetrics.size() - 1).getDevice());
        device.setOsVersion(Utils.getDeviceVersion());
        device.setManufacturer(Utils.getManufacturer());
        // A fresh Gson is used here, while the data field uses the shared GsonSingleton, so
        // settings on the singleton do not apply to the device JSON.
        return GsonInstrumentation.toJson(new Gson(),  device);
    }

    @Override
    public List<Response> processResponse(String jsonResponse) throws Exception {
        Gson gson = GsonSingleton.getInstanceGson();
        // Expects a top-level JSON array; an object or a malformed body makes Gson throw.
        Type type  = new TypeToken<List<RadioMetricsTask.Response>>(){}.getType();
        return GsonInstrumentation.fromJson(gson,  jsonResponse,  type);
    }

    /**
     * Gson fills these fields by name from each element of the response array.
     */
    public static class Response {
        public String radioId;
        public int duration;
        public String date;
        public int action;
        public boolean status;
    }
}
