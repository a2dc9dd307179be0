/*
 * Lets a subscription screen hide or show the host's toolbar.
 */
package com.alrarix.interfaces;

public interface SubscribeCallback {
    void hideToolbar();

    void showToolbar();
}
