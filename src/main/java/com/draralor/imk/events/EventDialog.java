/*
 * Pairs a show flag with a dialog kind string; the Type constants name the two kinds.
 */
package com.draralor.imk.events;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EventDialog {

    /**
     * Source retention drops this annotation at compile time, so it only documents the allowed
     * values and any string still compiles.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        String RECONNECTION = "Reconnection";
        String ERROR = "Error_connection";
    }

    private boolean hasToShow;
    private String type;

    public EventDialog(boolean hasToShow, @Type String type) {
        this.hasToShow = hasToShow;
        this.type = type;
    }

    public @Type String getType() {
        return type;
    }

    public boolean isHasToShow() {
        return hasToShow;
    }
}
