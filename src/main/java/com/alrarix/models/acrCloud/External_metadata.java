/*
 * Holds the external metadata list that Gson reads from and writes to JSON, giving the list
 * through a plain getter and setter.
 */
package com.alrarix.models.acrCloud;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class External_metadata {

    /**
     * The JSON key "amco" maps here, and the list starts empty rather than null.
     */
    @SerializedName("amco")
    @Expose
    private List<AMCOMetadata> amco = new ArrayList<AMCOMetadata>();

    /**
     * @return
     *         The amco
     */
    public List<AMCOMetadata> getAmco() {
        return amco;
    }

    /**
     * @param amco
     *            The amco
     */
    public void setAmco(List<AMCOMetadata> amco) {
        // Keeps the given list reference itself, with no copy and no null check.
        this.amco = amco;
    }

}
