/*
 * Reports that an image load finished, or the Throwable that stopped it.
 */
package com.alrarix.imagemanager.interfaces;

public interface ImageCallback {

    void onLoaded();

    void onFail(Throwable throwable);
}
