/*
 * Callbacks for a cache request: a failure, the response data, or refreshed data.
 */
package com.alrarix.interfaces;

public interface ICacheListener {
    void onErrorHandler(Exception exception);
    void onResponseData(String response);
    void onRefreshData(String response);
}
