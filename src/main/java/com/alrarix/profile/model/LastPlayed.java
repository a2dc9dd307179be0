package com.alrarix.profile.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One content the user played, as the social service takes it (type, id and the date it was
 * played) and answers it back, flagged with error when it could not be added.
 */
public class LastPlayed {

    private String type;
    private String id;
    private String date;
    private boolean error;

    public LastPlayed(String type, String id, String date) {
        this.type = type;
        this.id = id;
        this.date = date;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public boolean isError() {
        return error;
    }

    /**
     * The JSON object of the content, as it goes in the request body.
     */
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("id", id);
            json.put("date", date);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
