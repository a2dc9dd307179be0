/*
 * Receives a result of type T; ImageFileDaoImp also reports its failures through it.
 */
package com.alrarix.imagemanager.interfaces;

public interface Callback<T> {

    void onSuccess(T response);

}
