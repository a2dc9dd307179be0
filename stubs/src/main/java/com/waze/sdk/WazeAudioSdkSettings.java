// Stand-in for the Waze audio SDK's WazeAudioSdkSettings (com.waze.sdk), which no registry serves: the intent
// Waze opens the app with and the theme colour.
package com.waze.sdk;

import android.app.PendingIntent;

public class WazeAudioSdkSettings {
    private final PendingIntent openMeIntent;
    private final int themeColor;

    private WazeAudioSdkSettings(PendingIntent openMeIntent, int themeColor) {
        this.openMeIntent = openMeIntent;
        this.themeColor = themeColor;
    }

    public PendingIntent getOpenMeIntent() {
        return openMeIntent;
    }

    public int getThemeColor() {
        return themeColor;
    }

    public static class Builder {
        private PendingIntent openMeIntent;
        private int themeColor;

        public Builder setOpenMeIntent(PendingIntent openMeIntent) {
            this.openMeIntent = openMeIntent;
            return this;
        }

        public Builder setThemeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public WazeAudioSdkSettings build() {
            return new WazeAudioSdkSettings(openMeIntent, themeColor);
        }
    }
}
