/*
 * Generic reply envelope: Gson reads http_code, status and data, and only data is exposed, as a
 * raw JsonObject.
 */
package com.alrarix.credit_card.model.dao;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class Response {

    @SerializedName("http_code")
    private int httpCode;

    private String status;

    private JsonObject data;

    public JsonObject getData() {
        return data;
    }
}
