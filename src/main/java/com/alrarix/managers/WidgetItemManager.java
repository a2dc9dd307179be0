package com.alrarix.managers;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.alrarix.models.WidgetItem;
import com.draralor.imk.services.ICallBack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Keeps the last item the home screen chose for each slot of the music widget (top playlist,
 * single, album, radio, radio list), one per WidgetItem.Type, so that the widget can show it and
 * open it while the app is closed. Items are kept as JSON of their exposed fields; the bitmap is
 * not kept.
 */
public class WidgetItemManager {

    private static final String PREFERENCES_NAME = "widget_items";

    private final SharedPreferences preferences;
    private final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    public WidgetItemManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores the item in the slot of its type, replacing the one before, and then calls back.
     */
    public void saveWidgetItem(@NonNull WidgetItem widgetItem, ICallBack<Void> callback) {
        preferences.edit().putString(widgetItem.getType(), gson.toJson(widgetItem)).apply();
        if (callback != null) {
            callback.onCallBack(null);
        }
    }

    /**
     * The item stored for the type; while none is, an item of that type with an empty id, which
     * matches no content.
     */
    @NonNull
    public WidgetItem restoreWidgetItem(@WidgetItem.Type String type) {
        String json = preferences.getString(type, null);
        WidgetItem widgetItem = json == null ? null : gson.fromJson(json, WidgetItem.class);
        return widgetItem != null ? widgetItem : new WidgetItem(type, "", null, null);
    }
}
