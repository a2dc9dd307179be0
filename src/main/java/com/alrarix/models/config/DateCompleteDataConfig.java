/*
 * Three year-related integers without setters; the no-argument constructor gives maxYears 120,
 * minYears 0 and currentToShow 10, and the other constructor takes them in the order max, min,
 * current.
 */
package com.alrarix.models.config;

public class DateCompleteDataConfig {

    private int maxYears;
    private int minYears;
    private int currentToShow;

    public DateCompleteDataConfig() {
        this.maxYears = 120;
        this.minYears = 0;
        this.currentToShow = 10;
    }

    public DateCompleteDataConfig(int maxYears, int minYears, int currentToShow) {
        this.maxYears = maxYears;
        this.minYears = minYears;
        this.currentToShow = currentToShow;
    }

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
