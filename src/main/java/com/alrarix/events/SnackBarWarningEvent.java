package com.alrarix.events;

/**
 * Carries one flag; it is private with no setter, so it stays fixed.
 */
public class SnackBarWarningEvent {

    private boolean isFirstWarning; // whether this is the first warning

    public SnackBarWarningEvent(boolean isFirstWarning) {
        this.isFirstWarning = isFirstWarning;
    }

    public boolean isFirstWarning() {
        return isFirstWarning;
    }

}
