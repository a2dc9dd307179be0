/*
 * Immutable event with one flag telling the receiver whether to show a loader.
 */
package com.alrarix.events;

public class ShareIntentEvent {
    private final boolean showLoader;

    public ShareIntentEvent(boolean showLoaderEvent) {
        this.showLoader = showLoaderEvent;
    }

    public boolean isShowLoader() {
        return showLoader;
    }
}
