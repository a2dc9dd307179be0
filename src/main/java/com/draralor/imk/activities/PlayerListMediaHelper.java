/*
 * Media helper tied to a PlayerListActivity; when it connects to the media session, it sends two
 * custom commands through the controller.
 */
package com.draralor.imk.activities;

import android.content.Context;
import android.support.v4.media.session.MediaControllerCompat;

import androidx.annotation.NonNull;

import com.alrarix.utils.CustomMediaHelper;

public class PlayerListMediaHelper extends CustomMediaHelper {

    public final PlayerListActivity activity;

    public PlayerListMediaHelper(final PlayerListActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onConnected(@NonNull MediaControllerCompat mediaController) {
        // Neither command carries extras or a result receiver; the listener update is sent before
        // the notification is hidden.
        mediaController.sendCommand("command_update_listener", null, null);
        mediaController.sendCommand("command_hide_notification", null, null);
    }
}
