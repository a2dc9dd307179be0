/*
 * Loads carousel items and returns them in the order the reply lists them. The URL comes either
 * from the app metadata's time machine config or from the caller. The reply holds an "order" array
 * of keys plus one object per key, and processResponse follows the keys and maps each object to a
 * TimeMachineItem with Gson.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.ApaManager;
import com.alrarix.models.TimeMachineItem;
import com.draralor.imk.gson.GsonSingleton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimeMachineTask extends AbstractRequestTask<List<TimeMachineItem>> {
    private String url;

    public TimeMachineTask(Context context) {
        super(context);
        // Read once at construction, so later changes to the metadata do not alter this task's
        // URL.
        url = ApaManager.getInstance().getMetadata().getTimeMachineConfig().getCarrouselsConfig();
    }

    public TimeMachineTask(Context context, String url) {
        super(context);
        this.url = url;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public List<TimeMachineItem> processResponse(String response) throws Exception {
        List<TimeMachineItem> itemList = new ArrayList<>();
        JSONObject json = new JSONObject(response);
        JSONArray orderArray = json.getJSONArray("order");
        // For example, order ["b","a"] yields the item under key "b" first, then "a". A key with
        // no matching object makes getJSONObject throw, and the whole parse fails.
        for (int i=0; i<orderArray.length(); i++) {
            JSONObject itemJSON = json.getJSONObject(orderArray.getString(i));
            TimeMachineItem item = GsonSingleton.getInstanceGson().fromJson(itemJSON.toString(), TimeMachineItem.class);
            itemList.add(item);
        }
        return itemList;
    }
}
