package com.alrarix.service;

import android.support.v4.media.session.MediaControllerCompat;

import androidx.annotation.NonNull;

/**
 * Represents a command that can call a callback method.
 */
@SuppressWarnings("WeakerAccess")
interface CallbackCommand {
    /**
     * Lets one action be applied to each registered media controller callback.
     */
    void perform(@NonNull MediaControllerCompat.Callback callback);
}
