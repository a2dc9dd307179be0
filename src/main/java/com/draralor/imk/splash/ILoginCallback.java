/*
 * Callback interface with one no-argument method, executePostLoginActions, for implementers to
 * run.
 */
package com.draralor.imk.splash;

public interface ILoginCallback {

    void executePostLoginActions();

}
