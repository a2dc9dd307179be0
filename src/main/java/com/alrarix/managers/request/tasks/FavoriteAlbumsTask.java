/*
 * Loads one page of the account's favorite albums and turns the reply into a list of AlbumVO. The
 * public fields start, size, order and orderBy must be set before getUrl runs, because getUrl
 * reads them into path segments along with the country and language. processResponse returns an
 * empty list for the album-not-found error. Otherwise it rewrites any single-string artistId into
 * a one-element array and then parses the whole array with the shared Gson instance.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.AlbumVO;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.gson.GsonSingleton;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Used to load favorites (album) of an account.
 */
@Instrumented
public class FavoriteAlbumsTask extends AbstractRequestTask<List<AlbumVO>> {

    /**
     * Paging values sent as the /start/ and /size/ segments; these fields are public, so callers
     * may set them directly without setters.
     */
    public int size = 2000;
    public int start = 0;
    /**
     * order and orderBy only take effect together; see the check in getUrl.
     */
    @Nullable
    public String order;

    @Nullable
    public String orderBy;

    public FavoriteAlbumsTask(Context context) {
        super(context);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {

        StringBuilder builder = new StringBuilder();
        builder.append(RequestMusicManager.getApiEndPoint());
        builder.append("favorites/list_album");
        builder.append("/start/");
        builder.append(start);
        builder.append("/size/");
        builder.append(size);
        // Sort segments are added only as a pair: if either value is null or empty, both are left
        // out, e.g. orderBy "name" with order null adds no sort segments at all.
        if ((orderBy != null) && (!orderBy.isEmpty()) && (order != null) && (!order.isEmpty())) {
            builder.append("/orderBy/");
            builder.append(orderBy);
            builder.append("/order/");
            builder.append(order);
        }
        builder.append("/appId/");
        builder.append("YOUR_APP_ID");
        builder.append("/appVersion/");
        builder.append("YOUR_APP_ID");
        builder.append("/ct/");
        builder.append(getCountryCode());
        builder.append("/lang/");
        builder.append(getLanguage());

        return builder.toString();
    }

    @Override
    public List<AlbumVO> processResponse(String response) throws Exception {
        // Deserialize the list of albums

        if (response.contains("error") && response.contains("ALBUM_NOT_FOUND")) {
            // The not-found test is a plain substring check on the raw text, so it runs before any
            // JSON parsing and needs both words to appear somewhere in the body.
            return new ArrayList<>();
        } else {
            // Any other reply must be a top-level JSON array; a JSON object here makes the
            // constructor throw JSONException, which leaves this method uncaught.
            JSONArray armsArray = new JSONArray(response);
            for (int i = 0; i < armsArray.length(); i++) {
                JSONObject item = armsArray.getJSONObject(i);
                if (item.has("artistId")) {
                    // A single artist id comes as a string; wrap it in an array
                    if (item.get("artistId") instanceof String) {
                        String valArtistNameString = item.getString("artistId");
                        JSONArray valArtistNameArray = new JSONArray();
                        valArtistNameArray.put(valArtistNameString);
                        item.put("artistId", valArtistNameArray);
                    }
                }
            }

            Type listType = new TypeToken<List<AlbumVO>>() {
            }.getType();
            Gson gson = GsonSingleton.getInstanceGson();
            // The modified array is serialized again so that Gson parses the normalized artistId
            // values rather than the original response text.
            return gson.fromJson(armsArray.toString(), listType);
        }
    }

    public void setOrder(@Nullable String order) {
        this.order = order;
    }

    public void setOrderBy(@Nullable String orderBy) {
        this.orderBy = orderBy;
    }
}
