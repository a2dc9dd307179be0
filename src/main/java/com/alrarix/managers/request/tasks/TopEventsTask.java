/*
 * Fetches the top events for a country from the CDN and parses the reply, a JSON array, into Event
 * objects. The country is fixed for each task. The language comes from the constructor argument,
 * or from the base task when none is given. Parsing uses a new Gson instance rather than the
 * shared one that other tasks use.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.draralor.imk.model.Event;

import java.lang.reflect.Type;
import java.util.List;

public class TopEventsTask extends AbstractRequestTask<List<Event>> {

    public TopEventsTask(Context context, String country) {
        super(context);
        this.country = country;
        // The base language is captured at construction, and getLanguage re-reads the base only
        // when lang is null.
        this.lang = getLanguage();
    }

    public TopEventsTask(Context context, String country, String lang) {
        super(context);
        this.country = country;
        this.lang = lang;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder(RequestMusicManager.getCDNEndPoint());
        builder.append("top/events");
        builder.append("/ct/");
        builder.append(country);
        builder.append("/lang/");
        builder.append(getLanguage());
        return builder.toString();
    }

    @Override
    public String getLanguage() {
        return lang == null ? super.getLanguage() : lang;
    }

    @Override
    public List<Event> processResponse(String response) throws Exception {
        Type listType = new TypeToken<List<Event>>() {}.getType();
        return new Gson().fromJson(response, listType);
    }

    private final String country;
    private String lang;
}
