/*
 * Media browser helper fixed to MusicPlayerService, so callers need only a Context to create it.
 */
package com.alrarix.utils;

import android.content.Context;

import com.alrarix.service.MediaBrowserHelper;
import com.alrarix.service.MusicPlayerService;

public class CustomMediaHelper extends MediaBrowserHelper {

    public CustomMediaHelper(Context context) {
        super(context, MusicPlayerService.class);
    }
}
