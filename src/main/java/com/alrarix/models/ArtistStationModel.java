/*
 * Pairs a radio image reference with a radio name; both are set once in the constructor and only
 * read afterwards.
 */
package com.alrarix.models;

public class ArtistStationModel {
    private String radioImage;
    private String radioName;

    public ArtistStationModel(String radioImage, String radioName) {
        this.radioImage = radioImage;
        this.radioName = radioName;
    }

    public String getRadioImage() {
        return radioImage;
    }

    public String getRadioName() {
        return radioName;
    }
}
