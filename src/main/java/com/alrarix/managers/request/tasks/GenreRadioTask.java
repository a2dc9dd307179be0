package com.alrarix.managers.request.tasks;

import android.content.Context;

import androidx.annotation.NonNull;

import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.model.Reqs.GenreRadio;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Loads the stations of one genre radio from the search URL it is given (the genre's srcAPI with
 * the genre appended).
 */
public class GenreRadioTask extends AbstractRadioTask<List<GenreRadio>> {

    public GenreRadioTask(Context context, @NonNull String urlRadioSearch) {
        super(context, urlRadioSearch);
    }

    @Override
    public List<GenreRadio> processResponse(String response) throws Exception {
        return GsonSingleton.getInstanceGson().fromJson(response, new TypeToken<List<GenreRadio>>() {
        }.getType());
    }
}
