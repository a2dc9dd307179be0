package com.draralor.imk.beans.Mobzilla;

/*
 * Data of a radio station.
 */
public interface IRadio {
    /*
     * Method to get Radio ID 
     */
    int getRadioId();
    /*
     * Method to get Radio ID as String
     */
    String getRadioIdString();
    /*
     * Method to get Radio stream url
     */
    String getRadioUrl();
    /*
     * Method to get Radio IMG url
     */
    String getRadioImageUrl();
    /*
     * Method to get Radio Name
     */
    String getRadioName();
    /*
     * Method to get Radio Band
     */
    String getBand();
    /*
     * Method to get Radio Frecuency
     */
    String getFrequency();
    /*
     * Method to get Radio Encoding
     */
    String getEnconding();
    /*
     * Method to get Radio Country code 
     */
    String getCountryCode();
    /*
     * Method to get Radio City code 
     */
    String getCityCode();
    /*
     * Method to know whether the Radio stream uses RTSP
     */
    boolean isRTSP();
    /*
     * Method to get Radio type
     */
    public int getType();
}
