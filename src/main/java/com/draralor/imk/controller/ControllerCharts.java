/*
 * Requests chart data for the current store country and hands it to the view or to the event bus.
 * loadCharts and the three detail wrappers build URLs from Store's country code and the session
 * token. The detail path calls the Kah client directly with Version and device-id headers, then
 * turns the reply into nested lists of maps through parseChartsJSON and parseChartsValue.
 * parseContent separately builds PlaylistChart objects from a module/components/filters response.
 * The static getMessages reads the context kept by the most recent constructor, so a
 * ControllerCharts must be built before it is called.
 */
package com.draralor.imk.controller;

import android.content.Context;
import android.view.View;

import com.alrarix.KahImpl;
import com.alrarix.interfaces.ICacheListener;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.SincronizacionEvent;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.PlaylistChart;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.view.ViewCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ControllerCharts extends ControllerCommon{
	
	/**
	 * Category segment that loadCharts places in the charts home URL.
	 */
	public final static String mCategory = "charts";

    private ViewCommon common;
    /**
     * Static so getMessages can reach string resources; each new instance overwrites it, and it
     * stays null until the first instance is built.
     */
    private static Context mContext;
    private KahImpl mKah;

	public ControllerCharts(Context context, ViewCommon common) {
		super(context, common);
		this.common = common;
        mContext = context;
        mKah = MyApplication.getKah();

	}
		
	@Override
	protected void treatError(ViewCommon common, View view, String errorMessage, int requestId) {}

	@Override
	public void setActions() {}

	@Override
	public HashMap<String, String> getParameters(int requestId) {
		return null;
	}
	
	@Override
	public HashMap<String, String> getParameters(int requestId, int op, int subop) {
		return null;
	}
    
	@Override
	public String getUrlRequest(ViewCommon view, int op) {
		return null;
	}
	
	@Override
	public String getUrlRequest(String url) {
		return super.getUrlRequest(url);
	}
    
    /**
     * Headers for the detail request: a fixed Version of 2.0, extended by ControllerCommon with
     * the device id for the context c; the returned map is what doGet sends.
     */
    HashMap<String, String> getHeaders(){
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Version", "2.0");
        return ControllerCommon.getDeviceIdHeaderMap(c, headers);
    }

    /**
     * Load charts for view.
     */
    public void loadCharts() {
        String urlSubGenres = Request_URLs.REQUEST_URL_CHARTS_HOME(
                Store.getCountryCode(c),
                mCategory,
                getToken(c));
        // Goes through the shared loadContent path, tagged with request id 809 so the view can
        // tell this reply from the detail replies (9021 to 9023).
        loadContent(view, null, urlSubGenres, 809, null, true, null, null, null);
    }

    /**
     * Requests the detail of a charts playlist.
     * @param what Request id passed to the view.
     * @param playlistId Id of playlist.
     * @param onlySync true to post a sync event instead of updating the view.
     */
    public void syncPlaylistDetailCharts(final int what, final String playlistId, final boolean onlySync) {
        String urlSubGenres = Request_URLs.REQUEST_URL_PLAYLIST_DETAIL_CHARTS(
                Store.getCountryCode(c),
                playlistId,
                getToken(c));
        HashMap<String, String> headers = getHeaders();
        // Unlike loadCharts this bypasses loadContent, so the reply is parsed here and failures
        // reach only the log; the view is not told of an error.
        mKah.doGet(urlSubGenres, headers, new ICacheListener() {
            @Override
            public void onResponseData(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    ArrayList<ArrayList<HashMap<String, String>>> ret = parseChartsJSON(json,
                            null);

                    // With onlySync the reply needs at least two top-level keys, and the second
                    // one in the order json.names() returns must hold an object, whose map is read
                    // as the playlist. Fewer keys throw IndexOutOfBoundsException, which the catch
                    // below only prints.
                    if (onlySync) {
                        HashMap playlist = ret.get(1).get(0);
                        // A reply without a groups entry is dropped silently; the raw cast below
                        // needs groups to have been a JSON array, which parseChartsValue turned
                        // into an ArrayList.
                        if (playlist == null || playlist.get("groups") == null) return;
                        // SincronizacionEvent takes a list of group lists; here it holds exactly
                        // one, the playlist's groups, with playlistId naming the playlist.
                        ArrayList<ArrayList<HashMap<String, String>>> playlists = new ArrayList<ArrayList<HashMap<String, String>>>(1);
                        playlists.add((ArrayList) playlist.get("groups"));
                        BusProvider.getInstance().post(
                                new SincronizacionEvent(c, playlists, playlistId, false)
                        );
                    } else {
                        // what is passed through so the view can tell a plain load (9021), a
                        // download (9022) and a deletion (9023) apart.
                        view.setContentInView(ret, what, playlistId);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorHandler(Exception e) {
                GeneralLog.e("ControllerCharts", "syncPlaylistDetailCharts_onErrorHandler");
                e.printStackTrace();
            }

            @Override
            public void onRefreshData(String response) {

            }
        });
    }

    /**
     * Loads the detail of a charts playlist into the view. {@link #syncPlaylistDetailCharts}
     * @param playlistId Id of playlist.
     */
    public void loadPlaylistDetailCharts(String playlistId) {
        // All three wrappers call the shared method with onlySync false and differ only in request
        // id: 9021 here, 9022 for download and 9023 for deletion.
        syncPlaylistDetailCharts(9021, playlistId, false);
    }

    /**
     * Loads the detail of a charts playlist for download. {@link #syncPlaylistDetailCharts}
     * @param playlistId Id of charts playlist.
     */
    public void downloadPlaylistDetailCharts(String playlistId) {
        syncPlaylistDetailCharts(9022, playlistId, false);
    }

    /**
     * Loads the detail of a charts playlist for deletion. {@link #syncPlaylistDetailCharts}
     * @param playlistId Id of playlist.
     */
	public void loadForDeletePlaylistDetailCharts(String playlistId) {
        syncPlaylistDetailCharts(9023, playlistId, false);
	}

    /**
     * Turns a charts response into one list per top-level key, as JSON.parseNodes does, but keeps
     * nested objects and arrays as HashMap and ArrayList values (a playlist's "groups", a track's
     * "album" and "roles"), which the views read back by casting. An object key gives a list with
     * its one map, an array key one map per element, and a scalar key the map {key: text}.
     * @param finalAll list to add the groups to, or null to start a new one.
     */
    public static ArrayList<ArrayList<HashMap<String, String>>> parseChartsJSON(JSONObject json, ArrayList<ArrayList<HashMap<String, String>>> finalAll) throws JSONException {
        // Passing an existing list appends the new groups after its current ones, so several
        // responses can be merged into one result.
        if (finalAll == null)
            finalAll = new ArrayList<ArrayList<HashMap<String, String>>>();
        if (json == null)
            return finalAll;

        // names() is null for an empty object, which the loop condition covers, leaving the result
        // as it was.
        JSONArray names = json.names();
        for (int i = 0; names != null && i < names.length(); i++) {
            String tagName = names.getString(i);
            Object value = parseChartsValue(json.get(tagName));
            ArrayList<Object> values = new ArrayList<Object>();
            // An array value spreads into one item per element. Example:
            // {"a":{"x":1},"b":[{"y":2},3],"c":"t"} becomes [[{x:"1"}], [{y:"2"}, {b:"3"}],
            // [{c:"t"}]], and an empty array gives an empty group.
            if (value instanceof ArrayList)
                values.addAll((ArrayList) value);
            else
                values.add(value);

            // Raw because it puts HashMap<String,Object> entries into a list declared to hold
            // HashMap<String,String>; a value read back as String may really be a map or a list.
            ArrayList group = new ArrayList();
            for (Object item : values) {
                if (item instanceof HashMap) {
                    group.add(item);
                } else {
                    // Scalars (and arrays inside arrays) are wrapped under the key they came from.
                    HashMap<String, Object> tmp = new HashMap<String, Object>();
                    tmp.put(tagName, item);
                    group.add(tmp);
                }
            }
            // One group per top-level key, in names() order, so callers pick groups by position;
            // syncPlaylistDetailCharts reads index 1.
            finalAll.add(group);
        }
        return finalAll;
    }

    /**
     * JSONObject to HashMap and JSONArray to ArrayList at every depth; other values as text, with
     * JSON null as "".
     */
    private static Object parseChartsValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject obj = (JSONObject) value;
            HashMap<String, Object> map = new HashMap<String, Object>();
            JSONArray names = obj.names();
            for (int i = 0; names != null && i < names.length(); i++) {
                String key = names.getString(i);
                map.put(key, parseChartsValue(obj.get(key)));
            }
            return map;
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            ArrayList<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++)
                list.add(parseChartsValue(array.get(i)));
            return list;
        }
        // For example 3 becomes "3" and true becomes "true"; since null maps to "", a null field
        // and an empty string look the same to callers.
        return (value == null || value == JSONObject.NULL) ? "" : String.valueOf(value);
    }

    /**
     * Builds one PlaylistChart per filter entry across every module element, reading each module's
     * components.component array and taking the component at index 2; filters from all modules are
     * concatenated in order, and each playlist starts as not followed.
     */
    public static List<PlaylistChart> parseContent(JSONObject json, Context c) {
        List<PlaylistChart> ret = new ArrayList<PlaylistChart>();

        if (json == null) return ret;

        try {
            JSONObject playlist = null;

            ret = new ArrayList<PlaylistChart>();

            // getJSONArray throws if module is missing or not an array, which lands in the catch
            // and returns an empty list.
            JSONArray module = json.getJSONArray("module");

            if (module.length() > 0) {
                for (int e = 0; e < module.length(); e++) {
                    //get filters
                    JSONArray components = (JSONArray) ((JSONObject) module.getJSONObject(e).get("components")).get("component");
                    // Index 2 is read without checking the array length, so fewer than three
                    // components throws JSONException and discards every playlist already
                    // collected.
                    JSONObject component = (JSONObject) components.get(2);
                    String typeComponent = ((String) component.get("name"));
                    JSONArray filters = (JSONArray) ((JSONObject) component.get("properties")).get("filters");

                    for (int f = 0; f < filters.length(); f++) {
                        playlist = (JSONObject) filters.get(f);

                        // Each field is read with get and a cast: a missing key throws
                        // JSONException (empty result), while a present value that is not a string
                        // throws ClassCastException, which this catch does not handle.
                        String playlistId = ((String) playlist.get("id"));
                        String name = ((String) playlist.get("name"));
                        String description = ((String) playlist.get("description"));
                        String title = ((String) playlist.get("title"));
                        String image = ((String) playlist.get("image"));
                        String status = ((String) playlist.get("status"));
                        String date = ((String) playlist.get("date"));

                        PlaylistChart newPlaylist = new PlaylistChart();
                        newPlaylist.setPlaylistId(playlistId);
                        newPlaylist.setName(name);
                        newPlaylist.setDescription(description);
                        newPlaylist.setTitle(title);
                        newPlaylist.setImage(image);
                        newPlaylist.setStatus(status);
                        newPlaylist.setDate(date);
                        newPlaylist.setIsFollowing(PlaylistChart.IS_NOT_FOLLOWING);

                        ret.add(newPlaylist);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // a malformed response yields no playlists at all
            ret = new ArrayList<PlaylistChart>();
        }

        return ret;
    }

    /**
     * Returns {title, description}: elements 1, 6 and 9 get their own titles with the charts
     * subtitle, and any other value, including 0 or a negative, falls to the new-week pair.
     * Example: getMessages(9) gives the ninth-follow title and the charts subtitle.
     */
    public static String[] getMessages(int element) {
        String title = "";
        String description = "";
        String[] ret = new String[2];

        switch (element) {
            case 1:
                title = mContext.getString(R.string.imu_minha_conta_title_first_follow);
                description = mContext.getString(R.string.imu_minha_conta_subtitle_charts);
                break;
            case 6:
                title = mContext.getString(R.string.imu_minha_conta_title_fifth_follow);
                description = mContext.getString(R.string.imu_minha_conta_subtitle_charts);
                break;
            case 9:
                title = mContext.getString(R.string.imu_minha_conta_title_ninth_follow);
                description = mContext.getString(R.string.imu_minha_conta_subtitle_charts);
                break;
            default:
                title = mContext.getString(R.string.imu_minha_conta_title_new_week);
                description = mContext.getString(R.string.imu_minha_conta_subtitle_new_week_and_first_follow);
                break;

        }

        ret[0] = title;
        ret[1] = description;

        return ret;
    }

}
