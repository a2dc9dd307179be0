/*
 * Gson model for the "amco" list; it starts empty, so a response without that key yields an empty
 * list rather than null.
 */
package com.alrarix.models.acrCloud;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ExternalMetadata {

    @Expose
    @SerializedName("amco")
    private List<AMCOMetadata> AMCOMetadata = new ArrayList<>();


    public List<AMCOMetadata> getAMCOMetadata() {
        return AMCOMetadata;
    }

    public void setAMCOMetadata(List<AMCOMetadata> AMCOMetadata) {
        this.AMCOMetadata = AMCOMetadata;
    }
}
