/*
 * Event that carries one int view command: show progress, hide progress or hide views, using the
 * three constants declared below.
 */
package com.alrarix.events;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RadioFilterSelectedEvent {

    public static final int SHOW_PROGRESS = 1;
    public static final int HIDE_PROGRESS = 0;
    public static final int HIDE_VIEWS = 2;

    private final int viewEvent;

    public RadioFilterSelectedEvent(int viewEvent) {
        this.viewEvent = viewEvent;
    }

    public int getViewEvent() {
        return viewEvent;
    }

    /**
     * Source-retained, so this IntDef serves only compile-time lint checks on ints and is absent
     * from the compiled class.
     */
    @IntDef({SHOW_PROGRESS, HIDE_PROGRESS, HIDE_VIEWS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RadioFilterEvent {

    }
}
