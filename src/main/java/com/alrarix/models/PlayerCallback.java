package com.alrarix.models;

/**
 * Hands the player a result that is read in the background, such as the downloaded tracks.
 */
public interface PlayerCallback<T> {
    void onSuccess(T result);
}
