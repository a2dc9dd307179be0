/*
 * An Android service with no behaviour of its own; onBind returns null, so binding is refused.
 */
package com.draralor.imk.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class UpdateDownloadedImages extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
