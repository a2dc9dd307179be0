/*
 * Holds the URL read from JSON key "genres", empty by default.
 */
package com.alrarix.models;

import com.google.gson.annotations.SerializedName;

public class RecommendationsConfig {

    @SerializedName("genres")
    private String genreUrl = "";

    public String getGenreUrl() {
        return genreUrl;
    }
}
