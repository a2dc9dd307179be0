/*
 * Loads the favorite radio stations with request method code 0, with an optional sort pair.
 * processResponse reads the "radios" array from a top-level JSON object and parses it into a
 * MiRadio array. The URL carries paging, sort, country and language segments, but no appId.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.model.MiRadio;

import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

@Instrumented
public class FavoritesRadiosTask extends AbstractRequestTask<MiRadio[]> {

    @Nullable
    public String order;

    @Nullable
    public String orderBy;
    /**
     * start and size are static, so a value set here applies to every instance and every later
     * request in the process, unlike order and orderBy, which belong to each instance.
     */
    public static int size = 2000;
    public static int start = 0;

    public FavoritesRadiosTask(Context context) {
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
        builder.append("favorites/radios");
        builder.append("/start/");
        builder.append(start);
        builder.append("/size/");
        builder.append(size);
        // As in FavoriteAlbumsTask, the sort segments are added only when both values are
        // non-empty.
        if ((orderBy != null) && (!orderBy.isEmpty()) && (order != null) && (!order.isEmpty())) {
            builder.append("/orderBy/");
            builder.append(orderBy);
            builder.append("/order/");
            builder.append(order);
        }
        builder.append("/ct/");
        builder.append(getCountryCode());
        builder.append("/lang/");
        builder.append(getLanguage());

        return builder.toString();
    }

    @Override
    public MiRadio[] processResponse(String response) throws Exception {

        JSONObject json = new JSONObject(response);
        // There is no empty-list fallback: a body that is not an object, or that has no "radios"
        // array, throws JSONException.
        JSONArray array = json.getJSONArray("radios");
        // This uses a new Gson with default settings rather than the GsonSingleton instance used
        // by the other list tasks.
        return new Gson().fromJson(array.toString(), MiRadio[].class);
    }

    public void setOrder(@Nullable String order) {
        this.order = order;
    }

    public void setOrderBy(@Nullable String orderBy) {
        this.orderBy = orderBy;
    }
}
