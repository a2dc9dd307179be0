/*
 * Extends CustomMediaHelper so that, when onConnected is called, it sends one custom command to
 * the controller; it also keeps the owning AdActivity.
 */
package com.alrarix.activities;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.media.session.MediaControllerCompat;

import com.alrarix.utils.CustomMediaHelper;

class AdActivityMediaHelper extends CustomMediaHelper {
    final AdActivity adActivity;

    AdActivityMediaHelper(AdActivity adActivity, Activity mContext) {
        super(mContext);
        this.adActivity = adActivity;
    }

    @Override
    public void onConnected(@NonNull MediaControllerCompat mediaController) {
        // Both the extras and the result receiver are null, so no reply is awaited.
        mediaController.sendCommand("command_hide_notification", null, null);
    }
}
