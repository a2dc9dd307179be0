/*
 * Receives the results of a media browser subscription. Loaded children are forwarded to the
 * shared MediaBrowserHelper, while load errors are only logged and passed to the base
 * SubscriptionCallback.
 */
package com.alrarix.service;

import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;

import androidx.annotation.NonNull;

import com.alrarix.common.utils.GeneralLog;

import java.util.List;

public class MediaBrowserSubscriptionCallback extends MediaBrowserCompat.SubscriptionCallback {

    /**
     * The logging tag comes from the runtime class, so a subclass logs under its own simple name.
     */
    private final String tag = getClass().getSimpleName();
    @NonNull
    private final MediaBrowserHelper mediaBrowserHelper;

    public MediaBrowserSubscriptionCallback(@NonNull MediaBrowserHelper helper) {
        super();
        GeneralLog.i(tag, "MediaBrowserSubscriptionCallback");
        GeneralLog.d(tag, "mediaBrowserHelper: " + helper);
        mediaBrowserHelper = helper;
    }

    /**
     * Hands parentId and the children list to the helper unchanged.
     */
    @Override
    public void onChildrenLoaded(@NonNull String parentId, @NonNull List<MediaBrowserCompat.MediaItem> children) {
        GeneralLog.i(tag, "onChildrenLoaded");
        GeneralLog.d(tag, "parentId: " + parentId);
        GeneralLog.d(tag, "children: " + children);
        mediaBrowserHelper.onChildrenLoaded(parentId, children);
    }

    @Override
    public void onError(@NonNull String id) {
        GeneralLog.i(tag, "onError");
        GeneralLog.d(tag, "parentId: " + id);
        super.onError(id);
    }

    /**
     * This variant also carries the subscription options. Like the one-argument form, it only logs
     * and defers to the base class, without telling the helper.
     */
    @Override
    public void onError(@NonNull String id, @NonNull Bundle options) {
        GeneralLog.i(tag, "onError");
        GeneralLog.d(tag, "parentId: " + id);
        GeneralLog.d(tag, "options: " + options);
        super.onError(id, options);
    }
}
