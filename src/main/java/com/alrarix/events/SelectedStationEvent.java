/*
 * Event describing a chosen radio station: which option was picked (cover or more options), the
 * station itself, an expandPlayer flag and an isDialogZeroPreviuosly flag. Only expandPlayer can
 * change after construction, through setExpandPlayer; the other values stay as passed to the
 * constructor.
 */
package com.alrarix.events;

import androidx.annotation.IntDef;

import com.alrarix.models.Radio;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SelectedStationEvent {

    public static final int COVER_SELECTED = 0;
    public static final int MORE_OPTIONS_SELECTED = 1;

    private final int eventOption;
    private final Radio selectedStation;
    private boolean isDialogZeroPreviuosly;
    private boolean expandPlayer;

    public SelectedStationEvent(int eventOption, Radio selectedStation, boolean expandPlayer, boolean isDialogZeroPreviuosly) {
        this.eventOption = eventOption;
        this.selectedStation = selectedStation;
        this.expandPlayer = expandPlayer;
        this.isDialogZeroPreviuosly = isDialogZeroPreviuosly;
    }

    public int getEventOption() {
        return eventOption;
    }

    public Radio getSelectedStation() {
        return selectedStation;
    }

    public boolean isDialogZeroPreviuosly() {
        return isDialogZeroPreviuosly;
    }

    public boolean isExpandPlayer() {
        return expandPlayer;
    }

    /**
     * Changes the flag on this same instance, so every later reader of the event sees the new
     * value rather than the one given at construction.
     */
    public void setExpandPlayer(boolean expandPlayer) {
        this.expandPlayer = expandPlayer;
    }

    /**
     * Source-retained IntDef limiting option ints to the two constants above, checked by lint at
     * compile time only.
     */
    @IntDef({COVER_SELECTED, MORE_OPTIONS_SELECTED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SelectedStationOption {

    }
}
