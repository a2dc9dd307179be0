/*
 * Holds four strings that describe a genre station. The constructor fixes them, and they are only
 * read afterwards.
 */
package com.alrarix.models;

public class GenreStationModel {
    private String radioImageUrl;
    private String radioName;
    private String radioNameLabel;
    private String srcAPI;

    /**
     * The fourth argument, src, is stored as srcAPI. No argument is checked, so a null value
     * passes straight through to the getters.
     */
    public GenreStationModel(String radioImageUrl, String radioName, String radioNameLabel, String src){
        this.radioImageUrl = radioImageUrl;
        this.radioName = radioName;
        this.radioNameLabel = radioNameLabel;
        this.srcAPI = src;
    }

    public String getRadioImageUrl() {
        return radioImageUrl;
    }

    public String getRadioName() {
        return radioName;
    }

    public String getRadioNameLabel() {
        return radioNameLabel;
    }

    public String getSrcAPI() {
        return srcAPI;
    }
}
