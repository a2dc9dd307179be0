/*
 * Room type converter that stores a List<String> as JSON text using Gson, with the calls routed
 * through New Relic's GsonInstrumentation wrappers.
 */
package com.alrarix.databasemanager.downloads;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.reflect.Type;
import java.util.List;

@Instrumented
public class StringListConverter {

    @TypeConverter
    public List<String> stringToList(String value) {
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds a List
        // of String rather than a raw list.
        Type listType = new TypeToken<List<String>>() {
        }.getType();
        return GsonInstrumentation.fromJson(new Gson(), value, listType);
    }

    @TypeConverter
    public String listToString(List<String> list) {
        return GsonInstrumentation.toJson(new Gson(), list);
    }
}
