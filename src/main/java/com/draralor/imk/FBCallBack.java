/*
 * Callback with separate success hooks for the API and FB association steps, and one for errors.
 */
package com.draralor.imk;

public interface FBCallBack {
    public void onAPIAssociate();
    public void onFBAssociate();
    public void onError(Throwable throwable);
}
