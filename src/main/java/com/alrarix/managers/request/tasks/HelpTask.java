/*
 * Requests the FAQ URL of the user's country and reads the body, a JSON array, into a list of
 * Question through the shared Gson.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.models.Question;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.services.Request_URLs;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Loads the questions and answers of the help screen (the store's FAQ).
 */
public class HelpTask extends AbstractRequestTask<List<Question>> {

    public HelpTask(Context context) {
        super(context);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return Request_URLs.REQUEST_URL_FAQ(getCountryCode());
    }

    @Override
    public List<Question> processResponse(String response) throws Exception {
        // The anonymous TypeToken subclass keeps the element type, so each array item becomes a
        // Question rather than a generic map.
        return GsonSingleton.getInstanceGson().fromJson(response, new TypeToken<List<Question>>() {
        }.getType());
    }
}
