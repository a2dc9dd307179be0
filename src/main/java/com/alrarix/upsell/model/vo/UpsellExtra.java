/*
 * A Parcelable pair of strings, metricAnalytics and eventAssignment, written and read in that
 * order so it can be passed inside a Bundle or Intent.
 */
package com.alrarix.upsell.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class UpsellExtra implements Parcelable {

    public static final String ID = "UpsellExtra";
    public static final Creator<UpsellExtra> CREATOR = new Creator<UpsellExtra>() {
        @Override
        public UpsellExtra createFromParcel(Parcel in) {
            return new UpsellExtra(in);
        }

        @Override
        public UpsellExtra[] newArray(int size) {
            return new UpsellExtra[size];
        }
    };
    private String metricAnalytics;
    private String eventAssignment;

    /**
     * Leaves both strings null; writeString and readString carry null through a parcel unchanged.
     */
    public UpsellExtra() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(metricAnalytics);
        dest.writeString(eventAssignment);
    }

    public UpsellExtra(String metricAnalytics, String eventAssignment) {
        this.metricAnalytics = metricAnalytics;
        this.eventAssignment = eventAssignment;
    }

    /**
     * Reads metricAnalytics before eventAssignment, matching writeToParcel; swapping either side
     * would swap the two values.
     */
    public UpsellExtra(Parcel in) {
        metricAnalytics = in.readString();
        eventAssignment = in.readString();
    }

    public String getEventAssignment() {
        return eventAssignment;
    }

    public String getMetricAnalytics() {
        return metricAnalytics;
    }

    public void setEventAssignment(String eventAssignment) {
        this.eventAssignment = eventAssignment;
    }

    public void setMetricAnalytics(String metricAnalytics) {
        this.metricAnalytics = metricAnalytics;
    }
}
