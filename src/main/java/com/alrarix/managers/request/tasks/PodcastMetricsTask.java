/*
 * Sends a batch of podcast playback metrics in one POST and returns a status list parsed from the
 * reply. getPostParams fills two form fields. The device field describes the phone and takes the
 * OS id from the last metric. The data field is a JSON array with one object per metric. The
 * metrics list is the one passed to the constructor, kept by reference and read each time the body
 * is built.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.PodcastMetrics;
import com.jalterio.android.libimusicaplayer.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.gson.GsonSingleton;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the podcast playback metrics
 */
@Instrumented
public class PodcastMetricsTask extends AbstractRequestTask<ArrayList<PodcastMetricsTask.Response>> {

    private final List<PodcastMetrics> podcastMetrics;

    public PodcastMetricsTask(Context context, List<PodcastMetrics> podcastMetrics) {
        super(context);
        this.podcastMetrics = podcastMetrics;
    }

    @Override
    public Map<String, String> getPostParams() {
        Map<String, String> map = new HashMap<>();

        String device = getSerializedDevice();
        map.put("device", device);

        String data = getSerializedData();
        map.put("data", data);

        return map;
    }

    public String getSerializedData() {
        JSONArray data = new JSONArray();
        // Each metric becomes one array element. data.put runs only after every field is set, so a
        // JSONException while filling a metric skips just that metric and the rest of the batch is
        // still sent.
        for (int i = 0; i < podcastMetrics.size(); i++) {
            PodcastMetrics podcastMetric = podcastMetrics.get(i);

            JSONObject object = new JSONObject();
            JSONObject episode = new JSONObject();
            try {
                object.put("key", String.valueOf(podcastMetric.getId()));

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(podcastMetric.getTimestamp());
                // The timestamp is formatted as year-month-day hours:minutes:seconds in the
                // default time zone, which drops the milliseconds.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                object.put("date", formatter.format(calendar.getTime()));

                object.put("id", podcastMetric.getIdPodcast());
                object.put("name", podcastMetric.getNamePodcast());
                object.put("category", podcastMetric.getCategoryPodcast());

                episode.put("id", podcastMetric.getIdEpisode());
                episode.put("name", podcastMetric.getNameEpisode());
                // Episode length in seconds
                String totalDuration = Integer.toString(podcastMetric.getDurationPodcast() / 1000);
                // Integer division truncates the millisecond duration, so 185999 gives 185, and
                // the result is sent as a string.
                episode.put("totalDuration", totalDuration);

                object.put("episode", episode);
                // Played time is sent as a string in whatever unit getPlayedEpisode returns.
                // Unlike totalDuration, it is not divided.
                object.put("duration", String.valueOf(podcastMetric.getPlayedEpisode()));

                object.put("netType", podcastMetric.getNetType());
                object.put("streamingType", podcastMetric.getStreamType());
                data.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data.toString();
    }

    public String getSerializedDevice() {
        JSONObject object = new JSONObject();
        try {
            // idOs comes only from the last metric. With an empty list it is left out, but the
            // hardware fields are still written.
            if (podcastMetrics.size() > 0) {
                int last = podcastMetrics.size() - 1;
                PodcastMetrics podcastMetric = podcastMetrics.get(last);

                object.put("idOs", podcastMetric.getDevice());
            }

            object.put("manufacturer", Utils.getManufacturer());
            object.put("model", Utils.getModelName());
            object.put("osVersion", Utils.getDeviceVersion());

        } catch (Exception e) {
            // Any failure is logged, and the object built up to that point is still returned.
            GeneralLog.e(e);
        }
        return object.toString();
    }

    @Override
    public int getMethod() {
        return 1; // POST
    }

    @Override
    public String getUrl() {
        return RequestMusicManager.getApiEndPoint()
                + "metricsController/podcasts"
                + "/appId/YOUR_APP_ID"
                + "/appVersion/YOUR_APP_ID"
                + "/ct/" + getCountryCode()
                + "/lang/" + getLanguage();
    }

    @Override
    public ArrayList<Response> processResponse(String response) throws Exception {
        Gson gson = GsonSingleton.getInstanceGson();

        // The TypeToken keeps the element type so Gson builds Response objects, filling their
        // fields by matching JSON names such as key and status.
        Type listType = new TypeToken<List<Response>>() {}.getType();
        return gson.fromJson(response, listType);
    }

    /**
     * Holds the server's result for one metric. Gson sets the public fields directly from the
     * reply.
     */
    public static class Response {
        public String key;
        public boolean status;
        public String date;
        public int duration;
        public String id;
    }
}
