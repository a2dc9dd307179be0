/*
 * Delivers a response of type T through onSuccess, or a cashedResponse through onRefresh.
 */
package com.alrarix.interfaces;

public interface RequestCallback<T> {

    void onSuccess(T response);

    void onRefresh(T cashedResponse);
}
