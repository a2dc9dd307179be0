/*
 * Fetches the DJs of one radio and decodes the reply, a JSON array, into a list of DjRadio. The
 * URL and method come from AbstractRadioTask, which receives the radio id.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.draralor.imk.model.Reqs.DjRadio;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Task for get a list of radios djs from the backend services
 *
 */
public class DjsRadioTask extends AbstractRadioTask<List<DjRadio>> {

    public DjsRadioTask(Context context, @NonNull String radioId) {
        super(context, radioId);
    }

    @Override
    public List<DjRadio> processResponse(String response) throws Exception {
        // The anonymous TypeToken subclass keeps the List<DjRadio> element type that erasure would
        // drop, so Gson builds DjRadio objects rather than generic maps.
        Type listType = new TypeToken<List<DjRadio>>() {
        }.getType();
        return new Gson().fromJson(response, listType);
    }

}
