/*
 * Read-only contract for a radio station: numeric and string ids, name, image, stream URL with an
 * RTSP flag, band, frequency, type, encoding and location codes.
 */
package com.alrarix.models;

public interface IRadio {
    String getBand();
    String getCityCode();
    String getCountryCode();
    String getEnconding();
    String getFrequency();
    int getType();
    String getRadioImageUrl();
    int getRadioId();
    String getRadioIdString();
    String getRadioName();
    String getRadioUrl();
    boolean isRTSP();
}
