// Stand-in for Google Tag Manager (com.google.android.gms.tagmanager.TagManager), which no registry serves.
package com.google.android.gms.tagmanager;

import android.content.Context;

/**
 * Only stores the verbose flag; the real TagManager changes its logging.
 */
public class TagManager {
    private static TagManager instance;
    private boolean verboseLoggingEnabled;

    private TagManager() {
    }

    public static synchronized TagManager getInstance(Context context) {
        if (instance == null) {
            instance = new TagManager();
        }
        return instance;
    }

    public void setVerboseLoggingEnabled(boolean enabled) {
        verboseLoggingEnabled = enabled;
    }
}
