/*
 * Callback that receives the result code of an in-app update request.
 */
package com.alrarix.upgrade.interfaces;

public interface InAppUpdateListener {
    void nextFlow(int resultCode);
}
