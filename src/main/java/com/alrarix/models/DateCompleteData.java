/*
 * Holds three int values. With no setters or constructor, these are filled only by reflection, and
 * any field the input omits stays 0.
 */
package com.alrarix.models;

public class DateCompleteData {
    private int currentToShow;
    private int minYears;
    private int maxYears;

    public int getCurrentToShow() {
        return currentToShow;
    }

    public int getMaxYears() {
        return maxYears;
    }

    public int getMinYears() {
        return minYears;
    }
}
