/*
 * Image load listener for ControllerListExec. Its only effect is an info log under that
 * controller's tag when a load succeeds, and it leaves the failure and placeholder-prepare events
 * empty.
 */
package com.draralor.imk.controller;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.alrarix.imagemanager.interfaces.ImageListener;
import com.alrarix.utils.GeneralLog;

class ControllerListExecImageListener implements ImageListener {

    final ControllerListExec controller;

    ControllerListExecImageListener(ControllerListExec controller) {
        this.controller = controller;
    }

    @Override
    public void onLoadSuccess(Bitmap resource) {
        GeneralLog.i(ControllerListExec.TAG, "onLoadingComplete", new Object[0]);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        // do nothing
    }

    @Override
    public void onLoadPrepare(Drawable placeholder) {
        // do nothing
    }
}
