/*
 * Callback contract reporting HTTP success, error with payload, or generic failure.
 */
package com.draralor.imk.services.httputil;

public interface HttpOnPostExecute {
    boolean onSuccess(Object object);
    void onError(Object object);
    void onGenericError();
}
