package com.alrarix.models.acrCloud;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The album of a recognised song, as the recognition result and its "amco" metadata give it.
 */
public class Album {

    @Expose
    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }
}
